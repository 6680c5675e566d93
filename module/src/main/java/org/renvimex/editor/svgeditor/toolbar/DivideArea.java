/*
 * Builds the polygon on one side of a line whose ends lie on a rectangle's edges, given as
 * fractions of it. The path starts at the first end, runs to the second, then adds the corners
 * that side passes, and the Area closes it back to the start.
 */
package org.renvimex.editor.svgeditor.toolbar;

import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class DivideArea {
	public static Area getDivideArea(Double body[][], Rectangle2D.Double area, boolean side) {
		Path2D path = new Path2D.Double();
		path.moveTo(area.x + area.width * body[0][0], area.y + area.height * body[0][1]);
		path.lineTo(area.x + area.width * body[1][0], area.y + area.height * body[1][1]);

		// true walks the right and top corners, false the bottom and left ones. For the diagonal
		// {0,0} to {1,1}, true gives the upper right triangle through the top right corner, false
		// the lower left one through the bottom left corner.
		if (side) {
			if (body[1][0] < 1) {
				path.lineTo(area.x + area.width, area.y + area.height);
				path.lineTo(area.x + area.width, area.y);
				if (body[0][1] > 0)
					path.lineTo(area.x, area.y);
			} else {
				if (body[1][1] > 0) {
					path.lineTo(area.x + area.width, area.y);
					if (body[0][1] > 0)
						path.lineTo(area.x, area.y);
				} else {
					if (body[0][1] > 0)
						path.lineTo(area.x, area.y);
				}
			}
		} else {
			if (body[1][1] < 1) {
				path.lineTo(area.x + area.width, area.y + area.height);
				if (body[0][0] > 0) {
					path.lineTo(area.x, area.y + area.height);
					path.lineTo(area.x, area.y);
				} else {
					if (body[0][1] < 1) {
						path.lineTo(area.x, area.y + area.height);
						path.lineTo(area.x, area.y);
					}
				}
			} else {
				if (body[1][0] > 0) {
					path.lineTo(area.x, area.y + area.height);
					if (body[0][0] > 0)
						path.lineTo(area.x, area.y);
				} else {
					if (body[0][0] > 0)
						path.lineTo(area.x, area.y);
				}
			}
		}
		return new Area(path);
	}
}
