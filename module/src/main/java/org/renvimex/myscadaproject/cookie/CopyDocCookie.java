/*
 * Node cookie carrying a Project and a name string, copied into public fields without validation.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class CopyDocCookie implements Node.Cookie {
    
    public Project project;
    public String name;
    
    public CopyDocCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }
}
