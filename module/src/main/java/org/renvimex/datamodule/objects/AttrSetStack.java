package org.renvimex.datamodule.objects;

import java.util.LinkedList;
import java.util.List;

/**
 * A group of writes that the runtime performs together (one set animation, a slider, a recipe
 * write): its write id, the connection it goes to (by index, or by parameter number when the
 * connection is handed to the view), what kind of write it is, an optional SQL statement and
 * the single writes.
 */
public class AttrSetStack {

    public Integer WRID = 0;
    public Integer connectionID = null;
    public Integer connectionPar = null;
    public String mainType = null;
    public String sql = null;
    public List<AttrSetData> sets = new LinkedList<AttrSetData>();

    public AttrSetStack() {
    }

    /**
     * All other fields stay as initialised: no connection or SQL set, and an empty write list.
     */
    public AttrSetStack(int WRID) {
        this.WRID = WRID;
    }

    /**
     * Copy of s with copies of its writes.
     */
    public AttrSetStack(AttrSetStack s) {
        WRID = s.WRID;
        connectionID = s.connectionID;
        connectionPar = s.connectionPar;
        mainType = s.mainType;
        sql = s.sql;
        sets = new LinkedList<AttrSetData>();
        // A null write list in s gives an empty list here, so add and size work on the copy.
        if (s.sets != null) {
            for (AttrSetData d : s.sets) {
                sets.add(new AttrSetData(d));
            }
        }
    }

    /**
     * Stores d itself, not a copy. This method and size need sets to be non-null, which Gson can
     * make null if the JSON holds "sets": null.
     */
    public void add(AttrSetData d) {
        sets.add(d);
    }

    public int size() {
        return sets.size();
    }
}
