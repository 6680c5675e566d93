/*
 * Modal Swing form that either appends a new user record to a shared ProjectData.user list or
 * rewrites the record at a given index in place. The constructor picks the mode from sel_user: a
 * negative index means add, so the form starts blank and only the Add button is shown; otherwise
 * the form is loaded from the existing record and only the Edit button is shown. Each button
 * handler checks the name (not empty, not reserved, not already used), then calls fillUserFromForm
 * to copy the form into a userOne record, sets isAdd or isEdit, and disposes the dialog. The
 * password is hashed again only if a key was pressed in its field; otherwise the hashes loaded at
 * start are written back. The caller keeps the users reference and reads isAdd/isEdit after the
 * dialog closes to learn whether the list changed.
 */
package org.renvimex.myscadaproject.dialogs;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.Utility;
import org.openide.util.HelpCtx;

public class AddUserDialog extends javax.swing.JDialog implements HelpCtx.Provider
{
    /**
     * Index of the record being edited, or -1 in add mode; the edit handler reads
     * users.users.get(sel), and index 0 gets the admin lock-down when ProjectData.AdminFirstUser
     * is set.
     */
    private int sel = -1;
    /**
     * Shared user container passed in by the caller; add appends to users.users, edit mutates an
     * element of it, and fillUserFromForm asks users.mapID for the record id.
     */
    private ProjectData.user users = null;
    /**
     * md5 hash of the stored password; fillUserFromForm replaces it with the hash of the typed
     * text when pswChanged is set.
     */
    private String psw = "";
    /**
     * True while the password field shows the "***" placeholder for an existing password; the
     * first key press clears the placeholder and resets this flag.
     */
    private boolean isPsw = false;
    /**
     * Set by any key press in the password field, including keys that type nothing; it decides
     * whether fillUserFromForm hashes the field text or restores pswOld and pswApr1Old.
     */
    private boolean pswChanged = false;
    /**
     * Both hashes come from the edited record and are written back unchanged when no key was
     * pressed; in add mode they stay empty, so a user added without touching the field gets empty
     * psw and pswApr1.
     */
    private String pswOld = "";
    private String pswApr1Old = "";
    /**
     * Both flags are set to true just before a successful add or edit disposes the dialog; Cancel
     * and closing the window leave them false.
     */
    public boolean isAdd = false;
    public boolean isEdit = false;

