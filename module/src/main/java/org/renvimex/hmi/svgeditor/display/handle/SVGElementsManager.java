/*
 * Works on the DOM of one handle's document: it checks and hands out element ids, measures
 * elements, reads and writes the transform attribute and switches visibility. The document and
 * canvas are fetched from the handle on each call, so with no canvas loaded the methods return
 * empty results or do nothing. Id lookups walk the element tree depth first from the root.
 * Geometry comes from the element's SVG interfaces when they answer, and otherwise from the
 * canvas's graphics node; either way it is then mapped by the element's CTM. Transforms are
 * written back as a single matrix.
 */
package org.renvimex.hmi.svgeditor.display.handle;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.TreeSet;

import org.apache.batik.anim.dom.SVGOMPathElement;
import org.apache.batik.gvt.GraphicsNode;
import org.apache.batik.parser.AWTTransformProducer;
import org.renvimex.hmi.svgeditor.display.canvas.SVGCanvas;
import org.renvimex.hmi.svgeditor.shape.ShapeToolkit;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGLocatable;
import org.w3c.dom.svg.SVGMatrix;
import org.w3c.dom.svg.SVGRect;

/**
 * Geometry, ids, transforms and visibility of the elements of one document. Geometry is given in
 * the user space of the root svg element (document units).
 */
public class SVGElementsManager {

    private final SVGHandle handle;

    public SVGElementsManager(SVGHandle handle) {
        this.handle = handle;
    }

    private Document getDocument() {
        return handle.getDocument();
    }

    // ---------------------------------------------------------------- ids

