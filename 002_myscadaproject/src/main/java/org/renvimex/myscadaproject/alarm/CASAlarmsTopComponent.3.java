package org.renvimex.myscadaproject.alarm;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.util.List;
import java.util.ResourceBundle;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import org.jdesktop.swingx.JXTable;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.dialog.ComboBoxTableCellRenderer;
import org.renvimex.datamodule.dialog.FFieldTableCellRenderer;
import org.renvimex.datamodule.dialog.TextAreaRenderer;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.AddRowTableSorter;
import org.renvimex.myscadaproject.xls.exportCASAlarms;
import org.renvimex.tables.editors.GroupsCellEditor;
import org.renvimex.tables.editors.LinkCellEditor;
import org.renvimex.tables.editors.NumberCellEditor;
import org.renvimex.tables.editors.TagActionTableCellEditor;
import org.renvimex.tables.editors.TagCellEditor;
import org.openide.explorer.ExplorerManager;
import org.openide.windows.TopComponent;

@TopComponent.Description(preferredID = "CASAlarmsTopComponent",
persistenceType = TopComponent.PERSISTENCE_NEVER,
iconBase = "org/renvimex/myscadaproject/icon/alarm.png")

public final class CASAlarmsTopComponent extends TopComponent implements DocumentListener, ExplorerManager.Provider {
    
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/alarm/Bundle");
    
    public Project project = null;
    
    private TableColumnModelListener listener = null;
    private MouseListener headerMouseListener = null;
    private MouseMotionListener headerMouseMotionListener = null;
    private ProjectData.casAlarmTableWidthSetting setting;
    /**
     * tyto tabulky obsahuji data, kde radkem je promena (vstup, vystup, merena
     * velicina, atd...) na projektu
     */
    public AlarmsTableModel tmAnalog = null;
    public AlarmsTableModel tmDigital = null;
    
    private javax.swing.JScrollPane jScrollPaneAlarms;
    public JXTable jXTableAlarms;
    private String[] colName = (new exportCASAlarms()).colName;

