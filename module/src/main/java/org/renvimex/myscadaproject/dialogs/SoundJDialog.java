/*
 * Edits the ordered list of sound rules saved on one project screen, which is found by name. Each
 * rule pairs a tag and a min/max range with a sound file, a priority, a repeat count and a volume.
 * The constructor parses the screen's JSON sound field with Gson into attrSound, and every handler
 * then edits that object in place. The table on the left is rebuilt from the list after each
 * change, and its selected row index is used directly as the list index. Selecting a row copies
 * the rule into the editor controls, and their change listeners copy edits back into the same rule
 * object. Nothing reaches the project until Set runs saveChanges, which validates the rules,
 * resolves tags, updates tag references, writes the list back as JSON and closes the dialog.
 */
package org.renvimex.myscadaproject.dialogs;

import com.google.gson.Gson;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.objects.DividerJSplitPane;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.AlternateJTable;
import org.renvimex.datamodule.tagdb.TagDatabaseDialog;
import org.renvimex.editor.svgeditor.gui.AnimTagJDialog;
import org.renvimex.editor.svgeditor.open.soundMP3;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.tables.editors.jTextTag;
import org.openide.windows.WindowManager;

/**
 * Sound Editor Dialog
 */
public class SoundJDialog extends javax.swing.JDialog {
    /**
     * Bundle for the texts looked up at runtime, such as column titles, the no-sound combo entry
     * and the validation message. The generated layout reads its own labels through NbBundle
     * instead.
     */
    private ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle"); // NOI18N

    /**
     * True from construction until the deferred runnable at the end of the constructor runs, and
     * raised again while soundUp and soundDown move a row. Only updateSoundName checks it, so
     * combo selection events fired while the combo is filled or a moved rule is re-shown do not
     * overwrite that rule's sound name.
     */
    private boolean isLoading = true;
    private Project project;
    /**
     * Name of the screen being edited. It is used to find the screen on open and on save, and to
     * build the tag reference key "viewSound:" + name.
     */
    private String name;

    /**
     * Builds the dialog for the named screen of the given project. If no screen has that name,
     * attrSound stays null, the table is empty, the editor panel is disabled, and Set just closes
     * the dialog.
     */
    public SoundJDialog(java.awt.Frame parent, boolean modal, Project project, String name) {
        super(parent, modal);

        // Must be assigned before initComponents, because the tag text pane is constructed with
        // this project.
        this.project = project;
        this.name = name;

        initComponents();

        Utility.setEditorIcon(this);

        // open saved sound
        ProjectData.obrazovka s;
        int i;
        // A negative index means no screen has this name; attrSound then stays null.
        if ((i = project.getData().obrazovkyIndex(name)) >= 0) {
            s = project.getData().obrazovky.get(i);
            // Gson returns null for a null or empty sound field, and the rest of the class treats
            // a null attrSound as "no rules yet".
            attrSound = new Gson().fromJson(s.sound, ProjectData.soundAnim.class);
        }

        try {
            // Removes the placeholder item that initComponents put in the combo. Any item events
            // this fires reach updateSoundName while isLoading is still true, so they are ignored.
            jComboBoxFile.removeAllItems();
        } catch (Exception e) {
        }
        // Index 0 is the localized no-sound entry. showSelectedSound maps both an empty name and
        // the stored "No sound" marker back to it, and updateSoundName maps it to "No sound".
        jComboBoxFile.addItem(bundle.getString("NO-SOUND"));

        // fill sounds
        for (ProjectData.sound sound : project.getData().sounds) {
            // Combo items are treated as names without an extension: updateSoundName and playSound
            // both append ".mp3" to the selected item.
            jComboBoxFile.addItem(sound.name);
        }

        // The pattern shows up to eight fraction digits and drops trailing zeros, so 12.5 is shown
        // as "12.5" rather than with padded zeros.
        jSpinnerMin.setEditor(new JSpinner.NumberEditor(jSpinnerMin, "#.########"));
        jSpinnerMax.setEditor(new JSpinner.NumberEditor(jSpinnerMax, "#.########"));

        // volume slider labels
        Dictionary dico = new Hashtable();
        dico.put(0, new JLabel("0"));
        dico.put(50, new JLabel("50%"));
        dico.put(100, new JLabel("100%"));
        jSliderVolume.setLabelTable(dico);

        // The table must be filled before showSelectedSound reads the selected row. fillSoundTable
        // selects row 0 when nothing is selected, so the first rule is shown on open if one
        // exists.
        fillSoundTable();
        showSelectedSound();

        // Queued on the event thread, so it runs after the constructor returns and after events
        // already queued. isLoading is cleared only then. If the project window is not found, the
        // dialog keeps its default location.
        SwingUtilities.invokeLater(
                new Runnable() {
                    @Override
                    public void run() {
                        org.openide.windows.TopComponent tc = org.openide.windows.WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                        if (tc != null) {
                            setLocationRelativeTo(tc.getRootPane());
                        }
                        isLoading = false;
                    }
                });
    }

