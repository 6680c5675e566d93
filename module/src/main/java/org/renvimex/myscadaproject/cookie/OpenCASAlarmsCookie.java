/*
 * Node cookie wrapping a single Project reference with no further state or behaviour.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class OpenCASAlarmsCookie implements Node.Cookie {
    
    public Project project;

    public OpenCASAlarmsCookie(Project project) {
        this.project = project;
    }
}
