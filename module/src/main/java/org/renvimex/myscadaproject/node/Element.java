/*
 * Holds one tree entry: a display name, an icon resource path, a leaf flag and its owning
 * Category, through which the project and the project data are reached.
 */
package org.renvimex.myscadaproject.node;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;

public class Element {
    public Element(Category category, String name, String icon, Boolean isLeaf){
        this.category = category;
        this.name = name;
        this.icon = icon;
        this.isLeaf = isLeaf;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }
    
    /**
     * This and getProject and getProjectData delegate to category, so with a null category each
     * one throws NullPointerException.
     */
    public String getCategoryName(){
        return category.getName();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    public Boolean getIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(Boolean isLeaf) {
        this.isLeaf = isLeaf;
    }
    
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
    
    public Project getProject(){
        return category.getProject();
    }
    
    public ProjectData getProjectData(){
        return category.getProjectData();
    }
        
    private String name;
    /**
     * These defaults never survive, because the constructor assigns every field, null included.
     */
    private String icon = "";
    private Category category;
    private Boolean isLeaf = false;
}
