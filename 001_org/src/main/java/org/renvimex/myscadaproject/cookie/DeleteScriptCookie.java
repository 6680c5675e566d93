package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * The argument order is element, part, name; a mix-up compiles silently since all are strings.
 */
public class DeleteScriptCookie implements Node.Cookie {
    
    public Project project;
    public String element, part, name;
    
    public DeleteScriptCookie(Project project, String element, String part, String name) {
        this.project = project;
        this.element = element;
        this.part = part;
        this.name = name;
    }

}
