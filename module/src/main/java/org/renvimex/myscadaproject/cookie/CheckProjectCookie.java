/*
 * Node cookie whose sole field is the Project given at construction, left public and mutable.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class CheckProjectCookie implements Node.Cookie {
    
    public Project project;

    public CheckProjectCookie(Project project) {
        this.project = project;
    }

}
