package org.renvimex.hmi.svgeditor.display.canvas;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.InputMap;
import javax.swing.JComponent;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.bridge.UpdateManager;
import org.apache.batik.bridge.ViewBox;
import org.apache.batik.gvt.GraphicsNode;
import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.swing.gvt.GVTTreeRendererAdapter;
import org.apache.batik.swing.gvt.GVTTreeRendererEvent;
import org.apache.batik.util.XMLResourceDescriptor;
import org.renvimex.hmi.library.color.SVGColorsManager;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGSVGElement;

/**
 * The canvas that shows the document of a handle (Batik, always dynamic, so changes of the DOM
 * show at once) and the painters of the editor (selection, previews, guides) over it, by layer.
 * The canvas is as large as the document times the zoom; one document unit is "scale" pixels.
 */
public class SVGCanvas extends JSVGCanvas {

    private static final long serialVersionUID = 1L;

    private final SVGHandle handle;
    private SVGScrollPane scrollPane;
    private final ZoomManager zoomManager;
    private SVGDocument document;
    /** The part of the canvas that the last rendering painted (empty before the first one). */
    public Rectangle renderedRectangle = new Rectangle();
    /** The painters by layer; higher layers paint later. */
    private final TreeMap<Integer, LinkedList<CanvasPainter>> painters = new TreeMap<Integer, LinkedList<CanvasPainter>>();

