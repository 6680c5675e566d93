package org.renvimex.datamodule.tagdb;

import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

import org.renvimex.datamodule.buttons.OptionPaneDialogs;
import org.renvimex.datamodule.objects.TagObj;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagpanel.AnimTagJPanel;
import org.renvimex.myscadaproject.tagsdatabase.TagEqJDialog;
import org.renvimex.myscadaproject.tagsdatabase.TagsDatabaseTopComponent;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * Adds a tag to the tag database, or (edit mode) changes the tag address and the alias of an
 * existing one. The address is edited in the embedded AnimTagJPanel ("name@connection").
 * <p>
 * Add mode writes the new tag with its description, unit, format, type and read scale into the
 * project's tag database and saves it. Edit mode changes nothing itself: it leaves ok, okTag and
 * okAlias for the caller, which renames the tag and the alias through UtilityDB.
 */
public class AddTagJDialog extends javax.swing.JDialog {

    /** True when the user confirmed valid data (and, in add mode, the tag was added). */
    public boolean ok = false;
    /** The confirmed tag "name@connection". */
    public String okTag = "";
    /** The confirmed alias. */
    public String okAlias = "";

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle");
    private final TagsDatabaseTopComponent topComponent;
    private final Project project;
    private final TagObj obj;
    private final AnimTagJPanel panel;
    private final boolean isEdit;
    private final boolean aliasFollowsTag;
    private String engunit = "";
    private boolean aliasTouched = false;
    private boolean block = true;

    /**
     * @param topComponent the tag database window (may be null)
     * @param obj the selected tag, or a new empty one
     * @param panel the tag address panel to embed
     * @param connection the connection to start with ("" for the first one)
     * @param alias the alias (or alias prefix) to start with
     * @param bean the selected tag of the tree, null for none
     * @param isEdit true: change tag and alias of an existing tag; false: add a new tag
     * @param tagLocked true: the address cannot be changed, only the alias
     * @param aliasFollowsTag true: until the user edits the alias, it follows the typed tag name
     * @param x left edge of the dialog, -1 to centre it over the main window
     * @param y top edge of the dialog, -1 to centre it over the main window
     */
    public AddTagJDialog(java.awt.Frame parent, boolean modal, TagsDatabaseTopComponent topComponent, Project project,
            TagObj obj, AnimTagJPanel panel, String connection, String alias, TreeTagUnit bean,
            boolean isEdit, boolean tagLocked, boolean aliasFollowsTag, int x, int y) {
        super(parent, modal);
        this.topComponent = topComponent;
        this.project = project;
        this.obj = obj;
        this.panel = panel;
        this.isEdit = isEdit;
        this.aliasFollowsTag = aliasFollowsTag && !isEdit;
        initComponents();

        panel.addTagJDialog = this;
        panel.setEditableTag(!tagLocked);

        if (isEdit && bean != null) {
            panel.setTag(bean.getTag());
            jTextFieldAlias.setText(bean.getAlias());
        } else {
            String start = panel.getTag();
            if ((start == null || start.isEmpty() || start.startsWith("@")) && connection != null && !connection.isEmpty()) {
                panel.setTag((start == null ? "" : start.replaceFirst("@.*$", "")) + "@" + connection);
            }
            jTextFieldAlias.setText(alias == null ? "" : alias);
            if (bean != null) {
                jTextFieldDescription.setText(bean.getDescription());
                jTextFieldUnit.setText(bean.getUnit());
                jTextFieldFormat.setText(bean.getFormat());
                engunit = bean.getEngunit();
                if (bean.getType() != null && bean.getType() >= 0 && bean.getType() < jComboBoxType.getItemCount()) {
                    jComboBoxType.setSelectedIndex(bean.getType());
                }
            }
        }
        TreeTagUnit scratch = new TreeTagUnit("", "");
        scratch.setEngunit(engunit);
        jButtonEngUnit.setText(scratch.getEngunitType());

        // edit mode edits only the address and the alias; the rest is edited in the table
        jLabelDescription.setVisible(!isEdit);
        jTextFieldDescription.setVisible(!isEdit);
        jLabelUnit.setVisible(!isEdit);
        jTextFieldUnit.setVisible(!isEdit);
        jLabelFormat.setVisible(!isEdit);
        jTextFieldFormat.setVisible(!isEdit);
        jLabelType.setVisible(!isEdit);
        jComboBoxType.setVisible(!isEdit);
        jLabelEngUnit.setVisible(!isEdit);
        jButtonEngUnit.setVisible(!isEdit);
        jButtonAdd.setVisible(!isEdit);
        setTitle(NbBundle.getMessage(AddTagJDialog.class, isEdit ? "AddTagJDialog.title.edit" : "AddTagJDialog.title")); // NOI18N

        pack();
        if (x >= 0 && y >= 0) {
            setLocation(x, y);
        } else {
            setLocationRelativeTo(parent);
        }
        block = false;
    }

