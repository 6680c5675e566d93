/*
 * Finds devices on the local network over multicast DNS and keeps a shared list of them. The
 * constructor starts a background thread that opens one JmDNS instance per site-local address,
 * each on its own thread, and each instance watches "_scd._tcp.local.". Resolved services pass
 * through addOnlineDevice, which parses the service name and adds a device. Removed services are
 * dropped by name, and listeners are told after either change. All list changes hold zamekJmdns.
 * closeBonjour hands the shutdown to BonjourShutdownThread, which waits on starting and
 * pendingThreads first.
 */
package org.renvimex.datamodule.bonjour;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectData.device;
import org.renvimex.datamodule.data;

public class Bonjour {

	/**
	 * One slot per local address, filled by the worker threads; a slot stays null when
	 * JmDNS.create fails for that address.
	 */
	JmDNS[] dnsServers = null;
	ServiceListener serviceListener = null;				

	/**
	 * Read and changed by JmDNS callbacks and shutdown, always under zamekJmdns.
	 */
	final List<device> devices = new ArrayList<device>();
	/**
	 * starting and pendingThreads are polled by BonjourShutdownThread so it does not close
	 * instances that are still being created.
	 */
	boolean starting = false;
	int pendingThreads = 0;
	
	private Thread startThread = null;
	
	private final List<BonjourEventListener> listeners = new ArrayList<BonjourEventListener>();
	
	public final Object zamekJmdns = new Object();

	
	/**
	 * Returns at once; all discovery runs on startThread.
	 */
	public Bonjour(final BonjourEventListener listener){
		startThread = new Thread() {
			public final void run(){ start2(listener); }
		};
		startThread.start();
	}

	/**
	 * Returns false if a start is already running. starting is cleared as soon as the worker
	 * threads are launched, not when they finish; pendingThreads covers that gap.
	 */
	private boolean start2(final BonjourEventListener listener){
		if (starting) return false;
		starting = true;
		try {

			addListener(listener);
			final Bonjour bonjour = this;
			
			try {
				serviceListener = new ServiceListener(){
					public final void serviceAdded(ServiceEvent event) {
						if (ProjectData.BonjourShowEvents)
							System.out.println(">>>> serviceAdded: " + event.getName() + "  type: " + event.getType());
						
						// serviceAdded carries only a name, so resolution is requested here;
						// serviceResolved then fires with address, port and properties.
						event.getDNS().requestServiceInfo(event.getType(), event.getName());
					}

					public final void serviceResolved(ServiceEvent event) {
						if (ProjectData.BonjourShowEvents)
							System.out.println(">>>>>> serviceResolved: " + event.getName());
						
						addOnlineDevice(bonjour, event.getInfo());
					}

					public final void serviceRemoved(ServiceEvent event) {
						String name = event.getName();
						if (ProjectData.BonjourShowEvents) 
							System.out.println(">>>> serviceRemoved: " + name);
						
						// mazu ze seznamu
						boolean remove = false;
						// Removes only the first device whose nameBonjour matches; addOnlineDevice
						// never stores two with the same name.
						synchronized (zamekJmdns){
							for (device d:devices){
								device d2 = d;
								if (d2.nameBonjour.equals(name)) {
									devices.remove(d2);
									remove = true;
									break;
								}
							}
						}
						// pokud je potreba oznamim
						if (remove){
							notifyListeners(new BonjourEvent(this));
						}
					}				
				};
				ArrayList<InetAddress> addresses = getLocalAddresses();
				dnsServers = new JmDNS[addresses.size()];
				int index = 0;
				for (final InetAddress address: addresses){
					// Each thread captures its own slot index, so every thread writes a distinct
					// array element.
					final int slot = index++;					
					Thread bonjourThread = new Thread() {
						public final void run(){
							try {
								dnsServers[slot] = JmDNS.create(address);
								dnsServers[slot].addServiceListener("_scd._tcp.local.", serviceListener);
							} catch (Exception ex) { }
							pendingThreads--;
						}
					};
					// Counted before start() so the shutdown thread sees the work as pending even
					// if the thread has not run yet.
					pendingThreads++;
					bonjourThread.start();
				}
			} catch (Exception ex) { data.printStackTrace(ex); }
		} catch (Exception ex){ }		
		starting = false;
		return true;
	}
	
	/**
	 * Listeners are cleared first so that devices removed during shutdown notify no one.
	 */
	public void closeBonjour(){ 
		if (startThread!=null && startThread.isAlive()) {
			startThread.interrupt();
		}
		if (!listeners.isEmpty()) listeners.clear();
		new BonjourShutdownThread(this).start();
		synchronized (zamekJmdns) {
			devices.clear();
		}
	}	
	
