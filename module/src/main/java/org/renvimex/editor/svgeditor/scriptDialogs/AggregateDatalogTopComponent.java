/*
 * Loads a working copy, edited, of the project's aggregate, or a new one when none exists, with
 * every list made non-null. The three table models read and change those lists directly, and every
 * change calls modify. modify puts one AggregateSavable into the window's lookup, so Save and Save
 * All reach handleSave and through it SaveDatalog. SaveDatalog checks the row names, copies edited
 * into the project's aggregate (adding one if needed), writes it and rebuilds the hidden datalog's
 * tags. The cell editors refill their combos from the project data each time an edit starts.
 */
package org.renvimex.editor.svgeditor.scriptDialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import org.netbeans.spi.actions.AbstractSavable;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import org.openide.util.lookup.ProxyLookup;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.buttons.OptionPaneDialogs;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.dialog.AlarmsDialog;
import org.renvimex.datamodule.project.Project;

/**
 * Editor of an aggregate datalog (ProjectData.aggregate, aggregates.json). An aggregate collects
 * tags of other datalogs under new names (its datalog list), the CAS alarms it logs (alarm IDs)
 * and the changes that trigger a record (a datalog tag, or a list of CAS alarm IDs). Each
 * aggregate has a hidden script datalog of the same name; on save its tags follow the names of
 * the aggregate's datalog list.
 *
 * The window edits a copy; the project's aggregate changes only on save (Save / Save All or the
 * close question).
 */
@TopComponent.Description(preferredID = "AggregateDatalogTopComponent", persistenceType = TopComponent.PERSISTENCE_NEVER)
public final class AggregateDatalogTopComponent extends TopComponent implements ExplorerManager.Provider {

    private static final long serialVersionUID = 1L;

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/scriptDialogs/Bundle");
    /** The label of the CAS alarms source of a change; AlarmsTableModel compares it. */
    private final String casLabel = ResourceBundle.getBundle("org/renvimex/myscadaproject/alarm/Bundle").getString("CASAlarms");

    public Project project = null;
    public String name = "";
    public String language = "";

    /**
     * The project's own aggregate object, or null while the project has none under this name. Only
     * save and the refresh methods touch it.
     */
    private ProjectData.aggregate aggregate = null;
    private ProjectData.aggregate edited = new ProjectData.aggregate();

    private final ExplorerManager mgr = new ExplorerManager();
    private final InstanceContent ic = new InstanceContent();
    /**
     * Holds at most one savable, because modify adds one only when the list is empty. A non-empty
     * list is what isModified reports as modified.
     */
    private final List<AggregateSavable> saveObjects = new ArrayList<>();

    private TagsTableModel tmTags;
    private ChangesTableModel tmChanges;
    private AlarmsTableModel tmAlarms;
    private JTable jTableTags;
    private JTable jTableChanges;
    private JTable jTableAlarms;
    private JTextField jTextFieldAlarmsID;

    public AggregateDatalogTopComponent() {
        initialize();
    }

    public AggregateDatalogTopComponent(Project project, String name) {
        this.project = project;
        this.name = name;
        initialize();
    }

    /**
     * loadAggregate must run before initComponents because the table models read edited's lists.
     * refreshAlarmsField runs last, so the alarm text field already exists when it is filled.
     */
    private void initialize() {
        loadAggregate();
        initComponents();
        setName(name);
        setToolTipText(bundle.getString("AGGDATALOG") + " " + name);
        associateLookup(new ProxyLookup(ExplorerUtils.createLookup(mgr, getActionMap()), new AbstractLookup(ic)));
        refreshAlarmsField();
    }

    private void loadAggregate() {
        aggregate = null;
        if (project != null) {
            int index = project.getData().aggregateDatalogsIndex(name);
            if (index >= 0) {
                aggregate = project.getData().aggregates.data.get(index);
            }
        }
        // The copy constructor gives a separate working object. The null checks below let the
        // table models call size() and get() on the lists without further checks.
        edited = aggregate != null ? new ProjectData.aggregate(aggregate) : new ProjectData.aggregate(name);
        if (edited.alarms == null) {
            edited.alarms = new ArrayList<>();
        }
        if (edited.change == null) {
            edited.change = new ArrayList<>();
        }
        if (edited.datalog == null) {
            edited.datalog = new ArrayList<>();
        }
    }

