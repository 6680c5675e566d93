/*
 * Shows an element's UserGroupsEdit text and opens a modal AccessGroupsDialogNode for it. The
 * dialog call matches the UserGroupsRead editor except for the integer 2 in the ninth argument,
 * and attachEnv must come before the other calls.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.myscadaproject.dialogs.AccessGroupsDialogNode;
import org.renvimex.myscadaproject.treeObjects.elementObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class UserGroupsAccessPropertyEditorEdit extends PropertyEditorSupport implements
        ExPropertyEditor {

    private PropertyEnv propertyEnv;
    /**
     * Shared by all instances because it is static, so a later attachEnv on another node replaces
     * it for every editor of this class.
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
        // Throws NullPointerException if no attachEnv has set obj yet.
        return obj.UserGroupsEdit();
    }

    @Override
    public void setAsText(String text) {
    }

    @Override
    public void setValue(Object object) {
    }

    @Override
    public Component getCustomEditor() {
        return new AccessGroupsDialogNode(WindowManager.getDefault().getMainWindow(), true, obj.getName(), false, obj, null, null, null, 2, false, false, false, false, false, obj.getProject());
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
}
