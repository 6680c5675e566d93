/*
 * Debounces Bonjour events for a DownloadNewDialog. Each event starts or restarts the dialog's
 * shared one-shot 500 ms timer, so DownloadTimerAction runs once, 500 ms after the last event of a
 * burst.
 */
package org.renvimex.myscadaproject.download;

import javax.swing.Timer;

import org.renvimex.datamodule.bonjour.BonjourEvent;
import org.renvimex.datamodule.bonjour.BonjourEventListener;

final class DownloadNewDialogClosure3 implements BonjourEventListener {

    final DownloadNewDialog dialog;

    DownloadNewDialogClosure3(DownloadNewDialog downloaddialog) {
        dialog = downloaddialog;
    }

    public final void BonjourEventListener(BonjourEvent bonjourevent) {
        // A missing or stopped timer is replaced by a new one rather than restarted.
        if (dialog.timer == null || !dialog.timer.isRunning()) {
            dialog.timer = new Timer(500, new DownloadTimerAction(this));
            dialog.timer.setRepeats(false);

            dialog.timer.start();
        } else {
            dialog.timer.restart();
        }
    }
}
