/*
 * Renders id cells, showing ids of 0 or less as the localized new-line text and others as numbers,
 * with colours taken from the look and feel.
 */
package org.renvimex.editor.svgeditor.gui;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Right-aligned renderer for id cells: an id of 0 or less is the empty row for a new entry and
 * shows the localized new-line text, other ids show as numbers.
 */
public class IDTableCellRenderer extends JLabel implements TableCellRenderer {

    private static final long serialVersionUID = 1L;

    /**
     * Alignment hook that subclasses override; IDCenterTableCellRenderer returns CENTER.
     */
    protected int alignment() {
        return SwingConstants.RIGHT;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        setHorizontalAlignment(alignment());
        setBorder(null);
        setOpaque(true);
        if (isSelected) {
            setBackground(UIManager.getColor("Table.selectionBackground"));
            setForeground(UIManager.getColor("Table.selectionForeground"));
        } else {
            setBackground(UIManager.getColor("Table.background"));
            setForeground(UIManager.getColor("Table.foreground"));
        }
        // The same label paints every cell, so the text from the previous cell is cleared first.
        setText("");
        if (value instanceof Number) {
            int id = ((Number) value).intValue();
            // Right-aligned text gets two trailing spaces to keep it off the cell edge; centred
            // ids get none.
            String gap = alignment() == SwingConstants.RIGHT ? "  " : "";
            // For example, 0 or -1 shows the new-line text, while 12 shows "12".
            if (id <= 0) {
                setText(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NewLineInTable") + gap);
            } else {
                setText(id + gap);
            }
        } else if (value != null) {
            // Values that are not numbers are shown as their text; null shows nothing.
            setText(value.toString());
        }
        return this;
    }
}
