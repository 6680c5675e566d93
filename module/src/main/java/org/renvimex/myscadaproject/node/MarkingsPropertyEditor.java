/*
 * Shows an element's trend markings as the property's text and supplies a modal dialog as its
 * custom editor. attachEnv stores the element that getAsText and getCustomEditor later read, so it
 * must run before either of them.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.myscadaproject.treeObjects.elementObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class MarkingsPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {

    /**
     * The element from this instance's most recent attachEnv.
     */
    private elementObj currentObj = null;
    private PropertyEnv env;

    /**
     * Takes the element from the first selected bean, which must be an ElementNode or the cast
     * fails.
     */
    public void attachEnv(PropertyEnv env) {
        this.env = env;
        Object[] beans = this.env.getBeans();
        currentObj = ((ElementNode) beans[0]).obj;
    }

    @Override
    public String getAsText() {
        return currentObj.getTrendMarkingsIs();
    }

    @Override
    public void setAsText(String text) {

    }

    @Override
    public void setValue(Object value) {

    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }

    @Override
    public Component getCustomEditor() {
        // Builds a new modal dialog on each call, owned by the main window and bound to the
        // element from attachEnv.
        return new MarkingsJDialog(WindowManager.getDefault().getMainWindow(), true, currentObj);
    }

}
