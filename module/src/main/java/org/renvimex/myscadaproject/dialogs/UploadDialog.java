package org.renvimex.myscadaproject.dialogs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.bonjour.Bonjour;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabase;
import org.renvimex.editor.visu.VisuFile;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.download.DataMergeTableJDialog;

/**
 * Dialog with progresbar for upload project from device.
 * Dialóg s vyhľadávaním myBOXov a progres barom pre upload/download projektu z myBOXu.
 *
 */

public class UploadDialog extends javax.swing.JDialog implements org.openide.util.HelpCtx.Provider{

    /**
     * Creates new form UploadDialog.
     * @param parent parent of dialog
     * @param modal if true, the dialog is modal
     * @param project project which is overwritten from the device
     * @param zip if true, the project archive is only saved into a chosen directory
     */
    public UploadDialog(java.awt.Frame parent, boolean modal,org.renvimex.datamodule.project.Project project,boolean zip) {
        super(parent, modal);
        initComponents();
        this.project = project;
        this.zip=zip;
        org.renvimex.datamodule.Utility.setEditorIcon(this);
        setFocusable(true);
        jLabelStatus.setForeground(ProjectData.colorBlue);

        jPanelProject.setVisible(!zip);
        jPanelDir.setVisible(zip);
        jProgressBarUpload.setVisible(false);
        jLabelEmpty.setVisible(true);
        if(zip)
            jTextFieldDir.setText(org.renvimex.datamodule.data.getDocDir());
        javax.swing.Icon icon=null;
        try{
           icon=org.openide.util.ImageUtilities.image2Icon(  org.openide.util.ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/toolbar/upload24.svg"));
        }catch(Exception e){
           icon=new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/toolbar/upload24.png"));
        }
        jButtonUpload.setIcon(icon);
        jButtonUpload.setVisible(!zip);
        jButtonUploadZip.setVisible(zip);
        jLabelAlias.setText(project.getName());
        jTextFieldPath.setText(project.getPathProj());
        jTextFieldPath.setBackground(getBackground());
        mapIP = org.renvimex.datamodule.data.getIpv4Address();
        bonjour = new org.renvimex.datamodule.bonjour.Bonjour(bonjourListener);
        jButtonUpload.setEnabled(false);
        jButtonUploadZip.setEnabled(false);
        jLabelStatus.setText(" ");
        jrp=getRootPane();

        colorBk =jListDevice.getBackground();

        deviceListMouseListener=new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent event) {
                if (jListDevice.isEnabled()) {
                    java.awt.Point point;
                    javax.swing.JList jList;
                    point = event.getPoint();
                    jList = (javax.swing.JList) event.getSource();
                    int index = jList.locationToIndex(point);
                    // locationToIndex returns -1 for an empty list, and getElementAt(-1) then
                    // throws.
                    UploadDialog.DeviceItem selectedItem=(UploadDialog.DeviceItem)jList.getModel().getElementAt(index);
                    // A new device drops the connection first, so Upload stays disabled until the
                    // next connect.
                    if(!selectedItem.isSelected()){
                        // another device is chosen, drop the current connection
                        if (client != null) {
                            if (client.isConnected()) {
                                try {
                                    client.disconnect();
                                } catch (Exception e) {
                                    org.renvimex.datamodule.data.printStackTrace(e);
                                }
                            }
                        }
                        client = null;
                        jLabelConnect.setText(bundle.getString("NOT-CONNECTED"));
                        jButtonUpload.setEnabled(false);
                        jButtonUploadZip.setEnabled(false);
                    }
                    int i=0;
                    for( DeviceItem deviceItem:list){
                        boolean selectedOld=deviceItem.isSelected();
                        // Exactly one item ends up checked: the clicked one. Only rows whose state
                        // changed are repainted.
                        deviceItem.setSelected2(deviceItem.equals(selectedItem));
                        if(selectedOld!=deviceItem.isSelected()){
                            jList.repaint(jList.getCellBounds(i, i));
                        }
                        i++;
                    }
                    updateSelectedDevice();
                }
            }
        };
        refreshDeviceList();

