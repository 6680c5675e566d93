/*
 * Implements java.awt.Shape for a chain of points kept in an ordered list. Every Shape query is
 * answered by a GeneralPath that fillPath rebuilds from the points. Each method here that changes
 * the list calls fillPath afterwards to keep the two in step.
 */
package org.renvimex.hmi.library.geom;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A shape made of a list of points joined by lines; the subclass closes it or not (fillPath).
 */
public abstract class PolyShape2D implements Shape {

    /**
     * Order matters: the first point starts the path and each later point adds one line segment.
     */
    protected List<Point2D> points = new ArrayList<Point2D>();
    /** The lines through the points, made by fillPath. */
    protected GeneralPath path = new GeneralPath();

    public PolyShape2D() {
        // With no points the path stays empty, so the bounds are empty and no point is contained.
        fillPath();
    }

    /** @param coordinates x1, y1, x2, y2... */
    public PolyShape2D(double[] coordinates) throws Exception {
        // Odd lengths are rejected because the coordinates are read in x, y pairs; {0, 0, 10, 0,
        // 10, 10} gives three points.
        if (coordinates == null || coordinates.length % 2 != 0) {
            throw new Exception("an even number of coordinates is needed");
        }
        for (int i = 0; i < coordinates.length; i += 2) {
            points.add(new Point2D.Double(coordinates[i], coordinates[i + 1]));
        }
        fillPath();
    }

    public PolyShape2D(PolyShape2D shape) {
        if (shape != null) {
            for (Point2D p : shape.points) {
                // Points are cloned, so the copy and its source can be moved independently.
                points.add((Point2D) p.clone());
            }
        }
        fillPath();
    }

    public PolyShape2D(Point2D[] pointArray) throws Exception {
        if (pointArray == null) {
            throw new Exception("no points");
        }
        for (Point2D p : pointArray) {
            // Copied into new Point2D.Double objects, so later changes to the array's points do
            // not reach this shape.
            points.add(new Point2D.Double(p.getX(), p.getY()));
        }
        fillPath();
    }

    /** A copy of the same kind. */
    public abstract PolyShape2D cloneShape();

    /** Draws the lines through the points into path. */
    protected void fillPath() {
        path = new GeneralPath();
        for (int i = 0; i < points.size(); i++) {
            Point2D p = points.get(i);
            if (i == 0) {
                path.moveTo(p.getX(), p.getY());
            } else {
                path.lineTo(p.getX(), p.getY());
            }
        }
    }

    public List<Point2D> getPoints() {
        // Returns the live list: changes made through it are not seen by the Shape methods until a
        // method that calls fillPath runs.
        return points;
    }

    public void addPoint(Point2D point) {
        // The given object itself is stored, not a copy.
        points.add(point);
        fillPath();
    }

    public void setPoint(int index, Point2D point) {
        points.set(index, point);
        fillPath();
    }

    public void applyTransform(AffineTransform transform) {
        for (int i = 0; i < points.size(); i++) {
            // transform with a null destination returns a new point, so each entry is replaced
            // rather than changed in place.
            points.set(i, transform.transform(points.get(i), null));
        }
        fillPath();
    }

    @Override
    public Rectangle getBounds() {
        return path.getBounds();
    }

    @Override
    public Rectangle2D getBounds2D() {
        return path.getBounds2D();
    }

    @Override
    public boolean contains(double x, double y) {
        return path.contains(x, y);
    }

    @Override
    public boolean contains(Point2D p) {
        return path.contains(p);
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        return path.intersects(x, y, w, h);
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return path.intersects(r);
    }

    @Override
    public boolean contains(double x, double y, double w, double h) {
        return path.contains(x, y, w, h);
    }

    @Override
    public boolean contains(Rectangle2D r) {
        return path.contains(r);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at) {
        return path.getPathIterator(at);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return path.getPathIterator(at, flatness);
    }
}
