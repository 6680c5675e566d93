package org.renvimex.myscadaproject.node;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;

/**
 * Класс - свойства для ветки на основе класса Part.
 *
 */
public class SubPart {

    /**
     * Owning branch; every name, project and data getter delegates to it and throws if it is null.
     */
    private Part part = null;
    private String name = "";
    private String icon = ""; // icon path
    private Boolean isLeaf = false;
// <editor-fold defaultstate="collapsed" desc="Constructor">
    /**
     * Constructor
     *
     * @param part Ветка, к которой относится файл
     * @param name Имя файла
     * @param icon Путь к иконке файла
     */
    public SubPart(Part part, String name, String icon) {
        this.part = part;
        this.name = name;
        this.icon = icon;
        // An empty icon path marks the entry as a leaf, for example "" gives true and "…/file.png"
        // gives false; a null icon throws a NullPointerException here.
        isLeaf = icon.isEmpty();
    }
// </editor-fold>
// <editor-fold defaultstate="collapsed" desc="Getters/Setters">
    /**
     * Возвращает Part (ветку).
     *
     * @return Part
     */
    public Part getPart() {
        return part;
    }

    /**
     * Устанавливает Part.
     *
     * @param part Part
     */
    public void setPart(Part part) {
        this.part = part;
    }

    /**
     * Возвращает name
     *
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * Возвращает name Part (ветки).
     *
     * @return String
     */
    public String getPartName() {
        return part.getName();
    }

    /**
     * Возвращает name Element (контейнера).
     *
     * @return String
     */
    public String getElementName() {
        return part.getElementName();
    }

    /**
     * Возвращает name Категории.
     *
     * @return String
     */
    public String getCategoryName() {
        return part.getCategoryName();
    }

    /**
     * Устанавливает name
     *
     * @param name String
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Возвращает есть ли дочерние.
     *
     * @return Возвращает true если лист, в противном случае false
     */
    public Boolean getIsLeaf() {
        return isLeaf;
    }

    /**
     * Устанавливает есть ли дочерние.
     *
     * @param isLeaf true если лист, в противном случае false
     */
    public void setIsLeaf(Boolean isLeaf) {
        this.isLeaf = isLeaf;
    }

    /**
     * Возвращает icon
     *
     * @return String
     */
    public String getIcon() {
        return icon;
    }

    /**
     * Устанавливает icon
     *
     * @param icon String
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Возвращает проект.
     *
     * @return Project
     */
    public Project getProject() {
        return part.getProject();
    }

    /**
     * Возвращает данные проекта.
     *
     * @return ProjectData
     */
    public ProjectData getProjectData() {
        return part.getProjectData();
    }
// </editor-fold>
}
