package org.renvimex.datamodule.dialog;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a cell as a button labelled with the cell value (a count of groups, a link type); the
 * column's cell editor opens the matching dialog when the button is clicked.
 */
public class ButtonTableCellRenderer extends JButton implements TableCellRenderer {

    /**
     * One instance paints every cell, so each call below sets every property it uses.
     */
    public ButtonTableCellRenderer() {
        super();
        // Opaque, so the background chosen below is painted.
        setOpaque(true);
        setFocusPainted(false);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        String text = value == null ? "" : value.toString();
        setText(text);
        setFont(table.getFont());
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            // Unselected cells use the button colour rather than the table's, so they look like
            // buttons.
            setBackground(UIManager.getColor("Button.background"));
        }
        setToolTipText(text.isEmpty() ? null : text);
        return this;
    }
}
