/*
 * Checks the project node's property sheet against a project created on disk, and the custom fonts
 * table model against a file in the fonts folder that is not a font. The first test reads every
 * property and then writes one setting through the sheet. It then confirms that setting by loading
 * the project again from its folder, so the write must reach the saved project data and not just
 * the node.
 */
package org.renvimex.myscadaproject.node;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.nodes.Node;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;

/** The project settings in the property sheet of the project node. */
class ProjectSheetTest {

    @TempDir
    Path tmp;

    /**
     * Fails with the missing name instead of returning null, so a renamed property shows up as a
     * clear failure.
     */
    private static Node.Property<?> find(Node node, String name) {
        for (Node.PropertySet set : node.getPropertySets()) {
            for (Node.Property<?> p : set.getProperties()) {
                if (p.getName().equals(name)) {
                    return p;
                }
            }
        }
        throw new AssertionError("no property " + name);
    }

    @SuppressWarnings("unchecked")
    @Test
    void everySettingReadsAndAnEditedOneIsSavedWithTheProject() throws Exception {
        // The shared project list is emptied first, so the project that createEmptyProject adds is
        // the one the test reads at index 0.
        data.projects = new Project[0];
        new Utility().createEmptyProject(null, tmp.resolve("plant").toString());
        Project project = data.projects[0];
        ProjectNode node = new ProjectNode(project);

        // Read failures are collected instead of thrown, so one run reports every broken property;
        // comparing against an empty list prints them all.
        List<String> broken = new ArrayList<>();
        int count = 0;
        for (Node.PropertySet set : node.getPropertySets()) {
            for (Node.Property<?> p : set.getProperties()) {
                count++;
                try {
                    p.getValue();
                } catch (Exception e) {
                    broken.add(p.getName() + ": " + e);
                }
            }
        }
        assertTrue(count > 10, "the sheet shows the project settings");
        assertEquals(List.of(), broken);

        Node.Property<Boolean> topMenu = (Node.Property<Boolean>) find(node, "topMenu");
        boolean flipped = !topMenu.getValue();
        topMenu.setValue(flipped);

        // A new Project read from the same folder only shows the flipped value if setValue saved
        // the settings to disk.
        Project reread = new Project(project.getPathProj(), ProjectData.TypeProject);
        assertEquals(flipped, reread.getData().settings.topMenu);
        assertEquals(tmp.resolve("plant").toString(), find(node, "path").getValue());
    }

    /** The custom fonts list (CustomFontsJDialog) opens with a file that is no font in the folder. */
    @Test
    void aFileThatIsNoFontStillListsTheCustomFonts() throws Exception {
        // The fonts folder is shared rather than under the temp folder, so the finally block
        // deletes the file to keep it out of later runs.
        java.io.File bad = new java.io.File(data.getFontsCustomDir(), "broken.ttf");
        java.nio.file.Files.writeString(bad.toPath(), "no font");
        try {
            org.renvimex.myscadaproject.dialogs.FontsTableModel model = new org.renvimex.myscadaproject.dialogs.FontsTableModel();
            assertTrue(java.util.Arrays.asList(model.files).contains(bad));
        } finally {
            bad.delete();
        }
    }
}
