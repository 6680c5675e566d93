package org.renvimex.editor.svgeditor.animations;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.renvimex.datamodule.ProjectData;

/**
 * The read ("get") parameters of one datalog or recipe item, in the form the parameter panel
 * (AnimGetParamJPanel) edits for an animation: the kind of value (value, string or date), the
 * parameter name (radix, string type or date format) and, for strings, the string settings
 * "length;ends;name". The recipe editors share one instance (RecipesNode.objDlg) and load it
 * from the selected row before the panel is shown.
 */
public class animDatalog {

    private static final String EDITORS_BUNDLE = "org/renvimex/editor/svgeditor/editors/Bundle";
    private static final String RECIPES_BUNDLE = "org/renvimex/myscadaproject/recipes/Bundle";

    /**
     * Only setParam and setAnimGetStringType fire events; setType and setStringType change state
     * without notice.
     */
    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    /** The item type as its table shows it (for example "Type string"). */
    private String type = "";
    /** The parameter as the item shows it (for example "Automatic"). */
    private String param = "";
    private ProjectData.paramsData stringType = new ProjectData.paramsData();

    public animDatalog() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type == null ? "" : type;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        String old = this.param;
        this.param = param == null ? "" : param;
        // PropertyChangeSupport drops events whose old and new values are equal, so setting the
        // same param fires nothing.
        pcs.firePropertyChange("animGetParam", old, this.param);
    }

    /** Takes a copy of the string settings (null gives the defaults). */
    public void setStringType(ProjectData.paramsData params) {
        this.stringType = params == null ? new ProjectData.paramsData() : new ProjectData.paramsData(params);
        if (this.stringType.name == null) {
            this.stringType.name = "";
        }
    }

    /** A copy of the string settings. */
    public ProjectData.paramsData getStringTypeData() {
        return new ProjectData.paramsData(stringType);
    }

    // ---- the interface of AnimGetParamJPanel (as animObject has it)

    private static String text(String bundle, String key, String fallback) {
        try {
            return ResourceBundle.getBundle(bundle).getString(key);
        } catch (MissingResourceException e) {
            return fallback;
        }
    }

    private boolean isType(String key) {
        String t = text(RECIPES_BUNDLE, key, key);
        // A type matches by its localized recipes text, or, ignoring case, by the bare key such as
        // TYPE-STRING.
        return type.equals(t) || type.equalsIgnoreCase(key);
    }

    /** VALUE, STRING or DATE of the editors bundle, from the item type. */
    public String getAnimGetType() {
        // String and date are recognized from recipes keys, editors bundle text or the English
        // words. Anything else, including an empty type, counts as value.
        if (isType("TYPE-STRING") || type.equalsIgnoreCase(text(EDITORS_BUNDLE, "STRING", "String")) || type.equalsIgnoreCase("String")) {
            return text(EDITORS_BUNDLE, "STRING", "String");
        }
        if (isType("TYPE-TIME") || type.equalsIgnoreCase(text(EDITORS_BUNDLE, "DATE", "Date")) || type.equalsIgnoreCase("Date")) {
            return text(EDITORS_BUNDLE, "DATE", "Date");
        }
        return text(EDITORS_BUNDLE, "VALUE", "Value");
    }

    public void setAnimGetType(String animGetType) {
        setType(animGetType);
    }

    /** For strings the string type name, otherwise the parameter. */
    public String getAnimGetParam() {
        if (getAnimGetType().equals(text(EDITORS_BUNDLE, "STRING", "String"))) {
            // An empty or null string type name reads as automatic.
            return stringType.name == null || stringType.name.isEmpty() ? "automatic" : stringType.name;
        }
        return param;
    }

    public void setAnimGetParam(String animGetParam) {
        if (getAnimGetType().equals(text(EDITORS_BUNDLE, "STRING", "String"))) {
            // For strings the name is also written to the string settings. setParam runs in both
            // cases and fires its event.
            stringType.name = animGetParam == null ? "" : animGetParam;
        }
        setParam(animGetParam);
    }

    /** The string settings as "length;ends;name". */
    public String getAnimGetStringType() {
        // Null length or ends print as 0; for example, length 20, ends null and an empty name give
        // "20;0;".
        int length = stringType.length == null ? 0 : stringType.length;
        int ends = stringType.ends == null ? 0 : stringType.ends;
        return length + ";" + ends + ";" + (stringType.name == null ? "" : stringType.name);
    }

    /** Reads "length;ends;name"; parts that are missing or not numbers keep their value. */
    public void setAnimGetStringType(String animGetStringType) {
        if (animGetStringType == null) {
            return;
        }
        String[] parts = animGetStringType.split(";");
        try {
            // An input of ";" splits into an empty array, so both parses throw and are caught. For
            // example, "12;1;ASCII" sets 12, 1 and ASCII, while "abc;2" keeps the length, sets
            // ends to 2 and leaves the name.
            stringType.length = Integer.parseInt(parts[0].trim());
        } catch (RuntimeException e) {
            // keep the length
        }
        try {
            stringType.ends = Integer.parseInt(parts[1].trim());
        } catch (RuntimeException e) {
            // keep the ends
        }
        if (parts.length > 2) {
            stringType.name = parts[2];
        }
        // The old value is null, so listeners are told on every non-null call, even when nothing
        // changed.
        pcs.firePropertyChange("animGetStringType", null, animGetStringType);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        pcs.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        pcs.removePropertyChangeListener(l);
    }
}
