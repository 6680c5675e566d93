package org.renvimex.myscadaproject.cookie;

import org.renvimex.myscadaproject.node.Element;
import org.openide.nodes.Node;

/**
 * Holds the report element itself; project and name are read through it.
 */
public class CopyReportCookie implements Node.Cookie {
    
    public Element element;

    /**
     * Held by reference, so later changes to the element show through this cookie.
     */
    public CopyReportCookie(Element element) {
        this.element = element;
    }

}
