package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Carries only the project a running-hours counter is added to.
 */
public class AddRunninghoursCookie implements Node.Cookie {
    
    public Project project;

    /**
     * The project is stored as given; null is not rejected.
     */
    public AddRunninghoursCookie(Project project) {
        this.project = project;
    }

}
