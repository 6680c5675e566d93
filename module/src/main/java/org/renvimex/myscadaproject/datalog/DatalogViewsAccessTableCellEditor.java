package org.renvimex.myscadaproject.datalog;

import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.tables.editors.ActionTableCellEditor;
import org.openide.windows.WindowManager;

/**
 * Cell editor of the access column of the datalog views table: its button opens
 * DatalogViewsAccessDialog for the view of the clicked row.
 */
public class DatalogViewsAccessTableCellEditor extends ActionTableCellEditor {

    private final DatalogTopComponent dtc;

    public DatalogViewsAccessTableCellEditor(TableCellEditor editor, DatalogTopComponent dtc) {
        super(editor);
        this.dtc = dtc;
    }

    /**
     * Opens the access dialog for the clicked row. The last row of the table is the empty row for
     * a new view and has no access rights to edit.
     */
    @Override
    protected void editCell(JTable table, int row, int column) {
        // The view list is only known for this model type; with any other model the click does
        // nothing.
        if (!(table.getModel() instanceof DatalogViewTableModel)) {
            return;
        }
        List<datalogView> views = ((DatalogViewTableModel) table.getModel()).datalogViews;
        if (views == null) {
            return;
        }
        // The row is converted to the model index so a sorted or filtered table still opens the
        // view that was clicked.
        int modelRow = table.convertRowIndexToModel(row);
        if (modelRow >= 0 && modelRow < views.size()) {
            DatalogViewsAccessDialog dialog = new DatalogViewsAccessDialog(WindowManager.getDefault().getMainWindow(), true, dtc, views, modelRow);
            dialog.setVisible(true);
        }
    }

    @Override
    public boolean stopCellEditing() {
        // Any exception from the wrapped editor is swallowed and reported as false, which tells
        // the table that editing did not stop.
        try {
            return super.stopCellEditing();
        } catch (Exception e) {
        }
        return false;
    }
}
