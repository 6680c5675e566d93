package org.renvimex.datamodule.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTreeTable;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;

/**
 * Tree table counterpart of {@link IDXTable}: an editable JXTreeTable whose subclasses get told
 * about edits. When a text cell changes, the columns listed in sameNameColumnPosition are checked
 * for duplicates (sameNameColumnInfo, the old text is put back), then testText may correct the
 * text, and tableSave() saves. A right-click menu (mode bits: 1 copy, 2 cut, 8 delete) and the
 * Delete key act on the selected rows; Escape and other keys go to tableKeyReleased first.
 */
public class IDXTreeTable extends JXTreeTable {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/datamodule/Bundle");
    private final Project project;
    private final String view;
    private final Integer tagColumnPosition;
    private final Set<Integer> sameNameColumns = new HashSet<Integer>();
    private final JRadioButton aliasButton;
    private JPopupMenu popup = null;
    private boolean applying = false;

    /**
     * @param popupMode bits of the right-click menu: 1 copy, 2 cut, 8 delete
     * @param tagColumnPosition column holding the tag (-1 for none)
     * @param sameNameColumnPosition comma list of columns whose values must be unique ("1")
     * @param project project of the table
     * @param viewName view or place the tags are referenced from
     * @param aliasButton radio button that switches the tag columns to aliases (may be null);
     * the table repaints when it changes
     */
    public IDXTreeTable(int popupMode, Integer tagColumnPosition, String sameNameColumnPosition, Project project, String viewName, JRadioButton aliasButton) {
        super();
        // A null position is stored as -1, the same value as "no tag column".
        this.tagColumnPosition = tagColumnPosition == null ? -1 : tagColumnPosition;
        this.project = project;
        this.view = viewName;
        this.aliasButton = aliasButton;
        // "1, 3" gives columns 1 and 3. Blank entries and non-numbers are skipped, and null leaves
        // every column out of the uniqueness check.
        if (sameNameColumnPosition != null) {
            for (String s : sameNameColumnPosition.split(",")) {
                try {
                    if (!s.trim().isEmpty()) {
                        sameNameColumns.add(Integer.valueOf(s.trim()));
                    }
                } catch (NumberFormatException e) {
                    // not a column number
                }
            }
        }
        initialize();
        buildPopupMenu(popupMode);
    }

    public Project getProject() {
        return project;
    }

    public String getView() {
        return view;
    }

    public Integer getTagColumnPosition() {
        return tagColumnPosition;
    }

    /**
     * True while the right-click menu is open.
     */
    public boolean isPopupShowing() {
        return popup != null && popup.isVisible();
    }

