/*
 * Draws a strip beside the canvas with ticks in document units, scaled by the zoom of the handle's
 * canvas. A mouse click converts the clicked pixel to document units and adds a guide to the
 * view's window, then marks the document changed and repaints the canvas. While the view is
 * active, its key listener sits on the canvas. There, Shift+Delete drops the last guide of the
 * matching orientation, and every key is also passed to the shared key handler.
 */
package org.renvimex.hmi.svgeditor.display.canvas.rulers;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JComponent;

import org.renvimex.editor.svgeditor.keyHandler;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.svgeditor.display.canvas.SVGCanvas;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;

/**
 * A ruler beside the canvas, graduated in document units. A click on it adds a guide at that
 * place (horizontal ruler: vertical guide); Delete removes the last guide while the view is active.
 */
public class Ruler extends JComponent {

    private static final long serialVersionUID = 1L;
    /**
     * Thickness of the ruler in pixels, which is also the length of the longest ticks.
     */
    public static final int SIZE = 18;

    private final boolean horizontal;
    private final SVGHandle handle;
    /**
     * A single listener instance, so the same object can later be removed from the canvas.
     */
    private final KeyListener keyListener = new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_DELETE && e.isShiftDown()) {
                removeLastGuide();
            }
            keyHandler.handleKeyEvent(e);
        }
    };
    /**
     * Guards against adding the listener to the canvas twice.
     */
    private boolean keysOn = false;

    public Ruler(SVGHandle handle, boolean horizontal) {
        this.handle = handle;
        this.horizontal = horizontal;
        setPreferredSize(horizontal ? new Dimension(100, SIZE) : new Dimension(SIZE, 100));
        setOpaque(true);
        setBackground(new Color(0xf0f0f0));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                addGuide(horizontal ? e.getX() : e.getY());
            }
        });
    }

    /** Starts listening to the keys of the canvas (the view is active). */
    public void addKeyListener() {
        SVGCanvas canvas = handle.getCanvas();
        if (!keysOn && canvas != null) {
            canvas.addKeyListener(keyListener);
            keysOn = true;
        }
    }

    public void removeKeyListener() {
        SVGCanvas canvas = handle.getCanvas();
        if (keysOn && canvas != null) {
            canvas.removeKeyListener(keyListener);
        }
        keysOn = false;
    }

    private double getScale() {
        SVGCanvas canvas = handle.getCanvas();
        // Without a canvas, the ruler draws and converts at scale 1.
        return canvas != null ? canvas.getZoomManager().getCurrentScale() : 1.0;
    }

    private void addGuide(int pixel) {
        svgviewTopComponent frame = handle.getSVGFrame();
        if (frame == null) {
            return;
        }
        // Pixels become document units by dividing by the zoom: a click at x = 150 at scale 1.5
        // gives a guide at 100.
        double value = pixel / getScale();
        // A horizontal ruler measures x, so its guides are vertical lines, and the other way
        // round.
        if (horizontal) {
            frame.AddVerticalVoditko(value);
        } else {
            frame.AddHorizontalVoditko(value);
        }
        handle.setModified(true);
        if (handle.getCanvas() != null) {
            handle.getCanvas().repaint();
        }
    }

    @SuppressWarnings("rawtypes")
    private void removeLastGuide() {
        svgviewTopComponent frame = handle.getSVGFrame();
        if (frame == null) {
            return;
        }
        // The list is edited in place, so the guide is removed from the window's own values.
        ArrayList list = horizontal ? frame.getVoditkoVerticallValues() : frame.getVoditkoHorizontalValues();
        if (list != null && !list.isEmpty()) {
            list.remove(list.size() - 1);
            handle.setModified(true);
            if (handle.getCanvas() != null) {
                handle.getCanvas().repaint();
            }
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        Rectangle clip = g2.getClipBounds() != null ? g2.getClipBounds() : new Rectangle(getSize());
        g2.setColor(getBackground());
        g2.fill(clip);
        g2.setColor(Color.darkGray);
        g2.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 9));
        double scale = getScale();
        double step = 10;
        // The step starts at 10 units and doubles until ticks are at least 6 pixels apart: at
        // scale 0.25, 10 gives 2.5 px, 20 gives 5 px and 40 gives 10 px, so the step is 40.
        while (step * scale < 6) {
            step *= 2;
        }
        // Tick indexes cover the clip, rounded outward so that partly visible ticks are drawn too.
        int from = (int) Math.floor((horizontal ? clip.x : clip.y) / scale / step);
        int to = (int) Math.ceil((horizontal ? clip.x + clip.width : clip.y + clip.height) / scale / step);
        for (int i = from; i <= to; i++) {
            int p = (int) Math.round(i * step * scale);
            // Every tenth tick is full height and labelled, every fifth is half height, and the
            // rest are a quarter; with a step of 40, index 10 is labelled 400.
            int len = i % 10 == 0 ? SIZE : (i % 5 == 0 ? SIZE / 2 : SIZE / 4);
            if (horizontal) {
                g2.drawLine(p, SIZE - len, p, SIZE);
                if (i % 10 == 0) {
                    g2.drawString(String.valueOf((int) Math.round(i * step)), p + 2, 9);
                }
            } else {
                g2.drawLine(SIZE - len, p, SIZE, p);
                if (i % 10 == 0) {
                    g2.drawString(String.valueOf((int) Math.round(i * step)), 1, p - 2);
                }
            }
        }
        g2.dispose();
    }
}
