/*
 * Holds the scale of one canvas, kept between the first and last entries of SCALES, and calls the
 * canvas's scaleChanged after each change so that size, selection and rulers follow. Zooming in or
 * out steps to the next entry of SCALES, while scaleTo and fitting to the viewport can set any
 * value in range.
 */
package org.renvimex.hmi.svgeditor.display.canvas;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * The zoom of a canvas: its scale and the steps of zooming in and out.
 */
public class ZoomManager {

    /** The zoom steps. */
    public static final double[] SCALES = {0.05, 0.1, 0.25, 0.5, 0.75, 1.0, 1.5, 2.0, 3.0, 4.0, 6.0, 8.0, 12.0, 16.0};

    private final SVGCanvas canvas;
    private double currentScale = 1.0;

    public ZoomManager(SVGCanvas canvas) {
        this.canvas = canvas;
    }

    public double getCurrentScale() {
        return currentScale;
    }

    public void scaleTo(double scale) {
        // Zero, negative, NaN or infinite scales are ignored and the current scale is kept.
        if (scale <= 0 || Double.isNaN(scale) || Double.isInfinite(scale)) {
            return;
        }
        // Clamped: 20 becomes 16 and 0.01 becomes 0.05.
        currentScale = Math.max(SCALES[0], Math.min(SCALES[SCALES.length - 1], scale));
        canvas.scaleChanged();
    }

    public void setToNextZoomInScale() {
        for (double s : SCALES) {
            // The tolerance lets a scale equal to a step move to the next step (1.0 goes to 1.5);
            // at 16 nothing changes.
            if (s > currentScale + 1e-9) {
                scaleTo(s);
                return;
            }
        }
    }

    public void setToNextZoomOutScale() {
        for (int i = SCALES.length - 1; i >= 0; i--) {
            // At 0.05 no step is smaller, so nothing changes.
            if (SCALES[i] < currentScale - 1e-9) {
                scaleTo(SCALES[i]);
                return;
            }
        }
    }

    /** The scale at which the whole document fits into the visible part of the scroll pane. */
    public void fitContentToViewport() {
        Dimension doc = canvas.getGeometryCanvasSizeDimension();
        Rectangle view = canvas.getScrollPane() != null ? canvas.getScrollPane().getViewPortBounds() : null;
        if (doc == null || view == null || doc.width <= 0 || doc.height <= 0 || view.width <= 0 || view.height <= 0) {
            return;
        }
        // A 1000 by 500 document in an 800 by 600 view gives min(0.8, 1.2) = 0.8, then 0.784 after
        // the 0.98 margin, not snapped to a step.
        double s = Math.min((double) view.width / doc.width, (double) view.height / doc.height);
        currentScale = Math.max(SCALES[0], Math.min(SCALES[SCALES.length - 1], s * 0.98));
        canvas.scaleChanged();
    }
}
