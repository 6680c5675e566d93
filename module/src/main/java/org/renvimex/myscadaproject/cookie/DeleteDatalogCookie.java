/*
 * Node cookie holding a Project and a name string, each public and taken unchanged from the
 * constructor.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class DeleteDatalogCookie implements Node.Cookie {
    
    public Project project;
    public String name;
    
    public DeleteDatalogCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }

}
