/*
 * Holds one leaf-level tree entry: a parent Element plus its own display name, icon resource path
 * and leaf flag. Project and data lookups go through the element, so it must be non-null before
 * those getters run.
 */
package org.renvimex.myscadaproject.node;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;

public class Part {

    private Element element;
    private String name;
    private String icon = "";
    /**
     * Boxed, so setIsLeaf(null) makes getIsLeaf return null even though the constructor accepts
     * only a primitive boolean.
     */
    private Boolean isLeaf = false;

    public Part(Element element, String name, String icon, boolean isLeaf) {
        this.element = element;
        this.name = name;
        this.icon = icon;
        this.isLeaf = isLeaf;
    }

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns the parent element's name, not this part's own name field.
     */
    public String getElementName() {
        return this.element.getName();
    }

    public String getCategoryName() {
        return this.element.getCategoryName();
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the isLeaf
     */
    public Boolean getIsLeaf() {
        return isLeaf;
    }

    /**
     * @param isLeaf the isLeaf to set
     */
    public void setIsLeaf(Boolean isLeaf) {
        this.isLeaf = isLeaf;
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

    public Project getProject() {
        return this.element.getProject();
    }

    public ProjectData getProjectData() {
        return this.element.getProjectData();
    }
}
