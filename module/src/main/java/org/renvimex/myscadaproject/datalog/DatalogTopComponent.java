/*
 * Edits one project datalog in a NetBeans window. The tags table, the views table, the connection
 * combo, the read and log timings and the triggered-logging options all write straight into the
 * datalog object held in the project data. modify() then registers a DatalogSavable, which bolds
 * the title and enables save actions. Undo and redo go through an UndoRedo.Manager fed by inner
 * edit classes that replay cell edits, row inserts and removals, row swaps, connection switches
 * and whole-datalog or whole-view snapshots. SaveDatalog checks for duplicate tags, moves tag
 * references, rewrites renamed view names in screen files and writes datalogs and views. A
 * snapshot taken after setup and during each save that passes its checks lets canClose revert
 * unsaved work, while the block flag keeps change listeners quiet when the code fills controls
 * itself.
 */
package org.renvimex.myscadaproject.datalog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.RowSorter;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.TransferHandler;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.table.TableColumn;
import javax.swing.undo.AbstractUndoableEdit;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.renvimex.datamodule.ComponentTitledBorder;
import org.renvimex.datamodule.PowerBIDialog;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.dialog.AlarmsDialog;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.noobfuscate.dlgTagsData;
import org.renvimex.datamodule.objects.TagObj;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.AddRowTableSorter;
import org.renvimex.datamodule.table.IDXTable;
import org.renvimex.datamodule.tagdb.TagDatabaseDialog;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.datamodule.trends.trendAdvTag;
import org.renvimex.editor.svgeditor.scriptDialogs.AggregateDatalogTopComponent;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.library.util.XMLPrinter;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.io.managers.monitor.SaveMonitor;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.myscadaproject.ProjectTopComponent;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.dialogs.IDTableCellRenderer;
import org.renvimex.myscadaproject.dialogs.MoreTagsJDialog;
import org.renvimex.tables.editors.NumberCellEditor;
import org.renvimex.myscadaproject.node.CategoryNode;
import org.renvimex.myscadaproject.node.Element;
import org.renvimex.myscadaproject.node.ElementNode;
import org.renvimex.myscadaproject.node.Part;
import org.renvimex.myscadaproject.node.PartNode;
import org.renvimex.myscadaproject.node.ProjectNode;
import org.renvimex.myscadaproject.trend.TrendAdvTopComponent;
import org.renvimex.tables.editors.TagActionTableCellEditor;
import org.renvimex.tables.editors.TagCellEditor;
import org.netbeans.spi.actions.AbstractSavable;
import org.openide.awt.UndoRedo;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import org.openide.util.lookup.ProxyLookup;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.svg.SVGDocument;

/**
 * With PERSISTENCE_NEVER the window system does not store this window between sessions, so each
 * DatalogTopComponent is built fresh from a Project and a datalog name. The class is a
 * DocumentListener, so any document it is attached to marks it modified through modify(). It is
 * also an ExplorerManager.Provider, so actions that work on nodes see the datalog node picked in
 * componentActivated.
 */
@TopComponent.Description(
        preferredID = "DatalogTopComponent",
        iconBase = "org/renvimex/myscadaproject/icon/datalog.svg",
        persistenceType = TopComponent.PERSISTENCE_NEVER)
public final class DatalogTopComponent extends TopComponent implements DocumentListener, ExplorerManager.Provider {

    /**
     * Explorer manager whose root context and selection are set in componentActivated to this
     * datalog's node in the project tree. It is merged into the window lookup in initialize.
     */
    private final ExplorerManager mgr = new ExplorerManager();
    /**
     * Project that owns the datalog. tagObj, the table constructors and every write to project
     * data read it, so it has to be set before initialize runs.
     */
    public Project project = null;
    /**
     * Datalog name, used to find the datalog by datalogsIndex, to build the tooltip path and the
     * "datalog:"+name reference key, and to match tree nodes. changeName replaces it.
     */
    public String name = "";
    /**
     * The live datalog object taken from project.getData().datalogs.datalogs, not a copy. Form
     * edits therefore reach the project data at once, and a revert has to copy the snapshot back
     * into this same object.
     */
    private ProjectData.datalog datalog = null;
    /**
     * True while initialize, setValues, combo reloads and forced time updates run. The change
     * handlers check it before calling applyFormToDatalog, modify or changeConnection, so values
     * set by code are not treated as user edits. It starts true and is cleared only at the end of
     * initialize.
     */
    private boolean block = true;
    /**
     * Set by the connection undo/redo edits and by the revert in canClose, so the changeConnection
     * they trigger does not record a new connection edit. changeConnection clears it when it
     * finishes.
     */
    private boolean blockUndo = false;
    /**
     * Check box drawn inside the titled border of jPanelTriggered. Its state is datalog.condition,
     * and it drives which trigger controls are enabled.
     */
    private JCheckBox checkBoxTriggered = null;
    /**
     * Guard against nested changeConnection runs. That method sets the combo selection itself, and
     * the item listener would otherwise queue another run while the first one is still active.
     */
    private boolean changeConnectionRun = false;

    /**
     * Undo manager that receives every edit posted by the addUndo* methods and is returned by
     * getUndoRedo.
     */
    private final UndoRedo.Manager manager = new UndoRedo.Manager();
    /**
     * Content of the lookup part that holds the DatalogSavable objects. Adding or removing a
     * savable here is how save actions notice unsaved changes.
     */
    private final InstanceContent ic = new InstanceContent();
    /**
     * Savables registered by modify and not yet released. A non-empty list means unsaved changes
     * for isModified, canClose and the bold title in changeName.
     */
    private final ArrayList<DatalogSavable> saveObjects = new ArrayList<DatalogSavable>();

    /**
     * Language code used by the table models. An empty string means the default language.
     * setLanguage reduces a displayed name to its code, and addUndo swaps it temporarily.
     */
    public String language = "";

    /** Default constructor */
    public DatalogTopComponent() {
        // Leaves project null and name empty before the shared setup, so the tooltip branch in
        // initialize uses the bundle hint instead of a project path.
        initialize();
    }

    /**
     * Constructor
     *
     * @param pr Project object
     * @param name name of the datalog
     */
    public DatalogTopComponent(Project pr, String name) {
        // project and name must be set before initialize, because setDatalog looks the datalog up
        // by name and initComponents builds the tags table with the project and the title
        // "datalog:"+name. tagObj gets the project here because setTable hands it to
        // DatalogParamCellEditor.
        project = pr;
        tagObj.setProject(project);
        this.name = name;
        initialize();
    }

