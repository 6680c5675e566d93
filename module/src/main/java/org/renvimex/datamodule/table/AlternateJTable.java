package org.renvimex.datamodule.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.renvimex.datamodule.ProjectDataConstants;

/**
 * JTable whose unselected rows alternate between two background colours (light or dark pair,
 * chosen from the current look and feel). Cells whose renderer paints its own background (a colour
 * swatch, a highlighted value) keep that background.
 */
public class AlternateJTable extends JTable {

    public AlternateJTable() {
        super();
        init();
    }

    public AlternateJTable(TableModel model) {
        super(model);
        init();
    }

    public AlternateJTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
        init();
    }

    private void init() {
        setGridColor(ProjectDataConstants.tableGridColor);
        setFillsViewportHeight(true);
    }

    /**
     * True when the table background of the look and feel is light.
     */
    public static boolean isLightLaF() {
        // Without a table background colour, the look and feel is treated as light.
        Color bk = UIManager.getColor("Table.background");
        if (bk == null) {
            return true;
        }
        // perceived brightness 0..255
        int y = (bk.getRed() * 299 + bk.getGreen() * 587 + bk.getBlue() * 114) / 1000;
        // Example: white gives 255 and counts as light; (60, 63, 65) gives 62 and counts as dark.
        return y >= 128;
    }

    /**
     * Background of an unselected row: the first colour for even rows, the second for odd ones.
     */
    public static Color getRowColor(int row) {
        if (isLightLaF()) {
            // row is a view row, so the stripes follow the visible order after sorting or
            // filtering.
            return row % 2 == 0 ? ProjectDataConstants.tableLightRowColor1 : ProjectDataConstants.tableLightRowColor2;
        }
        return row % 2 == 0 ? ProjectDataConstants.tableDarkRowColor1 : ProjectDataConstants.tableDarkRowColor2;
    }

    /**
     * A renderer background counts as "not its own" when it is unset, the table background, or
     * the look and feel's own alternate colour.
     */
    static boolean isDefaultBackground(JTable table, Color c) {
        // UIResource colours come from the look and feel, not from a renderer choosing its own.
        if (c == null || c instanceof javax.swing.plaf.UIResource) {
            return true;
        }
        if (c.equals(table.getBackground())) {
            return true;
        }
        // a reused renderer (DefaultTableCellRenderer keeps the last background it was given)
        if (c.equals(ProjectDataConstants.tableLightRowColor1) || c.equals(ProjectDataConstants.tableLightRowColor2)
                || c.equals(ProjectDataConstants.tableDarkRowColor1) || c.equals(ProjectDataConstants.tableDarkRowColor2)) {
            return true;
        }
        Color alt = UIManager.getColor("Table.alternateRowColor");
        return alt != null && c.equals(alt);
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        // Selected cells keep the selection background.
        if (c != null && !isCellSelected(row, column) && isDefaultBackground(this, c.getBackground())) {
            c.setBackground(getRowColor(row));
            if (c instanceof JComponent) {
                ((JComponent) c).setOpaque(true);
            }
        }
        return c;
    }
}
