/*
 * Two GUI tests of the project check. The first builds an empty project in a temporary folder and
 * adds a view whose SVG holds a gradient that no element refers to. It runs CheckProject, takes
 * the row reported for that view and hands the row to RepairProject.repair. The CheckViewDialog
 * that repair opens lists the gradient, its Repair button removes it, and saving the editor writes
 * the view back without it. The second test opens CheckProjectSettingDialog twice, closing it once
 * with Set and once with Cancel, and counts the close listener's calls.
 */
package org.renvimex.myscadaproject.check;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.GuiDriver;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.hmi.svgeditor.CheckViewDialog;
import org.renvimex.hmi.svgeditor.Editor;
import org.openide.windows.WindowManager;
import org.renvimex.myscadaproject.Utility;

/**
 * Repair of a view: the project check reports an unused resource of a view (a fault only
 * svglib.checkSvg finds); its repair button (RepairProject.repair) opens the view in the editor
 * and the view check dialog, whose Repair removes the resource from the view. The settings
 * dialog of the check tells its close listener when it closes.
 */
class CheckViewGuiTest {

    /**
     * JUnit gives each test a fresh folder, and the project folder "plant" is created inside it.
     */
    @TempDir
    Path tmp;

    /**
     * Category names, view types and fault ids are looked up through this bundle, so the tests
     * match the text the check really produces.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle");

    @Test
    void anUnusedResourceOfAViewIsReportedAndRepairedInTheEditor() throws Exception {
        // Empties the shared project list so the project made by createEmptyProject is the one
        // read from index 0 below.
        data.projects = new Project[0];
        new Utility().createEmptyProject(null, tmp.resolve("plant").toString());
        Project p = data.projects[0];
        // The view is registered and written first, then its SVG is overwritten: the gradient
        // oldGrad is never used, while rect r1 must survive the repair.
        ProjectData.obrazovka view = new ProjectData.obrazovka();
        view.name = "Main";
        p.getData().obrazovky.add(view);
        p.getData().writeSVG();
        Path file = Path.of(p.getPathProj(), "Main.svg");
        Files.writeString(file, "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"100\" height=\"100\">"
                + "<defs><linearGradient id=\"oldGrad\"/></defs><rect id=\"r1\" width=\"5\" height=\"5\"/></svg>");

        CheckProject check = new CheckProject(p, null);
        check.check();
        // Results are keyed by category, then by view type and view name joined with "###", here
        // the VIEW type + "###Main".
        List<String[]> rows = check.getResultByEnable().get(bundle.getString("CATEGORY-Views"))
                .get(bundle.getString("VIEWTYPE-VIEW") + "###Main");
        // row[0] holds the fault id. A missing row gives null, so the assertion message prints
        // every row with its fields joined by "|".
        String[] row = rows.stream().filter(r -> r[0].equals(bundle.getString("UNUSED-RESOURCES-ID"))).findFirst().orElse(null);
        assertNotNull(row, "unused resource reported: " + rows.stream().map(r -> String.join("|", r)).toList());

        // The repair opens the view in the editor, so one is created without a GUI if none exists
        // yet.
        if (Editor.getEditor() == null) {
            new Editor(new Editor.EditorData()).initNoGUI();
        }
        // Queued on the event thread without waiting, so this thread stays free to find and drive
        // the dialog that repair opens.
        GuiDriver.later(() -> RepairProject.repair(p, bundle.getString("CATEGORY-Views"), bundle.getString("VIEWTYPE-VIEW"),
                "Main", row[0], row[1], row[2], null));
        CheckViewDialog dialog = GuiDriver.window(CheckViewDialog.class);
        JTextArea list = GuiDriver.find(dialog, JTextArea.class, x -> true);
        // The text is read on the event thread because Swing components belong to it.
        String found = GuiDriver.onEdt(list::getText);
        assertTrue(found.contains("oldGrad"), found);

        GuiDriver.click(dialog, "Repair");
        assertFalse(GuiDriver.onEdt(list::getText).contains("oldGrad"));
        GuiDriver.click(dialog, "Close");
        // The dialog must be gone before saving, so the repair has reached the editor's document.
        GuiDriver.waitFor("closed", () -> !dialog.isShowing());

        // onEdt returns a value, so the save step returns null.
        GuiDriver.onEdt(() -> {
            Editor.getEditor().saveFile();
            return null;
        });
        // The file on disk shows the result: oldGrad gone and r1 kept, so only the unused resource
        // was removed.
        String saved = Files.readString(file);
        assertFalse(saved.contains("oldGrad"), saved);
        assertTrue(saved.contains("r1"), saved);
    }

    @Test
    void theCheckSettingsDialogTellsItsCloseListenerOnSetAndOnCancel() throws Exception {
        data.projects = new Project[0];
        new Utility().createEmptyProject(null, tmp.resolve("plant").toString());
        Project p = data.projects[0];
        // Shared by both rounds, one count per button, so two closes give 2.
        AtomicInteger closed = new AtomicInteger();
        for (String button : new String[]{"Set", "Cancel"}) {
            CheckProjectSettingDialog d = GuiDriver.onEdt(() -> new CheckProjectSettingDialog(WindowManager.getDefault().getMainWindow(), true, p, true, false));
            // The listener is added before the dialog is shown, so its close is counted.
            d.addCheckProjectCloseListener(evt -> closed.incrementAndGet());
            // setVisible is queued with later, so this thread can go on to wait for the dialog and
            // click its button.
            GuiDriver.later(() -> d.setVisible(true));
            GuiDriver.waitFor("the dialog", d::isShowing);
            GuiDriver.click(d, button);
            GuiDriver.waitFor("closed", () -> !d.isShowing());
            // Lets the event thread finish the work already queued for it before the next round or
            // the final count.
            GuiDriver.onEdt(() -> null);
        }
        assertEquals(2, closed.get());
    }
}
