/*
 * Node cookie pairing a Project and a name string in public fields set once by the constructor.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class DeleteSoundCookie implements Node.Cookie {
    
    public Project project;
    public String name;
    
    public DeleteSoundCookie(Project project, String name) {
        this.project = project;
        this.name = name;
    }

}
