package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Carries only the project whose used tags are listed; null is accepted.
 */
public class UsedTagsCookie implements Node.Cookie {
    
    /**
     * Public and mutable, so any holder of the cookie can read the project or replace it after
     * construction.
     */
    public Project project;

    /**
     * The reference is stored as given, so the cookie and its creator share one Project instance.
     * A null project is stored without any check.
     */
    public UsedTagsCookie(Project project) {
        this.project = project;
    }

}
