/*
 * Shows a category node's CASUserGroupsRead text and opens a modal AccessGroupsDialogNode for that
 * category as the custom editor. The category comes from the first bean in attachEnv and is kept
 * in a static field that both other methods read.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.myscadaproject.dialogs.AccessGroupsDialogNode;
import org.renvimex.myscadaproject.treeObjects.categoryObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class UserGroupsAccessPropertyEditorCAS extends PropertyEditorSupport implements
        ExPropertyEditor {

    private PropertyEnv propertyEnv;
    public static categoryObj obj = null;

    @Override
    public void attachEnv(PropertyEnv propertyEnv) {
        this.propertyEnv = propertyEnv;
        Object[] beans = this.propertyEnv.getBeans();
        // The first bean must be a CategoryNode; any other selected beans are ignored.
        CategoryNode node = (CategoryNode) beans[0];
        obj = node.obj;
    }

    @Override
    public String getAsText() {
        return obj.CASUserGroupsRead();
    }

    @Override
    public void setAsText(String text) {
    }

    @Override
    public void setValue(Object object) {
    }

    @Override
    public Component getCustomEditor() {
        // The category goes in the sixth argument with the element slot null, and the project is
        // reached through obj.category rather than through obj itself.
        return new AccessGroupsDialogNode(WindowManager.getDefault().getMainWindow(), true, obj.getName(), false, null, obj, null, null, 0, false, false, false, true, false, obj.category.getProject());
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
}
