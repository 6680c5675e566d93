/*
 * Event sent to Bonjour listeners after the device list changes.
 */
package org.renvimex.datamodule.bonjour;

import java.util.EventObject;

public class BonjourEvent extends EventObject {

	public BonjourEvent(Object source) {
		super(source);
	}

}