    /** Called by the panel on every change of the tag; proposes the alias from the tag name. */
    public void tagChanged(String tag) {
        if (block || !aliasFollowsTag || aliasTouched || jTextFieldAlias == null) {
            return;
        }
        String name = tag == null ? "" : tag;
        int at = name.lastIndexOf('@');
        if (at >= 0) {
            name = name.substring(0, at);
        }
        block = true;
        jTextFieldAlias.setText(name.replace("[", "_").replace("]", "").replace(",", "_").replace(":", "_"));
        block = false;
    }

    /**
     * The limits of the edited tag as JSON (the third entry of a tag's path), for the tag after it
     * was renamed to tag/alias: limit values that named the tag by its old tag or alias name the
     * new one. "" when the tag has no limits.
     */
    public String makeLimitsTags(String tag, String alias) {
        if (obj == null) {
            return "";
        }
        org.renvimex.datamodule.objects.LimitsData limits = obj.getLimits();
        if (limits == null) {
            return "";
        }
        org.renvimex.datamodule.objects.LimitsData l = new org.renvimex.datamodule.objects.LimitsData(limits);
        String oldTag = obj.getTag();
        String oldAlias = obj.getAlias();
        l.criticalHighValue = renameRef(l.criticalHighValue, oldTag, oldAlias, tag, alias);
        l.warningHighValue = renameRef(l.warningHighValue, oldTag, oldAlias, tag, alias);
        l.warningLowValue = renameRef(l.warningLowValue, oldTag, oldAlias, tag, alias);
        l.criticalLowValue = renameRef(l.criticalLowValue, oldTag, oldAlias, tag, alias);
        return new com.google.gson.Gson().toJson(l);
    }

    private static String renameRef(String value, String oldTag, String oldAlias, String tag, String alias) {
        if (value == null) {
            return "";
        }
        if (oldTag != null && !oldTag.isEmpty() && value.equals(oldTag)) {
            return tag;
        }
        if (oldAlias != null && !oldAlias.isEmpty() && value.equals(oldAlias)) {
            return alias;
        }
        return value;
    }

    private void error(String text, String title) {
        new OptionPaneDialogs().MessageDialog(this, text, title, JOptionPane.INFORMATION_MESSAGE,
                new OptionPaneDialogs().getIcon("bad100"));
    }

    /** Checks the fields and, in add mode, adds the tag; true on success. */
    private boolean save() {
        String tag = panel.getTag().trim();
        String alias = jTextFieldAlias.getText().trim();
        String name = tag.contains("@") ? tag.substring(0, tag.lastIndexOf('@')) : tag;
        if (name.isEmpty() || alias.isEmpty() || !tag.contains("@")) {
            error(bundle.getString("TAG-ALIAS-EMPTY"), bundle.getString("SET-TAG-ERROR"));
            return false;
        }
        TagDatabase db = project.getData().db;
        if (isEdit) {
            // unchanged values are fine; the caller checks the new alias again
            okTag = tag;
            okAlias = alias;
            ok = true;
            return true;
        }
        if (db.hasTag(tag)) {
            error(String.format(bundle.getString("SET-TAG-ERROR-INFO2"), tag), bundle.getString("SET-TAG-ERROR"));
            return false;
        }
        if (db.hasAlias(alias)) {
            error(String.format(bundle.getString("SET-ALIAS-ERROR-INFO2"), alias), bundle.getString("SET-ALIAS-ERROR"));
            return false;
        }
        String path = "";
        if (obj != null && obj.getTreeTagUnit() != null && obj.getTreeTagUnit().getType() != null
                && obj.getTreeTagUnit().getType() == jComboBoxType.getSelectedIndex()) {
            path = obj.getTreeTagUnit().getPath();
        }
        db.addValue(alias, tag, jTextFieldDescription.getText(), jTextFieldUnit.getText(), jTextFieldFormat.getText(),
                engunit, jComboBoxType.getSelectedIndex(), path == null ? "" : path);
        project.getData().writeTagDb();
        okTag = tag;
        okAlias = alias;
        ok = true;
        return true;
    }

    private void onEngUnit() {
        TagEqJDialog dlg = new TagEqJDialog(WindowManager.getDefault().getMainWindow(), true, panel.getTag(), engunit, project);
        dlg.setLocationRelativeTo(this);
        if (dlg.setRow(0)) {
            dlg.setVisible(true);
            if (dlg.set) {
                engunit = dlg.getEngUnit();
                TreeTagUnit scratch = new TreeTagUnit("", "");
                scratch.setEngunit(engunit);
                jButtonEngUnit.setText(scratch.getEngunitType());
            }
        }
    }

    /** Add: adds the tag and keeps the dialog open for the next one, with the alias cleared. */
    private void onAdd() {
        if (save()) {
            if (topComponent != null) {
                topComponent.switchTree();
            }
            ok = false;
            aliasTouched = false;
            block = true;
            jTextFieldAlias.setText("");
            block = false;
        }
    }

    private void onOK() {
        if (save()) {
            dispose();
        }
    }

