/*
 * Works like the project read editor, but the row shows ProjectAccesRightsStringWrite and the
 * dialog gets 1 instead of 0 as its ninth argument. The project is captured from the first bean in
 * attachEnv.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.myscadaproject.dialogs.AccessGroupsDialogNode;
import org.renvimex.myscadaproject.treeObjects.projectObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class UserGroupsAccessPropertyProjectWrite extends PropertyEditorSupport implements
        ExPropertyEditor {

    private PropertyEnv propertyEnv;
    /**
     * Static, so all instances share the project from the most recent attachEnv; it is null before
     * the first one.
     */
    public static projectObj obj = null;

    @Override
    public void attachEnv(PropertyEnv propertyEnv) {
        this.propertyEnv = propertyEnv;
        Object[] beans = this.propertyEnv.getBeans();
        ProjectNode node = (ProjectNode) beans[0];
        obj = node.obj;
    }

    @Override
    public String getAsText() {
        // Computed from the project on each call, with nothing cached here.
        return obj.ProjectAccesRightsStringWrite();
    }

    @Override
    public void setAsText(String text) {
    }

    @Override
    public void setValue(Object object) {
    }

    @Override
    public Component getCustomEditor() {
        return new AccessGroupsDialogNode(WindowManager.getDefault().getMainWindow(), true, obj.getName(), true, null, null, obj, null, 1, false, false, false, false, true, obj.getProject());
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
}
