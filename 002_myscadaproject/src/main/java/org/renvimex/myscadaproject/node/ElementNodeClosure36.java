/*
 * Swing listener that copies the item selected in an access combo box, as a string, into the
 * element's view access setting each time the combo fires an action.
 */
package org.renvimex.myscadaproject.node;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.treeObjects.elementObj;

final class ElementNodeClosure36 implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // Any exception, such as a null pointer from an empty selection, is passed to
            // data.printStackTrace instead of leaving the listener.
            element.setViewAccess(combo.box.getModel().getSelectedItem().toString());
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
    private elementObj element;
    private ElementNode.AccessSection.AccessRow.AccessCombo combo;
    
    ElementNodeClosure36(ElementNode.AccessSection.AccessRow.AccessCombo combo, ElementNode.AccessSection.AccessRow access_row, elementObj element) {
        this.combo = combo;
        this.element = element;
    }
}
