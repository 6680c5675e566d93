/*
 * Draws table cells as right-aligned, raised grey labels that show a positive integer, or a bundle
 * text for zero and negatives.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.Color;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableCellRenderer;

public class IDTableCellRenderer extends JLabel implements TableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // One label instance is reused for every cell, so all properties and the text are reset on
        // each call.
        this.setHorizontalAlignment(RIGHT);
        this.setBackground(new Color(230, 230, 230));
        this.setBorder(new BevelBorder(BevelBorder.RAISED));
        this.setOpaque(true); //MUST do this for background to show up.
        this.setText("");
        // A positive Integer shows its digits; for example 5 shows "5", while 0 or -3 shows the
        // NewLineInTable text. A null or non-Integer value throws inside the try and leaves the
        // cell blank.
        try
        {
            if (((Integer) value)<=0)
                this.setText(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NewLineInTable"));
            else
            this.setText(((Integer) value).toString());
        }
        catch(Exception ex){}
        return this;
    }
}
