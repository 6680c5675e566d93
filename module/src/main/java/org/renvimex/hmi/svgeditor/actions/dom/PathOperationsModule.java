/*
 * Replaces the unlocked selected shapes with path elements built from their outlines. Convert
 * makes one path per shape that has an outline. Union, subtraction and intersection fold all
 * outlines into one java.awt.geom.Area in selection order and make a single path. New paths copy a
 * fixed set of presentation attributes from their model element and get fresh ids. doIt inserts
 * them where their models stand and removes the originals, undo reverses this, and both are
 * registered as one step.
 */
package org.renvimex.hmi.svgeditor.actions.dom;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.batik.ext.awt.geom.ExtendedGeneralPath;
import org.renvimex.hmi.library.geom.path.Path;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.ModuleAdapter;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.w3c.dom.Element;

/**
 * Turns the selected shapes into paths, or combines them into one path (union, subtraction,
 * intersection). The new path gets the style of the first shape and takes its place.
 */
public class PathOperationsModule extends ModuleAdapter {

    public static final int CONVERT_TO_PATH = 0;
    public static final int UNION = 1;
    public static final int SUBTRACTION = 2;
    public static final int INTERSECTION = 3;

    private final Editor editor;

    public PathOperationsModule(Editor editor) {
        this.editor = editor;
    }

    public Editor getEditor() {
        return editor;
    }

    /** @param operation 0 convert to path, 1 union, 2 subtraction (first minus the others), 3 intersection */
    public void pasteOperation(int operation) {
        final SVGHandle handle = DomActionSupport.currentHandle();
        final List<Element> elements = DomActionSupport.selected(handle);
        // Combining needs at least two selected elements; conversion also works on a single
        // element.
        if (elements.isEmpty() || (operation != CONVERT_TO_PATH && elements.size() < 2)) {
            return;
        }
        // originals holds only elements that have an outline; for conversion, created matches it
        // index for index.
        final List<Element> originals = new ArrayList<Element>();
        final List<Element> created = new ArrayList<Element>();
        if (operation == CONVERT_TO_PATH) {
            for (Element e : elements) {
                Shape outline = handle.getSvgElementsManager().getOutline(e);
                // Shapes without an outline are left in the document untouched.
                if (outline != null) {
                    originals.add(e);
                    created.add(newPath(handle, e, outline));
                }
            }
        } else {
            Area area = null;
            for (Element e : elements) {
                Shape outline = handle.getSvgElementsManager().getOutline(e);
                if (outline == null) {
                    continue;
                }
                // closePath closes the last subpath, so each outline is closed before it becomes
                // an area.
                GeneralPath gp = new GeneralPath(outline);
                gp.closePath();
                Area a = new Area(gp);
                // The first outline is the base: union adds each later outline, subtraction
                // removes it, and intersection keeps only what all outlines share. Example: two
                // overlapping squares give their joint shape for union, the first square with a
                // notch for subtraction, and the overlap for intersection.
                if (area == null) {
                    area = a;
                } else if (operation == UNION) {
                    area.add(a);
                } else if (operation == SUBTRACTION) {
                    area.subtract(a);
                } else {
                    area.intersect(a);
                }
                originals.add(e);
            }
            if (area == null || originals.isEmpty()) {
                return;
            }
            // The combined path takes the style of the first shape that had an outline.
            created.add(newPath(handle, originals.get(0), area));
        }
        if (created.isEmpty()) {
            return;
        }
        // Places are taken now, while the originals still sit at their old positions, so that undo
        // can put them back.
        final HashMap<Element, DomActionSupport.Place> places = new HashMap<Element, DomActionSupport.Place>();
        for (Element e : originals) {
            places.put(e, new DomActionSupport.Place(e));
        }
        Runnable doIt = new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < created.size(); i++) {
                    // For conversion, path i takes the position of original i; the single combined
                    // path goes before the first original.
                    Element old = operation == CONVERT_TO_PATH ? originals.get(i) : originals.get(0);
                    old.getParentNode().insertBefore(created.get(i), old);
                }
                // Originals are removed only after all paths are inserted, because each insert
                // uses an original as its reference node.
                for (Element e : originals) {
                    if (e.getParentNode() != null) {
                        e.getParentNode().removeChild(e);
                    }
                }
                handle.getSelection().handleSelection(new java.util.LinkedHashSet<Element>(created));
            }
        };
        final int operationFinal = operation;
        Runnable undo = new Runnable() {
            @Override
            public void run() {
                List<Element> reversed = new LinkedList<Element>(originals);
                Collections.reverse(reversed);
                // Reverse order lets each original find its recorded next sibling already back in
                // place before it is inserted.
                for (Element e : reversed) {
                    places.get(e).restore(e);
                }
                for (Element e : created) {
                    if (e.getParentNode() != null) {
                        e.getParentNode().removeChild(e);
                    }
                }
                handle.getSelection().handleSelection(new java.util.LinkedHashSet<Element>(originals));
            }
        };
        String[] labels = {"ConvertToPath", "Union", "Subtraction", "Intersection"};
        DomActionSupport.register(handle, ResourcesManager.bundle.getString(labels[Math.max(0, Math.min(3, operationFinal))]), doIt, undo, originals);
    }

    /** A path element with the outline (document units) and the style of the model element. */
    private static Element newPath(SVGHandle handle, Element model, Shape outline) {
        Element path = handle.getDocument().createElementNS(handle.getDocument().getDocumentElement().getNamespaceURI(), "path");
        // The d attribute is the text that Path produces for the outline.
        path.setAttributeNS(null, "d", new Path(new ExtendedGeneralPath(outline)).toString());
        // Only attributes set on the model element itself are copied.
        for (String att : new String[]{"style", "fill", "stroke", "stroke-width", "opacity", "class"}) {
            if (model.hasAttributeNS(null, att)) {
                path.setAttributeNS(null, att, model.getAttributeNS(null, att));
            }
        }
        // Asks the elements manager for a new id with "path" as its base.
        path.setAttributeNS(null, "id", handle.getSvgElementsManager().getId("path", null));
        return path;
    }
}
