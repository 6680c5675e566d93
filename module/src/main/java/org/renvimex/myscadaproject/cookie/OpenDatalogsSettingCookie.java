/*
 * Node cookie that holds only a Project reference, stored in a public field without checks.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class OpenDatalogsSettingCookie implements Node.Cookie {
    
    public Project project;
    
    public OpenDatalogsSettingCookie(Project project) {
        this.project = project;
    }
}
