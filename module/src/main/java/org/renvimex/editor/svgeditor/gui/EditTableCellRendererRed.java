/*
 * Same as EditTableCellRenderer, with a blue background for selected rows and white otherwise, but
 * it draws the text in red. AnimTextJPanel installs it on the first column of its table, which is
 * never editable.
 */
package org.renvimex.editor.svgeditor.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;



public class EditTableCellRendererRed extends DefaultTableCellRenderer {
    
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
            
            // Red is applied after the background choice, so selected cells keep red text too.
            c.setForeground(Color.red);
            
            return c;
        }
}
