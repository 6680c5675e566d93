/*
 * A Swing form for one KNX connection entry, with a device-type combo, alias, IP and port fields,
 * a passive checkbox and three mutually exclusive radio buttons. The constructor builds and lays
 * out the widgets, fills the combo from ProjectData.typeConArray and, when given an existing
 * spojeniPlc, copies its values into the fields. getData reads the fields back into a new
 * spojeniPlc, and setDefault resets only the port and radio choice. Picking another type in the
 * combo fires a PanelEvent carrying the matching TypeDev through the inherited firePanelEvent, and
 * every key release in the IP field passes it to Utility.checkIPAddress.
 */
package org.renvimex.myscadaproject.dialogs.panels;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelClass;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelEvent;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Extends PanelClass, which supplies the firePanelEvent call that onTypeChanged uses to report the
 * chosen device type.
 */
public class KnxPanel extends PanelClass {

    /**
     * Groups the three KNX radio buttons so exactly one stays selected; the selected index is
     * stored as slot 0, 1 or 2.
     */
    private ButtonGroup buttonGroupStyle;
    private JButton jButtonAddr;
    private JCheckBox jCheckBoxPassive;
    private JComboBox<String> jComboBoxType;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel7;
    private JLabel jLabelIP;
    private JLabel jLabelPort;
    private JRadioButton jRadioButtonKnxNo1;
    private JRadioButton jRadioButtonKnxNo2;
    private JRadioButton jRadioButtonKnxNo3;
    private JTextField jTextFieldAlias;
    private JTextField jTextFieldIP;
    private JTextField jTextFieldPort;

