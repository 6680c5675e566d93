/*
 * Copies the given set list into result, and copies each action of the chosen event into a working
 * list shown in a six-column table, so edits touch only the copies until OK. Add, remove and move
 * change the working list, and each first commits any open cell edit. OK checks every row for a
 * tag and a numeric or formula range. It then replaces the event's list in result with the working
 * list and moves tag database references from the tags present at opening to the current ones.
 */
package org.renvimex.editor.svgeditor.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import objects.AttrSet;
import objects.AttrSetList;
import org.renvimex.datamodule.objects.AttrSetData;
import org.renvimex.datamodule.project.Project;

/**
 * Editor of the write (set) actions of one event (type 0 click, 1 up, 2 down) of a key shortcut
 * or element whose actions keep their entry settings in AttrSet.data: for each action the
 * written tag, how the value is entered (numeric, text, date, choice, on/off, slider, +/-), the
 * range and decimals of numbers, and the prompt text. The other settings of an action are kept.
 * OK sets {@link #set}; the result is {@link #getAttrSetList()}.
 */
public class AnimSetMinmaxJDialog extends JDialog {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle");
    /**
     * These are the entry kinds offered in the second column; any other text set there is stored
     * as numeric.
     */
    private static final String[] SET_TYPES = {"numeric", "string", "date", "multipleChoice", "boolean", "slider", "incdec"};

    public boolean set = false;
    private final int type;
    private final Project project;
    private final String view;
    private final String tagDbPrefix;
    private final String id;
    private final AttrSetList result = new AttrSetList();
    private final List<AttrSet> actions = new ArrayList<AttrSet>();
    /**
     * Holds the tags of the actions as they were when the dialog opened, kept so OK can release
     * their references.
     */
    private final List<String> oldTags = new ArrayList<String>();
    private final Model model = new Model();
    private final JTable table = new JTable(model);

