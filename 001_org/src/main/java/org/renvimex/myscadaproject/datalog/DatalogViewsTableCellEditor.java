/*
 * Table cell editor that opens DatalogViewsDialog for the clicked row. It passes the view name
 * from column 1 of that row, together with the project and datalog fixed when the editor was
 * built.
 */
package org.renvimex.myscadaproject.datalog;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.renvimex.datamodule.project.Project;
import org.renvimex.tables.editors.ActionTableCellEditor;
import org.openide.windows.WindowManager;

public class DatalogViewsTableCellEditor extends ActionTableCellEditor{

    private final Project project;
    private final String datalogName;
    
    public DatalogViewsTableCellEditor(TableCellEditor originalEditor, Project project, String datalogName) {
        super(originalEditor);
        this.project = project;
        this.datalogName = datalogName;
    }
    
    @Override
    protected void editCell(JTable table,int row,int column) {
        // Rows at or past the last index are skipped, so the final row never opens the dialog.
        if (row >= table.getRowCount()-1) {
            return;
        }
        DatalogViewsDialog dialog = new DatalogViewsDialog(WindowManager.getDefault().getMainWindow(),true,project,datalogName,(String)table.getValueAt(row, 1),table,row);
        dialog.setVisible(true);
    }

    @Override
    public boolean stopCellEditing() {
        // Any exception from the wrapped editor is treated as a refusal to stop editing.
        try {
            return super.stopCellEditing();
        } catch (Exception e) {
            return false;
        }
    }

    
    
    @Override
    public Object getCellEditorValue() {
        return super.getCellEditorValue();
        
    }
    
}
