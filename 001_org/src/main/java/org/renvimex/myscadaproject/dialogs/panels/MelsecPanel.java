/*
 * Swing form for a Melsec connection. It shows a device-type combo box, alias and IP fields, a
 * port spinner with an "optimized" check box, and five more numeric spinners. The constructor
 * builds and lays out the widgets, fills the combo from ProjectData.typeConArray, and copies
 * values in from a DataPanel when one is given. getData later writes the edited values back into a
 * DataPanel. Choosing another type in the combo does not change this panel; it only fires a
 * PanelEvent carrying the matching ProjectData.TypeDev to PanelClass listeners.
 */
package org.renvimex.myscadaproject.dialogs.panels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelClass;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelEvent;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class MelsecPanel extends PanelClass {
    private JCheckBox jCheckBoxOptimized;
    private JComboBox jComboBoxType;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JSpinner jSpinnerCPUTimer;
    private JSpinner jSpinnerIOModule;
    private JSpinner jSpinnerModule;
    private JSpinner jSpinnerNetwork;
    private JSpinner jSpinnerPort;
    private JSpinner jSpinnerStation;
    private JTextField jTextFieldAlias;
    private JTextField jTextFieldIP;

    public MelsecPanel(DataPanel data) {
        // Captured for the anonymous listeners, which pass it as the PanelEvent source, and used
        // as the host of the GroupLayout.
        final MelsecPanel self = this;
        this.jTextFieldAlias = new JTextField();
        this.jLabel1 = new JLabel();
        this.jLabel2 = new JLabel();
        this.jTextFieldIP = new JTextField();
        this.jLabel3 = new JLabel();
        this.jSpinnerPort = new JSpinner();
        this.jCheckBoxOptimized = new JCheckBox();
        this.jLabel4 = new JLabel();
        this.jLabel5 = new JLabel();
        this.jLabel6 = new JLabel();
        this.jLabel8 = new JLabel();
        this.jLabel9 = new JLabel();
        this.jSpinnerStation = new JSpinner();
        this.jSpinnerNetwork = new JSpinner();
        this.jSpinnerModule = new JSpinner();
        this.jSpinnerIOModule = new JSpinner();
        this.jSpinnerCPUTimer = new JSpinner();
        this.jLabel10 = new JLabel();
        this.jComboBoxType = new JComboBox();
        // Texts come from this class's NbBundle resources; Mnemonics.setLocalizedText also turns
        // an ampersand in a caption into the label's mnemonic key.
        this.jTextFieldAlias.setText(NbBundle.getMessage(MelsecPanel.class, "MelsecPanel.jTextFieldAlias.text"));
        Mnemonics.setLocalizedText(this.jLabel1, NbBundle.getMessage(MelsecPanel.class, "MelsecPanel.jLabel1.text"));
        Mnemonics.setLocalizedText(this.jLabel2, NbBundle.getMessage(MelsecPanel.class, "MelsecPanel.jLabel2.text"));
        this.jTextFieldIP.setText(NbBundle.getMessage(MelsecPanel.class, "MelsecPanel.jTextFieldIP.text"));
        Mnemonics.setLocalizedText(this.jLabel3, NbBundle.getMessage(MelsecPanel.class, "MelsecPanel.jLabel3.text"));
        // SpinnerNumberModel takes value, minimum, maximum and step. The start values used here
        // and below (1025, 255, 0, 1023, 0, 64) are the same numbers setDefault writes back, so
        // the two lists must be changed together.
        this.jSpinnerPort.setModel(new SpinnerNumberModel(1025, 0, 65535, 1));
        Mnemonics.setLocalizedText(this.jCheckBoxOptimized, NbBundle.getMessage(MelsecPanel.class, "MelsecPanel.jCheckBoxOptimized.text"));
        this.jCheckBoxOptimized.setFocusPainted(false);
        // Horizontal text position 2 is SwingConstants.LEFT, which places the caption to the left
        // of the box.
        this.jCheckBoxOptimized.setHorizontalTextPosition(2);
        Mnemonics.setLocalizedText(this.jLabel4, NbBundle.getMessage(MelsecPanel.class, "MelsecPanel.jLabel4.text"));
        Mnemonics.setLocalizedText(this.jLabel5, NbBundle.getMessage(MelsecPanel.class, "MelsecPanel.jLabel5.text"));
        Mnemonics.setLocalizedText(this.jLabel6, NbBundle.getMessage(MelsecPanel.class, "MelsecPanel.jLabel6.text"));
        Mnemonics.setLocalizedText(this.jLabel8, NbBundle.getMessage(MelsecPanel.class, "MelsecPanel.jLabel8.text"));
        Mnemonics.setLocalizedText(this.jLabel9, NbBundle.getMessage(MelsecPanel.class, "MelsecPanel.jLabel9.text"));
        this.jSpinnerStation.setModel(new SpinnerNumberModel(255, 0, 255, 1));
        this.jSpinnerNetwork.setModel(new SpinnerNumberModel(0, 0, 255, 1));
        this.jSpinnerModule.setModel(new SpinnerNumberModel(1023, 0, 65535, 1));
        this.jSpinnerIOModule.setModel(new SpinnerNumberModel(0, 0, 255, 1));
        this.jSpinnerCPUTimer.setModel(new SpinnerNumberModel(64, 0, 576, 1));
        Mnemonics.setLocalizedText(this.jLabel10, NbBundle.getMessage(MelsecPanel.class, "MelsecPanel.jLabel10.text"));
        // These placeholder items are replaced further down by the names of the visible device
        // types.
        this.jComboBoxType.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        this.jComboBoxType.setFocusable(false);
        // The listener is attached before the items are replaced, so the removeAllItems, addItem
        // and setSelectedItem calls further down can already fire it while the panel is being
        // built.
        this.jComboBoxType.addItemListener(new ItemListener() {
            // The method does not check e.getStateChange(). One selection change therefore arrives
            // here for both the deselected and the selected item, and each call fires its own
            // PanelEvent.
            public void itemStateChanged(ItemEvent e) {
                // Look up the device type by its selected name, falling back to Melsec
                ProjectData.TypeDev type = ProjectData.TYPE_MELSEC;
                ProjectData.TypeDev[] typeConArray = ProjectData.typeConArray;
                int length = typeConArray.length;
                for (int i = 0; i < length; i++) {
                    ProjectData.TypeDev t = typeConArray[i];
                    // The cast relies on the items being the String names added below. When the
                    // selection is null, for instance right after removeAllItems, no name matches
                    // and the Melsec type is kept.
                    if (t.name.equals((String) MelsecPanel.this.jComboBoxType.getSelectedItem())) {
                        type = t;
                        break;
                    }
                }
                MelsecPanel.this.firePanelEvent(new PanelEvent(self, type));
            }
        });
        // Labels stack in one column 4 pixels from the left, with the spinners beside them. The
        // combo, alias, IP and port-plus-checkbox group forms a second block starting 55 pixels
        // in. Rows run top to bottom in the vertical group, each aligned on the text baseline.
        GroupLayout layout = new GroupLayout(self);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(1).add(layout.createSequentialGroup().add(layout.createParallelGroup(1).add(layout.createSequentialGroup().add(4, 4, 4).add(layout.createParallelGroup(1).add(this.jLabel10).add(this.jLabel1).add(this.jLabel2).add(this.jLabel3).add(this.jLabel8).add(this.jLabel9).add(this.jLabel4).add(this.jLabel5).add(this.jLabel6)).addPreferredGap(0).add(layout.createParallelGroup(1).add(this.jSpinnerNetwork, -2, -1, -2).add(this.jSpinnerModule, -2, -1, -2).add(this.jSpinnerIOModule, -2, -1, -2).add(this.jSpinnerCPUTimer, -2, -1, -2).add(this.jSpinnerStation, -2, -1, -2))).add(layout.createSequentialGroup().add(55, 55, 55).add(layout.createParallelGroup(1).add(this.jComboBoxType, -2, 250, -2).add(this.jTextFieldAlias, -2, 250, -2).add(this.jTextFieldIP, -2, 250, -2).add(layout.createSequentialGroup().add(this.jSpinnerPort, -2, -1, -2).add(6, 6, 6).add(this.jCheckBoxOptimized))))).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(1).add(2, layout.createSequentialGroup().add(layout.createParallelGroup(3).add(this.jComboBoxType, -2, -1, -2).add(this.jLabel10)).addPreferredGap(0).add(layout.createParallelGroup(3).add(this.jLabel1).add(this.jTextFieldAlias, -2, -1, -2)).addPreferredGap(0).add(layout.createParallelGroup(3).add(this.jLabel2).add(this.jTextFieldIP, -2, -1, -2)).addPreferredGap(0).add(layout.createParallelGroup(3).add(this.jLabel3).add(this.jSpinnerPort, -2, -1, -2).add(this.jCheckBoxOptimized)).addPreferredGap(0).add(layout.createParallelGroup(3).add(this.jLabel8).add(this.jSpinnerStation, -2, -1, -2)).addPreferredGap(0).add(layout.createParallelGroup(3).add(this.jLabel9).add(this.jSpinnerNetwork, -2, -1, -2)).addPreferredGap(0).add(layout.createParallelGroup(3).add(this.jLabel4).add(this.jSpinnerModule, -2, -1, -2)).addPreferredGap(0).add(layout.createParallelGroup(3).add(this.jLabel5).add(this.jSpinnerIOModule, -2, -1, -2)).addPreferredGap(0).add(layout.createParallelGroup(3).add(this.jLabel6).add(this.jSpinnerCPUTimer, -2, -1, -2)).addContainerGap(-1, 32767)));
        setFocusable(true);
        this.jTextFieldAlias.requestFocus();
        // Empties the placeholder list before it is refilled from typeConArray; any exception
        // raised here is ignored.
        try {
            this.jComboBoxType.removeAllItems();
        } catch (Exception e) {
        }
        // Only types whose show flag is set are offered, in array order.
        for (ProjectData.TypeDev tp : ProjectData.typeConArray) {
            if (tp.show) {
                this.jComboBoxType.addItem(tp.name);
            }
        }
        this.jComboBoxType.setSelectedItem(ProjectData.TYPE_MELSEC.name);
        this.jComboBoxType.setMaximumRowCount(20);
        if (data != null) {
            this.jTextFieldAlias.setText(data.alias);
            // Only the text before the first colon goes into the IP field. For example,
            // "plc1:5000" becomes "plc1". The part after the colon is not used; the port spinner
            // is filled from melsecPort instead.
            if (data.ip.contains(":")) {
                String[] split = data.ip.split(":");
                this.jTextFieldIP.setText(split[0]);
            } else {
                this.jTextFieldIP.setText(data.ip);
            }
            // Integer.valueOf keeps every spinner value an Integer, which the casts in getData
            // depend on.
            this.jSpinnerPort.setValue(Integer.valueOf(data.melsecPort));
            this.jCheckBoxOptimized.setSelected(data.melsecOptimized);
            this.jSpinnerStation.setValue(Integer.valueOf(data.melsecStation));
            this.jSpinnerNetwork.setValue(Integer.valueOf(data.melsecNetwork));
            this.jSpinnerModule.setValue(Integer.valueOf(data.melsecModule));
            this.jSpinnerIOModule.setValue(Integer.valueOf(data.melsecIOModule));
            this.jSpinnerCPUTimer.setValue(Integer.valueOf(data.melsecCputimer));
            // Clears the path on the passed object. getData never writes path, so this panel
            // leaves that value empty.
            data.path = "";
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                MelsecPanel.this.jTextFieldAlias.requestFocus();
            }
        });
    }

    /**
     * Puts the spinners and check box back to the constructor's start values; alias, IP and the
     * combo selection are left unchanged.
     */
    public void setDefault() {
        this.jSpinnerPort.setValue(Integer.valueOf(1025));
        this.jCheckBoxOptimized.setSelected(false);
        this.jSpinnerStation.setValue(Integer.valueOf(255));
        this.jSpinnerNetwork.setValue(Integer.valueOf(0));
        this.jSpinnerModule.setValue(Integer.valueOf(1023));
        this.jSpinnerIOModule.setValue(Integer.valueOf(0));
        this.jSpinnerCPUTimer.setValue(Integer.valueOf(64));
    }

    /**
     * Copies the form into data and does nothing on null. The type is always the Melsec number,
     * because the combo is not read here. The IP is stored as shown, so a loaded "plc1:5000" is
     * written back as "plc1".
     */
    public void getData(DataPanel data) {
        if (data != null) {
            data.type = ProjectData.TYPE_MELSEC.no;
            data.alias = this.jTextFieldAlias.getText();
            data.ip = this.jTextFieldIP.getText();
            // The Integer casts hold because every model was built from int arguments and only
            // ever given Integer values.
            data.melsecPort = ((Integer) this.jSpinnerPort.getValue()).intValue();
            data.melsecOptimized = this.jCheckBoxOptimized.isSelected();
            data.melsecStation = ((Integer) this.jSpinnerStation.getValue()).intValue();
            data.melsecNetwork = ((Integer) this.jSpinnerNetwork.getValue()).intValue();
            data.melsecModule = ((Integer) this.jSpinnerModule.getValue()).intValue();
            data.melsecIOModule = ((Integer) this.jSpinnerIOModule.getValue()).intValue();
            data.melsecCputimer = ((Integer) this.jSpinnerCPUTimer.getValue()).intValue();
        }
    }
}
