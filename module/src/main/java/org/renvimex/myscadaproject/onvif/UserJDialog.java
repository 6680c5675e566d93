/*
 * Modal login prompt for a camera, built from generated layout code. The constructor creates the
 * three buttons through CustomButton before initComponents, which only sets their icons, texts and
 * listeners. OK copies the typed values into the public fields, sets set to true and closes.
 * Cancel and the window's close box only close, so set stays false and user and password keep
 * their defaults of "". The caller reads the three fields after setVisible returns; this relies on
 * the dialog being modal, otherwise setVisible returns at once.
 */
package org.renvimex.myscadaproject.onvif;

import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.myscadaproject.buttons.CustomButton;

/**
 * Modal dialog asking for the login of a camera. After setVisible returns, set tells whether OK
 * was pressed, and user and password hold what was typed.
 */
public class UserJDialog extends javax.swing.JDialog {

    /**
     * Only the OK handler sets this to true; a caller must check it before using user or password.
     */
    public boolean set = false;
    public String user = "";
    /**
     * Stored untrimmed, unlike user, so leading or trailing spaces stay part of the password.
     */
    public String password = "";

    public UserJDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // These must exist before initComponents, which uses the three buttons without creating
        // them.
        jButtonCancel = new CustomButton().Cancel();
        jButtonSet = new CustomButton().OK();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();
        initComponents();
        Utility.setEditorIcon(this);
        // Makes Enter in either text field press OK.
        getRootPane().setDefaultButton(jButtonSet);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        jLabelUser = new javax.swing.JLabel();
        jLabelPassword = new javax.swing.JLabel();
        jTextFieldUser = new javax.swing.JTextField();
        jPasswordField = new javax.swing.JPasswordField();

        // Closing with the title bar does what Cancel does: the dialog goes away and set stays
        // false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(UserJDialog.class, "UserJDialog.title")); // NOI18N
        // The size comes only from pack at the end of initComponents.
        setResizable(false);

        org.openide.awt.Mnemonics.setLocalizedText(jLabelUser, org.openide.util.NbBundle.getMessage(UserJDialog.class, "UserJDialog.jLabelUser.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelPassword, org.openide.util.NbBundle.getMessage(UserJDialog.class, "UserJDialog.jLabelPassword.text")); // NOI18N
        // Twenty columns gives both fields their preferred width, which the horizontal layout uses
        // for the field column.
        jTextFieldUser.setColumns(20);
        jPasswordField.setColumns(20);

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(UserJDialog.class, "UserJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });
        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(UserJDialog.class, "UserJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Only the user name is trimmed; the field's text is read when OK is pressed, not
                // while typing.
                user = jTextFieldUser.getText().trim();
                // getPassword returns a char array, which becomes a String here for the public
                // field.
                password = new String(jPasswordField.getPassword());
                // Set before dispose, so the value is in place when a modal setVisible returns to
                // the caller.
                set = true;
                dispose();
            }
        });
        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(UserJDialog.class, "UserJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(UserJDialog.class, "UserJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Opens the help page for the fixed key given here; the dialog stays open.
                openHelp.openHelp("123");
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally: one column of labels and one of fields side by side. Beneath them, the
        // help button is held at 30 wide on the left, and a stretchable gap pushes OK and Cancel
        // to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelUser)
                            .addComponent(jLabelPassword))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jTextFieldUser)
                            .addComponent(jPasswordField)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 80, Short.MAX_VALUE)
                        .addComponent(jButtonSet)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonCancel)))
                .addContainerGap())
        );
        // OK and Cancel get the same width, that of the wider of the two.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonSet});
        // Vertically: the user row and the password row, each aligned on the text baseline, then
        // an 18-pixel gap above the row of buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelUser)
                    .addComponent(jTextFieldUser, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelPassword)
                    .addComponent(jPasswordField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonOnlineHelp)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonSet)
                        .addComponent(jButtonCancel)))
                .addContainerGap())
        );
        // All three buttons get the same height, so the narrow help button lines up with OK and
        // Cancel.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonOnlineHelp, jButtonSet});
        // Sizes the dialog to the layout's preferred size; it stays that size because resizing is
        // off.
        pack();
    }

    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JLabel jLabelPassword;
    private javax.swing.JLabel jLabelUser;
    private javax.swing.JPasswordField jPasswordField;
    private javax.swing.JTextField jTextFieldUser;
}
