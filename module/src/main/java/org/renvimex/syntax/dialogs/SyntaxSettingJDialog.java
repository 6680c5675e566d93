/*
 * Edits the list of ignored syntax-check patterns as table rows of checked flag, pattern text and
 * match-kind label. The constructor reads the static pattern list and the project's setting string
 * into rows before the table is built. The table model reads and writes those rows in place. Only
 * the OK button copies them back: every non-empty pattern goes into the static list with its kind
 * index, and the checked ones go into the setting string, which is then written. Cancel or closing
 * the window drops the edits.
 */
package org.renvimex.syntax.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;

/**
 * Which messages of the script syntax check a project ignores: each pattern is matched against
 * the message as equal, ending, starting or contained text. The checked patterns are saved in
 * the project settings (syntaxScriptIgnored, joined by ";;;"); the match kind of each pattern is
 * kept in ProjectData.syntaxScriptIgnored.
 */
public class SyntaxSettingJDialog extends JDialog {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/syntax/dialogs/Bundle");
    private final Project project;
    /**
     * Each row is {Boolean checked, String pattern, String kind label}; the label is one of kinds,
     * and its position there is the stored type number.
     */
    private final List<Object[]> rows = new ArrayList<Object[]>();
    /**
     * The order of these labels is the type numbering 0 to 3 used in
     * ProjectData.syntaxScriptIgnored, since load indexes it by type and save maps labels back by
     * position.
     */
    private final String[] kinds = {bundle.getString("MATCH-EQUALS"), bundle.getString("MATCH-ENDS"),
        bundle.getString("MATCH-STARTS"), bundle.getString("MATCH-CONTAINS")};
    private final Model model = new Model();
    private final JTable table = new JTable(model);

    public SyntaxSettingJDialog(java.awt.Frame parent, boolean modal, Project project) {
        super(parent, modal);
        this.project = project;
        // Rows must exist before initComponents builds the table on the model that reads them.
        load();
        initComponents();
    }

    /**
     * Returns the type of the first stored pattern with exactly this name, or 0 for a null type or
     * an unknown name.
     */
    private int typeOf(String name) {
        for (ProjectData.syntaxScriptIgnoredData d : ProjectData.syntaxScriptIgnored) {
            if (d.name.equals(name)) {
                return d.type == null ? 0 : d.type;
            }
        }
        return 0;
    }

    private void load() {
        List<String> checked = new ArrayList<String>();
        if (project != null && project.getData() != null && project.getData().settings.syntaxScriptIgnored != null) {
            for (String s : project.getData().settings.syntaxScriptIgnored.split(";;;")) {
                // An empty setting splits into one empty string, and a leading separator gives an
                // empty first part; both are dropped here.
                if (!s.isEmpty()) {
                    checked.add(s);
                }
            }
        }
        for (ProjectData.syntaxScriptIgnoredData d : ProjectData.syntaxScriptIgnored) {
            // Null or out-of-range types are clamped to 0..3 before indexing, so type 7 shows as
            // the contains label and -1 as the equals label.
            rows.add(new Object[]{checked.contains(d.name), d.name, kinds[Math.max(0, Math.min(3, d.type == null ? 0 : d.type))]});
        }
        // Checked names with no stored pattern are added as checked rows; typeOf finds no entry
        // for them, so they get the first kind. A name repeated in the setting is added once,
        // since the first copy is already in rows when the second is tested.
        for (String s : checked) {
            boolean known = false;
            for (Object[] r : rows) {
                if (s.equals(r[1])) {
                    known = true;
                }
            }
            if (!known) {
                rows.add(new Object[]{true, s, kinds[typeOf(s)]});
            }
        }
    }

    private void initComponents() {
        setTitle(bundle.getString("TITLE"));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setLayout(new BorderLayout(4, 4));
        table.getColumnModel().getColumn(0).setMaxWidth(60);
        // The combo box keeps column 2 to the kind labels, which save maps back to numbers by
        // their position.
        table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(new JComboBox<String>(kinds)));
        JScrollPane sp = new JScrollPane(table);
        sp.setPreferredSize(new java.awt.Dimension(520, 260));
        add(sp, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton add = new JButton(bundle.getString("ADD"));
        add.addActionListener(e -> {
            // A new row starts checked, empty and with the last kind, and editing begins on its
            // pattern cell; the table has no sorter, so the model index is also the view index.
            rows.add(new Object[]{true, "", kinds[3]});
            model.fireTableDataChanged();
            table.editCellAt(rows.size() - 1, 1);
        });
        JButton remove = new JButton(bundle.getString("REMOVE"));
        remove.addActionListener(e -> {
            int r = table.getSelectedRow();
            if (r >= 0) {
                // An open editor is cancelled first so that it cannot write its value into index r
                // after removal, where the next row now sits or the list has ended.
                if (table.isEditing()) {
                    table.getCellEditor().cancelCellEditing();
                }
                rows.remove(r);
                model.fireTableDataChanged();
            }
        });
        JButton ok = new JButton(bundle.getString("OK"));
        ok.addActionListener(e -> save());
        JButton cancel = new JButton(bundle.getString("CANCEL"));
        cancel.addActionListener(e -> dispose());
        buttons.add(add);
        buttons.add(remove);
        buttons.add(ok);
        buttons.add(cancel);
        add(buttons, BorderLayout.SOUTH);
        pack();
    }

    private void save() {
        // Committing a pending edit makes text still being typed in a cell count.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        StringBuilder sb = new StringBuilder();
        List<ProjectData.syntaxScriptIgnoredData> known = new ArrayList<ProjectData.syntaxScriptIgnoredData>();
        for (Object[] r : rows) {
            String name = ((String) r[1]).trim();
            // Blank patterns, such as an added row never filled in, are dropped from both the list
            // and the setting.
            if (name.isEmpty()) {
                continue;
            }
            ProjectData.syntaxScriptIgnoredData d = new ProjectData.syntaxScriptIgnoredData();
            d.name = name;
            // A label that is not found gives -1, which max turns into 0.
            d.type = Math.max(0, Arrays.asList(kinds).indexOf(r[2]));
            known.add(d);
            // Unchecked patterns keep their kind in the static list but stay out of the setting;
            // e.g. rows (true, a, ends) and (false, b, equals) give the setting a and the list
            // a/1, b/0.
            if (Boolean.TRUE.equals(r[0])) {
                if (sb.length() > 0) {
                    sb.append(";;;");
                }
                sb.append(name);
            }
        }
        // The static list is replaced as a whole, so patterns removed from the table are gone from
        // it too; without a project only this list changes.
        ProjectData.syntaxScriptIgnored.clear();
        ProjectData.syntaxScriptIgnored.addAll(known);
        if (project != null && project.getData() != null) {
            project.getData().settings.syntaxScriptIgnored = sb.toString();
            project.getData().writeSettings();
        }
        dispose();
    }

    private class Model extends AbstractTableModel {

        private final String[] cols = {bundle.getString("COL-IGNORE"), bundle.getString("COL-PATTERN"), bundle.getString("COL-MATCH")};

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return 3;
        }

        @Override
        public String getColumnName(int c) {
            return cols[c];
        }

        @Override
        public Class<?> getColumnClass(int c) {
            return c == 0 ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int r, int c) {
            // Every cell is editable, and setValueAt stores the editor's value in the row array as
            // it is.
            return true;
        }

        @Override
        public Object getValueAt(int r, int c) {
            return rows.get(r)[c];
        }

        @Override
        public void setValueAt(Object v, int r, int c) {
            rows.get(r)[c] = v;
            fireTableCellUpdated(r, c);
        }
    }
}
