package org.renvimex.myscadaproject.node;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;

/**
 * Describes one category shown in the project tree: its display name, icon, owning project and
 * whether it is a leaf.
 */
public class Category {

    /**
     * Initialize the category
     * @param name The name of the category
     * @param icon The icon used to represent this category
     * @param project The project the category belongs to
     * @param isLeaf Whether the category is a leaf
     */
    public Category(String name, String icon, Project project, Boolean isLeaf) {
        super();
        this.name = name;
        this.icon = icon;
        this.project = project;
        this.isLeaf = isLeaf;
    }
    private Project project;
    private String name;
    private String icon;
        
    /**
     * This default is always overwritten by the constructor, so a null passed there leaves isLeaf
     * null.
     */
    private Boolean isLeaf = false;

    
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the icon
     */
    public String getIcon() {
        return icon;
    }

    /**
     * @param icon the icon to set
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * @return the project
     */
    public Project getProject() {
        return project;
    }
    
    /**
     * Throws a NullPointerException when no project is set.
     */
    public ProjectData getProjectData(){
        return this.project.getData();
    }

    /**
     * @param project the project to set
     */
    public void setProject(Project project) {
        this.project = project;
    }

    public Boolean getIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(Boolean isLeaf) {
        this.isLeaf = isLeaf;
    }
}
