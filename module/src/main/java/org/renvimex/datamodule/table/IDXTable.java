/*
 * A JXTable for project data whose cell edits all pass through one validation path,
 * applyCellChange, before protected hooks that subclasses override are asked to store them. Edits
 * reach that path from a TableCellListener, from property-change events named
 * "IDXTableChanged#old#new#row#column", and from a model listener that replaces null cells. Text
 * edits can be refused as duplicates in configured columns, corrected by testText, or, in the tag
 * column, checked against the default connection and the tag database dialog. Accepted changes
 * call tagAliasSave and then tableSave() followed by tableSave(row, column) on the event queue.
 * Mouse, key and popup-menu handlers add row selection, clearing of cells with Delete or
 * Backspace, and copy, cut, paste, insert and delete of rows.
 */
package org.renvimex.datamodule.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabaseDialog;
import org.openide.windows.WindowManager;

public class IDXTable extends JXTable {

    /**
     * Refers to this same table and is used by the listeners and clipboard adapters; it is set in
     * initialize, so it is still null while the superclass constructor runs.
     */
    JXTable table = null;

    private Project project = null;
    private String view = null;
    private String id = null;
    /**
     * Alias of the connection that tag-column edits are checked against; it stays empty until
     * setDefConnection is called.
     */
    private String defConnection = "";
    /**
     * Set by a plain Delete or Backspace press outside editing and cleared by the next key
     * release, which then clears the selected cells; while it is set, key-typed events are not
     * passed on.
     */
    Boolean keyListenerDelete = false;
    /**
     * One-shot request, set by setShowLastRow and consumed by the next setModel, to scroll the
     * last row into view.
     */
    private Boolean showLastRow = false;
    /**
     * When true, tag-column text must belong to the default connection: aliases stored under
     * another connection are refused and connection suffixes are checked.
     */
    private boolean onlyDefConn = false;

    /**
     * Renderer for the columns listed in darkColumns: unselected cells get the fixed background,
     * while selected cells keep the selection colour from the default renderer.
     */
    class ColorBkColumnRenderer extends DefaultTableCellRenderer {

        private final Color bkgndColor;

        public ColorBkColumnRenderer(Color _bkgndColor) {
            super();
            bkgndColor = _bkgndColor;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // ...Then modify the color
            if (!isSelected) {
                cell.setBackground(bkgndColor);
            }
            return cell;
        }
    };

    /**
     * Right-click menu built by buildPopupMenu; it stays null for the no-argument constructor or
     * for a mode without any of the five bits, and right clicks then show nothing.
     */
    private javax.swing.JPopupMenu popup = null;
    /**
     * Column indices to shade, written as digits separated by any non-digit characters; read by
     * invalidate.
     */
    private String darkColumns = null;

    /**
     * The field initializers declared further down run before this body, so the values assigned
     * here replace their defaults, and they are in place before initialize parses
     * sameNameColumnPosition.
     */
    public IDXTable(int popupMode, Integer tagColumnPosition, String sameNameColumnPosition, Project prj, String viewName, String idName, String darkColumnsList) {
        super();
        this.tagColumnPosition = tagColumnPosition;
        this.sameNameColumnPosition = sameNameColumnPosition;
        project = prj;
        view = viewName;
        id = idName;
        darkColumns = darkColumnsList;
        initialize();
        buildPopupMenu(popupMode);
    }

    /**
     * Same as the first constructor, with onlyDefConn switching on the default-connection checks
     * for the tag column.
     */
    public IDXTable(int popupMode, Integer tagColumnPosition, String sameNameColumnPosition, Project prj, String viewName, String idName, String darkColumnsList, boolean onlyDefConn) {
        super();
        this.tagColumnPosition = tagColumnPosition;
        this.sameNameColumnPosition = sameNameColumnPosition;
        project = prj;
        view = viewName;
        id = idName;
        darkColumns = darkColumnsList;
        this.onlyDefConn = onlyDefConn;
        initialize();
        buildPopupMenu(popupMode);
    }