        // With no devices the dialog shows a message and disposes itself later on the event
        // thread, after the constructor has returned.
        if(list.length<=0){
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    OptionPaneDialogs option=new OptionPaneDialogs();
                    option.MessageDialog(jrp, bundle.getString("UPLOAD-HASN'T-DEVICES-YOU-MUST-ADD-ANY-DEVICE"), bundle.getString("DON'T-RUN-UPLOAD"), javax.swing.JOptionPane.INFORMATION_MESSAGE, option.getIcon("info100"));
                    dispose();
                }
            });

        }
    }

    /*
     * No help context is provided for this dialog.
     */
    @Override
    public org.openide.util.HelpCtx getHelpCtx(){
        return null;
    }

    /**
     * Rebuilds the device list model from data.devices and, when Bonjour runs, also adds online
     * devices that are not in that list. It is called from the constructor and on every Bonjour
     * event. Returns true when the list is not empty.
     */
    private boolean refreshDeviceList(){
        java.util.List <DeviceItem> listDevice=new ArrayList<UploadDialog.DeviceItem>();
        if(bonjour!=null){
            java.util.List <ProjectData.device>  listDeviceBonjour=null;
            // The Bonjour device list is read and copied under its lock, so a concurrent discovery
            // change cannot modify it while it is being copied.
            synchronized(bonjour.zamekJmdns){
                listDeviceBonjour=bonjour.getDevicesBonjour();
                java.util.List <ProjectData.device>  listDeviceBonjour1=new ArrayList<ProjectData.device>();  // devices found online
                for(ProjectData.device device1:listDeviceBonjour){
                    listDeviceBonjour1.add(new ProjectData.device(device1));
                }
                java.util.List <ProjectData.device>  listDeviceBonjour2=new ArrayList<ProjectData.device>(); // devices found online which are not in the device list
                for(ProjectData.device device1:listDeviceBonjour){
                    listDeviceBonjour2.add(new ProjectData.device(device1));
                }
                boolean vpne=false;
                for(ProjectData.device device:data.devices){
                    if(!device.type.equalsIgnoreCase("myMOBILE")){ // mobile sa nezobrazujú
                        if(mapIP!=null){
                         // Any configured device whose ip is a key in mapIP makes vpne true; that
                         // later removes all mapIP addresses from the extra online devices.
                         if(mapIP.get(device.ip)!=null){
                             vpne=true;
                         }
                        }
                        boolean seleted=false; // device is online
                        for(ProjectData.device deviceBonjour1:listDeviceBonjour1){
                            // A device counts as online when Bonjour saw its ip, or when its ip is
                            // a key in mapIP, even if Bonjour did not see it.
                            if(device.ip.equalsIgnoreCase(deviceBonjour1.ip)||(mapIP!=null&&mapIP.get(device.ip)!=null)){
                                seleted=true;
                                break;
                            }
                        }
                        String label=null;
                        for(ProjectData.device deviceBonjour1:listDeviceBonjour2){
                            if (deviceBonjour1.ip.equalsIgnoreCase(device.ip)){
                                // Removing inside a for-each is allowed only because of the break
                                // right after; only the first entry with that ip is removed.
                                listDeviceBonjour2.remove(deviceBonjour1);
                                break;
                            }
                        }
                        if(device.alias!=null&&!device.alias.isEmpty()){
                            label=device.alias.trim();
                        }else{
                            label=device.type+" "+device.ip;
                        }
                        listDevice.add(new DeviceItem(label,seleted, device));
                    }
                }
                if(vpne){
                    if(mapIP!=null&&!mapIP.isEmpty()){
                        boolean jeste=true;
                        // Restarts the scan after each remove, which avoids a
                        // ConcurrentModificationException; the loop ends after a full pass that
                        // removes nothing.
                        while(jeste){
                            jeste=false;
                            for(ProjectData.device deviceBonjour1:listDeviceBonjour2){
                                if(mapIP.get(deviceBonjour1.ip)!=null){
                                    listDeviceBonjour2.remove(deviceBonjour1);
                                    jeste=true;
                                    break;
                                }
                            }
                        }
                    }
                }

                for(ProjectData.device deviceBonjour2:listDeviceBonjour2){  // online devices which are not in the device list
                    // myBOX and myMOBILE devices found online but not configured are not listed.
                    if(!deviceBonjour2.type.equalsIgnoreCase("myBOX")&&!deviceBonjour2.type.equalsIgnoreCase("myMOBILE")
                             ){
                        String label=(deviceBonjour2.type)+" "+deviceBonjour2.ip;
                        // Port 443 is set on the Bonjour copy, not on the device held by Bonjour.
                        deviceBonjour2.port=443;
                        listDevice.add(new DeviceItem("OnLine: "+label, true, deviceBonjour2));
                    }
                }

            }

        }else{
            for(ProjectData.device device2:org.renvimex.datamodule.data.devices){
                if(!device2.type.equalsIgnoreCase("myMOBILE")){ // mobile sa nezobrazujú
                 if(device2.alias!=null&&!device2.alias.isEmpty()){
                  listDevice.add(new DeviceItem(device2.alias.trim(), false, device2));
                 }else{
                 listDevice.add(new DeviceItem(device2.type+" "+device2.ip, false, device2));
                 }
                }
            }
        }

        // build the new list model and keep the previous selection
        DeviceItem[] itemsNew = new DeviceItem[listDevice.size()];
        for (int i = 0; i < listDevice.size(); i++) {
             itemsNew[i] = listDevice.get(i);
        }
        final java.awt.Rectangle rectOld;
        if(jListDevice!=null){
            rectOld= jListDevice.getVisibleRect();
            jListDevice.removeMouseListener(deviceListMouseListener);
        }else{
            rectOld=null;
        }
        // The selection is carried over by label, so two devices with the same label share one
        // state and a renamed alias loses its selection.
        if(list!=null){ // nastavi selected
            for (DeviceItem deviceItemNew:itemsNew) {
                for (DeviceItem deviceItem:list) {
                    if(deviceItemNew.label.equals(deviceItem.label)){
                        deviceItemNew.setSelected2(deviceItem.isSelected());
                        break;
                    }
                }
            }
        }

        this.list=itemsNew;
        // A new JList replaces the old one on every refresh, so the mouse listener is taken off
        // the old list and added to the new one.
        jListDevice=new javax.swing.JList(this.list);
        jListDevice.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Cell width is based on a sample label 1.2 times as wide, so a row fits an "OnLine: "
        // label with a full IPv4 address.
        int w = jListDevice.getFontMetrics(jListDevice.getFont()).stringWidth("OnLine: Sample Panel 192.168.130.255");
        jListDevice.setFixedCellWidth((int) (w * 1.2));

        jScrollPaneDevice.setViewportView(jListDevice);

        jListDevice.setCellRenderer(new CheckListRendererItem());
        jListDevice.addMouseListener(deviceListMouseListener);
        // rectOld is null when jListDevice was null; scrollRectToVisible then throws.
        jListDevice.scrollRectToVisible(rectOld);
        updateSelectedDevice();
        if(list.length>0){
            return true;
        }else{
            return false;
        }
    }


    /**
     * Shows the label of the first checked item and enables Connect; with none checked it restores
     * the default text and disables Connect.
     */
    private void updateSelectedDevice(){ //  vyberieme text a enabled vybraného zariadenia
        boolean select=false;
        for(DeviceItem deviceItem:list){
            if (deviceItem.isSelected()) {
                jLabelSelectedDevice.setText(deviceItem.label);
                jButtonConn.setEnabled(true);
                select=true;
                break;
            }
        }
        if(!select){
            jLabelSelectedDevice.setText(bundle.getString("UploadDialog.jLabelSelectedDevice.text") );
            jButtonConn.setEnabled(false);
        }
    }
    

    @SuppressWarnings("serial")
    private class CheckListRendererItem extends javax.swing.JCheckBox implements javax.swing.ListCellRenderer {


        @Override
        public Component getListCellRendererComponent(@SuppressWarnings("rawtypes") JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            setEnabled(list.isEnabled());
            setSelected(((DeviceItem) value).isSelected());
            setFont(list.getFont());
            setBackground(((DeviceItem) value).getColor());
            setForeground(list.getForeground());
            setOpaque(true);
            setText(value.toString());
            return this;
        }
    }


    /**
     * Object with label and selected state item in listDevice
     * Objetk obsahuje údaj či je zvoený daný device v list listDevice komponenty
     */
    class DeviceItem {

        private String label;
        private final Boolean online;
        private boolean selected;
        private ProjectData.device device;

        public DeviceItem(String label,Boolean online, ProjectData.device device1) {
            selected=false;
            this.label = label;
            this.online=online;
            device = device1;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected2(boolean selected) {
            this.selected = selected;
        }

        public Color getColor(){
            // Online items use the Bonjour colour that fits a light or dark look and feel; offline
            // items keep the list background.
            if(online){
                if(new org.renvimex.datamodule.Utility().isLaFLight()){
                  return ProjectData.colorBonjourOnline;
                }else{
                  return ProjectData.colorBonjourOnlineDark;
                }
            }else{
                return colorBk;
            }
        }

        public  ProjectData.device getDevice(){
            return device;
        }

        @Override
        public String toString() {
            return label;
        }        
    }



    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jButtonClose = new CustomButton().Cancel();
        jButtonConn= new CustomButton("refresh16");
        jPanelUploading = new javax.swing.JPanel();
        jLabelConnect = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabelStatus = new javax.swing.JLabel();
        jPanelDir = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jTextFieldDir = new javax.swing.JTextField();
        jButtonDir = new javax.swing.JButton();
        jPanelProject = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jLabelAlias = new javax.swing.JLabel();
        jTextFieldPath = new javax.swing.JTextField();
        jScrollPaneDevice = new javax.swing.JScrollPane();
        jListDevice = new javax.swing.JList<String>();
        jLabel5 = new javax.swing.JLabel();
        jLabelSelectedDevice = new javax.swing.JLabel();
        jButtonOnlineHelp = new org.renvimex.myscadaproject.buttons.CustomButton().OnlineHelp();
        jProgressBarUpload= new javax.swing.JProgressBar();
        jLabelEmpty= new javax.swing.JLabel();
        jButtonUpload=new javax.swing.JButton();
        jButtonUploadZip=new CustomButton("Save24");

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.title")); // NOI18N
        setMinimumSize(new java.awt.Dimension(543, 280));
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                onWindowClosing();
            }
        });

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        jButtonClose.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jButtonClose.text")); // NOI18N
        jButtonClose.setFocusable(false);
        jButtonClose.setPreferredSize(new java.awt.Dimension(87, 30));
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                disconnectAndClose();
            }
        });

        jButtonConn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/refresh16.png"))); // NOI18N
        jButtonConn.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jButtonConn.text")); // NOI18N
        jButtonConn.setFocusPainted(false);
        jButtonConn.setFocusable(false);
        jButtonConn.setMaximumSize(new java.awt.Dimension(92, 33));
        jButtonConn.setMinimumSize(new java.awt.Dimension(92, 33));
        jButtonConn.setPreferredSize(new java.awt.Dimension(92, 30));
        jButtonConn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                new Thread(new UploadDialogConnectTask(UploadDialog.this)).start();
            }
        });

        jPanelUploading.setBorder(javax.swing.BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jPanelUploading.border.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 12))); // NOI18N

        jLabelConnect.setFont(new java.awt.Font("SansSerif", 0, 14)); // NOI18N
        jLabelConnect.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jLabelConnect.text")); // NOI18N

        jLabel4.setFont(new java.awt.Font("Lucida Grande", 0, 12)); // NOI18N
        jLabel4.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jLabel4.text")); // NOI18N

        jLabelStatus.setFont(new java.awt.Font("Lucida Grande", 1, 14)); // NOI18N
        jLabelStatus.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelStatus.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jLabelStatus.text")); // NOI18N
        javax.swing.GroupLayout jPanelUploadingLayout = new javax.swing.GroupLayout(jPanelUploading);
        jPanelUploading.setLayout(jPanelUploadingLayout);
        jPanelUploadingLayout.setHorizontalGroup(
            jPanelUploadingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelUploadingLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(jPanelUploadingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelStatus, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanelUploadingLayout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelConnect, javax.swing.GroupLayout.PREFERRED_SIZE, 417, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 51, Short.MAX_VALUE)))
                .addGap(6, 6, 6))
        );
        jPanelUploadingLayout.setVerticalGroup(
            jPanelUploadingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelUploadingLayout.createSequentialGroup()
                .addGroup(jPanelUploadingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jLabelConnect))
                .addGap(1, 1, 1)
                .addComponent(jLabelStatus)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel2.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jLabel2.text")); // NOI18N

        jTextFieldDir.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jTextFieldDir.text")); // NOI18N

        jButtonDir.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jButtonDir.text")); // NOI18N
        jButtonDir.setFocusPainted(false);
        jButtonDir.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chooseDirectory();
            }
        });

        javax.swing.GroupLayout jPanelDirLayout = new javax.swing.GroupLayout(jPanelDir);
        jPanelDir.setLayout(jPanelDirLayout);
        jPanelDirLayout.setHorizontalGroup(
            jPanelDirLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDirLayout.createSequentialGroup()
                .addComponent(jLabel2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextFieldDir)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonDir, javax.swing.GroupLayout.PREFERRED_SIZE, 41, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        jPanelDirLayout.setVerticalGroup(
            jPanelDirLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDirLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jTextFieldDir, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel2)
                .addComponent(jButtonDir))
        );

        jLabel3.setFont(new java.awt.Font("Lucida Grande", 0, 12)); // NOI18N
        jLabel3.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jLabel3.text")); // NOI18N

        jLabelAlias.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jLabelAlias.text")); // NOI18N

        jTextFieldPath.setEditable(false);
        jTextFieldPath.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jTextFieldPath.text")); // NOI18N
        jTextFieldPath.setAutoscrolls(false);
        jTextFieldPath.setBorder(null);

        javax.swing.GroupLayout jPanelProjectLayout = new javax.swing.GroupLayout(jPanelProject);
        jPanelProject.setLayout(jPanelProjectLayout);
        jPanelProjectLayout.setHorizontalGroup(
            jPanelProjectLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelProjectLayout.createSequentialGroup()
                .addComponent(jLabel3)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelAlias, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelProjectLayout.createSequentialGroup()
                .addGap(21, 21, 21)
                .addComponent(jTextFieldPath)
                .addContainerGap())
        );
        jPanelProjectLayout.setVerticalGroup(
            jPanelProjectLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelProjectLayout.createSequentialGroup()
                .addGroup(jPanelProjectLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelAlias)
                    .addComponent(jLabel3))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextFieldPath, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        jScrollPaneDevice.setBorder(javax.swing.BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jScrollPaneDevice.border.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 12))); // NOI18N

        jListDevice.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPaneDevice.setViewportView(jListDevice);

        jLabel5.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        jLabel5.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jLabel5.text")); // NOI18N

        jLabelSelectedDevice.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabelSelectedDevice.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jLabelSelectedDevice.text")); // NOI18N

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        jButtonOnlineHelp.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openOnlineHelp();
            }
        });

        jProgressBarUpload.setForeground(new java.awt.Color(75, 173, 221));

        jLabelEmpty.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jLabelEmpty.text_1")); // NOI18N

        jButtonUpload.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/down16.png"))); // NOI18N
        jButtonUpload.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jButtonUpload.text")); // NOI18N
        jButtonUpload.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onUploadClicked();
            }
        });

        jButtonUploadZip.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Save24.png"))); // NOI18N
        jButtonUploadZip.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jButtonUploadZip.text")); // NOI18N
        jButtonUploadZip.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onUploadZipClicked();
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jPanelUploading, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jPanelProject, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanelDir, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jProgressBarUpload, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelEmpty, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButtonUpload)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButtonUploadZip)
                                .addGap(18, 18, 18)
                                .addComponent(jButtonClose, javax.swing.GroupLayout.PREFERRED_SIZE, 95, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addGap(10, 10, 10))))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollPaneDevice))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addComponent(jLabel5)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelSelectedDevice)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonConn, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonClose, jButtonUpload, jButtonUploadZip});
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jPanelProject, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelDir, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8)
                .addComponent(jScrollPaneDevice, javax.swing.GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jLabelSelectedDevice)
                    .addComponent(jButtonConn, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelUploading, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonClose, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jButtonUpload)
                        .addComponent(jButtonUploadZip))
                    .addComponent(jButtonOnlineHelp)
                    .addComponent(jLabelEmpty, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jProgressBarUpload, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonClose, jButtonConn, jButtonOnlineHelp, jButtonUpload, jButtonUploadZip});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Stops a running upload, disconnects from the device and closes the dialog.<br>
     * Spracuje stlačenie tlačidla Close, Cancel. Tj. prerušuje upload, ak je spustený a zatvára dialóg.
     */
    private void disconnectAndClose() {
        // Stopping the transfer and clearing running must happen before the disconnect thread
        // starts, so the upload thread stops at its next check instead of using a closed client.
        if (uploadThread!= null) {
            if (uploadThread.isAlive()) {
                if (client != null) {
                    client.abortCurrentDataTransfer(true);
                }
                uploadThread.running = false;
            }
        }   
        // Disconnect and Bonjour shutdown run off the event thread so the dialog closes without
        // waiting for the network.
        Thread thread = new Thread() { //  proces na rozpojenie ak je pripojený
            @Override
            public void run() {
                if (client != null) {
                    if (client.isConnected()) {
                        try {
                            client.disconnect();
                        } catch (Exception ex) {                          
                            org.renvimex.datamodule.data.printStackTrace(ex);
                        }
                    }
                }
                client = null;
                if (bonjour != null) {
                    bonjour.closeBonjour();
                    bonjour = null;
                }
            }
        };
        thread.start();
        dispose();
    }

    private void chooseDirectory() {
        File confDir=null;
        org.renvimex.myscadaproject.Utility utility=new org.renvimex.myscadaproject.Utility();
        confDir = utility.vyberCestu(bundle.getString("SELECT-DIRECTORY-FOR-UPLOAD"), false, "", null);
        if (confDir != null) {
           jTextFieldDir.setText(confDir.getAbsolutePath());
        }
    }

    private static void openOnlineHelp() {
        org.renvimex.datamodule.help.openHelp.openHelp("151");// NOI18N
    }

    private void onWindowClosing() {
        disconnectAndClose();
    }

    private void onUploadClicked(){
        // While an upload runs, the same button acts as Stop: it only clears running and returns.
        if (uploadThread != null) {
            if (uploadThread.isAlive()) {
                uploadThread.running=false;
                return;
            }
        }
        // Upload needs a device with connType above 0, reached over HTTP, or a connected client;
        // otherwise the click does nothing. device is null until a connection sets it, and the
        // click then throws.
        if (device.connType > 0 || (client != null && client.isConnected())) {
            String label=device.alias;
            if(label==null||label.isEmpty()){
              label=device.type + " " + device.ip;
            }
            OptionPaneDialogs dialogs = new OptionPaneDialogs();
            int cancel = dialogs.ConfirmDialog(this, String.format(bundle.getString("PROJECT-S-WILL-BE-OVERWRITE-FROM-DEVICE-S-ALL-OLD-DATA-IN-PROJECT-S-WILL-BE-DELETED-ARE-YOU-SURE-YOU-WANT-TO-UPLOAD-IT"),project.getName(),label,project.getName()),
                    String.format(bundle.getString("UPLOAD-PROJECT-FROM-S"),label),
                    javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.INFORMATION_MESSAGE, dialogs.getIcon("faq100"));
         if (cancel == javax.swing.JOptionPane.YES_OPTION) {
                    // All editor windows of the project are closed before its files are replaced.
                    utility.closeAllWindow(project);
                    uploadThread = new UploadThread();
                    uploadThread.dialog = this;
                    uploadThread.start();
            }
        }
    }

    private void onUploadZipClicked(){
        if (uploadThread != null) {
            if (uploadThread.isAlive()) {
                uploadThread.running=false;
                return;
            }
        }
        // Saving the archive asks no question, because the project files are not touched.
        if (device.connType > 0 || (client != null && client.isConnected())) {
            uploadThread = new UploadThread();
            uploadThread.dialog = this;
            uploadThread.start();
        }
    }
    
    /**
     * Thread which downloads the project from the selected device.
     */
    private class UploadThread extends Thread {
        public boolean running = false;
        public UploadDialog dialog = null;

        /**
         * Downloads the project archive. In zip mode it only saves the file into the chosen
         * directory. Otherwise it unpacks into "<project>.tmp", converts the files, replaces the
         * project directory and reloads the project. Swing components are changed from this thread
         * directly.
         */
        @Override
        public void run() {
            boolean runOpenProject = false;
            if (project != null && device != null) {
                try {
                    running = true;
                    jButtonConn.setEnabled(false);
                    jButtonUpload.setText(bundle.getString("STOP-UPLOADING"));
                    OptionPaneDialogs dialogs=new OptionPaneDialogs();
                    jButtonUpload.setIcon(dialogs.getIcon("cls"));
                    jProgressBarUpload.setVisible(true);
                    jProgressBarUpload.setIndeterminate(true);
                    jLabelEmpty.setVisible(false);
                    final int[] expectedSize = {-1};
                    final int[] size = {0};
                    try {
                        if (device.connType > 0 || (client != null && client.isConnected())) {
                            if (running) {
                                if (!zip) {
                                    try {
                                        // The temporary directory is deleted and created again, so
                                        // files left from an earlier run cannot mix in.
                                        final File projectDirTmp = new File(project.getPathProj() + ".tmp");
                                        datamoduleUtility.deleteDir(projectDirTmp.getAbsolutePath()); // zmaž a vytvor docasný adresár
                                        projectDirTmp.mkdirs();
                                    } catch (Exception ex) {
                                        org.renvimex.datamodule.data.printStackTrace(ex);
                                    }
                                }
                                try {
                                    final String connectAliasSafe=connType;
                                    final int[] sizeFinal = size;
                                    final int[] expectedSizeFinal = expectedSize;
                                    final UploadThread parent = this;
                                    try {
                                    if (zip) { // save the project archive into the chosen directory
                                        jProgressBarUpload.setIndeterminate(true);
                                        boolean download = false;
                                        String dir = jTextFieldDir.getText().trim();
                                        File fileZip = new File(dir);
                                        // If the target directory does not exist, nothing is
                                        // downloaded and no message is shown.
                                        if(fileZip.exists()){
                                            // connType 1 and 2 download over HTTP from
                                            // "/download/project.zip". The "t" parameter with the
                                            // current seconds makes each URL different, so a
                                            // cached copy is not reused. Any other value uses the
                                            // FTP client.
                                            switch (device.connType) {
                                                case 1:
                                                case 2:
                                                    File download3 = new org.renvimex.myscadaproject.Utility().getFromURL(device, device.getHttpPath() + "/download/" +projectFileName+ "?t=" + System.currentTimeMillis() / 1000, new File(dir + File.separator + projectFileName).getAbsoluteFile(), true);
                                                    download = (download3 != null);
                                                    break;
                                                default:
                                                    download = (utility.download(client, projectFileName, dir + File.separator + projectFileName, true));
                                                    break;
                                            }
                                            if(download){
                                                OptionPaneDialogs dialogs1 = new OptionPaneDialogs();
                                                dialogs1.MessageDialog(jrp, String.format(bundle.getString("ZIP-UPLOAD-ENDED-SUCCESSFULLY"),dir+File.separator+projectFileName), bundle.getString("UPLOAD-SUCCESSFULL"), javax.swing.JOptionPane.INFORMATION_MESSAGE, dialogs.getIcon("ok100"));
                                                dialog.setVisible(false);
                                            }
                                        }
                                        jProgressBarUpload.setIndeterminate(false);
                                    } else { // download and unpack the project into the temporary directory
                                          jLabelStatus.setText(bundle.getString("PREPARE-TMP-DIRECTORY"));                                                   
                                          String pathProj=project.getPathProj();
                                          String directory = pathProj + ".tmp" + File.separator;
                                          boolean download = false;
                                          jProgressBarUpload.setIndeterminate(true);
                                          jLabelStatus.setText(bundle.getString("LOAD-SINGLE-PROJECT-FILE"));
                                          switch (device.connType) {
                                              case 1:
                                              case 2:
                                                  File download3 = new org.renvimex.myscadaproject.Utility().getFromURL(device, device.getHttpPath() + "/download/" + projectFileName + "?t=" + System.currentTimeMillis() / 1000, new File(directory + projectFileName).getAbsoluteFile(), true);
                                                  download = (download3 != null);
                                                  break;
                                              default:
                                                  download = (utility.download(client, projectFileName, directory + projectFileName, true));
                                                  break;
                                          }
                                          if (download) {
                                              parent.prepareSingleProjectFile(expectedSizeFinal, sizeFinal, directory);
                                              try {
                                                  new File(directory, projectFileName).delete();
                                              } catch (Exception ex) {
                                              }
                                          }
                                          // A cancel during unpacking deletes the temporary
                                          // directory, so a half-converted project is never moved
                                          // into place.
                                          if (!parent.running) {
                                              datamoduleUtility.deleteDir(directory);
                                          } else {
                                              parent. convertProjectFiles(directory, connectAliasSafe);
                                          }
                                    }
                                    }catch(Exception ex){
                                      org.renvimex.datamodule.data.printStackTrace(ex);
                                    }
                                    jLabelStatus.setText(" ");
                                } catch (Exception ex) {
                                    org.renvimex.datamodule.data.printStackTrace(ex);
                                }
                                // disconnection is in disconnectAndClose()
                            }
                        }
                    } catch (Exception ex) {
                        org.renvimex.datamodule.data.printStackTrace(ex);
                    }

                    if (running) {
                        if (!zip) {
                            try {
                                // Success is size[0] == expectedSize[0]. Both start at 0 and -1,
                                // so they are equal only after prepareSingleProjectFile has run
                                // and nothing set size[0] to -2.
                                if (size[0] == expectedSize[0]) {
                                    try {
                                        for (int i = 0; i < data.projects.length; i++) {
                                            final Project project1 = data.projects[i];
                                            if (project1.equals(project)) {
                                                // The Project object in data.projects is replaced by
                                                // a new one at the same path, so the reload below
                                                // reads fresh data.
                                                data.projects[i] = new Project(project1.getPathProj(), ProjectData.TypeProject);
                                                project = data.projects[i];
                                                break;
                                            }
                                        }
                                        jLabelStatus.setText(bundle.getString("DELETE-OLD-FILES"));
                                        File fileProj = new File(project.getPathProj());
                                        File fileProjTmp = new File(project.getPathProj() + ".tmp");
                                        // The old project directory is moved aside before the rename,
                                        // because renameTo fails when the target exists; it is put
                                        // back if the new files cannot be installed.
                                        File fileProjOld = new File(project.getPathProj() + ".old");
                                        datamoduleUtility.deleteDir(fileProjOld);
                                        boolean movedOld = !fileProj.exists() || fileProj.renameTo(fileProjOld);
                                        jLabelStatus.setText(bundle.getString("MAKE-NEW-FILES"));
                                        Boolean ok=false;
                                        try{
                                         ok=movedOld&&fileProjTmp.renameTo(fileProj);
                                        }catch(Exception ex){
                                           org.renvimex.datamodule.data.printStackTrace(ex);
                                           ok=false;
                                        }
                                        // renameTo can fail, for example across file systems, so
                                        // the directory is copied instead and the temporary one
                                        // removed.
                                        if(movedOld&&!ok){   // rename failed, copy the temporary directory instead
                                         try{
                                          datamoduleUtility.dirCopy(fileProjTmp,fileProj); 
                                          datamoduleUtility.deleteDir(fileProjTmp);
                                          ok=true;
                                         }catch(Exception e){
                                           org.renvimex.datamodule.data.printStackTrace(e);
                                           ok=false;
                                         }
                                        }
                                        if(ok){
                                         datamoduleUtility.deleteDir(fileProjOld);
                                        }else if(movedOld){
                                         datamoduleUtility.deleteDir(fileProj);
                                         fileProjOld.renameTo(fileProj);
                                        }
                                        jLabelStatus.setText(" ");
                                        if (running&&ok) { // reload the project
                                            // The project is reloaded on the event thread. Errors
                                            // during the reload are ignored, and the success
                                            // message is shown anyway.
                                            SwingUtilities.invokeLater(new  Runnable(){
                                                @Override
                                                public void run(){
                                                    try{
                                                        project.getData().db = new TagDatabase();
                                                        ArrayList<String> invalidIds=new ArrayList<String>();
                                                        project.getData().readProject(false, invalidIds);
                                                        datamoduleUtility.registerProjectFonts(project);
                                                        utility.repaintStrom();
                                                        utility.selectNode(project, null, null, null, null, ProjectData.TypeProject);
                                                        datamoduleUtility.showIdError(invalidIds);
                                                    }catch(Exception e){
                                                    }
                                                }
                                            });
                                        }else{
                                          size[0]=-2;
                                        }
                                    } catch (Exception ex) {
                                        size[0] = -2;
                                    }
                                }
                                jProgressBarUpload.setVisible(false);
                                jLabelEmpty.setVisible(true);
                                if (running) {
                                    if (size[0] == expectedSize[0]) {
                                        OptionPaneDialogs dialogs1 = new OptionPaneDialogs();
                                        dialogs1.MessageDialog(jrp, bundle.getString("UPLOAD-ENDED-SUCCESSFULLY"), bundle.getString("UPLOAD-SUCCESSFULL"), javax.swing.JOptionPane.INFORMATION_MESSAGE, dialogs.getIcon("ok100"));// NOI18N
                                        runOpenProject=true;
                                    } else {
                                        OptionPaneDialogs dialogs1 = new OptionPaneDialogs();
                                        dialogs1.MessageDialog(jrp, bundle.getString("UPLOAD-ENDED-WITH-ERROR-PLEASE-UPLOAD-AGAIN"), bundle.getString("UPLOAD-ERROR"), javax.swing.JOptionPane.INFORMATION_MESSAGE, dialogs.getIcon("bad100"));
                                    }
                                }

                                // A leftover .done.txt marker is removed from the new project
                                // directory.
                                File doneFile1 = new File(project.getPathProj() + File.separator + ".done.txt");
                                if (doneFile1.exists()) {
                                     doneFile1.delete();
                                }
                            } catch (Exception ex) {
                                org.renvimex.datamodule.data.printStackTrace(ex);
                            }
                        }
                    }
                } catch (Exception ex) {
                    org.renvimex.datamodule.data.printStackTrace(ex);
                }
                jLabelStatus.setText(bundle.getString("DELETE-TEMPORARY-FILES"));
                // Runs on every path, including cancel and error; in zip mode it deletes a ".tmp"
                // directory that was never created.
                datamoduleUtility.deleteDir(project.getPathProj() +  ".tmp");
                jLabelStatus.setText(" ");

                jButtonUpload.setText(bundle.getString("UPLOAD-FROM-DEVICE"));
                OptionPaneDialogs dlg=new OptionPaneDialogs();
                jButtonUpload.setIcon(dlg.getIcon("down"));
                jProgressBarUpload.setVisible(false);
                jLabelEmpty.setVisible(true);
                if (runOpenProject) {
                    dialog.setVisible(false);
                }
            }
            jLabelStatus.setText(" ");
            jButtonConn.setEnabled(true);
            running = false;
            // The merge dialog opens only after a successful full upload, and after this dialog
            // has been hidden.
            if(runOpenProject){ // open the data merge dialog
                  SwingUtilities.invokeLater(new  Runnable(){
                    @Override
                    public void run(){
                      DataMergeTableJDialog dlg =new DataMergeTableJDialog(org.openide.windows.WindowManager.getDefault().getMainWindow(), true,project, device, true,0,"", true);
                      org.openide.windows.TopComponent topComponent =org.openide.windows.WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                           if (topComponent != null) {
                            dlg.setLocationRelativeTo(topComponent.getRootPane());
                           }
                           dlg.setVisible(true);
                         }
                  });
              }

        }

        /**
         * Unpacks the downloaded archive into directory and keeps, renames or deletes each
         * top-level entry by its name. Both arrays are out-parameters shared with run().
         */
        private void  prepareSingleProjectFile(int[] expectedSize,int[] size,String directory){
            // expectedSize is set to 1 here and size[0] only after all entries are handled, so
            // run() treats the upload as complete only when size[0] == expectedSize[0]; run() sets
            // size[0] to -2 to mark a later failure.
            expectedSize[0] = 1;
            jLabelStatus.setText(bundle.getString("PREPARE-SINGLE-PROJECT-FILE"));
            if (projectFileName.endsWith(".zip")) {
                datamoduleUtility.dirFromZip(directory + projectFileName, directory);
            } else {
                datamoduleUtility.extractTarGZ(directory + projectFileName, directory);
            }
            // running is cleared by the Stop button or by closing the dialog; each check lets a
            // cancelled upload leave the loop early, and run() then deletes the temporary
            // directory.
            if (!running) {
                return;
            }

            // list() returns null if the directory cannot be read, and the loop would then throw;
            // the exception is caught and logged by the caller.
            String[] filesInFolder = new File(directory).list();
            for (String nameOfFile : filesInFolder) {
                if (!running) {
                    return;
                }
                String name = nameOfFile.toLowerCase();
                // Whitelist of names kept after unpacking; every other entry of the unpacked
                // archive is deleted in the final else branch, so a new project file type must be
                // added here or it is lost.
                if ((name.endsWith(".svg") || name.endsWith(".svg.js") || name.endsWith(".svg.mem") || name.endsWith(".svggz") || name.endsWith(".trend") || name.endsWith(".trnd") || name.endsWith(".csv") || name.endsWith(".txt") || name.endsWith(".acc") || name.endsWith(".dlg") || name.endsWith(".dlgid") || name.endsWith(".csvid") || name.endsWith(".addid") || name.endsWith(".cer") || name.endsWith(".key") || name.endsWith(".zip") || name.endsWith(".json") || name.endsWith(".eff")) || name.endsWith(".dsn") || (name.equals("tag.db")) ) {
                    // View, trend and effect files go to the prefix-stripping branch below; all
                    // other whitelisted names are handled one by one by their suffix.
                    if (!(name.endsWith(".svg") || name.endsWith(".svg.js") || name.endsWith(".svg.mem") || name.endsWith(".svg.key") || name.endsWith(".svggz") || name.endsWith(".trend") || name.endsWith(".trnd")|| name.endsWith(".eff"))) {
                        if (name.endsWith("connections.json")) {
                            try {
                                new File(directory, nameOfFile).delete();
                            } catch (Exception ex) {
                            }
                        }else if (name.endsWith("datalogs.csv")) {
                            // Limit 3 keeps any further underscores in the third part, so the name
                            // must be "<10 digits>_<6 chars>_..." for the file to match.
                            String[] nameSplit = nameOfFile.split("_", 3);
                            if (nameSplit != null && nameSplit.length == 3) {
                                if (nameSplit[0].length() == 10 && nameSplit[0].matches("^[0-9]{10}$")) {
                                    if(nameSplit[1].length() == 6){
                                    try {
                                        new File(directory, nameOfFile).delete();
                                    } catch (Exception ex) {
                                    }
                                  }
                                }
                            }
                        } else if ( name.endsWith("datalogviews.txt")) {
                            String[] nameSplit = nameOfFile.split("_", 3);
                            if (nameSplit != null && nameSplit.length == 3) {
                                if (nameSplit[0].length() == 10 && nameSplit[0].matches("^[0-9]{10}$")) {
                                    if(nameSplit[1].length() == 6){
                                    try {
                                        // Only a name with the 10-digit and 6-character parts is
                                        // renamed; an unprefixed "datalogViews.txt" is left as it
                                        // is.
                                        new File(directory, nameOfFile).renameTo(new File(directory, "datalogViews.txt"));
                                    } catch (Exception ex) {
                                    }
                                  }
                                }
                            }
                        } else if ( name.endsWith("datalogviews.json")) {
                            String[] nameSplit = nameOfFile.split("_", 3);
                            if (nameSplit != null && nameSplit.length == 3) {
                                if (nameSplit[0].length() == 10 && nameSplit[0].matches("^[0-9]{10}$")) {
                                    if(nameSplit[1].length() == 6){
                                    try {
                                        new File(directory, nameOfFile).renameTo(new File(directory, "datalogViews.json"));
                                    } catch (Exception ex) {
                                    }
                                  }
                                }
                            }
                        } else if (name.endsWith("views.json")) {
                            String[] nameSplit = nameOfFile.split("_", 3);
                            if (nameSplit != null && nameSplit.length == 3) {
                                if (nameSplit[0].length() == 10 && nameSplit[0].matches("^[0-9]{10}$")) {
                                    try {
                                        new File(directory, nameOfFile).renameTo(new File(directory, "views.json"));
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                        }else if (name.endsWith(".dlg")) {
                            String[] nameSplit = nameOfFile.split("_", 3);
                            if (nameSplit != null && nameSplit.length == 3) {
                                if (nameSplit[0].length() == 10 && nameSplit[0].matches("^[0-9]{10}$")) {
                                           try {
                                             new File(directory, nameOfFile).delete();
                                           } catch (Exception ex) {
                                           }
                                        }
                                }
                        }else if (name.endsWith(".dlg")) {
                            String[] nameSplit = nameOfFile.split("_", 3);
                            if (nameSplit != null && nameSplit.length == 3) {
                                if (nameSplit[0].length() == 10 && nameSplit[0].matches("^[0-9]{10}$")) {                               
                                    try {
                                        new File(directory, nameOfFile).delete();
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                        }
                    } else {
                        // strip the 10-digit prefix, keep an already existing file
                        String[] nameSplit = nameOfFile.split("_", 2);
                        if (nameSplit != null && nameSplit.length == 2) {
                            if (nameSplit[0].length() == 10 && nameSplit[0].matches("^[0-9]{10}$")) {
                                // Drops the 10 digits plus the underscore that follows them, so
                                // "1234567890_Main.svg" becomes "Main.svg"; if "Main.svg" is
                                // already there, the prefixed copy is deleted instead of renamed.
                                String temName = nameOfFile.substring(11);
                                try {
                                    File fileName=new File(directory, temName);
                                    if(fileName.exists()){
                                     new File(directory, nameOfFile).delete();
                                    }else{
                                      new File(directory, nameOfFile).renameTo(fileName);
                                    }
                                } catch (Exception ex) {
                                    org.renvimex.datamodule.data.printStackTrace(ex);
                                }
                            }
                        }
                    }   
                } else {
                    try {
                        new File(directory, nameOfFile).delete();
                    } catch (Exception ex) {
                    }
                }
            }
            size[0]=1;
        }

        /**
         * Turns the unpacked device files in directory into the editor's project layout. Steps
         * that fail are logged or ignored and the next step still runs, so one bad entry never
         * stops the rest.
         */
        private void convertProjectFiles(String directory,String connectionType){
           try{ // remove scripts.js
           // The old scripts.js is removed before Scripts.zip is unpacked into the same folder.
           new File(directory  + "Scripts"+File.separator+"scripts.js").delete();
           }catch(Exception e){
             org.renvimex.datamodule.data.printStackTrace(e);
           }
           try{  // unzip Scripts
            datamoduleUtility.dirFromZip(directory+"Scripts" + File.separator + "Scripts.zip", directory + "Scripts");
            new File(directory+"Scripts"  + File.separator + "Scripts.zip").delete();
           }catch(Exception e){
              org.renvimex.datamodule.data.printStackTrace(e);
           }
           new org.renvimex.datamodule.Utility().deleteDir(directory  + "Scripts"+File.separator+"nbproject");
           try{  // remove renvimex
              new File(directory + "Scripts" + File.separator + "renvimex").delete();
           }catch(Exception e){}
           try{  // remove renvimex.js
              new File(directory + "Scripts" + File.separator + "renvimex.js").delete();
           }catch(Exception e){}
           try{  // remove package.json
             new File(directory + "Scripts" + File.separator + "package.json").delete();
           }catch(Exception e){}
            File[] fileInitValuesCsv = new File(directory, "Scripts").listFiles();
            if(fileInitValuesCsv!=null){
             for (File fileInitValueCsv:fileInitValuesCsv) {
              String name=fileInitValueCsv.getName().toLowerCase();
              if (name.endsWith("initvalue.csv")) {
                try{
                   fileInitValueCsv.delete();
                }catch(Exception e1){}
              }
             }
            }
            try {            
             if(new File(directory + "images.zip").exists()){
             try{
             new File(directory + ProjectData.directoryDataEveryImages).mkdirs();
             }
             catch(Exception e){}
             datamoduleUtility.dirFromZip(directory + "images.zip", directory + ProjectData.directoryDataEveryImages);
             new File(directory + "images.zip").delete();
             }
            }catch(Exception e){
                org.renvimex.datamodule.data.printStackTrace(e);
            }
            try {
            new File(directory + "Layouts").mkdirs();
           }catch(Exception e){}
            try {
              if(new File(directory + "Layouts.zip").exists()){
               datamoduleUtility.dirFromZip(directory + "Layouts.zip", directory + "Layouts");
               new File(directory + "Layouts.zip").delete();
              }
            } catch (Exception e) {
                org.renvimex.datamodule.data.printStackTrace(e);
            }
            try{
            new File(directory + "Fonts").mkdirs();
            }catch(Exception e){} 
            try {
              if(new File(directory + "Fonts.zip").exists()){
               datamoduleUtility.dirFromZip(directory + "Fonts.zip", directory + "Fonts");
               new File(directory + "Fonts.zip").delete();
              }
            } catch (Exception e) {
                org.renvimex.datamodule.data.printStackTrace(e);
            }
            try {
              if(new File(directory + "mastercomponents.zip").exists()){
               datamoduleUtility.dirFromZip(directory + "mastercomponents.zip", directory + "MasterComponents");
               new File(directory + "mastercomponents.zip").delete();
              }
            } catch (Exception e) {
                org.renvimex.datamodule.data.printStackTrace(e);
            }
            // When SvgJsMem.zip is present, all existing .svg.js and .svg.mem files are deleted
            // first, so only the copies from the archive are left.
            if (new File(directory + "SvgJsMem.zip").exists()) {
                File[] filesJs = org.renvimex.datamodule.data.loadFiles(directory, "svg.js");
                if (filesJs.length > 0) {
                    for (File fileJs : filesJs) {
                        try {
                            fileJs.delete();
                        } catch (Exception ex) {
                            org.renvimex.datamodule.data.printStackTrace(ex);
                        }
                    }
                }
                File[] filesMem = org.renvimex.datamodule.data.loadFiles(directory, "svg.mem");
                if (filesMem.length > 0) {
                    for (File fileMem : filesMem) {
                        try {
                            fileMem.delete();
                        } catch (Exception ex) {
                            org.renvimex.datamodule.data.printStackTrace(ex);
                        }
                    }
                }
                datamoduleUtility.dirFromZip(directory + "SvgJsMem.zip", directory);
                new File(directory + "SvgJsMem.zip").delete();
            }
            jLabelStatus.setText(  String.format(bundle.getString("CONVERT-VIEWS-FROM-S"),connectionType));
            // If any .svggz files exist, only they are unpacked; the .svg files are converted with
            // makeSvgFile only when there are none.
            File[] filesGz = org.renvimex.datamodule.data.loadFiles(directory, "svggz");
            if (filesGz.length > 0) {
                for (File fileGz : filesGz) {
                    String pathFrom = fileGz.getAbsolutePath();
                    // Drops the last two characters of the name: "Main.svggz" becomes "Main.svg".
                    String pathTo = fileGz.getParent() + File.separator + fileGz.getName().substring(0, fileGz.getName().length() - 2);
                    datamoduleUtility.fileFromGzip(pathFrom, pathTo);
                    try {
                        fileGz.delete();
                    } catch (Exception ex) {
                        org.renvimex.datamodule.data.printStackTrace(ex);
                    }
                }
            } else {
                File[] filesSvg = org.renvimex.datamodule.data.loadFiles(directory, "svg");
                for (File fileSvg : filesSvg) {
                    jLabelStatus.setText(String.format(bundle.getString("CONVERT-VIEW-S-FROM-S"),fileSvg.getName(),connectionType));
                    VisuFile.makeSvgFile(fileSvg);
                }
            }
            String[] subDir=ProjectData.subDir;
            // The last entry of ProjectData.subDir is the folder whose images, js, css and
            // colors.css are copied into the project root; all the subDir folders are deleted
            // further below, so these copies must run first.
            File[] imageFiles = new File(directory + subDir[subDir.length-1] + File.separator + "images").listFiles();
            if ((imageFiles != null) && (imageFiles.length > 0)) {
                for (File imageFile:imageFiles) {
                   if(imageFile.isFile()){
                       try {
                        org.apache.commons.io.FileUtils.copyFile(imageFile, new File(directory + ProjectData.directoryDataEveryImages + File.separator + imageFile.getName()));
                       }catch(Exception e){
                       }
                   }
                }
            }
            String[] subDir2=ProjectData.subDir;
            if (new File(directory + subDir2[subDir2.length-1] + File.separator + "js").exists()) {
                try {
                    String[] subDir3=ProjectData.subDir;
                    org.apache.commons.io.FileUtils.copyDirectory(new File(directory + subDir3[subDir3.length-1], "js"), new File(directory + "js"));
                } catch (Exception ex) {
                    org.renvimex.datamodule.data.printStackTrace(ex);
                }
            }
            String[] subDir3=ProjectData.subDir;
            if (new File(directory + subDir3[subDir3.length-1] + File.separator + "css").exists()) {
                try {   
                    String[] subDir4=ProjectData.subDir;                 
                    org.apache.commons.io.FileUtils.copyDirectory(new File(directory + subDir4[subDir4.length-1], "css"), new File(directory + "css"));
                } catch (Exception ex) {
                    org.renvimex.datamodule.data.printStackTrace(ex);
                }
            }
            
           String[] subDir4=ProjectData.subDir;
           if (new File(directory + subDir4[subDir4.length-1] + File.separator + "colors.css").exists()) {
            try{
                String[] subDir5=ProjectData.subDir;
                org.apache.commons.io.FileUtils.copyFile(new File(directory + subDir5[subDir5.length-1] + File.separator + "colors.css"),new File(directory + "colors.css"));
            }catch(Exception e1){
                
            }    
           }
           // remove the 10-digit prefix from the view names
           File viewFile = new File(directory + "views.csv");
           if(viewFile.exists()){
                BufferedReader br = null;
                BufferedWriter bw = null;
                try {
                    br = new BufferedReader(new InputStreamReader(new FileInputStream(directory + "views.csv"), "UTF-8"));
                    bw =new BufferedWriter(new OutputStreamWriter(new FileOutputStream(directory + "views.tmp"), "UTF-8"));
                    String line = null;            
                    while((line = br.readLine()) != null) {
                        // The header line is passed through unchanged. In other lines only the
                        // second field, the view name, loses its 10-digit prefix:
                        // "0;1234567890_Main;d" becomes "0;Main;d".
                        if(!line.toLowerCase().startsWith("refresh;name;description;connection alias")){
                           // With limit 0 the trailing empty fields are dropped, so a line ending
                           // in ";;" is written back shorter.
                           String [] split=line.split(";",0);
                           line="";
                            for(int i=0;i<split.length;i++){
                               String item=split[i];
                               if(!line.isEmpty()){
                                  line+=";"; 
                               }
                               if(i==1){
                                  String [] nameSplit=item.split("_",2);
                                  if(nameSplit!=null&&nameSplit.length==2&&nameSplit[0].length()==10&&nameSplit[0].matches("^[0-9]{10}$")){
                                      item=item.substring(11);
                                  }
                                  line+=item;
                               }else{
                                  line+=item;
                               }        
                            }  
                        }
                       bw.write(line+"\n");
                    }
                    bw.flush();
                } catch (Exception ex) {
                    org.renvimex.datamodule.data.printStackTrace(ex);
                } finally {
                    try {br.close();} catch (Exception e1) {}
                    try {bw.close();} catch (Exception e1) {}
                }

                // The original is deleted before the rename, because renameTo may fail when the
                // target exists; if the rename still fails, the data survives only in views.tmp.
                try{
                  viewFile.delete();
                }catch(Exception e1){
                    org.renvimex.datamodule.data.printStackTrace(e1);
                }
            try{
                new File(directory + "views.tmp").renameTo(viewFile);
            }catch(Exception e1){
                try{
                  new File(directory + "views.tmp").delete();
                }catch(Exception e2){
                }
            }
        }   
        
           File trendsFile = new File(directory + "trends.csv");
           if(trendsFile.exists()){  
                BufferedReader br = null;
                BufferedWriter bw = null;
                try {
                    br = new BufferedReader(new InputStreamReader(new FileInputStream(directory + "trends.csv"), "UTF-8"));
                    bw =new BufferedWriter(new OutputStreamWriter(new FileOutputStream(directory + "trends.tmp"), "UTF-8"));
                    String line = null;            
                    while((line = br.readLine()) != null) {
                      // The prefix is stripped from the start of the whole line:
                      // "1234567890_T1;..." becomes "T1;...".
                      String [] split=line.split("_",2);
                      if(split!=null&&split.length==2){
                          if((split[0].length()==10 && split[0].matches("^[0-9]{10}$"))){
                            line=line.substring(11);
                        }
                      }   
                     bw.write(line+"\n");
                    }
                    bw.flush();
                } catch (Exception ex) {
                    org.renvimex.datamodule.data.printStackTrace(ex);
                } finally {
                    try {br.close();} catch (Exception e1) {}
                    try {bw.close();} catch (Exception e1) {}
                }
                try{
                  trendsFile.delete();
                }catch(Exception e1){
                  org.renvimex.datamodule.data.printStackTrace(e1);  
                }
                try{
                    new File(directory + "trends.tmp").renameTo(trendsFile);
                }catch(Exception e1){
                    try{
                      // This deletes "trend.tmp", a different name from the "trends.tmp" written
                      // above; renameTo reports failure through its return value rather than by
                      // throwing, so this catch is not reached.
                      new File(directory + "trend.tmp").delete();
                    }catch(Exception e2){
                    }
                }
            }

           File trendsAdvFile = new File(directory + "trendsAdv.csv");
           if(trendsAdvFile.exists()){
                BufferedReader br = null;
                BufferedWriter bw = null;
                try {
                    br = new BufferedReader(new InputStreamReader(new FileInputStream(directory + "trendsAdv.csv"), "UTF-8"));
                    bw =new BufferedWriter(new OutputStreamWriter(new FileOutputStream(directory + "trendsAdv.tmp"), "UTF-8"));
                    String line = null;
                    while((line = br.readLine()) != null) {
                      String [] split=line.split("_",2);
                      if(split!=null&&split.length==2){
                          if((split[0].length()==10 && split[0].matches("^[0-9]{10}$"))){
                            line=line.substring(11);
                        }
                      }
                     bw.write(line+"\n");
                    }
                    bw.flush();
                } catch (Exception ex) {
                    org.renvimex.datamodule.data.printStackTrace(ex);
                } finally {
                    try {br.close();} catch (Exception e1) {}
                    try {bw.close();} catch (Exception e1) {}
                }
                try{
                  trendsAdvFile.delete();
                }catch(Exception e1){
                  org.renvimex.datamodule.data.printStackTrace(e1);
                }
                try{
                    new File(directory + "trendsAdv.tmp").renameTo(trendsAdvFile);
                }catch(Exception e1){
                    try{
                      new File(directory + "trendAdv.tmp").delete();
                    }catch(Exception e2){
                    }
                }
            }

             File fileSetting = new File(directory + "setting.txt");
           if(fileSetting.exists()){ 
                BufferedReader br = null;
                BufferedWriter bw = null;
                try {
                    br = new BufferedReader(new InputStreamReader(new FileInputStream(directory + "setting.txt"), "UTF-8"));
                    bw =new BufferedWriter(new OutputStreamWriter(new FileOutputStream(directory + "setting.tmp"), "UTF-8"));
                    String line = null;
                    while((line = br.readLine()) != null) {
                        if(line.toLowerCase().startsWith("startupscreen")){
                            String [] split1=line.split(" ",2);
                            if(split1!=null&&split1.length==2){
                               String [] split=split1[1].split(";",2);
                               if(split!=null&&split.length==2){
                                  String [] split2=split[1].split("_",2);
                                  if(split2!=null&&split2.length==2){
                                       if((split2[0].length()==10 && split2[0].matches("^[0-9]{10}$"))){
                                        // Strips the prefix from the view name after the first
                                        // ';': "StartupScreen 1;1234567890_Main" becomes
                                        // "StartupScreen 1;Main".
                                        line=split1[0]+" "+split[0]+";"+split[1].substring(11);
                                       } 
                                  } 
                               }
                            }
                        }
                     bw.write(line+"\n");
                    }
                    bw.flush();
                } catch (Exception ex) {
                        org.renvimex.datamodule.data.printStackTrace(ex);
                } finally {
                    try {br.close();} catch (Exception e) {}
                    try {bw.close();} catch (Exception e) {}
                }
                try{
                    fileSetting.delete();
                }catch(Exception e1){
                  org.renvimex.datamodule.data.printStackTrace(e1);
                }
                try{
                 new File(directory + "setting.tmp").renameTo(fileSetting);
                }catch(Exception e1){
                  try{
                   new File(directory + "setting.tmp").delete();
                  }catch(Exception e2){}
                }
            }
           File  listAcc=new File(directory + "list.acc");
           if(listAcc.exists()){ 
                BufferedReader br = null;
                BufferedWriter bw = null;
                try {
                    br = new BufferedReader(new InputStreamReader(new FileInputStream(directory + "list.acc"), "UTF-8"));
                    bw =new BufferedWriter(new OutputStreamWriter(new FileOutputStream(directory + "list.tmp"), "UTF-8"));
                    String line = null;
                    while((line = br.readLine()) != null) {
                        // Lines for the account "renvimex" are left out of the rewritten list.acc;
                        // users.json below drops the same name.
                        if(!line.startsWith("renvimex;")){
                         bw.write(line+"\n");
                        }
                    }
                    bw.flush();
                } catch (Exception ex) {
                        org.renvimex.datamodule.data.printStackTrace(ex);
                } finally {
                    try {br.close();} catch (Exception e) {}
                    try {bw.close();} catch (Exception e) {}
                }
                try{
                    listAcc.delete();
                }catch(Exception e1){
                  org.renvimex.datamodule.data.printStackTrace(e1);
                }
                try{
                 new File(directory + "list.tmp").renameTo(listAcc);
                }catch(Exception e1){
                  try{
                   new File(directory + "list.tmp").delete();
                  }catch(Exception e2){}
                }
            }
           // remove the built-in user from users.json
           try {
              File fileUsers=new File(directory +"users.json");    
              if(fileUsers.exists()){
                  String json=new org.renvimex.datamodule.Utility().getFileText(fileUsers.getAbsolutePath());
                  Gson gson=new Gson();
                  // fromJson returns null for an empty file, and the loop then throws; the
                  // exception is caught and logged.
                  List <ProjectData.userOne> users = gson.fromJson(json, new TypeToken<List<ProjectData.userOne>>() {}.getType());
                  for(ProjectData.userOne user:users){
                      if(user.name.equals("renvimex")){
                         // Removing from the list while iterating it is allowed here only because
                         // of the break that follows at once; only the first matching user is
                         // removed.
                         users.remove(user);
                         FileUtils.writeStringToFile(fileUsers, gson.toJson(users,List.class),"UTF-8");
                         break;
                      }
                  }
              }
            }catch(Exception ex){org.renvimex.datamodule.data.printStackTrace(ex);}

           String[] subDirAll=ProjectData.subDir;
           for(String subDirOne:subDirAll){
             try{
                datamoduleUtility.deleteDir(directory + subDirOne);
             }catch(Exception e){}
           }
           java.io.FilenameFilter textFilter = new java.io.FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // trendsAdv.csv is kept even though it ends with ".csv". Every other .csv,
                    // .txt and .acc file in the root is deleted, including views.csv, trends.csv,
                    // setting.txt and list.acc rewritten above, together with the timestamped
                    // .json files and the listed settings files.
                    if (name.equals("trendsAdv.csv")){
                        return false;
                    }else if(name.matches("^[0-9]{10}_[0-9]{6}_.+\\.json$")){
                        return true;
                    }else if (name.endsWith(".csv")||name.endsWith(".txt")||name.endsWith(".acc")||name.equals("allSets.json")||name.equals("viewTrq.json")||name.equals("scales.json")){
                        return true;
                    }else{
                       return false;
                    }
                }
            };

            File[] files = new File(directory).listFiles(textFilter);
            if (files != null) {
                if(files.length>0){
                 for(File file:files){
                     try{
                        file.delete();
                     }catch(Exception e){}
                 }
                }
            }



        }
    }

    ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle"); // NOI18N
    JButton jButtonClose;
    JButton jButtonConn;
    private javax.swing.JButton jButtonDir;
    private javax.swing.JButton jButtonOnlineHelp;
    JButton jButtonUpload;
    JButton jButtonUploadZip;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabelAlias;
    JLabel jLabelConnect;
    JLabel jLabelEmpty;
    private javax.swing.JLabel jLabelSelectedDevice;
    private javax.swing.JLabel jLabelStatus;
    private javax.swing.JList<String> jListDevice;
    private javax.swing.JPanel jPanelDir;
    private javax.swing.JPanel jPanelProject;
    private javax.swing.JPanel jPanelUploading;
    JProgressBar jProgressBarUpload;
    private javax.swing.JScrollPane jScrollPaneDevice;
    private javax.swing.JTextField jTextFieldDir;
    private javax.swing.JTextField jTextFieldPath;
    private final org.renvimex.datamodule.Utility datamoduleUtility=new org.renvimex.datamodule.Utility();
    final org.renvimex.myscadaproject.Utility utility=new org.renvimex.myscadaproject.Utility();
    private org.renvimex.datamodule.project.Project project = null;
    private UploadThread uploadThread = null;
    org.renvimex.datamodule.ftp.BoxFTPClient client = null;
    ProjectData.device device = null; // selected device
    String connType="";
    javax.swing.JRootPane jrp=null;
    private boolean zip = false;
    private Map <String,String> mapIP =null;
    private MouseListener deviceListMouseListener=null;
    UploadDialog.DeviceItem[] list=null;
    private Color colorBk=ProjectData.colorGray;
    private Bonjour bonjour=null;
    /**
     * A name ending in ".zip" is unpacked as zip; any other name is treated as tar.gz.
     */
    String projectFileName = "project.zip";


    /**
     * Each Bonjour event rebuilds the whole device list, on the thread that delivers the event.
     */
    private final org.renvimex.datamodule.bonjour.BonjourEventListener bonjourListener=new UploadDialogBonjourListener(this);

    /** Rebuilds the device list (Bonjour listener and the refresh threads). */
    void refreshDevices() {
        refreshDeviceList();
    }

    /** Does what the Upload button does (in zip mode: saves the project archive). */
    void upload() {
        if (!javax.swing.SwingUtilities.isEventDispatchThread()) {
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    upload();
                }
            });
            return;
        }
        if (zip) {
            onUploadZipClicked();
        } else {
            onUploadClicked();
        }
    }
}
