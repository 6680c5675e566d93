package org.renvimex.hmi.svgeditor.properties;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.Set;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.ModuleAdapter;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The properties of the selected elements, as described in properties.xml: for each kind of
 * element its tabs, and in each tab its properties (name, kind, value type, default, values).
 */
public class SVGProperties extends ModuleAdapter {

    /**
     * Loaded once and shared by all instances. If loading gives null, it stays null and the load
     * is tried again on the next call.
     */
    private static Document description;

    protected final Editor editor;
    /** The texts of the tabs and properties. */
    protected ResourceBundle bundle = ResourcesManager.bundle;
    /** The elements whose properties were asked last. */
    protected LinkedList<Element> selectedNodes = new LinkedList<Element>();

    public SVGProperties(Editor editor) {
        this.editor = editor;
    }

    /**
     * Uses the editor returned by Editor.getEditor() at construction time.
     */
    public SVGProperties() {
        this(Editor.getEditor());
    }

    /**
     * Synchronized so that two threads asking at the same moment load the file only once.
     */
    private static synchronized Document getDescription() {
        if (description == null) {
            description = ResourcesManager.getXMLDocument("properties.xml");
        }
        return description;
    }

    /** Shows the properties of the elements (subclasses show them somewhere). */
    @SuppressWarnings("rawtypes")
    public void handleProperties(LinkedList elements) {
        // The base class only records the selection and drops the returned description.
        getXMLProperties(elements);
    }

    /**
     * The description of the properties of the elements: the one of their kind when they are all
     * of one kind, else the one shared by all kinds ("common"); null when there is none.
     */
    @SuppressWarnings("rawtypes")
    public Node getXMLProperties(LinkedList elements) {
        // Replaced on every call, even when the result is null, so selectedNodes always holds the
        // last request.
        selectedNodes = new LinkedList<Element>();
        Set<String> kinds = new LinkedHashSet<String>();
        if (elements != null) {
            for (Object o : elements) {
                // Entries that are not Elements are skipped and do not count as a kind.
                if (o instanceof Element) {
                    selectedNodes.add((Element) o);
                    kinds.add(((Element) o).getLocalName());
                }
            }
        }
        Document doc = getDescription();
        if (doc == null || kinds.isEmpty()) {
            return null;
        }
        // Two rects give one kind, rect, so rect is looked up. A rect and a circle give two kinds,
        // so common is used.
        String kind = kinds.size() == 1 ? kinds.iterator().next() : "common";
        Element common = null;
        // Only direct children named element are examined. A matching kind returns at once, even
        // after common has been seen. If several entries are named common, the last one is used.
        for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "element".equals(n.getNodeName())) {
                String name = ((Element) n).getAttribute("name");
                if (name.equals(kind)) {
                    return n;
                }
                if (name.equals("common")) {
                    common = (Element) n;
                }
            }
        }
        return common;
    }

    /** The properties of a tab of the description, for the elements. */
    @SuppressWarnings("rawtypes")
    public LinkedList<SVGPropertyItem> getPropertyList(LinkedList elements, Node tabNode) {
        LinkedList<SVGPropertyItem> list = new LinkedList<SVGPropertyItem>();
        LinkedList<Element> nodes = new LinkedList<Element>();
        if (elements != null) {
            for (Object o : elements) {
                if (o instanceof Element) {
                    nodes.add((Element) o);
                }
            }
        }
        // Returns an empty list, never null, when the tab or the elements are missing.
        if (tabNode == null || nodes.isEmpty()) {
            return list;
        }
        for (Node n = tabNode.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "property".equals(n.getNodeName())) {
                // All items share the same nodes list, so they act on the same elements.
                list.add(new SVGPropertyItem(this, nodes, (Element) n));
            }
        }
        return list;
    }

    public Editor getEditor() {
        return editor;
    }

    public ResourceBundle getBundle() {
        return bundle;
    }
}
