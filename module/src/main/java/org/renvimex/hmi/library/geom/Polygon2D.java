/*
 * Closed variant of PolyShape2D: the constructors defer to the base class, and fillPath closes the
 * inherited path after the base class fills it.
 */
package org.renvimex.hmi.library.geom;

import java.awt.Point;
import java.awt.geom.Point2D;

/**
 * Полигон геометрическая фигура.
 * 
 */

public class Polygon2D extends PolyShape2D {

	public Polygon2D() {
		super();
	}

	public Polygon2D(double[] points) throws Exception {
		super(points);
	}

	public Polygon2D(PolyShape2D p) {
		super(p);
	}

	public Polygon2D(Point2D[] p) throws Exception {
		super(p);
	}

	public Polygon2D(Point[] p) throws Exception {
		super(p);
	}

	@Override
	protected void fillPath() {
		super.fillPath();
		// With two or fewer points, the path is left unclosed.
		if (points.size() > 2) {
			path.closePath();
		}
	}

	@Override
	public PolyShape2D cloneShape() {
		return new Polygon2D(this);
	}

}
