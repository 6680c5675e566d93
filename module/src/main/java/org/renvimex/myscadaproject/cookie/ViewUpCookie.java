package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Project and the name of the view that moves one place up.
 */
public class ViewUpCookie implements Node.Cookie {
    
    /**
     * Both fields are public and can be reassigned after construction, so a reader cannot assume
     * they still hold the constructor's values.
     */
    public Project project;
    public String name;

    /**
     * Neither argument is checked, so a null project or name is stored as it is. The name is the
     * only key carried for the view, so it must match the view's name exactly.
     */
    public ViewUpCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }

}
