/*
 * Runnable that builds an aggregate datalog window for the dialog's project and the given name,
 * then names it with the aggregate datalog title and opens and activates it.
 */
package org.renvimex.myscadaproject.dialogs;

import org.renvimex.editor.svgeditor.scriptDialogs.AggregateDatalogTopComponent;

final class AggregateDatalogOpener implements Runnable {

    private String name;
    private AddAggregateJDialog dialog;

    AggregateDatalogOpener(AddAggregateJDialog dialog, String name) {
        this.dialog = dialog;
        this.name = name;
    }

    @Override
    public void run() {
        AggregateDatalogTopComponent agrTc = new AggregateDatalogTopComponent(dialog.project, name);

        // The title is set before open so the window first appears already named.
        agrTc.setName(new org.renvimex.editor.svgeditor.scriptDialogs.Utility().getAggregateDatalogTitle(dialog.project, name));
        agrTc.open();
        agrTc.requestActive();
    }
}
