package org.renvimex.hmi.svgeditor.display.handle;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.canvas.SVGCanvas;
import org.renvimex.hmi.svgeditor.display.canvas.grid.GridParametersManager;

/**
 * Converts between the canvas (zoomed, screen pixels) and the document (user units), and aligns
 * points with the grid and the guides.
 * <p>
 * {@code toBaseScale == true} converts a canvas value into document units, {@code false} a
 * document value into canvas pixels.
 */
public class TransformsManager {

    private final SVGHandle handle;

    public TransformsManager(SVGHandle handle) {
        this.handle = handle;
    }

    /** The zoom factor of the canvas (1 when no canvas). */
    public double getScale() {
        SVGCanvas canvas = handle.getCanvas();
        if (canvas != null && canvas.getZoomManager() != null) {
            // The zoom factor is taken from the canvas on every call.
            return canvas.getZoomManager().getCurrentScale();
        }
        return 1.0;
    }

    public Point2D getScaledPoint(Point2D point, boolean toBaseScale) {
        if (point == null) {
            return null;
        }
        // true divides by the zoom: at zoom 2 the canvas point (100, 40) becomes (50, 20) in the
        // document. false multiplies.
        double s = toBaseScale ? 1.0 / getScale() : getScale();
        return new Point2D.Double(point.getX() * s, point.getY() * s);
    }

    /** The point moved by the transform (document units) and then scaled. */
    public Point2D getScaledPoint(Point2D point, boolean toBaseScale, AffineTransform transform) {
        if (point == null) {
            return null;
        }
        // The transform acts in document units, before the scale.
        Point2D p = transform != null ? transform.transform(point, null) : point;
        return getScaledPoint(p, toBaseScale);
    }

    public Rectangle2D getScaledRectangle(Rectangle2D rect, boolean toBaseScale) {
        if (rect == null) {
            return null;
        }
        double s = toBaseScale ? 1.0 / getScale() : getScale();
        return new Rectangle2D.Double(rect.getX() * s, rect.getY() * s, rect.getWidth() * s, rect.getHeight() * s);
    }

    public Shape getScaledShape(Shape shape, boolean toBaseScale) {
        return getScaledShape(shape, toBaseScale, null);
    }

    /** Applies the transform (document units) first, then the scale. */
    public Shape getScaledShape(Shape shape, boolean toBaseScale, AffineTransform transform) {
        if (shape == null) {
            return null;
        }
        double s = toBaseScale ? 1.0 / getScale() : getScale();
        // concatenate makes the transform act on the shape first and the scale second.
        AffineTransform af = AffineTransform.getScaleInstance(s, s);
        if (transform != null) {
            af.concatenate(transform);
        }
        return af.createTransformedShape(shape);
    }

    public Point2D getAlignedWithRulersPoint(Point2D point, boolean isTranslation, boolean toBaseScale) {
        return getAlignedWithRulersPoint(point, isTranslation, toBaseScale, true, true, false, false);
    }

    /**
     * The point moved to the nearest grid line along each axis where forced (or where the grid
     * snapping is on). The point is in document units and stays in document units.
     *
     * @param isTranslation the point is an offset (a move), not a position
     * @param rulersProducingX when true the x value is left as it is (a guide produces it)
     */
    public Point2D getAlignedWithRulersPoint(Point2D point, boolean isTranslation, boolean toBaseScale,
            boolean forceToGridX, boolean forceToGridY, boolean rulersProducingX, boolean rulersProducingY) {
        if (point == null) {
            return null;
        }
        // The grid spacing comes from the editor-wide manager, so it is the same for every
        // document. This needs Editor.getEditor() to be non-null.
        GridParametersManager grid = Editor.getEditor().getHandlesManager().getGridParametersHandler();
        double x = point.getX(), y = point.getY();
        double dx = grid.getHorizontalSpacing(), dy = grid.getVerticalSpacing();
        // This rounds to the nearest multiple of the spacing. With spacing 10, 23 gives 20, 25
        // gives 30 and -25 gives -20. A spacing of 0 or less leaves the axis as it is.
        if (forceToGridX && !rulersProducingX && dx > 0) {
            x = Math.round(x / dx) * dx;
        }
        if (forceToGridY && !rulersProducingY && dy > 0) {
            y = Math.round(y / dy) * dy;
        }
        return new Point2D.Double(x, y);
    }

    /**
     * Like {@link #getAlignedWithRulersPoint(Point2D, boolean, boolean, boolean, boolean, boolean, boolean)}
     * for a point that is moved from startPoint: the move keeps its direction on the axes that are
     * not forced.
     */
    public Point2D getAlignedWithRulersPoint(Point2D point, Point2D startPoint, boolean isTranslation, boolean toBaseScale,
            boolean forceToGridX, boolean forceToGridY, boolean rulersProducingX, boolean rulersProducingY) {
        Point2D aligned = getAlignedWithRulersPoint(point, isTranslation, toBaseScale, forceToGridX, forceToGridY, rulersProducingX, rulersProducingY);
        if (aligned == null || startPoint == null) {
            return aligned;
        }
        double x = forceToGridX ? aligned.getX() : point.getX();
        double y = forceToGridY ? aligned.getY() : point.getY();
        return new Point2D.Double(x, y);
    }

    /**
     * A move offset corrected so that it ends on the nearest guide (within the snap distance), on
     * each axis where a guide is near; otherwise it is aligned with the grid.
     */
    public Point2D getMovementVoditko(Point2D offset, boolean isTranslation, boolean toBaseScale,
            boolean forceToGridX, boolean forceToGridY, boolean useHorizontal, boolean useVertical) {
        if (offset == null) {
            return null;
        }
        // The grid goes first, and a near guide then overrides the grid value on its axis.
        Point2D grid = getAlignedWithRulersPoint(offset, isTranslation, toBaseScale, forceToGridX, forceToGridY, false, false);
        double x = grid.getX(), y = grid.getY();
        if (handle.getSVGFrame() != null) {
            // snapDistance is in canvas pixels and becomes document units: 5 px at zoom 2 gives
            // 2.5.
            double limit = Editor.getEditor().snapDistance / getScale();
            // Vertical guides give x values and horizontal guides give y values. The raw offset,
            // not the grid-aligned one, is compared.
            Double gx = nearest(handle.getSVGFrame().getVoditkoVerticallValues(), offset.getX(), limit);
            Double gy = nearest(handle.getSVGFrame().getVoditkoHorizontalValues(), offset.getY(), limit);
            if (useVertical && gx != null) {
                x = gx;
            }
            if (useHorizontal && gy != null) {
                y = gy;
            }
        }
        return new Point2D.Double(x, y);
    }

    private static Double nearest(List<?> values, double v, double limit) {
        if (values == null) {
            return null;
        }
        Double best = null;
        for (Object o : values) {
            // Entries that are not numbers are skipped.
            Number n = o instanceof Number ? (Number) o : null;
            // The limit is inclusive, and only a strictly closer guide replaces the best, so on a
            // tie the earlier guide wins. With guides 100 and 104, v=102 and limit 3, the result
            // is 100.
            if (n != null && Math.abs(n.doubleValue() - v) <= limit
                    && (best == null || Math.abs(n.doubleValue() - v) < Math.abs(best - v))) {
                best = n.doubleValue();
            }
        }
        return best;
    }
}
