/*
 * A Node.Cookie by which a node gives a delete action the report file it stands for.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Project and report file name, stored unchecked.
 */
public class DeleteReportCookie implements Node.Cookie {
    
    public Project project;
    /**
     * The report file name as the node passed it; public and reassignable.
     */
    public String name;

    public DeleteReportCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }

}
