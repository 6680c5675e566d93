/*
 * Node cookie carrying a Project and a flag; the constructor always replaces the field's false
 * default with its view argument.
 */
package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

public class AddTrendAdvCookie implements Node.Cookie {
    
    public Project project;
    public boolean overviewClear = false;
    
    public AddTrendAdvCookie(Project project, boolean view) {
        this.project = project;
        this.overviewClear = view;
    }

}
