/*
 * Node cookie pairing a Project with a name string, both public fields assigned straight from the
 * constructor arguments.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class CopyDatalogCookie implements Node.Cookie {
    
    public Project project;
    public String name;
    
    public CopyDatalogCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }
}
