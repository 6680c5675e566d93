/*
 * Builds a Swing form for a ProjectData.TYPE_MB connection, with a device-type combo, alias, IP,
 * port spinner and device-ID spinner. The constructor loads the combo from
 * ProjectData.typeConArray and, when handed a spojeniPlc, copies its alias, host part of the IP,
 * port and device ID into the controls. getData turns the controls into a new spojeniPlc, and
 * setDefault restores port 502 and device ID 1. Changing the combo looks up the matching
 * ProjectData.TypeDev and passes it to firePanelEvent in a PanelEvent.
 */
package org.renvimex.myscadaproject.dialogs.panels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectData.spojeniPlc;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelClass;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelEvent;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class ModbusPanel extends PanelClass {

    private JComboBox jComboBoxType;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JSpinner jSpinnerDeviceID;
    private JSpinner jSpinnerPort;
    private JTextField jTextFieldAlias;
    private JTextField jTextFieldIP;

    public ModbusPanel(spojeniPlc pp) {
        initComponents();
        setFocusable(true);
        jTextFieldAlias.requestFocus();

        // Removing the four initial entries, with the item listener already attached, can fire
        // item events and panel events during construction.
        try {
            jComboBoxType.removeAllItems();
        } catch (Exception ex) {
        }

        for (ProjectData.TypeDev s : ProjectData.typeConArray) {
            if (s.show) {
                jComboBoxType.addItem(s.name);
            }
        }
        // TYPE_MB is preselected only if its show flag put it in the list. Otherwise the
        // non-editable combo keeps the first added name.
        jComboBoxType.setSelectedItem(ProjectData.TYPE_MB.name);
        jComboBoxType.setMaximumRowCount(20);

        if (pp != null) {
            jTextFieldAlias.setText(pp.alias);

            if (pp.ip != null) {
                if (pp.ip != null && pp.ip.contains(":")) {
                    String[] pole = pp.ip.split(":");
                    jTextFieldIP.setText(pole[0]);
                } else {
                    jTextFieldIP.setText(pp.ip);
                }
            }
            // If setValue throws, the spinner keeps its model default and the remaining fields are
            // still filled.
            try {
                jSpinnerDeviceID.setValue(pp.deviceID);
            } catch (Exception ex) {
            }
            try {
                jSpinnerPort.setValue(pp.port);
            } catch (Exception ex) {
            }
        }

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                jTextFieldAlias.requestFocus();
            }
        });
    }

    @Override
    public spojeniPlc getData() {
        spojeniPlc pp = new spojeniPlc();
        // The result always has TYPE_MB's number, whatever the combo shows.
        pp.plcType = ProjectData.TYPE_MB.no;
        pp.alias = jTextFieldAlias.getText();
        pp.ip = jTextFieldIP.getText();
        // The casts hold for values set through the int-based SpinnerNumberModel built in
        // initComponents.
        pp.deviceID = (Integer) jSpinnerDeviceID.getValue();
        pp.port = (Integer) jSpinnerPort.getValue();
        return pp;
    }

    @Override
    public void setDefault() {
        // Only the two spinners are reset. Alias, IP and the combo selection are left as they are.
        jSpinnerPort.setValue(502);
        jSpinnerDeviceID.setValue(1);
    }

    private void initComponents() {

        jTextFieldAlias = new JTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jTextFieldIP = new JTextField();
        jLabel3 = new JLabel();
        jSpinnerDeviceID = new JSpinner();
        jLabel4 = new JLabel();
        jSpinnerPort = new JSpinner();
        jLabel5 = new JLabel();
        jComboBoxType = new JComboBox<>();

        jTextFieldAlias.setText(NbBundle.getMessage(ModbusPanel.class, "ModbusPanel.jTextFieldAlias.text"));

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(ModbusPanel.class, "ModbusPanel.jLabel1.text"));

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(ModbusPanel.class, "ModbusPanel.jLabel2.text"));

        jTextFieldIP.setText(NbBundle.getMessage(ModbusPanel.class, "ModbusPanel.jTextFieldIP.text"));

        Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(ModbusPanel.class, "ModbusPanel.jLabel3.text"));

        // Device ID starts at 1 and steps by 1 within 0 to 255.
        jSpinnerDeviceID.setModel(new SpinnerNumberModel(1, 0, 255, 1));

        Mnemonics.setLocalizedText(jLabel4, NbBundle.getMessage(ModbusPanel.class, "ModbusPanel.jLabel4.text"));

        // Port starts at 502 and steps by 1 within 0 to 65535, the same value setDefault restores.
        jSpinnerPort.setModel(new SpinnerNumberModel(502, 0, 65535, 1));

        Mnemonics.setLocalizedText(jLabel5, NbBundle.getMessage(ModbusPanel.class, "ModbusPanel.jLabel5.text"));

        jComboBoxType.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jComboBoxType.setFocusable(false);
        jComboBoxType.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent evt) {
                // TYPE_MB is the fallback when the selected name matches no entry, including a
                // null selection after the combo is cleared.
                ProjectData.TypeDev nazov = ProjectData.TYPE_MB;
                for (ProjectData.TypeDev smm : ProjectData.typeConArray) {
                    if (smm.name.equals((String) jComboBoxType.getSelectedItem())) {
                        nazov = smm;
                        break;
                    }
                }
                firePanelEvent(new PanelEvent(ModbusPanel.this, nazov));
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The device-ID row is a separate sequential group, so its spinner sits right after its
        // own label instead of in the aligned field column. The text fields and combo stretch from
        // 446 pixels, while the port spinner stays at its preferred width.
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addGap(6, 6, 6)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel3)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(jSpinnerDeviceID, -2, -1, -2))
                                .addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(jLabel1)
                                                .addComponent(jLabel2)
                                                .addComponent(jLabel4)
                                                .addComponent(jLabel5)).addGap(18, 18, 18)
                                        .addGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(jTextFieldAlias, -1, 446, Short.MAX_VALUE)
                                                .addComponent(jTextFieldIP, -1, 446, Short.MAX_VALUE).addComponent(jSpinnerPort, -2, -1, -2)
                                                .addComponent(jComboBoxType, 0, 446, Short.MAX_VALUE))))
                        .addGap(2, 2, 2)));
        // Rows run type, alias, IP, port, device ID from top to bottom, each baseline-aligned. The
        // closing container gap absorbs any extra height.
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING, layout.createSequentialGroup().addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel5).addComponent(jComboBoxType, -2, -1, -2))
                .addPreferredGap(ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel1).addComponent(jTextFieldAlias, -2, -1, -2))
                .addPreferredGap(ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel2).addComponent(jTextFieldIP, -2, -1, -2))
                .addPreferredGap(ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel4).addComponent(jSpinnerPort, -2, -1, -2))
                .addPreferredGap(ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel3).addComponent(jSpinnerDeviceID, -2, -1, -2))
                .addContainerGap(-1, Short.MAX_VALUE)));

    }
}
