/*
 * Keeps the set of selected DOM elements of one document handle and turns mouse events on its
 * canvas into selection changes, shape drawing, and move, resize or rotate actions. The
 * constructor registers a painter on canvas layer 2 that outlines the selected elements and draws
 * the selection items, and a mouse adapter that forwards presses, drags, releases, moves and
 * clicks. refreshSelection is the central step: it drops detached elements, asks the shape module
 * chosen by ShapeToolkit for the items at the current action level, repaints, and can notify
 * listeners. A press records the drag state, a drag shows a preview painter on layer 3, and the
 * release either turns that preview into an undoable action or selects by rubber band.
 */
package org.renvimex.hmi.svgeditor.display.selection;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

import org.apache.batik.gvt.GraphicsNode;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.canvas.CanvasPainter;
import org.renvimex.hmi.svgeditor.display.canvas.SVGCanvas;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.handle.manager.ElementsBoundary;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoAction;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoActionList;
import org.renvimex.hmi.svgeditor.shape.AbstractShape;
import org.renvimex.hmi.svgeditor.shape.ShapeToolkit;
import org.renvimex.layers.InternalLayerObjects;
import org.renvimex.layers.LayerObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The selected elements of one document and the mouse work on its canvas: selecting, moving,
 * resizing/rotating through the selection items, and drawing new shapes.
 * <p>
 * Points given to the shape modules are in document units; the selection items are in canvas
 * pixels.
 */
public class Selection {

    /** The attribute that marks an element locked against selection changes. */
    public static final String LOCK_NS = "http://www.renvimex.org";
    /**
     * Qualified name used when the lock is set; isLocked and the removal in applyLock look for the
     * local name "locked" in LOCK_NS, so the part after the colon must stay in step with them.
     */
    public static final String LOCK_ATTRIBUTE = "renvimex:locked";

    private final SVGHandle handle;
    /**
     * Insertion-ordered so that getSelectedElements keeps selection order; being a set, selecting
     * the same element twice leaves one entry.
     */
    private final LinkedHashSet<Element> selectedElements = new LinkedHashSet<Element>();
    private final LinkedList<SelectionChangedListener> listeners = new LinkedList<SelectionChangedListener>();
    /** The group the user entered, or null (then the active layer is the parent). */
    private Element parentElement;
    /** The action level (0 resize, 1 rotate/skew, 2.. shape specific) shown on the selection. */
    private int actionLevel = 0;
    /**
     * Decides how the mouse adapter routes events: regular selection work, or drawing through
     * drawingShape; with any other value a press only records its point and returns.
     */
    private int selectionMode = Editor.SelectionManager.REGULAR_MODE;
    /**
     * Shape that receives drawing actions; when null, drawingAction falls back to the editor's
     * selection manager.
     */
    private AbstractShape drawingShape;
    /**
     * Told of every change by notifySelectionChanged and cleared of its drawing on each regular
     * mouse release.
     */
    public ElementsBoundary elementsBoundary = new ElementsBoundary();

    /**
     * Replaced as a whole by refreshSelection rather than edited in place, so painting and press
     * hit tests always see one complete item set.
     */
    private Set<SelectionItem> items = new HashSet<SelectionItem>();
    private final CanvasPainter selectionPainter;
    /**
     * Preview painter of the current drag, kept so it can be removed before the next one is added.
     */
    private CanvasPainter actionPainter;
    private final MouseAdapter mouseAdapter;
    /**
     * Keeps activateComponent from adding the mouse adapter twice.
     */
    private boolean active = false;

    // state of a mouse drag
    private Point2D pressPoint;
    /**
     * Item hit at press time; when set, the drag goes to the module's showAction and
     * validateAction instead of moving elements or drawing a rubber band.
     */
    private SelectionItem pressedItem;
    /**
     * True when the press hit an element that ended up selected while no selected element is
     * locked; the drag then moves the selection.
     */
    private boolean translating;
    /**
     * Rubber band in canvas pixels; non-null only while a press that started on empty space is
     * being dragged.
     */
    private Rectangle2D rubberBand;

