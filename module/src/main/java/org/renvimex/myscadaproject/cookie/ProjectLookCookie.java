/*
 * Node cookie wrapping one Project reference, stored directly and exposed as a public field.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class ProjectLookCookie implements Node.Cookie {
    
    public Project project;
    
    public ProjectLookCookie(Project project) {
        this.project = project;
    }
    
}
