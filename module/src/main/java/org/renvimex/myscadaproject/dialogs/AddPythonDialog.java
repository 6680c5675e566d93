/*
 * Builds a dialog that creates either an empty Python script file or a subdirectory in the
 * project's Python folder, placed in the part folder given to the constructor when that folder
 * exists. The Add button runs addScript, which cleans up the typed name and appends ".py" to a
 * file name that has no extension. It then rejects reserved words, hands the name to the project
 * Utility for its own checks, and refuses a path that already exists on disk. After creating the
 * file or directory it shows and selects the new node in the project tree, queues the script to
 * open in the editor, and disposes the dialog. The project and partName set in the constructor are
 * used by every later step.
 */
package org.renvimex.myscadaproject.dialogs;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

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

public class AddPythonDialog extends javax.swing.JDialog implements HelpCtx.Provider {

    /**
     * Creates new form AddPythonDialog
     */
    public AddPythonDialog(java.awt.Frame parent, boolean modal,Project project,String partName) {
        super(parent, modal);
        initComponents();
        // The fields are assigned after initComponents, which does not read them; addScript is the
        // first code that does.
        this.project=project;
        this.partName=partName;
        Utility.setEditorIcon(this);
        // This replaces the title that initComponents set from AddPythonDialog.title, because it
        // runs later; "Python" fills the %s of the ADD-NEW-S pattern.
        this.setTitle(String.format(bundle.getString("ADD-NEW-S"),"Python"));
        jTextFieldName.requestFocus();
        setFocusable(true);
    }

