/*
 * Opens a modal MaxSizeDialog for one datalog of the dialog's project, parented to the
 * application's main window. Any exception thrown while building or showing it is printed through
 * data.printStackTrace and not passed to whoever calls run.
 */
package org.renvimex.myscadaproject.dialogs;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.node.MaxSizeDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

final class AddDatalogDialogClosure4 implements Runnable {

    private AddDatalogDialog dialog;
    private String datalogName;

    AddDatalogDialogClosure4(AddDatalogDialog dialog, String datalogName) {
        this.dialog = dialog;
        this.datalogName = datalogName;
    }

    @Override
    public final void run() {
        try {
            final MaxSizeDialog maxSizeDialog = new MaxSizeDialog(org.openide.windows.WindowManager.getDefault().getMainWindow(), true, dialog.project, datalogName);
            // center dialog over the project window when it is available
            TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            // Without an open ProjectTopComponent, the dialog keeps the default position given by
            // Swing.
            if (tc != null) {
                maxSizeDialog.setLocationRelativeTo(tc.getRootPane());
            }
            
            // The dialog is modal, so this call blocks until the user closes it.
            maxSizeDialog.setVisible(true);
            }
        catch (Exception ex){
            data.printStackTrace(ex);
        }
    }
}
