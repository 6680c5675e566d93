/*
 * Shows an element node's UserGroupsRead text in the property sheet and offers a modal
 * AccessGroupsDialogNode as its custom editor. attachEnv must run first, because getAsText and
 * getCustomEditor both read the element it stores.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.myscadaproject.dialogs.AccessGroupsDialogNode;
import org.renvimex.myscadaproject.treeObjects.elementObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class UserGroupsAccessPropertyEditor extends PropertyEditorSupport implements
        ExPropertyEditor {

    private PropertyEnv propertyEnv;
    /**
     * Static, so every instance shares it and the latest attachEnv decides what all of them show;
     * it is null before any attach.
     */
    public static elementObj obj = null;

    @Override
    public void attachEnv(PropertyEnv propertyEnv) {
        this.propertyEnv = propertyEnv;
        Object[] beans = this.propertyEnv.getBeans();
        // Uses only the first bean, and any bean that is not an ElementNode throws
        // ClassCastException.
        ElementNode node = (ElementNode) beans[0];
        obj = node.obj;
    }

    @Override
    public String getAsText() {
        return obj.UserGroupsRead();
    }

    @Override
    public void setAsText(String text) {
    }

    @Override
    public void setValue(Object object) {
    }

    @Override
    public Component getCustomEditor() {
        return new AccessGroupsDialogNode(WindowManager.getDefault().getMainWindow(), true, obj.getName(), false, obj, null, null, null, 0, false, false, false, false, false, obj.getProject());
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
}
