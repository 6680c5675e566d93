/*
 * Node cookie holding a Project plus name, element and part strings; its constructor takes name
 * before element and part.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class OpenScriptCookie implements Node.Cookie {
    
    public Project project;
    public String name, element, part;
    
    public OpenScriptCookie(Project project, String name, String element, String part) {
        this.project = project;
        this.name = name;
        this.element = element;
        this.part = part;
    }

}
