/*
 * Moves the unlocked selected elements within their own parents, where later children are drawn on
 * top: to the end or start of the child list, or one element step up or down. Each change is one
 * undoable step. The position of every element is recorded first, doIt reorders, and undo puts
 * each element back at its recorded place. Moving down or to the bottom never passes a defs
 * element.
 */
package org.renvimex.hmi.svgeditor.actions.dom;

import java.util.HashMap;
import java.util.List;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.ModuleAdapter;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Changes the drawing order of the selected elements inside their parent.
 */
public class OrderModule extends ModuleAdapter {

    public static final int TO_TOP = 0;
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int TO_BOTTOM = 3;

    private final Editor editor;

    public OrderModule(Editor editor) {
        this.editor = editor;
    }

    public Editor getEditor() {
        return editor;
    }

    /** @param action 0 to the top, 1 one up, 2 one down, 3 to the bottom */
    public void performAction(final int action) {
        final SVGHandle handle = DomActionSupport.currentHandle();
        final List<Element> elements = DomActionSupport.selected(handle);
        if (elements.isEmpty()) {
            return;
        }
        // Recorded before any move, so undo restores the order from before this step.
        final HashMap<Element, DomActionSupport.Place> places = new HashMap<Element, DomActionSupport.Place>();
        for (Element e : elements) {
            places.put(e, new DomActionSupport.Place(e));
        }
        Runnable doIt = new Runnable() {
            @Override
            public void run() {
                // The iteration direction keeps the selected elements in their relative order.
                // TO_TOP appends in document order, and DOWN moves each element before its
                // previous one, first to last; UP and TO_BOTTOM work from the last element
                // backwards. Example for DOWN with children X, A, B and A, B selected: A goes
                // before X, then B goes before X, giving A, B, X.
                if (action == TO_TOP || action == DOWN) {
                    for (Element e : elements) {
                        move(e, action);
                    }
                } else {
                    for (int i = elements.size() - 1; i >= 0; i--) {
                        move(elements.get(i), action);
                    }
                }
            }
        };
        Runnable undo = new Runnable() {
            @Override
            public void run() {
                // Each element is detached and reinserted in reverse order, so an earlier element
                // finds its recorded next sibling already back.
                for (int i = elements.size() - 1; i >= 0; i--) {
                    Element e = elements.get(i);
                    Node parent = e.getParentNode();
                    if (parent != null) {
                        parent.removeChild(e);
                    }
                    places.get(e).restore(e);
                }
            }
        };
        String[] labels = {"OrderTop", "OrderUp", "OrderDown", "OrderBottom"};
        // The index is clamped to 0..3, so any action value yields a label; for an unknown action,
        // move does nothing.
        DomActionSupport.register(handle, ResourcesManager.bundle.getString(labels[Math.max(0, Math.min(3, action))]), doIt, undo, elements);
    }

    /**
     * Returns the next sibling that is an element, skipping text and comments.
     */
    private static Element nextElement(Node n) {
        for (Node s = n.getNextSibling(); s != null; s = s.getNextSibling()) {
            if (s instanceof Element) {
                return (Element) s;
            }
        }
        return null;
    }

    /**
     * Returns the previous element sibling, skipping non-elements and defs, so a move down stops
     * just after any defs.
     */
    private static Element previousElement(Node n) {
        for (Node s = n.getPreviousSibling(); s != null; s = s.getPreviousSibling()) {
            if (s instanceof Element && !"defs".equals(s.getLocalName())) {
                return (Element) s;
            }
        }
        return null;
    }

    private static void move(Element e, int action) {
        Node parent = e.getParentNode();
        if (parent == null) {
            return;
        }
        switch (action) {
            case TO_TOP:
                parent.appendChild(e);
                break;
            case UP: {
                Element next = nextElement(e);
                if (next != null) {
                    // Inserting before the element after next places e just past next; when next
                    // is the last element, the reference is null and e is appended.
                    parent.insertBefore(e, nextElement(next));
                    if (e.getParentNode() == null) {
                        parent.appendChild(e);
                    }
                }
                break;
            }
            case DOWN: {
                Element previous = previousElement(e);
                if (previous != null) {
                    parent.insertBefore(e, previous);
                }
                break;
            }
            case TO_BOTTOM: {
                Node first = parent.getFirstChild();
                // Finds the first child element that is not defs, so leading defs keep their place
                // ahead of moved elements. If there is none, first is null and e is appended.
                while (first != null && (!(first instanceof Element) || "defs".equals(first.getLocalName()))) {
                    first = first.getNextSibling();
                }
                // An element that is already first is left where it is.
                if (first != e) {
                    parent.insertBefore(e, first);
                }
                break;
            }
            default:
                break;
        }
    }
}
