package org.renvimex.datamodule.objects;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;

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
    /**
     * Entry of a project view: key is the prefixed view name, texts, access and groups come from
     * the view.
     */
    public InitConfigViewsStruct(Project project, ProjectData.obrazovka obr, String prefix) {
        this.key = prefix + obr.name;
        this.name = obr.name;
        this.desc = obr.desc;
        this.view = obr.viewAcess;
        this.write = obr.writeAcess;
        this.connection = obr.connection;
        this.zoomEnabled = obr.zoomEnabled;
        this.showInMenu = obr.showInMenu;
        this.AccessReadGroupIDs = obr.AccessReadGroupIDs == null ? new LinkedList<String>() : new LinkedList<String>(obr.AccessReadGroupIDs);
        this.AccessWriteGroupIDs = obr.AccessWriteGroupIDs == null ? new LinkedList<String>() : new LinkedList<String>(obr.AccessWriteGroupIDs);
        this.translationName = obr.translationName;
        this.translationDesc = obr.translationDesc;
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