    private void initComponents() {
        setLayout(new BorderLayout());

        JLabel jLabelTitle = new JLabel(bundle.getString("AGGDATALOG") + ": " + name);
        jLabelTitle.setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 8));
        add(jLabelTitle, BorderLayout.NORTH);

        JTabbedPane tabs = new JTabbedPane();

        // datalog tags
        tmTags = new TagsTableModel();
        jTableTags = new JTable(tmTags);
        jTableTags.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTableTags.setRowHeight(22);
        // Column 0 only shows the row number and cannot be edited, so it is kept narrow.
        jTableTags.getColumnModel().getColumn(0).setMaxWidth(50);
        jTableTags.getColumnModel().getColumn(1).setCellEditor(new DatalogCellEditor(false));
        // The tag editor reads the datalog from column 1 of the edited row, so it offers only that
        // datalog's tags.
        jTableTags.getColumnModel().getColumn(2).setCellEditor(new TagCellEditor(jTableTags));
        JPanel tagsPanel = new JPanel(new BorderLayout());
        tagsPanel.add(new JScrollPane(jTableTags), BorderLayout.CENTER);
        tagsPanel.add(buttons(jTableTags, tmTags), BorderLayout.SOUTH);
        tabs.addTab(bundle.getString("TAB-DATALOG"), tagsPanel);

        // alarms
        jTextFieldAlarmsID = new JTextField(30);
        jTextFieldAlarmsID.setEditable(false);
        JButton jButtonAlarms = new JButton("...");
        jButtonAlarms.setToolTipText(bundle.getString("SELECT-ALARMS"));
        jButtonAlarms.addActionListener(e -> selectAlarms());
        JPanel alarmsTop = new JPanel(new FlowLayout(FlowLayout.LEFT));
        alarmsTop.add(new JLabel(bundle.getString("ALARMS-ID")));
        alarmsTop.add(jTextFieldAlarmsID);
        alarmsTop.add(jButtonAlarms);
        tmAlarms = new AlarmsTableModel();
        jTableAlarms = new JTable(tmAlarms);
        jTableAlarms.setRowHeight(22);
        jTableAlarms.getColumnModel().getColumn(0).setMaxWidth(60);
        JPanel alarmsPanel = new JPanel(new BorderLayout());
        alarmsPanel.add(alarmsTop, BorderLayout.NORTH);
        alarmsPanel.add(new JScrollPane(jTableAlarms), BorderLayout.CENTER);
        tabs.addTab(bundle.getString("TAB-ALARMS"), alarmsPanel);

        // log on change
        tmChanges = new ChangesTableModel();
        jTableChanges = new JTable(tmChanges);
        jTableChanges.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTableChanges.setRowHeight(22);
        jTableChanges.getColumnModel().getColumn(0).setMaxWidth(50);
        // This datalog editor also offers the CAS alarms label, so a change can be triggered by
        // alarms instead of a datalog tag.
        jTableChanges.getColumnModel().getColumn(1).setCellEditor(new DatalogCellEditor(true));
        jTableChanges.getColumnModel().getColumn(2).setCellEditor(new ChangeNameCellEditor(jTableChanges));
        JPanel changesPanel = new JPanel(new BorderLayout());
        changesPanel.add(new JScrollPane(jTableChanges), BorderLayout.CENTER);
        changesPanel.add(buttons(jTableChanges, tmChanges), BorderLayout.SOUTH);
        tabs.addTab(bundle.getString("TAB-CHANGE"), changesPanel);

        add(tabs, BorderLayout.CENTER);
    }

    /** Add and Delete buttons under a table. */
    private JPanel buttons(final JTable table, final RowsModel model) {
        // The Add and Delete handlers first commit any open cell edit, so that value lands in its
        // own row before the rows shift. Add then selects the new last row.
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton add = new JButton(bundle.getString("ADD"));
        add.addActionListener(e -> {
            stopEditing(table);
            model.addRow();
            int last = model.getRowCount() - 1;
            table.setRowSelectionInterval(last, last);
            modify();
        });
        JButton del = new JButton(bundle.getString("DELETE"));
        del.addActionListener(e -> {
            stopEditing(table);
            int row = table.getSelectedRow();
            if (row >= 0) {
                model.removeRow(row);
                modify();
            }
        });
        p.add(add);
        p.add(del);
        return p;
    }

    /**
     * Both the editing flag and the editor are checked before stopping, since either may be absent
     * when no cell is being edited.
     */
    private static void stopEditing(JTable table) {
        if (table.isEditing() && table.getCellEditor() != null) {
            table.getCellEditor().stopCellEditing();
        }
    }

    public Project getProject() {
        return project;
    }

    @Override
    public ExplorerManager getExplorerManager() {
        return mgr;
    }

    // ---------------------------------------------------------------- sources

    /** Datalogs that an aggregate may read: every datalog that is not itself an aggregate. */
    private List<ProjectData.datalog> sourceDatalogs() {
        // Leaves out every datalog whose name is also an aggregate name, including the hidden
        // datalog of this aggregate. An aggregate therefore never reads aggregated data.
        List<ProjectData.datalog> list = new ArrayList<>();
        if (project != null) {
            for (ProjectData.datalog d : project.getData().datalogs.datalogs) {
                if (!project.getData().aggregates.hasName(d.name)) {
                    list.add(d);
                }
            }
        }
        return list;
    }

    private ProjectData.datalog findDatalog(String dname) {
        if (project == null || dname == null) {
            return null;
        }
        int index = project.getData().datalogsIndex(dname);
        return index >= 0 ? project.getData().datalogs.datalogs.get(index) : null;
    }

    /** The key of a datalog tag as aggregates keep it: its tag, or its name when it has no tag. */
    private static String tagKey(ProjectData.datalogTag t) {
        // For example, a tag with tag "" and name "Temp" has the key "Temp", while a tag with tag
        // "PLC1.T" has the key "PLC1.T".
        return t.tag == null || t.tag.isEmpty() ? t.name : t.tag;
    }

    /**
     * Returns the first tag of the datalog whose key matches, or null when the datalog or key is
     * null or nothing matches.
     */
    private ProjectData.datalogTag findTag(ProjectData.datalog d, String key) {
        if (d == null || key == null) {
            return null;
        }
        for (ProjectData.datalogTag t : d.tags) {
            if (key.equals(tagKey(t))) {
                return t;
            }
        }
        return null;
    }

    private ProjectData.alarmCAS findAlarm(Integer id) {
        if (project == null || id == null) {
            return null;
        }
        // A linear search through the project's CAS alarms by id. A missing id returns null, which
        // the alarms table shows as missing.
        for (ProjectData.alarmCAS a : project.getData().alarmyCAS.alarms) {
            if (id.equals(a.id)) {
                return a;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- alarms

    private void selectAlarms() {
        if (project == null) {
            return;
        }
        // The current ID string is passed to the dialog as its starting value. The dialog is
        // modal, so isOK and alarmsID are read only after it closes.
        AlarmsDialog dlg = new AlarmsDialog(WindowManager.getDefault().getMainWindow(), true, project, jTextFieldAlarmsID.getText());
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
        if (dlg.isOK) {
            edited.alarms = parseIDs(dlg.alarmsID);
            refreshAlarmsField();
            modify();
        }
    }

    private static List<Integer> parseIDs(String ids) {
        // Keeps positive whole numbers in first-seen order without repeats. For example, "
        // 5,3,x,5,0,-2" gives [5, 3].
        Set<Integer> set = new LinkedHashSet<>();
        if (ids != null) {
            for (String s : ids.split(",")) {
                try {
                    int id = Integer.parseInt(s.trim());
                    if (id > 0) {
                        set.add(id);
                    }
                } catch (NumberFormatException e) {
                    // not an ID
                }
            }
        }
        return new ArrayList<>(set);
    }

    private static String joinIDs(List<Integer> ids) {
        // Joins the IDs with commas: [5, 3] gives "5,3" and an empty list gives "".
        StringBuilder sb = new StringBuilder();
        for (Integer id : ids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.toString();
    }

    private void refreshAlarmsField() {
        // Tolerates being called before the text field and table model exist.
        if (jTextFieldAlarmsID != null) {
            jTextFieldAlarmsID.setText(joinIDs(edited.alarms));
        }
        if (tmAlarms != null) {
            tmAlarms.fireTableDataChanged();
        }
    }

    /**
     * Takes the alarm IDs of the project's aggregate again, after their renumbering in the CAS
     * alarms (callers save this window first).
     */
    public void refreshAlarm() {
        if (aggregate != null) {
            // Takes the project's stored alarm IDs as a new list, and each change through its copy
            // constructor. The datalog rows of the window stay as they are.
            edited.alarms = aggregate.alarms == null ? new ArrayList<>() : new ArrayList<>(aggregate.alarms);
            if (aggregate.change != null) {
                edited.change = new ArrayList<>();
                for (ProjectData.aggregateChange c : aggregate.change) {
                    edited.change.add(new ProjectData.aggregateChange(c));
                }
                tmChanges.fireTableDataChanged();
            }
        }
        refreshAlarmsField();
    }

    // ---------------------------------------------------------------- save

    public Boolean isModified() {
        return !saveObjects.isEmpty();
    }

    /** Marks the window as modified: registers a savable and shows the title in bold. */
    public void modify() {
        // The title is wrapped in bold HTML only once, because a title that already starts with
        // "<html>" is left alone.
        if (saveObjects.isEmpty()) {
            AggregateSavable s = new AggregateSavable();
            saveObjects.add(s);
            ic.add(s);
        }
        String title = getName();
        if (title != null && !title.startsWith("<html>")) {
            setName("<html><b>" + title + "</b></html>");
        }
    }

    /**
     * Writes the edited aggregate into the project (aggregates.json) and gives the hidden datalog
     * of the aggregate one tag per aggregated tag name.
     *
     * @return false when a row has no name or two rows have the same name; nothing is written then
     */
    public boolean SaveDatalog() {
        // Commits open cell edits first, so the values still in the editors are checked and saved.
        // Without a project the method returns false and shows no message.
        stopEditing(jTableTags);
        stopEditing(jTableChanges);
        if (project == null) {
            return false;
        }
        // Names are compared after trimming, so " A" and "A" count as duplicates. Each valid row's
        // name is stored trimmed.
        Set<String> names = new LinkedHashSet<>();
        for (ProjectData.aggregateDatalog row : edited.datalog) {
            if (row.name == null || row.name.trim().isEmpty()) {
                new OptionPaneDialogs().MessageDialog(this, bundle.getString("NAME-EMPTY"), bundle.getString("AGGDATALOG"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            if (!names.add(row.name.trim())) {
                new OptionPaneDialogs().MessageDialog(this, String.format(bundle.getString("NAME-DUPLICATE"), row.name), bundle.getString("AGGDATALOG"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            row.name = row.name.trim();
        }

        edited.name = name;
        // When no aggregate was loaded, it is looked up again by name before a new one is added,
        // so an aggregate that has appeared in the project since loading is reused instead of
        // duplicated.
        if (aggregate == null) {
            int index = project.getData().aggregateDatalogsIndex(name);
            if (index >= 0) {
                aggregate = project.getData().aggregates.data.get(index);
            } else {
                aggregate = new ProjectData.aggregate(name);
                project.getData().aggregates.data.add(aggregate);
            }
        }
        // The project's object takes the edited values and is written to disk. The hidden datalog
        // is then rebuilt from the same rows.
        aggregate.copy(edited);
        project.getData().writeAggregates();
        syncDatalog();

        String title = getName();
        if (title != null && title.startsWith("<html>")) {
            // Strips every tag from the title: "<html><b>Agg1</b></html>" becomes "Agg1".
            setName(title.replaceAll("\\<.*?>", ""));
        }
        deleteSaveAllCookies();
        return true;
    }

    /** The hidden datalog of the aggregate keeps one tag for each aggregated name. */
    private void syncDatalog() {
        ProjectData.datalog own = findDatalog(name);
        if (own == null) {
            return;
        }
        // New tags get IDs above the current highest. With existing IDs 1 and 4, two new tags get
        // 5 and 6.
        int maxId = 0;
        for (ProjectData.datalogTag t : own.tags) {
            if (t.id != null && t.id > maxId) {
                maxId = t.id;
            }
        }
        List<ProjectData.datalogTag> tags = new ArrayList<>();
        // The new tag list follows the row order. A tag whose name matches a row is kept with all
        // its settings, and tags that match no row are dropped.
        for (ProjectData.aggregateDatalog row : edited.datalog) {
            ProjectData.datalogTag kept = null;
            for (ProjectData.datalogTag t : own.tags) {
                if (row.name.equals(t.name)) {
                    kept = t;
                    break;
                }
            }
            if (kept == null) {
                // A new tag copies the settings of the source tag when one is found, or starts
                // from defaults. It takes the row's name, and its tag and alias are cleared.
                ProjectData.datalogTag src = findTag(findDatalog(row.datalog), row.tag);
                kept = src != null ? new ProjectData.datalogTag(src) : new ProjectData.datalogTag();
                kept.id = ++maxId;
                kept.name = row.name;
                kept.tag = "";
                kept.alias = "";
            }
            tags.add(kept);
        }
        own.tags = tags;
        project.getData().writeDatalog(own);
    }

    @Override
    public boolean canClose() {
        if (!saveObjects.isEmpty()) {
            int answer = new OptionPaneDialogs().ConfirmDialogYesNoCancel(this, bundle.getString("youhaveunsavedchanges"),
                    bundle.getString("unsavedchanges"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                    new OptionPaneDialogs().getIcon("faq100"));
            // Answer 0 (Yes) saves, and a failed save keeps the window open. Answer 1 (No)
            // discards edits by reloading from the project and refreshing the tables. Any other
            // answer, such as Cancel, keeps the window open.
            switch (answer) {
                case 0:
                    if (!SaveDatalog()) {
                        return false;
                    }
                    break;
                case 1:
                    loadAggregate();
                    tmTags.fireTableDataChanged();
                    tmChanges.fireTableDataChanged();
                    refreshAlarmsField();
                    break;
                default:
                    return false;
            }
        }
        deleteSaveAllCookies();
        return true;
    }

    public void deleteSaveAllCookies() {
        // Each savable is removed from the lookup and unregistered, then the list is emptied, so
        // the window no longer counts as modified.
        for (AggregateSavable s : new ArrayList<>(saveObjects)) {
            s.release();
        }
        saveObjects.clear();
    }

    /** The aggregate was renamed in the project tree: follow the new name. */
    public void changeName(String newName) {
        // Both the window and the working copy take the new name. The project's aggregate is
        // looked up again under it, and the title stays bold while edits are unsaved.
        this.name = newName;
        edited.name = newName;
        if (project != null) {
            int index = project.getData().aggregateDatalogsIndex(newName);
            if (index >= 0) {
                aggregate = project.getData().aggregates.data.get(index);
            }
            String title = new Utility().getAggregateDatalogTitle(project, newName);
            setName(saveObjects.isEmpty() ? title : "<html><b>" + title + "</b></html>");
        }
    }

    @Override
    public void componentActivated() {
        super.componentActivated();
        // The project tree selects this aggregate's node in the window's explorer manager, so the
        // properties window shows it.
        if (project != null) {
            TopComponent ptc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (ptc != null) {
                try {
                    // The property name carries the project name and the aggregate name, separated
                    // by ">>##<<". The old and new values differ (false, true), so the change
                    // event is not dropped as unchanged.
                    ptc.firePropertyChange("AggregateDatalogTopComponentProperties>>##<<" + project.getName() + ">>##<<" + name, false, true);
                } catch (Exception e) {
                    data.printStackTrace(e);
                }
            }
        }
    }

    @Override
    protected void componentClosed() {
        deleteSaveAllCookies();
        super.componentClosed();
    }

    public String getLanguage() {
        return language;
    }

    /** "Default" gives the default texts, "English (en)" the language en. */
    public void setLanguage(String language) {
        // "English (en)" becomes "en". The bundle's default text, matched case-insensitively,
        // becomes "", and a value without a space is kept as given.
        String lang = language == null ? "" : language;
        if (lang.equalsIgnoreCase(bundle.getString("DEFAULT"))) {
            lang = "";
        } else if (lang.contains(" ")) {
            String[] parts = lang.split(" ");
            lang = parts.length > 1 ? parts[1].replace("(", "").replace(")", "") : "";
        }
        this.language = lang;
        // The alarms table is refreshed because its area and message columns depend on the
        // language.
        tmAlarms.fireTableDataChanged();
    }

    private String translated(String text, java.util.Map<String, String> langs) {
        // Falls back to the base text when no language is set, there is no translation map, or the
        // translation is missing or empty.
        if (!language.isEmpty() && langs != null) {
            String t = langs.get(language);
            if (t != null && !t.isEmpty()) {
                return t;
            }
        }
        return text;
    }

    // ---------------------------------------------------------------- models

    private abstract class RowsModel extends AbstractTableModel {
        private static final long serialVersionUID = 1L;

        abstract void addRow();

        abstract void removeRow(int row);

        /** Column 0 is the row number; the others are edited in place. */
        @Override
        public boolean isCellEditable(int row, int column) {
            // Column 0 is never editable, and every other column is edited in place.
            return column > 0;
        }
    }

    private final class TagsTableModel extends RowsModel {
        private static final long serialVersionUID = 1L;

        @Override
        public int getRowCount() {
            return edited.datalog.size();
        }

        @Override
        public int getColumnCount() {
            return 4;
        }

        @Override
        public String getColumnName(int column) {
            switch (column) {
                case 0: return "#";
                case 1: return bundle.getString("DATALOG");
                case 2: return bundle.getString("TAG");
                default: return bundle.getString("NAME");
            }
        }

        @Override
        public Object getValueAt(int row, int column) {
            ProjectData.aggregateDatalog r = edited.datalog.get(row);
            switch (column) {
                case 0: return row + 1;
                case 1: return r.datalog;
                case 2: return r.tag;
                default: return r.name;
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // Ignores rows past the end and null values.
            if (row >= edited.datalog.size() || value == null) {
                return;
            }
            ProjectData.aggregateDatalog r = edited.datalog.get(row);
            String v = value.toString();
            switch (column) {
                case 1:
                    // Picking the same value again returns early, so the window is not marked
                    // modified. A new datalog clears the tag because the old tag belongs to the
                    // previous datalog.
                    if (v.equals(r.datalog)) {
                        return;
                    }
                    r.datalog = v;
                    r.tag = "";
                    break;
                case 2:
                    if (v.equals(r.tag)) {
                        return;
                    }
                    r.tag = v;
                    // An empty name is filled from the chosen tag's own name, or from the key when
                    // the tag has no name. For example, key "PLC1.T" with name "Temperature" gives
                    // "Temperature".
                    if (r.name == null || r.name.isEmpty()) {
                        ProjectData.datalogTag t = findTag(findDatalog(r.datalog), v);
                        r.name = t != null && t.name != null && !t.name.isEmpty() ? t.name : v;
                    }
                    break;
                case 3:
                    if (v.equals(r.name)) {
                        return;
                    }
                    r.name = v;
                    break;
                default:
                    return;
            }
            // Repaints the row and marks the window modified, for every accepted change.
            fireTableRowsUpdated(row, row);
            modify();
        }

        @Override
        void addRow() {
            // A new row starts empty. A save is refused until the row is given a name.
            edited.datalog.add(new ProjectData.aggregateDatalog());
            fireTableDataChanged();
        }

        @Override
        void removeRow(int row) {
            edited.datalog.remove(row);
            fireTableDataChanged();
        }
    }

    private final class ChangesTableModel extends RowsModel {
        private static final long serialVersionUID = 1L;

        @Override
        public int getRowCount() {
            return edited.change.size();
        }

        @Override
        public int getColumnCount() {
            return 3;
        }

        @Override
        public String getColumnName(int column) {
            switch (column) {
                case 0: return "#";
                case 1: return bundle.getString("SOURCE");
                default: return bundle.getString("CHANGE-NAME");
            }
        }

        @Override
        public Object getValueAt(int row, int column) {
            ProjectData.aggregateChange c = edited.change.get(row);
            switch (column) {
                case 0: return row + 1;
                case 1: return c.datalog;
                default: return c.name;
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // Uses the same guards as the tags table: out-of-range rows, null values and unchanged
            // values do nothing.
            if (row >= edited.change.size() || value == null) {
                return;
            }
            ProjectData.aggregateChange c = edited.change.get(row);
            String v = value.toString();
            if (column == 1) {
                if (v.equals(c.datalog)) {
                    return;
                }
                // A new source clears the name, since a tag or ID list chosen for the old source
                // does not fit the new one.
                c.datalog = v;
                c.name = "";
            } else if (column == 2) {
                if (v.equals(c.name)) {
                    return;
                }
                // For the CAS source, the name is an ID list normalized by parseIDs and joinIDs: "
                // 7, 3,7,x" becomes "7,3".
                c.name = casLabel.equals(c.datalog) ? joinIDs(parseIDs(v)) : v;
            } else {
                return;
            }
            fireTableRowsUpdated(row, row);
            modify();
        }

        @Override
        void addRow() {
            edited.change.add(new ProjectData.aggregateChange());
            fireTableDataChanged();
        }

        @Override
        void removeRow(int row) {
            edited.change.remove(row);
            fireTableDataChanged();
        }
    }

    private final class AlarmsTableModel extends AbstractTableModel {
        private static final long serialVersionUID = 1L;

        @Override
        public int getRowCount() {
            return edited.alarms.size();
        }

        @Override
        public int getColumnCount() {
            return 4;
        }

        @Override
        public String getColumnName(int column) {
            switch (column) {
                case 0: return bundle.getString("ID");
                case 1: return bundle.getString("TAG");
                case 2: return bundle.getString("AREA");
                default: return bundle.getString("MESSAGE");
            }
        }

        @Override
        public Object getValueAt(int row, int column) {
            // Column 0 shows the stored ID even when no alarm has it. For a missing alarm the
            // message column shows the missing text and the other columns stay empty.
            Integer id = edited.alarms.get(row);
            if (column == 0) {
                return id;
            }
            ProjectData.alarmCAS a = findAlarm(id);
            if (a == null) {
                return column == 3 ? bundle.getString("ALARM-MISSING") : "";
            }
            switch (column) {
                case 1: return a.tag;
                case 2: return translated(a.area, a.areaLangs);
                default: return translated(a.message, a.messageLangs);
            }
        }
    }

    // ---------------------------------------------------------------- editors

    /** A combo of the source datalogs; for changes also the CAS alarms. */
    private final class DatalogCellEditor extends DefaultCellEditor {
        private static final long serialVersionUID = 1L;
        private final boolean withCas;

        DatalogCellEditor(boolean withCas) {
            super(new JComboBox<String>());
            this.withCas = withCas;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // The combo is refilled each time an edit starts, so it lists the datalogs as they are
            // now. The super call then selects the cell's current value.
            JComboBox<String> combo = (JComboBox<String>) getComponent();
            combo.removeAllItems();
            if (withCas) {
                combo.addItem(casLabel);
            }
            for (ProjectData.datalog d : sourceDatalogs()) {
                combo.addItem(d.name);
            }
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }

    /** A combo of the tags of the datalog chosen in column 1 of the row. */
    private final class TagCellEditor extends DefaultCellEditor {
        private static final long serialVersionUID = 1L;

        TagCellEditor(JTable table) {
            super(new JComboBox<String>());
        }

        @Override
        @SuppressWarnings("unchecked")
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            JComboBox<String> combo = (JComboBox<String>) getComponent();
            combo.removeAllItems();
            // Reads the datalog name from column 1 of the same row. An unknown or empty datalog
            // leaves the combo empty.
            ProjectData.datalog d = findDatalog((String) table.getModel().getValueAt(row, 1));
            if (d != null) {
                for (ProjectData.datalogTag t : d.tags) {
                    combo.addItem(tagKey(t));
                }
            }
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }

    /**
     * The name of a change: a tag of the chosen datalog, or for the CAS alarms the alarm IDs
     * (chosen in the alarms dialog).
     */
    private final class ChangeNameCellEditor extends AbstractCellEditor implements TableCellEditor {
        private static final long serialVersionUID = 1L;
        private final TagCellEditor tagEditor;
        private final JButton alarmsButton = new JButton();
        /**
         * current is the tag editor when the row's source is a datalog, and null while the CAS
         * alarms button is shown.
         */
        private TableCellEditor current;
        private String alarmValue = "";

        ChangeNameCellEditor(JTable table) {
            tagEditor = new TagCellEditor(table);
            // Forwards the tag combo's stop and cancel events, so the table, which listens to this
            // editor, ends the edit as well.
            tagEditor.addCellEditorListener(new javax.swing.event.CellEditorListener() {
                @Override
                public void editingStopped(javax.swing.event.ChangeEvent e) {
                    fireEditingStopped();
                }

                @Override
                public void editingCanceled(javax.swing.event.ChangeEvent e) {
                    fireEditingCanceled();
                }
            });
            alarmsButton.setHorizontalAlignment(JButton.LEFT);
            // On OK, the dialog's ID string becomes the editor value and editing stops. The table
            // then reads it through getCellEditorValue and setValueAt normalizes it. Cancel ends
            // the edit without a change.
            alarmsButton.addActionListener(e -> {
                AlarmsDialog dlg = new AlarmsDialog(WindowManager.getDefault().getMainWindow(), true, project, alarmValue);
                dlg.setLocationRelativeTo(AggregateDatalogTopComponent.this);
                dlg.setVisible(true);
                if (dlg.isOK) {
                    alarmValue = dlg.alarmsID;
                    fireEditingStopped();
                } else {
                    fireEditingCanceled();
                }
            });
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // The row's source decides which editor to use: the alarms button for the CAS label,
            // the tag combo otherwise.
            if (casLabel.equals(table.getModel().getValueAt(row, 1))) {
                current = null;
                alarmValue = value == null ? "" : value.toString();
                alarmsButton.setText(alarmValue + " ...");
                return alarmsButton;
            }
            current = tagEditor;
            return tagEditor.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

        @Override
        public Object getCellEditorValue() {
            return current != null ? current.getCellEditorValue() : alarmValue;
        }

        @Override
        public boolean stopCellEditing() {
            if (current != null) {
                // the tag combo's stop reaches the table through the listener above
                return current.stopCellEditing();
            }
            // For the alarms button, the superclass stop notifies the table's listeners and
            // returns true.
            return super.stopCellEditing();
        }
    }

    // ---------------------------------------------------------------- savable

    private final class AggregateSavable extends AbstractSavable {

        AggregateSavable() {
            // Registering on creation makes the savable appear to Save All as soon as the window
            // is modified.
            register();
        }

        @Override
        protected String findDisplayName() {
            return bundle.getString("AGGDATALOG") + " " + name;
        }

        void release() {
            ic.remove(this);
            unregister();
        }

        @Override
        protected void handleSave() {
            // The savable is dropped before saving, so a successful save leaves none. A failed
            // save calls modify later on the event thread, which adds a fresh savable.
            ic.remove(this);
            saveObjects.remove(this);
            if (!SaveDatalog()) {
                // the data stay unsaved: mark the window modified again after this save ends
                javax.swing.SwingUtilities.invokeLater(AggregateDatalogTopComponent.this::modify);
            }
        }

        @Override
        public boolean equals(Object other) {
            // Two savables are equal when they belong to the same window. hashCode uses the
            // window's hash, so equal savables hash alike.
            return other instanceof AggregateSavable && ((AggregateSavable) other).owner() == owner();
        }

        @Override
        public int hashCode() {
            return AggregateDatalogTopComponent.this.hashCode();
        }

        private AggregateDatalogTopComponent owner() {
            return AggregateDatalogTopComponent.this;
        }
    }
}
