package org.renvimex.editor.JSEditor;

import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.syntax.CheckJS;
import org.renvimex.syntax.dialogs.SyntaxSettingJDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Panel beside the script editor with a help tab built from the script's location and, when
 * ProjectData.CheckSyntaxJS is set, a second tab listing syntax check results.
 */
public class TriggerHelpPanel extends javax.swing.JPanel {

    /**
     * Holds the syntax tab title while the tab is hidden behind an empty title, so
     * setSyntaxVisible can restore it.
     */
    private String syntaxTitle = ""; // имя вкладки для синтаксиса
    /**
     * Set by setTableSyntax; until then clicks in the syntax table have no editor to move to.
     */
    private RSyntaxTextArea textArea = null; // указатель на объект текстового поля редактора скрипта
    private final Project project;
    
    /**
     * Creates new form TriggerHelpPanel
     */
    public TriggerHelpPanel(String strNameFileScript, Project project) {
        initComponents();

        this.project = project;

        // The folder only picks which help text is shown. A path with no parent folder gives a
        // null strPath, and endsWith then throws.
        File file = new File(strNameFileScript);
        // запомнить путь в проекте к редактируемому файлу скрипта
        String strPath = file.getParent();
        // запомнить имя редактируемого файла скрипта
        String strNameScript = file.getName();
        // удалить из имени файла расширение файла
        strNameScript = strNameScript.replace(".mem", "");
        
        // Only the last folder name is compared, so any folder ending in Scripts matches, wherever
        // it lies.
        if ( strPath.endsWith(File.separatorChar + "Scripts") == true) {
            // если редактируется файл скрипта из папки Scripts
            jLabelHelp.setText(String.format(ResourceBundle.getBundle(
                    "org/renvimex/editor/JSEditor/Bundle").getString(
                            "EDITING-SCRIPT-S"), strNameScript));
        } else if ( strPath.endsWith(File.separatorChar + "UserFiles") == true) {
            // если редактируется файл скрипта пользователя
            jLabelHelp.setText(String.format(ResourceBundle.getBundle(
                    "org/renvimex/editor/JSEditor/Bundle").getString(
                            "EDITING-USER-FILES-S"), strNameScript));
        } else {
            // если редактируется примерный скрипт
            jLabelHelp.setText(String.format(ResourceBundle.getBundle(
                    "org/renvimex/editor/JSEditor/Bundle").getString(
                            "EDITING-SAMPLE-SCRIPT-S"), strNameScript));
        }
        
        // Index 1 is the syntax tab. When checking is on, the tab is kept but disabled and
        // untitled until results arrive; when it is off, the tab is removed and index 1 no longer
        // exists.
        if (ProjectData.CheckSyntaxJS == true) {
            // если представление панели синтаксиса разрешено
            // выключить вкладку с синтаксисом
            jTabbedPaneTrigger.setEnabledAt(1, false);
            // запомнить заголовок вкладки с синтаксисом
            syntaxTitle = jTabbedPaneTrigger.getTitleAt(1);
            // убрать заголовок с вкладки
            jTabbedPaneTrigger.setTitleAt(1, "");

        } else {
            // иначе представление панели синтаксиса запрещено
            // убрать вкладку с синтаксисом
            jTabbedPaneTrigger.removeTabAt(1);
        }
        
    }
    
    /**
     * Shows or hides the syntax tab and selects it or the help tab. It does nothing when syntax
     * checking is off, because that tab was removed in the constructor.
     */
    public void setSyntaxVisible(boolean flag) {
        if (ProjectData.CheckSyntaxJS == true) {
            // если представление панели синтаксиса разрешено
            jTabbedPaneTrigger.setEnabledAt(1, flag);
            // поднять/спустить текст заголовка вкладки с синтаксисом
            jTabbedPaneTrigger.setTitleAt(1, flag ? syntaxTitle : "");
            // активировать/деактивировать вкладку с синтаксисом
            jTabbedPaneTrigger.setSelectedIndex(flag ? 1 : 0);
        }
    }

