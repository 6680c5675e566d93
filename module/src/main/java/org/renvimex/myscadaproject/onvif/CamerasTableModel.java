/*
 * Adapts a list of CameraData to a four-column JTable: id, name, address, stream. The list is kept
 * by reference, so table edits change the same objects the caller holds. Each edit fires a
 * row-update event; changes made to the list from outside are not announced by this class.
 */
package org.renvimex.myscadaproject.onvif;

import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import org.renvimex.datamodule.ProjectData;

/**
 * The cameras of WebCamerasJDialog (a working copy of the project's list): id, name, address and
 * stream. Name and address can be edited in the table; id and stream only in CameraEditJDialog.
 */
public class CamerasTableModel extends AbstractTableModel {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/onvif/Bundle");
    /**
     * The order fixes the column indexes used below: 0 id, 1 name, 2 address, 3 stream.
     */
    private final String[] columns = {bundle.getString("ID"), bundle.getString("NAME"), bundle.getString("ADDRESS"), bundle.getString("STREAM")};
    /**
     * The rows; WebCamerasJDialog adds, replaces and removes entries directly.
     */
    public List<ProjectData.CameraData> cameras;

    public CamerasTableModel(List<ProjectData.CameraData> cameras) {
        this.cameras = cameras;
    }

    @Override
    public int getRowCount() {
        // A null list reads as an empty table, and getValueAt and setValueAt rely on this to
        // reject every row.
        return cameras == null ? 0 : cameras.size();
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
        // Declaring Integer for the id column lets JTable render and sort it as a number rather
        // than as text.
        return columnIndex == 0 ? Integer.class : String.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columnIndex == 1 || columnIndex == 2;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Rows out of range give null instead of throwing, so a stale row index from the view is
        // harmless.
        if (row < 0 || row >= getRowCount()) {
            return null;
        }
        ProjectData.CameraData c = cameras.get(row);
        switch (column) {
            case 0:
                return c.id;
            case 1:
                return c.name;
            case 2:
                return c.ip;
            case 3:
                // A camera without info shows an empty stream cell.
                return c.info == null ? "" : c.info.stream;
            default:
                return "";
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        if (row < 0 || row >= getRowCount()) {
            return;
        }
        ProjectData.CameraData c = cameras.get(row);
        // Input is trimmed and null becomes empty, so " Cam 1 " is stored as "Cam 1".
        String s = value == null ? "" : value.toString().trim();
        if (column == 1) {
            c.name = s;
        } else if (column == 2) {
            // The address is written both to ip and, when info exists, to info.address, so the two
            // stay equal after a table edit.
            c.ip = s;
            if (c.info != null) {
                c.info.address = s;
            }
        }
        fireTableRowsUpdated(row, row);
    }
}
