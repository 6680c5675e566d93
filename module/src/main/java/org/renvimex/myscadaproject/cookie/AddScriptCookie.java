package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Stores the project and three strings unchecked; the constructor takes them in the order element,
 * part, typeLoc.
 */
public class AddScriptCookie implements Node.Cookie{
    
    public Project project;
    public String element, part, typeLoc;
    // The subfolder and nested path below the part; "" when the script sits directly in the part.
    public String subpart = "", more = "";
    
    public AddScriptCookie(Project project, String element, String part, String typeLoc) {
        this.project = project;
        this.element = element;
        this.part = part;
        this.typeLoc = typeLoc;

    }

    public AddScriptCookie(Project project, String element, String part, String subpart, String more, String typeLoc) {
        this(project, element, part, typeLoc);
        this.subpart = subpart;
        this.more = more;
    }

}
