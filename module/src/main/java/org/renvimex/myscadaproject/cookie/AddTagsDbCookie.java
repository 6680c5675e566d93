/*
 * Node cookie that only holds the Project handed to its constructor, in a public field.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class AddTagsDbCookie implements Node.Cookie {
    
    public Project project;
    
    public AddTagsDbCookie(Project project) {
        this.project = project;
    }
}
