package org.renvimex.myscadaproject.node;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.openide.explorer.propertysheet.PropertyModel;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.treeObjects.elementObj;

/**
 * Applies the layout chosen in the combo box. The value goes through the row's property model, so the property writes it as the desktop or the mobile layout, as the row stands for. Before the sheet has connected the editor (no model yet) nothing is written. The editor
 * argument passed to the constructor is not kept.
 */
final class ElementNodeClosure48 implements ActionListener {

    private final ElementNode.LayoutProperty.LayoutEditor.LayoutInplaceEditor selector;
    private final elementObj obj;

    ElementNodeClosure48(ElementNode.LayoutProperty.LayoutEditor.LayoutInplaceEditor selector, ElementNode.LayoutProperty.LayoutEditor editor, elementObj obj) {
        this.selector = selector;
        this.obj = obj;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            Object item = selector.comboBox.getModel().getSelectedItem();
            PropertyModel model = selector.getPropertyModel();
            if (item != null && model != null) {
                model.setValue(item.toString());
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
}
