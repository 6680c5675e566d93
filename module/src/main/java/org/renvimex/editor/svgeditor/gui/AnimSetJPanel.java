package org.renvimex.editor.svgeditor.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import objects.AttrSet;
import objects.AttrSetList;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.controls.WideComboBox;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabaseDialog;
import org.renvimex.editor.JSEditor.FindScriptFunctions;
import org.renvimex.editor.JSEditor.JSEditorTopComponent;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.editors.VariablesEditorJSPanel;
import org.renvimex.editor.svgeditor.svglib.CheckTag;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.editor.svgeditor.svglib.tagStuff;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The two constructors differ only in where the settings come from. With the second one obj stays
 * null, so loadAttrSets inserts no default entry, add, delete and move write no SVG, and
 * saveSelectedAttr finds the screen by the view name in the project data instead of asking
 * CheckTag for the current connection.
 */
public class AnimSetJPanel extends javax.swing.JDialog {

    public boolean isLoading = true;

    /**
     * Drawing object whose settings are edited; null when the second constructor is used. When
     * set, a successful OK replaces its attrSetList with a new list filled from the working list,
     * and add, delete and move call its saveToSVG and flag the current editor handle as modified.
     */
    private animObject obj = null;

    /**
     * Chooses which list of the working AttrSetList the table shows and the editors change: 0 is
     * listClick, 1 listUp, 2 listDown. loadAttrSets shows the click list for every value other
     * than 1 and 2, while showSelectedAttr, saveSelectedAttr and the row buttons branch on exactly
     * 0, 1 and 2.
     */
    private Integer type = 0;

    /**
     * Index of the entry the editor controls currently show, taken from the table selection by
     * showSelectedAttr; -1 when no row is selected. saveSelectedAttr writes into this index rather
     * than into the table's current selection, which is why handlers reacting to a new selection
     * call saveSelectedAttr before showSelectedAttr: the previous row receives the edits, then
     * selected moves to the new row.
     */
    private int selected = -1;

    /**
     * True only while showSelectedAttr fills the controls. Filling switches tabs in code, which
     * fires the tab change listeners; while block is set they and saveSelectedAttr do nothing, so
     * half-loaded control values are never written back into an entry.
     */
    private boolean block = false;

    /**
     * Raised by loadScriptText around textArea.setText so that ChangedFunctionListener does not
     * count the replacement of the shown function as a user edit.
     */
    private boolean blockFce = false;

    /**
     * Lets one change of the function combo schedule only one deferred save-and-load task. A
     * JComboBox selection change delivers a DESELECTED and a SELECTED item event, and the second
     * finds the flag already set; the deferred task clears it when it has run.
     */
    private boolean blockCombo = false;

    /**
     * Working list the dialog edits, filled from orgAttrSetList in setupDialog and returned by
     * getAttrSetList. Its contents reach obj only through validateAndSave, so Cancel copies
     * nothing from it.
     */
    private AttrSetList attrSetList = null;

    /**
     * Script editor created in setupDialog and placed in the upper half of the script tab's split
     * pane; it holds only the text of the function chosen in jComboBoxScriptFunction, not the
     * whole file.
     */
    private RSyntaxTextArea textArea = null;

    /**
     * Path of the screen's script file: project path, platform separator, view name and ".svg.js";
     * the empty string when there is no project. jTabbedPaneTagStateChanged derives the variables
     * file from it by replacing ".svg.js" with ".svg.mem".
     */
    private String fileJsName = "";

    /**
     * Name of the function whose text was changed in textArea since it was last loaded or saved;
     * the empty string means nothing is pending. ChangedFunctionListener sets it and
     * saveChangedFunction consumes it.
     */
    private String isChangedFunction = "";

    /**
     * An already open script editor window on the same project and file, found in setupDialog. It
     * is saved before the dialog reads the file and told to readFile after each write the dialog
     * makes to the file, so the window and the file agree.
     */
    private org.renvimex.editor.JSEditor.JSEditorTopComponent openEditor = null;

    /**
     * Variables panel for the lower half of the script split pane; created on the first visit to
     * the script tab and then kept for the life of the dialog.
     */
    private Container contentRigth = null;

    private Project project = null;

    /**
     * When true, each value that has a spinner or combo is shown and read through its text field
     * instead, tag database checks and reference counting are skipped, and tags are shown without
     * alias conversion. It is unboxed in many conditions, so it must not be null.
     */
    private Boolean isComponent = null;

    /**
     * Screen name; used for the script file name, for finding the screen in the project data when
     * obj is null, and, after tagDbPrefix, as the owner key in tag reference counting.
     */
    private String view = null;

    /**
     * Settings as they were when the dialog opened. validateAndSave compares their tags with the
     * working list to decide which tag references to drop or add, then replaces this field with a
     * new list filled from the working list, so a later comparison starts from the saved state.
     */
    private AttrSetList orgAttrSetList;

    /**
     * Joined in front of view to form the owner key passed to the tag database reference calls; id
     * names the object within that owner.
     */
    private String tagDbPrefix = null;
    private String id = null;

    /**
     * Becomes true only when OK passes validateAndSave; Cancel, the window close button and a
     * failed validation leave it false, so the opener can tell after the modal dialog returns
     * whether the changes were accepted.
     */
    public boolean set = false;

    /**
     * Creates new form AnimSetJPanel
     */
    public AnimSetJPanel(Frame parent, boolean modal, animObject object, Integer type) {
        // super must run first; initComponents must run before setupDialog, because setupDialog
        // removes tabs, hides controls and fills combos that initComponents creates.
        super(parent, modal);
        initComponents();
        this.obj = object;
        this.type = type;

        // The object's fields are read directly, so object must not be null; this path keeps obj
        // set, unlike the second constructor.
        this.project = object.projekt;
        this.isComponent = object.isComponent;
        this.view = object.getView();
        this.orgAttrSetList = object.attrSetList;
        this.tagDbPrefix = object.tagDbPrefix;
        this.id = object.getId();

        setupDialog();
    }

    /**
     * Same setup from explicit values with obj left null; every branch guarded by obj != null (the
     * default first entry, saveToSVG, the current-connection lookup) is then skipped.
     */
    public AnimSetJPanel(Frame parent, boolean modal, Integer type, Project project, Boolean isComponent, String view, AttrSetList attrSetList, String tagDbPrefix, String id) {
        super(parent, modal);
        initComponents();

        this.type = type;

        this.project = project;
        this.isComponent = isComponent;
        this.view = view;
        this.orgAttrSetList = attrSetList;
        this.tagDbPrefix = tagDbPrefix;
        this.id = id;

        setupDialog();
    }

