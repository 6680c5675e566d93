/*
 * Edits one device entry of type ProjectData.TYPE_MB. The constructor builds the Swing widgets,
 * lists the visible connection types, and copies alias, host, device ID and port from the given
 * DataPanel into the widgets. getData writes the widget values back, stamps the type number of
 * TYPE_MB and clears the path. setDefault restores port 502 and device ID 1. Picking another entry
 * in the type combo box passes a PanelEvent carrying the matching TypeDev to firePanelEvent.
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

public class ModbusPanel extends PanelClass {

	/**
	 * panelData may be null, and then the widgets keep the values set in initComponents. The type
	 * combo box is refilled with only the TypeDev entries whose show flag is set, in typeConArray
	 * order, and TYPE_MB is then selected so the box starts on this panel's own type.
	 */
	public ModbusPanel(DataPanel panelData) {
		initComponents();
		jTextFieldAlias.requestFocus();
		try {
			// Clears the placeholder items put in by initComponents before the real type names are
			// added.
			jComboBoxType.removeAllItems();
		} catch (Exception e) {}
		for (final TypeDev typ : ProjectData.typeConArray) {
			if(typ.show) jComboBoxType.addItem(typ.name);
		}
		jComboBoxType.setSelectedItem(ProjectData.TYPE_MB.name);
		jComboBoxType.setMaximumRowCount(20);
		if (panelData != null) {
			jTextFieldAlias.setText(panelData.alias);
			if(panelData.ip.contains(":")) {
				String il[] = panelData.ip.split(":");
				jTextFieldIP.setText(il[0]);
			} else jTextFieldIP.setText(panelData.ip);
			// The spinner models hold Integer values, so the numbers are set directly here and
			// cast back to Integer in getData.
			jSpinnerDeviceID.setValue(panelData.mbDeviceID);
			jSpinnerPort.setValue(panelData.mbPort);
		}
		// The earlier requestFocus runs before the panel is shown. This one is queued on the event
		// dispatch thread and runs after the current event, when the alias field is more likely
		// able to take focus.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				jTextFieldAlias.requestFocus();
			}
		});
	}

	/**
	 * Does nothing on null. The IP text is stored exactly as typed, so a port suffix cut off by
	 * the constructor is not written back and the port lives only in mbPort. The path is always
	 * emptied for this type.
	 */
	@Override
	public void getData(DataPanel panelData) {
		if(panelData!=null){
			panelData.type =ProjectData.TYPE_MB.no ;
			panelData.alias = jTextFieldAlias.getText();
			panelData.ip = jTextFieldIP.getText();
			panelData.mbDeviceID = (Integer)jSpinnerDeviceID.getValue();
			panelData.mbPort =(Integer)jSpinnerPort.getValue();
			panelData.path = "";
		}		
	}

	@Override
	public void setDefault() {
		// Resets only the port and device ID; alias, IP and the selected type are left as they
		// are.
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
		jComboBoxType = new JComboBox();

		jTextFieldAlias.setText(NbBundle.getMessage(ModbusPanel.class,"ModbusPanel.jTextFieldAlias.text")); // NOI18N

		Mnemonics.setLocalizedText(jLabel1,NbBundle.getMessage(ModbusPanel.class, "ModbusPanel.jLabel1.text")); // NOI18N

		Mnemonics.setLocalizedText(jLabel2,NbBundle.getMessage(ModbusPanel.class, "ModbusPanel.jLabel2.text")); // NOI18N

		jTextFieldIP.setText(NbBundle.getMessage(ModbusPanel.class,"ModbusPanel.jTextFieldIP.text")); // NOI18N

		Mnemonics.setLocalizedText(jLabel3,NbBundle.getMessage(ModbusPanel.class, "ModbusPanel.jLabel3.text")); // NOI18N

		// Integer arguments make the model hold Integer values, which the casts in getData rely
		// on. The device ID range is 0 to 255, starting at 1.
		jSpinnerDeviceID.setModel(new SpinnerNumberModel(1, 0, 255, 1));

		Mnemonics.setLocalizedText(jLabel4,NbBundle.getMessage(ModbusPanel.class, "ModbusPanel.jLabel4.text")); // NOI18N

		// Port range is the full 16-bit range 0 to 65535, starting at 502, the same value
		// setDefault restores.
		jSpinnerPort.setModel(new SpinnerNumberModel(502, 0, 65535, 1));

		Mnemonics.setLocalizedText(jLabel5,NbBundle.getMessage(ModbusPanel.class, "ModbusPanel.jLabel5.text")); // NOI18N

		// Placeholder items only; the constructor replaces them with the type names.
		jComboBoxType.setModel(new DefaultComboBoxModel(new String[] { "Item 1","Item 2", "Item 3", "Item 4" }));
		jComboBoxType.setFocusable(false);
		// The listener is attached before the constructor refills and selects items, so those
		// steps can already fire it. A null or unknown selection matches no name and leaves
		// TYPE_MB as the type sent.
		jComboBoxType.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent evt) {
				TypeDev type = ProjectData.TYPE_MB;				
				for (final TypeDev typ : ProjectData.typeConArray) {
					if(typ.name.equals((String) jComboBoxType.getSelectedItem())){
						type = typ; break;
					}
				}
				firePanelEvent(new PanelEvent(ModbusPanel.this,type));
			}
		});

		// Labels form a left column after a 6-pixel indent, then an 18-pixel gap and the fields,
		// which share a width of at least 250. The device ID row places its spinner right after
		// its own label instead. Rows run from the top: type, alias, IP, port, device ID.
		final GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
						.add(layout.createParallelGroup(
								GroupLayout.LEADING)
								.add(layout.createSequentialGroup()
										.add(6, 6, 6).add(jLabel3)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(jSpinnerDeviceID,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
								.add(layout.createSequentialGroup()
										.add(6, 6, 6)
										.add(layout.createParallelGroup(
												GroupLayout.LEADING)
												.add(jLabel1).add(jLabel2)
												.add(jLabel4).add(jLabel5))
										.add(18, 18, 18)
										.add(layout.createParallelGroup(GroupLayout.LEADING,false)
												.add(jTextFieldAlias,
														GroupLayout.DEFAULT_SIZE,
														250, Short.MAX_VALUE)
												.add(jTextFieldIP,
														GroupLayout.DEFAULT_SIZE,
														250, Short.MAX_VALUE)
												.add(jSpinnerPort,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.add(jComboBoxType, 0, 250,
														Short.MAX_VALUE))))
						.addContainerGap(GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING,
						layout.createSequentialGroup()
								.add(layout.createParallelGroup(
										GroupLayout.BASELINE).add(jLabel5)
										.add(jComboBoxType,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(layout.createParallelGroup(GroupLayout.BASELINE)
												.add(jLabel1).add(jTextFieldAlias,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(layout
										.createParallelGroup(
												GroupLayout.BASELINE)
										.add(jLabel2)
										.add(jTextFieldIP,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(layout.createParallelGroup(GroupLayout.BASELINE)
												.add(jLabel4)
												.add(jSpinnerPort,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel3).add(jSpinnerDeviceID,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
								.addContainerGap(GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)));
		setFocusable(true);
	}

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
}
