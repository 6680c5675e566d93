/*
 * Base of shape modules. It offers a menu item and a toggle button that put the editor into
 * drawing mode with the module, and it inserts new elements as undoable steps. It also builds the
 * selection items, previews and undoable actions for moving, resizing, rotating and skewing.
 * Selection items come from the union bounds of the elements, scaled to canvas pixels. A drag goes
 * through actionTransform to an AffineTransform: showAction wraps it in an outline painter, and
 * validateAction turns it into one action per element, combined into a single action. The rotation
 * and skew center is shared state: dragging item 8 stores a pending center in showAction, and
 * validateAction commits it for later rotations, skews and rotate items.
 */
package org.renvimex.hmi.svgeditor.shape;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.ModuleAdapter;
import org.renvimex.hmi.svgeditor.display.canvas.CanvasPainter;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.selection.SelectionItem;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoAction;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoActionList;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.w3c.dom.Element;

/**
 * A shape module: it creates elements of one kind (drawing on the canvas) and moves, resizes,
 * rotates and skews them. Points are in document units; selection items in canvas pixels.
 * <p>
 * The default implementation works on any element through its transform attribute.
 */
public abstract class AbstractShape extends ModuleAdapter {

    /** The color of outlines shown while an action is dragged. */
    public static Color strokeColor = new Color(0, 90, 200);

    /**
     * The undo labels are static, so retrieveLabels in any module overwrites them for every
     * module. These values hold until then.
     */
    protected static String translateUndoRedoLabel = "Move";
    protected static String resizeUndoRedoLabel = "Resize";
    protected static String rotateUndoRedoLabel = "Rotate";
    protected static String skewUndoRedoLabel = "Skew";
    protected static String creationUndoRedoLabel = "Create";

    protected final Editor editor;
    /** The id of the module ("RectangleShape"...): the key of its texts and of its menu item. */
    protected String shapeModuleId = "";
    /** The tag name of the elements the module creates ("rect"...). */
    protected String handledElementTagName = "";
    /** The label of the creation menu item. */
    protected String itemLabel = "";
    /**
     * Null until createMenuAndToolItems runs; getMenuItems then leaves it out.
     */
    protected JMenuItem shapeCreatorMenuItem;
    public AbstractButton shapeCreatorToolItem;
    public JPopupMenu popupMenu = new JPopupMenu();

    /** The first point of the shape being drawn, or null. */
    protected Point2D firstDrawingPoint;
    /** Paints the shape being drawn. */
    protected GhostCanvasPainter ghostCanvasPainter = new GhostCanvasPainter();
    /** The center of rotation and skew the user moved, or null for the center of the bounds. */
    protected Point2D.Double rotationSkewCenterPoint;
    /** The center being moved (while its item is dragged). */
    protected Point2D.Double rotationSkewSelectionItemCenterPoint;

    /**
     * Only stores the editor. A subclass must set shapeModuleId before retrieveLabels and
     * createMenuAndToolItems, since both build keys from it.
     */
    public AbstractShape(Editor editor) {
        this.editor = editor;
    }

    public String getShapeModuleId() {
        return shapeModuleId;
    }

    public String getHandledElementTagName() {
        return handledElementTagName;
    }

    /** Reads the labels of the module from the bundle. */
    protected void retrieveLabels() {
        translateUndoRedoLabel = ResourcesManager.bundle.getString("TranslateUndoRedoLabel");
        resizeUndoRedoLabel = ResourcesManager.bundle.getString("ResizeUndoRedoLabel");
        rotateUndoRedoLabel = ResourcesManager.bundle.getString("RotateUndoRedoLabel");
        skewUndoRedoLabel = ResourcesManager.bundle.getString("SkewUndoRedoLabel");
        creationUndoRedoLabel = ResourcesManager.bundle.getString("CreationUndoRedoLabel");
        // Example: with the id RectangleShape the key is RectangleShapeItemLabel. A missing text
        // gives the key itself as the label.
        itemLabel = ResourcesManager.bundle.getString(shapeModuleId + "ItemLabel");
    }

