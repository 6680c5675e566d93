/*
 * Holds one entry shown under a Part: its display name, its icon resource path and whether it is a
 * leaf. Project, project data and the part, element and category names are all read live from the
 * owning Part, so setPart changes every one of them.
 */
package org.renvimex.myscadaproject.node;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;

public class SubPart {
    private Part part;
    private String name;
    private String icon = "";
    private Boolean isLeaf = false;

    public SubPart (Part part,String name, String icon){
        this.part=part;
        this.name = name;
        this.icon = icon;
        // The leaf flag is an exact string test against the directory icon: script.png or file.png
        // gives true, directory.png gives false. A null icon throws NullPointerException here.
        this.isLeaf = !icon.equals("org/renvimex/myscadaproject/icon/directory.png");;
    }       

    public Part getPart() {
        return part;
    }

    public void setPart(Part part) {
        this.part = part;
    }
  
    public String getName() {
        return name;
    }

    public String getPartName() {
        return part.getName();
    }

    public String getElementName() {
        return part.getElementName();
    }

    public String getCategoryName() {
        return part.getCategoryName();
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
        return part.getProject();
    }

    public ProjectData getProjectData() {
        return part.getProjectData();
    }    
}
