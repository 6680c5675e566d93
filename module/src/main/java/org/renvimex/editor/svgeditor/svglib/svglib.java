/*
 * Static helpers for an SVG editor working on the Batik DOM of the current handle's document. They
 * measure elements and selections, and place selection handles and rotation centers. They rename
 * ids and carry each rename into effect children, JSON labels and the .eff file. They also insert
 * background images and check whole documents. Most methods reach the document through
 * Editor.getEditor(), so a handle must be open. Rotation centers are stored as offsets from the
 * bounds center plus size fractions in template attributes. The public static size and scale
 * fields are shared state written by parseAktVelikost and nactiRozmery. checkSvg runs its passes
 * in a fixed order over one checkSvgStruct and builds a message from it.
 */
package org.renvimex.editor.svgeditor.svglib;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import objects.AttrComponent;
import objects.AttrMove;
import objects.EffectListTag;
import objects.EffectTag;
import objects.attrPomClass;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.DocumentLoader;
import org.apache.batik.bridge.DynamicGVTBuilder;
import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.parser.AWTTransformProducer;
import org.apache.batik.util.XMLResourceDescriptor;
import org.apache.commons.io.FileUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONValue;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.timemachine.save.TMSAVE_item;
import org.renvimex.editor.svgeditor.timemachine.save.TM_global;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.EditorToolkit;
import org.renvimex.hmi.svgeditor.NodeIterator;
import org.renvimex.hmi.svgeditor.display.canvas.SVGCanvas;
import org.renvimex.hmi.svgeditor.display.canvas.grid.GridParametersManager;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoAction;
import org.renvimex.hmi.svgeditor.shape.AbstractShape;
import org.renvimex.hmi.svgeditor.shape.Base64;
import org.renvimex.hmi.svgeditor.shape.ShapeToolkit;
import org.renvimex.layers.LayerObject;
import org.renvimex.syntax.CheckJS;
import org.openide.util.Exceptions;
import org.openide.util.Utilities;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGLocatable;
import org.w3c.dom.svg.SVGRect;
import org.w3c.dom.svg.SVGSVGElement;

/**
 * Holds only static members, so the size, scale and rotation fields below are one shared copy for
 * every document the editor has open.
 */
public class svglib {

    /**
     * Current absolute bounds of the measured element, written by nactiRozmery from the
     * transformed bounding box and cleared to 0 by parseAktVelikost when the element has no
     * componentSize attribute.
     */
    public static Double elementW = 0.0;
    public static Double elementH = 0.0;
    public static Double elementX = 0.0;
    public static Double elementY = 0.0;
    /**
     * Width and height last reported as changed by nactiRozmery; comparing their integer parts
     * with the newly measured size decides whether a redraw is needed. In this class only the W
     * and H entries are ever written.
     */
    public static Double elementPomW = 0.0;
    public static Double elementPomH = 0.0;
    public static Double elementPomX = 0.0;
    public static Double elementPomY = 0.0;

    /**
     * Size recorded in the componentSize attribute, loaded by parseAktVelikost; these are the
     * denominators of the scale ratios computed in nactiRozmery.
     */
    public static Double elementOrigW = 0.0;
    public static Double elementOrigH = 0.0;
    public static Double elementOrigX = 0.0;
    public static Double elementOrigY = 0.0;

    /**
     * Ratios of current to recorded size. elementScale is the mean of the width and height ratios,
     * and Min and Max are the smaller and larger of the two. All are reset to 1.0 when no size is
     * recorded or measuring fails.
     */
    public static Double elementScaleW = 0.0;
    public static Double elementScaleH = 0.0;
    public static Double elementScale = 0.0;
    public static Double elementScaleMin = 0.0;
    public static Double elementScaleMax = 0.0;

    /**
     * A rotation center queued by featureUpdateRotationCenter and applied and cleared on the next
     * getRotationCenterTemplate call; the zoom field keeps the canvas scale from the moment it was
     * queued.
     */
    public static Point2D featureCenterPoint = null;
    public static double featureCenterPointZoomLevel = 1.0;

    /**
     * Reset to false by checkSvg just before its location pass.
     */
    private static boolean locationChecked = false;

    /**
     * Method to return the filename without its extension.
     *
     * @param file File object
     * @return file name (file name without the extension)
     */
    public static String getFileName(File file) {
        // Takes only the name part of the split, so a file named scene.v2.svg gives scene.v2.
        return getFileName(file.getName())[0];
    }

    /**
     * Splits a file name into the name without its extension and the extension.
     *
     * @param fileName String file name given as an argument
     * @return array of the name without the extension and the extension
     */
    public static String[] getFileName(String fileName) {
        String[] fileNameReturn = {"", ""};
        String url = fileName;
        int pos;
        // Only the last dot splits the name. "a.b.c" gives {"a.b", "c"}, a name with no dot gives
        // {name, ""}, ".cfg" gives {"", "cfg"}, and a name ending in a dot gives an empty
        // extension.
        if ((pos = url.lastIndexOf(".")) < 0) {
            fileNameReturn[0] = fileName;
        } else {
            try {
                fileNameReturn[0] = url.substring(0, pos);
            } catch (Exception ex) {
                fileNameReturn[0] = "";
            }
            try {
                fileNameReturn[1] = url.substring(pos + 1);
            } catch (Exception ex) {
                fileNameReturn[1] = "";
            }
        }
        return fileNameReturn;
    }

    /**
     * Maps one point through the transform and wraps the result as a new Point2D.Double; passing
     * null as the destination lets AffineTransform allocate the target point.
     */
    private static Point2D.Double transformPoint(AffineTransform at, Point2D.Double p) {
        Point2D p_dest = at.transform(p, null);
        return new Point2D.Double(p_dest.getX(), p_dest.getY());
    }

    // Translate bbox into a set of handle points, based on the given affine transform
    private static Point2D.Double[] getHandlePoints(AffineTransform at, Rectangle2D.Double bbox) {
        // Each point is transformed on its own, so under rotation the nine points still trace the
        // rotated box. With bbox (0,0,100,50) and no transform, slot 4 is (50,25), slot 2 is
        // (100,0) and slot 7 is (50,50). A null transform keeps the points in the box's own
        // coordinates.
        Point2D.Double[] loc = new Point2D.Double[9];
        Boolean corners = true;

        Point2D.Double center = new Point2D.Double(bbox.getCenterX(), bbox.getCenterY());
        if (at != null) {
            center = transformPoint(at, center);
        }
        loc[4] = center;

        Point2D.Double left = new Point2D.Double(bbox.getX(), bbox.getCenterY());
        if (at != null) {
            left = transformPoint(at, left);
        }
        loc[3] = left;

        Point2D.Double right = new Point2D.Double(bbox.getX() + bbox.getWidth(), bbox.getCenterY());
        if (at != null) {
            right = transformPoint(at, right);
        }
        loc[5] = right;

        Point2D.Double top = new Point2D.Double(bbox.getCenterX(), bbox.getY());
        if (at != null) {
            top = transformPoint(at, top);
        }
        loc[1] = top;

        Point2D.Double bottom = new Point2D.Double(bbox.getCenterX(), bbox.getY() + bbox.getHeight());
        if (at != null) {
            bottom = transformPoint(at, bottom);
        }
        loc[7] = bottom;

        // corners is set true just above, so all nine slots are filled and callers may index any
        // of them.
        if (corners) {
            //N=1, NE=2, E=5, SE=8, S=7, SW=6, W=3, NW=0, center=4

            Point2D.Double rotate_corner = new Point2D.Double(bbox.getX(), bbox.getY());
            if (at != null) {
                rotate_corner = transformPoint(at, rotate_corner);
            }
            loc[0] = rotate_corner;

            Point2D.Double rotate_corner1 = new Point2D.Double(bbox.getX() + bbox.getWidth(), bbox.getY());
            if (at != null) {
                rotate_corner1 = transformPoint(at, rotate_corner1);
            }
            loc[2] = rotate_corner1;

            Point2D.Double rotate_corner2 = new Point2D.Double(bbox.getX(), bbox.getY() + bbox.getHeight());
            if (at != null) {
                rotate_corner2 = transformPoint(at, rotate_corner2);
            }
            loc[6] = rotate_corner2;

            Point2D.Double rotate_corner3 = new Point2D.Double(bbox.getX() + bbox.getWidth(), bbox.getY() + bbox.getHeight());
            if (at != null) {
                rotate_corner3 = transformPoint(at, rotate_corner3);
            }
            loc[8] = rotate_corner3;
        }

        return loc;
    }

