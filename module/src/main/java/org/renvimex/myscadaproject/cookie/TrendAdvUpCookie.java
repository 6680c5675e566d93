package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Project and the name of the trend that moves one place up.
 */
public class TrendAdvUpCookie implements Node.Cookie {
    
    public Project project;
    public String name;

    /**
     * No index is kept; the receiver finds the trend's position from the name.
     */
    public TrendAdvUpCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }

}
