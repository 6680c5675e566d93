/*
 * Node cookie carrying one Project reference in a public field, assigned without validation by the
 * constructor.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class OpenScriptAccessCookie implements Node.Cookie {
    
    public Project project;
    
    public OpenScriptAccessCookie(Project project) {
        this.project = project;
    }
    
}
