/*
 * Holds one tree category: a name, an icon path, the owning Project and a leaf flag.
 * CategoryChildren uses these objects as node keys, and Element reaches its project only through
 * the Category it belongs to.
 */
package org.renvimex.myscadaproject.node;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;

public class Category {
    private String   name;
    private String   icon;
    private Project  project;
	private Boolean   isLeaf = false;

    public Category(String name, String icon, Project obj, Boolean isLeaf)
    {
    	this.name = name;
        this.icon = icon;
        this.project = obj;
        this.isLeaf = isLeaf;
    }

    public String getName()                           { return this.name; }
    public void setName(String name)                  { this.name = name; }
    public String getIcon()                           { return this.icon; }
    public void setIcon(String icon)                  { this.icon = icon; }
    public Project getProject()                     { return this.project; }
    /**
     * Delegates to the project, so with a null project this call throws NullPointerException, and
     * so does every Element lookup that goes through it.
     */
    public ProjectData getProjectData()             { return this.project.getData(); }
    public void setProject(Project project)        { this.project = project; }
    public Boolean getIsLeaf()                        { return this.isLeaf; }
    public void setIsLeaf(Boolean isLeaf)             { this.isLeaf = isLeaf; }
}
