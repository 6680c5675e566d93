/*
 * Base for modules whose elements fill a rectangle. notifyDrawingAction drives drawing: kind 0
 * records the start point, kind 2 repaints a ghost preview from there to the pointer, kind 1
 * converts the canvas rectangle to document units and calls the subclass's createElement, and kind
 * 5 resets. In square mode the rectangle is forced square. translate and resize try, per element,
 * to rewrite the geometry through the subclass's getShape and setShape. They fall back to a
 * transform when the element already has one or the change is not a plain move or a positive
 * scale.
 */
package org.renvimex.hmi.svgeditor.shape;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.EditorToolkit;
import org.renvimex.hmi.svgeditor.display.canvas.SVGCanvas;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoAction;
import org.w3c.dom.Element;

/**
 * A module for elements drawn in a rectangle (rectangles, ellipses, circles, images): drawn by
 * dragging from corner to corner; moved and resized by changing their geometry attributes when
 * they have no transform.
 */
public abstract class RectangularShape extends AbstractShape {

    /**
     * Attribute names shared by every subclass. They are static and not final, so one assignment
     * changes them for all modules.
     */
    protected static String xAtt = "x";
    protected static String yAtt = "y";
    protected static String wAtt = "width";
    protected static String hAtt = "height";
    protected static String rAtt = "r";
    protected static String rxAtt = "rx";
    protected static String ryAtt = "ry";

    public RectangularShape(Editor editor) {
        super(editor);
    }

    /** Creates the element in the rectangle (document units) and inserts it. */
    public abstract Element createElement(SVGHandle handle, Rectangle2D rectangle);

    /** The preview of the element drawn in the rectangle (canvas pixels). */
    protected Shape getGhostShape(Rectangle2D rectangle) {
        // The default preview is the rectangle itself, and subclasses such as EllipseShape
        // override it.
        return rectangle;
    }

    @Override
    public void notifyDrawingAction(SVGHandle handle, Point2D point, int modifiers, int actionKind) {
        SVGCanvas canvas = handle.getScrollPane().getSVGCanvas();
        boolean square = Editor.getEditor().getSquareModeManager().isSquareMode();
        switch (actionKind) {
            case 0:
                // A later kind-0 call does not move the start point while one is set.
                if (firstDrawingPoint == null) {
                    firstDrawingPoint = point;
                }
                break;
            case 1:
                if (firstDrawingPoint != null) {
                    Rectangle2D r = square ? EditorToolkit.getComputedSquare(firstDrawingPoint, point)
                            : EditorToolkit.getComputedRectangle(firstDrawingPoint, point);
                    // The ghost is removed before the element is made, and the rectangle is
                    // converted to document units first.
                    canvas.removePaintListener(ghostCanvasPainter, true);
                    createElement(handle, handle.getTransformsManager().getScaledRectangle(r, true));
                }
                // The drawing is reset even when no start point was set.
                resetDrawing();
                break;
            case 2:
                if (firstDrawingPoint != null) {
                    // The previous ghost is removed before the new shape is set and the painter is
                    // re-added on layer 3.
                    canvas.removePaintListener(ghostCanvasPainter, false);
                    Rectangle2D r = square ? EditorToolkit.getComputedSquare(firstDrawingPoint, point)
                            : EditorToolkit.getComputedRectangle(firstDrawingPoint, point);
                    ghostCanvasPainter.setShape(getGhostShape(r));
                    canvas.addLayerPaintListener(3, ghostCanvasPainter, true);
                }
                break;
            case 5:
                resetDrawing();
                break;
            default:
                break;
        }
    }

    /**
     * A change of the geometry attributes when the element has no transform and the transform is
     * a move or a scale; null otherwise.
     */
    private UndoRedoAction geometryAction(final SVGHandle handle, final Element element, AffineTransform transform, String label) {
        // Geometry is only rewritten when the element has no transform and the change has no shear
        // and positive scales. Rotations have shear terms, and a flip or a 180 degree turn has a
        // negative scale, so these get null and go through a transform instead.
        if (!handle.getSvgElementsManager().getTransform(element).isIdentity()
                || transform.getShearX() != 0 || transform.getShearY() != 0 || transform.getScaleX() <= 0 || transform.getScaleY() <= 0) {
            return null;
        }
        final Shape oldShape = getShape(handle, element, false);
        // If getShape gives null or a non-rectangular shape, the geometry path is not used.
        if (!(oldShape instanceof java.awt.geom.RectangularShape)) {
            return null;
        }
        // For a move plus positive scale, the transformed frame stays axis-aligned, so its bounds
        // are the new frame. Example: translate(5,0) turns frame 10, 10, 20, 20 into 15, 10, 20,
        // 20.
        Rectangle2D b = transform.createTransformedShape(((java.awt.geom.RectangularShape) oldShape).getFrame()).getBounds2D();
        // The clone keeps the shape's kind, so setShape still gets a rounded rectangle or an
        // ellipse, and a RoundRectangle2D keeps its arc sizes when its frame changes.
        final java.awt.geom.RectangularShape newShape = (java.awt.geom.RectangularShape) ((java.awt.geom.RectangularShape) oldShape).clone();
        newShape.setFrame(b);
        Runnable r1 = new Runnable() {
            @Override
            public void run() {
                // Do and redo write the new frame, and undo writes back the old shape captured
                // above.
                setShape(handle, element, newShape);
            }
        };
        Runnable r2 = new Runnable() {
            @Override
            public void run() {
                setShape(handle, element, oldShape);
            }
        };
        // The action covers only this one element.
        return ShapeToolkit.getUndoRedoAction(label, r1, r2, Collections.singleton(element));
    }

    private UndoRedoAction transformEach(SVGHandle handle, Set<Element> elements, AffineTransform t, String label) {
        Set<UndoRedoAction> actions = new HashSet<UndoRedoAction>();
        for (Element e : elements) {
            UndoRedoAction a = geometryAction(handle, e, t, label);
            // Each element takes the geometry path when it can and otherwise gets the transform
            // applied, and all actions are merged into one undo step under the label.
            actions.add(a != null ? a : applyTransform(handle, e, t, label));
        }
        return getUndoRedoAction(actions, elements, label);
    }

    @Override
    public UndoRedoAction translate(SVGHandle handle, Set<Element> elements, Point2D vector) {
        // The move vector becomes a translation, which untransformed elements take as a change to
        // their x and y or centre.
        return transformEach(handle, elements, AffineTransform.getTranslateInstance(vector.getX(), vector.getY()), translateUndoRedoLabel);
    }

    @Override
    public UndoRedoAction resize(SVGHandle handle, Set<Element> elements, AffineTransform transform) {
        // The resize transform is used as given, and a negative scale sends the element down the
        // transform path.
        return transformEach(handle, elements, transform, resizeUndoRedoLabel);
    }
}
