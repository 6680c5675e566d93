/*
 * Edits an integer table cell with one shared spinner, which is loaded from the cell value on each
 * edit and read back when the edit ends.
 */
package org.renvimex.editor.svgeditor.gui;

import java.awt.Component;
import javax.swing.AbstractCellEditor;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor with a whole-number spinner (value, minimum, maximum, step).
 */
public class SpinnerTableCellEditor extends AbstractCellEditor implements TableCellEditor {

    private final JSpinner spinner;
    private final int def;

    public SpinnerTableCellEditor(int value, int min, int max, int step) {
        // Fallback used when a cell value cannot be read as a number.
        this.def = value;
        spinner = new JSpinner(new SpinnerNumberModel(value, min, max, step));
        spinner.setBorder(null);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        int v = def;
        try {
            // Numbers are used as they are, and other values are parsed from their trimmed text;
            // "abc" or null falls back to def.
            v = value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value).trim());
        } catch (Exception ignored) {
            v = def;
        }
        SpinnerNumberModel m = (SpinnerNumberModel) spinner.getModel();
        // The value is clamped into the spinner range so setValue accepts it: with min 0 and max
        // 10, 25 becomes 10.
        v = Math.max(((Number) m.getMinimum()).intValue(), Math.min(((Number) m.getMaximum()).intValue(), v));
        spinner.setValue(v);
        return spinner;
    }

    @Override
    public Object getCellEditorValue() {
        try {
            // Pushes text typed into the spinner into its model; if the text does not parse, the
            // model keeps its last valid value.
            spinner.commitEdit();
        } catch (java.text.ParseException ignored) {
            // keeps the last valid value
        }
        return spinner.getValue();
    }
}
