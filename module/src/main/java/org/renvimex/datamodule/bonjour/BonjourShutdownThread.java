/*
 * Shuts Bonjour down off the caller's thread. It polls every 10 ms, at most 6000 times (about a
 * minute), while startup or JmDNS creation is still running. Then it clears the devices and gives
 * each JmDNS instance its own JmdnsCloser thread.
 */
package org.renvimex.datamodule.bonjour;

import javax.jmdns.JmDNS;

final class BonjourShutdownThread extends Thread {
	final Bonjour bonjour;
	
	BonjourShutdownThread(final Bonjour bonjour){
		super();
		this.bonjour = bonjour;
	}

	public final void run(){

		// nekdy ceka jeste na startovani vlakna!!
		int max = 6000;
		while ((bonjour.starting || bonjour.pendingThreads>0) && (--max>=0)){
			try { Thread.sleep(10); } catch (Exception ex) { }
		}
		
		synchronized (bonjour.zamekJmdns) {
			bonjour.devices.clear();
		}

		// udelam close pomoci spousty vlaken
		if (bonjour.dnsServers!=null && bonjour.serviceListener!=null){
			
			for (JmDNS j:bonjour.dnsServers) {
				new JmdnsCloser (this, j).start();
			}
			// Dropped so that getJmdnsIP lists no interfaces after shutdown.
			bonjour.dnsServers = null;							
		}	
	
	}		
};
