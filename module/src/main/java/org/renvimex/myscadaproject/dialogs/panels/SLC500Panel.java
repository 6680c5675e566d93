/*
 * Builds a Swing form for entering or editing a PLC connection of the SLC500 kind, with an alias,
 * an IP address and an optional path that a toggle button shows or hides. The constructor creates
 * and lays out the components, fills the type combo box from ProjectData.typeConArray and preloads
 * the fields from the device passed in, if any. Picking an entry in the combo box fires a
 * PanelEvent carrying the matching TypeDev. getData reads the fields into a new spojeniPlc, and
 * setDefault clears the path and collapses it.
 */
package org.renvimex.myscadaproject.dialogs.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelClass;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelEvent;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class SLC500Panel extends PanelClass {

	private JLabel jLabel1;
	private JTextField jTextFieldAlias;
	private JTextField jTextFieldIP;
	private JTextField jTextFieldPath;
	private JLabel jLabelPath;
	private JLabel jLabelIP;
	private JButton jButtonPath;
	private JLabel jLabel2;
	private JComboBox jComboBoxType;

	/** Creates new form SLC500Panel */
	public SLC500Panel(ProjectData.spojeniPlc deviceToEdit) {
		// Kept so that the anonymous listeners can reach the panel, since inside them this refers
		// to the listener object.
		final SLC500Panel panel = this;

		jLabel1 = new JLabel();
		jTextFieldAlias = new JTextField();
		jTextFieldIP = new JTextField();
		jTextFieldPath = new JTextField();
		jLabelPath = new JLabel();
		jLabelIP = new JLabel();
		jButtonPath = new JButton();
		jLabel2 = new JLabel();
		jComboBoxType = new JComboBox();

		Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(SLC500Panel.class, "SLC500Panel.jLabel1.text")); 
		jTextFieldAlias.setText(NbBundle.getMessage(SLC500Panel.class, "SLC500Panel.jTextFieldAlias.text")); 
		jTextFieldIP.setText(NbBundle.getMessage(SLC500Panel.class, "SLC500Panel.jTextFieldIP.text")); 
		jTextFieldPath.setText(NbBundle.getMessage(SLC500Panel.class, "SLC500Panel.jTextFieldPath.text")); 
		Mnemonics.setLocalizedText(jLabelPath, NbBundle.getMessage(SLC500Panel.class, "SLC500Panel.jLabelPath.text")); 
		Mnemonics.setLocalizedText(jLabelIP, NbBundle.getMessage(SLC500Panel.class, "SLC500Panel.jLabelIP.text")); 
		// The down icon matches the collapsed state, because the path field and its label are
		// hidden later in the constructor.
		jButtonPath.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/down16.png"))); 
		Mnemonics.setLocalizedText(jButtonPath, NbBundle.getMessage(SLC500Panel.class, "SLC500Panel.jButtonPath.text")); 
		jButtonPath.setToolTipText(NbBundle.getMessage(SLC500Panel.class, "SLC500Panel.jButtonPath.toolTipText")); // NOI18N
		jButtonPath.setBorderPainted(false);
		jButtonPath.setFocusPainted(false);
		// toggles visibility of the optional path field
		jButtonPath.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The icon tracks the state: while the field is visible, a click hides both field
				// and label and shows the down icon; otherwise it shows them with the up icon.
				if (jTextFieldPath.isVisible() == true) {
					jButtonPath.setIcon(new ImageIcon(panel.getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/down16.png")));
					jTextFieldPath.setVisible(false);
					jLabelPath.setVisible(false);
				} else {
					jButtonPath.setIcon(new ImageIcon(panel.getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/up16.png")));
					jTextFieldPath.setVisible(true);
					jLabelPath.setVisible(true);
				}
			}
		});
		Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(SLC500Panel.class, "SLC500Panel.jLabel2.text"));
		jComboBoxType
				.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4",  }));
		jComboBoxType.setFocusable(false);

		// notifies listeners which device type was chosen
		jComboBoxType.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent evt) {

				// Falls back to TYPE_SLC500 when no type name equals the selected item, for
				// example when the selection is null after the combo box is emptied. The listener
				// does not check evt.getStateChange(), so one change of selection fires for both
				// the deselected and the selected item.
				ProjectData.TypeDev typSoucasny = ProjectData.TYPE_SLC500;
				for (ProjectData.TypeDev td : ProjectData.typeConArray) {
					if (td.name.equals((String) jComboBoxType.getSelectedItem())) {
						typSoucasny = td;
						break;
					}
				}
				panel.firePanelEvent(new PanelEvent(panel, typSoucasny));

			}
		});

		// Horizontally there are three columns: the labels, then the fields (preferred width 424,
		// free to grow), then the 20-pixel path button.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup()
								.addGap(6, 6, 6)
								.addGroup(
										layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel1)
												.addComponent(jLabelIP).addComponent(jLabelPath).addComponent(jLabel2))
								.addGap(18, 18, 18)
								.addGroup(
										layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(jComboBoxType, 0, 424, Short.MAX_VALUE)
												.addComponent(jTextFieldAlias, GroupLayout.DEFAULT_SIZE, 424,
														Short.MAX_VALUE)
												.addComponent(jTextFieldIP, GroupLayout.DEFAULT_SIZE, 424,
														Short.MAX_VALUE)
												.addComponent(jTextFieldPath, GroupLayout.DEFAULT_SIZE, 424,
														Short.MAX_VALUE)).addGap(2, 2, 2)
								.addComponent(jButtonPath, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
								.addGap(2, 2, 2)));
		// Rows from top to bottom are type, alias, IP with the path button beside it, and path,
		// with a growing gap underneath.
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup()
								.addGroup(
										layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2)
												.addComponent(jComboBoxType, GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1)
												.addComponent(jTextFieldAlias, GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addGroup(
														layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																.addComponent(jLabelIP)
																.addComponent(jTextFieldIP, GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE))
												.addComponent(jButtonPath))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(jTextFieldPath, GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabelPath)).addContainerGap(12, Short.MAX_VALUE)));

		this.setFocusable(true);
		// Repeated through invokeLater at the end of the constructor, because the panel is not yet
		// showing here.
		jTextFieldAlias.requestFocus();

		jTextFieldPath.setVisible(false);
		jLabelPath.setVisible(false);

		// The listener is already attached, so emptying and refilling the combo box fires item
		// events during construction; any exception from the removal is ignored.
		try {
			jComboBoxType.removeAllItems();
		} catch (Exception e) {

		}

		// Only types whose show flag is set are listed, in array order.
		for (ProjectData.TypeDev td : ProjectData.typeConArray) {
			if (td.show) {
				jComboBoxType.addItem(td.name);
			}
		}

		// A non-editable JComboBox ignores an item that is not in its list, so if SLC500 is hidden
		// the selection stays on the first added type.
		jComboBoxType.setSelectedItem(ProjectData.TYPE_SLC500.name);
		jComboBoxType.setMaximumRowCount(20);

		// Null means a new device, so the fields keep their texts from the resource bundle.
		if (deviceToEdit != null) {

			jTextFieldAlias.setText(deviceToEdit.alias);
			// Only the part before the first colon is shown, so "plc1:44818" gives "plc1". getData
			// writes back just this text, so the port is not part of the returned data.
			if (deviceToEdit.ip.contains(":")) {
				String portAddress[] = deviceToEdit.ip.split(":");
				jTextFieldIP.setText(portAddress[0]);
			} else {
				jTextFieldIP.setText(deviceToEdit.ip);
			}

			jTextFieldPath.setText(deviceToEdit.path);

			// An existing non-empty path opens the path section, so the value is visible when
			// editing.
			if (!jTextFieldPath.getText().isEmpty()) {
				jButtonPath.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/up16.png")));
				jTextFieldPath.setVisible(true);
				jLabelPath.setVisible(true);
			}

		}

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				jTextFieldAlias.requestFocus();
			}
		});

	}

	/**
	 * Always returns a new object with type TYPE_SLC500, whatever the combo box shows, and with
	 * slot and rack set to 0. The path is taken only while its field is visible, so text in a
	 * collapsed field comes back as "".
	 */
	public ProjectData.spojeniPlc getData() {
		ProjectData.spojeniPlc data = new ProjectData.spojeniPlc();

		data.plcType = ProjectData.TYPE_SLC500.no;
		data.alias = jTextFieldAlias.getText();
		data.ip = jTextFieldIP.getText();

		if (jTextFieldPath.isVisible()) {
			data.path = jTextFieldPath.getText();
		} else {
			data.path = "";
		}
		data.slot = 0;
		data.rack = 0;

		return data;
	}

	/**
	 * Resets only the path section to empty and collapsed; the alias, IP and type selection are
	 * left as they are.
	 */
	public void setDefault() {
		jTextFieldPath.setText("");

		jButtonPath.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/down16.png")));
		jTextFieldPath.setVisible(false);
		jLabelPath.setVisible(false);
	}

}
