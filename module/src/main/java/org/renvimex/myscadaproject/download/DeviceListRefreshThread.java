/*
 * Thread whose only job is to call refreshDeviceList on the dialog, which it reaches through owner
 * and then the Bonjour listener.
 */
package org.renvimex.myscadaproject.download;

final class DeviceListRefreshThread extends Thread {

	private DeviceListRefreshListener owner;

	DeviceListRefreshThread(final DeviceListRefreshListener owner) {
		super();
		this.owner = owner;
	}

	public final void run() {
		owner.listener.dialog.refreshDeviceList();
	}
}
