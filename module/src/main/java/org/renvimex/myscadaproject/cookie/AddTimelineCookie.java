package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Carries only the project a timeline is added to.
 */
public class AddTimelineCookie implements Node.Cookie {
    
    public Project project;

    /**
     * The project is stored as given; null is not rejected.
     */
    public AddTimelineCookie(Project project) {
        this.project = project;
    }

}
