/*
 * Node cookie carrying a Project and a name; the name is kept exactly as given, with no null
 * check.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class CopyTrendAdvCookie implements Node.Cookie {
    
    public Project project;
    public String name;
    
    public CopyTrendAdvCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }

}
