/*
 * Displays the outcome of a project check in a window with two tables: a summary of categories on
 * the left and the detailed findings of the selected category on the right. The caller supplies a
 * map from category name to item name to a list of String[] records, through the constructor or
 * setResult, and then calls showData. showData counts errors and warnings per category, selects
 * the first category with findings and calls loadSelectedCategory, which copies that category's
 * map into resultData and has showCategoryResults build the detail table. Clicks in the detail
 * table's go column pass the row's values to RepairProject.repair, and mouse movement sets
 * tooltips. On activation the window selects the matching project node in its own explorer manager
 * and in the project window.
 */
package org.renvimex.myscadaproject.check;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.ProjectTopComponent;
import org.renvimex.myscadaproject.node.ProjectNode;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * PERSISTENCE_NEVER keeps the window system from saving this window between sessions, so it exists
 * only while code opens it with a result.
 */
@TopComponent.Description(preferredID = "CheckProjectTopComponent",
        iconBase = "org/renvimex/myscadaproject/icon/toolbar/check.png",
        persistenceType = TopComponent.PERSISTENCE_NEVER)
public final class CheckProjectTopComponent extends TopComponent implements ExplorerManager.Provider {

    /**
     * Supplies every visible label and also the keys used for lookups: category names from this
     * bundle are looked up in result by plain string equality, so the result map must use the same
     * localized strings.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle");
    /**
     * Exposed through getExplorerManager and the lookup set in initTopComponent;
     * componentActivated makes the checked project's node its root and selection.
     */
    private final ExplorerManager mgr = new ExplorerManager();

    /**
     * Stays null when the no-argument constructor is used; componentActivated then skips node
     * selection, and openSettingsDialog passes null on to the dialog.
     */
    private Project project = null;
    /**
     * Detail map of the category currently shown, keyed by item name. loadSelectedCategory
     * replaces it, and it is null when the category has no entry in result; showCategoryResults
     * then builds an empty table.
     */
    private Map<String, List<String[]>> resultData = new HashMap<>();
    /**
     * Category name to item name to records. Each record is read as type, location, value, level
     * ("error" or anything else for a warning) and an optional fifth field holding an equivalent
     * error text.
     */
    private Map<String, Map<String, List<String[]>>> result;

    /**
     * Leaves project and result null, so setResult must be called before showData, which reads
     * result without a null check.
     */
    public CheckProjectTopComponent() {
        initTopComponent();
    }

    /**
     * Stores the project and result before building the components; nothing is shown until
     * showData is called.
     */
    public CheckProjectTopComponent(Project project, Map<String, Map<String, List<String[]>>> result) {
        this.project = project;
        this.result = result;

        initTopComponent();
    }

    public final Project getProject() {
        return project;
    }

    /**
     * Only replaces the map; the tables keep their old content until showData runs again.
     */
    public final void setResult(Map<String, Map<String, List<String[]>>> result) {
        this.result = result;
    }

