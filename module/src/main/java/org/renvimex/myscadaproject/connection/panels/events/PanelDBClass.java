package org.renvimex.myscadaproject.connection.panels.events;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

import org.renvimex.datamodule.ProjectData;

/**
 * Base of the database connection panels shown in AddConnectionDBJDialog. It keeps the
 * PanelDBEventListener subscribers (told when the user picks another database type) and declares
 * what the dialog reads from every panel.
 */
public abstract class PanelDBClass extends JPanel {

    /**
     * Protected so subclasses can register other listener types in the same list; firePanelEvent
     * picks out only PanelDBEventListener entries.
     */
    protected EventListenerList listenerList = new EventListenerList();

    /**
     * A null listener is ignored by EventListenerList, but adding the same listener twice makes it
     * notified twice.
     */
    public void addPanelEventListener(PanelDBEventListener listener) {
        listenerList.add(PanelDBEventListener.class, listener);
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removePanelEventListener(PanelDBEventListener listener) {
        listenerList.remove(PanelDBEventListener.class, listener);
    }

    /** Notifies the listeners synchronously on the calling thread. */
    public void firePanelEvent(PanelDBEvent event) {
        // The list swaps in a new array when listeners are added or removed, so one that
        // unsubscribes during this loop is still called this time.
        Object[] listeners = listenerList.getListenerList();
        // The array holds pairs: even index is the listener class, odd index the listener.
        for (int i = 0; i < listeners.length; i += 2) {
            if (listeners[i] == PanelDBEventListener.class) {
                ((PanelDBEventListener) listeners[i + 1]).panelEventOccurred(event);
            }
        }
    }

    /** A new connection record built from the fields of the panel. */
    public abstract ProjectData.spojeniDb getData();

    /** Puts the default values of the database type into the fields. */
    public abstract void setDefault();
}
