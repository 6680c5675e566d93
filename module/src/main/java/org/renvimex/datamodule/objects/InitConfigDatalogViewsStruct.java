/*
 * Holds one datalog view as it is written into the initial configuration: its names and hints per
 * language, menu visibility, read and write access levels and group ids, and column and text-scale
 * settings. It can be filled field by field or copied from a datalogView.
 */
package org.renvimex.datamodule.objects;

import org.renvimex.datamodule.noobfuscate.datalogView;

import java.util.LinkedList;
import java.util.Map;

public class InitConfigDatalogViewsStruct {

    /**
     * The maps and lists passed in are stored as given and not copied, so this struct shares them
     * with the caller.
     */
    public InitConfigDatalogViewsStruct(String name, String datalog, Map<String, String> names, Map<String, String> hints, Boolean showInMnu, Integer viewAcc, Integer writeAcc, LinkedList<String> viewAccIds, LinkedList<String> writeAccIds, String colsWidth, String hiddeCols, Integer textScale) {
        this.name = name;
        this.datalog = datalog;
        this.nameLangs = names;
        this.descLangs = hints;
        this.showInMenu = showInMnu;
        this.viewAcess = viewAcc;
        this.writeAcess = writeAcc;
        this.AccessReadGroupIDs = viewAccIds;
        this.AccessWriteGroupIDs = writeAccIds;
        this.colsWidth = colsWidth;
        this.hiddenCols = hiddeCols;
        this.textScale = textScale;
    }

    /**
     * Copies the same-named fields of the view one to one, so a field added to both classes must
     * also be added to this argument list.
     */
    public InitConfigDatalogViewsStruct(datalogView v) {
        this(v.name, v.datalog, v.nameLangs, v.descLangs, v.showInMenu, v.viewAcess, v.writeAcess,
                v.AccessReadGroupIDs, v.AccessWriteGroupIDs, v.colsWidth, v.hiddenCols, v.textScale);
    }

    /**
     * Field initializers run before either constructor body, so the values passed in always
     * replace these defaults, even when they are null.
     */
    public String name = "";
    public String datalog = "";
    public Map<String, String> nameLangs = null;
    public Map<String, String> descLangs = null;
    public Boolean showInMenu = false;
    public Integer viewAcess = -1;
    public Integer writeAcess = -1;
    public LinkedList<String> AccessReadGroupIDs = new LinkedList<String>();
    public LinkedList<String> AccessWriteGroupIDs = new LinkedList<String>();
    public String colsWidth = null;
    public String hiddenCols = null;
    public Integer textScale = null;

}
