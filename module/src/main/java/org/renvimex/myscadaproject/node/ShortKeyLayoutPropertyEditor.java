/*
 * Shows the short key of the part under the first selected PartNode, and offers a short-key dialog
 * for that part as its only editor.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.myscadaproject.dialogs.ShortKeyJDialog;
import org.renvimex.myscadaproject.treeObjects.partObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class ShortKeyLayoutPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {
    /**
     * Static, so every instance shares the object of the most recently attached node, and
     * getAsText and getCustomEditor use that node.
     */
    public static partObj obj = null;
    private PropertyEnv env;

    @Override
    public void attachEnv(PropertyEnv env) {
        this.env = env;
        // The first bean must be a PartNode. Any other node type makes the cast throw.
        PartNode n = (PartNode) this.env.getBeans()[0];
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
        // A new dialog is built on each call, parented to the main window. It gets the project,
        // the part name and true as its last argument.
        ShortKeyJDialog sd = new ShortKeyJDialog(WindowManager.getDefault().getMainWindow(), true, obj.getProject(), obj.getName(), true);
        return sd;
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
}
