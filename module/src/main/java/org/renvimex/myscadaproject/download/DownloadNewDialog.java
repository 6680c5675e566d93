/*
 * Lets the user pick target devices and sends the current project to them over FTP or HTTP(S). The
 * constructor fills the device check list, saves the project's SVG files and starts
 * DownloadNewDialogPrepareTask on its own thread. refreshDeviceList rebuilds the list from
 * configured devices and, once Bonjour runs, from discovered ones. Pressing Download starts a
 * DownloadThread that may run a project check, waits for the desktop and mobile Download builds,
 * packs fonts and zips, then reads each checked device's type and license in makeVisu and uploads
 * files in copyProjectToDevice. The fields download, downloadMobile, check and client are shared
 * by the Swing handlers, the download thread and cancelDownload, which stops all of them and
 * disposes the dialog from a background thread.
 */
package org.renvimex.myscadaproject.download;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FilenameFilter;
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
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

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
 * Undecorated, resizable dialog; the Help action resolves to the manual page key returned by
 * getHelpCtx, and the last used options are stored back into the owning ProjectTopComponent.
 */
public class DownloadNewDialog extends ResizeUndecoratedJDialog implements HelpCtx.Provider {

    /**
     * Localised texts for status lines and message boxes, looked up by key throughout the dialog
     * and its helpers.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle");
    /**
     * Chosen once in the constructor from dopFlag; selects HTTP transfer (port spinner and HTTPS
     * box visible, myMOBILE devices hidden) instead of FTP for the whole life of the dialog.
     */
    private boolean isHttp = false;
    /**
     * Desktop build of the project; null means no desktop build exists, and every use in this
     * class tests for null first.
     */
    Download download = null;
    /**
     * Mobile build of the project; when null, makeVisu treats mobile device types as desktop ones
     * and sends the desktop build.
     */
    Download downloadMobile = null;
    /**
     * Configured devices in the order they appear at the top of the check list; the first
     * devices.size() entries of deviceItems match this list index by index.
     */
    private List<ProjectData.device> devices = new ArrayList<>();
    /**
     * Project check started by the download thread; kept in a field so cancelDownload can
     * interrupt it and wait for it to stop.
     */
    private CheckProject check = null;
    DownloadCookie context = null;
    private org.renvimex.myscadaproject.Utility utility = new org.renvimex.myscadaproject.Utility();
    /**
     * Current list model; rebuilt as a new array by refreshDeviceList, which copies checked states
     * over from the previous array by item name.
     */
    private DeviceItem deviceItems[] = null;

    /**
     * inner class for device
     */
    final class DeviceItem {

        /**
         * Display text and matching key: a configured device shows its alias or "type ip", a
         * discovered one "OnLine: type ip"; checked states and remembered selections are matched
         * on this text.
         */
        private String name;
        /**
         * True when the device was seen online; only decides the background colour of the row.
         */
        private final Boolean online;
        /**
         * Toggled by the list's mouse listener; the download thread reads this field directly to
         * decide which devices receive the project.
         */
        private boolean checked = false;
        private DownloadNewDialog dialog;

        public DeviceItem(String name, Boolean online) {
            this.dialog = DownloadNewDialog.this;
            this.name = name;
            this.online = online;
        }

        public final boolean isChecked() {
            return checked;
        }

        public final void setChecked(boolean newValue) {
            checked = newValue;
        }

        /**
         * Online rows get the shared Bonjour colour; offline rows use the list background captured
         * in the constructor, so they look unhighlighted.
         */
        public final Color getColor() {
            if (this.online) {
                return ProjectData.colorBonjourOnline;
            } else {
                return dialog.colorBk;
            }
        }

        @Override
        public final String toString() {
            // The renderer uses this as the check box label, and the download thread splits it on
            // spaces to get the IP of a discovered device.
            return name;
        }
    }

    /**
     * inner class for device check mark
     */
    @SuppressWarnings("serial")
    class CheckListRendererItem extends JCheckBox implements ListCellRenderer {

