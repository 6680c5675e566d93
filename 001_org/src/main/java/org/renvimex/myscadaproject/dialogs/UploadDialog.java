/*
 * Lets the user pick a device, connect to it over an FTP client and copy a project back from that
 * device, either as a raw project.zip saved into a chosen folder or as a full replacement of the
 * open project. The device list merges stored devices with devices found through Bonjour, and the
 * connect handler relies on the stored ones coming first so that a combo index maps straight to
 * data.devices. Connecting sets the shared client, dev and connType fields, which UploadThread
 * then reads. In project mode the thread downloads into a sibling ".tmp" folder, unpacks and
 * renames files there, then swaps that folder in for the project and reloads it on the event
 * thread.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.Color;
import java.awt.Component;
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

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.bonjour.Bonjour;
import org.renvimex.datamodule.bonjour.BonjourEventListener;
import org.renvimex.datamodule.controls.ResizeUndecoratedJDialog;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.datamodule.mySQL;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabase;
import org.renvimex.editor.visu.VisuFile;
import org.renvimex.myscadaproject.download.DownloadUtility;
import org.openide.util.HelpCtx;

/**
 * A resizable undecorated dialog that also supplies a help context. The zip flag fixed at
 * construction picks one of two layouts and flows, and client, dev and connType carry a connection
 * from the connect handler to the upload thread.
 */
public class UploadDialog extends ResizeUndecoratedJDialog implements HelpCtx.Provider {

    private JButton jButtonClose;
    private JButton jButtonCloseTop;
    private JButton jButtonConn;
    private JButton jButtonDir;
    private JButton jButtonUpload;
    private JButton jButtonUploadZip;
    private JComboBox jComboBoxDevice;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabelAlias;
    private JLabel jLabelConnect;
    private JLabel jLabelStatus;
    private JLabel jLabelTop;
    private JPanel jPanel1;
    private JPanel jPanelDir;
    private JPanel jPanelProject;
    private JProgressBar jProgressBarUpload;
    private JTextField jTextFieldDir;
    private JTextField jTextFieldPath;
    /**
     * Helper from the data module, used for deleting, copying and unzipping folders and for
     * reloading fonts and showing load errors after an upload.
     */
    private Utility datamoduleUtility = new Utility();
    /**
     * Project-level helper with the same simple name; it opens device connections, asks the device
     * type, downloads remote files and refreshes the project tree.
     */
    private org.renvimex.myscadaproject.Utility utility = new org.renvimex.myscadaproject.Utility();
    private Project project = null;
    /**
     * Current worker; a live thread here turns both upload buttons into cancel buttons that clear
     * its running flag.
     */
    private UploadThread uploadThread = null;
    /**
     * Connection opened by the connect handler and read by the upload thread; it is null while not
     * connected and is also nulled by the background close step.
     */
    private BoxFTPClient client = null;
    /**
     * Device chosen at the last connect; the upload thread needs it non-null and uses its ip and
     * serNo when it has to write connections.csv.
     */
    private ProjectData.device dev = null;
    /**
     * Type string reported by the device at connect time, reset to empty at the start of each
     * connect; the upload thread maps some values to display names before passing them on.
     */
    private String connType = "";
    /**
     * Shared by every renderer instance because it is static; each new dialog overwrites it with
     * its combo's own background, which offline items are then painted with.
     */
    private static Color comboBackground = Color.GRAY;
    /**
     * Parent for message boxes shown from worker threads; it stays null until the end of the
     * constructor.
     */
    private JRootPane jrp = null;
    /**
     * True for the save-as-zip flow, false for the replace-project flow; it never changes after
     * construction.
     */
    private boolean zip = false;
    /**
     * Local IPv4 addresses of this machine, looked up by device ip; a device whose ip is a key
     * here counts as online in the device list.
     */
    private Map<String, String> mapIP = null;
    /**
     * Discovery service created in the constructor and closed and nulled by closeDialog;
     * refreshDevices locks on its zamekJmdns field while reading its device list.
     */
    private Bonjour bonjour = null;
    Timer timer = null;
    /**
     * Passed to the Bonjour instance in the constructor.
     */
    private final BonjourEventListener bonjourListener = new UploadDialogClosure3(this);

