/*
 * Checks, before a download, whether devices and project fit together. checkDevice reads the
 * device version from its licence data over FTP, compares it with the editor's expected versions
 * and asks the user to confirm mismatches; checkProjectID compares the project ID stored on the
 * device with the project's own. checkMobile scans the project's screens for desktop and mobile
 * layouts, and checkDeviceMobile and checkDevicesMobile look up whether device types support
 * mobile layouts. The String-returning checks give a message when the user declines, and null or
 * an empty string to go on.
 */
package org.renvimex.myscadaproject.download;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.openide.windows.WindowManager;

public class DownloadCheck {

    /**
     * Records which layout kinds the project has.
     */
    public class LayoutEnable {

        public LayoutEnable() {
        }

        public LayoutEnable(boolean layout, boolean layoutMobile) {
            this.layout = layout;
            this.layoutMobile = layoutMobile;
        }

        /**
         * False only when the project has mobile layouts but no desktop one. With neither, for
         * example a project without screens, it still reports true.
         */
        public boolean isLayout() {
            if (layout == false && layoutMobile == true) {
                return false;
            }
            return true;
        }

        public boolean isLayoutMobile() {
            return layoutMobile;
        }
        private boolean layout = false;
        private boolean layoutMobile = false;
    }

    /**
     * Returns null when the download may go ahead or the version can't be read, and a localized
     * message when the major version differs or the user rejects a version mismatch.
     */
    public String checkDevice(ProjectData.device device, BoxFTPClient ftpClient) {
        try {
            String deviceName = "";
            // Without an alias, the name shown in dialogs is built from type and IP; a "Desktop"
            // device gets a fixed product prefix in place of its type name.
            if (device.alias == null || device.alias.isEmpty()) {
                String type = device.type;
                if (type.equalsIgnoreCase("Desktop")) {
                    deviceName = "renviMex Pro " + device.ip;
                } else {
                    deviceName = type + " " + device.ip;
                }
            } else {
                deviceName = device.alias;
            }
            String version = "";
            HashMap<String, String> map = new Utility().getLicFile(device, ftpClient);
            // Key "V" of the licence map holds the dotted version; if it is absent, nothing is
            // checked.
            version = map.get("V");
            if (version == null) {
                return null;
            }

            // Compares major.minor with the fixed "7.0": "7.0.3" passes, while "6.5.1" gives
            // "6.5", a dialog and an error message. A version without any dot makes substring
            // throw, which the outer catch logs and turns into null.
            if (ProjectData.TestMainVersion) {
                String vs1 = version.substring(0, version.lastIndexOf("."));
                String vs2 = "7.0.0".substring(0, "7.0.0".lastIndexOf("."));
                if (!vs2.equals(vs1)) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("DEVICE-VERSION-NOT-EDITOR-VERSION"), vs2, deviceName, vs1),
                            ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("VERSION-ERROR"),
                            JOptionPane.INFORMATION_MESSAGE,
                            new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                    return String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("DEVICE-MAINVERSION-BAD"), vs1);
                }
            }


            // Anything but three dot-separated parts skips the range check.
            String[] split = version.split("\\.");
            if (split == null || split.length != 3) {
                return null;
            }
            // Parts that are not numbers keep these defaults, so "x.2.3" is read as 5.2.3.
            int v1 = 5;
            int v2 = 0;
            int v3 = 1;
            try {
                v1 = Integer.parseInt(split[0]);
            } catch (Exception ex) {
            }
            try {
                v2 = Integer.parseInt(split[1]);
            } catch (Exception ex) {
            }
            try {
                v3 = Integer.parseInt(split[2]);
            } catch (Exception ex) {
            }
            // Packs the version into one number with three digits each for minor and patch:
            // "6.2.15" becomes 6002015, the same form as DownloadToBoxFromVersion.
            long projectVersion = v1 * 1000000 + v2 * 1000 + v3;
            if (ProjectData.DownloadToBoxFromVersion != null) {
                // Devices reporting below 6.0.0 are not compared, and an exact match passes
                // silently.
                if (projectVersion >= 6000000) {
                    if (projectVersion == ProjectData.DownloadToBoxFromVersion) {
                        return null;
                    }
                    // Unpacks the required version for display: 6002015 gives major 6, minor 2 and
                    // last part 15, that is "6.2.15".
                    Long major = ProjectData.DownloadToBoxFromVersion / 1000000;
                    String v = major.toString();
                    Long minor = (ProjectData.DownloadToBoxFromVersion - major * 1000000) / 1000;
                    v += ("." + minor.toString());
                    Long bgr = (ProjectData.DownloadToBoxFromVersion - major * 1000000 - minor * 1000);
                    v += ("." + bgr.toString());
                    // The device is older than the required version; any answer other than Yes
                    // returns the device-version error, while Yes falls through to null.
                    if (projectVersion < ProjectData.DownloadToBoxFromVersion) {
                        if (JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(),
                                String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("DEVICE-VERSION-LOW-EDITOR-VERSION"), v, deviceName, version),
                                ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("VERSION-WARNING"),
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/faq100.png")))
                                != JOptionPane.YES_OPTION) {
                            return String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("DEVICE-VERSION-BAD"), version);
                        }
                    } else {
                        // The device is newer than the required version; any answer other than Yes
                        // returns the designer-version error.
                        if (JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(),
                                String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("DEVICE-VERSION-HIGH-EDITOR-VERSION"), deviceName, version, v),
                                ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("VERSION-WARNING"),
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/faq100.png")))
                                != JOptionPane.YES_OPTION) {
                            return String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("DESIGNER-VERSION-BAD"), v);
                        }
                    }
                }
            }
            return null;
        } catch (Exception ex) {
            // Any exception is logged and treated as no error.
            data.printStackTrace(ex);
        }
        return null;
    }

    /**
     * A screen counts for a kind when its layout string is non-empty. If reading the screens
     * fails, an empty LayoutEnable is returned, whose isLayout is still true.
     */
    public LayoutEnable checkMobile(Project project) {
        boolean layout = false;
        boolean layoutMobile = false;
        try {
            // The double cast lets the raw screen list be iterated as obrazovka entries.
            for (ProjectData.obrazovka ob : (ArrayList<ProjectData.obrazovka>) (ArrayList) project.getData().obrazovky) {
                if (!ob.layout.isEmpty()) {
                    layout = true;
                }
                if (!ob.layoutMobile.isEmpty()) {
                    layoutMobile = true;
                }
            }
            return new LayoutEnable(layout, layoutMobile);
        } catch (Exception ex) {
        }
        return new LayoutEnable();
    }

    public boolean checkDeviceMobile(ProjectData.device device) {
        if (device != null) {
            String type = device.type;
            // Devices stored as "Desktop" appear in typeDeviceArray under "renviMex Pro".
            if (type.equals("Desktop")) {
                type = "renviMex Pro";
            }
            // Uses a case-insensitive name match, and the first matching type decides; unknown
            // types or a null device give false.
            for (ProjectData.TypeDevice typeDevice : ProjectData.typeDeviceArray) {
                if (typeDevice.name.equalsIgnoreCase(type)) {
                    return typeDevice.mobile;
                }
            }
        }
        return false;
    }

    /**
     * Returns true as soon as one device supports mobile; an empty list gives false.
     */
    public boolean checkDevicesMobile(List<ProjectData.device> devices) {
        for (ProjectData.device device : devices) {
            if (checkDeviceMobile(device)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an empty string to continue, or the mismatch message when the user declines.
     */
    public String checkProjectID(Project project, ProjectData.device device, BoxFTPClient ftpClient,
            Component parentComponet) {
        if (!ProjectData.CheckProjectID) {
            return "";
        }
        // No FTP client, or an empty ID read from the device, counts as nothing to compare.
        String deviceProjectID = "";
        if (ftpClient != null) {
            deviceProjectID = new DownloadUtility().readProjectID(device.ip, ftpClient);
        }
        if (deviceProjectID.isEmpty()) {
            return "";
        }
        if (!deviceProjectID.equals(project.getData().settings.projectID)) {
            String message = String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("PROJECT-ID-ERROR"), deviceProjectID, project.getData().settings.projectID);
            String mess2 = ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle").getString("PROJECT-ID-NOT-EQUAL");
            // The formatted mismatch text is the dialog title and PROJECT-ID-NOT-EQUAL is the
            // body; the same formatted text is returned on any answer other than Yes.
            if (JOptionPane.showConfirmDialog(parentComponet, mess2, message,
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png"))) != JOptionPane.YES_OPTION) {
                return message;
            }
        }
        return "";
    }
}