    /**
     * plc may be null; then the fields keep their resource-bundle texts and the third radio button
     * stays selected.
     */
    public KnxPanel(ProjectData.spojeniPlc plc) {
        buttonGroupStyle = new ButtonGroup();
        jLabelIP = new JLabel();
        jLabelPort = new JLabel();
        jTextFieldPort = new JTextField();
        jTextFieldIP = new JTextField();
        // Takes part in the port row of the layout but is hidden once construction finishes, and
        // its action listener has an empty body.
        jButtonAddr = new CustomButton("down");
        jTextFieldAlias = new JTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jComboBoxType = new JComboBox<>();
        jLabel7 = new JLabel();
        jRadioButtonKnxNo1 = new JRadioButton();
        jRadioButtonKnxNo2 = new JRadioButton();
        jRadioButtonKnxNo3 = new JRadioButton();
        jCheckBoxPassive = new JCheckBox();

        Mnemonics.setLocalizedText(jLabelIP, NbBundle.getMessage(KnxPanel.class, "KnxPanel.jLabelIP.text")); // NOI18N
        Mnemonics.setLocalizedText(jLabelPort, NbBundle.getMessage(KnxPanel.class, "KnxPanel.jLabelPort.text")); // NOI18N
        jTextFieldPort.setText(NbBundle.getMessage(KnxPanel.class, "KnxPanel.jTextFieldPort.text")); // NOI18N
        jTextFieldIP.setText(NbBundle.getMessage(KnxPanel.class, "KnxPanel.jTextFieldIP.text")); // NOI18N
        // Re-runs the IP check after every key release, so the field is checked as the user types
        // and not only on save.
        jTextFieldIP.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                validateIp();
            }
        });

        jButtonAddr.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/down16.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonAddr, NbBundle.getMessage(KnxPanel.class, "KnxPanel.jButtonAddr.text"));
        jButtonAddr.setToolTipText(NbBundle.getMessage(KnxPanel.class, "KnxPanel.jButtonAddr.toolTipText")); // NOI18N
        jButtonAddr.setBorderPainted(false);
        jButtonAddr.setFocusPainted(false);
        jButtonAddr.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
            }
        });

        jTextFieldAlias.setText(NbBundle.getMessage(KnxPanel.class, "KnxPanel.jTextFieldAlias.text")); // NOI18N
        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(KnxPanel.class, "KnxPanel.jLabel1.text")); // NOI18N
        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(KnxPanel.class, "KnxPanel.jLabel2.text")); // NOI18N
        // These four entries are removed further down and replaced by the visible device type
        // names.
        jComboBoxType.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jComboBoxType.setFocusable(false);
        // The listener is attached before the combo is repopulated, so the removeAllItems, addItem
        // and setSelectedItem calls below can already trigger onTypeChanged during construction.
        jComboBoxType.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                onTypeChanged();
            }
        });

        Mnemonics.setLocalizedText(jLabel7, NbBundle.getMessage(KnxPanel.class, "KnxPanel.jLabel7.text")); // NOI18N
        buttonGroupStyle.add(jRadioButtonKnxNo1);
        Mnemonics.setLocalizedText(jRadioButtonKnxNo1, NbBundle.getMessage(KnxPanel.class, "KnxPanel.jRadioButtonKnxNo1.text"));
        buttonGroupStyle.add(jRadioButtonKnxNo2);
        Mnemonics.setLocalizedText(jRadioButtonKnxNo2, NbBundle.getMessage(KnxPanel.class, "KnxPanel.jRadioButtonKnxNo2.text"));
        buttonGroupStyle.add(jRadioButtonKnxNo3);
        // Third button is the default choice; it maps to slot 2, the same default getData uses.
        jRadioButtonKnxNo3.setSelected(true);
        Mnemonics.setLocalizedText(jRadioButtonKnxNo3, NbBundle.getMessage(KnxPanel.class, "KnxPanel.jRadioButtonKnxNo3.text"));
        Mnemonics.setLocalizedText(jCheckBoxPassive, NbBundle.getMessage(KnxPanel.class, "KnxPanel.jCheckBoxPassive.text"));
        jCheckBoxPassive.setHorizontalTextPosition(SwingConstants.LEFT);
        jCheckBoxPassive.setMargin(new Insets(2, 0, 2, 2));

        // Horizontally the labels form a left column and the input widgets a right column 18
        // pixels away; the port field shares its row with the hidden button, and the passive
        // checkbox spans the full width below.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel1)
                            .addComponent(jLabelIP)
                            .addComponent(jLabelPort))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jTextFieldPort, GroupLayout.DEFAULT_SIZE, 408, Short.MAX_VALUE)
                                .addGap(2, 2, 2)
                                .addComponent(jButtonAddr, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jRadioButtonKnxNo1)
                                .addGap(10, 10, 10)
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(jLabel7)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jRadioButtonKnxNo2)
                                        .addGap(10, 10, 10)
                                        .addComponent(jRadioButtonKnxNo3)))
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(jComboBoxType, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jTextFieldAlias)
                            .addComponent(jTextFieldIP))
                        .addGap(2, 2, 2))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(4, 4, 4)
                        .addComponent(jCheckBoxPassive)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically the rows run type, alias, IP, then port, followed by the passive checkbox,
        // the radio caption label and the row of three radio buttons.
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jButtonAddr)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                    .addComponent(jLabel2)
                                    .addComponent(jComboBoxType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                    .addComponent(jTextFieldAlias, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel1))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                    .addComponent(jTextFieldIP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabelIP))
                                .addGap(10, 10, 10)
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                    .addComponent(jTextFieldPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabelPort))))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jCheckBoxPassive)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jLabel7)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(jRadioButtonKnxNo1)
                            .addComponent(jRadioButtonKnxNo2)
                            .addComponent(jRadioButtonKnxNo3))
                        .addContainerGap(36, Short.MAX_VALUE))
        );

        setFocusable(true);
        jTextFieldAlias.requestFocus();
        this.jButtonAddr.setVisible(false);

        // Any exception from clearing the combo is swallowed, so population below proceeds
        // regardless.
        try {
            jComboBoxType.removeAllItems();
        } catch (Exception e) {
        }

        // Only types flagged show are offered, in array order; a hidden type never appears and
        // cannot be picked here.
        for (ProjectData.TypeDev dev : ProjectData.typeConArray) {
            if (dev.show) {
                jComboBoxType.addItem(dev.name);
            }
        }
        // A non-editable JComboBox ignores setSelectedItem for a value not in its list, so if KNX
        // is not shown the first listed type stays selected.
        jComboBoxType.setSelectedItem(ProjectData.TYPE_KNX.name);
        jComboBoxType.setMaximumRowCount(20);

        if (plc != null) {
            jTextFieldAlias.setText(plc.alias);
            if (plc.ip != null) {
                if (plc.ip.contains(":")) {
                    String[] ips = plc.ip.split(":");
                    jTextFieldIP.setText(ips[0]);
                } else {
                    jTextFieldIP.setText(plc.ip);
                }
            }

            // If plc.port is null the NullPointerException is swallowed and the port field keeps
            // its bundle text.
            try {
                jTextFieldPort.setText(plc.port.toString());
            } catch (Exception e) {
            }

            try {
                plc.path.split("\\.");
            } catch (Exception e) {
            }

            // Maps slot to a radio button: 0 selects the first, 1 the second, and any other value,
            // e.g. 2 or -1, the third.
            if (plc.slot != null) {
                switch (plc.slot) {
                    case 0:
                        jRadioButtonKnxNo1.setSelected(true);
                        break;
                    case 1:
                        jRadioButtonKnxNo2.setSelected(true);
                        break;
                    default:
                        jRadioButtonKnxNo3.setSelected(true);
                        break;
                }
            } else {
                // A missing slot falls back to the third button, matching getData's default of 2.
                jRadioButtonKnxNo3.setSelected(true);
            }

            // Only 1 checks the box; any other non-null value unchecks it, and null leaves it in
            // its initial unchecked state.
            if(plc.passive != null) {
                jCheckBoxPassive.setSelected(plc.passive == 1 ? true : false);
            }
        }

        // Runs the same IP check used on key release so a loaded address is checked before any
        // typing.
        new Utility().checkIPAddress(jTextFieldIP);
        // The earlier requestFocus runs before the panel is displayed, when Swing cannot yet give
        // it focus; deferring to the event queue retries once the panel has been shown.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jTextFieldAlias.requestFocus();
            }
        });
    }

    /**
     * Always builds a fresh object typed as KNX, whatever the combo shows; fields of spojeniPlc
     * not set here keep their defaults.
     */
    public ProjectData.spojeniPlc getData() {
        ProjectData.spojeniPlc p = new ProjectData.spojeniPlc();
        p.plcType = ProjectData.TYPE_KNX.no;
        p.alias = jTextFieldAlias.getText();
        p.ip = jTextFieldIP.getText();
        
        if(p.ip.contains(":")) {
            p.ip = p.ip.split(":")[0];
        }
        
        // Integer.valueOf does not trim, so text such as "", "abc" or " 3671" throws and the port
        // falls back to 3671.
        try {
            p.port = Integer.valueOf(jTextFieldPort.getText());
        } catch (Exception e) {
            p.port = 3671;
        }
        // Inverse of the constructor's slot mapping: slot 2 unless the first (0) or second (1)
        // button is selected.
        p.slot = 2;
        if (jRadioButtonKnxNo1.isSelected()) {
            p.slot = 0;
        } else if (jRadioButtonKnxNo2.isSelected()) {
            p.slot = 1;
        }

        // Stored as an integer flag, 1 for checked and 0 otherwise, which the constructor reads
        // back with plc.passive == 1.
        p.passive = jCheckBoxPassive.isSelected() ? 1 : 0;
        return p;
    }

    /**
     * Alias, IP, the passive checkbox and the type combo are left as they are.
     */
    public void setDefault() {
        jTextFieldPort.setText("3671");
        jRadioButtonKnxNo3.setSelected(true);
    }

    /**
     * Looks up the TypeDev whose name equals the selected combo text and fires it in a PanelEvent;
     * when nothing matches, for instance while the combo is empty during repopulation and
     * getSelectedItem returns null, TYPE_KNX is sent instead.
     */
    private void onTypeChanged() {
        ProjectData.TypeDev dev = ProjectData.TYPE_KNX;
        for (ProjectData.TypeDev dev1 : ProjectData.typeConArray) {
            if (dev1.name.equals(jComboBoxType.getSelectedItem())) {
                dev = dev1;
                break;
            }
        }
        firePanelEvent(new PanelEvent(this, dev));
    }

    /**
     * Called from the IP field's key listener; the same check also runs once at the end of the
     * constructor.
     */
    private void validateIp() {
        new Utility().checkIPAddress(jTextFieldIP);
    }
}
