/*
 * Edits a table cell as text in a jTextTag pane. getTableCellEditorComponent records the table,
 * row and column and loads the cell's text. Pressing Enter, losing focus while the table is
 * editing, and the keystroke registered in the constructor all write that text straight into the
 * recorded cell with setValueAt. stopCellEditing then lets AbstractCellEditor notify listeners.
 * Every handler relies on getTableCellEditorComponent having run first, since mytable starts null.
 */
package org.renvimex.tables.editors;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;

import org.renvimex.datamodule.data;

/**
 * Special cell editor, showes itself as TextField with variable selector
 * 
 */
@SuppressWarnings("serial")
public class TagCellEditor extends AbstractCellEditor
        implements ActionListener, TableCellEditor {

    /**
     * One pane is created once and reused for every cell this editor edits.
     */
    jTextTag tt = null;
    JTable mytable = null;
    /**
     * The last cell passed to getTableCellEditorComponent, in the table's view coordinates;
     * commits write there.
     */
    int row = 0;
    int col = 0;

    /**
     * Public constructor
     */
    public TagCellEditor() {
        super();
        tt = new jTextTag();
        // Fires actionPerformed while the pane has focus, which stores the text without ending the
        // edit.
        tt.registerKeyboardAction(this, KeyStroke.getKeyStroke(256, 400),
                JComponent.WHEN_FOCUSED);
        // Enter is rebound in the focused input map so that it commits and ends the edit instead
        // of being handled by the text pane.
        tt.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "check");
        tt.getActionMap().put("check", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
        tt.addFocusListener(new FocusListener() {
            @Override
            public final void focusGained(final FocusEvent e) {
            }

            @Override
            public final void focusLost(final FocusEvent e) {
                // Losing focus while still editing commits too, so clicking elsewhere does not drop typed text.
                if (mytable.isEditing()) {
                    stopCellEditing();
                }
            }
        });
        tt.addKeyListener(new KeyListener() {
            @Override
            public final void keyTyped(final KeyEvent e) {
            }

            @Override
            public final void keyPressed(final KeyEvent e) {
            }

            @Override
            public final void keyReleased(final KeyEvent e) {
                // On Tab release, every tab character is stripped and the caret moves back one:
                // "ab|c" becomes "ab\t|c" with the caret at 3, then "abc" with the caret at 2.
                // Exceptions, such as a caret past the shortened text, are ignored.
                if (e.getKeyCode() == KeyEvent.VK_TAB) {
                    try {
                        int pos = tt.getCaretPosition();
                        tt.setText(tt.getText().replace("\t", ""));
                        if (pos > 0) {
                            pos--;
                        }
                        tt.setCaretPosition(pos);
                    } catch (Exception ex) {
                        // nothing
                    }
                }
            }
        });
    }

    /**
     * Gets value of cell editor
     * 
     * @return
     */
    @Override
    public Object getCellEditorValue() {
        return tt.getText();
    }

    /**
     * Table component when edit cell
     * 
     * @param table
     * @param value
     * @param isSelected
     * @param row
     * @param column
     * @return
     */
    @Override
    public Component getTableCellEditorComponent(JTable table,
            Object value,
            boolean isSelected,
            int row,
            int column) {
        this.mytable = table;
        this.row = row;
        this.col = column;
        String s = "";
        try {
            // A non-String value throws ClassCastException, which is logged and leaves the pane
            // empty.
            s = (String) value;
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        tt.setText(s);
        return tt;
    }

    /**
     * Writes the current text into the table when the registered keystroke
     * is fired
     * 
     * @param e
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        try {
            mytable.setValueAt(tt.getText(), row, col);
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /**
     * Stop edititng cell
     * 
     * @return
     */
    @Override
    public boolean stopCellEditing() {
        try {
            mytable.setValueAt(tt.getText(), row, col);
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        // AbstractCellEditor's stopCellEditing notifies listeners and returns true, so editing
        // always ends even if the write above failed.
        return super.stopCellEditing();
    }
}
