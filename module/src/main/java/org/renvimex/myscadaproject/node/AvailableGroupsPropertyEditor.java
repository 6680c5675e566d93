/*
 * Property editor that shows a category object's available groups as text and offers, as its
 * custom editor, a dialog built from that category's project data. attachEnv must run first, since
 * it sets the object that the other methods read.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.myscadaproject.dialogs.AvailableGroupsJDialog;
import org.renvimex.myscadaproject.treeObjects.categoryObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class AvailableGroupsPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {
    /**
     * Static, so every instance shares the object of whichever node was attached last.
     */
    public static categoryObj obj = null;
    private PropertyEnv env;   
    
    public void attachEnv (PropertyEnv env) {
        this.env = env;
        Object[] beans = this.env.getBeans ();
        // Only the first selected bean is used, and it must be a CategoryNode or the cast fails.
        CategoryNode node = (CategoryNode)(beans[0]);
        obj = node.obj;
    }
    
    @Override
    public String getAsText() {
        return obj.getAvailableGroups();
    }

    /**
     * Typed text and set values are ignored, so the shown text always comes from obj.
     */
    @Override
    public void setAsText(String s) {
    }
    
    @Override
    public void setValue(Object o) {
    }
    
    @Override
    public java.awt.Component getCustomEditor() {
        AvailableGroupsJDialog dialog = new AvailableGroupsJDialog(WindowManager.getDefault().getMainWindow(), true, obj.category.getProjectData());
        return dialog;
    }
    
    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
    
}
