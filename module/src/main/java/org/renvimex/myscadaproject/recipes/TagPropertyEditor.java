package org.renvimex.myscadaproject.recipes;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.editor.svgeditor.gui.AnimTagJDialog;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

/**
 * Property editor that shows the tag of a RecipesNode. The tag can be changed only through the
 * AnimTagJDialog custom editor, because text and value input is ignored.
 */
public class TagPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {

    private PropertyEnv env;

    private RecipesNode recipesNode = null;

    public TagPropertyEditor () {
    }


    /** Stores the environment and takes the edited recipes node from its beans.
    */
    public void attachEnv (PropertyEnv env) {

        this.env = env;

	// Only the first bean is used, so other selected nodes are ignored. A bean that is not a
	// RecipesNode throws ClassCastException here.
	this.recipesNode = (RecipesNode) this.env.getBeans()[0];

    }

    /** @return the tag of the edited node */

    public String getAsText () {
	// This needs attachEnv to have run first, because otherwise recipesNode is null.
	return this.recipesNode.getTag();
    }

    /** Ignored; the tag is edited in the custom editor.
    */
    public void setAsText (String s) {
	
    }

    /** Ignored.
    * @param value the property value
    */
    public void setValue (Object value) {

    }

    /** @return the tag selection dialog */
    public Component getCustomEditor () {

        // A new dialog is built on every call, seeded with the node's current tag, its recipe name
        // and its row.
        return new AnimTagJDialog(WindowManager.getDefault().getMainWindow(), true, this.recipesNode.tc.project, this.recipesNode.getTag(), this.recipesNode.tc.recipe.name, this.recipesNode.row);

    }

    /** @return true - we have a custom editor
    */
    public boolean supportsCustomEditor () {
        return true;
    }


}
