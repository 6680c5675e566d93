/*
 * attachEnv binds the animObject of an animNode bean. getAsText then reads the format from it, and
 * the custom panel edits the same object. Without a node, the editor shows its own plain value and
 * offers no panel.
 */
package org.renvimex.editor.svgeditor.editors;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.renvimex.editor.svgeditor.animations.animNode;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.gui.AnimGetParamJPanel;

/**
 * The format of a get (display) animation (decimals, number base, date format ...); shown as
 * text, edited in AnimGetParamJPanel.
 */
public class GetAnimParamEditor extends PropertyEditorSupport implements ExPropertyEditor {

    private animObject animation = null;

    @Override
    public void attachEnv(PropertyEnv env) {
        Object[] beans = env.getBeans();
        // Only the first bean counts, and only when it is an animNode.
        if (beans != null && beans.length > 0 && beans[0] instanceof animNode) {
            animation = ((animNode) beans[0]).obj;
        }
    }

    @Override
    public String getAsText() {
        if (animation != null) {
            return animation.getAnimGetParam();
        }
        Object v = getValue();
        return v == null ? "" : v.toString();
    }

    @Override
    public void setAsText(String text) {
        // Typed text is kept only as the editor's value; it is not written into the animation.
        setValue(text);
    }

    @Override
    public boolean supportsCustomEditor() {
        // The panel needs the animation, so it is offered only after one is attached.
        return animation != null;
    }

    @Override
    public Component getCustomEditor() {
        return new AnimGetParamJPanel(animation);
    }
}