    /**
     * Rebuilds the summary table, one row per category in a fixed order. Each category cell
     * carries a one-character prefix that BkColorRenderer turns into a background color and strips
     * before display. The method then selects a row and fills the detail table for it.
     */
    public final void showData() {
        String[] colName = new String[]{
            bundle.getString("CATEGORY"),
            bundle.getString("STATUS")
        };

        String[] categoryName = new String[]{
            bundle.getString("CATEGORY-Views"),
            bundle.getString("CATEGORY-Documents"),
            bundle.getString("CATEGORY-AdvancedTrends"),
            bundle.getString("CATEGORY-CASAlarms"),
            bundle.getString("CATEGORY-Datalogs"),
            bundle.getString("CATEGORY-TagsDatabase"),
            bundle.getString("CATEGORY-Connections"),
            bundle.getString("CATEGORY-Scripts"),
            bundle.getString("CATEGORY-Sounds"),
            bundle.getString("CATEGORY-Users")
        };

        // Index of the first category that has findings; stays -1 when every category is OK.
        int selectRow = -1;

        // Ten rows, one for each entry of categoryName, so both arrays must change together.
        Object[][] rows = new Object[10][2];

        int index = 0;
        for (String category : categoryName) {
            Map<String, List<String[]>> tmpData;

            // The lookup is assigned inside the condition; a category missing from result or
            // mapped to an empty map is reported as OK and gets no prefix.
            if ((tmpData = result.get(category)) == null || tmpData.isEmpty()) {
                rows[index][0] = category;
                rows[index][1] = bundle.getString("OK");
            } else {
                int sumError = 0;
                int sumWarning = 0;

                Iterator it = tmpData.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    List datum = (List) pair.getValue();

                    for (Iterator it2 = datum.iterator(); it2.hasNext();) {
                        String[] data = (String[]) it2.next();

                        // A record counts as an error only when it has at least four fields and
                        // the fourth equals "error" ignoring case; null or shorter records and
                        // every other level count as warnings.
                        if (data != null && data.length >= 4
                                && data[3].equalsIgnoreCase("error")) {
                            sumError++;
                        } else {
                            sumWarning++;
                        }
                    }
                }

                // Prefix "1" marks a category with at least one error and "2" one with warnings
                // only. Example: two error records and one warning under Views give "1" plus the
                // Views label and the status "2 / 1".
                if (sumError > 0) {
                    rows[index][0] = ("1" + category);
                } else {
                    rows[index][0] = ("2" + category);
                }

                // Status reads errors, then warnings, separated by " / ".
                rows[index][1] = sumError + " / " + sumWarning;

                // Only the first category with findings is remembered, so it is the one opened
                // first.
                if (selectRow < 0) {
                    selectRow = index;
                }
            }

            index++;
        }

        // Read-only model whose column classes are String, so the String default renderer applies
        // wherever no column renderer is set.
        DefaultTableModel model = new DefaultTableModel(rows, colName) {

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }

            @Override
            public String getColumnName(int col) {
                return colName[col];
            }

