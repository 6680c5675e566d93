/*
 * Turns Ctrl+C, Ctrl+X and Ctrl+V key releases on one JTable into copy, cut and paste of
 * tab-separated text. Each shortcut first cancels any active cell edit, then runs the matching
 * operation. Copying writes the selected cells as tab-joined fields with a newline after each row,
 * and cutting also sets the copied cells to null. Pasting splits the clipboard text back into
 * lines and fields, adds model rows when needed, and writes each cell through view-to-model index
 * conversion. Invalid selections or clipboard data produce an error dialog built from the module's
 * resource bundle.
 */
package org.renvimex.datamodule.table;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.renvimex.datamodule.data;
import org.openide.windows.WindowManager;

/**
 * All instances share one static clipboard: the system clipboard normally, or a private Clipboard
 * named "table" when the environment is headless, so copy and paste still work between tables in
 * the same JVM.
 */
public class ClipboardKeyAdapter
  extends KeyAdapter
{
  /*
   * PRIVATE FIELDS
   * -------------------------------------------------------------------- */
  /**
   * The clipboard for {@code copy} and {@code paste} operations
   */
  private static final Clipboard clipboard = java.awt.GraphicsEnvironment.isHeadless()
    ? new Clipboard("table") : Toolkit.getDefaultToolkit().getSystemClipboard();

  /**
   * Parent (this is bound to it)
   */
  private final JTable table;
  /* END OF 'PRIVATE FIELDS' BLOCK */

  /*
   * CONSTRUCTOR
   * -------------------------------------------------------------------- */
  /**
   * Constructs a {@linkplain ClipboardKeyAdapter} object.
   *
   * @param table The table to bind to
   */
  public ClipboardKeyAdapter(final JTable table)
  {
    // The table is held for the adapter's lifetime, and each operation reads its current selection
    // and model at call time.
    this.table = table;
  }
  /* END OF 'CONSTRUCTOR' BLOCK */

  /*
   * PUBLIC METHODS
   * -------------------------------------------------------------------- */
  /**
   * Invoked when a key has been released. Handles ctrl+c, ctrl+x and ctrl+v.
   */
  @Override
  public void keyReleased(final KeyEvent action_)
  {
    // ctrl+c, ctrl+x, ctrl+v
    if (action_.isControlDown()) {
      // Only key releases with Ctrl held are handled; every other key passes through untouched.
      if (action_.getKeyCode()==KeyEvent.VK_C) {
        // Cancelling rather than stopping the edit discards a half-typed value, so it cannot later
        // be committed over cells this action reads or writes.
        cancelEditing();
        copyToClipboard(false);
      } else if (action_.getKeyCode()==KeyEvent.VK_X) {
        cancelEditing();
        copyToClipboard(true);
      } else if (action_.getKeyCode()==KeyEvent.VK_V) {
        cancelEditing();
        pasteFromClipboard();
      }
    }
  }

  /**
   * Copy to clipboard.
   *
   * @param cut flag indicating if the copy operation is a cut operation
   */
  public void copyToClipboard(boolean cut)
  {
    // Here rows holds the number of selected columns and columns the number of selected rows; the
    // loops below use them in that sense.
    int rows = table.getSelectedColumnCount();
    int columns = table.getSelectedRowCount();

    int[] rowsSelected = table.getSelectedRows();
    int[] colsSelected = table.getSelectedColumns();

    // A selection is accepted only when, on each axis, the count equals last minus first plus one.
    // For example, rows {2,3,4} pass (3 = 4-2+1), while {2,4} fail (2 ≠ 4-2+1).
    if (rowsSelected.length == 0 || colsSelected.length == 0
        || !((columns - 1 == rowsSelected[rowsSelected.length - 1]
           - rowsSelected[0]
           && columns == rowsSelected.length))
        || !((rows - 1 == colsSelected[colsSelected.length - 1]
              - colsSelected[0] && rows == colsSelected.length)))
    {
      // The same bundle key INVALID-COPY-SELECTION supplies both the message and the dialog title.
      JOptionPane.showMessageDialog(WindowManager.getDefault().
                                    getMainWindow(),
                                    java.util.ResourceBundle.getBundle(
                                    "org/renvimex/datamodule/Bundle").
                                    getString("INVALID-COPY-SELECTION"),
                                    java.util.ResourceBundle.getBundle(
                                    "org/renvimex/datamodule/Bundle").
                                    getString("INVALID-COPY-SELECTION"),
                                    JOptionPane.ERROR_MESSAGE);
      return;
    }

    StringBuffer sbf = new StringBuffer();

    // The outer loop walks the selected rows and the inner loop the selected columns. A 2×2 block
    // holding a, b, c, d becomes "a\tb\nc\td\n", with a newline after the last row too.
    for (int i = 0; i < columns; i++)
    {
      for (int j = 0; j < rows; j++)
      {
        sbf.append(toClipboardText(table.getValueAt(rowsSelected[i],
                                                    colsSelected[j])));

        if (cut) {
          // The value has already been appended above, so cutting clears a cell only after its
          // text is captured.
          table.setValueAt(null, rowsSelected[i], colsSelected[j]);
        }

        if (j < rows - 1)
        {
          sbf.append("\t");
        }
      }

      sbf.append("\n");
    }

    StringSelection stsel = new StringSelection(sbf.toString());
    clipboard.setContents(stsel, stsel);
  }

  public void copyRowsToClipboard(boolean cut)
  {
    // Here rows is every table column, so whole rows are copied; only the row selection is checked
    // for contiguity.
    int rows = table.getColumnCount();
    int columns = table.getSelectedRowCount();

    int[] rowsSelected = table.getSelectedRows();

    if (!((columns - 1 == rowsSelected[rowsSelected.length - 1]
           - rowsSelected[0]
           && columns == rowsSelected.length)))
    {
      JOptionPane.showMessageDialog(WindowManager.getDefault().
                                    getMainWindow(),
                                    java.util.ResourceBundle.getBundle(
                                    "org/renvimex/datamodule/Bundle").
                                    getString("INVALID-COPY-SELECTION"),
                                    java.util.ResourceBundle.getBundle(
                                    "org/renvimex/datamodule/Bundle").
                                    getString("INVALID-COPY-SELECTION"),
                                    JOptionPane.ERROR_MESSAGE);
      return;
    }

    StringBuffer sbf = new StringBuffer();

    for (int i = 0; i < columns; i++)
    {
      for (int j = 0; j < rows; j++)
      {
        sbf.append(toClipboardText(table.getValueAt(rowsSelected[i], j)));

        if (cut) {
          table.setValueAt(null, rowsSelected[i], j);
        }

        if (j < rows - 1)
        {
          sbf.append("\t");
        }
      }

      sbf.append("\n");
    }

    StringSelection stsel = new StringSelection(sbf.toString());
    clipboard.setContents(stsel, stsel);
  }

  /**
   * Paste from clipboard.
   *
   * @return true if paste was successful
   */
  public boolean pasteFromClipboard()
  {
    boolean isSuccess = true;

    try
    {
      int startRow;
      int startCol;

      // Pasting starts at the first selected row and first selected column, both view indices.
      startRow = (table.getSelectedRows())[0];
      startCol = (table.getSelectedColumns())[0];

      String trstring;

      // Get clipboard data in a String
      try {
        Transferable trstr;
        // Any failure reading a string flavor goes to the inner catch and shows
        // INVALID-PASTE-TYPE. This includes an empty clipboard, where getContents returns null.
        trstr = (clipboard.getContents(this));
        trstring = (String) (trstr.
                            getTransferData(DataFlavor.stringFlavor));
      }
      catch (Exception ex) {
        JOptionPane.showMessageDialog(WindowManager.getDefault().
                                      getMainWindow(),
                                      java.util.ResourceBundle.getBundle(
                                      "org/renvimex/datamodule/Bundle").
                                      getString("INVALID-PASTE-TYPE"),
                                      java.util.ResourceBundle.getBundle(
                                      "org/renvimex/datamodule/Bundle").
                                      getString("PASTE-ERROR"),
                                      JOptionPane.ERROR_MESSAGE);
        return false;
      }
      // The model must be a DefaultTableModel, because addRow is needed below; any other model
      // type throws inside the outer try.
      DefaultTableModel dm = (DefaultTableModel) table.getModel();

      // Number of columns each pasted line must have
      int cols = dm.getColumnCount();

      // split("\n") drops trailing empty strings, so the final newline written by copy does not
      // yield an extra empty line.
      String[] data = trstring.split("\n");

      for (int currentRow = 0; currentRow < data.length; currentRow++)
      {
        // The -1 limit keeps trailing empty fields. With 3 columns, "x\t\t" gives 3 cells; without
        // the limit it would give 1 and fail the check below.
        String[] cellData = data[currentRow].split("\t", -1);

        if (cellData.length != cols) {
          isSuccess = false;
          // Stopping here leaves earlier lines already written into the model.
          break;
        }

        if (startRow + currentRow >= dm.getRowCount() ) {
          // When the target row lies past the model's end, one empty row sized to the column count
          // is appended before its cells are written.
          dm.addRow(new Object[dm.getColumnCount()]);
        }
        for (int currentColumn = 0; currentColumn < cellData.length;
             currentColumn++)
        {
          // Fields that would land beyond the table's bottom or right edge are skipped silently.
          if ( (table.getRowCount() > startRow + currentRow)
              && (table.getColumnCount()
                  > startCol + currentColumn)) {

            // Both indices are converted from view to model, so pasting into a sorted or reordered
            // table lands in the cells the user sees.
            dm.setValueAt(cellData[currentColumn],
                          table.convertRowIndexToModel(startRow + currentRow),
                          table.convertColumnIndexToModel(startCol + currentColumn));
          }
        }
      }
      if (isSuccess) {
        table.setModel(dm);
      } else {
        JOptionPane.showMessageDialog(WindowManager.getDefault().
                                      getMainWindow(),
                                      java.util.ResourceBundle.getBundle(
                                      "org/renvimex/datamodule/Bundle").
                                      getString("INVALID-PASTE-COLS"),
                                      java.util.ResourceBundle.getBundle(
                                      "org/renvimex/datamodule/Bundle").
                                      getString("PASTE-ERROR"),
                                      JOptionPane.ERROR_MESSAGE);
      }
    }
    catch (Exception e)
    {
      // Exceptions escaping the outer try are handed to data.printStackTrace, and the method then
      // returns isSuccess as it stood.
      data.printStackTrace(e);
    }
    return isSuccess;
  }


  private void cancelEditing() {
    if (table.getCellEditor() != null) {
      table.getCellEditor().cancelCellEditing();
    }
  }

  /**
   * Get what will be placed on clipboard from a particular object.
   *
   * @param value Object to get clipboard text from
   * @return The text
   */
  private static String toClipboardText(Object value)
  {
    if (value == null)
    {
      return "";
    }
    // Newlines and tabs inside a value become spaces, so each cell stays one field on one line.
    // For example, "a\tb" becomes "a b" and splits back as a single field on paste.
    return value.toString().replace("\n", " ").replace("\t", " ");
  }
  /* END OF 'PUBLIC METHODS' BLOCK */
}
