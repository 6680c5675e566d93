/*
 * Inserts a built-in library component into an open view and checks the saved SVG. The test writes
 * Pumps/Pump.svg with a rect and a circle, opens the view Main in the editor, selects the
 * component in libraryDialog and presses Insert, which hides the window. After the editor saves,
 * the view must hold a group whose id starts with Comp and contains both shapes. MasterComponents
 * must hold exactly one Pump_*.svg file.
 */
package org.renvimex.editor.newLibrary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;


import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.GuiDriver;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.io.managers.FileOpenManager;
import org.renvimex.myscadaproject.Utility;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;

/**
 * With a view open in the editor, the library window (as ComponentsAction opens it) opens a category
 * of the built-in library, shows a component and inserts it: the saved view holds it as one
 * component group, and the project keeps a master copy of it.
 */
class LibraryInsertGuiTest {

    @TempDir
    Path tmp;

    @Test
    void aLibraryComponentIsInsertedIntoTheOpenView() throws Exception {
        // The pump has two shapes so the checks below can show that both land in the same group.
        File category = new File(data.getRenvimexLibDir(), "Pumps");
        category.mkdirs();
        Files.write(new File(category, "Pump.svg").toPath(), ("<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:inkscape=\"http://www.inkscape.org/namespaces/inkscape\""
                + " width=\"40\" height=\"40\" inkscape:componentData='{\"name\":\"Pump\",\"list\":[]}'>"
                + "<rect id=\"prefix_id_body\" x=\"0\" y=\"0\" width=\"40\" height=\"40\" style=\"fill:#0000ff\"/>"
                + "<circle id=\"prefix_id_wheel\" cx=\"20\" cy=\"20\" r=\"10\"/></svg>").getBytes(StandardCharsets.UTF_8));

        Project p = GuiDriver.projectWithView(tmp);
        Editor ed = Editor.getEditor();
        // The view is opened and shown in the editor before the library window exists, because
        // Insert places the component into the open view.
        GuiDriver.onEdt(() -> new Utility().openView(p, "Main"));
        GuiDriver.viewInEditor();

        // what ComponentsAction opens for the project of the showing view window
        GuiDriver.later(() -> new libraryDialog(null, null, new File(p.getPathProj()), false, null, null));
        libraryDialog library = GuiDriver.window(libraryDialog.class);
        LibraryItems.press(library, "Pumps");
        LibraryItems.press(library, "Pump");
        // Insert hides the library window, and the test waits for that before saving.
        GuiDriver.click(library, "Insert");
        GuiDriver.waitFor("library hidden", () -> !library.isShowing());

        GuiDriver.onEdt(() -> {
            // Saving writes the editor's document to Main.svg, which is then read back from disk.
            ed.saveFile();
            return null;
        });
        SVGDocument saved = FileOpenManager.readDocument(new File(p.getPathProj(), "Main.svg"));
        NodeList groups = saved.getElementsByTagNameNS("http://www.w3.org/2000/svg", "g");
        Element comp = null;
        // The last group whose id starts with Comp is kept; every other group of the view is
        // ignored.
        for (int i = 0; i < groups.getLength(); i++) {
            if (((Element) groups.item(i)).getAttribute("id").startsWith("Comp")) {
                comp = (Element) groups.item(i);
            }
        }
        assertNotNull(comp, "the component is one group in the view");
        assertEquals(1, comp.getElementsByTagNameNS("http://www.w3.org/2000/svg", "rect").getLength());
        assertEquals(1, comp.getElementsByTagNameNS("http://www.w3.org/2000/svg", "circle").getLength());
        // listFiles returns null if the folder does not exist, hence the null check before the
        // count of 1.
        File[] masters = new File(p.getPathProj(), "MasterComponents").listFiles((d, n) -> n.startsWith("Pump_") && n.endsWith(".svg"));
        assertTrue(masters != null && masters.length == 1, "the project keeps a master copy of the component");
    }
}
