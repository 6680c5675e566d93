/*
 * Creates SVG text elements from a canvas click and maps their geometry to and from bounding
 * rectangles. notifyDrawingAction asks for the text in a modal dialog, converts the click to
 * document units and passes both to createElement, which builds the element with the creation
 * style and inserts it.
 */
package org.renvimex.hmi.svgeditor.shape;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JOptionPane;

import org.renvimex.editor.svgeditor.svglib.getCreationString;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.EditorToolkit;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Texts: a click on the canvas asks for the text and puts it there (its base line starts at the
 * point). Texts are moved and transformed like groups.
 */
public class TextShape extends AbstractShape {

    public TextShape(Editor editor) {
        super(editor);
        shapeModuleId = "TextShape";
        handledElementTagName = "text";
        retrieveLabels();
        createMenuAndToolItems();
    }

    @Override
    public void notifyDrawingAction(SVGHandle handle, Point2D point, int modifiers, int actionKind) {
        // Only action kind 1 places a text; kind 5 cancels the drawing and every other kind is
        // ignored.
        if (actionKind != 1) {
            if (actionKind == 5) {
                resetDrawing();
            }
            return;
        }
        String text = JOptionPane.showInputDialog(handle.getCanvas(), ResourcesManager.bundle.getString("TextShapeQuestion"),
                ResourcesManager.bundle.getString("TextShapeItemLabel"), JOptionPane.PLAIN_MESSAGE);
        // The dialog returns null on cancel; cancelled or blank input creates nothing, but the
        // drawing is reset either way.
        if (text != null && !text.trim().isEmpty()) {
            createElement(handle, handle.getTransformsManager().getScaledPoint(point, true), text);
        }
        resetDrawing();
    }

    /** Creates the text at the point (document units) and inserts it. */
    public Element createElement(SVGHandle handle, Point2D point, String text) {
        Document document = handle.getDocument();
        // The element takes the root element's namespace, so it matches the document it is added
        // to.
        Element element = document.createElementNS(document.getDocumentElement().getNamespaceURI(), handledElementTagName);
        svglib.createNewElementID(element);
        EditorToolkit.setAttributeValue(element, "x", point.getX());
        EditorToolkit.setAttributeValue(element, "y", point.getY());
        element.setAttributeNS(null, "style", getCreationString.getCreationString());
        getCreationString.setMultiGroupStringForNewElement(element);
        element.setTextContent(text);
        insertShapeElement(handle, element);
        return element;
    }

    @Override
    public Shape getShape(SVGHandle handle, Element element, boolean withTransform) {
        // withTransform is not used: the result is the geometry bounds, or an empty rectangle when
        // they are unknown.
        Rectangle2D b = handle.getSvgElementsManager().getNodeGeometryBounds(element);
        return b != null ? b : new Rectangle2D.Double();
    }

    @Override
    public void setShape(SVGHandle handle, Element element, Shape shape) {
        if (shape != null) {
            Rectangle2D b = shape.getBounds2D();
            // The text's x and y mark the start of its base line, written here as the left and
            // bottom edges: bounds at (10,20) sized 50 by 12 give x=10 and y=32.
            EditorToolkit.setAttributeValue(element, "x", b.getX());
            EditorToolkit.setAttributeValue(element, "y", b.getMaxY());
        }
    }
}
