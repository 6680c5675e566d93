/*
 * Wraps a Swing border and paints a component, such as a check box, over its top edge as its
 * title, and makes that component respond to the mouse though it is never added to the container.
 * Each paint records the title's rectangle, and the listener the constructor puts on the container
 * forwards events inside that rectangle to the component. Events are therefore dropped until the
 * border has been painted once.
 */
package org.renvimex.datamodule;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * A border whose title is a component (usually a check box) instead of a text. The component is
 * painted at the top left of the border; mouse events on it are passed on to it, so the check box
 * can be clicked. Use: panel.setBorder(new ComponentTitledBorder(checkBox, panel, border)).
 */
public class ComponentTitledBorder implements Border {

    private static final int OFFSET = 5;

    private final Component comp;
    private final JComponent container;
    private final Border border;
    private Rectangle rect;

    public ComponentTitledBorder(Component comp, JComponent container, Border border) {
        this.comp = comp;
        this.container = container;
        this.border = (border != null) ? border : BorderFactory.createEtchedBorder();
        if (comp instanceof JComponent) {
            ((JComponent) comp).setOpaque(true);
        }
        MouseAdapter forward = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                dispatch(e);
            }

            @Override
            public void mousePressed(MouseEvent e) {
                dispatch(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                dispatch(e);
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                dispatch(e);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                dispatch(e);
            }
        };
        container.addMouseListener(forward);
        container.addMouseMotionListener(forward);
    }

    private void dispatch(MouseEvent me) {
        // rect is null before the first paint; events outside the title, or after the container
        // got another border, are not forwarded, and a component that getMousePosition still
        // reports under the pointer is sent a MOUSE_EXITED.
        if (rect == null || !rect.contains(me.getX(), me.getY()) || container.getBorder() != this) {
            if (comp.getMousePosition() != null) {
                comp.dispatchEvent(new MouseEvent(comp, MouseEvent.MOUSE_EXITED, me.getWhen(), me.getModifiersEx(), 0, 0,
                        0, false, me.getButton()));
            }
            return;
        }
        Point pt = me.getPoint();
        // Container coordinates become component coordinates: with rect at (5,0), a press at
        // (12,7) reaches the component as (7,7).
        pt.translate(-rect.x, -rect.y);
        // The component is outside the container's hierarchy, so it is given the painted bounds
        // before handling the event.
        comp.setBounds(rect);
        comp.dispatchEvent(new MouseEvent(comp, me.getID(), me.getWhen(), me.getModifiersEx(), pt.x, pt.y,
                me.getClickCount(), me.isPopupTrigger(), me.getButton()));
        if (!comp.isValid()) {
            container.repaint();
        }
    }

    @Override
    public boolean isBorderOpaque() {
        return true;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Insets borderInsets = border.getBorderInsets(c);
        Insets insets = getBorderInsets(c);
        // The wrapped border is shifted down by half the extra top inset so its edge runs through
        // the title: border top 2 and title height 20 give insets.top 20 and temp 9.
        int temp = (insets.top - borderInsets.top) / 2;
        border.paintBorder(c, g, x, y + temp, width, height - temp);
        Dimension size = comp.getPreferredSize();
        // Rebuilt on every paint; dispatch hit-tests against it.
        rect = new Rectangle(OFFSET, 0, size.width, size.height);
        SwingUtilities.paintComponent(g, comp, (Container) c, rect);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        Dimension size = comp.getPreferredSize();
        Insets insets = border.getBorderInsets(c);
        // The top inset grows to the title's height so the contents sit below it.
        insets.top = Math.max(insets.top, size.height);
        return insets;
    }
}
