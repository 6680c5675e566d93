/*
 * A small dialog that takes a name and creates a new aggregate together with a hidden script
 * datalog of the same name. Both OK and Enter in the name field lead to createAggregate. It
 * rejects or cleans names with forbidden characters, stops on an empty name, and refuses a name
 * already used by any datalog, ignoring case. On success it registers both objects with the
 * project, selects the new tree node, and opens the aggregate's editor window after the dialog has
 * been disposed.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.event.KeyEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.scriptDialogs.AggregateDatalogTopComponent;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;

/**
 * The project is stored after initComponents, and only createAggregate uses it.
 */
public class AddAggregateJDialog extends javax.swing.JDialog {

    /**
     * Creates new form AddAggregateJDialog
     */
    public AddAggregateJDialog(java.awt.Frame parent, boolean modal, Project project) {
        super(parent, modal);
        initComponents();
        this.project = project;
        Utility.setEditorIcon(this);

    }

    /**
     * Validation runs in this order: forbidden characters, then empty, then duplicate. Each check
     * either returns early with the dialog left open and the field focused, or, for an empty name,
     * closes the dialog. Only a name that passes all three creates anything.
     */
    private void createAggregate() {

        // The text is used exactly as typed; it is not trimmed.
        String name = this.jTextFieldName.getText();
        // Matches any string made only of allowed characters, including the empty string, which
        // then falls through to the empty check below.
        if (!name.matches("^[^,;:@#\\$%\\^\\&\\*=\\+<>\\?\\\\/|]*$")) {
            int msg = new OptionPaneDialogs().ConfirmDialog(this,
                    String.format(bundle.getString("DATALOG-NAME-S-CONTAINS-BAD-CHARACTER-S"), name, ",;:@#$%^&*=+<>?\\/|"),
                    bundle.getString("AddAggregateJDialog.title"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new OptionPaneDialogs().getIcon("info100"));
            // A yes answer means the user accepted cleanup. Every run of forbidden characters is
            // then removed, for example "a#b/c" becomes "abc". The name is not re-checked for the
            // characters afterwards, only for being empty or a duplicate.
            if (msg == JOptionPane.YES_OPTION) {
                name = name.replaceAll("[,|;|:|@|#|\\$|%|\\^|\\&|\\*|=|\\+|<|>|\\?|\\\\|/|\\|]+", "");
            } else {
                // Any answer other than yes keeps the dialog open so the user can edit the name.
                this.jTextFieldName.requestFocus();
                return;
            }
        }

        // An empty name can also come from the cleanup above; for example "#/" becomes "". Unlike
        // the other failures, this one closes the dialog after the message.
        if (name.isEmpty()) {
            new OptionPaneDialogs().MessageDialog(this,
                    bundle.getString("YOU-MUST-FILL-THE-NAME"),
                    bundle.getString("DATALOG-NOT-ADDED"), JOptionPane.INFORMATION_MESSAGE,
                    new OptionPaneDialogs().getIcon("bad100"));
            this.dispose();
            return;
        }

        // Check if we have such name among datalogs
        for (ProjectData.datalog ds1 : (List<ProjectData.datalog>) (List) this.project.getData().datalogs.datalogs) {
            // Compared against every existing datalog, ignoring case, so "Sum" clashes with "sum".
            // A cleaned name is not written back to the field, so after this message the field
            // still shows the uncleaned text.
            if (name.equalsIgnoreCase(ds1.name)) {
                new OptionPaneDialogs().MessageDialog(this,
                        String.format(bundle.getString("DATALOG-WITH-NAME-S-EXISTS-YOU-MUST-RENAME-TO-DIFFERENT-NAME"), name),
                        bundle.getString("DATALOG-NOT-ADDED"), JOptionPane.INFORMATION_MESSAGE,
                        new OptionPaneDialogs().getIcon("bad100"));
                this.jTextFieldName.requestFocus();
                return;
            }
        }

        org.renvimex.myscadaproject.Utility ut = new org.renvimex.myscadaproject.Utility();
        // Takes the id from the project's getEmptyMaxID and the name that passed validation.
        ProjectData.datalog dlg = new ProjectData.datalog(Boolean.FALSE, this.project.getData().datalogs.getEmptyMaxID(), name);
        // Marks the datalog as script-driven and hidden, and gives it the connection value
        // "script".
        dlg.connection = "script";
        dlg.scriptDatalog = true;
        dlg.hideDatalog = true;
        // The aggregate and its datalog share the same name, and both are handed to
        // addAggregateDatalog together.
        ProjectData.aggregate aggregate = new ProjectData.aggregate(name);
        ut.addAggregateDatalog(this.project, aggregate, dlg);
        // Runs once the datalog has been added, and looks the datalog up by the same name.
        new org.renvimex.datamodule.Utility().setDefSizeDatalogAdd(this.project, name);
        ut.selectNode(this.project, "Aggregate", name, null, null, ProjectData.TypeProject);
        // The Runnable can only capture an effectively final local, and name may have been
        // reassigned by the cleanup, so its value is copied here.
        final String finalName = name;
        // invokeLater queues the window opening on the event thread, so it runs after this handler
        // has finished and the dialog below has been disposed.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {

                AggregateDatalogTopComponent ptc = new AggregateDatalogTopComponent(project, finalName);
                // This local ut shadows the outer one and is a different Utility class, the one
                // from the script dialogs package.
                org.renvimex.editor.svgeditor.scriptDialogs.Utility ut = new org.renvimex.editor.svgeditor.scriptDialogs.Utility();
                ptc.setName(ut.getAggregateDatalogTitle(project, finalName));
                ptc.open();
                ptc.requestActive();

            }
        });
        // Closes the dialog on success; the editor window opens afterwards from the queued task.
        this.dispose();
    }

    /**
     * OK goes through here, while Enter in the name field calls createAggregate directly; both
     * paths reach the same code.
     */
    private void confirm() {
        createAggregate();
    }

    /**
     * Passes this dialog's fixed help topic key to openHelp.
     */
    private static void showOnlineHelp() {
        openHelp.openHelp("85");
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is always regenerated by the
     * Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jButtonCancel = new CustomButton().Cancel();
        jButtonOK = new CustomButton().OK();
        jLabel1 = new javax.swing.JLabel();
        jTextFieldName = new javax.swing.JTextField();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        // Closing the window disposes the dialog without creating anything, the same as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(AddAggregateJDialog.class, "AddAggregateJDialog.title")); // NOI18N

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(AddAggregateJDialog.class, "AddAggregateJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOK, org.openide.util.NbBundle.getMessage(AddAggregateJDialog.class, "AddAggregateJDialog.jButtonOK.text")); // NOI18N
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(AddAggregateJDialog.class, "AddAggregateJDialog.jLabel1.text")); // NOI18N

        // The field starts with the text from the bundle.
        jTextFieldName.setText(org.openide.util.NbBundle.getMessage(AddAggregateJDialog.class, "AddAggregateJDialog.jTextFieldName.text")); // NOI18N
        jTextFieldName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldNameKeyReleased(evt);
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(AddAggregateJDialog.class, "AddAggregateJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(AddAggregateJDialog.class, "AddAggregateJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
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
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonOK)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonCancel))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(0, 345, Short.MAX_VALUE))
                    .addComponent(jTextFieldName))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonOK});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(11, 11, 11)
                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 16, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jTextFieldName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 14, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonCancel)
                        .addComponent(jButtonOK))
                    .addComponent(jButtonOnlineHelp))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonOK, jButtonOnlineHelp});

        // Sizes the dialog to its laid-out contents.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        this.dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOKActionPerformed

        confirm();
    }//GEN-LAST:event_jButtonOKActionPerformed

    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
        showOnlineHelp();
    }//GEN-LAST:event_jButtonOnlineHelpActionPerformed

    /**
     * Only Enter acts. Because the listener reacts on key release, holding the key down does not
     * repeat the create.
     */
    private void jTextFieldNameKeyReleased(KeyEvent evt) {//GEN-FIRST:event_jTextFieldNameKeyReleased

        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                createAggregate();
                break;
            default:
                break;
        }
    }//GEN-LAST:event_jTextFieldNameKeyReleased

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JTextField jTextFieldName;
    // End of variables declaration//GEN-END:variables
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
    /**
     * Assigned in the constructor after initComponents, and read in createAggregate and its queued
     * task.
     */
    final Project project;
}