    /** Makes the menu item and the tool button that start drawing with this module. */
    protected void createMenuAndToolItems() {
        // retrieveLabels must run first, or both items show an empty label. A module id with no
        // picture gets a blank 16x16 icon.
        shapeCreatorMenuItem = new JMenuItem(itemLabel, ResourcesManager.getIcon(shapeModuleId, false));
        shapeCreatorMenuItem.setDisabledIcon(ResourcesManager.getIcon(shapeModuleId, true));
        // One listener serves both the menu item and the toggle button.
        ActionListener start = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                startDrawing();
            }
        };
        shapeCreatorMenuItem.addActionListener(start);
        shapeCreatorToolItem = new JToggleButton(ResourcesManager.getIcon(shapeModuleId, false));
        shapeCreatorToolItem.setToolTipText(itemLabel);
        shapeCreatorToolItem.addActionListener(start);
    }

    /** Puts the editor in drawing mode with this module. */
    public void startDrawing() {
        // Clears any half-drawn shape first. resetDrawing may briefly switch to regular mode when
        // this module was drawing, and the next line switches straight back to drawing mode.
        resetDrawing();
        Editor.getEditor().getSelectionManager().setSelectionMode(Editor.SelectionManager.DRAWING_MODE, this);
    }

    @Override
    public HashMap<String, JMenuItem> getMenuItems() {
        HashMap<String, JMenuItem> map = new HashMap<String, JMenuItem>();
        // Returns an empty map when the items were never created; getToolItems does the same.
        if (shapeCreatorMenuItem != null) {
            map.put(shapeModuleId, shapeCreatorMenuItem);
        }
        return map;
    }

    @Override
    public HashMap<String, AbstractButton> getToolItems() {
        HashMap<String, AbstractButton> map = new HashMap<String, AbstractButton>();
        if (shapeCreatorToolItem != null) {
            map.put(shapeModuleId, shapeCreatorToolItem);
        }
        return map;
    }

    /** Ends the drawing: back to selection unless the remanent mode keeps the tool. */
    protected void resetDrawing() {
        firstDrawingPoint = null;
        // The static editor may be null; then no canvas painter is removed and the mode is left
        // alone.
        SVGHandle handle = Editor.getEditor() != null ? Editor.getEditor().getHandlesManager().getCurrentHandle() : null;
        if (handle != null && handle.getCanvas() != null) {
            handle.getCanvas().removePaintListener(ghostCanvasPainter, true);
        }
        ghostCanvasPainter.reinitialize();
        // Falls back to regular mode only when remanent mode is off, the editor is drawing and the
        // drawing shape is this module, so resetting one module never ends another module's
        // drawing.
        if (Editor.getEditor() != null && !Editor.getEditor().getRemanentModeManager().isRemanentMode()
                && Editor.getEditor().getSelectionManager().getSelectionMode() == Editor.SelectionManager.DRAWING_MODE
                && Editor.getEditor().getSelectionManager().getDrawingShape() == this) {
            Editor.getEditor().getSelectionManager().setSelectionMode(Editor.SelectionManager.REGULAR_MODE, null);
        }
    }

    /**
     * Inserts a new element into the group of the selection (the entered group or the active
     * layer), as an undoable step, and selects it.
     */
    protected void insertShapeElement(final SVGHandle handle, final Element element) {
        // When the handle has a selection, its parent element is used as is, so a null parent
        // inserts nothing. The active layer is used only when there is no selection at all.
        final Element parent = handle.getSelection() != null ? handle.getSelection().getParentElement() : handle.getActiveLayerElement();
        if (parent == null) {
            return;
        }
        // add serves as both the execute and the redo step (it is passed twice below). remove
        // detaches the element only while it is still attached.
        Runnable add = new Runnable() {
            @Override
            public void run() {
                parent.appendChild(element);
                handle.getSvgResourcesManager().registerUsedResource(element);
            }
        };
        Runnable remove = new Runnable() {
            @Override
            public void run() {
                if (element.getParentNode() != null) {
                    element.getParentNode().removeChild(element);
                }
            }
        };
        // One creation label names both the list and its single action; the action's element set
        // holds just the new element.
        UndoRedoActionList list = new UndoRedoActionList(creationUndoRedoLabel, false);
        list.add(new UndoRedoAction(creationUndoRedoLabel, add, remove, add, Collections.singleton(element)));
        handle.getUndoRedo().addActionList(list, true);
        if (handle.getSelection() != null) {
            // The element is handed to the selection after the list is given to the undo manager.
            handle.getSelection().handleSelection(element, false, false);
        }
    }

    // ------------------------------------------------------------------ geometry

    /** The geometry of the element in its own coordinates (or with its transform when asked). */
    public abstract Shape getShape(SVGHandle handle, Element element, boolean withTransform);

    /** Sets the geometry of the element (its own coordinates). */
    public abstract void setShape(SVGHandle handle, Element element, Shape shape);

    /** The outline of the element in document units. */
    public Shape getTransformedShape(SVGHandle handle, Element element, boolean practicalMove) {
        return handle.getSvgElementsManager().getOutline(element);
    }

    protected Shape getTransformedShape(SVGHandle handle, Set<Element> elements) {
        // append with connect false keeps each outline a separate subpath, so no line joins two
        // elements. Elements without an outline are skipped.
        GeneralPath path = new GeneralPath();
        for (Element e : elements) {
            Shape s = getTransformedShape(handle, e, false);
            if (s != null) {
                path.append(s, false);
            }
        }
        return path;
    }

    protected Rectangle2D getBounds(SVGHandle handle, Set<Element> elements) {
        // Union of the geometry bounds. The first bounds are cloned because add changes r in
        // place. Example: (0,0,10,10) and (20,5,5,5) give (0,0,25,10). Gives null when no element
        // has bounds, and callers treat that as nothing to act on.
        Rectangle2D r = null;
        for (Element e : elements) {
            Rectangle2D b = handle.getSvgElementsManager().getNodeGeometryBounds(e);
            if (b != null) {
                if (r == null) {
                    r = (Rectangle2D) b.clone();
                } else {
                    r.add(b);
                }
            }
        }
        return r;
    }

    /** How many action levels (resize, rotate...) the selection of this module has. */
    public int getLevelCount() {
        return 1;
    }

    // ------------------------------------------------------------------ drawing

    /**
     * A mouse action while drawing, at a point in canvas pixels: 0 press, 1 release, 2 drag,
     * 3 move, 4 double click, 5 reset.
     */
    public void notifyDrawingAction(SVGHandle handle, Point2D point, int modifiers, int actionKind) {
    }

    /** An action on a selection item of the module's own kind (points of a path...). */
    public void notifyItemsAction(SVGHandle handle, SelectionItem item) {
    }

    /** Called when the element changed outside the module. */
    public void refresh(Element element) {
    }

    // ------------------------------------------------------------------ selection items

    /**
     * The items of the selection for the level: 0 resize, 1 rotate and skew.
     */
    public Set<SelectionItem> getSelectionItems(SVGHandle handle, Set<Element> elements, int level) {
        // No bounds means an empty item set.
        Rectangle2D bounds = getBounds(handle, elements);
        if (bounds == null) {
            return new HashSet<SelectionItem>();
        }
        // Bounds are in document units and the items in canvas pixels, hence the scaling. Any
        // level other than 1 gives resize items.
        Rectangle2D rect = handle.getTransformsManager().getScaledRectangle(bounds, false);
        return level == 1 ? getRotateSelectionItems(handle, elements, rect) : getResizeSelectionItems(handle, elements, rect);
    }

    /** Eight resize items: 0 top, 1 right, 2 bottom, 3 left, 4 top right, 5 bottom right, 6 bottom left, 7 top left. */
    public Set<SelectionItem> getResizeSelectionItems(SVGHandle handle, Set<Element> elements, Rectangle2D rect) {
        Set<SelectionItem> items = new HashSet<SelectionItem>();
        // Row i becomes item type i. Example: rect x 10, y 20, width 100, height 50 puts item 0 at
        // (60,20) and item 5 at (110,70).
        double[][] pts = {
            {rect.getCenterX(), rect.getY()}, {rect.getMaxX(), rect.getCenterY()}, {rect.getCenterX(), rect.getMaxY()},
            {rect.getX(), rect.getCenterY()}, {rect.getMaxX(), rect.getY()}, {rect.getMaxX(), rect.getMaxY()},
            {rect.getX(), rect.getMaxY()}, {rect.getX(), rect.getY()}};
        for (int i = 0; i < pts.length; i++) {
            items.add(new SelectionItem(handle, elements, new Point2D.Double(pts[i][0], pts[i][1]), i, SelectionItem.SQUARE, 0, false, null));
        }
        return items;
    }

    /** Rotate items on the corners (7, 4, 5, 6), skew items on the sides (0..3), the center (8). */
    public Set<SelectionItem> getRotateSelectionItems(SVGHandle handle, Set<Element> elements, Rectangle2D rect) {
        Set<SelectionItem> items = new HashSet<SelectionItem>();
        // These points are cast to int, so rotate and skew items sit on whole pixels, unlike the
        // double resize points.
        items.add(new SelectionItem(handle, elements, new Point((int) rect.getX(), (int) rect.getY()), 7, SelectionItem.SQUARE, 0, false, null));
        items.add(new SelectionItem(handle, elements, new Point((int) rect.getCenterX(), (int) rect.getY()), 0, SelectionItem.DIAMOND, 0, false, null));
        items.add(new SelectionItem(handle, elements, new Point((int) rect.getMaxX(), (int) rect.getY()), 4, SelectionItem.SQUARE, 0, false, null));
        items.add(new SelectionItem(handle, elements, new Point((int) rect.getMaxX(), (int) rect.getCenterY()), 1, SelectionItem.DIAMOND, 0, false, null));
        items.add(new SelectionItem(handle, elements, new Point((int) rect.getMaxX(), (int) rect.getMaxY()), 5, SelectionItem.SQUARE, 0, false, null));
        items.add(new SelectionItem(handle, elements, new Point((int) rect.getCenterX(), (int) rect.getMaxY()), 2, SelectionItem.DIAMOND, 0, false, null));
        items.add(new SelectionItem(handle, elements, new Point((int) rect.getX(), (int) rect.getMaxY()), 6, SelectionItem.SQUARE, 0, false, null));
        items.add(new SelectionItem(handle, elements, new Point((int) rect.getX(), (int) rect.getCenterY()), 3, SelectionItem.DIAMOND, 0, false, null));
        // A moved center is stored in document units and scaled here. Without one, the item sits
        // at the rect center.
        Point2D center = rotationSkewCenterPoint != null ? handle.getTransformsManager().getScaledPoint(rotationSkewCenterPoint, false)
                : new Point2D.Double(rect.getCenterX(), rect.getCenterY());
        items.add(new SelectionItem(handle, elements, center, 8, SelectionItem.CIRCLE, 0, true, null));
        return items;
    }

    // ------------------------------------------------------------------ transforms of actions

    public Point2D getRotationSkewCenterPoint(SVGHandle handle, Element element) {
        Rectangle2D b = handle.getSvgElementsManager().getNodeGeometryBounds(element);
        // An element without bounds gets the stored center, which may be null; the rotation code
        // turns null into an identity transform.
        return b != null ? getRotationSkewCenterPoint(handle, b) : rotationSkewCenterPoint;
    }

    public Point2D getRotationSkewCenterPoint(SVGHandle handle, Rectangle2D rect) {
        // A moved center overrides the bounds center of every element and selection.
        if (rotationSkewCenterPoint != null) {
            return rotationSkewCenterPoint;
        }
        return new Point2D.Double(rect.getCenterX(), rect.getCenterY());
    }

    protected AffineTransform getResizeTransform(SVGHandle handle, Element element, SelectionItem item, Point2D start, Point2D current) {
        return getResizeTransform(handle, element, item, start, current, false);
    }

    protected AffineTransform getResizeTransform(SVGHandle handle, Element element, SelectionItem item, Point2D start, Point2D current, boolean keepRatio) {
        Rectangle2D rect = handle.getSvgElementsManager().getNodeGeometryBounds(element);
        return rect != null ? getResizeTransform(handle, rect, item, start, current, keepRatio) : new AffineTransform();
    }

    /**
     * The scale that moves the side or corner of the item by the drag, the opposite side or
     * corner staying in place.
     */
    protected AffineTransform getResizeTransform(SVGHandle handle, Rectangle2D rect, SelectionItem item, Point2D start, Point2D current, boolean keepRatio) {
        double dx = current.getX() - start.getX(), dy = current.getY() - start.getY();
        // Width and height are kept at least 1e-6 so the scale below never divides by zero for a
        // flat element such as a horizontal line.
        double x = rect.getX(), y = rect.getY(), w = Math.max(rect.getWidth(), 1e-6), h = Math.max(rect.getHeight(), 1e-6);
        double nx = x, ny = y, nw = w, nh = h;
        int type = item.getType();
        // Each item type is mapped to the sides it moves; corner items move two sides, side items
        // one.
        boolean top = type == 0 || type == 4 || type == 7, bottom = type == 2 || type == 5 || type == 6;
        boolean left = type == 3 || type == 6 || type == 7, right = type == 1 || type == 4 || type == 5;
        if (top) {
            ny = y + dy;
            nh = h - dy;
        } else if (bottom) {
            nh = h + dy;
        }
        if (left) {
            nx = x + dx;
            nw = w - dx;
        } else if (right) {
            nw = w + dx;
        }
        // The new size is kept at least 1 in size so the scale never becomes zero. Its sign is
        // kept, so dragging past the opposite side mirrors. Example: width 100, right item dragged
        // by -150 gives -50 and sx -0.5.
        if (Math.abs(nw) < 1) {
            nw = nw < 0 ? -1 : 1;
        }
        if (Math.abs(nh) < 1) {
            nh = nh < 0 ? -1 : 1;
        }
        double sx = nw / w, sy = nh / h;
        // Ratio is kept only for corner items. The larger scale magnitude wins and each axis keeps
        // its sign. For a left or top corner the origin is recomputed so the right or bottom side
        // stays fixed. Example: rect 0,0,100,50, item 7 dragged by (10,10) gives sx 0.9 and sy
        // 0.8, so s is 0.9, nx 10, ny 5, and the far corner stays at (100,50).
        if ((keepRatio || Editor.getEditor().getSquareModeManager().isSquareMode()) && (top || bottom) && (left || right)) {
            double s = Math.max(Math.abs(sx), Math.abs(sy));
            sx = Math.signum(sx) * s;
            sy = Math.signum(sy) * s;
            if (left) {
                nx = x + w - w * sx;
            }
            if (top) {
                ny = y + h - h * sy;
            }
        }
        // scale and translate concatenate on the right, so a point is first shifted by (-x,-y),
        // then scaled, then moved to (nx,ny): p becomes nx + sx*(px - x). Example: rect
        // 0,0,100,50, item 5 dragged by (20,10) gives sx and sy 1.2, and (100,50) maps to
        // (120,60).
        AffineTransform t = AffineTransform.getTranslateInstance(nx, ny);
        t.scale(sx, sy);
        t.translate(-x, -y);
        return t;
    }

    protected AffineTransform getRotationTransform(SVGHandle handle, Element element, Point2D start, Point2D current) {
        return getRotationTransform(handle, element, start, current, false);
    }

    protected AffineTransform getRotationTransform(SVGHandle handle, Element element, Point2D start, Point2D current, Boolean fixAspectRatio) {
        Point2D center = getRotationSkewCenterPoint(handle, element);
        if (center == null) {
            return new AffineTransform();
        }
        // Rotates about the center by the angle ShapeToolkit derives from the start and current
        // points.
        return AffineTransform.getRotateInstance(ShapeToolkit.getRotationAngle(center, start, current), center.getX(), center.getY());
    }

    protected AffineTransform getRotationTransform(SVGHandle handle, Rectangle2D rect, Point2D start, Point2D current, Boolean fixAspectRatio) {
        Point2D center = getRotationSkewCenterPoint(handle, rect);
        // The rect variant always has a center, the rect center when none was moved.
        return AffineTransform.getRotateInstance(ShapeToolkit.getRotationAngle(center, start, current), center.getX(), center.getY());
    }

    protected AffineTransform getSkewTransform(SVGHandle handle, Element element, Point2D start, Point2D current, SelectionItem item, boolean fixed) {
        Rectangle2D rect = handle.getSvgElementsManager().getNodeGeometryBounds(element);
        return rect != null ? getSkewTransform(handle, rect, start, current, item, fixed) : new AffineTransform();
    }

    /** Items 0 and 2 skew along x by the horizontal drag, items 1 and 3 along y by the vertical drag. */
    protected AffineTransform getSkewTransform(SVGHandle handle, Rectangle2D rect, Point2D start, Point2D current, SelectionItem item, boolean fixed) {
        Point2D center = getRotationSkewCenterPoint(handle, rect);
        boolean xAxis = item.getType() == 0 || item.getType() == 2;
        double amount = xAxis ? current.getX() - start.getX() : current.getY() - start.getY();
        // Items 0 and 3 lie on the low side of the center, so their drag is negated. Example:
        // dragging item 0 right by 10 gives -10, while item 2 gives +10.
        if (item.getType() == 0 || item.getType() == 3) {
            amount = -amount;
        }
        return ShapeToolkit.getSkewAffineTransform(rect, center, amount, xAxis);
    }

    // ------------------------------------------------------------------ actions

    /** Applies the transform (in the parent's coordinates) to the element, as an undoable action (not run). */
    public UndoRedoAction applyTransform(final SVGHandle handle, final Element element, AffineTransform transform, String label) {
        // oldAt is read now, so undo restores the transform this element had when the action was
        // built.
        final AffineTransform oldAt = handle.getSvgElementsManager().getTransform(element);
        final AffineTransform newAt = new AffineTransform(oldAt);
        // preConcatenate applies the drag transform after the element's existing transform, in the
        // parent's coordinates. The copy made above keeps oldAt unchanged.
        newAt.preConcatenate(transform);
        Runnable r1 = new Runnable() {
            @Override
            public void run() {
                handle.getSvgElementsManager().setTransform(element, newAt);
            }
        };
        Runnable r2 = new Runnable() {
            @Override
            public void run() {
                handle.getSvgElementsManager().setTransform(element, oldAt);
            }
        };
        return ShapeToolkit.getUndoRedoAction(label, r1, r2, Collections.singleton(element));
    }

    /** One action made of several (run and undone together). */
    protected UndoRedoAction getUndoRedoAction(final Set<UndoRedoAction> actions, Set<Element> elements, String label) {
        Runnable r1 = new Runnable() {
            @Override
            public void run() {
                // A HashSet gives no order. That is harmless in transformAll, where each action
                // changes a different element.
                for (UndoRedoAction a : actions) {
                    a.execute();
                }
            }
        };
        Runnable r2 = new Runnable() {
            @Override
            public void run() {
                for (UndoRedoAction a : actions) {
                    a.undo();
                }
            }
        };
        return ShapeToolkit.getUndoRedoAction(label, r1, r2, elements);
    }

    private UndoRedoAction transformAll(SVGHandle handle, Set<Element> elements, AffineTransform t, String label) {
        Set<UndoRedoAction> actions = new HashSet<UndoRedoAction>();
        for (Element e : elements) {
            // Every element gets the same transform. Each action builds its own copy from the
            // element's current transform, so the shared transform is not changed.
            actions.add(applyTransform(handle, e, t, label));
        }
        return getUndoRedoAction(actions, elements, label);
    }

    public UndoRedoAction translate(SVGHandle handle, Set<Element> elements, Point2D vector) {
        return transformAll(handle, elements, AffineTransform.getTranslateInstance(vector.getX(), vector.getY()), translateUndoRedoLabel);
    }

    public UndoRedoAction resize(SVGHandle handle, Set<Element> elements, AffineTransform transform) {
        return transformAll(handle, elements, transform, resizeUndoRedoLabel);
    }

    public UndoRedoAction rotate(SVGHandle handle, Set<Element> elements, Point2D center, double angle) {
        return transformAll(handle, elements, AffineTransform.getRotateInstance(angle, center.getX(), center.getY()), rotateUndoRedoLabel);
    }

    public UndoRedoAction skew(SVGHandle handle, Set<Element> elements, Point2D center, double amount, boolean xAxis) {
        // Uses the union bounds of all elements, so the whole selection shears as one. No bounds
        // gives a null action.
        Rectangle2D rect = getBounds(handle, elements);
        if (rect == null) {
            return null;
        }
        return transformAll(handle, elements, ShapeToolkit.getSkewAffineTransform(rect, center, amount, xAxis), skewUndoRedoLabel);
    }

    // ------------------------------------------------------------------ previews

    protected CanvasPainter outlinePainter(SVGHandle handle, Shape shape, AffineTransform transform) {
        if (shape == null) {
            return null;
        }
        // The clip is the bounds of the scaled outline, the area the canvas repaints for this
        // painter. A null shape gives no painter.
        final Shape outline = handle.getTransformsManager().getScaledShape(shape, false, transform);
        final Set<Rectangle2D> clip = new HashSet<Rectangle2D>();
        clip.add(outline.getBounds2D());
        return new CanvasPainter() {
            @Override
            public void paintToBeDone(Graphics2D g2d) {
                // Painting on a copy keeps the antialias hint and color from leaking into the
                // caller's graphics; the copy is then disposed.
                Graphics2D g = (Graphics2D) g2d.create();
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setColor(strokeColor);
                g.draw(outline);
                g.dispose();
            }

            @Override
            public Set<Rectangle2D> getClip() {
                return clip;
            }
        };
    }

    public CanvasPainter showTranslateAction(SVGHandle handle, Set<Element> elements, Point2D start, Point2D current) {
        // The preview moves the combined outline by the drag vector current minus start.
        return outlinePainter(handle, getTransformedShape(handle, elements),
                AffineTransform.getTranslateInstance(current.getX() - start.getX(), current.getY() - start.getY()));
    }

    public UndoRedoAction validateTranslateAction(SVGHandle handle, Set<Element> elements, Point2D start, Point2D current) {
        return translate(handle, elements, new Point2D.Double(current.getX() - start.getX(), current.getY() - start.getY()));
    }

    /**
     * Level 0 resizes. Any other level rotates with corner items 4 to 7 and skews with side items
     * 0 to 3. The center item 8 gives null because dragging it changes no element. No bounds also
     * gives null.
     */
    private AffineTransform actionTransform(SVGHandle handle, int level, Set<Element> elements, SelectionItem item, Point2D start, Point2D current) {
        Rectangle2D rect = getBounds(handle, elements);
        if (rect == null) {
            return null;
        }
        if (level == 0) {
            return getResizeTransform(handle, rect, item, start, current, false);
        }
        if (item.getType() == 8) {
            return null;
        }
        if (item.getType() >= 4 && item.getType() <= 7) {
            return getRotationTransform(handle, rect, start, current, true);
        }
        return getSkewTransform(handle, rect, start, current, item, true);
    }

    public CanvasPainter showAction(SVGHandle handle, int level, Set<Element> elements, SelectionItem item, Point2D start, Point2D current) {
        // Dragging the center only records a pending center in document units and moves the item
        // to its pixel position; no painter is returned.
        if (level == 1 && item.getType() == 8) {
            rotationSkewSelectionItemCenterPoint = new Point2D.Double(current.getX(), current.getY());
            item.setPoint(handle.getTransformsManager().getScaledPoint(current, false));
            return null;
        }
        AffineTransform t = actionTransform(handle, level, elements, item, start, current);
        return t != null ? outlinePainter(handle, getTransformedShape(handle, elements), t) : null;
    }

    public UndoRedoAction validateAction(SVGHandle handle, int level, Set<Element> elements, SelectionItem item, Point2D start, Point2D current) {
        if (level == 1 && item.getType() == 8) {
            // Commits the pending center and clears it. If showAction never ran for this drag, the
            // pending center is null, so the center goes back to the bounds center.
            rotationSkewCenterPoint = rotationSkewSelectionItemCenterPoint;
            rotationSkewSelectionItemCenterPoint = null;
            return null;
        }
        AffineTransform t = actionTransform(handle, level, elements, item, start, current);
        if (t == null) {
            return null;
        }
        if (level == 0) {
            return resize(handle, elements, t);
        }
        // Corner items are labeled as rotations and side items as skews, matching the choice in
        // actionTransform.
        return transformAll(handle, elements, t, item.getType() >= 4 && item.getType() <= 7 ? rotateUndoRedoLabel : skewUndoRedoLabel);
    }

    /** True when the element is of the kind the module handles. */
    public boolean isElementTypeSupported(Element element) {
        // Compares local names only, so a namespace prefix does not matter.
        return element != null && handledElementTagName.equals(element.getLocalName());
    }

    /** Paints the shape being drawn, in canvas pixels. */
    public static class GhostCanvasPainter extends CanvasPainter {
        private Shape shape;
        private Set<Rectangle2D> clip;

        /** @param canvasShape the shape in canvas pixels */
        public void setShape(Shape canvasShape) {
            // Each call builds a new clip from the shape's bounds; a null shape leaves an empty
            // clip.
            this.shape = canvasShape;
            clip = new HashSet<Rectangle2D>();
            if (shape != null) {
                clip.add(shape.getBounds2D());
            }
        }

        /**
         * After this, getClip returns null and nothing is painted until setShape is called again.
         */
        public void reinitialize() {
            shape = null;
            clip = null;
        }

        @Override
        public void paintToBeDone(Graphics2D g2d) {
            // With no shape, painting does nothing.
            if (shape != null) {
                Graphics2D g = (Graphics2D) g2d.create();
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setColor(strokeColor);
                g.draw(shape);
                g.dispose();
            }
        }

        @Override
        public Set<Rectangle2D> getClip() {
            return clip;
        }
    }
}
