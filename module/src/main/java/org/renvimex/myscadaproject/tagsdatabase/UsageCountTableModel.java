/*
 * Read-only table model over a two-dimensional array supplied by the caller, with three String
 * columns whose headers come from the resource bundle. The array reference is stored, not copied,
 * so later changes to it show in the table.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class UsageCountTableModel extends AbstractTableModel {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle");
    private final String[] colName = {bundle.getString("OBJECT"), bundle.getString("ELEMENT"), bundle.getString("NUM")};
    private final Object[][] data;

    public UsageCountTableModel(Object[][] tableData) {
        this.data = tableData;
    }

    @Override
    public int getRowCount() {
        // A null array gives an empty table.
        if (data != null) {
            return data.length;
        }
        return 0;
    }

    @Override
    public int getColumnCount() {
        return colName.length;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    @Override
    public String getColumnName(int column) {
        // Columns beyond the three named ones get an empty header.
        if (column < colName.length) {
            return colName[column];
        } else {
            return "";
        }
    }

    @Override
    public Class getColumnClass(int column) {
        return String.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // A row or column past the array bounds returns null instead of throwing.
        if (row < data.length) {
            Object[] columnData = data[row];
            if (column < columnData.length) {
                return columnData[column];
            }
        }
        return null;
    }
}
