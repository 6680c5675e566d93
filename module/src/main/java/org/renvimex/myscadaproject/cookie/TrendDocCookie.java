package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Project and trend name for the spreadsheet export and import of a trend.
 */
public class TrendDocCookie implements Node.Cookie {
    
    public Project project;
    public String name;

    /**
     * Serves both export and import; the direction is not stored.
     */
    public TrendDocCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }

}
