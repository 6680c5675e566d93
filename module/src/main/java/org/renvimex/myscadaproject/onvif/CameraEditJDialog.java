/*
 * Edits one camera in a modal dialog without touching the caller's object: the constructor copies
 * the given camera into cdata, makes sure its info part exists and fills the fields from it. OK
 * runs apply, which checks the name and the stream address, writes every field back into cdata and
 * raises add or set depending on isNew before disposing. Cancel and closing the window dispose
 * with both flags still false. As the dialog is modal, the caller reads the flags and cdata once
 * it returns.
 */
package org.renvimex.myscadaproject.onvif;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;

/**
 * Modal dialog that edits one camera: name, address, RTSP stream, snapshot address, login and the
 * stream options. It works on a copy (cdata); when OK is pressed, add is set for a new camera
 * (isNew) and set for an existing one, and the caller takes cdata.
 */
public class CameraEditJDialog extends javax.swing.JDialog {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/onvif/Bundle");
    /** True after OK on an existing camera. */
    public boolean set = false;
    /** True after OK on a new camera. */
    public boolean add = false;
    /** The edited copy of the camera. */
    public ProjectData.CameraData cdata;
    /**
     * Given once by the caller; it picks the title and decides whether a successful OK raises add
     * or set.
     */
    private final boolean isNew;

    /**
     * The three buttons come from CustomButton before initComponents runs, because initComponents
     * only configures them and places them in the layout; moving these lines after it would make
     * their first use there fail on null.
     */
    public CameraEditJDialog(java.awt.Frame parent, boolean modal, ProjectData.CameraData camera, boolean isNew) {
        super(parent, modal);
        this.isNew = isNew;
        cdata = new ProjectData.CameraData();
        cdata.copy(camera);
        // The copied info may be null; a fresh one is put in so the field reads below and the
        // writes in apply can go through info without checks.
        if (cdata.info == null) {
            cdata.info = new ProjectData.CameraInfo();
        }
        jButtonCancel = new CustomButton().Cancel();
        jButtonSet = new CustomButton().OK();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();
        initComponents();
        Utility.setEditorIcon(this);
        setTitle(bundle.getString(isNew ? "CameraEditJDialog.titleNew" : "CameraEditJDialog.title"));
        // The id is shown as a plain label and apply never changes it, so it stays as copied.
        jLabelIdValue.setText(String.valueOf(cdata.id));
        jTextFieldName.setText(nn(cdata.name));
        // The address field takes the top-level ip and falls back to info.address only when ip is
        // null or empty; for example, ip null and info.address "cam1" shows cam1.
        jTextFieldAddress.setText(nn(cdata.ip).isEmpty() ? nn(cdata.info.address) : nn(cdata.ip));
        jTextFieldStream.setText(nn(cdata.info.stream));
        jTextFieldSnapshot.setText(nn(cdata.info.snapshot));
        jTextFieldUser.setText(nn(cdata.info.user));
        jPasswordField.setText(nn(cdata.info.psw));
        // Boolean.TRUE.equals turns a null option into an unchecked box instead of failing on
        // unboxing.
        jCheckBoxOnDemand.setSelected(Boolean.TRUE.equals(cdata.info.on_demand));
        jCheckBoxDisableAudio.setSelected(Boolean.TRUE.equals(cdata.info.disable_audio));
        jCheckBoxAuthentication.setSelected(Boolean.TRUE.equals(cdata.info.rtspAuthentication));
    }

    /**
     * Maps null to an empty string so setText and isEmpty never see null.
     */
    private static String nn(String s) {
        return s == null ? "" : s;
    }

