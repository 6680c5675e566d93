package org.renvimex.editor.visu.extensions;

import org.renvimex.datamodule.objects.AttrOpenData;

/**
 * Data of an active area (a clickable rectangle of a view), kept as JSON in the element's
 * renvimex:ActiveAreaData attribute: its number, position and size, the id of the group that
 * holds it, the open command it runs and the structured form of that command.
 */
public class ActiveAreaData {

    /**
     * The initial values are the defaults of a new area: zindex starts at 1, and the other fields
     * start at zero, empty or null.
     */
    public String attr = "aa";
    public Integer id = 0;
    public String parentid = "";
    public Double x = 0.0;
    public Double y = 0.0;
    public Double width = 0.0;
    public Double height = 0.0;
    public Integer zindex = 1;
    public String value = "";
    public AttrOpenData openData = null;

    public ActiveAreaData() {
    }
}
