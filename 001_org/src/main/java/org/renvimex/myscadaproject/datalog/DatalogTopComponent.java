/*
 * Edits one datalog of a project in a window with two tables: the upper table holds the logged
 * tags and their trigger settings, and the lower table holds the views defined on that datalog.
 * The constructor looks the datalog up by name, builds the widgets, and fills them through
 * setValues, setTable and setTableViews. Edits flow back through saveDatalog into saveTagTable,
 * which rebuilds the tag list from the table rows, lets checkID renumber IDs, carries changed IDs
 * into views and trends, and writes the project data. The datalog field is the project's own
 * object and is shared with every static helper. The save and block flags keep programmatic widget
 * updates from saving or from starting a connection change.
 */
package org.renvimex.myscadaproject.datalog;

import java.awt.Component;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.RowSorter;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;
import org.renvimex.datamodule.ComponentTitledBorder;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.dialog.TextAreaRenderer;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.AddRowTableSorter;
import org.renvimex.datamodule.table.IDXTable;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.datamodule.trends.trendAdvTag;
import org.renvimex.myscadaproject.ProjectTopComponent;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.dialogs.IDTableCellRenderer;
import org.renvimex.myscadaproject.dialogs.MoreTagsJDialog;
import org.renvimex.myscadaproject.editors.NumberCellEditor;
import org.renvimex.myscadaproject.node.CategoryNode;
import org.renvimex.myscadaproject.node.Element;
import org.renvimex.myscadaproject.node.ElementNode;
import org.renvimex.myscadaproject.node.Part;
import org.renvimex.myscadaproject.node.PartNode;
import org.renvimex.myscadaproject.node.ProjectNode;
import org.renvimex.myscadaproject.trend.TrendAdvTopComponent;
import org.renvimex.tables.editors.TagActionTableCellEditor;
import org.renvimex.tables.editors.TagCellEditor;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Window-system component that is never persisted between sessions; it also acts as an
 * ExplorerManager provider, so the node it selects in its own manager is published through its
 * lookup.
 */
@TopComponent.Description(preferredID = "DatalogTopComponent", iconBase = "org/renvimex/myscadaproject/icon/datalog.png", persistenceType = TopComponent.PERSISTENCE_NEVER)
public final class DatalogTopComponent extends TopComponent implements ExplorerManager.Provider {

    /**
     * Private explorer manager; componentActivated sets its root to this datalog's node, and the
     * lookup created at the end of initComponents exposes that selection.
     */
    private final ExplorerManager mgr = new ExplorerManager();
    /**
     * Left null by the no-argument constructor; reloadDatalog and setDefConnection test for null,
     * while most other methods dereference it directly.
     */
    Project project = null;
    /**
     * Key used with datalogsIndex to find the datalog, and part of the owner string "datalog:" +
     * name used for reference counting in the tag database.
     */
    public String name = "";
    /**
     * Taken straight from project.getData().datalogs.datalogs, so assigning its fields changes the
     * project data in memory; writeDatalogs persists those changes.
     */
    ProjectData.datalog datalog = null;
    /**
     * Snapshot taken by pasteFromClipboardBefore; trendReferencesIntact compares against it, and a
     * rejected paste restores its tags. saveTagTable declares a local of the same name, so it does
     * not touch this field.
     */
    private ProjectData.datalog datalogBefore = null;
    /**
     * Set false by setValues while it loads widgets, so listeners that call saveDatalog return at
     * once instead of writing half-loaded settings back.
     */
    private boolean save = true;
    /**
     * Backing data for the blank last row of the views table; saveViewsTable keeps an unnamed row
     * here instead of creating a view from it.
     */
    private final datalogView viewAdd = new datalogView("", "", "", new ArrayList<String>());
    /**
     * Template for the blank last row of the tag table; saveTagTable copies an empty row into it,
     * so partial input on that row survives a table rebuild. It starts with format "#.##" and type
     * 0.
     */
    private final ProjectData.datalogTag tagAdd = new ProjectData.datalogTag("", "", "", "", Boolean.FALSE, "", "", "#.##", "", 0);
    /**
     * True while code fills or selects items in the connection combo, so the item listener does
     * not queue a connection change for those programmatic changes.
     */
    boolean block = false;
    /**
     * Drawn inside the border of jPanelTriggered through ComponentTitledBorder; its state is
     * datalog.condition and gates the triggered-logging controls.
     */
    private JCheckBox checkBoxTriggered = null;
    /**
     * Guard that lets access$2800 run only once at a time; a nested call made while a change is in
     * progress returns without doing anything.
     */
    boolean changeConnectionRun = false;
    /**
     * Passed to DatalogXTable; initComponents sets it to "1" for script datalogs and to "3" for
     * all other datalogs.
     */
    private String darkColumns = "";

    /**
     * Leaves project null and name empty, so reloadDatalog finds nothing before the widgets are
     * built.
     */
    public DatalogTopComponent() {
        initComponents();
    }

    /**
     * The fields are assigned before initComponents because it reads both at once, to look up the
     * datalog and to build the table's owner string.
     */
    public DatalogTopComponent(Project project, String name) {
        this.project = project;
        this.name = name;
        initComponents();
    }

