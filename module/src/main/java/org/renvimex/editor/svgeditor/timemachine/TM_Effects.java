/*
 * Keeps the time-keyed value history of elements for seven attributes: position, size, fill,
 * stroke, opacity, visibility and rotation. Each attribute is a map from element id to a
 * TM_PositionArray, and all share one sorted set of times. Iddle times that arrive before an id
 * has any value are parked in the matching InitTimes map and used once, when the first value
 * creates that id's array; after that, iddle times go straight to the array. Removing or moving a
 * time updates the time set and every array in all seven maps, and clearAll empties the fourteen
 * maps but leaves times as it is.
 */
package org.renvimex.editor.svgeditor.timemachine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

public class TM_Effects {

    /**
     * Handed to each new TM_PositionArray, which reads the time list from it when deriving start
     * times.
     */
    private TimeMachine timeMachine;
    private HashMap<String, TM_PositionArray> positions = new HashMap(); //hasmap atributov pre pozicie
    private HashMap<String, TM_PositionArray> sizes = new HashMap();  //hasmap atributov pre velkosti
    private HashMap<String, TM_PositionArray> fills = new HashMap();  //hasmap atributov pre farby
    /**
     * Fill, stroke, opacity and visibility arrays keep their value in x with an empty y; rotation
     * arrays keep x and y and put the angle in val.
     */
    private HashMap<String, TM_PositionArray> strokes = new HashMap();
    private HashMap<String, TM_PositionArray> opacities = new HashMap();
    private HashMap<String, TM_PositionArray> visibilities = new HashMap();
    private HashMap<String, TM_PositionArray> rotations = new HashMap(); //hasmap atributov pre rotaciu

    //pociatocne (iddle) casy pre id, ktore este nemaju zaznam v prislusnej mape
    public HashMap<String, Integer> positionsInitTimes = new HashMap(); //id, cas
    public HashMap<String, Integer> sizesInitTimes = new HashMap(); //id, cas
    public HashMap<String, Integer> fillsInitTimes = new HashMap(); //id, cas
    public HashMap<String, Integer> strokesInitTimes = new HashMap(); //id, cas
    public HashMap<String, Integer> opacitiesInitTimes = new HashMap(); //id, cas
    public HashMap<String, Integer> visibilitiesInitTimes = new HashMap(); //id, cas
    public HashMap<String, Integer> rotationsInitTimes = new HashMap(); //id, cas
    //zoradene casy
    public TreeSet<Integer> times = new TreeSet();

    //konstruktor
    public TM_Effects(TimeMachine timeM) {
        this.timeMachine = timeM;
    }

    /**
     * Only records the time; no attribute value is created for it.
     */
    public void addTime(Integer timeX) {
        times.add(timeX);
    }

    /**
     * Dropping a time also drops the value at that time from every array in all seven maps, and
     * each array hands the dropped value's start time on to its next later value.
     */
    public void removeTime(Integer timeR) {
        times.remove(timeR);

        removeValueAtTime(positions, timeR);

        removeValueAtTime(sizes, timeR);

        removeValueAtTime(rotations, timeR);

        removeValueAtTime(fills, timeR);

        removeValueAtTime(strokes, timeR);

        removeValueAtTime(opacities, timeR);

        removeValueAtTime(visibilities, timeR);
    }

    private static void removeValueAtTime(HashMap<String, TM_PositionArray> map, Integer timeR) {
        for (Map.Entry<String, TM_PositionArray> pair : map.entrySet()) {
            TM_PositionArray listZahodenychHodnot = pair.getValue();
            listZahodenychHodnot.removeValue(timeR);
        }
    }

    /**
     * The time set is updated first; then each array re-keys its value from timeOld to timeNew and
     * moves start times that equalled timeOld to timeNew for values lying after timeNew.
     */
    public void moveTime(Integer timeOld, Integer timeNew) {
    	times.remove(timeOld);
    	times.add(timeNew);

        moveValueInMaps(positions, timeOld, timeNew);

        moveValueInMaps(sizes, timeOld, timeNew);

        moveValueInMaps(rotations, timeOld, timeNew);

        moveValueInMaps(fills, timeOld, timeNew);

        moveValueInMaps(strokes, timeOld, timeNew);

        moveValueInMaps(opacities, timeOld, timeNew);

        moveValueInMaps(visibilities, timeOld, timeNew);
    }

    private static void moveValueInMaps(HashMap<String, TM_PositionArray> map, Integer timeOld, Integer timeNew) {
        for (Map.Entry<String, TM_PositionArray> pair : map.entrySet()) {
            TM_PositionArray listZahodenychHodnot = pair.getValue();
            listZahodenychHodnot.moveValue(timeOld, timeNew);
        }
    }

    /**
     * Scans from the largest time down and returns the first one strictly below time: with times
     * {10, 50, 90}, 60 gives 50, 50 gives 10, and 10 or an empty set gives 0.
     */
    public Integer getTimeBefore(Integer time) {
        Iterator reverse = times.descendingIterator();

        while (reverse.hasNext()) {
            Integer currentTime = (Integer) reverse.next();
            if (currentTime < time) {
                return currentTime;
            }
        }
        return 0;
    }

    //TM_Effects.Get
    /**
     * @return the positions
     */
    public HashMap<String, TM_PositionArray> getPositions() {
        // The getters hand out the live maps, so changes made by callers go straight into this
        // object's state.
        return positions;
    }

    /**
     * @return the sizes
     */
    public HashMap<String, TM_PositionArray> getSizes() {
        return sizes;
    }

    public HashMap<String, TM_PositionArray> getFills() {
        return fills;
    }

    public HashMap<String, TM_PositionArray> getStrokes() {
        return strokes;
    }

