/*
 * Presents a list of rows as an editable Swing table with two columns, a number and a label, whose
 * headers are read from the package resource bundle. Each row is an inner list whose elements 0
 * and 1 feed columns 0 and 1. The model keeps the caller's outer list, so edits made through
 * setValueAt change the caller's row lists in place.
 */
package org.renvimex.myscadaproject.dialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class GanttlabelsModel extends AbstractTableModel {

    private final ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle"); // NOI18N

    private List<List<Object>> data = new ArrayList<List<Object>>();

    private final String[] colName = new String[]{bundle.getString("NO"), bundle.getString("LABEL")};
    private final Class[] types = new Class[]{
        Integer.class, String.class
    };

    public GanttlabelsModel(List<List<Object>> d) {

        data = d;
    }

    @Override
    public int getRowCount() {
        // A null backing list throws here and is reported as zero rows.
        try {
            return data.size();
        } catch (Exception ee) {
        }
        return 0;
    }

    @Override
    public int getColumnCount() {
        return colName.length;
    }

    @Override
    public String getColumnName(int column) {
        String name = "";
        if (column < colName.length) {
            name = colName[column];
        }
        return name;
    }

    @Override
    public boolean isCellEditable(int row, int columnIndex) {
        return true;
    }

    @Override
    public Object getValueAt(int row, int column) {

        Object value = null;

        if (row < data.size()) {
            // A row shorter than the requested column, or a negative row index, throws inside this
            // block and yields null instead.
            try {
                List<Object> ad = data.get(row);

                switch (column) {
                    case 0:
                        value = ad.get(0);
                        break;
                    case 1:
                        value = ad.get(1);
                        break;
                }
            } catch (Exception ee) {
            }
        }
        return value;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        Class myclass = null;

        if (columnIndex < colName.length) {
            myclass = types[columnIndex];
        } else {
            // Indexes past the two known columns are treated as text.
            myclass = String.class;
        }

        return myclass;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {

        if (rowIndex < data.size()) {
            List<Object> ad = data.get(rowIndex);

            // The column index is used directly as the position in the row list, so column 1
            // replaces element 1; an index past the row's length is not caught here.
            ad.set(columnIndex, value);
        }

    }

}
