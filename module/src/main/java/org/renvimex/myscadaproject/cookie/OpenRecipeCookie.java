package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Project and recipe name; also read by the recipe spreadsheet export and import.
 */
public class OpenRecipeCookie implements Node.Cookie {
    
    public Project project;
    /**
     * Shared by opening, export and import, so a change to this field affects all three.
     */
    public String name;

    public OpenRecipeCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }

}
