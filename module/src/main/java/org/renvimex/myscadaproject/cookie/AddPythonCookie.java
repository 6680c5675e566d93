package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Project and the Python folder (part) a new script is added to; an empty part means the top folder.
 */
public class AddPythonCookie implements Node.Cookie {
    
    public Project project;
    /**
     * Null and "" are not the same here; nothing maps one to the other.
     */
    public String part;

    public AddPythonCookie(Project project, String part) {
        this.project = project;
        this.part = part;
    }

}
