/*
 * Table cell editor for an Outline that never starts editing. It records the row and column it is
 * asked for and reports the Outline's current value there, starting from row 0 and column 8.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.netbeans.swing.outline.Outline;

/**
 *
 * Special editor of the table.
 */
public class NotEditor extends AbstractCellEditor implements ActionListener, TableCellEditor
{

    private final Outline outline;
    private int row = 0, column = 8;

    public NotEditor(Outline outline)
    {
        this.outline = outline;
    }

    @Override
    public Object getCellEditorValue()
    {
        return outline.getValueAt(row, column);
    }

    @Override
    public boolean isCellEditable(java.util.EventObject evt)
    {
        // Returning false means the table never begins an edit with this editor.
        return false;							// set NON EDITABLE
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        this.row = row;
        this.column = column;
        // Only the position is recorded; no editor component is returned.
        return null;
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent e)
    {
    }
}
