/*
 * Builds a self-contained export of the open project in a chosen directory. A Swing dialog takes
 * the target path, and its download button clears that directory and unpacks wwwAMIT.zip from the
 * home directory into it. It then fills a data subfolder with gzipped screens, users, alarms and
 * initial configuration, plus copied documents and sounds. The constructor reads the project from
 * the DownloadCookie and prefills the path from the project settings, and every export helper
 * takes the data folder path as its argument. The dialog disposes itself after an export attempt
 * or on cancel, except when the user declines clearing a non-empty directory.
 */
package org.renvimex.myscadaproject.downloadEasy;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.unzip;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.DownloadCookie;
import org.renvimex.myscadaproject.download.Download;
import org.renvimex.myscadaproject.download.DownloadUtility;
import org.openide.windows.WindowManager;

/**
 * A form-editor layout holds a path field, a browse button, and download, cancel and help buttons.
 * All export work runs in the download button's action listener on the event thread, so the dialog
 * stays blocked until unzipping, gzipping and copying finish.
 */
public class DownloadEasyJDialog extends javax.swing.JDialog {

    /**
     * Creates new form DownloadEasyJDialog
     */
    public DownloadEasyJDialog(java.awt.Frame parent, boolean modal, DownloadCookie downloadCookie) {
        super(parent, modal);

        // initComponents must run first because it creates jTextFieldDir and fills it from the
        // bundle; the path set below then overwrites that text.
        initComponents();
        Utility.setEditorIcon(this);

        // project is assigned before getAmitPath runs, because getAmitPath dereferences
        // project.getData().
        project = downloadCookie.project;
        jTextFieldDir.setText(getAmitPath());

        // When saveAllEditors returns true, the constructor blocks the calling thread for five
        // seconds; an interrupt during the sleep is swallowed and construction continues.
        if (new org.renvimex.myscadaproject.Utility().saveAllEditors(project)) {
            try { Thread.sleep(5000);} catch (Exception ex) { }
        }
    }

    /**
     * Writes three gzipped files per screen: name.svg.gz, name.svg.js.gz and name.svg.mem.gz. They
     * are taken from name.svg, name.svg.js and name.svg.mem in the project folder, and the
     * screen's access level picks the subfolder.
     */
    private void exportScreens(String path) {

        for (ProjectData.obrazovka sc : project.getData().obrazovky) {

                try {

                    String destPath = path + File.separator;

                    // Access levels 0 to 9 become a folder named by the digit, so viewAcess 3
                    // gives path/3/name.svg.gz. Any other value, such as -1 or 12, goes into the
                    // last ProjectData.subDir entry, which is the same folder that receives
                    // users.json.gz, cas.json.gz and init.conf.gz. A null viewAcess throws on
                    // unboxing, and the catch skips that screen.
                    if (sc.viewAcess >= 0 && sc.viewAcess <= 9) {
                        destPath = destPath + sc.viewAcess.toString();
                    } else {
                        destPath = destPath + ProjectData.subDir[ProjectData.subDir.length - 1];
                    }

                    // Создание результирущей папки
                    (new File(destPath)).mkdirs();

                    // sourcePath and destPath share the screen's base name, so the suffixes
                    // appended below keep each source paired with its archive.
                    destPath = destPath + File.separator + sc.name + ".svg";
                    String sourcePath = project.getPathProj() + File.separator + sc.name + ".svg";

                    // All three gzip calls sit in one try block. If one throws, the later ones for
                    // this screen are not attempted, but the loop moves on to the next screen.
                    new Utility().fileToGzip(sourcePath, destPath + ".gz");
                    new Utility().fileToGzip(sourcePath + ".js", destPath + ".js.gz");
                    new Utility().fileToGzip(sourcePath + ".mem", destPath + ".mem.gz");


                } catch (Exception ex) {
                }
            
        }
    }

