/*
 * Holds one part of the project tree under an Element, with a name, an icon and a leaf flag. Its
 * element name, category, project and project data are all read through the Element, so element
 * must be non-null before those accessors are called.
 */
package org.renvimex.myscadaproject.node;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;

public class Part  {    
    private Element element;
    private String name;
    private String icon="";
    private Boolean isLeaf=false;
    
    public Part(Element element, String name, String icon, boolean isLeaf) {
        this.element = element;
        this.name = name;        
        this.icon=icon;        
        // The leaf flag is supplied by the caller, not derived from the icon as More does.
        this.isLeaf = isLeaf;
    }
    
    public Element getElement() {
        return element;
    }
    public void setElement(Element element) {
        this.element = element;
    }        

    public String getName() {
        return name;
    }
    
    public String getElementName() {
        return this.element.getName();
    }    

    public String getCategoryName() {
        return this.element.getCategoryName();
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
        
    public Project getProject() {
        return this.element.getProject();
    }
    
    public ProjectData getProjectData() {
        return this.element.getProjectData();
    }        
}
