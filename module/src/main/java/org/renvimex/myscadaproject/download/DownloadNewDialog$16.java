/*
 * Debounces Bonjour events. Each event restarts a 500 ms one-shot timer, or creates one if none is
 * running. A burst of events therefore causes a single device-list refresh, 500 ms after the last
 * event.
 */
package org.renvimex.myscadaproject.download;

import javax.swing.Timer;

import org.renvimex.datamodule.bonjour.BonjourEvent;
import org.renvimex.datamodule.bonjour.BonjourEventListener;

final class DownloadNewDialog$16 implements BonjourEventListener {

    final DownloadNewDialog dialog;

    DownloadNewDialog$16(DownloadNewDialog dialog) {
        this.dialog = dialog;
    }

    public void BonjourEventListener(BonjourEvent evt) {
        if (dialog.timer != null && dialog.timer.isRunning()) {
            dialog.timer.restart();
        } else {
            dialog.timer = new Timer(500, new TimerActionListener(this));
            dialog.timer.setRepeats(false);
            dialog.timer.start();
        }
    }
}
