package org.renvimex.myscadaproject.dialogs.panels;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelClass;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelEvent;

/**
 * Edits the settings of a Genisys connection over TCP/IP (alias, IP address, port, device ID) and
 * notifies listeners when the user picks another connection type in the type combo. The serial
 * variant is GenisysSerialPanel.
 */
public class GenisysPanel extends PanelClass {

    /**
     * Used both as the spinner's start value and by setDefault. It must stay within the spinner
     * range 1 to 65535, or the SpinnerNumberModel constructor throws.
     */
    private static final int DEFAULT_PORT = 502;

    /** A null plc leaves the form defaults, otherwise its alias, address, port and device ID. */
    public GenisysPanel(ProjectData.spojeniPlc plc) {
        // Must run first, because every field used below is created there.
        initComponents();
        setFocusable(true);

        try {
            // Clears the placeholder entry set in initComponents. The item listener is already
            // attached, so these combo changes fire panel events. No listener can be registered
            // before the constructor returns, so nobody receives them.
            jComboBoxType.removeAllItems();
        } catch (Exception e) {
        }
        // Only types with show set are offered, in typeConArray order.
        for (ProjectData.TypeDev type : ProjectData.typeConArray) {
            if (type.show) {
                jComboBoxType.addItem(type.name);
            }
        }
        // A hidden type (show false) has no entry in the list. The selection then stays on the
        // first type added.
        jComboBoxType.setSelectedItem(ProjectData.TYPE_Genisys.name);
        jComboBoxType.setMaximumRowCount(20);

        if (plc != null) {
            jTextFieldAlias.setText(plc.alias);
            // An address stored as "ip:port" is split; otherwise the port comes from plc.port.
            String ip = plc.ip == null ? "" : plc.ip;
            Integer port = plc.port;
            if (ip.contains(":")) {
                String[] parts = ip.split(":");
                ip = parts[0];
                try {
                    port = Integer.valueOf(parts[1].trim());
                } catch (Exception e) {
                }
            }
            jTextFieldIP.setText(ip);
            try {
                // A null, zero or negative port leaves the default 502. A port above 65535 is
                // rejected by the spinner model, and the exception is swallowed with the same
                // result.
                if (port != null && port > 0) {
                    jSpinnerPort.setValue(port);
                }
            } catch (Exception e) {
            }
            try {
                // A null device ID, or one outside 1 to 255, is rejected the same way and the
                // field stays at 1.
                jSpinnerDeviceID.setValue(plc.deviceID);
            } catch (Exception e) {
            }
        }

        // Runs later on the event queue, after the constructor has returned and the panel can be
        // shown. During construction the field is not yet displayable.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jTextFieldAlias.requestFocus();
            }
        });
    }

    /** Always a new Genisys record built from the fields; the plc given to the constructor stays. */
    @Override
    public ProjectData.spojeniPlc getData() {
        ProjectData.spojeniPlc plc = new ProjectData.spojeniPlc();
        plc.plcType = ProjectData.TYPE_Genisys.no;
        plc.alias = jTextFieldAlias.getText();
        plc.ip = jTextFieldIP.getText().trim();
        // The casts hold because both spinners use SpinnerNumberModel with Integer bounds, and
        // their values always lie within range.
        plc.port = (Integer) jSpinnerPort.getValue();
        plc.deviceID = (Integer) jSpinnerDeviceID.getValue();
        // Rack and slot are always 0 for this connection type.
        plc.rack = 0;
        plc.slot = 0;
        return plc;
    }

    /** Resets the port and the device ID; alias and address keep their values. */
    @Override
    public void setDefault() {
        // Both values lie inside the spinner ranges, so setValue does not throw here.
        jSpinnerPort.setValue(DEFAULT_PORT);
        jSpinnerDeviceID.setValue(1);
    }

    private void initComponents() {
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jTextFieldAlias = new javax.swing.JTextField();
        jTextFieldIP = new javax.swing.JTextField();
        jSpinnerPort = new javax.swing.JSpinner();
        jSpinnerDeviceID = new javax.swing.JSpinner();
        jComboBoxType = new javax.swing.JComboBox<>();

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(GenisysPanel.class, "GenisysPanel.jLabel1.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(GenisysPanel.class, "GenisysPanel.jLabel2.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(GenisysPanel.class, "GenisysPanel.jLabel3.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(GenisysPanel.class, "GenisysPanel.jLabel4.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(GenisysPanel.class, "GenisysPanel.jLabel5.text")); // NOI18N

        // The "#" pattern shows the port without grouping, for example 10000 rather than 10,000.
        jSpinnerPort.setModel(new javax.swing.SpinnerNumberModel(DEFAULT_PORT, 1, 65535, 1));
        jSpinnerPort.setEditor(new javax.swing.JSpinner.NumberEditor(jSpinnerPort, "#"));
        jSpinnerDeviceID.setModel(new javax.swing.SpinnerNumberModel(1, 1, 255, 1));

        jComboBoxType.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1" }));
        // Not focusable, so the initial focus and Tab traversal go to the text fields and skip the
        // type combo.
        jComboBoxType.setFocusable(false);
        jComboBoxType.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                // Stays on this panel's own type when no name matches, for example when the
                // selection is null during removeAllItems.
                ProjectData.TypeDev typeCon = ProjectData.TYPE_Genisys;
                for (ProjectData.TypeDev type : ProjectData.typeConArray) {
                    if (type.name.equals((String) jComboBoxType.getSelectedItem())) {
                        typeCon = type;
                        break;
                    }
                }
                // Runs for every item event. One change of selection produces a deselect event and
                // a select event, so listeners are told twice, each time with the newly selected
                // type.
                firePanelEvent(new PanelEvent(GenisysPanel.this, typeCon));
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel4)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel5)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jComboBoxType, 0, 400, Short.MAX_VALUE)
                    .addComponent(jTextFieldAlias, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(jTextFieldIP, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(jSpinnerPort, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSpinnerDeviceID, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jComboBoxType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jTextFieldAlias, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jTextFieldIP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jSpinnerPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jSpinnerDeviceID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    private javax.swing.JComboBox<String> jComboBoxType;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JSpinner jSpinnerDeviceID;
    private javax.swing.JSpinner jSpinnerPort;
    private javax.swing.JTextField jTextFieldAlias;
    private javax.swing.JTextField jTextFieldIP;
}
