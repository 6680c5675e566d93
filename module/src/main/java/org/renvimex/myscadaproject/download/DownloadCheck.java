/*
 * Checks a project and its target devices before a download. It finds whether any screen has a
 * desktop or mobile layout, and whether a device type is marked mobile in
 * ProjectData.typeDeviceArray. It also compares the project ID read from a device over FTP with
 * the project's own ID. checkProjectID works in two modes: with a null Component it returns a code
 * string, and otherwise it asks the user and returns the error message only when they decline.
 */
package org.renvimex.myscadaproject.download;

import java.awt.Component;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;

public class DownloadCheck {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle");

    public class LayoutEnable {

        private boolean layout = false;
        private boolean layoutMobile = false;

        public LayoutEnable() {
        }

        public LayoutEnable(boolean layout, boolean layoutMobile) {
            this.layout = layout;
            this.layoutMobile = layoutMobile;
        }

        /**
         * Returns false only when a mobile layout exists but no desktop one; with neither, as in
         * the no-argument default, it still returns true.
         */
        public boolean isLayout() {
            if (!layout && layoutMobile) {
                return false;
            }
            return true;
        }

        public boolean isLayoutMobile() {
            return layoutMobile;
        }
    }

    /**
     * Zkontroluje jestli existuje nejakia mobilni verze
     */
    public LayoutEnable checkMobile(Project project) {
        boolean layout = false;
        boolean layoutMobile = false;
        // Any exception while walking the screens, such as a null layout string, gives the default
        // result with both flags false.
        try {
            for (ProjectData.obrazovka obr : project.getData().obrazovky) {
                if (!obr.layout.trim().isEmpty()) {
                    layout = true;
                }
                if (!obr.layoutMobile.trim().isEmpty()) {
                    layoutMobile = true;
                }
            }
            return new LayoutEnable(layout, layoutMobile);
        } catch (Exception ex) {
            return new LayoutEnable();
        }
    }

    public boolean checkDeviceMobile(ProjectData.device dev) {
        if (dev != null) {
            String devType = dev.type;
            for (ProjectData.TypeDevice td : ProjectData.typeDeviceArray) {
                // The type name is matched without regard to case and the first match decides; an
                // unknown type or a null device gives false.
                if (td.name.equalsIgnoreCase(devType)) {
                    return td.mobile;
                }
            }
        }
        return false;
    }

    public boolean checkDevicesMobile(List<ProjectData.device> devices) {
        for (ProjectData.device dev : devices) {
            if (checkDeviceMobile(dev)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Results: with a null Component, a mismatch gives "nonequal", a match gives "equal" and an
     * empty device ID gives "". With a Component, the result is the formatted message only when
     * the user declines the mismatch, and "" in every other case.
     */
    public String checkProjectID(Project project, ProjectData.device d, BoxFTPClient ftpClient, Component c) {
        String ret = "";
        String devProjectID = new DownloadUtility().readProjectID(d, ftpClient);
        if (!devProjectID.isEmpty()) {
            if (!devProjectID.equals(project.getData().settings.projectID)) {
                String message = String.format(bundle.getString("PROJECT-ID-ERROR"), devProjectID, project.getData().settings.projectID);
                if (c == null) {
                    ret = "nonequal";
                } else {
                    OptionPaneDialogs dialog = new OptionPaneDialogs();
                    int ans = dialog.ConfirmDialog(c, String.format(bundle.getString("PROJECT-ID-NOT-EQUAL"), d.alias), message, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new OptionPaneDialogs().getIcon("info100"));
                    if (ans != JOptionPane.YES_OPTION) {
                        ret = message;
                    }
                }
            } else if (c == null) {
                ret = "equal";
            }
        }
        return ret;
    }
}
