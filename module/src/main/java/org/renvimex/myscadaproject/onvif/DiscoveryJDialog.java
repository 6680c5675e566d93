/*
 * Lets the user find cameras on the network, choose one, enter credentials and preview it before
 * it is added. The constructor starts the node through Utility and launches a background thread
 * that sends a "discovery" JSON request and fills the camera table from the JSON reply. Clicking a
 * row asks for a user and password. A second worker then sends an "info" request, builds a
 * CameraInfo, fills the profile combo box and requests a snapshot that is shown scaled in the
 * dialog. Workers change widgets only through SwingUtilities, and the result is left in the public
 * fields add, name and info.
 */
package org.renvimex.myscadaproject.onvif;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import org.renvimex.datamodule.ProjectData.CameraInfo;
import org.renvimex.datamodule.ProjectData.CameraProfile;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.onvif.Utility.DataDiscovery;
import org.renvimex.myscadaproject.onvif.Utility.DataSend;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import static org.renvimex.datamodule.ProjectDataConstants.tableGridColor;

/**
 * The background threads it starts share the fields info, name and the table model with the event
 * thread, so each widget update from a worker is queued with invokeLater or invokeAndWait.
 */
public class DiscoveryJDialog extends javax.swing.JDialog {
    //Global Values
    private final ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/onvif/Bundle");
    //Onvif
    private final Utility utility;
    //Tables Models
    private DiscoveryTableModel discoveryTableModel=null;
    //Thread
    private Thread thread=null;
    //Discover
    private List<DataDiscovery> discoveryList=null;
    //Values
    public boolean add=false;
    /**
     * Taken from column 0 of the clicked row, and set only after that camera's info request
     * returned a usable reply.
     */
    public String name=""; //Camera Name
    /**
     * Stays null until a camera's info reply has been parsed. After that, the profile combo box
     * and the three checkboxes edit this object in place.
     */
    public CameraInfo info=null;
    /**
     * The order of steps matters. The widgets are built first, the node is started before the
     * discovery thread can call utility, and the real table model is installed before that thread
     * can fill it.
     */
    public DiscoveryJDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        utility=new Utility();
        utility.startNode();
        // Removes the generated placeholder items, so the combo box is empty until a camera's
        // profiles are loaded. With info still null, any action event fired here returns early in
        // applyProfile.
        jComboBoxProfile.removeAllItems();
        // Add stays disabled, and the camera list and stream panel stay hidden, until a worker has
        // results to show.
        jButtonAdd.setEnabled(false);
        jScrollPaneCameras.setVisible(false);
        jPanelStreams.setVisible(false);
        //Table Model
        discoveryTableModel=new DiscoveryTableModel();
        jTableCameras.setModel(discoveryTableModel);
        jTableCameras.setGridColor(tableGridColor);
        // With this client property, JTable stops an active cell edit when focus leaves the table
        // instead of leaving the edit open.
        jTableCameras.putClientProperty("terminateEditOnFocusLost", true);
        jTableCameras.getTableHeader().setReorderingAllowed(false);
        //Set Table Style
        TableColumn col=jTableCameras.getColumnModel().getColumn(2);
        // Column 2 is squeezed to zero width rather than removed, so it stays in the model and
        // loadSelectedCamera can still read the camera address from it.
        col.setMinWidth(0);col.setMaxWidth(0);
        //Start Thread Discover
        thread = new Thread(() -> {
            //Discover Cameras
            discoverCameras();            
        });
        // The thread is kept in a field so that both close paths can interrupt it while it is
        // still alive.
        thread.start();         
    }
    
    /**
     * Runs on the thread started by the constructor. makeProcess hands back the reply directly, so
     * the whole request and answer happen here, away from the event thread.
     */
    private void discoverCameras() {        
        // Only the type is set for a discovery request; every other DataSend field keeps its
        // default.
        DataSend ds=new Utility.DataSend();
            ds.type="discovery";
            Gson gson = new Gson();
        String gmsg = gson.toJson(ds, DataSend.class);
        String reply=utility.makeProcess(gmsg);
        boolean ok=false;
        // A blank reply, or the text ERROR in any letter case, counts as failure, and so does a
        // reply Gson cannot parse. All three end in the error dialog below. A reply of "[]"
        // passes, parses to an empty list and shows an empty table with no error.
        if (!reply.isBlank() && !reply.equalsIgnoreCase("ERROR")) {
            try {
                java.lang.reflect.Type listType = new TypeToken<List<DataDiscovery>>(){}.getType();
                // The TypeToken carries the generic element type, so Gson builds DataDiscovery
                // objects rather than plain maps.
                discoveryList = new Gson().fromJson(reply, listType);
                // The table model is filled on the event thread, and the list is only shown
                // once parsing succeeds.
                List<DataDiscovery> list=discoveryList;
                SwingUtilities.invokeLater(() -> {
                    discoveryTableModel.setData(list);
                    discoveryTableModel.fireTableDataChanged();
                    jScrollPaneCameras.setVisible(true);
                });
                // Set only after parsing and queuing the table update succeeded, so a parse
                // exception leaves ok false.
                ok=true;
            } catch (Exception ex) {
                data.printStackTrace(ex);     
            }
        }
        // ok is reassigned above, so it is copied into a final local that the lambda can capture.
        final boolean found=ok;
        // Queued after the table update, so on success the table is filled before the label and
        // progress bar are hidden. This step runs on both outcomes.
        SwingUtilities.invokeLater(() -> {
            jLabelInfo.setVisible(false);jProgressBarRun.setVisible(false);
            if(!found){
                new OptionPaneDialogs().MessageDialog(null, bundle.getString("CAMERA-NOT-DISCOVERY"), bundle.getString("CAMERA-ERROR"), JOptionPane.ERROR_MESSAGE);
            }
        });
    }
    /**
     * Handler for the Cancel button. Thread.interrupt only sets the interrupt flag and wakes sleep
     * or wait calls, so a worker blocked elsewhere may still finish after the node is closed.
     */
    private void closeDialog() {
        if(thread!=null && thread.isAlive()){
            thread.interrupt(); 
        }
        utility.closeNode();
        this.dispose();
    }    
    /**
     * Reached from the windowClosed listener, which fires after dispose. It therefore runs after
     * the Add button, after the title-bar close (DISPOSE_ON_CLOSE) and after closeDialog's own
     * dispose.
     */
    private void onWindowClosed() {
        if(thread!=null && thread.isAlive()){
            thread.interrupt(); 
        }
        utility.closeNode();
        this.dispose();
    }
    /**
     * Load Camera Info
     */
    private void loadSelectedCamera(){
        // Called on every mouse click in the table, so clicking the same row again repeats the
        // whole credential and load sequence. Under single selection this is the clicked row, or
        // -1 when none is selected, in which case nothing happens.
        int row = jTableCameras.getSelectedRow();
        if ( row >= 0) {        
            // The credentials dialog is modal, so setVisible blocks until it closes, and its set,
            // user and password fields can be read right after.
            UserJDialog jdlg=new UserJDialog(WindowManager.getDefault().getMainWindow(), true);
            // The dialog is centred over the component with id ProjectTopComponent when the window
            // manager finds one, otherwise over this dialog.
            TopComponent projectTopComponent = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if(projectTopComponent!=null){
                jdlg.setLocationRelativeTo(projectTopComponent.getRootPane());
            }
            else{
                jdlg.setLocationRelativeTo(this);
            }
            jdlg.setVisible(true);
            // A cancelled dialog or a blank user returns before any widget changes, which leaves
            // the previous camera's state and the Add button as they were.
            if(!jdlg.set || jdlg.user.isBlank())return; 
            jLabelInfo.setText(bundle.getString("LoadInfo"));
            jLabelInfo.setVisible(true);jProgressBarRun.setVisible(true);
            // Add is disabled for the whole load. It is enabled again only at the end of the
            // snapshot step, so a failed info request leaves it disabled.
            jPanelStreams.setVisible(true);jButtonAdd.setEnabled(false);
            //Start Thread
            Thread t=new Thread(() -> {
                try {
                    DataSend ds=new Utility.DataSend();
                    // The address comes from hidden column 2 of the clicked row. The same DataSend
                    // object is reused for the snapshot request, so the address and credentials
                    // carry over.
                    ds.type="info";ds.addr=(String)discoveryTableModel.getValueAt(row, 2);
                    ds.user=jdlg.user;ds.password=jdlg.password;
                    Gson gson = new Gson();
                    String gmsg = gson.toJson(ds, DataSend.class);
                    String reply=utility.makeProcess(gmsg);
                    // Uses the same failure test as discovery. On failure the stream panel is
                    // hidden again, and name and info keep whatever the previous camera left in
                    // them.
                    if (reply.isBlank() || reply.equalsIgnoreCase("ERROR")){
                        SwingUtilities.invokeLater(() -> {
                            jPanelStreams.setVisible(false);
                            jLabelInfo.setVisible(false);jProgressBarRun.setVisible(false);
                            new OptionPaneDialogs().MessageDialog(null, bundle.getString("CAMERA-NOT-CONNECT"), bundle.getString("CAMERA-ERROR"), JOptionPane.ERROR_MESSAGE);
                        });
                        return;
                    }
                    // If the reply is not valid CameraInfo JSON, the parse on the next line throws
                    // and the catch below runs, with name already changed.
                    name=(String) discoveryTableModel.getValueAt(row, 0);
                    //Load Camera
                    info=new Gson().fromJson(reply, CameraInfo.class);
                    //Get User/Password
                    info.user=jdlg.user;info.psw=jdlg.password;
                    //Save the Addr
                    info.xaddrs=ds.addr;
                    //refresh combobox
                    SwingUtilities.invokeAndWait(() -> {
                    // Runs inside invokeAndWait, so the worker waits until the combo box is filled
                    // and a profile is applied before it requests the snapshot. Adding the first
                    // item to an empty combo box can select it and fire applyProfile on its own.
                    jComboBoxProfile.removeAllItems();
                    for(CameraProfile prof:info.profile_list){
                        jComboBoxProfile.addItem(prof.name);
                    }
                    // Throws if profile_list is empty. invokeAndWait passes that exception back
                    // wrapped, and the catch below then hides the controls.
                    jComboBoxProfile.setSelectedIndex(0);
                    // An explicit call that copies the first profile's snapshot value and rtsp
                    // stream into info, whether or not the selection event already did so.
                    applyProfile();
                    //Get Snapshot
                    jLabelInfo.setText(bundle.getString("LoadSnapshot"));
                    });
                    // The file sits in the home directory and is overwritten on every load. The
                    // image shown later is read from this path, not from the returned bytes.
                    String snapshot=data.getHomeDir()+File.separator+"snapshot.jpg";
                    // ds still holds the addr, user and password from the info request; only type
                    // and fname change.
                    ds.type="snapshot";ds.fname=snapshot;
                    gson = new Gson();
                    gmsg = gson.toJson(ds, DataSend.class);    
                    // The returned bytes are used only for the size check below.
                    byte[] replybyte=utility.makeSnapshot(gmsg);
                    //Sleep
                    try {
                        // Pauses one second before the snapshot file is read. Any exception from
                        // sleep, including an interrupt, is ignored and the worker carries on.
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                    //Show Snapshot
                    SwingUtilities.invokeAndWait(() -> {
                    // Runs on the event thread, with the worker waiting. The progress label and
                    // bar are hidden on both outcomes.
                    jLabelInfo.setVisible(false);jProgressBarRun.setVisible(false);
                    // A null result, or one shorter than 100 bytes, is treated as no snapshot.
                    if(replybyte!=null && replybyte.length>=100){
                        ImageIcon imageicon=new ImageIcon(Toolkit.getDefaultToolkit().createImage(snapshot));  
                        int imge_width=imageicon.getImage().getWidth(null);
                        int image_height=imageicon.getImage().getHeight(null);
                        // Fixes the width to the label's width and scales the height to keep the
                        // aspect ratio. For example, a 1920x1080 image in a 400-wide label gets a
                        // height of 1080*400/1920 = 225, and integer division drops any fraction.
                        ImageIcon imgIcon=new ImageIcon(imageicon.getImage().getScaledInstance(jLabelSnapshotPict.getWidth(), (image_height* jLabelSnapshotPict.getWidth())/imge_width, Image.SCALE_SMOOTH));  
                        jLabelSnapshotPict.setIcon(imgIcon);
                    }
                    else{
                        // Clears the picture so the previous camera's snapshot does not stay on
                        // screen.
                        jLabelSnapshotPict.setIcon(null);
                        new OptionPaneDialogs().MessageDialog(null, bundle.getString("CAMERA-NOT-CONNECT"), bundle.getString("CAMERA-ERROR"), JOptionPane.ERROR_MESSAGE);                        
                    } 
                    // Reached on both snapshot outcomes, because info is already loaded even when
                    // only the snapshot failed.
                    jButtonAdd.setEnabled(true);
                    });
                } catch (Exception ex) {
                    // Every failure after the reply check ends here: bad JSON, an empty profile
                    // list, or an interrupted invokeAndWait.
                    data.printStackTrace(ex);
                    //Hide Controls
                    SwingUtilities.invokeLater(() -> {
                    jLabelInfo.setVisible(false);jProgressBarRun.setVisible(false);
                    // Hides the stream panel and picture, but name and info may already hold this
                    // camera's values.
                    jLabelSnapshotPict.setIcon(null);jPanelStreams.setVisible(false);   
                    });
                }
            });
            t.start();
       }
    }
    /**
     * Open OnlineHelp
     */    
    private static void openOnlineHelp() {                                                    

        // A fixed view id passed to openHelp. The method is static and uses no dialog state.
        String viewID = "123";
        openHelp.openHelp(viewID);
    }
    /**
     * Apply Profile
     */
    private void applyProfile(){
        // Called from the combo box's action listener and from the load worker through
        // invokeAndWait. Index -1 (empty combo box, for example during removeAllItems) or a null
        // info returns without change.
        int index=jComboBoxProfile.getSelectedIndex();
        if(index<0 || info==null)return;
        // Any exception, such as a profile with a null stream map, is dropped silently and can
        // leave info partly updated.
        try{
            //Get the selected Profile
            CameraProfile prof=info.profile_list.get(index);
            //Update Snapshot
            info.snapshot=prof.snapshot;
            // The label shows the same snapshot value that is copied into info.
            jLabelSnapshot.setText(prof.snapshot);
            //Update Stream
            Set<Entry<String, String>> set = prof.stream.entrySet(); 
            // Keys are compared ignoring case, other keys are skipped, and if several keys match,
            // the last one visited wins. If none match, info.stream keeps its previous value. With
            // {"RTSP": a, "http": b}, stream becomes a.
            for(Map.Entry<String, String> m:set){
                String key =m.getKey();
                if(key.equalsIgnoreCase("rtsp")){
                    String v=m.getValue();
                    info.stream=v;
                    jLabelStream.setText(v);
                }
            }
        }
        catch(Exception ex){
            
        }
    }
    /**
     * On Demad
     */
    private void updateOnDemand(){
        // Written straight into info on each click. The checkbox sits in the stream panel, which
        // is shown only once a camera load has started.
        info.on_demand=jCheckBoxOnDemand.isSelected();
    }
    /**
     * Disable Audio
     */
    private void updateDisableAudio(){
        // Copies the checkbox state into info on each click. This box starts selected in the
        // generated form.
        info.disable_audio=jCheckBoxDisableAudio.isSelected();
    }
    /**
     * Authentication
     */
    private void updateAuthentication(){
        // Copies the checkbox state into info on each click, like the other two checkboxes.
        info.rtspAuthentication=jCheckBoxAuthetication.isSelected();
    }
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabelInfo = new javax.swing.JLabel();
        jProgressBarRun = new javax.swing.JProgressBar();
        jScrollPaneCameras = new javax.swing.JScrollPane();
        jTableCameras = new javax.swing.JTable();
        jButtonCancel = new org.renvimex.datamodule.buttons.CustomButton().Cancel();
        jLabelSnapshotPict = new javax.swing.JLabel();
        jButtonOnlineHelp = new org.renvimex.datamodule.buttons.CustomButton().OnlineHelp();
        jButtonAdd = new org.renvimex.datamodule.buttons.CustomButton().Add();
        jPanelStreams = new javax.swing.JPanel();
        jLabelStream = new javax.swing.JLabel();
        jLabelSnapshot = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jComboBoxProfile = new javax.swing.JComboBox<>();
        jLabel3 = new javax.swing.JLabel();
        jCheckBoxOnDemand = new javax.swing.JCheckBox();
        jCheckBoxDisableAudio = new javax.swing.JCheckBox();
        jCheckBoxAuthetication = new javax.swing.JCheckBox();

        // Closing from the title bar disposes the dialog, which fires windowClosed and so reaches
        // onWindowClosed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(DiscoveryJDialog.class, "DiscoveryJDialog.title")); // NOI18N
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                onWindowClosed();
            }
        });

        jLabelInfo.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        jLabelInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, org.openide.util.NbBundle.getMessage(DiscoveryJDialog.class, "DiscoveryJDialog.jLabelInfo.text")); // NOI18N

        jProgressBarRun.setIndeterminate(true);

        // Placeholder model from the form editor; the constructor replaces it with the
        // DiscoveryTableModel.
        jTableCameras.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // Single selection guarantees that getSelectedRow names the one row that
        // loadSelectedCamera loads.
        jTableCameras.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Every click reaches loadSelectedCamera, including clicks on empty space below the rows;
        // those are ignored there because no row is selected.
        jTableCameras.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                loadSelectedCamera();
            }
        });
        jScrollPaneCameras.setViewportView(jTableCameras);

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(DiscoveryJDialog.class, "DiscoveryJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeDialog();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabelSnapshotPict, org.openide.util.NbBundle.getMessage(DiscoveryJDialog.class, "DiscoveryJDialog.jLabelSnapshotPict.text")); // NOI18N
        jLabelSnapshotPict.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        // The fixed 400x300 size sets the label width that the snapshot scaling in
        // loadSelectedCamera is based on.
        jLabelSnapshotPict.setMaximumSize(new java.awt.Dimension(400, 300));
        jLabelSnapshotPict.setMinimumSize(new java.awt.Dimension(400, 300));
        jLabelSnapshotPict.setPreferredSize(new java.awt.Dimension(400, 300));

        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(DiscoveryJDialog.class, "DiscoveryJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openOnlineHelp();
            }
        });

        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Add-icon.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(DiscoveryJDialog.class, "DiscoveryJDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // add is set before dispose, so it is already true when the dialog closes through
                // the windowClosed path.
                add=true;
                dispose();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabelStream, org.openide.util.NbBundle.getMessage(DiscoveryJDialog.class, "DiscoveryJDialog.jLabelStream.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelSnapshot, org.openide.util.NbBundle.getMessage(DiscoveryJDialog.class, "DiscoveryJDialog.jLabelSnapshot.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(DiscoveryJDialog.class, "DiscoveryJDialog.jLabel2.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(DiscoveryJDialog.class, "DiscoveryJDialog.jLabel1.text")); // NOI18N

        // Placeholder items that the constructor removes before the dialog is shown.
        jComboBoxProfile.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxProfile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyProfile();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(DiscoveryJDialog.class, "DiscoveryJDialog.jLabel3.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxOnDemand, org.openide.util.NbBundle.getMessage(DiscoveryJDialog.class, "DiscoveryJDialog.jCheckBoxOnDemand.text")); // NOI18N
        jCheckBoxOnDemand.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jCheckBoxOnDemand.setMargin(new java.awt.Insets(2, 0, 2, 2));
        jCheckBoxOnDemand.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateOnDemand();
            }
        });

        // Starts selected, while info only picks up this value when the user clicks the box.
        jCheckBoxDisableAudio.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxDisableAudio, org.openide.util.NbBundle.getMessage(DiscoveryJDialog.class, "DiscoveryJDialog.jCheckBoxDisableAudio.text")); // NOI18N
        jCheckBoxDisableAudio.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jCheckBoxDisableAudio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateDisableAudio();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxAuthetication, org.openide.util.NbBundle.getMessage(DiscoveryJDialog.class, "DiscoveryJDialog.jCheckBoxAuthetication.text")); // NOI18N
        jCheckBoxAuthetication.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jCheckBoxAuthetication.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateAuthentication();
            }
        });

        javax.swing.GroupLayout jPanelStreamsLayout = new javax.swing.GroupLayout(jPanelStreams);
        jPanelStreams.setLayout(jPanelStreamsLayout);
        jPanelStreamsLayout.setHorizontalGroup(
            jPanelStreamsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelStreamsLayout.createSequentialGroup()
                .addGroup(jPanelStreamsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jLabel1)
                    .addComponent(jLabel3))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelStreamsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelSnapshot, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabelStream, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jComboBoxProfile, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
            .addGroup(jPanelStreamsLayout.createSequentialGroup()
                .addComponent(jCheckBoxOnDemand)
                .addGap(18, 18, 18)
                .addComponent(jCheckBoxDisableAudio)
                .addGap(18, 18, 18)
                .addComponent(jCheckBoxAuthetication)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        jPanelStreamsLayout.setVerticalGroup(
            jPanelStreamsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelStreamsLayout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addGroup(jPanelStreamsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBoxProfile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelStreamsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabelSnapshot, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelStreamsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jLabelStream, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelStreamsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxOnDemand)
                    .addComponent(jCheckBoxDisableAudio)
                    .addComponent(jCheckBoxAuthetication))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jProgressBarRun, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 680, Short.MAX_VALUE)
                    .addComponent(jLabelInfo, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonAdd)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonCancel))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jScrollPaneCameras, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabelSnapshotPict, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanelStreams, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );

        // Gives Add and Cancel the same width; the later vertical link also includes the help
        // button.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonAdd, jButtonCancel});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jProgressBarRun, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPaneCameras, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabelSnapshotPict, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanelStreams, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonCancel)
                        .addComponent(jButtonOnlineHelp))
                    .addComponent(jButtonAdd))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonAdd, jButtonCancel, jButtonOnlineHelp});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JCheckBox jCheckBoxAuthetication;
    private javax.swing.JCheckBox jCheckBoxDisableAudio;
    private javax.swing.JCheckBox jCheckBoxOnDemand;
    private javax.swing.JComboBox<String> jComboBoxProfile;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JLabel jLabelSnapshot;
    private javax.swing.JLabel jLabelSnapshotPict;
    private javax.swing.JLabel jLabelStream;
    private javax.swing.JPanel jPanelStreams;
    private javax.swing.JProgressBar jProgressBarRun;
    private javax.swing.JScrollPane jScrollPaneCameras;
    private javax.swing.JTable jTableCameras;
    // End of variables declaration//GEN-END:variables

}
