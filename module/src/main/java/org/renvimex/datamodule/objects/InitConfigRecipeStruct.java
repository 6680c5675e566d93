/*
 * Holds the setup of one recipe as a plain bundle of public fields. The full constructor stores
 * every argument as given, so it shares the caller's lists and maps rather than copying them. The
 * recipe constructor takes the texts, options, access levels and group lists from a
 * ProjectData.recipe, delegates to the full constructor and then adds the write data. Both
 * constructors assign every field except writeIDs, so those field initializers are always
 * overwritten, and a null argument leaves its field null rather than at its default.
 */
package org.renvimex.datamodule.objects;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.renvimex.datamodule.ProjectData;

public class InitConfigRecipeStruct {

    public InitConfigRecipeStruct(String name, List<Integer> readRequestID, List<Integer> writeRequestID, 
                                  Map<String, String> nameLangs, Map<String, String> descLangs, 
                                  Boolean showInMenu, Integer textScale, Boolean showLiveData, 
                                  Integer viewAccess, Integer writeAccess, Integer editAccess, LinkedList<String> AccessReadGroupIDs, LinkedList<String> AccessWriteGroupIDs, LinkedList<String> AccessEditGroupIDs, 
                                  List columns, List tags, Integer dlgIdCha, Integer dlgIdEdi) {
        this.name = name;
        this.readReqID = readRequestID;
        this.writeReqID = writeRequestID;
        this.nameLangs = nameLangs;
        this.descLangs = descLangs;
        this.showInMenu = showInMenu;
        this.textScale = textScale;
        this.showLiveData = showLiveData;
        this.viewAccess = viewAccess;
        this.writeAccess = writeAccess;
        this.editAccess = editAccess;
        this.AccessReadGroupIDs = AccessReadGroupIDs;
        this.AccessWriteGroupIDs = AccessWriteGroupIDs;
        this.AccessEditGroupIDs = AccessEditGroupIDs;
        this.columns = columns;
        this.tags = tags;
        // The short parameter names map onto dlgIdChages and dlgIdEdits; the -1 default stays only
        // if a caller passes -1 itself.
        this.dlgIdChages = dlgIdCha;
        this.dlgIdEdits = dlgIdEdi;
    }

    /**
     * Entry of a project recipe: texts, options, access and groups come from the recipe; the
     * request ids, columns, tags, write data and the ids of its "_changes" and "_edits" datalogs
     * are worked out by the download.
     */
    public InitConfigRecipeStruct(ProjectData.recipe r, List<Integer> readRequestID, List<Integer> writeRequestID,
                                  List columns, List tags, Integer dlgIdCha, Integer dlgIdEdi, List writeIDs) {
        this(r.name, readRequestID, writeRequestID, r.nameLangs, r.descLangs, r.showInMenu, r.textScale, r.showLiveData,
                r.viewAccess, r.writeAccess, r.editAccess, r.AccessReadGroupIDs, r.AccessWriteGroupIDs, r.AccessEditGroupIDs,
                columns, tags, dlgIdCha, dlgIdEdi);
        // This is set after delegation because the full constructor has no writeIDs parameter, so
        // objects built with that constructor keep writeIDs null.
        this.writeIDs = writeIDs;
    }

    public String name = "";
    /**
     * The constructor replaces these lists with the caller's own list references, so later changes
     * to the passed lists show up here.
     */
    public List<Integer> readReqID = new ArrayList<>();
    public List<Integer> writeReqID = new ArrayList<>();
    public Integer dlgIdChages = -1;
    public Integer dlgIdEdits = -1;
    public Map<String, String> nameLangs = null;
    public Map<String, String> descLangs = null;
    public Boolean showInMenu = false;
    public Integer textScale = 100;
    public Boolean showLiveData = false;
    public Integer viewAccess = -1;
    public Integer writeAccess = -1;
    public Integer editAccess = -1;
    public LinkedList<String> AccessReadGroupIDs = new LinkedList<String>();
    public LinkedList<String> AccessWriteGroupIDs = new LinkedList<String>();
    public LinkedList<String> AccessEditGroupIDs = new LinkedList<String>();
    public List columns = null;
    public List tags = null;
    // data written by each item (null for items that are not written)
    public List writeIDs = null;
}