    /**
     * Copies each entry of the project's Documents folder flat into path/Documents. The target
     * folder is created even when the source folder is missing.
     */
    private void copyDocuments(String path) {
        (new File(path, "Documents")).mkdirs();

        // listFiles returns null when the folder does not exist or cannot be read, and the null
        // check below turns that case into no copies at all.
        File[] files = new File(project.getPathProj(), "Documents").listFiles();

        if (files != null) {
            DownloadUtility downloadUtility = new DownloadUtility();
            path = path + File.separator + "Documents" + File.separator;

            for (File file : files) {
                try {
                    // Each copy has its own try block, so one failing file does not stop the
                    // others. An existing target with the same name is overwritten.
                    FileUtils.copyFile(file, new File(path + file.getName()));
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Normalizes the digital alarms in cas.json in place on disk, then gzips that file into the
     * last ProjectData.subDir folder under path.
     */
    private void exportCasFile(String path) {

        try {

            // Копирование файла cas.json только в папку AMIT
            String sourceCas = project.getPathProj() + File.separator + "cas.json";
            File casFile = new File(sourceCas);

            if (casFile.exists()) {
                try {
                    String casJSON = FileUtils.readFileToString(casFile, "UTF-8");
                    Gson gson = new Gson();
                    // Gson yields null for an empty file. In that case the loop throws, and the
                    // catch below passes the exception to data.printStackTrace; the gzip step
                    // after this block still runs.
                    List<ProjectData.alarmCAS> list = gson.fromJson(casJSON, new TypeToken<List<ProjectData.alarmCAS>>() {
                    }.getType());

                    boolean isCorrected = false;

                    for (ProjectData.alarmCAS alarm : list) {
                        if (alarm.digital) {

                            // A digital alarm must end with min equal to max, and both must be 0
                            // or 1. Worked cases: min 0 and max 5 give max 1.0 and min 1.0; min 1
                            // and max 0 give both 0; min 0/max 0 and min 1/max 1 are left
                            // unchanged.
                            if ((alarm.min.doubleValue() != alarm.max.doubleValue()) || ((alarm.max != 1) && (alarm.max != 0))) {

                                // Any nonzero max, including a negative such as -2, is clamped to
                                // 1.0, while zero stays 0.
                                if (alarm.max != 0) {
                                    alarm.max = 1.0;
                                }
                                // min is assigned after the clamp, so it copies the already
                                // clamped max.
                                alarm.min = alarm.max;
                                isCorrected = true;
                            }

                            // Digital alarms are forced to type 0, and a change here alone is
                            // enough to trigger the rewrite.
                            if (alarm.type != 0) {
                                alarm.type = 0;
                                isCorrected = true;
                            }
                        }
                    }

                    // The file is rewritten only when at least one alarm changed, so an already
                    // normalized file keeps its original text. The thread then sleeps one second
                    // before the gzip below reads the file.
                    if (isCorrected) {
                        FileUtils.writeStringToFile(casFile, gson.toJson(list, ArrayList.class), "UTF-8");
                        try { Thread.sleep(1000);} catch (Exception ex) { }
                    }

                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }

            Utility u = new Utility();
            // This runs whether or not cas.json existed. Any exception it raises is caught by the
            // outer handler, so the export continues with the next step.
            u.fileToGzip(project.getPathProj() + File.separator + "cas.json", path + File.separator + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + "cas.json.gz");
        } catch (Exception ex) {
        }
    }

    /**
     * Copies the project's mp3 files and then its ogg files flat into path/sounds, creating that
     * folder first. A file whose copy fails is skipped and the rest are still copied.
     */
    private void copySounds(String path) {

        DownloadUtility downloadUtility = new DownloadUtility();

        // Копирование папки звуков
        path = path + File.separator + "sounds";
        (new File(path)).mkdirs();
        // The trailing separator lets each loop append a file name directly.
        path = path + File.separator;

        File soundsMp3[] = data.loadFiles(project.getPathProj() + File.separator + "sounds", "mp3");
        for (File soundFile : soundsMp3) {
            try {
                FileUtils.copyFile(soundFile, new File(path + soundFile.getName()));
            } catch (Exception ex) {
            }
        }

        File soundsOgg[] = data.loadFiles(project.getPathProj() + File.separator + "sounds", "ogg");
        for (File soundFile : soundsOgg) {
            try {
                FileUtils.copyFile(soundFile, new File(path + soundFile.getName()));
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Returns the export path stored in the project settings, or the documents directory plus AMIT
     * when that setting is null or blank. The download handler compares the chosen directory's
     * canonical path against this value. That comparison decides whether to ask before clearing
     * the directory and whether to store a new setting.
     */
    private String getAmitPath() {

        String result = this.project.getData().settings.amitPath;
        if ((result == null) || result.isBlank()) {
            result = data.getDocDir() + File.separator + "AMIT";

    }
        return result;
    }

    /**
     * Passes a fixed topic key to openHelp; only the help button's listener calls this method.
     */
    private static void openOnlineHelp() {

        openHelp.openHelp("152");
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jButtonCancel = new CustomButton().Cancel();
        jLabel1 = new javax.swing.JLabel();
        jTextFieldDir = new javax.swing.JTextField();
        jButton1 = new javax.swing.JButton();
        jButtonDownload = new CustomButton("Save24");
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(DownloadEasyJDialog.class, "DownloadEasyJDialog.title")); // NOI18N

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(DownloadEasyJDialog.class, "DownloadEasyJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(DownloadEasyJDialog.class, "DownloadEasyJDialog.jLabel1.text")); // NOI18N

        jTextFieldDir.setText(org.openide.util.NbBundle.getMessage(DownloadEasyJDialog.class, "DownloadEasyJDialog.jTextFieldDir.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jButton1, org.openide.util.NbBundle.getMessage(DownloadEasyJDialog.class, "DownloadEasyJDialog.jButton1.text")); // NOI18N
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButtonDownload.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Save24.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonDownload, org.openide.util.NbBundle.getMessage(DownloadEasyJDialog.class, "DownloadEasyJDialog.jButtonDownload.text")); // NOI18N
        jButtonDownload.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDownloadActionPerformed(evt);
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(DownloadEasyJDialog.class, "DownloadEasyJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 318, Short.MAX_VALUE)
                        .addComponent(jButtonDownload)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonCancel))
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(jTextFieldDir)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        // Download and cancel are linked to the same width here, and the later vertical link gives
        // all three bottom buttons the same height.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonDownload});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldDir, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 37, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonCancel)
                        .addComponent(jButtonDownload)))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonDownload, jButtonOnlineHelp});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Cancel only disposes the dialog; nothing is written to disk.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        this.dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    /**
     * Runs the whole export synchronously in a fixed order. It clears the target, unzips
     * wwwAMIT.zip, then fills data with screens, users, documents, recipes, alarms, sounds,
     * init.conf, last-download info and device configuration. A blank path skips all of these
     * steps and just closes the dialog.
     */
    private void jButtonDownloadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDownloadActionPerformed

        try {
            // Скачивание проекта

            if (!jTextFieldDir.getText().isBlank()) {
                File amitDir = new File(jTextFieldDir.getText().trim());
                // The directory is created before it is listed, so list() returns an empty array
                // rather than null for a new path.
                amitDir.mkdirs();

                // A newly chosen directory that already holds files is cleared only after the user
                // agrees; otherwise the dialog stays open.
                String[] existing = amitDir.list();
                if (existing != null && existing.length > 0 && !amitDir.getCanonicalPath().equals(getAmitPath())
                        && JOptionPane.showConfirmDialog(this, "The directory " + amitDir.getCanonicalPath() + " is not empty. All of its contents will be deleted. Continue?",
                                bundle.getString("DOWNLOAD-PROJECT"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
                    return;
                }

                // The setting is written only when the canonical path differs from the stored one,
                // so keeping the current path leaves settings untouched. Once a new path is saved,
                // the next export to it skips the confirmation above.
                if (!amitDir.getCanonicalPath().equals(getAmitPath())) {
                    this.project.getData().settings.amitPath = amitDir.getCanonicalPath();
                    this.project.getData().writeSettings();
                }

                // The whole target directory is deleted before the archive is unpacked into it, so
                // every file left from an earlier export, and anything else the chosen directory
                // held (confirmed above for a newly chosen directory), is removed.
                new Utility().deleteDir(amitDir.getCanonicalPath());

                // Разархивирование
                File arh = new java.io.File(data.getHomeDir(), "wwwAMIT.zip");
                unzip u = new unzip();
                // Unzipping follows the delete, so the archive's contents land in an empty
                // directory. The data folder is created only afterwards, on top of whatever the
                // archive holds.
                u.unzipArchive(arh, amitDir);

                File dataDir = new File(amitDir.getAbsolutePath(), "data");
                dataDir.mkdirs();

                // One Download instance serves the recipe, last-download-info and
                // device-configuration steps for this project.
                Download download = new Download(this.project);

                // Экспорт экранов
                exportScreens(dataDir.getAbsolutePath());

                // Копирование файла users.json
                String destPath = dataDir.getAbsolutePath() + File.separator + ProjectData.subDir[ProjectData.subDir.length - 1];
                (new File(destPath)).mkdirs();

                Utility utility = new Utility();
                // users.json goes into the last ProjectData.subDir folder created just above,
                // beside cas.json.gz and init.conf.gz.
                utility.fileToGzip(project.getPathProj() + File.separator + "users.json", destPath + File.separator + "users.json.gz");

                // Копирование документов
                copyDocuments(dataDir.getAbsolutePath());

                // Экспорт рецептов
                this.project.getData().initConf.recipes = download.makeRecipesProc(this.project, dataDir.getAbsolutePath() + File.separator + ProjectData.subDir[ProjectData.subDir.length - 1], false);
                // Both recipe fields on initConf are assigned before writeInitConf below, and
                // writeInitConf runs before initConf.json is gzipped into init.conf.gz. Keep that
                // order when moving steps.
                this.project.getData().initConf.recipesRemoteURL = this.project.getData().settings.recipesRemoteURL;

                // Экспорт файла cas.json
                exportCasFile(dataDir.getAbsolutePath());

                // Копирование звуков
                copySounds(dataDir.getAbsolutePath());

                // Запись internal settings
                destPath = dataDir.getAbsolutePath();
                this.project.getData().writeInitConf();
                (new File(destPath + File.separator + ProjectData.subDir[ProjectData.subDir.length - 1])).mkdirs();

                utility = new Utility();
                utility.fileToGzip(project.getPathProj() + File.separator + "initConf.json", destPath + File.separator + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + "init.conf.gz");

                // Запись информации о последней загрузке
                download.makeLastDownloadInfo(dataDir.getAbsolutePath() + File.separator, false);

                // Запись конфигурации устройств
                download.makeDeviceConf(dataDir.getAbsolutePath() + File.separator);

                // The success message shows the project name and the path exactly as typed in the
                // field, not its canonical form.
                new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("PROJECT-S-WAS-SUCCESSFULLY-DOWNLOADED"), this.project.getName(), jTextFieldDir.getText()), bundle.getString("DOWNLOAD-PROJECT"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("info100"));
            }
        } catch (Exception ex) {
            // Any exception from the steps above skips all remaining steps and shows the failure
            // message instead. Files already written stay in place.
            new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("PROJECT-S-WAS-NOT-DOWNLOADED"), this.project.getName(), jTextFieldDir.getText()), bundle.getString("DOWNLOAD-PROJECT"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
        }
        
        // This line is reached after both success and failure, so the dialog closes either way.
        // Only declining the confirmation returns early and leaves the dialog open.
        this.dispose();
        
    }//GEN-LAST:event_jButtonDownloadActionPerformed

    private void chooseDownloadDir(){
        
        // vyberCestu receives the current field text as its starting path; a null result leaves
        // the field unchanged.
        java.io.File f = new org.renvimex.myscadaproject.Utility().vyberCestu(bundle.getString("SELECT-DIRECTORY-FOR-DOWNLOAD"), false, jTextFieldDir.getText(), null);
        if (f != null) {
            jTextFieldDir.setText(f.getAbsolutePath());
        }
    }
    
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        chooseDownloadDir();
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
        openOnlineHelp();
    }//GEN-LAST:event_jButtonOnlineHelpActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonDownload;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JTextField jTextFieldDir;
    // End of variables declaration//GEN-END:variables

    private Project project = null;
    /**
     * Supplies the localized texts for the confirmation title, the success and failure messages
     * and the directory chooser title.
     */
    private final ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/downloadEasy/Bundle");
}
