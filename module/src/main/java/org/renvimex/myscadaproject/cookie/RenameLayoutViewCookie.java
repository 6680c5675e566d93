package org.renvimex.myscadaproject.cookie;

import org.renvimex.myscadaproject.node.Part;
import org.openide.nodes.Node;

/**
 * Holds the layout view part and its current name, no project.
 */
public class RenameLayoutViewCookie implements Node.Cookie {
    
    public Part part;
    public String name;

    /**
     * Takes a Part rather than an Element, unlike most rename cookies.
     */
    public RenameLayoutViewCookie(Part part, String name) {
        this.part = part;
        this.name = name;
    }

}