    /**
     * Runs on OK. A failed check shows a message, puts the focus on the offending field and
     * returns with the dialog still open and cdata unchanged, so the user can correct it and press
     * OK again.
     */
    private void apply() {
        String name = jTextFieldName.getText().trim();
        // The name is trimmed first, so a name made only of spaces counts as empty.
        if (name.isEmpty()) {
            new OptionPaneDialogs().MessageDialog(this, bundle.getString("CAMERA-NAME-EMPTY"), getTitle(),
                    JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
            jTextFieldName.requestFocus();
            return;
        }
        String stream = jTextFieldStream.getText().trim();
        if (!stream.isEmpty() && !stream.toLowerCase().startsWith("rtsp://")) {
            new OptionPaneDialogs().MessageDialog(this, bundle.getString("CAMERA-STREAM-BAD"), getTitle(),
                    JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
            jTextFieldStream.requestFocus();
            return;
        }
        // cdata is written only after both checks have passed, so a refused OK leaves the copy as
        // the constructor filled it.
        cdata.name = name;
        cdata.ip = jTextFieldAddress.getText().trim();
        // The address goes into both ip and info.address, so after OK the two agree and the
        // constructor's fallback makes no difference for this copy.
        cdata.info.address = cdata.ip;
        cdata.info.stream = stream;
        cdata.info.snapshot = jTextFieldSnapshot.getText().trim();
        cdata.info.user = jTextFieldUser.getText().trim();
        // The password is taken as typed, without the trim applied to the other text fields.
        cdata.info.psw = new String(jPasswordField.getPassword());
        cdata.info.on_demand = jCheckBoxOnDemand.isSelected();
        cdata.info.disable_audio = jCheckBoxDisableAudio.isSelected();
        cdata.info.rtspAuthentication = jCheckBoxAuthentication.isSelected();
        // Exactly one flag is raised per successful OK, and from it the caller tells whether the
        // camera was new or existing.
        if (isNew) {
            add = true;
        } else {
            set = true;
        }
        dispose();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        jLabelId = new javax.swing.JLabel();
        jLabelIdValue = new javax.swing.JLabel();
        jLabelName = new javax.swing.JLabel();
        jTextFieldName = new javax.swing.JTextField();
        jLabelAddress = new javax.swing.JLabel();
        jTextFieldAddress = new javax.swing.JTextField();
        jLabelStream = new javax.swing.JLabel();
        jTextFieldStream = new javax.swing.JTextField();
        jLabelSnapshot = new javax.swing.JLabel();
        jTextFieldSnapshot = new javax.swing.JTextField();
        jLabelUser = new javax.swing.JLabel();
        jTextFieldUser = new javax.swing.JTextField();
        jLabelPassword = new javax.swing.JLabel();
        jPasswordField = new javax.swing.JPasswordField();
        jCheckBoxOnDemand = new javax.swing.JCheckBox();
        jCheckBoxDisableAudio = new javax.swing.JCheckBox();
        jCheckBoxAuthentication = new javax.swing.JCheckBox();

        // Closing the window only disposes it, leaving add and set false, as Cancel does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        org.openide.awt.Mnemonics.setLocalizedText(jLabelId, org.openide.util.NbBundle.getMessage(CameraEditJDialog.class, "CameraEditJDialog.jLabelId.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelName, org.openide.util.NbBundle.getMessage(CameraEditJDialog.class, "CameraEditJDialog.jLabelName.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelAddress, org.openide.util.NbBundle.getMessage(CameraEditJDialog.class, "CameraEditJDialog.jLabelAddress.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelStream, org.openide.util.NbBundle.getMessage(CameraEditJDialog.class, "CameraEditJDialog.jLabelStream.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelSnapshot, org.openide.util.NbBundle.getMessage(CameraEditJDialog.class, "CameraEditJDialog.jLabelSnapshot.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelUser, org.openide.util.NbBundle.getMessage(CameraEditJDialog.class, "CameraEditJDialog.jLabelUser.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelPassword, org.openide.util.NbBundle.getMessage(CameraEditJDialog.class, "CameraEditJDialog.jLabelPassword.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxOnDemand, org.openide.util.NbBundle.getMessage(CameraEditJDialog.class, "DiscoveryJDialog.jCheckBoxOnDemand.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxDisableAudio, org.openide.util.NbBundle.getMessage(CameraEditJDialog.class, "DiscoveryJDialog.jCheckBoxDisableAudio.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxAuthentication, org.openide.util.NbBundle.getMessage(CameraEditJDialog.class, "DiscoveryJDialog.jCheckBoxAuthetication.text")); // NOI18N
        // The stream field asks for 36 columns, which gives it a wider preferred width; the field
        // column takes its width from its widest member.
        jTextFieldStream.setColumns(36);

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(CameraEditJDialog.class, "CameraEditJDialog.jButtonCancel.text")); // NOI18N
        // Cancel disposes without raising add or set.
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });
        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(CameraEditJDialog.class, "CameraEditJDialog.jButtonSet.text")); // NOI18N
        // OK disposes only when apply's checks pass.
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                apply();
            }
        });
        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(CameraEditJDialog.class, "CameraEditJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(CameraEditJDialog.class, "CameraEditJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        // Help opens a fixed help topic and leaves the dialog open.
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openHelp.openHelp("123");
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // labels and fields are paired by index, one row each. They must keep the same length and
        // order, since the loop walks labels.length and reads fields at the same index.
        javax.swing.JLabel[] labels = {jLabelId, jLabelName, jLabelAddress, jLabelStream, jLabelSnapshot, jLabelUser, jLabelPassword};
        java.awt.Component[] fields = {jLabelIdValue, jTextFieldName, jTextFieldAddress, jTextFieldStream, jTextFieldSnapshot, jTextFieldUser, jPasswordField};
        javax.swing.GroupLayout.ParallelGroup labelColumn = layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING);
        javax.swing.GroupLayout.ParallelGroup fieldColumn = layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING);
        javax.swing.GroupLayout.SequentialGroup rows = layout.createSequentialGroup();
        // Each pair joins the label and field columns horizontally and gets its own
        // baseline-aligned row vertically, where the field is held at its preferred height.
        for (int i = 0; i < labels.length; i++) {
            labelColumn.addComponent(labels[i]);
            fieldColumn.addComponent(fields[i]);
            rows.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labels[i])
                    .addComponent(fields[i], javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE));
        }
        // The check boxes sit in the field column under the last field, each on its own row,
        // followed by an 18-pixel gap and the button row.
        fieldColumn.addComponent(jCheckBoxOnDemand).addComponent(jCheckBoxDisableAudio).addComponent(jCheckBoxAuthentication);
        rows.addComponent(jCheckBoxOnDemand).addComponent(jCheckBoxDisableAudio).addComponent(jCheckBoxAuthentication)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonOnlineHelp)
                        .addComponent(jButtonSet)
                        .addComponent(jButtonCancel));
        // Horizontally the label and field columns lie side by side, with the button row below
        // them. Help has a fixed width of 30 pixels, then comes a gap that prefers 80 pixels and
        // can grow without limit, pushing OK and Cancel to the right edge.
        layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addGroup(labelColumn).addGroup(fieldColumn))
                .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 80, Short.MAX_VALUE)
                        .addComponent(jButtonSet)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonCancel)));
        layout.setVerticalGroup(rows);
        // OK and Cancel get the same width, and all three buttons the same height.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonSet});
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonOnlineHelp, jButtonSet});
        // pack sizes the dialog from the current preferred sizes; the constructor fills the fields
        // only after this, so their texts do not change that size.
        pack();
    }

    /**
     * These three are created in the constructor by CustomButton, unlike the components below,
     * which initComponents creates.
     */
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JCheckBox jCheckBoxAuthentication;
    private javax.swing.JCheckBox jCheckBoxDisableAudio;
    private javax.swing.JCheckBox jCheckBoxOnDemand;
    private javax.swing.JLabel jLabelAddress;
    private javax.swing.JLabel jLabelId;
    private javax.swing.JLabel jLabelIdValue;
    private javax.swing.JLabel jLabelName;
    private javax.swing.JLabel jLabelPassword;
    private javax.swing.JLabel jLabelSnapshot;
    private javax.swing.JLabel jLabelStream;
    private javax.swing.JLabel jLabelUser;
    private javax.swing.JPasswordField jPasswordField;
    private javax.swing.JTextField jTextFieldAddress;
    private javax.swing.JTextField jTextFieldName;
    private javax.swing.JTextField jTextFieldSnapshot;
    private javax.swing.JTextField jTextFieldStream;
    private javax.swing.JTextField jTextFieldUser;
}
