/*
 * Builds a form that either appends a new device record to a caller-supplied list or rewrites one
 * record of that list in place, chosen by whether sel is negative. init lays out the widgets and
 * fills the type combo from ProjectData.typeDeviceArray. It then prefills the fields either from
 * the selected record or from optional type, IP and port hints. The Add or Edit handler runs
 * validateInput, copies the fields into a device object, sets isAdd or isEdit and disposes, so the
 * caller reads those flags after the dialog closes. serNoChanged, driven by a key listener,
 * decides whether a masked serial number is written back.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.renvimex.datamodule.ProjectData;
import org.openide.util.HelpCtx;

/**
 * Dialog to add a new device to the project or edit an existing one
 */
@SuppressWarnings("serial")
public class AddDeviceDialog extends JDialog implements HelpCtx.Provider {

	/**
	 * Index of the record being edited in v, or a negative value for add mode; validateInput also
	 * uses it to skip that record in the duplicate-alias check.
	 */
	private int 				sel = -1;
	/**
	 * The caller's list, held by reference: Add appends to it and Edit mutates one of its
	 * elements, so the caller sees the changes without any return value.
	 */
	private ArrayList<ProjectData.device> 	v = null;
	/**
	 * Only init sets this to 1, and only the key listener moves it from 1 to 2; the Edit handler
	 * writes the serial field back unless it is still 1.
	 */
	private int serNoChanged = 0;	// 	0 - stored serial no shown as is
							//	1 - default serial no shown masked, not touched
							// 	2 - default serial no shown masked, then edited
	public boolean isAdd = false;
	/**
	 * isAdd and isEdit are set just before dispose on a successful submit and stay false on Close,
	 * so the caller checks them after a modal show returns.
	 */
	public boolean isEdit = false;

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton jButtonAdd;
	private javax.swing.JButton jButtonClose;
	private javax.swing.JButton jButtonEdit;
	private javax.swing.JComboBox<String> jComboBoxType;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabelSerNo;
	private javax.swing.JTextField jTextFieldAlias;
	private javax.swing.JTextField jTextFieldIP;
	private javax.swing.JTextField jTextFieldPort;
	private javax.swing.JTextField jTextFieldSerNo;

	/**
	 * Plain add or edit entry; it passes empty hints, so an add opens with the bundle default
	 * texts in the IP and port fields and no derived alias.
	 */
	public AddDeviceDialog(java.awt.Frame parent, boolean modal, int sel, ArrayList<ProjectData.device> v) {
		super(parent, modal);
		init(sel, v, "", "", "");
	}

	/**
	 * Add entry with hints: type preselects a matching combo item, and type plus IP together build
	 * a default alias. In add mode none of the three may be null, since init calls isEmpty on
	 * each.
	 */
	public AddDeviceDialog( java.awt.Frame parent, boolean modal,
							int sel, ArrayList<ProjectData.device> v,
							String type, String IP, String port){
		super(parent, modal);
		init(sel, v, type, IP, port);
	}