    /**
     * Rebuilds the table model from attrSound.list and tries to keep the selection. The selected
     * index is read before setModel clears it and is re-selected afterwards; if nothing was
     * selected, row 0 is used. Because each call replaces the model, the sorter, header and
     * column-width settings below are reapplied every time. Callers that want a different row
     * select it after this returns.
     */
    private void fillSoundTable() {
        // fill table
        int cntRows = 0;
        // A null container and a null list both give an empty table that still has its headers.
        if (attrSound != null) {
            if (attrSound.list != null) {
                cntRows = attrSound.list.size();
            }
        }

        // remember selected row
        int selectedRow = jTableSound.getSelectedRow();

        final String[] colName = {
            bundle.getString("TAG"),
            bundle.getString("MIN"),
            bundle.getString("MAX"),
            bundle.getString("SOUND"),};

        // Row i of the content mirrors attrSound.list entry i, which getSelectedSound relies on.
        Object content[][] = new Object[cntRows][colName.length];

        ProjectData.soundAnimData drd;

        if (cntRows > 0) {
            for (int i = 0; i < attrSound.list.size(); i++) {
                drd = attrSound.list.get(i);
                // The tag column shows the result of svglib.formulaAssemble on the stored tag, not
                // the raw tag string.
                content[i][0] = svglib.formulaAssemble(drd.tag);
                content[i][1] = drd.min;
                content[i][2] = drd.max;
                // An empty name shows the localized no-sound text. Otherwise the text from the
                // last dot onward is cut off, so "alarm.mp3" becomes "alarm" and "a.b.mp3" becomes
                // "a.b". The stored "No sound" marker has no dot and is shown unchanged.
                content[i][3] = (drd.soundName.isEmpty()) ? bundle.getString("NO-SOUND") : (drd.soundName.contains(".") ? drd.soundName.substring(0, drd.soundName.lastIndexOf(".")) : drd.soundName);
            }
        }

        jTableSound.setModel(new javax.swing.table.DefaultTableModel(content, colName) {

            @Override
            public boolean isCellEditable(int rowIndex, int modelColumn) {
                // Every column returns false, so no cell can be edited in place; all edits go
                // through the panel on the right.
                if (modelColumn == 0 || modelColumn == 1 || modelColumn == 2 || modelColumn == 3) {
                    return false;
                }
                return false;
            }

            @Override
            public String getColumnName(int column) {
                return colName[column];
            }

            // All four columns report String. Min and max are stored on the rule as strings, so
            // they are shown as text.
            Class[] types = new Class[]{
                java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }
        });

        // no sorting
        jTableSound.setRowSorter(null);
        // zakaze zmenu poradi sloupecku
        jTableSound.getTableHeader().setReorderingAllowed(false);
        jTableSound.setGridColor(ProjectDataConstants.tableGridColor);

        jTableSound.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE); //NOI18N

        // nastavi sirku sloupecku
        TableColumn column = jTableSound.getColumnModel().getColumn(1);
        // The min and max columns are fixed at 70 pixels; the tag and sound columns share the
        // remaining width.
        column.setMinWidth(70);
        column.setMaxWidth(70);
        column.setWidth(70);
        column = jTableSound.getColumnModel().getColumn(2);
        column.setMinWidth(70);
        column.setMaxWidth(70);
        column.setWidth(70);

