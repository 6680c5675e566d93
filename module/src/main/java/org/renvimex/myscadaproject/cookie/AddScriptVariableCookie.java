/*
 * Node cookie bundling a Project with a boxed Boolean script flag; nothing unboxes the flag here,
 * so null is accepted.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class AddScriptVariableCookie implements Node.Cookie {
    
    public Project project;
    public Boolean script;
    
    public AddScriptVariableCookie(Project project, Boolean script) {
            this.project = project;
            this.script = script;
        }
}
