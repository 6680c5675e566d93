/*
 * Combo box on the option bar that picks a stroke, fill or text colour. The selected index drives
 * apply, which runs on every action event. apply turns the index into a value: none, a colour
 * string, or a gradient url. It then writes that value either to the selected elements through
 * getSetSelectedItemsProperties or to the creation defaults in getCreationString. setColor and
 * updateSelect change the shown entry from code and raise disableAction around it, so that no
 * apply runs. The renderer reads isDifferent to show a question mark in the closed box.
 */
package org.renvimex.editor.svgeditor.toolbar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ResourceBundle;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import org.renvimex.editor.svgeditor.svglib.getCreationString;
import org.renvimex.editor.svgeditor.svglib.getSetSelectedItemsProperties;
import org.renvimex.hmi.svgeditor.Editor;

/**
 * Colour picker of the option bar for the stroke, the fill or the text colour. Entry 0 is no
 * colour ("None"; for text the default colour), entry 1 the chosen colour (picking it opens the
 * colour chooser), entry 2 the current gradient (stroke and fill only). The choice goes to the
 * selected elements, or to the creation defaults when nothing is selected.
 */
public class ColorComboBox extends JComboBox<Object> {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle");
    /**
     * Marker object for entry 2, recognised by equals in the renderer. It is not added for text
     * combos.
     */
    private static final String GRADIENT = "gradient";
    /** While true a change of the selection applies nothing. */
    public boolean disableAction = false;
    /** The selected elements have different colours. */
    public boolean isDifferent = false;
    /**
     * For text combos the text flag takes precedence over this one wherever both are tested.
     */
    private final boolean stroke;
    private final boolean text;
    /**
     * The last chosen colour, which is also the object held as entry 1. It starts as black.
     */
    private Color color = Color.BLACK;

    public ColorComboBox(boolean withNone, boolean stroke) {
        this(withNone, stroke, false);
    }

    public ColorComboBox(boolean withNone, boolean stroke, boolean text) {
        super();
        this.stroke = stroke;
        this.text = text;
        addItem(bundle.getString("NONE"));
        addItem(color);
        if (!text) {
            addItem(GRADIENT);
        }
        Dimension dim = new Dimension(46, optionBar.myheight);
        setMinimumSize(dim);
        setMaximumSize(dim);
        setPreferredSize(dim);
        setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // An empty string is passed as the value so the base renderer's text is blank, and
                // the text is set below. Index -1 is the closed box's own display, so "?" appears
                // only there while popup rows render normally.
                JLabel l = (JLabel) super.getListCellRendererComponent(list, "", index, isSelected, cellHasFocus);
                l.setFont(getCreationString.FONT_9);
                if (isDifferent && index < 0) {
                    l.setText("?");
                } else if (value instanceof Color) {
                    l.setOpaque(true);
                    l.setBackground((Color) value);
                    l.setText(" ");
                } else if (GRADIENT.equals(value)) {
                    l.setText(bundle.getString("GRADIENT"));
                } else {
                    l.setText(value == null ? "" : value.toString());
                }
                return l;
            }
        });
        addActionListener(e -> apply());
    }

    /** Shows c as the chosen colour (entry 1). */
    public void setColor(Color c) {
        if (c == null) {
            return;
        }
        // The caller's flag is saved and restored rather than cleared, so a call from updateSelect
        // keeps it raised. The remove, insert and select below can fire action events, which the
        // flag blocks.
        boolean d = disableAction;
        disableAction = true;
        color = c;
        // Entry 1 is replaced so that the renderer paints the new colour as its background.
        removeItemAt(1);
        insertItemAt(c, 1);
        setSelectedIndex(1);
        isDifferent = false;
        disableAction = d;
        repaint();
    }

    public Color getColor() {
        return color;
    }

    /** Shows the creation default of this combo (used after the default changed). */
    public void updateSelect() {
        boolean d = disableAction;
        disableAction = true;
        try {
            // A set colour wins over a gradient, and with neither the combo shows entry 0. Text
            // combos have no gradient, so for them index 2 is never selected.
            Color c = text ? getCreationString.getFTextColor() : stroke ? getCreationString.getFColor() : getCreationString.getBColor();
            String grad = text ? null : stroke ? getCreationString.getFGradWithCheck() : getCreationString.getBGradWithCheck();
            if (c != null) {
                setColor(c);
            } else if (grad != null) {
                setSelectedIndex(2);
            } else {
                setSelectedIndex(0);
            }
        } finally {
            disableAction = d;
        }
        repaint();
    }

    private void apply() {
        if (disableAction) {
            return;
        }
        int i = getSelectedIndex();
        if (i == 1) {
            Color c = null;
            try {
                // The chooser opens on the current colour. If it fails or returns null, the method
                // returns before anything is written.
                c = Editor.getColorChooser().showColorChooserDialog(color);
            } catch (Exception ignored) {
                // no colour chooser
            }
            if (c == null) {
                return;
            }
            setColor(c);
        }
        isDifferent = false;
        // The text flag is passed along, so the count for a text combo can differ from the one for
        // stroke or fill.
        Integer count = getSetSelectedItemsProperties.getNumberOfSelectedElements(text);
        boolean selection = count != null && count > 0;
        String value;
        if (i == 0) {
            value = "none";
        } else if (i == 1) {
            value = Editor.getColorChooser().getColorString(color);
        } else {
            String grad = stroke ? getCreationString.getFGradWithCheck() : getCreationString.getBGradWithCheck();
            if (grad == null) {
                return;
            }
            value = "url(#" + grad + ")";
        }
        if (selection) {
            if (text) {
                // For text, entry 0 writes black instead of "none".
                if (i == 0) {
                    getSetSelectedItemsProperties.setFillText("#000000");
                } else {
                    getSetSelectedItemsProperties.setFillText(value);
                }
            } else if (stroke) {
                getSetSelectedItemsProperties.setStroke(value);
            } else {
                getSetSelectedItemsProperties.setFill(value);
            }
            try {
                Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().notifySelectionChanged();
            } catch (Exception ignored) {
                // no view open
            }
        } else if (i != 2) {
            // Entry 0 yields a null colour. For text this clears the colour-set flag, and the
            // stored text colour is left unchanged.
            Color c = i == 0 ? null : color;
            if (text) {
                getCreationString.setFTextColorSet(c != null);
                if (c != null) {
                    getCreationString.setFTextColor(c);
                }
            } else if (stroke) {
                getCreationString.setFColor(c);
            } else {
                getCreationString.setBColor(c);
            }
        }
    }
}
