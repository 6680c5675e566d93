/*
 * A Node.Cookie through which an open action learns the running-hours counter behind a node.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Project and running-hours counter name, stored unchecked.
 */
public class OpenRunninghoursCookie implements Node.Cookie {
    
    public Project project;
    public String name;

    /**
     * The argument order is project, then counter name; both land in public fields.
     */
    public OpenRunninghoursCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }

}
