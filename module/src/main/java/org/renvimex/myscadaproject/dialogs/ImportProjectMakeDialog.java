package org.renvimex.myscadaproject.dialogs;

import java.io.File;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.util.ImageUtilities;
import org.openide.windows.WindowManager;

/**
 * Undecorated progress dialog shown while a project is zipped for export or
 * unpacked from a zip on import.
 */
public class ImportProjectMakeDialog extends JDialog {

    /**
     * Creates new form ImportProjectMakeDialog
     *
     * @param parent parent frame
     * @param modal true if modal
     * @param project project to export, or project to reload after import;
     * null creates a new project from the unpacked directory
     * @param nextPathProj zip file to unpack on import
     * @param pathProj zip file written on export, destination directory on
     * import
     * @param asExported if true, the project is exported to a zip, else a zip
     * is imported
     */
    public ImportProjectMakeDialog(java.awt.Frame parent, boolean modal, Project project, File nextPathProj, File pathProj, boolean asExported) {
        this(parent, modal, project, nextPathProj, pathProj, asExported, false);
    }

    /**
     * As above; withoutData (export only) leaves out the runtime data files that the project
     * keeps in its data folder, so the export holds only the design.
     */
    @SuppressWarnings("OverridableMethodCallInConstructor")
    public ImportProjectMakeDialog(java.awt.Frame parent, boolean modal, Project project, File nextPathProj, File pathProj, boolean asExported, final boolean withoutData) {
        super(parent, modal);

        jPanelShow = new javax.swing.JPanel();
        jLabelInfo = new javax.swing.JLabel();
        jProgressBar1 = new javax.swing.JProgressBar();

        // The window cannot be closed by the user; only the worker thread disposes it when the job
        // ends.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setBounds(new java.awt.Rectangle(0, 0, 0, 0));
        setUndecorated(true);

        jPanelShow.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        jLabelInfo.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jLabelInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, org.openide.util.NbBundle.getMessage(ImportProjectMakeDialog.class, "ImportProjectMakeDialog.jLabelInfo.text")); // NOI18N

        jProgressBar1.setForeground(new java.awt.Color(75, 173, 221));
        jProgressBar1.setIndeterminate(true);

        javax.swing.GroupLayout jPanelShowLayout = new javax.swing.GroupLayout(jPanelShow);
        jPanelShow.setLayout(jPanelShowLayout);
        jPanelShowLayout.setHorizontalGroup(
                jPanelShowLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelShowLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelShowLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE)
                .addComponent(jProgressBar1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanelShowLayout.setVerticalGroup(
                jPanelShowLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelShowLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelInfo, javax.swing.GroupLayout.PREFERRED_SIZE, 127, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jProgressBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jPanelShow, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jPanelShow, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        pack();

        this.project = project;

        if (asExported) {
            org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, org.openide.util.NbBundle.getMessage(ImportProjectMakeDialog.class, "ImportProjectMakeDialog.jLabelInfo.text2"));
            // The zip runs on a worker thread so the indeterminate progress bar keeps moving while
            // it works.
            new Thread((Runnable) () -> {
                try {
                    new Utility().makeProjectFonts(project, false);
                    // keep the target zip itself out of the archive
                    HashMap<String, String> exc = new HashMap<>();
                    // Without this, writing the zip inside the project directory would add the zip
                    // file to itself; names are matched in lower case.
                    exc.put(pathProj.getName().toLowerCase(), "");
                    if (withoutData) {
                        addDataFileNames(new File(project.getPathProj(), ProjectData.subDir[0]), exc);
                    }
                    // ret stays false when zipping throws, so a caller can tell that the export
                    // failed.
                    ret = new org.renvimex.datamodule.Utility().dirToZip(project.getPathProj(), pathProj.getAbsolutePath(), exc, null);
                } catch (Exception exception) {
                }
                // Runs after success or failure alike, so the progress dialog never stays open.
                SwingUtilities.invokeLater(this::dispose);
            }).start();
        } else {
            // import: unpack the zip into the destination directory
            org.renvimex.datamodule.Utility dataUtility = new org.renvimex.datamodule.Utility();

            final Utility utility = new Utility();

            // The destination directory is created before unpacking, including any missing parent
            // directories.
            if (!new File(pathProj.getAbsolutePath()).exists()) {
                new File(pathProj.getAbsolutePath()).mkdirs();
            }

            new Thread(new ImportProjectUnzipTask(this, dataUtility, nextPathProj, pathProj, project, utility)).start();
        }
    }

    /**
     * Puts the lower-case names of all files under dir into names (the zip skips files by name).
     */
    private static void addDataFileNames(File dir, HashMap<String, String> names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addDataFileNames(file, names);
            } else {
                names.put(file.getName().toLowerCase(), "");
            }
        }
    }

    /**
     * Offers to clear the project's export path when it points to a location
     * that no longer exists.
     *
     * @param project the project
     */
    static void checkExportPath(Project project) {
        // Called after import, since an imported project may carry an export path from another
        // machine.
        try {
            if (!project.getData().settings.exportPath.isBlank() && !new File(project.getData().settings.exportPath).exists()) {
                ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
                Object[] options = new Object[]{bundle.getString("DELETE"), bundle.getString("KEEP")};
                int ret = new OptionPaneDialogs().OptionDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("PROJECT-HAS-BAD-EXPORT-PATH"), project.getData().settings.exportPath), 
                        bundle.getString("IMPORT-PROJECT"),
                        JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1],
                        new Icon[]{ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/delete24.svg")),
                            ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/cls.svg"))});
                switch (ret) {
                    // Only the DELETE choice, the first option, clears the path; KEEP or closing
                    // the dialog leaves it unchanged.
                    case JOptionPane.OK_OPTION:
                        project.getData().settings.exportPath = "";
                        project.getData().writeSettings();
                        new Utility().selectNode(project, null, null, null, null, ProjectData.TypeProject);
                        break;
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    /**
     * Result of the export; written from the worker thread and false until zipping succeeds.
     */
    public boolean ret = false;

    private JLabel jLabelInfo;
    private JPanel jPanelShow;
    private JProgressBar jProgressBar1;
    private final Project project;
}
