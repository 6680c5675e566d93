/*
 * Edits one device entry of type ProjectData.TYPE_MBSer that is tied to one entry of
 * ProjectData.serialType. The constructor lists each serialType entry as "S<index> (<name>)" and
 * fills the type combo box with the visible connection types. It then loads the alias, the device
 * ID and the matching serial entry from the given DataPanel. getData maps the selected index back
 * into serialType to store that entry's no, so the combo box order must stay equal to the array
 * order. Changing the type combo box fires a PanelEvent with the chosen TypeDev, as in
 * ModbusPanel.
 */
package org.renvimex.myscadaproject.dialogs.panels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectData.TypeDev;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelClass;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelEvent;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class ModbusSerialPanel extends PanelClass{

	public ModbusSerialPanel(DataPanel panelData) {
		initComponents();
		jTextFieldAlias.requestFocus();
		
		jComboBoxMBSdevice.removeAllItems();
		// n is the position in serialType, so item n stands for serialType[n]. With two entries
		// named A and B, the items read "S0 (A)" and "S1 (B)".
		int n=0;
		for (TypeDev typ : ProjectData.serialType) {
			jComboBoxMBSdevice.addItem(String.format("S%d (%s)",n,typ.name));
			n++;
		}
		try {
			jComboBoxType.removeAllItems();
		} catch (Exception e) {}
		for (final TypeDev typ : ProjectData.typeConArray) {
			if(typ.show) jComboBoxType.addItem(typ.name);
		}
		jComboBoxType.setSelectedItem(ProjectData.TYPE_MBSer.name);
		jComboBoxType.setMaximumRowCount(20);
		if(panelData!=null){
			jTextFieldAlias.setText(panelData.alias);
			jSpinnerDeviceID.setValue(panelData.mbDeviceID);
			// Finds the serialType entry whose no equals the stored mbDevice and selects it by
			// position. If none matches, the selection left by filling the box stays, which for a
			// non-empty list is the first item.
			int n1=0;
			for (TypeDev dev : ProjectData.serialType) {
				if(dev.no==panelData.mbDevice.intValue()) {
					jComboBoxMBSdevice.setSelectedIndex(n1);
					break;
				}
				n1++;
			}
		}
		
		
		// Focus is asked for again after the current event, when the panel can be on screen.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				jTextFieldAlias.requestFocus();
			}
		});
	}

	@Override
	public void getData(DataPanel panelData) {
		if(panelData!=null){
			// Ignores null. Stores serialType[index].no, not the index itself: with index 1
			// selected, the saved mbDevice is serialType[1].no. Unlike ModbusPanel, ip and path
			// are left untouched here.
			panelData.type =ProjectData.TYPE_MBSer.no ;
			panelData.alias = jTextFieldAlias.getText();
			panelData.mbDeviceID = (Integer)jSpinnerDeviceID.getValue();
			panelData.mbDevice = ProjectData.serialType[jComboBoxMBSdevice.getSelectedIndex()].no;
		}		
	}

	@Override
	public void setDefault() {
		// Selects the first serial entry and device ID 1. This needs at least one serialType
		// entry, because setSelectedIndex(0) on an empty box throws IllegalArgumentException.
		jComboBoxMBSdevice.setSelectedIndex(0);
		jSpinnerDeviceID.setValue(1);
	}
	
	  private void initComponents() {

	    jTextFieldAlias = new JTextField();
	    jLabel1 = new JLabel();
	    jLabel2 = new JLabel();
	    jComboBoxMBSdevice = new JComboBox();
	    jLabel3 = new JLabel();
	    jSpinnerDeviceID = new JSpinner();
	    jLabel4 = new JLabel();
	    jComboBoxType = new JComboBox();

	    jTextFieldAlias.setText(NbBundle.getMessage(ModbusSerialPanel.class, "ModbusSerialPanel.jTextFieldAlias.text")); // NOI18N

	    Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(ModbusSerialPanel.class, "ModbusSerialPanel.jLabel1.text")); // NOI18N

	    Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(ModbusSerialPanel.class, "ModbusSerialPanel.jLabel2.text")); // NOI18N

	    // Placeholder items, replaced in the constructor. Turning focus off makes keyboard
	    // traversal skip this box.
	    jComboBoxMBSdevice.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
	    jComboBoxMBSdevice.setFocusable(false);

	    Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(ModbusSerialPanel.class, "ModbusSerialPanel.jLabel3.text")); // NOI18N

	    // Integer bounds make the spinner hold Integer values, matching the cast in getData. The
	    // range is 0 to 255, starting at 1.
	    jSpinnerDeviceID.setModel(new SpinnerNumberModel(1, 0, 255, 1));

	    Mnemonics.setLocalizedText(jLabel4, NbBundle.getMessage(ModbusSerialPanel.class, "ModbusSerialPanel.jLabel4.text")); // NOI18N

	    jComboBoxType.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
	    jComboBoxType.setFocusable(false);
	    // The listener is registered before the constructor refills and selects the box, so those
	    // steps can already fire it. A selection that matches no name sends TYPE_MBSer.
	    jComboBoxType.addItemListener(new ItemListener() {
	    	public void itemStateChanged(final ItemEvent evt) {
	    		TypeDev type = ProjectData.TYPE_MBSer;				
    			for (final TypeDev typ : ProjectData.typeConArray) {
					if(typ.name.equals((String) jComboBoxType.getSelectedItem())){
						type = typ; break;
					}
    			}
    			firePanelEvent(new PanelEvent(ModbusSerialPanel.this,type));
	    	}
	    });

	    GroupLayout layout = new GroupLayout(this);
	    this.setLayout(layout);
	    // Labels sit in one column after a 6-pixel indent and fields in a second column, with
	    // alias and type fixed at 250 pixels wide. Rows run from the top: type, alias, serial
	    // device, device ID.
	    layout.setHorizontalGroup(
	      layout.createParallelGroup(GroupLayout.LEADING)
	      .add(layout.createSequentialGroup()
	        .add(layout.createParallelGroup(GroupLayout.LEADING)
	          .add(layout.createSequentialGroup()
	            .add(6, 6, 6)
	            .add(jLabel3))
	          .add(layout.createSequentialGroup()
	            .add(6, 6, 6)
	            .add(layout.createParallelGroup(GroupLayout.LEADING)
	              .add(jLabel1)
	              .add(jLabel4)
	              .add(jLabel2)))).addPreferredGap(LayoutStyle.RELATED)
	        .add(layout.createParallelGroup(GroupLayout.LEADING)
	          .add(jSpinnerDeviceID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
	          .add(jComboBoxMBSdevice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
	          .add(jTextFieldAlias, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
	          .add(jComboBoxType, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE))
	        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	    );
	    layout.setVerticalGroup(
	      layout.createParallelGroup(GroupLayout.LEADING)
	      .add(GroupLayout.TRAILING, layout.createSequentialGroup()
	        .add(layout.createParallelGroup(GroupLayout.BASELINE)
	          .add(jLabel4)
	          .add(jComboBoxType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
	       .addPreferredGap(LayoutStyle.RELATED)
	       .add(layout.createParallelGroup(GroupLayout.BASELINE)
	          .add(jLabel1)
	          .add(jTextFieldAlias, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
	        .addPreferredGap(LayoutStyle.RELATED)
	        .add(layout.createParallelGroup(GroupLayout.BASELINE)
	          .add(jLabel2)
	          .add(jComboBoxMBSdevice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
	        .addPreferredGap(LayoutStyle.RELATED)
	        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
	          .add(jSpinnerDeviceID)
	          .add(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	        .addContainerGap(83, Short.MAX_VALUE))
	    );

	    this.setFocusable(true);
	  }

	  private JComboBox jComboBoxMBSdevice;
	  private JComboBox jComboBoxType;
	  private JLabel jLabel1;
	  private JLabel jLabel2;
	  private JLabel jLabel3;
	  private JLabel jLabel4;
	  private JSpinner jSpinnerDeviceID;
	  private JTextField jTextFieldAlias;

}
