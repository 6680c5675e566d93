/*
 * Handles path, polyline and polygon elements as one shape kind through path data. getD turns each
 * of them into d text, getShape parses that into a Path with the element transform applied, and
 * setShape writes a Path back as d or points. Drawing collects clicked canvas points in
 * drawnPoints, shows them as a ghost and, on finish, inserts a new path element in document units.
 * At level 0 each path point becomes a handle whose drag moves it, and in add or remove mode also
 * adds or removes a segment; point edits are undoable actions that write the transform into the
 * data.
 */
package org.renvimex.hmi.svgeditor.shape.path;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

import org.renvimex.editor.svgeditor.svglib.getCreationString;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.hmi.library.FormatStore;
import org.renvimex.hmi.library.geom.path.Path;
import org.renvimex.hmi.library.geom.path.segment.Segment;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.canvas.CanvasPainter;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.selection.SelectionItem;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoAction;
import org.renvimex.hmi.svgeditor.shape.AbstractShape;
import org.renvimex.hmi.svgeditor.shape.ShapeToolkit;
import org.renvimex.hmi.svgeditor.shape.SquareModeForShape;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Paths (path, polyline and polygon elements): drawn point by point (a double click ends the
 * path); the points of a path can be moved, added and removed.
 */
public class PathShape extends AbstractShape {

    public static final int CREATION_MODE = 0;
    public static final int ADD_MODE = 1;
    public static final int REMOVE_MODE = 2;
    protected static String dAtt = "d";

    /**
     * Set through the items handler. notifyItemsActionMode starts drawing only in CREATION_MODE,
     * and validateAction reads the mode after a point move to also add or remove a segment there.
     */
    protected int moduleMode = CREATION_MODE;
    public PathShapeItemsHandler itemsHandler;
    /** The points of the path being drawn (canvas pixels). */
    private final List<Point2D> drawnPoints = new ArrayList<Point2D>();
    /**
     * Label for point edits, read from the resource bundle in the constructor.
     */
    private String modifyPointUndoRedoLabel = "";

    public PathShape(Editor editor) {
        super(editor);
        shapeModuleId = "PathShape";
        handledElementTagName = "path";
        retrieveLabels();
        modifyPointUndoRedoLabel = org.renvimex.hmi.svgeditor.resources.ResourcesManager.bundle.getString("PathShapeModifyPointUndoRedoLabel");
        itemsHandler = new PathShapeItemsHandler(this);
    }

    @Override
    public HashMap<String, JMenuItem> getMenuItems() {
        return itemsHandler.getMenuItems();
    }

    @Override
    public HashMap<String, AbstractButton> getToolItems() {
        return itemsHandler.getTools();
    }

    public int getModuleMode() {
        return moduleMode;
    }

    public void setModuleMode(int mode) {
        moduleMode = mode;
    }

    /** Applies the mode: drawing starts the drawing; adding or removing points works on the selection. */
    public void notifyItemsActionMode() {
        if (moduleMode == CREATION_MODE) {
            startDrawing();
        } else {
            // Add and remove modes act on points of selected paths, so the editor leaves drawing
            // for regular selection and the current handle's selection is refreshed.
            Editor.getEditor().getSelectionManager().setSelectionMode(Editor.SelectionManager.REGULAR_MODE, null);
            SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
            if (handle != null && handle.getSelection() != null) {
                handle.getSelection().refreshSelection(false);
            }
        }
    }

    @Override
    public int getLevelCount() {
        // Level 0 edits single points; getSelectionItems, showAction and validateAction hand level
        // 1 to the inherited behaviour as its level 0.
        return 2;
    }

    @Override
    public boolean isElementTypeSupported(Element element) {
        String n = element != null ? element.getLocalName() : null;
        return "path".equals(n) || "polyline".equals(n) || "polygon".equals(n);
    }

    // ------------------------------------------------------------------ geometry