    /**
     * Builds the window in a fixed order. It finds the datalog, builds the form and then the
     * triggered-logging border check box, which reads datalog.condition. It then applies the
     * script-datalog overrides and syncs the export block. Next it loads the controls and both
     * tables, takes the revert snapshot, and only then clears block.
     */
    private void initialize() {
        // Resolves datalog before anything reads it. The check box below reads datalog.condition,
        // and the script overrides and setValues read other fields.
        setDatalog();
        initComponents();

        //setting of program
        setName(NbBundle.getMessage(DatalogTopComponent.class, "CTL_DatalogTopComponent"));
        // For a project path "/p" and datalog "Log1" the tooltip becomes "/p/Data-log/Log1", using
        // the platform separator.
        if (project != null) {
            setToolTipText(this.project.getPathProj() + File.separator + "Data-log" + File.separator + name);
        } else {
            setToolTipText(NbBundle.getMessage(DatalogTopComponent.class, "HINT_DatalogTopComponent"));
        }

        // With this standard JTable client property, an open cell editor is stopped when focus
        // leaves the table, so a value being typed is kept when the user clicks another control.
        jXTableTags.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        jXTableTags.setGridColor(ProjectDataConstants.tableGridColor);

        jTableViews.setGridColor(ProjectDataConstants.tableGridColor);

        // Sets the window title and, when the name is found, rebinds datalog once more.
        changeName(name);

        // The check box starts from datalog.condition. This line needs datalog to be non-null.
        checkBoxTriggered = new JCheckBox(bundle.getString("TriggeredLogging"),datalog.condition);
        checkBoxTriggered.setFocusPainted(false);
        ComponentTitledBorder componentTitledBorder
                = new ComponentTitledBorder(checkBoxTriggered, jPanelTriggered, BorderFactory.createEtchedBorder());
        // The order matters. The read/log trigger visibility is updated first, then the form is
        // written to datalog and marked modified (skipped while block is set), and the enabled
        // state of the panel contents comes last.
        checkBoxTriggered.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateTriggerControls();

                if(!block) {
                    applyFormToDatalog();
                    modify();
                }

                updateTriggerEnablement();
            }
        });
        // ComponentTitledBorder puts the check box into the etched border of jPanelTriggered, so
        // the whole panel is switched from its title.
        jPanelTriggered.setBorder(componentTitledBorder);

        // Applies the initial trigger visibility and enabled states before any values are loaded.
        updateTriggerControls();
        updateTriggerEnablement();

        // A script datalog hides both trigger panels and forces connection "script", a log period
        // of 1000, triggered logging on and defaultDatalog off. These are written into the live
        // datalog before setValues and snapshotState, so the form shows them and a later revert
        // keeps them.
        if (datalog != null && datalog.scriptDatalog) {
            jPanelTriggered.setVisible(false);
            jPanelTriggered2.setVisible(false);
            datalog.connection = "script";
            datalog.refreshLog = 1000L;
            datalog.condition = true;
            datalog.defaultDatalog = false;
        }

        // The id reset button appears only when a datalog was found.
        jButtonNormalize.setVisible(datalog != null);
        // Closes main.js and looks in it for a block framed by the two marker comments for this
        // datalog. For datalog "Log1" the first marker is "//Export CSV/PowerBi for datalog Log1".
        // When checkInFileName returns non-blank text, that text and the same markers are passed
        // to checkAndAddInFileName for ProjectData.DLG_FILE. Any exception is ignored, so the
        // window still opens.
        try {
            PowerBIDialog.closeMainJs(project);
            String first = "//Export CSV/PowerBi for datalog "+name+"\n";
            String last = "//End of Export CSV/PowerBi for datalog "+name+"\n";
            String view = "";
            if((view=PowerBIDialog.checkInFileName(project, "main.js", first, last, true))!=null &&
                               !view.isBlank()) {
                PowerBIDialog.checkAndAddInFileName(project, ProjectData.DLG_FILE, first, last, view);
            }
        } catch (Exception e) {}

        // Loads the controls, the two tables and the default connection, then sets the move
        // buttons for the current selection.
        setValues();
        setTable();
        setTableViews();
        setDefConnection();
        updateTagButtons();

        // The revert baseline is taken after the script overrides and table setup, so canClose
        // restores exactly what the window showed when it opened.
        snapshotState();

        // Other code can rebuild the tags table by firing a "renvimexRedrawTable" property change
        // on this window.
        this.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals("renvimexRedrawTable")) {
                    setTable();
                }
            }
        });

        // Runs updateTriggerControls again after the events already queued, when the table rows it
        // scans for column 6 are in place.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateTriggerControls();
            }
        });

        // The lookup combines the explorer lookup (node selection and action map) with the
        // savables in ic, so save actions and node actions both find what they need.
        associateLookup(new ProxyLookup(ExplorerUtils.createLookup(mgr, getActionMap()), new AbstractLookup(ic)));
        // block is cleared only now, so no listener fired during setup calls modify or writes to
        // datalog.
        block = false;
    }

    /**
     *
     * @return Project object of renvimex project
     */
    public Project getProject() {
        return project;
    }

    /**
     *
     * @return full path of renvimex project
     */
    public String getPath() {
        return project.getPathProj();
    }

    /**
     * @return Alarm ID
     */
    public String getAlarmsID() {
        // Returns the raw field text, a comma-separated list as typed, which may not yet be parsed
        // into datalog.conditionAlarmsID.
        return jTextFieldAlarmsID.getText();
    }

    /**
     * @param alarmsID
     */
    public void setAlarmsID(String alarmsID) {
        // Sets the alarm ids from outside and refreshes the tooltip. When block is off, the new
        // list is also parsed into datalog and the window is marked modified.
        jTextFieldAlarmsID.setText(alarmsID);
        updateAlarmsTooltip();
        if(!block) {
            applyFormToDatalog();
            modify();
        }
    }
    /**
     * Set Alarm ID from datalog
     *
     */
    public void setAlarmsID() {
        // Shows the stored list without brackets and spaces: the list toString "[3, 5]" becomes
        // "3,5". A null list shows as empty text. Nothing is written back and modify is not
        // called.
        jTextFieldAlarmsID.setText(datalog.conditionAlarmsID == null ? "" : datalog.conditionAlarmsID.toString().replaceAll("[ \\[\\]]", ""));
        updateAlarmsTooltip();
    }

    /**
     * change title of this top component
     * @param name title of this top component
     */
    public void changeName(String name) {
        // Builds the title through Utility.getDatalogTitle and keeps it in bold HTML while
        // savables are pending, so a rename does not hide the modified mark.
        this.name = name;
        String title = new org.renvimex.myscadaproject.Utility().getDatalogTitle(project, this.name);
        if (saveObjects.size() > 0) {
            setName("<html><b>"+title+"</b></html>");
        } else {
            setName(title);
        }
        int indf = 0;
        // datalogsIndex returns a negative index when no datalog has this name, and then the
        // current datalog object stays bound.
        if ((indf = project.getData().datalogsIndex(this.name)) >= 0) {
            this.datalog = project.getData().datalogs.datalogs.get(indf);
        }
    }

    /**
     * Refresh form of datalog
     *
     * @param row
     */
    public void refresh(int row) {
        // Sets the tags model again so the table redraws. A given row is then selected and
        // scrolled into view, which makes a short highlight. setRowSelectionInterval throws for a
        // row outside the table, and that case is ignored.
        jXTableTags.setModel(tmTag);

        if (row >= 0) {
            try {
                jXTableTags.setRowSelectionInterval(row, row);
            } catch (Exception e1) {
                // no op
            }
            jScrollPaneTags.getViewport().scrollRectToVisible(jXTableTags.getCellRect(row, 0, true));

            // Single-shot 100 ms timer that clears the selection again, so the row flashes instead
            // of staying selected.
            Timer timer = new Timer(100, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jXTableTags.getSelectionModel().clearSelection();
                }
            });
            timer.setRepeats(false);
            timer.start();
        }
    }

    /**
     * Refresh form of datalog
     *
     * @param row
     */
    public void refreshView(int row) {
        // Same redraw-and-flash as refresh, applied to the views table and its scroll pane.
        jTableViews.setModel(tmView);

        if (row >= 0) {
            try {
                jTableViews.setRowSelectionInterval(row, row);
            } catch (Exception e1) {
                // no op
            }
            jScrollPaneViews.getViewport().scrollRectToVisible(jTableViews.getCellRect(row, 0, true));

            Timer timer = new Timer(100, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jTableViews.getSelectionModel().clearSelection();
                }
            });
            timer.setRepeats(false);
            timer.start();
        }
    }

    /**
     * Return Selected 3D view
     *
     * @return
     */
    public datalogView getSelectedDatalogView() {
        // Matches the selected row to a view by the name in column 1, not by list position. It
        // returns null when nothing is selected, the row is beyond tmView.datalogViews, no view
        // has that name, or reading the table throws.
        try {
            int row = jTableViews.getSelectedRow();
            if (row >= 0 && row < tmView.datalogViews.size()) {
                String viewName = (String) jTableViews.getValueAt(row, 1);
                for (datalogView datalogView : tmView.datalogViews) {
                    if (datalogView.name.equals(viewName)) {
                        return datalogView;
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    /**
     * Check aggregates conflicts with actual datalog
     */
    private void checkAggregateConflicts() {
        // all tags of the datalog
        Map<String,String> tags = new HashMap<String,String>();
        // The key is the tag string, or the row name when the tag string is empty, as it is for
        // script datalog tags. The map is used as a set; its values are unused.
        for (ProjectData.datalogTag tag : datalog.tags) {
            tags.put((tag.tag.isEmpty() ? tag.name : tag.tag),"");
        }
        // aggregates of this datalog using tags that are no longer in the datalog
        String listTags = "";
        int i = 0;
        // For each aggregate, only the first entry that points at this datalog and uses a tag
        // missing from the set adds its name; the inner break then moves on. The eleventh name
        // gets "..." appended and the outer loop stops, so the message lists at most eleven names.
        for (ProjectData.aggregate aggregate : project.getData().aggregates.data) {
            for (ProjectData.aggregateDatalog aggrD : aggregate.datalog) {
                if(aggrD.datalog.equals(datalog.name) && !tags.containsKey(aggrD.tag)) {
                    if (!listTags.isEmpty()) {
                        listTags += ",";
                    }
                    listTags += aggrD.name;
                    i++;
                    if (i > 10) {
                        listTags += "...";
                    }
                    break;
                }
            }
            if (i > 10) {
                break;
            }
        }
        // After the message, every open AggregateDatalogTopComponent of the same project gets
        // canClose and is then closed, so it reopens later with the current datalog tags.
        if(!listTags.isEmpty()) {
            new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("AGGREGATE-DATALOG-BAD-TAGS"), listTags), bundle.getString("AGGREGATE-ERROR"), JOptionPane.INFORMATION_MESSAGE,new OptionPaneDialogs().getIcon("bad100"));
            for (Mode mode : WindowManager.getDefault().getModes()) {
                for(TopComponent top : WindowManager.getDefault().getOpenedTopComponents(mode) ) {
                    if (top.getClass() == AggregateDatalogTopComponent.class) {
                        if (((AggregateDatalogTopComponent)top).getProject().equals(project)) {
                            ((AggregateDatalogTopComponent)top).canClose();
                            top.close();
                        }
                    }
                }
            }
        }
    }

    /* Remember the saved state for reverting unsaved changes */
    private void snapshotState() {
        // Deep-copies the datalog and this datalog's views as the revert baseline. It also resets
        // mapViewOldNew to name→name pairs, which ViewsXTable.testText then updates on renames.
        // Since this runs during every save, the map holds only renames made since the last save.
        datalogBeforeSave = new ProjectData.datalog();
        datalogBeforeSave.copy(datalog);
        datalogViewsBeforeSave = copyViewsOfDatalog();
        mapViewOldNew = new HashMap<String, String>();
        for (datalogView datalogView : datalogViewsBeforeSave) {
            mapViewOldNew.put(datalogView.name, datalogView.name);
        }
    }

    /* Copies of the views that belong to this datalog */
    private List<datalogView> copyViewsOfDatalog () {
        // Filters the project views by this datalog's name and copies each one with the
        // datalogView copy constructor, so later edits to the live views do not reach the copies.
        List<datalogView> views = project.getData().datalogViews.stream().filter((datalogView v) -> v.datalog.equals(datalog.name)).collect(Collectors.toList());
        List<datalogView> viewsCopy = new ArrayList<datalogView>();
        for (datalogView datalogView : views) {
            viewsCopy.add(new datalogView(datalogView));
        }
        return viewsCopy;
    }

    /**
     * Replaces this datalog's views in the project list with the given ones. The matches are
     * collected first and removed in a second loop, because removing inside the first loop would
     * break the iteration. The given objects are appended at the end as they are, not copied. A
     * null list leaves the views untouched.
     */
    private void restoreViews(List<datalogView> viewsDatalog) {
        if (viewsDatalog != null) {
            List<datalogView> views = new ArrayList<datalogView>();
            // remove the current views of this datalog
            for (datalogView datalogView : project.getData().datalogViews) {
                if (datalogView.datalog.equals(datalog.name)) {
                    views.add(datalogView);
                }
            }
            for (datalogView datalogView : views) {
                project.getData().datalogViews.remove(datalogView);
            }
            // add the given views
            for (datalogView datalogView : viewsDatalog) {
                project.getData().datalogViews.add(datalogView);
            }
        }
    }


    /**
     * Copies of this datalog's views taken by snapshotState, restored by canClose when changes are
     * discarded.
     */
    private List<datalogView> datalogViewsBeforeSave = null;
    /**
     * Maps each view name as of the last save to its current name. SaveDatalog passes it to
     * changeDatalogView to rewrite view references in screens.
     */
    private Map<String, String> mapViewOldNew = null;

    // state of the datalog for reverting
    private ProjectData.datalog datalogBeforeSave = null;

    /**
     * Set default connection to table of datalog
     *
     */
    public void setDefConnection() {
        // Re-reads datalog by name, then gives its connection to the tags table. Nothing happens
        // when there is no project.
        setDatalog();
        if (project != null) {
            ((DatalogXTable)jXTableTags).setDefConnection(datalog.connection);
        }
    }

    /**
     * Set datalog from project
     *
     */
    public void setDatalog() {
        //Check if exists
        int indf = 0;
        // Leaves datalog unchanged when there is no project or the name is not found. The default
        // constructor path therefore keeps it null.
        if (project != null && (indf = project.getData().datalogsIndex(name)) >= 0) {
            datalog = project.getData().datalogs.datalogs.get(indf);
        }
    }

    /**
     * Select row with variable
     *
     * @param strVar variable to select row
     */
    public void selectRowTag(String strVar) {
        // Selects and scrolls to the first row whose column-3 tag text contains strVar. An equal
        // text also counts, because it contains itself. Without a match the selection is
        // unchanged.
        for (int i = 0; i < jXTableTags.getRowCount(); i++) {
            if ((strVar.startsWith("=") && ((String) jXTableTags.getValueAt(i, 3)).equals(strVar)) || ((String) jXTableTags.getValueAt(i, 3)).contains(strVar)) {
                ((IDXTable) jXTableTags).selectRow(i);
                jScrollPaneTags.getViewport().scrollRectToVisible(jXTableTags.getCellRect(i, 0, true));
                break;
            }
        }
    }

    /**
     * Select row with view
     *
     * @param strVar view
     */
    public void selectView(String strVar) {
        // Selects the first views row whose column-1 name equals strVar exactly. Table exceptions
        // are ignored.
        try {
            for (int i = 0; i < jTableViews.getRowCount(); i++) {
                if (strVar.equals((String) jTableViews.getValueAt(i, 1))) {
                    jTableViews.setRowSelectionInterval(i, i);
                    break;
                }
            }
        } catch (Exception e1) {
            // no op
        }
    }

    /**
     * The read-trigger label and panel are enabled when any tag row has column 6 set, or when
     * triggered logging runs in one-shot mode. The log-trigger controls are hidden in that
     * one-shot mode, because applyFormToDatalog then ties the log period to the read period.
     */
    private void updateTriggerControls() {
        boolean enabled = false;

        // The loop stops before the last row, the extra row the table is built with (iAddEmptyRow
        // true in initComponents).
        for (int i = 0; i < jXTableTags.getRowCount() - 1; i++) {
            try {
                // A cell that is null or not a Boolean throws here, and that row is skipped.
                boolean on = (boolean) jXTableTags.getValueAt(i, 6);
                if (on) {
                    enabled = true;
                    break;
                }
            } catch (Exception e) {
                // no op
            }
        }

        if (checkBoxTriggered.isSelected() && jRadioButtonOne.isSelected()) {
            enabled = true;
        }

        jLabelReadTrigger.setEnabled(enabled);
        ((TimeJPanel) jPanelReadTrigger).setEnable(enabled);

        jLabelLogTrigger.setVisible(!(checkBoxTriggered.isSelected() && jRadioButtonOne.isSelected()));
        jPanelLogTrigger.setVisible(!(checkBoxTriggered.isSelected() && jRadioButtonOne.isSelected()));
    }

    /**
     * Up is enabled for a single selection above row 0. Down is enabled below rowCount-2, which
     * leaves out the last tag and the trailing row. With 4 tags the table has 5 rows, so rows 0 to
     * 2 can move down and row 3 cannot.
     */
    private void updateTagButtons() {
        int row = -1;
        boolean enUp = false;
        boolean enDown = false;
        if (jXTableTags.getSelectedRowCount() == 1) {
            row = jXTableTags.getSelectedRow();
            if (row > 0) {
                enUp = true;
            }
            if (row >= 0 && row < jXTableTags.getRowCount() - 2) {
                enDown = true;
            }
        }
        jButtonDown.setEnabled(enDown);
        jButtonUp.setEnabled(enUp);
        // With no selection getSelectedRow is -1, and any exception from scrolling is ignored.
        try {
            jXTableTags.scrollRowToVisible(jXTableTags.getSelectedRow());
        } catch (Exception e1) {
            // no op
        }
    }

    /**
     * Swaps the two entries of datalog.tags at these indexes, redraws the table and selects the
     * destination row, so the selection follows the moved tag.
     */
    private void swapTags(int orig, int dest) {
        ProjectData.datalogTag tag = datalog.tags.get(orig);
        datalog.tags.set(orig, datalog.tags.get(dest));
        datalog.tags.set(dest, tag);
        tmTag.fireTableDataChanged();
        try {
            jXTableTags.setRowSelectionInterval(dest, dest);
        } catch (Exception e1) {
            // no op
        }
    }

    /**
     * Messages, titles and combo item texts for this window.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle");
    /**
     * Tree nodes found in componentActivated for a normal or a script datalog. refreshNodeCookies
     * updates them when savables are added or released.
     */
    private ElementNode elnode = null;
    private PartNode partnode = null;
    /**
     * Static, so tags copied in one datalog window can be pasted into another. It holds the
     * original tag objects, and pasteFromClipboardAfter copies each one before inserting it.
     */
    private static List<ProjectData.datalogTag> copiedTags = null;
    /**
     * Helper that gets the project in the constructor and is passed to DatalogParamCellEditor for
     * column 9.
     */
    private final TagObj tagObj = new TagObj();
    /**
     * Current editor of the tag column. setTable and updateTagCellEditor replace it, and
     * changeConnection narrows it to the new connection.
     */
    private TagActionTableCellEditor tagActionTableCellEditor = null;
    /**
     * Created once by setTable and then reused, so the same model object is passed to the table
     * after every redraw.
     */
    private DatalogTableModel tmTag = null;
    private DatalogViewTableModel tmView = null;
    /**
     * True while setValues sets the export check box from the project, so its item listener
     * neither opens the export dialog nor deletes the export.
     */
    private Boolean blockExport = false;

    /**
     * Opens a modal AlarmsDialog seeded with the current id text, centred on the project window
     * when that exists. On OK the chosen ids replace the text, the tooltip is rebuilt and, unless
     * block is set, the ids go into datalog.
     */
    public void editAlarmID() {
        AlarmsDialog dlg = new AlarmsDialog(WindowManager.getDefault().getMainWindow(), true, project, jTextFieldAlarmsID.getText());
        TopComponent projectTopComponent = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (projectTopComponent != null) {
            dlg.setLocationRelativeTo(projectTopComponent.getRootPane());
        }
        dlg.setVisible(true);
        if (dlg.isOK) {
            jTextFieldAlarmsID.setText(dlg.alarmsID);
            updateAlarmsTooltip();
            if(!block) {
                applyFormToDatalog();
                modify();
            }
        }
        jTextFieldAlarmsID.requestFocus();
    }

    /**
     * Builds an HTML table tooltip: a header row from the bundle, then one row for each
     * comma-separated entry. An entry equal to an alarm id string gets that alarm's tag, area,
     * message, min and max. Other entries, including the single empty entry from empty text, show
     * only the entry itself.
     */
    private void updateAlarmsTooltip() {
        String listIDs = jTextFieldAlarmsID.getText();
        String[] alarmsID = listIDs.split(",");
        String tooltip = "<font color=\"gray\"><tr><td>"+bundle.getString("ID")+"</td><td>"+bundle.getString("TAG")+"</td><td>"+bundle.getString("AREA")+"</td><td>"+bundle.getString("MESSAGE")+"</td><td>"+bundle.getString("MIN-VALUE")+"</td><td>"+bundle.getString("MAX-VALUE")+"</td></tr></font>";
        for (String id : alarmsID) {
            tooltip += "<tr><td>"+id;
            for (ProjectData.alarmCAS alarm : project.getData().alarmyCAS.alarms) {
                if(id.equals(alarm.id.toString())) {
                    tooltip += "</td><td>" + alarm.tag +
                            "</td><td>" + alarm.area +
                            "</td><td>" + alarm.message +
                            "</td><td>" + alarm.min +
                            "</td><td>" + alarm.max;
                    break;
                }
            }
            tooltip += "</td></tr>";
        }
        jTextFieldAlarmsID.setToolTipText("<html><table>"+tooltip+"</table></html>");
    }

    /**
     * The value of datalog from form to setting to program
     *
     */
    public void setValues() {
        // Copies datalog into the controls. Callers need block set, as in initialize. Otherwise
        // setting jSpinnerBefore fires its listener, and applyFormToDatalog would write back
        // samplesAfter from the not-yet-updated second spinner.
        if (datalog != null) {
            ((TimeJPanel) jPanelLogTrigger).setTime(datalog.refreshLog);
            ((TimeJPanel) jPanelReadTrigger).setTime(datalog.refreshRead);
            jTextFieldAlarmsID.setText(datalog.conditionAlarmsID == null ? "" : datalog.conditionAlarmsID.toString().replaceAll("[ \\[\\]]", ""));
            updateAlarmsTooltip();
            checkBoxTriggered.setSelected(datalog.condition);
            updateTriggerEnablement();
            jPanelTriggered.repaint();
            jRadioButtonOne.setSelected(!datalog.conditionContinuous);
            jRadioButtonContinuous.setSelected(datalog.conditionContinuous);
            jSpinnerBefore.setValue(datalog.samplesBefore);
            jSpinnerAfter.setValue(datalog.samplesAfter);
            jCheckBoxEnableFilter.setSelected(datalog.enableDataFilter);
            checkEnableDataFilter();
        }
        // Export state is read from main.js through hasFunctionForExportCSVMain. That happens even
        // when datalog is null.
        blockExport = true;
        jCheckBoxExport.setSelected(PowerBIDialog.hasFunctionForExportCSVMain(project, name));
        blockExport = false;
    }

    /**
     * Enable/Disable checkbox for filtering of data
     *
     */
    public void checkEnableDataFilter() {
        // The filter check box can be used only when at least one tag is marked as key. Turning it
        // off here leaves its selected state unchanged.
        boolean hasKey = false;
        for (ProjectData.datalogTag dtag : datalog.tags) {
            if(dtag.key) {
                hasKey = true;
                break;
            }
        }
        //Enable/disable checkbox for key
        jCheckBoxEnableFilter.setEnabled(hasKey);
    }

    /**
     * Every child of jPanelTriggered follows the check box. The children of jPanelSamples are then
     * enabled only when triggering is on and the one-shot radio is chosen, since the before and
     * after sample counts apply only to that mode.
     */
    private void updateTriggerEnablement() {

        boolean enabled = checkBoxTriggered.isSelected();

        for (Component component : jPanelTriggered.getComponents()) {
            component.setEnabled(enabled);
        }

        enabled = enabled && !jRadioButtonContinuous.isSelected();

        for (Component component : jPanelSamples.getComponents()) {
            component.setEnabled(enabled);
        }
    }

    /**
     * Writes the form into datalog and keeps the two periods consistent. If no tag uses
     * hysteresis, the read period is set to the log period. In triggered one-shot mode the log
     * period is set to the read period. Example: read 500, log 2000, no hysteresis, continuous →
     * read becomes 2000; one-shot triggered → log becomes 500.
     */
    private void applyFormToDatalog() {
        if(datalog!=null) {
            datalog.condition = checkBoxTriggered.isSelected();
            datalog.refreshLog = ((TimeJPanel) jPanelLogTrigger).getTime();
            datalog.refreshRead = ((TimeJPanel) jPanelReadTrigger).getTime();

            boolean hysteresis = false;
            for (ProjectData.datalogTag dtag : datalog.tags) {
                if (dtag.hysteresis) {
                    hysteresis = true;
                    break;
                }
            }

            if (checkBoxTriggered.isSelected() && jRadioButtonOne.isSelected()) {
                hysteresis = true;
                // block is raised while the log panel gets its new value, so
                // TimeLocTrigger.stateChanged does not call this method again in the middle of an
                // update.
                block = true;
                ((TimeJPanel) jPanelLogTrigger).setTime(datalog.refreshRead);
                datalog.refreshLog = datalog.refreshRead;
                block = false;
            }

            // The periods are compared with intValue, because comparing the boxed values with !=
            // would compare objects, not numbers.
            if (!hysteresis && datalog.refreshLog.intValue() != datalog.refreshRead.intValue()) {
                block = true;
                ((TimeJPanel) jPanelReadTrigger).setTime(datalog.refreshLog);
                datalog.refreshRead = datalog.refreshLog;
                block = false;
            }

            // Empty text splits into one empty entry that fails to parse, so the result is an
            // empty list, not null.
            String[] list = null;
            // The field text is split on commas and each entry is trimmed; entries that are not
            // integers are skipped, so "3, x,5" keeps 3 and 5.
            if((list = jTextFieldAlarmsID.getText().trim().split(",")) != null && list.length != 0) {
                datalog.conditionAlarmsID = new ArrayList<Integer>();
                for (String id : list) {
                    try {
                        datalog.conditionAlarmsID.add(Integer.valueOf(id.trim()));
                    } catch (Exception e1) {
                        // no op
                    }
                }
            } else {
                datalog.conditionAlarmsID = null;
            }

            datalog.conditionContinuous = jRadioButtonContinuous.isSelected();
            // The spinners use SpinnerNumberModel with int values, so getValue returns an Integer.
            datalog.samplesBefore = (Integer)jSpinnerBefore.getValue();
            datalog.samplesAfter = (Integer)jSpinnerAfter.getValue();
            datalog.enableDataFilter = jCheckBoxEnableFilter.isSelected();
        }
    }

    /**
     * Set table model of rows from table
     *
     */
    public void setTable() {
        // Rebuilds the tags table around tmTag. It keeps the selected row, the sort keys and the
        // column widths from before, installs the drag-and-drop handler, builds the type and
        // alignment editors, works out which connections the tag editor may offer, and sets up
        // columns 0 to 15 by fixed index in DatalogTableModel's order.
        int row = jXTableTags.getSelectedRow();
        List<? extends RowSorter.SortKey> sortKeysNew = null;
        try {
            // remember the sort keys
            AddRowTableSorter sorter = (AddRowTableSorter) jXTableTags.getRowSorter();
            sortKeysNew = sorter.getSortKeys();
        } catch (Exception e1) {
            // no op
        }
        // The columns are saved before setModel, which recreates them, so their widths can be
        // copied back at the end.
        List<TableColumn> columns = jXTableTags.getColumns();

        if (tmTag == null) {
            tmTag = new DatalogTableModel(project, datalog, this);
        }

        jXTableTags.setModel(tmTag);
        jXTableTags.setRowSorter(null);
        jXTableTags.setGridColor(ProjectDataConstants.tableGridColor);

        // Accepts drops only on column 3, for string data whose trimmed text passes isTagOrAlias,
        // does not start with "*" and has the selected combo connection after the first "@". With
        // PLC1 selected, "Temp@PLC1" is accepted. "Temp" has no "@", so reading buff_spoj[1]
        // throws and the drop is refused.
        jXTableTags.setTransferHandler(new TransferHandler() {

            @Override
            public boolean canImport(TransferSupport support) {
                IDXTable.DropLocation dl = (IDXTable.DropLocation)support.getDropLocation();
                int row = dl.getRow();
                int col = dl.getColumn();
                if (row >= 0 && col == 3 && support.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                    try {
                        String tag = ((String) support.getTransferable().getTransferData(DataFlavor.stringFlavor)).trim();
                        //Only tags or aliases not beginning with *
                        if (tag.startsWith("*") || !new org.renvimex.datamodule.Utility().isTagOrAlias(tag)) {
                            return false;
                        }
                        String[] buff_spoj = tag.split("@");
                        String conn = buff_spoj[1];
                        if (conn.equals((String)jComboBoxConnection.getSelectedItem())) {
                            return true;
                        }
                    } catch (Exception e) {

                    }
                }

                return false;
            }

            @Override
            public boolean importData(TransferHandler.TransferSupport support) {
                // Only real drops are handled, and canImport is checked again. The dropped text is
                // written with setValueAt on the table, so the normal cell path, including
                // DatalogXTable.testText, applies to it.
                if (!support.isDrop()) {
                    return false;
                }
                if (!canImport(support)) {
                    return false;
                }
                IDXTable.DropLocation dl = (IDXTable.DropLocation)support.getDropLocation();
                try {
                    String tag = (String) support.getTransferable().getTransferData(DataFlavor.stringFlavor);
                    DatalogTopComponent.this.jXTableTags.setValueAt(tag, dl.getRow(), 3);
                    return true;
                } catch (Exception e) {

                }
                return false;
            }
        });

        if (row >= 0) {
            try {
                jXTableTags.setRowSelectionInterval(row, row);
            } catch (Exception e1) {
                // no op
            }
            jScrollPaneTags.getViewport().scrollRectToVisible(jXTableTags.getCellRect(row, 0, true));
        }
        if (sortKeysNew != null) {
            try {
                AddRowTableSorter sorterNew = (AddRowTableSorter) jXTableTags.getRowSorter();
                sorterNew.setSortKeys(sortKeysNew);
            } catch (Exception e1) {
                data.printStackTrace(e1);
            }
        }

        // Combo editor for the type column, column 8, with five entries from the bundle.
        JComboBox<String> typeCombo = new JComboBox<>();
        typeCombo.setFocusable(false);
        typeCombo.addItem(bundle.getString("TYPE-VALUE"));
        typeCombo.addItem(bundle.getString("TYPE-STRING"));
        typeCombo.addItem(bundle.getString("TYPE-DATE"));
        typeCombo.addItem(bundle.getString("TYPE-MULTIPLECHOICE"));
        typeCombo.addItem(bundle.getString("TYPE-BOOLEAN"));

        // When the combo editor is shown, focus is requested after the show event has been
        // handled.
        typeCombo.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                final JComponent component = (JComponent)e.getSource();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        component.requestFocus();
                    }
                });
            }
        });

        JComboBox<String> justifyCombo = new JComboBox<>();
        justifyCombo.setFocusable(false);
        justifyCombo.addItem(bundle.getString("LEFT"));
        justifyCombo.addItem(bundle.getString("CENTER"));
        justifyCombo.addItem(bundle.getString("RIGHT"));

        //Connections and their values
        Map<String,String> spoje = new HashMap<String,String>();
        data.getSpojeWrites(project, spoje);

        String source = null;
        //First part of the value of the datalog connection
        for(Map.Entry<String,String> zaznam : spoje.entrySet()) {
            if(zaznam.getKey().equals(datalog.connection))
            {
                String[] tmp = zaznam.getValue().split(";");
                if(tmp!=null && tmp.length>1)
                    source = tmp[0];
                break;
            }
        }
        //Connections sharing this first part, separated by ;
        String list = "";
        // Collects every connection whose value has the same first part, joined with ";". With
        // {A:"s1;1", B:"s1;2", C:"s2;1"} and datalog connection A, the list holds A and B, in
        // HashMap order. Without a source the list is just the datalog connection. The list goes
        // to the tag editor.
        if (source!=null && !source.isEmpty()) {
            for (Map.Entry<String,String> zaznam : spoje.entrySet()) {
                String[] tmp = zaznam.getValue().split(";");
                if (tmp!=null && tmp.length>1 && tmp[0].equals(source)) {
                    if (!list.isEmpty())
                        list += ";";
                    list += zaznam.getKey();
                }
            }
        }
        else
        {
            //only the connection of the datalog
            list = datalog.connection;
        }

        // The indexes below follow the column order of DatalogTableModel. Columns 12 to 15 stay in
        // the model but are given zero width, which hides them.
        TableColumn ID = jXTableTags.getColumnModel().getColumn(0);
        ID.setCellRenderer(new IDTableCellRenderer());
        ID.setWidth(40);
        ID.setPreferredWidth(40);
        ID.setMinWidth(40);
        ID.setMaxWidth(60);

        TableColumn samplePeriod = jXTableTags.getColumnModel().getColumn(1);
        samplePeriod.setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_STRING));

        TableColumn tag = jXTableTags.getColumnModel().getColumn(3);
        tagActionTableCellEditor = new TagActionTableCellEditor(new TagCellEditor(), project.getPathProj() + File.separator + "neco", true, false, list);
        tag.setCellEditor(tagActionTableCellEditor);

        TableColumn restPeriod = jXTableTags.getColumnModel().getColumn(4);
        restPeriod.setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_STRING));

        TableColumn useNext = jXTableTags.getColumnModel().getColumn(6);
        useNext.setMinWidth(70);
        useNext.setMaxWidth(70);

        TableColumn diff = jXTableTags.getColumnModel().getColumn(7);
        diff.setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_DOUBLE));

        TableColumn type = jXTableTags.getColumnModel().getColumn(8);
        type.setMinWidth(90);
        type.setMaxWidth(90);
        type.setCellEditor(new DefaultCellEditor(typeCombo));

        TableColumn param = jXTableTags.getColumnModel().getColumn(9);
        param.setMinWidth(80);
        param.setMaxWidth(80);
        param.setCellEditor(new DatalogParamCellEditor(tmTag, tagObj));

        TableColumn justify = jXTableTags.getColumnModel().getColumn(10);
        justify.setMinWidth(70);
        justify.setMaxWidth(70);
        justify.setCellEditor(new DefaultCellEditor(justifyCombo));

        TableColumn key = jXTableTags.getColumnModel().getColumn(11);
        key.setMinWidth(55);
        key.setMaxWidth(55);

        TableColumn color = jXTableTags.getColumnModel().getColumn(12);
        color.setMinWidth(0);
        color.setMaxWidth(0);

        TableColumn colorType = jXTableTags.getColumnModel().getColumn(13);
        colorType.setMinWidth(0);
        colorType.setMaxWidth(0);

        TableColumn values = jXTableTags.getColumnModel().getColumn(14);
        values.setMinWidth(0);
        values.setMaxWidth(0);

        TableColumn expvalues = jXTableTags.getColumnModel().getColumn(15);
        expvalues.setMinWidth(0);
        expvalues.setMaxWidth(0);

        // Earlier widths are restored only when the column count did not change. Otherwise the
        // widths set above stay.
        if (columns.size() == jXTableTags.getColumns().size()) {
            for (int i = 0; i < columns.size(); i++) {
                TableColumn column = jXTableTags.getColumnModel().getColumn(i);
                column.setPreferredWidth(columns.get(i).getWidth());
            }
        }

        // Script datalogs have no tag strings, so the tag column (3) and columns 6 and 7 are
        // shrunk to zero width.
        if (datalog != null && datalog.scriptDatalog) {
            TableColumn tagColumn = jXTableTags.getColumnModel().getColumn(3);
            tagColumn.setWidth(0);
            tagColumn.setMinWidth(0);
            tagColumn.setMaxWidth(0);
            TableColumn sampleColumn = jXTableTags.getColumnModel().getColumn(6);
            sampleColumn.setWidth(0);
            sampleColumn.setMinWidth(0);
            sampleColumn.setMaxWidth(0);
            TableColumn diffColumn = jXTableTags.getColumnModel().getColumn(7);
            diffColumn.setWidth(0);
            diffColumn.setMinWidth(0);
            diffColumn.setMaxWidth(0);
        }

        // The scroll pane is revalidated after the current event, once the new column sizes are in
        // place.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jScrollPaneTags.revalidate();
            }
        });
    }

    /**
     * Set table views of actual views to form
     *
     */
    public void setTableViews() {
        // Same rebuild for the views table. The model is created once; then come the earlier
        // selection, the cell editors for name, group, use and access columns, and the fixed
        // widths. Column 7 is shown with its 3D editor only when
        // ProjectData.debugMode.IsDatalogView3D is set.
        int row = jTableViews.getSelectedRow();

        if (tmView == null) {
            tmView = new DatalogViewTableModel(project, datalog, this);
        }
        jTableViews.setModel(tmView);
        jTableViews.setRowSorter(null);
        jTableViews.setGridColor(ProjectDataConstants.tableGridColor);

        if (row >= 0) {
            jTableViews.setRowSelectionInterval(row, row);
        }

        DatalogTopComponent topc = this;

        // A column index beyond the views model throws here. The trace is printed and the table is
        // still repainted.
        try {
            TableColumn ID = topc.jTableViews.getColumnModel().getColumn(0);
            ID.setMinWidth(20);
            ID.setMaxWidth(20);
            ID.setCellRenderer(new org.renvimex.editor.svgeditor.gui.IDTableCellRenderer());

            TableColumn nameColumn = topc.jTableViews.getColumnModel().getColumn(1);
            nameColumn.setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_STRING));

            TableColumn groupColumn = topc.jTableViews.getColumnModel().getColumn(2);
            groupColumn.setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_STRING));

            TableColumn use = topc.jTableViews.getColumnModel().getColumn(3);
            use.setCellEditor(new DatalogViewsTableCellEditor(new TagCellEditor(), project, datalog, topc));

            TableColumn viewColumn = topc.jTableViews.getColumnModel().getColumn(4);
            viewColumn.setMinWidth(90);
            viewColumn.setMaxWidth(90);

            TableColumn stringColumn = topc.jTableViews.getColumnModel().getColumn(5);
            stringColumn.setMinWidth(70);
            stringColumn.setMaxWidth(70);

            TableColumn loadColumn = topc.jTableViews.getColumnModel().getColumn(6);
            loadColumn.setMinWidth(80);
            loadColumn.setMaxWidth(80);

            TableColumn view3DColumn = topc.jTableViews.getColumnModel().getColumn(7);
            if (ProjectData.debugMode.IsDatalogView3D) {
                view3DColumn.setMinWidth(70);
                view3DColumn.setMaxWidth(70);
                view3DColumn.setCellEditor(new threeDCellEditor(topc));
            } else {
                view3DColumn.setMinWidth(0);
                view3DColumn.setMaxWidth(0);
            }

            TableColumn access = topc.jTableViews.getColumnModel().getColumn(8);
            access.setMinWidth(70);
            access.setMaxWidth(70);
            access.setCellEditor(new DatalogViewsAccessTableCellEditor(new TagCellEditor(), topc));
        } catch (Exception e) {
            data.printStackTrace(e);
        }

        jTableViews.repaint();
    }

    /**
     * Switches the datalog to another connection. Tags on a different connection are offered for
     * remapping in MoreTagsJDialog. Then the combo, the table default and the tag editor are
     * updated, changed tag ids are carried into views and advanced trends, and open trend windows
     * refresh. changeConnectionRun keeps the run from starting again while the combo is updated.
     */
    private void changeConnection(String newConn) {
        if (newConn != null && !changeConnectionRun) {
            changeConnectionRun = true;
            try {
                // Choosing the current connection changes nothing. The tag editor and the move
                // buttons are still refreshed after the try.
                if (!newConn.equals(datalog.connection)) {
                    modify();
                    // Collects tags whose tag string names another connection after "@", as
                    // "alias;;;tag". With alias "t", tag "Temp@PLC1" and new connection PLC2 the
                    // entry is "t;;;Temp@PLC1". Tags without "@" are not listed.
                    ArrayList<String> tagsConns = new ArrayList<String>();
                    for (ProjectData.datalogTag dTag : datalog.tags) {
                        String[] buff_spoj = dTag.tag.split("@");
                        if(buff_spoj!=null && buff_spoj.length>1 && !newConn.equals(buff_spoj[1])) {
                            String alias = dTag.alias;
                            tagsConns.add(alias+";;;"+dTag.tag);
                        }
                    }
                    Map<Integer,String> aliasOld = new HashMap<Integer,String>();
                    //Show dialog method -- modal dialog
                    if(tagsConns.isEmpty()) {
                        if (!blockUndo) {
                            addUndoConnection(datalog.connection, newConn);
                        }
                        datalog.connection = newConn;
                    } else {
                        // Modal dialog for choosing replacement tags. When it closes with set
                        // true, mapOk maps each listed key to its new "alias;;;tag". If it is
                        // cancelled, the connection stays as it was.
                        MoreTagsJDialog moreDialog = new MoreTagsJDialog(WindowManager.getDefault().getMainWindow(), true, project, tagsConns, newConn);
                        TopComponent projectTopComponent = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                        if (projectTopComponent!=null) {
                            moreDialog.setLocationRelativeTo(projectTopComponent.getRootPane());
                        }
                        moreDialog.setVisible(true);
                        //Set the value of OK
                        if(moreDialog.set) {
                            int i = 0;
                            for (ProjectData.datalogTag dTag : datalog.tags) {
                                String alias = dTag.alias;
                                String key = alias+";;;"+dTag.tag;
                                String tagConnNew;
                                if((tagConnNew = moreDialog.mapOk.get(key))!=null && !tagConnNew.isEmpty()) {
                                    String[] tagConnNew_split = tagConnNew.split(";;;");
                                    if(tagConnNew_split!=null && tagConnNew_split.length>1) {
                                        try {
                                            // A replacement tag missing from the tag database is
                                            // added before the row takes the new alias and tag.
                                            // Database errors are ignored, and the row is updated
                                            // anyway.
                                            Boolean existsUpCaseTag = project.getData().db.hasAnyValue(tagConnNew_split[0], tagConnNew_split[1]);
                                            if(!existsUpCaseTag) {
                                                project.getData().db.addValue(tagConnNew_split[0], tagConnNew_split[1]);
                                            }
                                        } catch (Exception e) {
                                            //NOT OP
                                        }
                                        dTag.alias = tagConnNew_split[0];
                                        dTag.tag = tagConnNew_split[1];
                                    }
                                }
                                // aliasOld first maps each row position to that row's id. After
                                // the connection change the second loop turns this into
                                // "oldId/newId", for example "4/7".
                                aliasOld.put(i++,""+dTag.id);
                            }
                            if (!blockUndo) {
                                addUndoConnection(datalog.connection, newConn);
                            }
                            //Change the connection to project
                            datalog.connection = newConn;
                            // old and new id of each tag
                            i = 0;
                            for (ProjectData.datalogTag dTag : datalog.tags) {
                                String oldId = aliasOld.get(i);
                                aliasOld.put(i++,oldId+"/"+dTag.id);
                            }
                            //Set table model
                            tmTag.fireTableDataChanged();
                        }
                    }
                    // The combo is set to the connection actually kept, which is the old one when
                    // the dialog was cancelled. block stops the item listener from queuing another
                    // run.
                    block = true;
                    jComboBoxConnection.setSelectedItem(datalog.connection);
                    block = false;
                    //Set connection to table
                    ((DatalogXTable)jXTableTags).setDefConnection(datalog.connection);
                    // Narrows the tag column editor to the connection now chosen.
                    if (tagActionTableCellEditor != null) {
                        tagActionTableCellEditor.setOnlyConn(newConn);
                    }
                    // Splits each "old/new" pair into lookup maps for both directions. In the
                    // no-dialog path aliasOld is empty, so nothing below is rewritten.
                    Map<String, String> idsOldNew = new HashMap<String, String>();
                    Map<String, String> idsNewOld = new HashMap<String, String>();
                    for (Map.Entry<Integer, String> oldNew : aliasOld.entrySet()){
                        String[] iDs = oldNew.getValue().split("/");
                        idsOldNew.put(iDs[0], iDs[1]);
                        idsNewOld.put(iDs[1], iDs[0]);
                    }
                    //Replace changed tag ids in the views
                    boolean isChangeTags = false;
                    // For each row whose id differs from the id it had before, the old id is
                    // replaced in this datalog's views. Views are written and the views table is
                    // rebuilt only if something changed.
                    for (ProjectData.datalogTag dTag : datalog.tags) {
                        String tag_id_old;
                        if((tag_id_old = idsNewOld.get(dTag.id.toString()))!=null) {
                            if (!dTag.id.toString().equals(tag_id_old)) {
                                if (replaceTagInViews(tag_id_old, ""+dTag.id, datalog.name))
                                    isChangeTags = true;
                            }
                        }
                    }
                    if (isChangeTags) {
                        project.getData().writeDatalogViews();
                        setTableViews();
                    }
                    boolean isChangeAggregateTrendsTags = false;
                    // Advanced trend tags are stored as "datalogName|tagId". With id 4 mapped to
                    // 7, "Log1|4" becomes "Log1|7". Entries of other datalogs or without "|" are
                    // left alone. The trends are written only when one changed.
                    for (trendAdv trendAdv : (List<trendAdv>)project.getData().trendyAdv) {
                        for (trendAdvTag trendAdvTag : trendAdv.tags) {
                            String[] tagBuff = null;
                            if((tagBuff = trendAdvTag.tag.split("\\|"))!=null) {
                                if(tagBuff!=null && tagBuff.length>1 && datalog.name.equals(tagBuff[0])) {
                                    try {
                                        String nameStringNew;
                                        if((nameStringNew=idsOldNew.get(tagBuff[1]))!=null && !tagBuff[1].equals(nameStringNew)) {
                                            trendAdvTag.tag = tagBuff[0]+"|"+nameStringNew;
                                            isChangeAggregateTrendsTags = true;
                                        }
                                    }catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                    if (isChangeAggregateTrendsTags) {
                        project.getData().writeTrendsAdv();
                    }
                    //Update table of adv trends tags
                    for (Mode mode : WindowManager.getDefault().getModes()) {
                        for (TopComponent top : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                            if (top.getClass() == TrendAdvTopComponent.class) {
                                if (((TrendAdvTopComponent)top).getProject().equals(project)) {
                                    ((TrendAdvTopComponent)top).showTable();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure above is printed only. The editor refresh and the flag reset below
                // still run, so the guard and blockUndo do not stay set.
                data.printStackTrace(e);
            }

            updateTagCellEditor();
            updateTagButtons();

            changeConnectionRun = false;
            blockUndo = false;
        }
    }

    /**
     * Replaces exact matches of idOld in the datalogTags lists of views that belong to the given
     * datalog, building a new list for each changed view. Returns true when any view changed. The
     * parameter datalog is a name and hides the field of the same name.
     */
    private boolean replaceTagInViews(String idOld, String idNew, String datalog) {
        boolean res = false;
        for (datalogView dViews : project.getData().datalogViews) {
            if (dViews.datalog.equals(datalog)) {
                boolean modify = false;
                List<String> tagsList_new = new ArrayList<String>();
                for (String tagsDatalog : dViews.datalogTags) {
                    if (tagsDatalog.equals(idOld)) {
                        tagsList_new.add(idNew);
                        modify = true;
                        res = true;
                    } else {
                        tagsList_new.add(tagsDatalog);
                    }
                }
                if (modify) {
                    dViews.datalogTags = tagsList_new;
                }
            }
        }
        return res;
    }

    /**
     * Add an undo entry for removing each row of the datalog
     *
     */
    public void removeAllRowsRef() {
        // Records one removal edit for each tag at its current index, without views, and without
        // removing anything itself.
        for (int i = 0; i < datalog.tags.size(); i++) {
            addUndoLine(datalog.tags.get(i), i, true, null);
        }
    }

    /**
     * Remove from table of datalog SELECTED rows
     *
     */
    private void deleteSelectedTags() {
        // The rows are view rows, and each tag id is read from column 0 of the table. The map is
        // used as a set of ids.
        int selectedRows[] = jXTableTags.getSelectedRows();
        if(datalog!=null) {
            Map<Integer,Integer> ids = new HashMap<Integer,Integer>();
            for (int i : selectedRows) {
                Integer id = (Integer) jXTableTags.getValueAt(i, 0);
                ids.put(id, 1);
            }

            String trendsNameList = "";
            //Trends using the selected tags
            int count = 0;
            // Collects names of advanced trends whose tags point at this datalog with a selected
            // id, in the "datalogName|id" form. An id part that is not a number throws
            // NumberFormatException and is skipped. After the eleventh name ",..." is added and
            // the search stops.
            for (trendAdv trend : (List<trendAdv>)project.getData().trendyAdv ) {
                for (trendAdvTag tag : trend.tags) {
                    String tagBuff[] = null;
                        if((tagBuff = tag.tag.split("\\|"))!=null) {
                            if(tagBuff!=null && tagBuff.length>1 && datalog.name.equals(tagBuff[0]))
                                try {
                                    if(ids.get(Integer.valueOf(tagBuff[1]))!=null) {
                                    if (!trendsNameList.isEmpty())
                                        trendsNameList += ",";
                                    trendsNameList += trend.name;
                                    if (++count>10) {
                                        trendsNameList += ",...";
                                    }
                                    break;
                                }
                            } catch (Exception e) {
                            }
                        }
                 }
                 if(count>10)
                     break;
            }

            // If any trend uses a selected tag, nothing is deleted. The message lists up to eleven
            // selected names from column 1 and the trends found.
            if(!trendsNameList.isEmpty()) {
                String text = "";
                count = 0;
                for (int row : selectedRows ) {
                    if (!text.isEmpty())
                        text += ",";
                    text += (String)jXTableTags.getValueAt(row,1);
                    if (++count>10) {
                        text += ",...";
                        break;
                    }
                }
                new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("DELETE-TAG-IS-IN-TREND"), text, trendsNameList), bundle.getString("DELETE-TAG-ERROR"), JOptionPane.INFORMATION_MESSAGE,new OptionPaneDialogs().getIcon("bad100"));
            }
            else
            {
                // Each id is removed from mapID and from datalog.tags. The views are copied before
                // removeDlgTagFromViews runs, and that copy goes into the undo edit only when
                // views actually lost the tag. The index i lets undo put the tag back in the same
                // place. Ids come in HashMap order.
                if(!ids.isEmpty()) {
                    for (Map.Entry<Integer,Integer> iter_id : ids.entrySet()) {
                        Integer id = iter_id.getKey();
                        for (int i = 0; i < datalog.tags.size(); i++ ) {
                            ProjectData.datalogTag tag = datalog.tags.get(i);
                            if (tag.id.intValue() == id.intValue()) {
                                datalog.mapID.removeID(datalog.getIdKey(tag));
                                datalog.tags.remove(tag);
                                List<datalogView> viewsBefore = copyViewsOfDatalog();
                                if(removeDlgTagFromViews(id)) {
                                    addUndoLine(tag, i, true, viewsBefore);
                                }
                                else
                                    addUndoLine(tag, i, true, null);
                                break;
                            }
                        }
                    }
                    tmTag.fireTableDataChanged();
                    tmView.fireTableDataChanged();
                    modify();
                }
            }
        }
    }

    /**
     * Remove from table of datalog SELECTED rows
     *
     */
    private void deleteSelectedViews() {
        // Each selected view name is looked up in the whole project view list. The first view with
        // that name is removed, and its index is recorded beforehand so undo can reinsert it
        // there.
        int selectedRows[] = jTableViews.getSelectedRows();


        if (datalog != null && selectedRows.length > 0) {
            for (int idx : selectedRows) {
                String viewName = (String) jTableViews.getValueAt(idx, 1);
                for (datalogView datalogView : project.getData().datalogViews) {
                    if (datalogView.name.equals(viewName)) {
                        addUndoLineView(datalogView, project.getData().datalogViews.indexOf(datalogView));
                        project.getData().datalogViews.remove(datalogView);
                        break;
                    }
                }
            }

            // reinit lets the views model rebuild its list from the project data before the
            // redraw.
            tmView.reinit();
            tmView.fireTableDataChanged();
            modify();
        }
    }

    /**
     * In views of this datalog it removes the first dlgTags entry with this id; the break right
     * after the remove ends that loop before the list changes under it. It also drops every
     * datalogTags entry equal to the id string. Returns true when any view lost the tag.
     * Exceptions in a view are ignored.
     */
    private boolean removeDlgTagFromViews(Integer id) {
        boolean res = false;
        for (datalogView dViews : project.getData().datalogViews) {
            if (dViews.datalog.equals(datalog.name)) {
                List<String> tagsList_new = new ArrayList<String>();
                boolean modify = false;
                try {
                    if (dViews.dlgTags != null) {
                        for (dlgTagsData dtag : dViews.dlgTags) {
                            if (dtag.id.intValue() == id.intValue()) {
                                dViews.dlgTags.remove(dtag);
                                res = true;
                                break;
                            }
                        }
                    }
                    if (dViews.datalogTags != null) {
                        for (String tagsDatalog : dViews.datalogTags) {
                            if (tagsDatalog.equals(id.toString())) {
                                modify = true;
                                res = true;
                            } else {
                                tagsList_new.add(tagsDatalog);
                            }
                        }
                    }
                } catch (Exception e) {

                }
                if (modify) {
                    dViews.datalogTags = tagsList_new;
                }
            }
        }
        return res;
    }


    /**
     * Tags table that ties the copy, paste, delete and cell-text hooks of IDXTable to this
     * window's datalog, undo manager and connection. tableSave does nothing here.
     */
    private class DatalogXTable extends IDXTable{
        public DatalogXTable(int iColumnCount, Integer denc, String iColClass, Project iProject, String iFormTitle, String iDataType, String iDataTypeRef, boolean iAddEmptyRow) {
            super(iColumnCount, denc, iColClass, iProject, iFormTitle, iDataType, iDataTypeRef, iAddEmptyRow);
        }

        @Override
        protected void tableSave(int column, int row) {

        }

        @Override
        protected void copySelectedRows () {
            // Collects the tags of the selected rows by id, converting view rows to model rows
            // first. dTag.id == id unboxes the Integer, so ids compare by value. With nothing
            // selected the static clipboard is cleared.
            int[] ids = jXTableTags.getSelectedRows();
            if (ids.length > 0) {
                copiedTags = new ArrayList<ProjectData.datalogTag>();
                for (int idx : ids) {
                    int id = (int)tmTag.getValueAt(jXTableTags.convertRowIndexToModel(idx), 0);
                    for (ProjectData.datalogTag dTag : datalog.tags ) {
                        if (dTag.id == id) {
                            copiedTags.add(dTag);
                        }
                    }
                }
            } else {
                copiedTags = null;
            }
        }

        //Pasted tags get their IDs and unique names
        @Override
        protected void pasteFromClipboardAfter() {
            // Inserts a copy of each copied tag at the selected row, in clipboard order, raising
            // the row index so the copies stay in order. Each copy gets an id from mapID for its
            // key. A script datalog clears the tag string. A removal-free undo line is recorded
            // for each copy.
            int rowIndex = jXTableTags.getSelectedRow();
            if (rowIndex >= 0 && copiedTags != null && !copiedTags.isEmpty()) {
                for (ProjectData.datalogTag dTag : copiedTags) {
                    dTag = new ProjectData.datalogTag(dTag);
                    dTag.id = datalog.mapID.getID(datalog.getIdKey(dTag), dTag.id);
                    if (datalog.scriptDatalog) {
                        dTag.tag = "";
                    }

                    boolean rename = true;
                    String nameToFind = dTag.name;
                    Integer i = 0;
                    // Finds a free name by trying name, name1, name2 and so on, ignoring case, for
                    // up to 10000 tries. If "Temp" and "temp1" exist, a pasted "Temp" becomes
                    // "Temp2".
                    while (rename && i < 10000) {
                        rename = false;
                        if (i > 0) {
                            nameToFind = dTag.name + i.toString();
                        }
                        i++;
                        for (ProjectData.datalogTag tag : datalog.tags) {
                            if (tag.name.equalsIgnoreCase(nameToFind)) {
                                rename = true;
                                break;
                            }
                        }
                    }
                    dTag.name = nameToFind;
                    datalog.tags.add(rowIndex, dTag);
                    addUndoLine(dTag, rowIndex++, false, null);
                }
                tmTag.fireTableDataChanged();
                modify();
                // rowIndex now points just after the last pasted row, and that row is flashed.
                refresh(rowIndex);
            }
        }

        @Override
        protected void removeSelectedRows () {
            // The row is read before deletion so the flash lands where the removed rows were.
            int rowIndex = jXTableTags.getSelectedRow();
            deleteSelectedTags();
            refresh(rowIndex);
        }

        @Override
        protected String testText(int indSurFile, int column, String text, String backToText) {

            // Column 3 values are forced onto the combo connection: with PLC2 selected,
            // "Temp@PLC1" becomes "Temp@PLC2". Only the parts before and after the first "@" are
            // kept when rewriting. The tag database unit for the final text then sets the row's
            // type and subtype.
            if (column == 3) {
                //Force the connection selected for the datalog
                String[] buff_spoj = text.split("@");
                if (buff_spoj != null && buff_spoj.length >= 2) {
                    String onlyConn = (String) jComboBoxConnection.getSelectedItem();
                    if (!buff_spoj[1].equals(onlyConn)) {
                        //Set to table another connection
                        text = buff_spoj[0]+"@"+onlyConn;
                    }
                }
                TagUnitNew stag = project.getData().db.getTagUnitForTag(text);
                // indSurFile is used directly as the index into datalog.tags, so the row must
                // belong to an existing tag.
                ProjectData.datalogTag dTag = datalog.tags.get(indSurFile);
                switch(stag.getType()) {
                    case 1:
                        dTag.type = 1;
                        if(!stag.getPath().isEmpty()) {
                            // The unit path is a JSON list of strings. For type 1 its first entry
                            // is itself JSON parsed into paramsData for the row.
                            Type listType = new TypeToken<LinkedList<String>>() {}.getType();
                            LinkedList<String> paths = null;
                            if((paths = new Gson().fromJson(stag.getPath(), listType))!=null && !paths.isEmpty()) {
                                String vListConn = paths.get(0);
                                dTag.params = new Gson().fromJson(vListConn, ProjectData.paramsData.class);
                            }
                        }
                        break;
                    case 2:
                        // The subtype is reset only when the row is switching into type 2, so an
                        // existing type-2 row keeps its subtype when the path gives nothing.
                        if (dTag.type != 2) {
                            dTag.subType = 0;
                        }
                        dTag.type = 2;
                        if(!stag.getPath().isEmpty()) {
                            Type listType = new TypeToken<LinkedList<String>>() {}.getType();
                            LinkedList<String> paths = null;
                            if((paths = new Gson().fromJson(stag.getPath(), listType))!=null && !paths.isEmpty()) {
                                String combo = paths.get(0);
                                try {
                                    dTag.subType = Integer.valueOf(combo);
                                    // Path entries map as 0→1 and 1→2, and any other number gives
                                    // 0. For example a path of ["1"] gives subType 2. Text that is
                                    // not a number leaves the value as it was.
                                    switch(dTag.subType) {
                                        case 0:
                                            dTag.subType = 1;
                                            break;
                                        case 1:
                                            dTag.subType = 2;
                                            break;
                                        default:
                                            dTag.subType = 0;
                                    }
                                } catch(Exception e) {}
                            }
                        }
                        break;
                    case 3:
                        dTag.type = 3;
                        break;
                    case 4:
                        dTag.type = 4;
                        break;
                    default:
                        // Any other unit type becomes type 0, with a subtype from the first path
                        // entry. Values outside 0 to 3 fall back to 0.
                        if (dTag.type != 0) {
                            dTag.subType = 0;
                        }
                        dTag.type = 0;
                        if(!stag.getPath().isEmpty()) {
                            Type listType = new TypeToken<LinkedList<String>>() {}.getType();
                            LinkedList<String> paths = null;
                            if((paths = new Gson().fromJson(stag.getPath(), listType))!=null && !paths.isEmpty()) {
                                String combo = paths.get(0);
                                try {
                                    dTag.subType = Integer.valueOf(combo);
                                } catch(Exception e) {}
                                if (dTag.subType<0 || dTag.subType>3) {
                                    dTag.subType = 0;
                                }
                            }
                        }
                        break;
                }
                // Redraws only the changed row so the new type and subtype show.
                tmTag.fireTableRowsUpdated(indSurFile, indSurFile);
            }
            // The text may have been rewritten above. The caller stores what is returned, not the
            // typed value.
            return text;
        }

        @Override
        protected void aliasDefConnInfo(String connName, String idConn) {
            // Tells the user that an alias belongs to another connection, showing the connection
            // name and id.
            new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("ALIAS-HAS-BAD-CONN"), connName,idConn), bundle.getString("ALIAS-ERROR"), JOptionPane.INFORMATION_MESSAGE,new OptionPaneDialogs().getIcon("bad100"));
        }
    }

    /**
     * Views table that routes row deletion through deleteSelectedViews and follows name edits for
     * the screen update on save.
     */
    private class ViewsXTable extends IDXTable{
        public ViewsXTable(int iColumnCount, Integer denc, String iColClass, Project iProject, String iFormTitle, String iDataType, String iDataTypeRef) {
            super(iColumnCount, denc, iColClass, iProject, iFormTitle, iDataType, iDataTypeRef);
        }

        @Override
        protected void removeSelectedRows () {
            int rowIndex = jTableViews.getSelectedRow();
            deleteSelectedViews();
            refreshView(rowIndex);
        }

        /* Track renamed views (only for the default language) */
        @Override
        protected String testText(int indSurFile, int column, String text, String oldValue) {
            // In the default language, a rename of column 1 updates the entry whose current value
            // is the old name. Keys stay as saved names, so renaming A to B and then B to C leaves
            // A→C. Renames in other languages are not tracked.
            switch (column) {
                case 1:
                    if (language == null || language.trim().isEmpty()) {
                        for(Map.Entry<String,String> zaznam : mapViewOldNew.entrySet()) {
                            if(zaznam.getValue().equals(oldValue)) {
                                mapViewOldNew.put(zaznam.getKey(), text);
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            return text;
        }
    }

    /**
     * Log-period panel. After its own handling it writes the form to datalog and marks the window
     * modified, unless block is set.
     */
    private class TimeLocTrigger extends TimeJPanel {
        @Override
        protected void stateChanged() {
            super.stateChanged();
            if (!block) {
                applyFormToDatalog();
                modify();
            }
        }
    }

    /**
     * Read-period panel with the same write-back as TimeLocTrigger.
     */
    private class TimeReadTrigger extends TimeJPanel {
        @Override
        protected void stateChanged() {
            super.stateChanged();
            if (!block) {
                applyFormToDatalog();
                modify();
            }
        }
    }

    /* ******************* Undo / redo ************************* */

    private class MyAbstractUndoableEditConnection extends AbstractUndoableEdit {
        /**
         * Undo and redo only select a combo item. The item listener then runs changeConnection
         * later, on the event queue, and blockUndo stops that run from recording another
         * connection edit.
         */
        private final String connection;
        private final String connectionNew;
        private MyAbstractUndoableEditConnection(String connection, String connectionNew) {
            this.connection = connection;
            this.connectionNew = connectionNew;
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
            blockUndo = true;
            jComboBoxConnection.setSelectedItem(connection);
            tmTag.fireTableDataChanged();
            modify();
        }

        @Override
        public void redo() {
            blockUndo = true;
            jComboBoxConnection.setSelectedItem(connectionNew);
            tmTag.fireTableDataChanged();
            modify();
        }
    }

    /**
     * Edit for inserting or removing one tag. remove tells which one was done, so undo re-adds a
     * removed tag or takes out an inserted one, and redo repeats the action. For removals with
     * views, datalogViewsNew is copied when the edit is built, after the views were already
     * cleaned.
     */
    private class MyAbstractUndoableEditLine extends AbstractUndoableEdit {
        private final int pos;
        private final boolean remove;
        private final ProjectData.datalogTag tag;
        private List<datalogView> datalogViewsOld = null;
        private List<datalogView> datalogViewsNew = null;
        private MyAbstractUndoableEditLine(ProjectData.datalogTag tag, int pos, boolean remove, List<datalogView> datalogViewsOld) {
            this.pos = pos;
            this.remove = remove;
            this.tag = tag;
            if (datalogViewsOld != null && !datalogViewsOld.isEmpty()) {
                this.datalogViewsOld = datalogViewsOld;
                this.datalogViewsNew = copyViewsOfDatalog();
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
            applyChange(remove);
        }

        @Override
        public void redo() {
            applyChange(!remove);
        }

        /**
         * add true inserts the tag at pos and, for a removal, restores the views from before it.
         * add false removes at pos and, for a removal, restores the views from after it. Undoing a
         * deletion at index 2 puts the tag back at 2 with its views.
         */
        private void applyChange(boolean add) {
            if (add) {
                datalog.tags.add(pos, tag);
                if (remove) {
                    restoreViews(datalogViewsOld);
                }
            } else {
                datalog.tags.remove(pos);
                if (remove) {
                    restoreViews(datalogViewsNew);
                }
            }
            tmTag.fireTableDataChanged();
            tmView.reinit();
            tmView.fireTableDataChanged();
            modify();
        }

    }

    /**
     * Records a swap of two rows. A swap is its own inverse, so undo and redo both swap the same
     * pair back.
     */
    private class MyAbstractUndoableEditSwitchRows extends AbstractUndoableEdit {
        private final int pos1;
        private final int pos2;
        private MyAbstractUndoableEditSwitchRows(int pos1, int pos2) {
            this.pos1 = pos1;
            this.pos2 = pos2;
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
            swapTags(pos2, pos1);
            modify();
        }

        @Override
        public void redo() {
            swapTags(pos1, pos2);
            modify();
        }
    }

    /**
     * Whole-datalog edit. The constructor copies the current state as "old". The caller must call
     * addNewDatalog after changing the datalog, or redo only redraws. addUndoDatalog returns the
     * edit so this can be done.
     */
    public class MyAbstractUndoableEditDatalog extends AbstractUndoableEdit {
        private ProjectData.datalog datalogOld = null;
        private ProjectData.datalog datalogNew = null;
        public MyAbstractUndoableEditDatalog() {
            datalogOld = new ProjectData.datalog();
            datalogOld.copy(datalog);
        }

        public void addNewDatalog() {
            datalogNew = new ProjectData.datalog();
            datalogNew.copy(datalog);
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
            applyDatalog(datalogOld);
        }

        @Override
        public void redo() {
            applyDatalog(datalogNew);
        }

        /**
         * Copies into the live datalog object instead of replacing it, so the models and editors
         * that hold a reference see the restored values.
         */
        private void applyDatalog(ProjectData.datalog dtl) {
            if (dtl != null) {
                datalog.copy(dtl);
            }
            tmTag.fireTableDataChanged();
            modify();
        }
    }

    /**
     * One tag cell change. noUndo is raised on the model around setValueAt, so replaying the old
     * or new value does not record another edit. row and col are passed to the model as they were
     * recorded.
     */
    private class MyAbstractUndoableEdit extends AbstractUndoableEdit {
        Object oldValue;
        Object newValue;
        int row = 0;
        int col = 0;

        private MyAbstractUndoableEdit(Object oldValue, Object newValue, int row, int col) {
            this.oldValue = oldValue;
            this.newValue = newValue;
            this.row = row;
            this.col = col;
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
            DatalogTableModel dataModel = ((DatalogTableModel)jXTableTags.getModel());
            dataModel.noUndo = true;
            dataModel.setValueAt(oldValue, row, col);
            dataModel.noUndo = false;
        }

        @Override
        public void redo() {
            DatalogTableModel dataModel = ((DatalogTableModel)jXTableTags.getModel());
            dataModel.noUndo = true;
            dataModel.setValueAt(newValue, row, col);
            dataModel.noUndo = false;
        }
    }

    /**
     * Same single-cell replay for the views model, with noUndo preventing a second edit.
     */
    private class MyAbstractUndoableEditView extends AbstractUndoableEdit {
        Object oldValue;
        Object newValue;
        int row = 0;
        int col = 0;

        private MyAbstractUndoableEditView(Object oldValue, Object newValue, int row, int col) {
            this.oldValue = oldValue;
            this.newValue = newValue;
            this.row = row;
            this.col = col;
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
            DatalogViewTableModel dataModel = ((DatalogViewTableModel)jTableViews.getModel());
            dataModel.noUndo = true;
            dataModel.setValueAt(oldValue, row, col);
            dataModel.noUndo = false;
        }

        @Override
        public void redo() {
            DatalogViewTableModel dataModel = ((DatalogViewTableModel)jTableViews.getModel());
            dataModel.noUndo = true;
            dataModel.setValueAt(newValue, row, col);
            dataModel.noUndo = false;
        }
    }

    /**
     * Snapshot of all project views, of every datalog. addNewView takes the state after the
     * change. applyViews installs fresh copies in a new list, so the stored snapshot stays
     * unchanged for repeated undo and redo.
     */
    public class MyAbstractUndoableEditDatalogView extends AbstractUndoableEdit {
        private List<datalogView> datalogViewsOld = null;
        private List<datalogView> datalogViewsNew = null;

        public MyAbstractUndoableEditDatalogView() {
            datalogViewsOld = new ArrayList<datalogView>();
            for (datalogView dView : project.getData().datalogViews) {
                datalogViewsOld.add(new datalogView(dView));
            }
        }

        public void addNewView() {
            datalogViewsNew = new ArrayList<datalogView>();
            for (datalogView dView : project.getData().datalogViews) {
                datalogViewsNew.add(new datalogView(dView));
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
            applyViews(datalogViewsOld);
        }

        @Override
        public void redo() {
            applyViews(datalogViewsNew);
        }

        private void applyViews(List<datalogView> views) {
            if (views != null) {
                project.getData().datalogViews = new ArrayList<datalogView>();
                for (datalogView dView : views) {
                    project.getData().datalogViews.add(new datalogView(dView));
                }
            }
            tmView.fireTableDataChanged();
            modify();
        }
    }

    /**
     * Removal of one view. Undo reinserts the same object at its old index, and redo removes that
     * object again.
     */
    private class MyAbstractUndoableEditLineView extends AbstractUndoableEdit {
        private final int pos;
        private datalogView view = null;

        private MyAbstractUndoableEditLineView(datalogView view, int pos) {
            this.pos = pos;
            this.view = view;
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
            applyViewChange(true);
        }

        @Override
        public void redo() {
            applyViewChange(false);
        }

        private void applyViewChange(boolean add) {
            if (add) {
                project.getData().datalogViews.add(pos, view);
            } else {
                project.getData().datalogViews.remove(view);
            }
            tmView.reinit();
            tmView.fireTableDataChanged();
            modify();
        }

    }

    /**
     * this.language holds the given language only while the edit is built and registered, and then
     * gets back its old value.
     */
    public void addUndo(Object oldValue, Object newValue, int row, int col, String language) {
        String oldLanggage = null;
        if (this.language != null) {
            oldLanggage = this.language;
        }
        this.language = language;
        MyAbstractUndoableEdit undoOneRowOfTable = new MyAbstractUndoableEdit(oldValue, newValue, row, col);
        manager.undoableEditHappened(new UndoableEditEvent(this, undoOneRowOfTable));
        this.language = oldLanggage;
    }

    /**
     * Wraps one tag insert or removal, with an optional views copy from before, and posts it to
     * the undo manager.
     */
    public void addUndoLine(ProjectData.datalogTag tag, int pos, boolean remove, List<datalogView> datalogViewsOld) {
        MyAbstractUndoableEditLine undoOneRowOfTable = new MyAbstractUndoableEditLine(tag, pos, remove, datalogViewsOld);
        manager.undoableEditHappened(new UndoableEditEvent(this, undoOneRowOfTable));
    }

    public void addUndoConnection(String connection, String connectionNew) {
        MyAbstractUndoableEditConnection undoOneRowOfTable = new MyAbstractUndoableEditConnection(connection, connectionNew);
        manager.undoableEditHappened(new UndoableEditEvent(this, undoOneRowOfTable));
    }

    public void addUndoSwitchRows(int pos1, int pos2) {
        MyAbstractUndoableEditSwitchRows undoOneRowOfTable = new MyAbstractUndoableEditSwitchRows(pos1, pos2);
        manager.undoableEditHappened(new UndoableEditEvent(this, undoOneRowOfTable));
    }

    /**
     * Returns the edit so the caller can store the new state with addNewDatalog after making its
     * change.
     */
    public MyAbstractUndoableEditDatalog addUndoDatalog() {
        MyAbstractUndoableEditDatalog undoOneDatalog = new MyAbstractUndoableEditDatalog();
        manager.undoableEditHappened(new UndoableEditEvent(this, undoOneDatalog));
        return undoOneDatalog;
    }

    public void addUndoView(Object oldValue, Object newValue, int row, int col) {
        MyAbstractUndoableEditView undoOneRowOfTable = new MyAbstractUndoableEditView(oldValue, newValue, row, col);
        manager.undoableEditHappened(new UndoableEditEvent(this, undoOneRowOfTable));
    }

    /**
     * Returns the edit so the caller can store the changed views with addNewView.
     */
    public MyAbstractUndoableEditDatalogView addUndoDatalogView() {
        MyAbstractUndoableEditDatalogView undoOneDatalog = new MyAbstractUndoableEditDatalogView();
        manager.undoableEditHappened(new UndoableEditEvent(this, undoOneDatalog));
        return undoOneDatalog;
    }

    public void addUndoLineView(datalogView view, int pos) {
        MyAbstractUndoableEditLineView undoOneRowOfTable = new MyAbstractUndoableEditLineView(view, pos);
        manager.undoableEditHappened(new UndoableEditEvent(this, undoOneRowOfTable));
    }

    /**
     * Moves the single selected tag one place up, records the swap for undo, marks the window
     * modified and updates the buttons.
     */
    private void moveTagUp() {
        if (jXTableTags.getSelectedRowCount() == 1) {
            int row = jXTableTags.getSelectedRow();
            if (row > 0) {
                swapTags(row, row - 1);
                addUndoSwitchRows(row, row - 1);
                modify();
                updateTagButtons();
            }
        }
    }

    /**
     * Same as moveTagUp, downwards. The rowCount-2 limit matches updateTagButtons, so the last tag
     * and the trailing row do not move.
     */
    private void moveTagDown() {
        if (jXTableTags.getSelectedRowCount() == 1) {
            int row = jXTableTags.getSelectedRow();
            if (row >= 0 && row < jXTableTags.getRowCount() - 2) {
                swapTags(row, row + 1);
                addUndoSwitchRows(row, row + 1);
                modify();
                updateTagButtons();
            }
        }
    }

    /**
     * Rebuilds the tag column editor for the selected row. With tags [A,B,C] and row 1 selected it
     * gets the others [A,C] and the selected B. With the trailing row (index equal to the tag
     * count) selected it gets all tags and no selection. In other cases, including a single tag in
     * row 0, it gets neither.
     */
    private void updateTagCellEditor() {
        if (datalog != null && datalog.tags.size() > 1 && jXTableTags.getSelectedRow() >= 0 && jXTableTags.getSelectedRow() < datalog.tags.size()) {
            String[] connTags = new String[datalog.tags.size() - 1];
            String selectedTag = null;
            int n = 0;
            for (int i = 0; i < datalog.tags.size(); i++) {
                if (i != jXTableTags.getSelectedRow()) {
                    connTags[n] = datalog.tags.get(i).tag;
                    n++;
                } else {
                    selectedTag = datalog.tags.get(i).tag;
                }
            }
            tagActionTableCellEditor = new TagActionTableCellEditor(new TagCellEditor(), project.getPathProj() + File.separator + "neco", connTags, selectedTag);
            tagActionTableCellEditor.setOnlyConn((String) jComboBoxConnection.getSelectedItem());
            jXTableTags.getColumnModel().getColumn(3).setCellEditor(tagActionTableCellEditor);
        } else if (datalog != null && datalog.tags.size() > 0 && jXTableTags.getSelectedRow() >= 0 && jXTableTags.getSelectedRow() == datalog.tags.size()) {
            String[] connTags = new String[datalog.tags.size()];
            for (int i = 0; i < datalog.tags.size(); i++) {
                connTags[i] = datalog.tags.get(i).tag;
            }
            tagActionTableCellEditor = new TagActionTableCellEditor(new TagCellEditor(), project.getPathProj() + File.separator + "neco", connTags, null);
            tagActionTableCellEditor.setOnlyConn((String) jComboBoxConnection.getSelectedItem());
            jXTableTags.getColumnModel().getColumn(3).setCellEditor(tagActionTableCellEditor);
        } else {
            tagActionTableCellEditor = new TagActionTableCellEditor(new TagCellEditor(), project.getPathProj() + File.separator + "neco", null, null);
            tagActionTableCellEditor.setOnlyConn((String) jComboBoxConnection.getSelectedItem());
            jXTableTags.getColumnModel().getColumn(3).setCellEditor(tagActionTableCellEditor);
        }

        // The selection may have changed, so trigger visibility and the move buttons are refreshed
        // as well.
        updateTriggerControls();
        updateTagButtons();
    }

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    /**
     *
     * @return data of model of Views
     */
    public List<datalogView> getModelDatalogViews() {
        // The view list held by the views model, which reinit rebuilds. It need not be the project
        // list itself.
        return tmView.datalogViews;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroupOne = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jSplitPaneDatalog = new org.renvimex.datamodule.objects.DividerJSplitPane();
        jPanelDatalog = new javax.swing.JPanel();
        jScrollPaneTags = new javax.swing.JScrollPane();
        // name and project must be set before this line, because the table is built with the
        // project and "datalog:"+name.
        jXTableTags = new DatalogXTable(15, 3, "1,3", project, "datalog:" + name, "datalog", "1", true);
        jPanelTriggered2 = new javax.swing.JPanel();
        jLabelReadTrigger = new javax.swing.JLabel();
        jLabelLogTrigger = new javax.swing.JLabel();
        jPanelLogTrigger = new TimeLocTrigger();
        jPanelReadTrigger = new TimeReadTrigger();
        jLabel3 = new javax.swing.JLabel();
        jComboBoxConnection = new javax.swing.JComboBox<String>();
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
        jButtonUp = new org.renvimex.myscadaproject.buttons.CustomButton("up");
        jButtonDown = new org.renvimex.myscadaproject.buttons.CustomButton("down");
        jCheckBoxExport = new javax.swing.JCheckBox();
        jCheckBoxEnableFilter = new javax.swing.JCheckBox();
        jButtonNormalize = new org.renvimex.myscadaproject.buttons.CustomButton("refreshBlack16");
        jPanelViews = new javax.swing.JPanel();
        jScrollPaneViews = new javax.swing.JScrollPane();
        // The views table is built without a project and with no form title.
        jTableViews = new ViewsXTable(8, -1, "", null, null, null, "");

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

        // Forwards this window's property changes to DatalogTopComponentPropertyChange, which
        // watches for 3D dialog changes.
        this.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                DatalogTopComponentPropertyChange(evt);
            }
        });

        jSplitPaneDatalog.setDividerLocation(400);
        jSplitPaneDatalog.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

        // Placeholder model, replaced by tmTag in setTable.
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
        jXTableTags.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jXTableTagsMouseClicked(evt);
            }
        });
        jXTableTags.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                jXTableTagsComponentResized(evt);
            }
        });
        jXTableTags.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jXTableTagsKeyReleased(evt);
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
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanelReadTriggerLayout.setVerticalGroup(
            jPanelReadTriggerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 20, Short.MAX_VALUE)
        );

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jLabel3.text")); // NOI18N

        jComboBoxConnection.setMaximumRowCount(20);
        jComboBoxConnection.setFocusable(false);
        // Connection changes pass through this listener, which does nothing while block is set.
        jComboBoxConnection.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxConnectionItemStateChanged(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jLabel4.text")); // NOI18N

        javax.swing.GroupLayout jPanelTriggered2Layout = new javax.swing.GroupLayout(jPanelTriggered2);
        jPanelTriggered2.setLayout(jPanelTriggered2Layout);
        jPanelTriggered2Layout.setHorizontalGroup(
            jPanelTriggered2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelTriggered2Layout.createSequentialGroup()
                .addGroup(jPanelTriggered2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanelTriggered2Layout.createSequentialGroup()
                        .addGap(84, 84, 84)
                        .addComponent(jLabel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanelTriggered2Layout.createSequentialGroup()
                        .addGroup(jPanelTriggered2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabelReadTrigger, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabelLogTrigger))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelTriggered2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jComboBoxConnection, javax.swing.GroupLayout.PREFERRED_SIZE, 201, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jPanelReadTrigger, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanelLogTrigger, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addGap(6, 6, 6))
        );
        jPanelTriggered2Layout.setVerticalGroup(
            jPanelTriggered2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTriggered2Layout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addGroup(jPanelTriggered2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBoxConnection, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(9, 9, 9)
                .addComponent(jLabel4)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelTriggered2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanelReadTrigger, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelReadTrigger, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanelTriggered2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanelLogTrigger, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelLogTrigger, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(26, 26, 26))
        );

        jPanelTriggered.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jPanelTriggered.border.title"))); // NOI18N

        jPanelSamples.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jPanelSamples.border.title"))); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelAfter, org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jLabelAfter.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelBefore, org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jLabelBefore.text")); // NOI18N

        // Sample counts start at 0, cannot be negative and have no upper limit.
        jSpinnerBefore.setModel(new javax.swing.SpinnerNumberModel(0, 0, null, 1));
        jSpinnerBefore.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSpinnerBeforeStateChanged(evt);
            }
        });

        jSpinnerAfter.setModel(new javax.swing.SpinnerNumberModel(0, 0, null, 1));
        jSpinnerAfter.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSpinnerAfterStateChanged(evt);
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

        // Grouping makes the one-shot and continuous radios exclusive. One-shot is preselected
        // until setValues loads the datalog.
        buttonGroupOne.add(jRadioButtonContinuous);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonContinuous, org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jRadioButtonContinuous.text")); // NOI18N
        jRadioButtonContinuous.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonContinuousActionPerformed(evt);
            }
        });

        buttonGroupOne.add(jRadioButtonOne);
        jRadioButtonOne.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonOne, org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jRadioButtonOne.text")); // NOI18N
        jRadioButtonOne.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonOneActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonAlarms, org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jButtonAlarms.text")); // NOI18N
        jButtonAlarms.setFocusPainted(false);
        jButtonAlarms.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        jButtonAlarms.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAlarmsActionPerformed(evt);
            }
        });

        jTextFieldAlarmsID.setText(org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jTextFieldAlarmsID.text")); // NOI18N
        jTextFieldAlarmsID.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldAlarmsIDKeyReleased(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jLabel1.text")); // NOI18N

        javax.swing.GroupLayout jPanelTriggeredLayout = new javax.swing.GroupLayout(jPanelTriggered);
        jPanelTriggered.setLayout(jPanelTriggeredLayout);
        jPanelTriggeredLayout.setHorizontalGroup(
            jPanelTriggeredLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTriggeredLayout.createSequentialGroup()
                .addGroup(jPanelTriggeredLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelTriggeredLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextFieldAlarmsID)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonAlarms, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelTriggeredLayout.createSequentialGroup()
                        .addGroup(jPanelTriggeredLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(jRadioButtonContinuous, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jRadioButtonOne, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 218, Short.MAX_VALUE)
                        .addComponent(jPanelSamples, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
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

        jPanelTriggeredLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonAlarms, jTextFieldAlarmsID});

        jButtonUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/up16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonUp, org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jButtonUp.text")); // NOI18N
        jButtonUp.setToolTipText(org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jButtonUp.toolTipText")); // NOI18N
        jButtonUp.setFocusPainted(false);
        jButtonUp.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButtonUp.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButtonUp.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonUpActionPerformed(evt);
            }
        });

        jButtonDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/down16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonDown, org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jButtonDown.text")); // NOI18N
        jButtonDown.setToolTipText(org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jButtonDown.toolTipText")); // NOI18N
        jButtonDown.setFocusPainted(false);
        jButtonDown.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jButtonDown.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jButtonDown.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDownActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxExport, org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jCheckBoxExport.text")); // NOI18N
        jCheckBoxExport.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxExportItemStateChanged(evt);
            }
        });
        jCheckBoxExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxExportActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxEnableFilter, org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jCheckBoxEnableFilter.text")); // NOI18N
        jCheckBoxEnableFilter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxEnableFilterActionPerformed(evt);
            }
        });

        jButtonNormalize.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/refreshBlack16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonNormalize, org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jButtonNormalize.text")); // NOI18N
        jButtonNormalize.setFocusPainted(false);
        jButtonNormalize.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNormalizeActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanelDatalogLayout = new javax.swing.GroupLayout(jPanelDatalog);
        jPanelDatalog.setLayout(jPanelDatalogLayout);
        jPanelDatalogLayout.setHorizontalGroup(
            jPanelDatalogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneTags)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelDatalogLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jButtonDown)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonUp)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonNormalize)
                .addGap(18, 18, 18)
                .addComponent(jCheckBoxExport)
                .addGap(18, 18, 18)
                .addComponent(jCheckBoxEnableFilter)
                .addGap(6, 6, 6))
            .addGroup(jPanelDatalogLayout.createSequentialGroup()
                .addComponent(jPanelTriggered2, javax.swing.GroupLayout.PREFERRED_SIZE, 431, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelTriggered, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanelDatalogLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonDown, jButtonUp});

        jPanelDatalogLayout.setVerticalGroup(
            jPanelDatalogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDatalogLayout.createSequentialGroup()
                .addGroup(jPanelDatalogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanelTriggered2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanelTriggered, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPaneTags, javax.swing.GroupLayout.DEFAULT_SIZE, 213, Short.MAX_VALUE)
                .addGap(6, 6, 6)
                .addGroup(jPanelDatalogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelDatalogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonUp)
                        .addComponent(jCheckBoxExport)
                        .addComponent(jCheckBoxEnableFilter)
                        .addComponent(jButtonNormalize))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelDatalogLayout.createSequentialGroup()
                        .addComponent(jButtonDown)
                        .addGap(6, 6, 6))))
        );

        jPanelDatalogLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonDown, jButtonNormalize, jButtonUp, jCheckBoxEnableFilter, jCheckBoxExport});

        jSplitPaneDatalog.setTopComponent(jPanelDatalog);

        jPanelViews.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(DatalogTopComponent.class, "DatalogTopComponent.jPanelViews.border.title"))); // NOI18N

        // Placeholder model, replaced by tmView in setTableViews.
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
                jTableViewsMouseClicked(evt);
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
            .addComponent(jScrollPaneViews, javax.swing.GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE)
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
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Any property whose name starts with "ThreeDJDialogChanged" redraws the views table.
     */
    private void DatalogTopComponentPropertyChange(java.beans.PropertyChangeEvent evt) {
        if (evt.getPropertyName().startsWith("ThreeDJDialogChanged")) {
            refreshDatalogView();
        }
    }

    /**
     * Spinner changes are written to datalog only when block is off.
     */
    private void jSpinnerAfterStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSpinnerAfterStateChanged
        if(!block) {
            applyFormToDatalog();
            modify();
        }
    }//GEN-LAST:event_jSpinnerAfterStateChanged

    private void jSpinnerBeforeStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSpinnerBeforeStateChanged
        if(!block) {
            applyFormToDatalog();
            modify();
        }
    }//GEN-LAST:event_jSpinnerBeforeStateChanged

    private void jTableViewsMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableViewsMouseClicked
    }//GEN-LAST:event_jTableViewsMouseClicked

    /**
     * The tooltip follows each key. The ids are parsed into datalog only when block is off.
     */
    private void jTextFieldAlarmsIDKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextFieldAlarmsIDKeyReleased
        updateAlarmsTooltip();
        if(!block) {
            applyFormToDatalog();
            modify();
        }
    }//GEN-LAST:event_jTextFieldAlarmsIDKeyReleased

    private void jButtonAlarmsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAlarmsActionPerformed
        editAlarmID();
    }//GEN-LAST:event_jButtonAlarmsActionPerformed

    /**
     * Unlike the spinner handlers this does not check block. The order is visibility, then
     * write-back, then enabled states.
     */
    private void jRadioButtonOneActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonOneActionPerformed
        updateTriggerControls();
        applyFormToDatalog();
        modify();
        updateTriggerEnablement();
    }//GEN-LAST:event_jRadioButtonOneActionPerformed

    private void jRadioButtonContinuousActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonContinuousActionPerformed
        updateTriggerControls();
        applyFormToDatalog();
        modify();
        updateTriggerEnablement();
    }//GEN-LAST:event_jRadioButtonContinuousActionPerformed

    /**
     * Only arrow keys, including keypad arrows, change the selection in a way the move buttons
     * must follow.
     */
    private void jXTableTagsKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jXTableTagsKeyReleased
        int keyCode = evt.getKeyCode();
        if (keyCode == java.awt.event.KeyEvent.VK_UP || keyCode == java.awt.event.KeyEvent.VK_DOWN || keyCode == java.awt.event.KeyEvent.VK_LEFT || keyCode == java.awt.event.KeyEvent.VK_RIGHT || keyCode == java.awt.event.KeyEvent.VK_KP_UP || keyCode == java.awt.event.KeyEvent.VK_KP_DOWN || keyCode == java.awt.event.KeyEvent.VK_KP_LEFT || keyCode == java.awt.event.KeyEvent.VK_KP_RIGHT) {
            updateTagButtons();
        }
    }//GEN-LAST:event_jXTableTagsKeyReleased

    private void jButtonDownActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDownActionPerformed
        moveTagDown();
    }//GEN-LAST:event_jButtonDownActionPerformed

    private void jButtonUpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonUpActionPerformed
        moveTagUp();
    }//GEN-LAST:event_jButtonUpActionPerformed

    /**
     * Keeps the selected row visible when the table is resized.
     */
    private void jXTableTagsComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_jXTableTagsComponentResized
        int row = jXTableTags.getSelectedRow();
        if (row >= 0) {
            jScrollPaneTags.getViewport().scrollRectToVisible(jXTableTags.getCellRect(row, 0, true));
        }
    }//GEN-LAST:event_jXTableTagsComponentResized

    /**
     * A click may change the selected row, so the tag editor is rebuilt with that row's tag list.
     */
    private void jXTableTagsMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jXTableTagsMouseClicked
        updateTagCellEditor();
    }//GEN-LAST:event_jXTableTagsMouseClicked

    private void jCheckBoxExportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxExportActionPerformed
    }//GEN-LAST:event_jCheckBoxExportActionPerformed

    /**
     * Checking the box creates a PowerBIDialog for this datalog with ProjectData.DLG_FILE.
     * Unchecking removes the export from main.js. blockExport skips both while setValues syncs the
     * box.
     */
    private void jCheckBoxExportItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jCheckBoxExportItemStateChanged
        if (!blockExport) {
            if (jCheckBoxExport.isSelected()) {
                new PowerBIDialog(WindowManager.getDefault().getMainWindow(), false, true, name, project, ProjectData.DLG_FILE);
            } else {
                PowerBIDialog.deleteExportCSVMain(project, name);
            }
        }
    }//GEN-LAST:event_jCheckBoxExportItemStateChanged

    /**
     * The switch runs later on the event queue. The item listener fires for both the deselected
     * and the selected item, and both runs read the current selection; the second sees no change
     * and only refreshes the editor.
     */
    private void jComboBoxConnectionItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBoxConnectionItemStateChanged
        if(!block) {
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    changeConnection((String) jComboBoxConnection.getSelectedItem());
                }
            });
        }
    }//GEN-LAST:event_jComboBoxConnectionItemStateChanged

    /**
     * The filter flag goes straight into datalog, and the window is marked modified.
     */
    private void jCheckBoxEnableFilterActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxEnableFilterActionPerformed
            applyFormToDatalog();
            modify();
    }//GEN-LAST:event_jCheckBoxEnableFilterActionPerformed

    /**
     * On Yes, mapID is replaced and the tags are renumbered in table order, with 1, 2, 3… given to
     * getID as the proposed id for each key. Escaped quotes in a key are turned back into plain
     * quotes first.
     */
    private void jButtonNormalizeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonNormalizeActionPerformed
        int result = new OptionPaneDialogs().ConfirmDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("DatalogTagResetID2"), datalog.name), bundle.getString("ResetDatalogIdDialog.title"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);
        // No and Cancel leave the ids unchanged.
        if (result == JOptionPane.YES_OPTION) {
            datalog.mapID = new ProjectData.MapIDJson();
            int i = 0;
            for (ProjectData.datalogTag dTag : datalog.tags) {
                String idKey = datalog.getIdKey(dTag);
                //Unescape quotes in the key
                idKey = idKey.replace("\\\"", "\"");
                dTag.id = datalog.mapID.getID(idKey, ++i);
            }
            tmTag.fireTableDataChanged();
            modify();
        }
    }//GEN-LAST:event_jButtonNormalizeActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupOne;
    private javax.swing.JButton jButtonAlarms;
    private javax.swing.JButton jButtonDown;
    private javax.swing.JButton jButtonNormalize;
    private javax.swing.JButton jButtonUp;
    private javax.swing.JCheckBox jCheckBoxEnableFilter;
    private javax.swing.JCheckBox jCheckBoxExport;
    private javax.swing.JComboBox<String> jComboBoxConnection;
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
    private org.renvimex.datamodule.objects.DividerJSplitPane jSplitPaneDatalog;
    private javax.swing.JTable jTableViews;
    private javax.swing.JTextField jTextFieldAlarmsID;
    /**
     * Declared as JXTable but created as DatalogXTable, which is why several methods cast it to
     * DatalogXTable or IDXTable.
     */
    private org.jdesktop.swingx.JXTable jXTableTags;
    // End of variables declaration//GEN-END:variables

    /**
     * Method called when this TopComponent is opened. Implement any
     * initialization needed.
     */
    @Override
    public void componentOpened() {
        // After the window has a size, the split divider goes to three quarters of its height,
        // which gives the tags panel the larger part.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jSplitPaneDatalog.setDividerLocation(3 * getSize().height / 4);
            }
        });

    }

    /**
     * Method called when this TopComponent is closed. Implement any cleanup
     * needed.
     */
    @Override
    public void componentClosed() {
    }

    /**
     * Tells the tree node of this datalog, normal or script, to update its cookies after savables
     * change.
     */
    private void refreshNodeCookies() {
        if(elnode!=null)
            elnode.refreshCookies();
        if(partnode!=null)
            partnode.refreshCookies();
    }

    /**
     * On activation it fixes the divider, reloads the connection combo and selects this datalog's
     * node in the local and the project explorer. The node search returns as soon as a match is
     * found, so the tooltip refresh at the end runs only when no node matched.
     */
    @Override
    public void componentActivated() {
        super.componentActivated();
        new org.renvimex.datamodule.Utility().hideAddedTopComponents();

        try {
            // The divider is kept at least 210 pixels down and at least at three quarters of the
            // height: with a height of 800 it moves to 600 or below.
            if (jSplitPaneDatalog.getDividerLocation() < 210)
                jSplitPaneDatalog.setDividerLocation(210);
            if (jSplitPaneDatalog.getDividerLocation() < 3 * jSplitPaneDatalog.getHeight() / 4)
                jSplitPaneDatalog.setDividerLocation(3 * jSplitPaneDatalog.getHeight() / 4);
        } catch (Exception e) {

        }

        // block stays set while the combo is cleared and refilled, so the item events do not start
        // changeConnection.
        block = true;
        try {
            jComboBoxConnection.removeAllItems();
            List<ProjectData.spojeniAll> spoje = project.getData().getSpojeNonHide();
            for(ProjectData.spojeniAll spis : spoje)
                jComboBoxConnection.addItem(spis.getAlias());
            String connection = datalog.connection;
            if(connection!=null) {
                jComboBoxConnection.setSelectedItem(connection);
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        block = false;

        if (project != null) {
            TopComponent projectTopComponent = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (projectTopComponent != null) {
                ExplorerManager projectManager = ((ProjectTopComponent)projectTopComponent).getExplorerManager();
                Node root = projectManager.getRootContext();

                // The search finds the project node with the same path, then its project-type
                // categories. Under "Datalogs" it looks for an element with this name; under
                // "Scripts" it looks in "Script Data-logs" for a part with this name.
                for (Node p : root.getChildren().getNodes()) {
                    Project proj = ((ProjectNode) p).project;
                    if (proj.getPathProj().equals(project.getPathProj())) {
                        for (Node nType : p.getChildren().getNodes()) {
                            if(((CategoryNode)nType).category.getProject().getType()==ProjectData.TypeProject) {
                                if (nType.getName().equals("Datalogs")) {
                                    for (Node nDatalog : nType.getChildren().getNodes()) {
                                        Element el = ((ElementNode) nDatalog).element;
                                        if (el.getName().equals(name)) {
                                            //Activate the node of this datalog
                                            elnode = (ElementNode) nDatalog;
                                            mgr.setRootContext(nDatalog);
                                            try {
                                                mgr.setSelectedNodes(new Node[]{nDatalog});
                                            } catch (PropertyVetoException ex) {
                                            }
                                            try {
                                                projectManager.setSelectedNodes(new Node[]{nDatalog});
                                            } catch (PropertyVetoException ex) {
                                            }
                                            refreshNodeCookies();
                                            return;
                                        }
                                    }
                                } else if (nType.getName().equals("Scripts")) {
                                    for (Node nScript : nType.getChildren().getNodes()) {
                                        Element el = ((ElementNode) nScript).element;
                                        if (el.getName().equals("Script Data-logs")) {
                                            for (Node nSDatalog : nScript.getChildren().getNodes()) {
                                                Part ps = ((PartNode) nSDatalog).part;
                                                if (ps.getName().equals(name)) {
                                                    //Activate the node of this script datalog
                                                    partnode = (PartNode) nSDatalog;
                                                    mgr.setRootContext(nSDatalog);
                                                    try {
                                                        mgr.setSelectedNodes(new Node[]{nSDatalog});
                                                    } catch (PropertyVetoException ex) {
                                                    }
                                                    try {
                                                        projectManager.setSelectedNodes(new Node[]{nSDatalog});
                                                    } catch (PropertyVetoException ex) {
                                                    }
                                                    refreshNodeCookies();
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
        }

        updateAlarmsTooltip();
    }

    /**
     * Writes only a version entry; readProperties reads nothing back.
     */
    void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
    }

    @Override
    public ExplorerManager getExplorerManager() {
        return mgr;
    }

    /**
     * Any insert, removal or attribute change in a document this window listens to marks it
     * modified.
     */
    @Override
    public void insertUpdate(DocumentEvent e) {
        modify();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        modify();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        modify();
    }

    /**
     *
     * @return true - when there are unsaved changes
     */
    public Boolean isModified() {
        // True while at least one savable is pending.
        return saveObjects.size() > 0;
    }

    /**
     * Refresh 3D table of views
     *
     */
    public void refreshDatalogView() {
        // Redraws the views table from its model, for example after a 3D view dialog changed
        // something.
        tmView.fireTableDataChanged();
    }

    /**
     * Marks the component as modified: registers a savable and shows the title in bold.
     */
    public void modify() {
        // Registers at most one savable at a time: a new one is created only when the lookup holds
        // none. The title is bolded once, so "Log1" becomes "<html><b>Log1</b></html>".
        if (getLookup().lookup(DatalogSavable.class) == null) {
            DatalogSavable s = new DatalogSavable();
            saveObjects.add(s);
            ic.add(s);
            refreshNodeCookies();
        }
        String name = getName();
        if (!name.startsWith("<html>"))
            setName("<html><b>"+name+"</b></html>");
    }

    /**
     * Save the datalog
     *
     * @return boolean value, if true - end up well
     */
    public boolean SaveDatalog() {
        // A normal datalog cannot be saved with two rows holding the same tag string. The message
        // lists the duplicates, and the method returns false with nothing written and the savable
        // state left to the caller.
        if (!datalog.scriptDatalog) {
            // check for duplicate tags
            List<String> exists_tags = new LinkedList<String>();
            List<String> double_tags = new LinkedList<String>();
            for (ProjectData.datalogTag dTag : datalog.tags) {
                if (exists_tags.contains(dTag.tag)) {
                    double_tags.add(dTag.tag);
                }
                else {
                    exists_tags.add(dTag.tag);
                }
            }
            if(!double_tags.isEmpty()) {
                String double_tags_str = "";
                for(String tagname : double_tags) {
                    // The length is checked before appending, so the list can pass 80 characters
                    // by one name before ", ..." is added.
                    if (double_tags_str.length() > 80) {
                        double_tags_str += ", ...";
                        break;
                    }
                    if (!double_tags_str.isEmpty())
                        double_tags_str += ", ";
                    double_tags_str += tagname;
                }
                new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("SAME-TAGS"), datalog.name, double_tags_str), bundle.getString("DATALOG-SAVE"), JOptionPane.INFORMATION_MESSAGE,new OptionPaneDialogs().getIcon("bad100"));
                return false;
            }
        }

        // titles of the opened screens of this project
        List<String> images = new ArrayList<String>();

        // release references of the previously saved tags
        for (ProjectData.datalogTag tag : datalogBeforeSave.tags) {
            new org.renvimex.datamodule.Utility().setReferenceNo(project, tag.tag, "datalog:"+name, "datalog", 0);
        }

        for (ProjectData.datalogTag tag : datalog.tags) {
            // add to the tag database
            TagDatabaseDialog.addWithoutDialog(project, tag.tag, tag.alias, "datalog:"+name, "datalog", false);
            if (!datalog.scriptDatalog) {
                // Normal datalogs get ids from mapID for each tag key, while script datalog ids
                // stay as they are.
                tag.id = datalog.mapID.getID(datalog.getIdKey(tag), tag.id);
            }
            new org.renvimex.datamodule.Utility().setReferenceNo(project, tag.tag, "datalog:"+name, "datalog", 1);
        }
        project.getData().writeTagDb();

        // update renamed views in the opened screens
        org.renvimex.myscadaproject.Utility pUtility = new org.renvimex.myscadaproject.Utility();
        // Open screens whose file lies directly in the project folder have their renamed datalog
        // views rewritten. A changed screen is saved and marked unmodified. Its title is recorded
        // so the file loop below skips it.
        for (Mode mode : WindowManager.getDefault().getModes()) {
            for (TopComponent top : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (top.getClass() == svgviewTopComponent.class) {
                    String path = ((svgviewTopComponent)top).getFilePath();
                    File view = new File(path);
                    if (project.getPathProj().equals(view.getParent())) {
                        if (pUtility.changeDatalogView(((svgviewTopComponent) top).svgHandle.getCanvas().getDocument(), mapViewOldNew)) {
                            Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(((svgviewTopComponent) top).svgHandle, false, null);
                            ((svgviewTopComponent) top).svgHandle.setModified(false);
                        }
                        images.add(((svgviewTopComponent) top).getTitle());
                    }
                }
            }
        }
        // update renamed views in the screen files that are not opened
        for (ProjectData.obrazovka obrizek : project.getData().obrazovky) {
            if (!images.contains(obrizek.name)) {
                try {
                    String parser = XMLResourceDescriptor.getXMLParserClassName();
                    SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(parser);
                    File svgFile = new File(project.getPathProj() + File.separator + obrizek.name + ".svg");
                    SVGDocument doc = factory.createSVGDocument(Utilities.toURI(svgFile).toASCIIString());
                    if (pUtility.changeDatalogView(doc, mapViewOldNew)) {
                        XMLPrinter.printXML(doc, svgFile, new SaveMonitor(Editor.getParent(), null, 0, XMLPrinter.getNodesCount(doc)));
                    }
                } catch (Exception ex) {
                    // no op
                }
            }
        }

        // The new baseline is taken before writing, which also resets the rename map for the next
        // round of edits.
        snapshotState();

        project.getData().writeDatalogs();

        project.getData().writeDatalogViews();

        String name = getName();
        // Removes the HTML tags from the title, turning "<html><b>Log1</b></html>" back into
        // "Log1".
        if (name.startsWith("<html>"))
            setName(name.replaceAll("\\<.*?>",""));
        // Runs after the datalog is written, so aggregates are checked against the saved tag list.
        checkAggregateConflicts();

        // an empty datalog has no size limit, otherwise set the default size
        if (datalog.tags.isEmpty()) {
            if (datalog.maxSize > 0.0) {
                datalog.maxSize = 0.0;
                datalog.autoSize = true;
                project.getData().writeDatalog(datalog);
            }
        }
        else {
            if (datalog.maxSize <= 0.0) {
                new org.renvimex.datamodule.Utility().setDefSizeDatalogAdd(project, datalog.name);
            }
        }

        // Releases the savables, so the window is no longer marked modified.
        deleteSaveAllCookies();

        return true;
    }

    private final Icon ICON = ImageUtilities.loadImageIcon("org/renvimex/myscadaproject/icon/datalog.svg", true);

    /**
     * Savable registered with the NetBeans save machinery on construction and shown with the
     * datalog icon. Equality and hash code depend on the owning window, so two savables of one
     * window count as the same.
     */
    private class DatalogSavable extends AbstractSavable implements Icon {

        DatalogSavable() {
            register();
        }

        @Override
        protected String findDisplayName() {
            if (datalog != null) {
                return String.format(bundle.getString("DatalogS"), datalog.name);
            }
            return bundle.getString("Datalog");
        }

        final void release() {
            DatalogTopComponent.this.ic.remove(this);
            unregister();
        }

        @Override
        protected void handleSave() {
            // When the save fails, a single-shot 300 ms timer calls modify on the owner window.
            // This savable is unregistered right after, and the new one keeps the unsaved state
            // visible.
            if (!SaveDatalog()) {
                Timer updateTime = new Timer(300, new ActionListener() {
                    private DatalogSavable savable;
                    {
                        savable = DatalogSavable.this;
                    }
                    @Override
                    public void actionPerformed(ActionEvent actionEvent) {
                        savable.getOwnerForInner().modify();
                    }
                });
                updateTime.setRepeats(false);
                updateTime.start();
            }
            DatalogTopComponent.this.ic.remove(this);
            unregister();
        }

        @Override
        public boolean equals(Object other) {
            if (other instanceof DatalogSavable) {
                DatalogSavable otherWf = (DatalogSavable) other;
                return DatalogTopComponent.this == otherWf.getOwner();
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return DatalogTopComponent.this.hashCode();
        }

        /**
         * Icon methods pass through to the datalog icon loaded once for the window.
         */
        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            ICON.paintIcon(c, g, x, y);
        }

        @Override
        public int getIconWidth() {
            return ICON.getIconWidth();
        }

        @Override
        public int getIconHeight() {
            return ICON.getIconHeight();
        }

        private DatalogTopComponent getOwner() {
            return DatalogTopComponent.this;
        }

        private DatalogTopComponent getOwnerForInner() {
            return DatalogTopComponent.this;
        }
    }

    /**
     * Asks about unsaved changes. Answer 0 saves and aborts the close if the save fails. Answer 1
     * restores the connection, the datalog and its views from the snapshot. Any other answer keeps
     * the window open.
     */
    public boolean canClose() {
        if (saveObjects.size() > 0) {
            // ask about unsaved changes
            String title = bundle.getString("unsavedchanges");
            String msg = bundle.getString("youhaveunsavedchanges");
            switch(new OptionPaneDialogs().ConfirmDialogYesNoCancel(this, msg, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, ResourcesManager.getIcon("InfoSave", false))) {
                case 0:
                    if(!SaveDatalog())
                        return false;
                break;
                case 1:
                    // revert changes
                    if(datalogBeforeSave != null) {
                        // changeConnection compares against datalog.connection, so it runs before
                        // the copy below overwrites that field. blockUndo keeps it from recording
                        // an undo edit.
                        if (!datalog.connection.equals(datalogBeforeSave.connection)) {
                            blockUndo = true;
                            changeConnection(datalogBeforeSave.connection);
                        }
                        datalog.copy(datalogBeforeSave);
                    }
                    restoreViews(datalogViewsBeforeSave);
                break;
                default:
                    return false;
            }
        }

        /* Before the close */
        deleteSaveAllCookies();
        return true;
    }

    /**
     * Releases every savable and clears the list, then updates the tree node.
     */
    public void deleteSaveAllCookies() {
        for (int i = 0; i < saveObjects.size(); i++) {
            Object so = saveObjects.get(i);
            if (so != null) {
                DatalogSavable s1 = (DatalogSavable) so;
                s1.release();
            }
        }
        saveObjects.clear();
        refreshNodeCookies();
    }

    public UndoRedo getUndoRedo () {
        return manager;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * The bundle's DEFAULT text, in any case, maps to the empty code. A name with a space keeps
     * its second word without parentheses, so "English (en)" gives "en". A single word is kept as
     * it is. Both tables then redraw in the new language.
     */
    public void setLanguage(String language) {
        String lang = language;
        if (language.equalsIgnoreCase(ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("DEFAULT"))) {
            lang = "";
        } else if (lang.contains(" ")) {
            lang = lang.split(" ")[1].replace("(", "").replace(")","");
        }
        this.language = lang;
        tmTag.fireTableDataChanged();
        tmView.fireTableDataChanged();
    }
}
