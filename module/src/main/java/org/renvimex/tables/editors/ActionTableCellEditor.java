/*
 * Wraps another table cell editor and places a small icon button at the east side of its
 * component. Every TableCellEditor call other than building the component is delegated to the
 * wrapped editor, which keeps the value and the listeners. Building the component records the
 * table, row and column. A button click cancels the wrapped edit and passes those recorded
 * coordinates to the subclass's editCell, so a click only makes sense after a component has been
 * built.
 */
package org.renvimex.tables.editors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

public abstract class ActionTableCellEditor implements ActionListener, TableCellEditor {

    private final TableCellEditor editor;
    /**
     * One button serves every panel this editor builds.
     */
    private final JButton button;
    protected JTable table;
    protected int row;
    protected int column;

    public ActionTableCellEditor(final TableCellEditor editor) {
        this.editor = editor;

        final ImageIcon imageIcon=new ImageIcon(ActionTableCellEditor.class.getResource("/org/renvimex/editor/svgeditor/gui/Icon/dotdotdot.gif"));
        button = new JButton(imageIcon);
        // All four sizes are fixed so the layout keeps the button a 20 by 20 square.
        button.setPreferredSize(new Dimension(20,20));
        button.setSize(new Dimension(20,20));
        button.setMinimumSize(new Dimension(20,20));
        button.setMaximumSize(new Dimension(20,20));
        button.addActionListener(this);
        // Not focusable, so clicking it does not take keyboard focus from the edited cell.
        button.setFocusable(false);
        button.setFocusPainted(false);
        button.setMargin(new Insets(0,0,0,0));
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
        final JPanel panel=new JPanel(new BorderLayout());
        panel.add(editor.getTableCellEditorComponent(table, value, isSelected, row, column));
        // Adding the shared button to a new panel removes it from the previous one, since a Swing
        // component has a single parent.
        panel.add(button, BorderLayout.EAST);

        this.table=table;
        this.row=row;
        this.column=column;
        return panel;
    }

    @Override
    public Object getCellEditorValue() {
        return editor.getCellEditorValue();
    }

    @Override
    public boolean isCellEditable(final EventObject event) {
        return editor.isCellEditable(event);
    }

    @Override
    public boolean shouldSelectCell(final EventObject event) {
        return editor.shouldSelectCell(event);
    }

    @Override
    public boolean stopCellEditing() {
        return editor.stopCellEditing();
    }

    @Override
    public void cancelCellEditing() {
        editor.cancelCellEditing();
    }

    @Override
    public void addCellEditorListener(final CellEditorListener eventListener) {
        editor.addCellEditorListener(eventListener);
    }

    @Override
    public void removeCellEditorListener(final CellEditorListener eventListener) {
        editor.removeCellEditorListener(eventListener);
    }

    @Override
    final public void actionPerformed(final ActionEvent event) {
        // Cancel rather than stop, so text typed in the wrapped editor is discarded and the table
        // leaves editing mode before editCell starts its own editing.
        editor.cancelCellEditing();
        editCell(table, row, column);
    }

    /**
     * Receives the view coordinates recorded by the last getTableCellEditorComponent call.
     */
    protected abstract void editCell(JTable table, int row, int column);
}
