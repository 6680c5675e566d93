/*
 * Action run when the dialog's one-shot refresh timer fires; it hands the refresh to a new thread
 * instead of doing it on the Swing event thread.
 */
package org.renvimex.myscadaproject.download;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeviceListRefreshListener implements ActionListener {

	final DownloadDialogBonjourListener listener;

	DeviceListRefreshListener(final DownloadDialogBonjourListener listener) {
		this.listener = listener;
	}

	public final void actionPerformed(final ActionEvent e) {
		// A fresh thread is made for each firing, and it reaches the dialog through this
		// listener's field.
		DeviceListRefreshThread refreshBonjourEvent = new DeviceListRefreshThread(this);
		refreshBonjourEvent.start();
	}
}