    /**
     * Creates new form UploadDialog
     *
     * @param parent parent frame
     * @param modal modal or not
     * @param project project in which we upload files
     * @param zip upload as zip file or upload as separate files
     */
    public UploadDialog(java.awt.Frame parent, boolean modal, Project project, boolean zip) {
        super(parent, modal);
        initComponents();

        this.project = project;
        this.zip = zip;
        jLabelTop.setText(getTitle());
        setFocusable(true);

        // Lets up to 32 devices show in the drop-down before it scrolls.
        jComboBoxDevice.setMaximumRowCount(32);

        // Only one of the two panels and one of the two upload buttons is visible, so a dialog
        // serves either the folder-target flow or the project-replacement flow, never both.
        jPanelProject.setVisible(!zip);
        jPanelDir.setVisible(zip);
        jProgressBarUpload.setVisible(false);
        if (zip) {
            // The folder target starts at the document directory; the user can change it with the
            // folder button.
            jTextFieldDir.setText(data.getDocDir());
        }
        jButtonUpload.setVisible(!zip);
        jButtonUploadZip.setVisible(zip);

        jLabelAlias.setText(project.getName());
        jTextFieldPath.setText(project.getPathProj());
        jTextFieldPath.setBackground(getBackground());

        // Stored before any refresh so the renderer paints offline entries in the combo's normal
        // color.
        comboBackground = jComboBoxDevice.getBackground();

        // Runs before bonjour is created, so this first pass takes the branch that lists only
        // stored devices. With none stored the dialog shows a notice and disposes itself later on
        // the event queue rather than from inside the constructor.
        if (!refreshDevices()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    JOptionPane.showMessageDialog(jrp, ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("UPLOAD-HASN'T-DEVICES-YOU-MUST-ADD-ANY-DEVICE"),
                            ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("DON'T-RUN-UPLOAD"), JOptionPane.INFORMATION_MESSAGE,
                            new javax.swing.ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")));
                    // Disposes after the user closes the notice, so the dialog never stays usable
                    // with an empty device list.
                    dispose();
                }
            });
        }

        // Filled before Bonjour starts so that later refreshes can mark devices that sit on this
        // machine.
        mapIP = data.getIpv4Address();
        bonjour = new Bonjour(bonjourListener);

        // Upload stays disabled until a connect succeeds and the connect handler enables it.
        jButtonUpload.setEnabled(false);
        jLabelStatus.setText(" ");
        // Set last; the deferred no-device notice reads this field when it runs after the
        // constructor has returned.
        jrp = getRootPane();
    }

    @Override
    public org.openide.util.HelpCtx getHelpCtx() {
        // Returns the help id used when the user asks for help on this dialog.
        return new org.openide.util.HelpCtx("org.renvimex.manual.load");
    }

    /**
     * Rebuilds the combo from stored devices, then from Bonjour-only devices, and restores the
     * previous choice and popup state. It returns true when at least one item was added, which the
     * constructor uses to close the dialog when nothing can be chosen.
     */
    final boolean refreshDevices() {
        // Saved before removeAllItems clears the selection, so the same device can be picked again
        // after the rebuild.
        Object zapamatatSelected = jComboBoxDevice.getSelectedItem();
        boolean popUPvisible = jComboBoxDevice.isPopupVisible();

        jComboBoxDevice.removeAllItems();
        // A fresh renderer on each rebuild colors items that begin with a space or with "OnLine: "
        // as online.
        jComboBoxDevice.setRenderer(new CellColorRenderer());

        // With Bonjour running, stored devices are tagged online and discovered devices not
        // already stored are appended; without it only the stored list is shown.
        if (bonjour != null) {
            synchronized (bonjour.zamekJmdns) {

                // Two copies are taken: bdevices is only read for the online test, while bdevices2
                // shrinks to the devices that still need their own "OnLine: " entry.
                List<ProjectData.device> bdevice = bonjour.getDevicesBonjour();
                List<ProjectData.device> bdevices = new ArrayList<ProjectData.device>(bdevice.size());
                List<ProjectData.device> bdevices2 = new ArrayList<ProjectData.device>(bdevice.size());
                bdevices.addAll(bdevice);
                bdevices2.addAll(bdevice);

                // Set when any stored device's ip is one of this machine's own addresses; it turns
                // on the removal pass further down.
                boolean ipv4 = false;

                // Stored devices are always added first and in list order, which lets the connect
                // handler treat any index below data.devices.size() as an index into data.devices.
                for (ProjectData.device d : (List<ProjectData.device>) (List) data.devices) {
                    if (mapIP != null && mapIP.get(d.ip) != null) {
                        ipv4 = true;
                    }
                    // A stored device counts as online when Bonjour reports the same ip, ignoring
                    // case, or when its ip is a local address of this machine.
                    boolean aktive = false;
                    for (ProjectData.device db : bdevices) {
                        if (d.ip.equalsIgnoreCase(db.ip) || (mapIP != null && mapIP.get(d.ip) != null)) {
                            aktive = true;
                            break;
                        }
                    }
                    // Removes at most one discovered device with this ip from bdevices2, so a
                    // device that is stored and discovered gets only one combo entry; the loop
                    // breaks right after removing, before iterating further.
                    for (ProjectData.device db : bdevices2) {
                        if (db.ip.equalsIgnoreCase(d.ip)) {
                            bdevices2.remove(db);
                            break;
                        }
                    }
                    // Builds the shown name: a trimmed alias when set, otherwise type and ip, with
                    // "Desktop" shown as "renviMex Pro". Example: type "myPANEL" with no alias
                    // becomes "myPANEL" plus a space and the ip.
                    String alias = "";
                    if (d.alias == null || d.alias.isEmpty()) {
                        if (d.type.equalsIgnoreCase("Desktop")) {
                            alias = "renviMex Pro " + d.ip;
                        } else {
                            alias = d.type + " " + d.ip;
                        }
                    } else {
                        alias = d.alias.trim();
                    }
                    // A leading space marks an online stored device; the renderer checks for it
                    // and selection restore retries with it.
                    jComboBoxDevice.addItem((aktive ? " " : "") + alias);
                }
                // Drops every discovered device that runs on this machine, but only when a stored
                // device already points at a local address. The outer loop restarts the scan after
                // each removal until a pass removes nothing, so two local entries need three
                // passes.
                if (ipv4 && mapIP != null && !mapIP.isEmpty()) {
                    boolean all = true;
                    while (all) {
                        all = false;
                        for (ProjectData.device db : bdevices2) {
                            if (mapIP.get(db.ip) != null) {
                                bdevices2.remove(db);
                                all = true;
                                break;
                            }
                        }
                    }
                }
                // Online-only devices are offered only when their type does not start with "my",
                // or is myPANEL, Desktop or renviMex Pro. Example: "myBOX" is hidden, "myPANEL" is
                // shown.
                for (ProjectData.device db : bdevices2) {
                    if (!db.type.toLowerCase().startsWith("my") || db.type.equalsIgnoreCase("myPANEL") || db.type.equalsIgnoreCase("Desktop") || db.type.equalsIgnoreCase("renviMex Pro")) {
                        String alias = "";
                        if (db.type.equalsIgnoreCase("Desktop")) {
                            alias = "renviMex Pro " + db.ip;
                        } else {
                            alias = db.type + " " + db.ip;
                        }
                        jComboBoxDevice.addItem("OnLine: " + alias);
                    }
                }
            }
        } else {
            // Fallback listing without online tags; unlike the Bonjour branch the name here is
            // always type plus ip when the alias is empty, with no "Desktop" renaming.
            for (ProjectData.device d : (List<ProjectData.device>) (List) data.devices) {
                if (d.alias == null || d.alias.isEmpty()) {
                    jComboBoxDevice.addItem(d.type + " " + d.ip);
                } else {
                    jComboBoxDevice.addItem(d.alias.trim());
                }
            }
        }
        // Tries the trimmed old text and then the same text with a leading space, so a device that
        // went online or offline since the last refresh stays selected. If nothing was selected
        // the null value makes trim throw, which is caught and logged and leaves the combo's
        // default choice.
        try {
            String s = ((String) (zapamatatSelected)).trim();
            jComboBoxDevice.setSelectedItem(s);
            jComboBoxDevice.setSelectedItem(" " + s);
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        if (popUPvisible) {
            jComboBoxDevice.setPopupVisible(true);
        }
        // An empty combo means neither stored nor discovered devices exist.
        if (jComboBoxDevice.getItemCount() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Close the dialog
     */
    private void closeDialog() {
        // Cancels a running upload first: the transfer is aborted and the worker's running flag
        // cleared, so its checks stop further steps.
        if (uploadThread != null && uploadThread.isAlive()) {
            client.abortCurrentDataTransfer(true);
            uploadThread.running = false;
        }

        // Disconnecting and closing Bonjour happen on a separate thread, so dispose below runs
        // without waiting for network calls to finish.
        new Thread() {

            @Override
            public void run() {
                 if (client != null && client.isConnected()) {
                        try {
                            client.disconnect();
                        } catch (Exception ex) {
                            data.printStackTrace(ex);
                        }
                    }
                    client = null;
                    if (bonjour != null) {
                        bonjour.closeBonjour();
                        bonjour = null;
                    }
            }
        }.start();
        dispose();
    }

    /**
     * Worker for both upload flows. It reads client, dev, connType, zip and project from the
     * dialog, uses running as its cancel flag and uses owner to hide the dialog after a success.
     */
    final class UploadThread extends Thread {

        /**
         * Set true when run starts and false when it ends; the dialog sets it false to cancel, and
         * the worker checks it between steps rather than stopping at once.
         */
        public boolean running = false;

        /**
         * Dialog to hide after a successful upload; both button handlers set it before start.
         */
        public UploadDialog owner = null;

        @Override
        public void run() {
            // Without a project or a chosen device nothing is done except resetting the status and
            // buttons at the end.
            if (project != null && dev != null) {
                boolean ok = false;
                try {
                    running = true;
                    jButtonConn.setEnabled(false);
                    jButtonUpload.setText(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("STOP-UPLOADING"));
                    jButtonUpload.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png")));
                    jProgressBarUpload.setVisible(true);
                    jProgressBarUpload.setIndeterminate(true);

                    // One-element arrays act as counters that extractSingleProjectFile can change.
                    // They start at -1 and 0 so they differ; only a successful extraction sets
                    // both to 1, and a failed swap later sets uploadFile to -2. Success means the
                    // two are equal when checked.
                    int maxFile[] = new int[1];
                    int uploadFile[] = new int[1];
                    maxFile[0] = -1;
                    uploadFile[0] = 0;

                    try {
                        if (client != null && client.isConnected() && running) {
                            if (!zip) {
                                try {
                                    // The temporary folder is the project path plus ".tmp"; it is
                                    // emptied and recreated so that files from an earlier attempt
                                    // cannot mix in.
                                    File f = new File(project.getPathProj() + ".tmp");
                                    datamoduleUtility.deleteDir(f.getAbsolutePath());
                                    f.mkdirs();
                                } catch (Exception ex) {
                                    data.printStackTrace(ex);
                                }
                            }
                            try {
                                // Maps raw device types to names for status text: "Logger" becomes
                                // "renviMex Box" and "Desktop" becomes "renviMex Pro"; any other
                                // value, "Apple" included, passes through unchanged.
                                String type = connType;
                                if (connType.equalsIgnoreCase("Logger")) {
                                    type = "renviMex Box";
                                } else if (connType.equalsIgnoreCase("Desktop")) {
                                    type = "renviMex Pro";
                                } else if (connType.equalsIgnoreCase("Apple")) {
                                    type = "Apple";
                                }
                                // Zip flow: project.zip is saved into the chosen folder as is,
                                // with no unpacking, and the dialog hides on success. Nothing
                                // happens when that folder does not exist.
                                if (zip) {
                                    jProgressBarUpload.setIndeterminate(true);

                                    String toDir = jTextFieldDir.getText().trim();
                                    if (new File(toDir).exists()) {
                                        // The last argument to download is false only for Apple
                                        // devices; the zip file keeps its remote name in the
                                        // target folder.
                                        if (utility.download(client, "project.zip", toDir + File.separatorChar + "project.zip", !type.equals("Apple"))) {
                                            JOptionPane.showMessageDialog(jrp, ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("ZIP-UPLOAD-ENDED-SUCCESSFULLY"),
                                                    ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("UPLOAD-SUCCESSFULL"), JOptionPane.INFORMATION_MESSAGE,
                                                    new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/ok100.png")));
                                            owner.setVisible(false);
                                        }
                                    }

                                    jProgressBarUpload.setIndeterminate(false);
                                } else {

                                    jLabelStatus.setText(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("PREPARE-TMP-DIRECTORY"));
                                    // Project flow: everything is unpacked and converted inside
                                    // the temporary folder, and the real project is only touched
                                    // after the counters show a complete extraction.
                                    String dir = project.getPathProj() + ".tmp" + File.separatorChar;

                                    jProgressBarUpload.setIndeterminate(true);

                                    jLabelStatus.setText(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("LOAD-SINGLE-PROJECT-FILE"));

                                    // Extraction runs only when project.zip downloaded; otherwise
                                    // the counters keep -1 and 0 and the run ends in the error
                                    // message.
                                    if (utility.download(client, "project.zip", dir + "project.zip", !type.equals("Apple"))) {
                                        extractSingleProjectFile(maxFile, uploadFile, dir);
                                    }
                                    // A cancel during extraction discards the temporary folder
                                    // instead of converting half-finished data.
                                    if (!running) {
                                        datamoduleUtility.deleteDir(dir);
                                    } else {
                                        convertProjectFiles(dir, type);
                                    }
                                }
                                jLabelStatus.setText(" ");
                            } catch (Exception e) {
                                data.printStackTrace(e);
                            }
                        }
                    } catch (Exception e) {
                        data.printStackTrace(e);
                    }
                    // The replace step runs only in the project flow and only if the user did not
                    // cancel.
                    if (running && !zip) {
                        try {
                            // Equal counters mean extraction completed; the old project is then
                            // deleted before the temporary folder takes its place.
                            if (uploadFile[0] == maxFile[0]) {
                                try {
                                    jLabelStatus.setText(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("DELETE-OLD-FILES"));
                                    File proj = new File(project.getPathProj());
                                    File proj2 = new File(project.getPathProj() + ".tmp");
                                    datamoduleUtility.deleteDir(proj);
                                    jLabelStatus.setText(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("MAKE-NEW-FILES"));
                                    boolean r = false;
                                    try {
                                        // A rename is tried first because it moves the folder in
                                        // one step; if it fails, for example across file systems,
                                        // a full copy is made instead.
                                        r = proj2.renameTo(proj);
                                    } catch (Exception e) {
                                    }
                                    if (!r) {
                                        try {
                                            datamoduleUtility.dirCopy(proj2, proj);
                                            r = true;
                                        } catch (Exception e) {
                                            r = false;
                                        }
                                    }
                                    jLabelStatus.setText(" ");

                                    // The reload runs on the event thread because it rebuilds the
                                    // project model and the tree. A fresh TagDatabase is set
                                    // before readProject, and read errors are gathered into errFRm
                                    // and shown after the tree is refreshed.
                                    if (running && r) {
                                        SwingUtilities.invokeLater(new Runnable() {
                                            @Override
                                            public void run() {
                                                project.getData().db = new TagDatabase();
                                                final ArrayList errFRm = new ArrayList();
                                                project.getData().readProject(false, errFRm);
                                                datamoduleUtility.registerProjectFonts(project);
                                                utility.repaintStrom();
                                                utility.selectNode(project, null, null, null, null, 0);
                                                datamoduleUtility.showIdError(errFRm);
                                            }
                                        });
                                    } else {
                                        // A cancel or a failed rename and copy makes the counters
                                        // unequal, so the error message is shown instead of the
                                        // success one.
                                        uploadFile[0] = -2;
                                    }
                                } catch (Exception e) {
                                    uploadFile[0] = -2;
                                }
                            }
                            jProgressBarUpload.setVisible(false);
                            // No message at all is shown when the user cancelled.
                            if (running) {
                                if (uploadFile[0] == maxFile[0]) {
                                    JOptionPane.showMessageDialog(jrp, ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("UPLOAD-ENDED-SUCCESSFULLY"),
                                            ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("UPLOAD-SUCCESSFULL"), JOptionPane.INFORMATION_MESSAGE,
                                            new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/ok100.png")));
                                    ok = true;
                                } else {
                                    JOptionPane.showMessageDialog(jrp, ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("UPLOAD-ENDED-WITH-ERROR-PLEASE-UPLOAD-AGAIN"),
                                            ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("UPLOAD-ERROR"), JOptionPane.INFORMATION_MESSAGE,
                                            new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                                }
                            }

                            // Removes a ".done.txt" marker from the project folder after each
                            // non-cancelled project-flow run.
                            File done = new File(project.getPathProj() + File.separatorChar + ".done.txt");
                            if (done.exists()) {
                                done.delete();
                            }
                        } catch (Exception ex) {
                            data.printStackTrace(ex);
                        }
                    }
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                // Always runs when a project and device are set, whether the upload worked, failed
                // or was cancelled, so the ".tmp" folder never stays behind; after a successful
                // rename it no longer exists.
                jLabelStatus.setText(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("DELETE-TEMPORARY-FILES"));
                datamoduleUtility.deleteDir(project.getPathProj() + ".tmp");
                jLabelStatus.setText(" ");
                jButtonUpload.setText(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("UPLOAD-FROM-DEVICE"));
                jButtonUpload.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/down.png")));
                jProgressBarUpload.setVisible(false);

                // Only the project flow sets ok, so only a successful replacement hides the dialog
                // here; the zip flow hides it itself.
                if (ok) {
                    owner.setVisible(false);
                }
            }
            // Reached in every case so the connect button works again and a later click on upload
            // starts a new thread.
            jLabelStatus.setText(" ");
            jButtonConn.setEnabled(true);
            running = false;
        }

        /**
         * Unpacks project.zip in dir, keeps only known project file types and strips the numeric
         * prefixes from their names. It marks success in the counters before unpacking, so a
         * cancel still leaves them equal; the caller checks running separately.
         */
        private void extractSingleProjectFile(int[] maxFile, int[] uploadFile, String dir) {
            // Setting both counters to 1 is the only place that makes them equal.
            maxFile[0] = 1;
            uploadFile[0] = 1;
            jLabelStatus.setText(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("PREPARE-SINGLE-PROJECT-FILE"));
            // Files are unpacked next to project.zip, into the same temporary folder.
            datamoduleUtility.dirFromZip(dir + "project.zip", dir);
            if (!running) {
                return;
            }
            // Lists only the top level of dir, so files inside subfolders are neither renamed nor
            // removed here.
            String[] files = new File(dir).list();
            for (String f : files) {
                if (!running) {
                    return;
                }
                String fl = f.toLowerCase();
                // Keeps views, trends, effects, csv and text files, account, dialog and id lists,
                // certificates and keys, zip archives and the exact name "tag.db"; anything else
                // reaches the delete branch below. Folder names without such an ending reach it
                // too, and File.delete removes only empty folders.
                if (fl.endsWith(".svg") || fl.endsWith(".svg.js") || fl.endsWith(".svg.mem") || fl.endsWith(".svggz")
                        || fl.endsWith(".trend") || fl.endsWith(".trnd")
                        || fl.endsWith(".csv") || fl.endsWith(".txt") || fl.endsWith(".acc") || fl.endsWith(".dlg")
                        || fl.endsWith(".dlgid") || fl.endsWith(".csvid") || fl.endsWith(".addid")
                        || fl.endsWith(".cer") || fl.endsWith(".key") || fl.endsWith(".zip") || fl.equals("tag.db") || fl.endsWith(".eff")) {
                    if (fl.endsWith(".svg") || fl.endsWith(".svg.js") || fl.endsWith(".svg.mem") || fl.endsWith(".svggz")
                            || fl.endsWith(".trend") || fl.endsWith(".trnd") || fl.endsWith(".eff")) {
                        // drop the 10-digit prefix and its underscore from the file name
                        String[] names = f.split("_", 2);
                        if (names != null && names.length == 2 && names[0].length() == 10 && names[0].matches("^[0-9]{10}$")) {
                            String name;
                            // Example: "1234567890_Main.svg" splits into a 10-digit part and
                            // "Main.svg", and substring(11) skips the digits and the underscore,
                            // giving "Main.svg". Names whose first part is not exactly ten digits
                            // keep their name.
                            name = f.substring(11);
                            new File(dir + f).renameTo(new File(dir + name));
                        }
                    } else if (fl.endsWith("datalogs.csv")) {
                        // Datalog files carry two prefixes; with split limited to 3 the third part
                        // is the plain name. Example: "1234567890_abcdef_datalogs.csv" becomes
                        // "datalogs.csv" when the first part is ten digits and the second six
                        // characters.
                        String[] names = f.split("_", 3);
                        if (names != null && names.length == 3 && names[0].length() == 10 && names[0].matches("^[0-9]{10}$") && names[1].length() == 6) {
                            new File(dir + f).renameTo(new File(dir + names[2]));
                        }
                    } else if (fl.endsWith("datalogviews.txt")) {
                        String[] names = f.split("_", 3);
                        if (names != null && names.length == 3 && names[0].length() == 10 && names[0].matches("^[0-9]{10}$") && names[1].length() == 6) {
                            new File(dir + f).renameTo(new File(dir + names[2]));
                        }
                    } else if (fl.endsWith(".dlg")) {
                        // A dialog file whose name starts with ten digits and an underscore and
                        // has at least two underscores is deleted rather than renamed; other .dlg
                        // files are kept as they are.
                        String[] names = f.split("_", 3);
                        if (names != null && names.length == 3 && names[0].length() == 10 && names[0].matches("^[0-9]{10}$")) {
                            try {
                                new File(dir + f).delete();
                            } catch (Exception ex) {
                            }
                        }
                    }
                } else {
                    // files of unknown types are not kept
                    try {
                        new File(dir + f).delete();
                    } catch (Exception ex) {
                    }
                }
            }
        }

        /**
         * Turns the extracted folder into project layout: it unpacks nested archives, restores
         * view files, writes a connection list when there is none and strips numeric prefixes from
         * names inside views, trends, settings and accounts. Each step catches its own errors so a
         * failing step does not stop the next.
         */
        private void convertProjectFiles(String dir, String type) {
            try {
                // The single scripts.js file is removed before Scripts.zip is unpacked into the
                // Scripts folder, and the archive is then deleted.
                new File(dir + "Scripts" + File.separatorChar + "scripts.js").delete();
            } catch (Exception e) {
                data.printStackTrace(e);
            }
            try {
                datamoduleUtility.dirFromZip(dir + "Scripts" + File.separatorChar + "Scripts.zip", dir + "Scripts");
                new File(dir + "Scripts" + File.separatorChar + "Scripts.zip").delete();
            } catch (Exception e) {
                data.printStackTrace(e);
            }
            try {
                // Layouts and Fonts folders are created even when their archives are missing, so
                // the project always has them.
                new File(dir + "Layouts").mkdirs();
            } catch (Exception e) {
            }
            try {
                if (new File(dir + "Layouts.zip").exists()) {
                    datamoduleUtility.dirFromZip(dir + "Layouts.zip", dir + "Layouts");
                    new File(dir + "Layouts.zip").delete();
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }
           
              try {
                new File(dir + "Fonts").mkdirs();
            } catch (Exception e) {
            }
            try {
                if (new File(dir + "Fonts.zip").exists()) {
                    datamoduleUtility.dirFromZip(dir + "Fonts.zip", dir + "Fonts");
                    new File(dir + "Fonts.zip").delete();
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }
            // When SvgJsMem.zip is present, the loose svg.js and svg.mem files are removed first
            // so the archive's copies replace them.
            if (new File(dir + "SvgJsMem.zip").exists()) {
                File[] fx = data.loadFiles(dir, "svg.js");
                if (fx.length > 0) {
                    for (File f : fx) {
                        try {
                            f.delete();
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }
                    }
                }
                 fx = data.loadFiles(dir, "svg.mem");
                if (fx.length > 0) {
                    for (File f : fx) {
                        try {
                            f.delete();
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }
                    }
                }
                datamoduleUtility.dirFromZip(dir + "SvgJsMem.zip", dir);
                new File(dir + "SvgJsMem.zip").delete();

            }
            jLabelStatus.setText(String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("CONVERT-VIEWS-FROM-S"), type));

           
            // Compressed views win: if any svggz file exists, each is gunzipped and the svg files
            // are not passed to makeSvgFile. Dropping the last two characters turns "Main.svggz"
            // into "Main.svg".
            File[] fx = data.loadFiles(dir, "svggz");
            if (fx.length > 0) {
                for (File f : fx) {
                    datamoduleUtility.fileFromGzip(f.getAbsolutePath(), f.getParent() + File.separatorChar + f.getName().substring(0, f.getName().length() - 2));
                    try {
                        f.delete();
                    } catch (Exception e) {
                        data.printStackTrace(e);
                    }
                }
            } else {
                // Only reached when no svggz files exist; each svg is converted one by one, with
                // the status showing its name.
                fx = data.loadFiles(dir, "svg");
                for (File f : fx) {
                    jLabelStatus.setText(String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("CONVERT-VIEW-S-FROM-S"), f.getName(), type));
                    VisuFile.makeSvgFile(f);
                }
            }

            // Files in the images folder of the last entry in ProjectData.subDir are copied into
            // the shared images data folder; that subfolder is removed at the end with the other
            // subDir entries.
            File image = new File(dir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + "images");
            File[] imgs = image.listFiles();
            if (imgs != null && imgs.length > 0) {
                for (File f : imgs) {
                    if (f.isFile()) {
                        new DownloadUtility().copyFile(f.getAbsolutePath(), dir + ProjectData.directoryDataEveryImages + File.separator + f.getName());
                    }
                }
            }

            // A missing connections.csv is created from the connection text mySQL builds for the
            // device's ip and serial number, written as UTF-8.
            if (!new File(dir + "connections.csv").exists()) {
                jLabelStatus.setText(String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("CREATE-CONNECTION-FROM-S"), type));
                mySQL mysql = new mySQL();
                String conn = mysql.getLoggerConn(dev.ip, dev.serNo);
                BufferedWriter bwl;
                try {
                    bwl = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dir + "connections.csv"), "UTF-8"));
                    bwl.write(conn);
                    bwl.flush();
                    bwl.close();
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }
            // Rewrites views.csv into views.tmp, deletes the original and renames the copy to the
            // original name. The other list files below use the same write, delete and rename
            // steps.
            File file = new File(dir + "views.csv");
            if (file.exists()) {
                BufferedReader br = null;
                BufferedWriter bw = null;
                try {
                    br = new BufferedReader(new InputStreamReader(new FileInputStream(dir + "views.csv"), "UTF-8"));
                    bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dir + "views.tmp"), "UTF-8"));
                    String line;
                    String name;
                    String vals[];
                    while ((line = br.readLine()) != null) {
                        // The header line, compared without case, is written unchanged; every
                        // other line has its second field stripped of a ten-digit prefix.
                        if (!line.toLowerCase().startsWith("Refresh;Name;Description;Connection Alias".toLowerCase())) {
                            // split without a limit drops trailing empty fields, so a line ending
                            // in empty fields is written back without them; empty fields in the
                            // middle stay.
                            vals = line.split(";");
                            line = "";
                            for (int ii = 0; ii < vals.length; ii++) {
                                if (!line.isEmpty()) {
                                    line = line + ";";
                                }
                                // Field 1 is the view name. Example: "5;1234567890_Main;desc"
                                // becomes "5;Main;desc"; a name without a ten-digit prefix is
                                // copied as is.
                                if (ii == 1) {
                                    String[] names = vals[ii].split("_", 2);
                                    if (names != null && names.length == 2 && names[0].length() == 10 && names[0].matches("^[0-9]{10}$")) {
                                        name = vals[ii].substring(11);
                                        line = line + name;
                                    } else {
                                        line = line + vals[ii];
                                    }
                                } else {
                                    line = line + vals[ii];
                                }
                            }
                        }
                        // Every line, header included, is written with a plain line feed whatever
                        // the original line ending was.
                        bw.write(line + "\n");
                    }
                    bw.flush();
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                } finally {
                    try {
                        br.close();
                    } catch (Exception ex) {
                    }
                    try {
                        bw.close();
                    } catch (Exception ex) {
                    }
                }
                try {
                    file.delete();
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                try {
                    new File(dir + "views.tmp").renameTo(file);
                } catch (Exception ex) {
                    new File(dir + "views.tmp").delete();
                }
            }
           

            // In trends.csv each whole line is tested, not one field: "1234567890_Pressure;..."
            // loses its first eleven characters, while any line whose text before the first
            // underscore is not ten digits is copied unchanged.
            file = new File(dir + "trends.csv");
            if (file.exists()) {
                BufferedReader br = null;
                BufferedWriter bw = null;
                try {
                    br = new BufferedReader(new InputStreamReader(new FileInputStream(dir + "trends.csv"), "UTF-8"));
                    bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dir + "trends.tmp"), "UTF-8"));
                    String line;
                    String name;
                    String vals[];
                    while ((line = br.readLine()) != null) {
                        vals = line.split("_", 2);
                        if (vals != null && vals.length == 2 && vals[0].length() == 10 && vals[0].matches("^[0-9]{10}$")) {
                            name = line.substring(11);
                            bw.write(name + "\n");
                        } else {
                            bw.write(line + "\n");
                        }
                    }
                    bw.flush();
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                } finally {
                    try {
                        br.close();
                    } catch (Exception ex) {
                    }
                    try {
                        bw.close();
                    } catch (Exception ex) {
                    }
                }
                try {
                    file.delete();
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                try {
                    new File(dir + "trends.tmp").renameTo(file);
                } catch (Exception ex) {
                    new File(dir + "trend.tmp").delete();
                }
            }
            // Same line-start prefix removal as trends.csv, applied to trendsAdv.csv.
            file = new File(dir + "trendsAdv.csv");
            if (file.exists()) {
                BufferedReader br = null;
                BufferedWriter bw = null;
                try {
                    br = new BufferedReader(new InputStreamReader(new FileInputStream(dir + "trendsAdv.csv"), "UTF-8"));
                    bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dir + "trendsAdv.tmp"), "UTF-8"));
                    String line;
                    String name;
                    String vals[];
                    while ((line = br.readLine()) != null) {
                        vals = line.split("_", 2);
                        if (vals != null && vals.length == 2 && vals[0].length() == 10 && vals[0].matches("^[0-9]{10}$")) {
                            name = line.substring(11);
                            bw.write(name + "\n");
                        } else {
                            bw.write(line + "\n");
                        }
                    }
                    bw.flush();
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                } finally {
                    try {
                        br.close();
                    } catch (Exception ex) {
                    }
                    try {
                        bw.close();
                    } catch (Exception ex) {
                    }
                }
                try {
                    file.delete();
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                try {
                    new File(dir + "trendsAdv.tmp").renameTo(file);
                } catch (Exception ex) {
                    new File(dir + "trendAdv.tmp").delete();
                }
            }
            // Only lines that begin with StartupScreen, ignoring case, are changed, and only the
            // part after the first semicolon. Example: "StartupScreen 1;1234567890_Main" becomes
            // "StartupScreen 1;Main".
            file = new File(dir + "setting.txt");
            if (file.exists()) {
                BufferedReader br = null;
                BufferedWriter bw = null;
                try {
                    br = new BufferedReader(new InputStreamReader(new FileInputStream(dir + "setting.txt"), "UTF-8"));
                    bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dir + "setting.tmp"), "UTF-8"));
                    String line;
                    String name;
                    String vals[];
                    String[] names;
                    while ((line = br.readLine()) != null) {
                        if (line.toLowerCase().startsWith("StartupScreen".toLowerCase())) {
                            vals = line.split(" ", 2);
                            if (vals != null && vals.length == 2) {
                                String[] ss = vals[1].split(";", 2);
                                if (ss != null && ss.length == 2) {
                                    names = ss[1].split("_", 2);
                                    if (names != null && names.length == 2 && names[0].length() == 10 && names[0].matches("^[0-9]{10}$")) {
                                        name = ss[1].substring(11);
                                        line = vals[0] + " " + ss[0] + ";" + name;
                                    }
                                }
                            }
                        }
                        bw.write(line + "\n");
                    }
                    bw.flush();
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                } finally {
                    try {
                        br.close();
                    } catch (Exception ex) {
                    }
                    try {
                        bw.close();
                    } catch (Exception ex) {
                    }
                }
                try {
                    file.delete();
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                try {
                    new File(dir + "setting.tmp").renameTo(file);
                } catch (Exception ex) {
                    new File(dir + "setting.tmp").delete();
                }
            }
            // Copies list.acc line by line through list.tmp and swaps it in, with the same write,
            // delete and rename steps.
            file = new File(dir + "list.acc");
            if (file.exists()) {
                BufferedReader br = null;
                BufferedWriter bw = null;
                try {
                    br = new BufferedReader(new InputStreamReader(new FileInputStream(dir + "list.acc"), "UTF-8"));
                    bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dir + "list.tmp"), "UTF-8"));
                    String line;
                    while ((line = br.readLine()) != null) {
                        // Account entries that start with "renvimex;" are dropped from the copied
                        // list.
                        if (!line.startsWith("renvimex;")) {
                            bw.write(line + "\n");
                        }
                    }
                    bw.flush();
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                } finally {
                    try {
                        br.close();
                    } catch (Exception ex) {
                    }
                    try {
                        bw.close();
                    } catch (Exception ex) {
                    }
                }
                try {
                    file.delete();
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                try {
                    new File(dir + "list.tmp").renameTo(file);
                } catch (Exception ex) {
                    new File(dir + "list.tmp").delete();
                }
            }
            // Each folder named in ProjectData.subDir is removed from the temporary folder, after
            // the image copy above has read the last one.
            for (String s1 : ProjectData.subDir) {
                try {
                    datamoduleUtility.deleteDir(dir + s1);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Builds the widgets and group layouts; several label and button texts set here are replaced
     * in the constructor, and the placeholder combo items are replaced by refreshDevices.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        jButtonClose = new javax.swing.JButton();
        org.jdesktop.layout.GroupLayout jPanel1Layout;
        jLabel1 = new javax.swing.JLabel();
        jComboBoxDevice = new javax.swing.JComboBox();
        jButtonConn = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jLabelConnect = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabelStatus = new javax.swing.JLabel();
        jButtonUpload = new javax.swing.JButton();
        jProgressBarUpload = new javax.swing.JProgressBar();
        jButtonUploadZip = new javax.swing.JButton();
        jPanelDir = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jTextFieldDir = new javax.swing.JTextField();
        jButtonDir = new javax.swing.JButton();
        jPanelProject = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jLabelAlias = new javax.swing.JLabel();
        jTextFieldPath = new javax.swing.JTextField();
        jLabelTop = new javax.swing.JLabel();
        jButtonCloseTop = new javax.swing.JButton();
        org.jdesktop.layout.GroupLayout layout;

        // The window close button does nothing; the dialog closes only through the two close
        // buttons, which go through closeDialog so an upload is stopped and the connection
        // released.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.title"));
        setMinimumSize(new java.awt.Dimension(543, 280));
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jButtonClose.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
        jButtonClose.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jButtonClose.text")); // NOI18N
        jButtonClose.setFocusable(false);
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Lucida Grande", 0, 12));
        jLabel1.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jLabel1.text")); // NOI18N

        // Placeholder items only; refreshDevices removes them before the dialog is used.
        jComboBoxDevice.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jComboBoxDevice.setFocusable(false);

        jButtonConn.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/refresh16.png"))); // NOI18N
        jButtonConn.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jButtonConn.text")); // NOI18N
        jButtonConn.setFocusPainted(false);
        jButtonConn.setFocusable(false);
        jButtonConn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonConnActionPerformed(evt);
            }
        });

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jPanel1.border.title"))); // NOI18N

        jLabelConnect.setFont(new java.awt.Font("SansSerif", 0, 14));
        jLabelConnect.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jLabelConnect.text")); // NOI18N

        jLabel4.setFont(new java.awt.Font("Lucida Grande", 0, 12));
        jLabel4.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jLabel4.text")); // NOI18N

        jLabelStatus.setFont(new java.awt.Font("Lucida Grande", 1, 14));
        jLabelStatus.setForeground(new java.awt.Color(0, 0, 255));
        jLabelStatus.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelStatus.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jLabelStatus.text")); // NOI18N

        jButtonUpload.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/down.png"))); // NOI18N
        jButtonUpload.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jButtonUpload.text")); // NOI18N
        jButtonUpload.setFocusPainted(false);
        jButtonUpload.setFocusable(false);
        jButtonUpload.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonUploadActionPerformed(evt);
            }
        });

        jButtonUploadZip.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/down.png"))); // NOI18N
        jButtonUploadZip.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jButtonUploadZip.text")); // NOI18N
        jButtonUploadZip.setFocusPainted(false);
        jButtonUploadZip.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonUploadZipActionPerformed(evt);
            }
        });

        jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jLabelStatus, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jPanel1Layout.createSequentialGroup().add(jLabel4).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabelConnect, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 417, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(jPanel1Layout.createSequentialGroup().add(jButtonUpload).add(0, 0, 0).add(jButtonUploadZip).add(8, 8, 8).add(jProgressBarUpload, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addContainerGap()));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel4).add(jLabelConnect)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabelStatus).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false).add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jButtonUpload).add(jButtonUploadZip)).add(jProgressBarUpload, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));

        jLabel2.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jLabel2.text")); // NOI18N

        jTextFieldDir.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jTextFieldDir.text")); // NOI18N

        jButtonDir.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jButtonDir.text")); // NOI18N
        jButtonDir.setFocusPainted(false);
        jButtonDir.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDirActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanelDirLayout = new org.jdesktop.layout.GroupLayout(jPanelDir);
        jPanelDir.setLayout(jPanelDirLayout);
        jPanelDirLayout.setHorizontalGroup(
                jPanelDirLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanelDirLayout.createSequentialGroup().add(jLabel2).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jTextFieldDir).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jButtonDir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 41, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap()));
        jPanelDirLayout.setVerticalGroup(
                jPanelDirLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanelDirLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jTextFieldDir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel2).add(jButtonDir)));

        jLabel3.setFont(new java.awt.Font("Lucida Grande", 0, 12));
        jLabel3.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jLabel3.text")); // NOI18N

        jLabelAlias.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jLabelAlias.text")); // NOI18N

        jTextFieldPath.setEditable(false);
        jTextFieldPath.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jTextFieldPath.text")); // NOI18N
        jTextFieldPath.setAutoscrolls(false);
        jTextFieldPath.setBorder(null);

        org.jdesktop.layout.GroupLayout jPanelProjectLayout = new org.jdesktop.layout.GroupLayout(jPanelProject);
        jPanelProject.setLayout(jPanelProjectLayout);
        jPanelProjectLayout.setHorizontalGroup(
                jPanelProjectLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanelProjectLayout.createSequentialGroup().add(jLabel3).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabelAlias, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(org.jdesktop.layout.GroupLayout.TRAILING, jPanelProjectLayout.createSequentialGroup().add(21, 21, 21).add(jTextFieldPath).addContainerGap()));
        jPanelProjectLayout.setVerticalGroup(
                jPanelProjectLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanelProjectLayout.createSequentialGroup().add(jPanelProjectLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabelAlias).add(jLabel3)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jTextFieldPath, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)));

        jLabelTop.setFont(new java.awt.Font("SansSerif", 0, 14));
        jLabelTop.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelTop.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jLabelTop.text")); // NOI18N

        jButtonCloseTop.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
        jButtonCloseTop.setText(org.openide.util.NbBundle.getMessage(UploadDialog.class, "UploadDialog.jButtonCloseTop.text")); // NOI18N
        jButtonCloseTop.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseTopActionPerformed(evt);
            }
        });

        layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(layout.createSequentialGroup().add(jLabelTop, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jButtonCloseTop, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(layout.createSequentialGroup().add(10, 10, 10).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(jPanelProject, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.LEADING, jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.LEADING, jPanelDir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(layout.createSequentialGroup().add(0, 0, Short.MAX_VALUE).add(jButtonClose)).add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup().add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 56, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jComboBoxDevice, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jButtonConn))))).add(10, 10, 10)));
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jLabelTop, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jButtonCloseTop, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(2, 2, 2).add(jPanelProject, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jPanelDir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE, false).add(jLabel1).add(jComboBoxDevice, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jButtonConn)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jButtonClose).add(10, 10, 10)));
        pack();
    }

    private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        // Forces a fixed 590 by 310 size on open, replacing the packed size; it is above the 543
        // by 280 minimum set in initComponents.
        int setH = 310;
        int setW = 590;

        setSize(setW, setH);
    }//GEN-LAST:event_formWindowOpened

    private void jButtonConnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonConnActionPerformed

        // Connecting runs on its own thread so the dialog keeps repainting while the network call
        // waits. Connect, close and upload buttons are disabled for the duration; connect and
        // close are re-enabled at the end, and upload only on success.
        new Thread(new Runnable() {
            @Override
            public void run() {
                jButtonConn.setEnabled(false);
                jButtonClose.setEnabled(false);
                jButtonUpload.setEnabled(false);

                jLabelConnect.setText(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("CONNECTING..."));
                // Cleared before the attempt, so a failed connect never leaves the previous
                // device's type for the upload thread.
                connType = "";

                // Any earlier connection is dropped before a new one opens, so at most one client
                // is held.
                if (client != null) {
                    if (client.isConnected()) {
                        try {
                            client.disconnect();
                        } catch (Exception ex) {
                            data.printStackTrace(ex);
                        }
                    }
                }
                client = null;
                jProgressBarUpload.setVisible(true);
                jProgressBarUpload.setIndeterminate(true);

                try {
                    int index = jComboBoxDevice.getSelectedIndex();
                    if (index >= 0) {
                        // Indexes below the stored-device count map straight to data.devices
                        // because refreshDevices adds them first and in order. Higher indexes are
                        // "OnLine: " items, matched to a Bonjour device by the last
                        // space-separated word of the text, which is the ip.
                        if (index < data.devices.size()) {
                            dev = (ProjectData.device) data.devices.get(index);
                        } else {
                            dev = null;
                            String item = (String) jComboBoxDevice.getItemAt(index);
                            String[] its = item.split(" ");
                            if (its.length > 1 && bonjour != null) {
                                synchronized (bonjour.zamekJmdns) {
                                    for (ProjectData.device d2 : (List<ProjectData.device>) (List) bonjour.getDevicesBonjour()) {
                                        if (d2.ip.equals(its[its.length - 1])) {
                                            dev = d2;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (dev == null) {
                            jLabelConnect.setText(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOT-CONNECTED"));
                        } else {
                            // Devices whose type starts with "my" need a serial number to connect,
                            // except myPANEL and renviMex Pro. A blank serial number stops the
                            // connect before any network call is made.
                            if (dev.type.toLowerCase().startsWith("my") && !dev.type.equalsIgnoreCase("myPANEL") && !dev.type.equalsIgnoreCase("renviMex Pro") && (dev.serNo == null || dev.serNo.trim().isEmpty())) {
                                JOptionPane.showMessageDialog(jrp, ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOT-DEFINED-DEVICE'S-SERIAL-NUMBER"),
                                        ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("DEVICE-DEFINITION-ERROR"), JOptionPane.INFORMATION_MESSAGE,
                                        new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));

                                jLabelConnect.setText(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOT-CONNECTED"));
                            } else {
                                // The device is known at this point; the serial-number check above
                                // has passed or did not apply.
                                client = utility.connectDevice(dev, false);
                                if (client != null) {
                                    if (client.isConnected()) {
                                        connType = "";
                                        if (connType.isEmpty()) {
                                            connType = utility.getDeviceType(dev, client, false);
                                        }
                                        // Only these seven type values, compared without case, are
                                        // accepted. "Bad serNo" and the two locked values show a
                                        // specific message, any other value only shows not
                                        // connected, and in every rejected case the client is
                                        // disconnected and cleared.
                                        if (!connType.equalsIgnoreCase("Apple") && !connType.equalsIgnoreCase("Logger") && !connType.equalsIgnoreCase("android") && !connType.equalsIgnoreCase("android7") && !connType.equalsIgnoreCase("renviMex Pro") && !connType.equalsIgnoreCase("Desktop") && !connType.equalsIgnoreCase("RaspberryPI")) {
                                            if (connType.equalsIgnoreCase("Bad serNo")) {
                                                JOptionPane.showMessageDialog(jrp, ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("BAD-DEVICE'S-SERIAL-NUMBER"),
                                                        ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("DEVICE-DEFINITION-ERROR"), JOptionPane.INFORMATION_MESSAGE,
                                                        new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                                            } else if (connType.equalsIgnoreCase("Locked") || connType.equalsIgnoreCase("Apple Locked")) {
                                                JOptionPane.showMessageDialog(jrp, ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("DEVICE-PROJECT-IS-LOCKED"),
                                                        ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("DEVICE-ERROR"), JOptionPane.INFORMATION_MESSAGE,
                                                        new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                                            }

                                            jLabelConnect.setText(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOT-CONNECTED"));
                                            try {
                                                client.disconnect();
                                            } catch (Exception ex) {
                                                data.printStackTrace(ex);
                                            }
                                            client = null;
                                        } else {
                                            // The only place that enables upload; the constructor
                                            // and each new connect attempt disable it.
                                            jButtonUpload.setEnabled(true);

                                            String alias = dev.alias;
                                            if (dev.alias == null || dev.alias.isEmpty()) {
                                                alias = dev.type + " " + dev.ip;
                                            }
                                            jLabelConnect.setText(String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("CONNECTED-S-S"), connType, alias));
                                        }
                                    } else {
                                        jLabelConnect.setText(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOT-CONNECTED"));
                                    }
                                } else {
                                    jLabelConnect.setText(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOT-CONNECTED"));
                                }
                            }
                        }
                    } else {
                        jLabelConnect.setText(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOT-CONNECTED"));
                    }
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                // Runs after every outcome, including exceptions, so the dialog never stays with
                // connect and close disabled.
                jProgressBarUpload.setVisible(false);
                jButtonConn.setEnabled(true);
                jButtonClose.setEnabled(true);
            }
        }).start();
    }//GEN-LAST:event_jButtonConnActionPerformed

    private void jButtonDirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDirActionPerformed
        // A null result means the user cancelled the folder choice and the field keeps its text.
        File f = new org.renvimex.myscadaproject.Utility().vyberCestu(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SELECT-DIRECTORY-FOR-UPLOAD"), false, "");
        if (f != null) {
            jTextFieldDir.setText(f.getAbsolutePath());
        }
    }//GEN-LAST:event_jButtonDirActionPerformed

    private void jButtonCloseTopActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseTopActionPerformed
        closeDialog();
    }//GEN-LAST:event_jButtonCloseTopActionPerformed

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        closeDialog();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    private void jButtonUploadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonUploadActionPerformed
        // A second click while the worker is alive acts as cancel: it only clears the flag, and
        // the worker stops at its next check.
        if (uploadThread != null && uploadThread.isAlive()) {
            uploadThread.running = false;
        } else {
            if (client != null && client.isConnected()) {
                // The confirmation names the device by alias, or by type and ip when there is no
                // alias, and warns that the project's current data will be deleted.
                String n = dev.alias;
                if (n == null || n.isEmpty()) {
                    n = dev.type + " " + dev.ip;
                }
                if (JOptionPane.showConfirmDialog(this, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("PROJECT-S-WILL-BE-OVERWRITE-FROM-DEVICE-S-ALL-OLD-DATA-IN-PROJECT-S-WILL-BE-DELETED-ARE-YOU-SURE-YOU-WANT-TO-UPLOAD-IT"), project.getName(), n, project.getName()),
                        String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("UPLOAD-PROJECT-FROM-S"), n),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.INFORMATION_MESSAGE,
                        new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/faq100.png"))) == JOptionPane.YES_OPTION) {

                    // All open windows of the project are closed before the worker starts deleting
                    // and replacing its files.
                    utility.closeAllWindow(project);

                    uploadThread = new UploadThread();
                    uploadThread.owner = this;
                    uploadThread.start();
                }
            }
        }
    }//GEN-LAST:event_jButtonUploadActionPerformed

    private void jButtonUploadZipActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonUploadZipActionPerformed
        if (uploadThread != null && uploadThread.isAlive()) {
            uploadThread.running = false;
        } else {
            if (client != null && client.isConnected()) {
                // The zip flow starts without asking, and only when the target folder is set and
                // exists; otherwise the click does nothing.
                if (!jTextFieldDir.getText().trim().isEmpty() && new File(jTextFieldDir.getText()).exists()) {
                    uploadThread = new UploadThread();
                    uploadThread.owner = this;
                    uploadThread.start();
                }
            }
        }
    }//GEN-LAST:event_jButtonUploadZipActionPerformed

    /**
     * Paints combo entries by their text: entries beginning with "OnLine: " or a space get the
     * online color, all others the combo's saved background.
     */
    static class CellColorRenderer extends DefaultListCellRenderer {

        public CellColorRenderer() {
            setOpaque(true);
        }

        /**
         * Left empty so the calls DefaultListCellRenderer makes to set selection and list
         * backgrounds have no effect; the color is set only through setMyBackground, so selection
         * does not change an entry's background.
         */
        @Override
        public void setBackground(Color col) {
        }

        /**
         * The only route to the real background setter, used by the method below.
         */
        public void setMyBackground(Color col) {
            super.setBackground(col);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {
            try {
                setText((String) value);
                // A value that is not a String makes the cast throw; the exception is swallowed
                // and the renderer is returned with its previous text and color.
                Color col = comboBackground;
                if (!((String) value).startsWith("OnLine: ") && !((String) value).startsWith(" ")) {
                    col = comboBackground;
                } else {
                    col = ProjectData.colorBonjourOnline;
                }

                setMyBackground(col);

            } catch (Exception e) {
            }
            return this;
        }
    }
}
