package org.renvimex.myscadaproject.cookie;

import org.renvimex.myscadaproject.node.Element;
import org.renvimex.myscadaproject.node.Part;
import org.openide.nodes.Node;

/**
 * Like RenameDatalogCookie it holds an Element, a Part and a name, no project. The nodes build it
 * from a script variables table (a Part), so element stays null; the rename code then works on the
 * part.
 */
public class RenameScriptCookie implements Node.Cookie {
    
    public Element element;
    public Part part;
    public String name;
    
    public RenameScriptCookie(Part part, String name) {
        // This is the only constructor, so element is always null after construction; callers must
        // work from part.
        this.element = null;
        this.part = part;
        this.name = name;
    }

}
