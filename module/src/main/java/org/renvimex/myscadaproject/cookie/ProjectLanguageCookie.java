package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Carries only the project whose languages are edited.
 */
public class ProjectLanguageCookie implements Node.Cookie {
    
    public Project project;

    /**
     * The project is stored as given; null is not rejected.
     */
    public ProjectLanguageCookie(Project project) {
        this.project = project;
    }

}
