package org.renvimex.datamodule.controls;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Combo box that may be laid out narrow, but whose drop-down list is as wide as its widest item
 * (never narrower than the combo box itself), so long function names can be read in full.
 */
public class WideComboBox<E> extends JComboBox<E> {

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
                widenPopup();
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    }

    /**
     * Width of the widest item as the renderer draws it.
     */
    @SuppressWarnings("unchecked")
    private int getWidestItemWidth(JList<E> list) {
        int widest = 0;
        ListCellRenderer<? super E> renderer = getRenderer();
        for (int i = 0; i < getItemCount(); i++) {
            E item = getItemAt(i);
            Component c = renderer.getListCellRendererComponent(list, item, i, false, false);
            widest = Math.max(widest, c.getPreferredSize().width);
        }
        return widest;
    }

    @SuppressWarnings("unchecked")
    private void widenPopup() {
        Object child = getUI().getAccessibleChild(this, 0);
        if (!(child instanceof BasicComboPopup)) {
            return;
        }
        BasicComboPopup popup = (BasicComboPopup) child;
        JList<E> list = (JList<E>) popup.getList();
        Component comp = popup.getComponent(0);
        if (!(comp instanceof JScrollPane)) {
            return;
        }
        JScrollPane scroller = (JScrollPane) comp;
        int width = getWidestItemWidth(list);
        if (getItemCount() > getMaximumRowCount()) {
            Object sbw = UIManager.get("ScrollBar.width");
            width += sbw instanceof Integer ? (Integer) sbw : scroller.getVerticalScrollBar().getPreferredSize().width;
        }
        width += scroller.getInsets().left + scroller.getInsets().right + 4;
        width = Math.max(width, getWidth());
        Dimension d = scroller.getPreferredSize();
        d.width = width;
        scroller.setPreferredSize(d);
        scroller.setMaximumSize(d);
    }
}
