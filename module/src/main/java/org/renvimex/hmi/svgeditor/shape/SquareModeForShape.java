/*
 * Snaps a point onto one of the eight 45-degree directions from a neighbouring point while square
 * mode or constraint lines are on. getModifiedPointShapeForSquareMode finds that neighbour in the
 * element's d attribute, and constrain does the snapping; line and path drawing also call
 * constrain directly.
 */
package org.renvimex.hmi.svgeditor.shape;

import java.awt.geom.Point2D;

import org.renvimex.hmi.library.geom.path.Path;
import org.renvimex.hmi.library.geom.path.segment.Segment;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.selection.SelectionItem;
import org.w3c.dom.Element;

/**
 * In square mode a point of a line or path that is moved keeps the line to its neighbour point
 * horizontal, vertical or at 45 degrees.
 */
public final class SquareModeForShape {

    private SquareModeForShape() {
    }

    public static Point2D getModifiedPointShapeForSquareMode(SVGHandle handle, Element element, Point2D point, SelectionItem item) {
        if (point == null || Editor.getEditor() == null
                || !(Editor.getEditor().getSquareModeManager().isSquareMode() || Editor.getEditor().getConstraintLinesModeManager().constraintLines())) {
            return point;
        }
        Point2D neighbour = null;
        String d = element.getAttributeNS(null, "d");
        if (!d.isEmpty() && item != null) {
            Path path = new Path(d);
            // Item indexes are the segment index times 10 plus a point number, so 23 means segment
            // 2, and its neighbour is the end of segment 1; the first segment borrows the end of
            // the segment after it.
            int segmentIndex = item.getIndex() / 10;
            Segment s = path.getSegment();
            Segment previous = null;
            for (int i = 0; s != null && i < segmentIndex; i++) {
                previous = s;
                s = s.getNextSegment();
            }
            if (previous != null) {
                neighbour = previous.getEndPoint();
            } else if (s != null && s.getNextSegment() != null) {
                neighbour = s.getNextSegment().getEndPoint();
            }
        }
        return neighbour != null ? constrain(neighbour, point) : point;
    }

    /** The point moved onto the nearest of the 8 directions from the origin. */
    public static Point2D constrain(Point2D origin, Point2D point) {
        double dx = point.getX() - origin.getX(), dy = point.getY() - origin.getY();
        double angle = Math.round(Math.atan2(dy, dx) / (Math.PI / 4)) * (Math.PI / 4);
        double length = Math.hypot(dx, dy);
        // Diagonals keep the larger offset on both axes rather than the distance: from (0,0), the
        // point (10,8) rounds to 45 degrees and becomes (10,10), while axis directions keep the
        // full distance.
        if (Math.abs(Math.cos(angle)) > 1e-9 && Math.abs(Math.sin(angle)) > 1e-9) {
            length = Math.max(Math.abs(dx), Math.abs(dy)) * Math.sqrt(2);
        }
        return new Point2D.Double(origin.getX() + Math.cos(angle) * length, origin.getY() + Math.sin(angle) * length);
    }
}
