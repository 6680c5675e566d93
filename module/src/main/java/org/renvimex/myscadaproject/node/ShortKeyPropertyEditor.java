/*
 * Shows the short key of the element under the first selected ElementNode, and offers a short-key
 * dialog for that element as its only editor.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.myscadaproject.dialogs.ShortKeyJDialog;
import org.renvimex.myscadaproject.treeObjects.elementObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class ShortKeyPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {
    /**
     * Static, so every instance shares the object of the most recently attached node, and
     * getAsText and getCustomEditor use that node.
     */
    public static elementObj obj = null;
    private PropertyEnv env;

    @Override
    public void attachEnv(PropertyEnv env) {
        this.env = env;
        // The first bean must be an ElementNode. Any other node type makes the cast throw.
        ElementNode n = (ElementNode) this.env.getBeans()[0];
        obj = n.obj;
    }

    @Override
    public String getAsText() {
        return obj.getShortKey();
    }

    @Override
    public void setAsText(String text) {
        
    }

    @Override
    public void setValue(Object value) {
        
    }

    @Override
    public Component getCustomEditor() {
        // Uses the same dialog as the part editor, but with false as the last argument. A new
        // dialog is built on each call, parented to the main window.
        ShortKeyJDialog sd = new ShortKeyJDialog(WindowManager.getDefault().getMainWindow(), true, obj.getProject(), obj.getName(), false);
        return sd;
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
}
