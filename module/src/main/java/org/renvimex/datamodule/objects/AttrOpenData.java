package org.renvimex.datamodule.objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.renvimex.datamodule.ProjectData;

/**
 * Structured target of an open/link animation (also the link of a CAS alarm and of an active
 * area), kept as JSON: what is opened (type: view, win, parwin, table, datalog, trend, url ...),
 * the screen or object name, the connections handed to it, the datalog/table filter, the alarm
 * filter, and the size and title of a new window.
 */
public class AttrOpenData {

    public String type = null;
    public String screen = null;
    /** connections (aliases or "$id$") passed to the opened object, and their parameters */
    public List<String> connections = null;
    public List<String> connectionsPar = null;
    /** connection of an SQL table and the index of its TABLE entry in the download */
    public String sqlTableConn = null;
    public Integer sqlTableTrq = null;
    public Filter filter = null;
    public List<String> indexes = null;
    public DiribetGraphic diribetGraphic = null;
    public AlarmsParam alarmsParam = null;
    public NewWindow newWindow = null;

    /**
     * Filter of a datalog view or table: time range, time scale, row limit and key filters. Each
     * value may be a constant or a tag expression.
     */
    public static class Filter {

        public String timeFrom = null;
        public String timeTo = null;
        public String timeScale = null;
        public String limit = null;
        public List<ProjectData.datalogViewFilterKey> keys = null;

        public Filter() {
        }
    }

    /**
     * Graphic view of a datalog with its own filter.
     */
    public static class DiribetGraphic {

        public String name = null;
        public Filter filter = null;

        public DiribetGraphic() {
        }
    }

    /**
     * Filter text applied to the alarm list that is opened.
     */
    public static class AlarmsParam {

        public String text = "";

        public AlarmsParam() {
        }
    }

    /**
     * Window opened over the view: title (and per language), size in pixels or scale in percent
     * of the opened view.
     */
    public static class NewWindow {

        public String title = "";
        public Map<String, List<String>> titleTrans = new HashMap<String, List<String>>();
        public Integer width = null;
        public Integer height = null;
        public Integer scale = null;

        public NewWindow() {
        }

        public NewWindow(NewWindow w) {
            title = w.title;
            // A null titleTrans is kept null, replacing the empty-map default, so the copy matches
            // d.
            if (w.titleTrans != null) {
                titleTrans = new HashMap<String, List<String>>();
                for (Map.Entry<String, List<String>> e : w.titleTrans.entrySet()) {
                    // Each language list is copied so editing a title translation here leaves w
                    // unchanged; a null list stays null.
                    titleTrans.put(e.getKey(), e.getValue() == null ? null : new LinkedList<String>(e.getValue()));
                }
            } else {
                titleTrans = null;
            }
            width = w.width;
            height = w.height;
            scale = w.scale;
        }
    }

    public AttrOpenData() {
    }

    /**
     * Copy of d; lists and the window are copied, filters are shared.
     */
    public AttrOpenData(AttrOpenData d) {
        // d must not be null. Strings and Integers are immutable, so sharing them is harmless.
        type = d.type;
        screen = d.screen;
        connections = d.connections == null ? null : new ArrayList<String>(d.connections);
        connectionsPar = d.connectionsPar == null ? null : new ArrayList<String>(d.connectionsPar);
        sqlTableConn = d.sqlTableConn;
        sqlTableTrq = d.sqlTableTrq;
        // The filter and diribetGraphic are the same objects as in d, so editing filter keys or
        // times through this copy also changes d's filter.
        filter = d.filter;
        indexes = d.indexes == null ? null : new ArrayList<String>(d.indexes);
        diribetGraphic = d.diribetGraphic;
        // Only the text is copied into a new object; when d has no alarm parameter, alarmsParam
        // stays null.
        if (d.alarmsParam != null) {
            alarmsParam = new AlarmsParam();
            alarmsParam.text = d.alarmsParam.text;
        }
        newWindow = d.newWindow == null ? null : new NewWindow(d.newWindow);
    }
}
