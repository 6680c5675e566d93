/*
 * Node cookie carrying only a Project, stored as given by the constructor.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class ImportViewCookie implements Node.Cookie {
        
    public Project project;

    public ImportViewCookie(Project project) {
        this.project = project;
    }
}
