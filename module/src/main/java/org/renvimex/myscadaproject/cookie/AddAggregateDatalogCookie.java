package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Carries only the project an aggregate datalog is added to.
 */
public class AddAggregateDatalogCookie implements Node.Cookie {
    
    /**
     * Public and non-final, so a holder can swap the project later.
     */
    public Project project;

    /**
     * The project is stored as given; null is not rejected.
     */
    public AddAggregateDatalogCookie(Project project) {
        this.project = project;
    }

}
