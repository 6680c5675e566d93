/*
 * Open variant of PolyShape2D: every constructor defers to the base class, and the path is left as
 * the base class builds it.
 */
package org.renvimex.hmi.library.geom;

import java.awt.Point;
import java.awt.geom.Point2D;

/**
 * Полилиния геометрическая фигура.
 * 
 */

public class Polyline2D extends PolyShape2D {

	public Polyline2D() {
		super();
	}

	public Polyline2D(double[] points) throws Exception {
		super(points);
	}

	public Polyline2D(PolyShape2D p) {
		super(p);
	}

	public Polyline2D(Point2D[] p) throws Exception {
		super(p);
	}

	public Polyline2D(Point[] p) throws Exception {
		super(p);
	}

	@Override
	public PolyShape2D cloneShape() {
		// The clone is built through the PolyShape2D constructor, so it keeps the Polyline2D type.
		return new Polyline2D(this);
	}

}
