/*
 * Adapts the TreeTagUnit of a tag-database node for editing. Plain texts go straight to the unit.
 * Type parameters and limits live as JSON strings inside the unit's path, which is itself a JSON
 * list; every read parses them anew and every write serializes the whole list again. A parameter
 * dialog passes its working value to setParam, which holds it and also writes it into path entry
 * 0, and the get*Param methods return the held value or else parse the path. checkLimitsAlarms
 * turns the limit flags into CAS alarms in the project, finding earlier ones through
 * findLimitAlarm, and then writes the alarm file.
 */
package org.renvimex.datamodule.objects;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.netbeans.swing.outline.Outline;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TreeTagUnit;

/**
 * The tag of a tag-database tree node as the property sheet and the parameter dialogs see it. It
 * wraps a TreeTagUnit: texts are read and written on the unit, the type parameters, write scale
 * and limits through the unit's path (a JSON list: 0 parameters, 1 write scale, 2 limits). It
 * also holds the parameter being edited by a parameter dialog (setParam / get*Param) and makes the
 * CAS alarms that belong to a tag's limits.
 */
public class TagObj {

    /**
     * Limit keys: upper-cased and prefixed with "LIMIT_" (e.g. "LIMIT_CH"), they form the bundle
     * key of the alarm label, and isHigh uses them to tell high limits from low ones.
     */
    public static final String LIMIT_CRITICAL_HIGH = "ch";
    public static final String LIMIT_WARNING_HIGH = "wh";
    public static final String LIMIT_WARNING_LOW = "wl";
    public static final String LIMIT_CRITICAL_LOW = "cl";

    /**
     * Bundle keys indexed by the unit's type number; getParameter treats 1 as parameter data, 3 as
     * boolean and 4 as multiple choice.
     */
    private static final String[] TYPE_KEYS = {"VALUE", "STRING", "DATE", "BOOLEAN", "MULTIPLECHOICE", "ARRAY"};

    /**
     * The getters return empty values while this is null, but the setters and setPathEntry call it
     * directly, so it must be set before anything is written.
     */
    private TreeTagUnit treeTagUnit = null;
    private Project project = null;
    private Outline outline = null;

    /** parameter being edited: BoolData, multiple-choice map, ProjectData.paramsData or Integer */
    private Object param = null;
    /**
     * The datalog options saveAs, highLighter and diffColor are only held here and never written
     * to the unit; highLighter starts as an empty JSON list.
     */
    private Integer saveAs = 0;
    private String highLighter = "[]";
    private String diffColor = "";

    public TagObj() {
    }

    /**
     * The copy wraps a new TreeTagUnit built from the other's unit, while project, outline and
     * param are shared by reference; a null source leaves every field at its default.
     */
    public TagObj(TagObj o) {
        if (o != null) {
            this.treeTagUnit = o.treeTagUnit == null ? null : new TreeTagUnit(o.treeTagUnit);
            this.project = o.project;
            this.outline = o.outline;
            this.param = o.param;
            this.saveAs = o.saveAs;
            this.highLighter = o.highLighter;
            this.diffColor = o.diffColor;
        }
    }

    /**
     * Looked up on each call; ResourceBundle caches the bundles it has loaded itself.
     */
    private static ResourceBundle bundle() {
        return ResourceBundle.getBundle("org/renvimex/datamodule/objects/Bundle");
    }

    /**
     * Any failed lookup, including a missing key, returns the key itself, so callers always get a
     * non-null text.
     */
    private static String text(String key) {
        try {
            return bundle().getString(key);
        } catch (Exception e) {
            return key;
        }
    }

    // ---------------------------------------------------------------- wrapped unit

    public TreeTagUnit getTreeTagUnit() {
        return treeTagUnit;
    }

    public void setTreeTagUnit(TreeTagUnit treeTagUnit) {
        this.treeTagUnit = treeTagUnit;
    }

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public Outline getOutline() {
        return outline;
    }

    public void setOutline(Outline outline) {
        this.outline = outline;
    }

