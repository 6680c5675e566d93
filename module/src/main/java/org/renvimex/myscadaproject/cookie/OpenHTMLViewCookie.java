/*
 * Node cookie holding a Project, a name and a boxed Boolean layout flag; the flag may be null, so
 * unboxing it can throw.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class OpenHTMLViewCookie implements Node.Cookie {
    
    public Project project;
    public String name;
    public Boolean layout;
    
    public OpenHTMLViewCookie(Project project, String name, Boolean layout) {
        this.project = project;
        this.name = name;
        this.layout = layout;
    }

}
