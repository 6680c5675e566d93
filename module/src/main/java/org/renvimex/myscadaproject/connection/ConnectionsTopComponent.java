/*
 * Shows the connections of one project in a read-only table, with buttons to add, delete and edit
 * them. showConnections loads the connection list from the project and builds a new six-column
 * model for it: a colour marker, the type, the alias, the address or detail, the slot or device
 * ID, and a disable-writes flag. It then restores the earlier row selection and column widths and
 * makes the panel visible. The project field is the shared state: it holds the last non-null
 * project passed to showConnections, and every action reads it. Delete and edit run their checks
 * and dialogs, save through writeSPOJe or writeTagDb, then rebuild the table and refresh other
 * open windows of the same project. When the window is activated it rebuilds the table and selects
 * the project's Connections node in the project tree.
 */
package org.renvimex.myscadaproject.connection;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.AlternateJXTable;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.myscadaproject.ProjectTopComponent;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.dialogs.AddConnectionJDialog;
import org.renvimex.myscadaproject.dialogs.ColorTableCellRenderer;
import org.renvimex.myscadaproject.node.ProjectNode;
import org.renvimex.myscadaproject.recipes.RecipeTopComponent;
import org.renvimex.myscadaproject.tagsdatabase.TagsDatabaseTopComponent;
import org.openide.awt.Mnemonics;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Registers this window with the window system under the given ID and icon; PERSISTENCE_NEVER
 * means it is not saved and restored between sessions.
 */
@TopComponent.Description(
        preferredID = "ConnectionsTopComponent", iconBase = "org/renvimex/myscadaproject/icon/connect.png", persistenceType = TopComponent.PERSISTENCE_NEVER)
public final class ConnectionsTopComponent extends TopComponent implements ExplorerManager.Provider {

    /**
     * Supplies the column headers built in showConnections and the message and title strings for
     * the delete dialogs.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/connection/Bundle");
    /**
     * Its root context is set to the project's Connections node in componentActivated. It is
     * exposed through getExplorerManager and through the lookup created at the end of the
     * constructor.
     */
    private final ExplorerManager mgr = new ExplorerManager();
    /**
     * Stays null until showConnections receives a non-null project, then keeps the last one given;
     * the table, tooltips, delete, edit and activation logic all read it.
     */
    private Project project = null;
    private JButton jButtonAdd;
    private JButton jButtonDelete;
    private JButton jButtonEdit;
    private JPanel jPanelConnections;
    private JScrollPane jScrollPaneSpoje;
    /**
     * Its model is replaced on every showConnections call. Because the row sorter is removed
     * there, each view row index equals the index in getSpojeNonHide, and the other methods rely
     * on that.
     */
    public JTable jTableSpoje;

