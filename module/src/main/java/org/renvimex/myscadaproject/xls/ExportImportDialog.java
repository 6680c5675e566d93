package org.renvimex.myscadaproject.xls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.renvimex.datamodule.ProjectDataVersion;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.util.ImageUtilities;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Class ExportImportDialog for XLS export and import information dialog
 *
 */
public class ExportImportDialog extends javax.swing.JDialog {

    /**
     * Variable: bundle, language description.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle");
    /**
     * Variable: lable timer
     */
    private Timer timer;
    /**
     * Variable: counts on the dialog.
     */
    private int timerSec = 0;

    /**
     * Variable: map with selected boolean.
     */
    Map<String, Boolean> mapBool = null;
    /**
     * Variable: map with idetnification for select translations.
     */
    Map<String, String> mapString = null;

    /**
     * Per-item selection for the translations export. Only the three-map constructor sets it;
     * otherwise null is passed on.
     */
    Map<String, Map<String, Boolean>> mapItems = null;

    /**
     * Variable: information about imported xls.
     */
    public boolean imported = false;

    /**
     * Select Type: Type_CASAlarm.
     */
    public static final int Type_CASAlarm = 1;
    /**
     * Select Type: Type_Datalog.
     */
    public static final int Type_Datalog = 2;
    /**
     * Select Type: Type_TagDB.
     */
    public static final int Type_TagDB = 3;
    /**
     * Select Type: Type_Trend.
     */
    public static final int Type_Trend = 4;
    /**
     * Select Type: Type_ScriptVariable.
     */
    public static final int Type_ScriptVariable = 5;
    /**
     * Select Type: Type_Recipe.
     */
    public static final int Type_Recipe = 6;
    /**
     * Select Type: Type_Translations.
     */
    public static final int Type_Translations = 7;
    /**
     * Select Type: Type_Users.
     */
    public static final int Type_Users = 8;

    /**
     * Creates new form Dialog
     *
     * @param parent frame parent parameter
     * @param modal model
     * @param type type for export import dialog
     * @param export if true then the dialog is called to export data
     * @param project project where export or iport is called
     * @param deviceItem item passed to the selected export or import
     * @param selectUser flag passed to the script table export or import
     */
    public ExportImportDialog(java.awt.Frame parent, boolean modal, int type, boolean export, Project project, String deviceItem, boolean selectUser) {
        // initComponents must run first, since chooseFileAndStart uses the labels and the progress
        // bar it creates.
        super(parent, modal);
        initComponents();
        // The file chooser and any "file open" prompt are shown from inside the constructor,
        // before the caller gets the dialog.
        chooseFileAndStart(parent, type, export, project, deviceItem, selectUser);
    }

    /**
     *
     * @param parent frame parent parameter
     * @param modal model
     * @param type type for export import dialog
     * @param export if true then the dialog is called to export data
     * @param project project where export or iport is called
     * @param mapBool with the xls data sheets show on export translations
     * @param mapString list of strings indentification for choose translations
     */
    public ExportImportDialog(java.awt.Frame parent, boolean modal, int type, boolean export, Project project, Map<String, Boolean> mapBool, Map<String, String> mapString) {
        super(parent, modal);
        initComponents();
        this.mapBool = mapBool;
        this.mapString = mapString;
        chooseFileAndStart(parent, type, export, project, "", false);
    }

    /**
     *
     * @param parent frame parent parameter
     * @param modal model
     * @param type type for export import dialog
     * @param export if true then the dialog is called to export data
     * @param project project where export or iport is called
     * @param mapBool with the xls data sheets show on export translations
     * @param mapString list of strings indentification for choose translations
     * @param mapItems items map
     */
    public ExportImportDialog(java.awt.Frame parent, boolean modal, int type, boolean export, Project project, Map<String, Boolean> mapBool, Map<String, String> mapString, Map<String, Map<String, Boolean>> mapItems) {
        super(parent, modal);
        initComponents();
        this.mapBool = mapBool;
        this.mapString = mapString;
        this.mapItems = mapItems;
        chooseFileAndStart(parent, type, export, project, "", false);
    }

