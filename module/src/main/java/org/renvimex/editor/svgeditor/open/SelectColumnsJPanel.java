/*
 * Builds one check-box row per alarm-table column from a saved order string, then appends any
 * column number the string leaves out. A parallel list, order, holds the column number shown by
 * each row, so row k of the model always shows column order.get(k). move swaps the same two
 * positions in both lists, which keeps that pairing intact. getColsReorder and getDisabledColumns
 * read the two lists back into the saved forms, and the labels come from the resource bundle
 * through the keys in the arrays.
 */
package org.renvimex.editor.svgeditor.open;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.editor.svgeditor.scriptDialogs.JCheckBoxList;

/**
 * Order and visibility of the columns of the runtime's alarm tables (online or history). Each
 * column is a check box (checked = shown); Up and Down move the selected column. The order is
 * kept as the column numbers in display order, comma separated ("2,0,1,..."), the hidden columns
 * as their numbers (ProjectData.hiddenColumnsData).
 */
public class SelectColumnsJPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * A column number is an index into the array that the online flag chooses, and the entry at
     * that index is the bundle key of the column's label. Both arrays have nine entries, so 0 to 8
     * are valid in either case.
     */
    private static final String[] ONLINE = {"COL-TIME", "COL-SEVERITY", "COL-ID", "COL-AREA", "COL-MESSAGE", "COL-DEVICE", "COL-VALUE", "COL-STATE", "COL-ACK"};
    private static final String[] HISTORY = {"COL-TIME", "COL-SEVERITY", "COL-ID", "COL-AREA", "COL-MESSAGE", "COL-DEVICE", "COL-VALUE", "COL-EVENT", "COL-USER"};

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/open/Bundle");
    /**
     * model and order run in parallel: model holds the check box shown in a row, and order holds
     * the column number of that same row.
     */
    private final DefaultListModel<JCheckBox> model = new DefaultListModel<>();
    private final List<Integer> order = new ArrayList<>();
    private final JCheckBoxList list = new JCheckBoxList();

    public SelectColumnsJPanel(String colsReorder, ProjectData.hiddenColumnsData disabledColumns, boolean online) {
        String[] keys = online ? ONLINE : HISTORY;

        // The LinkedHashSet keeps the first occurrence of each number in saved order and drops
        // repeats. For example, "2,0,2,x,12" yields 2 and 0, because x is not a number and 12 is
        // past the last key. The loop below then appends 1 and 3 to 8.
        Set<Integer> seq = new LinkedHashSet<>();
        if (colsReorder != null) {
            for (String s : colsReorder.split(",")) {
                try {
                    int i = Integer.parseInt(s.trim());
                    if (i >= 0 && i < keys.length) {
                        seq.add(i);
                    }
                } catch (NumberFormatException e) {
                    // not a column number
                }
            }
        }
        for (int i = 0; i < keys.length; i++) {
            seq.add(i);
        }
        for (Integer i : seq) {
            JCheckBox box = new JCheckBox(bundle.getString(keys[i]));
            // A column starts checked unless it appears in the hidden list. A null hidden object
            // or a null list shows every column.
            box.setSelected(disabledColumns == null || disabledColumns.columns == null || !disabledColumns.columns.contains(i));
            order.add(i);
            model.addElement(box);
        }

        list.setModel(model);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JButton up = new JButton(bundle.getString("UP"));
        up.addActionListener(e -> move(-1));
        JButton down = new JButton(bundle.getString("DOWN"));
        down.addActionListener(e -> move(1));
        JPanel buttons = new JPanel(new GridLayout(1, 2, 5, 5));
        buttons.add(up);
        buttons.add(down);

        setLayout(new BorderLayout(5, 5));
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        add(new JLabel(bundle.getString(online ? "TITLE-ONLINE" : "TITLE-HISTORY")), BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    /**
     * delta is -1 for Up and +1 for Down. With no selection the index is -1, and a move past
     * either end returns without change.
     */
    private void move(int delta) {
        int i = list.getSelectedIndex();
        int j = i + delta;
        if (i < 0 || j < 0 || j >= model.size()) {
            return;
        }
        JCheckBox box = model.get(i);
        model.set(i, model.get(j));
        model.set(j, box);
        Integer col = order.get(i);
        order.set(i, order.get(j));
        order.set(j, col);
        // Selecting the new position lets repeated clicks keep moving the same column.
        list.setSelectedIndex(j);
    }

    /** The column numbers in display order, comma separated. */
    public String getColsReorder() {
        // The order list [2,0,1] gives "2,0,1". The constructor always fills order with every
        // column, so the string lists each column once.
        StringBuilder sb = new StringBuilder();
        for (Integer i : order) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(i);
        }
        return sb.toString();
    }

    /** The numbers of the columns that are not checked. */
    public ProjectData.hiddenColumnsData getDisabledColumns() {
        // Records order.get(k) rather than k, so the saved value is a column number and not a row
        // position. If column 4 was moved to the top row and unchecked, 4 is stored.
        ProjectData.hiddenColumnsData hidden = new ProjectData.hiddenColumnsData();
        for (int k = 0; k < model.size(); k++) {
            if (!model.get(k).isSelected()) {
                hidden.columns.add(order.get(k));
            }
        }
        return hidden;
    }
}
