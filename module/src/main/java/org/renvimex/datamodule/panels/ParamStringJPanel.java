/*
 * Shows the tag's string parameter in five fields and builds a new ProjectData.paramsData from
 * them in current(). The constructor fills the fields from the stored parameter before attaching
 * listeners, so loading is not an edit. Afterwards every change calls changed(), which applies
 * current() to the tag only for datalog items. saveParameter always applies and, with write true,
 * also calls ParamSupport.writeToTagDb.
 */
package org.renvimex.datamodule.panels;

import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.objects.TagObj;

/**
 * Parameter of a string tag: how the PLC stores the string (general, EtherNet/IP, Siemens,
 * Modbus, OPC), its length (a number, or a tag that holds it), the bits per character and the
 * byte order. Datalog edits go into the TagObj at once; in the tag database
 * {@link #saveParameter(boolean)} stores them.
 */
public class ParamStringJPanel extends JPanel {

    /** names stored in the parameter, in the order of the combo box */
    static final String[] NAMES = {"General", "EtherNet/IP", "Siemens", "Modbus", "OPC"};

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/datamodule/panels/Bundle");
    private final TagObj obj;
    private final boolean isDatalog;
    private final JComboBox<String> jComboBoxName = new JComboBox<String>();
    /**
     * Length ranges from 0 to 65535 in steps of 1.
     */
    private final JSpinner jSpinnerLength = new JSpinner(new SpinnerNumberModel(0, 0, 65535, 1));
    private final JTextField jTextFieldLengthTag = new JTextField();
    /**
     * Index 0 stands for 8 bits per character and index 1 for 16.
     */
    private final JComboBox<String> jComboBoxBits = new JComboBox<String>(new String[]{"8", "16"});
    /**
     * Index 0 is normal byte order and index 1 swapped; the index itself is what current() stores
     * as ends.
     */
    private final JComboBox<String> jComboBoxEnds = new JComboBox<String>();

    public ParamStringJPanel(TagObj obj, boolean isDatalog) {
        super();
        this.obj = obj;
        this.isDatalog = isDatalog;
        initComponents();
        ProjectData.paramsData p = obj.getStringParam();
        int idx = 0;
        // Matches the stored name ignoring case; an unknown or null name leaves index 0, General.
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equalsIgnoreCase(p.name)) {
                idx = i;
            }
        }
        jComboBoxName.setSelectedIndex(idx);
        // Missing values fall back to length 0, an empty tag text, 8 bits and normal order.
        jSpinnerLength.setValue(p.length == null ? 0 : p.length);
        jTextFieldLengthTag.setText(p.lengthText == null ? "" : p.lengthText);
        // Only 16 selects the second entry; any other stored width shows as 8.
        jComboBoxBits.setSelectedIndex(p.bits != null && p.bits == 16 ? 1 : 0);
        jComboBoxEnds.setSelectedIndex(p.ends != null && p.ends == 1 ? 1 : 0);

        // The listeners come after the initial values, so filling the fields does not apply
        // anything.
        jComboBoxName.addActionListener(e -> changed());
        jSpinnerLength.addChangeListener(e -> changed());
        jComboBoxBits.addActionListener(e -> changed());
        jComboBoxEnds.addActionListener(e -> changed());
        jTextFieldLengthTag.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                changed();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                changed();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                changed();
            }
        });
    }

    private void initComponents() {
        // The first entry is localized while the others show NAMES unchanged; in both cases combo
        // index i still maps to NAMES[i].
        jComboBoxName.addItem(bundle.getString("GENERAL"));
        for (int i = 1; i < NAMES.length; i++) {
            jComboBoxName.addItem(NAMES[i]);
        }
        jComboBoxEnds.addItem(bundle.getString("ParamStringJPanel.endsNormal"));
        jComboBoxEnds.addItem(bundle.getString("ParamStringJPanel.endsSwapped"));
        JLabel l1 = new JLabel(bundle.getString("ParamStringJPanel.type"));
        JLabel l2 = new JLabel(bundle.getString("ParamStringJPanel.length"));
        JLabel l3 = new JLabel(bundle.getString("ParamStringJPanel.lengthTag"));
        JLabel l4 = new JLabel(bundle.getString("ParamStringJPanel.bits"));
        JLabel l5 = new JLabel(bundle.getString("ParamStringJPanel.ends"));
        jTextFieldLengthTag.setToolTipText(bundle.getString("ParamStringJPanel.lengthTag.tip"));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setAutoCreateGaps(true);
        layout.setHorizontalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(l1).addComponent(l2).addComponent(l3).addComponent(l4).addComponent(l5))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jComboBoxName, 150, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jSpinnerLength, 80, GroupLayout.DEFAULT_SIZE, 120)
                        .addComponent(jTextFieldLengthTag, 150, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jComboBoxBits, 80, GroupLayout.DEFAULT_SIZE, 120)
                        .addComponent(jComboBoxEnds, 150, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // Builds one baseline row per label and field pair, in the same order as the horizontal
        // columns.
        GroupLayout.SequentialGroup v = layout.createSequentialGroup();
        JLabel[] labels = {l1, l2, l3, l4, l5};
        java.awt.Component[] fields = {jComboBoxName, jSpinnerLength, jTextFieldLengthTag, jComboBoxBits, jComboBoxEnds};
        for (int i = 0; i < labels.length; i++) {
            v.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(labels[i])
                    .addComponent(fields[i], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        }
        // Extra height goes below the last row.
        v.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
        layout.setVerticalGroup(v);
    }

    /**
     * Tag database edits stay in the fields until saveParameter.
     */
    private void changed() {
        if (isDatalog) {
            apply();
        }
    }

    /**
     * Builds a new object on each call, so the tag never shares one with the panel.
     */
    private ProjectData.paramsData current() {
        ProjectData.paramsData p = new ProjectData.paramsData();
        // Math.max turns the -1 index of an empty selection into 0, General.
        p.name = NAMES[Math.max(0, jComboBoxName.getSelectedIndex())];
        p.length = ((Number) jSpinnerLength.getValue()).intValue();
        // The length tag name is stored trimmed, so a field holding only spaces is stored as "".
        p.lengthText = jTextFieldLengthTag.getText().trim();
        // Bits index 1 gives 16 and index 0 gives 8.
        p.bits = jComboBoxBits.getSelectedIndex() == 1 ? 16 : 8;
        p.ends = jComboBoxEnds.getSelectedIndex();
        return p;
    }

    private void apply() {
        obj.setParam(current());
    }

    /**
     * Puts the edited parameter into the tag; with write true also into the tag database, which
     * is then saved.
     */
    public void saveParameter(boolean write) {
        // Applies even when write is false, so the tag holds the field values afterwards in both
        // cases.
        apply();
        if (write) {
            ParamSupport.writeToTagDb(obj, null);
        }
    }
}
