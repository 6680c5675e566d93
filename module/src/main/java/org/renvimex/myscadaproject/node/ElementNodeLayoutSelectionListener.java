package org.renvimex.myscadaproject.node;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.openide.explorer.propertysheet.PropertyModel;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.treeObjects.elementObj;

/**
 * Applies the layout chosen in the combo box. The value goes through the row's property model, so
 * the property writes it as the desktop or the mobile layout, as the row stands for. The editor
 * and element arguments passed to the constructor are not kept.
 */
final class ElementNodeLayoutSelectionListener implements ActionListener {

    /**
     * Only the in-place editor is kept. The value reaches the element through the editor's
     * property model.
     */
    private final ElementNode.LayoutProperty.LayoutEditor.LayoutInplaceEditor selector;

    ElementNodeLayoutSelectionListener(ElementNode.LayoutProperty.LayoutEditor.LayoutInplaceEditor selector, ElementNode.LayoutProperty.LayoutEditor editor, elementObj obj) {
        this.selector = selector;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Refilling the list in reset (while the sheet connects the editor, before it is shown)
        // also fires; only a choice made in the shown combo box is written.
        Object item = selector.comboBox.getModel().getSelectedItem();
        if (item == null || !selector.comboBox.isShowing()) {
            return;
        }
        try {
            PropertyModel model = selector.getPropertyModel();
            // With no property model the choice is dropped, and there is no fallback to the
            // element.
            if (model != null) {
                model.setValue(item.toString());
            }
        } catch (Exception ex) {
            // A failing write is only logged, and the combo box keeps the choice.
            data.printStackTrace(ex);
        }
    }
}
