/*
 * Builds a 2-D k-d tree by recursively sorting the given list on x or y and splitting at the
 * median, then searches it for the point nearest a query, skipping any point that equals the
 * query.
 */
package org.renvimex.hmi.svgeditor.display.handle.manager;

import java.util.Collections;
import java.util.List;

final class KdNode {
    private KdNode left = null;
    private KdNode right = null;
    private Point nodePoint;
    private int axis;
    
    public KdNode(List<Point> points, int depth) {
        axis = depth % 2;
        Point.PointComp comp = new Point.PointComp(axis); 
        try
        {
            Collections.sort(points, comp);
        }
        catch (Exception e){

        }
        // The median index rounds down: with 4 points pos is 1, index 0 goes left and indices 2
        // and 3 go right; a single point makes a leaf.
        int pos = (points.size()-1) / 2;          
        nodePoint = points.get(pos);                
        if (pos > 0) 
            left = new KdNode(points.subList(0, pos), depth+1);         
        if (pos+1 < points.size()) 
            right = new KdNode(points.subList(pos+1, points.size()), depth+1);
    }
    
	public final Point findNearest(Point p) {     
        Point nearest = nodePoint;      
        // a node lying exactly on the query point is treated as infinitely far
        if ((this.nodePoint.coords[0] == p.coords[0] && this.nodePoint.coords[1] == p.coords[1]))
            nearest = Point.INFINITY_POINT;
        // signed offset along this node's axis; the near side is searched first
        double delta;
        double close = nearest.distanceTo(p);
        // A delta of zero sends the search right first.
        KdNode fst = (delta = p.coords[axis] - nodePoint.coords[axis]) < 0.0 ? left : right;
        KdNode snd =  delta < 0.0 ? right : left;
        Point pt1;
        if ((fst != null) && (pt1 = fst.findNearest(p)).distanceTo(p) < close) {
            nearest = pt1;
            close = pt1.distanceTo(p);
        }
        // The far side can hold a closer point only if the splitting line is nearer than the best
        // distance so far.
        if ((snd != null) && (Math.abs(delta) < close) && (pt1 = snd.findNearest(p)).distanceTo(p) < close) 
            nearest = pt1;
        return nearest; 
    }             
}