    /**
     * Plain table with no project, no popup menu, no same-name columns and no tag column, since
     * tagColumnPosition keeps its -1.
     */
    public IDXTable() {
        super();
        initialize();
    }

    /**
     * Column holding tag names; the default -1 matches no edited column.
     */
    private Integer tagColumnPosition = -1;
    /**
     * Comma-separated indices of columns whose text must be unique across rows, e.g. "1, 3";
     * parsed once by initialize into sameNameColumnPositionMap.
     */
    private String sameNameColumnPosition = "";
    /**
     * Keys are the unique-text columns; only the presence of a key is tested.
     */
    private final Map<Integer, Integer> sameNameColumnPositionMap = new HashMap<Integer, Integer>();

    private void initialize() {

        table = this;
        final IDXTable grid = this;
        // The click is mapped to a view column by summing column widths from the left edge, and to
        // a row by dividing y by the row height, e.g. y 47 with 16-pixel rows gives row 2, which
        // assumes that all rows have the same height.
        grid.addMouseListener(new MouseAdapter() {
            @Override
            public final void mouseClicked(MouseEvent e) {
                int x = e.getPoint().x, i, cur = 0, columnClicked = 0, rowClicked = 0;

                for (i = 0; i < grid.getColumnCount(); i++) {
                    if (x >= cur && x < (cur + grid.getTableHeader().getColumnModel().getColumn(i).getWidth())) {
                        columnClicked = i;
                        if (grid.getRowHeight() != 0) {
                            rowClicked = e.getPoint().y / grid.getRowHeight();
                        }
                        // A click in column 0 on an existing row, while some row is selected,
                        // switches to whole-row selection and opens the popup menu for the right
                        // button; a click in any other column switches back to cell selection.
                        switch (columnClicked) {
                            case 0:
                                if (rowClicked < grid.getRowCount() && IDXTable.this.getSelectedRowCount() > 0) {
                                    grid.setCellSelectionEnabled(false);
                                    grid.setRowSelectionAllowed(true);
                                    if (grid.popup != null && e.getButton() == MouseEvent.BUTTON3) { // right mouse button
                                        grid.popup.show(grid.table, e.getX(), e.getY());
                                    }
                                }
                                break;
                            default:
                                grid.setCellSelectionEnabled(true);
                                break;
                        }
                        break;
                    }
                    cur += grid.getTableHeader().getColumnModel().getColumn(i).getWidth();
                }

                // i equals the column count when the click was right of the last column
                tableMouseClicked(e, i);
            }
        });
        // Delete and Backspace are handled in two steps: the press only sets keyListenerDelete and
        // the release clears the cells, so the typed event in between is also held back.
        addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public final void keyPressed(java.awt.event.KeyEvent evt) {
                // Only keys pressed without Shift, Ctrl or other modifiers are handled here; all
                // others go straight on to the adapter.
                if (evt.getModifiers() == 0) {
                    if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_BACK_SPACE || evt.getKeyCode() == java.awt.event.KeyEvent.VK_DELETE) {
                        if (!IDXTable.this.isEditing()) {
                            keyListenerDelete = true;
                            return;
                        }
                    } else if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
                        // For Enter, the selection is read now and restored once the event queue
                        // has handled the key, so the table's own Enter handling does not leave
                        // the selection on another cell.
                        final int selectedRow = IDXTable.this.getSelectedRow(), selectedColumn = IDXTable.this.getSelectedColumn();
                        SwingUtilities.invokeLater(new Runnable() {
                            private int currentRow = selectedRow;
                            private int currentColumn = selectedColumn;

                            @Override
                            public final void run() {
                                IDXTable.this.changeSelection(currentRow, currentColumn, false, false);
                            }
                        });
                    }
                }
                super.keyPressed(evt);
            }

            @Override
            public final void keyReleased(java.awt.event.KeyEvent evt) {
                if (keyListenerDelete) {
                    keyListenerDelete = false;

                    // An open editor is committed, or cancelled if it refuses its value, so that
                    // it cannot write its value back over the cleared cells.
                    try {
                        if (IDXTable.this.isEditing()) {
                            if (!IDXTable.this.getCellEditor().stopCellEditing()) {
                                IDXTable.this.getCellEditor().cancelCellEditing();
                            }
                        }
                    } catch (Exception e) {
                    }

                    // Every pair of selected row and selected column is set to an empty string,
                    // e.g. rows 2 and 3 with columns 1 and 4 clear four cells; a cell that refuses
                    // the value is skipped.
                    int[] selectedRows = table.getSelectedRows();
                    int[] selectedColumns = table.getSelectedColumns();
                    for (int selectedRow : selectedRows) {
                        for (int selectedColumn : selectedColumns) {
                            try {
                                table.setValueAt("", selectedRow, selectedColumn);
                            } catch (Exception e) {
                            }
                        }
                    }
                } else {
                    // Other key releases go to the tableKeyReleased hook and reach the adapter
                    // only when the hook returns true.
                    if (tableKeyReleased(evt)) {
                        super.keyReleased(evt);
                    }
                }
            }

            @Override
            public final void keyTyped(java.awt.event.KeyEvent evt) {
                // Typed keys are held back while a delete is pending and otherwise go through the
                // tableKeyTyped hook in the same way.
                if (!keyListenerDelete) {
                    if (tableKeyTyped(evt)) {
                        super.keyTyped(evt);
                    }
                }
            }
        });
        // Receives finished cell edits; the TableCellListener is the event source and supplies the
        // old and new values, the row and the column.
        AbstractAction action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    TableCellListener tcl = (TableCellListener) e.getSource();
                    applyCellChange(tcl.getOldValue(), tcl.getNewValue(), tcl.getRow(), tcl.getColumn());
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }
        };
        new TableCellListener(table, action);
        // Lets other code push an edit through the same validation path without touching the
        // editor, e.g. the name "IDXTableChanged#A#B#3#1" applies old text "A" and new text "B" to
        // row 3, column 1; "IDXTableChangedSave#" only runs the two save hooks.
        addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            @Override
            public final void propertyChange(java.beans.PropertyChangeEvent e) {
                if (e.getPropertyName().startsWith("IDXTableChanged#")) {
                    try {
                        String[] args = e.getPropertyName().split("#");
                        applyCellChange(args[1], args[2], Integer.valueOf(args[3]), Integer.valueOf(args[4]));
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                } else if (e.getPropertyName().equals("IDXTableChangedSave#")) {
                    tableSave();
                    tableSave(0, 0);
                }
            }
        });
        // e.g. "1, 3" gives keys 1 and 3; blank entries are skipped, and a non-numeric entry
        // throws NumberFormatException out of the constructor.
        sameNameColumnPositionMap.clear();
        String[] args;
        if ((args = sameNameColumnPosition.split(",")) != null && args.length > 0) {
            for (String s : args) {
                if (!s.trim().isEmpty()) {
                    sameNameColumnPositionMap.put(Integer.valueOf(s.trim()), 0);
                }
            }
        }
        // Makes JTable end an edit when the table loses focus, so an edit left open does not stay
        // in its editor.
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        setGridColor(ProjectDataConstants.tableGridColor);
        // Columns keep their original order, which the index-based settings rely on:
        // tagColumnPosition, the same-name columns, darkColumns and the column-0 click rule.
        getTableHeader().setReorderingAllowed(false);
    }

    /**
     * True while the table's right-click menu is open (the owner then skips refreshing the rows).
     */
    public boolean isPopupShowing() {
        return popup != null && popup.isVisible();
    }

    /**
     * Takes effect only at the next setModel call, whose deferred step scrolls to the last row and
     * resets the flag.
     */
    public void setShowLastRow() {
        showLastRow = true;
    }

    @Override
    public void setModel(TableModel tm) {
        // The resize is deferred with invokeLater so it runs after the new model is installed and
        // the current event is over; e.g. three 75-pixel columns and 10 rows of 16 pixels give a
        // preferred size of 225 by 160, and the invalidate call reinstalls the shaded-column
        // renderers.
        TableModel previous = getModel();
        super.setModel(tm);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public final void run() {
                try {
                    setPreferredSize(new Dimension(
                            getColumnModel().getTotalColumnWidth(),
                            getRowCount() * getRowHeight()));
                    invalidate();
                    if (showLastRow) {
                        showLastRow = false;
                        scrollRectToVisible(getCellRect(getRowCount() - 1, 0, true));
                    }
                } catch (Exception ex) {
                }
            }
        });

        // Setting the same model again, as insertEmptyRow does, only repeats the resize, so no
        // second listener is added to that model.
        if (previous == tm) {
            return;
        }
        // Each null cell in a changed range goes through applyCellChange as a change from " " to
        // null, which writes an empty string back into the cell and runs the save hooks unless a
        // rule refuses the change; writing "" fires another event, but the cell is then not null,
        // so nothing repeats.
        getModel().addTableModelListener(new javax.swing.event.TableModelListener() {
            @Override
            public final void tableChanged(javax.swing.event.TableModelEvent e) {
                int column = e.getColumn();
                // A header or structure event reports a column of -1. getValueAt then throws, and
                // the exception is swallowed.
                // A whole-table event reports Integer.MAX_VALUE as its last row: stop at the
                // model's last row.
                int last = Math.min(e.getLastRow(), table.getModel().getRowCount() - 1);
                for (int row = e.getFirstRow(); row <= last; row++) {
                    try {
                        if (table.getModel().getValueAt(row, column) == null) {
                            applyCellChange(" ", null, row, column);
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        });

    }

    /**
     * Reinstalls the shaded renderer whenever the table is invalidated, so columns rebuilt after a
     * model change get it again; e.g. "1;4, 7" shades columns 1, 4 and 7, indices beyond the
     * column count are skipped, and a null darkColumns does nothing.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        try {
            if (darkColumns != null) {
                for (String token : darkColumns.split("[^0-9]")) {
                    if (!token.isEmpty()) {
                        try {
                            int column = Integer.parseInt(token);
                            try {
                                getColumnModel().getColumn(column).setCellRenderer(
                                        new ColorBkColumnRenderer(ProjectDataConstants.tableColumnColor));
                            } catch (Exception e) {
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Read by the tag-column checks in applyCellChange, so it should be set before the user edits
     * tags.
     */
    public void setDefConnection(String defConnection) {
        this.defConnection = defConnection;
    }

    public String getDefConnection() {
        return defConnection;
    }

    /**
     * view and id must both be non-null before an accepted tag edit moves its reference in the tag
     * database.
     */
    public void setView(String view) {
        this.view = view;
    }

    /**
     * Selects one whole row; an index outside the table makes setRowSelectionInterval throw, and
     * the call then does nothing.
     */
    public void selectRow(int row) {
        try {
            setRowSelectionInterval(row, row);
            setCellSelectionEnabled(false);
            setRowSelectionAllowed(true);

        } catch (Exception e) {
        }
    }

    // mode bits: 1 copy, 2 cut, 4 paste, 8 delete, 16 insert row
    private void buildPopupMenu(int mode) {
        // e.g. mode 13 (1 + 4 + 8) gives Copy, Paste and Delete; items appear in the order copy,
        // cut, paste, insert, delete, followed by a separator and a Cancel item with no listener,
        // which only closes the menu.
        if ((mode & 31) > 0) {
            popup = new javax.swing.JPopupMenu();
            // One adapter, built once, serves every paste from this menu.
            final ClipboardKeyAdapter adapter = new ClipboardKeyAdapter(table);
            if ((mode & 1) == 1) {
                JMenuItem item = new JMenuItem(ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("COPY-SELECTED-ROWS"));
                item.addActionListener(new ActionListener() {
                    @Override
                    public final void actionPerformed(ActionEvent e) {
                        copySelectedRows();
                    }
                });
                popup.add(item);
            }
            if ((mode & 2) == 2) {
                JMenuItem item = new JMenuItem(ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("CUT-SELECTED-ROWS"));
                item.addActionListener(new ActionListener() {
                    @Override
                    public final void actionPerformed(ActionEvent e) {
                        // Cut copies first, so the rows are on the clipboard before the delete
                        // dialog removes them.
                        copySelectedRows();
                        removeSelectedRows();
                    }
                });
                popup.add(item);
            }
            if ((mode & 4) == 4) {
                JMenuItem item = new JMenuItem(ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("PASTE"));
                item.addActionListener(new ActionListener() {
                    @Override
                    public final void actionPerformed(ActionEvent e) {
                        // Paste runs the adapter's paste between the before and after hooks and
                        // calls all three tableSave hooks in between, the last one for rows 0 to
                        // the last row.
                        pasteFromClipboardBefore();
                        adapter.pasteFromClipboard();
                        tableSave();
                        tableSave(0, 0);
                        tableSave(0, getRowCount() - 1, 0);
                        pasteFromClipboardAfter();
                    }
                });
                popup.add(item);
            }
            if ((mode & 16) == 16) {
                JMenuItem item = new JMenuItem(ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("INSERT-ROW"));
                item.addActionListener(new ActionListener() {
                    @Override
                    public final void actionPerformed(ActionEvent e) {
                        insertEmptyRow();
                    }
                });
                popup.add(item);
            }
            if ((mode & 8) == 8) {
                JMenuItem item = new JMenuItem(ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("DELETE-SELECTED-ROWS"));
                item.addActionListener(new ActionListener() {
                    @Override
                    public final void actionPerformed(ActionEvent e) {
                        removeSelectedRows();
                    }
                });
                popup.add(item);
            }
            popup.add(new JSeparator());
            JMenuItem item = new JMenuItem(ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("CANCEL"));
            popup.add(item);
        }
    }

    /**
     * Copies the selected rows to the clipboard (popup Copy and Cut). Tables whose rows stand for
     * richer objects put those on the clipboard instead.
     */
    protected void copySelectedRows() {
        new ClipboardKeyAdapter(table).copyRowsToClipboard(false);
    }

    /**
     * Called by insertEmptyRow with the index at which the empty row was inserted.
     */
    protected void insertRow(int idx) {
    }

    /**
     * Called when the text in a same-name column matches another row; the cell is then set back to
     * oldValue on the event queue.
     */
    protected void sameNameColumnInfo(int col, String newValue, String oldValue) {
    }

    /**
     * Called when an alias in the tag column maps to a tag, passed as connection, whose part after
     * "@" names a connection other than the default one; the edit is reverted.
     */
    protected void aliasDefConnInfo(String tag, String connection) {
    }

    /**
     * Every call of this hook in the class is followed by tableSave(row, column).
     */
    protected void tableSave() {
    }

    protected void tableSave(int row, int column) {
    }

    /**
     * Called after paste and after row deletion with row 0, the last row index and 0; with an
     * empty table the second argument is -1.
     */
    protected void tableSave(int row, int column, int previous) {
    }

    /**
     * Receives the accepted text or alias and the connection of an edited cell, with the row as a
     * model index, just before the two table save hooks.
     */
    protected void tagAliasSave(int row, int column, String alias, String connection) {
    }

    protected void pasteFromClipboardBefore() {
    }

    protected void pasteFromClipboardAfter() {
    }

    protected void removeSelectedRows() {
        // The removal is left to the dialog, which gets this table, the tag column, view and id;
        // the dialog is centred on the project window when one is found, and the save hooks run
        // after setVisible returns.
        DeleteRowsJDialog deleteRows = new DeleteRowsJDialog(WindowManager.getDefault().getMainWindow(), true, project, this, tagColumnPosition, view, id);

        final org.openide.windows.TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tc != null) {
            deleteRows.setLocationRelativeTo(tc.getRootPane());
        }
        deleteRows.setVisible(true);

        tableSave();
        tableSave(0, 0);
        tableSave(0, getRowCount() - 1, 0);
    }

    /**
     * Receives every click after the selection handling, with the view column under the pointer,
     * or the column count for a click past the last column.
     */
    protected void tableMouseClicked(MouseEvent e, int column) {
    }

    /**
     * Called for each key release that does not finish a delete; returning false keeps the event
     * from the adapter.
     */
    protected boolean tableKeyReleased(KeyEvent e) {
        return true;
    }

    protected boolean tableKeyTyped(KeyEvent e) {
        return true;
    }

    /**
     * Lets a subclass correct a cell's new text: a returned value that differs from newText is
     * written into the cell instead. It is not called when the edit was refused as a duplicate.
     */
    protected String testText(int row, int column, String newText, String oldText) {
        return newText;
    }

    private void applyCellChange(Object oldValue, Object newValue, int row, int column) {
        // Validates one edit and decides what is written back and saved; row is a model index and
        // column is used as a view column, and both results are applied later on the event queue.
        final IDXTable g = this;
        final int currentRow = row;
        final int currentColumn = column;
        if (oldValue != null || newValue != null) {
            // A cleared edit is remembered here, because the null is replaced below but the cell
            // must still end up as "".
            boolean emptyNewValue = newValue == null;
            // A missing side is derived from the other so the type checks below succeed: a String
            // pairs with "" and a Boolean with its negation, e.g. null to TRUE becomes FALSE to
            // TRUE and is saved.
            if (oldValue == null) {
                if (newValue != null && newValue.getClass().equals(String.class)) {
                    oldValue = "";
                } else if (newValue != null && newValue.getClass().equals(Boolean.class)) {
                    oldValue = !((Boolean) newValue);
                }
            } else if (newValue == null) {
                if (oldValue.getClass().equals(String.class)) {
                    newValue = "";
                } else if (oldValue.getClass().equals(Boolean.class)) {
                    newValue = !((Boolean) oldValue);
                }
            }
            try {
                if (newValue != null && newValue.getClass().equals(String.class)
                        && oldValue != null && oldValue.getClass().equals(String.class)) {
                    String newText = (String) newValue;
                    String oldText = (String) oldValue;
                    // changedText is text to write back into the cell, with null keeping the edit
                    // as typed; deleteTextValue stays true while the edit is accepted, and then it
                    // triggers the alias and table saves.
                    String changedText = null, changedAlias = null, changedConnection = null;
                    Boolean deleteTextValue = true;
                    try {
                        if (!newText.equals(oldText)) {
                            // In a same-name column, another row already holding newText refuses
                            // the edit; the edited row is converted to a view index because
                            // getValueAt takes view rows.
                            if (deleteTextValue && sameNameColumnPositionMap.get(column) != null) {
                                for (int i = 0; i < g.getRowCount(); i++) {
                                    if (i != g.convertRowIndexToView(currentRow) && newText.equals(g.getValueAt(i, column))) {
                                        deleteTextValue = false;
                                        changedText = oldText;
                                        g.sameNameColumnInfo(column, newText, oldText);
                                        break;
                                    }
                                }
                            }
                            if (deleteTextValue) {
                                String test = g.testText(currentRow, column, newText, oldText);
                                if (!test.equals(newText)) {
                                    changedText = test;
                                }
                            }
                            // In the tag column the text is checked against the default connection
                            // when onlyDefConn is set, and then offered to the tag database
                            // dialog.
                            if (column == tagColumnPosition) {

                                if (onlyDefConn) {
                                    // Text starting with "*" is an alias: if the tag database maps
                                    // it to a tag whose part after "@" names another connection,
                                    // e.g. a stored "T1@C2" while defConnection is "C1", the edit
                                    // is refused.
                                    if (newText.startsWith("*")) {
                                        if (project.getData().db.hasAlias(newText)) {
                                            String alSpo = project.getData().db.getTag(newText);
                                            String[] args;
                                            if ((args = alSpo.split("@")) != null && args.length > 1 && !args[1].equals(defConnection)) {
                                                deleteTextValue = false;
                                                changedText = oldText;
                                                g.aliasDefConnInfo(newText, alSpo);
                                            }
                                        }
                                    } else {
                                        // Text of the form name@connection keeps its suffix only
                                        // if that connection matches the default one; "T1@" splits
                                        // into one part and is left alone.
                                        String[] args;
                                        if ((args = newText.split("@")) != null && args.length > 1) {
                                            Boolean badConnection = true;
                                            // Only the first non-hidden connection whose alias
                                            // equals defConnection is examined: for TYPE_MB the
                                            // named connection must also be TYPE_MB with the same
                                            // ip and rack, and for TYPE_MBSer it must be
                                            // TYPE_MBSer with the same slot; any other type, or no
                                            // default entry, leaves badConnection true.
                                            connLoop:
                                            for (ProjectData.spojeni def : project.getData().getSpojeNonHide()) {
                                                if (!def.alias.equals(defConnection)) {
                                                    continue;
                                                }

                                                if (def.type.intValue() == ProjectData.TYPE_MB.no) {
                                                    for (ProjectData.spojeni spo : project.getData().getSpojeNonHide()) {
                                                        if (spo.alias.equals(args[1]) && spo.type.intValue() == ProjectData.TYPE_MB.no
                                                                && (def.ip + ":" + def.rack).equals(spo.ip + ":" + spo.rack)) {
                                                            badConnection = false;
                                                            break connLoop;
                                                        }
                                                    }
                                                } else if (def.type.intValue() == ProjectData.TYPE_MBSer.no) {
                                                    for (ProjectData.spojeni spo : project.getData().getSpojeNonHide()) {
                                                        if (spo.alias.equals(args[1]) && spo.type.intValue() == ProjectData.TYPE_MBSer.no
                                                                && def.slot.intValue() == spo.slot.intValue()) {
                                                            badConnection = false;
                                                            break connLoop;
                                                        }
                                                    }
                                                }
                                                break connLoop;
                                            }
                                            
                                            // An incompatible or unknown connection is dropped,
                                            // e.g. "T1@C2" becomes "T1", and that text is both
                                            // written to the cell and passed to the dialog.
                                            if (badConnection) {
                                                newText = args[0];
                                                changedText = newText;
                                            }
                                        }
                                    }
                                }
                                if (deleteTextValue) {
                                    // When showDialog returns false, the tag it leaves in
                                    // TagDatabaseDialog.tagModifiedConn is used from here on; when
                                    // it returns true, the old text is restored and nothing is
                                    // saved.
                                    if (!TagDatabaseDialog.showDialog(project, newText, defConnection)) {
                                        String modText = TagDatabaseDialog.tagModifiedConn;
                                        try {
                                            // The dialog's tag gets the same foreign-connection
                                            // check as a typed alias, and on refusal its stored
                                            // tag value is also removed from the database.
                                            if (onlyDefConn && modText.startsWith("*")) {
                                                if (project.getData().db.hasAlias(modText)) {
                                                    String alSpo = project.getData().db.getTag(modText);
                                                    String[] args;
                                                    if ((args = alSpo.split("@")) != null && args.length > 1 && !args[1].equals(defConnection)) {
                                                        deleteTextValue = false;
                                                        changedText = oldText;
                                                        g.aliasDefConnInfo(modText, alSpo);
                                                        project.getData().db.removeValue(alSpo);
                                                    }
                                                }
                                            }
                                            // The reference moves from the old tag to the new one
                                            // and the tag database is written before the tag sets
                                            // are applied; result[0] is the alias, which replaces
                                            // the cell text when it differs, and result[1] is the
                                            // connection, and failures here leave the edit
                                            // accepted.
                                            if (view != null && id != null && deleteTextValue) {
                                                project.getData().db.changeReference(oldText, modText, view, id);
                                                project.getData().writeTagDb();
                                                try {
                                                    String[] result = TagDatabaseDialog.applyTagSets(project, modText);
                                                    if (!modText.equals(result[0])) {
                                                        changedText = result[0];
                                                    }
                                                    changedAlias = result[0];
                                                    changedConnection = result[1];
                                                } catch (Exception ex) {
                                                }
                                            }
                                        } catch (Exception ex) {
                                        }
                                    } else {
                                        changedText = oldText;
                                        deleteTextValue = false;
                                    }
                                }

                            }
                        }
                    } catch (Exception e) {
                        data.printStackTrace(e);
                    }
                    // In this text path one of the two conditions holds on every route, so a
                    // cleared edit always ends with "" in the cell; the write and the saves run on
                    // the event queue after the current edit event.
                    if (changedText != null || deleteTextValue) {
                        if (emptyNewValue) {
                            changedText = "";
                        }
                        final String changedTextCopy = changedText;
                        final Boolean deleteTextValueCopy = deleteTextValue;
                        final String changedAliasCopy = changedAlias;
                        final String changedConnectionCopy = changedConnection;
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public final void run() {
                                try {
                                    if (changedTextCopy != null) {
                                        // row is a model index, so it is converted for setValueAt,
                                        // which takes view rows.
                                        g.setValueAt(changedTextCopy, g.convertRowIndexToView(currentRow), column);
                                    }
                                    // tagAliasSave gets the text written to the cell or, when the
                                    // cell text was left as typed, the alias from the tag sets,
                                    // which is null outside the tag column.
                                    if (deleteTextValueCopy) {
                                        if (changedTextCopy == null) {
                                            g.tagAliasSave(currentRow, currentColumn, changedAliasCopy, changedConnectionCopy);
                                        } else {
                                            g.tagAliasSave(currentRow, currentColumn, changedTextCopy, changedConnectionCopy);
                                        }
                                        g.tableSave();
                                        g.tableSave(currentRow, currentColumn);
                                    }
                                } catch (Exception e) {
                                    data.printStackTrace(e);
                                }
                            }
                        });
                    }
                } else if (newValue != null && newValue.getClass().equals(Boolean.class)
                        && oldValue != null && oldValue.getClass().equals(Boolean.class)) {
                    // Boolean edits are saved only when the value really changes; values of two
                    // different types, or of types other than String, Boolean and Double, are not
                    // saved.
                    Boolean newBoolean = (Boolean) newValue;
                    Boolean oldBoolean = (Boolean) oldValue;
                    if (newBoolean.booleanValue() != oldBoolean.booleanValue()) {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public final void run() {
                                g.tableSave();
                                g.tableSave(currentRow, currentColumn);
                            }
                        });
                    }
                } else if (newValue != null && newValue.getClass().equals(Double.class)
                        && oldValue != null && oldValue.getClass().equals(Double.class)) {
                    // Double edits likewise run the save hooks only when the number differs.
                    Double newDouble = (Double) newValue;
                    Double oldDouble = (Double) oldValue;
                    if (newDouble.doubleValue() != oldDouble.doubleValue()) {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public final void run() {
                                g.tableSave();
                                g.tableSave(currentRow, currentColumn);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }
        }
    }

    /**
     * Inserts a row of nulls at the first selected row, which must exist, and the model must be a
     * DefaultTableModel or the cast throws; the insert event names no single column, so the model
     * listener leaves these nulls in place.
     */
    private void insertEmptyRow() {
        int[] rows;
        if ((rows = getSelectedRows()) != null && rows.length > 0) {
            DefaultTableModel model = (DefaultTableModel) this.getModel();
            Object[] emptyValues = new Object[this.getColumnCount()];
            model.insertRow(rows[0], emptyValues);
            // Setting the same model again schedules another resize.
            this.setModel(model);
            insertRow(rows[0]);
        }
    }
}
