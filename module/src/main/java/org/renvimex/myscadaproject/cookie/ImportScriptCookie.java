package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Stores project, element and part unchecked; the three strings are never compared or trimmed.
 */
public class ImportScriptCookie implements Node.Cookie {
    
    public Project project;
    public String element, part;
    // The subfolder and nested path below the part; "" when the file goes directly into the part.
    public String subpart = "", more = "";

    public ImportScriptCookie(Project project, String element, String part) {
        this.project = project;
        this.element = element;
        this.part = part;
    }

    public ImportScriptCookie(Project project, String element, String part, String subpart, String more) {
        this(project, element, part);
        this.subpart = subpart;
        this.more = more;
    }

}
