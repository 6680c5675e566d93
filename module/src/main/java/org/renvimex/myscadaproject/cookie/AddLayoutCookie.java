/*
 * Node cookie whose only state is the Project passed in, kept in a public mutable field.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class AddLayoutCookie implements Node.Cookie {
    
    public Project project;
    
    public AddLayoutCookie(Project project) {
        this.project = project;
    }
}
