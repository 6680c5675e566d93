/*
 * A Node.Cookie holding one public project reference, stored as passed, null included.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class PetrCookie implements Node.Cookie {
    
    public Project project;

    public PetrCookie(Project project) {
        this.project = project;
    }

}
