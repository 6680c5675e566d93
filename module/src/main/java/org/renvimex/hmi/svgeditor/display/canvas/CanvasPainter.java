package org.renvimex.hmi.svgeditor.display.canvas;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Set;

/**
 * Paints something over the canvas (selection outlines, previews, guides), in canvas pixels.
 * A painter is added to a layer of the canvas with SVGCanvas.addLayerPaintListener.
 */
public abstract class CanvasPainter {

    /** Paints on the canvas graphics. */
    public abstract void paintToBeDone(Graphics2D g);

    /** The areas (canvas pixels) the painter paints on; the canvas repaints them. */
    public abstract Set<Rectangle2D> getClip();
}
