/*
 * Asks for a name for a custom look and turns it into the absolute path of a .css file in the
 * custom look folder; the caller reads that path from path once the modal dialog returns. The Set
 * handler checks the name, strips a typed ".css" ending, creates the folder when it is missing and
 * asks before replacing an existing file. Only when every step passes does it fill path and
 * dispose. Cancel clears path and closing the window leaves it as it was, so an empty path means
 * nothing is to be saved.
 */
package org.renvimex.myscadaproject.css;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;

/**
 * Modal dialog that asks for the name of a custom look. On Set, path holds the file of that look
 * (the name plus ".css" in the custom look folder of the designer); it stays empty on Cancel or
 * when the window is closed. An existing look of that name is overwritten only after confirmation.
 */
public class SaveCustomJDialog extends javax.swing.JDialog {

    /**
     * Message texts for the checks in the Set handler, read from the same package bundle that the
     * NbBundle calls in initComponents use.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/css/Bundle");
    /**
     * The chosen .css file, or "" when nothing is to be saved.
     */
    public String path = "";

    /**
     * The three buttons are created here, before initComponents, because initComponents only sets
     * their icon, text and listener and would fail on a null button. Making Set the default button
     * lets Enter in the name field run the same checks as a click.
     */
    public SaveCustomJDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        jButtonCancel = new CustomButton().Cancel();
        jButtonSet = new CustomButton().Set();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();
        initComponents();
        Utility.setEditorIcon(this);
        getRootPane().setDefaultButton(jButtonSet);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        jLabelName = new javax.swing.JLabel();
        jTextFieldName = new javax.swing.JTextField();

        // Closing the window only disposes it and leaves path untouched, so the caller still sees
        // "" as long as Set never succeeded.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(SaveCustomJDialog.class, "SaveCustomJDialog.title")); // NOI18N
        setResizable(false);

        org.openide.awt.Mnemonics.setLocalizedText(jLabelName, org.openide.util.NbBundle.getMessage(SaveCustomJDialog.class, "SaveCustomJDialog.jLabelName.text")); // NOI18N
        // The 24 columns set the preferred width of the field and, through pack, the width of the
        // dialog.
        jTextFieldName.setColumns(24);

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(SaveCustomJDialog.class, "SaveCustomJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Clearing path before disposing makes Cancel mean "nothing to save" even if path,
                // being public, held a value before.
                path = "";
                dispose();
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(SaveCustomJDialog.class, "SaveCustomJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(SaveCustomJDialog.class, "SaveCustomJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(SaveCustomJDialog.class, "SaveCustomJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Opens the help page with the fixed id passed to openHelp; the dialog stays open.
                openHelp.openHelp("76");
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
                        .addComponent(jLabelName)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextFieldName))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 120, Short.MAX_VALUE)
                        .addComponent(jButtonSet)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonCancel)))
                .addContainerGap())
        );
        // Set and Cancel share one width, and the vertical link below gives all three buttons one
        // height, so the help button with its fixed width of 30 lines up with the other two.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonSet});
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelName)
                    .addComponent(jTextFieldName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonOnlineHelp)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonSet)
                        .addComponent(jButtonCancel)))
                .addContainerGap())
        );
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonOnlineHelp, jButtonSet});
        pack();
    }

    /**
     * Checks the name (not empty, no characters that a file name cannot hold), asks before
     * replacing an existing look, and sets path.
     */
    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {
        // Surrounding spaces are dropped, so a name made only of blanks counts as empty.
        String name = jTextFieldName.getText().trim();
        if (name.isEmpty()) {
            new OptionPaneDialogs().MessageDialog(this, bundle.getString("SAVE-CUSTOM-EMPTY"),
                    bundle.getString("SaveCustomJDialog.title"), JOptionPane.INFORMATION_MESSAGE,
                    new OptionPaneDialogs().getIcon("bad100"));
            jTextFieldName.requestFocus();
            return;
        }
        // The pattern accepts a name only if none of its characters is one of , ; : @ # $ % ^ & *
        // = + < > ? \ / | or a double quote. For example, "Dark:Blue" is refused because of the
        // colon, and the message shows both the name and that list. Focus returns to the field so
        // the user can correct the name.
        if (!name.matches("^[^,;:@#\\$%\\^\\&\\*=\\+<>\\?\\\\/|\"]*$")) {
            new OptionPaneDialogs().MessageDialog(this,
                    String.format(bundle.getString("SAVE-CUSTOM-BAD-NAME"), name, ",;:@#$%^&*=+<>?\\/|\""),
                    bundle.getString("SaveCustomJDialog.title"), JOptionPane.INFORMATION_MESSAGE,
                    new OptionPaneDialogs().getIcon("bad100"));
            jTextFieldName.requestFocus();
            return;
        }
        // An ending of any case is removed, so "Dark.CSS" becomes "Dark" and the file is Dark.css
        // rather than Dark.CSS.css.
        if (name.toLowerCase().endsWith(".css")) {
            name = name.substring(0, name.length() - 4);
        }
        File dir = new File(data.getCustomLookDir());
        // The folder is created when it is missing, so the path built below points into an
        // existing folder.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name + ".css");
        // Any answer other than Yes, including closing the confirmation, returns with the dialog
        // still open and path unchanged, so the user can type another name.
        if (file.exists()) {
            int n = new OptionPaneDialogs().ConfirmDialog(this,
                    String.format(bundle.getString("SAVE-CUSTOM-EXISTS"), name),
                    bundle.getString("SaveCustomJDialog.title"), JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null);
            if (n != JOptionPane.YES_OPTION) {
                return;
            }
        }
        // Only here is path filled; dispose then ends the modal wait of the caller, which reads
        // this value.
        path = file.getAbsolutePath();
        dispose();
    }

    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JLabel jLabelName;
    private javax.swing.JTextField jTextFieldName;
}
