package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Carries only the project whose tag database loses the selected tags.
 */
public class DeleteDbTagCookie implements Node.Cookie {
    
    public Project project;

    /**
     * Only the project is stored; which tags to delete is not carried here.
     */
    public DeleteDbTagCookie(Project project) {
        this.project = project;
    }

}
