package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Stores project, element and part unchecked; the three strings are never compared or trimmed.
 */
public class ImportScriptCookie implements Node.Cookie {
    
    public Project project;
    public String element, part;

    public ImportScriptCookie(Project project, String element, String part) {
        this.project = project;
        this.element = element;
        this.part = part;
    }

}
