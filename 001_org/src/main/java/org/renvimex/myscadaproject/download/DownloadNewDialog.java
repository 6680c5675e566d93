/*
 * Lets the user pick target devices for a project and sends the built project to each of them,
 * reporting the outcome per device. The device list merges the configured devices in data.devices
 * with devices found on the network by the bonjour object, and refreshDeviceList rebuilds it under
 * zamekSetList. Ticks and the two option checkboxes are mirrored into the ProjectTopComponent
 * dlgDownload* fields, so a later dialog for the same project restores them. Pressing Download
 * starts a DownloadThread, which in turn waits for the project check and the builders, builds
 * fonts and zips, then connects to, identifies, version-checks and uploads to each ticked device.
 * Closing always goes through stopAndClose, which signals every worker and disposes the dialog
 * from a background thread.
 */
package org.renvimex.myscadaproject.download;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.jdesktop.layout.GroupLayout;
import org.renvimex.datamodule.RenvimexJS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.bonjour.Bonjour;
import org.renvimex.datamodule.bonjour.BonjourEventListener;
import org.renvimex.datamodule.controls.ResizeUndecoratedJDialog;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.myscadaproject.ProjectTopComponent;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.check.CheckProject;
import org.renvimex.myscadaproject.check.CheckProjectSettingDialog;
import org.renvimex.myscadaproject.cookie.DownloadCookie;
import org.netbeans.api.autoupdate.UpdateElement;
import org.netbeans.api.autoupdate.UpdateManager;
import org.netbeans.api.autoupdate.UpdateUnit;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Undecorated, resizable dialog that also supplies a help context. Every close path calls
 * stopAndClose, which stops background work before the window is disposed.
 */
public class DownloadNewDialog extends  ResizeUndecoratedJDialog implements HelpCtx.Provider{
    
    /**
     * Project builders for non-mobile and mobile targets. When non-null, they are polled with
     * isRun, given the status label, asked for fonts, a zip and a trq list, and have their visu
     * directory deleted on close.
     */
    Download download = null, downloadMobile=null;
    /**
     * Project checker. When the check option is ticked, DownloadThread waits up to about 60 s for
     * it to stop running and then reads its enabled results to count errors and warnings.
     */
    CheckProject check = null;
    DownloadCookie context=null;
    Utility utility = new Utility();
    /**
     * Current device entries. The first data.devices.size() entries are built in the same order as
     * data.devices, and DownloadThread relies on that to map a ticked entry back to its configured
     * device by index.
     */
    private DeviceItem [] list=null;
    /**
     * Click listener that toggles an entry's tick. refreshDeviceList moves it from the old JList
     * to each new one, and window deactivation detaches it.
     */
    private MouseListener ml=null;
    /**
     * Worker started by the Download button. stopAndClose clears its running flag and interrupts
     * it.
     */
    private DownloadThread DownloadTh=null;
    /**
     * FTP connection to the device currently being handled. It is replaced for every device and on
     * every reconnect, and stopAndClose aborts its transfer and drops it.
     */
    private BoxFTPClient client = null;
    /**
     * Background for entries not seen online. The constructor overwrites the GRAY default with the
     * list's own background.
     */
    private Color colorBk = java.awt.Color.GRAY;
    JRootPane jrp=null;
    private ProjectTopComponent ptc=null;
    /**
     * Local IPv4 addresses of this machine, used as a key set. A configured device whose IP is a
     * key counts as found online even if discovery did not report it.
     */
    private Map<String,String>  mapIP=null;
    /**
     * Discovery helper. While it is null, refreshDeviceList lists only configured devices, all
     * shown as offline.
     */
    private Bonjour bonjour=null;
    /**
     * Only stopped and cleared in stopAndClose.
     */
    Timer timer=null;
    /**
     * Lock held for the whole of refreshDeviceList, so two rebuilds of list and jListDevice cannot
     * interleave. It is public so that outside callers can take the same lock.
     */
    public final Object zamekSetList=new Object();
    
