/*
 * Draws a boxed anchor picker: a thick rectangle with overshooting crosshair lines and up to nine
 * small handle squares at its corners, edge midpoints and centre, filling the handle that matches
 * the chosen anchor. Callers place the box with the four-argument setSize and pick an anchor by
 * coordinates with setBod. isBod maps a mouse point back to an anchor index through hit areas that
 * are rebuilt on each paint. getBod and getText return the fractional position and localized label
 * for an index. When isRotate is true and the selection is not one supported element, only the
 * centre handle is drawn.
 */
package org.renvimex.editor.svgeditor.toolbar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JLabel;

import org.renvimex.hmi.svgeditor.Editor;
import org.w3c.dom.Element;

public class ScaleLabel extends JLabel {

    /**
     * When false, paint draws all nine handles whatever the selection holds.
     */
    public Boolean isRotate = true;

    public ScaleLabel() {
        setText("");
    }

    /**
     * Sets the drawing rectangle inside the label, not the component bounds; paint positions every
     * handle relative to it.
     */
    public void setSize(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.repaint();
    }

    /**
     * Takes effect on the next paint, since no repaint is requested here.
     */
    public void setColor(Color color) {
        this.color = color;
    }

    public void setSelectedBod(int selectedBod) {
        this.selectedBod = selectedBod;
        this.repaint();
    }

    /**
     * Returns the first handle whose square contains p, or -1; before the first large-enough paint
     * every path is null, so the result is -1.
     */
    public int isBod(Point p) {
        for (int i = 0; i < paths.length; i++) {
            if (paths[i] != null && paths[i].contains(p)) {
                return i;
            }
        }
        return -1;
    }

    public Double[] getBod(int bod) {
        if (bod >= 0 && bod < body.length) {
            return body[bod];
        } else {
            return null;
        }
    }

    /**
     * Selects by position, not index: body needs at least two values, x then y fractions, matched
     * against each anchor within 0.02 during paint.
     */
    public void setBod(Double[] body) {
        selBodX = body[0];
        selBodY = body[1];
        repaint();
    }

    public String getText(int bod) {
        if (bod >= 0 && bod < text.length) {
            return text[bod];
        } else {
            return "";
        }
    }

    public int getBodNumber() {
        return body.length;
    }

    @Override
    public void paintComponent(Graphics g1) {
        super.paintComponent(g1);
        // Nothing, including the hit paths, is drawn or rebuilt unless the label is wider and
        // taller than 90 pixels.
        if ((getWidth() > 90) && (getHeight() > 90)) {
            try {
                Graphics2D g = (Graphics2D) g1;
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g.setColor(Color.LIGHT_GRAY);
                // Guide lines run 20% past the box on each side; w / 2 and h / 2 are integer
                // divisions.
                g.draw(new Line2D.Double(x - 0.2 * w, y + h / 2, x + 1.2 * w, y + h / 2));
                g.draw(new Line2D.Double(x + w / 2, y - 0.2 * h, x + w / 2, y + 1.2 * h));
                g.setStroke(new BasicStroke(3));
                g.draw(new Rectangle2D.Double(x, y, w, h));

                Boolean isOneNotEllipse = isSingleElementAndGood();
                if (!isRotate) {
                    isOneNotEllipse = true;
                }

                g.setColor(color);
                //Tieto body udaju o vsetkych pravouholnikoch pre zoomovanie

                for (int i = 0; i < body.length; i++) {
                    // Handle centre from its fractional position, e.g. x=10, w=100 and body {0.5,
                    // 1} give cx=60 and cy=y+h.
                    int cx = (int) (x + body[i][0] * w);
                    int cy = (int) (y + body[i][1] * h);
                    if ((isOneNotEllipse) || (i == 8)) {
                        // Handle side is (int)(0.15*w) in both directions; w=100 gives side 15 and
                        // offset 7, so the square spans cx-7 to cx+8.
                        g.draw(new Rectangle2D.Double(cx - (int) (0.15 * w) / 2, cy - (int) (0.15 * w) / 2, (int) (0.15 * w), (int) (0.15 * w)));
                        if ((Math.abs(selBodX - body[i][0]) < 0.02) && (Math.abs(selBodY - body[i][1]) < 0.02)) {
                            g.fill(new Rectangle2D.Double(cx - (int) (0.15 * w) / 2, cy - (int) (0.15 * w) / 2, (int) (0.15 * w), (int) (0.15 * w)));
                        }
                    }

                    // Hit paths are built for all nine anchors even when only the centre is drawn,
                    // so isBod can return an undrawn handle.
                    paths[i] = new Path2D.Double();
                    paths[i].moveTo(cx - (int) (0.15 * w) / 2, cy - (int) (0.15 * w) / 2);
                    paths[i].lineTo(cx + (int) (0.15 * w) / 2, cy - (int) (0.15 * w) / 2);
                    paths[i].lineTo(cx + (int) (0.15 * w) / 2, cy + (int) (0.15 * w) / 2);
                    paths[i].lineTo(cx - (int) (0.15 * w) / 2, cy + (int) (0.15 * w) / 2);
                }

                ui.update(g1, this);
            } catch (Exception ex) {
            }
        }
    }
    private int x = 0, y = 0, w = 0, h = 0;
    private Color color = Color.BLACK;
    private Double selBodX = 0d, selBodY = 0d;
    /**
     * Fractional x,y of the nine anchors, clockwise from top-left with the centre last at index 8;
     * text uses the same order.
     */
    private Double[][] body = new Double[][]{{0d, 0d}, {0.5d, 0d}, {1d, 0d}, {1d, 0.5d}, {1d, 1d}, {0.5d, 1d}, {0d, 1d}, {0d, 0.5d}, {0.5d, 0.5d}};
    private String[] text = new String[]{ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("LeftTop"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("CenterTop"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("RightTop"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("RightCenter"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("RightBottom"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("CenterBottom"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("LeftBottom"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("LeftCenter"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("Center")};
    private Path2D[] paths = new Path2D[body.length];
    private int selectedBod = body.length - 1;

    /**
     * True only when exactly one element is selected and its class name ends with RectElement,
     * EllipseElement, TextElement or ImageElement; an empty or multiple selection gives false.
     */
    public Boolean isSingleElementAndGood() {
        Boolean isOneNotEllipse = false;
        Set<Element> selectedElements = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getSelectedElements();
        if (selectedElements.size() > 1) {
            isOneNotEllipse = false;
            return isOneNotEllipse;
        }
        if (selectedElements.size() == 1) {
            isOneNotEllipse = true;
            Element oneselElement = selectedElements.iterator().next();
            if ((oneselElement.getClass().toString().endsWith("RectElement")) || (oneselElement.getClass().toString().endsWith("EllipseElement")) || (oneselElement.getClass().toString().endsWith("TextElement")) || (oneselElement.getClass().toString().endsWith("ImageElement"))) {
                isOneNotEllipse = true;
            } else {
                isOneNotEllipse = false;
            }
        }
        return isOneNotEllipse;
    }
}