    private class IDTableCellRenderer extends JLabel implements TableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value,
                final boolean isSelected, final boolean hasFocus, final int row, final int column) {
            this.setHorizontalAlignment(JLabel.RIGHT);
            this.setOpaque(true);
            this.setBorder(null);
            if (isSelected) {
                this.setBackground(UIManager.getColor("Table.selectionBackground"));
                this.setForeground(UIManager.getColor("Table.selectionForeground"));
            } else {
                this.setBackground(UIManager.getColor("Table.background"));
                this.setForeground(UIManager.getColor("Table.foreground"));
            }
            try {
                if ((Integer) value <= 0) {
                    this.setText(bundle.getString("NewLineInTable") + "  ");
                } else {
                    this.setText(value.toString() + "  ");
                }
            } catch (Exception ex) {
                this.setText("");
            }
            return this;
        }
    }

    /**
     * metoda provede novy vypis tabulky po zmene dat
     *
     * @return index posledniho radku modelu
     */
    public final int setTable() {
        // Remembered before the model is replaced so the same view row can be selected and
        // scrolled to again at the end of this method.
        int id = jXTableAlarms.getSelectedRow();

        //ulozim si vyber sloupcu
        List<? extends javax.swing.RowSorter.SortKey> sortKeys = null;
        try {
            // The sort keys are read before a new sorter is installed by applyFilters, otherwise
            // the user's column sort would be lost; if the sorter is not an AddRowTableSorter the
            // cast fails and sorting is simply not restored.
            sortKeys = ((AddRowTableSorter)jXTableAlarms.getRowSorter()).getSortKeys();
        } catch (Exception ex) {}
       
        //nastavim model tabulky
        if (tmAnalog == null) {
            // The model is created once and reinitialised on later calls, so listeners bound to
            // tmAnalog stay attached to the same object.
            tmAnalog = new AlarmsTableModel(this.project, this, Boolean.TRUE);
        } else {
            tmAnalog.reinit();
        }
        
        jXTableAlarms.setModel(tmAnalog);
        jXTableAlarms.setGridColor(ProjectDataConstants.tableGridColor);
        jXTableAlarms.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        
        // Every call adds these listeners again, so calling setTable repeatedly registers the same
        // listener several times on the column model and header.
        jXTableAlarms.getColumnModel().addColumnModelListener(listener);
        jXTableAlarms.getTableHeader().addMouseListener(headerMouseListener);
        jXTableAlarms.getTableHeader().addMouseMotionListener(headerMouseMotionListener);

        jXTableAlarms.setTransferHandler(new TransferHandler() {
            @Override
            public boolean canImport(TransferHandler.TransferSupport support) {
                JTable.DropLocation dl = (JTable.DropLocation) support.getDropLocation();
                //musim danout alespon na sloupec varname a na radek >=0
                int row = dl.getRow();
                int col = dl.getColumn();
                // A drop is accepted only on an existing row and only on column 1, the variable
                // name column, and only when the payload is plain text.
                if (row < 0 || col != 1 || !support.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                    return (Boolean.FALSE);
                }

                try {

                    // get the string being dragged
                    Transferable t1 = support.getTransferable();
                    String varname1 = (String) t1.getTransferData(DataFlavor.stringFlavor);
                    varname1 = varname1.trim();
                    // Dropped text starting with "*" or not recognised as a tag or alias is
                    // refused, so only valid names can reach the cell.
                    if (varname1.startsWith("*") || !(new org.renvimex.datamodule.Utility()).isTagOrAlias(varname1)) {
                        return (Boolean.FALSE);
                    }
                    return Boolean.TRUE;
                } catch (Exception e) {
                    return Boolean.FALSE;
                }

            }

            @Override
            public boolean importData(TransferHandler.TransferSupport support) {
                if (!support.isDrop()) {
                    return false;
                }

                // Check for String flavor
                if (!canImport(support)) {
                    return false;
                }

                // Fetch the Transferable and its data
                JTable.DropLocation dl = (JTable.DropLocation) support.getDropLocation();

                try {
                    Transferable t = support.getTransferable();
                    String varname = (String) t.getTransferData(DataFlavor.stringFlavor);

                    // The untrimmed string is written, although canImport validated the trimmed
                    // form; column 1 is hardcoded to match the check in canImport.
                    jXTableAlarms.setValueAt(varname, dl.getRow(), 1);
                    return true;

                } catch (Exception e) {
                    return false;
                }
            }
        });

        // The order of these three entries matters: applyFilters maps REFRESH1, REFRESH2 and
        // REFRESH3 to refreshCAS1, refreshCAS2 and refreshCAS3 by the same bundle keys.
        String[] refreshtable = new String[3];
        refreshtable[0] = bundle.getString("REFRESH1");
        refreshtable[1] = bundle.getString("REFRESH2");
        refreshtable[2] = bundle.getString("REFRESH3");
        JComboBox refreshCombo = new JComboBox(refreshtable);
        // The combo itself is not focusable by click; focus is handed to it only once it is shown
        // as an editor, via the listener below.
        refreshCombo.setFocusable(false);
        refreshCombo.addComponentListener(new ComponentAdapter() {
            // po zobrazeni vrati combu fokus
            @Override
            public final void componentShown(final ComponentEvent event) {
                final JComponent source = (JComponent) event.getSource();
                // Deferred to after the current event so the request happens once the editor is
                // really on screen; a direct call while showing can be ignored.
                SwingUtilities.invokeLater(new Runnable() {
                    private JComponent focusTarget;

                    {
                        focusTarget = source;
                    }

                    @Override
                    public final void run() {
                        focusTarget.requestFocus();
                    }
                });
            }
        });

        // These labels must match those compared in applyFilters, where OPTIONAL, ALWAYS and
        // anything else map to "optional", "always" and "none".
        String[] acktable = new String[3];
        acktable[0] = bundle.getString("NONE");
        acktable[1] = bundle.getString("ALWAYS");
        acktable[2] = bundle.getString("OPTIONAL");
        JComboBox acklist = new JComboBox(acktable);
        acklist.setFocusable(false);
        acklist.addComponentListener(new ComponentAdapter() {
            // po zobrazeni vrati combu fokus
            @Override
            public final void componentShown(final ComponentEvent event) {
                final JComponent source = (JComponent) event.getSource();
                SwingUtilities.invokeLater(new Runnable() {
                    private JComponent focusTarget;

                    {
                        focusTarget = source;
                    }

                    @Override
                    public final void run() {
                        focusTarget.requestFocus();
                    }
                });
            }
        });

        
        
        // Column indexes below are fixed positions in the model layout; inserting or reordering
        // columns in AlarmsTableModel shifts every one of them.
        TableColumn idColumn = jXTableAlarms.getColumnModel().getColumn(0);
        idColumn.setCellRenderer(new IDTableCellRenderer());
               
        
        // 1 varname
        TableColumn rowTagValue = jXTableAlarms.getColumnModel().getColumn(1);
        // This cast requires jXTableAlarms to be an AnalogXTable, otherwise setTable throws
        // ClassCastException here.
        rowTagValue.setCellEditor(new TagActionTableCellEditor(new TagCellEditor(), project.getPathProj()+File.separator+"neco", true, ((AnalogXTable) jXTableAlarms).getDefConnection()));
        rowTagValue.setCellRenderer(new FFieldTableCellRenderer());
        
        //[2]
        TableColumn rowFMax = jXTableAlarms.getColumnModel().getColumn(2);
        rowFMax.setCellEditor(new NumberCellEditor(5));
        rowFMax.setCellRenderer(new FFieldTableCellRenderer());

        //[3]
        TableColumn rowRMin = jXTableAlarms.getColumnModel().getColumn(3);
        rowRMin.setCellEditor(new NumberCellEditor(3));
        rowRMin.setCellRenderer(new FFieldTableCellRenderer());
        //[4]
        TableColumn rowRMax = jXTableAlarms.getColumnModel().getColumn(4);
        rowRMax.setCellEditor(new NumberCellEditor(3));
        rowRMax.setCellRenderer(new FFieldTableCellRenderer());
        //[5]
        TableColumn rowdials = jXTableAlarms.getColumnModel().getColumn(5);
        rowdials.setCellEditor(new NumberCellEditor(3));
        rowdials.setCellRenderer(new FFieldTableCellRenderer());
        //[7]
        TableColumn rowtxtbody = jXTableAlarms.getColumnModel().getColumn(7);
        rowtxtbody.setCellEditor(new TagActionTableCellEditor(new TagCellEditor(), project.getPathProj()+File.separator+"neco", true, ((AnalogXTable) jXTableAlarms).getDefConnection()));
        rowtxtbody.setCellRenderer(new TextAreaRenderer(this.project,UIManager.getColor("Table.background")));
        //[8]
        TableColumn rowBTLVALUE = jXTableAlarms.getColumnModel().getColumn(8);
        rowBTLVALUE.setCellEditor(new NumberCellEditor(1));
        // The argument 6 refers to another column index whose value this renderer uses, so it must
        // move together with the column layout.
        rowBTLVALUE.setCellRenderer(new ForegroundTableCellRenderer(6));
        //[10]
        TableColumn rowtxtH = jXTableAlarms.getColumnModel().getColumn(10);
        rowtxtH.setCellEditor(new TagActionTableCellEditor(new TagCellEditor(), project.getPathProj()+File.separator+"neco", true, ((AnalogXTable) jXTableAlarms).getDefConnection()));
        rowtxtH.setCellRenderer(new org.renvimex.datamodule.dialog.TextAreaRenderer(this.project,UIManager.getColor("Table.background")));
        //[11]
        TableColumn rowWST = jXTableAlarms.getColumnModel().getColumn(11);
        rowWST.setCellEditor(new NumberCellEditor(1));
        // As for column 8, the 9 is a column index tied to the current layout.
        rowWST.setCellRenderer(new ForegroundTableCellRenderer(9));
        //[13] refresh
        TableColumn rowTableZamek = jXTableAlarms.getColumnModel().getColumn(13);
        rowTableZamek.setCellEditor(new DefaultCellEditor(refreshCombo));
        rowTableZamek.setCellRenderer(new ComboBoxTableCellRenderer(refreshtable));
        //[14]
        TableColumn rowTard = jXTableAlarms.getColumnModel().getColumn(14);
        rowTard.setCellEditor(new NumberCellEditor(5));
        rowTard.setCellRenderer(new FFieldTableCellRenderer());
        //[15] acknowledge
        TableColumn rowEna = jXTableAlarms.getColumnModel().getColumn(15);
        rowEna.setCellEditor(new DefaultCellEditor(acklist));
        rowEna.setCellRenderer(new ComboBoxTableCellRenderer(acktable));
        //[17]
        TableColumn rowdelay = jXTableAlarms.getColumnModel().getColumn(17);
        rowdelay.setCellEditor(new NumberCellEditor(3));
        rowdelay.setCellRenderer(new FFieldTableCellRenderer());
        //[32] groups
        TableColumn rowlistGroups = jXTableAlarms.getColumnModel().getColumn(32);
        rowlistGroups.setCellEditor(new GroupsCellEditor(this.project,false));
        rowlistGroups.setCellRenderer(new org.renvimex.datamodule.dialog.ButtonTableCellRenderer());
        //[33] links
        TableColumn rowListLinks = jXTableAlarms.getColumnModel().getColumn(33);
        rowListLinks.setCellEditor(new LinkCellEditor(this.project,false));
        rowListLinks.setCellRenderer(new org.renvimex.datamodule.dialog.ButtonTableCellRenderer());

        // applyColumnWidths also schedules applyFilters 100 ms later, so filters are installed
        // twice: once from the timer and once directly below.
        applyColumnWidths(jXTableAlarms);
        //schovam posledni sloupec
        TableColumn rowButtons = jXTableAlarms.getColumnModel().getColumn(colName.length - 1);
        rowButtons.setMinWidth(0);
        rowButtons.setMaxWidth(0);
        rowButtons.setWidth(0);

        // filtry tabulky
        applyFilters(jXTableAlarms);
        // tooltips v hlavicce
        jXTableAlarms.getTableHeader().setDefaultRenderer(
                new TableCellRenderer() {
                    // The previous header renderer is captured once so the wrapper keeps the
                    // look-and-feel painting and only adds a tooltip.
                    private TableCellRenderer defaultRenderer =
                            jXTableAlarms.getTableHeader().getDefaultRenderer();

                    @Override
                    public final Component getTableCellRendererComponent(final JTable table,
                            final Object value, final boolean isSelected, final boolean hasFocus,
                            final int row, final int column) {
                        JComponent renderer = (JComponent) defaultRenderer.getTableCellRendererComponent(
                                table, value, isSelected, hasFocus, row, column);
                        // The bound guards against a tooltip array shorter than the column count;
                        // headers beyond it get no tooltip.
                        if (column >= 0 && column < colTooltip.length) {
                            renderer.setToolTipText(colTooltip[column]);
                        }

                        return renderer;
                    }
                });
        //nastavim vybranou pozici v tabulce
        if (id >= 0) {
            try {
                // The old index may no longer exist after a reload with fewer rows, in which case
                // the exception is swallowed and nothing is selected.
                jXTableAlarms.setRowSelectionInterval(id, id);
            } catch (Exception ex) {
            }
            jScrollPaneAlarms.getViewport().scrollRectToVisible(jXTableAlarms.getCellRect(id, 0, true));
        }
        //a sort
        if (sortKeys != null) {
            try {
                // Restored after applyFilters replaced the sorter, since the new sorter starts
                // unsorted.
                AddRowTableSorter sorter = (AddRowTableSorter) jXTableAlarms.getRowSorter();
                sorter.setSortKeys(sortKeys);
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }

        // Returns -1 when the model is empty.
        return tmAnalog.getRowCount() - 1;
    }

    private void applyColumnWidths(JXTable table) {
        //nastavim sirky sloupcu, predtim ale zjistim velikost tabulky
        Dimension d = new Dimension();
        // Any table other than jXTableAlarms uses the digital width settings; the loop assumes the
        // table has at least as many columns as colWidth has rows.
        Integer[][] colWidth = table.equals(jXTableAlarms)?setting.colWidth:setting.colWidthDig;
        for (int cn = 0; cn < colWidth.length; cn++) {
            TableColumn rowX = table.getColumnModel().getColumn(cn);
            // Min and max set to the same value fixes the width, so the user cannot resize the
            // column by dragging.
            rowX.setMinWidth(colWidth[cn][0]);
            rowX.setMaxWidth(colWidth[cn][0]);

            d.width += colWidth[cn][0];
        }
        // Height is computed from rows currently visible at this moment and is not updated when
        // rows are later added or filtered.
        d.height = table.getRowCount() * table.getRowHeight();

        //aplikuju sirky sloupcu
        table.setPreferredSize(d);
        table.setPreferredScrollableViewportSize(d);

        //filtry aplikuji jednou se zpozdenim 100 ms
        javax.swing.Timer timer = new Timer(100,
                new java.awt.event.ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent evt) {
                applyFilters(table);
            }
        });
        // Fires once only; each call of this method starts its own one-shot timer.
        timer.setRepeats(false);
        timer.start();
    }

    private static String escapeRegex(String regex) {
        // Backslash comes first so later replacements that insert backslashes are not escaped a
        // second time; for example "a.b" becomes "a\.b".
        final String REGEX_SPECIAL = "\\.?*+{}[]-^$|()"; //zpetne lomitko musi byt prvni

        //v tomhle se dokumentu nic delat nebude s regexem, proto escapuju primo specials od regexu
        for (int i = 0; i < REGEX_SPECIAL.length(); i++) {
            String stupid = REGEX_SPECIAL.substring(i, i + 1);
            regex = regex.replace(stupid, "\\" + stupid);
        }

        return regex;
    }

    /**
     * aplikace filtru na data v tabulce
     */
    private void applyFilters(JXTable table) {
        java.util.List<RowFilter<Object, Object>> filters = new java.util.LinkedList<RowFilter<Object, Object>>();
        Object [] fObj = table.equals(jXTableAlarms)?filterObjects:filterObjectsDig;
        for (int i = 0; i < fObj.length; i++) {
            //naplneny filtr presunu na tabulku
            if (fObj[i].getClass().equals(intTextField.class)) {
                String data = ((intTextField) fObj[i]).getText();
                // Integer and float fields are passed as raw regex, so a value like "1" matches
                // any cell containing 1, such as 10 or 21, not only exact equality.
                if (!data.isEmpty()) {
                    filters.add(javax.swing.RowFilter.regexFilter(data, new Integer(i)));
                }
            } else if (fObj[i].getClass().equals(floatTextField.class)) {
                String data = ((floatTextField) fObj[i]).getText();
                if (!data.isEmpty()) {
                    filters.add(javax.swing.RowFilter.regexFilter(data, new Integer(i)));
                }
            } else if (fObj[i].getClass().equals(textTextField.class)) {
                String data = ((textTextField) fObj[i]).getText();
                //tady je regex, sam si vymyslim, co v te hodnote muze byt...
                data = escapeRegex(data);

                if (!data.isEmpty()) {
                    filters.add(javax.swing.RowFilter.regexFilter(data, new Integer(i)));
                }
            } else if (fObj[i].getClass().equals(radioComboBox.class)) {
                // Any selection other than CHECKON or CHECKOFF adds no filter, so that column is
                // unfiltered.
                String data = (String) ((radioComboBox) fObj[i]).getSelectedItem();
                //rozbalim do RowFilteru
                if (data.equals(bundle.getString("CHECKON"))) {
                    filters.add(javax.swing.RowFilter.regexFilter("true", new Integer(i)));
                } else if (data.equals(bundle.getString("CHECKOFF"))) {
                    filters.add(javax.swing.RowFilter.regexFilter("false", new Integer(i)));
                }
            } else if (fObj[i].getClass().equals(refreshComboBox.class)) {
                String data = (String) ((refreshComboBox) fObj[i]).getSelectedItem();

                if (!data.equals(bundle.getString("ALL"))) {
                    String item;
                    //zjistim aktualni nastaveni obnovy z projektu
                    if (bundle.getString("REFRESH1").equals(data)) {
                        item = project.getData().settings.refreshCAS1.toString();
                    } else if (bundle.getString("REFRESH2").equals(data)) {
                        item = project.getData().settings.refreshCAS2.toString();
                    } else {
                        item = project.getData().settings.refreshCAS3.toString();
                    }
                    //rozbalim do RowFilteru
                    filters.add(javax.swing.RowFilter.regexFilter("^" + item + "$", new Integer(i)));
                }
            } else if (fObj[i].getClass().equals(ackTextComboBox.class)) {
                String data = (String) ((ackTextComboBox) fObj[i]).getSelectedItem();

                if (!data.equals(bundle.getString("ALL"))) {
                    String item;
                    if (bundle.getString("OPTIONAL").equals(data)) {
                        item = "optional";
                    } else if (bundle.getString("ALWAYS").equals(data)) {
                        item = "always";
                    } else {
                        // Every label other than OPTIONAL and ALWAYS, ALL excepted, filters on
                        // "none".
                        item = "none";
                    }
                    //rozbalim do RowFilteru
                    filters.add(javax.swing.RowFilter.regexFilter("^" + item + "$", new Integer(i)));
                }
            }
        }

        //nastavim data do sloupcu na filtr z textbox nebo combo
        AddRowTableSorter docSorter = new AddRowTableSorter(table.equals(jXTableAlarms)?tmAnalog:tmDigital);
        // With an empty list andFilter lets every row pass, so clearing all fields shows the whole
        // table.
        docSorter.setRowFilter(RowFilter.andFilter(filters));
        table.setRowSorter(docSorter);
    }
}
