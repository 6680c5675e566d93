package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Carries the project whose tag database is exported to or imported from a spreadsheet.
 */
public class TagDbDocCookie implements Node.Cookie {
    
    public Project project;

    /**
     * One cookie serves both export and import; the direction is not stored.
     */
    public TagDbDocCookie(Project project) {
        this.project = project;
    }

}
