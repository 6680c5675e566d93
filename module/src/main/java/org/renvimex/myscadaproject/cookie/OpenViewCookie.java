/*
 * Node cookie holding a Project and a name string, stored verbatim and left public for readers to
 * use.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class OpenViewCookie implements Node.Cookie {
    
    public Project project;
    public String name;
    
    public OpenViewCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }
    
}
