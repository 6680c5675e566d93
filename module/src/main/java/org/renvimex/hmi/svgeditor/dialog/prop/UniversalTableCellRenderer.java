/*
 * Renders table cells: a Color value, or any row whose pole entry is 4, becomes an opaque colour
 * swatch, an Integer value is shown in bold, and other values keep the default rendering.
 */
package org.renvimex.hmi.svgeditor.dialog.prop;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class UniversalTableCellRenderer extends DefaultTableCellRenderer {
    /**
     * One type code per row, looked up with the renderer's row index; 4 is the only code that
     * changes rendering.
     */
    List<Integer> pole;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object obj,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // The default result is returned only for values matching neither branch below.
        Component cell = super.getTableCellRendererComponent(table, obj,
                isSelected, hasFocus, row, column);
        // Column type 4 is shown as a colour swatch even when the value is not a Color. pole must
        // have an entry for every row. A null value is treated as not a Color.
        if ((obj != null && obj.getClass() == Color.class) || pole.get(row)==4) {
            JLabel l = new JLabel(" ");
            
            if(obj != null && obj.getClass() == Color.class ){
                l.setForeground((Color)obj);
                l.setBackground((Color)obj);
            }else if(obj != null && obj.getClass() == String.class ){
                try {
                    // parse a "#rrggbb" color string
                    String s = (String)obj;
                    // For "#1a2b3c" this gives red 26, green 43 and blue 60; characters after
                    // index 7 are ignored, and a short or non-hex string falls into the catch and
                    // gives black.
                    Color c = new Color(Integer.valueOf(s.substring(1, 3), 16),Integer.valueOf(s.substring(3, 5), 16),Integer.valueOf(s.substring(5, 7), 16));
                    l.setForeground(c);
                    l.setBackground(c);
                } catch (Exception e) {
                    l.setForeground(Color.BLACK);
                    l.setBackground(Color.BLACK);
                }
            }else{
                l.setForeground(Color.BLACK);
                l.setBackground(Color.BLACK);
            }
            
            // Without this the label would not paint its background, and the swatch would show no
            // colour.
            l.setOpaque(true);
            return l;
        } else if (obj != null && obj.getClass() == Integer.class) {
            setFont(new Font("Tahoma", Font.BOLD, 12));
            if(obj==null)
                setText("");
            else
                setText(String.valueOf(obj));
            return this;
        }


        return cell;

    }
}
