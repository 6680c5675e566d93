package org.renvimex.datamodule.noobfuscate;

/**
 * One tag of a datalog view (stored in datalogViews.json; field names are read by the runtime):
 * the datalog tag id, whether the view shows it, whether it is a group heading, whether that
 * group starts collapsed, and the aggregation (0 none, 1 avg, 2 min, 3 max, 4 sum).
 */
public class dlgTagsData {

    public Integer id = 0;
    public String name = "";
    public String desc = "";
    public String tag = "";
    public Boolean used = false;
    public Boolean group = false;
    public Boolean collapsed = false;
    public Integer aggregate = 0;

    public dlgTagsData() {
    }

    /**
     * All other fields keep their defaults: not used, not a group, not collapsed, aggregate 0
     * (none).
     */
    public dlgTagsData(Integer id) {
        this.id = id;
    }

    /**
     * Every field is an immutable String, Integer or Boolean, so a field-by-field copy gives a
     * fully independent tag.
     */
    public dlgTagsData(dlgTagsData d) {
        this.id = d.id;
        this.name = d.name;
        this.desc = d.desc;
        this.tag = d.tag;
        this.used = d.used;
        this.group = d.group;
        this.collapsed = d.collapsed;
        this.aggregate = d.aggregate;
    }
}
