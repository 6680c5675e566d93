package org.renvimex.datamodule.trends;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * One curve of an advanced trend (stored with the trend as JSON; field names are read by the
 * runtime): the tag, its description and unit, the curve kind ("a" analog, "d" digital, "p"
 * points), drawing options and, per language, the translated description.
 */
public class trendAdvTag {

    public String tag = "";
    public String desc = "";
    public String unit = "";
    public String type = "a";
    public String color = "#000000";
    public Boolean fill = false;
    public String fillAlpha = "";
    public Boolean bar = false;
    public Double thickness = 1.0;
    /** index into the trend's secondAxes, -1 for the main axis */
    public Integer secondAxis = -1;
    public Map<String, List<String>> translation = new HashMap<String, List<String>>();

    public trendAdvTag() {
    }

    /**
     * t must not be null; strings and boxed values are immutable, so they are shared unchanged.
     */
    public trendAdvTag(trendAdvTag t) {
        tag = t.tag;
        desc = t.desc;
        unit = t.unit;
        type = t.type;
        color = t.color;
        fill = t.fill;
        fillAlpha = t.fillAlpha;
        bar = t.bar;
        thickness = t.thickness;
        secondAxis = t.secondAxis;
        if (t.translation == null) {
            translation = null;
        } else {
            translation = new HashMap<String, List<String>>();
            for (Map.Entry<String, List<String>> e : t.translation.entrySet()) {
                // Each language's list becomes a new LinkedList, whatever its type in t, so the
                // copies are independent; a null list stays null.
                translation.put(e.getKey(), e.getValue() == null ? null : new LinkedList<String>(e.getValue()));
            }
        }
    }
}
