package org.renvimex.myscadaproject.node;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.openide.explorer.propertysheet.PropertyModel;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.treeObjects.elementObj;

/**
 * Applies the font size chosen in the combo box. The value goes through the row's property model,
 * so the property writes it to the axis (X, Y or legend) that the row stands for. The editor and
 * element arguments passed to the constructor are not kept.
 */
final class ElementNodeFontSizeSelectionListener implements ActionListener {

    /**
     * Only the in-place editor is kept. The value reaches the element through the editor's
     * property model.
     */
    private final ElementNode.FontSizeProperty.FontSizeEditor.FontSizeInplaceEditor selector;

    ElementNodeFontSizeSelectionListener(ElementNode.FontSizeProperty.FontSizeEditor.FontSizeInplaceEditor selector, ElementNode.FontSizeProperty.FontSizeEditor editor, elementObj obj) {
        this.selector = selector;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Refilling the list in reset (while the sheet connects the editor, before it is shown)
        // also fires; only a choice made in the shown combo box is written.
        Object item = selector.fontAxisBox.getModel().getSelectedItem();
        if (item == null || !selector.fontAxisBox.isShowing()) {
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
