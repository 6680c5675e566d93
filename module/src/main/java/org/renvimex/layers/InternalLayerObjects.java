package org.renvimex.layers;

import org.w3c.dom.Element;

/**
 * One layer of a view: a top-level group of the document (see LayerObject).
 */
public class InternalLayerObjects {

    private String name = "";
    private Integer id = 0;
    private String idString = "";
    private Boolean locked = false;
    private boolean visible = true;
    private Element el;
    /** Set while the layer holds selected elements (the layer combo marks it). */
    public boolean isInSelection = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Boxed into the Integer field. setId(null) resolves to the Integer overload.
     */
    public void setId(int id) {
        this.id = id;
    }

    /** The id attribute of the layer group. */
    public String getIdString() {
        return idString;
    }

    public void setIdString(String idString) {
        this.idString = idString;
    }

    public Boolean getLocked() {
        return locked;
    }

    public void setLocked(Boolean locked) {
        // A null argument counts as unlocked, so getLocked never returns null.
        this.locked = locked != null && locked;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** The group element of the layer. */
    public Element getEl() {
        return el;
    }

    public void setEl(Element el) {
        this.el = el;
    }

    @Override
    public String toString() {
        // Combo boxes and lists show toString() by default, so the name is the label shown for the
        // layer.
        return name;
    }
}