    public String getAlias() {
        return treeTagUnit == null ? "" : treeTagUnit.getAlias();
    }

    public void setAlias(String alias) {
        treeTagUnit.setAlias(alias);
    }

    public String getTag() {
        return treeTagUnit == null ? "" : treeTagUnit.getTag();
    }

    public String getDescription() {
        return treeTagUnit == null ? "" : treeTagUnit.getDescription();
    }

    public void setDescription(String description) {
        treeTagUnit.setDescription(description);
    }

    public String getUnit() {
        return treeTagUnit == null ? "" : treeTagUnit.getUnit();
    }

    public void setUnit(String unit) {
        treeTagUnit.setUnit(unit);
    }

    public String getFormat() {
        return treeTagUnit == null ? "" : treeTagUnit.getFormat();
    }

    public void setFormat(String format) {
        treeTagUnit.setFormat(format);
    }

    /**
     * Kind of read scale (scale, equation or not set) for display.
     */
    public String getEngunit() {
        return treeTagUnit == null ? "" : treeTagUnit.getEngunitType();
    }

    /**
     * The read scale or equation itself ("#..." or "##...").
     */
    public String getEngunitText() {
        return treeTagUnit == null ? "" : treeTagUnit.getEngunit();
    }

    public void setEngunit(String engunit) {
        treeTagUnit.setEngunit(engunit);
    }

    /**
     * Kind of write scale for display: not set, or scale.
     */
    public String getWriteScaleText() {
        // Only whether a write scale exists is shown: null, empty or blank gives NOTSET and
        // anything else gives SCALE.
        String ws = treeTagUnit == null ? "" : treeTagUnit.getWriteScale();
        if (ws == null || ws.trim().isEmpty()) {
            return text("NOTSET");
        }
        return text("SCALE");
    }

    public String getPath() {
        return treeTagUnit == null ? "" : treeTagUnit.getPath();
    }

    public void setPath(String path) {
        treeTagUnit.setPath(path);
    }

    public int getTypeNo() {
        return treeTagUnit == null ? 0 : treeTagUnit.getType();
    }

    /**
     * Localized name of the tag type.
     */
    public String getType() {
        int t = getTypeNo();
        // Type numbers outside 0..5 fall back to the first key, so they display as a value tag.
        return text((t >= 0 && t < TYPE_KEYS.length) ? TYPE_KEYS[t] : TYPE_KEYS[0]);
    }

    public int getSubType() {
        return treeTagUnit == null ? 0 : treeTagUnit.getSubType();
    }

    public Integer getUsageCount() {
        return treeTagUnit == null ? 0 : treeTagUnit.getUsageCount();
    }

    // ---------------------------------------------------------------- path entries

    private LinkedList<String> getPathList() {
        // A null path (for which Gson returns null), malformed JSON or a non-list all end as a
        // fresh empty list, so callers never get null.
        LinkedList<String> list = null;
        try {
            Type listType = new TypeToken<LinkedList<String>>() {
            }.getType();
            list = new Gson().fromJson(getPath(), listType);
        } catch (Exception e) {
            list = null;
        }
        return list == null ? new LinkedList<String>() : list;
    }

    private String getPathEntry(int index) {
        LinkedList<String> list = getPathList();
        // An index past the end gives null; for example, a path with one entry asked for index 2.
        return list.size() > index ? list.get(index) : null;
    }

    private void setPathEntry(int index, String value) {
        LinkedList<String> list = getPathList();
        // Pads with empty strings up to the index: writing index 2 into ["p"] gives ["p", "",
        // value]. A null value is stored as "".
        while (list.size() <= index) {
            list.add("");
        }
        list.set(index, value == null ? "" : value);
        // The whole list is serialized again and stored, so the other entries keep their values.
        treeTagUnit.setPath(new Gson().toJson(list));
    }

