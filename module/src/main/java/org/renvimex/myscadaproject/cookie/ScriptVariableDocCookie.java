package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Project, table name and whether the table belongs to a script (true) or is a plain variables table.
 */
public class ScriptVariableDocCookie implements Node.Cookie {
    
    public Project project;
    public String name;
    /**
     * Primitive, so it has no unset state; false means a plain variables table.
     */
    public boolean script;

    public ScriptVariableDocCookie(Project project, String name, boolean script) {
        this.project = project;
        this.name = name;
        this.script = script;
    }

}
