/*
 * Default Module implementation: every item getter returns null, which the interface defines as
 * adding nothing, and initialize does nothing, so subclasses override only what they contribute.
 */
package org.renvimex.hmi.svgeditor;

import java.util.Collection;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

import org.renvimex.hmi.svgeditor.actions.popup.PopupItem;

public abstract class ModuleAdapter implements Module {

    @Override
    public HashMap<String, JMenuItem> getMenuItems()
    {
        return null;
    }

    @Override
    public Collection<PopupItem> getPopupItems()
    {
        return null;
    }

    @Override
    public HashMap<String, AbstractButton> getToolItems()
    {
        return null;
    }

    @Override
    public void initialize()
    {

    }
}
