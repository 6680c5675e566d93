/*
 * Table cell renderer that keeps the default text rendering but replaces the background with a
 * fixed blue (RGB 69, 126, 217) for selected rows and white otherwise. AnimTextJPanel installs it
 * on the value and text columns of its table.
 */
package org.renvimex.editor.svgeditor.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;



public class EditTableCellRenderer extends DefaultTableCellRenderer {
    
         public Component getTableCellRendererComponent(JTable table, 
                              Object value, boolean isSelected, boolean hasFocus, 
                                                        int row, int column) 
        {
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                        
            if (isSelected) {
                c.setBackground(new Color(69,126,217));
            } else {            
                c.setBackground(Color.white);
            }
            
            // Set after the selection branch, so selected cells also get black text instead of the
            // table's selection foreground.
            c.setForeground(Color.black);
            
            return c;
        }
}
