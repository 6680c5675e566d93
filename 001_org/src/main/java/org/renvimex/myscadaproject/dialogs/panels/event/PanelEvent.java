/*
 * Carries the device type chosen in a panel, with the panel as source, to listeners that read it
 * via getEventType.
 */
package org.renvimex.myscadaproject.dialogs.panels.event;

import java.util.EventObject;

import org.renvimex.datamodule.ProjectData;

public class PanelEvent extends EventObject {

    private ProjectData.TypeDev type;

    public PanelEvent(Object source, ProjectData.TypeDev type) {
        super(source);
        this.type = type;
    }

    public ProjectData.TypeDev getEventType() {
        return type;
    }
}
