/*
 * Property-sheet editor for an element's trend hair. attachEnv records the element of the first
 * bean, getAsText shows element.getTrendHairIs(), and editing happens only through a HairJDialog
 * over that element. setAsText and setValue discard their input.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.myscadaproject.treeObjects.elementObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

public class HairPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {
  
    /**
     * Static, so every instance shares one element: the one from whichever editor last had
     * attachEnv called.
     */
    private static elementObj element = null;
    private PropertyEnv env;

    public void attachEnv(PropertyEnv env) {
        this.env = env;
        Object[] beans = env.getBeans();
        // Only the first bean is used; a bean that is not an ElementNode throws
        // ClassCastException.
        element = ((ElementNode) beans[0]).obj;
    }

    @Override
    public String getAsText() {
        return element.getTrendHairIs(); 
    }

    @Override
    public void setAsText(final String text) {
    }

    @Override
    public void setValue(final Object value) {
    }

    @Override
    public Component getCustomEditor() {
        // The dialog reads the current hair from the element and writes changes straight back to
        // it.
        HairJDialog dialog = new HairJDialog(org.openide.windows.WindowManager.getDefault().getMainWindow(), true, element);
        return dialog;
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }


}
