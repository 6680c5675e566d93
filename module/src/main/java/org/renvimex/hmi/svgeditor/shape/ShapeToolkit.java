package org.renvimex.hmi.svgeditor.shape;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Set;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.EditorToolkit;
import org.renvimex.hmi.svgeditor.Module;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoAction;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoActionList;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Finds the shape module of elements and builds the transforms and undo actions of shapes.
 */
public final class ShapeToolkit {

    private ShapeToolkit() {
    }

    /** True for the elements that can be selected (shapes, texts, images, groups, uses). */
    public static boolean isShapeElement(Element element) {
        return EditorToolkit.isElementAShape(element);
    }

    /**
     * The module that handles the element: the module of its tag (rect, ellipse, circle, line,
     * path, polyline, polygon, image), or the group module for any other element.
     */
    public static AbstractShape getShapeModule(Element element) {
        Editor editor = Editor.getEditor();
        if (editor == null || element == null) {
            return null;
        }
        // getLocalName is null for elements created without a namespace, so the node name is used
        // instead. A prefixed node name such as "svg:rect" matches no case and falls to the group
        // module.
        String name = element.getLocalName() != null ? element.getLocalName() : element.getNodeName();
        String id;
        switch (name) {
            case "rect":
                id = "RectangleShape";
                break;
            case "ellipse":
                id = "EllipseShape";
                break;
            case "circle":
                id = "CircleShape";
                break;
            case "line":
                id = "LineShape";
                break;
            case "path":
            case "polyline":
            case "polygon":
                id = "PathShape";
                break;
            case "image":
                id = "ImageShape";
                break;
            default:
                id = "GroupShape";
                break;
        }
        Module module = editor.getSVGModuleLoader().getShapeModule(id);
        // An id with no loaded module, or with a module of another kind, falls back to the group
        // module.
        if (!(module instanceof AbstractShape)) {
            module = editor.getSVGModuleLoader().getShapeModule("GroupShape");
        }
        return (AbstractShape) module;
    }

    /** The module for a set: the element's own for one element, the group module for more. */
    public static AbstractShape getShapeModule(Set<Element> elements) {
        if (elements == null || elements.isEmpty()) {
            return null;
        }
        // A single element uses its own module, and any larger set is handled as a group.
        if (elements.size() == 1) {
            return getShapeModule(elements.iterator().next());
        }
        Module module = Editor.getEditor().getSVGModuleLoader().getShapeModule("GroupShape");
        return module instanceof AbstractShape ? (AbstractShape) module : null;
    }

    /**
     * The angle from (start - center) to (current - center), in radians; in steps when the editor
     * rotates in discrete intervals.
     */
    public static double getRotationAngle(Point2D center, Point2D start, Point2D current) {
        // Each angle is in [-π, π] and the difference is not wrapped, so it lies in [-2π, 2π]. For
        // example, a start at 170° and a current point at -170° give -340°, not 20°.
        double a1 = Math.atan2(start.getY() - center.getY(), start.getX() - center.getX());
        double a2 = Math.atan2(current.getY() - center.getY(), current.getX() - center.getX());
        double angle = a2 - a1;
        Editor editor = Editor.getEditor();
        if (editor != null && editor.getrotateInDiscreteInterval() && editor.rotateInDiscreteIntervalAngle > 0) {
            double step = editor.rotateInDiscreteIntervalAngle;
            // The step is used in radians, like the angle. With a step of 15°, an angle of 20°
            // rounds to 15° and one of 23° rounds to 30°.
            angle = Math.round(angle / step) * step;
        }
        return angle;
    }

    /** A skew of the element's bounds by the amount (document units) along one axis, about the point. */
    public static AffineTransform getSkewAffineTransform(SVGHandle handle, Element element, Point2D center, double amount, boolean xAxis) {
        Rectangle2D rect = handle.getSvgElementsManager().getNodeGeometryBounds(element);
        // Without geometry bounds the identity is returned, so the skew changes nothing.
        if (rect == null) {
            return new AffineTransform();
        }
        return getSkewAffineTransform(rect, center, amount, xAxis);
    }

    public static AffineTransform getSkewAffineTransform(Rectangle2D rect, Point2D center, double amount, boolean xAxis) {
        double cx = center != null ? center.getX() : rect.getCenterX();
        double cy = center != null ? center.getY() : rect.getCenterY();
        double shx = 0, shy = 0;
        if (xAxis) {
            // The shear is the amount divided by half the extent across the axis, so the edges
            // move by the amount. For example, a height of 40 and an amount of 10 give shx = 0.5,
            // which moves the top edge by -10 and the bottom edge by +10 about the centre. A zero
            // height or width gives no shear.
            shx = rect.getHeight() > 0 ? amount / (rect.getHeight() / 2) : 0;
        } else {
            shy = rect.getWidth() > 0 ? amount / (rect.getWidth() / 2) : 0;
        }
        // Translating to the centre, shearing, and translating back keeps the centre point fixed.
        AffineTransform t = AffineTransform.getTranslateInstance(cx, cy);
        t.shear(shx, shy);
        t.translate(-cx, -cy);
        return t;
    }

    /** An action from its runnables (not run). */
    public static UndoRedoAction getUndoRedoAction(String label, Runnable doRunnable, Runnable undoRunnable, Set<? extends Node> elements) {
        return new UndoRedoAction(label, doRunnable, undoRunnable, doRunnable, elements);
    }

    /** Runs the change and registers it as one undoable step of the handle. */
    public static void addUndoRedoAction(SVGHandle handle, String label, Runnable doRunnable, Runnable undoRunnable, Set<Element> elements) {
        // The single action goes into a list of its own, so it forms one undo step.
        UndoRedoActionList list = new UndoRedoActionList(label, false);
        list.add(getUndoRedoAction(label, doRunnable, undoRunnable, elements));
        handle.getUndoRedo().addActionList(list, true);
    }
}
