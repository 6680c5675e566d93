package org.renvimex.datamodule.objects;

import javax.swing.Icon;

/**
 * User object of a node of the import tree. Group nodes carry only the shown text, the number of
 * tags below them and the selection; tag nodes also carry tag, alias, type label, format and
 * path of the tag to import.
 */
public class NodeData {

    public String show = "";
    public Integer showNo = null;
    public Icon icon = null;
    public boolean selected = false;
    public String tag = "";
    public String alias = "";
    public String type = "";
    public String format = "";
    public String path = "";

    public NodeData() {
    }

    /**
     * Anything that prints the node shows the show text. An empty show prints as nothing.
     */
    @Override
    public String toString() {
        return show;
    }
}
