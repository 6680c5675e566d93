/*
 * A table cell editor for a user's group column that shows a plain button instead of an inline
 * field. Clicking the button opens EditGroupsJDialog for the row being edited and stops editing
 * when it closes. The table then reads the group list through getCellEditorValue.
 */
package org.renvimex.myscadaproject.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;

import org.renvimex.datamodule.project.Project;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class GroupsCellEditor extends AbstractCellEditor implements
        ActionListener, TableCellEditor {
    private final Project project;
    private int row = 0;
    private final JButton button;
    /**
     * Holds the list handed back to the table; it starts as the row's stored groupIDs and is
     * replaced only by a confirmed dialog.
     */
    private LinkedList<String> groups = new LinkedList<String>();

    public GroupsCellEditor(Project project) {
        this.project = project;
        button = new JButton();
        button.setBackground(UIManager.getColor("Button.background"));
        button.setActionCommand("edit");
        button.addActionListener(this);
        button.setBorderPainted(false);
    }

    @Override
    public Object getCellEditorValue() {
        return groups;
    }

    @Override
    public java.awt.Component getTableCellEditorComponent(javax.swing.JTable table,
                                                          Object value, boolean isSelected, int row, int column) {
        this.row = row;
        // If the project data or row is unavailable, the exception is swallowed and groups keeps
        // the list from the previous edit.
        try {
            groups = project.getData().users.get(row).groupIDs;
        } catch (Exception e) {
            //ignore
        }
        return button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if ("edit".equals(e.getActionCommand())) {
            final EditGroupsJDialog groupsJDialog = new EditGroupsJDialog(WindowManager.getDefault()
                    .getMainWindow(), true, project, row);
            final TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (tc != null) {
                groupsJDialog.setLocationRelativeTo(tc.getRootPane());
            }
            groupsJDialog.setVisible(true);
            // When the dialog is cancelled, groups still holds the row's original list. Editing is
            // stopped anyway, so the table writes back the unchanged membership.
            if (groupsJDialog.set) {
                groups = groupsJDialog.groups;
            }
            fireEditingStopped();
        }
    }
}
