/*
 * Shows a dialog that creates a new script file, or a folder when the checkbox is ticked, in a
 * project's Scripts area and then reveals it in the project tree. The constructor stores the
 * project, the script category (element) and a sub-path, and titles the window with the given
 * label. The Add button calls addScript, which completes the name, runs the reserved-word check
 * for Timed scripts and then checkScriptName, and builds the target path. It then creates the file
 * or folder, selects it in the tree and queues a new file to open in the script editor. The dialog
 * closes only after a successful creation.
 */
package org.renvimex.myscadaproject.dialogs;

import java.io.File;
import java.util.ResourceBundle;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.toolbar.openScript;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.download.DownloadUtility;
import org.openide.util.HelpCtx;
import org.openide.windows.WindowManager;

public class AddScriptDialog extends javax.swing.JDialog implements HelpCtx.Provider {

    private ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
    private Project project = null;
    /**
     * Script category; addScript compares it with equals against "Timed" and "UserFiles", so it
     * must not be null.
     */
    private String element = "";
    /**
     * Sub-path below the category folder; it may name a folder or a file, and must not be null
     * because addScript calls contains on it.
     */
    private String scriptPath = "";

    /**
     * Creates new form AddScriptDialog
     *
     */
    public AddScriptDialog(java.awt.Frame parent, boolean modal, Project project, String element, String transl, String scriptPath) {
        super(parent, modal);
        jLabel1 = new javax.swing.JLabel();
        jTextFieldName = new javax.swing.JTextField();
        jButtonClose = new CustomButton().Cancel();
        jButtonAdd = new CustomButton().Add();
        jCheckBoxDirectory = new javax.swing.JCheckBox();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(AddScriptDialog.class, "AddScriptDialog.title")); // NOI18N

        jLabel1.setText(org.openide.util.NbBundle.getMessage(AddScriptDialog.class, "AddScriptDialog.jLabel1.text")); // NOI18N

