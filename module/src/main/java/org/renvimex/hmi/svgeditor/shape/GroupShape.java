/*
 * Handles g elements and any element whose shape module resolves to this one, and it also groups
 * and ungroups the selection. Move, resize, rotate and skew first check whether every element is
 * handled here. If so, each element gets the affine transform applied directly and the actions are
 * merged into one undo step. Otherwise the inherited multi-element behaviour is used. group and
 * ungroup record the original parents and next siblings before they change the tree, then register
 * one undo/redo action whose do and redo are the same Runnable.
 */
package org.renvimex.hmi.svgeditor.shape;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoAction;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoActionList;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Groups (g and the elements without a module of their own: texts, uses...) and selections of
 * several elements. It also groups and ungroups the selection.
 */
public class GroupShape extends MultiAbstractShape {

    public GroupShape(Editor editor) {
        super(editor);
        shapeModuleId = "GroupShape";
        handledElementTagName = "g";
        retrieveLabels();
    }

    /**
     * Returns the same set unchanged, with no expansion into children.
     */
    @Override
    public Set<Element> getElements(Set<Element> elements) {
        return elements;
    }

    /** True when every element is handled by this module itself (no module of its own). */
    private boolean handledDirectly(Set<Element> elements) {
        // An empty set passes this check, so the direct path is taken for it.
        for (Element e : elements) {
            if (ShapeToolkit.getShapeModule(e) != this) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds one applyTransform action per element and merges them under one label through
     * getUndoRedoAction.
     */
    private UndoRedoAction direct(SVGHandle handle, Set<Element> elements, AffineTransform t, String label) {
        Set<UndoRedoAction> actions = new HashSet<UndoRedoAction>();
        for (Element e : elements) {
            actions.add(applyTransform(handle, e, t, label));
        }
        return getUndoRedoAction(actions, elements, label);
    }

    @Override
    public UndoRedoAction translate(SVGHandle handle, Set<Element> elements, Point2D point) {
        if (handledDirectly(elements)) {
            // The move vector becomes a translation, so every element's transform gets the same
            // offset.
            return direct(handle, elements, AffineTransform.getTranslateInstance(point.getX(), point.getY()), translateUndoRedoLabel);
        }
        return super.translate(handle, elements, point);
    }

    @Override
    public UndoRedoAction resize(SVGHandle handle, Set<Element> elements, AffineTransform transform) {
        if (handledDirectly(elements)) {
            return direct(handle, elements, transform, resizeUndoRedoLabel);
        }
        return super.resize(handle, elements, transform);
    }

    @Override
    public UndoRedoAction rotate(SVGHandle handle, Set<Element> elements, Point2D center, double angle) {
        if (handledDirectly(elements)) {
            // The rotation turns by angle, in radians as AffineTransform expects, around the given
            // center.
            return direct(handle, elements, AffineTransform.getRotateInstance(angle, center.getX(), center.getY()), rotateUndoRedoLabel);
        }
        return super.rotate(handle, elements, center, angle);
    }

    @Override
    public UndoRedoAction skew(SVGHandle handle, Set<Element> elements, Point2D center, double amount, boolean xAxis) {
        if (handledDirectly(elements)) {
            // The skew transform is built from the common bounds of the elements. Without bounds
            // there is nothing to skew, and null is returned instead of an action.
            java.awt.geom.Rectangle2D rect = getBounds(handle, elements);
            if (rect == null) {
                return null;
            }
            return direct(handle, elements, ShapeToolkit.getSkewAffineTransform(rect, center, amount, xAxis), skewUndoRedoLabel);
        }
        return super.skew(handle, elements, center, amount, xAxis);
    }

    /** Puts the selected elements into a new group, at the place of the topmost of them. */
    public void group() {
        final SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
        // Does nothing without a current handle or selection, with an empty selection, or when the
        // selection is locked.
        if (handle == null || handle.getSelection() == null) {
            return;
        }
        // The list is copied, so later selection changes do not alter what the do and undo
        // Runnables work on.
        final List<Element> elements = new ArrayList<Element>(handle.getSelection().getPositionedSelectedElements());
        if (elements.size() < 1 || handle.getSelection().isSelectionLocked()) {
            return;
        }
        // The last element in positioned order decides where the group goes: it is inserted right
        // after that element in its parent.
        final Element last = elements.get(elements.size() - 1);
        final Node parent = last.getParentNode();
        final Element group = handle.getDocument().createElementNS(handle.getDocument().getDocumentElement().getNamespaceURI(), "g");
        svglib.createNewElementID(group);
        // Each element's parent and next sibling are recorded before anything moves, so undo can
        // put it back in the same spot.
        final List<Node[]> places = new ArrayList<Node[]>();
        for (Element e : elements) {
            places.add(new Node[]{e.getParentNode(), e.getNextSibling()});
        }
        Runnable doIt = new Runnable() {
            @Override
            public void run() {
                // The group is inserted before the elements move, while last's next sibling is
                // still valid. A null next sibling appends the group at the end of the parent.
                parent.insertBefore(group, last.getNextSibling());
                for (Element e : elements) {
                    // appendChild takes each element out of its old parent, so the group ends up
                    // holding them in positioned order.
                    group.appendChild(e);
                }
                handle.getSelection().handleSelection(group, false, false);
            }
        };
        Runnable undo = new Runnable() {
            @Override
            public void run() {
                // Elements go back from last to first. When an element's recorded next sibling was
                // another selected element, that sibling is already back in place by then.
                for (int i = elements.size() - 1; i >= 0; i--) {
                    Node[] place = places.get(i);
                    // If the recorded sibling is no longer a child of the recorded parent, null is
                    // used and the element is appended at the end.
                    Node next = place[1] != null && place[1].getParentNode() == place[0] ? place[1] : null;
                    if (next == group) {
                        next = group.getNextSibling();
                    }
                    place[0].insertBefore(elements.get(i), next);
                }
                // The group is only removed when it is still attached somewhere.
                if (group.getParentNode() != null) {
                    group.getParentNode().removeChild(group);
                }
                // The original elements become the selection again.
                handle.getSelection().handleSelection(new LinkedHashSet<Element>(elements));
            }
        };
        register(handle, ResourcesManager.bundle.getString("Group"), doIt, undo, elements);
    }

    /** Replaces the selected groups by their children (the transform of a group goes to its children). */
    public void ungroup() {
        final SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
        // Does nothing without a handle or selection, or when the selection is locked.
        if (handle == null || handle.getSelection() == null || handle.getSelection().isSelectionLocked()) {
            return;
        }
        final List<Element> groups = new ArrayList<Element>();
        for (Element e : handle.getSelection().getPositionedSelectedElements()) {
            // Only selected elements with local name g are ungrouped and others are ignored. With
            // no groups, nothing is registered.
            if ("g".equals(e.getLocalName())) {
                groups.add(e);
            }
        }
        if (groups.isEmpty()) {
            return;
        }
        // Parallel lists, indexed like groups, hold each group's parent, next sibling, element
        // children and their raw transform text. They are captured once, before doIt first runs.
        final List<Node> parents = new ArrayList<Node>();
        final List<Node> nexts = new ArrayList<Node>();
        final List<List<Element>> children = new ArrayList<List<Element>>();
        final List<List<String>> oldTransforms = new ArrayList<List<String>>();
        for (Element g : groups) {
            parents.add(g.getParentNode());
            nexts.add(g.getNextSibling());
            List<Element> list = new ArrayList<Element>();
            List<String> transforms = new ArrayList<String>();
            for (Node n = g.getFirstChild(); n != null; n = n.getNextSibling()) {
                // Only Element children are collected. Text and comment nodes stay in the group
                // and leave the tree with it.
                if (n instanceof Element) {
                    list.add((Element) n);
                    // The raw transform text is kept so undo can restore it exactly, or remove the
                    // attribute when it was empty.
                    transforms.add(((Element) n).getAttributeNS(null, "transform"));
                }
            }
            children.add(list);
            oldTransforms.add(transforms);
        }
        Runnable doIt = new Runnable() {
            @Override
            public void run() {
                Set<Element> all = new LinkedHashSet<Element>();
                for (int i = 0; i < groups.size(); i++) {
                    Element g = groups.get(i);
                    AffineTransform gt = handle.getSvgElementsManager().getTransform(g);
                    for (Element child : children.get(i)) {
                        AffineTransform ct = handle.getSvgElementsManager().getTransform(child);
                        // preConcatenate gives gt·ct, so a point goes through the child's own
                        // transform first and then the group's, as it did inside the group.
                        // Example: a group translate(10,0) over a child scale(2) maps (1,0) to
                        // (2,0) and then to (12,0).
                        ct.preConcatenate(gt);
                        handle.getSvgElementsManager().setTransform(child, ct);
                        // Each child is inserted before the group, so the children keep their
                        // order and sit where the group was.
                        parents.get(i).insertBefore(child, g);
                        all.add(child);
                    }
                    // The group is removed together with any non-element children still inside it.
                    parents.get(i).removeChild(g);
                }
                // All children of all ungrouped groups become the new selection.
                handle.getSelection().handleSelection(all);
            }
        };
        Runnable undo = new Runnable() {
            @Override
            public void run() {
                // Groups are restored from last to first, mirroring the forward pass.
                for (int i = groups.size() - 1; i >= 0; i--) {
                    Element g = groups.get(i);
                    // The group goes back before its first child, which now sits where the group
                    // was. An empty group uses its recorded next sibling, and if that node is no
                    // longer in the parent the group is appended at the end.
                    Node next = children.get(i).isEmpty() ? nexts.get(i) : children.get(i).get(0);
                    parents.get(i).insertBefore(g, next != null && next.getParentNode() == parents.get(i) ? next : null);
                    for (int k = 0; k < children.get(i).size(); k++) {
                        Element child = children.get(i).get(k);
                        String t = oldTransforms.get(i).get(k);
                        // An empty or missing old value removes the transform that doIt wrote, and
                        // any other value is written back verbatim.
                        if (t == null || t.isEmpty()) {
                            child.removeAttributeNS(null, "transform");
                        } else {
                            child.setAttributeNS(null, "transform", t);
                        }
                        // appendChild moves the child back into the group, in its original order.
                        g.appendChild(child);
                    }
                }
                // The restored groups become the selection again.
                handle.getSelection().handleSelection(new LinkedHashSet<Element>(groups));
            }
        };
        register(handle, ResourcesManager.bundle.getString("Ungroup"), doIt, undo, groups);
    }

    /**
     * Wraps one action in its own list, with the same doIt Runnable used for both do and redo. The
     * elements are copied into a LinkedHashSet for the action.
     */
    private static void register(SVGHandle handle, String label, Runnable doIt, Runnable undo, List<Element> elements) {
        UndoRedoActionList list = new UndoRedoActionList(label, false);
        list.add(new UndoRedoAction(label, doIt, undo, doIt, new LinkedHashSet<Element>(elements)));
        handle.getUndoRedo().addActionList(list, true);
    }
}
