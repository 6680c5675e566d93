/*
 * Shows a small progress dialog while one export or import of project data runs in the background.
 * The constructor sets a message and a title based on the data kind and the direction. It then
 * queues a task on the event thread that places the dialog and starts a worker thread. The worker
 * calls the one routine that matches the kind and direction, then disposes the dialog when that
 * routine returns or throws.
 */
package org.renvimex.myscadaproject.xls;

import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.renvimex.datamodule.project.Project;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class ExportImportDialog extends javax.swing.JDialog {

    /**
     * Package-visible so the TagDB import can receive this label and change its text while that
     * import runs.
     */
    JLabel jLabelInfo;
    /**
     * Each code picks one pair of title keys and one pair of export and import routines below. Any
     * other value leaves the title unset, runs no routine and only disposes the dialog.
     */
    public final static int Type_CASAlarm = 1;
    public final static int Type_Datalog = 2;
    public final static int Type_TagDB = 3;
    public final static int Type_Trend = 4;
    public final static int Type_ScriptVariable = 5;

    /** Creates new form ExportImportDialog */
    public ExportImportDialog(java.awt.Frame parent, boolean modal, final int type, final boolean export, final Project project, final String filepath, final boolean HTMLwithImages) {
        super(parent, modal);

        jLabelInfo = new JLabel();

        final ExportImportDialog dialog = this;

        // The user cannot close the dialog while work runs, so it closes only through the worker's
        // dispose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);

        jLabelInfo.setFont(new java.awt.Font("Lucida Grande", 0, 18)); // NOI18N
        jLabelInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // This localized text is replaced after pack, so it never decides the dialog's size.
        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, org.openide.util.NbBundle.getMessage(ExportImportDialog.class, "ExportImportDialog.jLabelInfo.text")); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The label is fixed at 506 pixels wide, with a trailing gap that takes any extra width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(jLabelInfo, GroupLayout.PREFERRED_SIZE, 506, GroupLayout.PREFERRED_SIZE)
                .add(0, 0, Short.MAX_VALUE))
                );
        // The height defaults to 191 and may grow, so pack gives the content pane 506 by 191.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabelInfo, GroupLayout.DEFAULT_SIZE, 191, Short.MAX_VALUE)
                );

        pack();

        // The html wrapping lets a long message break over several lines within the fixed width,
        // since the label would otherwise show it on one line.
        jLabelInfo.setText("<html>" + ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString(export ? "EXPORT-INFO" : "IMPORT-INFO") + "</html>");

        // There is no default case, so an unknown type keeps the empty title given by the super
        // constructor.
        switch (type) {
            case Type_CASAlarm:
                this.setTitle(ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString(export ? "EXPORT-CAS" : "IMPORT-CAS"));
                break;
            case Type_Datalog:
                this.setTitle(ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString(export ? "EXPORT-DATALOG" : "IMPORT-DATALOG"));
                break;
            case Type_TagDB:
                this.setTitle(ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString(export ? "EXPORT-TAGDB" : "IMPORT-TAGDB"));
                break;
            case Type_Trend:
                this.setTitle(ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString(export ? "EXPORT-TREND" : "IMPORT-TREND"));
                break;
            case Type_ScriptVariable:
                this.setTitle(ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString(export ? "EXPORT-SCRIPT-TABLE" : "IMPORT-SCRIPT-TABLE"));
                break;
        }

        // The task runs only after the constructor returns. If the caller then shows the dialog
        // modally from the event thread, the modal loop dispatches this task, so the work starts
        // while the dialog is on screen.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // The dialog is centred over the project window when one is found, and otherwise
                // stays where it was.
                TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent"); //NOI18N
                if (tc != null) {
                    dialog.setLocationRelativeTo(tc.getRootPane());
                }

                // The routines run off the event thread, so the event thread stays free to repaint
                // the dialog while they work.
                new Thread(new Runnable() {

                    public void run() {
                        try {
                        // Only the Datalog, Trend and script table kinds use filepath, and only
                        // the script table kind uses HTMLwithImages. CAS alarm and TagDB exports
                        // take just the project.
                        switch (type) {
                            case Type_CASAlarm:
                                if (export)
                                    exportCASAlarms.exportCASAlarms(project);
                                else
                                    importCASAlarms.importCASAlarms(project);
                                break;
                            case Type_Datalog:
                                if (export)
                                    exportDatalog.exportDatalog(project, filepath);
                                else
                                    importDatalog.importDatalog(project, filepath);
                                break;
                            case Type_TagDB:
                                if (export)
                                    exportTagDB.exportTagDB(project);
                                else
                                    importTagDB.importTagDB(project, dialog.jLabelInfo);
                                break;
                            case Type_Trend:
                                if (export)
                                    exportTrend.exportTrend(project, filepath);
                                else
                                    importTrend.importTrend(project, filepath);
                                break;
                            case Type_ScriptVariable:
                                if (export)
                                    exportScriptTable.exportScriptTable(project, filepath, HTMLwithImages);
                                else
                                    importScriptTable.importScriptTable(project, filepath, HTMLwithImages);
                                break;
                        }
                        } finally {
                        // The dialog disposes itself once the work returns or throws, which also releases a
                        // modal setVisible call; dispose is called from this worker thread, not
                        // the event thread.
                        dialog.dispose();
                        }
                    }
                }).start();
            }
        });
    }
}
