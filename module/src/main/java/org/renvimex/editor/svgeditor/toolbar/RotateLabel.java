/*
 * Paints a circular dial of LINES rays around the centre set with setSize and maps mouse points
 * back to ray numbers. Both go through lineAngle, so drawing and hit testing agree on where ray i
 * lies. Until setSize gives a positive radius, nothing is drawn and isLine returns -1.
 */
package org.renvimex.editor.svgeditor.toolbar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import javax.swing.JLabel;

/**
 * Dial of the rotate dialog: 24 lines, 15 degrees apart, around a centre; the line of the chosen
 * angle is drawn in the selection colour. Angles run counter-clockwise from the right in the
 * Cartesian mode and clockwise otherwise.
 */
public class RotateLabel extends JLabel {

    public static final int LINES = 24;
    private int cx = 0;
    private int cy = 0;
    private int radius = 0;
    private Color color = new Color(100, 160, 100);
    private Color selectedColor = new Color(50, 130, 50);
    private double selectedAngle = 0;
    private boolean kartez = true;

    public RotateLabel() {
        super();
        setText("");
    }

    /** Centre and radius of the dial, in pixels of the label. */
    public void setSize(int x, int y, int r) {
        cx = x;
        cy = y;
        radius = r;
        repaint();
    }

    public void setColor(Color color, Color selected) {
        this.color = color;
        this.selectedColor = selected;
        repaint();
    }

    public void setSelectedAngle(Double angle) {
        selectedAngle = angle == null ? 0 : angle;
        repaint();
    }

    public void setKartez(boolean kartez) {
        this.kartez = kartez;
        repaint();
    }

    private double lineAngle(int i) {
        // Ray i lies at i * 15 degrees. In Cartesian mode the angle is negated because screen y
        // grows downwards, so ray 6 points up there and down otherwise.
        double deg = i * 360.0 / LINES;
        return Math.toRadians(kartez ? -deg : deg);
    }

    /** The number of the dial line near p (0..23), or -1. */
    public int isLine(Point p) {
        if (radius <= 0 || p == null) {
            return -1;
        }
        double dx = p.x - cx;
        double dy = p.y - cy;
        double dist = Math.hypot(dx, dy);
        // Only points in a ring count, e.g. 30 to 115 pixels from the centre for radius 100, which
        // leaves out the middle where the rays converge.
        if (dist < radius * 0.3 || dist > radius * 1.15) {
            return -1;
        }
        for (int i = 0; i < LINES; i++) {
            double a = lineAngle(i);
            double ex = Math.cos(a);
            double ey = Math.sin(a);
            // distance of p from the line through the centre, on the line's side
            double along = dx * ex + dy * ey;
            double across = Math.abs(-dx * ey + dy * ex);
            // along > 0 keeps the ray and not its opposite half. A point within 4 pixels of two
            // rays gets the lower number, because the loop returns at the first match.
            if (along > 0 && across <= 4) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void paintComponent(Graphics g1) {
        super.paintComponent(g1);
        if (radius <= 0) {
            return;
        }
        // Drawing goes to a copy, so the stroke and hint changes stay off the Graphics Swing
        // passes in; the copy is disposed in finally.
        Graphics2D g = (Graphics2D) g1.create();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(color);
            g.drawOval(cx - radius, cy - radius, 2 * radius, 2 * radius);
            // The angle is rounded to the nearest ray, e.g. 352 gives ray 23, and 355 rounds to
            // 24, which wraps to ray 0.
            int selected = (int) Math.round(selectedAngle / (360.0 / LINES)) % LINES;
            for (int i = 0; i < LINES; i++) {
                double a = lineAngle(i);
                // Every sixth ray, at 0, 90, 180 and 270 degrees, starts at 0.35 of the radius;
                // the others start at 0.7.
                int inner = (int) (radius * (i % 6 == 0 ? 0.35 : 0.7));
                int x1 = cx + (int) Math.round(Math.cos(a) * inner);
                int y1 = cy + (int) Math.round(Math.sin(a) * inner);
                int x2 = cx + (int) Math.round(Math.cos(a) * radius);
                int y2 = cy + (int) Math.round(Math.sin(a) * radius);
                if (i == selected) {
                    g.setColor(selectedColor);
                    g.setStroke(new BasicStroke(3f));
                    // The chosen ray is drawn from the centre with a 3 pixel stroke, and the
                    // normal stroke and colour are restored for the remaining rays.
                    g.drawLine(cx, cy, x2, y2);
                    g.setStroke(new BasicStroke(1f));
                    g.setColor(color);
                } else {
                    g.drawLine(x1, y1, x2, y2);
                }
            }
            g.fillOval(cx - 3, cy - 3, 6, 6);
        } finally {
            g.dispose();
        }
    }
}
