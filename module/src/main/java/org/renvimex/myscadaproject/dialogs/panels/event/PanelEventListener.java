/*
 * Callback that PanelClass.firePanelEvent calls on each registered listener.
 */
package org.renvimex.myscadaproject.dialogs.panels.event;

import java.util.EventListener;

public interface PanelEventListener extends EventListener {

    void panelEventOccurred(PanelEvent event);
}
