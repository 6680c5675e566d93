package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * The argument order is element, part, name, unlike OpenScriptCookie, which takes name first.
 */
public class CopyScriptCookie implements Node.Cookie {
    
    public Project project;
    public String element, part, name;
    // The subfolder and nested path below the part; "" when the script sits directly in the part.
    public String subpart = "", more = "";
    
    public CopyScriptCookie(Project project, String element, String part, String name) {
        this.project = project;
        this.element = element;
        this.part = part;
        this.name = name;
    }

    public CopyScriptCookie(Project project, String element, String part, String subpart, String more, String name) {
        this(project, element, part, name);
        this.subpart = subpart;
        this.more = more;
    }

}
