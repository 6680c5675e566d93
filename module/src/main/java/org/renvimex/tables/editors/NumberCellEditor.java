/*
 * Turns the text typed into a table cell into a typed value chosen by a type code: a Double, an
 * Integer, their String forms, or plain text checked against a list of taken values.
 * getTableCellEditorComponent loads numeric cell values through a locale number formatter, and
 * getCellEditorValue strips unwanted characters and parses them on commit. When a table is given,
 * the double-string type also pushes its value into a paired column of the edited row.
 */
package org.renvimex.tables.editors;

import java.awt.Component;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.table.TableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;

/**
 * Cell editor for special cases where float/double/integer must be processed
 * 
 */
public class NumberCellEditor extends DefaultCellEditor {

    /**
     * Selects the branch in getCellEditorValue; a value matching none of the TYPE_ constants
     * returns the typed text unchanged.
     */
    private int type = 0;
    /**
     * Only read for TYPE_STRING: typed text equal to any entry is replaced by oldtext.
     */
    private String[] usedtext = null;
    private String oldtext = null;
    private Project project = null;
    /**
     * Only the four-argument constructor sets this; while it is null the editing row stays -1 and
     * the paired-column update is skipped.
     */
    private JTable table = null;
    /**
     * Column of the paired value in TYPE_DOUBLE_STRING, read with the table's getValueAt and
     * written with the model's setValueAt.
     */
    private int tableColumnEqual = 1;
    /**
     * 0 raises the paired column to the edited value when the edited value is larger; 1 lowers it
     * when the edited value is smaller; any other code leaves it alone.
     */
    private int tableColumnEqualType = 0;

    public static final int TYPE_DOUBLE = 1;
    public static final int TYPE_DOUBLE_STRING = 2;
    public static final int TYPE_STRING = 3;
    public static final int TYPE_UINT = 4;
    public static final int TYPE_UINT_STRING = 5;
    public static final int TYPE_INT = 6;
    public static final int TYPE_INT_STRING = 7;

    /**
     * Public constructor
     * 
     * @param _type
     */
    public NumberCellEditor(int _type) {
        super(new JFormattedTextField());
        this.type = _type;
    }

    /**
     * Public constructor
     * 
     * @param _type
     */
    public NumberCellEditor(int _type, JTable table, int equalToColumn, int equalToColumnType) {
        super(new JFormattedTextField());
        this.type = _type;
        this.table = table;
        this.tableColumnEqual = equalToColumn;
        this.tableColumnEqualType = equalToColumnType;
    }

    /**
     * Public constructor
     * 
     * @param _type
     * @param usedtext1
     * @param oldtext1
     */
    public NumberCellEditor(int _type, String[] usedtext1, String oldtext1) {
        super(new JFormattedTextField());
        this.type = _type;
        this.usedtext = usedtext1;
        this.oldtext = oldtext1;
    }

    /**
     * Public constructor
     * 
     * @param _type
     * @param pr
     * @param usedtext1
     * @param oldtext1
     */
    public NumberCellEditor(int _type, Project pr, String[] usedtext1, String oldtext1) {
        super(new JFormattedTextField());
        this.type = _type;
        this.project = pr;
        this.usedtext = usedtext1;
        this.oldtext = oldtext1;
    }

