/*
 * Builds a dialog that adds a named recipe to the project's recipe list. addRecipe runs from the
 * Add button or on releasing Enter in the name field. It trims and cleans the name and offers to
 * strip forbidden characters. It then rejects an empty name, a name already used by a recipe
 * (ignoring case), and a name whose "_changes" or "_edits" form matches an existing datalog. On
 * success it adds and writes the recipe, shows and selects it under Recipes, queues it to open,
 * and disposes the dialog.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;

public class AddRecipeDialog extends javax.swing.JDialog {

    /**
     * Creates new form AddRecipeDialog
     */
    public AddRecipeDialog(java.awt.Frame parent, boolean modal, Project project) {
        super(parent, modal);
        initComponents();
        // project is final and set after initComponents, which does not read it.
        this.project = project;
        Utility.setEditorIcon(this);
    }

    /**
     * Add new recipe
     */
    private void addRecipe() {
        org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
        // The text is trimmed before removeDoubleSpace, so leading and trailing blanks never reach
        // the checks.
        String name = u.removeDoubleSpace(jTextFieldName.getText().trim());
        // The pattern accepts only strings with none of , ; : @ # $ % ^ & * = + < > ? \ / |, so
        // "Mix/A" fails and "Mix A" passes.
        if (!name.matches("^[^,;:@#\\$%\\^\\&\\*=\\+<>\\?\\\\/|]*$")) {// NOI18N
            int m = new OptionPaneDialogs().ConfirmDialog(this, String.format(bundle.getString("RECIPE-NAME-S-CONTAINS-BAD-CHARACTER-S"), name, ",;:@#$%^&*=+<>?\\/|"), bundle.getString("AddRecipeDialog.title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new OptionPaneDialogs().getIcon("info100"));
            // YES_OPTION and OK_OPTION share the value 0 in JOptionPane, so answering Yes takes
            // this branch.
            if (m == JOptionPane.OK_OPTION) {
                // Runs of forbidden characters are removed, so "Mix/A" becomes "MixA" and "a<>b"
                // becomes "ab"; a name made only of such characters, such as "///", becomes empty
                // and is caught below.
                name=name.replaceAll("[,|;|:|@|#|\\$|%|\\^|\\&|\\*|=|\\+|<|>|\\?|\\\\|/|\\|]+","");
            }
            else{
                // Answering No leaves the name unchanged and the dialog open for editing.
                jTextFieldName.requestFocus();
                return;
            }
         }
            // An empty name shows an error and keeps the dialog open; nothing is added.
            if (name.isEmpty()) {
                new OptionPaneDialogs().MessageDialog(this, bundle.getString("RECIPE-HAS-EMPTY-NAME"), bundle.getString("ADD-RECIPE-ERROR"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
            } else {
                boolean found = false;
                for (ProjectData.recipe r : project.getData().recipes) {
                    // Case is ignored, so "batch" collides with an existing "Batch".
                    if (r.name.equalsIgnoreCase(name)) {
                        found = true;
                        new OptionPaneDialogs().MessageDialog(this, String.format(bundle.getString("RECIPE-WITH-NAME-S-ALREADY-EXISTS"), name), bundle.getString("ADD-RECIPE-ERROR"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
                        // The loop stops at the first match, so only one message is shown.
                        break;
                    }
                }
                if (!found) {
                    // Datalogs are checked only when no recipe matched; recipe "Batch" is refused
                    // if a datalog is named "batch_changes" or "Batch_Edits".
                    for (ProjectData.datalog d : project.getData().datalogs.datalogs) {
                        if ((name + "_changes").equalsIgnoreCase(d.name) || (name + "_edits").equalsIgnoreCase(d.name)) {
                            found = true;
                            new OptionPaneDialogs().MessageDialog(this, String.format(bundle.getString("DATALOG-WITH-NAME-S-EXISTS-YOU-MUST-RENAME-TO-DIFFERENT-NAME"), name), bundle.getString("ADD-RECIPE-ERROR"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
                            jTextFieldName.requestFocus();
                            break;
                        }
                    }
                }
                if (!found) {
                    // The recipe goes into the in-memory list before writeRecipes so the write
                    // includes it.
                    project.getData().recipes.add(new ProjectData.recipe(name));
                    project.getData().writeRecipes();
                    u = new org.renvimex.myscadaproject.Utility();
                    // The Recipes element is shown first so that the node selected next is
                    // visible.
                    u.showElement(project, "Recipes");
                    u.selectNode(project, "Recipes", name, null, null, ProjectData.TypeProject);
                    // name was reassigned by the character-stripping step and so is not
                    // effectively final; the Runnable needs this final copy.
                    final String fname = name;
                    // The recipe opens on a later event-dispatch turn, after dispose below has
                    // run.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
                            u.openRecipe(project, fname);
                        }
                    });
                    // Dispose is reached only when the recipe was added; every rejection leaves
                    // the dialog open.
                    dispose();
                }
            }
        
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jButtonClose = new CustomButton().Cancel();
        jButtonOnlineHelp =new CustomButton().OnlineHelp();
        jButtonAdd = new CustomButton().Add();
        jLabel1 = new javax.swing.JLabel();
        jTextFieldName = new javax.swing.JTextField();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(AddRecipeDialog.class, "AddRecipeDialog.title")); // NOI18N
        // The dialog cannot be resized, so it keeps its packed layout.
        setResizable(false);

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(AddRecipeDialog.class, "AddRecipeDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(AddRecipeDialog.class, "AddRecipeDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(AddRecipeDialog.class, "AddRecipeDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Add-icon.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(AddRecipeDialog.class, "AddRecipeDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(AddRecipeDialog.class, "AddRecipeDialog.jLabel1.text")); // NOI18N

        jTextFieldName.setText(org.openide.util.NbBundle.getMessage(AddRecipeDialog.class, "AddRecipeDialog.jTextFieldName.text")); // NOI18N
        // Key release events are forwarded so Enter can submit without the Add button.
        jTextFieldName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldNameKeyReleased(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 258, Short.MAX_VALUE)
                        .addComponent(jButtonAdd)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonClose))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jTextFieldName))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonAdd, jButtonClose});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jTextFieldName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 16, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonOnlineHelp)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonClose)
                        .addComponent(jButtonAdd)))
                .addContainerGap())
        );

        // All three buttons are linked to the same height; Add and Close also share one width.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonAdd, jButtonClose, jButtonOnlineHelp});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Add button is clicked
     * @param evt
     */
    private void jButtonAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAddActionPerformed
        addRecipe();
    }//GEN-LAST:event_jButtonAddActionPerformed

    /**
     * Close button is clicked
     * @param evt
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    /**
     * online help is clicked
     * @param evt
     */
    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
        showHelp();
    }//GEN-LAST:event_jButtonOnlineHelpActionPerformed

/**
     * Display online help
     */
    private static void showHelp() {
        // Opens help topic "208" through openHelp; the Online Help button is its only caller here.
        openHelp.openHelp("208");
    }

    private void jTextFieldNameKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextFieldNameKeyReleased
        // This fires on key release, so holding Enter runs addRecipe once per release, not once
        // per key repeat.
        if (evt.getKeyCode()==KeyEvent.VK_ENTER) addRecipe();
    }//GEN-LAST:event_jTextFieldNameKeyReleased
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JTextField jTextFieldName;
    // End of variables declaration//GEN-END:variables
    private final Project project;
    /**
     * Each key read in addRecipe must exist in this dialogs Bundle, or getString throws
     * MissingResourceException.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
}
