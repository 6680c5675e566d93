/*
 * Converts a boolean data item into a two-entry multiple-choice map keyed "0" (false) and "1"
 * (true), and converts it back. Each per-key translation list is split by position: element 0 goes
 * to "0" and element 1 goes to "1". The reverse join rebuilds the list in that same order. Any
 * exception is passed to data.printStackTrace, and the partly filled result is still returned.
 */
package org.renvimex.myscadaproject.datalog;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.List;

import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.BoolData;
import org.renvimex.datamodule.objects.MultipleChoiceData;

public class Utility {
    
    /**
     * With null input, both entries keep only what their constructors set.
     */
    public static LinkedHashMap<String, MultipleChoiceData> BoolDataToDatalog(BoolData boolData) {
        final MultipleChoiceData mcData0 = new MultipleChoiceData("false");
        final MultipleChoiceData mcData1 = new MultipleChoiceData("true");
        try {
            if (boolData != null) {
                mcData0.text = boolData.textFalse;
                mcData1.text = boolData.textTrue;
                for (Map.Entry<String, LinkedList<String>> entry : boolData.translation.entrySet()) {
                    final String key = entry.getKey();
                    final LinkedList list = entry.getValue();
                    final LinkedList list0 = new LinkedList();
                    final LinkedList list1 = new LinkedList();
                    // A key is still put into both entries when its list is short. For example,
                    // ["Off"] yields false ["Off"] and true [], and an empty list yields [] for
                    // both.
                    if (list.size() > 0) {
                        list0.add((String) list.get(0));
                    }
                    if (list.size() >= 2) {
                        list1.add((String) list.get(1));
                    }
                    mcData0.translation.put(key, list0);
                    mcData1.translation.put(key, list1);
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        // The map is built after the try block, so it is returned even when the loop failed
        // partway.
        final LinkedHashMap<String, MultipleChoiceData> map = new LinkedHashMap<String, MultipleChoiceData>();
        map.put("0",mcData0);
        map.put("1",mcData1);
        return map;
    }

    /**
     * A null map throws at the first get, and that exception is caught, so an empty BoolData is
     * returned.
     */
    public static BoolData DatalogToBoolData(LinkedHashMap<String, MultipleChoiceData> mapList) {
        BoolData bd = new BoolData();
        try {
            final MultipleChoiceData mcData0 = mapList.get("0");
            final MultipleChoiceData mcData1 = mapList.get("1");
            if (mcData0 != null) {
                bd.textFalse = mcData0.text;
                // This pass must run first, because the "1" pass appends to the lists created
                // here.
                for (Map.Entry<String, List<String>> entry : mcData0.translation.entrySet()) {
                    final String key = entry.getKey();
                    final List<String> list = entry.getValue();
                    if (list != null) {
                        if (list.size() > 0) {
                            final LinkedList list0 = new LinkedList();
                            list0.add(list.get(0));
                            bd.translation.put(key, list0);
                        }
                    }
                }
            }
            if (mcData1 != null) {
                bd.textTrue = mcData1.text;
                for (Map.Entry<String, List<String>> entry : mcData1.translation.entrySet()) {
                    final String key = entry.getKey();
                    final List<String> list = entry.getValue();
                    if (list != null) {
                        if (list.size() > 0) {
                            // An existing list is changed in place, so after the append it holds
                            // [falseText, trueText].
                            LinkedList list0 = bd.translation.get(key);
                            // A key found only in "1" gets "" at index 0, which keeps the true
                            // text at index 1, e.g. ["", "On"].
                            if (list0 == null) {
                                list0 = new LinkedList();
                                list0.add("");
                            }
                            list0.add(list.get(0));
                            bd.translation.put(key, list0);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return bd;
    }

}
