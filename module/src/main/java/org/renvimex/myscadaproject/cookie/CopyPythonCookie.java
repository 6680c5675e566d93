package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Project, Python file name and its folder (part, empty for the top folder); the order is name, part.
 */
public class CopyPythonCookie implements Node.Cookie {
    
    public Project project;
    public String name, part;

    /**
     * Argument order is name then part; swapping them still compiles.
     */
    public CopyPythonCookie(Project project, String name, String part) {
        this.project = project;
        this.name = name;
        this.part = part;
    }

}
