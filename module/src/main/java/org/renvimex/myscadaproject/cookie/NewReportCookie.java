package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Carries only the project a new report is created in.
 */
public class NewReportCookie implements Node.Cookie {
    
    public Project project;

    /**
     * The project is stored as given; null is not rejected.
     */
    public NewReportCookie(Project project) {
        this.project = project;
    }

}
