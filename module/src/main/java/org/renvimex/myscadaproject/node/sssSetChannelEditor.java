/*
 * Serves a category node whose row always shows the bundle's SET text, whatever the category
 * holds, and whose custom editor is a modal EditUserDirAccessRightJDialog for the attached
 * category, passed 3. attachEnv must run before getCustomEditor.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

import org.renvimex.myscadaproject.treeObjects.categoryObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class sssSetChannelEditor extends PropertyEditorSupport implements ExPropertyEditor {

    private PropertyEnv pe;
    /**
     * Category of the node this editor instance was attached to; getCustomEditor reads it.
     */
    private categoryObj attachedObj = null;

    @Override
    public void attachEnv(PropertyEnv pe) {
        this.pe = pe;
        Object[] todo = this.pe.getBeans();
        // The first bean must be a CategoryNode; any others are ignored.
        CategoryNode mi = (CategoryNode) todo[0];
        attachedObj = mi.obj;
    }

    @Override
    public String getAsText() {
        // The bundle is looked up on every call, and a missing SET key throws
        // MissingResourceException.
        final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle");
        return bundle.getString("SET");
    }

    @Override
    public void setAsText(String str) {
    }

    @Override
    public void setValue(Object o) {
    }

    @Override
    public Component getCustomEditor() {
        return new EditUserDirAccessRightJDialog(WindowManager.getDefault().getMainWindow(), true/*modal*/, attachedObj, 3);
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
}