    public Selection(SVGHandle handle) {
        this.handle = handle;
        selectionPainter = new CanvasPainter() {
            @Override
            public void paintToBeDone(Graphics2D g) {
                paintSelection(g);
            }

            @Override
            public Set<Rectangle2D> getClip() {
                return null;
            }
        };
        mouseAdapter = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                Selection.this.mousePressed(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                Selection.this.mouseReleased(e);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                Selection.this.mouseDragged(e);
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                // Moves without a button matter only while drawing; type 3 lets the shape follow
                // the pointer between clicks.
                if (selectionMode == Editor.SelectionManager.DRAWING_MODE && drawingShape != null) {
                    drawingAction(e.getPoint(), e.getModifiersEx(), 3);
                }
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && selectionMode == Editor.SelectionManager.DRAWING_MODE && drawingShape != null) {
                    // Type 4 tells the shape a double click happened, which the shape may use to
                    // finish its drawing.
                    drawingAction(e.getPoint(), e.getModifiersEx(), 4);
                } else if (e.getClickCount() == 2 && selectionMode == Editor.SelectionManager.REGULAR_MODE) {
                    // a double click switches between resize and rotate handles
                    AbstractShape module = getShapeModule();
                    // The level count is at least 1, so a module reporting 0 levels still cycles
                    // between resize (0) and rotate (1).
                    int levels = module != null ? Math.max(1, module.getLevelCount()) : 1;
                    // Cycles 0..levels; with a module reporting 3 levels, repeated double clicks
                    // give 1, 2, 3, 0, 1.
                    actionLevel = (actionLevel + 1) % (levels + 1);
                    // False because the selected elements did not change, only the handles shown.
                    refreshSelection(false);
                }
            }
        };
        SVGCanvas canvas = handle.getCanvas();
        if (canvas != null) {
            // Layer 2 for the selection outlines; drag previews use layer 3 so they paint above
            // it.
            canvas.addLayerPaintListener(2, selectionPainter, false);
        }
        // The selection listens to the mouse from creation on; deactivateComponent stops it.
        activateComponent();
    }

    // ------------------------------------------------------------------ listeners

    public void addSelectionChangedListener(SelectionChangedListener listener) {
        // Null and a listener already present are ignored, so each listener is called at most once
        // per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSelectionChangedListener(SelectionChangedListener listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners the selection (may have) changed. */
    public void notifySelectionChanged() {
        // One copy of the selection is made and handed to every listener.
        Set<Element> set = getSelectedElements();
        elementsBoundary.selectionChanged();
        // Iterates over a copy so a listener may add or remove listeners while being notified.
        for (SelectionChangedListener l : new LinkedList<SelectionChangedListener>(listeners)) {
            l.selectionChanged(set);
        }
    }

    // ------------------------------------------------------------------ the selection

    /** The selected elements, in the order they were selected. */
    public Set<Element> getSelectedElements() {
        // A copy, so callers can change the returned set without touching the selection.
        return new LinkedHashSet<Element>(selectedElements);
    }

    /** The selected elements, in document order. */
    public LinkedHashSet<Element> getPositionedSelectedElements() {
        LinkedHashSet<Element> result = new LinkedHashSet<Element>();
        Document doc = handle.getDocument();
        if (doc != null) {
            // Walks the whole document tree depth first, so the cost grows with the document, not
            // with the selection.
            collectInOrder(doc.getDocumentElement(), result);
        }
        return result;
    }

    private void collectInOrder(Element element, LinkedHashSet<Element> result) {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                if (selectedElements.contains(n)) {
                    result.add((Element) n);
                }
                // Recurses into every element, selected or not, so selected descendants of a
                // selected group are found too.
                collectInOrder((Element) n, result);
            }
        }
    }

    /** The selected elements in document order, as a list. */
    public LinkedList<Element> getOrderedSelectedElements() {
        return new LinkedList<Element>(getPositionedSelectedElements());
    }

    /**
     * Selects an element.
     *
     * @param isMultiSelection add to the selection instead of replacing it
     * @param deselectIfSelected a selected element is deselected (multi selection only)
     */
    public void handleSelection(Element element, boolean isMultiSelection, boolean deselectIfSelected) {
        // A null element leaves the selection as it is and triggers no refresh.
        if (element == null) {
            return;
        }
        if (isMultiSelection) {
            if (selectedElements.contains(element)) {
                // Without deselectIfSelected, a multi selection of an element already selected
                // changes nothing, though items are still refreshed and listeners told.
                if (deselectIfSelected) {
                    selectedElements.remove(element);
                }
            } else {
                selectedElements.add(element);
            }
        } else {
            selectedElements.clear();
            selectedElements.add(element);
        }
        // Any selection change goes back to the resize handles.
        actionLevel = 0;
        refreshSelection(true);
    }

    /** Selects the given elements (replacing the selection). */
    public void handleSelection(Set<Element> elements) {
        // A null set clears the selection.
        selectedElements.clear();
        if (elements != null) {
            selectedElements.addAll(elements);
        }
        actionLevel = 0;
        refreshSelection(true);
    }

    public void clearSelection() {
        // Listeners are told only when something was actually removed; otherwise items are just
        // recomputed and repainted.
        if (!selectedElements.isEmpty()) {
            selectedElements.clear();
            refreshSelection(true);
        } else {
            refreshSelection(false);
        }
    }

    /** Selects every element of the layer with the given index. */
    public void selectAllElementsInLayerWithIndex(int index) {
        // An index out of range leaves the selection unchanged.
        if (index < 0 || index >= handle.layers.size()) {
            return;
        }
        InternalLayerObjects layer = handle.layers.get(index);
        // A layer without an element, or a locked one, leaves the selection unchanged.
        if (layer.getEl() == null || layer.getLocked()) {
            return;
        }
        selectedElements.clear();
        for (Node n = layer.getEl().getFirstChild(); n != null; n = n.getNextSibling()) {
            // Only direct children that are shape elements are taken; elements inside a group come
            // along only as that group.
            if (n instanceof Element && ShapeToolkit.isShapeElement((Element) n)) {
                selectedElements.add((Element) n);
            }
        }
        // Unlike handleSelection, the action level keeps its current value here.
        refreshSelection(true);
    }

    /** The group new elements go into: the entered group or the active layer. */
    public Element getParentElement() {
        // An entered group that has been removed from the document is forgotten here, and the
        // active layer is used instead.
        if (parentElement != null && parentElement.getParentNode() != null) {
            return parentElement;
        }
        parentElement = null;
        return handle.getActiveLayerElement();
    }

    public void setParentElement(Element parent) {
        this.parentElement = parent;
        // Changing the group empties the selection; listeners are told only if it held something.
        clearSelection();
    }

    /** The id of the entered group, or null when no group is entered. */
    public String getSelectionGroupID() {
        if (parentElement != null && parentElement.getParentNode() != null) {
            return parentElement.getAttribute("id");
        }
        return null;
    }

    // ------------------------------------------------------------------ lock

    public static boolean isLocked(Element element) {
        // Only the exact value "true" counts as locked; any other value or a missing attribute
        // means unlocked.
        return element != null && "true".equals(element.getAttributeNS(LOCK_NS, "locked"));
    }

    /** True when every selected element is locked. */
    public boolean isAllSelectionLocked() {
        // An empty selection is reported as not locked.
        if (selectedElements.isEmpty()) {
            return false;
        }
        for (Element e : selectedElements) {
            if (!isLocked(e)) {
                return false;
            }
        }
        return true;
    }

    /** True when some selected element is locked. */
    public boolean isSelectionLocked() {
        // False for an empty selection.
        for (Element e : selectedElements) {
            if (isLocked(e)) {
                return true;
            }
        }
        return false;
    }

    public void lock() {
        setLocked(true);
    }

    public void unLock() {
        setLocked(false);
    }

    private void setLocked(final boolean lock) {
        // The elements are captured now, so undo and redo act on them even after the selection
        // changes.
        final Set<Element> elements = getSelectedElements();
        // Each element's earlier state is kept so undo restores mixed states: with one locked and
        // one unlocked element, undoing an unlock relocks only the first.
        final java.util.HashMap<Element, Boolean> before = new java.util.HashMap<Element, Boolean>();
        for (Element e : elements) {
            before.put(e, isLocked(e));
        }
        Runnable doIt = new Runnable() {
            @Override
            public void run() {
                for (Element e : elements) {
                    applyLock(e, lock);
                }
                refreshSelection(false);
            }
        };
        Runnable undo = new Runnable() {
            @Override
            public void run() {
                for (Element e : elements) {
                    applyLock(e, before.get(e));
                }
                refreshSelection(false);
            }
        };
        UndoRedoActionList list = new UndoRedoActionList(lock ? "lock" : "unlock", false);
        // The same runnable serves as the do and the redo step.
        list.add(new UndoRedoAction(list.getName(), doIt, undo, doIt, elements));
        handle.getUndoRedo().addActionList(list, true);
    }

    private static void applyLock(Element e, boolean lock) {
        if (lock) {
            // Sets the attribute under LOCK_NS with the prefixed qualified name LOCK_ATTRIBUTE.
            e.setAttributeNS(LOCK_NS, LOCK_ATTRIBUTE, "true");
        } else {
            // Removes by namespace and local name, which matches the attribute set above.
            e.removeAttributeNS(LOCK_NS, "locked");
        }
    }

    // ------------------------------------------------------------------ modes

    public void setSelectionMode(int mode, AbstractShape shape) {
        // Leaving a shape while it is being drawn sends it a reset (type 5) with a point at the
        // origin before the new shape replaces it.
        if (selectionMode == Editor.SelectionManager.DRAWING_MODE && drawingShape != null && drawingShape != shape) {
            drawingAction(new Point2D.Double(), 0, 5);
        }
        this.selectionMode = mode;
        this.drawingShape = shape;
        if (mode == Editor.SelectionManager.DRAWING_MODE) {
            // Entering drawing mode empties the selection and tells the listeners.
            selectedElements.clear();
            refreshSelection(true);
        }
    }

    /** Gives a mouse action (canvas pixels) to the shape being drawn (0 press, 1 release, 2 drag, 3 move, 4 double click, 5 reset). */
    public void drawingAction(Point2D point, int modifiers, int type) {
        AbstractShape shape = drawingShape != null ? drawingShape : Editor.getEditor().getSelectionManager().getDrawingShape();
        if (shape != null) {
            shape.notifyDrawingAction(handle, point, modifiers, type);
        }
    }

    /** Listens to the mouse of the canvas (the view is active). */
    public void activateComponent() {
        SVGCanvas canvas = handle.getCanvas();
        // Without a canvas nothing is added and active stays false, so a later call can still
        // attach the listeners.
        if (!active && canvas != null) {
            canvas.addMouseListener(mouseAdapter);
            canvas.addMouseMotionListener(mouseAdapter);
            active = true;
        }
    }

    public void deactivateComponent() {
        SVGCanvas canvas = handle.getCanvas();
        if (active && canvas != null) {
            canvas.removeMouseListener(mouseAdapter);
            canvas.removeMouseMotionListener(mouseAdapter);
        }
        // Reset even when no canvas exists, so activateComponent can attach again later.
        active = false;
    }

    // ------------------------------------------------------------------ refresh and paint

    private AbstractShape getShapeModule() {
        if (selectedElements.isEmpty()) {
            return null;
        }
        // One shape module is chosen for the selection as a whole.
        return ShapeToolkit.getShapeModule(selectedElements);
    }

    /**
     * Recomputes the selection items and repaints.
     *
     * @param notify also tell the listeners
     */
    public void refreshSelection(boolean notify) {
        // Elements detached from the document are dropped first so items, painting and listeners
        // never see them.
        selectedElements.removeIf(e -> e.getParentNode() == null);
        Set<SelectionItem> newItems = new HashSet<SelectionItem>();
        AbstractShape module = getShapeModule();
        // A fully locked selection is outlined but gets no items; a partly locked one still gets
        // items.
        if (module != null && !isAllSelectionLocked()) {
            // Any exception from the module leaves the item set empty instead of stopping the
            // refresh.
            try {
                Set<SelectionItem> s = module.getSelectionItems(handle, getSelectedElements(), actionLevel);
                if (s != null) {
                    newItems.addAll(s);
                }
            } catch (Exception ex) {
                // no geometry yet
            }
        }
        items = newItems;
        SVGCanvas canvas = handle.getCanvas();
        if (canvas != null) {
            canvas.repaint();
        }
        if (notify) {
            notifySelectionChanged();
        }
    }

    public void refreshSelection() {
        refreshSelection(false);
    }

    /** Refreshes after resources (gradients, patterns) changed. */
    public void refreshWithResources() {
        SVGCanvas canvas = handle.getCanvas();
        if (canvas != null) {
            // Content is repainted before the selection refresh so the items and the outlines
            // match the refreshed rendering.
            canvas.refreshCanvasContent(true, false, null);
        }
        refreshSelection(true);
    }

    private void paintSelection(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Outlines come in document units; multiplying by the zoom gives canvas pixels, the units
        // the items and rubber band already use.
        double scale = handle.getTransformsManager().getScale();
        for (Element e : selectedElements) {
            Shape outline = handle.getSvgElementsManager().getOutline(e);
            if (outline != null) {
                // Locked elements are outlined in red, others in blue, both dashed.
                g.setColor(isLocked(e) ? Color.red : new Color(0, 90, 200));
                g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4f, new float[]{4f, 3f}, 0f));
                g.draw(AffineTransform.getScaleInstance(scale, scale).createTransformedShape(outline));
            }
        }
        // Items paint with a plain one-pixel stroke, not the dashed outline stroke.
        g.setStroke(new BasicStroke(1f));
        for (SelectionItem item : items) {
            item.paint(g);
        }
        if (rubberBand != null) {
            g.setColor(new Color(0, 90, 200));
            g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4f, new float[]{2f, 2f}, 0f));
            g.draw(rubberBand);
        }
    }

    // ------------------------------------------------------------------ mouse

    private Point2D toDocument(Point2D canvasPoint) {
        // Divides by the zoom: at zoom 2, canvas point (100, 40) becomes (50, 20) in the document.
        return handle.getTransformsManager().getScaledPoint(canvasPoint, true);
    }

    /** The element to select under the canvas point: the child of the parent group that holds the hit node. */
    private Element getElementAt(Point2D canvasPoint) {
        SVGCanvas canvas = handle.getCanvas();
        GraphicsNode top = canvas != null ? canvas.getGraphicsNode() : null;
        if (top == null) {
            return null;
        }
        Point2D p;
        try {
            // The inverse rendering transform maps the canvas point into the coordinates of the
            // graphics tree for hit testing; a transform that cannot be inverted means nothing is
            // hit.
            p = canvas.getRenderingTransform().inverseTransform(canvasPoint, null);
        } catch (NoninvertibleTransformException ex) {
            return null;
        }
        GraphicsNode node = top.nodeHitAt(p);
        Element element = null;
        // Climbs from the hit node to the first node that the canvas maps to a DOM element.
        while (node != null && element == null) {
            element = canvas.getBridgeElement(node);
            node = node.getParent();
        }
        if (element == null) {
            return null;
        }
        Element parent = getParentElement();
        Element e = element;
        // Climbs to the ancestor that is a direct child of the entered group or active layer;
        // reaching the top without it leaves e null.
        while (e != null && e.getParentNode() != parent) {
            Node up = e.getParentNode();
            e = up instanceof Element ? (Element) up : null;
        }
        if (e == null) {
            // not in the active layer or entered group: find the layer child it belongs to
            e = element;
            // Outside the parent group, climbs until the parent is a layer or the root element,
            // giving the top element of its layer.
            while (e != null && e.getParentNode() instanceof Element && !LayerObject.isElementLayer((Element) e.getParentNode())
                    && e.getParentNode() != handle.getDocument().getRootElement()) {
                e = (Element) e.getParentNode();
            }
            if (e != null && e.getParentNode() instanceof Element) {
                InternalLayerObjects layer = LayerObject.getLayerForElement(e);
                // Elements of locked or hidden layers cannot be picked.
                if (layer != null && (layer.getLocked() || !layer.getVisible())) {
                    return null;
                }
            }
        }
        return e;
    }

    /** Shows the popup menu of the modules for the elements under the point. */
    private void showPopup(MouseEvent e) {
        Element element = getElementAt(e.getPoint());
        // A popup over an unselected element first selects it alone.
        if (element != null && !selectedElements.contains(element)) {
            handleSelection(element, false, false);
        }
        LinkedList<Element> stack = new LinkedList<Element>();
        // Stack from the hit element up through all its ancestor elements; it stays empty when
        // nothing was hit.
        for (Node n = element; n instanceof Element; n = n.getParentNode()) {
            stack.add((Element) n);
        }
        javax.swing.JPopupMenu menu = new javax.swing.JPopupMenu();
        for (org.renvimex.hmi.svgeditor.Module module : Editor.getEditor().getSVGModuleLoader().getModules()) {
            java.util.Collection<org.renvimex.hmi.svgeditor.actions.popup.PopupItem> popupItems = module.getPopupItems();
            if (popupItems != null) {
                for (org.renvimex.hmi.svgeditor.actions.popup.PopupItem item : popupItems) {
                    javax.swing.JMenuItem menuItem = item.getPopupItem(stack);
                    if (menuItem != null) {
                        menu.add(menuItem);
                    }
                }
            }
        }
        // A menu with no items is not shown.
        if (menu.getComponentCount() > 0) {
            menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    private void mousePressed(MouseEvent e) {
        // The popup is checked on both press and release because Swing platforms differ in which
        // of them is the popup trigger.
        if (e.isPopupTrigger() && selectionMode == Editor.SelectionManager.REGULAR_MODE) {
            showPopup(e);
            return;
        }
        if (e.getButton() != MouseEvent.BUTTON1) {
            return;
        }
        // Focus goes to the canvas so keyboard input reaches it after a click.
        handle.getCanvas().requestFocusInWindow();
        Point2D p = e.getPoint();
        // The drag state is reset on each primary press so nothing carries over from the last
        // drag.
        pressPoint = p;
        pressedItem = null;
        translating = false;
        rubberBand = null;
        if (selectionMode == Editor.SelectionManager.DRAWING_MODE) {
            drawingAction(p, e.getModifiersEx(), 0);
            return;
        }
        if (selectionMode != Editor.SelectionManager.REGULAR_MODE) {
            return;
        }
        // Items take priority over elements beneath them; the first item in the set's iteration
        // order that contains the point wins.
        for (SelectionItem item : items) {
            if (item.contains(p)) {
                pressedItem = item;
                return;
            }
        }
        Element element = getElementAt(p);
        boolean multi = e.isShiftDown() || e.isControlDown();
        if (element != null) {
            // Pressing an already selected element without shift or control keeps a multi
            // selection, so the whole selection can be dragged.
            if (!selectedElements.contains(element) || multi) {
                handleSelection(element, multi, true);
            }
            // If the press just deselected the element, no move starts; any locked element in the
            // selection also prevents moving.
            translating = !isSelectionLocked() && selectedElements.contains(element);
        } else {
            if (!multi) {
                // With shift or control the selection is kept so the rubber band adds to it.
                clearSelection();
            }
            rubberBand = new Rectangle2D.Double(p.getX(), p.getY(), 0, 0);
        }
    }

    private void mouseDragged(MouseEvent e) {
        Point2D p = e.getPoint();
        if (selectionMode == Editor.SelectionManager.DRAWING_MODE) {
            drawingAction(p, e.getModifiersEx(), 2);
            return;
        }
        // Drags without a recorded primary press are ignored.
        if (pressPoint == null) {
            return;
        }
        AbstractShape module = getShapeModule();
        CanvasPainter painter = null;
        if (pressedItem != null && module != null) {
            // Press and current points go to the module in document units; the returned painter
            // shows the preview from start to pointer and replaces the previous one.
            painter = module.showAction(handle, actionLevel == 0 ? 0 : actionLevel, getSelectedElements(), pressedItem, toDocument(pressPoint), toDocument(p));
        } else if (translating && module != null) {
            painter = module.showTranslateAction(handle, getSelectedElements(), toDocument(pressPoint), toDocument(p));
        } else if (rubberBand != null) {
            // Normalised with min and abs so the width and height are never negative, whatever the
            // drag direction.
            rubberBand = new Rectangle2D.Double(Math.min(pressPoint.getX(), p.getX()), Math.min(pressPoint.getY(), p.getY()),
                    Math.abs(p.getX() - pressPoint.getX()), Math.abs(p.getY() - pressPoint.getY()));
            handle.getCanvas().repaint();
        }
        // A null painter just removes the previous preview.
        setActionPainter(painter);
    }

    private void setActionPainter(CanvasPainter painter) {
        SVGCanvas canvas = handle.getCanvas();
        if (actionPainter != null) {
            canvas.removePaintListener(actionPainter, true);
        }
        actionPainter = painter;
        if (painter != null) {
            // Layer 3 paints above the selection layer 2.
            canvas.addLayerPaintListener(3, painter, true);
        }
    }

    private void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger() && selectionMode == Editor.SelectionManager.REGULAR_MODE) {
            showPopup(e);
            return;
        }
        Point2D p = e.getPoint();
        if (selectionMode == Editor.SelectionManager.DRAWING_MODE) {
            drawingAction(p, e.getModifiersEx(), 1);
            return;
        }
        // The preview is removed before the action is validated.
        setActionPainter(null);
        elementsBoundary.clearDraw();
        AbstractShape module = getShapeModule();
        // Moves of one pixel or less count as a click: press (10, 10) and release (11, 10) give a
        // distance of 1, so no action and no rubber band selection.
        boolean moved = pressPoint != null && pressPoint.distance(p) > 1;
        UndoRedoAction action = null;
        String name = null;
        if (moved && pressedItem != null && module != null) {
            action = module.validateAction(handle, actionLevel == 0 ? 0 : actionLevel, getSelectedElements(), pressedItem, toDocument(pressPoint), toDocument(p));
        } else if (moved && translating && module != null) {
            action = module.validateTranslateAction(handle, getSelectedElements(), toDocument(pressPoint), toDocument(p));
        } else if (rubberBand != null && moved) {
            selectInRectangle(rubberBand, e.isShiftDown() || e.isControlDown());
        }
        if (action != null) {
            name = action.getName();
            // The list is flagged with whether this release ended a move.
            UndoRedoActionList list = new UndoRedoActionList(name, translating);
            list.add(action);
            handle.getUndoRedo().addActionList(list, true);
        } else if (pressedItem != null) {
            // An item press that produced no action refreshes to restore the items after the
            // preview.
            refreshSelection(false);
        }
        // The drag state is cleared so the next drag starts clean and the rubber band stops
        // painting.
        pressPoint = null;
        pressedItem = null;
        translating = false;
        rubberBand = null;
        handle.getCanvas().repaint();
    }

    /** Selects the children of the parent group that lie inside the rectangle (canvas pixels). */
    private void selectInRectangle(Rectangle2D canvasRect, boolean add) {
        // Converted to document units to compare it with element geometry bounds.
        Rectangle2D docRect = handle.getTransformsManager().getScaledRectangle(canvasRect, true);
        if (!add) {
            selectedElements.clear();
        }
        // Only direct children of the entered group or active layer are candidates.
        Element parent = getParentElement();
        if (parent != null) {
            for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && ShapeToolkit.isShapeElement((Element) n)) {
                    Rectangle2D b = handle.getSvgElementsManager().getNodeGeometryBounds((Element) n);
                    // An element is taken only when its bounds lie wholly inside the rectangle;
                    // partly covered elements stay out.
                    if (b != null && docRect.contains(b)) {
                        selectedElements.add((Element) n);
                    }
                }
            }
        }
        actionLevel = 0;
        refreshSelection(true);
    }

    /** Stops listening and forgets the selection. */
    public void dispose() {
        // Stops listening first so no mouse event reaches a cleared selection.
        deactivateComponent();
        SVGCanvas canvas = handle.getCanvas();
        if (canvas != null) {
            canvas.removePaintListener(selectionPainter, false);
            if (actionPainter != null) {
                canvas.removePaintListener(actionPainter, false);
            }
        }
        selectedElements.clear();
        listeners.clear();
        // An empty set makes any later paint call draw no items.
        items = Collections.emptySet();
    }
}
