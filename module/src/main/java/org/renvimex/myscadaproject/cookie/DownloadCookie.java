/*
 * Node cookie wrapping one Project reference in a public field, with no checks or logic.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class DownloadCookie implements Node.Cookie {
    
    public Project project;
    
    public DownloadCookie(Project project) {
        this.project = project;
    }
    
}
