package org.renvimex.myscadaproject.node;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.treeObjects.elementObj;

/**
 * Applies the recipe text scale set in the spinner to the element. The editor argument passed to
 * the constructor is not kept.
 */
final class ElementNodeTextScaleChangeListener implements ChangeListener {

    private final ElementNode.TextScaleProperty.TextScaleEditor.TextScaleInplaceEditor scale;
    private final elementObj obj;

    ElementNodeTextScaleChangeListener(ElementNode.TextScaleProperty.TextScaleEditor.TextScaleInplaceEditor scale, ElementNode.TextScaleProperty.TextScaleEditor editor, elementObj obj) {
        this.scale = scale;
        this.obj = obj;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // reset() sets the stored value before the sheet shows the spinner; that is not written
        // back.
        if (!scale.spinner.isShowing()) {
            return;
        }
        try {
            // The cast expects the spinner to hold an Integer. Any other value type throws and is
            // logged, and nothing is written.
            obj.setRecipeTextScale((Integer) scale.spinner.getValue());
        } catch (Exception ex) {
            // A failing setter is only logged, and the spinner keeps its new value.
            data.printStackTrace(ex);
        }
    }
}