    /**
     * Prepares the controls once per dialog: script path, tabs that need a project, the working
     * copy, visibility of paired controls, combo contents, the open script editor and its file,
     * the text area and empty tables. Loading the first entry is deferred to the event queue so it
     * runs after the constructor has returned.
     */
    private void setupDialog() {

        if (project != null) {
            // Example: project path "/work/p" and view "main" on a system whose separator is "/"
            // give "/work/p/main.svg.js".
            fileJsName = project.getPathProj() + File.separator + view + ".svg.js";
        } else {
            fileJsName = "";
        }
        // Without a project there is no script file, so the script, increment/decrement and
        // Android pages are removed and those editors are not offered.
        if (project == null) {
            jTabbedPaneTag.remove(jPanelScript);
            jTabbedPaneProperty.remove(jPanelIncDec);
            jTabbedPaneSpecial7.remove(jPanelSpecialAndroid7);
        }

        // The dialog works on a separate AttrSetList filled through copy from the caller's list,
        // while orgAttrSetList keeps the caller's instance for the reference comparison in
        // validateAndSave.
        attrSetList = new AttrSetList();
        attrSetList.copy(orgAttrSetList);

        // Each setting here exists as a pair: a spinner or combo for normal screens and a text
        // field for components. Exactly one of each pair is visible, and showSelectedAttr and
        // saveSelectedAttr pick the visible one by testing isComponent the same way.
        jComboBoxMemorySet.setVisible(!isComponent);
        jTextFieldMemorySet.setVisible(isComponent);
        // Fills the variable list for non-string use; jTabbedPanePropertyStateChanged and
        // showSelectedAttr refill it with true when the string page is selected.
        fillVariableCombo(jComboBoxMemorySet, false);

        jSpinnerSourceSet1.setVisible(!isComponent);
        jTextFieldSourceSet1.setVisible(isComponent);

        jSpinnerMinSet3.setVisible(!isComponent);
        jTextFieldMinSet3.setVisible(isComponent);
        jSpinnerMaxSet3.setVisible(!isComponent);
        jTextFieldMaxSet3.setVisible(isComponent);

        jSpinnerTypeSet3.setVisible(!isComponent);
        jTextFieldTypeSet3.setVisible(isComponent);

        // The combo lists the localized nameLoc of each data type; saveSelectedAttr maps the
        // chosen text back to name, and showSelectedAttr maps a stored name to its nameLoc.
        jComboBoxType4.removeAllItems();
        for (ProjectData.DataTypeString item : ProjectData.dataTypeString) {
            jComboBoxType4.addItem(item.nameLoc);
        }

        jSpinnerMinSet5.setVisible(!isComponent);
        jTextFieldMinSet5.setVisible(isComponent);
        jSpinnerMaxSet5.setVisible(!isComponent);
        jTextFieldMaxSet5.setVisible(isComponent);

        jComboBoxItem7.setVisible(!isComponent);
        jTextFieldItem7.setVisible(isComponent);

        jSpinnerMinIncDec9.setVisible(!isComponent);
        jTextFieldMinIncDec9.setVisible(isComponent);
        jSpinnerMaxIncDec9.setVisible(!isComponent);
        jTextFieldMaxIncDec9.setVisible(isComponent);

        /* najdeme otevřený JS editor se skriptem této obrazovky a uložíme ho */
        if (project != null) {
            // Looks through every opened window of every window mode for a script editor on this
            // project whose file name equals "<view>.svg.js" without regard to case.
            for (Mode mode : WindowManager.getDefault().getModes()) {
                TopComponent[] tcs = WindowManager.getDefault().getOpenedTopComponents(mode);
                for (int i = 0; i < tcs.length; i++) {
                    TopComponent tcs_next = tcs[i];
                    Class cs = tcs_next.getClass();
                    String name = cs.toString();
                    // Matches the end of the class name before casting, so only windows of a class
                    // named JSEditorTopComponent are cast.
                    if (name.endsWith("JSEditorTopComponent")) {
                        if (project.equals(((JSEditorTopComponent) tcs_next).getProject())) {
                            if ((view + ".svg.js").equalsIgnoreCase(((JSEditorTopComponent) tcs_next).getFile().getName())) {
                                openEditor = ((JSEditorTopComponent) tcs_next);
                                // Saving first puts unsaved text of the open editor into the file,
                                // which is read a few steps later to list the functions.
                                openEditor.saveFile();
                                // break leaves only the loop over this mode's windows; the loop
                                // over modes goes on, and a later match would replace openEditor.
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Created with one row and one column; the BorderLayout of jPanelScriptEditor stretches
        // the scroll pane over the panel, so the visible size comes from the split pane, not from
        // these numbers.
        textArea = new RSyntaxTextArea(1, 1);
        textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_JAVASCRIPT);
        textArea.setCodeFoldingEnabled(true);
        textArea.setAntiAliasingEnabled(true);
        textArea.setEditable(true);
        RTextScrollPane sp = new RTextScrollPane(textArea);
        sp.setFoldIndicatorEnabled(true);
        // add without a constraint places the scroll pane in the BorderLayout center.
        jPanelScriptEditor.add(sp);

        /* pokud ve skriptu chybí inicializační nebo periodická funkce, vložíme je */
        if (project != null) {
            Utility readFileText = new Utility();
            // Reads the whole script file and lets FindScriptFunctions fill the function combo
            // from it; the two flags it sets tell whether the init and periodic functions were
            // found.
            String stringOfFile = readFileText.getFileText(fileJsName);
            FindScriptFunctions setFunction = new FindScriptFunctions();
            setFunction.setScriptFunction(jComboBoxScriptFunction, stringOfFile);

            // Empty branch: with both functions present the file is left as it is.
            if (setFunction.isFunctionInit && setFunction.isFunctionPeriodic) {
                //obě funkce jsou nalezeny
            } else {
                // checkInitPeriodic returns the text with the missing functions added; it is
                // written back to the file, the combo is refilled from the new text, and an open
                // editor reloads the changed file.
                stringOfFile = setFunction.checkInitPeriodic(stringOfFile);
                readFileText.setFileText(fileJsName, stringOfFile);
                setFunction.setScriptFunction(jComboBoxScriptFunction, stringOfFile);
                if (openEditor != null) {
                    openEditor.readFile();
                }

            }
        }

        // For normal screens the ids of all text and tspan elements of the most recent SVG handle
        // become the choices of the special-value item combo; components keep the free text field,
        // and without a handle the placeholder items remain.
        SVGHandle aktHandle = svglib.getLastHandle();
        if (!isComponent && aktHandle != null) {
            LinkedList<String> shapeText = aktHandle.getSvgElementsManager().getShapeNodesElements("text", false);
            shapeText.addAll(aktHandle.getSvgElementsManager().getShapeNodesElements("tspan", false));
            jComboBoxItem7.removeAllItems();
            for (String textId : shapeText) {
                String item = textId;
                // One id is left out of the choices by exact comparison.
                if (!item.equals("pozadiNoSeL")) {
                    jComboBoxItem7.addItem(item);
                }
            }
        }

        // Column drag is disabled so the columns stay in the order order, type, tag, prompt that
        // fillAttrTable sizes by index.
        jTableList.getTableHeader().setReorderingAllowed(false);

        /* Table with tag values */
        String[] colName = new String[0];
        // Both editable tables get their two-column models with zero rows now, so their headers
        // are right before any entry is shown; an empty array yields zero rows in
        // fillTagValueTable and fillAndroidTable.
        fillTagValueTable(colName);

        /* Table with Android intents */
        fillAndroidTable(colName);

        // Deferred to the event queue so it runs after the constructor, with every component in
        // place.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {

                // Centers the dialog on the project window when a window with that id exists;
                // otherwise the bounds from initComponents stay.
                TopComponent projectTC = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (projectTC != null) {
                    setLocationRelativeTo(projectTC.getRootPane());
                }

                // True when loadAttrSets inserted a default entry into an empty list; that entry
                // has no tag yet, so focus goes to the tag field.
                boolean needTagFocus = loadAttrSets(true);

                try {
                    // Selects the first row; on an empty table setRowSelectionInterval throws
                    // IllegalArgumentException, which is ignored, and showSelectedAttr then finds
                    // no selection and disables the editor panel.
                    jTableList.setRowSelectionInterval(0, 0);
                } catch (Exception e) {
                }
                showSelectedAttr();

                if (needTagFocus) {
                    jTextFieldTagSet.requestFocus();
                }

                // Besides attaching the listener only after the first load, loadScriptText raises
                // blockFce while it replaces the text, so only typing marks a function as changed.
                if (textArea != null) {
                    /* až po načtení sledujeme změny ve skriptu */
                    textArea.getDocument().addDocumentListener(new ChangedFunctionListener());
                    /* fokus na skript */
                    textArea.requestFocus();

                    // modelToView can fail for the caret position before layout; any exception is
                    // ignored and the view simply is not scrolled.
                    try {
                        int caretPosition = textArea.getCaretPosition();
                        Rectangle view = textArea.modelToView(caretPosition);
                        textArea.scrollRectToVisible(view);
                    } catch (Exception ex) {
                    }
                }

            }
        });

    }

    /**
     * Returns the working list itself. After OK it holds the validated entries, including tags
     * rewritten by the tag database dialog; after Cancel it still holds whatever was edited, so
     * callers check set first.
     */
    public AttrSetList getAttrSetList() {
        return attrSetList;
    }

    /**
     * Clears the combo and adds each name returned by tagStuff.getVariablesMemory, in order;
     * isMemoryShow is passed true only while the string page is selected. Clearing drops the
     * selection, so callers that want to keep a choice select it again afterwards.
     */
    private static void fillVariableCombo(JComboBox combo, boolean isMemoryShow) {
        combo.removeAllItems();
        ArrayList<String> tmpVarList = tagStuff.getVariablesMemory(isMemoryShow, null);
        for (String var : tmpVarList) {
            String item = var;
            combo.addItem(item);
        }
    }

    /**
     * Fill table from attrSet
     *
     * @param attrSet
     */
    private void fillAttrTable(List<AttrSet> attrSet) {

        // Column titles come from the bundle; the model below returns them from this array instead
        // of its own names.
        String[] colName = new String[]{ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("ORDER"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("TYPE"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("TAG"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("PROMPT")};

        // One row per entry, four columns: 1-based order, type label, displayed tag and prompt.
        Object[][] value = new Object[attrSet.size()][4];
        int i = 0;
        for (AttrSet item : attrSet) {
            value[i][0] = i + 1;

            String type = "";
            // The type is the text before the first ';'. Example: "t;0;100;0" splits into four
            // parts and shows as numeric; "toggle" has no ';' and matches the toggle branch;
            // "5.000000" shows as a plain value. split drops trailing empty strings, so "c;"
            // yields one part and is listed as a plain value, and a prefix missing from the switch
            // leaves the label empty.
            String[] parts = item.src.split(";");
            if (parts.length > 1) {
                switch (parts[0]) {

                    case "t":
                        type = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("NUMERIC");
                        break;
                    case "p":
                        type = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("NUMERIC");
                        break;
                    case "r":
                        type = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("STRING");
                        break;
                    case "s":
                        type = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("SLIDER");
                        break;
                    case "a":
                        type = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("MULTIPLE-CHOICE");
                        break;
                    case "x":
                        type = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("VALUE-FROM-TEXT-ITEM");
                        break;
                    case "d":
                        type = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("DATE");
                        break;
                    case "i":
                        type = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("INCDEC");
                        break;
                    case "o":
                        type = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("ANDROID");
                        break;
                    case "c":
                        type = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("SCRIPT");
                        break;
                    case "u":
                        type = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("URL");
                        break;
                }

            } else if (item.src.equals("toggle")) {
                type = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("TOGGLE");
            } else {
                type = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("VALUE");
            }
            value[i][1] = type;
            // The shown tag is the assembled formula; for normal screens it is then replaced by
            // the display form built from tag and alias.
            String tag = svglib.formulaAssemble(item.tag);
            if (!isComponent) {
                tag = data.getTagAliasForShow(tag, item.alias);
            }
            value[i][2] = tag;
            value[i][3] = item.prompt;
            i++;
        }

        // Read-only, every column String, names from colName; entries change only through the
        // editor controls, never through this table.
        DefaultTableModel tm = new DefaultTableModel(value, colName) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }

            @Override
            public String getColumnName(int column) {
                return colName[column];
            }

            @Override
            public Class getColumnClass(int columnIndex) {
                return String.class;
            }
        };
        jTableList.setModel(tm);
        // Fixed widths for the order and type columns; the tag and prompt columns share the rest
        // of the width.
        if (jTableList.getColumnModel().getColumnCount() > 1) {
            TableColumn column = jTableList.getColumnModel().getColumn(0);
            column.setMinWidth(45);
            column.setMaxWidth(45);

            column = jTableList.getColumnModel().getColumn(1);
            column.setMinWidth(130);
            column.setMaxWidth(130);
        }
    }

    /**
     * Sets the title for the chosen event and refills the table from the matching list. Replacing
     * the table model clears the row selection, so callers that want to keep the current row
     * select selected again afterwards. Returns true only when a default entry was inserted.
     */
    private boolean loadAttrSets(boolean toSelectFirst) {
        boolean tagFocus = false;
        switch (type) {
            default:
                this.LabelTitle.setText(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("SET-COMMANDS-ON-CLICK"));
                if (attrSetList != null) {
                    if (obj != null) {
                        // Only the first load (toSelectFirst true) of an object-backed dialog
                        // seeds an empty list with one entry whose src "t;0;100;0"
                        // showSelectedAttr reads as numeric input from 0 to 100 with 0 decimal
                        // places.
                        if (toSelectFirst && attrSetList.listClick.isEmpty()) {
                            attrSetList.listClick.add(new AttrSet("", "", true));
                            attrSetList.listClick.get(0).src = "t;0;100;0";
                            tagFocus = true;
                        }
                    }

                    fillAttrTable(attrSetList.listClick);
                }
                break;
            case 1:
                this.LabelTitle.setText(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("SET-COMMANDS-ON-UP"));
                if (attrSetList != null) {
                    if (obj != null) {
                        if (toSelectFirst && attrSetList.listUp.isEmpty()) {
                            attrSetList.listUp.add(new AttrSet("", "", true));
                            attrSetList.listUp.get(0).src = "t;0;100;0";
                            tagFocus = true;
                        }
                    }
                    fillAttrTable(attrSetList.listUp);
                }
                break;
            case 2:
                this.LabelTitle.setText(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("SET-COMMANDS-ON-DOWN"));
                if (attrSetList != null) {
                    if (obj != null) {
                        if (toSelectFirst && attrSetList.listDown.isEmpty()) {
                            attrSetList.listDown.add(new AttrSet("", "", true));
                            attrSetList.listDown.get(0).src = "t;0;100;0";
                            tagFocus = true;
                        }
                    }

                    fillAttrTable(attrSetList.listDown);
                }
                break;
        }
        return tagFocus;
    }

    /**
     * Enables or disables a component and all nested children. A child that is not a JComponent
     * makes the cast throw; the exception is swallowed at that level, which ends the loop there,
     * so the remaining siblings keep their state.
     */
    private void setEnabledRecursive(JComponent comp, boolean enable) {
        try {
            comp.setEnabled(enable);
            Component[] componentArray = comp.getComponents();
            for (Component component : componentArray) {
                setEnabledRecursive((JComponent) component, enable);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Fill current selected attr set
     */
    private void showSelectedAttr() {
        // Binds the controls to the selected row: records the row in selected, enables the editor
        // panel only when a row exists, and parses the entry into the pages. block stays raised
        // until the end so the tab listeners fired by setSelectedComponent do not save.
        block = true;

        selected = jTableList.getSelectedRow();
        setEnabledRecursive(jPanelData, selected >= 0);
        if (selected >= 0) {
            AttrSet item = null;
            try {
                switch (type) {
                    case 0:
                        item = attrSetList.listClick.get(jTableList.getSelectedRow());
                        break;
                    case 1:
                        item = attrSetList.listUp.get(jTableList.getSelectedRow());
                        break;
                    case 2:
                        item = attrSetList.listDown.get(jTableList.getSelectedRow());
                        break;
                }
                // No entry is fetched for a type outside 0 to 2, and the controls then keep
                // whatever they showed before.
                if (item != null) {
                    boolean isScript = false;
                    // Normalizes src so split keeps empty fields: one pass turns each
                    // non-overlapping ";;" into "; ;", and a trailing ';' gets a space. Example:
                    // "c;" becomes "c; ", which splits into "c" and " " and is recognised as a
                    // script; unchanged it would split into one part. A run of three semicolons
                    // still keeps one empty field after this single pass.
                    String src = item.src.replace(";;", "; ;");
                    if (src.endsWith(";")) {
                        src += " ";
                    }

                    // Starts on the variables page; the memory flag below moves to the tag page
                    // when needed, and script entries stay on the script page.
                    jTabbedPaneTag.setSelectedComponent(jPanelMemory);
                    String[] parts = src.split(";");
                    // parts[0] picks the property page; "toggle" and plain numbers have no ';' and
                    // are handled by the two else branches. A script sets isScript so the tag page
                    // choice below does not switch away from the script page.
                    if (parts.length > 1) {
                        switch (parts[0]) {

                            case "t":
                                jTabbedPaneProperty.setSelectedComponent(jPanelNumeric);
                                break;
                            case "p":
                                jTabbedPaneProperty.setSelectedComponent(jPanelNumeric);
                                break;
                            case "r":
                                jTabbedPaneProperty.setSelectedComponent(jPanelString);
                                break;
                            case "s":
                                jTabbedPaneProperty.setSelectedComponent(jPanelSlider);
                                break;
                            case "a":
                                jTabbedPaneProperty.setSelectedComponent(jPanelMultipleChoice);
                                break;
                            case "x":
                                jTabbedPaneProperty.setSelectedComponent(jPanelSpecial);
                                jTabbedPaneSpecial7.setSelectedComponent(jPanelSpecialValue7);
                                break;
                            case "d":
                                jTabbedPaneProperty.setSelectedComponent(jPanelDate);
                                break;
                            case "o":
                                jTabbedPaneProperty.setSelectedComponent(jPanelSpecial);
                                jTabbedPaneSpecial7.setSelectedComponent(jPanelSpecialAndroid7);
                                break;
                            case "i":
                                jTabbedPaneProperty.setSelectedComponent(jPanelIncDec);
                                break;
                            case "c":
                                jTabbedPaneTag.setSelectedComponent(jPanelScript);
                                isScript = true;
                                break;
                        }
                    } else if (item.src.equals("toggle")) {
                        jTabbedPaneProperty.setSelectedComponent(jPanelToggle);
                    } else {
                        jTabbedPaneProperty.setSelectedComponent(jPanelValue);
                    }

                    String showTag = svglib.formulaAssemble(item.tag).trim();

                    // Entries marked as variables are shown in the variables combo or field. The
                    // combo is refilled first for the page just chosen, string or not, so its list
                    // matches that page before the stored name is selected.
                    if (item.memory.equalsIgnoreCase("YES")) {
                        if (!isScript) {
                            jTabbedPaneTag.setSelectedComponent(jPanelMemory);
                        }
                        fillVariableCombo(jComboBoxMemorySet, jPanelString.equals(jTabbedPaneProperty.getSelectedComponent()));
                        if (isComponent) {
                            jTextFieldMemorySet.setText(showTag);
                        } else {
                            jComboBoxMemorySet.setSelectedItem(showTag);
                        }
                    } else {
                        if (!isScript) {
                            jTabbedPaneTag.setSelectedComponent(jPanelTag);
                        }
                        // For normal screens the raw tag is replaced at once by its display form
                        // from tag and alias.
                        jTextFieldTagSet.setText(item.tag);
                        if (!isComponent) {
                            jTextFieldTagSet.setText(data.getTagAliasForShow(item.tag, item.alias));
                        }

                        /* vyjmutí A B C z formule */
                        String[] sItem = new String[0];
                        // A formula tag has the form "=<expression>;<tag>", as saveSelectedAttr
                        // writes it. Example: "=2.0*x/1.0+3.0;T1" splits into "2.0*x/1.0+3.0" and
                        // "T1"; the three spinners receive the values parseEquationABC returns for
                        // the expression, and the tag field shows only "T1". Tags without a
                        // leading '=' or with other than one ';' keep the text set above.
                        if (item.tag.startsWith("=")) {
                            sItem = item.tag.substring(1).split(";");
                        }
                        if (sItem.length == 2) {
                            Double[] result = data.parseEquationABC(data.replaceX(sItem[0], sItem[1]));
                            jSpinnerA.setValue(result[0]);
                            jSpinnerB.setValue(result[1]);
                            jSpinnerC.setValue(result[2]);
                            jTextFieldTagSet.setText(sItem[1]);
                        }
                    }

                    jTextFieldPromptSet.setText(item.prompt);
                    // The prompt box is checked exactly when the prompt has non-blank text.
                    jCheckBoxPrompt.setSelected(!item.prompt.trim().isEmpty());
                    jCheckBoxLock.setSelected(item.lockEnable.equalsIgnoreCase("YES"));
                    jCheckBoxLog.setSelected(item.logging.equalsIgnoreCase("YES"));
                    jTextFieldLog.setText(item.loggingText);

                    // For a script entry parts[1] is the function name; the " " left by an empty
                    // "c;" matches no item, so the combo keeps its current choice.
                    if (jTabbedPaneTag.getSelectedComponent().equals(jPanelScript)) {
                        jComboBoxScriptFunction.setSelectedItem(parts[1]);
                    } else if (jTabbedPaneProperty.getSelectedComponent().equals(jPanelValue)) {
                        if (isComponent) {
                            jTextFieldSourceSet1.setText(item.src);
                        } else {
                            try {
                                jSpinnerSourceSet1.setValue(Double.parseDouble(item.src));
                            } catch (NumberFormatException excNFE) {
                                jSpinnerSourceSet1.setValue((double) 0);
                            }
                        }
                    } else if (jTabbedPaneProperty.getSelectedComponent().equals(jPanelToggle)) {

                    } else if (jTabbedPaneProperty.getSelectedComponent().equals(jPanelNumeric)) {
                        // Numeric format "t|p;min;max;decimals[;radix]", p marking password input.
                        // Defaults are set first, so fields that are missing or fail to parse keep
                        // 0, 100 and 0 decimals. Example: "p;-10.000000;10.000000;2;hex" checks
                        // password, shows -10 and 10, decimal places 2, and selects hex, which
                        // hides the decimal places control.
                        jCheckBoxIsPassword3.setSelected(parts[0].equals("p"));
                        jSpinnerMinSet3.setValue((double) 0);
                        jSpinnerMaxSet3.setValue((double) 100);
                        jSpinnerTypeSet3.setValue(0);
                        // Min, max and decimals are read only when all three are present; a
                        // shorter src keeps the defaults.
                        if (parts.length > 3) {
                            if (isComponent) {
                                jTextFieldMinSet3.setText(parts[1]);
                                jTextFieldMaxSet3.setText(parts[2]);
                                jTextFieldTypeSet3.setText(parts[3]);
                            } else {
                                try {
                                    jSpinnerMinSet3.setValue(Double.parseDouble(parts[1]));
                                } catch (NumberFormatException excNFE) {
                                    data.printStackTrace(excNFE);
                                }
                                try {
                                    jSpinnerMaxSet3.setValue(Double.parseDouble(parts[2]));
                                } catch (NumberFormatException excNFE) {
                                    data.printStackTrace(excNFE);
                                }
                                try {
                                    jSpinnerTypeSet3.setValue(Integer.parseInt(parts[3]));
                                } catch (NumberFormatException excNFE) {
                                    data.printStackTrace(excNFE);
                                }
                            }
                        }
                        // The radix is the fifth field; any text other than hex, oct or bin
                        // selects decimal. Without a fifth field the radio group keeps its
                        // previous choice.
                        if (parts.length > 4) {
                            if (parts[4].equalsIgnoreCase("hex")) {
                                jRadioButtonNumericHex3.setSelected(true);
                            } else if (parts[4].equalsIgnoreCase("oct")) {
                                jRadioButtonNumericOct3.setSelected(true);
                            } else if (parts[4].equalsIgnoreCase("bin")) {
                                jRadioButtonNumericBin3.setSelected(true);
                            } else {
                                jRadioButtonNumericDec3.setSelected(true);
                            }
                        }
                        updateNumericVisibility();
                    } else if (jTabbedPaneProperty.getSelectedComponent().equals(jPanelString)) {
                        // String format "r;<password 0|1>;<min chars>;<length>;<type
                        // name>;<predefined text>", needing at least five fields. Older entries
                        // have no length field and keep the type name in the fourth field, so a
                        // fourth field made of digits only is taken as the length and the type
                        // name and predefined text start one field later.
                        jCheckBoxIsPassword4.setSelected(false);
                        if (parts.length >= 5) {
                            if (parts[1].equals("1")) {
                                jCheckBoxIsPassword4.setSelected(true);
                            }
                            try {
                                jSpinnerMinCharSet4.setValue(Integer.parseInt(parts[2]));
                            } catch (NumberFormatException excNFE) {
                                data.printStackTrace(excNFE);
                            }
                            String type = ProjectData.dataTypeString[0].nameLoc;
                            /* je-li na 4. pozici číslo, typ následuje až za ním */
                            if (parts[3].matches("^[0-9]+$")) {
                                // If no stored type name matches, the first data type stays
                                // selected.
                                for (ProjectData.DataTypeString item1 : ProjectData.dataTypeString) {
                                    if (parts[4].equals(item1.name)) {
                                        type = item1.nameLoc;
                                    }
                                }
                                jComboBoxType4.setSelectedItem(type);
                                // The predefined text is every remaining field joined again with
                                // ';', so text containing semicolons comes back whole. Example:
                                // "r;0;1;10;T;a;b" with type name T gives predefined text "a;b".
                                // If no field remains, the index access throws
                                // IndexOutOfBoundsException, caught at the end of this method.
                                String preDef = parts[5];
                                for (int i = 6; i < parts.length; i++) {
                                    preDef += ";" + parts[i];
                                }
                                jTextFieldPredef4.setText(preDef);

                            } else {
                                for (ProjectData.DataTypeString item1 : ProjectData.dataTypeString) {
                                    if (parts[3].equals(item1.name)) {
                                        type = item1.nameLoc;
                                    }
                                }
                                jComboBoxType4.setSelectedItem(type);
                                String preDef = parts[4];
                                for (int i = 5; i < parts.length; i++) {
                                    preDef += ";" + parts[i];
                                }
                                jTextFieldPredef4.setText(preDef);
                            }
                        }
                        // Length and end count are read from stringType "<length>;<ends>;<type
                        // name>", not from src.
                        parts = item.stringType.split(";");

                        //LENGH
                        try {
                            // A missing or unreadable length shows 10.
                            jSpinnerLength4.setValue(Integer.parseInt(parts[0]));
                        } catch (Exception ex) {
                            jSpinnerLength4.setValue(10);
                        }

                        //Ends
                        int nn = 0;
                        // A missing or unreadable end count shows 0, and a negative one is raised
                        // to 0.
                        try {
                            nn = Integer.parseInt(parts[1]);
                        } catch (Exception ex) {
                        }
                        if (nn < 0) {
                            nn = 0;
                        }
                        try {
                            jSpinnerEnds4.setValue(nn);
                        } catch (Exception ex) {
                            jSpinnerEnds4.setValue(0);
                        }
                    } else if (jTabbedPaneProperty.getSelectedComponent().equals(jPanelSlider)) {
                        // Slider format "s;min;max;decimals"; the defaults 0, 100 and 0 stay when
                        // fewer than four fields exist or a field fails to parse. Decimal places
                        // go into the spinner in both modes.
                        jSpinnerMinSet5.setValue((double) 0);
                        jSpinnerMaxSet5.setValue((double) 100);
                        jSpinnerDec5.setValue(0);
                        if (parts.length >= 4) {
                            if (isComponent) {
                                jTextFieldMinSet5.setText(parts[1]);
                                jTextFieldMaxSet5.setText(parts[2]);
                            } else {
                                try {
                                    jSpinnerMinSet5.setValue(Double.parseDouble(parts[1]));
                                } catch (NumberFormatException excNFE) {
                                    data.printStackTrace(excNFE);
                                }
                                try {
                                    jSpinnerMaxSet5.setValue(Double.parseDouble(parts[2]));
                                } catch (NumberFormatException excNFE) {
                                    data.printStackTrace(excNFE);
                                }
                            }
                            try {
                                jSpinnerDec5.setValue(Integer.parseInt(parts[3]));
                            } catch (NumberFormatException excNFE) {
                                data.printStackTrace(excNFE);
                            }
                        }
                    } else if (jTabbedPaneProperty.getSelectedComponent().equals(jPanelMultipleChoice)) {
                        // Multiple choice format "a;value;text;value;text…", read from the
                        // unnormalized src after dropping "a;". Example: "a;0;Off;1;On" gives rows
                        // (0, Off) and (1, On); the empty form "a; " leaves one element and no
                        // rows.
                        String attrVal = item.src.substring(2);
                        String[] array = attrVal.split(";");
                        fillTagValueTable(array);
                    } else if (jTabbedPaneProperty.getSelectedComponent().equals(jPanelSpecial)) {
                        // Text item format "x;<element id>;<0 for numeric, anything else for
                        // string>".
                        if (jTabbedPaneSpecial7.getSelectedComponent().equals(jPanelSpecialValue7)) {
                            if (isComponent) {
                                jTextFieldItem7.setText(parts[1]);
                            } else {
                                jComboBoxItem7.setSelectedItem(parts[1]);
                            }
                            if (parts[2].equals("0")) {
                                jRadioButtonNumeric7.setSelected(true);
                            } else {
                                jRadioButtonString7.setSelected(true);
                            }

                        } else if (jTabbedPaneSpecial7.getSelectedComponent().equals(jPanelSpecialAndroid7)) {
                            String source = item.src;
                            // Repeats the replacement until no ";;" is left, since one pass leaves
                            // an empty field in runs of three or more semicolons; afterwards every
                            // empty field holds " ".
                            while (source.contains(";;")) {
                                source = source.replace(";;", "; ;");
                            }
                            // Splits into at most four parts: open-as-new flag, intent, URL, and
                            // the whole remaining key/value list, which is split again. Example:
                            // "o;1;act;;k;v; " becomes "o;1;act; ;k;v; " with parts "1", "act", "
                            // " and "k;v; "; the URL field is cleared and the table gets one row
                            // (k, v), the odd trailing " " being dropped.
                            String[] sourceParts = source.substring(2).split(";", 4);
                            String[] table;
                            if (sourceParts == null || sourceParts.length <= 0) {
                                table = new String[0];
                            } else {
                                jCheckBoxAndroidOpenAsNew7.setSelected(sourceParts[0].equals("1"));
                                if (sourceParts.length > 1) {
                                    // Blank parts, including the " " inserted above, are shown as
                                    // empty fields.
                                    jTextFieldAndroidOpenIntent7.setText(sourceParts[1].trim().isEmpty() ? "" : sourceParts[1]);
                                    if (sourceParts.length > 2) {
                                        jTextFieldAndroidUrl7.setText(sourceParts[2].trim().isEmpty() ? "" : sourceParts[2]);
                                        if (sourceParts.length > 3) {
                                            table = sourceParts[3].split(";");
                                        } else {
                                            table = new String[0];
                                        }
                                    } else {
                                        table = new String[0];
                                    }
                                } else {
                                    table = new String[0];
                                }
                            }
                            fillAndroidTable(table);
                        }
                    } else if (jTabbedPaneProperty.getSelectedComponent().equals(jPanelDate)) {
                        // Date format "d;d|t|dt", compared without case; any other second field
                        // selects date and time, and a src without one leaves the radio group
                        // unchanged.
                        if (parts.length >= 2) {
                            switch (parts[1].toLowerCase()) {
                                case "d":
                                    jRadioButtonDate8.setSelected(true);
                                    break;
                                case "t":
                                    jRadioButtonTime8.setSelected(true);
                                    break;
                                case "dt":
                                    jRadioButtonDateTime8.setSelected(true);
                                    break;
                                default:
                                    jRadioButtonDateTime8.setSelected(true);
                                    break;
                            }
                        }
                    } else if (jTabbedPaneProperty.getSelectedComponent().equals(jPanelIncDec)) {
                        // Increment format "i;<signed step>;min;max;<cycle 0|1>". The sign of the
                        // step picks the direction radio and the spinner shows its absolute value.
                        // Example: "i;-2.0;0.000000;100.000000;1" selects decrease, step 2.0,
                        // bounds 0 and 100, cycle on. An unreadable step shows 1.0 as an increase.
                        jSpinnerMinIncDec9.setValue((double) 0);
                        jSpinnerMaxIncDec9.setValue((double) 100);
                        if (parts.length >= 2) {
                            Double d = 1.0;
                            try {
                                d = Double.valueOf(parts[1]);
                            } catch (Exception ex) {
                            }
                            if (d == null) {
                                d = 1.0;
                            }
                            if (d < 0) {
                                d = -d;
                                jRadioButtonDecrease9.setSelected(true);
                            } else {
                                jRadioButtonIncrease9.setSelected(true);
                            }
                            jSpinnerIncDecValue9.setValue(d);
                            // Bounds and the cycle flag are read only when all five fields exist;
                            // otherwise the defaults 0 and 100 stay and the cycle box keeps its
                            // state.
                            if (parts.length >= 5) {
                                if (isComponent) {
                                    jTextFieldMinIncDec9.setText(parts[2]);
                                    jTextFieldMaxIncDec9.setText(parts[3]);
                                } else {
                                    try {
                                        jSpinnerMinIncDec9.setValue(Double.parseDouble(parts[2]));
                                    } catch (NumberFormatException excNFE) {
                                        data.printStackTrace(excNFE);
                                    }
                                    try {
                                        jSpinnerMaxIncDec9.setValue(Double.parseDouble(parts[3]));
                                    } catch (NumberFormatException excNFE) {
                                        data.printStackTrace(excNFE);
                                    }
                                }
                                jCheckBoxCycleIncDec9.setSelected(!parts[4].equals("0"));
                            }
                        }
                    }
                }
            } catch (IndexOutOfBoundsException ex) {
                data.printStackTrace(ex);
            }
        }
        block = false;
    }

    private void updateNumericVisibility() {
        // Decimal places apply only to the decimal radix, so the label, and whichever of spinner
        // or text field fits the mode, are shown only while the decimal radio is selected.
        jLabelDecPlaces3.setVisible(jRadioButtonNumericDec3.isSelected());
        jSpinnerTypeSet3.setVisible(jRadioButtonNumericDec3.isSelected() && !isComponent);
        jTextFieldTypeSet3.setVisible(jRadioButtonNumericDec3.isSelected() && isComponent);
    }

    /**
     * Fill Table in Multiple Choice
     *
     * @param array
     */
    private void fillTagValueTable(String[] array) {
        // Builds the editable multiple-choice table from a flat array of alternating value and
        // text. The row count is length / 2, and the condition drops an odd last element. Example:
        // {"0","Off","1","On","2"} gives two rows. Both columns report String, so edited cells
        // come back as strings, which saveSelectedAttr casts to String.
        String[] colName = new String[]{ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("TAG-VALUE"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("TAG-TEXT")};
        Object[][] value = new Object[array.length / 2][2];
        for (int i = 0; i < array.length; i++) {
            if ((i / 2) < (array.length / 2)) {
                value[i / 2][i % 2] = array[i];
            }
        }
        DefaultTableModel tm = new DefaultTableModel(value, colName) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return true;
            }

            @Override
            public String getColumnName(int column) {
                return colName[column];
            }

            @Override
            public Class getColumnClass(int columnIndex) {
                return String.class;
            }
        };
        jTableSetText6.setModel(tm);
        jTableSetText6.getTableHeader().setReorderingAllowed(false);
    }

    /**
     * Fill Table in Special
     *
     * @param array
     */
    private void fillAndroidTable(String[] array) {
        // Same pairing as the multiple-choice table, for the Android key/value table, except that
        // blank elements, including the " " placeholders from normalization, become empty strings.
        String[] colName = new String[]{ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("KEY"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("VALUE2")};
        Object[][] value = new Object[array.length / 2][2];
        for (int i = 0; i < array.length; i++) {
            if ((i / 2) < (array.length / 2)) {
                value[i / 2][i % 2] = array[i].trim().isEmpty() ? "" : array[i];
            }
        }
        DefaultTableModel tm = new DefaultTableModel(value, colName) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return true;
            }

            @Override
            public String getColumnName(int column) {
                return colName[column];
            }

            @Override
            public Class getColumnClass(int columnIndex) {
                return String.class;
            }
        };
        jTableAndroid7.setModel(tm);
        jTableAndroid7.getTableHeader().setReorderingAllowed(false);
    }

    private boolean validateAndSave() {
        // All checks, tag database dialogs and reference counting apply to normal screens only;
        // components go straight to copying the result.
        if (!isComponent) {

            boolean missingTag = false;
            boolean missingFce = false;

            ArrayList<String> refTags = new ArrayList<>();
            /* kontrola chybějících tagů a funkcí, sběr použitých tagů */
            for (AttrSet attrSetTmp : attrSetList.listClick) {
                // First pass over all three lists, not only the one shown: an entry whose src is
                // exactly "c;" has no function chosen, and any other non-script entry needs a
                // non-blank tag. Non-blank tags are collected for the reference comparison further
                // down.
                AttrSet attrSet = attrSetTmp;

                if (attrSet.src.toLowerCase().startsWith("c;")) {
                    if (attrSet.src.toLowerCase().equals("c;")) {
                        missingFce = true;
                    }
                } else if (attrSet.tag.trim().isEmpty()) {
                    missingTag = true;
                }

                if (!attrSet.tag.trim().isEmpty()) {
                    refTags.add(attrSet.tag);
                }

            }
            for (AttrSet attrSetTmp : attrSetList.listDown) {
                AttrSet attrSet = attrSetTmp;
                if (attrSet.src.toLowerCase().startsWith("c;")) {
                    if (attrSet.src.toLowerCase().equals("c;")) {
                        missingFce = true;
                    }
                } else if (attrSet.tag.trim().isEmpty()) {
                    missingTag = true;
                }
                if (!attrSet.tag.trim().isEmpty()) {
                    refTags.add(attrSet.tag);
                }

            }
            for (AttrSet attrSetTmp : attrSetList.listUp) {
                AttrSet attrSet = attrSetTmp;

                if (attrSet.src.toLowerCase().startsWith("c;")) {
                    if (attrSet.src.toLowerCase().equals("c;")) {
                        missingFce = true;
                    }
                } else if (attrSet.tag.trim().isEmpty()) {
                    missingTag = true;
                }
                if (!attrSet.tag.trim().isEmpty()) {
                    refTags.add(attrSet.tag);
                }
            }

            // A missing tag is reported before a missing function; returning false keeps the
            // dialog open, because the OK handler disposes only on true.
            if (missingTag) {
                JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("NOT-SET-TAG"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("SET-ERROR"), JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("InfoDialog", false));
                return false;
            }
            if (missingFce) {
                JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("NOT-SET-SCRIPT-FUNCTION"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("SET-ERROR"), JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("InfoDialog", false));
                return false;
            }

            /* kontrola použitých tagů v databázi tagů */
            String connection = "";
            // Connection of the current screen, handed to the tag database dialog; it stays empty
            // when CheckTag.aktSpojeni returns null.
            if (!isComponent) {
                ProjectData.obrazovka obr = CheckTag.aktSpojeni();
                if (obr != null) {
                    connection = obr.connection;
                }
            }

            // Second pass, in the order click, press, release: the tag database dialog runs for
            // each entry that is neither a variable nor a script. When showDialog returns false,
            // applyTagSets supplies the new tag and alias; a failure there leaves the entry as it
            // was.
            for (AttrSet attrSetTmp : attrSetList.listClick) {
                AttrSet attrSet = attrSetTmp;

                if (!attrSet.memory.equalsIgnoreCase("YES")/* publicTag */) {
                    if (!attrSet.src.toLowerCase().startsWith("c;")) {
                        Boolean cancelled = TagDatabaseDialog.showDialog(project, attrSet.tag, connection);
                        if (!cancelled) {
                            try {
                                String[] value = TagDatabaseDialog.applyTagSets(project, attrSet.tag);
                                attrSet.tag = value[0];
                                attrSet.alias = value[1];
                            } catch (Exception excEX) {
                            }

                        } else {
                            // A true result from showDialog stops the save: the dialog stays open,
                            // and entries already rewritten in this pass keep their new tags in
                            // the working list.
                            return false;
                        }
                    }
                }
            }

            /* seznam pro stisk */
            for (AttrSet attrSetTmp : attrSetList.listDown) {
                AttrSet attrSet = attrSetTmp;

                if (!attrSet.memory.equalsIgnoreCase("YES")/* publicTag */) {
                    if (!attrSet.src.toLowerCase().startsWith("c;")) {
                        Boolean cancelled = TagDatabaseDialog.showDialog(project, attrSet.tag, connection);
                        if (!cancelled) {
                            try {
                                String[] value = TagDatabaseDialog.applyTagSets(project, attrSet.tag);
                                attrSet.tag = value[0];
                                attrSet.alias = value[1];
                            } catch (Exception excEX) {
                            }

                        } else {
                            return false;
                        }
                    }
                }
            }

            /* seznam pro uvolnění */
            for (AttrSet attrSetTmp : attrSetList.listUp) {
                AttrSet attrSet = attrSetTmp;

                if (!attrSet.memory.equalsIgnoreCase("YES")/* publicTag */) {
                    if (!attrSet.src.toLowerCase().startsWith("c;")) {
                        Boolean cancelled = TagDatabaseDialog.showDialog(project, attrSet.tag, connection);
                        if (!cancelled) {
                            try {
                                String[] value = TagDatabaseDialog.applyTagSets(project, attrSet.tag);
                                attrSet.tag = value[0];
                                attrSet.alias = value[1];
                            } catch (Exception excEX) {
                            }

                        } else {
                            return false;
                        }
                    }
                }
            }

            /* tagy z původního nastavení */
            ArrayList<String> unrefTags = new ArrayList<>();

            // Tags of the original settings, empty strings left out; duplicates are kept so each
            // use counts once.
            for (AttrSet attrSetTmp : orgAttrSetList.listClick) {
                AttrSet attrSet = attrSetTmp;
                if (!attrSet.tag.isEmpty()) {
                    unrefTags.add(attrSet.tag);
                }
            }
            for (AttrSet attrSetTmp : orgAttrSetList.listDown) {
                AttrSet attrSet = attrSetTmp;
                if (!attrSet.tag.isEmpty()) {
                    unrefTags.add(attrSet.tag);
                }
            }
            for (AttrSet attrSetTmp : orgAttrSetList.listUp) {
                AttrSet attrSet = attrSetTmp;
                if (!attrSet.tag.isEmpty()) {
                    unrefTags.add(attrSet.tag);
                }
            }
            ArrayList<String> addRefItems = new ArrayList<>();

            // Multiset difference: each current tag cancels one equal original tag. Originals left
            // over lose a reference, and current tags without a partner gain one. Example:
            // original [A, B, B], current [B, C]: B cancels one B, so A and one B are decreased
            // and C is increased.
            for (String addItem : refTags) {
                boolean addTagReference = false;
                for (int i = 0; i < unrefTags.size(); i++) {
                    if (addItem.equals(unrefTags.get(i))) {
                        /* tag je stejny, nepridavat referenci */
                        unrefTags.remove(i);
                        addTagReference = true;
                        break;
                    }
                }
                if (!addTagReference) {
                    addRefItems.add(addItem);
                }
            }

            // Without a project no reference counts change; the owner key is tagDbPrefix followed
            // by view, with id naming the object.
            if (project != null) {
                for (String item : unrefTags) {
                    project.getData().db.decreaseReference(item, tagDbPrefix + view, id);
                }
                for (String item : addRefItems) {
                    project.getData().db.increaseReference(item, tagDbPrefix + view, id);
                }
            }

        }

        /* kopie, abychom nemodifikovali originální data */
        orgAttrSetList = new AttrSetList();
        // From here orgAttrSetList holds the accepted state.
        orgAttrSetList.copy(attrSetList);

        if (obj != null) {
            // The object receives a new list filled from the working list and writes itself to the
            // SVG, and the current editor handle is flagged through setModified(true).
            obj.attrSetList = new AttrSetList();
            obj.attrSetList.copy(attrSetList);
            obj.saveToSVG();
            //Ziskani aktualniho handleru
            Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
        }
        return true;
    }

    /**
     * Turns a formula typed into the tag field into a plain tag name. Input not starting with '='
     * is only trimmed. Otherwise the first tag found in the formula wins, failing that the first
     * alias with a leading '*', failing both the text with every leading '=' removed. Example:
     * "==X" with no tag or alias found becomes "X". For normal screens the current screen's
     * connection is then added through data.addConn2Tag.
     */
    private String resolveTag(String tag) {

        String tagFormula = tag.trim();

        /* formule začínající '=' převedeme na název tagu nebo aliasu */
        if (tagFormula.startsWith("=")) {

            ArrayList<String> tags = data.findTags(tagFormula, false);
            if (tags != null && tags.size() > 0) {
                tagFormula = tags.get(0);
            } else {
                ArrayList<String> aliases = data.findAliases(tagFormula, false);
                if (aliases != null && aliases.size() > 0) {
                    tagFormula = "*" + aliases.get(0);
                } else {
                    while (tagFormula.startsWith("=")) {
                        tagFormula = tagFormula.substring(1);
                    }
                }
            }

            if (!isComponent) {

                /* připojení spojení aktuální obrazovky k názvu tagu */
                String connection = "";
                ProjectData.obrazovka obr = CheckTag.aktSpojeni();
                if (obr != null) {
                    connection = obr.connection;
                }

                tagFormula = data.addConn2Tag(tagFormula, connection);
            }
        }
        return tagFormula;
    }

    /* saveSelectedAttr - uloží aktuální položku do attrSet
         addMultipleChoiceItem - přidá další záznam do tabulky multiple choice
         delMultipleChoiceItem - index mazaného záznamu multiple choice
         addAndroidItem - přidá prázdný záznam do tabulky Android
         delAndroidItem - index mazaného záznamu v tabulce Android
     */
    private void saveSelectedAttr(boolean addMultipleChoiceItem, int delMultipleChoiceItem, boolean addAndroidItem, int delAndroidItem) {
        // Rebuilds the entry at index selected from the controls. addMultipleChoiceItem and
        // addAndroidItem append a row to the rebuilt table data; the two indexes leave one row
        // out, and -1 leaves none out. Callers then call showSelectedAttr so the tables are
        // rebuilt from the new src. Nothing happens while block is raised, with no row bound, or
        // when the entry cannot be fetched.
        if (!block) {
            Component property = jTabbedPaneProperty.getSelectedComponent();
            if (property != null) {
                if (!block) {
                    if (selected >= 0) {
                        AttrSet item = null;
                        try {
                            switch (type) {
                                case 0:
                                    item = attrSetList.listClick.get(selected);
                                    break;
                                case 1:
                                    item = attrSetList.listUp.get(selected);
                                    break;
                                case 2:
                                    item = attrSetList.listDown.get(selected);
                                    break;
                            }
                        } catch (Exception ex) {
                        }
                        if (item != null) {

                            try {
                                /* Tag - ukládaní tagu a formule */
                                boolean isPublicTag = jTabbedPaneTag.getSelectedComponent().equals(jPanelMemory);
                                // Shared fields are written first; options are stored as the
                                // strings "YES" and "NO", which showSelectedAttr compares without
                                // case.
                                item.prompt = jTextFieldPromptSet.getText().trim();
                                item.lockEnable = jCheckBoxLock.isSelected() ? "YES" : "NO";
                                item.memory = isPublicTag ? "YES" : "NO";

                                item.logging = jCheckBoxLog.isSelected() ? "YES" : "NO";
                                item.loggingText = jTextFieldLog.getText();

                                // A variable keeps its name as both tag and alias; a combo without
                                // a selection yields null, which is turned into "" further down.
                                if (isPublicTag) {
                                    if (isComponent) {
                                        item.tag = jTextFieldMemorySet.getText();
                                    } else {
                                        item.tag = (String) jComboBoxMemorySet.getSelectedItem();
                                    }
                                    item.alias = item.tag;
                                } else if (jTabbedPaneTag.getSelectedComponent().equals(jPanelTag)) {
                                    try {
                                        if (!isComponent) {

                                            // For normal screens a blank field leaves the entry's
                                            // previous tag unchanged. A non-blank one is resolved
                                            // and, unless the result starts with '*', gets the
                                            // connection of the screen, found by view name in the
                                            // project data when obj is null and taken from
                                            // CheckTag.aktSpojeni otherwise; the result is written
                                            // back to the field.
                                            String tmpText = jTextFieldTagSet.getText().trim();

                                            if (tmpText != null && !tmpText.isEmpty()) {

                                                String tagFormula = resolveTag(tmpText);
                                                ProjectData.obrazovka obraz = null;

                                                String connection = "";
                                                if (project != null) {
                                                    if (obj == null) {
                                                        for (ProjectData.obrazovka item2 : project.getData().obrazovky) {
                                                            if (view.equals(item2.name)) {
                                                                obraz = item2;
                                                                break;
                                                            }
                                                        }
                                                    } else {
                                                        obraz = CheckTag.aktSpojeni();
                                                    }
                                                }
                                                if (obraz != null) {
                                                    connection = obraz.connection;
                                                }

                                                if (!tagFormula.startsWith("*")) {
                                                    tagFormula = data.addConn2Tag(tagFormula, connection);
                                                    jTextFieldTagSet.setText(tagFormula);
                                                }
                                                item.tag = tagFormula;
                                            }

                                        } else {
                                            item.tag = jTextFieldTagSet.getText().trim();
                                            item.alias = item.tag;
                                        }

                                    } catch (Exception exc) {
                                    }
                                    // Numeric and slider entries wrap the tag in the scale formula
                                    // "=A*x/B+C;tag". A B whose absolute value is below
                                    // ProjectData.ZeroLimit becomes 1.0 to keep the division
                                    // defined, and "+-" becomes "-". Example: A 2, B 0, C -3, tag
                                    // T gives "=2.0*x/1.0-3.0;T". When the parsed coefficients
                                    // come back as A 1, B 1 and C 0, the spinners' defaults, the
                                    // plain tag is kept instead.
                                    if (property.equals(jPanelNumeric)
                                            || property.equals(jPanelSlider)) {
                                        Double B = (Double) jSpinnerB.getValue();
                                        if (Math.abs(B) < ProjectData.ZeroLimit) {
                                            B = 1.0;
                                        }
                                        String savedTag = item.tag;
                                        String formula1 = "=" + ((Double) jSpinnerA.getValue()).toString() + "*x/"
                                                + B.toString() + "+" + ((Double) jSpinnerC.getValue()).toString()
                                                + ";" + savedTag;
                                        formula1 = formula1.replace("+-", "-");
                                        item.tag = formula1;
                                        Double[] result = data.parseEquationABC(formula1);
                                        if (result[0] == 1.0 && result[1] == 1.0 && result[2] == 0.0) {
                                            item.tag = savedTag;
                                        }

                                    }
                                    // The field then shows the display form of the stored tag and
                                    // alias.
                                    jTextFieldTagSet.setText(data.getTagAliasForShow(item.tag, item.alias));
                                }
                            } catch (Exception ex) {
                            }

                            if (item.tag == null) {
                                item.tag = "";
                            }
                            if (item.alias == null) {
                                item.alias = "";
                            }

                            try {
                                // A script entry first offers to save edited function text, then
                                // stores "c;" plus the chosen function; no function gives "c;",
                                // which validateAndSave reports as missing.
                                if (jTabbedPaneTag.getSelectedComponent().equals(jPanelScript)) {
                                    saveChangedFunction();
                                    item.src = "c;";
                                    String function = (String) jComboBoxScriptFunction.getSelectedItem();
                                    if (function == null) {
                                        function = "";
                                    }
                                    item.src += function;
                                } else if (property.equals(jPanelValue)) {
                                    if (isComponent) {
                                        item.src = jTextFieldSourceSet1.getText();
                                    } else {
                                        // Numbers are written with "%f" and an English locale,
                                        // giving six decimals and a '.' separator whatever the
                                        // default locale, so Double.parseDouble in
                                        // showSelectedAttr reads them back. Example: 5 becomes
                                        // "5.000000".
                                        item.src = String.format(new Locale("en"),
                                                "%f", (Double) jSpinnerSourceSet1.getValue());
                                    }
                                } else if (property.equals(jPanelToggle)) {
                                    item.src = "toggle";
                                } else if (property.equals(jPanelNumeric)) {
                                    // Example: password off, min 0, max 100, decimals 2, hex gives
                                    // "t;0.000000;100.000000;2;hex".
                                    item.src = jCheckBoxIsPassword3.isSelected() ? "p;" : "t;";
                                    if (isComponent) {
                                        item.src += jTextFieldMinSet3.getText() + ";"
                                                + jTextFieldMaxSet3.getText() + ";"
                                                + jTextFieldTypeSet3.getText();
                                    } else {
                                        item.src = item.src + String.format(new Locale("en"),
                                                "%f", (Double) jSpinnerMinSet3.getValue()) + ";" + String.format(new Locale("en"),
                                                "%f", (Double) jSpinnerMaxSet3.getValue()) + ";" + jSpinnerTypeSet3.getValue();
                                    }
                                    if (jRadioButtonNumericHex3.isSelected()) {
                                        item.src = item.src + ";hex";
                                    } else if (jRadioButtonNumericOct3.isSelected()) {
                                        item.src = item.src + ";oct";
                                    } else if (jRadioButtonNumericBin3.isSelected()) {
                                        item.src = item.src + ";bin";
                                    } else {
                                        item.src = item.src + ";dec";
                                    }
                                } else if (property.equals(jPanelString)) {
                                    // Writes src "r;<0|1>;<min chars>;<length>;<type
                                    // name>;<predefined>" and stringType "<length>;<ends>;<type
                                    // name>". The combo text is matched against nameLoc to find
                                    // the stored name, and no match keeps the first type. The end
                                    // count comes from its spinner only for types numbered 3 or 4,
                                    // otherwise "0". Example: min 1, length 10, a type numbered 3
                                    // named T, ends 2, text "ab" give "r;0;1;10;T;ab" and
                                    // "10;2;T".
                                    item.src = "r;" + (jCheckBoxIsPassword4.isSelected() ? "1;" : "0;");
                                    item.src = item.src + jSpinnerMinCharSet4.getValue();

                                    /* zapsani delky do src */
                                    item.src = item.src + ";" + ((Integer) jSpinnerLength4.getValue()).toString();

                                    /* zapsani delky do stringType */
                                    item.stringType = ((Integer) jSpinnerLength4.getValue()).toString() + ";";

                                    /* zapsani typu a dalsich souvisejicich parametru do src */
                                    String tS = (String) jComboBoxType4.getSelectedItem();
                                    String dlzkaKoncu = "0";
                                    String typeOPC = ProjectData.dataTypeString[0].name;
                                    //DlzkaKonca
                                    for (ProjectData.DataTypeString item1 : ProjectData.dataTypeString) {
                                        if (tS.equals(item1.nameLoc)) {
                                            typeOPC = item1.name;
                                            if (item1.number == 3) {
                                                dlzkaKoncu = ((Integer) jSpinnerEnds4.getValue()).toString();
                                            } else if (item1.number == 4) {
                                                dlzkaKoncu = ((Integer) jSpinnerEnds4.getValue()).toString();
                                            }
                                            break;
                                        }
                                    }
                                    item.stringType += dlzkaKoncu + ";" + typeOPC;

                                    item.src = item.src + ";" + typeOPC + ";" + jTextFieldPredef4.getText();

                                } else if (property.equals(jPanelSlider)) {
                                    // Example: min 0, max 100, decimals 1 give
                                    // "s;0.000000;100.000000;1"; components store the text of the
                                    // two fields unchanged.
                                    item.src = "s;";
                                    if (isComponent) {
                                        item.src += jTextFieldMinSet5.getText() + ";"
                                                + jTextFieldMaxSet5.getText();
                                    } else {
                                        item.src += String.format(new Locale("en"),
                                                "%f", (Double) jSpinnerMinSet5.getValue())
                                                + ";" + String.format(new Locale("en"),
                                                        "%f", (Double) jSpinnerMaxSet5.getValue());
                                    }
                                    item.src += ";" + ((Integer) jSpinnerDec5.getValue()).toString();
                                } else if (property.equals(jPanelMultipleChoice)) {
                                    // Rebuilds "a;value;text…" from the table, leaving out the row
                                    // being deleted, while tracking the largest integer value. A
                                    // new row takes that value plus one, or 0 when no value is an
                                    // integer. Example: values "0", "1" and "5" give the new row
                                    // value 6 and the localized TEXT label followed by " 6". An
                                    // empty list is stored as "a; " so showSelectedAttr finds no
                                    // rows.
                                    item.src = "a";

                                    /* zjištění nejvyšší hodnoty tagu */
                                    Integer maxTagVal = null;
                                    for (int i = 0; i < jTableSetText6.getRowCount(); i++) {
                                        if ((delMultipleChoiceItem != i)) {
                                            /* ponecháme všechny položky kromě ty, kterou mažeme */
                                            item.src += ";" + (String) jTableSetText6.getValueAt(i, 0);
                                            item.src += ";" + (String) jTableSetText6.getValueAt(i, 1);

                                            Integer tmpInt = null;
                                            try {
                                                tmpInt = Integer.parseInt(((String) jTableSetText6.getValueAt(i, 0)));
                                            } catch (Exception exc) {
                                            }
                                            if (tmpInt != null) {
                                                if (maxTagVal == null) {
                                                    maxTagVal = tmpInt;
                                                } else if (maxTagVal < tmpInt) {
                                                    maxTagVal = tmpInt;
                                                }
                                            }
                                        }
                                    }
                                    if (maxTagVal == null) {
                                        maxTagVal = 0;
                                    } else {
                                        maxTagVal += 1;
                                    }

                                    /* Pokud bude přidaná nová položka */
                                    if (addMultipleChoiceItem) {
                                        item.src += ";" + maxTagVal.toString() + ";"
                                                + ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("TEXT") + " "
                                                + maxTagVal.toString();
                                    }
                                    if (item.src.equals("a")) {
                                        item.src += "; ";
                                    }
                                } else if (property.equals(jPanelSpecial)) {
                                    // Example: element "t1" shown as a number gives "x;t1;0".
                                    if (jTabbedPaneSpecial7.getSelectedComponent().equals(jPanelSpecialValue7)) {
                                        item.src = "x";
                                        if (isComponent) {
                                            item.src += ";" + jTextFieldItem7.getText();
                                        } else {
                                            item.src += ";" + (String) jComboBoxItem7.getSelectedItem();
                                        }
                                        item.src += ";" + (jRadioButtonNumeric7.isSelected() ? "0" : "1");
                                    } else if (jTabbedPaneSpecial7.getSelectedComponent().equals(jPanelSpecialAndroid7)) {
                                        // Semicolons are stripped from intent and URL because ';'
                                        // separates the fields; keys and values are written as
                                        // they are. Adding appends ";;", an empty pair, and "; "
                                        // ends every list. Example: flag 1, intent "a", empty URL,
                                        // one row (k, v) and add give "o;1;a;;k;v;;; ", which
                                        // showSelectedAttr reads back as rows (k, v) and an empty
                                        // one.
                                        item.src = "o;";
                                        item.src += jCheckBoxAndroidOpenAsNew7.isSelected() ? "1" : "0";
                                        item.src += ";" + jTextFieldAndroidOpenIntent7.getText().replace(";", "");
                                        item.src += ";" + jTextFieldAndroidUrl7.getText().replace(";", "");
                                        for (int i = 0; i < jTableAndroid7.getRowCount(); i++) {
                                            if ((delAndroidItem != i)) {
                                                /* ponecháme všechny položky kromě ty, kterou mažeme */
                                                item.src += ";" + (String) jTableAndroid7.getValueAt(i, 0);
                                                item.src += ";" + (String) jTableAndroid7.getValueAt(i, 1);
                                            }
                                        }
                                        if (addAndroidItem) {
                                            item.src += ";;";
                                        }
                                        item.src += "; ";
                                    }
                                } else if (property.equals(jPanelDate)) {
                                    // Example: time only gives "d;t"; with neither date nor time
                                    // selected the result is "d;dt".
                                    item.src = "d;";
                                    if (jRadioButtonDate8.isSelected()) {
                                        item.src = item.src + "d";
                                    } else if (jRadioButtonTime8.isSelected()) {
                                        item.src = item.src + "t";
                                    } else {
                                        item.src = item.src + "dt";
                                    }
                                } else if (property.equals(jPanelIncDec)) {
                                    // The sign of the step carries the direction. Example: step
                                    // 2.0, decrease, bounds 0 and 100, cycle on give
                                    // "i;-2.0;0.000000;100.000000;1". Any exception while building
                                    // src is swallowed, leaving whatever src had been assigned so
                                    // far.
                                    item.src = "i;";
                                    Double dValue = (Double) jSpinnerIncDecValue9.getValue();
                                    if (dValue == null) {
                                        dValue = (double) 1;
                                    }
                                    if (jRadioButtonDecrease9.isSelected()) {
                                        dValue = -dValue;
                                    }
                                    item.src += dValue.toString();
                                    if (isComponent) {
                                        item.src += ";" + jTextFieldMinIncDec9.getText()
                                                + ";" + jTextFieldMaxIncDec9.getText();
                                    } else {
                                        item.src += ";"
                                                + String.format(new Locale("en"),
                                                        "%f", (Double) jSpinnerMinIncDec9.getValue())
                                                + ";" + String.format(new Locale("en"),
                                                        "%f", (Double) jSpinnerMaxIncDec9.getValue());
                                    }
                                    item.src += jCheckBoxCycleIncDec9.isSelected() ? ";1" : ";0";
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the chosen function's text as read from the script file, not from an open editor's
     * buffer. blockFce keeps the listener from counting the replacement as an edit; without a
     * project or text area nothing changes, and failures are ignored.
     */
    private void loadScriptText() {
        /* naplni textArea textem skriptu */
        try {
            if (project != null) {
                if (textArea != null) {
                    String function = (String) jComboBoxScriptFunction.getSelectedItem();
                    FindScriptFunctions setFunction = new FindScriptFunctions();
                    String textFce = setFunction.getFunctionTextFile(fileJsName, function);
                    blockFce = true;
                    textArea.setText(textFce);
                    textArea.setEditable(true);
                    blockFce = false;
                }
            }
        } catch (Exception ex) {
        }
    }

    private void saveChangedFunction() {

        /* Zjistujeme, jestli se menil skript, pokud ano a uživatel souhlasí, uloží se funkce do JS souboru */
        if (project != null) {
            // The pending name is cleared before asking, so answering No discards the edit: the
            // next loadScriptText replaces the text and nothing is written. Yes writes the text
            // area through FindScriptFunctions.setFunction under the pending name, which belongs
            // to the text even when the combo has already moved to another function.
            if (!isChangedFunction.isEmpty()) {
                String nameFce = isChangedFunction;
                isChangedFunction = "";
                int answer = JOptionPane.showConfirmDialog(AnimSetJPanel.this, String.format(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("SAVE-SCRIPT-TEXT"), nameFce), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("SAVE-SCRIPT"),
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, ResourcesManager.getIcon("InfoSave", false));
                if (answer == JOptionPane.YES_OPTION) {
                    FindScriptFunctions setFunction = new FindScriptFunctions();
                    setFunction.setFunction(fileJsName, nameFce, textArea.getText());
                    /* refresh skriptu v otevřeném editoru */
                    if (openEditor != null) {
                        openEditor.readFile();
                    }
                }
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Creates, configures and lays out every control, wiring each listener to one of the
        // handler methods below. The tab panes get their change listeners before their tabs, so
        // adding the first tab already fires a change; at that moment no row is bound and nothing
        // is saved.
        buttonGroupItem = new javax.swing.ButtonGroup();
        buttonGroupDate = new javax.swing.ButtonGroup();
        buttonGroupIncDec = new javax.swing.ButtonGroup();
        buttonGroupDecHex3 = new javax.swing.ButtonGroup();
        LabelTitle = new javax.swing.JLabel();
        jButtonCancel = new javax.swing.JButton();
        jSplitPaneTable = new javax.swing.JSplitPane();
        jPanelTable = new javax.swing.JPanel();
        jScrollPaneList = new javax.swing.JScrollPane();
        jTableList = new javax.swing.JTable();
        jButtonAdd = new javax.swing.JButton();
        jButtonDel = new javax.swing.JButton();
        jButtonUp = new javax.swing.JButton();
        jButtonDown = new javax.swing.JButton();
        jPanelData = new javax.swing.JPanel();
        jTabbedPaneTag = new javax.swing.JTabbedPane();
        jPanelTag = new javax.swing.JPanel();
        jLabel26 = new javax.swing.JLabel();
        jTextFieldTagSet = new javax.swing.JTextField();
        jButtonEquation = new javax.swing.JButton();
        jPanelScaleOffset = new javax.swing.JPanel();
        jLabel28 = new javax.swing.JLabel();
        jSpinnerA = new javax.swing.JSpinner();
        jSpinnerB = new javax.swing.JSpinner();
        jLabel29 = new javax.swing.JLabel();
        jSpinnerC = new javax.swing.JSpinner();
        jPanelMemory = new javax.swing.JPanel();
        jComboBoxMemorySet = new javax.swing.JComboBox<>();
        jLabel30 = new javax.swing.JLabel();
        jTextFieldMemorySet = new javax.swing.JTextField();
        jPanelScript = new javax.swing.JPanel();
        jLabel35 = new javax.swing.JLabel();
        jComboBoxScriptFunction = new WideComboBox();
        jButtonScriptFunctionAdd = new javax.swing.JButton();
        jSplitPaneScript = new javax.swing.JSplitPane();
        jPanelScriptEditor = new javax.swing.JPanel();
        jPanelScriptProperties = new javax.swing.JPanel();
        jPanelParam = new javax.swing.JPanel();
        jTabbedPaneProperty = new javax.swing.JTabbedPane();
        jPanelValue = new javax.swing.JPanel();
        jTextFieldSourceSet1 = new javax.swing.JTextField();
        jSpinnerSourceSet1 = new javax.swing.JSpinner();
        jLabel27 = new javax.swing.JLabel();
        jPanelToggle = new javax.swing.JPanel();
        jPanelNumeric = new javax.swing.JPanel();
        jCheckBoxIsPassword3 = new javax.swing.JCheckBox();
        jTextFieldMinSet3 = new javax.swing.JTextField();
        jTextFieldMaxSet3 = new javax.swing.JTextField();
        jSpinnerMaxSet3 = new javax.swing.JSpinner();
        jSpinnerMinSet3 = new javax.swing.JSpinner();
        jLabel32 = new javax.swing.JLabel();
        jLabel33 = new javax.swing.JLabel();
        jLabelDecPlaces3 = new javax.swing.JLabel();
        // The model assigned to this spinner further down in this method, 0 to 8, is the one in
        // effect.
        jSpinnerTypeSet3 = new javax.swing.JSpinner(new javax.swing.SpinnerNumberModel(0, 0, 6, 1));
        jTextFieldTypeSet3 = new javax.swing.JTextField();
        jRadioButtonNumericDec3 = new javax.swing.JRadioButton();
        jRadioButtonNumericHex3 = new javax.swing.JRadioButton();
        jRadioButtonNumericOct3 = new javax.swing.JRadioButton();
        jRadioButtonNumericBin3 = new javax.swing.JRadioButton();
        jPanelIncDec = new javax.swing.JPanel();
        jRadioButtonIncrease9 = new javax.swing.JRadioButton();
        jRadioButtonDecrease9 = new javax.swing.JRadioButton();
        jLabelValue9 = new javax.swing.JLabel();
        jSpinnerIncDecValue9 = new javax.swing.JSpinner();
        jPanelIncDec9 = new javax.swing.JPanel();
        jCheckBoxCycleIncDec9 = new javax.swing.JCheckBox();
        jLabel52 = new javax.swing.JLabel();
        jLabel53 = new javax.swing.JLabel();
        jSpinnerMinIncDec9 = new javax.swing.JSpinner();
        jSpinnerMaxIncDec9 = new javax.swing.JSpinner();
        jTextFieldMaxIncDec9 = new javax.swing.JTextField();
        jTextFieldMinIncDec9 = new javax.swing.JTextField();
        jPanelString = new javax.swing.JPanel();
        jCheckBoxIsPassword4 = new javax.swing.JCheckBox();
        jLabel40 = new javax.swing.JLabel();
        // Likewise replaced further down by a model from 1 to 256.
        jSpinnerMinCharSet4 = new javax.swing.JSpinner(new javax.swing.SpinnerNumberModel(1, 1, 20, 1));
        jLabel42 = new javax.swing.JLabel();
        jTextFieldPredef4 = new javax.swing.JTextField();
        jLabel43 = new javax.swing.JLabel();
        jSpinnerLength4 = new javax.swing.JSpinner();
        jComboBoxType4 = new javax.swing.JComboBox<>();
        jPanelUserdef4 = new javax.swing.JPanel();
        jSpinnerEnds4 = new javax.swing.JSpinner();
        jLabelEnds4 = new javax.swing.JLabel();
        jPanelSlider = new javax.swing.JPanel();
        jTextFieldMinSet5 = new javax.swing.JTextField();
        jSpinnerMinSet5 = new javax.swing.JSpinner();
        jLabel49 = new javax.swing.JLabel();
        jLabel50 = new javax.swing.JLabel();
        jSpinnerMaxSet5 = new javax.swing.JSpinner();
        jTextFieldMaxSet5 = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jSpinnerDec5 = new javax.swing.JSpinner();
        jPanelMultipleChoice = new javax.swing.JPanel();
        jButtonAddTextSet6 = new javax.swing.JButton();
        jButtonDeleteTextSet6 = new javax.swing.JButton();
        jScrollPaneSetText1 = new javax.swing.JScrollPane();
        jTableSetText6 = new javax.swing.JTable();
        jPanelSpecial = new javax.swing.JPanel();
        jTabbedPaneSpecial7 = new javax.swing.JTabbedPane();
        jPanelSpecialValue7 = new javax.swing.JPanel();
        jTextFieldItem7 = new javax.swing.JTextField();
        jComboBoxItem7 = new javax.swing.JComboBox<>();
        jLabel38 = new javax.swing.JLabel();
        jRadioButtonString7 = new javax.swing.JRadioButton();
        jRadioButtonNumeric7 = new javax.swing.JRadioButton();
        jPanelSpecialAndroid7 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jTextFieldAndroidOpenIntent7 = new javax.swing.JTextField();
        jScrollPaneAndroid7 = new javax.swing.JScrollPane();
        jTableAndroid7 = new javax.swing.JTable();
        jButtonAddTextSet7 = new javax.swing.JButton();
        jButtonDeleteTextSet7 = new javax.swing.JButton();
        jCheckBoxAndroidOpenAsNew7 = new javax.swing.JCheckBox();
        jLabel3 = new javax.swing.JLabel();
        jTextFieldAndroidUrl7 = new javax.swing.JTextField();
        jPanelDate = new javax.swing.JPanel();
        jRadioButtonDate8 = new javax.swing.JRadioButton();
        jRadioButtonTime8 = new javax.swing.JRadioButton();
        jRadioButtonDateTime8 = new javax.swing.JRadioButton();
        jTextFieldLog = new javax.swing.JTextField();
        jTextFieldPromptSet = new javax.swing.JTextField();
        jCheckBoxLog = new javax.swing.JCheckBox();
        jCheckBoxPrompt = new javax.swing.JCheckBox();
        jCheckBoxLock = new javax.swing.JCheckBox();
        jButtonOK = new javax.swing.JButton();

        // Closing the window disposes it like Cancel, so set stays false and obj.attrSetList is
        // not replaced.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.title")); // NOI18N
        setBounds(new java.awt.Rectangle(0, 22, 800, 500));
        setMinimumSize(new java.awt.Dimension(800, 550));

        LabelTitle.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.LabelTitle.text")); // NOI18N

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/cls.png"))); // NOI18N
        jButtonCancel.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jButtonCancel.text")); // NOI18N
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jSplitPaneTable.setDividerLocation(300);

        // Placeholder model; fillAttrTable replaces it on every load.
        jTableList.setModel(new javax.swing.table.DefaultTableModel(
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
        jTableList.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        // One row at a time: the editors show exactly one entry and selected holds a single index.
        jTableList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Mouse clicks and arrow-key releases are the two ways a new row gets bound; each handler
        // saves the previous row first.
        jTableList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTableListMouseClicked(evt);
            }
        });
        jTableList.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTableListKeyReleased(evt);
            }
        });
        jScrollPaneList.setViewportView(jTableList);

        jButtonAdd.setFont(new java.awt.Font("Lucida Grande", 0, 12)); // NOI18N
        jButtonAdd.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jButtonAdd.text")); // NOI18N
        jButtonAdd.setFocusPainted(false);
        jButtonAdd.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddActionPerformed(evt);
            }
        });

        jButtonDel.setFont(new java.awt.Font("Lucida Grande", 0, 12)); // NOI18N
        jButtonDel.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jButtonDel.text")); // NOI18N
        jButtonDel.setFocusPainted(false);
        jButtonDel.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonDel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDelActionPerformed(evt);
            }
        });

        jButtonUp.setFont(new java.awt.Font("Lucida Grande", 0, 12)); // NOI18N
        jButtonUp.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jButtonUp.text")); // NOI18N
        jButtonUp.setActionCommand(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jButtonUp.actionCommand")); // NOI18N
        jButtonUp.setFocusPainted(false);
        jButtonUp.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonUpActionPerformed(evt);
            }
        });

        jButtonDown.setFont(new java.awt.Font("Lucida Grande", 0, 12)); // NOI18N
        jButtonDown.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jButtonDown.text")); // NOI18N
        jButtonDown.setFocusPainted(false);
        jButtonDown.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDownActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanelTableLayout = new javax.swing.GroupLayout(jPanelTable);
        jPanelTable.setLayout(jPanelTableLayout);
        jPanelTableLayout.setHorizontalGroup(
            jPanelTableLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneList, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
            .addGroup(jPanelTableLayout.createSequentialGroup()
                .addComponent(jButtonAdd, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonDel, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonUp, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonDown)
                .addGap(0, 1, Short.MAX_VALUE))
        );

        // The four list buttons share one width and, further down, one height.
        jPanelTableLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonAdd, jButtonDel, jButtonDown, jButtonUp});

        jPanelTableLayout.setVerticalGroup(
            jPanelTableLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelTableLayout.createSequentialGroup()
                .addComponent(jScrollPaneList, javax.swing.GroupLayout.DEFAULT_SIZE, 438, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelTableLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonAdd)
                    .addComponent(jButtonDown)
                    .addComponent(jButtonDel)
                    .addComponent(jButtonUp)))
        );

        jPanelTableLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonAdd, jButtonDel, jButtonDown, jButtonUp});

        jSplitPaneTable.setLeftComponent(jPanelTable);

        jTabbedPaneTag.setMinimumSize(new java.awt.Dimension(393, 100));
        jTabbedPaneTag.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jTabbedPaneTagStateChanged(evt);
            }
        });

        jPanelTag.setMinimumSize(new java.awt.Dimension(388, 88));

        jLabel26.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jLabel26.text")); // NOI18N

        jTextFieldTagSet.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jTextFieldTagSet.text")); // NOI18N
        jTextFieldTagSet.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldTagSetKeyReleased(evt);
            }
        });

        jButtonEquation.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jButtonEquation.text")); // NOI18N
        jButtonEquation.setFocusPainted(false);
        jButtonEquation.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonEquationActionPerformed(evt);
            }
        });

        jPanelScaleOffset.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jPanelScaleOffset.border.title"))); // NOI18N

        jLabel28.setFont(new java.awt.Font("Lucida Grande", 1, 14)); // NOI18N
        jLabel28.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jLabel28.text")); // NOI18N

        // A and B start at 1 and C at 0, the values for which saveSelectedAttr keeps the plain
        // tag. Double models, as the casts to Double in saveSelectedAttr require.
        jSpinnerA.setModel(new javax.swing.SpinnerNumberModel(1.0d, null, null, 1.0d));

        jSpinnerB.setModel(new javax.swing.SpinnerNumberModel(1.0d, null, null, 1.0d));

        jLabel29.setFont(new java.awt.Font("Lucida Grande", 1, 14)); // NOI18N
        jLabel29.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jLabel29.text")); // NOI18N

        jSpinnerC.setModel(new javax.swing.SpinnerNumberModel(0.0d, null, null, 1.0d));

        javax.swing.GroupLayout jPanelScaleOffsetLayout = new javax.swing.GroupLayout(jPanelScaleOffset);
        jPanelScaleOffset.setLayout(jPanelScaleOffsetLayout);
        jPanelScaleOffsetLayout.setHorizontalGroup(
            jPanelScaleOffsetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelScaleOffsetLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jSpinnerA, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel28)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerB, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel29)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerC, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(347, Short.MAX_VALUE))
        );

        jPanelScaleOffsetLayout.setVerticalGroup(
            jPanelScaleOffsetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelScaleOffsetLayout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addGroup(jPanelScaleOffsetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jSpinnerA, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel28, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSpinnerB, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel29, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSpinnerC, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );

        javax.swing.GroupLayout jPanelTagLayout = new javax.swing.GroupLayout(jPanelTag);
        jPanelTag.setLayout(jPanelTagLayout);
        jPanelTagLayout.setHorizontalGroup(
            jPanelTagLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTagLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelTagLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelTagLayout.createSequentialGroup()
                        .addComponent(jLabel26)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextFieldTagSet)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonEquation, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelTagLayout.createSequentialGroup()
                        .addComponent(jPanelScaleOffset, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())))
        );
        jPanelTagLayout.setVerticalGroup(
            jPanelTagLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTagLayout.createSequentialGroup()
                .addGroup(jPanelTagLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel26)
                    .addComponent(jButtonEquation)
                    .addComponent(jTextFieldTagSet, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelScaleOffset, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jPanelTagLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonEquation, jTextFieldTagSet});

        jTabbedPaneTag.addTab(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jPanelTag.TabConstraints.tabTitle"), jPanelTag); // NOI18N

        jComboBoxMemorySet.setMaximumRowCount(20);
        // Placeholder items, replaced by fillVariableCombo in setupDialog.
        jComboBoxMemorySet.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxMemorySet.setFocusable(false);

        jLabel30.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jLabel30.text")); // NOI18N

        jTextFieldMemorySet.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jTextFieldMemorySet.text")); // NOI18N

        javax.swing.GroupLayout jPanelMemoryLayout = new javax.swing.GroupLayout(jPanelMemory);
        jPanelMemory.setLayout(jPanelMemoryLayout);
        jPanelMemoryLayout.setHorizontalGroup(
            jPanelMemoryLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelMemoryLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel30)
                .addGap(26, 26, 26)
                .addGroup(jPanelMemoryLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jTextFieldMemorySet)
                    .addComponent(jComboBoxMemorySet, 0, 657, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanelMemoryLayout.setVerticalGroup(
            jPanelMemoryLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelMemoryLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelMemoryLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBoxMemorySet, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel30))
                .addGap(1, 1, 1)
                .addComponent(jTextFieldMemorySet, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(59, Short.MAX_VALUE))
        );

        jTabbedPaneTag.addTab(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jPanelMemory.TabConstraints.tabTitle"), jPanelMemory); // NOI18N

        jLabel35.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jLabel35.text")); // NOI18N

        // Placeholders, replaced when setupDialog lists the script's functions; without a project
        // the script tab is removed and they are never used.
        jComboBoxScriptFunction.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxScriptFunction.setFocusable(false);
        jComboBoxScriptFunction.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxScriptFunctionItemStateChanged(evt);
            }
        });

        jButtonScriptFunctionAdd.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jButtonScriptFunctionAdd.text_1")); // NOI18N
        jButtonScriptFunctionAdd.setFocusable(false);
        jButtonScriptFunctionAdd.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonScriptFunctionAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonScriptFunctionAddActionPerformed(evt);
            }
        });

        // A thin top part at first; visiting the script tab moves the divider to 250 while it is
        // at 100 or less.
        jSplitPaneScript.setDividerLocation(25);
        jSplitPaneScript.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

        // BorderLayout so the scroll pane added in setupDialog fills the editor area.
        jPanelScriptEditor.setLayout(new java.awt.BorderLayout());
        jSplitPaneScript.setTopComponent(jPanelScriptEditor);

        javax.swing.GroupLayout jPanelScriptPropertiesLayout = new javax.swing.GroupLayout(jPanelScriptProperties);
        jPanelScriptProperties.setLayout(jPanelScriptPropertiesLayout);
        jPanelScriptPropertiesLayout.setHorizontalGroup(
            jPanelScriptPropertiesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 711, Short.MAX_VALUE)
        );
        jPanelScriptPropertiesLayout.setVerticalGroup(
            jPanelScriptPropertiesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 41, Short.MAX_VALUE)
        );

        jSplitPaneScript.setRightComponent(jPanelScriptProperties);

        javax.swing.GroupLayout jPanelScriptLayout = new javax.swing.GroupLayout(jPanelScript);
        jPanelScript.setLayout(jPanelScriptLayout);
        jPanelScriptLayout.setHorizontalGroup(
            jPanelScriptLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelScriptLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(jPanelScriptLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jSplitPaneScript)
                    .addGroup(jPanelScriptLayout.createSequentialGroup()
                        .addComponent(jLabel35)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jComboBoxScriptFunction, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonScriptFunctionAdd)))
                .addGap(6, 6, 6))
        );
        jPanelScriptLayout.setVerticalGroup(
            jPanelScriptLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelScriptLayout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addGroup(jPanelScriptLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel35)
                    .addComponent(jComboBoxScriptFunction, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonScriptFunctionAdd))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSplitPaneScript)
                .addGap(6, 6, 6))
        );

        jTabbedPaneTag.addTab(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jPanelScript.TabConstraints.tabTitle"), jPanelScript); // NOI18N

        jTabbedPaneProperty.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jTabbedPanePropertyStateChanged(evt);
            }
        });

        jTextFieldSourceSet1.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jTextFieldSourceSet1.text")); // NOI18N

        // Double model; saveSelectedAttr casts its value to Double and formats it with "%f".
        jSpinnerSourceSet1.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), null, null, Double.valueOf(1.0d)));

        jLabel27.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jLabel27.text")); // NOI18N

        javax.swing.GroupLayout jPanelValueLayout = new javax.swing.GroupLayout(jPanelValue);
        jPanelValue.setLayout(jPanelValueLayout);
        jPanelValueLayout.setHorizontalGroup(
            jPanelValueLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelValueLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel27)
                .addGap(34, 34, 34)
                .addComponent(jSpinnerSourceSet1, javax.swing.GroupLayout.PREFERRED_SIZE, 189, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextFieldSourceSet1, javax.swing.GroupLayout.DEFAULT_SIZE, 446, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanelValueLayout.setVerticalGroup(
            jPanelValueLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelValueLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelValueLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel27, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSpinnerSourceSet1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldSourceSet1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(207, 207, 207))
        );

        jTabbedPaneProperty.addTab(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jPanelValue.TabConstraints.tabTitle"), jPanelValue); // NOI18N

        javax.swing.GroupLayout jPanelToggleLayout = new javax.swing.GroupLayout(jPanelToggle);
        jPanelToggle.setLayout(jPanelToggleLayout);
        jPanelToggleLayout.setHorizontalGroup(
            jPanelToggleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 725, Short.MAX_VALUE)
        );
        jPanelToggleLayout.setVerticalGroup(
            jPanelToggleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 216, Short.MAX_VALUE)
        );

        jTabbedPaneProperty.addTab(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jPanelToggle.TabConstraints.tabTitle"), jPanelToggle); // NOI18N

        jCheckBoxIsPassword3.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jCheckBoxIsPassword3.text")); // NOI18N

        jTextFieldMinSet3.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jTextFieldMinSet3.text")); // NOI18N

        jTextFieldMaxSet3.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jTextFieldMaxSet3.text")); // NOI18N

        jSpinnerMaxSet3.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(100.0d), null, null, Double.valueOf(1.0d)));

        jSpinnerMinSet3.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), null, null, Double.valueOf(1.0d)));

        jLabel32.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jLabel32.text")); // NOI18N

        jLabel33.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jLabel33.text")); // NOI18N

        jLabelDecPlaces3.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jLabelDecPlaces3.text")); // NOI18N

        // Integer model 0 to 8 for decimal places, written as the fourth numeric field.
        jSpinnerTypeSet3.setModel(new javax.swing.SpinnerNumberModel(0, 0, 8, 1));

        jTextFieldTypeSet3.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jTextFieldTypeSet3.text")); // NOI18N

        // One radio group for the radix; decimal starts selected, and each button refreshes the
        // decimal-places controls through updateNumericVisibility.
        buttonGroupDecHex3.add(jRadioButtonNumericDec3);
        jRadioButtonNumericDec3.setSelected(true);
        jRadioButtonNumericDec3.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jRadioButtonNumericDec3.text")); // NOI18N
        jRadioButtonNumericDec3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonNumericDecHex(evt);
            }
        });

        buttonGroupDecHex3.add(jRadioButtonNumericHex3);
        jRadioButtonNumericHex3.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jRadioButtonNumericHex3.text")); // NOI18N
        jRadioButtonNumericHex3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonNumericDecHex(evt);
            }
        });

        buttonGroupDecHex3.add(jRadioButtonNumericOct3);
        jRadioButtonNumericOct3.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jRadioButtonNumericOct3.text")); // NOI18N
        jRadioButtonNumericOct3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonNumericDecHex(evt);
            }
        });

        buttonGroupDecHex3.add(jRadioButtonNumericBin3);
        jRadioButtonNumericBin3.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jRadioButtonNumericBin3.text")); // NOI18N
        jRadioButtonNumericBin3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonNumericDecHex(evt);
            }
        });

        javax.swing.GroupLayout jPanelNumericLayout = new javax.swing.GroupLayout(jPanelNumeric);
        jPanelNumeric.setLayout(jPanelNumericLayout);
        jPanelNumericLayout.setHorizontalGroup(
            jPanelNumericLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelNumericLayout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addGroup(jPanelNumericLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelNumericLayout.createSequentialGroup()
                        .addComponent(jCheckBoxIsPassword3, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jRadioButtonNumericDec3)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jRadioButtonNumericHex3)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jRadioButtonNumericOct3)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jRadioButtonNumericBin3)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(jPanelNumericLayout.createSequentialGroup()
                        .addGap(9, 9, 9)
                        .addGroup(jPanelNumericLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelDecPlaces3)
                            .addComponent(jLabel33)
                            .addComponent(jLabel32))
                        .addGap(18, 18, 18)
                        .addGroup(jPanelNumericLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanelNumericLayout.createSequentialGroup()
                                .addComponent(jSpinnerTypeSet3, javax.swing.GroupLayout.PREFERRED_SIZE, 57, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jTextFieldTypeSet3))
                            .addGroup(jPanelNumericLayout.createSequentialGroup()
                                .addGroup(jPanelNumericLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(jSpinnerMinSet3, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jSpinnerMaxSet3, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanelNumericLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(jTextFieldMinSet3)
                                    .addComponent(jTextFieldMaxSet3, javax.swing.GroupLayout.DEFAULT_SIZE, 469, Short.MAX_VALUE))))))
                .addContainerGap())
        );
        jPanelNumericLayout.setVerticalGroup(
            jPanelNumericLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelNumericLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelNumericLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxIsPassword3)
                    .addComponent(jRadioButtonNumericDec3)
                    .addComponent(jRadioButtonNumericHex3)
                    .addComponent(jRadioButtonNumericOct3)
                    .addComponent(jRadioButtonNumericBin3))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelNumericLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelNumericLayout.createSequentialGroup()
                        .addGroup(jPanelNumericLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jTextFieldMinSet3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jSpinnerMinSet3))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelNumericLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jSpinnerMaxSet3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jTextFieldMaxSet3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanelNumericLayout.createSequentialGroup()
                        .addComponent(jLabel32, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel33, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelNumericLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelNumericLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jSpinnerTypeSet3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabelDecPlaces3, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jTextFieldTypeSet3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(101, 101, 101))
        );

        jTabbedPaneProperty.addTab(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jPanelNumeric.TabConstraints.tabTitle"), jPanelNumeric); // NOI18N

        buttonGroupIncDec.add(jRadioButtonIncrease9);
        jRadioButtonIncrease9.setSelected(true);
        jRadioButtonIncrease9.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jRadioButtonIncrease9.text")); // NOI18N

        buttonGroupIncDec.add(jRadioButtonDecrease9);
        jRadioButtonDecrease9.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jRadioButtonDecrease9.text")); // NOI18N

        jLabelValue9.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabelValue9.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jLabelValue9.text")); // NOI18N

        // Minimum 0 because the step is stored as a magnitude and the direction radios supply the
        // sign.
        jSpinnerIncDecValue9.setModel(new javax.swing.SpinnerNumberModel(1.0d, 0.0d, null, 1.0d));

        jPanelIncDec9.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));

        jCheckBoxCycleIncDec9.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jCheckBoxCycleIncDec9.text")); // NOI18N
        jCheckBoxCycleIncDec9.setHideActionText(true);
        jCheckBoxCycleIncDec9.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jCheckBoxCycleIncDec9.setIconTextGap(10);
        jCheckBoxCycleIncDec9.setMargin(new java.awt.Insets(2, 0, 2, 2));

        jLabel52.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jLabel52.text")); // NOI18N

        jLabel53.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jLabel53.text")); // NOI18N

        jSpinnerMinIncDec9.setModel(new javax.swing.SpinnerNumberModel(0.0d, null, null, 1.0d));

        jSpinnerMaxIncDec9.setModel(new javax.swing.SpinnerNumberModel(100.0d, null, null, 1.0d));

        jTextFieldMaxIncDec9.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jTextFieldMaxIncDec9.text")); // NOI18N

        jTextFieldMinIncDec9.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jTextFieldMinIncDec9.text")); // NOI18N

        javax.swing.GroupLayout jPanelIncDec9Layout = new javax.swing.GroupLayout(jPanelIncDec9);
        jPanelIncDec9.setLayout(jPanelIncDec9Layout);
        jPanelIncDec9Layout.setHorizontalGroup(
            jPanelIncDec9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelIncDec9Layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addGroup(jPanelIncDec9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelIncDec9Layout.createSequentialGroup()
                        .addGroup(jPanelIncDec9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel53)
                            .addComponent(jLabel52))
                        .addGap(18, 18, 18)
                        .addGroup(jPanelIncDec9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(jSpinnerMinIncDec9)
                            .addComponent(jSpinnerMaxIncDec9, javax.swing.GroupLayout.PREFERRED_SIZE, 172, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, 0)
                        .addGroup(jPanelIncDec9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jTextFieldMinIncDec9)
                            .addComponent(jTextFieldMaxIncDec9)))
                    .addGroup(jPanelIncDec9Layout.createSequentialGroup()
                        .addComponent(jCheckBoxCycleIncDec9)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addGap(4, 4, 4))
        );
        jPanelIncDec9Layout.setVerticalGroup(
            jPanelIncDec9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelIncDec9Layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addComponent(jCheckBoxCycleIncDec9)
                .addGap(4, 4, 4)
                .addGroup(jPanelIncDec9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel52)
                    .addComponent(jSpinnerMinIncDec9, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldMinIncDec9, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelIncDec9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel53)
                    .addComponent(jSpinnerMaxIncDec9, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldMaxIncDec9, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout jPanelIncDecLayout = new javax.swing.GroupLayout(jPanelIncDec);
        jPanelIncDec.setLayout(jPanelIncDecLayout);
        jPanelIncDecLayout.setHorizontalGroup(
            jPanelIncDecLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelIncDecLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelIncDecLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanelIncDec9, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanelIncDecLayout.createSequentialGroup()
                        .addComponent(jRadioButtonIncrease9)
                        .addGap(18, 18, 18)
                        .addComponent(jRadioButtonDecrease9)
                        .addGap(39, 39, 39)
                        .addComponent(jLabelValue9)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jSpinnerIncDecValue9, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 396, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanelIncDecLayout.setVerticalGroup(
            jPanelIncDecLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelIncDecLayout.createSequentialGroup()
                .addGap(7, 7, 7)
                .addGroup(jPanelIncDecLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jRadioButtonIncrease9)
                    .addComponent(jRadioButtonDecrease9)
                    .addComponent(jLabelValue9)
                    .addComponent(jSpinnerIncDecValue9, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addComponent(jPanelIncDec9, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(90, Short.MAX_VALUE))
        );

        jTabbedPaneProperty.addTab(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jPanelIncDec.TabConstraints.tabTitle"), jPanelIncDec); // NOI18N

        jCheckBoxIsPassword4.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jCheckBoxIsPassword4.text")); // NOI18N
        jCheckBoxIsPassword4.setFocusPainted(false);

        jLabel40.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jLabel40.text")); // NOI18N

        // Integer models for min chars, length and ends; saveSelectedAttr casts length and ends to
        // Integer.
        jSpinnerMinCharSet4.setModel(new javax.swing.SpinnerNumberModel(1, 1, 256, 1));

        jLabel42.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jLabel42.text")); // NOI18N

        jTextFieldPredef4.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jTextFieldPredef4.text")); // NOI18N

        jLabel43.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jLabel43.text")); // NOI18N

        jSpinnerLength4.setModel(new javax.swing.SpinnerNumberModel(1, 1, 255, 1));

        jComboBoxType4.setMaximumRowCount(20);
        jComboBoxType4.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxType4.setFocusable(false);
        jComboBoxType4.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxType4ItemStateChanged(evt);
            }
        });

        jSpinnerEnds4.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));

        jLabelEnds4.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jLabelEnds4.text")); // NOI18N

        javax.swing.GroupLayout jPanelUserdef4Layout = new javax.swing.GroupLayout(jPanelUserdef4);
        jPanelUserdef4.setLayout(jPanelUserdef4Layout);
        jPanelUserdef4Layout.setHorizontalGroup(
            jPanelUserdef4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelUserdef4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelEnds4)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerEnds4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelUserdef4Layout.setVerticalGroup(
            jPanelUserdef4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelUserdef4Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(jPanelUserdef4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jSpinnerEnds4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelEnds4))
                .addGap(39, 39, 39))
        );

        javax.swing.GroupLayout jPanelStringLayout = new javax.swing.GroupLayout(jPanelString);
        jPanelString.setLayout(jPanelStringLayout);
        jPanelStringLayout.setHorizontalGroup(
            jPanelStringLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelStringLayout.createSequentialGroup()
                .addGroup(jPanelStringLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanelUserdef4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanelStringLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanelStringLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanelStringLayout.createSequentialGroup()
                                .addGroup(jPanelStringLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel42)
                                    .addComponent(jLabel40))
                                .addGap(27, 27, 27)
                                .addGroup(jPanelStringLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addGroup(jPanelStringLayout.createSequentialGroup()
                                        .addComponent(jSpinnerMinCharSet4, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(12, 12, 12)
                                        .addComponent(jLabel43)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jSpinnerLength4, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(0, 390, Short.MAX_VALUE))
                                    .addComponent(jTextFieldPredef4)))
                            .addGroup(jPanelStringLayout.createSequentialGroup()
                                .addComponent(jCheckBoxIsPassword4)
                                .addGap(52, 52, 52)
                                .addComponent(jComboBoxType4, javax.swing.GroupLayout.PREFERRED_SIZE, 159, javax.swing.GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
        );
        jPanelStringLayout.setVerticalGroup(
            jPanelStringLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelStringLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelStringLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxIsPassword4)
                    .addComponent(jComboBoxType4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelStringLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel40, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanelStringLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jSpinnerMinCharSet4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel43)
                        .addComponent(jSpinnerLength4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(7, 7, 7)
                .addGroup(jPanelStringLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel42)
                    .addComponent(jTextFieldPredef4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelUserdef4, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10))
        );

        jTabbedPaneProperty.addTab(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jPanelString.TabConstraints.tabTitle"), jPanelString); // NOI18N

        jTextFieldMinSet5.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jTextFieldMinSet5.text")); // NOI18N

        jSpinnerMinSet5.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), null, null, Double.valueOf(1.0d)));

        jLabel49.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jLabel49.text")); // NOI18N

        jLabel50.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jLabel50.text")); // NOI18N

        jSpinnerMaxSet5.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(100.0d), null, null, Double.valueOf(1.0d)));

        jTextFieldMaxSet5.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jTextFieldMaxSet5.text")); // NOI18N

        jLabel6.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jLabel6.text")); // NOI18N

        jSpinnerDec5.setModel(new javax.swing.SpinnerNumberModel(0, 0, 8, 1));

        javax.swing.GroupLayout jPanelSliderLayout = new javax.swing.GroupLayout(jPanelSlider);
        jPanelSlider.setLayout(jPanelSliderLayout);
        jPanelSliderLayout.setHorizontalGroup(
            jPanelSliderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSliderLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelSliderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel6)
                    .addComponent(jLabel49)
                    .addComponent(jLabel50))
                .addGap(11, 11, 11)
                .addGroup(jPanelSliderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jSpinnerMinSet5, javax.swing.GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE)
                    .addComponent(jSpinnerMaxSet5, javax.swing.GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE)
                    .addComponent(jSpinnerDec5))
                .addGap(0, 0, 0)
                .addGroup(jPanelSliderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jTextFieldMinSet5)
                    .addComponent(jTextFieldMaxSet5, javax.swing.GroupLayout.DEFAULT_SIZE, 418, Short.MAX_VALUE))
                .addContainerGap(50, Short.MAX_VALUE))
        );
        jPanelSliderLayout.setVerticalGroup(
            jPanelSliderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSliderLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelSliderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel49)
                    .addComponent(jSpinnerMinSet5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldMinSet5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelSliderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel50)
                    .addComponent(jSpinnerMaxSet5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldMaxSet5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelSliderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(jSpinnerDec5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(133, Short.MAX_VALUE))
        );

        jTabbedPaneProperty.addTab(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jPanelSlider.TabConstraints.tabTitle"), jPanelSlider); // NOI18N

        jButtonAddTextSet6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/layers/icons/Plus16.png"))); // NOI18N
        jButtonAddTextSet6.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jButtonAddTextSet6.text")); // NOI18N
        jButtonAddTextSet6.setFocusPainted(false);
        jButtonAddTextSet6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddTextSet6ActionPerformed(evt);
            }
        });

        jButtonDeleteTextSet6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/layers/icons/Minus16.png"))); // NOI18N
        jButtonDeleteTextSet6.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jButtonDeleteTextSet6.text")); // NOI18N
        jButtonDeleteTextSet6.setFocusPainted(false);
        jButtonDeleteTextSet6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteTextSet6ActionPerformed(evt);
            }
        });

        // Initial model with an Integer value column; setupDialog replaces it with the String
        // model of fillTagValueTable before any entry is shown.
        jTableSetText6.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Tag Value", "Tag Text"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Integer.class, java.lang.String.class
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        jTableSetText6.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPaneSetText1.setViewportView(jTableSetText6);

        javax.swing.GroupLayout jPanelMultipleChoiceLayout = new javax.swing.GroupLayout(jPanelMultipleChoice);
        jPanelMultipleChoice.setLayout(jPanelMultipleChoiceLayout);
        jPanelMultipleChoiceLayout.setHorizontalGroup(
            jPanelMultipleChoiceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelMultipleChoiceLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPaneSetText1, javax.swing.GroupLayout.DEFAULT_SIZE, 651, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelMultipleChoiceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonAddTextSet6)
                    .addComponent(jButtonDeleteTextSet6))
                .addContainerGap())
        );
        jPanelMultipleChoiceLayout.setVerticalGroup(
            jPanelMultipleChoiceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelMultipleChoiceLayout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addComponent(jButtonAddTextSet6)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonDeleteTextSet6)
                .addContainerGap(137, Short.MAX_VALUE))
            .addComponent(jScrollPaneSetText1, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );

        jTabbedPaneProperty.addTab(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jPanelMultipleChoice.TabConstraints.tabTitle"), jPanelMultipleChoice); // NOI18N

        jTabbedPaneSpecial7.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jTabbedPaneSpecial7StateChanged(evt);
            }
        });

        jTextFieldItem7.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jTextFieldItem7.text")); // NOI18N

        jComboBoxItem7.setMaximumRowCount(20);
        jComboBoxItem7.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxItem7.setFocusable(false);

        jLabel38.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jLabel38.text")); // NOI18N

        buttonGroupItem.add(jRadioButtonString7);
        jRadioButtonString7.setSelected(true);
        jRadioButtonString7.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jRadioButtonString7.text")); // NOI18N
        jRadioButtonString7.setFocusPainted(false);

        buttonGroupItem.add(jRadioButtonNumeric7);
        jRadioButtonNumeric7.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jRadioButtonNumeric7.text")); // NOI18N
        jRadioButtonNumeric7.setFocusPainted(false);

        javax.swing.GroupLayout jPanelSpecialValue7Layout = new javax.swing.GroupLayout(jPanelSpecialValue7);
        jPanelSpecialValue7.setLayout(jPanelSpecialValue7Layout);
        jPanelSpecialValue7Layout.setHorizontalGroup(
            jPanelSpecialValue7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSpecialValue7Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelSpecialValue7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelSpecialValue7Layout.createSequentialGroup()
                        .addComponent(jRadioButtonString7)
                        .addGap(40, 40, 40)
                        .addComponent(jRadioButtonNumeric7))
                    .addGroup(jPanelSpecialValue7Layout.createSequentialGroup()
                        .addComponent(jLabel38)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jComboBoxItem7, javax.swing.GroupLayout.PREFERRED_SIZE, 237, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextFieldItem7, javax.swing.GroupLayout.DEFAULT_SIZE, 398, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanelSpecialValue7Layout.setVerticalGroup(
            jPanelSpecialValue7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSpecialValue7Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelSpecialValue7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel38)
                    .addComponent(jComboBoxItem7, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldItem7, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelSpecialValue7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jRadioButtonNumeric7)
                    .addComponent(jRadioButtonString7))
                .addGap(10, 10, 10))
        );

        jTabbedPaneSpecial7.addTab(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jPanelSpecialValue7.TabConstraints.tabTitle"), jPanelSpecialValue7); // NOI18N

        jLabel1.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jLabel1.text")); // NOI18N

        jTextFieldAndroidOpenIntent7.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jTextFieldAndroidOpenIntent7.text")); // NOI18N

        // Placeholder model, replaced by fillAndroidTable in setupDialog.
        jTableAndroid7.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPaneAndroid7.setViewportView(jTableAndroid7);

        jButtonAddTextSet7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/layers/icons/Plus16.png"))); // NOI18N
        jButtonAddTextSet7.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jButtonAddTextSet7.text")); // NOI18N
        jButtonAddTextSet7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddTextSet7ActionPerformed(evt);
            }
        });

        jButtonDeleteTextSet7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/layers/icons/Minus16.png"))); // NOI18N
        jButtonDeleteTextSet7.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jButtonDeleteTextSet7.text")); // NOI18N
        jButtonDeleteTextSet7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteTextSet7ActionPerformed(evt);
            }
        });

        jCheckBoxAndroidOpenAsNew7.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jCheckBoxAndroidOpenAsNew7.text")); // NOI18N

        jLabel3.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jLabel3.text")); // NOI18N

        jTextFieldAndroidUrl7.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jTextFieldAndroidUrl7.text")); // NOI18N

        javax.swing.GroupLayout jPanelSpecialAndroid7Layout = new javax.swing.GroupLayout(jPanelSpecialAndroid7);
        jPanelSpecialAndroid7.setLayout(jPanelSpecialAndroid7Layout);
        jPanelSpecialAndroid7Layout.setHorizontalGroup(
            jPanelSpecialAndroid7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSpecialAndroid7Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelSpecialAndroid7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelSpecialAndroid7Layout.createSequentialGroup()
                        .addComponent(jScrollPaneAndroid7)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelSpecialAndroid7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jButtonAddTextSet7)
                            .addComponent(jButtonDeleteTextSet7, javax.swing.GroupLayout.Alignment.TRAILING)))
                    .addGroup(jPanelSpecialAndroid7Layout.createSequentialGroup()
                        .addGroup(jPanelSpecialAndroid7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel3))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelSpecialAndroid7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jTextFieldAndroidUrl7)
                            .addComponent(jTextFieldAndroidOpenIntent7, javax.swing.GroupLayout.DEFAULT_SIZE, 633, Short.MAX_VALUE)))
                    .addGroup(jPanelSpecialAndroid7Layout.createSequentialGroup()
                        .addComponent(jCheckBoxAndroidOpenAsNew7)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanelSpecialAndroid7Layout.setVerticalGroup(
            jPanelSpecialAndroid7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSpecialAndroid7Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelSpecialAndroid7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jTextFieldAndroidOpenIntent7, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelSpecialAndroid7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jTextFieldAndroidUrl7, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxAndroidOpenAsNew7)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelSpecialAndroid7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelSpecialAndroid7Layout.createSequentialGroup()
                        .addComponent(jButtonAddTextSet7)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonDeleteTextSet7)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jScrollPaneAndroid7, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addContainerGap())
        );

        jTabbedPaneSpecial7.addTab(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jPanelSpecialAndroid7.TabConstraints.tabTitle"), jPanelSpecialAndroid7); // NOI18N

        javax.swing.GroupLayout jPanelSpecialLayout = new javax.swing.GroupLayout(jPanelSpecial);
        jPanelSpecial.setLayout(jPanelSpecialLayout);
        jPanelSpecialLayout.setHorizontalGroup(
            jPanelSpecialLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPaneSpecial7)
        );
        jPanelSpecialLayout.setVerticalGroup(
            jPanelSpecialLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPaneSpecial7)
        );

        jTabbedPaneProperty.addTab(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jPanelSpecial.TabConstraints.tabTitle"), jPanelSpecial); // NOI18N

        buttonGroupDate.add(jRadioButtonDate8);
        jRadioButtonDate8.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jRadioButtonDate8.text")); // NOI18N

        buttonGroupDate.add(jRadioButtonTime8);
        jRadioButtonTime8.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jRadioButtonTime8.text")); // NOI18N

        buttonGroupDate.add(jRadioButtonDateTime8);
        // Date and time starts selected, matching the fallback in showSelectedAttr for an unknown
        // second field.
        jRadioButtonDateTime8.setSelected(true);
        jRadioButtonDateTime8.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jRadioButtonDateTime8.text")); // NOI18N

        javax.swing.GroupLayout jPanelDateLayout = new javax.swing.GroupLayout(jPanelDate);
        jPanelDate.setLayout(jPanelDateLayout);
        jPanelDateLayout.setHorizontalGroup(
            jPanelDateLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDateLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelDateLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jRadioButtonDate8)
                    .addComponent(jRadioButtonTime8)
                    .addComponent(jRadioButtonDateTime8))
                .addGap(433, 433, 433))
        );
        jPanelDateLayout.setVerticalGroup(
            jPanelDateLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDateLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jRadioButtonDate8)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jRadioButtonTime8)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jRadioButtonDateTime8)
                .addGap(10, 10, 10))
        );

        jTabbedPaneProperty.addTab(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jPanelDate.TabConstraints.tabTitle"), jPanelDate); // NOI18N

        jTextFieldLog.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jTextFieldLog.text")); // NOI18N
        jTextFieldLog.setToolTipText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jTextFieldLog.toolTipText")); // NOI18N

        jTextFieldPromptSet.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jTextFieldPromptSet.text")); // NOI18N
        jTextFieldPromptSet.setToolTipText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jTextFieldPromptSet.toolTipText")); // NOI18N
        // Typing keeps the prompt box in step with whether the prompt text is blank.
        jTextFieldPromptSet.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldPromptSetKeyReleased(evt);
            }
        });

        jCheckBoxLog.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jCheckBoxLog.text")); // NOI18N

        jCheckBoxPrompt.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jCheckBoxPrompt.text")); // NOI18N
        // The prompt box can only clear: clicking it empties the prompt and unchecks it, and only
        // typing checks it again.
        jCheckBoxPrompt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxPromptActionPerformed(evt);
            }
        });

        jCheckBoxLock.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jCheckBoxLock.text")); // NOI18N

        javax.swing.GroupLayout jPanelParamLayout = new javax.swing.GroupLayout(jPanelParam);
        jPanelParam.setLayout(jPanelParamLayout);
        jPanelParamLayout.setHorizontalGroup(
            jPanelParamLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPaneProperty, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
            .addGroup(jPanelParamLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelParamLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelParamLayout.createSequentialGroup()
                        .addGroup(jPanelParamLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jCheckBoxPrompt)
                            .addComponent(jCheckBoxLog))
                        .addGap(8, 8, 8)
                        .addGroup(jPanelParamLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jTextFieldLog)
                            .addComponent(jTextFieldPromptSet)))
                    .addGroup(jPanelParamLayout.createSequentialGroup()
                        .addComponent(jCheckBoxLock)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanelParamLayout.setVerticalGroup(
            jPanelParamLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelParamLayout.createSequentialGroup()
                .addGroup(jPanelParamLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldPromptSet, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCheckBoxPrompt))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelParamLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxLog)
                    .addComponent(jTextFieldLog, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxLock)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jTabbedPaneProperty, javax.swing.GroupLayout.PREFERRED_SIZE, 244, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        javax.swing.GroupLayout jPanelDataLayout = new javax.swing.GroupLayout(jPanelData);
        jPanelData.setLayout(jPanelDataLayout);
        jPanelDataLayout.setHorizontalGroup(
            jPanelDataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPaneTag, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanelParam, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanelDataLayout.setVerticalGroup(
            jPanelDataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelDataLayout.createSequentialGroup()
                .addComponent(jTabbedPaneTag, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelParam, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jSplitPaneTable.setRightComponent(jPanelData);

        jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/OK.png"))); // NOI18N
        jButtonOK.setText(org.openide.util.NbBundle.getMessage(AnimSetJPanel.class, "AnimSetJPanel.jButton1.text")); // NOI18N
        jButtonOK.setFocusPainted(false);
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });

        // Content: title label, the split pane with the list and the editors, and OK and Cancel
        // aligned right with equal sizes.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jSplitPaneTable)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonOK)
                        .addGap(108, 108, 108)
                        .addComponent(jButtonCancel))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(LabelTitle)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonOK});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(LabelTitle)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSplitPaneTable)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonCancel)
                    .addComponent(jButtonOK))
                .addGap(7, 7, 7))
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonOK});
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        // Closes without saveSelectedAttr or validateAndSave; set stays false and obj.attrSetList
        // is not replaced.
        dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    private void jButtonAddTextSet6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAddTextSet6ActionPerformed
        /* add text item */
        saveSelectedAttr(true, -1, false, -1);
        // The add flag makes saveSelectedAttr append a row with the next free value;
        // showSelectedAttr then rebuilds the table from the new src.
        showSelectedAttr();
    }//GEN-LAST:event_jButtonAddTextSet6ActionPerformed

    private void jButtonDeleteTextSet6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDeleteTextSet6ActionPerformed
        /* del text item */
        if (jTableSetText6.getSelectedRow() >= 0) {
            // Passing the selected row index makes saveSelectedAttr leave that row out of the
            // rebuilt src; showing again rebuilds the table without it.
            saveSelectedAttr(false, jTableSetText6.getSelectedRow(), false, -1);
            showSelectedAttr();
        }
    }//GEN-LAST:event_jButtonDeleteTextSet6ActionPerformed

    private void jButtonAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAddActionPerformed
        /* add Item */
        saveSelectedAttr(false, -1, false, -1);
        // The current row is saved before appending because the table reload below clears the
        // selection. The new entry goes to the end of the list for the current event, then the
        // table is reloaded and the last row is selected and shown.
        switch (type) {
            case 0:
                attrSetList.listClick.add(new AttrSet("", "", true));
                break;
            case 1:
                attrSetList.listUp.add(new AttrSet("", "", true));
                break;
            case 2:
                attrSetList.listDown.add(new AttrSet("", "", true));
                break;
        }
        loadAttrSets(false);
        showSelectedAttr();

        try {
            // Selects the new last row; the exception for an empty table is ignored.
            jTableList.setRowSelectionInterval(jTableList.getRowCount() - 1, jTableList.getRowCount() - 1);
        } catch (Exception ex) {
        }
        showSelectedAttr();

        if (obj != null) {
            // Writes the object's SVG and flags the handle as modified; obj.attrSetList itself is
            // reassigned only by validateAndSave.
            obj.saveToSVG();
            //Ziskani aktualniho handleru
            Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
        }

    }//GEN-LAST:event_jButtonAddActionPerformed

    private void jButtonDelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDelActionPerformed
        /* del Item */
        if (jTableList.getSelectedRow() >= 0) {
            // Removes the bound row by index from the current list and reloads the table, which
            // clears the selection, so showSelectedAttr disables the editors. With no row selected
            // it only refreshes that state.
            switch (type) {
                case 0:
                    attrSetList.listClick.remove(jTableList.getSelectedRow());
                    break;
                case 1:
                    attrSetList.listUp.remove(jTableList.getSelectedRow());
                    break;
                case 2:
                    attrSetList.listDown.remove(jTableList.getSelectedRow());
                    break;
            }
            loadAttrSets(false);
            showSelectedAttr();
            if (obj != null) {
                obj.saveToSVG();
                //Ziskani aktualniho handleru
                Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
            }
        } else {
            showSelectedAttr();
        }
    }//GEN-LAST:event_jButtonDelActionPerformed

    private void jTableListMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableListMouseClicked
        /* Ulozim puvodni polozku */
        saveSelectedAttr(false, -1, false, -1);
        // The click has already moved the table selection but selected still names the previous
        // row, so the save lands there; showSelectedAttr then binds the new row, loadAttrSets
        // refreshes the table text with the saved values, and the new row is selected again.
        showSelectedAttr();
        loadAttrSets(false);
        if (selected >= 0) {
            try {
                jTableList.setRowSelectionInterval(selected, selected);
            } catch (Exception ex) {
            }
        }
    }//GEN-LAST:event_jTableListMouseClicked

    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOKActionPerformed
        // The current row is saved first so validateAndSave sees its latest edits; the dialog
        // closes only when validation succeeds.
        saveSelectedAttr(false, -1, false, -1);

        if (validateAndSave()) {
            set = true;
            dispose();
        }
    }//GEN-LAST:event_jButtonOKActionPerformed

    private void jTextFieldTagSetKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextFieldTagSetKeyReleased
        /* po stisku Enter odfiltrovat znak nového řádku */
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Removes newline characters from the tag field after Enter is released.
            String text = jTextFieldTagSet.getText();
            text = text.replace("\n", "");
            jTextFieldTagSet.setText(text);
        }
    }//GEN-LAST:event_jTextFieldTagSetKeyReleased

    private void jButtonEquationActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonEquationActionPerformed
        // The text is resolved first, so the tag dialog opens on a plain tag name rather than a
        // formula. The dialog receives the text field itself and is modal, so it has closed before
        // this handler returns.
        jTextFieldTagSet.setText(resolveTag(jTextFieldTagSet.getText()));

        //Vytvoreni dialogu pro editaci Tagu
        AnimTagJDialog tagDialog = new AnimTagJDialog(WindowManager.getDefault().getMainWindow(), true, jTextFieldTagSet,
                ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("SET-TAG"), "", Editor.getEditor().getHandlesManager().getCurrentHandle().getPath(), true, false, isComponent, !isComponent);
        tagDialog.setLocationRelativeTo(this);
        tagDialog.setVisible(true);
    }//GEN-LAST:event_jButtonEquationActionPerformed

    private void jRadioButtonNumericDecHex(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonNumericDecHex
        updateNumericVisibility();
    }//GEN-LAST:event_jRadioButtonNumericDecHex

    private void jButtonUpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonUpActionPerformed
        // Moves the selected row one place up by removing it and inserting it at the previous
        // index. Example: rows A, B, C with C selected become A, C, B with row 1 selected. The
        // first row cannot move up. The list is reloaded, the moved row reselected and shown, and
        // an object-backed dialog writes the SVG.
        if (jTableList.getSelectedRow() > 0) {
            int selectedRow = jTableList.getSelectedRow();
            switch (type) {
                case 0: {
                    AttrSet item = attrSetList.listClick.get(selectedRow);
                    attrSetList.listClick.remove(selectedRow);
                    attrSetList.listClick.add(selectedRow - 1, item);
                }
                break;
                case 1: {
                    AttrSet item = attrSetList.listUp.get(jTableList.getSelectedRow());
                    attrSetList.listUp.remove(selectedRow);
                    attrSetList.listUp.add(selectedRow - 1, item);
                }
                break;
                case 2: {
                    AttrSet item = attrSetList.listDown.get(jTableList.getSelectedRow());
                    attrSetList.listDown.remove(selectedRow);
                    attrSetList.listDown.add(selectedRow - 1, item);
                }
                break;
            }
            loadAttrSets(false);
            try {
                jTableList.setRowSelectionInterval(selectedRow - 1, selectedRow - 1);
            } catch (Exception ex) {
            }
            showSelectedAttr();

            if (obj != null) {
                obj.saveToSVG();
                //Ziskani aktualniho handleru
                Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
            }
        }
    }//GEN-LAST:event_jButtonUpActionPerformed

    private void jButtonDownActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDownActionPerformed
        // Mirror of the move up; the last row cannot move down. Example: A, B, C with A selected
        // become B, A, C with row 1 selected.
        if (jTableList.getSelectedRow() >= 0 && jTableList.getSelectedRow() < jTableList.getRowCount() - 1) {
            int selectedRow = jTableList.getSelectedRow();
            switch (type) {
                case 0: {
                    AttrSet item = attrSetList.listClick.get(selectedRow);
                    attrSetList.listClick.remove(selectedRow);
                    attrSetList.listClick.add(selectedRow + 1, item);
                }
                break;
                case 1: {
                    AttrSet item = attrSetList.listUp.get(jTableList.getSelectedRow());
                    attrSetList.listUp.remove(selectedRow);
                    attrSetList.listUp.add(selectedRow + 1, item);
                }
                break;
                case 2: {
                    AttrSet item = attrSetList.listDown.get(jTableList.getSelectedRow());
                    attrSetList.listDown.remove(selectedRow);
                    attrSetList.listDown.add(selectedRow + 1, item);
                }
                break;
            }
            loadAttrSets(false);
            try {
                jTableList.setRowSelectionInterval(selectedRow + 1, selectedRow + 1);
            } catch (Exception ex) {
            }
            showSelectedAttr();
            if (obj != null) {
                obj.saveToSVG();
                //Ziskani aktualniho handleru
                Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
            }
        }
    }//GEN-LAST:event_jButtonDownActionPerformed

    private void jTableListKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTableListKeyReleased
        // The release arrives after the arrow key has moved the selection, so, as with a click,
        // the save goes to the previous row and showSelectedAttr binds the new one. Other keys do
        // nothing.
        if (evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            /* Ulozim puvodni polozku */
            saveSelectedAttr(false, -1, false, -1);
            showSelectedAttr();
        }
    }//GEN-LAST:event_jTableListKeyReleased

    private void jButtonScriptFunctionAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonScriptFunctionAddActionPerformed
        // Asks for a new function name; Cancel returns null and ends the handler, spaces are
        // removed, and a name already in the combo is rejected with a message.
        String inputStr = (String) javax.swing.JOptionPane.showInputDialog(AnimSetJPanel.this, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("ADD-NEW-FUNCTION-TEXT"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("ADD-NEW-FUNCTION"), javax.swing.JOptionPane.QUESTION_MESSAGE, ResourcesManager.getIcon("InfoDialog", false), null, null);
        if (inputStr != null && !inputStr.trim().isEmpty()) {
            inputStr = inputStr.replace(" ", "");
            boolean isExist = false;
            for (int i = 0; i < jComboBoxScriptFunction.getItemCount(); i++) {
                if (inputStr.equals((String) jComboBoxScriptFunction.getItemAt(i))) {
                    isExist = true;
                    JOptionPane.showMessageDialog(AnimSetJPanel.this, String.format(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("FUNCTION-EXIST"), inputStr), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("ADD-NEW-FUNCTION"), JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("bad100", false));
                    break;
                }
            }
            if (!isExist) {
                /* nejdřív uloží předešlou funkci */
                saveChangedFunction();
                // Pending edits of the previous function are offered for saving first, since
                // loadScriptText below replaces the text. setFunction with null text creates the
                // function in the file, and only on success is the name added and selected; the
                // open editor then reloads the file.
                FindScriptFunctions setFunction = new FindScriptFunctions();
                if (setFunction.setFunction(fileJsName, inputStr, null)) {
                    jComboBoxScriptFunction.addItem(inputStr);
                    jComboBoxScriptFunction.setSelectedItem(inputStr);
                }
                loadScriptText();

                if (openEditor != null) {
                    openEditor.readFile();
                }
            }
        }
    }//GEN-LAST:event_jButtonScriptFunctionAddActionPerformed

    private void jComboBoxScriptFunctionItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBoxScriptFunctionItemStateChanged
        // Selecting a function fires this twice; blockCombo lets the first event schedule one
        // deferred task, which runs after the selection has settled. It offers to save the
        // previous function's edits, still recorded by name in isChangedFunction, and then loads
        // the new function's text.
        if (!blockCombo) {
            blockCombo = true;
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    try {
                        saveChangedFunction();
                        loadScriptText();
                    } catch (Exception ex) {
                    }
                    blockCombo = false;
                }
            });
        }
    }//GEN-LAST:event_jComboBoxScriptFunctionItemStateChanged

    private void jButtonAddTextSet7ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAddTextSet7ActionPerformed
        /* nastaví se parametr addAndroidItem */
        saveSelectedAttr(false, -1, true, -1);
        // The add flag appends an empty key/value pair in saveSelectedAttr; showing again rebuilds
        // the table with it.
        showSelectedAttr();
    }//GEN-LAST:event_jButtonAddTextSet7ActionPerformed

    private void jButtonDeleteTextSet7ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDeleteTextSet7ActionPerformed
        /* del text item */
        if (jTableAndroid7.getSelectedRow() >= 0) {
            // The selected row is skipped when saveSelectedAttr rebuilds src, and the table is
            // then rebuilt without it.
            saveSelectedAttr(false, -1, false, jTableAndroid7.getSelectedRow());
            showSelectedAttr();
        }
    }//GEN-LAST:event_jButtonDeleteTextSet7ActionPerformed

    private void jTabbedPaneTagStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jTabbedPaneTagStateChanged
        // The script page gets an unlimited maximum size, the other pages a height of 133. On
        // visits with the divider at 100 or less it is moved to 250 after this event, the
        // variables panel for the matching ".svg.mem" file is created on the first visit, and the
        // parameter panel is hidden while the script page is shown.
        boolean isScript = jTabbedPaneTag.getSelectedComponent().equals(jPanelScript);
        if (isScript) {
            jTabbedPaneTag.setMaximumSize(new Dimension(9999, 9999));
            if (jSplitPaneScript.getDividerLocation() <= 100) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        jSplitPaneScript.setDividerLocation(250);
                    }
                });
            }
            if (contentRigth == null) {
                contentRigth = new VariablesEditorJSPanel(fileJsName.replace(".svg.js", ".svg.mem"));
                jSplitPaneScript.setRightComponent(contentRigth);
            }
        } else {
            jTabbedPaneTag.setMaximumSize(new Dimension(9999, 133));
        }
        jPanelParam.setVisible(!isScript);

        // A tab change made by the user converts the bound entry: saveSelectedAttr writes it in
        // the format of the new page, showSelectedAttr reads it back, and the table and selection
        // are refreshed. During showSelectedAttr, block suppresses all of this.
        if (!block) {
            /* Ulozim puvodni polozku */
            saveSelectedAttr(false, -1, false, -1);
            showSelectedAttr();
            loadAttrSets(false);
            if (selected >= 0) {
                try {
                    jTableList.setRowSelectionInterval(selected, selected);
                } catch (Exception ex) {
                }
            }
        }

        if (jTabbedPaneTag.getSelectedComponent().equals(jPanelScript)) {
            // Focus goes to the script text area whenever the script page is shown.
            textArea.requestFocus();
        }
    }//GEN-LAST:event_jTabbedPaneTagStateChanged

    private void jTabbedPaneSpecial7StateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jTabbedPaneSpecial7StateChanged
        // Switching between the text item and Android pages changes the entry's format through the
        // same save, show and reload sequence.
        if (!block) {
            /* Ulozim puvodni polozku */
            saveSelectedAttr(false, -1, false, -1);
            showSelectedAttr();
            loadAttrSets(false);
            if (selected >= 0) {
                try {
                    jTableList.setRowSelectionInterval(selected, selected);
                } catch (Exception ex) {
                }
            }
        }
    }//GEN-LAST:event_jTabbedPaneSpecial7StateChanged

    private void jComboBoxType4ItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBoxType4ItemStateChanged
        try {
            // The end-count panel is shown only for the types whose localized names equal the
            // GENERAL and OPC entries of the data module bundle; a null selection while the combo
            // is refilled throws and is ignored.
            boolean isScript = ((String) jComboBoxType4.getSelectedItem()).equals(ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("GENERAL")) || ((String) jComboBoxType4.getSelectedItem()).equals(ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("OPC"));
            jPanelUserdef4.setVisible(isScript);
        } catch (Exception ex) {
        }
    }//GEN-LAST:event_jComboBoxType4ItemStateChanged

    private void jTextFieldPromptSetKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextFieldPromptSetKeyReleased
        jCheckBoxPrompt.setSelected(!jTextFieldPromptSet.getText().trim().isEmpty());
    }//GEN-LAST:event_jTextFieldPromptSetKeyReleased

    private void jCheckBoxPromptActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxPromptActionPerformed
        jTextFieldPromptSet.setText("");
        jCheckBoxPrompt.setSelected(false);
    }//GEN-LAST:event_jCheckBoxPromptActionPerformed

    private void jTabbedPanePropertyStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jTabbedPanePropertyStateChanged
        // The scale and offset panel is shown only on the numeric and slider pages, the two for
        // which saveSelectedAttr builds the scale formula.
        Component property = jTabbedPaneProperty.getSelectedComponent();
        if (property != null) {
            /* pokud jdeme do numerickeho rezimu */
            if (property.equals(jPanelNumeric)
                    || property.equals(jPanelSlider)) {
                jPanelScaleOffset.setVisible(true);
            } else {
                jPanelScaleOffset.setVisible(false);
            }

            /* seznam proměnných se znovu naplní podle toho, zda je zvolen typ string */
            String saveItem = (String) jComboBoxMemorySet.getSelectedItem();
            // The variable list depends on whether the string page is chosen; the previous choice
            // is selected again if it is still in the list.
            fillVariableCombo(jComboBoxMemorySet, property.equals(jPanelString));
            jComboBoxMemorySet.setSelectedItem(saveItem);
            if (!block) {
                /* Ulozim puvodni polozku */
                saveSelectedAttr(false, -1, false, -1);
                // A user change converts the bound entry to the new page's format. Example:
                // switching a "toggle" entry to the date page saves it as "d;" followed by the
                // code of the current date radio, such as "d;dt".
                showSelectedAttr();
                loadAttrSets(false);
                if (selected >= 0) {
                    try {
                        jTableList.setRowSelectionInterval(selected, selected);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }//GEN-LAST:event_jTabbedPanePropertyStateChanged

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel LabelTitle;
    private javax.swing.ButtonGroup buttonGroupDate;
    private javax.swing.ButtonGroup buttonGroupDecHex3;
    private javax.swing.ButtonGroup buttonGroupIncDec;
    private javax.swing.ButtonGroup buttonGroupItem;
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonAddTextSet6;
    private javax.swing.JButton jButtonAddTextSet7;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonDel;
    private javax.swing.JButton jButtonDeleteTextSet6;
    private javax.swing.JButton jButtonDeleteTextSet7;
    private javax.swing.JButton jButtonDown;
    private javax.swing.JButton jButtonEquation;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JButton jButtonScriptFunctionAdd;
    private javax.swing.JButton jButtonUp;
    private javax.swing.JCheckBox jCheckBoxAndroidOpenAsNew7;
    private javax.swing.JCheckBox jCheckBoxCycleIncDec9;
    private javax.swing.JCheckBox jCheckBoxIsPassword3;
    private javax.swing.JCheckBox jCheckBoxIsPassword4;
    private javax.swing.JCheckBox jCheckBoxLock;
    private javax.swing.JCheckBox jCheckBoxLog;
    private javax.swing.JCheckBox jCheckBoxPrompt;
    private javax.swing.JComboBox jComboBoxItem7;
    private javax.swing.JComboBox jComboBoxMemorySet;
    private javax.swing.JComboBox jComboBoxScriptFunction;
    private javax.swing.JComboBox<String> jComboBoxType4;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JLabel jLabel32;
    private javax.swing.JLabel jLabel33;
    private javax.swing.JLabel jLabel35;
    private javax.swing.JLabel jLabel38;
    private javax.swing.JLabel jLabel40;
    private javax.swing.JLabel jLabel42;
    private javax.swing.JLabel jLabel43;
    private javax.swing.JLabel jLabel49;
    private javax.swing.JLabel jLabel50;
    private javax.swing.JLabel jLabel52;
    private javax.swing.JLabel jLabel53;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabelDecPlaces3;
    private javax.swing.JLabel jLabelEnds4;
    private javax.swing.JLabel jLabelValue9;
    private javax.swing.JPanel jPanelData;
    private javax.swing.JPanel jPanelDate;
    private javax.swing.JPanel jPanelIncDec;
    private javax.swing.JPanel jPanelIncDec9;
    private javax.swing.JPanel jPanelMemory;
    private javax.swing.JPanel jPanelMultipleChoice;
    private javax.swing.JPanel jPanelNumeric;
    private javax.swing.JPanel jPanelParam;
    private javax.swing.JPanel jPanelScaleOffset;
    private javax.swing.JPanel jPanelScript;
    private javax.swing.JPanel jPanelScriptEditor;
    private javax.swing.JPanel jPanelScriptProperties;
    private javax.swing.JPanel jPanelSlider;
    private javax.swing.JPanel jPanelSpecial;
    private javax.swing.JPanel jPanelSpecialAndroid7;
    private javax.swing.JPanel jPanelSpecialValue7;
    private javax.swing.JPanel jPanelString;
    private javax.swing.JPanel jPanelTable;
    private javax.swing.JPanel jPanelTag;
    private javax.swing.JPanel jPanelToggle;
    private javax.swing.JPanel jPanelUserdef4;
    private javax.swing.JPanel jPanelValue;
    private javax.swing.JRadioButton jRadioButtonDate8;
    private javax.swing.JRadioButton jRadioButtonDateTime8;
    private javax.swing.JRadioButton jRadioButtonDecrease9;
    private javax.swing.JRadioButton jRadioButtonIncrease9;
    private javax.swing.JRadioButton jRadioButtonNumeric7;
    private javax.swing.JRadioButton jRadioButtonNumericBin3;
    private javax.swing.JRadioButton jRadioButtonNumericDec3;
    private javax.swing.JRadioButton jRadioButtonNumericHex3;
    private javax.swing.JRadioButton jRadioButtonNumericOct3;
    private javax.swing.JRadioButton jRadioButtonString7;
    private javax.swing.JRadioButton jRadioButtonTime8;
    private javax.swing.JScrollPane jScrollPaneAndroid7;
    private javax.swing.JScrollPane jScrollPaneList;
    private javax.swing.JScrollPane jScrollPaneSetText1;
    private javax.swing.JSpinner jSpinnerA;
    private javax.swing.JSpinner jSpinnerB;
    private javax.swing.JSpinner jSpinnerC;
    private javax.swing.JSpinner jSpinnerDec5;
    private javax.swing.JSpinner jSpinnerEnds4;
    private javax.swing.JSpinner jSpinnerIncDecValue9;
    private javax.swing.JSpinner jSpinnerLength4;
    private javax.swing.JSpinner jSpinnerMaxIncDec9;
    private javax.swing.JSpinner jSpinnerMaxSet3;
    private javax.swing.JSpinner jSpinnerMaxSet5;
    private javax.swing.JSpinner jSpinnerMinCharSet4;
    private javax.swing.JSpinner jSpinnerMinIncDec9;
    private javax.swing.JSpinner jSpinnerMinSet3;
    private javax.swing.JSpinner jSpinnerMinSet5;
    private javax.swing.JSpinner jSpinnerSourceSet1;
    private javax.swing.JSpinner jSpinnerTypeSet3;
    private javax.swing.JSplitPane jSplitPaneScript;
    private javax.swing.JSplitPane jSplitPaneTable;
    private javax.swing.JTabbedPane jTabbedPaneProperty;
    private javax.swing.JTabbedPane jTabbedPaneSpecial7;
    private javax.swing.JTabbedPane jTabbedPaneTag;
    private javax.swing.JTable jTableAndroid7;
    private javax.swing.JTable jTableList;
    private javax.swing.JTable jTableSetText6;
    private javax.swing.JTextField jTextFieldAndroidOpenIntent7;
    private javax.swing.JTextField jTextFieldAndroidUrl7;
    private javax.swing.JTextField jTextFieldItem7;
    private javax.swing.JTextField jTextFieldLog;
    private javax.swing.JTextField jTextFieldMaxIncDec9;
    private javax.swing.JTextField jTextFieldMaxSet3;
    private javax.swing.JTextField jTextFieldMaxSet5;
    private javax.swing.JTextField jTextFieldMemorySet;
    private javax.swing.JTextField jTextFieldMinIncDec9;
    private javax.swing.JTextField jTextFieldMinSet3;
    private javax.swing.JTextField jTextFieldMinSet5;
    private javax.swing.JTextField jTextFieldPredef4;
    private javax.swing.JTextField jTextFieldPromptSet;
    private javax.swing.JTextField jTextFieldSourceSet1;
    private javax.swing.JTextField jTextFieldTagSet;
    private javax.swing.JTextField jTextFieldTypeSet3;
    // End of variables declaration//GEN-END:variables

    final class ChangedFunctionListener implements DocumentListener {

        /**
         * Marks the function chosen in the combo as changed on any insert, removal or attribute
         * change of the script text, except while loadScriptText replaces the text under blockFce.
         */
        private AnimSetJPanel owner = AnimSetJPanel.this;

        @Override
        public void insertUpdate(DocumentEvent e) {
            if (!owner.blockFce) {
                // Stores the combo's selection at the moment of the edit; saveChangedFunction
                // later writes the text under this name.
                owner.isChangedFunction = (String) owner.jComboBoxScriptFunction.getSelectedItem();
            }
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            if (!owner.blockFce) {
                owner.isChangedFunction = (String) owner.jComboBoxScriptFunction.getSelectedItem();
            }
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            if (!owner.blockFce) {
                owner.isChangedFunction = (String) owner.jComboBoxScriptFunction.getSelectedItem();
            }
        }
    }
}
