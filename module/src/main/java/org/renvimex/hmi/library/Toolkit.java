package org.renvimex.hmi.library;

/**
 * Small helpers on SVG values.
 */
public final class Toolkit {

    private Toolkit() {
    }

    /** "id" -> "url(#id)"; a value that is already a url is returned as it is. */
    public static String toURLValue(String id) {
        if (id == null) {
            return null;
        }
        String v = id.trim();
        if (v.startsWith("url(")) {
            return v;
        }
        // The leading # is dropped, so "#id" and "id" both give "url(#id)".
        if (v.startsWith("#")) {
            v = v.substring(1);
        }
        return "url(#" + v + ")";
    }

    /** "url(#id)" or "url('#id')" -> "id"; other values are returned trimmed. */
    public static String toUnURLValue(String value) {
        if (value == null) {
            return null;
        }
        String v = value.trim();
        if (v.startsWith("url(")) {
            int end = v.lastIndexOf(')');
            // Without a closing bracket the rest of the value is taken, so "url(#a" gives "a".
            v = v.substring(4, end > 4 ? end : v.length()).trim();
            if (v.length() > 1 && (v.startsWith("'") || v.startsWith("\""))) {
                // The first and last characters are removed as quotes without checking that they
                // match.
                v = v.substring(1, v.length() - 1);
            }
        }
        if (v.startsWith("#")) {
            v = v.substring(1);
        }
        return v;
    }
}
