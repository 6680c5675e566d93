package org.renvimex.datamodule.panels;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.TagObj;
import org.renvimex.datamodule.tagdb.TagUnitNew;

/**
 * Shared helpers of the tag parameter panels. A tag keeps its type parameter in entry 0 of its
 * path (a JSON list of strings); entry 1 is the write scale and is left as it is.
 */
final class ParamSupport {

    private ParamSupport() {
    }

    /**
     * Never returns null: null, non-JSON or non-list text gives an empty list.
     */
    static LinkedList<String> pathList(String path) {
        LinkedList<String> list = null;
        try {
            Type t = new TypeToken<LinkedList<String>>() {
            }.getType();
            list = new Gson().fromJson(path, t);
        } catch (Exception e) {
            list = null;
        }
        return list == null ? new LinkedList<String>() : list;
    }

    /** Entry 0 of the tag's path, or "" */
    static String getParamText(TagObj obj) {
        LinkedList<String> l = pathList(obj.getPath());
        // A null entry 0 reads as "".
        return l.isEmpty() || l.get(0) == null ? "" : l.get(0);
    }

    /** Writes entry 0 of the tag's path. */
    static void setParamText(TagObj obj, String text) {
        // A tag without a tree tag unit is left unchanged.
        if (obj.getTreeTagUnit() == null) {
            return;
        }
        LinkedList<String> l = pathList(obj.getPath());
        // An empty path gets two entries so that entry 1, the write scale, exists. For example,
        // text "5" gives ["5",""].
        if (l.isEmpty()) {
            l.add(text == null ? "" : text);
            l.add("");
        } else {
            l.set(0, text == null ? "" : text);
        }
        obj.setPath(new Gson().toJson(l));
    }

    /**
     * Writes the parameter of the tag (its path and, for value and date tags, the sub type) into
     * the project's tag database and saves the database.
     */
    static void writeToTagDb(TagObj obj, Integer subType) {
        try {
            if (obj.getProject() == null) {
                return;
            }
            // Looks up the unit by alias first, then by tag.
            TagUnitNew unit = obj.getProject().getData().db.getTagUnitForAlias(obj.getAlias());
            if (unit == null) {
                unit = obj.getProject().getData().db.getTagUnitForTag(obj.getTag());
            }
            if (unit != null) {
                // Only the path is copied, so the tag's path must hold the edits before this call.
                unit.setPath(obj.getPath());
                if (subType != null) {
                    unit.setSubType(subType);
                }
            }
            // The tag's own tree unit gets the same sub type as the database unit.
            if (subType != null && obj.getTreeTagUnit() != null) {
                obj.getTreeTagUnit().setSubType(subType);
            }
            // The database is saved even when no unit was found.
            obj.getProject().getData().writeTagDb();
        } catch (Exception e) {
            // Failures are logged and not thrown, so the caller goes on.
            data.printStackTrace(e);
        }
    }

    /** Language codes of the tag's project (empty without a project). */
    static List<String> languages(TagObj obj) {
        List<String> l = new ArrayList<String>();
        try {
            // A tag without a project throws here; the exception is caught and the list stays
            // empty.
            Set<String> keys = obj.getProject().getData().translations.keySet();
            l.addAll(keys);
        } catch (Exception e) {
            // no project or no languages
        }
        return l;
    }
}
