/*
 * Drives project-list operations as the project tree does: creating an empty project, reopening a
 * closed one, reordering with up and down actions, closing, copying and renaming. The open
 * projects live in the shared static data.projects, and the list is also saved; each check reads
 * the saved list back through data.loadProjects, so the persisted order is what is tested. Before
 * each test the open list is emptied and that empty list is saved, so tests do not depend on one
 * another's projects.
 */
package org.renvimex.myscadaproject;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.action.CloseProjectAction;
import org.renvimex.myscadaproject.action.ProjectDownAction;
import org.renvimex.myscadaproject.action.ProjectUpAction;
import org.renvimex.myscadaproject.cookie.CloseProjectCookie;
import org.renvimex.myscadaproject.cookie.ProjectDownCookie;
import org.renvimex.myscadaproject.cookie.ProjectUpCookie;

/**
 * New project, open, close/copy/reorder, rename, as the project tree actions run them.
 */
class ProjectTreeJobsTest {

    @TempDir
    Path tmp;

    private final Utility util = new Utility();

    @BeforeEach
    void noProjectsOpen() {
        data.projects = new Project[0];
        // Saving the empty list as well clears the persisted order left by an earlier test.
        data.saveProjects(data.projects);
    }

    private Project create(String name) {
        // createEmptyProject is expected to append the new project to data.projects, so the last
        // element is the one just made.
        util.createEmptyProject(null, tmp.resolve(name).toString());
        return data.projects[data.projects.length - 1];
    }

    private String[] savedNames() {
        // Loads the persisted list with a fresh map and keeps only the project names, in saved
        // order.
        Project[] loaded = data.loadProjects(new HashMap<>());
        String[] names = new String[loaded.length];
        for (int i = 0; i < loaded.length; i++) {
            names[i] = loaded[i].getName();
        }
        return names;
    }

    @Test
    void newEmptyProjectGetsItsFoldersAndIsKeptInTheList() {
        Project p = create("plant");

        File dir = tmp.resolve("plant").toFile();
        assertEquals(dir.getAbsolutePath(), p.getPathProj());
        assertTrue(new File(dir, "Scripts").isDirectory());
        assertTrue(new File(dir, "Layouts").isDirectory());
        assertTrue(new File(dir, "sounds").isDirectory());
        // Only checks that at least one file whose name starts with "setting." was created; the
        // exact name is not fixed here.
        String[] settings = dir.list((d, n) -> n.startsWith("setting."));
        assertTrue(settings != null && settings.length > 0);
        assertArrayEquals(new String[]{"plant"}, savedNames());
        // the languages dialog and the build read the default language of every project
        assertEquals(java.util.Map.of("en", "English"), p.getData().translationsDefault);
    }

    @Test
    void anExistingProjectFolderOpensWithItsData() {
        Project p = create("plant");
        // A setting is changed and written before closing, so reopening can show that data comes
        // from the folder's files.
        p.getData().settings.startupScreen = "Overview";
        p.getData().writeSettings();
        util.closeProject(p);

        // After the close the open list is empty, so the reopened project is expected at index 0.
        util.addProject(new Project(tmp.resolve("plant").toString(), 0), null);

        assertEquals("Overview", data.projects[0].getData().settings.startupScreen);
        assertArrayEquals(new String[]{"plant"}, savedNames());
    }

    @Test
    void projectsMoveUpAndDownAndCloseInTheSavedList() {
        Project a = create("a");
        Project b = create("b");
        Project c = create("c");

        // Trace: a,b,c, then up on c swaps it with b giving a,c,b, then down on a swaps it with c
        // giving c,a,b.
        new ProjectUpAction(new ProjectUpCookie(c)).actionPerformed(null);
        assertArrayEquals(new String[]{"a", "c", "b"}, savedNames());
        new ProjectDownAction(new ProjectDownCookie(a)).actionPerformed(null);
        assertArrayEquals(new String[]{"c", "a", "b"}, savedNames());

        // Closing removes the project from the saved list only; its folder stays on disk.
        new CloseProjectAction(new CloseProjectCookie(a)).actionPerformed(null);
        assertArrayEquals(new String[]{"c", "b"}, savedNames());
        assertTrue(tmp.resolve("a").toFile().isDirectory(), "closing keeps the folder");
    }

    @Test
    void copiedProjectIsPlacedAfterItsSourceWithANewId() {
        Project a = create("a");
        create("b");
        String oldId = a.getData().settings.projectID;

        // what CopyProjectAction does after the user answers Yes (new project ID)
        org.renvimex.datamodule.Utility du = new org.renvimex.datamodule.Utility();
        File copyDir = tmp.resolve("a_copy").toFile();
        du.dirCopy(new File(a.getPathProj()), copyDir);
        Project copy = new Project(copyDir.getAbsolutePath(), ProjectData.TypeProject);
        // Passing a as the second argument places the copy right after it rather than at the end,
        // giving a, a_copy, b.
        util.addProject(copy, a);
        // The ID is replaced after the copy is added and then written, so the copied folder's
        // settings no longer hold the source's ID.
        copy.getData().settings.projectID = du.getNewProjectID();
        copy.getData().writeSettings();

        assertArrayEquals(new String[]{"a", "a_copy", "b"}, savedNames());
        assertTrue(new File(copyDir, "Scripts").isDirectory());
        // Read back from disk to confirm the new ID was saved, not just set in memory.
        Project reread = new Project(copyDir.getAbsolutePath(), ProjectData.TypeProject);
        assertFalse(reread.getData().settings.projectID.equals(oldId));
    }

    @Test
    void renamedProjectMovesItsFolderAndKeepsItsPlace() {
        create("a");
        Project b = create("b");
        create("c");
        b.getData().settings.startupScreen = "Overview";
        b.getData().writeSettings();

        // The name is given with surrounding spaces; the saved name is expected to be trimmed to
        // "boiler".
        util.setProjectName(b, "  boiler ", null);

        assertArrayEquals(new String[]{"a", "boiler", "c"}, savedNames());
        assertFalse(tmp.resolve("b").toFile().exists());
        // Index 1 is still the renamed project, and its settings moved with the folder.
        assertEquals("Overview", data.projects[1].getData().settings.startupScreen);
    }
}