    private void initialize() {
        // Commits a running edit when the table loses focus, so the change still reaches the cell
        // listener below.
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        setGridColor(ProjectDataConstants.tableGridColor);
        getTableHeader().setReorderingAllowed(false);
        if (aliasButton != null) {
            aliasButton.addItemListener(e -> repaint());
        }
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // popup stays null when no menu bit was given, so right-clicks then do nothing
                // here.
                if (popup != null && SwingUtilities.isRightMouseButton(e)) {
                    int row = rowAtPoint(e.getPoint());
                    // A row outside the selection becomes the only selected row, while a click
                    // inside keeps a multi-row selection so the menu acts on all of it. A click
                    // below the last row leaves the selection unchanged.
                    if (row >= 0 && !isRowSelected(row)) {
                        setRowSelectionInterval(row, row);
                    }
                    popup.show(IDXTreeTable.this, e.getX(), e.getY());
                }
            }
        });
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // A subclass returning false consumes the key and suppresses the default Delete
                // handling.
                if (!tableKeyReleased(e)) {
                    e.consume();
                    return;
                }
                // Delete counts only without modifiers and not while a cell editor is open, so
                // Delete inside an edited cell stays a text edit.
                if (e.getModifiersEx() == 0 && e.getKeyCode() == KeyEvent.VK_DELETE && !isEditing() && getSelectedRowCount() > 0) {
                    removeSelectedRows();
                }
            }
        });
        new TableCellListener(this, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Exceptions from subclass hooks are logged here so they do not escape into event
                // dispatch.
                try {
                    TableCellListener tcl = (TableCellListener) e.getSource();
                    applyCellChange(tcl.getOldValue(), tcl.getNewValue(), tcl.getRow(), tcl.getColumn());
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }
        });
    }

    private void buildPopupMenu(int mode) {
        // Only bits 1, 2 and 8 create items. Other bits are ignored, and a mode without any of
        // them gives no menu.
        if ((mode & (1 | 2 | 8)) == 0) {
            return;
        }
        popup = new JPopupMenu();
        final ClipboardKeyAdapter adapter = new ClipboardKeyAdapter(this);
        if ((mode & 1) == 1) {
            JMenuItem item = new JMenuItem(bundle.getString("COPY-SELECTED-ROWS"));
            item.addActionListener(e -> adapter.copyRowsToClipboard(false));
            popup.add(item);
        }
        if ((mode & 2) == 2) {
            JMenuItem item = new JMenuItem(bundle.getString("CUT-SELECTED-ROWS"));
            item.addActionListener(e -> {
                // Copied before removal, so the rows are on the clipboard when they disappear.
                adapter.copyRowsToClipboard(false);
                removeSelectedRows();
            });
            popup.add(item);
        }
        if ((mode & 8) == 8) {
            JMenuItem item = new JMenuItem(bundle.getString("DELETE-SELECTED-ROWS"));
            item.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    removeSelectedRows();
                }
            });
            popup.add(item);
        }
        popup.add(new JSeparator());
        // Cancel has no action; picking it only closes the menu.
        popup.add(new JMenuItem(bundle.getString("CANCEL")));
    }

    /**
     * Checks an edited text cell: duplicates in a unique column restore the old text, testText
     * may rewrite it; the result is written back and saved after the edit has finished.
     */
    private void applyCellChange(Object oldValue, Object newValue, final int row, final int column) {
        // True only around the deferred write-back below. A change reported while that write runs
        // is ignored, so a corrected text is not checked again.
        if (applying) {
            return;
        }
        String oldText = oldValue == null ? "" : oldValue.toString();
        String newText = newValue == null ? "" : newValue.toString();
        // Null counts as empty text, so null to "" is no change.
        if (newText.equals(oldText)) {
            return;
        }
        String result = newText;
        boolean ok = true;
        if (sameNameColumns.contains(column)) {
            // row is handled as a model index and converted, so the edited row itself is skipped
            // when scanning view rows.
            int viewRow = convertRowIndexToView(row);
            for (int i = 0; i < getRowCount(); i++) {
                // Only rows currently shown are compared.
                if (i != viewRow && newText.equals(getValueAt(i, column))) {
                    ok = false;
                    result = oldText;
                    sameNameColumnInfo(column, newText, oldText);
                    break;
                }
            }
        }
        // testText runs only when no duplicate was found; a null result keeps the entered text.
        if (ok) {
            String test = testText(row, column, newText, oldText);
            if (test != null) {
                result = test;
            }
        }
        final String write = result;
        // Example: old "A", entered "B" that already exists gives write "A", changed true and save
        // false, so the old text comes back and nothing is saved.
        final boolean changed = !write.equals(newText);
        final boolean save = !write.equals(oldText);
        // Deferred until after the current event, so the write-back and save happen after the
        // editor has stored its value.
        SwingUtilities.invokeLater(() -> {
            try {
                if (changed) {
                    applying = true;
                    try {
                        setValueAt(write, convertRowIndexToView(row), column);
                    } finally {
                        applying = false;
                    }
                }
                if (save) {
                    tableSave();
                }
                // Fired for every change that got this far, whether saved or refused.
                firePropertyChange("IDXTreeTableChanged", false, true);
            } catch (Exception e) {
                data.printStackTrace(e);
            }
        });
    }

    /** Called after a cell edit was accepted; subclasses write the rows back. */
    protected void tableSave() {
    }

    /** Called when a value is already in a unique column (column, the refused text, the old text). */
    protected void sameNameColumnInfo(int column, String newValue, String oldValue) {
    }

    /** Checks or corrects an edited text; the returned text is kept. */
    protected String testText(int row, int column, String newText, String oldText) {
        return newText;
    }

    /** False stops the default key handling (Delete). */
    protected boolean tableKeyReleased(KeyEvent e) {
        return true;
    }

    /** Removes the selected rows; subclasses remove them from their data. */
    protected void removeSelectedRows() {
    }
}
