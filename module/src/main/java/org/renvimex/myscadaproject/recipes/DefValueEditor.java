/*
 * Property-sheet editor for a recipe item's default value: the text is read from the RecipesNode
 * supplied by attachEnv, and changes happen only through the custom editor dialog, because
 * setAsText and setValue ignore their input. The dialog edits the same row in the definition table
 * of the node's top component.
 */
package org.renvimex.myscadaproject.recipes;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.myscadaproject.runninghours.CountJDialog;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * DefaultValue property editor
 */
public class DefValueEditor extends PropertyEditorSupport implements ExPropertyEditor {

    private PropertyEnv env;
    private RecipesNode recipesNode = null;

    @Override
    public void attachEnv(PropertyEnv env) {
        this.env = env;
        // Takes the first bean of the environment as the node; getAsText and getCustomEditor rely
        // on this having run.
        recipesNode = (RecipesNode) this.env.getBeans()[0];
    }

    @Override
    public String getAsText() {
        return recipesNode.getDefValue();
    }

    @Override
    public void setAsText(String str) {
    }

    @Override
    public void setValue(Object obj) {
    }

    @Override
    public Component getCustomEditor() {
        try {
            // The item is the one at the node's row in the recipe.
            int type = recipesNode.tc.recipe.items.get(recipesNode.row).type;
            // type 4 edits the value with the counter dialog
            if (type == 4) {
                String result = recipesNode.tc.recipe.items.get(recipesNode.row).defValue;
                Integer valuesInteger = 0;
                try {
                    // A default that is not an integer starts the counter at 0.
                    valuesInteger = Integer.valueOf(result);
                } catch (NumberFormatException ex) {
                }
                // No cell editor is passed here, and column 6 of the definition table is the
                // target cell.
                CountJDialog ucd = new CountJDialog(WindowManager.getDefault().getMainWindow(), true, null, recipesNode.tc.jTableDefinition, recipesNode.row, 6, valuesInteger);
                final TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (tc != null) {
                    ucd.setLocationRelativeTo(tc.getRootPane());
                }
                return ucd;
            } else {
                // Any other type opens the general default value dialog on the same cell.
                return new DefValueJDialog(WindowManager.getDefault().getMainWindow(), true, recipesNode.tc, recipesNode.tc.jTableDefinition, recipesNode.row, 6, null);
            }
        } catch (Exception e) {
            // Failures, such as no item at the node's row, leave the property without a custom
            // editor.
            return null;
        }
    }

    @Override
    public boolean supportsCustomEditor() {
        // Always true, so the property sheet always offers the dialog.
        return true;
    }
}