    @Override
    public Shape getShape(SVGHandle handle, Element element, boolean withTransform) {
        // With withTransform, the element transform is applied unless it is the identity, so the
        // returned path carries the transform in its coordinates.
        Path path = new Path(getD(element));
        if (withTransform) {
            AffineTransform t = handle.getSvgElementsManager().getTransform(element);
            if (!t.isIdentity()) {
                path.applyTransform(t);
            }
        }
        return path;
    }

    /** The path data of a path, or of a polyline/polygon from its points. */
    static String getD(Element element) {
        if ("path".equals(element.getLocalName())) {
            return element.getAttributeNS(null, dAtt);
        }
        // Commas become spaces, so "10,20 30,40" splits into four values and becomes "M10 20L30
        // 40", and a polygon also gets Z. An odd trailing value is dropped, and an attribute with
        // no pairs gives empty data without Z.
        String[] v = element.getAttributeNS(null, "points").trim().replace(',', ' ').split("\\s+");
        StringBuilder d = new StringBuilder();
        for (int i = 0; i + 1 < v.length; i += 2) {
            d.append(i == 0 ? 'M' : 'L').append(v[i]).append(' ').append(v[i + 1]);
        }
        if ("polygon".equals(element.getLocalName()) && d.length() > 0) {
            d.append('Z');
        }
        return d.toString();
    }

    @Override
    public void setShape(SVGHandle handle, Element element, Shape shape) {
        if (shape == null) {
            return;
        }
        // Shapes other than Path are wrapped into one, so any AWT shape can be written.
        Path path = shape instanceof Path ? (Path) shape : new Path(new org.apache.batik.ext.awt.geom.ExtendedGeneralPath(shape));
        if ("path".equals(element.getLocalName())) {
            element.setAttributeNS(null, dAtt, path.toString());
        } else {
            StringBuilder points = new StringBuilder();
            for (Segment s = path.getSegment(); s != null; s = s.getNextSegment()) {
                // Closing segments are skipped because points has no close command; getD adds Z
                // back for polygons.
                if (s.getEndPoint() != null && !"Z".equals(s.getAbsoluteCmdName())) {
                    points.append(points.length() == 0 ? "" : " ").append(FormatStore.format(s.getEndPoint().getX())).append(',')
                            .append(FormatStore.format(s.getEndPoint().getY()));
                }
            }
            element.setAttributeNS(null, "points", points.toString());
        }
    }

    // ------------------------------------------------------------------ drawing

    @Override
    public void notifyDrawingAction(SVGHandle handle, Point2D point, int modifiers, int actionKind) {
        switch (actionKind) {
            case 0:
                // Action kind 0 adds a clicked point, snapped against the previous point in square
                // or constraint mode.
                if (!drawnPoints.isEmpty() && (Editor.getEditor().getConstraintLinesModeManager().constraintLines()
                        || Editor.getEditor().getSquareModeManager().isSquareMode())) {
                    point = SquareModeForShape.constrain(drawnPoints.get(drawnPoints.size() - 1), point);
                }
                // A point within 1 pixel of the previous one is not added, so repeated clicks on
                // one spot give a single point.
                if (drawnPoints.isEmpty() || drawnPoints.get(drawnPoints.size() - 1).distance(point) > 1) {
                    drawnPoints.add(point);
                }
                showGhost(handle, null);
                break;
            case 3:
            // Kinds 2 and 3 draw the ghost with a rubber-band segment to the pointer once a first
            // point exists; kind 4 finishes the path and kind 5 discards it.
            case 2:
                if (!drawnPoints.isEmpty()) {
                    showGhost(handle, point);
                }
                break;
            case 4:
                finishPath(handle);
                break;
            case 5:
                drawnPoints.clear();
                resetDrawing();
                break;
            default:
                break;
        }
    }

