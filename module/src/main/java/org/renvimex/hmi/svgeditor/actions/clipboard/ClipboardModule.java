/*
 * Copies, cuts, pastes and deletes the selected elements of the current document, and each delete
 * or paste becomes one undoable step. copy deep-clones the positioned selection into the editor's
 * clipboard manager and remembers the source document. cut is copy followed by delete. paste
 * imports fresh copies of the clipboard nodes into the selection's parent element, renews their
 * ids and selects them. Delete and paste each build a pair of runnables, one to apply and one to
 * reverse, over one captured element list and pass them to register, so undo and redo act on those
 * same nodes.
 */
package org.renvimex.hmi.svgeditor.actions.clipboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.ModuleAdapter;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoAction;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoActionList;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Copy, cut, paste and delete of the selected elements. Copies are kept in the editor's clipboard
 * manager; pasted copies get new ids.
 */
public class ClipboardModule extends ModuleAdapter {

    /** How far a paste that is not in place moves the copies (document units). */
    public static final double PASTE_OFFSET = 10;

    private final Editor editor;
    /** The document the content was copied from. */
    private Document sourceDocument;

    public ClipboardModule(Editor editor) {
        this.editor = editor;
    }

    @Override
    public java.util.HashMap<String, javax.swing.JMenuItem> getMenuItems() {
        // Keys are menu ids; EditorMenuBar.build puts any key not starting with File, Display or
        // Zoom into the Edit menu, so all four items land there.
        java.util.LinkedHashMap<String, javax.swing.JMenuItem> map = new java.util.LinkedHashMap<String, javax.swing.JMenuItem>();
        map.put("EditCut", item("Cut", java.awt.event.KeyEvent.VK_X, new Runnable() {
            @Override
            public void run() {
                cut();
            }
        }));
        map.put("EditCopy", item("Copy", java.awt.event.KeyEvent.VK_C, new Runnable() {
            @Override
            public void run() {
                copy();
            }
        }));
        map.put("EditPaste", item("Paste", java.awt.event.KeyEvent.VK_V, new Runnable() {
            @Override
            public void run() {
                paste(false, false);
            }
        }));
        // A key code of 0 makes item add no accelerator, so Delete gets no Ctrl shortcut here.
        map.put("EditDelete", item("Delete", 0, new Runnable() {
            @Override
            public void run() {
                delete(true);
            }
        }));
        // The result is a plain HashMap copy, so callers get no guaranteed iteration order.
        return new java.util.HashMap<String, javax.swing.JMenuItem>(map);
    }

