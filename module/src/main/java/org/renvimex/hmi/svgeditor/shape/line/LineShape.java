package org.renvimex.hmi.svgeditor.shape.line;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

import org.apache.batik.ext.awt.geom.ExtendedGeneralPath;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.svglib.getCreationString;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.hmi.library.geom.path.Path;
import org.renvimex.hmi.library.geom.path.segment.ArcToSegment;
import org.renvimex.hmi.library.geom.path.segment.CubicToSegment;
import org.renvimex.hmi.library.geom.path.segment.LineToSegment;
import org.renvimex.hmi.library.geom.path.segment.MoveToSegment;
import org.renvimex.hmi.library.geom.path.segment.QuadraticToSegment;
import org.renvimex.hmi.library.geom.path.segment.Segment;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.canvas.CanvasPainter;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.selection.SelectionItem;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoAction;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.hmi.svgeditor.shape.AbstractShape;
import org.renvimex.hmi.svgeditor.shape.ShapeToolkit;
import org.renvimex.hmi.svgeditor.shape.SquareModeForShape;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LineShape extends AbstractShape {

    public String getName() {
        return shapeModuleId;
    }
    public String lineThickness = "1";
    public String lineDash = "0";
    protected static String x1Att = "x1";
    protected static String y1Att = "y1";
    protected static String x2Att = "x2";
    protected static String y2Att = "y2";
    protected static final int CREATION_MODE = 0;
    protected static final int ADD_MODE = 1;
    protected static final int REMOVE_MODE = 2;
    protected static String addPointActionId = "AddPointPathShape";
    protected static String removePointActionId = "RemovePointPathShape";
    protected static String dAtt = "d";
    protected static String transformAtt = "transform";
    /**
     * Class used to add a shape on the canvas.
     */
    protected DrawingHandler drawingHandler = new DrawingHandler(this);
    protected String modifyPointUndoRedoLabel = "";
    protected String addPointUndoRedoLabel = "";
    protected String removePointUndoRedoLabel = "";
    protected int moduleMode = CREATION_MODE;
    protected LineShapeItemsHandler itemsHandler;

    /**
     * The module constructor.
     *
     * @param editor the Editor.
     */
    public LineShape(Editor editor) {
        super(editor);
        // shapeModuleId must be set before retrieveLabels(), because the resource keys are built
        // from it, e.g. "LineShapeModifyPointUndoRedoLabel".
        shapeModuleId = "LineShape";
        handledElementTagName = "line";
        retrieveLabels();
        // The items handler is created after the labels have been loaded.
        itemsHandler = new LineShapeItemsHandler(this);
    }

    @Override
    protected void retrieveLabels() {
        super.retrieveLabels();
        // The bundle key is the module id followed by "ModifyPointUndoRedoLabel".
        modifyPointUndoRedoLabel = ResourcesManager.bundle.getString(shapeModuleId + "ModifyPointUndoRedoLabel");
    }

    /**
     * Defines the menu items to add on the Edit menu.
     *
     * @return an HashMap whose keys are the menu item name, value is the
     * menuItem.
     */
    @Override
    public HashMap<String, JMenuItem> getMenuItems() {
        return itemsHandler.getMenuItems();
    }

    /**
     * Defines the items to add on the Tool menu.
     *
     * @return the tools mapped by their name.
     */
    @Override
    public HashMap<String, AbstractButton> getToolItems() {
        return itemsHandler.getTools();
    }

    @Override
    public int getLevelCount() {
        return 2;
    }

    public void setModuleMode(int mode) {
        moduleMode = mode;
    }

    /**
     * Retrieves the kind of action to performed from the mouse event type.
     *
     * @param svgHandle the SVG Handle.
     * @param point the point on which the event occurred.
     * @param modifiers the modifiers pressed when the event occurred.
     * @param actionKind the action Id.
     */
    @Override
    public void notifyDrawingAction(SVGHandle svgHandle, Point2D point,
            int modifiers, int actionKind) {
        switch (actionKind) {
            // Action kinds 0 to 5 are press, release, drag, move, double-click and reset. Other
            // values are ignored.
            case 0:
                drawingHandler.mousePressed(svgHandle, point);
                break;
            case 1:
                drawingHandler.mouseReleased(svgHandle, point);
                break;
            case 2:
                drawingHandler.mouseDragged(svgHandle, point);
                break;
            case 3:
                drawingHandler.mouseMoved(svgHandle, point);
                break;
            case 4:
                drawingHandler.mouseDoubleClicked(svgHandle, point);
                // A double-click also ends the current drawing, so the next press starts a new
                // line.
                resetDrawing();
                break;
            case 5:
                drawingHandler.reset(svgHandle);
                break;
            default:
                break;
        }
    }

    /**
     * Notifies an action performed on selection items on the Canvas. Must add
     * an UndoredoAction to the doneUndoRedoActions attribute in the SVG Handle
     * of the canvas.
     *
     * @param svgHandle the SVG Handle of the Canvas.
     * @param item the selectionItem on which the action was performed.
     */
    @Override
    public void notifyItemsAction(SVGHandle svgHandle, SelectionItem item) {
        // Only the first element of the item is handled.
        Element element = item.getElements().iterator().next();
        final Path oldPath = (Path) getShape(svgHandle, element, false);
        Path newPath = new Path(oldPath);
        // In CREATION_MODE the path is left unchanged, but an undo entry is still registered.
        if (moduleMode == ADD_MODE) {
            newPath.addSegment(item.getIndex());
        } else if (moduleMode == REMOVE_MODE) {
            newPath.removeSegment(item.getIndex());
        }
        final String oldD = oldPath.toString();
        final String newD = newPath.toString();
        Runnable runnable1 = new Runnable() {

            @Override
            public void run() {
                element.setAttributeNS(null, dAtt, newD);
            }
        };
        Runnable runnable2 = new Runnable() {

            @Override
            public void run() {
                element.setAttributeNS(null, dAtt, oldD);
            }
        };
        Set<Element> elementsToBeTrimmed = new HashSet<Element>();
        elementsToBeTrimmed.add(element);
        ShapeToolkit.addUndoRedoAction(svgHandle, modifyPointUndoRedoLabel,
                runnable1, runnable2, elementsToBeTrimmed);
        resetDrawing();
    }

    public Element createLine(SVGHandle svgHandle, Point2D.Double firstPoint, Point2D.Double endPoint) {
        Document doc = svgHandle.getScrollPane().getSVGCanvas().getDocument();
        Element line = doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), handledElementTagName);
        // The doubles are concatenated directly into d. For example, (10.0, 20.0) to (30.5, 40.0)
        // gives "M10.0 20.0 L30.5 40.0".
        String d = "M" + firstPoint.x + " " + firstPoint.y +
                " L" + endPoint.x + " " + endPoint.y;
        line.setAttributeNS(null, dAtt, d);
        // Stroke width and dash come from the editor instance, not from this module's
        // lineThickness and lineDash fields.
        line.setAttributeNS(null, "style", "fill:none;stroke:#000000;stroke-width:" + Editor.getEditor().lineThickness + ";stroke-dasharray:" + Editor.getEditor().lineDash);
        svglib.createNewElementID(line);
        insertShapeElement(svgHandle, line);
        refresh(line);
        return line;
    }

    /**
     * Creates a new element in the DOM and adds it on the Canvas. The
     * insertShapeElement() fires a events on ShapeInsertionListeners.
     *
     * @param svgHandle the SVG Handle of the Canvas.
     * @param shape the shape the element will be built from.
     */
    public Element createElement(SVGHandle svgHandle, final ExtendedGeneralPath shape) {
        Document doc = svgHandle.getScrollPane().getSVGCanvas().getDocument();
        Element element = doc.createElementNS(doc.getDocumentElement().getNamespaceURI(),
                handledElementTagName);
        setShape(svgHandle, element, shape);
        // The newGUI style and group settings come from getCreationString, and the fields of this
        // module are not used in that case.
        if (Editor.newGUI) {
            element.setAttributeNS(null, "style", getCreationString.getCreationString());
            getCreationString.setMultiGroupStringForNewElement(element);
        } else {
            // With the default fields this yields "stroke-width:1;stroke-dasharray:0".
            element.setAttributeNS(null, "style", "fill:none;stroke:#000000;stroke-width:" + lineThickness + ";stroke-dasharray:" + lineDash);
        }

        svglib.createNewElementID(element);
        insertShapeElement(svgHandle, element);
        return element;
    }

    /**
     * Reloads an existing element in the Canvas. Must not be used for inserting
     * a new element.
     *
     * @param element the element to reload.
     */
    @Override
    public void refresh(Element element) {
    }

    /**
     * Retrieves the selection items for the given element operation mode. They
     * are intersected with the viewPort bounds or width, height. Usually, not
     * all the items are returned. Ex. for the same selected shape element, for
     * modifyPoints mode, only a smal set of them placed on anchor point are
     * returned. For resize mode, only 4 or 8 resize handles are returned.
     */
    @Override
    public Set<SelectionItem> getSelectionItems(SVGHandle svgHandle,
            Set<Element> elementsSet, int actionType) {
        // Clearing the centre here means a moved rotation centre lasts only until the selection
        // items are rebuilt.
        rotationSkewCenterPoint = null;
        Element element = elementsSet.iterator().next();
        Set<SelectionItem> selectionItems = new HashSet<SelectionItem>();
        Shape discreteterShape = svgHandle.getSvgElementsManager().getOutline(element);
        Rectangle2D viewPortRectangle = svgHandle.getTransformsManager().getScaledRectangle(discreteterShape.getBounds2D(), false);
        // Type 0 gives all point items including control points, 1 resize handles, 2 rotation
        // handles, 10 end anchors for adding points and 11 anchors only.
        switch (actionType) {
            case 0:
                selectionItems.addAll(getModifyPointsSelectionItems(svgHandle,
                        elementsSet, true, false));
                break;
            case 1:
                selectionItems.addAll(getResizeSelectionItems(svgHandle,
                        elementsSet, viewPortRectangle));
                break;
            case 2:
                selectionItems.addAll(getRotateSelectionItems(svgHandle,
                        elementsSet, viewPortRectangle));
                break;
            case 10:
                selectionItems.addAll(getModifyPointsSelectionItems(svgHandle,
                        elementsSet, false, true));
                break;
            case 11:
                selectionItems.addAll(getModifyPointsSelectionItems(svgHandle,
                        elementsSet, false, false));
                break;
            default:
                break;
        }
        return selectionItems;
    }

    /**
     * Translates the selected elements. They are translated from the vector
     * value.
     *
     * @param svgHandle the SVG Handle of the Canvas.
     * @param elementsToTranslate the elements to translate.
     * @param vector the translation values.
     * @return an UndoRedoAction with the operations to perform in order to
     * translate the elements.
     */
    @Override
    public UndoRedoAction translate(SVGHandle svgHandle,
            Set<Element> elementsToTranslate, Point2D vector) {
        AffineTransform affineTransform = AffineTransform.getTranslateInstance(vector.getX(), vector.getY());
        // Only the first element of the set is translated.
        UndoRedoAction undoRedoAction = applyTransform(svgHandle, elementsToTranslate.iterator().next(), affineTransform,
                translateUndoRedoLabel);
        return undoRedoAction;
    }

    /**
     * Resizes the selected elements. They are resized from the affine
     * transforms values.
     *
     * @param svgHandle the SVG Handle of the Canvas.
     * @param elementsToResize the elements to resize.
     * @param affineTransform the AffineTransform to apply to the selected
     * elements.
     * @return an UndoRedoAction with the operations to perform in order to
     * resize the elements.
     */
    @Override
    public UndoRedoAction resize(SVGHandle svgHandle,
            Set<Element> elementsToResize, AffineTransform affineTransform) {
        // The drawn selection boundary is cleared first, so the old outline is not left on screen
        // after the resize.
        if (svgHandle.getSelection() != null) {
            svgHandle.getSelection().elementsBoundary.clearDraw();
        }
        UndoRedoAction undoRedoAction = applyTransform(svgHandle, elementsToResize.iterator().next(), affineTransform, resizeUndoRedoLabel);
        return undoRedoAction;
    }

    /**
     * Rotates the selected elements. They are rotated from the angle value,
     * around the rotationCenter.
     *
     * @param svgHandle the SVG Handle of the Canvas.
     * @param elementsToRotate the elements to rotate.
     * @param rotationCenter the center coordinates around elements are to be
     * rotated.
     * @param angle the rotation angle.
     * @return an UndoRedoAction with the operations to perform in order to
     * rotate the elements.
     */
    @Override
    public UndoRedoAction rotate(SVGHandle svgHandle,
            Set<Element> elementsToRotate, final Point2D rotationCenter, final double angle) {
        Element element = elementsToRotate.iterator().next();
        AffineTransform affineTransform = AffineTransform.getRotateInstance(angle, rotationCenter.getX(), rotationCenter.getY());
        UndoRedoAction undoRedoAction = applyTransform(svgHandle, element, affineTransform, rotateUndoRedoLabel);
        return undoRedoAction;
    }

    /**
     * Skews the selected elements. They are skewed from the angle value, around
     * the rotationCenter.
     *
     * @param svgHandle the SVG Handle of the Canvas.
     * @param elementsToSkew the elements to skew.
     * @param rotationCenter the center coordinates around elements are to be
     * rotated.
     * @param angle the skew angle.
     * @return an UndoRedoAction with the operations to perform in order to skew
     * the elements.
     */
    @Override
    public UndoRedoAction skew(SVGHandle svgHandle, Set<Element> elementsToSkew,
            Point2D rotationCenter, double angle, boolean horizontal) {
        Element element = elementsToSkew.iterator().next();
        AffineTransform affineTransform = ShapeToolkit.getSkewAffineTransform(svgHandle, element,
                rotationCenter, angle, horizontal);
        UndoRedoAction undoRedoAction = applyTransform(svgHandle, element, affineTransform, skewUndoRedoLabel);
        return undoRedoAction;
    }

    /**
     * Apply a transform to an element. The given transform is concatenated to
     * the existing transform (the given transform is after, as far as the
     * transform of the element is an attribute). If the shape can be applied
     * transform, the transform is get to identity (just factor it in the new
     * shape).
     *
     * @param svgHandle the SVGHandle.
     * @param element the element on which the transform will be applied.
     * @param transformToApply the transform.
     */
    @Override
    public UndoRedoAction applyTransform(SVGHandle svgHandle, Element element,
            AffineTransform transformToApply, String labelUndoRedo) {
        Path oldPath = (Path) getShape(svgHandle, element, false);
        final Path newPath = new Path(oldPath);
        AffineTransform originalTransform = svgHandle.getSvgElementsManager().getTransform(element);
        AffineTransform affineTransform = new AffineTransform(originalTransform);
        // The new transform goes after the element's existing one: a point is first mapped by the
        // element's own transform and then by transformToApply. For example, an existing
        // translate(10, 0) followed by a 90° rotation about the origin sends (0, 0) to (0, 10),
        // not (10, 0).
        affineTransform.preConcatenate(transformToApply);
        // When the path accepts the transform, it is folded into the coordinates of d and the
        // transform attribute is then cleared. Otherwise d is left as it is and the combined
        // matrix is stored as the transform.
        if (oldPath.canBeAppliedTransform()) {
            newPath.applyTransform(affineTransform);
            affineTransform = null;
        }
        final AffineTransform newTransform = affineTransform;
        final String newD = newPath.toString();
        final String oldD = oldPath.toString();
        Runnable runnable1 = new Runnable() {

            @Override
            public void run() {
                if (newTransform == null) {
                    element.setAttributeNS(null, dAtt, newD);
                }
                // A null newTransform clears the transform attribute, because the transform is
                // already contained in newD. A non-null value replaces the transform with the
                // combined matrix.
                svgHandle.getSvgElementsManager().setTransform(element, newTransform);
            }
        };
        Runnable runnable2 = new Runnable() {

            @Override
            public void run() {
                // the path data was changed by the redo action only when the transform was factored in
                if (newTransform == null) {
                    element.setAttributeNS(null, dAtt, oldD);
                }
                svgHandle.getSvgElementsManager().setTransform(element, originalTransform);
            }
        };
        Set<Element> elementsToBeTrimmed = new HashSet<Element>();
        elementsToBeTrimmed.add(element);
        UndoRedoAction undoRedoAction = ShapeToolkit.getUndoRedoAction(labelUndoRedo,
                runnable1, runnable2, elementsToBeTrimmed);
        return undoRedoAction;
    }

    public UndoRedoAction modifyPoint(SVGHandle svgHandle,
            Element element,
            SelectionItem selectionItem, Point2D newPoint) {
        // The dragged point is first snapped to the rulers and then constrained by square mode,
        // before it is mapped into the element's coordinate space.
        Point2D alignedWithRulersPoint = svgHandle.getTransformsManager().getAlignedWithRulersPoint(newPoint, false, false);
        Point2D squareModeShapeAlignedWithRulersPoint = SquareModeForShape.
                getModifiedPointShapeForSquareMode(svgHandle, element,
                alignedWithRulersPoint, selectionItem);
        final Path oldPath = (Path) getShape(svgHandle, element, false);
        AffineTransform originalTransform = svgHandle.getSvgElementsManager().getTransform(element);
        if (!originalTransform.isIdentity()) {
            if (oldPath.canBeAppliedTransform()) {
                oldPath.applyTransform(originalTransform);
            } else {
                // The point is brought into the element's untransformed space through the inverse
                // transform. If the matrix has no inverse, the exception is printed and the point
                // stays in canvas coordinates.
                try {
                    squareModeShapeAlignedWithRulersPoint = originalTransform.
                            createInverse().transform(squareModeShapeAlignedWithRulersPoint, null);
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }
        }
        final Path newPath = new Path(oldPath);
        newPath.modifyPoint(squareModeShapeAlignedWithRulersPoint, selectionItem.getIndex());
        final String oldD = oldPath.toString();
        final String newD = newPath.toString();
        Runnable runnable1 = new Runnable() {

            @Override
            public void run() {
                element.setAttributeNS(null, dAtt, newD);
                setLineEnds(element, newPath);

                // The transform attribute is cleared only when it was folded into oldPath above,
                // since newD then already includes it.
                if (oldPath.canBeAppliedTransform()) {
                    svgHandle.getSvgElementsManager().setTransform(element, null);
                }
                refresh(element);
            }
        };
        Runnable runnable2 = new Runnable() {

            @Override
            public void run() {
                element.setAttributeNS(null, dAtt, oldD);
                // Undo restores d from oldD, and x1/y1/x2/y2 from the first and last points of
                // the old path.
                setLineEnds(element, oldPath);
                refresh(element);
            }
        };
        Set<Element> elementsToBeTrimmed = new HashSet<Element>();
        elementsToBeTrimmed.add(element);
        UndoRedoAction undoRedoAction = ShapeToolkit.getUndoRedoAction(modifyPointUndoRedoLabel,
                runnable1, runnable2, elementsToBeTrimmed);
        return undoRedoAction;
    }

    /**
     * Sets x2/y2 from the end point of the path's last segment, then x1/y1 from the end point of
     * its first segment, which is the move-to point.
     */
    private static void setLineEnds(Element element, Path path) {
        Point2D firstPathPoint = path.getSegment().getEndPoint();
        int segmentCount = path.getSegmentsNumber();
        Segment tempSegment = path.getSegment();
        // Walk to the last segment. With 2 segments the loop runs once.
        for (int i = 1; i < segmentCount; i++) {
            tempSegment = tempSegment.getNextSegment();
        }
        Point2D endPoint = tempSegment.getEndPoint();
        element.setAttributeNS(null, x2Att, String.valueOf(endPoint.getX()));
        element.setAttributeNS(null, y2Att, String.valueOf(endPoint.getY()));
        element.setAttributeNS(null, x1Att, String.valueOf(firstPathPoint.getX()));
        element.setAttributeNS(null, y1Att, String.valueOf(firstPathPoint.getY()));
    }

    /**
     * Updates display for a translate action.
     *
     * @param svgHandle the SVG Handle of the Canvas.
     * @param elementsToTranslate the elements to translate.
     * @param firstTranslatePoint the start point for the translation.
     * @param newPoint the new point for the translation.
     * @return a Shape to paint or null.
     */
    public CanvasPainter showTranslateActionOLD(SVGHandle svgHandle,
            Set<Element> elementsToTranslate, Point2D firstTranslatePoint,
            Point2D newPoint) {
        CanvasPainter canvasPainter = null;
        Path path = (Path) getShape(svgHandle, elementsToTranslate.iterator().next(), true);
        if (path != null) {
            Point2D.Double movePoint = new Point2D.Double(
                    newPoint.getX() - firstTranslatePoint.getX(),
                    newPoint.getY() - firstTranslatePoint.getY());
            AffineTransform affineTransform = AffineTransform.getTranslateInstance(movePoint.getX(), movePoint.getY());
            Shape translatedPath = affineTransform.createTransformedShape(path);
            final Shape viewPortTranslatedPath = svgHandle.getTransformsManager().getScaledShape(translatedPath, false);
            final Set<Rectangle2D> clip = new HashSet<Rectangle2D>();
            clip.add(viewPortTranslatedPath.getBounds2D());
            canvasPainter = new CanvasPainter() {

                @Override
                public void paintToBeDone(Graphics2D g2d) {
                    // Drawing is done on a copy of the Graphics, which is disposed after use, so
                    // the caller's settings stay unchanged.
                    g2d = (Graphics2D) g2d.create();
                    g2d.setColor(strokeColor);
                    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
                    g2d.draw(viewPortTranslatedPath);
                    g2d.dispose();
                }

                @Override
                public Set<Rectangle2D> getClip() {
                    return clip;
                }
            };
        }
        return canvasPainter;
    }

    /**
     * New one instead of showTranslateActionOLD
     */
    @Override
    public CanvasPainter showTranslateAction(SVGHandle svgHandle, Set<Element> elementsToTranslate,
             Point2D firstTranslatePoint, Point2D newPoint) {
        final Element element = elementsToTranslate.iterator().next();
        Shape shape = getShape(svgHandle, element, true);
        Point2D.Double movePoint = new Point2D.Double(
                    newPoint.getX() - firstTranslatePoint.getX(),
                    newPoint.getY() - firstTranslatePoint.getY());
        Point2D gridMovePoint = svglib.recalculateTranslationForTranslateGrid(movePoint);
        AffineTransform transform = svgHandle.getSvgElementsManager().getTransform(element);
        AffineTransform translateTransform = AffineTransform.getTranslateInstance(gridMovePoint.getX(), gridMovePoint.getY());
        // The grid-snapped translation is applied after the element's own transform, which matches
        // the order used when the move is committed in applyTransform.
        transform.preConcatenate(translateTransform);
        final Shape transformedShape = svgHandle.getTransformsManager().getScaledShape(shape, false, transform);
        final Set<Rectangle2D> bounds = new HashSet<Rectangle2D>();
        bounds.add(transformedShape.getBounds2D());
        CanvasPainter painter = new CanvasPainter() {

            @Override
            public void paintToBeDone(Graphics2D g2D) {
                // Drawing is done on a copy of the Graphics, so the colour and antialiasing
                // settings do not leak into the caller's context. The copy is disposed after use.
                g2D = (Graphics2D) g2D.create();
                g2D.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                g2D.setColor(strokeColor);
                g2D.draw(transformedShape);
                g2D.dispose();
            }

            @Override
            public Set<Rectangle2D> getClip() {
                return bounds;
            }
        };
        return painter;
    }

    @Override
    public UndoRedoAction validateTranslateAction(SVGHandle svgHandle, Set<Element> elementsToTranslate,
            Point2D firstTranslatePoint, Point2D newPoint) {
        // The commit recomputes the snapped vector from both points rather than reusing the vector
        // from the preview.
        Point2D gridMovePoint = svglib.recalculateTranslationForTranslateGrid(firstTranslatePoint, newPoint);
        return translate(svgHandle, elementsToTranslate, new Point2D.Double(gridMovePoint.getX(), gridMovePoint.getY()));
    }

    /**
     * Updates display for a resize, rotate or skew action.
     *
     * @param svgHandle the SVG Handle of the Canvas.
     * @param actionType the action on elements which calls.
     * @param elementsToTranslate the elements to translate.
     * @param firstTranslatePoint the start point for the translation.
     * @param selectionItem the selectionItem which is moved.
     * @param newPoint the new point for the translation.
     * @return a Shape to paint or null.
     */
    @Override
    public CanvasPainter showAction(SVGHandle svgHandle, int actionType, Set<Element> elementsToTranslate, SelectionItem selectionItem,
            Point2D firstTranslatePoint, Point2D newPoint) {
        Shape transformedShape = null;
        Element element = elementsToTranslate.iterator().next();
        boolean draw = true;
        // Action type 0 previews a point edit, 1 a resize and 2 a rotation or skew. For any other
        // type nothing is drawn and null is returned.
        if (actionType == 0) {
            transformedShape = getModifiedPointShape(svgHandle,
                    element, newPoint, selectionItem);
        } else {
            AffineTransform transform = null;
            switch (actionType) {
                case 1:
                    transform = getResizeTransform(svgHandle, element, selectionItem, firstTranslatePoint, newPoint, true);
                    break;
                case 2:
                    // Dragging the item of type 8 moves the rotation centre instead of
                    // transforming the shape. The point is kept for validateAction and no preview
                    // is painted.
                    if (selectionItem.getType() == 8) {
                        Point2D.Double point2D = (Point2D.Double) newPoint;
                        svglib.setRotationCenter(point2D);
                        rotationSkewSelectionItemCenterPoint = point2D;
                        selectionItem.setPoint(newPoint);
                        draw = false;
                    } else if (selectionItem.getType() == 7
                            || selectionItem.getType() == 4
                            || selectionItem.getType() == 5
                            || selectionItem.getType() == 6) {
                        transform = getRotationTransform(svgHandle, element, firstTranslatePoint, newPoint, true);
                    } else {
                        transform = getSkewTransform(svgHandle, element, firstTranslatePoint, newPoint, selectionItem, true);
                    }
                    break;
                default:
                    break;
            }
            if (transform != null) {
                Shape shape = applyTransformToShape(svgHandle, element, (Path) getShape(svgHandle, element, true), transform);
                transformedShape = svgHandle.getTransformsManager().getScaledShape(shape, false);
            }
        }
        CanvasPainter canvasPainter = null;
        if (draw && transformedShape != null) {
            final Shape outline = transformedShape;
            final Set<Rectangle2D> bounds = new HashSet<Rectangle2D>();
            bounds.add(outline.getBounds2D());
            canvasPainter = new CanvasPainter() {

                @Override
                public void paintToBeDone(Graphics2D g2D) {
                    g2D = (Graphics2D) g2D.create();
                    g2D.setColor(strokeColor);
                    g2D.setRenderingHint(
                            RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
                    g2D.draw(outline);
                    g2D.dispose();
                }

                @Override
                public Set<Rectangle2D> getClip() {
                    return bounds;
                }
            };
        }
        return canvasPainter;
    }

    /**
     * Validates an action performed on the Canvas. Must add an UndoRedoAction
     * to the doneUndoRedoActions attribute in the SVG Handle of the canvas.
     *
     * @param svgHandle the SVG Handle of the Canvas.
     * @param selectionItem the selection item which moved.
     * @param firstTranslatePoint the first point when the action occurred.
     * @param newPoint the new point when the action finished.
     * @param elementsToTranslate the set of elements on which the action
     * occurred.
     * @return an UndoRedoAction with the things to do to restore the state as
     * before in the case if an undo operation was asked.
     */
    @Override
    public UndoRedoAction validateAction(SVGHandle svgHandle, int actionType,
            Set<Element> elementsToTranslate,
            SelectionItem selectionItem,
            Point2D firstTranslatePoint, Point2D newPoint) {
        UndoRedoAction undoRedoAction = null;
        Element element = elementsToTranslate.iterator().next();
        switch (actionType) {
            case 0:
                undoRedoAction = modifyPoint(svgHandle, element, selectionItem, newPoint);
                break;
            case 1:
                AffineTransform affineTransform = getResizeTransform(svgHandle, element, selectionItem, firstTranslatePoint, newPoint);
                String matrixElement = affineTransform.toString();
                // The scale factors are part of AffineTransform.toString(), so an infinite
                // component shows up as "Infinity" in the string. Such a resize is not applied and
                // null is returned, so no undo entry is recorded.
                if (!matrixElement.toLowerCase().contains("infinity")) {
                    undoRedoAction = resize(svgHandle, elementsToTranslate, affineTransform);
                }
                break;
            case 2:
                // Releasing the centre item commits the pending centre as the centre for later
                // rotations and skews. getSelectionItems resets that centre to null whenever the
                // items are rebuilt.
                if (selectionItem.getType() == 8) {
                    rotationSkewCenterPoint = rotationSkewSelectionItemCenterPoint;
                    rotationSkewSelectionItemCenterPoint = null;
                } else {
                    Point2D rotationCenter = getRotationSkewCenterPoint(svgHandle, element);
                    if (selectionItem.getType() == 7
                            || selectionItem.getType() == 4
                            || selectionItem.getType() == 5
                            || selectionItem.getType() == 6) {
                        double angle = ShapeToolkit.getRotationAngle(rotationCenter,
                                firstTranslatePoint, newPoint);
                        undoRedoAction = rotate(svgHandle, elementsToTranslate, rotationCenter, angle);
                        svglib.featureUpdateRotationCenter(rotationCenter);

                    } else {
                        // Items of type 0 or 2 skew horizontally and all other skew items skew
                        // vertically.
                        boolean horizontalSkew = selectionItem.getType() == 0
                                || selectionItem.getType() == 2 ? true : false;
                        // The skew angle is the raw mouse delta along the skew axis. A horizontal
                        // drag from x=40 to x=55 passes 15 as the angle.
                        double angle = horizontalSkew ? newPoint.getX() - firstTranslatePoint.getX()
                                : newPoint.getY() - firstTranslatePoint.getY();
                        undoRedoAction = skew(svgHandle, elementsToTranslate, rotationCenter, angle, horizontalSkew);
                    }
                    // The pending centre is dropped after each rotation or skew, so a later
                    // preview cannot pick up a stale point.
                    rotationSkewSelectionItemCenterPoint = null;
                }
                break;
            default:
                break;
        }
        return undoRedoAction;
    }

    /**
     * Applies a transform (rotation, skew ...) to a shape.
     *
     * @param svgHandle the SVGHandle.
     * @param element the element on which the transform will be applied.
     * @param shape the shape on which the transform should be applied.
     * @param transform the transform.
     */
    protected Shape applyTransformToShape(SVGHandle svgHandle, Element element,
            Path shape, AffineTransform transform) {
        // The shape is copied first, so the caller's path is not modified when the transform is
        // applied to it.
        shape = new Path(shape);
        AffineTransform originalTransform = svgHandle.getSvgElementsManager().getTransform(element);
        originalTransform.preConcatenate(transform);
        Shape transformedShape = null;
        if (shape.canBeAppliedTransform()) {
            shape.applyTransform(originalTransform);
            transformedShape = shape;
        } else {
            transformedShape = originalTransform.createTransformedShape(shape);
        }
        return transformedShape;
    }

    /**
     * Sets the new shape of the current element.
     *
     * @param svgHandle the SVG Handle of the Canvas.
     * @param element the element to handle.
     * @param shape the new shape.
     */
    @Override
    public void setShape(SVGHandle svgHandle, Element element, Shape shape) {
        if (shape != null && shape instanceof ExtendedGeneralPath) {
            Path path = new Path((ExtendedGeneralPath) shape);
            Point2D firstPoint = drawingHandler.getFirstPoint();
            Point2D endPoint = drawingHandler.getEndPoint();
            // Stored coordinates are the drawing handler's points divided by the current zoom
            // scale. For example, an end point of (200, 100) at scale 2.0 gives x2="100.0" and
            // y2="50.0". Only the handler's points are used; the geometry of the shape argument is
            // not read.
            Double factor = Editor.getEditor().getHandlesManager().
                    getCurrentHandle().getCanvas().getZoomManager().
                    getCurrentScale();

            String xUndo = String.valueOf(drawingHandler.getEndPoint().getX() / factor);
            String x2Att = String.valueOf(endPoint.getX() / factor);
            element.setAttributeNS(null, this.x2Att, x2Att);

            String yUndo = String.valueOf(drawingHandler.getEndPoint().getY() / factor);
            String y2Att = String.valueOf(endPoint.getY() / factor);
            element.setAttributeNS(null, this.y2Att, y2Att);

            String x1Undo = String.valueOf(drawingHandler.getFirstPoint().getX() / factor);
            String x1Att = String.valueOf(firstPoint.getX() / factor);
            element.setAttributeNS(null, this.x1Att, x1Att);

            String y1Undo = String.valueOf(drawingHandler.getFirstPoint().getY() / factor);
            String y1Att = String.valueOf(firstPoint.getY() / factor);
            element.setAttributeNS(null, this.y1Att, y1Att);

            // d is rebuilt from the same scaled strings as x1/y1/x2/y2, so both forms describe the
            // same segment, e.g. "M50.0 25.0 L100.0 50.0".
            String d = "M" + x1Att + " " + y1Att +
                    " L" + x2Att + " " + y2Att;
            element.setAttributeNS(null, this.dAtt, d);
        }

    }

    /**
     * Recovers the shape of a specified element.
     *
     * @param svgHandle the SVG Handle of the Canvas.
     * @param element the element to handle.
     * @return the shape of the element.
     */
    @Override
    public Shape getShape(SVGHandle svgHandle, Element element, boolean practicalMove) {
        String att = element.getAttribute(this.dAtt);
        // Each call parses d into a new Path. Callers may therefore transform or edit the result
        // without changing the element.
        Path path = new Path(att);
        return path;
    }

    /**
     * Recovers the shape of a specified element, with the transform applied.
     *
     * @param svgHandle the SVG Handle of the Canvas.
     * @param element the element to handle.
     * @return the shape of the element.
     */
    @Override
    public Shape getTransformedShape(SVGHandle svgHandle, Element element, boolean practicalMove) {
        Shape shape = getShape(svgHandle, element, practicalMove);
        AffineTransform transform = null;
        if (shape != null) {
            transform = svgHandle.getSvgElementsManager().getTransform(element);
            // A missing or identity transform leaves the parsed path unchanged.
            if (transform != null && !transform.isIdentity()) {
                Path path = (Path) shape;
                // Paths that accept a transform are changed in place and keep the Path type. Other
                // paths are wrapped as a generic transformed Shape, so callers cannot cast that
                // result to Path.
                if (path.canBeAppliedTransform()) {
                    path.applyTransform(transform);
                } else {
                    shape = transform.createTransformedShape(shape);
                }
            }
        }
        return shape;
    }

    public Shape getModifiedPointShape(SVGHandle svgHandle, Element element, Point2D firstTranslatePoint, SelectionItem actionItem) {
        // Square mode constrains the dragged point before it is compared with the path, in the
        // same way as in modifyPoint.
        firstTranslatePoint = SquareModeForShape.getModifiedPointShapeForSquareMode(svgHandle,
                element, firstTranslatePoint, actionItem);
        Path path = (Path) getShape(svgHandle, element, false);
        AffineTransform transform = svgHandle.getSvgElementsManager().getTransform(element);
        // Either the path is moved into canvas space, or the dragged point is moved into path
        // space. Both are never done, so the point and the path always share one coordinate space.
        if (path.canBeAppliedTransform()) {
            path.applyTransform(transform);
        } else {
            try {
                firstTranslatePoint = transform.createInverse().transform(firstTranslatePoint, null);
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }
        path.modifyPoint(firstTranslatePoint, actionItem.getIndex());
        Shape transformedShape;
        // When only the point was inverse-mapped, the edited path is transformed back so the
        // preview shows where the element will actually be drawn.
        if (!path.canBeAppliedTransform()) {
            transformedShape = transform.createTransformedShape(path);
        } else {
            transformedShape = path;
        }
        Shape shape = svgHandle.getTransformsManager().getScaledShape(transformedShape, false);
        return shape;
    }

    /**
     * Gives the existing SelectionItems of the element to modify points of an
     * element.
     *
     * @param svgHandle the SVG Handle of the Canvas.
     * @param elementsSet the set containing one element whose points are to be
     * modified.
     * @param allItems if true, control points are retrieved as well,
     * otherwise only anchor points.
     * @param addPointItems if true, only the first and the last segments are
     * handled.
     * @return the set of selection items that will allow modification of points
     * of the shape.
     */
    public Set<SelectionItem> getModifyPointsSelectionItems(SVGHandle svgHandle,
            Set<Element> elementsSet, boolean allItems, boolean addPointItems) {
        Set<SelectionItem> selectionItems = new HashSet<SelectionItem>();
        Element element = elementsSet.iterator().next();
        Path path = (Path) getShape(svgHandle, element, false);
        AffineTransform transform = svgHandle.getSvgElementsManager().getTransform(element);
        // Once the transform is folded into the path, it is set to null so the points are only
        // scaled to the viewport and not transformed a second time.
        if (path.canBeAppliedTransform()) {
            path.applyTransform(transform);
            transform = null;
        }
        Segment segment = path.getSegment();
        int i = 0;
        Point2D previousPoint = null;
        Point2D anchorPoint = null;
        while (segment != null) {
            // In add-point mode only the first and last segments produce items, so a path of 5
            // segments yields items for segments 0 and 4 only.
            if (!addPointItems || i == 0 || i == path.getSegmentsNumber() - 1) {
                if (segment instanceof MoveToSegment
                        || segment instanceof LineToSegment
                        || segment instanceof ArcToSegment) {
                    Point2D point = segment.getEndPoint();
                    anchorPoint = svgHandle.getTransformsManager().getScaledPoint(point, false, transform);
                    // Item indices encode the segment and a point within it as i*10 + offset. For
                    // segment 3, a cubic yields 30 and 31 for its control points and 32 for its
                    // anchor, and a move, line or arc yields 30 for its end point. Anchors use
                    // types 9/2 and control points use 10/3.
                    SelectionItem selectionItem = new SelectionItem(svgHandle,
                            elementsSet, anchorPoint, 9, 2,
                            i * 10, false, null);
                    selectionItems.add(selectionItem);
                } else if (segment instanceof QuadraticToSegment) {
                    Point2D point = segment.getControlPoint();
                    Point2D modifiedPointShape = svgHandle.getTransformsManager().getScaledPoint(point, false, transform);
                    point = segment.getEndPoint();
                    anchorPoint = svgHandle.getTransformsManager().getScaledPoint(point, false, transform);
                    if (allItems) {
                        SelectionItem controlPointItem = new SelectionItem(svgHandle, elementsSet, modifiedPointShape,
                                10, 3,
                                i * 10, false, previousPoint);
                        selectionItems.add(controlPointItem);
                    }
                    SelectionItem anchorPointSelectionItem = new SelectionItem(svgHandle, elementsSet, anchorPoint,
                            9, 2,
                            i * 10 + 1, false, null);
                    selectionItems.add(anchorPointSelectionItem);
                } else if (segment instanceof CubicToSegment) {
                    Point2D point = segment.getOtherControlPoint();
                    Point2D firstModifiedPointShape = svgHandle.getTransformsManager().getScaledPoint(point, false, transform);
                    point = segment.getControlPoint();
                    Point2D secondModifiedPointShape = svgHandle.getTransformsManager().getScaledPoint(point, false, transform);
                    point = segment.getEndPoint();
                    anchorPoint = svgHandle.getTransformsManager().getScaledPoint(point, false, transform);
                    if (allItems) {
                        SelectionItem firstSelectionItem = new SelectionItem(svgHandle, elementsSet, firstModifiedPointShape,
                                10, 3,
                                i * 10, false, previousPoint);
                        selectionItems.add(firstSelectionItem);
                        SelectionItem secondSelectionItem = new SelectionItem(svgHandle, elementsSet, secondModifiedPointShape,
                                10, 3,
                                i * 10 + 1, false, anchorPoint);
                        selectionItems.add(secondSelectionItem);
                    }
                    SelectionItem anchorPointSelectionItem = new SelectionItem(svgHandle, elementsSet, anchorPoint,
                            9, 2,
                            i * 10 + 2, false, null);
                    selectionItems.add(anchorPointSelectionItem);
                }
            }
            // The anchor of the previous segment is handed to the next segment's first control
            // point. The second cubic control point is tied to its own anchor instead.
            previousPoint = anchorPoint;
            segment = segment.getNextSegment();
            i++;
        }
        return selectionItems;
    }
}
