/*
 * Node cookie that, unlike its siblings, holds no Project: it carries an Element and a Part from
 * the node package plus a name string.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.myscadaproject.node.Element;
import org.renvimex.myscadaproject.node.Part;
import org.openide.nodes.Node;

public class RenameDatalogCookie implements Node.Cookie {
    
    public Element element;
    public Part part;
    public String name;
    
    public RenameDatalogCookie(Element element, Part part, String name) {
        this.element = element;
        this.part = part;
        this.name = name;
    }

}
