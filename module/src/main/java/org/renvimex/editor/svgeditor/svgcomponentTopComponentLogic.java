package org.renvimex.editor.svgeditor;

import java.util.ArrayList;
import java.util.List;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import objects.AttrComponent;
import objects.AttrComponentInside;

/**
 * Moves the variables of a component between its data (AttrComponent) and the table of the
 * component windows: columns variable name, name, description, value and type (the type shown
 * by its name, types[type]).
 */
final class svgcomponentTopComponentLogic {

    private static final String[] COLUMNS = {"Variable Name", "Name", "Desc", "Value", "Type"};

    private svgcomponentTopComponentLogic() {
    }

    /** Fills the table with the variables of comp; the type column is edited with typeEditor. */
    static void setTableComponent(AttrComponent comp, JTable table, String[] types, DefaultCellEditor typeEditor) {
        // A null component or a null variable list gives an empty table that still has the five
        // column headers.
        int n = comp == null || comp.list == null ? 0 : comp.list.size();
        Object[][] rows = new Object[n][5];
        for (int i = 0; i < n; i++) {
            AttrComponentInside in = comp.list.get(i);
            // A null type shows as types[0], and so does an index outside types, so types must
            // hold at least one name.
            int t = in.type == null ? 0 : in.type;
            rows[i][0] = in.variableName;
            rows[i][1] = in.name;
            rows[i][2] = in.desc;
            rows[i][3] = in.value;
            rows[i][4] = t >= 0 && t < types.length ? types[t] : types[0];
        }
        table.setModel(new DefaultTableModel(rows, COLUMNS) {
            @Override
            public Class<?> getColumnClass(int columnIndex) {
                // Every column reports String, so the table uses its text renderer and editor for
                // all cells.
                return String.class;
            }
        });
        if (typeEditor != null) {
            table.getColumnModel().getColumn(4).setCellEditor(typeEditor);
        }
    }

    /**
     * Writes the rows of the table back into list: row i updates entry i (its translations are
     * kept), new rows add entries, entries without a row are removed.
     */
    static void attrTableToData(List<AttrComponentInside> list, JTable table, String[] types) {
        if (list == null) {
            return;
        }
        // Commits a cell still being edited; otherwise its typed value would not yet be in the
        // model and would be lost.
        if (table.isEditing() && table.getCellEditor() != null) {
            table.getCellEditor().stopCellEditing();
        }
        List<AttrComponentInside> out = new ArrayList<AttrComponentInside>();
        for (int row = 0; row < table.getRowCount(); row++) {
            // Existing entries are reused in row order, so fields not shown in the table survive;
            // extra rows get new entries.
            AttrComponentInside in = row < list.size() ? list.get(row) : new AttrComponentInside();
            in.variableName = str(table.getValueAt(row, 0));
            in.name = str(table.getValueAt(row, 1));
            in.desc = str(table.getValueAt(row, 2));
            in.value = str(table.getValueAt(row, 3));
            String type = str(table.getValueAt(row, 4));
            // A type name matching none of types, case ignored, is stored as 0.
            int t = 0;
            for (int i = 0; i < types.length; i++) {
                if (types[i].equalsIgnoreCase(type)) {
                    t = i;
                    break;
                }
            }
            in.type = t;
            out.add(in);
        }
        // The caller's list is refilled in place only after every row has been read.
        list.clear();
        list.addAll(out);
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }
}
