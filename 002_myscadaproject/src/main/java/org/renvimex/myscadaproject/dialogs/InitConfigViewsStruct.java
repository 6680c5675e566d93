package org.renvimex.myscadaproject.dialogs;

import java.util.LinkedList;
import java.util.Map;

// struktura reprezentujici poznatky o prislusne Html (name, type, ...)
public class InitConfigViewsStruct {
    /**
     * desc is stored in the same order as the other fields; nulls passed in replace the defaults.
     */
    public InitConfigViewsStruct(String key, String name, String desc, Integer view, Integer write, String connection, Boolean zoomEnabled, Boolean showInMenu, LinkedList<String> accessReadGroupIDs, LinkedList<String> accessWriteGroupIDs, Map<String, String> translationName, Map<String, String> translationDesc) {
        this.key = key;
        this.name = name;
        this.view = view;
        this.desc = desc;
        this.write = write;
        this.connection = connection;
        this.zoomEnabled = zoomEnabled;
        this.showInMenu = showInMenu;
        this.AccessReadGroupIDs = accessReadGroupIDs;
        this.AccessWriteGroupIDs = accessWriteGroupIDs;
        this.translationName = translationName;
        this.translationDesc = translationDesc;
    }
    // klic pohledu
    public String key = "";
    // jmeno
    public String name = "";
    // description
    public String desc = "";
    // pristup pro cteni
    public Integer view = -1;
    // pristup pro zapis
    public Integer write = -1;
    // custom skupiny
    public LinkedList<String> AccessReadGroupIDs = new LinkedList<String>();
    /**
     * Read and write groups are kept separate, each paired with its own access level.
     */
    public LinkedList<String> AccessWriteGroupIDs = new LinkedList<String>();
    // napojeni, ze ktereho jsou tagy
    public String connection = "";
    // povolit zoom
    public Boolean zoomEnabled = true;
    // zobrazit dalog v menu?
    public Boolean showInMenu = true;
    // langy
    public Map<String, String> translationName = null;
    /**
     * Translations default to null, not to empty maps.
     */
    public Map<String, String> translationDesc = null;
}
