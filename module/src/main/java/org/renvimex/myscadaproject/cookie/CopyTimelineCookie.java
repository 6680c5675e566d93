package org.renvimex.myscadaproject.cookie;

import org.renvimex.myscadaproject.node.Element;
import org.openide.nodes.Node;

/**
 * Holds the timeline element itself; project, data and name are read through it.
 */
public class CopyTimelineCookie implements Node.Cookie {
    
    public Element element;

    /**
     * Held by reference, so later changes to the element show through this cookie.
     */
    public CopyTimelineCookie(Element element) {
        this.element = element;
    }

}
