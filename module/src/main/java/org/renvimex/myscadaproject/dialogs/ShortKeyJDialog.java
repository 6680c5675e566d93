/*
 * Edits the keyboard shortcuts stored for one view or layout of a project, with a table of
 * shortcuts on the left and a panel for the selected one on the right. The constructor loads the
 * list through readKeys, turns legacy open strings into open data, and records every tag that open
 * data refers to in oldTags. Selecting a row makes the field key point at that list element, so
 * checkboxes, key capture and action editors change the list in place and then patch the matching
 * table cells. Open and action edits write to the project as soon as their sub-dialog confirms.
 * The Set button, shown once canSave is true, runs saveAndClose, which checks every key code,
 * writes the list and rebalances tag references.
 */
package org.renvimex.myscadaproject.dialogs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.event.KeyEvent;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import objects.AttrOpen;
import objects.AttrSet;
import objects.AttrSetList;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.gui.AnimSetJPanel;
import org.renvimex.editor.svgeditor.gui.AnimSetMinmaxJDialog;
import org.renvimex.editor.svgeditor.open.LinkNewJDialog;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.shape.AreaShape;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.CustomLabel;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * @brief The Shortkey editor dialog. You can edit key shortcuts.
 */
public class ShortKeyJDialog extends javax.swing.JDialog {

