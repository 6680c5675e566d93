/*
 * Callback that Bonjour invokes when a device is added or removed.
 */
package org.renvimex.datamodule.bonjour;

import java.util.EventListener;

public interface BonjourEventListener extends EventListener{
	
	public void BonjourEventListener(BonjourEvent event);
	
}
