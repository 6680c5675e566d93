/*
 * The property sheet binds an animNode through attachEnv. After that, the text is read from the
 * node's animObject, and choosing a tag calls svglib to set or reset the rotation centre. The
 * animation is then refreshed and saved, and the current selection is redrawn. Without a node, the
 * editor works only on its own stored value.
 */
package org.renvimex.editor.svgeditor.editors;

import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.animations.animNode;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.hmi.svgeditor.Editor;

/**
 * Centre of a rotate animation: "Set" takes the rotation centre the user placed on the element
 * in the canvas, "Not set" puts it back in the middle of the element.
 */
public class ComboCenterSetEditor extends PropertyEditorSupport implements ExPropertyEditor {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle");
    private animObject animation = null;

    @Override
    public void attachEnv(PropertyEnv env) {
        Object[] beans = env.getBeans();
        // Only the first bean is used, and only when it is an animNode; otherwise animation stays
        // null.
        if (beans != null && beans.length > 0 && beans[0] instanceof animNode) {
            animation = ((animNode) beans[0]).obj;
        }
    }

    @Override
    public String[] getTags() {
        return new String[]{bundle.getString("NOT-SET"), bundle.getString("SET")};
    }

    @Override
    public String getAsText() {
        if (animation != null) {
            return animation.getAnimRotateSet();
        }
        Object v = getValue();
        return v == null ? bundle.getString("NOT-SET") : v.toString();
    }

    @Override
    public void setAsText(String text) {
        try {
            // Any text other than the SET label, including null or the NOT-SET label, resets the
            // centre.
            if (bundle.getString("SET").equals(text)) {
                svglib.setRotationCenter();
            } else {
                svglib.resetRotationCenter();
            }
            if (animation != null) {
                animation.fireAnimRotateRefresh();
                animation.saveToSVG();
            }
            // This also runs when no animation is attached; any exception on the way is printed,
            // not rethrown.
            Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().refreshSelection(true);
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        // The chosen text is stored even after a failure, so the sheet still shows the picked
        // label.
        setValue(text);
    }
}
