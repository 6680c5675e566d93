/*
 * Node cookie whose sole state is a public Project field filled by the constructor.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class ProjectUpCookie implements Node.Cookie {
    
    public Project project;

    public ProjectUpCookie(Project project) {
        this.project = project;
    }

}
