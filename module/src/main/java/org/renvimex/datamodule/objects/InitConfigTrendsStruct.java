/*
 * Carries one trend's key, name, description, view access level, custom group IDs and its name and
 * description translation maps, all set together by the constructor.
 */
package org.renvimex.datamodule.objects;

import java.util.LinkedList;
import java.util.Map;

public class InitConfigTrendsStruct {
    /**
     * The arguments replace every field default, since initializers run first; the group list and
     * maps are stored by reference, so later changes to them show here.
     */
    public InitConfigTrendsStruct(String key, String name, String desc, Integer viewAcess, LinkedList<String> groupIDs, Map<String, String> translationName, Map<String, String> translationDesc) {
        this.key = key;
        this.name = name;
        this.desc = desc;
        this.viewAcess = viewAcess;
        this.groupIDs = groupIDs;
        this.translationName = translationName;
        this.translationDesc = translationDesc;
    }
    // klic
    public String key = "";
    // jmeno
    public String name = "";
    // description
    public String desc = "";
    // pristup
    public Integer viewAcess = -1;
    // custom skupiny
    public LinkedList<String> groupIDs = new LinkedList<String>();
    // langy
    public Map<String, String> translationName = null;
    public Map<String, String> translationDesc = null;
}
