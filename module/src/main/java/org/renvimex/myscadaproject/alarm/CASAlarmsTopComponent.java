/*
 * Edits a project's CAS alarms in two tabbed JXTables, each backed by an AlarmsTableModel and
 * filtered by a strip of per-column controls that applyFilters turns into an AND of regex
 * RowFilters. Column widths are {current, min, max} triples kept as JSON in project settings and
 * changed by dragging header edges. Edits call modify, which puts a savable into the lookup;
 * SaveCASAlarms recounts tag references against the alarmsBeforeSave snapshot, writes the alarms
 * and detaches the savable. Selecting an analog row shows an SVG diagram of its limits on the
 * CASAlarms explorer node, and normalizeAlarmIds renumbers IDs and their references.
 */
package org.renvimex.myscadaproject.alarm;

import com.google.gson.Gson;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableModel;
import org.jdesktop.swingx.JXTable;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.IDXTable;
import org.renvimex.myscadaproject.buttons.ToolTipButton;
import org.renvimex.myscadaproject.xls.exportCASAlarms;
import org.renvimex.ohen.ohenDialog;
import org.renvimex.property.wwwfxbrowser.Utility;
import org.openide.awt.Mnemonics;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import java.awt.Cursor;
import java.awt.Point;
import java.util.LinkedList;
import java.util.List;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import org.renvimex.datamodule.data;
import org.openide.util.HelpCtx;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.RowFilter;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import org.renvimex.datamodule.dialog.ComboBoxTableCellRenderer;
import org.renvimex.datamodule.dialog.FFieldTableCellRenderer;
import org.renvimex.datamodule.dialog.TextAreaRenderer;
import org.renvimex.datamodule.table.AddRowTableSorter;
import org.renvimex.tables.editors.GroupsCellEditor;
import org.renvimex.tables.editors.LinkCellEditor;
import org.renvimex.tables.editors.NumberCellEditor;
import org.renvimex.tables.editors.TagActionTableCellEditor;
import org.renvimex.tables.editors.TagCellEditor;
import java.awt.Rectangle;
import java.io.FileInputStream;
import java.io.InputStream;
import javax.swing.table.TableColumnModel;
import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.renvimex.datamodule.dialog.ButtonTableCellRenderer;
import org.openide.nodes.Node;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGSVGElement;
import java.awt.BorderLayout;
import javax.swing.JDialog;
import org.renvimex.datamodule.check.CheckTag;
import org.renvimex.datamodule.math.Check;
import org.renvimex.datamodule.objects.TagObj;
import org.renvimex.datamodule.tagStuff;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.editor.svgeditor.open.SelectColumnsJPanel;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.w3c.dom.NodeList;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.Map;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import org.renvimex.editor.svgeditor.scriptDialogs.AggregateDatalogTopComponent;
import org.renvimex.myscadaproject.ProjectTopComponent;
import org.renvimex.myscadaproject.datalog.DatalogTopComponent;
import org.renvimex.myscadaproject.node.CategoryNode;
import org.renvimex.myscadaproject.node.ProjectNode;
import org.openide.util.ImageUtilities;
import org.openide.windows.Mode;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import java.awt.Graphics;
import java.util.Set;
import java.util.TreeMap;
import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.AbstractUndoableEdit;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.netbeans.spi.actions.AbstractSavable;
import org.openide.awt.UndoRedo;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import org.openide.util.lookup.ProxyLookup;

/**
 * PERSISTENCE_NEVER keeps this window out of the saved window-system state, so it is not reopened
 * when the application restarts.
 */
@TopComponent.Description(preferredID="CASAlarmsTopComponent", iconBase="org/renvimex/myscadaproject/icon/alarm.png", persistenceType=TopComponent.PERSISTENCE_NEVER)
public final class CASAlarmsTopComponent extends TopComponent implements DocumentListener, ExplorerManager.Provider
{

    /**
     * Filter combo items, tab titles, column editor choices and dialog texts all come from this
     * bundle. applyFilters identifies a combo choice by comparing the selected item with
     * bundle.getString of a key, so labels must stay distinct within each combo.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/alarm/Bundle");
	
    /**
     * Exposed through getExplorerManager and the lookup. selectCASAlarmsNode roots it at the
     * project's CASAlarms node, and loadSvgDocument sets its root and selection again to announce
     * a new diagram.
     */
    private final ExplorerManager mgr = new ExplorerManager();

    /**
     * Read all through initComponents (tooltip, width settings, table models, cell editors), so it
     * has to be set before initComponents runs, as the project constructor does.
     */
    public Project project = null;

    /**
     * Right-click menus for the analog and digital filter strips, built in initComponents; each
     * clears every filter of its own tab.
     */
    private JPopupMenu popupFilter;
    private JPopupMenu popupFilterDig;
    /**
     * Column-model and header listeners for each table, created once in initComponents before
     * setTable and setTableDig attach them. The margin listener realigns the filter strip; the
     * header listeners drive column resizing.
     */
    private TableColumnModelListener listener = null;
    private MouseListener headerMouseListener = null;
    private MouseMotionListener headerMouseMotionListener = null;
    private TableColumnModelListener listenerDig = null;
    private MouseListener headerMouseListenerDig = null;
    private MouseMotionListener headerMouseMotionListenerDig = null;



    /**
     * Width triples {current, min, max} per column, colWidth for the analog table and colWidthDig
     * for the digital one. dragColumnWidth changes only index 0 and clamps it into [min, max], and
     * findResizableColumn treats a column whose three values are equal as fixed. Loaded in
     * initComponents and stored back as JSON on each header mouse release.
     */
    private ProjectData.casAlarmTableWidthSetting setting ;

    

    /**
     * Created by the first setTable call and reused afterwards, with reinit reloading its rows.
     */
    public AlarmsTableModel tmAnalog = null;
    
    /**
     * Vertical scroll value captured when a header mouse button is pressed and put back by
     * restoreAnalogModel whenever the table is resized.
     */
    private int scrollBarPositionAnalog = 0;

	private int scrollBarPositionDigital = 0;
	
    
    /**
     * Analog column names from exportCASAlarms. initComponents replaces the array with a copy one
     * entry longer, ending in "link", and setTable hides that last column by giving it zero width;
     * getColNames hands this extended array out.
     */
    private String [] colName = (new exportCASAlarms()).colName;
 //Analog
    private String [] colNameDig = (new exportCASAlarms()).colNameDig;
    //Digital

    // Variables declaration - do not modify
    private JButton jButtonHistory;
    private JButton jButtonHistoryItems;
    private JButton jButtonNormalize;
    private JButton jButtonOnline;
    private JButton jButtonOnlineItems;
    private JPanel jPanelAlarms;
    private JPanel jPanelAnalog;
    private JPanel jPanelDigital;
    private JPanel jPanelFilter;
    private JPanel jPanelFilterDig;
    private JScrollPane jScrollPaneAlarms;
    private JScrollPane jScrollPaneAlarmsDig;
    private JScrollPane jScrollPaneFilter;
    private JScrollPane jScrollPaneFilterDig;
    private JTabbedPane jTabbedPaneAlarms;
    /**
     * Public, unlike the digital table, and declared as JXTable although it always holds an
     * AnalogXTable; the casts in setDefConnection, setTable and selectAlarm rely on that.
     */
    public JXTable jXTableAlarms;
    private JXTable jXTableAlarmsDig;
    // End of variables declaration

    /**
     * One filter control per visible analog column, in column order (exportCASAlarms.colName).
     * The index of each control is its column index, and the filter, layout and name code all
     * rely on that.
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
            new ackTextComboBox(), // ack text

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
            new textTextField(), // groups
            new textTextField(), // alarm link
    };
    /**
     * One filter control per visible digital column, in column order (exportCASAlarms.colNameDig).
     * Index i filters column i.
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
            new ackTextComboBox(), // ack text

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
            new textTextField(), // groups
            new textTextField(), // alarm link
    };
    /**
     * Sample values per visible analog column, matching the column classes of AlarmsTableModel.
     */
    private Object[] objectType = new Object[]{
        1, " ", " ", " ",
        " ", " ", Boolean.FALSE, " ",
        1.0, Boolean.FALSE, " ", 1.0,
        Boolean.FALSE, " ", 0, " ",
        Boolean.FALSE, " ", Boolean.FALSE, Boolean.FALSE,
        Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
        Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
        Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
        " ", " "
    };
    /**
     * Sample values per visible digital column, matching the column classes of AlarmsTableModel.
     */
    private Object[] objectTypeDig = new Object[]{
        1, " ", " ", " ",
        " ", " ", Boolean.FALSE, " ",
        0, " ", Boolean.FALSE, " ",
        Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
        Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
        Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
        Boolean.FALSE, Boolean.FALSE, " ", " "
    };

    public CASAlarmsTopComponent() {

        initComponents();
    }

    /**
     * The project is stored before the UI is built, because initComponents reads it for the
     * tooltip, the width settings, the table models and the cell editors.
     */
    public CASAlarmsTopComponent(Project project) {
        this.project = project;

        initComponents();
    }


