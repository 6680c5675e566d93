package org.renvimex.myscadaproject.dialogs;

import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import org.renvimex.datamodule.ProjectData;

/**
 * Table of the access groups in AvailableGroupsJDialog. Column 0 is the group name and can be
 * edited (the rename is written into {@link ProjectData.GroupData#group}, the original name stays
 * in groupOriginal); column 1 shows how many places of the project use the group, and a click on
 * it opens the list of those places. The dialog works on {@link #accessGroups} directly (add,
 * delete, sort, move) and fires the change itself.
 */
public class AvailableGroupsTableModel extends AbstractTableModel {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
    private final String[] colName = new String[]{bundle.getString("AvailableGroupsTableModel.group"),
        bundle.getString("AvailableGroupsTableModel.used")};

    /**
     * The groups in table order.
     */
    public List<ProjectData.GroupData> accessGroups;

    public AvailableGroupsTableModel(List<ProjectData.GroupData> accessGroups) {
        this.accessGroups = accessGroups;
    }

    @Override
    public int getRowCount() {
        // A null list shows as an empty table. The other methods rely on this count for their
        // range checks.
        return accessGroups == null ? 0 : accessGroups.size();
    }

    @Override
    public int getColumnCount() {
        return colName.length;
    }

    @Override
    public String getColumnName(int c) {
        // Columns beyond the two names get an empty header instead of an index error.
        return c < colName.length ? colName[c] : "";
    }

    @Override
    public Class<?> getColumnClass(int c) {
        // Integer for the count column lets the table sort and render it as a number.
        return c == 1 ? Integer.class : String.class;
    }

    @Override
    public boolean isCellEditable(int r, int c) {
        return c == 0;
    }

    @Override
    public Object getValueAt(int r, int c) {
        // Rows outside the list give null instead of throwing.
        if (r < 0 || r >= getRowCount()) {
            return null;
        }
        ProjectData.GroupData group = accessGroups.get(r);
        switch (c) {
            case 0:
                return group.group;
            case 1:
                return countLocations(group.locations);
            default:
                return null;
        }
    }

    /**
     * A new name is trimmed; an empty name, or one that another row already has, is refused.
     */
    @Override
    public void setValueAt(Object value, int r, int c) {
        // Only the name column is written. Null values and rows outside the list are dropped
        // without firing an event.
        if (c != 0 || value == null || r < 0 || r >= getRowCount()) {
            return;
        }
        String name = value.toString().trim();
        if (name.isEmpty()) {
            return;
        }
        // The comparison is exact and case-sensitive. The row's own index is skipped, so entering
        // its current name again is accepted.
        for (int i = 0; i < accessGroups.size(); i++) {
            if (i != r && name.equals(accessGroups.get(i).group)) {
                return;
            }
        }
        accessGroups.get(r).group = name;
        fireTableCellUpdated(r, c);
    }

    /**
     * The locations text holds one place a line.
     */
    private static int countLocations(String locations) {
        if (locations == null || locations.trim().isEmpty()) {
            return 0;
        }
        int n = 0;
        // Blank lines are not counted, so "a\n\n b\n" gives 2. The trim also drops a trailing
        // "\r".
        for (String line : locations.split("\n")) {
            if (!line.trim().isEmpty()) {
                n++;
            }
        }
        return n;
    }
}
