/*
 * One stored effect. Gson reads and writes a list of these by field name, so renaming a field
 * changes the saved format. It holds the timing and tag settings, one value track and init time
 * per element id for each animated property, and the times that TM_global hands back to the time
 * machine.
 */
package org.renvimex.editor.svgeditor.timemachine.save;

import java.util.HashMap;
import java.util.TreeSet;

import org.renvimex.editor.svgeditor.timemachine.TM_ValuesArray;

/**
 * class that represent on item to save for SVG (like one time machine effect)
 */
public class TMSAVE_item {
    public String name = "???";
    public Integer duration = 10000;
    public Integer timeoffset = 0;
    /**
     * SaveForSVG treats type 2 as an item whose vals has the form value@id, and rewrites its id
     * part.
     */
    public Integer type = 0;
    public String vals = "";
    public Integer repeatCount = 1;
    public String tagMin = "0";
    public String tagMax = "100";
    public String startOn = "__renvimex__mainview";
    public Boolean preserveStateOnFinish = true;
    public Boolean stopwhentagnotvalid = false;


    /**
     * Every map here is keyed by element id. TM_global renames or removes a key across the track
     * and init-time maps together.
     */
    public HashMap<String, TM_ValuesArray> positions = new HashMap<String, TM_ValuesArray>();
    public HashMap<String, TM_ValuesArray> sizes = new HashMap<String, TM_ValuesArray>();
    public HashMap<String, TM_ValuesArray> fills = new HashMap<String, TM_ValuesArray>();
    public HashMap<String, TM_ValuesArray> strokes = new HashMap<String, TM_ValuesArray>();
    public HashMap<String, TM_ValuesArray> opacities = new HashMap<String, TM_ValuesArray>();
    public HashMap<String, TM_ValuesArray> visibilites = new HashMap<String, TM_ValuesArray>();
    public HashMap<String, TM_ValuesArray> rotations = new HashMap<String, TM_ValuesArray>();

    // init times per element id
    public HashMap<String, Integer> positionsInitTimes = new HashMap<String, Integer>();
    public HashMap<String, Integer> sizesInitTimes = new HashMap<String, Integer>();
    public HashMap<String, Integer> fillsInitTimes = new HashMap<String, Integer>();
    public HashMap<String, Integer> strokesInitTimes = new HashMap<String, Integer>();
    public HashMap<String, Integer> opacitiesInitTimes = new HashMap<String, Integer>();
    public HashMap<String, Integer> visibilitiesInitTimes = new HashMap<String, Integer>();

    public HashMap<String, Integer> rotationsInitTimes = new HashMap<String, Integer>();

    /**
     * A TreeSet, so the times stay ascending and a repeated time is stored once.
     */
    public TreeSet<Integer> times = new TreeSet<>(); // order of all created times

}
