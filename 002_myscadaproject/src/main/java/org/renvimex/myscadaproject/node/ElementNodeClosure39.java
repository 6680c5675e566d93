/*
 * Listener that passes the edit access row's selected combo item, as a string, to the element's
 * edit access setter whenever the combo fires an action.
 */
package org.renvimex.myscadaproject.node;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.treeObjects.elementObj;

final class ElementNodeClosure39 implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // A null selection or any exception from setEditAccess is caught below and printed, so
            // the listener never throws.
            element.setEditAccess(row.combo.getModel().getSelectedItem().toString());
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
    private elementObj element;
    private ElementNode.EditAccessSection.EditAccessPanel.EditAccessRow row;
    
    ElementNodeClosure39(ElementNode.EditAccessSection.EditAccessPanel.EditAccessRow row, ElementNode.EditAccessSection.EditAccessPanel editAccessPanel, elementObj element) {
        this.row = row;
        this.element = element;
        
    }
}