    /**
     * Readable form of the type parameters, e.g. "Off / On" for a boolean tag or "0=Stop;1=Run"
     * for a multiple-choice tag.
     */
    public String getParameter() {
        String p = getPathEntry(0);
        try {
            switch (getTypeNo()) {
                case 1: {
                    ProjectData.paramsData pd = new Gson().fromJson(p, ProjectData.paramsData.class);
                    // For example, name "General" with length 20 gives "General [20]"; a null or
                    // zero length shows the name alone.
                    return pd == null ? "" : pd.name + (pd.length != null && pd.length > 0 ? " [" + pd.length + "]" : "");
                }
                case 3: {
                    BoolData bd = new Gson().fromJson(p, BoolData.class);
                    return bd == null ? "" : bd.textFalse + " / " + bd.textTrue;
                }
                case 4: {
                    LinkedHashMap<String, MultipleChoiceData> map = parseChoices(p);
                    StringBuilder sb = new StringBuilder();
                    if (map != null) {
                        for (Map.Entry<String, MultipleChoiceData> e : map.entrySet()) {
                            if (sb.length() > 0) {
                                sb.append(";");
                            }
                            // For example, choices "0" Stop and "1" Run give "0=Stop;1=Run"; a
                            // null choice gives "0=".
                            sb.append(e.getKey()).append("=").append(e.getValue() == null ? "" : e.getValue().text);
                        }
                    }
                    return sb.toString();
                }
                default:
                    return p == null ? "" : p;
            }
        } catch (Exception e) {
            // JSON that does not fit the expected type ends here and shows the raw entry.
            return p == null ? "" : p;
        }
    }

