package org.renvimex.myscadaproject.recipes;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

/**
 * Property editor of the choices of a multiple-choice recipe item. The property shows a fixed
 * text; the choices are edited in MultipleChoiceJDialog, which writes them into the node's row.
 */
public class MultipleChoicePropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {

    private RecipesNode recipesNode = null;

    @Override
    public void attachEnv(PropertyEnv env) {
        recipesNode = (RecipesNode) env.getBeans()[0];
    }

    @Override
    public String getAsText() {
        return recipesNode != null ? recipesNode.getSetText() : "";
    }

    @Override
    public void setAsText(String s) {
    }

    @Override
    public void setValue(Object value) {
    }

    @Override
    public Component getCustomEditor() {
        return new MultipleChoiceJDialog(WindowManager.getDefault().getMainWindow(), true, recipesNode);
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
}
