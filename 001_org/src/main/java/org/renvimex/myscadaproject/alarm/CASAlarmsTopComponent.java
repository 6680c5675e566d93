/*
 * Presents a project's CAS alarms in two editable tables, analog and digital, each with a strip of
 * filter widgets above it and an empty add row at the bottom. Rows are built from
 * project.getData().alarmyCAS.alarms. On save, collectAlarms turns every row of both tables back
 * into alarm objects, then the list is written, duplicate IDs are dropped, both tables are rebuilt
 * and alarm IDs held by datalogs are rewritten. Column widths are fixed per column and change only
 * when a header edge is dragged; the new width is stored as JSON in the project settings and the
 * table is rebuilt. Selecting an analog row puts an SVG diagram of its limit type on the CASAlarms
 * node that componentActivated binds to the explorer manager. The project field must be set before
 * initComponents, because the tables, the width settings and the add-row templates all read it.
 */
package org.renvimex.myscadaproject.alarm;

import com.google.gson.Gson;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.jdesktop.swingx.JXTable;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.dialog.TextAreaRenderer;
import org.renvimex.datamodule.math.Check;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.AddRowTableSorter;
import org.renvimex.datamodule.table.IDXTable;
import org.renvimex.editor.svgeditor.svglib.tagStuff;
import org.renvimex.myscadaproject.ProjectTopComponent;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.datalog.DatalogTopComponent;
import org.renvimex.myscadaproject.dialogs.IDTableCellRenderer;
import org.renvimex.myscadaproject.node.CategoryNode;
import org.renvimex.myscadaproject.node.ProjectNode;
import org.renvimex.myscadaproject.xls.exportCASAlarms;
import org.renvimex.tables.editors.LinkCellEditor;
import org.renvimex.tables.editors.NumberCellEditor;
import org.renvimex.tables.editors.TagActionTableCellEditor;
import org.renvimex.tables.editors.TagCellEditor;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGSVGElement;

/**
 * With PERSISTENCE_NEVER the window system does not store this component in the saved window
 * layout.
 */
@TopComponent.Description(
        preferredID = "CASAlarmsTopComponent",
iconBase = "org/renvimex/myscadaproject/icon/alarm.png",
persistenceType = TopComponent.PERSISTENCE_NEVER)
public final class CASAlarmsTopComponent extends TopComponent implements ExplorerManager.Provider {

    /**
     * Index 0 of the tab pane is the analog tab. The analog array holds 32 sample values and the
     * digital one 26, matching the filter widget arrays entry for entry.
     */
    public final Object[] getColTypes() {
        if (jTabbedPaneAlarms.getSelectedIndex() == 0) {
            return objectType;
        } else {
            return objectTypeDig;
        }
    }

    /**
     * After initComponents both name arrays end with the appended tag and alias columns, so they
     * are longer than the matching getColTypes arrays.
     */
    public final String[] getColNames() {
        if (jTabbedPaneAlarms.getSelectedIndex() == 0) {
            return colName;
        } else {
            return colNameDig;
        }
    }

    /**
     * Each refresh keeps its table's selected view row and sort keys across the rebuild.
     */
    public final void reload() {
        refreshAnalogTable();
        refreshDigitalTable();
    }
    /**
     * Resize cursor shown when the pointer is over a resizable header edge. cursorOld records
     * which of the two cursors was set last, so setCursor is called only when the cursor changes.
     * Both tables' headers share these three fields.
     */
    private final Cursor cursor = new Cursor(Cursor.E_RESIZE_CURSOR);
    private final Cursor cursorDefault = new Cursor(Cursor.DEFAULT_CURSOR);
    private Cursor cursorOld = null;
    /**
     * Explorer manager
     */
    private final ExplorerManager mgr = new ExplorerManager(); //explorer manager
    private Project project = null; // My scada project pointer
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/alarm/Bundle"); // localisation
    /** Empty row for analog alarms */
    private ProjectData.alarmCAS almAdd;
    /** Empty row for digital alarms */
    private ProjectData.alarmCAS almAddDig;
    private JPopupMenu popupFilter;
    private JPopupMenu popupFilterDig;
    /**
     * Holds the CASAlarms tree node found by componentActivated. loadSvgTemplate stores the
     * preview document in its svgdoc value and does nothing while this is null.
     */
    private Node[] node = null; // top component node
    private TableColumnModelListener listener = null; // column resize listener
    private MouseListener headerMouseListener = null;
    private MouseMotionListener headerMouseMotionListener = null;
    /**
     * Header drag state, shared by both tables. mousePressed stores the point and the column whose
     * right edge was hit. mouseReleased adds the horizontal distance to that column's stored width
     * and clears the point. A null point means no resize is in progress.
     */
    private Point headerMousePointPressed = null;
    private int headerMouseColumn = 0;
    private TableColumnModelListener listenerDig = null; // column resize listener
    private MouseListener headerMouseListenerDig = null;
    private MouseMotionListener headerMouseMotionListenerDig = null;
    /**
     * Analog column names from exportCASAlarms, extended in initComponents by two extra columns.
     * collectRowAlarm tells analog rows from digital ones by comparing a row's length with the
     * lengths of these name arrays.
     */
    private String[] colName = exportCASAlarms.colName;
    /**
     * Width triples for every column of both tables, each stored as {current, minimum, maximum}.
     * Only the current width comes from the saved JSON; initComponents resets the two limits from
     * the defaults.
     */
    private ProjectData.casAlarmTableWidthSetting setting;
    
     /**
      * One filter widget per visible analog column, in column order. The array index is the model
      * column the widget filters, and the layout listener puts widget i above column i, so entries
      * must stay aligned with the columns. Text fields filter by text, radioComboBox by a Boolean
      * column, and refreshComboBox by the communication label.
      */
     private Object[] filterObjects = new Object[]{
            new intTextField(), // id
            new textTextField(), // tag
            new intTextField(), // sevrity
            new textTextField(), // area
            new textTextField(), // message
            new textTextField(), // device

            new radioComboBox(), // min Enable
            new floatTextField(), // min
            new floatTextField(), // minHyst
            new radioComboBox(), // max enable
            new floatTextField(), // max
            new floatTextField(), // maxHyst
            new radioComboBox(), // invertLogic
            new refreshComboBox(), // communication
            new intTextField(), // delay

            new radioComboBox(), // hide
            new textTextField(), // format
            new radioComboBox(), // email
            new radioComboBox(), // SMS act
            new radioComboBox(), // SMS deact
            new radioComboBox(), // SMS ack

            new radioComboBox(), // grp 1
            new radioComboBox(), // grp 2
            new radioComboBox(), // grp 3
            new radioComboBox(), // grp 4
            new radioComboBox(), // grp 5
            new radioComboBox(), // grp 6
            new radioComboBox(), // grp 7
            new radioComboBox(), // grp 8
            new radioComboBox(), // grp 9
            new radioComboBox(), // grp 10
            new textTextField(), // alarm link
    };
    private String[] colNameDig = exportCASAlarms.colNameDig;
    /**
     * Same scheme for the 26 visible digital columns. This table has no min or max limit columns,
     * so invert logic sits at index 6, communication at 7 and delay at 8.
     */
    private Object[] filterObjectsDig = new Object[]{
            new intTextField(), // id
            new textTextField(), // tag
            new intTextField(), // sevrity
            new textTextField(), // area
            new textTextField(), // message
            new textTextField(), // device
            new radioComboBox(), // invertLogic
            new refreshComboBox(), // communication
            new intTextField(), // delay

            new radioComboBox(), // hide
            new textTextField(), // format
            new radioComboBox(), // email
            new radioComboBox(), // SMS act
            new radioComboBox(), // SMS deact
            new radioComboBox(), // SMS ack

            new radioComboBox(), // grp 1
            new radioComboBox(), // grp 2
            new radioComboBox(), // grp 3
            new radioComboBox(), // grp 4
            new radioComboBox(), // grp 5
            new radioComboBox(), // grp 6
            new radioComboBox(), // grp 7
            new radioComboBox(), // grp 8
            new radioComboBox(), // grp 9
            new radioComboBox(), // grp 10
            new textTextField(), // alarm link
    };
    /**
     * One sample value per visible analog column, returned by getColTypes. Booleans stand for the
     * checkbox columns, numbers and blank strings for the others.
     */
    private Object[] objectType = new Object[]{
        1, " ", 1, " ",
        " ", " ", new Boolean(false), 1.0,
        1.0, new Boolean(false), 1.0, 1.0,
        new Boolean(false), " ", 0, new Boolean(false),
        " ", new Boolean(false), new Boolean(false), new Boolean(false),
        new Boolean(false), new Boolean(false), new Boolean(false), new Boolean(false),
        new Boolean(false), new Boolean(false), new Boolean(false), new Boolean(false),
        new Boolean(false), new Boolean(false), new Boolean(false), " "
    };
    private Object[] objectTypeDig = new Object[]{
        1, " ", " ", " ",
        " ", " ", new Boolean(false), " ",
        0, new Boolean(false), " ", new Boolean(false),
        new Boolean(false), new Boolean(false), new Boolean(false), new Boolean(false),
        new Boolean(false), new Boolean(false), new Boolean(false), new Boolean(false),
        new Boolean(false), new Boolean(false), new Boolean(false), new Boolean(false),
        new Boolean(false), " "
    };

    public CASAlarmsTopComponent() {

        initComponents();
    }

