/*
 * Table cell editor for one numeric field of running-hours items, chosen by type: 0 for count, 1
 * for warningLimit, 2 for errorLimit. The table supplies the edited row through
 * getTableCellEditorComponent. A click on the returned button opens a modal CountJDialog for that
 * row and type, placed relative to the Project top component, and then stops editing.
 * getCellEditorValue formats the chosen field of the same row with Utility.set2String.
 */
package org.renvimex.myscadaproject.runninghours;

import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.table.TableCellEditor;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.Utility;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class CountCellEditor extends AbstractCellEditor
                             implements ActionListener, TableCellEditor
{
    private final int type;
    private final javax.swing.JButton button;
    private final ProjectData.Runninghours runninghours;
    private final DataTableModel tmData;

    /**
     * Row of the cell being edited; it is set by getTableCellEditorComponent and used as the index
     * into runninghours.items by the dialog and getCellEditorValue.
     */
    private int row = 0;

    private final String EDIT = "edit";

    public CountCellEditor(ProjectData.Runninghours runninghours, DataTableModel tmData, int type)
    {
        this.runninghours = runninghours;
        this.tmData = tmData;
        this.type = type;

        button = new javax.swing.JButton();

        button.setBackground(javax.swing.UIManager.getColor("Button.background"));
        button.setActionCommand(EDIT);
        button.addActionListener(this);
        button.setBorderPainted(false);


    }



    public Object getCellEditorValue()
    {
        try {
        switch(this.type) {
            case 0: return new Utility().set2String(this.runninghours.items.get(row).count,false);
            case 1: return new Utility().set2String(this.runninghours.items.get(row).warningLimit,false);
            case 2: return new Utility().set2String(this.runninghours.items.get(row).errorLimit,false);
        }
        } catch (Exception e) {
        }

        // Reached for a type other than 0, 1 or 2, or when reading or formatting the item throws.
        return "";
    }


    public java.awt.Component getTableCellEditorComponent(javax.swing.JTable tbl, Object obj, boolean bln, int row, int col) {
	this.row = row;
        return button;
    }

    public void actionPerformed(java.awt.event.ActionEvent evt) {

        if (EDIT.equals(evt.getActionCommand())) {
            //The user has clicked the cell, so
            //bring up the dialog.

            CountJDialog contj = new CountJDialog(WindowManager.getDefault().getMainWindow(), true, this.runninghours, this.tmData, row, this.type);

            TopComponent pc = WindowManager.getDefault().findTopComponent("ProjectTopComponent"); // NOI18N
            if (pc != null) {
               contj.setLocationRelativeTo(pc.getRootPane());
            }

            // Blocks until the modal dialog closes, so editing stops only after the user has
            // finished in it.
            contj.setVisible(true);


            //Make the renderer reappear.
            fireEditingStopped();

        }
    }

}
