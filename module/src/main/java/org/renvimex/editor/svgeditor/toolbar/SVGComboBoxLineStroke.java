/*
 * Holds the dash combo box and draws each entry with strokeOf. When an entry is chosen, it writes
 * that entry as the dash array of the selected elements and notifies the current selection.
 * disableAction lets other code change the shown entry without applying it, since JComboBox fires
 * action events for programmatic selection too.
 */
package org.renvimex.editor.svgeditor.toolbar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import org.renvimex.editor.svgeditor.svglib.getSetSelectedItemsProperties;
import org.renvimex.hmi.svgeditor.Editor;

/**
 * Line dash picker of the option bar (its {@link #comboBox} is what the bar shows). The entries
 * are SVG stroke-dasharray values, "0" being a solid line; each is drawn as a sample line.
 */
public class SVGComboBoxLineStroke {

    private static final String[] DASHES = {"0", "2,2", "4,4", "8,4", "12,4", "8,4,2,4", "12,4,2,4,2,4", "1,4"};
    public final JComboBox<String> comboBox = new JComboBox<String>(DASHES);
    /** While true a change of the selection applies nothing. */
    public boolean disableAction = false;

    public SVGComboBoxLineStroke() {
        // Width 62 and the option bar's height are set as minimum, maximum and preferred size, so
        // the layout cannot stretch the combo.
        Dimension dim = new Dimension(62, optionBar.myheight);
        comboBox.setMinimumSize(dim);
        comboBox.setMaximumSize(dim);
        comboBox.setPreferredSize(dim);
        comboBox.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // A new panel is made for every cell. It captures the dash and the selected state
                // and draws one horizontal sample line, 3 pixels in from each side.
                final String dash = value == null ? "0" : value.toString();
                final boolean sel = isSelected;
                JPanel p = new JPanel() {
                    @Override
                    protected void paintComponent(Graphics g1) {
                        super.paintComponent(g1);
                        Graphics2D g = (Graphics2D) g1;
                        g.setColor(sel ? list.getSelectionForeground() : Color.BLACK);
                        g.setStroke(strokeOf(dash));
                        g.drawLine(3, getHeight() / 2, getWidth() - 3, getHeight() / 2);
                    }
                };
                p.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
                p.setPreferredSize(new Dimension(50, 12));
                return p;
            }
        });
        comboBox.addActionListener(e -> apply());
    }

    private static BasicStroke strokeOf(String dash) {
        if (dash.equals("0")) {
            return new BasicStroke(1.5f);
        }
        // Any other entry becomes a list of dash lengths, e.g. "8,4,2,4" draws 8 on, 4 off, 2 on,
        // 4 off, repeating. A part that is not a number makes parseFloat throw.
        String[] parts = dash.split(",");
        float[] d = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            d[i] = Float.parseFloat(parts[i].trim());
        }
        return new BasicStroke(1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, d, 0f);
    }

    private void apply() {
        if (disableAction || comboBox.getSelectedItem() == null) {
            return;
        }
        Integer count = getSetSelectedItemsProperties.getNumberOfSelectedElements(Boolean.FALSE);
        // Applied only when at least one element is selected; a null count applies nothing.
        if (count != null && count > 0) {
            getSetSelectedItemsProperties.setDashArray((String) comboBox.getSelectedItem());
            try {
                // The dash array is set before this call, so a failing notification still leaves
                // it applied.
                Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().notifySelectionChanged();
            } catch (Exception ignored) {
                // no view open
            }
        }
    }
}
