package org.renvimex.attr;

import org.w3c.dom.Element;

/**
 * Editor attributes that the program writes in its own namespace and that older files hold in
 * the Inkscape namespace ("MS" = multi-space): reads look in both, writes go to the namespace the
 * attribute already has, or to the program's namespace.
 */
public final class MS {

    public static final String RENVIMEX_NS = "http://www.renvimex.org";
    public static final String RENVIMEX_PREFIX = "renvimex";
    public static final String INKSCAPE_NS = "http://www.inkscape.org/namespaces/inkscape";
    public static final String INKSCAPE_PREFIX = "inkscape";

    private MS() {
    }

    /** The value of the attribute in either namespace ("" when it has none). */
    public static String getAttributeMS(Element element, String name) {
        // A null element or name reads as "", the same as a missing attribute.
        if (element == null || name == null) {
            return "";
        }
        // The program's namespace is checked first, so when both hold the attribute its value
        // wins.
        if (element.hasAttributeNS(RENVIMEX_NS, name)) {
            return element.getAttributeNS(RENVIMEX_NS, name);
        }
        if (element.hasAttributeNS(INKSCAPE_NS, name)) {
            return element.getAttributeNS(INKSCAPE_NS, name);
        }
        // Prefixed names without a namespace, as a DOM built without namespace support holds them,
        // are read too.
        if (element.hasAttribute(RENVIMEX_PREFIX + ":" + name)) {
            return element.getAttribute(RENVIMEX_PREFIX + ":" + name);
        }
        if (element.hasAttribute(INKSCAPE_PREFIX + ":" + name)) {
            return element.getAttribute(INKSCAPE_PREFIX + ":" + name);
        }
        return "";
    }

    public static boolean hasAttributeMS(Element element, String name) {
        // True in exactly the cases where getAttributeMS finds the attribute, even if its value is
        // "".
        return element != null && (element.hasAttributeNS(RENVIMEX_NS, name) || element.hasAttributeNS(INKSCAPE_NS, name)
                || element.hasAttribute(RENVIMEX_PREFIX + ":" + name) || element.hasAttribute(INKSCAPE_PREFIX + ":" + name));
    }

    /** Sets the attribute where it is, or in the Inkscape namespace when it is new. */
    public static void setAttributeMS(Element element, String name, String value) {
        if (element == null || name == null) {
            return;
        }
        // An attribute found only under a plain prefixed name, not by namespace, is written as a
        // new one in the Inkscape namespace.
        if (element.hasAttributeNS(RENVIMEX_NS, name)) {
            element.setAttributeNS(RENVIMEX_NS, RENVIMEX_PREFIX + ":" + name, value);
        } else {
            element.setAttributeNS(INKSCAPE_NS, INKSCAPE_PREFIX + ":" + name, value);
        }
    }

    /** Removes the attribute from both namespaces. */
    public static void removeAttributeMS(Element element, String name) {
        if (element == null || name == null) {
            return;
        }
        // All four forms are removed so getAttributeMS cannot find a leftover copy.
        element.removeAttributeNS(RENVIMEX_NS, name);
        element.removeAttributeNS(INKSCAPE_NS, name);
        element.removeAttribute(RENVIMEX_PREFIX + ":" + name);
        element.removeAttribute(INKSCAPE_PREFIX + ":" + name);
    }
}
