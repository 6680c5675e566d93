/*
 * Edits cells of the tags database tree-table (an Outline) along two paths. StringNode folders,
 * and every node in alias mode, are renamed in place through a plain text field, which
 * stopCellEditing applies to the tag database. Tag cells use the parent editor, whose value
 * commitTagValue and changeTag validate and apply; editTag opens AddTagJDialog for a full edit of
 * tag, alias, parameters and limits. getTableCellEditorComponent records the row, column and node
 * that the later steps read. Successful changes are saved with writeTagDb and shown by refreshing
 * or rebuilding the tree through the owning TagsDatabaseTopComponent.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreePath;

import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.LimitsData;
import org.renvimex.datamodule.objects.TagObj;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.TreeNode;
import org.renvimex.datamodule.tagdb.AddTagJDialog;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.datamodule.tagdb.TreeTagUnit;
import org.renvimex.datamodule.tagpanel.AnimTagJPanel;
import org.renvimex.myscadaproject.UtilityDB;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.tables.editors.ActionTableCellEditor;
import org.renvimex.tables.editors.TagCellEditor;
import org.netbeans.swing.outline.Outline;
import org.openide.explorer.view.Visualizer;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.ImageUtilities;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * NodeCellEditor for Tags Database Browser.
 */
public class TreeEditor extends ActionTableCellEditor implements ActionListener, TableCellEditor {

    /**
     * Message texts for the error and option dialogs shown by the rename, commit and datalog
     * paths.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle");
    /**
     * Row and column of the cell being edited, set only in getTableCellEditorComponent for the
     * selected row; stopCellEditing, commitTagValue and editTag read these fields rather than
     * their own arguments.
     */
    private int row = 0;
    private int column = 7;
    private final Outline outline;
    private final Project project;
    /**
     * When true, tag nodes are renamed as aliases through the text field and folder renames check
     * and change aliases; when false, tag cells are edited as tag names and folder renames check
     * and change tags.
     */
    private final boolean aliasMode;
    private final TagsDatabaseTopComponent topComponent;
    /**
     * Node under the edited row, resolved through the outline's layout cache; passed on to
     * changeTag and relocateTag.
     */
    private Node selectedNode = null;
    private JTextField textField = null;
    /**
     * A non-null innerEditor marks the text-field rename path; getCellEditorValue and
     * stopCellEditing branch on it, and it is reset to null at the start of each edit of the
     * selected row.
     */
    private TableCellEditor innerEditor = null;
    private CellEditorListener editorListener = null;
    /**
     * Node name when the rename began; used to detect unchanged input and written back into the
     * cell when a rename is not applied.
     */
    private String originalText = "";
    /**
     * Tag text of the cell when editing began; after a successful commit it is replaced by the new
     * tag, so a later commit compares against that.
     */
    private String tagValue = "";
    /**
     * Set by the editor listener before committing and cleared only by the timer in
     * commitTagValue, so further editingStopped events during a commit are ignored.
     */
    private boolean busy = false;

