package org.renvimex.datamodule.dialog;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import org.renvimex.datamodule.project.Project;

/**
 * Renders a cell as a wrapping text area, so long or multi-line texts (alarm texts, descriptions)
 * are shown in full; the row grows to the height of its tallest text cell. The full text is also
 * the tool tip.
 */
public class TextAreaRenderer extends JTextArea implements TableCellRenderer {

    private final Color background;
    private final Project project;

    /**
     * Without a project or background, cells use the table's own background.
     */
    public TextAreaRenderer() {
        this(null, null);
    }

    /**
     * @param project project of the table (kept for the owner; may be null)
     * @param background background of unselected cells; null keeps the table's own background
     */
    public TextAreaRenderer(Project project, Color background) {
        super();
        this.project = project;
        this.background = background;
        // Word wrapping is what lets the preferred height below grow with the text.
        setLineWrap(true);
        setWrapStyleWord(true);
        setOpaque(true);
        setBorder(new EmptyBorder(1, 2, 1, 2));
    }

    public Project getProject() {
        return project;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // A null cell value shows as an empty cell.
        String text = value == null ? "" : value.toString();
        setText(text);
        // An empty text clears the tool tip instead of showing an empty tip box.
        setToolTipText(text.isEmpty() ? null : text);
        setFont(table.getFont());
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(background != null ? background : table.getBackground());
        }
        // This one instance paints every cell, so the border is reset each time; otherwise a focus
        // border would carry over to later cells.
        if (hasFocus) {
            setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
        } else {
            setBorder(new EmptyBorder(1, 2, 1, 2));
        }
        adjustRowHeight(table, row, column);
        return this;
    }

    /**
     * Grows the row so that the wrapped text of this column fits; never shrinks it below the
     * table's default row height, and leaves it alone when it is already right.
     */
    private void adjustRowHeight(JTable table, int row, int column) {
        int width = table.getColumnModel().getColumn(column).getWidth();
        // A column without width, such as before the table is laid out, gives no useful wrapped
        // height.
        if (width <= 0) {
            return;
        }
        // The width has to be set first: the preferred height is computed by wrapping at the
        // current width. The large height keeps it from limiting the layout.
        setSize(width, Short.MAX_VALUE);
        int wanted = Math.max(table.getRowHeight(), getPreferredSize().height);
        // This only grows the row, so across the columns it ends at the tallest cell. Setting a
        // row height repaints and renders again; the check stops this from repeating forever.
        if (table.getRowHeight(row) < wanted) {
            table.setRowHeight(row, wanted);
        }
    }
}
