package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * The argument order is element, part, name; a mix-up compiles silently since all are strings.
 */
public class DeleteScriptCookie implements Node.Cookie {
    
    public Project project;
    public String element, part, name;
    // The subfolder and nested path below the part; "" when the script sits directly in the part.
    public String subpart = "", more = "";
    
    public DeleteScriptCookie(Project project, String element, String part, String name) {
        this.project = project;
        this.element = element;
        this.part = part;
        this.name = name;
    }

    public DeleteScriptCookie(Project project, String element, String part, String subpart, String more, String name) {
        this(project, element, part, name);
        this.subpart = subpart;
        this.more = more;
    }

}
