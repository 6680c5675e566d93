/*
 * Circle drawing tool. notifyDrawingAction keys on clickCount: 0 records the first point, 2
 * repaints a ghost ellipse preview, and 1 turns the box between the first point and the current
 * one into a circle element. getShape and setShape convert between the element's cx, cy and r
 * attributes and Java2D ellipses; the radius name rAtt is inherited.
 */
package org.renvimex.hmi.svgeditor.shape;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.renvimex.editor.svgeditor.svglib.getCreationString;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.hmi.svgeditor.ColorManager;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.EditorToolkit;
import org.renvimex.hmi.svgeditor.display.canvas.SVGCanvas;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CircleShape extends RectangularShape {
    protected static String cxAtt = "cx";
    protected static String cyAtt = "cy";

    // Constructors

    public CircleShape(Editor editor) {
        super(editor);
        shapeModuleId = "CircleShape";
        handledElementTagName = "circle";
        retrieveLabels();
        createMenuAndToolItems();
    }

    // RectangularShape implementation

    public void notifyDrawingAction(SVGHandle handle,
                                    Point2D dotModelCoord,
                                    int button,
                                    int clickCount) {
        SVGCanvas canvas = handle.getScrollPane().getSVGCanvas();
        switch (clickCount) {
            case (0) :
                // Only the first 0 event sets the anchor; later ones leave it, so the box stays
                // tied to where drawing began.
                if (firstDrawingPoint == null) {
                    firstDrawingPoint = dotModelCoord;
                }
                break;
            case (1) :
                Rectangle2D roundRectangle2D;
                // Square mode forces equal sides; otherwise the box spans both points freely.
                if (Editor.getEditor().getSquareModeManager().isSquareMode()) {
                    roundRectangle2D = EditorToolkit.getComputedSquare(firstDrawingPoint, dotModelCoord);
                } else {
                    roundRectangle2D = EditorToolkit.getComputedRectangle(firstDrawingPoint, dotModelCoord);
                }
                createElement(handle, handle.getTransformsManager().getScaledRectangle(roundRectangle2D, true));
                // Clearing the anchor and removing the preview painter after creation lets the
                // next 0 event start a new circle.
                firstDrawingPoint = null;
                canvas.removePaintListener(ghostCanvasPainter, true);
                ghostCanvasPainter.reinitialize();
                resetDrawing();
                break;
            case (2) :
                // The old preview is removed only when the painter has a clip, then re-added on
                // paint layer 3 with the new ellipse.
                if (ghostCanvasPainter.getClip() != null){
                    canvas.removePaintListener(ghostCanvasPainter, false);
                }
                if (Editor.getEditor().getSquareModeManager().isSquareMode()) {
                    roundRectangle2D = EditorToolkit.getComputedSquare(firstDrawingPoint, dotModelCoord);
                } else {
                    roundRectangle2D = EditorToolkit.getComputedRectangle(firstDrawingPoint, dotModelCoord);
                }
                // The preview is an ellipse over the full box, while the created circle uses only
                // the box's width.
                Ellipse2D ellipse = new Ellipse2D.Double(roundRectangle2D.getX(),
                                                         roundRectangle2D.getY(),
                                                         roundRectangle2D.getWidth(),
                                                         roundRectangle2D.getHeight());
                ghostCanvasPainter.setShape(ellipse);
                canvas.addLayerPaintListener(3
                                             , ghostCanvasPainter
                                             , true);
                break;
        }
    }

    /**
     * Sides below 1 are raised to 1 in the caller's rectangle itself. The circle is centered in
     * the box with a radius of half the width: a box at (0, 0) sized 40 × 20 gives cx 20, cy 10, r
     * 20, so the height does not affect the radius.
     */
    public Element createElement(SVGHandle handle, Rectangle2D areaRectangle) {
        Document document = handle.getScrollPane().getSVGCanvas().getDocument();
        if (areaRectangle.getWidth() < 1) {
            areaRectangle.setRect(areaRectangle.getX(),
                                  areaRectangle.getY(),
                                  1,
                                  areaRectangle.getHeight());
        }
        if (areaRectangle.getHeight() < 1) {
            areaRectangle.setRect(areaRectangle.getX(),
                                  areaRectangle.getY(),
                                  areaRectangle.getWidth(),
                                  1);
        }
        Element circleElement = document.createElementNS(document.getDocumentElement().getNamespaceURI(), handledElementTagName);
        svglib.createNewElementID(circleElement);
        EditorToolkit.setAttributeValue(circleElement,
                                        cxAtt,
                                        areaRectangle.getX() + areaRectangle.getWidth() / 2);
        EditorToolkit.setAttributeValue(circleElement,
                                        cyAtt,
                                        areaRectangle.getY() + areaRectangle.getHeight() / 2);
        EditorToolkit.setAttributeValue(circleElement,
                                        rAtt,
                                        areaRectangle.getWidth() / 2);
        Editor.getColorChooser().getColorString(ColorManager.getCurrentColor());
        circleElement.setAttributeNS(null, "style", getCreationString.getCreationString());
        
        getCreationString.setMultiGroupStringForNewElement(circleElement);
        insertShapeElement(handle, circleElement);
        return circleElement;
    }

    public Shape getShape(SVGHandle handle, Element element, boolean absolutCoords) {
        Shape result = null;

        double cx = EditorToolkit.getAttributeValue(element, cxAtt);
        double cy = EditorToolkit.getAttributeValue(element, cyAtt);
        double r = EditorToolkit.getAttributeValue(element, rAtt);
        // A NaN cx or cy defaults to 0, but a NaN radius leaves the result null. For example, a
        // NaN cx with cy 10 and r 5 yields an ellipse at (-5, 5) sized 10 × 10.
        if (Double.isNaN(cx)) {
            cx = 0;
        }
        if (Double.isNaN(cy)) {
            cy = 0;
        }
        if (!Double.isNaN(cx) && !Double.isNaN(cy) && !Double.isNaN(r) && !Double.isNaN(r)) {
            result = new Ellipse2D.Double(cx - r, cy - r, 2 * r, 2 * r);
        }
        return result;
    }

    /**
     * Shapes that are null or not a RectangularShape leave the element unchanged. The radius again
     * comes from the width only, so 30 × 10 bounds give r 15, centered at their middle.
     */
    public void setShape(SVGHandle handle, Element element, Shape shape) {
        if (shape != null && shape instanceof java.awt.geom.RectangularShape) {
            java.awt.geom.RectangularShape ellipse = (java.awt.geom.RectangularShape)shape;
            EditorToolkit.setAttributeValue(element,
                                            cxAtt,
                                            ellipse.getX() + ellipse.getWidth() / 2);
            EditorToolkit.setAttributeValue(element,
                                            cyAtt,
                                            ellipse.getY() + ellipse.getHeight() / 2);
            EditorToolkit.setAttributeValue(element,
                                            rAtt,
                                            ellipse.getWidth() / 2);
        }
    }

}
