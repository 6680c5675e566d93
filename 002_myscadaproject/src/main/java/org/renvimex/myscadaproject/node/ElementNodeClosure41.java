/*
 * Listener that stores the font size selected in a trend font row on the element. The axis string
 * of the row's section picks the setter, for the X axis, the Y axis or the legend.
 */
package org.renvimex.myscadaproject.node;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.treeObjects.elementObj;

final class ElementNodeClosure41 implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // "X" and any unmatched value share the first case, so an axis of "Z" sets the X font
            // size; a null axis makes the switch throw, and the exception is caught below.
            switch(row.panel.section.axis){
                case "X":
                default:
                    element.setTrendAdvXfontSize(row.combo.getModel().getSelectedItem().toString());
                    break;
                case "Y":
                    element.setTrendAdvYfontSize(row.combo.getModel().getSelectedItem().toString());
                    break;
                case "Legend":
                    element.setTrendAdvLegendFontSize(row.combo.getModel().getSelectedItem().toString());
                    break;
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
    private elementObj element;
    private ElementNode.TrendFontSection.TrendFontPanel.TrendFontRow row;
    
    ElementNodeClosure41(ElementNode.TrendFontSection.TrendFontPanel.TrendFontRow row, ElementNode.TrendFontSection.TrendFontPanel trendFontPanel, elementObj element) {
        this.row = row;
        this.element = element;
        
    }
}
