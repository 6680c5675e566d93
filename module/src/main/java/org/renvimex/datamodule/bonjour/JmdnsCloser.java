package org.renvimex.datamodule.bonjour;

import javax.jmdns.JmDNS;

/**
 * Closes one JmDNS instance on its own thread; BonjourShutdownThread starts one closer per local
 * address because each close can wait for the network for several seconds.
 */
final class JmdnsCloser extends Thread {

	final BonjourShutdownThread owner;
	private final JmDNS jmdns;

	JmdnsCloser(final BonjourShutdownThread owner, final JmDNS jmdns) {
		super();
		this.owner = owner;
		this.jmdns = jmdns;
		// Daemon, so a close still waiting on the network never keeps the JVM from exiting.
		setDaemon(true);
	}

	public final void run() {
		// A slot stays null when JmDNS.create failed for that address.
		if (jmdns == null) return;
		try {
			jmdns.unregisterAllServices();
		} catch (Exception ex) { }
		// Runs even when unregistering threw, so the instance is still closed.
		try {
			jmdns.close();
		} catch (Exception ex) { }
	}
}
