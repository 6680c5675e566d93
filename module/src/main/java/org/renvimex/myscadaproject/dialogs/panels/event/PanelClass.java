package org.renvimex.myscadaproject.dialogs.panels.event;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

import org.renvimex.datamodule.ProjectData;

/**
 * Base panel that keeps PanelEventListener subscribers and notifies them synchronously on the
 * calling thread.
 */
public class PanelClass extends JPanel {

    protected EventListenerList listenerList = new EventListenerList();

    public void addPanelEventListener(PanelEventListener listener) {
        listenerList.add(PanelEventListener.class, listener);
    }

    public void removePanelEventListener(PanelEventListener listener) {
        listenerList.remove(PanelEventListener.class, listener);
    }

    public void firePanelEvent(PanelEvent event) {
        Object[] listeners = listenerList.getListenerList();
        // EventListenerList stores alternating class and listener entries, so the loop steps by
        // two and checks the class slot.
        for (int i = 0; i < listeners.length; i += 2) {
            if (listeners[i] == PanelEventListener.class) {
                ((PanelEventListener) listeners[i + 1]).panelEventOccurred(event);
            }
        }
    }

    /** The connection record built from the panel's fields; every connection panel overrides it. */
    public ProjectData.spojeniPlc getData() {
        return null;
    }

    /** Puts the default values of the connection type into the fields. */
    public void setDefault() {
    }
}
