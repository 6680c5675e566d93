package org.renvimex.myscadaproject.download;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DownloadDialog$9 implements ActionListener {

	final DownloadDialogClosure8 listener;

	DownloadDialog$9(final DownloadDialogClosure8 listener) {
		this.listener = listener;
	}

	/**
	 * Starts a new thread, so the refresh does not block the Swing event thread that fires the
	 * timer.
	 */
	public final void actionPerformed(final ActionEvent e) {
		DownloadDialog$10 refreshBonjourEvent = new DownloadDialog$10(this);
		refreshBonjourEvent.start();
	}
}
