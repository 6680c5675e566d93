/*
 * EventObject that also carries one ProjectData.TypeDev value, fixed at construction and read back
 * through getEventType.
 */
package org.renvimex.myscadaproject.dialogs.panels.event;

import java.util.EventObject;

import org.renvimex.datamodule.ProjectData;

public class PanelEvent extends EventObject {

    private final ProjectData.TypeDev type;

    public PanelEvent(Object source, ProjectData.TypeDev type) {
        super(source);
        this.type = type;
    }

    public ProjectData.TypeDev getEventType() {
        return type;
    }
}
