/*
 * Pushes the SVG screen open in the editor to a chosen live-view device over FTP, and lets the
 * user pick that device from a popup. A short click on the icon area (x ≤ 16) starts a
 * LiveViewThread. A press held there for 500 ms, or a release to the right of the icon, opens the
 * device popup, and the popup stores the choice as the project's live-view device. LiveViewThread
 * saves the document, makes sure a device is chosen, connects through connectDevice (which runs
 * FtpConnectThread under a time limit), sorts the device by type, then calls uploadLiveView or
 * uploadLiveViewFiles. The shared send flag records whether the user was already told something,
 * so the thread shows its generic settings hint only when nothing else was shown.
 */
package org.renvimex.hmi.svgeditor.buttons;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.renvimex.datamodule.CaseInsensitiveMap;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.datamodule.mySQL;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.visu.VisuFile;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.LiveViewDialog;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.windows.WindowManager;

@SuppressWarnings("serial")
public class LiveViewLabel extends JLabel implements MouseListener {
    
    /**
     * Pairs a device with the text shown for it in the popup. The text is the alias, or type plus
     * IP when the alias is empty. The popup handler later matches a menu item's action command
     * against this text to find the device again.
     */
    final class DeviceItem {
        String alias;
        ProjectData.device device;
        
        public DeviceItem(String alias, ProjectData.device device) {
            this.alias = alias;
            this.device = device;
        }
    }
    
    /**
     * Runs the blocking FTP connect on its own thread so that connectDevice can poll running and
     * give up after its time limit. The outcome is read from client: null after an exception,
     * otherwise a client that may or may not be connected.
     */
    final class FtpConnectThread extends Thread {
        /**
         * Starts true and is cleared as the last step of run, on every path including a null
         * device. connectDevice treats false as "attempt finished".
         */
        public boolean running = true;
        /**
         * Assigned before connect is called, so connectDevice can reach it to abort a connect that
         * is still blocking. It is reset to null when connect throws.
         */
        public BoxFTPClient client = null;
    
        private ProjectData.device device = null;
    
        public FtpConnectThread(ProjectData.device device) {
            this.device = device;
        }
    
        public final void run() {
            if (device != null) {
                try {
                    client = new BoxFTPClient();
                    if (client != null) {
                        // The type "Desktop" is looked up under the type-table name "renviMex Pro";
                        // if no entry matches, no connect is attempted and the client stays
                        // unconnected.
                        String name = device.type;
                        if (name.equals("Desktop")) {
                            name = "renviMex Pro";
                        }
                        // Type names are compared ignoring case and the first match supplies the
                        // FTP user and password. A type with no table entry leaves the client
                        // unconnected, and connectDevice then returns a client whose isConnected
                        // is false.
                        for (ProjectData.TypeDevice td: ProjectData.typeDeviceArray) {
                            if (td.name.equalsIgnoreCase(name)) {
                                client.connect(device.ip, device.port, td.ftpName, td.ftpPassword);
                                break;
                            }
                        }
                    }
                } catch (Exception err) {
                    // After a failure the half-open client is disconnected, with errors ignored,
                    // and dropped so that the caller receives null.
                    data.printStackTrace(err);
                    try {
                        client.disconnect();
                    } catch (Exception e) {
                    }
                    client = null;
                }
            }
            // Clearing this flag is what lets connectDevice stop waiting. It must stay the last
            // statement, after client has its final value.
            running = false;
        }
    }

    /**
     * Performs the whole live-view round trip off the event thread. The label stays disabled until
     * the run ends, so a second click cannot start a parallel run that would share the tmp
     * directory and the send flag.
     */
    final class LiveViewThread extends Thread {
        private LiveViewLabel owner = LiveViewLabel.this;
        
