/*
 * Node cookie pairing a Project with a name string, both copied directly into public fields by the
 * constructor.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class OpenDatalogCookie implements Node.Cookie {
    
    public Project project;
    public String name;
    
    public OpenDatalogCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }

}
