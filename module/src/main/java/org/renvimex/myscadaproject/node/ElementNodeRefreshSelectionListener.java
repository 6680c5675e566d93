package org.renvimex.myscadaproject.node;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.treeObjects.elementObj;

/**
 * Applies the refresh rate chosen in the combo box to the element. The editor argument passed to
 * the constructor is not kept.
 */
final class ElementNodeRefreshSelectionListener implements ActionListener {

    private final ElementNode.RefreshProperty.RefreshEditor.RefreshInplaceEditor selector;
    /**
     * This is the element whose refresh rate the combo box edits. It stays the same for the
     * listener's lifetime.
     */
    private final elementObj obj;

    ElementNodeRefreshSelectionListener(ElementNode.RefreshProperty.RefreshEditor.RefreshInplaceEditor selector, ElementNode.RefreshProperty.RefreshEditor editor, elementObj obj) {
        this.selector = selector;
        this.obj = obj;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Refilling the list in reset (while the sheet connects the editor, before it is shown)
        // also fires; only a choice made in the shown combo box is written.
        Object item = selector.comboBox.getModel().getSelectedItem();
        if (item == null || !selector.comboBox.isShowing()) {
            return;
        }
        // A failure in the element's setter is only logged, and the combo box keeps the new choice
        // either way.
        try {
            String val = item.toString();
            // The element receives the item's toString text, not the item object.
            obj.setRefr(val);
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
}