            Class[] types = new Class[]{
                String.class, String.class
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }
        };

        jTableTree.setModel(model);
        // Reordering is disabled because code elsewhere maps positions to columns by view order.
        jTableTree.getTableHeader().setReorderingAllowed(false);

        jTableTree.setGridColor(ProjectDataConstants.tableGridColor);
        jTableTree.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        // With no findings anywhere, the first row is selected so the detail table still shows
        // that category, empty.
        if (selectRow < 0) {
            selectRow = 0;
        }

        TableColumn column = jTableTree.getColumnModel().getColumn(0);
        // Only the category column gets the color renderer; the status column uses the default
        // one.
        column.setCellRenderer(new BkColorRenderer());

        final int selectRow_ = selectRow;
        // Any failure to select is ignored; the selection then stays as it was.
        try {
            jTableTree.setRowSelectionInterval(selectRow_, selectRow_);
        } catch (Exception ex) {
        }

        // Works on the row just selected above, which is what ties the summary to the detail
        // table.
        loadSelectedCategory();
    }

    /**
     * Paints the category cell. As with any Swing renderer, this one label is reused for every
     * cell, so each call must set background, foreground and text anew.
     */
    private class BkColorRenderer extends JLabel implements TableCellRenderer {

        public BkColorRenderer() {
            setOpaque(true);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            int colorIndex = 0;

            String text;
            try {
                // A value that is not a String falls back to an empty text.
                text = (String) value;
            } catch (Exception ex) {
                text = "";
            }

            // Decodes the prefix written by showData: "1" selects the error color, "2" the warning
            // color; the prefix is removed so the user sees only the category name.
            if (text.startsWith("1")) {
                colorIndex = 1;
                text = text.substring(1);
            } else if (text.startsWith("2")) {
                colorIndex = 2;
                text = text.substring(1);
            }

            // Selection colors take precedence over the severity colors, so a selected category
            // looks like any selected row.
            if (isSelected) {
                setBackground(UIManager.getColor("Table.selectionBackground"));
                setForeground(UIManager.getColor("Table.selectionForeground"));
            } else {
                switch (colorIndex) {
                    case 1:
                        setBackground(ProjectData.colorBkCheckProjectError);
                        break;
                    case 2:
                        setBackground(ProjectData.colorBkCheckProjectWarning);
                        break;
                    default:
                        setBackground(UIManager.getColor("Table.background"));
                        break;
                }

                setForeground(UIManager.getColor("Table.foreground"));
            }

            setText(text);

            return this;
        }
    }

    /**
     * Paints the level column as a plain colored block with no text. Only a value equal to the
     * REPAIR-WARNING label gets the warning color; the repair-error label and the empty value of a
     * corrupted view both get the error color.
     */
    private class ColorRenderer extends JLabel implements TableCellRenderer {

        public ColorRenderer() {
            setOpaque(true);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (bundle.getString("REPAIR-WARNING").equals(value)) {
                setBackground(ProjectData.colorCheckProjectWarning);
            } else {
                setBackground(ProjectData.colorCheckProjectError);
            }

            setText("");

            return this;
        }
    }

    /**
     * Makes the go column look like a button. The button itself never receives clicks;
     * onResultTableClicked works out from the mouse position that this column was hit.
     */
    private class ButtonRenderer extends JButton implements TableCellRenderer {

        public ButtonRenderer() {
            setOpaque(true);
            setMargin(new Insets(2, 2, 2, 2));

            setVerticalTextPosition(SwingConstants.CENTER);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(UIManager.getColor("Button.background"));
            }

            setText((value == null) ? "" : value.toString());

            return this;
        }
    }

    // cell renderer multi-line
    private class MultiLineCellRenderer extends JTextArea implements TableCellRenderer {

        /**
         * For each row, the preferred height of each column rendered so far, so the row can take
         * the height of its tallest wrapped cell. A new renderer is created for every detail
         * table, which starts this list empty for each load.
         */
        private final List<List<Integer>> rowColHeight = new ArrayList<>();

        public MultiLineCellRenderer() {
            // Word wrapping is what makes preferred height depend on column width in
            // adjustRowHeight.
            setLineWrap(true);
            setWrapStyleWord(true);
            setOpaque(true);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

            setFont(table.getFont());

            // The focus border and colors mirror the standard table look; the focus colors apply
            // only to editable cells, and the model here allows no editing.
            if (hasFocus) {
                setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
                if (table.isCellEditable(row, column)) {
                    setForeground(UIManager.getColor("Table.focusCellForeground"));
                    setBackground(UIManager.getColor("Table.focusCellBackground"));
                }
            } else {
                setBorder(new EmptyBorder(1, 2, 1, 2));
            }

            if (value != null) {
                setText(value.toString());
            } else {
                setText("");
            }

            // Runs on every paint of a cell, so row heights follow column resizing.
            adjustRowHeight(table, row, column);
            return this;
        }

        // grows the row to the tallest wrapped cell seen in it
        private void adjustRowHeight(JTable table, int row, int column) {
            // Giving the text area the column's width before asking for its preferred size makes
            // the reported height that of the text wrapped to that width.
            int cWidth = table.getTableHeader().getColumnModel().getColumn(column).getWidth();
            setSize(new Dimension(cWidth, 1_000));
            int prefH = getPreferredSize().height;

            // Pads the outer list up to the row index; the constructor argument is only a
            // capacity, so the inner loop below still pads with zeros.
            while (rowColHeight.size() <= row) {
                rowColHeight.add(new ArrayList<>(column));
            }

            List colHeights = rowColHeight.get(row);
            while (colHeights.size() <= column) {
                colHeights.add(0);
            }

            // Records this cell's latest height, replacing any earlier value for the same cell.
            colHeights.set(column, prefH);

            // The row takes the largest height recorded for it. Example: cells measuring 16, 48
            // and 32 pixels give a row height of 48; columns with their own renderers record
            // nothing.
            int maxH = prefH;
            for (Iterator it = colHeights.iterator(); it.hasNext();) {
                Integer colHeight = (Integer) it.next();
                if (colHeight > maxH) {
                    maxH = colHeight;
                }
            }

            // setRowHeight makes the table lay out and repaint again, so it is called only on a
            // change; otherwise each paint would trigger another one.
            if (table.getRowHeight(row) != maxH) {
                table.setRowHeight(row, maxH);
            }
        }
    }

    /**
     * initComponents must run first because it creates the tables and button the rest of the class
     * uses. The lookup built from mgr and the action map follows the manager's selected nodes.
     */
    private void initTopComponent() {
        initComponents();
        setName(NbBundle.getMessage(CheckProjectTopComponent.class, "CTL_CheckProjectTopComponent"));
        setToolTipText(NbBundle.getMessage(CheckProjectTopComponent.class, "HINT_CheckProjectTopComponent"));

        associateLookup(ExplorerUtils.createLookup(mgr, getActionMap()));
    }

    /**
     * Rebuilds the detail table for one category from resultData. Each record becomes one row of
     * eight columns: group, item name, type, location, value, go label, level and equivalent error
     * text.
     */
    private void showCategoryResults(String category) {
        // type of view
        String typeOfView = "";
        // Chooses the header of the item-name column; categories without a branch of their own
        // keep an empty header. The layout-views label also maps to the view header though it is
        // not one of the summary categories.
        if (category.equals(bundle.getString("CATEGORY-Views"))) {
            typeOfView = bundle.getString("VIEW");
        } else if (category.equals(bundle.getString("ELEMENT-LayoutViews"))) {
            typeOfView = bundle.getString("VIEW");
        } else if (category.equals(bundle.getString("CATEGORY-Documents"))) {
            // no label
        } else if (category.equals(bundle.getString("CATEGORY-AdvancedTrends"))) {
            typeOfView = bundle.getString("TREND");
        } else if (category.equals(bundle.getString("CATEGORY-CASAlarms"))) {
            // no label
        } else if (category.equals(bundle.getString("CATEGORY-Datalogs"))) {
            typeOfView = bundle.getString("DATALOG");
        } else if (category.equals(bundle.getString("CATEGORY-TagsDatabase"))) {
            // no label
        } else if (category.equals(bundle.getString("CATEGORY-Connections"))) {
            // no label
        } else if (category.equals(bundle.getString("CATEGORY-Scripts"))) {
            typeOfView = bundle.getString("TABLE");
        } else if (category.equals(bundle.getString("CATEGORY-Sounds"))) {
            // no label
        } else if (category.equals(bundle.getString("CATEGORY-Users"))) {
            // no label
        }

        // The last header is a fixed text because that column is hidden at width zero below.
        String[] colName = new String[]{
            bundle.getString("VIEW-TYPE"),
            typeOfView,
            bundle.getString("TYPE"),
            bundle.getString("LOCATION"),
            bundle.getString("VALUE"),
            bundle.getString("GO"),
            bundle.getString("LEVEL"),
            "eq error"
        };

        boolean visible = false;
        // With resultData null the table has headers but no rows.
        Object[][] rows = new Object[0][8];

        if (resultData != null) {
            // get sum item
            int sum = 0;
            Iterator it = resultData.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                List datum = (List) pair.getValue();

                // Totals the records of all items first so the row array can be sized once.
                sum += datum.size();
            }
            rows = new Object[sum][8];

            if (!resultData.isEmpty()) {
                int index = 0;

                it = resultData.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    String pair_key = (String) pair.getKey();
                    List datum = (List) pair.getValue();

                    for (Iterator it2 = datum.iterator(); it2.hasNext();) {
                        String[] data = (String[]) it2.next();

                        // A failure on one record leaves the rest of that row null, yet index
                        // still moves on, so the row count always equals the record total.
                        // Example: a record with three fields fills columns 0 to 4 and leaves the
                        // go, level and error-text columns null.
                        try {
                            rows[index][0] = "";
                            rows[index][1] = pair_key;

                            // check if ### in name
                            String[] name1Part;
                            // An item key may carry a group and a name split by "###". Example:
                            // "Main###Button1" puts "Main" in the group column and "Button1" in
                            // the name column; a key without "###" keeps the whole key as the name
                            // with an empty group, and any parts after the second are dropped.
                            if ((name1Part = pair_key.split("###")) != null
                                    && name1Part.length > 1) {
                                rows[index][0] = name1Part[0];
                                rows[index][1] = name1Part[1];

                                if (!name1Part[0].isEmpty()) {
                                    // One non-empty group is enough to show the group column for
                                    // the whole table.
                                    visible = true;
                                }
                            }

                            rows[index][2] = data[0];

                            // Double quotes are stripped from location and value, and
                            // onResultTableClicked passes on these stripped texts.
                            rows[index][3] = data[1].replace("\"", "");
                            rows[index][4] = data[2].replace("\"", "");

                            // Errors get the repair-error label, except records typed as a
                            // corrupted view, which get an empty go cell; every non-error level
                            // gets the repair-warning label.
                            if (data[3].equalsIgnoreCase("error")) {
                                if (data[0].equals(bundle.getString("CORRUPTED-VIEW"))) {
                                    rows[index][5] = "";
                                } else {
                                    rows[index][5] = bundle.getString("REPAIR-ERROR");
                                }
                            } else {
                                rows[index][5] = bundle.getString("REPAIR-WARNING");
                            }
                            // The level column repeats the go label because ColorRenderer chooses
                            // its color from that text.
                            rows[index][6] = rows[index][5];

                            // The optional fifth field is kept in the hidden last column and shown
                            // as the tooltip of the value column.
                            if (data.length > 4) {
                                rows[index][7] = data[4];
                            } else {
                                rows[index][7] = "";
                            }
                        } catch (Exception ex) {
                        }

                        index++;
                    }
                }
            }
        }

        DefaultTableModel model = new DefaultTableModel(rows, colName) {

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }

            @Override
            public String getColumnName(int col) {
                return colName[col];
            }

            Class[] types = new Class[]{
                String.class, String.class, String.class, String.class, String.class,
                String.class, String.class, String.class
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }
        };

        jTableResult.setModel(model);
        jTableResult.getTableHeader().setReorderingAllowed(false);

        // A new multi-line renderer for each table load discards the row heights measured for the
        // previous category.
        jTableResult.setDefaultRenderer(String.class, new MultiLineCellRenderer());

        jTableResult.setGridColor(ProjectDataConstants.tableGridColor);
        jTableResult.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        // group
        TableColumn column = jTableResult.getColumnModel().getColumn(0);
        // With no groups the column is collapsed to width zero but stays in the model, so column
        // indexes used elsewhere do not change.
        if (visible) {
            column.setMinWidth(80);
            column.setMaxWidth(120);
            column.setWidth(80);
        } else {
            column.setMinWidth(0);
            column.setMaxWidth(0);
        }

        // label
        column = jTableResult.getColumnModel().getColumn(1);
        column.setMinWidth(50);

        // type
        column = jTableResult.getColumnModel().getColumn(2);
        column.setMinWidth(60);

        // location
        column = jTableResult.getColumnModel().getColumn(3);
        column.setMinWidth(60);

        // value
        column = jTableResult.getColumnModel().getColumn(4);
        column.setMinWidth(60);

        // goto
        column = jTableResult.getColumnModel().getColumn(5);
        // Kept narrow because it shows only a short go label drawn as a button.
        column.setMinWidth(60);
        column.setMaxWidth(110);
        column.setPreferredWidth(90);

        column.setCellRenderer(new ButtonRenderer());

        // level
        column = jTableResult.getColumnModel().getColumn(6);
        column.setMinWidth(50);
        column.setMaxWidth(50);

        // Level is shown only as a color block through ColorRenderer.
        column.setCellRenderer(new ColorRenderer());

        // eq. error
        column = jTableResult.getColumnModel().getColumn(7);
        // Zero width hides the equivalent-error text while updateResultTooltip can still read it
        // from the model.
        column.setMinWidth(0);
        column.setMaxWidth(0);
    }

    @Override
    public ExplorerManager getExplorerManager() {
        return mgr;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanelCheck = new javax.swing.JPanel();
        jSplitPaneShow = new org.renvimex.datamodule.objects.DividerJSplitPane();
        jScrollPaneTree = new javax.swing.JScrollPane();
        jTableTree = new org.renvimex.datamodule.table.AlternateJTable();
        jScrollPaneResult = new javax.swing.JScrollPane();
        jTableResult = new org.renvimex.datamodule.table.AlternateJTable();
        jButtonCheck = new org.renvimex.myscadaproject.buttons.CustomButton("OK");

        // Gives the summary table a fixed starting width on the left of the split.
        jSplitPaneShow.setDividerLocation(230);

        // Placeholder model; showData replaces it before any real use.
        jTableTree.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null},
                {null, null},
                {null, null},
                {null, null}
            },
            new String [] {
                "Title 1", "Title 2"
            }
        ));
        jTableTree.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // A click on the summary reloads the detail table for whichever row is selected at that
        // moment.
        jTableTree.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTableTreeMouseClicked(evt);
            }
        });
        jScrollPaneTree.setViewportView(jTableTree);

        jSplitPaneShow.setLeftComponent(jScrollPaneTree);

        jScrollPaneResult.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(CheckProjectTopComponent.class, "CheckProjectTopComponent.jScrollPaneResult.border.title"))); // NOI18N

        jTableResult.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jTableResult.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Mouse motion feeds updateResultTooltip, so the tooltip depends on the cell under the
        // pointer.
        jTableResult.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                jTableResultMouseMoved(evt);
            }
        });
        // Clicks are how the go column triggers a repair.
        jTableResult.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTableResultMouseClicked(evt);
            }
        });
        jScrollPaneResult.setViewportView(jTableResult);

        jSplitPaneShow.setRightComponent(jScrollPaneResult);

        jButtonCheck.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/toolbar/check.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCheck, org.openide.util.NbBundle.getMessage(CheckProjectTopComponent.class, "CheckProjectTopComponent.jButtonCheck.text")); // NOI18N
        jButtonCheck.setToolTipText(org.openide.util.NbBundle.getMessage(CheckProjectTopComponent.class, "CheckProjectTopComponent.jButtonCheck.toolTipText")); // NOI18N
        jButtonCheck.setFocusPainted(false);
        // The button reopens the check settings dialog for the current project.
        jButtonCheck.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCheckActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanelCheckLayout = new javax.swing.GroupLayout(jPanelCheck);
        jPanelCheck.setLayout(jPanelCheckLayout);
        jPanelCheckLayout.setHorizontalGroup(
            jPanelCheckLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPaneShow, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelCheckLayout.createSequentialGroup()
                .addContainerGap(309, Short.MAX_VALUE)
                .addComponent(jButtonCheck)
                .addContainerGap())
        );
        jPanelCheckLayout.setVerticalGroup(
            jPanelCheckLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCheckLayout.createSequentialGroup()
                .addComponent(jSplitPaneShow, javax.swing.GroupLayout.DEFAULT_SIZE, 259, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonCheck)
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelCheck, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelCheck, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonCheckActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCheckActionPerformed
        openSettingsDialog();
    }//GEN-LAST:event_jButtonCheckActionPerformed

    private void jTableTreeMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableTreeMouseClicked
        loadSelectedCategory();
    }//GEN-LAST:event_jTableTreeMouseClicked

    private void jTableResultMouseMoved(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableResultMouseMoved
        updateResultTooltip(evt);
    }//GEN-LAST:event_jTableResultMouseMoved

    private void jTableResultMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableResultMouseClicked
        onResultTableClicked(evt);
    }//GEN-LAST:event_jTableResultMouseClicked

    /**
     * Does nothing when no summary row is selected. Otherwise it strips the severity prefix to
     * recover the category name, fetches its detail map from result and rebuilds the detail table.
     */
    private void loadSelectedCategory() {
        // get row selected
        int row = jTableTree.getSelectedRow();
        if (row >= 0) {
            resultData = new HashMap<>();

            String select = (String) jTableTree.getValueAt(row, 0);
            if (select.startsWith("1") || select.startsWith("2")) {
                select = select.substring(1);
            }

            // OK categories usually have no entry in result, so resultData becomes null and the
            // detail table is shown empty.
            resultData = result.get(select);

            showCategoryResults(select);
        }
    }

    /**
     * Opens the check settings dialog for this window's project, placed relative to the project
     * window when that window can be found.
     */
    private void openSettingsDialog() {
        CheckProjectSettingDialog settingDialog = new CheckProjectSettingDialog(
                WindowManager.getDefault().getMainWindow(), true, project, false, true);

        TopComponent win = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (win != null) {
            settingDialog.setLocationRelativeTo(win.getRootPane());
        }
        settingDialog.setVisible(true);
    }

    /**
     * Maps the click's x coordinate to a column by adding up column widths from the left; this
     * matches model order only because reordering is disabled. Collapsed columns of width zero can
     * never match, since their range is empty.
     */
    private void onResultTableClicked(java.awt.event.MouseEvent evt) {
        int calculate = 0;
        int x = evt.getPoint().x;

        try {
            for (int i = 0; i < jTableResult.getColumnCount(); i++) {
                if ((x >= calculate)
                        && (x < calculate + jTableResult.getTableHeader().getColumnModel().getColumn(i).getWidth())) {
                    // get row index
                    int row = jTableResult.getSelectedRow();

                    switch (i) {
                        case 5: { // repair
                            int selected;
                            if ((selected = jTableTree.getSelectedRow()) >= 0) {
                                if (row >= 0) {
                                    try {
                                        // The category comes from the summary table, with the
                                        // severity prefix stripped as in loadSelectedCategory.
                                        String select = (String) jTableTree.getValueAt(selected, 0);
                                        if (select.startsWith("1") || select.startsWith("2")) {
                                            select = select.substring(1);
                                        }

                                        // Values are read from the displayed model: group, item
                                        // name, type, and the location and value without their
                                        // quotes.
                                        String viewName = (String) jTableResult.getValueAt(row, 0);
                                        String target = (String) jTableResult.getValueAt(row, 1);
                                        String targetType = (String) jTableResult.getValueAt(row, 2);
                                        String path = (String) jTableResult.getValueAt(row, 3);
                                        String value = (String) jTableResult.getValueAt(row, 4);

                                        // icon info
                                        Icon iconInfo;
                                        // Loads the SVG info icon and falls back to the PNG one if
                                        // loading throws.
                                        try {
                                            iconInfo = ImageUtilities
                                                    .image2Icon(ImageUtilities
                                                            .loadImage("/org/renvimex/datamodule/icon/info100.svg"));
                                        } catch (Exception ex) {
                                            iconInfo = new ImageIcon(getClass()
                                                    .getResource("/org/renvimex/datamodule/icon/info100.png"));
                                        }

                                        // Errors thrown by the repair are printed and do not reach
                                        // the table's event handling.
                                        RepairProject.repair(project, select, viewName, target, targetType, path, value, iconInfo);
                                    } catch (Exception ex) {
                                        data.printStackTrace(ex);
                                    }
                                }
                            }

                            break;
                        }
                    }

                    break;
                } else {
                    calculate += jTableResult.getTableHeader().getColumnModel().getColumn(i).getWidth();
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }

        // Clearing the selection after each click lets the same row be clicked again and keeps no
        // row highlighted.
        jTableResult.clearSelection();
    }

    /**
     * Sets the detail table's tooltip from the cell under the pointer. Rows have different
     * heights, so the row is found by summing heights, and the column by summing widths as in
     * onResultTableClicked.
     */
    private void updateResultTooltip(java.awt.event.MouseEvent evt) {
        String tip = null;
        java.awt.Point p = evt.getPoint();

        int calculate = 0;
        int x = p.x;

        int row = 0;
        // rowY holds the lower edge of the current row. Example: heights 16 and 48 with the
        // pointer at y 30 give row 1, since 30 passes the first edge at 16 but not the second at
        // 64.
        int rowY = jTableResult.getRowHeight(0);
        // check row
        while (evt.getPoint().y > rowY) {
            // Stops once every row has been passed; row then equals the row count and no tooltip
            // is set.
            if (row >= jTableResult.getRowCount()) {
                break;
            }
            rowY += jTableResult.getRowHeight(++row);
        }

        if (row < jTableResult.getRowCount()) {
            try {
                for (int i = 0; i < jTableResult.getColumnCount(); i++) {
                    if ((x >= calculate)
                            && (x < calculate + jTableResult.getTableHeader().getColumnModel().getColumn(i).getWidth())) {
                        switch (i) {
                            // equivalent error
                            case 4: {
                                // Hovering the value column shows the hidden equivalent-error
                                // text, and only when it is not empty.
                                String text = (String) jTableResult.getValueAt(row, 7);
                                if (text != null && !text.isEmpty()) {
                                    tip = text;
                                }
                                break;
                            }
                            // repair
                            case 5: {
                                // The go column always has the same repair hint.
                                tip = bundle.getString("REPAIR-TOOLTIP");
                                break;
                            }
                        }
                        break;
                    } else {
                        calculate += jTableResult.getTableHeader().getColumnModel().getColumn(i).getWidth();
                    }
                }
            } catch (Exception ex) {
            }
        }

        // A null tip removes the tooltip when the pointer is over no matching cell.
        jTableResult.setToolTipText(tip);
    }

    @Override
    public void componentOpened() {
    }

    @Override
    public void componentClosed() {
    }

    /**
     * Each time the window is activated, other windows are hidden through Utility and the node of
     * the checked project is found in the project window by comparing project paths. That node
     * becomes the root and selection of this window's manager and is also selected in the project
     * window, so both windows refer to the same project.
     */
    @Override
    public void componentActivated() {
        new Utility().hideAddedTopComponents();

        if (project != null) {
            // select project
            TopComponent win = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (win != null) {
                ExplorerManager pmgr = ((ProjectTopComponent) win).getExplorerManager();
                Node root = pmgr.getRootContext();
                Children ch = root.getChildren();
                for (Node n : ch.getNodes()) {
                    // The cast expects every child of the project window's root to be a
                    // ProjectNode.
                    ProjectNode node = (ProjectNode) n;
                    if (node.project.getPathProj().equals(project.getPathProj())) {
                        ExplorerManager cmgr = this.mgr;
                        cmgr.setRootContext(n);
                        Node[] ns = new Node[1];
                        ns[0] = n;
                        // A vetoed selection is ignored; the root set above still stands.
                        try {
                            cmgr.setSelectedNodes(ns);
                        } catch (PropertyVetoException ve) {
                        }
                        try {
                            pmgr.setSelectedNodes(ns);
                        } catch (PropertyVetoException ve) {
                        }
                        break;
                    }
                }
            }
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCheck;
    private javax.swing.JPanel jPanelCheck;
    private javax.swing.JScrollPane jScrollPaneResult;
    private javax.swing.JScrollPane jScrollPaneTree;
    private javax.swing.JSplitPane jSplitPaneShow;
    private javax.swing.JTable jTableResult;
    private javax.swing.JTable jTableTree;
    // End of variables declaration//GEN-END:variables

    void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
    }

    /**
     * Reads the version and ignores it, so no state is restored.
     */
    void readProperties(java.util.Properties p) {
        p.getProperty("version");
    }
}