    /**
     * Builds the widgets, wires the listeners, then loads the data. reloadDatalog has to run
     * first, because darkColumns, the triggered check box and the script defaults all read
     * datalog. The script defaults are set before setValues, so the widgets show them.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        
        // My init
        reloadDatalog();
        
        // Dark columns
        if ((datalog != null) && datalog.scriptDatalog) darkColumns = "1";
        else darkColumns = "3";

        buttonGroupOne = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jSplitPaneDatalog = new javax.swing.JSplitPane();
        jPanelDatalog = new javax.swing.JPanel();
        jScrollPaneTags = new javax.swing.JScrollPane();
        // The owner string "datalog:" + name is the same key that removeSelectedTags, access$2800
        // and pasteFromClipboardAfter use when they change tag-database references.
        jXTableTags = new DatalogXTable(15, 3, "1,3", project,"datalog:" + name, "datalog", darkColumns, true);
        jPanelTriggered2 = new javax.swing.JPanel();
        jLabelReadTrigger = new javax.swing.JLabel();
        jLabelLogTrigger = new javax.swing.JLabel();
        // Both time panels are inner subclasses whose stateChanged queues a grouped save, so any
        // change to a period is stored.
        jPanelLogTrigger = new TimeLocTrigger();
        jPanelReadTrigger = new TimeReadTrigger();
        jLabel3 = new javax.swing.JLabel();
        jComboBoxConnection = new javax.swing.JComboBox();
        jLabel4 = new javax.swing.JLabel();
        jPanelTriggered = new javax.swing.JPanel();
        jPanelSamples = new javax.swing.JPanel();
        jLabelAfter = new javax.swing.JLabel();
        jLabelBefore = new javax.swing.JLabel();
        jSpinnerBefore = new javax.swing.JSpinner();
        jSpinnerAfter = new javax.swing.JSpinner();
        jRadioButtonContinuous = new javax.swing.JRadioButton();
        jRadioButtonOne = new javax.swing.JRadioButton();
        jButtonAlarms = new javax.swing.JButton();
        jTextFieldAlarmsID = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jPanelViews = new javax.swing.JPanel();
        jScrollPaneViews = new javax.swing.JScrollPane();
        // The views table is created without a project or owner string, unlike the tag table.
        jTableViews = new ViewsXTable(15, -1, "1", null, null, null, "");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        jSplitPaneDatalog.setDividerLocation(400);
        jSplitPaneDatalog.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

        jPanelDatalog.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jPanelDatalog.border.title"))); // NOI18N

        // Placeholder model only; setTable replaces it with the real eleven-column model later in
        // this method.
        jXTableTags.setModel(new javax.swing.table.DefaultTableModel(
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
        jXTableTags.setGridColor(new java.awt.Color(204, 204, 204));
        jXTableTags.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        // Before the tag cell is edited, a new tag editor is installed that knows which tags the
        // other rows already use. Example: tags [A, B, C] with row 1 selected gives the list {A,
        // C} and the current tag B. Selecting the blank row (index == size) gives all tags and no
        // current tag. A datalog with a single tag and row 0 selected falls through to the last
        // branch with no lists.
        jXTableTags.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                // The selected row is a view index, compared here with positions in datalog.tags.
                if (datalog != null && datalog.tags.size() > 1 && jXTableTags.getSelectedRow() >= 0 && jXTableTags.getSelectedRow() < datalog.tags.size()) {
                    String selectTag[] = new String[datalog.tags.size() - 1];
                    String tagThis = null;
                    int sel = 0;
                    for (int i = 0; i < datalog.tags.size(); i++) {
                        if (i == jXTableTags.getSelectedRow()) {
                            tagThis = datalog.tags.get(i).tag;
                        } else {
                            selectTag[sel] = datalog.tags.get(i).tag;
                            sel++;
                        }
                    }
                    jXTableTags.getColumnModel().getColumn(3).setCellEditor(new TagActionTableCellEditor(new TagCellEditor(), project.getPathProj() + File.separatorChar + "neco", true, selectTag, tagThis));

                } else if (datalog != null && datalog.tags.size() > 0 && jXTableTags.getSelectedRow() >= 0 && jXTableTags.getSelectedRow() == datalog.tags.size()) {
                    String selectTag[] = new String[datalog.tags.size()];
                    for (int i = 0; i < datalog.tags.size(); i++) {
                        selectTag[i] = datalog.tags.get(i).tag;
                    }
                    jXTableTags.getColumnModel().getColumn(3).setCellEditor(new TagActionTableCellEditor(new TagCellEditor(), project.getPathProj() + File.separatorChar + "neco", true, selectTag, null));
                } else {
                    jXTableTags.getColumnModel().getColumn(3).setCellEditor(new TagActionTableCellEditor(new TagCellEditor(), project.getPathProj() + File.separatorChar + "neco", true, null, null));
                }
                
                // Refreshed on every click, because the click may have toggled the Boolean column
                // 6, which decides whether the read trigger is enabled.
                updateTriggerVisibility();
            }
        });
        // Keeps the selected row in view when the table changes size, for example when the split
        // divider moves.
        jXTableTags.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                int row = jXTableTags.getSelectedRow();
                if (row >= 0) {
                    jScrollPaneTags.getViewport().scrollRectToVisible(jXTableTags.getCellRect(row, 0, true));
                }
            }
        });
        jScrollPaneTags.setViewportView(jXTableTags);

        jPanelTriggered2.setMinimumSize(new java.awt.Dimension(460, 144));
        jPanelTriggered2.setPreferredSize(new java.awt.Dimension(460, 144));

        org.openide.awt.Mnemonics.setLocalizedText(jLabelReadTrigger, org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jLabelReadTrigger.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelLogTrigger, org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jLabelLogTrigger.text")); // NOI18N

        jPanelLogTrigger.setMinimumSize(new java.awt.Dimension(231, 20));

        javax.swing.GroupLayout jPanelLogTriggerLayout = new javax.swing.GroupLayout(jPanelLogTrigger);
        jPanelLogTrigger.setLayout(jPanelLogTriggerLayout);
        jPanelLogTriggerLayout.setHorizontalGroup(
            jPanelLogTriggerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanelLogTriggerLayout.setVerticalGroup(
            jPanelLogTriggerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 22, Short.MAX_VALUE)
        );

        jPanelReadTrigger.setMinimumSize(new java.awt.Dimension(231, 20));

        javax.swing.GroupLayout jPanelReadTriggerLayout = new javax.swing.GroupLayout(jPanelReadTrigger);
        jPanelReadTrigger.setLayout(jPanelReadTriggerLayout);
        jPanelReadTriggerLayout.setHorizontalGroup(
            jPanelReadTriggerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 364, Short.MAX_VALUE)
        );
        jPanelReadTriggerLayout.setVerticalGroup(
            jPanelReadTriggerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 20, Short.MAX_VALUE)
        );

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jLabel3.text")); // NOI18N

        jComboBoxConnection.setMaximumRowCount(20);
        jComboBoxConnection.setFocusable(false);
        // Programmatic changes made under block are ignored; user selections are handled later
        // through the event queue, after the combo has settled on its new item.
        jComboBoxConnection.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                if (!block) {
                    SwingUtilities.invokeLater(new DatalogTopComponentClosure16(DatalogTopComponent.this));
                }
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jLabel4.text")); // NOI18N

        javax.swing.GroupLayout jPanelTriggered2Layout = new javax.swing.GroupLayout(jPanelTriggered2);
        jPanelTriggered2.setLayout(jPanelTriggered2Layout);
        jPanelTriggered2Layout.setHorizontalGroup(
            jPanelTriggered2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelTriggered2Layout.createSequentialGroup()
                .addGroup(jPanelTriggered2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabelReadTrigger, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabelLogTrigger, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED, 27, Short.MAX_VALUE)
                .addGroup(jPanelTriggered2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jComboBoxConnection, javax.swing.GroupLayout.PREFERRED_SIZE, 201, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanelReadTrigger, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanelLogTrigger, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
            .addGroup(jPanelTriggered2Layout.createSequentialGroup()
                .addGap(115, 115, 115)
                .addComponent(jLabel4)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelTriggered2Layout.setVerticalGroup(
            jPanelTriggered2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTriggered2Layout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addGroup(jPanelTriggered2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBoxConnection, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 11, Short.MAX_VALUE)
                .addComponent(jLabel4)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelTriggered2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelTriggered2Layout.createSequentialGroup()
                        .addComponent(jPanelLogTrigger, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanelReadTrigger, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelTriggered2Layout.createSequentialGroup()
                        .addComponent(jLabelLogTrigger, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelReadTrigger, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(26, 26, 26))
        );

        jPanelTriggered.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jPanelTriggered.border.title"))); // NOI18N

        jPanelSamples.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jPanelSamples.border.title"))); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelAfter, org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jLabelAfter.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelBefore, org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jLabelBefore.text")); // NOI18N

        // Sample counts start at 0, have no upper bound and step by 1; each change queues a
        // grouped save, which setValues suppresses through the save flag.
        jSpinnerBefore.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));
        jSpinnerBefore.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                saveDatalog(true);
            }
        });

        jSpinnerAfter.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));
        jSpinnerAfter.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                saveDatalog(true);
            }
        });

        javax.swing.GroupLayout jPanelSamplesLayout = new javax.swing.GroupLayout(jPanelSamples);
        jPanelSamples.setLayout(jPanelSamplesLayout);
        jPanelSamplesLayout.setHorizontalGroup(
            jPanelSamplesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSamplesLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelSamplesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelAfter)
                    .addComponent(jLabelBefore))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelSamplesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jSpinnerBefore, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSpinnerAfter, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelSamplesLayout.setVerticalGroup(
            jPanelSamplesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelSamplesLayout.createSequentialGroup()
                .addGroup(jPanelSamplesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelBefore)
                    .addComponent(jSpinnerBefore, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(1, 1, 1)
                .addGroup(jPanelSamplesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jSpinnerAfter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelAfter))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        buttonGroupOne.add(jRadioButtonContinuous);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonContinuous, org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jRadioButtonContinuous.text")); // NOI18N
        // Left empty because this button shares buttonGroupOne with jRadioButtonOne; selecting it
        // clears that button, whose change listener then saves.
        jRadioButtonContinuous.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            }
        });

        buttonGroupOne.add(jRadioButtonOne);
        jRadioButtonOne.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonOne, org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jRadioButtonOne.text")); // NOI18N
        // Covers both radio buttons, for the reason given for jRadioButtonContinuous. One-shot
        // mode hides the log trigger and enables the read trigger, so visibility is refreshed
        // before saving.
        jRadioButtonOne.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                updateTriggerVisibility();
                saveDatalog(true);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonAlarms, org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jButtonAlarms.text")); // NOI18N
        jButtonAlarms.setFocusPainted(false);
        jButtonAlarms.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        jButtonAlarms.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editAlarmID();
            }
        });

        jTextFieldAlarmsID.setText(org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jTextFieldAlarmsID.text")); // NOI18N
        // Each key release rebuilds the tooltip and saves at once (not deferred), so the alarm IDs
        // in the model always match the text field.
        jTextFieldAlarmsID.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                updateAlarmsTooltip();
                saveDatalog(false);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jLabel1.text")); // NOI18N

        javax.swing.GroupLayout jPanelTriggeredLayout = new javax.swing.GroupLayout(jPanelTriggered);
        jPanelTriggered.setLayout(jPanelTriggeredLayout);
        jPanelTriggeredLayout.setHorizontalGroup(
            jPanelTriggeredLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTriggeredLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextFieldAlarmsID, javax.swing.GroupLayout.PREFERRED_SIZE, 294, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonAlarms, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
            .addGroup(jPanelTriggeredLayout.createSequentialGroup()
                .addGroup(jPanelTriggeredLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jRadioButtonContinuous, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jRadioButtonOne, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanelSamples, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanelTriggeredLayout.setVerticalGroup(
            jPanelTriggeredLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTriggeredLayout.createSequentialGroup()
                .addGroup(jPanelTriggeredLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanelSamples, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanelTriggeredLayout.createSequentialGroup()
                        .addComponent(jRadioButtonOne)
                        .addGap(2, 2, 2)
                        .addComponent(jRadioButtonContinuous)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelTriggeredLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonAlarms, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanelTriggeredLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(jTextFieldAlarmsID, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(0, 13, Short.MAX_VALUE))
        );

        // Gives the alarm button and the ID field the same height.
        jPanelTriggeredLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonAlarms, jTextFieldAlarmsID});

        javax.swing.GroupLayout jPanelDatalogLayout = new javax.swing.GroupLayout(jPanelDatalog);
        jPanelDatalog.setLayout(jPanelDatalogLayout);
        jPanelDatalogLayout.setHorizontalGroup(
            jPanelDatalogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDatalogLayout.createSequentialGroup()
                .addComponent(jPanelTriggered2, javax.swing.GroupLayout.PREFERRED_SIZE, 461, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelTriggered, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(87, Short.MAX_VALUE))
            .addComponent(jScrollPaneTags)
        );
        jPanelDatalogLayout.setVerticalGroup(
            jPanelDatalogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDatalogLayout.createSequentialGroup()
                .addGroup(jPanelDatalogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanelTriggered2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanelTriggered, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPaneTags, javax.swing.GroupLayout.DEFAULT_SIZE, 226, Short.MAX_VALUE))
        );

        jSplitPaneDatalog.setTopComponent(jPanelDatalog);

        jPanelViews.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jPanelViews.border.title"))); // NOI18N

        jTableViews.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jTableViews.setGridColor(new java.awt.Color(204, 204, 204));
        jTableViews.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        jTableViews.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                try {
                    if (jTableViews.getSelectedRow() >= 0 && jTableViews.getSelectedRow() == jTableViews.getRowCount() - 1) {
                        String jsVar[] = new String[project.getData().datalogViews.size()];
                        try {
                            for (int i = 0; i < project.getData().datalogViews.size(); i++) {
                                jsVar[i] = project.getData().datalogViews.get(i).name;
                            }
                        } catch (Exception ex) {
                            data.printStackTrace(ex);
                        }
                        jTableViews.getColumnModel().getColumn(1).setCellEditor(new NumberCellEditor(9, project, jsVar, null));
                    } else if (jTableViews.getSelectedRow() >= 0) {
                        String jsVar[] = new String[project.getData().datalogViews.size() - 1];
                        String cell = (String) jTableViews.getValueAt(jTableViews.getSelectedRow(), 1);
                        int selRow = 0;

                        try {
                            for (int i = 0; i < project.getData().datalogViews.size(); i++) {
                                datalogView var = project.getData().datalogViews.get(i);
                                if (!var.name.equals(cell)) {
                                    jsVar[selRow] = var.name;
                                    selRow++;
                                }
                            }
                        } catch (Exception ex) {
                            data.printStackTrace(ex);
                        }
                        jTableViews.getColumnModel().getColumn(1).setCellEditor(new NumberCellEditor(9, project, jsVar, cell));
                    } else {
                        jTableViews.getColumnModel().getColumn(1).setCellEditor(new NumberCellEditor(9, project, null, null));
                    }
                } catch (Exception e) {
                }
            }
        });
        jScrollPaneViews.setViewportView(jTableViews);

        javax.swing.GroupLayout jPanelViewsLayout = new javax.swing.GroupLayout(jPanelViews);
        jPanelViews.setLayout(jPanelViewsLayout);
        jPanelViewsLayout.setHorizontalGroup(
            jPanelViewsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneViews, javax.swing.GroupLayout.DEFAULT_SIZE, 953, Short.MAX_VALUE)
        );
        jPanelViewsLayout.setVerticalGroup(
            jPanelViewsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneViews, javax.swing.GroupLayout.DEFAULT_SIZE, 96, Short.MAX_VALUE)
        );

        jSplitPaneDatalog.setRightComponent(jPanelViews);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPaneDatalog)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPaneDatalog, javax.swing.GroupLayout.Alignment.TRAILING)
        );

        // Placeholder title; changeName below replaces it with the datalog's title.
        setName(org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "CTL_DatalogTopComponent")); // NOI18N
        setToolTipText(org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "HINT_DatalogTopComponent")); // NOI18N
        
        // Ends an open cell edit when the table loses focus, so a typed value reaches the model
        // and the next save.
        jXTableTags.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        jXTableTags.setGridColor(ProjectDataConstants.tableGridColor);
        
        jTableViews.setGridColor(ProjectDataConstants.tableGridColor);
        // Sets the tab title and binds datalog again by name; if the name is not found, the
        // datalog loaded earlier stays.
        changeName(name);
        
        // Reads datalog.condition, so a non-null datalog must have been found by this point.
        checkBoxTriggered = new JCheckBox(ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("TriggeredLogging"), datalog.condition);
        checkBoxTriggered.setFocusPainted(false);
        // Replaces the titled border set during layout with one that embeds the check box. The
        // listener saves before updateTriggerEnabled, so the stored condition matches the box.
        ComponentTitledBorder componentBorder = new ComponentTitledBorder(checkBoxTriggered, jPanelTriggered, BorderFactory.createEtchedBorder());
        checkBoxTriggered.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateTriggerVisibility();
                saveDatalog(true);
                updateTriggerEnabled();
            }
        });
        jPanelTriggered.setBorder(componentBorder);
        
        // Applies the initial enabled state of the triggered controls from the check box.
        updateTriggerEnabled();
        
        // My init
        if ((datalog != null) && datalog.scriptDatalog) {
            // Hide trigger panels
            jPanelTriggered.setVisible(false);
            jPanelTriggered2.setVisible(false);
            // Set default values
            datalog.connection = "script";
            // These script defaults change only the datalog object in memory; nothing is written
            // here, so they reach disk with the next save.
            datalog.refreshLog = 1000L;
            datalog.condition = true;
            datalog.defaultDatalog = false;
        }
        
        // The order matters: widget values first, then the tag table, then the views table, and
        // last the table's default connection, which reloads the datalog before reading its
        // connection.
        setValues();
        setTable();
        setTableViews();
        setDefConnection();
        
        // Lets other code force a rebuild of the tag table by firing the property
        // "renvimexRedrawTable" on this component.
        this.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals("renvimexRedrawTable")) {
                    setTable();
                }
            }
        });
        
        // Queued so it runs after construction has finished and the freshly built table rows can
        // be read.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateTriggerVisibility();
            }
        });
        
        // The lookup is built from the explorer manager and this component's action map.
        associateLookup(ExplorerUtils.createLookup(mgr, getActionMap()));
    }
    
    public final Project getProject() {
        return project;
    }
    
    /**
     * Dereferences project, so it needs the two-argument constructor.
     */
    public final String getPath() {
        return project.getPathProj();
    }
    
