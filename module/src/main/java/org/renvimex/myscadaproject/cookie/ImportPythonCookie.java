package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Project, element and part a Python file is imported into; the strings are stored unchecked.
 */
public class ImportPythonCookie implements Node.Cookie {
    
    public Project project;
    public String element, part;

    /**
     * Argument order is element then part; swapping them still compiles.
     */
    public ImportPythonCookie(Project project, String element, String part) {
        this.project = project;
        this.element = element;
        this.part = part;
    }

}
