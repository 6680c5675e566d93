package org.renvimex.myscadaproject.download;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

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

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.bonjour.Bonjour;
import org.renvimex.datamodule.bonjour.BonjourEventListener;
import org.renvimex.datamodule.controls.ResizeUndecoratedJDialog;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.myscadaproject.ProjectTopComponent;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.check.CheckProject;
import org.renvimex.myscadaproject.cookie.DownloadCookie;
import org.netbeans.api.autoupdate.UpdateElement;
import org.netbeans.api.autoupdate.UpdateManager;
import org.netbeans.api.autoupdate.UpdateUnit;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * Download of a project to the devices ticked in the list (act:DownloadAction). Each device is
 * reached the way its saved settings say: FTP (connType 0) or HTTP/HTTPS (connType 1/2) on its
 * port; online devices found by Bonjour are reached by FTP. The project is prepared in the
 * background (DownloadDialogPrepareTask) while the user picks the devices; the Download button is
 * enabled by Download.prepareProject as soon as the preparation is far enough. Before the copy
 * each device's licence (lic.txt), version and project ID are checked.
 *
 * Opened with Ctrl or Shift (showDialog) the dialog always waits for the user; otherwise, when
 * the devices of the last download of this project are remembered, the download to them starts
 * by itself as soon as the project is ready.
 */
public class DownloadDialog extends ResizeUndecoratedJDialog implements HelpCtx.Provider {

    final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle");
    final DownloadCookie context;
    final DownloadDialog thisDlg = this;
    /**
     * downloadMobile stays null when there is no mobile build; sendToDevice then uses download.
     */
    Download download = null;
    Download downloadMobile = null;
    /** Set by the preparation threads once they have started. */
    volatile boolean startPrepareRun = false;
    /** One-shot timer of DownloadDialogBonjourListener (Bonjour refresh). */
    Timer timer = null;

    private final ProjectTopComponent ptc;
    private final boolean showDialog;
    private final List<ProjectData.device> devices = new ArrayList<>();
    private final Utility utility = new Utility();
    private final Object zamekSetList = new Object();
    private Map<String, String> mapIP = null;
    private Bonjour bonjour = null;
    private final BonjourEventListener bonjourListener = new DownloadDialogBonjourListener(this);
    private DeviceItem[] deviceItems = new DeviceItem[0];
    private DownloadThread downloadThread = null;
    private CheckProject check = null;
    /**
     * Current FTP session, kept in the field so abortDownload can cancel its transfer.
     */
    private BoxFTPClient client = null;
    /**
     * Ensures the download starts by itself only once per dialog.
     */
    private boolean autoStarted = false;
    private boolean closing = false;
    private Color colorBk = Color.WHITE;
    private JRootPane jrp = null;

    /** One row of the device list. */
    final class DeviceItem {

        final String name;
        final ProjectData.device device;
        final boolean online;
        boolean checked = false;

        DeviceItem(String name, ProjectData.device device, boolean online) {
            this.name = name;
            this.device = device;
            this.online = online;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** Check box renderer of the device list; online devices get the Bonjour colour. */
    @SuppressWarnings("serial")
    private final class CheckListRenderer extends JCheckBox implements ListCellRenderer<DeviceItem> {

        @Override
        public Component getListCellRendererComponent(JList<? extends DeviceItem> list, DeviceItem value, int index, boolean isSelected, boolean cellHasFocus) {
            setEnabled(list.isEnabled());
            setSelected(value.checked);
            setFont(list.getFont());
            setBackground(value.online ? ProjectData.colorBonjourOnline : colorBk);
            setForeground(list.getForeground());
            setOpaque(true);
            setText(value.toString());
            return this;
        }
    }

    /**
     * @param parent main window
     * @param modal modal dialog
     * @param context the project to download
     * @param ptc the project window, which remembers the ticked devices and options
     * @param modifiers key modifiers of the action event (the action derives showDialog from them)
     * @param showDialog true (Ctrl/Shift held): never start the download by itself
     */
    public DownloadDialog(java.awt.Frame parent, boolean modal, final DownloadCookie context, final ProjectTopComponent ptc, int modifiers, boolean showDialog) {
        super(parent, modal);
        this.context = context;
        this.ptc = ptc;
        this.showDialog = showDialog;
        initComponents();
        jrp = getRootPane();
        colorBk = jListDevice.getBackground();
        jButtonDownload.setEnabled(false);
        jProgressBarPrj.setVisible(false);
        jProgressBarPrjMobile.setVisible(false);
        jProgressBarDownload.setVisible(false);
        jLabelAlias.setText(context.project.getName());
        jLabelPath.setText(context.project.getPathProj());
        jLabelPath.setToolTipText(context.project.getPathProj());

        devices.addAll(data.devices);

        // Another project than last time: the remembered options start again.
        if (ptc.dlgDownloadProject == null || !ptc.dlgDownloadProject.equals(context.project)) {
            ptc.dlgDownloadEmbeddedFonts = true;
            ptc.dlgDownloadCheckProject = !ProjectData.DEBUG;
        }
        jCheckBoxEmbeddedFonts.setSelected(ptc.dlgDownloadEmbeddedFonts);
        jCheckBoxCheck.setSelected(ptc.dlgDownloadCheckProject);

        refreshDeviceList();

        jLabelStatus.setText(bundle.getString("SAVE-ALL-FILES"));
        // Runs on the calling thread, before the preparation starts.
        utility.saveSvg(context.project);
        jLabelStatus.setText(" ");

        // Checks and preparation run in the background; they enable the Download button.
        new Thread(new DownloadDialogPrepareTask(this)).start();

        // Set only after the first refreshDeviceList.
        mapIP = data.getIpv4Address();
        bonjour = new Bonjour(bonjourListener);
    }

    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx("org.renvimex.manual.load");
    }

