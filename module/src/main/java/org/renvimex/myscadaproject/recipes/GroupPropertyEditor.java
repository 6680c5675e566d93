/*
 * Property-sheet editor that shows a recipe node's group as text and lets it change only through
 * the group dialog. attachEnv must run before getAsText, because it takes the node from the first
 * bean, and the text and value setters ignore their input.
 */
package org.renvimex.myscadaproject.recipes;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class GroupPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {

    private PropertyEnv env;

    private RecipesNode recipesNode = null;

    public void attachEnv(PropertyEnv env) {
        this.env = env;
        recipesNode = (RecipesNode) this.env.getBeans()[0];
    }

    @Override
    public String getAsText() {
        return recipesNode.getGroup();
    }

    @Override
    public void setAsText(String s) {
    }

    @Override
    public void setValue(Object value) {
    }

    @Override
    public Component getCustomEditor() {
        GroupJDialog pd;
        // Each request builds a new modal dialog bound to the attached node.
        return pd = new GroupJDialog(WindowManager.getDefault().getMainWindow(), true, recipesNode);
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }

}
