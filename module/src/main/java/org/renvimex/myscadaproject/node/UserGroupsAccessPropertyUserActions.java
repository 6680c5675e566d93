/*
 * Shows a project's UserActionAccesRightsString text and opens a modal access-groups dialog for
 * the project. The project comes from the first bean in attachEnv and sits in a static field that
 * both other methods read.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.myscadaproject.dialogs.AccessGroupsDialogNode;
import org.renvimex.myscadaproject.treeObjects.projectObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class UserGroupsAccessPropertyUserActions extends PropertyEditorSupport implements
        ExPropertyEditor {

    private PropertyEnv propertyEnv;
    public static projectObj obj = null;

    @Override
    public void attachEnv(PropertyEnv propertyEnv) {
        this.propertyEnv = propertyEnv;
        Object[] beans = this.propertyEnv.getBeans();
        // Only the first bean is used, and it must be a ProjectNode.
        ProjectNode node = (ProjectNode) beans[0];
        obj = node.obj;
    }

    @Override
    public String getAsText() {
        return obj.UserActionAccesRightsString();
    }

    @Override
    public void setAsText(String text) {
    }

    @Override
    public void setValue(Object object) {
    }

    @Override
    public Component getCustomEditor() {
        // Passes 1 like the project write editor, but sets the third trailing boolean to true and
        // the last one to false, where that editor does the reverse.
        return new AccessGroupsDialogNode(WindowManager.getDefault().getMainWindow(), true, obj.getName(), true, null, null, obj, null, 1, false, false, true, false, false, obj.getProject());
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
}
