/*
 * Shows a fixed localized "set" label in the property sheet and ignores text and value writes, so
 * the property holds no value of its own; its only action is the custom editor, a new modal dialog
 * on the main window built on each request.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

import org.renvimex.ohen.ohenDialog;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class LicenceModePropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {

    public void attachEnv(PropertyEnv env) {
        this.env = env;
        env.getBeans();
    }
    private PropertyEnv env;

    public String getAsText() {
        return ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SET");
    }

    public void setAsText(String text) {
    }
    @Override
    public void setValue(Object value) {
    }
    
    public boolean supportsCustomEditor() {
        return true;
    }

    public Component getCustomEditor() {
        ohenDialog ef = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
        return ef;
    }
}