    private void showGhost(SVGHandle handle, Point2D current) {
        GeneralPath ghost = new GeneralPath();
        for (int i = 0; i < drawnPoints.size(); i++) {
            Point2D p = drawnPoints.get(i);
            if (i == 0) {
                ghost.moveTo(p.getX(), p.getY());
            } else {
                ghost.lineTo(p.getX(), p.getY());
            }
        }
        if (current != null) {
            ghost.lineTo(current.getX(), current.getY());
        }
        // Removing before adding keeps the ghost painter registered on layer 3 only once, holding
        // the new outline.
        handle.getCanvas().removePaintListener(ghostCanvasPainter, false);
        ghostCanvasPainter.setShape(ghost);
        handle.getCanvas().addLayerPaintListener(3, ghostCanvasPainter, true);
    }

    private void finishPath(SVGHandle handle) {
        // The list is emptied first, and the copy keeps the points for building the element.
        List<Point2D> points = new ArrayList<Point2D>(drawnPoints);
        drawnPoints.clear();
        handle.getCanvas().removePaintListener(ghostCanvasPainter, true);
        // Fewer than 2 points create nothing. Each point is converted to document units and
        // written as an M command and then L commands, with Z added when the close-path mode asks
        // for it.
        if (points.size() >= 2) {
            StringBuilder d = new StringBuilder();
            for (int i = 0; i < points.size(); i++) {
                Point2D p = handle.getTransformsManager().getScaledPoint(points.get(i), true);
                d.append(i == 0 ? 'M' : 'L').append(FormatStore.format(p.getX())).append(' ').append(FormatStore.format(p.getY()));
            }
            if (Editor.getEditor().getClosePathModeManager().shouldClosePath()) {
                d.append('Z');
            }
            Document doc = handle.getDocument();
            Element element = doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), handledElementTagName);
            element.setAttributeNS(null, dAtt, d.toString());
            element.setAttributeNS(null, "style", getCreationString.getCreationString());
            getCreationString.setMultiGroupStringForNewElement(element);
            svglib.createNewElementID(element);
            insertShapeElement(handle, element);
        }
        resetDrawing();
    }

    // ------------------------------------------------------------------ points

    @Override
    public Set<SelectionItem> getSelectionItems(SVGHandle handle, Set<Element> elements, int level) {
        // A level above 0, or a selection of several elements, goes to the inherited items one
        // level lower; level 0 with several elements stays at 0.
        if (level > 0 || elements.size() != 1) {
            return super.getSelectionItems(handle, elements, Math.max(0, level - 1));
        }
        Element element = elements.iterator().next();
        Set<SelectionItem> items = new HashSet<SelectionItem>();
        Path path = (Path) getShape(handle, element, true);
        for (Segment s = path.getSegment(); s != null; s = s.getNextSegment()) {
            if (s.getEndPoint() != null && !"Z".equals(s.getAbsoluteCmdName())) {
                Point2D p = handle.getTransformsManager().getScaledPoint(s.getEndPoint(), false);
                // Item type 9 marks a path point. Its index is the segment index times 10 plus the
                // end point's number, so the end of cubic segment 3 gives 32; this index is what
                // modifyPoint, addSegment, removeSegment and SquareModeForShape receive.
                items.add(new SelectionItem(handle, elements, p, 9, SelectionItem.SQUARE, s.getSegmentIndex() * 10 + lastPointNumber(s), false, null));
            }
        }
        return items;
    }

    /** The number of the end point in the segment (its last point). */
    private static int lastPointNumber(Segment s) {
        // Counts the numbers left in the segment's text once letters are removed. M and L have 2
        // values, giving 0; Q has 4, giving 1; C has 6, giving 2; H and V have one, giving 0; an
        // arc's 7 values give 0.
        String text = s.toString().replaceAll("[A-Za-z]", " ").trim();
        if (text.isEmpty()) {
            return 0;
        }
        int values = text.split("\\s+").length;
        String cmd = s.getAbsoluteCmdName();
        if ("H".equals(cmd) || "V".equals(cmd)) {
            return values - 1;
        }
        if ("A".equals(cmd)) {
            return values / 7 - 1;
        }
        return values / 2 - 1;
    }

    @Override
    public CanvasPainter showAction(SVGHandle handle, int level, Set<Element> elements, SelectionItem item, Point2D start, Point2D current) {
        // Only a point item at level 0 is previewed here, as the outline of the path with that
        // point moved.
        if (level > 0 || item.getType() != 9) {
            return super.showAction(handle, Math.max(0, level - 1), elements, item, start, current);
        }
        Element element = elements.iterator().next();
        Path path = pointMoved(handle, element, item, current);
        return path != null ? outlinePainter(handle, path, null) : null;
    }

    @Override
    public UndoRedoAction validateAction(SVGHandle handle, int level, Set<Element> elements, SelectionItem item, Point2D start, Point2D current) {
        if (level > 0 || item.getType() != 9) {
            return super.validateAction(handle, Math.max(0, level - 1), elements, item, start, current);
        }
        final Element element = elements.iterator().next();
        // A release at the press position keeps the path as it is, so add or remove mode still
        // applies without a move.
        final Path newPath = start.distance(current) > 0 ? pointMoved(handle, element, item, current) : (Path) getShape(handle, element, true);
        if (newPath == null) {
            return null;
        }
        // The mode adds or removes the segment at the item's index on top of the move.
        if (moduleMode == ADD_MODE) {
            newPath.addSegment(item.getIndex());
        } else if (moduleMode == REMOVE_MODE) {
            newPath.removeSegment(item.getIndex());
        }
        return pathAction(handle, element, newPath, modifyPointUndoRedoLabel);
    }

    /** The path (document units, transform applied) with the point of the item moved. */
    private Path pointMoved(SVGHandle handle, Element element, SelectionItem item, Point2D documentPoint) {
        Path path = (Path) getShape(handle, element, true);
        // Editing the transformed path lets pathAction write the result with the transform
        // attribute removed, without shifting the other points.
        path.modifyPoint(documentPoint, item.getIndex());
        return path;
    }

    /** Writes the path (transform included) into the element, the transform attribute removed. */
    private UndoRedoAction pathAction(final SVGHandle handle, final Element element, final Path newPath, String label) {
        // The old d, points and transform are captured when the action is built, so undo restores
        // the state before this edit; for polylines and polygons only points is restored.
        final String oldD = getD(element);
        final String oldPoints = element.getAttributeNS(null, "points");
        final AffineTransform oldTransform = handle.getSvgElementsManager().getTransform(element);
        Runnable r1 = new Runnable() {
            @Override
            public void run() {
                setShape(handle, element, newPath);
                // The transform is already in newPath's coordinates, so keeping the attribute
                // would apply it twice.
                handle.getSvgElementsManager().setTransform(element, null);
            }
        };
        Runnable r2 = new Runnable() {
            @Override
            public void run() {
                if ("path".equals(element.getLocalName())) {
                    element.setAttributeNS(null, dAtt, oldD);
                } else {
                    element.setAttributeNS(null, "points", oldPoints);
                }
                handle.getSvgElementsManager().setTransform(element, oldTransform);
            }
        };
        // The action is not run here, and the same runnable serves as both do and redo.
        return ShapeToolkit.getUndoRedoAction(label, r1, r2, Collections.singleton(element));
    }

    /** Moves, resizes and rotates write the points of a path without transform. */
    @Override
    public UndoRedoAction applyTransform(SVGHandle handle, Element element, AffineTransform transform, String label) {
        Path path = (Path) getShape(handle, element, true);
        // When the path can take the transform, it is written into the points as an undoable path
        // edit; otherwise the inherited transform handling is used.
        if (path.canBeAppliedTransform()) {
            path.applyTransform(transform);
            return pathAction(handle, element, path, label);
        }
        return super.applyTransform(handle, element, transform, label);
    }

    @Override
    public Shape getTransformedShape(SVGHandle handle, Element element, boolean practicalMove) {
        // Falls back to the geometry bounds, and then to the transformed path, when the inherited
        // method gives no shape.
        Shape s = super.getTransformedShape(handle, element, practicalMove);
        if (s != null) {
            return s;
        }
        Rectangle2D b = handle.getSvgElementsManager().getNodeGeometryBounds(element);
        return b != null ? b : getShape(handle, element, true);
    }
}
