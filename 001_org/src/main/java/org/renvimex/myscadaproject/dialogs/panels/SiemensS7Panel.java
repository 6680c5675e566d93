/*
 * A Swing form that edits the connection settings of one Siemens S7-family device and copies them
 * to and from a DataPanel. The constructor builds and lays out the widgets and fills both combo
 * boxes from ProjectData arrays. It then loads an existing DataPanel, if one is given, and applies
 * field visibility and rack/slot defaults for the selected PLC type; getData later writes the form
 * back. Most PLC types use plain slot, rack and device-class fields. Types whose name contains
 * "LOGO!" instead use local and remote values, each split into a high and a low byte and shown in
 * hex. Changing the connection-type combo fires a PanelEvent carrying the matching TypeDev, while
 * changing the PLC type reapplies visibility and defaults, but only once the constructor has
 * finished.
 */
package org.renvimex.myscadaproject.dialogs.panels;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.renvimex.datamodule.controls.HexSpinner;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelClass;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelEvent;
import org.openide.util.NbBundle;

public class SiemensS7Panel extends PanelClass {
    private ButtonGroup buttonGroupType;
    private JComboBox jComboBoxDevice;
    private JComboBox jComboBoxPlcType;
    private JComboBox jComboBoxType;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabelDevice;
    private JLabel jLabelLoc;
    private JLabel jLabelRack;
    private JLabel jLabelRem;
    private JLabel jLabelSlot;
    private JLabel jLabelTeckaLoc;
    private JLabel jLabelTeckaRem;
    private JSpinner jSpinnerLocH;
    private JSpinner jSpinnerLocL;
    private JSpinner jSpinnerRack;
    private JSpinner jSpinnerRemH;
    private JSpinner jSpinnerRemL;
    private JSpinner jSpinnerSlot;
    private JTextField jTextFieldAlias;
    private JTextField jTextFieldIP;
    /**
     * Set from the constructor argument; a new panel (false) gets slot 1 and rack 0 when the
     * selected PLC type leaves rack and slot to the user, while an edited panel keeps the loaded
     * values.
     */
    private boolean edit = false;
/**
 * Stays true for the whole constructor, so the PLC-type listener ignores the selections made while
 * filling the combo and loading a DataPanel; otherwise setDefault would overwrite the loaded slot,
 * rack and LOGO! values.
 */
private boolean first = true;
    /**
     * Creates new form
     */
    public SiemensS7Panel(DataPanel panel, boolean edit) {
        buttonGroupType = new ButtonGroup();
        jLabel1 = new JLabel();
        jTextFieldAlias = new JTextField();
        jTextFieldIP = new JTextField();
        jLabel2 = new JLabel();
        jLabelSlot = new JLabel();
        jSpinnerSlot = new JSpinner();
        jLabelRack = new JLabel();
        jSpinnerRack = new JSpinner();
        jLabelDevice = new JLabel();
        jComboBoxDevice = new JComboBox();
        jLabel5 = new JLabel();
        jComboBoxType = new JComboBox();
        jLabel4 = new JLabel();
        jComboBoxPlcType = new JComboBox();
        jSpinnerLocH = new JSpinner();
        jLabelLoc = new JLabel();
        jLabelTeckaLoc = new JLabel();
        jSpinnerLocL = new JSpinner();
        jSpinnerRemH = new JSpinner();
        jLabelRem = new JLabel();
        jLabelTeckaRem = new JLabel();
        jSpinnerRemL = new JSpinner();

        jLabel1.setFont(new Font("SansSerif", 0, 11)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(SiemensS7Panel.class, "SiemensS7Panel.jLabel1.text")); // NOI18N

        jTextFieldAlias.setText(NbBundle.getMessage(SiemensS7Panel.class, "SiemensS7Panel.jTextFieldAlias.text")); // NOI18N

        jTextFieldIP.setText(NbBundle.getMessage(SiemensS7Panel.class, "SiemensS7Panel.jTextFieldIP.text")); // NOI18N

        jLabel2.setFont(new Font("SansSerif", 0, 11)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(SiemensS7Panel.class, "SiemensS7Panel.jLabel2.text")); // NOI18N

        jLabelSlot.setFont(new Font("SansSerif", 0, 11)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelSlot, NbBundle.getMessage(SiemensS7Panel.class, "SiemensS7Panel.jLabelSlot.text")); // NOI18N

        // Slot and rack are limited to 0..255; these starting values are replaced later by the
        // constructor whenever the selected PLC type supplies fixed values, or on a new panel.
        jSpinnerSlot.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));

        jLabelRack.setFont(new Font("SansSerif", 0, 11)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelRack, NbBundle.getMessage(SiemensS7Panel.class, "SiemensS7Panel.jLabelRack.text")); // NOI18N

        jSpinnerRack.setModel(new javax.swing.SpinnerNumberModel(1, 0, 255, 1));

        jLabelDevice.setFont(new Font("SansSerif", 0, 11)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelDevice, NbBundle.getMessage(SiemensS7Panel.class, "SiemensS7Panel.jLabelDevice.text")); // NOI18N

        // getData stores the selected index, not the text, so the order PC, OP, PG is part of the
        // saved format; the constructor restores it with setSelectedIndex, which needs a saved
        // index of 0..2.
        jComboBoxDevice.setModel(new DefaultComboBoxModel(new String[] { "PC", "OP", "PG" }));
        jComboBoxDevice.setFocusable(false);

        jLabel5.setFont(new Font("SansSerif", 0, 11)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, NbBundle.getMessage(SiemensS7Panel.class, "SiemensS7Panel.jLabel5.text")); // NOI18N

        // The placeholder items are replaced further down by the visible entries of
        // ProjectData.typeConArray.
        jComboBoxType.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxType.setFocusable(false);
        jComboBoxType.addItemListener(new ItemListener() {
            @Override
            public final void itemStateChanged(ItemEvent e) {
                // Resolves the selected name to a TypeDev: the names of TYPE_S7 and TYPE_S7New
                // both map to TYPE_S7New, any other name is looked up in typeConArray, and a name
                // with no match falls back to TYPE_S7New. A null selection, as while the combo is
                // being cleared, fires nothing. The event's state change is not checked, so the
                // deselect and select notifications of one change each fire a PanelEvent.
                org.renvimex.datamodule.ProjectData.TypeDev typeCon = org.renvimex.datamodule.ProjectData.TYPE_S7New;
                String ss = (String)jComboBoxType.getSelectedItem();
                if (ss != null) {
                    if ( ss.equals(org.renvimex.datamodule.ProjectData.TYPE_S7.name) || ss.equals(org.renvimex.datamodule.ProjectData.TYPE_S7New.name)) {
                        typeCon = org.renvimex.datamodule.ProjectData.TYPE_S7New;
                    } else {
                        for(org.renvimex.datamodule.ProjectData.TypeDev item : org.renvimex.datamodule.ProjectData.typeConArray) {
                            if (item.name.equals(ss)) {
                                typeCon = item;
                                break;
                            }
                        }
                    }
                    firePanelEvent(new PanelEvent(SiemensS7Panel.this, typeCon));
                }
            }
        });

        jLabel4.setFont(new Font("SansSerif", 0, 11)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, NbBundle.getMessage(SiemensS7Panel.class, "SiemensS7Panel.jLabel4.text")); // NOI18N

        jComboBoxPlcType.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxPlcType.setFocusable(false);
        jComboBoxPlcType.addItemListener(new ItemListener() {
            @Override
            public final void itemStateChanged(ItemEvent e) {
                // Skipped during construction (see first); afterwards a new PLC type switches
                // between the standard and LOGO! fields and resets all values to that type's
                // defaults, discarding user edits.
                if(!first){
                   updateFieldVisibility();
                   setDefault();
                 }
            }
        });

        // Each Loc/Rem spinner holds one byte (0..255); getData combines a pair as low + 256 *
        // high.
        jSpinnerLocH.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));

        jLabelLoc.setFont(new Font("SansSerif", 0, 11)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelLoc, NbBundle.getMessage(SiemensS7Panel.class, "SiemensS7Panel.jLabelLoc.text")); // NOI18N

        // The two bold labels sit between the high and low spinners of the Loc and Rem rows in the
        // layout.
        jLabelTeckaLoc.setFont(new Font("SansSerif", 1, 14)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelTeckaLoc, NbBundle.getMessage(SiemensS7Panel.class, "SiemensS7Panel.jLabelTeckaLoc.text")); // NOI18N

        jSpinnerLocL.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));

        jSpinnerRemH.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));

        jLabelRem.setFont(new Font("SansSerif", 0, 11)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelRem, NbBundle.getMessage(SiemensS7Panel.class, "SiemensS7Panel.jLabelRem.text")); // NOI18N

        jLabelTeckaRem.setFont(new Font("SansSerif", 1, 14)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelTeckaRem, NbBundle.getMessage(SiemensS7Panel.class, "SiemensS7Panel.jLabelTeckaRem.text")); // NOI18N

        jSpinnerRemL.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));

        // Horizontally, a column of labels is followed by a column of fields for the standard
        // rows; the LOGO! rows each place a label, the high spinner, a bold label and the low
        // spinner in sequence.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);

        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
              .add(
                layout.createSequentialGroup()
                  .add(6, 6, 6)
                  .add(
                    layout.createParallelGroup(GroupLayout.LEADING)
                      .add(
                        layout.createSequentialGroup()
                          .add(
                            layout.createParallelGroup(GroupLayout.LEADING)
                              .add(jLabel4)
                              .add(jLabel5)
                              .add(jLabel1)
                              .add(jLabel2)
                              .add(jLabelSlot)
                              .add(jLabelRack)
                              .add(jLabelDevice)
                          )
                          .addPreferredGap(LayoutStyle.UNRELATED)
                          .add(
                            layout.createParallelGroup(GroupLayout.LEADING)
                              .add(jSpinnerSlot, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                              .add(jSpinnerRack, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                              .add(jComboBoxPlcType, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                              .add(jTextFieldIP, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                              .add(jTextFieldAlias, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                              .add(jComboBoxType, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                              .add(jComboBoxDevice, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                          )
                      )
                      .add(
                        layout.createSequentialGroup()
                          .add(
                            layout.createParallelGroup(GroupLayout.LEADING)
                              .add(jLabelLoc)
                              .add(jLabelRem)
                          )
                          .addPreferredGap(LayoutStyle.RELATED)
                          .add(
                            layout.createParallelGroup(GroupLayout.LEADING)
                              .add(jSpinnerLocH, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                              .add(jSpinnerRemH, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                          )
                          .add(2, 2, 2)
                          .add(
                            layout.createParallelGroup(GroupLayout.LEADING)
                              .add(
                                layout.createSequentialGroup()
                                  .add(jLabelTeckaLoc)
                                  .add(2, 2, 2)
                                  .add(jSpinnerLocL, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                              )
                              .add(
                                layout.createSequentialGroup()
                                  .add(jLabelTeckaRem)
                                  .add(2, 2, 2)
                                  .add(jSpinnerRemL, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                              )
                          )
                      )
                  )
                  .addContainerGap(-1, 32767)
              )
        );
        // Rows run top to bottom as connection type, alias, IP, PLC type, slot, rack, device, Loc
        // and Rem; hidden rows stay in the layout.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
              .add(
                layout.createSequentialGroup()
                  .add(
                    layout.createParallelGroup(GroupLayout.BASELINE)
                      .add(jLabel5)
                      .add(jComboBoxType, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                  )
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(
                    layout.createParallelGroup(GroupLayout.BASELINE)
                      .add(jLabel1)
                      .add(jTextFieldAlias, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                  )
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(
                    layout.createParallelGroup(GroupLayout.BASELINE)
                      .add(jLabel2)
                      .add(jTextFieldIP, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                  )
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(
                    layout.createParallelGroup(GroupLayout.BASELINE)
                      .add(jLabel4)
                      .add(jComboBoxPlcType, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                  )
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(
                    layout.createParallelGroup(GroupLayout.BASELINE)
                      .add(jLabelSlot)
                      .add(jSpinnerSlot, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                  )
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(
                    layout.createParallelGroup(GroupLayout.BASELINE)
                      .add(jLabelRack)
                      .add(jSpinnerRack, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                  )
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(
                    layout.createParallelGroup(GroupLayout.BASELINE)
                      .add(jLabelDevice)
                      .add(jComboBoxDevice, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                  )
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(
                    layout.createParallelGroup(GroupLayout.BASELINE)
                      .add(jSpinnerLocH, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                      .add(jLabelLoc)
                      .add(jLabelTeckaLoc)
                      .add(jSpinnerLocL, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                  )
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(
                    layout.createParallelGroup(GroupLayout.BASELINE)
                      .add(jSpinnerRemH, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                      .add(jLabelRem)
                      .add(jLabelTeckaRem)
                      .add(jSpinnerRemL, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                  )
                  .addContainerGap(23, 32767)
              )
        );

        // The flag is stored before any value is loaded because the default-setting step near the
        // end of the constructor reads it.
        this.edit = edit;
        setFocusable(true);
        // The panel is usually not displayed yet at this point, so the same request is repeated
        // through invokeLater at the end of the constructor.
        jTextFieldAlias.requestFocus();

        
        
        // Any exception from clearing the combo is ignored. Clearing fires the type listener with
        // a null selection, which it skips.
        try {
            jComboBoxType.removeAllItems();
        } catch (Exception e) {
        }
        // Only types flagged show are offered. If the TYPE_S7 name is not among them,
        // setSelectedItem on this non-editable combo leaves the first added item selected.
        for (org.renvimex.datamodule.ProjectData.TypeDev item : org.renvimex.datamodule.ProjectData.typeConArray) {
            if (item.show) {
                jComboBoxType.addItem(item.name);
            }
        }
        jComboBoxType.setSelectedItem( org.renvimex.datamodule.ProjectData.TYPE_S7.name);
        jComboBoxType.setMaximumRowCount(20);

        
        // The PLC-type listener is still disabled here, so filling and selecting this combo does
        // not call setDefault. siemensTypeArray must contain at least one entry.
        jComboBoxPlcType.removeAllItems();
        for (org.renvimex.datamodule.ProjectData.TypeSiemens item : org.renvimex.datamodule.ProjectData.siemensTypeArray) {
            jComboBoxPlcType.addItem(item.name);
        }
        jComboBoxPlcType.setSelectedItem(org.renvimex.datamodule.ProjectData.siemensTypeArray[0].name);
        jComboBoxPlcType.setMaximumRowCount(20);

        // The four byte spinners show and accept their values in hex.
        jSpinnerLocH.setEditor(new HexSpinner.HexNumberEditor(jSpinnerLocH));
        jSpinnerLocL.setEditor(new HexSpinner.HexNumberEditor(jSpinnerLocL));
        jSpinnerRemH.setEditor(new HexSpinner.HexNumberEditor(jSpinnerRemH));
        jSpinnerRemL.setEditor(new HexSpinner.HexNumberEditor(jSpinnerRemL));

        if (panel != null) {
            jTextFieldAlias.setText(panel.alias);
            if (panel.ip.contains(":")) {
                String[] s =panel.ip.split(":");
                jTextFieldIP.setText(s[0]);
            } else {
                jTextFieldIP.setText(panel.ip);
            }
            // For LOGO! types the saved slot holds the remote value and the saved rack the local
            // value, each packed as high * 256 + low; e.g. a rack of 4096 loads as Loc high 16,
            // low 0, and a slot of 512 as Rem high 2, low 0.
            if (panel.siemensType.contains("LOGO!")) {
                jSpinnerRemL.setValue(panel.siemensS7slot.intValue() % 256);
                jSpinnerRemH.setValue(panel.siemensS7slot.intValue() / 256);
                jSpinnerLocL.setValue(panel.siemensS7rack.intValue() % 256);
                jSpinnerLocH.setValue(panel.siemensS7rack.intValue() / 256);
            }else{
                jSpinnerSlot.setValue(panel.siemensS7slot);
                jSpinnerRack.setValue(panel.siemensS7rack);
            }
            jComboBoxDevice.setSelectedIndex(panel.siemensS7Device);
            // Selecting the saved PLC type does not trigger setDefault here, so the values loaded
            // above survive; a name not in the list leaves the first type selected.
            jComboBoxPlcType.setSelectedItem(panel.siemensType);

        }

        // Runs once explicitly because the listener that normally does this is still disabled.
        updateFieldVisibility();

        
        // A PLC type with non-negative rack and slot always forces those values, even over values
        // loaded for editing. A type with a negative rack or slot leaves both to the user: a new
        // panel starts at slot 1, rack 0, and an edited panel keeps what was loaded.
        org.renvimex.datamodule.ProjectData.TypeSiemens ts = getSelectedSiemensType();
        if (ts.rack >= 0 && ts.slot >= 0) {
            jSpinnerSlot.setValue(ts.slot);
            jSpinnerRack.setValue(ts.rack);
        } else if (!edit) {
            jSpinnerSlot.setValue(1);
            jSpinnerRack.setValue(0);
        }       

        // Deferred to the event queue so the focus request runs after the panel has been added and
        // shown.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jTextFieldAlias.requestFocus();
            }
        });
// From now on, a PLC-type change made by the user reruns updateFieldVisibility and setDefault.
first = false;
    }

    /**
     * Copies the form into the given panel and does nothing for null. The type is always
     * TYPE_S7New, whatever the connection-type combo shows, and path is cleared. Slot and rack are
     * first taken from the standard spinners, then set again by the branch below.
     */
    public void getData(DataPanel panel) {
        if (panel != null) {
            panel.type = org.renvimex.datamodule.ProjectData.TYPE_S7New.no;
            panel.alias = jTextFieldAlias.getText();
            panel.ip = jTextFieldIP.getText();           
            panel.siemensS7slot = (Integer) jSpinnerSlot.getValue();
            panel.siemensS7rack = (Integer) jSpinnerRack.getValue();
            panel.siemensS7Device = jComboBoxDevice.getSelectedIndex();
            panel.siemensType = (String) jComboBoxPlcType.getSelectedItem();
            panel.path = "";
            
            // For LOGO! types the hidden standard spinners are ignored. Local goes to rack and
            // remote to slot as low + 256 * high; e.g. Loc high 16, low 0 gives 4096, and Rem high
            // 2, low 0 gives 512. This mirrors the constructor's unpacking.
            if (panel.siemensType.contains("LOGO!")) {                
                int loc = (Integer)jSpinnerLocL.getValue()+ 256 * (Integer)jSpinnerLocH.getValue();
                int rem = (Integer)jSpinnerRemL.getValue()+ 256 * (Integer)jSpinnerRemH.getValue();
                panel.siemensS7slot = rem;
                panel.siemensS7rack = loc;                   
            } else {
                panel.siemensS7slot = (Integer) jSpinnerSlot.getValue();
                panel.siemensS7rack = (Integer) jSpinnerRack.getValue();
            }
        }
    }




    /**
     * Resets every field to the defaults of the selected PLC type; it is called by the PLC-type
     * listener after construction. A type with a negative rack or slot gets the absolute values as
     * an editable starting point, e.g. slot -1 becomes 1. The LOGO! spinners are reset as well,
     * even for other types, to Loc 16/0 (4096) and Rem 2/0 (512), and the device class goes back
     * to index 0.
     */
    public void setDefault() {
        org.renvimex.datamodule.ProjectData.TypeSiemens ts = getSelectedSiemensType();
        
        if (ts.rack >= 0 && ts.slot >= 0) {
            jSpinnerSlot.setValue(ts.slot);
            jSpinnerRack.setValue(ts.rack);
        } else {          
            jSpinnerSlot.setValue(Math.abs(ts.slot));
            jSpinnerRack.setValue(Math.abs(ts.rack));
        }
        jSpinnerLocH.setValue(16);
        jSpinnerLocL.setValue(0);
        jSpinnerRemH.setValue(2);
        jSpinnerRemL.setValue(0);      
        jComboBoxDevice.setSelectedIndex(0);        
    }
    /**
     * Rack and slot can be edited only when the type's rack or slot is negative, i.e. the type
     * gives no fixed values. A name containing "LOGO!" swaps the slot, rack and device rows for
     * the Loc and Rem rows; both sets are always toggled together, so exactly one is visible.
     */
    private void updateFieldVisibility() {
        org.renvimex.datamodule.ProjectData.TypeSiemens ts = getSelectedSiemensType();
        boolean isParametric = (ts.rack < 0 || ts.slot < 0);
        jSpinnerSlot.setEnabled(isParametric);
        jSpinnerRack.setEnabled(isParametric);
        
        boolean isLogo = ts.name.contains("LOGO!");
        jLabelSlot.setVisible(!isLogo);
        jSpinnerSlot.setVisible(!isLogo);
        jLabelRack.setVisible(!isLogo);
        jSpinnerRack.setVisible(!isLogo);
        jLabelDevice.setVisible(!isLogo);
        jComboBoxDevice.setVisible(!isLogo);
        
        jLabelLoc.setVisible(isLogo);
        jSpinnerLocH.setVisible(isLogo);
        jLabelTeckaLoc.setVisible(isLogo);
        jSpinnerLocL.setVisible(isLogo);
        jLabelRem.setVisible(isLogo);
        jSpinnerRemH.setVisible(isLogo);
        jLabelTeckaRem.setVisible(isLogo);
        jSpinnerRemL.setVisible(isLogo);
    }
    
    /**
     * Looks up the selected name case-insensitively in siemensTypeArray and returns the first
     * match. A null selection or an unknown name returns the first array entry, so callers never
     * receive null as long as the array is not empty.
     */
    private org.renvimex.datamodule.ProjectData.TypeSiemens getSelectedSiemensType() {
        String selectedItem = (String) jComboBoxPlcType.getSelectedItem();
        org.renvimex.datamodule.ProjectData.TypeSiemens ret = org.renvimex.datamodule.ProjectData.siemensTypeArray[0];
        for (org.renvimex.datamodule.ProjectData.TypeSiemens i : org.renvimex.datamodule.ProjectData.siemensTypeArray) {
            if (i.name.equalsIgnoreCase(selectedItem)) {
                ret = i;
                break;
            }
        }
        return ret;
    }


}
