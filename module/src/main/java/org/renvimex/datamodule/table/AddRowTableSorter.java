package org.renvimex.datamodule.table;

import java.text.Collator;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultRowSorter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.sort.SortController;
import org.jdesktop.swingx.sort.StringValueProvider;

/**
 * Table-row sorter that implements the {@linkplain SortController} interface in a class that extends {@linkplain TableRowSorter}
 */
public class AddRowTableSorter<M extends TableModel>
  extends TableRowSorter<M>
  implements SortController<M>
{
  /*
   * CONSTRUCTORS
   * -------------------------------------------------------------------- */

  /**
   * Default constructor
   */
  public AddRowTableSorter(final TableModel model)
  {
    // The model is cast unchecked to M, so a mismatched model type only fails where it is later
    // used as M.
    super((M) model);

  }

  /*
   * PUBLIC METHODS
   * -------------------------------------------------------------------- */
  /**
   * Is objects of this class equals ?
   */
  @Override
  public boolean equals(Object obj)
  {
    return this == obj;
  }

  /*
   * METHODS TO OVERRIDE
   * -------------------------------------------------------------------- */
  @Override
  public void setModel(final TableModel tableModel)
  {
    super.setModel((M)
                   tableModel);
    // Wrapping after super.setModel is required: the sorter's wrapper then returns TableCellValue
    // objects, so the comparator sees row and column as well as the value.
    this.setModelWrapper(new CellValueModelWrapper<M>(this.getModelWrapper())); // one more wrapping around
  }

  @Override
  protected boolean useToString(int column)
  {
    // Returning false keeps the sorter from turning cells into strings first, which would lose the
    // row and column the comparator needs.
    return false; // always prefer comparators
  }

  @Override
  public Comparator<?> getComparator(int column)
  {
    Comparator<?> comp;

    // A Collator is replaced by null so that string columns fall back to comparing
    // getStringValueAt; every comparator is wrapped because the cells arriving here are
    // TableCellValue, not raw values.
    return new CellValueComparator((comp = super.getComparator(column)) instanceof Collator
                                   ? null
                                   : comp);
  }

  /*
   * METHODS THAT ARE REDUNDANT FOR OUR IMPLEMENTATION OF SortController
   * -------------------------------------------------------------------- */
  /**
   * @see SortController#setSortable
   * @return Nothing
   */
  public void setSortable(boolean trueFalse)
  {
  }

  /**
   * @see SortController#isSortable
   * @return Always {@code true}
   */
  public boolean isSortable()
  {
    return true;
  }

  /**
   * @see SortController#setSortOrderCycle
   * @return Nothing
   */
  public void setSortOrderCycle(final SortOrder... options)
  {
  }

  /**
   * @see SortController#getSortOrderCycle
   * @return {@code null}
   */
  public SortOrder[] getSortOrderCycle()
  {
    return null;
  }

  /**
   * @see SortController#setStringValueProvider
   * @return Nothing
   */
  public void setStringValueProvider(final StringValueProvider strategy)
  {
  }

  /**
   * @see SortController#getStringValueProvider
   * @return {@code null}
   */
  public StringValueProvider getStringValueProvider()
  {
    return null;
  }

  /**
   * @see SortController#setSortOrder
   * @return Nothing
   */
  public void setSortOrder(int column, SortOrder order)
  {
  }

  /**
   * @see SortController#getSortOrder
   * @return Always {@link SortOrder#ASCENDING}
   */
  public SortOrder getSortOrder(int column)
  {
    return SortOrder.ASCENDING;
  }

  /**
   * @see SortController#resetSortOrders
   * @return Nothing
   */
  public void resetSortOrders()
  {
  }

  /**
   * Content of a table's cell
   */
  public class TableCellValue
  {
    /**
     * Holds the model row and column alongside the value so comparison can find the last row and
     * the column's sort order.
     */
    public TableCellValue(int row, int column, Object value)
    {
      this.row = row;
      this.column = column;
      this.value = value;
    }

    public int row;
    public int column;
    public Object value;
  }

  /**
   * Compares cells values rather than cells itself
   */
  final class CellValueComparator
    implements Comparator
  {
    /**
     * Default constructor
     */
    public CellValueComparator(Comparator delegate)
    {
      this.owner = AddRowTableSorter.this;
      this.delegate = delegate;
    }

    @Override
    public final int compare(Object o1, Object o2)
    {
      TableCellValue c1, c2;
      c1 = (TableCellValue) o1;
      c2 = (TableCellValue) o2;
      SortOrder order = SortOrder.ASCENDING;
      // The sort order of this cell's column is looked up so the last-row rule below can cancel
      // the sorter's later reversal; a column without a sort key counts as ascending.
      for (RowSorter.SortKey i : (List<RowSorter.SortKey>) owner.getSortKeys())
      {
        if (i.getColumn() == c1.column)
        {
          order = i.getSortOrder();
          break;
        }
      }
      // Example: descending gives -1, and the sorter then flips the sign again, so the last row
      // still ends up last.
      int modifier = (order == SortOrder.ASCENDING ? 1 : -1);

      // the last model row always stays at the bottom, whatever the sort order
      if (c1.row == owner.getModelWrapper().getRowCount()-1)
      {
        return modifier;
      }

      if (c2.row == owner.getModelWrapper().getRowCount()-1)
      {
        return -modifier;
      }

      if (delegate != null)
      {
        if (c1.value == null || c2.value == null)
        {
          return c1.value == null ? (c2.value == null ? 0 : -1) : 1;
        }
        return delegate.compare(c1.value, c2.value);
      }
      else
      {
        String s1, s2;
        s1 = owner.getModelWrapper().getStringValueAt(c1.row, c1.column);
        s2 = owner.getModelWrapper().getStringValueAt(c2.row, c2.column);
        // Null strings sort before any non-null string; two nulls are equal.
        return s1 == null
               ? s2 == null
                 ? 0
                 : -1
               : s2 == null
                 ? 1
                 : s1.compareTo(s2);
      }
    }

    /**
     * Comparator to be delegated to
     */
    private Comparator delegate;

    /**
     * To access parent's properties
     */
    private AddRowTableSorter owner;
  }

  /**
   * Same model wrapper as {@linkplain DefaultRowSorter} uses, but also provides an
   * access to the value itself
   */
  final class CellValueModelWrapper<M extends TableModel>
    extends DefaultRowSorter.ModelWrapper
  {
    /**
     * Default constructor
     *
     * @param delegate Model wrapper to be delegated to
     */
    public CellValueModelWrapper(DefaultRowSorter.ModelWrapper<M, Integer> delegate)
    {
      this.owner = AddRowTableSorter.this;
      this.delegate = delegate;
    }

    /**
     * {@inheritDoc}
     *
     * @see DefaultRowSorter.ModelWrapper
     */
    @Override
    public final int getColumnCount()
    {
      return this.delegate.getColumnCount();
    }

    /**
     * {@inheritDoc}
     *
     * @see DefaultRowSorter.ModelWrapper
     */
    @Override
    public final int getRowCount()
    {
      return this.delegate.getRowCount();
    }

    /**
     * {@inheritDoc}
     *
     * @see DefaultRowSorter.ModelWrapper
     */
    @Override
    public final String getStringValueAt(int row, int column)
    {
      return this.delegate.getStringValueAt(row, column);
    }

    /**
     * {@inheritDoc}
     *
     * @see DefaultRowSorter.ModelWrapper
     */
    @Override
    public final Object getValueAt(int row, int column)
    {
      // Every value is wrapped with its coordinates, which is the only shape CellValueComparator
      // accepts.
      return owner.new TableCellValue(row, column, delegate.getValueAt(row, column));
    }

    /**
     * {@inheritDoc}
     *
     * @see DefaultRowSorter.ModelWrapper
     */
    @Override
    public final Object getIdentifier(int row)
    {
      return this.delegate.getIdentifier(row);
    }

    /**
     * {@inheritDoc}
     *
     * @see DefaultRowSorter.ModelWrapper
     */
    @Override
    public final Object getModel()
    {
      return this.delegate.getModel();
    }

    /*
     * PRIVATE FIELDS
     * -------------------------------------------------------------------- */
    private DefaultRowSorter.ModelWrapper<M, Integer> delegate;
    private AddRowTableSorter owner;
  }
}
