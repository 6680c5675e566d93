/*
 * Replaces a project master component with a different library component, then checks both the
 * master file and the placed instance. Two built-in components are written: Pump with a circle and
 * Valve with a polygon, each with the parameters speed and note. The pump is inserted into the
 * open view, then picked on the project tab of the reset libraryDialog. It is replaced through a
 * second, selection-only library window and the newLibraryReplaceMasterComponent confirmation,
 * where note is unticked. The master must keep its unique id but hold the valve. The saved view's
 * single instance must be a valve that keeps the pump's speed and takes the valve's note.
 */
package org.renvimex.editor.newLibrary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import com.google.gson.Gson;
import objects.AttrComponent;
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
 * A master component of the project (tab "project" of the library) is replaced by another
 * library component: "Replace" opens the library to pick it, newLibraryReplaceMasterComponent
 * confirms, the master file takes the new component under the old master id, and
 * newLibraryEditMasterComponent puts it in place of every instance in the open view.
 */
class LibraryReplaceMasterGuiTest {

    /**
     * The SVG namespace, used both for element lookups and when writing the fixtures.
     */
    private static final String SVG = "http://www.w3.org/2000/svg";

    @TempDir
    Path tmp;

    @Test
    void replacingAMasterRewritesItAndTheInstancesInTheView() throws Exception {
        component("Pumps", "Pump", "5", "P1", "<circle id=\"prefix_id_wheel\" cx=\"20\" cy=\"20\" r=\"10\"/>");
        component("Valves", "Valve", "0", "V", "<polygon id=\"prefix_id_body\" points=\"0,0 40,40 40,0 0,40\"/>");
        Project p = GuiDriver.projectWithView(tmp);
        GuiDriver.onEdt(() -> new Utility().openView(p, "Main"));
        GuiDriver.viewInEditor();

        GuiDriver.later(() -> new libraryDialog(null, null, new File(p.getPathProj()), false, null, null));
        libraryDialog library = GuiDriver.window(libraryDialog.class);
        LibraryItems.press(library, "Pumps");
        LibraryItems.press(library, "Pump");
        GuiDriver.click(library, "Insert");
        GuiDriver.waitFor("library hidden", () -> !library.isShowing());
        // Exactly one Pump_ master is expected after a single insert, and its file is reused as
        // the target of the replacement.
        File[] masters = new File(p.getPathProj(), "MasterComponents").listFiles((d, n) -> n.startsWith("Pump_"));
        assertEquals(1, masters.length);
        File master = masters[0];
        // The master id is read before replacing, so the test can show the replacement keeps it.
        String masterId = new newLibrarySVGstuff().getUniqueID(FileOpenManager.readDocument(master));

        // the project tab of the library: pick the master and replace it by the valve
        GuiDriver.onEdt(() -> {
            // reset reloads the window for the project so the project tab, index 2, lists the new
            // master.
            library.reset(null, null, new File(p.getPathProj()));
            GuiDriver.find(library, JTabbedPane.class, x -> true).setSelectedIndex(2);
            return null;
        });
        // The label text is the file name without .svg, with spaces and then underscores turned
        // into <br>. LibraryItems wraps it in <html>, so a file Pump_X.svg gives the label
        // Pump<br>X.
        LibraryItems.press(library, master.getName().replace(".svg", "").replace(" ", "<br>").replace("_", "<br>"));
        // The click goes through later because it opens a second library window, which the wait
        // below searches for.
        GuiDriver.later(() -> GuiDriver.find(library, javax.swing.AbstractButton.class, b -> "Replace".equals(b.getText())).doClick());
        AtomicReference<libraryDialog> chooser = new AtomicReference<>();
        // The picker is told apart from the first window by isSelectionOnly. Among the showing
        // windows, the last one that matches is kept.
        GuiDriver.waitFor("the library to pick the new component", () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof libraryDialog && w.isShowing() && ((libraryDialog) w).isSelectionOnly()) {
                    chooser.set((libraryDialog) w);
                }
            }
            return chooser.get() != null;
        });
        LibraryItems.press(chooser.get(), "Valves");
        GuiDriver.waitFor("Valve", () -> LibraryItems.label(chooser.get(), "Valve") != null);
        JLabel valve = LibraryItems.label(chooser.get(), "Valve");
        // Pressing the Valve label in the picker chooses it as the replacement and brings up the
        // confirmation dialog.
        GuiDriver.later(() -> valve.dispatchEvent(new MouseEvent(valve, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1)));
        newLibraryReplaceMasterComponent confirm = GuiDriver.window(newLibraryReplaceMasterComponent.class);
        // the speed of the placed pump is kept, its note is not
        GuiDriver.onEdt(() -> {
            // Checkboxes are found by their component name, one per parameter variable. Unticking
            // note means the instance takes note from the new component.
            GuiDriver.find(confirm, JCheckBox.class, c -> "note".equals(c.getName())).setSelected(false);
            return null;
        });
        GuiDriver.click(confirm, "OK");
        // The count in the message is the number of instances replaced in the open view, one here.
        assertEquals("1 placed components were replaced.", GuiDriver.answer(JOptionPane.OK_OPTION));
        // Both the picker and the first library window are hidden once the replacement is done.
        GuiDriver.waitFor("both library windows hidden", () -> !chooser.get().isShowing() && !library.isShowing());

        // the master file is now the valve under the old master id
        SVGDocument newMaster = FileOpenManager.readDocument(master);
        assertEquals(masterId, new newLibrarySVGstuff().getUniqueID(newMaster));
        assertEquals(1, newMaster.getElementsByTagNameNS(SVG, "polygon").getLength());
        assertEquals(0, newMaster.getElementsByTagNameNS(SVG, "circle").getLength());

        // the saved view holds the valve where the pump was
        GuiDriver.onEdt(() -> {
            // Saving writes the rewritten instance to Main.svg so it can be read back.
            Editor.getEditor().saveFile();
            return null;
        });
        SVGDocument view = FileOpenManager.readDocument(new File(p.getPathProj(), "Main.svg"));
        Element comp = null;
        NodeList groups = view.getElementsByTagNameNS(SVG, "g");
        for (int i = 0; i < groups.getLength(); i++) {
            if (((Element) groups.item(i)).getAttribute("id").startsWith("Comp")) {
                // A second Comp group would mean the replacement added an instance instead of
                // swapping the one in place.
                assertTrue(comp == null, "one instance");
                comp = (Element) groups.item(i);
            }
        }
        assertNotNull(comp, "the instance stays one component group");
        assertEquals(1, comp.getElementsByTagNameNS(SVG, "polygon").getLength());
        assertEquals(0, comp.getElementsByTagNameNS(SVG, "circle").getLength());
        // The instance's componentData JSON is decoded with Gson into AttrComponent; list keeps
        // the parameter order, speed first, then note.
        AttrComponent values = new Gson().fromJson(comp.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData"), AttrComponent.class);
        assertEquals("Valve", values.name);
        // Pump's defaults are speed 5 and note P1; Valve's are 0 and V. So 5 here comes from the
        // kept instance value, and V from the new component.
        assertEquals("5", values.list.get(0).value, "a kept parameter keeps the instance's value");
        assertEquals("V", values.list.get(1).value, "a parameter not kept takes the new component's value");
        GuiDriver.onEdt(() -> {
            chooser.get().dispose();
            library.dispose();
            return null;
        });
    }

    /** A component of the built-in library. */
    private static void component(String category, String name, String speed, String note, String shape) throws Exception {
        // Writes name.svg under the category in the built-in library. Its componentData lists the
        // two parameters, speed and note, both of type 1, with the given values, and shape becomes
        // the SVG body.
        File dir = new File(data.getRenvimexLibDir(), category);
        dir.mkdirs();
        Files.write(new File(dir, name + ".svg").toPath(), ("<svg xmlns=\"" + SVG + "\" xmlns:inkscape=\"http://www.inkscape.org/namespaces/inkscape\""
                + " width=\"40\" height=\"40\" inkscape:componentData='{\"name\":\"" + name + "\",\"list\":[{\"variableName\":\"speed\",\"name\":\"Speed\",\"type\":1,\"value\":\"" + speed
                + "\"},{\"variableName\":\"note\",\"name\":\"Note\",\"type\":1,\"value\":\"" + note + "\"}]}'>" + shape + "</svg>")
                .getBytes(StandardCharsets.UTF_8));
    }
}
