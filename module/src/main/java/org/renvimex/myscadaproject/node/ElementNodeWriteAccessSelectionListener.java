package org.renvimex.myscadaproject.node;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.treeObjects.elementObj;

/**
 * Applies the write access level chosen in the combo box to the element. The editor argument
 * passed to the constructor is not kept.
 */
final class ElementNodeWriteAccessSelectionListener implements ActionListener {

    /**
     * The inplace editor whose combo box supplies the chosen item.
     */
    private final ElementNode.WriteAccessProperty.WriteAccessEditor.WriteAccessInplaceEditor selector;
    private final elementObj obj;

    ElementNodeWriteAccessSelectionListener(ElementNode.WriteAccessProperty.WriteAccessEditor.WriteAccessInplaceEditor selector, ElementNode.WriteAccessProperty.WriteAccessEditor editor, elementObj obj) {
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
        try {
            // The item's display text is stored unchanged as the write access level.
            String val = item.toString();
            obj.setWriteAccess(val);
        } catch (Exception ex) {
            // A rejected value is only logged, and the combo box still shows the choice.
            data.printStackTrace(ex);
        }
    }
}
