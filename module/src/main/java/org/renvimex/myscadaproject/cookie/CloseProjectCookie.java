/*
 * Node cookie holding one Project reference; null is stored as is, since no check is made.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class CloseProjectCookie implements Node.Cookie {
    
    public Project project;

    public CloseProjectCookie(Project project) {
        this.project = project;
    }
    
}
