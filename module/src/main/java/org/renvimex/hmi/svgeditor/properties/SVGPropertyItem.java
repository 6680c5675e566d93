/*
 * Holds one described property for a copied list of elements. readValues fills propertyValues
 * through getPropertyValue and derives generalPropertyValue, which widgets read along with the
 * default and possible values. changePropertyValue snapshots the old values and builds do and undo
 * runnables: these write each element through apply or restore the snapshot, then call readValues,
 * so the shared value follows every do, undo and redo. With a current handle both runnables are
 * recorded as one undo step; without one the change runs at once.
 */
package org.renvimex.hmi.svgeditor.properties;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoAction;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoActionList;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One property of the selected elements: an attribute, a style property or the text content.
 * Changing it changes it on every element, as one undoable step.
 */
public class SVGPropertyItem {

    private final SVGProperties properties;
    private final LinkedList<Element> nodes;
    private final String propertyName;
    /** "attribute", "style" or "text". */
    private final String propertyType;
    private final String propertyValueType;
    private final String propertyLabel;
    private final String defaultPropertyValue;
    /** The value shared by every element, or "" when they differ. */
    private String generalPropertyValue;
    /** The value of each element. */
    public LinkedHashMap<Element, String> propertyValues = new LinkedHashMap<Element, String>();
    /** The values that can be chosen (value to label), for combos. */
    private final LinkedHashMap<String, String> possibleValues = new LinkedHashMap<String, String>();

