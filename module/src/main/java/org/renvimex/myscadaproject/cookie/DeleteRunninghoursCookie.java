/*
 * A Node.Cookie by which a node hands a delete action the running-hours counter it represents.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Project and running-hours counter name, stored unchecked.
 */
public class DeleteRunninghoursCookie implements Node.Cookie {
    
    public Project project;
    public String name;

    /**
     * The argument order is project, then counter name; both land in public fields.
     */
    public DeleteRunninghoursCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }

}
