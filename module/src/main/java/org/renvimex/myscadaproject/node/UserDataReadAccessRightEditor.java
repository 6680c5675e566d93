/*
 * Property editor that shows a fixed localized "SET" label instead of a value and, as its custom
 * editor, opens EditUserDirAccessRightJDialog on the main window for the edited category, with 0
 * as the last argument.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

import org.renvimex.myscadaproject.treeObjects.categoryObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class UserDataReadAccessRightEditor extends PropertyEditorSupport implements ExPropertyEditor {

    /**
     * Static, so all instances share it: each attachEnv overwrites it, and the dialog gets the
     * category attached last.
     */
    public static categoryObj obj = null;
    private PropertyEnv env;

    @Override
    public void attachEnv(PropertyEnv env) {
        this.env = env;
        Object[] bns = env.getBeans();
        // Only the first bean is used; it must be a CategoryNode or the cast throws.
        obj = ((CategoryNode) bns[0]).obj;
    }

    @Override
    public String getAsText() {
        ResourceBundle bundle=ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle");
         return bundle.getString("SET");
    }

    /**
     * Typed text and assigned values are ignored; changes happen only in the dialog.
     */
    @Override
    public void setAsText(String text) {
    }

    @Override
    public void setValue(Object value){
    }

    @Override
    public Component getCustomEditor() {
        return new EditUserDirAccessRightJDialog(WindowManager.getDefault().getMainWindow(), true, obj, 0);
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }

}
