/*
 * Node cookie holding just the Project passed in, exposed through a public field.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class ImportOpc2TagDBCookie implements Node.Cookie {
    
    public Project project;

    public ImportOpc2TagDBCookie(Project project) {
        this.project = project;
    }

}
