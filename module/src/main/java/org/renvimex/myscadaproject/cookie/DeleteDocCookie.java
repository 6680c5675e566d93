/*
 * Node cookie pairing a Project with a name; neither argument is checked, so nulls pass through to
 * readers.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class DeleteDocCookie implements Node.Cookie {
    
    public Project project;
    public String name;
    
    public DeleteDocCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }
}
