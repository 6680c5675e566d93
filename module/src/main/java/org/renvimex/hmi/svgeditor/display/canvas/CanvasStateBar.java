/*
 * A Swing panel with one label that shows where the pointer is on the current handle's canvas, in
 * document units, and that canvas's zoom as a percentage. It learns nothing from events: a 200 ms
 * timer, running only while the panel is attached to a displayable hierarchy, polls the editor's
 * current handle and rewrites the label.
 */
package org.renvimex.hmi.svgeditor.display.canvas;

import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.EditorToolkit;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;

/**
 * The state bar under a view: the position of the pointer on the canvas (document units) and the
 * zoom of the current document.
 */
public class CanvasStateBar extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel label = new JLabel(" ");
    private final Timer timer;

    public CanvasStateBar() {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        add(label);
        // The Swing timer fires on the event dispatch thread, so refresh can read the canvas and
        // set the label directly. It is only created here; addNotify starts it.
        timer = new Timer(200, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        });
    }

    private void refresh() {
        Editor editor = Editor.getEditor();
        SVGHandle handle = editor != null ? editor.getHandlesManager().getCurrentHandle() : null;
        SVGCanvas canvas = handle != null ? handle.getCanvas() : null;
        // With no editor, handle or visible canvas, the label keeps its last text.
        if (canvas == null || !canvas.isShowing()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        // getMousePosition is null when the pointer is off the canvas; then only the zoom is
        // shown.
        Point mouse = canvas.getMousePosition();
        if (mouse != null) {
            Point2D p = handle.getTransformsManager().getScaledPoint(mouse, true);
            // Rounded to one decimal: 12.345 becomes 123.45, rounds to 123, then 12.3.
            text.append("x: ").append(EditorToolkit.format(Math.round(p.getX() * 10) / 10.0))
                    .append("   y: ").append(EditorToolkit.format(Math.round(p.getY() * 10) / 10.0)).append("   ");
        }
        // A scale of 1.5 gives "150 %".
        text.append(Math.round(canvas.getZoomManager().getCurrentScale() * 100)).append(" %");
        // Skips setText on unchanged ticks, so the label is not relaid out five times a second for
        // nothing.
        if (!text.toString().equals(label.getText())) {
            label.setText(text.toString());
        }
    }

    @Override
    public void addNotify() {
        super.addNotify();
        timer.start();
    }

    @Override
    public void removeNotify() {
        // Stopped before detaching so no tick polls a canvas for a panel that is gone.
        timer.stop();
        super.removeNotify();
    }
}
