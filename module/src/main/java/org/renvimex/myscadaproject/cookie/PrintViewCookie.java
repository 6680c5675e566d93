/*
 * Node cookie with a Project and a name, both taken from the constructor without copying or
 * checks.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class PrintViewCookie implements Node.Cookie {
    
    public Project project;
    public String name;
    
    public PrintViewCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }
}
