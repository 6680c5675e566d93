/*
 * When a cell is edited, opens the modal access dialog for the datalog view named in column 1 of
 * that row. The dialog changes the shared list entry itself, while the cell value comes from the
 * wrapped editor.
 */
package org.renvimex.myscadaproject.recipes;

import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.project.Project;
import org.renvimex.tables.editors.ActionTableCellEditor;
import org.openide.windows.WindowManager;

public class RecipeDatalogViewsAccessTableCellEditor extends ActionTableCellEditor {

  private final List<datalogView> datalogViews;
  private final Project project;

  public RecipeDatalogViewsAccessTableCellEditor(TableCellEditor editor, List<datalogView> datalogViews, Project project) {
    super(editor);
    this.datalogViews = datalogViews;
    this.project = project;
  }

  @Override
  protected void editCell(JTable table, int row, int column) {
    // A row index at or past the row count opens nothing. Column 1 must hold the view name as a
    // String, or the cast throws.
    if (row < table.getRowCount()) {

      RecipeDatalogViewsAccessDialog datalogViewsAccessDialog = new RecipeDatalogViewsAccessDialog(WindowManager.getDefault().getMainWindow(), true, datalogViews, row, project, (String) table.getValueAt(row, 1));
      datalogViewsAccessDialog.setVisible(true);

    }
  }

  @Override
  public boolean stopCellEditing() {

    // Exceptions from the wrapped editor are swallowed and reported as false, which keeps editing
    // active.
    try {

      return super.stopCellEditing();

    } catch (Exception e) {
    }

    return false;
  }

  @Override
  public Object getCellEditorValue() {

    return super.getCellEditorValue();

  }

}
