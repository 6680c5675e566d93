/*
 * Node cookie whose single public field holds the Project supplied to the constructor.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class ExportProjectCookie implements Node.Cookie {
    
    public Project project;

    public ExportProjectCookie(Project project) {
        this.project = project;
    }

}
