/*
 * Copies a component from the built-in library into a new category of the user library through the
 * library window. The test writes Valves/Valve.svg with a name and uniqueID in its componentData,
 * opens libraryDialog, selects the component and presses Copy to library. It then renames the copy
 * and picks the category Tanks in copyLibraryComponentDialog. Finally it reads the written file to
 * confirm the shape and component data survived, and checks that the window switched to the user
 * library tab, which lists the copy.
 */
package org.renvimex.editor.newLibrary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.GuiDriver;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.hmi.svgeditor.io.managers.FileOpenManager;
import org.w3c.dom.svg.SVGDocument;

/**
 * A component of the built-in library becomes the user's own: "Copy to library" asks its
 * name and a (new) category in copyLibraryComponentDialog and writes it into the user library,
 * whose tab then lists it.
 */
class LibraryCopyGuiTest {

    @TempDir
    Path tmp;

    @Test
    void aBuiltInComponentIsCopiedIntoANewCategoryOfTheUserLibrary() throws Exception {
        // The fixture goes into the built-in library directory, not the user one, so the copy
        // crosses from one library to the other.
        File category = new File(data.getRenvimexLibDir(), "Valves");
        category.mkdirs();
        // The uniqueID is checked at the end to show the copy keeps the component's identity while
        // its file name changes.
        Files.write(new File(category, "Valve.svg").toPath(), ("<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:inkscape=\"http://www.inkscape.org/namespaces/inkscape\""
                + " width=\"40\" height=\"40\" inkscape:componentData='{\"name\":\"Valve\",\"uniqueID\":\"a1b2c3d4e5\",\"list\":[]}'>"
                + "<rect id=\"prefix_id_body\" x=\"0\" y=\"0\" width=\"40\" height=\"40\" style=\"fill:#00ff00\"/></svg>").getBytes(StandardCharsets.UTF_8));
        Project p = GuiDriver.projectWithView(tmp);

        GuiDriver.later(() -> new libraryDialog(null, null, new File(p.getPathProj()), false, null, null));
        libraryDialog library = GuiDriver.window(libraryDialog.class);
        LibraryItems.press(library, "Valves");
        LibraryItems.press(library, "Valve");
        AbstractButton copy = GuiDriver.find(library, AbstractButton.class, b -> "Copy to library".equals(b.getText()));
        // The button may be enabled only after the selection is processed, so the test waits for
        // that before clicking.
        GuiDriver.waitFor("Copy to library enabled", copy::isEnabled);
        // The click goes through GuiDriver.later rather than onEdt because it opens
        // copyLibraryComponentDialog, which the next line waits for as a window.
        GuiDriver.later(copy::doClick);

        copyLibraryComponentDialog ask = GuiDriver.window(copyLibraryComponentDialog.class);
        GuiDriver.onEdt(() -> {
            // The name field is found by its prefilled text, the component's own name Valve.
            JTextField name = GuiDriver.find(ask, JTextField.class, t -> "Valve".equals(t.getText()));
            name.setText("MyValve");
            // Tanks does not exist in the user library before this, so the copy must create that
            // category folder.
            GuiDriver.find(ask, JComboBox.class, x -> true).setSelectedItem("Tanks");
            return null;
        });
        GuiDriver.click(ask, "OK");
        GuiDriver.waitFor("the name dialog closed", () -> !ask.isShowing());

        // The copy is written under the user library directory as category/newName.svg.
        File written = new File(data.getLibDir(), "Tanks/MyValve.svg");
        GuiDriver.waitFor("the component in the user library", written::isFile);
        SVGDocument doc = FileOpenManager.readDocument(written);
        // Exactly one rect shows the body was written once, unchanged in count.
        assertEquals(1, doc.getElementsByTagNameNS("http://www.w3.org/2000/svg", "rect").getLength());
        objects.AttrComponent comp = new newLibrarySVGstuff().getAttrComponent(doc);
        // The componentData name stays Valve although the file is MyValve, so the rename changes
        // the file name only.
        assertTrue(comp != null && "Valve".equals(comp.name), "it stays the component");
        assertEquals("a1b2c3d4e5", comp.uniqueID);

        // the library now shows the user's library with the copy in its category
        JTabbedPane tabs = GuiDriver.find(library, JTabbedPane.class, x -> true);
        // Index 1 is the user library tab, which the window selects after the copy.
        assertEquals(1, (int) GuiDriver.onEdt(tabs::getSelectedIndex));
        GuiDriver.waitFor("MyValve listed", () -> LibraryItems.label(library, "MyValve") != null);
        GuiDriver.onEdt(() -> {
            library.dispose();
            return null;
        });
    }
}
