/*
 * A Node.Cookie that tells a delete action which recipe of which project its node shows.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Project and recipe name, stored unchecked.
 */
public class DeleteRecipeCookie implements Node.Cookie {
    
    public Project project;
    public String name;

    /**
     * The argument order is project first, then the recipe name.
     */
    public DeleteRecipeCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }

}
