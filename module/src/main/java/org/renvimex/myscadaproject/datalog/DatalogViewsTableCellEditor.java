/*
 * A cell editor whose editCell opens a modal DatalogViewsDialog for the clicked row, working
 * either for a datalog or for a recipe. Which mode it is in depends on the constructor used;
 * editCell tells them apart by which pair of fields is non-null. Recipe mode also keeps its own
 * table and list of views, which it passes on to the dialog.
 */
package org.renvimex.myscadaproject.datalog;

import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.recipes.RecipeTopComponent;
import org.renvimex.tables.editors.ActionTableCellEditor;
import org.openide.windows.WindowManager;

public class DatalogViewsTableCellEditor extends ActionTableCellEditor {
        
       private final Project project;
       private ProjectData.datalog datalog = null;
       private ProjectData.recipe recipe = null;
       private DatalogTopComponent datalogTopComponent = null;
       private RecipeTopComponent recipeTopComponent = null;
       private List<datalogView> datalogViews = null;
       private JTable table;
    /**
     * Creates a new instance of DatalogViewsTableCellEditor
     */
   public DatalogViewsTableCellEditor(TableCellEditor tce, Project project, ProjectData.datalog datalog, DatalogTopComponent datalogTopComponent) {
        super(tce);
        this.project = project;
        this.datalog = datalog;
        this.datalogTopComponent = datalogTopComponent;
   }
   
   
   /**
    * Recipe mode keeps its own table, and editCell checks the row bound against that table rather
    * than the one passed to editCell.
    */
   public DatalogViewsTableCellEditor(TableCellEditor tce, Project project, ProjectData.recipe recipe, RecipeTopComponent recipeTopComponent, JTable table, List<datalogView> datalogViews) {
        super(tce);
        this.project = project;
        this.recipe = recipe;
        this.recipeTopComponent = recipeTopComponent;
        this.table = table;
        this.datalogViews = datalogViews;
   }
        
    @Override
    protected void editCell(JTable table, int row, int col) {

        // The name comes from column 1 of the table passed in and must be a String, or the cast
        // fails.
        String name =  (String) table.getValueAt(row, 1);
        
        // edit datalog tag
        if ((this.datalog != null) && (this.datalogTopComponent != null)) {
            // The last row never opens a dialog. Example: with 5 rows, only rows 0 to 3 do.
            if (row < (table.getRowCount() - 1)) {
                DatalogViewsDialog dialog = new DatalogViewsDialog(WindowManager.getDefault().getMainWindow(),true, project, datalog.name, name, table, row, datalogTopComponent);
                dialog.setVisible(true);
            }
        } else if ((this.recipe != null) && (this.recipeTopComponent != null)) {
            if (row < (this.table.getRowCount() - 1)) {
            // skip rows with an empty name
              if (!name.trim().isEmpty()) {
                 // The dialog is modal, so setVisible blocks until the user closes it.
                 DatalogViewsDialog dialog = new DatalogViewsDialog(WindowManager.getDefault().getMainWindow(),true, project, recipe.name, name, this.table, row, recipeTopComponent, datalogViews);
                 dialog.setVisible(true);
              }
            }
        }   
    }

    @Override
    public boolean stopCellEditing() {
        // Any exception from the wrapped editor is turned into false, which tells the table that
        // editing did not stop.
        try {
            return super.stopCellEditing();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public Object getCellEditorValue() {
        // Returns the wrapped editor's value unchanged.
        return super.getCellEditorValue();
    }
}
