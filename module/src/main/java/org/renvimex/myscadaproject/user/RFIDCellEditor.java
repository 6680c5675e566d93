package org.renvimex.myscadaproject.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;

import org.renvimex.datamodule.project.Project;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Cell editor of the RFID column of the users table. A click opens the code dialog (the one used
 * for passwords, titled RFID) for the row being edited; the code read from the card or typed in is
 * the editor value, which UsersTableModel hashes like a password and marks the user as a card user.
 */
public class RFIDCellEditor extends AbstractCellEditor implements ActionListener, TableCellEditor {

    private final Project project;
    private int row = 0;
    private final JButton button;
    /**
     * Starts empty and is replaced only by a non-empty accepted code.
     */
    private String code = "";

    public RFIDCellEditor(Project project) {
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
        return code;
    }

    @Override
    public java.awt.Component getTableCellEditorComponent(javax.swing.JTable table, Object value,
            boolean isSelected, int row, int column) {
        // Stores the row each time editing starts, so the dialog opened by the click belongs to
        // that row.
        this.row = row;
        return button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if ("edit".equals(e.getActionCommand())) {
            final PasswordJDialog dialog = new PasswordJDialog(WindowManager.getDefault().getMainWindow(), true, project, row);
            // This title is set after construction, so it replaces the password title set in
            // initComponents.
            dialog.setTitle(NbBundle.getMessage(RFIDCellEditor.class, "RFID"));
            final TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (tc != null) {
                dialog.setLocationRelativeTo(tc.getRootPane());
            }
            dialog.setVisible(true);
            // An empty accepted value is handled like Cancel, so this editor never stores an empty
            // code.
            if (dialog.set && !dialog.psw.isEmpty()) {
                code = dialog.psw;
                fireEditingStopped();
            } else {
                fireEditingCanceled();
            }
        }
    }
}