    public SVGPropertyItem(SVGProperties properties, LinkedList<Element> nodes, Element description) {
        this.properties = properties;
        // Copied so that later changes to the caller's list do not change which elements this item
        // edits.
        this.nodes = new LinkedList<Element>(nodes);
        this.propertyName = description.getAttribute("name");
        // getAttribute gives "" for an absent attribute, so a missing type means a plain
        // attribute.
        this.propertyType = description.getAttribute("type").isEmpty() ? "attribute" : description.getAttribute("type");
        this.propertyValueType = description.getAttribute("valuetype");
        String label = description.getAttribute("label");
        // Without a label in the description, the bundle key "property_" plus the name is used.
        // containsKey avoids the MissingResourceException of getString and leaves "" when the key
        // is absent.
        if (label.isEmpty() && properties.getBundle() != null) {
            String key = "property_" + propertyName;
            label = properties.getBundle().containsKey(key) ? properties.getBundle().getString(key) : "";
        }
        this.propertyLabel = label;
        this.defaultPropertyValue = description.getAttribute("default");
        for (Node n = description.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "value".equals(n.getNodeName())) {
                Element v = (Element) n;
                // A value without a label is labelled by its name. A repeated name keeps its first
                // position but takes the last label.
                possibleValues.put(v.getAttribute("name"), v.getAttribute("label").isEmpty() ? v.getAttribute("name") : v.getAttribute("label"));
            }
        }
        // Runs last because getPropertyValue needs the name and type set above.
        readValues();
    }

    private void readValues() {
        propertyValues.clear();
        String common = null;
        boolean same = true;
        for (Element e : nodes) {
            String v = getPropertyValue(e);
            propertyValues.put(e, v);
            // For example, values red and red give red; red and blue give ""; no elements leave
            // common null, which also gives "".
            if (common == null) {
                common = v;
            } else if (!common.equals(v)) {
                same = false;
            }
        }
        generalPropertyValue = same && common != null ? common : "";
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getPropertyType() {
        return propertyType;
    }

    public String getPropertyValueType() {
        return propertyValueType;
    }

    public String getPropertyLabel() {
        return propertyLabel;
    }

    public String getDefaultPropertyValue() {
        return defaultPropertyValue;
    }

    public String getGeneralPropertyValue() {
        return generalPropertyValue;
    }

    public LinkedHashMap<String, String> getPossibleValues() {
        return possibleValues;
    }

    public LinkedList<Element> getNodeList() {
        return nodes;
    }

    public SVGProperties getProperties() {
        return properties;
    }

    /** The value of the property on the element ("" when it has none). */
    public String getPropertyValue(Element element) {
        if (element == null) {
            return "";
        }
        if ("style".equals(propertyType)) {
            String v = getStyleProperty(element.getAttributeNS(null, "style"), propertyName);
            // A style property wins over the presentation attribute of the same name: style
            // "fill:red" gives red even with fill="blue". Without it, the attribute is returned,
            // or "".
            return v != null ? v : element.getAttributeNS(null, propertyName);
        }
        if ("text".equals(propertyType)) {
            return element.getTextContent() != null ? element.getTextContent() : "";
        }
        return element.getAttributeNS(null, propertyName);
    }

    /** The value of a property of a style attribute, or null. */
    public static String getStyleProperty(String style, String name) {
        if (style == null) {
            return null;
        }
        // Each declaration is split at its first colon, so a value may itself contain colons.
        // Parts with no name before a colon are skipped, and the first match wins: "fill: red;
        // stroke:blue" with stroke gives blue.
        for (String part : style.split(";")) {
            int i = part.indexOf(':');
            if (i > 0 && part.substring(0, i).trim().equals(name)) {
                return part.substring(i + 1).trim();
            }
        }
        return null;
    }

    /** The style with the property set to the value (removed for an empty value). */
    public static String setStyleProperty(String style, String name, String value) {
        // Rebuilds the style as trimmed name:value; pairs. The first matching declaration is
        // replaced in place, later duplicates and parts without a name are dropped, and a missing
        // declaration is appended. For example, "fill:red; stroke:blue" with fill and green gives
        // "fill:green;stroke:blue;".
        StringBuilder sb = new StringBuilder();
        boolean done = false;
        if (style != null) {
            for (String part : style.split(";")) {
                int i = part.indexOf(':');
                if (i <= 0) {
                    continue;
                }
                if (part.substring(0, i).trim().equals(name)) {
                    if (value != null && !value.isEmpty() && !done) {
                        sb.append(name).append(':').append(value).append(';');
                    }
                    done = true;
                } else {
                    sb.append(part.trim()).append(';');
                }
            }
        }
        // This is also the only output for a null style, so a null or empty style with an empty
        // value gives "".
        if (!done && value != null && !value.isEmpty()) {
            sb.append(name).append(':').append(value).append(';');
        }
        return sb.toString();
    }

    private void apply(Element e, String value) {
        if ("style".equals(propertyType)) {
            String style = setStyleProperty(e.getAttributeNS(null, "style"), propertyName, value);
            // The presentation attribute is removed too, so an emptied style property does not
            // fall back to an old attribute in getPropertyValue.
            e.removeAttributeNS(null, propertyName);
            // An emptied style is removed rather than left as style="".
            if (style.isEmpty()) {
                e.removeAttributeNS(null, "style");
            } else {
                e.setAttributeNS(null, "style", style);
            }
        } else if ("text".equals(propertyType)) {
            // setTextContent replaces all children with one text node.
            e.setTextContent(value);
        } else if (value == null || value.isEmpty()) {
            e.removeAttributeNS(null, propertyName);
        } else {
            e.setAttributeNS(null, propertyName, value);
        }
    }

    /** Sets the value on every element, as one undoable step of the current document. */
    public void changePropertyValue(final String value) {
        final Map<Element, String> old = new HashMap<Element, String>();
        final Map<Element, String> oldPlain = new HashMap<Element, String>();
        for (Element e : nodes) {
            // For style properties the whole style attribute is kept, so undo restores it
            // verbatim, including the order of declarations. The plain attribute is kept only
            // where it is present, since apply removes it.
            old.put(e, "style".equals(propertyType) ? e.getAttributeNS(null, "style") : getPropertyValue(e));
            if ("style".equals(propertyType) && e.hasAttributeNS(null, propertyName)) {
                oldPlain.put(e, e.getAttributeNS(null, propertyName));
            }
        }
        Runnable doIt = new Runnable() {
            @Override
            public void run() {
                // Serves as both the first do and the redo, as it is passed twice below.
                for (Element e : nodes) {
                    apply(e, value);
                }
                // readValues updates the shared value that the widgets' valueChanged compares
                // against.
                readValues();
            }
        };
        Runnable undo = new Runnable() {
            @Override
            public void run() {
                for (Element e : nodes) {
                    if ("style".equals(propertyType)) {
                        String s = old.get(e);
                        // An absent old style reads as "", so undo removes the style attribute
                        // again.
                        if (s == null || s.isEmpty()) {
                            e.removeAttributeNS(null, "style");
                        } else {
                            e.setAttributeNS(null, "style", s);
                        }
                        if (oldPlain.containsKey(e)) {
                            e.setAttributeNS(null, propertyName, oldPlain.get(e));
                        }
                    } else {
                        // Other types go back through apply, so an old empty value removes the
                        // attribute.
                        apply(e, old.get(e));
                    }
                }
                readValues();
            }
        };
        SVGHandle handle = Editor.getEditor() != null ? Editor.getEditor().getHandlesManager().getCurrentHandle() : null;
        // Without an editor or a current handle, the change is applied with no undo entry.
        if (handle == null) {
            doIt.run();
            return;
        }
        UndoRedoActionList list = new UndoRedoActionList(propertyName, false);
        // One action covers all the elements, so a single undo reverts every one of them.
        list.add(new UndoRedoAction(propertyName, doIt, undo, doIt, new java.util.HashSet<Element>(nodes)));
        handle.getUndoRedo().addActionList(list, true);
    }
}