    /**
     * Returns help context
     * @return help context
     */
    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    /**
     * Add new Python script or directory to project
     */
    private void addScript() {
        org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
       // Every later check, the file path and the tree selection use the name as returned by
       // removeDoubleSpace, not the raw field text.
       String script = u.removeDoubleSpace(jTextFieldName.getText());
       // The name is treated as having no extension when data.getFileName returns null, fewer than
       // two elements, or a blank second element.
       String [] tmp=data.getFileName(script);
       // Only files get the extension step; a directory keeps the name exactly as typed.
       if (!this.jCheckBoxDirectory.isSelected()){
        if (tmp==null || tmp.length<2 || tmp[1].trim().isEmpty()) {
            // Trailing dots are stripped before ".py" is appended, so a name "calc.." that reaches
            // this loop becomes "calc" and then "calc.py" rather than "calc...py".
            while (script.endsWith(".")){
                script=script.substring(0, script.length() - 1);
            }
            script +=".py"; 
        }
       }
        // check if script has any reserved name
        for (String word : ProjectData.nodeScriptReservedWords) {
            // The match is exact and case-sensitive and uses the name after the extension step, so
            // for a file a reserved entry matches only if it includes ".py".
            if (word.equals(script)) {
                new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("S-IS-RESERVED-WORD-PLEASE-CHANGE-THE-NAME"), script), bundle.getString("PYTHON-NOT-ADDED"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("info100"));
                jTextFieldName.requestFocus();
                // Returning here leaves the dialog open with focus in the field so the user can
                // edit the name.
                return;
            }
        }
            // Work continues only when checkPythonName returns true; on false the dialog stays
            // open and nothing is created.
            if (u.checkPythonName(script,new OptionPaneDialogs().getIcon("info100"), this.project, bundle.getString("PYTHON-NOT-ADDED"),false,true)) {
                try {
                    // The target path is built as <project path>/Python[/partName]/<script>.
                    String fname=project.getPathProj() + File.separator + "Python";
                    // partName is used only when it is non-empty and already names a directory
                    // under Python; otherwise the item goes in the Python root.
                    if (!partName.isEmpty() && (new File(fname,partName)).isDirectory())
                        fname=fname + File.separator + partName;
                    fname +=  File.separator + script;
                    File f=new File(fname);
                    // The check covers files and directories alike, so a new directory cannot take
                    // an existing file's name, and the reverse.
                    if (f.exists()) {
                        new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("PYTHON-WITH-NAME-ALREADY-EXISTS-PLEASE-CHANGE-THE-PYTHON-NAME"), script), bundle.getString("PYTHON-NOT-ADDED"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("info100"));
                        jTextFieldName.requestFocus();
                        return;
                    }

                    if (this.jCheckBoxDirectory.isSelected()){
                        try{
                        File fdir=new File(fname);
                        // mkdirs also creates any missing parents, such as the Python folder
                        // itself.
                        fdir.mkdirs();}
                        catch (Exception ex){}
                    }
                    else{
                        
                

                    DownloadUtility d = new DownloadUtility();
                    // Writing an empty string creates the script file with no content.
                    d.writeStringToFile(fname, "");
                    }
                    // This repeats the test from the path step so the tree node chosen matches the
                    // folder the item was written to.
                    if (!partName.isEmpty() && (new File(project.getPathProj() + File.separator + "Python", partName)).isDirectory()) {
                        u.showSubPart(this.project,"Scripts","Python",partName);
                        // The script is selected as a child of the part's sub-node.
                        u.selectNode(this.project, "Scripts", "Python", partName, script,ProjectData.TypeProject);
                    }
                    else{
                        u.showPart(this.project,"Scripts","Python");
                        // At the root the script itself is the node, so no child name is passed.
                        u.selectNode(this.project, "Scripts", "Python", script,  null,ProjectData.TypeProject);
                    }
                    if (!this.jCheckBoxDirectory.isSelected()){
                        // The file is captured in a final local for use inside the anonymous
                        // Runnable.
                        final File scriptFile=f;
                    // The editor opens on a later event-dispatch turn, after dispose below has
                    // run; the exists check skips opening if the file is not there at that point.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                    if (scriptFile.exists()){
                        openScript o = new openScript();
                        o.openScriptFile(scriptFile, false, true, false);
                    }
                 }});
                    }
                    // Dispose is reached only on the success path; a failure at any earlier step
                    // leaves the dialog open.
                    dispose();
                } catch (Exception e) {
                    // Exceptions are only printed through data.printStackTrace; the user gets no
                    // message.
                    data.printStackTrace(e);
                }



            }
    }

    /**
     * Opens help topic "92" through openHelp; the Online Help button is its only caller here.
     */
    private static void showHelp() {
        openHelp.openHelp("92");
    }
        
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jTextFieldName = new javax.swing.JTextField();
        // The buttons come from CustomButton factory methods; their icon and text are then set
        // again below.
        jButtonClose = new CustomButton().Cancel();
        jButtonAdd = new CustomButton().Add();
        jCheckBoxDirectory = new javax.swing.JCheckBox();
        jButtonOnlineHelp =new CustomButton().OnlineHelp();

        // DISPOSE_ON_CLOSE makes the window's close box act like the Close button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The constructor overwrites this title once initComponents returns.
        setTitle(org.openide.util.NbBundle.getMessage(AddPythonDialog.class, "AddPythonDialog.title")); // NOI18N

        jLabel1.setText(org.openide.util.NbBundle.getMessage(AddPythonDialog.class, "AddPythonDialog.jLabel1.text")); // NOI18N

        jTextFieldName.setText(org.openide.util.NbBundle.getMessage(AddPythonDialog.class, "AddPythonDialog.jTextFieldName.text")); // NOI18N

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        jButtonClose.setText(org.openide.util.NbBundle.getMessage(AddPythonDialog.class, "AddPythonDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Add-icon.png"))); // NOI18N
        jButtonAdd.setText(org.openide.util.NbBundle.getMessage(AddPythonDialog.class, "AddPythonDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddActionPerformed(evt);
            }
        });

        jCheckBoxDirectory.setText(org.openide.util.NbBundle.getMessage(AddPythonDialog.class, "AddPythonDialog.jCheckBoxDirectory.text")); // NOI18N

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        jButtonOnlineHelp.setText(org.openide.util.NbBundle.getMessage(AddPythonDialog.class, "AddPythonDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(AddPythonDialog.class, "AddPythonDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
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
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jCheckBoxDirectory)
                            .addComponent(jTextFieldName, javax.swing.GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonAdd)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonClose)))
                .addGap(10, 10, 10))
        );

        // Add and Close are linked to the same width.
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
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 23, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonClose)
                        .addComponent(jButtonAdd))
                    .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.Alignment.TRAILING))
                .addGap(17, 17, 17))
        );

        // All three buttons are linked to the same height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonAdd, jButtonClose, jButtonOnlineHelp});

        // pack sizes the dialog from the preferred sizes, including the 321-pixel preferred width
        // of the name field.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    private void jButtonAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAddActionPerformed
        // Only this button runs addScript; no key listener on the name field starts it.
        addScript();
    }//GEN-LAST:event_jButtonAddActionPerformed

    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
        showHelp();
    }//GEN-LAST:event_jButtonOnlineHelpActionPerformed

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JCheckBox jCheckBoxDirectory;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JTextField jTextFieldName;
    // End of variables declaration//GEN-END:variables
    private ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
    private Project project=null;
    private String partName;
}
