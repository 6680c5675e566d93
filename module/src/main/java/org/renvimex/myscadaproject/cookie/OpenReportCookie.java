/*
 * A Node.Cookie telling an open action which report file of which project a node stands for.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Project and report file name, stored unchecked.
 */
public class OpenReportCookie implements Node.Cookie {
    
    public Project project;
    public String name;

    /**
     * The project comes first, the report file name second.
     */
    public OpenReportCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }

}
