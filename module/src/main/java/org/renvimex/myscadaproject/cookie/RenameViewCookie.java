package org.renvimex.myscadaproject.cookie;

import org.renvimex.myscadaproject.node.Element;
import org.openide.nodes.Node;

/**
 * Like the other rename cookies it holds the element and its current name, no project.
 */
public class RenameViewCookie implements Node.Cookie {
    
    public Element element;
    public String name;

    /**
     * The name before renaming; the new name is not carried by this cookie.
     */
    public RenameViewCookie(Element element, String name) {
        this.element = element;
        this.name = name;
    }

}
