/*
 * Node cookie carrying a Project reference and a name string, both stored as passed and writable
 * afterwards.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class DeleteLayoutViewCookie implements Node.Cookie {
    
    public Project project;
    public String name;
    
    public DeleteLayoutViewCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }
}