    /**
     * Choose appropriate action for Type
     *
     * @param parent frame parent parameter
     * @param type type for export import dialog
     * @param export if true then the dialog is called to export data
     * @param project project where export or iport is called
     * @param deviceItem item passed to the selected export or import
     * @param selectUser flag passed to the script table export or import
     */
    private void chooseFileAndStart(java.awt.Frame parent, int type, boolean export, Project project, String deviceItem, boolean selectUser) {
        Utility.setEditorIcon(this);
        // initComponents made the bar indeterminate; here it is set determinate because the export
        // code receives it and drives it.
        jProgressBarInfo.setIndeterminate(false);
        jLabelInfo.setText("<html>" + bundle.getString(export ? "EXPORT-INFO" : "IMPORT-INFO") + "</html>");
        String errString = "";
        //<editor-fold defaultstate="collapsed" desc="Change title and string">
        switch (type) {
            case Type_CASAlarm -> {
                setTitle(bundle.getString(export ? "EXPORT-CAS" : "IMPORT-CAS"));
                errString = String.format(bundle.getString("EXPORT-ERROR"), bundle.getString("CASAlarms"));
            }
            case Type_Datalog -> {
                setTitle(bundle.getString(export ? "EXPORT-DATALOG" : "IMPORT-DATALOG"));
                errString = String.format(bundle.getString("EXPORT-ERROR"), bundle.getString("DATALOG"));
            }
            case Type_TagDB -> {
                setTitle(bundle.getString(export ? "EXPORT-TAGDB" : "IMPORT-TAGDB"));
                errString = String.format(bundle.getString("EXPORT-ERROR"), bundle.getString("TagDB"));
            }
            case Type_Trend -> {
                setTitle(bundle.getString(export ? "EXPORT-TREND" : "IMPORT-TREND"));
                errString = String.format(bundle.getString("EXPORT-ERROR"), bundle.getString("AdvTrend"));
            }
            case Type_ScriptVariable -> {
                if (ProjectDataVersion.IsAMIT) {
                    setTitle(bundle.getString(export ? "EXPORT-TABLE" : "IMPORT-TABLE"));
                } else {
                    setTitle(bundle.getString(export ? "EXPORT-SCRIPT-TABLE" : "IMPORT-SCRIPT-TABLE"));
                }
                errString = String.format(bundle.getString("EXPORT-ERROR"), bundle.getString("ScriptTables"));
            }
            case Type_Recipe -> {
                setTitle(bundle.getString(export ? "EXPORT-RECIPE" : "IMPORT-RECIPE"));
                errString = String.format(bundle.getString("EXPORT-ERROR"), bundle.getString("Recipes"));
            }
            case Type_Translations -> {
                setTitle(bundle.getString(export ? "EXPORT-TRANSLATIONS" : "IMPORT-TRANSLATIONS"));
                errString = String.format(bundle.getString("EXPORT-ERROR"), bundle.getString("Translations"));
            }
            case Type_Users -> {
                setTitle(bundle.getString(export ? "EXPORT-USERS" : "IMPORT-USERS"));
                errString = String.format(bundle.getString("EXPORT-ERROR"), bundle.getString("Users"));
            }
            default -> {
            }
        }
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Select file for export or import">
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        String[] extensions = {"xls", "xlsx"};
        // Both xls and xlsx are offered, but the chosen file is passed on with whatever extension
        // the user typed.
        fc.setFileFilter(new FileNameExtensionFilter(bundle.getString("XLS_FILE"), extensions));
        int result;
        File file;
        if (export) {
            fc.setDialogTitle(bundle.getString("SELECT_XLS_FILE_FOR_EXPORT"));
            result = fc.showSaveDialog(parent);
        } else {
            fc.setDialogTitle(bundle.getString("SELECT_XLS_FILE_FOR_IMPORT"));
            result = fc.showOpenDialog(parent);
        }
        // On cancel, dispose is posted to the event queue rather than called during construction.
        if (result != JFileChooser.APPROVE_OPTION) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    dispose();
                }
            });
            return;
        }
        file = fc.getSelectedFile();
        // renaming the file onto itself fails while another program holds it open
        while (export && file.exists() && !file.renameTo(new File(file.getAbsolutePath()))) {
            // The cancel button is the default. Only the second button (NO_OPTION) stops the
            // export. Any other answer, including closing the prompt, repeats the rename check, so
            // the loop runs until the file can be renamed or the user cancels.
            Object[] options = {bundle.getString("EXPORT"), bundle.getString("CancelExport")};
            Icon[] icon = {ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/OK.svg")), ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/cls.svg"))};
            int massage = new OptionPaneDialogs().OptionDialog(parent, String.format(bundle.getString("EXPORT-FILE-OPEN"), file.getAbsolutePath()), errString, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[1], icon);
            if (massage == JOptionPane.NO_OPTION) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        dispose();
                    }
                });
                return;
            }
        }
        //</editor-fold>
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The dialog is centred on the project window when that window exists; otherwise
                // its position is left unchanged.
                TopComponent pr = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (pr != null) {
                    setLocationRelativeTo(pr.getRootPane());
                }

                //<editor-fold defaultstate="collapsed" desc="save and close windows">
                if (export) {
                    new org.renvimex.myscadaproject.Utility().saveAllEditors(project);
                } else if (type != Type_CASAlarm) {
                    new org.renvimex.myscadaproject.Utility().closeAllWindow(project, true);
                }
                // The worker receives this dialog, its progress bar and its info label, and
                // updates them while it runs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //</editor-fold>
                            if (!export) {
                                // imported is set to true before any import runs. Only the CAS
                                // alarm import overwrites it with its own result, so every other
                                // import leaves it true whatever happens.
                                imported = true;
                            }
                            switch (type) {
                                case Type_CASAlarm -> {
                                    if (export) {
                                        // result is always APPROVE_OPTION here, since any other
                                        // choice returned earlier.
                                        new exportCASAlarms().exportCASAlarms(project, ExportImportDialog.this, jProgressBarInfo, result, file);
                                    } else {
                                        imported = new importCASAlarms().importCASAlarms(project, ExportImportDialog.this, result, file);
                                    }
                                }
                                case Type_Datalog -> {
                                    if (export) {
                                        new exportDatalog(project).exportDatalog(project, deviceItem, ExportImportDialog.this, jProgressBarInfo, result, file);
                                    } else {
                                        new importDatalog().importDatalog(parent, project, deviceItem, ExportImportDialog.this, result, file);
                                    }
                                }
                                case Type_TagDB -> {
                                    if (export) {
                                        new exportTagDB().exportTagDB(project, ExportImportDialog.this, jProgressBarInfo, result, file);
                                    } else {
                                        new importTagDB().importTagDB(project, jLabelInfo, ExportImportDialog.this, result, file);
                                    }
                                }
                                case Type_Trend -> {
                                    if (export) {
                                        new exportTrend().exportTrend(project, deviceItem, ExportImportDialog.this, jProgressBarInfo, result, file);
                                    } else {
                                        new importTrend().importTrend(project, deviceItem, ExportImportDialog.this, result, file);
                                    }
                                }
                                case Type_ScriptVariable -> {
                                    if (export) {
                                        new exportScriptTable().exportScriptTable(project, deviceItem, selectUser, ExportImportDialog.this, jProgressBarInfo, result, file);
                                    } else {
                                        new importScriptTable().importScriptTable(parent, project, deviceItem, selectUser, ExportImportDialog.this, result, file);
                                    }
                                }
                                case Type_Recipe -> {
                                    if (export) {
                                        new exportRecipe().exportRecipe(project, deviceItem, ExportImportDialog.this, jProgressBarInfo, result, file);
                                    } else {
                                        new importRecipe().importRecipe(project, deviceItem, ExportImportDialog.this, result, file);
                                    }
                                }
                                case Type_Translations -> {
                                    if (export) {
                                        new exportTranslations().exportTranslations(project, deviceItem, ExportImportDialog.this, jProgressBarInfo, result, file, mapBool, mapString, mapItems);
                                    } else {
                                        new importTranslations().importTranslations(project, deviceItem, ExportImportDialog.this, result, file);
                                    }
                                }
                                case Type_Users -> {
                                    if (export) {
                                        new exportUsers().exportUsers(project, ExportImportDialog.this, jProgressBarInfo, result, file);
                                    } else {
                                        new importUsers().importUsers(project, ExportImportDialog.this, result, file);
                                    }
                                }
                                default -> {
                                }
                            }
                            //<editor-fold defaultstate="collapsed" desc="after exit">
                        } catch (Exception e) {
                            // Exceptions are only logged. The dispose below runs after success and
                            // failure alike, so the dialog always closes once the worker ends.
                            data.printStackTrace(e);
                        }
                        dispose();
                    }
                }).start();
                //</editor-fold>
            }
        });
    }

