/*
 * Node cookie with two public fields, a Project and a name, filled directly from the constructor
 * arguments.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class DeleteLayoutCookie implements Node.Cookie {
    
    public Project project;
    public String name;
    
    public DeleteLayoutCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }
    
}