    public final String getAlarmsID() {
        return jTextFieldAlarmsID.getText();
    }
    
    /**
     * Sets the text, refreshes the tooltip and saves at once; the overload without an argument
     * only reloads the text from the model and does not save.
     */
    public final void setAlarmsID(String newID) {
        jTextFieldAlarmsID.setText(newID);
        updateAlarmsTooltip();
        saveDatalog(false);
    }
    
    public final void setAlarmsID() {
        jTextFieldAlarmsID.setText(datalog.conditionAlarmsID);
        updateAlarmsTooltip();
    }
    
    /**
     * The title comes from Utility.getDatalogTitle. The datalog is rebound only when datalogsIndex
     * finds the name (index >= 0); otherwise the previous datalog object stays.
     */
    public final void changeName(String name) {
        this.name = name;
        setName(new Utility().getDatalogTitle(project, this.name));
        int index = project.getData().datalogsIndex(this.name);
        if (index >= 0) {
            datalog = project.getData().datalogs.datalogs.get(index);
        }
    }
    
    /**
     * Reloads first, so the table gets the connection of the current project object; with a
     * project set, a datalog must exist, because its connection is read without a check.
     */
    public final void setDefConnection() {
        reloadDatalog();
        if (project != null) {
            DatalogXTable var = (DatalogXTable) jXTableTags;
            var.setDefConnection(datalog.connection);
        }
    }
    
    /**
     * Does nothing when there is no project or the name is not found, so datalog keeps its
     * previous value (null on first use).
     */
    private void reloadDatalog() {
        int ind = -1;
        if (project != null) {
            ind = project.getData().datalogsIndex(name);
            if (ind >= 0) datalog = project.getData().datalogs.datalogs.get(ind);
        }
    }

    /**
     * Selects the first row whose tag matches.
     * @param tagName Tag name to select
     */
    public final void selectRowTag (String tagName) {
        // Compares against column 3, which holds the display text built by getTagAliasForShow. Any
        // row whose text contains tagName matches, which also covers the exact match for "="
        // formulas. Example: "Temp" matches "Temp2@PLC". The first row in view order wins.
        for (int tI = 0; tI < jXTableTags.getRowCount(); tI++) {
            if ((tagName.startsWith("=") && ((String) jXTableTags.getValueAt(tI, 3)).equals(tagName)) || ((String) jXTableTags.getValueAt(tI, 3)).contains(tagName)) {
                IDXTable table = (IDXTable) jXTableTags;
                table.selectRow(tI);
                
                jScrollPaneTags.getViewport().scrollRectToVisible(jXTableTags.getCellRect(tI, 0, true));
                return;
            }
        }
    }
    
    /**
     * Exact, case-sensitive match on the name column; the first match is selected, and any
     * exception leaves the selection as it was.
     */
    public final void selectView(String viewName) {
        try {
            for (int tI = 0; tI < jTableViews.getRowCount(); tI++) {
                if (viewName.equals((String) jTableViews.getValueAt(tI, 1))) {
                    jTableViews.setRowSelectionInterval(tI, tI);
                    return;
                }
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * jPanelSamples is itself a child of jPanelTriggered, but setEnabled does not cascade to
     * children in Swing, so its spinners and labels need a loop of their own.
     */
    private void updateTriggerEnabled() {
        boolean en = checkBoxTriggered.isSelected();
        
        for (Component compo : jPanelTriggered.getComponents()) {
            compo.setEnabled(en);
        }
        for (Component compo : jPanelSamples.getComponents()) {
            compo.setEnabled(en);
        }
    }
    
    /**
     * Builds an HTML table tooltip with one row per comma-separated ID. Example: "3,7" where only
     * alarm 3 exists gives a full row for 3 and a row holding only "7". IDs are not trimmed, so "
     * 7" does not match "7". Empty text gives one row with an empty ID.
     */
    private void updateAlarmsTooltip() {
        String alarmsIDs = jTextFieldAlarmsID.getText();
        String[] alarmsIDsT = alarmsIDs.split(",");

        // Get bundle for tooltip
        ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/alarm/Bundle");
        // Header row
        String tooltipText = "<font color=\"gray\"><tr><td>" + bundle.getString("ID") + "</td><td>" + bundle.getString("TAG") + "</td><td>" + bundle.getString("AREA") + "</td><td>" + bundle.getString("MESSAGE") + "</td><td>" + bundle.getString("MIN-VALUE") + "</td><td>" + bundle.getString("MAX-VALUE") + "</td></tr></font>";
        
        // Each row starts with the ID; the details of the first alarm whose id equals it exactly
        // are appended, and the row is always closed.
        for (String aT : alarmsIDsT) {
            tooltipText += "<tr><td>" + aT;
            // Add alarm details
            for (ProjectData.alarmCAS alarmCAS : project.getData().alarmyCAS.alarms) {
                if (aT.equals(alarmCAS.id)){
                    tooltipText += "</td><td>" + alarmCAS.tag +
                            "</td><td>" + alarmCAS.area +
                            "</td><td>" + alarmCAS.message +
                            "</td><td>" + alarmCAS.min +
                            "</td><td>" + alarmCAS.max;
                    break;
                }
            }
            tooltipText += "</td></tr>";
        }
        
        // The rows are wrapped in html and table tags here; the header row is drawn in gray.
        jTextFieldAlarmsID.setToolTipText("<html><table>" + tooltipText + "</table></html>");
    }
    
    /**
     * Copies every trigger setting from datalog into the widgets. save stays false for the whole
     * copy, because each setter fires listeners that would otherwise save partly loaded values.
     */
    public final void setValues() {
        if (datalog != null) {
            save = false;
            
            ((TimeJPanel) jPanelLogTrigger).setTime(datalog.refreshLog);
            ((TimeJPanel) jPanelReadTrigger).setTime(datalog.refreshRead);
            jTextFieldAlarmsID.setText(datalog.conditionAlarmsID);
            updateAlarmsTooltip();
            // The check box is set before updateTriggerEnabled, which reads it; the repaint
            // redraws the box inside the panel border.
            checkBoxTriggered.setSelected(datalog.condition);
            
            updateTriggerEnabled();
            jPanelTriggered.repaint();
            
            jRadioButtonOne.setSelected(!datalog.conditionContinuous);
            jRadioButtonContinuous.setSelected(datalog.conditionContinuous);
            jSpinnerBefore.setValue(datalog.samplesBefore);
            jSpinnerAfter.setValue(datalog.samplesAfter);

            // Turned back on only if datalog was non-null; with no datalog the flag is never
            // touched.
            save = true;
        }
    }

    /**
     * Rebuilds the tag table from datalog.tags plus a blank row from tagAdd. Columns: 0 ID, 1
     * name, 2 description, 3 shown tag/alias, 4 unit, 5 format, 6 Boolean flag, 7 absolute delta,
     * 8 type label, 9 raw tag and 10 alias. The last two are hidden, but saveTagTable reads them.
     * Selection, sort keys and column widths are kept across the rebuild.
     */
    public final void setTable() {
        // Temp table data
        Object[][] tableTags = new Object[0][11];
        
        // Read before setModel, which clears the selection.
        int row = jXTableTags.getSelectedRow();
        List<? extends RowSorter.SortKey> sortKeys = null;
        // Only an AddRowTableSorter has its keys kept; the cast fails for any other sorter (for
        // example, before this method has installed one), and the keys then stay null.
        try {
            AddRowTableSorter sorter = (AddRowTableSorter) jXTableTags.getRowSorter();
            sortKeys = sorter.getSortKeys();
        } catch (Exception e) {}
        // Store column width
        List<TableColumn> oldcols = jXTableTags.getColumns();
        // Stays a zero-row table when datalog is null; otherwise it has size + 1 rows, and the
        // last row is the entry row.
        if (datalog != null) {
            try {
                tableTags = new Object[datalog.tags.size() + 1][11];
                int selRow = 0;
                for (ProjectData.datalogTag var : datalog.tags) {
                    fillTagRow(tableTags[selRow], var);
                    selRow++;
                }
                fillTagRow(tableTags[selRow], tagAdd);
            } catch (Exception e) {
                data.printStackTrace(e);
            }
        }

        final String[] colNameInput = new String[]{ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle").getString("ID"), ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle").getString("NAME"), ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle").getString("DESCRIPTION"), ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle").getString("TAG"), ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle").getString("UNIT"), ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle").getString("FORMAT"), ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("HYSTERESIS"), ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("DELTA-ABS"), ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("DIGITAL"), "Tag", "Alias"};

        // Column 0 (ID) is read-only and every other cell can be edited; IDs are assigned only
        // through checkID.
        DefaultTableModel tableModel = new DefaultTableModel(tableTags, colNameInput) {
            public boolean isCellEditable(int row, int column) {
                if (column > 0) {
                    return true;
                } else {
                    return false;
                }
            }

            public String getColumnName(int columnIndex) {
                return colNameInput[columnIndex];
            }

            @SuppressWarnings("unchecked")
            Class[] types = new Class[]{Integer.class, String.class, String.class, String.class, String.class, String.class, Boolean.class, String.class, String.class, String.class, String.class};

            @SuppressWarnings("unchecked")
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }
        };
        
