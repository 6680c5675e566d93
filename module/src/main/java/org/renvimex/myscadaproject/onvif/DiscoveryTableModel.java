/*
 * Read-only table model over the cameras found by discovery. setData swaps in a new list without
 * firing a table event, and every cell reads back as a non-null String.
 */
package org.renvimex.myscadaproject.onvif;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import org.renvimex.myscadaproject.onvif.Utility.DataDiscovery;

/**
 * Read-only table of the cameras found by the discovery: name, hardware and the device service
 * address (column 2, which DiscoveryJDialog hides and sends the info request to).
 */
public class DiscoveryTableModel extends AbstractTableModel {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/onvif/Bundle");
    private final String[] columns = {bundle.getString("NAME"), bundle.getString("HARDWARE"), bundle.getString("ADDRESS")};
    /**
     * Never null: it starts empty and setData swaps null for an empty list, so getRowCount needs
     * no check.
     */
    private List<DataDiscovery> list = new ArrayList<>();

    public void setData(List<DataDiscovery> list) {
        // The list is kept by reference, not copied.
        this.list = list == null ? new ArrayList<>() : list;
    }

    @Override
    public int getRowCount() {
        return list.size();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (row < 0 || row >= list.size()) {
            // Out-of-range rows read as empty text rather than throwing.
            return "";
        }
        DataDiscovery d = list.get(row);
        switch (column) {
            case 0:
                return nn(d.name);
            case 1:
                return nn(d.hardware);
            case 2:
                // Prefers the device service address; when it is null or empty, the plain address
                // is shown, so a device found without an xaddr still shows where it is.
                return d.xaddr != null && !d.xaddr.isEmpty() ? d.xaddr : nn(d.address);
            default:
                return "";
        }
    }

    /**
     * Maps null to "" so cells never render "null".
     */
    private static String nn(String s) {
        return s == null ? "" : s;
    }
}
