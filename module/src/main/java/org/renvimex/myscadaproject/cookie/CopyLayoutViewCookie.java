/*
 * Node cookie that pairs a Project reference with a name string in two public fields set by the
 * constructor.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class CopyLayoutViewCookie implements Node.Cookie {
    
    public Project project;
    public String name;
    
    public CopyLayoutViewCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }
}
