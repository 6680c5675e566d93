/*
 * Table cell editor that shows a borderless button. Clicking it opens a modal ThreeDJDialog for
 * the datalog view currently selected in the owning RecipeDatalogViewJDialog, and then ends
 * editing. The editor supplies no value of its own.
 */
package org.renvimex.myscadaproject.recipes;

import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.table.TableCellEditor;

import org.renvimex.datamodule.dialog.ThreeDJDialog;
import org.openide.windows.WindowManager;

public class threeDCellEditor extends AbstractCellEditor
                             implements ActionListener, TableCellEditor
{

    private final RecipeDatalogViewJDialog rdvtc;
    private final javax.swing.JButton button;

    public threeDCellEditor(RecipeDatalogViewJDialog rdvtc) {
        this.rdvtc = rdvtc;

        button = new javax.swing.JButton();

        button.setActionCommand("eeee");
        button.addActionListener(this);
        button.setBorderPainted(false);


    }



    public Object getCellEditorValue() {
        // The cell value is always an empty string; the dialog does the real work.
        return "";
    }


    public java.awt.Component getTableCellEditorComponent(javax.swing.JTable tbl, Object obj, boolean bln, int row, int col) {
        return button;
    }

    public void actionPerformed(java.awt.event.ActionEvent evt) {

        if (evt.getActionCommand().equals("eeee")) {
            try {
                
                ThreeDJDialog ddv = new ThreeDJDialog(WindowManager.getDefault().getMainWindow(), true, this.rdvtc.getSelectedDatalogView());

                ddv.setVisible(true);

                // Runs only after the modal dialog closes, since setVisible blocks until then; it
                // lets the table drop the button and redraw the cell.
                fireEditingStopped();

            } catch (Exception e) {
            }
            return;
	}
        
    }

}
