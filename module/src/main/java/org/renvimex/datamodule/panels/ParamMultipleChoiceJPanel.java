/*
 * Loads the tag's map of value to MultipleChoiceData into two parallel lists, values and choices,
 * where index i of both is table row i; ChoiceModel reads and edits these lists directly. Every
 * accepted cell edit, and each add or remove, calls changed(), which for datalog items runs
 * apply(). apply rebuilds a LinkedHashMap in row order from the lists and sets it on the tag.
 * saveParameter does the same after committing any open cell edit and, with write true, also calls
 * the tag database writer.
 */
package org.renvimex.datamodule.panels;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.renvimex.datamodule.objects.MultipleChoiceData;
import org.renvimex.datamodule.objects.TagObj;
import org.renvimex.datamodule.table.AlternateJTable;

/**
 * Parameter of a multiple-choice tag: the list of values with the text shown for each, and the
 * text's translation in each project language (one column per language). Values must be unique
 * numbers. Datalog edits go into the TagObj at once; in the tag database
 * {@link #saveParameter(boolean)} stores them.
 */
public class ParamMultipleChoiceJPanel extends JPanel {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/datamodule/panels/Bundle");
    private final TagObj obj;
    private final boolean isDatalog;
    private final List<String> languages;
    /**
     * values.get(i) and choices.get(i) belong together; every insert or removal touches both lists
     * at the same index.
     */
    private final List<String> values = new ArrayList<String>();
    private final List<MultipleChoiceData> choices = new ArrayList<MultipleChoiceData>();
    private final JTable jTableChoices = new AlternateJTable();
    private final ChoiceModel model = new ChoiceModel();

    public ParamMultipleChoiceJPanel(TagObj obj, boolean isDatalog) {
        super();
        this.obj = obj;
        this.isDatalog = isDatalog;
        this.languages = ParamSupport.languages(obj);
        for (Map.Entry<String, MultipleChoiceData> e : obj.getMapParam().entrySet()) {
            values.add(e.getKey());
            // A null entry becomes a choice with empty text; every other entry gets a new
            // MultipleChoiceData built from the stored one.
            MultipleChoiceData d = e.getValue() == null ? new MultipleChoiceData("") : new MultipleChoiceData(e.getValue());
            choices.add(d);
            // Languages found only in stored translations get a column too.
            for (String l : d.translation.keySet()) {
                if (!languages.contains(l)) {
                    languages.add(l);
                }
            }
        }
        initComponents();
    }

    /**
     * Columns: 0 is the value, 1 the text, and from 2 on one column per language.
     */
    private final class ChoiceModel extends AbstractTableModel {
        @Override
        public int getRowCount() {
            return values.size();
        }

        @Override
        public int getColumnCount() {
            return 2 + languages.size();
        }

        @Override
        public String getColumnName(int c) {
            return c == 0 ? bundle.getString("ParamMultipleChoiceJPanel.value") : c == 1 ? bundle.getString("ParamMultipleChoiceJPanel.text") : languages.get(c - 2);
        }

        @Override
        public boolean isCellEditable(int r, int c) {
            return true;
        }

        @Override
        public Object getValueAt(int r, int c) {
            if (c == 0) {
                return values.get(r);
            }
            MultipleChoiceData d = choices.get(r);
            if (c == 1) {
                return d.text;
            }
            List<String> l = d.translation.get(languages.get(c - 2));
            // Only the first entry of a language's list is shown; a missing list, an empty list or
            // a null entry gives "".
            return l != null && !l.isEmpty() && l.get(0) != null ? l.get(0) : "";
        }

        @Override
        public void setValueAt(Object v, int r, int c) {
            String s = v == null ? "" : v.toString();
            if (c == 0) {
                s = s.trim();
                // A value must parse as a number and may not equal another row's value, though
                // re-entering the row's own value is allowed. With rows "0" and "1", typing "1" in
                // row 0 is rejected and "2" is accepted.
                if (!isNumber(s) || (values.contains(s) && !s.equals(values.get(r)))) {
                    JOptionPane.showMessageDialog(ParamMultipleChoiceJPanel.this,
                            String.format(bundle.getString("ParamMultipleChoiceJPanel.badValue.S"), s),
                            bundle.getString("ParamMultipleChoiceJPanel.value"), JOptionPane.WARNING_MESSAGE);
                    // On rejection the row keeps its old value and nothing is applied.
                    return;
                }
                values.set(r, s);
            } else if (c == 1) {
                choices.get(r).text = s;
            } else {
                // Replaces the language's list with a one-element list holding the new text.
                List<String> l = new LinkedList<String>();
                l.add(s);
                choices.get(r).translation.put(languages.get(c - 2), l);
            }
            fireTableCellUpdated(r, c);
            changed();
        }
    }

    /**
     * Accepts anything Double.parseDouble accepts, such as "3", "-2.5" or "1e3".
     */
    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void initComponents() {
        jTableChoices.setModel(model);
        jTableChoices.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        jTableChoices.getTableHeader().setReorderingAllowed(false);
        JButton add = new JButton(bundle.getString("ParamMultipleChoiceJPanel.add"));
        add.addActionListener(e -> {
            // The new row gets the smallest non-negative integer not yet used; with "0", "1" and
            // "3" present it gets "2".
            int next = 0;
            while (values.contains(String.valueOf(next))) {
                next++;
            }
            values.add(String.valueOf(next));
            choices.add(new MultipleChoiceData(""));
            model.fireTableRowsInserted(values.size() - 1, values.size() - 1);
            changed();
        });
        JButton remove = new JButton(bundle.getString("ParamMultipleChoiceJPanel.remove"));
        remove.addActionListener(e -> {
            int r = jTableChoices.getSelectedRow();
            if (r >= 0) {
                if (jTableChoices.isEditing()) {
                    // The open edit is dropped rather than committed, so it cannot write into a
                    // row that is about to be removed.
                    jTableChoices.getCellEditor().cancelCellEditing();
                }
                // Maps the selected view row to the list index.
                int m = jTableChoices.convertRowIndexToModel(r);
                values.remove(m);
                choices.remove(m);
                model.fireTableDataChanged();
                changed();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(add);
        buttons.add(remove);
        setLayout(new BorderLayout());
        add(new JScrollPane(jTableChoices), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    private void changed() {
        if (isDatalog) {
            apply();
        }
    }

    private void apply() {
        LinkedHashMap<String, MultipleChoiceData> map = new LinkedHashMap<String, MultipleChoiceData>();
        for (int i = 0; i < values.size(); i++) {
            // Keys are unique, because the stored map, setValueAt and the add button never produce
            // a duplicate, so no row is lost when building the map.
            map.put(values.get(i), new MultipleChoiceData(choices.get(i)));
        }
        obj.setParam(map);
    }

    /**
     * Puts the edited parameter into the tag; with write true also into the tag database, which
     * is then saved.
     */
    public void saveParameter(boolean write) {
        if (jTableChoices.isEditing()) {
            jTableChoices.getCellEditor().stopCellEditing();
        }
        apply();
        if (write) {
            ParamSupport.writeToTagDb(obj, null);
        }
    }
}
