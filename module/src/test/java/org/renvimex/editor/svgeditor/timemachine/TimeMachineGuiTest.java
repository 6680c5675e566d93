package org.renvimex.editor.svgeditor.timemachine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.GuiDriver;
import org.renvimex.datamodule.controls.SliderJPanel;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.timemachine.save.TM_global;
import org.renvimex.editor.svgeditor.toolbar.ToolBarButton;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.shape.RectangleShape;
import org.renvimex.myscadaproject.Utility;
import org.w3c.dom.Element;

/**
 * Time machine in the editor: the tool bar's time sequence button opens the time machine
 * bar under the view; a new sequence (its name asked) gets a step where a rectangle has moved
 * (slider at the middle, the rectangle moved, Add), the bar's Save writes it to the view's .eff
 * file, and Play runs it from the start: the rectangle passes through the way between its two
 * places and ends where the step put it, and the button shows Play again.
 */
class TimeMachineGuiTest {

    @TempDir
    Path tmp;

    @Test
    @Timeout(value = 90, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void aSequenceIsRecordedSavedAndPlayed() throws Exception {
        // the time machine keeps its working copies of the view under the temp folder
        String tmpDir = System.getProperty("java.io.tmpdir");
        // the working copies go under tmp/tmp, so a later check can find them; the old value is
        // put back in finally for later tests
        System.setProperty("java.io.tmpdir", Files.createDirectories(tmp.resolve("tmp")).toString());
        try {
            recordSaveAndPlay();
        } finally {
            System.setProperty("java.io.tmpdir", tmpDir);
        }
    }

    private void recordSaveAndPlay() throws Exception {
        Project p = GuiDriver.projectWithView(tmp);
        Editor ed = Editor.getEditor();
        TM_ControlBar bar = ed.TM_bar;
        assertNotNull(bar, "the editor has its time machine bar");
        GuiDriver.onEdt(() -> new Utility().openView(p, "Main"));
        SVGHandle h = GuiDriver.viewInEditor();
        Element r = GuiDriver.onEdt(() -> new RectangleShape(ed).createElement(h, new Rectangle2D.Double(10, 10, 50, 50)));
        String id = r.getAttribute("id");

        ToolBarButton movie = GuiDriver.onEdt(() -> GuiDriver.find(h.getSVGFrame(), ToolBarButton.class,
                b -> "Time sequence".equals(b.getToolTipText()) && b.isShowing()));
        assertNotNull(movie, "the time sequence button is in the view's tool bar");
        GuiDriver.onEdt(() -> {
            movie.doClick();
            return null;
        });
        // isTimeMachine on the frame marks that the view is in time machine mode
        GuiDriver.waitFor("the time machine bar under the view", () -> bar.isShowing() && h.getSVGFrame().isTimeMachine);
        // opening the bar reloads the view, so the test waits for that
        idle(ed);

        GuiDriver.later(() -> button(bar, "Plus").doClick());
        // Plus asks the sequence's name, answered here
        GuiDriver.answerInput("Move");
        GuiDriver.waitFor("the new sequence chosen in the bar",
                () -> GuiDriver.find(bar, JComboBox.class, c -> "Move".equals(c.getSelectedItem())) != null);

        // the slider to the middle, the rectangle moved there, and the step added
        SliderJPanel slider = GuiDriver.find(bar, SliderJPanel.class, x -> true);
        // 50 is the middle; the step taken there is kept under 5000
        slide(slider, 50);
        idle(ed);
        GuiDriver.onEdt(() -> {
            // x from 10 to 210: the step keeps the move, 210 − 10 = 200, not the place 210
            doc(h).getElementById(id).setAttributeNS(null, "x", "210");
            return null;
        });
        GuiDriver.later(() -> button(bar, "Add").doClick());
        // Add shows a message, answered with OK
        GuiDriver.answer(JOptionPane.OK_OPTION);
        // after Add, Save is enabled while the step is unsaved
        assertTrue(GuiDriver.onEdt(() -> button(bar, "Save").isEnabled()), "the step is to be saved");

        GuiDriver.click(bar, "Save");
        File eff = new File(p.getPathProj(), "Main.eff");
        assertTrue(eff.isFile(), "the bar writes the view's .eff file");
        TM_global saved = new TM_global();
        saved.loadFromFile(eff);
        assertNotNull(saved.getEffect("Move"), new String(Files.readAllBytes(eff.toPath()), StandardCharsets.UTF_8));
        // a trailing ".0" is stripped, so "200" and "200.0" both match
        assertEquals("200", saved.getEffect("Move").positions.get(id).vals.get(5000).x.replaceAll("\\.0+$", ""),
                "the step at the middle moves the rectangle by 200");

        // back to the start, then Play
        slide(slider, 0);
        idle(ed);
        assertEquals(10.0, x(h, id), 0.01, "at the start the rectangle is where it was drawn");
        GuiDriver.click(bar, "Play");
        // while playing, the button reads STOP
        assertEquals("STOP", GuiDriver.onEdt(() -> button(bar, "STOP").getText()));
        AtomicBoolean between = new AtomicBoolean();
        GuiDriver.waitFor("the end of the play", () -> {
            try {
                double x = x(h, id);
                // set once any poll sees x strictly between 10 and 210, and it stays true after
                // that
                between.compareAndSet(false, x > 10 && x < 210);
                // the play is over when the button reads Play again
                return GuiDriver.onEdt(() -> GuiDriver.find(bar, AbstractButton.class, b -> "Play".equals(b.getText())) != null);
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        assertTrue(between.get(), "the rectangle moves on its way while the sequence plays");
        assertEquals(210.0, x(h, id), 0.01, "the play ends at the step's place");
        // the step was taken from the working copy "2_Main.svg" under tmp/renvimex/plant
        assertTrue(new File(tmp.toFile(), "tmp/renvimex/plant/2_Main.svg").isFile(), "the step was taken from a working copy");

        // leaving the time machine shows the view as drawn
        GuiDriver.click(bar, "Close");
        GuiDriver.waitFor("the time machine closed", () -> !h.getSVGFrame().isTimeMachine);
        idle(ed);
        assertEquals(10.0, x(h, id), 0.01);
    }

    private static AbstractButton button(Component bar, String text) {
        return GuiDriver.find((java.awt.Container) bar, AbstractButton.class, b -> text.equals(b.getText()));
    }

    private static org.w3c.dom.Document doc(SVGHandle h) {
        return h.getCanvas().getDocument();
    }

    private static double x(SVGHandle h, String id) throws Exception {
        return GuiDriver.onEdt(() -> Double.parseDouble(doc(h).getElementById(id).getAttribute("x")));
    }

    /** What a click on the slider does: the new position, then the slider's timer. */
    private static void slide(SliderJPanel slider, int value) throws Exception {
        GuiDriver.onEdt(() -> {
            slider.setValue(value);
            // setValue alone does not move the view; the slider's timer applies the position, and
            // the wait is for it to stop
            slider.getRodicTimer().start();
            return null;
        });
        GuiDriver.waitFor("the slider's timer", () -> !slider.getRodicTimer().isRunning());
    }

    /** Waits until the view is not being reloaded and the event queue has run what is pending. */
    private static void idle(Editor ed) throws Exception {
        // three rounds, so that a reload started by events still queued after one wait is also
        // waited for
        for (int i = 0; i < 3; i++) {
            GuiDriver.waitFor("the view reloaded", () -> !ed.reloadingFile);
            Thread.sleep(300);
            // returns once the events queued before it have run
            GuiDriver.onEdt(() -> null);
        }
    }
}
