/*
 * Node cookie with a Project and a name, stored as passed and open to reassignment by any holder.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class OpenLayoutViewCookie implements Node.Cookie {
    
    public Project project;
    public String name;
    
    public OpenLayoutViewCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }
}
