/*
 * Listener that passes the connection row's current combo selection, converted with toString, to
 * the element's connection setter whenever the combo fires an action.
 */
package org.renvimex.myscadaproject.node;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.treeObjects.elementObj;

final class ElementNodeClosure37 implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // Only a NullPointerException, as from an empty selection, is caught and printed; any
            // other exception thrown by setConn leaves the listener.
            element.setConn(row.combo.getModel().getSelectedItem().toString());
        } catch (NullPointerException ex) {
            data.printStackTrace(ex);
        }
    }
    private elementObj element;
    private ElementNode.ConnSection.ConnPanel.ConnRow row;

    ElementNodeClosure37(ElementNode.ConnSection.ConnPanel.ConnRow row, ElementNode.ConnSection.ConnPanel connPanel, elementObj element) {
        this.row = row;
        this.element = element;
    }
}
