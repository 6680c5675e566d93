/*
 * Binds Ctrl+C and Ctrl+V on a table to this listener and routes them by action command. Copy puts
 * the selected block on the clipboard as tab-separated text, and paste writes clipboard text
 * starting at the first selected cell. Copy rejects a selection that is not one solid block with
 * an error dialog. Paste tokenizes the text, so empty cells and blank lines are skipped, and its
 * failures are only logged.
 */
package org.renvimex.tables.editors;

import java.awt.Event;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.renvimex.datamodule.data;
import org.openide.windows.WindowManager;

public class ExcelAdapter implements ActionListener {

    /**
     * Scratch values of the paste loop; they keep only the last row and cell parsed.
     */
    private String currentRow;
    private String currentValue;
    //The Clipboard we will be working with
    private Clipboard clipboard;
    private StringSelection selection;
    private JTable table;

    public ExcelAdapter(final JTable excelTable) {
        table=excelTable;
        KeyStroke controlC;
        KeyStroke controlV;

        // The false argument means the binding fires on key press, not on release.
        controlC=KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK, false);
        controlV=KeyStroke.getKeyStroke(KeyEvent.VK_V, Event.CTRL_MASK, false);

        // The bindings live on the table passed here, and WHEN_FOCUSED makes them act only while
        // that table has focus.
        this.table.registerKeyboardAction(this, "Copy", controlC, JComponent.WHEN_FOCUSED);
        this.table.registerKeyboardAction(this, "Paste", controlV, JComponent.WHEN_FOCUSED);
        clipboard=Toolkit.getDefaultToolkit().getSystemClipboard();
    }

    /**
     * Public Accessor methods for the Table on which this adapter acts.
     */
    public JTable getJTable() {
        return table;
    }

    /**
     * Changes the table the actions read and write, but the key bindings stay on the table given
     * to the constructor.
     */
    public void setJTable(final JTable table) {
        this.table=table;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        if (e.getActionCommand().compareTo("Copy")==0) {
            final StringBuffer sbf=new StringBuffer();
            // Check to ensure we have selected only a contiguous block of
            // cells
            final int numcols=table.getSelectedColumnCount();
            final int numrows=table.getSelectedRowCount();
            final int[] rowsselected=table.getSelectedRows();
            final int[] colsselected=table.getSelectedColumns();
            // With nothing selected, reading the last element of an empty array throws out of this
            // method before the dialog can show.
            if (!(numrows-1==rowsselected[rowsselected.length-1]-rowsselected[0]&&numrows==rowsselected.length&&
                    numcols-1==colsselected[colsselected.length-1]-colsselected[0]&&numcols==colsselected.length)) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("INVALID-COPY-SELECTION"), ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("INVALID-COPY-SELECTION"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            for (int i=0; i<numrows; i++) {
                for (int j=0; j<numcols; j++) {
                    // A null cell is appended as the text null, and tabs or newlines inside a
                    // value are copied unchanged.
                    sbf.append(table.getValueAt(rowsselected[i],
                            colsselected[j]));
                    if (j<numcols-1) {
                        sbf.append("\t");
                    }
                }
                sbf.append("\n");
            }
            selection=new StringSelection(sbf.toString());
            clipboard=Toolkit.getDefaultToolkit().getSystemClipboard();
            clipboard.setContents(selection, selection);
        }
        if (e.getActionCommand().compareTo("Paste")==0) {
            // These reads sit outside the try, so an empty selection throws out of this method
            // rather than being logged.
            final int startRow=table.getSelectedRows()[0];
            final int startCol=table.getSelectedColumns()[0];
            try {
                final String trstring=(String) (clipboard.getContents(this).getTransferData(DataFlavor.stringFlavor));
                // StringTokenizer skips empty tokens. For example, a, empty, b puts a and b in
                // adjacent columns startCol and startCol+1, and blank lines do not advance the
                // row.
                final StringTokenizer st1=new StringTokenizer(trstring, "\n");
                for (int i=0; st1.hasMoreTokens(); i++) {
                    currentRow=st1.nextToken();
                    final StringTokenizer st2=new StringTokenizer(currentRow, "\t");
                    for (int j=0; st2.hasMoreTokens(); j++) {
                        currentValue=st2.nextToken();
                        if ((startRow+i<table.getRowCount())&&(startCol+j<table.getColumnCount())) {
                            table.setValueAt(currentValue, startRow+i, startCol+j);
                        }
                    }
                }
            } catch (final Exception ex) {
                // A clipboard without text also ends up here and is logged, with no message shown
                // to the user.
                data.printStackTrace(ex);
            }
        }
    }
}
