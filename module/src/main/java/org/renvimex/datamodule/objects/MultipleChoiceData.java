package org.renvimex.datamodule.objects;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * One choice of a multiple-choice tag: its text and, per language, the translated text (a list
 * whose first entry is the translation). Kept in LinkedHashMaps keyed by the choice value.
 */
public class MultipleChoiceData {

    public String text = "";
    public Map<String, List<String>> translation = new HashMap<String, List<String>>();

    public MultipleChoiceData() {
    }

    public MultipleChoiceData(String text) {
        this.text = text;
    }

    /**
     * Each translation list is copied, so editing one object's lists leaves the other untouched. A
     * null list stays null, and a null source map leaves an empty map.
     */
    public MultipleChoiceData(MultipleChoiceData mcd) {
        this.text = mcd.text;
        if (mcd.translation != null) {
            for (Map.Entry<String, List<String>> e : mcd.translation.entrySet()) {
                this.translation.put(e.getKey(), e.getValue() == null ? null : new LinkedList<String>(e.getValue()));
            }
        }
    }

    @Override
    public String toString() {
        return text;
    }
}
