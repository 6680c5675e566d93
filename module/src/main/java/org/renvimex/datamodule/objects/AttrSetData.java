package org.renvimex.datamodule.objects;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The "data" part of a set (write) animation, kept as JSON in the view and in the runtime's set
 * stacks; the field names are those the runtime reads. mainType says what is written (tag,
 * memory, script, recipe, sql ...), setType how the value is entered (numeric, string, date,
 * multiplechoice, slider ...), and the remaining fields hold the options of that entry.
 * Fields left null are not written by Gson.
 */
public class AttrSetData {

    /**
     * Gson builds this object through the no-argument constructor, so fields missing from the JSON
     * keep these defaults: tag write with numeric entry.
     */
    public String mainType = "tag";
    public String setType = "numeric";
    public String tag = null;
    public String connection = null;
    public String sql = null;
    /** script write: JSON list of [name, value] parameters passed to the script function */
    public String scriptFunctionParameters = null;

    // numeric entry
    public String valueMin = null;
    public String valueMax = null;
    public String valueDec = null;
    /** dec, hex, oct, bin; for dates date, time, datetime, interval */
    public String valueType = null;

    // string entry
    public String stringType = null;
    public String stringMinNo = null;
    public String stringLength = null;
    public String stringPreddefText = null;
    public String stringEnds = null;
    public Integer stringBits = null;

    public Boolean isPassword = null;

    /** texts of the entry dialog and their translations (index 0 title, index 1 logging text) */
    public String promptText = null;
    public Map<String, List<String>> promptTextTranslation = null;
    public Map<String, List<String>> translation = null;

    /** choices of a multiple-choice entry with their translations */
    public LinkedHashMap<String, MultipleChoiceData> tableMultipleChoiceTranslation = null;

    public AttrSetData() {
    }

    /**
     * copy(null) returns at once, so new AttrSetData(null) gives a fresh object with the defaults
     * "tag" and "numeric" and all other fields null.
     */
    public AttrSetData(AttrSetData d) {
        copy(d);
    }

    /**
     * Copies every setting of d into this object (lists and maps are copied). A null d leaves
     * this object as it is.
     */
    public final void copy(AttrSetData d) {
        if (d == null) {
            return;
        }
        mainType = d.mainType;
        setType = d.setType;
        tag = d.tag;
        connection = d.connection;
        sql = d.sql;
        scriptFunctionParameters = d.scriptFunctionParameters;
        valueMin = d.valueMin;
        valueMax = d.valueMax;
        valueDec = d.valueDec;
        valueType = d.valueType;
        stringType = d.stringType;
        stringMinNo = d.stringMinNo;
        stringLength = d.stringLength;
        stringPreddefText = d.stringPreddefText;
        stringEnds = d.stringEnds;
        stringBits = d.stringBits;
        isPassword = d.isPassword;
        promptText = d.promptText;
        promptTextTranslation = copyMap(d.promptTextTranslation);
        translation = copyMap(d.translation);
        // The source is a LinkedHashMap, so iterating it and inserting into a new LinkedHashMap
        // keeps the choices in the order they were entered. Each choice is copied, and a null
        // choice stays null.
        if (d.tableMultipleChoiceTranslation == null) {
            tableMultipleChoiceTranslation = null;
        } else {
            tableMultipleChoiceTranslation = new LinkedHashMap<String, MultipleChoiceData>();
            for (Map.Entry<String, MultipleChoiceData> e : d.tableMultipleChoiceTranslation.entrySet()) {
                tableMultipleChoiceTranslation.put(e.getKey(), e.getValue() == null ? null : new MultipleChoiceData(e.getValue()));
            }
        }
    }

    /**
     * A null map is returned as null, not empty, so Gson still leaves the field out. The inner
     * lists are copied, so edits to translations never reach the source object.
     */
    private static Map<String, List<String>> copyMap(Map<String, List<String>> m) {
        if (m == null) {
            return null;
        }
        Map<String, List<String>> r = new HashMap<String, List<String>>();
        for (Map.Entry<String, List<String>> e : m.entrySet()) {
            r.put(e.getKey(), e.getValue() == null ? null : new LinkedList<String>(e.getValue()));
        }
        return r;
    }
}
