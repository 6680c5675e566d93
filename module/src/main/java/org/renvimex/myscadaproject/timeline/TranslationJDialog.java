/*
 * Builds an editable table from the project's language map, one row per language. Each row holds
 * the datalog's stored text and its top line, split at the first "<br>" into two cells. Edits only
 * change the row arrays. On OK, any cell still being edited is committed, apply writes every row
 * into the datalog built by the constructor, set is raised and the dialog closes. Cancel or
 * closing the window just disposes without writing.
 */
package org.renvimex.myscadaproject.timeline;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;

/**
 * Translations of one timeline datalog: for each language of the project its text and its two
 * top lines. They are kept in TimelineDatalog.translations as [text, "topline1&lt;br&gt;topline2"]
 * per language code (the form the XLS translation export/import uses). The dialog edits a copy;
 * after OK, set is true and getData() returns the edited datalog.
 */
public class TranslationJDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/timeline/Bundle");

    /**
     * Public flag the caller checks after the dialog returns; only the OK action sets it.
     */
    public boolean set = false;

    /**
     * Built from the passed datalog; this is the object apply writes into and getData returns.
     */
    private final ProjectData.TimelineDatalog data;
    /**
     * codes, names and rows are parallel lists: index i in each is the same language, in the
     * iteration order of the project's translation map.
     */
    private final List<String> codes = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    /** Per language: text, top line 1, top line 2. */
    private final List<String[]> rows = new ArrayList<>();
    private final JTable table;

    public TranslationJDialog(java.awt.Window parent, boolean modal, Project project, ProjectData.TimelineDatalog dlg) {
        super(parent, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        this.data = new ProjectData.TimelineDatalog(dlg);
        setTitle(String.format(bundle.getString("TranslationJDialog.title"), dlg.name));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // With no project or no language map, all three lists stay empty, the table has no rows
        // and the no-languages label is shown.
        if (project != null && project.getData().translations != null) {
            for (Map.Entry<String, String> e : project.getData().translations.entrySet()) {
                codes.add(e.getKey());
                names.add(e.getValue() + " (" + e.getKey() + ")");
                // A datalog with no map, or no entry for this code, gives empty cells instead of
                // failing.
                List<String> tr = data.translations == null ? null : data.translations.get(e.getKey());
                String text = tr != null && tr.size() > 0 && tr.get(0) != null ? tr.get(0) : "";
                String topline = tr != null && tr.size() > 1 && tr.get(1) != null ? tr.get(1) : "";
                // Limit 2 splits only at the first marker: "A<br>B<br>C" gives "A" and "B<br>C". A
                // top line without the marker gives the whole text and an empty second cell.
                String[] parts = topline.split("<br>", 2);
                rows.add(new String[]{text, parts[0], parts.length > 1 ? parts[1] : ""});
            }
        }

        table = new JTable(new AbstractTableModel() {
            private static final long serialVersionUID = 1L;

            @Override
            public int getRowCount() {
                return rows.size();
            }

            @Override
            public int getColumnCount() {
                // Column 0 is the language label from names; columns 1 to 3 map to rows[i][0] to
                // rows[i][2], hence the column - 1 offsets below.
                return 4;
            }

            @Override
            public String getColumnName(int column) {
                switch (column) {
                    case 0: return bundle.getString("TranslationJDialog.language");
                    case 1: return bundle.getString("TranslationJDialog.text");
                    case 2: return bundle.getString("TranslationJDialog.topline1");
                    default: return bundle.getString("TranslationJDialog.topline2");
                }
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                // The language column is read-only, so the link between a row and its code cannot
                // be changed from the table.
                return column > 0;
            }

            @Override
            public Object getValueAt(int row, int column) {
                return column == 0 ? names.get(row) : rows.get(row)[column - 1];
            }

            @Override
            public void setValueAt(Object value, int row, int column) {
                if (column > 0) {
                    // A null from the editor is stored as "", so apply never joins the text
                    // "null".
                    rows.get(row)[column - 1] = value == null ? "" : value.toString();
                }
            }
        });
        table.setRowHeight(22);
        // Commits a cell that is being edited when the table loses focus, for example to a button.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        JButton ok = new JButton(bundle.getString("TranslationJDialog.ok"));
        ok.addActionListener(e -> {
            // Text in a cell still being edited has not reached setValueAt yet; without stopping
            // the edit here, the last typed value would be lost.
            if (table.isEditing()) {
                table.getCellEditor().stopCellEditing();
            }
            apply();
            // Raised only after apply has written the rows, so a caller that sees set true also
            // finds the data filled in.
            set = true;
            dispose();
        });
        JButton cancel = new JButton(bundle.getString("TranslationJDialog.cancel"));
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);

        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        if (rows.isEmpty()) {
            content.add(new JLabel(bundle.getString("TranslationJDialog.noLanguages")), BorderLayout.NORTH);
        }
        JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new java.awt.Dimension(620, 220));
        content.add(scroll, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton(ok);
        pack();
    }

    private void apply() {
        // A datalog with no map gets an insertion-ordered one, so the languages keep the table's
        // order.
        if (data.translations == null) {
            data.translations = new java.util.LinkedHashMap<>();
        }
        // Every language row is written, blank ones included, replacing any earlier entry for that
        // code. Entries for codes not in the project's list are left as they were.
        for (int i = 0; i < codes.size(); i++) {
            String[] r = rows.get(i);
            LinkedList<String> tr = new LinkedList<>();
            tr.add(r[0]);
            // The two cells are always joined with the marker: "a" and "" give "a<br>", and two
            // empty cells give "<br>". The constructor's split reads both back into the same
            // cells.
            tr.add(r[1] + "<br>" + r[2]);
            data.translations.put(codes.get(i), tr);
        }
    }

    /** The edited datalog (meaningful when set is true). */
    public ProjectData.TimelineDatalog getData() {
        return data;
    }
}
