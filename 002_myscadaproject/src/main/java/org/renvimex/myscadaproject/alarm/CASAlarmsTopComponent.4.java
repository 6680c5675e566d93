package org.renvimex.myscadaproject.alarm;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.ResourceBundle;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.jdesktop.swingx.JXTable;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.dialog.ButtonTableCellRenderer;
import org.renvimex.datamodule.dialog.ComboBoxTableCellRenderer;
import org.renvimex.datamodule.dialog.FFieldTableCellRenderer;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.AddRowTableSorter;
import org.renvimex.myscadaproject.xls.exportCASAlarms;
import org.renvimex.tables.editors.GroupsCellEditor;
import org.renvimex.tables.editors.LinkCellEditor;
import org.renvimex.tables.editors.NumberCellEditor;
import org.openide.explorer.ExplorerManager;
import org.openide.nodes.Node;
import org.openide.windows.TopComponent;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGSVGElement;

@TopComponent.Description(preferredID = "CASAlarmsTopComponent",
iconBase = "org/renvimex/myscadaproject/icon/alarm.png",
persistenceType = TopComponent.PERSISTENCE_NEVER)

public final class CASAlarmsTopComponent extends TopComponent implements DocumentListener, ExplorerManager.Provider {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/alarm/Bundle");
    private final ExplorerManager mgr = new ExplorerManager();
    public Project project = null;
    private Node[] node = null;
    private TableColumnModelListener listenerDig = null;
    private MouseListener headerMouseListenerDig = null;
    private MouseMotionListener headerMouseMotionListenerDig = null;
    public AlarmsTableModel tmDigital = null;

    private String colNameDig[] = (new exportCASAlarms().colNameDig);

    private JScrollPane jScrollPaneAlarmsDig;
    private JXTable jXTableAlarmsDig;

    
    
    private class IDTableCellRenderer extends JLabel implements TableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The same label is reused for every cell, so all properties are reset on each call.
            setHorizontalAlignment(JLabel.RIGHT);
            setOpaque(true);
            setBorder(null);

            if (isSelected) {
                setBackground(UIManager.getColor("Table.selectionBackground"));
                setForeground(UIManager.getColor("Table.selectionForeground"));
            } else {
                setBackground(UIManager.getColor("Table.background"));
                setForeground(UIManager.getColor("Table.foreground"));
            }

