/*
 * A table cell editor for a user's password column, shown as a button. Clicking it opens
 * PasswordJDialog for the edited row. When that dialog is confirmed, its psw value becomes this
 * editor's value and editing is stopped, so the table reads it through getCellEditorValue. An
 * unconfirmed dialog only cancels editing.
 */
package org.renvimex.myscadaproject.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;

import org.renvimex.datamodule.project.Project;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class PasswordCellEditor extends AbstractCellEditor implements
        ActionListener, TableCellEditor {
    private final Project project;
    private int row = 0;
    private final JButton button;
    /**
     * Last password taken from a confirmed dialog. It starts empty and is never reset between
     * edits.
     */
    private String psw = "";

    public PasswordCellEditor(Project project) {
        super();
        this.project = project;
        button = new JButton();
        button.setBackground(UIManager.getColor("Button.background"));
        button.setActionCommand("edit");
        button.addActionListener(this);
        button.setBorderPainted(false);
    }

    @Override
    public Object getCellEditorValue() {
        return psw;
    }

    @Override
    public java.awt.Component getTableCellEditorComponent(javax.swing.JTable table,
                                                          Object value, boolean isSelected, int row, int column) {
        // Only the row is recorded here; PasswordJDialog receives it together with the project.
        this.row = row;
        return button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if ("edit".equals(e.getActionCommand())) {
            //The user has clicked the cell, so bring up the dialog.
            final PasswordJDialog passwordJDialog = new PasswordJDialog(WindowManager.getDefault()
                    .getMainWindow(), true, project, row);
            final TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (tc != null) {
                passwordJDialog.setLocationRelativeTo(tc.getRootPane());
            }
            passwordJDialog.setVisible(true);
            if (passwordJDialog.set) {
                psw = passwordJDialog.psw;
                fireEditingStopped(); //Make the renderer reappear.
            }
            // On the unconfirmed path this cancel is the only notice sent, so the table does not
            // read psw and keeps its cell value.
            fireEditingCanceled(); //Make the renderer reappear.
        }
    }
}
