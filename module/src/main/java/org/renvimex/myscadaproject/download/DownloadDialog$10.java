package org.renvimex.myscadaproject.download;

/**
 * Refreshes the device list off the timer thread.
 */
final class DownloadDialog$10 extends Thread {

	private DownloadDialog$9 owner;

	DownloadDialog$10(final DownloadDialog$9 owner) {
		super();
		this.owner = owner;
	}

	public final void run() {
		owner.listener.dialog.refreshDeviceList();
	}
}
