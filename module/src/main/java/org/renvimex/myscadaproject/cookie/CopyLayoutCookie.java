/*
 * Node cookie holding a Project together with a name, both stored directly from the constructor
 * and publicly writable.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class CopyLayoutCookie implements Node.Cookie {
    
    public Project project;
    public String name;
    
    public CopyLayoutCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }
    
}