    /**
     * Sets the fields before anything reads them, because refreshTable and showSelectedKey index
     * this.keys.keys. It then selects the first row and shows its details. A project with no
     * stored shortcuts yields an empty table, with no row selected and the detail panels hidden.
     */
    public ShortKeyJDialog(java.awt.Frame parent, boolean modal, Project project, String name, boolean isLayout) {
        super(parent, modal);
        initComponents();
        this.project = project;
        this.name = name;
        this.isLayout = isLayout;
        // The null argument is passed on as readKeys expects. The result can be null, which the
        // next check guards, but refreshTable later reads this.keys.keys without such a check.
        this.keys = project.getData().readKeys(name, isLayout, null);
        Utility.setEditorIcon(this);
        if (this.keys != null) {
            for (ProjectData.obrazovkaKey key : this.keys.keys) {
                // convert the old "view||params" open format to the new open data
                if (!key.open.isEmpty() && key.openData == null) {
                    // The pipes are escaped because split takes a regular expression, where a bare
                    // | means alternation. For example, "screen1||x" splits into "screen1" and
                    // "x", which become the first two arguments below. A string without "||" gives
                    // one element, so the else branch passes the whole string.
                    String [] parse = key.open.split("\\|\\|");
                    if (parse != null && parse.length > 1) {
                        key.openData = new Utility().oldAnimOpen2New(parse[0], parse[1], "", "");    
                    } else {
                        key.openData = new Utility().oldAnimOpen2New(key.open, "", "", "");    
                    }
                }
                // oldTags is the baseline of tag references as loaded. saveAndClose decreases one
                // reference per entry before adding the current ones. A tag used by two keys is
                // added twice here, and so it is decreased twice there.
                if (key.openData != null) {
                    List<String> tags = LinkNewJDialog.getFilterTags(key.openData);
                    for (String tag : tags) {
                        oldTags.add(tag);
                    }
                }
            }    
        }
        // Builds the table from the list just loaded. This needs a non-null keys object.
        refreshTable();
        try {
            // On an empty table this throws IllegalArgumentException, which is ignored. The
            // selection then stays at -1, and showSelectedKey hides the detail panels.
            jTableKey.setRowSelectionInterval(0,0);
        } catch (Exception ignored) { }
        showSelectedKey();
        // canSave is still false here, so the Set button starts hidden until the first edit.
        updateSaveButton();
        // Positioning is queued on the event thread so it runs after the constructor returns. If
        // no component is registered under that id, the dialog keeps its default position.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (tc != null) {
                    setLocationRelativeTo(tc.getRootPane());
                }
            }
        });
    }

    /**
     * Replaces the whole table model, which drops the current selection. addKey and deleteKey
     * therefore select a row again after calling this, and the constructor does the same.
     */
    private void refreshTable() {
        // The three column headings come from the dialog bundle, in the order key text, open
        // status and action status, which matches the cell indices below.
        final String[] colName = {java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SHORTKEY"), java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("OPEN"), java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET")};

        // One row per key with three cells. Row i always describes keys.keys.get(i), a mapping the
        // rest of the class relies on.
        Object[][] tableModel = new Object[this.keys.keys.size()][3];
        for (int i = 0; i < this.keys.keys.size(); i++) {
            ProjectData.obrazovkaKey key = this.keys.keys.get(i);
            tableModel[i][0] = key.getKeyText();
            // This cell shows SET when the legacy open string is non-empty. editOpen later
            // overwrites the cell from openData after an edit.
            tableModel[i][1] = (key.open.isEmpty()) ? java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET") : java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET");
            // Any one of the three action strings being non-empty is enough for SET. For example,
            // with only onDown set, the row still shows SET.
            tableModel[i][2] = (key.onClick.isEmpty() && key.onUp.isEmpty() && key.onDown.isEmpty()) ? java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET") : java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET");
        }
        // Anonymous model that makes every cell read-only and every column String-typed. The
        // overrides apply only to this model, not to the placeholder model built in
        // initComponents.
        jTableKey.setModel(new DefaultTableModel(tableModel, colName) {
            @Override
            public boolean isCellEditable(int row, int col) {
                // Blocks in-table editing, so key text and statuses change only through the side
                // panel. JTable.setValueAt, which the handlers call, does not check this flag, so
                // programmatic updates still work.
                return false;
            }

            @Override
            public String getColumnName(int col) {
                return colName[col];
            }

            @Override
            public Class getColumnClass(int col) {
                return String.class;
            }
        });
        jTableKey.getTableHeader().setReorderingAllowed(false);
        // Without a sorter, view row indices equal model indices, so getSelectedRow can index
        // keys.keys directly in every handler.
        jTableKey.setRowSorter(null);
        jTableKey.setGridColor(ProjectDataConstants.tableGridColor);
        jTableKey.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // Limits the open status column to a narrow band. Swing clamps the preferred width to the
        // minimum, so the 60 becomes 70, and the remaining width goes to the key text column.
        TableColumn col = jTableKey.getColumnModel().getColumn(1);
        col.setMinWidth(70);
        col.setMaxWidth(100);
        col.setPreferredWidth(60);
        // Same width band for the action status column.
        TableColumn col2 = jTableKey.getColumnModel().getColumn(2);
        col2.setMinWidth(70);
        col2.setMaxWidth(100);
        col2.setPreferredWidth(60);
    }

    /**
     * Keeps the field key in step with the table selection. It is the same object as the list
     * element, not a copy, so every later edit changes the stored shortcut.
     */
    private void showSelectedKey() {
        int row = jTableKey.getSelectedRow();
        // All three detail panels are hidden when no row is selected. The checkboxes and buttons
        // that dereference key are then out of reach while key is null.
        jPanelKey.setVisible(row >= 0);
        jPanelOpen.setVisible(row >= 0);
        jPanelSet.setVisible(row >= 0);

        if (row >= 0) {
            key = this.keys.keys.get(row);
            jCheckBoxShift.setSelected(key.shift);
            jCheckBoxCtrl.setSelected(key.ctrl);
            jCheckBoxAlt.setSelected(key.alt);
            jCheckBoxCmd.setSelected(key.cmd);
            // Shows the stored key code both as a number and as its AWT key name.
            showKeyCode(key.key);

            // Each button label reports whether its part of the shortcut holds data. The open
            // button tests openData, while the three action buttons test for empty JSON strings.
            jButtonOpen.setText(key.openData == null ? java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET") : java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET"));
            jButtonSetClick.setText((key.onClick.isEmpty()) ? java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET") : java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET"));
            jButtonSetUp.setText((key.onUp.isEmpty()) ? java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET") : java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET"));
            jButtonSetDown.setText((key.onDown.isEmpty()) ? java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET") : java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET"));
        } else {
            // Cleared so a stale element is not edited after its row is gone.
            key = null;
        }
    }

    /**
     * Visibility, not enabled state, is toggled, so the Set button stays hidden until some edit
     * sets canSave.
     */
    private void updateSaveButton() {
        jButtonSet.setVisible(canSave);
    }

    /**
     * The checkbox handler passes false and copies the checkbox state into key.cmd. The Win and
     * Mac icon labels pass true, which flips the flag and mirrors it back to the checkbox.
     * Example: the box is unticked, the user clicks the Win icon, key.cmd is read as false,
     * flipped to true, and the box becomes ticked.
     */
    private void setCmdModifier(boolean winMac) {
        key.cmd = jCheckBoxCmd.isSelected();
        if (winMac) {
            key.cmd = !key.cmd;
            jCheckBoxCmd.setSelected(key.cmd);
        }
        //Update table
        int row = jTableKey.getSelectedRow();
        // Only the key text cell changes, since the modifier is part of getKeyText. canSave is set
        // only when a row is selected.
        if (row >= 0) {
            jTableKey.setValueAt(key.getKeyText(), row, 0);
            canSave = true;
            updateSaveButton();
        }
    }

    /**
     * An empty or non-numeric code falls back to 0 instead of failing. For example, a new key
     * whose code is "" shows the bundle's KeyCode pattern with 0.
     */
    private void showKeyCode(String code) {
        int keyCode = 0;
        try {
            keyCode = Integer.parseInt(code);
        } catch (Exception ignored) { }
        // The KeyCode bundle string is a format pattern, filled with the parsed integer.
        jLabelKey.setText(String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("KeyCode"), keyCode));
        // KeyEvent.getKeyText gives the platform's name for the code. For example, 65 shows as
        // "A".
        jTextFieldKey.setText(KeyEvent.getKeyText(keyCode));
    }

    /**
     * Opens a modal tag reference dialog over the main window and blocks until the user closes it.
     * It is centred on the project window when that window is found.
     */
    private void showTagReferences() {
        RefreshingTagReferenceJDialog TR = new RefreshingTagReferenceJDialog(WindowManager.getDefault().getMainWindow(), true, project);
        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tc != null) {
            TR.setLocationRelativeTo(tc.getRootPane());
        }
        TR.setVisible(true);    
    }    
    
    /**
     * Index 0 clears the click actions, 1 the up actions and 2 the down actions. Any other value
     * clears nothing but still recomputes the status cell, writes to disk and shows references.
     * Unlike the Set button, this writes the tag database and the key list at once.
     */
    private void clearAction(int actionNumber) {
        try {
            // Each case ends in break, so only one action string is cleared. The braces only scope
            // the statements.
            switch (actionNumber) {
                case 0: {
                    key.onClick = ""; 
                    jButtonSetClick.setText(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET"));
                }
                break;
                case 1: 
                {
                    key.onUp = "";
                    jButtonSetUp.setText(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET"));
                }    
                break;
                case 2: 
                {
                    key.onDown = "";
                    jButtonSetDown.setText(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET"));
                }
                break;
            }
                 
            // The action status cell is recomputed from all three strings, so clearing one of
            // several actions leaves it at SET.
            int row = jTableKey.getSelectedRow();
            if (row >= 0) {
                String value = (key.onClick.isEmpty() && key.onUp.isEmpty() && key.onDown.isEmpty()) ? java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET") : java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET");
                jTableKey.setValueAt(value, row, 2);
            }
            // The tag database is written before the key list, as in the action editors.
            project.getData().writeTagDb();
            project.getData().writeKeys(this.keys, name, isLayout, null);
            canSave = true;
            updateSaveButton();
        } catch (Exception ex) { }
        
        // This runs outside the try, so the reference dialog opens even when the writes threw.
        showTagReferences(); 
    }    
    
    /**
     * Saves only if every key has a code. One key with an empty code or "0" shows a message and
     * returns before anything is written, leaving the dialog open. Example: after Add, if no key
     * was captured for the new row, its code parses to 0 in showKeyCode, and saving is refused.
     */
    private void saveAndClose() {
        //Save keys
        for (ProjectData.obrazovkaKey key: this.keys.keys) {
            // This loop variable shadows the field key, so the check reads each list element, not
            // only the selected one.
            if (key.key.isEmpty() || key.key.equals("0")) {
                new OptionPaneDialogs().MessageDialog(this, java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SHORT-KEY-NOT-KEY"), java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SHORT-KEY-ERROR"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
                return;
            }
        }
        // Writes the list with the same name and layout flag it was read with.
        project.getData().writeKeys(this.keys, name, isLayout, null);
        
        // Removes one reference per tag recorded when the dialog opened, with "view:" plus the
        // view name as source and "Key Shortcut" as kind. The increase below uses the same pair.
        for (String tag: oldTags) {
            project.getData().db.decreaseReference(tag, "view:"+name,"Key Shortcut");
        }
                
        // Adds one reference per tag in the current open data. Example: a tag used by one key
        // before and after nets -1 then +1. If its only key was deleted, the tag nets -1.
        for (ProjectData.obrazovkaKey key: this.keys.keys) {
            if (key.openData != null) {
                List<String> tags = LinkNewJDialog.getFilterTags(key.openData);
                for (String tag : tags) {
                    project.getData().db.increaseReference(tag,"view:"+name,"Key Shortcut");
                }    
            }    
        }
        
        // The reference dialog opens only when a row was deleted during this session.
        if (wasDelete) showTagReferences();
        // Disposing ends the dialog, and the list goes back to the project only through the writes
        // above.
        this.dispose();
    }
    
    /**
     * Mouse selection changes are pushed to the detail panel.
     */
    private void onTableClicked() {
        showSelectedKey();
    }

    /**
     * Releasing a key in the table, for example after arrow navigation, also refreshes the detail
     * panel, because the selection may have moved.
     */
    private void onTableKeyReleased() {
        showSelectedKey();
    }

    /**
     * Called on key release in the key text field. The field is not editable but still receives
     * key events while focused. Only the code of the released key is stored, as a decimal string:
     * releasing A stores "65". Modifiers come from the checkboxes, and releasing Shift on its own
     * stores the Shift code.
     */
    private void captureKey(java.awt.event.KeyEvent evt) {
        //Show key
        int keyCode = evt.getKeyCode();
        // This assumes a row is selected. The field sits in a panel that is hidden when key is
        // null.
        key.key = String.valueOf(keyCode);
        showKeyCode(key.key);
        //Update table
        int row = jTableKey.getSelectedRow();
        if (row >= 0) {
            jTableKey.setValueAt(key.getKeyText(), row, 0);
            canSave = true;
            updateSaveButton();
        }
    }

    /**
     * LinkNewJDialog works on lists, so the single openData value is wrapped in a one-element
     * list. Each entry is copied with the AttrOpen copy constructor, so the before state can be
     * compared with what the dialog returns.
     */
    private void editOpen() {
        List<AttrOpen> attrOpenList = new ArrayList<>();
        AttrOpen attrOpen = new AttrOpen();
        attrOpen.openData = key.openData;
        attrOpenList.add(attrOpen);
        List<AttrOpen> oldAttrOpens = new ArrayList<>();
        for (AttrOpen open : attrOpenList) {
            oldAttrOpens.add(new AttrOpen(open));
        }
        // The AreaShape data ids and the layout flag are handed to the link dialog with the list
        // to edit.
        LinkNewJDialog open = new LinkNewJDialog(project, attrOpenList, isLayout, AreaShape
                .getAreaShapeDataIDs());

        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tc != null) {
            open.setLocationRelativeTo(tc.getRootPane());
        }
        try {
            // Turns off key handling on the current SVG frame of the editor before the modal
            // dialog opens. If there is no editor, handle or frame, the exception is ignored and
            // the dialog opens anyway.
            Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys(Boolean.FALSE);
        } catch (Exception ignored) {}
        open.setVisible(true);
        
        // set is true only when the link dialog was confirmed. A cancel leaves openData,
        // references and status unchanged.
        if (open.set) {
            // Tag references are updated now from the old and new open lists. The key list itself
            // is not written at this point.
            LinkNewJDialog.changeTagDBReferences(project, "view:"+name, "Key Shortcut", oldAttrOpens, open.getOpens());
            // Only the first entry is read back, matching the one-element list passed in. A null
            // result marks the open action as not set.
            key.openData = open.getOpens().get(0).openData;
            String value = key.openData == null ? java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET") : java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET");
            jButtonOpen.setText(value);
            int row = jTableKey.getSelectedRow();
            if (row >= 0) {
                // Column 1 is updated from openData here, although refreshTable derives it from
                // the legacy open string.
                jTableKey.setValueAt(value, row, 1);
            }
            canSave = true;
            updateSaveButton();
        }    
    }

    /**
     * Adds a new default shortcut at the end, rebuilds the table and selects the last row,
     * getRowCount() - 1. Example: with 3 rows the new key lands at index 3. It has no key code
     * until one is captured, so saveAndClose refuses it until then.
     */
    private void addKey() {
        this.keys.keys.add(new ProjectData.obrazovkaKey());
        refreshTable();
        try {
            jTableKey.setRowSelectionInterval(jTableKey.getRowCount() - 1, jTableKey.getRowCount() - 1);
        } catch (Exception ignored) { }
        showSelectedKey();
        canSave = true;
        updateSaveButton();
    }

    /**
     * Copies the Shift checkbox into the selected key and refreshes its text cell. The same
     * pattern is used for Ctrl and Alt.
     */
    private void updateShift() {
        key.shift = jCheckBoxShift.isSelected();
        int row = jTableKey.getSelectedRow();
        if (row >= 0) {
            jTableKey.setValueAt(key.getKeyText(), row, 0);
            canSave = true;
            updateSaveButton();
        }
    }

    /**
     * Same flow as updateShift, for the Ctrl flag.
     */
    private void updateCtrl() {
        key.ctrl = jCheckBoxCtrl.isSelected();
        //Update table
        int row = jTableKey.getSelectedRow();
        if (row >= 0) {
            jTableKey.setValueAt(key.getKeyText(), row, 0);
            canSave = true;
            updateSaveButton();
        }
    }

    /**
     * onClick holds a JSON array of AttrSet. Gson returns null for an empty string, and that is
     * replaced by an empty list. A non-empty list whose first entry has null data opens
     * AnimSetJPanel. An empty list, or one whose first entry has data, opens AnimSetMinmaxJDialog,
     * so new actions always use the min/max editor. Index 0 tells either editor to work on the
     * click list.
     */
    private void editClickActions() {
        AttrSetList lists = new AttrSetList();
        java.lang.reflect.Type type = new TypeToken<List<AttrSet>>() {}.getType();
        lists.listClick = new Gson().fromJson(key.onClick, type);     
        if (lists.listClick == null) lists.listClick = new ArrayList<>();

        List<AttrSet> listsSet = null;
        if (!lists.listClick.isEmpty() && lists.listClick.get(0).data == null) {    
            AnimSetJPanel value = new AnimSetJPanel(WindowManager.getDefault().getMainWindow(), true, 0, project, false, name, lists, "viewKey:" ,"");
            TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (tc != null) {
                value.setLocationRelativeTo(tc.getRootPane());
            }
            value.setVisible(true);
            // set is true only when the editor was confirmed. Otherwise listsSet stays null and
            // nothing below runs.
            if (value.set) {  
                listsSet = value.getAttrSetList().listClick;
                canSave = true;
                updateSaveButton();
            }
        } else {    
            AnimSetMinmaxJDialog value = new AnimSetMinmaxJDialog(WindowManager.getDefault().getMainWindow(), true, 0, project, false, name, lists, "viewKey:","");
            TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (tc != null) {
                value.setLocationRelativeTo(tc.getRootPane());
            }
            value.setVisible(true);
            if (value.set) {
                listsSet = value.getAttrSetList().listClick;
                canSave = true;
                updateSaveButton();
            }
        }

        if (listsSet != null) {
            // The edited list is stored back as JSON in the key's onClick field.
            key.onClick = new Gson().toJson(listsSet, List.class);
            // An empty array is stored as "", because every status check tests for an empty
            // string, not for "[]".
            if (key.onClick.equals("[]")) key.onClick = "";
            String value = (key.onClick.isEmpty()) ? java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET") : java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET");
            jButtonSetClick.setText(value);
            //Update table
            int row = jTableKey.getSelectedRow();
            if (row >= 0) {
                value = (key.onClick.isEmpty() && key.onUp.isEmpty() && key.onDown.isEmpty()) ? java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET") : java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET");
                jTableKey.setValueAt(value, row, 2);
            }
            // Confirmed edits are written at once, tag database first and then the key list.
            // Closing the main dialog afterwards does not undo this.
            project.getData().writeTagDb();
            project.getData().writeKeys(this.keys, name, isLayout, null);
        }
    }

    /**
     * Removes the selected key, rebuilds the table and selects the same index again. Deleting the
     * last row makes that index invalid: with 3 rows, deleting row 2 leaves rows 0 and 1, the
     * exception is ignored, no row is selected and the panels hide. wasDelete makes saveAndClose
     * show tag references.
     */
    private void deleteKey() {
        int row = jTableKey.getSelectedRow();
        if (row >= 0) {
            this.keys.keys.remove(row);
            refreshTable();
            try {
                jTableKey.setRowSelectionInterval(row, row);
            } catch (Exception ignored) { }
            showSelectedKey();
            canSave = true;
            wasDelete = true;
            updateSaveButton();
        }
    }

    /**
     * Same flow as editClickActions, for onUp and listUp, with editor index 1.
     */
    private void editUpActions(){
        AttrSetList lists = new AttrSetList();
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<List<AttrSet>>() {}.getType();
        lists.listUp = gson.fromJson(key.onUp, type);    
        if (lists.listUp == null) lists.listUp = new ArrayList<>();

        List<AttrSet> listsSet = null;
        if (!lists.listUp.isEmpty() && lists.listUp.get(0).data == null) {
            AnimSetJPanel value = new AnimSetJPanel(WindowManager.getDefault().getMainWindow(), true, 1, project, false, name, lists,"viewKey:", "");
            TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (tc != null) {
                value.setLocationRelativeTo(tc.getRootPane());
            }
            value.setVisible(true);
            if (value.set) {     
                listsSet = value.getAttrSetList().listUp;
                canSave = true;
                updateSaveButton();
            }
        } else {
            AnimSetMinmaxJDialog value = new AnimSetMinmaxJDialog(WindowManager.getDefault().getMainWindow(), true, 1, project, false, name, lists,"viewKey:","");
            TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (tc != null) {
                value.setLocationRelativeTo(tc.getRootPane());
            }
            value.setVisible(true);
            if (value.set) {
                listsSet = value.getAttrSetList().listUp;
                canSave = true;
                updateSaveButton();
            }
        }


        // The result is serialized, "[]" becomes "", and the up button, status cell and disk are
        // updated at once.
        if (listsSet != null) {
            Gson g = new Gson();
            key.onUp = g.toJson(listsSet, List.class);
            if (key.onUp.equals("[]")) key.onUp = "";
            String value = (key.onUp.isEmpty()) ? java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET") : java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET");
            jButtonSetUp.setText(value);
            //Update table
            int row = jTableKey.getSelectedRow();
            if (row >= 0) {
                value = (key.onClick.isEmpty() && key.onUp.isEmpty() && key.onDown.isEmpty()) ? java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET") : java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET");
                jTableKey.setValueAt(value, row, 2);
            }
            project.getData().writeTagDb();
            project.getData().writeKeys(this.keys, name, isLayout, null);
        }
    }

    /**
     * Same flow as editClickActions, for onDown and listDown, with editor index 2.
     */
    private void editDownActions() {
        AttrSetList lists = new AttrSetList();
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<List<AttrSet>>() {}.getType();
        lists.listDown = gson.fromJson(key.onDown, type);
        if (lists.listDown == null) lists.listDown = new ArrayList<>();

        List<AttrSet> listsSet = null;
        if (!lists.listDown.isEmpty() && lists.listDown.get(0).data == null) {        
            AnimSetJPanel value = new AnimSetJPanel(WindowManager.getDefault().getMainWindow(), true, 2, project, false, name, lists, "viewKey:","");
            TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (tc != null) {
                value.setLocationRelativeTo(tc.getRootPane());
            }
            value.setVisible(true);
            if (value.set) {      
                listsSet = value.getAttrSetList().listDown;
                canSave = true;
                updateSaveButton();
            }
        } else {
            AnimSetMinmaxJDialog value = new AnimSetMinmaxJDialog(WindowManager.getDefault().getMainWindow(), true, 2, project, false, name, lists, "viewKey:","");
            TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (tc != null) {
                value.setLocationRelativeTo(tc.getRootPane());
            }
            value.setVisible(true);
            if (value.set) {
                listsSet = value.getAttrSetList().listDown;
                canSave = true;
                updateSaveButton();
            }
        }

        // The result is serialized, "[]" becomes "", and the down button, status cell and disk are
        // updated at once.
        if (listsSet != null) {
            Gson g = new Gson();
            key.onDown = g.toJson(listsSet, List.class);
            if (key.onDown.equals("[]")) key.onDown = "";
            String value = (key.onDown.isEmpty()) ? java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET") : java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET");
            jButtonSetDown.setText(value);
            //Update table
            int row = jTableKey.getSelectedRow();
            if (row >= 0) {
                value = (key.onClick.isEmpty() && key.onUp.isEmpty() && key.onDown.isEmpty()) ? java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET") : java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET");
                jTableKey.setValueAt(value, row, 2);
            }
            project.getData().writeTagDb();
            project.getData().writeKeys(this.keys, name, isLayout, null);
        }
    }

    /**
     * Same flow as updateShift, for the Alt flag.
     */
    private void updateAlt() {
        key.alt = jCheckBoxAlt.isSelected();
        int row = jTableKey.getSelectedRow();
        if (row >= 0) {
            jTableKey.setValueAt(key.getKeyText(), row, 0);
            canSave = true;
            updateSaveButton();
        }
    }

    /**
     * The checkbox has already toggled itself, so its state is copied without flipping.
     */
    private void onCmdToggled() {
        setCmdModifier(false);
    }

    /**
     * The Win icon toggles the same cmd flag that the checkbox shows.
     */
    private void onWinKeyClicked() {
        setCmdModifier(true);
    }

    /**
     * The Mac icon toggles the same cmd flag as the Win icon, so both act the same way.
     */
    private void onMacKeyClicked() {
        setCmdModifier(true);
    } 

    /**
     * Opens a modal key capture dialog next to this one and waits. Its key is copied field by
     * field into the selected object, so the list element keeps its identity. showSelectedKey then
     * reloads the checkboxes and code from the copied values.
     */
    private void pressNewKey() {
        PressKeyJDialog PK = new PressKeyJDialog(WindowManager.getDefault().getMainWindow(), true) ;
        PK.setLocationRelativeTo(this);
        PK.setVisible(true);
        // This runs whether or not the capture dialog was confirmed, copying whatever PK.key holds
        // at that point.
        key.copy(PK.key);
        showSelectedKey();
        //Update table
        int row = jTableKey.getSelectedRow();
        if (row >= 0) {
            jTableKey.setValueAt(key.getKeyText(), row, 0);
            canSave = true;
            updateSaveButton();
        }
    }
    
    /**
     * Clears the click actions through the shared handler, index 0.
     */
    private void clearClickAction() {
        clearAction(0);
    }
    
    /**
     * Clears the up actions, index 1.
     */
    private void clearUpAction() {
        clearAction(1);
    }

    /**
     * Clears the down actions, index 2.
     */
    private void clearDownAction() {
        clearAction(2);
    }

    /**
     * Opens the help topic with the fixed id "114" through openHelp.
     */
    private static void showOnlineHelp() {
        openHelp.openHelp("114");
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The
     * content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The Cancel, Set, Add, Del and help buttons come from CustomButton factory methods, and
        // the icons set further down replace the icons those factories give.
        jButtonClose = new CustomButton().Cancel();
        jButtonSet = new CustomButton().Set();
        // The split pane holds the key table on the left and the detail panels on the right, with
        // the divider starting at 370 pixels.
        jSplitPaneShort = new org.renvimex.datamodule.objects.DividerJSplitPane();
        jPanelTable = new javax.swing.JPanel();
        jScrollPaneKey = new javax.swing.JScrollPane();
        jTableKey = new org.renvimex.datamodule.table.AlternateJTable();
        jButtonDel = new CustomButton().Del();
        jButtonAdd = new CustomButton().Add();
        jPanelValue = new javax.swing.JPanel();
        jPanelSet = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jButtonSetClick = new javax.swing.JButton();
        jButtonSetUp = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        jButtonSetDown = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        jButtonDeleteClick = new CustomButton("delete24");
        jButtonDeleteUp = new CustomButton("delete24");
        jButtonDeleteDown = new CustomButton("delete24");
        jPanelOpen = new javax.swing.JPanel();
        jButtonOpen = new javax.swing.JButton();
        jPanelKey = new javax.swing.JPanel();
        jTextFieldKey = new javax.swing.JTextField();
        jCheckBoxShift = new javax.swing.JCheckBox();
        jCheckBoxCtrl = new javax.swing.JCheckBox();
        jCheckBoxAlt = new javax.swing.JCheckBox();
        jCheckBoxCmd = new javax.swing.JCheckBox();
        jLabelCmdWin = new CustomLabel("winkey16");
        jLabelCmdMac = new CustomLabel("mackey16");
        jLabelKey = new javax.swing.JLabel();
        jButtonRegister = new CustomButton("key");
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.title")); // NOI18N
        setMinimumSize(new java.awt.Dimension(688, 382));

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.setFocusable(false);
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        jSplitPaneShort.setDividerLocation(370);
        jSplitPaneShort.setMinimumSize(new java.awt.Dimension(500, 299));

        jScrollPaneKey.setPreferredSize(new java.awt.Dimension(452, 200));

        // Placeholder four-column model from the form editor. refreshTable replaces it with the
        // three-column model before the dialog is shown.
        jTableKey.setModel(new javax.swing.table.DefaultTableModel(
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
        jTableKey.setMinimumSize(new java.awt.Dimension(300, 280));
        // Single selection means getSelectedRow always names at most one key, which the handlers
        // rely on.
        jTableKey.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTableKey.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTableKeyMouseClicked(evt);
            }
        });
        // Key release, not key press, is used so the selection has already moved when the details
        // are refreshed.
        jTableKey.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTableKeyKeyReleased(evt);
            }
        });
        jScrollPaneKey.setViewportView(jTableKey);

        jButtonDel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonDel, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonDel.text")); // NOI18N
        jButtonDel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDelActionPerformed(evt);
            }
        });

        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Add-icon.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddActionPerformed(evt);
            }
        });

        // Left side: the table fills the space, with Add and Del linked to the same size below it.
        javax.swing.GroupLayout jPanelTableLayout = new javax.swing.GroupLayout(jPanelTable);
        jPanelTable.setLayout(jPanelTableLayout);
        jPanelTableLayout.setHorizontalGroup(
            jPanelTableLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneKey, javax.swing.GroupLayout.DEFAULT_SIZE, 369, Short.MAX_VALUE)
            .addGroup(jPanelTableLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonAdd)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonDel)
                .addContainerGap())
        );

        jPanelTableLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonAdd, jButtonDel});

        jPanelTableLayout.setVerticalGroup(
            jPanelTableLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTableLayout.createSequentialGroup()
                .addComponent(jScrollPaneKey, javax.swing.GroupLayout.DEFAULT_SIZE, 258, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelTableLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonAdd)
                    .addComponent(jButtonDel)))
        );

        jPanelTableLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonAdd, jButtonDel});

        jSplitPaneShort.setLeftComponent(jPanelTable);

        jPanelValue.setMinimumSize(new java.awt.Dimension(237, 297));

        jPanelSet.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jPanelSet.border.title"))); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jLabel1.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jButtonSetClick, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonSetClick.text")); // NOI18N
        jButtonSetClick.setFocusPainted(false);
        jButtonSetClick.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetClickActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonSetUp, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonSetUp.text")); // NOI18N
        jButtonSetUp.setFocusPainted(false);
        jButtonSetUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetUpActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jLabel2.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jButtonSetDown, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonSetDown.text")); // NOI18N
        jButtonSetDown.setFocusPainted(false);
        jButtonSetDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetDownActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jLabel3.text")); // NOI18N

        jButtonDeleteClick.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/kos16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonDeleteClick, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonDeleteClick.text")); // NOI18N
        jButtonDeleteClick.setToolTipText(org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonDeleteClick.toolTipText")); // NOI18N
        jButtonDeleteClick.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteClickActionPerformed(evt);
            }
        });

        jButtonDeleteUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/kos16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonDeleteUp, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonDeleteUp.text")); // NOI18N
        jButtonDeleteUp.setToolTipText(org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonDeleteUp.toolTipText")); // NOI18N
        jButtonDeleteUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteUpActionPerformed(evt);
            }
        });

        jButtonDeleteDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/kos16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonDeleteDown, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonDeleteDown.text")); // NOI18N
        jButtonDeleteDown.setToolTipText(org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonDeleteDown.toolTipText")); // NOI18N
        jButtonDeleteDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteDownActionPerformed(evt);
            }
        });

        // The action grid has a label, a set button and a clear button for each of click, up and
        // down.
        javax.swing.GroupLayout jPanelSetLayout = new javax.swing.GroupLayout(jPanelSet);
        jPanelSet.setLayout(jPanelSetLayout);
        jPanelSetLayout.setHorizontalGroup(
            jPanelSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSetLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jButtonSetUp, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButtonSetClick, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButtonSetDown, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jPanelSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonDeleteClick, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonDeleteUp, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonDeleteDown, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelSetLayout.setVerticalGroup(
            jPanelSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSetLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelSetLayout.createSequentialGroup()
                        .addGroup(jPanelSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanelSetLayout.createSequentialGroup()
                                .addComponent(jButtonDeleteClick, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(33, 33, 33))
                            .addComponent(jButtonDeleteUp, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonDeleteDown, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelSetLayout.createSequentialGroup()
                        .addGroup(jPanelSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel1)
                            .addComponent(jButtonSetClick))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanelSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel2)
                            .addComponent(jButtonSetUp))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanelSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel3)
                            .addComponent(jButtonSetDown))))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanelOpen.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jPanelOpen.border.title"))); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jButtonOpen, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonOpen.text")); // NOI18N
        jButtonOpen.setFocusPainted(false);
        jButtonOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOpenActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanelOpenLayout = new javax.swing.GroupLayout(jPanelOpen);
        jPanelOpen.setLayout(jPanelOpenLayout);
        jPanelOpenLayout.setHorizontalGroup(
            jPanelOpenLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelOpenLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonOpen)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelOpenLayout.setVerticalGroup(
            jPanelOpenLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelOpenLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonOpen)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanelKey.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jPanelKey.border.title"))); // NOI18N

        // The text field cannot be typed into. It only shows the key name and receives key
        // releases for capture.
        jTextFieldKey.setEditable(false);
        jTextFieldKey.setFont(new java.awt.Font("SansSerif", 1, 12)); // NOI18N
        jTextFieldKey.setText(org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jTextFieldKey.text")); // NOI18N
        jTextFieldKey.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldKeyKeyReleased(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxShift, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jCheckBoxShift.text")); // NOI18N
        jCheckBoxShift.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxShiftActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxCtrl, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jCheckBoxCtrl.text")); // NOI18N
        jCheckBoxCtrl.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxCtrlActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxAlt, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jCheckBoxAlt.text")); // NOI18N
        jCheckBoxAlt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxAltActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxCmd, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jCheckBoxCmd.text")); // NOI18N
        jCheckBoxCmd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxCmdActionPerformed(evt);
            }
        });

        jLabelCmdWin.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/winkey16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelCmdWin, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jLabelCmdWin.text")); // NOI18N
        // The Win and Mac icons are labels that act as buttons through mouse clicks.
        jLabelCmdWin.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelCmdWinMouseClicked(evt);
            }
        });

        jLabelCmdMac.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/mackey16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelCmdMac, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jLabelCmdMac.text")); // NOI18N
        jLabelCmdMac.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelCmdMacMouseClicked(evt);
            }
        });

        jLabelKey.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelKey, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jLabelKey.text")); // NOI18N
        jLabelKey.setPreferredSize(new java.awt.Dimension(688, 382));

        jButtonRegister.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/key.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonRegister, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonRegister.text")); // NOI18N
        jButtonRegister.setToolTipText(org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonRegister.toolTipText")); // NOI18N
        jButtonRegister.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRegisterActionPerformed(evt);
            }
        });

        // The key panel puts the captured key field and code label beside the capture button, with
        // the four modifier checkboxes and two icons below.
        javax.swing.GroupLayout jPanelKeyLayout = new javax.swing.GroupLayout(jPanelKey);
        jPanelKey.setLayout(jPanelKeyLayout);
        jPanelKeyLayout.setHorizontalGroup(
            jPanelKeyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelKeyLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCheckBoxShift)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxCtrl)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxAlt)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxCmd)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelCmdWin)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelCmdMac)
                .addGap(0, 0, Short.MAX_VALUE))
            .addGroup(jPanelKeyLayout.createSequentialGroup()
                .addGroup(jPanelKeyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jTextFieldKey)
                    .addGroup(jPanelKeyLayout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(jLabelKey, javax.swing.GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonRegister, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        jPanelKeyLayout.setVerticalGroup(
            jPanelKeyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelKeyLayout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addGroup(jPanelKeyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanelKeyLayout.createSequentialGroup()
                        .addComponent(jTextFieldKey, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelKey, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jButtonRegister, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(4, 4, 4)
                .addGroup(jPanelKeyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jCheckBoxShift)
                    .addGroup(jPanelKeyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jCheckBoxCtrl)
                        .addComponent(jCheckBoxAlt))
                    .addGroup(jPanelKeyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addComponent(jCheckBoxCmd, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabelCmdWin, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabelCmdMac, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );

        // The key, open and action panels stack vertically with no gaps, and extra height stays
        // empty at the bottom.
        javax.swing.GroupLayout jPanelValueLayout = new javax.swing.GroupLayout(jPanelValue);
        jPanelValue.setLayout(jPanelValueLayout);
        jPanelValueLayout.setHorizontalGroup(
            jPanelValueLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelKey, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanelOpen, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanelSet, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanelValueLayout.setVerticalGroup(
            jPanelValueLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelValueLayout.createSequentialGroup()
                .addComponent(jPanelKey, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jPanelOpen, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jPanelSet, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        jSplitPaneShort.setRightComponent(jPanelValue);

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        // The split pane sits above a row of help, Set and Close buttons, with Set and Close
        // linked to equal width.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPaneShort, javax.swing.GroupLayout.DEFAULT_SIZE, 631, Short.MAX_VALUE)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonSet)
                .addGap(18, 18, 18)
                .addComponent(jButtonClose)
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonClose, jButtonSet});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jSplitPaneShort, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonClose)
                        .addComponent(jButtonSet))
                    .addComponent(jButtonOnlineHelp))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonClose, jButtonOnlineHelp, jButtonSet});

        // pack sizes the dialog from the layout, which is at least the 688 by 382 minimum set
        // above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Close only disposes. Key codes, modifiers and new or deleted rows that were not saved are
     * discarded, while open and action edits confirmed earlier are already on disk.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        this.dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    private void jTableKeyMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jTableKeyMouseClicked
        onTableClicked();
    }

    private void jTableKeyKeyReleased(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_jTableKeyKeyReleased
        onTableKeyReleased();
    }

    /**
     * Key releases in the key field go to the capture step.
     */
    private void jTextFieldKeyKeyReleased(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_jTextFieldKeyKeyReleased
        captureKey(evt);
    }

    private void jButtonOpenActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonOpenActionPerformed
        editOpen();
    }

    /**
     * Set is the only path that runs validation and rebalances tag references.
     */
    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonSetActionPerformed
        saveAndClose();
    }

    private void jButtonAddActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonAddActionPerformed
        addKey();
    }

    private void jCheckBoxShiftActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jCheckBoxShiftActionPerformed
        updateShift();
    }

    private void jCheckBoxCtrlActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jCheckBoxCtrlActionPerformed
        updateCtrl();
    }

    private void jCheckBoxAltActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jCheckBoxAltActionPerformed
        updateAlt();
    }

    private void jCheckBoxCmdActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jCheckBoxCmdActionPerformed
        onCmdToggled();
    }

    private void jLabelCmdWinMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jLabelCmdWinMouseClicked
        onWinKeyClicked();
    }

    private void jLabelCmdMacMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jLabelCmdMacMouseClicked
        onMacKeyClicked();
    }

    private void jButtonRegisterActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonRegisterActionPerformed
        pressNewKey();
    }

    private void jButtonDelActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonDelActionPerformed
        deleteKey();
    }

    private void jButtonSetClickActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonSetClickActionPerformed
        editClickActions();
    }

    private void jButtonSetUpActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonSetUpActionPerformed
        editUpActions();
    }

    private void jButtonSetDownActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonSetDownActionPerformed
        editDownActions();
    }

    private void jButtonDeleteClickActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonDeleteClickActionPerformed
        clearClickAction();
    }

    private void jButtonDeleteUpActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonDeleteUpActionPerformed
        clearUpAction(); 
    }

    private void jButtonDeleteDownActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonDeleteDownActionPerformed
        clearDownAction();
    }

    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonOnlineHelpActionPerformed
        showOnlineHelp();
    }

    /**
     * Loaded in the constructor. Row i of the table is always keys.keys.get(i).
     */
    private org.renvimex.datamodule.ProjectData.obrazovkaKeys keys;
    /**
     * The currently selected shortcut, the same object as the list element, or null when no row is
     * selected.
     */
    private org.renvimex.datamodule.ProjectData.obrazovkaKey key = null;
    /**
     * Set by any edit and never reset, so once shown the Set button stays visible.
     */
    private boolean canSave = false;
    private Project project;
    /**
     * Name of the view or layout. It is used to read and write the keys and forms the reference
     * source "view:" plus name.
     */
    private String name;
    /**
     * Passed to readKeys, writeKeys and the link dialog to choose the layout or the view variant.
     */
    private boolean isLayout;
    /**
     * True after any deletion this session, so saveAndClose opens the tag reference dialog.
     */
    private boolean wasDelete = false;
    /**
     * Tags referenced by open data when the dialog opened, with repeats kept. saveAndClose
     * decreases these before adding current references.
     */
    private List<String> oldTags = new ArrayList<>();

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonDel;
    private javax.swing.JButton jButtonDeleteClick;
    private javax.swing.JButton jButtonDeleteDown;
    private javax.swing.JButton jButtonDeleteUp;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonOpen;
    private javax.swing.JButton jButtonRegister;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JButton jButtonSetClick;
    private javax.swing.JButton jButtonSetDown;
    private javax.swing.JButton jButtonSetUp;
    private javax.swing.JCheckBox jCheckBoxAlt;
    private javax.swing.JCheckBox jCheckBoxCmd;
    private javax.swing.JCheckBox jCheckBoxCtrl;
    private javax.swing.JCheckBox jCheckBoxShift;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabelCmdMac;
    private javax.swing.JLabel jLabelCmdWin;
    private javax.swing.JLabel jLabelKey;
    private javax.swing.JPanel jPanelKey;
    private javax.swing.JPanel jPanelOpen;
    private javax.swing.JPanel jPanelSet;
    private javax.swing.JPanel jPanelTable;
    private javax.swing.JPanel jPanelValue;
    private javax.swing.JScrollPane jScrollPaneKey;
    private javax.swing.JSplitPane jSplitPaneShort;
    private javax.swing.JTable jTableKey;
    private javax.swing.JTextField jTextFieldKey;
    // End of variables declaration//GEN-END:variables
}
