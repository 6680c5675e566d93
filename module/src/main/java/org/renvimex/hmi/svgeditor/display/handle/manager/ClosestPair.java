/*
 * Collects 2-D points, builds a k-d tree over them when sort is called, and answers nearest-point
 * queries against that tree; points added after sort are not searched until sort runs again.
 */
package org.renvimex.hmi.svgeditor.display.handle.manager;

import java.awt.geom.Point2D;
import java.util.ArrayList;

public class ClosestPair {
	private ArrayList<Point> points;
	private KdNode tree;

	public ClosestPair() {
		points = new ArrayList<Point>();
	}
	
    public void clear() {
		points = new ArrayList<Point>();
    }
	
    public void addPoint(Point2D.Double p) {
    	if (p != null) {
    		points.add(new Point(p.getX(), p.getY()));
    	}
    }  
    
    public void addPoint(Point2D p) {
    	if (p != null) {
    		points.add(new Point(p.getX(), p.getY()));
    	}
    } 
    
    public void sort() {
		if (points.size() > 0) {
			tree = new KdNode(points, 0);
		}

    }
    
    public Point2D.Double findClosest(Point2D e) {
        try {
        	if (tree == null) {
        		return null;
        	}
        	if (points.size() <= 0) {
        		return null;
        	}
    		Point p = new Point(e.getX(), e.getY());
    		Point min;
    		min = tree.findNearest(p);
    		// A tree whose only point equals the query yields the infinite sentinel, so points
    		// {(1,1)} and query (1,1) return (Infinity, Infinity).
    		return new Point2D.Double(min.coords[0],min.coords[1]);
        } catch(Exception ez)
        {
        	
        }
		return null;
	}
    
}
