/*
 * Shows the animated-text setting of the node being edited and opens an animated-text panel as its
 * custom editor; typed text and set values are ignored.
 */
package org.renvimex.editor.svgeditor.editors;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.editor.svgeditor.animations.animNode;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.gui.AnimTextJPanel;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class TextAnimPropertyEditor
        extends PropertyEditorSupport
        implements ExPropertyEditor {

    private animObject animTarget = null;
    private PropertyEnv env;

    public void attachEnv(final PropertyEnv env) {
        this.env = env;
        // Assumes at least one bean and that the first is an animNode; its target object becomes
        // this editor's, so getAsText needs attachEnv to have run first.
        Object[] o = this.env.getBeans();
        animNode obj = (animNode) o[0];
        // Per instance, so attaching to one node changes only this editor's target.
        this.animTarget = obj.obj;
    }

    @Override
    public String getAsText() {
        String newValue = animTarget.getAnimTextSet();
        return newValue;
    }

    @Override
    public void setAsText(String text) {
    }

    @Override
    public void setValue(Object value) {
    }

    @Override
    public Component getCustomEditor() {
        AnimTextJPanel animD = new AnimTextJPanel(WindowManager.getDefault().getMainWindow(), true, animTarget);
        // Cleared once the panel's constructor has returned and the panel has been built from the
        // target.
        animD.isLoading = false;
        return animD;
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
}
