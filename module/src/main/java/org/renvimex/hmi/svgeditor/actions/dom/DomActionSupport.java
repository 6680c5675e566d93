package org.renvimex.hmi.svgeditor.actions.dom;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoAction;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoActionList;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Undoable changes of the tree of a document, shared by the DOM action modules.
 */
final class DomActionSupport {

    private DomActionSupport() {
    }

    /**
     * Null when no editor exists.
     */
    static SVGHandle currentHandle() {
        return Editor.getEditor() != null ? Editor.getEditor().getHandlesManager().getCurrentHandle() : null;
    }

    /** The selected elements in document order, none of them locked. */
    static List<Element> selected(SVGHandle handle) {
        // A locked selection gives an empty list, so every caller does nothing.
        if (handle == null || handle.getSelection() == null || handle.getSelection().isSelectionLocked()) {
            return new LinkedList<Element>();
        }
        return new LinkedList<Element>(handle.getSelection().getPositionedSelectedElements());
    }

    /** Where a node stands: its parent and next sibling. */
    static final class Place {
        final Node parent;
        final Node next;

        Place(Node node) {
            parent = node.getParentNode();
            next = node.getNextSibling();
        }

        void restore(Node node) {
            if (parent != null) {
                // The recorded sibling is used only while it is still under that parent; otherwise
                // the node is appended. A node that had no parent is not put back.
                parent.insertBefore(node, next != null && next.getParentNode() == parent ? next : null);
            }
        }
    }

    /** Registers the change as one step (it is run now) and refreshes the selection. */
    static void register(SVGHandle handle, String label, Runnable doIt, Runnable undo, List<Element> elements) {
        UndoRedoActionList list = new UndoRedoActionList(label, false);
        list.add(new UndoRedoAction(label, doIt, undo, doIt, new LinkedHashSet<Element>(elements)));
        handle.getUndoRedo().addActionList(list, true);
    }
}
