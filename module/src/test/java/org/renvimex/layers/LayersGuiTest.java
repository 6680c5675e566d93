/*
 * Drives the layers window of an open view: it adds a layer named through an input answer, saves
 * it, deletes it and saves again, then adds it once more. With that layer it toggles the eye, sets
 * Background's opacity in the options dialog and merges both layers, then reparses the saved SVG
 * from disk. Clicks that open a dialog are posted with later, and each step waits on the view's
 * layer list or the window's rows before the next. The helpers at the end find a row by layer name
 * and its eye label, and send a synthetic click on the event thread.
 */
package org.renvimex.layers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.netbeans.api.actions.Savable;
import org.renvimex.GuiDriver;
import org.renvimex.datamodule.project.Project;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.myscadaproject.Utility;
import org.w3c.dom.Element;

/**
 * With a view open in the editor, the layers window adds a layer (its name asked), hides
 * and shows a layer by its eye, sets a layer's opacity in LayersConfigDialog and merges two layers
 * in MergeLayersDialog; the saved view holds the one merged layer with the opacity set.
 */
class LayersGuiTest {

    /**
     * Namespace of the layerlabel attribute read from the saved file at the end.
     */
    private static final String INK = "http://www.inkscape.org/namespaces/inkscape";

    @TempDir
    Path tmp;

