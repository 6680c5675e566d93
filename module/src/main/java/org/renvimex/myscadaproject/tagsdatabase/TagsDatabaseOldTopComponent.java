/*
 * Shows the project's tag database (alias/tag pairs with their TagUnitNew records) as an editable
 * JXTable, with one filter text field per column above it and connection checkboxes below it.
 * setTable rebuilds the whole table model from db.getDbTag, adding one trailing blank row that is
 * backed by tagUnitAdd, and applyFilters installs a fresh AddRowTableSorter whose filters always
 * let that last model row through. Edits pass through TagXTable: testText checks alias and tag
 * edits before they are stored, and tableSave calls saveTable, which writes the rows back to the
 * database and may reload. componentOpened starts a one-second timer that reloads the table
 * whenever the database reports a change, and componentClosed stops it.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.JXTable;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.AddRowTableSorter;
import org.renvimex.datamodule.table.IDXTable;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.myscadaproject.ProjectTopComponent;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.UtilityDB;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.dialogs.IDTableCellRenderer;
import org.renvimex.tables.editors.NumberCellEditor;
import org.renvimex.myscadaproject.node.CategoryNode;
import org.renvimex.myscadaproject.node.ProjectNode;
import org.renvimex.tables.editors.TagActionTableCellEditor;
import org.renvimex.tables.editors.TagCellEditor;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

@TopComponent.Description(
        preferredID = "TagsDatabaseOldTopComponent",
        iconBase = "org/renvimex/myscadaproject/icon/database.png",
        persistenceType = TopComponent.PERSISTENCE_NEVER)
public final class TagsDatabaseOldTopComponent extends TopComponent implements ExplorerManager.Provider {

    ////////////////////////////////////////////////////////////////////////////
    // Variables
    // 
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle");
    /**
     * Handed out by getExplorerManager and wrapped into this component's lookup;
     * componentActivated points its root context and selection at the project's "Tags Database"
     * node.
     */
    private final ExplorerManager mgr = new ExplorerManager();
    /**
     * Stays null when the no-argument constructor is used; setTable then returns at once and
     * componentActivated only hides the OPC import button.
     */
    private Project project = null;
    /**
     * Holds whatever the user has typed into the trailing add row but not yet completed. saveTable
     * copies an incomplete row into it, and setTable writes it back as the last row, so partial
     * input survives a reload.
     */
    private TagUnitNew tagUnitAdd;
    // tabulka
    private javax.swing.JButton jButtonImport;
    private javax.swing.JButton jButtonImportOPC;
    private javax.swing.JButton jButtonReferences;
    /**
     * Uses a null layout; addConnFilterBox sizes and places each checkbox by hand.
     */
    private javax.swing.JPanel jPanelConnFilter;
    private javax.swing.JPanel jPanelFilter;
    private javax.swing.JScrollPane jScrollPaneConnFilter;
    private javax.swing.JScrollPane jScrollPaneFilter;
    private javax.swing.JScrollPane jScrollPaneTags;
    private JXTable jXTableTags;
    private JPopupMenu popupFilter;
    /**
     * Created in initComponents and added to the column model on every setTable, so that resizing
     * a column moves the filter fields along with it.
     */
    private TableColumnModelListener listener = null;
    /**
     * Records column widths into colSizes when the mouse is released on the header, which is the
     * point where a resize by dragging ends.
     */
    private MouseListener headerMouseListener = null;
    /**
     * Exists only while the component is open: componentOpened creates and starts it, and
     * componentClosed stops it and clears it.
     */
    private Timer timer = null;
    /**
     * Flow-layout cursor used while checkboxes are placed; rebuildConnFilter resets both values to
     * zero before the first box is placed.
     */
    private int connFilterX = 0;
    private int connFilterY = 0;
    /**
     * Right edge at which addConnFilterBox wraps to a new row; recomputed from the current
     * component width on each rebuild.
     */
    private int connFilterMaxWidth;
    /**
     * Initial checked state given to a box that has no earlier state to copy. It is true only
     * during the first build after opening, so every box starts checked; componentClosed sets it
     * back to true.
     */
    private boolean first = true;
    /**
     * Index 0 is the "all connections" box and indexes 1..n follow the order of getSpojeNonHide.
     * The tag filter reads these boxes every time a row is tested.
     */
    private JCheckBox[] boxs = null;
    /**
     * Runs parallel to boxs so that each listener can be removed from its box before the boxes are
     * rebuilt or the component closes.
     */
    private ActionListener[] boxsAl = null;
    //
    private DefaultTableModel tm;
    //
    private final String[] colName = {
        "",
        bundle.getString("ALIAS"),
        bundle.getString("TAG"),
        bundle.getString("DESCRIPTION"),
        bundle.getString("UNIT"),
        bundle.getString("FORMAT"),
        bundle.getString("ENGUNIT"),
        bundle.getString("USAGECOUNT"),
        "TempForEngunit"
    };
    /**
     * One saved width per view column, filled by saveColumnWidths and put back after applyFilters
     * fires a structure change, which recreates the columns at default widths.
     */
    private int[] colSizes = new int[colName.length];
    /**
     * One filter field per model column, in the same order as colName. The exact runtime class
     * picks the filter kind in applyFilters: intTextField gives the numeric check, textTextField a
     * substring test, and tagTextField a substring test combined with the connection checkboxes.
     * The same order is used to add the fields to jPanelFilter, and layoutFilterFields depends on
     * that to place field i over column i.
     */
    private final Object[] filterObjects = {
        new intTextField(),
        new textTextField(),
        new tagTextField(),
        new textTextField(),
        new textTextField(),
        new textTextField(),
        new textTextField(),
        new intTextField(),
        new textTextField()
    };

    /**
     * Leaves project null, so the setTable call made inside initComponents returns without filling
     * the table.
     */
    public TagsDatabaseOldTopComponent() {
        initComponents();
    }

    public TagsDatabaseOldTopComponent(Project project) {
        // Must be assigned before initComponents, because initComponents passes this.project to
        // TagXTable and then calls setTable.
        this.project = project;
        initComponents();
    }

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    public Project getProject() {
        return project;
    }

    /**
     * Copies the width of each displayed column into colSizes, indexed by view position. It runs
     * on header mouse release and once, deferred, after initialisation.
     */
    private void saveColumnWidths() {
        for (int kk = 0; kk < jXTableTags.getColumnCount(); kk++) {
            colSizes[kk] = jXTableTags.getColumn(kk).getWidth();
        }
    }

    /**
     * Recreates the connection checkboxes from scratch. It reuses the previous selection state by
     * index and wraps the boxes into rows that fit the current width. Old listeners are removed
     * first so that discarded boxes can no longer call onConnFilterBoxChanged.
     */
    private void rebuildConnFilter() {
        // smaz puvodni
        if (boxs != null) {
            for (int iii = 0; iii < boxs.length; iii++) {
                if (boxs[iii] != null) {
                    boxs[iii].removeActionListener(boxsAl[iii]);
                }
            }
        }

        jPanelConnFilter.removeAll();

        // Throwaway box, used only to measure the font and border insets that every real box will
        // share.
        JCheckBox box = new JCheckBox("");

        FontMetrics fm = box.getFontMetrics(box.getFont());
        Insets i = box.getBorder().getBorderInsets(box);
        // Fixed part of each box width: two font heights for the check icon, plus left and right
        // insets and the icon gap. With a font height of 16, insets of 4+4 and a gap of 4, that is
        // 40 px, and addConnFilterBox adds the text width to it.
        int width = fm.getHeight()*2 + i.left + i.right + box.getIconTextGap();
        int height = fm.getHeight() + i.top + i.bottom;
        // Leaves 10 px and the width of a vertical scrollbar free, so that boxes do not slide
        // under the scrollbar when the panel scrolls.
        connFilterMaxWidth = this.getWidth() - 10 - jScrollPaneConnFilter.getVerticalScrollBar().getWidth();
        connFilterX = 0;
        connFilterY = 0;

        int count = project.getData().getSpojeNonHideNo();
        List spoje = project.getData().getSpojeNonHide();

        // A local array rather than the field, because addConnFilterBox still reads this.boxs to
        // copy the old selection states; the field is replaced only once the build is finished.
        JCheckBox[] boxs = new JCheckBox[count + 1];
        boxsAl = new ActionListener[count + 1];

        int iii = 0;
        // Slot 0 is always the "all connections" box; the connections fill slots 1..n in list
        // order.
        addConnFilterBox(boxs, iii++, bundle.getString("ALL-CONNECTION"), width, height, fm);

        ProjectData.spojeniAll spoj;
        for (Iterator it = spoje.iterator(); it.hasNext();) {
            spoj = (ProjectData.spojeniAll) it.next();
            addConnFilterBox(boxs, iii++, spoj.getAlias(), width, height, fm);
        }
        // From here on, boxes with no earlier counterpart start unchecked, for example a
        // connection appended after the first build.
        first = false;

        // The preferred height reaches to the bottom of the last row of boxes, so the scroll pane
        // can scroll to it. The width of 100 matches the maximum width set in initComponents.
        Dimension d = new Dimension(100, connFilterY + height);
        jPanelConnFilter.setPreferredSize(d);
        jPanelConnFilter.repaint();

        this.boxs = boxs;
    }

    /**
     * Places one box at the flow cursor and moves the cursor on, wrapping when the box would go
     * past connFilterMaxWidth. For example, with a limit of 300, a cursor at x=250 and a box 90
     * wide, the box moves to x=0 on the next row and the cursor ends at x=90. The box is then
     * added to the panel and gets a listener tied to its index.
     */
    private void addConnFilterBox(JCheckBox[] boxs, final int iii, String text, int padding, int height, FontMetrics fm) {
        boxs[iii] = new JCheckBox(text);
        int width = padding + fm.stringWidth(text);
        boxs[iii].setSize(width, height);
        boxs[iii].setSelected(first);
        if (connFilterX + width > connFilterMaxWidth) {
            connFilterX = 0;
            connFilterY += height;
        }
        boxs[iii].setLocation(connFilterX, connFilterY);
        connFilterX += width;

        // Carries the selection over by position, not by connection name. A slot with no old
        // counterpart throws an index exception, which is swallowed, so that box keeps the state
        // taken from first.
        if (this.boxs != null) {
            try {
                boxs[iii].setSelected(this.boxs[iii].isSelected());
            } catch (Exception ex) {
            }
        }

        jPanelConnFilter.add(boxs[iii]);

        // iii is final so that each listener keeps its own box index for onConnFilterBoxChanged.
        boxsAl[iii] = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                onConnFilterBoxChanged(iii);
            }
        };
        boxs[iii].addActionListener(boxsAl[iii]);
    }

    /**
     * Keeps the "all" box consistent with the others, then refilters. Changing a single box checks
     * "all" only when every single box is checked; clicking "all" gives every box the state of
     * "all". For example, with three connections, unchecking the second one clears "all", and
     * checking it again sets "all" once more. setSelected fires no ActionEvent, so these calls do
     * not re-enter this method.
     */
    private void onConnFilterBoxChanged(int iii) {
        boolean b;
        if (iii != 0) {
            b = true;
            for (int ii = 1; ii < boxs.length; ii++) {
                if (!boxs[ii].isSelected()) {
                    b = false;
                    break;
                }
            }
            boxs[0].setSelected(b);
        } else {
            if (boxs[0].isSelected()) {
                for (int ii = 1; ii < boxs.length; ii++) {
                    boxs[ii].setSelected(true);
                }
            } else {
                for (int ii = 1; ii < boxs.length; ii++) {
                    boxs[ii].setSelected(false);
                }
            }
        }
        applyFilters(true);
    }

    /**
     * Rebuilds the table from the database and keeps the user's view: the selected view row, the
     * sort keys and the column widths are saved first and put back after the new model and sorter
     * are in place. It ends by calling resetChanged on the database, so the polling timer does not
     * reload the same state again.
     */
    public void setTable() {
        if (project == null) {
            return;
        }

        int iSC;
        // A view index, put back as a view index, so after a reload the same position is selected,
        // which need not be the same tag.
        iSC = jXTableTags.getSelectedRow();
        List sortKeys = null;
        // If the current sorter is not an AddRowTableSorter, for example before the first real
        // model exists, the cast fails and sortKeys stays null.
        try {
            sortKeys = ((AddRowTableSorter) jXTableTags.getRowSorter()).getSortKeys();
        } catch (Exception ex) {
        }

        // The old TableColumn objects are kept, because setModel replaces them; their widths are
        // copied onto the new columns further down.
        java.util.List<TableColumn> columns = jXTableTags.getColumns();
        //------------------- Naplni tabulku----------------------------------
        Object[][] tabObjekty = new Object[project.getData().db.getDbTag().size() + 1][colName.length];
        // Serves both as the array index and, plus one, as the displayed ID, so tag rows are
        // numbered 1..n and the trailing add row gets 0.
        Integer cislo = 0;

        // Walks the tag→alias map, then looks up the unit record by alias. An alias with no record
        // gives a row with blank detail columns, as handled by fillRow.
        for (Map.Entry pairs : project.getData().db.getDbTag().entrySet()) {
            String tag = (String) pairs.getKey();
            String alias = (String) pairs.getValue();
            TagUnitNew tun = project.getData().db.getDbAlias().get(alias);
            fillRow(tabObjekty[cislo], tag, alias, tun, cislo + 1);
            cislo = cislo + 1;
        }

        // The extra last row. Its content comes from tagUnitAdd, which is blank unless saveTable
        // stored an incomplete entry.
        fillRow(tabObjekty[cislo], tagUnitAdd.getTag(), tagUnitAdd.getAlias(), tagUnitAdd, 0);
        //-----------------------------------------------------------

        tm = new DefaultTableModel(tabObjekty, colName) {
            // Only columns 1–6 and 8 can be edited, so the ID (0) and the usage count (7) never
            // can. Rows whose tag matches the RunningHours pattern are fully locked.
            // "RunningHours_a.b.Count@script" matches; "RunningHours_a.Count@script" does not,
            // because two dots are needed before the suffix.
            @Override
            public boolean isCellEditable(int row, int column) {
                if (!(column > 0 && column < 7 || column == 8)) {
                    return false;
                }
                String tag = (String) tm.getValueAt(row, 2);
                // zakaz runninghours
                if (tag != null && tag.matches("^RunningHours_.+\\..+\\.(Count|LimitW|LimitE|expectedTimeW|expectedTimeE)@script$")) {
                    return false;
                }
                return true;
            }

            // A negative index returns an empty name instead of indexing colName.
            @Override
            public String getColumnName(int col) {
                if (col >= 0) {
                    return colName[col];
                } else {
                    return "";
                }
            }

            // Column 0 reports Integer so that IDs sort numerically; every other column is treated
            // as text.
            @Override
            public Class getColumnClass(int col) {
                if (col > 0) {
                    return String.class;
                } else {
                    return Integer.class;
                }
            }
        };
        jXTableTags.setModel(tm);

        // Reattaches the filter-layout and width-saving listeners to the table after the model
        // swap.
        jXTableTags.getColumnModel().addColumnModelListener(listener);
        jXTableTags.getTableHeader().addMouseListener(headerMouseListener);
        jXTableTags.setGridColor(ProjectDataConstants.tableGridColor);

        // Needed after every setModel, because the new TableColumn objects carry none of the
        // renderers, editors or width limits.
        configureColumns();

        // Passing false installs a sorter on the new model without the deferred structure refresh;
        // setTable puts the sort keys and widths back itself below.
        applyFilters(false);

        // If the table now has fewer rows than the old selection index, setRowSelectionInterval
        // throws and the selection is simply dropped.
        if (iSC >= 0) {
            try {
                jXTableTags.setRowSelectionInterval(iSC, iSC);
            } catch (Exception ex) {
            }
        }

        if (sortKeys != null) {
            try {
                ((AddRowTableSorter) jXTableTags.getRowSorter()).setSortKeys(sortKeys);
            } catch (Exception e) {
                data.printStackTrace(e);
            }
        }

        // vrat sirky
        if (columns.size() == jXTableTags.getColumns().size()) {
            // Widths are copied by position, and only when the column count did not change, since
            // otherwise positions would not line up.
            for (int kk = 0; kk < columns.size(); kk++) {
                TableColumn column = jXTableTags.getColumnModel().getColumn(kk);
                column.setPreferredWidth(columns.get(kk).getWidth());
            }
        }

        // vse ulozeno
        project.getData().db.resetChanged();
    }

    /**
     * Fills one table row in the fixed column layout: ID, alias, tag, description, unit, format,
     * engineering-unit type, reference count, and the raw engineering unit in the hidden last
     * column. Without a unit record the detail columns are empty strings. Any exception is logged
     * and leaves the row partly filled.
     */
    private void fillRow(Object[] row, String tag, String alias, TagUnitNew tun, Integer nd) {
        try {
            row[0] = nd;
            // Every '*' is removed for display, so a stored alias "Pump*1" shows as "Pump1".
            row[1] = alias.replace("*", "");
            row[2] = tag;
            if (tun != null) {
                row[3] = tun.getDescription();
                row[4] = tun.getUnit();
                row[5] = tun.getFormat();
                // engunit
                if (tag.endsWith("@script")) {
                    row[6] = bundle.getString("UNAVAILABLE");
                } else {
                    row[6] = tun.getEngunitType();
                }

                // Converted to a string because getColumnClass reports String for every column
                // after the first.
                row[7] = tun.getReferenceNo().toString();
                // The raw engineering-unit value sits in column 8, which configureColumns shrinks
                // to zero width. saveTable writes it back, and testText may clear it.
                row[8] = tun.getEngunit();
            } else {
                row[3] = "";
                row[4] = "";
                row[5] = "";
                row[6] = "";
                row[7] = "";
                row[8] = "";
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /**
     * Builds one RowFilter per filter field, chosen by the field's class, and ANDs them together
     * into a new AddRowTableSorter. Every filter lets the last model row, the add row, through.
     * When the argument is true, the old sort keys are carried over, and if a text filter exists a
     * deferred structure refresh restores the saved widths and column setup.
     */
    private void applyFilters(boolean changeRowSorterAndUpdateColumnSize) {
        // filtrovani
        List<RowFilter<Object, Integer>> list = new ArrayList<>();
        RowFilter<Object, Integer> rf = null;
        boolean isTextFilter = false;
        for (int kk = 0; kk < filterObjects.length; kk++) {
            if (filterObjects[kk].getClass().equals(intTextField.class)) {
                final int column = kk;
                list.add(new RowFilter<Object, Integer>() {
                    @Override
                    public boolean include(Entry<? extends Object, ? extends Integer> entry) {
                        // Entry values are TableCellValue objects that carry the model row. With
                        // 10 tags the model has 11 rows, so model row 10, the add row, is always
                        // shown.
                        if (((AddRowTableSorter.TableCellValue) entry.getValue(column)).row >= jXTableTags.getModel().getRowCount() - 1) {
                            return true;
                        }
                        // The numeric comparison rules sit in Utility.filterCheckText, which gets
                        // the raw field text and the cell value.
                        return (new Utility()).filterCheckText(((JTextField) filterObjects[column]).getText(), ((AddRowTableSorter.TableCellValue) entry.getValue(column)).value);
                    }
                });
            } else if (filterObjects[kk].getClass().equals(textTextField.class)) {
                final int column = kk;
                list.add(new RowFilter<Object, Integer>() {
                    @Override
                    public boolean include(Entry<? extends Object, ? extends Integer> entry) {
                        if (((AddRowTableSorter.TableCellValue) entry.getValue(column)).row >= jXTableTags.getModel().getRowCount() - 1) {
                            return true;
                        }
                        // A plain, case-sensitive substring test; an empty field matches every row
                        // because contains("") is true.
                        return ((String) ((AddRowTableSorter.TableCellValue) entry.getValue(column)).value).contains(((JTextField) filterObjects[column]).getText());
                    }
                });
                isTextFilter = true;
            } else if (filterObjects[kk].getClass().equals(tagTextField.class)) {
                // TAG
                final int column = kk;
                list.add(new RowFilter<Object, Integer>() {
                    @Override
                    public boolean include(Entry<? extends Object, ? extends Integer> entry) {
                        if (((AddRowTableSorter.TableCellValue) entry.getValue(column)).row >= jXTableTags.getModel().getRowCount() - 1) {
                            return true;
                        }
                        String tag = (String) ((AddRowTableSorter.TableCellValue) entry.getValue(column)).value;
                        String text = ((JTextField) filterObjects[column]).getText();

                        // The connection check applies only while the "all" box is unchecked. A
                        // tag then passes only if it ends in "@" plus the label of a checked box,
                        // and the text filter must still match. For example, with only "PLC1"
                        // checked, "Motor@PLC1" passes and "Motor@PLC2" is hidden.
                        if (boxs != null && boxs.length > 0 && !boxs[0].isSelected()) {
                            for (int iii = 1; iii < boxs.length; iii++) {
                                if (boxs[iii].isSelected() && tag.endsWith("@" + boxs[iii].getText())) {
                                    if (text.isEmpty() || tag.contains(text)) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            }
                            return false;
                        }

                        if (text.isEmpty() || tag.contains(text)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                isTextFilter = true;
            }
        }
        // The filters are combined only if there is at least one; with rf left null, the new
        // sorter hides no rows.
        if (list.size() > 0) {
            rf = RowFilter.andFilter(list);
        }

        List sortKeys = null;
        // The keys are read from the sorter that is about to be replaced, since the new sorter
        // starts unsorted.
        if (changeRowSorterAndUpdateColumnSize) {
            try {
                sortKeys = ((AddRowTableSorter) jXTableTags.getRowSorter()).getSortKeys();
            } catch (Exception ex) {
            }
        }

        // A fresh sorter bound to the current model. setSortsOnUpdates makes it re-sort when cell
        // values change.
        AddRowTableSorter rowSorter = new AddRowTableSorter(jXTableTags.getModel());
        rowSorter.setRowFilter(rf);
        rowSorter.setSortsOnUpdates(true);
        jXTableTags.setRowSorter(rowSorter);

        // fireTableStructureChanged recreates every column, so the saved widths and
        // configureColumns are applied again right after it. The work is queued on the event
        // thread to run after the sorter swap has been processed.
        if (changeRowSorterAndUpdateColumnSize && isTextFilter) {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    ((DefaultTableModel) jXTableTags.getModel()).fireTableStructureChanged();
                    for (int kk = 0; kk < jXTableTags.getColumnCount(); kk++) {
                        jXTableTags.getColumnModel().getColumn(kk).setWidth(colSizes[kk]);
                        jXTableTags.getColumnModel().getColumn(kk).setPreferredWidth(colSizes[kk]);
                    }
                    configureColumns();
                }
            });

        }

        // Puts the previous sort keys onto the new sorter; a failure is logged and the table stays
        // unsorted.
        if (changeRowSorterAndUpdateColumnSize && sortKeys != null) {
            try {
                ((AddRowTableSorter) jXTableTags.getRowSorter()).setSortKeys(sortKeys);
            } catch (Exception e) {
                data.printStackTrace(e);
            }
        }
    }

    /**
     * Places filter field i above view column i: the field is 3 px narrower than the column and 22
     * px high, and starts 5 px to the right of the sum of the widths before it. With columns 40
     * and 120 wide, field 0 sits at x=5 with width 37 and field 1 at x=45 with width 117. A
     * missing field throws an exception that is swallowed.
     */
    private void layoutFilterFields() {
        Rectangle boundPane = jPanelFilter.getBounds();
        TableColumnModel tcm = jXTableTags.getColumnModel();
        int _x = 0;
        JTextField _rf;
        Dimension d;
        for (int i = 0, displayedColNo = tcm.getColumnCount(); i < displayedColNo; i++) {
            try {
                _rf = (JTextField) jPanelFilter.getComponent(i);
                d = _rf.getPreferredSize();
                d.width = tcm.getColumn(i).getWidth() - 3;
                d.height = 22;
                _rf.setSize(d);

                _rf.setLocation(_x + 5, boundPane.y);

                _x += tcm.getColumn(i).getWidth();
            } catch (Exception ex) {
            }
        }
        // revalidate is queued so that it runs after the current column-margin event has finished.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jPanelFilter.revalidate();
            }
        });
    }

    /**
     * Sets each column's renderer or editor and its width limits by model position: ID 20–50 px,
     * engineering-unit type fixed at 100 px, and column 8 fixed at 0 px so that it stays hidden.
     * It must run again whenever the columns are recreated.
     */
    private void configureColumns() {
        // id
        jXTableTags.getColumnModel().getColumn(0).setCellRenderer(new IDTableCellRenderer());
        // Alias
        jXTableTags.getColumnModel().getColumn(1).setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_STRING));
        // Tag
        jXTableTags.getColumnModel().getColumn(2).setCellEditor(new TagActionTableCellEditor(
                new TagCellEditor(),
                project.getPathProj() + File.separator + "neco",
                false,
                false));
        // Desc
        jXTableTags.getColumnModel().getColumn(3).setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_STRING));
        // Unit
        jXTableTags.getColumnModel().getColumn(4).setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_STRING));
        // Format
        jXTableTags.getColumnModel().getColumn(5).setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_STRING));
        // EngUnit
        jXTableTags.getColumnModel().getColumn(6).setCellEditor(new TagEqCellEditor(jXTableTags, project));
        // These limits come after the editors; a maximum of 0 together with a minimum of 0 keeps
        // the raw engineering-unit column hidden even when the user resizes.
        TableColumn column;
        // id
        column = jXTableTags.getColumnModel().getColumn(0);
        column.setMinWidth(20);
        column.setMaxWidth(50);
        column = jXTableTags.getColumnModel().getColumn(6);
        column.setMinWidth(100);
        column.setMaxWidth(100);
        column = jXTableTags.getColumnModel().getColumn(8);
        column.setMinWidth(0);
        column.setMaxWidth(0);
    }

    /**
     * Writes the table back to the database. A row with a non-empty alias and tag becomes a new
     * entry when db.hasAnyValue finds nothing for that pair, which triggers a reload; otherwise it
     * updates the record found by alias. A row missing either value is kept in tagUnitAdd. Since
     * every existing complete row sets changed, the tag database file is written on every save
     * that has at least one complete row.
     */
    private void saveTable() {
        boolean changed = false;
        boolean reload = false;
        // Cleared first, so an add row that has just been completed does not reappear as pending
        // input after the reload.
        tagUnitAdd.setAlias("");
        tagUnitAdd.setTag("");
        for (int kk = 0; kk < jXTableTags.getRowCount(); kk++) {
            try {
                // Every row, the add row included, is read at its view index, because the
                // table's getValueAt takes view indices.
                int ri = kk;
                String alias = ((String) jXTableTags.getValueAt(ri, 1)).trim();
                String tag = ((String) jXTableTags.getValueAt(ri, 2)).trim();
                // Both values are checked after trimming, so a row with only spaces in either cell
                // counts as incomplete.
                if (!alias.isEmpty() && !tag.isEmpty()) {
                    if (!project.getData().db.hasAnyValue(alias, tag)) {
                        project.getData().db.addValue(
                                alias,
                                tag,
                                (String) jXTableTags.getValueAt(ri, 3),
                                (String) jXTableTags.getValueAt(ri, 4),
                                (String) jXTableTags.getValueAt(ri, 5),
                                (String) jXTableTags.getValueAt(ri, 8));
                        changed = true;
                        reload = true;
                    } else {
                        // The lookup uses the trimmed alias, while the fields are written from the
                        // raw cell values.
                        TagUnitNew tu = project.getData().db.getTagUnitForAlias(alias);
                        tu.setAlias((String) jXTableTags.getValueAt(ri, 1));
                        tu.setTag((String) jXTableTags.getValueAt(ri, 2));
                        tu.setDescription((String) jXTableTags.getValueAt(ri, 3));
                        tu.setUnit((String) jXTableTags.getValueAt(ri, 4));
                        tu.setFormat((String) jXTableTags.getValueAt(ri, 5));
                        tu.setEngunit((String) jXTableTags.getValueAt(ri, 8));
                        changed = true;
                    }
                    // Applies when the complete row just handled is the last row in view order.
                    if (kk == jXTableTags.getRowCount() - 1) {
                        ((TagXTable) jXTableTags).setShowLastRow();
                    }
                } else {
                    // Each incomplete row overwrites the previous one, so only the last incomplete
                    // row in view order is kept. Column 8 is not copied here.
                    tagUnitAdd.setAlias(alias);
                    tagUnitAdd.setTag(tag);
                    tagUnitAdd.setDescription((String) jXTableTags.getValueAt(ri, 3));
                    tagUnitAdd.setUnit((String) jXTableTags.getValueAt(ri, 4));
                    tagUnitAdd.setFormat((String) jXTableTags.getValueAt(ri, 5));
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }
        if (changed) {
            project.getData().writeTagDb();
        }
        if (reload) {
            setTable();
        }
    }

    /**
     * Builds an HTML table of the places that use the alias in column 1 of view row kk. Each
     * reference line is split at its first ';' into two cells, and a line with no ';' gets an
     * empty second cell. "Screen1;Button3\nScript2" gives two rows. An empty string is returned
     * when there are no references or anything fails.
     */
    private String getReferenceHtml(int kk) {
        String text = "";
        try {
            TagUnitNew tun = project.getData().db.getDbAlias().get((String) jXTableTags.getValueAt(kk, 1));
            if (tun != null) {
                String ref = tun.getReferenceString();
                if (!ref.isEmpty()) {
                    String[] lines = ref.split("\n");
                    if (lines != null && lines.length > 0) {
                        int ii = 0;
                        for (String line : lines) {
                            // lines is reused for the split parts, but the for-each keeps walking
                            // the original array of lines it started with.
                            lines = line.split(";", 2);
                            if (lines != null) {
                                if (lines.length == 2) {
                                    text += "<tr><td>" + lines[0] + "</td><td>" + lines[1] + "</td></tr>";
                                    ii++;
                                } else {
                                    if (lines.length == 1) {
                                        text += "<tr><td>" + lines[0] + "</td><td>" + "" + "</td></tr>";
                                        ii++;
                                    }
                                }
                                // The check comes after counting, so a 21st entry is still added
                                // before the "..." row, and that row appears even when there are
                                // exactly 21 entries.
                                if (ii > 20) {
                                    text += "<tr><td>" + "...</td><td>...</td></tr>";
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (!text.isEmpty()) {
                // A grey header row labelled with the localised object and element titles is put
                // in front, and the whole table is wrapped for display in a dialog or tooltip.
                text = "<html><table><font color=\"gray\"><tr><td>" + bundle.getString("OBJECT") + "</td><td>" + bundle.getString("ELEMENT") + "</td></tr></font>" + text + "</table></html>";
            }
        } catch (Exception ex) {
        }
        return text;
    }

    ////////////////////////////////////////////////////////////////////////////
    // FilterObject
    // 
    private class intTextField extends JTextField {

        /**
         * Filter field for the numeric columns, ID and usage count. On every key release it passes
         * its text through Utility.filterCorrectText, puts the caret back and refilters; a right
         * click opens the shared filter popup.
         */
        public intTextField() {
            this.setToolTipText(bundle.getString("FILTER-FLOAT"));
            this.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
            this.addKeyListener(new java.awt.event.KeyListener() {
                private JTextField textField;

                {
                    textField = intTextField.this;
                }

                @Override
                public void keyTyped(java.awt.event.KeyEvent evt) {
                }

                @Override
                public void keyPressed(java.awt.event.KeyEvent evt) {
                }

                @Override
                public void keyReleased(java.awt.event.KeyEvent evt) {
                    // setText moves the caret to the end, so the position is saved first. If the
                    // corrected text is shorter than that position, setCaretPosition throws and
                    // the exception is swallowed.
                    int pos = textField.getCaretPosition();
                    intTextField.this.setText((new Utility()).filterCorrectText(intTextField.this.getText()));
                    try {
                        textField.setCaretPosition(pos);
                    } catch (Exception ex) {
                    }
                    // Refilters on every key release, including arrow and modifier keys.
                    getOuter().applyFilters(true);
                }
            });
            this.addMouseListener(new java.awt.event.MouseListener() {
                private JTextField textField;

                {
                    textField = intTextField.this;
                }

                @Override
                public void mouseClicked(MouseEvent e) {
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        getOuter().popupFilter.show(textField, e.getX(), e.getY());
                    }
                }

                @Override
                public void mousePressed(MouseEvent e) {
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                }

                @Override
                public void mouseEntered(MouseEvent e) {
                }

                @Override
                public void mouseExited(MouseEvent e) {
                }
            });
        }

        /**
         * Lets the anonymous listeners reach the enclosing component and its private members.
         */
        final TagsDatabaseOldTopComponent getOuter() {
            return TagsDatabaseOldTopComponent.this;
        }
    }

    /**
     * Filter field for the plain text columns: each key release refilters, and a right click opens
     * the shared popup menu.
     */
    private class textTextField extends JTextField {

        public textTextField() {
            this.setText("");
            this.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
            this.addKeyListener(new java.awt.event.KeyListener() {
                @Override
                public void keyTyped(java.awt.event.KeyEvent evt) {
                }

                @Override
                public void keyPressed(java.awt.event.KeyEvent evt) {
                }

                @Override
                public void keyReleased(java.awt.event.KeyEvent evt) {
                    // The field text is not changed; applyFilters reads it directly when rows are
                    // tested.
                    getOuter().applyFilters(true);
                }
            });
            this.addMouseListener(new java.awt.event.MouseListener() {
                private JTextField textField;

                {
                    textField = textTextField.this;
                }

                @Override
                public void mouseClicked(MouseEvent e) {
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        getOuter().popupFilter.show(textField, e.getX(), e.getY());
                    }
                }

                @Override
                public void mousePressed(MouseEvent e) {
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                }

                @Override
                public void mouseEntered(MouseEvent e) {
                }

                @Override
                public void mouseExited(MouseEvent e) {
                }
            });
        }

        final TagsDatabaseOldTopComponent getOuter() {
            return TagsDatabaseOldTopComponent.this;
        }
    }

    /**
     * Adds no behaviour. Its own class is what applyFilters matches with getClass().equals, so
     * only the tag column gets the connection-aware filter; because that is an exact class test,
     * this field does not also get the plain text filter.
     */
    private class tagTextField extends textTextField {

        private tagTextField() {
            super();
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // table
    // 
    private class TagXTable extends IDXTable {

        /**
         * The parameters go unchanged to IDXTable, which defines what they mean.
         */
        public TagXTable(int idcolumn, Integer optionColumn, String timestampColumn, Project project, String nazevColumn, String errorLogColumn, String constraintColumn) {
            super(idcolumn, optionColumn, timestampColumn, project, nazevColumn, errorLogColumn, constraintColumn);
        }

        /**
         * Save hook of IDXTable, routed to saveTable.
         */
        @Override
        protected void tableSave() {
            saveTable();
        }

        @Override
        protected boolean tableKeyReleased(KeyEvent evt) {
            // Escape throws away unsaved edits by reloading the table from the database. The
            // method returns true for every key.
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                setTable();
            }
            return true;
        }

        /**
         * Informs the user that an alias is already taken, showing the new value and the previous
         * one.
         */
        @Override
        protected void sameNameColumnInfo(int col, String value, String bvalue) {
            new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(),
                    String.format(bundle.getString("SET-ALIAS-ERROR-INFO"), value, bvalue),
                    bundle.getString("SET-ALIAS-ERROR"),
                    JOptionPane.INFORMATION_MESSAGE,
                    new OptionPaneDialogs().getIcon("bad100"));
        }

        /**
         * Checks an edited cell before it is stored; returning bvalue, the previous value, rejects
         * the edit. Aliases lose '~' characters, must not be empty, and are renamed in the
         * database through UtilityDB.changeAlias. Tags go through the checks below and are renamed
         * with changeTag. Any other column, or an exception, returns the value unchanged. row is a
         * model index, as the convertRowIndexToView calls show.
         */
        @Override
        protected String testText(int row, int column, String value, String bvalue) {
            try {
                if (column == 1) {
                    // "A~~b~" becomes "Ab"; if nothing is left, the edit is refused.
                    value = value.replaceAll("[~]+", "").trim();
                    if (value.isEmpty()) {
                        new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(),
                                String.format(bundle.getString("SET-ALIAS-ERROR-EMPTY-INFO"), bvalue),
                                bundle.getString("SET-ALIAS-ERROR"),
                                JOptionPane.INFORMATION_MESSAGE,
                                new OptionPaneDialogs().getIcon("bad100"));
                        return bvalue;
                    }

                    // A blank previous alias means the add row, which has nothing to rename, so
                    // the new alias lives only in the cell until saveTable.
                    if (!bvalue.trim().isEmpty()) {
                        if (!UtilityDB.changeAlias(bvalue, value.trim(), project)) {
                            return bvalue;
                        }
                    }
                    return value;
                } else if (column == 2) {
                    // smaz ekvivalenty v tagu a aliasu
                    for (; value.trim().startsWith("="); value = value.substring(1)) {
                    }
                    // test/smaz konec
                    String[] items = value.split("@");
                    if (items.length >= 2) {
                        boolean scriptPropertyFound = items[1].trim().isEmpty();
                    }
                    // test jestli neni opc tag
                    if (!org.renvimex.datamodule.Utility.isTagOPC(project, value)) {
                        value = value.replaceAll("[~]+", "");
                        // vrat pro dalsi vyhodnoceni
                        items = value.split("@");
                    }
                    // The part before the first '@' must be non-empty, so "@PLC1" is refused.
                    if (items[0].trim().isEmpty()) {
                        new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(),
                                String.format(bundle.getString("SET-TAG-ERROR-EMPTY-INFO"), bvalue),
                                bundle.getString("SET-TAG-ERROR"),
                                JOptionPane.INFORMATION_MESSAGE,
                                new OptionPaneDialogs().getIcon("bad100"));
                        return bvalue;
                    }
                    // test jestli existuje PLC
                    boolean spojFound = false;
                    // The text after the first '@' must equal the alias of an existing connection.
                    // A tag with no '@', such as "Motor", has no second part and is always refused
                    // here; "Motor@PLC1" passes only if a connection "PLC1" exists.
                    List spoje = project.getData().getSpoje();
                    ProjectData.spojeniAll spoj;
                    for (Iterator it = spoje.iterator(); it.hasNext();) {
                        spoj = (ProjectData.spojeniAll) it.next();
                        if (items.length > 1 && spoj.getAlias().equals(items[1])) {
                            spojFound = true;
                            break;
                        }
                    }
                    if (!spojFound) {
                        new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(),
                                String.format(bundle.getString("SET-TAG-ERROR-CONN-INFO"), items.length > 1 ? items[1] : "", bvalue),
                                bundle.getString("SET-TAG-ERROR"),
                                JOptionPane.INFORMATION_MESSAGE,
                                new OptionPaneDialogs().getIcon("bad100"));
                        return bvalue;
                    }
                    // test jestli uz neobsahuje tag
                    for (int lll = 0; lll < jXTableTags.getRowCount(); lll++) {
                        if (lll != jXTableTags.convertRowIndexToView(row) && ((String) jXTableTags.getValueAt(lll, 2)).equals(value)) {
                            new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(),
                                    String.format(bundle.getString("SET-TAG-ERROR-INFO"), value, bvalue),
                                    bundle.getString("SET-TAG-ERROR"),
                                    JOptionPane.INFORMATION_MESSAGE,
                                    new OptionPaneDialogs().getIcon("bad100"));
                            return bvalue;
                        }
                    }
                    // test zda v datalozich
                    // test recept?
                    Map<String, String> dls = UtilityDB.testTagInDatalog(bvalue, value.trim(), project);
                    if (!dls.isEmpty()) {
                        String dl = "";
                        String dl_name = "";
                        int nodl = 0;
                        for (Map.Entry pairs : dls.entrySet()) {
                            String name = (String) pairs.getKey();
                            if (dl_name.isEmpty()) {
                                dl_name = name;
                            }
                            if (!dl.isEmpty()) {
                                dl += ", ";
                            }
                            dl += name;
                            // The check comes after the name has been added, so 12 names show as
                            // the first 11 followed by ",...".
                            if (++nodl > 10) {
                                dl += ",...";
                                break;
                            }
                        }
                        String[] options = {
                            bundle.getString("EDIT-DATALOG"),
                            bundle.getString("EDIT-RECIPE"),
                            bundle.getString("CANCEL"),};
                        Icon iconOptions[] = {
                            ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/edit.svg")),
                            ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/edit.svg")),
                            ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/cls.svg"))
                        };
                        // YES opens the first datalog and NO opens a recipe with that same name;
                        // every answer, closing the dialog included, returns the old value.
                        switch (new OptionPaneDialogs().OptionDialog(WindowManager.getDefault().getMainWindow(),
                                String.format(bundle.getString("NEW-TAG-CONN-TEXT"), dl),
                                bundle.getString("NEW-TAG"),
                                JOptionPane.YES_NO_CANCEL_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                null,
                                options,
                                options[0],
                                iconOptions)) {
                            case JOptionPane.YES_OPTION:
                                (new Utility()).openDatalog(project, dl_name);
                                return bvalue;
                            case JOptionPane.NO_OPTION:
                                (new Utility()).openRecipe(project, dl_name);
                                return bvalue;
                            default:
                                return bvalue;
                        }
                    }
                    // After a successful rename, the alias cell is set to the alias the database
                    // now holds for the tag. For script tags, when
                    // ProjectData.EngUnitForScriptConn is off, the hidden engineering unit is
                    // cleared and the type column shows "unavailable".
                    if (!UtilityDB.changeTag(bvalue, value.trim(), project, false, false)) {
                        return bvalue;
                    } else {
                        TagUnitNew tun = project.getData().db.getTagUnitForTag(value.trim());
                        jXTableTags.setValueAt(tun.getAlias(), jXTableTags.convertRowIndexToView(row), 1);
                        items = value.split("@");
                        if (!ProjectData.EngUnitForScriptConn && items.length > 1 && items[1].equals("script")) {
                            jXTableTags.setValueAt("", jXTableTags.convertRowIndexToView(row), 8);
                            jXTableTags.setValueAt(bundle.getString("UNAVAILABLE"), jXTableTags.convertRowIndexToView(row), 6);
                        }

                        return value;
                    }
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }
            return value;
        }

        /**
         * Deletes the selected rows from the database, not from the model. The add row (last model
         * row) and RunningHours tags are skipped. Tags that still have references are kept, and up
         * to ten of them are listed in a message. The database is written and the table reloaded
         * only when at least one tag was removed.
         */
        @Override
        protected void removeSelectedRows() {
            DefaultTableModel tm = (DefaultTableModel) jXTableTags.getModel();
            int[] rows = jXTableTags.getSelectedRows();
            ArrayList<Integer> modelRows = new ArrayList<>();
            int ii;
            String tag;
            for (int ri : rows) {
                ii = convertRowIndexToModel(Integer.valueOf(ri));
                // Excludes the last model row, which is the add row, together with locked
                // RunningHours tags.
                if (ii < tm.getRowCount() - 1) {
                    if ((tag = (String) tm.getValueAt(ii, 2)) == null || !tag.matches("^RunningHours_.+\\..+\\.(Count|LimitW|LimitE|expectedTimeW|expectedTimeE)@script$")) {
                        modelRows.add(ii);
                        continue;
                    }
                }
            }
            // The model rows are then handled from the highest index down.
            Collections.sort(modelRows);
            Collections.reverse(modelRows);

            boolean changed = false;
            String tags = "";
            int counttemp = 0;
            for (Integer ri : modelRows) {
                try {
                    String alias = ((String) tm.getValueAt(ri, 1)).trim();
                    tag = ((String) tm.getValueAt(ri, 2)).trim();
                    // A tag that is still referenced somewhere is left in place, and its name is
                    // collected for the message.
                    if (project.getData().db.getTagUnitForAlias(alias).getReferenceNo() > 0) {
                        // Only the first ten referenced tags are named: with 12 referenced tags
                        // the message lists 10.
                        if (++counttemp < 11) {
                            if (!tags.isEmpty()) {
                                tags += ",";
                            }
                            tags += "\"" + tag + "\"";
                        }
                        continue;
                    }
                    project.getData().db.removeValue(alias, tag);
                    changed = true;
                } catch (Exception ex) {
                    // For example, an alias with no unit record: the row is skipped, and a message
                    // is printed only when debugging is on.
                    if (ProjectData.DEBUG) {
                        System.err.println("TagsDatabaseOldTopComponent.removeSelectedRows(): " + ex.getMessage());
                    }

                }
            }

            if (changed) {
                project.getData().writeTagDb();
                setTable();
            }

            if (!tags.isEmpty()) {
                new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(),
                        String.format(bundle.getString("TAGS-NOT-DELETED"), tags),
                        bundle.getString("DELETE-TAG"),
                        JOptionPane.INFORMATION_MESSAGE,
                        new OptionPaneDialogs().getIcon("info100"));
            }
        }

        @Override
        protected void tableMouseClicked(MouseEvent evt, int row) {
            // Matches by header text rather than index, so the usage-count column is found
            // wherever the user has dragged it.
            if (jXTableTags.getColumnName(jXTableTags.getSelectedColumn()).equals(bundle.getString("USAGECOUNT"))) {
                String html = getReferenceHtml(jXTableTags.getSelectedRow());
                if (!html.isEmpty()) {
                    (new OptionPaneDialogs()).MessageDialog(WindowManager.getDefault().getMainWindow(),
                            html,
                            bundle.getString("REFERENCES"),
                            JOptionPane.INFORMATION_MESSAGE,
                            ResourcesManager.getIcon("InfoDialog", false));
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // init
    // 
    private void initComponents() {
        // Captured for the deferred runnable at the end of this method.
        final TagsDatabaseOldTopComponent self = this;
        jScrollPaneTags = new javax.swing.JScrollPane();
        // Built with this.project, so the constructor must assign project before this runs.
        jXTableTags = new TagXTable(8, -1, "1", this.project, null, null, "1");
        jScrollPaneFilter = new javax.swing.JScrollPane();
        jPanelFilter = new javax.swing.JPanel();
        jScrollPaneConnFilter = new javax.swing.JScrollPane();
        jPanelConnFilter = new javax.swing.JPanel();
        jButtonReferences = new javax.swing.JButton();
        jButtonImport = new javax.swing.JButton();
        jButtonImportOPC = new javax.swing.JButton();

        // Resizing an ancestor rebuilds the checkboxes so that they wrap to the new width.
        addHierarchyBoundsListener(new java.awt.event.HierarchyBoundsListener() {
            @Override
            public void ancestorMoved(java.awt.event.HierarchyEvent evt) {
            }

            @Override
            public void ancestorResized(java.awt.event.HierarchyEvent evt) {
                refreshConnFilter();
            }
        });

        // Placeholder model, replaced by setTable at the end of this method when a project is set.
        jXTableTags.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        jXTableTags.setCellSelectionEnabled(true);
        jXTableTags.setEditingColumn(0);
        jXTableTags.setEditingRow(0);
        jXTableTags.setGridColor(new java.awt.Color(204, 204, 204));
        jXTableTags.setShowGrid(true);
        // The tooltip is recomputed on every mouse move over the table.
        jXTableTags.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            @Override
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                updateTooltip(evt);
            }
        });
        jScrollPaneTags.setViewportView(jXTableTags);

        jScrollPaneFilter.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPaneFilter.setViewportBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(TagsDatabaseOldTopComponent.class, "TagsDatabaseOldTopComponent.jScrollPaneFilter.viewportBorder.title"))); // NOI18N

        jPanelFilter.setMaximumSize(new java.awt.Dimension(3000, 20));
        jPanelFilter.setMinimumSize(new java.awt.Dimension(2000, 20));
        jPanelFilter.setPreferredSize(new java.awt.Dimension(3000, 20));

        javax.swing.GroupLayout jPanelFilterLayout = new javax.swing.GroupLayout(jPanelFilter);
        jPanelFilter.setLayout(jPanelFilterLayout);
        jPanelFilterLayout.setHorizontalGroup(
                jPanelFilterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 3000, Short.MAX_VALUE)
        );
        jPanelFilterLayout.setVerticalGroup(
                jPanelFilterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 22, Short.MAX_VALUE)
        );

        jScrollPaneFilter.setViewportView(jPanelFilter);

        jScrollPaneConnFilter.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(TagsDatabaseOldTopComponent.class, "TagsDatabaseOldTopComponent.jScrollPaneConnFilter.border.title"))); // NOI18N

        // The width is capped at 100; rebuildConnFilter changes only the preferred height as boxes
        // wrap into more rows.
        jPanelConnFilter.setMaximumSize(new java.awt.Dimension(100, Integer.MAX_VALUE));
        jPanelConnFilter.setPreferredSize(new java.awt.Dimension(100, 47));
        jPanelConnFilter.setLayout(null);
        jScrollPaneConnFilter.setViewportView(jPanelConnFilter);

        org.openide.awt.Mnemonics.setLocalizedText(jButtonReferences, org.openide.util.NbBundle.getMessage(TagsDatabaseOldTopComponent.class, "TagsDatabaseOldTopComponent.jButtonReferences.text")); // NOI18N
        jButtonReferences.setFocusPainted(false);
        jButtonReferences.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openReferenceDialog();
            }
        });

        jButtonImport.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/down16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonImport, org.openide.util.NbBundle.getMessage(TagsDatabaseOldTopComponent.class, "TagsDatabaseOldTopComponent.jButtonImport.text")); // NOI18N
        jButtonImport.setToolTipText(org.openide.util.NbBundle.getMessage(TagsDatabaseOldTopComponent.class, "TagsDatabaseOldTopComponent.jButtonImport.toolTipText")); // NOI18N
        jButtonImport.setFocusPainted(false);
        jButtonImport.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            }
        });

        jButtonImportOPC.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/down16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonImportOPC, org.openide.util.NbBundle.getMessage(TagsDatabaseOldTopComponent.class, "TagsDatabaseOldTopComponent.jButtonImportOPC.text")); // NOI18N
        jButtonImportOPC.setToolTipText(org.openide.util.NbBundle.getMessage(TagsDatabaseOldTopComponent.class, "TagsDatabaseOldTopComponent.jButtonImportOPC.toolTipText")); // NOI18N
        jButtonImportOPC.setFocusPainted(false);
        jButtonImportOPC.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                importFromOpc();
            }
        });

        // From top to bottom: the 50 px filter strip, the table (the only part that grows), the
        // button row, then the connection filter.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPaneFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 390, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPaneTags)
                .addComponent(jScrollPaneConnFilter, javax.swing.GroupLayout.Alignment.TRAILING))
                .addGap(10, 10, 10))
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonImport)
                .addGap(18, 18, 18)
                .addComponent(jButtonImportOPC)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonReferences)
                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jScrollPaneFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPaneTags, javax.swing.GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
                .addGap(3, 3, 3)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jButtonReferences)
                .addComponent(jButtonImport)
                .addComponent(jButtonImportOPC))
                .addGap(3, 3, 3)
                .addComponent(jScrollPaneConnFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4))
        );

        setName(org.openide.util.NbBundle.getMessage(TagsDatabaseOldTopComponent.class, "CTL_TagsDatabaseOldTopComponent")); // NOI18N
        if (project != null) {
            setToolTipText(project.getPathProj() + File.separator + "Tags Database");
        } else {
            setToolTipText(org.openide.util.NbBundle.getMessage(TagsDatabaseOldTopComponent.class, "HINT_TagsDatabaseOldTopComponent")); // NOI18N
        }

        // This standard JTable client property stops cell editing when the table loses focus, so
        // the typed value reaches testText instead of being left in the editor.
        jXTableTags.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        jXTableTags.setGridColor(ProjectDataConstants.tableGridColor);
        // The references button is shown only when ProjectData.DEBUG is set.
        jButtonReferences.setVisible(ProjectData.DEBUG);
        jPanelFilter.removeAll();
        // The placeholder contents are cleared and the filter fields added in column order, named
        // by their index.
        for (int kk = 0; kk < filterObjects.length; kk++) {
            ((JTextField) filterObjects[kk]).setName(String.valueOf(kk));
            jPanelFilter.add((Component) filterObjects[kk]);
        }

        listener = new TableColumnModelListener() {
            @Override
            public void columnAdded(TableColumnModelEvent evt) {
            }

            @Override
            public void columnRemoved(TableColumnModelEvent evt) {
            }

            @Override
            public void columnMoved(TableColumnModelEvent evt) {
            }

            @Override
            public void columnSelectionChanged(ListSelectionEvent evt) {
            }

            // A margin change means a column was resized, so the filter fields are realigned.
            @Override
            public void columnMarginChanged(ChangeEvent evt) {
                layoutFilterFields();
            }
        };

        headerMouseListener = new MouseListener() {

            @Override
            public void mouseClicked(MouseEvent e) {
            }

            @Override
            public void mousePressed(MouseEvent e) {
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // Mouse release on the header ends a column drag, so the new widths are saved for
                // the next structure refresh.
                saveColumnWidths();
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }
        };

        // One popup is shared by every filter field; "clear filters" empties all fields and
        // refilters.
        popupFilter = new JPopupMenu();
        JMenuItem menuItem = new JMenuItem(bundle.getString("CLEAR-FILTERS"));
        menuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                for (Object filterObject : filterObjects) {
                    ((JTextField) filterObject).setText("");
                }
                applyFilters(true);
            }
        });

        popupFilter.add(menuItem);
        popupFilter.add(new JSeparator());
        // This item has no listener of its own, so choosing it only closes the popup.
        menuItem = new JMenuItem(bundle.getString("CANCEL"));
        popupFilter.add(menuItem);

        associateLookup(ExplorerUtils.createLookup(mgr, getActionMap()));
        // Must exist before setTable, which reads its tag and alias for the add row.
        tagUnitAdd = new TagUnitNew("", "");
        setTable();

        // Deferred until the component has a real width, which rebuildConnFilter uses to wrap the
        // boxes, and until the columns exist for saveColumnWidths.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                self.rebuildConnFilter();
                self.saveColumnWidths();
            }
        });
    }

    /**
     * Called on ancestor resize; it rebuilds the whole checkbox set.
     */
    private void refreshConnFilter() {
        rebuildConnFilter();
    }

    /**
     * Finds the cell under the mouse by adding up row heights and header column widths, then sets
     * the table tooltip. Column 6 shows the engineering-unit formula and column 7 the reference
     * list; any other cell, or a point below the last row, gives a null tooltip, which clears it.
     */
    private void updateTooltip(MouseEvent e) {
        String text = null;
        int x = e.getPoint().x; // Locate X
        int y = e.getPoint().y; // Locate Y
        int row = 0;
        int col;
        int width = 0, height = 0;

        col = 0;

        row = 0;
        height = jXTableTags.getRowHeight(row);

        // Stops at the first row whose running bottom edge reaches y; a point below every row ends
        // with row equal to the row count.
        while (y > height && row < jXTableTags.getRowCount()) {
            row++;
            height += jXTableTags.getRowHeight(row);
        }

        if (row < jXTableTags.getRowCount()) {
            try {
                for (int kk = 0; kk < jXTableTags.getColumnCount(); kk++) {

                    if (x >= width && x < width + jXTableTags.getTableHeader().getColumnModel().getColumn(kk).getWidth()) {
                        col = kk;
                        // Cases 6 and 7 are view positions, so they match the formula and usage
                        // columns only while the columns keep their default order.
                        switch (col) {
                            case 6:
                                // equation tag
                                TagUnitNew tun = project.getData().db.getDbAlias().get((String) jXTableTags.getValueAt(row, 1));
                                if (tun != null) {
                                    {
                                        String[] lines;
                                        String str = tun.getEngunit().trim();
                                        // "##text" is shown as written. "#2#10#5" becomes
                                        // "2*Tag/10+5", and "#2#10#-5" becomes "2*Tag/10-5"
                                        // because a leading '-' removes the '+'. Fewer than three
                                        // parts gives no tooltip.
                                        if (str.startsWith("##")) {
                                            text = str.substring(2);
                                        } else {
                                            if (str.startsWith("#")) {
                                                lines = str.substring(1).split("#");
                                                if (lines != null && lines.length >= 3) {
                                                    text = lines[0] + "*Tag/" + lines[1] + (lines[2].startsWith("-") ? "" : "+") + lines[2];
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                            case 7:
                                // reference list
                                String html = getReferenceHtml(row);
                                if (!html.isEmpty()) {
                                    text = html;
                                }
                        }
                        break;
                    }
                    width += jXTableTags.getTableHeader().getColumnModel().getColumn(kk).getWidth();
                }
            } catch (Exception ex) {
            }
        }
        jXTableTags.setToolTipText(text);
    }

    /**
     * A modal dialog centred on this component; setVisible blocks until it closes.
     */
    private void openReferenceDialog() {
        ShowTagDBReferenceJDialog dlg = new ShowTagDBReferenceJDialog(WindowManager.getDefault().getMainWindow(), true, project);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void importFromOpc() {
        // Does nothing without a project or when the project has no OPC connections. The dialog is
        // centred on the project window when that window is open.
        if (project != null && !project.getData().getSpojeniOPC().isEmpty()) {
            ImportFromOpcJDialog dlg = new ImportFromOpcJDialog(WindowManager.getDefault().getMainWindow(), true, project);

            TopComponent top;
            if ((top = WindowManager.getDefault().findTopComponent(ProjectTopComponent.class.getSimpleName())) != null) {
                dlg.setLocationRelativeTo(top.getRootPane());
            }

            dlg.setVisible(true);
        }
    }

    /**
     * Called whenever the component opens.
     */
    @Override
    public void componentOpened() {
        // A Swing timer, so this runs on the event thread once a second. When the database reports
        // a change, the table is reloaded, which also resets the flag. The checkboxes are rebuilt
        // only when some box names a connection that is missing from the current non-hidden list.
        // Any exception, including one from a null boxs, is swallowed.
        timer = new Timer(1000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                try {
                    if (TagsDatabaseOldTopComponent.this.project != null
                            && TagsDatabaseOldTopComponent.this.project.getData().db.hasChanged()) {
                        TagsDatabaseOldTopComponent.this.setTable();
                        // je zmena
                        Map<String, String> spoje = new HashMap<>();
                        List spojAll = TagsDatabaseOldTopComponent.this.project.getData().getSpojeNonHide();
                        ProjectData.spojeniAll spoj;
                        for (Iterator it = spojAll.iterator(); it.hasNext();) {
                            spoj = (ProjectData.spojeniAll) it.next();
                            spoje.put(spoj.getAlias(), "");
                        }

                        for (JCheckBox box : boxs) {
                            // all
                            if (box.getText().equals(bundle.getString("ALL-CONNECTION"))) {
                                continue;
                            }
                            if (spoje.get(box.getText()) == null) {
                                // v nahledu chybi spojeni, obrazovku predelat
                                TagsDatabaseOldTopComponent.this.rebuildConnFilter();
                                return;
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });
        timer.setRepeats(true);
        timer.start();
    }

    /**
     * Called whenever the component closes.
     */
    @Override
    public void componentClosed() {
        // Stopping and dropping the timer ends the polling; componentOpened creates a new one.
        if (timer != null) {
            timer.stop();
            timer.setRepeats(false);
            timer = null;
        }
        // Old boxes lose their listeners, and first is reset, so the next build after reopening
        // starts with every box checked.
        jPanelConnFilter.removeAll();
        if (boxs != null) {
            for (int iii = 0; iii < boxs.length; iii++) {
                if (boxs[iii] != null) {
                    boxs[iii].removeActionListener(boxsAl[iii]);
                }
            }
            boxs = null;
            first = true;
        }
    }

    @Override
    public void componentActivated() {
        // import jen pro dany typ
        if (project != null) {
            // The import button is shown only if some non-hidden connection is a PLC of one of the
            // listed types; the OPC import button is shown when the project has OPC connections.
            boolean showImport = false;
            ProjectData.spojeniAll spoj;
            for (Iterator it = project.getData().getSpojeNonHide().iterator(); it.hasNext();) {
                spoj = (ProjectData.spojeniAll) it.next();
                if (spoj.spojPlc != null && (spoj.spojPlc.plcType == ProjectData.TYPE_S7New.no
                        || spoj.spojPlc.plcType == ProjectData.TYPE_S7.no
                        || spoj.spojPlc.plcType == ProjectData.TYPE_Control.no
                        || spoj.spojPlc.plcType == ProjectData.TYPE_Compact.no
                        || spoj.spojPlc.plcType == ProjectData.TYPE_Micro.no
                        || spoj.spojPlc.plcType == ProjectData.TYPE_SLC500.no
                        || spoj.spojPlc.plcType == ProjectData.TYPE_PLC5.no
                        || spoj.spojPlc.plcType == ProjectData.TYPE_Micro800.no)) {
                    showImport = true;
                    break;
                }
            }
            jButtonImport.setVisible(showImport);

            jButtonImportOPC.setVisible(!project.getData().getSpojeniOPC().isEmpty());

            // podle tohodle zvoli prislusny komponent ve strome projektu.
            TopComponent top;
            // Looks through the project window's tree for the ProjectNode with the same project
            // path, then for its "Tags Database" category node of a project-type project. That
            // node becomes the root and selection of this component's explorer manager and is also
            // selected in the project tree. A vetoed selection is ignored, and the search stops at
            // the first match.
            if ((top = WindowManager.getDefault().findTopComponent(ProjectTopComponent.class.getSimpleName())) != null) {
                Node rootNode = ((ProjectTopComponent) top).getExplorerManager().getRootContext();
                Node[] nodes;
                nodes = rootNode.getChildren().getNodes();
                // The loop variable hides the project field, so this.project is used for the path
                // comparison.
                for (Node project : nodes) {
                    ProjectNode con = (ProjectNode) project;
                    if (con.project.getPathProj().equals(this.project.getPathProj())) {
                        // nasel
                        nodes = project.getChildren().getNodes();
                        for (Node dlogs : nodes) {
                            if (dlogs.getName().equals("Tags Database")
                                    && ((CategoryNode) dlogs).category.getProject().getType() == ProjectData.TypeProject) {
                                mgr.setRootContext(dlogs);
                                try {
                                    mgr.setSelectedNodes(new Node[]{dlogs});
                                } catch (PropertyVetoException ex) {
                                }
                                try {
                                    ((ProjectTopComponent) top).getExplorerManager().setSelectedNodes(new Node[]{dlogs});
                                } catch (PropertyVetoException ex) {
                                }
                                return;
                            }
                        }
                    }
                }
            }

        } else {
            jButtonImportOPC.setVisible(false);
        }
    }

    /**
     * Saves only a version string; no table or filter state is kept.
     */
    void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
        String version = p.getProperty("version");
    }

    @Override
    public ExplorerManager getExplorerManager() {
        return mgr;
    }
}
