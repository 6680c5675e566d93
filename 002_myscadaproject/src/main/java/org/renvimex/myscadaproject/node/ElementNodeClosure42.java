/*
 * Listener that passes the PLC access row's selected combo item, as a string, to setFromPlcAccess
 * on the element whenever the combo fires an action.
 */
package org.renvimex.myscadaproject.node;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.treeObjects.elementObj;

final class ElementNodeClosure42 implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // A null selection or any exception from setFromPlcAccess is caught below and printed,
            // so the listener never throws.
            element.setFromPlcAccess(row.combo.getModel().getSelectedItem().toString());
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
    private elementObj element;
    private ElementNode.PlcAccessSection.PlcAccessPanel.PlcAccessRow row;
    
    ElementNodeClosure42(ElementNode.PlcAccessSection.PlcAccessPanel.PlcAccessRow row, ElementNode.PlcAccessSection.PlcAccessPanel plcAccessPanel, elementObj element) {
        this.row = row;
        this.element = element;
        
    }
}
