/*
 * Shows the sound setting of the element under the first selected ElementNode, and offers a sound
 * dialog for that element as its only editor.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.myscadaproject.dialogs.SoundJDialog;
import org.renvimex.myscadaproject.treeObjects.elementObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class SoundPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {
    /**
     * Private but static, so every instance shares the element of the most recently attached node,
     * and getAsText and getCustomEditor use that element.
     */
    private static elementObj element = null;
    private PropertyEnv env;

    @Override
    public void attachEnv(PropertyEnv env) {
        this.env = env;
        // The first bean must be an ElementNode. Any other node type makes the cast throw.
        ElementNode n = (ElementNode) this.env.getBeans()[0];
        element = n.obj;
    }

    @Override
    public String getAsText() {
        return element.getSound();
    }

    @Override
    public void setAsText(String text) {

    }

    @Override
    public void setValue(Object value) {

    }

    @Override
    public Component getCustomEditor() {
        // A new dialog is built on each call, parented to the main window, for the project and
        // name of the element.
        SoundJDialog sd = new SoundJDialog(WindowManager.getDefault().getMainWindow(), true, element.getProject(), element.getName());
        return sd;
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
}
