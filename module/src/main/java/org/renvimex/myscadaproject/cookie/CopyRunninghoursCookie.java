package org.renvimex.myscadaproject.cookie;

import org.renvimex.myscadaproject.node.Element;
import org.openide.nodes.Node;

/**
 * Holds the running-hours element itself; project, data and name are read through it.
 */
public class CopyRunninghoursCookie implements Node.Cookie {
    
    public Element element;

    /**
     * Held by reference, so later changes to the element show through this cookie.
     */
    public CopyRunninghoursCookie(Element element) {
        this.element = element;
    }

}
