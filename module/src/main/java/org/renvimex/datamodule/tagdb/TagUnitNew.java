package org.renvimex.datamodule.tagdb;

import java.io.Serializable;

/**
 * A tag of the tag database in its current form. Besides what TagUnit keeps it has a sub type
 * and a path: a JSON list of strings whose entry 0 holds the parameters of the tag type (BoolData,
 * multiple-choice map, ...), entry 1 the write scale ("#a#b#c") and entry 2 the alarm limits
 * (LimitsData). Types: 0 value, 1 string, 2 date, 3 boolean, 4 multiple choice, 5 array.
 */
public class TagUnitNew extends TagUnit implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int TYPE_VALUE = 0;
    public static final int TYPE_STRING = 1;
    public static final int TYPE_DATE = 2;
    public static final int TYPE_BOOLEAN = 3;
    public static final int TYPE_MULTIPLECHOICE = 4;
    public static final int TYPE_ARRAY = 5;

    private String path = "";
    /**
     * Held as Integer; getSubType reads a null as 0.
     */
    private Integer subType = 0;

    public TagUnitNew(String alias, String tag) {
        super(alias, tag);
    }

    /**
     * Copies the display settings and the type parameters; tag name, alias, counts and
     * references stay as they are.
     */
    public void copyParams(TagUnitNew tu) {
        super.copyParams(tu);
        setPath(tu.getPath());
        setSubType(tu.getSubType());
    }

    public String getPath() {
        return path == null ? "" : path;
    }

    public void setPath(String path) {
        // Null is kept as "", so getPath never returns null and TreeTagUnit can parse it as JSON.
        this.path = path == null ? "" : path;
    }

    public int getSubType() {
        return subType == null ? 0 : subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    @Override
    public Integer getType() {
        Integer t = super.getType();
        // A null type reads as TYPE_VALUE, so callers may unbox the result into an int.
        return t == null ? TYPE_VALUE : t;
    }

    public void setType(int type) {
        super.setType(type);
    }
}
