/*
 * Node cookie that keeps one Project reference in a public, reassignable field.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class ImportSoundCookie implements Node.Cookie {
    
    public Project project;

    public ImportSoundCookie(Project project) {
        this.project = project;
    }

}
