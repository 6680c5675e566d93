/*
 * Node cookie carrying just a Project reference in a public, reassignable field.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class ProjectDownCookie implements Node.Cookie {
    
    public Project project;
    
    public ProjectDownCookie(Project project) {
        this.project = project;
    }

}
