/*
 * Node cookie wrapping a single Project reference in a public field, with no other state.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class CASAlarmsDocCookie implements Node.Cookie {
    public Project project;

    public CASAlarmsDocCookie(Project project) {
        this.project = project;
    }
}
