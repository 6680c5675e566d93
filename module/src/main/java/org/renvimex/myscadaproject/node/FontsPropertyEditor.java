/*
 * Property-sheet editor whose text is always the localized "SET" entry from the node Bundle. Its
 * only editing path is a CustomFontsJDialog opened on the main window. attachEnv stores the env
 * but uses no bean from it, and setAsText and setValue discard their input.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

import org.renvimex.myscadaproject.dialogs.CustomFontsJDialog;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

public class FontsPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {

    private PropertyEnv env;

    public void attachEnv(PropertyEnv env) {
        this.env = env;
        Object[] beans = env.getBeans();
    }

    @Override
    public String getAsText() {
        // The bundle is looked up on every call; a missing "SET" key throws
        // MissingResourceException.
        ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle");
        String string;
        string = bundle.getString("SET");
        return string;
    }

    @Override
    public void setAsText(final String text) {
    }

    @Override
    public void setValue(final Object value) {
    }

    @Override
    public Component getCustomEditor() {
        CustomFontsJDialog cfontsdialog = new CustomFontsJDialog(org.openide.windows.WindowManager.getDefault().getMainWindow(), true);
        return cfontsdialog;
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
}
