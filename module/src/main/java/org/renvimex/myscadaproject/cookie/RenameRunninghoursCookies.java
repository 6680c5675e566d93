package org.renvimex.myscadaproject.cookie;

import org.renvimex.myscadaproject.node.Element;
import org.openide.nodes.Node;

/**
 * Holds the running-hours element and its current (old) name, no project.
 */
public class RenameRunninghoursCookies implements Node.Cookie {
    
    public Element element;
    public String name;

    /**
     * The old name is kept for lookup; the new name is not carried here.
     */
    public RenameRunninghoursCookies(Element element, String name) {
        this.element = element;
        this.name = name;
    }

}
