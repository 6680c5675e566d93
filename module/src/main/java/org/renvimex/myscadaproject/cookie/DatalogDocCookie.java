/*
 * Node cookie that holds a Project and a name string, assigned directly by its only constructor.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class DatalogDocCookie implements Node.Cookie {
    public Project project;
    public String name;

    public DatalogDocCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }
}