	/**
	 * Builds an HTML line list: the bundle header, then one "<br>address" per JmDNS instance; null
	 * slots throw and are skipped.
	 */
	public String getJmdnsIP(){ 

		ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/datamodule/Bundle");			

		String str = "<html>" + bundle.getString("BONJOUR-INTERFACES");
		if (dnsServers!=null)		
			for (JmDNS j:dnsServers)
				try { str += "<br>" + j.getInetAddress().getHostAddress(); } 
			catch (Exception ex) {  }
		
		str += "</html>";
		return str;
	}
	
	/**
	 * Returns the shared list itself, which other threads change under zamekJmdns.
	 */
	public List<device> getDevicesBonjour(){ 
		return devices; 
	}


	private synchronized void addListener(BonjourEventListener listener) {
		if (!listeners.contains(listener)) listeners.add(listener);
	}

	private void notifyListeners(BonjourEvent event) {
		for (BonjourEventListener listener:listeners) {
			listener.BonjourEventListener(event);
		}
	}
	
	private static ArrayList<InetAddress> getLocalAddresses(){
		ArrayList<InetAddress> retour = new ArrayList<InetAddress>();
		try {
		    final Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
		    while(interfaces.hasMoreElements()) {
		        final NetworkInterface cur = interfaces.nextElement(); // eth0 / lo
		        final Enumeration<InetAddress> inetAddresses =  cur.getInetAddresses();
		        while(inetAddresses.hasMoreElements()) {
		            final InetAddress addr = inetAddresses.nextElement();
		            if(addr.isLoopbackAddress() || !addr.isSiteLocalAddress()) continue;

		            retour.add(addr);
		        }
		    }		   
		    if (retour.isEmpty()) retour.add(InetAddress.getLocalHost());
		} catch(Exception ex){ data.printStackTrace(ex); }
		return retour;		
	}

	/**
	 * The service name is split on ";". For "1;12345;SE Logger", the type becomes "myLOGGER" and
	 * cip is derived from 12345. A name with fewer than three fields leaves type empty, and the
	 * service is ignored.
	 */
	static void addOnlineDevice(final Bonjour bonjour, final ServiceInfo serviceInfo){
		try {
			String nameBonjour = serviceInfo.getName();
			
			String[] rozeber = nameBonjour.split(";");

			if (ProjectData.BonjourShowEvents) 
				System.out.println(">>>>>>>> addOnlineDevice: " + nameBonjour);
			
			String ip = "";
			Inet4Address[] inet4Addresses = serviceInfo.getInet4Addresses();
			// First IPv4 address only, or empty if the service has none.
			if (inet4Addresses.length > 0) ip = inet4Addresses[0].getHostAddress();
									
			// typ
			String type = "";
			try { 
				type = rozeber[2]; 
				if (type.equalsIgnoreCase("SE Logger")) type = "myLOGGER";
			} catch (Exception ex) { }
			
			// cip
			String cip = "";
			try { if (rozeber[0].equals("1")){
				Long serNo = Long.parseLong(rozeber[1]); 
				Long m1 = (serNo^0x75bcd15);				
				// %16s left-pads with spaces, which are turned into zeros, so "123" becomes
				// "0000000000000123".
				cip = String.format("%16s", m1.toString()).replace(" ", "0");				
			} } catch (Exception ex) { }

			// model			
			String model = serviceInfo.getPropertyString("model");
			
			int port = serviceInfo.getPort();
			if (!type.isEmpty()){
				boolean already = false, change = false;
				synchronized (bonjour.zamekJmdns){							
					try {
						for (device d1:bonjour.devices){
							if (d1.nameBonjour.equals(nameBonjour)){
								already = true;
								break;
							}
						}
						if (already){
							if (ProjectData.BonjourShowEvents) 
								System.out.println(">>>>>>>>>> is in online: " + nameBonjour + " > " + ip + "/" + cip );
						} else {						
							device d2 = new device();
							d2.nameBonjour = nameBonjour;
							d2.ip = ip;
							d2.model = model;
							d2.port = port;
							d2.type = type;
							d2.serNo = "";
							
							bonjour.devices.add(d2);
							change = true;	
							
							if (ProjectData.BonjourShowEvents) 
								System.out.println(">>>>>>>>>> add to online: " + nameBonjour + " > " + ip + "/" + cip);						
						}						
					}catch (Exception exi) { data.printStackTrace(exi); }
				}										
			
				// Listeners are called outside the lock.
				if (change){
					bonjour.notifyListeners(new BonjourEvent(bonjour));
				}
				
			}
			
		} catch (Exception ex) { data.printStackTrace(ex); }
	}
	
}
