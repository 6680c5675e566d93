/*
 * Edits the lock-key binding of one named obrazovka entry in a project's data: a key code plus
 * Shift, Ctrl, Alt and Cmd flags. The constructor copies the stored entry into a private working
 * copy, screen. The checkboxes, the clickable Win and Mac labels, Clear, and Register (which
 * captures a key in a modal PressKeyJDialog) change only that copy, and loadKeyFields redraws the
 * widgets whenever the whole key is replaced. Set looks the entry up again by name, copies the
 * working copy back, calls writeSVG on the project data and disposes. Close or the window's close
 * button disposes and drops the edits.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.help.openHelp;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Each instance edits one entry chosen by name. The entry is found with obrazovkyIndex(name) both
 * when loading and in Set, and the index is not cached, so the index returned at Set time decides
 * which entry receives the copy.
 */
public class LockKeyJDialog extends javax.swing.JDialog {

    /**
     * The lookup key passed to obrazovkyIndex, kept only so that Set can find the entry again.
     */
    private String name;
    /**
     * Source of the entry at construction and destination of the edits in Set.
     */
    private Project project;

    /** Creates the dialog for editing the lock key of the named screen. */
    public LockKeyJDialog(java.awt.Frame parent, boolean modal, org.renvimex.datamodule.project.Project project, String name) {
        // When modal is true, the caller's setVisible(true) blocks until one of the handlers
        // below, or the close button, disposes the dialog.
        super(parent, modal);
        // Must run before loadKeyFields, because it creates the labels, text field and checkboxes
        // that loadKeyFields writes. The screen field initializer has already run before this
        // body, so screen is never null here.
        initComponents();
        this.project = project;
        this.name = name;
        org.renvimex.datamodule.Utility.setEditorIcon(this);

        // A negative index means no entry matched. screen then keeps its default-constructed
        // values, and the dialog opens showing those.
        int i = project.getData().obrazovkyIndex(name);
        if (i >= 0) {
            // A null slot in the list is skipped the same way as a missing name.
            ProjectData.obrazovka o = project.getData().obrazovky.get(i);
            if (o != null)
                screen.copy(o);
        }
        
        // Replaces the placeholder texts that initComponents loaded from the bundle with the
        // working copy's key and flags.
        loadKeyFields();
            
        // Positioning is queued instead of done inline, so it runs after the constructor returns
        // and after any placement the caller makes while handling the same event.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // Returns null when no window is registered under that id, and the dialog then
                // stays wherever it was placed.
                TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");  //NOI18N
                if (tc != null) {
                    setLocationRelativeTo(tc.getRootPane());
                }
            }
        });

    }

    /**
     * Pushes the working copy into the widgets: the numeric key code into the label, its AWT key
     * name into the read-only text field, and each flag into its checkbox. Called after every
     * change to the whole key: construction, Clear and Register.
     */
    private void loadKeyFields() {
        int mainKey = 0;
        // Any parse failure leaves the code at 0. For example, a key of "abc" or null shows as
        // code 0, the same as after Clear.
        try {
            // screen.key is a decimal string. For example, "65" parses to 65, which
            // KeyEvent.getKeyText renders as "A".
            mainKey = Integer.parseInt(screen.key);
        } catch (Exception ex) {}
        
        // The KeyCode entry is used as a String.format pattern with the int code as its only
        // argument.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle"); //NOI18N
        jLabelKey.setText(String.format(bundle.getString("KeyCode"), mainKey));
        jTextFieldKey.setText(KeyEvent.getKeyText(mainKey));
        
        // setSelected does not fire ActionEvents, so these calls do not run the checkbox handlers
        // or write back into screen.
        jCheckBoxShift.setSelected(screen.keyShift);
        jCheckBoxCtrl.setSelected(screen.keyCtrl);
        jCheckBoxAlt.setSelected(screen.keyAlt);
        jCheckBoxCmd.setSelected(screen.keyCmd);
    }

    /**
     * Syncs keyCmd from its checkbox. With modify true it also inverts the value and pushes it
     * back into the checkbox, so a click on either Cmd label acts like a click on the checkbox
     * itself.
     */
    private void updateCmdKey(boolean modify) {
        
        // The checkbox is the source of truth before any inversion, so the label path and the
        // checkbox path start from the same state.
        screen.keyCmd = jCheckBoxCmd.isSelected();
        if (modify) {
            // Example: the checkbox is unchecked and the Win label is clicked; keyCmd is read as
            // false, flipped to true, and the checkbox becomes checked.
            screen.keyCmd = !screen.keyCmd;
            jCheckBoxCmd.setSelected(screen.keyCmd);
        }
        
    }

    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jButtonClose = new org.renvimex.myscadaproject.buttons.CustomButton().Cancel();
        jButtonSet = new org.renvimex.myscadaproject.buttons.CustomButton().Set();
        jTextFieldKey = new javax.swing.JTextField();
        jLabelKey = new javax.swing.JLabel();
        jCheckBoxShift = new javax.swing.JCheckBox();
        jCheckBoxCtrl = new javax.swing.JCheckBox();
        jCheckBoxAlt = new javax.swing.JCheckBox();
        jCheckBoxCmd = new javax.swing.JCheckBox();
        jLabelCmdWin = new org.renvimex.myscadaproject.buttons.CustomLabel("winkey16");
        jLabelCmdMac = new org.renvimex.myscadaproject.buttons.CustomLabel("mackey16");
        jButtonRegister = new org.renvimex.myscadaproject.buttons.CustomButton("key");
        jButtonClear = new org.renvimex.myscadaproject.buttons.CustomButton("clsall");
        jButtonOnlineHelp = new org.renvimex.myscadaproject.buttons.CustomButton().OnlineHelp();

        // Closing the window disposes it without touching the project, the same as the Close
        // button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.title")); // NOI18N

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.setFocusPainted(false);
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.setFocusPainted(false);
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        // The key can't be typed here; only Register and Clear change it, and both refresh this
        // field through loadKeyFields.
        jTextFieldKey.setEditable(false);
        // Style 1 is Font.BOLD; the label below uses 0, Font.PLAIN.
        jTextFieldKey.setFont(new java.awt.Font("SansSerif", 1, 12)); // NOI18N
        jTextFieldKey.setText(org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jTextFieldKey.text")); // NOI18N

        jLabelKey.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelKey, org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jLabelKey.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxShift, org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jCheckBoxShift.text")); // NOI18N
        jCheckBoxShift.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxShiftActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxCtrl, org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jCheckBoxCtrl.text")); // NOI18N
        jCheckBoxCtrl.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxCtrlActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxAlt, org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jCheckBoxAlt.text")); // NOI18N
        jCheckBoxAlt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxAltActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxCmd, org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jCheckBoxCmd.text")); // NOI18N
        jCheckBoxCmd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxCmdActionPerformed(evt);
            }
        });

        jLabelCmdWin.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/winkey16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelCmdWin, org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jLabelCmdWin.text")); // NOI18N
        jLabelCmdWin.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelCmdWinMouseClicked(evt);
            }
        });

        jLabelCmdMac.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/mackey16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelCmdMac, org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jLabelCmdMac.text")); // NOI18N
        jLabelCmdMac.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelCmdMacMouseClicked(evt);
            }
        });

        jButtonRegister.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/key.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonRegister, org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jButtonRegister.text")); // NOI18N
        jButtonRegister.setToolTipText(org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jButtonRegister.toolTipText")); // NOI18N
        jButtonRegister.setFocusPainted(false);
        jButtonRegister.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRegisterActionPerformed(evt);
            }
        });

        jButtonClear.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/clsall.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClear, org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jButtonClear.text")); // NOI18N
        jButtonClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonClearActionPerformed(evt);
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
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
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonClear)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonSet)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonClose))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jCheckBoxShift)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jCheckBoxCtrl)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jCheckBoxAlt)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jCheckBoxCmd)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelCmdWin)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelCmdMac))
                            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                .addComponent(jTextFieldKey, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                    .addGap(6, 6, 6)
                                    .addComponent(jLabelKey, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonRegister, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Gives Clear, Set and Close the width of the widest of the three.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonClear, jButtonClose, jButtonSet});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jTextFieldKey, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(jLabelKey, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jButtonRegister, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jCheckBoxShift)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jCheckBoxCtrl)
                        .addComponent(jCheckBoxAlt))
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addComponent(jCheckBoxCmd, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabelCmdWin, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabelCmdMac, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 22, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonSet)
                        .addComponent(jButtonClear))
                    .addComponent(jButtonClose)
                    .addComponent(jButtonOnlineHelp))
                .addContainerGap())
        );

        // Gives the four bottom buttons the height of the tallest one.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonClear, jButtonClose, jButtonOnlineHelp, jButtonSet});

        // Sizes the dialog to the layout's preferred size before the constructor sets any texts.
        // Longer texts set later don't resize the window.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Drops the working copy; the project's entry stays as it was when the dialog opened.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        this.dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    private void jCheckBoxShiftActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxShiftActionPerformed
        // Like the Ctrl and Alt handlers, this writes only to the working copy; nothing reaches
        // the project until Set.
        screen.keyShift = jCheckBoxShift.isSelected();
    }//GEN-LAST:event_jCheckBoxShiftActionPerformed

    private void jCheckBoxCtrlActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxCtrlActionPerformed
        screen.keyCtrl = jCheckBoxCtrl.isSelected();
    }//GEN-LAST:event_jCheckBoxCtrlActionPerformed

    private void jCheckBoxAltActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxAltActionPerformed
        screen.keyAlt = jCheckBoxAlt.isSelected();
    }//GEN-LAST:event_jCheckBoxAltActionPerformed

    private void jCheckBoxCmdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxCmdActionPerformed
        // false because Swing has already toggled the checkbox before this event; inverting again
        // would undo the user's click.
        updateCmdKey(false);
    }//GEN-LAST:event_jCheckBoxCmdActionPerformed

    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSetActionPerformed
        
        // The name is looked up again here rather than reusing the index found in the constructor.
        int i = project.getData().obrazovkyIndex(name);
        if (i >= 0) {
            ProjectData.obrazovka o = project.getData().obrazovky.get(i);
            if (o != null)
                o.copy(screen);
        }
        // Runs whether or not an entry was found and updated.
        project.getData().writeSVG();
        
        // Disposed only after writeSVG returns, so an exception thrown there leaves the dialog
        // open.
        this.dispose();
    }//GEN-LAST:event_jButtonSetActionPerformed

    private void jButtonClearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonClearActionPerformed
        // "0" parses back to code 0 in loadKeyFields, so the label shows 0 and the text field
        // shows getKeyText(0).
        screen.key = "0";
        screen.keyShift = false;
        screen.keyCtrl = false;
        screen.keyAlt = false;
        screen.keyCmd = false;
        // Needed because the fields above were changed directly and the widgets would otherwise
        // still show the old key.
        loadKeyFields();
    }//GEN-LAST:event_jButtonClearActionPerformed

    private void jButtonRegisterActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonRegisterActionPerformed
        // Created modal, so setVisible(true) below blocks until the capture dialog closes, and the
        // reads after it see its final key.
        PressKeyJDialog dialog = new PressKeyJDialog(WindowManager.getDefault().getMainWindow(), true);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        // All five values are taken from dialog.key as it is when the capture dialog closes,
        // replacing the previous key and modifiers together.
        screen.key = dialog.key.key;
        screen.keyShift = dialog.key.shift;
        screen.keyCtrl = dialog.key.ctrl;
        screen.keyAlt = dialog.key.alt;
        screen.keyCmd = dialog.key.cmd;
        // Refreshes the label, text field and all four checkboxes from the captured key.
        loadKeyFields();
    }//GEN-LAST:event_jButtonRegisterActionPerformed

    private void jLabelCmdMacMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelCmdMacMouseClicked
        // Clicking the Mac label flips the Cmd flag and its checkbox, the same as the Win label.
        updateCmdKey(true);
    }//GEN-LAST:event_jLabelCmdMacMouseClicked

    private void jLabelCmdWinMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelCmdWinMouseClicked
        // Same toggle as the Mac label; both labels are just larger click targets for the one Cmd
        // flag.
        updateCmdKey(true);
    }//GEN-LAST:event_jLabelCmdWinMouseClicked

    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
        // The help id is passed unchanged as a string.
        openHelp.openHelp("104");
    }//GEN-LAST:event_jButtonOnlineHelpActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClear;
    /**
     * Dismisses the dialog without saving.
     */
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonRegister;
    /**
     * Writes the working copy back to the project and saves through writeSVG.
     */
    private javax.swing.JButton jButtonSet;
    private javax.swing.JCheckBox jCheckBoxAlt;
    /**
     * Mirrors screen.keyCmd; its handler and both Cmd labels go through updateCmdKey.
     */
    private javax.swing.JCheckBox jCheckBoxCmd;
    private javax.swing.JCheckBox jCheckBoxCtrl;
    private javax.swing.JCheckBox jCheckBoxShift;
    private javax.swing.JLabel jLabelCmdMac;
    private javax.swing.JLabel jLabelCmdWin;
    /**
     * Shows the numeric key code formatted with the KeyCode bundle pattern.
     */
    private javax.swing.JLabel jLabelKey;
    /**
     * Read-only display of the key's AWT name, set only by loadKeyFields.
     */
    private javax.swing.JTextField jTextFieldKey;
    // End of variables declaration//GEN-END:variables

    private ProjectData.obrazovka screen = new ProjectData.obrazovka();
}