    /**
     * A LinkedHashMap keeps the choices in the order they were stored.
     */
    private static LinkedHashMap<String, MultipleChoiceData> parseChoices(String json) {
        Type type = new TypeToken<LinkedHashMap<String, MultipleChoiceData>>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    // ---------------------------------------------------------------- parameter being edited

    /**
     * Takes the parameter to edit. A multiple-choice map given as plain texts (value -> text) is
     * turned into MultipleChoiceData. Parameters of BoolData, map or paramsData form are also
     * written into the wrapped unit's path.
     */
    @SuppressWarnings("unchecked")
    public void setParam(Object o) {
        // Only the first value is checked. A non-empty map whose first value is not
        // MultipleChoiceData is read as value -> text, so {0="Stop"} becomes {"0": choice "Stop"}.
        // Keys and texts go through String.valueOf, so a null text becomes "null".
        if (o instanceof Map && !((Map) o).isEmpty() && !(((Map) o).values().iterator().next() instanceof MultipleChoiceData)) {
            LinkedHashMap<String, MultipleChoiceData> m = new LinkedHashMap<String, MultipleChoiceData>();
            for (Object e : ((Map) o).entrySet()) {
                Map.Entry en = (Map.Entry) e;
                m.put(String.valueOf(en.getKey()), new MultipleChoiceData(String.valueOf(en.getValue())));
            }
            o = m;
        }
        this.param = o;
        // Other objects are only held. Writing needs a wrapped unit, and an empty map skips the
        // conversion above but is still written, as "{}".
        if (treeTagUnit != null && (o instanceof BoolData || o instanceof Map || o instanceof ProjectData.paramsData)) {
            setPathEntry(0, new Gson().toJson(o));
        }
    }

    /**
     * Goes through setParam(Object), so a BoolData is also written into the path.
     */
    public void setParam(BoolData o) {
        setParam((Object) o);
    }

    public void setParam(int o) {
        // An integer is only held and never written to the path.
        this.param = o;
    }

    public BoolData getBoolParam() {
        // The held value comes first, then path entry 0, then a default BoolData with texts
        // "false" and "true".
        if (param instanceof BoolData) {
            return (BoolData) param;
        }
        try {
            BoolData bd = new Gson().fromJson(getPathEntry(0), BoolData.class);
            if (bd != null) {
                return bd;
            }
        } catch (Exception e) {
        }
        return new BoolData();
    }

    public int getIntegerParam() {
        if (param instanceof Integer) {
            return (Integer) param;
        }
        // With no held integer, the unit's sub type is the value being edited.
        return getSubType();
    }

    @SuppressWarnings("unchecked")
    public LinkedHashMap<String, MultipleChoiceData> getMapParam() {
        // Only a held LinkedHashMap is returned directly; any other held map falls back to parsing
        // the path.
        if (param instanceof LinkedHashMap) {
            return (LinkedHashMap<String, MultipleChoiceData>) param;
        }
        try {
            LinkedHashMap<String, MultipleChoiceData> m = parseChoices(getPathEntry(0));
            if (m != null) {
                return m;
            }
        } catch (Exception e) {
        }
        return new LinkedHashMap<String, MultipleChoiceData>();
    }

    public ProjectData.paramsData getStringParam() {
        if (param instanceof ProjectData.paramsData) {
            return (ProjectData.paramsData) param;
        }
        try {
            ProjectData.paramsData pd = new Gson().fromJson(getPathEntry(0), ProjectData.paramsData.class);
            if (pd != null) {
                return pd;
            }
        } catch (Exception e) {
        }
        ProjectData.paramsData pd = new ProjectData.paramsData();
        // The fallback parameter data is named "General".
        pd.name = "General";
        return pd;
    }

    /** datalog: 0 save the value, 1 save the difference */
    public Integer getSaveAs() {
        return saveAs;
    }

    public void setSaveAs(Integer saveAs) {
        // A null setting is stored as 0.
        this.saveAs = saveAs == null ? 0 : saveAs;
    }

    /** datalog: JSON list of value ranges and their colours */
    public String getHighLighter() {
        return highLighter;
    }

    public void setHighLighter(String highLighter) {
        this.highLighter = highLighter;
    }

    public String getDiffColor() {
        return diffColor;
    }

    public void setDiffColor(String diffColor) {
        this.diffColor = diffColor;
    }

    // ---------------------------------------------------------------- limits

    public LimitsData getLimits() {
        try {
            // Every getLimit* getter below calls this, so each one parses the path anew and always
            // shows the latest setLimits. Missing, empty or malformed limits give a LimitsData
            // with every flag off and every value empty.
            String s = getPathEntry(2);
            if (s != null && !s.isEmpty()) {
                LimitsData ld = new Gson().fromJson(s, LimitsData.class);
                if (ld != null) {
                    return ld;
                }
            }
        } catch (Exception e) {
        }
        return new LimitsData();
    }

    public void setLimits(LimitsData limits) {
        // Replaces entry 2 as a whole, so a single limit is changed by reading with getLimits,
        // editing the result and writing it back, as setTag does.
        setPathEntry(2, new Gson().toJson(limits, LimitsData.class));
    }

    public Boolean getLimitCriticalHigh() {
        return getLimits().criticalHigh;
    }

    public Boolean getLimitCriticalHighAlarm() {
        return getLimits().criticalHighAlarm;
    }

    public String getLimitCriticalHighValue() {
        return getLimits().criticalHighValue;
    }

    public String getLimitCriticalHighColor() {
        return getLimits().criticalHighColor;
    }

    public Boolean getLimitWarningHigh() {
        return getLimits().warningHigh;
    }

    public Boolean getLimitWarningHighAlarm() {
        return getLimits().warningHighAlarm;
    }

    public String getLimitWarningHighValue() {
        return getLimits().warningHighValue;
    }

    public String getLimitWarningHighColor() {
        return getLimits().warningHighColor;
    }

    public Boolean getLimitWarningLow() {
        return getLimits().warningLow;
    }

    public Boolean getLimitWarningLowAlarm() {
        return getLimits().warningLowAlarm;
    }

    public String getLimitWarningLowValue() {
        return getLimits().warningLowValue;
    }

    public String getLimitWarningLowColor() {
        return getLimits().warningLowColor;
    }

    public Boolean getLimitCriticalLow() {
        return getLimits().criticalLow;
    }

    public Boolean getLimitCriticalLowAlarm() {
        return getLimits().criticalLowAlarm;
    }

    public String getLimitCriticalLowValue() {
        return getLimits().criticalLowValue;
    }

    public String getLimitCriticalLowColor() {
        return getLimits().criticalLowColor;
    }

    /**
     * Value of a limit by its property name (limitCriticalHighValue, limitWarningHighValue,
     * limitWarningLowValue, limitCriticalLowValue); any other name gives the tag itself.
     */
    public String getTag(String name) {
        LimitsData ld = getLimits();
        switch (name) {
            case "limitCriticalHighValue":
                return ld.criticalHighValue;
            case "limitWarningHighValue":
                return ld.warningHighValue;
            case "limitWarningLowValue":
                return ld.warningLowValue;
            case "limitCriticalLowValue":
                return ld.criticalLowValue;
            default:
                return getTag();
        }
    }

    /**
     * Sets a limit value by its property name (see getTag(String)).
     */
    public void setTag(String value, String name) {
        // The current limits are read first so the other three values are kept; an unknown name
        // returns before anything is written.
        LimitsData ld = getLimits();
        switch (name) {
            case "limitCriticalHighValue":
                ld.criticalHighValue = value;
                break;
            case "limitWarningHighValue":
                ld.warningHighValue = value;
                break;
            case "limitWarningLowValue":
                ld.warningLowValue = value;
                break;
            case "limitCriticalLowValue":
                ld.criticalLowValue = value;
                break;
            default:
                return;
        }
        setLimits(ld);
    }

    // ---------------------------------------------------------------- limit alarms

    /**
     * Message of the CAS alarm made for a limit ("ch", "wh", "wl", "cl") of a tag with this
     * description, e.g. "Pressure - high high limit".
     */
    public String getAlarmMessage(String limit, String description) {
        String d = description == null ? "" : description.trim();
        // The label's bundle key is "LIMIT_" plus the upper-cased limit, e.g. "LIMIT_CH"; when the
        // bundle lacks it, that key is the label. A null or blank description gives the label
        // alone.
        String l = text("LIMIT_" + limit.toUpperCase());
        return d.isEmpty() ? l : d + " - " + l;
    }

    private static boolean isHigh(String limit) {
        // Critical and warning high count as high; every other key, including an unknown one,
        // counts as low.
        return LIMIT_CRITICAL_HIGH.equals(limit) || LIMIT_WARNING_HIGH.equals(limit);
    }

    /**
     * The CAS alarms of the project that belong to the limits of the tag, in the order critical
     * high, warning high, warning low, critical low; null where a limit has no alarm.
     */
    public ProjectData.alarmCAS[] getCasAlarms(LimitsData limits, String tag) {
        // The array always has four slots, and all of them stay null when no project is set or
        // limits is null.
        ProjectData.alarmCAS[] result = new ProjectData.alarmCAS[4];
        if (project == null || limits == null) {
            return result;
        }
        String[] keys = {LIMIT_CRITICAL_HIGH, LIMIT_WARNING_HIGH, LIMIT_WARNING_LOW, LIMIT_CRITICAL_LOW};
        for (int i = 0; i < keys.length; i++) {
            result[i] = findLimitAlarm(tag, keys[i]);
        }
        return result;
    }

    private ProjectData.alarmCAS findLimitAlarm(String tag, String limit) {
        // A null description gives the bare label. The match below accepts that label or "<any
        // description> - label", so an alarm is still found after the tag's description changes.
        String label = getAlarmMessage(limit, null);
        // Type 3 marks a high-limit alarm and 2 a low-limit one, the same numbers
        // checkLimitsAlarms gives the alarms it creates.
        int type = isHigh(limit) ? 3 : 2;
        for (ProjectData.alarmCAS a : project.getData().alarmyCAS.alarms) {
            if (a.tag != null && a.tag.equals(tag) && a.type != null && a.type == type && a.message != null
                    && (a.message.equals(label) || a.message.endsWith(" - " + label))) {
                return a;
            }
        }
        return null;
    }

    /**
     * Brings the CAS alarms of the tag's limits in line with the limits: with remove set (the tag
     * stops being a value tag or is deleted) all of them are removed; otherwise an alarm is made
     * for each active limit whose alarm flag is set and removed for the others. The alarm file is
     * written when something changed.
     */
    public void checkLimitsAlarms(Project project, String tag, String alias, LimitsData limits, boolean remove) {
        if (project == null || limits == null) {
            return;
        }
        // This must be stored before findLimitAlarm runs, because that method reads the field and
        // not this argument.
        this.project = project;
        // The message text comes from the wrapped unit's description, not from an argument.
        String description = getDescription();
        boolean changed = false;
        Object[][] defs = {
            {LIMIT_CRITICAL_HIGH, limits.criticalHigh, limits.criticalHighAlarm, limits.criticalHighValue},
            {LIMIT_WARNING_HIGH, limits.warningHigh, limits.warningHighAlarm, limits.warningHighValue},
            {LIMIT_WARNING_LOW, limits.warningLow, limits.warningLowAlarm, limits.warningLowValue},
            {LIMIT_CRITICAL_LOW, limits.criticalLow, limits.criticalLowAlarm, limits.criticalLowValue}};
        List<ProjectData.alarmCAS> alarms = project.getData().alarmyCAS.alarms;
        for (Object[] def : defs) {
            String limit = (String) def[0];
            // Null flags count as off; with remove set no limit is wanted, so every matching alarm
            // is removed.
            boolean wanted = !remove && Boolean.TRUE.equals(def[1]) && Boolean.TRUE.equals(def[2]);
            ProjectData.alarmCAS existing = findLimitAlarm(tag, limit);
            if (!wanted) {
                if (existing != null) {
                    alarms.remove(existing);
                    changed = true;
                }
                continue;
            }
            ProjectData.alarmCAS a = existing;
            if (a == null) {
                a = new ProjectData.alarmCAS();
                a.id = nextAlarmId(alarms);
                a.tag = tag;
                a.alias = alias == null ? "" : alias;
                a.type = isHigh(limit) ? 3 : 2;
                a.digital = false;
                // Critical limits get severity 1 and warning limits get 0.
                a.severity = (LIMIT_CRITICAL_HIGH.equals(limit) || LIMIT_CRITICAL_LOW.equals(limit)) ? 1 : 0;
                alarms.add(a);
            }
            // Existing alarms also get a fresh message and limit, so a changed description or
            // value reaches them. Because of this, changed is set for each wanted limit, and the
            // file is written whenever at least one limit is wanted.
            a.message = getAlarmMessage(limit, description);
            setAlarmLimit(a, isHigh(limit), (String) def[3]);
            changed = true;
        }
        if (changed) {
            project.getData().writeCASAlarms();
        }
    }

    private static void setAlarmLimit(ProjectData.alarmCAS a, boolean high, String value) {
        Double number = null;
        try {
            // The value is trimmed and parsed as a number; null or non-numeric text leaves number
            // at null. For example, "12.5" sets max to 12.5 and clears maxTag.
            number = Double.valueOf(value.trim());
        } catch (Exception e) {
            number = null;
        }
        if (high) {
            if (number != null) {
                a.max = number;
                a.maxTag = "";
            } else {
                // A non-number is kept as a tag reference and the numeric bound is left as it was;
                // a null value stores an empty tag.
                a.maxTag = value == null ? "" : value;
            }
        } else {
            if (number != null) {
                a.min = number;
                a.minTag = "";
            } else {
                a.minTag = value == null ? "" : value;
            }
        }
    }

    private static int nextAlarmId(List<ProjectData.alarmCAS> alarms) {
        // Returns the highest id plus one and skips null ids: ids 3 and 7 give 8, and an empty
        // list gives 1.
        int max = 0;
        for (Iterator<ProjectData.alarmCAS> it = alarms.iterator(); it.hasNext();) {
            ProjectData.alarmCAS a = it.next();
            if (a.id != null && a.id > max) {
                max = a.id;
            }
        }
        return max + 1;
    }
}
