/*
 * Node cookie whose only field is the Project supplied at construction, publicly accessible.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class OpenUsersCookie implements Node.Cookie {
    
    public Project project;
    
    public OpenUsersCookie(Project project) {
        this.project = project;
    }

}
