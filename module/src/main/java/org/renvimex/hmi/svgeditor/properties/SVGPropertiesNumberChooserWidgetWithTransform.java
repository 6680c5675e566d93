/*
 * Edits x, y, width or height of the union of the selected elements' geometry bounds in the
 * current handle. The spinner starts from that union. A committed value is turned into an
 * AffineTransform and passed to the shape module's resize, and the resulting undo action is
 * recorded instead of writing the attribute directly.
 */
package org.renvimex.hmi.svgeditor.properties;

/**
 * A position or size (x, y, width, height) of the bounds of the selection: a change moves or scales the elements.
 */
public class SVGPropertiesNumberChooserWidgetWithTransform extends SVGPropertiesNumberChooserWidget {

    public SVGPropertiesNumberChooserWidgetWithTransform(SVGPropertyItem propertyItem) {
        super(propertyItem);
    }

    @Override
    protected String getInitialValue() {
        java.awt.geom.Rectangle2D b = getBounds();
        if (b == null) {
            return super.getInitialValue();
        }
        String n = propertyItem.getPropertyName();
        // Any name other than x, y or width reads the height.
        double v = "x".equals(n) ? b.getX() : "y".equals(n) ? b.getY() : "width".equals(n) ? b.getWidth() : b.getHeight();
        return org.renvimex.hmi.svgeditor.EditorToolkit.format(v);
    }

    private java.awt.geom.Rectangle2D getBounds() {
        org.renvimex.hmi.svgeditor.display.handle.SVGHandle handle = org.renvimex.hmi.svgeditor.Editor.getEditor() != null
                ? org.renvimex.hmi.svgeditor.Editor.getEditor().getHandlesManager().getCurrentHandle() : null;
        if (handle == null) {
            return null;
        }
        java.awt.geom.Rectangle2D r = null;
        for (org.w3c.dom.Element e : propertyItem.getNodeList()) {
            java.awt.geom.Rectangle2D b = handle.getSvgElementsManager().getNodeGeometryBounds(e);
            if (b != null) {
                if (r == null) {
                    // Cloned so that add() grows a separate rectangle rather than the one returned
                    // for the first element. Null is returned when no element has bounds.
                    r = (java.awt.geom.Rectangle2D) b.clone();
                } else {
                    r.add(b);
                }
            }
        }
        return r;
    }

    @Override
    protected void valueChanged(String value) {
        org.renvimex.hmi.svgeditor.display.handle.SVGHandle handle = org.renvimex.hmi.svgeditor.Editor.getEditor() != null
                ? org.renvimex.hmi.svgeditor.Editor.getEditor().getHandlesManager().getCurrentHandle() : null;
        java.awt.geom.Rectangle2D b = getBounds();
        double v;
        try {
            v = Double.parseDouble(value);
        } catch (NumberFormatException ex) {
            return;
        }
        // Nothing happens for text that is not a number, when there is no current handle, or when
        // no bounds are known.
        if (handle == null || b == null) {
            return;
        }
        String n = propertyItem.getPropertyName();
        java.awt.geom.AffineTransform t = new java.awt.geom.AffineTransform();
        if ("x".equals(n)) {
            t.translate(v - b.getX(), 0);
        } else if ("y".equals(n)) {
            t.translate(0, v - b.getY());
        } else if (v > 0 && "width".equals(n) && b.getWidth() > 0) {
            // Composed as translate, scale, translate back, so the left edge stays fixed. With
            // bounds x=10 and width 20, a new width of 40 gives scale 2, which maps x 10 to 10 and
            // x 30 to 50.
            t.translate(b.getX(), 0);
            t.scale(v / b.getWidth(), 1);
            t.translate(-b.getX(), 0);
        } else if (v > 0 && "height".equals(n) && b.getHeight() > 0) {
            t.translate(0, b.getY());
            t.scale(1, v / b.getHeight());
            t.translate(0, -b.getY());
        }
        // The identity also results when the value equals the current one, so no undo step is
        // recorded.
        if (t.isIdentity()) {
            return;
        }
        java.util.Set<org.w3c.dom.Element> set = new java.util.LinkedHashSet<org.w3c.dom.Element>(propertyItem.getNodeList());
        org.renvimex.hmi.svgeditor.shape.AbstractShape module = org.renvimex.hmi.svgeditor.shape.ShapeToolkit.getShapeModule(set);
        if (module == null) {
            return;
        }
        org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoAction action = module.resize(handle, set, t);
        if (action != null) {
            // The resize action is wrapped in a list named after the property, so the change is
            // one undo step.
            org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoActionList list = new org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoActionList(n, false);
            list.add(action);
            handle.getUndoRedo().addActionList(list, true);
        }
    }
}
