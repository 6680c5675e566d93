/*
 * Node cookie with a Project and a name string, stored unchanged and left public for the code
 * reading it.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class DeleteViewCookie implements Node.Cookie {
    
    public Project project;
    public String name;
    
    public DeleteViewCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }
}