    @Test
    void layersAreAddedHiddenShownConfiguredAndMergedThroughTheirWindows() throws Exception {
        Project p = GuiDriver.projectWithView(tmp);
        Editor ed = Editor.getEditor();
        GuiDriver.onEdt(() -> new Utility().openView(p, "Main"));
        SVGHandle h = GuiDriver.viewInEditor();
        GuiDriver.waitFor("the layers window", () -> ed.layersWindow != null);
        layersTopComponent lw = ed.layersWindow;
        GuiDriver.onEdt(() -> {
            // Runs on the event thread because the window is a Swing component; the row lookups
            // that follow read the panels it holds.
            lw.process();
            return null;
        });

        // Background (index 0) picked in the list, then "Add" asks the new layer's name
        click(row(lw, "Background").LabelName);
        // The click is posted without waiting, since Add opens an input box that would block;
        // answerInput then supplies the name.
        GuiDriver.later(() -> GuiDriver.find(lw, JButton.class, b -> "Add".equals(b.getText())).doClick());
        GuiDriver.answerInput("Top");
        // Two layers before and three after, so the view starts with Background plus one other
        // layer.
        GuiDriver.waitFor("the new layer", () -> h.layers.size() == 3);
        GuiDriver.waitFor("the new layer's row", () -> row(lw, "Top") != null);
        // With Background at index 0 picked, the new layer lands right after it at index 1.
        assertEquals("Top", h.layers.get(1).getName());
        // the new layer alone marks the view changed: its Save stores the layer
        Savable save = h.getSVGFrame().getLookup().lookup(Savable.class);
        assertNotNull(save);
        GuiDriver.onEdt(() -> {
            save.save();
            return null;
        });
        // The name is matched with its quotes so only an attribute value equal to Top counts, not
        // text that merely contains it.
        assertTrue(Files.readString(new File(p.getPathProj(), "Main.svg").toPath()).contains("\"Top\""));
        // deleting it there marks the view changed as well: its Save drops the layer
        click(row(lw, "Top").LabelName);
        GuiDriver.later(() -> GuiDriver.find(lw, JButton.class, b -> "Delete".equals(b.getText())).doClick());
        GuiDriver.waitFor("the deleted layer", () -> h.layers.size() == 2);
        Savable saveDelete = h.getSVGFrame().getLookup().lookup(Savable.class);
        assertNotNull(saveDelete);
        GuiDriver.onEdt(() -> {
            saveDelete.save();
            return null;
        });
        assertFalse(Files.readString(new File(p.getPathProj(), "Main.svg").toPath()).contains("\"Top\""));
        // Top is made again for the steps below
        click(row(lw, "Background").LabelName);
        GuiDriver.later(() -> GuiDriver.find(lw, JButton.class, b -> "Add".equals(b.getText())).doClick());
        GuiDriver.answerInput("Top");
        GuiDriver.waitFor("the new layer's row again", () -> row(lw, "Top") != null);

        // the eye hides the layer, a second click shows it again
        click(eye(row(lw, "Top")));
        // The eye changes both the layer group's style in the document and the layer object's
        // visible flag, so both are checked.
        assertTrue(LayerObject.getLayerWithIndex(1).getAttribute("style").contains("display:none"));
        assertFalse(h.layers.get(1).getVisible());
        click(eye(row(lw, "Top")));
        // The second click switches display back to inline rather than removing the rule.
        assertTrue(LayerObject.getLayerWithIndex(1).getAttribute("style").contains("display:inline"));

        // the options dialog sets the active layer's (Background) opacity; the row is picked
        // again (the window disables its buttons when it loses the focus)
        GuiDriver.onEdt(() -> {
            h.setActiveLayerIndex(0);
            return null;
        });
        click(row(lw, "Background").LabelName);
        GuiDriver.later(() -> GuiDriver.find(lw, JButton.class, b -> "Options".equals(b.getText())).doClick());
        LayersConfigDialog config = GuiDriver.window(LayersConfigDialog.class);
        // The dialog fills its rows after it opens, so the slider is searched only once a row
        // exists.
        GuiDriver.waitFor("the layer rows", () -> GuiDriver.find(config, LayerItemPanelDlg.class, x -> true) != null);
        JSlider opacity = GuiDriver.find(config, JSlider.class, x -> true);
        GuiDriver.onEdt(() -> {
            // A slider value of 40 becomes opacity:0.4 in the saved style, as the last check
            // shows.
            opacity.setValue(40);
            return null;
        });
        GuiDriver.click(config, "OK");
        GuiDriver.waitFor("options closed", () -> !config.isShowing());

        // merge Background and Top into one layer
        GuiDriver.later(() -> GuiDriver.find(lw, JButton.class, b -> "Menu".equals(b.getText())).doClick());
        MergeLayersDialog merge = GuiDriver.window(MergeLayersDialog.class);
        GuiDriver.onEdt(() -> {
            GuiDriver.find(merge, JCheckBox.class, c -> "Background".equals(c.getText())).setSelected(true);
            GuiDriver.find(merge, JCheckBox.class, c -> "Top".equals(c.getText())).setSelected(true);
            // The dialog's only text field takes the merged layer's name.
            GuiDriver.find(merge, JTextField.class, x -> true).setText("Merged");
            return null;
        });
        GuiDriver.click(merge, "Merge");
        GuiDriver.waitFor("merge closed", () -> !merge.isShowing());
        // Three layers, minus the two merged, plus the merged one, leaves two.
        GuiDriver.waitFor("the merged layer", () -> h.layers.size() == 2);
        GuiDriver.waitFor("the layers window lists the merged layer", () -> row(lw, "Merged") != null);

        GuiDriver.onEdt(() -> {
            // Saved through the editor, then the file is parsed again so the checks see what was
            // written, not the live document.
            ed.saveFile();
            return null;
        });
        List<String> names = new ArrayList<>();
        Element merged = null;
        org.w3c.dom.NodeList groups = org.renvimex.hmi.svgeditor.io.managers.FileOpenManager.readDocument(new File(p.getPathProj(), "Main.svg"))
                .getElementsByTagNameNS("http://www.w3.org/2000/svg", "g");
        for (int i = 0; i < groups.getLength(); i++) {
            Element g = (Element) groups.item(i);
            // Only groups marked as layers are counted; other groups in the file are skipped.
            if (LayerObject.isElementLayer(g)) {
                names.add(g.getAttributeNS(INK, "layerlabel"));
                if ("Merged".equals(g.getAttributeNS(INK, "layerlabel"))) {
                    merged = g;
                }
            }
        }
        // Merged plus the layer that was not part of the merge.
        assertEquals(2, names.size(), names.toString());
        assertNotNull(merged, names.toString());
        // The check requires the opacity set on Background to be carried onto the merged group.
        assertTrue(merged.getAttribute("style").contains("opacity:0.4"), merged.getAttribute("style"));
    }

    /**
     * Returns null when no row has that name; the waits above poll for that null to change.
     */
    private static LayerItemPanel row(Container c, String name) {
        return GuiDriver.find(c, LayerItemPanel.class, r -> name.equals(r.getLayerName()));
    }

    private static JLabel eye(LayerItemPanel row) {
        // The eye label is told apart by its icon description containing /Eye; String.valueOf
        // turns a null description into the text "null", so the test does not throw.
        return GuiDriver.find(row, JLabel.class, l -> l.getIcon() instanceof ImageIcon
                && String.valueOf(((ImageIcon) l.getIcon()).getDescription()).contains("/Eye"));
    }

    private static void click(Component c) throws Exception {
        GuiDriver.onEdt(() -> {
            // A single MOUSE_CLICKED at (2,2), dispatched synchronously on the event thread, so
            // the handler has finished when click returns.
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1, false));
            return null;
        });
    }
}