    public SVGCanvas(SVGScrollPane scrollPane, SVGHandle handle) {
        // No user agent of its own, no DOM event handling and no text selection.
        super(null, false, false);
        this.scrollPane = scrollPane;
        this.handle = handle;
        this.zoomManager = new ZoomManager(this);
        // Always dynamic means there is an update manager, which refreshCanvasContent needs, and
        // DOM changes are rendered again.
        setDocumentState(ALWAYS_DYNAMIC);
        setDoubleBuffered(true);
        // Batik's own mouse interactors are off, so drags and clicks go to the editor instead of
        // panning or zooming the view.
        setEnableImageZoomInteractor(false);
        setEnablePanInteractor(false);
        setEnableRotateInteractor(false);
        setEnableZoomInteractor(false);
        setEnableResetTransformInteractor(false);
        // Clears the key bindings Batik installs, so keys reach the editor.
        for (InputMap map : new InputMap[]{getInputMap(JComponent.WHEN_FOCUSED), getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)}) {
            if (map != null) {
                map.clear();
            }
        }
        setBackground(Color.white);
        addGVTTreeRendererListener(new GVTTreeRendererAdapter() {
            @Override
            public void gvtRenderingCompleted(GVTTreeRendererEvent e) {
                Dimension d = getScaledCanvasSize();
                // After each completed rendering, the whole scaled document counts as painted.
                renderedRectangle = new Rectangle(0, 0, d.width, d.height);
            }
        });
    }

    /** Loads the handle's file into the canvas. */
    public void loadDocument() {
        if (handle == null || handle.getPath() == null) {
            return;
        }
        try {
            SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(XMLResourceDescriptor.getXMLParserClassName());
            File file = new File(handle.getPath());
            SVGDocument doc = factory.createSVGDocument(file.toURI().toString());
            setDocument(doc);
        } catch (Exception ex) {
            // When the load fails, the previous document stays shown.
            Logger.getLogger(SVGCanvas.class.getName()).log(Level.WARNING, "cannot load " + handle.getPath(), ex);
        }
    }

    /** Shows the given document. */
    public void setDocument(SVGDocument doc) {
        // The document is stored and the size updated before Batik starts rendering. This way
        // getDocument, the size and calculateViewingTransform already see the new document.
        this.document = doc;
        updateSize();
        setSVGDocument(doc);
    }

    /** The document shown (available at once, before the rendering ends). */
    public SVGDocument getDocument() {
        return document != null ? document : getSVGDocument();
    }

    public SVGHandle getSVGHandle() {
        return handle;
    }

    public SVGScrollPane getScrollPane() {
        return scrollPane;
    }

    void setScrollPane(SVGScrollPane scrollPane) {
        this.scrollPane = scrollPane;
    }

    public ZoomManager getZoomManager() {
        return zoomManager;
    }

    public Rectangle getRenderedRectangle() {
        return renderedRectangle;
    }

    /** The width and height of the document (root element), in document units. */
    public static Point2D getGeometryCanvasSize(SVGDocument doc) {
        if (doc == null || doc.getRootElement() == null) {
            return new Point2D.Double(0, 0);
        }
        SVGSVGElement root = doc.getRootElement();
        // Lengths that are missing or given in percent fall back to the viewBox, then to 800 x
        // 600. For example, width="100%" with viewBox "0 0 400 300" gives 400 x 300.
        double w = parseLength(root.getAttributeNS(null, "width"));
        double h = parseLength(root.getAttributeNS(null, "height"));
        if (Double.isNaN(w) || Double.isNaN(h)) {
            String vb = root.getAttributeNS(null, "viewBox").trim();
            String[] parts = vb.split("[\\s,]+");
            if (parts.length == 4) {
                try {
                    if (Double.isNaN(w)) {
                        w = Double.parseDouble(parts[2]);
                    }
                    if (Double.isNaN(h)) {
                        h = Double.parseDouble(parts[3]);
                    }
                } catch (NumberFormatException ex) {
                    // keep defaults
                }
            }
        }
        return new Point2D.Double(Double.isNaN(w) ? 800 : w, Double.isNaN(h) ? 600 : h);
    }

    private static double parseLength(String value) {
        // A percentage has no fixed size without a viewport, so it counts as missing.
        if (value == null || value.trim().isEmpty() || value.trim().endsWith("%")) {
            return Double.NaN;
        }
        try {
            return org.renvimex.hmi.svgeditor.EditorToolkit.getPixelledNumber(value);
        } catch (Exception ex) {
            return Double.NaN;
        }
    }

    public Point2D getGeometryCanvasSize() {
        return getGeometryCanvasSize(getDocument());
    }

    Dimension getGeometryCanvasSizeDimension() {
        Point2D p = getGeometryCanvasSize();
        // Rounded up: a width of 100.2 gives 101.
        return new Dimension((int) Math.ceil(p.getX()), (int) Math.ceil(p.getY()));
    }

    /** The size of the document on the screen, at the current zoom. */
    public Dimension getScaledCanvasSize() {
        Point2D p = getGeometryCanvasSize();
        double s = zoomManager.getCurrentScale();
        // A width of 333.4 at scale 1.5 gives 500.1, which is rounded up to 501.
        return new Dimension((int) Math.ceil(p.getX() * s), (int) Math.ceil(p.getY() * s));
    }

    /** The view of the document at zoom 1: its viewBox mapped onto its width and height. */
    @Override
    protected AffineTransform calculateViewingTransform(String fragIdent, SVGSVGElement svgElt) {
        // Before setDocument has stored a document, the element's own document is used.
        Point2D size = getGeometryCanvasSize(getDocument() != null ? getDocument() : svgElt.getOwnerDocument() instanceof SVGDocument ? (SVGDocument) svgElt.getOwnerDocument() : null);
        // At least 1 is used, so a 0 x 0 document does not give a zero scale.
        return ViewBox.getViewTransform(fragIdent, svgElt, (float) Math.max(1, size.getX()), (float) Math.max(1, size.getY()), bridgeContext);
    }

    /** The zoom is the rendering transform. */
    private boolean applyZoom(boolean redraw) {
        double s = zoomManager.getCurrentScale();
        AffineTransform at = AffineTransform.getScaleInstance(s, s);
        // The transform is set only when the scale differs, and the result tells whether it
        // changed.
        if (!at.equals(getRenderingTransform())) {
            setRenderingTransform(at, redraw);
            return true;
        }
        return false;
    }

    @Override
    protected boolean computeRenderingTransform() {
        boolean changed = super.computeRenderingTransform();
        // applyZoom stands first in the ||, so the zoom is applied even when the super call
        // already reported a change, and it wins over the transform the super call computed.
        return applyZoom(false) || changed;
    }

    @Override
    protected boolean updateRenderingTransform() {
        boolean changed = super.updateRenderingTransform();
        return applyZoom(false) || changed;
    }

    /** Called by the zoom manager: the canvas takes its new size and renders at the new scale. */
    void scaleChanged() {
        // The size is updated first so that the scroll pane and the selection see the new size.
        // Before the first rendering (gvtRoot null), the zoom is applied later by
        // computeRenderingTransform.
        updateSize();
        if (gvtRoot != null) {
            applyZoom(true);
        }
        if (handle != null && handle.getSelection() != null) {
            handle.getSelection().refreshSelection(false);
        }
        if (scrollPane != null) {
            scrollPane.scaleChanged();
        }
        repaint();
    }

    /**
     * All four sizes are set, so no layout can stretch or shrink the canvas away from the document
     * size. revalidate lets the scroll pane take the new size.
     */
    private void updateSize() {
        Dimension d = getScaledCanvasSize();
        setPreferredSize(d);
        setMinimumSize(d);
        setMaximumSize(d);
        setSize(d);
        revalidate();
    }

    /** The graphics node that renders the element, or null before the rendering. */
    public GraphicsNode getGraphicsNode(Element element) {
        // bridgeContext is null until the first GVT tree is built.
        if (bridgeContext == null || element == null) {
            return null;
        }
        return bridgeContext.getGraphicsNode(element);
    }

    /** The element that a graphics node renders, or null. */
    public Element getBridgeElement(GraphicsNode node) {
        if (bridgeContext == null || node == null) {
            return null;
        }
        return bridgeContext.getElement(node);
    }

    /** Sets the background of the canvas from an SVG color string. */
    public void changeBackgrounColor(String color) {
        // A colour that cannot be parsed leaves the background unchanged.
        Color c = SVGColorsManager.getColor(color);
        if (c != null) {
            setBackground(c);
            repaint();
        }
    }

    // ------------------------------------------------------------------ painters

    /**
     * Adds a painter on a layer (0 below the others).
     *
     * @param repaint whether the canvas repaints now
     */
    public void addLayerPaintListener(int layer, CanvasPainter painter, boolean repaint) {
        if (painter == null) {
            return;
        }
        synchronized (painters) {
            LinkedList<CanvasPainter> list = painters.get(layer);
            if (list == null) {
                list = new LinkedList<CanvasPainter>();
                painters.put(layer, list);
            }
            // A painter is kept once on a layer, but it can be on several layers.
            if (!list.contains(painter)) {
                list.add(painter);
            }
        }
        if (repaint) {
            repaintPainter(painter);
        }
    }

    public void removePaintListener(CanvasPainter painter, boolean repaint) {
        if (painter == null) {
            return;
        }
        synchronized (painters) {
            // A painter is removed from every layer it is on.
            for (LinkedList<CanvasPainter> list : painters.values()) {
                list.remove(painter);
            }
        }
        if (repaint) {
            repaintPainter(painter);
        }
    }

    /** Removes every painter of the layer. */
    public void removeLayerPaintListeners(int layer) {
        synchronized (painters) {
            painters.remove(layer);
        }
        repaint();
    }

    private void repaintPainter(CanvasPainter painter) {
        // A null or empty clip repaints the whole canvas. Otherwise each area is grown by 3 pixels
        // on each side, so a 10 x 10 area becomes 16 x 16.
        Set<Rectangle2D> clip = painter.getClip();
        if (clip == null || clip.isEmpty()) {
            repaint();
            return;
        }
        for (Rectangle2D r : clip) {
            if (r != null) {
                Rectangle b = r.getBounds();
                b.grow(3, 3);
                repaint(b);
            }
        }
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The painters are copied under the lock and painted outside it, in ascending layer order,
        // so a painter can add or remove painters while painting.
        LinkedList<CanvasPainter> all = new LinkedList<CanvasPainter>();
        synchronized (painters) {
            for (Map.Entry<Integer, LinkedList<CanvasPainter>> e : painters.entrySet()) {
                all.addAll(e.getValue());
            }
        }
        for (CanvasPainter painter : all) {
            // Each painter gets its own copy of the graphics, so transforms or colours it sets do
            // not reach the next painter.
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                // A failing painter is skipped, and the other painters still paint.
                painter.paintToBeDone(g2);
            } catch (Exception ex) {
                // a painter of a removed element
            } finally {
                g2.dispose();
            }
        }
    }

    /**
     * Shows the changes made to the DOM: the rendering of the changed parts is updated and the
     * painters are repainted.
     *
     * @param repaintAll repaint the whole canvas
     * @param synchronous wait until the rendering is updated
     * @param clip the areas to repaint when not all (canvas pixels), or null
     */
    public void refreshCanvasContent(boolean repaintAll, boolean synchronous, Set<Rectangle2D> clip) {
        UpdateManager um = getUpdateManager();
        if (um != null && um.isRunning()) {
            // An empty runnable is enough, because the update manager repaints the dirty areas
            // after each runnable it runs.
            Runnable nothing = new Runnable() {
                @Override
                public void run() {
                    // the update manager repaints the dirty areas after each runnable
                }
            };
            try {
                // The call waits only when not on the update thread, where waiting would never
                // return, and not on the event dispatch thread.
                if (synchronous && !um.getUpdateRunnableQueue().getThread().equals(Thread.currentThread())
                        && !javax.swing.SwingUtilities.isEventDispatchThread()) {
                    um.getUpdateRunnableQueue().invokeAndWait(nothing);
                } else {
                    um.getUpdateRunnableQueue().invokeLater(nothing);
                }
            } catch (Exception ex) {
                // the canvas is being disposed
            }
        }
        // A null clip repaints the whole canvas.
        if (repaintAll || clip == null) {
            repaint();
        } else {
            for (Rectangle2D r : clip) {
                repaint(r.getBounds());
            }
        }
    }

    /** Stops the rendering and forgets the painters. */
    public void dispose() {
        // The painters are cleared first, so any paint during or after the stop paints none.
        synchronized (painters) {
            painters.clear();
        }
        try {
            stopProcessing();
            super.dispose();
        } catch (Exception ex) {
            // already stopped
        }
        document = null;
    }


}
