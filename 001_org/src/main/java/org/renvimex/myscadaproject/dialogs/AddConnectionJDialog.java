/*
 * Builds a Swing dialog that adds a device connection to a project or edits a stored one, and can
 * also save one without ever showing itself. The constructor loads either the stored connection at
 * index sel or the type defaults into one shared DataPanel. configurePanel then places the
 * device-specific panel for the chosen type, and every panel reads from and writes to that same
 * DataPanel. When a panel fires an event, the dialog collects the current values and rebuilds
 * itself for the event's device type. Saving collects again, validates, and copies the values into
 * a new or stored connection record. It then removes certificate files left under a replaced alias
 * and calls writeSPOJe, while the public isAdd and isEdit flags tell the caller which kind of save
 * happened.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.dialogs.panels.CompactLogixPanel;
import org.renvimex.myscadaproject.dialogs.panels.ControlLogixPanel;
import org.renvimex.myscadaproject.dialogs.panels.DataPanel;
import org.renvimex.myscadaproject.dialogs.panels.KnxPanel;
import org.renvimex.myscadaproject.dialogs.panels.MelsecPanel;
import org.renvimex.myscadaproject.dialogs.panels.MicroLogixPanel;
import org.renvimex.myscadaproject.dialogs.panels.ModbusPanel;
import org.renvimex.myscadaproject.dialogs.panels.ModbusSerialPanel;
import org.renvimex.myscadaproject.dialogs.panels.OpcUaPanel;
import org.renvimex.myscadaproject.dialogs.panels.PLC5Panel;
import org.renvimex.myscadaproject.dialogs.panels.SLC500Panel;
import org.renvimex.myscadaproject.dialogs.panels.SiemensS7Panel;
import org.renvimex.myscadaproject.dialogs.panels.ToyopucPanel;
import org.renvimex.myscadaproject.dialogs.panels.WagoPanel;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelClass;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelEvent;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelEventListener;
import org.openide.util.HelpCtx;

public class AddConnectionJDialog extends JDialog implements HelpCtx.Provider {
	private JButton jButtonAdd;
	private JButton jButtonCancel;
	private JButton jButtonDefault;
	private JButton jButtonEdit;
	private JCheckBox jCheckBoxSeparateWrites;
	private JLabel jLabelOptWin;
	private JLabel jLabelPortWrites;
	private JPanel jPanelEdit;
	private JPanel jPanelOptions;
	private JSpinner jSpinnerOptWindow;
	private JSpinner jSpinnerPortWrites;
	
	/**
	 * Index of the connection being edited in the project's connection list, or -1 when adding;
	 * the duplicate-alias checks skip this index so a connection never clashes with itself.
	 */
	private int sel=-1;
	private Project project=null;
	/**
	 * Device-specific panel now shown in jPanelEdit; null until the first configurePanel call, and
	 * replaced whenever a panel is built for another device type.
	 */
	private PanelClass panel=null;
	/**
	 * One value holder passed to every panel the dialog builds, so values entered before a type
	 * switch reach the next panel's constructor; collectData fills it in place and returns this
	 * same object.
	 */
	private final DataPanel data=new DataPanel();
	/**
	 * Alias the edited connection had when the dialog opened; stays null in add mode, so the
	 * rename cleanup in saveConnection only runs for edits.
	 */
	private String aliasOld=null;
	/**
	 * Set by saveConnection once a new record has been appended; callers can read it after the
	 * dialog closes, including after a silent save.
	 */
	public boolean isAdd=false;
	/**
	 * Set by saveConnection once an existing record has been updated in place.
	 */
	public boolean isEdit=false;
	
    /** Creates a new instance of AddConnectionJDialog */
	public AddConnectionJDialog(Frame parent, boolean modal, int sel, Project proj, ProjectData.TypeDev dev, int addMode) {
		super(parent, modal);
    	// initComponents must run first, because configurePanel below and the listener it
    	// registers work on the widgets it creates.
    	initComponents();
    	this.project=proj; this.sel=sel;
    	setFocusable(true);
    	// Each panel event names a device type; the listener first pulls the current panel's
    	// values into data and then rebuilds for that type, so nothing typed so far is lost on a
    	// switch. The field's null initializer runs before this body, so this assignment stands.
    	panelListener=new PanelEventListener() {
			@Override
			public void panelEventOccurred(PanelEvent e) {
				configurePanel(e.getEventType(), collectData());
			}
    	};
    	Integer optwindow=0;	
		// Edit mode: copies every stored field of the selected connection into data so the panel
		// built below starts from them.
		if(sel>=0) { // EDIT
    		ArrayList<ProjectData.spojeni> spoje=proj.getData().getSpoje();
    		ProjectData.spojeni conn=spoje.get(sel);    	
    		this.setTitle(String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("EDIT-CONNECTION-S"),conn.alias));
    		data.alias=conn.alias;
    		aliasOld=data.alias;	
    		data.ip=conn.ip; data.path=conn.path; data.type=conn.type;
    		data.controlLogixSlot=conn.slot;
    		// The stored slot feeds both the ControlLogix and the S7 slot fields; saveConnection
    		// writes back only the one that matches the connection type.
    		data.siemensS7slot=conn.slot; data.siemensS7rack=conn.rack; 
    		data.siemensS7Device=0;
    		// For S7 the device choice is kept in melsec_port in reverse order: stored 2 loads as
    		// device 1, stored 1 as device 2, anything else as device 0. saveConnection applies
    		// the inverse, so stored 3 loads as 0 and saves back as 3.
    		if(conn.melsec_port.intValue()==2) data.siemensS7Device=1;
    		else if(conn.melsec_port.intValue()==1) data.siemensS7Device=2;
    		data.siemensType=conn.siemensType;
    		// Modbus TCP keeps the device ID in slot and the port in rack, while serial Modbus
    		// keeps the device ID in rack; this mirrors what saveConnection writes for each type.
    		data.mbDeviceID=conn.rack; 
    		if(dev.equals(ProjectData.TYPE_MB))
    			data.mbDeviceID=conn.slot; 
    		data.mbPort=conn.rack;   data.mbDevice=conn.slot;
    		data.melsecPort=conn.melsec_port;
    		data.melsecOptimized=conn.melsec_optimized;
    		data.melsecStation=conn.melsec_station;
    		data.melsecNetwork=conn.melsec_network;
    		data.melsecModule=conn.melsec_module;
    		data.melsecIOModule=conn.melsec_iomodule;
    		data.melsecCputimer=conn.melsec_cputimer;
    		// Held aside instead of going into the spinner now, because configurePanel replaces
    		// the spinner model and resets its value to the type default.
    		optwindow=conn.optwindow;
    		data.toyopuc_relays=conn.toyopuc_relays;
    		// Copies four entries of each array, matching the four-entry copy in saveConnection.
    		for(int i=0; i<4; i++) {
    			data.toyopuc_link[i]=conn.toyopuc_link[i];
    			data.toyopuc_exchange[i]=conn.toyopuc_exchange[i];  			
    		}
    		data.separateWrites=conn.separateWrites;
    		data.separateWritesPort=conn.separateWritesPort;
    		data.certificate=conn.certificate;
    		data.privateKey=conn.privateKey;
    		data.opcuauser=conn.opcuauser;
    		data.opcuapass=conn.opcuapass;
    	}
		else { // ADD NEW CONNECTION
    		// Add mode: no record exists yet, so the window starts at the type's default and data
    		// keeps its newly constructed values.
    		this.setTitle(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("ADD-NEW-CONNECTION"));
    		optwindow=dev.optWinDef;
		}
		// Both buttons call saveConnection and differ only in label; exactly one of them is
		// visible.
		jButtonAdd.setVisible(sel<0); // show ADD if ADD mode
		jButtonEdit.setVisible(sel>=0); // show OK if EDIT mode
		configurePanel(dev,data);
		// Applied after configurePanel so the stored window overrides the default that
		// configurePanel just set.
		jSpinnerOptWindow.setValue(optwindow);
		data.optwindow=optwindow;
		// Any positive addMode saves without showing the dialog, and mode 2 first restores the
		// panel and option defaults. Validation failures still show their message boxes, and isAdd
		// and isEdit tell the caller whether anything was saved.
		if(addMode>0) {
			if(addMode==2) resetToDefaults();
			saveConnection();
    		dispose();
			return; // do not show form (silent mode)
		}
	}
	
	/**
	 * Returns the help ID of the connection manual page; implementing HelpCtx.Provider lets the
	 * platform's help action find it.
	 */
	@Override
	public HelpCtx getHelpCtx() { return new HelpCtx("org.renvimex.manual.connection"); }
	
	private PanelEventListener panelListener=null;
	/**
	 * Rebuilds the editing area for device type dev. It detaches the listener from the old panel
	 * so that panel stops triggering rebuilds, resets the option widgets for dev, then builds the
	 * matching panel around data. A new panel class needs a branch here, in collectData and in
	 * resetToDefaults, or its listener, values and defaults are skipped.
	 */
	private void configurePanel(ProjectData.TypeDev dev, DataPanel data) {
		if(panel!=null) {
			if(panel.getClass().equals(ControlLogixPanel.class)) ((ControlLogixPanel)panel).removePanelEventListener(panelListener);
			else if(panel.getClass().equals(CompactLogixPanel.class)) ((CompactLogixPanel)panel).removePanelEventListener(panelListener);
			else if(panel.getClass().equals(MicroLogixPanel.class)) ((MicroLogixPanel)panel).removePanelEventListener(panelListener);
			else if(panel.getClass().equals(SLC500Panel.class)) ((SLC500Panel)panel).removePanelEventListener(panelListener);
			else if(panel.getClass().equals(PLC5Panel.class)) ((PLC5Panel)panel).removePanelEventListener(panelListener);
			else if(panel.getClass().equals(SiemensS7Panel.class)) ((SiemensS7Panel)panel).removePanelEventListener(panelListener);
			else if(panel.getClass().equals(ModbusPanel.class)) ((ModbusPanel)panel).removePanelEventListener(panelListener);
			else if(panel.getClass().equals(ModbusSerialPanel.class)) ((ModbusSerialPanel)panel).removePanelEventListener(panelListener);
			else if(panel.getClass().equals(WagoPanel.class)) ((WagoPanel)panel).removePanelEventListener(panelListener);
			else if(panel.getClass().equals(MelsecPanel.class)) ((MelsecPanel)panel).removePanelEventListener(panelListener);
			else if(panel.getClass().equals(ToyopucPanel.class)) ((ToyopucPanel)panel).removePanelEventListener(panelListener);
			else if(panel.getClass().equals(OpcUaPanel.class)) ((OpcUaPanel)panel).removePanelEventListener(panelListener);			
			else if(panel.getClass().equals(KnxPanel.class)) ((KnxPanel)panel).removePanelEventListener(panelListener);
		}
		// The write-port controls start hidden and are shown again only by the MELSEC and Toyopuc
		// branches below.
		jLabelPortWrites.setVisible(false); jSpinnerPortWrites.setVisible(false);
    	// A fresh model takes its bounds and default from dev, which also drops the window value
    	// the old panel had.
    	jSpinnerOptWindow.setModel(new MySpinnerNumberModel(dev));
    	jPanelEdit.removeAll();
		jCheckBoxSeparateWrites.setVisible(dev.showSeparateWrites);
    	if(!dev.showSeparateWrites) jCheckBoxSeparateWrites.setSelected(false); // default
		if(dev.equals(ProjectData.TYPE_Control)) showPanel(new ControlLogixPanel(data));
		else if(dev.equals(ProjectData.TYPE_Compact)) showPanel(new CompactLogixPanel(data));
		else if(dev.equals(ProjectData.TYPE_Micro)) showPanel(new MicroLogixPanel(data));
		else if(dev.equals(ProjectData.TYPE_SLC500)) showPanel(new SLC500Panel(data));
		else if(dev.equals(ProjectData.TYPE_PLC5)) showPanel(new PLC5Panel(data));
		else if(dev.equals(ProjectData.TYPE_S7)) showPanel(new SiemensS7Panel(data,sel>=0));
		else if(dev.equals(ProjectData.TYPE_S7New)) showPanel(new SiemensS7Panel(data,sel>=0));
		else if(dev.equals(ProjectData.TYPE_MB)) showPanel(new ModbusPanel(data));
		else if(dev.equals(ProjectData.TYPE_MBSer)) showPanel(new ModbusSerialPanel(data));
		else if(dev.equals(ProjectData.TYPE_WAGO)) showPanel(new WagoPanel(data));
		else if(dev.equals(ProjectData.TYPE_MELSEC)) { 
			showPanel(new MelsecPanel(data));
			jLabelPortWrites.setVisible(true); jSpinnerPortWrites.setVisible(true); 
		}
		else if(dev.equals(ProjectData.TYPE_Toyopuc)) { 
			showPanel(new ToyopucPanel(data));
			jLabelPortWrites.setVisible(true); jSpinnerPortWrites.setVisible(true); 
		}
		else if(dev.equals(ProjectData.TYPE_OPCUA)) { 
			// Unlike the other panels, the OPC UA panel also receives the project.
			showPanel(new OpcUaPanel(data,project));
		}
		else if(dev.equals(ProjectData.TYPE_KNX)) { 
			showPanel(new KnxPanel(data));
		}
		else {
			// Unknown type: no panel is added, so the editing area stays empty and the window
			// spinner uses the TYPE_Unknown bounds.
			jSpinnerOptWindow.setModel(new MySpinnerNumberModel(ProjectData.TYPE_Unknown)); 
		}
		// Every rebuild resets the window to dev's default; the constructor reapplies a stored
		// value afterwards.
		jSpinnerOptWindow.setValue(dev.optWinDef);
		// Separate-writes state comes from data, so a type switch keeps the earlier choice; the
		// port controls are enabled only while it is set.
		jCheckBoxSeparateWrites.setSelected(data.separateWrites);
		jSpinnerPortWrites.setValue(data.separateWritesPort);
		jSpinnerPortWrites.setEnabled(data.separateWrites);
		jLabelPortWrites.setEnabled(data.separateWrites);
		// Lays the dialog out again after the child panel has been swapped.
		validate();
	}
	    
    /**
     * Records the panel, subscribes the dialog's listener to it and adds it to the editing area,
     * which configurePanel has already emptied.
     */
    private void showPanel(PanelClass panel) {
		this.panel=panel;
		this.panel.addPanelEventListener(panelListener);
        jPanelEdit.add(this.panel);
	}

	/**
	 * Pulls the current panel's fields into data through its getData, then overlays the
	 * dialog-level options: trimmed alias, separate writes, write port and window. Runs on each
	 * panel event and at the start of each save; with no panel it returns data unchanged.
	 */
	private DataPanel collectData() {
    	if(panel!=null) {     		
    		boolean keepCertificates=false; 
    		// Read before getData overwrites it: in edit mode the first call sees the stored
    		// alias, and later calls see the alias collected last time.
    		String alias=data.alias; // previous name of connection
    		if(panel.getClass().equals(ControlLogixPanel.class)) ((ControlLogixPanel)panel).getData(data);
    		else if(panel.getClass().equals(CompactLogixPanel.class)) ((CompactLogixPanel)panel).getData(data);
    		else if(panel.getClass().equals(MicroLogixPanel.class)) ((MicroLogixPanel)panel).getData(data);
    		else if(panel.getClass().equals(SLC500Panel.class)) ((SLC500Panel)panel).getData(data);
    		else if(panel.getClass().equals(PLC5Panel.class)) ((PLC5Panel)panel).getData(data);
    		else if(panel.getClass().equals(SiemensS7Panel.class)) ((SiemensS7Panel)panel).getData(data);
    		else if(panel.getClass().equals(ModbusPanel.class)) ((ModbusPanel)panel).getData(data);
    		else if(panel.getClass().equals(ModbusSerialPanel.class)) ((ModbusSerialPanel)panel).getData(data);
    		else if(panel.getClass().equals(WagoPanel.class)) ((WagoPanel)panel).getData(data);
    		else if(panel.getClass().equals(MelsecPanel.class)) ((MelsecPanel)panel).getData(data);
    		else if(panel.getClass().equals(ToyopucPanel.class)) ((ToyopucPanel)panel).getData(data);
    		else if(panel.getClass().equals(OpcUaPanel.class)) {
    			((OpcUaPanel)panel).getData(data);
    			keepCertificates=true; // do not delete certificates on leave
    		}
       		else if(panel.getClass().equals(KnxPanel.class)) ((KnxPanel)panel).getData(data);
       		// Trimming happens before validation, so an alias made only of spaces counts as empty.
       		data.alias=data.alias.trim(); // remove spaces
        	data.separateWrites=jCheckBoxSeparateWrites.isSelected();
        	data.separateWritesPort=((Integer)jSpinnerPortWrites.getValue());
    		data.optwindow=(Integer)jSpinnerOptWindow.getValue();
    		// Null link and exchange entries become 0, so the record saved from data holds no
    		// nulls in its four-entry copies.
    		for(int i=0; i<data.toyopuc_link.length; i++) if(data.toyopuc_link[i]==null) data.toyopuc_link[i]=0;
    		for(int i=0; i<data.toyopuc_exchange.length; i++) if(data.toyopuc_exchange[i]==null) data.toyopuc_exchange[i]=0;
    		if(!keepCertificates) {
    			// Every panel except OPC UA clears the certificate and key names, so they are
    			// saved empty for those types.
    			data.certificate="";
    			data.privateKey="";
    			// Certificate files are named after the alias held before this collect. If the
    			// connection had one, the panel is not OPC UA and no other connection uses that
    			// alias, its ".cer" and ".key" files in the project folder are deleted. This also
    			// runs on every panel event, not only on save. Delete failures are swallowed.
    			if(!alias.isEmpty() && !aliasUsedByOther(alias)) { // delete on leave
    				File certF = new File(project.getPathProj()+File.separatorChar+alias+".cer");
    				try {certF.delete();} catch (Exception ex) {}
    				certF = new File(project.getPathProj()+File.separatorChar+alias+".key");
    				try {certF.delete();} catch (Exception ex) {}  				
    			}
        	}
    	}
    	return data;
    }

    /**
     * Linear, case-sensitive scan for another connection with exactly this alias, skipping the
     * edited index; in add mode sel is -1, so every entry is checked.
     */
    private boolean aliasUsedByOther(String alias) {
    	ArrayList<ProjectData.spojeniAll> spoje=project.getData().getSpoje();
    	for(int i=0; i<spoje.size(); i++) if(i!=sel && alias.equals(spoje.get(i).alias)) return true;
    	return false;
    }
	
    /**
     * Returns true only when the record was stored. Checks run in this order: empty alias, the
     * reserved name script in any letter case, more than 30 characters, an alias held by another
     * connection, then the Toyopuc panel's own check. Each failure shows a message and returns
     * false, which keeps the dialog open because the buttons dispose only on true.
     */
    private boolean saveConnection() {
    	collectData();
    	if(data.alias.isEmpty()) // must not be empty
    	{ 
    		JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("CONN-ALIAS-MUST-BY-FILLED"), 
    				ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("EDIT-CONNECTION-ERROR"), 
    						JOptionPane.INFORMATION_MESSAGE, new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
		    return false;
    	}
		if(data.alias.equalsIgnoreCase("script")) // must not be SCRIPT
    	{ 
    		JOptionPane.showMessageDialog(this, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("CONNECTION-NAME-CANN'T-BE-S-DON'T-ADD-CONNECTION"),data.alias), 
    				ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("EDIT-CONNECTION-ERROR"), 
    						JOptionPane.INFORMATION_MESSAGE, new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));    		
		    return false;
    	}
		if(data.alias.length()>30) // must not be longer then 30 characters
    	{ 
    		JOptionPane.showMessageDialog(this, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("CONNECTION-NAME-CANN'T-BE-LONGER-THEN-30-CHARACTERS-DON'T-ADD-CONNECTION"),data.alias), 
    				ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("EDIT-CONNECTION-ERROR"), 
    						JOptionPane.INFORMATION_MESSAGE, new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));    		
		    return false;
    	}
    	// The duplicate test is case-sensitive while the reserved-name test ignores case, so
    	// aliases such as Pump and pump can coexist.
    	ArrayList<ProjectData.spojeniAll> spoje=project.getData().getSpoje();
    	// Check other connections for same name
    	for(int i=0; i<spoje.size(); i++) if(i!=sel && data.alias.equals(spoje.get(i).alias)) {
    		JOptionPane.showMessageDialog(this, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("CONNECTION-WITH-NAME-S-ALREADY-EXISTS-DON'T-EDIT-CONNECTION"),data.alias), 
    				ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("EDIT-CONNECTION-ERROR"), 
    						JOptionPane.INFORMATION_MESSAGE, new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));    		
		    return false;       		
    	}
    	// In edit mode scon is the stored record itself, changed in place; no field of it is
    	// touched until every check has passed.
    	ProjectData.spojeni scon=null;
    	if(sel<0) scon=new ProjectData.spojeni();
    	else  scon=project.getData().getSpoj(sel);
    	// The cast expects the current panel to be a ToyopucPanel; a non-empty string from
    	// checkToyopuc is the error text shown to the user.
    	if(data.type.intValue()==ProjectData.TYPE_Toyopuc.no) { // Toyopuc
    		ToyopucPanel toyopuc=(ToyopucPanel) panel;
    		String error=toyopuc.checkToyopuc();
    		if(!error.isEmpty()) {
    			JOptionPane.showMessageDialog(this, error, 
    				ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("EDIT-CONNECTION-ERROR"), 
    						JOptionPane.INFORMATION_MESSAGE, new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));    		
		        return false;       		
    		}
    	}
    	scon.type=data.type;
    	scon.separateWrites=data.separateWrites;
    	scon.separateWritesPort=data.separateWritesPort;
    	// Slot and rack start at 0 and are overwritten only by the type branches below; every
    	// other type keeps 0 in both.
    	scon.alias=data.alias; scon.ip=data.ip; scon.path=data.path; scon.slot=0; scon.rack=0;
    	scon.melsec_port=data.melsecPort; 
    	scon.optwindow=data.optwindow;
    	if(scon.type.intValue()==ProjectData.TYPE_Control.no) scon.slot=data.controlLogixSlot;
    	else if(scon.type.intValue()==ProjectData.TYPE_MB.no) { scon.slot=data.mbDeviceID; scon.rack=data.mbPort; } 
    	else if(scon.type.intValue()==ProjectData.TYPE_MBSer.no) { 
    		// The chosen serial device index is mapped to a serial type, and that type's number is
    		// stored in slot; an unmapped index stores 1, and the device ID goes into rack.
    		ProjectData.TypeDev sdev=ProjectData.getSerialType(data.mbDevice);
    		if(sdev!=null) scon.slot=sdev.no;
    		else scon.slot=1; 
    		scon.rack=data.mbDeviceID; 
    	}
    	else if(scon.type.intValue()==ProjectData.TYPE_S7.no || scon.type.intValue()==ProjectData.TYPE_S7New.no) { 
    		scon.slot=data.siemensS7slot; scon.rack=data.siemensS7rack; 
    		// Inverse of the constructor's decoding: device 1 is saved as 2, device 2 as 1, and
    		// any other device as 3.
    		scon.melsec_port=3;
    		if(data.siemensS7Device.intValue()==1) scon.melsec_port=2;
    		else if(data.siemensS7Device.intValue()==2) scon.melsec_port=1;
    		scon.siemensType=data.siemensType;
    	}
    	else if(scon.type.intValue()==ProjectData.TYPE_Toyopuc.no) { 
    		scon.melsec_port=data.melsecPort;
    	}
    	else if(scon.type.intValue()==ProjectData.TYPE_WAGO.no) { 
    		scon.slot=0; scon.rack=0; scon.melsec_port=1; // constant
    	}
    	else if(scon.type.intValue()==ProjectData.TYPE_KNX.no) { 
    		scon.melsec_port=data.melsecPort;
    		// KNX reuses data's S7 slot field for its slot value.
    		scon.slot=data.siemensS7slot;
    	}
    	// The MELSEC and Toyopuc fields are copied for every type, so they carry whatever data
    	// holds even when the type does not use them.
    	scon.melsec_network=data.melsecNetwork; scon.melsec_station=data.melsecStation;
    	scon.melsec_module=data.melsecModule; scon.melsec_iomodule=data.melsecIOModule;
    	scon.melsec_cputimer=data.melsecCputimer; scon.melsec_optimized=data.melsecOptimized;
    	scon.toyopuc_expansion=0;
    	scon.toyopuc_relays=data.toyopuc_relays;
    	for(int i=0; i<4; i++) {
    		scon.toyopuc_link[i]=data.toyopuc_link[i];
    		scon.toyopuc_exchange[i]=data.toyopuc_exchange[i];
    	}
    	scon.hide=false;
    	scon.certificate=data.certificate;
    	scon.privateKey=data.privateKey;
    	scon.opcuauser=data.opcuauser; scon.opcuapass=data.opcuapass;
        // Only add mode appends; an edited record is already in the list.
        if(sel<0) { project.getData().addSpoj(scon); isAdd=true; }
        else isEdit=true;
		// After a rename in edit mode, the certificate and key files named after the opening alias
		// are deleted from the project folder, with delete failures ignored; in add mode aliasOld
		// is null and this step is skipped.
		if(aliasOld!=null && !aliasOld.equals(scon.alias)) {
			File certF = new File(project.getPathProj()+File.separatorChar+aliasOld+".cer");
			try {certF.delete();} catch (Exception ex) {}
			certF = new File(project.getPathProj()+File.separatorChar+aliasOld+".key");
			try {certF.delete();} catch (Exception ex) {}
		}
		// Every successful save ends here, after the record is in the list and any old certificate
		// files are gone.
		project.getData().writeSPOJe();
		return true;
    }
    
	/**
	 * Asks the current panel to restore its defaults and sets the window to that type's default.
	 * It then turns separate writes off with port 1026, the same start value the port spinner gets
	 * in initComponents, and the checkbox listener disables the port controls. Does nothing
	 * without a panel.
	 */
	private void resetToDefaults() {
    	if(panel!=null) {     		
    		if(panel.getClass().equals(ControlLogixPanel.class)) { ((ControlLogixPanel)panel).setDefault();
    			jSpinnerOptWindow.setValue(ProjectData.TYPE_Control.optWinDef);
    		}
    		else if(panel.getClass().equals(CompactLogixPanel.class)) { ((CompactLogixPanel)panel).setDefault();
    			jSpinnerOptWindow.setValue(ProjectData.TYPE_Compact.optWinDef);
    		}
    		else if(panel.getClass().equals(MicroLogixPanel.class)) { ((MicroLogixPanel)panel).setDefault();
    			jSpinnerOptWindow.setValue(ProjectData.TYPE_Micro.optWinDef);
    		}    			
    		else if(panel.getClass().equals(SLC500Panel.class)) { ((SLC500Panel)panel).setDefault();
    			jSpinnerOptWindow.setValue(ProjectData.TYPE_SLC500.optWinDef);
    		}
    		else if(panel.getClass().equals(PLC5Panel.class)) { ((PLC5Panel)panel).setDefault();
    			jSpinnerOptWindow.setValue(ProjectData.TYPE_PLC5.optWinDef);
    		}
    		else if(panel.getClass().equals(SiemensS7Panel.class)) { ((SiemensS7Panel)panel).setDefault();
    			jSpinnerOptWindow.setValue(ProjectData.TYPE_S7.optWinDef);
    		}    			
    		else if(panel.getClass().equals(ModbusPanel.class)) { ((ModbusPanel)panel).setDefault();
    			jSpinnerOptWindow.setValue(ProjectData.TYPE_MB.optWinDef);
    		}
    		else if(panel.getClass().equals(ModbusSerialPanel.class)) { ((ModbusSerialPanel)panel).setDefault();
    			jSpinnerOptWindow.setValue(ProjectData.TYPE_MBSer.optWinDef);
    		}
    		else if(panel.getClass().equals(WagoPanel.class)) { ((WagoPanel)panel).setDefault();
    			jSpinnerOptWindow.setValue(ProjectData.TYPE_WAGO.optWinDef);
    		}
    		else if(panel.getClass().equals(MelsecPanel.class)) { ((MelsecPanel)panel).setDefault();
    			jSpinnerOptWindow.setValue(ProjectData.TYPE_MELSEC.optWinDef);
    		}
    		else if(panel.getClass().equals(ToyopucPanel.class)) { ((ToyopucPanel)panel).setDefault();
    			jSpinnerOptWindow.setValue(ProjectData.TYPE_Toyopuc.optWinDef);
    		}
    		else if(panel.getClass().equals(OpcUaPanel.class)) { ((OpcUaPanel)panel).setDefault();
    			jSpinnerOptWindow.setValue(ProjectData.TYPE_OPCUA.optWinDef);
    		}
    		else if(panel.getClass().equals(KnxPanel.class)) { ((KnxPanel)panel).setDefault();
    			jSpinnerOptWindow.setValue(ProjectData.TYPE_KNX.optWinDef);
    		}
    		jCheckBoxSeparateWrites.setSelected(false); jSpinnerPortWrites.setValue(1026);
    	}   		
	}

    /**
     * Spinner model whose start value, minimum and maximum come from the device type, stepping by
     * 1.
     */
    class MySpinnerNumberModel extends SpinnerNumberModel {
    	public MySpinnerNumberModel(ProjectData.TypeDev dev) {
    		super(dev.optWinDef,dev.optWinMin,dev.optWinMax,1);
    	}
    }

	/**
	 * Creates and lays out the widgets; the window spinner model set here is replaced by
	 * configurePanel before the dialog can be seen.
	 */
	private void initComponents() {
		jPanelEdit = new JPanel();
		jButtonAdd = new JButton();
		jButtonEdit = new JButton();
		jButtonCancel = new JButton();
		jButtonDefault = new JButton();
		jPanelOptions = new JPanel();
		jCheckBoxSeparateWrites = new JCheckBox();
		jLabelOptWin = new JLabel();
		jSpinnerOptWindow = new JSpinner();
		jLabelPortWrites = new JLabel();
		jSpinnerPortWrites = new JSpinner();
	
		// Closing the window disposes it without saving, the same as Cancel.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setResizable(false);

		jPanelEdit.setLayout(new javax.swing.BoxLayout(jPanelEdit, BoxLayout.LINE_AXIS));

		jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/Add-icon.png")));
		org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(AddConnectionJDialog.class, "AddConnectionJDialog.jButtonAdd.text"));
		jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The dialog closes only if saving succeeded; on failure the message has been
				// shown and the form stays open for correction.
				if(saveConnection()) dispose();
			}
		});

		jButtonEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/OK.png")));
		org.openide.awt.Mnemonics.setLocalizedText(jButtonEdit, org.openide.util.NbBundle.getMessage(AddConnectionJDialog.class, "AddConnectionJDialog.jButtonEdit.text"));
		jButtonEdit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				if(saveConnection()) dispose();
			}
		});

		jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png")));
		org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(AddConnectionJDialog.class, "AddConnectionJDialog.jButtonCancel.text"));
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				dispose();
			}
		});

		jButtonDefault.setFont(new java.awt.Font("Lucida Grande", 0, 11));
		org.openide.awt.Mnemonics.setLocalizedText(jButtonDefault, org.openide.util.NbBundle.getMessage(AddConnectionJDialog.class, "AddConnectionJDialog.jButtonDefault.text"));
		jButtonDefault.setFocusPainted(false);
		jButtonDefault.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				resetToDefaults();
			}
		});
		
		jPanelOptions.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(AddConnectionJDialog.class, "AddConnectionJDialog.jPanelOptions.border.title")));
		org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxSeparateWrites, org.openide.util.NbBundle.getMessage(AddConnectionJDialog.class, "AddConnectionJDialog.jCheckBoxSeparateWrites.text"));
		jCheckBoxSeparateWrites.setFocusPainted(false);
		// Keeps the port label and spinner enabled only while separate writes is checked, whether
		// the user or code changed the selection.
		jCheckBoxSeparateWrites.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				jSpinnerPortWrites.setEnabled(jCheckBoxSeparateWrites.isSelected());
				jLabelPortWrites.setEnabled(jCheckBoxSeparateWrites.isSelected());
			}
		});

		org.openide.awt.Mnemonics.setLocalizedText(jLabelOptWin, org.openide.util.NbBundle.getMessage(AddConnectionJDialog.class, "AddConnectionJDialog.jLabelOptWin.text"));

		jSpinnerOptWindow.setModel(new javax.swing.SpinnerNumberModel(50, 0, 1024, 1));

		org.openide.awt.Mnemonics.setLocalizedText(jLabelPortWrites, org.openide.util.NbBundle.getMessage(AddConnectionJDialog.class, "AddConnectionJDialog.jLabelPortWrites.text"));

		// Port range 0 to 65535 with 1026 as the start value, which resetToDefaults restores.
		jSpinnerPortWrites.setModel(new javax.swing.SpinnerNumberModel(1026, 0, 65535, 1));

		org.jdesktop.layout.GroupLayout jPanelOptionsLayout = new org.jdesktop.layout.GroupLayout(jPanelOptions);
		jPanelOptions.setLayout(jPanelOptionsLayout);
		jPanelOptionsLayout.setHorizontalGroup(
			jPanelOptionsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(jPanelOptionsLayout.createSequentialGroup()
				.add(jPanelOptionsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(jPanelOptionsLayout.createSequentialGroup()
						.add(jCheckBoxSeparateWrites)
						.add(18, 18, 18)
						.add(jLabelPortWrites))
					.add(jPanelOptionsLayout.createSequentialGroup()
						.addContainerGap()
						.add(jLabelOptWin)))
				.add(2, 2, 2)
				.add(jPanelOptionsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
					.add(jSpinnerPortWrites)
					.add(jSpinnerOptWindow))
				.add(2, 2, 2))
		);
		jPanelOptionsLayout.setVerticalGroup(
			jPanelOptionsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(jPanelOptionsLayout.createSequentialGroup()
				.add(jPanelOptionsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(jLabelOptWin)
					.add(jSpinnerOptWindow, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.add(2, 2, 2)
				.add(jPanelOptionsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(jCheckBoxSeparateWrites, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(jLabelPortWrites)
					.add(jSpinnerPortWrites, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.add(4, 4, 4))
		);

		// The content pane stacks the device panel, at a fixed preferred height of 470, above the
		// options panel and the button row.
		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(org.jdesktop.layout.GroupLayout.TRAILING, jPanelEdit, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(jButtonAdd)
				.add(0, 0, 0)
				.add(jButtonEdit)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(jButtonDefault)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 13, Short.MAX_VALUE)
				.add(jButtonCancel)
				.addContainerGap())
			.add(org.jdesktop.layout.GroupLayout.TRAILING, jPanelOptions, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		// Add, Edit and Cancel share one width; the later call gives all four buttons one height.
		layout.linkSize(new java.awt.Component[] {jButtonAdd, jButtonCancel, jButtonEdit}, org.jdesktop.layout.GroupLayout.HORIZONTAL);
		layout.setVerticalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
				.add(jPanelEdit, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 470, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.add(jPanelOptions, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(jButtonCancel)
					.add(jButtonDefault)
					.add(jButtonEdit)
					.add(jButtonAdd))
				.addContainerGap())
		);
		layout.linkSize(new java.awt.Component[] {jButtonAdd, jButtonCancel, jButtonDefault, jButtonEdit}, org.jdesktop.layout.GroupLayout.VERTICAL);
		// Sizes the dialog once from the preferred sizes; later panel swaps only call validate.
		pack();
	}

}
