package org.renvimex.editor.svgeditor.toolbar;

import java.awt.Dimension;
import java.util.ResourceBundle;
import javax.swing.JComboBox;
import org.renvimex.editor.svgeditor.svglib.getCreationString;
import org.renvimex.editor.svgeditor.svglib.getSetSelectedItemsProperties;
import org.renvimex.hmi.svgeditor.Editor;

/**
 * Font style picker: normal, italic or oblique, each also bold (index = style + 3 for bold).
 * The choice goes to the creation defaults when nothing is selected, else to the selected texts.
 */
public class FontTypeComboBox extends JComboBox<String> {

    /**
     * The order matches the first three items, so STYLES[i % 3] gives the style of item i.
     */
    private static final String[] STYLES = {"normal", "italic", "oblique"};
    /** While true a change of the selection applies nothing. */
    public Boolean isDisabled = false;

    public FontTypeComboBox() {
        super();
        ResourceBundle b = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle");
        String bold = b.getString("BOLD");
        addItem(b.getString("NORMAL"));
        addItem(b.getString("ITALIC"));
        addItem(b.getString("OBLIQUE"));
        // The bold items repeat the plain ones in the same order, so i >= 3 means bold; reordering
        // any addItem call breaks writeType.
        addItem(b.getString("NORMAL") + " " + bold);
        addItem(b.getString("ITALIC") + " " + bold);
        addItem(b.getString("OBLIQUE") + " " + bold);
        setFont(getCreationString.FONT);
        setBorder(null);
        setOpaque(false);
        Dimension dim = new Dimension(90, optionBar.myheight);
        setMinimumSize(dim);
        setMaximumSize(dim);
        setPreferredSize(dim);
        // The listener is added only after the items, so selecting the first item while the list
        // is filled does not apply a style.
        addActionListener(e -> writeType());
    }

    /** Applies the chosen style and weight. */
    public void writeType() {
        int i = getSelectedIndex();
        if (i < 0 || isDisabled) {
            return;
        }
        // Example: index 4 is "italic" with weight "bold".
        String style = STYLES[i % 3];
        String weight = i >= 3 ? "bold" : "normal";
        Integer count = getSetSelectedItemsProperties.getNumberOfSelectedElements(Boolean.TRUE);
        // A null count is treated like an empty selection, and the choice goes to the defaults for
        // new elements.
        if (count == null || count == 0) {
            getCreationString.setFontType(style);
            getCreationString.setFontWeight(weight);
        } else {
            getSetSelectedItemsProperties.setFontType(style);
            getSetSelectedItemsProperties.setFontWidth(weight);
            try {
                // Any failure here, such as having no open document, is ignored, because the
                // properties are already set.
                Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().notifySelectionChanged();
            } catch (Exception ignored) {
                // no view open
            }
        }
    }
}
