package org.renvimex.myscadaproject.dialogs;

import org.renvimex.datamodule.bonjour.BonjourEvent;
import org.renvimex.datamodule.bonjour.BonjourEventListener;

/**
 * Bonjour listener of the upload dialog: each change of the online devices rebuilds the dialog's
 * device list, on the thread that delivers the event.
 */
final class UploadDialogBonjourListener implements BonjourEventListener {

    final UploadDialog uploadDialog;

    UploadDialogBonjourListener(UploadDialog uploadDialog) {
        this.uploadDialog = uploadDialog;
    }

    @Override
    public void BonjourEventListener(BonjourEvent event) {
        // The event's content is never read: every notice triggers the same full rebuild of the
        // device list.
        uploadDialog.refreshDevices();
    }
}
