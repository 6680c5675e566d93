package org.renvimex.datamodule.dialog;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a cell as a combo box with the cell value selected, so the column looks the same as its
 * combo box editor. The tool tip lists the choices; a value that is not among them is shown as
 * it is.
 */
public class ComboBoxTableCellRenderer extends JComboBox<String> implements TableCellRenderer {

    private final List<String> items;
    private final DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>();

    public ComboBoxTableCellRenderer(String[] items) {
        super();
        // A null array gives no choices, and the tool tip then shows the cell value.
        this.items = items == null ? Arrays.<String>asList() : Arrays.asList(items);
        setModel(model);
        setBorder(null);
        // The prototype is the longest choice, the earlier one on a tie. For example {"ab", "cd",
        // "e"} gives "ab".
        if (!this.items.isEmpty()) {
            // as wide as the widest choice, like the editor
            setPrototypeDisplayValue(this.items.stream().reduce("", (a, b) -> a.length() >= b.length() ? a : b));
        }
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        String text = value == null ? "" : value.toString();
        // Rebuilt on every call: the shared model holds just this cell's value, not the choice
        // list.
        model.removeAllElements();
        model.addElement(text);
        model.setSelectedItem(text);
        setFont(table.getFont());
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }
        setToolTipText(items.isEmpty() ? text : String.join(" / ", items));
        return this;
    }
}
