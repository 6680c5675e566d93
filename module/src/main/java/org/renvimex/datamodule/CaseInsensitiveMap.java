package org.renvimex.datamodule;

import java.util.Map;
import java.util.TreeMap;

/**
 * A map whose String keys are compared without regard to letter case ("Tag1" and "TAG1" are one
 * key). The key first put is the one kept.
 */
public class CaseInsensitiveMap<V> extends TreeMap<String, V> {

    private static final long serialVersionUID = 1L;

    public CaseInsensitiveMap() {
        super(String.CASE_INSENSITIVE_ORDER);
    }

    public CaseInsensitiveMap(Map<String, ? extends V> map) {
        this();
        // Keys of map that differ only in case become one entry, with the first key and the last
        // value put.
        putAll(map);
    }

    @Override
    public V get(Object key) {
        // Non-String or null keys give null here, where the case-insensitive comparator would
        // throw; containsKey and remove do the same.
        return (key instanceof String) ? super.get(key) : null;
    }

    @Override
    public boolean containsKey(Object key) {
        return (key instanceof String) && super.containsKey(key);
    }

    @Override
    public V remove(Object key) {
        return (key instanceof String) ? super.remove(key) : null;
    }
}
