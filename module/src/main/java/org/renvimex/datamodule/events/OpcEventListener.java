/*
 * Listener interface with a single method that receives an OpcEvent.
 */
package org.renvimex.datamodule.events;

import java.util.EventListener;

public interface OpcEventListener extends EventListener {

    public void opcEventOccurred(OpcEvent evt);
}
