/*
 * Shows a list of JCheckBox values as check boxes that the user toggles with a mouse press on a
 * row or with the space key on the selected row. The renderer paints the stored box object itself,
 * restyled for the row's selection, so what is drawn is the state held in the model. toggle flips
 * that same object and repaints only its row.
 */
package org.renvimex.editor.svgeditor.scriptDialogs;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * A list whose rows are JCheckBox objects: each row is drawn as its check box, and a click on a
 * row (or the space key) toggles it. The callers read the boxes back from the model.
 */
public class JCheckBoxList extends JList<JCheckBox> {

    private static final long serialVersionUID = 1L;

    public JCheckBoxList() {
        setCellRenderer(new CheckBoxRenderer());
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (!isEnabled()) {
                    return;
                }
                // locationToIndex returns the nearest row even for a point below the last one, so
                // the bounds check keeps a press in the empty area from toggling the last box.
                int index = locationToIndex(e.getPoint());
                if (index >= 0 && getCellBounds(index, index) != null && getCellBounds(index, index).contains(e.getPoint())) {
                    toggle(index);
                }
            }
        });
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (isEnabled() && e.getKeyCode() == KeyEvent.VK_SPACE) {
                    // getSelectedIndex is -1 when no row is selected, so space alone then does
                    // nothing.
                    int index = getSelectedIndex();
                    if (index >= 0) {
                        toggle(index);
                    }
                }
            }
        });
    }

    /**
     * Skips elements that are not check boxes and boxes that are disabled.
     */
    private void toggle(int index) {
        Object o = getModel().getElementAt(index);
        if (o instanceof JCheckBox) {
            JCheckBox box = (JCheckBox) o;
            if (box.isEnabled()) {
                box.setSelected(!box.isSelected());
                repaint(getCellBounds(index, index));
            }
        }
    }

    /**
     * Values that are not check boxes are drawn by the plain default renderer.
     */
    private static final class CheckBoxRenderer implements ListCellRenderer<Object> {
        private final javax.swing.DefaultListCellRenderer plain = new javax.swing.DefaultListCellRenderer();

        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if (!(value instanceof JCheckBox)) {
                return plain.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            }
            JCheckBox box = (JCheckBox) value;
            // The same box object is painted for its row each time and keeps whatever was last
            // set, so colours and font are reset on every call.
            box.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            box.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            box.setFont(list.getFont());
            box.setFocusPainted(false);
            box.setBorderPainted(true);
            // The look-and-feel focus border marks the selected row, and other rows get a
            // one-pixel empty border instead.
            box.setBorder(isSelected ? UIManager.getBorder("List.focusCellHighlightBorder") : javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
            return box;
        }
    }
}