    /** Creates new form AddUserDialog */
    public AddUserDialog(java.awt.Frame parent, boolean modal, int sel_user, ProjectData.user users_user)
    {
        // initComponents must run before any field is filled, because it creates every component
        // the code below writes to.
        super(parent, modal);
        initComponents();
        this.sel = sel_user;
        this.users = users_user;
        this.setFocusable(true);
        try
        {
            // Edit mode: load the record at sel_user into the form.
            if (sel_user >= 0)
            {
                ProjectData.userOne userone = users_user.users.get(sel_user);
                psw = userone.psw;
                pswOld = userone.psw;
                pswApr1Old = userone.pswApr1;
                // An empty hash and the md5 of "" both count as no password, so the field is left
                // blank instead of showing the placeholder.
                isPsw = !psw.isEmpty() && !psw.equals(new Utility().md5(""));
                jTextFieldName.setText(userone.name);
                // The three asterisks stand in for a password that cannot be shown; the keyPressed
                // listener clears them on the first key.
                jPasswordFieldPsw.setText((isPsw) ? "***" : "");
                // Level is stored as a string; a value outside 0..9 is clamped to 0 to fit the
                // spinner model. A non-numeric value throws, and the catch below then skips mail,
                // tel, the check boxes and the title.
                int lev = Integer.parseInt(userone.level);
                if (lev < 0 || lev > 9)
                {
                    lev = 0;
                }
                jSpinnerLevel.setValue(lev);
                jTextFieldMail.setText(userone.mail);
                jTextFieldTel.setText(userone.tel);
                // Rights are stored as "YES"/"NO" strings and compared case-insensitively; any
                // other value leaves the box unchecked.
                jCheckBoxSystem.setSelected(userone.setSystem.equalsIgnoreCase("YES"));
                jCheckBoxNetwork.setSelected(userone.setNetwork.equalsIgnoreCase("YES"));
                jCheckBoxSmsControl.setSelected(userone.smsControl.equalsIgnoreCase("YES"));

                // AdminFirstUser
                if (ProjectData.AdminFirstUser && sel == 0)
                {
                    jTextFieldName.setEditable(false);
                    jSpinnerLevel.setValue(9);
                    jSpinnerLevel.setEnabled(false);
                    jCheckBoxSystem.setSelected(true);
                    jCheckBoxSystem.setEnabled(false);
                    jCheckBoxNetwork.setSelected(true);
                    jCheckBoxNetwork.setEnabled(false);
                    jCheckBoxSmsControl.setSelected(true);
                    jCheckBoxSmsControl.setEnabled(false);
                }

                this.setTitle(String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("EDIT-USER-S"), userone.name));
            }
            else
            {
                // Add mode starts with an empty hash and an empty field; pswChanged stays false
                // until a key is pressed.
                psw = "";
                jPasswordFieldPsw.setText("");
                this.setTitle(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("ADD-NEW-USER"));
            }
        }
        catch (Exception ex)
        {
            // Load errors are only logged; the dialog still opens with whatever fields were set
            // before the failure.
            data.printStackTrace(ex);
        }
        // Exactly one of Add and Edit is visible, and that is what sends the user into the add
        // path or the edit path.
        jButtonAdd.setVisible(sel_user < 0);
        jButtonEdit.setVisible(!(sel_user < 0));
        // Index 0 usually only needs a password change, so focus goes to the password field there
        // and to the name field otherwise.
        if (sel_user == 0)
        { // set cursor admin user
            jPasswordFieldPsw.requestFocus();
        }
        else
        {
            jTextFieldName.requestFocus();
        }
    }

    @Override
    public HelpCtx getHelpCtx()
    {
        return new HelpCtx("org.renvimex.manual.about");
    }

    /**
     * Copies the form into the given record: the trimmed name, then either fresh hashes of the
     * typed password or the old hashes, then level, contacts, rights as "YES"/"NO" strings, and
     * finally the id. In the edit path the record is the list element itself, so the changes apply
     * in place.
     */
    private void fillUserFromForm(ProjectData.userOne userone)
    {
        try
        {
            userone.name = jTextFieldName.getText().trim();
            // Example: an existing password, then the user presses 'a'. The listener clears "***"
            // in keyPressed before the character is inserted, so curPsw is "a" and md5("a") is
            // stored. Pressing only Shift leaves the field empty and stores md5(""), which the
            // constructor later reads as no password.
            if (pswChanged)
            {
                String curPsw = new String(jPasswordFieldPsw.getPassword());
                Utility u = new Utility();
                psw = u.md5(curPsw);
                userone.psw = psw;
                userone.pswApr1 = u.md5Crypt(curPsw);
            }
            else
            {
                userone.psw = pswOld;
                userone.pswApr1 = pswApr1Old;
            }
            try
            {
                // The spinner model holds Integer values 0..9; if the cast fails, level is stored
                // as "-1".
                userone.level = String.valueOf((Integer) jSpinnerLevel.getValue());
            }
            catch (Exception ex)
            {
                userone.level = "-1";
            }
            userone.mail = jTextFieldMail.getText();
            userone.tel = jTextFieldTel.getText();
            userone.setSystem = (jCheckBoxSystem.isSelected()) ? "YES" : "NO";
            userone.setNetwork = (jCheckBoxNetwork.isSelected()) ? "YES" : "NO";
            userone.smsControl = (jCheckBoxSmsControl.isSelected()) ? "YES" : "NO";
            // The id is looked up by the name set just above, so a renamed user gets the id for
            // the new name. If this line throws, the fields assigned before it keep their new
            // values.
            userone.id = users.mapID.getID(userone.name).toString();
        }
        catch (Exception ex)
        {
            // Errors are logged and swallowed, so callers carry on as if the fill had succeeded.
            data.printStackTrace(ex);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        jLabel1 = new javax.swing.JLabel();
        jTextFieldName = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jPasswordFieldPsw = new javax.swing.JPasswordField();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jTextFieldMail = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jTextFieldTel = new javax.swing.JTextField();
        jButtonAdd = new javax.swing.JButton();
        jButtonEdit = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        jSpinnerLevel = new javax.swing.JSpinner();
        jCheckBoxSystem = new javax.swing.JCheckBox();
        jCheckBoxNetwork = new javax.swing.JCheckBox();
        jCheckBoxSmsControl = new javax.swing.JCheckBox();

        // Closing the window disposes it just like Cancel, without touching the user list.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        jLabel1.setText(org.openide.util.NbBundle.getMessage(AddUserDialog.class, "AddUserDialog.jLabel1.text")); // NOI18N

        jTextFieldName.setText(org.openide.util.NbBundle.getMessage(AddUserDialog.class, "AddUserDialog.jTextFieldName.text")); // NOI18N

        jLabel2.setText(org.openide.util.NbBundle.getMessage(AddUserDialog.class, "AddUserDialog.jLabel2.text")); // NOI18N

        jPasswordFieldPsw.setText(org.openide.util.NbBundle.getMessage(AddUserDialog.class, "AddUserDialog.jPasswordFieldPsw.text")); // NOI18N
        // keyPressed fires before the typed character reaches the field, so clearing the
        // placeholder here leaves only the new keystrokes in the field.
        jPasswordFieldPsw.addKeyListener(new java.awt.event.KeyAdapter()
        {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                if (isPsw)
                {
                    isPsw = false;
                    jPasswordFieldPsw.setText("");
                }
                pswChanged = true;
            }
        });

        jLabel3.setText(org.openide.util.NbBundle.getMessage(AddUserDialog.class, "AddUserDialog.jLabel3.text")); // NOI18N

        jLabel4.setText(org.openide.util.NbBundle.getMessage(AddUserDialog.class, "AddUserDialog.jLabel4.text")); // NOI18N

        jTextFieldMail.setText(org.openide.util.NbBundle.getMessage(AddUserDialog.class, "AddUserDialog.jTextFieldMail.text")); // NOI18N

        jLabel5.setText(org.openide.util.NbBundle.getMessage(AddUserDialog.class, "AddUserDialog.jLabel5.text")); // NOI18N

        jTextFieldTel.setText(org.openide.util.NbBundle.getMessage(AddUserDialog.class, "AddUserDialog.jTextFieldTel.text")); // NOI18N

        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/Add-icon.png"))); // NOI18N
        jButtonAdd.setText(org.openide.util.NbBundle.getMessage(AddUserDialog.class, "AddUserDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.addActionListener(new java.awt.event.ActionListener()
        {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                //add user
                // kontrola jmena
                if (jTextFieldName.getText().trim().isEmpty())
                {
                    JOptionPane.showMessageDialog(AddUserDialog.this, ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("USER-NAME-MUST-BY-FILLED-DON'T-ADD-NEW-USER"), ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("ADD-USER-ERROR"), JOptionPane.INFORMATION_MESSAGE, new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                    jTextFieldName.requestFocus();
                    return;
                }
                // && binds tighter than ||, so "renvimex" and "servis" are always rejected (after
                // trim, ignoring case), while "admin" is rejected only when AdminFirstUser is
                // false.
                if (jTextFieldName.getText().trim().equalsIgnoreCase("renvimex") || jTextFieldName.getText().trim().equalsIgnoreCase("servis") || !ProjectData.AdminFirstUser &&  jTextFieldName.getText().trim().equalsIgnoreCase("admin"))
                {
                    JOptionPane.showMessageDialog(AddUserDialog.this, ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("CAN-NOT-ADD-RESERVED-USER-NAME"), ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("ADD-USER-ERROR"), JOptionPane.INFORMATION_MESSAGE, new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                    jTextFieldName.requestFocus();
                    return;
                }
                //kontrola jestli uz existuje
                ProjectData.userOne userone = new ProjectData.userOne();
                // The record is filled before the duplicate check so the comparison uses the
                // trimmed name; getID is therefore called even for a name that is then rejected.
                fillUserFromForm(userone);
                for (ProjectData.userOne userone2 : users.users)
                {
                    // The duplicate test is case-sensitive, unlike the reserved-name test: "Bob"
                    // can be added next to "bob".
                    if (userone2.name.equals(userone.name))
                    {
                        //user already exists
                        JOptionPane.showMessageDialog(AddUserDialog.this, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("USER-WITH-NAME-S-ALREADY-EXISTS-DON'T-ADD-NEW-USER"), userone.name), ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("ADD-USER-ERROR"), JOptionPane.INFORMATION_MESSAGE, new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                        return;
                    }
                }
                // The new record goes at the end of the shared list before the dialog closes, so
                // the caller sees it through its users reference.
                users.users.add(userone);
                isAdd = true;
                AddUserDialog.this.dispose();
            }
        });

        jButtonEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/OK.png"))); // NOI18N
        jButtonEdit.setText(org.openide.util.NbBundle.getMessage(AddUserDialog.class, "AddUserDialog.jButtonEdit.text")); // NOI18N
        jButtonEdit.addActionListener(new java.awt.event.ActionListener()
        {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                //edit user
                // kontrola reserved names
                if (jTextFieldName.getText().trim().isEmpty())
                {
                    JOptionPane.showMessageDialog(AddUserDialog.this, ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("USER-NAME-MUST-BY-FILLED-DON'T-EDIT-USER"), ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("EDIT-USER-ERROR"), JOptionPane.INFORMATION_MESSAGE, new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                    jTextFieldName.requestFocus();
                    return;
                }
                // Edit checks only the two fixed reserved names; "admin" is not checked here,
                // whatever AdminFirstUser holds.
                if (jTextFieldName.getText().trim().equalsIgnoreCase("renvimex") || jTextFieldName.getText().trim().equalsIgnoreCase("servis"))
                {
                    JOptionPane.showMessageDialog(AddUserDialog.this, ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("CAN-NOT-ADD-RESERVED-USER-NAME"), ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("EDIT-USER-ERROR"), JOptionPane.INFORMATION_MESSAGE, new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                    jTextFieldName.requestFocus();
                    return;
                }
                //check name exist
                try
                {
                    // get(sel) throws if sel is outside the list; the catch below logs it, and the
                    // dialog stays open with isEdit false.
                    ProjectData.userOne userone = users.users.get(sel);
                    for (int i = 0; i < users.users.size(); i++)
                    {
                        // The record's own index is skipped, so keeping the current name does not
                        // count as a duplicate.
                        if (i != sel && jTextFieldName.getText().trim().equals(users.users.get(i).name))
                        {
                            JOptionPane.showMessageDialog(AddUserDialog.this, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("USER-WITH-NAME-S-ALREADY-EXISTS-DON'T-EDIT-USER"), jTextFieldName.getText().trim()), ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("EDIT-USER-ERROR"), JOptionPane.INFORMATION_MESSAGE, new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                            return;
                        }
                    }
                    /*new user name was done good */
                    fillUserFromForm(userone);
                    // fillUserFromForm swallows its own errors, so isEdit becomes true even if the
                    // fill stopped partway.
                    isEdit = true;
                    AddUserDialog.this.dispose();
                }
                catch (Exception ex)
                {
                    data.printStackTrace(ex);
                }
            }
        });

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
        jButtonCancel.setText(org.openide.util.NbBundle.getMessage(AddUserDialog.class, "AddUserDialog.jButtonCancel.text")); // NOI18N
        // Cancel disposes the dialog without touching the list, so isAdd and isEdit stay false.
        jButtonCancel.addActionListener(new java.awt.event.ActionListener()
        {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                //Cancel
                AddUserDialog.this.dispose();
            }
        });

        // Initial value 0, range 0..9, step 1; this range is why the constructor clamps loaded
        // levels to 0..9.
        jSpinnerLevel.setModel(new javax.swing.SpinnerNumberModel(0, 0, 9, 1));

        jCheckBoxSystem.setText(org.openide.util.NbBundle.getMessage(AddUserDialog.class, "AddUserDialog.jCheckBoxSystem.text")); // NOI18N
        jCheckBoxSystem.setFocusPainted(false);
        jCheckBoxSystem.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);

        jCheckBoxNetwork.setText(org.openide.util.NbBundle.getMessage(AddUserDialog.class, "AddUserDialog.jCheckBoxNetwork.text")); // NOI18N
        jCheckBoxNetwork.setFocusPainted(false);
        jCheckBoxNetwork.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);

        jCheckBoxSmsControl.setText(org.openide.util.NbBundle.getMessage(AddUserDialog.class, "AddUserDialog.jCheckBoxSmsControl.text")); // NOI18N
        jCheckBoxSmsControl.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);

        // Uses the swing-layout GroupLayout from org.jdesktop.layout, not javax.swing.GroupLayout.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jCheckBoxSystem)
                .add(jCheckBoxNetwork)
                .add(jCheckBoxSmsControl)
                .add(layout.createSequentialGroup()
                .add(jButtonAdd)
                .add(0, 0, 0)
                .add(jButtonEdit))
                .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jLabel2)
                .add(jLabel1)
                .add(jLabel3)
                .add(jLabel4)
                .add(jLabel5))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jSpinnerLevel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 58, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                .add(jButtonCancel)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                .add(jTextFieldTel)
                .add(jTextFieldMail)
                .add(jPasswordFieldPsw)
                .add(jTextFieldName, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE))))))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );

        // Gives the three buttons equal widths; Add and Edit share a row, and only one of them is
        // visible at a time.
        layout.linkSize(new java.awt.Component[]{jButtonAdd, jButtonCancel, jButtonEdit}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(8, 8, 8)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel1)
                .add(jTextFieldName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(10, 10, 10)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel2)
                .add(jPasswordFieldPsw, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(10, 10, 10)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jSpinnerLevel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jLabel3))
                .add(10, 10, 10)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel4)
                .add(jTextFieldMail, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(10, 10, 10)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel5)
                .add(jTextFieldTel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(10, 10, 10)
                .add(jCheckBoxSystem)
                .add(10, 10, 10)
                .add(jCheckBoxNetwork)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 11, Short.MAX_VALUE)
                .add(jCheckBoxSmsControl)
                .add(18, 18, 18)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jButtonAdd)
                .add(jButtonEdit)
                .add(jButtonCancel))
                .addContainerGap())
                );

        // Gives the same three buttons equal heights.
        layout.linkSize(new java.awt.Component[]{jButtonAdd, jButtonCancel, jButtonEdit}, org.jdesktop.layout.GroupLayout.VERTICAL);

        // Sizes the dialog to the layout's preferred size; the dialog is not resizable, so this
        // size stays fixed.
        pack();
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonEdit;
    private javax.swing.JCheckBox jCheckBoxNetwork;
    private javax.swing.JCheckBox jCheckBoxSmsControl;
    private javax.swing.JCheckBox jCheckBoxSystem;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    /**
     * Holds either the placeholder or the plain text typed by the user; only fillUserFromForm
     * reads it, through getPassword, and only when pswChanged is set.
     */
    private javax.swing.JPasswordField jPasswordFieldPsw;
    private javax.swing.JSpinner jSpinnerLevel;
    private javax.swing.JTextField jTextFieldMail;
    private javax.swing.JTextField jTextFieldName;
    private javax.swing.JTextField jTextFieldTel;
    // End of variables declaration//GEN-END:variables
}
