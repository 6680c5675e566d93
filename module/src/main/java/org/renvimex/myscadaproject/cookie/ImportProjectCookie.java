/*
 * Node cookie with a single public Project field, set directly by its constructor.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class ImportProjectCookie implements Node.Cookie {
    
    public Project project;

    public ImportProjectCookie(Project project) {
        this.project = project;
    }

}
