/*
 * Connects the upload dialog to the first selected device in its list and prepares the dialog for
 * uploading. It runs as a task on the dialog's shared fields: it disables the buttons, drops any
 * old client, connects or probes the device, and checks the reported type against a fixed set of
 * accepted types. On success it enables the upload buttons, shows the connected label and, if
 * tar.gz downloads are on, picks the project archive name. The connect and close buttons are
 * turned back on at the end on every path.
 */
package org.renvimex.myscadaproject.dialogs;

import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.commons.codec.binary.Base64;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;

final class UploadDialogConnectTask
implements Runnable {
    final UploadDialog dialog;

    UploadDialogConnectTask(UploadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.jButtonConn.setEnabled(false);
        dialog.jButtonClose.setEnabled(false);
        dialog.jButtonUpload.setEnabled(false);
        dialog.jButtonUploadZip.setEnabled(false);
        dialog.jLabelConnect.setText(dialog.bundle.getString("CONNECTING..."));
        // Cleared before any attempt so that a failed run does not leave an older device type
        // behind.
        dialog.connType = "";
        if (dialog.client != null && dialog.client.isConnected()) {
            try {
                dialog.client.disconnect();
            }
            catch (Exception exception) {
                data.printStackTrace(exception);
            }
        }
        // The old client is dropped even if disconnecting it threw, so each run starts from a
        // fresh connection.
        dialog.client = null;
        dialog.jProgressBarUpload.setVisible(true);
        dialog.jProgressBarUpload.setIndeterminate(true);
        dialog.jLabelEmpty.setVisible(false);
        try {
            // Every path through a selected item ends in a break, so only the first selected item
            // is used; unselected items are skipped.
            for (UploadDialog.DeviceItem deviceItem : dialog.list) {
                if (!deviceItem.isSelected()) continue;
                dialog.device = deviceItem.getDevice();
                if (dialog.device == null) {
                    dialog.jLabelConnect.setText(dialog.bundle.getString("NOT-CONNECTED"));
                    break;
                }
                // Only myBOX devices that use a serial number need one here; a null or blank
                // serial number stops the run before any connection is tried.
                if (dialog.device.type.equalsIgnoreCase("myBOX") && dialog.device.serNoUse && (dialog.device.serNo == null || dialog.device.serNo.isBlank())) {
                    new OptionPaneDialogs().MessageDialog(dialog.jrp, dialog.bundle.getString("NOT-DEFINED-DEVICE'S-SERIAL-NUMBER"), dialog.bundle.getString("DEVICE-DEFINITION-ERROR"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
                    dialog.jLabelConnect.setText(dialog.bundle.getString("NOT-CONNECTED"));
                    break;
                }
                dialog.connType = "";
                // Type 0 opens a client and asks it for the device type; any other type probes the
                // device without a client.
                if (dialog.device.connType == 0) {
                    dialog.client = dialog.utility.connectDevice(dialog.device);
                    if (dialog.client != null && dialog.client.isConnected()) {
                        dialog.connType = dialog.utility.getDeviceType(dialog.device, dialog.client, false);
                    } else {
                        dialog.jLabelConnect.setText(dialog.bundle.getString("NOT-CONNECTED"));
                    }
                } else {
                    // The Base64 "name:password" string is written back onto the device itself, so
                    // later calls find it set and skip this step.
                    if (dialog.device.httpHash.isEmpty()) {
                        // fall back to the default device type's HTTP credentials
                        String credentials = String.valueOf(ProjectData.typeDeviceArray[0].httpName) + ":" + ProjectData.typeDeviceArray[0].httpPassword;
                        dialog.device.httpHash = Base64.encodeBase64String(credentials.getBytes());
                    }
                    dialog.connType = dialog.utility.getDeviceType(dialog.device, false);
                }
                // A type outside the five accepted names, including the empty one left by a failed
                // connection, ends the attempt with the upload buttons still disabled.
                if (!dialog.connType.equalsIgnoreCase("myPRO") && !dialog.connType.equalsIgnoreCase("myMOBILE") && !dialog.connType.equalsIgnoreCase("myHOME") && !dialog.connType.equalsIgnoreCase("myBOX") && !dialog.connType.equalsIgnoreCase("myPANEL")) {
                    if (dialog.connType.equalsIgnoreCase("Bad serNo")) {
                        new OptionPaneDialogs().MessageDialog(dialog.jrp, dialog.bundle.getString("BAD-DEVICE'S-SERIAL-NUMBER"), dialog.bundle.getString("DEVICE-DEFINITION-ERROR"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
                    } else if (dialog.connType.equalsIgnoreCase("Bad password")) {
                        new OptionPaneDialogs().MessageDialog(dialog.jrp, dialog.bundle.getString("BAD-DEVICE'S-PASSWORD"), dialog.bundle.getString("DEVICE-DEFINITION-ERROR"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
                    }
                    dialog.jLabelConnect.setText(dialog.bundle.getString("NOT-CONNECTED"));
                    try {
                        dialog.client.disconnect();
                    }
                    catch (Exception exception) {
                        data.printStackTrace(exception);
                    }
                    dialog.client = null;
                    break;
                }
                dialog.jButtonUpload.setEnabled(true);
                dialog.jButtonUploadZip.setEnabled(true);
                String label = dialog.device.alias;
                if (dialog.device.alias == null || dialog.device.alias.isEmpty()) {
                    label = String.valueOf(dialog.device.type) + " " + dialog.device.ip;
                }
                dialog.jLabelConnect.setText(String.format(dialog.bundle.getString("CONNECTED-S-S"), dialog.connType, label));
                // When tar.gz downloads are off, projectFileName is left as it was.
                if (!ProjectData.IsDownloadTarGz) break;
                Map map = dialog.utility.getLicFile(dialog.device);
                dialog.projectFileName = "project.zip";
                // The check ignores case, so COMPRESS "TAR.GZ" gives project.tar.gz, while a
                // missing map or key keeps project.zip.
                if (map == null || map.get("COMPRESS") == null || !((String)map.get("COMPRESS")).toLowerCase().contains("tar.gz")) break;
                dialog.projectFileName = "project.tar.gz";
                break;
            }
        }
        catch (Exception exception) {
            // Any exception from the connect or probe steps is only logged, and the controls below
            // are still restored.
            data.printStackTrace(exception);
        }
        dialog.jProgressBarUpload.setVisible(false);
        dialog.jLabelEmpty.setVisible(true);
        dialog.jButtonConn.setEnabled(true);
        dialog.jButtonClose.setEnabled(true);
    }
}
