package org.renvimex.datamodule.table;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Turns a finished cell edit into a call of the given Action, only when the value really changed.
 * The ActionEvent source is a separate TableCellListener holding the row, column, old and new
 * values of that edit.
 */
public class TableCellListener
		implements PropertyChangeListener, Runnable {
	private JTable table;
	private Action action;

	private int row;
	private int column;
	private Object oldValue;
	private Object newValue;

	/**
	 *  Create a TableCellListener.
	 *
	 *  @param table   the table to be listened to
	 *  @param action  the Action to be invoked when the cell is updated
	 */
	public TableCellListener(JTable table, Action action) {
		this.table = table;
		this.action = action;
		this.table.addPropertyChangeListener(this);
	}

	/**
	 *  Create a TableCellListener with the changed data
	 *
	 *  @param table     the table to be listened to
	 *  @param row       the row of the changed cell
	 *  @param column    the column of the changed cell
	 *  @param oldValue  the old data of the changed cell
	 *  @param newValue  the new data of the changed cell
	 */
	private TableCellListener(JTable table, int row, int column, Object oldValue, Object newValue) {
		this.table = table;
		this.row = row;
		this.column = column;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/**
	 *  Get the column that was last updated
	 *
	 *  @return  the column that was updated
	 */
	public int getColumn() {
		return column;
	}

	/**
	 *  Get the new value in the cell
	 *
	 *  @return  the new value in the cell
	 */
	public Object getNewValue() {
		return newValue;
	}

	/**
	 *  Get the old value of the cell
	 *
	 *  @return  the old value of the cell
	 */
	public Object getOldValue() {
		return oldValue;
	}

	/**
	 *  Get the row that was last updated
	 *
	 *  @return  the row that was updated
	 */
	public int getRow() {
		return row;
	}

	/**
	 *  Get the table of the cell that was updated
	 *
	 *  @return  the table of the cell that was updated
	 */
	public JTable getTable() {
		return table;
	}

	/**
	 *  Called when a property of the table changes; reacts to the cell editor
	 *  starting or stopping.
	 *
	 *  @param  e  the property change representing the table cell change
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		if ("tableCellEditor".equals(e.getPropertyName())) {
			if (table.isEditing())
				SwingUtilities.invokeLater(this);
			else {
				try {
					// row and column are the model indices that run() stored when editing began.
					newValue = table.getModel().getValueAt(row, column);

					// A null new value throws here and is swallowed, so no event fires. An edit
					// that ends with an equal value fires nothing either.
					if (!newValue.equals(oldValue)) {
						// A separate copy, so the action sees fixed values even if a new edit
						// starts and overwrites this listener's fields.
						TableCellListener tcl = new TableCellListener(
								getTable(), getRow(), getColumn(),
								getOldValue(), getNewValue());
						ActionEvent event = new ActionEvent(
								tcl,
								ActionEvent.ACTION_PERFORMED, "");
						action.actionPerformed(event);
					}
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 *  Invoked later through SwingUtilities.invokeLater(...) to record the
	 *  cell being edited and its value before the edit.
	 */
	@Override
	public void run() {
		try {
			int row = table.getEditingRow();
			int column = table.getEditingColumn();

			// Both are negative when no cell is being edited; the stored values are then cleared.
			if (row >= 0 && column >= 0) {
				// The current row/column must be stored
				// so the cells "old value" can be obtained

				row = table.convertRowIndexToModel(row);
				// Model indices keep the old and new values tied to the same cell even after
				// sorting or moving columns.
				column = table.convertColumnIndexToModel(column);
				this.row = row;
				this.column = column;
				this.oldValue = table.getModel().getValueAt(row, column);
				this.newValue = null;
			} else {
				this.oldValue = null;
				this.newValue = null;
			}
		} catch (Exception e) {
		}
	}
}
