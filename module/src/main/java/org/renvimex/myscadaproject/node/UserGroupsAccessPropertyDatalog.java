/*
 * Property editor whose text comes from the element object's DatalogsAccessRightsRead and whose
 * custom editor is an AccessGroupsDialogNode built for that element, its name and its project;
 * typed text and assigned values are ignored.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.myscadaproject.dialogs.AccessGroupsDialogNode;
import org.renvimex.myscadaproject.treeObjects.elementObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class UserGroupsAccessPropertyDatalog extends PropertyEditorSupport implements ExPropertyEditor {

    /**
     * Static, so all instances share it; attachEnv overwrites it from the first bean, which must
     * be an ElementNode.
     */
    public static elementObj obj = null;
    private PropertyEnv env;

    @Override
    public void attachEnv(PropertyEnv env) {
        this.env = env;
        Object[] bns = env.getBeans();
        obj = ((ElementNode) bns[0]).obj;
    }

    @Override
    public String getAsText() {
        // Reads through the static field, so attachEnv must have run first, and the text reflects
        // the element attached last.
        return obj.DatalogsAccessRightsRead();

    }

    @Override
    public void setAsText(String text) {

    }

    @Override
    public void setValue(Object value) {

    }

    @Override
    public Component getCustomEditor() {
        return new AccessGroupsDialogNode(WindowManager.getDefault().getMainWindow(), true, obj.getName(), false, obj,null,null,null, 0, false, true,false,false,false,obj.getProject());
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
}
