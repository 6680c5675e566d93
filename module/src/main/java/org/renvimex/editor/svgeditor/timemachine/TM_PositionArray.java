/*
 * Holds one element's history for one attribute as a map from time to TM_XY, where timeFrom marks
 * when that value's segment starts. Adding, removing and moving values rework the start times of
 * neighbouring values through a time-sorted TreeMap copy. The copy holds the same TM_XY objects,
 * so setting timeFrom on it changes the stored values. While no iddle time is set (0), start times
 * fall back to the TimeMachine's time list.
 */
package org.renvimex.editor.svgeditor.timemachine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class TM_PositionArray {

    private Integer iddleTime = 0;
    private TimeMachine timeMachine;
    private TM_ValuesArray values = new TM_ValuesArray();

    public TM_PositionArray(TimeMachine timeM) {
        this.timeMachine = timeM;
        //LinkedHashMap zachovava poradie vkladania
        values.vals =  new LinkedHashMap<Integer, TM_XY>();
    }

    //TM_PositionArray.Get
   public TM_ValuesArray getMyvals( ) {
        return values;
    }//TM_PositionArray.Get - end
   
   public TM_ValuesArray getSortedMyvals( ) {
	   // Returns a fresh holder in ascending time order that shares the same TM_XY objects, so an
	   // edit to a value shows in both.
	   TreeMap<Integer, TM_XY> sortedMap = new TreeMap<Integer, TM_XY>(values.vals);
	   TM_ValuesArray sortedValues = new TM_ValuesArray();
	   sortedValues.vals = new LinkedHashMap<Integer, TM_XY>();
	   for (Map.Entry<Integer, TM_XY> pary : sortedMap.entrySet()) {
		   Integer key = pary.getKey();
		   TM_XY super_value =  pary.getValue();
		   sortedValues.vals.put(key, super_value);
	   }
	   
       return sortedValues;
   }
   
    public HashMap<Integer, TM_XY> vals() {
        return values.vals;
    }

    public TreeMap<Integer, TM_XY> returnSortedValues() {
        //kopia hodnot zoradena podla casu
        return new TreeMap<Integer, TM_XY>(vals());
    }

    /* cas pociatocnej pozicie; ak nie je nastaveny, posledny cas pred zadanym casom */
    public Integer getIddleTime(Integer before) {	
        // With times {10, 50, 90} and no iddle time set, before 60 gives 50 and before 10 gives 0;
        // a set iddle time is returned as it is.
        if ((iddleTime == 0)) {
            TreeSet<Integer> timesX = timeMachine.getTimes();
            if (timesX != null && timesX.size() > 0) {
                //iterator k reverznemu zoznamu casov
                Iterator reverse = timesX.descendingIterator();
                //pokial je pre komponent nejaky interval pred,
                //pouzije zaciatocne umiestnenie z tohto intervalu
                while (reverse.hasNext()) {
                    Integer currentTime = (Integer) reverse.next();
                    if (currentTime < before) {
                        return currentTime;
                    }
                }
            }
        }
        return iddleTime;
    }

    public Integer getIddleTime() {
        // No iddle time and a non-empty time list give the largest time, 90 for {10, 50, 90}.
        if ((iddleTime == 0) && ((timeMachine.getTimes() != null) && (timeMachine.getTimes().size() > 0))) {
            Iterator reverse = timeMachine.getTimes().descendingIterator();

            //posledny cas
            return (Integer) reverse.next();
        } else {
            return iddleTime;
        }
    }

    public void setIddleTime(Integer iTime) {
        iddleTime = iTime;
    }

   public void removeValue(Integer timeR) {
        TM_XY zahodenaHodnota = values.vals.get(timeR);

        // With values at 50 (from 10) and 90 (from 50), removing 50 gives 90 a start of 10 so the
        // gap stays covered; a time with no value changes nothing.
        if (zahodenaHodnota != null) {
            //treba spravne zoradit
            TreeMap<Integer, TM_XY> values2 = returnSortedValues();

            //hladanie prveho nasledujuceho
            Iterator it = values2.entrySet().iterator();

            //prechod podla rastuceho casu
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                Integer key = (Integer) pairs.getKey();
                TM_XY value = (TM_XY) pairs.getValue();

                if (key > timeR) {
                    //nasledujuca hodnota preberie cas zaciatku odstranenej
                    value.timeFrom = zahodenaHodnota.timeFrom;
                    break;
                }
            }

            values.vals.remove(timeR);
        }
    }
	
    public void moveValue(Integer timeOld, Integer timeNew) {
        TM_XY movedValue = values.vals.get(timeOld);

        if (movedValue != null) {
            // A moved value that began after timeNew is pulled down so it does not start after its
            // own new time.
            if (movedValue.timeFrom > timeNew) {
                movedValue.timeFrom = timeNew;
            }
        }
        
        //treba spravne zoradit
        TreeMap<Integer, TM_XY> values2 = returnSortedValues();

        Iterator it = values2.entrySet().iterator();

        //prechod podla rastuceho casu
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            Integer key = (Integer) pairs.getKey();
            TM_XY value = (TM_XY) pairs.getValue();

            // Values that started at timeOld and lie after timeNew now start at timeNew: moving 50
            // to 70 with 90 (from 50) gives 90 a start of 70.
            if(value.timeFrom.equals(timeOld)) {
            	if(key > timeNew) {
                    value.timeFrom = timeNew;
                }
            }

            // Remove then put sends the moved value to the end of the insertion order and
            // overwrites any value already at timeNew.
            if (movedValue != null) {
	            values.vals.remove(timeOld);
	            values.vals.put(timeNew, movedValue);
            }
        }
    }
    
    public void addValue(Integer before, String X, String Y, String rotOrValue) {
        TM_XY currentTM_item = null;
        currentTM_item = new TM_XY();
        currentTM_item.x = X;
        currentTM_item.y = Y;
        currentTM_item.val = rotOrValue;
        // Starts from the iddle time; the loop below then narrows it.
        currentTM_item.timeFrom = getIddleTime(before);

        //treba spravne zoradit
        TreeMap<Integer, TM_XY> values2 = returnSortedValues();

        Iterator it = values2.entrySet().iterator();

        // Ends as the latest existing time before the new one, or as a later value's old start
        // when that is larger.
        Integer lastIndex = 0;

        //prechod podla rastuceho casu
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            Integer key = (Integer) pairs.getKey();
            TM_XY value = (TM_XY) pairs.getValue();

            //posledny cas pred novou hodnotou
            if (key < before) {
                lastIndex = key;
            }

            // A later value whose segment began before the new time is split and now starts at it:
            // adding 50 next to 90 (from 10) with times {10, 50, 90} gives 50 (from 10) and 90
            // (from 50).
            if (key > before) {
                if (value.timeFrom < before) { //nasledujuca hodnota zacina az po novej
                    if (value.timeFrom > lastIndex) {
                        lastIndex = value.timeFrom;
                    }
                    value.timeFrom = before;
                }
            }
        }

        // Keeps the new start between lastIndex and before.
        if (currentTM_item.timeFrom < lastIndex) {
            currentTM_item.timeFrom = lastIndex;
        }

        if (currentTM_item.timeFrom > before) {
            currentTM_item.timeFrom = before;
        }

        TM_XY itemX = currentTM_item;
        vals().put(before, itemX);
    }
}
