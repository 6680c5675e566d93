package org.renvimex.hmi.svgeditor.display.selection;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.w3c.dom.Element;

/**
 * A handle drawn around the selection (resize square, rotate corner, point of a path...), at a
 * point in canvas pixels. Its type says what it does (shape specific: for resize 0..7 are the
 * sides and corners, 8 the rotation center); its shape says how it looks.
 */
public class SelectionItem {

    public static final int SQUARE = 1;
    public static final int CIRCLE = 3;
    public static final int DIAMOND = 5;
    /**
     * Side of the item in canvas pixels; getArea centers it on the point, so a point at (100, 50)
     * gives a box from (96, 46) to (104, 54).
     */
    public static final int SIZE = 8;

    private final SVGHandle handle;
    private final Set<Element> elements = new HashSet<Element>();
    private Point2D point;
    private int type;
    private final int shape;
    private final int index;
    private final boolean inverted;
    /** A second point (the other end of a control line), or null. */
    private final Point2D secondPoint;

    public SelectionItem(SVGHandle handle, Set<Element> elements, Point2D point, int type, int shape, int index, boolean inverted, Point2D secondPoint) {
        this.handle = handle;
        // A null set leaves the item with no elements; the given set is copied, so later changes
        // to it do not reach the item.
        if (elements != null) {
            this.elements.addAll(elements);
        }
        this.point = point;
        this.type = type;
        this.shape = shape;
        this.index = index;
        this.inverted = inverted;
        this.secondPoint = secondPoint;
    }

    public SVGHandle getHandle() {
        return handle;
    }

    public Set<Element> getElements() {
        return Collections.unmodifiableSet(elements);
    }

    public Point2D getPoint() {
        return point;
    }

    public void setPoint(Point2D point) {
        this.point = point;
    }

    public Point2D getSecondPoint() {
        return secondPoint;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShape() {
        return shape;
    }

    public int getIndex() {
        return index;
    }

    /** The area of the item on the canvas. */
    public Shape getArea() {
        // Top left corner of the SIZE box centered on the point; every shape below is drawn in
        // that box.
        double x = point.getX() - SIZE / 2.0, y = point.getY() - SIZE / 2.0;
        switch (shape) {
            case CIRCLE:
                return new Ellipse2D.Double(x, y, SIZE, SIZE);
            case DIAMOND: {
                // The diamond's corners are the middles of the box sides.
                GeneralPath p = new GeneralPath();
                p.moveTo(point.getX(), y);
                p.lineTo(x + SIZE, point.getY());
                p.lineTo(point.getX(), y + SIZE);
                p.lineTo(x, point.getY());
                p.closePath();
                return p;
            }
            default:
                return new Rectangle2D.Double(x, y, SIZE, SIZE);
        }
    }

    /** True when the canvas point (pixels) is on the item. */
    public boolean contains(Point2D canvasPoint) {
        Rectangle2D r = getArea().getBounds2D();
        // Grows the bounds by 2 pixels on each side so a click just off the item still hits it: an
        // 8 pixel item is hit over 12 pixels.
        r.setRect(r.getX() - 2, r.getY() - 2, r.getWidth() + 4, r.getHeight() + 4);
        return r.contains(canvasPoint);
    }

    public void paint(Graphics2D g) {
        Shape area = getArea();
        // The control line is drawn first so the item covers its end.
        if (secondPoint != null) {
            g.setColor(Color.gray);
            g.draw(new java.awt.geom.Line2D.Double(point, secondPoint));
        }
        // Inverted swaps the fill and outline colors.
        g.setColor(inverted ? new Color(0, 90, 200) : Color.white);
        g.fill(area);
        g.setColor(inverted ? Color.white : new Color(0, 90, 200));
        g.draw(area);
    }
}
