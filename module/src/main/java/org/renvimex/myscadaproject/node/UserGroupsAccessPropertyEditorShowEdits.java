/*
 * Shows an element's UserGroupsShowEdits text and supplies a modal AccessGroupsDialogNode for that
 * element, passing 5 as the ninth argument. The element is taken from the first property-sheet
 * bean in attachEnv and shared through a static field.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.myscadaproject.dialogs.AccessGroupsDialogNode;
import org.renvimex.myscadaproject.treeObjects.elementObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class UserGroupsAccessPropertyEditorShowEdits extends PropertyEditorSupport implements
        ExPropertyEditor {

    private PropertyEnv propertyEnv;
    public static elementObj obj = null;

    @Override
    public void attachEnv(PropertyEnv propertyEnv) {
        this.propertyEnv = propertyEnv;
        Object[] beans = this.propertyEnv.getBeans();
        // Throws ClassCastException if the first bean is not an ElementNode, and
        // ArrayIndexOutOfBoundsException if the bean array is empty.
        ElementNode node = (ElementNode) beans[0];
        obj = node.obj;
    }

    @Override
    public String getAsText() {
        return obj.UserGroupsShowEdits();
    }

    @Override
    public void setAsText(String text) {
    }

    @Override
    public void setValue(Object object) {
    }

    @Override
    public Component getCustomEditor() {
        // All booleans after the integer are false, as in the other element editors except the
        // trend one.
        return new AccessGroupsDialogNode(WindowManager.getDefault().getMainWindow(), true, obj.getName(), false, obj, null, null, null, 5, false, false, false, false, false, obj.getProject());
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
}