        /**
         * One check box instance paints every cell; each call resets all its properties from the
         * item, so nothing carries over from the previous cell.
         */
        private CheckListRendererItem() {
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // Follows the list's enabled state, so rows look disabled while a download runs and
            // the list is turned off.
            setEnabled(list.isEnabled());
            setSelected(((DeviceItem) value).isChecked());
            setFont(list.getFont());
            setBackground(((DeviceItem) value).getColor());
            setForeground(list.getForeground());
            setOpaque(true);
            setText(value.toString());
            return this;
        }
    }

    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx("org.renvimex.manual.load");
    }
    /**
     * Click handler created in the constructor; it is removed and re-added whenever the list is
     * rebuilt or the window is activated, so exactly one copy is attached.
     */
    private MouseListener ml = null;
    /**
     * Thread of the transfer in progress; cancelDownload clears its running flag and interrupts it
     * when it is still alive.
     */
    private DownloadThread downloadThread = null;
    /**
     * FTP connection to the device currently being processed; set in run() per device and replaced
     * by makeVisu and copyProjectToDevice when they reconnect.
     */
    private BoxFTPClient client = null;

    /**
     * inner class for Download
     */
    final class DownloadThread extends Thread {

        /**
         * Cleared by cancelDownload; the device loop stops on it and copyProjectToDevice reports
         * failure when it is false, even after successful uploads.
         */
        public boolean running = false;

        /**
         * Checks license and version of the device and sends the project to it
         *
         * @param device target device
         * @param aliasDevice device name shown in messages
         * @param port http port, negative when FTP is used
         * @return result of the transfer
         */
        private RenvimexJS.MakeVisuRet makeVisu(ProjectData.device device, String aliasDevice, int port) {
            // The result starts as not ok; it becomes ok only when the version and license checks
            // pass, the project ID check returns no text and the copy succeeds.
            RenvimexJS.MakeVisuRet ret = new RenvimexJS.MakeVisuRet();
            Map<String, String> license = null;
            // A negative port selects the license read over the open FTP client; otherwise it is
            // read over HTTP, passing 2 when HTTPS is ticked and 1 otherwise.
            if (port < 0) {
                license = utility.getLicFile(device, client);
            } else {
                license = utility.getLicFile(device, port, (jCheckBoxUseHttps.isSelected() ? 2 : 1));
            }
            String deviceVersion = null;
            Map<String, Object> para = new HashMap<>();
            // Key "V" carries the device firmware version, e.g. "5.2.1"; when it is absent no
            // version checks are made.
            if ((deviceVersion = ((String) license.get("V"))) != null) {
                para.put("version", deviceVersion);
            }

            // A license without a limit entry is treated as if it had the value "5", which the
            // switch below uses as a numeric limit.
            if (!license.containsKey("VERZE")) {
                license.put("VERZE", "5");
            }

            // Looks the device type up case-insensitively in the known type table; an unknown type
            // stays non-mobile.
            boolean mobile = false;
            for (ProjectData.TypeDevice typeDevice : ProjectData.typeDeviceArray) {
                if (typeDevice.name.equalsIgnoreCase(device.type)) {
                    mobile = typeDevice.mobile;
                    break;
                }
            }

            // Without a mobile build a mobile device receives the desktop project.
            if (mobile && (downloadMobile == null)) {
                mobile = false;
            }

            // Counts the tags of the build that will be sent; if the sum cannot be computed it
            // stays 0, which passes any numeric limit.
            long trqSum = 0;
            try {
                if (mobile) {
                    trqSum = downloadMobile.getTrqTagsSum(downloadMobile.getTrqStruct());
                } else {
                    trqSum = download.getTrqTagsSum(download.getTrqStruct());
                }
            } catch (Exception ex) {
            }
            // The numeric license limit; it stays 0 unless the default branch of the switch below
            // sets it, and the error dialog further down appears only when it is greater than 1.
            long maxitemToDownloadToAll = 0;
            ret.ok = false;
            boolean okDownload = false;
            if (license != null) {
                boolean okVersion = true;
                if (deviceVersion != null) {
                    // The major-version test runs only when enabled project-wide; it compares the
                    // part before the first dot of the device version with the same part of the
                    // installed designer module version.
                    if (ProjectData.TestMainVersion) {
                        try {
                            int index = deviceVersion.indexOf(".");
                            final String majorVersion = deviceVersion.substring(0, index);
                            // Scans installed update units for the designer module; the labelled
                            // block is left after the first match, so at most one comparison is
                            // made.
                            final Collection<UpdateUnit> units = UpdateManager.getDefault().getUpdateUnits();
                            main:
                            {
                                for (final UpdateUnit unit : units) {
                                    final UpdateElement installedElement = unit.getInstalled();
                                    if (installedElement != null) {
                                        if (installedElement.getCodeName().equalsIgnoreCase("org.renvimex.myscadaproject")) {
                                            String projectVersion = installedElement.getSpecificationVersion();
                                            index = projectVersion.indexOf(".");
                                            String projectVersionPart = projectVersion.substring(0, index);
                                            // Example: device "5.2.1" gives major "5"; a module
                                            // version "6.0.3" gives "6", so the user is told and
                                            // the download to this device is refused.
                                            if (!projectVersionPart.equals(majorVersion)) {
                                                JOptionPane.showMessageDialog(jrp,
                                                        String.format(bundle.getString("DEVICE-VERSION-NOT-EDITOR-VERSION"), projectVersionPart, aliasDevice, majorVersion),
                                                        bundle.getString("VERSION-ERROR"), JOptionPane.INFORMATION_MESSAGE,
                                                        new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                                                okVersion = false;
                                            }
                                            break main;
                                        }
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            data.printStackTrace(ex);
                        }
                    }
                    // Encodes versions as major*1000000 + minor*1000 + build; e.g. a required
                    // version of 5002003 is rebuilt here as mv 5, nv 2003, nvm 2, remainder 3,
                    // giving the text "5.2.3".
                    if (okVersion) {
                        Long mv = ProjectData.DownloadToBoxFromVersion / 1000000;
                        String myVersion = mv.toString();
                        Long nv = ProjectData.DownloadToBoxFromVersion-mv*1000000;
                        Long nvm = nv / 1000;
                        myVersion += "." + nvm.toString();
                        nv -= nvm*1000;
                        myVersion += "." + nv.toString();
                        int deviceVersionVal = 0;
                        // Only a version with exactly three dot-separated parts is evaluated;
                        // anything else leaves the value 0, which is below any required version
                        // and triggers the low-version question.
                        String[] items = deviceVersion.split("\\.");
                        if (items != null) {
                            if (items.length == 3) {
                                // Each part that does not parse falls back separately: major 5,
                                // minor 0, build 1.
                                int MV = 5;
                                try {
                                    MV = Integer.parseInt(items[0]);
                                } catch (Exception ex) {
                                }
                                int NV = 0;
                                try {
                                    NV = Integer.parseInt(items[1]);
                                } catch (Exception ex) {
                                }
                                int bv = 1;
                                try {
                                    bv = Integer.parseInt(items[2]);
                                } catch (Exception ex) {
                                }
                                // Example: "5.2.1" becomes 5*1000000 + 2*1000 + 1 = 5002001.
                                deviceVersionVal = MV * 1000000 + NV * 1000 + bv;
                            }
                        }

                        // A difference of one build either way is tolerated; with a required
                        // 5002003, device 5002001 asks the user, while 5002002 through 5002004
                        // pass silently.
                        if (deviceVersionVal < ProjectData.DownloadToBoxFromVersion - 1) {
                            final int r = JOptionPane.showConfirmDialog(jrp,
                                    String.format(bundle.getString("DEVICE-VERSION-LOW-EDITOR-VERSION"), myVersion, aliasDevice, deviceVersion),
                                    bundle.getString("VERSION-WARNING"), JOptionPane.YES_NO_OPTION, 
                                    JOptionPane.QUESTION_MESSAGE,
                                    new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/faq100.png")));
                            // Declining returns at once with the reason set; the project ID check
                            // and the copy are skipped for this device.
                            if (r != JOptionPane.YES_OPTION) {
                                ret.errorString = String.format(bundle.getString("DEVICE-VERSION-BAD"), deviceVersion);
                                okVersion = false;
                                ret.ok = false;
                                return ret;
                            }
                        } else if (deviceVersionVal > ProjectData.DownloadToBoxFromVersion + 1) {
                            final int r = JOptionPane.showConfirmDialog(jrp,
                                    String.format(bundle.getString("DEVICE-VERSION-HIGH-EDITOR-VERSION"), 
                                            aliasDevice, deviceVersion, myVersion),
                                    bundle.getString("VERSION-WARNING"), JOptionPane.YES_NO_OPTION, 
                                    JOptionPane.QUESTION_MESSAGE,
                                    new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/faq100.png")));
                            if (r != JOptionPane.YES_OPTION) {
                                ret.errorString = String.format(bundle.getString("DESIGNER-VERSION-BAD"), myVersion);
                                okVersion = false;
                                ret.ok = false;
                                return ret;
                            }
                        }
                    }
                }
                // When okVersion is false (major mismatch), okDownload stays false, so the device
                // is reported as failed without the limit dialog.
                if (okVersion) {
                    // myBOX devices skip the license limit entirely; the type comparison here is
                    // case-sensitive.
                    boolean isMyBox = device.type.equals("myBOX");
                    String verzeStr = license.get("VERZE");
                    long verze = 0;
                    if (!isMyBox && verzeStr != null) {
                        try {
                            verze = Long.parseLong(verzeStr);
                        } catch (Exception ex) {
                        }
                        // The values "0" and "1" allow any size; any other value is parsed as the
                        // maximum tag sum, and if it does not parse the limit is 0.
                        switch (verzeStr) {
                            case "0":
                                okDownload = true;
                                break;
                            case "1":
                                okDownload = true;
                                break;
                            // Example: with the default "5" a build of 4 tags passes, one of 620
                            // tags is refused and reported with both numbers.
                            default:
                                maxitemToDownloadToAll = verze;
                                if (trqSum <= maxitemToDownloadToAll) {
                                    okDownload = true;
                                }
                        }
                    } else {
                        okDownload = true;
                    }
                }
            } else {
                // With no license data at all the download is allowed.
                okDownload = true;
            }
            ret.ok = okDownload;

            String errorText = "";
            // The project ID check runs for every device whose license and version checks passed
            // or failed without returning early; a non-empty text overrides ok and ends this
            // method.
            final DownloadCheck downloadCheck = new DownloadCheck();
            errorText = downloadCheck.checkProjectID(context.project, device, client, jrp);
            ret.errorString = errorText;
            if (!errorText.isEmpty()) {
                ret.ok = false;
                return ret;
            }

            // Copy only when allowed; otherwise the refusal is reported here, and run() adds the
            // device to the failed list.
            if (ret.ok) {
                boolean operationOK = copyProjectToDevice(device, aliasDevice, mobile);
                ret.ok = operationOK;
            } else {
                // Limits of 2 and above reach this point only when the tag sum exceeded them.
                if (maxitemToDownloadToAll > 1) {
                    // send license.exceeded
                    if (device.type.equalsIgnoreCase("myMOBILE")) {
                        final String trq = String.valueOf(trqSum);
                        final String dirStr = mobile
                                ? data.getVisuzipmobileDir() + File.separatorChar
                                : data.getVisuzipDir() + File.separatorChar;
                        // The file is sent only when an FTP client exists and is connected, so in
                        // HTTP mode this step is skipped.
                        if (client != null) {
                            if (client.isConnected()) {
                                client.disconnect();
                                client = utility.connectDevice(device, false);
                                try {
                                    jLabelStatus.setText(String.format(bundle.getString("CONNECTING-TO-DEVICE-S"), aliasDevice));

                                    try {
                                        jLabelStatus.setText(bundle.getString("COPY-LICENSE"));
                                        DownloadUtility dl = new DownloadUtility();
                                        dl.writeStringToFile(dirStr + "license.exceeded", trq);
                                        utility.upload(client, dirStr + "license.exceeded", true);
                                    } catch (Exception ex) {
                                        data.printStackTrace(ex);
                                    }
                                } catch (Exception ex) {
                                    data.printStackTrace(ex);
                                }
                            }
                        }
                    }
                    // Shown for every over-limit device, with the tag sum, device name and limit
                    // filled into the message.
                    JOptionPane.showMessageDialog(jrp,
                            String.format(bundle.getString("DOWNLOAD-ERROR-MAX-LINK"), trqSum, aliasDevice, maxitemToDownloadToAll),
                            bundle.getString("DOWNLOAD-ERROR"), JOptionPane.INFORMATION_MESSAGE,
                            new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));

                }
            }
            return ret;
        }

        /**
         * Copies project.zip, project.downloaded and datalogs.json to the device
         *
         * @param device target device
         * @param deviceName device name shown in the status
         * @param mobile use the mobile project
         * @return true when all files were copied
         */
        private boolean copyProjectToDevice(ProjectData.device device, String deviceName, boolean mobile) {
            // Reports true only when every required file reached the device; the result decides
            // whether run() lists the device as failed.
            boolean ret = false;
            // The mobile flag picks the mobile build's output folder; the three file names below
            // are looked up in that folder.
            String dirStr = mobile
                    ? data.getVisuzipmobileDir() + File.separatorChar
                    : data.getVisuzipDir() + File.separatorChar;

            // HTTP path: project.zip, project.downloaded and datalogs.json are sent one after
            // another, each only if the previous one was accepted, so the order on the device is
            // always zip first.
            if (isHttp) { // copy project by http
                jLabelStatus.setText(bundle.getString("COPY-NEW-PROJECT"));
                // Uses the port from the spinner and the device's HTTP credentials; the last
                // argument selects HTTPS.
                if (utility.sendByHttp(device.ip, (Integer) jSpinnerPort.getValue(),
                        device.httpName, device.httpPassword,
                        dirStr + File.separator + "project.zip",
                        jCheckBoxUseHttps.isSelected())) {
                    jLabelStatus.setText(bundle.getString("COPY-NEW-FILE") + "\"downloaded\"");
                    if (utility.sendByHttp(device.ip, (Integer) jSpinnerPort.getValue(),
                            device.httpName, device.httpPassword,
                            dirStr + File.separator + "project.downloaded",
                            jCheckBoxUseHttps.isSelected()) ) {
                        jLabelStatus.setText(bundle.getString("COPY-NEW-FILE") + "\"json\"");
                        if (utility.sendByHttp(device.ip, (Integer) jSpinnerPort.getValue(),
                                device.httpName, device.httpPassword,
                                dirStr + File.separator + "datalogs.json",
                                jCheckBoxUseHttps.isSelected()) ) {
                            ret = true;
                        }
                    }
                }
            } else { // Send by FTP
                // FTP path: needs the client left connected by run(); with no client or a closed
                // one nothing is sent and false is returned.
                if (client != null) {
                    if (client.isConnected()) {
                        client.disconnect();
                        // Starts from a fresh connection before the upload sequence.
                        client = utility.connectDevice(device, false);
                        try {
                            jLabelStatus.setText(String.format(bundle.getString("CONNECTING-TO-DEVICE-S"), deviceName));

                            try {
                                // all counts attempted files and ok counts successful ones; e.g.
                                // zip sent and project.downloaded failing leaves all 2 and ok 1,
                                // so the result is false.
                                int all = 0;
                                int ok = 0;
                                jLabelStatus.setText(bundle.getString("COPY-NEW-PROJECT"));
                                try {
                                    // Removes the previous project.zip first; a failure here, such
                                    // as no old file, is ignored.
                                    client.deleteFile("project.zip");
                                } catch (Exception ex) {
                                }
                                try {
                                    all++;
                                    if (utility.upload(client, dirStr + "project.zip", true)) {
                                        ok++;
                                        all++;
                                        jLabelStatus.setText(bundle.getString("COPY-NEW-FILE") + "\"downloaded\"");
                                        // Reconnects between project.zip and project.downloaded,
                                        // so the second file goes over a new session.
                                        client.disconnect();
                                        client = utility.connectDevice(device, false);
                                        if (utility.upload(client, dirStr + "project.downloaded", true)) {
                                            ok++;
                                            all++;
                                            jLabelStatus.setText(bundle.getString("COPY-NEW-FILE") + "\"json\"");
                                            // The return value of the datalogs.json upload is not
                                            // used; success of the transfer is decided by the
                                            // first two files.
                                            utility.upload(client, dirStr + "datalogs.json", true);
                                            ok++;
                                        }
                                    }
                                } catch (Exception ex) {
                                    data.printStackTrace(ex);
                                }
                                if (running && all == ok) {
                                    ret = true;
                                }
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                            // A cancel during the transfer turns the result into failure
                            // regardless of the counters.
                            if (!running) {
                                ret = false;
                            }
                        } catch (Exception ex) {
                            data.printStackTrace(ex);
                        }
                    }
                }
            }
            return ret;
        }

        @Override
        public final void run() {
            // Marks the run as active; cancelDownload clears this to stop the device loop and
            // suppress the result message.
            running = true;

            // Locks the device list and the option controls while the download runs; they are
            // re-enabled at the end unless the dialog was disposed on the way.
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
                    // The optional project check; while a build is still running no status label
                    // is passed, but the check object is then recreated with the status label
                    // anyway.
                    if (jCheckBoxCheck.isSelected()) {
                        if ((download != null && download.isRun())
                                || (downloadMobile != null && downloadMobile.isRun())) {
                            check = new CheckProject(context.project, null);
                        } else {
                            jLabelStatus.setText(bundle.getString("CHECKING-PROJECT"));
                            check = new CheckProject(context.project, jLabelStatus);
                        }
                        check = new CheckProject(context.project, jLabelStatus);

                        check.check(true);
                        // Polls every 10 ms for at most 6000 rounds, about one minute; after that
                        // the results are read even if the check is still running.
                        int i = 6000;
                        while (--i >= 0 && check.isRun()) {
                            try {
                                Thread.sleep(10);
                            } catch (Exception e) {
                            }
                        }

                        final Map<String, Map<String, List<String[]>>> resultByEnable = check.getResultByEnable();
                        final CheckProject.errorNoStruct errorNo = CheckProject.getErrorNo(resultByEnable);
                        // With errors or warnings the user picks Download (continue), Repair
                        // (default button) or Cancel; closing the box gives neither choice and the
                        // download continues.
                        if (errorNo.all > 0) {
                            final Object[] options = {
                                bundle.getString("DownloadNewDialog.jButtonDownload.text"),
                                bundle.getString("REPAIR-PROJECT"),
                                bundle.getString("CancelDownload")};
                            // The returned index maps to the options array: YES is Download, NO is
                            // Repair, CANCEL is Cancel.
                            switch (JOptionPane.showOptionDialog(jrp,
                                    String.format(bundle.getString("PROJECT-HAS-ERRORS"), errorNo.errors, errorNo.warnings),
                                    bundle.getString("CHECKING-WARNING"),
                                    JOptionPane.YES_NO_CANCEL_OPTION,
                                    JOptionPane.QUESTION_MESSAGE,
                                    null,
                                    options,
                                    options[1])) {
                                case JOptionPane.YES_OPTION:
                                    // continue download
                                    break;
                                // Repair opens the check results later on the Swing thread and
                                // closes this dialog; the controls are not re-enabled because the
                                // dialog is gone.
                                case JOptionPane.NO_OPTION:
                                    SwingUtilities.invokeLater(new Runnable() {
                                        @Override
                                        public void run() {
                                            CheckProject.showCheckProjectTopComponent(context.project, resultByEnable);
                                        }
                                    });
                                    dispose();
                                    return;
                                case JOptionPane.CANCEL_OPTION:
                                    dispose();
                                    return;
                                default:
                            }
                        }

                    }
                    // The status line is cleared only when no build is running, so build progress
                    // text shown by others is not erased.
                    if ((download == null || !download.isRun())
                            && (downloadMobile == null || !downloadMobile.isRun())) {
                        jLabelStatus.setText("");
                    }

                    // collect checked devices; myBOX devices require user checking
                    Boolean usersMustBeTested = false;
                    List<ProjectData.device> deviceList = new ArrayList<>();;
                    int iii = 0;
                    // deviceItems and devices share indexes for the first devices.size() entries;
                    // later entries are Bonjour devices that have to be looked up by IP.
                    for (DeviceItem item : deviceItems) {
                        if (!running) {
                            break;
                        }
                        if (item.checked) {
                            ProjectData.device device = null;
                            if (iii >= devices.size()) {
                                // A discovered entry reads "OnLine: type ip", so its last
                                // space-separated part is the IP; an entry that no longer matches
                                // a discovered device is skipped.
                                final String items[] = item.name.split(" ");
                                if (items.length > 1) {
                                    if (bonjour != null) {
                                        // The Bonjour device list is read under its own lock, the
                                        // same lock refreshDeviceList holds while copying it.
                                        synchronized (bonjour.zamekJmdns) {
                                            List<ProjectData.device> bs = bonjour.getDevicesBonjour();
                                            for (ProjectData.device bDevice : bs) {
                                                if (bDevice.ip.equals(items[items.length - 1])) {
                                                    device = bDevice;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                device = devices.get(iii);
                            }
                            if (device != null) {
                                deviceList.add(device);
                                // Any checked myBOX device makes the whole download depend on the
                                // user password check below.
                                if (device.type.equalsIgnoreCase("myBOX")) {
                                    usersMustBeTested = true;
                                }
                            }
                        }
                        iii++;
                    }

                    String errorText = "";
                    
                    // A user with an empty password aborts the download before any device is
                    // contacted; cancelDownload then closes the dialog.
                    if (usersMustBeTested) {
                        if ((download == null || !download.isRun())
                                && (downloadMobile == null || !downloadMobile.isRun())) {
                            jLabelStatus.setText(bundle.getString("CHECKING-USERS"));
                        }
                        String errorUser = findUserWithEmptyPassword();
                        // A user without a password cancels the whole download; no device is
                        // contacted.
                        if (!errorUser.isEmpty()) {
                            JOptionPane.showMessageDialog(jrp,
                                    String.format(bundle.getString("USER-HAS-BAD-PASSWORD"), errorUser),
                                    bundle.getString("DOWNLOAD-ERROR"), JOptionPane.INFORMATION_MESSAGE,
                                    new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                            cancelDownload();
                            return;
                        }

                    }

                    // Waits for the desktop and mobile builds for up to 30000 rounds of 10 ms,
                    // about five minutes, leaving early when both are done or absent.
                    int timeout = 30000;
                    while (--timeout >= 0) {
                        // wait for Download to end
                        if ((download == null || !download.isRun())
                                && (downloadMobile == null || !downloadMobile.isRun())) {
                            break;
                        }
                        try {
                            Thread.sleep(10);
                        } catch (Exception e) {
                        }
                    }

                    // Collects one line per device whose transfer failed, with the reason in
                    // brackets when makeVisu gave one.
                    String errorDevices = "";
                    // If a build is still running after the wait, nothing is packed or sent and
                    // every device is reported as not reached.
                    if ((download == null || !download.isRun())
                            && (downloadMobile == null || !downloadMobile.isRun())) {

                        // Fonts are prepared for both builds first; the last argument pair passes
                        // the builds so that only existing ones are handled.
                        jLabelStatus.setText(bundle.getString("MAKE-FONTS"));
                        DownloadUtility downloadUtility = new DownloadUtility();
                        downloadUtility.makeProjectFonts(context.project, !jCheckBoxEmbeddedFonts.isSelected(), download, downloadMobile);
                        jLabelStatus.setText(bundle.getString("MAKE-ZIP"));
                        // Embedded fonts are copied into a build only when the box is ticked, then
                        // each existing build is packed into its zip.
                        if (download != null) {
                            if (jCheckBoxEmbeddedFonts.isSelected()) {
                                download.copyFonts();
                            }
                            download.project2Zip();
                        }
                        if (downloadMobile != null) {
                            if (jCheckBoxEmbeddedFonts.isSelected()) {
                                downloadMobile.copyFonts();
                            }
                            downloadMobile.project2Zip();
                        }
                        jLabelStatus.setText("");



                        // Each device is handled separately; an exception for one device marks it
                        // failed and the loop goes on with the next.
                        for (ProjectData.device device : deviceList) {
                            try {
                                String deviceName = DownloadDialog.deviceName(device);
                                jLabelStatus.setText(String.format(bundle.getString("CHECKING-SELECTED-DEVICE-S"), deviceName));
                                String typeDevice = "";
                                // The device type is asked over HTTP (spinner port, scheme flag 2
                                // for HTTPS, 1 otherwise) or over a new FTP connection stored in
                                // client for the later steps.
                                if (isHttp) {

                                    typeDevice = utility.getDeviceType(
                                            device,
                                            (Integer) jSpinnerPort.getValue(),
                                            false,
                                            (jCheckBoxUseHttps.isSelected() ? 2 : 1));

                                } else {
                                    client = utility.connectDevice(device, false);
                                    if (client != null) {
                                        if (client.isConnected()) {
                                            typeDevice = utility.getDeviceType(device, client, false);
                                        }
                                    }
                                }
                                // Only these four types receive the project; other answers go into
                                // errorText, which the result message presents as connection
                                // problems rather than transfer errors.
                                if (!(typeDevice.equalsIgnoreCase("myPRO")
                                        || typeDevice.equalsIgnoreCase("myMOBILE")
                                        || typeDevice.equalsIgnoreCase("myHOME")
                                        || typeDevice.equalsIgnoreCase("myBOX"))) {
                                    // The known error answers get specific texts; an empty answer
                                    // means the device did not respond, any other text is shown as
                                    // an incompatible type.
                                    if (typeDevice.equalsIgnoreCase("Bad serNo")) {
                                        errorText += String.format(bundle.getString("BAD-DEVICE'S-SERIAL-NUMBER-FOR-S"), deviceName);
                                    } else if (typeDevice.equalsIgnoreCase("Bad device type")) {
                                        errorText += String.format(bundle.getString("BAD-DEVICE'S-TYPE-FOR-S"), deviceName);
                                    } else if (typeDevice.isEmpty()) {
                                        errorText += String.format(bundle.getString("UNAVAILABLE-DEVICE-S"), deviceName);
                                    } else {
                                        errorText += String.format(bundle.getString("INCOMPATIBLE-DEVICE-S-(S-TYPE)-WITH-RENVIMEX-EDITOR"), deviceName, typeDevice);
                                    }
                                } else {
                                    // The port argument is the spinner value in HTTP mode and -1
                                    // for FTP, which makeVisu uses to choose how to read the
                                    // license.
                                    RenvimexJS.MakeVisuRet operationOK = makeVisu(device, deviceName,
                                            (isHttp ? ((Integer) jSpinnerPort.getValue()).intValue() : -1));

                                    if (!operationOK.ok) {
                                        if (operationOK.errorString.isEmpty()) {
                                            errorDevices += deviceName + "\n";
                                        } else {
                                            errorDevices += deviceName + " (" + operationOK.errorString + ")\n";
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                                // An exception counts the device as failed without a reason text.
                                errorDevices += DownloadDialog.deviceName(device) + "\n";
                            }
                        }
                    } else {
                        // A build still running after the wait means nothing was packed, so every
                        // selected device is reported as failed.
                        for (ProjectData.device device : deviceList) {
                            errorDevices += DownloadDialog.deviceName(device) + "\n";
                        }
                    }

                    jLabelStatus.setText(bundle.getString("SHOWING-RESULT"));

                    jProgressBarDownload.setIndeterminate(false);
                    // After a cancel no result box is shown; on success the dialog closes through
                    // cancelDownload, on errors it stays open with the combined message.
                    if (running) {
                        if (errorText.isEmpty() && errorDevices.isEmpty()) {

                            JOptionPane.showMessageDialog(jrp,
                                    bundle.getString("DOWNLOAD-ENDED-SUCCESSFULLY"),
                                    bundle.getString("DOWNLOAD-SUCCESSFULL"), JOptionPane.INFORMATION_MESSAGE,
                                    new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/ok100.png")));

                            cancelDownload();
                        } else {
                            String message = bundle.getString("DOWNLOAD-ENDED-WITH-ERROR");
                            if (!errorText.isEmpty()) {
                                message += String.format(bundle.getString("NOT-CONNECTED-DEVICE-S-PLEASE-CHECK-IP-AND-PORT-SETTING"), errorText);
                            }
                            if (!errorDevices.isEmpty()) {
                                message += String.format(bundle.getString("TRANSFER-ERROR-TO-DEVICE-S"), errorDevices);
                            }
                            JOptionPane.showMessageDialog(jrp,
                                    message,
                                    bundle.getString("DOWNLOAD-ERROR"), JOptionPane.INFORMATION_MESSAGE,
                                    new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                        }
                    }

                    jLabelStatus.setText("");

                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                // Restores the controls for another attempt after errors; reached also when the
                // block above ended in an exception.
                jButtonDownload.setEnabled(true);
                jCheckBoxEmbeddedFonts.setEnabled(true);
                jCheckBoxCheck.setEnabled(true);
                jButtonCheck.setEnabled(true);
                jProgressBarDownload.setIndeterminate(false);
            } catch (Exception ex) {
                data.printStackTrace(ex);
            } // end of Download
            jListDevice.setEnabled(true);
            jLabelStatus.setText("");

        }
    }

    @SuppressWarnings({"OverridableMethodCallInConstructor", "NonPublicExported"})
    public DownloadNewDialog(java.awt.Frame parent, boolean modal, final DownloadCookie context, final ProjectTopComponent ptc, int dopFlag) {
        // The order matters: components must exist before the fields and labels below are set, and
        // the list is built before the preparation task is started.
        super(parent, modal);

        initComponents();

        this.context = context;
        this.ptc = ptc;
        // Download stays disabled here; nothing in this class enables it before the download
        // thread's cleanup, so the preparation step is expected to do so.
        this.jButtonDownload.setEnabled(false);

        // HTTP mode is on when dopFlag has any bit in common with the mask 0xb.
        isHttp = (dopFlag & 0xb) > 0;
        jLabelPort.setVisible(isHttp);
        jSpinnerPort.setVisible(isHttp);
        jCheckBoxUseHttps.setVisible(isHttp);
        if (isHttp) {
            setTitle(NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.titleHttp"));
        }

        // In HTTP mode configured myMOBILE devices are left out, so they never appear in the list
        // and cannot be selected.
        for (ProjectData.device device : data.devices) {
            if (isHttp && device.type.equalsIgnoreCase("myMOBILE")) {
                // skip
            } else {
                devices.add(device);
            }
        }

        jLabelTop.setText(this.getTitle());
        this.setFocusable(true);

        jLabelAlias.setText(context.project.getName());
        // Captured before the list is rebuilt; offline rows are painted in this colour.
        colorBk = jListDevice.getBackground();
        jProgressBarDownload.setIndeterminate(false);
        jScrollPaneDevice.setBackground(getBackground());

        // Shortens a path that is wider than the label by dropping leading segments, at most 10
        // times; e.g. "/home/user/projects/p1" becomes ".../user/projects/p1", then
        // ".../projects/p1".
        jLabelPath.setText(context.project.getPathProj());
        boolean ok = false;
        int count = 10;
        while (!ok && --count >= 0 && jLabelPath.getFontMetrics(jLabelPath.getFont()).stringWidth(jLabelPath.getText()) > jLabelPath.getWidth()) {
            ok = true;
            final String path = jLabelPath.getText();
            // Each round cuts at the second separator; when there is none, ok stays true and the
            // loop ends even if the text is still too wide.
            final int oi = path.indexOf(File.separatorChar, 0);
            if (oi >= 0) {
                int i = path.indexOf(File.separatorChar, oi + 1);
                if (i > 0) {
                    jLabelPath.setText("..." + path.substring(i));
                    ok = false;
                }
            }
        }

        // Clicking toggles a row only while the list is enabled, so checks cannot change during a
        // download.
        ml = new MouseAdapter() {
            @Override
            public final void mouseClicked(MouseEvent event) {
                if (jListDevice.isEnabled()) {
                    JList list = (JList) event.getSource();
                    // The row nearest to the click point is toggled and only that cell is
                    // repainted.
                    int index = list.locationToIndex(event.getPoint());
                    DeviceItem item = (DeviceItem) list.getModel().getElementAt(index);
                    item.setChecked(!item.isChecked());
                    list.repaint(list.getCellBounds(index, index));

                    // Remembers the project and the checked names in the top component so that a
                    // later dialog for the same project starts with the same selection.
                    ptc.dlgDownloadProject = context.project;
                    final List<String> checked = new ArrayList<>();
                    for (DeviceItem item1 : deviceItems) {
                        if (item1.checked) {
                            checked.add(item1.name);
                        }
                    }
                    ptc.dlgDownloadChecked = checked;
                }
            }
        };

        // At this point bonjour and mapIP are still null, so the first list shows the configured
        // devices only, all as offline.
        refreshDeviceList();

        jListDevice.setEnabled(false);
        jProgressBarDownload.setVisible(true);
        jProgressBarDownload.setIndeterminate(true);
        jLabelStatus.setText(bundle.getString("CHECKING-PROJECT-DATA"));

        jListDevice.setEnabled(true);

        jProgressBarDownload.setIndeterminate(false);

        jLabelStatus.setText("");
        // Parent for all message boxes shown from the dialog and its download thread.
        jrp = getRootPane();

        jProgressBarPrj.setVisible(false);
        jProgressBarPrjMobile.setVisible(false);

        // All SVG files are saved synchronously before the preparation task starts, so the task
        // works on the saved state.
        jLabelStatus.setText(bundle.getString("SAVE-ALL-FILES"));
        utility.saveSvg(this.context.project);
        jLabelStatus.setText("");

        // Preparation runs off the Swing thread; it receives the dialog and the cookie.
        final Thread initThread = new Thread(new DownloadNewDialogPrepareTask(this, context));
        initThread.start();

        // Local IPv4 addresses, looked up by IP; refreshDeviceList uses them to treat configured
        // devices at a local address as online.
        mapIP = data.getIpv4Address();

        // Discovery starts last, after the list, mapIP and the listener exist.
        bonjour = new Bonjour(bonjourListener);
    }

    /**
     * Scans every .svg.mem file in the project folder. It returns a message for the first line
     * whose second ';' field equals a JavaScript or renviMex reserved word, ignoring case.
     * Otherwise it returns "".
     */
    final String getReservedWordError() {
        // Builds a regular-expression alternation of all reserved words; e.g. "var" and "for" give
        // "|var|for", and substring(1) drops the leading bar to give "var|for".
        String items = "";
        // javascriptReservedWords
        for (String i : ProjectData.javascriptReservedWords) {
            items += "|" + i;
        }
        // renvimexReservedWords
        for (String i : ProjectData.renvimexReservedWords) {
            items += "|" + i;
        }
        final String reservedWords = items.substring(1);

        File dir = new File(context.project.getPathProj());
        // Only files whose name ends in ".svg.mem", in any letter case, are scanned.
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.toLowerCase().endsWith(".svg.mem");
            }
        });
        String errorText = "";
        // Every file is scanned; the break below leaves only the current file, so a match in a
        // later file replaces the message of an earlier one.
        for (File file : files) {
            BufferedReader br = null;
            try {
                if (file.exists()) {
                    br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
                    String line;
                    while ((line = br.readLine()) != null) {
                        try {
                            if ((line != null) && !line.isEmpty()) {
                                // Empty fields are padded with a space so split keeps them; e.g.
                                // "a;;b" becomes "a; ;b" and splits into three parts, with the
                                // appended space protecting a trailing empty field too.
                                while (line.contains(";;")) {
                                    line = line.replace(";;", "; ;");
                                }
                                String str_items[] = (line + " ").split(";");
                                // Lines with fewer than three fields are not checked.
                                if ((str_items != null) && (str_items.length >= 3)) {
                                    // The second field is lower-cased and must equal a whole
                                    // reserved word; e.g. "For" matches "for", while "format" does
                                    // not match.
                                    if (str_items[1].toLowerCase().matches("^(" + reservedWords + ")$")) {
                                        // The view name in the message is the file name without
                                        // its last 8 characters, which removes ".svg.mem".
                                        errorText = String.format(bundle.getString("CheckJSReserved"), file.getName().substring(0, file.getName().length() - 8), str_items[1]);
                                        break;
                                    }
                                }
                            }

                        } catch (Exception ex) {
                            data.printStackTrace(ex);
                        }
                    }
                }
            } catch (Exception ex) {
            } finally {
                // The reader is closed whether the file was read fully, stopped at a match or
                // failed; a failure while opening is ignored.
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception ex) {
                    }
                }
            }
        }
        return errorText;
    }

    /**
     * The check run before the preparation starts (DownloadNewDialogPrepareTask): a message when a
     * memory variable of a view has a reserved name, "" when the download may go on.
     */
    final String checkBeforeDownload() {
        // Returns whatever getReservedWordError finds; an empty text lets the preparation
        // continue.
        return getReservedWordError();
    }

    /**
     * Returns the name of the first project user whose APR1 password hash is empty or only spaces,
     * or "" when there is none.
     */
    private String findUserWithEmptyPassword() {
        String username = "";
        for (ProjectData.userOne cesta : context.project.getData().users) {
            try {
                // A user whose hash cannot be read throws, is logged and is skipped, so it does
                // not stop the search.
                if (cesta.pswApr1.trim().isEmpty()) {
                    username = cesta.name;
                    break;
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }
        return username;
    }

    /**
     * Checks that views and alarms use defined connections
     *
     * @param errorText
     * @return error text, empty when no error was found
     */
    final String checkConnections(String errorText) {
        // Builds the combined connection error text; the result is empty when no problem was
        // found, and showConnectionErrors uses that to decide whether to abort.
        String connDefError = "";  //errors for not defined connection
        String wrongTagConn = "";  //errors for bad tag or not connection
        String misError = "";       //error for alarms connection
        String bit0Error = "";
        jLabelStatus.setText(bundle.getString("CHECKING-PROJECT-DATA"));
        final List<ProjectData.spojeniAll> spojeLst = context.project.getData().getSpoje();

        // A view counts as faulty when it has no connection or names a connection alias that is
        // not among the project's connections.
        for (ProjectData.obrazovka cesta : context.project.getData().obrazovky) {
            try {
                if (cesta.connection == null || cesta.connection.isEmpty()) {
                    boolean skip = false;
                    if (connDefError.isEmpty()) {
                        connDefError = bundle.getString("NOT-CONNECTION");
                        skip = true;
                    }
                    // Names are added until the text reaches 80 characters; after that " ..." is
                    // appended and the scan of views stops; e.g. the first name is added without a
                    // comma, the next as ', "Setup"'.
                    if (connDefError.length() < 80) {
                        if (skip) {
                            skip = false;
                        } else {
                            connDefError += ",";
                        }
                        connDefError += " \"" + cesta.name + "\"";
                    } else {
                        connDefError += " ...";
                        break;
                    }
                } else {
                    // check if connection exist
                    boolean found = false;
                    // Aliases are compared exactly, including letter case.
                    for (ProjectData.spojeniAll spojeni : spojeLst) {
                        if (spojeni.getAlias().equals(cesta.connection)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        boolean skip = false;
                        if (connDefError.isEmpty()) {
                            connDefError = bundle.getString("NOT-CONNECTION");
                            skip = true;
                        }
                        if (connDefError.length() < 80) {
                            if (skip) {
                                skip = false;
                            } else {
                                connDefError += ",";
                            }
                            connDefError += " \"" + cesta.name + "\"";
                        } else {
                            connDefError += " ...";
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
        // A non-empty errorText passed in replaces the list built above with the formatted
        // per-view message, and also fills the tag message from its own current text.
        if (!errorText.isEmpty()) {
            connDefError = String.format(bundle.getString("NOT-DEFINED-CONNECTION-FOR-VIEW-S"), errorText);
        }
        if (!errorText.isEmpty()) {
            wrongTagConn = String.format(bundle.getString("NOT-DEFINED-CONNECTION-FOR-TAG-IN-VIEW-S"), wrongTagConn);
        }


        // The alarm connection is checked only when an alarm tag is set to something other than
        // empty or the text "null".
        if ((context.project.getData().alarmyCon.tag != null)
                && !context.project.getData().alarmyCon.tag.isEmpty()
                && !context.project.getData().alarmyCon.tag.equals("null")) {
            try { // check alarms
                boolean alarmError = true;
                // alarmError stays true unless the alarm connection is set and matches an existing
                // connection alias.
                if ((context.project.getData().alarmyCon.connection != null)
                        && !context.project.getData().alarmyCon.connection.isEmpty()
                        && !context.project.getData().alarmyCon.connection.equals("null")) {
                    for (ProjectData.spojeniAll cesta : spojeLst) {
                        if (cesta.getAlias().equals(context.project.getData().alarmyCon.connection)) {
                            alarmError = false;
                            break;
                        }
                    }
                }
                if (alarmError) {
                    misError = bundle.getString("NOT-DEFINED-CONNECTION-FOR-ALARMS");
                }
            } catch (Exception ex) {
            }
        }

        jLabelStatus.setText("");
        // The parts are concatenated in a fixed order: views, tags, alarms, then the last part.
        return (connDefError + wrongTagConn + misError + bit0Error);
    }

    /**
     * Filled in the constructor after the first list build; null until then, and every use checks
     * for null.
     */
    private Map<String, String> mapIP = null;
    /**
     * Created at the end of the constructor and closed by cancelDownload's background thread,
     * which sets it back to null.
     */
    private Bonjour bonjour = null;

    /**
     * Rebuilds the check list and returns true when it has at least one entry; the lock keeps two
     * rebuilds from interleaving.
     */
    final boolean refreshDeviceList() {
        boolean newItem = false;
        // Aktualizace Jlist
        synchronized (zamekSetList) {
            List<DeviceItem> list = new ArrayList<>();

            try {
                // Without Bonjour every configured device is listed as offline; with Bonjour its
                // discovered devices decide the online flags and add extra entries.
                if (bonjour != null) {
                    synchronized (bonjour.zamekJmdns) {
                        // Two copies of the discovered list are made: A is only searched, B has
                        // entries removed as they are matched to configured devices.
                        List<ProjectData.device> rawDeviceList = bonjour.getDevicesBonjour();
                        List<ProjectData.device> devicesBonjourA = new ArrayList<>(rawDeviceList.size());
                        List<ProjectData.device> devicesBonjourB = new ArrayList<>(rawDeviceList.size());
                        devicesBonjourA.addAll(rawDeviceList);
                        devicesBonjourB.addAll(rawDeviceList);
                        // Set once any configured device sits at a local address; only then are
                        // local addresses filtered out of the extra entries below.
                        boolean cetl = false;
                        for (ProjectData.device d1 : devices) {
                            boolean dostupnost = false;
                            if (!cetl) {
                                if ((mapIP != null) && (mapIP.get(d1.ip) != null)) {
                                    cetl = true;
                                }
                            }
                            // A configured device is online when its IP appears among discovered
                            // devices, ignoring case, or is a local address; a local device is
                            // online even when the discovered list is empty, because mapIP is
                            // checked inside the loop.
                            for (ProjectData.device d2 : devicesBonjourA) {
                                if (d1.ip.equalsIgnoreCase(d2.ip)
                                        || ((mapIP != null) && (mapIP.get(d1.ip) != null))) {
                                    dostupnost = true;
                                    break;  //ip exist
                                }
                            }
                            // Removes one discovered device with the same IP so it is not listed a
                            // second time as an extra entry.
                            for (ProjectData.device d3 : devicesBonjourB) {
                                if (d3.ip.equalsIgnoreCase(d1.ip)) {
                                    devicesBonjourB.remove(d3);
                                    break;
                                }
                            }
                            // Configured devices are shown by alias, or as "type ip" when the
                            // alias is missing or empty.
                            if ((d1.alias != null) && !d1.alias.isEmpty()) {
                                list.add(new DeviceItem(d1.alias, dostupnost));
                            } else {
                                final String itemName = d1.type + " " + d1.ip;
                                list.add(new DeviceItem(itemName, dostupnost));
                            }
                        }
                        // Removes discovered devices at local addresses one at a time, restarting
                        // the scan after each removal, until a full pass removes nothing.
                        if (cetl && (mapIP != null) && !mapIP.isEmpty()) {
                            boolean changes = true;
                            while (changes) {
                                changes = false;
                                for (ProjectData.device d3 : devicesBonjourB) {
                                    if (mapIP.get(d3.ip) != null) {
                                        devicesBonjourB.remove(d3);
                                        changes = true;
                                        break;
                                    }
                                }
                            }
                        }
                        // Remaining discovered devices are added as online extras, except myBOX
                        // and, in HTTP mode, myMOBILE; their order follows the discovered list
                        // after the configured devices.
                        for (ProjectData.device d : devicesBonjourB) {
                            if (!d.type.equalsIgnoreCase("myBOX")
                                    && !(isHttp && d.type.equalsIgnoreCase("myMOBILE")))
                            {
                                list.add(new DeviceItem("OnLine: " + d.type + " " + d.ip, true));
                            }
                        }
                    }
                } else {
                    for (ProjectData.device device : devices) {
                        if ((device.alias != null) && !device.alias.isEmpty()) {
                            list.add(new DeviceItem(device.alias, false));
                        } else {
                            final String itemName = device.type + " " + device.ip;
                            list.add(new DeviceItem(itemName, false));
                        }
                    }
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
            // Copies the list into an array that becomes the new list model.
            DeviceItem item[] = new DeviceItem[list.size()];
            for (int i = 0; i < list.size(); i++) {
                item[i] = list.get(i);
            }

            // Saves the visible area and detaches the click handler from the old list before it is
            // replaced.
            Rectangle r = null;
            if (jListDevice != null) {
                r = jListDevice.getVisibleRect();
                jListDevice.removeMouseListener(ml);
                // Keeps the checked state of entries whose name was already shown; new names start
                // unchecked.
                if (deviceItems != null) {
                    for (DeviceItem item1 : item) {
                        for (DeviceItem itemOld : deviceItems) {
                            if (item1.name.equals(itemOld.name)) {
                                item1.setChecked(itemOld.checked);
                                break;
                            }
                        }
                    }
                }
            }
            deviceItems = item;

            // A new JList replaces the old one in the scroll pane, so anything attached to the
            // previous list has to be attached again here.
            this.jListDevice = new javax.swing.JList<>(deviceItems);

            jListDevice.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
            // The cell width is 1.2 times the pixel width of a long sample entry, so long
            // discovered entries fit in the row.
            final int hh = jListDevice.getFontMetrics(jListDevice.getFont()).stringWidth("OnLine: renviMex Home 192.168.130.255");
            jListDevice.setFixedCellWidth((int) (1.2 * hh));
            jScrollPaneDevice.setViewportView(jListDevice);
            jListDevice.setCellRenderer(new CheckListRendererItem());  // Aktivni check
            jListDevice.addMouseListener(ml);
            // Restores the scroll position saved before the rebuild.
            jListDevice.scrollRectToVisible(r);

            // When the remembered project differs, the options reset: embedded fonts on, project
            // check on unless in debug mode; an exception such as no remembered project leaves
            // them as they are.
            try {
                if (!ptc.dlgDownloadProject.equals(this.context.project)) {
                    ptc.dlgDownloadEmbeddedFonts = true;
                    ptc.dlgDownloadCheckProject = !ProjectData.DEBUG;
                }
            } catch (Exception ex) {
            }
            // The check boxes always mirror the settings held by the top component.
            jCheckBoxEmbeddedFonts.setSelected(ptc.dlgDownloadEmbeddedFonts);
            jCheckBoxCheck.setSelected(ptc.dlgDownloadCheckProject);
            // For the same project, entries whose name was checked last time are ticked again;
            // this adds to the states copied above and never unticks anything.
            try {
                if ((deviceItems != null) && (ptc.dlgDownloadProject.equals(this.context.project))) {
                    for (DeviceItem item0 : deviceItems) {
                        if (ptc.dlgDownloadChecked.contains(item0.name)) {
                            item0.setChecked(true);
                        }
                    }
                }
            } catch (Exception ex) {
            }

            // deviceItems is never null here because it was just assigned.
            newItem = deviceItems.length > 0;
        }

        return newItem;
    }
    /**
     * Receives discovery events for this dialog; it is handed to Bonjour in the constructor.
     */
    private final BonjourEventListener bonjourListener = new DownloadNewDialogBonjourListener(this);

    /**
     * Lock held by refreshDeviceList for the whole rebuild of the list.
     */
    final public Object zamekSetList = new Object(); //Synchro setListData
    /**
     * Stopped and cleared by cancelDownload's background thread.
     */
    Timer timer = null;

    /**
     * Stops everything in progress and closes the dialog; it is used by both cancel buttons, after
     * a successful download and after a failed check, and returns before the dialog is actually
     * disposed.
     */
    final void cancelDownload() {
        // Wait end all threads
        if (download != null) {
            // Asks each running build and the check to stop; the background thread below waits for
            // them.
            download.setRun();
        }
        if (downloadMobile != null) {
            downloadMobile.setRun();
        }
        if (check != null) {
            check.setInterrupt();
        }
        // Aborts any FTP transfer in progress; with no client the resulting exception is ignored.
        try {
            client.abortCurrentDataTransfer(true);
        } catch (Exception ex) {
        }
        // Clearing client makes copyProjectToDevice skip sending if the download thread is still
        // running.
        client = null;
        // A live download thread is told to stop through its flag and interrupted so a sleep in
        // its wait loops ends early.
        if (downloadThread != null) {
            if (downloadThread.isAlive()) {
                downloadThread.running = false;
                try {
                    downloadThread.interrupt();
                } catch (Exception ex) {
                }
            }
        }
        (new Thread() {
            @Override
            public final void run() {
                try {
                    // Runs on a separate thread so the caller, often the Swing thread, is not
                    // blocked by closing Bonjour and waiting for the builds.
                    if (bonjour != null) {
                        bonjour.closeBonjour();
                        bonjour = null;
                    }
                    if (timer != null) {
                        timer.stop();
                        timer = null;
                    }

                    // Waits at most 500 rounds of 10 ms, about five seconds, for the builds and
                    // the check to stop, then deletes the builds' output folders whether they
                    // stopped or not.
                    if (download != null || downloadMobile != null || check != null) {
                        int i = 500; //5sec
                        while (--i >= 0) {
                            if (!((download != null && download.isRun())
                                    || (downloadMobile != null && downloadMobile.isRun())
                                    || (check != null && check.isRun()))) {
                                break;
                            }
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
                        if (check != null) {
                            check = null;
                        }
                    }
                } catch (Exception ex) {
                }
                // The dialog is disposed in every case, even when a step above threw.
                DownloadNewDialog.this.dispose();
            }
        }).start();
    }

    /**
     * Makes the project's Fonts folder hold exactly the TrueType files of the fonts the project
     * uses: missing ones are copied in and unused ones deleted.
     */
    static void copyProjectFonts(DownloadNewDialog dialog) {
        dialog.jLabelStatus.setText(dialog.bundle.getString("MAKE-FONTS"));
        try {
            // getProjectTags fills this map with the fonts used by the project, keyed by font
            // name; only the keys are read here.
            HashMap usedFonts = new HashMap<>();
            new Utility().getProjectTags(dialog.context.project, null, null, null, null, null, usedFonts);
            // The Fonts folder inside the project folder is created when it does not exist.
            File fontDir = new File(dialog.context.project.getPathProj(), "Fonts");
            try {
                fontDir.mkdirs();
            } catch (Exception ex) {
            }
            // Existing .ttf files are indexed by lower-cased file name, so "Arial.TTF" and
            // "arial.ttf" count as the same file.
            File[] files = fontDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    if (file.isFile() && file.getName().toLowerCase().endsWith(".ttf")) {
                        return true;
                    }
                    return false;
                }
            });
            HashMap<String, File> oldFonts = new HashMap<>();
            for (File file : files) {
                oldFonts.put(file.getName().toLowerCase(), file);
            }
            for (Object fontName : usedFonts.keySet()) {
                // Takes the first file path known for the font; an exception here ends the whole
                // step after it is logged.
                String fontPath = data.fontsTTF.getFontFilePaths((String) fontName).get(0);
                if (fontPath != null) {
                    String name = new File(fontPath).getName();
                    String target = fontDir.getAbsolutePath() + File.separator + name;
                    // A font file already in the folder is not copied again.
                    if (!new File(target).exists()) {
                        new org.renvimex.datamodule.Utility().fileCopy(fontPath, target);
                    }
                    // Whatever remains in oldFonts after this loop is no longer used by the
                    // project.
                    oldFonts.remove(name.toLowerCase());
                }
            }
            // delete fonts no longer used by the project
            for (Map.Entry<String, File> entry : oldFonts.entrySet()) {
                String key = entry.getKey();
                File value = entry.getValue();
                // Entries with an empty key are kept; the rest are deleted one by one, a failed
                // delete being logged without stopping the others.
                if (!key.isEmpty() && value.exists()) {
                    try {
                        value.delete();
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /**
     * Runs the connection check; any error text is shown together with a request to correct it,
     * and the dialog is then closed through cancelDownload.
     */
    static void showConnectionErrors(DownloadNewDialog dialog, String errorText) {
        String errors = dialog.checkConnections(errorText);
        if (!errors.isEmpty()) {
            String message = errors + dialog.bundle.getString("BEFORE-DOWNLOAD-PLEASE-CORRECT-ALL");
            String title = dialog.bundle.getString("DOWNLOAD-ERROR");
            JOptionPane.showMessageDialog(dialog.jrp, message, title, JOptionPane.INFORMATION_MESSAGE,
                    new ImageIcon(dialog.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
            dialog.cancelDownload();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // The window and button handlers below reach the dialog through this local reference.
        final DownloadNewDialog dialog = DownloadNewDialog.this;
        jButtonCancel = new javax.swing.JButton();
        jLabelType = new javax.swing.JLabel();
        jLabelAlias = new javax.swing.JLabel();
        jLabelPath = new javax.swing.JLabel();
        jScrollPaneDevice = new javax.swing.JScrollPane();
        jListDevice = new javax.swing.JList<>();
        jButtonDownload = new javax.swing.JButton();
        jProgressBarDownload = new javax.swing.JProgressBar();
        jLabelStatus = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jCheckBoxCheck = new javax.swing.JCheckBox();
        jButtonCheck = new javax.swing.JButton();
        jButtonCloseTop = new javax.swing.JButton();
        jLabelTop = new javax.swing.JLabel();
        jCheckBoxEmbeddedFonts = new javax.swing.JCheckBox();
        jProgressBarPrj = new javax.swing.JProgressBar();
        jProgressBarPrjMobile = new javax.swing.JProgressBar();
        jLabelPort = new javax.swing.JLabel();
        jSpinnerPort = new javax.swing.JSpinner();
        jCheckBoxUseHttps = new javax.swing.JCheckBox();

        // The window close action does nothing; closing goes through the two cancel buttons, which
        // call cancelDownload.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.title")); // NOI18N
        setMinimumSize(new java.awt.Dimension(610, 525));
        addWindowListener(new java.awt.event.WindowAdapter() {
            // Removing before adding leaves exactly one click handler; two would toggle a row
            // twice per click and leave it unchanged.
            public void windowActivated(java.awt.event.WindowEvent evt) {
                dialog.jListDevice.removeMouseListener(dialog.ml);
                dialog.jListDevice.addMouseListener(dialog.ml);
            }

            // While another window such as a message box is active, clicks on the list are
            // ignored.
            public void windowDeactivated(java.awt.event.WindowEvent evt) {
                dialog.jListDevice.removeMouseListener(dialog.ml);
            }

            // On first display the dialog takes its preferred size.
            public void windowOpened(java.awt.event.WindowEvent evt) {
                dialog.setSize(dialog.getPreferredSize());
            }
        });

        jButtonCancel.setFont(new java.awt.Font("Lucida Grande", 0, 12)); // NOI18N
        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
        jButtonCancel.setText(org.openide.util.NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dialog.cancelDownload();
            }
        });

        jLabelType.setFont(new java.awt.Font("Lucida Grande", 0, 12)); // NOI18N
        jLabelType.setText(org.openide.util.NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jLabelType.text")); // NOI18N

        jLabelAlias.setText(org.openide.util.NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jLabelAlias.text")); // NOI18N

        jLabelPath.setText(org.openide.util.NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jLabelPath.text")); // NOI18N

        jScrollPaneDevice.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jScrollPaneDevice.border.title"))); // NOI18N

        jListDevice.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPaneDevice.setViewportView(jListDevice);

        jButtonDownload.setFont(new java.awt.Font("Lucida Grande", 0, 12)); // NOI18N
        jButtonDownload.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/toolbar/download24.png")));
        jButtonDownload.setText(org.openide.util.NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jButtonDownload.text")); // NOI18N
        jButtonDownload.setFocusPainted(false);
        // Download starts only when at least one row is ticked; otherwise a message box asks for a
        // target device.
        jButtonDownload.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Boolean found = false;
                for (DeviceItem item : deviceItems) {
                    if (item.checked) {
                        found = true;
                        break;
                    }
                }
                if (!found) {  // Is some device checked?
                    JOptionPane.showMessageDialog(jrp, bundle.getString("NOT-SELECTED-ANY-DEVICE-PLEASE-SELECT-AT-LEAST-ONE-DESTINATION-DEVICE"), bundle.getString("DOWNLOAD-ERROR"), JOptionPane.INFORMATION_MESSAGE, new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                } else {
                    // Each press starts a new download thread; the button is disabled by that
                    // thread while it runs.
                    downloadThread = new DownloadThread();
                    downloadThread.start();
                }
            }
        });

        jProgressBarDownload.setMinimumSize(new java.awt.Dimension(208, 14));
        jProgressBarDownload.setPreferredSize(new java.awt.Dimension(208, 14));

        jLabelStatus.setFont(new java.awt.Font("Lucida Grande", 1, 12)); // NOI18N
        jLabelStatus.setForeground(new java.awt.Color(51, 51, 255));
        jLabelStatus.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelStatus.setText(org.openide.util.NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jLabelStatus.text")); // NOI18N

        jLabel1.setText(org.openide.util.NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jLabel1.text")); // NOI18N

        // Ticked by default; refreshDeviceList then sets it from the remembered setting, and each
        // click stores the new state back.
        jCheckBoxCheck.setSelected(true);
        jCheckBoxCheck.setText(org.openide.util.NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jCheckBoxCheck.text")); // NOI18N
        jCheckBoxCheck.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ptc.dlgDownloadCheckProject = jCheckBoxCheck.isSelected();
            }
        });

        jButtonCheck.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/gear20.png"))); // NOI18N
        jButtonCheck.setText(org.openide.util.NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jButtonCheck.text")); // NOI18N
        jButtonCheck.setToolTipText(org.openide.util.NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jButtonCheck.toolTipText")); // NOI18N
        jButtonCheck.setBorder(null);
        jButtonCheck.setBorderPainted(false);
        jButtonCheck.setContentAreaFilled(false);
        jButtonCheck.setFocusPainted(false);
        jButtonCheck.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The check settings dialog opens only when project checking is enabled; otherwise
                // an information box is shown instead.
                if (ProjectData.CheckProjectEnable) {
                    CheckProjectSettingDialog cpsd = new CheckProjectSettingDialog(WindowManager.getDefault().getMainWindow(), true, context.project, true, false);
                    TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");

                    if (tc != null) {
                        cpsd.setLocationRelativeTo(tc.getRootPane());
                    }
                    cpsd.setVisible(true);
                } else {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            bundle.getString("UNAVAILABLE-FUNCTION-NEXT-RELEASE"),
                            bundle.getString("UNAVAILABLE-FUNCTION"),
                            JOptionPane.INFORMATION_MESSAGE,
                            new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")));
                }
            }
        });

        jButtonCloseTop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
        jButtonCloseTop.setText(org.openide.util.NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jButtonCloseTop.text")); // NOI18N
        jButtonCloseTop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dialog.cancelDownload();
            }
        });

        jLabelTop.setFont(new java.awt.Font("SansSerif", 0, 14)); // NOI18N
        jLabelTop.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelTop.setText(org.openide.util.NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jLabelTop.text")); // NOI18N

        // Ticked by default; like the check box above, it is then set from, and stored back to,
        // the top component.
        jCheckBoxEmbeddedFonts.setSelected(true);
        jCheckBoxEmbeddedFonts.setText(org.openide.util.NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jCheckBoxEmbeddedFonts.text")); // NOI18N
        jCheckBoxEmbeddedFonts.setToolTipText(org.openide.util.NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jCheckBoxEmbeddedFonts.toolTipText")); // NOI18N
        jCheckBoxEmbeddedFonts.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ptc.dlgDownloadEmbeddedFonts = jCheckBoxEmbeddedFonts.isSelected();
            }
        });

        // The two build progress bars are indeterminate and are hidden by the constructor right
        // after this setup.
        jProgressBarPrj.setIndeterminate(true);
        jProgressBarPrj.setString(org.openide.util.NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jProgressBarPrj.string")); // NOI18N
        jProgressBarPrj.setStringPainted(true);

        jProgressBarPrjMobile.setIndeterminate(true);
        jProgressBarPrjMobile.setString(org.openide.util.NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jProgressBarPrjMobile.string")); // NOI18N
        jProgressBarPrjMobile.setStringPainted(true);

        jLabelPort.setText(org.openide.util.NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jLabelPort.text")); // NOI18N

        // Port spinner starting at 80 and allowing 0 to 65535 in steps of 1.
        jSpinnerPort.setModel(new javax.swing.SpinnerNumberModel(80, 0, 65535, 1));

        jCheckBoxUseHttps.setText(org.openide.util.NbBundle.getMessage(DownloadNewDialog.class, "DownloadNewDialog.jCheckBoxUseHttps.text")); // NOI18N
        jCheckBoxUseHttps.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Toggling HTTPS resets the port to 443 or 80, replacing any port typed in before.
                jSpinnerPort.setValue((jCheckBoxUseHttps.isSelected() ? 443 : 80));
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabelStatus, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(jLabelTop, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jButtonCloseTop, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(jLabelType)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabelPath, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jLabelAlias, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .add(jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jScrollPaneDevice)
                    .add(layout.createSequentialGroup()
                        .add(jButtonDownload)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jProgressBarDownload, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 479, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jButtonCancel))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jCheckBoxEmbeddedFonts)
                                    .add(layout.createSequentialGroup()
                                        .add(jCheckBoxCheck)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(jButtonCheck, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                                .add(120, 120, 120)
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jProgressBarPrjMobile, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(jProgressBarPrj, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                            .add(layout.createSequentialGroup()
                                .add(jLabelPort)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jSpinnerPort, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(18, 18, 18)
                                .add(jCheckBoxUseHttps)))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jButtonCloseTop, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabelTop, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(2, 2, 2)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabelType)
                            .add(jLabelAlias))
                        .add(1, 1, 1)
                        .add(jLabelPath)
                        .add(1, 1, 1)
                        .add(jLabel1)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jScrollPaneDevice, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 308, Short.MAX_VALUE)
                        .add(2, 2, 2)
                        .add(jCheckBoxEmbeddedFonts))
                    .add(jProgressBarPrj, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(jCheckBoxCheck)
                        .add(jButtonCheck))
                    .add(layout.createSequentialGroup()
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jProgressBarPrjMobile, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabelPort)
                    .add(jSpinnerPort, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jCheckBoxUseHttps))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabelStatus, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(2, 2, 2)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jButtonCancel)
                    .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(jButtonDownload)
                        .add(jProgressBarDownload, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        // Cancel and Download share the same height.
        layout.linkSize(new java.awt.Component[] {jButtonCancel, jButtonDownload}, org.jdesktop.layout.GroupLayout.VERTICAL);

        // Packing gives the labels their sizes, which the constructor's path shortening measures
        // against.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonCheck;
    private javax.swing.JButton jButtonCloseTop;
    /**
     * Package-private so code outside this class in the package can reach the Download button.
     */
    JButton jButtonDownload;
    private javax.swing.JCheckBox jCheckBoxCheck;
    private javax.swing.JCheckBox jCheckBoxEmbeddedFonts;
    private javax.swing.JCheckBox jCheckBoxUseHttps;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabelAlias;
    private javax.swing.JLabel jLabelPath;
    private javax.swing.JLabel jLabelPort;
    /**
     * Package-private status line; the static helpers and the download thread write their progress
     * here.
     */
    JLabel jLabelStatus;
    private javax.swing.JLabel jLabelTop;
    private javax.swing.JLabel jLabelType;
    /**
     * Replaced by a new list on every rebuild; the field always refers to the list currently
     * shown.
     */
    private javax.swing.JList jListDevice;
    private javax.swing.JProgressBar jProgressBarDownload;
    /**
     * Progress bar for the desktop build, package-private like the mobile one below.
     */
    JProgressBar jProgressBarPrj;
    JProgressBar jProgressBarPrjMobile;
    private javax.swing.JScrollPane jScrollPaneDevice;
    private javax.swing.JSpinner jSpinnerPort;
    // End of variables declaration//GEN-END:variables
    private Color colorBk = Color.GRAY;
    /**
     * Root pane used as the parent of message boxes; set near the end of the constructor.
     */
    JRootPane jrp = null;
    /**
     * Owning top component that stores the remembered project, checked device names and options
     * between openings of the dialog.
     */
    private ProjectTopComponent ptc = null;
}
