/*
 * Lets a table cell be edited through a button that opens the modal group dialog for the recipe
 * node, instead of by typing. When editing starts, the editor records the table, row, column and
 * current text. A click opens the dialog, then stops editing, so the table stores what
 * getCellEditorValue returns. If the dialog was not confirmed, the recorded text is written back
 * afterwards.
 */
package org.renvimex.myscadaproject.recipes;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

import org.openide.windows.WindowManager;

public class GroupCellEditor extends AbstractCellEditor implements ActionListener, TableCellEditor {

    private final JButton button;
    private final RecipeTopComponent rtc;
    private int row = 0, column = 2;
    private JTable table = null;
    /**
     * Cell text captured when editing starts; it is written back if the dialog closes without
     * setting a group.
     */
    private String text = "";

    public GroupCellEditor(RecipeTopComponent rtc) {
        this.rtc = rtc;
        button = new JButton();
        button.setActionCommand("eeee");
        button.addActionListener(this);
        button.setBorderPainted(false);
    }

    @Override
    public Object getCellEditorValue() {
        try {
            // Reads the group straight from the node, so the table receives whatever the dialog
            // stored there; any exception yields an empty string.
            return rtc.recipesNode.getGroup();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.table = table;
        this.row = row;
        this.column = column;
        if (row != table.getSelectedRow()) {
            table.setRowSelectionInterval(row, row);
        }
        text = (String) table.getValueAt(row, column);
        return button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("eeee")) {
            try {
                GroupJDialog d = new GroupJDialog(WindowManager.getDefault().getMainWindow(), true, rtc.recipesNode);
                // The dialog is modal, so this call returns only after it has been closed.
                d.setVisible(true);
                if (!d.set && table != null) {
                    // Queued behind fireEditingStopped, which writes the node's group into the
                    // cell first, so the saved text replaces it.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public final void run() {
                            table.setValueAt(text, row, column);
                        }
                    });
                }
                fireEditingStopped();
            } catch (Exception ex) {
            }
        }
    }

}