    /**
     * Builds a menu item labelled from the resource bundle by key; ctrlKey is a KeyEvent virtual
     * key combined with Ctrl, and the item runs the action on each click.
     */
    private static javax.swing.JMenuItem item(String key, int ctrlKey, final Runnable action) {
        javax.swing.JMenuItem item = new javax.swing.JMenuItem(ResourcesManager.bundle.getString(key));
        if (ctrlKey != 0) {
            item.setAccelerator(javax.swing.KeyStroke.getKeyStroke(ctrlKey, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        }
        item.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                action.run();
            }
        });
        return item;
    }

    private SVGHandle currentHandle() {
        return editor.getHandlesManager().getCurrentHandle();
    }

    /**
     * Returns a new list, empty when there is no handle or no selection, so callers test isEmpty
     * instead of null. The closures built later keep this fixed snapshot even after the selection
     * changes.
     */
    private List<Element> selected(SVGHandle handle) {
        if (handle == null || handle.getSelection() == null) {
            return new LinkedList<Element>();
        }
        return new LinkedList<Element>(handle.getSelection().getPositionedSelectedElements());
    }

    /** Copies the selected elements. */
    public void copy() {
        SVGHandle handle = currentHandle();
        List<Element> elements = selected(handle);
        if (elements.isEmpty()) {
            return;
        }
        // Deep clones are stored, so later edits to the document do not alter what is on the
        // clipboard.
        List<Node> copies = new ArrayList<Node>();
        for (Element e : elements) {
            copies.add(e.cloneNode(true));
        }
        // Remembered so that paste can tell whether it pastes back into the same document when
        // deciding whether to keep ids.
        sourceDocument = handle.getDocument();
        editor.getClipboardManager().setClipboardContent(copies);
    }

    /** Copies the selected elements and deletes them. */
    public void cut() {
        // copy runs first because delete removes the elements and clears the selection; in the
        // other order the selection would be empty and nothing would be copied.
        copy();
        delete(false);
    }

    /**
     * Deletes the selected elements (not the locked ones), as one undoable step.
     *
     * @param clearSelection clear the selection afterwards (it is cleared in any case when the elements are gone)
     */
    public void delete(boolean clearSelection) {
        final SVGHandle handle = currentHandle();
        final List<Element> elements = selected(handle);
        // Nothing happens with an empty or locked selection; past this point handle is not null,
        // because selected returns an empty list for a null handle.
        if (elements.isEmpty() || handle.getSelection().isSelectionLocked()) {
            return;
        }
        // Each element's parent and next sibling are captured before removal, because undo needs
        // them to put the element back at its exact position.
        final HashMap<Element, Node[]> places = new HashMap<Element, Node[]>();
        for (Element e : elements) {
            places.put(e, new Node[]{e.getParentNode(), e.getNextSibling()});
        }
        Runnable doIt = new Runnable() {
            @Override
            public void run() {
                for (Element e : elements) {
                    if (e.getParentNode() != null) {
                        e.getParentNode().removeChild(e);
                    }
                }
                handle.getSelection().clearSelection();
            }
        };
        Runnable undo = new Runnable() {
            @Override
            public void run() {
                // Reinserting in reverse selection order lets each element find its recorded next
                // sibling already back. Example: deleted siblings A, B, C are restored as C, then
                // B before C, then A before B.
                for (int i = elements.size() - 1; i >= 0; i--) {
                    Element e = elements.get(i);
                    Node[] place = places.get(e);
                    // If the recorded next sibling is gone or now has another parent, insertBefore
                    // with null appends the element at the end of its old parent.
                    Node next = place[1] != null && place[1].getParentNode() == place[0] ? place[1] : null;
                    place[0].insertBefore(e, next);
                }
                // The restored elements become the selection again.
                handle.getSelection().handleSelection(new LinkedHashSet<Element>(elements));
            }
        };
        register(handle, ResourcesManager.bundle.getString("Delete"), doIt, undo, elements);
    }

    /**
     * Pastes copies of the clipboard content into the group of the selection of the current
     * document, and selects them.
     *
     * @param inPlace keep the position (else the copies are moved a little)
     * @param keepIds keep the ids of the copies when they are free
     */
    public void paste(boolean inPlace, boolean keepIds) {
        final SVGHandle handle = currentHandle();
        List<Node> content = editor.getClipboardManager().getClipboardContent();
        // Pasting needs a current handle with a selection object and a non-empty clipboard.
        if (handle == null || content.isEmpty() || handle.getSelection() == null) {
            return;
        }
        Document doc = handle.getDocument();
        final Element parent = handle.getSelection().getParentElement();
        final List<Element> copies = new ArrayList<Element>();
        // Holds the ids handed out during this paste and is shared by all pasted nodes, so two
        // copies that carry the same id do not end up with the same id.
        Set<String> given = new HashSet<String>();
        for (Node n : content) {
            if (!(n instanceof Element)) {
                continue;
            }
            // importNode makes a new copy owned by this document on every paste, so pasting twice
            // yields two separate element sets and the clipboard nodes stay untouched.
            Element copy = (Element) doc.importNode(n, true);
            // Ids are kept only when keepIds is set and the target is not the copied-from
            // document; pasting into the source renews every id, because the originals still carry
            // them.
            renewIds(handle, copy, given, keepIds && doc != sourceDocument);
            if (!inPlace) {
                java.awt.geom.AffineTransform t = handle.getSvgElementsManager().getTransform(copy);
                // preConcatenate applies the shift after the element's own transform, in parent
                // coordinates. Example: an element with translate(5, 0) ends at translate(15, 10)
                // with the offset of 10.
                t.preConcatenate(java.awt.geom.AffineTransform.getTranslateInstance(PASTE_OFFSET, PASTE_OFFSET));
                handle.getSvgElementsManager().setTransform(copy, t);
            }
            copies.add(copy);
        }
        // Non-element clipboard nodes were skipped; if no element remains or the selection has no
        // parent element, nothing is registered.
        if (copies.isEmpty() || parent == null) {
            return;
        }
        Runnable doIt = new Runnable() {
            @Override
            public void run() {
                for (Element e : copies) {
                    parent.appendChild(e);
                    handle.getSvgResourcesManager().registerUsedResource(e);
                }
                // The pasted copies replace the selection, in paste order.
                handle.getSelection().handleSelection(new LinkedHashSet<Element>(copies));
            }
        };
        Runnable undo = new Runnable() {
            @Override
            public void run() {
                for (Element e : copies) {
                    if (e.getParentNode() != null) {
                        e.getParentNode().removeChild(e);
                    }
                }
                handle.getSelection().clearSelection();
            }
        };
        register(handle, ResourcesManager.bundle.getString("Paste"), doIt, undo, copies);
    }

    /** Gives new ids to the element and its children whose ids are used in the document. */
    private static void renewIds(SVGHandle handle, Element element, Set<String> given, boolean keepFree) {
        // getAttribute returns an empty string for a missing id, so an element without an id stays
        // without one.
        String id = element.getAttribute("id");
        if (!id.isEmpty()) {
            // An id counts as taken if the document already has it or this paste has already
            // handed it out.
            boolean used = handle.getDocument().getElementById(id) != null || given.contains(id);
            // With keepFree false every existing id is replaced, whether free or not. The new id
            // is requested with the element's local name as its base ("id" when there is none) and
            // with the set of ids already given.
            if (used || !keepFree) {
                String name = element.getLocalName() != null ? element.getLocalName() : "id";
                id = handle.getSvgElementsManager().getId(name, given);
                element.setAttributeNS(null, "id", id);
            }
            // The final id, kept or new, is recorded so that later copies in this paste avoid it.
            given.add(id);
        }
        // Recurses into child elements only, since text and other node types carry no id.
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                renewIds(handle, (Element) n, given, keepFree);
            }
        }
    }

    /**
     * Wraps the step in a list holding one action; doIt serves as both the do and the redo
     * runnable, and the elements are passed as the affected set.
     */
    private static void register(SVGHandle handle, String label, Runnable doIt, Runnable undo, List<Element> elements) {
        UndoRedoActionList list = new UndoRedoActionList(label, false);
        list.add(new UndoRedoAction(label, doIt, undo, doIt, new LinkedHashSet<Element>(elements)));
        handle.getUndoRedo().addActionList(list, true);
    }
}
