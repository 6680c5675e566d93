/*
 * Edits one device entry of type ProjectData.TYPE_PLC5 with an alias, an IP and an optional path.
 * The path row starts hidden. It is shown either when the loaded data has a non-empty path or when
 * the button beside the IP field is clicked, which toggles the row and swaps the button's down and
 * up icons. getData saves the path only while that row is visible, so the row's visibility decides
 * whether a path is kept. The type combo box fires a PanelEvent with the chosen TypeDev, as in the
 * Modbus panels.
 */
package org.renvimex.myscadaproject.dialogs.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectData.TypeDev;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelClass;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelEvent;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class PLC5Panel extends PanelClass {

	public PLC5Panel(DataPanel panelData) {
		
		initComponents();
		jTextFieldAlias.requestFocus();
		// The path row is hidden first and is shown again below only when a non-empty path is
		// loaded.
		jTextFieldPath.setVisible(false);
		jLabelPath.setVisible(false);
		try {
			jComboBoxType.removeAllItems();
		} catch (Exception e) {}
		for (final TypeDev typ : ProjectData.typeConArray) {
			if(typ.show) jComboBoxType.addItem(typ.name);
		}
		jComboBoxType.setSelectedItem(ProjectData.TYPE_PLC5.name);
		jComboBoxType.setMaximumRowCount(20);

		if(panelData!=null){
			jTextFieldAlias.setText(panelData.alias);
			if(panelData.ip.contains(":")) {
				String il[] = panelData.ip.split(":");
				jTextFieldIP.setText(il[0]);
			} else jTextFieldIP.setText(panelData.ip);
			// The path is copied even when empty. A non-empty path opens the row and sets the up
			// icon, giving the same state one click of the button would.
			jTextFieldPath.setText(panelData.path);
			if(!jTextFieldPath.getText().isEmpty()){
				this.jButtonPath.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/up16.png")));
				jTextFieldPath.setVisible(true);
				jLabelPath.setVisible(true);
			}
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				jTextFieldAlias.requestFocus();
			}
		});
	}

	/**
	 * Ignores null. While the path row is hidden, the path becomes the empty string, so collapsing
	 * the row before saving drops any typed path. The IP is stored exactly as typed.
	 */
	public void getData(DataPanel panelData) {
		if(panelData!=null){
			panelData.type=ProjectData.TYPE_PLC5.no;
			panelData.alias = jTextFieldAlias.getText();
			panelData.ip = jTextFieldIP.getText();
			if(jTextFieldPath.isVisible()) panelData.path = jTextFieldPath.getText();
			else panelData.path="";
		}
	}
	/**
	 * This method is empty, so calling it leaves every field unchanged.
	 */
	@Override
	public void setDefault() {
		
	}
	
	private void initComponents() {

	    jLabel1 = new JLabel();
	    jTextFieldAlias = new JTextField();
	    jTextFieldIP = new JTextField();
	    jTextFieldPath = new JTextField();
	    jLabelPath = new JLabel();
	    jLabelIP = new JLabel();
	    jButtonPath = new JButton();
	    jLabel2 = new JLabel();
	    jComboBoxType = new JComboBox();

	    Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(PLC5Panel.class, "PLC5Panel.jLabel1.text")); // NOI18N

	    jTextFieldAlias.setText(NbBundle.getMessage(PLC5Panel.class, "PLC5Panel.jTextFieldAlias.text")); // NOI18N

	    jTextFieldIP.setText(NbBundle.getMessage(PLC5Panel.class, "PLC5Panel.jTextFieldIP.text")); // NOI18N

	    jTextFieldPath.setText(NbBundle.getMessage(PLC5Panel.class, "PLC5Panel.jTextFieldPath.text")); // NOI18N

	    Mnemonics.setLocalizedText(jLabelPath, NbBundle.getMessage(PLC5Panel.class, "PLC5Panel.jLabelPath.text")); // NOI18N

	    Mnemonics.setLocalizedText(jLabelIP, NbBundle.getMessage(PLC5Panel.class, "PLC5Panel.jLabelIP.text")); // NOI18N

	    // The down icon matches the hidden path row the constructor sets up.
	    jButtonPath.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/down16.png"))); // NOI18N
	    Mnemonics.setLocalizedText(jButtonPath, NbBundle.getMessage(PLC5Panel.class, "PLC5Panel.jButtonPath.text")); // NOI18N
	    jButtonPath.setToolTipText(NbBundle.getMessage(PLC5Panel.class, "PLC5Panel.jButtonPath.toolTipText")); // NOI18N
	    jButtonPath.setBorderPainted(false);
	    jButtonPath.setFocusPainted(false);
	    // The handler branches on the path field's visibility. A visible row is hidden and gets
	    // the down icon; a hidden row is shown and gets the up icon. The icon is loaded from the
	    // class path again on every click.
	    jButtonPath.addActionListener(new ActionListener() {
	      public void actionPerformed(ActionEvent evt) {
	    	  if(jTextFieldPath.isVisible()){
	    		  jButtonPath.setIcon(new ImageIcon(PLC5Panel.this.getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/down16.png")));
	    		  jTextFieldPath.setVisible(false);
	    		  jLabelPath.setVisible(false);
	    	  }else{
	    		  jButtonPath.setIcon(new ImageIcon(PLC5Panel.this.getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/up16.png")));
	    		  jTextFieldPath.setVisible(true);
	    		  jLabelPath.setVisible(true);
	    	  }
	    	  
	      }
	    });

	    Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(PLC5Panel.class, "PLC5Panel.jLabel2.text")); // NOI18N

	    jComboBoxType.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
	    jComboBoxType.setFocusable(false);
	    // The listener is attached before the constructor refills and selects the box, so those
	    // steps can already fire it. A selection that matches no name sends TYPE_PLC5.
	    jComboBoxType.addItemListener(new ItemListener() {
	      public void itemStateChanged(final ItemEvent evt) {
	    	TypeDev type = ProjectData.TYPE_PLC5;			
			for (final TypeDev typ : ProjectData.typeConArray) {
				if(typ.name.equals((String) jComboBoxType.getSelectedItem())){
					type = typ; break;
				}
			}
			firePanelEvent(new PanelEvent(PLC5Panel.this,type));
	      }
	    });

	    GroupLayout layout = new GroupLayout(this);
	    this.setLayout(layout);
	    // Labels form a left column after 6 pixels. The fields follow at a fixed 250 pixels after
	    // an 18-pixel gap, and the 20-pixel path button sits 2 pixels to their right. Vertically,
	    // the button shares the IP row, and the path field and label form the last row.
	    layout.setHorizontalGroup(
	      layout.createParallelGroup(GroupLayout.LEADING)
	      .add(layout.createSequentialGroup()
	        .add(6, 6, 6)
	        .add(layout.createParallelGroup(GroupLayout.LEADING)
	          .add(jLabel1)
	          .add(jLabelIP)
	          .add(jLabelPath)
	          .add(jLabel2))
	        .add(18, 18, 18)
	        .add(layout.createParallelGroup(GroupLayout.LEADING)
	          .add(jComboBoxType, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
	          .add(jTextFieldAlias, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
	          .add(jTextFieldIP, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
	          .add(jTextFieldPath, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE))
	        .add(2, 2, 2)
	        .add(jButtonPath, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
	    );
	    layout.setVerticalGroup(
	      layout.createParallelGroup(GroupLayout.LEADING)
	      .add(GroupLayout.TRAILING, layout.createSequentialGroup()
	        .add(layout.createParallelGroup(GroupLayout.BASELINE)
	          .add(jLabel2)
	          .add(jComboBoxType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
	        .addPreferredGap(LayoutStyle.RELATED)
	        .add(layout.createParallelGroup(GroupLayout.BASELINE)
	          .add(jLabel1)
	          .add(jTextFieldAlias, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
	        .addPreferredGap(LayoutStyle.RELATED)
	        .add(layout.createParallelGroup(GroupLayout.LEADING)
	          .add(layout.createParallelGroup(GroupLayout.BASELINE)
	            .add(jLabelIP)
	            .add(jTextFieldIP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
	          .add(jButtonPath))
	        .addPreferredGap(LayoutStyle.RELATED)
	        .add(layout.createParallelGroup(GroupLayout.BASELINE)
	          .add(jTextFieldPath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
	          .add(jLabelPath))
	        .addContainerGap(12, Short.MAX_VALUE))
	    );

	    this.setFocusable(true);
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
