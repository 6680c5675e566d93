/*
 * Holds what is known about one datalog: its name, view access level, custom group IDs and a
 * translation map, all set by the single constructor.
 */
package org.renvimex.datamodule.objects;

import java.util.LinkedList;
import java.util.Map;

// struktura reprezentujici poznatky o jednom datalogu
public class InitConfigDatalogStruct {
    public InitConfigDatalogStruct(String name, Integer viewAcess, LinkedList<String> groupIDs, Map<String, String> translation) {
        this.name = name;
        this.viewAcess = viewAcess;
        this.groupIDs = groupIDs;
        this.translation = translation;
    }
    
    /**
     * Field initializers run before the constructor body, so the "" and -1 defaults are always
     * replaced by the arguments, null included.
     */
    public String name = "";
    public Integer viewAcess = -1;
    public LinkedList<String> groupIDs;
    public Map<String, String> translation;
}
