/*
 * Swing form that edits one Modbus connection, either over TCP (IP and port) or over a serial line
 * (a serial device slot), plus an alias and a device ID. The constructor builds the widgets with
 * init, fills the type and device combos from ProjectData tables, copies an existing connection
 * into the widgets, and only then sets which fields are visible, because loading changes the radio
 * buttons without firing their action listeners. getData reads the widgets back into a new
 * spojeniPlc. Picking an entry in the type combo fires a PanelEvent carrying the matching TypeDev
 * to the PanelClass listeners, while the TCP/serial radio buttons only show or hide fields.
 */
package org.renvimex.myscadaproject.dialogs.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.dialogs.AddConnectionJDialog;
import org.renvimex.myscadaproject.dialogs.SerialPortsJDialog;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelClass;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelEvent;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class ModbusesPanel extends PanelClass {

    private final ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle");

    private AddConnectionJDialog dlg;
    /**
     * Project handed to the serial ports dialog opened from the gear button.
     */
    private Project project;

    /**
     * init must run first, since every step below uses the widgets it creates; loadPlc may be
     * null, in which case the widgets keep their defaults.
     */
    public ModbusesPanel(AddConnectionJDialog dlg, ProjectData.spojeniPlc loadPlc, Project pr) {
        init();
        this.dlg = dlg;
        project = pr;
        setFocusable(true);
        jTextFieldAlias.requestFocus();

        // Drops the placeholder items that init put in the model; any exception is ignored so
        // construction goes on.
        try {
            jComboBoxType.removeAllItems();
        } catch (Exception ex) {
        }

        // Only entries with show set appear, in typeConArray order, and each is listed by name;
        // onTypeChanged later maps a selected name back to its TypeDev by the same name.
        for (ProjectData.TypeDev td : ProjectData.typeConArray) {
            if (td.show) {
                // Adding items can change the combo's selection and so reach onTypeChanged through
                // the item listener, which means panel events can fire while the panel is still
                // being built.
                jComboBoxType.addItem(td.name);
            }
        }

        jComboBoxType.setSelectedItem(ProjectData.TYPE_MB.name);
        jComboBoxType.setMaximumRowCount(20);

        jComboBoxDevice.removeAllItems();

        // The device combo lists serialType in array order, so combo index i always stands for
        // serialType[i]; getData and loadConnection both rely on this alignment.
        int poradi = 0;
        for (ProjectData.TypeDev el : ProjectData.serialType) {
            // Labels read "S0 (name)", "S1 (name)" and so on, with the number being the array
            // index and not the entry's no field.
            jComboBoxDevice.addItem(String.format("S%d (%s)", poradi, el.name));
            poradi++;
        }

        loadConnection(loadPlc);

        // Runs the same check the IP field's key listener runs on each key release, once on the
        // text that loadConnection wrote.
        Utility utility = new Utility();
        utility.checkIPAddress(jTextFieldIP);
        // Needed here because loadConnection selects the radio buttons with setSelected, which
        // does not fire the action listeners that normally update visibility.
        updateFieldVisibility();

        // Focus after initialization
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jTextFieldAlias.requestFocus();
            }
        });
    }

    /**
     * Builds a fresh connection from the widgets each time it is called. Serial mode fills device
     * and leaves ip and port unset; TCP mode fills ip and port and leaves device unset.
     */
    public ProjectData.spojeniPlc getData() {
        ProjectData.spojeniPlc plc = new ProjectData.spojeniPlc();
        plc.alias = jTextFieldAlias.getText();
        plc.deviceID = (Integer) jSpinnerDeviceID.getValue();
        if (jRadioButtonSerial.isSelected()) {
            plc.plcType = ProjectData.TYPE_MBSer.no;
            // Uses the combo index to pick the serialType entry, then looks it up again by its no,
            // so it depends on the device combo having a selection that lines up with serialType.
            ProjectData.TypeDev serialTypeDev = ProjectData.getSerialType(ProjectData.serialType[jComboBoxDevice.getSelectedIndex()].no);
            if (serialTypeDev != null) {
                plc.device = serialTypeDev.no;
            } else {
                // If the lookup by no finds nothing, the device falls back to 1.
                plc.device = 1;
            }
        } else {
            plc.plcType = ProjectData.TYPE_MB.no;
            saveIP(plc);
            plc.port = (Integer) jSpinnerPort.getValue();
        }
        return plc;
    }

    /**
     * Stores the IP text, dropping everything from the first colon onward, so "host:502" is stored
     * as "host"; the port always comes from the port spinner.
     */
    private void saveIP(ProjectData.spojeniPlc plc) {
        plc.ip = jTextFieldIP.getText();
        if (plc.ip.contains(":")) {
            plc.ip = plc.ip.split(":")[0];
        }
    }

    /**
     * Same values that init gives the spinner models: port 502 and device ID 1.
     */
    public void setDefault() {
        jSpinnerPort.setValue(502);
        jSpinnerDeviceID.setValue(1);
    }

    public boolean isSerial() {
        return false;
    }

    /**
     * Copies a saved connection into the widgets. A null connection leaves everything as init set
     * it.
     */
    private void loadConnection(ProjectData.spojeniPlc plc) {
        if (plc == null) {
            return;
        }
        jTextFieldAlias.setText(plc.alias);
        try {
            // JSpinner rejects values outside the model's 0 to 255 range, and null, by throwing;
            // the exception is swallowed and the spinner keeps its current value.
            jSpinnerDeviceID.setValue(plc.deviceID);
        } catch (Exception ex) {
        }

        // Any plcType other than the serial Modbus type is loaded as TCP.
        if (plc.plcType != ProjectData.TYPE_MBSer.no) {
            jRadioButtonTCP.setSelected(false);
            // IP

            if (plc.ip != null) {
                // A saved ip of the form "host:port" shows only the part before the first colon,
                // just as saveIP strips it on save.
                if (plc.ip != null && plc.ip.contains(":")) {
                    String[] sp = plc.ip.split(":");
                    jTextFieldIP.setText(sp[0]);
                } else {
                    jTextFieldIP.setText(plc.ip);
                }
            }
            // Port
            try {
                // As with the device ID, a port outside 0 to 65535 is ignored and the spinner
                // keeps 502.
                jSpinnerPort.setValue(plc.port);
            } catch (Exception e) {
            }
        } else {
            jRadioButtonSerial.setSelected(true);
            // With no saved device, the device combo stays on whatever item it already has
            // selected.
            if (plc.device == null) {
                return;
            }
            int poradi = 0;

            // Finds the serialType position whose no equals the saved device and selects the same
            // combo index; if none matches, the selection is left unchanged.
            for (ProjectData.TypeDev el : ProjectData.serialType) {
                if (el.no == plc.device) {
                    jComboBoxDevice.setSelectedIndex(poradi);
                    break;
                }
                poradi++;
            }
        }
    }

    /**
     * TCP mode shows the IP and port rows, while serial mode shows the device combo and its
     * settings button instead; the type, alias and device ID rows stay visible in both modes.
     */
    private void updateFieldVisibility() {
        boolean isSerial = jRadioButtonSerial.isSelected();

        jLabelIP.setVisible(!isSerial);
        jTextFieldIP.setVisible(!isSerial);
        jLabelPort.setVisible(!isSerial);
        jSpinnerPort.setVisible(!isSerial);
        jLabelDevice.setVisible(isSerial);
        jComboBoxDevice.setVisible(isSerial);
        jButtonSetting.setVisible(isSerial);
    }

    /**
     * The event carries the typeConArray entry whose name equals the selected combo text. When
     * nothing matches, for example while the combo is empty and its selection is null, it falls
     * back to the serial or TCP Modbus type according to the radio buttons.
     */
    private void onTypeChanged() {
        // Callback when type is changed
        ProjectData.TypeDev dev = jRadioButtonSerial.isSelected() ? ProjectData.TYPE_MBSer : ProjectData.TYPE_MB;
        for (ProjectData.TypeDev el : ProjectData.typeConArray) {
            if (!el.name.equals((String) jComboBoxType.getSelectedItem())) {
                continue;
            }
            dev = el;
            break;
        }
        firePanelEvent(new PanelEvent(this, dev));
    }

    /**
     * The dialog is modal, so this call blocks until it closes. It is centered on the project
     * window when that top component is found and otherwise keeps its default position.
     */
    private void openSerialPortsDialog() {
        // Open serial ports dialog
        SerialPortsJDialog dialog = new SerialPortsJDialog(
                WindowManager.getDefault().getMainWindow(), true, project
        );
        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tc != null) {
            dialog.setLocationRelativeTo(tc.getRootPane());
        }
        dialog.setVisible(true);
    }

    private void onTcpSelected() {
        // Callback when TCP is selected
        updateFieldVisibility();
    }

    private void onSerialSelected() {
        // Callback when SERIAL is selected
        updateFieldVisibility();
    }

    private void validateIpAddress() {
        // Callback when IP text field changes
        Utility utility = new Utility();
        utility.checkIPAddress(jTextFieldIP);
    }

    // Variables declaration - do not modify
    private ButtonGroup buttonGroupType;
    private JButton jButtonSetting;
    /**
     * Indexes match ProjectData.serialType positions, as filled by the constructor.
     */
    private JComboBox<String> jComboBoxDevice;
    /**
     * Holds TypeDev names, not TypeDev objects; onTypeChanged maps the selected name back to its
     * TypeDev.
     */
    private JComboBox<String> jComboBoxType;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabelDevice;
    private JLabel jLabelIP;
    private JLabel jLabelPort;
    private JRadioButton jRadioButtonSerial;
    private JRadioButton jRadioButtonTCP;
    private JSpinner jSpinnerDeviceID;
    private JSpinner jSpinnerPort;
    private JTextField jTextFieldAlias;
    private JTextField jTextFieldIP;

    /**
     * Creates and lays out every widget and wires each listener to its handler method. The combo
     * contents set here are placeholders that the constructor replaces.
     */
    private void init() {

        buttonGroupType = new ButtonGroup();
        jTextFieldAlias = new JTextField();
        jLabel1 = new JLabel();
        jLabelIP = new JLabel();
        jTextFieldIP = new JTextField();
        jLabel3 = new JLabel();
        jSpinnerDeviceID = new JSpinner();
        jLabelPort = new JLabel();
        jSpinnerPort = new JSpinner();
        jLabel5 = new JLabel();
        jComboBoxType = new JComboBox<>();
        jLabelDevice = new JLabel();
        jComboBoxDevice = new JComboBox<>();
        // CustomButton is given "gear20"; the icon is also set explicitly below.
        jButtonSetting = new CustomButton("gear20");
        jRadioButtonTCP = new JRadioButton();
        jRadioButtonSerial = new JRadioButton();
        jLabel2 = new JLabel();

        jTextFieldAlias.setText(NbBundle.getMessage(ModbusesPanel.class, "ModbusesPanel.jTextFieldAlias.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(ModbusesPanel.class, "ModbusesPanel.jLabel1.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelIP, NbBundle.getMessage(ModbusesPanel.class, "ModbusesPanel.jLabelIP.text")); // NOI18N

        jTextFieldIP.setText(NbBundle.getMessage(ModbusesPanel.class, "ModbusesPanel.jTextFieldIP.text")); // NOI18N
        // The IP check runs after every key release, so it sees the text already including the
        // typed character.
        jTextFieldIP.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                validateIpAddress();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(ModbusesPanel.class, "ModbusesPanel.jLabel3.text")); // NOI18N

        // Device ID starts at 1 and is limited to 0 to 255 in steps of 1.
        jSpinnerDeviceID.setModel(new SpinnerNumberModel(1, 0, 255, 1));

        org.openide.awt.Mnemonics.setLocalizedText(jLabelPort, NbBundle.getMessage(ModbusesPanel.class, "ModbusesPanel.jLabelPort.text")); // NOI18N

        // Port starts at 502 and is limited to 0 to 65535, the full TCP port range.
        jSpinnerPort.setModel(new SpinnerNumberModel(502, 0, 65535, 1));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, NbBundle.getMessage(ModbusesPanel.class, "ModbusesPanel.jLabel5.text")); // NOI18N

        jComboBoxType.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        // Not focusable, so tabbing skips the type combo, and it cannot take focus away from the
        // alias field.
        jComboBoxType.setFocusable(false);
        // An ItemListener fires for both deselection and selection, so a single change can call
        // onTypeChanged twice and fire two panel events.
        jComboBoxType.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                onTypeChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabelDevice, NbBundle.getMessage(ModbusesPanel.class, "ModbusesPanel.jLabelDevice.text")); // NOI18N

        jComboBoxDevice.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));

        jButtonSetting.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/gear20.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSetting, NbBundle.getMessage(ModbusesPanel.class, "ModbusesPanel.jButtonSetting.text")); // NOI18N
        jButtonSetting.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                openSerialPortsDialog();
            }
        });

        // Both radio buttons are in one ButtonGroup, so selecting one deselects the other; TCP
        // starts selected, which makes a panel with no loaded connection open in TCP mode.
        buttonGroupType.add(jRadioButtonTCP);
        jRadioButtonTCP.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonTCP, NbBundle.getMessage(ModbusesPanel.class, "ModbusesPanel.jRadioButtonTCP.text")); // NOI18N
        jRadioButtonTCP.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onTcpSelected();
            }
        });

        buttonGroupType.add(jRadioButtonSerial);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonSerial, NbBundle.getMessage(ModbusesPanel.class, "ModbusesPanel.jRadioButtonSerial.text")); // NOI18N
        jRadioButtonSerial.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onSerialSelected();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(ModbusesPanel.class, "ModbusesPanel.jLabel2.text")); // NOI18N

        // Horizontally, the labels form one column and the controls form a second column to their
        // right. The text fields and the type combo stretch to the panel edge, while the short
        // controls are followed by a gap that can grow from 0 to fill the space.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jLabelDevice)
                                .addComponent(jLabel3)
                                .addComponent(jLabel1)
                                .addComponent(jLabelIP)
                                .addComponent(jLabelPort)
                                .addComponent(jLabel5)
                                .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(layout.createSequentialGroup()
                                                        .addComponent(jRadioButtonTCP)
                                                        .addGap(18, 18, 18)
                                                        .addComponent(jRadioButtonSerial))
                                                .addComponent(jSpinnerPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addGroup(layout.createSequentialGroup()
                                                        .addComponent(jComboBoxDevice, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                                                        .addGap(18, 18, 18)
                                                        .addComponent(jButtonSetting))
                                                .addComponent(jSpinnerDeviceID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addGap(0, 211, Short.MAX_VALUE))
                                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                .addComponent(jTextFieldIP, GroupLayout.Alignment.LEADING)
                                                .addComponent(jTextFieldAlias, GroupLayout.Alignment.LEADING)
                                                .addComponent(jComboBoxType, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addContainerGap())))
        );
        // Vertically, the rows run type, alias, mode, IP, port, device with its button, then
        // device ID, with a growing gap at the bottom. Hidden rows still have a place in this
        // order.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel5)
                                .addComponent(jComboBoxType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel1)
                                .addComponent(jTextFieldAlias, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(jRadioButtonTCP)
                                .addComponent(jRadioButtonSerial)
                                .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabelIP)
                                .addComponent(jTextFieldIP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabelPort)
                                .addComponent(jSpinnerPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabelDevice)
                                .addComponent(jComboBoxDevice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jButtonSetting, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel3)
                                .addComponent(jSpinnerDeviceID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

}
