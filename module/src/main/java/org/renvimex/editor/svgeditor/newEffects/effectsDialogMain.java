/*
 * Lists the effect names taken from the .json files in the effects folder under data.getHomeDir(),
 * loads the selected one into a JTable backed by jsonEffectTableModel, and writes the table back
 * as JSON on save. Selecting a list entry runs select, which first offers to save unsaved edits
 * and then reads the file into the model. current names the loaded effect and is null when none is
 * loaded, and changed marks edits not yet written. The editing buttons change only the model in
 * memory; save and newEffect write files and deleteEffect removes one. applyToSelection copies the
 * model's JSON into a new EffectTag on every selected element of the editor's current handle.
 */
package org.renvimex.editor.svgeditor.newEffects;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import objects.EffectListTag;
import objects.EffectTag;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.w3c.dom.Element;

/**
 * The effects library of the editor: the effects kept as JSON files in the "effects" folder of
 * the user, each a list of time groups with the properties they animate (opacity, colours,
 * size, moves, rotations ...) and a finishing section. Effects can be created, edited, deleted
 * and added to the selected elements (started by a click on them).
 */
public class effectsDialogMain extends JDialog {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/newEffects/Bundle");
    private static final String EXT = ".json";
    /**
     * JSON of a one-group effect, written for each new effect and loaded instead of a file that
     * cannot be read; addItem also puts it in an empty model.
     */
    private static final String NEW_EFFECT = "{\"calls\":[[{\"opacity\":1.0},0.5]]}";
    private final DefaultListModel<String> names = new DefaultListModel<String>();
    private final JList<String> list = new JList<String>(names);
    private final jsonEffectTableModel model = new jsonEffectTableModel();
    private final JTable table = new JTable(model);
    /**
     * Name of the loaded effect without the extension; when it is null, addItem, deleteEffect,
     * save and applyToSelection return at once.
     */
    private String current = null;
    /**
     * Set by every table edit, cleared when an effect is loaded or saved successfully; offerSave
     * asks only while it is true.
     */
    private boolean changed = false;

