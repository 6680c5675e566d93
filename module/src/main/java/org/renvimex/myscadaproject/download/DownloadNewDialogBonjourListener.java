/*
 * Debounces Bonjour events for a download dialog by sharing the dialog's timer field. The timer's
 * action is a DelayedRestartListener built around this listener.
 */
package org.renvimex.myscadaproject.download;

import javax.swing.Timer;

import org.renvimex.datamodule.bonjour.BonjourEvent;
import org.renvimex.datamodule.bonjour.BonjourEventListener;

// restarts a 500 ms timer on each Bonjour event, so only the last one triggers a refresh
final class DownloadNewDialogBonjourListener implements BonjourEventListener
{
    final DownloadNewDialog dialog;

     DownloadNewDialogBonjourListener(final DownloadNewDialog dialog) {
         this.dialog = dialog;
    }
    
    public void BonjourEventListener(final BonjourEvent bonjourEvent) {
        if (this.dialog.timer != null && this.dialog.timer.isRunning()) {
            this.dialog.timer.restart();
        }
        else {
            // A new one-shot timer is created when none exists or the previous one has already
            // fired, so a later burst of events starts a fresh delay.
            this.dialog.timer = new Timer(500, new DelayedRestartListener(this));
            this.dialog.timer.setRepeats(false);
            this.dialog.timer.start();
        }
    }
}
