/*
 * Lets the user edit the sounds of one animation element in a table and writes them back to it.
 * The constructor copies the element's valid sounds into the sounds list, and SoundModel shows
 * that list and edits it in place. Sound names come from the project's sound list, while action
 * and type are picked by label and stored as index text. The add and remove buttons change only
 * the list. apply() replaces the element's sound list with the rows that have a name, then saves
 * the element to SVG, with its tag references unregistered before the change and registered again
 * after.
 */
package org.renvimex.editor.svgeditor.gui;

import java.util.ArrayList;
import java.util.List;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import objects.AttrSound;
import objects.AttrSoundList;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.editor.svgeditor.animations.animObject;

/**
 * Sounds played by an element: for each, the sound of the project, the event that plays it
 * (click, press, release), play or stop, its priority, volume and repeat count (0 repeats
 * without end).
 */
public class AnimSoundJPanel extends AnimDialogBase {

    /**
     * Stored names equal to this text, in any letter case, count as no sound and are left out of
     * the editable list.
     */
    private static final String NO_SOUND = "no sound";
    private final animObject obj;
    /**
     * Working copies that the table edits; the element's own list changes only when apply() runs.
     */
    private final List<AttrSound> sounds = new ArrayList<AttrSound>();
    private final SoundModel model = new SoundModel();
    private final JTable table = new JTable(model);
    private final String[] actions = {bundle.getString("SOUND-ACTION-0"), bundle.getString("SOUND-ACTION-1"), bundle.getString("SOUND-ACTION-2")};
    private final String[] actionTypes = {bundle.getString("SOUND-TYPE-0"), bundle.getString("SOUND-TYPE-1")};

