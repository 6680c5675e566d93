/*
 * Node cookie holding the Project given at construction in a public field, null allowed.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class NewProjectCookie implements Node.Cookie {
    
    public Project project;
    
    public NewProjectCookie(Project project) {
        this.project = project;
    }
    
}
