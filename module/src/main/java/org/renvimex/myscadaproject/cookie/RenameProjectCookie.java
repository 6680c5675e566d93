/*
 * A Node.Cookie through which a rename action reaches the project its node stands for.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Carries only the project to rename.
 */
public class RenameProjectCookie implements Node.Cookie {
    
    /**
     * Public and not final, so the action may read or replace it directly.
     */
    public Project project;

    public RenameProjectCookie(Project project) {
        this.project = project;
    }

}
