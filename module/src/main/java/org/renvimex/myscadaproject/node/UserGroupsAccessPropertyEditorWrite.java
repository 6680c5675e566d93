/*
 * Shows an element's UserGroupsWrite text and opens a modal access-groups dialog for it with 1 in
 * the ninth argument. getAsText and getCustomEditor both depend on the element that attachEnv
 * stores from the first bean.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.myscadaproject.dialogs.AccessGroupsDialogNode;
import org.renvimex.myscadaproject.treeObjects.elementObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class UserGroupsAccessPropertyEditorWrite extends PropertyEditorSupport implements
        ExPropertyEditor {

    private PropertyEnv propertyEnv;
    /**
     * Static and shared by all instances; it stays null until attachEnv first runs, so calling
     * getAsText before that throws NullPointerException.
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
        return obj.UserGroupsWrite();
    }

    @Override
    public void setAsText(String text) {
    }

    @Override
    public void setValue(Object object) {
    }

    @Override
    public Component getCustomEditor() {
        // Uses the same integer as the trend editor, which differs only in having its first
        // trailing boolean set to true.
        return new AccessGroupsDialogNode(WindowManager.getDefault().getMainWindow(), true, obj.getName(), false, obj, null, null, null, 1, false, false, false, false, false, obj.getProject());
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
}
