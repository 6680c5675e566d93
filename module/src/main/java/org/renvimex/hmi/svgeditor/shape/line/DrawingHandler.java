/*
 * Tracks one line drag at a time in canvas pixels. mousePressed fixes the first point,
 * mouseDragged repaints a ghost line to the constrained end, and mouseReleased turns it into a
 * two-point path for LineShape.createElement before reset clears the state.
 */
package org.renvimex.hmi.svgeditor.shape.line;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import org.apache.batik.ext.awt.geom.ExtendedGeneralPath;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.shape.AbstractShape;
import org.renvimex.hmi.svgeditor.shape.SquareModeForShape;

/**
 * Draws a line on the canvas: press at the first point, drag to the end, release creates the
 * line. Points are canvas pixels.
 */
public class DrawingHandler {

    private final LineShape lineShape;
    /**
     * Null while no line is being drawn; mouseDragged and mouseReleased do nothing in that state.
     */
    private Point2D firstPoint;
    private Point2D endPoint;
    private final AbstractShape.GhostCanvasPainter painter = new AbstractShape.GhostCanvasPainter();

    public DrawingHandler(LineShape lineShape) {
        this.lineShape = lineShape;
    }

    public Point2D getFirstPoint() {
        // Without a drawing, callers get the origin instead of null, and getEndPoint falls back to
        // this value.
        return firstPoint != null ? firstPoint : new Point2D.Double();
    }

    public Point2D getEndPoint() {
        return endPoint != null ? endPoint : getFirstPoint();
    }

    private Point2D constrained(Point2D point) {
        if (firstPoint != null && Editor.getEditor() != null && (Editor.getEditor().getConstraintLinesModeManager().constraintLines()
                || Editor.getEditor().getSquareModeManager().isSquareMode())) {
            return SquareModeForShape.constrain(firstPoint, point);
        }
        return point;
    }

    public void mousePressed(SVGHandle handle, Point2D point) {
        // Presses during a drag do not move the start point.
        if (firstPoint == null) {
            firstPoint = point;
            endPoint = null;
        }
    }

    public void mouseDragged(SVGHandle handle, Point2D point) {
        if (firstPoint == null) {
            return;
        }
        endPoint = constrained(point);
        // The painter is removed before it is added again, so the ghost layer holds it only once,
        // now with the new line.
        handle.getCanvas().removePaintListener(painter, false);
        painter.setShape(new Line2D.Double(firstPoint, endPoint));
        handle.getCanvas().addLayerPaintListener(3, painter, true);
    }

    public void mouseMoved(SVGHandle handle, Point2D point) {
    }

    public void mouseReleased(SVGHandle handle, Point2D point) {
        if (firstPoint == null) {
            return;
        }
        endPoint = constrained(point);
        handle.getCanvas().removePaintListener(painter, true);
        // A release less than 2 pixels from the start, such as a plain click, creates no line.
        if (firstPoint.distance(endPoint) >= 2) {
            ExtendedGeneralPath path = new ExtendedGeneralPath();
            path.moveTo((float) firstPoint.getX(), (float) firstPoint.getY());
            path.lineTo((float) endPoint.getX(), (float) endPoint.getY());
            lineShape.createElement(handle, path);
        }
        reset(handle);
    }

    public void mouseDoubleClicked(SVGHandle handle, Point2D point) {
        reset(handle);
    }

    /**
     * endPoint is not cleared here; the next mousePressed clears it.
     */
    public void reset(SVGHandle handle) {
        if (handle != null && handle.getCanvas() != null) {
            handle.getCanvas().removePaintListener(painter, true);
        }
        painter.reinitialize();
        firstPoint = null;
    }
}
