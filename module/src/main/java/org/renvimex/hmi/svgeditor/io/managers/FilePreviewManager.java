/*
 * Builds a picture of the current view's offscreen rendering, cropped to the scaled canvas size
 * and painted over the canvas background, then shows it in a modeless dialog titled with the file
 * name.
 */
package org.renvimex.hmi.svgeditor.io.managers;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.canvas.SVGCanvas;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;

/**
 * Shows a preview (a picture) of the current view in a dialog.
 */
public class FilePreviewManager {

    private final Editor editor;

    public FilePreviewManager(Editor editor) {
        this.editor = editor;
    }

    public void showPreview() {
        // Nothing is shown when no view is current, when the view has no canvas, or when no
        // rendering exists yet.
        SVGHandle handle = editor.getHandlesManager().getCurrentHandle();
        SVGCanvas canvas = handle != null ? handle.getCanvas() : null;
        if (canvas == null || canvas.getOffScreen() == null) {
            return;
        }
        BufferedImage image = canvas.getOffScreen();
        Dimension size = canvas.getScaledCanvasSize();
        // Crops to the smaller of the rendering and the scaled canvas, never below 1 pixel, which
        // keeps getSubimage inside the image and above zero: e.g. a 1000×800 image with a 600×0
        // canvas gives 600×1.
        int w = Math.min(image.getWidth(), Math.max(1, size.width));
        int h = Math.min(image.getHeight(), Math.max(1, size.height));
        // the rendering is transparent where nothing is drawn: the view's background under it
        BufferedImage shown = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = shown.createGraphics();
        g.setColor(canvas.getBackground());
        g.fillRect(0, 0, w, h);
        g.drawImage(image.getSubimage(0, 0, w, h), 0, 0, null);
        g.dispose();
        // The false flag makes the dialog modeless, so editing can go on while the preview is
        // open.
        JDialog dialog = new JDialog(Editor.getParent(), new java.io.File(handle.getPath()).getName(), false);
        dialog.getContentPane().add(new JScrollPane(new JLabel(new ImageIcon(shown))), BorderLayout.CENTER);
        dialog.pack();
        dialog.setLocationRelativeTo(Editor.getParent());
        dialog.setVisible(true);
    }
}