    public AnimSoundJPanel(java.awt.Frame parent, boolean modal, animObject obj) {
        super(parent, modal, bundle.getString("SOUND-TITLE"));
        this.obj = obj;
        if (obj.attrSoundList != null && obj.attrSoundList.list != null) {
            for (AttrSound s : obj.attrSoundList.list) {
                if (s.soundName != null && !s.soundName.isEmpty() && !s.soundName.equalsIgnoreCase(NO_SOUND)) {
                    // Each kept entry is copied field by field, so table edits do not touch the
                    // element before apply().
                    sounds.add(copy(s));
                }
            }
        }
        // Editor for column 0; its items are the project's sound names, and the list stays empty
        // when there is no project data.
        JComboBox<String> soundCombo = new JComboBox<String>();
        if (obj.projekt != null && obj.projekt.getData() != null) {
            for (ProjectData.sound s : obj.projekt.getData().sounds) {
                soundCombo.addItem(s.name);
            }
        }
        // Column indexes here must match the column order in SoundModel: 0 name, 1 action, 2 type.
        // Columns 3 to 5 keep the table's default editor.
        table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(soundCombo));
        table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JComboBox<String>(actions)));
        table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(new JComboBox<String>(actionTypes)));
        table.setRowHeight(22);
        JScrollPane sp = new JScrollPane(table);
        sp.setPreferredSize(new java.awt.Dimension(560, 160));
        addWide(sp);
        JPanel rowButtons = new JPanel();
        JButton add = new JButton(bundle.getString("SOUND-ADD"));
        add.addActionListener(e -> {
            AttrSound s = new AttrSound();
            // A new row takes the first project sound, or an empty name when the project has none;
            // rows with an empty name are dropped in apply().
            s.soundName = soundCombo.getItemCount() > 0 ? soundCombo.getItemAt(0) : "";
            sounds.add(s);
            model.fireTableDataChanged();
        });
        JButton remove = new JButton(bundle.getString("SOUND-REMOVE"));
        remove.addActionListener(e -> {
            int r = table.getSelectedRow();
            if (r >= 0) {
                // The open edit is cancelled before the row goes, so its pending value is not
                // written back through setValueAt to a row index that now points elsewhere.
                if (table.isEditing()) {
                    table.getCellEditor().cancelCellEditing();
                }
                sounds.remove(r);
                model.fireTableDataChanged();
            }
        });
        rowButtons.add(add);
        rowButtons.add(remove);
        addWide(rowButtons);
        finish();
    }

    private static AttrSound copy(AttrSound s) {
        AttrSound c = new AttrSound();
        c.action = s.action;
        c.actionType = s.actionType;
        c.soundName = s.soundName;
        c.priority = s.priority;
        c.volume = s.volume;
        c.repeatCount = s.repeatCount;
        return c;
    }

    /**
     * Turns stored index text into a safe array index: "2" with max 3 gives 2, while "5", "-1",
     * "x" or null give 0.
     */
    private static int index(String value, int max) {
        try {
            int i = Integer.parseInt(value);
            return i >= 0 && i < max ? i : 0;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Parses a cell value as a whole number and returns it as text, trimmed: " 7 " gives "7". When
     * it cannot parse ("abc", null), it returns def, so the old value stays.
     */
    private static String number(Object value, String def) {
        try {
            return String.valueOf(Integer.parseInt(String.valueOf(value).trim()));
        } catch (Exception ex) {
            return def;
        }
    }

    @Override
    protected boolean apply() {
        if (table.isEditing()) {
            // Commits the value still being typed into a cell; without this, the last edit would
            // be missing from the saved list.
            table.getCellEditor().stopCellEditing();
        }
        obj.unregisterTagDBreferences();
        if (obj.attrSoundList == null) {
            obj.attrSoundList = new AttrSoundList();
        }
        // The list is rebuilt from the working copies, so removed rows disappear and the order
        // follows the table.
        obj.attrSoundList.list.clear();
        for (AttrSound s : sounds) {
            if (s.soundName != null && !s.soundName.isEmpty()) {
                obj.attrSoundList.list.add(s);
            }
        }
        obj.saveToSVG();
        obj.registerTagDBreferences();
        return true;
    }

    /**
     * Table model over the sounds list, showing six columns: name, action, type, priority, volume
     * and repeat count.
     */
    private class SoundModel extends AbstractTableModel {

        private final String[] cols = {bundle.getString("SOUND-COL-NAME"), bundle.getString("SOUND-COL-ACTION"),
            bundle.getString("SOUND-COL-TYPE"), bundle.getString("SOUND-COL-PRIORITY"),
            bundle.getString("SOUND-COL-VOLUME"), bundle.getString("SOUND-COL-REPEAT")};

        @Override
        public int getRowCount() {
            return sounds.size();
        }

        @Override
        public int getColumnCount() {
            return cols.length;
        }

        @Override
        public String getColumnName(int c) {
            return cols[c];
        }

        @Override
        public boolean isCellEditable(int r, int c) {
            return true;
        }

        @Override
        public Object getValueAt(int r, int c) {
            AttrSound s = sounds.get(r);
            switch (c) {
                case 0:
                    return s.soundName;
                case 1:
                    // Stored action and type are index text; each is shown as its label, and text
                    // out of range shows the first label.
                    return actions[index(s.action, actions.length)];
                case 2:
                    return actionTypes[index(s.actionType, actionTypes.length)];
                case 3:
                    return s.priority;
                case 4:
                    return s.volume;
                // Covers column 5, the repeat count.
                default:
                    return s.repeatCount;
            }
        }

        @Override
        public void setValueAt(Object v, int r, int c) {
            AttrSound s = sounds.get(r);
            switch (c) {
                case 0:
                    s.soundName = v == null ? "" : v.toString();
                    break;
                case 1:
                    // Stores the index of the chosen label as text; a value that is not one of the
                    // labels is stored as "0".
                    s.action = String.valueOf(java.util.Arrays.asList(actions).indexOf(v) < 0 ? 0 : java.util.Arrays.asList(actions).indexOf(v));
                    break;
                case 2:
                    // A value not among the type labels is stored as "1", the second type.
                    s.actionType = String.valueOf(java.util.Arrays.asList(actionTypes).indexOf(v) < 0 ? 1 : java.util.Arrays.asList(actionTypes).indexOf(v));
                    break;
                case 3:
                    s.priority = number(v, s.priority);
                    break;
                case 4:
                    // Volume is clamped to 0..100: 150 is stored as "100" and -5 as "0"; text that
                    // is not a number keeps the old volume.
                    String vol = number(v, s.volume);
                    int iv = Integer.parseInt(vol);
                    s.volume = String.valueOf(Math.max(0, Math.min(100, iv)));
                    break;
                default:
                    s.repeatCount = number(v, s.repeatCount);
            }
            fireTableRowsUpdated(r, r);
        }
    }
}
