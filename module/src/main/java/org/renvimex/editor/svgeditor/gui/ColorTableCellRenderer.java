/*
 * Paints a table cell as one shared panel whose background is the cell's Color value, falling back
 * to white when the value cannot be cast to Color; the same panel is returned for every cell.
 */
package org.renvimex.editor.svgeditor.gui;

import java.awt.Component;

import javax.swing.JTable;



public class ColorTableCellRenderer implements javax.swing.table.TableCellRenderer {
       
    private javax.swing.JPanel colorPanel = new javax.swing.JPanel();
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        try {
        colorPanel.setBackground((java.awt.Color) value);
        } catch(Exception ex) {
            colorPanel.setBackground(java.awt.Color.white);
        }
        return colorPanel;
    }
}
