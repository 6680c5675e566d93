/*
 * Renders a table cell as a right-aligned label showing an integer id, using the look-and-feel's
 * table colours for selected and unselected cells. The same label instance is reconfigured and
 * returned for every cell.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class IDTableCellRenderer extends JLabel implements TableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {

        this.setHorizontalAlignment(SwingConstants.RIGHT);
        this.setBorder(null);
        // All cells must be opaque in order for the background colors to show
        // up
        this.setOpaque(true);

        // Honor the role of the LookAndFeel
        if (isSelected) {
            this.setBackground(UIManager.getColor("Table.selectionBackground"));
            this.setForeground(UIManager.getColor("Table.selectionForeground"));
        } else {
            this.setBackground(UIManager.getColor("Table.background"));
            this.setForeground(UIManager.getColor("Table.foreground"));
        }

        this.setText("");
        try {
            // Values of zero or less show the NewLineInTable text instead of a number; a null or
            // non-Integer value throws here, is caught and leaves the cell blank. The two trailing
            // spaces keep the text off the right edge.
            if ((Integer) value <= 0) {
                this.setText(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NewLineInTable") + "  ");
            } else {
                this.setText(((Integer) value).toString() + "  ");
            }
        } catch (Exception e) {
        }
        return this;
    }
}
