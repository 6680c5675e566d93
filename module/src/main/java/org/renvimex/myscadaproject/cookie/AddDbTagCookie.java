package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Carries only the project whose tag database gets a new tag.
 */
public class AddDbTagCookie implements Node.Cookie {
    
    /**
     * Public and mutable; the cookie never checks it for null.
     */
    public Project project;

    public AddDbTagCookie(Project project) {
        this.project = project;
    }

}
