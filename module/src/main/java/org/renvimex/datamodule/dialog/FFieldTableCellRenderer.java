package org.renvimex.datamodule.dialog;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for field cells that may hold numbers or text: numbers are right-aligned and shown
 * without a needless ".0" (2.0 shows as 2, 0.5 as 0.5), text is left-aligned, null is empty. The
 * value is repeated in the tool tip so cut texts can be read.
 */
public class FFieldTableCellRenderer extends DefaultTableCellRenderer {

    public FFieldTableCellRenderer() {
        super();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        String text;
        int align;
        if (value == null) {
            text = "";
            align = SwingConstants.LEFT;
        } else if (value instanceof Number) {
            text = formatNumber((Number) value);
            align = SwingConstants.RIGHT;
        } else {
            text = value.toString();
            align = isNumber(text) ? SwingConstants.RIGHT : SwingConstants.LEFT;
        }
        // The formatted text, not the raw value, is passed on, so the superclass shows it as is.
        JLabel c = (JLabel) super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
        c.setHorizontalAlignment(align);
        c.setToolTipText(text.isEmpty() ? null : text);
        return c;
    }

    /**
     * Doubles and Floats go through their shortest decimal text, so 0.1 stays 0.1, 2.0 becomes 2
     * and 1.0E10 becomes 10000000000. NaN and infinities are returned as text because BigDecimal
     * cannot hold them. Other Number types use toString.
     */
    static String formatNumber(Number n) {
        if (n instanceof Double || n instanceof Float) {
            double d = n.doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                return String.valueOf(d);
            }
            return new BigDecimal(n.toString()).stripTrailingZeros().toPlainString();
        }
        return n.toString();
    }

    /**
     * Trimmed before parsing, so " 12 " counts. Double.parseDouble also accepts "NaN", "Infinity"
     * and a trailing d or f, so such text is right-aligned too.
     */
    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s.trim());
            return !s.trim().isEmpty();
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
