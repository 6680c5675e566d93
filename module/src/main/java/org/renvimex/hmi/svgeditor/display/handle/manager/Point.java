/*
 * Holds an x,y pair in a two-element array, gives the Euclidean distance between points, and
 * provides a comparator on one axis that KdNode uses to sort before splitting.
 */
package org.renvimex.hmi.svgeditor.display.handle.manager;

import java.util.Comparator;

final class Point {
    public double[] coords;

    public Point(double x, double y) {
    	coords = new double[2];
    	this.coords[0] = x;
    	this.coords[1] = y;
    }

    public final double distanceTo(Point that) {
        double dx = this.coords[0] - that.coords[0];
        double dy = this.coords[1] - that.coords[1];
        return Math.sqrt(dx*dx + dy*dy);
    }

    /**
     * Any finite point is infinitely far from this sentinel, so it loses every nearest-distance
     * comparison.
     */
    public final static Point INFINITY_POINT = new Point(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);

    @Override
    public final String toString() {
        return "(" + coords[0] + ", " + coords[1] + ")";
    }
    
    public static class PointComp implements Comparator<Point> {
        private int axis;
        
        public PointComp(int axis) {
            this.axis = axis;
        }
        
        @Override
        public int compare(Point p1, Point p2) {
            return Double.compare(p1.coords[axis], p2.coords[axis]);
        }   
    }         
}