    /**
     * Commits a text-field rename when Enter is released; removeListener later strips it, with any
     * other key listeners, from the field.
     */
    private final KeyListener enterKeyListener = new KeyListener() {

        public final void keyTyped(KeyEvent e) {
        }

        public final void keyPressed(KeyEvent e) {
        }

        public final void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                stopCellEditing();
            }
        }
    };

    /**
     * The wrapped editor goes to ActionTableCellEditor; the other arguments are kept to resolve
     * nodes, reach the tag database and refresh the tree.
     */
    public TreeEditor(TableCellEditor editor, Outline outline, Project project, boolean aliasMode, TagsDatabaseTopComponent topComponent) {
        super(editor);
        this.outline = outline;
        this.project = project;
        this.aliasMode = aliasMode;
        this.topComponent = topComponent;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        Component component;

        // Only the table's selected row can be edited; any other row gets a null component.
        if (table.getSelectedRow() == row) {
            this.row = row;
            this.column = column;
            innerEditor = null;

            // The view row is converted to a model row before the layout cache lookup, so a sorted
            // or filtered outline resolves the right tree path.
            TreePath selectionPath = outline.getLayoutCache().getPathForRow(outline.convertRowIndexToModel(row));

            if (selectionPath != null) {
                selectedNode = Visualizer.findNode(selectionPath.getLastPathComponent());

                // Outside alias mode, a TagNode gets the parent editor plus a commit listener, and
                // nodes that are neither tags nor folders get the parent editor alone; in alias
                // mode every node, and a StringNode in either mode, gets the text field.
                if (!aliasMode && !selectedNode.getClass().equals(StringNode.class)) {
                    if (selectedNode.getClass().equals(TagNode.class)) {

                        // Reads the cell as text whether the model returns the string itself, a
                        // Node.Property holding it, or another object; if reading fails, tagValue
                        // keeps its earlier value.
                        try {
                            Object nodeColumn = outline.getValueAt(this.row, this.column);

                            if (nodeColumn.equals(String.class)) {
                                tagValue = (String) nodeColumn;
                            } else if (nodeColumn instanceof Node.Property) {
                                @SuppressWarnings("unchecked")
                                Node.Property<String> convertColumn = (Node.Property<String>) nodeColumn;
                                tagValue = convertColumn.getValue();
                            } else {
                                tagValue = nodeColumn.toString();
                            }

                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }
                        // The editor starts from the extracted text rather than the raw cell
                        // object.
                        value = tagValue;

                        // Script tags shaped like RunningHours_<a>.<b>.<field>@script, with field
                        // Count, LimitW, LimitE, expectedTimeW or expectedTimeE, get no editor;
                        // for example RunningHours_M1.Pump.Count@script returns null here.
                        if (tagValue.matches("^RunningHours_.+\\..+\\.(Count|LimitW|LimitE|expectedTimeW|expectedTimeE)@script$")) {
                            return null;
                        }
                        // Drops the listener of the previous edit, so only one commit listener is
                        // registered at a time.
                        removeListeners();

                        editorListener = new CellEditorListener() {
                            @Override
                            public final void editingStopped(ChangeEvent ce) {
                                // The editor value is committed against the tagValue field as it
                                // stands when editing stops; busy blocks a second commit until the
                                // timer in commitTagValue clears it.
                                if (!busy) {
                                    busy = true;
                                    Object source = ce.getSource();
                                    TagCellEditor editor = (TagCellEditor) source;
                                    String value = (String) editor.getCellEditorValue();
                                    commitTagValue(tagValue, value);
                                }
                            }

                            @Override
                            public final void editingCanceled(ChangeEvent ce) {
                            }
                        };
                        addCellEditorListener(editorListener);
                    }
                } else {
                    // Rename path: the field starts with the node name, and the inner
                    // DefaultCellEditor supplies its value to getCellEditorValue and
                    // stopCellEditing.
                    originalText = selectedNode.getName();
                    textField = new JTextField(originalText);
                    innerEditor = new DefaultCellEditor(textField);
                    textField.addKeyListener(enterKeyListener);

                    // Returned directly, without going through the parent editor.
                    return textField;
                }
            }

            // Tag nodes, and outside alias mode nodes that are neither tags nor folders, use the
            // parent editor's component.
            component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        } else {
            component = null;
        }
        return component;
    }

    @Override
    public Object getCellEditorValue() {
        // On the rename path the value is the text field's content; otherwise the parent editor's
        // value.
        if (innerEditor != null) {
            return innerEditor.getCellEditorValue();
        } else {
            return super.getCellEditorValue();
        }
    }

    /**
     * Actions routed to editCell open the full tag dialog through editTag.
     */
    protected void editCell(JTable table, int row, int column) {
        editTag(table, row, column);
    }

    @Override
    public boolean stopCellEditing() {
        // Only the text-field path does work before the common exit. Runs of ~ are removed and the
        // text is trimmed, so " Pump~~1 " becomes "Pump1".
        if (innerEditor != null) {
            innerEditor.stopCellEditing();
            String text = (String) innerEditor.getCellEditorValue();
            String cleanText = text.replaceAll("[~]+", "").trim();

            // Empty or unchanged names fall through to the common exit, which stops editing and
            // writes originalText back into the cell.
            if (!cleanText.isEmpty() && !cleanText.equals(originalText)) {
                // The node is resolved again from the row recorded when editing began.
                TreePath selectionPath = outline.getLayoutCache().getPathForRow(outline.convertRowIndexToModel(row));

                if (selectionPath != null) {
                    selectedNode = Visualizer.findNode(selectionPath.getLastPathComponent());

                    if (selectedNode.getClass().equals(TagNode.class)) {
                        // A tag rename is refused when the new alias already exists; the refusal
                        // falls through to the common exit, which restores the old name.
                        if (project.getData().db.hasAlias(cleanText)) {
                            new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("SET-ALIAS-ERROR-INFO"), cleanText, originalText), bundle.getString("SET-ALIAS-ERROR"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
                        } else {
                            // After a successful rename the parent editor is stopped, key
                            // listeners are removed and the database is saved; the tag node is
                            // then moved if its dotted folder prefix changed.
                            if (UtilityDB.changeAlias(originalText, cleanText, project)) {
                                super.stopCellEditing();
                                removeListener();
                                project.getData().writeTagDb();
                                relocateTag(selectedNode, originalText, cleanText);

                                return true;
                            }
                        }
                    } else if (selectedNode.getClass().equals(StringNode.class)) {
                        // Change aliases in group

                        String originalNameFull = ((StringNode) selectedNode).getName();
                        // Full dotted names are built by walking up the folders. Renaming B to C
                        // under PLC1 > A > B gives originalNameFull A.B, newNameCurrent A.C and
                        // associatedConnection PLC1.A.C.
                        String newNameCurrent = cleanText;
                        String associatedConnection = "";

                        Node parentNode = selectedNode.getParentNode();

                        // Each StringNode parent prefixes both names; the first ConnectionNode
                        // fixes associatedConnection and ends the walk, and if the chain reaches
                        // null associatedConnection stays empty.
                        while(parentNode != null) {
                            if (parentNode.getClass().equals(ConnectionNode.class)) {
                                associatedConnection = ((ConnectionNode) parentNode).getBean().getAlias() + "." + newNameCurrent;
                                break;
                            } else if (parentNode.getClass().equals(StringNode.class)) {
                                originalNameFull = ((StringNode) parentNode).getName() + "." + originalNameFull;
                                newNameCurrent = ((StringNode) parentNode).getName() + "." + newNameCurrent;

                                parentNode = parentNode.getParentNode();
                            }
                        }

                        // Maps every tag name under the folder to its renamed form. All entries
                        // are checked before any is applied, so one conflict leaves the database
                        // untouched.
                        Map<String, String> aliases = new HashMap<>();

                        collectTagMappings(selectedNode.getChildren(), originalNameFull, newNameCurrent, aliases);

                        // Check if every variable can be changed

                        List<String> errors = new ArrayList<>();

                        // A conflict is a new name that already exists: as an alias in alias mode,
                        // as a tag otherwise.
                        for (Map.Entry<String, String> entry : aliases.entrySet()) {
                            String newAlias = entry.getValue();
                            if (aliasMode) {
                                if (project.getData().db.hasAlias(newAlias)) {
                                    errors.add(newAlias);
                                }
                            } else {
                                if (project.getData().db.hasTag(newAlias)) {
                                    errors.add(newAlias);
                                }
                            }
                        }

                        // With no conflicts each pair is renamed, editing stops, the database is
                        // saved, and the tree is refreshed at the folder's new path under its
                        // connection.
                        if (errors.isEmpty()) {
                            for (Map.Entry<String, String> entry : aliases.entrySet()) {
                                String originalAlias = entry.getKey();
                                String newAlias = entry.getValue();
                                if (aliasMode) {
                                    UtilityDB.changeAlias(originalAlias, newAlias, project);
                                } else {
                                    UtilityDB.changeTag(originalAlias, newAlias, project, false, false);
                                }
                            }
                            super.stopCellEditing();
                            removeListener();
                            project.getData().writeTagDb();

                            topComponent.refreshTree(associatedConnection);
                            topComponent.requestFocus();

                            return true;
                        } else {
                            String errorString = "";

                            // Lists at most six names: when i reaches 6, ", ..." is appended and
                            // the loop ends, so eight conflicts show the first six followed by the
                            // ellipsis.
                            for (int i = 0; i < errors.size(); i++) {
                                if (i > 5) {
                                    errorString = errorString + ", ...";
                                    break;
                                }

                                if (!errorString.isEmpty()) {
                                    errorString = errorString + ", ";
                                }

                                errorString = errorString + errors.get(i);
                            }

                            new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString(aliasMode ? "SET-ALIASES-ERROR-INFO" : "SET-TAGS-ERROR-INFO"), errorString), bundle.getString(aliasMode ? "SET-ALIAS-ERROR" : "SET-TAG-ERROR"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
                        }
                    }
                }
            }
        }

        // Common exit for refused, unchanged or non-rename edits: the parent editor is stopped
        // and, on the text-field path, originalText is written back into the cell.
        boolean result = super.stopCellEditing();

        if (innerEditor != null) {
            outline.setValueAt(originalText, row, column);
        }

        removeListener();

        return result;
    }

    /**
     * Opens AddTagJDialog for the tag in the cell, then applies the chosen tag, alias, parameters
     * and limits, saves the database and updates the tree.
     */
    public void editTag(JTable table, int row, int column) {
        Object currentTag;

        // Cell text is extracted as in getTableCellEditorComponent; an empty value opens no
        // dialog.
        if ((currentTag = outline.getValueAt(row, column)) != null) {
            try {
                String strValue;

                if (currentTag.getClass().equals(String.class)) {
                    strValue = (String) currentTag;
                } else if (currentTag instanceof Node.Property) {
                    @SuppressWarnings("unchecked")
                    Node.Property<String> convertColumn = (Node.Property<String>) currentTag;
                    strValue = convertColumn.getValue();
                } else {
                    strValue = currentTag.toString();
                }

                if (!strValue.isEmpty()) {
                    JTextField textField = new JTextField(strValue);

                    TagObj tagObject;
                    TreeTagUnit treeTagUnit;

                    // The top component's selected TagNode supplies the tag object and tag unit;
                    // without one, a new TagObj and a placeholder TreeTagUnit are used.
                    if ((topComponent.getNodeSel() != null) && (topComponent.getNodeSel().getClass().equals(TagNode.class))) {
                        tagObject = new TagObj(((TagNode) topComponent.getNodeSel()).obj);
                        treeTagUnit = ((TagNode) topComponent.getNodeSel()).getBean();
                    } else {
                        tagObject = new TagObj();
                        tagObject.setTreeTagUnit(new TreeTagUnit("alias", "tag"));
                        treeTagUnit = new TreeTagUnit("alis", "tag");
                    }

                    String alias = treeTagUnit.getAlias();
                    AnimTagJPanel p = new AnimTagJPanel(textField, project, null);
                    String currentType = "";

                    String[] type;

                    // The connection type is the text after the first @, so Temp@PLC1 gives PLC1;
                    // without an @ it stays empty.
                    if ((type = strValue.split("@")) != null) {
                        if (type.length >= 2) {
                            currentType = type[1];
                        }
                    }

                    // ok, okTag and okAlias are read right after setVisible returns, which relies
                    // on the dialog blocking until it is closed.
                    final AddTagJDialog addTagJDialog = new AddTagJDialog(WindowManager.getDefault().getMainWindow(), true, topComponent, project, tagObject, p, currentType, tagObject.getAlias(), treeTagUnit, true, false, true, -1, -1);
                    p.addTagJDialog = addTagJDialog;
                    TopComponent projectTopComponent = WindowManager.getDefault().findTopComponent("ProjectTopComponent");

                    if (projectTopComponent != null) {
                        addTagJDialog.setLocationRelativeTo(projectTopComponent.getRootPane());
                    }
                    addTagJDialog.setVisible(true);
                    if (addTagJDialog.ok) {
                        // The tag change goes through commitTagValue first, which also starts the
                        // timer that clears busy and may rebuild the tree.
                        commitTagValue(strValue, addTagJDialog.okTag);
                        final String originalAlias = alias;
                        final String newAlias = addTagJDialog.okAlias;
                        final TreeEditor treeEditor = this;
                        // err2 stays true unless the alias is actually renamed, including when the
                        // alias is unchanged.
                        boolean err2 = true;
                        try {
                            if (!originalAlias.equals(newAlias)) {
                                // An empty or already used new alias is refused with a message,
                                // and the old alias is kept.
                                if (newAlias.isEmpty() || project.getData().db.hasAlias(newAlias)) {
                                    new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("SET-ALIAS-ERROR-INFO"), newAlias, originalAlias), bundle.getString("SET-ALIAS-ERROR"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
                                } else {
                                    UtilityDB.changeAlias(originalAlias, newAlias, project);
                                    err2 = false;
                                }
                                treeEditor.outline.requestFocus();
                            }
                        } catch (Exception e) {
                        }
                        if (err2) {
                            // Alias was not renamed: put the original alias back into the alias column
                            SwingUtilities.invokeLater(new Runnable() {
                                public final void run() {
                                    try {
                                        // The alias column is taken to be whichever of columns 0
                                        // and 1 is not being edited; the write is queued on the
                                        // event thread, and its failures are ignored.
                                        treeEditor.outline.setValueAt(originalAlias, treeEditor.row, treeEditor.column == 0 ? 1 : 0);
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                        }
                        // For value tags the tag unit's path is a JSON string list whose third
                        // entry holds the limits. The list is padded to three entries, the old
                        // third entry is kept in limit and replaced by the dialog's new limits; a
                        // null path becomes ["", "", <new limits>] and limit stays empty.
                        String limit = "";
                        if (treeTagUnit.getType() == TagUnitNew.TYPE_VALUE) {
                            String limitTmp = addTagJDialog.makeLimitsTags(treeTagUnit.getTag(), treeTagUnit.getAlias());
                            String jsonPath = treeTagUnit.getPath();
                            Type typeToken = new TypeToken<LinkedList<String>>() {
                            }.getType();
                            LinkedList<String> pathArray = new Gson().fromJson(jsonPath, typeToken);
                            if (pathArray == null) {
                                pathArray = new LinkedList<>();
                            }
                            while (pathArray.size() < 3) {
                                pathArray.add("");
                            }
                            limit = pathArray.get(2);
                            pathArray.set(2, limitTmp);
                            Gson gson = new Gson();
                            jsonPath = gson.toJson(pathArray, LinkedList.class);
                            treeTagUnit.setPath(jsonPath);
                        }
                        // Properties are refreshed before the database entry is updated from
                        // treeTagUnit.
                        topComponent.refreshProperties();

                        // The tag unit is looked up under the new alias only when the rename above
                        // succeeded. Otherwise the original alias is used.
                        TagUnitNew tagUnit = project.getData().db.getTagUnitForAlias(err2 ? originalAlias : newAlias);
                        // changeParameters is applied first; the edited fields of the dialog's tag
                        // unit are then copied onto the database entry, including the path
                        // rewritten above.
                        UtilityDB.changeParameters(tagUnit, treeTagUnit, project, new OptionPaneDialogs().getIcon("info100"));
                        tagUnit.setDescription(treeTagUnit.getDescription());
                        tagUnit.setUnit(treeTagUnit.getUnit());
                        tagUnit.setFormat(treeTagUnit.getFormat());
                        tagUnit.setEngunit(treeTagUnit.getEngunit());
                        tagUnit.setType(treeTagUnit.getType());
                        tagUnit.setSubType(treeTagUnit.getSubType());
                        tagUnit.setPath(treeTagUnit.getPath());
                        // Only when the path held earlier limits: the tag object with the new path
                        // becomes the project's tagObj, and the old limits, parsed as LimitsData,
                        // go to changeLimitsInProject.
                        if (!limit.isEmpty()) {
                            tagObject.getTreeTagUnit().setPath(treeTagUnit.getPath());
                            project.getData().tagObj = tagObject;
                            if (project.getData().tagObj != null) {
                                LimitsData oldLimits = new Gson().fromJson(limit, LimitsData.class);
                                UtilityDB.changeLimitsInProject(project, oldLimits);
                            }
                        }
                        project.getData().writeTagDb();

                        // Column 1 is treated as the alias column and column 0 as the tag column.
                        // When the edited value changed, switchTree gets the old and new names and
                        // returns; otherwise the tree is rebuilt without arguments.
                        if (this.column == 1) {
                            if (!alias.equals(addTagJDialog.okAlias)) {
                                topComponent.switchTree(alias, addTagJDialog.okAlias, null);
                                return;
                            }
                        } else if (this.column == 0) {
                            if (!strValue.equals(addTagJDialog.okTag)) {
                                topComponent.switchTree(strValue, addTagJDialog.okTag, null);
                                return;
                            }
                        }
                        topComponent.switchTree();
                    }
                }
            } catch (Exception e) {
                // A failure anywhere in the dialog flow is printed, and the steps after it are not
                // applied.
                data.printStackTrace(e);
            }
        }
    }

    /**
     * Recursively collect aliases and variables under Node hierarchy
     *
     * @param children     StringNode's children
     * @param namePrefix   StringNode's original name accounting for all names
     *                     of parent StringNodes
     * @param aliasPrefix  StringNode's new name with new prefix accounting for
     *                     all parent StringNodes
     * @param aliases      HashMap of original and new aliases (values to be
     *                     changed)
     */
    private void collectTagMappings(Children children, String namePrefix, String aliasPrefix, Map<String, String> aliases) {
        // Folders extend both prefixes with their own unchanged name; tags map namePrefix+suffix
        // to aliasPrefix+suffix, where suffix is the tag name after namePrefix. With prefixes A.B
        // and A.C, tag A.B.Temp gives suffix .Temp and maps A.B.Temp to A.C.Temp. A repeated
        // original name keeps the last mapping.
        if (children != null) {
            if (children.getNodesCount() > 0) {
                Node[] nodes = children.getNodes();

                if (nodes != null) {
                    for (Node node : nodes) {
                        // There are 2 node types to be handled
                        if (node.getClass().equals(StringNode.class)) { // 1. Folder with child nodes

                            // Original name for StringNode prefix
                            String namePrefixNew = namePrefix;
                            // A dot is added only after a non-empty prefix, so names never start
                            // with a dot.
                            if (!namePrefixNew.isEmpty()) {
                                namePrefixNew += ".";
                            }
                            namePrefixNew += node.getName();

                            // New name for StringNode prefix
                            String aliasPrefixNew = aliasPrefix;
                            if (!aliasPrefixNew.isEmpty()) {
                                aliasPrefixNew += ".";
                            }
                            aliasPrefixNew += node.getName();

                            collectTagMappings(node.getChildren(), namePrefixNew, aliasPrefixNew, aliases);

                        } else if (node.getClass().equals(TagNode.class)) { // 2. Tag
                            // Format both original and new name of the tag
                            String originalName = node.getName();
                            // Assumes the tag name begins with namePrefix; a name shorter than the
                            // prefix makes substring throw StringIndexOutOfBoundsException.
                            String suffix = originalName.substring(namePrefix.length(), originalName.length());
                            String originalNameCurr = namePrefix + suffix;   // tag name to be changed
                            String newNameCurr = aliasPrefix + suffix;   // tag name that's to be substituted with
                            // Add tag name pair to aliases
                            aliases.put(originalNameCurr, newNameCurr);
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes every key listener of the rename field, not only enterKeyListener.
     */
    public void removeListener() {
        if (textField != null) {
            KeyListener[] keyList = textField.getKeyListeners();

            for (KeyListener listener : keyList) {
                textField.removeKeyListener(listener);
            }
        }
    }

    /**
     * Detaches the commit listener added for a tag edit and forgets it.
     */
    public void removeListeners() {
        if (editorListener != null) {
            removeCellEditorListener(editorListener);
            editorListener = null;
        }
    }

    /**
     * Normalizes newValue, checks it and applies it through changeTag. Every outcome, including a
     * swallowed exception, ends by starting the one-shot timer that clears busy.
     */
    private void commitTagValue(String originalTagValue, String newValue) {
        boolean aliasCommit = true;

        try {
            String myTag = newValue;
            // Leading = signs are removed, so ==Temp@PLC1 becomes Temp@PLC1; runs of ~ are removed
            // only when Utility.isTagOPC rejects the tag.
            while (myTag.trim().startsWith("=")) {
                myTag = myTag.substring(1);
            }
            if (!Utility.isTagOPC(project, myTag)) {
                myTag = myTag.replaceAll("[~]+", "");
            }
            // A value without @ takes the original connection type: Temp edited from Old@PLC1
            // becomes Temp@PLC1.
            if (!myTag.contains("@")) {
                if (originalTagValue.contains("@")) {
                    //rescue tag type
                    String[] type;
                    if ((type = originalTagValue.split("@")) != null) {
                        if (type.length >= 2) {
                            myTag = myTag + "@" + type[1];
                        }
                    }
                }
            }

            String[] type;
            if ((type = myTag.split("@")) != null) {
                if (type.length >= 2) {
                    // The change goes ahead only if the type resolves through getSpoj and the
                    // value differs. An empty name or an existing tag shows an error and writes
                    // the original back into the cell.
                    if (project.getData().getSpoj(type[1]) != null) {
                        if (!originalTagValue.equals(myTag)) {
                            if (myTag.isEmpty()|| type[0].trim().isEmpty() || project.getData().db.hasTag(myTag)) {
                                //tag exists or tag equivalent
                                new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("SET-TAG-ERROR-INFO"), myTag, originalTagValue), bundle.getString("SET-TAG-ERROR"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
                                outline.setValueAt(originalTagValue, row, column);
                            } else {
                                // changeTag receives the old tag as its newValue argument and the
                                // new tag as dbKey.
                                changeTag(project, selectedNode, outline, row, column, originalTagValue, myTag, true);
                                aliasCommit = false;
                                this.tagValue = myTag;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        // True only when changeTag was called, so only then is the tree rebuilt after the delay;
        // refusals and unchanged values only clear busy.
        final boolean finalAliasCommit = aliasCommit ? false : true;
        // busy stays set for 250 ms after the commit, so editingStopped events arriving in that
        // window are ignored.
        Timer timer = new Timer(250, new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                busy = false;
                if (finalAliasCommit) {
            topComponent.switchTree();
        }}});

        timer.setRepeats(false);
        timer.start();
    }

    /**
     * Despite the parameter names, newValue is the current tag and dbKey its replacement. Names
     * returned by testTagInDatalog block the change: the cell reverts and, with showDialog, the
     * user may open the datalog or recipe editor for the first name. Exceptions are swallowed.
     */
    public void changeTag(Project project, Node node, Outline outline, int row, int column, String newValue, String dbKey, boolean showDialog) {
        Map<String, String> nameMap;

        try {
            nameMap = UtilityDB.testTagInDatalog(newValue, dbKey.trim(), project);
            if (nameMap.isEmpty()) {
                // On success the cell shows the new tag and the database is saved; a failed change
                // writes the old tag back into the cell.
                if (UtilityDB.changeTag(newValue, dbKey, project, false, false)) {
                    outline.setValueAt(dbKey, row, column);
                    project.getData().writeTagDb();
                    if (column == 0) {
                        if ((node != null) && !node.getClass().equals(TagNode.class)) {
                            relocateTag(node, newValue, dbKey);
                        }
                    }
                    // A different @ suffix means the tag moved to another connection, so the tree
                    // is rebuilt: T@A to T@B rebuilds, T@A to U@A does not.
                    if (!newValue.substring(newValue.indexOf("@")).equals(dbKey.substring(dbKey.indexOf("@")))) {
                        topComponent.switchTree();
                    }
                } else {
                    outline.setValueAt(newValue, row, column);
                }
            } else {
                // tag yet exist in datalog, do not update table in database
                String msg = "";
                String tagName = "";
                int cnt = 0;
                // At most eleven names go into the message: cnt is checked after each is added,
                // and ",..." ends the list once it passes 10.
                for (String s : nameMap.keySet()) {
                    if (tagName.isEmpty()) {
                        tagName = s;
                    }
                    if (!msg.isEmpty()) {
                        msg += ", ";
                    }
                    msg += s;
                    cnt++;
                    if (cnt > 10) {
                        msg += ",...";
                        break;
                    }
                }
                if (showDialog) {
                    Object[] opcja = {bundle.getString("EDIT-DATALOG"), bundle.getString("EDIT-RECIPE"), bundle.getString("CANCEL")};
                    Icon[] ikona = {
                        ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/edit.svg")),
                        ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/edit.svg")),
                        ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/cls.svg"))};
                    int result = new OptionPaneDialogs().OptionDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("NEW-TAG-CONN-TEXT"), msg), bundle.getString("NEW-TAG"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcja, opcja[0], ikona);
                    // Yes opens the datalog and No the recipe for the first listed name; Cancel or
                    // closing the dialog does nothing beyond the revert below.
                    switch (result) {
                        case JOptionPane.YES_OPTION:  // Edit datalog
                            new org.renvimex.myscadaproject.Utility().openDatalog(project, tagName);
                            break;
                        case JOptionPane.NO_OPTION:  // Edit recipe
                            new org.renvimex.myscadaproject.Utility().openRecipe(project, tagName);
                            break;
                        default:
                    }
                }
                outline.setValueAt(newValue, row, column);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Acts only on tag nodes whose folder part, the text before the last dot, changes, as from
     * A.B.Temp to A.C.Temp. The tag's bean is removed from its old folder, emptied folders are
     * pruned upwards, and the top component adds the tag at its new name.
     */
    private void relocateTag(Node node, String oldTag, String newTag) {
        if (node.getClass().equals(TagNode.class)) {
            boolean repeat = true;
            String oldFolder = "";
            String newFolder = "";
            if (oldTag.contains(".")) {
                oldFolder = oldTag.substring(0, oldTag.lastIndexOf("."));
            }
            if (newTag.contains(".")) {
                newFolder = newTag.substring(0, newTag.lastIndexOf("."));
            }
            if (!newFolder.equals(oldFolder)) {
                TreeTagUnit bean = ((TagNode) node).getTreeTagUnit();
                TreeNode treeNode;
                ConnectionNode connectionNode;
                Node folderNode;
                // Each pass looks at the parent of node. The bean is removed only while node is
                // still the tag. An emptied folder is detached from its own parent and the walk
                // moves up; the first folder that still has tags or children, or a connection, is
                // refreshed with its siblings expanded and ends the walk.
                while (repeat) {
                    folderNode = node.getParentNode();
                    if (folderNode.getClass().equals(StringNode.class)) {
                        treeNode = ((StringNode) folderNode).getTreeNode();
                        if (node.getClass().equals(TagNode.class)) {
                            treeNode.removeTag(bean);
                        }
                        node = folderNode;
                        if ((treeNode.getTagsCount() > 0) || (((StringNode) folderNode).getTreeNode().getChildren().size() > 0)) {
                            repeat = false;
                            Node parentFolder = folderNode.getParentNode();
                            ((StringNode) folderNode).refresh();
                            for (Node n : parentFolder.getChildren().getNodes()) {
                                topComponent.expandAllNode(n);
                            }

                        } else {
                            folderNode = folderNode.getParentNode();
                            if (folderNode.getClass().equals(StringNode.class)) {
                                ((StringNode) folderNode).getTreeNode().removeChild(treeNode);
                            } else if (folderNode.getClass().equals(ConnectionNode.class)) {
                                connectionNode = (ConnectionNode) folderNode;
                                connectionNode.getTreeNode().removeChild(treeNode);
                            }
                        }

                    } else if (folderNode.getClass().equals(ConnectionNode.class)) {
                        treeNode = ((ConnectionNode) folderNode).getTreeNode();
                        if (node.getClass().equals(TagNode.class)) {
                            treeNode.removeTag(bean);
                        }
                        Node parentFolder = folderNode.getParentNode();
                        ((ConnectionNode) folderNode).refresh();
                        for (Node n : parentFolder.getChildren().getNodes()) {
                            topComponent.expandAllNode(n);
                        }
                        repeat = false;

                    } else {
                        repeat = false;
                    }
                }
                // Runs once pruning is done, placing the tag under its new name.
                topComponent.addTag(bean.getTag(), newTag);
            }
        }
    }
}