    /**
     * Creates component
     * 
     * @param table
     * @param value
     * @param isSelected
     * @param row
     * @param column
     * @return
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        JFormattedTextField fl = (JFormattedTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // Only numeric values get the formatter; strings and nulls keep the field's plain text
        // handling.
        if (value instanceof java.lang.Number) {
            Locale l = Locale.getDefault();
            NumberFormat nf = NumberFormat.getInstance(l);
            // Allows up to 20 fraction digits with no grouping, so a value such as 1234.5 is shown
            // without a grouping separator such as "1,234.5".
            nf.setMaximumFractionDigits(20);
            nf.setGroupingUsed(false);
            fl.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(nf)));
            fl.setHorizontalAlignment(JFormattedTextField.RIGHT);
            fl.setValue(value);
        }
        return fl;
    }

    /**
     * Stop edititng cell
     * 
     * @return
     */
    @Override
    public boolean stopCellEditing() {
        try {
            // The value is computed before stopping so that any exception thrown while converting
            // it returns false and keeps the cell in edit mode instead of ending the edit.
            Object value = getCellEditorValue();
            return super.stopCellEditing();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Gets cell value from controls
     * 
     * @return
     */
    @Override
    public Object getCellEditorValue() {
        String value = (String) super.getCellEditorValue();
        // Empty text commits null for every type, before any parsing or duplicate check.
        if (value == null || value.isEmpty()) return null;
        int row = -1;
        if (this.table != null) {
            // getEditingRow gives a view index, and -1 when the table is not editing.
            row = this.table.getEditingRow();
        }
        if (this.type == TYPE_DOUBLE) {
            // Keeps only digits, '-', '.' and ','. For example, "12.5 m" becomes "12.5" and parses
            // to 12.5, while "1,5" still fails in parseDouble and yields 0.0.
            value = value.replaceAll("[^0-9\\-\\.,]+", "");
            try {
                return Double.parseDouble(value);
            } catch (Exception ex) {
                data.printStackTrace(ex);
                return 0.0;
            }
        }

        if (this.type == TYPE_DOUBLE_STRING) {
            value = value.replaceAll("[^0-9\\-\\.,]+", "");
            try {
                Double d = Double.parseDouble(value);
                if (row >= 0) {
                    // The paired column is read as a String; a non-numeric or non-String value
                    // there throws and falls to the catch, so the stripped text is returned
                    // without any pairing.
                    Double d1 = Double.parseDouble((String) table.getValueAt(row, tableColumnEqual));
                    switch (tableColumnEqualType) {
                        case 0:
                            // Example with type 0: edited "7" and paired "5" give 7.0 > 5.0, so
                            // the paired column becomes "7.0" and the cell itself returns "7.0".
                            if (d > d1) {
                                TableModel tm = this.table.getModel();
                                // The view row is converted because the model is written directly,
                                // and a sorted table can order its rows differently from its
                                // model.
                                int colr = this.table.convertRowIndexToModel(row);
                                tm.setValueAt(d.toString(), colr, tableColumnEqual);
                            }
                            break;
                        case 1:
                            if (d < d1) {
                                TableModel tm = this.table.getModel();
                                int colr = this.table.convertRowIndexToModel(row);
                                tm.setValueAt(d.toString(), colr, tableColumnEqual);
                            }
                            break;
                    }
                }
                return String.valueOf(d);
            } catch (Exception ex) {
                data.printStackTrace(ex);
                // On a parse failure this string type returns the stripped text rather than a
                // number, so the cell keeps what was left after cleaning.
                return value;
            }
        }

        if (this.type == TYPE_UINT) {
            // Minus signs are removed too, so "-42" becomes "42" and yields 42. Text with no
            // digits, or a number beyond the int range, throws and gives 0.
            value = value.replaceAll("[^0-9]+", "");
            try {
                Integer d = Integer.parseInt(value);
                return Math.abs(d);
            } catch (Exception ex) {
                data.printStackTrace(ex);
                return 0;
            }
        }
        if (this.type == TYPE_UINT_STRING) {
            value = value.replaceAll("[^0-9]+", "");
            try {
                Integer d = Integer.parseInt(value);
                return String.valueOf(Math.abs(d));
            } catch (Exception ex) {
                data.printStackTrace(ex);
                return value;
            }
        }

        if (this.type == TYPE_INT) {
            // Keeps the minus, so "-42" yields -42, but a stray inner '-' as in "3-4" fails to
            // parse and yields 0.
            value = value.replaceAll("[^0-9\\-]+", "");
            try {
                return Integer.parseInt(value);
            } catch (Exception ex) {
                data.printStackTrace(ex);
                return 0;
            }
        }
        if (this.type == TYPE_INT_STRING) {
            value = value.replaceAll("[^0-9\\-]+", "");
            try {
                Integer d = Integer.parseInt(value);
                return String.valueOf(d);
            } catch (Exception ex) {
                data.printStackTrace(ex);
                return value;
            }
        }

        if (this.type == TYPE_STRING) {
            //Controll for NO REPEATING TEXT
            if (this.usedtext != null && this.usedtext.length > 0) {
                for (String t : this.usedtext) {
                    if (value.equals(t)) {
                        return this.oldtext;
                    }
                }
            }
            
            return value;
        }
        return value;
    }
}
