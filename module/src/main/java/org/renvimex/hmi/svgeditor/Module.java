package org.renvimex.hmi.svgeditor;

import java.util.Collection;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

import org.renvimex.hmi.svgeditor.actions.popup.PopupItem;

/**
 * Contract for editor extensions. The editor asks each module for its initialization, menu
 * entries, toolbar buttons and popup entries.
 */
public interface Module {

    /**
     * Each module needs to have a possibility to initialize its modifications and
     * enhancements to the editor. For example, some icon in toolbar must be checked
     * against hierarchy or so. These things can be done here.
     */
    void initialize();

    /**
     * Returns a collection of menu items that can be added to the editors
     * top menu
     *
     * @return
     *  A collection of menu items inserted into the top editor menu or null, if
     *  the module doesn't want to add anything
     */
    HashMap<String, JMenuItem> getMenuItems();

    /**
     * Returns a collection of toolbar items that can be added to the toolbar
     * of the editor
     *
     * @return
     *  A list of tool items that can be added into the tool bars or null, if
     *  there is nothing special to be added
     */
    HashMap<String, AbstractButton> getToolItems();

    /**
     * Returns a collection of popup menu items that can be added to the
     * popup menu of the editor
     *
     * @return
     *  A list of actions that will be added to the popup menu or null
     */
    Collection<PopupItem> getPopupItems();
}
