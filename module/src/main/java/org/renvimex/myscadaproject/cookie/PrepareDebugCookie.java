package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Project and the localized script category (Timed, UserFiles or Python) whose debugging is prepared.
 */
public class PrepareDebugCookie implements Node.Cookie {
    
    public Project project;
    /**
     * Stored unchecked; a value outside the three categories is not rejected here.
     */
    public String typeLoc;

    public PrepareDebugCookie(Project project, String typeLoc) {
        this.project = project;
        this.typeLoc = typeLoc;
    }

}
