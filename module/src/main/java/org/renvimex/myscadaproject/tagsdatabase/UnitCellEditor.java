/*
 * Text-field editor for the units column of the tags outline. An edit starts only in the currently
 * selected row and not for RunningHours script tags, and the field is prefilled from column 2 of
 * that row. The field's text is the editor value; after editing stops, the row selection is
 * restored and the table data saved through the top component on the event thread.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.data;
import org.netbeans.swing.outline.Outline;
import org.openide.nodes.Node;

public class UnitCellEditor extends DefaultCellEditor {

    private final JTextField textField;
    /**
     * Row of the current edit, kept so stopCellEditing can select it again after the table
     * updates.
     */
    private int rowSel = 0;
    private final Outline outline;
    private final TagsDatabaseTopComponent tc;

    public UnitCellEditor(TagsDatabaseTopComponent tc, Outline outline) {
        super(new JTextField());
        textField = new JTextField();
        this.tc = tc;
        this.outline = outline;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Returns null for any row other than the selected one, so the edit is refused there.
        if (table.getSelectedRow() == row) {
            this.rowSel = row;

            //Get tag variable
            if (tc != null) {
                try {
                    Object tagObj = table.getValueAt(row, tc.isAlias() ? 1 : 0);
                    String tag;                      
                    if (tagObj.equals(String.class)) {
                        tag = (String) tagObj;
                    } else if (tagObj instanceof Node.Property) {
                        tag = (String) ((Node.Property) tagObj).getValue();
                    } else {
                        tag = tagObj.toString();
                    }

                    String forDisabled = "^RunningHours_.+\\..+\\.(Count|LimitW|LimitE|expectedTimeW|expectedTimeE)@script$";
                    if (tag.matches(forDisabled)) {
                        return null; //return null for disabled cell
                    }

                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }

            try {
                // Units are always read from column 2, whatever column was passed in.
                Object unitObj = table.getValueAt(row, 2);
                String units;
                if (unitObj.equals(String.class)) {
                    units = (String) unitObj;
                } else if (unitObj instanceof Node.Property) {
                    units = (String) ((Node.Property) unitObj).getValue();
                } else {
                    units = unitObj.toString();
                }
                textField.setText(units);
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }

            return textField;
        } else {
            return null;
        }
    }

    @Override
    public boolean isCellEditable(EventObject e) {
        // Any event, including a single click, may start an edit; the row and tag restrictions are
        // applied in getTableCellEditorComponent.
        return true;
    }

    @Override
    public Object getCellEditorValue() {
        return textField.getText();
    }

    @Override
    public boolean stopCellEditing() {
        boolean val = super.stopCellEditing();
        // Deferred so the reselection and save run after the table has finished ending the edit;
        // failures there are swallowed.
        SwingUtilities.invokeLater(new Runnable() {
            @SuppressWarnings("override") 
            @Override
            public final void run() {
                try {
                    outline.setRowSelectionInterval(rowSel, rowSel);
                    tc.dataFromTableSave();
                } catch (Exception ex) {
                }
            }
        });
        return val;
    }
}
