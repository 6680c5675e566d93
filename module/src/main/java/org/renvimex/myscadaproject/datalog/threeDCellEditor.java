/*
 * Supplies a table cell editor that replaces the cell with one borderless button, and clicking it
 * opens a modal dialog over the main window. When ProjectData.debugMode.IsDatalogView3D is set,
 * the dialog is a ThreeDJDialog built from the datalog view currently selected in the
 * DatalogTopComponent given to the constructor, and editing is stopped once it closes. Otherwise
 * an ohenDialog is shown instead. The editor reports an empty string as its value, so a click
 * produces no cell data of its own.
 */
package org.renvimex.myscadaproject.datalog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.dialog.ThreeDJDialog;
import org.renvimex.ohen.ohenDialog;
import org.openide.windows.WindowManager;

public class threeDCellEditor extends AbstractCellEditor
    implements ActionListener, TableCellEditor {

    /**
     * One button instance serves every row and column that uses this editor.
     */
    private final JButton button;
    private final DatalogTopComponent dtc;

    public threeDCellEditor(DatalogTopComponent dtc) {
        this.dtc = dtc;
        button = new JButton();
        // actionPerformed only reacts to this exact command string, so the two literals must be
        // changed together.
        button.setActionCommand("eeee");
        button.addActionListener(this);
        button.setBorderPainted(false);
    }
    
    @Override
    public Object getCellEditorValue() {
        // The editor carries no data of its own, so an empty string is all it hands back when
        // editing stops.
        return "";
    }
    
    @Override
    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column) {        
        // Value, selection, row and column are ignored, so every edited cell shows the same
        // unlabeled button.
        return button;
    }
    
    //Handles events from the editor button.
    @Override
    public void actionPerformed(ActionEvent e) {
        if(e.getActionCommand().equals("eeee"))
        {
            try
            {
                if(ProjectData.debugMode.IsDatalogView3D)
                {
                    // The dialog is modal, so setVisible blocks until it is closed and
                    // fireEditingStopped runs only afterwards.
                    ThreeDJDialog dialog = new ThreeDJDialog(
                    WindowManager.getDefault().getMainWindow(), true,dtc.getSelectedDatalogView());
                    dialog.setVisible(true);
                    fireEditingStopped(); //Make the renderer reappear.
                }
                else
                {
                    ohenDialog dialog = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
                    dialog.setVisible(true);
                }
                
            }
            catch(Exception exception) {data.printStackTrace(exception); }
        }
    }
}
