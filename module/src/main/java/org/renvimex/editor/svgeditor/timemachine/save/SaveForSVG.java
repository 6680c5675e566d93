package org.renvimex.editor.svgeditor.timemachine.save;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.renvimex.datamodule.data;

/**
 * Converts a saved effects file into json for the SVG export, remapping element ids on the way.
 */
public class SaveForSVG {


    /**
     * Loads the save file and returns json with converted ids
     * @param f eff file source
     * @param hmIdsMap hashmap with ids replacements (each value holds two parts separated by ;)
     * @return new json with remapped ids, or null if nothing was loaded
     */
    public static String loadFromFile(File f, HashMap<String,String> hmIdsMap){
        String ret = null;
        if (f.exists()) {
            try {
                Gson gson = new Gson();
                String json = TM_global.readTextFile(f.getAbsolutePath(), StandardCharsets.UTF_8);
                LinkedList timachineItems = null;
                if (!json.isEmpty()) {
                    // Gson fills the declared List type with a LinkedList here; an empty file
                    // leaves the list null so the method returns null.
                    timachineItems = gson.fromJson(json, new TypeToken<LinkedList<TMSAVE_item>>(){}.getType());
                }
                if (timachineItems != null) {
                    Iterator<TMSAVE_item> items = timachineItems.iterator();
                    while (items.hasNext()) {
                        TMSAVE_item tmi = items.next();

                        // init times and collected times are left out of the exported json
                        tmi.fillsInitTimes = null;
                        tmi.opacitiesInitTimes = null;
                        tmi.visibilitiesInitTimes = null;
                        tmi.positionsInitTimes = null;
                        tmi.rotationsInitTimes = null;
                        tmi.sizesInitTimes = null;
                        tmi.strokesInitTimes = null;

                        tmi.times = null;


                        // Only type 2 items carry an element reference inside vals; other types
                        // pass through unchanged.
                        if (tmi.type == 2) {
                            // vals is value@id; rebuild it from the mapped parts of the id
                            String[] ee = tmi.vals.split("@");
                            // A vals without "@" gives one part and is left as it is, as is an id
                            // that has no entry in the map.
                            if (ee != null && ee.length > 1) {
                                String idhash = ee[1];
                                String val = hmIdsMap.get(idhash);
                                if(val != null){
                                    // The limit of 2 keeps any further ";" inside the second part.
                                    // Example: val "a1;p_" with vals "5@h" gives "p_5@a1".
                                    String[] ids = val.split(";", 2);
                                    if(ids != null && ids.length > 1){
                                        tmi.vals = ids[1] + ee[0] + "@" + ids[0];
                                    }

                                }
                            }
                        }
                    }

                    gson = new Gson();

                    ret = gson.toJson(timachineItems);
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }

        return ret;
    }
}
