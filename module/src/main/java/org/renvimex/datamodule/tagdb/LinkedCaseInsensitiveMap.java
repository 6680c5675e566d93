/*
 * Keeps a LinkedHashMap of String keys in insertion order and, beside it, a HashMap from each
 * key's lower-case form to the spelling stored in the main map. get, containsKey, getOrDefault and
 * remove look up that side map first, so put, remove and clear each change both maps together.
 */
package org.renvimex.datamodule.tagdb;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Insertion-ordered map with String keys that are matched without regard to case. A key keeps
 * the spelling it was first put with; putting "abc" when "ABC" is present replaces the value of
 * "ABC" and keeps that spelling.
 */
public class LinkedCaseInsensitiveMap<V> extends LinkedHashMap<String, V> {

    private static final long serialVersionUID = 1L;

    /** lower-case key -> key as stored */
    private final HashMap<String, String> caseInsensitiveKeys = new HashMap<String, String>();

    public LinkedCaseInsensitiveMap() {
        super();
    }

    public LinkedCaseInsensitiveMap(Map<String, ? extends V> m) {
        super();
        putAll(m);
    }

    /**
     * Lower-cases with Locale.ROOT so that matching does not depend on the default locale;
     * non-String keys give null.
     */
    private static String lower(Object key) {
        return (key instanceof String) ? ((String) key).toLowerCase(Locale.ROOT) : null;
    }

    @Override
    public V put(String key, V value) {
        // putIfAbsent returns the spelling already recorded for this lower-case form, or null when
        // the key is new and is recorded as given. For example, with "ABC" stored, put("abc", v)
        // gets "ABC" back and overwrites that entry, so both its position and its spelling stay.
        String stored = caseInsensitiveKeys.putIfAbsent(lower(key), key);
        return super.put(stored != null ? stored : key, value);
    }

    @Override
    public void putAll(Map<? extends String, ? extends V> m) {
        for (Map.Entry<? extends String, ? extends V> e : m.entrySet()) {
            // Each entry goes through put so that case-merging and the side map apply to it.
            put(e.getKey(), e.getValue());
        }
    }

    @Override
    public boolean containsKey(Object key) {
        return (key instanceof String) && caseInsensitiveKeys.containsKey(lower(key));
    }

    @Override
    public V get(Object key) {
        if (key instanceof String) {
            String stored = caseInsensitiveKeys.get(lower(key));
            if (stored != null) {
                return super.get(stored);
            }
        }
        return null;
    }

    @Override
    public V getOrDefault(Object key, V defaultValue) {
        // A key that is present but mapped to null yields null, not the default.
        return containsKey(key) ? get(key) : defaultValue;
    }

    @Override
    public V remove(Object key) {
        if (key instanceof String) {
            // The side-map entry is removed first; its stored spelling is the real key in the main
            // map.
            String stored = caseInsensitiveKeys.remove(lower(key));
            if (stored != null) {
                return super.remove(stored);
            }
        }
        return null;
    }

    @Override
    public void clear() {
        caseInsensitiveKeys.clear();
        super.clear();
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, V> eldest) {
        // Entries are never evicted.
        return false;
    }
}
