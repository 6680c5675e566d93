/*
 * Holds one view entry: key, name, description, view and write access values, connection, and two
 * display flags.
 */
package org.renvimex.myscadaproject.dialogs;

public class InitConfigViewsStruct {

    public InitConfigViewsStruct(String key, String name, String desc, Integer view, Integer write, String connection, Boolean zoomEnabled, Boolean showInMenu) {
        this.key = key;
        this.name = name;
        // Assignment order has no effect. The field defaults of -1, an empty string and true apply
        // only until the constructor runs, which overwrites every field.
        this.view = view;
        this.desc = desc;
        this.write = write;
        this.connection = connection;
        this.zoomEnabled = zoomEnabled;
        this.showInMenu = showInMenu;
    }
    public String key = "";
    public String name = "";
    public String desc = "";
    public Integer view = -1;
    public Integer write = -1;
    public String connection = "";
    public Boolean zoomEnabled = true;
    public Boolean showInMenu = true;
}