            try {
                // Ids of zero or below are shown with the "NewLineInTable" text. A null or
                // non-Integer value fails the cast and renders as empty text.
                if ((Integer) value <= 0) {
                    setText(bundle.getString("NewLineInTable") + "  ");
                } else {
                    setText(value.toString() + "  ");
                }
            } catch (Exception ex) {
                setText("");
            }
            return this;
        }

    }


    /**
     * Rebuilds the digital alarm table while keeping the user's row selection and sort order. The
     * model is created once and later only reinitialised. Returns the model's row count minus one.
     */
    public final int setTableDig() {

        // Captured before setModel, which resets the selection.
        int v = jXTableAlarmsDig.getSelectedRow();
        List sk = null;
        try {
            // Sort keys are read only when the sorter is an AddRowTableSorter. Any other sorter,
            // or a missing one, throws and leaves sk null, so no sort order is restored.
            sk = ((AddRowTableSorter) jXTableAlarmsDig.getRowSorter()).getSortKeys();
        } catch (Exception e) {
        }

        if (tmDigital == null) {
            tmDigital = new AlarmsTableModel(project, this, false);
        } else {
            tmDigital.reinit();
        }

        jXTableAlarmsDig.setModel(tmDigital);
        jXTableAlarmsDig.setGridColor(ProjectDataConstants.tableGridColor);
        jXTableAlarmsDig.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        jXTableAlarmsDig.getColumnModel().addColumnModelListener(listenerDig);
        jXTableAlarmsDig.getTableHeader().addMouseListener(headerMouseListenerDig);
        jXTableAlarmsDig.getTableHeader().addMouseMotionListener(headerMouseMotionListenerDig);
        jXTableAlarmsDig.setTransferHandler(new TransferHandler() {

            @Override
            public boolean canImport(TransferSupport support) {
                JTable.DropLocation dl = (JTable.DropLocation) support.getDropLocation();
                int row = dl.getRow();
                int col = dl.getColumn();
                // Drops are accepted only onto an existing row (row >= 0) in column 1.
                if (row >= 0 && col == 1) {
                    if (support.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                        try {
                            String text = ((String) support.getTransferable().getTransferData(DataFlavor.stringFlavor)).trim();
                            // Trimmed text starting with "*" is refused even if it would otherwise
                            // pass the tag or alias check.
                            if (!text.startsWith("*") && new org.renvimex.datamodule.Utility().isTagOrAlias(text)) {
                                return true;
                            } else {
                                return false;
                            }
                        } catch (Exception e) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
                return false;
            }

            @Override
            public boolean importData(TransferSupport support) {
                if (support.isDrop()) {
                    // Repeats the canImport checks so a drop that bypasses them writes nothing.
                    if (canImport(support)) {
                        JTable.DropLocation dl = (JTable.DropLocation) support.getDropLocation();
                        try {
                            String text = (String) support.getTransferable().getTransferData(DataFlavor.stringFlavor);
                            jXTableAlarmsDig.setValueAt(text, dl.getRow(), 1);
                            return true;
                        } catch (Exception e) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
                return false;
            }

        });

        // Items are in bundle order, and the same array feeds both the editor and the renderer of
        // column 7.
        String refresh1Items[] = {this.bundle.getString("REFRESH1"), this.bundle.getString("REFRESH2"), this.bundle.getString("REFRESH3")};
        JComboBox refresh1ComboBox = new JComboBox(refresh1Items);
        refresh1ComboBox.setFocusable(false);
        refresh1ComboBox.addComponentListener(new ComponentAdapter() {

            @Override
            public final void componentShown(ComponentEvent event) {
                final JComponent source = (JComponent) event.getSource();
                // Focus is requested on a later event-queue pass, after the combo box has been
                // shown as the cell editor.
                SwingUtilities.invokeLater(new Runnable() {
                    private JComponent component = source;

                    @Override
                    public final void run() {
                        component.requestFocus();
                    }

                });
            }

        });

        // Used for column 9. Its editor and renderer share this array so displayed and edited
        // items match.
        String refresh2Items[] = {this.bundle.getString("NONE"), this.bundle.getString("ALWAYS"), this.bundle.getString("OPTIONAL")};
        JComboBox refresh2ComboBox = new JComboBox(refresh2Items);
        refresh2ComboBox.setFocusable(false);
        refresh2ComboBox.addComponentListener(new ComponentAdapter() {

            @Override
            public final void componentShown(ComponentEvent event) {
                final JComponent source = (JComponent) event.getSource();
                SwingUtilities.invokeLater(new Runnable() {
                    private JComponent component = source;

                    @Override
                    public final void run() {
                        component.requestFocus();
                    }

                });
            }

        });

        TableColumn column;
        // Columns 6, 10 and 12 to 25 keep the table's default editors and renderers.
        column = jXTableAlarmsDig.getColumnModel().getColumn(0);
        column.setCellRenderer(new IDTableCellRenderer());
        column = jXTableAlarmsDig.getColumnModel().getColumn(1);
        column.setCellEditor(new org.renvimex.tables.editors.TagActionTableCellEditor(new org.renvimex.tables.editors.TagCellEditor(), project.getPathProj() + File.separator + "neco", true, ((DigXTable) jXTableAlarmsDig).getDefConnection()));
        column.setCellRenderer(new FFieldTableCellRenderer());
        column = jXTableAlarmsDig.getColumnModel().getColumn(2);
        column.setCellEditor(new NumberCellEditor(5));
        column.setCellRenderer(new FFieldTableCellRenderer());
        column = jXTableAlarmsDig.getColumnModel().getColumn(3);
        column.setCellEditor(new NumberCellEditor(3));
        column.setCellRenderer(new FFieldTableCellRenderer());
        column = jXTableAlarmsDig.getColumnModel().getColumn(4);
        column.setCellEditor(new NumberCellEditor(3));
        column.setCellRenderer(new FFieldTableCellRenderer());
        column = jXTableAlarmsDig.getColumnModel().getColumn(5);
        column.setCellEditor(new NumberCellEditor(3));
        column.setCellRenderer(new FFieldTableCellRenderer());
        column = jXTableAlarmsDig.getColumnModel().getColumn(7);
        column.setCellEditor(new DefaultCellEditor(refresh1ComboBox));
        column.setCellRenderer(new ComboBoxTableCellRenderer(refresh1Items));
        column = jXTableAlarmsDig.getColumnModel().getColumn(8);
        column.setCellEditor(new NumberCellEditor(5));
        column.setCellRenderer(new FFieldTableCellRenderer());
        column = jXTableAlarmsDig.getColumnModel().getColumn(9);
        column.setCellEditor(new DefaultCellEditor(refresh2ComboBox));
        column.setCellRenderer(new ComboBoxTableCellRenderer(refresh2Items));
        column = jXTableAlarmsDig.getColumnModel().getColumn(11);
        column.setCellEditor(new NumberCellEditor(3));
        column.setCellRenderer(new FFieldTableCellRenderer());

        column = jXTableAlarmsDig.getColumnModel().getColumn(26);
        column.setCellEditor(new GroupsCellEditor(project, true));
        column.setCellRenderer(new ButtonTableCellRenderer());
        column = jXTableAlarmsDig.getColumnModel().getColumn(27);
        column.setCellEditor(new LinkCellEditor(project, true));
        column.setCellRenderer(new ButtonTableCellRenderer());

        // Runs before the last column is hidden, so that column's width ends up 0 regardless of
        // stored widths.
        applyColumnWidths(jXTableAlarmsDig);
        // hide the last column
        column = jXTableAlarmsDig.getColumnModel().getColumn(this.colNameDig.length - 1);
        // Min, max and current width are all forced to 0 so the column cannot be dragged back
        // open. The index follows colNameDig.length, so it moves if export columns are added.
        column.setMinWidth(0);
        column.setMaxWidth(0);
        column.setWidth(0);

        applyFilters(jXTableAlarmsDig);

        // - tooltip -----------------------------------------------------------
        jXTableAlarmsDig.getTableHeader().setDefaultRenderer(new TableCellRenderer() {
            // Captured when this renderer is created, before it replaces the header default, so
            // the header keeps its normal look and only gains tooltips.
            private TableCellRenderer defaultRenderer = jXTableAlarmsDig.getTableHeader().getDefaultRenderer();

            @Override
            public final Component getTableCellRendererComponent(
                    JTable table, Object value, boolean isSelected, boolean isFocused, int row, int col
                    ) {
                JComponent component = (JComponent) defaultRenderer.getTableCellRendererComponent(table, value, isSelected, isFocused, row, col);
                // Columns beyond colTooltipDig get no tooltip rather than an index error.
                if (col >= 0 && col < colTooltipDig.length) {
                    component.setToolTipText(colTooltipDig[col]);
                }
                return component;
            }
        });    // - tooltip -----------------------------------------------------------

        if (v >= 0) {
            try {
                // If the restored row no longer exists after reinit, the exception is swallowed
                // and the table is still scrolled toward that cell rectangle.
                jXTableAlarmsDig.setRowSelectionInterval(v, v);
            } catch (Exception e) {
            }
            jScrollPaneAlarmsDig.getViewport().scrollRectToVisible(jXTableAlarmsDig.getCellRect(v, 0, true));
        }
        if (sk != null) {
            try {
                ((AddRowTableSorter) jXTableAlarmsDig.getRowSorter()).setSortKeys(sk);
            } catch (Exception e) {
            }
        }

        return (tmDigital.getRowCount() - 1);
    }

    /**
     * Panel component i is assumed to sit under table column i. Only the listed text field and
     * combo box classes are moved; other components still advance the offset. Nothing is done
     * while column 1 is 80 pixels wide or less.
     */
    private static void alignEditorsToColumns(JPanel panel, JXTable table) {
        TableColumnModel tcm = table.getColumnModel();
        int w = tcm.getColumn(1).getWidth();
        if (w > 80) {
            Rectangle rec = panel.getBounds();
            int offset = 0;
            for (int i = 0; i < tcm.getColumnCount(); i++) {
                try {
                    if (panel.getComponent(i).getClass().equals(intTextField.class) || panel.getComponent(i).getClass().equals(floatTextField.class) || panel.getComponent(i).getClass().equals(textTextField.class)) {
                        JTextField jTextField = (JTextField) panel.getComponent(i);
                        Dimension d = jTextField.getPreferredSize();
                        // Each editor is 3 pixels narrower than its column and placed 5 pixels
                        // past the column's left edge. Example: with column widths 40 and 100,
                        // component 1 is placed at x = 45 with width 97.
                        d.width = tcm.getColumn(i).getWidth() - 3;
                        d.height = 22;
                        jTextField.setSize(d);
                        jTextField.setLocation(offset + 5, rec.y);
                    } else if (panel.getComponent(i).getClass().equals(radioComboBox.class) || panel.getComponent(i).getClass().equals(refreshComboBox.class) || panel.getComponent(i).getClass().equals(ackTextComboBox.class)) {
                        JComboBox jComboBox = (JComboBox) panel.getComponent(i);
                        Dimension d = jComboBox.getPreferredSize();
                        d.width = tcm.getColumn(i).getWidth() - 3;
                        d.height = 22;
                        jComboBox.setSize(d);
                        jComboBox.setLocation(offset + 5, rec.y);
                    }
                    // The offset grows for every column, even those whose component is not
                    // repositioned.
                    offset += tcm.getColumn(i).getWidth();
                } catch (Exception e) {
                }
            }
        }
    }

    private Integer resolveAlarmType(int pos, String params[]) {
        Integer type;
        // Params must hold at least 13 entries. Flags are true only for the exact string "true".
        Boolean cas = params[6].equals("true");
        Boolean beep = params[9].equals("true");
        Boolean canbyder = params[12].equals("true");
        // With neither flag set, the type comes from the existing alarm at pos. Stored type 2
        // becomes 3, any other becomes 2, and no alarm at pos gives 0.
        if (!cas && !beep) {
            ProjectData.alarmCAS alarm = null;
            try {
                alarm = (ProjectData.alarmCAS) project.getData().alarmyCAS.alarms.get(pos);
            } catch (Exception e) {
                alarm = null;
            }
            if (alarm != null) {
                if (alarm.type.equals(2)) {
                    type = 3;
                } else {
                    type = 2;
                }
            } else {
                type = 0;
            }

        } else {
            type = getType(cas, beep, canbyder);
        }
        return type;
    }

    /**
     * Mapping:
     */
    public final Integer getType(boolean cas, boolean beep, boolean canbyder) {
        // cas and beep give 1 (canbyder) or 0; cas alone gives 4 or 2; beep alone gives 5 or 3;
        // neither gives 0.
        Integer type;
        if (cas && beep) {
            if (canbyder) {
                type = 1;
            } else {
                type = 0;
            }
        } else if (cas) {
            if (canbyder) {
                type = 4;
            } else {
                type = 2;
            }
        } else if (beep) {
            if (canbyder) {
                type = 5;
            } else {
                type = 3;
            }
        } else {
            type = 0;
        }
        return type;
    }
    //-------------------------------------------------------------------------- svg

    private void loadSvgFile(String fileName) {
        // Loads with every alarm text "0" and alarm type 0.
        loadSvgDocument(fileName, "0", "0", "0", "0", (Integer) (0));
    }

    private void loadSvgDocument(String fileName, String hiText, String loText, String helphiText, String helploText, Integer alarmType) {

        try {
            // Nothing happens until node is set, and only node[0] receives the document.
            if (node != null) {
                // Cleared first so that a missing file leaves "svgdoc" as an empty string instead
                // of a previous document.
                node[0].setValue("svgdoc", "");
                if (new File(fileName).exists()) {
                    SVGDocument doc = null;
                    InputStream in = new FileInputStream(fileName);
                    try {
                        String parser = XMLResourceDescriptor.getXMLParserClassName();
                        SAXSVGDocumentFactory f = new SAXSVGDocumentFactory(parser);
                        doc = (SVGDocument) f.createDocument(parser, in);
                        // The document URI is the file's URI so relative references inside the SVG
                        // resolve against its folder.
                        doc.setDocumentURI(new File(fileName).toURI().toASCIIString());
                        // Relaxed checking so later edits by fillAlarmTexts are not rejected by
                        // strict DOM validation.
                        doc.setStrictErrorChecking(false);
                    } catch (Exception e) {
                    }
                    try {
                        in.close();
                    } catch (Exception e) {
                    }

                    // ---------- START ALARM --------------------------------------------------
                    SVGSVGElement root = doc.getRootElement();
                    org.w3c.dom.NodeList nodes = root.getChildNodes();
                    if (nodes != null) {
                        // Only direct children of the root are passed to fillAlarmTexts; nested
                        // elements are reached only if that method descends.
                        for (int i = 0; i < nodes.getLength(); i++) {
                            try {
                                fillAlarmTexts((Element) nodes.item(i), alarmType, hiText, loText, helphiText, helploText);
                            } catch (ClassCastException e) {
                            } catch (Exception e) {
                                // Any other error in one child is printed, and the loop continues
                                // with the next child.
                                data.printStackTrace(e);
                            }

                        }
                    }
                    // ---------- STOP ALARM --------------------------------------------------

                    node[0].setValue("svgdoc", doc);
                }
                // Switching to the empty node first makes the manager register a change even when
                // node[0] is already the root context, so views showing "svgdoc" refresh.
                mgr.setRootContext(Node.EMPTY);
                mgr.setSelectedNodes(new Node[]{Node.EMPTY});
                mgr.setRootContext(node[0]);
                mgr.setSelectedNodes(node);
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

}
