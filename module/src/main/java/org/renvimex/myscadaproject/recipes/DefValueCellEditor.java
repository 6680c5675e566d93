/*
 * Edits a default value through a button in a JTable cell: getTableCellEditorComponent records the
 * table, row and column, and a click opens a modal dialog chosen by the type text in the column to
 * the left. The dialog receives this editor, the table and the cell position; the value handed
 * back to the table is read from the recipe top component's RecipesNode.
 */
package org.renvimex.myscadaproject.recipes;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.renvimex.myscadaproject.runninghours.CountJDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * DefaultValue cell editor
 */
public class DefValueCellEditor extends AbstractCellEditor implements ActionListener, TableCellEditor {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/recipes/Bundle");
    private final RecipeTopComponent rtc;
    private final JButton button;
    private int row = 0, column = 2;  // default value column 3
    private JTable table = null;

    public DefValueCellEditor(RecipeTopComponent recipeTopComponent) {
        rtc = recipeTopComponent;
        button = new JButton();
        // actionPerformed checks this same command string; both must match for a click to do
        // anything.
        button.setActionCommand("eeee");
        button.addActionListener(this);
        button.setBorderPainted(false);
    }

    @Override
    public Object getCellEditorValue() {
        // Any failure, such as no node being set yet, yields an empty string.
        try {
            return rtc.recipesNode.getDefValue();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public Component getTableCellEditorComponent(JTable jtable, Object o, boolean isSelected, int row, int column) {
        table = jtable;
        this.row = row;
        this.column = column;
        // Moves the selection to the row being edited when it differs.
        if (row != table.getSelectedRow()) {
            table.setRowSelectionInterval(row, row);
        }
        return button;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        if (ae.getActionCommand().equals("eeee")) {
            try {
                // The cell left of this column holds the item's type text; the time type opens the
                // counter dialog, anything else the general default value dialog.
                String result = (String) table.getValueAt(row, column - 1);
                if (result.equals(bundle.getString("TYPE-TIME"))) {
                    Integer valuesInteger = 0;
                    try {
                        // The stored default must parse as an integer; otherwise the dialog starts
                        // at 0.
                        valuesInteger = Integer.valueOf(rtc.recipe.items.get(row).defValue);
                    } catch (Exception e) {
                    }
                    CountJDialog ucd = new CountJDialog(WindowManager.getDefault().getMainWindow(), true, this, table, row, column, valuesInteger);
                    final TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                    if (tc != null) {
                        ucd.setLocationRelativeTo(tc.getRootPane());
                    }
                    ucd.setVisible(true);
                } else {
                    DefValueJDialog ucd = new DefValueJDialog(WindowManager.getDefault().getMainWindow(), true, rtc, table, row, column, this);
                    ucd.setVisible(true);
                }
            } catch (Exception e) {
            }
        }
    }  
}
