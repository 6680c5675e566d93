package org.renvimex.datamodule.controls;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Combo box that may be laid out narrow, but whose drop-down list is as wide as its widest item
 * (never narrower than the combo box itself), so long function names can be read in full.
 * <p>
 * The look and feel sizes the list from the combo box's getSize() while the popup is being shown;
 * during that moment the size reports the width the widest item needs.
 */
public class WideComboBox<E> extends JComboBox<E> {

    private boolean showingPopup = false;

    public WideComboBox() {
        super();
        init();
    }

    public WideComboBox(E[] items) {
        super(items);
        init();
    }

    public WideComboBox(Vector<E> items) {
        super(items);
        init();
    }

    public WideComboBox(ComboBoxModel<E> model) {
        super(model);
        init();
    }

    private void init() {
        addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                // fired at the start of the popup's show(), before it reads getSize()
                showingPopup = true;
                // The popup is shown within the current event, so clearing the flag after that
                // event keeps later layout at the laid-out width even when no close event ever
                // follows.
                SwingUtilities.invokeLater(() -> showingPopup = false);
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                showingPopup = false;
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
                showingPopup = false;
            }
        });
    }

    /**
     * Width the list needs: the widest item as the renderer draws it, plus the scroll bar when the
     * list scrolls, plus a small margin.
     */
    public int getPopupWidth() {
        int widest = 0;
        ListCellRenderer<? super E> renderer = getRenderer();
        // A throwaway list with the combo box's font gives the renderer the same context it draws
        // real rows in.
        JList<E> list = new JList<E>();
        list.setFont(getFont());
        for (int i = 0; i < getItemCount(); i++) {
            Component c = renderer.getListCellRendererComponent(list, getItemAt(i), i, false, false);
            widest = Math.max(widest, c.getPreferredSize().width);
        }
        // A scroll bar appears only when there are more items than visible rows, for example 10
        // items with 8 rows. Only then is its width added.
        if (getItemCount() > getMaximumRowCount()) {
            Object sbw = UIManager.get("ScrollBar.width");
            widest += sbw instanceof Integer ? (Integer) sbw : 16;
        }
        return widest + 8;
    }

    @Override
    public Dimension getSize() {
        // Component.getSize returns a new Dimension, so widening it leaves the stored size
        // unchanged.
        Dimension d = super.getSize();
        if (showingPopup) {
            // The list only ever widens, never narrows. Example: laid out 80 wide, widest item
            // 150, scroll bar 16, gives 150 + 16 + 8 = 174.
            d.width = Math.max(d.width, getPopupWidth());
        }
        return d;
    }
}
