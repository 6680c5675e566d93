/*
 * Shows and edits one named script-variable table of a project as a window, where each row pairs
 * an alias with a tag, an initial value and hidden extra fields. setTable binds a lazily built
 * VariableTableModel to the table and sets up a drag-and-drop handler, a sorter, column editors
 * and column widths, carrying sort keys, selection and widths across each rebuild. Cell edits pass
 * through the VarXTable hooks: testText runs validateText, which checks aliases, runs the tag
 * dialog and pushes initial values to other scripts, and tableSave runs saveTags, which writes the
 * rows back into the project's script data and rebuilds the table. A paste is bracketed by a
 * snapshot of the old tags, then normalization, saving and shifting of tag-database references. On
 * activation the window selects its node in the project tree.
 */
package org.renvimex.myscadaproject.script;

import java.awt.datatransfer.DataFlavor;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.RowSorter.SortKey;
import javax.swing.TransferHandler;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectData.scriptVariables;
import org.renvimex.datamodule.ProjectData.scriptVariablesTag;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.AddRowTableSorter;
import org.renvimex.datamodule.table.IDXTable;
import org.renvimex.datamodule.table.VariableTableModel;
import org.renvimex.datamodule.tagdb.TagDatabaseDialog;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.datamodule.tagpanel.TagTypeTooltip;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.myscadaproject.ProjectTopComponent;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.dialogs.ColorTableCellRenderer;
import org.renvimex.tables.editors.NumberCellEditor;
import org.renvimex.myscadaproject.node.Element;
import org.renvimex.myscadaproject.node.ElementNode;
import org.renvimex.myscadaproject.node.Part;
import org.renvimex.myscadaproject.node.PartNode;
import org.renvimex.myscadaproject.node.ProjectNode;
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

/**
 * Declared with PERSISTENCE_NEVER, so the window system does not store this window between
 * sessions.
 */
@TopComponent.Description(persistenceType = TopComponent.PERSISTENCE_NEVER, iconBase = "org/renvimex/myscadaproject/icon/scriptVariable.png", preferredID = "ScriptVariableTopComponent")
public final class ScriptVariableTopComponent extends TopComponent implements ExplorerManager.Provider {

    /**
     * Supplies the texts of every message dialog shown by validateText and sameNameColumnInfo.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/script/Bundle"); // NOI18N

    /**
     * Local explorer manager; componentActivated sets its root and selection to this table's node
     * in the project tree, and initialize publishes it through the lookup.
     */
    private final ExplorerManager mgr = new ExplorerManager();
    /**
     * Set only by the two-argument constructor; nearly every method dereferences it.
     */
    private Project project = null;
    /**
     * Created on the first setTable call and reused by every later call, so a rebuild keeps the
     * same model object and does not swap in a newly looked-up variables entry.
     */
    private VariableTableModel variableTableModel = null;
    /**
     * Key for scriptVariablesScriptIndex lookups and for the "script:"+name reference string used
     * with the tag database.
     */
    public String variableName = "";
    /**
     * Cleared of name and tag at the start of each saveTags call; when a row's tag reports
     * isEmpty, that row's content is copied here and the row is not stored in the script.
     */
    private final ProjectData.scriptVariablesTag tagAdd = new ProjectData.scriptVariablesTag("", "", "0", "");
    /**
     * Filled by pasteFromClipboardBefore so that pasteFromClipboardAfter can decrease the
     * references of the tags that were present before the paste.
     */
    private scriptVariables scriptVariablesBefore = null;
    /**
     * Script entry found by the last setTable call, or null when the name has no entry.
     */
    private scriptVariables variables = null;

    // Variables declaration
    private int isPopup = 15;
    private javax.swing.JScrollPane jScrollPaneVariable;
    private org.jdesktop.swingx.JXTable jXTableVariable;
    // End of variables declaration

    public ScriptVariableTopComponent() {
        initialize();
    }

    /**
     * Both fields must be set before initialize, because initialize reads them to look up the
     * script and to build the table.
     */
    public ScriptVariableTopComponent(Project project, String variableName) {
        this.project = project;
        this.variableName = variableName;
        initialize();
    }

