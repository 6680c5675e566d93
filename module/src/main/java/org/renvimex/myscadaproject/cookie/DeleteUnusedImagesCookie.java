package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Carries only the project whose unused images are deleted.
 */
public class DeleteUnusedImagesCookie implements Node.Cookie {
    
    public Project project;

    /**
     * Only the project is stored; which images count as unused is not decided here.
     */
    public DeleteUnusedImagesCookie(Project project) {
        this.project = project;
    }

}
