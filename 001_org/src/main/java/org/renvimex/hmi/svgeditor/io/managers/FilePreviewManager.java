package org.renvimex.hmi.svgeditor.io.managers;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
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
        SVGHandle handle = editor.getHandlesManager().getCurrentHandle();
        SVGCanvas canvas = handle != null ? handle.getCanvas() : null;
        if (canvas == null || canvas.getOffScreen() == null) {
            return;
        }
        BufferedImage image = canvas.getOffScreen();
        Dimension size = canvas.getScaledCanvasSize();
        Image shown = image.getSubimage(0, 0, Math.min(image.getWidth(), Math.max(1, size.width)), Math.min(image.getHeight(), Math.max(1, size.height)));
        JDialog dialog = new JDialog(Editor.getParent(), new java.io.File(handle.getPath()).getName(), false);
        dialog.getContentPane().add(new JScrollPane(new JLabel(new ImageIcon(shown))), BorderLayout.CENTER);
        dialog.pack();
        dialog.setLocationRelativeTo(Editor.getParent());
        dialog.setVisible(true);
    }
}
