/*
 * A NetBeans property editor that displays the attached RecipesNode's scale as text and offers a
 * ScaleJDialog as its custom editor, ignoring values set through the sheet.
 */
package org.renvimex.myscadaproject.recipes;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class ScaleEditor extends PropertyEditorSupport implements ExPropertyEditor {

    private RecipesNode recipesNode;
     
    @Override
    public void attachEnv(PropertyEnv env) {
        // Only the first bean is used; attachEnv must run before getAsText or getCustomEditor,
        // which dereference this field.
        recipesNode = (RecipesNode)env.getBeans()[0];         
    }
        
    @Override
    public String getAsText() {
        // Reads the node directly, because setValue discards what it is given.
        return recipesNode.getScale();
    }

    @Override
    public void setAsText(String text) {
        //do nothing
    }

    @Override
    public void setValue(Object value) {
        //do nothing
    }
    
    @Override
    public Component getCustomEditor() {
        // A new dialog is created on each call, parented to the main window.
        return new ScaleJDialog(WindowManager.getDefault().getMainWindow(), true, recipesNode);
    }
    
    @Override
    public boolean supportsCustomEditor() {          
        return true;
    }
}