    public ConnectionsTopComponent() {
        jPanelConnections = new JPanel();
        jScrollPaneSpoje = new JScrollPane();
        // The table must be a JXTable, because showConnections casts it to JXTable to read and
        // restore its columns.
        jTableSpoje = new AlternateJXTable();
        jButtonAdd = new CustomButton("Add-icon");
        jButtonDelete = new CustomButton("cls");
        jButtonEdit = new CustomButton("edit");

        // This empty four-row, two-column model is never seen: the panel stays hidden until
        // showConnections installs the real model.
        jTableSpoje.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null},
                    {null, null},
                    {null, null},
                    {null, null}
                },
                new String[]{
                    "Title 1", "Title 2"
                }
        ));
        jTableSpoje.setGridColor(new Color(204, 204, 204));
        jTableSpoje.setMaximumSize(new Dimension(2147483647, 2147483647));
        // Single selection keeps delete and edit acting on exactly the one row returned by
        // getSelectedRow.
        jTableSpoje.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Every click refreshes the button states; a double-click on an editable row also opens
        // the editor (see handleTableMouseClick).
        jTableSpoje.addMouseListener(new MouseAdapter() {
            public final void mouseClicked(MouseEvent event) {
                handleTableMouseClick(event);
            }
        });
        // Moving the selection with the keyboard does not click the table, so the buttons are
        // refreshed on key release instead.
        jTableSpoje.addKeyListener(new KeyAdapter() {
            public final void keyReleased(KeyEvent event) {
                enableButtons();
            }
        });
        jScrollPaneSpoje.setViewportView(jTableSpoje);

        jButtonAdd.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Add-icon.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonAdd, NbBundle.getMessage(ConnectionsTopComponent.class, "ConnectionsTopComponent.jButtonAdd.text")); // NOI18N
        jButtonAdd.setToolTipText(NbBundle.getMessage(ConnectionsTopComponent.class, "ConnectionsTopComponent.jButtonAdd.toolTipText")); // NOI18N
        jButtonAdd.setFocusPainted(false);
        jButtonAdd.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                addConnection();
            }
        });

        jButtonDelete.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonDelete, NbBundle.getMessage(ConnectionsTopComponent.class, "ConnectionsTopComponent.jButtonDelete.text")); // NOI18N
        jButtonDelete.setToolTipText(NbBundle.getMessage(ConnectionsTopComponent.class, "ConnectionsTopComponent.jButtonDelete.toolTipText")); // NOI18N
        jButtonDelete.setFocusPainted(false);
        jButtonDelete.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                deleteConnection();
            }
        });

        jButtonEdit.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/edit.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonEdit, NbBundle.getMessage(ConnectionsTopComponent.class, "ConnectionsTopComponent.jButtonEdit.text")); // NOI18N
        jButtonEdit.setToolTipText(NbBundle.getMessage(ConnectionsTopComponent.class, "ConnectionsTopComponent.jButtonEdit.toolTipText")); // NOI18N
        jButtonEdit.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                editConnection();
            }
        });

        // Lays out the table so it takes all spare space, with one row of buttons below it.
        GroupLayout jPanelConnectionsLayout = new GroupLayout(jPanelConnections);
        jPanelConnections.setLayout(jPanelConnectionsLayout);
        jPanelConnectionsLayout.setHorizontalGroup(
                jPanelConnectionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPaneSpoje, GroupLayout.DEFAULT_SIZE, 540, Short.MAX_VALUE)
                .addGroup(jPanelConnectionsLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jButtonAdd, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(jButtonDelete)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonEdit)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Linked buttons all take the largest preferred width in the group, here the 145 pixels
        // fixed for the add button, so the three buttons line up at the same width.
        jPanelConnectionsLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{jButtonAdd, jButtonDelete, jButtonEdit});

        // Vertically the table stretches, followed by a 6-pixel gap, the buttons aligned on their
        // baseline, and a final 6-pixel gap.
        jPanelConnectionsLayout.setVerticalGroup(
                jPanelConnectionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanelConnectionsLayout.createSequentialGroup()
                .addComponent(jScrollPaneSpoje, GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE)
                .addGap(6, 6, 6)
                .addGroup(jPanelConnectionsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButtonDelete)
                .addComponent(jButtonEdit)
                .addComponent(jButtonAdd))
                .addGap(6, 6, 6))
        );

        // Gives the three buttons one common height, in the same way as the horizontal link above.
        jPanelConnectionsLayout.linkSize(SwingConstants.VERTICAL, new Component[]{jButtonAdd, jButtonDelete, jButtonEdit});

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanelConnections, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanelConnections, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Stays hidden until showConnections has built a real model, so the initial model above
        // never shows.
        jPanelConnections.setVisible(false);
        // Replaces the grey grid colour set earlier with the shared project table colour;
        // showConnections applies it again after each model swap.
        jTableSpoje.setGridColor(ProjectDataConstants.tableGridColor);
        jTableSpoje.getTableHeader().setReorderingAllowed(false);
        // Tells JTable to stop any cell edit when the table loses focus.
        jTableSpoje.putClientProperty("terminateEditOnFocusLost", true);

        setName(NbBundle.getMessage(ConnectionsTopComponent.class, "CTL_ConnectionsTopComponent"));
        setToolTipText(NbBundle.getMessage(ConnectionsTopComponent.class, "HINT_ConnectionsTopComponent"));

        // Builds a tooltip for the type column (column 1) from the connection under the pointer,
        // and clears it everywhere else.
        jTableSpoje.addMouseMotionListener(new MouseMotionAdapter() {
            public final void mouseMoved(MouseEvent event) {
                String tooltip = null;
                try {
                    // The view row is used directly as an index into getSpojeNonHide; this is
                    // valid because showConnections removes the sorter, so view order equals list
                    // order.
                    int row = jTableSpoje.rowAtPoint(event.getPoint());
                    int col = jTableSpoje.columnAtPoint(event.getPoint());
                    switch (col) {
                        case 1: {
                            List connList = project.getData().getSpojeNonHide();
                            ProjectData.spojeniAll conn = (ProjectData.spojeniAll) connList.get(row);
                            if (conn != null) {
                                // Finds the connection's type by number. The tooltip starts as
                                // that type's name, and the group switch below may replace it or
                                // add to it.
                                for (ProjectData.TypeDev type : ProjectData.typeConArrayPosible) {
                                    if (type.no == conn.getPlcType()) {
                                        tooltip = type.name;

                                        // Groups the tooltip does not handle keep just the plain
                                        // type name.
                                        switch (type.group) {
                                            case "rockwell":
                                                tooltip = "Rockwell " + type.name;
                                                break;
                                            case "siemens":
                                                tooltip = "Siemens " + conn.spojPlc.type;
                                                break;
                                            // Shows the protocol name followed by TCP or Serial,
                                            // depending on the connection's type number. For the
                                            // third type checked here, the tooltip becomes that
                                            // type's own name alone.
                                            case "modbus": {
                                                tooltip = ProjectData.TYPE_MB.name + " ";
                                                if (conn.spojPlc.plcType == ProjectData.TYPE_MB.no) {
                                                    tooltip += "TCP";
                                                } else if (conn.spojPlc.plcType == ProjectData.TYPE_MBSer.no) {
                                                    tooltip += "Serial";
                                                } else if (conn.spojPlc.plcType == ProjectData.TYPE_WAGO.no) {
                                                    tooltip = ProjectData.TYPE_WAGO.name;
                                                }
                                                break;
                                            }
                                            // Adds the matching database type name after the type
                                            // name. If no number matches, only the type name is
                                            // shown.
                                            case "db":
                                                for (ProjectData.TypeDB DBType : ProjectData.typeConDBArray) {
                                                    if (DBType.no.intValue() == conn.spojDb.dbType.intValue()) {
                                                        tooltip += " " + DBType.name;
                                                        break;
                                                    }
                                                }
                                                break;
                                            // Matches on the IoT connection's name rather than a
                                            // number, and adds it after the type name when it is
                                            // found in typeConIotArray.
                                            case "iot":
                                                for (ProjectData.TypeIoT iotType : ProjectData.typeConIotArray) {
                                                    if (iotType.name.equals(conn.spojIot.name)) {
                                                        tooltip += " " + iotType.name;
                                                        break;
                                                    }
                                                }
                                                break;
                                        }
                                        // Stops at the first type whose number matches, so a later
                                        // entry with the same number is never used.
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                } catch (Exception e) {
                }
                // If any lookup threw, tooltip is still null and the table tooltip is cleared. For
                // example, a pointer below the last row gives row -1, and get(-1) throws.
                jTableSpoje.setToolTipText(tooltip);
            }
        });

        // Publishes the explorer manager's selected nodes and this component's action map through
        // the window's lookup.
        associateLookup(ExplorerUtils.createLookup(mgr, getActionMap()));
    }

    @Override
    public final HelpCtx getHelpCtx() {
        return null;
    }

    public final Project getProject() {
        return project;
    }

    /**
     * A null argument redraws the last project without reading it again; a non-null one becomes
     * the current project and its connections are read with readSPOJe first.
     */
    public final void showConnections(Project prokt) {
        if (prokt != null) {
            project = prokt;
            project.getData().readSPOJe();
        }
        // Nothing has been shown yet and no project was given, so there is nothing to build.
        if (project == null) {
            return;
        }
        setToolTipText(project.getPathProj() + File.separator + "Connections");
        // Column 0 has an empty header because it holds the colour marker drawn by
        // ColorTableCellRenderer. The other five headers come from the bundle.
        String pro[] = {"", bundle.getString("TYPE"), bundle.getString("ALIAS"), bundle.getString("IP"), bundle.getString("SLOT"), bundle.getString("DISABLEWRITE")};
        // The row array is sized from getSpojeNonHideNo, so that count must match the size of the
        // list iterated below; otherwise the loop would index past the array.
        int no = project.getData().getSpojeNonHideNo();
        List spojeNonHide = project.getData().getSpojeNonHide();
        Object[][] data = new Object[no][pro.length];

        // The selected row is read before the model is replaced, so it can be restored afterwards.
        // It stays -1 when nothing is selected or when the conversion throws.
        int selectedRow = -1;
        try {
            selectedRow = jTableSpoje.convertRowIndexToModel(jTableSpoje.getSelectedRow());
        } catch (Exception e) {
        }
        // Keeps the current column objects so their widths can be copied onto the columns the new
        // model creates.
        List<TableColumn> jTableSpojeColumnList = ((JXTable) jTableSpoje).getColumns();

        /* Create rows */
        int i = 0;
        for (Iterator it = spojeNonHide.iterator(); it.hasNext(); ++i) {
            ProjectData.spojeniAll spoj = (ProjectData.spojeniAll) it.next();

            // Every row gets its alias in column 2. Column 0 is never filled, because its renderer
            // draws it from other data.
            data[i][2] = spoj.getAlias();

            // Database row: column 3 shows the name of the matching database type, or "???" when
            // no number matches. Column 4 stays empty.
            if (spoj.getPlcType().intValue() == ProjectData.TYPE_Database.no) {
                data[i][1] = ProjectData.TYPE_Database.name;
                data[i][2] = spoj.getAlias();
                data[i][3] = "???";
                for (ProjectData.TypeDB type : ProjectData.typeConDBArray) {
                    if (type.no.intValue() == spoj.spojDb.dbType.intValue()) {
                        data[i][3] = type.name;
                        break;
                    }
                }
                data[i][5] = spoj.spojDb.disableWrites;
            } else if (spoj.getPlcType().intValue() == ProjectData.TYPE_IoT.no) {
                data[i][1] = ProjectData.TYPE_IoT.name;
                data[i][2] = spoj.getAlias();
                data[i][3] = spoj.spojIot.name;
                data[i][5] = spoj.spojIot.disableWrites;
            } else if (spoj.getPlcType().intValue() == ProjectData.TYPE_VirtualPLC.no) {
                data[i][1] = ProjectData.TYPE_VirtualPLC.name;
                data[i][5] = false; // disable write
            } else {
                // Every other type starts with the generic name. It is replaced by the first
                // typeConArray entry with the same number or, failing that, by the family name
                // when the number is in rockwellTypeArray.
                data[i][1] = ProjectData.TYPE_All.name;
                boolean foundInArrays = false;
                for (ProjectData.TypeDev type : ProjectData.typeConArray) {
                    if (type.no == spoj.getPlcType().intValue()) {
                        data[i][1] = type.name;
                        foundInArrays = true;
                        break;
                    }
                }
                if (!foundInArrays) {
                    for (ProjectData.TypeDev type : ProjectData.rockwellTypeArray) {
                        if (type.no == spoj.getPlcType().intValue()) {
                            data[i][1] = ProjectData.TYPE_Rockwell.name;
                            break;
                        }
                    }
                }

                // Protocol over TCP: shows the IP, or a fixed address literal when it is null, and
                // the device ID in column 4.
                if (spoj.getPlcType().intValue() == ProjectData.TYPE_MB.no) {
                    data[i][1] = ProjectData.TYPE_MB.name;
                    if (spoj.spojPlc.ip != null) {
                        data[i][3] = spoj.spojPlc.ip;
                    } else {
                        data[i][3] = "192.168.1.1";
                    }
                    data[i][4] = spoj.spojPlc.deviceID;
                } else if (spoj.getPlcType().intValue() == ProjectData.TYPE_MBSer.no) {
                    // The serial variant shows the same type name as the TCP one. Column 3 names
                    // the serial port by its position in serialType: a port that is the third
                    // entry shows as "S2 (name)".
                    data[i][1] = ProjectData.TYPE_MB.name;
                    ProjectData.TypeDev serialTypeTmp = ProjectData.getSerialType(spoj.spojPlc.device);
                    if (serialTypeTmp != null) {
                        data[i][3] = serialTypeTmp.name;
                        int no1 = 0;
                        for (ProjectData.TypeDev type : ProjectData.serialType) {
                            if (type.name.equals(serialTypeTmp.name)) {
                                data[i][3] = String.format("S%d (%s)", no1, type.name);
                                break;
                            }
                            ++no1;
                        }
                    } else {
                        data[i][3] = "???";
                    }
                    data[i][4] = spoj.spojPlc.deviceID;
                } else if (spoj.getPlcType().intValue() == ProjectData.TYPE_OPCUA.no) {
                    if (spoj.spojPlc.ip != null && !spoj.spojPlc.ip.trim().isEmpty()) {
                        data[i][3] = spoj.spojPlc.ip;
                    } else {
                        data[i][3] = spoj.spojPlc.path;
                    }
                    // Column 3 shows the IP when it is not blank, and the path otherwise. A null
                    // device ID becomes 0, so column 4 always holds text.
                    Integer id = 0;
                    try {
                        id = spoj.spojPlc.deviceID;
                    } catch (Exception e) {
                    }
                    if (id == null) {
                        id = 0;
                    }

                    data[i][4] = id.toString();
                } else if (spoj.getPlcType().intValue() == ProjectData.TYPE_Genisys.no) {
                    if (spoj.spojPlc.ip != null) {
                        data[i][3] = spoj.spojPlc.ip;
                    } else {
                        data[i][3] = "192.168.1.1";
                    }
                    data[i][4] = spoj.spojPlc.deviceID;
                } else if (spoj.getPlcType().intValue() == ProjectData.TYPE_GenisysSer.no) {
                    ProjectData.TypeDev serialTypeTmp = ProjectData.getSerialType(spoj.spojPlc.device);
                    if (serialTypeTmp != null) {
                        data[i][3] = serialTypeTmp.name;
                        int no1 = 0;
                        for (ProjectData.TypeDev type : ProjectData.serialType) {
                            if (type.name.equals(serialTypeTmp.name)) {
                                data[i][3] = String.format("S%d (%s)", no1, type.name);
                                break;
                            }
                            ++no1;
                        }
                    } else {
                        data[i][3] = "???";
                    }
                    data[i][4] = spoj.spojPlc.deviceID;
                } else {
                    if (spoj.spojPlc.ip != null) {
                        data[i][3] = spoj.spojPlc.ip;
                    } else {
                        data[i][3] = "192.168.1.1";
                    }

                    Integer id = 0;
                    try {
                        id = spoj.spojPlc.slot;
                    } catch (Exception e) {
                    }
                    if (id == null) {
                        id = 0;
                    }

                    data[i][4] = id.toString();
                }
                // All PLC-family rows take their disable-writes flag from the PLC part of the
                // connection.
                data[i][5] = spoj.spojPlc.disableWrites;
            }
        }

        /* Create table model */
        DefaultTableModel model = new DefaultTableModel(data, pro) {
            // No cell can be edited in place; all changes go through the dialogs opened by
            // addConnection and editConnection.
            public boolean isCellEditable(int row, int column) {
                return false;
            }

            public String getColumnName(int col) {
                return pro[col];
            }

            // Column 5 is reported as Boolean, so the table draws the disable-writes flag as a
            // checkbox; the lower columns are reported as String.
            public Class getColumnClass(int col) {
                if (col < 5) {
                    return (String.class);
                } else {
                    return (Boolean.class);
                }
            }
        };

        // Setting a new model recreates the columns, which drops their widths and renderers; the
        // lines below apply them again.
        jTableSpoje.setModel(model);
        // With no sorter, the view, model and list indexes stay equal; the tooltip handler and the
        // row index passed to the edit dialogs depend on this.
        jTableSpoje.setRowSorter(null);
        jTableSpoje.setGridColor(ProjectDataConstants.tableGridColor);

        // The new model has six columns, so this holds here. Column 0 becomes a fixed 20-pixel
        // colour column, and columns 3, 4 and 5 get fixed widths of 130, 60 and 90.
        if (jTableSpoje.getColumnModel().getColumnCount() > 3) {
            TableColumn column = jTableSpoje.getColumnModel().getColumn(0);
            column.setMinWidth(20);
            column.setMaxWidth(20);
            column.setCellRenderer(new ColorTableCellRenderer());
            column = jTableSpoje.getColumnModel().getColumn(3);
            column.setMinWidth(130);
            column.setMaxWidth(130);
            column.setWidth(130);

            column = jTableSpoje.getColumnModel().getColumn(4);
            column.setMinWidth(60);
            column.setMaxWidth(60);
            column.setWidth(60);

            column = jTableSpoje.getColumnModel().getColumn(5);
            column.setMinWidth(90);
            column.setMaxWidth(90);
            column.setWidth(90);
        }

        // The saved selection is restored on a later event-queue turn, after the new model has
        // settled. If the list shrank and the row no longer exists, the exception is swallowed,
        // and the buttons are refreshed either way.
        if (selectedRow >= 0) {
            final int rowToSelect = selectedRow;
            SwingUtilities.invokeLater(new Runnable() {
                public final void run() {
                    try {
                        jTableSpoje.setRowSelectionInterval(rowToSelect, rowToSelect);
                    } catch (Exception ex) {
                    }
                    enableButtons();
                }
            });
        }

        // Widths are copied only when the column count did not change. On the first call the old
        // columns are the two from the constructor against six new ones, so nothing is copied.
        // setPreferredWidth is held within the min and max set above, so the fixed columns keep
        // their widths.
        if (jTableSpojeColumnList.size() == ((JXTable) jTableSpoje).getColumns().size()) {
            for (int c = 0; c < jTableSpojeColumnList.size(); ++c) {
                TableColumn column = jTableSpoje.getColumnModel().getColumn(c);
                column.setPreferredWidth(jTableSpojeColumnList.get(c).getWidth());
            }
        }
        jPanelConnections.setVisible(true);
    }

    @Override
    public final ExplorerManager getExplorerManager() {
        return mgr;
    }

    /**
     * Add stays enabled at all times; delete and edit depend on the current selection.
     */
    public final void enableButtons() {
        boolean selectedConn = isConnectionSelected();
        jButtonAdd.setEnabled(true);
        jButtonDelete.setEnabled(selectedConn);
        jButtonEdit.setEnabled(selectedConn);
    }

    /**
     * Returns false when nothing is selected (getValueAt(-1) throws), when the type cell is null,
     * or when the row is the virtual PLC row. Any other selected row returns true.
     */
    private boolean isConnectionSelected() {
        int sel = jTableSpoje.getSelectedRow();
        boolean selectedConn = false;
        try {
            final String name = (String) jTableSpoje.getValueAt(sel, 1);
            selectedConn = name.equals(ProjectData.TYPE_VirtualPLC.name) ? false : true;
        } catch (Exception e) {

        }
        return selectedConn;
    }

    /**
     * Tells each open tags-database window of the same project to switch its tree. The break
     * leaves only the loop over one mode, so the other modes are still scanned. The project tree
     * element is then refreshed when the flag allows it.
     */
    private void showConnectionsInProjectTree() {
        Set modes = WindowManager.getDefault().getModes();
        for (Iterator it = modes.iterator(); it.hasNext();) {
            Mode mode = (Mode) it.next();
            for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (tc.getClass() == TagsDatabaseTopComponent.class) {
                    if (((TagsDatabaseTopComponent) tc).getProject().equals(project)) {
                        ((TagsDatabaseTopComponent) tc).switchTree();
                        break;
                    }
                }
            }
        }

        if (ProjectData.ShowProjectTreeCount) {
            Utility ut = new Utility();
            ut.showElement(project, "Connections");
        }
    }

    /**
     * Opens the modal type chooser and passes it this component and the current project. It is
     * centred on the project window when that window exists.
     */
    private void addConnection() {
        ChooseConnectionTypeJDialog addCon = new ChooseConnectionTypeJDialog(WindowManager.getDefault().getMainWindow(), true, project, this);

        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tc != null) {
            addCon.setLocationRelativeTo(tc.getRootPane());
        }
        addCon.setVisible(true);
    }

    /**
     * A connection is deleted only after three checks pass in turn: no tags use it, it is not a
     * default connection anywhere, and no recipe uses it. Each failed check shows a message and
     * returns.
     */
    private void deleteConnection() {
        int selectedRow = jTableSpoje.getSelectedRow();
        if (selectedRow >= 0) {
            String spojAlias = (String) jTableSpoje.getValueAt(selectedRow, 2);
            if (spojAlias != null && !spojAlias.isEmpty()) {
                // A positive count means tags still reference this alias, so deletion is refused.
                int usedCountInDb = project.getData().db.hasTagConnectionWithoutReference(spojAlias);
                if (usedCountInDb > 0) {
                    OptionPaneDialogs pane = new OptionPaneDialogs();
                    pane.MessageDialog(this, String.format(bundle.getString("CONN-USED-NOT-DELETED"), spojAlias), bundle.getString("DELETE-CONNECTION"), JOptionPane.INFORMATION_MESSAGE, pane.getIcon("bad100"));
                    return;
                }
                // A non-empty result lists where the alias is the default connection, and that
                // list is shown in the refusal message.
                String connDefaultList = new Utility().connectionUsedAsDefault(project, spojAlias);
                if (!connDefaultList.isEmpty()) {
                    OptionPaneDialogs pane = new OptionPaneDialogs();
                    pane.MessageDialog(this, String.format(bundle.getString("DEFCONN-USED-NOT-DELETED"), spojAlias, connDefaultList), bundle.getString("DELETE-CONNECTION"), JOptionPane.INFORMATION_MESSAGE, pane.getIcon("bad100"));
                    return;
                }

                // Open recipe windows of this project are saved first, so the recipe check below
                // sees their latest edits.
                Set modes = WindowManager.getDefault().getModes();
                for (Iterator it = modes.iterator(); it.hasNext();) {
                    Mode mode = (Mode) it.next();
                    for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                        if (tc.getClass() == RecipeTopComponent.class) {
                            if (((RecipeTopComponent) tc).getProject().equals(project)) {
                                ((RecipeTopComponent) tc).SaveRecipe();
                            }
                        }
                    }
                }
                boolean isUsed = false;
                // A recipe uses the connection if its main connection or any of its extra
                // connections equals the alias. The inner break exits only the extra-connection
                // loop, but isUsed stays true.
                for (ProjectData.recipe rec : project.getData().recipes) {
                    if (rec.connection.equals(spojAlias)) {
                        isUsed = true;
                        break;
                    }
                    for (String another : rec.anotherConnection) {
                        if (another.equals(spojAlias)) {
                            isUsed = true;
                            break;
                        }
                    }
                }

                if (isUsed) {
                    OptionPaneDialogs pane = new OptionPaneDialogs();
                    pane.MessageDialog(this, String.format(bundle.getString("RECIPES-USED-NOT-DELETED"), spojAlias), bundle.getString("DELETE-CONNECTION"), JOptionPane.INFORMATION_MESSAGE, pane.getIcon("bad100"));
                    return;
                }

                // Positive counts have already returned, so the else branch runs only for a
                // negative count. In that case only the connection entry is deleted; there is no
                // removal from the tag database.
                if (usedCountInDb == 0) {
                    int ret = JOptionPane.showConfirmDialog(this, String.format(bundle.getString("CONN-NOT-USED-TAG"), spojAlias),
                            bundle.getString("DELETE-CONNECTION"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("faq100"));
                    if (ret == JOptionPane.YES_OPTION) {
                        /* Save all SVG */
                        for (Mode mode : WindowManager.getDefault().getModes()) {
                            for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                                if (tc.getClass() == svgviewTopComponent.class) {
                                    Project tmpProject = ((svgviewTopComponent) tc).getProject();
                                    if (tmpProject == null) {
                                        continue;
                                    }
                                    if (project.equals(tmpProject)) {
                                        try {
                                            if (((svgviewTopComponent) tc).svgHandle.isModified()) {
                                                Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(((svgviewTopComponent) tc).svgHandle, false, null);
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                        }
                        // The connection entry is deleted only after the tag database has removed
                        // it. The same row index is then reselected; if the last row was deleted,
                        // that index is out of range and no row is selected.
                        if (project.getData().db.removeConnection(spojAlias)) {
                            if (project.getData().deleteSpoj(spojAlias)) {
                                project.getData().writeSPOJe();
                                showConnections(project);
                                try {
                                    jTableSpoje.setRowSelectionInterval(selectedRow, selectedRow);
                                } catch (IllegalArgumentException ex) {
                                }
                                enableButtons();
                            }
                        }
                        // The tag database is written and the trees are refreshed even when either
                        // removal above returned false.
                        project.getData().writeTagDb();
                        showConnectionsInProjectTree();
                    }
                } else {
                    // Here the user confirms through OptionPaneDialogs, and on success the
                    // connection is deleted, written and redisplayed without touching the tag
                    // database.
                    if (new OptionPaneDialogs().ConfirmDialog(this, String.format(bundle.getString("DELETE-CONNECTION-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), spojAlias),
                            bundle.getString("DELETE-CONNECTION"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("faq100")) == JOptionPane.YES_OPTION) {
                        if (project.getData().deleteSpoj(spojAlias)) {
                            project.getData().writeSPOJe();
                            showConnections(project);
                            try {
                                jTableSpoje.setRowSelectionInterval(selectedRow, selectedRow);
                            } catch (IllegalArgumentException ex) {
                            }
                            enableButtons();
                            showConnectionsInProjectTree();
                        }
                    }
                }
            }
        }
    }

    /**
     * The alias in column 2 identifies the connection. The dialog opened depends on its stored
     * type, and each dialog is given the view row index, which equals the list index.
     */
    private void editConnection() {
        int selectedRow = jTableSpoje.getSelectedRow();
        if (selectedRow >= 0) {
            String spojAlias = (String) jTableSpoje.getValueAt(selectedRow, 2);
            if (spojAlias != null && !spojAlias.isEmpty()) {
                ProjectData.spojeniAll conn = project.getData().getSpoj(spojAlias);
                if (conn == null) {
                    return;
                }
                if (conn.getPlcType().intValue() == ProjectData.TYPE_Database.no) {
                    // The database type is taken from the text in column 3. If that text matches
                    // no known name, for example "???", the constant chosen before the loop is
                    // kept.
                    final String connectionName = (String) jTableSpoje.getValueAt(selectedRow, 3);
                    ProjectData.TypeDB type = ProjectData.TYPE_DB_PostgreSQL;
                    for (ProjectData.TypeDB dbType : ProjectData.typeConDBArray) {
                        if (connectionName.equals(dbType.name)) {
                            type = dbType;
                            break;
                        }
                    }

                    // The dialog is modal, so setVisible blocks until it closes and isEdit can be
                    // read right after.
                    AddConnectionDBJDialog addCon = new AddConnectionDBJDialog(WindowManager.getDefault().getMainWindow(), true, selectedRow, project, type);

                    TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                    if (tc != null) {
                        addCon.setLocationRelativeTo(tc.getRootPane());
                    }
                    addCon.setVisible(true);

                    // After a confirmed edit the table is rebuilt and the row reselected. If
                    // conn's alias now differs from the one read from the table before the dialog,
                    // the alias-change dialog runs and the tag database is written.
                    if (addCon.isEdit) {
                        int sel = jTableSpoje.getSelectedRow();
                        showConnections(project);
                        try {
                            jTableSpoje.setRowSelectionInterval(sel, sel);
                        } catch (IllegalArgumentException ex) {
                        }
                        if (!spojAlias.equals(conn.getAlias())) {
                            new Utility().changeConnAliasDialog(project, spojAlias, conn);
                            project.getData().writeTagDb();
                        }
                        showConnectionsInProjectTree();
                    }
                } else if (conn.getPlcType().intValue() == ProjectData.TYPE_IoT.no) {
                    // IoT connections need no type lookup; the dialog gets only the row and the
                    // project.
                    AddConnectionIoTJDialog addCon = new AddConnectionIoTJDialog(WindowManager.getDefault().getMainWindow(), true, selectedRow, project);

                    TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                    if (tc != null) {
                        addCon.setLocationRelativeTo(tc.getRootPane());
                    }
                    addCon.setVisible(true);

                    if (addCon.isEdit) {
                        int sel = jTableSpoje.getSelectedRow();
                        showConnections(project);
                        try {
                            jTableSpoje.setRowSelectionInterval(sel, sel);
                        } catch (IllegalArgumentException ex) {
                        }
                        if (!spojAlias.equals(conn.getAlias())) {
                            new Utility().changeConnAliasDialog(project, spojAlias, conn);
                            project.getData().writeTagDb();
                        }
                        showConnectionsInProjectTree();
                    }
                } else {
                    // The device type is resolved from the name shown in column 1, starting from
                    // TYPE_Compact when no name matches. Names shown for several numbers, such as
                    // the shared serial and TCP name, resolve to the first typeConArray entry with
                    // that name.
                    final String connectionName = (String) jTableSpoje.getValueAt(selectedRow, 1);
                    ProjectData.TypeDev type = ProjectData.TYPE_Compact;
                    if (!connectionName.equals(ProjectData.TYPE_VirtualPLC.name)) {
                        for (ProjectData.TypeDev dbType : ProjectData.typeConArray) {
                            if (connectionName.equals(dbType.name)) {
                                type = dbType;
                                break;
                            }
                        }
                    } else {
                        type = ProjectData.TYPE_VirtualPLC;
                    }
                    // The selected row is passed as the index of the connection being edited.
                    AddConnectionJDialog addCon = new AddConnectionJDialog(WindowManager.getDefault().getMainWindow(), true, selectedRow, project, type, 0);

                    TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                    if (tc != null) {
                        addCon.setLocationRelativeTo(tc.getRootPane());
                    }
                    addCon.setVisible(true);

                    if (addCon.isEdit) {
                        int sel = jTableSpoje.getSelectedRow();
                        showConnections(project);
                        try {
                            jTableSpoje.setRowSelectionInterval(sel, sel);
                        } catch (IllegalArgumentException ex) {
                        }
                        if (!spojAlias.equals(conn.getAlias())) {
                            new Utility().changeConnAliasDialog(project, spojAlias, conn);
                            project.getData().writeTagDb();
                        }
                        showConnectionsInProjectTree();
                    }
                }
            }
        }
    }

    /**
     * A double-click opens the editor only for a row isConnectionSelected accepts, so the virtual
     * PLC row never opens it. The buttons are refreshed after every click.
     */
    private void handleTableMouseClick(MouseEvent event) {
        if (event.getClickCount() == 2) {
            if (isConnectionSelected()) {
                editConnection();
            }
        }
        enableButtons();

    }

    @Override
    public final void componentOpened() {
    }

    @Override
    public final void componentClosed() {
    }

    /**
     * Only a version marker is written; no table or project state is kept.
     */
    final void writeProperties(Properties properties) {
        properties.setProperty("version", "1.0");
    }

    final void readProperties(Properties properties) {
    }

    /**
     * Hides the other added windows, then redraws the last project without reading it again. The
     * queued enableButtons runs after the selection restore queued inside showConnections, so the
     * buttons match the restored row.
     */
    @Override
    public final void componentActivated() {
        new org.renvimex.datamodule.Utility().hideAddedTopComponents();
        showConnections(null);
        SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
                enableButtons();
            }
        });
        TopComponent tcProject = null;
        // Finds the project tree node whose path equals this project's path and takes its child
        // named "Connections". That node becomes this manager's root and is selected in both
        // managers, and the method returns at the first match. Each root child is cast to
        // ProjectNode, so the tree root must hold only ProjectNode children.
        if (project != null && (tcProject = WindowManager.getDefault().findTopComponent("ProjectTopComponent")) != null) {
            ExplorerManager pmgr = ((ProjectTopComponent) tcProject).getExplorerManager();
            Children childTmp = pmgr.getRootContext().getChildren();
            for (Node node : childTmp.getNodes()) {
                Project proj = ((ProjectNode) node).project;
                if (proj.getPathProj().equals(project.getPathProj())) {
                    childTmp = node.getChildren();

                    for (Node node1 : childTmp.getNodes()) {
                        if (node1.getName().equals("Connections")) {
                            mgr.setRootContext(node1);

                            Node[] selectNode = new Node[1];
                            selectNode[0] = node1;
                            try {
                                mgr.setSelectedNodes(selectNode);
                            } catch (PropertyVetoException ex) {
                            }
                            try {
                                pmgr.setSelectedNodes(selectNode);
                            } catch (PropertyVetoException ex) {
                            }
                            return;
                        }
                    }
                }
            }
        }
    }
}
