/*
 * Imports two chosen files into the user library's Tanks category with the library window's Import
 * button. One is a valid SVG holding a rect; the other is plain text with an .svg name. The test
 * answers the message that names the bad file, then checks that only Silo.svg was copied and that
 * the category lists it.
 */
package org.renvimex.editor.newLibrary;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.GuiDriver;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;

/**
 * In a category of the user library, "Import" (newLibraryImportComponent) asks for SVG
 * files and copies them into the category, which then lists them; a file that is no SVG document
 * is reported and left out.
 */
class LibraryImportGuiTest {

    @TempDir
    Path tmp;

    @Test
    void chosenSvgFilesAreImportedIntoTheCategoryAndABadOneIsReported() throws Exception {
        // The category must already exist in the user library so it shows on that tab to be
        // pressed.
        new File(data.getLibDir(), "Tanks").mkdirs();
        File good = tmp.resolve("Silo.svg").toFile();
        Files.write(good.toPath(), ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"40\" height=\"40\">"
                + "<rect x=\"0\" y=\"0\" width=\"40\" height=\"40\"/></svg>").getBytes(StandardCharsets.UTF_8));
        File bad = tmp.resolve("Broken.svg").toFile();
        // Its .svg extension alone does not make it importable, because the content is judged.
        Files.write(bad.toPath(), "this is no svg".getBytes(StandardCharsets.UTF_8));
        Project p = GuiDriver.projectWithView(tmp);

        GuiDriver.later(() -> new libraryDialog(null, null, new File(p.getPathProj()), false, null, null));
        libraryDialog library = GuiDriver.window(libraryDialog.class);
        GuiDriver.onEdt(() -> {
            // Tab 1 shows the user library, where Import is offered for an open category.
            GuiDriver.find(library, JTabbedPane.class, x -> true).setSelectedIndex(1);
            return null;
        });
        LibraryItems.press(library, "Tanks");
        AbstractButton importButton = GuiDriver.find(library, AbstractButton.class, b -> "Import".equals(b.getText()));
        // Import appears only once a category is open, so the test waits until it is showing.
        GuiDriver.waitFor("Import shown", importButton::isShowing);
        GuiDriver.later(importButton::doClick);

        // Both files are handed to the file chooser at once, so the import has to handle a
        // multi-selection.
        GuiDriver.choose(good, bad);
        // The report is a message dialog. Its text is returned once OK is pressed, and it must
        // name the rejected file.
        String message = GuiDriver.answer(JOptionPane.OK_OPTION);
        assertTrue(message.contains("Broken.svg"), message);

        File category = new File(data.getLibDir(), "Tanks");
        GuiDriver.waitFor("the category lists Silo", () -> LibraryItems.label(library, "Silo") != null);
        assertTrue(Files.readString(new File(category, "Silo.svg").toPath()).contains("<rect"));
        // The bad file is left out while the good one is still imported, so one failure does not
        // stop the rest.
        assertFalse(new File(category, "Broken.svg").exists(), "a file that is no SVG is not imported");
        GuiDriver.onEdt(() -> {
            library.dispose();
            return null;
        });
    }
}