    /**
     * Gets the coordinates of the bounding box of the selection.
     *
     * @return points of the enclosing rectangle
     */
    public static Point2D.Double[] getCornerPointsOfSelection() {
        // Stays an array of nine nulls when nothing is selected, since neither branch below runs
        // for an empty selection.
        Point2D.Double[] loc = new Point2D.Double[9];

        Set<Element> selectedElements = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getSelectedElements();
        // For several elements the handles sit on the union box, which is already in document
        // coordinates, so no transform is applied.
        if (selectedElements.size() > 1) {
            //render handles around selection
            Rectangle2D.Double bbox = getBoundingBoxOfSelection();
            Boolean corners = false;

            loc = getHandlePoints(null, bbox);

        } else {
            if (selectedElements.size() == 1) {
                Element element = selectedElements.iterator().next();

                // The element kind is told from the suffix of the Batik DOM class name; for
                // example, SVGOMPathElement ends with PathElement.
                if (element.getClass().toString().endsWith("PathElement") || element.getClass().toString().endsWith("LineElement")) {
                    // Paths and lines take their box from getBoundingBoxOfSelection. The shapes
                    // handled below instead use the untransformed shape supplied by their shape
                    // module.
                    Rectangle2D.Double bbox = getBoundingBoxOfSelection();
                    AffineTransform at = Editor.getEditor().getHandlesManager().getCurrentHandle().getSvgElementsManager().getTransform(element);
                    Boolean corners = false;

                    loc = getHandlePoints(at, bbox);
                } else if (element.getClass().toString().endsWith("RectElement")) {
                    // The untransformed shape is cast to RoundRectangle2D.Double, so the rect
                    // module must return that type. The box is rebuilt as a plain rectangle, and
                    // the element transform then places the handles around it.
                    RoundRectangle2D.Double rect = (RoundRectangle2D.Double) ShapeToolkit.getShapeModule(element).getShape(Editor.getEditor().getHandlesManager().getCurrentHandle(), element, false);
                    AffineTransform at = Editor.getEditor().getHandlesManager().getCurrentHandle().getSvgElementsManager().getTransform(element);

                    Rectangle2D.Double r2d = new Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());

                    Boolean corners = true;
                    loc = getHandlePoints(at, r2d);
                } else if (element.getClass().toString().endsWith("EllipseElement")) {

                    // Ellipses use the bounds of their untransformed shape; the cast requires
                    // getBounds2D to return a Rectangle2D.Double.
                    Rectangle2D.Double bbox = (Rectangle2D.Double) ShapeToolkit.getShapeModule(element).getShape(Editor.getEditor().getHandlesManager().getCurrentHandle(), element, false).getBounds2D();

                    AffineTransform at = Editor.getEditor().getHandlesManager().getCurrentHandle().getSvgElementsManager().getTransform(element);

                    Boolean corners = false;
                    loc = getHandlePoints(at, bbox);
                } else if (element.getClass().toString().endsWith("TextElement")) {
                    // Text bounds may come back as any Rectangle2D subtype, so they are copied
                    // into a Rectangle2D.Double before the handle points are built.
                    Rectangle2D bbox = ShapeToolkit.getShapeModule(element).getShape(Editor.getEditor().getHandlesManager().getCurrentHandle(), element, false).getBounds2D();

                    AffineTransform at = Editor.getEditor().getHandlesManager().getCurrentHandle().getSvgElementsManager().getTransform(element);

                    Rectangle2D.Double bbox2 = new Rectangle2D.Double(bbox.getX(), bbox.getY(), bbox.getWidth(), bbox.getHeight());
                    Boolean corners = true;
                    loc = getHandlePoints(at, bbox2);
                } else if (element.getClass().toString().endsWith("ImageElement")) {

                    // Images go through the same path as rectangles, including the cast to
                    // RoundRectangle2D.Double.
                    RoundRectangle2D.Double rect = (RoundRectangle2D.Double) ShapeToolkit.getShapeModule(element).getShape(Editor.getEditor().getHandlesManager().getCurrentHandle(), element, false);
                    AffineTransform at = Editor.getEditor().getHandlesManager().getCurrentHandle().getSvgElementsManager().getTransform(element);

                    Rectangle2D.Double r2d = new Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());

                    Boolean corners = true;
                    loc = getHandlePoints(at, r2d);
                } else {
                    // Any other single element, such as a group, uses the document-space selection
                    // box with no transform.
                    Rectangle2D.Double bbox = getBoundingBoxOfSelection();
                    Boolean corners = false;

                    loc = getHandlePoints(null, bbox);
                }
            }
        }

        return loc;
    }

    /**
     * Gets the bounding box of the selection.
     *
     * @return bounding box
     */
    public static Rectangle2D.Double getBoundingBoxOfSelection() {
        Set<Element> selectedElements = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getSelectedElements();

        return getBoundingBoxForElements(selectedElements);
    }

    /**
     * Gets the bounding box enclosing the given elements.
     *
     * @return bounding box
     */
    public static Rectangle2D.Double getBoundingBoxForElements(Set<Element> elements) {

        SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();

        // These start values only survive for an empty set or one where no element yields a box,
        // and the result is then (-1,-1,1,1). Otherwise the first box found overwrites all four.
        double xMin = -1;
        double yMin = -1;
        double xMax = 0;
        double yMax = 0;

        boolean bboxVarsInitialized = false;

        for (Iterator i = elements.iterator(); i.hasNext();) {
            try {

                Element el = (Element) i.next();

                if (el != null) {
                    // The transformed shape from the element's shape module is preferred. When it
                    // is null, getBBOXDouble measures the element and applies the transform
                    // attributes of the element and its ancestors.
                    Shape shape = ShapeToolkit.getShapeModule(el).getTransformedShape(handle, el, false);

                    Rectangle2D e;

                    if (shape == null) {
                        e = getBBOXDouble(el);
                    } else {
                        e = shape.getBounds2D();
                    }

                    if (e != null) {
                        double y1 = e.getBounds2D().getY();
                        double x1 = e.getBounds2D().getX();
                        double w1 = e.getBounds2D().getWidth();
                        double h1 = e.getBounds2D().getHeight();

                        // Worked example: boxes (0,0,10,10) and (5,20,10,5) give xMin 0, yMin 0,
                        // xMax 15 and yMax 25, so the union is (0,0,15,25).
                        if (!bboxVarsInitialized) {
                            bboxVarsInitialized = true;
                            xMin = x1;
                            yMin = y1;
                            xMax = x1 + w1;
                            yMax = y1 + h1;
                        }

                        if (xMin > x1) {
                            xMin = x1;
                        }
                        if (yMin > y1) {
                            yMin = y1;
                        }

                        if (xMax < x1 + w1) {
                            xMax = x1 + w1;
                        }
                        if (yMax < y1 + h1) {
                            yMax = y1 + h1;
                        }
                    }
                }
            } catch (Exception ex) {
                // A failure on one element is logged and the loop carries on, so one bad element
                // does not empty the union.
                data.printStackTrace(ex);
            }

        }

        Rectangle2D.Double bbox = new Rectangle2D.Double(xMin, yMin, xMax - xMin, yMax - yMin);

        try {
            // A zero width or height becomes 1, so callers never get an empty extent; a lone
            // vertical line reports width 1.
            if (bbox.width == 0) {
                bbox.width = 1;
            }
        } catch (Exception ex) {
        }
        try {
            if (bbox.height == 0) {
                bbox.height = 1;
            }
        } catch (Exception ex) {
        }

        return bbox;
    }

    /**
     * Returns the bounding box coordinates of an element.
     *
     * @param el SVG element
     * @return the coordinates in Rectangle2D.Double
     */
    public static Rectangle2D.Double getBoundingBox(Element el) {

        SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();

        Rectangle2D.Double bbox = new Rectangle2D.Double();

        try {
            // Uses the same order as the union method: transformed shape first, then
            // getBBOXDouble. Any exception leaves the empty rectangle, which the zero checks below
            // turn into (0,0,1,1).
            if (ShapeToolkit.getShapeModule(el).getTransformedShape(handle, el, false) != null) {
                bbox.setRect(ShapeToolkit.getShapeModule(el).getTransformedShape(handle, el, false).getBounds2D());
            } else {
                bbox = getBBOXDouble(el);
            }
        } catch (Exception ex) {
        }

        try {
            if (bbox.width == 0) {
                bbox.width = 1;
            }
        } catch (Exception ex) {
        }
        try {
            if (bbox.height == 0) {
                bbox.height = 1;
            }
        } catch (Exception ex) {
        }

        return bbox;
    }

    /**
     * Checks the gradients in the defs section of the current document.
     */
    public static void gradientControl() {
        // Works on the root of the document shown in the current canvas. The overload below does
        // the same for any given document.
        SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
        SVGDocument doc = handle.getCanvas().getDocument();
        SVGSVGElement rootElement = doc.getRootElement();

        normalizeSVG nSVG = new normalizeSVG(rootElement);
        nSVG.checkGradientsInDefs();
    }

    /**
     * Checks the gradients in the defs section of the given document.
     */
    public static void gradientControl(SVGDocument doc) {
        SVGSVGElement rootElement = doc.getRootElement();

        normalizeSVG nSVG = new normalizeSVG(rootElement);
        nSVG.checkGradientsInDefs();
    }

    /**
     * Generates an id for an element and returns its value.
     *
     * @param el element
     * @return element id
     */
    public static String createNewElementID(Element el) {
        // The new id comes from the element manager for this node's local name, for example rect.
        // It is written as an unqualified id attribute that replaces any id the element had.
        String nodeName = el.getLocalName();
        String id = Editor.getEditor().getHandlesManager().getCurrentHandle().getSvgElementsManager().getId(nodeName, null);

        el.setAttributeNS(null, "id", id);

        return id;
    }

    /**
     * Loads the original component size from the componentSize attribute into the variables,
     * or resets all size and scale variables if the attribute is missing.
     *
     * @param el element
     */
    public static void parseAktVelikost(Element el) {
        // componentSize holds x;y;width;height, the same layout nactiRozmery writes;
        // "10.0;20.0;100.0;50.0" gives origX 10, origY 20, origW 100 and origH 50. Fewer than four
        // parts throws ArrayIndexOutOfBoundsException, and a non-number throws
        // NumberFormatException, neither caught here.
        String velikost = el.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentSize");

        // An absent attribute reads as an empty string and takes the else branch. That branch
        // zeroes the sizes and sets every scale to 1, so later ratios start neutral.
        if (velikost != null && velikost.length() > 0) {
            String[] pole = velikost.split(";");

            elementOrigW = Double.parseDouble(pole[2]);
            elementOrigH = Double.parseDouble(pole[3]);
            elementOrigX = Double.parseDouble(pole[0]);
            elementOrigY = Double.parseDouble(pole[1]);
        } else {
            elementW = 0.0;
            elementH = 0.0;
            elementX = 0.0;
            elementY = 0.0;
            elementOrigW = 0.0;
            elementOrigH = 0.0;
            elementOrigX = 0.0;
            elementOrigY = 0.0;
            elementScaleW = 1.0;
            elementScaleH = 1.0;
            elementScale = 1.0;
            elementScaleMin = 1.0;
            elementScaleMax = 1.0;
        }
    }

    /**
     * Writes a string to a text file.
     *
     * @param name file name including its path
     * @param text string to be written
     */
    public static void text2File(String name, String text) {
        BufferedWriter bufWriter = null;
        try {
            // The file is created or overwritten and written as UTF-8. Errors are only logged, so
            // the caller gets no sign of a failed write. The finally block closes the writer even
            // when write or flush throws.
            bufWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(name), "UTF-8"));

            bufWriter.write(text);
            bufWriter.flush();

        } catch (IOException ex) {
            data.printStackTrace(ex);
        } finally {
            if (bufWriter != null) {
                try {
                    bufWriter.close();
                } catch (IOException ex) {
                    data.printStackTrace(ex);
                }
            }
        }
    }

    /**
     * Converts first letters of words to capital letters
     *
     * @param name text to convert
     * @return converted text
     */
    public static String capitalizeChar(String name) {
        StringBuilder res = new StringBuilder(name.length());
        // Splits on single whitespace characters, so tabs and newlines become plain spaces; "big
        // red\tbox" becomes "Big Red Box". An empty token, produced by an empty name or by leading
        // or doubled whitespace, makes charAt(0) throw StringIndexOutOfBoundsException.
        for (String s : name.split("\\s")) {
            if (res.length() > 0) {
                res.append(" ");
            }
            res.append(Character.toUpperCase(s.charAt(0))).append(s.substring(1));
        }
        return res.toString();
    }

    /**
     * Redraws all component elements, so the component appears resized in the component designer.
     */
    public static void prekresliKomponent() {

        SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();

        Element rootElm = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getElementAkt();

        if (rootElm != null) {

            // The JSON is parsed before the presence check. A missing attribute reads as an empty
            // string, for which Gson returns null, so cData may be null in the two calls further
            // down.
            String componentData = rootElm.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData");
            Gson gson = new Gson();
            AttrComponent cData = gson.fromJson(componentData, AttrComponent.class);

            if (rootElm.hasAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData")) {

                // nactiRozmery measures the element and stores the size in componentSize and the
                // static fields. It returns true only when the integer width or height changed, so
                // moves and sub-pixel changes skip the walk.
                Boolean prekresli = nactiRozmery(rootElm);
                if (prekresli) {

                    // The children are walked first and the root node is processed after them; the
                    // canvas content is then refreshed so the resized component is drawn.
                    walk.walk(rootElm, cData, rootElm);
                    walk.processThisNode(rootElm, cData, rootElm);

                    handle.getCanvas().refreshCanvasContent(true, false, null);
                }
                // An element with componentData always returns here, whether or not a redraw
                // happened. The branches below only serve elements without it.
                return;
            }
            // An element carrying a rotation-center template is processed on its own, and a group
            // is walked as well; both can run for the same group.
            if (rootElm.hasAttributeNS("http://www.inkscape.org/namespaces/inkscape", "transform-center-template-x")) {
                walk.processThisNode(rootElm, cData, rootElm);
            }
            if (rootElm.getNodeName().equalsIgnoreCase("g")) { //pokud je to primo group tak projedu

                walk.walk(rootElm, cData, rootElm);
            }

        }
    }

    /**
     * Width and height of the current element's bounds as whole numbers, because Shape.getBounds
     * and Rectangle.setRect with doubles both take the smallest enclosing integer rectangle.
     * Bounds (10.2,5.7,20.1,3.0) come back as width 21 and height 4.
     */
    public static Point2D.Double getWH() {

        /* Calculate the width and height of the selected object*/
        Element elm = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getElementAkt();
        SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
        Rectangle bbox = new Rectangle();

        if (ShapeToolkit.getShapeModule(elm).getTransformedShape(handle, elm, false) != null) {
            bbox = (ShapeToolkit.getShapeModule(elm).getTransformedShape(handle, elm, false).getBounds());
        } else {
            bbox = new Rectangle();
            Rectangle2D.Double bboxD = getBBOXDouble(elm);
            bbox.setRect(bboxD.getX(), bboxD.getY(), bboxD.getWidth(), bboxD.getHeight());
        }

        double w = bbox.getWidth();
        double h = bbox.getHeight();

        return new Point2D.Double(w, h);
    }

    /**
     * Top-left corner of the same enclosing integer rectangle as getWH, so a box starting at
     * (10.2,5.7) gives (10,5); the locals named w and h hold x and y.
     */
    public static Point2D.Double getXY() {

        /* Calculate the position of the selected object*/
        Element elm = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getElementAkt();
        SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
        Rectangle bbox = new Rectangle();

        if (ShapeToolkit.getShapeModule(elm).getTransformedShape(handle, elm, false) != null) {
            bbox = (ShapeToolkit.getShapeModule(elm).getTransformedShape(handle, elm, false).getBounds());
        } else {
            bbox = new Rectangle();
            Rectangle2D.Double bboxD = getBBOXDouble(elm);
            bbox.setRect(bboxD.getX(), bboxD.getY(), bboxD.getWidth(), bboxD.getHeight());
        }

        double w = bbox.getX();
        double h = bbox.getY();

        return new Point2D.Double(w, h);
    }

    /**
     * Center of the current element's transformed bounds, kept as doubles. Any exception from the
     * shape module falls back to getBBOXDouble, so the element is still measured from its own
     * bounding box.
     */
    public static Point2D.Double getCenter() {

        /* Calculate the center of the selected object*/
        Element elm = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getElementAkt();
        SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
        Rectangle2D.Double bbox = new Rectangle2D.Double();

        try {
            if (ShapeToolkit.getShapeModule(elm).getTransformedShape(handle, elm, false) != null) {
                bbox.setFrame((ShapeToolkit.getShapeModule(elm).getTransformedShape(handle, elm, false).getBounds2D()));
            } else {
                bbox = getBBOXDouble(elm);
            }
        } catch (Exception ex) {
            bbox = getBBOXDouble(elm);
        }

        double w = bbox.getCenterX();
        double h = bbox.getCenterY();

        return new Point2D.Double(w, h);
    }

    /**
     * Gives an effect's rotation point in the element's own coordinates: the bounds center plus
     * the stored transform-center offsets, mapped back through the inverse element transform.
     * Bounds center (100,100), offsets x 10 and y 5, and translate(20,0) give (110,95) and then
     * (90,95). A null bbox starts from (0,0).
     */
    public static double[] getEffectCenter(Rectangle2D bbox, AffineTransform at, Element elm) {

        double[] pos = {0, 0};
        if (bbox != null) {
            pos[0] = (bbox.getCenterX());
            pos[1] = (bbox.getCenterY());
        }

        // shift by transform-center-x and transform-center-y
        pos[0] += getRotationCenterX(elm);
        // The y offset is stored with up as positive, so it is subtracted in document coordinates,
        // where y grows downward.
        pos[1] -= getRotationCenterY(elm);

        //transform x,y back into the element's coordinates
        if (at != null) {
            try {
                // A non-invertible transform throws; the error is logged and the point is returned
                // still in document coordinates.
                at.inverseTransform(pos, 0, pos, 0, 1);
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }

        return pos;
    }

    public static void resizeEffects(SVGHandle handle) {

        // Nothing happens without a handle. Any failure inside the walk is logged and ends the
        // rest of the pass.
        if (handle == null) {
            return;
        }

        //Updates the center of all effects whose values carry a center point
        try {

            SVGDocument svgDoc = handle.getCanvas().getDocument();

            NodeIterator iter = new NodeIterator(svgDoc.getDocumentElement());

            while (iter.hasNext()) {
                Node node = iter.next();

                if (node instanceof Element) {
                    Element el = (Element) node;

                    // Only direct children of shape elements are considered, and of those only
                    // children whose id starts with EFFECT_.
                    if (EditorToolkit.isElementAShape(el)) {

                        NodeList list = el.getChildNodes();

                        for (int i = 0; i < list.getLength(); i++) {

                            if (list.item(i) instanceof Element) {
                                Element effectEl = (Element) list.item(i);
                                if (effectEl.getAttribute("id").startsWith("EFFECT_")) {

                                    String valuesAttribute = "";
                                    try {
                                        valuesAttribute = effectEl.getAttribute("values");
                                    } catch (Exception ex) {
                                        data.printStackTrace(ex);
                                    }

                                    // Only values lists whose entries carry numbers after the
                                    // first token are rewritten, as in rotate values of the form
                                    // angle cx cy. Each entry keeps its first token and gets the
                                    // new center, so "0 5 5;90 5 5" with center (40,30) becomes "0
                                    // 40.0 30.0;90 40.0 30.0".
                                    if (valuesAttribute.contains(" ")) {

                                        // The center is computed once per shape from its sensitive
                                        // bounds and current transform, so every effect child of
                                        // that shape gets the same point.
                                        double[] location = getEffectCenter(handle.getSvgElementsManager().getSensitiveBounds(el), handle.getSvgElementsManager().getTransform(el), el);

                                        String[] pole = valuesAttribute.split(";");

                                        String outputVals = "";
                                        for (String value : pole) {
                                            String[] par = value.split(" ");

                                            if (!outputVals.isEmpty()) {
                                                outputVals += ";";
                                            }

                                            if (par.length > 0) {
                                                outputVals += par[0];
                                            } else {
                                                outputVals += value;
                                            }

                                            outputVals += " " + location[0] + " " + location[1];
                                        }

                                        effectEl.setAttributeNS(null, "values", outputVals);
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /**
     * Loads the element size into variables and writes it to the componentSize attribute
     * in form of x, y, width and height.
     *
     * @param el element
     * @return true if the size changed since the last call
     */
    public static Boolean nactiRozmery(Element el) {

        try {

            // Measured with getBoundingBox, so a zero width or height has already become 1 by this
            // point.
            Rectangle2D.Double bb = getBoundingBox(el);

            elementX = bb.x;
            elementY = bb.y;
            elementW = bb.width;
            elementH = bb.height;

            String hodnota = elementX + ";" + elementY + ";" + elementW + ";" + elementH;

            // Both the qualified-name form and the namespace form are removed before the value is
            // written again, so no stale copy remains under either lookup.
            el.removeAttribute("inkscape:componentSize");
            el.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentSize");
            el.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:componentSize", hodnota.replace("\\u003d", "="));

            // Ratios are taken against the recorded original size. Recorded 100 x 50 and measured
            // 200 x 50 give scaleW 2, scaleH 1, scale 1.5, min 1 and max 2. With no recorded size
            // the original is 0, and double division gives Infinity or NaN rather than an
            // exception.
            elementScaleW = elementW / elementOrigW;
            elementScaleH = elementH / elementOrigH;
            elementScale = (elementScaleW + elementScaleH) / 2;

            if (elementScaleW < elementScaleH) {
                elementScaleMin = elementScaleW;
                elementScaleMax = elementScaleH;
            } else {
                elementScaleMin = elementScaleH;
                elementScaleMax = elementScaleW;
            }

        } catch (Exception ex) {

            // Any exception falls back to the recorded original size with neutral scales of 1.
            elementX = elementOrigX;
            elementY = elementOrigY;
            elementW = elementOrigW;
            elementH = elementOrigH;

            elementScaleW = 1.00;
            elementScaleH = 1.00;
            elementScale = 1.00;
            elementScaleMin = 1.00;
            elementScaleMax = 1.00;
        }

        // Change is judged on integer parts only: 100.2 to 100.9 counts as unchanged, while 100.9
        // to 101.1 counts as changed. The last-reported size is updated only when true is
        // returned.
        if (elementW.intValue() == elementPomW.intValue() && elementH.intValue() == elementPomH.intValue()) {
            return false;
        }

        elementPomH = elementH;
        elementPomW = elementW;

        return true;
    }

    /**
     * Gets a reference to the active SVGHandle.
     *
     * @return active SVGHandle
     */
    public static SVGHandle getLastHandle() {
        return Editor.getEditor().getHandlesManager().getCurrentHandle();
    }

    /**
     * Corrects the lblTemplate and label attributes and the effect children ids if there has been a change in the element id.
     *
     * @param oldID old id
     * @param newID new id
     * @param el    element which id has been changed
     */
    public static void checkID(String oldID, String newID, Element el) {
        try {

            // opravim lblTemplate
            String val = el.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "lblTemplate");
            // Effect references embed the owner id between EFFECT_ and an underscore: with rect1
            // renamed to rect2, EFFECT_rect1_0 becomes EFFECT_rect2_0. The trailing underscore
            // keeps rect1 from matching inside EFFECT_rect10_0.
            if ((val != null) && val.contains("EFFECT_" + oldID + "_")) {
                el.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:lblTemplate", val.replace("EFFECT_" + oldID + "_", "EFFECT_" + newID + "_"));
            }
            // opravim label
            val = el.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "label");
            if ((val != null) && val.contains("EFFECT_" + oldID + "_")) {
                el.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", val.replace("EFFECT_" + oldID + "_", "EFFECT_" + newID + "_"));
            }

            NodeList list = el.getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                try {
                    // Non-element children such as text nodes fail the cast and are skipped by the
                    // empty catch. Only direct children are renamed, never deeper descendants.
                    Element efectEl = (Element) list.item(i);
                    // kontrola zda jsou to efekty
                    val = efectEl.getAttribute("id");
                    if (val != null && val.startsWith("EFFECT_" + oldID + "_")) {

                        efectEl.setAttributeNS(null, "id", val.replace("EFFECT_" + oldID + "_", "EFFECT_" + newID + "_"));
                    }
                } catch (Exception ex) {
                }
            }

        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    private static void setMovePathId(String oldId, String newId, Element el) {

        // fix the pathID of move records in labels referring to this path
        if (el.getTagName().equalsIgnoreCase("path")) {

            SVGDocument svgDoc = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument();
            NodeIterator iter = new NodeIterator(svgDoc.getDocumentElement());
            while (iter.hasNext()) {
                Node node = iter.next();
                if (node instanceof Element) {

                    Element el2 = (Element) node;

                    String vals = el2.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "label");
                    if (vals.startsWith("{") && vals.endsWith("}")) {

                        String output = "";
                        Boolean nalezeno = false;

                        Gson gson;
                        Type founderType = new TypeToken<List<attrPomClass>>() {
                        }.getType();
                        List<attrPomClass> list;

                        gson = new Gson();
                        // The label is parsed twice. Gson gives the typed attr name used to pick
                        // records, while json-simple keeps each raw object so it can be parsed
                        // again as AttrMove. Both lists are indexed in step.
                        list = gson.fromJson("[" + vals + "]", founderType);

                        JSONArray array = (JSONArray) JSONValue.parse("[" + vals + "]");

                        for (int i = 0; i < list.size(); i++) {
                            String json = array.get(i).toString();

                            // Only the first move record is inspected, since the loop breaks on
                            // it. The label is rewritten only if that record has type 0 and points
                            // at the old id.
                            if (list.get(i).attr.equals("move")) {

                                AttrMove attr;
                                gson = new Gson();
                                attr = gson.fromJson(json, AttrMove.class);

                                if (attr != null && attr.getType() == 0 && attr.pathID.equals(oldId)) {
                                    nalezeno = true;
                                }
                                break;
                            }
                        }

                        if (nalezeno) {
                            // the first move record points to this path - rewrite its id
                            for (int i = 0; i < list.size(); i++) {

                                String json = array.get(i).toString();

                                // The rebuild copies every record with a non-null attr and sets
                                // pathID to the new id on each move record; a record whose attr is
                                // null is left out of the rewritten label.
                                if (list.get(i).attr != null) {
                                    if (list.get(i).attr.equals("move")) {

                                        AttrMove attr;
                                        gson = new Gson();
                                        attr = gson.fromJson(json, AttrMove.class);
                                        if (attr != null) {
                                            attr.pathID = newId;
                                        }
                                        json = gson.toJson(attr, AttrMove.class);
                                    }

                                    if (!output.isEmpty()) {
                                        output = output + ",";
                                    }
                                    output = output + json;
                                }
                            }

                            // Gson escapes an equals sign as a six-character unicode escape by
                            // default; the replace turns it back into the plain character before
                            // the label is stored.
                            el2.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", output.replace("\\u003d", "="));
                        }
                    }
                }
            }
        }

    }

    private static void replaceEffectIds(String oldId, String newId) {
        // For every shape, rewrites the effectlist record of its JSON label. A tag whose id is the
        // old id takes the new one, and each exact match in its semicolon-separated outputIDs is
        // swapped, so "a;rect1;b" with rect1 renamed to rect9 becomes "a;rect9;b". Any exception
        // silently ends the walk.
        try {
            SVGDocument svgDoc = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument();
            NodeIterator iter = new NodeIterator(svgDoc.getDocumentElement());
            while (iter.hasNext()) {
                Node node = iter.next();
                if (node instanceof Element) {
                    Element el = (Element) node;

                    if (EditorToolkit.isElementAShape(el)) {

                        String labelsTag = el.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "label");

                        //Find effect tags in labelTag
                        if (labelsTag.startsWith("{") && labelsTag.endsWith("}")) {

                            Boolean zmena = false;

                            Gson gson;
                            Type founderType = new TypeToken<List<attrPomClass>>() {
                            }.getType();
                            List<attrPomClass> list;

                            gson = new Gson();
                            list = gson.fromJson("[" + labelsTag + "]", founderType);
                            JSONArray array = (JSONArray) JSONValue.parse("[" + labelsTag + "]");

                            for (int i = 0; i < list.size(); i++) {

                                String json = array.get(i).toString();

                                if (list.get(i).attr.equals("effectlist")) {

                                    EffectListTag value;
                                    gson = new Gson();
                                    value = gson.fromJson(json, EffectListTag.class);

                                    for (EffectTag ef : value.list) {
                                        Boolean zmenaKomu = false;
                                        if (ef.id.equals(oldId)) {
                                            ef.id = newId;
                                            zmenaKomu = true;
                                        }

                                        String[] outputs = ef.outputIDs.split(";");
                                        String outputList = "";

                                        if (outputs != null) {
                                            for (String s : outputs) {

                                                if (!outputList.isEmpty()) {
                                                    outputList += ";";
                                                }

                                                if (s.equals(oldId)) {
                                                    outputList += newId;
                                                } else {
                                                    outputList += s;
                                                }

                                            }
                                            if (!ef.outputIDs.equals(outputList)) {
                                                ef.outputIDs = outputList;
                                                zmenaKomu = true;
                                            }
                                        }

                                        if (zmenaKomu) {

                                            // The changed list is serialized back into the same
                                            // array slot. The label is written only when at least
                                            // one tag changed, with Utility.correctAfterToJson
                                            // producing the stored text from the array.
                                            array.set(i, gson.toJson(value, EffectListTag.class));
                                            zmena = true;
                                        }
                                    }
                                }
                            }

                            //uloz do svg
                            if (zmena) {
                                el.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", new Utility().correctAfterToJson(array));

                            }
                        }

                    }

                }
            }

        } catch (Exception ex) {

        }

    }

    private static void replaceTimeMachineEffectIds(String oldId, String newId) {
        TM_global tmGlobal = new TM_global();
        // Time-machine effect records live beside the document, in a file named by replacing .svg
        // with .eff. The path first drops a file: prefix. If the string also parses as a URI, that
        // URI's File is used instead; a URI syntax error keeps the first form.
        String effFile = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getFile().replace(".svg", ".eff");
        File file = new File(effFile.replace("file:", ""));
        try {
            URI uri = new URI(effFile);
            file = new File(uri);
        } catch (URISyntaxException ex) {
            data.printStackTrace(ex);
        }
        tmGlobal.loadFromFile(file);
        boolean zmena = false;
        for (TMSAVE_item item : tmGlobal.getEffects()) {
            // Records of type 1 hold an element id in vals. Each exact match is renamed, and the
            // file is saved only when something changed.
            if (item.type.intValue() == 1 && item.vals.equals(oldId)) {
                item.vals = newId;
                zmena = true;
            }
        }
        if (zmena) {
            tmGlobal.saveToFile(file);
        }
    }

    /**
     * Sets a new id to an element and updates all references to the old id.
     * If the requested id is not free, a newly generated id is used.
     *
     * @param newId   requested id
     * @param el      element
     * @param checked result of the id check, or null to check it here
     * @return true if the requested id was used
     */
    public static boolean setID(String newId, Element el, Boolean checked) {
        if (newId != null && !newId.isEmpty()) {
            // A null or empty request changes nothing and returns false. The element manager is
            // asked only when checked is null, so a caller that has already checked skips the
            // second lookup.
            if (checked == null) {
                checked = Editor.getEditor().getHandlesManager().getCurrentHandle().getSvgElementsManager().checkId(newId);
            }
            if (checked) {
                // The old id is read before setAttributeNS overwrites it. The rename then spreads
                // in a fixed order: the element's own effect references and children, move records
                // naming paths, effect lists in shape labels, and finally the time-machine file.
                String oldId = el.getAttribute("id");
                el.setAttributeNS(null, "id", newId);
                checkID(oldId, newId, el);
                setMovePathId(oldId, newId, el);
                replaceEffectIds(oldId, newId);
                replaceTimeMachineEffectIds(oldId, newId);
                return true;
            }
            // When the requested id is refused, a generated id goes through the same propagation.
            // The return value false tells the caller the request was not honored.
            String oldId = el.getAttribute("id");
            String createdId = createNewElementID(el);
            checkID(oldId, createdId, el);
            setMovePathId(oldId, createdId, el);
            replaceEffectIds(oldId, createdId);
            replaceTimeMachineEffectIds(oldId, createdId);
            return false;
        }
        return false;
    }

    /**
     * Gives an element without an id a new unique id.
     *
     * @param el     element
     * @param prefix true to add the component id prefix
     * @return the element id
     */
    public static String replaceEmptyID(Element el, Boolean prefix) {
        String id = el.getAttribute("id");
        if (id.isEmpty()) {
            SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
            LinkedList ids = handle.getSvgElementsManager().getShapeNodesIds();
            int counter = 0;
            // Builds the tag name plus a four-digit counter starting at 1, prefixed with
            // prefix_id_ when asked, and stops at the first id not among the shape node ids; a
            // rect with prefix true gets prefix_id_rect0001 if that is free. The counter stops at
            // 99999, keeping the last id tried.
            for (boolean exist = true; exist && ++counter < 100000; exist = ids.contains(id)) {
                id = String.format("%s%04d", el.getTagName(), counter);
                if (prefix) {
                    id = "prefix_id_" + id;
                }
            }
            el.setAttributeNS(null, "id", id);
            handle.setModified(true);
        }
        return id;
    }

    /**
     * Gets the element type.
     *
     * @param el element
     * @return name of element tag
     */
    public static String getType(Element el) {
        return el.getNodeName();
    }

    /**
     * Sets the transform center of the current element if it has no transform center template.
     */
    public static void updateRotationCenter() {
        Element el = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getElementAkt();

        if (el != null) {
            String rotX = el.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "transform-center-template-x");
            // A stored template wins. Only an element without transform-center-template-x gets its
            // center recomputed from the shape module's rotation point.
            if (rotX == null || rotX.isEmpty()) {
                setRotationCenter();
            }
        }
    }

    /**
     * Gets the position of the transform center template.
     *
     * @param el  target element
     * @param top is true for the x value or false for the y value
     * @return template value, or 0 if both template attributes are not set
     */
    public static Double getRotationCenterTemplate(Element el, Boolean top) {

        // Reading a template first applies any center queued by featureUpdateRotationCenter, which
        // rewrites the attributes read below. The queue is then cleared, so a queued center is
        // applied only once.
        if (featureCenterPoint != null) {
            setRotationCenter(featureCenterPoint);
        }
        featureCenterPoint = null;

        String str = el.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "transform-center-template-x");
        Double x;
        Double y;
        // Both template attributes must be present, and if either is missing the result is 0.0 for
        // both axes. A non-numeric value throws NumberFormatException to the caller.
        if (str != null && !str.isEmpty()) {
            x = Double.parseDouble(str);
        } else {
            return 0.0;
        }

        str = el.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "transform-center-template-y");
        if (str != null && !str.isEmpty()) {
            y = Double.parseDouble(str);
        } else {
            return 0.0;
        }

        if (top) {
            return x;
        } else {
            return y;
        }
    }

    /**
     * Gets the x value of the transform center template.
     *
     * @param el
     * @return
     */
    public static Double getRotationCenterTemplateX(Element el) {

        Double result = getRotationCenterTemplate(el, true);

        return result;
    }

    /**
     * Gets the y value of the transform center template.
     *
     * @param el
     * @return
     */
    public static Double getRotationCenterTemplateY(Element el) {
        Double result = getRotationCenterTemplate(el, false);

        return result;
    }

    /**
     * Gets the transform-center-x value of the element.
     *
     * @param el
     * @return value, or 0 if not set or not a number
     */
    public static Double getRotationCenterX(Element el) {

        // Offset of the rotation center from the bounds center in document units, as written by
        // setTransformCenter; a missing or unparsable value counts as 0.
        String str = el.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "transform-center-x");
        Double out = 0.0;

        if (str != null && !str.isEmpty()) {
            try {
                out = Double.parseDouble(str);
            } catch (Exception ex) {
            }
        }

        return out;
    }

    /**
     * Gets the transform-center-y value of the element.
     *
     * @param el
     * @return value, or 0 if not set or not a number
     */
    public static Double getRotationCenterY(Element el) {
        // Same as the x getter; the y offset is stored with up as positive.
        String str = el.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "transform-center-y");
        Double out = 0.0;

        if (str != null && !str.isEmpty()) {
            try {
                out = Double.parseDouble(str);
            } catch (Exception ex) {
            }
        }

        return out;
    }

    /**
     * The center comes from the current element's bounds, while the offsets come from el. Center
     * (50,50) with x offset 10 and y offset 5 gives (60,45).
     */
    public static Point2D.Double getRotCenter(Element el) {

        Point2D.Double point = new Point2D.Double();
        Point2D.Double center = getCenter();

        Double zoom = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getZoomManager().getCurrentScale();

        point.x = center.getX() + getRotationCenterX(el);
        point.y = center.getY() - getRotationCenterY(el);

        return point;
    }

    /**
     * UPravene scalovane pocitana v X
     *
     * @param el
     * @return
     */
    public static Double getRotationCenterAbsX(Element el) {

        // Same x value as getRotCenter: the current element's center plus el's x offset.
        Point2D.Double center = getCenter();

        return center.getX() + getRotationCenterX(el);
    }

    /**
     * UPravene scalovane pocitana v y
     *
     * @param el
     * @return
     */
    public static Double getRotationCenterAbsY(Element el) {
        Point2D.Double center = getCenter();
        return center.getY() - getRotationCenterY(el);
    }

    /**
     * Sets the transform center and its template of the current element to zero.
     */
    public static void resetRotationCenter() {
        Element el = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getElementAkt();
        // Writes explicit zeros rather than removing the attributes. The template check in
        // updateRotationCenter therefore still finds a value and does not recompute the center.
        setTransformCenterTemplate(el, false, 0, 0);
        setTransformCenter(el, false, 0, 0);
    }

    /**
     * Stores a rotation center to be applied on the next template read, together with the current zoom level.
     *
     * @param featureP new rotation center
     */
    public static void featureUpdateRotationCenter(Point2D featureP) {
        featureCenterPoint = featureP;
        featureCenterPointZoomLevel = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getZoomManager().getCurrentScale();
    }

    public static Point2D getDezoomedPoint(Point2D p) {
        return p;
    }

    public static Point2D getDezoomedPoint2(Point2D p) {
        SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
        // Delegates to the transforms manager's getScaledPoint with true; getZoomedPoint below is
        // a plain multiplication by the current scale.
        return handle.getTransformsManager().getScaledPoint(p, true);
    }

    public static Point2D getZoomedPoint(Point2D p2) {
        SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
        // Multiplies by the current zoom, so (10,20) at scale 2 becomes (20,40).
        Double zoom = handle.getCanvas().getZoomManager().getCurrentScale();
        Point2D p = new Point2D.Double();
        p.setLocation(p2.getX() * zoom, p2.getY() * zoom);
        return p;
    }

    /**
     * Checks if the selection is a single group.
     *
     * @return true if the selection is a group
     */
    public static Boolean selectionIsGroup() {
        Boolean skupina = false;

        Set<Element> selectedElements = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getSelectedElements();

        // Only a single selected g element counts. Batik implements g with the class
        // SVGOMGElement, so the test is on the class name.
        if (selectedElements != null && selectedElements.size() == 1) {
            for (Element el : selectedElements) {

                if (el.getClass().toString().endsWith("SVGOMGElement")) {
                    skupina = true;
                }

            }
        }

        return skupina;
    }

    public static Boolean selectionIsAreaShape() {
        try {

            // True when any selected element is a group carrying ActiveAreaData in the namespace
            // passed here. Unlike selectionIsGroup, the selection may hold several elements, and
            // any exception reads as false.
            Boolean result = false;

            Set<Element> selectedElements = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getSelectedElements();

            if (selectedElements != null && selectedElements.size() > 0) {

                for (Element el : selectedElements) {
                    if (el.getClass().toString().endsWith("SVGOMGElement") && el.hasAttributeNS("http://www.renvimex.org", "ActiveAreaData")) {
                        result = true;
                    }
                }

            }
            return result;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Calculates the offset of the given point from the center of the current element
     * and saves it to the transform center attributes.
     *
     * @param newCenter new transform center, or null for the element center
     */
    public static void setRotationCenter(Point2D newCenter) {

        Element elm = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getElementAkt();

        SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
        Set<Element> selectedElements = handle.getSelection().getSelectedElements();

        Rectangle2D bbox = new Rectangle2D.Float();

        // Works only for exactly one selected element, and that element is measured through the
        // frame's current element.
        if (selectedElements.size() != 1) {
            return;
        }

        if (ShapeToolkit.getShapeModule(elm).getTransformedShape(handle, elm, false) != null) {
            bbox.setRect(ShapeToolkit.getShapeModule(elm).getTransformedShape(handle, elm, false).getBounds2D());
        } else {
            bbox = getBBOXDouble(elm);
        }

        try {
            // A zero-size box is widened to 1, so the fractions below never divide by zero.
            if (bbox.getWidth() == 0f) {
                bbox.setRect(bbox.getX(), bbox.getY(), 1f, bbox.getHeight());
            }
        } catch (Exception ex) {
        }
        try {
            if (bbox.getHeight() == 0f) {
                bbox.setRect(bbox.getX(), bbox.getY(), bbox.getWidth(), 1f);
            }
        } catch (Exception ex) {
        }

        double x;
        double y;
        if (newCenter == null) {
            x = bbox.getCenterX();
            y = bbox.getCenterY();
        } else {
            x = newCenter.getX();
            y = newCenter.getY();
        }

        double centBBoxX = bbox.getCenterX();
        double centBBoxY = bbox.getCenterY();

        // The x offset grows to the right and the y offset grows upward. Bounds (0,0,200,100) and
        // a new center (150,25) give center (100,50), offsetX 50, offsetY 25 and template
        // fractions 0.25 and 0.25.
        double offsetX = (x - centBBoxX);
        double offsetY = (centBBoxY - y);

        // pokud je mensi jak +-1px tak pouziji 0
        if (offsetY < 1 && offsetY > -1) {
            offsetY = 0;
        }
        if (offsetX < 1 && offsetX > -1) {
            offsetX = 0;
        }

        // Templates store the offset as fractions of the box size, so they do not depend on the
        // element's current size.
        double offsetProcX = offsetX / bbox.getWidth();
        double offsetProcY = offsetY / bbox.getHeight();

        if (selectedElements.size() == 1) {
            // zero offset removes the attributes, otherwise the values are written
            if (offsetY < 1 && offsetX < 1 && offsetX > -1 && offsetY > -1) {
                setTransformCenterTemplate(elm, true, offsetProcX, offsetProcY);
                setTransformCenter(elm, true, offsetX, offsetY);
                return;
            }
            setTransformCenterTemplate(elm, false, offsetProcX, offsetProcY);
            setTransformCenter(elm, false, offsetX, offsetY);
        }
    }

    /**
     * Calculates the offset of the rotation center of the shape module from the center of the current element
     * and saves it to the transform center attributes.
     */
    public static void setRotationCenter() {

        Element el = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getElementAkt();

        // Same computation as the overload, but the point comes from the shape module's rotation
        // and skew center, and a null point means the box center. Unlike the overload, this one
        // does not check the selection size.
        Point2D.Double bodyPoint = (Point2D.Double) ShapeToolkit.getShapeModule(el).getRotationSkewCenterPoint(Editor.getEditor().getHandlesManager().getCurrentHandle(), el);
        SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();

        Rectangle2D.Double bbox = new Rectangle2D.Double();

        if (ShapeToolkit.getShapeModule(el).getTransformedShape(handle, el, false) != null) {
            bbox.setRect(ShapeToolkit.getShapeModule(el).getTransformedShape(handle, el, false).getBounds2D());
        } else {
            bbox = getBBOXDouble(el);
        }

        try {
            if (bbox.getWidth() == 0) {
                bbox.setRect(bbox.getX(), bbox.getY(), 1, bbox.getHeight());
            }
        } catch (Exception ex) {
        }
        try {
            if (bbox.getHeight() == 0) {
                bbox.setRect(bbox.getX(), bbox.getY(), bbox.getWidth(), 1);
            }
        } catch (Exception ex) {
        }

        double x;
        double y;
        if (bodyPoint == null) {
            x = bbox.getCenterX();
            y = bbox.getCenterY();
        } else {
            x = bodyPoint.getX();
            y = bodyPoint.getY();
        }

        double centBBoxX = bbox.getCenterX();
        double centBBoxY = bbox.getCenterY();

        double offsetX = (x - centBBoxX);
        double offsetY = (centBBoxY - y);

        if (offsetY > -1 && offsetY < 1) {
            offsetY = 0;
        }
        if (offsetX > -1 && offsetX < 1) {
            offsetX = 0;
        }

        double offsetProcX = offsetX / bbox.getWidth();
        double offsetProcY = offsetY / bbox.getHeight();

        if (offsetY > -1 && offsetY < 1 && offsetX > -1 && offsetX < 1) {
            setTransformCenterTemplate(el, true, offsetProcX, offsetProcY);
            setTransformCenter(el, true, offsetX, offsetY);
            return;
        }
        setTransformCenterTemplate(el, false, offsetProcX, offsetProcY);
        setTransformCenter(el, false, offsetX, offsetY);
    }

    private static void setTransformCenter(Element el, Boolean odstrant, double x, double y) {

        // true removes both offsets and false writes them as decimal strings such as 50.0. Either
        // way the handle is marked modified. setTransformCenterTemplate does not mark it, so
        // callers pair the two and call this one second.
        if (odstrant) {
            el.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "transform-center-x");
            el.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "transform-center-y");
        } else {
            el.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:transform-center-x", String.valueOf(x));
            el.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:transform-center-y", String.valueOf(y));
        }

        setBBoxValues(el);
        Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);

    }

    private static void setTransformCenterTemplate(Element el, Boolean odstran, double x, double y) {

        if (odstran) {
            el.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "transform-center-template-x");
            el.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "transform-center-template-y");
        } else {
            el.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:transform-center-template-x", String.valueOf(x));
            el.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:transform-center-template-y", String.valueOf(y));
        }

    }

    /**
     * Loads the background image.
     *
     * @param bg
     * @param stretch
     * @param meet
     * @param align
     * @param aspektni_pomer
     */
    public static void loadBgImage(String bg, Boolean stretch, Boolean meet, Integer align, String aspektni_pomer) {

        SVGDocument svgDoc = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument();
        // Any earlier background image is found by its fixed id and removed from the root, so
        // repeated calls replace the image instead of stacking copies. removeChild needs it to be
        // a direct child of the root.
        Element elemPic = svgDoc.getElementById("pozadi2NoSeL");
        Element root = svgDoc.getRootElement();

        if (elemPic != null) {
            root.removeChild(elemPic);
        }

        // The lookup is repeated after removal, and a new image is built only when no element with
        // that id remains.
        if ((elemPic = svgDoc.getElementById("pozadi2NoSeL")) == null) {
            // Add image element
            final Element picEl = svgDoc.createElementNS(svgDoc.getDocumentElement().getNamespaceURI(), "image");
            String cWidth = root.getAttributeNS(svgDoc.getNamespaceURI(), "width");
            String cHeight = root.getAttributeNS(svgDoc.getNamespaceURI(), "height");

            // Stretched and meet images start at the origin and take the root's width and height.
            // Otherwise the image keeps its natural size and is placed according to align.
            if (stretch || meet) {

                picEl.setAttributeNS("http://www.renvimex.org", "renviMex_Background_stretch", "YES");

                picEl.setAttributeNS(svgDoc.getNamespaceURI(), "x", "0");
                picEl.setAttributeNS(svgDoc.getNamespaceURI(), "y", "0");

            } else {

                // ImageIcon loads the image fully before its size is read; an image that fails to
                // load reports -1 for both dimensions.
                Image img = Toolkit.getDefaultToolkit().getImage(bg);
                ImageIcon ii = new ImageIcon(img);
                Integer height = ii.getIconHeight();
                Integer width = ii.getIconWidth();

                picEl.setAttributeNS("http://www.renvimex.org", "renviMex_Background_stretch", "NO");
                picEl.setAttributeNS("http://www.renvimex.org", "renviMex_Background_zarovnani", align + "");

                picEl.setAttributeNS("http://www.renvimex.org", "renviMex_Background_image_width", width + "");
                picEl.setAttributeNS("http://www.renvimex.org", "renviMex_Background_image_height", height + "");

                Integer X = 0;
                Integer Y = 0;

                // The root width and height must be plain integers such as 800. Values like 800px
                // or 800.5 make parseInt throw, and the exception leaves the method.
                Integer BGWidth = Integer.parseInt(cWidth);
                Integer BGHeight = Integer.parseInt(cHeight);
                Integer imageH = height;
                Integer imageW = width;

                // the image element keeps the natural image size
                cHeight = imageH.toString();
                cWidth = imageW.toString();

                // align picks a cell of a 3x3 grid read row by row, from 1 top-left to 9
                // bottom-right. For an 800x600 canvas and a 200x100 image, 5 gives (300,250) and 9
                // gives (600,500). Any other value leaves (0,0), and integer division drops
                // halves.
                switch (align) {
                    case 1:
                        X = 0;
                        Y = 0;
                        break;
                    case 2:
                        X = (BGWidth / 2) - (imageW / 2);
                        Y = 0;
                        break;
                    case 3:
                        X = BGWidth - imageW;
                        Y = 0;
                        break;
                    case 4:
                        X = 0;
                        Y = (BGHeight / 2) - (imageH / 2);
                        break;
                    case 5:
                        X = (BGWidth / 2) - (imageW / 2);
                        Y = (BGHeight / 2) - (imageH / 2);
                        break;
                    case 6:
                        X = BGWidth - imageW;
                        Y = (BGHeight / 2) - (imageH / 2);
                        break;
                    case 7:
                        X = 0;
                        Y = BGHeight - imageH;
                        break;
                    case 8:
                        X = (BGWidth / 2) - (imageW / 2);
                        Y = BGHeight - imageH;
                        break;
                    case 9:
                        X = BGWidth - imageW;
                        Y = BGHeight - imageH;
                        break;
                }

                picEl.setAttributeNS(svgDoc.getNamespaceURI(), "x", X.toString());
                picEl.setAttributeNS(svgDoc.getNamespaceURI(), "y", Y.toString());
            }

            picEl.setAttributeNS(svgDoc.getNamespaceURI(), "width", cWidth);
            picEl.setAttributeNS(svgDoc.getNamespaceURI(), "height", cHeight);
            picEl.setAttributeNS(svgDoc.getNamespaceURI(), "style", "fill:#ffffff;stoke:#ffffff;");

            picEl.setAttributeNS(svgDoc.getNamespaceURI(), "id", "pozadi2NoSeL");

            // When images are embedded, the whole file becomes a base64 data URI whose MIME type
            // comes from the extension. Other extensions get the type-less data:image form, which
            // checkImageData later reports.
            if (Editor.getEditor().shouldEmbedImages()) {
                try {

                    String encodedfile = encodeFileBase64(bg);

                    File f = new File(bg);
                    String prefix;

                    if (f.getName().toLowerCase().endsWith("jpg")) {
                        prefix = "data:image/jpeg;base64,";
                    } else if (f.getName().toLowerCase().endsWith("jpeg")) {
                        prefix = "data:image/jpeg;base64,";
                    } else if (f.getName().toLowerCase().endsWith("png")) {
                        prefix = "data:image/png;base64,";
                    } else if (f.getName().toLowerCase().endsWith("gif")) {
                        prefix = "data:image/gif;base64,";
                    } else {
                        prefix = "data:image;base64,";
                    }

                    String pref = prefix + encodedfile;

                    picEl.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:href", pref);
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            } else {

                // copy the image next to the screen
                File file = new File(bg);
                try {

                    // Otherwise the file is copied under data/every/images beside the document and
                    // linked by relative path, creating the folder if needed. The name is
                    // URL-encoded with every percent sign removed: "my pic.png" becomes
                    // "my+pic.png", and "é.png" becomes "C3A9.png".
                    File file2 = Utilities.toFile(new URI(Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getURI()));
                    String name = file.getName();
                    String nameEncoded = URLEncoder.encode(name, "UTF-8");
                    String name2 = nameEncoded.replace("%", "");

                    File fileData = new File(file2.getParentFile(), "data");
                    File fileEvery = new File(fileData, "every");
                    File fileImages = new File(fileEvery, "images");
                    if (!fileImages.exists()) {
                        fileImages.mkdirs();
                    }
                    File fileNew = new File(fileImages, name2);

                    FileUtils.copyFile(file, fileNew);

                    picEl.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:href", "data/every/images/" + name2);

                } catch (Exception ex) {
                    Exceptions.printStackTrace(ex);
                }

            }

            // preserveAspectRatio takes an alignment followed by meet or slice. stretch forces
            // none, meet keeps the whole image visible with the given alignment, and the remaining
            // case uses slice so the image fills the area.
            if (stretch) {
                picEl.setAttributeNS(null, "preserveAspectRatio", "none" + " " + "meet");
            } else {
                if (meet) {
                    picEl.setAttributeNS(null, "preserveAspectRatio", aspektni_pomer + " " + "meet");
                } else {
                    picEl.setAttributeNS(null, "preserveAspectRatio", aspektni_pomer + " " + "slice");
                }
            }

            // The source path is kept on the element in bgImage, alongside the embedded data or
            // the copied file's link.
            picEl.setAttributeNS(svgDoc.getNamespaceURI(), "bgImage", bg);

            Element pozadi = svgDoc.getElementById("pozadiNoSeL");

            if (pozadi != null) {
                NodeList children = root.getChildNodes();

                // insert right after the background element
                Node before = null;
                // Walking back from the last child, before holds the following sibling.
                // insertBefore therefore puts the image directly after pozadiNoSeL, or appends it
                // when that element is last. Only direct children of the root are searched.
                for (int i = children.getLength() - 1; i >= 0; i--) {
                    Node child = children.item(i);
                    if (child.equals(pozadi)) {
                        root.insertBefore(picEl, before);
                        break;
                    }
                    before = child;
                }

            } else {
                root.appendChild(picEl);
            }

            Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true, true, null);

        }

    }

    /**
     * Encodes a file into base64 encoding.
     *
     * @param file file path
     * @return base64 string of the file contents
     */
    private static String encodeFileBase64(String file) {
        String encodedfile = "";
        try {
            // The buffer is sized to the file length and filled by one read call. Any failure is
            // logged and the empty string returned, which gives a data URI with no payload.
            byte[] bytes = new byte[(int) new File(file).length()];
            FileInputStream fis = new FileInputStream(new File(file));
            fis.read(bytes);

            encodedfile = Base64.encodeBytes(bytes);
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }

        return encodedfile;
    }

    /**
     * Returns the connection type.
     *
     * @param id id spojeni
     * @return connection type description
     */
    public static String returnConnType(String id) {
        File f = null;
        // The file comes from tagStuff.getSvgFile, or failing that from the current handle's name
        // read as a URI. If both fail, f stays null and is still passed to Utility.returnConnType.
        String svgFile = tagStuff.getSvgFile(null);
        if (svgFile != null && !svgFile.isEmpty()) {
            f = new File(svgFile);
        } else {
            try {
                f = new File(new URI(Editor.getEditor().getHandlesManager().getCurrentHandle().getName()));
            } catch (Exception ex) {
            }
        }
        return new Utility().returnConnType(id, f);
    }

    /**
     * Gets the connection type of the current screen.
     *
     * @return connection type description
     */
    public static String returnConnType() {

        // type stays 0 when the screen or its connection is not found or anything throws. The
        // lookup below then returns the name of an entry numbered 0, if one exists, and otherwise
        // TYPE_All's name.
        Integer type = 0;
        File newFile;

        try {

            newFile = new File(new URI(Editor.getEditor().getHandlesManager().getCurrentHandle().getName()));

            ProjectData.obrazovka o = data.getScreen(newFile.getAbsolutePath());
            if (o != null) {
                ProjectData.spojeni s = data.getSpojeni(newFile.getAbsolutePath(), o.connection);
                if (s != null) {
                    type = s.type;
                }
            }
        } catch (Exception ex) {
        }

        for (ProjectData.TypeDev p : ProjectData.typeConArray) {
            if (p.no == type.intValue()) {
                return p.name;
            }
        }

        return ProjectData.TYPE_All.name;
    }

    /**
     * Assembles a formula from a "formula;value" string.
     *
     * @param formula formula and value separated by ';'
     * @return formula starting with '=', or the argument if it cannot be split
     */
    public static String formulaAssemble(String formula) {

        // Only text with a semicolon is processed. data.replaceX gets the parts before and after
        // the first semicolon, later parts are ignored, and the result gets a leading '=' if it
        // lacks one. Because split drops trailing empty strings, "abc;" gives one part and is
        // returned unchanged, and ";" gives none.
        if (formula == null || formula.length() == 0 || !formula.contains(";")) {
            return formula;
        }

        String[] form;
        form = formula.split(";");
        if (form.length >= 2) {

            String s = data.replaceX(form[0], form[1]);

            if (!s.startsWith("=")) {
                s = "=" + s;
            }

            return s;
        }

        return formula;
    }

    /**
     * Calculates the bounding box including transformations. If it is empty, the sensitive bounds are used.
     *
     * @param e
     * @return
     */
    public static Rectangle2D getBounds(Element e) {

        Rectangle2D result = null;

        try {
            // Falls back to the sensitive bounds only when neither width nor height is positive,
            // so a horizontal line of width 50 and height 0 keeps its own box; NaN sizes also fail
            // the test. An exception from the fallback keeps the first box.
            result = getBBOXDouble(e);

            if (!(result.getWidth() > 0) && !(result.getHeight() > 0)) {
                result = Editor.getEditor().getHandlesManager().getCurrentHandle().getSvgElementsManager().getSensitiveBounds(e);
            }

        } catch (Exception ex) {
            data.printStackTrace(ex);
        }

        return result;
    }

    /**
     * Calculates the point so that it is the nearest to the grid (in the grid).
     *
     * @param currentScreenPoint point in screen (document) coordinates
     * @return point point in screen coordinates (document coordinates)
     */
    public static Point2D recalculateGridPoint(Point2D currentScreenPoint) {
        return recalculateGridPoint(currentScreenPoint, false, false, false, false);
    }

    /**
     * Calculates the point so that it is the nearest to the grid.
     *
     * @param currentScreenPoint point in screen (document) coordinates
     * @param forceToGridX
     * @param forceToGridY
     * @param rulersProducingX
     * @param rulersProducingY
     * @return point point in screen coordinates (document coordinates)
     */
    public static Point2D recalculateGridPoint(Point2D currentScreenPoint, boolean forceToGridX, boolean forceToGridY, boolean rulersProducingX, boolean rulersProducingY) {

        Point2D currentScreenPointOut = currentScreenPoint;

        GridParametersManager gm = Editor.getEditor().getHandlesManager().getGridParametersHandler();

        // With the grid off, the same point object is returned. With it on, the transforms manager
        // aligns the point, getting false for its first two flags and the four flags given here.
        if (gm.isGridEnabled()) {

            SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
            currentScreenPointOut = handle.getTransformsManager().getAlignedWithRulersPoint(currentScreenPoint, false, false, forceToGridX, forceToGridY, rulersProducingX, rulersProducingY);
        }

        return currentScreenPointOut;
    }

    /**
     * Calculates the point so that it is the nearest to the grid.
     *
     * @param currentScreenPoint point in screen (document) coordinates
     * @param startPoint
     * @param forceToGridX
     * @param forceToGridY
     * @param rulersProducingX
     * @param rulersProducingY
     * @return point point in screen coordinates (document coordinates)
     */
    public static Point2D recalculateGridPoint(Point2D currentScreenPoint, Point2D startPoint, boolean forceToGridX, boolean forceToGridY, boolean rulersProducingX, boolean rulersProducingY) {

        Point2D currentScreenPointOut = currentScreenPoint;

        GridParametersManager gm = Editor.getEditor().getHandlesManager().getGridParametersHandler();

        // Same as the previous overload, except the drag start point is passed to the aligner as
        // well.
        if (gm.isGridEnabled()) {

            SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
            currentScreenPointOut = handle.getTransformsManager().getAlignedWithRulersPoint(currentScreenPoint, startPoint, false, false, forceToGridX, forceToGridY, rulersProducingX, rulersProducingY);
        }
        return currentScreenPointOut;
    }

    /**
     * Checks the uniqueness of ids below the element and corrects them.
     * The svg document must be saved after checking the ids.
     *
     * @param el              target element
     * @param idList          list of ids
     * @param checkedIdList   list of corrected ids
     */
    public static void checkId(Element el, ArrayList idList, ArrayList checkedIdList) {
        // Starts with an empty map, so renamed resources are tracked only within this call and
        // then discarded.
        checkIdHashMap(el, idList, checkedIdList, new HashMap<String, String>());
    }

    /**
     * Recursively goes through all elements of svg, checks their ids and makes a list of ids.
     * If the id is a duplicate, the element is assigned a new unique ID.
     * The svg document must be saved after checking the ids.
     *
     * @param el              target element
     * @param idList          list of ids
     * @param checkedIdList   list of corrected ids
     * @param replacedIDList  renamed resources, old id to new id
     */
    public static void checkIdHashMap(Element el, ArrayList idList, ArrayList checkedIdList, HashMap<String, String> replacedIDList) {
        // Elements without children return at once. Their ids are still handled by the parent's
        // loop below, so every element except a childless root is visited.
        if (el == null || el.getChildNodes().getLength() == 0) {
            return;
        }

        String id = el.getAttribute("id");
        // The element's own id enters idList here, after any rename that the parent's loop has
        // already applied to it.
        if (!id.isEmpty() && idList != null) {
            if (!idList.contains(id)) {
                idList.add(id);
            }
        }
        NodeList list = el.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            try {
                Element referenceTo = (Element) list.item(i);
                id = referenceTo.getAttribute("id");
                if (!id.isEmpty() && idList != null) {

                    // Without a checkedIdList the method only gathers ids. With one, a child id
                    // already in either list is replaced, the new ids go into checkedIdList rather
                    // than idList, and EFFECT_ ids are never renamed.
                    if (checkedIdList == null) {
                        if (!idList.contains(id)) {
                            idList.add(id);
                        }
                    } else {
                        // effects are ignored
                        if (!id.startsWith("EFFECT_") && (idList.contains(id) || checkedIdList.contains(id))) {
                            String oldId = id;
                            // All digit runs are removed and a four-digit counter appended: rect12
                            // becomes rect0001, or rect0002 if that is taken, and g4a7 becomes
                            // ga0001. The counter stops at 99999, keeping the last id tried.
                            String baseId = id.replaceAll("[0-9]+", "");
                            // create id until it is unique
                            int counter = 0;
                            boolean exist = true;

                            while (exist && ++counter < 100000) {
                                id = String.format("%s%04d", baseId, counter);
                                exist = (idList.contains(id) || checkedIdList.contains(id));
                            }

                            referenceTo.setAttributeNS(null, "id", id);
                            // checkID moves the element's effect references to the new id. When
                            // the element is a resource, the old-to-new pair is recorded in
                            // replacedIDList for the caller.
                            checkID(oldId, id, referenceTo);

                            if (libresources.checkIfElementIsResource(referenceTo)) {
                                replacedIDList.put(oldId, id);
                            }

                            if (!checkedIdList.contains(id)) {
                                checkedIdList.add(id);
                            }

                            // Called with the parent, so move records in the renamed element's
                            // siblings that named the old id are rewritten.
                            replacePathIdInLabels(el, id, oldId);
                        }

                    }
                }
                // Recursion runs for every child, renamed or not. Non-element children fail the
                // cast above and are skipped by the empty catch.
                checkIdHashMap(referenceTo, idList, checkedIdList, replacedIDList);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Results of the svg file check.
     */
    public static class checkSvgStruct {

        /**
         * Empties every list and marks the background as correct again. checkSvg does not clear
         * the struct, so a caller reusing one must call this first or results accumulate.
         */
        public void clear() {
            listDupl.clear();
            listResDupl.clear();
            listRes.clear();

            listLoc.clear();
            listPrefix.clear();
            listImage.clear();
            pozadiOK[0] = true;

        }

        /**
         * True only when no pass found anything; checkSvg uses this to choose between the success
         * message and the problem message.
         */
        public boolean isEmpty() {
            if (listDupl.isEmpty()
                    && listResDupl.isEmpty()
                    && listRes.isEmpty()
                    && listLoc.isEmpty()
                    && listPrefix.isEmpty()
                    && listImage.isEmpty()
                    && pozadiOK[0]) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Ids of non-resource elements found more than once, listed only when the check does not
         * correct them.
         */
        public ArrayList<String> listDupl = new ArrayList<String>();
        /**
         * Resource ids, meaning children of defs, seen more than once; each id is listed once.
         */
        public ArrayList<String> listResDupl = new ArrayList<String>();
        /**
         * Filled with every defs resource id by checkDuplicateIds. markUsedResources then removes
         * the ids referenced from styles, leaving the unused ones.
         */
        public ArrayList<String> listRes = new ArrayList<String>();
        /**
         * Ids of layer children lying outside the canvas.
         */
        public ArrayList<String> listLoc = new ArrayList<String>();
        /**
         * Ids, and url(#...) style references, that lack the prefix_id_ prefix.
         */
        public ArrayList<String> listPrefix = new ArrayList<String>();
        /**
         * Ids of image elements whose data URI has no MIME subtype.
         */
        public ArrayList<String> listImage = new ArrayList<String>();
        /**
         * A one-element array, so checkPozadi can set the flag through the shared reference; true
         * means the background matches the canvas.
         */
        public Boolean[] pozadiOK = {true};
    }

    /**
     * Checks an svg file on disk. The document is loaded and its graphics tree is built with Batik before checking.
     * @param path
     * @param checkStruct
     * @param check
     * @param checkPrefix
     * @param shortMessage
     * @param check_type
     * @return result message, or empty string on error
     */
    public static String checkSvg(String path, checkSvgStruct checkStruct, boolean check, Boolean checkPrefix, boolean shortMessage, int check_type) {

        try {

            File file = new File(path);

            // A missing file, or any parse or read error, returns the empty string instead of a
            // message.
            if (!file.exists()) {
                return "";
            }

            InputStream input2;
            input2 = new FileInputStream(path);

            final String parserClassName2 = XMLResourceDescriptor.getXMLParserClassName();
            final SAXSVGDocumentFactory f2 = new SAXSVGDocumentFactory(parserClassName2);
            final Document d2 = f2.createDocument(parserClassName2, input2);

            // The document URI is set from the file path, so relative references resolve against
            // the file's folder.
            d2.setDocumentURI(new File(path).toURI().toASCIIString());
            d2.setStrictErrorChecking(false);

            input2.close();
            input2 = null;

            SVGDocument svgDoc = (SVGDocument) d2;

            try {
                // Batik answers getBBox only after the graphics tree is built, so a dynamic bridge
                // context builds it here. A build failure is ignored and the checks run with
                // whatever bounds are available.
                final UserAgentAdapter ua = new UserAgentAdapter();
                final BridgeContext context = new BridgeContext(ua, null, new DocumentLoader(ua));
                final DynamicGVTBuilder builder = new DynamicGVTBuilder();

                context.setDynamicState(BridgeContext.DYNAMIC);
                builder.build(context, svgDoc);
            } catch (Exception ex) {
            }

            // File documents are checked with checkData false, so the prefix pass runs only for
            // check type 5.
            return checkSvg(svgDoc, false, checkStruct, check, checkPrefix, shortMessage, check_type);

        } catch (Exception ex) {
            return "";
        }

    }

    public static String checkSvg(checkSvgStruct checkStruct, boolean check, Boolean checkPrefix, int check_type) {

        try {

            SVGDocument svgDoc = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument();

            // The open document is checked with checkData true when the frame edits a component,
            // which enables the prefix pass for check type 0.
            return checkSvg(svgDoc, Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isComponent(), checkStruct, check, checkPrefix, false, check_type);

        } catch (Exception ex) {
            return "";
        }

    }

    public static String checkSvg(SVGDocument svgDoc, Boolean checkData, checkSvgStruct checkStruct, boolean check, Boolean checkPrefix, boolean shortMessage, int check_type) {

        ArrayList<String> idList = new ArrayList<String>();

        SVGSVGElement rootElement = svgDoc.getRootElement();

        // addId prefix - for components
        if ((checkData && check_type == 0) || check_type == 5) {

            addIdPrefix(rootElement, checkStruct, check, checkPrefix);
        }

        // kontrola duplicity
        if (check_type == 0 || (check_type > 0 && check_type <= 3)) {
            // Duplicates run before the resource passes because checkDuplicateIds fills listRes
            // with defs ids. markUsedResources then strikes the referenced ones, and when check is
            // set, removeUnusedDefs deletes those left.
            checkDuplicateIds(rootElement, idList, checkStruct, check, checkPrefix);
        }
        // kontrola resources
        if (check_type == 0 || (check_type > 0 && check_type <= 3)) {
            // checkPrefix is passed in as checkData, so with checkPrefix false none of the id or
            // resource passes changes anything.
            markUsedResources(rootElement, checkStruct, checkPrefix);
            if (check) {
                removeUnusedDefs(rootElement, checkStruct, true, checkPrefix);
            }
        }

        // kontrola pozadi
        if (check_type == 0 || check_type == 6) {
            checkPozadi(svgDoc, checkStruct, check);
        }

        // kontrola umisteni objektu v active area
        locationChecked = false;
        if (check_type == 0 || check_type == 4) {
            // Starts at depth 0 on the root, so root children and their own children are examined.
            checkElementsOutsideArea(svgDoc, rootElement, checkStruct, check, 0);
        }

        // image obrazky
        if (check_type == 0 || check_type == 7) {
            checkImageData(rootElement, checkStruct, check);
        }
        String s = "";
        // The message is an HTML status paragraph followed by plain-text sections. On success it
        // is only the green line, in its short or long form.
        if (checkStruct.isEmpty()) {

            if (shortMessage) {
                s = "<html><p style=\"color:green\">" + ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("CHECK-VIEW-OK-SMALL") + "</p></html>";
            } else {
                s = "<html><p style=\"color:green\">" + ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("CHECK-VIEW-OK") + "</p></html>";
            }
        } else {

            String st = "";

            if (shortMessage) {
                st = "<html><p style=\"color:red\">" + ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("CHECK-VIEW-PROBLEM-SMALL") + "</p></html>";
            } else {
                st = "<html><p style=\"color:red\">" + ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("CHECK-VIEW-PROBLEM") + "</p></html>";
            }

            if (!checkStruct.listDupl.isEmpty()) {

                if (!s.isEmpty()) {
                    s += "\n";
                }

                // Each section has a heading from the bundle followed by its ids wrapped into
                // lines. Every id is prefixed with two spaces, and the line is flushed when its
                // length plus the next id would pass 70. Three 30-character ids give one line of
                // two ids (64 characters), then a line of one.
                s += ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("DUPLICITY-ID");
                s += "\n";

                String str1 = "";
                for (String ss : checkStruct.listDupl) {
                    if (str1.length() + ss.length() > 70) {
                        s += str1 + "\n";
                        str1 = "";
                    }
                    str1 += ("  " + ss) + "";
                }
                if (!str1.isEmpty()) {
                    s += str1 + "\n";
                }

            }
            if (!checkStruct.listResDupl.isEmpty()) {

                if (!s.isEmpty()) {
                    s += "\n";
                }

                s += ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("RESOURCES-DUPLICITY-ID");
                s += "\n";

                String str1 = "";
                for (String ss : checkStruct.listResDupl) {
                    if (str1.length() + ss.length() > 70) {
                        s += str1 + "\n";
                        str1 = "";
                    }
                    str1 += ("  " + ss) + "";
                }
                if (!str1.isEmpty()) {
                    s += str1 + "\n";
                }
            }
            if (!checkStruct.listRes.isEmpty()) {

                if (!s.isEmpty()) {
                    s += "\n";
                }

                s += ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("UNUSED-RESOURCES-ID");
                s += "\n";

                String str1 = "";
                for (String ss : checkStruct.listRes) {
                    if (str1.length() + ss.length() > 70) {
                        s += str1 + "\n";
                        str1 = "";
                    }
                    str1 += ("  " + ss) + "";
                }
                if (!str1.isEmpty()) {
                    s += str1 + "\n";
                }
            }
            if (!checkStruct.pozadiOK[0]) {
                if (!s.isEmpty()) {
                    s += "\n";
                }
                // The background problem has no id list, only its message line; a later section
                // still starts with a newline because s is no longer empty.
                s += ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("BAD-BACKGROUND-SIZE");
            }

            if (!checkStruct.listLoc.isEmpty()) {

                if (!s.isEmpty()) {
                    s += "\n";
                }

                s += ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("ELEMENT-ID-OUTSIDE-THE-AREA");
                s += "\n";

                String str1 = "";
                for (String ss : checkStruct.listLoc) {
                    if (str1.length() + ss.length() > 70) {
                        s += str1 + "\n";
                        str1 = "";
                    }
                    str1 += ("  " + ss) + "";
                }
                if (!str1.isEmpty()) {
                    s += str1 + "\n";
                }

            }

            if (!checkStruct.listPrefix.isEmpty()) {

                if (!s.isEmpty()) {
                    s += "\n";
                }

                s += ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("ELEMENT-ID-HAS-NOT-THE-PREFIX");
                s += "\n";

                String str1 = "";
                for (String ss : checkStruct.listPrefix) {

                    if (str1.length() + ss.length() > 70) {
                        s += str1 + "\n";
                        str1 = "";
                    }
                    str1 += ("  " + ss) + "";
                }
                if (!str1.isEmpty()) {
                    s += str1 + "\n";
                }

            }

            if (!checkStruct.listImage.isEmpty()) {

                if (!s.isEmpty()) {
                    s += "\n";
                }

                s += ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("IMAGE-ELEMENT-HAS-BAD-DATA");
                s += "\n";

                String str1 = "";
                for (String ss : checkStruct.listImage) {

                    if (str1.length() + ss.length() > 70) {
                        s += str1 + "\n";
                        str1 = "";
                    }
                    str1 += ("  " + ss) + "";
                }
                if (!str1.isEmpty()) {
                    s += str1 + "\n";
                }

            }
            // The red status line is put in front only after all sections are built, so the
            // emptiness checks above see just the section text.
            s = st + s;

        }

        return s;
    }

    private static void addIdPrefix(Element element, checkSvgStruct checkStruct, boolean check, Boolean checkPrefix) {

        // Runs only when checkPrefix is set. Every element with an id, except layers, must carry
        // prefix_id_. A missing prefix is listed, and added when check is set. Children are
        // visited even when the element has no id.
        if (checkPrefix && element != null) {
            String id = "";

            try {
                id = element.getAttribute("id");

                if (id != null && !id.isEmpty() && !LayerObject.isElementLayer(element)) {

                    if (!id.startsWith("prefix_id_")) {
                        checkStruct.listPrefix.add(id);
                        if (check) {
                            // Any prefix_id_ found elsewhere in the id is removed before the
                            // prefix is added at the front, so a_prefix_id_b becomes
                            // prefix_id_a_b.
                            element.setAttributeNS(null, "id", "prefix_id_" + id.replace("prefix_id_", ""));
                        }
                    }

                    Node parent = element.getParentNode();

                    // opravim style urlky
                    if (parent == null || !parent.getNodeName().equalsIgnoreCase("defs")) {  //deti v defs neresim
                        String style = element.getAttribute("style");
                        if (style != null && !style.isEmpty()) {

                            // The url keyword is lower-cased first, and only the first url(#...)
                            // in the style is examined; fill:URL(#grad1) gives the key url(#grad1)
                            // and, when check is set, fill:url(#prefix_id_grad1). The case change
                            // is stored only together with such a correction.
                            style = style.replaceAll("(u|U)(r|R)(l|L)\\(#", "url(#");
                            int placeFrom = style.indexOf("url(#");
                            if (placeFrom >= 0) {
                                int placeTo = style.indexOf(")", placeFrom);
                                if (placeTo > placeFrom) {
                                    String oldKey = style.substring(placeFrom, placeTo + 1);
                                    id = style.substring(placeFrom + 5, placeTo);

                                    if (!id.startsWith("prefix_id_")) {
                                        checkStruct.listPrefix.add(oldKey);
                                        if (check) {
                                            element.setAttributeNS(null, "style", style.replace(oldKey, "url(#prefix_id_" + id.replace("prefix_id_", "") + ")"));
                                        }
                                    }
                                }
                            }

                        }
                    }

                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }

            NodeList list = element.getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                Element referenceTo = null;
                try {
                    // Non-element children fail the cast, which leaves null, and the recursive
                    // call ignores null.
                    referenceTo = (Element) list.item(i);
                } catch (Exception ex) {
                }

                addIdPrefix(referenceTo, checkStruct, check, checkPrefix);
            }

        }

    }

    /**
     * Returns the element size in Rectangle2D format.
     *
     * @param el
     * @return
     */
    public static Rectangle2D getBBOX(Element el) {
        return getBBOXDouble(el);
    }

    /**
     * Returns the element bounding box without any transformations.
     *
     * @param el
     * @return
     */
    public static Rectangle2D.Double getBBOX_NoParentTransformComputationsDouble(Element el) {
        // Raw getBBox in the element's user space, with neither its own transform nor its
        // ancestors' applied. Any failure, including a non-locatable element, returns an empty
        // rectangle at the origin.
        Rectangle2D.Double bbox = new Rectangle2D.Double();

        try {

            SVGLocatable locatable = (SVGLocatable) el;
            SVGRect svgRect = locatable.getBBox();

            bbox.setRect(svgRect.getX(), svgRect.getY(), svgRect.getWidth(), svgRect.getHeight());

        } catch (Exception ex) {
        }

        return bbox;
    }

    /**
     * Returns the element bounding box transformed by the element's and all its ancestors' transforms.
     *
     * @param el
     * @return
     */
    public static Rectangle2D.Double getBBOXDouble(Element el) {
        // Any failure returns the box as far as it was built, which is the empty rectangle at the
        // origin when getBBox itself fails.
        Rectangle2D.Double bbox = new Rectangle2D.Double();

        try {
            SVGLocatable locatable = (SVGLocatable) el;
            SVGRect svgRect = locatable.getBBox();

            bbox.setRect(svgRect.getX(), svgRect.getY(), svgRect.getWidth(), svgRect.getHeight());

            Node currentNode = el;

            String transform = el.getAttribute("transform");
            // The element's own transform comes first and each ancestor's is pre-concatenated, so
            // outer transforms act last. For translate(10,0) inside a group with scale(2), box
            // (0,0,5,5) becomes (10,0,5,5) and then (20,0,10,10).
            AffineTransform af = new AffineTransform();

            if (transform != null && !transform.isEmpty()) {
                af = AWTTransformProducer.createAffineTransform(transform);
            }

            while (currentNode.getParentNode() != null) {
                currentNode = currentNode.getParentNode();

                if (currentNode instanceof Element) {
                    Element parentElement = (Element) currentNode;

                    transform = parentElement.getAttribute("transform");
                    if (transform != null && !transform.isEmpty()) {
                        af.preConcatenate(AWTTransformProducer.createAffineTransform(transform));
                    }
                }
            }

            // Under rotation the transformed box is a tilted quadrilateral, so its axis-aligned
            // bounds are taken, and these can be larger than the element.
            Shape fa = af.createTransformedShape(bbox);
            Rectangle2D bounds = fa.getBounds2D();
            bbox.setRect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());

        } catch (Exception ex) {
        }

        return bbox;
    }

    public static void setBBoxValues(Element el) {
    }

    /**
     * Checks if any of the elements of the document are outside of the active area.
     *
     * @param svgDoc
     * @param element
     * @param checkStruct
     * @param check
     * @param depth
     */
    private static void checkElementsOutsideArea(SVGDocument svgDoc, Element element, checkSvgStruct checkStruct, boolean check, int depth) {
        if (element != null) {
            String id = "";

            try {
                id = element.getAttribute("id");
                Node parentNode = element.getParentNode();

                // Only elements whose parent is a layer are tested, and recursion stops below
                // depth 2, so for a layer that is a root child only its direct children are
                // checked. The canvas rectangle runs from (0,0) to the canvas size truncated to
                // integers.
                if (depth > 0 && id != null && !id.isEmpty() && LayerObject.isElementLayer((Element) parentNode)) {

                    Point2D p = SVGCanvas.getGeometryCanvasSize(svgDoc);
                    Rectangle rect = new Rectangle((int) p.getX(), (int) p.getY());

                    Rectangle2D bbox = getBBOX(element);

                    // A box with area counts as outside when it shares no area with the canvas. A
                    // line with one zero side counts as outside when neither end lies inside. A
                    // box with both sides zero is never reported.
                    if (bbox.getWidth() != 0 && bbox.getHeight() != 0) {
                        if (!rect.intersects(bbox)) {
                            markElementOutsideArea(element, bbox, checkStruct, check);
                        }
                    } else if (bbox.getWidth() != 0 || bbox.getHeight() != 0) {
                        if (!rect.contains(bbox.getX(), bbox.getY()) && !rect.contains(bbox.getX() + bbox.getWidth(), bbox.getY() + bbox.getHeight())) {
                            markElementOutsideArea(element, bbox, checkStruct, check);
                        }
                    }

                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }

            if (depth < 2) {

                NodeList list = element.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Element referenceTo = null;
                    try {
                        referenceTo = (Element) list.item(i);
                    } catch (Exception ex) {
                    }

                    checkElementsOutsideArea(svgDoc, referenceTo, checkStruct, check, depth + 1);
                }
            }

        }
    }

    private static void markElementOutsideArea(final Element element, Rectangle2D bbox, checkSvgStruct checkStruct, boolean check) {

        // Each id is listed once. When check is set, the element is moved so its box's top-left
        // lands at (1,1); a box at (-50,900) gets the vector (51,-899). The move goes through the
        // shape module's undo/redo action, executed at once.
        if (!checkStruct.listLoc.contains(element.getAttribute("id"))) {
            checkStruct.listLoc.add(element.getAttribute("id"));
        }

        if (check) {

            Point2D.Double moveVector = new Point2D.Double();

            moveVector.x = 1 - bbox.getX();
            moveVector.y = 1 - bbox.getY();

            final HashSet<Element> set = new HashSet<Element>();
            set.add(element);

            AbstractShape abstractShape = ShapeToolkit.getShapeModule(element);
            UndoRedoAction translationUndoRedoAction = abstractShape.translate(Editor.getEditor().getHandlesManager().getCurrentHandle(), set, moveVector);

            translationUndoRedoAction.execute();

        }
    }

    /**
     * Checks if the background element has the same size and position as the canvas.
     *
     * @param svgDoc
     * @param checkStruct
     * @param check
     */
    public static void checkPozadi(SVGDocument svgDoc, checkSvgStruct checkStruct, boolean check) {
        // The flag is reset first, so a document without the background element or without a
        // canvas size passes. x and y must be exactly the string 0, so 0.0 is a mismatch. Width
        // and height are compared as truncated integers, so 800.7 matches a canvas width of 800.2.
        checkStruct.pozadiOK[0] = true;

        Element picEl = svgDoc.getElementById("pozadiNoSeL");
        if (picEl != null) {

            Point2D p = SVGCanvas.getGeometryCanvasSize(svgDoc);

            if (p != null) {
                if (picEl.getAttribute("x").equals("0") && picEl.getAttribute("y").equals("0") && Double.valueOf(picEl.getAttribute("width")).intValue() == Double.valueOf(p.getX()).intValue() && Double.valueOf(picEl.getAttribute("height")).intValue() == Double.valueOf(p.getY()).intValue()) {

                } else {
                    checkStruct.pozadiOK[0] = false;

                    if (check) {
                        // Correction writes the canvas size as doubles such as 800.0, which the
                        // integer comparison accepts on the next check.
                        picEl.setAttributeNS(null, "x", "0");
                        picEl.setAttributeNS(null, "y", "0");
                        picEl.setAttributeNS(null, "width", String.valueOf(p.getX()));
                        picEl.setAttributeNS(null, "height", String.valueOf(p.getY()));
                    }
                }

            }
        }
    }

    /**
     * Checks if any of the elements of the document have the same id, and registers resources found in defs.
     *
     * @param element
     * @param idList
     * @param checkStruct
     * @param check
     * @param checkPrefix
     */
    private static void checkDuplicateIds(Element element, ArrayList<String> idList, checkSvgStruct checkStruct, boolean check, Boolean checkPrefix) {

        // Runs only when checkPrefix is set. idList grows in document order with every id seen, so
        // the first holder of an id keeps it and later holders are duplicates. Layers and EFFECT_
        // ids are skipped, but their children are still visited.
        if (checkPrefix && idList != null && checkStruct.listDupl != null && element != null) {
            String id = "";

            try {
                id = element.getAttribute("id");

                if (id != null && !id.isEmpty() && !LayerObject.isElementLayer(element) && !id.startsWith("EFFECT_")) {
                    Boolean duplicita = false;
                    for (String s : idList) {
                        if (s.equals(id)) {
                            duplicita = true;
                            break;
                        }
                    }

                    Node parent = element.getParentNode();
                    // A child of defs is a resource. Its first occurrence goes to listRes and each
                    // repeat to listResDupl once, and it never takes the rename path below, even
                    // when duplicated.
                    if (parent.getNodeName().equalsIgnoreCase("defs")) { //je to resource

                        Boolean resDupl = false;
                        for (String s : checkStruct.listRes) {
                            if (s.equals(id)) {
                                resDupl = true;
                                break;
                            }
                        }

                        if (resDupl) {
                            Boolean resDuplikat = false;
                            for (String s : checkStruct.listResDupl) {
                                if (s.equals(id)) {
                                    resDuplikat = true;
                                    break;
                                }
                            }

                            if (!resDuplikat) {
                                checkStruct.listResDupl.add(id);
                            }
                        } else {
                            checkStruct.listRes.add(id);
                        }

                        Boolean czeMaDuplikat = false;
                        for (String s : idList) {
                            if (s.equals(id)) {
                                czeMaDuplikat = true;
                                break;
                            }
                        }

                        if (!czeMaDuplikat) {
                            idList.add(id);
                        }

                    } else if (duplicita) {

                        Boolean czeMaDuplikat = false;
                        for (String s : checkStruct.listDupl) {
                            if (s.equals(id)) {
                                czeMaDuplikat = true;
                                break;
                            }
                        }

                        // When check is set, the duplicate is renamed from its digit-free base
                        // plus a counter, tested only against idList; a second rect3 becomes
                        // rect0001, or the next free number. Renamed elements are not listed, and
                        // when check is off each duplicate id is listed once.
                        if (check) {
                            String oldID = id;
                            String baseId = id.replaceAll("[0-9]+", "");

                            // create id until it is unique
                            int counter = 0;
                            boolean exist = true;

                            while (exist && ++counter < 100000 && checkPrefix) {
                                id = String.format("%s%04d", baseId, counter);

                                exist = false;
                                for (String s : idList) {
                                    if (s.equals(id)) {
                                        exist = true;
                                        break;
                                    }

                                }
                            }

                            element.setAttributeNS(null, "id", id);
                            // checkID moves the element's effect references to the new id.
                            // replacePathIdInLabels then fixes move records in the element's
                            // direct children that named the old id.
                            checkID(oldID, id, element);

                            Boolean novaZmena = false;
                            for (String s : idList) {
                                if (s.equals(id)) {
                                    novaZmena = true;
                                    break;
                                }
                            }
                            if (!novaZmena) {
                                idList.add(id);
                            }

                            replacePathIdInLabels(element, id, oldID);

                        } else if (!czeMaDuplikat) {
                            checkStruct.listDupl.add(id);
                        }
                    } else {
                        // A first-time id outside defs is simply recorded, so later elements with
                        // the same id count as duplicates.
                        idList.add(id);
                    }
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }

            NodeList list = element.getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                Element referenceTo = null;
                try {
                    referenceTo = (Element) list.item(i);
                } catch (Exception ex) {
                }

                checkDuplicateIds(referenceTo, idList, checkStruct, check, checkPrefix);
            }

        }
    }

    /**
     * Checks if there are any image elements with data without a mime-type.
     *
     * @param element
     * @param checkStruct
     * @param check
     */
    private static void checkImageData(Element element, checkSvgStruct checkStruct, boolean check) {

        if (element != null) {

            // Attributes are matched by the qualified name xlink:href, ignoring case. The value
            // test is the case-insensitive prefix data:image; with no subtype, which loadBgImage
            // writes for unknown extensions.
            if (element.getNodeName().equalsIgnoreCase("image")) {
                NamedNodeMap attr = element.getAttributes();

                if (attr != null) {
                    String subString = "data:image;";

                    for (int i = 0; i < attr.getLength(); i++) {
                        String attr_name = attr.item(i).getNodeName();

                        if (attr_name.equalsIgnoreCase("xlink:href")) {
                            String attr_value = attr.item(i).getNodeValue();
                            if (attr_value.toLowerCase().startsWith(subString)) {
                                checkStruct.listImage.add(element.getAttribute("id"));

                                if (check) {
                                    // The correction inserts /png into the prefix and keeps the
                                    // rest, so data:image;base64,AAA becomes
                                    // data:image/png;base64,AAA; the text is written back through
                                    // the attribute node.
                                    String change = subString.replace(";", "/png;") + attr_value.substring(subString.length());
                                    attr.item(i).setNodeValue(change);

                                }

                            }
                        }

                    }

                }
            }

            NodeList list = element.getChildNodes();

            if (list != null) {
                for (int i = 0; i < list.getLength(); i++) {
                    Element referenceTo = null;
                    try {
                        referenceTo = (Element) list.item(i);

                        checkImageData(referenceTo, checkStruct, check);
                    } catch (Exception ex) {
                    }

                }
            }
        }

    }

    /**
     * Removes resources referenced from styles outside defs from listRes, so only unused resources remain.
     *
     * @param element
     * @param checkStruct
     * @param checkData
     */
    private static void markUsedResources(Element element, checkSvgStruct checkStruct, Boolean checkData) {
        // Stops descending once listRes is empty. Only elements outside defs are read, along with
        // their subtrees, so a resource referenced only from inside defs stays in listRes.
        if (checkData && checkStruct.listRes != null && !checkStruct.listRes.isEmpty() && element != null) {

            try {
                Node parent = element.getParentNode();
                if (parent == null || !parent.getNodeName().equalsIgnoreCase("defs")) {
                    String style = element.getAttribute("style");

                    if (style != null && !style.isEmpty()) {

                        // A reference counts only as url(#id) with the exact id and closing
                        // bracket inside the style attribute; presentation attributes such as fill
                        // are not read.
                        style = style.replaceAll("(u|U)(r|R)(l|L)\\(#", "url(#");

                        boolean next = true;
                        // Removing from listRes while iterating over it ends the pass, either at
                        // the list's end or through the ConcurrentModificationException of the
                        // next step, which is caught. next then forces a fresh pass, repeating
                        // until a pass removes nothing.
                        while (next) {
                            next = false;
                            try {
                                for (String s : checkStruct.listRes) {
                                    if (style.contains("url(#" + s + ")")) {
                                        checkStruct.listRes.remove(s);
                                        next = true;
                                    }
                                }
                            } catch (Exception ex) {

                            }

                        }

                    }

                    NodeList list = element.getChildNodes();
                    for (int i = 0; i < list.getLength(); i++) {
                        Element referenceTo = null;
                        try {
                            referenceTo = (Element) list.item(i);
                        } catch (Exception ex) {

                        }

                        markUsedResources(referenceTo, checkStruct, checkData);
                    }
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }

        }
    }

    /**
     * Removes unused and duplicate resources registered in listRes and listResDupl from defs.
     *
     * @param element
     * @param checkStruct
     * @param checkData
     * @param checkPrefix
     */
    private static void removeUnusedDefs(Element element, checkSvgStruct checkStruct, Boolean checkData, Boolean checkPrefix) {
        // checkSvg passes checkData true, so the method runs when checkPrefix is set and listRes
        // and element are non-null. Each defs element found is cleaned and not descended into
        // further.
        if (checkPrefix && (!checkData || checkStruct.listRes != null && element != null)) {

            try {
                if (element.getNodeName().equalsIgnoreCase("defs")) {
                    Boolean zmena = false;

                    String id = "";

                    NodeList list = element.getChildNodes();
                    for (int i = 0; i < list.getLength(); i++) {

                        try {
                            id = ((Element) list.item(i)).getAttribute("id");
                            if (id != null && !id.isEmpty()) {

                                Boolean resDupl = false;
                                for (String s : checkStruct.listResDupl) {
                                    if (s.equals(id)) {
                                        resDupl = true;
                                        break;
                                    }
                                }

                                Boolean res = false;
                                for (String s : checkStruct.listRes) {
                                    if (s.equals(id)) {
                                        res = true;
                                        break;
                                    }
                                }

                                // A duplicated id removes the first child carrying it and drops
                                // the id from both lists, so later copies with that id are kept.
                                // Unused ids are removed the same way. The index steps back after
                                // each removal because the live child list shifts left.
                                if (resDupl) { //duplicate
                                    element.removeChild(list.item(i--));
                                    checkStruct.listRes.remove(id);
                                    checkStruct.listResDupl.remove(id);
                                } else {
                                    if (res) { //not used
                                        element.removeChild(list.item(i--));
                                        checkStruct.listRes.remove(id);
                                        checkStruct.listResDupl.remove(id);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            data.printStackTrace(ex);
                        }
                    }
                    return;
                }

                NodeList list = element.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Element referenceTo = null;
                    try {
                        referenceTo = (Element) list.item(i);
                    } catch (Exception ex) {
                    }

                    removeUnusedDefs(referenceTo, checkStruct, checkData, checkPrefix);
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }

        }
    }

    private static void replacePathIdInLabels(Element element, String newID, String oldID) {
        // Rewrites the exact text "pathID":"old" in the lblTemplate and label of each direct child
        // without parsing the JSON; grandchildren are not reached. The new id comes before the old
        // one in the parameters.
        NodeList list = element.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {

            try {
                Element el = (Element) list.item(i);

                if (el != null) {

                    String val = el.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "lblTemplate");
                    if ((val != null) && val.contains("\"pathID\":\"" + oldID + "\"")) {
                        el.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:lblTemplate", val.replace("\"pathID\":\"" + oldID + "\"", "\"pathID\":\"" + newID + "\""));
                    }
                    // opravim label
                    val = el.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "label");
                    if ((val != null) && val.contains("\"pathID\":\"" + oldID + "\"")) {
                        el.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", val.replace("\"pathID\":\"" + oldID + "\"", "\"pathID\":\"" + newID + "\""));
                    }
                }
            } catch (Exception ex) {

            }
        }

    }

    /**
     * Calculates the offset from the new coordinates and then calculates them vs grid dimensions
     *
     * @param registrationTrailPoint previous mouse coordinates
     * @param currentScreenPoint     new mouse coordinates
     * @return
     */
    public static Point2D recalculateTranslationForTranslateGrid(Point2D registrationTrailPoint, Point2D currentScreenPoint) {

        Point2D np = new Point2D.Double();
        // The offset is current minus previous, so a move from (100,200) to (110,205) gives
        // (10,5).
        np.setLocation(currentScreenPoint.getX() - registrationTrailPoint.getX(), currentScreenPoint.getY() - registrationTrailPoint.getY());

        return recalculateTranslationForTranslateGrid(np);
    }

    /**
     * Calculates the offset vs grid dimensions
     *
     * @param translationOffset
     * @return
     */
    public static Point2D recalculateTranslationForTranslateGrid(Point2D translationOffset) {

        Point2D currentScreenPointOut = translationOffset;

        GridParametersManager gm = Editor.getEditor().getHandlesManager().getGridParametersHandler();

        // Without the grid the offset object is returned as given. With it, the offset is snapped
        // by the guide movement when isVoditko is set, or by ruler alignment otherwise, and then
        // passed through getScaledPoint with false.
        if (gm.isGridEnabled()) {

            if (gm.isVoditko()) {
                Point2D currentScreenPointOut2 = Editor.getEditor().getHandlesManager().getCurrentHandle().getTransformsManager().getMovementVoditko(translationOffset, true, false, true, true, true, true);
                currentScreenPointOut = Editor.getEditor().getHandlesManager().getCurrentHandle().getTransformsManager().getScaledPoint(currentScreenPointOut2, false);
            } else {
                Point2D currentScreenPointOut2 = Editor.getEditor().getHandlesManager().getCurrentHandle().getTransformsManager().getAlignedWithRulersPoint(translationOffset, true, false, true, true, false, false);
                currentScreenPointOut = Editor.getEditor().getHandlesManager().getCurrentHandle().getTransformsManager().getScaledPoint(currentScreenPointOut2, false);
            }

        }

        return currentScreenPointOut;
    }

    public static int setTableSyntax(Project project, JTable table, ArrayList<CheckJS.checkData> list) {

        // Returns the number of rows shown, or 0 without touching the table when syntax checking
        // is off. The row array is sized by getSyntaxNo, which applies the same ignore filter, so
        // the two filters must stay identical or rows are left null or the array overflows.
        if (ProjectData.CheckSyntaxJS) {

            String[] columns = new String[]{
                ResourceBundle.getBundle("org/renvimex/editor/JSEditor/Bundle").getString("ROW"),
                ResourceBundle.getBundle("org/renvimex/editor/JSEditor/Bundle").getString("COL"),
                ResourceBundle.getBundle("org/renvimex/editor/JSEditor/Bundle").getString("ERROR")};

            // In this method the local array named data hides the class data.
            Object[][] data = new Object[getSyntaxNo(project, list)][3];

            int y = 0;

            String[] array = new String[0];      //First construct an array of ignored
            if (project != null) {
                // Ignored messages are stored in the project settings, separated by ;;;. Each
                // one's match mode is looked up by name in ProjectData.syntaxScriptIgnored and
                // defaults to 0, exact match, when no entry has that name; with mode 3, any error
                // containing the text is hidden.
                array = project.getData().settings.syntaxScriptIgnored.split(";;;");
            }

            for (CheckJS.checkData cd : list) {

                Boolean zaznam = false;

                for (String nazev : array) {
                    if (!nazev.isEmpty()) {

                        int type = 0;
                        for (ProjectData.syntaxScriptIgnoredData it : ProjectData.syntaxScriptIgnored) {
                            if (nazev.equals(it.name)) {
                                type = it.type;
                                break;
                            }
                        }

                        switch (type) {
                            case 0: //equals
                                if (cd.error.equals(nazev)) {
                                    zaznam = true;
                                }
                                break;
                            case 1: //ends with
                                if (cd.error.endsWith(nazev)) {
                                    zaznam = true;
                                }
                                break;
                            case 2: //starts with
                                if (cd.error.startsWith(nazev)) {
                                    zaznam = true;
                                }
                                break;
                            case 3: //contains
                                if (cd.error.contains(nazev)) {
                                    zaznam = true;
                                }
                                break;
                        }

                        // One matching pattern is enough to hide an error, so the remaining
                        // patterns are not tried.
                        if (zaznam) {
                            break;
                        }

                    }

                }

                if (!zaznam) {
                    data[y][0] = cd.row;
                    data[y][1] = cd.col;
                    data[y][2] = cd.error;
                    y++;
                }

            }
            // The model is read-only and declares the column classes Integer, Integer and String,
            // so the table renders the first two columns as numbers.
            table.setModel(new DefaultTableModel(data, columns) {
                @Override
                public final boolean isCellEditable(int row, int column) {
                    return false;
                }

                @Override
                public final String getColumnName(int column) {
                    return columns[column];
                }

                final Class[] columnClasses = new Class[]{Integer.class, Integer.class, String.class};

                @Override
                public final Class getColumnClass(int column) {
                    return columnClasses[column];
                }
            }
            );

            // disable column reordering
            table.getTableHeader().setReorderingAllowed(false);
            // The row and column number columns are fixed at 50 pixels. Because reordering is off,
            // view column 2 stays the error column that setTooltipTableSyntax reads.
            TableColumn column = table.getColumnModel().getColumn(0);
            column.setMaxWidth(50);
            column.setMinWidth(50);

            column = table.getColumnModel().getColumn(1);
            column.setMaxWidth(50);
            column.setMinWidth(50);

            return table.getRowCount();

        } else {
            return 0;
        }

    }

    public static int getSyntaxNo(Project project, ArrayList<CheckJS.checkData> list) {

        // Counts the errors not hidden by the project's ignore list, using the same matching as
        // setTableSyntax; a null project hides nothing.
        int number = 0;

        String[] array = new String[0];      //First construct an array of ignored
        if (project != null) {
            array = project.getData().settings.syntaxScriptIgnored.split(";;;");
        }

        for (CheckJS.checkData cd : list) {

            Boolean zaznam = false;

            for (String nazev : array) {
                if (!nazev.isEmpty()) {

                    int type = 0;
                    for (ProjectData.syntaxScriptIgnoredData it : ProjectData.syntaxScriptIgnored) {
                        if (nazev.equals(it.name)) {
                            type = it.type;
                            break;
                        }
                    }

                    switch (type) {
                        case 0: //equals
                            if (cd.error.equals(nazev)) {
                                zaznam = true;
                            }
                            break;
                        case 1: //ends with
                            if (cd.error.endsWith(nazev)) {
                                zaznam = true;
                            }
                            break;
                        case 2: //starts with
                            if (cd.error.startsWith(nazev)) {
                                zaznam = true;
                            }
                            break;
                        case 3: //contains
                            if (cd.error.contains(nazev)) {
                                zaznam = true;
                            }
                            break;
                    }

                    if (zaznam) {
                        break;
                    }

                }

            }

            if (!zaznam) {
                number++;
            }
        }

        return number;
    }

    static public void setTooltipTableSyntax(JTable jTableSyntax, MouseEvent evt) {

        // Finds the column under the mouse by summing header widths from the left, and the row by
        // integer division, so y 47 with row height 16 gives row 2. Only the error column yields a
        // tip; a row past the end throws, is caught and gives no tip.
        int x = evt.getPoint().x;
        int columnStart = 0;
        String tip = "";

        for (int i = 0; i < jTableSyntax.getColumnCount(); i++) {
            if (x >= columnStart && x < (columnStart + jTableSyntax.getTableHeader().getColumnModel().getColumn(i).getWidth())) {
                try {
                    int rowIndex = 0;
                    if (jTableSyntax.getRowHeight() != 0) {
                        rowIndex = evt.getPoint().y / jTableSyntax.getRowHeight();
                    }

                    String title = jTableSyntax.getColumnName(i);

                    if (title.equals(ResourceBundle.getBundle("org/renvimex/editor/JSEditor/Bundle").getString("ERROR"))) {
                        tip = (String) jTableSyntax.getValueAt(rowIndex, 2);
                    }
                } catch (Exception e) {
                    //mouse is over an empty line
                    tip = "";
                }
                break;
            }

            columnStart += jTableSyntax.getTableHeader().getColumnModel().getColumn(i).getWidth();
        }

        // A blank tip becomes null, which turns the tooltip off instead of showing an empty one.
        if (tip.trim().isEmpty()) {
            tip = null;
        }

        jTableSyntax.setToolTipText(tip);
    }

    public static void setFont2Svg(String font) {
        // One quote is stripped from each end, so 'Arial' becomes Arial. Nothing happens when no
        // TTF file is known for the font or no project is open.
        if (font.startsWith("'")) {
            font = font.substring(1);
        }

        if (font.endsWith("'")) {
            font = font.substring(0, font.length() - 1);
        }

        String name = data.fontsTTF.getFontFilePath(font);
        String fileString = "";

        if (name != null) {

            Project proj = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getProject();
            if (proj != null) {

                fileString = new File(name).getName();

                File path = new File(proj.getPathProj(), "Fonts");
                try {
                    path.mkdirs();
                } catch (Exception ex) {
                }

                FileFilter fileFilter = new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        if (file.isFile() && file.getName().toLowerCase().endsWith(".ttf")) {
                            return true;
                        }
                        return false;
                    }
                };
                boolean exist = false;

                File[] files = path.listFiles(fileFilter);

                // A TTF file with the same name, compared ignoring case, already in the project's
                // Fonts folder stops the copy, and the document is then not updated either.
                for (File f : files) {
                    if (fileString.equalsIgnoreCase(f.getName())) {
                        exist = true;
                        break;
                    }
                }

                if (!exist) {

                    // After copying, the project's fonts are written into the current document
                    // with paths under Fonts/, and the canvas is refreshed so the new font shows.
                    new Utility().fileCopy(name, new File(path, fileString).getAbsolutePath());

                    SVGDocument svgDoc = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument();
                    new Utility().putFonts2Svg(proj, svgDoc, "Fonts/");

                    Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true, false, null);

                }

            }

        }
    }

    private static ArrayList<String> getEffectOutputIds(String labels) {
        ArrayList<String> result = new ArrayList<>();

        // Returns the outputIDs string of each tag in the first effectlist record of the label,
        // one entry per tag. An empty or null label gives an empty list, and labels are read in
        // the same comma-joined object form as in setMovePathId.
        if (labels == null || labels.length() <= 0) {
            return result;
        }

        String copyBuffer = labels;

        Gson gson;
        Type founderType = new TypeToken<List<attrPomClass>>() {
        }.getType();
        List<attrPomClass> list;

        gson = new Gson();
        list = gson.fromJson("[" + copyBuffer + "]", founderType);

        JSONArray array = (JSONArray) JSONValue.parse("[" + copyBuffer + "]");

        int i = 0;
        while (i < list.size()) {

            String json = array.get(i).toString();

            if (list.get(i).attr.equals("effectlist")) {
                EffectListTag value;
                gson = new Gson();
                value = gson.fromJson(json, EffectListTag.class);

                for (EffectTag ef : value.list) {

                    result.add(ef.outputIDs);

                }

                break;
            }

            i++;
        }

        return result;
    }

    public static void duplicateAnimationsAndEffectsForMasterComponentChange(SVGDocument svgDoc, Element subElement, Element masterElement) {

        // Appending a node that is already in the document moves it, so the master's effect
        // elements end up under subElement; the master's label is then copied. An id that is not
        // found makes appendChild fail and is skipped.
        String labels = masterElement.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "label");

        ArrayList<String> idsToCopy = getEffectOutputIds(labels);

        for (String id : idsToCopy) {
            try {
                subElement.appendChild(svgDoc.getElementById(id));
            } catch (Exception ex) {

            }
        }

        //update element labels
        subElement.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", labels);

    }

    public static void pasteAnim() {

        // The first clipboard element is the source. For each selected element, old tags are
        // unregistered and its current effect children removed. The source's effect elements are
        // then cloned with rebased ids, the label is rewritten to match, and the tags registered
        // again. Any exception silently ends the paste, and targets already handled keep their
        // changes.
        try {

            SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();

            if (handle == null) {
                return;
            }

            Element effectEl = (Element) Editor.getEditor().getClipboardManager().getClipboardContent().get(0);
            String labels = effectEl.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "label");

            if (labels != null && labels.length() > 0) {

                SVGDocument svgDoc = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument();

                ArrayList<String> idsToCopy = getEffectOutputIds(labels);

                //smaz stare animace
                ArrayList<String> idsToDelete;
                Set<Element> selectedElements = handle.getSelection().getSelectedElements();
                for (Element el : selectedElements) {

                    Editor.getEditor().elementOperations.unregisterNewTags(el);

                    idsToDelete = getEffectOutputIds(el.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "label"));

                    for (String id : idsToDelete) {
                        try {
                            el.removeChild(svgDoc.getElementById(id));
                        } catch (Exception ex) {

                        }
                    }

                    // Each target starts from the source's unchanged label, so the id replacements
                    // for one target do not leak into the next.
                    String newLabels = new String(labels);

                    // copy the effect elements under ids of the target element
                    for (String idC : idsToCopy) {

                        Element effectTargetElement;
                        if ((effectTargetElement = svgDoc.getElementById(idC)) != null) {

                            // Ids are rebased by replacing the source id inside the effect id:
                            // source rect1, target circle4 and effect EFFECT_rect1_0 give
                            // EFFECT_circle4_0. Every quoted occurrence of the old effect id in
                            // the label is switched too.
                            String idCorr = idC.replace(effectEl.getAttribute("id"), el.getAttribute("id"));
                            newLabels = newLabels.replace("\"" + idC + "\"", "\"" + idCorr + "\"");

                            Element clone = (Element) effectTargetElement.cloneNode(true);
                            clone.setAttributeNS(null, "id", idCorr);

                            el.appendChild(clone);
                        }

                    }
                    el.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", newLabels);
                    Editor.getEditor().elementOperations.registerNewTags(el);

                }

                handle.getSelection().notifySelectionChanged();

            }

            // In component frames the source's lblTemplate is also copied to each selected
            // element, even when the source has no label.
            if (handle.getSVGFrame().isComponent()) {
                String template = effectEl.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "lblTemplate");

                if (template != null && template.length() > 0) {

                    Set<Element> selectedElements = handle.getSelection().getSelectedElements();
                    for (Element el : selectedElements) {

                        el.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:lblTemplate", template);

                    }

                    handle.getSelection().notifySelectionChanged();
                }
            }

        } catch (Exception ex) {

        }

    }

}
