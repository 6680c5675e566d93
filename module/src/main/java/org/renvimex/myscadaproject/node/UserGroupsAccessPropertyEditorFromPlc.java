/*
 * Serves an element node whose row text is UserGroupsFromPlc and whose custom editor is a modal
 * AccessGroupsDialogNode built with 6 in the ninth argument. The selected element is captured once
 * in attachEnv.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.myscadaproject.dialogs.AccessGroupsDialogNode;
import org.renvimex.myscadaproject.treeObjects.elementObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class UserGroupsAccessPropertyEditorFromPlc extends PropertyEditorSupport implements
        ExPropertyEditor {

    private PropertyEnv propertyEnv;
    /**
     * Static, so it is shared across every instance of this editor and holds whichever element was
     * attached last.
     */
    public static elementObj obj = null;

    @Override
    public void attachEnv(PropertyEnv propertyEnv) {
        this.propertyEnv = propertyEnv;
        Object[] beans = this.propertyEnv.getBeans();
        ElementNode node = (ElementNode) beans[0];
        obj = node.obj;
    }

    @Override
    public String getAsText() {
        // Read fresh from the element on each call; nothing is cached in this editor.
        return obj.UserGroupsFromPlc();
    }

    @Override
    public void setAsText(String text) {
    }

    @Override
    public void setValue(Object object) {
    }

    @Override
    public Component getCustomEditor() {
        return new AccessGroupsDialogNode(WindowManager.getDefault().getMainWindow(), true, obj.getName(), false, obj, null, null, null, 6, false, false, false, false, false, obj.getProject());
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
}
