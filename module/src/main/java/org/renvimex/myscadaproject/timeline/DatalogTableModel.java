/*
 * Presents a list of timeline datalog entries as a read-only two-column Swing table, showing each
 * entry's name and text under headings read from the timeline resource bundle. The model keeps the
 * caller's list reference, so the row count follows that list's current size on each call.
 */
package org.renvimex.myscadaproject.timeline;

import javax.swing.table.AbstractTableModel;

import org.renvimex.datamodule.ProjectData;

public class DatalogTableModel extends AbstractTableModel {

    private final java.util.ResourceBundle bundle;
    private final String[] colName;
    
    private final java.util.List<ProjectData.TimelineDatalog> datalogs;

    public DatalogTableModel(java.util.List<ProjectData.TimelineDatalog> datalogs) {
        bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/timeline/Bundle");
        String[] fieldNames = {
            bundle.getString("DATALOG"),
            bundle.getString("TEXT")
        };
        colName = fieldNames;
        this.datalogs = datalogs;
    }

    @Override
    public int getRowCount() { return datalogs.size(); }

    @Override
    public int getColumnCount() { return colName.length; }

    @Override
    public boolean isCellEditable(int row, int col) { return false; }

    @Override
    public String getColumnName(int column) {
        String result;
        // Column indexes at or past the header count get an empty heading instead of an array
        // index exception.
        if( column < colName.length ) result = colName[column];
        else result = "";
        return result;
    }

    @Override
    public Class<String> getColumnClass(int column) { return String.class; }
    @Override
    public Object getValueAt(int row, int column) {
        Object result = null;
        ProjectData.TimelineDatalog td;
        // A null list entry, or a column other than 0 or 1, yields null, which the table shows as
        // an empty cell.
        if( (td = datalogs.get(row)) != null ) {
            switch( column ) {
                case 0: result = td.name;
                    break;
                case 1: result = td.text;
                    break;
            }
        }
        return result;
    }

    // read-only model: the value is only looked up, nothing is stored
    @Override
    public void setValueAt(Object value, int row, int column) {
        getValueAt(row, column);
    }
}
