package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Carries only the project whose translations are exported or imported.
 */
public class TranslationsCookie implements Node.Cookie {
    
    public Project project;

    /**
     * One cookie serves both export and import; the direction is not stored.
     */
    public TranslationsCookie(Project project) {
        this.project = project;
    }

}
