package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * The argument order is element, part, name, unlike OpenScriptCookie, which takes name first.
 */
public class CopyScriptCookie implements Node.Cookie {
    
    public Project project;
    public String element, part, name;
    
    public CopyScriptCookie(Project project, String element, String part, String name) {
        this.project = project;
        this.element = element;
        this.part = part;
        this.name = name;
    }

}
