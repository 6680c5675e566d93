/*
 * Node cookie whose only content is a Project reference in a public field.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class CopyProjectCookie implements Node.Cookie {
    
    public Project project;
    
    public CopyProjectCookie(Project project) {
        this.project = project;
    }
    
}
