package org.renvimex.editor.svgeditor.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Paints a cell holding a java.awt.Color as a colour swatch framed by the table's background (the
 * selection colour when the row is selected). Its tool tip shows the colour as #RRGGBB. Values
 * that are not a Color leave the swatch empty.
 */
public class GuiColorTableCellRenderer extends JLabel implements TableCellRenderer {

    public GuiColorTableCellRenderer() {
        // A JLabel that is not opaque paints no background, so the swatch would not show.
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        Color frame = isSelected ? table.getSelectionBackground() : table.getBackground();
        if (frame == null) {
            frame = UIManager.getColor("Table.background");
        }
        // The frame is 2 pixels top and bottom and 5 left and right, which insets the swatch in
        // the cell.
        Border border = BorderFactory.createMatteBorder(2, 5, 2, 5, frame);
        if (value instanceof Color) {
            Color c = (Color) value;
            setBackground(c);
            setBorder(BorderFactory.createCompoundBorder(border, BorderFactory.createLineBorder(Color.GRAY)));
            // Alpha is dropped, e.g. new Color(255, 128, 0) shows as "#FF8000".
            setToolTipText(String.format("#%02X%02X%02X", c.getRed(), c.getGreen(), c.getBlue()));
        } else {
            setBackground(frame);
            setBorder(border);
            // One label paints every cell, so the tip must be cleared or the previous colour's tip
            // would remain.
            setToolTipText(null);
        }
        return this;
    }
}