        jTextFieldName.setText(org.openide.util.NbBundle.getMessage(AddScriptDialog.class, "AddScriptDialog.jTextFieldName.text")); // NOI18N

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        jButtonClose.setText(org.openide.util.NbBundle.getMessage(AddScriptDialog.class, "AddScriptDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });

        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Add-icon.png"))); // NOI18N
        jButtonAdd.setText(org.openide.util.NbBundle.getMessage(AddScriptDialog.class, "AddScriptDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addScript();
            }
        });

        jCheckBoxDirectory.setText(org.openide.util.NbBundle.getMessage(AddScriptDialog.class, "AddScriptDialog.jCheckBoxDirectory.text")); // NOI18N

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        jButtonOnlineHelp.setText(org.openide.util.NbBundle.getMessage(AddScriptDialog.class, "AddScriptDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(AddScriptDialog.class, "AddScriptDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showHelp();
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jCheckBoxDirectory)
                        .addGap(0, 338, Short.MAX_VALUE))
                    .addComponent(jTextFieldName)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonAdd)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonClose)))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonAdd, jButtonClose});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(8, 8, 8)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jTextFieldName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jCheckBoxDirectory)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonClose)
                        .addComponent(jButtonAdd))
                    .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.Alignment.TRAILING))
                .addGap(11, 11, 11))
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonAdd, jButtonClose, jButtonOnlineHelp});

        pack();
        this.project = project;
        this.element = element;
        this.scriptPath = scriptPath;
        Utility.setEditorIcon(this);
        // Replaces the NbBundle title set above with a formatted one that names the kind of item,
        // taken from transl.
        setTitle(String.format(bundle.getString("ADD-NEW-S"), transl));
        jTextFieldName.requestFocus();
        setFocusable(true);
    }

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    /**
     * Runs the creation in a fixed order: complete the name, check it, build and check the path,
     * create, update the tree, open, close. Any failed check or exception leaves the dialog open.
     */
    private void addScript() {
        org.renvimex.myscadaproject.Utility utility = new org.renvimex.myscadaproject.Utility();

        // The text is not trimmed before use.
        String scriptName = utility.removeDoubleSpace(jTextFieldName.getText());
        String fileN[] = data.getFileName(scriptName);
        // A file, not a folder, gets the default .js extension when getFileName yields no
        // non-blank second element; trailing dots go first, so "calc.." becomes "calc.js" rather
        // than "calc...js".
        if (!jCheckBoxDirectory.isSelected() && (fileN == null || fileN.length < 2 || fileN[1].trim().isEmpty())) {
            while (scriptName.endsWith(".")) {//NOI18N
                scriptName = scriptName.substring(0, scriptName.length() - 1);
            }
            scriptName += ".js";//NOI18N
        }
        // For Timed scripts the final name, extension included, is compared case-sensitively with
        // each reserved word; a match shows a message and aborts.
        if (element.equals("Timed")) {
            for (String reserved : ProjectData.nodeScriptReservedWords) {
                if (reserved.equals(scriptName)) {
                    new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("S-IS-RESERVED-WORD-PLEASE-CHANGE-THE-NAME"), scriptName), bundle.getString("SCRIPT-NOT-ADDED"), javax.swing.JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("info100"));
                    jTextFieldName.requestFocus();
                    return;
                }
            }
        }
        // The remaining rules are left to checkScriptName, and creation continues only when it
        // returns true.
        if (utility.checkScriptName(scriptName, new OptionPaneDialogs().getIcon("info100"), element, project, bundle.getString("SCRIPT-NOT-ADDED"), false, true)) {
            // The target folder is projectPath/Scripts, then /UserFiles for that category, then
            // scriptPath; element "UserFiles" with scriptPath "/lib" gives
            // projectPath/Scripts/UserFiles/lib.
            String path = project.getPathProj() + "/Scripts";
            if (element.equals("UserFiles")) path += "/" + element;
            path += scriptPath;
            try {
                // When that path is not an existing directory, for example a scriptPath of
                // "/lib/a.js", its parent folder is used, so the new item sits beside that file.
                if (!new File(path).isDirectory()) path = new File(path).getParent();
                final String finalPath = path + "/" + scriptName;
                // An existing file or folder at the same path blocks creation, and focus returns
                // to the name field.
                if (new File(finalPath).exists()) {
                    new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("SCRIPT-WITH-NAME-ALREADY-EXISTS-PLEASE-CHANGE-THE-SCRIPT-NAME"), scriptName), bundle.getString("SCRIPT-NOT-ADDED"), javax.swing.JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("info100"));
                    jTextFieldName.requestFocus();
                    return;
                }
                if (jCheckBoxDirectory.isSelected()) {
                    try {
                        // mkdirs also creates any missing parent folders; an exception from it is
                        // ignored and the flow goes on to the tree update.
                        new File(finalPath).mkdirs();
                    } catch (Exception ex) {
                    }
                } else {
                    String modifyScriptText = "";
                    // New files start empty, except names ending in .xml in any case, which get an
                    // XML declaration and an empty root element so they are well-formed at once.
                    if (finalPath.toLowerCase().endsWith(".xml")) {
                        modifyScriptText = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + "<root>\n" + "</root>\n";
                    }
                    new DownloadUtility().writeStringToFile(finalPath, modifyScriptText);
                }
                // The tree location comes from scriptPath, not the resolved disk path. Any dot
                // marks a file path whose parent is used, backslashes become slashes, and a bare
                // "/" means the category root.
                String newPath = scriptPath;
                if (newPath.contains(".")) {
                    newPath = new File(newPath).getParent();
                }
                newPath = newPath.replace("\\", "/");
                if (newPath.equals("/")) {
                    newPath = "";
                }
                // At the category root the item is selected directly under element; otherwise the
                // first path segment is the top folder and the rest, plus the new name, is the
                // child path.
                if (newPath.isEmpty()) {
                    utility.showPart(project, "Scripts", element);
                    utility.selectNode(project, "Scripts", element, scriptName, null, ProjectData.TypeProject);
                } else {
                    // Example: "/lib/util" splits into [lib, util], so showSubPart gets "lib/util"
                    // and the node is selected in folder "lib" with child path "/util/" plus
                    // scriptName. Three or more segments use showMore, which gets newPath with its
                    // leading slash.
                    String[] parts = newPath.substring(1).split("/");
                    if (parts != null && parts.length >= 3) {
                        utility.showMore(project, "Scripts", element, newPath);
                        utility.selectNode(project, "Scripts", element, parts[0], newPath.substring(parts[0].length() + 1) + "/" + scriptName, ProjectData.TypeProject);
                    } else {
                        utility.showSubPart(project, "Scripts", element, newPath.substring(1));
                        utility.selectNode(project, "Scripts", element, parts[0], newPath.substring(parts[0].length() + 1) + "/" + scriptName, ProjectData.TypeProject);
                    }
                }
                // Only files are opened; this runs later on the event thread, after dispose(), and
                // is skipped if the file does not exist.
                if (!jCheckBoxDirectory.isSelected()) {
                    javax.swing.SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            File file = new File(finalPath);
                            if (file.exists()) {
                                openScript scriptEditor = new openScript();
                                scriptEditor.openScriptFile(file, false, true, false);
                            }
                        }
                    });
                }
                dispose();
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }

    }

    /**
     * Opens this dialog's help page by its numeric help id.
     */
    private static void showHelp() {
        openHelp.openHelp("93");
    }

    // Variables declaration - do not modify
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JCheckBox jCheckBoxDirectory;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JTextField jTextFieldName;
    // End of variables declaration
}
