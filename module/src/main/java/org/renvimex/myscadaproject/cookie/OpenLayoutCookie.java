/*
 * Node cookie pairing a Project and a name string in public fields set directly by its
 * constructor.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class OpenLayoutCookie implements Node.Cookie {
 
    public Project project;
    public String name;
    
    public OpenLayoutCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }
    
}
