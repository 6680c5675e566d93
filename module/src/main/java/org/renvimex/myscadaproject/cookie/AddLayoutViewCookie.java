/*
 * Node cookie carrying just a Project reference, stored as given with no null check.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class AddLayoutViewCookie implements Node.Cookie {
    
    public Project project;
    
    public AddLayoutViewCookie(Project project) {
        this.project = project;
    }
    
}
