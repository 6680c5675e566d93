/*
 * Node cookie that carries a Project and a boxed Boolean flag, which may be null, in public
 * mutable fields.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class AddDatalogCookie implements Node.Cookie {
    
    public Project project;
    public Boolean scriptDatalog;
    
    public AddDatalogCookie(Project project, Boolean scriptDatalog) {
        this.project = project;
        this.scriptDatalog = scriptDatalog;
    }
}
