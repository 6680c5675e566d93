/*
 * Static actions for the editor tool bar, each working on the handle the handles manager reports
 * as current and doing nothing when there is none. The align, distribute and same-size actions
 * copy the current selection and compute each element's shift or scale from bounding boxes. They
 * apply it one element at a time through Aritmetics and end with a single done() call that marks
 * the document modified and refreshes canvas and selection. The menu builders attach these actions
 * to items labelled from the toolbar Bundle, mostly through item(), which logs any exception an
 * action throws instead of letting it leave the listener.
 */
package org.renvimex.editor.svgeditor.toolbar;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.blend;
import org.renvimex.editor.svgeditor.svglib.aritmetics.Aritmetics;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.canvas.ZoomManager;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.w3c.dom.Element;

/**
 * Actions and popup menus of the editor tool bar: undo, redo, save all, and the menus for the
 * zoom, the alignment and distribution of the selected elements, giving them the same size, the
 * blend modes and the line drawing modes.
 */
public final class GUIActions {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle");

    private GUIActions() {
    }

    /**
     * Looked up anew on every call, so each action works on whichever document is current when it
     * runs, not when its menu was built.
     */
    private static SVGHandle handle() {
        return Editor.getEditor().getHandlesManager().getCurrentHandle();
    }

    public static void undoAction() {
        SVGHandle h = handle();
        if (h != null) {
            h.getUndoRedo().undo();
        }
    }

    public static void redoAction() {
        SVGHandle h = handle();
        if (h != null) {
            h.getUndoRedo().redo();
        }
    }

