package org.renvimex.hmi.svgeditor.buttons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import objects.EffectTag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.GuiDriver;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.gui.EffectInfoDialog;
import org.renvimex.editor.svgeditor.newEffects.effectsDialogMain;
import org.renvimex.editor.svgeditor.newEffects.newEffectDialogAddItem;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.shape.RectangleShape;
import org.renvimex.myscadaproject.Utility;
import org.w3c.dom.Element;

/**
 * With a view open in the editor, the effects button of the tool bar first lists the
 * view's effects (EffectInfoDialog: none, so the user is told); with a rectangle selected it opens
 * the effects library, where a new effect gets an opacity step (newEffectDialogAddItem), is saved
 * and added to the selection. After the editor's save the view holds the effect on the element,
 * and the effects button lists it; a double click there picks the element again.
 */
class EffectLabelGuiTest {

    @TempDir
    Path tmp;

    @Test
    void anEffectIsMadeAddedToTheSelectedElementAndSaved() throws Exception {
        Project p = GuiDriver.projectWithView(tmp);
        Editor ed = Editor.getEditor();
        GuiDriver.onEdt(() -> new Utility().openView(p, "Main"));
        SVGHandle h = GuiDriver.viewInEditor();
        Element r = GuiDriver.onEdt(() -> new RectangleShape(ed).createElement(h, new Rectangle2D.Double(10, 10, 50, 50)));
        String id = r.getAttribute("id");
        EffectLabel button = GuiDriver.onEdt(() -> GuiDriver.find(h.getSVGFrame(), EffectLabel.class, Component::isShowing));
        assertNotNull(button, "the effects button is in the view's tool bar");

        // nothing selected (a drawn element is selected at first) and no effect in the view: the user is told
        GuiDriver.onEdt(() -> {
            h.getSelection().clearSelection();
            return null;
        });
        // The button opens a modal message. The release is sent without waiting for it, and the
        // test thread answers the message.
        GuiDriver.later(() -> release(button));
        String told = GuiDriver.answer(JOptionPane.OK_OPTION);
        // The message names the view it looked in.
        assertTrue(told.contains("Main"), told);

        // the rectangle selected: the effects library opens
        GuiDriver.onEdt(() -> {
            h.getSelection().handleSelection(r, false, false);
            return null;
        });
        GuiDriver.later(() -> release(button));
        effectsDialogMain effects = GuiDriver.window(effectsDialogMain.class);

        GuiDriver.later(() -> GuiDriver.find(effects, javax.swing.AbstractButton.class, b -> "New".equals(b.getText())).doClick());
        // "New" asks for a name. The answer decides the file name below in the home directory's
        // effects folder.
        GuiDriver.answerInput("Flash");
        File json = new File(data.getHomeDir(), "effects/Flash.json");
        GuiDriver.waitFor("the new effect's file", json::isFile);

        GuiDriver.later(() -> GuiDriver.find(effects, javax.swing.AbstractButton.class, b -> "Add property".equals(b.getText())).doClick());
        newEffectDialogAddItem item = GuiDriver.window(newEffectDialogAddItem.class);
        GuiDriver.onEdt(() -> {
            item.jComboBox.setSelectedItem("opacity");
            // The 0.2 step value is searched for later in the saved file and in the element's
            // params.
            item.jSpinnerValue.setValue(0.2);
            return null;
        });
        GuiDriver.click(item, "OK");
        // The dialog must be closed before the library's Save, so that the step is part of what is
        // saved.
        GuiDriver.waitFor("the property dialog closed", () -> !item.isShowing());
        // The steps table is fetched while the library is open; its rows are read after Close.
        JTable steps = GuiDriver.find(effects, JTable.class, x -> true);
        GuiDriver.click(effects, "Save");
        assertTrue(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8).contains("0.2"), "the effect keeps the new step");
        GuiDriver.click(effects, "Add to selection");
        GuiDriver.click(effects, "Close");
        assertTrue(steps.getRowCount() > 0);

        animObject back = GuiDriver.savedElement(h, id);
        assertTrue(back.getEffectActive(), "the saved element has an effect");
        assertEquals(1, back.effectListTag.list.size());
        EffectTag t = back.effectListTag.list.get(0);
        assertEquals("Flash", t.effect);
        assertEquals(id, t.outputIDs);
        assertTrue(t.params.contains("opacity") && t.params.contains("0.2"), t.params);

        // with nothing selected the button lists the element and its effect; a double click picks it
        GuiDriver.onEdt(() -> {
            h.getSelection().clearSelection();
            return null;
        });
        GuiDriver.later(() -> release(button));
        EffectInfoDialog info = GuiDriver.window(EffectInfoDialog.class);
        JTable list = GuiDriver.find(info, JTable.class, x -> true);
        // Column 0 holds the element id and column 1 the effect name.
        GuiDriver.waitFor("the element in the list", () -> list.getRowCount() == 1 && id.equals(list.getValueAt(0, 0)));
        assertEquals("Flash", list.getValueAt(0, 1));
        GuiDriver.onEdt(() -> {
            // The row is selected first so the double click below acts on it.
            list.setRowSelectionInterval(0, 0);
            // A click count of 2 at (5, 5), inside row 0, is the double click that picks the
            // element.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false));
            return null;
        });
        GuiDriver.waitFor("the effects library again", () -> !info.isShowing() && effects.isShowing());
        assertTrue(h.getSelection().getSelectedElements().contains(r), "the listed element is selected");
        GuiDriver.click(effects, "Close");
    }

    /**
     * The label is driven by a mouse release alone; no press or click event is sent.
     */
    private static void release(Component c) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 2, 2, 1, false));
    }
}
