/*
 * Table model that shows a map of ImportData records as rows with five columns: a selection
 * checkbox, alias, tag, data type and description. Row numbers are positions in the map's
 * iteration order, so getValueAt and setValueAt both walk the entry set counting up to the row.
 * Only the checkbox column is editable, and setValueAt writes the value straight into the
 * ImportData object held in the map, so callers see the selection through that shared map.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import org.renvimex.datamodule.objects.ImportData;

/**
 *
 * Defines the table model to handle Import records.
 */
public class ImportTableModel extends AbstractTableModel
{

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle");
    /**
     * Column headers are resolved from the bundle once, when the model is created. Their count
     * sets getColumnCount, and types must list the same number of entries.
     */
    private final String[] colName =
    {
        bundle.getString("SELECTED"), bundle.getString("ALIAS"), bundle.getString("TAG"), bundle.getString("DATATYPE"), bundle.getString("DESC")
    };
    /**
     * Boolean for column 0 lets a JTable render and edit the selection as a checkbox.
     */
    private final Class[] types = new Class[]
    {
        Boolean.class, String.class, String.class, String.class, String.class
    };
    /**
     * The map is shared with the caller, not copied, and its iteration order fixes which record
     * belongs to which row.
     */
    private final Map<String, ImportData> tags;

    public ImportTableModel(Map<String, ImportData> t)
    {
        tags = t;
    }

    @Override
    public int getRowCount()
    {
        // A null map counts as zero rows.
        if (tags != null)
            return tags.size();
        else
            return 0;
    }

    @Override
    public int getColumnCount()
    {
        return colName.length;
    }

    @Override
    public boolean isCellEditable(int row, int col)
    {
        if (col == 0)
            return true;
        else
            return false;
    }

    @Override
    public String getColumnName(int column)
    {
        // Columns past the known ones get an empty header rather than an index error.
        if (column < colName.length)
            return colName[column];
        else
            return "";
    }

    @Override
    public Class getColumnClass(int col)
    {
        if (col < colName.length)
            return types[col];
        else
            return String.class;
    }

    @Override
    public Object getValueAt(int row, int column)
    {

        // Rows are found by a linear walk. For row 2, the loop returns the third entry's value, so
        // each lookup costs up to one full pass over the map.
        if (row < tags.size())
        {
            int i = 0;
            for (Map.Entry<String, ImportData> m : tags.entrySet())
            {
                if (i++ == row)
                {
                    ImportData local = m.getValue();
                    switch (column)
                    {
                        case 0:
                            return local.selected;           // SELECTED
                        case 1:
                            return local.alias;            // ALIAS
                        case 2:
                            return local.tag;              // TAG name
                        case 3:
                            return local.dataType;           // DATATYPE
                        case 4:
                            return local.description;            // DESC
                    }
                }
            }
        }
        // An out-of-range row, or a column outside 0 to 4, yields null.
        return null;
    }

    @Override
    public void setValueAt(Object value, int row, int column)
    {
        Object obj = getValueAt(row, column);
        // The comparison is by reference: when the new value is the same object as the current
        // one, nothing is written and no update event is fired.
        if (obj == value)
            return;				//no change, do nothing
        if (row < tags.size())
        {
            int i = 0;
            for (Map.Entry<String, ImportData> m : tags.entrySet())
            {
                if (i++ == row)
                {
                    ImportData local = m.getValue();
                    switch (column)
                    {
                        case 0:
                            // A data type that contains "(" and ends with ")", for example "X(1)",
                            // always ends up unselected whatever value is passed. Any other type
                            // takes the Boolean value as given.
                            if (local.dataType.contains("(") && local.dataType.endsWith(")"))
                                local.selected = false;            // automatic dat.typy nelze prepsat
                            else
                                local.selected = (Boolean) value;
                            // The event makes the table repaint the checkbox, which is needed in
                            // particular when the forced false differs from what the user clicked.
                            fireTableCellUpdated(row, column);
                            break;
                        default:
                            continue;
                    }
                }
            }
        }
    }
}