    private void initialize() {
        int index;
        try {
            // Runs before buildComponents because the table is created with isPopup. Any exception
            // in the lookup is swallowed, which leaves isPopup at 15.
            if ((index = project.getData().scriptVariablesScriptIndex(variableName)) >= 0) {
                ProjectData.scriptVariables s
                        = project.getData().scripts.variablesScript.get(index);
                if (!s.runninghours) {
                    isPopup = 0;
                }
            }
        } catch (Exception ex) {
        }

        // Creates the scroll pane and table; setTable below needs them.
        buildComponents();

        setName(NbBundle.getMessage(ScriptVariableTopComponent.class, "CTL_ScriptVariableTopComponent"));
        // For a table named "Pumps" the tooltip reads the project path, then "Script Variables",
        // then "Pumps", joined with the platform separator.
        setToolTipText(project.getPathProj() + File.separator + "Script Variables" + File.separator + variableName);

        // Exposes the explorer manager and this component's action map to the window system
        // through the lookup.
        associateLookup(ExplorerUtils.createLookup(mgr, getActionMap()));
        // The first call binds the real model and editors, replacing the placeholder model set up
        // by buildComponents.
        setTable();
        ((VarXTable) jXTableVariable).setDefConnection("script");

        // Firing a property change named "renvimexRedrawTable" on this component rebuilds the
        // table. buildComponents registers a second listener, so both listeners see every property
        // change.
        addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent events) {
                if (events.getPropertyName().equals("renvimexRedrawTable")) {
                    setTable();
                }
            }
        });

        // Sets a new AddRowTableSorter over the model that setTable just bound, then sets the grid
        // color.
        final var s = new AddRowTableSorter(jXTableVariable.getModel());
        jXTableVariable.setRowSorter(s);
        jXTableVariable.setGridColor(ProjectDataConstants.tableGridColor);
    }

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    public String getVariableName() {
        return variableName;
    }

    public Project getProject() {
        return project;
    }

    /**
     * Changes the lookup name and the table's view key only; it does not rebuild the table or the
     * tooltip.
     */
    public void setTableName(String name) {
        variableName = name;
        ((VarXTable) jXTableVariable).setView("script:" + name);
    }

    public void selectRowTag(String tagName) {
        for (int i = 0; i < jXTableVariable.getRowCount(); i++) {
            // Because && binds tighter than ||, the test reads as (starts with "=" and equal) or
            // contains. An equal value also contains tagName, so the first view row whose column-2
            // text contains tagName is selected; "pump" matches "pump1@script".
            if (tagName.startsWith("=")
                    && ((String) jXTableVariable.getValueAt(i, 2)).equals(tagName)
                    || ((String) jXTableVariable.getValueAt(i, 2)).contains(tagName)) {
                ((IDXTable) jXTableVariable).selectRow(i);
                // Scrolls the matched row into view; nothing happens when no row matches.
                jScrollPaneVariable.getViewport().scrollRectToVisible(jXTableVariable.getCellRect(i, 0, true));
                return;
            }
        }
    }

    public void setTable() {
        // Looked up again on each call, so renames or removals in the project data take effect on
        // the next rebuild.
        int index = project.getData().scriptVariablesScriptIndex(variableName);
        // This view index is captured before the model and sorter are swapped, then restored
        // below.
        int selectRow = jXTableVariable.getSelectedRow();

        List<? extends SortKey> sortKeys = null;

        // Saves the current sort keys. If the sorter is missing or of another type the cast or
        // call throws, the exception is swallowed and sortKeys stays null, so no sort order is
        // restored.
        try {
            AddRowTableSorter sorter = ((AddRowTableSorter) jXTableVariable.getRowSorter());
            sortKeys = sorter.getSortKeys();
        } catch (Exception ex) {
        }

        // Columns are captured before the rebuild so that their widths can be reapplied as
        // preferred widths at the end.
        List<TableColumn> columns = jXTableVariable.getColumns();

        variables = null;
        if (index >= 0) {
            variables = project.getData().scripts.variablesScript.get(index);
        }

        // Built only once and given whatever variables entry was found at that time; it may be
        // null when the script has no entry.
        if (variableTableModel == null) {
            variableTableModel = new VariableTableModel(project, variables, false);
        }

        jXTableVariable.setModel(variableTableModel);
        jXTableVariable.getTableHeader().setReorderingAllowed(false);
        // The old sorter is removed before the model-dependent setup; a new one is attached after
        // the transfer handler.
        jXTableVariable.setRowSorter(null);
        jXTableVariable.setAutoCreateRowSorter(false);
        jXTableVariable.setGridColor(ProjectDataConstants.tableGridColor);
        // Commits a running cell edit when the table loses focus, so that the value is validated
        // and saved through the VarXTable hooks.
        jXTableVariable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // Accepts only string drops of script tags and writes them as aliases into column 1.
        jXTableVariable.setTransferHandler(new TransferHandler() {

            @Override
            public boolean canImport(TransferHandler.TransferSupport info) {
                boolean ret = false;

                JXTable.DropLocation dl = (JXTable.DropLocation) info.getDropLocation();
                int row = dl.getRow();
                int col = dl.getColumn();

                // A drop is allowed only on an existing row in column 1 with string data. The text
                // is trimmed, rejected if it starts with "*", must pass isTagOrAlias, and its part
                // after "@" must equal "script": "level@script" passes, "level@plc" fails. Text
                // without "@" throws inside the try and is refused.
                if (row >= 0
                        && col == 1
                        && info.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                    try {
                        var tagToInsert = ((String) info.getTransferable().getTransferData(DataFlavor.stringFlavor)).trim();
                        if (tagToInsert.startsWith("*") == false) {
                            if ((new Utility()).isTagOrAlias(tagToInsert)) {
                                String conn = tagToInsert.split("@")[1];
                                ret = conn.equals("script");
                            }
                        }
                    } catch (Exception ex) {
                    }
                }

                return ret;
            }

            @Override
            public boolean importData(TransferHandler.TransferSupport info) {

                boolean ret = false;

                // Runs the canImport checks again, so every accepted drop targets column 1.
                if (info.isDrop() && canImport(info)) {
                    JXTable.DropLocation dl = (JXTable.DropLocation) info.getDropLocation();
                    int row = dl.getRow();
                    int col = dl.getColumn();

                    try {
                        var tagToInsert = (String) info.getTransferable().getTransferData(DataFlavor.stringFlavor);
                        // Only the part before "@" is kept, so "level@script" becomes "level".
                        var tagName = tagToInsert.split("@")[0];

                        // Kept so that validateText can hand back the previous alias when the new
                        // one is rejected.
                        final String tagBeforeEdit = (String) jXTableVariable.getValueAt(row, 1);

                        jXTableVariable.setValueAt(tagName, row, 1);
                        // The raw name is written first, then overwritten with validateText's
                        // result, which is either the cleaned alias or tagBeforeEdit. The
                        // duplicate check inside skips the drop row, so the raw name written just
                        // before does not count against itself.
                        jXTableVariable.setValueAt(validateText(dl.getRow(), dl.getColumn(), tagName, tagBeforeEdit), row, 1);

                        ret = true;
                    } catch (Exception ex) {
                    }

                }
                return ret;
            }

        });

        // A new sorter without a row filter, so every model row is shown before the saved sort
        // keys are reapplied.
        final var sorter = new AddRowTableSorter(jXTableVariable.getModel());
        sorter.setRowFilter(null);
        jXTableVariable.setRowSorter(sorter);

        if (sortKeys != null) {
            try {
                ((AddRowTableSorter) jXTableVariable.getRowSorter()).setSortKeys(sortKeys);
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }

        // Restores the old selection by view index. If that index is now out of range the
        // exception is swallowed, and the scroll is still attempted.
        if (selectRow >= 0) {
            try {
                jXTableVariable.setRowSelectionInterval(selectRow, selectRow);
            } catch (Exception ex) {
            }
            jScrollPaneVariable.getViewport().scrollRectToVisible(jXTableVariable.getCellRect(selectRow, 0, true));
        }

        TableColumn tc;
        // Column 0 is a fixed 20-pixel color cell drawn by ColorTableCellRenderer.
        tc = jXTableVariable.getColumnModel().getColumn(0);
        tc.setMinWidth(20);
        tc.setMaxWidth(20);
        tc.setCellRenderer(new ColorTableCellRenderer());

        // Column 1 holds the alias, edited as plain text; edits are checked by validateText case
        // 1.
        tc = jXTableVariable.getColumnModel().getColumn(1);
        tc.setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_STRING));

        // Column 2 holds the tag and uses a tag editor bound to the "script" connection; its edits
        // go through validateText case 2.
        tc = jXTableVariable.getColumnModel().getColumn(2);
        tc.setCellEditor(new TagActionTableCellEditor(new TagCellEditor(),
                project.getPathProj() + File.separator + "neco",
                true,
                false,
                "script"));

        tc = jXTableVariable.getColumnModel().getColumn(3);
        tc.setMinWidth(80);
        tc.setMaxWidth(100);
        tc.setWidth(80);

        // Column 4 holds the initial value that saveTags stores and propagateInitValue copies to
        // other scripts.
        tc = jXTableVariable.getColumnModel().getColumn(4);
        tc.setMinWidth(110);
        tc.setMaxWidth(300);
        tc.setWidth(110);
        tc.setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_STRING));

        // Columns 5 and 6 are squeezed to zero width but stay in the table. saveTags reads the
        // full tag from column 5 and the fourth tag field from column 6, and the tag case of
        // validateText fills both.
        tc = jXTableVariable.getColumnModel().getColumn(5);
        tc.setMinWidth(0);
        tc.setMaxWidth(0);
        tc.setWidth(0);
        tc = jXTableVariable.getColumnModel().getColumn(6);
        tc.setMinWidth(0);
        tc.setMaxWidth(0);
        tc.setWidth(0);
        // Old widths are reapplied only when the column count is unchanged. For example, seven
        // columns before and after means each column gets its previous width as its preferred
        // width.
        if (columns.size() == jXTableVariable.getColumns().size()) {
            for (int i = 0; i < columns.size(); i++) {
                TableColumn tableColumn = jXTableVariable.getColumnModel().getColumn(i);
                tableColumn.setPreferredWidth((columns.get(i)).getWidth());
            }
        }
    }

    /**
     * Reverses encodeCharCodes. Splits on "|", parses each chunk as a decimal code and appends the
     * character only when the code is at least 32. "72|10|105" gives "Hi" because 10 is dropped.
     * Null, blank and non-numeric chunks add nothing, since their exceptions are swallowed.
     */
    private static String parseCharCodes(String value) {
        var outVal = "";

        if (value != null
                && value.trim().isEmpty() == false) {
            var chunks = value.trim().split("\\|");
            if (chunks != null
                    && chunks.length > 0) {
                for (String charCode : chunks) {
                    try {
                        int m = Integer.parseInt(charCode);
                        String nextChar = String.format("%c", m);
                        // The character is formatted before this check, so an invalid code throws
                        // from String.format and is skipped in the catch.
                        if (m >= 32) {
                            outVal += nextChar;
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }

        return outVal;
    }

    /**
     * Writes each character of at least 32 as its decimal code, joined with "|". "Hi\n" becomes
     * "72|105" because the newline is dropped. Null or empty input gives an empty string.
     */
    private static String encodeCharCodes(String value) {
        var c = "";

        if (value != null
                && value.isEmpty() == false) {
            for (int i = 0; i < value.length(); i++) {
                char ch = value.charAt(i);
                if (ch >= 32) {
                    // The separator goes only between codes, so the result never starts or ends
                    // with "|".
                    if (c.isEmpty() == false) {
                        c += "|";
                    }

                    try {
                        String s = String.valueOf((int) ch);
                        c += s;
                    } catch (Exception ex) {
                    }
                }
            }
        }

        return c;
    }

    /**
     * Rebuilds the script's tag list from the table rows in view order, writes the scripts, then
     * rebuilds the table. Nothing happens when the script name has no entry.
     */
    private void saveTags() {
        int index = project.getData().scriptVariablesScriptIndex(variableName);
        if (index >= 0) {
            var s = project.getData().scripts.variablesScript.get(index);
            tagAdd.name = "";
            tagAdd.tag = "";

            var tags = new ArrayList<scriptVariablesTag>();
            for (int i = 0; i < jXTableVariable.getRowCount(); i++) {

                // The model index from this conversion is then used as the row argument of each
                // getValueAt below.
                int ii = jXTableVariable.convertRowIndexToModel(i);
                String tagName = (String) jXTableVariable.getValueAt(ii, 5);
                var initVal = (String) jXTableVariable.getValueAt(ii, 4);
                // For string tags the initial value is stored encoded; the tag case of
                // validateText decodes it with parseCharCodes.
                TagUnitNew tagUnit = project.getData().db.getTagUnitForTag(tagName);

                // string tags keep their init value as character codes
                if (tagUnit != null) {
                    if (tagUnit.getType() == TagUnitNew.TYPE_STRING) {
                        initVal = encodeCharCodes(initVal);
                    }
                }

                // The stored tag takes its alias from column 1, its full tag from hidden column 5,
                // its initial value from column 4 and its fourth field from hidden column 6.
                scriptVariablesTag tag = new scriptVariablesTag(
                        (String) jXTableVariable.getValueAt(ii, 1),
                        tagName,
                        initVal,
                        (String) jXTableVariable.getValueAt(ii, 6));

                // An empty row is kept out of the saved list, and its content is copied into
                // tagAdd.
                if (tag.isEmpty()) {
                    tagAdd.copy(tag);
                } else {
                    // When the last row holds a real tag, the table is told to show its last row.
                    if (i == jXTableVariable.getRowCount() - 1) {
                        ((VarXTable) jXTableVariable).setShowLastRow();
                    }
                    tags.add(tag);
                }
            }
            // The list replaces the entry's tags, so rows deleted from the table disappear from
            // the saved script.
            s.tags = tags;
            project.getData().writeScripts();
            setTable();
        }
    }

    private void propagateInitValue(final int row) {
        // Reads the alias-independent tag and the initial value of the edited row, then writes
        // them to every other script table that uses the same tag.
        int ii = jXTableVariable.convertRowIndexToView(row);
        String tagName = (String) jXTableVariable.getValueAt(ii, 2);
        String initValue = (String) jXTableVariable.getValueAt(ii, 4);

        // The current table is skipped. Each matching tag in other scripts gets the new value in
        // memory; writeScripts is not called in this method.
        for (scriptVariables currentS : project.getData().scripts.variablesScript) {
            if (currentS.name.equals(this.variableName) == false) {
                boolean shouldReload = false;
                for (var currentSt : currentS.tags) {
                    if (currentSt.tag.equals(tagName)) {
                        TagUnitNew tagUnit = project.getData().db.getTagUnitForTag(currentSt.tag);
                        // String tags receive the value in their stored form: "Hi" becomes
                        // "72|105".
                        currentSt.initValue = (tagUnit != null && tagUnit.getType() == TagUnitNew.TYPE_STRING) ? encodeCharCodes(initValue) : initValue;
                        shouldReload = true;
                    }
                }
                // Each open script-variable window whose table had a matching tag is rebuilt so
                // that it shows the new value.
                if (shouldReload) {
                    for (final Mode mode : WindowManager.getDefault().getModes()) {
                        for (final TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                            if (topComponent.getClass() == ScriptVariableTopComponent.class) {
                                if (currentS.name.equals(((ScriptVariableTopComponent) topComponent).getVariableName())) {
                                    ((ScriptVariableTopComponent) topComponent).setTable();
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns the text to store in the cell, or oldStr to reject the edit. Alias edits are cleaned
     * and checked, tag edits go through the tag dialog and reference bookkeeping, edits to columns
     * 3 to 5 propagate the initial value, and any other column returns str unchanged.
     */
    private String validateText(int row, int col, String str, String oldStr) {
        switch (col) {
            case 1: { // Alias
                // A dropped or typed "name@conn" keeps only the name part produced by
                // removeConnFromTag.
                if (str.contains("@")) {
                    str = data.removeConnFromTag(str);
                }

                // Rejects text made only of whitespace. An empty string does not match this
                // pattern and goes on to the checks below.
                if (str.matches("\\s+")) {
                    new OptionPaneDialogs().MessageDialog(
                            WindowManager.getDefault().getMainWindow(),
                            bundle.getString("ALIAS-CONTAINS-ONLY-SPACES"),
                            bundle.getString("ALIAS-NAME-ERROR"),
                            JOptionPane.INFORMATION_MESSAGE,
                            ResourcesManager.getIcon("Invalid", false));
                    return oldStr;
                }

                // Joins the JavaScript and renvimex reserved words into one alternation. The
                // leading "|" added before each word is cut off by the substring below.
                var reservedWordsPattern = "";
                for (String word : ProjectData.javascriptReservedWords) {
                    reservedWordsPattern += "|" + word;
                }
                for (String word : ProjectData.renvimexReservedWords) {
                    reservedWordsPattern += "|" + word;
                }

                reservedWordsPattern = reservedWordsPattern.substring(1);

                // Removes every character other than ASCII letters, digits and underscore, so "my
                // var!" becomes "myvar". This cleaned value is what gets returned and stored.
                str = str.replaceAll("[^a-zA-Z0-9_]+", "");

                // A blank result skips the reserved-word and first-letter checks and is accepted
                // as an empty alias.
                if (str.isBlank() == false) {
                    // The comparison is on the lower-cased alias, so "While" is caught by a
                    // lower-case reserved word; the pattern is anchored and must match the whole
                    // alias.
                    if (str.toLowerCase().matches("^(" + reservedWordsPattern + ")$")) {
                        new OptionPaneDialogs().MessageDialog(
                                WindowManager.getDefault().getMainWindow(),
                                String.format(bundle.getString("ALIAS-S-IS-RESERVED"), str),
                                bundle.getString("ALIAS-NAME-ERROR"),
                                JOptionPane.INFORMATION_MESSAGE,
                                ResourcesManager.getIcon("Invalid", false));
                        return oldStr;
                    }

                    // After cleaning, only a letter or digit or underscore can be first; "1pump"
                    // and "_pump" are rejected here.
                    if (str.charAt(0) == ' ' || Character.isLetter(str.charAt(0)) == false) {
                        new OptionPaneDialogs().MessageDialog(
                                WindowManager.getDefault().getMainWindow(),
                                String.format(bundle.getString("ALIAS-S-MUST-START-WITH-LETTER"), str),
                                bundle.getString("ALIAS-NAME-ERROR"),
                                JOptionPane.INFORMATION_MESSAGE,
                                ResourcesManager.getIcon("Invalid", false));
                        return oldStr;
                    }

                    // Aliases must start lower-case, so "Pump" is rejected.
                    if (Character.isUpperCase(str.charAt(0)) == true) {
                        new OptionPaneDialogs().MessageDialog(
                                WindowManager.getDefault().getMainWindow(),
                                String.format(bundle.getString("ALIAS-S-DON'T-START-WITH-UPPER-LETTER"), str),
                                bundle.getString("ALIAS-NAME-ERROR"),
                                JOptionPane.INFORMATION_MESSAGE,
                                ResourcesManager.getIcon("Invalid", false));
                        return oldStr;
                    }
                }

                Integer isUsed;
                HashMap<String, Integer> names = new HashMap<>();
                // Collects the aliases of the other rows. The loop stops before the last row, so
                // the trailing row is never counted as a duplicate.
                for (int i = 0; i < jXTableVariable.getRowCount() - 1; i++) {
                    if (i != row) {
                        names.put((String) jXTableVariable.getValueAt(i, 1), 1);
                    }
                }

                // A non-blank alias already used on another row is rejected; blank aliases may
                // repeat.
                if (str.isBlank() == false && (isUsed = names.get(str)) != null) {
                    new OptionPaneDialogs().MessageDialog(
                            WindowManager.getDefault().getMainWindow(),
                            String.format(bundle.getString("ALIAS-NAME-S-IS-USED"), str),
                            bundle.getString("ALIAS-NAME-ERROR"),
                            JOptionPane.INFORMATION_MESSAGE,
                            ResourcesManager.getIcon("Invalid", false));
                    return oldStr;
                }
                break;
            }
            case 2: { // Tag
                // A true result means the dialog was cancelled, and the old tag is kept.
                var cancel = TagDatabaseDialog.showDialog(project, str, "script");
                if (cancel == false) {
                    // The chosen tag is read from the dialog's static field tagModifiedConn after
                    // showDialog returns.
                    var tag = TagDatabaseDialog.tagModifiedConn;

                    // Tags already used on other rows are read from hidden column 5; as with
                    // aliases, the last row is left out.
                    final var names = new HashMap<String, Integer>();
                    for (int i = 0; i < jXTableVariable.getRowCount() - 1; i++) {
                        if (i != row) {
                            names.put((String) jXTableVariable.getValueAt(i, 5), 1);
                        }
                    }

                    Integer isUsed;
                    if (tag.isBlank() == false && (isUsed = names.get(tag)) != null) {
                        new OptionPaneDialogs().MessageDialog(
                                WindowManager.getDefault().getMainWindow(),
                                String.format(bundle.getString("TAG-NAME-S-IS-USED"), str),
                                bundle.getString("TAG-NAME-ERROR"),
                                JOptionPane.INFORMATION_MESSAGE,
                                ResourcesManager.getIcon("Invalid", false));
                        return oldStr;
                    }

                    // Moves the reference under "script:"+name from the old tag to the new one and
                    // writes the tag database before the cells are filled.
                    project.getData().db.changeReference(oldStr, tag, "script:" + this.variableName, "script");
                    project.getData().writeTagDb();

                    try {
                        // chunks[0] becomes the stored tag in column 5 and chunks[1] goes into
                        // column 6. Any failure is swallowed, and the tag from the dialog is kept.
                        var chunks = TagDatabaseDialog.applyTagSets(project, tag);
                        tag = chunks[0];
                        TableModel model = jXTableVariable.getModel();
                        model.setValueAt(chunks[0], row, 5);
                        model.setValueAt(chunks[1], row, 6);
                    } catch (Exception ex) {
                    }

                    // The first other script table that already uses this tag supplies its initial
                    // value, decoded from character codes for string tags; the labelled break
                    // stops at that first match.
                    tagVariablesSearch:
                    for (ProjectData.scriptVariables currentS : project.getData().scripts.variablesScript) {
                        if (currentS.name.equals(this.variableName) == false) {
                            for (var currentSt : currentS.tags) {
                                if (currentSt.tag.equals(tag)) {
                                    String value = currentSt.initValue;
                                    TagUnitNew tagUnit = project.getData().db.getTagUnitForTag(currentSt.tag);
                                    if (tagUnit != null) {
                                        if (tagUnit.getType() == TagUnitNew.TYPE_STRING) {
                                            value = parseCharCodes(value);
                                        }
                                    }

                                    int ii = jXTableVariable.convertRowIndexToView(row);

                                    jXTableVariable.setValueAt(value, ii, 4);
                                    break tagVariablesSearch;
                                }
                            }
                        }
                    }
                } else {
                    // Cancelling the dialog keeps the old tag text.
                    return oldStr;
                }
                break;
            }
            case 3: {
                propagateInitValue(row);
                break;
            }
            case 4: { // Value
                propagateInitValue(row);
                break;
            }
            case 5: {
                propagateInitValue(row);
                break;
            }
        }

        // For the tag case this returns the typed text, not the tag chosen in the dialog; that tag
        // is written to the hidden columns above.
        return str;
    }

    private boolean normalizeTags() {
        int index = project.getData().scriptVariablesScriptIndex(variableName);
        if (index < 0) {
            return false;
        }

        scriptVariables currentS = project.getData().scripts.variablesScript.get(index); // get current script variable
        if (currentS == null) {
            return false;
        }

        // Passes repeat until one finishes without removing anything, capped at 10000 passes.
        int again = 1;
        boolean dirty = false;
        int count = 10000;
        while (again != 0 && (--count) >= 0) {
            again = 0;

            var names = new HashMap<String, Integer>();
            var tags = new HashMap<String, Integer>();

            for (var tag : currentS.tags) {
                String values[] = tag.tag.split("@");
                if (values != null && values.length > 1) {
                    // Compared without case, so "t@SCRIPT" is kept while "t@plc" becomes
                    // "t@script".
                    if (values[1].equalsIgnoreCase("script") == false) {
                        tag.tag = values[0] + "@script";
                        dirty = true;
                    }
                }

                Integer isUsed;

                // find the same
                if ((isUsed = tags.get(tag.tag.toLowerCase())) != null) {
                    // Tags are compared after lower-casing: with "a@plc" followed by "A@script",
                    // the first becomes "a@script" and the second is removed. The break is needed
                    // because the list is being iterated.
                    currentS.tags.remove(tag);
                    again = 1;
                    dirty = true;
                    break;
                }

                tags.put(tag.tag.toLowerCase(), 0);

                // A tag missing from the database is added under an alias taken from the part
                // before "@", with an index added by addIndex2Text until the alias is unused (at
                // most 10000 tries).
                if (project.getData().db.hasTag(tag.tag) == false) {
                    var newName = tag.tag;
                    if (values != null && values.length > 1) {
                        newName = values[0];
                    }

                    int aliasCount = 10000;
                    while (project.getData().db.hasAlias(newName) && (--aliasCount) >= 0) {
                        newName = data.addIndex2Text(newName);
                    }

                    project.getData().db.addValue(newName, tag.tag);
                }

                // The second row with an alias that is already seen is renamed with addIndex2Text
                // until the name is unused in this pass, again capped at 10000 tries.
                if ((isUsed = names.get(tag.name)) != null) {

                    int nameCount = 10000;
                    while (names.get(tag.name) != null && (--nameCount) >= 0) {
                        tag.name = data.addIndex2Text(tag.name);
                    }

                    dirty = true;
                }

                names.put(tag.name, 0);
            }
        }

        return dirty;
    }

    /**
     * Table whose edit, save, copy and paste hooks call back into this component's methods,
     * reading and writing the outer fields directly.
     */
    private class VarXTable extends IDXTable {

        /**
         * View row selected when a paste starts; pasteRows inserts relative to it.
         */
        private int selRow = 0;

        public VarXTable(int enabled, Integer size, String column, Project p, String tagNode, String defConnection, String freeColumns) {
            super(enabled, size, column, p, tagNode, defConnection, freeColumns, true);
        }

        /**
         * Every save request from the table rewrites the whole script through saveTags.
         */
        @Override
        protected void tableSave(int row, int col) {
            saveTags();
        }

        @Override
        protected String testText(int row, int col, String text, String old_text) {
            return validateText(row, col, text, old_text);
        }

        /**
         * Column 1 uses the variable-name message, and every other column uses the tag message,
         * with the new and old names filled in.
         */
        @Override
        protected void sameNameColumnInfo(int col, String nameNew, String nameOld) {
            (new OptionPaneDialogs()).MessageDialog(WindowManager.getDefault().getMainWindow(),
                    String.format(bundle.getString(col == 1 ? "SET-VAR-NAME-ERROR-INFO" : "SET-TAG-ERROR-INFO"), nameNew, nameOld),
                    bundle.getString("VARIABLE-NAME-ERROR"),
                    JOptionPane.INFORMATION_MESSAGE,
                    (new OptionPaneDialogs()).getIcon("bad100"));
        }

        /**
         * Left empty; for this table tag references change in the tag case of validateText.
         */
        @Override
        protected void tagAliasSave(int row, int col, String oldAlias, String oldTag) {
        }

        @Override
        protected void copySelectedRows() {
            VariableTableModel m = (VariableTableModel) jXTableVariable.getModel();
            m.copySelectedRows(jXTableVariable);
        }

        /**
         * Records the selected row and a copy of the current script entry made with
         * scriptVariables.copy, or null when the script has no entry.
         */
        @Override
        protected void pasteFromClipboardBefore() {
            this.selRow = jXTableVariable.getSelectedRow();

            int index = project.getData().scriptVariablesScriptIndex(variableName);
            if (index >= 0) {
                var oldScriptGroup = project.getData().scripts.variablesScript.get(index);
                scriptVariablesBefore = new scriptVariables();
                scriptVariablesBefore.copy(oldScriptGroup);
            } else {
                scriptVariablesBefore = null;
            }

        }

        /**
         * Runs only when pasteRows reports that rows were added. The order is normalize the stored
         * tags, rebuild, save from the table, then move the references from the old tags to the
         * new ones and write the tag database.
         */
        @Override
        protected void pasteFromClipboardAfter() {
            VariableTableModel m = (VariableTableModel) jXTableVariable.getModel();
            if (m.pasteRows(jXTableVariable, this.selRow)) {
                normalizeTags();
                setTable();
                saveTags();

                // decrease old
                for (var oldTag : scriptVariablesBefore.tags) {
                    // Each tag from before the paste loses one reference under "script:"+name.
                    project.getData().db.decreaseReference(oldTag.tag, "script:" + ScriptVariableTopComponent.this.variableName, "script");
                }

                // increase new
                int index = project.getData().scriptVariablesScriptIndex(variableName);
                // The entry is looked up again because saveTags has replaced its tag list.
                if (index >= 0) {
                    var newScriptGroup = project.getData().scripts.variablesScript.get(index);
                    for (var newTag : newScriptGroup.tags) {
                        project.getData().db.increaseReference(newTag.tag, "script:" + ScriptVariableTopComponent.this.variableName, "script");
                    }
                }

                // Written once, after all reference changes are done.
                project.getData().writeTagDb();
            }
        }
    };

    private void buildComponents() {
        this.jScrollPaneVariable = new javax.swing.JScrollPane();
        // Needs isPopup and variableName, which initialize has set by this point.
        this.jXTableVariable = new VarXTable(this.isPopup, 2, "1,2", project, "script:" + this.variableName, "script", "1,2");

        // Handles "AddTagJDialog" row-refresh events through handlePropertyChange.
        this.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                handlePropertyChange(evt);
            }
        });

        // Placeholder four-by-four model; setTable replaces it with the VariableTableModel.
        this.jXTableVariable.setModel(new javax.swing.table.DefaultTableModel(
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
        this.jXTableVariable.setGridColor(new java.awt.Color(204, 204, 204));
        // The tooltip is recomputed on every mouse move over the table.
        this.jXTableVariable.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent mouseEvent) {
                updateTooltip(mouseEvent);
            }
        });
        // Keeps the selected row visible when the table is resized.
        this.jXTableVariable.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                scrollToSelectedRow();
            }
        });
        this.jScrollPaneVariable.setViewportView(jXTableVariable);

        // The scroll pane fills the component, with a preferred size of 400 by 300.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(this.jScrollPaneVariable, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(this.jScrollPaneVariable, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );
    }

    private void scrollToSelectedRow() {
        int row = this.jXTableVariable.getSelectedRow();
        if (row >= 0) {
            this.jScrollPaneVariable.getViewport().scrollRectToVisible(this.jXTableVariable.getCellRect(row, 0, true));
        }
    }

    private void handlePropertyChange(java.beans.PropertyChangeEvent evt) {
        String[] s;
        // The property name must split into exactly four parts on the separator.
        // "AddTagJDialog>>#;#<<Demo>>#;#<<3>>#;#<<x" gives the parts AddTagJDialog, Demo, 3 and x.
        if (evt.getPropertyName().startsWith("AddTagJDialog>>#;#<<")
                && (s = evt.getPropertyName().split(">>#;#<<")) != null
                && s.length == 4) {
            // Events for other projects are ignored; in the example, only a project named "Demo"
            // reacts.
            if (!s[1].equals(this.project.getName())) {
                return;
            }
            try {
                // Repaints model row 3 in the example; a non-numeric row part throws and is
                // ignored.
                final int row = Integer.parseInt(s[2]);
                this.variableTableModel.fireTableRowsUpdated(row, row);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Finds the cell under the mouse by adding up row heights and then column widths, and sets a
     * tag-type tooltip only over column 3; anywhere else the tooltip is cleared to null.
     */
    private void updateTooltip(java.awt.event.MouseEvent evt) {
        java.awt.event.MouseEvent e = evt;
        String tooltipText = null;
        int column;
        int row;
        int x = e.getPoint().x;
        int y = e.getPoint().y;
        int nextWidth;
        int nextHeight;
        // Adds row heights until the sum passes y. With rows of 20 pixels and y = 45, the sums are
        // 20, 40 and 60, so the row is 2.
        for (nextWidth = 0, nextHeight = 0, column = 0, row = 0, nextHeight = this.jXTableVariable.getRowHeight(row); y > nextHeight && row < this.jXTableVariable.getRowCount(); nextHeight += this.jXTableVariable.getRowHeight(++row)) {

        }
        // A pointer below the last row leaves row equal to the row count and skips the lookup, so
        // the tooltip is cleared.
        if (row < this.jXTableVariable.getRowCount()) {
            try {
                for (column = 0; column < this.jXTableVariable.getColumnCount(); ++column) {
                    // Column widths are added left to right until x falls inside one column; the
                    // inner switch acts only for column 3.
                    if (x >= nextWidth && x < nextWidth + this.jXTableVariable.getTableHeader().getColumnModel().getColumn(column).getWidth()) {
                        switch (column) {
                            case 3:
                                // The tooltip uses the tag of the variables entry at this row
                                // index, guarded by the size of the tag list.
                                if (row < ScriptVariableTopComponent.this.variableTableModel.variables.tags.size()) {
                                    final var value = ScriptVariableTopComponent.this.variableTableModel.variables.tags.get(row);
                                    tooltipText = TagTypeTooltip.getTooltip(project, value.tag);
                                }
                                break;
                        }
                        break;
                    }
                    nextWidth += this.jXTableVariable.getTableHeader().getColumnModel().getColumn(column).getWidth();
                }
            } catch (Exception ex) {
            }
        }
        // Applied on every move, so leaving column 3 removes the tooltip.
        this.jXTableVariable.setToolTipText(tooltipText);
    }

    @Override
    public void componentOpened() {
    }

    @Override
    public void componentClosed() {
    }

    @Override
    public void componentActivated() {
        // Calls hideAddedTopComponents from Utility before this window's own node is synced.
        super.componentActivated();
        (new Utility()).hideAddedTopComponents();

        TopComponent tc;
        // Walks the project window's tree: the project node with the same path, then its "Scripts"
        // child, then the element "Script Variables Tables", then the part named like this table.
        if (project != null && (tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent")) != null) {
            ExplorerManager em = ((ProjectTopComponent) tc).getExplorerManager();
            Node root = em.getRootContext();
            Children children = root.getChildren();

            Node[] nodes;
            nodes = children.getNodes();

            for (Node node : nodes) {
                // Every top-level node is cast to ProjectNode, and the deeper levels to
                // ElementNode and PartNode.
                if (((ProjectNode) node).project.getPathProj().equals(project.getPathProj())) {
                    Children children2 = node.getChildren();
                    Node[] nd = children2.getNodes();
                    for (var rcl : nd) {
                        if (rcl.getName().equals("Scripts")) {
                            Children c3 = rcl.getChildren();
                            Node[] n2 = c3.getNodes();
                            for (var els : n2) {
                                Element e = ((ElementNode) els).element;
                                if (e.getName().equals("Script Variables Tables")) {
                                    Children c4 = els.getChildren();
                                    Node[] n3 = c4.getNodes();
                                    for (var sv : n3) {
                                        Part set = ((PartNode) sv).part;
                                        if (set.getName().equals(variableName)) {
                                            // The matching node becomes the root and selection of
                                            // this window's manager, so the lookup from initialize
                                            // reflects it.
                                            mgr.setRootContext(sv);
                                            try {
                                                mgr.setSelectedNodes(new Node[]{sv});
                                            } catch (PropertyVetoException ex) {
                                            }
                                            try {
                                                // The node is also selected in the project window;
                                                // selection vetoes are ignored in both managers.
                                                em.setSelectedNodes(new Node[]{sv});
                                            } catch (PropertyVetoException ex) {
                                            }
                                            // Stops at the first matching node; when none matches,
                                            // the selections stay unchanged.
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

    /**
     * Writes only a version marker, "1.0"; no table state is stored.
     */
    void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
        String version = p.getProperty("version");
    }

    /**
     * Required by ExplorerManager.Provider; returns the same manager that initialize put in the
     * lookup.
     */
    @Override
    public ExplorerManager getExplorerManager() {
        return mgr;
    }

}
