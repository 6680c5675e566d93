/*
 * Maps ellipse elements to and from Java2D ellipses. getShape turns the centre and radii into a
 * bounding box, setShape writes a frame's centre and half sizes back, and createElement builds a
 * new ellipse from a dragged rectangle with the current creation style. The radius names rx and ry
 * come from RectangularShape, whose move and resize path reads and writes through these two
 * methods.
 */
package org.renvimex.hmi.svgeditor.shape;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import org.renvimex.editor.svgeditor.svglib.getCreationString;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.EditorToolkit;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Ellipses (ellipse elements).
 */
public class EllipseShape extends RectangularShape {

    protected static String cxAtt = "cx";
    protected static String cyAtt = "cy";

    public EllipseShape(Editor editor) {
        super(editor);
        shapeModuleId = "EllipseShape";
        handledElementTagName = "ellipse";
        // With a null editor only the ids are set, and labels, menu and tool items are skipped.
        if (editor != null) {
            retrieveLabels();
            createMenuAndToolItems();
        }
    }

    @Override
    protected Shape getGhostShape(Rectangle2D r) {
        return new Ellipse2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public Element createElement(SVGHandle handle, Rectangle2D rect) {
        Document document = handle.getScrollPane().getSVGCanvas().getDocument();
        Element element = document.createElementNS(document.getDocumentElement().getNamespaceURI(), handledElementTagName);
        svglib.createNewElementID(element);
        // Width and height are raised to at least 1, so a click without a drag still gets radii of
        // 0.5: the rectangle 10, 20, 0, 0 becomes cx 10.5, cy 20.5, rx and ry 0.5.
        setShape(handle, element, new Ellipse2D.Double(rect.getX(), rect.getY(), Math.max(1, rect.getWidth()), Math.max(1, rect.getHeight())));
        element.setAttributeNS(null, "style", getCreationString.getCreationString());
        getCreationString.setMultiGroupStringForNewElement(element);
        insertShapeElement(handle, element);
        return element;
    }

    @Override
    public Shape getShape(SVGHandle handle, Element element, boolean withTransform) {
        double cx = EditorToolkit.getAttributeValue(element, cxAtt), cy = EditorToolkit.getAttributeValue(element, cyAtt);
        double rx = EditorToolkit.getAttributeValue(element, rxAtt), ry = EditorToolkit.getAttributeValue(element, ryAtt);
        // If either radius reads as NaN there is no shape and null is returned, while a NaN centre
        // coordinate is taken as 0.
        if (Double.isNaN(rx) || Double.isNaN(ry)) {
            return null;
        }
        cx = Double.isNaN(cx) ? 0 : cx;
        cy = Double.isNaN(cy) ? 0 : cy;
        // Example: cx 50, cy 30, rx 20, ry 10 give the box x 30, y 20, width 40, height 20.
        Shape shape = new Ellipse2D.Double(cx - rx, cy - ry, 2 * rx, 2 * ry);
        return withTransform ? handle.getSvgElementsManager().getTransform(element).createTransformedShape(shape) : shape;
    }

    @Override
    public void setShape(SVGHandle handle, Element element, Shape shape) {
        // Any Java2D rectangular shape is accepted and only its frame is used. Other shapes leave
        // the element unchanged.
        if (shape instanceof java.awt.geom.RectangularShape) {
            java.awt.geom.RectangularShape r = (java.awt.geom.RectangularShape) shape;
            EditorToolkit.setAttributeValue(element, cxAtt, r.getCenterX());
            EditorToolkit.setAttributeValue(element, cyAtt, r.getCenterY());
            EditorToolkit.setAttributeValue(element, rxAtt, r.getWidth() / 2);
            EditorToolkit.setAttributeValue(element, ryAtt, r.getHeight() / 2);
        }
    }
}
