/*
 * Runnable that builds a MaxSizeDialog for the owning dialog's project and the given name, places
 * it over the project window when one is found, and shows it.
 */
package org.renvimex.myscadaproject.dialogs;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.node.MaxSizeDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

final class MaxSizeOpener implements Runnable {

    private String name;
    private AddDatalogDialog dialog;

    MaxSizeOpener(AddDatalogDialog dialog, String name) {
        this.dialog = dialog;
        this.name = name;
    }

    @Override
    public void run() {
        try {
            MaxSizeDialog maxSizeDialog = new MaxSizeDialog(WindowManager.getDefault().getMainWindow(), true, dialog.project, name);


            // If no window is registered under this ID, positioning is skipped and the dialog
            // keeps its default location.
            TopComponent top = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (top != null) {
                maxSizeDialog.setLocationRelativeTo(top.getRootPane());
            }

            maxSizeDialog.setVisible(true);

        } catch (Exception ex) {
            // Any exception while building or showing the dialog is reported here instead of
            // leaving run.
            data.printStackTrace(ex);
        }
    }
}
