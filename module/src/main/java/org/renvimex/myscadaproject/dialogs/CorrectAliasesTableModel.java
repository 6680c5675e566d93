/*
 * Flattens the alias map into a list of string rows once, in the constructor. It then serves those
 * rows through the read-only AbstractTableModel methods, with every column typed as String. Later
 * changes to the map do not reach the table, so a new model is needed to show them.
 */
package org.renvimex.myscadaproject.dialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import javax.swing.table.AbstractTableModel;

/**
 * Read-only table of CorrectAliasesJDialog: one row for every usage of a duplicate alias. The map
 * holds alias -> rows {usage, tag, connection, element ids}.
 */
public class CorrectAliasesTableModel extends AbstractTableModel {

    /**
     * Supplies the five localized column headers. This sets the row width: the alias plus up to
     * four values from each usage array.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
    private final String[] columnNames = {
        bundle.getString("CorrectAliasesTableModel.alias"),
        bundle.getString("CorrectAliasesTableModel.usage"),
        bundle.getString("CorrectAliasesTableModel.tag"),
        bundle.getString("CorrectAliasesTableModel.connection"),
        bundle.getString("CorrectAliasesTableModel.elements")
    };
    private final List<String[]> rows = new ArrayList<>();

    /**
     * Map entry "T1" -> [{"Screen","tag1","PLC"}] gives the row {"T1","Screen","tag1","PLC",null}.
     * Usage values beyond the fourth are dropped, and a null map or a null list adds no rows. Rows
     * follow the map's iteration order.
     */
    public CorrectAliasesTableModel(Map<String, List<String[]>> map) {
        if (map != null) {
            for (Map.Entry<String, List<String[]>> entry : map.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                for (String[] usage : entry.getValue()) {
                    String[] row = new String[columnNames.length];
                    row[0] = entry.getKey();
                    for (int i = 0; i < usage.length && i + 1 < row.length; i++) {
                        row[i + 1] = usage[i];
                    }
                    rows.add(row);
                }
            }
        }
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        String value = rows.get(rowIndex)[columnIndex];
        // Cells left null by short usage arrays display as empty text.
        return value == null ? "" : value;
    }
}
