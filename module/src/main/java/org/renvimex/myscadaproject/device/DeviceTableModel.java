/*
 * Presents a list of ProjectData.device entries as a read-only Swing table, one row per device and
 * six columns whose headers come from the device Bundle. The list is kept by reference, so the row
 * count and cell values follow what the list holds whenever the table asks. A null list shows as
 * an empty table, and any column index beyond the arrays gets an empty header and the String
 * class.
 */
package org.renvimex.myscadaproject.device;

import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import org.renvimex.datamodule.ProjectData;

/**
 * Table model which set cell value, column name, value type
 */
public class DeviceTableModel extends AbstractTableModel {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle");
    /**
     * Header order must match both the types array and the case numbers in getValueAt.
     */
    private final String[] colName = new String[]{bundle.getString("TYPE"), bundle.getString("ALIAS"),bundle.getString("IP"), bundle.getString("PORT"), bundle.getString("PROTOCOL"), bundle.getString("SER-NO")};
    /**
     * Index 3 is the port column, and declaring it Integer makes JTable use its number renderer
     * for that column.
     */
    private final Class[] types = new Class[]{String.class, String.class, String.class, Integer.class,String.class, String.class};
    private final List<ProjectData.device> devices;

    public DeviceTableModel(List<ProjectData.device> devices) {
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
        // the null at the end.
        if (devices != null && rowIndex < devices.size()) {
            ProjectData.device dev = devices.get(rowIndex);
            switch (columnIndex) {
                case 0:
                    return dev.type;
                case 1:
                    return dev.alias;
                case 2:
                    return dev.ip;
                case 3:
                    return dev.port;
                case 4:
                    // connType 1 shows the HTTP label and 2 the HTTPS label, while any other
                    // value, such as 0 or 3, shows the FTP label.
                    switch(dev.connType){
                        case 1: return bundle.getString("HTTP");
                        case 2: return bundle.getString("HTTPS");
                        default: return bundle.getString("FTP");
                    }
                case 5:
                    // Only devices of type "myBOX" show a serial number. serNoUse null or true
                    // shows serNo, false shows "...", and every other type shows an empty cell.
                    if(dev.type.equals("myBOX")){
                        if(dev.serNoUse==null || dev.serNoUse==true){
                            return dev.serNo;
                        }
                        else{
                            return "...";
                        }
                    }
                    else{
                        return "";
                    }
            }
        }
        // Reached for out-of-range rows and for column indexes outside 0 to 5.
        return null;
    }
}
