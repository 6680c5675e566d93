/*
 * Builds and reads rect elements. createElement hands off to AreaShape in drawing-area mode.
 * Otherwise it writes x, y, width and height from the dragged rectangle, with at least 1 for each
 * size, plus the current creation style. getShape turns the attributes into a Java2D rectangle,
 * rounded when a corner radius is set. setShape writes back only a frame's position and size.
 */
package org.renvimex.hmi.svgeditor.shape;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import org.renvimex.editor.svgeditor.svglib.getCreationString;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.EditorToolkit;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Rectangles (rect elements, with rounded corners when rx/ry are set).
 */
public class RectangleShape extends RectangularShape {

    public RectangleShape(Editor editor) {
        super(editor);
        shapeModuleId = "RectangleShape";
        handledElementTagName = "rect";
        if (editor != null) {
            retrieveLabels();
            createMenuAndToolItems();
        }
    }

    @Override
    public Element createElement(SVGHandle handle, Rectangle2D rect) {
        // In drawing-area mode a new AreaShape makes the element, and no rect is created here.
        if (handle.isDrawingAreaMode()) {
            return new AreaShape().createElement(handle, rect);
        }
        Document document = handle.getScrollPane().getSVGCanvas().getDocument();
        Element element = document.createElementNS(document.getDocumentElement().getNamespaceURI(), handledElementTagName);
        svglib.createNewElementID(element);
        EditorToolkit.setAttributeValue(element, xAtt, rect.getX());
        EditorToolkit.setAttributeValue(element, yAtt, rect.getY());
        // Sizes below 1 are raised to 1, so a plain click still gives a 1 by 1 rect.
        EditorToolkit.setAttributeValue(element, wAtt, Math.max(1, rect.getWidth()));
        EditorToolkit.setAttributeValue(element, hAtt, Math.max(1, rect.getHeight()));
        element.setAttributeNS(null, "style", getCreationString.getCreationString());
        getCreationString.setMultiGroupStringForNewElement(element);
        insertShapeElement(handle, element);
        return element;
    }

    @Override
    public Shape getShape(SVGHandle handle, Element element, boolean withTransform) {
        // Missing or unparsable position and size read as 0 through value, so a shape is always
        // returned.
        double x = value(element, xAtt), y = value(element, yAtt);
        double w = value(element, wAtt), h = value(element, hAtt);
        double rx = EditorToolkit.getAttributeValue(element, rxAtt), ry = EditorToolkit.getAttributeValue(element, ryAtt);
        // A missing radius copies the other one, and both missing give 0. For example, rx 5 with
        // no ry gives ry 5, and no rx with ry 3 gives rx 3.
        if (Double.isNaN(rx)) {
            rx = Double.isNaN(ry) ? 0 : ry;
        }
        if (Double.isNaN(ry)) {
            ry = rx;
        }
        // RoundRectangle2D takes arc diameters, hence the doubling: rx 5 and ry 3 give arcs 10 by
        // 6. If neither radius is above 0, a plain rectangle is used.
        Shape shape = rx > 0 || ry > 0 ? new RoundRectangle2D.Double(x, y, w, h, 2 * rx, 2 * ry) : new Rectangle2D.Double(x, y, w, h);
        return withTransform ? handle.getSvgElementsManager().getTransform(element).createTransformedShape(shape) : shape;
    }

    /**
     * Reads a numeric attribute, with NaN taken as 0.
     */
    private static double value(Element element, String att) {
        double v = EditorToolkit.getAttributeValue(element, att);
        return Double.isNaN(v) ? 0 : v;
    }

    @Override
    public void setShape(SVGHandle handle, Element element, Shape shape) {
        // rx and ry are not touched, so moving or resizing keeps the corner radii unchanged.
        if (shape instanceof java.awt.geom.RectangularShape) {
            java.awt.geom.RectangularShape r = (java.awt.geom.RectangularShape) shape;
            EditorToolkit.setAttributeValue(element, xAtt, r.getX());
            EditorToolkit.setAttributeValue(element, yAtt, r.getY());
            EditorToolkit.setAttributeValue(element, wAtt, r.getWidth());
            EditorToolkit.setAttributeValue(element, hAtt, r.getHeight());
        }
    }
}
