/*
 * Node cookie whose only state is a public Project field set by the constructor.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class OpenConnectionsCookie implements Node.Cookie{
    
    public Project project;
    
    public OpenConnectionsCookie(Project project) {
        this.project = project;
    }
}
