/*
 * Represents one entry under a Category, such as a view, trend, datalog or sound, with a name, an
 * icon path and a leaf flag. Project, project data and category name are all read through the
 * category, so each of those getters needs a non-null category. The paste actions find an entry by
 * comparing getName() with the names in the project lists.
 */
package org.renvimex.myscadaproject.node;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;

public class Element {

    private Category category;
	private String   name;
	private String   icon = "";
	private Boolean   isLeaf = false;

    public Element(Category category, String name, String icon, Boolean isLeaf)
    {
        this.category = category;
    	this.name = name;
        this.icon = icon;
        this.isLeaf = isLeaf;
    }

    public Category getCategory()                     { return this.category; }
    public void setCategory(Category p)              { this.category = p; }
    public String getCategoryName()                   { return this.category.getName(); }
    public String getName()                           { return this.name; }
    public void setName(String name)                  { this.name = name; }
    public Boolean getIsLeaf()                        { return this.isLeaf; }
    public void setIsLeaf(Boolean isLeaf)             { this.isLeaf = isLeaf; }
    public String getIcon()                           { return this.icon; }
    public void setIcon(String icon)                  { this.icon = icon; }
    public Project getProject()                     { return category.getProject(); }
    public ProjectData getProjectData()             { return category.getProjectData(); }
        
}
