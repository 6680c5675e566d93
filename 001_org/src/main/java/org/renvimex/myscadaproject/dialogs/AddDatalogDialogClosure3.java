/*
 * Opens a datalog window for one datalog of the dialog's project and makes it the active window.
 * The title comes from Utility.getDatalogTitle rather than from the raw datalog name.
 */
package org.renvimex.myscadaproject.dialogs;

import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.datalog.DatalogTopComponent;

final class AddDatalogDialogClosure3 implements Runnable {

    private AddDatalogDialog dialog;
    private String datalogName;

    AddDatalogDialogClosure3(AddDatalogDialog dialog, String datalogName) {
        this.dialog = dialog;
        this.datalogName = datalogName;
    }

    @Override
    public final void run() {
        // The project is read from the dialog when run executes, not when this object is built.
        final DatalogTopComponent component = new DatalogTopComponent(dialog.project, datalogName);
        component.setName(new Utility().getDatalogTitle(dialog.project, datalogName));
        component.open();
        component.requestActive();
    }
}