    public AnimSetMinmaxJDialog(Frame parent, boolean modal, Integer type, Project project, Boolean isComponent, String view,
            AttrSetList attrSetList, String tagDbPrefix, String id) {
        super(parent, modal);
        this.type = type == null ? 0 : type;
        this.project = project;
        this.view = view == null ? "" : view;
        this.tagDbPrefix = tagDbPrefix == null ? "" : tagDbPrefix;
        this.id = id == null ? "" : id;
        if (attrSetList != null) {
            result.copy(attrSetList);
        }
        for (AttrSet a : list(result)) {
            // Each action is edited on a copy whose data part is never null, which the table model
            // relies on.
            AttrSet c = new AttrSet(a);
            if (c.data == null) {
                c.data = new AttrSetData();
            }
            actions.add(c);
            oldTags.add(tagOf(c));
        }
        // The title key ends in the event number, e.g. SETMINMAX-TITLE-2 for the down event.
        setTitle(bundle.getString("SETMINMAX-TITLE-" + this.type));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JComboBox<String>(SET_TYPES)));
        JScrollPane sp = new JScrollPane(table);
        sp.setPreferredSize(new java.awt.Dimension(720, 220));
        setLayout(new BorderLayout());
        add(sp, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(button("SETMINMAX-ADD", this::addAction));
        buttons.add(button("SETMINMAX-REMOVE", this::removeAction));
        buttons.add(button("SETMINMAX-UP", () -> move(-1)));
        buttons.add(button("SETMINMAX-DOWN", () -> move(1)));
        buttons.add(button("ANIMDLG-OK", this::ok));
        buttons.add(button("ANIMDLG-CANCEL", this::dispose));
        add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    private JButton button(String key, Runnable r) {
        JButton b = new JButton(bundle.getString(key));
        b.addActionListener(e -> r.run());
        return b;
    }

    private List<AttrSet> list(AttrSetList l) {
        // Event 1 is up, 2 is down and any other value is click; a missing list is read as empty.
        List<AttrSet> ret = type == 1 ? l.listUp : type == 2 ? l.listDown : l.listClick;
        return ret == null ? new ArrayList<AttrSet>() : ret;
    }

    private static String tagOf(AttrSet a) {
        // The tag in the entry data wins over the action's own tag; an empty result means no tag.
        if (a.data != null && a.data.tag != null && !a.data.tag.isEmpty()) {
            return a.data.tag;
        }
        return a.tag == null ? "" : a.tag;
    }

    /** The result: the given actions with the edited list of this event. */
    public AttrSetList getAttrSetList() {
        return result;
    }

    private void stopEditing() {
        // Committing an open cell edit first keeps a typed value from being lost, or from being
        // written into a row that has moved or been removed.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }

    private void addAction() {
        stopEditing();
        AttrSet a = new AttrSet();
        a.data = new AttrSetData();
        actions.add(a);
        model.fireTableDataChanged();
        table.setRowSelectionInterval(actions.size() - 1, actions.size() - 1);
    }

    private void removeAction() {
        stopEditing();
        int r = table.getSelectedRow();
        if (r >= 0) {
            actions.remove(r);
            model.fireTableDataChanged();
        }
    }

    private void move(int d) {
        stopEditing();
        int r = table.getSelectedRow();
        int n = r + d;
        // Moves the selected row one place; e.g. the first row with d = -1 gives n = -1 and
        // nothing changes. The row stays selected at its new place.
        if (r < 0 || n < 0 || n >= actions.size()) {
            return;
        }
        AttrSet a = actions.remove(r);
        actions.add(n, a);
        model.fireTableDataChanged();
        table.setRowSelectionInterval(n, n);
    }

    private static boolean isNumberOrEmpty(String s) {
        // Accepts blank, an integer or a decimal with dot or comma and an optional minus, or a
        // formula starting with =. For example, -12,5 and =Tag1*2 pass, while .5 and 1e3 fail.
        return s == null || s.trim().isEmpty() || s.trim().matches("^-?[0-9]+([.,][0-9]+)?$") || s.trim().startsWith("=");
    }

    private void ok() {
        stopEditing();
        for (int i = 0; i < actions.size(); i++) {
            AttrSet a = actions.get(i);
            if (tagOf(a).isEmpty()) {
                // Rows are reported 1-based; the first bad row stops OK and keeps the dialog open
                // with nothing written.
                JOptionPane.showMessageDialog(this, String.format(bundle.getString("SETMINMAX-NO-TAG"), i + 1), getTitle(), JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (!isNumberOrEmpty(a.data.valueMin) || !isNumberOrEmpty(a.data.valueMax)) {
                JOptionPane.showMessageDialog(this, String.format(bundle.getString("SETMINMAX-BAD-RANGE"), i + 1), getTitle(), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        List<AttrSet> target = list(result);
        target.clear();
        target.addAll(actions);
        // References are counted against the prefix plus view and the id. Every old non-empty tag
        // is decreased and every current tag increased, so a tag kept through the edit is released
        // once and taken once.
        if (project != null && project.getData() != null && project.getData().db != null) {
            for (String t : oldTags) {
                if (!t.isEmpty()) {
                    project.getData().db.decreaseReference(t, tagDbPrefix + view, id);
                }
            }
            for (AttrSet a : actions) {
                project.getData().db.increaseReference(tagOf(a), tagDbPrefix + view, id);
            }
        }
        set = true;
        dispose();
    }

    private final class Model extends AbstractTableModel {

        private final String[] cols = {bundle.getString("SETMINMAX-COL-TAG"), bundle.getString("SETMINMAX-COL-ENTRY"),
            bundle.getString("SETMINMAX-COL-MIN"), bundle.getString("SETMINMAX-COL-MAX"),
            bundle.getString("SETMINMAX-COL-DEC"), bundle.getString("SETMINMAX-COL-PROMPT")};

        @Override
        public int getRowCount() {
            return actions.size();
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
            AttrSet a = actions.get(r);
            AttrSetData d = a.data;
            switch (c) {
                case 0:
                    return tagOf(a);
                case 1:
                    return d.setType;
                case 2:
                    return d.valueMin == null ? "" : d.valueMin;
                case 3:
                    return d.valueMax == null ? "" : d.valueMax;
                case 4:
                    return d.valueDec == null ? "" : d.valueDec;
                default:
                    return d.promptText == null ? "" : d.promptText;
            }
        }

        @Override
        public void setValueAt(Object v, int r, int c) {
            AttrSet a = actions.get(r);
            AttrSetData d = a.data;
            // Cell text is trimmed; for the range, decimals and prompt columns, an empty text
            // clears the value to null.
            String s = v == null ? "" : v.toString().trim();
            switch (c) {
                case 0:
                    d.tag = s;
                    a.tag = s;
                    // The tag is written to both places so that tagOf and the saved action agree.
                    // For a non-formula tag, the text after @ becomes the connection, e.g.
                    // Temp@PLC1 gives PLC1; without @, or for a formula starting with =, the
                    // connection is kept.
                    int at = s.startsWith("=") ? -1 : s.indexOf('@');
                    d.connection = at >= 0 ? s.substring(at + 1) : d.connection;
                    break;
                case 1:
                    d.setType = Arrays.asList(SET_TYPES).contains(s) ? s : "numeric";
                    break;
                case 2:
                    d.valueMin = s.isEmpty() ? null : s;
                    break;
                case 3:
                    d.valueMax = s.isEmpty() ? null : s;
                    break;
                case 4:
                    d.valueDec = s.isEmpty() ? null : s;
                    break;
                default:
                    d.promptText = s.isEmpty() ? null : s;
            }
            fireTableRowsUpdated(r, r);
        }
    }
}
