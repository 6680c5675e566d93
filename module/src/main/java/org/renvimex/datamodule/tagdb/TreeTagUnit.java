package org.renvimex.datamodule.tagdb;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.ResourceBundle;

/**
 * A tag as shown in the tag database tree and property sheet (the bean behind TagNode). It
 * carries the same data as TagUnitNew plus readable views of the type and the write scale.
 */
public class TreeTagUnit extends TagUnitNew {

    private static final long serialVersionUID = 1L;

    /**
     * Indexed by type: the order must match TYPE_VALUE to TYPE_ARRAY, and each entry is also a key
     * of the resource bundle.
     */
    private static final String[] TYPE_KEYS = {"VALUE", "STRING", "DATE", "BOOLEAN", "MULTIPLECHOICE", "ARRAY"};

    public TreeTagUnit(String alias, String tag) {
        super(alias, tag);
    }

    /**
     * Copy of a database tag: alias, tag, parameters and the reference tables.
     */
    public TreeTagUnit(TagUnitNew tu) {
        super(tu.getAlias(), tu.getTag());
        copyParams(tu);
        setItems(tu.getItems());
        setUsageCount(tu.getUsageCount());
        if (tu.getIdsView() != null) {
            TagReferencesForViews ids = new TagReferencesForViews();
            ids.Copy(tu.getIdsView());
            setIdsView(ids);
        }
        if (tu.getTrView() != null) {
            TagReferencesForViews tr = new TagReferencesForViews();
            tr.Copy(tu.getTrView());
            setTrView(tr);
        }
    }

    /**
     * Localized name of the tag type, e.g. "Value" for type 0.
     */
    public String getTypeStr() {
        int t = getType();
        // A type outside 0..5 is shown as VALUE.
        String key = (t >= 0 && t < TYPE_KEYS.length) ? TYPE_KEYS[t] : TYPE_KEYS[0];
        try {
            return ResourceBundle.getBundle("org/renvimex/datamodule/tagdb/Bundle").getString(key);
        } catch (Exception e) {
            // A missing bundle or key shows the bare key, e.g. "ARRAY" for type 5.
            return key;
        }
    }

    private LinkedList<String> getPathList() {
        LinkedList<String> list = null;
        try {
            Type listType = new TypeToken<LinkedList<String>>() {
            }.getType();
            list = new Gson().fromJson(getPath(), listType);
        } catch (Exception e) {
            list = null;
        }
        // An empty path makes Gson return null and bad JSON throws; both give an empty list.
        return list == null ? new LinkedList<String>() : list;
    }

    /**
     * The write scale kept as entry 1 of the path list ("#a#b#c"), or "" when none is set.
     */
    public String getWriteScale() {
        LinkedList<String> list = getPathList();
        if (list.size() >= 2 && list.get(1) != null) {
            return list.get(1);
        }
        return "";
    }

    public void setWriteScale(String writeScale) {
        LinkedList<String> list = getPathList();
        // Pads the list so the scale lands at entry 1; e.g. an empty path becomes ["","#a#b#c"]. A
        // path that does not parse is replaced by the new list.
        while (list.size() < 2) {
            list.add("");
        }
        list.set(1, writeScale == null ? "" : writeScale);
        setPath(new Gson().toJson(list));
    }
}