        // zvoleni puvodniho radku
        try {
            // If the old index is now past the end, for example after the last row was deleted, or
            // the table is empty, setRowSelectionInterval throws IllegalArgumentException. The
            // catch then leaves no row selected.
            if (selectedRow >= 0) {
                jTableSound.setRowSelectionInterval(selectedRow, selectedRow);
            } else {
                jTableSound.setRowSelectionInterval(0, 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The rule list being edited, shared by every method here. It is null when the screen had no
     * saved sound and is created lazily by addSound. Changes are made in place and reach the
     * screen only in saveChanges.
     */
    private ProjectData.soundAnim attrSound;

    /**
     * Copies the selected rule into the editor controls, or disables the panel when no rule is
     * selected. Each field is parsed on its own, so one bad value falls back to its default
     * (priority 0, repeat 1, volume 50, min 0.0, max 100.0) without blocking the others. Setting a
     * control to a new value fires its change listener, which writes that value back into the same
     * rule. A fallback or reformatted value can therefore replace the stored string, for example a
     * min parsed as 5.0 is written back as "5.0".
     */
    private void showSelectedSound() {
        ProjectData.soundAnimData soundAnim = getSelectedSound();

        setEditEnabled(soundAnim != null);

        if (soundAnim != null) {
            try {
                try {
                    jSpinnerSeverity.setValue(Integer.parseInt(soundAnim.priority));
                } catch (Exception e) {
                    jSpinnerSeverity.setValue(0);
                }
                try {
                    jSpinnerRepeatCount.setValue(Integer.parseInt(soundAnim.repeatCount));
                } catch (Exception e) {
                    jSpinnerRepeatCount.setValue(1);
                }
                try {
                    jSliderVolume.setValue(Integer.parseInt(soundAnim.volume));
                } catch (Exception e) {
                    jSliderVolume.setValue(50);
                }
                try {
                    // "No sound" in any letter case is the marker that updateSoundName stores; it
                    // maps back to the localized entry at index 0.
                    if (soundAnim.soundName.equalsIgnoreCase("no sound")) {
                        jComboBoxFile.setSelectedItem(bundle.getString("NO-SOUND"));
                    } else if (!soundAnim.soundName.isEmpty()) {
                        // Cuts the extension so the stored file name matches a combo item, for
                        // example "alarm.mp3" selects "alarm".
                        jComboBoxFile.setSelectedItem(soundAnim.soundName.substring(0, soundAnim.soundName.lastIndexOf(".")));
                    } else {
                        jComboBoxFile.setSelectedIndex(0);
                    }
                } catch (Exception e) {
                }
                Utility u = new Utility();
                try {
                    jSpinnerMin.setValue(u.string2Double(soundAnim.min));
                } catch (Exception e) {
                    jSpinnerMin.setValue(0.0d);
                }
                try {
                    jSpinnerMax.setValue(u.string2Double(soundAnim.max));
                } catch (Exception e) {
                    jSpinnerMax.setValue(100.0d);
                }
                // Shows the tag as data.getTagAliasForShow renders it from the stored tag and
                // alias, rather than the raw tag.
                jTextFieldTag.setText(data.getTagAliasForShow(soundAnim.tag, soundAnim.alias));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only the direct children of jPanelEdit are toggled. Component.setEnabled does not reach
     * nested components, so the tag text pane inside its scroll pane keeps its own enabled state.
     */
    private void setEditEnabled(boolean en) {
        Component ch[];
        for (Component c : ch = jPanelEdit.getComponents()) {
            c.setEnabled(en);
        }
    }

    /**
     * Moves the selected rule one place up in the list, and so in the order it is saved. Nothing
     * happens when row 0 or no row is selected. For example, with row 2 selected in [A,B,C] the
     * list becomes [A,C,B] and row 1 is selected. isLoading is raised so that re-showing the moved
     * rule cannot rewrite its sound name through the combo listener.
     */
    public void soundUp() {
        int i = jTableSound.getSelectedRow();
        if (i > 0 && attrSound != null && attrSound.list != null && attrSound.list.size() > i) {
            ProjectData.soundAnimData s = attrSound.list.get(i);
            attrSound.list.remove(i);
            attrSound.list.add(i - 1, s);
            isLoading = true;
            // fillSoundTable re-selects the old index i, which now holds the other rule, so the
            // explicit selection of i - 1 below is needed to keep the moved rule selected.
            fillSoundTable();
            try {
                jTableSound.setRowSelectionInterval(i - 1, i - 1);
            } catch (Exception e) {
            }

            showSelectedSound();
            isLoading = false;
        }
    }

    /**
     * Mirrors soundUp, moving the rule one place down. The last row cannot move. For example, with
     * row 0 selected in [A,B,C] the list becomes [B,A,C] and row 1 is selected.
     */
    public void soundDown() {
        int i = jTableSound.getSelectedRow();
        if (i >= 0 && attrSound != null && attrSound.list != null && i < attrSound.list.size() - 1) {
            ProjectData.soundAnimData s = attrSound.list.get(i);
            attrSound.list.remove(i);
            attrSound.list.add(i + 1, s);
            isLoading = true;
            // As in soundUp, the refill re-selects the old index, so i + 1 is selected explicitly
            // after it.
            fillSoundTable();
            try {
                jTableSound.setRowSelectionInterval(i + 1, i + 1);
            } catch (Exception e) {
            }
            showSelectedSound();
            isLoading = false;
        }
    }

    /**
     * Returns the live rule object at the selected row, so writes made by the update methods
     * change attrSound directly. Returns null when no row is selected or when no list exists.
     */
    private ProjectData.soundAnimData getSelectedSound() {
        ProjectData.soundAnimData drd = null;

        int i = jTableSound.getSelectedRow();
        if (i >= 0 && attrSound != null && attrSound.list != null) {
            drd = attrSound.list.get(i);
        }

        return drd;
    }

    /**
     * Runs when Set is pressed. Missing data closes the dialog, and a validation failure keeps it
     * open. On the normal path it rewrites each rule's tag and alias through the tag database,
     * moves object references from tags that were dropped to tags that were added, stores the list
     * as JSON on the screen and closes the dialog.
     */
    private void saveChanges() {
        ProjectData.obrazovka s;
        int i;
        // find the screen
        if ((i = project.getData().obrazovkyIndex(name)) >= 0) {
            s = project.getData().obrazovky.get(i);
        } else {
            dispose();
            return;
        }

        // With no rule list, nothing was loaded or added, so the dialog closes and the screen's
        // saved sound is left as it is.
        if (attrSound == null || attrSound.list == null) {
            dispose();
            return;
        }

        // The screen's connection is passed to the tag database check for every rule.
        String connection = s.connection;

        // check tag at sound 
        for (ProjectData.soundAnimData drd : attrSound.list) {
            // Every rule needs a non-blank tag and a real sound. The first rule that fails shows a
            // message and returns, so nothing is saved and the dialog stays open for correction.
            if (drd.tag.trim().isEmpty() || drd.soundName.isEmpty() || drd.soundName.equalsIgnoreCase("No sound")) {
                new OptionPaneDialogs().MessageDialog(SoundJDialog.this,
                        bundle.getString("TAG-SOUND-MUST-BY-FILLED"), bundle.getString("SoundJDialog.title"),
                        JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100")); // NOI18N
                return;
            }
        }

        // check tags in database exist
        Boolean existTag;

        ArrayList<String> actualTags = new ArrayList<String>(); // save all new tags from panel
        for (ProjectData.soundAnimData drd : attrSound.list) {
            // Shows the tag database dialog for each rule's tag and the screen's connection. A
            // true result returns at once: nothing is saved and the dialog stays open, although
            // rules handled earlier in this loop keep the tag and alias rewritten here.
            if ((existTag = TagDatabaseDialog.showDialog(project, drd.tag, connection)) == false) {
                String[] array;
                // Element 0 of the returned array is taken as the tag and element 1 as the alias,
                // computed from TagDatabaseDialog.tagModifiedConn.
                array = TagDatabaseDialog.applyTagSets(project, TagDatabaseDialog.tagModifiedConn);
                drd.tag = array[0];
                drd.alias = array[1];
                // The tag recorded for references is the one from this first applyTagSets call,
                // before the second call below.
                actualTags.add(drd.tag); // save for add reference
                try {
                    // A second pass over the resulting tag. If it throws, the rule keeps the
                    // values from the first pass.
                    array = TagDatabaseDialog.applyTagSets(project, drd.tag);
                    drd.tag = array[0];
                    drd.alias = array[1];
                } catch (Exception e) {
                }
            } else {
                return;
            }
        }

        // add and delete object reference 

        Gson gson = new Gson();
        // The previously saved JSON is parsed again, because attrSound has been edited in place
        // and no longer shows what was stored before.
        ProjectData.soundAnim anim2 = gson.fromJson(s.sound, ProjectData.soundAnim.class);

        // previous sound 
        ArrayList<String> tagsPrev = new ArrayList<>();
        // tagsPrev gets one entry per previously saved rule, so a tag used by two rules appears
        // twice.
        if (anim2 != null) {
            if (anim2.list != null) {
                for (ProjectData.soundAnimData drd : anim2.list) {
                    tagsPrev.add(drd.tag);
                }
            }
        }

        // Multiset difference: each current tag cancels one matching previous entry. For example,
        // previous [A,B,B] and current [B,C]: B cancels one B, and C has no match, so it goes to
        // tagsAdd. tagsPrev ends as [A,B], and both of those lose one reference.
        ArrayList<String> tagsAdd = new ArrayList<>();
        for (String actual : actualTags) {
            boolean ok = false;
            // Reuses i as the loop counter; the screen index it held before is no longer needed
            // because s already holds the screen.
            for (i = 0; i < tagsPrev.size(); i++) {
                if (actual.equals(tagsPrev.get(i))) {
                    tagsPrev.remove(i); // take away from previous
                    ok = true;
                    break;
                }
            }
            if (!ok) {
                tagsAdd.add(actual); // new tag to add
            }
        }
        // References are keyed by this prefix plus the screen name and use the type "sound", so
        // each screen's sound rules hold their own references.
        String objectReference = "viewSound:";

        // previous tags no longer used lose their reference
        for (String prev : tagsPrev) {
            // Each leftover previous entry loses one reference and each new tag gains one. Tags
            // present both before and now are not touched.
            project.getData().db.decreaseReference(prev, objectReference + name, "sound");
        }
        for (String add : tagsAdd) {
            project.getData().db.increaseReference(add, objectReference + name, "sound");
        }

        // save sound
        s.sound = gson.toJson(attrSound, ProjectData.soundAnim.class);

        // Called after the sound field is replaced, so this write sees the new JSON.
        project.getData().writeSVG();
        // close this dialog
        this.dispose();
    }

    /**
     * Appends a new rule at the end and selects it, creating the container and the list first when
     * the screen had no saved sound. saveChanges accepts the new rule only once it has a non-blank
     * tag and a real sound.
     */
    private void addSound() {
        if (attrSound == null) {
            attrSound = new ProjectData.soundAnim();
        }
        if (attrSound.list == null) {
            attrSound.list = new ArrayList<>();
        }

        ProjectData.soundAnimData soundAnim = new ProjectData.soundAnimData();

        attrSound.list.add(soundAnim);

        fillSoundTable();

        try {
            // The new rule is the last row, because it was appended and the table is never sorted.
            jTableSound.setRowSelectionInterval(jTableSound.getRowCount() - 1, jTableSound.getRowCount() - 1);
        } catch (Exception e) {
        }

        showSelectedSound();
    }

    /**
     * Removes the selected rule and then selects the row now at the same index, or the last row
     * when the deleted rule was last. For example, deleting row 2 of 3 leaves 2 rows and selects
     * row 1. Deleting the only row gives -1; that selection throws, the catch swallows it, and
     * showSelectedSound then disables the panel.
     */
    private void deleteSound() {
        int row = jTableSound.getSelectedRow();

        // Nothing is deleted when no row is selected, no list exists, or the row is past the end
        // of the list.
        if (row < 0 || (attrSound == null || attrSound.list == null) || (attrSound.list.size() <= jTableSound.getSelectedRow())) {
            return; // no select, no delete
        }

        attrSound.list.remove(jTableSound.getSelectedRow());

        fillSoundTable();

        // fillSoundTable may have failed to re-select the old index, so the index is clamped to
        // the new last row here.
        if (row >= jTableSound.getRowCount()) {
            // resolve border state
            row = jTableSound.getRowCount() - 1;
        }

        try {
            jTableSound.setRowSelectionInterval(row, row);
        } catch (Exception e) {
        }

        showSelectedSound();
    }

    /**
     * Runs on key release in the tag text pane, so the text already contains the typed character.
     * Enter, '=' and Tab only strip every newline, equals sign or tab from the text, and Tab also
     * moves focus to the min spinner. These keys do not copy the text into the rule.
     */
    private void onTagTextKey(java.awt.event.KeyEvent evt) {
        boolean changed = false;
        boolean next = false;
        String s = jTextFieldTag.getText();

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            s = s.replace("\n", "");
            changed = true;
        } else if (evt.getKeyCode() == KeyEvent.VK_EQUALS) {
            s = s.replace("=", "");
            changed = true;
        } else if (evt.getKeyCode() == KeyEvent.VK_TAB) {
            s = s.replace("\t", "");
            changed = true;
            next = true;
        } else {
            // change origin object
            ProjectData.soundAnimData soundAnim;
            // Any other key copies the whole text into the selected rule's tag and rebuilds the
            // table, so the tag column follows typing. The alias is not updated here.
            if ((soundAnim = getSelectedSound()) != null) {
                soundAnim.tag = s;
                fillSoundTable();
            }
        }

        if (changed) {
            jTextFieldTag.setText(s);
        }
        if (next) {
            jSpinnerMin.requestFocus();
        }
    }

    /**
     * Opens the modal tag expression editor on a throwaway JTextField seeded with the current
     * text. Because the dialog is modal, setVisible blocks until it closes, and the field's text
     * is read back afterwards. The text is turned into a tag with getTagFromTagAlias, the pane
     * then shows that tag's alias form, and the selected rule gets both the tag and the alias. Any
     * exception is printed and the remaining steps are skipped.
     */
    private void editTag() {
        try {
            // Show Alias editor
            JTextField jTextFieldExpertAlias = new JTextField();
            jTextFieldExpertAlias.setText(jTextFieldTag.getText());

            AnimTagJDialog animTagJDialog = new AnimTagJDialog(WindowManager.getDefault().getMainWindow(), true,
                    jTextFieldExpertAlias, bundle.getString("SOUND-TAG"),
                    "",
                    project.getPathProj() + File.separator + "neco", false, false, false, true);

            animTagJDialog.setLocationRelativeTo(this);
            animTagJDialog.setVisible(true);

            String s = new Utility().getTagFromTagAlias(jTextFieldExpertAlias.getText());

            jTextFieldTag.setText(new Utility().getAliasFromTag(project, s));

            // change origin object
            ProjectData.soundAnimData soundAnim;
            if ((soundAnim = getSelectedSound()) != null) {
                soundAnim.tag = s;
                soundAnim.alias = new Utility().getAliasFromTag(project, soundAnim.tag);
                fillSoundTable();
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    /**
     * Toggles a preview of the sound selected in the combo, which may not be saved on the rule
     * yet. The file is <project>/sounds/<item>.mp3. Choosing the no-sound entry does nothing.
     */
    private void playSound() {
        String sound = (String) jComboBoxFile.getSelectedItem();

        // play in preview
        if (sound.equalsIgnoreCase(bundle.getString("NO-SOUND"))) {
            return;
        }

        // mp keeps the last player, so a second click while it reports playing closes it instead
        // of starting another.
        if (mp == null || !mp.isPlayed) {
            mp = new soundMP3(project.getPathProj() + File.separator + "sounds" + File.separator + sound + ".mp3", jButtonPlay);
            mp.play();
        } else {
            if (mp != null) {
                mp.close();
            }
        }

    }

    /**
     * Stores the spinner's Integer as a decimal string, the form that showSelectedSound parses
     * back. The cast matches the Integer model set in initComponents.
     */
    private void updatePriority() {
        // change origin object
        ProjectData.soundAnimData soundAnim;
        if ((soundAnim = getSelectedSound()) != null) {
            soundAnim.priority = ((Integer) jSpinnerSeverity.getValue()).toString();
        }
    }

    /**
     * Same as updatePriority; the spinner model limits the value to 0..99.
     */
    private void updateRepeatCount() {
        // change origin object
        ProjectData.soundAnimData soundAnim;
        if ((soundAnim = getSelectedSound()) != null) {
            soundAnim.repeatCount = ((Integer) jSpinnerRepeatCount.getValue()).toString();
        }
    }

    /**
     * Turns the combo choice into its stored form: the localized no-sound entry becomes the
     * literal "No sound", and other items gain ".mp3". For example, "alarm" is stored as
     * "alarm.mp3" and shown in the table as "alarm". Ignored while isLoading is true.
     */
    private void updateSoundName() {
        if (isLoading) {
            return;
        }

        // change origin object
        ProjectData.soundAnimData soundAnim;
        if ((soundAnim = getSelectedSound()) != null) {
            soundAnim.soundName = (String) jComboBoxFile.getSelectedItem();
            if (soundAnim.soundName.equalsIgnoreCase(bundle.getString("NO-SOUND"))) {
                soundAnim.soundName = "No sound";
            } else {
                soundAnim.soundName += ".mp3";
            }
            fillSoundTable();
        }
    }

    /**
     * The slider value, 0..100, is stored as a decimal string.
     */
    private void updateVolume() {
        // change origin object
        ProjectData.soundAnimData soundAnim;
        if ((soundAnim = getSelectedSound()) != null) {
            soundAnim.volume = Integer.valueOf(jSliderVolume.getValue()).toString();
        }
    }

    /**
     * The cast to Double matches the spinner's Double model, and Double.toString gives strings
     * such as "12.5" or "3.0". The table is rebuilt so the min column shows the new value.
     */
    private void updateMin() {
        // change origin object
        ProjectData.soundAnimData soundAnim;
        if ((soundAnim = getSelectedSound()) != null) {
            soundAnim.min = ((Double) jSpinnerMin.getValue()).toString();
            fillSoundTable();
        }
    }

    /**
     * Same as updateMin, for the max column. It is set on its own, independent of the min value.
     */
    private void updateMax() {
        // change origin object
        ProjectData.soundAnimData soundAnim;
        if ((soundAnim = getSelectedSound()) != null) {
            soundAnim.max = ((Double) jSpinnerMax.getValue()).toString();
            fillSoundTable();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {//GEN-BEGIN:initComponents

        jButtonClose = new CustomButton().Cancel();
        jButtonSet = new CustomButton().Set();
        jSplitPaneSound = new DividerJSplitPane();
        jPanelTable = new javax.swing.JPanel();
        jScrollPaneSound = new javax.swing.JScrollPane();
        jTableSound = new AlternateJTable();
        jButtonAdd = new javax.swing.JButton();
        jButtonDel = new javax.swing.JButton();
        jButtonUp = new javax.swing.JButton();
        jButtonDown = new javax.swing.JButton();
        jPanelEdit = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jComboBoxFile = new javax.swing.JComboBox<String>();
        jLabel4 = new javax.swing.JLabel();
        jSpinnerSeverity = new javax.swing.JSpinner();
        jLabel7 = new javax.swing.JLabel();
        jSpinnerRepeatCount = new javax.swing.JSpinner();
        jLabel5 = new javax.swing.JLabel();
        jSliderVolume = new javax.swing.JSlider();
        jLabelTag = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jSpinnerMax = new javax.swing.JSpinner();
        jSpinnerMin = new javax.swing.JSpinner();
        jScrollPane2 = new javax.swing.JScrollPane();
        // Constructed with the project, so the constructor must assign the project before calling
        // initComponents.
        jTextFieldTag = new jTextTag(project);
        jButtonEquation = new javax.swing.JButton();
        jButtonPlay = new CustomButton("PlaySound");
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(SoundJDialog.class, "SoundJDialog.title")); // NOI18N

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(SoundJDialog.class, "SoundJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(SoundJDialog.class, "SoundJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        // The divider starts at 350 pixels, splitting the rule table on the left from the editor
        // panel on the right.
        jSplitPaneSound.setDividerLocation(350);
        jSplitPaneSound.setMinimumSize(new java.awt.Dimension(702, 367));

        // Placeholder model; fillSoundTable replaces it with the real columns and rows in the
        // constructor.
        jTableSound.setModel(new javax.swing.table.DefaultTableModel(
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
        // A mouse click and a key release on the table both only re-show the selected rule,
        // covering selection by mouse and by arrow keys.
        jTableSound.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTableSoundMouseClicked(evt);
            }
        });
        jTableSound.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTableSoundKeyReleased(evt);
            }
        });
        jScrollPaneSound.setViewportView(jTableSound);

        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(SoundJDialog.class, "SoundJDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonDel, org.openide.util.NbBundle.getMessage(SoundJDialog.class, "SoundJDialog.jButtonDel.text")); // NOI18N
        jButtonDel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDelActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonUp, org.openide.util.NbBundle.getMessage(SoundJDialog.class, "SoundJDialog.jButtonUp.text")); // NOI18N
        jButtonUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonUpActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonDown, org.openide.util.NbBundle.getMessage(SoundJDialog.class, "SoundJDialog.jButtonDown.text")); // NOI18N
        jButtonDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDownActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanelTableLayout = new javax.swing.GroupLayout(jPanelTable);
        jPanelTable.setLayout(jPanelTableLayout);
        jPanelTableLayout.setHorizontalGroup(
                jPanelTableLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPaneSound, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addGroup(jPanelTableLayout.createSequentialGroup()
                .addComponent(jButtonAdd)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonDel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonUp)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonDown)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        jPanelTableLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonAdd, jButtonDel, jButtonDown, jButtonUp});

        jPanelTableLayout.setVerticalGroup(
                jPanelTableLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelTableLayout.createSequentialGroup()
                .addComponent(jScrollPaneSound, javax.swing.GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelTableLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jButtonAdd)
                .addComponent(jButtonDel)
                .addComponent(jButtonUp)
                .addComponent(jButtonDown)))
        );

        jPanelTableLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonAdd, jButtonDel, jButtonDown, jButtonUp});

        jSplitPaneSound.setLeftComponent(jPanelTable);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(SoundJDialog.class, "SoundJDialog.jLabel3.text")); // NOI18N

