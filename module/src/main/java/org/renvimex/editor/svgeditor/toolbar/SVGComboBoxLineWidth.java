package org.renvimex.editor.svgeditor.toolbar;

import java.awt.Dimension;
import java.util.ResourceBundle;
import javax.swing.JComboBox;
import org.renvimex.editor.svgeditor.svglib.getCreationString;
import org.renvimex.editor.svgeditor.svglib.getSetSelectedItemsProperties;
import org.renvimex.hmi.svgeditor.Editor;

/**
 * Line width picker of the option bar (its {@link #comboBox} is what the bar shows): index 0 is
 * no line, then widths in points ("0.5Pt", "1Pt", ...). The width goes to the selected elements.
 */
public class SVGComboBoxLineWidth {

    /**
     * Item i of the combo box stands for WIDTHS[i], so both must keep the same order and length.
     * Entry 0 is shown as the NONE text.
     */
    private static final String[] WIDTHS = {"0", "0.5", "1", "1.5", "2", "3", "4", "5", "6", "8", "10", "12", "16", "20"};
    public final JComboBox<String> comboBox = new JComboBox<String>();
    /** While true a change of the selection applies nothing. */
    public boolean disableAction = false;

    public SVGComboBoxLineWidth() {
        ResourceBundle b = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle");
        comboBox.addItem(b.getString("NONE"));
        // Starts at 1 because index 0 already holds the NONE item.
        for (int i = 1; i < WIDTHS.length; i++) {
            comboBox.addItem(WIDTHS[i] + b.getString("PT"));
        }
        comboBox.setFont(getCreationString.FONT);
        comboBox.setEditable(false);
        Dimension dim = new Dimension(62, optionBar.myheight);
        comboBox.setMinimumSize(dim);
        comboBox.setMaximumSize(dim);
        comboBox.setPreferredSize(dim);
        comboBox.addActionListener(e -> apply());
    }

    /** The width in user units of the current entry. */
    public String getWidth() {
        int i = comboBox.getSelectedIndex();
        // With no selection (index -1) the width falls back to "1". Index 3 gives "1.5".
        return i >= 0 && i < WIDTHS.length ? WIDTHS[i] : "1";
    }

    private void apply() {
        if (disableAction || comboBox.getSelectedIndex() < 0) {
            return;
        }
        Integer count = getSetSelectedItemsProperties.getNumberOfSelectedElements(Boolean.FALSE);
        if (count != null && count > 0) {
            getSetSelectedItemsProperties.setStrokeWidth(getWidth());
            try {
                Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().notifySelectionChanged();
            } catch (Exception ignored) {
                // no view open
            }
        }
    }
}
