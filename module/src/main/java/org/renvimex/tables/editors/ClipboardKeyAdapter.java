/*
 * Adds Ctrl+C, Ctrl+X and Ctrl+V handling to a JTable through key-release events, moving cells to
 * and from the system clipboard as tab-separated rows, each ended by a newline. Each action first
 * cancels any running cell edit. Copy and cut then check that the selection is one solid block
 * before building the text. Paste writes the clipboard text starting at the first selected cell
 * and going down and right.
 */
package org.renvimex.tables.editors;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.openide.windows.WindowManager;

public class ClipboardKeyAdapter extends KeyAdapter {

    /**
     * Fetched once when the class loads and shared by every instance.
     */
    private static final Clipboard clipboard=Toolkit.getDefaultToolkit().getSystemClipboard();
    private final JTable table;

    public ClipboardKeyAdapter(final JTable table) {
        this.table = table;
    }

    @Override
    public void keyReleased(final KeyEvent event) {
        // Check to see if Control Key is down while the C, X or V key is pressed.
        //          Control + C
        // KeyCode  = 67
        //          Control + X
        // KeyCode  = 88
        //          Control + V
        // KeyCode  = 86
        if (event.isControlDown()) {
            if (event.getKeyCode() == KeyEvent.VK_C) {
                // Cancelling first means copy reads the stored value rather than unsaved editor
                // text, and a paste is not overwritten when the editor later commits.
                cancelActiveEdit();
                copyToClipboard(false);
            } else if (event.getKeyCode() == KeyEvent.VK_X) {
                cancelActiveEdit();
                copyToClipboard(true);

            } else if (event.getKeyCode() == KeyEvent.VK_V) {
                cancelActiveEdit();
                pasteFromClipboard();
            }
        }
    }

    public void copyToClipboard(boolean isCut) {
        // The check accepts only a solid block: rows {2,3,4} give 3-1 == 4-2 and pass, rows {2,4}
        // give 2-1 != 4-2 and fail. With nothing selected the error message is shown as well.
        final int numCols=table.getSelectedColumnCount();
        final int numRows=table.getSelectedRowCount();
        // JTable returns selected indices in ascending order, which the first-to-last differences
        // below rely on.
        final int[] rowsSelected=table.getSelectedRows();
        final int[] colsSelected=table.getSelectedColumns();

        // Check to ensure we have selected only a contiguous block of cells
        if (rowsSelected.length==0||colsSelected.length==0||!(numRows-1==rowsSelected[rowsSelected.length-1]-rowsSelected[0]&&numRows==rowsSelected.length&&
                numCols-1==colsSelected[colsSelected.length-1]-colsSelected[0]&&numCols==colsSelected.length)) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("INVALID-COPY-SELECTION"), ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("INVALID-COPY-SELECTION"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        final StringBuffer sbf=new StringBuffer();

        for (int i=0; i<numRows; i++) {
            for (int j=0; j<numCols; j++) {
                Object value=table.getValueAt(rowsSelected[i], colsSelected[j]);
                if (value==null) {
                    value="";
                } else {
                    // Tabs and newlines inside a value become spaces so they cannot split a row or
                    // column on paste. For example, a, tab, b is copied as a, space, b.
                    value=value.toString().replace("\n", " ").replace("\t", " ");
                }
                sbf.append(value);

                if (isCut) {
                    // The value is appended before the cell is cleared, so a cut still copies the
                    // old contents.
                    table.setValueAt(null, rowsSelected[i], colsSelected[j]);
                }

                if (j<numCols-1) {
                    sbf.append("\t");
                }
            }
            // Every row, the last one included, ends in a newline. A 2 by 2 block holding 1, 2, 3,
            // 4 gives 1 tab 2 newline 3 tab 4 newline.
            sbf.append("\n");
        }
        final StringSelection stringSelection=new StringSelection(sbf.toString());
        clipboard.setContents(stringSelection, stringSelection);
    }

    public void pasteFromClipboard() {
        try {
            // With no selection, index 0 of an empty array throws, the outer catch swallows it,
            // and nothing is pasted.
            final int startRow=table.getSelectedRows()[0];
            final int startCol=table.getSelectedColumns()[0];
            String trstring;
            try {
                final Transferable t=clipboard.getContents(this);
                trstring=(String) (t.getTransferData(DataFlavor.stringFlavor));
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("INVALID-PASTE-TYPE"), ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("INVALID-PASTE-TYPE"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            // String.split drops trailing empty strings, so the newline after the last row adds no
            // row, but it also drops empty cells at the end of a row. Inner empty cells stay, so
            // a, empty, b fills three columns with an empty string in the middle. Pasted values
            // are always Strings.
            final String[] rows=trstring.split("\n");
            for (int i=0; i<rows.length; i++) {
                final String[] cells=rows[i].split("\t");
                for (int j=0; j<cells.length; j++) {
                    // Cells past the last row or column are skipped, not added.
                    if ((table.getRowCount()>startRow+i)&&(table.getColumnCount()>startCol+j)) {
                        table.setValueAt(cells[j], startRow+i, startCol+j);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    private void cancelActiveEdit() {
        if (table.getCellEditor()!=null) {
            table.getCellEditor().cancelCellEditing();
        }
    }
}
