/*
 * Lets a node pass a copy action, through the Node.Cookie lookup, the aggregate datalog it stands
 * for.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Project and aggregate datalog name, stored unchecked.
 */
public class CopyAggregateDatalogCookie implements Node.Cookie {
    
    public Project project;
    public String name;

    /**
     * The argument order is project first, then the datalog name.
     */
    public CopyAggregateDatalogCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }

}