    private void initComponents() {
        jLabelAlias = new JLabel();
        jLabelDescription = new JLabel();
        jLabelUnit = new JLabel();
        jLabelFormat = new JLabel();
        jLabelType = new JLabel();
        jLabelEngUnit = new JLabel();
        jTextFieldAlias = new JTextField();
        jTextFieldDescription = new JTextField();
        jTextFieldUnit = new JTextField();
        jTextFieldFormat = new JTextField();
        jComboBoxType = new JComboBox<>();
        jButtonEngUnit = new JButton();
        jButtonAdd = new JButton();
        jButtonOK = new JButton();
        jButtonCancel = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        Mnemonics.setLocalizedText(jLabelAlias, NbBundle.getMessage(AddTagJDialog.class, "AddTagJDialog.jLabelAlias.text")); // NOI18N
        Mnemonics.setLocalizedText(jLabelDescription, NbBundle.getMessage(AddTagJDialog.class, "AddTagJDialog.jLabelDescription.text")); // NOI18N
        Mnemonics.setLocalizedText(jLabelUnit, NbBundle.getMessage(AddTagJDialog.class, "AddTagJDialog.jLabelUnit.text")); // NOI18N
        Mnemonics.setLocalizedText(jLabelFormat, NbBundle.getMessage(AddTagJDialog.class, "AddTagJDialog.jLabelFormat.text")); // NOI18N
        Mnemonics.setLocalizedText(jLabelType, NbBundle.getMessage(AddTagJDialog.class, "AddTagJDialog.jLabelType.text")); // NOI18N
        Mnemonics.setLocalizedText(jLabelEngUnit, NbBundle.getMessage(AddTagJDialog.class, "AddTagJDialog.jLabelEngUnit.text")); // NOI18N
        Mnemonics.setLocalizedText(jButtonAdd, NbBundle.getMessage(AddTagJDialog.class, "AddTagJDialog.jButtonAdd.text")); // NOI18N
        Mnemonics.setLocalizedText(jButtonOK, NbBundle.getMessage(AddTagJDialog.class, "AddTagJDialog.jButtonOK.text")); // NOI18N
        Mnemonics.setLocalizedText(jButtonCancel, NbBundle.getMessage(AddTagJDialog.class, "AddTagJDialog.jButtonCancel.text")); // NOI18N

        // index = TagUnitNew type number
        for (String key : new String[]{"VALUE", "STRING", "DATE", "BOOLEAN", "MULTIPLECHOICE", "VALUEARRAY"}) {
            String text;
            try {
                text = bundle.getString(key);
            } catch (Exception e) {
                text = key;
            }
            jComboBoxType.addItem(text);
        }
        jComboBoxType.setSelectedIndex(TagUnitNew.TYPE_VALUE);

        jTextFieldAlias.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            private void changed() {
                if (!block) {
                    aliasTouched = true;
                }
            }

            @Override
            public void insertUpdate(javax.swing.event.DocumentEvent e) {
                changed();
            }

            @Override
            public void removeUpdate(javax.swing.event.DocumentEvent e) {
                changed();
            }

            @Override
            public void changedUpdate(javax.swing.event.DocumentEvent e) {
                changed();
            }
        });
        jButtonEngUnit.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButtonEngUnit.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onEngUnit();
            }
        });
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onAdd();
            }
        });
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onOK();
            }
        });
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });
        getRootPane().setDefaultButton(jButtonOK);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(panel, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelAlias)
                            .addComponent(jLabelDescription)
                            .addComponent(jLabelUnit)
                            .addComponent(jLabelFormat)
                            .addComponent(jLabelType)
                            .addComponent(jLabelEngUnit))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jTextFieldAlias)
                            .addComponent(jTextFieldDescription)
                            .addComponent(jTextFieldUnit)
                            .addComponent(jTextFieldFormat)
                            .addComponent(jComboBoxType, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jButtonEngUnit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonAdd)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonOK)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonCancel)))
                .addContainerGap())
        );
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{jButtonAdd, jButtonOK, jButtonCancel});
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(panel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelAlias)
                    .addComponent(jTextFieldAlias, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelDescription)
                    .addComponent(jTextFieldDescription, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelUnit)
                    .addComponent(jTextFieldUnit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelFormat)
                    .addComponent(jTextFieldFormat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelType)
                    .addComponent(jComboBoxType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelEngUnit)
                    .addComponent(jButtonEngUnit))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonAdd)
                    .addComponent(jButtonOK)
                    .addComponent(jButtonCancel))
                .addContainerGap())
        );
    }

    private JButton jButtonAdd;
    private JButton jButtonCancel;
    private JButton jButtonEngUnit;
    private JButton jButtonOK;
    private JComboBox<String> jComboBoxType;
    private JLabel jLabelAlias;
    private JLabel jLabelDescription;
    private JLabel jLabelEngUnit;
    private JLabel jLabelFormat;
    private JLabel jLabelType;
    private JLabel jLabelUnit;
    private JTextField jTextFieldAlias;
    private JTextField jTextFieldDescription;
    private JTextField jTextFieldFormat;
    private JTextField jTextFieldUnit;
}
