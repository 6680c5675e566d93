/*
 * Listener that passes the export access row's selected combo item, as a string, to the element's
 * export access setter whenever the combo fires an action.
 */
package org.renvimex.myscadaproject.node;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.treeObjects.elementObj;

final class ElementNodeClosure40 implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // A null selection or any exception from setExportAccess is caught below and printed,
            // so the listener never throws.
            element.setExportAccess(row.combo.getModel().getSelectedItem().toString());
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
    private elementObj element;
    private ElementNode.ExportAccessSection.ExportAccessPanel.ExportAccessRow row;
    
    ElementNodeClosure40(ElementNode.ExportAccessSection.ExportAccessPanel.ExportAccessRow row, ElementNode.ExportAccessSection.ExportAccessPanel exportAccessPanel, elementObj element) {
        this.row = row;
        this.element = element;
    }
}
