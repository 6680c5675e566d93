/*
 * Keeps the enter-group and exit-group menu items in step with the selection of the current
 * handle, and moves the selection's working parent into and out of groups. initialize registers a
 * handles listener that moves the relay from the old handle's selection to the new one and then
 * refreshes. GroupItemsRefresher reads getSelectedGroup and isInGroup back from this module to
 * enable the two items. enterGroup sets the single selected group as the selection's parent
 * element. exitGroup climbs one level, or back to the layer, and refreshes the items after each
 * change.
 */
package org.renvimex.hmi.svgeditor.selection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

import javax.swing.JMenuItem;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.ModuleAdapter;
import org.renvimex.hmi.svgeditor.actions.popup.PopupItem;
import org.renvimex.hmi.svgeditor.display.handle.HandlesListener;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.selection.Selection;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Entering and leaving groups (the selection then works on the children of the group), and the
 * lock and unlock items of the popup menu.
 */
public class SelectionModule extends ModuleAdapter {

    private final Editor editor;
    final JMenuItem enterGroupItem;
    final JMenuItem exitGroupItem;
    private final LinkedList<PopupItem> popupItems = new LinkedList<PopupItem>();
    /**
     * Field initializers run before the constructor body, so both menu items are still null here;
     * refresh must not be called until the constructor has created them.
     */
    private final GroupItemsRefresher refresher = new GroupItemsRefresher(this);
    private final SelectionChangeRelay relay = new SelectionChangeRelay(refresher);
    /**
     * The selection the relay is currently registered on, kept so it can be removed again when the
     * current handle changes; null when there is no handle.
     */
    private Selection listenedSelection;

    public SelectionModule(Editor editor) {
        this.editor = editor;
        enterGroupItem = new JMenuItem(ResourcesManager.bundle.getString("EnterGroup"));
        enterGroupItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                enterGroup();
            }
        });
        exitGroupItem = new JMenuItem(ResourcesManager.bundle.getString("ExitGroup"));
        exitGroupItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                exitGroup();
            }
        });
        popupItems.add(new LockPopupItem(this, editor, "Lock", ResourcesManager.bundle.getString("Lock"), "Lock"));
        popupItems.add(new UnlockPopupItem(this, editor, "UnLock", ResourcesManager.bundle.getString("UnLock"), "UnLock"));
    }

    @Override
    public void initialize() {
        editor.getHandlesManager().addHandlesListener(new HandlesListener() {
            @Override
            public void handleChanged(SVGHandle currentHandle, Set<SVGHandle> handles) {
                // Removing the relay from the previous selection first keeps it registered on at
                // most one selection at a time.
                if (listenedSelection != null) {
                    listenedSelection.removeSelectionChangedListener(relay);
                }
                listenedSelection = currentHandle != null ? currentHandle.getSelection() : null;
                if (listenedSelection != null) {
                    listenedSelection.addSelectionChangedListener(relay);
                }
                refresher.refresh();
            }
        });
        // Sets the items once for the handle current at start-up, before any handle change has
        // been reported.
        refresher.refresh();
    }

    @Override
    public HashMap<String, JMenuItem> getMenuItems() {
        HashMap<String, JMenuItem> map = new HashMap<String, JMenuItem>();
        map.put("EnterGroup", enterGroupItem);
        map.put("ExitGroup", exitGroupItem);
        return map;
    }

    @Override
    public Collection<PopupItem> getPopupItems() {
        // Each call disposes every item and then returns the same two instances created in the
        // constructor.
        for (PopupItem item : popupItems) {
            item.dispose();
        }
        return popupItems;
    }

    private Selection getSelection() {
        SVGHandle handle = editor.getHandlesManager().getCurrentHandle();
        return handle != null ? handle.getSelection() : null;
    }

    /** The single selected element when it is a group, else null. */
    Element getSelectedGroup() {
        Selection selection = getSelection();
        if (selection == null) {
            return null;
        }
        Set<Element> selected = selection.getSelectedElements();
        // Only a selection of exactly one element qualifies. Two selected groups give null. Only g
        // and a elements count, the SVG elements that hold children.
        if (selected.size() == 1) {
            Element e = selected.iterator().next();
            if ("g".equals(e.getLocalName()) || "a".equals(e.getLocalName())) {
                return e;
            }
        }
        return null;
    }

    /** True when the selection works inside a group the user entered. */
    boolean isInGroup() {
        Selection selection = getSelection();
        return selection != null && selection.getSelectionGroupID() != null;
    }

    /** Works inside the selected group. */
    public void enterGroup() {
        Element group = getSelectedGroup();
        Selection selection = getSelection();
        // Does nothing when there is no handle or the selection is not a single group.
        if (group != null && selection != null) {
            selection.setParentElement(group);
            refresher.refresh();
        }
    }

    /** Leaves the entered group for the group around it (or the layer). */
    public void exitGroup() {
        Selection selection = getSelection();
        // Without an entered group there is nothing to leave.
        if (selection == null || !isInGroup()) {
            return;
        }
        Element group = selection.getParentElement();
        Node parent = group.getParentNode();
        SVGHandle handle = editor.getHandlesManager().getCurrentHandle();
        Element layer = handle.getActiveLayerElement();
        // The parent becomes the working group only when it is an element that is neither the
        // active layer, the document root nor any layer element; otherwise null sends the
        // selection back to the layer. Example: in layer, g1, g2 with g2 entered, the first exit
        // goes to g1 and the second exit to the layer.
        if (parent instanceof Element && parent != layer && parent != handle.getDocument().getRootElement()
                && !org.renvimex.layers.LayerObject.isElementLayer((Element) parent)) {
            selection.setParentElement((Element) parent);
        } else {
            selection.setParentElement(null);
        }
        // The group just left is passed to handleSelection with both flags false, as a new shape
        // is in AbstractShape.
        selection.handleSelection(group, false, false);
        refresher.refresh();
    }

    /** Leaves every entered group: the selection works on the layer again. */
    public void exitAbsoluteGroup() {
        Selection selection = getSelection();
        if (selection != null && isInGroup()) {
            selection.setParentElement(null);
        }
        // Refreshes even when nothing was left.
        refresher.refresh();
    }
}
