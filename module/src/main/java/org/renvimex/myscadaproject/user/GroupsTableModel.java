/*
 * A table model that exposes the project's group array as four columns: index, name, reporting
 * flag and maximum reporting severity. Each row maps directly to one entry of
 * project.getData().groups.data. Edits are written into that entry, and writeGroups is called
 * after each accepted change. Column titles come from the package resource bundle, and the column
 * types decide which editors and renderers the table uses.
 */
package org.renvimex.myscadaproject.user;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;

public class GroupsTableModel extends AbstractTableModel {

    private final ResourceBundle bundle = ResourceBundle
            .getBundle("org/renvimex/myscadaproject/user/Bundle");
    private final Project project;
    private final String[] colName = {bundle.getString("GROUP"),
            bundle.getString("NAME"), bundle.getString("REPORTING"),
            bundle.getString("SEVERITY-UP-TO")};
    /**
     * Column classes, in the same order as colName. setValueAt casts incoming values to these
     * types, so they must stay in step.
     */
    private final Class[] types = {java.lang.String.class,
            java.lang.String.class, java.lang.Boolean.class,
            java.lang.Integer.class};

    public GroupsTableModel(Project project) {
        super();
        this.project = project;
    }

    @Override
    public int getRowCount() {
        // Any failure reading the project data, such as missing data, shows an empty table instead
        // of raising an error.
        try {
            return project.getData().groups.data.length;
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public int getColumnCount() {
        return colName.length;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int colIndex) {
        // Column 0 is the derived index, so it is read-only. Every other column can be edited.
        if (colIndex > 0) {
            return true;
        }
        return false;
    }

    @Override
    public String getColumnName(int column) {
        if (column < colName.length) {
            return colName[column];
        }
        return "";
    }

    @Override
    public Class getColumnClass(int column) {
        if (column < types.length) {
            return types[column];
        }
        return java.lang.String.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // A row beyond the array yields null for every column.
        if (row < project.getData().groups.data.length) {
            final ProjectData.groupOne data = project.getData().groups.data[row];
            switch (column) {
                case 0:
                    // The index column is the row position turned into text, so row 2 shows "2".
                    // It is not stored in the group entry.
                    return row + "";
                case 1:
                    return data.name;
                case 2:
                    return data.reporting;
                case 3:
                    return data.reportingMaxSeverity;
                default:
                    break;
            }
        }
        return null;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        final Object old = getValueAt(row, column);
        if (old != value) {
            // Writes are ignored for rows outside the array. An accepted write is saved at once
            // with writeGroups, so each cell edit is saved separately.
            if (row < project.getData().groups.data.length) {
                final ProjectData.groupOne data = project.getData().groups.data[row];
                switch (column) {
                    case 1: //--Name--
                        data.name = (String) value;
                        break;
                    case 2: //--Reporting--
                        data.reporting = (Boolean) value;
                        break;
                    case 3: //--Severity up to--
                        data.reportingMaxSeverity = (Integer) value;
                        break;
                }
                project.getData().writeGroups();
            }
        }
    }
}
