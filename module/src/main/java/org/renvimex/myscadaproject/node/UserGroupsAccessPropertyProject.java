/*
 * Shows a project node's ProjectAccesRightsStringRead text and opens a modal
 * AccessGroupsDialogNode for the project. attachEnv stores the project from the first bean in a
 * static field that getAsText and getCustomEditor read, so it must run first.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.myscadaproject.dialogs.AccessGroupsDialogNode;
import org.renvimex.myscadaproject.treeObjects.projectObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class UserGroupsAccessPropertyProject extends PropertyEditorSupport implements
        ExPropertyEditor {

    private PropertyEnv propertyEnv;
    public static projectObj obj = null;

    @Override
    public void attachEnv(PropertyEnv propertyEnv) {
        this.propertyEnv = propertyEnv;
        Object[] beans = this.propertyEnv.getBeans();
        ProjectNode node = (ProjectNode) beans[0];
        // Needs a ProjectNode as the first bean; the cast fails on any other node type.
        obj = node.obj;
    }

    @Override
    public String getAsText() {
        return obj.ProjectAccesRightsStringRead();
    }

    @Override
    public void setAsText(String text) {
    }

    @Override
    public void setValue(Object object) {
    }

    @Override
    public Component getCustomEditor() {
        // The project fills the seventh argument with the element and category slots null; the
        // fourth and last booleans are true here, and the integer is 0.
        return new AccessGroupsDialogNode(WindowManager.getDefault().getMainWindow(), true, obj.getName(), true, null, null, obj, null, 0, false, false, false, false, true, obj.getProject());
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
}