    /**
     * Called by Download.prepareProject when the project is far enough prepared to be sent.
     * Without showDialog the download to the remembered devices then starts by itself.
     */
    public void setEnableDownloadButton(final boolean enable) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Runs on the EDT. The button stays disabled while a download runs or the dialog
                // closes.
                boolean running = downloadThread != null && downloadThread.isAlive();
                jButtonDownload.setEnabled(enable && !running && !closing);
                // The download starts by itself at most once per dialog, never with showDialog,
                // and only when some device is ticked.
                if (enable && !running && !closing && !showDialog && !autoStarted && hasCheckedDevice()) {
                    autoStarted = true;
                    startDownload();
                }
            }
        });
    }

    private boolean hasCheckedDevice() {
        for (DeviceItem item : deviceItems) {
            if (item.checked) {
                return true;
            }
        }
        return false;
    }

    private void startDownload() {
        // Only a click on Download can get here with nothing ticked; the automatic start checks
        // first.
        if (!hasCheckedDevice()) {
            JOptionPane.showMessageDialog(jrp, bundle.getString("NOT-SELECTED-ANY-DEVICE-PLEASE-SELECT-AT-LEAST-ONE-DESTINATION-DEVICE"),
                    bundle.getString("DOWNLOAD-ERROR"), JOptionPane.INFORMATION_MESSAGE, icon("bad100"));
            return;
        }
        downloadThread = new DownloadThread();
        downloadThread.start();
    }

    private ImageIcon icon(String name) {
        java.net.URL url = getClass().getResource("/org/renvimex/myscadaproject/icon/" + name + ".png");
        return url != null ? new ImageIcon(url) : null;
    }

    /**
     * Rebuilds the device list: the saved devices (online when Bonjour sees their address), then
     * the online devices that are not saved. Ticks are kept by name; on the first fill the ticks
     * of the last download of this project are restored.
     */
    final boolean refreshDeviceList() {
        // Rebuilds are serialised on zamekSetList. Bonjour's list is read while holding
        // bonjour.zamekJmdns.
        synchronized (zamekSetList) {
            List<DeviceItem> list = new ArrayList<>();
            List<ProjectData.device> online = new ArrayList<>();
            // bonjour and mapIP are still null on the call from the constructor, so the first fill
            // shows every saved device offline and no Bonjour devices.
            if (bonjour != null) {
                synchronized (bonjour.zamekJmdns) {
                    for (ProjectData.device d : bonjour.getDevicesBonjour()) {
                        online.add(new ProjectData.device(d));
                    }
                }
            }
            List<ProjectData.device> onlyOnline = new ArrayList<>(online);
            for (ProjectData.device d1 : devices) {
                // A saved device with an address of this machine counts as online.
                boolean isOnline = mapIP != null && mapIP.get(d1.ip) != null;
                for (ProjectData.device d2 : online) {
                    // Addresses compare case-insensitively. A matched Bonjour device leaves
                    // onlyOnline so it is not listed twice.
                    if (d1.ip.equalsIgnoreCase(d2.ip)) {
                        isOnline = true;
                        onlyOnline.remove(d2);
                        break;
                    }
                }
                list.add(new DeviceItem(deviceName(d1), d1, isOnline));
            }
            for (ProjectData.device d : onlyOnline) {
                // this machine and myBOX devices (which need a serial number) are not offered
                if ((mapIP != null && mapIP.get(d.ip) != null) || d.type.equalsIgnoreCase("myBOX")) {
                    continue;
                }
                list.add(new DeviceItem("OnLine: " + d.type + " " + d.ip, d, true));
            }
            DeviceItem[] items = list.toArray(new DeviceItem[0]);
            // While no device has ever been listed, every fill counts as the first.
            boolean first = deviceItems.length == 0;
            for (DeviceItem item : items) {
                // Ticks follow the displayed name. Renaming an alias or a changed address drops
                // the tick, and with duplicate names the first old match wins.
                for (DeviceItem old : deviceItems) {
                    if (old.name.equals(item.name)) {
                        item.checked = old.checked;
                        break;
                    }
                }
                // Ticks of the last download are restored only for the same project.
                if (first && ptc.dlgDownloadProject != null && ptc.dlgDownloadProject.equals(context.project)
                        && ptc.dlgDownloadChecked.contains(item.name)) {
                    item.checked = true;
                }
            }
            deviceItems = items;
            final DeviceItem[] shown = items;
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    jListDevice.setListData(shown);
                }
            };
            // setListData must run on the EDT, so calls from other threads are queued.
            if (SwingUtilities.isEventDispatchThread()) {
                r.run();
            } else {
                SwingUtilities.invokeLater(r);
            }
            // True when the list holds at least one device.
            return items.length > 0;
        }
    }

    /**
     * An empty or null alias gives "type ip". This name is also the key of the remembered ticks.
     */
    static String deviceName(ProjectData.device d) {
        if (d.alias != null && !d.alias.isEmpty()) {
            return d.alias;
        }
        return d.type + " " + d.ip;
    }

    /** Remembers the ticked devices of this project in the project window. */
    private void rememberChecked() {
        // Called on every tick change, so the project window always holds the current ticks.
        ptc.dlgDownloadProject = context.project;
        List<String> checked = new ArrayList<>();
        for (DeviceItem item : deviceItems) {
            if (item.checked) {
                checked.add(item.name);
            }
        }
        ptc.dlgDownloadChecked = checked;
    }

    /**
     * Scans the .svg.mem files of the project; returns a message for the first memory variable
     * named like a JavaScript or runtime reserved word, "" when there is none.
     */
    final String checkJsReservedWords() {
        StringBuilder words = new StringBuilder();
        for (String w : ProjectData.javascriptReservedWords) {
            words.append('|').append(w.toLowerCase());
        }
        for (String w : ProjectData.renvimexReservedWords) {
            words.append('|').append(w.toLowerCase());
        }
        // The words are lower-cased and joined as alternatives: "var" and "if" give "^(var|if)$".
        // Names are lower-cased before matching, so case is ignored.
        final String reserved = "^(" + words.substring(1) + ")$";
        File[] files = new File(context.project.getPathProj()).listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.isFile() && f.getName().toLowerCase().endsWith(".svg.mem");
            }
        });
        if (files == null) {
            return "";
        }
        for (File file : files) {
            try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
                String line;
                while ((line = br.readLine()) != null) {
                    if (line.isEmpty()) {
                        continue;
                    }
                    // One replace leaves ";;;" as "; ;;", so it repeats until no empty field
                    // remains.
                    while (line.contains(";;")) {
                        line = line.replace(";;", "; ;");
                    }
                    // The trailing space keeps a last empty field, which split would drop. "a;;b"
                    // becomes "a; ;b " and gives three items.
                    String[] items = (line + " ").split(";");
                    // The second field is the variable name, and only lines with at least three
                    // fields count.
                    if (items.length >= 3 && items[1].toLowerCase().matches(reserved)) {
                        String name = file.getName();
                        // 8 is the length of ".svg.mem": "page1.svg.mem" is reported as "page1".
                        return String.format(bundle.getString("CheckJSReserved"), name.substring(0, name.length() - 8), items[1]);
                    }
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }
        return "";
    }

    /**
     * Copies the .ttf files of the fonts the project uses into its Fonts folder and removes the
     * ones no longer used (the download packs that folder when fonts are embedded).
     */
    final void makeProjectFonts2() {
        jLabelStatus.setText(bundle.getString("MAKE-FONTS"));
        try {
            HashMap usedFonts = new HashMap<>();
            // The last argument receives the used fonts; its keys are the font names.
            utility.getProjectTags(context.project, null, null, null, null, null, usedFonts);
            File fontDir = new File(context.project.getPathProj(), "Fonts");
            fontDir.mkdirs();
            HashMap<String, File> oldFonts = new HashMap<>();
            File[] files = fontDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File f) {
                    return f.isFile() && f.getName().toLowerCase().endsWith(".ttf");
                }
            });
            if (files != null) {
                for (File f : files) {
                    oldFonts.put(f.getName().toLowerCase(), f);
                }
            }
            for (Object fontName : usedFonts.keySet()) {
                try {
                    List paths = data.fontsTTF.getFontFilePaths((String) fontName);
                    if (paths == null || paths.isEmpty() || paths.get(0) == null) {
                        continue;
                    }
                    String fontPath = (String) paths.get(0);
                    File target = new File(fontDir, new File(fontPath).getName());
                    // A .ttf already in Fonts is kept, not overwritten.
                    if (!target.exists()) {
                        new org.renvimex.datamodule.Utility().fileCopy(fontPath, target.getAbsolutePath());
                    }
                    // Names compare lower-case. Every .ttf left in oldFonts afterwards is deleted.
                    oldFonts.remove(target.getName().toLowerCase());
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }
            for (File f : oldFonts.values()) {
                f.delete();
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        jLabelStatus.setText(" ");
    }

    /**
     * Stops the preparation, the check and the transfer, deletes the prepared files and closes the
     * dialog (on a separate thread, which waits for the workers).
     */
    final void abortDownload() {
        // Set first so setEnableDownloadButton and DownloadThread no longer enable controls.
        closing = true;
        if (download != null) {
            download.setRun();
        }
        if (downloadMobile != null) {
            downloadMobile.setRun();
        }
        if (check != null) {
            check.setInterrupt();
        }
        try {
            // Errors from cancelling the FTP transfer are ignored.
            if (client != null) {
                client.abortCurrentDataTransfer(true);
            }
        } catch (Exception ex) {
        }
        if (downloadThread != null && downloadThread.isAlive()) {
            downloadThread.running = false;
            downloadThread.interrupt();
        }
        // The wait runs off the EDT, since abortDownload is called from buttons and window
        // closing.
        new Thread() {
            @Override
            public void run() {
                if (bonjour != null) {
                    bonjour.closeBonjour();
                    bonjour = null;
                }
                if (timer != null) {
                    timer.stop();
                    timer = null;
                }
                // Waits at most 500 x 10 ms = 5 s for the workers. The prepared files are deleted
                // even if they are still busy.
                int i = 500;
                while (--i >= 0 && ((download != null && download.isRun())
                        || (downloadMobile != null && downloadMobile.isRun())
                        || (check != null && check.isRun()))) {
                    try {
                        Thread.sleep(10);
                    } catch (Exception ex) {
                    }
                }
                if (download != null) {
                    download.deleteVisuDir();
                    download = null;
                }
                if (downloadMobile != null) {
                    downloadMobile.deleteVisuDir();
                    downloadMobile = null;
                }
                check = null;
                // dispose is queued to the EDT.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        dispose();
                    }
                });
            }
        }.start();
    }

    /** The download to the ticked devices. */
    final class DownloadThread extends Thread {

        volatile boolean running = false;

        @Override
        public void run() {
            running = true;
            setControlsEnabled(false);
            try {
                // An unticked check box skips the project check. A user's Repair or Cancel ends
                // the thread.
                if (jCheckBoxCheck.isSelected() && !checkProject()) {
                    return;
                }
                List<ProjectData.device> targets = new ArrayList<>();
                boolean usersMustBeTested = false;
                for (DeviceItem item : deviceItems) {
                    if (item.checked) {
                        targets.add(item.device);
                        usersMustBeTested |= item.device.type.equalsIgnoreCase("myBOX");
                    }
                }
                // errorText collects devices that could not be reached or have the wrong type;
                // errorDevices collects failed transfers.
                String errorText = "";
                // A myBOX target requires every project user to have a password hash. The first
                // user without one stops the whole download before any device is contacted.
                if (usersMustBeTested) {
                    String user = findUserWithEmptyPassword();
                    if (!user.isEmpty()) {
                        JOptionPane.showMessageDialog(jrp, String.format(bundle.getString("USER-HAS-BAD-PASSWORD"), user),
                                bundle.getString("DOWNLOAD-ERROR"), JOptionPane.INFORMATION_MESSAGE, icon("bad100"));
                        return;
                    }
                }
                // wait (at most 300 s) until both preparations have ended
                int timeout = 30000;
                // The wait also lasts until a preparation thread has set startPrepareRun. Cancel
                // (running false) ends it at once.
                while (running && --timeout >= 0 && (!startPrepareRun
                        || (download != null && download.isRun()) || (downloadMobile != null && downloadMobile.isRun()))) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException ex) {
                        return;
                    }
                }
                // When the wait ran out with a preparation still busy, or nothing was prepared,
                // the thread ends without a message.
                if (!running || download == null || download.isRun() || (downloadMobile != null && downloadMobile.isRun())) {
                    return;
                }
                jLabelStatus.setText(bundle.getString("MAKE-FONTS"));
                // Fonts are made before either zip is built. With embedded fonts each build copies
                // them in before its project2Zip.
                new DownloadUtility().makeProjectFonts(context.project, !jCheckBoxEmbeddedFonts.isSelected(), download, downloadMobile);
                jLabelStatus.setText(bundle.getString("MAKE-ZIP"));
                if (jCheckBoxEmbeddedFonts.isSelected()) {
                    download.copyFonts();
                }
                download.project2Zip();
                if (downloadMobile != null) {
                    if (jCheckBoxEmbeddedFonts.isSelected()) {
                        downloadMobile.copyFonts();
                    }
                    downloadMobile.project2Zip();
                }
                String errorDevices = "";
                for (ProjectData.device device : targets) {
                    // Cancel takes effect between devices; an abort during a device is caught
                    // inside sendToDevice.
                    if (!running) {
                        break;
                    }
                    String name = deviceName(device);
                    jLabelStatus.setText(String.format(bundle.getString("CHECKING-SELECTED-DEVICE-S"), name));
                    // A null or 0 connType means FTP; 1 and 2 go over HTTP/HTTPS and need no FTP
                    // session.
                    boolean http = device.connType != null && device.connType > 0;
                    String type = "";
                    try {
                        if (http) {
                            type = utility.getDeviceType(device, false);
                        } else {
                            client = utility.connectDevice(device, false);
                            if (client != null && client.isConnected()) {
                                type = utility.getDeviceType(device, client, false);
                            }
                        }
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                    // Only these four types are accepted. getDeviceType's other answers become the
                    // messages below, and "" means the device was not reached.
                    if (!(type.equalsIgnoreCase("myPRO") || type.equalsIgnoreCase("myMOBILE")
                            || type.equalsIgnoreCase("myHOME") || type.equalsIgnoreCase("myBOX"))) {
                        if (type.equalsIgnoreCase("Bad serNo")) {
                            errorText += String.format(bundle.getString("BAD-DEVICE'S-SERIAL-NUMBER-FOR-S"), name);
                        } else if (type.equalsIgnoreCase("Bad device type")) {
                            errorText += String.format(bundle.getString("BAD-DEVICE'S-TYPE-FOR-S"), name);
                        } else if (type.isEmpty()) {
                            errorText += String.format(bundle.getString("UNAVAILABLE-DEVICE-S"), name);
                        } else {
                            errorText += String.format(bundle.getString("INCOMPATIBLE-DEVICE-S-(S-TYPE)-WITH-RENVIMEX-EDITOR"), name, type);
                        }
                    } else {
                        String err = sendToDevice(device, name, http);
                        if (err != null) {
                            // err "" lists only the name; any other text is appended in brackets.
                            errorDevices += err.isEmpty() ? name + "\n" : name + " (" + err + ")\n";
                        }
                    }
                    // Each device ends without an open session, so the next one starts fresh.
                    disconnect();
                }
                if (!running) {
                    return;
                }
                if (errorText.isEmpty() && errorDevices.isEmpty()) {
                    JOptionPane.showMessageDialog(jrp, bundle.getString("DOWNLOAD-ENDED-SUCCESSFULLY"),
                            bundle.getString("DOWNLOAD-SUCCESSFULL"), JOptionPane.INFORMATION_MESSAGE, icon("ok100"));
                    running = false;
                    // abortDownload deletes the prepared files and closes the dialog. It sets
                    // closing, so the finally block leaves the controls disabled.
                    abortDownload();
                } else {
                    String message = bundle.getString("DOWNLOAD-ENDED-WITH-ERROR");
                    if (!errorText.isEmpty()) {
                        message += String.format(bundle.getString("NOT-CONNECTED-DEVICE-S-PLEASE-CHECK-IP-AND-PORT-SETTING"), errorText);
                    }
                    if (!errorDevices.isEmpty()) {
                        message += String.format(bundle.getString("TRANSFER-ERROR-TO-DEVICE-S"), errorDevices);
                    }
                    // After errors the dialog stays open, so the download can be started again.
                    JOptionPane.showMessageDialog(jrp, message, bundle.getString("DOWNLOAD-ERROR"), JOptionPane.INFORMATION_MESSAGE, icon("bad100"));
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            } finally {
                disconnect();
                jLabelStatus.setText(" ");
                // Controls come back only while the dialog is not closing.
                if (!closing) {
                    setControlsEnabled(true);
                }
            }
        }

        /** Runs the project check; false when the user stops the download because of errors. */
        private boolean checkProject() {
            jLabelStatus.setText(bundle.getString("CHECKING-PROJECT"));
            check = new CheckProject(context.project, jLabelStatus);
            check.check(true);
            // Waits at most 6000 x 10 ms = 60 s. After that the results are used as they stand.
            int i = 6000;
            while (--i >= 0 && check.isRun()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ex) {
                    return false;
                }
            }
            final Map<String, Map<String, List<String[]>>> result = check.getResultByEnable();
            final CheckProject.errorNoStruct errorNo = CheckProject.getErrorNo(result);
            // Option 0 is Download (YES), 1 is Repair (NO) and 2 is Cancel, and Repair is the
            // default. Closing the question counts as Cancel.
            if (errorNo.all > 0) {
                final Object[] options = {bundle.getString("DownloadDialog.jButtonDownload.text"),
                    bundle.getString("REPAIR-PROJECT"), bundle.getString("CancelDownload")};
                int answer = JOptionPane.showOptionDialog(jrp,
                        String.format(bundle.getString("PROJECT-HAS-ERRORS"), errorNo.errors, errorNo.warnings),
                        bundle.getString("CHECKING-WARNING"), JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
                // Repair closes this dialog and shows the check results.
                if (answer == JOptionPane.NO_OPTION) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            CheckProject.showCheckProjectTopComponent(context.project, result);
                        }
                    });
                    abortDownload();
                    return false;
                } else if (answer != JOptionPane.YES_OPTION) {
                    abortDownload();
                    return false;
                }
            }
            return true;
        }

        /**
         * Checks the licence, version and project ID of one device and copies project.zip,
         * project.downloaded and datalogs.json to it. Returns null on success, else the error text
         * ("" when there is nothing more to say).
         */
        private String sendToDevice(ProjectData.device device, String name, boolean http) {
            // A missing licence counts as empty: there is no "V", so the version check is skipped,
            // and there is no VERZE, so the limit is 5.
            Map<String, String> license = http ? utility.getLicFile(device) : utility.getLicFile(device, client);
            if (license == null) {
                license = new HashMap<>();
            }
            boolean mobile = false;
            for (ProjectData.TypeDevice typeDevice : ProjectData.typeDeviceArray) {
                if (typeDevice.name.equalsIgnoreCase(device.type)) {
                    mobile = typeDevice.mobile;
                    break;
                }
            }
            // With no mobile build prepared, a mobile device gets the desktop build and the
            // desktop visuzip directory.
            if (mobile && downloadMobile == null) {
                mobile = false;
            }
            Download built = mobile ? downloadMobile : download;
            long trqSum = 0;
            try {
                // When the count fails, trqSum stays 0.
                trqSum = built.getTrqTagsSum(built.getTrqStruct());
            } catch (Exception ex) {
            }
            String deviceVersion = license.get("V");
            if (deviceVersion != null) {
                String versionError = checkVersion(deviceVersion, name);
                if (versionError != null) {
                    return versionError;
                }
            }
            long maxTags = licenceTagLimit(license, device.type);
            // maxTags < 0 means unlimited. With VERZE "250", a project of 300 tags is refused and
            // one of 250 passes.
            boolean okLicence = maxTags < 0 || trqSum <= maxTags;
            // The project ID check runs before the licence result is acted on, so its error wins
            // over an exceeded licence.
            String idError = new DownloadCheck().checkProjectID(context.project, device, client, jrp);
            if (!idError.isEmpty()) {
                return idError;
            }
            if (!okLicence) {
                // Only a numeric limit above 1 on a myMOBILE device writes license.exceeded. The
                // file holds the tag count and is sent before the error is shown.
                if (maxTags > 1 && device.type.equalsIgnoreCase("myMOBILE")) {
                    // tell the device that the project is over its licence
                    String dir = (mobile ? data.getVisuzipmobileDir() : data.getVisuzipDir()) + File.separator;
                    jLabelStatus.setText(bundle.getString("COPY-LICENSE"));
                    new DownloadUtility().writeStringToFile(dir + "license.exceeded", String.valueOf(trqSum));
                    copyFile(device, http, dir + "license.exceeded");
                }
                JOptionPane.showMessageDialog(jrp, String.format(bundle.getString("DOWNLOAD-ERROR-MAX-LINK"), trqSum, name, maxTags),
                        bundle.getString("DOWNLOAD-ERROR"), JOptionPane.INFORMATION_MESSAGE, icon("bad100"));
                // "" lists the device among the transfer errors with no extra text, since the
                // reason was already shown.
                return "";
            }
            String dir = (mobile ? data.getVisuzipmobileDir() : data.getVisuzipDir()) + File.separator;
            jLabelStatus.setText(String.format(bundle.getString("CONNECTING-TO-DEVICE-S"), name));
            if (!http) {
                try {
                    // The old project.zip on the device is deleted first. A failure, such as no
                    // file being there, is ignored.
                    client.deleteFile("project.zip");
                } catch (Exception ex) {
                }
            }
            jLabelStatus.setText(bundle.getString("COPY-NEW-PROJECT"));
            // Files go in this order: project.zip, project.downloaded, datalogs.json. An abort or
            // a failed copy stops the rest, and the device is listed as failed.
            if (!running || !copyFile(device, http, dir + "project.zip")) {
                return "";
            }
            jLabelStatus.setText(bundle.getString("COPY-NEW-FILE") + "\"downloaded\"");
            if (!running || !copyFile(device, http, dir + "project.downloaded")) {
                return "";
            }
            jLabelStatus.setText(bundle.getString("COPY-NEW-FILE") + "\"json\"");
            if (!running || !copyFile(device, http, dir + "datalogs.json")) {
                return "";
            }
            return null;
        }

        /** One file to the device, by HTTP(S) or by a fresh FTP session. */
        private boolean copyFile(ProjectData.device device, boolean http, String path) {
            if (http) {
                return utility.sendByHttp(device, path, jLabelStatus);
            }
            // Each FTP file gets its own session. The session used for the type and licence checks
            // is closed here.
            disconnect();
            client = utility.connectDevice(device, false);
            if (client == null || !client.isConnected()) {
                return false;
            }
            return utility.upload(client, path, true, jLabelStatus);
        }

        /**
         * Compares the device version with the designer: the main version with the installed
         * module (when TestMainVersion), the packed version with DownloadToBoxFromVersion (more
         * than one step apart needs the user's yes). Returns null when the download may go on.
         */
        private String checkVersion(String deviceVersion, String name) {
            if (ProjectData.TestMainVersion) {
                try {
                    // A version without '.' throws here. The catch logs it and skips the
                    // main-version test, and the packed comparison below still runs.
                    String major = deviceVersion.substring(0, deviceVersion.indexOf('.'));
                    Collection<UpdateUnit> units = UpdateManager.getDefault().getUpdateUnits();
                    for (UpdateUnit unit : units) {
                        UpdateElement installed = unit.getInstalled();
                        if (installed != null && installed.getCodeName().equalsIgnoreCase("org.renvimex.myscadaproject")) {
                            String spec = installed.getSpecificationVersion();
                            String mine = spec.substring(0, spec.indexOf('.'));
                            if (!mine.equals(major)) {
                                JOptionPane.showMessageDialog(jrp,
                                        String.format(bundle.getString("DEVICE-VERSION-NOT-EDITOR-VERSION"), mine, name, major),
                                        bundle.getString("VERSION-ERROR"), JOptionPane.INFORMATION_MESSAGE, icon("bad100"));
                                return String.format(bundle.getString("DEVICE-MAINVERSION-BAD"), deviceVersion);
                            }
                            // Only the first installed module with this code name is compared.
                            break;
                        }
                    }
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }
            long own = ProjectData.DownloadToBoxFromVersion;
            // DownloadToBoxFromVersion packs a version as major * 1000000 + minor * 1000 + patch,
            // so 5004012 prints as "5.4.12".
            String myVersion = (own / 1000000) + "." + (own % 1000000 / 1000) + "." + (own % 1000);
            long deviceValue = 0;
            String[] items = deviceVersion.split("\\.");
            if (items.length == 3) {
                // The device version is packed the same way: "5.4.11" gives 5004011. A part that
                // is not a number counts as 5 (major), 0 (minor) or 1 (patch). A version without
                // exactly three parts stays 0, which is below own - 1 whenever own is above 1, so
                // the user is asked.
                deviceValue = parse(items[0], 5) * 1000000L + parse(items[1], 0) * 1000L + parse(items[2], 1);
            }
            // A difference of one passes silently. With own 5004012, devices 5004011 to 5004013
            // need no answer; 5.4.10 or 5.4.14 need the user's yes.
            if (deviceValue < own - 1) {
                int r = JOptionPane.showConfirmDialog(jrp,
                        String.format(bundle.getString("DEVICE-VERSION-LOW-EDITOR-VERSION"), myVersion, name, deviceVersion),
                        bundle.getString("VERSION-WARNING"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, icon("faq100"));
                if (r != JOptionPane.YES_OPTION) {
                    return String.format(bundle.getString("DEVICE-VERSION-BAD"), deviceVersion);
                }
            } else if (deviceValue > own + 1) {
                int r = JOptionPane.showConfirmDialog(jrp,
                        String.format(bundle.getString("DEVICE-VERSION-HIGH-EDITOR-VERSION"), name, deviceVersion, myVersion),
                        bundle.getString("VERSION-WARNING"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, icon("faq100"));
                if (r != JOptionPane.YES_OPTION) {
                    return String.format(bundle.getString("DESIGNER-VERSION-BAD"), myVersion);
                }
            }
            return null;
        }

        private long parse(String s, long def) {
            try {
                return Long.parseLong(s.trim());
            } catch (Exception ex) {
                return def;
            }
        }
    }

    /**
     * The most tags the device licence (lic.txt) allows, -1 when unlimited: VERZE "0"/"1" and
     * myBOX devices have no limit, another number is the limit, no VERZE counts as 5 and a value
     * that is not a number as 0.
     */
    static long licenceTagLimit(Map<String, String> license, String deviceType) {
        // Only the exact string "myBOX" is unlimited; case matters here, unlike elsewhere in this
        // class.
        if ("myBOX".equals(deviceType)) {
            return -1;
        }
        // No VERZE counts as "5", giving a limit of 5. "250" gives 250. A value that is not a
        // number gives 0, so any project with tags is refused.
        String verze = license != null && license.containsKey("VERZE") ? license.get("VERZE") : "5";
        if ("0".equals(verze) || "1".equals(verze)) {
            return -1;
        }
        try {
            return Long.parseLong(verze);
        } catch (Exception ex) {
            return 0;
        }
    }

    private void disconnect() {
        try {
            if (client != null) {
                client.disconnect();
            }
        } catch (Exception ex) {
        }
        client = null;
    }

    /** The first project user whose password hash is empty, "" when there is none. */
    private String findUserWithEmptyPassword() {
        for (ProjectData.userOne user : context.project.getData().users) {
            // A null or blank hash counts as empty.
            if (user.pswApr1 == null || user.pswApr1.trim().isEmpty()) {
                return user.name;
            }
        }
        return "";
    }

    /**
     * May be called from DownloadThread, so the changes are queued to the EDT. The progress bar
     * shows while the controls are disabled.
     */
    private void setControlsEnabled(final boolean enabled) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jListDevice.setEnabled(enabled);
                jButtonDownload.setEnabled(enabled);
                jCheckBoxEmbeddedFonts.setEnabled(enabled);
                jCheckBoxCheck.setEnabled(enabled);
                jProgressBarDownload.setVisible(!enabled);
                jProgressBarDownload.setIndeterminate(!enabled);
            }
        });
    }

    private void initComponents() {
        jLabelTop = new JLabel();
        jLabelType = new JLabel();
        jLabelAlias = new JLabel();
        jLabelPath = new JLabel();
        jListDevice = new JList<>();
        jScrollPaneDevice = new JScrollPane(jListDevice);
        jCheckBoxEmbeddedFonts = new JCheckBox();
        jCheckBoxCheck = new JCheckBox();
        jProgressBarPrj = new JProgressBar();
        jProgressBarPrjMobile = new JProgressBar();
        jLabelStatus = new JLabel(" ");
        jButtonDownload = new JButton();
        jProgressBarDownload = new JProgressBar();
        jButtonCancel = new JButton();

        // Closing the window goes through abortDownload, which disposes only after the workers
        // stop.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(NbBundle.getMessage(DownloadDialog.class, "DownloadDialog.title"));
        setMinimumSize(new java.awt.Dimension(560, 480));
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                abortDownload();
            }
        });

        jLabelTop.setFont(new java.awt.Font("SansSerif", 0, 14));
        jLabelTop.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelTop.setText(NbBundle.getMessage(DownloadDialog.class, "DownloadDialog.title"));
        jLabelType.setText(NbBundle.getMessage(DownloadDialog.class, "DownloadDialog.jLabelType.text"));
        jScrollPaneDevice.setBorder(javax.swing.BorderFactory.createTitledBorder(
                NbBundle.getMessage(DownloadDialog.class, "DownloadDialog.jScrollPaneDevice.border.title")));
        jListDevice.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jListDevice.setCellRenderer(new CheckListRenderer());
        jListDevice.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                // Clicks do nothing while the list is disabled, which is during a download.
                if (!jListDevice.isEnabled()) {
                    return;
                }
                int index = jListDevice.locationToIndex(event.getPoint());
                if (index < 0) {
                    return;
                }
                DeviceItem item = jListDevice.getModel().getElementAt(index);
                // Ticks are toggled by clicks, not by the list selection, and any click in the
                // cell counts.
                item.checked = !item.checked;
                jListDevice.repaint(jListDevice.getCellBounds(index, index));
                rememberChecked();
            }
        });

        jCheckBoxEmbeddedFonts.setText(NbBundle.getMessage(DownloadDialog.class, "DownloadDialog.jCheckBoxEmbeddedFonts.text"));
        jCheckBoxEmbeddedFonts.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ptc.dlgDownloadEmbeddedFonts = jCheckBoxEmbeddedFonts.isSelected();
            }
        });
        jCheckBoxCheck.setText(NbBundle.getMessage(DownloadDialog.class, "DownloadDialog.jCheckBoxCheck.text"));
        jCheckBoxCheck.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ptc.dlgDownloadCheckProject = jCheckBoxCheck.isSelected();
            }
        });

        jProgressBarPrj.setIndeterminate(true);
        jProgressBarPrj.setStringPainted(true);
        jProgressBarPrj.setString(NbBundle.getMessage(DownloadDialog.class, "DownloadDialog.jProgressBarPrj.string"));
        jProgressBarPrjMobile.setIndeterminate(true);
        jProgressBarPrjMobile.setStringPainted(true);
        jProgressBarPrjMobile.setString(NbBundle.getMessage(DownloadDialog.class, "DownloadDialog.jProgressBarPrjMobile.string"));

        jLabelStatus.setFont(new java.awt.Font("Lucida Grande", 1, 12));
        jLabelStatus.setForeground(new Color(51, 51, 255));
        jLabelStatus.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

        jButtonDownload.setText(NbBundle.getMessage(DownloadDialog.class, "DownloadDialog.jButtonDownload.text"));
        java.net.URL downloadIcon = getClass().getResource("/org/renvimex/myscadaproject/icon/toolbar/download24.png");
        if (downloadIcon != null) {
            jButtonDownload.setIcon(new ImageIcon(downloadIcon));
        }
        jButtonDownload.setFocusPainted(false);
        jButtonDownload.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startDownload();
            }
        });
        jButtonCancel.setText(NbBundle.getMessage(DownloadDialog.class, "DownloadDialog.jButtonCancel.text"));
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                abortDownload();
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setAutoCreateGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup()
                .addComponent(jLabelTop, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabelType)
                        .addGroup(layout.createParallelGroup()
                                .addComponent(jLabelAlias, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabelPath, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addComponent(jScrollPaneDevice)
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup()
                                .addComponent(jCheckBoxEmbeddedFonts)
                                .addComponent(jCheckBoxCheck))
                        .addGap(0, 40, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup()
                                .addComponent(jProgressBarPrj, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(jProgressBarPrjMobile, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addComponent(jLabelStatus, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonDownload)
                        .addComponent(jProgressBarDownload, 0, 200, Short.MAX_VALUE)
                        .addComponent(jButtonCancel)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(jLabelTop, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelType)
                        .addComponent(jLabelAlias))
                .addComponent(jLabelPath)
                .addComponent(jScrollPaneDevice, 0, 300, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup()
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(jCheckBoxEmbeddedFonts)
                                .addComponent(jCheckBoxCheck))
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(jProgressBarPrj)
                                .addComponent(jProgressBarPrjMobile)))
                .addComponent(jLabelStatus, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                        .addComponent(jButtonDownload)
                        .addComponent(jProgressBarDownload, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jButtonCancel)));
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, jButtonDownload, jButtonCancel);
        pack();
    }

    private JLabel jLabelTop;
    private JLabel jLabelType;
    private JLabel jLabelAlias;
    private JLabel jLabelPath;
    private JList<DeviceItem> jListDevice;
    private JScrollPane jScrollPaneDevice;
    private JCheckBox jCheckBoxEmbeddedFonts;
    private JCheckBox jCheckBoxCheck;
    JProgressBar jProgressBarPrj;
    JProgressBar jProgressBarPrjMobile;
    JLabel jLabelStatus;
    private JButton jButtonDownload;
    private JProgressBar jProgressBarDownload;
    private JButton jButtonCancel;
}
