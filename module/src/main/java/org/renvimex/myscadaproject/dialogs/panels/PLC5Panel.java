/*
 * Builds the edit form for a PLC5 connection and converts between its fields and a
 * ProjectData.spojeniPlc record. The constructor lays out the alias, IP and type fields, plus a
 * path row that the arrow button shows and hides. It then fills the type combo from
 * ProjectData.typeConArray and loads any given record. getData builds a new record from the form
 * and keeps the path only while its row is visible, and setDefault clears and collapses that row.
 * Changing the connection type fires a PanelEvent with the chosen ProjectData.TypeDev, so the host
 * can react to it.
 */
package org.renvimex.myscadaproject.dialogs.panels;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelClass;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelEvent;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class PLC5Panel extends PanelClass
{
	public PLC5Panel(ProjectData.spojeniPlc plc)
	{
		// A final alias of this panel, so the anonymous listeners can use it as the event source
		// and resolve resources through its class.
		final PLC5Panel panel = this;
		jLabel1 = new JLabel();
		jTextFieldAlias = new JTextField();
		jTextFieldIP = new JTextField();
		jTextFieldPath = new JTextField();
		jLabelPath = new JLabel();
		jLabelIP = new JLabel();
		jButtonPath = new JButton();
		jLabel2 = new JLabel();
		jComboBoxType = new JComboBox<>();

		Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(PLC5Panel.class, "PLC5Panel.jLabel1.text")); // NOI18N

		jTextFieldAlias.setText(NbBundle.getMessage(PLC5Panel.class, "PLC5Panel.jTextFieldAlias.text")); // NOI18N

		jTextFieldIP.setText(NbBundle.getMessage(PLC5Panel.class, "PLC5Panel.jTextFieldIP.text")); // NOI18N

		jTextFieldPath.setText(NbBundle.getMessage(PLC5Panel.class, "PLC5Panel.jTextFieldPath.text")); // NOI18N

		Mnemonics.setLocalizedText(jLabelPath, NbBundle.getMessage(PLC5Panel.class, "PLC5Panel.jLabelPath.text")); // NOI18N

		Mnemonics.setLocalizedText(jLabelIP, NbBundle.getMessage(PLC5Panel.class, "PLC5Panel.jLabelIP.text")); // NOI18N

		jButtonPath.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/down16.png")));
		Mnemonics.setLocalizedText(jButtonPath, NbBundle.getMessage(PLC5Panel.class, "PLC5Panel.jButtonPath.text")); // NOI18N
		jButtonPath.setToolTipText(NbBundle.getMessage(PLC5Panel.class, "PLC5Panel.jButtonPath.toolTipText")); // NOI18N
		jButtonPath.setBorderPainted(false);
		jButtonPath.setFocusPainted(false);
		// Toggles the path row. The icon shows down16 while the row is hidden and up16 while it is
		// shown, and getData reads this visibility to decide whether the path is kept.
		jButtonPath.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				if (jTextFieldPath.isVisible())
				{
					jButtonPath.setIcon(new ImageIcon(panel.getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/down16.png")));
					jTextFieldPath.setVisible(false);
					jLabelPath.setVisible(false);
				}
				else
				{
					jButtonPath.setIcon(new ImageIcon(panel.getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/up16.png")));
					jTextFieldPath.setVisible(true);
					jLabelPath.setVisible(true);
				}
			}
		});

		Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(PLC5Panel.class, "PLC5Panel.jLabel2.text")); // NOI18N

		jComboBoxType.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]
		{
			"Item 1", "Item 2", "Item 3", "Item 4"
		}));
		jComboBoxType.setFocusable(false);
		jComboBoxType.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				// Falls back to TYPE_PLC5 when the selected name matches no entry in typeConArray,
				// for example while the combo is empty.
				ProjectData.TypeDev type = ProjectData.TYPE_PLC5;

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

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addGap(6, 6, 6)
						.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addComponent(jLabel1)
								.addComponent(jLabelIP)
								.addComponent(jLabelPath)
								.addComponent(jLabel2))
						.addGap(18, 18, 18)
						.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addComponent(jComboBoxType, 0, 400, Short.MAX_VALUE)
								.addComponent(jTextFieldAlias, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
								.addComponent(jTextFieldIP, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
								.addComponent(jTextFieldPath, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE))
						.addGap(2, 2, 2)
						.addComponent(jButtonPath, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
						.addContainerGap())
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(Alignment.BASELINE)
								.addComponent(jLabel2)
								.addComponent(jComboBoxType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(Alignment.BASELINE)
								.addComponent(jLabel1)
								.addComponent(jTextFieldAlias, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addGroup(layout.createParallelGroup(Alignment.BASELINE)
										.addComponent(jLabelIP)
										.addComponent(jTextFieldIP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addComponent(jButtonPath))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(Alignment.BASELINE)
								.addComponent(jTextFieldPath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabelPath))
						.addContainerGap(12, Short.MAX_VALUE))
				);

		this.setFocusable(true);

		jTextFieldAlias.requestFocus();

		// The path row starts collapsed, matching the down16 icon set above. It is expanded only
		// when a loaded record has a non-empty path.
		jTextFieldPath.setVisible(false);
		jLabelPath.setVisible(false);

		try
		{
			// Any exception while clearing the type list is ignored before the list is rebuilt.
			jComboBoxType.removeAllItems();
		}
		catch (Exception ex)
		{
		}

		for (ProjectData.TypeDev t : ProjectData.typeConArray)
		{
			// Only types flagged show are listed, while the listener above matches against the
			// whole typeConArray.
			if (t.show)
			{
				jComboBoxType.addItem(t.name);
			}
		}
		// Preselects PLC5; the listener is already attached, so this and the additions above can
		// fire a PanelEvent.
		jComboBoxType.setSelectedItem(ProjectData.TYPE_PLC5.name);
		jComboBoxType.setMaximumRowCount(20);

		if (plc != null)
		{
			jTextFieldAlias.setText(plc.alias);
			// Only the text before the first colon is shown. For example, "host:port" becomes
			// "host", so getData writes back the address without the part after the colon.
			if (plc.ip.contains(":"))
			{
				String trfv[] = plc.ip.split(":");
				jTextFieldIP.setText(trfv[0]);
			}
			else
			{
				jTextFieldIP.setText(plc.ip);
			}
			jTextFieldPath.setText(plc.path);
			// A stored path opens the row and sets the up16 icon, so the path stays visible and is
			// kept by getData.
			if (!jTextFieldPath.getText().isEmpty())
			{
				jButtonPath.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/up16.png")));
				jTextFieldPath.setVisible(true);
				jLabelPath.setVisible(true);
			}
		}

		// Repeats the focus request after the constructor has finished, because the first request
		// runs before the panel is displayed.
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

		plc.plcType = ProjectData.TYPE_PLC5.no;
		plc.alias = jTextFieldAlias.getText();
		plc.ip = jTextFieldIP.getText();

		// A hidden path row discards whatever text it holds and stores an empty path. For example,
		// typing a path and then collapsing the row saves "".
		if (jTextFieldPath.isVisible())
		{
			plc.path = jTextFieldPath.getText();
		}
		else
		{
			plc.path = "";
		}
		// Slot and rack are always written as 0 for this connection type.
		plc.slot = 0;
		plc.rack = 0;

		return plc;
	}

	/**
	 * Empties the path and collapses its row with the down16 icon, so getData stores an empty
	 * path; the alias, IP and type are not touched.
	 */
	public void setDefault()
	{
		jTextFieldPath.setText("");

		jButtonPath.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/down16.png")));
		jTextFieldPath.setVisible(false);
		jLabelPath.setVisible(false);
	}

	private JButton jButtonPath;
	private JComboBox jComboBoxType;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabelIP;
	private JLabel jLabelPath;
	private JTextField jTextFieldAlias;
	private JTextField jTextFieldIP;
	private JTextField jTextFieldPath;
}
