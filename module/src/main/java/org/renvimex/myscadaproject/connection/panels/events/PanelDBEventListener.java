package org.renvimex.myscadaproject.connection.panels.events;

import java.util.EventListener;

/**
 * Callback for a database panel's type change.
 */
public interface PanelDBEventListener extends EventListener {

    /**
     * Runs on the firing thread, once for each time the listener was registered.
     */
    void panelEventOccurred(PanelDBEvent event);
}