//<editor-fold defaultstate="collapsed" desc="gui show thread">
    /**
     * Start show running label on the dialog.
     */
    public void startTimer() {
        timerSec = 0;
        // Fires on the event thread every 1000 ms. After three ticks the label shows the
        // SaveToExcel text with 3.
        timer = new Timer(1000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jLabelSave.setText(String.format(bundle.getString("SaveToExcel"), ++timerSec));
            }
        });
        timer.setRepeats(true);
        timer.start();
    }

    /**
     * Stop show running label on the dialog.
     */
    public void stopTimer() {
        // If no timer was started, the null access is swallowed and the label is still cleared.
        try {
            timer.stop();
            timer.setRepeats(false);
            timer = null;
        } catch (Exception e) {
        }
        jLabelSave.setText("");
    }

    /**
     * Set text for lable on the dialog.
     *
     * @param text text to set
     */
    public void showText(String text) {
        jLabelSave.setText(text);
    }
    //</editor-fold>

    @SuppressWarnings("unchecked")
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
        jLabelInfo = new javax.swing.JLabel();
        jProgressBarInfo = new javax.swing.JProgressBar();
        jLabelSave = new javax.swing.JLabel();

        // The close button does nothing, so the dialog goes away only through the dispose calls
        // above.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);

        jLabelInfo.setFont(new java.awt.Font("Lucida Grande", 0, 18)); // NOI18N
        jLabelInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, org.openide.util.NbBundle.getMessage(ExportImportDialog.class, "ExportImportDialog.jLabelInfo.text")); // NOI18N

        jProgressBarInfo.setForeground(new java.awt.Color(75, 173, 221));
        jProgressBarInfo.setIndeterminate(true);

        org.openide.awt.Mnemonics.setLocalizedText(jLabelSave, org.openide.util.NbBundle.getMessage(ExportImportDialog.class, "ExportImportDialog.jLabelSave.text")); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 506, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jProgressBarInfo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabelSave, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 128, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(jLabelSave, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jProgressBarInfo, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    javax.swing.JLabel jLabelInfo;
    private javax.swing.JLabel jLabelSave;
    public javax.swing.JProgressBar jProgressBarInfo;
    // End of variables declaration//GEN-END:variables
}
