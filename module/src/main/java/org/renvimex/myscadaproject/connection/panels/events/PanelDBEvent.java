package org.renvimex.myscadaproject.connection.panels.events;

import java.util.EventObject;

import org.renvimex.datamodule.ProjectData;

/**
 * Fired by a database panel when the user picks another database type; carries that type.
 */
public class PanelDBEvent extends EventObject {

    /**
     * May be null; nothing here checks it.
     */
    private final ProjectData.TypeDB type;

    public PanelDBEvent(Object source, ProjectData.TypeDB type) {
        // EventObject throws IllegalArgumentException for a null source.
        super(source);
        this.type = type;
    }

    public ProjectData.TypeDB getEventType() {
        return type;
    }
}
