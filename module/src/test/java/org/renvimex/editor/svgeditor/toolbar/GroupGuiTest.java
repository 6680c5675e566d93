/*
 * Drives the editor's tool bar group buttons and the view's command line on a view opened through
 * GuiDriver. The group test draws two rectangles, selects both, groups them, saves with a Ctrl+S
 * key event sent to the canvas, and ungroups. It checks the DOM parents at each step and reads the
 * file in between. The circle test runs one command line and reads back the ellipse it draws.
 */
package org.renvimex.editor.svgeditor.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.GuiDriver;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.svglib.cli;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.canvas.SVGCanvas;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.io.managers.FileOpenManager;
import org.renvimex.hmi.svgeditor.shape.RectangleShape;
import org.renvimex.myscadaproject.Utility;
import org.w3c.dom.Element;

/**
 * With two shapes selected in a view (no group entered) the editor's tool bar offers
 * "Group shape"; the group made is offered for ungrouping only, Ctrl+S in the view saves it, and
 * "Un group shape" takes the shapes out again.
 */
class GroupGuiTest {

    /**
     * A new temporary directory for each test, holding the project GuiDriver creates.
     */
    @TempDir
    Path tmp;

    @Test
    void twoShapesAreGroupedSavedByCtrlSAndUngrouped() throws Exception {
        Project p = GuiDriver.projectWithView(tmp);
        GuiDriver.onEdt(() -> new Utility().openView(p, "Main"));
        SVGHandle h = GuiDriver.viewInEditor();
        newGUIToolbar bar = Editor.getEditor().mainGUIbar;
        Element[] r = GuiDriver.onEdt(() -> {
            h.getSVGFrame().requestActive();
            RectangleShape rect = new RectangleShape(Editor.getEditor());
            Element a = rect.createElement(h, new Rectangle2D.Double(10, 10, 20, 20));
            Element b = rect.createElement(h, new Rectangle2D.Double(50, 10, 20, 20));
            // Both rectangles are selected in one call; the LinkedHashSet keeps their order.
            h.getSelection().handleSelection(new LinkedHashSet<>(Arrays.asList(a, b)));
            return new Element[]{a, b};
        });
        // The rectangles' parent before grouping, kept so the test can check that ungrouping puts
        // them back there.
        Element layer = (Element) r[0].getParentNode();

        GuiDriver.waitFor("Group shape offered", () -> bar.bGroupGroup.isEnabled() && !bar.bGroupUnGroup.isEnabled());
        GuiDriver.onEdt(() -> {
            bar.bGroupGroup.doClick();
            return null;
        });
        // After grouping, both rectangles share one new parent whose local name is g.
        Element g = (Element) r[0].getParentNode();
        assertEquals("g", g.getLocalName());
        assertSame(g, r[1].getParentNode());
        GuiDriver.waitFor("Un group shape offered", () -> bar.bGroupUnGroup.isEnabled() && !bar.bGroupGroup.isEnabled());

        SVGCanvas canvas = h.getCanvas();
        GuiDriver.onEdt(() -> {
            // A key press with the Ctrl mask and VK_S is sent straight to the canvas, as the
            // keyboard would deliver it.
            canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                    InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_S, 's'));
            return null;
        });
        // The file at the handle's path is read again, and the group is found by the id it has in
        // the open document; both rectangles must be inside it.
        Element saved = FileOpenManager.readDocument(new File(h.getPath())).getElementById(g.getAttribute("id"));
        assertEquals(2, saved.getElementsByTagNameNS("http://www.w3.org/2000/svg", "rect").getLength(), "Ctrl+S saved the group");

        GuiDriver.onEdt(() -> {
            bar.bGroupUnGroup.doClick();
            return null;
        });
        // Ungrouping returns both rectangles to the layer they were drawn in, not to some other
        // parent.
        assertSame(layer, r[0].getParentNode());
        assertSame(layer, r[1].getParentNode());
    }

    @Test
    void circleCommandDrawsTheGivenRadius() throws Exception {
        Project p = GuiDriver.projectWithView(tmp);
        GuiDriver.onEdt(() -> new Utility().openView(p, "Main"));
        SVGHandle h = GuiDriver.viewInEditor();
        // what Enter in the view's command line does
        GuiDriver.onEdt(() -> {
            // For "circle 10 20 15" the test expects an ellipse whose rx and ry are both 15, the
            // third number.
            cli.runCli("circle 10 20 15");
            return null;
        });
        // The first ellipse in the document is taken as the drawn circle, and its radii are
        // compared with a tolerance of 1e-9.
        Element c = (Element) h.getDocument().getElementsByTagNameNS("http://www.w3.org/2000/svg", "ellipse").item(0);
        assertEquals(15, Double.parseDouble(c.getAttribute("rx")), 1e-9);
        assertEquals(15, Double.parseDouble(c.getAttribute("ry")), 1e-9);
    }
}
