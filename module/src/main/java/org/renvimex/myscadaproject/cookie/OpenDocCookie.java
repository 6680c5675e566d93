/*
 * Node cookie carrying a Project and a name string, each assigned straight from the constructor
 * arguments.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class OpenDocCookie implements Node.Cookie {
    
    public Project project;
    public String name;
    
    public OpenDocCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }
}
