package org.renvimex.myscadaproject.dialogs;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.renvimex.datamodule.ProjectDataConstants;

/**
 * Renderer of the narrow leading column of the project tables (connections, users' groups, script
 * and PLC variables): the cell is painted in the column colour of the tables
 * (ProjectDataConstants.tableColumnColor) so the column reads as a row header; any value is shown
 * centred. Selected rows keep the table's selection colours.
 */
public class ColorTableCellRenderer extends DefaultTableCellRenderer {

    public ColorTableCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // hasFocus is passed as false, so the focused cell never gets the focus border. Null is
        // shown as an empty cell.
        super.getTableCellRendererComponent(table, value == null ? "" : value, isSelected, false, row, column);
        if (!isSelected) {
            setBackground(ProjectDataConstants.tableColumnColor);
            setForeground(java.awt.Color.BLACK);
        }
        // Made opaque so the column colour is actually painted.
        setOpaque(true);
        return this;
    }
}