    /**
     * The project is stored before initComponents, which reads it for the tables, the width
     * settings, the add-row templates and the first fill of both tables.
     */
    public CASAlarmsTopComponent(Project project) {
        this.project = project;

        initComponents();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        jPanelAlarms = new javax.swing.JPanel();
        jTabbedPaneAlarms = new javax.swing.JTabbedPane();
        jPanelAnalog = new javax.swing.JPanel();
        jScrollPaneAlarms = new javax.swing.JScrollPane();
        // Both tables take the project field here, so it must already be set. The type strings
        // "CAS alarm:" and "CAS alarm" are the same pair used later when a deleted alarm's tag
        // reference is released.
        jXTableAlarms = new AnalogXTable(15, 1, "", project, "CAS alarm:", "CAS alarm", "1,3,4,5");
        jScrollPaneFilter = new javax.swing.JScrollPane();
        jPanelFilter = new javax.swing.JPanel();
        jPanelDigital = new javax.swing.JPanel();
        jScrollPaneAlarmsDig = new javax.swing.JScrollPane();
        jXTableAlarmsDig = new DigXTable(15, 1, "", project, "CAS alarm:", "CAS alarm", "1,3,4,5");

        jScrollPaneFilterDig = new javax.swing.JScrollPane();
        jPanelFilterDig = new javax.swing.JPanel();

        // A tab change redraws the SVG preview only when the analog tab becomes visible with a row
        // selected. Every other change, including a switch to the digital tab, clears the preview.
        jTabbedPaneAlarms.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                    if(jXTableAlarms.getSelectedRow()>=0)
                        refreshSvgForRow(-1);
                } else {
                    showSvgPreview("");
                }
            }
        });

        jScrollPaneAlarms.setMaximumSize(new java.awt.Dimension(3000, 1500));
        jScrollPaneAlarms.setPreferredSize(new java.awt.Dimension(300, 200));

        // Placeholder four-column model. refreshAnalogTable replaces it at the end of
        // initComponents.
        jXTableAlarms.setModel(new DefaultTableModel(
                //                default table model
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        )
        );
        jXTableAlarms.setCellSelectionEnabled(true);
        jXTableAlarms.setEditingColumn(0);
        jXTableAlarms.setEditingRow(0);
        jXTableAlarms.setGridColor(new java.awt.Color(204, 204, 204));
        jXTableAlarms.setHorizontalScrollEnabled(true);
        jXTableAlarms.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        jXTableAlarms.setMinimumSize(new java.awt.Dimension(1000, 80));
        jXTableAlarms.setPreferredScrollableViewportSize(new java.awt.Dimension(2000, 2000));
        jXTableAlarms.setPreferredSize(new java.awt.Dimension(2000, 2000));
        jXTableAlarms.setRowHeight(20);
        jXTableAlarms.setShowGrid(true);
        // Pointer motion over the cells updates the table tooltip for the cell under the pointer,
        // as computed by updateHeaderTooltip.
        jXTableAlarms.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent evt) {
                updateHeaderTooltip(jXTableAlarms, evt);
            }
        });
        // After a resize, the selected row is scrolled back into view. With no selection, nothing
        // moves.
        jXTableAlarms.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                int row = jXTableAlarms.getSelectedRow();
                if(row>=0)
                jScrollPaneAlarms.getViewport().scrollRectToVisible(jXTableAlarms.getCellRect(row, 0, true));
            }
        });

        jScrollPaneAlarms.setViewportView(jXTableAlarms);

        // The filter pane never shows scrollbars. Its horizontal position is driven from the
        // table's scroll pane by the viewport listener added below, so each widget stays above its
        // column while the table scrolls.
        jScrollPaneFilter.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jScrollPaneFilter.border.title"))); // NOI18N
        jScrollPaneFilter.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPaneFilter.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        jScrollPaneFilter.setMaximumSize(new java.awt.Dimension(1600, 1500));
        jScrollPaneFilter.setMinimumSize(new java.awt.Dimension(23, 23));
        jScrollPaneFilter.setPreferredSize(new java.awt.Dimension(300, 200));

        // The filter panel is made far wider than any window, 10000 px preferred, so a widget can
        // be placed at any column offset. The GroupLayout only reserves that space; the
        // column-margin listener sets each widget's bounds directly.
        jPanelFilter.setMaximumSize(new java.awt.Dimension(10000, 20));
        jPanelFilter.setMinimumSize(new java.awt.Dimension(2500, 20));
        jPanelFilter.setPreferredSize(new java.awt.Dimension(10000, 20));

        javax.swing.GroupLayout jPanelFilterLayout = new javax.swing.GroupLayout(jPanelFilter);
        jPanelFilter.setLayout(jPanelFilterLayout);
        jPanelFilterLayout.setHorizontalGroup(
                jPanelFilterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10000, Short.MAX_VALUE)
        );
        jPanelFilterLayout.setVerticalGroup(
                jPanelFilterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 24, Short.MAX_VALUE)
        );

        jScrollPaneFilter.setViewportView(jPanelFilter);

        javax.swing.GroupLayout jPanelAnalogLayout = new javax.swing.GroupLayout(jPanelAnalog);
        jPanelAnalog.setLayout(jPanelAnalogLayout);
        jPanelAnalogLayout.setHorizontalGroup(
                jPanelAnalogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPaneFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 402, Short.MAX_VALUE)
                .addGroup(jPanelAnalogLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jScrollPaneAlarms, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(10, 10, 10))
        );
        jPanelAnalogLayout.setVerticalGroup(
                jPanelAnalogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelAnalogLayout.createSequentialGroup()
                .addComponent(jScrollPaneFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 48, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPaneAlarms, javax.swing.GroupLayout.DEFAULT_SIZE, 381, Short.MAX_VALUE))
        );

        jTabbedPaneAlarms.addTab(org.openide.util.NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jPanelAnalog.TabConstraints.tabTitle"), jPanelAnalog); // NOI18N

        jScrollPaneAlarmsDig.setMaximumSize(new java.awt.Dimension(1600, 1500));
        jScrollPaneAlarmsDig.setPreferredSize(new java.awt.Dimension(300, 200));

        jXTableAlarmsDig.setModel(new javax.swing.table.DefaultTableModel(
                //                default table model
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        )
        );
        jXTableAlarmsDig.setCellSelectionEnabled(true);
        jXTableAlarmsDig.setEditingColumn(0);
        jXTableAlarmsDig.setEditingRow(0);
        jXTableAlarmsDig.setGridColor(new java.awt.Color(204, 204, 204));
        jXTableAlarmsDig.setHorizontalScrollEnabled(true);
        jXTableAlarmsDig.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        jXTableAlarmsDig.setMinimumSize(new java.awt.Dimension(1000, 80));
        jXTableAlarmsDig.setPreferredScrollableViewportSize(new java.awt.Dimension(2000, 2000));
        jXTableAlarmsDig.setPreferredSize(new java.awt.Dimension(2000, 2000));
        jXTableAlarmsDig.setRowHeight(20);
        jXTableAlarmsDig.setShowGrid(true);
        jXTableAlarmsDig.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent evt) {
                updateHeaderTooltip(jXTableAlarmsDig, evt);
            }
        });

        jScrollPaneAlarmsDig.setViewportView(jXTableAlarmsDig);

        jScrollPaneFilterDig.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jScrollPaneFilterDig.border.title"))); // NOI18N
        jScrollPaneFilterDig.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPaneFilterDig.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        jScrollPaneFilterDig.setMaximumSize(new java.awt.Dimension(3000, 1500));
        jScrollPaneFilterDig.setMinimumSize(new java.awt.Dimension(16, 27));
        jScrollPaneFilterDig.setPreferredSize(new java.awt.Dimension(300, 200));

        jPanelFilterDig.setMaximumSize(new java.awt.Dimension(10000, 20));
        jPanelFilterDig.setMinimumSize(new java.awt.Dimension(2000, 20));
        jPanelFilterDig.setPreferredSize(new java.awt.Dimension(10000, 20));

        javax.swing.GroupLayout jPanelFilterDigLayout = new javax.swing.GroupLayout(jPanelFilterDig);
        jPanelFilterDig.setLayout(jPanelFilterDigLayout);
        jPanelFilterDigLayout.setHorizontalGroup(
                jPanelFilterDigLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 10000, Short.MAX_VALUE)
        );
        jPanelFilterDigLayout.setVerticalGroup(
                jPanelFilterDigLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 25, Short.MAX_VALUE)
        );

        jScrollPaneFilterDig.setViewportView(jPanelFilterDig);

        javax.swing.GroupLayout jPanelDigitalLayout = new javax.swing.GroupLayout(jPanelDigital);
        jPanelDigital.setLayout(jPanelDigitalLayout);
        jPanelDigitalLayout.setHorizontalGroup(
                jPanelDigitalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPaneFilterDig, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelDigitalLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jScrollPaneAlarmsDig, javax.swing.GroupLayout.DEFAULT_SIZE, 382, Short.MAX_VALUE)
                .addGap(10, 10, 10))
        );
        jPanelDigitalLayout.setVerticalGroup(
                jPanelDigitalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelDigitalLayout.createSequentialGroup()
                .addComponent(jScrollPaneFilterDig, javax.swing.GroupLayout.PREFERRED_SIZE, 48, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPaneAlarmsDig, javax.swing.GroupLayout.DEFAULT_SIZE, 381, Short.MAX_VALUE))
        );

        jTabbedPaneAlarms.addTab(org.openide.util.NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jPanelDigital.TabConstraints.tabTitle"), jPanelDigital); // NOI18N

        javax.swing.GroupLayout jPanelAlarmsLayout = new javax.swing.GroupLayout(jPanelAlarms);
        jPanelAlarms.setLayout(jPanelAlarmsLayout);
        jPanelAlarmsLayout.setHorizontalGroup(
                jPanelAlarmsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jTabbedPaneAlarms)
        );
        jPanelAlarmsLayout.setVerticalGroup(
                jPanelAlarmsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jTabbedPaneAlarms)
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jPanelAlarms, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jPanelAlarms, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        setName(NbBundle.getMessage(CASAlarmsTopComponent.class, "CTL_CASAlarmsTopComponent"));
        setToolTipText(NbBundle.getMessage(CASAlarmsTopComponent.class, "HINT_CASAlarmsTopComponent"));

        // Saved widths are parsed from the project's JSON settings. Entries [1] and [2], the
        // minimum and maximum, are then overwritten from a fresh default object, so only the
        // current width [0] is kept from the file. When the saved arrays are shorter than the
        // defaults, or the parse gives null, single assignments throw and the inner catch skips
        // them.
        ProjectData.casAlarmTableWidthSetting defSetting = new ProjectData.casAlarmTableWidthSetting();
        try {
            setting = new Gson().fromJson(project.getData().settings.casAlarmTableWidth, ProjectData.casAlarmTableWidthSetting.class);

            for (int i = 0; i < defSetting.colWidth.length; i++) {
                try {
                    setting.colWidth[i][1] = defSetting.colWidth[i][1];
                    setting.colWidth[i][2] = defSetting.colWidth[i][2];
                } catch (Exception e) {
                }
            }
            for (int i = 0; i < defSetting.colWidthDig.length; i++) {
                try {
                    setting.colWidthDig[i][1] = defSetting.colWidthDig[i][1];
                    setting.colWidthDig[i][2] = defSetting.colWidthDig[i][2];
                } catch (Exception e) {
                }
            }

        } catch (Exception e) {
        }

        // A missing or unreadable setting falls back to the defaults, so setting is never null
        // from here on.
        if (setting == null) {
            setting = new ProjectData.casAlarmTableWidthSetting();
        }


        // Two columns are appended to each name array. They hold the raw tag and alias while
        // column 1 shows the combined text from getTagAliasForShow. collectRowAlarm and
        // tagAliasSave address them as length - 2 and length - 1. Appending them before the first
        // refresh also fixes the row lengths that collectRowAlarm uses to tell analog rows from
        // digital ones.
        String[] newColName = new String[colName.length + 2];
        System.arraycopy(colName, 0, newColName, 0, colName.length);
        newColName[colName.length] = "tag";
        newColName[colName.length + 1] = "alias";
        colName = newColName;

        newColName = new String[colNameDig.length + 2];
        System.arraycopy(colNameDig, 0, newColName, 0, colNameDig.length);
        newColName[colNameDig.length] = "tag";
        newColName[colNameDig.length + 1] = "alias";
        colNameDig = newColName;

        /** Empty row */
        almAdd = new ProjectData.alarmCAS(project.getName());
        // Templates for the add row at the bottom of each table. collectRowAlarm copies an
        // unfinished add row back into them, so text typed there survives a rebuild of the table.
        almAddDig = new ProjectData.alarmCAS(project.getName(), "1", "1");
        
        // With terminateEditOnFocusLost, JTable ends a running cell edit when focus moves outside
        // the table, instead of leaving the editor open.
        jXTableAlarms.putClientProperty("terminateEditOnFocusLost", true);
        jXTableAlarms.setGridColor(ProjectDataConstants.tableGridColor);
        jXTableAlarmsDig.putClientProperty("terminateEditOnFocusLost", true);
        jXTableAlarmsDig.setGridColor(ProjectDataConstants.tableGridColor);

        this.addPropertyChangeListener(new CASAlarmsTopComponentClosure22(this));

        // Copies the table's horizontal scroll value onto the filter pane whenever the table
        // viewport changes, so the filter strip scrolls in step with the columns.
        jScrollPaneAlarms.getViewport().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                jScrollPaneFilter.getHorizontalScrollBar().setValue(jScrollPaneAlarms.getHorizontalScrollBar().getValue());
            }
        });
        jScrollPaneAlarmsDig.getViewport().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                jScrollPaneFilterDig.getHorizontalScrollBar().setValue(jScrollPaneAlarmsDig.getHorizontalScrollBar().getValue());
            }
        });

        // Each widget is named with its array index and added in order, so panel component i is
        // the filter for column i. Combos are made non-focusable.
        jPanelFilter.removeAll();
        for(int i=0; i < filterObjects.length; i++) {
            if(filterObjects[i].getClass().equals(intTextField.class) || filterObjects[i].getClass().equals(floatTextField.class) || filterObjects[i].getClass().equals(textTextField.class)) {
                ((JTextField)filterObjects[i]).setName(String.valueOf(i));
            } else if(filterObjects[i].getClass().equals(radioComboBox.class) || filterObjects[i].getClass().equals(refreshComboBox.class)) {
                ((JComboBox)filterObjects[i]).setName(String.valueOf(i));
                ((JComboBox)filterObjects[i]).setFocusable(false);
            }
            jPanelFilter.add((Component)filterObjects[i]);
        }
        jPanelFilterDig.removeAll();
        for(int i=0; i < filterObjectsDig.length; i++) {
            if(filterObjectsDig[i].getClass().equals(intTextField.class) || filterObjectsDig[i].getClass().equals(floatTextField.class) || filterObjectsDig[i].getClass().equals(textTextField.class)) {
                ((JTextField)filterObjectsDig[i]).setName(String.valueOf(i));
            } else if(filterObjectsDig[i].getClass().equals(radioComboBox.class) || filterObjectsDig[i].getClass().equals(refreshComboBox.class)) {
                ((JComboBox)filterObjectsDig[i]).setName(String.valueOf(i));
                ((JComboBox)filterObjectsDig[i]).setFocusable(false);
            }
            jPanelFilterDig.add((Component)filterObjectsDig[i]);
        }

        // Repositions the filter widgets whenever column margins change. Widget i gets the
        // column's width minus 3 and is placed 5 px right of the summed widths of the columns
        // before it. For widths 40 and 120, widget 0 lands at x 5 with width 37 and widget 1 at x
        // 45 with width 117.
        listener = new TableColumnModelListener() {

            public void columnAdded(TableColumnModelEvent e) {
            }

            public void columnRemoved(TableColumnModelEvent e) {
            }

            public void columnMoved(TableColumnModelEvent e) {
            }

            public void columnSelectionChanged(ListSelectionEvent e) {
            }

            public void columnMarginChanged(ChangeEvent e) {
                JXTable table = jXTableAlarms;
                JPanel panel = jPanelFilter;

                TableColumnModel model = table.getColumnModel();
                // Layout waits until column 1 is wider than 80 px. The panel holds 32 widgets but
                // the model has 34 columns, so getComponent throws for the two appended columns
                // and the per-column catch skips them.
                if (model.getColumn(1).getWidth() > 80) {

                    Rectangle bounds = panel.getBounds();
                    int pos = 0;
                    for (int i = 0; i < model.getColumnCount(); i++) {
                        try {
                            if (panel.getComponent(i).getClass().equals(intTextField.class) || panel.getComponent(i).getClass().equals(floatTextField.class) || panel.getComponent(i).getClass().equals(textTextField.class)) {
                                JTextField txt = (JTextField) panel.getComponent(i);
                                Dimension d = txt.getPreferredSize();
                                d.width = model.getColumn(i).getWidth() - 3;
                                d.height = 22;
                                txt.setSize(d);
                                txt.setLocation(pos + 5, bounds.y);
                            } else if (panel.getComponent(i).getClass().equals(radioComboBox.class) || panel.getComponent(i).getClass().equals(refreshComboBox.class)) {
                                JComboBox cmb = (JComboBox) panel.getComponent(i);
                                Dimension d = cmb.getPreferredSize();
                                d.width = model.getColumn(i).getWidth() - 3;
                                d.height = 22;
                                cmb.setSize(d);
                                cmb.setLocation(pos + 5, bounds.y);
                            }
                            pos += model.getColumn(i).getWidth();
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        };
        // A press is recorded only when it lands inside the resize zone of a resizable column.
        // Otherwise headerMousePointPressed keeps its earlier value, which mouseReleased always
        // resets to null.
        headerMouseListener = new MouseListener() {
            public void mouseClicked(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
                Point point = e.getPoint();
                int col = findResizableColumn(jXTableAlarms, point); // pouze existujici sloupce, jen jeden sloupec muze byt zaznamenan
                if (col >= 0) {
                    headerMouseColumn = col;
                    headerMousePointPressed = point;
                }
            }

            public void mouseReleased(MouseEvent e) {
                Point point = e.getPoint();
                final JXTable table = jXTableAlarms;
                if (headerMousePointPressed != null) {
                    Integer[][] colWidth = setting.colWidth;
                    if (!table.equals(jXTableAlarms)) {
                        colWidth = setting.colWidthDig;
                    }

                    // The drag distance changes the stored current width, and the result is
                    // clamped into [min, max]. For example, stored 100 with limits 50 and 300,
                    // released 250 px right of the press: 100 + 250 = 350, which is cut to 300.
                    int diff = point.x - headerMousePointPressed.x;
                    colWidth[headerMouseColumn][0] += diff;

                    if (colWidth[headerMouseColumn][0] < colWidth[headerMouseColumn][1]) {
                        colWidth[headerMouseColumn][0] = colWidth[headerMouseColumn][1];
                    } else if (colWidth[headerMouseColumn][0] > colWidth[headerMouseColumn][2]) {
                        colWidth[headerMouseColumn][0] = colWidth[headerMouseColumn][2];
                    }
                    // save new setting
                    project.getData().settings.casAlarmTableWidth = new Gson().toJson(setting, ProjectData.casAlarmTableWidthSetting.class);
                    project.getData().writeSettings();
                    
                    // The rebuild runs later on the event thread, after this mouse event is
                    // finished. refreshAnalogTable then applies every stored width as both the
                    // column's minimum and its maximum.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if(table.equals(jXTableAlarms)) refreshAnalogTable();
                            else refreshDigitalTable();
                        }
                    });
                }
                // Cleared on every release, so a release with no recorded press changes no width.
                headerMousePointPressed = null;
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }
        };
        headerMouseMotionListener = new MouseMotionListener() {
            public void mouseDragged(MouseEvent e) {
            }

            // Switches the header cursor between resize and default as the pointer crosses a
            // resizable edge. Comparing with cursorOld avoids a setCursor call on every motion
            // event.
            public void mouseMoved(MouseEvent e) {
                Point point = e.getPoint();
                JXTable table = jXTableAlarms;
                Cursor newCursor = cursorDefault;
                int col = findResizableColumn(table, point);
                if (col >= 0) {
                    newCursor = cursor;
                }
                if (cursorOld == null || cursorOld != newCursor) {
                    cursorOld = newCursor;
                    table.getTableHeader().setCursor(newCursor);
                }
            }
        };

        // Digital counterpart of the layout listener, placing the widgets of jPanelFilterDig. Here
        // too, the two appended columns have no widget and are skipped by the catch.
        listenerDig = new TableColumnModelListener() {

            public void columnAdded(TableColumnModelEvent e) {
            }

            public void columnRemoved(TableColumnModelEvent e) {
            }

            public void columnMoved(TableColumnModelEvent e) {
            }

            public void columnSelectionChanged(ListSelectionEvent e) {
            }

            public void columnMarginChanged(ChangeEvent e) {
                JXTable table = jXTableAlarmsDig;
                JPanel panel = jPanelFilterDig;

                TableColumnModel model = table.getColumnModel();
                // Same 80 px threshold on column 1 as the analog layout.
                if (model.getColumn(1).getWidth() > 80) {

                    Rectangle bounds = panel.getBounds();
                    int pos = 0;
                    for (int i = 0; i < model.getColumnCount(); i++) {
                        try {
                            if (panel.getComponent(i).getClass().equals(intTextField.class) || panel.getComponent(i).getClass().equals(floatTextField.class) || panel.getComponent(i).getClass().equals(textTextField.class)) {
                                JTextField txt = (JTextField) panel.getComponent(i);
                                Dimension d = txt.getPreferredSize();
                                d.width = model.getColumn(i).getWidth() - 3;
                                d.height = 22;
                                txt.setSize(d);
                                txt.setLocation(pos + 5, bounds.y);
                            } else if (panel.getComponent(i).getClass().equals(radioComboBox.class) || panel.getComponent(i).getClass().equals(refreshComboBox.class)) {
                                JComboBox cmb = (JComboBox) panel.getComponent(i);
                                Dimension d = cmb.getPreferredSize();
                                d.width = model.getColumn(i).getWidth() - 3;
                                d.height = 22;
                                cmb.setSize(d);
                                cmb.setLocation(pos + 5, bounds.y);
                            }
                            pos += model.getColumn(i).getWidth();
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        };
        headerMouseListenerDig = new MouseListener() {
            public void mouseClicked(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
                Point point = e.getPoint();
                int col = findResizableColumn(jXTableAlarmsDig, point); // pouze existujici sloupce, jen jeden sloupec muze byt zaznamenan
                if (col >= 0) {
                    headerMouseColumn = col;
                    headerMousePointPressed = point;
                }
            }

            // For the digital header, table is jXTableAlarmsDig. The widths therefore come from
            // colWidthDig, and the digital table is rebuilt after the setting is saved.
            public void mouseReleased(MouseEvent e) {
                Point point = e.getPoint();
                final JXTable table = jXTableAlarmsDig;
                if (headerMousePointPressed != null) {
                    Integer[][] colWidth = setting.colWidth;
                    if (!table.equals(jXTableAlarms)) {
                        colWidth = setting.colWidthDig;
                    }

                    int diff = point.x - headerMousePointPressed.x;
                    colWidth[headerMouseColumn][0] += diff;

                    if (colWidth[headerMouseColumn][0] < colWidth[headerMouseColumn][1]) {
                        colWidth[headerMouseColumn][0] = colWidth[headerMouseColumn][1];
                    } else if (colWidth[headerMouseColumn][0] > colWidth[headerMouseColumn][2]) {
                        colWidth[headerMouseColumn][0] = colWidth[headerMouseColumn][2];
                    }
                    // save new setting
                    project.getData().settings.casAlarmTableWidth = new Gson().toJson(setting, ProjectData.casAlarmTableWidthSetting.class);
                    project.getData().writeSettings();
                    
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if(table.equals(jXTableAlarms)) refreshAnalogTable();
                            else refreshDigitalTable();
                        }
                    });
                }
                headerMousePointPressed = null;
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }
        };
        headerMouseMotionListenerDig = new MouseMotionListener() {
            public void mouseDragged(MouseEvent e) {
            }

            public void mouseMoved(MouseEvent e) {
                Point point = e.getPoint();
                JXTable table = jXTableAlarmsDig;
                Cursor newCursor = cursorDefault;
                int col = findResizableColumn(table, point);
                if (col >= 0) {
                    newCursor = cursor;
                }
                if (cursorOld == null || cursorOld != newCursor) {
                    cursorOld = newCursor;
                    table.getTableHeader().setCursor(newCursor);
                }
            }
        };

        // Right-click menu shared by all analog filter widgets. The first item blanks every text
        // filter, sets every combo back to ALL and reapplies the analog filters.
        popupFilter = new JPopupMenu();
        JMenuItem menuItem = new JMenuItem(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("CLEAR-FILTERS"));
        menuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // Setting a combo back to ALL fires that combo's item listener, which already
                // reapplies the filters of the visible tab. The final call covers the text fields,
                // because setText sends no key events to their listeners.
                for(Object filter: filterObjects) {
                    if(filter.getClass().equals(intTextField.class) || filter.getClass().equals(floatTextField.class) || filter.getClass().equals(textTextField.class)) {
                        ((JTextField)filter).setText("");
                    } else if(filter.getClass().equals(radioComboBox.class) || filter.getClass().equals(refreshComboBox.class)) {
                        ((JComboBox)filter).setSelectedItem(bundle.getString("ALL"));
                    }
                }
                applyAnalogFilters(true);
            }
        });
        popupFilter.add(menuItem);

        // The item after the separator has no action listener; choosing it only closes the popup.
        popupFilter.add(new javax.swing.JSeparator());
        menuItem = new JMenuItem(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("CANCEL"));
        popupFilter.add(menuItem);

        popupFilterDig = new JPopupMenu();
        menuItem = new JMenuItem(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("CLEAR-FILTERS"));
        menuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                for(Object filter: filterObjectsDig) {
                    if(filter.getClass().equals(intTextField.class) || filter.getClass().equals(floatTextField.class) || filter.getClass().equals(textTextField.class)) {
                        ((JTextField)filter).setText("");
                    } else if(filter.getClass().equals(radioComboBox.class) || filter.getClass().equals(refreshComboBox.class)) {
                        ((JComboBox)filter).setSelectedItem(bundle.getString("ALL"));
                    }
                }
                applyDigitalFilters(true);
            }
        });
        popupFilterDig.add(menuItem);

        popupFilterDig.add(new javax.swing.JSeparator());
        menuItem = new JMenuItem(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("CANCEL"));
        popupFilterDig.add(menuItem);

        // Exposes the explorer manager's selected nodes and this component's action map through
        // the window lookup. The node set by componentActivated and reselected by loadSvgTemplate
        // is published through it.
        associateLookup(ExplorerUtils.createLookup(mgr, getActionMap()));

        // Default connections must be set before the first fill, because both refresh methods pass
        // getDefConnection to the tag cell editor.
        setDefConnection();
        // Each refresh returns its count of real alarms, not counting the add row. A project with
        // only digital alarms therefore opens on the digital tab.
        int almA = refreshAnalogTable();
        int almD = refreshDigitalTable();
        if(almA == 0 && almD > 0) jTabbedPaneAlarms.setSelectedComponent(jPanelDigital);
    }
    // Variables declaration - do not modify
    private javax.swing.JPanel jPanelAlarms;
    private javax.swing.JPanel jPanelAnalog;
    private javax.swing.JScrollPane jScrollPaneAlarms;
    private org.jdesktop.swingx.JXTable jXTableAlarms;
    private javax.swing.JTabbedPane jTabbedPaneAlarms;
    private javax.swing.JPanel jPanelDigital;
    private javax.swing.JScrollPane jScrollPaneAlarmsDig;
    private org.jdesktop.swingx.JXTable jXTableAlarmsDig;
    private javax.swing.JScrollPane jScrollPaneFilter;
    private javax.swing.JPanel jPanelFilter;
    private javax.swing.JScrollPane jScrollPaneFilterDig;
    private javax.swing.JPanel jPanelFilterDig;
    // End of variables declaration

    @Override
    public final HelpCtx getHelpCtx() {
        return new HelpCtx("org.renvimex.manual.alarm");
    }

    public final Project getProject() {
        return project;
    }

    /**
     * The table of the visible tab; removal and export callers act on whichever tab the user is
     * viewing.
     */
    public final JTable getTable() {
        if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
            return jXTableAlarms;
        } else {
            return jXTableAlarmsDig;
        }
    }

    /**
     * Passes the project's CAS connection setting to both tables. Without a project, nothing is
     * done.
     */
    public final void setDefConnection() {
        if (project != null) {
            ((AnalogXTable) jXTableAlarms).setDefConnection(project.getData().settings.casAlarmsConnection);
            ((DigXTable) jXTableAlarmsDig).setDefConnection(project.getData().settings.casAlarmsConnection);
        }
    }

    /**
     * Selects and scrolls to the first row whose displayed tag contains the given text. The analog
     * table is searched before the digital one, and the tab holding the match is brought to front.
     * Only view rows are searched, so rows hidden by a filter are not found. With no match,
     * nothing changes.
     */
    public final void selectRowTag(String tag) {
        // analog table
        for (int i = 0; i < jXTableAlarms.getRowCount(); i++) {
            if ((tag.startsWith("=") && ((String) jXTableAlarms.getValueAt(i, 1)).equals(tag)) || ((String) jXTableAlarms.getValueAt(i, 1)).contains(tag)) {
                ((IDXTable) jXTableAlarms).selectRow(i);
                jScrollPaneAlarms.getViewport().scrollRectToVisible(jXTableAlarms.getCellRect(i, 0, true));
                jTabbedPaneAlarms.setSelectedComponent(jPanelAnalog);
                return;
            }
        }
        // digital table
        for (int i = 0; i < jXTableAlarmsDig.getRowCount(); i++) {
            if ((tag.startsWith("=") && ((String) jXTableAlarmsDig.getValueAt(i, 1)).equals(tag)) || ((String) jXTableAlarmsDig.getValueAt(i, 1)).contains(tag)) {
                ((IDXTable) jXTableAlarmsDig).selectRow(i);
                jScrollPaneAlarmsDig.getViewport().scrollRectToVisible(jXTableAlarmsDig.getCellRect(i, 0, true));
                jTabbedPaneAlarms.setSelectedComponent(jPanelDigital);
                return;
            }
        }
    }

    /**
     * test na umisteni kurzoru v oblasti zmeny sirky sloupce
     * @param p aktualni pozice kurzoru
     * @return index of the column whose right edge is under the cursor,
     *        -1 kdyz kurzor neni v oblasti zmeny sirky sloupce
     */
    private int findResizableColumn(JXTable table, Point p) {
        try {
            Integer[][] colWidth = setting.colWidth;
            if (!table.equals(jXTableAlarms)) {
                colWidth = setting.colWidthDig;
            }
            
            // Edges are found by summing widths from the left. With widths 40 and 120, column 0's
            // edge is at 40 and column 1's at 160, so a pointer between x 150 and 170 hits column
            // 1. The last column is never reported. A column whose current, minimum and maximum
            // widths are all equal counts as fixed.
            int w = 0;
            for (int i = 0; i < table.getColumnCount() - 1; i++) {
                w += table.getTableHeader().getColumnModel().getColumn(i).getWidth();
                if ((p.x >= (w - 10) && p.x <= (w + 10))) {
                    if (colWidth[i][0].intValue() == colWidth[i][1].intValue() && colWidth[i][0].intValue() == colWidth[i][2].intValue()) {
                        return -1;
                    }
                    return i;
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return -1;
    }

    /**
     * Reload table data
     */
    private int refreshAnalogTable() {
        // remember table position and selected row

        int selectedRow = jXTableAlarms.getSelectedRow();
        // The selected view row and the sort keys are read before the model is replaced, then
        // restored at the end. When the current sorter is not an AddRowTableSorter, the cast fails
        // and sortKeys stays null.
        List sortKeys = null;
        try {
            sortKeys = ((AddRowTableSorter) jXTableAlarms.getRowSorter()).getSortKeys();
        } catch (Exception e) {
        }

        // fill table data array
        int index = 0;
        int row = 0;
        // The list is walked twice: first to count the non-digital alarms so the array can hold
        // them plus one add row, then to fill it. An alarm counts as digital only when its digital
        // field is YES in any letter case.
        for (ProjectData.alarmCAS a : project.getData().alarmyCAS.alarms) {
            if (!a.digital.equalsIgnoreCase("YES")) {
                index++;
            }
        }

        Object[][] rowData = new Object[index + 1][colName.length];
        index = 0;
        for (ProjectData.alarmCAS a : project.getData().alarmyCAS.alarms) {
            if (!a.digital.equalsIgnoreCase("YES")) {
                fillAnalogRow(rowData[index++], a);
            }
        }
        // row is the number of real analog alarms and is returned to the caller. The add row built
        // from almAdd always sits last in the model.
        row = index;
        fillAnalogRow(rowData[index++], almAdd);

        // Limit columns follow their enable checkbox: the min value and hysteresis (7, 8) are
        // editable only while column 6 is ticked, and the max value and hysteresis (10, 11) only
        // while column 9 is ticked. The ID column 0 is never editable. The checkbox is read
        // through the view, so a row hidden by the filter maps to -1, getValueAt throws, and the
        // cell reports not editable.
        TableModel table = new DefaultTableModel(rowData, colName) {
            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                if (columnIndex == 7 || columnIndex == 8) {
                    Boolean enableMin;
                    try {
                        enableMin = (Boolean) jXTableAlarms.getValueAt(jXTableAlarms.convertRowIndexToView(rowIndex), 6);
                    } catch (Exception e) {
                        enableMin = false;
                    }
                    return enableMin;
                } else if (columnIndex == 10 || columnIndex == 11) {
                    Boolean enableMax;
                    try {
                        enableMax = (Boolean) jXTableAlarms.getValueAt(jXTableAlarms.convertRowIndexToView(rowIndex), 9);
                    } catch (Exception e) {
                        enableMax = false;
                    }
                    return enableMax;
                } else {
                    if (columnIndex > 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }

            @Override
            public String getColumnName(int column) {
                return colName[column];
            }
            
            // Classes of the 34 model columns. The limit values are Strings even though they hold
            // numbers, and the last two entries cover the appended tag and alias columns.
            Class[] types = new Class[]{
                java.lang.Integer.class,
                java.lang.String.class,
                java.lang.String.class,
                java.lang.String.class,
                java.lang.String.class,
                java.lang.String.class,
                java.lang.Boolean.class,
                java.lang.String.class,
                java.lang.String.class,
                java.lang.Boolean.class,
                java.lang.String.class,
                java.lang.String.class,
                java.lang.Boolean.class,
                java.lang.String.class,
                java.lang.Integer.class,
                java.lang.Boolean.class,
                java.lang.String.class,
                java.lang.Boolean.class,
                java.lang.Boolean.class,
                java.lang.Boolean.class,
                java.lang.Boolean.class,
                java.lang.Boolean.class,
                java.lang.Boolean.class,
                java.lang.Boolean.class,
                java.lang.Boolean.class,
                java.lang.Boolean.class,
                java.lang.Boolean.class,
                java.lang.Boolean.class,
                java.lang.Boolean.class,
                java.lang.Boolean.class,
                java.lang.Boolean.class,
                java.lang.String.class,
                java.lang.String.class,
                java.lang.String.class
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        };
        
        jXTableAlarms.setModel(table);
        jXTableAlarms.getColumnModel().addColumnModelListener(listener);
        jXTableAlarms.getTableHeader().addMouseListener(headerMouseListener);
        jXTableAlarms.getTableHeader().addMouseMotionListener(headerMouseMotionListener);
        // Editor of communication column 13. It offers the three refresh labels that fillAnalogRow
        // writes and that collectRowAlarm maps back to the refreshCAS settings.
        JComboBox cmb = new JComboBox();
        cmb.setFocusable(false);
        cmb.addItem(bundle.getString("REFRESH1"));
        cmb.addItem(bundle.getString("REFRESH2"));
        cmb.addItem(bundle.getString("REFRESH3"));
        cmb.addComponentListener(new CASAlarmsTopComponentClosure26(this));
        
        jXTableAlarms.getColumnModel().getColumn(0).setCellRenderer(new IDTableCellRenderer());
        jXTableAlarms.getColumnModel().getColumn(1).setCellEditor(new TagActionTableCellEditor(new TagCellEditor(), project.getPathProj() + File.separatorChar + "neco", true, ((AnalogXTable) jXTableAlarms).getDefConnection()));
        jXTableAlarms.getColumnModel().getColumn(1).setCellRenderer(new TextAreaRenderer());
        jXTableAlarms.getColumnModel().getColumn(2).setCellEditor(new NumberCellEditor(5));
        jXTableAlarms.getColumnModel().getColumn(3).setCellEditor(new NumberCellEditor(3));
        jXTableAlarms.getColumnModel().getColumn(4).setCellEditor(new NumberCellEditor(3));
        jXTableAlarms.getColumnModel().getColumn(5).setCellEditor(new NumberCellEditor(3));
        jXTableAlarms.getColumnModel().getColumn(7).setCellEditor(new NumberCellEditor(2, jXTableAlarms, 10, 0));
        jXTableAlarms.getColumnModel().getColumn(7).setCellRenderer(new ForegroundTableCellRenderer(6));
        jXTableAlarms.getColumnModel().getColumn(8).setCellEditor(new NumberCellEditor(2));
        jXTableAlarms.getColumnModel().getColumn(8).setCellRenderer(new ForegroundTableCellRenderer(6));
        jXTableAlarms.getColumnModel().getColumn(10).setCellEditor(new NumberCellEditor(2, jXTableAlarms, 7, 1));
        jXTableAlarms.getColumnModel().getColumn(10).setCellRenderer(new ForegroundTableCellRenderer(9));
        jXTableAlarms.getColumnModel().getColumn(11).setCellEditor(new NumberCellEditor(2));
        jXTableAlarms.getColumnModel().getColumn(11).setCellRenderer(new ForegroundTableCellRenderer(9));
        jXTableAlarms.getColumnModel().getColumn(13).setCellEditor(new DefaultCellEditor(cmb));
        jXTableAlarms.getColumnModel().getColumn(14).setCellEditor(new NumberCellEditor(5));
        jXTableAlarms.getColumnModel().getColumn(16).setCellEditor(new NumberCellEditor(3));
        jXTableAlarms.getColumnModel().getColumn(31).setCellEditor(new LinkCellEditor(project.getData(), false, jXTableAlarms.getBackground()));
        // Each column's minimum and maximum are both set to its stored current width, which pins
        // it. Widths change only through the header listeners and the saved setting. The loop
        // covers as many columns as the setting array lists.
        for (int i = 0; i < setting.colWidth.length; i++) {
            TableColumn col = jXTableAlarms.getColumnModel().getColumn(i);
            col.setMinWidth(setting.colWidth[i][0]);
            col.setMaxWidth(setting.colWidth[i][0]);
        }

        // The tag and alias columns get zero width but stay in the model, so rowValues and
        // tagAliasSave can still read and write them.
        TableColumn col = jXTableAlarms.getColumnModel().getColumn(colName.length - 2);
        col.setMinWidth(0);
        col.setMaxWidth(0);
        col.setWidth(0);
        col = jXTableAlarms.getColumnModel().getColumn(colName.length - 1);
        col.setMinWidth(0);
        col.setMaxWidth(0);
        col.setWidth(0);

        // A new sorter with the current filters is installed without scheduling another refresh,
        // so rebuilding and filtering do not trigger each other in a loop.
        applyAnalogFilters(false);
        
        // set table position and selected row
        if (selectedRow >= 0) {
            try { // must be in try catch block (sortable table)
                // The same view index is selected again. An index past the new row count throws
                // and is ignored.
                jXTableAlarms.setRowSelectionInterval(selectedRow, selectedRow);
            } catch (Exception e) {
            }
            jScrollPaneAlarms.getViewport().scrollRectToVisible(jXTableAlarms.getCellRect(selectedRow, 0, true));
        }
        // The saved sort keys go onto the sorter that applyAnalogFilters has just installed, so
        // the user's sort order survives the rebuild.
        if (sortKeys != null) {
            try {
                ((AddRowTableSorter) jXTableAlarms.getRowSorter()).setSortKeys(sortKeys);
            } catch (Exception e) {
                data.printStackTrace(e);
            }
        }
        // end of refresh table
        return row;
    }
    
    /**
     * Writes one alarm into a model row in colName order. The type code drives the three
     * checkboxes, and computeAlarmType performs the reverse mapping.
     */
    private void fillAnalogRow(Object[] row, ProjectData.alarmCAS alarm) {
        try {
            int col = 0;
            int id = 0;
            try {
                // An ID that does not parse as an integer is shown as 0.
                id = Integer.parseInt(alarm.id);
            } catch (Exception e) {
                
            }
            row[col++] = id;        // id
            row[col++] = data.getTagAliasForShow(alarm.tag, alarm.alias);       // tag
            row[col++] = alarm.severity;   // severity
            row[col++] = alarm.area;       // area
            row[col++] = alarm.message;    // message
            row[col++] = alarm.device;     // device
            // Types 0, 1, 2 and 4 tick the min enable; 0, 1, 3 and 5 tick the max enable; 1, 4 and
            // 5 tick invert logic. For example, type 4 shows min enabled, max disabled and
            // inverted.
            row[col++] = alarm.type.equals("0") || alarm.type.equals("1") || alarm.type.equals("2") || alarm.type.equals("4"); // enable min
            row[col++] = alarm.min;        // min
            row[col++] = alarm.minHyst;    // min hyst
            row[col++] = alarm.type.equals("0") || alarm.type.equals("1") || alarm.type.equals("3") || alarm.type.equals("5"); // enable max
            row[col++] = alarm.max;        // max
            row[col++] = alarm.maxHyst;    // max hyst
            row[col++] = alarm.type.equals("1") || alarm.type.equals("4") || alarm.type.equals("5"); // invert logic
            // The stored refresh value is compared with the refreshCAS1 and refreshCAS3 settings.
            // Any other value, refreshCAS2 included, shows the REFRESH2 label.
            if(alarm.refresh.equals(project.getData().settings.refreshCAS1.toString())) row[col++] = bundle.getString("REFRESH1"); // communication
            else if(alarm.refresh.equals(project.getData().settings.refreshCAS3.toString())) row[col++] = bundle.getString("REFRESH3"); // communication
            else row[col++] = bundle.getString("REFRESH2"); // communication
            row[col++] = alarm.delay;      // delay
            row[col++] = alarm.hide.equalsIgnoreCase("YES");     // hide on local diagram
            row[col++] = alarm.format;     // format
            row[col++] = alarm.email.equalsIgnoreCase("YES");    // send email
            row[col++] = alarm.smsAct.equalsIgnoreCase("YES");   // SMS activate
            row[col++] = alarm.smsDeact.equalsIgnoreCase("YES"); // SMS inactivate
            row[col++] = alarm.smsAck.equalsIgnoreCase("YES");   // SMS acknowledge
            // Group flags follow the SMS acknowledge column. A flag is written only while col is
            // still inside the row.
            for (String grp : alarm.group) { // grp
                if(col < row.length) {
                    row[col++] = grp.equalsIgnoreCase("YES"); // grp
                }
            }
            // The link cell holds display text built from the link and the table background.
            // collectRowAlarm converts it back with getLinkFromCASAlarmLinkColorText.
            row[col++] = data.getCASAlarmLinkColorText(alarm.link, jXTableAlarms.getBackground(), bundle.getString("SET"));  // alarm link
                
            // The raw tag and alias fill the two appended columns at the end of the row.
            row[col++] = alarm.tag;
            row[col] = alarm.alias;
        } catch(Exception e) {
            // A failure leaves the remaining cells of this row null and is only logged. rowValues
            // later reads those null cells as empty strings.
            data.printStackTrace(e);
        }
    }
    
    /**
     * Builds one RowFilter per active filter widget and joins them with andFilter, so a row shows
     * only if every filter accepts it. Each filter reads its column as
     * AddRowTableSorter.TableCellValue, whose row index lets the add row at the bottom always
     * pass. When refresh is true, the sort keys are kept and a full rebuild is scheduled.
     */
    private void applyAnalogFilters(boolean refresh) {
        List<RowFilter<DefaultTableModel, Object>> filters = new ArrayList<RowFilter<DefaultTableModel, Object>>();
        boolean needRefresh = false;
        for(int i=0; i<filterObjects.length; i++) {
            if(filterObjects[i].getClass().equals(intTextField.class) || filterObjects[i].getClass().equals(floatTextField.class)) {
                final int col = i; 
                filters.add(new RowFilter<DefaultTableModel, Object>() {
                    public boolean include(javax.swing.RowFilter.Entry<? extends DefaultTableModel, ? extends Object> entry) {
                        AddRowTableSorter.TableCellValue tcv = (AddRowTableSorter.TableCellValue)entry.getValue(col);
                        // Integer and float fields are matched against the cell value by
                        // Utility.filterCheckText.
                        if(tcv.row >= jXTableAlarms.getRowCount() - 1) return true; // add row
                        // jen hledat text 
                        return new Utility().filterCheckText(((JTextField)filterObjects[col]).getText(), tcv.value);
                    }
                });
            } else if(filterObjects[i].getClass().equals(textTextField.class)) {
                final int col = i;
                filters.add(new RowFilter<DefaultTableModel, Object>() {
                    public boolean include(javax.swing.RowFilter.Entry<? extends DefaultTableModel, ? extends Object> entry) {
                        AddRowTableSorter.TableCellValue tcv = (AddRowTableSorter.TableCellValue)entry.getValue(col);
                        if(tcv.row >= jXTableAlarms.getRowCount() - 1) return true; // add row
                        // Text fields match by case-sensitive substring, so an empty field accepts
                        // every row.
                        return ((String)tcv.value).contains(((JTextField)filterObjects[col]).getText());
                    }
                });
                // Every text field and refresh combo sets needRefresh. Both filter arrays contain
                // such widgets, so it is true on every call.
                needRefresh = true;
            } else if(filterObjects[i].getClass().equals(radioComboBox.class)) {
                String value = (String)((JComboBox)filterObjects[i]).getSelectedItem();
                // A check combo left on ALL adds no filter. CHECKON keeps rows whose Boolean cell
                // is true; CHECKOFF keeps rows whose cell is false.
                if(value.equals(bundle.getString("CHECKON"))) {
                    final int col = i;
                    filters.add(new RowFilter<DefaultTableModel, Object>() {
                        public boolean include(javax.swing.RowFilter.Entry<? extends DefaultTableModel, ? extends Object> entry) {
                            AddRowTableSorter.TableCellValue tcv = (AddRowTableSorter.TableCellValue)entry.getValue(col);
                            if(tcv.row >= jXTableAlarms.getRowCount() - 1) return true; // add row
                            Boolean value = (Boolean)tcv.value;
                            return value;
                        }
                    });
                } else if(value.equals(bundle.getString("CHECKOFF"))) {
                    final int col = i;
                    filters.add(new RowFilter<DefaultTableModel, Object>() {
                        public boolean include(javax.swing.RowFilter.Entry<? extends DefaultTableModel, ? extends Object> entry) {
                            AddRowTableSorter.TableCellValue tcv = (AddRowTableSorter.TableCellValue)entry.getValue(col);
                            if(tcv.row >= jXTableAlarms.getRowCount() - 1) return true; // add row
                            Boolean value = (Boolean)tcv.value;
                            if(!value) return true;
                            return false;
                        }
                    });
                }
            } else if(filterObjects[i].getClass().equals(refreshComboBox.class)) {
                final int col = i;
                filters.add(new RowFilter<DefaultTableModel, Object>() {
                    public boolean include(javax.swing.RowFilter.Entry<? extends DefaultTableModel, ? extends Object> entry) {
                        AddRowTableSorter.TableCellValue tcv = (AddRowTableSorter.TableCellValue)entry.getValue(col);
                        if(tcv.row >= jXTableAlarms.getRowCount() - 1) return true; // add row
                        String value = (String)tcv.value;
                        // The selected label is compared with the cell text directly, so the combo
                        // must offer the same bundle strings that fillAnalogRow writes.
                        String select = (String)((refreshComboBox)filterObjects[col]).getSelectedItem();
                        if(select.equals(bundle.getString("ALL"))) return true;
                        else return value.equals(select);
                    }
                });
                needRefresh = true;
            }
        }
        RowFilter rf = null;
        if(filters.size() > 0) rf = RowFilter.andFilter(filters);
        // remember table position and selected row
        List sortKeys = null;
        if(refresh) {
            try {
                sortKeys = ((AddRowTableSorter)jXTableAlarms.getRowSorter()).getSortKeys();
            } catch (Exception e) {
            }
        }
        // A new AddRowTableSorter replaces the old one on every call and loses its sort keys,
        // which is why they are read first when refresh is true.
        AddRowTableSorter sorter = new AddRowTableSorter(jXTableAlarms.getModel());
        sorter.setRowFilter(rf);
        sorter.setSortsOnUpdates(true); // any value is dropped out of filter
        jXTableAlarms.setRowSorter(sorter);
        
        // The scheduled rebuild runs after the current key or item event. refreshAnalogTable then
        // calls this method with refresh false, which schedules nothing further.
        if(refresh && needRefresh) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ((DefaultTableModel)jXTableAlarms.getModel()).fireTableStructureChanged();
                    refreshAnalogTable();
                }
            });
        }
        
        // set table position and selected row
        if(refresh && sortKeys != null) {
            try {
                ((AddRowTableSorter) jXTableAlarms.getRowSorter()).setSortKeys(sortKeys);
            } catch (Exception e) {
                data.printStackTrace(e);
            }
        }
    }

    /**
     * Reload table data
     */
    private int refreshDigitalTable() {
        // remember table position and selected row

        int selectedRow = jXTableAlarmsDig.getSelectedRow();
        // Same rebuild as refreshAnalogTable, but only alarms whose digital field is YES are
        // taken, and the model uses the 28 digital columns.
        List sortKeys = null;
        try {
            sortKeys = ((AddRowTableSorter) jXTableAlarmsDig.getRowSorter()).getSortKeys();
        } catch (Exception e) {
        }

        // fill table data array
        int index = 0;
        int row = 0;
        // Digital alarms are counted first so the array can be sized with one extra add row,
        // filled from almAddDig.
        for (ProjectData.alarmCAS a : project.getData().alarmyCAS.alarms) {
            if (a.digital.equalsIgnoreCase("YES")) {
                index++;
            }
        }

        Object[][] rowData = new Object[index+1][colNameDig.length];
        index = 0;
        for (ProjectData.alarmCAS a : project.getData().alarmyCAS.alarms) {
            if (a.digital.equalsIgnoreCase("YES")) {
                fillDigitalRow(rowData[index++], a);
            }
        }
        row = index;
        fillDigitalRow(rowData[index++], almAddDig);

        TableModel table = new DefaultTableModel(rowData, colNameDig) {
            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                // Every digital column except the ID is editable. No column's editability depends
                // on a checkbox here.
                if (columnIndex > 0) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public String getColumnName(int column) {
                return colNameDig[column];
            }
            
            Class[] types = new Class[]{
                java.lang.Integer.class,
                java.lang.String.class,
                java.lang.String.class,
                java.lang.String.class,
                java.lang.String.class,
                java.lang.String.class,
                java.lang.Boolean.class,
                java.lang.String.class,
                java.lang.Integer.class,
                java.lang.Boolean.class,
                java.lang.String.class,
                java.lang.Boolean.class,
                java.lang.Boolean.class,
                java.lang.Boolean.class,
                java.lang.Boolean.class,
                java.lang.Boolean.class,
                java.lang.Boolean.class,
                java.lang.Boolean.class,
                java.lang.Boolean.class,
                java.lang.Boolean.class,
                java.lang.Boolean.class,
                java.lang.Boolean.class,
                java.lang.Boolean.class,
                java.lang.Boolean.class,
                java.lang.Boolean.class,
                java.lang.String.class,
                java.lang.String.class,
                java.lang.String.class
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        };
        
        jXTableAlarmsDig.setModel(table);
        jXTableAlarmsDig.getColumnModel().addColumnModelListener(listenerDig);
        jXTableAlarmsDig.getTableHeader().addMouseListener(headerMouseListenerDig);
        jXTableAlarmsDig.getTableHeader().addMouseMotionListener(headerMouseMotionListenerDig);
        JComboBox cmb = new JComboBox();
        cmb.setFocusable(false);
        cmb.addItem(bundle.getString("REFRESH1"));
        cmb.addItem(bundle.getString("REFRESH2"));
        cmb.addItem(bundle.getString("REFRESH3"));
        cmb.addComponentListener(new CASAlarmsTopComponentClosure34(this));
        
        jXTableAlarmsDig.getColumnModel().getColumn(0).setCellRenderer(new IDTableCellRenderer());
        jXTableAlarmsDig.getColumnModel().getColumn(1).setCellEditor(new TagActionTableCellEditor(new TagCellEditor(), project.getPathProj() + File.separatorChar + "neco", true, ((DigXTable) jXTableAlarmsDig).getDefConnection()));
        jXTableAlarmsDig.getColumnModel().getColumn(1).setCellRenderer(new TextAreaRenderer());
        jXTableAlarmsDig.getColumnModel().getColumn(2).setCellEditor(new NumberCellEditor(5));
        jXTableAlarmsDig.getColumnModel().getColumn(3).setCellEditor(new NumberCellEditor(3));
        jXTableAlarmsDig.getColumnModel().getColumn(4).setCellEditor(new NumberCellEditor(3));
        jXTableAlarmsDig.getColumnModel().getColumn(5).setCellEditor(new NumberCellEditor(3));
        // The refresh combo edits communication column 7 in this layout, the same index
        // collectRowAlarm reads for digital rows.
        jXTableAlarmsDig.getColumnModel().getColumn(7).setCellEditor(new DefaultCellEditor(cmb));
        jXTableAlarmsDig.getColumnModel().getColumn(8).setCellEditor(new NumberCellEditor(5));
        jXTableAlarmsDig.getColumnModel().getColumn(10).setCellEditor(new NumberCellEditor(3));
        // The link column is 25 in the digital layout. LinkCellEditor gets true here, where the
        // analog table passes false.
        jXTableAlarmsDig.getColumnModel().getColumn(25).setCellEditor(new LinkCellEditor(project.getData(), true, jXTableAlarmsDig.getBackground()));
        for (int i = 0; i < setting.colWidthDig.length; i++) {
            TableColumn col = jXTableAlarmsDig.getColumnModel().getColumn(i);
            col.setMinWidth(setting.colWidthDig[i][0]);
            col.setMaxWidth(setting.colWidthDig[i][0]);
        }

        TableColumn col = jXTableAlarmsDig.getColumnModel().getColumn(colNameDig.length - 2);
        col.setMinWidth(0);
        col.setMaxWidth(0);
        col.setWidth(0);
        col = jXTableAlarmsDig.getColumnModel().getColumn(colNameDig.length - 1);
        col.setMinWidth(0);
        col.setMaxWidth(0);
        col.setWidth(0);

        applyDigitalFilters(false);
        // set table position and selected row
        if (selectedRow >= 0) {
            try { // must be in try catch block (sortable table)
                // The previous view row is selected again. An index past the new row count is
                // ignored, and the row is not scrolled into view.
                jXTableAlarmsDig.setRowSelectionInterval(selectedRow, selectedRow);
            } catch (Exception e) {
            }
        }
        if (sortKeys != null) {
            try {
                ((AddRowTableSorter) jXTableAlarmsDig.getRowSorter()).setSortKeys(sortKeys);
            } catch (Exception e) {
            }
        }
        // end of refresh table
        return row;
    }
    
    /**
     * Writes one digital alarm into a model row. The column order matches colNameDig and
     * filterObjectsDig.
     */
    private void fillDigitalRow(Object[] row, ProjectData.alarmCAS alarm) {
        try {
            int col = 0;
            int id = 0;
            try {
            id = Integer.parseInt(alarm.id);
            } catch (Exception e) {
                
            }
            row[col++] = id;        // id
            row[col++] = data.getTagAliasForShow(alarm.tag, alarm.alias);       // tag
            row[col++] = alarm.severity;   // severity
            row[col++] = alarm.area;       // area
            row[col++] = alarm.message;    // message
            row[col++] = alarm.device;     // device
            // Invert logic is shown ticked when the stored min is "0", which is the value
            // collectRowAlarm stores when this box is ticked.
            row[col++] = alarm.min.equals("0");  // inverted logic
            if(alarm.refresh.equals(project.getData().settings.refreshCAS1.toString())) row[col++] = bundle.getString("REFRESH1"); // communication
            else if(alarm.refresh.equals(project.getData().settings.refreshCAS3.toString())) row[col++] = bundle.getString("REFRESH3"); // communication
            else row[col++] = bundle.getString("REFRESH2"); // communication
            row[col++] = alarm.delay;      // delay
            row[col++] = alarm.hide.equalsIgnoreCase("YES");     // hide on local diagram
            row[col++] = alarm.format;     // format
            row[col++] = alarm.email.equalsIgnoreCase("YES");    // send email
            row[col++] = alarm.smsAct.equalsIgnoreCase("YES");   // SMS activate
            row[col++] = alarm.smsDeact.equalsIgnoreCase("YES"); // SMS inactivate
            row[col++] = alarm.smsAck.equalsIgnoreCase("YES");   // SMS acknowledge
            for (String grp : alarm.group) { // grp
                if(col < row.length) {
                    row[col++] = grp.equalsIgnoreCase("YES"); // grp
                }
            }
            row[col++] = data.getCASAlarmLinkColorText(alarm.link, jXTableAlarmsDig.getBackground(), bundle.getString("SET"));  // alarm link
                
            row[col++] = alarm.tag;
            row[col] = alarm.alias;
        } catch(Exception e) {
            data.printStackTrace(e);
        }
    }
    
    /**
     * Digital twin of applyAnalogFilters, working over filterObjectsDig and jXTableAlarmsDig.
     */
    private void applyDigitalFilters(boolean refresh) {
        List<RowFilter<DefaultTableModel, Object>> filters = new ArrayList<RowFilter<DefaultTableModel, Object>>();
        boolean needRefresh = false;
        for(int i=0; i<filterObjectsDig.length; i++) {
            if(filterObjectsDig[i].getClass().equals(intTextField.class) || filterObjectsDig[i].getClass().equals(floatTextField.class)) {
                final int col = i; 
                filters.add(new RowFilter<DefaultTableModel, Object>() {
                    public boolean include(javax.swing.RowFilter.Entry<? extends DefaultTableModel, ? extends Object> entry) {
                        AddRowTableSorter.TableCellValue tcv = (AddRowTableSorter.TableCellValue)entry.getValue(col);
                        if(tcv.row >= jXTableAlarmsDig.getRowCount() - 1) return true; // add row
                        // jen hledat text 
                        return new Utility().filterCheckText(((JTextField)filterObjectsDig[col]).getText(), tcv.value);
                    }
                });
            } else if(filterObjectsDig[i].getClass().equals(textTextField.class)) {
                final int col = i;
                filters.add(new RowFilter<DefaultTableModel, Object>() {
                    public boolean include(javax.swing.RowFilter.Entry<? extends DefaultTableModel, ? extends Object> entry) {
                        AddRowTableSorter.TableCellValue tcv = (AddRowTableSorter.TableCellValue)entry.getValue(col);
                        if(tcv.row >= jXTableAlarmsDig.getRowCount() - 1) return true; // add row
                        return ((String)tcv.value).contains(((JTextField)filterObjectsDig[col]).getText());
                    }
                });
                needRefresh = true;
            } else if(filterObjectsDig[i].getClass().equals(radioComboBox.class)) {
                String value = (String)((JComboBox)filterObjectsDig[i]).getSelectedItem();
                if(value.equals(bundle.getString("CHECKON"))) {
                    final int col = i;
                    filters.add(new RowFilter<DefaultTableModel, Object>() {
                        public boolean include(javax.swing.RowFilter.Entry<? extends DefaultTableModel, ? extends Object> entry) {
                            AddRowTableSorter.TableCellValue tcv = (AddRowTableSorter.TableCellValue)entry.getValue(col);
                            if(tcv.row >= jXTableAlarmsDig.getRowCount() - 1) return true; // add row
                            Boolean value = (Boolean)tcv.value;
                            return value;
                        }
                    });
                } else if(value.equals(bundle.getString("CHECKOFF"))) {
                    final int col = i;
                    filters.add(new RowFilter<DefaultTableModel, Object>() {
                        public boolean include(javax.swing.RowFilter.Entry<? extends DefaultTableModel, ? extends Object> entry) {
                            AddRowTableSorter.TableCellValue tcv = (AddRowTableSorter.TableCellValue)entry.getValue(col);
                            if(tcv.row >= jXTableAlarmsDig.getRowCount() - 1) return true; // add row
                            Boolean value = (Boolean)tcv.value;
                            if(!value) return true;
                            return false;
                        }
                    });
                }
            } else if(filterObjectsDig[i].getClass().equals(refreshComboBox.class)) {
                final int col = i;
                filters.add(new RowFilter<DefaultTableModel, Object>() {
                    public boolean include(javax.swing.RowFilter.Entry<? extends DefaultTableModel, ? extends Object> entry) {
                        AddRowTableSorter.TableCellValue tcv = (AddRowTableSorter.TableCellValue)entry.getValue(col);
                        if(tcv.row >= jXTableAlarmsDig.getRowCount() - 1) return true; // add row
                        String value = (String)tcv.value;
                        String select = (String)((refreshComboBox)filterObjectsDig[col]).getSelectedItem();
                        if(select.equals(bundle.getString("ALL"))) return true;
                        else return value.equals(select);
                    }
                });
                needRefresh = true;
            }
        }
        RowFilter rf = null;
        if(filters.size() > 0) rf = RowFilter.andFilter(filters);
        // remember table position and selected row
        List sortKeys = null;
        if(refresh) {
            try {
                sortKeys = ((AddRowTableSorter)jXTableAlarmsDig.getRowSorter()).getSortKeys();
            } catch (Exception e) {
            }
        }
        AddRowTableSorter sorter = new AddRowTableSorter(jXTableAlarmsDig.getModel());
        sorter.setRowFilter(rf);
        // Unlike the analog sorter, sortsOnUpdates is left at its default here.
        jXTableAlarmsDig.setRowSorter(sorter);
        
        if(refresh && needRefresh) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ((DefaultTableModel)jXTableAlarmsDig.getModel()).fireTableStructureChanged();
                    refreshDigitalTable();
                }
            });
        }
        
        // set table position and selected row
        if(refresh && sortKeys != null) {
            try {
                ((AddRowTableSorter) jXTableAlarmsDig.getRowSorter()).setSortKeys(sortKeys);
            } catch (Exception e) {
                data.printStackTrace(e);
            }
        }
    }

    /**
     * Filter widget for the communication column. ALL passes every row; each of the other three
     * labels keeps only rows showing the same label. A change reapplies the filters of the visible
     * tab, and a right click shows that tab's clear-filters menu.
     */
    class refreshComboBox extends JComboBox {
        public refreshComboBox() {
            super();
            addItem(bundle.getString("ALL"));
            addItem(bundle.getString("REFRESH1"));
            addItem(bundle.getString("REFRESH2"));
            addItem(bundle.getString("REFRESH3"));
            // The initial selection is made before the item listener is added, so building the
            // widget starts no filtering.
            setSelectedItem(bundle.getString("ALL"));
            setRenderer(new CenterRenderer());
            setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
            setUI(new CASAlarmsTopComponentClosure16(this, CASAlarmsTopComponent.this));
            // JComboBox sends one event for the deselected item and one for the selected item, so
            // each new choice rebuilds the filters twice.
            addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                        applyAnalogFilters(true);
                    } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                        applyDigitalFilters(true);
                    }
                }
            });
            // Only a right click (BUTTON3) acts. The menu opens at the click position inside this
            // widget.
            addMouseListener(new MouseListener() {
                private JComboBox source;
                {
                    source = (JComboBox) refreshComboBox.this;
                }
                public void mouseClicked(MouseEvent e) {
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                            popupFilter.show(source, e.getX(), e.getY());
                        } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                            popupFilterDig.show(source, e.getX(), e.getY());
                        }
                    }
                }

                public void mousePressed(MouseEvent e) {
                }

                public void mouseReleased(MouseEvent e) {
                }

                public void mouseEntered(MouseEvent e) {
                }

                public void mouseExited(MouseEvent e) {
                }
            });
        }
    }
    /**
     * Three-state filter for a Boolean column: ALL, CHECKON or CHECKOFF. The filter methods read
     * the selected label and compare it with the same bundle strings.
     */
    class radioComboBox extends JComboBox {
        public radioComboBox() {
            super();
            addItem(bundle.getString("ALL"));
            addItem(bundle.getString("CHECKON"));
            addItem(bundle.getString("CHECKOFF"));
            setSelectedItem(bundle.getString("ALL"));
            setRenderer(new CenterRenderer());
            setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
            setUI(new CASAlarmsTopComponentClosure12(this, CASAlarmsTopComponent.this));
            addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                        applyAnalogFilters(true);
                    } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                        applyDigitalFilters(true);
                    }
                }
            });
            addMouseListener(new MouseListener() {
                private JComboBox source;
                {
                    source = (JComboBox) radioComboBox.this;
                }
                public void mouseClicked(MouseEvent e) {
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                            popupFilter.show(source, e.getX(), e.getY());
                        } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                            popupFilterDig.show(source, e.getX(), e.getY());
                        }
                    }
                }

                public void mousePressed(MouseEvent e) {
                }

                public void mouseReleased(MouseEvent e) {
                }

                public void mouseEntered(MouseEvent e) {
                }

                public void mouseExited(MouseEvent e) {
                }
            });
        }
    }
    /**
     * Text filter that reapplies the visible tab's filters on every released key, so filtering
     * follows typing without Enter.
     */
    class textTextField extends JTextField {
        public textTextField() {
            super();
            setText("");

            setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
            addKeyListener(new KeyListener() {
                public void keyTyped(KeyEvent e) {
                }

                public void keyPressed(KeyEvent e) {
                }

                // Filters are rebuilt on key release, when the field already holds the new text.
                public void keyReleased(KeyEvent e) {
                    if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                        applyAnalogFilters(true);
                    } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                        applyDigitalFilters(true);
                    }
                }
            });
            addMouseListener(new MouseListener() {
                private JTextField source;
                {
                    source = (JTextField) textTextField.this;
                }
                public void mouseClicked(MouseEvent e) {
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                            popupFilter.show(source, e.getX(), e.getY());
                        } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                            popupFilterDig.show(source, e.getX(), e.getY());
                        }
                    }
                }

                public void mousePressed(MouseEvent e) {
                }

                public void mouseReleased(MouseEvent e) {
                }

                public void mouseEntered(MouseEvent e) {
                }

                public void mouseExited(MouseEvent e) {
                }
            });
        }
    }
    /**
     * Numeric filter field. After each key, the text is passed through Utility.filterCorrectText
     * and written back, then the filters are reapplied.
     */
    class floatTextField extends JTextField {
        public floatTextField() {
            super();
            setToolTipText(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("FILTER-FLOAT"));
            setText("");

            setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
            final java.awt.Component self = this;
            addKeyListener(new KeyListener() {
                private JTextField textField;
                {
                    textField = (JTextField) self;
                }
                public void keyTyped(KeyEvent e) {
                }

                public void keyPressed(KeyEvent e) {
                }

                public void keyReleased(KeyEvent e) {
                    // corrects text on this textfield
                    int pos = textField.getCaretPosition();
                    // The caret position is saved before setText. When the corrected text is
                    // shorter than that position, setCaretPosition throws and the caret stays
                    // where setText left it.
                    setText(new Utility().filterCorrectText(getText()));
                    try { // setText vraci na pozici 0
                        textField.setCaretPosition(pos);
                    } catch (Exception ex) {
                    }
                    if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                        applyAnalogFilters(true);
                    } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                        applyDigitalFilters(true);
                    }
                }
            });
            addMouseListener(new MouseListener() {
                private JTextField source;
                {
                    source = (JTextField) self;
                }
                public void mouseClicked(MouseEvent e) {
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                            popupFilter.show(source, e.getX(), e.getY());
                        } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                            popupFilterDig.show(source, e.getX(), e.getY());
                        }
                    }
                }

                public void mousePressed(MouseEvent e) {
                }

                public void mouseReleased(MouseEvent e) {
                }

                public void mouseEntered(MouseEvent e) {
                }

                public void mouseExited(MouseEvent e) {
                }
            });
        }
    }
    /**
     * Behaves like floatTextField with the same tooltip and text correction. The filter code
     * compares exact classes, so each widget class must be listed in those checks.
     */
    class intTextField extends JTextField {
        public intTextField() {
            super();
            setToolTipText(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("FILTER-FLOAT"));

            setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
            final java.awt.Component self = this;
            addKeyListener(new KeyListener() {
                private JTextField textField;
                {
                    textField = (JTextField) self;
                }
                public void keyTyped(KeyEvent e) {
                }

                public void keyPressed(KeyEvent e) {
                }

                public void keyReleased(KeyEvent e) {
                    // corrects text on this textfield
                    int pos = textField.getCaretPosition();
                    setText(new Utility().filterCorrectText(getText()));
                    try { // setText vraci na pozici 0
                        textField.setCaretPosition(pos);
                    } catch (Exception ex) {
                    }
                    if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                        applyAnalogFilters(true);
                    } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                        applyDigitalFilters(true);
                    }
                }
            });
            addMouseListener(new MouseListener() {
                private JTextField source;
                {
                    source = (JTextField) self;
                }
                public void mouseClicked(MouseEvent e) {
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                            popupFilter.show(source, e.getX(), e.getY());
                        } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                            popupFilterDig.show(source, e.getX(), e.getY());
                        }
                    }
                }

                public void mousePressed(MouseEvent e) {
                }

                public void mouseReleased(MouseEvent e) {
                }

                public void mouseEntered(MouseEvent e) {
                }

                public void mouseExited(MouseEvent e) {
                }
            });
        }
    }
    
    /**
     * Centres the entries of the filter combos. A value that is not a String fails the cast, which
     * is ignored, so the previous text stays in place.
     */
    class CenterRenderer extends DefaultListCellRenderer {
        public CenterRenderer() {
            setOpaque(true);
            setHorizontalAlignment(CENTER);
            setVerticalAlignment(CENTER);
        }
        
        @Override
        public java.awt.Component getListCellRendererComponent(
                JList list,              // the list
                Object value,            // value to display
                int index,               // cell index
                boolean isSelected,      // is the cell selected
                boolean cellHasFocus)    // does the cell have focus
        {
            try {
                setText((String)value);
            } catch (Exception e) {
            }
            return this;
        }
    }

    /**
     * Vraci cislo alarmu k pridani
     */
    private Integer computeAlarmType(int row, String[] a) {
        // Derives the analog type code from the three checkbox columns, given as "true" or "false"
        // strings. Min and max ticked with invert off gives 0, with invert on gives 1. Min only
        // gives 2, or 4 inverted. Max only gives 3, or 5 inverted.
        Boolean enableMin = a[6].equals("true");
        Boolean enableMax = a[9].equals("true");
        Boolean invertLogic = a[12].equals("true");
        Integer alarmType;
        if (enableMin && enableMax) {
            if (invertLogic) {
                alarmType = 1; // Inverzni alarm MIN a MAX s hysterezi
            } else {
                alarmType = 0; // Regulacni alarm MIN a MAX s hysterezi
            }
        } else if (!enableMin && !enableMax) {
            // With both enables cleared, the code comes from the alarm at the same index of the
            // project list: stored type "2" becomes 3, any other type becomes 2. An index past the
            // end of the list gives 0.
            ProjectData.alarmCAS alarmExists = null;
            try {
                alarmExists = project.getData().alarmyCAS.alarms.get(row);
            } catch(Exception e) {
            }
            if(alarmExists != null) {
                if(alarmExists.type.equals("2")) { // pro digitalni Ano aktivni
                    alarmType = 3; // Alarm MAX
                } else {
                    alarmType = 2; // Alarm MIN
                }
            } else {
                alarmType = 0; // Regulacni alarm MIN a MAX s hysterezi
            }
        } else if (enableMin && !enableMax) {
            if (invertLogic) {
                alarmType = 4; // Aktivni alarmem je nizka hodnota
            } else {
                alarmType = 2; // Alarm MIN
            }
        } else {
            if (invertLogic) {
                alarmType = 5; // Aktivni alarmem je vysoka hodnota
            } else {
                alarmType = 3; // Alarm MAX
            }
        }
        return alarmType;
    }

    /**
     * Collects the alarms of both tables; the add row is kept only as the empty alarm template.
     */
    private ArrayList<ProjectData.alarmCAS> collectAlarms() {
        // analog table
        ArrayList<ProjectData.alarmCAS> alarms = new ArrayList(); // all nodes with alarms + add row
        // Model rows are read rather than view rows, so alarms hidden by a filter or moved by
        // sorting are collected too. Analog rows come first and digital rows after them, which
        // sets the order of the saved list.
        TableModel table = jXTableAlarms.getModel();
        for (int row = 0; row < table.getRowCount(); row++) {
            // Only the last row of each model is the add row. setShowLastRow is called when that
            // row produced an alarm.
            if (collectRowAlarm(alarms, row, rowValues(table, row))) {
                if (row == table.getRowCount() - 1) {
                    ((AnalogXTable) jXTableAlarms).setShowLastRow();
                }
            }
        }
        // digital table
        table = jXTableAlarmsDig.getModel();
        for (int row = 0; row < table.getRowCount(); row++) {
            if (collectRowAlarm(alarms, row, rowValues(table, row))) {
                if (row == table.getRowCount() - 1) {
                    ((DigXTable) jXTableAlarmsDig).setShowLastRow();
                }
            }
        }

        return alarms;
    }

    /**
     * Reads the values of one table row as strings
     */
    private static String[] rowValues(TableModel table, int row) {
        // Turns every model cell into text. Null and unknown classes become empty, Booleans become
        // "true" or "false", and Integers their decimal form, so collectRowAlarm and
        // computeAlarmType can compare plain strings.
        String[] newrow = new String[table.getColumnCount()];
        for (int col = 0; col < table.getColumnCount(); col++) {
            try {
                if(table.getValueAt(row, col) == null) newrow[col] = "";
                else if (table.getValueAt(row, col).getClass().equals(String.class)) {
                    newrow[col] = (String) table.getValueAt(row, col);
                } else if (table.getValueAt(row, col).getClass().equals(Integer.class)) {
                    newrow[col] = String.valueOf((Integer) table.getValueAt(row, col));
                } else if (table.getValueAt(row, col).getClass().equals(Boolean.class)) {
                    newrow[col] = ((Boolean) table.getValueAt(row, col)) ? "true" : "false";
                } else {
                    newrow[col] = "";
                }
            } catch (Exception e) {
                newrow[col] = "";
            }
        }
        return newrow;
    }

    /**
     * Builds an analog or digital alarm from row values and adds it to the list
     */
    private boolean collectRowAlarm(ArrayList<ProjectData.alarmCAS> s, int row, String[] a) {
        // Builds one alarm from a string row, choosing analog or digital by whether the row length
        // equals colName.length or colNameDig.length. Any other length adds nothing. Returns true
        // only when an alarm was appended to the list.
        ProjectData.alarmCAS alarm;
        try {
            alarm = null;
            if (a.length == colName.length) {
                String tag = a[colName.length - 2];
                String alias = a[colName.length - 1];
                String refresh = project.getData().settings.refreshCAS2.toString();
                // The communication label is mapped back to the refreshCAS1 or refreshCAS3
                // setting. Any other label, REFRESH2 included, gives refreshCAS2.
                if(a[13].equals(bundle.getString("REFRESH1"))) refresh = project.getData().settings.refreshCAS1.toString();
                else if(a[13].equals(bundle.getString("REFRESH3"))) refresh = project.getData().settings.refreshCAS3.toString();
                String type = String.valueOf(computeAlarmType(row, a));
                String[] grp = new String[10];
                for (int i=0; i < 10; i++) {
                    // The ten group flags sit just before the link, tag and alias columns. With 34
                    // analog columns they are columns 21 to 30.
                    grp[i] = a[colName.length-13+i].equalsIgnoreCase("true")?"YES":"NO";
                }
                // Values are passed by position. The analog call passes "NO" where the digital
                // call passes "YES", and the link cell is converted back from its display text.
                alarm = new ProjectData.alarmCAS(a[0], a[2], a[3], a[4], a[5], tag, alias, a[7], a[8], a[10], a[11], refresh, type, a[16], "NO", a[17].equalsIgnoreCase("true")?"YES":"NO", a[18].equalsIgnoreCase("true")?"YES":"NO", a[19].equalsIgnoreCase("true")?"YES":"NO", a[20].equalsIgnoreCase("true")?"YES":"NO", grp, a[14], a[15].equalsIgnoreCase("true")?"YES":"NO", data.getLinkFromCASAlarmLinkColorText(a[31]));
            } else if (a.length == colNameDig.length) {
                String tag = a[colNameDig.length - 2];
                String alias = a[colNameDig.length - 1];
                String refresh = project.getData().settings.refreshCAS2.toString();
                if(a[7].equals(bundle.getString("REFRESH1"))) refresh = project.getData().settings.refreshCAS1.toString();
                else if(a[7].equals(bundle.getString("REFRESH3"))) refresh = project.getData().settings.refreshCAS3.toString();
                String[] grp = new String[10];
                for (int i=0; i < 10; i++) {
                    grp[i] = a[colNameDig.length-13+i].equalsIgnoreCase("true")?"YES":"NO";
                }
                // Digital rows carry no limits. A ticked invert-logic column stores min and max as
                // "0" with type 2; an unticked one stores "1" with type 3. Both hysteresis values
                // are always "0".
                String minval = a[6].equalsIgnoreCase("true")?"0":"1";
                String type = a[6].equalsIgnoreCase("true")?"2":"3";
                alarm = new ProjectData.alarmCAS(a[0], a[2], a[3], a[4], a[5], tag, alias, minval, "0", minval, "0", refresh, type, a[10], "YES", a[11].equalsIgnoreCase("true")?"YES":"NO", a[12].equalsIgnoreCase("true")?"YES":"NO", a[13].equalsIgnoreCase("true")?"YES":"NO", a[14].equalsIgnoreCase("true")?"YES":"NO", grp, a[8], a[9].equalsIgnoreCase("true")?"YES":"NO", data.getLinkFromCASAlarmLinkColorText(a[25]));
            }
            if (alarm == null) {
                return false;
            }
            // An empty alarm is the untouched or cleared add row. It is copied into the matching
            // template with its ID blanked, so its text survives the rebuild, and it is not
            // collected.
            if(alarm.isEmpty()) {
                if(a.length == colName.length) {
                    almAdd.copy(alarm);
                    almAdd.id = "";
                } else if(a.length == colNameDig.length) {
                    almAddDig.copy(alarm);
                    almAddDig.id = "";
                }
                return false;
            }

            // Blank fields of a real alarm get defaults: severity 0, area the project name, min 0,
            // max 100, both hysteresis values 0, message the ON text and delay 0.
            if(alarm.severity.isEmpty()) alarm.severity = "0";
            if(alarm.area.isEmpty()) alarm.area = project.getName();
            if(alarm.min.isEmpty()) alarm.min = "0";
            if(alarm.minHyst.isEmpty()) alarm.minHyst = "0";
            if(alarm.max.isEmpty()) alarm.max = "100";
            if(alarm.maxHyst.isEmpty()) alarm.maxHyst = "0";
            if(alarm.message.isEmpty()) alarm.message = bundle.getString("ON");
            if(alarm.delay.isEmpty()) alarm.delay = "0";

        } catch (Exception e) {
            // Any failure while building, such as a row too short for the indexes used, leaves
            // this row out of the result.
            return false;
        }

        s.add(alarm);
        return true;
    }

    /**
     * Removes the alarms of the selected rows and saves them
     */
    private void deleteAlarms(JXTable table, boolean digital) {
        // remove rows on index (table.getSelectedRows()) and save table
        ArrayList<ProjectData.alarmCAS> s = collectAlarms();
        boolean needSave = false;
        // The displayed ID of each selected view row is matched against the collected list. The
        // first alarm with that ID is removed and its tag reference released.
        for (int row : table.getSelectedRows()) {
            try {
                // convert - find row data and write table to tree
                String id = String.valueOf(table.getValueAt(row, 0));
                for (ProjectData.alarmCAS a : s) {
                    if (a.id.equals(id)) {
                        String tag = a.tag;
                        // remove selected rows
                        project.getData().db.decreaseReference(tag, "CAS alarm:", "CAS alarm");
                        s.remove(a);
                        needSave = true;
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
        // Alarms, the tag database and the table are written back only when at least one alarm was
        // removed.
        if (needSave) {
            project.getData().alarmyCAS.alarms = s;
            project.getData().writeCASAlarms();
            project.getData().writeTagDb();
            if(digital) refreshDigitalTable();
            else refreshAnalogTable();
        }
    }
    /**
     * Delete selected rows
     */
    public final void removeSelectedRows() {
        // The ID match runs over the alarms collected from both tables.
        deleteAlarms(jXTableAlarms, false);
    }
    
    /**
     * Delete selected rows
     */
    public final void removeSelectedRowsDig() {
        deleteAlarms(jXTableAlarmsDig, true);
    }

    /**
     * Show svg preview of the given file with zero values
     */
    private void showSvgPreview(String path) {
        // Loads the given template with every limit "0" and type code 0.
        loadSvgTemplate(path, "0", "0", "0", "0", 0);
    }
    /**
     * Parses an SVG file with Batik, fills its text elements with the alarm values and stores the
     * document as the svgdoc value of the tracked node. The value is cleared first, so a path that
     * names no file leaves the preview empty. Without a tracked node, nothing happens.
     */
    private void loadSvgTemplate(String path, String min, String minHyst, String max, String maxHyst, Integer alarmType) {
        try {
            if (node != null) {
                node[0].setValue("svgdoc", "");
                if (new File(path).exists()) {
                    InputStream in = new FileInputStream(path);
                    String parser = XMLResourceDescriptor.getXMLParserClassName();
                    SAXSVGDocumentFactory f = new SAXSVGDocumentFactory(parser);
                    SVGDocument doc = (SVGDocument) f.createDocument(parser, in);

                    //url
                    doc.setDocumentURI(new File(path).toURI().toASCIIString());
                    doc.setStrictErrorChecking(false);

                    in.close();
                    
                    SVGSVGElement root = doc.getRootElement();
                    NodeList list = root.getChildNodes();
                    if (list != null) {
                        // Only the root's direct children are passed in here; fillSvgText recurses
                        // from them. Children that are not elements fail the cast and are skipped.
                        for (int n = 0; n < list.getLength(); n++) {
                            try {
                                Element e = (Element) list.item(n);
                                fillSvgText(e, alarmType, min, minHyst, max, maxHyst);
                            } catch (ClassCastException ex) {
                                // can happen for example on element node is CDat..., CommentNode, ...
                            } catch(Exception ex) {
                                data.printStackTrace(ex);
                            }
                        }
                    }
                    // The document is stored only after every text has been filled.
                    node[0].setValue("svgdoc", doc);
                }
                // Switching to Node.EMPTY first makes the final setSelectedNodes a real change.
                // Selection listeners therefore fire even though the same node is selected again,
                // and they pick up the new svgdoc value.
                mgr.setRootContext(Node.EMPTY);
                Node a[] = new Node[1];
                a[0] = Node.EMPTY;
                mgr.setSelectedNodes(a);

                mgr.setRootContext(node[0]);
                mgr.setSelectedNodes(node);
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    /**
     * Replaces the content of text elements by id. textTitle gets the title for the type code, the
     * label ids get fixed bundle texts, and the value ids get the limits. Other elements are
     * searched through their children.
     */
    private void fillSvgText(Element e, Integer alarmType, String min, String minHyst, String max, String maxHyst) {
        try {
            if (e.getNodeName().equals("text")) {
                String id = e.getAttribute("id");
                if (id.equals("textTitle")) {
                    if (alarmType == 0) {
                        e.setTextContent(bundle.getString("ALARM-REG-TITLE"));
                    } else if (alarmType == 1) {
                        e.setTextContent(bundle.getString("ALARM-INV-TITLE"));
                    } else if (alarmType == 2) {
                        e.setTextContent(bundle.getString("ALARM-MIN-TITLE"));
                    } else if (alarmType == 3) {
                        e.setTextContent(bundle.getString("ALARM-MAX-TITLE"));
                    } else if (alarmType == 4) {
                        e.setTextContent(bundle.getString("ALARM-MIN-INV-TITLE"));
                    } else if (alarmType == 5) {
                        e.setTextContent(bundle.getString("ALARM-MAX-INV-TITLE"));
                    }
                } else if (id.equals("textMin")) {
                    e.setTextContent(bundle.getString("MIN-VALUE"));
                } else if (id.equals("textMinHyst")) {
                    e.setTextContent(bundle.getString("MIN-VALUE-HYST"));
                } else if (id.equals("textMax")) {
                    e.setTextContent(bundle.getString("MAX-VALUE"));
                } else if (id.equals("textMaxHyst")) {
                    e.setTextContent(bundle.getString("MAX-VALUE-HYST"));
                } else if (id.equals("textMinValue")) {
                    e.setTextContent(min);
                } else if (id.equals("textMinHystValue")) {
                    // Release point of the min limit. For type 0 the hysteresis is subtracted, for
                    // types 1 and 2 it is added, and other types show the limit unchanged. Min
                    // "10" with hysteresis "2" shows "8.0" for type 0 and "12.0" for type 2. Text
                    // that does not parse counts as 0.
                    Float m = 0.0f;
                    try {
                        m = Float.valueOf(min);
                    } catch (Exception ex) {
                    }
                    if (alarmType == 0) {
                        try {
                            m -= Float.valueOf(minHyst);
                        } catch (Exception ex) {
                        }
                    } else if (alarmType == 1 || alarmType == 2) {
                        try {
                            m += Float.valueOf(minHyst);
                        } catch (Exception ex) {
                        }
                    }
                    e.setTextContent(String.valueOf(m));
                } else if (id.equals("textMaxValue")) {
                    e.setTextContent(max);
                } else if (id.equals("textMaxHystValue")) {
                    // For the max limit the signs are reversed: type 0 adds the hysteresis, types
                    // 1 and 3 subtract it. Max "90" with hysteresis "5" shows "85.0" for type 3.
                    Float m = 0.0f;
                    try {
                        m = Float.valueOf(max);
                    } catch (Exception ex) {
                    }
                    if (alarmType == 0) {
                        try {
                            m += Float.valueOf(maxHyst);
                        } catch (Exception ex) {
                        }
                    } else if (alarmType == 1 || alarmType == 3) {
                        try {
                            m -= Float.valueOf(maxHyst);
                        } catch (Exception ex) {
                        }
                    }
                    e.setTextContent(String.valueOf(m));
                }
            } else {
                NodeList list = e.getChildNodes();
                if (list != null) {
                    for (int n = 0; n < list.getLength(); n++) {
                        try {
                            Element el = (Element) list.item(n);
                            fillSvgText(el, alarmType, min, minHyst, max, maxHyst);
                        } catch (ClassCastException ex) {
                            // can happen for example on element node is CDat..., CommentNode, ...
                        } catch(Exception ex) {
                            data.printStackTrace(ex);
                        }
                    }
                }
            }
        } catch (ClassCastException ex) {
            // can happen for example on element node is CDat..., CommentNode, ...
        } catch(Exception ex) {
            data.printStackTrace(ex);
        }
    }
    
    /**
     * IDs in project list order. They are taken before and after a save so findChangedId can
     * compare positions.
     */
    private ArrayList<String> collectAlarmIds() {
        // ids of all alarms in project order
        ArrayList<String> newAlarmIds = new ArrayList<String>(); 
        for (ProjectData.alarmCAS a : project.getData().alarmyCAS.alarms) {
            newAlarmIds.add(a.id);
        }
        return newAlarmIds;
    }
    /**
     * Compares two ID lists position by position. Returns {old, new} for the last position that
     * differs, or null when either list is null, the sizes differ or nothing changed. For [1, 2,
     * 3] and [1, 5, 3] it returns {2, 5}.
     */
    private static String[] findChangedId(ArrayList<String> oldAlarmIds, ArrayList<String> newAlarmIds) {
        String[] changeId = null;
        if(oldAlarmIds != null && newAlarmIds != null) {
            if(oldAlarmIds.size() == newAlarmIds.size()) {
                for(int i=0; i<oldAlarmIds.size(); i++) {
                    if(!oldAlarmIds.get(i).equals(newAlarmIds.get(i))) {
                        changeId = new String[2];
                        changeId[0] = oldAlarmIds.get(i);
                        changeId[1] = newAlarmIds.get(i);
                    }
                }
            }
        }
        return changeId;
    }
    /**
     * Rewrites a comma-separated ID list, replacing each exact occurrence of changeId[0] with
     * changeId[1]. "2,7" with {2, 5} gives "5,7", and a null list gives an empty string.
     */
    private static String replaceAlarmId(String[] changeId, String alarmsID) {
        String newID = "";
        if(alarmsID != null) {
            for(String id: alarmsID.split(",")) {
                if(!newID.isEmpty()) newID += ",";
                if(id.equals(changeId[0])) newID += changeId[1];
                else newID += id;
            }
        }
        return newID;
    }
    /**
     * Applies one ID change to every datalog of this project. Open datalog windows receive the
     * rewritten list through setAlarmsID. Datalogs that are not open are changed in the project
     * data and written.
     */
    private void updateDatalogAlarmIds(String[] changeId) {
        ArrayList<String> updateDatalogNames = new ArrayList<>();
        // open datalogs
        for(Mode mode: WindowManager.getDefault().getModes()) {
            for(TopComponent tc: WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if(tc.getClass() == DatalogTopComponent.class) {
                    Project proj = ((DatalogTopComponent)tc).getProject();
                    if(proj.equals(project)) {
                        String alarmsID = ((DatalogTopComponent)tc).getAlarmsID();
                        if(alarmsID != null) {
                            String newID = replaceAlarmId(changeId, alarmsID);
                            if(!alarmsID.equals(newID)) {
                               ((DatalogTopComponent)tc).setAlarmsID(newID); 
                            }
                        }
                        // Every open datalog of this project is recorded by name, whether or not
                        // its list changed, so the loop over stored datalogs skips it.
                        updateDatalogNames.add(((DatalogTopComponent)tc).name);
                    }
                }
            }
        }
        // closed datalogs
        for(ProjectData.datalog dl: project.getData().datalogs.datalogs) {
            // A datalog open in a window is skipped here, since its window was updated above.
            if(updateDatalogNames.contains(dl.name)) continue;
            
            String alarmsID = dl.conditionAlarmsID;
            if(alarmsID != null) {
                String newID = replaceAlarmId(changeId, alarmsID);
                if(!alarmsID.equals(newID)) {
                    dl.conditionAlarmsID = newID;
                    // writeDatalogs runs once for each datalog whose list changed.
                    project.getData().writeDatalogs();
                }
            }
        }
    }
    /**
     * Reads the selected analog view row and picks one diagram template from the two enables, the
     * invert flag and which hysteresis values are zero. The template is then loaded with the row's
     * limits. With no selection, the preview is cleared.
     */
    private void refreshSvgForRow(int changeIdRow) {
        int row = jXTableAlarms.getSelectedRow();
        if (row >= 0) {
            // These defaults of true apply when a cell cannot be read as a Boolean.
            Boolean minEnable = true;
            try {
                minEnable = (Boolean)jXTableAlarms.getValueAt(row, 6);
            } catch(Exception e) {}
            Boolean maxEnable = true;
            try {
                maxEnable = (Boolean)jXTableAlarms.getValueAt(row, 9);
            } catch(Exception e) {}
            Boolean invertLogic = true;
            try {
                invertLogic = (Boolean)jXTableAlarms.getValueAt(row, 12);
            } catch(Exception e) {}
            String min = "0";
            String minHyst = "0";
            String max = "0";
            String maxHyst = "0";
            Integer alarmType = 0;
            if (row >= 0) {
                try {
                    min = (String)jXTableAlarms.getValueAt(row, 7);
                } catch(Exception e) {}
                try {
                    minHyst = (String)jXTableAlarms.getValueAt(row, 8);
                } catch(Exception e) {}
                try {
                    max = (String)jXTableAlarms.getValueAt(row, 10);
                } catch(Exception e) {}
                try {
                    maxHyst = (String)jXTableAlarms.getValueAt(row, 11);
                } catch(Exception e) {}
                // The row is turned into strings the way rowValues does, but through the view, so
                // computeAlarmType sees the values as displayed.
                String[] a = new String[jXTableAlarms.getColumnCount()];
                for (int col = 0; col < jXTableAlarms.getColumnCount(); col++) {
                    Object o = jXTableAlarms.getValueAt(row, col);
                    try {
                        if (o.getClass().equals(String.class)) {
                            a[col] = (String)jXTableAlarms.getValueAt(row, col);
                        } else if (o.getClass().equals(Integer.class)) {
                            a[col] = String.valueOf((Integer)jXTableAlarms.getValueAt(row, col));
                        } else if (o.getClass().equals(Boolean.class)) {
                            a[col] = ((Boolean)jXTableAlarms.getValueAt(row, col)) ? "true" : "false";
                        } else {
                            a[col] = "";
                        }
                    } catch (Exception e) {
                        a[col] = "";
                    }
                }
                alarmType = computeAlarmType(row, a);
            }

            // Hysteresis values that do not parse count as 0.0, which selects the zero-hysteresis
            // template variants.
            Double v1 = 0.0;
            Double v2 = 0.0;
            try { v1 = Double.parseDouble(minHyst); } catch (Exception e) {}
            try { v2 = Double.parseDouble(maxHyst); } catch (Exception e) {}

            // A row may not have both limits disabled. When the argument equals 6, max enable
            // (column 9) is ticked again; otherwise min enable (column 6) is. The table cell and
            // the local flag are both set.
            if(!minEnable && !maxEnable) {
                if(changeIdRow == 6) {
                    jXTableAlarms.setValueAt(true, row, 9);
                    maxEnable = true;
                } else {
                    jXTableAlarms.setValueAt(true, row, 6);
                    minEnable = true;
                }
            }
            // Template names encode the case: Reg or Inv when both limits are on, Min or Max
            // (optionally Inv) for one limit, plus a trailing 0 or 1 when the min or max
            // hysteresis is zero. For example, both limits on, not inverted, minHyst "0" and
            // maxHyst "2.5" selects alarmTypeReg0.svg.
            if (minEnable && maxEnable) {
                if (invertLogic) {
                    if(v1 == 0.0 && v2 == 0.0) loadSvgTemplate(data.getAlmTypeDir() + File.separatorChar + "alarmTypeInv01.svg", min, minHyst, max, maxHyst, alarmType);
                    else if(v1 == 0.0) loadSvgTemplate(data.getAlmTypeDir() + File.separatorChar + "alarmTypeInv0.svg", min, minHyst, max, maxHyst, alarmType);
                    else if(v2 == 0.0) loadSvgTemplate(data.getAlmTypeDir() + File.separatorChar + "alarmTypeInv1.svg", min, minHyst, max, maxHyst, alarmType);
                    else loadSvgTemplate(data.getAlmTypeDir() + File.separatorChar + "alarmTypeInv.svg", min, minHyst, max, maxHyst, alarmType);
                } else {
                    if(v1 == 0.0 && v2 == 0.0) loadSvgTemplate(data.getAlmTypeDir() + File.separatorChar + "alarmTypeReg01.svg", min, minHyst, max, maxHyst, alarmType);
                    else if(v1 == 0.0) loadSvgTemplate(data.getAlmTypeDir() + File.separatorChar + "alarmTypeReg0.svg", min, minHyst, max, maxHyst, alarmType);
                    else if(v2 == 0.0) loadSvgTemplate(data.getAlmTypeDir() + File.separatorChar + "alarmTypeReg1.svg", min, minHyst, max, maxHyst, alarmType);
                    else loadSvgTemplate(data.getAlmTypeDir() + File.separatorChar + "alarmTypeReg.svg", min, minHyst, max, maxHyst, alarmType);
                }
            } else if (minEnable) {
                if (invertLogic) {
                    if(v1 == 0.0) loadSvgTemplate(data.getAlmTypeDir() + File.separatorChar + "alarmTypeMinInv0.svg", min, minHyst, max, maxHyst, alarmType);
                    else loadSvgTemplate(data.getAlmTypeDir() + File.separatorChar + "alarmTypeMinInv.svg", min, minHyst, max, maxHyst, alarmType);
                } else {
                    if(v1 == 0.0) loadSvgTemplate(data.getAlmTypeDir() + File.separatorChar + "alarmTypeMin0.svg", min, minHyst, max, maxHyst, alarmType);
                    else loadSvgTemplate(data.getAlmTypeDir() + File.separatorChar + "alarmTypeMin.svg", min, minHyst, max, maxHyst, alarmType);
                }
            } else {
                if (invertLogic) {
                    if(v2 == 0.0) loadSvgTemplate(data.getAlmTypeDir() + File.separatorChar + "alarmTypeMaxInv1.svg", min, minHyst, max, maxHyst, alarmType);
                    else loadSvgTemplate(data.getAlmTypeDir() + File.separatorChar + "alarmTypeMaxInv.svg", min, minHyst, max, maxHyst, alarmType);
                } else {
                    if(v2 == 0.0) loadSvgTemplate(data.getAlmTypeDir() + File.separatorChar + "alarmTypeMax1.svg", min, minHyst, max, maxHyst, alarmType);
                    else loadSvgTemplate(data.getAlmTypeDir() + File.separatorChar + "alarmTypeMax.svg", min, minHyst, max, maxHyst, alarmType);
                }
            }
        } else {
            // no selected row
            showSvgPreview("");
        }
    }

    /**
     * Sets the table tooltip for the cell under the pointer. Only a tag cell whose text starts
     * with "=" gets one: the message that Check.checkEquationString returns for it. Any other
     * position clears the tooltip.
     */
    private static void updateHeaderTooltip(JXTable table, MouseEvent e) {
        String tip = null;
        Point p = e.getPoint();
        int colIndex = p.x;
        int pos = 0;
        int rowIndex = 0;
        // The row is found by adding row heights until they pass the pointer's y. With 20 px rows,
        // y 45 gives row 2: 20, then 40, then 60.
        int rowHeight = table.getRowHeight(0);
        while(p.y > rowHeight) { 
            rowIndex++;
            rowHeight += table.getRowHeight(rowIndex);
        }

        try {
            for(int i=0; i < table.getColumnCount(); i ++) { 
                // The column is the one whose span of summed header widths contains the pointer's
                // x. The switch acts on column 1 only.
                if(colIndex >= pos && colIndex < (pos + table.getTableHeader().getColumnModel().getColumn(i).getWidth())) {
                    switch(i) {
                        case 1: // tag
                            String tag = (String)table.getValueAt(rowIndex, 1);
                            // Only tags starting with "=" are checked. An empty or null check
                            // result leaves the tooltip cleared.
                            if(tag.startsWith("=")) {
                                String tooltip = Check.checkEquationString(tag, false, tagStuff.getVariables(false, ""), false);
                                if(tooltip != null && !tooltip.isEmpty()) tip = tooltip;
                            }
                            break;
                    }
                    break;
                }
                pos += table.getTableHeader().getColumnModel().getColumn(i).getWidth();
            }
        } catch(Exception ex) {
        }
        table.setToolTipText(tip);
    }

    @Override
    public final void componentOpened() {
    }

    @Override
    public final void componentClosed() {
    }

    @Override
    public final void componentActivated() {
        // Finds this project's CASAlarms node in the project tree window. It becomes the root and
        // selection of this window's explorer manager and the selection of the tree. node is reset
        // first, so when no matching node is found, the SVG preview stays off.
        node = null;
        if (project == null) {
            return;
        }
        
        // get Node
        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tc != null) {
            Node nodeRoot = ((ProjectTopComponent)tc).getExplorerManager().getRootContext();
            Children children = nodeRoot.getChildren();
            for (Node projectN: children.getNodes()) {
                Project proj = (Project)((ProjectNode)projectN).project;
                if (proj.getPathProj().equals(project.getPathProj())) { // exists node in tree - open node
                    Children child = projectN.getChildren();
                    for (Node n: child.getNodes()) {
                        if (n.getName().equals("CASAlarms")) {
                            // Only a category whose project type is 0 is bound. Other types leave
                            // node null.
                            if(((CategoryNode)n).category.getProject().getType() == 0)
                            {
                                mgr.setRootContext(n);
                                node = new Node[1];
                                node[0] = n;
                                try {
                                    mgr.setSelectedNodes(node);
                                } catch (PropertyVetoException ex) {
                                }
                                try {
                                    ((ProjectTopComponent)tc).getExplorerManager().setSelectedNodes(node);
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

    @Override
    public final void componentDeactivated() {
        // Leaving the window clears the diagram stored on the tracked node.
        showSvgPreview("");
    }

    final void readProperties(Properties p) {
        String version = p.getProperty("version");
    }

    final void writeProperties(Properties p) {
        // Stores the format version 1.0.
        p.setProperty("version", "1.0");
    }

    @Override
    public final ExplorerManager getExplorerManager() {
        return mgr;
    }
    
    /**
     * IDXTable subclass for the analog table. It saves by collecting both tables, remembers an
     * alarm whose ID key changed during editing, keeps the tag and alias columns in step with
     * column 1, and refuses to delete alarms that a datalog still references.
     */
    class AnalogXTable extends IDXTable {
        public AnalogXTable(int rows, Integer row, String title, Project p, String type, String shortType, String dataType) {
            super(rows, row, title, p, type, shortType, dataType);
        }

        /**
         * Set by testText when an edit to tag, area, message or device changes the alarm's ID key
         * and mapID.changeKey does not accept the change. tableSave reads it once and resets it to
         * -1.
         */
        private int changeIdRow = -1;
        private int changeId = 0;

        protected void tableSave() {
            // A copy is taken because changeIdRow is reset at the end of the save.
            final int changeIdRow2 = changeIdRow; 
            // The old IDs are captured before the table contents replace the project list, so
            // findChangedId can later tell which ID moved.
            ArrayList<String> oldAlarmIds = collectAlarmIds();
            project.getData().alarmyCAS.alarms = collectAlarms();
            project.getData().alarmyCAS.checkID();
            if(changeIdRow2 >= 0) {
                try {
                    // The ID now at the remembered row is read from the saved list. isChanged is
                    // set when any datalog's list contains that ID, and then the datalogs are
                    // written and every open datalog window for this project path gets
                    // setAlarmsID.
                    Integer changeIdNew = Integer.valueOf(project.getData().alarmyCAS.alarms.get(changeIdRow2).id);
                    // find datalog for change
                    boolean isChanged = false;
                    for(ProjectData.datalog dl: project.getData().datalogs.datalogs) {
                        String newIds = "";
                        for (String id: dl.conditionAlarmsID.split(",")) {
                            if(!newIds.isEmpty()) newIds += ",";
                            if(id.equals(changeIdNew.toString())) {
                                newIds += changeIdNew.toString();
                                isChanged = true;
                            } else {
                                newIds += id;
                            }
                        }
                    }
                    if(isChanged) {
                        project.getData().writeDatalogs();
                        // open datalogs
                        for(Mode mode: WindowManager.getDefault().getModes()) {
                            for(TopComponent tc: WindowManager.getDefault().getOpenedTopComponents(mode)) {
                                if(tc.getClass() == DatalogTopComponent.class) {
                                    String path = ((DatalogTopComponent)tc).getPath();
                                    if(project.getPathProj().equals(path)) {
                                        // update datalog
                                        ((DatalogTopComponent)tc).setAlarmsID();
                                    }
                                }
                            }
                        }
                    }
                } catch(Exception e) {
                }
            }
            // delete duplicities IDs
            int errLimit = 100;
            // Duplicate IDs are removed one per pass. Each pass scans the list, keeps the first
            // alarm of every ID, and at the first repeat releases its tag reference, writes the
            // tag database, removes it and starts over. At most 100 passes run, so at most 100
            // duplicates are removed per save.
            boolean deleteDupl = true;
            while(deleteDupl && --errLimit >= 0) {
                deleteDupl = false;
                try {
                    HashMap<String, Integer> hmap = new HashMap<String, Integer>();
                    for(int i=0; i < project.getData().alarmyCAS.alarms.size(); i++) {
                        ProjectData.alarmCAS alarm = project.getData().alarmyCAS.alarms.get(i);
                        Integer val = hmap.get(alarm.id);
                        if(val == null) {
                            hmap.put(alarm.id, 1);
                        } else {
                            project.getData().db.decreaseReference(alarm.tag, "CAS alarm:", "CAS alarm");
                            project.getData().writeTagDb();
                            project.getData().alarmyCAS.alarms.remove(i);
                            deleteDupl = true;
                            break;
                        }
                    }
                } catch(Exception e) {
                }
            }
            // The alarms are written only after duplicates are gone, and both tables are then
            // rebuilt from the result.
            project.getData().writeCASAlarms();
            refreshAnalogTable();
            refreshDigitalTable();
            // update datalogs
            String[] changeId = findChangedId(oldAlarmIds, collectAlarmIds());
            // Datalogs are updated from the before and after ID lists, separately from the
            // changeIdRow block above.
            if(changeId != null) {
                updateDatalogAlarmIds(changeId);
            }
            // The preview is redrawn for the row selected after the rebuild.
            refreshSvgForRow(-1);
            changeIdRow = -1;
        }

        /**
         * A click passes the clicked row to refreshSvgForRow, which redraws the preview for the
         * selected row.
         */
        protected void tableMouseClicked(MouseEvent evt, int row) {
            refreshSvgForRow(row);
        }
        
        /**
         * Up and down arrows move the selection, so the preview is redrawn to follow it.
         */
        protected boolean tableKeyReleased(KeyEvent e) {
            if(e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                refreshSvgForRow(-1);
            }
            return true;
        }

        /**
         * When column 1 is edited, the raw tag and alias go into the last two columns of that row.
         * The row is converted to a view index because setValueAt on the table takes view indexes.
         */
        protected void tagAliasSave(int row, int column, String tag, String alias) {
            if (column == 1) {
                try {
                    if(tag != null) jXTableAlarms.setValueAt(tag, jXTableAlarms.convertRowIndexToView(row), colName.length - 2);
                    if(alias != null) jXTableAlarms.setValueAt(alias, jXTableAlarms.convertRowIndexToView(row), colName.length - 1);
                } catch(Exception e) {
                    data.printStackTrace(e);
                }
            }
        }

        @Override
        protected void removeSelectedRows() {
            // Model rows map straight onto project list indexes here because collectAlarms stores
            // analog alarms first; the add row is skipped. If any selected ID appears in a
            // datalog's conditionAlarmsID list, nothing is deleted and a message names the alarms
            // and datalogs. Otherwise the IDs are released from mapID and IDXTable removes the
            // rows.
            Map<String, String> removeIds = new HashMap<>();
            Map<String, String> alarmNames = new HashMap<>();
            Map<String, String> datalogNames = new HashMap<String, String>();
            for(int row: getSelectedRows()) {
                if(jXTableAlarms.convertRowIndexToModel(row) >= jXTableAlarms.getModel().getRowCount() - 1) continue; // add row
                removeIds.put(project.getData().alarmyCAS.alarms.get(jXTableAlarms.convertRowIndexToModel(row)).id, "");
            }
            for(ProjectData.datalog dl: project.getData().datalogs.datalogs) {
                String[] ids = dl.conditionAlarmsID.split(",");
                for(String id: ids) {
                    if(removeIds.get(id) != null) {
                        alarmNames.put(id, "");
                        datalogNames.put(dl.name, "");
                    }
                }
            }
            if(alarmNames.isEmpty()) {
                for(int row: getSelectedRows()) {
                if(jXTableAlarms.convertRowIndexToModel(row) >= jXTableAlarms.getModel().getRowCount() - 1) continue; // add row
                project.getData().alarmyCAS.mapID.removeID(project.getData().alarmyCAS.alarms.get(jXTableAlarms.convertRowIndexToModel(row)).getIdKey());
                }
                super.removeSelectedRows();
            } else {
                // cannot delete a table element
                String alarmNamesStr = alarmNames.toString().substring(1, alarmNames.toString().length()-1).replace("=", "").replace(" ", "");
                if(alarmNamesStr.length() > 25) {
                    int index = alarmNamesStr.indexOf(",", 25);
                    if(index >= 0) alarmNamesStr = alarmNamesStr.substring(0, index) + "...";
                }
                String datalogNamesStr = datalogNames.toString().substring(1, datalogNames.toString().length()-1).replace("=", "").replace(" ", "");
                if(datalogNamesStr.length() > 20) {
                    int index = datalogNamesStr.indexOf(",", 20);
                    if(index >= 0) datalogNamesStr = datalogNamesStr.substring(0, index) + "...";
                }
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                        String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/alarm/Bundle").getString("DELETE-ALARM-IS-IN-DATALOG"), alarmNamesStr, datalogNamesStr),
                        ResourceBundle.getBundle("org/renvimex/myscadaproject/alarm/Bundle").getString("DELETE-ALARM-ERROR"),
                        JOptionPane.INFORMATION_MESSAGE,
                        new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
            }
        }
        
        /**
         * Checks edits of columns 1, 3, 4 and 5 by building the alarm twice, once with the old
         * text and once with the new, and asking mapID.changeKey to move the old ID key to the new
         * one. When it refuses, the row and its ID are remembered for tableSave. The new text is
         * always returned unchanged.
         */
        protected String testText(int row, int col, String newText, String oldText) {
            switch(col) {
                case 1:
                case 3:
                case 4:
                case 5:
                    TableModel table = jXTableAlarms.getModel();
                    ArrayList<ProjectData.alarmCAS> s = new ArrayList(); // all nodes with alarms + add row
                    String[] a = rowValues(table, row);
                    a[col] = oldText;
                    collectRowAlarm(s, row, a);
                    ProjectData.alarmCAS alarmOld = null;
                    try { alarmOld = s.get(0); } catch (Exception e) {}
                    
                    s = new ArrayList();
                    a[col] = newText;
                    collectRowAlarm(s, row, a);
                    ProjectData.alarmCAS alarmNew = null;
                    try { alarmNew = s.get(0); } catch (Exception e) {}
                    // Reset before each check, so only the most recent refused change is
                    // remembered.
                    changeIdRow = -1;
                    if(alarmOld != null && alarmNew != null) {
                        // Both builds must succeed before the key is checked. A row that builds to
                        // nothing, such as the empty add row, leaves changeIdRow at -1.
                        if(!project.getData().alarmyCAS.mapID.changeKey(alarmOld.getIdKey(), alarmNew.getIdKey())) {
                            try {
                                // change ID - save table
                                changeId = (Integer)table.getValueAt(row, 0);
                                changeIdRow = row;
                            } catch(Exception e) {
                            }
                        }
                    }
                    break;
            }
            return newText;
        }
    }
    
    /**
     * Digital counterpart of AnalogXTable. A click clears the preview, and row deletion maps model
     * rows to project list indexes through an offset.
     */
    class DigXTable extends IDXTable {
        public DigXTable(int rows, Integer row, String title, Project p, String type, String shortType, String dataType) {
            super(rows, row, title, p, type, shortType, dataType);
        }

        private int changeIdRow = -1;
        private int changeId = 0;

        /**
         * Same save sequence as the analog table, without the preview redraw at the end.
         */
        protected void tableSave() {
            final int changeIdRow2 = changeIdRow; 
            ArrayList<String> oldAlarmIds = collectAlarmIds();
            project.getData().alarmyCAS.alarms = collectAlarms();
            project.getData().alarmyCAS.checkID();
            if(changeIdRow2 >= 0) {
                try {
                    Integer changeIdNew = Integer.valueOf(project.getData().alarmyCAS.alarms.get(changeIdRow2).id);
                    // find datalog for change
                    boolean isChanged = false;
                    for(ProjectData.datalog dl: project.getData().datalogs.datalogs) {
                        String newIds = "";
                        for (String id: dl.conditionAlarmsID.split(",")) {
                            if(!newIds.isEmpty()) newIds += ",";
                            if(id.equals(changeIdNew.toString())) {
                                newIds += changeIdNew.toString();
                                isChanged = true;
                            } else {
                                newIds += id;
                            }
                        }
                    }
                    if(isChanged) {
                        project.getData().writeDatalogs();
                        // open datalogs
                        for(Mode mode: WindowManager.getDefault().getModes()) {
                            for(TopComponent tc: WindowManager.getDefault().getOpenedTopComponents(mode)) {
                                if(tc.getClass() == DatalogTopComponent.class) {
                                    String path = ((DatalogTopComponent)tc).getPath();
                                    if(project.getPathProj().equals(path)) {
                                        // update datalog
                                        ((DatalogTopComponent)tc).setAlarmsID();
                                    }
                                }
                            }
                        }
                    }
                } catch(Exception e) {
                }
            }
            // delete duplicities IDs
            int errLimit = 100;
            boolean deleteDupl = true;
            while(deleteDupl && --errLimit >= 0) {
                deleteDupl = false;
                try {
                    HashMap<String, Integer> hmap = new HashMap<String, Integer>();
                    for(int i=0; i < project.getData().alarmyCAS.alarms.size(); i++) {
                        ProjectData.alarmCAS alarm = project.getData().alarmyCAS.alarms.get(i);
                        Integer val = hmap.get(alarm.id);
                        if(val == null) {
                            hmap.put(alarm.id, 1);
                        } else {
                            project.getData().db.decreaseReference(alarm.tag, "CAS alarm:", "CAS alarm");
                            project.getData().writeTagDb();
                            project.getData().alarmyCAS.alarms.remove(i);
                            deleteDupl = true;
                            break;
                        }
                    }
                } catch(Exception e) {
                }
            }
            project.getData().writeCASAlarms();
            refreshAnalogTable();
            refreshDigitalTable();
            // update datalogs
            String[] changeId = findChangedId(oldAlarmIds, collectAlarmIds());
            if(changeId != null) {
                updateDatalogAlarmIds(changeId);
            }
            changeIdRow = -1;
        }

        /**
         * A click on a digital row clears the preview.
         */
        protected void tableMouseClicked(MouseEvent evt, int row) {
            showSvgPreview("");
        }

        /**
         * Writes the raw tag and alias to the last two digital columns when column 1 is edited,
         * converting the model row to a view row first.
         */
        protected void tagAliasSave(int row, int column, String tag, String alias) {
            if (column == 1) {
                if(tag != null) jXTableAlarmsDig.setValueAt(tag, jXTableAlarmsDig.convertRowIndexToView(row), colNameDig.length - 2);
                if(alias != null) jXTableAlarmsDig.setValueAt(alias, jXTableAlarmsDig.convertRowIndexToView(row), colNameDig.length - 1);
            }
        }

        @Override
        protected void removeSelectedRows() {
            // The offset is the number of alarms before the first digital one. Since collectAlarms
            // stores analog alarms first, digital model row r is list index offset + r.
            int index = 0;
            for(ProjectData.alarmCAS a: project.getData().alarmyCAS.alarms) {
                if(!a.digital.equalsIgnoreCase("YES")) index++;
                else break;
            }
            Map<String, String> removeIds = new HashMap<>();
            Map<String, String> alarmNames = new HashMap<>();
            Map<String, String> datalogNames = new HashMap<String, String>();
            for(int row: getSelectedRows()) {
                if(jXTableAlarmsDig.convertRowIndexToModel(row) >= jXTableAlarmsDig.getModel().getRowCount() - 1) continue; // add row
                removeIds.put(project.getData().alarmyCAS.alarms.get(index+jXTableAlarmsDig.convertRowIndexToModel(row)).id, "");
            }
            for(ProjectData.datalog dl: project.getData().datalogs.datalogs) {
                String[] ids = dl.conditionAlarmsID.split(",");
                for(String id: ids) {
                    if(removeIds.get(id) != null) {
                        alarmNames.put(id, "");
                        datalogNames.put(dl.name, "");
                    }
                }
            }
            if(alarmNames.isEmpty()) {
                for(int row: getSelectedRows()) {
                if(jXTableAlarmsDig.convertRowIndexToModel(row) >= jXTableAlarmsDig.getModel().getRowCount() - 1) continue; // add row
                project.getData().alarmyCAS.mapID.removeID(project.getData().alarmyCAS.alarms.get(index+jXTableAlarmsDig.convertRowIndexToModel(row)).getIdKey());
                }
            super.removeSelectedRows();
            } else {
                // cannot delete a table element
                String alarmNamesStr = alarmNames.toString().substring(1, alarmNames.toString().length()-1).replace("=", "").replace(" ", "");
                // Names are shortened as in the analog table, but here the cut keeps the comma
                // before the "...".
                if(alarmNamesStr.length() > 25) {
                    int i = alarmNamesStr.indexOf(",", 25) + 1;
                    alarmNamesStr = alarmNamesStr.substring(0, i) + "...";
                }
                String datalogNamesStr = datalogNames.toString().substring(1, datalogNames.toString().length()-1).replace("=", "").replace(" ", "");
                if(datalogNamesStr.length() > 20) {
                    int i = datalogNamesStr.indexOf(",", 20) + 1;
                    datalogNamesStr = datalogNamesStr.substring(0, i) + "...";
                }
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                        String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/alarm/Bundle").getString("DELETE-ALARM-IS-IN-DATALOG"), alarmNamesStr, datalogNamesStr),
                        ResourceBundle.getBundle("org/renvimex/myscadaproject/alarm/Bundle").getString("DELETE-ALARM-ERROR"),
                        JOptionPane.INFORMATION_MESSAGE,
                        new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
            }
        }
        
        /**
         * Same ID-key check as the analog testText, run over the digital model, where
         * collectRowAlarm takes the digital branch.
         */
        protected String testText(int row, int col, String newText, String oldText) {
            switch(col) {
                case 1:
                case 3:
                case 4:
                case 5:
                    TableModel table = jXTableAlarmsDig.getModel();
                    ArrayList<ProjectData.alarmCAS> s = new ArrayList(); // all nodes with alarms + add row
                    String[] a = rowValues(table, row);
                    a[col] = oldText;
                    collectRowAlarm(s, row, a);
                    ProjectData.alarmCAS alarmOld = null;
                    try { alarmOld = s.get(0); } catch (Exception e) {}
                    
                    s = new ArrayList();
                    a[col] = newText;
                    collectRowAlarm(s, row, a);
                    ProjectData.alarmCAS alarmNew = null;
                    try { alarmNew = s.get(0); } catch (Exception e) {}
                    changeIdRow = -1;
                    if(alarmOld != null && alarmNew != null) {
                        if(!project.getData().alarmyCAS.mapID.changeKey(alarmOld.getIdKey(), alarmNew.getIdKey())) {
                            try {
                                // change ID - save table
                                changeId = (Integer)table.getValueAt(row, 0);
                                changeIdRow = row;
                            } catch(Exception e) {
                            }
                        }
                    }
                    break;
            }
            return newText;
        }
    }
}
