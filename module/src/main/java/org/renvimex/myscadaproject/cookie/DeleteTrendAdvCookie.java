/*
 * Node cookie carrying a Project and a name, both taken verbatim from the constructor into public
 * fields.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class DeleteTrendAdvCookie implements Node.Cookie {
    
    public Project project;
    public String name;
    
    public DeleteTrendAdvCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }

}
