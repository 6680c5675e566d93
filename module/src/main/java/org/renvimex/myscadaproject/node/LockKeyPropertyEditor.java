/*
 * Property editor for an element's lock key. It shows the current key as text and offers a modal
 * dialog as its custom editor, so edits go only through that dialog.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.myscadaproject.dialogs.LockKeyJDialog;
import org.renvimex.myscadaproject.treeObjects.elementObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class LockKeyPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor  {

    /** The element of the node whose property sheet attached this editor. */
    private elementObj element = null;
    private PropertyEnv env;

    /**
     * attachEnv must run before getAsText or getCustomEditor; it takes the first bean, which must
     * be an ElementNode, or else the cast throws.
     */
    public void attachEnv(PropertyEnv env) {
        this.env = env;

        Object[] beans;
        ElementNode node;
        beans = env.getBeans();
        node = (ElementNode) beans[0];
        element = node.obj;
    }

    public String getAsText() {
        return element.getLockKey();
    }

    /**
     * Typed text and set values are ignored.
     */
    public void setAsText(String text) {
    }

    public void setValue(Object object) {
    }

    @Override
    public Component getCustomEditor() {
        LockKeyJDialog lockKeyJDialog = new LockKeyJDialog(WindowManager.getDefault().getMainWindow(), true, element.getProject(), element.getName());
        return lockKeyJDialog;
    }

    public boolean supportsCustomEditor() {
        return true;
    }
}
