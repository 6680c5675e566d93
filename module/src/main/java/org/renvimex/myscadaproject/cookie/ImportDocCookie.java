/*
 * Node cookie carrying one Project reference; the constructor stores it without any validation.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class ImportDocCookie implements Node.Cookie {
    
    public Project project;

    public ImportDocCookie(Project project) {
        this.project = project;
    }

}