    /** Saves every modified open document. */
    public static void saveAllAction() {
        // The loop runs over a copy of the handle list, so a change to the manager's list during a
        // save does not disturb it. A failing save is logged and the loop goes on with the next
        // document.
        for (SVGHandle h : new ArrayList<SVGHandle>(Editor.getEditor().getHandlesManager().getHandles())) {
            try {
                if (h.isModified()) {
                    Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(h, false, null);
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }
    }

    /**
     * Creates an item with the bundle text for key, adds it to menu and wraps r so that an
     * exception is printed through data.printStackTrace rather than thrown.
     */
    private static JMenuItem item(JPopupMenu menu, String key, Runnable r) {
        JMenuItem mi = new JMenuItem(bundle.getString(key));
        mi.addActionListener(e -> {
            try {
                r.run();
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        });
        menu.add(mi);
        return mi;
    }

    /** Zoom levels, fit to the window. */
    public static JPopupMenu getZoomMenu() {
        JPopupMenu m = new JPopupMenu();
        // Each item captures its own scale and shows it as a rounded percentage, e.g. 0.5 becomes
        // "50 %" and 1.25 becomes "125 %".
        for (final double s : ZoomManager.SCALES) {
            JMenuItem mi = new JMenuItem(Math.round(s * 100) + " %");
            mi.addActionListener(e -> {
                SVGHandle h = handle();
                if (h != null && h.getCanvas() != null) {
                    h.getCanvas().getZoomManager().scaleTo(s);
                }
            });
            m.add(mi);
        }
        m.addSeparator();
        item(m, "GUI-ZOOM-FIT", () -> {
            SVGHandle h = handle();
            if (h != null && h.getCanvas() != null) {
                h.getCanvas().getZoomManager().fitContentToViewport();
            }
        });
        return m;
    }

    /**
     * Returns a copy, so distribute can sort it without reordering the selection itself. With no
     * handle or no selection it returns an immutable empty list, which every caller turns away by
     * its size check.
     */
    private static List<Element> selection() {
        SVGHandle h = handle();
        if (h == null || h.getSelection() == null || h.getSelection().getSelectedElements() == null) {
            return Collections.emptyList();
        }
        return new ArrayList<Element>(h.getSelection().getSelectedElements());
    }

    private static void moveBy(Element el, double dx, double dy) {
        // Shifts below 1e-9 on both axes count as none, so an element already in place, such as
        // the leftmost one when aligning left, is not transformed.
        if (Math.abs(dx) < 1e-9 && Math.abs(dy) < 1e-9) {
            return;
        }
        Set<Element> one = new HashSet<Element>();
        one.add(el);
        // The one-element set limits the transform to this element; only dx and dy are non-zero
        // among the amounts passed.
        Aritmetics.TransformSelection(handle(), one, 0d, 0d, 0d, dx, dy, 0d, 0d);
    }

    private static void done() {
        SVGHandle h = handle();
        if (h != null) {
            h.setModified(true);
            h.getCanvas().refreshCanvasContent(true, false, null);
            h.getSelection().refreshSelection(true);
        }
    }

    /**
     * Aligns the selected elements on the bounding box of the whole selection: kind 0 left, 1
     * centre, 2 right, 3 top, 4 middle, 5 bottom.
     */
    public static void align(int kind) {
        List<Element> sel = selection();
        if (sel.size() < 2) {
            return;
        }
        // The box of the whole selection is taken before anything moves, so every element aligns
        // to the same edge; e.g. with a selection minX of 10, an element whose minX is 25 gets dx
        // = -15 for kind 0.
        Rectangle2D all = svglib.getBoundingBoxForElements(new HashSet<Element>(sel));
        for (Element el : sel) {
            Rectangle2D b = svglib.getBoundingBox(el);
            double dx = 0;
            double dy = 0;
            switch (kind) {
                case 0:
                    dx = all.getMinX() - b.getMinX();
                    break;
                case 1:
                    dx = all.getCenterX() - b.getCenterX();
                    break;
                case 2:
                    dx = all.getMaxX() - b.getMaxX();
                    break;
                case 3:
                    dy = all.getMinY() - b.getMinY();
                    break;
                case 4:
                    dy = all.getCenterY() - b.getCenterY();
                    break;
                // Every kind outside 0 to 4, not only 5, aligns the bottom edges.
                default:
                    dy = all.getMaxY() - b.getMaxY();
            }
            moveBy(el, dx, dy);
        }
        done();
    }

    public static JPopupMenu getAlignMenu() {
        JPopupMenu m = new JPopupMenu();
        String[] keys = {"GUI-ALIGN-LEFT", "GUI-ALIGN-CENTER", "GUI-ALIGN-RIGHT", "GUI-ALIGN-TOP", "GUI-ALIGN-MIDDLE", "GUI-ALIGN-BOTTOM"};
        for (int i = 0; i < keys.length; i++) {
            final int k = i;
            // A key's position in the array is the kind passed to align, so the key order must
            // match the cases there.
            item(m, keys[i], () -> align(k));
        }
        return m;
    }

    /** Spreads the selected elements evenly between the outer ones, horizontally or vertically. */
    public static void distribute(final boolean horizontal) {
        List<Element> sel = selection();
        if (sel.size() < 3) {
            return;
        }
        // Orders elements by centre on the chosen axis; both bounding boxes are recomputed on
        // every comparison.
        sel.sort((a, b) -> {
            Rectangle2D ra = svglib.getBoundingBox(a);
            Rectangle2D rb = svglib.getBoundingBox(b);
            return Double.compare(horizontal ? ra.getCenterX() : ra.getCenterY(), horizontal ? rb.getCenterX() : rb.getCenterY());
        });
        Rectangle2D first = svglib.getBoundingBox(sel.get(0));
        Rectangle2D last = svglib.getBoundingBox(sel.get(sel.size() - 1));
        double start = horizontal ? first.getCenterX() : first.getCenterY();
        double end = horizontal ? last.getCenterX() : last.getCenterY();
        // The outer elements stay put and the inner centres are spaced by step; e.g. centres 0, 30
        // and 100 give step 50, so the middle element moves by 20.
        double step = (end - start) / (sel.size() - 1);
        for (int i = 1; i < sel.size() - 1; i++) {
            Rectangle2D b = svglib.getBoundingBox(sel.get(i));
            double target = start + i * step;
            if (horizontal) {
                moveBy(sel.get(i), target - b.getCenterX(), 0);
            } else {
                moveBy(sel.get(i), 0, target - b.getCenterY());
            }
        }
        done();
    }

    public static JPopupMenu getDistributeMenu() {
        JPopupMenu m = new JPopupMenu();
        item(m, "GUI-DISTRIBUTE-H", () -> distribute(true));
        item(m, "GUI-DISTRIBUTE-V", () -> distribute(false));
        return m;
    }

    /** Gives the selected elements the width and/or height of the first selected one. */
    public static void sameDimensions(boolean width, boolean height) {
        List<Element> sel = selection();
        if (sel.size() < 2) {
            return;
        }
        Rectangle2D ref = svglib.getBoundingBox(sel.get(0));
        for (int i = 1; i < sel.size(); i++) {
            Rectangle2D b = svglib.getBoundingBox(sel.get(i));
            // Each factor is the reference size over the element's own, e.g. 40 over 20 gives 2. A
            // dimension not asked for, or a zero width or height, keeps factor 1.
            double sx = width && b.getWidth() > 0 ? ref.getWidth() / b.getWidth() : 1.0;
            double sy = height && b.getHeight() > 0 ? ref.getHeight() / b.getHeight() : 1.0;
            Set<Element> one = new HashSet<Element>();
            one.add(sel.get(i));
            Aritmetics.ScaleSelectionInt(handle(), one, sx, sy, 0, false);
        }
        done();
    }

    public static JPopupMenu getSameDimensionsMenu() {
        JPopupMenu m = new JPopupMenu();
        item(m, "GUI-SAME-WIDTH", () -> sameDimensions(true, false));
        item(m, "GUI-SAME-HEIGHT", () -> sameDimensions(false, true));
        item(m, "GUI-SAME-SIZE", () -> sameDimensions(true, true));
        return m;
    }

    /** Blend modes of the selection (blend numbers 1..5) and their removal. */
    public static JPopupMenu getBlendMenu() {
        JPopupMenu m = new JPopupMenu();
        String[] keys = {"GUI-BLEND-NONE", "GUI-BLEND-NORMAL", "GUI-BLEND-MULTIPLY", "GUI-BLEND-SCREEN", "GUI-BLEND-DARKEN", "GUI-BLEND-LIGHTEN"};
        for (int i = 0; i < keys.length; i++) {
            final int k = i;
            // The item's index goes straight to setBlend, so the GUI-BLEND-NONE entry passes 0 and
            // the other entries pass 1 to 5 in key order.
            item(m, keys[i], () -> new blend().setBlend(k));
        }
        return m;
    }

    /** Drawing tools for lines: a straight line or a path (polyline / curve). */
    public static JPopupMenu getLineModeMenu() {
        JPopupMenu m = new JPopupMenu();
        item(m, "GUI-LINE-STRAIGHT", () -> startTool(0));
        item(m, "GUI-LINE-PATH", () -> startTool(1));
        return m;
    }

    /** Starts the drawing tool with the given index of the tools menu of the editor menu bar. */
    private static void startTool(int index) {
        try {
            // Menu 2 of the editor menu bar is taken as the tools menu, and the tool starts when
            // its item is clicked programmatically; the selection is cleared afterwards. An index
            // outside the menu throws, and that exception is only logged.
            javax.swing.JMenu tools = Editor.moduleManager.getMenuBar().getMenu(2);
            ((JMenuItem) tools.getMenuComponent(index)).doClick();
            handle().getSelection().clearSelection();
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
}
