/*
 * Runnable that creates a datalog window for the owning dialog's project and the given datalog
 * name, gives it the datalog title, then opens and activates it.
 */
package org.renvimex.myscadaproject.dialogs;

import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.datalog.DatalogTopComponent;

final class DatalogOpener implements Runnable {

    private String name;
    private AddDatalogDialog dialog;

    DatalogOpener(AddDatalogDialog dialog, String name) {
        this.dialog = dialog;
        this.name = name;
    }

    @Override
    public void run() {
        DatalogTopComponent dTc = new DatalogTopComponent(dialog.project, name);

        // The title is set before the window is opened and activated.
        dTc.setName(new Utility().getDatalogTitle(dialog.project, name));
        dTc.open();
        dTc.requestActive();
    }
}
