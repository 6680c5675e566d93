package org.renvimex.myscadaproject.download;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fired once by the debounce timer of DownloadNewDialogClosure3 after the Bonjour events stopped:
 * rebuilds the dialog's device list on a new thread, so the timer's event thread is not held up.
 */
final class DownloadTimerAction implements ActionListener {

    final DownloadNewDialogClosure3 owner;

    DownloadTimerAction(DownloadNewDialogClosure3 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        new Thread() {
            @Override
            public void run() {
                owner.dialog.refreshDeviceList();
            }
        }.start();
    }
}