    /** True when the id is well formed and no element of the document uses it yet. */
    public Boolean checkId(String id) {
        // The first character must be a letter or underscore and the rest letters, digits, '_',
        // '-' or '.', so "rect_1" passes while "1rect" and "a b" fail.
        if (id == null || id.isEmpty()) {
            return false;
        }
        if (!(Character.isLetter(id.charAt(0)) || id.charAt(0) == '_')) {
            return false;
        }
        for (int i = 0; i < id.length(); i++) {
            char c = id.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.')) {
                return false;
            }
        }
        Document doc = getDocument();
        // Without a document, only the form of the id is checked.
        return doc == null || doc.getElementById(id) == null;
    }

    /**
     * A new id made of the prefix and a number, not used in the document nor in the given set.
     */
    public String getId(String prefix, Set<String> excluded) {
        if (prefix == null || prefix.isEmpty()) {
            prefix = "id";
        }
        // Ids already in the tree plus the caller's set are the names to avoid; the set lets a
        // caller reserve ids that are not yet written.
        Set<String> used = new HashSet<String>(getShapeNodesIds());
        if (excluded != null) {
            used.addAll(excluded);
        }
        int i = 1;
        String id;
        // Numbers count up from 1: with "rect1" and "rect2" taken, the prefix "rect" gives
        // "rect3".
        do {
            id = prefix + i++;
        } while (used.contains(id) || (getDocument() != null && getDocument().getElementById(id) != null));
        return id;
    }

    /** The ids of every element of the document. */
    public LinkedList<String> getShapeNodesIds() {
        LinkedList<String> ids = new LinkedList<String>();
        Document doc = getDocument();
        if (doc != null) {
            // The walk starts at the root element, so the root's own id is included, and ids come
            // in document order.
            collectIds(doc.getDocumentElement(), null, ids);
        }
        return ids;
    }

    /** The ids of the elements with the given tag name. */
    public LinkedList<String> getShapeNodesElements(String tagName, boolean withoutDefs) {
        LinkedList<String> ids = new LinkedList<String>();
        Document doc = getDocument();
        if (doc != null) {
            collectIds(doc.getDocumentElement(), tagName, ids);
            if (withoutDefs) {
                // A defs element in any namespace counts, and every id found under one is removed
                // from the result.
                NodeList defs = doc.getElementsByTagNameNS("*", "defs");
                for (int i = 0; i < defs.getLength(); i++) {
                    LinkedList<String> inDefs = new LinkedList<String>();
                    collectIds((Element) defs.item(i), tagName, inDefs);
                    ids.removeAll(inDefs);
                }
            }
        }
        return ids;
    }

    private static void collectIds(Element element, String tagName, LinkedList<String> ids) {
        if (element == null) {
            return;
        }
        // getAttribute returns an empty string for a missing attribute, and empty ids are skipped.
        String id = element.getAttribute("id");
        // Elements created without a namespace have no local name, so their node name is compared
        // instead.
        String name = element.getLocalName() != null ? element.getLocalName() : element.getNodeName();
        if (id != null && !id.isEmpty() && (tagName == null || tagName.equals(name))) {
            ids.add(id);
        }
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                collectIds((Element) n, tagName, ids);
            }
        }
    }

    /** The ids of the shapes of the view, less the given (selected) elements, sorted. */
    public TreeSet<String> getViewIDs(Set<Element> exclude) {
        // A TreeSet sorts as strings, so "rect10" comes before "rect2".
        TreeSet<String> ids = new TreeSet<String>();
        Document doc = getDocument();
        if (doc == null) {
            return ids;
        }
        LinkedList<String> all = new LinkedList<String>();
        collectIds(doc.getDocumentElement(), null, all);
        // Each id is resolved back to its element, so the excluded elements are matched by
        // identity and only shape elements are kept.
        for (String id : all) {
            Element el = doc.getElementById(id);
            if (el != null && (exclude == null || !exclude.contains(el)) && ShapeToolkit.isShapeElement(el)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** Gives an id to every shape element of the document that has none. */
    public void checkElements() {
        Document doc = getDocument();
        if (doc == null) {
            return;
        }
        LinkedList<Element> missing = new LinkedList<Element>();
        collectWithoutId(doc.getDocumentElement(), missing);
        // Ids handed out in this pass are remembered, so two bare elements get different ids, for
        // example rect1 and rect2 when neither is used yet.
        Set<String> given = new HashSet<String>();
        for (Element el : missing) {
            String name = el.getLocalName() != null ? el.getLocalName() : el.getNodeName();
            String id = getId(name, given);
            given.add(id);
            el.setAttributeNS(null, "id", id);
        }
    }

    private static void collectWithoutId(Element element, LinkedList<Element> missing) {
        // The loop starts at the children, so the root element itself never gets an id here.
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element el = (Element) n;
                if (ShapeToolkit.isShapeElement(el) && el.getAttribute("id").isEmpty()) {
                    missing.add(el);
                }
                collectWithoutId(el, missing);
            }
        }
    }

    // ---------------------------------------------------------------- geometry

    private SVGCanvas getCanvas() {
        return handle.getCanvas();
    }

    /** The transform from the element's user space to the document's (root) user space. */
    private AffineTransform getCTM(Element element) {
        if (element instanceof SVGLocatable) {
            try {
                SVGMatrix m = ((SVGLocatable) element).getCTM();
                if (m != null) {
                    // SVGMatrix a to f map in order to the AffineTransform constructor's m00, m10,
                    // m01, m11, m02, m12; null is returned when the element cannot be located,
                    // including when the call throws.
                    return new AffineTransform(m.getA(), m.getB(), m.getC(), m.getD(), m.getE(), m.getF());
                }
            } catch (Exception ex) {
                // no GVT tree yet
            }
        }
        return null;
    }

    /** The bounds of the element's geometry (stroke not included), in document units. */
    public Rectangle2D getNodeGeometryBounds(Element element) {
        if (element == null) {
            return null;
        }
        if (element instanceof SVGLocatable) {
            try {
                // getBBox is in the element's own user space; the CTM maps it, and the
                // axis-aligned bounds are taken, so a 10 by 10 box rotated 45 degrees comes out
                // about 14.14 wide.
                SVGRect box = ((SVGLocatable) element).getBBox();
                if (box != null) {
                    Rectangle2D rect = new Rectangle2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight());
                    AffineTransform ctm = getCTM(element);
                    return ctm != null ? ctm.createTransformedShape(rect).getBounds2D() : rect;
                }
            } catch (Exception ex) {
                // no GVT tree yet
            }
        }
        // When the DOM gives no box, the graphics node's geometry bounds are used with the same
        // mapping.
        GraphicsNode node = getCanvas() != null ? getCanvas().getGraphicsNode(element) : null;
        if (node != null && node.getGeometryBounds() != null) {
            AffineTransform ctm = getCTM(element);
            Rectangle2D b = node.getGeometryBounds();
            return ctm != null ? ctm.createTransformedShape(b).getBounds2D() : b;
        }
        return null;
    }

    /** The bounds of what the element paints (stroke included), in document units. */
    public Rectangle2D getSensitiveBounds(Element element) {
        GraphicsNode node = getCanvas() != null ? getCanvas().getGraphicsNode(element) : null;
        if (node != null) {
            Rectangle2D b = node.getSensitiveBounds();
            if (b != null) {
                AffineTransform ctm = getCTM(element);
                return ctm != null ? ctm.createTransformedShape(b).getBounds2D() : b;
            }
        }
        // Without a graphics node or its sensitive bounds, the stroke is left out and the geometry
        // bounds are returned.
        return getNodeGeometryBounds(element);
    }

    /** The outline of the element, in document units. */
    public Shape getOutline(Element element) {
        GraphicsNode node = getCanvas() != null ? getCanvas().getGraphicsNode(element) : null;
        if (node != null) {
            Shape outline = node.getOutline();
            if (outline != null) {
                AffineTransform ctm = getCTM(element);
                // The outline itself is transformed, not just its bounds, so rotated shapes keep
                // their true outline.
                return ctm != null ? ctm.createTransformedShape(outline) : outline;
            }
        }
        return getNodeGeometryBounds(element);
    }

    /** The length of the path with the given id, 0 when there is none. */
    public double getPathLength(String id) {
        Document doc = getDocument();
        Element el = doc != null ? doc.getElementById(id) : null;
        // Only path elements have a length, so an unknown id or any other element gives 0.
        if (el instanceof SVGOMPathElement) {
            return ((SVGOMPathElement) el).getTotalLength();
        }
        return 0;
    }

    // ---------------------------------------------------------------- transform attribute

    /** The transform of the element's "transform" attribute (identity when none). */
    public AffineTransform getTransform(Element element) {
        if (element != null) {
            String value = element.getAttributeNS(null, "transform");
            if (value != null && !value.trim().isEmpty()) {
                try {
                    // The parser folds the whole transform list into one matrix; an empty or
                    // unparsable value gives a new identity transform, never null.
                    return AWTTransformProducer.createAffineTransform(value);
                } catch (Exception ex) {
                    // a bad attribute counts as none
                }
            }
        }
        return new AffineTransform();
    }

    /** Writes the transform as a matrix; null or identity removes the attribute. */
    public void setTransform(Element element, AffineTransform transform) {
        if (element == null) {
            return;
        }
        if (transform == null || transform.isIdentity()) {
            element.removeAttributeNS(null, "transform");
        } else {
            double[] m = new double[6];
            // getMatrix fills m00, m10, m01, m11, m02, m12, which is SVG's a b c d e f order, so a
            // shift by (5, 2) is written as "matrix(1 0 0 1 5 2)".
            transform.getMatrix(m);
            StringBuilder sb = new StringBuilder("matrix(");
            for (int i = 0; i < 6; i++) {
                if (i > 0) {
                    sb.append(' ');
                }
                sb.append(format(m[i]));
            }
            sb.append(')');
            element.setAttributeNS(null, "transform", sb.toString());
        }
    }

    private static String format(double d) {
        // Values within 1e-9 of a whole number are written without a decimal point ("2", not
        // "2.0"); other values are rounded to six decimals, so 0.70710678 becomes "0.707107".
        if (Math.abs(d - Math.rint(d)) < 1e-9) {
            return String.valueOf((long) Math.rint(d));
        }
        return String.valueOf(Math.round(d * 1e6) / 1e6);
    }

    // ---------------------------------------------------------------- visibility

    public boolean getVisibility(String id) {
        Document doc = getDocument();
        Element el = doc != null ? doc.getElementById(id) : null;
        if (el == null) {
            return false;
        }
        String vis = el.getAttribute("visibility");
        // Spaces are removed so that "visibility : hidden" still matches; the element counts as
        // hidden through either the attribute or the style, and a missing element also reads as
        // hidden.
        String style = el.getAttribute("style").replace(" ", "");
        return !"hidden".equals(vis) && !style.contains("visibility:hidden") && !style.contains("display:none")
                && !"none".equals(el.getAttribute("display"));
    }

    public void setVisibility(String id, boolean visible) {
        Document doc = getDocument();
        Element el = doc != null ? doc.getElementById(id) : null;
        if (el == null) {
            return;
        }
        String style = el.getAttribute("style");
        StringBuilder sb = new StringBuilder();
        // Every visibility declaration is dropped and the others are kept, each closed with ';',
        // so "fill:red; visibility:hidden" becomes "fill:red;" when shown again.
        for (String part : style.split(";")) {
            String p = part.trim();
            if (!p.isEmpty() && !p.replace(" ", "").startsWith("visibility:")) {
                sb.append(p).append(';');
            }
        }
        if (!visible) {
            sb.append("visibility:hidden;");
        }
        // An emptied style is removed rather than left as an empty attribute.
        if (sb.length() == 0) {
            el.removeAttribute("style");
        } else {
            el.setAttribute("style", sb.toString());
        }
        // The presentation attribute is cleared so that only the style decides; display
        // declarations are left untouched.
        el.removeAttribute("visibility");
        if (getCanvas() != null) {
            getCanvas().refreshCanvasContent(true, false, null);
        }
    }
}
