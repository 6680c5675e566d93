package org.renvimex.myscadaproject.cookie;

import org.renvimex.myscadaproject.node.Part;
import org.renvimex.myscadaproject.node.SubPart;
import org.openide.nodes.Node;

/**
 * The Python part and, for a file inside a folder, its subpart; subPart is null for a top-level file.
 */
public class RenamePythonCookie implements Node.Cookie {
    
    public Part part;
    public SubPart subPart;

    /**
     * Pass null as subPart for a file directly in the Python part.
     */
    public RenamePythonCookie(Part part, SubPart subPart) {
        this.part = part;
        this.subPart = subPart;
    }

}
