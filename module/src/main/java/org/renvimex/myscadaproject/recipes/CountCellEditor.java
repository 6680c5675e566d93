/*
 * Edits a table cell through CountJDialog instead of typing: the cell shows a button, and clicking
 * it opens the modal dialog with the table model and the cell's row and column. When the dialog
 * closes, editing stops and the table receives the cell's current text converted by
 * Utility.time2Double.
 */
package org.renvimex.myscadaproject.recipes;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;

import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.runninghours.CountJDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class CountCellEditor extends AbstractCellEditor implements ActionListener, TableCellEditor {

    private final JButton button;
    private final DataTableModel tmData;
    /**
     * Set by getTableCellEditorComponent and used by the other two methods, so they always refer
     * to the cell edited last.
     */
    private JTable table;
    private int row = 0;
    private int column = 0;
    private final String EDIT = "edit";

    public CountCellEditor(DataTableModel tmData) { 
        this.tmData = tmData;
        button = new JButton();
        button.setBackground(UIManager.getColor("Button.background"));
        button.setActionCommand(EDIT);
        button.addActionListener(this);
        button.setBorderPainted(false);
    }

    @Override
    public Object getCellEditorValue() {
        String chan="";
        // Any failure, such as a non-String value or text time2Double rejects, yields "" instead
        // of a number.
        try {
            chan = (String) table.getValueAt(row, column);
            return new Utility().time2Double(chan);
        } catch (Exception ex) {

            return "";
        }
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.table = table;
        this.row = row;
        this.column = column;
        return button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (EDIT.equals(e.getActionCommand())) {
            CountJDialog dialog = new CountJDialog(WindowManager.getDefault().getMainWindow(),
                true,tmData,row,column);
            // The dialog is centred over ProjectTopComponent when that window exists, otherwise it
            // keeps its default position.
            TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if(tc != null) {
                dialog.setLocationRelativeTo(tc.getRootPane());
 
            }
            dialog.setVisible(true);
            // setVisible blocks until the modal dialog closes, so editing stops only afterwards,
            // and the table then asks getCellEditorValue for the cell's text.
            fireEditingStopped();
        }
    }
}
