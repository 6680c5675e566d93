package org.renvimex.myscadaproject.node;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.treeObjects.elementObj;

/**
 * Applies the write access level chosen in the combo box to the element. The editor argument passed to the constructor is not kept.
 */
final class ElementNodeClosure54 implements ActionListener {

    private final ElementNode.WriteAccessProperty.WriteAccessEditor.WriteAccessInplaceEditor selector;
    private final elementObj obj;

    ElementNodeClosure54(ElementNode.WriteAccessProperty.WriteAccessEditor.WriteAccessInplaceEditor selector, ElementNode.WriteAccessProperty.WriteAccessEditor editor, elementObj obj) {
        this.selector = selector;
        this.obj = obj;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            String val = selector.comboBox.getModel().getSelectedItem().toString();
            obj.setWriteAccess(val);
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
}
