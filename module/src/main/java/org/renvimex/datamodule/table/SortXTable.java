/*
 * A JXTable that can show one extra blank row after its real rows, where typing appends a new
 * model row. getRowCount adds that row while the flag is on, getValueAt shows it as empty text,
 * and setValueAt turns an edit there into addRow.
 */
package org.renvimex.datamodule.table;

import java.util.Arrays;

public class SortXTable extends org.jdesktop.swingx.JXTable {

	private Boolean add = true;

	public void setAddBottomRow(Boolean add) {
		this.add = add;
	}

	@Override
	public int getRowCount() {
		if (add)
			return super.getRowCount() + 1;
		else
			return super.getRowCount();
	}

	@Override
	public Object getValueAt(int row, int column) {
		if (row < super.getRowCount())
			return super.getValueAt(row, column);
		else
			return "";

	}

	@Override
	public int convertRowIndexToModel(int row) {
		if (row < super.getRowCount())
			return super.convertRowIndexToModel(row);
		else
			return super.getRowCount();
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {
		try {
			if (row < super.getRowCount()) {
				super.setValueAt(aValue, row, column);
			} else {
				// The other cells of the new row start as empty text; the cast needs a
				// DefaultTableModel, and any exception is only printed, so the edit is dropped.
				Object data[] = new Object[getModel().getColumnCount()];
				Arrays.fill(data, "");

				int modelCells = convertColumnIndexToModel(column);
				data[modelCells] = aValue;

				((javax.swing.table.DefaultTableModel) getModel()).addRow(data);
			}
		} catch (Exception e) {
			org.renvimex.datamodule.data.printStackTrace(e);
		}

	}
}
