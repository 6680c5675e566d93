/*
 * Wraps a handle's canvas in a JScrollPane with two rulers as headers and a layer-1 painter for
 * the grid and guide lines. A canvas that already holds a document is taken over, together with
 * its rendering, from its old scroll pane through detachCanvas; otherwise a new canvas is made and
 * loaded from the handle's file. When the zoom changes, the canvas resizes itself and then calls
 * scaleChanged here, which gives the rulers the canvas's new preferred size. Guide positions come
 * from the handle's frame in document units and are multiplied by the current scale when painted.
 */
package org.renvimex.hmi.svgeditor.display.canvas;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.canvas.rulers.Ruler;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.w3c.dom.svg.SVGDocument;

/**
 * The scroll pane around the canvas of a handle, with the rulers.
 */
public class SVGScrollPane extends JPanel {

    private static final long serialVersionUID = 1L;

    private final SVGHandle handle;
    private SVGCanvas canvas;
    private final JScrollPane scrollPane;
    public Ruler horizontalRuler;
    public Ruler verticalRuler;
    /** Paints the guides of the view (layer 1). */
    private final CanvasPainter guidesPainter;

    public SVGScrollPane(SVGHandle handle) {
        super(new BorderLayout());
        this.handle = handle;
        // Reusing the canvas avoids parsing and rendering the document again.
        SVGCanvas oldCanvas = handle.getCanvas();
        if (oldCanvas != null && oldCanvas.getDocument() != null) {
            // the canvas of the document moves into this scroll pane, with its rendering
            if (oldCanvas.getScrollPane() != null) {
                // The old pane removes its guides painter and drops its canvas field, so it no
                // longer paints on or disposes this canvas.
                oldCanvas.getScrollPane().detachCanvas();
            }
            canvas = oldCanvas;
            canvas.setScrollPane(this);
            handle.setScrollPane(this);
        } else {
            // The canvas logs a failed load and stays empty; fixLoadError can retry later.
            canvas = new SVGCanvas(this, handle);
            handle.setScrollPane(this);
            canvas.loadDocument();
        }
        // The canvas keeps its own size (document times zoom) at the top left of the view; the
        // rest of the view is gray.
        JPanel holder = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));
        // The canvas keeps a fixed size, so any area of the view beyond it shows this gray.
        holder.setBackground(Color.gray);
        holder.add(canvas);
        scrollPane = new JScrollPane(holder);
        // Scrolls 16 pixels per arrow click instead of the default single pixel.
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(16);
        horizontalRuler = new Ruler(handle, true);
        verticalRuler = new Ruler(handle, false);
        // Header views scroll with the viewport along one axis only, keeping the rulers in line
        // with the canvas.
        scrollPane.setColumnHeaderView(horizontalRuler);
        scrollPane.setRowHeaderView(verticalRuler);
        add(scrollPane, BorderLayout.CENTER);
        // Must come after the rulers are created, since it sets their visibility.
        updateRulers();
        guidesPainter = new CanvasPainter() {
            @Override
            public void paintToBeDone(Graphics2D g) {
                if (canvas == null) {
                    return;
                }
                double s = canvas.getZoomManager().getCurrentScale();
                paintGrid(g, s);
                svgviewTopComponent frame = SVGScrollPane.this.handle.getSVGFrame();
                if (frame == null) {
                    return;
                }
                g.setColor(new Color(0, 120, 215));
                // Entries that are not Numbers are skipped.
                for (Object o : frame.getVoditkoVerticallValues()) {
                    if (o instanceof Number) {
                        // Guides are in document units: a guide at 50 at zoom 2 is drawn at x =
                        // 100 pixels.
                        double x = ((Number) o).doubleValue() * s;
                        g.draw(new Line2D.Double(x, 0, x, canvas.getHeight()));
                    }
                }
                for (Object o : frame.getVoditkoHorizontalValues()) {
                    if (o instanceof Number) {
                        double y = ((Number) o).doubleValue() * s;
                        g.draw(new Line2D.Double(0, y, canvas.getWidth(), y));
                    }
                }
            }

            @Override
            public Set<Rectangle2D> getClip() {
                // Claims the whole canvas, so adding or removing this painter with repaint
                // repaints everything.
                return Collections.<Rectangle2D>singleton(new Rectangle2D.Double(0, 0, canvas.getWidth(), canvas.getHeight()));
            }
        };
        // Added without an immediate repaint; the canvas paints its layers on its next paint.
        canvas.addLayerPaintListener(1, guidesPainter, false);
    }

    /** Draws the grid when it is shown. */
    private void paintGrid(Graphics2D g, double scale) {
        org.renvimex.hmi.svgeditor.display.canvas.grid.GridParametersManager grid;
        try {
            // Any failure reaching the grid parameters simply means no grid.
            grid = Editor.getEditor().getHandlesManager().getGridParametersHandler();
        } catch (Exception ex) {
            return;
        }
        if (!grid.isGridEnabledVisual()) {
            return;
        }
        double dx = grid.getHorizontalSpacing() * scale, dy = grid.getVerticalSpacing() * scale;
        // Lines closer than 3 pixels are skipped: a spacing of 10 at zoom 0.25 gives 2.5 pixels,
        // so no grid.
        if (dx < 3 || dy < 3) {
            return;
        }
        // Only the clipped area is drawn. The first line sits on the grid multiple at or before
        // the clip edge: clip x 25 with dx 10 starts at floor(2.5) * 10 = 20.
        Rectangle clip = g.getClipBounds() != null ? g.getClipBounds() : new Rectangle(canvas.getWidth(), canvas.getHeight());
        // Alpha 160 keeps the grid translucent over the drawing.
        g.setColor(new Color(200, 200, 200, 160));
        for (double x = Math.floor(clip.x / dx) * dx; x <= clip.x + clip.width; x += dx) {
            g.draw(new Line2D.Double(x, clip.y, x, clip.y + clip.height));
        }
        for (double y = Math.floor(clip.y / dy) * dy; y <= clip.y + clip.height; y += dy) {
            g.draw(new Line2D.Double(clip.x, y, clip.x + clip.width, y));
        }
    }

    public SVGCanvas getSVGCanvas() {
        return canvas;
    }

    public SVGHandle getSVGHandle() {
        return handle;
    }

    /** Shows or hides the rulers as the rulers parameters say. */
    public void updateRulers() {
        boolean on = true;
        try {
            // If the editor or its parameters cannot be reached, the rulers stay on.
            on = Editor.getEditor().getHandlesManager().getRulersParametersHandler().areRulersEnabled();
        } catch (Exception ex) {
            // no editor: rulers on
        }
        horizontalRuler.setVisible(on);
        verticalRuler.setVisible(on);
    }

    void scaleChanged() {
        scrollPane.revalidate();
        // The canvas's preferred size was already set to document size times scale before this
        // call.
        horizontalRuler.setPreferredSize(new java.awt.Dimension(canvas.getPreferredSize().width, Ruler.SIZE));
        verticalRuler.setPreferredSize(new java.awt.Dimension(Ruler.SIZE, canvas.getPreferredSize().height));
        horizontalRuler.revalidate();
        verticalRuler.revalidate();
        horizontalRuler.repaint();
        verticalRuler.repaint();
        repaint();
    }

    /** The bounds of the visible part of the canvas (canvas pixels). */
    public Rectangle getCanvasBounds() {
        // The holder lays the canvas out at its top left with no gaps, so view coordinates equal
        // canvas pixels; the intersection drops the gray part.
        Rectangle view = scrollPane.getViewport().getViewRect();
        Rectangle c = new Rectangle(0, 0, canvas.getWidth(), canvas.getHeight());
        return view.intersection(c);
    }

    /** The size and position of the visible area. */
    public Rectangle getViewPortBounds() {
        // Unlike getCanvasBounds, this includes the gray area; fitContentToViewport divides this
        // size by the document size.
        return scrollPane.getViewport().getViewRect();
    }

    /** Loads the document again when its first rendering failed. */
    public void fixLoadError() {
        // Setting the kept document again resizes the canvas and renders anew; with no document,
        // the file is read again.
        SVGDocument doc = canvas.getDocument();
        if (doc != null) {
            canvas.setDocument(doc);
        } else {
            canvas.loadDocument();
        }
    }

    /** Gives the canvas up to another scroll pane (its guides painter is removed). */
    void detachCanvas() {
        if (canvas != null) {
            canvas.removePaintListener(guidesPainter, false);
        }
        // Afterwards the guides painter returns at once, because canvas is null.
        canvas = null;
    }

    public void dispose() {
        if (canvas != null) {
            canvas.removePaintListener(guidesPainter, false);
            // The canvas clears all its painters and stops its rendering.
            canvas.dispose();
        }
        removeAll();
    }
}