    /**
     * Returns the error count reported by svglib.setTableSyntax. The editor kept here is the one
     * used later when a table row is clicked.
     */
    public int setTableSyntax(RSyntaxTextArea textArea, ArrayList<CheckJS.checkData> listSyntax) {
        // запомнить указатель на объект текстового поля редактора скрипта
        this.textArea = textArea;
        // отобразить полученные данные в таблице синтаксиса
        int nCountError = svglib.setTableSyntax(project, jTableSyntax, listSyntax);
        // The count is passed back so the caller can decide whether to call setSyntaxVisible.
        return nCountError;
    }
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jTabbedPaneTrigger = new javax.swing.JTabbedPane();
        jScrollPaneHelp = new javax.swing.JScrollPane();
        jLabelHelp = new javax.swing.JLabel();
        jPanelSyntax = new javax.swing.JPanel();
        jScrollPaneSyntax = new javax.swing.JScrollPane();
        jTableSyntax = new javax.swing.JTable();
        jButtonEditor = new javax.swing.JButton();
        jButtonHide = new javax.swing.JButton();
        jButtonSetting = new javax.swing.JButton();

        setPreferredSize(new java.awt.Dimension(300, 200));

        jLabelHelp.setText(org.openide.util.NbBundle.getMessage(TriggerHelpPanel.class, "TriggerHelpPanel.jLabelHelp.text")); // NOI18N
        jScrollPaneHelp.setViewportView(jLabelHelp);

        jTabbedPaneTrigger.addTab(org.openide.util.NbBundle.getMessage(TriggerHelpPanel.class, "TriggerHelpPanel.jScrollPaneHelp.TabConstraints.tabTitle"), jScrollPaneHelp); // NOI18N

        jPanelSyntax.setPreferredSize(new java.awt.Dimension(100, 100));