        jXTableTags.setModel(tableModel);
        // A new sorter is installed on each rebuild, and the keys saved above are put back on it.
        jXTableTags.setRowSorter(new AddRowTableSorter(jXTableTags.getModel()));
        // The old row index may not exist in the new model, for example after a deletion; the
        // selection is then skipped, but scrolling is still tried.
        if (row >= 0) {
            try {
                jXTableTags.setRowSelectionInterval(row, row);
            } catch (Exception e) {
            }
            jScrollPaneTags.getViewport().scrollRectToVisible(jXTableTags.getCellRect(row, 0, true));
        }
        if (sortKeys != null) {
            try {
                AddRowTableSorter sorter = (AddRowTableSorter) jXTableTags.getRowSorter();
                sorter.setSortKeys(sortKeys);
            } catch (Exception e) {
                data.printStackTrace(e);
            }
        }
        // Editors, renderers and hidden columns have to be set up again, because setModel creates
        // new TableColumn objects.
        setupColumnEditors();
        
        // Old widths are copied only when the column count has not changed; each old actual width
        // becomes the new preferred width.
        if (oldcols.size() == jXTableTags.getColumns().size()) {
            for (int i = 0; i < oldcols.size(); i++) {
                TableColumn col = jXTableTags.getColumnModel().getColumn(i);
                TableColumn oldcol = oldcols.get(i);
                col.setPreferredWidth(oldcol.getWidth());
            }
        }
        
        // Datalog for scripts, hide tag, hysteresis and delta columns
        if (datalog != null && datalog.scriptDatalog) {
            // For script datalogs, the shown tag, the Boolean column and the delta column are
            // shrunk to zero width; saveTagTable fills those values itself.
            TableColumn col = jXTableTags.getColumnModel().getColumn(3);
            col.setWidth(0);
            col.setMinWidth(0);
            col.setMaxWidth(0);
            
            col = jXTableTags.getColumnModel().getColumn(6);
            col.setWidth(0);
            col.setMinWidth(0);
            col.setMaxWidth(0);
            
            col = jXTableTags.getColumnModel().getColumn(7);
            col.setWidth(0);
            col.setMinWidth(0);
            col.setMaxWidth(0);
        }
        
