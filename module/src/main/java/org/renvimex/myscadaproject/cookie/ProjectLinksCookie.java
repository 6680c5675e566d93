/*
 * Node cookie holding only the Project passed to its constructor, with no other logic.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class ProjectLinksCookie implements Node.Cookie {
    
    public Project project;

    public ProjectLinksCookie(Project project) {
        this.project = project;
    }
    
}