    /**
     * Builds and lays out the components, then sets up the project labels, the tick listener and
     * the first device list. The discovery helper is created last, so the first refreshDeviceList
     * call sees bonjour and mapIP still null and shows configured devices only. Field
     * initialisers, including bonjourListener, run right after super(parent, modal), so the
     * listener exists before it is handed over at the end.
     */
    public DownloadNewDialog(Frame parent, boolean modal, DownloadCookie con, ProjectTopComponent prt) {
        super(parent, modal);
        jButtonClose = new JButton();
        jLabelType = new JLabel();
        jLabelAlias = new JLabel();
        jLabelPath = new JLabel();
        jScrollPaneDevice = new JScrollPane();
        jListDevice = new JList();
        jButtonDownload = new JButton();
        jProgressBarDownload = new JProgressBar();
        jLabelStatus = new JLabel();
        jLabel1 = new JLabel();
        jCheckBoxCheck = new JCheckBox();
        jButtonCheck = new JButton();
        jButtonCloseTop = new JButton();
        jLabelTop = new JLabel();
        jCheckBoxEmbeddedFonts = new JCheckBox();
        jProgressBarPrj = new JProgressBar();
        jProgressBarPrjMobile = new JProgressBar();

        // The window's close box does nothing by itself; closing goes through the two close
        // buttons, which run stopAndClose so that workers and discovery are shut down first.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.title"));
        // Lower bound on the resize size of the undecorated dialog; windowOpened later sets the
        // size to the preferred size.
        setMinimumSize(new Dimension(610, 525));
        // Activation and deactivation re-attach or detach the tick listener, and opening sets the
        // size.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowActivated(WindowEvent evt) {
                formWindowActivated(evt);
            }
            @Override
            public void windowDeactivated(WindowEvent evt) {
                formWindowDeactivated(evt);
            }
            @Override
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jButtonClose.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
        jButtonClose.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png")));
        jButtonClose.setText(NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jButtonClose.text"));
        jButtonClose.setFocusPainted(false);
        jButtonClose.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jLabelType.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
        jLabelType.setText(NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jLabelType.text"));

        jLabelAlias.setText(NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jLabelAlias.text"));

        jLabelPath.setText(NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jLabelPath.text"));

        jScrollPaneDevice.setBorder(BorderFactory.createTitledBorder(null, NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jScrollPaneDevice.border.title")));

        // Single selection only highlights a row; ticking is handled separately by the mouse
        // listener ml, which flips DeviceItem.checked.
        jListDevice.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPaneDevice.setViewportView(jListDevice);

        jButtonDownload.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
        jButtonDownload.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/toolbar/download24.png")));
        jButtonDownload.setText(NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jButtonDownload.text"));
        jButtonDownload.setFocusPainted(false);
        jButtonDownload.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonDownloadActionPerformed(evt);
            }
        });

        jProgressBarDownload.setMinimumSize(new Dimension(208, 14));
        jProgressBarDownload.setPreferredSize(new Dimension(208, 14));

        jLabelStatus.setFont(new Font("Lucida Grande", Font.BOLD, 12));
        jLabelStatus.setForeground(new Color(51, 51, 255));
        jLabelStatus.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelStatus.setText(NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jLabelStatus.text"));

        jLabel1.setText(NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jLabel1.text"));

        // Default state only; refreshDeviceList overwrites both checkboxes from the values
        // remembered in ptc.
        jCheckBoxCheck.setSelected(true);
        jCheckBoxCheck.setText(NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jCheckBoxCheck.text"));
        jCheckBoxCheck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxCheckActionPerformed(evt);
            }
        });

        jButtonCheck.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/gear20.png")));
        jButtonCheck.setText(NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jButtonCheck.text"));
        jButtonCheck.setToolTipText(NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jButtonCheck.toolTipText"));
        jButtonCheck.setBorder(null);
        jButtonCheck.setBorderPainted(false);
        jButtonCheck.setContentAreaFilled(false);
        jButtonCheck.setFocusPainted(false);
        jButtonCheck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonCheckActionPerformed(evt);
            }
        });

        jButtonCloseTop.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png")));
        jButtonCloseTop.setText(NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jButtonCloseTop.text"));
        jButtonCloseTop.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonCloseTopActionPerformed(evt);
            }
        });

        jLabelTop.setFont(new Font("SansSerif", Font.PLAIN, 14));
        jLabelTop.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelTop.setText(NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jLabelTop.text"));

        jCheckBoxEmbeddedFonts.setSelected(true);
        jCheckBoxEmbeddedFonts.setText(NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jCheckBoxEmbeddedFonts.text"));
        jCheckBoxEmbeddedFonts.setToolTipText(NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jCheckBoxEmbeddedFonts.toolTipText"));
        jCheckBoxEmbeddedFonts.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxEmbeddedFontsActionPerformed(evt);
            }
        });

        // Both project progress bars run as indeterminate bars with a text, but the constructor
        // hides them after the layout is built.
        jProgressBarPrj.setIndeterminate(true);
        jProgressBarPrj.setString(NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jProgressBarPrj.string"));
        jProgressBarPrj.setStringPainted(true);

        jProgressBarPrjMobile.setIndeterminate(true);
        jProgressBarPrjMobile.setString(NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jProgressBarPrjMobile.string"));
        jProgressBarPrjMobile.setStringPainted(true);

        // In org.jdesktop.layout, 1, 2 and 3 are LEADING, TRAILING and BASELINE alignment, -1 and
        // -2 are DEFAULT_SIZE and PREFERRED_SIZE, and 32767 lets a component grow.
        // addPreferredGap(0) is a related gap and addPreferredGap(1) an unrelated one.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(1)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(1)
                    .add(2, jLabelStatus, -1, -1, 32767)
                    .add(layout.createSequentialGroup()
                        .add(jLabelTop, -1, -1, 32767)
                        .addPreferredGap(0)
                        .add(jButtonCloseTop, -2, 25, -2))
                    .add(layout.createSequentialGroup()
                        .add(jLabelType)
                        .addPreferredGap(0)
                        .add(layout.createParallelGroup(1)
                            .add(jLabelPath, -1, -1, 32767)
                            .add(jLabelAlias, -1, -1, 32767)))
                    .add(jLabel1, -1, -1, 32767)
                    .add(jScrollPaneDevice)
                    .add(layout.createSequentialGroup()
                        .add(jButtonDownload)
                        .addPreferredGap(1)
                        .add(jProgressBarDownload, -1, 251, 32767)
                        .addPreferredGap(1)
                        .add(jButtonClose))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(1)
                            .add(jCheckBoxEmbeddedFonts)
                            .add(layout.createSequentialGroup()
                                .add(jCheckBoxCheck)
                                .addPreferredGap(0)
                                .add(jButtonCheck, -2, 22, -2)))
                        .add(120, 120, 120)
                        .add(layout.createParallelGroup(1)
                            .add(jProgressBarPrjMobile, -2, -1, -2)
                            .add(jProgressBarPrj, -2, -1, -2))
                        .add(0, 0, 32767)))
                .addContainerGap())
        );
        // Vertical layout: the title row and close button are 25 px high, the device list is 310
        // px high, the status label is 22 px high and the download progress bar is 32 px high.
        layout.setVerticalGroup(
            layout.createParallelGroup(1)
            .add(2, layout.createSequentialGroup()
                .add(layout.createParallelGroup(2)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(1)
                            .add(jButtonCloseTop, -2, 25, -2)
                            .add(jLabelTop, -2, 25, -2))
                        .add(2, 2, 2)
                        .add(layout.createParallelGroup(3)
                            .add(jLabelType)
                            .add(jLabelAlias))
                        .add(1, 1, 1)
                        .add(jLabelPath)
                        .add(1, 1, 1)
                        .add(jLabel1)
                        .addPreferredGap(0)
                        .add(jScrollPaneDevice, -2, 310, -2)
                        .add(2, 2, 2)
                        .add(jCheckBoxEmbeddedFonts))
                    .add(jProgressBarPrj, -2, -1, -2))
                .add(layout.createParallelGroup(1)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(3)
                            .add(jCheckBoxCheck)
                            .add(jButtonCheck))
                        .add(1, 1, 1))
                    .add(2, layout.createSequentialGroup()
                        .addPreferredGap(0)
                        .add(jProgressBarPrjMobile, -2, -1, -2)
                        .addPreferredGap(0)))
                .add(jLabelStatus, -2, 22, -2)
                .add(2, 2, 2)
                .add(layout.createParallelGroup(1)
                    .add(2, jButtonClose)
                    .add(layout.createParallelGroup(3)
                        .add(jButtonDownload)
                        .add(jProgressBarDownload, -2, 32, -2)))
                .add(12, 12, 12))
        );

        // 2 is the vertical axis, so the Close and Download buttons always share the same height.
        layout.linkSize(new Component[] {jButtonClose, jButtonDownload}, 2);

        // pack must run before the path shortening below, because that loop compares the text
        // width with the label width that the layout has just assigned.
        pack();

        // The cookie's project and the top component are used from here on: labels, remembered
        // options, checks and uploads all go through context.project and ptc.
        context=con;
        this.ptc=prt;
        jLabelTop.setText(this.getTitle());
        setFocusable(true);
        jLabelAlias.setText(con.project.getName());
        // Captured after the component has its look-and-feel background, so offline entries blend
        // with the list.
        colorBk=jListDevice.getBackground();
        jProgressBarDownload.setIndeterminate(false);
        jScrollPaneDevice.setBackground(getBackground());
        
        // The full project path is set first and then shortened from the left while it is wider
        // than the label.
        jLabelPath.setText(con.project.getPathProj());
        // shorten the path from the left until it fits into the label
        boolean korektuj=false;
        // Caps the shortening at 10 rounds. The loop also stops when the text fits, or when no
        // second separator is left, because korektuj then stays true.
        int countKorekt=10;
        
        FontMetrics fm=jLabelPath.getFontMetrics(jLabelPath.getFont());
        // Each round keeps the text from the second separator onward and prefixes "...". Example
        // with '/': "/home/u/prj/a" becomes ".../u/prj/a" (first '/' at 0, second at 5). In the
        // next round the separators are at 3 and 5, giving ".../prj/a".
        while ((korektuj==false) && (--countKorekt>=0) && (fm.stringWidth(jLabelPath.getText()) >(jLabelPath.getWidth()) )){
            korektuj=true;
            String txt=jLabelPath.getText();
            int i1=txt.indexOf(File.separatorChar,0);
            if (i1>=0){
                int i2=txt.indexOf(File.separatorChar,i1+1);
                if (i2>0){
                    txt=txt.substring(i2);
                    txt="..."+txt;
                    jLabelPath.setText(txt);
                    korektuj=false;
                }
            }
        }
        
        // Click handler: toggles the clicked entry, repaints only that cell, then stores the
        // aliases of all ticked entries in ptc together with the project they belong to.
        ml=new MouseAdapter(){
            @Override
            public void mouseClicked(MouseEvent e) {
                // While a download runs the list is disabled, so clicks leave the ticks unchanged.
                if (jListDevice.isEnabled()){
                    JList list = (JList) e.getSource();
                    // Get index of item clicked
                    int index = list.locationToIndex(e.getPoint());
                    // Toggle selected state
                    DeviceItem item = (DeviceItem) list.getModel().getElementAt(index);
                    // The tick lives in DeviceItem rather than in the list selection, so
                    // CheckListRendererItem reads it back with isChecked when the cell is
                    // repainted.
                    item.setChecked(!item.isChecked());
                    // Repaint cell
                    list.repaint(list.getCellBounds(index, index));
                    
                    //zmena zaskrtnuti
                    ptc.dlgDownloadProject=con.project;
                    // Collects the ticks by alias from the dialog's list array, the same array the
                    // JList model was built from.
                    List<String> s=new ArrayList<String>();
                    for (DeviceItem di:DownloadNewDialog.this.list) {
                        if (di.checked) {
                            s.add(di.alias);
                        }
                    }
                    ptc.dlgDownloadChecked=s;
                }
            }
        };
        
        // First fill: bonjour is still null here, so every configured device appears unticked and
        // offline.
        refreshDeviceList();
        jListDevice.setEnabled(false);
        jProgressBarDownload.setVisible(true);
        jProgressBarDownload.setIndeterminate(true);
        jLabelStatus.setText(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("CHECKING-PROJECT-DATA"));
        
        // The disabled, checking state set just above is undone in the same constructor run, so
        // the list ends up enabled with an empty status.
        jListDevice.setEnabled(true);
            jProgressBarDownload.setIndeterminate(false);
            jLabelStatus.setText("");
        
        // Root pane kept as the parent for every message box that the worker threads show.
        jrp=this.getRootPane();
        jProgressBarPrj.setVisible(false);
        jProgressBarPrjMobile.setVisible(false);
        
        (new Thread(new DownloadNewDialogClosure4(this, con))).start();
        
        // mapIP must be filled before the discovery helper starts, because refreshes triggered by
        // its listener compare device IPs against this map.
        mapIP=data.getIpv4Address();
        // From here on, discovery events reach bonjourListener, which can trigger further device
        // list rebuilds.
        bonjour=new Bonjour(bonjourListener);
    }

    @Override
    public HelpCtx getHelpCtx() {
        // Help context identifier for this dialog.
        return new HelpCtx("org.renvimex.manual.load");
    }

    /**
     * Sums, over every distinct connection and tag pair, the largest count requested for that
     * pair. Each line is split on the ' character: field 1 is the connection ID, and field 3 holds
     * ';'-separated "tag~count" items. Example: "1'A'500'x~2;y~1" and "2'A'500'x~3" give A@x=3 and
     * A@y=1, so the result is 4.
     */
    private static long countTrqs(List<String> strTrqs){
        long count=0;
        Map<String,Integer> map=new HashMap<String, Integer>();
        
        for (String line:strTrqs){
            // The header line of the trq list is skipped.
            if (line.startsWith("trqID'connID'refresh'tag")){
                continue;
            }
            String [] s=line.split("'");
            if (s==null) continue;
            
            if (s.length<4) continue;
            
            // Lines with fewer than four fields have no tag part and are skipped.
            String tags=s[3];
            String [] st=tags.split(";");
            if (st==null) continue;
            for (String t: st){
                // A tag item without a '~' count is skipped. A count that does not parse is taken
                // as 1.
                String [] temp=t.split("\\~");
                if (temp==null) continue;
                if (temp.length<2) continue;
                // Key is "connectionID@tag". The stored value starts at 1, so a requested count of
                // 0 still counts as 1.
                Integer icount=map.get(s[1]+"@"+temp[0]);
                if (icount==null) icount=1;
                Integer in=1;
                try{
                    in=Integer.parseInt(temp[1]);
                }catch (Exception e){ }
                // Keeps the maximum over repeated requests for the same pair, so the same tag used
                // on two lines with counts 2 and 3 adds 3, not 5.
                if (in>icount) icount=in;
                map.put(s[1]+"@"+temp[0], icount);
            }
        }
        
        // Each pair contributes its maximum once to the total.
        for  (Map.Entry<String,Integer> e:map.entrySet()){
            try{
            count+=e.getValue();
            }catch (Exception ex){}
        }
        
        return count;
    }
    
    /**
     * Returns the name of the first project user whose pswApr1 is blank after trimming, or "" when
     * every user has one. An exception for one user is logged and that user is skipped.
     */
    private String findUserName(){
        String nameOk="";
        for (ProjectData.userOne u: context.project.getData().users.users){
            try{
                // Users with a non-blank pswApr1 are passed over; the loop stops at the first
                // blank one.
                if (u.pswApr1.trim().isEmpty()==false) continue;
                nameOk=u.name;
                break;
            }catch (Exception e) {
                data.printStackTrace(e);
            }
        }
        return nameOk;
    }
    
    /**
     * Builds an error text about views whose connection is missing or names no defined connection,
     * and about an alarm tag whose connection is undefined. It shows a checking status while it
     * runs and clears it at the end. An empty result means nothing was found.
     */
    private String checkConnections(String view){
        String error="";
        String errorViewConn="";
        String errorTagConn="";
        String errorNullConn="";
        String errorAlarmConn="";
        
        jLabelStatus.setText(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("CHECKING-PROJECT-DATA"));
        List<ProjectData.spojeni> conns=context.project.getData().getSpoje();
        // Each view is checked against the alias of every connection returned by getSpoje. An
        // exception for one view is ignored, and the loop moves on.
        for (ProjectData.obrazovka obr:context.project.getData().obrazovky){
            try{
                // A null or empty connection on a view counts as undefined. The first problem view
                // starts the text with the NOT-CONNECTION message, and later views are added after
                // a comma.
                if ((obr.connection==null) || (obr.connection.isEmpty())){
                    boolean addComma=true;
                    if (errorViewConn.isEmpty()){
                        addComma=false;
                        errorViewConn=java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("NOT-CONNECTION");
                    }
                    // The length test runs before a name is appended, so the text can pass 80
                    // characters by one name. The next problem view then adds " ..." and ends the
                    // scan.
                    if (errorViewConn.length()<80){
                        if (addComma){ errorViewConn+=",";}
                        errorViewConn+=" \""+obr.name+"\"";
                    }else{
                        errorViewConn+=" ...";
                        break;
                    }
                }else{
                    // A view that does name a connection is reported only when no connection alias
                    // matches it exactly.
                    boolean fnd=false;
                    for (ProjectData.spojeni s:conns){
                        if (s.alias.equals(obr.connection)){
                            fnd=true;
                            break;
                        }
                    }
                    
                    if (fnd==false){
                        boolean addComma=true;
                        if (errorViewConn.isEmpty()){
                            addComma=false;
                            errorViewConn=java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("NOT-CONNECTION");
                        }
                        if (errorViewConn.length()<80){
                            if (addComma){ errorViewConn+=",";}
                            errorViewConn+=" \""+obr.name+"\"";
                        }else{
                            errorViewConn+=" ...";
                            break;
                        }
                    }
                }
            }catch (Exception e){                
            }
        }
        // A non-empty view argument replaces the collected view list with a single message naming
        // that view.
        if (view.isEmpty()==false){
            errorViewConn=String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("NOT-DEFINED-CONNECTION-FOR-VIEW-S"), view);
        }
        if (view.isEmpty()==false){
            errorTagConn=String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("NOT-DEFINED-CONNECTION-FOR-TAG-IN-VIEW-S"), errorTagConn);
        }
        // The alarm check applies only when the alarm tag is set, meaning not null, not empty and
        // not the literal text "null".
        if (context.project.getData().alarmyCon.tag!=null && (context.project.getData().alarmyCon.tag.isEmpty()==false) && (context.project.getData().alarmyCon.tag.equals("null")==false)){
            try{
                boolean fnd=false;
                if ((context.project.getData().alarmyCon.connection!=null) && (context.project.getData().alarmyCon.connection.isEmpty()==false) && (context.project.getData().alarmyCon.connection.equals("null")==false)){
                    for (ProjectData.spojeni s:conns){
                        if (s.alias.equals(context.project.getData().alarmyCon.connection)){
                            fnd=true;
                            break;
                        }
                    }
                }
                
                // An empty, "null" or unknown alarm connection leaves fnd false, which adds the
                // alarm error.
                if (fnd==false){
                    errorAlarmConn=java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("NOT-DEFINED-CONNECTION-FOR-ALARMS");
                }
                
            }catch(Exception e){}
        }
        // Parts are concatenated in a fixed order: views, tags, null connections, alarms.
        error=errorViewConn+errorTagConn+errorNullConn+errorAlarmConn;
        jLabelStatus.setText("");
        return error;
    }
    
    /**
     * Rebuilds the device entries and replaces jListDevice with a new JList, keeping earlier
     * ticks, the scroll position and the click listener. Configured devices come first, in
     * data.devices order, marked online when discovery or a local address matches their IP.
     * Discovered devices with no configured match follow as "OnLine: " entries, pre-ticked.
     * Returns true when at least one entry exists.
     */
    final boolean refreshDeviceList(){
        // The whole rebuild, including swapping the JList, holds zamekSetList, so concurrent
        // rebuilds cannot interleave.
        synchronized (zamekSetList){
            
        List<DeviceItem> list=new ArrayList<DeviceItem>();
        try{
            if (bonjour!=null){
                // Holds the discovery helper's zamekJmdns lock while reading its device list and
                // copying it, so that list cannot change during the copy.
                synchronized(bonjour.zamekJmdns){
                    List<ProjectData.device> bList=bonjour.getDevicesBonjour();
                    // bl is used only for online lookups. blo starts as the same devices and is
                    // reduced to those that match no configured device.
                    List<ProjectData.device> bl=new ArrayList<ProjectData.device> (bList.size());
                    List<ProjectData.device> blo=new ArrayList<ProjectData.device> (bList.size());
                    bl.addAll(bList);
                    blo.addAll(bList);
                    
                    boolean disDeviceOff=false;//musy chytit ty co neco maji se zaskrtlymi
                    
                    // One entry per configured device, in the same order as data.devices.
                    for (ProjectData.device d: data.devices){
                        // Records that some configured device sits on one of this machine's own
                        // addresses. Only then are local-address discoveries dropped further down.
                        if ( (mapIP!=null) && (mapIP.get(d.ip)!=null) ){
                            disDeviceOff=true;
                        }
                        
                        boolean nasel=false;
                        for (ProjectData.device db: bl){
                            // A configured device is online when a discovered device has the same
                            // IP (case-insensitive) or when its IP is a local address.
                            if ( (d.ip.equalsIgnoreCase(db.ip)) || ( (mapIP!=null) && (mapIP.get(d.ip)!=null) ) ){
                                nasel=true;
                                break;
                            }
                        }
                        //vycistim treba symbolLinky, co s ips nic nemaji
                        for (ProjectData.device db:blo){
                            // Removes at most one discovered device per configured device. The
                            // break right after remove also stops the for-each before it could
                            // throw ConcurrentModificationException.
                            if (db.ip.equalsIgnoreCase(d.ip)){
                                blo.remove(db);
                                break;
                            }
                        }
                        
                        // The label is the alias, or "<type> <ip>" when the alias is empty.
                        // "Desktop" devices are shown as "renviMex Pro <ip>". DownloadThread builds
                        // device names the same way.
                        if (d.alias!=null && (d.alias.isEmpty()==false))   
                            list.add(new DeviceItem(d.alias, nasel));
                        else{
                            String alias;
                            if (d.type.equalsIgnoreCase("Desktop")) alias="renviMex Pro " + d.ip;
                            else
                                alias=d.type + " " + d.ip;
                            list.add(new DeviceItem(alias, nasel));
                        }
                    }
                    
                    //pokud byly skutecne ips zkontrilovane, to oddelim co nebylo minule online, ale ma ip
                    if (disDeviceOff && (mapIP!=null) && (mapIP.isEmpty()==false) ){
                        // Restarts the scan after each removal so the list is never changed during
                        // a for-each. It ends when a full pass finds no discovered device on a
                        // local address.
                        boolean fnd=true;
                        while (fnd){
                            fnd=false;
                            for (ProjectData.device db: blo){
                                if (mapIP.get(db.ip)!=null) {
                                    blo.remove(db);
                                    fnd=true;
                                    break;
                                }
                            }
                        }
                    }
                    
                    
                    // Only leftover discovered devices reach this loop; they are always marked
                    // online, with the "OnLine: " prefix.
                    for (ProjectData.device d: blo){
                        // Online-only entries are offered for types not starting with "my", and
                        // for myPANEL, Desktop and renviMex Pro. Other "my..." types appear only
                        // when configured.
                        if (d.type.toLowerCase().startsWith("my")==false || (d.type.equalsIgnoreCase("myPANEL"))  || d.type.equalsIgnoreCase("Desktop") || d.type.equalsIgnoreCase("renviMex Pro") ){
                            String alias="OnLine: ";
                            if (d.type.equalsIgnoreCase("Desktop")) list.add(new DeviceItem(alias + "renviMex Pro " + d.ip, true));
                            else
                                list.add(new DeviceItem(alias + d.type + " " + d.ip, true));
                        }
                    }                
                    
                }
            }else{
                // Without discovery, each configured device is listed offline, using the same
                // label rule.
                for(ProjectData.device d:data.devices){
                    if (d.alias!=null && (d.alias.isEmpty()==false))
                        list.add(new DeviceItem(d.alias, false  ));
                    else{
                        String alias;
                        if (d.type.equalsIgnoreCase("Desktop")) alias="renviMex Pro " + d.ip;
                        else
                            alias=d.type + " " + d.ip;
                        list.add(new DeviceItem(alias, false));
                    }
                }
            }
        }catch (Exception e){
            // A failure while building is logged, and the entries collected so far are still
            // shown.
            data.printStackTrace(e);
        }
        
        
        // The array becomes both the dialog's list and the JList model.
        DeviceItem []  list2=new DeviceItem[list.size()];
        for (int i=0; i<list.size();i++){
            list2[i]=list.get(i);
        }
        
        // The old visible rectangle is saved so that the new list scrolls back to the same place.
        // The listener is removed so the old JList no longer reacts to clicks.
        Rectangle b=null;
        if(jListDevice!=null){
            b=jListDevice.getVisibleRect();
            jListDevice.removeMouseListener(ml);
            // Ticks are carried over from the previous entries by exact alias match. With
            // duplicate aliases, the first old entry decides.
            if (this.list!=null){                
                for (DeviceItem d:list2){
                    for (DeviceItem dloc:this.list){
                        if (d.alias.equals(dloc.alias)){
                            d.setChecked(dloc.checked);
                            break;
                        }
                    }
                }
            }
        }
        this.list=list2;
        // A new JList is created on every refresh rather than a model update, which is why the
        // renderer and the mouse listener are attached again here.
        jListDevice=new javax.swing.JList(this.list);
        jListDevice.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        FontMetrics fm=jListDevice.getFontMetrics(jListDevice.getFont());
        // The fixed cell width is 1.2 times the width of a sample label text. It stays the same
        // across rebuilds, so the list does not change width as entries come and go.
        int len=fm.stringWidth("OnLine: renviMex Home 192.168.130.255");
        jListDevice.setFixedCellWidth( (int)(1.2 * len));
        // The new JList replaces the old one in the scroll pane before the renderer and the
        // listener are attached.
        jScrollPaneDevice.setViewportView(jListDevice);
        jListDevice.setCellRenderer(new CheckListRendererItem());
        jListDevice.addMouseListener(ml);        
        jListDevice.scrollRectToVisible(b);
        
        // When the remembered project is a different one, both options reset to true. If no
        // project was remembered yet, equals throws, the exception is ignored, and the remembered
        // values stay.
        try{
            if ( (ptc.dlgDownloadProject.equals(context.project)==false))  {
                ptc.dlgDownloadEmbeddedFonts=true;
                ptc.dlgDownloadCheckProject=true;
            }
        }catch (Exception e){
        }        
        // The checkboxes always show the values held in ptc, so a click on them and a rebuild
        // agree.
        jCheckBoxEmbeddedFonts.setSelected(ptc.dlgDownloadEmbeddedFonts);
        jCheckBoxCheck.setSelected(ptc.dlgDownloadCheckProject);
        try{
            // For the same project, the remembered aliases tick matching entries. This step only
            // adds ticks and never clears one carried over above.
            if (this.list!=null && (ptc.dlgDownloadProject.equals(context.project))){
                for (DeviceItem d:this.list) {
                    if (ptc.dlgDownloadChecked.contains(d.alias)){
                        d.setChecked(true);
                    }
                }
            }
        }catch (Exception ex){}        
        
        // False means there is no device at all to download to.
        return (this.list.length>0);
        }
    }//refreshDeviceList
    
    
    /**
     * Listener handed to the discovery helper in the constructor. Being a field initialiser, it
     * already exists when the constructor body creates the helper.
     */
    private final BonjourEventListener bonjourListener=new DownloadNewDialogClosure3(this);
    
    /**
     * Stops everything and closes the dialog without blocking the caller. It signals the builders
     * and the checker, aborts any FTP transfer, and stops DownloadThread by clearing running and
     * interrupting it. A background thread then shuts down discovery and the timer, waits for the
     * workers, deletes the built visu directories and disposes the dialog.
     */
    final void stopAndClose(){
        if (download!=null) download.setRun();
        if (downloadMobile!=null) downloadMobile.setRun();
        if (check!=null) check.setInterrupt();
        
        try{
            // With no current connection this call throws, and the exception is ignored. The field
            // is then cleared either way.
            client.abortCurrentDataTransfer(true);
        }catch (Exception ex){}
        client=null;
        
        // Clearing running makes DownloadThread skip remaining devices, treat uploads as failed
        // and skip the final message box.
        if (DownloadTh!=null && DownloadTh.isAlive()){
            DownloadTh.running = false;
            try{
                DownloadTh.interrupt();
            }catch (Exception e){}
        }
        
        (new Thread(){
            @Override
            public void run(){
                
                // Discovery is closed and cleared first, so no further listener events trigger
                // list rebuilds while the dialog is closing.
                try {
                    if (bonjour!=null)  {
                        bonjour.closeBonjour();
                        bonjour=null;
                    }
                    if (timer!=null) {
                        timer.stop();
                        timer=null;
                    }

                    if (download!=null || downloadMobile!=null || check!=null){
                        // Polls every 10 ms for at most 500 rounds, about 5 s, until no builder or
                        // checker reports isRun. After that, cleanup goes ahead even if one is
                        // still running.
                        int count=500;
                        while (--count>=0){
                            if ( (download!=null && download.isRun()) || (downloadMobile!=null && downloadMobile.isRun()) || (check!=null && (check.isRun())) )
                                try {
                                    Thread.sleep(10L);
                                } catch (Exception ex) {}
                            else break;
                        }

                        // Built output of each builder is removed before the reference is cleared.
                        if (download!=null){
                            download.deleteVisuDir();
                            download=null;
                        }
                        
                        if (downloadMobile!=null){
                            downloadMobile.deleteVisuDir();
                            downloadMobile=null;
                        }
                        
                        if (check!=null){
                            check=null;
                        }
                    }
                } catch (Exception ex) {
                    
                }
                
                // Dispose happens on this background thread after cleanup, whether or not the
                // waiting ended normally.
                DownloadNewDialog.this.dispose();
            }
        }).start();                
    }
    
    /**
     * Shows the save status, saves the project's SVG content through Utility, then clears the
     * status.
     */
    static void access$400(DownloadNewDialog dialog) {
        dialog.jLabelStatus.setText(ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("SAVE-ALL-FILES"));
        dialog.utility.saveSvg(dialog.context.project);
        dialog.jLabelStatus.setText("");
    }

    /**
     * Runs the connection check for the given view. On any error it shows the text with a request
     * to correct it, then stops and closes the dialog. With no error, nothing is shown.
     */
    static void access$800(DownloadNewDialog dialog, String view) {
        String error=dialog.checkConnections(view);
        if (error.isEmpty()==false){
            String message=error+ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("BEFORE-DOWNLOAD-PLEASE-CORRECT-ALL");
            String title=ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("DOWNLOAD-ERROR");
            JOptionPane.showMessageDialog(dialog.jrp, message, title, JOptionPane.INFORMATION_MESSAGE, new ImageIcon(dialog.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
            dialog.stopAndClose();
        }
    }

    /**
     * Removing before adding keeps exactly one copy of the listener on the list; removing a
     * listener that is not registered does nothing in AWT.
     */
    private void formWindowActivated(WindowEvent evt) {
        jListDevice.removeMouseListener(ml);
        jListDevice.addMouseListener(ml);
    }

    /**
     * Clicks are ignored while the dialog is inactive.
     */
    private void formWindowDeactivated(WindowEvent evt) {
        jListDevice.removeMouseListener(ml);
    }

    /**
     * Sizes the window to its layout's preferred size on first display.
     */
    private void formWindowOpened(WindowEvent evt) {
        setSize(getPreferredSize());
    }

    private void jButtonCloseActionPerformed(ActionEvent evt) {
        stopAndClose();
    }

    /**
     * Starts a new download worker only if at least one entry is ticked; otherwise it shows an
     * error. The worker disables this button while it runs, so normally only one worker is active
     * at a time.
     */
    private void jButtonDownloadActionPerformed(ActionEvent evt) {
        boolean anyChecked=false;
        for (DeviceItem di:list){
            if (di.checked){
                anyChecked=true;
                break;
            }
        }
        // The search stops at the first ticked entry.
        if (anyChecked){
            DownloadTh=new DownloadThread();
            DownloadTh.start();
            return;
        }
        JOptionPane.showMessageDialog(jrp, ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("NOT-SELECTED-ANY-DEVICE-PLEASE-SELECT-AT-LEAST-ONE-DESTINATION-DEVICE"), ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("DOWNLOAD-ERROR"), JOptionPane.INFORMATION_MESSAGE, new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
    }

    /**
     * Stores the option in ptc, so a later dialog for the same project shows it again.
     */
    private void jCheckBoxCheckActionPerformed(ActionEvent evt) {
        ptc.dlgDownloadCheckProject=jCheckBoxCheck.isSelected();
    }

    private void jButtonCheckActionPerformed(ActionEvent evt) {
        // The settings dialog is modal and centred on the project window when that window is
        // found. When the feature flag is off, an information message is shown instead.
        if (ProjectData.CheckProjectEnable){
            CheckProjectSettingDialog dlg=new CheckProjectSettingDialog(WindowManager.getDefault().getMainWindow(), true, context.project, true, false);
            TopComponent tc=WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (tc!=null){
                dlg.setLocationRelativeTo(tc.getRootPane());
            }
            dlg.setVisible(true);
            return;
        }
        JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("UNAVAILABLE-FUNCTION-NEXT-RELEASE"), ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("UNAVAILABLE-FUNCTION"), JOptionPane.INFORMATION_MESSAGE, new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")));
    }

    private void jButtonCloseTopActionPerformed(ActionEvent evt) {
        stopAndClose();
    }

    private void jCheckBoxEmbeddedFontsActionPerformed(ActionEvent evt) {
        ptc.dlgDownloadEmbeddedFonts=jCheckBoxEmbeddedFonts.isSelected();
    }
    
    /**
     * Single checkbox reused to paint every cell. The tick comes from DeviceItem.isChecked, and
     * the background is the online colour or the dialog's normal background. Selection
     * highlighting is not drawn.
     */
    class CheckListRendererItem extends JCheckBox implements ListCellRenderer {

        private CheckListRendererItem() {}

        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {
            // A disabled list, during download, paints every entry greyed.
            setEnabled(list.isEnabled());
            setSelected(((DeviceItem) value).isChecked() );
            setFont(list.getFont());
            setBackground(((DeviceItem) value).getBackgroundColor());
            setForeground(list.getForeground());
            setOpaque(true);
            setText(value.toString());
            return this;
        }
    }

    /**
     * One row of the device list: the label text used as the match key everywhere, whether it was
     * seen online, and the user's tick.
     */
    final class  DeviceItem {
        private String alias=null;
        /**
         * Always created from a boolean value in this dialog, so the unboxing in
         * getBackgroundColor has a value to read.
         */
        private final Boolean online;
        private boolean checked=false;
        /**
         * Reference to the dialog, used to read colorBk for offline rows.
         */
        private DownloadNewDialog owner=DownloadNewDialog.this;

        public DeviceItem( String alias, Boolean online) {
            this.alias = alias;
            this.online=online;
        }

        public final boolean isChecked() {
            return checked;
        }

        public final void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * Online rows use the shared discovery colour from ProjectData.
         */
        public final Color getBackgroundColor(){
            if (online) return ProjectData.colorBonjourOnline;
            else
                return owner.colorBk;
        }

        @Override
        public final String toString() {
            return alias;
        }
    }//deviceItem
    
    /**
     * Runs one download pass. It optionally waits for the project check and offers to download
     * anyway, repair or cancel. It resolves ticked entries to devices, refuses when a user has no
     * password on box-type targets, waits for the builders, makes fonts and zips, and then handles
     * each device. At the end it shows one summary and re-enables the controls.
     */
    final class DownloadThread extends Thread{
        /**
         * Set at the start of run and cleared by stopAndClose. Each loop and the final summary
         * check it.
         */
        public boolean running=false;
        
        @Override
        public final void run(){
            // Disables the list first so ticks cannot change while the entries are read.
            running=true;
            jListDevice.setEnabled(false);
            
            try {
                jButtonDownload.setEnabled(false);
                jCheckBoxEmbeddedFonts.setEnabled(false);
                jCheckBoxCheck.setEnabled(false);
                jButtonCheck.setEnabled(false);
                jProgressBarDownload.setVisible(true);
                jProgressBarDownload.setIndeterminate(true);
                
                try {
                    jProgressBarDownload.setIndeterminate(true);
                    
                    // The check result is used only when the option is ticked and a checker
                    // exists; otherwise the download goes straight on.
                    if (jCheckBoxCheck.isSelected()==true){
                        if (check!=null){
                            JLabel infoLab=jLabelStatus;
                            infoLab.setText(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("CHECKING-PROJECT"));
                            // 6000 rounds of 10 ms give about 60 s. After that the results are
                            // read even if the check is still running.
                            int count=6000;
                            while (--count>=0){
                                if (check.isRun())
                                    try {
                                        Thread.sleep(10L);
                                    } catch (Exception ex) {}
                                else break;
                            }
                            // Only results for enabled checks are counted. ent.all is the total
                            // that decides whether to ask the user.
                            Map mapResult=check.getResultByEnable();
                            CheckProject.errorNoStruct ent=CheckProject.getErrorNo(mapResult);
                            // Offers Download, Repair and Cancel with Repair preselected.
                            if (ent.all >0){
                                Object [] options={   java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("DownloadNewDialog.jButtonDownload.text"),
                                java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("REPAIR-PROJECT"),
                                java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("CancelDownload") };
                                int result=JOptionPane.showOptionDialog(
                                    jrp,
                                    String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("PROJECT-HAS-ERRORS"), ent.errors, ent.warnings ),
                                    java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("CHECKING-WARNING"),
                                    JOptionPane.YES_NO_CANCEL_OPTION,
                                    JOptionPane.QUESTION_MESSAGE,
                                    null, options, options[1]
                                );
                                // Index 2 (Cancel) closes the dialog. Index 1 opens the check
                                // results and closes the dialog. Index 0 or a closed box (-1)
                                // falls to default and the download goes on.
                                switch(result){
                                    case 2:
                                        DownloadNewDialog.this.dispose();
                                        return;
                                    case 1: //repair project
                                        // The check view is opened later on the event thread,
                                        // after this worker has disposed the dialog.
                                        SwingUtilities.invokeLater(new  Runnable() {
                private DownloadThread thread = DownloadThread.this;
                private Map resultMap=mapResult;

                        @Override
                        public final void run() {
                            // The runnable reaches the dialog's project through the captured
                            // thread's outerDialog.
                            CheckProject.showCheckProjectTopComponent(thread.outerDialog().context.project, resultMap);
                        }
                    });
                                        DownloadNewDialog.this.dispose();
                                        return;
                                        
                                    default: //download project;
                                }
                            }
                        }
                    }
                    
                    jLabelStatus.setText("");
                    // Builders get the status label so that they can report their own progress.
                    if (download!=null) download.setInfoLabel(jLabelStatus);
                    if (downloadMobile!=null) downloadMobile.setInfoLabel(jLabelStatus);
                    // Position in list. Below data.devices.size() it selects the configured device
                    // at the same index, because refreshDeviceList added configured devices first
                    // and in order.
                    int i=0;
                    List<ProjectData.device> devices=new ArrayList<ProjectData.device>();
                    boolean checkUserID=false;

                   for (DeviceItem di: list){
                        if (running==false) break;
                        
                        if (di.checked){  
                            // An entry that resolves to no device is skipped silently and never
                            // appears in the summary.
                            ProjectData.device d=null;
                            // Entries past the configured devices are "OnLine: ..." entries. Their
                            // IP is the last space-separated word, matched exactly against the
                            // current discovery list.
                            if (i<data.devices.size()){
                                d=data.devices.get(i);
                            }else{
                                String [] ad=di.alias.split( " ");
                                if (ad.length>1 && (bonjour!=null)){
                                    synchronized (bonjour.zamekJmdns){
                                        List<ProjectData.device> listBonjourDev=bonjour.getDevicesBonjour();
                                        for (ProjectData.device dev:listBonjourDev){
                                            if (dev.ip.equals(ad[ad.length-1])){
                                                d=dev;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            if (d!=null){
                                devices.add(d);
                                // Box and logger targets require the user password check before
                                // anything is sent.
                                if (d.type.equalsIgnoreCase("renviMex Box") || d.type.equalsIgnoreCase("myLOGGER")) checkUserID=true;
                            }
                            
                        }                        
                        i++;
                    }
                    
                   String errorString="";

                   //before copy check  users,  activation devices 
                    if (checkUserID){
                        jLabelStatus.setText(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("CHECKING-USERS"));                        
                        // findUserName returns a name only for a user with a blank password.
                        String userOk=findUserName();
                        // A user without a password stops the whole download. This thread then
                        // returns without contacting any device.
                        if (userOk.isEmpty()==false){
                            JOptionPane.showMessageDialog(jrp, String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("USER-HAS-BAD-PASSWORD"), userOk), java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("DOWNLOAD-ERROR"), JOptionPane.INFORMATION_MESSAGE, new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                            errorString+=java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("BAD-PROJECT-USER");
                            stopAndClose();
                            return;
                        }
                        
                    }
                    
                    // Waits up to about 60 s, in 10 ms steps, for both builders to finish.
                    int timeoutCount=6000;
                    while ( ((download!=null && download.isRun()==true) || (downloadMobile!=null && downloadMobile.isRun()==true)) && (--timeoutCount>=0)){
                        try {
                            Thread.sleep(10L);
                        } catch (Exception ex){}
                    }
                    
                    String badServer="";
                    // Fonts, zips and transfers happen only when neither builder is still running.
                    // Otherwise every resolved device is reported as failed.
                    if ( (download==null || download.isRun()==false)  && (downloadMobile==null || downloadMobile.isRun()==false)){
     
                        //kresli fonty diakritika a porovnava roz fonty
                        jLabelStatus.setText(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("MAKE-FONTS"));
                        // The second argument is true when embedded fonts are off. Fonts are
                        // copied into each builder only when the option is on, before its zip is
                        // made.
                        DownloadUtility du=new DownloadUtility();
                        du.makeProjectFonts(context.project, !jCheckBoxEmbeddedFonts.isSelected(), download, downloadMobile);
                        jLabelStatus.setText(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("MAKE-ZIP"));
                        
                        // Each builder zips its project only after its fonts were copied.
                        if (download!=null){
                            if (jCheckBoxEmbeddedFonts.isSelected()) download.copyFonts();
                            download.project2Zip();
                        }

                        if (downloadMobile!=null){
                            if (jCheckBoxEmbeddedFonts.isSelected()) downloadMobile.copyFonts();
                            downloadMobile.project2Zip();
                        }
                        jLabelStatus.setText("");
                        // The IDs are marked as sent once per pass, right before the first
                        // compatible device is handled, even if that device's upload later fails.
                        boolean isSendIDS=false;
                        for (ProjectData.device dev: devices){
                            try{
                                String device=dev.alias;
                                // The display name is built the same way as in refreshDeviceList,
                                // except that "renviMex Pro" is written with an explicit space
                                // join.
                                if (device==null || device.isEmpty()){
                                    if (dev.type.equalsIgnoreCase("Desktop")) device="renviMex Pro" + " " + dev.ip;
                                    else
                                        device=dev.type + " " + dev.ip;
                                }                            

                                jLabelStatus.setText(String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("CHECKING-SELECTED-DEVICE-S"), device));
                                // A null or unconnected client sends the device to the unavailable
                                // message.
                                client=utility.connectDevice(dev,  false);
                                if (client!=null && client.isConnected()){
                                    String deviceName="";
                                    // Box and logger targets are identified from their system
                                    // data: the serial must match the configured serNo or one
                                    // fixed literal, and the part number prefix decides the kind.
                                    // If the map is empty, the generic type query is used instead.
                                    if (dev.type.equalsIgnoreCase("renviMex Box") || dev.type.equalsIgnoreCase("myLOGGER")){
                                        Map mapi=utility.getSystemDB(dev,  client);
                                        if (mapi.isEmpty()==false){
                                            String snFile=(String) mapi.get("sn");
                                            // A null serial, or one that matches neither value,
                                            // gives "Bad serNo".
                                            if ((snFile!=null) && (dev.serNo.equals(snFile) || ("A15703F5X394".equals(snFile)) )) {
                                                String pnFile=(String) mapi.get("pn");
                                                if (pnFile==null) pnFile=(String) mapi.get("PN");
                                                // pn is read under the key "pn", then "PN". Prefixes
                                                // BOX and BEX map to "Logger", PNL to "Panel", and
                                                // anything else to "Bad device type".
                                                if (pnFile.startsWith("BOX")) deviceName= "Logger";
                                                else
                                                    if (pnFile.startsWith("BEX")){ deviceName= "Logger"; }
                                                else if (pnFile.startsWith("PNL")) deviceName= "Panel";
                                                else deviceName="Bad device type";
                                            }else{
                                                deviceName="Bad serNo";
                                            }
                                        }
                                    }
                                    // Other device types, and boxes with no system data, are
                                    // identified by Utility.getDeviceType.
                                    if (deviceName.isEmpty()) deviceName=utility.getDeviceType(dev, client, false);

                                    // Only these identified kinds, compared without case, get the
                                    // project. Every other result becomes an entry in errorString.
                                    if (deviceName.equalsIgnoreCase("Logger")  || deviceName.equalsIgnoreCase("android")
                                         || deviceName.equalsIgnoreCase("renviMex Pro") || deviceName.equalsIgnoreCase("Desktop") || deviceName.equalsIgnoreCase("android7") 
                                         || deviceName.equalsIgnoreCase("RaspberryPI") 
                                         || deviceName.equalsIgnoreCase("Panel") || deviceName.equalsIgnoreCase("Apple")){
                                        // markIdsSent runs here, before the first compatible
                                        // device is handled.
                                        if (isSendIDS==false){ isSendIDS=true; markIdsSent();}
                                        String error="";
                                        
                                        RenvimexJS.MakeVisuRet mr=makeVisu(dev, device);
                                        if (mr.ok==false){
                                            if (mr.errorString.isEmpty()){
                                                error+=device+"\n";
                                            }else{
                                                error+=device+" (" + mr.errorString + ")\n";
                                            }
                                        }
                                        if (error.length()>0) badServer+=error;
                                    }else
                                    if (deviceName.equalsIgnoreCase("Bad serNo"))  {
                                        // Serial mismatch is reported per device, and the loop
                                        // goes on with the next one.
                                        errorString+= String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("BAD-DEVICE'S-SERIAL-NUMBER-FOR-S"), device);
                                       
                                    }else
                                        if (deviceName.equalsIgnoreCase("Bad device type")){
                                        errorString+=String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("BAD-DEVICE'S-TYPE-FOR-S"), device);
                                    }
                                    else if ( deviceName.equalsIgnoreCase("Locked") || deviceName.equalsIgnoreCase("Apple Locked") ){
                                        // A locked project on the device is reported without any
                                        // transfer being tried.
                                        errorString+=String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("PROJECT-IN-DEVICE-S-IS-LOCKED"), device);
                                    }else{
                                        // An empty kind means the device did not report itself. A
                                        // non-empty unknown kind is reported with its name.
                                        if (deviceName.isEmpty()){
                                            errorString+=String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("UNAVAILABLE-DEVICE-S"), device);
                                        }else{
                                            errorString+=String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("INCOMPATIBLE-DEVICE-S-(S-TYPE)-WITH-RENVIMEX-EDITOR"), device, deviceName);
                                        }
                                    }
                                }else{
                                    // Failed connection: the device is listed as unavailable.
                                    errorString+=String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("UNAVAILABLE-DEVICE-S"), device);
                                }
                            }catch (Exception e){
                                data.printStackTrace(e);
                                // Any exception while handling one device counts as a transfer
                                // failure for it, and the loop continues.
                                badServer+=deviceLabel(dev)+"\n";
                            }
                        }
                        
                        
                    }else{
                        // A builder was still running after the wait, so no device was attempted
                        // and every one is listed as failed.
                        for (ProjectData.device dev: devices){
                            badServer+=deviceLabel(dev)+"\n";
                        }
                    }

                    
                    // Summary step: the progress bar stops before the result box is shown.
                    jLabelStatus.setText(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SHOWING-RESULT"));
                    jProgressBarDownload.setIndeterminate(false);
                    // After a stop through stopAndClose, no summary is shown.
                    if (running) {
                        if (errorString.isEmpty() && badServer.isEmpty()){
                            JOptionPane.showMessageDialog(jrp, java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("DOWNLOAD-ENDED-SUCCESSFULLY"), java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("DOWNLOAD-SUCCESSFULL"), JOptionPane.INFORMATION_MESSAGE, new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/ok100.png")));
                            stopAndClose();
                        }   else{
                                String error=java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("DOWNLOAD-ENDED-WITH-ERROR");
                                if (errorString.isEmpty()==false) error+= String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOT-CONNECTED-DEVICE-S-PLEASE-CHECK-IP-AND-PORT-SETTING"), errorString);
                                if (badServer.isEmpty()==false ) error+= String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("TRANSFER-ERROR-TO-DEVICE-S"), badServer);
                                JOptionPane.showMessageDialog(jrp,  error, java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("DOWNLOAD-ERROR"), JOptionPane.INFORMATION_MESSAGE, new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                        }
                    }        
                    jLabelStatus.setText("");
                }catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                
                // Controls are re-enabled after the summary, whether the pass succeeded or failed.
                jButtonDownload.setEnabled(true);
                jCheckBoxEmbeddedFonts.setEnabled(true);
                jCheckBoxCheck.setEnabled(true);
                jButtonCheck.setEnabled(true);
                
                jProgressBarDownload.setIndeterminate(false);
            
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
 
            // Runs even after an exception in the block above, so the list is always usable again.
            jListDevice.setEnabled(true);
            jLabelStatus.setText("");
            
        }        
        
        /**
         * Prepares and sends the project to one device. It reads the licence map, decides mobile
         * or non-mobile output, counts trqs, checks the device version against the editor and the
         * supported version, applies the licence limit on the trq count, then checks the project
         * ID. It uploads only when all checks pass; ok false with an errorString explains a
         * refusal.
         */
        private  RenvimexJS.MakeVisuRet  makeVisu(ProjectData.device dev, final String alias){
            RenvimexJS.MakeVisuRet mkvr=new RenvimexJS.MakeVisuRet();
            
            boolean versionOK=true;
            Map<String,String> items= new HashMap<String,String>();
            // Licence map from the device. "V" holds the device version and "VERZE" the licence
            // level.
            Map<String,String> mapi=utility.getLicFile(dev, client);
            String version=(String) mapi.get("V");
            if (version!=null) items.put("version",version);
            // Without "VERZE" the limit is 5, so a non-box device may then take at most 5 counted
            // trqs.
            if (mapi.containsKey("VERZE")==false) mapi.put("VERZE", "5");
            // Mobile output is used for a type flagged mobile in typeDeviceArray, but only if a
            // mobile builder exists; otherwise non-mobile output is used.
            boolean mobile=false;
            for (ProjectData.TypeDevice td:ProjectData.typeDeviceArray){
                if (td.name.equalsIgnoreCase(dev.type)){
                    mobile=td.mobile;
                    break;
                }
            }
            if (mobile==true && downloadMobile==null) mobile=false;
            
            // If counting fails, for example with no builder, the count stays 0 and passes any
            // numeric limit.
            long trqsCount=0;
            try{
                if (mobile) trqsCount=countTrqs(downloadMobile.getTrqList());//count trq
                else
                    trqsCount=countTrqs(download.getTrqList());
            }catch (Exception ex){
            }
            
            
            long maxCount=0;
            mkvr.ok=false;
            if (mapi!=null){
                
                if (version!=null){
                    // With the main-version test on, the part before the first dot must equal the
                    // major part of the installed editor module's specification version. On a
                    // mismatch a message is shown, versionOK becomes false and nothing is
                    // uploaded.
                    if (ProjectData.TestMainVersion){
                        // The device version must contain a dot for this substring to work; any
                        // exception is logged and the test is skipped.
                        String verOk= version.substring(0, version.indexOf("."));
                        try{
                            for (UpdateUnit u:UpdateManager.getDefault().getUpdateUnits()){
                                UpdateElement installed=u.getInstalled();
                                if (installed!=null) if (installed.getCodeName().equalsIgnoreCase("org.renvimex.myscadaproject") ){
                                    String versionEditor=installed.getSpecificationVersion();
                                    String typeEditor=versionEditor.substring(0, versionEditor.indexOf("."));

                                    if (typeEditor.equals(verOk)==false){
                                        versionOK=false;
                                        JOptionPane.showMessageDialog(jrp, String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("DEVICE-VERSION-NOT-EDITOR-VERSION"), typeEditor, alias, verOk), java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("VERSION-ERROR"), JOptionPane.INFORMATION_MESSAGE, new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                                    }
                                    break;
                                }
                            }
                        }catch (Exception e){
                            data.printStackTrace(e);
                        }
                    }
                    
                    if (versionOK){
                        // DownloadToBoxFromVersion packs major*1000000 + minor*1000 + patch.
                        // Example: 5002003 gives v1=5, r1=2003, v2=2, v3=3, so the text is
                        // "5.2.3".
                        Long v1=ProjectData.DownloadToBoxFromVersion/1000000;
                        String sv1=v1.toString();
                        Long r1=ProjectData.DownloadToBoxFromVersion-v1*1000000;
                        Long v2=r1/1000;
                        sv1+="."+v2.toString();
                        Long v3=r1-v2*1000;            
                        sv1+="."+v3.toString();
                        
                        long vl1=0;
                        // The device version is packed the same way. Parts that do not parse
                        // default to 5, 0 and 1. A version without exactly three parts leaves vl1
                        // at 0, which is always lower.
                        String [] sTestVer=version.split("\\.");
                        if ( (sTestVer!=null) && (sTestVer.length==3)){
                            int m=5;
                            try{
                                m=Integer.parseInt(sTestVer[0]);
                            }catch (Exception e){}
                            int m1=0;
                            try{
                                m1=Integer.parseInt(sTestVer[1]);
                            }catch (Exception e){}
                            int m2=1;
                            try{
                                m2=Integer.parseInt(sTestVer[2]);
                            }catch (Exception e){}
                            // Example: "5.1.9" gives 5001009, which is below 5002003, so the
                            // low-version question is asked.
                            vl1=m*1000000 + m1*1000 + m2;
                        }

                        // A lower or higher device version asks whether to continue. Answering No
                        // returns at once with a version error text, before the project ID check.
                        if (vl1<ProjectData.DownloadToBoxFromVersion){
                            int result=JOptionPane.showConfirmDialog(
                                jrp,
                                String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("DEVICE-VERSION-LOW-EDITOR-VERSION"), sv1, alias, version),
                                java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("VERSION-WARNING"),
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/faq100.png")) 
                            );
                            if (result!=JOptionPane.YES_OPTION) {
                                mkvr.errorString=String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("DEVICE-VERSION-BAD"), version);
                                return mkvr;
                            }
                        }else{
                            // Equal versions skip both questions.
                            if (vl1>ProjectData.DownloadToBoxFromVersion){
                                int result=JOptionPane.showConfirmDialog(
                                    jrp,
                                    String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("DEVICE-VERSION-HIGH-EDITOR-VERSION"), alias, version, sv1),
                                    java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("VERSION-WARNING"),
                                    JOptionPane.YES_NO_OPTION,
                                    JOptionPane.QUESTION_MESSAGE,
                                    new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/faq100.png")) 
                                );
                                if (result!=JOptionPane.YES_OPTION) {
                                    mkvr.errorString=String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("DESIGNER-VERSION-BAD"), sv1);
                                    return mkvr;
                                }
                            }
                        }
                        
                    }
                    
                }
                
                // Licence gate: box and logger types, and a licence without a level, always pass.
                // Levels "0" and "1" pass. Any other level is a limit on the counted trqs.
                if (versionOK){
                    boolean isBox=false;
                    if (dev.type.equals("renviMex Box") || dev.type.equals("myLOGGER")){
                        isBox=true;
                    }

                    // Always present here, because the code above puts "5" when the key is absent.
                    String type=mapi.get("VERZE"); 
                
                    // isBox uses case-sensitive type equality, unlike the case-insensitive checks
                    // elsewhere.
                    if (isBox || type==null){
                        mkvr.ok=true;
                    }else{
                        try{
                            maxCount=Long.parseLong(type);
                        }catch (Exception ex){}                     

                        // Example: level "50" with 42 trqs passes, and with 60 it fails. A
                        // non-numeric level leaves maxCount at 0, so only a count of 0 passes.
                        switch(type){
                            case "0":
                                mkvr.ok=true;
                            break;
                            case "1":
                                mkvr.ok=true;
                            break;
                            default:
                                // A failed limit leaves ok false. The max-link message below is
                                // shown only when maxCount is above 1.
                                if (trqsCount<=maxCount) {
                                    mkvr.ok=true;
                                }
                        }
                    }
                }
        
            }else{             
                mkvr.ok=true;
            }
            
            
           
            // The project ID check runs even when ok is already false. A non-empty result
            // overrides and ends here without uploading.
            mkvr.errorString=new DownloadCheck().checkProjectID(context.project, dev, client, jrp);
            if (mkvr.errorString.isEmpty()==false){
                mkvr.ok=false;
                return mkvr;
            }
            
            // Upload happens only when every earlier gate passed, using the mobile or non-mobile
            // output chosen above.
            if (mkvr.ok){
                mkvr.ok=uploadProject(dev, alias, mobile);
            }else
                if (maxCount>1){
		JOptionPane.showMessageDialog(jrp, String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("DOWNLOAD-ERROR-MAX-LINK"), trqsCount, alias, maxCount), java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("DOWNLOAD-ERROR"), JOptionPane.INFORMATION_MESSAGE, new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
            }	
            
            return  mkvr;
        }
        
        /**
         * Sends project.zip, then project.downloaded, then datalogs.json from the chosen output
         * directory, reconnecting before the first and second uploads. Returns true only when both
         * required uploads succeed and the worker is still running. Without a connected client it
         * returns false without trying.
         */
        private  boolean uploadProject(ProjectData.device dev,  final String alias, boolean mobile){
            boolean fOk=false;
            String baseDir="";
            // Mobile output and non-mobile output live in separate zip directories.
            if (mobile) baseDir=data.getVisuzipmobileDir()+File.separatorChar;
            else baseDir=data.getVisuzipDir()+File.separatorChar;

            // Requires the connection opened by the caller; it is closed and opened again before
            // the upload starts.
            if (client!=null && client.isConnected()){
                client.disconnect();
                // If this reconnect fails, client is null, and the calls below throw. The
                // exceptions are logged and the result stays false.
                client=utility.connectDevice(dev,  false); //reconnect, for zal if overwrite
                try{
                    jLabelStatus.setText(String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("CONNECTING-TO-DEVICE-S"), alias));

                    //send project files
                    try {
                        // iPoradi counts steps started and iCount steps finished. Trace: zip
                        // succeeds (1, 2), marker succeeds (2, 3), json sent (3, 3), so the counts
                        // are equal and the result is true. A failed zip leaves (0, 1), and a
                        // failed marker leaves (1, 2), both false.
                        final int []iCount={0};
                        final int []iPoradi={0};

                        jLabelStatus.setText(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("COPY-NEW-PROJECT"));
                        
                        try{
                            // Removes an older zip first. A missing file or refusal is ignored.
                            client.deleteFile("project.zip");
                        }catch (Exception ex){}
                        
                        try {   
                            iPoradi[0]++;
                            String name="";

                            name=baseDir+"project.zip";                                
                             // Only a successful zip upload leads to the marker upload.
                             if (utility.upload(client,  name, true)){
                                iCount[0]++;
                                iPoradi[0]++;

                                name="";
                                name=java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("COPY-NEW-FILE")+"\"downloaded\"" ;
                                jLabelStatus.setText(name);

                                // The connection is opened again before the marker upload.
                                client.disconnect();
                                client=utility.connectDevice(dev,  false);
                                
                                // The marker file follows only a successful zip and counts toward
                                // success.
                                if (utility.upload(client,  baseDir+"project.downloaded", true)){
                                    iCount[0]++;
                                    iPoradi[0]++;

                                    name="";
                                    name=java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("COPY-NEW-FILE")+"\"json\"" ;
                                    jLabelStatus.setText(name);
                                    // The datalog upload result is not checked; iCount rises
                                    // regardless, so this file cannot turn a pass into a failure.
                                    utility.upload(client,  baseDir+"datalogs.json", true);
                                    iCount[0]++;
                                }
                            }
                        }catch (Exception ex ) {   data.printStackTrace(ex);}

                        // A stop through stopAndClose during the upload means failure, even if
                        // every file arrived.
                        if (running){
                            if (iPoradi[0]==iCount[0] ) fOk=true;                                
                        }

                    } catch (Exception ex ) {   
                        data.printStackTrace(ex);
                    }

                    // Returns failure at once if a stop was requested while uploading.
                    if (running==false) return false;

                }catch (Exception exa){
                    data.printStackTrace(exa);
                }
            }
            return fOk;
        }
        
        /**
         * Summary label for a device: its alias if set, otherwise type and IP, with Desktop
         * devices shown under the fixed Desktop label text.
         */
        private String deviceLabel(ProjectData.device dev){
            if (dev.alias!=null && dev.alias.isEmpty()==false) return dev.alias;
            if (dev.type.equalsIgnoreCase("Desktop")) return "renviMex Pro" + " " + dev.ip;
            return dev.type + " " + dev.ip;
        }
        
        /**
         * Marks the IDs of users, CAS alarms and every datalog as sent, and writes each set back
         * to the project.
         */
        private void markIdsSent(){
            context.project.getData().users.mapID.setSent();
            context.project.getData().writeUsersID();
            context.project.getData().alarmyCAS.mapID.setSent();
            context.project.getData().writeCASAlarmsID();
            for(ProjectData.datalog alarm : context.project.getData().datalogs.datalogs){
                alarm.mapID.setSent();
            }
            context.project.getData().writeDatalogsID();                        
        
        }
        
        /**
         * Gives the invokeLater runnable a way to reach the dialog through the captured thread.
         */
        private DownloadNewDialog outerDialog(){
            return DownloadNewDialog.this;
        }
    }//downloadThread
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonDownload;
    private javax.swing.JCheckBox jCheckBoxCheck;
    private javax.swing.JCheckBox jCheckBoxEmbeddedFonts;
    private javax.swing.JLabel jLabelAlias;
    private javax.swing.JLabel jLabelPath;
    /**
     * Status line shared by the dialog, its worker, the builders and the static helpers; it is
     * cleared after each phase.
     */
    javax.swing.JLabel jLabelStatus;
    private javax.swing.JLabel jLabelType;
    private javax.swing.JList jListDevice;
    private javax.swing.JProgressBar jProgressBarDownload;
    /**
     * Project progress bars, visible to the package but hidden by the constructor.
     */
    javax.swing.JProgressBar jProgressBarPrj;
    javax.swing.JProgressBar jProgressBarPrjMobile;
    private javax.swing.JScrollPane jScrollPaneDevice;
    private javax.swing.JLabel jLabelTop;
    private javax.swing.JButton jButtonCheck;
    private javax.swing.JButton jButtonCloseTop;
    private javax.swing.JLabel jLabel1;
    // End of variables declaration//GEN-END:variables
}//class