        public final void run() {
            // leaving this block skips the final error message but still re-enables the label
            liveView: {
                try {
                    owner.setEnabled(false);
                    // Cleared at the start of each run; see the comment before the final hint
                    // check.
                    owner.send = false;
                    // Unsaved edits are saved first because the upload steps read the screen from
                    // its file on disk, not from the in-memory document.
                    if (Editor.getEditor().getHandlesManager().getCurrentHandle().isModified()) {
                        // The timestamp is taken before the save. The loop then waits until the
                        // file's lastModified reaches it: at most 100 rounds of 10 ms, about 1 s.
                        // After that the run continues with whatever file is on disk.
                        long lm = System.currentTimeMillis();
                        Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(Editor.getEditor().getHandlesManager().getCurrentHandle(), false, null);
                        int t = 100;
                        File f = new File(Editor.getEditor().getHandlesManager().getCurrentHandle().getPath());
                        while (t-- > 0 && f.lastModified() < lm) {
                            try {
                                Thread.sleep(10);
                            } catch (Exception e) {
                            }
                        }
                    }
                    String path = Editor.getEditor().getHandlesManager().getCurrentHandle().getPath();
                    // A document that has no path skips every step and ends at the generic
                    // settings hint, because send is still false.
                    if ((path != null) && (!path.isEmpty())) {
                        try {
                            // The project is found from the directory that contains the screen
                            // file. With no project, nothing is attempted and the generic hint
                            // follows.
                            Project project = data.getProject((new File(path)).getParent());
                            if (project != null) {
                                ProjectData.device liveview_device = project.getDeviceLiveView();
                                // No device chosen yet: a modal dialog asks for one. If the user
                                // closes it without choosing (set is false), the break skips the
                                // generic hint and goes straight to re-enabling the label.
                                if (liveview_device == null) {
                                    LiveViewDialog dilaog = new LiveViewDialog(WindowManager.getDefault().getMainWindow(), true, project, java.util.ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("LIVEVIEW-DEVICE-NOT-SELECTED"), java.util.ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("PLEASE-SELECT"));
                                    Dimension dlgSize = dilaog.getSize();
                                    
                                    Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();
                                    // Centres the dialog on the screen. Example: screen 1920×1080
                                    // and dialog 400×300 give location (760, 390).
                                    dilaog.setLocation((frmSize.width - dlgSize.width) / 2, (frmSize.height - dlgSize.height) / 2);
                                    
                                    dilaog.setVisible(true);
                                    if (!dilaog.set) {
                                        break liveView;
                                    }
                                    // The device is read again because the dialog stores the
                                    // choice in the project. The tooltip is then updated to the
                                    // new device's alias.
                                    liveview_device = project.getDeviceLiveView();
                                    try {
                                        String alias = liveview_device.alias;
                                        if ((alias == null) || (alias.isEmpty())) {
                                            alias = liveview_device.type + " " + liveview_device.ip;
                                        }
                                        owner.setToolTipText(String.format(java.util.ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("LIVEVIEW-TO-S"), new Object[]{alias}));
                                    } catch (Exception err) {
                                        data.printStackTrace(err);
                                    }
                                }
                                
                                if (liveview_device != null) {
                                    // When only the second live-view flag is set (makeLiveView
                                    // false, makeLiveViewApple true), any device whose type is not
                                    // one of the three handheld names is refused with a message.
                                    // send is set so that the generic hint is not shown as well.
                                    if (!ProjectData.makeLiveView && ProjectData.makeLiveViewApple && !liveview_device.type.equalsIgnoreCase("iPad") && !liveview_device.type.equalsIgnoreCase("iPhone") && !liveview_device.type.equalsIgnoreCase("iPod touch")) {
                                        showMessage(java.util.ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("LIVEVIEW-AVAIBLE-ONLY-APPLE"), java.util.ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("SHOW-LIVE-VIEW-ERROR"));
                                        owner.send = true;
                                    } else {
                                    
                                        // Blocks for up to about 30 s while a progress handle is
                                        // shown; see connectDevice.
                                        BoxFTPClient client = owner.connectDevice(liveview_device, true);
                                        // The first connection failed: the user is offered another
                                        // device, and one more connection is tried after a choice.
                                        // If that second attempt also fails, neither branch below
                                        // runs, send stays false, and the generic hint appears.
                                        if ((client == null) || (!client.isConnected())) {
                                            String alias = liveview_device.alias;
                                            if ((alias == null) || (alias.isEmpty())) {
                                                alias = liveview_device.type + " " + liveview_device.ip;
                                            }
                                            LiveViewDialog dilaog = new LiveViewDialog(null, true, project, String.format(java.util.ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("LIVEVIEW-DEVICE-S-NOT-AVAILABLE"), new Object[]{alias}), java.util.ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("PLEASE-SELECT-ANOTHER"));
                                            Dimension dlgSize = dilaog.getSize();
                                            
                                            Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();
                                            dilaog.setLocation((frmSize.width - dlgSize.width) / 2, (frmSize.height - dlgSize.height) / 2);
                                            
                                            dilaog.setVisible(true);
                                            if (!dilaog.set) {
                                                break liveView;
                                            }
                                            liveview_device = project.getDeviceLiveView();
                                            try {
                                                String alias1 = liveview_device.alias;
                                                if ((alias1 == null) || (alias1.isEmpty())) {
                                                    alias1 = liveview_device.type + " " + liveview_device.ip;
                                                }
                                                owner.setToolTipText(String.format(java.util.ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("LIVEVIEW-TO-S"), new Object[]{alias1}));
                                            } catch (Exception err) {
                                                data.printStackTrace(err);
                                            }
                                            client = owner.connectDevice(liveview_device, true);
                                        }
                                        if ((client != null) && (client.isConnected())) {
                                            HashMap<String, String> systemInfo = null;
                                            String res = "";
                                            // Sorts the device into res. For the handheld types
                                            // and the box/logger types, a non-negative size for
                                            // locked.txt counts as locked, and an exception is
                                            // treated as size -1. Box/logger devices are then
                                            // checked by serial number. The android types are
                                            // sorted by name only. Any other type leaves res
                                            // empty, so nothing is uploaded and only the generic
                                            // hint may follow.
                                            if (liveview_device.type.equalsIgnoreCase("iPad") || liveview_device.type.equalsIgnoreCase("iPhone") || liveview_device.type.equalsIgnoreCase("iPod touch")) {
                                                long length = -1;
                                                try {
                                                    length = client.fileSize("locked.txt");
                                                } catch (Exception err) {
                                                    length = -1;
                                                }
                                                if (length >= 0) {
                                                    res = "Apple Locked";
                                                } else {
                                                    res = "Apple";
                                                }
                                            } else if (liveview_device.type.equalsIgnoreCase("renviMex Box") || liveview_device.type.equalsIgnoreCase("myLOGGER")) {
                                                long length = -1;
                                                try {
                                                    length = client.fileSize("locked.txt");
                                                } catch (Exception err) {
                                                    length = -1;
                                                }
                                            
                                                if (length >= 0) {
                                                    res = "Locked";
                                                } else {
                                                    // Serial check: the sn value from the device's
                                                    // system.db must equal the configured serNo exactly.
                                                    // A missing sn key counts as a bad serial.
                                                    systemInfo = owner.readSystemInfo(liveview_device, client);
                                                    if ((systemInfo != null) && !systemInfo.isEmpty()) {
                                                        String v = systemInfo.get("sn");
                                                        if ((v != null) && (liveview_device.serNo.equals(v))) {
                                                            res = "Logger";
                                                        } else {
                                                            res = "Bad serNo";
                                                        }
                                                    } else {
                                                        // Used when system.db could not be read. This local
                                                        // variable shadows the data class inside this block,
                                                        // and testLogger checks the IP and serial number
                                                        // instead.
                                                        mySQL data = new mySQL();
                                                        if (!data.testLogger(liveview_device.ip, liveview_device.serNo)) {
                                                            res = "Bad serNo";
                                                        } else {
                                                            res = "Logger";
                                                        }
                                                    }
                                                }
                                            } else if (liveview_device.type.equalsIgnoreCase("android")) {
                                                res = "android";
                                            } else if (liveview_device.type.equalsIgnoreCase("android7")) {
                                                res = "android7";
                                            }
                                        
                                            String alias = liveview_device.alias;
                                            if ((alias == null) || (alias.isEmpty())) {
                                                alias = liveview_device.type + " " + liveview_device.ip;
                                            }
                                            // Only an upload method that returns false clears ok.
                                            // The locked and bad-serial cases are reported through
                                            // send instead.
                                            boolean ok = true;
                                            if (res.equalsIgnoreCase("Bad serNo")) {
                                                showMessage(java.util.ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("BAD-DEVICE'S-SERIAL-NUMBER"), java.util.ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("DEVICE-DEFINITION-ERROR"));
                                                owner.send = true;
                                            } else if (res.equalsIgnoreCase("Locked") || res.equalsIgnoreCase("Apple Locked")) {
                                                showMessage(java.util.ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("PROJECT-IN-DEVICE-S-IS-LOCKED"), java.util.ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("DEVICE-ERROR"));
                                                owner.send = true;
                                            } else if ((res.equalsIgnoreCase("Logger") || res.equalsIgnoreCase("android") || res.equalsIgnoreCase("android7"))) {
                                                // Box/logger and android devices go through
                                                // uploadLiveView. systemInfo is still null for
                                                // android and for the SQL-checked logger, and that
                                                // null selects the SQL branch inside uploadLiveView;
                                                // a readable system.db selects the zip branch. The
                                                // tar flag comes from the project settings.
                                                if (!owner.uploadLiveView(liveview_device, client, project.getData().settings.liveviewTar, path, project, res, systemInfo)) {
                                                    ok = false;
                                                }
                                            } else if (res.equalsIgnoreCase("Apple")){
                                                // Handheld devices receive plain copies of the
                                                // screen files instead; see uploadLiveViewFiles.
                                                if (!owner.uploadLiveViewFiles(client, path, project)) {
                                                    ok = false;
                                                }
                                            }
                                            // The connection is closed on every outcome once it
                                            // was established; close errors are ignored.
                                            try {
                                                client.disconnect();
                                            } catch (Exception e) {
                                            }
                                            if (!ok) {
                                                showMessage(java.util.ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("LIVE-VIEW-NOT-SHOWED"), java.util.ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("SHOW-LIVE-VIEW-ERROR"));
                                                owner.send = true;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception err) {
                            data.printStackTrace(err);
                        }
                    }
                
                    // send is set by every path that already told the user something; if none did,
                    // this generic settings hint is shown. send is cleared at the start of each run,
                    // so every run decides afresh.
                    if (!owner.send) {
                        showMessage(java.util.ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("LIVE-VIEW-NOT-SHOWED-PLEASE-CHECK-SETTING"), java.util.ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("SHOW-LIVE-VIEW-ERROR"));
                    }
                } catch (Exception err) {
                    data.printStackTrace(err);
                }
            }
            // Runs after a normal finish, after a break out of the labelled block, and after an
            // exception caught by the outer catch, so the label is always usable again.
            owner.setEnabled(true);
        }
        
        /**
         * The dialog is posted to the event queue because this runs on the worker thread. The call
         * returns at once, so the worker may go on and queue further dialogs behind this one.
         */
        private void showMessage(final String message, final String title) {
            SwingUtilities.invokeLater(new Runnable() {
                private String msg = null;
                private String title = null;
                
                {
                    this.msg = message;
                    this.title = title;
                }
                
                public final void run() {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), msg, this.title, JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("InfoDialog", false));
                }
            });
        }
    
        
    }
    
    /**
     * Rebuilt on every showPopup call; the menu listeners look devices up in this list by their
     * display text.
     */
    private ArrayList<DeviceItem> mapLiveView = null;
    private JPopupMenu popupMenuLiveView = null;
    /**
     * Holds the pending long-press timer between mousePressed and either its firing or
     * mouseReleased; null when no press is pending.
     */
    private javax.swing.Timer timer;
    /**
     * Set by LiveViewThread and by the upload methods once the user has been informed or an upload
     * was carried through. LiveViewThread reads it to decide whether to show the generic hint.
     */
    private boolean send = false;

    /**
     * The label starts with a generic tooltip. The device-specific text is set later from the
     * event queue, and if that lookup fails the generic text stays.
     */
    public LiveViewLabel() {
        setBorder(null);

        setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/viewMenu.png")));
        setToolTipText(ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("LIVEVIEW"));

        SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
                setLiveViewText();
            }
                                   });

