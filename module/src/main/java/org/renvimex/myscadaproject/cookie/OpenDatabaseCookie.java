/*
 * Node cookie storing one Project reference, unchecked and publicly reassignable after
 * construction.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class OpenDatabaseCookie implements Node.Cookie {
    
    public Project project;
    
    public OpenDatabaseCookie(Project project) {
        this.project = project;
    }
    
}
