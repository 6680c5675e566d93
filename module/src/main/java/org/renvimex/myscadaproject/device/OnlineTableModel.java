/*
 * Presents the same kind of device list as a read-only two-column table of device type and IP
 * address, with headers taken from the device Bundle. The list is kept by reference, so rows
 * follow its current contents, and a null list shows as an empty table. Column indexes past the
 * two arrays get an empty header and the String class.
 */
package org.renvimex.myscadaproject.device;

import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import org.renvimex.datamodule.ProjectData;

/**
 * Table model which set cell value, column name, value type
 */
public class OnlineTableModel extends AbstractTableModel {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle");
    /**
     * Header order must match the case numbers in getValueAt, which returns type for column 0 and
     * IP for column 1.
     */
    private final String[] colName = new String[]{bundle.getString("TYPE"), bundle.getString("IP")};
    private final Class[] types = new Class[]{String.class, String.class};
    private final List<ProjectData.device> devices;

    public OnlineTableModel(List<ProjectData.device> devices) {
        this.devices = devices;
    }

    @Override
    public int getRowCount() {
        if (devices == null) {
            return 0;
        } else {
            return devices.size();
        }
    }

    @Override
    public int getColumnCount() {
        return colName.length;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public String getColumnName(int column) {
        if (column < colName.length) {
            return colName[column];
        } else {
            return "";
        }
    }

    @Override
    public Class getColumnClass(int column) {
        if (column < types.length) {
            return types[column];
        } else {
            return String.class;
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Rows at or beyond the list size, and every row when the list is null, fall through to
        // the null return.
        if (devices != null && rowIndex < devices.size()) {
            ProjectData.device dev = devices.get(rowIndex);
            switch (columnIndex) {
                case 0:
                    return dev.type;
                case 1:
                    return dev.ip;
            }
        }
        // Also returned for any column index other than 0 or 1.
        return null;
    }
}
