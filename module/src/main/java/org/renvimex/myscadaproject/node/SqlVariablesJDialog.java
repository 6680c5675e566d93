/*
 * Shows a dialog with an SQL-highlighted editor for the sqlWrite text of one PLC script-variables
 * entry, which is found by name in the project's data. The constructor looks the entry up with
 * scriptVariablesPlcIndex and preloads its text into the editor. saveSqlVariables repeats the same
 * lookup by name, writes the edited text back and calls writeScripts. Both steps depend on the
 * final project and name fields, so the entry is found again at save time instead of through a
 * kept reference. Close drops the edits by disposing, Set saves and then disposes, and the help
 * button calls openOnlineHelp.
 */
package org.renvimex.myscadaproject.node;

import javax.swing.SwingUtilities;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.Theme;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class SqlVariablesJDialog extends javax.swing.JDialog {

    /**
     * Creates new form SqlVariablesJDialog
     */
    public SqlVariablesJDialog(java.awt.Frame parent, boolean modal, Project project, String name) {
        super(parent, modal);
        
        // Close and Set come from CustomButton, but their icon and text are replaced further down
        // with values from the bundle.
        jButtonClose = new CustomButton().Cancel();
        jPanelSql = new javax.swing.JPanel();
        jButtonSet = new CustomButton().Set();
        new CustomButton().OnlineHelp();
        jButtonOnlineHelp = new javax.swing.JButton();
        
        
        // DISPOSE_ON_CLOSE makes the window's own close control act like jButtonClose, so the
        // edits are dropped without saving.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(SqlVariablesJDialog.class, "SqlVariablesJDialog.title"));
        // Stops the user from shrinking the dialog below 400 by 250 pixels.
        setMinimumSize(new java.awt.Dimension(400, 250));
        
        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(SqlVariablesJDialog.class, "SqlVariablesJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });

        // A horizontal BoxLayout lets the single scroll pane added later stretch over the panel's
        // full width and height.
        jPanelSql.setLayout(new javax.swing.BoxLayout(jPanelSql, javax.swing.BoxLayout.LINE_AXIS));

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(SqlVariablesJDialog.class, "SqlVariablesJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveSqlVariables();
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(SqlVariablesJDialog.class, "SqlVariablesJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(SqlVariablesJDialog.class, "SqlVariablesJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openOnlineHelp();
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the 30-pixel help button sits at the left. A stretchable gap of 158
        // preferred pixels pushes Set and Close to the right, 18 pixels apart, and the SQL panel
        // spans the full width above them.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 158, Short.MAX_VALUE)
                        .addComponent(jButtonSet)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonClose))
                    .addComponent(jPanelSql, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Close and Set get the same width, taken from the wider of the two.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonClose, jButtonSet});

        // Vertically, the SQL panel takes all extra height from a 184-pixel preferred size, and
        // the buttons share one row beneath it.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanelSql, javax.swing.GroupLayout.DEFAULT_SIZE, 184, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonClose)
                        .addComponent(jButtonSet))
                    .addComponent(jButtonOnlineHelp))
                .addContainerGap())
        );

        // All three buttons get one shared height, so the help button lines up with Set and Close
        // in the row.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonClose, jButtonOnlineHelp, jButtonSet});

        // pack() runs before the editor exists, so the first size comes from the layout's
        // preferred values, such as the panel's 184 pixels, and not from the editor.
        pack();
        
        this.project = project;
        this.name = name ;
        
        // The editor starts at one row and one column; its visible size comes from the scroll pane
        // filling jPanelSql.
        textAreaSql=new RSyntaxTextArea(1, 1);
        textAreaSql.setSyntaxEditingStyle(RSyntaxTextArea.SYNTAX_STYLE_SQL);
        textAreaSql.setCodeFoldingEnabled(true);
        textAreaSql.setAntiAliasingEnabled(true);
        textAreaSql.setEditable(true);
        textAreaSql.setAutoscrolls(true);

        // A negative index means no entry has this name. The editor then opens empty, and Set will
        // store nothing.
        int index = project.getData().scriptVariablesPlcIndex(name);
        if( index >= 0 ) {
            ProjectData.scriptVariables sc = project.getData().scripts.variablesPLC.get(index);
            String str = sc.sqlWrite;
            // Null or whitespace-only stored text is not loaded, so the editor starts empty rather
            // than holding blanks.
            if( str != null && !str.trim().isEmpty())
                textAreaSql.setText(str) ;
        }        
        
        
        RTextScrollPane sp = new RTextScrollPane(textAreaSql);
        sp.setFoldIndicatorEnabled(true);
         sp.setAutoscrolls(true);
        
        jPanelSql.add(sp);
        
        Utility util = new Utility();
        // Under a dark look and feel the editor gets RSyntaxTextArea's bundled dark theme. If
        // loading or applying the theme throws, the error is logged and the default colours stay.
        if (!util.isLaFLight()) {
            try {
                Theme theme;
                theme = Theme.load(getClass().getResourceAsStream("/org/fife/ui/rsyntaxtextarea/themes/dark.xml"));
                theme.apply(textAreaSql);
            } catch (Exception e) {
                data.printStackTrace(e);
            }
        } 
      
        // Positioning is queued on the event thread, so it runs after the constructor returns. If
        // the project window is not found, the dialog keeps the location it already has.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                    if (tc != null)
                        setLocationRelativeTo(tc.getRootPane());
                } catch (Exception e) {
                    data.printStackTrace(e);
                }
            }
        });
        
    }
 

    private void saveSqlVariables() {
        // The entry is looked up again by name. If none exists (index below zero), nothing is
        // written, but the dialog still closes.
        int index = project.getData().scriptVariablesPlcIndex(name);
        if( index >= 0 ) {
            ProjectData.scriptVariables sc = project.getData().scripts.variablesPLC.get(index);
            sc.sqlWrite = textAreaSql.getText();
            // writeScripts is called only after sqlWrite has been changed, so it sees the new
            // text.
            project.getData().writeScripts();
        }
        dispose(); 
    }

    private static void openOnlineHelp() {
        org.renvimex.datamodule.help.openHelp.openHelp("123"); 
    }    
    
     private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JPanel jPanelSql;
    
    /**
     * Created in the constructor after pack(); saveSqlVariables reads the text to store from it.
     */
    private RSyntaxTextArea textAreaSql=null;
    /**
     * project and name together identify the edited entry for both the preload and the save.
     */
    private final Project project;
    private final String name;
}
