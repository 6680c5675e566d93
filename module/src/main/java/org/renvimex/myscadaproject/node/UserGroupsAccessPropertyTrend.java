/*
 * Shows an element's TrendsAccessRightsRead text and opens a modal AccessGroupsDialogNode for it.
 * attachEnv stores the element from the first selected bean in a static field that getAsText and
 * getCustomEditor read.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.myscadaproject.dialogs.AccessGroupsDialogNode;
import org.renvimex.myscadaproject.treeObjects.elementObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class UserGroupsAccessPropertyTrend extends PropertyEditorSupport implements
        ExPropertyEditor {

    private PropertyEnv propertyEnv;
    public static elementObj obj = null;

    @Override
    public void attachEnv(PropertyEnv propertyEnv) {
        this.propertyEnv = propertyEnv;
        Object[] beans = this.propertyEnv.getBeans();
        ElementNode node = (ElementNode) beans[0];
        // Overwrites the static field, so other instances of this editor now point at this element
        // too.
        obj = node.obj;
    }

    @Override
    public String getAsText() {
        return obj.TrendsAccessRightsRead();
    }

    @Override
    public void setAsText(String text) {
    }

    @Override
    public void setValue(Object object) {
    }

    @Override
    public Component getCustomEditor() {
        // Differs from the write-groups element editor only in the first boolean after the
        // integer, which is true here.
        return new AccessGroupsDialogNode(WindowManager.getDefault().getMainWindow(), true, obj.getName(), false, obj, null, null, null, 1, true, false, false, false, false, obj.getProject());
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
}
