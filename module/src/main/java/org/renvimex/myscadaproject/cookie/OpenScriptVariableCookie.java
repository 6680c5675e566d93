/*
 * Node cookie carrying a Project, a name and a boxed Boolean script flag, all public; a null flag
 * throws if unboxed.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class OpenScriptVariableCookie implements Node.Cookie {
    
    public Project project;
    public String name;
    public Boolean script;
    
    public OpenScriptVariableCookie(Project project, String name, Boolean script) {
        this.project = project;
        this.name = name;
        this.script = script;
    }
    
}
