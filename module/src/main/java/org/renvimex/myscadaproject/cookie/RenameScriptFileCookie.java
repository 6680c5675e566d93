package org.renvimex.myscadaproject.cookie;

import org.renvimex.myscadaproject.node.Part;
import org.renvimex.myscadaproject.node.SubPart;
import org.renvimex.myscadaproject.node.More;
import org.openide.nodes.Node;

/**
 * The script file to rename: its part, the optional subpart and nested folder (null when absent) and its name.
 */
public class RenameScriptFileCookie implements Node.Cookie {
    
    public Part part;
    public SubPart subPart;
    public More more;
    public String name;

    /**
     * Argument order is part, subPart, more, name; pass null for each missing folder level.
     */
    public RenameScriptFileCookie(Part part, SubPart subPart, More more, String name) {
        this.part = part;
        this.subPart = subPart;
        this.more = more;
        this.name = name;
    }

}
