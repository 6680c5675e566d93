/*
 * Passes a delete action, through the Node.Cookie lookup, the aggregate datalog a node stands for.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Project and aggregate datalog name, stored unchecked.
 */
public class DeleteAggregateDatalogCookie implements Node.Cookie {
    
    /**
     * Public and not final, so any holder of the cookie may reassign it.
     */
    public Project project;
    public String name;

    public DeleteAggregateDatalogCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }

}
