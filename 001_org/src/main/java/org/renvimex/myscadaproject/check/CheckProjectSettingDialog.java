/*
 * Shows the project's list of checks as a two-column table of enable flags and names and lets the
 * user tick which ones to run. The Check button copies the ticks back into the project's check
 * settings, saves them, and then either closes (in set mode) or runs CheckProject on a background
 * thread. When that thread finishes, it opens CheckProjectResultDialog centred where this dialog
 * was, unless Cancel cleared the checking flag first. The run and checking fields carry state
 * between the Swing event handlers and the worker thread. The close listener is told once the
 * dialog is disposed.
 */
package org.renvimex.myscadaproject.check;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectData.checkProjectSettingCheck;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.syntax.dialogs.SyntaxSettingJDialog;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class CheckProjectSettingDialog extends javax.swing.JDialog {

    private JButton jButtonCancel;
    private JButton jButtonCheck;
    private JButton jButtonSel;
    private JButton jButtonSetting;
    private JButton jButtonUnsel;
    private JProgressBar jProgressBarCheck;
    private JScrollPane jScrollPaneChecks;
    private JTable jTableChecks;
    /**
     * Set to true when a check starts, so that isCellEditable in the table model stops allowing
     * edits to the enable column.
     */
    private boolean run = false;
    final Project project;
    private CheckProjectCloseListener listener = null;
    /**
     * When true, the dialog only saves the selection and closes without running any check, and the
     * Check button shows the "set" label instead.
     */
    private final boolean set;
    /**
     * Not used here except to pass it on to CheckProjectResultDialog.
     */
    final boolean fromTopComponent;
    /**
     * Created near the end of the constructor, so it is non-null by the time any button can be
     * clicked.
     */
    CheckProject check = null;
    /**
     * Set by the Check button and cleared by Cancel; the worker thread reads it after check()
     * returns to decide whether to show the results.
     */
    boolean checking = false;

    /** Creates new form CheckProjectSettingDialog */
    public CheckProjectSettingDialog(java.awt.Frame parent, boolean modal, Project project, boolean set, boolean fromTopComponent) {
        super(parent, modal);
        jButtonCheck = new JButton();
        jButtonSel = new JButton();
        jScrollPaneChecks = new JScrollPane();
        jTableChecks = new JTable();
        jProgressBarCheck = new JProgressBar();
        jButtonCancel = new JButton();
        jButtonUnsel = new JButton();
        jButtonSetting = new JButton();
        // The window's close button does nothing, so the dialog only closes through dispose() from
        // Cancel, from set mode, or from the worker thread.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {

            // windowClosed is fired after dispose(), so the listener hears about every way the
            // dialog can end.
            public void windowClosed(java.awt.event.WindowEvent evt) {
                // Tells the close listener, if one was added, that the dialog has closed.
                if (listener != null) {
                    listener.CheckProjectCloseListener(new CheckProjectEvent(CheckProjectSettingDialog.this));
                }
            }
        });
        setTitle(NbBundle.getMessage(CheckProjectSettingDialog.class, "CheckProjectSettingDialog.title")); // NOI18N
        this.setResizable(false);   
        jButtonCheck.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/OK.png"))); 
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCheck, NbBundle.getMessage(CheckProjectSettingDialog.class, "CheckProjectSettingDialog.jButtonCheck.text")); // NOI18N
        jButtonCheck.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Copies each row's tick into the setting with the same name, read from column 1
                // with the flag in column 0. If two settings share a name, only the first one
                // found is updated because of the break.
                for (int jj = 0; jj < jTableChecks.getRowCount(); jj++) {
                    String Name = (String) jTableChecks.getValueAt(jj, 1);
                    for (checkProjectSettingCheck csettings : project.getData().checkProjectSetting) {
                        if (csettings.name.equals(Name)) {
                            csettings.enable = (Boolean)jTableChecks.getValueAt(jj, 0);
                            break;
                        }
                    }
                }
                // en ends up true if at least one setting is enabled after the copy; it is only
                // tested after the settings are saved.
                boolean en = false;
                for (checkProjectSettingCheck csettings : project.getData().checkProjectSetting){
                    if (csettings.enable) {
                        en = true;
                        break;
                    }
                }  
                // Settings are written before the set-mode return, so both modes save the
                // selection, even an empty one.
                project.getData().writeSettings(); 
                if (set) {                  
                    dispose();
                    return;
                }
                // With nothing enabled, the user gets a message and the dialog stays open and
                // editable, because run is still false.
                if (!en) {
                    ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle"); //NOI18N
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), bundle.getString("CHECK-NOT-SELECT"), bundle.getString("CHECK-ERROR"), JOptionPane.INFORMATION_MESSAGE, new ImageIcon(CheckProjectSettingDialog.this.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png"))); //NOI18N
                    return;                                        
                }
                run = true;
                // Locks the table and hides the select buttons so the selection cannot change
                // while the check runs; only Cancel and the progress bar stay active.
                jTableChecks.setEnabled(false);
                jButtonCheck.setEnabled(false);
                jButtonSel.setVisible(false);
                jButtonUnsel.setVisible(false);                
                jProgressBarCheck.setVisible(true);
                Point location;
                Dimension d;
                location = getLocation();
                d = getSize();
                // The dialog's centre point, kept for placing the result dialog. For example, a
                // dialog at (100,200) sized 400x300 gives (300,350).
                location.x = location.x + d.width / 2;
                location.y = location.y + d.height / 2;
                checking = true;
                new Thread(new Runnable() {                    
                    // Runs check.check() off the event thread so the indeterminate progress bar
                    // keeps animating during the check.
                    public void run() {
                        // Starts as an empty map, so if check() throws, the stack trace is printed
                        // and an empty result is shown.
                        Map<String,List<String>> results = new HashMap<String,List<String>>();
                        try {
                        results = check.check();
                        } catch (Exception ex) {
                            data.printStackTrace(ex);
                        }
                        final Map<String,List<String>> rr = results; 
                        // show the results only if the check was not cancelled
                        if (checking) {
                            new Thread(new Runnable() {
                                private Map<String,List<String>> results;
                                {
                                    // The instance initializer copies the final local rr into a
                                    // field of the anonymous Runnable.
                                    results = rr;    
                                }
                                public void run() {
                                    Dimension dialogSize;
                                    CheckProjectResultDialog crp = new CheckProjectResultDialog((Frame)Editor.getParent(), true,project,results, fromTopComponent);
                                    dialogSize = crp.getPreferredSize();                                   
                                    // Centres the result dialog on the saved point. With centre
                                    // (300,350) and a 500x400 result dialog, it is placed at
                                    // (50,150).
                                    crp.setLocation(location.x - dialogSize.width / 2, location.y - dialogSize.height / 2);
                                    crp.setVisible(true);
                                }
                            }).start();
                        }                                                
                        // Reached whether or not results are shown. After a Cancel the dialog is
                        // already disposed, so this is a second dispose.
                        dispose();                        
                    }
                }).start();
            }
        });   
        jButtonSel.setFont(new java.awt.Font("SansSerif", 0, 10));
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSel, NbBundle.getMessage(CheckProjectSettingDialog.class, "CheckProjectSettingDialog.jButtonSel.text")); // NOI18N
        jButtonSel.setFocusPainted(false);
        jButtonSel.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                for (int jj =  0 ; jj <  jTableChecks.getRowCount(); jj++) {
                    // Ticks every row. These edits change only the table; nothing is saved until
                    // Check is pressed.
                    jTableChecks.setValueAt(true, jj, 0);
                }
            }
        });
        // loadChecksTable replaces this four-column model later in the constructor, so the real
        // table has two columns.
        jTableChecks.setModel(new DefaultTableModel(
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
        jScrollPaneChecks.setViewportView(jTableChecks);

        // Indeterminate because check() gives no progress; the bar stays hidden until a check
        // starts.
        jProgressBarCheck.setIndeterminate(true);

        jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, NbBundle.getMessage(CheckProjectSettingDialog.class, "CheckProjectSettingDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Clearing checking before dispose means a check already running finishes, but its
                // results are never displayed.
                checking = false;
                dispose();
                return;
               
            }
        });
        jButtonUnsel.setFont(new java.awt.Font("SansSerif", 0, 10));
        org.openide.awt.Mnemonics.setLocalizedText(jButtonUnsel, NbBundle.getMessage(CheckProjectSettingDialog.class, "CheckProjectSettingDialog.jButtonUnsel.text")); // NOI18N
        jButtonUnsel.setFocusPainted(false);
        jButtonUnsel.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                for (int jj =  0 ; jj <  jTableChecks.getRowCount(); jj++) {
                    // Unticks every row. Pressing Check afterwards in normal mode brings up the
                    // "none selected" message.
                    jTableChecks.setValueAt(false, jj, 0);
                }
            }
        });
        jButtonSetting.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/gear20.png"))); 
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSetting, NbBundle.getMessage(CheckProjectSettingDialog.class, "CheckProjectSettingDialog.jButtonSetting.text"));
        jButtonSetting.setToolTipText(NbBundle.getMessage(CheckProjectSettingDialog.class, "CheckProjectSettingDialog.jButtonSetting.toolTipText")); // NOI18N    
        jButtonSetting.setFocusPainted(false);
        jButtonSetting.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Opens a modal syntax-settings dialog for the same project, placed over the
                // ProjectTopComponent's root pane when that window can be found.
                SyntaxSettingJDialog ssjd = new SyntaxSettingJDialog(WindowManager.getDefault().getMainWindow(), true, project);
                TopComponent pTC = (TopComponent) WindowManager.getDefault().findTopComponent("ProjectTopComponent"); //NOI18N
                if (pTC != null) {
                    ssjd.setLocationRelativeTo(pTC.getRootPane());
                }
                ssjd.setVisible(true);
            }
        });
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jScrollPaneChecks, GroupLayout.DEFAULT_SIZE, 394, Short.MAX_VALUE)
                    .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonCheck)
                        .addGap(18, 18, 18)                        
                        .addComponent(jButtonSetting, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)                      
                        .addComponent(jButtonCancel))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonSel)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jButtonUnsel)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jProgressBarCheck, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Linked sizes keep each button pair the same width whatever the length of their localized
        // labels.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonSel, jButtonUnsel});
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonCancel, jButtonCheck});
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
               .addComponent(jScrollPaneChecks, GroupLayout.DEFAULT_SIZE, 198, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jProgressBarCheck, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jButtonSel)
                    .addComponent(jButtonUnsel))
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jButtonSetting, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jButtonCancel)
                    .addComponent(jButtonCheck)))
                .addGap(6, 6, 6))
        );
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jButtonSel, jButtonUnsel});
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jButtonCancel, jButtonCheck, jButtonSetting});
        // The final fields are assigned after pack(). This is fine because the listeners above
        // capture the constructor parameters, and loadChecksTable, which reads this.project, is
        // called after the assignment.
        pack();
        this.project = project;
        this.set = set;
        this.fromTopComponent = fromTopComponent;
        // Deselects the global tag/alias toggle button whenever the dialog opens.
        GlobalData.toggleButtonTagAlias.setSelected(false);
        if (set) {
            jButtonCheck.setText(NbBundle.getMessage(CheckProjectSettingDialog.class, "CheckProjectSettingDialog.jButtonSet.text"));
        }
        // Needs this.project to be set already, since it reads
        // project.getData().checkProjectSetting.
        loadChecksTable();
        // Hidden until the Check button makes it visible when a check starts.
        jProgressBarCheck.setVisible(false);
        jButtonCheck.requestFocus();
        check = new CheckProject(project);
        // Runs on the calling thread before the dialog is shown, so it is done before any check
        // can start.
        check.saveEditedView(project, true);
        // The settings button is only visible when ProjectData.CheckSyntaxJS is true.
        jButtonSetting.setVisible(ProjectData.CheckSyntaxJS);
    }
    
    /**
     * Holds a single listener, so a second call replaces the first rather than adding another.
     */
    public synchronized void addCheckProjectCloseListener(CheckProjectCloseListener listener){
        this.listener = listener;
    }  
    
    /**
     * Builds a fresh two-column model from the project's check settings in array order, with the
     * enable flag in column 0 and the name in column 1. An empty settings array gives a table with
     * no rows.
     */
    private void loadChecksTable() {
        int jj = 0;
        ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle"); //NOI18N  
        final String[] colName = {bundle.getString("ENABLE"), bundle.getString("NAME")};
        Object[][] row = new Object[project.getData().checkProjectSetting.length][2];
        if (project.getData().checkProjectSetting.length > 0) {
            for (checkProjectSettingCheck csettings : project.getData().checkProjectSetting) {
                row[jj][0] = csettings.enable;
                row[jj][1] = csettings.name;              
                jj++;
            }
        }
       DefaultTableModel model = new DefaultTableModel(row, colName) {

            // Only the enable column can be edited, and only until a check has started (run is
            // true).
            public boolean isCellEditable(int row, int column) {
                if (column == 0 && !run) {
                            return true;
                } else {
                        return false;
                }
            }
            
            public String getColumnName(int index) {
                return colName[index];
            }
            
            Class[] types = new Class[]{
                    java.lang.Boolean.class, java.lang.String.class
            };

            // Declaring Boolean for column 0 makes JTable draw it as a checkbox. This is also why
            // the Check button can cast the value straight to Boolean.
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }
        };      
        jTableChecks.setModel(model);
        // Column reordering is disabled because the button handlers read values by view column,
        // with 0 as the flag and 1 as the name, and a drag would swap them.
        jTableChecks.getTableHeader().setReorderingAllowed(false);
        TableColumn column;
        column = jTableChecks.getColumnModel().getColumn(0);
        // Setting equal minimum and maximum widths fixes the checkbox column at 70 pixels, so any
        // extra width goes to the name column.
        column.setMinWidth(70);
        column.setMaxWidth(70);
    }
    
}