        jComboBoxFile.setMaximumRowCount(20);
        // Placeholder item; the constructor clears the combo and refills it with the no-sound
        // entry and the project's sounds.
        jComboBoxFile.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "No sound" }));
        jComboBoxFile.setFocusable(false);
        // Item events arrive for both deselect and select. updateSoundName reads the current
        // selection each time, so both calls store the same value.
        jComboBoxFile.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxFileItemStateChanged(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(SoundJDialog.class, "SoundJDialog.jLabel4.text")); // NOI18N

        // Integer values starting at 0 with no upper limit; updatePriority relies on these being
        // Integer.
        jSpinnerSeverity.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));
        jSpinnerSeverity.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSpinnerSeverityStateChanged(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel7, org.openide.util.NbBundle.getMessage(SoundJDialog.class, "SoundJDialog.jLabel7.text")); // NOI18N

        // Starts at 1 and is limited to 0..99, in steps of 1.
        jSpinnerRepeatCount.setModel(new javax.swing.SpinnerNumberModel(1, 0, 99, 1));
        jSpinnerRepeatCount.setToolTipText(org.openide.util.NbBundle.getMessage(SoundJDialog.class, "SoundJDialog.jSpinnerRepeatCount.toolTipText")); // NOI18N
        jSpinnerRepeatCount.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSpinnerRepeatCountStateChanged(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(SoundJDialog.class, "SoundJDialog.jLabel5.text")); // NOI18N

        // The slider keeps its default 0..100 range, with minor ticks every 10 and major ticks
        // every 50. The constructor replaces the tick labels.
        jSliderVolume.setMajorTickSpacing(50);
        jSliderVolume.setMinorTickSpacing(10);
        jSliderVolume.setPaintLabels(true);
        jSliderVolume.setPaintTicks(true);
        jSliderVolume.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSliderVolumeStateChanged(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabelTag, org.openide.util.NbBundle.getMessage(SoundJDialog.class, "SoundJDialog.jLabelTag.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(SoundJDialog.class, "SoundJDialog.jLabel1.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(SoundJDialog.class, "SoundJDialog.jLabel2.text")); // NOI18N

        // Double values with no bounds, stepping by 1.0 and starting at 100.0; updateMax casts to
        // Double because of this model.
        jSpinnerMax.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(100.0d), null, null, Double.valueOf(1.0d)));
        jSpinnerMax.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSpinnerMaxStateChanged(evt);
            }
        });

        // Same as the max spinner but starting at 0.0; updateMin casts to Double.
        jSpinnerMin.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), null, null, Double.valueOf(1.0d)));
        jSpinnerMin.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSpinnerMinStateChanged(evt);
            }
        });

        // Key release rather than key press, so onTagTextKey sees the text after the key has
        // changed it.
        jTextFieldTag.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldTagKeyReleased(evt);
            }
        });
        jScrollPane2.setViewportView(jTextFieldTag);

        org.openide.awt.Mnemonics.setLocalizedText(jButtonEquation, org.openide.util.NbBundle.getMessage(SoundJDialog.class, "SoundJDialog.jButtonEquation.text")); // NOI18N
        jButtonEquation.setFocusPainted(false);
        jButtonEquation.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonEquationActionPerformed(evt);
            }
        });

        jButtonPlay.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/PlaySound.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonPlay, org.openide.util.NbBundle.getMessage(SoundJDialog.class, "SoundJDialog.jButtonPlay.text")); // NOI18N
        jButtonPlay.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPlayActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanelEditLayout = new javax.swing.GroupLayout(jPanelEdit);
        jPanelEdit.setLayout(jPanelEditLayout);
        jPanelEditLayout.setHorizontalGroup(
                jPanelEditLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelEditLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelEditLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jLabel1)
                .addComponent(jLabelTag)
                .addComponent(jLabel2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelEditLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelEditLayout.createSequentialGroup()
                .addGroup(jPanelEditLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jSpinnerMin, javax.swing.GroupLayout.PREFERRED_SIZE, 145, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jSpinnerMax, javax.swing.GroupLayout.PREFERRED_SIZE, 145, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(jPanelEditLayout.createSequentialGroup()
                .addComponent(jScrollPane2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonEquation, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())))
                .addGroup(jPanelEditLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(jPanelEditLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelEditLayout.createSequentialGroup()
                .addComponent(jLabel5)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSliderVolume, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(jPanelEditLayout.createSequentialGroup()
                .addGroup(jPanelEditLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jLabel7)
                .addComponent(jLabel4))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelEditLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jSpinnerSeverity, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jSpinnerRepeatCount, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonPlay))
                .addGroup(jPanelEditLayout.createSequentialGroup()
                .addComponent(jLabel3)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxFile, 0, 250, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanelEditLayout.setVerticalGroup(
                jPanelEditLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelEditLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelEditLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jComboBoxFile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel3))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanelEditLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelEditLayout.createSequentialGroup()
                .addGroup(jPanelEditLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jSpinnerSeverity, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelEditLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jSpinnerRepeatCount, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addComponent(jButtonPlay))
                .addGap(6, 6, 6)
                .addGroup(jPanelEditLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jSliderVolume, javax.swing.GroupLayout.PREFERRED_SIZE, 49, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(jPanelEditLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE)
                .addComponent(jButtonEquation, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabelTag, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelEditLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jSpinnerMin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(jPanelEditLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jSpinnerMax, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(104, 104, 104))
        );

        jSplitPaneSound.setRightComponent(jPanelEdit);

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(SoundJDialog.class, "SoundJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(SoundJDialog.class, "SoundJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jSplitPaneSound, javax.swing.GroupLayout.PREFERRED_SIZE, 673, Short.MAX_VALUE)
                .addGap(1, 1, 1))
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
                .addComponent(jSplitPaneSound, javax.swing.GroupLayout.PREFERRED_SIZE, 268, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jButtonClose)
                .addComponent(jButtonSet))
                .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.Alignment.TRAILING))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonClose, jButtonOnlineHelp, jButtonSet});

        // Sizes the dialog to its preferred layout before the constructor positions it.
        pack();
    }//GEN-END:initComponents

    /**
     * Edits live only in attrSound, which was parsed from the screen's JSON, so closing here
     * leaves the screen's saved sound unchanged.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        this.dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    private void jButtonAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAddActionPerformed
        addSound();
    }//GEN-LAST:event_jButtonAddActionPerformed

    private void jButtonDelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDelActionPerformed
        deleteSound();
    }//GEN-LAST:event_jButtonDelActionPerformed

    /**
     * Saving may keep the dialog open when validation fails or the tag database check returns
     * true.
     */
    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSetActionPerformed
        saveChanges();
    }//GEN-LAST:event_jButtonSetActionPerformed

    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
        openOnlineHelp();
    }//GEN-LAST:event_jButtonOnlineHelpActionPerformed

    private void jTableSoundKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTableSoundKeyReleased
        onTableKeyReleased();
    }//GEN-LAST:event_jTableSoundKeyReleased

    private void jTableSoundMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableSoundMouseClicked
        onTableClicked();
    }//GEN-LAST:event_jTableSoundMouseClicked

    private void jTextFieldTagKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextFieldTagKeyReleased
        onTagTextKey(evt);
    }//GEN-LAST:event_jTextFieldTagKeyReleased

    private void jButtonEquationActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonEquationActionPerformed
        editTag();
    }//GEN-LAST:event_jButtonEquationActionPerformed

    private void jButtonPlayActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonPlayActionPerformed
        playSound();
    }//GEN-LAST:event_jButtonPlayActionPerformed

    private void jButtonUpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonUpActionPerformed
        soundUp();
    }//GEN-LAST:event_jButtonUpActionPerformed

    private void jButtonDownActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDownActionPerformed
        soundDown();
    }//GEN-LAST:event_jButtonDownActionPerformed

    private void jSpinnerSeverityStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSpinnerSeverityStateChanged
        updatePriority();
    }//GEN-LAST:event_jSpinnerSeverityStateChanged

    private void jSpinnerMinStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSpinnerMinStateChanged
        updateMin();
    }//GEN-LAST:event_jSpinnerMinStateChanged

    private void jSpinnerMaxStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSpinnerMaxStateChanged
        updateMax();
    }//GEN-LAST:event_jSpinnerMaxStateChanged

    private void jComboBoxFileItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBoxFileItemStateChanged
        updateSoundName();
    }//GEN-LAST:event_jComboBoxFileItemStateChanged

    private void jSliderVolumeStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSliderVolumeStateChanged
        updateVolume();
    }//GEN-LAST:event_jSliderVolumeStateChanged

    private void jSpinnerRepeatCountStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSpinnerRepeatCountStateChanged
        updateRepeatCount();
    }//GEN-LAST:event_jSpinnerRepeatCountStateChanged
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonDel;
    private javax.swing.JButton jButtonDown;
    private javax.swing.JButton jButtonEquation;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonPlay;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JButton jButtonUp;
    /**
     * Index 0 is the localized no-sound entry; the other items are the project's sound names.
     */
    private javax.swing.JComboBox<String> jComboBoxFile;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabelTag;
    private javax.swing.JPanel jPanelEdit;
    private javax.swing.JPanel jPanelTable;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPaneSound;
    private javax.swing.JSlider jSliderVolume;
    private javax.swing.JSpinner jSpinnerMax;
    private javax.swing.JSpinner jSpinnerMin;
    private javax.swing.JSpinner jSpinnerRepeatCount;
    private javax.swing.JSpinner jSpinnerSeverity;
    private javax.swing.JSplitPane jSplitPaneSound;
    /**
     * Never sorted, so its row indices stay equal to the attrSound.list indices.
     */
    private javax.swing.JTable jTableSound;
    /**
     * Declared as JTextPane but built as jTextTag. Enter can insert newlines in it, which
     * onTagTextKey strips.
     */
    private javax.swing.JTextPane jTextFieldTag;
    // End of variables declaration//GEN-END:variables

    private void onTableClicked() {
        // Selection has already moved by the time the click is reported, so the clicked rule is
        // shown.
        showSelectedSound();
    }

    private void onTableKeyReleased() {
        // Arrow keys move the selection before the key release arrives, so the newly selected rule
        // is shown.
        showSelectedSound();
    }

    private static void openOnlineHelp() {
        openHelp.openHelp("115");
    }

    /**
     * Last preview player. It is null until the first play and is kept so the next play click can
     * close it.
     */
    private soundMP3 mp = null;
}
