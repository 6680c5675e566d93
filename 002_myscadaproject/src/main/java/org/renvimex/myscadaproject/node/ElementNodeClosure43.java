/*
 * Listener that turns the Gantt row's selected text into a numeric Gantt type and passes it, with
 * the node's part, to the element.
 */
package org.renvimex.myscadaproject.node;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.renvimex.myscadaproject.treeObjects.elementObj;

final class ElementNodeClosure43 implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        
        String s = row.combo.getModel().getSelectedItem().toString();
        // The text is matched against the bundle strings: "MultipleChoice" gives 2, "GanttStacked"
        // gives 1, and any other text gives 0. There is no try block, so a null selection throws
        // out of the listener.
        if(s.equals(row.panel.section.node.bundle.getString("MultipleChoice")))
            element.setGanttType(2, row.panel.section.node.part);
        else if(s.equals(row.panel.section.node.bundle.getString("GanttStacked")))
            element.setGanttType(1, row.panel.section.node.part);
        else
            element.setGanttType(0, row.panel.section.node.part);
        
    }
    private elementObj element;
    private ElementNode.GanttSection.GanttPanel.GanttRow row;
    
    ElementNodeClosure43(ElementNode.GanttSection.GanttPanel.GanttRow row, ElementNode.GanttSection.GanttPanel GanttPanel, elementObj element) {
        this.row = row;
        this.element = element;
        
    }
}
