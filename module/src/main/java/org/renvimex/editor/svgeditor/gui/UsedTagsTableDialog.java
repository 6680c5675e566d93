/*
 * Base dialog for the used-tags views. Subclasses pass in rows built by VisuFile and call fill(),
 * which picks five columns from each row, puts them in a read-only sortable table and packs the
 * dialog. The copy button turns the table as shown into semicolon-separated text on the system
 * clipboard.
 */
package org.renvimex.editor.svgeditor.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.List;
import java.util.ResourceBundle;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import org.renvimex.editor.visu.VisuFile;

/**
 * Table of tag references (tag, connection, element, animation, alias) shown by the used-tags
 * dialogs, with copying of the table as CSV.
 */
abstract class UsedTagsTableDialog extends JDialog {

    /**
     * Shared with the subclasses for their titles and with this class for column and button
     * labels.
     */
    protected static final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle");
    protected final JTable table = new JTable();

    UsedTagsTableDialog(java.awt.Frame parent, boolean modal, String title) {
        super(parent, modal);
        setTitle(title);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setLayout(new BorderLayout());
        JScrollPane sp = new JScrollPane(table);
        sp.setPreferredSize(new java.awt.Dimension(640, 320));
        add(sp, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton copy = new JButton(bundle.getString("USEDTAGS-COPY"));
        // Copy reads the table as it is currently shown, so it reflects any sorting the user
        // applied.
        copy.addActionListener(e -> copyCsv());
        JButton close = new JButton(bundle.getString("USEDTAGS-CLOSE"));
        close.addActionListener(e -> dispose());
        buttons.add(copy);
        buttons.add(close);
        add(buttons, BorderLayout.SOUTH);
    }

    /** Shows the rows (columns of VisuFile rows); returns their number. */
    protected int fill(List<Object[]> rows) {
        String[] cols = {bundle.getString("USEDTAGS-COL-TAG"), bundle.getString("USEDTAGS-COL-CONN"),
            bundle.getString("USEDTAGS-COL-ELEMENT"), bundle.getString("USEDTAGS-COL-ANIM"), bundle.getString("USEDTAGS-COL-ALIAS")};
        // Each row from VisuFile is reduced to the five shown columns, taken by its COL_ index
        // constants.
        Object[][] data = new Object[rows.size()][5];
        for (int i = 0; i < rows.size(); i++) {
            Object[] r = rows.get(i);
            data[i][0] = r[VisuFile.COL_TAG];
            data[i][1] = r[VisuFile.COL_CONNECTION];
            data[i][2] = r[VisuFile.COL_ELEMENT];
            data[i][3] = r[VisuFile.COL_ANIM];
            data[i][4] = r[VisuFile.COL_ALIAS];
        }
        // A new model replaces the previous one, so calling fill again shows only the new rows.
        table.setModel(new DefaultTableModel(data, cols) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        // Lets the user sort by clicking a header; sorting changes only the view, not the model.
        table.setAutoCreateRowSorter(true);
        pack();
        return rows.size();
    }

    private void copyCsv() {
        StringBuilder sb = new StringBuilder();
        // Header line first: the column names joined by ";".
        for (int c = 0; c < table.getColumnCount(); c++) {
            sb.append(c > 0 ? ";" : "").append(table.getColumnName(c));
        }
        sb.append('\n');
        // getValueAt uses view indexes, so rows are copied in their sorted order. A null cell is
        // written as an empty field.
        for (int r = 0; r < table.getRowCount(); r++) {
            for (int c = 0; c < table.getColumnCount(); c++) {
                Object v = table.getValueAt(r, c);
                sb.append(c > 0 ? ";" : "").append(v == null ? "" : v.toString());
            }
            sb.append('\n');
        }
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(sb.toString()), null);
    }
}