    public effectsDialogMain(JFrame parent, Point location) {
        super(parent, false);
        setTitle(bundle.getString("EFFECTS-TITLE"));
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        model.jTable = table;
        table.setDefaultRenderer(Object.class, new jsonEffectTableRenderer());
        table.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
                int row = table.getSelectedRow();
                // A double click on a selected row opens the model's row editor, and changed is
                // set after every such click, whatever the edit did.
                if (e.getClickCount() == 2 && row >= 0) {
                    model.editRow(row);
                    changed = true;
                }
            }
        });
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(e -> {
            // Only the final event of a selection change is handled, so select runs once per
            // change.
            if (!e.getValueIsAdjusting()) {
                select(list.getSelectedValue());
            }
        });
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(list), new JScrollPane(table));
        split.setDividerLocation(180);
        split.setPreferredSize(new java.awt.Dimension(640, 360));
        setLayout(new BorderLayout());
        add(split, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(button("EFFECTS-NEW", this::newEffect));
        buttons.add(button("EFFECTS-DELETE", this::deleteEffect));
        buttons.add(button("EFFECTS-ADD-ITEM", this::addItem));
        buttons.add(button("EFFECTS-REMOVE-ITEM", this::removeItem));
        buttons.add(button("EFFECTS-SAVE", this::save));
        buttons.add(button("EFFECTS-APPLY", this::applyToSelection));
        buttons.add(button("EFFECTS-CLOSE", () -> setVisible(false)));
        add(buttons, BorderLayout.SOUTH);
        pack();
        if (location != null) {
            // The dialog is placed 40 pixels right and down from the given point, e.g. (100, 200)
            // puts it at (140, 240).
            setLocation(location.x + 40, location.y + 40);
        } else {
            setLocationRelativeTo(parent);
        }
    }

    /**
     * Builds a button labelled from the bundle whose action runs r; any exception thrown by r is
     * logged through data.printStackTrace instead of leaving the listener.
     */
    private JButton button(String key, Runnable r) {
        JButton b = new JButton(bundle.getString(key));
        b.addActionListener(e -> {
            try {
                r.run();
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        });
        return b;
    }

    /**
     * Creates the effects folder under the home directory when it is missing, before it is listed
     * or written to.
     */
    private static File dir() {
        File d = new File(data.getHomeDir(), "effects");
        d.mkdirs();
        return d;
    }

    /** Reloads the list of effects and shows the first one. */
    public void initme() {
        // If the kept name is still listed, reselecting it reaches select with the same name,
        // which returns, so the loaded effect and its unsaved edits stay as they are.
        String keep = current;
        names.clear();
        // Only regular files whose name ends in .json, in any letter case, are listed, sorted by
        // name ignoring case.
        File[] files = dir().listFiles(f -> f.isFile() && f.getName().toLowerCase().endsWith(EXT));
        if (files != null) {
            Arrays.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
            for (File f : files) {
                // The last five characters, the extension, are cut off, e.g. Fade.JSON is listed
                // as Fade.
                names.addElement(f.getName().substring(0, f.getName().length() - EXT.length()));
            }
        }
        if (keep != null && names.contains(keep)) {
            list.setSelectedValue(keep, true);
        } else if (!names.isEmpty()) {
            list.setSelectedIndex(0);
        } else {
            // With no effects left, no selection event will load anything, so the table is emptied
            // here.
            current = null;
            model.data.clear();
            model.fireTableDataChanged();
        }
    }

    private void select(String name) {
        // Null comes from a cleared selection and the same name from a reselection; both leave the
        // model alone.
        if (name == null || name.equals(current)) {
            return;
        }
        // Offered before current changes, so save writes the edits to the effect they were made
        // in.
        offerSave();
        current = name;
        changed = false;
        try {
            String text = new String(Files.readAllBytes(new File(dir(), name + EXT).toPath()), StandardCharsets.UTF_8);
            model.setJSON(text);
        } catch (Exception ex) {
            data.printStackTrace(ex);
            // A file that cannot be read shows as the new-effect template; the file keeps its
            // content until this effect is saved.
            model.setJSON(NEW_EFFECT);
        }
        model.fireTableDataChanged();
        if (!model.data.isEmpty()) {
            model.setTableRowHeight();
        }
    }

    /** Asks whether to save the changed current effect, and saves it on yes. */
    private void offerSave() {
        if (changed && current != null && JOptionPane.showConfirmDialog(this, String.format(bundle.getString("EFFECTS-SAVE-CHANGES"), current),
                getTitle(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            save();
        }
    }

    private void newEffect() {
        String name = JOptionPane.showInputDialog(this, bundle.getString("EFFECTS-NAME"), getTitle(), JOptionPane.QUESTION_MESSAGE);
        if (name == null || name.trim().isEmpty()) {
            return;
        }
        // Characters not allowed in file names on common systems become underscores, e.g. a/b
        // becomes a_b.
        name = name.trim().replaceAll("[\\\\/:*?\"<>|]", "_");
        File f = new File(dir(), name + EXT);
        // An existing effect is never overwritten; the check uses the cleaned name.
        if (f.exists()) {
            JOptionPane.showMessageDialog(this, String.format(bundle.getString("EFFECTS-EXISTS"), name), getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        try {
            Files.write(f.toPath(), NEW_EFFECT.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ex) {
            data.printStackTrace(ex);
            return;
        }
        offerSave();
        // current is cleared so that initme selects the first entry, and the next line then
        // selects the new effect, which select loads.
        current = null;
        initme();
        list.setSelectedValue(name, true);
    }

    private void deleteEffect() {
        if (current == null || JOptionPane.showConfirmDialog(this, String.format(bundle.getString("EFFECTS-DELETE-ASK"), current),
                getTitle(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        new File(dir(), current + EXT).delete();
        current = null;
        // Clearing changed keeps the reload from offering to save the effect just deleted.
        changed = false;
        initme();
    }

    private void addItem() {
        if (current == null) {
            return;
        }
        // The add-item dialog is modal, so its fields are read only after it is closed; process
        // tells whether it was confirmed.
        newEffectDialogAddItem dlg = new newEffectDialogAddItem((JFrame) getOwner(), true);
        dlg.setVisible(true);
        if (!dlg.process) {
            return;
        }
        String key = (String) dlg.jComboBox.getSelectedItem();
        // fill and stroke take a colour string from the colour label and pass 0 to the model;
        // every other key takes the spinner value as a double, e.g. 2 becomes 2.0, and passes 1.
        boolean color = "fill".equalsIgnoreCase(key) || "stroke".equalsIgnoreCase(key);
        String value = color ? org.renvimex.hmi.library.color.SVGColorsManager.getColorString(dlg.jLabelColor.getBackground())
                : String.valueOf(((Number) dlg.jSpinnerValue.getValue()).doubleValue());
        // Index 0 of the easing list means no easing and is stored as an empty string.
        String easing = dlg.jComboBoxEasing.getSelectedIndex() > 0 ? (String) dlg.jComboBoxEasing.getSelectedItem() : "";
        // The item goes into the selected row, else into the last row; with an empty table the
        // template group is loaded first and row 0 is used.
        int row = table.getSelectedRow() >= 0 ? table.getSelectedRow() : model.data.size() - 1;
        if (model.data.isEmpty()) {
            model.setJSON(NEW_EFFECT);
            row = 0;
        }
        model.addTableItem(key, value, color ? 0 : 1, row, ((Number) dlg.jSpinnerValueTime.getValue()).doubleValue(),
                dlg.jCheckBoxAddNewTimeGroup.isSelected(), dlg.jCheckBoxFinishSection.isSelected(), easing);
        model.fireTableDataChanged();
        model.setTableRowHeight();
        changed = true;
    }

    private void removeItem() {
        int row = table.getSelectedRow();
        if (row < 0 || row >= model.data.size()) {
            return;
        }
        // Only the model changes; the file is rewritten on save.
        model.data.remove(row);
        model.fireTableDataChanged();
        if (!model.data.isEmpty()) {
            model.setTableRowHeight();
        }
        changed = true;
    }

    private void save() {
        if (current == null) {
            return;
        }
        // A cell still being edited is committed first, so its value is part of the written JSON.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        try {
            Files.write(new File(dir(), current + EXT).toPath(), model.getJSON().getBytes(StandardCharsets.UTF_8));
            // changed is cleared only when the write succeeded, so after a failed write the edits
            // are offered for saving again.
            changed = false;
        } catch (Exception ex) {
            data.printStackTrace(ex);
            JOptionPane.showMessageDialog(this, ex.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Adds the effect (started by a click) to every selected element. */
    private void applyToSelection() {
        if (current == null) {
            return;
        }
        SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
        if (handle == null || handle.getSelection() == null) {
            return;
        }
        Set<Element> selected = handle.getSelection().getSelectedElements();
        if (selected == null || selected.isEmpty()) {
            JOptionPane.showMessageDialog(this, bundle.getString("EFFECTS-NO-SELECTION"), getTitle(), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        String json = model.getJSON();
        List<Element> elements = new ArrayList<Element>(selected);
        for (Element el : elements) {
            animObject obj = Editor.getEditor().elementOperations.getAnimObject(el, handle);
            if (obj.effectListTag == null) {
                obj.effectListTag = new EffectListTag();
            }
            EffectTag t = new EffectTag();
            // Each tag gets its own id: the first ten hex digits of a random UUID with the dashes
            // removed.
            t.id = java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            t.effect = current;
            t.action = "1";
            t.outputIDs = el.getAttribute("id");
            // The tag carries the JSON of the table as shown, unsaved edits included, not the
            // contents of the file.
            t.params = json;
            obj.effectListTag.list.add(t);
            // Each element's animation is written back to the SVG and refreshed right after its
            // tag is added; the handle is marked modified once, after the loop.
            obj.saveToSVG();
            obj.fireAnimEffectRefresh();
        }
        handle.setModified(true);
    }
}
