/*
 * Edits a timeline style cell through a button that opens a style dialog instead of editing
 * inline. Selecting the cell records the table, row and column, which the button's action then
 * uses to read the current style and hand it to the dialog. If the dialog reports a choice, the
 * action writes it back through the table, refreshes the recipes table model and marks the
 * component modified.
 */
package org.renvimex.myscadaproject.timeline;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;

public class StyleCellEditor extends AbstractCellEditor implements ActionListener, TableCellEditor {
    private final Project project;
    private final TimelineTopComponent tc;
    private final JButton button;
	private JTable table;
    /**
     * These are set by getTableCellEditorComponent; the button action and getCellEditorValue
     * depend on that call having happened first.
     */
    int row, column;
    public StyleCellEditor(TimelineTopComponent tc, Project project) {
        this.tc = tc;
        this.project = project;
        button = new JButton();
        button.setBackground(UIManager.getColor("Button.background"));
        button.setActionCommand("edit");
        button.addActionListener(this);
        button.setBorderPainted(false);
    }
    @Override
    public Object getCellEditorValue() {
        // The dialog result is written directly with setValueAt; on stop the cell's current value is handed back.
        return table.getValueAt(row, column);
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
        if( e.getActionCommand().equals("edit") ) {
            try {
                
                StyleJDialog d = new StyleJDialog((Frame)this.tc.getRootPane().getParent(), true, project, (ProjectData.TimelineStyle)table.getValueAt(row, column));
                d.setVisible(true);
                if( d.set ) {
                    table.setValueAt(d.style, row, column);
                    tc.tmRec.fireTableDataChanged();
                    tc.modify();
                }
                // Editing is cancelled rather than stopped, so the table does not push
                // getCellEditorValue back through setValueAt a second time.
                fireEditingCanceled();
            } catch( Exception ex ) {
            }
        }
    }
}
