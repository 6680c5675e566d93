/*
 * Mirrors the unlocked selection left-right or top-bottom about the centre of the union of its
 * geometry bounds. It builds one affine transform and hands it, with the elements, to the shape
 * module that ShapeToolkit picks for the whole set. The resulting action is registered as a single
 * undoable step, labelled by direction.
 */
package org.renvimex.hmi.svgeditor.actions.dom;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.ModuleAdapter;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoAction;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoActionList;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.hmi.svgeditor.shape.AbstractShape;
import org.renvimex.hmi.svgeditor.shape.ShapeToolkit;
import org.w3c.dom.Element;

/**
 * Mirrors the selection about the middle of its bounds.
 */
public class FlipModule extends ModuleAdapter {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Editor editor;

    public FlipModule(Editor editor) {
        this.editor = editor;
    }

    public Editor getEditor() {
        return editor;
    }

    /** @param mode 0 mirrors left-right, 1 top-bottom */
    public void pasteFlip(int mode) {
        SVGHandle handle = DomActionSupport.currentHandle();
        List<Element> list = DomActionSupport.selected(handle);
        if (list.isEmpty()) {
            return;
        }
        // The LinkedHashSet keeps the document order of the selection when it is passed to the
        // shape module.
        Set<Element> elements = new LinkedHashSet<Element>(list);
        Rectangle2D bounds = null;
        for (Element e : elements) {
            // Elements without geometry bounds are skipped. The first bounds found are cloned, so
            // that add grows a private rectangle and not one owned by the elements manager.
            Rectangle2D b = handle.getSvgElementsManager().getNodeGeometryBounds(e);
            if (b != null) {
                if (bounds == null) {
                    bounds = (Rectangle2D) b.clone();
                } else {
                    bounds.add(b);
                }
            }
        }
        AbstractShape module = ShapeToolkit.getShapeModule(elements);
        if (bounds == null || module == null) {
            return;
        }
        AffineTransform t = AffineTransform.getTranslateInstance(bounds.getCenterX(), bounds.getCenterY());
        // Together the three steps map a point x to 2·cx − x (or y to 2·cy − y). Example: bounds
        // from x 10 to 30 give cx 20, so x 12 goes to 28. Any mode other than VERTICAL mirrors
        // horizontally.
        t.scale(mode == VERTICAL ? 1 : -1, mode == VERTICAL ? -1 : 1);
        t.translate(-bounds.getCenterX(), -bounds.getCenterY());
        UndoRedoAction action = module.resize(handle, elements, t);
        // When the shape module returns no action, nothing is registered.
        if (action != null) {
            String label = ResourcesManager.bundle.getString(mode == VERTICAL ? "VFlip" : "Flip");
            UndoRedoActionList actions = new UndoRedoActionList(label, false);
            actions.add(action);
            handle.getUndoRedo().addActionList(actions, true);
        }
    }
}