    public HashMap<String, TM_PositionArray> getOpacities() {
        return opacities;
    }

    public HashMap<String, TM_PositionArray> getVisibilites() {
        return visibilities;
    }

    /**
     * @return the rotations
     */
    public HashMap<String, TM_PositionArray> getRotations() {
        return rotations;
    }//TM_Effects.Get - end
    //
    //TM_Effects.Add

    private static void addIddleTimeInternal(String id, Integer time, HashMap<String, TM_PositionArray> posOrSizes, HashMap<String, Integer> positionsOrSizesInitTimes) {
        // An existing array takes the iddle time directly, replacing any earlier one; otherwise it
        // is parked in the InitTimes map, which keeps only the largest, so calls with 30 then 20
        // leave 30.
        if (posOrSizes.containsKey(id)) {
            // setting time of initial position after initial element create
            TM_PositionArray initialObjectPos = posOrSizes.get(id);
            initialObjectPos.setIddleTime(time);
        } else {
            Integer itemInitTime = positionsOrSizesInitTimes.get(id);
            if (itemInitTime == null || time > itemInitTime) { // only one value per id (iddle position)
                positionsOrSizesInitTimes.put(id, time);
            }
        }
    }

    public void addIddleTimeForPosition(String id, Integer time) {
        addIddleTimeInternal(id, time, positions, positionsInitTimes);
    }

    public void addIddleTimeForSizes(String id, Integer time) {
        addIddleTimeInternal(id, time, sizes, sizesInitTimes);
    }

    final void addFillIddleTime(String id, Integer time) {
        addIddleTimeInternal(id, time, fills, fillsInitTimes);
    }

    final void addStrokeIddleTime(String id, Integer time) {
        addIddleTimeInternal(id, time, strokes, strokesInitTimes);
    }

    final void addOpacityIddleTime(String id, Integer time) {
        addIddleTimeInternal(id, time, opacities, opacitiesInitTimes);
    }

    final void addVisibilityIddleTime(String id, Integer time) {
        addIddleTimeInternal(id, time, visibilities, visibilitiesInitTimes);
    }

    final void addRotationIddleTime(String id, Integer time) {
        addIddleTimeInternal(id, time, rotations, rotationsInitTimes);
    }

    public void addInternal(String id, Integer time, String X, String Y, HashMap<String, TM_PositionArray> posOrSizes, HashMap<String, Integer> positionsOrSizesInitTimes) {
        // Stores an empty val.
        addInternal(id, time, X, Y, posOrSizes, positionsOrSizesInitTimes, "");
    }
    
    /**
     * Creates the id's array on first use, stores the value, and for a newly created array applies
     * the parked iddle time.
     */
    public void addInternal(String id, Integer time, String X, String Y, HashMap<String, TM_PositionArray> posOrSizes, HashMap<String, Integer> positionsOrSizesInitTimes, String rotOrVal) {
        Boolean created = false;
        TM_PositionArray itemPosArr;
        if (!posOrSizes.containsKey(id)) {
            created = true;
            itemPosArr = new TM_PositionArray(timeMachine);
            posOrSizes.put(id, itemPosArr);
        } else {
            itemPosArr = posOrSizes.get(id);
        }
        if (itemPosArr != null) {
            // The first value written for an id and time wins; a second add at that same time is
            // dropped.
            if (!itemPosArr.vals().containsKey(time)) {
                itemPosArr.addValue(time, X, Y, rotOrVal);
            }

            if (created) {
                Integer itemInitTime = positionsOrSizesInitTimes.get(id);
                // A parked time raises the new value's start when that start is earlier: a parked
                // 40 and a derived timeFrom of 20 give 40, while a derived 60 stays 60; a negative
                // parked time is ignored.
                if (itemInitTime != null && itemInitTime >= 0) {
                    TM_XY lastVal = itemPosArr.vals().get(time);
                    if (lastVal.timeFrom < itemInitTime) {
                        lastVal.timeFrom = itemInitTime;
                    }
                }
            }
            TM_XY yba = itemPosArr.vals().get(time);
            int itemTimeFrom = yba.timeFrom; //cas pociatocnej pozicie
        }
    }

    public void addPosition(String id, Integer time, String X, String Y) {
        addInternal(id, time, X, Y, positions, positionsInitTimes);
    }

    public void addSize(String id, Integer time, String X, String Y) {
        addInternal(id, time, X, Y, sizes, sizesInitTimes);
    }

    final void addFillValue(String id, Integer time, String fillValue) {
        addInternal(id, time, fillValue, "", fills, fillsInitTimes);
    }

    final void addStrokeValue(String id, Integer time, String strokeValue) {
        addInternal(id, time, strokeValue, "", strokes, strokesInitTimes);
    }

    final void addOpacityValue(String id, Integer time, String opacityValue) {
        addInternal(id, time, opacityValue, "", opacities, opacitiesInitTimes);
    }

    final void addVisibilityValue(String id, Integer time, String visibilityValue) {
        addInternal(id, time, visibilityValue, "", visibilities, visibilitiesInitTimes);
    }
    
    public void addRotation(String id, Integer time, String X, String Y, String rot) {
    	addInternal(id, time, X, Y, rotations, rotationsInitTimes, rot);
    }
    // TM_Effects.Add - end
    // 
    // TM_Effects.Clear
    final void clearAll() {
        positions.clear();
        sizes.clear();
        positionsInitTimes.clear();
        sizesInitTimes.clear();
        opacities.clear();
        opacitiesInitTimes.clear();
        visibilities.clear();
        visibilitiesInitTimes.clear();
        fills.clear();
        fillsInitTimes.clear();
        strokes.clear();
        strokesInitTimes.clear();
        rotations.clear();
        rotationsInitTimes.clear();
    }
    // TM_Effects.Clear - end
}