    /**
     * Builds both tabs and the button row, then in order: loads column widths, appends the hidden
     * "link" column name, fills both filter strips, creates the column and header listeners,
     * builds the filter popups, installs the lookup, sets the default connection, fills both
     * tables and takes the first alarm snapshot. The listeners must exist before setTable and
     * setTableDig attach them. Field initializers such as ic and the filter arrays run before any
     * constructor body, so they are ready here.
     */
    private void initComponents() {
        // The anonymous listeners below call back through this reference.
        final CASAlarmsTopComponent win = this;

        jPanelAlarms = new JPanel();
        jTabbedPaneAlarms = new JTabbedPane();
        jPanelAnalog = new JPanel();
        jScrollPaneAlarms = new JScrollPane();
        jXTableAlarms = new AnalogXTable(15, -1, "",
                                      project, "CAS alarm:", "CAS alarm", "1,4");
        jScrollPaneFilter = new JScrollPane();
        jPanelFilter = new JPanel();
        jPanelDigital = new JPanel();
        jScrollPaneAlarmsDig = new JScrollPane();
        jXTableAlarmsDig = new DigXTable(15, -1, "",
                                             project, "CAS alarm:", "CAS alarm", "1,4");

        jScrollPaneFilterDig = new JScrollPane();
        jPanelFilterDig = new JPanel();
        jButtonOnline = new ToolTipButton("preview16");
        jButtonHistory = new ToolTipButton("preview16");
        jButtonOnlineItems = new ToolTipButton("reorder16");
        jButtonHistoryItems = new ToolTipButton("reorder16");
        jButtonNormalize = new  ToolTipButton("refreshBlack16");

        // Property changes whose names start with CASAlarmsSave or CASAlarmsRefresh go to
        // onPropertyChange; a second listener added further down handles renvimexRedrawTable.
        addPropertyChangeListener(new PropertyChangeListener() {
            public final void propertyChange(PropertyChangeEvent evt) {
                win.onPropertyChange(evt);
                }
        });
        // A tab switch updates the alarm diagram for the tab that is now shown; see
        // clearActiveSelection.
        jTabbedPaneAlarms.addChangeListener(new ChangeListener() {
            public final void stateChanged(ChangeEvent e) {
                win.clearActiveSelection();
            }
        });

        jScrollPaneAlarms.setMaximumSize(new Dimension(3000, 1500));
        jScrollPaneAlarms.setMinimumSize(new Dimension(100, 50));
        jScrollPaneAlarms.setPreferredSize(new Dimension(100, 50));

        // A 4x4 placeholder model. setTable replaces it with tmAnalog before initComponents
        // returns, and the column indices used there exist only on the real model.
        jXTableAlarms.setModel(new DefaultTableModel(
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
        // Cell selection lets single cells be selected; whole rows are selected elsewhere through
        // selectRow and setRowSelectionInterval.
        jXTableAlarms.setCellSelectionEnabled(true);
        jXTableAlarms.setEditingColumn(0);
        jXTableAlarms.setEditingRow(0);
        jXTableAlarms.setGridColor(new Color(204, 204, 204));
        jXTableAlarms.setHorizontalScrollEnabled(true);
        // 2147483647 is Integer.MAX_VALUE, so the maximum size sets no limit. applyColumnWidths
        // later recomputes the preferred size from the column widths.
        jXTableAlarms.setMaximumSize(new Dimension(2147483647, 2147483647));
        jXTableAlarms.setMinimumSize(new Dimension(100, 80));
        jXTableAlarms.setPreferredScrollableViewportSize(new Dimension(2000, 2000));
        jXTableAlarms.setPreferredSize(new Dimension(100, 80));
        jXTableAlarms.setRowHeight(20);
        jXTableAlarms.setShowGrid(true);
        // Every mouse move recomputes the tooltip for the cell under the pointer through
        // handleAnalogPopup and updateCellTooltip.
        jXTableAlarms.addMouseMotionListener(new MouseMotionAdapter() {
            public final void mouseMoved(MouseEvent e) {
                win.handleAnalogPopup(e);
            }
        });

        // When focus leaves the table the whole model is refreshed, except while a cell editor is
        // open or the IDXTable popup is showing.
        jXTableAlarms.addFocusListener(new FocusAdapter() {
            @Override
            public final void focusLost(FocusEvent evt) {
                if (!win.jXTableAlarms.isEditing() && !((IDXTable)win.jXTableAlarms).isPopupShowing()) {
                    win.tmAnalog.fireTableDataChanged();
                }
            }
        });

        // Only acts when ProjectData.DEBUG is set; see resetUsedIdsOnDebugClick.
        jXTableAlarms.addMouseListener(new MouseAdapter() {
            @Override
            public final void mouseClicked(MouseEvent e) {
                CASAlarmsTopComponent.resetUsedIdsOnDebugClick(e);
            }
        });

        // A resize puts the model back, restores the vertical scroll value saved at the last
        // header press and reselects the selected row.
        jXTableAlarms.addComponentListener(new ComponentAdapter() {
            @Override
            public final void componentResized(ComponentEvent evt) {
                win.restoreAnalogModel();
            }
        });

        jScrollPaneAlarms.setViewportView(jXTableAlarms);

        // The filter strip has no scroll bars. Its horizontal position is copied from the table's
        // scroll bar by the viewport listener added further down, so the controls stay above their
        // columns.
        jScrollPaneFilter.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jScrollPaneFilter.border.title"))); // NOI18N
        jScrollPaneFilter.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPaneFilter.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        jScrollPaneFilter.setMaximumSize(new Dimension(1600, 1500));
        jScrollPaneFilter.setMinimumSize(new Dimension(23, 23));
        jScrollPaneFilter.setPreferredSize(new Dimension(300, 200));

        // The panel is 10000 px wide so the row of filter controls can reach as far right as the
        // table's columns. alignEditorsToColumns positions the controls, not this layout.
        jPanelFilter.setMaximumSize(new Dimension(10000, 20));
        jPanelFilter.setMinimumSize(new Dimension(100, 20));
        jPanelFilter.setPreferredSize(new Dimension(10000, 20));

        GroupLayout jPanelFilterLayout = new GroupLayout(jPanelFilter);
        jPanelFilter.setLayout(jPanelFilterLayout);
        jPanelFilterLayout.setHorizontalGroup(
            jPanelFilterLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 10000, Short.MAX_VALUE)
        );
        jPanelFilterLayout.setVerticalGroup(
            jPanelFilterLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 24, Short.MAX_VALUE)
        );

        jScrollPaneFilter.setViewportView(jPanelFilter);

        // The filter strip sits above the table at a fixed height of 48 px and spans the full
        // width; the table is inset 10 px on each side.
        GroupLayout jPanelAnalogLayout = new GroupLayout(jPanelAnalog);
        jPanelAnalog.setLayout(jPanelAnalogLayout);
        jPanelAnalogLayout.setHorizontalGroup(
            jPanelAnalogLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPaneFilter, GroupLayout.DEFAULT_SIZE, 730, Short.MAX_VALUE)
            .addGroup(jPanelAnalogLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jScrollPaneAlarms, GroupLayout.DEFAULT_SIZE, 710, Short.MAX_VALUE)
                .addGap(10, 10, 10))
        );
        jPanelAnalogLayout.setVerticalGroup(
            jPanelAnalogLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanelAnalogLayout.createSequentialGroup()
                .addComponent(jScrollPaneFilter, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPaneAlarms, GroupLayout.DEFAULT_SIZE, 333, Short.MAX_VALUE))
        );

        // Tab index 0 is the analog panel and index 1 the digital one. getColTypes, getColNames
        // and showAlarmsNo depend on that order.
        jTabbedPaneAlarms.addTab(NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jPanelAnalog.TabConstraints.tabTitle"), jPanelAnalog); // NOI18N

        jScrollPaneAlarmsDig.setMaximumSize(new Dimension(1600, 1500));
        jScrollPaneAlarmsDig.setMinimumSize(new Dimension(100, 50));
        jScrollPaneAlarmsDig.setPreferredSize(new Dimension(100, 50));

        // The digital table gets the same placeholder model; setTableDig replaces it with
        // tmDigital.
        jXTableAlarmsDig.setModel(new DefaultTableModel(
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
        jXTableAlarmsDig.setCellSelectionEnabled(true);
        jXTableAlarmsDig.setEditingColumn(0);
        jXTableAlarmsDig.setEditingRow(0);
        jXTableAlarmsDig.setGridColor(new Color(204, 204, 204));
        jXTableAlarmsDig.setHorizontalScrollEnabled(true);
        jXTableAlarmsDig.setMaximumSize(new Dimension(2147483647, 2147483647));
        jXTableAlarmsDig.setMinimumSize(new Dimension(100, 80));
        jXTableAlarmsDig.setPreferredScrollableViewportSize(new Dimension(2000, 2000));
        jXTableAlarmsDig.setPreferredSize(new Dimension(100, 80));
        jXTableAlarmsDig.setRowHeight(20);
        jXTableAlarmsDig.setShowGrid(true);
        jXTableAlarmsDig.addMouseMotionListener(new MouseMotionAdapter() {
            public final void mouseMoved(MouseEvent e) {
                win.handleDigitalPopup(e);
            }
        });

        // Same idle check as the analog focus listener, done in refreshDigitalIfIdle.
        jXTableAlarmsDig.addFocusListener(new FocusAdapter() {
            @Override
            public final void focusLost(FocusEvent evt) {
                win.refreshDigitalIfIdle();
            }
        });

        // Digital resize handling, identical to the analog one; see restoreDigitalModel.
        jXTableAlarmsDig.addComponentListener(new ComponentAdapter() {
            @Override
            public final void componentResized(ComponentEvent evt) {
                win.restoreDigitalModel();
            }
        });

        jScrollPaneAlarmsDig.setViewportView(jXTableAlarmsDig);

        jScrollPaneFilterDig.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jScrollPaneFilterDig.border.title"))); // NOI18N
        jScrollPaneFilterDig.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPaneFilterDig.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        jScrollPaneFilterDig.setMaximumSize(new Dimension(3000, 1500));
        jScrollPaneFilterDig.setPreferredSize(new Dimension(300, 200));

        jPanelFilterDig.setMaximumSize(new Dimension(10000, 20));
        jPanelFilterDig.setMinimumSize(new Dimension(2000, 20));
        jPanelFilterDig.setPreferredSize(new Dimension(10000, 20));

        GroupLayout jPanelFilterDigLayout = new GroupLayout(jPanelFilterDig);
        jPanelFilterDig.setLayout(jPanelFilterDigLayout);
        jPanelFilterDigLayout.setHorizontalGroup(
            jPanelFilterDigLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 10000, Short.MAX_VALUE)
        );
        jPanelFilterDigLayout.setVerticalGroup(
            jPanelFilterDigLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 25, Short.MAX_VALUE)
        );

        jScrollPaneFilterDig.setViewportView(jPanelFilterDig);

        GroupLayout jPanelDigitalLayout = new GroupLayout(jPanelDigital);
        jPanelDigital.setLayout(jPanelDigitalLayout);
        jPanelDigitalLayout.setHorizontalGroup(
            jPanelDigitalLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPaneFilterDig, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
            .addGroup(Alignment.TRAILING, jPanelDigitalLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jScrollPaneAlarmsDig, GroupLayout.DEFAULT_SIZE, 710, Short.MAX_VALUE)
                .addGap(10, 10, 10))
        );
        jPanelDigitalLayout.setVerticalGroup(
            jPanelDigitalLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanelDigitalLayout.createSequentialGroup()
                .addComponent(jScrollPaneFilterDig, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPaneAlarmsDig, GroupLayout.DEFAULT_SIZE, 333, Short.MAX_VALUE))
        );

        jTabbedPaneAlarms.addTab(NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jPanelDigital.TabConstraints.tabTitle"), jPanelDigital); // NOI18N

        jButtonOnline.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/preview16.png"))); 
        Mnemonics.setLocalizedText(jButtonOnline, NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jButtonOnline.text")); 
        jButtonOnline.setToolTipText(NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jButtonOnline.toolTipText")); 
        jButtonOnline.setFocusPainted(false);
        jButtonOnline.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                // In preview mode the alarms are saved first, then the browser dialog opens on the
                // online alarm view with the stored text scale, and the scale it returns is
                // written back to the project settings. Outside preview mode only a modal
                // ohenDialog is shown.
                if(ProjectData.debugMode.IsPreview)
                {
                    win.SaveCASAlarms();

                    Integer tScale = (new Utility()).showFxBrowserDialog(win.project, "alarms", "Online", null, null, null, false, win.project.getData().settings.textScaleOnline, null, null );
                    win.project.getData().settings.textScaleOnline = tScale;
                    win.project.getData().writeSettings();
                }
                else
                {
                    ohenDialog dialog = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
                    dialog.setVisible( true);
                }
            }
        });

        jButtonHistory.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/preview16.png"))); 
        Mnemonics.setLocalizedText(jButtonHistory, NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jButtonHistory.text")); 
        jButtonHistory.setToolTipText(NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jButtonHistory.toolTipText")); 
        jButtonHistory.setFocusPainted(false);
        jButtonHistory.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                // Same sequence as the online button, using the history view and textScaleHistory.
                if(ProjectData.debugMode.IsPreview)
                {
                    win.SaveCASAlarms();

                    Integer tScale = (new Utility()).showFxBrowserDialog(win.project, "alarms", "History", null, null, null, false, win.project.getData().settings.textScaleHistory, null, null );
                    win.project.getData().settings.textScaleHistory = tScale;
                    win.project.getData().writeSettings();
                }
                else
                {
                    ohenDialog dialog = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
                    dialog.setVisible( true);
                }
            }
        });

        // Opens the column selection dialog for the online alarm list, showColumnsDialog(true),
        // through onAnalogTab.
        jButtonOnlineItems.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/reorder16.png"))); 
        Mnemonics.setLocalizedText(jButtonOnlineItems, NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jButtonOnlineItems.text")); 
        jButtonOnlineItems.setToolTipText(NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jButtonOnlineItems.toolTipText")); 
        jButtonOnlineItems.setFocusPainted(false);
        jButtonOnlineItems.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                win.onAnalogTab();
            }
        });

        // Opens the column selection dialog for the history list, showColumnsDialog(false),
        // through onDigitalTab.
        jButtonHistoryItems.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/reorder16.png"))); 
        Mnemonics.setLocalizedText(jButtonHistoryItems, NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jButtonHistoryItems.text")); 
        jButtonHistoryItems.setToolTipText(NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jButtonHistoryItems.toolTipText")); 
        jButtonHistoryItems.setFocusPainted(false);
        jButtonHistoryItems.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                win.onDigitalTab();
            }
        });

        jButtonNormalize.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/refreshBlack16.png"))); 
        Mnemonics.setLocalizedText(jButtonNormalize, NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jButtonNormalize.text")); 
        jButtonNormalize.setToolTipText(NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jButtonNormalize.toolTipText")); 
        jButtonNormalize.setFocusPainted(false);
        // Renumbers alarm IDs after the user confirms; see normalizeAlarmIds.
        jButtonNormalize.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                win.normalizeAlarmIds();
            }
        });
        

        // The two reorder buttons sit on the left and the normalize button follows after a 40 px
        // gap. A stretchable gap pushes the two preview buttons to the right. linkSize gives each
        // button pair equal widths and all five buttons equal heights.
        GroupLayout jPanelAlarmsLayout = new GroupLayout(jPanelAlarms);
        jPanelAlarms.setLayout(jPanelAlarmsLayout);
        jPanelAlarmsLayout.setHorizontalGroup(
            jPanelAlarmsLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(jTabbedPaneAlarms)
            .addGroup(Alignment.TRAILING, jPanelAlarmsLayout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addComponent(jButtonOnlineItems)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jButtonHistoryItems)
                .addGap(40, 40, 40)
                .addComponent(jButtonNormalize)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonOnline)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jButtonHistory)
                .addGap(12, 12, 12))
        );

        jPanelAlarmsLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonHistory, jButtonOnline});
        jPanelAlarmsLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonHistoryItems, jButtonOnlineItems});
        jPanelAlarmsLayout.setVerticalGroup(
            jPanelAlarmsLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanelAlarmsLayout.createSequentialGroup()
                .addComponent(jTabbedPaneAlarms)
                .addGap(6, 6, 6)
                .addGroup(jPanelAlarmsLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanelAlarmsLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jButtonHistory, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jButtonOnline)
                        .addComponent(jButtonHistoryItems)
                        .addComponent(jButtonNormalize))
                    .addGroup(Alignment.TRAILING, jPanelAlarmsLayout.createSequentialGroup()
                        .addComponent(jButtonOnlineItems)
                        .addGap(6, 6, 6)))
            )
        );

        jPanelAlarmsLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jButtonHistory, jButtonHistoryItems, jButtonNormalize, jButtonOnline, jButtonOnlineItems});

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanelAlarms, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanelAlarms, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
        );
        
        
        setName(NbBundle.getMessage(CASAlarmsTopComponent.class, "CTL_CASAlarmsTopComponent"));
        // The tooltip is the project path followed by "CAS Alarms", joined with the platform
        // separator.
        setToolTipText(project.getPathProj()+File.separator+"CAS Alarms");

        ////////////////////////////////////////////////////////////////////////////////////////////////////
        //////////////  read setting table width from setting file  /////////////////////////////////////////////

		ProjectData.casAlarmTableWidthSetting defAlarmSet = new  ProjectData.casAlarmTableWidthSetting();
        // Saved widths are used only if both arrays have the default number of rows; otherwise
        // defaults replace them. When the sizes fit, each row keeps its saved current width but
        // takes min and max from the defaults, e.g. saved {120, 50, 300} with default {100, 60,
        // 250} becomes {120, 60, 250}. The current width is not clamped here, only on the next
        // drag. A JSON error leaves setting null, and the check after this block then installs
        // defaults.
        try {  
            setting = (new Gson()).fromJson(project.getData().settings.casAlarmTableWidth, ProjectData.casAlarmTableWidthSetting.class);
			if(setting == null || setting.colWidth.length != defAlarmSet.colWidth.length 
					|| 
					setting.colWidthDig.length != defAlarmSet.colWidthDig.length)
			{  setting = new  ProjectData.casAlarmTableWidthSetting();}
			else //set new widths from default
			{
				for(int i =0; i< defAlarmSet.colWidth.length; i++) {
					// A saved row with fewer than three entries, or a null row, throws here; the
					// catch skips that row and leaves it as saved.
					try { 
						setting.colWidth[i][1] = defAlarmSet.colWidth[i][1]; 
						setting.colWidth[i][2] = defAlarmSet.colWidth[i][2]; 
					} catch(Exception e) {}; 
				}
				for(int i =0; i< defAlarmSet.colWidthDig.length; i++) {
					try { 
						setting.colWidthDig[i][1] = defAlarmSet.colWidthDig[i][1]; 
						setting.colWidthDig[i][2] = defAlarmSet.colWidthDig[i][2]; 
					} catch(Exception e) {}; 
				}
					
			}
        }catch (Exception ex) {}
        //// if json error..........
        if(setting == null) {   setting = new  ProjectData.casAlarmTableWidthSetting(); }

        //add special columns
        String[] sCol = new String[ colName.length+1 ];
        // Both column-name arrays get one extra trailing "link" entry, so they are one longer than
        // the exportCASAlarms arrays. The setTable methods hide exactly this last column.
        System.arraycopy( colName, 0, sCol, 0, colName.length );
        sCol[colName.length] = "link";
        colName = sCol;
        
        String[] sColDig = new String[ colNameDig.length+1 ];
        System.arraycopy( colNameDig, 0, sColDig, 0, colNameDig.length );
        sColDig[colNameDig.length] = "link";
        colNameDig = sColDig;
      
        // terminateEditOnFocusLost is the Swing client property that ends an open cell edit when
        // focus leaves the table, so the typed value reaches the model.
        jXTableAlarms.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		jXTableAlarms.setGridColor(ProjectDataConstants.tableGridColor);

        jXTableAlarmsDig.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        jXTableAlarmsDig.setGridColor(ProjectDataConstants.tableGridColor);

        this.addPropertyChangeListener((PropertyChangeEvent evt) -> {
            // An external "renvimexRedrawTable" event refreshes both tables and reapplies their
            // filters. The analog side is handled before the digital side.
            if(evt.getPropertyName().equals( "renvimexRedrawTable" )) {
            	// The no-argument refresh methods only put the current models back on the tables
            	// and update the tab counts; they do not call reinit. applyFilters then installs a
            	// new sorter that uses the current filter values.
            	refreshAnalog();
				applyFilters(jXTableAlarms);
				refreshDigital();
				applyFilters(jXTableAlarmsDig);
		    }
        });

        // Copies the table's horizontal scroll value to the filter strip on every viewport change,
        // so each control stays above its column while the table scrolls sideways.
        jScrollPaneAlarms.getViewport().addChangeListener((ChangeEvent e) -> {
            jScrollPaneFilter.getHorizontalScrollBar().setValue(jScrollPaneAlarms.getHorizontalScrollBar().getValue());
        });
		
        jScrollPaneAlarmsDig.getViewport().addChangeListener((ChangeEvent e) -> {
        	    jScrollPaneFilterDig.getHorizontalScrollBar().setValue(jScrollPaneAlarmsDig.getHorizontalScrollBar().getValue());
        });
          
        // Control i is named with its index and added in array order, so panel component i belongs
        // to table column i; alignEditorsToColumns relies on that order. Combos are made
        // unfocusable.
        jPanelFilter.removeAll();
        for( int i=0; i< filterObjects.length; i++ ) {
        	if( filterObjects[i].getClass().equals(intTextField.class)||filterObjects[i].getClass().equals(floatTextField.class)||filterObjects[i].getClass().equals(textTextField.class) ) {
        		((JTextField)filterObjects[i]).setName(String.valueOf(i));
        	} else	if( filterObjects[i].getClass().equals(radioComboBox.class) || filterObjects[i].getClass().equals(refreshComboBox.class) || filterObjects[i].getClass().equals(ackTextComboBox.class)  ) {
	        	((JComboBox)filterObjects[i]).setName(String.valueOf(i));
	        	((JComboBox)filterObjects[i]).setFocusable( false );
        	}
        	jPanelFilter.add((Component)filterObjects[i]);
        }

        jPanelFilterDig.removeAll();
        for( int i=0; i< filterObjectsDig.length; i++ ) {
        	if( filterObjectsDig[i].getClass().equals(intTextField.class)||filterObjectsDig[i].getClass().equals(floatTextField.class)||filterObjectsDig[i].getClass().equals(textTextField.class) ) {
        		((JTextField)filterObjectsDig[i]).setName(String.valueOf(i));
        	} else	if( filterObjectsDig[i].getClass().equals(radioComboBox.class) || filterObjectsDig[i].getClass().equals(refreshComboBox.class) || filterObjectsDig[i].getClass().equals(ackTextComboBox.class)  ) {
	        	((JComboBox)filterObjectsDig[i]).setName(String.valueOf(i));
	        	((JComboBox)filterObjectsDig[i]).setFocusable( false );
        	}
        	jPanelFilterDig.add((Component)filterObjectsDig[i]);
        }

        // Width changes arrive as margin changes, and each one realigns the analog filter controls
        // to the new column edges. All other column events are ignored.
        listener = new TableColumnModelListener() {
            @Override
            public void columnAdded(TableColumnModelEvent e) {}
            @Override
            public void columnRemoved(TableColumnModelEvent e) {}
            @Override
            public void columnMoved(TableColumnModelEvent e) {}
            @Override
            public void columnSelectionChanged(ListSelectionEvent e) {}
            @Override
            public void columnMarginChanged(ChangeEvent e) {
				alignEditorsToColumns(jPanelFilter, jXTableAlarms);
            }
        };

		// A press records the vertical scroll value and starts a width drag if it lands within 10
		// px of a resizable column's right edge. A release applies the last step, saves the widths
		// and ends the drag.
		headerMouseListener = new MouseListener() {
		    @Override public void mouseClicked(MouseEvent e){}
		    @Override public void mousePressed(MouseEvent e){
                scrollBarPositionAnalog = jScrollPaneAlarms.getVerticalScrollBar().getValue();
				startHeaderDrag(jXTableAlarms, e.getPoint());
			}
		    @Override public void mouseReleased(MouseEvent e){
				dragColumnWidth(jXTableAlarms, e.getPoint(), true);
			}
		    @Override public void mouseEntered(MouseEvent e){}
		    @Override public void mouseExited(MouseEvent e){}
		};
		// Dragging resizes the chosen column live; plain moves switch the header cursor between
		// resize and default.
		headerMouseMotionListener = new MouseMotionListener() {
		    @Override public void mouseDragged(MouseEvent e){
				dragColumnWidth(jXTableAlarms, e.getPoint(), false);
			}
		    @Override public void mouseMoved(MouseEvent e){
				updateHeaderCursor(jXTableAlarms, e.getPoint());
			}
		};
	
        // Digital counterpart of the listener above, realigning the digital filter strip.
        listenerDig = new TableColumnModelListener() {
            @Override
            public void columnAdded(TableColumnModelEvent e) {}
            @Override
            public void columnRemoved(TableColumnModelEvent e) {}
            @Override
            public void columnMoved(TableColumnModelEvent e) {}
            @Override
            public void columnSelectionChanged(ListSelectionEvent e) {}
            @Override
            public void columnMarginChanged(ChangeEvent e) {
				alignEditorsToColumns(jPanelFilterDig, jXTableAlarmsDig);
            }
	    };

		// Digital header listeners, identical to the analog ones but acting on the digital table
		// and its scroll position.
		headerMouseListenerDig = new MouseListener() {
		    @Override public void mouseClicked(MouseEvent e){}
		    @Override public void mousePressed(MouseEvent e){
                scrollBarPositionDigital = jScrollPaneAlarmsDig.getVerticalScrollBar().getValue();
				startHeaderDrag(jXTableAlarmsDig, e.getPoint());
			}
		    @Override public void mouseReleased(MouseEvent e){
				dragColumnWidth(jXTableAlarmsDig, e.getPoint(), true);
			}
		    @Override public void mouseEntered(MouseEvent e){}
		    @Override public void mouseExited(MouseEvent e){}
		};
		headerMouseMotionListenerDig = new MouseMotionListener() {
		    @Override public void mouseDragged(MouseEvent e){
				dragColumnWidth(jXTableAlarmsDig, e.getPoint(), false);
			}
		    @Override public void mouseMoved(MouseEvent e){
				updateHeaderCursor(jXTableAlarmsDig, e.getPoint());
			}
		};
	
        // Clear filters empties every text control and sets every combo back to ALL. Each combo
        // whose selection actually changes fires its item listener, which already reapplies the
        // filters of the selected tab; the explicit applyFilters below then runs once more for the
        // analog table.
        popupFilter = new JPopupMenu();
        JMenuItem item = new JMenuItem(bundle.getString("CLEAR-FILTERS"));
        item.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	for( Object obj: filterObjects) {
                	if( obj.getClass().equals(intTextField.class)||obj.getClass().equals(floatTextField.class)||obj.getClass().equals(textTextField.class)) {
                		((JTextField)obj).setText("");
    	        	} else	if( obj.getClass().equals(radioComboBox.class) || obj.getClass().equals(refreshComboBox.class) || obj.getClass().equals(ackTextComboBox.class)) {
    	        		((JComboBox)obj).setSelectedItem( bundle.getString("ALL") );
    	        	}
            	}
                applyFilters(jXTableAlarms);
                ((AlarmsTableModel) jXTableAlarms.getModel()).fireTableDataChanged();
            }
        });
    	popupFilter.add(item);
    	popupFilter.add(new JSeparator());
		// Cancel has no listener; choosing it only closes the popup.
		JMenuItem cancel = new JMenuItem( bundle.getString("CANCEL"));
    	popupFilter.add(cancel);

        // Same clear-filters menu for the digital strip, acting on filterObjectsDig and the
        // digital table.
        popupFilterDig = new JPopupMenu();
        JMenuItem item2 = new JMenuItem(bundle.getString("CLEAR-FILTERS"));
        item2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	for( Object obj: filterObjectsDig) {
                	if( obj.getClass().equals(intTextField.class)||obj.getClass().equals(floatTextField.class)||obj.getClass().equals(textTextField.class)) {
                		((JTextField)obj).setText("");
    	        	} else	if( obj.getClass().equals(radioComboBox.class) || obj.getClass().equals(refreshComboBox.class) || obj.getClass().equals(ackTextComboBox.class)) {
    	        		((JComboBox)obj).setSelectedItem( bundle.getString("ALL") );
    	        	}
            	}
                applyFilters(jXTableAlarmsDig);
                ((AlarmsTableModel) jXTableAlarmsDig.getModel()).fireTableDataChanged();
            }
        });
    	popupFilterDig.add(item2);
    	popupFilterDig.add(new JSeparator());
		JMenuItem cancel2 = new JMenuItem( bundle.getString("CANCEL"));
    	popupFilterDig.add(cancel2);

    	// The lookup merges the explorer manager's lookup, built with this component's action map,
    	// with ic. modify puts a CASAlarmsSavable into ic, which is where save actions look for
    	// it.
    	associateLookup(new ProxyLookup(ExplorerUtils.createLookup(mgr, getActionMap()), new AbstractLookup(ic)));
    	
    	// Must run before setTable and setTableDig, which read the default connection when they
    	// create the tag cell editors.
    	setDefConnection();
    	// Both methods return the model row count minus one. The digital tab is therefore
    	// preselected only when the analog model has exactly one row and the digital model more
    	// than one.
    	int analogAlarmRows =setTable();
    	int digitalAlarmRows =setTableDig();
    	
    	// Deep snapshot of the alarms as loaded. SaveCASAlarms compares against it to recount tag
    	// references, and canClose restores it when changes are discarded.
    	backupAlarmsBeforeSave();
    	showAlarmsNo();
    	if( analogAlarmRows == 0 && digitalAlarmRows > 0 ) {
    		jTabbedPaneAlarms.setSelectedComponent( jPanelDigital );
		}
    }

    /**
     * Shown over a resizable header edge. cursorOld caches the header cursor, so setCursor is
     * called only when the cursor changes.
     */
    private final Cursor cursor = new Cursor(Cursor.E_RESIZE_CURSOR);
    private final Cursor cursorDefault = new Cursor(Cursor.DEFAULT_CURSOR);
      
    private Cursor cursorOld = null;

    /**
     * Holds the last processed mouse point while a width drag is active; null means no drag.
     * headerMouseColumn is the column being resized.
     */
    private Point headerMousePointPressed = null;
    private int headerMouseColumn = 0;

    /**
     * Always a LinkedList of copies made with the alarmCAS copy constructor. canClose casts it to
     * LinkedList when it puts the list back into the project.
     */
    public List<ProjectData.alarmCAS> alarmsBeforeSave = new LinkedList<ProjectData.alarmCAS>();
    /**
     * Created by the first setTableDig call and reused afterwards with reinit.
     */
    public AlarmsTableModel tmDigital = null;

    /**
     * Tooltips of this component are always placed at its top-left corner.
     */
    public final Point getToolTipLocation(MouseEvent event) {
        return new Point(0, 0);
    }
    
    /**
     * Index 0 is the analog tab, so any other selection returns the digital sample types;
     * getColNames chooses the same way.
     */
    public final Object[] getColTypes(){
        if(jTabbedPaneAlarms.getSelectedIndex() == 0) return objectType;
        else return objectTypeDig;
    }

    public final String[] getColNames(){
        if(jTabbedPaneAlarms.getSelectedIndex() == 0) return colName;
        else return colNameDig;
    }

    /**
     * Rebuilds both tables from the project data, and each table scrolls to its end shortly
     * afterwards.
     */
    public final void reload() {   
        jXTableAlarms.doLayout();
        jXTableAlarmsDig.doLayout();
        refreshAnalog(true);
        refreshDigital(true);
    }
      
    /**
     * Rebuilds the analog table with setTable and updates the tab counts. After 400 ms a one-shot
     * Swing timer scrolls to row index getRowCount(), one past the last row; JTable places that
     * row's rectangle at the table's bottom edge, so the view ends at the end of the list.
     */
    public final void refreshAnalog(boolean repaint) {
        setTable();
        showAlarmsNo(); 
        Timer timer = new Timer(400, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                jXTableAlarms.scrollRowToVisible(jXTableAlarms.getRowCount());
            }
        });
        timer.setRepeats(false);
        timer.start();
    }

    /**
     * Only puts tmAnalog back on the table and updates the counts. The model is not reinitialized,
     * so the rows it already holds are what is shown.
     */
    public final void refreshAnalog() {
        jXTableAlarms.setModel(tmAnalog);
        showAlarmsNo();
    }
      
    /**
     * Digital counterpart of the rebuilding refresh: setTableDig, the counts, then a delayed
     * scroll to the bottom.
     */
    public final void refreshDigital(boolean repaint) {
        setTableDig();
        showAlarmsNo(); 
        Timer timer = new Timer(400, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                jXTableAlarmsDig.scrollRowToVisible(jXTableAlarmsDig.getRowCount());
            }
        });
        timer.setRepeats(false);
        timer.start();
        
    }

    public final void refreshDigital() {
        jXTableAlarmsDig.setModel(tmDigital);
        showAlarmsNo();
    }
   
   
    /**
     * Reinitializes the model of the chosen table and switches to its tab, then puts both models
     * back on their tables and updates the counts.
     */
    public final void repaintTable(boolean isAnalog){
        if(isAnalog){
            ((AlarmsTableModel)jXTableAlarms.getModel()).reinit();
            jTabbedPaneAlarms.setSelectedComponent(jPanelAnalog);
        }else{
            ((AlarmsTableModel)jXTableAlarmsDig.getModel()).reinit();
            jTabbedPaneAlarms.setSelectedComponent(jPanelDigital);
        }
        jXTableAlarms.setModel(tmAnalog);
        jXTableAlarmsDig.setModel(tmDigital);

        showAlarmsNo();
    }

    public final void selectAnalog(boolean isAnalog){
        jTabbedPaneAlarms.setSelectedComponent(isAnalog ? jPanelAnalog : jPanelDigital);
    }
    
    /**
     * Searches the digital table before the analog one and reads the ID from model column 0
     * through convertRowIndexToModel, so sorting does not affect the comparison. Only rows visible
     * through the filters are searched. The first match is selected, scrolled into view and its
     * tab shown; when no row has the ID nothing changes.
     */
    public final void selectAlarm(Integer alarmID){

        for (int i = 0; i < jXTableAlarmsDig.getRowCount(); i++) { // digital table
            if(((Integer)tmDigital.getValueAt(jXTableAlarmsDig.convertRowIndexToModel(i), 0)).intValue() == alarmID.intValue()){
                jTabbedPaneAlarms.setSelectedComponent(jPanelDigital);
                ((DigXTable)jXTableAlarmsDig).selectRow(i);
                jScrollPaneAlarmsDig.getViewport().scrollRectToVisible(jXTableAlarmsDig.getCellRect(i, 0, true));
                return;
            }
        }
        
        for (int i = 0; i < jXTableAlarms.getRowCount(); i++) { // analog table
            if(((Integer)tmAnalog.getValueAt(jXTableAlarms.convertRowIndexToModel(i), 0)).intValue() == alarmID.intValue()){
                jTabbedPaneAlarms.setSelectedComponent(jPanelAnalog);
                ((AnalogXTable)jXTableAlarms).selectRow(i);
                jScrollPaneAlarms.getViewport().scrollRectToVisible(jXTableAlarms.getCellRect(i, 0, true));
                return;
            }
        }
    }
    
    /**
     * Counts the project's alarms by their digital flag and appends the counts to the tab titles,
     * e.g. 5 analog and 2 digital alarms give "<analog title> (5)" and "<digital title> (2)". The
     * counts come from the project list, so active filters do not change them.
     */
    public final void showAlarmsNo(){
        int no = 0;
        int no2 = 0;
        for(ProjectData.alarmCAS ac : project.getData().alarmyCAS.alarms){
            if(ac.digital) no2++;
            else no++;
        }
        jTabbedPaneAlarms.setTitleAt(0, bundle.getString("CASAlarmsTopComponent.jPanelAnalog.TabConstraints.tabTitle")+" ("+no+")");
        jTabbedPaneAlarms.setTitleAt(1, bundle.getString("CASAlarmsTopComponent.jPanelDigital.TabConstraints.tabTitle")+" ("+no2+")");
    }

    /**
     * Replaces the snapshot with fresh copies, so later edits to the live alarms never reach it.
     */
    private void backupAlarmsBeforeSave() {
        alarmsBeforeSave = new LinkedList<ProjectData.alarmCAS>();
        for(ProjectData.alarmCAS ac : project.getData().alarmyCAS.alarms){
           alarmsBeforeSave.add(new ProjectData.alarmCAS(ac));
        }
    }
 
    @Override
    public final HelpCtx getHelpCtx() {
        // No help context is offered for this window.
        return null;
    }

    public final Project getProject(){
        return project;
    }

    /**
     * Returns the table on whichever panel is the selected tab.
     */
    public final JTable getTable(){
        if(jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) return jXTableAlarms;
        else return jXTableAlarmsDig;
    }
    
    /**
     * Both tables take the connection stored in settings.casAlarmsConnection. Without a project
     * nothing is set.
     */
    public final void setDefConnection(){
        if(project != null){
            ((AnalogXTable)jXTableAlarms).setDefConnection(project.getData().settings.casAlarmsConnection);
            ((DigXTable)jXTableAlarmsDig).setDefConnection(project.getData().settings.casAlarmsConnection);
        }
    }

    /**
     * Because && binds before ||, a row matches when its column 1 text contains tag; an exact
     * match of a tag starting with "=" falls under that as well. The analog table is searched
     * first, in view order, and the first match is selected, scrolled into view and its tab shown.
     */
    public final void selectRowTag(String tag){
        for (int i = 0; i < jXTableAlarms.getRowCount(); i++) { // analog table first
            if (tag.startsWith("=") && ((String) jXTableAlarms.getValueAt(i, 1)).equals(tag)
                    || ((String) jXTableAlarms.getValueAt(i, 1)).contains(tag)) {
                ((IDXTable)jXTableAlarms).selectRow(i);
                jScrollPaneAlarms.getViewport().scrollRectToVisible(jXTableAlarms.getCellRect(i, 0, true));
                jTabbedPaneAlarms.setSelectedComponent(jPanelAnalog);
                return;
            }
        }
        
        for (int i = 0; i < jXTableAlarmsDig.getRowCount(); i++) { // digital table
            if (tag.startsWith("=") && ((String) jXTableAlarmsDig.getValueAt(i, 1)).equals(tag)
                    || ((String) jXTableAlarmsDig.getValueAt(i, 1)).contains(tag)) {
                ((IDXTable)jXTableAlarmsDig).selectRow(i);
                jScrollPaneAlarmsDig.getViewport().scrollRectToVisible(jXTableAlarmsDig.getCellRect(i, 0, true));
                jTabbedPaneAlarms.setSelectedComponent(jPanelDigital);
                return;
            }
        }        
    }
    
    /**
     * Searches only the analog table for a non-inverted row (column 12 false) whose column 4, the
     * message column in filterObjects order, equals tag. With isGH the row must have only the min
     * limit enabled (6 on, 9 off) and min hysteresis (8) zero. Otherwise it must have only the max
     * limit enabled and max hysteresis (11) zero. The first such row is selected and shown.
     */
    public final void selectRowTag(String tag, boolean isGH){
        for (int i = 0; i < jXTableAlarms.getRowCount(); i++) { // analog table only
            if (((String) jXTableAlarms.getValueAt(i, 4)).equals(tag)
                    && (!(Boolean)jXTableAlarms.getValueAt(i, 12)
                    && ((isGH && (Boolean)jXTableAlarms.getValueAt(i, 6) && !(Boolean)jXTableAlarms.getValueAt(i, 9) && (Double)jXTableAlarms.getValueAt(i, 8) == 0) // GH
                    || (!isGH && !(Boolean)jXTableAlarms.getValueAt(i, 6) && (Boolean)jXTableAlarms.getValueAt(i, 9) && (Double)jXTableAlarms.getValueAt(i, 11) == 0))) // DH
               ){
                    ((IDXTable)jXTableAlarms).selectRow(i);
                    jScrollPaneAlarms.getViewport().scrollRectToVisible(jXTableAlarms.getCellRect(i, 0, true));
                    jTabbedPaneAlarms.setSelectedComponent(jPanelAnalog);
                    return;
            }
        }    
    }
    
    // returns the column whose right header border is near p and whose width may change, else -1
    private int findResizableColumn(JXTable table, Point p) {
        try {
            int x = 0;
            Integer[][] setting = this.setting.colWidth;
            if(!table.equals(jXTableAlarms)) setting = this.setting.colWidthDig;
            // Adds up the column widths to find each right edge, leaving out the last column,
            // which is the hidden link column. A point within 10 px either side of an edge picks
            // that column: widths 40 and 120 put edges at 40 and 160, so x = 155 selects column 1.
            // The first edge in range wins. The result is -1 when that column's min and max both
            // equal its current width.
            for (int i = 0; i < table.getColumnCount() - 1; i++) {
                x += table.getTableHeader().getColumnModel().getColumn(i).getWidth();
                if (p.x >= x - 10 && p.x <= x + 10) {
                    if(setting[i][0].intValue() != setting[i][1].intValue() || setting[i][0].intValue() != setting[i][2].intValue()) return i;
                    else return -1;
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return -1;
    }

    /**
     * Shows the resize cursor only where findResizableColumn would allow a drag to start.
     */
    private void updateHeaderCursor(JXTable table, Point p) {
        Cursor newCursor = cursorDefault;
        int column = findResizableColumn(table, p);
        if (column >= 0) {
            newCursor = cursor;
        }
        if (cursorOld == null || cursorOld != newCursor) {
            cursorOld = newCursor;
            table.getTableHeader().setCursor(cursorOld);
        }
    }

    /**
     * A press away from any resizable edge leaves headerMousePointPressed as it is, null after the
     * previous release, so the following drag and release do nothing.
     */
    private void startHeaderDrag(JXTable table, Point p) {// zaciśnięcie dolnego przycisku myszy
        int column = findResizableColumn(table, p);
        if (column >= 0) {
            headerMouseColumn = column;
            headerMousePointPressed = p;
        }
    }

    /**
     * Adds the horizontal movement since the last processed point to the column's current width
     * and clamps the result to [min, max]. With current 100, min 60 and max 200, a 150 px drag
     * gives 200. The reference point still moves to the pointer, so dragging back 30 px from there
     * gives 170 at once. On release the whole setting object is written to the project settings as
     * JSON.
     */
    private void dragColumnWidth(JXTable table, Point p, boolean mouseReleased) {// przeciąganie dolnego przycisku myszy
        if (headerMousePointPressed != null) {
            Integer[][] setting = this.setting.colWidth;
            if(!table.equals(jXTableAlarms)) setting = this.setting.colWidthDig;

            int dx = (p.x - headerMousePointPressed.x);
            setting[headerMouseColumn][0] += dx;
            if(setting[headerMouseColumn][0] < setting[headerMouseColumn][1]) setting[headerMouseColumn][0] = setting[headerMouseColumn][1]; 
            else if(setting[headerMouseColumn][0] > setting[headerMouseColumn][2]) setting[headerMouseColumn][0] = setting[headerMouseColumn][2];
            if(mouseReleased){
                String s = new Gson().toJson(this.setting, ProjectData.casAlarmTableWidthSetting.class);
                project.getData().settings.casAlarmTableWidth = s;
                project.getData().writeSettings();
            }
            if (dx != 0) {
                headerMousePointPressed = p;
                applyColumnWidths(table);
                if(dx>0){
                    applyColumnWidths(table);
                }
                if (headerMouseColumn == table.getColumnCount() - 2) {// ostatnia kolumna zwiększa scroll
                    // Index getColumnCount() - 2 is the last visible column, just before the
                    // hidden link column. The scroll bar's range model clamps setValue(10000) to
                    // its maximum, so after the queued layout the view jumps to the far right.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            if(table.equals(jXTableAlarms)) jScrollPaneAlarms.getHorizontalScrollBar().setValue(10000);
                            else jScrollPaneAlarmsDig.getHorizontalScrollBar().setValue(10000);
                        }
                    });
                }
            }
            if (mouseReleased) {
                headerMousePointPressed = null;
            }
        }
    }

    /**
     * Draws the ID column right-aligned in the look-and-feel table colours. An ID of zero or less
     * shows the NewLineInTable label; a null or non-Integer value fails the cast or the unboxing
     * and leaves the cell empty. The two trailing spaces keep the number off the right border.
     */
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
        // The selected row and the sort keys are read first because applyFilters below installs a
        // new sorter; both are restored at the end. In between the method rebuilds the model,
        // listeners, drop handler, column editors and renderers, column widths and header
        // tooltips.
        int id = jXTableAlarms.getSelectedRow();

        //ulozim si vyber sloupcu
        List<? extends javax.swing.RowSorter.SortKey> sortKeys = null;
        // Fails when the current sorter is not an AddRowTableSorter, as with the placeholder
        // model; sortKeys then stays null and no sort is restored.
        try {
            sortKeys = ((AddRowTableSorter)jXTableAlarms.getRowSorter()).getSortKeys();
        } catch (Exception ex) {}
       
        //nastavim model tabulky
        if (tmAnalog == null) {
            tmAnalog = new AlarmsTableModel(this.project, this, Boolean.TRUE);
        } else {
            tmAnalog.reinit();
        }
        
        jXTableAlarms.setModel(tmAnalog);
        jXTableAlarms.setGridColor(ProjectDataConstants.tableGridColor);
        jXTableAlarms.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        
        jXTableAlarms.getColumnModel().addColumnModelListener(listener);
        jXTableAlarms.getTableHeader().addMouseListener(headerMouseListener);
        jXTableAlarms.getTableHeader().addMouseMotionListener(headerMouseMotionListener);

        // Drops are accepted only as text, on column 1 of an existing row. The trimmed text must
        // not start with "*" and must pass isTagOrAlias. importData runs canImport again and
        // writes the dropped string as received, untrimmed, into column 1 of the drop row. Any
        // exception in either step rejects the drop.
        jXTableAlarms.setTransferHandler(new TransferHandler() {
            @Override
            public boolean canImport(TransferHandler.TransferSupport support) {
                JTable.DropLocation dl = (JTable.DropLocation) support.getDropLocation();
                //musim danout alespon na sloupec varname a na radek >=0
                int row = dl.getRow();
                int col = dl.getColumn();
                if (row < 0 || col != 1 || !support.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                    return (Boolean.FALSE);
                }

                try {

                    // get the string being dragged
                    Transferable t1 = support.getTransferable();
                    String varname1 = (String) t1.getTransferData(DataFlavor.stringFlavor);
                    varname1 = varname1.trim();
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

                    jXTableAlarms.setValueAt(varname, dl.getRow(), 1);
                    return true;

                } catch (Exception e) {
                    return false;
                }
            }
        });

        // Choices REFRESH1 to REFRESH3 for the communication column. ComboBoxTableCellRenderer
        // gets the same array, so the displayed text matches the editor's choices.
        String[] refreshtable = new String[3];
        refreshtable[0] = bundle.getString("REFRESH1");
        refreshtable[1] = bundle.getString("REFRESH2");
        refreshtable[2] = bundle.getString("REFRESH3");
        JComboBox refreshCombo = new JComboBox(refreshtable);
        refreshCombo.setFocusable(false);
        refreshCombo.addComponentListener(new ComponentAdapter() {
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

        // Acknowledge choices NONE, ALWAYS and OPTIONAL for column 15, set up the same way as the
        // refresh combo.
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

        
        
        // The column indices below follow the analog filterObjects order: 0 id, 1 tag, 7 min, 10
        // max, 13 communication, 15 ack text, 32 groups, 33 alarm link.
        TableColumn idColumn = jXTableAlarms.getColumnModel().getColumn(0);
        idColumn.setCellRenderer(new IDTableCellRenderer());
               
        
        // 1 varname
        TableColumn rowTagValue = jXTableAlarms.getColumnModel().getColumn(1);
        // Columns 1, 7 and 10 all get a tag editor bound to the table's default connection, so the
        // min and max limits can be entered as tags as well as numbers.
        rowTagValue.setCellEditor(new TagActionTableCellEditor(new TagCellEditor(), project.getPathProj()+File.separator+"neco", true, ((AnalogXTable) jXTableAlarms).getDefConnection()));
        rowTagValue.setCellRenderer(new FFieldTableCellRenderer());
        
        //[2]
        TableColumn rowFMax = jXTableAlarms.getColumnModel().getColumn(2);
        rowFMax.setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_UINT_STRING));
        rowFMax.setCellRenderer(new FFieldTableCellRenderer());

        //[3]
        TableColumn rowRMin = jXTableAlarms.getColumnModel().getColumn(3);
        rowRMin.setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_STRING));
        rowRMin.setCellRenderer(new FFieldTableCellRenderer());
        //[4]
        TableColumn rowRMax = jXTableAlarms.getColumnModel().getColumn(4);
        rowRMax.setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_STRING));
        rowRMax.setCellRenderer(new FFieldTableCellRenderer());
        //[5]
        TableColumn rowdials = jXTableAlarms.getColumnModel().getColumn(5);
        rowdials.setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_STRING));
        rowdials.setCellRenderer(new FFieldTableCellRenderer());
        //[7]
        TableColumn rowtxtbody = jXTableAlarms.getColumnModel().getColumn(7);
        rowtxtbody.setCellEditor(new TagActionTableCellEditor(new TagCellEditor(), project.getPathProj()+File.separator+"neco", true, ((AnalogXTable) jXTableAlarms).getDefConnection()));
        rowtxtbody.setCellRenderer(new TextAreaRenderer(this.project,UIManager.getColor("Table.background")));
        //[8]
        TableColumn rowBTLVALUE = jXTableAlarms.getColumnModel().getColumn(8);
        rowBTLVALUE.setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_DOUBLE));
        // The hysteresis cells are drawn by ForegroundTableCellRenderer, which gets 6, the
        // min-enable column, here and 9, the max-enable column, for column 11.
        rowBTLVALUE.setCellRenderer(new ForegroundTableCellRenderer(6));
        //[10]
        TableColumn rowtxtH = jXTableAlarms.getColumnModel().getColumn(10);
        rowtxtH.setCellEditor(new TagActionTableCellEditor(new TagCellEditor(), project.getPathProj()+File.separator+"neco", true, ((AnalogXTable) jXTableAlarms).getDefConnection()));
        rowtxtH.setCellRenderer(new org.renvimex.datamodule.dialog.TextAreaRenderer(this.project,UIManager.getColor("Table.background")));
        //[11]
        TableColumn rowWST = jXTableAlarms.getColumnModel().getColumn(11);
        rowWST.setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_DOUBLE));
        rowWST.setCellRenderer(new ForegroundTableCellRenderer(9));
        //[13] refresh
        TableColumn rowTableZamek = jXTableAlarms.getColumnModel().getColumn(13);
        rowTableZamek.setCellEditor(new DefaultCellEditor(refreshCombo));
        rowTableZamek.setCellRenderer(new ComboBoxTableCellRenderer(refreshtable));
        //[14]
        TableColumn rowTard = jXTableAlarms.getColumnModel().getColumn(14);
        rowTard.setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_UINT_STRING));
        rowTard.setCellRenderer(new FFieldTableCellRenderer());
        //[15] acknowledge
        TableColumn rowEna = jXTableAlarms.getColumnModel().getColumn(15);
        rowEna.setCellEditor(new DefaultCellEditor(acklist));
        rowEna.setCellRenderer(new ComboBoxTableCellRenderer(acktable));
        //[17]
        TableColumn rowdelay = jXTableAlarms.getColumnModel().getColumn(17);
        rowdelay.setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_STRING));
        rowdelay.setCellRenderer(new FFieldTableCellRenderer());
        //[32] groups
        TableColumn rowlistGroups = jXTableAlarms.getColumnModel().getColumn(32);
        // The boolean passed to GroupsCellEditor and LinkCellEditor is false here and true in
        // setTableDig.
        rowlistGroups.setCellEditor(new GroupsCellEditor(this.project,false));
        rowlistGroups.setCellRenderer(new org.renvimex.datamodule.dialog.ButtonTableCellRenderer());
        //[33] links
        TableColumn rowListLinks = jXTableAlarms.getColumnModel().getColumn(33);
        rowListLinks.setCellEditor(new LinkCellEditor(this.project,false));
        rowListLinks.setCellRenderer(new org.renvimex.datamodule.dialog.ButtonTableCellRenderer());

        // Fixes every covered column to its stored width; the hidden link column is set to zero
        // width only after that.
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
                    private TableCellRenderer defaultRenderer =
                            jXTableAlarms.getTableHeader().getDefaultRenderer();

                    @Override
                    public final Component getTableCellRendererComponent(final JTable table,
                            final Object value, final boolean isSelected, final boolean hasFocus,
                            final int row, final int column) {
                        JComponent renderer = (JComponent) defaultRenderer.getTableCellRendererComponent(
                                table, value, isSelected, hasFocus, row, column);
                        if (column >= 0 && column < colTooltip.length) {
                            renderer.setToolTipText(colTooltip[column]);
                        }

                        return renderer;
                    }
                });
        //nastavim vybranou pozici v tabulce
        if (id >= 0) {
            try {
                jXTableAlarms.setRowSelectionInterval(id, id);
            } catch (Exception ex) {
            }
            jScrollPaneAlarms.getViewport().scrollRectToVisible(jXTableAlarms.getCellRect(id, 0, true));
        }
        //a sort
        if (sortKeys != null) {
            // Restored on the sorter that applyFilters has just created, so the table is sorted as
            // it was before the rebuild.
            try {
                AddRowTableSorter sorter = (AddRowTableSorter) jXTableAlarms.getRowSorter();
                sorter.setSortKeys(sortKeys);
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }

        return tmAnalog.getRowCount() - 1;
    }

    /**
     * Pins each column to its stored current width by setting min and max to it, then sizes the
     * table to the sum of the widths by the total row height. Widths 40, 200 and 60 with 50 rows
     * of 20 px give 300 × 1000, which lets the scroll pane cover every column. A one-shot 100 ms
     * timer then reapplies the filters to the same table. Only the first colWidth.length columns
     * are touched.
     */
    private void applyColumnWidths(JXTable table) {
        //nastavim sirky sloupcu, predtim ale zjistim velikost tabulky
        Dimension d = new Dimension();
        Integer[][] colWidth = table.equals(jXTableAlarms)?setting.colWidth:setting.colWidthDig;
        for (int cn = 0; cn < colWidth.length; cn++) {
            TableColumn rowX = table.getColumnModel().getColumn(cn);
            rowX.setMinWidth(colWidth[cn][0]);
            rowX.setMaxWidth(colWidth[cn][0]);

            d.width += colWidth[cn][0];
        }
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
        timer.setRepeats(false);
        timer.start();
    }

    /**
     * Puts a backslash before each regex metacharacter so the user's text matches literally: "a.b"
     * becomes "a\.b" and "(x)" becomes "\(x\)".
     */
    private static String escapeRegex(String regex) {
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
        // Builds one regex RowFilter per active control, with the control's index as its column,
        // and joins them with AND; when no control is active, the empty AND lets every row
        // through. RowFilter.regexFilter uses find(), so an unanchored pattern matches anywhere in
        // the cell text: the ID filter "1" keeps IDs 1, 10 and 21. Number fields go in as typed,
        // text fields are escaped first, and refresh and ack choices are anchored with ^ and $ so
        // they match whole values only.
        java.util.List<RowFilter<Object, Object>> filters = new java.util.LinkedList<RowFilter<Object, Object>>();
        Object [] fObj = table.equals(jXTableAlarms)?filterObjects:filterObjectsDig;
        for (int i = 0; i < fObj.length; i++) {
            //naplneny filtr presunu na tabulku
            if (fObj[i].getClass().equals(intTextField.class)) {
                String data = ((intTextField) fObj[i]).getText();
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
                // Boolean cells are filtered on their string form, "true" or "false"; ALL adds no
                // filter.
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
                        // The chosen refresh label is turned into the interval currently set in
                        // the project settings (refreshCAS1 to refreshCAS3). With refreshCAS1 at
                        // 1000, REFRESH1 keeps cells equal to "1000" but not "10000".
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
                    // The chosen ack label becomes the lower-case word "optional", "always" or
                    // "none", matched against whole cell values; every choice other than OPTIONAL
                    // or ALWAYS becomes "none".
                    if (bundle.getString("OPTIONAL").equals(data)) {
                        item = "optional";
                    } else if (bundle.getString("ALWAYS").equals(data)) {
                        item = "always";
                    } else {
                        item = "none";
                    }
                    //rozbalim do RowFilteru
                    filters.add(javax.swing.RowFilter.regexFilter("^" + item + "$", new Integer(i)));
                }
            }
        }

        //nastavim data do sloupcu na filtr z textbox nebo combo
        AddRowTableSorter docSorter = new AddRowTableSorter(table.equals(jXTableAlarms)?tmAnalog:tmDigital);
        docSorter.setRowFilter(RowFilter.andFilter(filters));
        table.setRowSorter(docSorter);
    }
    /**
     * The CASAlarms node found by selectCASAlarmsNode, held in a one-element array. While it is
     * null, loadSvgDocument does nothing.
     */
    private Node[] node = null;


    /**
     * Digital counterpart of setTable, with the same steps in the same order: save selection and
     * sort keys, create or reinit tmDigital, attach listeners and the same drop rules, set
     * editors, apply widths, hide the appended link column, filter, add tooltips, then restore
     * selection and sort keys. Returns the model row count minus one.
     */
    public final int setTableDig() {

        int v = jXTableAlarmsDig.getSelectedRow();
        List sk = null;
        try {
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
        // Same drop rules as the analog table: column 1 of an existing row only, a trimmed tag or
        // alias not starting with "*", stored as received.
        jXTableAlarmsDig.setTransferHandler(new TransferHandler() {

            @Override
            public boolean canImport(TransferSupport support) {
                JTable.DropLocation dl = (JTable.DropLocation) support.getDropLocation();
                int row = dl.getRow();
                int col = dl.getColumn();
                if (row >= 0 && col == 1) {
                    if (support.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                        try {
                            String text = ((String) support.getTransferable().getTransferData(DataFlavor.stringFlavor)).trim();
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

        // Editor choices for column 7, the communication column in filterObjectsDig order.
        String refresh1Items[] = {this.bundle.getString("REFRESH1"), this.bundle.getString("REFRESH2"), this.bundle.getString("REFRESH3")};
        JComboBox refresh1ComboBox = new JComboBox(refresh1Items);
        refresh1ComboBox.setFocusable(false);
        refresh1ComboBox.addComponentListener(new ComponentAdapter() {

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

        // Acknowledge choices NONE, ALWAYS and OPTIONAL for column 9, the ack text column.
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

        // Digital columns follow filterObjectsDig: 0 id, 1 tag, 2 severity, 3 area, 4 message, 5
        // device, 7 communication, 8 delay, 9 ack text, 11 format, 26 groups, 27 alarm link. Only
        // column 1 gets a tag editor.
        TableColumn column;
        column = jXTableAlarmsDig.getColumnModel().getColumn(0);
        column.setCellRenderer(new IDTableCellRenderer());
        column = jXTableAlarmsDig.getColumnModel().getColumn(1);
        column.setCellEditor(new org.renvimex.tables.editors.TagActionTableCellEditor(new org.renvimex.tables.editors.TagCellEditor(), project.getPathProj() + File.separator + "neco", true, ((DigXTable) jXTableAlarmsDig).getDefConnection()));
        column.setCellRenderer(new FFieldTableCellRenderer());
        column = jXTableAlarmsDig.getColumnModel().getColumn(2);
        column.setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_UINT_STRING));
        column.setCellRenderer(new FFieldTableCellRenderer());
        column = jXTableAlarmsDig.getColumnModel().getColumn(3);
        column.setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_STRING));
        column.setCellRenderer(new FFieldTableCellRenderer());
        column = jXTableAlarmsDig.getColumnModel().getColumn(4);
        column.setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_STRING));
        column.setCellRenderer(new FFieldTableCellRenderer());
        column = jXTableAlarmsDig.getColumnModel().getColumn(5);
        column.setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_STRING));
        column.setCellRenderer(new FFieldTableCellRenderer());
        column = jXTableAlarmsDig.getColumnModel().getColumn(7);
        column.setCellEditor(new DefaultCellEditor(refresh1ComboBox));
        column.setCellRenderer(new ComboBoxTableCellRenderer(refresh1Items));
        column = jXTableAlarmsDig.getColumnModel().getColumn(8);
        column.setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_UINT_STRING));
        column.setCellRenderer(new FFieldTableCellRenderer());
        column = jXTableAlarmsDig.getColumnModel().getColumn(9);
        column.setCellEditor(new DefaultCellEditor(refresh2ComboBox));
        column.setCellRenderer(new ComboBoxTableCellRenderer(refresh2Items));
        column = jXTableAlarmsDig.getColumnModel().getColumn(11);
        column.setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_STRING));
        column.setCellRenderer(new FFieldTableCellRenderer());

        column = jXTableAlarmsDig.getColumnModel().getColumn(26);
        column.setCellEditor(new GroupsCellEditor(project, true));
        column.setCellRenderer(new ButtonTableCellRenderer());
        column = jXTableAlarmsDig.getColumnModel().getColumn(27);
        column.setCellEditor(new LinkCellEditor(project, true));
        column.setCellRenderer(new ButtonTableCellRenderer());

        applyColumnWidths(jXTableAlarmsDig);
        // hide the last column
        column = jXTableAlarmsDig.getColumnModel().getColumn(this.colNameDig.length - 1);
        column.setMinWidth(0);
        column.setMaxWidth(0);
        column.setWidth(0);

        applyFilters(jXTableAlarmsDig);

        // - tooltip -----------------------------------------------------------
        jXTableAlarmsDig.getTableHeader().setDefaultRenderer(new TableCellRenderer() {
            private TableCellRenderer defaultRenderer = jXTableAlarmsDig.getTableHeader().getDefaultRenderer();

            @Override
            public final Component getTableCellRendererComponent(
                    JTable table, Object value, boolean isSelected, boolean isFocused, int row, int col
                    ) {
                JComponent component = (JComponent) defaultRenderer.getTableCellRendererComponent(table, value, isSelected, isFocused, row, col);
                if (col >= 0 && col < colTooltipDig.length) {
                    component.setToolTipText(colTooltipDig[col]);
                }
                return component;
            }
        });    // - tooltip -----------------------------------------------------------

        // The saved view index may no longer exist; the exception is swallowed and only the scroll
        // is attempted.
        if (v >= 0) {
            try {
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
     * Places each filter control under its column: the width is the column width minus 3, the
     * height 22, and x is the sum of the earlier column widths plus 5. Widths 50 and 150 put
     * control 0 at x 5 with width 47 and control 1 at x 55 with width 147. Nothing happens while
     * column 1 is 80 px wide or narrower. A column with no matching control, such as the hidden
     * link column after the last control, throws inside the try and is skipped.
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
                    offset += tcm.getColumn(i).getWidth();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * params holds the row's cell texts by column: 6 min enable, 9 max enable, 12 invert. With
     * both limits off, the alarm at index pos of the project list decides: a stored type 2 gives
     * 3, any other stored type gives 2, and a missing entry gives 0. Otherwise getType maps the
     * three flags.
     */
    private Integer resolveAlarmType(int pos, String params[]) {
        Integer type;
        Boolean cas = params[6].equals("true");
        Boolean beep = params[9].equals("true");
        Boolean canbyder = params[12].equals("true");
        if (!cas && !beep) {
            ProjectData.alarmCAS alarm = null;
            try {
                alarm = project.getData().alarmyCAS.alarms.get(pos);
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
     * Maps the flags to the type codes that fillAlarmTexts turns into titles. Both limits on give
     * 0, or 1 when inverted; min only gives 2, or 4; max only gives 3, or 5; neither gives 0. For
     * example min on, max off and inverted give 4, titled ALARM-MIN-INV-TITLE.
     */
    public final Integer getType(boolean cas, boolean beep, boolean canbyder) {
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
        // Loads a diagram with type 0 and every value text "0"; callers use it to blank the
        // diagram on show.
        loadSvgDocument(fileName, "0", "0", "0", "0", (Integer) (0));
    }

    /**
     * Does nothing unless selectCASAlarmsNode found the node. The node's svgdoc value is blanked
     * first. If the file exists, Batik parses it with the default XML parser, the document URI is
     * set from the file so relative references resolve, and fillAlarmTexts fills its texts before
     * the document is stored as svgdoc. Setting the explorer root and selection to Node.EMPTY and
     * then back makes both values change, so listeners are told even when the node is the same.
     */
    private void loadSvgDocument(String fileName, String hiText, String loText, String helphiText, String helploText, Integer alarmType) {

        try {
            if (node != null) {
                node[0].setValue("svgdoc", "");
                // When the named file does not exist, only the blanked svgdoc value is announced.
                if (new File(fileName).exists()) {
                    SVGDocument doc = null;
                    InputStream in = new FileInputStream(fileName);
                    try {
                        String parser = XMLResourceDescriptor.getXMLParserClassName();
                        SAXSVGDocumentFactory f = new SAXSVGDocumentFactory(parser);
                        // If parsing throws, doc stays null; getRootElement below then throws, the
                        // outer catch logs it, svgdoc stays blank and the explorer manager is not
                        // reset.
                        doc = (SVGDocument) f.createDocument(parser, in);
                        doc.setDocumentURI(new File(fileName).toURI().toASCIIString());
                        doc.setStrictErrorChecking(false);
                    } catch (Exception e) {
                    }
                    try {
                        in.close();
                    } catch (Exception e) {
                    }

                    // ---------- START ALARM --------------------------------------------------
                    SVGSVGElement root = doc.getRootElement();
                    // Child nodes that are not elements, such as whitespace text, fail the cast to
                    // Element and are skipped silently.
                    org.w3c.dom.NodeList nodes = root.getChildNodes();
                    if (nodes != null) {
                        for (int i = 0; i < nodes.getLength(); i++) {
                            try {
                                fillAlarmTexts((Element) nodes.item(i), alarmType, hiText, loText, helphiText, helploText);
                            } catch (ClassCastException e) {
                            } catch (Exception e) {
                                data.printStackTrace(e);
                            }

                        }
                    }
                    // ---------- STOP ALARM --------------------------------------------------

                    node[0].setValue("svgdoc", doc);
                }
                mgr.setRootContext(Node.EMPTY);
                mgr.setSelectedNodes(new Node[]{Node.EMPTY});
                mgr.setRootContext(node[0]);
                mgr.setSelectedNodes(node);
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }


    /**
     * Walks the elements recursively and rewrites text elements by id. textTitle gets the title
     * for types 0 to 5, label ids get bundle texts, and value ids get the limits. A hysteresis
     * text is its limit shifted by the hysteresis: type 0 with min "10" and hysteresis "2" shows
     * "8.0", type 2 shows "12.0"; type 0 with max "90" and hysteresis "5" shows "95.0", type 3
     * shows "85.0". An unparsable limit counts as 0, and an unparsable hysteresis leaves the limit
     * unshifted. Elements named text are not descended into.
     */
    private void fillAlarmTexts(Element el, Integer type, String minValue, String minHyst, String maxValue, String maxHyst) {
        try {
            if (el.getNodeName().equals("text")) {
                switch (el.getAttribute("id")) {
                    case "textTitle":
                        if (type != null) {
                            switch (type) {
                                case 0:
                                    el.setTextContent(bundle.getString("ALARM-REG-TITLE"));
                                    break;
                                case 1:
                                    el.setTextContent(bundle.getString("ALARM-INV-TITLE"));
                                    break;
                                case 2:
                                    el.setTextContent(bundle.getString("ALARM-MIN-TITLE"));
                                    break;
                                case 3:
                                    el.setTextContent(bundle.getString("ALARM-MAX-TITLE"));
                                    break;
                                case 4:
                                    el.setTextContent(bundle.getString("ALARM-MIN-INV-TITLE"));
                                    break;
                                case 5:
                                    el.setTextContent(bundle.getString("ALARM-MAX-INV-TITLE"));
                                    break;
                            }
                        }
                        break;
                    case "textMin":
                        el.setTextContent(bundle.getString("MIN-VALUE"));
                        break;
                    case "textMinHyst":
                        el.setTextContent(bundle.getString("MIN-VALUE-HYST"));
                        break;
                    case "textMax":
                        el.setTextContent(bundle.getString("MAX-VALUE"));
                        break;
                    case "textMaxHyst":
                        el.setTextContent(bundle.getString("MAX-VALUE-HYST"));
                        break;
                    case "textMinValue":
                        el.setTextContent(minValue);
                        break;
                    case "textMinHystValue":
                        // hysteresis lies below the limit for types 0 and 4, above it for types 1 and 2
                        Float min = 0f;
                        try {
                            min = Float.valueOf(minValue);
                        } catch (Exception ex) {
                        }
                        if (type == 0 || type == 4) {
                            try {
                                min = min - Float.valueOf(minHyst);
                            } catch (Exception ex) {
                            }
                        } else if (type == 1 || type == 2) {
                            try {
                                min = min + Float.valueOf(minHyst);
                            } catch (Exception ex) {
                            }
                        }
                        el.setTextContent(String.valueOf(min));
                        break;
                    case "textMaxValue":
                        el.setTextContent(maxValue);
                        break;
                    case "textMaxHystValue":
                        // hysteresis lies above the limit for types 0 and 5, below it for types 1 and 3
                        Float max = 0f;
                        try {
                            max = Float.valueOf(maxValue);
                        } catch (Exception ex) {
                        }
                        if (type == 0 || type == 5) {
                            try {
                                max = max + Float.valueOf(maxHyst);
                            } catch (Exception ex) {
                            }
                        } else if (type == 1 || type == 3) {
                            try {
                                max = max - Float.valueOf(maxHyst);
                            } catch (Exception ex) {
                            }
                        }
                        el.setTextContent(String.valueOf(max));
                        break;
                }
            } else {
                NodeList list = el.getChildNodes();
                if (list != null) {
                    for (int x = 0; x < list.getLength(); x++) {
                        try {
                            fillAlarmTexts((Element) list.item(x), type, minValue, minHyst, maxValue, maxHyst);
                        } catch (ClassCastException ex) {
                        } catch (Exception ex) {
                            data.printStackTrace(ex);
                        }
                    }
                }
            }
        } catch (ClassCastException ex) {
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }


    /**
     * Works on the analog table's selected row; the argument is only compared with 6. The row's
     * min and max enables, its invert flag and whether each hysteresis is zero choose the SVG, and
     * the look-and-feel chooses the plain or "dark"-prefixed name. Both limits on, not inverted,
     * min hysteresis 0 and max hysteresis 2 select alarmTypeReg0.svg; with the two hysteresis
     * values swapped, alarmTypeReg1.svg. With no selected row the diagram is blanked.
     */
    public final void mouseClickOnAnalog(int col) {
        int row = jXTableAlarms.getSelectedRow();
        if (row >= 0) {
            // A flag that cannot be read defaults to true, so a failed cast counts as enabled or
            // inverted.
            Boolean enMin = true;
            try {
                enMin = (Boolean) jXTableAlarms.getValueAt(row, 6);
            } catch (Exception ex) {
            }
            Boolean enMax = true;
            try {
                enMax = (Boolean) jXTableAlarms.getValueAt(row, 9);
            } catch (Exception ex) {
            }
            Boolean inverted = true;
            try {
                inverted = (Boolean) jXTableAlarms.getValueAt(row, 12);
            } catch (Exception ex) {
            }
            String minValue = "0", minHyst = "0", maxValue = "0", maxHyst = "0";
            Integer type = 0;
            if (row >= 0) {
                try {
                    minValue = (String) jXTableAlarms.getValueAt(row, 7);
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                try {
                    minHyst = ((Double) jXTableAlarms.getValueAt(row, 8)).toString();
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                try {
                    maxValue = (String) jXTableAlarms.getValueAt(row, 10);
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                try {
                    maxHyst = ((Double) jXTableAlarms.getValueAt(row, 11)).toString();
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                // Each cell becomes text for resolveAlarmType: strings as they are, integers as
                // digits, booleans as "true" or "false", and anything else, including null, as "".
                String values[] = new String[jXTableAlarms.getColumnCount()];
                for (int x = 0; x < jXTableAlarms.getColumnCount(); x++) {
                    Object o = jXTableAlarms.getValueAt(row, x);
                    try {
                        if (o.getClass().equals(String.class)) {
                            values[x] = (String) jXTableAlarms.getValueAt(row, x);
                        } else if (o.getClass().equals(Integer.class)) {
                            values[x] = String.valueOf((Integer) jXTableAlarms.getValueAt(row, x));
                        } else if (o.getClass().equals(Boolean.class)) {
                            values[x] = ((Boolean) jXTableAlarms.getValueAt(row, x)) ? "true" : "false";
                        } else {
                            values[x] = "";
                        }
                    } catch (Exception ex) {
                        values[x] = "";
                    }
                }
                // The type is computed before the guard below turns a limit back on, so a row with
                // both limits off gets its type from the stored alarm.
                type = resolveAlarmType(row, values);
            }
            org.renvimex.datamodule.Utility u = new org.renvimex.datamodule.Utility();
            Double minHystVal = 0d, maxHystVal = 0d;
            try {
                minHystVal = u.string2Double(minHyst);
            } catch (Exception ex) {
            }
            try {
                maxHystVal = u.string2Double(maxHyst);
            } catch (Exception ex) {
            }
            // at least one of the limits has to stay enabled
            if (enMin == false && enMax == false) {
                // An argument of 6 turns the max limit on and any other value turns the min limit
                // on; the change is written to the table and mirrored in the local flag.
                if (col == 6) {
                    jXTableAlarms.setValueAt(true, row, 9);
                    enMax = true;
                } else {
                    jXTableAlarms.setValueAt(true, row, 6);
                    enMin = true;
                }
            }

            if (enMin && enMax) {
                if (inverted) {
                    if (minHystVal == 0 && maxHystVal == 0) {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeInv01.svg", minValue, minHyst, maxValue, maxHyst, type);
                    } else if (minHystVal == 0) {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeInv0.svg", minValue, minHyst, maxValue, maxHyst, type);
                    } else if (maxHystVal == 0) {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeInv1.svg", minValue, minHyst, maxValue, maxHyst, type);
                    } else {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeInv.svg", minValue, minHyst, maxValue, maxHyst, type);
                    }
                } else {
                    if (minHystVal == 0 && maxHystVal == 0) {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeReg01.svg", minValue, minHyst, maxValue, maxHyst, type);
                    } else if (minHystVal == 0) {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeReg0.svg", minValue, minHyst, maxValue, maxHyst, type);
                    } else if (maxHystVal == 0) {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeReg1.svg", minValue, minHyst, maxValue, maxHyst, type);
                    } else {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeReg.svg", minValue, minHyst, maxValue, maxHyst, type);
                    }
                }
            } else if (enMin) {
                if (inverted) {
                    if (minHystVal == 0) {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeMinInv0.svg", minValue, minHyst, maxValue, maxHyst, type);
                    } else {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeMinInv.svg", minValue, minHyst, maxValue, maxHyst, type);
                    }
                } else {
                    if (minHystVal == 0) {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeMin0.svg", minValue, minHyst, maxValue, maxHyst, type);
                    } else {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeMin.svg", minValue, minHyst, maxValue, maxHyst, type);
                    }
                }
            } else {
                if (inverted) {
                    if (maxHystVal == 0) {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeMaxInv1.svg", minValue, minHyst, maxValue, maxHyst, type);
                    } else {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeMaxInv.svg", minValue, minHyst, maxValue, maxHyst, type);
                    }
                } else {
                    if (maxHystVal == 0) {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeMax1.svg", minValue, minHyst, maxValue, maxHyst, type);
                    } else {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeMax.svg", minValue, minHyst, maxValue, maxHyst, type);
                    }
                }
            }
        } else {
            loadSvgFile("");
        }
    }

    /**
     * Finds the row by adding row heights until the pointer's y is passed: rows of 20 px and y =
     * 45 give row 2. The column is found by adding header widths. Column 1 shows the result of the
     * equation check or the tag syntax check; any other column shows the LimitAlarm text on
     * limit-alarm rows and no tooltip otherwise. The tooltip is set at the end in every case, so a
     * stale one is always replaced.
     */
    private void updateCellTooltip(JXTable jXTabListOfTags, MouseEvent me) {
        String tipText = null;
        int col, colWidth = 0, row, rowHeight;
        int x = me.getPoint().x;
        col = 0;
        rowHeight = jXTabListOfTags.getRowHeight(0);
        row = 0;

        while (me.getPoint().y > rowHeight && row < jXTabListOfTags.getRowCount()) {
            row++;
            rowHeight += jXTabListOfTags.getRowHeight(row);
        }

        if (row < jXTabListOfTags.getRowCount()) {
            try {
                String limitMessage = null;
                // Decided once per row, before the column is known, since every column except 1
                // shows the same text.
                if (isLimitAlarmRow(jXTabListOfTags, row)) {
                    limitMessage = bundle.getString("LimitAlarm");
                }
                for (col = 0; col < jXTabListOfTags.getColumnCount(); col++) {
                    
                    if (x >= colWidth && x < colWidth
                            + jXTabListOfTags.getTableHeader().getColumnModel().getColumn(col).getWidth()) {

                        switch (col) {

                            case 1:
                                String string = (String) jXTabListOfTags.getValueAt(row, 1);
                                
                                if(!string.trim().isEmpty()){
                                    
                                    if (string.startsWith("=")) {
                                        // A non-empty result from checkEquationString is an error
                                        // text and is shown; only an equation it accepts goes on
                                        // to the tag syntax check.
                                        String equationResult = Check.checkEquationString(string, false, tagStuff.getVariables(), tagStuff.getFunctions(), false);
                                        if (equationResult != null && !equationResult.isEmpty()) {
                                            tipText = equationResult;
                                        } else if (checkTagSyntax(string)) {
                                            tipText = "Tag Syntax OK";
                                        } else {
                                            tipText = "Tag Syntax ERROR";
                                        }
                                    } else if (checkTagSyntax(string)) {
                                        tipText = "Tag Syntax OK";
                                    } else {
                                        tipText = "Tag Syntax ERROR";
                                    }
                                }
                                
                                break;
                           
                            default:
                                tipText = limitMessage;
                                break;

                        }
                        break;
                    }
                    colWidth += jXTabListOfTags.getTableHeader().getColumnModel().getColumn(col).getWidth();
                }

            } catch (Exception ex) {
            }
        }

        jXTabListOfTags.setToolTipText(tipText);
    }

    /**
     * An equation value is split into its tags by data.findTags; any other value is checked as a
     * single tag. A tag of the form name@connection is checked as name against the device type of
     * that connection: database and IoT types by number, others through typeConArrayPosible, and
     * TYPE_Unknown when the connection is missing or unmatched. "T1@PLC1" checks "T1" against the
     * type of connection "PLC1". Returns false at the first failing tag and true when there are no
     * tags.
     */
    private boolean checkTagSyntax(String value) {
        List<String> tags = new LinkedList();
        if (value.startsWith("=")) {
            tags = data.findTags(value, false);
        } else {
            tags.add(value);
        }
        for (String tag : tags) {
            String typeS = ProjectData.TYPE_Unknown.name;
            ProjectData.spojeniAll con = null;
            if (tag.contains("@")) {
                // The limit of 2 splits at the first "@" only, so any further "@" stays in the
                // connection name.
                String columnValueArray[] = tag.split("@", 2);
                tag = columnValueArray[0];
                con = data.getSpojeni(project.getPathProj() + "/neco", columnValueArray[1]);
            }
            if (con != null) {
                if (con.getPlcType().intValue() == ProjectData.TYPE_Database.no) {
                    typeS = ProjectData.TYPE_Database.name;
                } else if (con.getPlcType().intValue() == ProjectData.TYPE_IoT.no) {
                    typeS = ProjectData.TYPE_IoT.name;
                } else {
                    for (ProjectData.TypeDev type : ProjectData.typeConArrayPosible) {
                        if (type.no == con.getPlcType().intValue()) {
                            typeS = type.name;
                            break;
                        }
                    }
                }
            }
            if (!CheckTag.checkTag(tag, typeS)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Modal dialog over the online or history column settings. Save copies the panel's order and
     * disabled columns into the matching settings and writes them; Close discards. It opens
     * relative to ProjectTopComponent when that window exists.
     */
    private void showColumnsDialog(boolean online) {
        JDialog d = new JDialog();
        d.setSize(300, 400);
        d.setMinimumSize(new Dimension(250, 350));
        d.setTitle(bundle.getString("ItemsOnlineTitle"));
        org.renvimex.datamodule.Utility.setEditorIcon(d);
        SelectColumnsJPanel panel = new SelectColumnsJPanel(online ? project.getData().settings.colsReorderOnline : project.getData().settings.colsReorderHistory, online ? project.getData().settings.disabledColumnsOnline : project.getData().settings.disabledColumnsHistory, online);
        panel.setSize(300, 400);
        d.add(panel, BorderLayout.CENTER);
        JPanel control = new JPanel();
        control.setLayout(new BorderLayout());
        control.setSize(300, 30);
        d.add(control, BorderLayout.SOUTH);

        JButton close = new JButton(bundle.getString("CLOSE"));
        close.setSize(40, 30);
        close.setIcon(new OptionPaneDialogs().getIcon("cls"));
        close.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                d.dispose();
            }
        });
        control.add(close, BorderLayout.EAST);

        JButton save = new JButton(bundle.getString("SAVE"));
        save.setSize(40, 30);
        save.setIcon(new OptionPaneDialogs().getIcon("OK"));
        save.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                if (online) {
                    project.getData().settings.colsReorderOnline = panel.getColsReorder();
                    project.getData().settings.disabledColumnsOnline = panel.getDisabledColumns();
                } else {
                    project.getData().settings.colsReorderHistory = panel.getColsReorder();
                    project.getData().settings.disabledColumnsHistory = panel.getDisabledColumns();
                }
                project.getData().writeSettings();
                d.dispose();
            }
        });
        control.add(save, BorderLayout.WEST);

        TopComponent topc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (topc != null) {
            d.setLocationRelativeTo(topc.getRootPane());
        }
        d.setModal(true);
        d.setVisible(true);
    }
    
    /**
     * Looks up the project alarm at the converted row index and the description of its tag alias,
     * then compares the alarm's message with the TagObj texts generated for "wl" and "cl" (type 2,
     * min hysteresis 0) and for "wh" and "ch" (type 3, max hysteresis 0). A missing alias uses an
     * empty description; any exception gives false.
     */
    private boolean isLimitAlarmRow(JTable table, int row) {
        try {
            ProjectData.alarmCAS alarm = project.getData().alarmyCAS.alarms.get(table.convertRowIndexToView(row));
            TagObj obj = new TagObj();
            
            String description = "";
            TagUnitNew tun = project.getData().db.getDbAlias().get(alarm.alias);
            if (tun != null) {
                description = tun.getDescription();
            }

            // a limit alarm still carries its generated message and no hysteresis
            return ((alarm.type.intValue() == 2 && alarm.message.equals(obj.getAlarmMessage("wl", description)) && alarm.minHyst.doubleValue() == 0)
                    || (alarm.type.intValue() == 3 && alarm.message.equals(obj.getAlarmMessage("wh", description)) && alarm.maxHyst.doubleValue() == 0)
                    || (alarm.type.intValue() == 2 && alarm.message.equals(obj.getAlarmMessage("cl", description)) && alarm.minHyst.doubleValue() == 0)
                    || (alarm.type.intValue() == 3 && alarm.message.equals(obj.getAlarmMessage("ch", description)) && alarm.maxHyst.doubleValue() == 0));
            
        } catch (Exception ex) {
        }

        return false;
    }

    /**
     * IDXTable subclass for the analog tab. A click shows the diagram for the selection, the up
     * and down keys redraw it for the current selection, and copy, paste and remove go through the
     * model. After a paste or remove that reports a change, the window is marked modified and the
     * table rebuilt; with ShowProjectTreeCount set, the CASAlarms count in the project tree is
     * refreshed too.
     */
    private class AnalogXTable extends IDXTable{
        private int selRow=0;
        public AnalogXTable(int mm, Integer MaxSize, String NumberString, Project project, String ClipboardID, String nodeID, String propertiesEditorPath) {
            super(mm, MaxSize, NumberString, project, ClipboardID, nodeID, propertiesEditorPath);
        }
        /**
         * Passes the clicked row on as the argument, which mouseClickOnAnalog only compares with
         * 6.
         */
        protected void tableMouseClicked(MouseEvent e, int row) {
            mouseClickOnAnalog(row);
        }
        protected boolean tableKeyReleased(KeyEvent e)
        {
            // Moving the selection by keyboard clears it through mouseClickOnAnalog(-1), the same
            // as clearActiveSelection.
            if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) mouseClickOnAnalog(-1);
            return true;
        }
        protected void tableSave()
        {
        }
        protected void copySelectedRows(){
            AlarmsTableModel model = ((AlarmsTableModel) jXTableAlarms.getModel());
            model.copySelectedRows(jXTableAlarms);
        };
        protected void pasteFromClipboardBefore()
        {
            // Kept for pasteFromClipboardAfter, which hands it to pasteRows.
            selRow = jXTableAlarms.getSelectedRow();
        }
        protected void pasteFromClipboardAfter()
        {
            AlarmsTableModel model = ((AlarmsTableModel) jXTableAlarms.getModel());
            if (model.pasteRows(jXTableAlarms,selRow)) {
                modify();
                refreshAnalog(true);
                if(ProjectData.ShowProjectTreeCount){
                    org.renvimex.myscadaproject.Utility ut=new org.renvimex.myscadaproject.Utility();
                    ut.showElement(CASAlarmsTopComponent.this.project, "CASAlarms");
                }
            }
        }
        protected void removeSelectedRows(){
            AlarmsTableModel model = ((AlarmsTableModel) jXTableAlarms.getModel());
            if (model.removeSelectedRows(jXTableAlarms)) {
            modify();
            refreshAnalog(true);
                if(ProjectData.ShowProjectTreeCount){
                    org.renvimex.myscadaproject.Utility ut=new org.renvimex.myscadaproject.Utility();
                    ut.showElement(CASAlarmsTopComponent.this.project, "CASAlarms");
                }
            }
        }
    }
    
    /**
     * Digital table: a click only blanks the diagram. Paste and remove mark the window modified
     * and rebuild the table without touching the project tree count.
     */
    private class DigXTable extends IDXTable{
        private int selRow=0;
        public DigXTable(int mm, Integer MaxSize, String NumberString, Project project, String ClipboardID, String nodeID, String propertiesEditorPath) {
            super(mm, MaxSize, NumberString, project, ClipboardID, nodeID, propertiesEditorPath);
        }
        protected void tableMouseClicked(MouseEvent e, int row) {
            loadSvgFile("");
        }
        protected void tableSave()
        {
        }
        protected void copySelectedRows(){
            AlarmsTableModel model = ((AlarmsTableModel) jXTableAlarmsDig.getModel());
            model.copySelectedRows(jXTableAlarmsDig);
        };
        protected void pasteFromClipboardBefore()
        {
            selRow = jXTableAlarmsDig.getSelectedRow();
        }
        protected void pasteFromClipboardAfter()
        {
            AlarmsTableModel model = ((AlarmsTableModel) jXTableAlarmsDig.getModel());
            if (model.pasteRows(jXTableAlarmsDig,selRow)) {
            modify();
            refreshDigital(true);
            }
        }
        protected void removeSelectedRows(){
            AlarmsTableModel model = ((AlarmsTableModel) jXTableAlarmsDig.getModel());
            if (model.removeSelectedRows(jXTableAlarmsDig)) {
            modify();
            refreshDigital(true);
            }
        }
    }
    /**
     * When ProjectData.DEBUG is set, a double click with the right button clears
     * ProjectData.mapIDUsedID.
     */
    private static void resetUsedIdsOnDebugClick(MouseEvent evt) {
        if (ProjectData.DEBUG)
            if(evt.getButton() == MouseEvent.BUTTON3 && evt.getClickCount() == 2)ProjectData.mapIDUsedID=null;
    }
    
    /**
     * Runs on every tab switch. On the analog tab with a selected row, mouseClickOnAnalog(-1)
     * redraws that row's diagram; on the digital tab the diagram is blanked.
     */
    private void clearActiveSelection() {
        if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
            if (jXTableAlarms.getSelectedRow() >= 0) mouseClickOnAnalog(-1);
        } else {
            loadSvgFile("");
        }
    }
    /**
     * Mouse moves only update the cell tooltip.
     */
    private void handleAnalogPopup(MouseEvent evt) {
        updateCellTooltip(jXTableAlarms, evt);
    }
    private void handleDigitalPopup(MouseEvent evt) {
        updateCellTooltip(jXTableAlarmsDig, evt);
    }
    /**
     * Puts the analog model back if it exists, restores the vertical scroll value saved at the
     * last header press and reselects the row that was selected.
     */
    private void restoreAnalogModel() {
        int sr = jXTableAlarms.getSelectedRow();
        if (this.tmAnalog != null) {
            jXTableAlarms.setModel(this.tmAnalog);
        }
        jScrollPaneAlarms.getVerticalScrollBar().setValue(this.scrollBarPositionAnalog);
        if (sr >= 0) jXTableAlarms.setRowSelectionInterval(sr, sr);
    }
    private void restoreDigitalModel() {
        int sr = jXTableAlarmsDig.getSelectedRow();
        if (this.tmDigital != null) {
            jXTableAlarmsDig.setModel(this.tmDigital);
        }
        jScrollPaneAlarmsDig.getVerticalScrollBar().setValue(this.scrollBarPositionDigital);
        if (sr >= 0) jXTableAlarmsDig.setRowSelectionInterval(sr, sr);
    }
    private void onAnalogTab() {
        showColumnsDialog(true);
    }
    private void onDigitalTab() {
        showColumnsDialog(false);
    }
    /**
     * A CASAlarmsSave event saves and remembers whether there were unsaved changes. A later
     * CASAlarmsRefresh reloads both tables and, in that case, marks the window modified again, so
     * the marker survives a save-then-reload pair.
     */
    private void onPropertyChange(java.beans.PropertyChangeEvent evt) {
        if (evt.getPropertyName().startsWith("CASAlarmsSave")) {
            if (isModified()) wasModified = true;
            SaveCASAlarms();
                    } else if (evt.getPropertyName().startsWith("CASAlarmsRefresh")) {
            reload();
            if(wasModified) {
                wasModified = false;
                modify();
            }
        }
    }
    /**
     * Category node in the project tree, set by selectCASAlarmsNode. Its cookies are refreshed
     * whenever a savable is added or all savables are removed.
     */
    private CategoryNode cn = null;
    private void refreshCategoryCookies() {
        if (cn != null) {
            cn.refreshCookies();
        }
    }
    private boolean wasModified = false;
    /**
     * First checks whether the IDs run 1, 2, … through the analog alarms in list order and
     * continue through the digital ones; if they do, only an information message appears.
     * Otherwise the user picks export-and-renumber, renumber, or cancel. Renumbering records each
     * changed ID as old→new: analog 1, 2, 5 and digital 3, 7 become 1, 2, 3 and 4, 5, with the map
     * {5→3, 3→4, 7→5}. If any ID changed, the models are reloaded, the alarms saved and the
     * references updated by updateAlarmIds.
     */
    private void normalizeAlarmIds() {
        int next = 1;
        boolean sorted = true;
        for (ProjectData.alarmCAS alarmCAS : project.getData().alarmyCAS.alarms) {
            if (!alarmCAS.digital) {
                if (alarmCAS.id != next) {
                    sorted = false;
                    break;
                }
                next++;
            }
        }

        if (sorted) {
            for (ProjectData.alarmCAS alarmCAS : project.getData().alarmyCAS.alarms) {
                if (alarmCAS.digital) {
                    if (alarmCAS.id != next) {
                        sorted = false;
                        break;
                    }
                    next++;
                }
            }
        }

        if (sorted) {
            new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), bundle.getString("NormalizeOKDesc"), bundle.getString("Normalize"), javax.swing.JOptionPane.INFORMATION_MESSAGE,new OptionPaneDialogs().getIcon("ok100"));
            return;
        }

        Object[] options = {bundle.getString("ButtonExportNormalize"),bundle.getString("ButtonNormalize"), bundle.getString("CANCEL")};
        Icon icon;
        Icon[] iconList = new Icon[3];
        icon = ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/OK.svg"));
        iconList[0] = icon;
        icon = ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/OK.svg"));
        iconList[1] = icon;
        icon = ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/cls.svg"));
        iconList[2] = icon;

        OptionPaneDialogs opd = new OptionPaneDialogs();
        switch (opd.OptionDialog(WindowManager.getDefault().getMainWindow(),
                bundle.getString("NormalizeDesc"),
                bundle.getString("Normalize"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0], iconList )) {
            // Case 0 has no break, so after exporting the project it runs the same renumbering as
            // case 1.
            case 0:
                org.renvimex.myscadaproject.Utility ut=new org.renvimex.myscadaproject.Utility();
                ut.exportProject(project, false);
            case 1:
                Map<Integer, Integer> conversionMap = new HashMap<>();
                next = 1;
                for (ProjectData.alarmCAS alarmCAS : project.getData().alarmyCAS.alarms) {
                    if (!alarmCAS.digital) {
                        if (alarmCAS.id != next) {
                            // If two alarms share an old ID, the later put wins, so references to
                            // that ID follow the last alarm that had it.
                            conversionMap.put(alarmCAS.id, next);
                            alarmCAS.id = next;
                        }
                        next++;
                    }
                }
                for (ProjectData.alarmCAS alarmCAS : project.getData().alarmyCAS.alarms) {
                    if (alarmCAS.digital) {
                        if (alarmCAS.id != next) {
                            conversionMap.put(alarmCAS.id, next);
                            alarmCAS.id = next;
                        }
                        next++;
                    }
                }
                if (!conversionMap.isEmpty()) {
                    tmAnalog.reinit();
                    tmAnalog.fireTableDataChanged();
                    tmDigital.reinit();
                    tmDigital.fireTableDataChanged();
                    SaveCASAlarms();

                    updateAlarmIds(conversionMap);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Open datalog and aggregate editors of this project are saved first, before their IDs in the
     * project data are rewritten. Each stored ID is replaced once by its mapped value, without
     * chaining: with {5→3, 3→4} the list [5, 3] becomes [3, 4]. Each changed datalog is written
     * and its open editor reloaded. Changed aggregates are refreshed in their open editors and
     * written together once.
     */
    private void updateAlarmIds(Map<Integer, Integer> conversionMap){
        for (Mode mode : WindowManager.getDefault().getModes()) {
            for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (tc.getClass() == DatalogTopComponent.class) {
                    if (((DatalogTopComponent)tc).getProject().equals(project)) {
                        ((DatalogTopComponent)tc).SaveDatalog();
                    }
                } else if (tc.getClass() == AggregateDatalogTopComponent.class) {
                    if (((AggregateDatalogTopComponent)tc).getProject().equals(project)) {
                        ((AggregateDatalogTopComponent)tc).SaveDatalog();
                    }
                }
            }
        }

        for (ProjectData.datalog datalog : project.getData().datalogs.datalogs) {
            if (datalog.conditionAlarmsID != null && !datalog.conditionAlarmsID.isEmpty()) {
                boolean updated = false;
                for (int i = 0; i < datalog.conditionAlarmsID.size(); i++) {
                    if (conversionMap.containsKey(datalog.conditionAlarmsID.get(i))) {
                        updated = true;
                        datalog.conditionAlarmsID.set(i, conversionMap.get(datalog.conditionAlarmsID.get(i)));
                    }
                }
                if (updated) {
                    project.getData().writeDatalog(datalog);
                    for (Mode mode : WindowManager.getDefault().getModes()) {
                        for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                            if (tc.getClass() == DatalogTopComponent.class) {
                                if (((DatalogTopComponent)tc).getProject().equals(project)){
                                    if (((DatalogTopComponent)tc).name.equals(datalog.name)) {
                                        ((DatalogTopComponent)tc).setDatalog();
                                        ((DatalogTopComponent)tc).setAlarmsID();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        boolean aggregateModified = false;
        for (ProjectData.aggregate aggregate : project.getData().aggregates.data) {
            if (aggregate.alarms != null && !aggregate.alarms.isEmpty()) {
                boolean updated = false;
                for (int i = 0; i < aggregate.alarms.size(); i++) {
                    if (conversionMap.containsKey(aggregate.alarms.get(i))) {
                        updated = true;
                        aggregateModified = true;
                        aggregate.alarms.set(i, conversionMap.get(aggregate.alarms.get(i)));
                    }
                }
                if (updated) {
                    for (Mode mode : WindowManager.getDefault().getModes()) {
                        for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                            if (tc.getClass() == AggregateDatalogTopComponent.class) {
                                if (((AggregateDatalogTopComponent)tc).getProject().equals(project)){
                                    if (((AggregateDatalogTopComponent)tc).name.equals(aggregate.name)) {
                                        ((AggregateDatalogTopComponent)tc).refreshAlarm();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (aggregateModified) {
            project.getData().writeAggregates();
        }        
    }
    /**
     * Skips the refresh while a cell is being edited or the table's popup is showing.
     */
    private void refreshDigitalIfIdle() {
        if (jXTableAlarmsDig.isEditing()||((IDXTable)jXTableAlarmsDig).isPopupShowing()) return;
        tmDigital.fireTableDataChanged();
    }


    public final void componentOpened() {
    }

    public final void componentClosed() {
    }

    /**
     * Each activation hides the top components added by the utility and selects the project's
     * CASAlarms node again.
     */
    @Override
    public final void componentActivated() {
        org.renvimex.datamodule.Utility u=new org.renvimex.datamodule.Utility();
        u.hideAddedTopComponents();
        selectCASAlarmsNode();
    }

    /**
     * Looks in ProjectTopComponent's explorer for the project node whose path equals this
     * project's, then for its child named CASAlarms belonging to a project of type TypeProject.
     * That node becomes this manager's root and selection, is stored in cn and node, and is also
     * selected in the project tree. When nothing matches, node stays null and no diagram is shown.
     */
    private void selectCASAlarmsNode() {
        node = null;

        TopComponent pr;
        if (project != null && (pr = WindowManager.getDefault().findTopComponent("ProjectTopComponent")) != null) {
            ExplorerManager mgr1 = ((ProjectTopComponent) pr).getExplorerManager();
            for (Node prn : mgr1.getRootContext().getChildren().getNodes()) {
                if (((ProjectNode) prn).project.getPathProj().equals(project.getPathProj())) {
                    for (Node n : prn.getChildren().getNodes()) {
                        if (n.getName().equals("CASAlarms")) {
                            if (((CategoryNode) n).category.getProject().getType() == ProjectData.TypeProject) {
                                mgr.setRootContext(n);
                                try {
                                    cn = (CategoryNode) n;
                                    cn.refreshCookies();
                                } catch (Exception ex) {
                                }

                                node = new Node[1];
                                node[0] = n;
                                try {
                                    mgr.setSelectedNodes(node);
                                } catch (PropertyVetoException ex) {
                                }
                                try {
                                    mgr1.setSelectedNodes(node);
                                } catch (PropertyVetoException ex1) {

                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Blanks the diagram whenever the window is deactivated.
     */
    public final void componentDeactivated() {
        loadSvgFile("");
    }

    /**
     * Only a version entry is stored.
     */
    final void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
    }

    final void readProperties(java.util.Properties p) {
    }

    /**
     * Returns the manager that selectCASAlarmsNode roots at the CASAlarms node.
     */
    public final ExplorerManager getExplorerManager() {
        return mgr;
    }
    // End of variables declaration//GEN-END:variables

    /**
     * Filter text field whose text is corrected on every key release
     * @see javax.swing.JTextField
     */
    private class intTextField extends JTextField {

        /**
         * Constructor
         */
        public intTextField() {
            setToolTipText(bundle.getString("FILTER-FLOAT"));
            // The border colour follows the light or dark look-and-feel.
            setBorder(BorderFactory.createLineBorder((new org.renvimex.datamodule.Utility().isLaFLight()) ? ProjectData.colorLightGray : ProjectData.colorGray));
            this.addKeyListener(new KeyListener() {

                //Text field
                private JTextField textField;
                
                {
                    textField = (JTextField) intTextField.this;
                }
    
                /***
                 * Empty key typed listener
                 * @param e KeyEvent 
                 */
                @Override
                public final void keyTyped(KeyEvent e) {
                }
    
                /***
                 * Empty key pressed listener
                 * @param e KeyEvent
                 */
                @Override
                public final void keyPressed(KeyEvent e) {
                }
    
                /***
                 * Key released listener
                 * Filters the value after every key release and refreshes
                 * the table of the selected tab
                 */
                @Override
                public final void keyReleased(KeyEvent e) {
                    //If the key is not an arrow, end, home, page up/down
                    if (e.getKeyCode() != KeyEvent.VK_LEFT &&
                            e.getKeyCode() != KeyEvent.VK_RIGHT &&
                            e.getKeyCode() != KeyEvent.VK_DOWN &&
                            e.getKeyCode() != KeyEvent.VK_UP &&
                            e.getKeyCode() != KeyEvent.VK_PAGE_DOWN &&
                            e.getKeyCode() != KeyEvent.VK_PAGE_UP &&
                            e.getKeyCode() != KeyEvent.VK_HOME &&
                            e.getKeyCode() != KeyEvent.VK_END) {
                        //Key pressed, text written

                        //Get current cursorposition
                        int cursorPosition = textField.getCaretPosition();

                        //Get the value written in the text editor
                        String writtenValue = textField.getText();

                        //Init the utility to check the value
                        org.renvimex.myscadaproject.Utility util = new org.renvimex.myscadaproject.Utility();

                        //Filter the value
                        writtenValue = util.filterCorrectText(writtenValue);

                        //Set the new text value
                        textField.setText(writtenValue);

                        //Set the previous cursor position if valid
                        try {
                            // If filterCorrectText shortened the text before the old caret,
                            // setCaretPosition throws and the caret stays where setText left it.
                            textField.setCaretPosition(cursorPosition);

                        //Error cursor position
                        } catch (Exception fe) {
                        }

                        //Refresh the corresponding table
                        if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                            // applyFilters reads every control of that tab, not just this field,
                            // and installs a new sorter.
                            applyFilters(jXTableAlarms);
                            ((AlarmsTableModel)jXTableAlarms.getModel()).fireTableDataChanged();
                        } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                            applyFilters(jXTableAlarmsDig);
                            ((AlarmsTableModel)jXTableAlarmsDig.getModel()).fireTableDataChanged();
                        }
                    }
                }
            });
            this.addMouseListener(new MouseListener() {

                //Text field
                private JTextField textField;
    
                {
                    textField = (JTextField) intTextField.this;
                }
    
                /***
                 * Mouse clicked listener
                 * Checks mouse button
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseClicked(MouseEvent e) {
                    //Check mouse button
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        //Show popup menu
                        if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                            // The menu clears all filters of the selected tab, whichever strip
                            // this field sits in.
                            popupFilter.show(textField, e.getX(), e.getY());
                        } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                            popupFilterDig.show(textField, e.getX(), e.getY());
                        }
                    }
                }
    
                /***
                 * Empty mouse press listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mousePressed(MouseEvent e) {
                }
    
                /***
                 * Empty mouse release listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseReleased(MouseEvent e) {
                }
    
                /***
                 * Empty mouse entered listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseEntered(MouseEvent e) {
                }
    
                /***
                 * Empty mouse exited listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseExited(MouseEvent e) {
                }
            });
        }
    }
    /**
     * Filter text field whose text is corrected on every key release
     * @see javax.swing.JTextField
     */
    private class floatTextField extends JTextField {

        /**
         * Constructor
         */
        public floatTextField() {
            setToolTipText(bundle.getString("FILTER-FLOAT"));
            setText("");
            setBorder(BorderFactory.createLineBorder((new org.renvimex.datamodule.Utility().isLaFLight()) ? ProjectData.colorLightGray : ProjectData.colorGray));
            // Same text correction and refiltering as intTextField; only the explicit empty
            // initial text differs.
            this.addKeyListener(new KeyListener() {

                //Text field
                private JTextField textField;
                
                {
                    textField = (JTextField) floatTextField.this;
                }
    
                /***
                 * Empty key typed listener
                 * @param e KeyEvent 
                 */
                @Override
                public final void keyTyped(KeyEvent e) {
                }
    
                /***
                 * Empty key pressed listener
                 * @param e KeyEvent
                 */
                @Override
                public final void keyPressed(KeyEvent e) {
                }
    
                /***
                 * Key released listener
                 * Filters the value after every key release and refreshes
                 * the table of the selected tab
                 */
                @Override
                public final void keyReleased(KeyEvent e) {
                    //If the key is not an arrow, end, home, page up/down
                    if (e.getKeyCode() != KeyEvent.VK_LEFT &&
                            e.getKeyCode() != KeyEvent.VK_RIGHT &&
                            e.getKeyCode() != KeyEvent.VK_DOWN &&
                            e.getKeyCode() != KeyEvent.VK_UP &&
                            e.getKeyCode() != KeyEvent.VK_PAGE_DOWN &&
                            e.getKeyCode() != KeyEvent.VK_PAGE_UP &&
                            e.getKeyCode() != KeyEvent.VK_HOME &&
                            e.getKeyCode() != KeyEvent.VK_END) {
                        //Key pressed, text written

                        //Get current cursorposition
                        int cursorPosition = textField.getCaretPosition();

                        //Get the value written in the text editor
                        String writtenValue = textField.getText();

                        //Init the utility to check the value
                        org.renvimex.myscadaproject.Utility util = new org.renvimex.myscadaproject.Utility();

                        //Filter the value
                        writtenValue = util.filterCorrectText(writtenValue);

                        //Set the new text value
                        textField.setText(writtenValue);

                        //Set the previous cursor position if valid
                        try {
                            textField.setCaretPosition(cursorPosition);

                        //Error cursor position
                        } catch (Exception fe) {
                        }

                        //Refresh the corresponding table
                        if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                            applyFilters(jXTableAlarms);
                            ((AlarmsTableModel)jXTableAlarms.getModel()).fireTableDataChanged();
                        } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                            applyFilters(jXTableAlarmsDig);
                            ((AlarmsTableModel)jXTableAlarmsDig.getModel()).fireTableDataChanged();
                        }
                    }
                }
            });
            this.addMouseListener(new MouseListener() {

                //Text field
                private JTextField textField;
    
                {
                    textField = (JTextField) floatTextField.this;
                }
    
                /***
                 * Mouse clicked listener
                 * Checks mouse button
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseClicked(MouseEvent e) {
                    //Check mouse button
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        //Show popup menu
                        if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                            popupFilter.show(textField, e.getX(), e.getY());
                        } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                            popupFilterDig.show(textField, e.getX(), e.getY());
                        }
                    }
                }
    
                /***
                 * Empty mouse press listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mousePressed(MouseEvent e) {
                }
    
                /***
                 * Empty mouse release listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseReleased(MouseEvent e) {
                }
    
                /***
                 * Empty mouse entered listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseEntered(MouseEvent e) {
                }
    
                /***
                 * Empty mouse exited listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseExited(MouseEvent e) {
                }
            });
        }
    }

    /**
     * Text filter field
     * @see javax.swing.JTextField
     */
    private class textTextField extends JTextField {

        /**
         * Constructor
         */
        public textTextField() {
            setText("");
            setBorder(BorderFactory.createLineBorder((new org.renvimex.datamodule.Utility().isLaFLight()) ? ProjectData.colorLightGray : ProjectData.colorGray));
            // Unlike the number fields, the text is left as typed; applyFilters escapes it so it
            // matches literally.
            this.addKeyListener(new KeyListener() {

                /***
                 * Empty key typed listener
                 * @param e KeyEvent 
                 */
                @Override
                public final void keyTyped(KeyEvent e) {
                }
    
                /***
                 * Empty key pressed listener
                 * @param e KeyEvent
                 */
                @Override
                public final void keyPressed(KeyEvent e) {
                }
    
                /***
                 * Key released listener
                 * Refreshes the table of the selected tab after every key release
                 */
                @Override
                public final void keyReleased(KeyEvent e) {
                    //If the key is not an arrow, end, home, page up/down
                    if (e.getKeyCode() != KeyEvent.VK_LEFT &&
                            e.getKeyCode() != KeyEvent.VK_RIGHT &&
                            e.getKeyCode() != KeyEvent.VK_DOWN &&
                            e.getKeyCode() != KeyEvent.VK_UP &&
                            e.getKeyCode() != KeyEvent.VK_PAGE_DOWN &&
                            e.getKeyCode() != KeyEvent.VK_PAGE_UP &&
                            e.getKeyCode() != KeyEvent.VK_HOME &&
                            e.getKeyCode() != KeyEvent.VK_END) {
                        //Key pressed, text written

                        //Refresh the corresponding table
                        if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                            applyFilters(jXTableAlarms);
                            ((AlarmsTableModel)jXTableAlarms.getModel()).fireTableDataChanged();
                        } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                            applyFilters(jXTableAlarmsDig);
                            ((AlarmsTableModel)jXTableAlarmsDig.getModel()).fireTableDataChanged();
                        }
                    }
                }
            });
            this.addMouseListener(new MouseListener() {

                //Text field
                private JTextField textField;
    
                {
                    textField = (JTextField) textTextField.this;
                }
    
                /***
                 * Mouse clicked listener
                 * Checks mouse button
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseClicked(MouseEvent e) {
                    //Check mouse button
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        //Show popup menu
                        if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                            popupFilter.show(textField, e.getX(), e.getY());
                        } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                            popupFilterDig.show(textField, e.getX(), e.getY());
                        }
                    }
                }
    
                /***
                 * Empty mouse press listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mousePressed(MouseEvent e) {
                }
    
                /***
                 * Empty mouse release listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseReleased(MouseEvent e) {
                }
    
                /***
                 * Empty mouse entered listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseEntered(MouseEvent e) {
                }
    
                /***
                 * Empty mouse exited listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseExited(MouseEvent e) {
                }
            });
        }
    }

    /**
     * Radio filter class
     * @see javax.swing.JComboBox
     */
    class radioComboBox extends JComboBox<String> {

        /**
         * Constructor
         */
        public radioComboBox() {
            // ALL adds no filter; CHECKON and CHECKOFF filter the column on "true" and "false".
            this.addItem(bundle.getString("ALL"));
            this.addItem(bundle.getString("CHECKON"));
            this.addItem(bundle.getString("CHECKOFF"));
            this.setSelectedItem(bundle.getString("ALL"));
            this.setRenderer(new CenterRenderer());
            this.setBorder(BorderFactory.createLineBorder((new org.renvimex.datamodule.Utility().isLaFLight()) ? ProjectData.colorLightGray : ProjectData.colorGray));
            this.setUI(new RadioComboBoxUI(this, CASAlarmsTopComponent.this));
            // A selection change fires two item events, one for deselect and one for select, so
            // the filters are applied twice per change.
            this.addItemListener(new ItemListener() {

                @Override
                public final void itemStateChanged(ItemEvent e) {
                    //Refresh the corresponding table
                    if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                        applyFilters(jXTableAlarms);
                        ((AlarmsTableModel)jXTableAlarms.getModel()).fireTableDataChanged();
                    } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                        applyFilters(jXTableAlarmsDig);
                        ((AlarmsTableModel)jXTableAlarmsDig.getModel()).fireTableDataChanged();
                    }
                }
            });
            // A right-click opens the clear-filters menu of the selected tab.
            this.addMouseListener(new MouseListener() {

                private JComboBox comboBox;
    
                {
                    comboBox = (JComboBox) radioComboBox.this;
                }
    
                /***
                 * Mouse clicked listener
                 * Checks mouse button
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseClicked(MouseEvent e) {
                    //Check mouse button
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        //Show popup menu
                        if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                            popupFilter.show(comboBox, e.getX(), e.getY());
                        } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                            popupFilterDig.show(comboBox, e.getX(), e.getY());
                        }
                    }
                }
    
                /***
                 * Empty mouse press listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mousePressed(MouseEvent e) {
                }
    
                /***
                 * Empty mouse release listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseReleased(MouseEvent e) {
                }
    
                /***
                 * Empty mouse entered listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseEntered(MouseEvent e) {
                }
    
                /***
                 * Empty mouse exited listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseExited(MouseEvent e) {
                }
            });
        }
    }

    /**
     * Refresh filter class
     * @see javax.swing.JComboBox
     */
    class refreshComboBox extends JComboBox<String> {

        /**
         * Constructor
         */
        public refreshComboBox() {
            // ALL leaves the column unfiltered; REFRESH1 to REFRESH3 become the interval values
            // set in the project.
            this.addItem(bundle.getString("ALL"));
            this.addItem(bundle.getString("REFRESH1"));
            this.addItem(bundle.getString("REFRESH2"));
            this.addItem(bundle.getString("REFRESH3"));
            this.setSelectedItem(bundle.getString("ALL"));
            this.setRenderer(new CenterRenderer());
            this.setBorder(BorderFactory.createLineBorder((new org.renvimex.datamodule.Utility().isLaFLight()) ? ProjectData.colorLightGray : ProjectData.colorGray));
            this.setUI(new RefreshComboBoxUI(this, CASAlarmsTopComponent.this));
            this.addItemListener(new ItemListener() {

                @Override
                public final void itemStateChanged(ItemEvent e) {
                    //Refresh the corresponding table
                    if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                        applyFilters(jXTableAlarms);
                        ((AlarmsTableModel)jXTableAlarms.getModel()).fireTableDataChanged();
                    } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                        applyFilters(jXTableAlarmsDig);
                        ((AlarmsTableModel)jXTableAlarmsDig.getModel()).fireTableDataChanged();
                    }
                }
            });
            this.addMouseListener(new MouseListener() {

                private JComboBox comboBox;
    
                {
                    comboBox = (JComboBox) refreshComboBox.this;
                }
    
                /***
                 * Mouse clicked listener
                 * Checks mouse button
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseClicked(MouseEvent e) {
                    //Check mouse button
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        //Show popup menu
                        if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                            popupFilter.show(comboBox, e.getX(), e.getY());
                        } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                            popupFilterDig.show(comboBox, e.getX(), e.getY());
                        }
                    }
                }
    
                /***
                 * Empty mouse press listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mousePressed(MouseEvent e) {
                }
    
                /***
                 * Empty mouse release listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseReleased(MouseEvent e) {
                }
    
                /***
                 * Empty mouse entered listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseEntered(MouseEvent e) {
                }
    
                /***
                 * Empty mouse exited listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseExited(MouseEvent e) {
                }
            });
        }
    }

    /**
     * Acknowledge text filter class
     * @see javax.swing.JComboBox
     */
    class ackTextComboBox extends JComboBox<String> {

        /**
         * Constructor
         */
        public ackTextComboBox() {
            // ALL leaves the column unfiltered; the other choices map to "none", "always" and
            // "optional".
            this.addItem(bundle.getString("ALL"));
            this.addItem(bundle.getString("NONE"));
            this.addItem(bundle.getString("ALWAYS"));
            this.addItem(bundle.getString("OPTIONAL"));
            this.setSelectedItem(bundle.getString("ALL"));
            this.setRenderer(new CenterRenderer());
            this.setBorder(BorderFactory.createLineBorder((new org.renvimex.datamodule.Utility().isLaFLight()) ? ProjectData.colorLightGray : ProjectData.colorGray));
            this.setUI(new AckTextComboBoxUI(this, CASAlarmsTopComponent.this));
            this.addItemListener(new ItemListener() {

                @Override
                public final void itemStateChanged(ItemEvent e) {
                    //Refresh the corresponding table
                    if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                        applyFilters(jXTableAlarms);
                        ((AlarmsTableModel)jXTableAlarms.getModel()).fireTableDataChanged();
                    } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                        applyFilters(jXTableAlarmsDig);
                        ((AlarmsTableModel)jXTableAlarmsDig.getModel()).fireTableDataChanged();
                    }
                }
            });
            this.addMouseListener(new MouseListener() {

                private JComboBox comboBox;
    
                {
                    comboBox = (JComboBox) ackTextComboBox.this;
                }
    
                /***
                 * Mouse clicked listener
                 * Checks mouse button
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseClicked(MouseEvent e) {
                    //Check mouse button
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        //Show popup menu
                        if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                            popupFilter.show(comboBox, e.getX(), e.getY());
                        } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                            popupFilterDig.show(comboBox, e.getX(), e.getY());
                        }
                    }
                }
    
                /***
                 * Empty mouse press listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mousePressed(MouseEvent e) {
                }
    
                /***
                 * Empty mouse release listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseReleased(MouseEvent e) {
                }
    
                /***
                 * Empty mouse entered listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseEntered(MouseEvent e) {
                }
    
                /***
                 * Empty mouse exited listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseExited(MouseEvent e) {
                }
            });
        }
    }

    /**
     * Renderer that centers the list entries
     */
    private class CenterRenderer extends DefaultListCellRenderer {

        /**
         * Constructor
         */
        public CenterRenderer() {
            // Entries are opaque and centred both ways.
            setOpaque(true);
            setHorizontalAlignment(CENTER);
            setVerticalAlignment(CENTER);
        }

        /***
         * Overrided getListCellRendererComponent
         * Shows the submitted value as text
         * @param list - JList
         * @param value - Object
         * @param index - int
         * @param isSelected - boolean
         * @param cellHasFocus - boolean
         * @return Component
         */
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // Only the text is set and the base renderer is not called; a non-String value fails
            // the cast and the previous entry's text remains.
            try {
                //Set the text of the component
                this.setText((String) value);

            //Error
            } catch (Exception e) {
            }

            return this;
        }
    }
    /** Icon for savable tab. */
    private final Icon ICON = ImageUtilities.loadImageIcon("org/renvimex/myscadaproject/icon/alarm.png", true);
    /** Current language for alarm messages. */
    public String language = "";
    
    /**
     * Undo history of this window, handed out by getUndoRedo and filled by addUndo, addUndoLine
     * and addUndoAlarms.
     */
    private final UndoRedo.Manager manager = new UndoRedo.Manager();
    /**
     * Content of the lookup installed in initComponents; it holds the savable while there are
     * unsaved changes.
     */
    private final InstanceContent ic = new InstanceContent();
    /** Cookies for saving. */
    private final LinkedList<CASAlarmsSavable> saveObjects = new LinkedList<>();

    /**
     * Mark top component as modified.
     * @param e
     */
    @Override
    public final void insertUpdate(DocumentEvent e) {
        // Any change to a document this component listens to marks it modified.
        modify();
    }
    @Override
    public final void removeUpdate(DocumentEvent e) {
        modify();
    }
    @Override
    public final void changedUpdate(DocumentEvent e) {
        modify();
    }
    /**
     * Adds a savable only when none is in the lookup, so repeated edits keep a single one. The
     * name is bolded once, e.g. "Alarms" becomes "<html><b>Alarms</b></html>"; the "<html>" prefix
     * check stops it being wrapped twice.
     */
    public final void modify() {
        if (getLookup().lookup(CASAlarmsSavable.class) == null) {
            CASAlarmsSavable cas = new CASAlarmsSavable();
            saveObjects.add(cas);
            ic.add(cas);
            refreshCategoryCookies();
        }
        String messageName;
        if (!(messageName = getName()).startsWith("<html>")) {
            setName("<html><b>" + messageName + "</b></html>");
        }
    }
    
    /**
     * True while a savable added by modify is still held.
     */
    public final Boolean isModified() {
        return saveObjects.size() > 0;
    }
    
    /**
     * Save list of CAS alarms.
     */
    public final void SaveCASAlarms() {
        // Comparing tags before and after to recalculate reference counters.
        // Old tags:
        TreeMap<String, Integer> tagDbA = new TreeMap<>();
        // Counts every use of each tag in the snapshot, including minTag and maxTag when they are
        // set and not numbers, so a limit given as a number is never counted.
        for (ProjectData.alarmCAS alarm : alarmsBeforeSave) {
            if (tagDbA.containsKey(alarm.tag)) {
                int j = tagDbA.get(alarm.tag);
                j = j + 1;
                tagDbA.replace(alarm.tag, j);
            } else {
                tagDbA.put(alarm.tag, 1);
            }
            if (alarm.minTag != null) {
                if (!data.isNumber(alarm.minTag)) {
                    if (tagDbA.containsKey(alarm.minTag)) {
                        int j = tagDbA.get(alarm.minTag);
                        j = j + 1;
                        tagDbA.replace(alarm.minTag, j);
                    } else {
                        tagDbA.put(alarm.minTag, 1);
                    }
                }
            }
            if (alarm.maxTag != null) {
                if (!data.isNumber(alarm.maxTag)) {
                    if (tagDbA.containsKey(alarm.maxTag)) {
                        int j = tagDbA.get(alarm.maxTag);
                        j = j + 1;
                        tagDbA.replace(alarm.maxTag, j);
                    } else {
                        tagDbA.put(alarm.maxTag, 1);
                    }
                }
            }
        }
        // New tags:
        TreeMap<String, Integer> tagDbB = new TreeMap<>();
        for (ProjectData.alarmCAS alarm : project.getData().alarmyCAS.alarms) {
            if (tagDbB.containsKey(alarm.tag)) {
                int j = tagDbB.get(alarm.tag);
                j = j + 1;
                tagDbB.replace(alarm.tag, j);
            } else {
                tagDbB.put(alarm.tag, 1);
            }
            if (alarm.minTag != null) {
                if (!data.isNumber(alarm.minTag)) {
                    if (tagDbB.containsKey(alarm.minTag)) {
                        int j = tagDbB.get(alarm.minTag);
                        j = j + 1;
                        tagDbB.replace(alarm.minTag, j);
                    } else {
                        tagDbB.put(alarm.minTag, 1);
                    }
                }
            }
            if (alarm.maxTag != null) {
                if (!data.isNumber(alarm.maxTag)) {
                    if (tagDbB.containsKey(alarm.maxTag)) {
                        int j = tagDbB.get(alarm.maxTag);
                        j = j + 1;
                        tagDbB.replace(alarm.maxTag, j);
                    } else {
                        tagDbB.put(alarm.maxTag, 1);
                    }
                }
            }
        }
        // Compare and recalculate:
        Boolean save = false;
        // Each tag's difference between new and old counts is applied one call at a time. Old {T1:
        // 2, T2: 1} and new {T1: 1, T3: 1} give one decrease for T1 and one increase for T3 here,
        // and one decrease for T2 in the loop after this.
        for (Map.Entry<String, Integer> entry : tagDbB.entrySet()) {
            String key = entry.getKey();
            Integer valueB = entry.getValue();
            if (tagDbA.containsKey(key)) {
                Integer valueA = tagDbA.get(key);
                if (valueA.intValue() != valueB.intValue()) {
                    if (valueA > valueB) {
                        // Decrease reference counter:
                        for (int i = 0; i < valueA - valueB; i++) {
                            project.getData().db.decreaseReference(key, "CAS alarm:", "CAS alarm");
                            save = true;
                        }
                    } else {
                        // Increase reference counter:
                        for (int i = 0; i < valueB - valueA; i++) {
                            project.getData().db.increaseReference(key, "CAS alarm:", "CAS alarm");
                            save = true;
                        }
                    }
                }
                // Remove correctly referenced:
                tagDbA.remove(key);
            } else {
                // Increase reference counter:
                for (int i = 0; i < valueB; i++) {
                    project.getData().db.increaseReference(key, "CAS alarm:", "CAS alarm");
                    save = true;
                }
            }
        }
        // Remove not used tags:
        for (Map.Entry<String, Integer> entry : tagDbA.entrySet()) {
            String key = entry.getKey();
            Integer valueA = entry.getValue();
            // Decrease reference counter:
            for (int i = 0; i < valueA; i++) {
                project.getData().db.decreaseReference(key, "CAS alarm:", "CAS alarm");
                save = true;
            }
        }
        
        // The tag database is written only if some counter changed. Open windows whose class name
        // ends with TagsDatabaseTopComponent then get a TagsDatabaseTopComponentSwitchTree
        // property change from true to false.
        if (save) {
            project.getData().writeTagDb();
            // Reload Tag database:
            for (Mode mode : WindowManager.getDefault().getModes()) {
                for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    // Switch to trigger reloading Tags DB:
                    if (tc.getClass().getName().endsWith("TagsDatabaseTopComponent")) {
                        tc.firePropertyChange("TagsDatabaseTopComponentSwitchTree", true, false);
                    }
                }
            }
        }
        
        // The new snapshot is taken before writing, so the next save counts against the state
        // saved now; then the bold markup is stripped and every savable detached.
        backupAlarmsBeforeSave();
        project.getData().writeCASAlarms();
        String messageName;
        if ((messageName = getName()).startsWith("<html>")) {
            // The lazy pattern removes each tag separately: "<html><b>Alarms</b></html>" becomes
            // "Alarms".
            setName(messageName.replaceAll("\\<.*?>",""));
        }
        deleteSaveAllCookies();
    }

    /**
     * Cookie for saving:
     */
    private class CASAlarmsSavable extends AbstractSavable implements Icon {

        /** Top component to wich this cookie belongs. */
        private CASAlarmsTopComponent owner;

        CASAlarmsSavable() {
            owner = CASAlarmsTopComponent.this;
            register();
        }

        @Override
        protected String findDisplayName() {
            // Display name from bundle key CASAlarms.
            return owner.bundle.getString("CASAlarms");
        }

        /**
         * Removes the savable from both the lookup content and the savable registry;
         * deleteSaveAllCookies calls it for each one.
         */
        public final void detach() {
            ic.remove(this);
            unregister();
        }

        @Override
        protected void handleSave() {
            // SaveCASAlarms ends by detaching every savable, this one included, through
            // deleteSaveAllCookies before the two calls below run; exceptions are swallowed.
            try {
                owner.SaveCASAlarms();
                ic.remove(this);
                unregister();
            } catch (Exception e) {
            }
        }

        @Override
        public boolean equals(Object obj) {
            // instanceof also rejects null.
            if (obj instanceof CASAlarmsSavable) {
                CASAlarmsSavable savable = (CASAlarmsSavable) obj;
                return owner == savable.owner;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return owner.hashCode();
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            owner.ICON.paintIcon(c, g, x, y);
        }

        @Override
        public int getIconWidth() {
            return owner.ICON.getIconWidth();
        }

        @Override
        public int getIconHeight() {
            return owner.ICON.getIconHeight();
        }
    }

    /**
     * Check if CAS alarms can be closed:
     */
    @Override
    public final boolean canClose() {
        if (saveObjects.size() > 0) {
            switch (new OptionPaneDialogs().ConfirmDialogYesNoCancel(CASAlarmsTopComponent.this, bundle.getString("youhaveunsavedchanges"), bundle.getString("unsavedchanges"), 1, 3, ResourcesManager.getIcon("InfoSave", false))) {
                case 0:
                    SaveCASAlarms();
                    break;
                case 1:
                    // The snapshot list itself, not a copy, becomes the project's list. The cast
                    // needs alarmsBeforeSave to be a LinkedList, which the field initializer and
                    // backupAlarmsBeforeSave ensure.
                    project.getData().alarmyCAS.alarms = (LinkedList) alarmsBeforeSave;
                    new org.renvimex.myscadaproject.Utility().showCategories(project);
                    break;
                default:
                    return false;
            }
        }
        deleteSaveAllCookies();
        return true;
    }

    /**
     * Delete all cookies when changes are saved.
     */
    public final void deleteSaveAllCookies() {
        // Detaches each savable, skipping null entries, empties the list so isModified turns
        // false, and refreshes the category node's cookies.
        for (int i = 0; i < saveObjects.size(); i++) {
            Object obj = saveObjects.get(i);
            if (obj != null) {
                CASAlarmsSavable savable = (CASAlarmsSavable) obj;
                savable.detach();
            }
        }
        saveObjects.clear();
        
        refreshCategoryCookies();
    }

    /**
     * Undo/redo functions section.
     * @return 
     */
    public final UndoRedo getUndoRedo() {
        return manager;
    }

    /**
     * Add modify cell to undo/redo buffer.
     * @param isAnalog
     * @param oldValue
     * @param newValue
     * @param rowIndex
     * @param columnIndex
     * @param languageOld
     */
    public final void addUndo(Boolean isAnalog, Object oldValue, Object newValue, int rowIndex, int columnIndex, String languageOld) {
        // language holds languageOld only while the edit is built and handed to the manager; then
        // the previous value returns.
        String language_ = language;
        language = languageOld;
        MyAbstractUndoableEdit myAbstractUndoableEdit = new MyAbstractUndoableEdit(isAnalog, oldValue, newValue, rowIndex, columnIndex);
        manager.undoableEditHappened(new UndoableEditEvent(this, myAbstractUndoableEdit));
        language = language_;
    }

    /**
     * Add add/remove line to undo/redo buffer.
     * @param isAnalog
     * @param newA
     * @param idx
     * @param remove
     */
    public final void addUndoLine(Boolean isAnalog, ProjectData.alarmCAS newA, int idx, boolean remove) {
        // newA and idx are the alarm and its index in the project's alarm list; remove tells
        // whether the recorded action was a removal.
        MyAbstractUndoableEditLine myAbstractUndoableEditLine = new MyAbstractUndoableEditLine(isAnalog, newA, idx, remove);
        manager.undoableEditHappened(new UndoableEditEvent(this, myAbstractUndoableEditLine));
    }
    
    /**
     * Add snapshot of all alarms to undo/redo buffer.
     * @return 
     */
    public final MyAbstractUndoableEditDatalog addUndoAlarms() {
        // Records the alarms as they are now. The caller must call addNewAlarms on the returned
        // edit after the change; otherwise redo finds no later state and only reloads the tables.
        MyAbstractUndoableEditDatalog MyAbstractUndoableEditDatalog = new MyAbstractUndoableEditDatalog();
        manager.undoableEditHappened(new UndoableEditEvent(this, MyAbstractUndoableEditDatalog));
        return MyAbstractUndoableEditDatalog;
    }
    
    /**
     * Modify cell object to undo/redo buffer.
     */
    private class MyAbstractUndoableEdit extends AbstractUndoableEdit {

        private final Boolean isAnalog;
        private final Object newValue;
        private final Object oldValue;
        private final int rowIndex;
        private final int columnIndex;

        private MyAbstractUndoableEdit(Boolean isAnalog, Object oldValue, Object newValue, int rowIndex, int columnIndex) {
            this.isAnalog = isAnalog;
            this.oldValue = oldValue;
            this.newValue = newValue;
            this.rowIndex = rowIndex;
            this.columnIndex = columnIndex;
        }

        @Override
        public boolean canRedo() {
            return true;
        }

        @Override
        public boolean canUndo() {
            return true;
        }

        @Override
        public void undo() {
            if (isAnalog) {
                AlarmsTableModel model = (AlarmsTableModel) jXTableAlarms.getModel();
                model.noUndo = true;
                model.setValueAt(oldValue, rowIndex, columnIndex);
                model.noUndo = false;
            } else {
                AlarmsTableModel model = (AlarmsTableModel) jXTableAlarmsDig.getModel();
                model.noUndo = true;
                model.setValueAt(oldValue, rowIndex, columnIndex);
                model.noUndo = false;
            }
            modify();
        }

        @Override
        public void redo() {
            if (isAnalog) {
                AlarmsTableModel model = (AlarmsTableModel) jXTableAlarms.getModel();
                model.noUndo = true;
                model.setValueAt(newValue, rowIndex, columnIndex);
                model.noUndo = false;
            } else {
                AlarmsTableModel model = (AlarmsTableModel) jXTableAlarmsDig.getModel();
                model.noUndo = true;
                model.setValueAt(newValue, rowIndex, columnIndex);
                model.noUndo = false;
            }
            modify();
        }
    }

    /**
     * Add/remove line to undo/redo buffer.
     */
    private class MyAbstractUndoableEditLine extends AbstractUndoableEdit {

        private final Boolean isAnalog;
        private final int pos;
        private final boolean remove;
        private final ProjectData.alarmCAS alarm;

        private MyAbstractUndoableEditLine(Boolean isAnalog, ProjectData.alarmCAS alarm, int pos, boolean remove) {
            this.isAnalog = isAnalog;
            this.pos = pos;
            this.remove = remove;
            this.alarm = alarm;
        }

        @Override
        public boolean canRedo() {
            return true;
        }

        @Override
        public boolean canUndo() {
            return true;
        }

        @Override
        public void undo() {
            doAction(remove);
        }

        @Override
        public void redo() {
            doAction(!remove);
        }

        private void doAction(boolean insertAction) {
            AlarmsTableModel model;
            if (insertAction) {
                project.getData().alarmyCAS.alarms.add(pos, alarm);
            } else {
                project.getData().alarmyCAS.alarms.remove(pos);
            }
            if (isAnalog) {
                model = (AlarmsTableModel) jXTableAlarms.getModel();
            } else {
                model = (AlarmsTableModel) jXTableAlarmsDig.getModel();
            }
            model.reinit();
            model.fireTableDataChanged();
            modify();
        }
    }

    /**
     * Snapshot of all alarms before and after a change, for undo/redo.
     */
    public class MyAbstractUndoableEditDatalog extends AbstractUndoableEdit {

        private List<ProjectData.alarmCAS> alarms = null;
        private List<ProjectData.alarmCAS> alarmsNew = null;
        
        public MyAbstractUndoableEditDatalog() {
            alarms = new LinkedList<>();
            for (ProjectData.alarmCAS alarm : project.getData().alarmyCAS.alarms) {
                ProjectData.alarmCAS alarm2 = new ProjectData.alarmCAS();
                alarm2.copy(alarm);
                alarms.add(alarm2);
            }
        }
        
        public void addNewAlarms() {
            alarmsNew = new LinkedList<>();
            for (ProjectData.alarmCAS alarm : project.getData().alarmyCAS.alarms) {
                ProjectData.alarmCAS alarm2 = new ProjectData.alarmCAS();
                alarm2.copy(alarm);
                alarmsNew.add(alarm2);
            }
        }
        
        @Override
        public boolean canRedo() {
            return true;
        }

        @Override
        public boolean canUndo() {
            return true;
        }

        @Override
        public void undo() {
            doAction(alarms);
        }

        @Override
        public void redo() {
            doAction(alarmsNew);
        }

        private void doAction(List<ProjectData.alarmCAS> list) {
            // A null list, as when addNewAlarms was never called, leaves the project list
            // untouched.
            if (list != null) {
                project.getData().alarmyCAS.alarms = new LinkedList<>();
                for (ProjectData.alarmCAS alarm : list) {
                    ProjectData.alarmCAS alarm2 = new ProjectData.alarmCAS();
                    alarm2.copy(alarm);
                    project.getData().alarmyCAS.alarms.add(alarm2);
                }
            }
            AlarmsTableModel model = (AlarmsTableModel) jXTableAlarms.getModel();
            model.reinit();
            model.fireTableDataChanged();
            model = (AlarmsTableModel) jXTableAlarmsDig.getModel();
            model.reinit();
            model.fireTableDataChanged();
            modify();
        }
    }
    
    /**
     * Get current language.
     * @return 
     */
    public final String getLanguage() {
        return language;
    }

    /**
     * Set current language for alarm messages.
     * @param language
     */
    public final void setLanguage(String language) {
        // The DEFAULT label selects the empty language. A label containing a space keeps its
        // second part without parentheses, e.g. "German (de)" gives "de"; only parts[1] is kept,
        // so such labels are expected to have exactly two words. Any other text is used as it is.
        // Both tables are then redrawn through fireTableDataChanged.
        if (language.equalsIgnoreCase(bundle.getString("DEFAULT"))) {
            language = "";
        } else if (language.contains(" ")) {
            String[] parts = language.split(" ");
            language = parts[1].replace("(", "").replace(")", "");
        }
        this.language = language;

        AlarmsTableModel model = (AlarmsTableModel) jXTableAlarms.getModel();
        model.fireTableDataChanged();
        model = (AlarmsTableModel) jXTableAlarmsDig.getModel();
        model.fireTableDataChanged();
    }


    /** Header tooltips of the analog table: the full title of each column, in the UI language. */
    private final String[] colTooltip = localizedTitles(new org.renvimex.myscadaproject.xls.exportCASAlarms().colName);
    /** Header tooltips of the digital table. */
    private final String[] colTooltipDig = localizedTitles(new org.renvimex.myscadaproject.xls.exportCASAlarms().colNameDig);

    /**
     * The column titles of exportCASAlarms are the English texts of the xls bundle; each is shown
     * with the text of the same key in the UI language (unknown titles stay as they are).
     */
    private static String[] localizedTitles(String[] englishTitles) {
        // English texts come from the xls bundle looked up for Locale("en"), local texts from the
        // same bundle for the default locale.
        ResourceBundle english = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle", new java.util.Locale("en"));
        ResourceBundle local = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle");
        // Reverse map from English text to key; with putIfAbsent, the first key enumerated wins
        // when two keys share a text.
        Map<String, String> byText = new HashMap<>();
        for (String key : java.util.Collections.list(english.getKeys())) {
            byText.putIfAbsent(english.getString(key), key);
        }
        String[] titles = new String[englishTitles.length];
        for (int i = 0; i < englishTitles.length; i++) {
            String key = byText.get(englishTitles[i]);
            // A title is replaced only when its key exists in the local bundle; every other title
            // stays in English.
            titles[i] = key != null && local.containsKey(key) ? local.getString(key) : englishTitles[i];
        }
        return titles;
    }
}
