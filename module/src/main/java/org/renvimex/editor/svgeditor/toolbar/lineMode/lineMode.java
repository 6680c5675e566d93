/*
 * Dialog that edits the default line cap, line join and rectangle corner radius. The constructor
 * loads the current defaults from getCreationString into two combo boxes and a spinner and lays
 * them out in a two-column grid. OK runs save, which stores the values back and pushes cap and
 * join onto any selection. Cancel or closing the window only disposes the dialog. The combo
 * entries and the CAPS and JOINS arrays are matched by index, so their order must stay the same.
 */
package org.renvimex.editor.svgeditor.toolbar.lineMode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import org.renvimex.editor.svgeditor.svglib.getCreationString;
import org.renvimex.editor.svgeditor.svglib.getSetSelectedItemsProperties;
import org.renvimex.hmi.svgeditor.Editor;

/**
 * Line ends (butt, round, square, inherited), line corners (miter, round, bevel, inherited) and
 * the corner radius of new rectangles. OK stores them as the creation defaults and applies the
 * ends and corners to the selected elements.
 */
public class lineMode extends JDialog {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle");
    /**
     * Index i here is the SVG keyword for entry i of jComboCap, so A maps to butt and D to
     * inherit.
     */
    private static final String[] CAPS = {"butt", "round", "square", "inherit"};
    /**
     * Index i here is the SVG keyword for entry i of jComboJoin, so entry 1 maps to miter and
     * entry 4 to inherit.
     */
    private static final String[] JOINS = {"miter", "round", "bevel", "inherit"};
    private final JComboBox<String> jComboCap = new JComboBox<String>(new String[]{
        "A: " + bundle.getString("LINEMODE-CAP-0"), "B: " + bundle.getString("LINEMODE-CAP-1"),
        "C: " + bundle.getString("LINEMODE-CAP-2"), "D: " + bundle.getString("LINEMODE-INHERIT")});
    private final JComboBox<String> jComboJoin = new JComboBox<String>(new String[]{
        "1: " + bundle.getString("LINEMODE-JOIN-0"), "2: " + bundle.getString("LINEMODE-JOIN-1"),
        "3: " + bundle.getString("LINEMODE-JOIN-2"), "4: " + bundle.getString("LINEMODE-INHERIT")});
    /**
     * Integer radius from 0 to 1000 in steps of 1, starting at 0 until the constructor loads the
     * stored default.
     */
    private final JSpinner jSpinnerRadius = new JSpinner(new SpinnerNumberModel(0, 0, 1000, 1));

    public lineMode(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setTitle(bundle.getString("LINEMODE-TITLE"));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // clamp keeps a stored index outside 0..3 from making setSelectedIndex throw; such a value
        // shows as the first entry.
        jComboCap.setSelectedIndex(clamp(getCreationString.getLineCap()));
        jComboJoin.setSelectedIndex(clamp(getCreationString.getLineJoin()));
        // A negative stored radius is shown as 0, which the spinner's range allows.
        jSpinnerRadius.setValue(Math.max(0, getCreationString.getRadius()));
        JPanel form = new JPanel(new GridBagLayout());
        form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        addRow(form, 0, bundle.getString("LINEMODE-CAP"), jComboCap);
        addRow(form, 1, bundle.getString("LINEMODE-JOIN"), jComboJoin);
        addRow(form, 2, bundle.getString("LINEMODE-RADIUS"), jSpinnerRadius);
        setLayout(new BorderLayout());
        add(form, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton(bundle.getString("MOVE-OK"));
        ok.addActionListener(e -> save());
        JButton cancel = new JButton(bundle.getString("MOVE-CANCEL"));
        cancel.addActionListener(e -> dispose());
        buttons.add(ok);
        buttons.add(cancel);
        add(buttons, BorderLayout.SOUTH);
        // Pressing Enter anywhere in the dialog triggers OK, and so save.
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * Maps any value outside 0..3 to 0: for example 5 gives 0, -1 gives 0 and 2 stays 2.
     */
    private static int clamp(int v) {
        return v < 0 || v > 3 ? 0 : v;
    }

    /**
     * Puts the label in column 0, aligned left, and the control in column 1, where it takes the
     * extra width.
     */
    private static void addRow(JPanel form, int row, String label, java.awt.Component c) {
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = 0;
        g.gridy = row;
        g.anchor = GridBagConstraints.WEST;
        g.insets = new Insets(3, 3, 3, 6);
        form.add(new JLabel(label), g);
        g.gridx = 1;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.weightx = 1;
        form.add(c, g);
    }

    private void save() {
        int cap = jComboCap.getSelectedIndex();
        int join = jComboJoin.getSelectedIndex();
        getCreationString.setLineCap(cap);
        getCreationString.setLineJoin(join);
        // The spinner's number model holds int values, so its value comes back as an Integer.
        getCreationString.setRadius((Integer) jSpinnerRadius.getValue());
        // The defaults are stored first in every case; stroke properties are set only when at
        // least one element is selected.
        Integer count = getSetSelectedItemsProperties.getNumberOfSelectedElements(Boolean.FALSE);
        if (count != null && count > 0) {
            getSetSelectedItemsProperties.setPropInternal(false, "stroke-linecap", CAPS[cap]);
            getSetSelectedItemsProperties.setPropInternal(false, "stroke-linejoin", JOINS[join]);
            try {
                Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().notifySelectionChanged();
            } catch (Exception ignored) {
                // no view open
            }
        }
        // Reached on both paths, so the dialog closes whether or not anything was selected.
        dispose();
    }
}
