/*
 * Tests the import of a view through the toolbar, from start to finish. A project with a view
 * named Main is built in a temporary folder, and an .svg file is written to an export folder
 * together with an image that the .svg references by a relative href. Main is opened and docked,
 * so the editor already holds a view when the import runs. The toolbar entry is resolved to its
 * action, bound to the lookup of a Views category node and run off the event thread, so the file
 * chooser can be answered. The test then waits for the project data, the copied image and the
 * editor to show the imported view.
 */
package org.renvimex.myscadaproject.action;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.Action;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.ContextAwareAction;
import org.openide.windows.WindowManager;
import org.renvimex.GuiDriver;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.node.Category;
import org.renvimex.myscadaproject.node.CategoryNode;

/**
 * The Views toolbar offers the import of a view for the Views node of the project tree;
 * the .svg file picked in its chooser becomes a view of the project with the image beside it, and
 * the view opens in the editor, also while another view is open there.
 */
class ImportViewGuiTest {

    /**
     * These bytes are the content of the image file beside the .svg; the copy in the project is
     * compared with this array byte for byte.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

    @TempDir
    Path tmp;

    @Test
    void anSvgFilePickedFromTheViewsToolbarIsImportedAndOpens() throws Exception {
        Project p = GuiDriver.projectWithView(tmp);
        File dir = tmp.resolve("export").toFile();
        // The images subfolder has to exist before the image is written, because Files.write does
        // not create parent directories.
        new File(dir, ProjectData.directoryDataEveryImages).mkdirs();
        File svg = new File(dir, "Boiler.svg");
        Files.write(svg.toPath(), ("<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\""
                + " width=\"800\" height=\"600\"><image id=\"img1\" width=\"10\" height=\"10\" xlink:href=\"images/pump.png\"/></svg>")
                .getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, ProjectData.directoryDataEveryImages + "/pump.png").toPath(), PNG);
        // the view Main is open in the editor: the test window manager puts its window in a mode
        GuiDriver.onEdt(() -> new Utility().openView(p, "Main"));
        SVGHandle main = GuiDriver.viewInEditor();
        // Docking the editor's frame into the first mode of the window manager gives Main a
        // window, so the import happens while another view is open.
        GuiDriver.onEdt(() -> WindowManager.getDefault().getModes().iterator().next().dockInto(main.getSVGFrame()));

        FileObject entry = FileUtil.getConfigFile("Toolbars/Views/org-renvimex-myscadaproject-action-ImportViewAction.shadow");
        assertNotNull(entry, "the Views toolbar offers the import");
        // The shadow entry points at the action instance through its originalFile attribute, and
        // getConfigObject turns that path into the Action.
        Action action = FileUtil.getConfigObject((String) entry.getAttribute("originalFile"), Action.class);
        // Whether the action is enabled depends on its context, so it is bound to the lookup of a
        // node for the Views category before it is asked.
        Action onViews = ((ContextAwareAction) action).createContextAwareInstance(
                new CategoryNode(new Category("Views", "", p, false)).getLookup());
        assertTrue(GuiDriver.onEdt(onViews::isEnabled), "enabled on the Views node");
        // later queues the call without waiting, because actionPerformed opens a modal chooser
        // that blocks until choose answers it with the .svg file.
        GuiDriver.later(() -> onViews.actionPerformed(null));
        GuiDriver.choose(svg);

        // The import finishes asynchronously; obrazovkyIndex stays negative until a view named
        // Boiler, after the picked file, is in the project data.
        GuiDriver.waitFor("the imported view", () -> p.getData().obrazovkyIndex("Boiler") >= 0);
        // The image that the .svg references as images/pump.png must land in the project's images
        // folder with the same bytes.
        assertArrayEquals(PNG, Files.readAllBytes(new File(p.getPathProj(), ProjectData.directoryDataEveryImages + "/pump.png").toPath()));
        GuiDriver.onEdt(() -> new Utility().openView(p, "Boiler"));
        GuiDriver.waitFor("the view in the editor", () -> {
            SVGHandle h = Editor.getEditor().getHandlesManager().getCurrentHandle();
            // The open handle must be Boiler.svg under a folder named plant, and finding the
            // element img1 shows that its document was loaded from the imported markup.
            return h != null && h.getName().endsWith("plant/Boiler.svg") && h.getDocument() != null
                    && h.getDocument().getElementById("img1") != null;
        });
    }
}
