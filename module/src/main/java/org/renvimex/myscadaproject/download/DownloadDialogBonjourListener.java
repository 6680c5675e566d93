/*
 * Debounces Bonjour events for the download dialog: each event starts or restarts a 500 ms
 * one-shot Swing timer, so a burst of events leads to one device-list refresh after the last
 * event.
 */
package org.renvimex.myscadaproject.download;

import javax.swing.Timer;

import org.renvimex.datamodule.bonjour.BonjourEvent;
import org.renvimex.datamodule.bonjour.BonjourEventListener;

final class DownloadDialogBonjourListener implements BonjourEventListener {

	final DownloadDialog dialog;

	DownloadDialogBonjourListener(final DownloadDialog dialog) {
		this.dialog = dialog;
	}

	public final void BonjourEventListener(final BonjourEvent ev) {
		//aby se to nerefreshovalo tak casto
		if (dialog.timer == null || (dialog.timer != null && !dialog.timer.isRunning())) {
			dialog.timer = new Timer(500, new DeviceListRefreshListener(this));
			dialog.timer.setRepeats(false);    // Only execute once
			dialog.timer.start();
		} else {
			// restart resets the full delay, which pushes the pending refresh later.
			dialog.timer.restart();
		}
	}
}
