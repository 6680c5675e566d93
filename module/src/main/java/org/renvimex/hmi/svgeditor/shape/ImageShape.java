/*
 * Creates and edits image elements. createElement asks for a picture file in a Swing chooser. It
 * then either embeds the file's bytes as a base64 data URI or writes an href relative to the
 * document's folder, and it makes an image element sized to the dragged rectangle or to the
 * picture. The last folder used is kept in a static field shared by all instances. getShape and
 * setShape map x, y, width and height to and from a Java2D rectangle, which is what the inherited
 * move and resize path works on.
 */
package org.renvimex.hmi.svgeditor.shape;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.EditorToolkit;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Images (image elements): the picture is chosen in a file chooser and embedded (data URI) or
 * linked relative to the document.
 */
public class ImageShape extends RectangularShape {

    /**
     * Namespace under which the href attribute is written with the xlink prefix.
     */
    public static final String XLINK_NS = "http://www.w3.org/1999/xlink";
    /**
     * Folder of the last chosen file, shared by all instances. It is null at first, and
     * JFileChooser then opens its default directory.
     */
    private static File lastDirectory;

    public ImageShape(Editor editor) {
        super(editor);
        shapeModuleId = "ImageShape";
        handledElementTagName = "image";
        if (editor != null) {
            retrieveLabels();
            createMenuAndToolItems();
        }
    }

    @Override
    public Element createElement(SVGHandle handle, Rectangle2D rect) {
        // Drawing always inserts the element and keeps the dragged size. Embedding follows the
        // editor setting, and with no editor the picture is linked.
        return createElementInt(handle, rect, true, false, Editor.getEditor() != null && Editor.getEditor().shouldEmbedImages());
    }

    /**
     * Asks for a picture and makes an image element for it.
     *
     * @param insert insert the element into the document (else it is only returned)
     * @param useImageSize the element gets the size of the picture, at the place of the rectangle
     * @param embed the picture is written into the document (else linked)
     * @return the element, or null when no picture was chosen
     */
    public Element createElementInt(SVGHandle handle, Rectangle2D rect, boolean insert, boolean useImageSize, boolean embed) {
        JFileChooser chooser = new JFileChooser(lastDirectory);
        chooser.setFileFilter(new FileNameExtensionFilter(ResourcesManager.bundle.getString("ImageFiles"), "png", "jpg", "jpeg", "gif", "bmp", "svg"));
        // A cancelled dialog or no selected file returns null, and no element is created.
        if (chooser.showOpenDialog(Editor.getParent()) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
            return null;
        }
        File file = chooser.getSelectedFile();
        lastDirectory = file.getParentFile();
        // Sizes start at the rectangle's, with at least 1 each, as a fallback when the picture's
        // own size is not used or cannot be read.
        double width = Math.max(1, rect.getWidth()), height = Math.max(1, rect.getHeight());
        String href;
        try {
            if (useImageSize) {
                BufferedImage image = ImageIO.read(file);
                // ImageIO returns null when it has no reader for the file, and the rectangle size
                // then stays.
                if (image != null) {
                    width = image.getWidth();
                    height = image.getHeight();
                }
            }
            if (embed) {
                String name = file.getName().toLowerCase(Locale.ROOT);
                // The MIME type comes from the lower-cased file extension. Any other name,
                // including .jpg and .jpeg, falls to image/jpeg.
                String mime = name.endsWith(".svg") ? "image/svg+xml" : name.endsWith(".png") ? "image/png"
                        : name.endsWith(".gif") ? "image/gif" : name.endsWith(".bmp") ? "image/bmp" : "image/jpeg";
                // The whole file is read into memory and base64-encoded into the attribute.
                href = "data:" + mime + ";base64," + Base64.encodeBytes(Files.readAllBytes(file.toPath()));
            } else {
                File docDir = new File(handle.getPath()).getAbsoluteFile().getParentFile();
                // Example: document /a/b/doc.svg and picture /a/b/img/p.png give img/p.png.
                // URI.relativize returns the target unchanged when the picture is not under the
                // document's folder, so such a file keeps an absolute file URI.
                href = docDir != null ? docDir.toURI().relativize(file.getAbsoluteFile().toURI()).toString() : file.toURI().toString();
            }
        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(ImageShape.class.getName()).log(java.util.logging.Level.WARNING, "image " + file, ex);
            return null;
        }
        Document document = handle.getDocument();
        Element element = document.createElementNS(document.getDocumentElement().getNamespaceURI(), handledElementTagName);
        svglib.createNewElementID(element);
        // The position always comes from the rectangle, even when width and height come from the
        // picture.
        EditorToolkit.setAttributeValue(element, xAtt, rect.getX());
        EditorToolkit.setAttributeValue(element, yAtt, rect.getY());
        EditorToolkit.setAttributeValue(element, wAtt, width);
        EditorToolkit.setAttributeValue(element, hAtt, height);
        // With preserveAspectRatio set to none, the picture is stretched to fill the width and
        // height exactly.
        element.setAttributeNS(null, "preserveAspectRatio", "none");
        element.setAttributeNS(XLINK_NS, "xlink:href", href);
        // When insert is false, the caller gets an element that is not yet in the document.
        if (insert) {
            insertShapeElement(handle, element);
        }
        return element;
    }

    @Override
    public Shape getShape(SVGHandle handle, Element element, boolean withTransform) {
        double x = EditorToolkit.getAttributeValue(element, xAtt), y = EditorToolkit.getAttributeValue(element, yAtt);
        double w = EditorToolkit.getAttributeValue(element, wAtt), h = EditorToolkit.getAttributeValue(element, hAtt);
        // Each NaN attribute is taken as 0, so a shape is always returned.
        Shape shape = new Rectangle2D.Double(Double.isNaN(x) ? 0 : x, Double.isNaN(y) ? 0 : y, Double.isNaN(w) ? 0 : w, Double.isNaN(h) ? 0 : h);
        return withTransform ? handle.getSvgElementsManager().getTransform(element).createTransformedShape(shape) : shape;
    }

    @Override
    public void setShape(SVGHandle handle, Element element, Shape shape) {
        // Only a Java2D rectangular shape's frame is written, and other shapes leave the element
        // unchanged.
        if (shape instanceof java.awt.geom.RectangularShape) {
            java.awt.geom.RectangularShape r = (java.awt.geom.RectangularShape) shape;
            EditorToolkit.setAttributeValue(element, xAtt, r.getX());
            EditorToolkit.setAttributeValue(element, yAtt, r.getY());
            EditorToolkit.setAttributeValue(element, wAtt, r.getWidth());
            EditorToolkit.setAttributeValue(element, hAtt, r.getHeight());
        }
    }
}
