package org.renvimex.datamodule.dialog;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a cell as a combo box holding the given choices with the cell value selected, so the
 * column looks the same as its combo box editor. A value that is not among the choices is shown
 * as it is.
 */
public class ComboBoxTableCellRenderer extends JComboBox<String> implements TableCellRenderer {

    public ComboBoxTableCellRenderer(String[] items) {
        super(items == null ? new String[0] : items);
        setBorder(null);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        String text = value == null ? null : value.toString();
        boolean found = false;
        for (int i = 0; i < getItemCount() && text != null; i++) {
            if (text.equals(getItemAt(i))) {
                found = true;
                break;
            }
        }
        if (!found && text != null) {
            setEditable(true);
        } else {
            setEditable(false);
        }
        setSelectedItem(text);
        setFont(table.getFont());
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }
        setToolTipText(text);
        return this;
    }
}
