package org.renvimex.hmi.svgeditor.actions.popup;

import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JMenuItem;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.w3c.dom.Element;

/**
 * An item of the popup menu of the canvas. Subclasses enable it and give it its listener each
 * time the menu is built.
 */
public class PopupItem {

    protected final Editor editor;
    protected final String id;
    protected final JMenuItem menuItem;

    public PopupItem(Editor editor, String id, String label, String iconName) {
        this.editor = editor;
        this.id = id;
        menuItem = new JMenuItem(label);
        // An icon is set only when a name is given, and then a disabled icon too.
        if (iconName != null && !iconName.isEmpty()) {
            menuItem.setIcon(ResourcesManager.getIcon(iconName, false));
            menuItem.setDisabledIcon(ResourcesManager.getIcon(iconName, true));
        }
    }

    public String getId() {
        return id;
    }

    /**
     * The menu item for the elements under the mouse (the listeners of the previous menu are
     * removed).
     */
    public JMenuItem getPopupItem(LinkedList<Element> stack) {
        // Returns the same item every time; this class does not use the stack.
        return menuItem;
    }

    /** Removes the listeners given for the last menu. */
    public void dispose() {
        // Removes every action listener on the item, including any added from elsewhere.
        for (ActionListener l : menuItem.getActionListeners()) {
            menuItem.removeActionListener(l);
        }
    }
}
