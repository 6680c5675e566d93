/*
 * Node cookie bundling a Project with a name string, both stored unchanged in public fields.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class CopyViewCookie implements Node.Cookie {
    
    public Project project;
    public String name;
    
    public CopyViewCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }
}
