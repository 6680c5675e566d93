/*
 * Listener that hands the zoom row's selected combo item, converted with toString, to the element
 * as its default zoom whenever the combo fires an action.
 */
package org.renvimex.myscadaproject.node;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.treeObjects.elementObj;

final class ElementNodeClosure38 implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // Any failure here, including a null selection, is caught below and only printed
            // through data.printStackTrace.
            element.setDefZoom(row.combo.getModel().getSelectedItem().toString());
            
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
    private elementObj element;
    private ElementNode.ZoomSection.ZoomPanel.ZoomRow row;
    
    ElementNodeClosure38(ElementNode.ZoomSection.ZoomPanel.ZoomRow row, ElementNode.ZoomSection.ZoomPanel ZoomPanel, elementObj element) {
        this.row = row;
        this.element = element;
        
    }
}
