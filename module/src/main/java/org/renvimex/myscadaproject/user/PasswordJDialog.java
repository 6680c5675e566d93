/*
 * A dialog that shows one user's name from the project's user list and lets the operator type a
 * new password for that user. Pressing Set copies the typed text, with line breaks removed, into
 * the public field psw, sets the public flag set to true and disposes the dialog. Cancel and the
 * window's close box only dispose it, so set stays false and psw stays empty. The two public
 * fields are the dialog's only output.
 */
package org.renvimex.myscadaproject.user;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class PasswordJDialog extends javax.swing.JDialog {
    /**
     * Read only in the constructor, to look up the user whose name is shown.
     */
    private final Project project;
    private final int row;
    /**
     * Stays empty unless Set is pressed.
     */
    public String psw = "";
    /**
     * True only after Set is pressed, so a false value means the dialog was cancelled or closed.
     */
    public boolean set = false;

    private JButton jButtonCancel;
    private JButton jButtonOnlineHelp;
    private JButton jButtonSet;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabelUser;
    private JTextField jTextFieldPassword;

    /**
     * initComponents must run first, because jLabelUser is null until it does. If row is not below
     * the number of users, the label keeps its text from the resource bundle.
     */
    public PasswordJDialog(java.awt.Frame parent, boolean modal, Project project, int row) {
        super(parent, modal);
        initComponents();
        this.project = project;
        this.row = row;
        if (row < project.getData().users.size()) {
            jLabelUser.setText(project.getData().users.get(row).name);
        }
    }

    /**
     * Builds the widgets, wires the button listeners and lays out the dialog; the constructor
     * calls it once.
     */
    private void initComponents() {
        this.jButtonCancel = new JButton();
        this.jButtonSet = new JButton();
        this.jLabel1 = new JLabel();
        this.jLabel2 = new JLabel();
        this.jTextFieldPassword = new JTextField();
        this.jLabelUser = new JLabel();
        this.jButtonOnlineHelp = new JButton();

        // Closing from the title bar disposes without touching psw or set, the same as Cancel.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(PasswordJDialog.class, "PasswordJDialog.title")); // NOI18N
        setResizable(false);

        this.jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
        Mnemonics.setLocalizedText(this.jButtonCancel, NbBundle.getMessage(PasswordJDialog.class, "PasswordJDialog.jButtonCancel.text")); // NOI18N
        this.jButtonCancel.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent evt) {
                // Leaves psw and set unchanged.
                dispose();
            }
        });
        this.jButtonSet.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/OK.png"))); // NOI18N
        Mnemonics.setLocalizedText(this.jButtonSet, NbBundle.getMessage(PasswordJDialog.class, "PasswordJDialog.jButtonSet.text")); // NOI18N
        this.jButtonSet.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent evt) {
                // Removes every LF and CR, wherever it appears; for example, "ab\r\ncd" is stored
                // as "abcd".
                psw = jTextFieldPassword.getText().replace("\n", "").replace("\r", "");
                set = true;
                dispose();
            }
        });
        Mnemonics.setLocalizedText(this.jLabel1, NbBundle.getMessage(PasswordJDialog.class, "PasswordJDialog.jLabel1.text")); // NOI18N

        Mnemonics.setLocalizedText(this.jLabel2, NbBundle.getMessage(PasswordJDialog.class, "PasswordJDialog.jLabel2.text")); // NOI18N

        // The field starts with the bundle's text, so pressing Set without editing returns that
        // text as the password.
        this.jTextFieldPassword.setText(NbBundle.getMessage(PasswordJDialog.class, "PasswordJDialog.jTextFieldPassword.text")); // NOI18N

        Mnemonics.setLocalizedText(this.jLabelUser, NbBundle.getMessage(PasswordJDialog.class, "PasswordJDialog.jLabelUser.text")); // NOI18N

      this.jButtonOnlineHelp
              .setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png")));
      Mnemonics.setLocalizedText(this.jButtonOnlineHelp, NbBundle.getMessage(PasswordJDialog.class, "PasswordJDialog.jButtonOnlineHelp.text")); // NOI18N
      this.jButtonOnlineHelp.setToolTipText(NbBundle.getMessage(PasswordJDialog.class, "PasswordJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
      this.jButtonOnlineHelp.setFocusPainted(false);
      this.jButtonOnlineHelp.addActionListener(new ActionListener() {
        @Override
        public final void actionPerformed(ActionEvent evt) {
          // Passes the help topic id through exactly as written.
          openHelp.openHelp("137");
        }
      });

    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);

    // Three rows share a leading edge: the password label and field, the user labels, and the
    // buttons. The gap after jLabelUser (0 to 179 to 32767) sets the dialog's preferred width. The
    // stretchable gap before Set pushes the buttons to the right. The help button is fixed at 30
    // pixels wide, since -2 means preferred size.
    layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup().addComponent(this.jLabel2).addGap(18, 18, 18).addComponent(this.jTextFieldPassword))
                    .addGroup(layout.createSequentialGroup().addComponent(this.jLabel1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jLabelUser).addGap(0, 179, 32767))
                    .addGroup(layout.createSequentialGroup().addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 32767).addComponent(this.jButtonSet).addGap(18, 18, 18).addComponent(this.jButtonOnlineHelp, -2, 30, -2).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jButtonCancel)))
                    .addContainerGap()));

    // Axis 0 is horizontal, so Set and Cancel get the same width.
    layout.linkSize(0, new Component[] { this.jButtonCancel, this.jButtonSet });

    // The labels and field are stacked above Set. Cancel and help sit in a parallel group whose
    // zero-minimum stretch gap pulls them to the bottom, level with Set.
    layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel1).addComponent(this.jLabelUser)).addGap(18, 18, 18).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel2).addComponent(this.jTextFieldPassword, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 17, 32767).addComponent(this.jButtonSet)).addGroup(layout.createSequentialGroup().addGap(0, 0, 32767).addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(this.jButtonCancel).addComponent(this.jButtonOnlineHelp)))).addContainerGap()));

    // Axis 1 is vertical, so all three buttons get the same height.
    layout.linkSize(1, new Component[] { this.jButtonCancel, this.jButtonOnlineHelp, this.jButtonSet });

    // Sizes the dialog to its preferred layout; because it is not resizable, that size stays
    // fixed.
    pack();
    }
}
