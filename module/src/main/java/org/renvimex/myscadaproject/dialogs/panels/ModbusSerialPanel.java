/*
 * Builds the edit form for a serial Modbus connection and converts between its fields and a
 * ProjectData.spojeniPlc record. The constructor creates and lays out the widgets, fills the
 * device and type combos from ProjectData tables, then copies in values from the given record, or
 * keeps the defaults when that is null. getData reads the form back into a new record, and
 * setDefault resets only the device choice and ID. Changing the connection type fires a PanelEvent
 * carrying the chosen ProjectData.TypeDev, so the host can react to it.
 */
package org.renvimex.myscadaproject.dialogs.panels;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelClass;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelEvent;

public class ModbusSerialPanel extends PanelClass
{

	public ModbusSerialPanel(ProjectData.spojeniPlc plc)
	{
		// Kept as a named final local so the anonymous listener below can pass this panel as the
		// event source and reach its combo box.
		final ModbusSerialPanel panel = this;
		
		jTextFieldAlias = new javax.swing.JTextField();
		jLabel1 = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		jComboBoxMBSdevice = new javax.swing.JComboBox<>();
		jLabel3 = new javax.swing.JLabel();
		jSpinnerDeviceID = new javax.swing.JSpinner();
		jLabel4 = new javax.swing.JLabel();
		jComboBoxType = new javax.swing.JComboBox<>();

		jTextFieldAlias.setText(
				org.openide.util.NbBundle.getMessage(ModbusSerialPanel.class, "ModbusSerialPanel.jTextFieldAlias.text")); // NOI18N

		org.openide.awt.Mnemonics
				.setLocalizedText(jLabel1,
						org.openide.util.NbBundle.getMessage(ModbusSerialPanel.class, "ModbusSerialPanel.jLabel1.text")); // NOI18N

		org.openide.awt.Mnemonics
				.setLocalizedText(jLabel2,
						org.openide.util.NbBundle.getMessage(ModbusSerialPanel.class, "ModbusSerialPanel.jLabel2.text")); // NOI18N

		jComboBoxMBSdevice
				.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
		jComboBoxMBSdevice.setFocusable(false);

		org.openide.awt.Mnemonics
				.setLocalizedText(jLabel3,
						org.openide.util.NbBundle.getMessage(ModbusSerialPanel.class, "ModbusSerialPanel.jLabel3.text")); // NOI18N

		// The device ID starts at 1 and the spinner keeps it within 0..255 in steps of 1.
		jSpinnerDeviceID.setModel(new javax.swing.SpinnerNumberModel(1, 0, 255, 1));

		org.openide.awt.Mnemonics
				.setLocalizedText(jLabel4,
						org.openide.util.NbBundle.getMessage(ModbusSerialPanel.class, "ModbusSerialPanel.jLabel4.text")); // NOI18N

		jComboBoxType
				.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
		jComboBoxType.setFocusable(false);
		// The listener is attached before the combo is refilled below, so the selection changes
		// made during construction also reach it and fire events.
		jComboBoxType.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				// Falls back to TYPE_MBSer when the selected text matches no entry in
				// typeConArray, including when nothing is selected.
				ProjectData.TypeDev type = ProjectData.TYPE_MBSer;
				for (ProjectData.TypeDev t : ProjectData.typeConArray)
				{
					if (t.name.equals((String) panel.jComboBoxType.getSelectedItem()))
					{
						type = t;
						break;
					}
				}
				// Passes the resolved type on, so the listener can react when the user switches to
				// a different connection type.
				panel.firePanelEvent(new PanelEvent(panel, type));
			}
		});

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								layout.createSequentialGroup().addGap(6, 6, 6)
										.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(jLabel3).addComponent(jLabel1).addComponent(jLabel4)
												.addComponent(jLabel2))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(layout
												.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(jSpinnerDeviceID,
														javax.swing.GroupLayout.PREFERRED_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addComponent(jComboBoxMBSdevice, javax.swing.GroupLayout.PREFERRED_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addComponent(jTextFieldAlias, javax.swing.GroupLayout.DEFAULT_SIZE, 438,
														Short.MAX_VALUE)
												.addComponent(jComboBoxType, 0, 438, Short.MAX_VALUE))
										.addGap(2, 2, 2)));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				javax.swing.GroupLayout.Alignment.TRAILING,
				layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel4)
								.addComponent(jComboBoxType, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout
								.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jLabel1)
								.addComponent(jTextFieldAlias, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout
								.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jLabel2)
								.addComponent(jComboBoxMBSdevice, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
								.addComponent(jSpinnerDeviceID).addComponent(jLabel3, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		this.setFocusable(true);

		jTextFieldAlias.requestFocus();

		// The list position must stay equal to the index in ProjectData.serialType, because
		// getData and the restore loop below map entries back by index. For example, the third
		// entry reads "S2 (name)".
		jComboBoxMBSdevice.removeAllItems();
		int i = 0;
		for (ProjectData.TypeDev is : ProjectData.serialType)
		{
			jComboBoxMBSdevice.addItem(String.format("S%d (%s)", i++, is.name));
		}

		try
		{
			// Failures while clearing the type list are ignored, and the list is then filled from
			// scratch.
			jComboBoxType.removeAllItems();
		}
		catch (Exception ex)
		{
		}

		for (ProjectData.TypeDev t : ProjectData.typeConArray)
		{
			// Only types flagged show are offered, but the listener above searches all of
			// typeConArray.
			if (t.show)
			{
				jComboBoxType.addItem(t.name);
			}
		}
		// Preselects this panel's own type; if TYPE_MBSer.name is not among the shown items, the
		// selection does not change.
		jComboBoxType.setSelectedItem(ProjectData.TYPE_MBSer.name);
		jComboBoxType.setMaximumRowCount(20);

		if (plc != null)
		{
			jTextFieldAlias.setText(plc.alias);
			try
			{
				// If setting the stored ID fails, the exception is swallowed and the spinner keeps
				// its default of 1.
				jSpinnerDeviceID.setValue(plc.deviceID);
			}
			catch (Exception ex)
			{
			}
			if (plc.device != null)
			{
				i = 0;
				// Finds the serialType entry whose no equals the stored device number and selects
				// that position. With no match, the first added entry stays selected.
				for (ProjectData.TypeDev is : ProjectData.serialType)
				{
					if (is.no == plc.device)
					{
						jComboBoxMBSdevice.setSelectedIndex(i);
						break;
					}
					i++;
				}
			}
		}

		// The earlier requestFocus runs before the panel is on screen; queuing it on the event
		// thread repeats it once the pending UI work is done.
		SwingUtilities.invokeLater(new Runnable()
		{

			@Override
			public void run()
			{
				jTextFieldAlias.requestFocus();
			}
		});
	}

	public ProjectData.spojeniPlc getData()
	{
		ProjectData.spojeniPlc plc = new ProjectData.spojeniPlc();

		// plcType is always TYPE_MBSer, whatever the type combo shows; a type change reaches the
		// host only through the panel event.
		plc.plcType = ProjectData.TYPE_MBSer.no;
		plc.alias = jTextFieldAlias.getText();
		plc.deviceID = (Integer) jSpinnerDeviceID.getValue();

		// Maps the selected list position back to serialType by index, which relies on the order
		// built in the constructor. The device number falls back to 1 when getSerialType returns
		// null.
		ProjectData.TypeDev sDev = ProjectData.getSerialType(ProjectData.serialType[jComboBoxMBSdevice.getSelectedIndex()].no);

		if (sDev != null)
		{
			plc.device = sDev.no;
		}
		else
		{
			plc.device = 1;
		}

		return plc;
	}

	/**
	 * Resets only the device to the first entry and the ID to 1; the alias and the type selection
	 * are left as they are.
	 */
	public void setDefault()
	{
		jComboBoxMBSdevice.setSelectedIndex(0);
		jSpinnerDeviceID.setValue(1);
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
