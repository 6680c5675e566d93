/*
 * Node cookie that stores only a Project reference, assigned directly and publicly mutable.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class FindTagCookie implements Node.Cookie {
    
    public Project project;

    public FindTagCookie(Project project) {
        this.project = project;
    }
    
}