        // JScrollPaneTags Revalidate
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jScrollPaneTags.revalidate();
            }
        });
    }

    /**
     * Any ID that does not parse as an integer is shown as 0. The type codes map to labels: 1
     * digital, 2 date, 3 time, 4 date-time, and any other value analog; saveTagTable maps the
     * labels back. Column 3 shows the combined tag/alias text, and columns 9 and 10 keep the raw
     * values.
     */
    private static void fillTagRow(Object[] row, ProjectData.datalogTag var) {
        try {
            int id = 0;
            try {
                id = Integer.parseInt(var.id);
            } catch (Exception e){}
            row[0] = (Integer) id;
            row[1] = var.name;
            row[2] = var.description;
            row[3] = data.getTagAliasForShow(var.tag, var.alias);
            row[4] = var.unit;
            row[5] = var.format;
            row[6] = var.hysteresis;
            row[7] = var.deltaAbs;
            switch (var.type) {
                case 1:
                    row[8] = ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("TYPE-DIGITAL");
                    break;
                case 2:
                    row[8] = ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("TYPE-DATE");
                    break;
                case 3:
                    row[8] = ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("TYPE-TIME");
                    break;
                case 4:
                    row[8] = ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("TYPE-DATETIME");
                    break;
                default:
                    row[8] = ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("TYPE-ANALOG");
                    break;
            }
            row[9] = var.tag;
            row[10] = var.alias;
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    /**
     * The combo entries are added in type-code order 0 to 4, matching fillTagRow and the reverse
     * mapping in saveTagTable.
     */
    private void setupColumnEditors() {
        // Set comboBox types
        JComboBox cb = new JComboBox();
        cb.setFocusable(false);
        cb.addItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("TYPE-ANALOG"));
        cb.addItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("TYPE-DIGITAL"));
        cb.addItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("TYPE-DATE"));
        cb.addItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("TYPE-TIME"));
        cb.addItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("TYPE-DATETIME"));
        
        cb.addComponentListener(new DatalogTopComponentClosure20(this));
        
        jXTableTags.getColumnModel().getColumn(0).setCellRenderer(new IDTableCellRenderer());
        jXTableTags.getColumnModel().getColumn(0).setMinWidth(40);
        jXTableTags.getColumnModel().getColumn(0).setMaxWidth(60);
        // Name (1), unit (4) and delta (7) get NumberCellEditor instances with the arguments
        // shown.
        jXTableTags.getColumnModel().getColumn(1).setCellEditor(new NumberCellEditor(3));
        
        jXTableTags.getColumnModel().getColumn(6).setMinWidth(70);
        jXTableTags.getColumnModel().getColumn(6).setMaxWidth(70);
        
        // Column type
        jXTableTags.getColumnModel().getColumn(8).setMinWidth(70);
        jXTableTags.getColumnModel().getColumn(8).setMaxWidth(70);
        
        jXTableTags.getColumnModel().getColumn(8).setCellEditor(new DefaultCellEditor(cb));
        
        // getSpojeWrites fills a map from connection to a value string. When the datalog's
        // connection has a value with at least two ";" parts, its first part becomes the default
        // connection.
        String connection = "";
        // Get default connection for each connection
        HashMap<String, String> spojeni = new HashMap<>();
        data.getSpojeWrites(project, spojeni);
        // Find default connection of this datalog's connection
        for (Map.Entry<String, String> entry : spojeni.entrySet()) {
            String key = entry.getKey();
            String val = entry.getValue();
            if (key.equals(datalog.connection)) {
                String part[] = val.split(";");
                if (part != null && part.length > 1) connection = part[0];
                break;
            }
        }
        // Joins, with ";", every connection whose default matches. Example: {A:"D;x", B:"D;y",
        // C:"E;z"} with datalog connection A gives "A;B", in HashMap order. When A has no ";"
        // value, it gives just "A".
        String allConnTag = "";
        if (connection != null && !connection.isEmpty()) {
            // Collect all connections with the same default connection
            for (Map.Entry<String, String> entry : spojeni.entrySet()) {
                String key = entry.getKey();
                String val = entry.getValue();
                String part[] = val.split(";");
                if (part != null && part.length > 1 && part[0].equals(connection)) {
                    if (!allConnTag.isEmpty()) allConnTag += ";";
                    allConnTag += key;
                }
            }
        } else allConnTag = datalog.connection;
        // The tag editor receives the joined connection list built above.
        jXTableTags.getColumnModel().getColumn(3).setCellEditor(new TagActionTableCellEditor(new TagCellEditor(), project.getPathProj() + File.separatorChar + "neco", true, false, allConnTag));
        jXTableTags.getColumnModel().getColumn(3).setCellRenderer(new TextAreaRenderer());
        jXTableTags.getColumnModel().getColumn(4).setCellEditor(new NumberCellEditor(3));
        jXTableTags.getColumnModel().getColumn(7).setCellEditor(new NumberCellEditor(2));
        
        // Hide column
        TableColumn col = jXTableTags.getColumnModel().getColumn(9);
        col.setMinWidth(0);
        col.setMaxWidth(0);
        col.setWidth(0);
        col = jXTableTags.getColumnModel().getColumn(10);
        col.setMinWidth(0);
        col.setMaxWidth(0);
        col.setWidth(0);
    }

    /**
     * Lists only the views whose datalog field equals this datalog's name, plus the blank viewAdd
     * row. The first pass counts them, so the array is sized exactly (count + 1). Column 3 holds
     * the view's tag IDs joined with commas.
     */
    public final void setTableViews() {
        Object[][] tableVar = new Object[0][4];
        
        int row = jTableViews.getSelectedRow();
        if (datalog != null) {
            int count = 0;
            for (datalogView var : project.getData().datalogViews) {
                if (var.datalog.equals(datalog.name)) count++;
            }
            try {
                tableVar = new Object[count + 1][4];
                int selRow = 0;
                for (datalogView var : project.getData().datalogViews) {
                    if (var.datalog.equals(datalog.name)) {
                        fillViewRow(tableVar[selRow], var);
                        selRow++;
                    }
                }
                fillViewRow(tableVar[selRow], viewAdd);
            } catch (Exception e) {
                data.printStackTrace(e);
            }
        }

        // Column 0 has no header and is read-only; it holds an empty string drawn by the ID
        // renderer.
        final String[] colNameInput = new String[]{"", ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle").getString("NAME"), ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle").getString("DESCRIPTION"), ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("USEDID")};

        DefaultTableModel tableModel = new DefaultTableModel(tableVar, colNameInput) {

            public boolean isCellEditable(int row, int column) {
                if (column > 0) {
                    return true;
                } else {
                    return false;
                }
            }

            public String getColumnName(int columnIndex) {
                return colNameInput[columnIndex];
            }

            @SuppressWarnings("unchecked")
            Class[] types = new Class[]{String.class, String.class, String.class, String.class};

            @SuppressWarnings("unchecked")
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }
        };
        
        jTableViews.setModel(tableModel);
        jTableViews.setRowSorter(new AddRowTableSorter(jTableViews.getModel()));
        // The previously selected row index is selected again in the new model.
        if (row >= 0) {
            jTableViews.setRowSelectionInterval(row, row);
        }
        try {
            jTableViews.getColumnModel().getColumn(0).setMinWidth(20);
            jTableViews.getColumnModel().getColumn(0).setMaxWidth(20);
            jTableViews.getColumnModel().getColumn(0).setCellRenderer(new org.renvimex.editor.svgeditor.gui.IDTableCellRenderer());
            jTableViews.getColumnModel().getColumn(1).setCellEditor(new NumberCellEditor(3));
            jTableViews.getColumnModel().getColumn(2).setCellEditor(new NumberCellEditor(3));
            // The tag-ID column editor is bound to this datalog's name; datalog must be non-null
            // here, and any exception is only printed.
            jTableViews.getColumnModel().getColumn(3).setCellEditor(new DatalogViewsTableCellEditor(new TagCellEditor(), project, datalog.name));
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        jTableViews.repaint();
    }

    /**
     * Joins the ID list: ["1","5"] prints as "[1, 5]", and removing the brackets and spaces gives
     * "1,5". Spaces inside an ID are removed as well.
     */
    private static void fillViewRow(Object[] row, datalogView var) {
        try {
            row[0] = "";
            row[1] = var.name;
            row[2] = var.desc;
            row[3] = var.datalogTags.toString().replace("[", "").replace("]", "").replace(" ", "");
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    /**
     * Does nothing when there is no datalog or while setValues holds save false. Grouped saves run
     * later on the event queue, after the current listener chain; others run at once.
     */
    private void saveDatalog(boolean groupUndo) {
        // These fixed arguments give no row range and gu2 0, so the trend-remapping branch of
        // saveTagTable is reached only through DatalogXTable.tableSave.
        int gu0 = -1, gu1 = -1, gu2 = 0;
        if (datalog == null || !save) return;
        
        if (groupUndo) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    saveTagTable(gu0, gu1, gu2);
                }
            });
        } else {
            saveTagTable(gu0, gu1, gu2);
        }
    }
    
    /*
     gu2 == 3 also moves trend references of rows gu0..gu1 to the new tag IDs
     */
    private void saveTagTable(int gu0, int gu1, int gu2) {
        // Old datalog
        ProjectData.datalog datalogBefore = new ProjectData.datalog(false);
        // The snapshot from before the rebuild is used later to find which trend references point
        // at old IDs.
        datalogBefore.copy(datalog);

        // The tag list is rebuilt from every table row. getValueAt takes view indices, so the rows
        // are stored in the order they are shown, including any sort order.
        datalog.tags = new ArrayList<>();
        boolean spoj = false;
        for (int i = 0; i < jXTableTags.getRowCount(); i++) {
            try {
                boolean defaultLog = false;
                // Column 6 counts only when it holds a Boolean. A null cell throws here, and the
                // outer catch then skips the whole row.
                if (jXTableTags.getValueAt(i, 6).getClass().equals(Boolean.class)) {
                    try {
                        defaultLog = (Boolean) jXTableTags.getValueAt(i, 6);
                    } catch (Exception e) {
                        data.printStackTrace(e);
                    }
                }
                // Any value that is not an Integer leaves the ID at 0.
                Integer id = 0;
                try {
                    id = (Integer) jXTableTags.getValueAt(i, 0);
                } catch (Exception e) {
                }

                int type = 0;
                // Labels are matched against the current bundle strings; a null, a non-String
                // value or an unknown label all give type 0 (analog).
                Object item = jXTableTags.getValueAt(i, 8);
                if (item != null && item.getClass().equals(String.class)) {
                    if (((String) item).equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("TYPE-ANALOG"))) {
                        type = 0;
                    } else if (((String) item).equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("TYPE-DIGITAL"))) {
                        type = 1;
                    } else if (((String) item).equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("TYPE-DATE"))) {
                        type = 2;
                    } else if (((String) item).equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("TYPE-TIME"))) {
                        type = 3;
                    } else if (((String) item).equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("TYPE-DATETIME"))) {
                        type = 4;
                    } else {
                        type = 0;
                    }
                }
                
                // This is datalog for script, disable defaultLog, set same tag and alias name and clear delta
                if (datalog != null && datalog.scriptDatalog) {
                    // Script datalog rows use their name as tag and alias and a delta of "0.0";
                    // these values are written into the table cells, so the table shows what gets
                    // stored.
                    defaultLog = false;
                    jXTableTags.setValueAt((String) jXTableTags.getValueAt(i, 1), i, 3);
                    jXTableTags.setValueAt((String) jXTableTags.getValueAt(i, 1), i, 9);
                    jXTableTags.setValueAt((String) jXTableTags.getValueAt(i, 1), i, 10);
                    jXTableTags.setValueAt("0.0", i, 7);
                }

                // The argument order is ID, name (1), raw tag (9), unit (4), flag, delta (7),
                // description (2), format (5), alias (10), type, which matches the tagAdd
                // template.
                ProjectData.datalogTag var = new ProjectData.datalogTag(id.toString(), (String) jXTableTags.getValueAt(i, 1),
                        (String) jXTableTags.getValueAt(i, 9), (String) jXTableTags.getValueAt(i, 4), defaultLog,
                        (String) jXTableTags.getValueAt(i, 7), (String) jXTableTags.getValueAt(i, 2),
                        (String) jXTableTags.getValueAt(i, 5), (String) jXTableTags.getValueAt(i, 10), type);
                // A row with a tag but no name gets an automatic name. Example:
                // "Pressure_main@PLC1" gives "Pressure_main", which is cut to "Pressure_m". If
                // another row already uses that name in any letter case, addIndex2Text is applied
                // until the name is free.
                if (!var.tag.trim().isEmpty()) {
                    // Add name to tag
                    if (var.name.isEmpty()) {
                        String part2[] = var.tag.split("@");
                        if (part2 != null && part2.length > 1) var.name = part2[0];
                        else var.name = var.tag;
                    
                        // Add numeric index to name
                        if (var.name.length() > 10) var.name = var.name.substring(0, 10);

                        boolean nameExist = hasTagName(var.name);
                        // The pre-decrement allows at most 9999 renaming attempts; after that the
                        // name is kept even if it still collides.
                        int index=9999;
                        while (nameExist && --index >= 0) {
                            var.name = data.addIndex2Text(var.name, 10);
                            nameExist = hasTagName(var.name);
                        }
                    } else {
                        // Last row with an already used name
                        if (i == jXTableTags.getRowCount() - 1 && hasTagName(var.name)) {
                            // Add numeric index to name
                            boolean nameExist = hasTagName(var.name);
                            int index=9999;
                            String name = var.name;
                            while (nameExist && --index >= 0) {
                                name = data.addIndex2Text(name, 10);
                                nameExist = hasTagName(name);
                            }
                            var.name = name;
                        }
                    }
                }
                // Check for empty tag
                if (var.isEmpty()) {
                    tagAdd.copy(var);
                } else {
                    datalog.tags.add(var);
                    if (defaultLog) spoj = true;
                
                    // GUI refresh
                    if (i == jXTableTags.getRowCount() - 1) {
                        DatalogXTable jXT = (DatalogXTable) jXTableTags;
                        jXT.setShowLastRow();
                    }
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }
        }
        // The trigger settings are read after the rows, and spoj records whether any stored row
        // has the Boolean flag set.
        datalog.condition = checkBoxTriggered.isSelected();
        datalog.refreshLog = ((TimeJPanel) jPanelLogTrigger).getTime();
        long newRefresh = ((TimeJPanel) jPanelReadTrigger).getTime();
        datalog.refreshRead = newRefresh;
        // In one-shot triggered mode the log period is forced to the read period; the value is
        // captured now so the queued update uses it.
        if (checkBoxTriggered.isSelected() && jRadioButtonOne.isSelected()) {
            spoj = true;
            long readRefresh = datalog.refreshRead;
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    ((TimeJPanel) jPanelLogTrigger).setTime(readRefresh);
                }
            });
        }
        // With no flagged row and no one-shot mode, the read period follows the log period.
        // Example: log 1000 and read 500 queue the read panel to 1000, while this save still
        // stores read 500.
        if (!spoj && datalog.refreshLog.intValue() != datalog.refreshRead.intValue()) {
            long logRefresh = datalog.refreshLog;
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    ((TimeJPanel) jPanelReadTrigger).setTime(logRefresh);
                }
            });
        }
        datalog.conditionAlarmsID = jTextFieldAlarmsID.getText();
        datalog.conditionContinuous = jRadioButtonContinuous.isSelected();
        datalog.samplesBefore = (Integer) jSpinnerBefore.getValue();
        datalog.samplesAfter = (Integer) jSpinnerAfter.getValue();
        
        // Write part
        ArrayList<String> oldIDs = new ArrayList<>();
        for (ProjectData.datalogTag datalogTag : datalog.tags) {
            oldIDs.add(datalogTag.id);
        }
        datalog.checkID();
        
        boolean viewSave = false;

        int iId = 0;
        for (ProjectData.datalogTag datalogTag : datalog.tags) {
            // Change ID in views
            if (!datalogTag.id.equals(oldIDs.get(iId)) && replaceTagInViews(oldIDs.get(iId), datalogTag.id, datalog.name)) {
                viewSave = true;
            }
            iId++;
        }
        
        if (viewSave) {
            project.getData().writeDatalogViews();
            setTableViews();
        }
        // The datalogs are written on every save, whether anything changed or not.
        project.getData().writeDatalogs();
        
        // For each row from gu0 to gu1, a trend tag "name|id" that pointed at the row's old ID is
        // moved to its new ID. Example: row 2 had ID 7 and now has 3, so "Log1|7" becomes
        // "Log1|3". Rows missing from either list throw, and those exceptions are swallowed.
        if (gu2 == 3) {
            boolean changeTrend = false;
            for (int iT = gu0; iT <= gu1; iT++) {
                for (trendAdv trendAdv : project.getData().trendyAdv) {
                    for (trendAdvTag atag : trendAdv.tags) {
                        String part[] = atag.tag.split("\\|");
                        // Trend tag of this datalog (datalog|id)
                        if (part != null && part.length > 1 && datalogBefore.name.equals(part[0])) {
                            try {
                                if (datalogBefore.tags.get(iT).id.equals(part[1]) && !datalogBefore.tags.get(iT).id.equals(datalog.tags.get(iT).id)) {
                                    atag.tag = part[0] + "|" + datalog.tags.get(iT).id;
                                    changeTrend = true;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
            
            if (changeTrend) project.getData().writeTrendsAdv();
            
            // Update table trend
            for(Mode mode : WindowManager.getDefault().getModes()) {
                for(TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    if(tc.getClass() == TrendAdvTopComponent.class && ((TrendAdvTopComponent) tc).getProject().equals(project)) {
                        ((TrendAdvTopComponent) tc).showTable();
                    }
                }
            }
        }
    }
        
    /**
     * Case-insensitive, so "Temp" matches "TEMP". It checks every row except the last (entry) row.
     */
    private boolean hasTagName(String tagName) {
        boolean res = false;
        for (int i = 0; i < jXTableTags.getRowCount() - 1; i++) {
            String name = (String) jXTableTags.getValueAt(i, 1);
            if (name.equalsIgnoreCase(tagName)) {
                res = true;
                break;
            }
        }
        return res;
    }
    
    /**
     * Replaces each exact occurrence of oldID with newID in the ID lists of views that belong to
     * the named datalog. It returns whether anything changed and leaves writing to the caller.
     */
    private boolean replaceTagInViews(String oldID, String newID, String datalolName) {
        boolean save = false;

        for (datalogView var : project.getData().datalogViews) {
            if (var.datalog.equals(datalolName)) {
                ArrayList<String> newId = new ArrayList<>();
                boolean viewSave = false;
                String name;
                for (String s : var.datalogTags) {
                    name = s;
                    if (name.equals(oldID)) {
                        newId.add(newID);
                        viewSave = true;
                        save = true;
                    } else {
                        newId.add(name);
                    }
                }
                if (viewSave) {
                    var.datalogTags = newId;
                }
            }
        }
        return save;
    }

    /*
     Enable read trigger if a tag has hysteresis set or one-shot triggered logging is selected
     */
    
    private void updateTriggerVisibility() {
        // The entry row is left out. A cell that is not a Boolean makes the cast throw, and that
        // row then counts as unflagged.
        boolean showRead = false;
        
        for (int i = 0; i < jXTableTags.getRowCount() - 1; i++) {
            try {
                if ((boolean) jXTableTags.getValueAt(i, 6)) {
                    showRead = true;
                    break;
                }
            } catch (Exception e) {
            }
        }
        // One-shot triggered mode always enables the read trigger and hides the log trigger,
        // because saveTagTable copies the read period into the log period in that mode.
        if (checkBoxTriggered.isSelected() && jRadioButtonOne.isSelected()) {
            showRead = true;
        }

        jLabelReadTrigger.setEnabled(showRead);
        ((TimeJPanel) jPanelReadTrigger).setEnable(showRead);
        jLabelLogTrigger.setVisible(!(checkBoxTriggered.isSelected() && jRadioButtonOne.isSelected()));
        jPanelLogTrigger.setVisible(!(checkBoxTriggered.isSelected() && jRadioButtonOne.isSelected()));
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx("org.renvimex.manual.datalog");
    }

    /**
     Method for edit alarm IDs
     */
    public void editAlarmID() {
        // The result is read as soon as setVisible returns, so this relies on the dialog blocking
        // until it is closed. Only a confirmed dialog replaces the IDs and saves at once.
        AlarmsDialog alD = new AlarmsDialog(WindowManager.getDefault().getMainWindow(), true, project, jTextFieldAlarmsID.getText());
        
        TopComponent proj = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (proj != null) {
            alD.setLocationRelativeTo(proj.getRootPane());
        }
        alD.setVisible(true);
        if (alD.isOK) {
            jTextFieldAlarmsID.setText(alD.alarmsID);
            updateAlarmsTooltip();
            saveDatalog(false);
        }
        jTextFieldAlarmsID.requestFocus();
    }
    
    private javax.swing.ButtonGroup buttonGroupOne;
    private javax.swing.JButton jButtonAlarms;
    /**
     * Package-private, because the static helpers read and set the selected connection through an
     * instance.
     */
    JComboBox jComboBoxConnection;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabelAfter;
    private javax.swing.JLabel jLabelBefore;
    private javax.swing.JLabel jLabelLogTrigger;
    private javax.swing.JLabel jLabelReadTrigger;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanelDatalog;
    private javax.swing.JPanel jPanelLogTrigger;
    private javax.swing.JPanel jPanelReadTrigger;
    private javax.swing.JPanel jPanelSamples;
    private javax.swing.JPanel jPanelTriggered;
    private javax.swing.JPanel jPanelTriggered2;
    private javax.swing.JPanel jPanelViews;
    private javax.swing.JRadioButton jRadioButtonContinuous;
    private javax.swing.JRadioButton jRadioButtonOne;
    private javax.swing.JScrollPane jScrollPaneTags;
    private javax.swing.JScrollPane jScrollPaneViews;
    private javax.swing.JSpinner jSpinnerAfter;
    private javax.swing.JSpinner jSpinnerBefore;
    private javax.swing.JSplitPane jSplitPaneDatalog;
    private javax.swing.JTable jTableViews;
    private javax.swing.JTextField jTextFieldAlarmsID;
    /**
     * Package-private, so the static helpers and the nested table classes can reach the tag table.
     */
    JXTable jXTableTags;

    /**
     * Queued because the component has its real height only after it has been opened; the tag pane
     * then gets three quarters of it.
     */
    @Override
    public void componentOpened() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jSplitPaneDatalog.setDividerLocation(3 * getSize().height / 4);
            }
        });
    }

    @Override
    public void componentClosed() {
    }
    
    /**
     * Each activation keeps the divider at least 210 pixels and at least three quarters of the
     * height down. Example: at a height of 800 the divider is moved to 600 or lower.
     */
    @Override
    public void componentActivated() {
        super.componentActivated();
        
        try {
            if (jSplitPaneDatalog.getDividerLocation() < 210) jSplitPaneDatalog.setDividerLocation(210);
            if (jSplitPaneDatalog.getDividerLocation() < 3 * jSplitPaneDatalog.getHeight() / 4) jSplitPaneDatalog.setDividerLocation(3 * jSplitPaneDatalog.getHeight() / 4);
        } catch (Exception e) { }
        
        // The combo is refilled under block so the refill does not trigger a connection change. A
        // non-editable JComboBox ignores setSelectedItem for an item that is not in its list.
        block = true;
        try {
            jComboBoxConnection.removeAllItems();
            ArrayList<ProjectData.spojeni> allSpoje = project.getData().getSpojeNonHide();
            String defConnection = null;
            for (ProjectData.spojeni spoj : allSpoje) {
                jComboBoxConnection.addItem(spoj.alias);
            }
            defConnection = datalog.connection;
            if (defConnection != null) jComboBoxConnection.setSelectedItem(defConnection);
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        block = false;
        
        // Select this datalog's node in the project explorer
        TopComponent projectTC = null;
        // Finds this datalog's node in the project explorer: the project with the same path, then
        // a category of project type 0 named "Datalogs" (elements by name) or "Scripts", then
        // "Script Datalog Tables" (parts by name).
        if (project != null) {
            projectTC = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        }
        if (projectTC != null) {
            ExplorerManager rmgr = ((ProjectTopComponent) projectTC).getExplorerManager();
            Node root = rmgr.getRootContext();
            Children children = root.getChildren();
            for (Node node : children.getNodes()) {
                if (((ProjectNode) node).project.getPathProj().equals(project.getPathProj())) {
                    children = node.getChildren();
                    for (Node projNode : children.getNodes()) {
                        if (((CategoryNode) projNode).category.getProject().getType() == 0) {
                            if (projNode.getName().equals("Datalogs")) {
                                children = projNode.getChildren();
                                for (Node datalogs : children.getNodes()) {
                                    ElementNode elementNode = (ElementNode) datalogs;
                                    Element element = elementNode.element;
                                    if(element.getName().equals(name)) {
                                        // The found node becomes this window's root and is
                                        // selected here and in the project explorer; vetoes are
                                        // ignored.
                                        mgr.setRootContext(datalogs);
                                        Node node2Select[] = new Node[1];
                                        node2Select[0] = datalogs;
                                        try {
                                            mgr.setSelectedNodes(node2Select);
                                        } catch (PropertyVetoException e) {}
                                        
                                        try {
                                            rmgr.setSelectedNodes(node2Select);
                                        } catch (PropertyVetoException e) {}
                                        
                                        // Returning here skips the tooltip refresh at the end,
                                        // which therefore runs only when no matching node was
                                        // found.
                                        return;
                                    }
                                }
                            }  else if (projNode.getName().equals("Scripts")) {
                                children = projNode.getChildren();
                                for (Node datalogs : children.getNodes()) {
                                    ElementNode elementNode = (ElementNode) datalogs;
                                    Element element = elementNode.element;
                                    if(element.getName().equals("Script Datalog Tables")) {
                                        children = datalogs.getChildren();
                                        for (Node dLog : children.getNodes()) {
                                            PartNode partNode = (PartNode) dLog;
                                            Part part = partNode.part;
                                            if(part.getName().equals(name)) {
                                                mgr.setRootContext(dLog);
                                                Node node2Select[] = new Node[1];
                                                node2Select[0] = dLog;
                                                try {
                                                    mgr.setSelectedNodes(node2Select);
                                                } catch (PropertyVetoException e) {}

                                                try {
                                                    rmgr.setSelectedNodes(node2Select);
                                                } catch (PropertyVetoException e) {}

                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        updateAlarmsTooltip();
    }

    /**
     * Only a version entry is stored; readProperties reads it and discards the value.
     */
    void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
        p.getProperty("version");
    }

    @Override
    public ExplorerManager getExplorerManager() {
        return mgr;
    }

    /**
     * Deletes the selected tag rows unless one of them is used by a trend. Allowed rows are
     * removed from the model from the highest index down, so the indices still to be handled keep
     * pointing at the same rows. The tag list itself is rebuilt from the remaining rows by the
     * final saveDatalog.
     */
    static void removeSelectedTags(DatalogTopComponent topComponent) {
        DefaultTableModel model = (DefaultTableModel) topComponent.jXTableTags.getModel();
        
        // Get selected rows
        int selRows[] = topComponent.jXTableTags.getSelectedRows();

        if (topComponent.datalog != null) {
            // Refuse to delete tags used in a trend
            HashMap<String, Integer> selID = new HashMap<>();
            for (int sRow : selRows) {
                // The selected IDs are read from column 0 of each selected row; a selected blank
                // row contributes "0".
                selID.put(String.valueOf((Integer) topComponent.jXTableTags.getValueAt(sRow, 0)), 1);
            }
            // Trend
            String trendName = "";
            int tS = 0;
            for (trendAdv trendvar : topComponent.project.getData().trendyAdv) {
                boolean in = false;
                for (trendAdvTag traphsTags : trendvar.tags) {
                    String thisTag[] = traphsTags.tag.split("\\|");
                    if (thisTag != null && thisTag.length > 1) {
                        if (topComponent.datalog.name.equals(thisTag[0])) {
                            if (selID.get(thisTag[1]) != null) {
                                in = true;
                                break;
                            }
                        }
                    }
                }
                // The message lists at most eleven trend names and at most eleven tag names, each
                // followed by ",..." when the list is cut.
                if (in) {
                    if (!trendName.isEmpty()) trendName += ",";
                    trendName += trendvar.name;
                    tS++;
                }
                if (tS > 10) {
                    trendName += ",...";
                    break;
                }
            }
            if (!trendName.isEmpty()) {
                String tagNames = "";
                tS = 0;
                for (int sRow : selRows) {
                    if (!tagNames.isEmpty()) tagNames += ",";
                    tagNames += (String) topComponent.jXTableTags.getValueAt(sRow, 1);
                    tS++;
                    if (tS > 10) {
                        tagNames += ",...";
                        break;
                    }
                }
                
                // Alert tags used in trend
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("DELETE-TAG-IS-IN-TREND"), tagNames, trendName), ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("DELETE-TAG-ERROR"), JOptionPane.INFORMATION_MESSAGE, new ImageIcon(topComponent.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                // Nothing is deleted if any selected ID is used by a trend.
                return;
            }
        
            // IDs of removed tags
            ArrayList<String> chTags = new ArrayList<>();
            
            boolean dbEdit = false;
            for (int i = selRows.length - 1; i >= 0; i--) {
                // Rows whose view index is tags.size or higher are skipped, so the blank entry row
                // is never removed.
                if (selRows[i] < topComponent.datalog.tags.size()) {
                    try {
                        // Decrease tagDB reference count
                        String value = (String) model.getValueAt(topComponent.jXTableTags.convertRowIndexToModel(selRows[i]), 9);
                        topComponent.project.getData().db.decreaseReference(value, "datalog:" + topComponent.name, "datalog");
                        dbEdit = true;
                        chTags.add(((Integer) model.getValueAt(topComponent.jXTableTags.convertRowIndexToModel(selRows[i]), 0)).toString());
                        String tName = (String) model.getValueAt(topComponent.jXTableTags.convertRowIndexToModel(selRows[i]), 9);
                        topComponent.datalog.mapID.removeID(tName);
                        
                        model.removeRow(topComponent.jXTableTags.convertRowIndexToModel(selRows[i]));
                    } catch (Exception e) {
                        if (ProjectData.DEBUG) {
                            System.err.println("TagsDatabaseTopComponent.removeSelectedRows(): " + e.getMessage());
                        }
                    }
                }
            }
            // The tag database is written only if at least one row was removed. The removed IDs
            // are then taken out of every view of this datalog, and the views are written and
            // reloaded only if one of them changed.
            if (dbEdit) {
                // Save table tagsDatabase
                topComponent.project.getData().writeTagDb();
                
                // Remove the removed IDs from all views
                boolean chVies = false;
                for (datalogView datalogView : topComponent.project.getData().datalogViews) {
                    if (datalogView.datalog.equals(topComponent.datalog.name)) {
                        List<String> newV = new ArrayList<>();
                        boolean chAny = false;
                        for (String tag : datalogView.datalogTags) {
                            if (chTags.contains(tag)) {
                                chAny = true;
                                chVies = true;
                            } else {
                                newV.add(tag);
                            }
                        }
                        if (chAny) {
                            datalogView.datalogTags = newV;
                        }
                    }
                }
                if (chVies) {
                    topComponent.project.getData().writeDatalogViews();
                    // GUI EDIT
                    topComponent.setTableViews();
                }
                
            }
            
            topComponent.jXTableTags.setModel(model);
            // A direct (not deferred) save, so datalog.tags reflects the deletion before this
            // method returns.
            topComponent.saveDatalog(false);
        }
    }

    // Called from DatalogXTable.pasteFromClipboardAfter()
    static boolean resolvePastedTags(DatalogTopComponent topComponent) {
        // Returns true when a tag string or name was changed or a duplicate removed; new
        // tag-database entries alone do not count.
        boolean save = false;

        if (topComponent.datalog != null) {
            boolean reChech = true;
            int check = 10000;
            // The selected connection is first reduced to its default connection, using the same
            // ";" rule as setupColumnEditors.
            String connName = (String) topComponent.jComboBoxConnection.getSelectedItem();
            // Get hash all write connection
            HashMap<String, String> spojeni = new HashMap<>();
            data.getSpojeWrites(topComponent.project, spojeni);
            // Find default connection of the selected connection
            String defInter = spojeni.get(connName);
            if (defInter != null && !defInter.isEmpty()) {
                if (defInter.contains(";")) {
                    String part[] = defInter.split(";");
                    if (part != null && part.length > 1) connName = part[0];
                } else {
                    connName = defInter;
                }
            }
            // Passes repeat until one pass removes nothing, at most 10000 times, because removing
            // from the list inside the for-each forces a break. The name and tag maps start empty
            // on each pass.
            while (reChech && --check >= 0) {
                reChech = false;
                HashMap<String, Integer> names = new HashMap<>();
                // Temp map of tags already seen
                HashMap<String, String> tagFind = new HashMap<>();
                for (ProjectData.datalogTag tag : topComponent.datalog.tags) {
                    // Check connection part
                    String defCon[] = tag.tag.split("@");
                    if (defCon != null && defCon.length > 1) {
                        // A tag keeps its own connection only if that connection has the same
                        // default as the selected one; otherwise it is moved to the selected
                        // connection. Example: with A and B sharing default D and C having E, and
                        // A selected, "T@B" stays and "T@C" becomes "T@A".
                        String tagConn = (String) topComponent.jComboBoxConnection.getSelectedItem();
                        String tagInter = spojeni.get(defCon[1]);
                        if (tagInter != null && !tagInter.isEmpty()) {
                            String conn2 = tagInter;
                            String part[];
                            if (tagInter.contains(";") && (part = tagInter.split(";")) != null && part.length > 1) conn2 = part[0];
                            // Keep the tag's connection when it has the same default connection
                            if (conn2.equals(connName)) tagConn = defCon[1];
                        }
                        if (!tagConn.equals(defCon[1])) {
                            tag.tag = defCon[0] + "@" + tagConn;
                            save = true;
                        }
                    }
                    
                    // Remove same tag
                    if (tagFind.get(tag.tag.toLowerCase()) != null) {
                        topComponent.datalog.tags.remove(tag);
                        reChech = true;
                        save = true;
                        break;
                    }
                    tagFind.put(tag.tag.toLowerCase(), tag.name);
                    
                    // Add new tag to tagDb
                    if (!topComponent.project.getData().db.hasTag(tag.tag)) {
                        // Unique alias
                        String tagAdd = tag.tag;
                        String alias[] = tag.tag.split("@");
                        if (alias != null && alias.length > 1) {
                            tagAdd = alias[0];
                        }
                        boolean nameExist = topComponent.project.getData().db.hasAlias(tagAdd);
                        int index = 10000;
                        while (nameExist && --index >= 0) {
                            tagAdd = data.addIndex2Text(tagAdd);
                            nameExist = topComponent.project.getData().db.hasAlias(tagAdd);
                        }
                        
                        topComponent.project.getData().db.addValue(tagAdd, tag.tag);
                    }
                    
                    // Unique name
                    Integer tagTableName = names.get(tag.name);
                    if (tagTableName != null) {
                        int index = 10000;
                        while (names.get(tag.name) != null && --index >= 0) {
                            tag.name = data.addIndex2Text(tag.name);
                        }
                        save = true;
                    }
                    names.put(tag.name, 0);
                }
            }
            
            // IDs are checked once more after all pasted rows have been resolved.
            topComponent.datalog.checkID();
            
            return save;
        }
        return false;
    }

    // Check that tags used in trends before the paste are still in the datalog
    static boolean trendReferencesIntact(DatalogTopComponent topComponent) {
        // Collects the raw tags of the rows in datalogBefore whose IDs are used by this datalog's
        // trends. Raw tags are compared rather than IDs, because a paste can renumber IDs. It
        // needs datalogBefore from pasteFromClipboardBefore.
        HashMap<String, String> changedReferences = new HashMap<>();
        for (trendAdv trendAdv : topComponent.project.getData().trendyAdv) {
            for (trendAdvTag trendAdvTag : trendAdv.tags) {
                String part[] = trendAdvTag.tag.split("\\|");
                if (part != null && part.length > 1) {
                    // Trend tag of this datalog (datalog|id)
                    if (topComponent.datalog.name.equals(part[0])) {
                        for (ProjectData.datalogTag tag : topComponent.datalogBefore.tags) {
                            if (tag.id.equals(part[1])) {
                                changedReferences.put(tag.tag, tag.id);
                                break;
                            }
                            
                        }
                    }
                }
            }
        }
        
        // Returns false as soon as a referenced raw tag has no exact, case-sensitive match in the
        // current tags. Example: trend "Log1|4" with old row 4 "P@A" fails if "P@A" is gone.
        for (Map.Entry<String, String> entry : changedReferences.entrySet()) {
            String tag = entry.getKey();
            entry.getValue();
            boolean isIn = false;
            for (ProjectData.datalogTag dTag : topComponent.datalog.tags) {
                if (dTag.tag.equals(tag)) {
                    isIn = true;
                    break;
                }
            }
            // A tag used in a trend was removed
            if (!isIn) {
                return false;
            }
        }
        return true;
    }

    // Store the views table into the project views
    static void saveViewsTable(DatalogTopComponent topComponent) {
        // All views of this datalog are removed, looping backwards so removals do not skip
        // entries, and then re-added from the table rows in the order shown.
        for (int i = topComponent.project.getData().datalogViews.size() - 1; i >= 0; i--) {
            if (topComponent.project.getData().datalogViews.get(i).datalog.equals(topComponent.datalog.name)) {
                topComponent.project.getData().datalogViews.remove(i);
            }
        }
        for (int i = 0; i < topComponent.jTableViews.getRowCount(); i++) {
            try {
                String viewName = ((String) topComponent.jTableViews.getValueAt(i, 1)).trim();
                ArrayList<String> viewTags = new ArrayList<>();
                // IDs are split on commas without trimming, so "1, 2" keeps " 2"; an empty cell
                // gives a single empty ID.
                viewTags.addAll(Arrays.asList(((String) topComponent.jTableViews.getValueAt(i, 3)).split(",")));
                // An unnamed row fills viewAdd (with a trimmed description) instead of becoming a
                // view; a row whose cells cannot be read is skipped, so it is not re-added.
                if (viewName.isEmpty()) {
                    topComponent.viewAdd.name = viewName;
                    topComponent.viewAdd.desc = ((String) topComponent.jTableViews.getValueAt(i, 2)).trim();
                    topComponent.viewAdd.datalogTags = viewTags;
                } else {
                    datalogView view = new datalogView(viewName, (String) topComponent.jTableViews.getValueAt(i, 2), topComponent.datalog.name, viewTags);
                    topComponent.project.getData().datalogViews.add(view);
                    if (i == topComponent.jTableViews.getRowCount() - 1) {
                        ((ViewsXTable) topComponent.jTableViews).setShowLastRow();
                    }
                }
            } catch (Exception e) {
            }
        }
        topComponent.project.getData().writeDatalogViews();
    }

    /**
     * Switches the datalog to a new connection. Tags whose connection has a different default
     * connection from the new one are collected as "alias;;;tag" and sent through MoreTagsJDialog
     * for replacement. If there are none, the connection is simply stored. Afterwards the combo is
     * set back to whatever connection the datalog now has, which undoes the selection when the
     * dialog was cancelled.
     */
    static void access$2800(DatalogTopComponent topComponent, String newConnection) {
        if (newConnection != null && !topComponent.changeConnectionRun) {
            topComponent.changeConnectionRun = true;
            try {
                if (!newConnection.equals(topComponent.datalog.connection)) {
                    // Default connection of the new connection
                    String newDefConn = newConnection;
                    HashMap<String, String> spojeni = new HashMap<>();
                    data.getSpojeWrites(topComponent.project, spojeni);
                    String defInter = spojeni.get(newConnection);
                    if (defInter != null && !defInter.isEmpty()) {
                        if (defInter.contains(";")) {
                            String part[] = defInter.split(";");
                            if (part != null && part.length > 1) newDefConn = part[0];
                        } else {
                            newDefConn = defInter;
                        }
                    }
                    // Tags whose connection has another default connection
                    ArrayList<String> movedTags = new ArrayList<>();
                    for (ProjectData.datalogTag tag : topComponent.datalog.tags) {
                        String tagPart[] = tag.tag.split("@");
                        if (tagPart != null && tagPart.length > 1) {
                            String tagDefConn = tagPart[1];
                            String tagInter = spojeni.get(tagPart[1]);
                            if (tagInter != null && !tagInter.isEmpty()) {
                                if (tagInter.contains(";")) {
                                    String part[] = tagInter.split(";");
                                    if (part != null && part.length > 1) tagDefConn = part[0];
                                } else {
                                    tagDefConn = tagInter;
                                }
                            }
                            // Example: new connection B with default D; "X@A", where A also has
                            // default D, stays; "Y@C", where C has default E, is collected.
                            if (!newDefConn.equals(tagDefConn)) {
                                movedTags.add(tag.alias + ";;;" + tag.tag);
                            }
                        }
                    }
                    // Tag index -> "oldId/newId"
                    HashMap<Integer, String> idChanges = new HashMap<>();
                    if (movedTags.isEmpty()) {
                        topComponent.datalog.connection = newConnection;
                        topComponent.project.getData().writeDatalogs();
                    } else {
                        MoreTagsJDialog dialog = new MoreTagsJDialog(WindowManager.getDefault().getMainWindow(), true, topComponent.project, movedTags, newConnection);
                        TopComponent projectTC = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                        if (projectTC != null) {
                            dialog.setLocationRelativeTo(projectTC.getRootPane());
                        }
                        dialog.setVisible(true);
                        // Each replacement "alias;;;tag" moves the tag-database reference from the
                        // old tag to the new one, adding the entry first if it is missing, and
                        // rewrites the tag. idChanges records the ID at each position.
                        if (dialog.set) {
                            int index = 0;
                            for (ProjectData.datalogTag tag : topComponent.datalog.tags) {
                                String key = tag.alias + ";;;" + tag.tag;
                                String replacement = dialog.mapOk.get(key);
                                String part[];
                                if (replacement != null && !replacement.isEmpty() && (part = replacement.split(";;;")) != null && part.length > 1) {
                                    topComponent.project.getData().db.decreaseReference(tag.tag, "datalog:" + topComponent.name, "datalog");
                                    try {
                                        if (!topComponent.project.getData().db.hasAnyValue(part[0], part[1])) {
                                            topComponent.project.getData().db.addValue(part[0], part[1]);
                                        }
                                        topComponent.project.getData().db.increaseReference(part[1], "datalog:" + topComponent.name, "datalog");
                                    } catch (Exception e) {}
                                    tag.alias = part[0];
                                    tag.tag = part[1];
                                }
                                idChanges.put(index++, tag.id);
                            }
                            topComponent.datalog.connection = newConnection;
                            topComponent.datalog.checkID();
                            // After checkID, each position holds "old/new". Example: ID 5
                            // renumbered to 1 gives "5/1", which is turned into the maps 5→1 and
                            // 1→5 below.
                            int index1 = 0;
                            for (ProjectData.datalogTag tag : topComponent.datalog.tags) {
                                String oldId = idChanges.get(index1);
                                idChanges.put(index1++, oldId + "/" + tag.id);
                            }
                            topComponent.project.getData().writeDatalogs();
                            topComponent.project.getData().db.SaveView("datalog:" + topComponent.name, topComponent.project);
                        }
                    }
                    // The combo is set under block so the change does not call back into this
                    // method.
                    topComponent.block = true;
                    topComponent.jComboBoxConnection.setSelectedItem(topComponent.datalog.connection);
                    topComponent.block = false;
                    ((DatalogXTable) topComponent.jXTableTags).setDefConnection(topComponent.datalog.connection);
                    topComponent.setTable();
                    HashMap<String, String> oldToNew = new HashMap<>();
                    HashMap<String, String> newToOld = new HashMap<>();
                    for (Map.Entry<Integer, String> entry : idChanges.entrySet()) {
                        String ids[] = entry.getValue().split("/");
                        oldToNew.put(ids[0], ids[1]);
                        newToOld.put(ids[1], ids[0]);
                    }
                    boolean viewSave = false;
                    // The views are remapped from the recorded IDs; when no tags were moved, the
                    // maps are empty and nothing changes.
                    for (ProjectData.datalogTag tag : topComponent.datalog.tags) {
                        String oldId = newToOld.get(tag.id);
                        if (oldId != null && !tag.id.equals(oldId) && topComponent.replaceTagInViews(oldId, tag.id, topComponent.datalog.name)) {
                            viewSave = true;
                        }
                    }
                    if (viewSave) {
                        topComponent.project.getData().writeDatalogViews();
                        topComponent.setTableViews();
                    }
                    boolean changeTrend = false;
                    // Each trend reference "name|old" with a mapping becomes "name|new"; only then
                    // are trends written, and open trend editors of the project redraw.
                    for (trendAdv trendAdv : topComponent.project.getData().trendyAdv) {
                        for (trendAdvTag atag : trendAdv.tags) {
                            String part[] = atag.tag.split("\\|");
                            if (part != null && part.length > 1 && topComponent.datalog.name.equals(part[0])) {
                                try {
                                    String newId = oldToNew.get(part[1]);
                                    if (newId != null && !part[1].equals(newId)) {
                                        atag.tag = part[0] + "|" + newId;
                                        changeTrend = true;
                                    }
                                } catch (Exception e) {}
                            }
                        }
                    }
                    if (changeTrend) topComponent.project.getData().writeTrendsAdv();
                    
                    // Update table trend
                    for(Mode mode : WindowManager.getDefault().getModes()) {
                        for(TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                            if(tc.getClass() == TrendAdvTopComponent.class && ((TrendAdvTopComponent) tc).getProject().equals(topComponent.project)) {
                                ((TrendAdvTopComponent) tc).showTable();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }
            // Cleared after any exception as well, since that exception is caught above.
            topComponent.changeConnectionRun = false;
        }
    }

    /**
     * Read-period panel; after the base handling it queues a grouped save.
     */
    class TimeReadTrigger extends TimeJPanel {
        private TimeReadTrigger() {
        }

        @Override
        protected void stateChanged() {
            super.stateChanged();
            saveDatalog(true);
        }
    }
    /**
     * Log-period panel; it saves the same way as the read-period panel.
     */
    class TimeLocTrigger extends TimeJPanel {
        private TimeLocTrigger() {
        }

        @Override
        protected void stateChanged() {
            super.stateChanged();
            saveDatalog(true);
        }
    }

    /**
     * Tag table that connects the editing hooks of IDXTable to this window's save, delete and
     * paste logic.
     */
    class DatalogXTable extends IDXTable {
        public DatalogXTable(int th, Integer hcb, String ciC, Project projectR, String parentNameR, String nodeMouseNameR, String darkC, boolean setDeleteMouseMe) {
            super(th, hcb, ciC, projectR, parentNameR, nodeMouseNameR, darkC, setDeleteMouseMe);
        }

        /**
         * Saves directly with the one-row range gu0..gu0, so gu2 == 3 moves trend references for
         * that row, and then rebuilds the table.
         */
        protected void tableSave(int gu0, int gu2) {
            saveTagTable(gu0, gu0, gu2);
            setTable();
        }

        @Override
        protected void removeSelectedRows() {
            removeSelectedTags(DatalogTopComponent.this);
        }

        /**
         * The snapshot comes from datalog.copy into a new object, so the checks after the paste
         * compare against the tags from before it.
         */
        @Override
        protected void pasteFromClipboardBefore() {
            datalogBefore = new ProjectData.datalog(false);
            datalogBefore.copy(datalog);
        }

        @Override
        protected void pasteFromClipboardAfter() {
            
            if (resolvePastedTags(DatalogTopComponent.this)) {
                setTable();
                saveDatalog(false);
            }
            
            if (trendReferencesIntact(DatalogTopComponent.this)) {
                // Move tag references from the old tags to the new ones
                for (ProjectData.datalogTag tag : DatalogTopComponent.this.datalogBefore.tags) {
                    project.getData().db.decreaseReference(tag.tag, "datalog:" + name, "datalog");
                }
                for (ProjectData.datalogTag tag : DatalogTopComponent.this.datalog.tags) {
                    project.getData().db.increaseReference(tag.tag, "datalog:" + name, "datalog");
                }
                project.getData().db.SaveView("datalog:" + name, project);
            } else {
                // Restore the tags from before the paste
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("PASTE-DELETE-USED-TAG"), ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("PASTE-ERROR"), JOptionPane.INFORMATION_MESSAGE, new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                DatalogTopComponent.this.datalog.tags = new ArrayList<>();
                for (ProjectData.datalogTag tag : DatalogTopComponent.this.datalogBefore.tags) {
                    DatalogTopComponent.this.datalog.tags.add(tag);
                }
                setTable();
                saveDatalog(false);
            }
        }
        
        /**
         * Names (column 1) are cut to 10 characters, for example "TemperatureSensor" to
         * "Temperatur", the same limit as automatic naming. In the tag column, a formula starting
         * with "=" is refused by returning the previous tag. A changed tag drops the mapID entry
         * of its old raw tag.
         */
        @Override
        protected String testText(int selRow, int col, String text, String tagO) {
            if (col == 1) {
                if (text.length() > 10) {
                    // Check name for length
                    return text.substring(0, 10);
                }
            } else if (col == 3) {
                // Formula keeps the previous tag
                if (text.startsWith("=")) {
                    return tagO;
                }
                
                if (!tagO.isEmpty() && !tagO.equals(text)) {
                    // Tag changed, remove mapID
                    String oldName = (String) jXTableTags.getValueAt(jXTableTags.convertRowIndexToView(selRow), 9);
                    datalog.mapID.removeID(oldName);
                }
            }
            return text;
        }
        
        /**
         * oldAlias goes into hidden column 9, which saveTagTable reads as the tag, and newAlias
         * into column 10, which it reads as the alias; a null leaves that column unchanged.
         */
        @Override
        protected void tagAliasSave(int selRow, int col, String oldAlias, String newAlias) {
            // Store tag and alias in the hidden columns
            if (col == 3) {
                if (oldAlias != null) jXTableTags.setValueAt(oldAlias, jXTableTags.convertRowIndexToView(selRow), 9);
                if (newAlias != null) jXTableTags.setValueAt(newAlias, jXTableTags.convertRowIndexToView(selRow), 10);
            }
        }
        
        /**
         * Shows the ALIAS-HAS-BAD-CONN message from the bundle, with the alias and the default
         * connection filled in.
         */
        @Override
        protected void aliasDefConnInfo(String alias, String defConn) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("ALIAS-HAS-BAD-CONN"), alias, defConn), ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("ALIAS-ERROR"), JOptionPane.INFORMATION_MESSAGE, new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
        }
    }

    /**
     * Views table whose save hook rewrites every view of this datalog from its rows and then
     * rebuilds; the row and group arguments are ignored.
     */
    class ViewsXTable extends IDXTable {
        public ViewsXTable(int th, Integer hcb, String ciC, Project projectR, String parentNameR, String nodeMouseNameR, String darkC) {
            super(th, hcb, ciC, projectR, parentNameR, nodeMouseNameR, darkC);
        }

        @Override
        protected void tableSave(int gu0, int gu2) {
            saveViewsTable(DatalogTopComponent.this);
            setTableViews();
        }
    }
}