        jTableSyntax.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jTableSyntax.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                jTableSyntaxMouseMoved(evt);
            }
        });
        jTableSyntax.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTableSyntaxMouseClicked(evt);
            }
        });
        jScrollPaneSyntax.setViewportView(jTableSyntax);

        jButtonEditor.setText(org.openide.util.NbBundle.getMessage(TriggerHelpPanel.class, "TriggerHelpPanel.jButtonEditor.text")); // NOI18N
        jButtonEditor.setFocusPainted(false);
        jButtonEditor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonEditorActionPerformed(evt);
            }
        });

        jButtonHide.setText(org.openide.util.NbBundle.getMessage(TriggerHelpPanel.class, "TriggerHelpPanel.jButtonHide.text")); // NOI18N
        jButtonHide.setFocusPainted(false);
        jButtonHide.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonHideActionPerformed(evt);
            }
        });

        jButtonSetting.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/layers/icons/Options.png"))); // NOI18N
        jButtonSetting.setText(org.openide.util.NbBundle.getMessage(TriggerHelpPanel.class, "TriggerHelpPanel.jButtonSetting.text")); // NOI18N
        jButtonSetting.setToolTipText(org.openide.util.NbBundle.getMessage(TriggerHelpPanel.class, "TriggerHelpPanel.jButtonSetting.toolTipText")); // NOI18N
        jButtonSetting.setFocusPainted(false);
        jButtonSetting.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSettingActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanelSyntaxLayout = new org.jdesktop.layout.GroupLayout(jPanelSyntax);
        jPanelSyntax.setLayout(jPanelSyntaxLayout);
        jPanelSyntaxLayout.setHorizontalGroup(
            jPanelSyntaxLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jScrollPaneSyntax, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 295, Short.MAX_VALUE)
            .add(jPanelSyntaxLayout.createSequentialGroup()
                .add(jButtonEditor)
                .add(18, 18, 18)
                .add(jButtonSetting, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jButtonHide))
        );
        jPanelSyntaxLayout.setVerticalGroup(
            jPanelSyntaxLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelSyntaxLayout.createSequentialGroup()
                .add(jScrollPaneSyntax, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 142, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanelSyntaxLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jButtonHide)
                    .add(jButtonEditor)
                    .add(jButtonSetting)))
        );

        // The three buttons are made the same height.
        jPanelSyntaxLayout.linkSize(new java.awt.Component[] {jButtonEditor, jButtonHide, jButtonSetting}, org.jdesktop.layout.GroupLayout.VERTICAL);

        jTabbedPaneTrigger.addTab(org.openide.util.NbBundle.getMessage(TriggerHelpPanel.class, "TriggerHelpPanel.jPanelSyntax.TabConstraints.tabTitle"), jPanelSyntax); // NOI18N

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jTabbedPaneTrigger)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jTabbedPaneTrigger)
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens a modal dialog, so this call returns only after the settings dialog is closed.
     */
    private void jButtonSettingActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSettingActionPerformed

        // сформировать модальный диалог настроек синтаксиса
        SyntaxSettingJDialog settingDlg = new SyntaxSettingJDialog(
                WindowManager.getDefault().getMainWindow(),
                true, project);

        // определить главное окно проекта
        TopComponent Syntax = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        // With no project window found, the dialog keeps the default position set by
        // SyntaxSettingJDialog.
        if (Syntax != null) {
            // если есть окно проекта
            // расположить диалог относительно окна проекта
            settingDlg.setLocationRelativeTo(Syntax.getRootPane());
        }

        settingDlg.setVisible(true);
    }//GEN-LAST:event_jButtonSettingActionPerformed

    private void jButtonHideActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonHideActionPerformed

        // спустить вкладку с синтаксисом
        setSyntaxVisible(false);
    }//GEN-LAST:event_jButtonHideActionPerformed

    private void jButtonEditorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonEditorActionPerformed

        // Before setTableSyntax has run there is no editor to focus, and the click does nothing.
        if (textArea != null) {
            // если есть указатель на текстовое поле редактора
            // поднять фокус на текстовое поле
            textArea.requestFocus();
        }
    }//GEN-LAST:event_jButtonEditorActionPerformed

    private void jTableSyntaxMouseMoved(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableSyntaxMouseMoved

        // подсказка для таблицы проверки синтаксиса
        svglib.setTooltipTableSyntax(jTableSyntax, evt);
    }//GEN-LAST:event_jTableSyntaxMouseMoved

    /**
     * Moves the editor caret to the line and column of the chosen error.
     */
    private void jTableSyntaxMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableSyntaxMouseClicked

        // определить номер выбранной строки в таблице синтаксиса
        int nRowSelect = jTableSyntax.getSelectedRow();
        if (nRowSelect >= 0) {
            // выбрана строка
            // получить значения строки и колонки описания ошибки
            int row = (int) jTableSyntax.getValueAt(nRowSelect, 0);
            int col = (int) jTableSyntax.getValueAt(nRowSelect, 1);

            try {
                // Table rows and columns count from 1 and the editor's lines from 0. For example,
                // row 3, col 5 goes to the start of line index 2 plus 4.
                int lnStart = textArea.getLineStartOffset(row - 1);
                int start = lnStart + col - 1;

                // A position past the end of the text, or a null textArea, throws an exception
                // that is swallowed, so the caret stays where it was.
                textArea.setCaretPosition(start);
                textArea.repaint();

            } catch (Exception e) {
            }
        }
    }//GEN-LAST:event_jTableSyntaxMouseClicked


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonEditor;
    private javax.swing.JButton jButtonHide;
    private javax.swing.JButton jButtonSetting;
    /**
     * Public so other code can replace the help text after the constructor has set it.
     */
    public javax.swing.JLabel jLabelHelp;
    private javax.swing.JPanel jPanelSyntax;
    private javax.swing.JScrollPane jScrollPaneHelp;
    private javax.swing.JScrollPane jScrollPaneSyntax;
    private javax.swing.JTabbedPane jTabbedPaneTrigger;
    private javax.swing.JTable jTableSyntax;
    // End of variables declaration//GEN-END:variables
}
