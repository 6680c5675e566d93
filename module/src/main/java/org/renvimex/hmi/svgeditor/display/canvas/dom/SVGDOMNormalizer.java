/*
 * Edits a document's DOM in place so it matches what the editor expects. It fills a missing root
 * size and viewBox from a given size, declares three namespace prefixes when they are absent,
 * inserts an empty defs element as the root's first child when the root has none, and then strips
 * whitespace-only text nodes from the whole tree, leaving text-like elements alone.
 */
package org.renvimex.hmi.svgeditor.display.canvas.dom;

import java.awt.Dimension;
import java.util.LinkedList;

import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.svg.SVGDocument;

/**
 * Brings a document into the form the editor works on: a root with size and viewBox, the
 * namespaces the editor writes, a defs element first, and no whitespace text between elements
 * (outside text elements).
 */
public class SVGDOMNormalizer {

    public static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";

    private final SVGHandle handle;

    public SVGDOMNormalizer(SVGHandle handle) {
        this.handle = handle;
    }

    public SVGHandle getHandle() {
        return handle;
    }

    /**
     * @param size the size the root element gets when it has none
     */
    public void normalize(SVGDocument document, Dimension size) {
        if (document == null || document.getRootElement() == null) {
            return;
        }
        Element root = document.getRootElement();
        // Only missing attributes are filled, and only for a positive size: 640 by 480 gives width
        // 640, height 480 and viewBox "0 0 640 480". A root with a width but no viewBox gets its
        // viewBox from the given size, not from its own width.
        if (size != null && size.width > 0 && size.height > 0) {
            if (root.getAttributeNS(null, "width").isEmpty()) {
                root.setAttributeNS(null, "width", String.valueOf(size.width));
            }
            if (root.getAttributeNS(null, "height").isEmpty()) {
                root.setAttributeNS(null, "height", String.valueOf(size.height));
            }
            if (root.getAttributeNS(null, "viewBox").isEmpty()) {
                root.setAttributeNS(null, "viewBox", "0 0 " + size.width + " " + size.height);
            }
        }
        declare(root, "xlink", "http://www.w3.org/1999/xlink");
        declare(root, "inkscape", "http://www.inkscape.org/namespaces/inkscape");
        declare(root, "renvimex", "http://www.renvimex.org");
        Element defs = null;
        // Only the root's direct children are searched; the first defs element found is used and
        // is not moved.
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "defs".equals(n.getLocalName())) {
                defs = (Element) n;
                break;
            }
        }
        if (defs == null) {
            // Created in the root's namespace and put before every other child.
            defs = document.createElementNS(root.getNamespaceURI(), "defs");
            root.insertBefore(defs, root.getFirstChild());
        }
        removeWhitespace(root);
    }

    private static void declare(Element root, String prefix, String uri) {
        // The declaration is looked up in the xmlns namespace by its prefix, so an existing
        // declaration of that prefix is never overwritten.
        if (root.getAttributeNS(XMLNS_NS, prefix).isEmpty()) {
            root.setAttributeNS(XMLNS_NS, "xmlns:" + prefix, uri);
        }
    }

    private static void removeWhitespace(Element element) {
        String name = element.getLocalName();
        // Whitespace inside text, styles, scripts and descriptions is significant, so these
        // elements and everything under them are left as they are.
        if ("text".equals(name) || "tspan".equals(name) || "textPath".equals(name) || "style".equals(name)
                || "script".equals(name) || "title".equals(name) || "desc".equals(name)) {
            return;
        }
        // Blank nodes are collected and removed after the loop, because removing one mid-loop
        // would break getNextSibling.
        LinkedList<Node> blank = new LinkedList<Node>();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Only plain text nodes whose value trims to empty go; CDATA sections and comments
            // stay.
            if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().isEmpty()) {
                blank.add(n);
            } else if (n instanceof Element) {
                removeWhitespace((Element) n);
            }
        }
        for (Node n : blank) {
            element.removeChild(n);
        }
    }
}
