/*
 * A Node.Cookie through which an open action finds the timeline and project a node shows.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Project and timeline name, stored unchecked.
 */
public class OpenTimelineCookie implements Node.Cookie {
    
    /**
     * Public and reassignable; the cookie holds no other state.
     */
    public Project project;
    public String name;

    public OpenTimelineCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }

}
