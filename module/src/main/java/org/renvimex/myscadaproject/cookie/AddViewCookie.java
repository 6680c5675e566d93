/*
 * Node cookie with a Project and an overviewClear flag whose false initializer is overwritten by
 * the single constructor.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class AddViewCookie implements Node.Cookie {
    
    public Project project;
    public boolean overviewClear = false;

    public AddViewCookie(Project project, boolean view) {
        this.project = project;
        this.overviewClear = view;
    }

}