        addMouseListener(this);
    }
    
    /**
     * Shows the project's live-view device in the tooltip, using the alias or, if that is empty,
     * type plus IP. With no project it returns early. Any exception, such as one caused by a
     * missing current handle or device, is swallowed and leaves the tooltip unchanged.
     */
    public void setLiveViewText() {
        try {
            File f = new File(Editor.getEditor().getHandlesManager().getCurrentHandle().getPath());
            Project project = data.getProject(f.getParent());
            if (project == null) {
                return;
            }
            ProjectData.device d = project.getDeviceLiveView();
            String alias = d.alias;
            if ((alias == null) || (alias.isEmpty())) {
                alias = d.type + " " + d.ip;
            }
            setToolTipText(String.format(java.util.ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("LIVEVIEW-TO-S"), new Object[]{alias}));
        } catch (Exception e) {
        }
    }

    /**
     * Builds a fresh menu of every device in the global device list, not only those of the current
     * project. Choosing an item makes that device the current project's live-view device and saves
     * all projects.
     */
    protected void showPopup() {
        mapLiveView = new ArrayList<DeviceItem>();
        popupMenuLiveView = new JPopupMenu();
       
        // Converts the raw global device collection to a typed list through an unchecked cast.
        for (ProjectData.device d: (ArrayList<ProjectData.device>) (ArrayList) data.devices) {
            String alias = d.alias;
            if ((alias == null) || (alias.isEmpty())) {
                alias = d.type + " " + d.ip;
            }
            mapLiveView.add(new DeviceItem(alias, d));
        }
        
        for (final DeviceItem o : mapLiveView) {
            JRadioButtonMenuItem button = new JRadioButtonMenuItem(o.alias);
            button.addActionListener(new ActionListener() {
                public final void actionPerformed(ActionEvent ev) {
                    // Entries are matched by display text, so when two devices share the same text
                    // the first one in the list is used.
                    for (DeviceItem or : mapLiveView) {
                        if ((or.alias.equals(ev.getActionCommand())) && (or.device != null)) {
                            try {
                                Project project = data.getProject((new File(Editor.getEditor().getHandlesManager().getCurrentHandle().getPath())).getParent());
                                if (project == null) {
                                    // With no project there is nothing to update. The loop moves
                                    // on, so no device is set, and the menu is hidden below.
                                    continue;
                                }
                                
                                project.setDeviceLiveView(or.device);
                                String alias = or.device.alias;
                                if ((alias == null) || (alias.isEmpty())) {
                                    alias = or.device.type + " " + or.device.ip;
                                }
                                setToolTipText(String.format(java.util.ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("LIVEVIEW-TO-S"), new Object[]{alias}));
                                // Stores the choice on disk right away. If saving throws, the
                                // error is logged and the loop continues with the remaining
                                // entries.
                                data.saveProjects(data.projects);
                            } catch (Exception e) {
                                data.printStackTrace(e);
                                continue;
                            }
                            // Stops after the first entry that was stored successfully.
                            break;
                        }
                    }
                    popupMenuLiveView.setVisible(false);
                }
                                   });
            popupMenuLiveView.add(button);
            popupMenuLiveView.setSize(200, 200);
        }
        
        
        // Shown from the event queue at the label's centre. Example: a 32×24 label opens the menu
        // at (16, 12). pack replaces the fixed size set in the loop.
        SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
                Rectangle rect = getBounds();
                popupMenuLiveView.pack();
                popupMenuLiveView.show(LiveViewLabel.this, (int) (rect.getWidth() / 2), (int) (rect.getHeight() / 2));
            }
                                   });
    }
    
    /**
     * Uploads the local file to the remote working directory under its last path element. Example:
     * a local path ending in tmp/liveview.txt becomes the remote file liveview.txt.
     */
    static private boolean uploadFile(BoxFTPClient ftp, String path, boolean deleteOnError) {
        return ftp.upload(path, (new File(path)).getName(), true);
    }
    
    /**
     * Copies src to dst in 2048-byte chunks. It returns false when src does not exist, when
     * opening a stream throws, or when closing the output throws, and true otherwise. A read error
     * during the copy is only logged. The callers in this class ignore the result.
     */
    private static boolean copyFile(String src, String dst) {
        try {
            File f1 = new File(src);
            if (!f1.exists()) {
                return false;
            }
            File f2 = new File(dst);
            FileInputStream in = new FileInputStream(f1);

            FileOutputStream out = new FileOutputStream(f2);

            byte[] buf = new byte[2048];
            int len;
            try {
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }
            try {
                in.close();
            } catch (Exception e) {
            }
            try {
                out.flush();
            } catch (Exception e) {
            }
            try {
                out.close();
            } catch (Exception e) {
                data.printStackTrace(e);
                return false;
            }
            return true;
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return false;
    }
    
    /**
     * Starts an FtpConnectThread and polls it every 100 ms. On timeout it tries to abort and
     * interrupt the attempt and returns null. Otherwise it returns the thread's client, which may
     * be null or not connected, so callers must check isConnected. wait only decides whether a
     * progress handle is shown.
     */
    private BoxFTPClient connectDevice(ProjectData.device d, boolean wait) {
        BoxFTPClient client = null;

        ProgressHandle ph = null;
        
        if (wait) {
            ph = ProgressHandleFactory.createHandle(java.util.ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("CONNECTING..."));
            ph.start();
        }
        try {
            FtpConnectThread fct = new FtpConnectThread(d);
            fct.start();
            // count is decremented before each check, so the loop sleeps at most 300 times × 100
            // ms, about 30 s, before giving up.
            int count = 300;
            while (fct.running) {
                if (--count < 0) {
                    break;
                }
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
            }
            // Still running after the limit: the client is not returned, so the caller treats the
            // device as unreachable.
            if (fct.running) {
                try {
                    fct.client.abortCurrentDataTransfer(true);
                } catch (Exception e) {
                    data.printStackTrace(e);
                }
                try {
                    fct.interrupt();
                } catch (Exception e) {
                    data.printStackTrace(e);
                }
            } else {
                client = fct.client;
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        
        // The progress handle is finished on every path, including timeouts and caught exceptions.
        if (ph != null) {
            ph.finish();
        }
        return client;
    }
    
    /**
     * Builds the live-view files for one screen in the home tmp directory and sends them to a
     * box/logger or android device. A non-null sysInfo selects the zip route; otherwise the
     * device's SQL tables are checked and updated first. The tmp directory is emptied before and
     * after, and the return value is false only when an upload step fails.
     */
    private boolean uploadLiveView(ProjectData.device liveview_device, BoxFTPClient client, boolean isTar, String path, Project project, String res, HashMap<String, String> sysInfo) {
        boolean ok = true;
        Utility u = new Utility();
        String destDirPath = data.getHomeDir() + File.separatorChar + "tmp";
        File destDir = new File(destDirPath);
        destDir.mkdirs();
        // Top-level files left from an earlier run are removed so they cannot end up in the zip or
        // be uploaded again.
        for (File f : destDir.listFiles()) {
            f.delete();
        }
        destDirPath += File.separatorChar;
        try {
            // Without tar packaging, the files from the previous upload are deleted from the
            // device first. Their common name is read from the first line of the device's
            // liveview.txt.
            if (!isTar) {
                try {
                    long t = System.currentTimeMillis();
                    File lf = new File(data.getHomeDir() + File.separatorChar + "liveview.txt");
                    client.download(data.getHomeDir() + File.separatorChar + "liveview.txt", "liveview.txt", false);
                    // Waits up to 100 × 10 ms for the downloaded file's timestamp to reach the
                    // start time, then goes on either way.
                    int c = 100;//timeout 1s
                    boolean get = false;
                    while (c > 0) {
                        if (!get && lf.lastModified() >= t) {
                            get = true;
                        }
                        if (get) {
                            break;
                        }
                        --c;
                        try {
                            Thread.sleep(10);
                        } catch (Exception e) {
                        }
                    }
                    if (lf.exists()) {
                        BufferedReader br = new BufferedReader(new FileReader(lf));
                        String line = br.readLine();
                        br.close();
                        if ((line != null) && (!line.isEmpty())) {
                            String alias = line;
                            // Each deletion sits in its own try, so a file that is missing on the
                            // device does not stop the remaining deletions.
                            try {
                                client.deleteFile(alias + ".all");
                            } catch (Exception e) {
                            }
                            try {
                                client.deleteFile(alias + ".tags");
                            } catch (Exception e) {
                            }
                            try {
                                client.deleteFile(alias + ".anims");
                            } catch (Exception e) {
                            }
                            try {
                                client.deleteFile(alias + ".clicks");
                            } catch (Exception e) {
                            }
                            try {
                                client.deleteFile(alias + ".effects");
                            } catch (Exception e) {
                            }
                            try {
                                client.deleteFile(alias + ".sets");
                            } catch (Exception e) {
                            }
                            try {
                                client.deleteFile(alias + ".access");
                            } catch (Exception e) {
                            }
                            try {
                                client.deleteFile(alias + ".charts");
                            } catch (Exception e) {
                            }
                            try {
                                client.deleteFile(alias + ".svg");
                            } catch (Exception e) {
                            }
                            try {
                                client.deleteFile(alias + ".svg.js");
                            } catch (Exception e) {
                            }
                            try {
                                client.deleteFile(alias + ".svg.mem");
                            } catch (Exception e) {
                            }
                            try {
                                client.deleteFile("liveview.csv");
                            } catch (Exception e) {
                            }
                            try {
                                client.deleteFile("liveview.txt");
                            } catch (Exception e) {
                            }
                        }
                    }
                } catch (Exception e) {
                    data.printStackTrace(e);
                }
            }
            ProjectData.obrazovka screen = data.getScreen(path);
            // Nothing is built unless the screen has metadata and a connection. In that case ok
            // stays true and nothing is uploaded.
            if ((screen != null) && (screen != null) && (screen.connection != null)) {
                //Obrazovky
                String alias = String.format("liveview%010d_liveview", new Object[]{(System.currentTimeMillis() / 1000)});
                // liveview.txt carries this name so that a later non-tar upload can find and
                // delete these files on the device.
                u.setFileText(destDirPath + "liveview.txt", alias);
                String o = "Refresh;Name;Description;Connection alias;zoomEnabled;View Access;Write Access\n";
                // One semicolon-separated data row under the header. zoomEnabled is written as Yes
                // or No, and the generated name takes the place of the screen name.
                o += screen.refresh.toString() + ";" + alias + ";" + screen.desc + ";" + screen.connection + ";" + (screen.zoomEnabled ? "Yes" : "No") + ";" + screen.viewAcess + ";" + screen.writeAcess + "\n";
                u.setFileText(destDirPath + "liveview.csv", o);
                //Mem Js soubor
                File mf = new File(path + ".mem");
                // The .mem file beside the SVG is re-read as UTF-8 line by line. Every line gets a
                // newline, and a line ending in a semicolon also gets a space before it. Example:
                // "a;" becomes "a; \n".
                if (mf.exists() && (mf.length() > 0)) {
                    String mo = "";
                    try {
                        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(path + ".mem"), "UTF-8"));
                        String line = null;
                        while ((line = br.readLine()) != null) {
                            mo += line;
                            if (line.endsWith(";")) {
                                mo += " ";
                            }
                            mo += "\n";
                        }
                        br.close();
                    } catch (Exception e) {
                        data.printStackTrace(e);
                    }
                    //write
                    try {
                        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(destDirPath + alias + ".svg.mem"), "UTF-8"));
                        bw.write(mo);
                        bw.flush();
                        bw.close();
                    } catch (IOException e) {
                        data.printStackTrace(e);
                    }
                }

                File jf = new File(path + ".js");
                if (jf.exists() && (jf.length() > 0)) {
                    copyFile(path + ".js", destDirPath + alias + ".svg.js");
                }

                //all conn
                HashMap<String, Integer> spojeniMap = new HashMap<String, Integer>();
                // Non-hidden connections are numbered from 1 in list order. Example: the first
                // alias maps to 1 and the third to 3.
                ArrayList<ProjectData.spojeniAll> spoj = project.getData().getSpojeNonHide();
                for (int z = 0; z < spoj.size(); ++z) {
                    spojeniMap.put(spoj.get(z).alias, z + 1);
                }
                HashMap tagMap = new HashMap();

                CaseInsensitiveMap calculateList = new CaseInsensitiveMap();

                ArrayList<String> trqList = new ArrayList<String>();
                // The first entry is a header line describing the trq record layout; generated
                // lines are appended after it.
                trqList.add("trqID'connID'refresh'tag|count;tag|count;...");

            
                // Generates the screen's live-view files under the destDirPath + alias prefix. The
                // upload steps below expect alias.svg, alias.tags and alias.all from it, and
                // trqList and calculateList are read afterwards.
                VisuFile.makeVizuFile(project, new File(path), destDirPath + alias, tagMap, calculateList, alias, screen, spojeniMap, trqList, sysInfo, null, null, null, true, null, liveview_device, null);
                // Zip route, taken when the device's system info could be read.
                if (sysInfo != null) {

                    String trq = "";
                    for (String s: trqList) {
                        trq += s;
                        trq += "\n";
                    }
                    // trqList always holds its header line, so trq is never empty here and the
                    // .trq file is written on every pass through this branch.
                    if (!trq.isEmpty()) {
                        u.setFileText(destDirPath + alias + ".trq", data.removeZeroString(data.removeZeroStringApostrof(trq)));
                    }

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("_liveview.zip", "");//prazdny
                    u.dirToZip(destDir.getAbsolutePath(), destDirPath + "_liveview.zip", map);
                    // The marker file is written after zipping, so it is not inside the zip. It is
                    // uploaded only after the zip upload succeeds, so its presence on the device
                    // follows a complete zip.
                    u.setFileText(destDirPath + "liveview.downloaded", "downloaded");

                    if (!uploadFile(client, destDirPath + "_liveview.zip", true)) {
                        ok = false;
                    }
                    if (ok) {
                        if (!uploadFile(client, destDirPath + "liveview.downloaded", true)) {
                            ok = false;
                        }
                    }
                    // Set even when an upload failed. The failure is reported through the return
                    // value, which makes LiveViewThread show its own error message.
                    send = true;

                } else {
                    //SQL
                    mySQL sql = new mySQL();


                    HashMap<String, String> differentConnections = new HashMap<String, String>();
                    HashMap<String, Integer> spojeni = new HashMap<String, Integer>();
                    ArrayList<String> spojeniNames = new ArrayList<String>();
                    // Compares the project's non-hidden connections with those on the device.
                    // Mismatches are collected in differentConnections, and the connection
                    // numbering is filled in for addExecute.
                    sql.getTestSpojeni(liveview_device.ip, liveview_device.serNo, 2, calculateList, project.getData().getSpojeNonHide(), differentConnections, spojeni, spojeniNames, null,null);
                    if (differentConnections.size() > 0) {
                        String alias1 = liveview_device.alias;
                        if ((alias1 == null) || (alias1.isEmpty())) {
                            alias1 = liveview_device.type + " " + liveview_device.ip;
                        }
                        // The message names the device kind from res and lists each mismatching
                        // connection on its own line as name and value.
                        String s = String.format(java.util.ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("DIFFERENT-CONNECTION-IN-PROJECT-S-AND-S-S"), new Object[]{project.getName(), (res.equalsIgnoreCase("Logger") ? "renviMex Box" : "android7"), alias1});
                        for (Map.Entry<String, String> e: differentConnections.entrySet()) {
                            String key = e.getKey();
                            s = s + "\n  \"" + key + "\":  " + e.getValue();
                        }
                        JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), s, java.util.ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("DIFFERENT-CONNECTION"), JOptionPane.INFORMATION_MESSAGE, new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                        send = true;
                    } else {
                        // Deletes the rows marked addliveview from each device table before the
                        // live_ definitions are added, so entries from an earlier live view do not
                        // remain.
                        String TRUNCATE[] = {
                            "SET NAMES UTF8",
                            "DELETE FROM `l_histosql`.`PLC` WHERE `addliveview`<>\"0\"",
                            "DELETE FROM `l_histosql`.`MODBUS` WHERE `addliveview`<>\"0\"",                            
                            "DELETE FROM `l_histosql`.`MBS` WHERE `addliveview`<>\"0\"",      
                            "DELETE FROM `l_histosql`.`PLC_SIEMENS` WHERE `addliveview`<>\"0\"",
                            "DELETE FROM `l_histosql`.`MELSECQ` WHERE `addliveview`<>\"0\"",         
                            "DELETE FROM `l_histosql`.`TOYOPUC` WHERE `addliveview`<>\"0\"",                              
                            "DELETE FROM `l_histosql`.`DEFINITION` WHERE `addliveview`<>\"0\"",
                            "DELETE FROM `l_histosql`.`SD_DEFINITION` WHERE `addliveview`<>\"0\""
                        };

                        ArrayList<String> conn = new ArrayList<String>();
                        // The statements are kept as they are for Logger. For any other result
                        // every backtick becomes a single quote. Example: `l_histosql`.`PLC`
                        // becomes 'l_histosql'.'PLC'.
                        for (String s: TRUNCATE) {
                            if (res.equalsIgnoreCase("Logger")) {
                                conn.add(s);
                            } else {
                                conn.add(s.replace("`", "'"));
                            }
                        }

                        // conn starts with the deletes and is passed to addExecute. It is then
                        // written out or executed in list order, so the deletes run before
                        // anything that follows them.
                        sql.addExecute(conn, "live_", false, project.getData().getSpoje(), spojeni, spojeniNames, null, res.equalsIgnoreCase("Logger")/* isLogger */, null,null);
                        if (isTar) {
                            // Tar route: every statement is written to sql.exec with ";" and a
                            // newline and is packed into the zip together with the generated
                            // files.
                            try {
                                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(destDirPath + "sql.exec"), "UTF-8"));
                                for (String s: conn) {
                                    s = s + ";\n";
                                    bw.write(s, 0, s.length());
                                }
                                bw.flush();
                                bw.close();
                            } catch (IOException e) {
                                data.printStackTrace(e);
                            }
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("_liveview.zip", "");//prazdny
                            u.dirToZip(destDir.getAbsolutePath(), destDirPath + "_liveview.zip", map);
                            u.setFileText(destDirPath + "liveview.downloaded", "downloaded");

                            if (!uploadFile(client, destDirPath + "_liveview.zip", true)) {
                                ok = false;
                            }
                            if (ok) {
                                if (!uploadFile(client, destDirPath + "liveview.downloaded", true)) {
                                    ok = false;
                                }
                            }

                        } else {

                            // Empty reread command files are created here and uploaded after the
                            // screen files.
                            u.setFileText(destDirPath + "rereadAB.cmd", "");
                            u.setFileText(destDirPath + "rereadMB.cmd", "");
                            u.setFileText(destDirPath + "rereadMS.cmd", "");
                            u.setFileText(destDirPath + "rereadSI.cmd", "");
                            u.setFileText(destDirPath + "rereadMC.cmd", "");

                            // The SQL runs directly against the device before any file is
                            // uploaded.
                            sql.executeSql(liveview_device.ip, liveview_device.serNo, conn);
                            // Each later upload runs only while ok is still true. The .js and .mem
                            // files are skipped when they were not generated, and a failed SVG
                            // upload fails the whole call.
                            if (uploadFile(client, destDirPath + alias + ".svg", true)) {
                                File svgjs = new File(destDirPath + alias + ".svg.js");
                                if (svgjs.exists()) {
                                    if (!uploadFile(client, destDirPath + alias + ".svg.js", true)) {
                                        ok = false;
                                    }
                                }
                                File svgmem = new File(destDirPath + alias + ".svg.mem");
                                if (svgmem.exists()) {
                                    if (ok) {
                                        if (!uploadFile(client, destDirPath + alias + ".svg.mem", true)) {
                                            ok = false;
                                        }
                                    }
                                }
                                if (ok) {
                                    if (!uploadFile(client, destDirPath + alias + ".tags", true)) {
                                        ok = false;
                                    }
                                }
                                if (ok) {
                                    if (!uploadFile(client, destDirPath + alias + ".all", true)) {
                                        ok = false;
                                    }   
                                }
                                if (ok) {
                                    if (!uploadFile(client, destDirPath + "liveview.txt", true)) {
                                        ok = false;
                                    }   
                                }
                                if (ok) {
                                    if (!uploadFile(client, destDirPath + "rereadAB.cmd", true)) {
                                        ok = false;
                                    }   
                                }
                                if (ok) {
                                    if (!uploadFile(client, destDirPath + "rereadMB.cmd", true)) {
                                        ok = false;
                                    }   
                                }
                                if (ok) {
                                    if (!uploadFile(client, destDirPath + "rereadMS.cmd", true)) {
                                        ok = false;
                                    }   
                                }
                                if (ok) {
                                    if (!uploadFile(client, destDirPath + "rereadSI.cmd", true)) {
                                        ok = false;
                                    }   
                                }
                                if (ok) {
                                    if (!uploadFile(client, destDirPath + "rereadMC.cmd", true)) {
                                        ok = false;
                                    }  
                                }
                                if (ok) {
                                    if (!uploadFile(client, destDirPath + "liveview.done", true)) {
                                        ok = false;
                                    }  
                                }
                            } else {
                                ok = false;
                            }
                        }

                        // Marks the user as informed. When every step succeeded, the device's
                        // visutest.php page is opened in the default browser over plain HTTP.
                        send = true;
                        if (ok) {
                            Desktop dt = Desktop.getDesktop();
                            dt.browse(new URI("http://" + liveview_device.ip + "/visutest.php"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }

        try {
            // Runs on every outcome, so the generated files never stay in tmp after the call.
            String d[] = destDir.list();
            for (String s: d) {
                try {
                    (new File(destDirPath + s)).delete();
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return ok;
    }

    /**
     * Upload used for handheld devices. The SVG and its optional .mem and .js files are copied to
     * dot-prefixed names in the home directory, a one-line connection description is added, and
     * everything is sent. A remote .js or .mem is deleted when no local one exists, so an old file
     * from another screen does not stay on the device.
     */
    private boolean uploadLiveViewFiles(BoxFTPClient client, String path, Project project) {
        boolean ok = true;

        try {
            copyFile(path, data.getHomeDir() + File.separatorChar + ".liveview.svg");
            File mf = new File(path + ".mem");
            if (mf.exists() && (mf.length() > 0)) {
                copyFile(path + ".mem", data.getHomeDir() + File.separatorChar + ".liveview.svg.mem");
            }

            File jf = new File(path + ".js");
            if (jf.exists() && (jf.length() > 0)) {
                copyFile(path + ".js", data.getHomeDir() + File.separatorChar + ".liveview.svg.js");
            }
            String connLine = ";;;;";
            ProjectData.obrazovka screen = data.getScreen(path);
            //Obrazovky
            if ((screen != null) && (screen.connection != null)) {
                ArrayList<ProjectData.spojeniAll> conn = project.getData().getSpojeNonHide();
                for (ProjectData.spojeni s: conn) {
                    // The first connection whose alias matches the screen's connection, ignoring
                    // case, is used.
                    if (s.alias.equalsIgnoreCase(screen.connection)) {
                        connLine = s.type.toString() + ";" + s.alias + ";" + s.ip + ";" + s.slot + ";;" + s.rack;
                        break;
                    }
                }
            }
            try {
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(data.getHomeDir() + File.separatorChar + ".liveview.txt"), "UTF-8"));
                bw.write(connLine);
                bw.flush();
                bw.close();
            } catch (IOException e) {
                data.printStackTrace(e);
            }
            // The remaining files are sent only after the SVG upload succeeds, and each later
            // upload only while ok holds.
            if (uploadFile(client, data.getHomeDir() + File.separatorChar + ".liveview.svg", true)) {
                File svgjs = new File(data.getHomeDir() + File.separatorChar + ".liveview.svg.js");
                if (svgjs.exists()) {
                    if (!uploadFile(client, data.getHomeDir() + File.separatorChar + ".liveview.svg.js", true)) {
                        ok = false;
                    }
                } else {
                    try {
                        client.deleteFile(".liveview.svg.js");
                    } catch (Exception err) {
                    }
                }
                File svgmem = new File(data.getHomeDir() + File.separatorChar + ".liveview.svg.mem");
                if (svgmem.exists()) {
                    if (ok) {
                        if (!uploadFile(client, data.getHomeDir() + File.separatorChar + ".liveview.svg.mem", true)) {
                            ok = false;
                        }
                    }
                } else {
                    try {
                        client.deleteFile(".liveview.svg.mem");
                    } catch (Exception err) {
                    }
                }
                if (ok) {
                    if (!uploadFile(client, data.getHomeDir() + File.separatorChar + ".liveview.txt", true)) {
                        ok = false;
                    }
                }
                // Set once the SVG was sent, even if a later file failed. That failure reaches
                // LiveViewThread through the return value.
                send = true;
            } else {
                ok = false;
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }

        // The local copies of the SVG, .js and .mem files are removed whatever the result.
        try {
            (new File(data.getHomeDir()+ File.separatorChar + ".liveview.svg")).delete();
        } catch (Exception e) {
        }
        try {
            (new File(data.getHomeDir() + File.separatorChar + ".liveview.svg.js")).delete();
        } catch (Exception e) {
        }
        try {
            (new File(data.getHomeDir() + File.separatorChar + ".liveview.svg.mem")).delete();
        } catch (Exception e) {
        }

        return ok;
    }

    /**
     * Downloads the device's system.db and returns the first row of its system table as column
     * name → string. It returns null when there is no row or any step fails. When client is null
     * it opens its own connection and closes only that one afterwards.
     */
    private HashMap<String, String> readSystemInfo(ProjectData.device d, BoxFTPClient client) {
        HashMap<String, String> res = null;
        boolean isLocal = (client == null);
        try {
            if (d != null) {
                if (client == null) {
                    client = connectDevice(d, false);
                }
                if ((client != null) && (client.isConnected())) {
                    //download db
                    String dbPath = data.getHomeDir() + File.separatorChar + "system.db";
                    boolean ok = true;
                    if (!download(client, "system.db", dbPath, false)) {
                        ok = false;
                    }
                    if (ok) {
                        //read db
                        try {
                            try {
                                // Loads the SQLite JDBC driver by name. A failure here is ignored,
                                // getConnection then fails, and the method returns null.
                                Class.forName("org.sqlite.JDBC");
                            } catch (Exception e) {
                            }
                            Connection connection = null;
                    
                            try {
                                connection = DriverManager.getConnection("jdbc:sqlite:" + dbPath);
                                Statement statement = connection.createStatement();
                                statement.setQueryTimeout(30);
                                ResultSet rs = statement.executeQuery("select * from system");
                                ResultSetMetaData rsmd = rs.getMetaData();
                                // Only the first row is read, and the map is created lazily, so an
                                // empty table gives null.
                                if (rs.next()) {
                                    for (int i = 1; i <= rsmd.getColumnCount(); ++i) {
                                        String value = rs.getString(rsmd.getColumnName(i));
                                        // The sn column is read as an int and XORed with a fixed
                                        // constant before it is stored. If reading it as an int
                                        // fails, the plain string value is kept.
                                        if (rsmd.getColumnName(i).equals("sn")) {
                                            try {
                                                value = String.valueOf(rs.getInt(rsmd.getColumnName(i)) ^ 123456789);
                                            } catch (Exception e) {
                                            }
                                        }
                                        if (res == null) {
                                            res = new HashMap<String, String>();
                                        }
                                        res.put(rsmd.getColumnName(i), value);
                                    }
                                }
                                rs.close();
                            } catch (Exception e) {
                            } finally {
                                try {
                                    connection.close();
                                } catch (Exception e) {
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    // The downloaded copy of the database is deleted whether or not it could be
                    // read.
                    try {
                        (new File(dbPath)).delete();
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        // Disconnects only a connection this method opened itself; a client passed in by the
        // caller stays open.
        if (isLocal) {
            try {
                client.disconnect();
            } catch (Exception e) {
            }
        }
        return res;
    }
    
    /**
     * Takes the remote path before the local one and passes them to the client in the opposite
     * order, local destination first.
     */
    public static boolean download(BoxFTPClient client, String srcPath, String destPath, boolean deleteOnError) {
        return client.download(destPath, srcPath, deleteOnError);
    }


    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Only presses on the icon area (x ≤ 16) start a one-shot 500 ms timer. Holding the button
     * until it fires opens the device popup instead of starting live view.
     */
    public void mousePressed(MouseEvent e) {
        if (e.getX() <= 16) {
            timer = new Timer(500, new ActionListener() {
                  public final void actionPerformed(ActionEvent ev) {
                      showPopup();
                      // Clearing timer tells mouseReleased that no long press is pending.
                      timer.stop();
                      timer = null;
                  }
                              });
            timer.setRepeats(false);
            timer.start();
        }
    }
        

    /**
     * Cancels a pending long press. If the timer already opened the popup, nothing more happens. A
     * release right of x = 16 opens the popup. A release on the icon starts live view when either
     * live-view flag is set, and otherwise shows a not-available message. Example: pressed at x =
     * 10 and released after 300 ms, the live-view thread starts; held for 700 ms, the popup opens.
     */
    public void mouseReleased(MouseEvent ev) {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        if ((popupMenuLiveView != null) && (popupMenuLiveView.isVisible())) {
            return;
        }
        // The release position is checked, not the press position, so a press on the icon that is
        // released to its right opens the popup.
        if (ev.getX() > 16) {
            showPopup();
            return;

        }     
        if (ProjectData.makeLiveView || ProjectData.makeLiveViewApple) {
            new LiveViewThread().start();
        } else {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("LIVEVIEW-NOT-AVAIBLE"), java.util.ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("SHOW-LIVE-VIEW-ERROR"), JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("InfoDialog", false));
        }
    }
        

    public void mouseEntered(MouseEvent e) {
    }

  public void mouseExited(MouseEvent e) {
  }
}
