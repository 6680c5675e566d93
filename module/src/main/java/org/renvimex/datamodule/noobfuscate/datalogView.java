package org.renvimex.datamodule.noobfuscate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A view on a datalog: which of its tags are shown and how, who may read and write it, its
 * texts per language and the optional 3D display. Stored in datalogViews.json; the field names
 * are those the runtime reads.
 */
public class datalogView {

    public String name = "";
    public String datalog = "";
    public String desc = "";
    public Map<String, String> nameLangs = new HashMap<String, String>();
    public Map<String, String> descLangs = new HashMap<String, String>();
    public Boolean showInMenu = true;
    public Integer viewAcess = -1;
    public Integer writeAcess = -1;
    public LinkedList<String> AccessReadGroupIDs = new LinkedList<String>();
    public LinkedList<String> AccessWriteGroupIDs = new LinkedList<String>();
    public String colsWidth = "";
    public String hiddenCols = "";
    public Integer textScale = 100;
    public Boolean hideID = false;
    public Boolean hideDate = false;
    /** datalog tags of the view, with their display options */
    public List<dlgTagsData> dlgTags = new ArrayList<dlgTagsData>();
    /** older form of the view's tag list (tag ids as text); null once dlgTags is used */
    public List<String> datalogTags = null;
    public String display = "";
    public Boolean is3d = false;
    public String type3d = "";
    public Boolean autoscale3d = true;
    public Boolean min3d = false;
    public Double min3dValue = 0.0;
    public Boolean max3d = false;
    public Double max3dValue = 100.0;

    public datalogView() {
    }

    /**
     * Copy constructor. The collections and tags are copied, so editing this view never changes v;
     * a null v throws NullPointerException.
     */
    public datalogView(datalogView v) {
        copy(v);
    }

    /**
     * Deep copy of all settings of v into this view.
     */
    public final void copy(datalogView v) {
        name = v.name;
        datalog = v.datalog;
        desc = v.desc;
        // A null map stays null rather than becoming empty, so a copy keeps the same
        // absent-or-empty state as v.
        nameLangs = v.nameLangs == null ? null : new HashMap<String, String>(v.nameLangs);
        descLangs = v.descLangs == null ? null : new HashMap<String, String>(v.descLangs);
        showInMenu = v.showInMenu;
        viewAcess = v.viewAcess;
        writeAcess = v.writeAcess;
        AccessReadGroupIDs = v.AccessReadGroupIDs == null ? null : new LinkedList<String>(v.AccessReadGroupIDs);
        AccessWriteGroupIDs = v.AccessWriteGroupIDs == null ? null : new LinkedList<String>(v.AccessWriteGroupIDs);
        colsWidth = v.colsWidth;
        hiddenCols = v.hiddenCols;
        textScale = v.textScale;
        hideID = v.hideID;
        hideDate = v.hideDate;
        // Each tag is copied through its own copy constructor, so changing used, collapsed or
        // aggregate on this view leaves v's tags unchanged.
        if (v.dlgTags == null) {
            dlgTags = null;
        } else {
            dlgTags = new ArrayList<dlgTagsData>();
            for (dlgTagsData d : v.dlgTags) {
                dlgTags.add(new dlgTagsData(d));
            }
        }
        // Uses ArrayList like the field type; the legacy list is kept null when v has none.
        datalogTags = v.datalogTags == null ? null : new ArrayList<String>(v.datalogTags);
        display = v.display;
        is3d = v.is3d;
        type3d = v.type3d;
        autoscale3d = v.autoscale3d;
        min3d = v.min3d;
        min3dValue = v.min3dValue;
        max3d = v.max3d;
        max3dValue = v.max3dValue;
    }
}
