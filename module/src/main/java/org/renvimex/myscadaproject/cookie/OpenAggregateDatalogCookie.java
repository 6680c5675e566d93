/*
 * A Node.Cookie with which a node tells an open action which aggregate datalog to show.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Project and aggregate datalog name, stored unchecked.
 */
public class OpenAggregateDatalogCookie implements Node.Cookie {
    
    /**
     * Public, non-final fields: holders read them directly and may overwrite them.
     */
    public Project project;
    public String name;

    public OpenAggregateDatalogCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }

}
