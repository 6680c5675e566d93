/*
 * Copies a language-to-texts map into two parallel lists, the language names and one String array
 * per language, and shows them in a table whose first column is read-only while the other columns
 * write straight back into those arrays. The constructor fixes the column set first, because the
 * width of each row is derived from it, then fills the rows, and only then builds the table model
 * that reads them. Pressing Set commits any open cell edit before raising the flag. getTranslation
 * rebuilds a map from the lists in the order the languages were read.
 */
package org.renvimex.datamodule.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;

import org.renvimex.datamodule.table.AlternateJTable;

/**
 * Edits the texts of an item in each project language: one row per language, one column per
 * text. The mode names the texts: "setTrend" (a trend pen) has a description and a unit, any
 * other mode a single text. The map is not changed; after Set ({@link #set} true)
 * {@link #getTranslation()} returns the edited copy.
 */
public class TranslationJDialog extends JDialog {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle");
    /**
     * Read by the caller once the modal dialog returns; only the Set button makes it true, while
     * Cancel and the window close leave it false.
     */
    public boolean set = false;
    /**
     * Parallel to texts: languages.get(i) labels texts.get(i), and both the table model and
     * getTranslation index the two lists together, so they must always have the same size.
     */
    private final List<String> languages = new ArrayList<String>();
    private final List<String[]> texts = new ArrayList<String[]>();
    /**
     * Header titles; the first is the language column, so each text array has columns.length - 1
     * slots, two for a trend and one otherwise.
     */
    private final String[] columns;
    private final JTable table = new AlternateJTable();

    public TranslationJDialog(java.awt.Frame parent, boolean modal, Map<String, List<String>> translation, String mode) {
        super(parent, modal);
        if ("setTrend".equals(mode)) {
            columns = new String[]{bundle.getString("LANGUAGE"), bundle.getString("DESCRIPTION"), bundle.getString("UNIT")};
        } else {
            columns = new String[]{bundle.getString("LANGUAGE"), bundle.getString("TEXT")};
        }
        // A null map gives an empty table, and getTranslation then returns an empty map.
        if (translation != null) {
            for (Map.Entry<String, List<String>> e : translation.entrySet()) {
                languages.add(e.getKey());
                String[] row = new String[columns.length - 1];
                for (int i = 0; i < row.length; i++) {
                    List<String> l = e.getValue();
                    // Missing, short or null-valued lists and null entries become empty strings,
                    // and list entries beyond the column count are dropped; for a trend, a list
                    // holding only "Speed" yields the row {"Speed", ""}.
                    row[i] = (l != null && i < l.size() && l.get(i) != null) ? l.get(i) : "";
                }
                texts.add(row);
            }
        }
        // Must run after columns and the rows are set, because the table model and the column
        // width setting read them.
        initComponents();
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(bundle.getString("TranslationJDialog.title"));
        table.setModel(new AbstractTableModel() {
            @Override
            public int getRowCount() {
                return languages.size();
            }

            @Override
            public int getColumnCount() {
                return columns.length;
            }

            @Override
            public String getColumnName(int column) {
                return columns[column];
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                // The language column is only a label and stays fixed.
                return column > 0;
            }

            @Override
            public Object getValueAt(int row, int column) {
                // Column c above zero maps to array slot c - 1; for a trend, column 2 (the unit)
                // reads texts.get(row)[1].
                return column == 0 ? languages.get(row) : texts.get(row)[column - 1];
            }

            @Override
            public void setValueAt(Object value, int row, int column) {
                if (column > 0) {
                    // A null value is stored as "", which keeps every slot non-null for
                    // getTranslation.
                    texts.get(row)[column - 1] = value == null ? "" : value.toString();
                    fireTableCellUpdated(row, column);
                }
            }
        });
        // Swing then commits an edit when focus leaves the table, so a value typed into a cell is
        // not left in the editor when the user clicks elsewhere.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        table.getTableHeader().setReorderingAllowed(false);
        table.getColumnModel().getColumn(0).setMaxWidth(120);

        JButton jButtonSet = new JButton(bundle.getString("TranslationJDialog.set"));
        JButton jButtonClose = new JButton(bundle.getString("TranslationJDialog.cancel"));
        jButtonSet.addActionListener(e -> {
            // Pushes the value still in an open editor into the texts array; without this step the
            // last typed cell would be dropped when the dialog closes.
            if (table.isEditing()) {
                table.getCellEditor().stopCellEditing();
            }
            set = true;
            dispose();
        });
        jButtonClose.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(jButtonSet);
        buttons.add(jButtonClose);

        JScrollPane scroll = new JScrollPane(table);
        scroll.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6), scroll.getBorder()));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setPreferredSize(new Dimension(480, 300));
        pack();
    }

    /**
     * The edited texts: language to the list of its texts, in the order of the columns.
     */
    public Map<String, List<String>> getTranslation() {
        // A LinkedHashMap keeps the language order, and each language gets a newly built list, so
        // changing the result does not touch the table's arrays.
        Map<String, List<String>> result = new LinkedHashMap<String, List<String>>();
        for (int i = 0; i < languages.size(); i++) {
            List<String> l = new ArrayList<String>();
            for (String s : texts.get(i)) {
                l.add(s);
            }
            result.put(languages.get(i), l);
        }
        return result;
    }
}