	/**
	 * Widgets and layout come first, then the combo list, then either the edit prefill or the add
	 * prefill, and finally button and serial-row visibility. sel and v are stored only after pack;
	 * the item listener that may fire while the combo is filled touches neither.
	 */
	private void init(int sel, ArrayList<ProjectData.device> v, String type, String IP, String port) {
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		jLabelSerNo = new JLabel();
		jComboBoxType = new JComboBox<String>();
		jTextFieldAlias = new JTextField();
		jTextFieldIP = new JTextField();
		jTextFieldPort = new JTextField();
		jTextFieldSerNo = new JTextField();
		jButtonAdd = new JButton();
		jButtonEdit = new JButton();
		jButtonClose = new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setResizable(false);

		jLabel1.setText(org.openide.util.NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jLabel1.text")); // NOI18N

		jLabel2.setText(org.openide.util.NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jLabel2.text")); // NOI18N

		jLabel3.setText(org.openide.util.NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jLabel3.text")); // NOI18N

		jLabel4.setText(org.openide.util.NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jLabel4.text")); // NOI18N

		jLabelSerNo.setText(org.openide.util.NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jLabelSerNo.text"));

		jComboBoxType.setMaximumRowCount(20);
		jComboBoxType.setFocusable(false);
		// Fires on selection changes, including the first item becoming selected when the combo is
		// filled below.
		jComboBoxType.addItemListener(
				new ItemListener() {
					public final void itemStateChanged(ItemEvent e) {
						updateSerNoVisibility();
					}
				});
		jTextFieldAlias.setText(org.openide.util.NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jTextFieldAlias.text")); // NOI18N

		jTextFieldIP.setText(org.openide.util.NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jTextFieldIP.text")); // NOI18N
		jTextFieldIP.setToolTipText(org.openide.util.NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jTextFieldIP.toolTipText")); // NOI18N

		jTextFieldPort.setText(org.openide.util.NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jTextFieldPort.text")); // NOI18N
		jTextFieldPort.setToolTipText(org.openide.util.NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jTextFieldPort.toolTipText")); // NOI18N

		jTextFieldSerNo.setText(org.openide.util.NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jTextFieldSerNo.text"));
		jTextFieldSerNo.setToolTipText(org.openide.util.NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jTextFieldSerNo.toolTipText"));
		// Any key released in the field, even one that leaves the text unchanged, marks a masked
		// serial number as edited; programmatic setText does not trigger it, so the prefill in
		// init never does.
		jTextFieldSerNo.addKeyListener(
				new KeyAdapter() {
					public final void keyReleased(KeyEvent e) {
						if(serNoChanged > 0)
							serNoChanged = 2;
					}
				});

		jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/Add-icon.png"))); // NOI18N
		jButtonAdd.setText(org.openide.util.NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jButtonAdd.text")); // NOI18N
		jButtonAdd.addActionListener(
				new ActionListener() {
					public final void actionPerformed(ActionEvent e) {
						// On failure validateInput has already shown its message, and the dialog
						// stays open.
						if(validateInput(true)) {
							ProjectData.device d = new ProjectData.device();
							d.type = (String)jComboBoxType.getSelectedItem();
							d.ip = jTextFieldIP.getText().trim();
							d.alias = jTextFieldAlias.getText();
							// Port text that is not a number, or outside 1 to 65535, falls back to
							// 2121; for example "70000" parses but exceeds 65535, so 2121 is
							// stored.
							try{
								d.port = Integer.parseInt(jTextFieldPort.getText().trim());
							} catch(Exception ex){
								d.port = 2121;
							}
							if(d.port<=0 || d.port>65535)
								d.port = 2121;
							// Dots are removed from the entered serial number, e.g. "12.34"
							// becomes "1234"; the field is read even when its row is hidden, so
							// its prefilled text is stored then.
							d.serNo = jTextFieldSerNo.getText().trim().replace(".", "");
							v.add(d);
							isAdd = true;
							dispose();
						}
					}
				});

		jButtonEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/OK.png"))); // NOI18N
		jButtonEdit.setText(org.openide.util.NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jButtonEdit.text")); // NOI18N
		jButtonEdit.addActionListener(
				new ActionListener() {
					public final void actionPerformed(ActionEvent e) {
						if(validateInput(false)){
							// Changes the list element itself, so no replacement in v is needed.
							ProjectData.device d = v.get(sel);
							d.type = (String)jComboBoxType.getSelectedItem();
							d.alias = jTextFieldAlias.getText();
							d.ip = jTextFieldIP.getText().trim();
							try{
								d.port = Integer.parseInt(jTextFieldPort.getText().trim());
							} catch(Exception ex){
								d.port = 2121;
							}
							if(d.port<=0 || d.port>65535)
								d.port = 2121;
							// In state 2 the dots are removed, so typing 7 after the nine mask
							// dots stores "7".
							if(serNoChanged != 1)	// keep the stored serial no while the masked default is untouched
								d.serNo = jTextFieldSerNo.getText().trim().replace(".", "");
							isEdit = true;
							dispose();
						}
					}
				});

		jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
		jButtonClose.setText(org.openide.util.NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jButtonClose.text")); // NOI18N
		jButtonClose.addActionListener(
				new ActionListener() {
					public final void actionPerformed(ActionEvent e) {
						dispose();
					}
				});

		// Labels form one column and the input fields a second. The fields' group is not
		// resizable, so the fields stretch to that column's width, which is at least the 284
		// pixels given to the port field. Buttons sit below, with Add and Edit adjoined and Close
		// pushed to the right edge.
		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(
						org.jdesktop.layout.GroupLayout.LEADING).add(
								layout.createSequentialGroup().addContainerGap().add(
										layout.createParallelGroup(
												org.jdesktop.layout.GroupLayout.LEADING).add(
														layout.createSequentialGroup().add(
																layout.createParallelGroup(
																		org.jdesktop.layout.GroupLayout.LEADING).add(jLabel1).add(jLabel2).add(jLabel3).add(jLabel4).add(jLabelSerNo)
																		).addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED).add(
																				layout.createParallelGroup(
																						org.jdesktop.layout.GroupLayout.LEADING,false).add(jTextFieldAlias).add(jComboBoxType,0,javax.swing.GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE).add(jTextFieldIP).add(jTextFieldSerNo).add(jTextFieldPort,org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,284,org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(0,0,Short.MAX_VALUE)).add(
																								layout.createSequentialGroup().add(jButtonAdd).add(0,0,0).add(jButtonEdit).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED,javax.swing.GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE).add(jButtonClose))).addContainerGap())
				);

		// Gives the three buttons one common width, that of the widest.
		layout.linkSize(new java.awt.Component[] {jButtonAdd, jButtonClose, jButtonEdit},org.jdesktop.layout.GroupLayout.HORIZONTAL);

		// Rows are aligned on text baselines after a 13-pixel top gap; the gap above the buttons
		// is at least 18 pixels and takes any extra height.
		layout.setVerticalGroup(
				layout.createParallelGroup(
						org.jdesktop.layout.GroupLayout.LEADING).add(
								layout.createSequentialGroup().add(13,13,13).add(
										layout.createParallelGroup(
												org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel1).add(jComboBoxType,org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
														layout.createParallelGroup(
																org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel2).add(jTextFieldAlias,org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
																		layout.createParallelGroup(
																				org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel3).add(jTextFieldIP,org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
																						layout.createParallelGroup(
																								org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel4).add(jTextFieldPort,org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
																								layout.createParallelGroup(
																										org.jdesktop.layout.GroupLayout.BASELINE).add(jLabelSerNo).add(jTextFieldSerNo,org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(18,18,Short.MAX_VALUE).add(
																												layout.createParallelGroup(
																														org.jdesktop.layout.GroupLayout.BASELINE).add(jButtonAdd).add(jButtonEdit).add(jButtonClose)).addContainerGap())
				);

		// Same size linking, now for height.
		layout.linkSize(new java.awt.Component[] {jButtonAdd, jButtonClose, jButtonEdit},org.jdesktop.layout.GroupLayout.VERTICAL);

		// Size is computed here from the bundle default texts; the later prefill does not pack the
		// dialog again.
		pack();

		this.sel = sel;
		this.v = v;

		setFocusable(true);

		jComboBoxType.setMaximumRowCount(20);
		// Items follow the order of ProjectData.typeDeviceArray; with the default combo model the
		// first one added becomes selected, which is what stays shown when no stored type or hint
		// matches.
		jComboBoxType.removeAllItems();
		for(ProjectData.TypeDevice td : ProjectData.typeDeviceArray)
			jComboBoxType.addItem(td.name);

		if(sel>=0){
			// A stored type of "Desktop" is shown as the "renviMex Pro" item; any other type is
			// matched to an item name ignoring case.
			ProjectData.device d = v.get(sel);
			// Fill values
			if(d.type.equalsIgnoreCase("Desktop"))
				jComboBoxType.setSelectedItem("renviMex Pro");
			else
				for(int i=0; i<jComboBoxType.getItemCount(); i++)
					if(jComboBoxType.getItemAt(i).equalsIgnoreCase(d.type)) {
						jComboBoxType.setSelectedIndex(i);
						break;
					}
			jTextFieldAlias.setText(d.alias);
			jTextFieldIP.setText(d.ip);
			jTextFieldPort.setText(String.valueOf(d.port));
			// This one stored serial value is never shown: the field shows nine dots instead and
			// serNoChanged becomes 1, so Edit keeps the stored value unless a key is released in
			// the field.
			if(d.serNo != null && d.serNo.equals("A15703F5X394")){
				serNoChanged = 1;
				jTextFieldSerNo.setText(".........");
			} else
				jTextFieldSerNo.setText(d.serNo);
			// The title is the bundle pattern formatted with the record's alias.
			setTitle(String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("EDIT-DEVICE-S"), d.alias));
		}
		else{
			// Add mode: a type hint that matches no item leaves the first item selected.
			if(!type.isEmpty())
				for(int i=0; i<jComboBoxType.getItemCount(); i++)
					if(type.equalsIgnoreCase(jComboBoxType.getItemAt(i))){
						try{
							jComboBoxType.setSelectedIndex(i);
						} catch(Exception ex){
						}
						break;
					}

			if(!type.isEmpty() && !IP.isEmpty()){
				String s = type;
				// append the part of the address after its second dot
				int p = IP.indexOf(".", IP.indexOf(".")+1);
				if(p>0)
					s += " "+IP.substring(p+1);
				jTextFieldAlias.setText(s);
			}
			if(!IP.isEmpty())
				jTextFieldIP.setText(IP);
			if(!port.isEmpty())
				jTextFieldPort.setText(port);
			setTitle(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("ADD-NEW-DEVICE"));
		}
		// Exactly one of Add and Edit is visible, matching the mode chosen by sel.
		jButtonAdd.setVisible(sel<0);
		jButtonEdit.setVisible(sel>=0);

		// Called explicitly because the item listener fires only when the selection changes, so
		// the serial row matches the final type even if the prefill left the selection as it was.
		updateSerNoVisibility();
	}

	/*
	 * Provide HELP
	 */
	public HelpCtx getHelpCtx() {
		return new HelpCtx("org.renvimex.manual.device");
	}

	/**
	 * Checks in order that the alias is non-empty, that it differs from every other record's alias
	 * (exact, case-sensitive), that the IP is non-empty and that the port is non-empty. The first
	 * failure shows a message and returns false. Values are tested untrimmed, and the port only
	 * for emptiness; its number and range are handled in the button handlers.
	 */
	private boolean validateInput(boolean add){
		// The dialog title for any error message depends on whether an add or an edit is being
		// validated.
		String errt = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString(add ? "ADD-DEVICE-ERROR" : "EDIT-DEVICE-ERROR");
		if(jTextFieldAlias.getText().isEmpty()){
			JOptionPane.showMessageDialog(AddDeviceDialog.this,
					java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("DEVICE-HAS-EMPTY-ALIAS"),
					errt,
					JOptionPane.INFORMATION_MESSAGE,
					new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
			return false;
		}
		// With sel negative in add mode, every existing record is compared.
		for(int i=0; i<v.size(); i++)
			if(i!=sel && jTextFieldAlias.getText().equals(v.get(i).alias)){
				JOptionPane.showMessageDialog(AddDeviceDialog.this,
						String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("DEVICE-WITH-ALIAS-S-ALREADY-EXISTS"), jTextFieldAlias.getText()),
						errt,
						JOptionPane.INFORMATION_MESSAGE,
						new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
				return false;
			}
		if(jTextFieldIP.getText().isEmpty()){
			JOptionPane.showMessageDialog(AddDeviceDialog.this,
					java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("DEVICE-HAS-EMPTY-IP"),
					errt,
					JOptionPane.INFORMATION_MESSAGE,
					new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
			return false;
		}
		if(jTextFieldPort.getText().isEmpty()){
			JOptionPane.showMessageDialog(AddDeviceDialog.this,
					java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("DEVICE-HAS-EMPTY-PORT"),
					errt,
					JOptionPane.INFORMATION_MESSAGE,
					new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
			return false;
		}
		return true;
	}

	/**
	 * The serial number row is shown only for types starting with "my" (any case), except myPANEL
	 * and renviMex Pro.
	 */
	private void updateSerNoVisibility(){
		boolean visible = ((String)jComboBoxType.getSelectedItem()).toLowerCase().startsWith("my") &&
				!((String)jComboBoxType.getSelectedItem()).equalsIgnoreCase("myPANEL") &&
				!((String)jComboBoxType.getSelectedItem()).equalsIgnoreCase("renviMex Pro");
		// Hiding the row leaves its text in place, and the Add handler still reads it.
		jLabelSerNo.setVisible(visible);
		jTextFieldSerNo.setVisible(visible);
	}

}
