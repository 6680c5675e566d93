/*
 * Checks that a project survives a round trip through a .mep archive. plant() creates a project
 * with a changed startup screen and a script file. export() zips its folder and leaves out the
 * archive's own name. importInto() unpacks into a target folder and runs ImportProjectRefreshTask,
 * built from an ImportProjectUnzipTask. The static data.projects array is shared by all tests and
 * emptied before each one, so a fresh import appears at index 1. Passing an open project as the
 * replaced one must reread that project instead of adding a new one.
 */
package org.renvimex.myscadaproject.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;

/**
 * A project exported to a .mep (what ImportProjectMakeDialog runs) and imported
 * back into a new folder (ImportProjectUnzipTask, then ImportProjectRefreshTask).
 */
class ExportImportProjectTest {

    @TempDir
    Path tmp;

    /**
     * Application Utility: it creates the empty project in plant() and is handed to the unzip
     * task.
     */
    private final Utility util = new Utility();
    /**
     * Datamodule Utility: it packs and unpacks the zip archives.
     */
    private final org.renvimex.datamodule.Utility du = new org.renvimex.datamodule.Utility();

    @BeforeEach
    void noProjectsOpen() {
        // plant() reads the created project from index 0, and the length assertions count from
        // here, so the array must start empty.
        data.projects = new Project[0];
    }

    private Project plant() throws Exception {
        util.createEmptyProject(null, tmp.resolve("plant").toString());
        Project p = data.projects[0];
        // A value differing from the default shows that settings travel through the archive; the
        // last test overwrites it and expects this value back.
        p.getData().settings.startupScreen = "Overview";
        p.getData().writeSettings();
        // Files.writeString fails if the parent is absent, so this relies on createEmptyProject
        // having made the Scripts folder.
        Files.writeString(Path.of(p.getPathProj(), "Scripts", "main.js"), "var x = 1;");
        return p;
    }

    /** As the export branch of ImportProjectMakeDialog: the .mep itself is never packed. */
    private File export(Project p, File mep) {
        HashMap<String, String> exc = new HashMap<>();
        // Keyed by the lower-cased file name with an empty value; without this entry an archive
        // written inside the project folder could be packed into itself (see the second test).
        exc.put(mep.getName().toLowerCase(), "");
        assertTrue(du.dirToZip(p.getPathProj(), mep.getAbsolutePath(), exc, null));
        return mep;
    }

    private void importInto(File mep, File target, Project replaced) {
        target.mkdirs();
        // The unzip task is never run: the next line unpacks the archive itself, and the task only
        // carries mep, target, the replaced project and util into the refresh task.
        ImportProjectUnzipTask task = new ImportProjectUnzipTask(null, du, mep, target, replaced, util);
        du.dirFromZip(mep.getAbsolutePath(), target.getAbsolutePath());
        new ImportProjectRefreshTask(task).run();
    }

    @Test
    void exportedProjectImportsIntoANewFolderAsANewProject() throws Exception {
        Project p = plant();
        File mep = export(p, tmp.resolve("plant.mep").toFile());
        File target = tmp.resolve("imported").toFile();

        importInto(mep, target, null);

        // One project from plant() plus the imported one, appended after it.
        assertEquals(2, data.projects.length);
        Project imported = data.projects[1];
        assertEquals(target.getAbsolutePath(), imported.getPathProj());
        assertEquals("Overview", imported.getData().settings.startupScreen);
        assertEquals("var x = 1;", Files.readString(target.toPath().resolve("Scripts/main.js")));
        // A fresh read of the project list names the new project after its folder, "imported".
        assertEquals("imported", data.loadProjects(new HashMap<>())[1].getName());
    }

    @Test
    void anExportWrittenInsideTheProjectFolderDoesNotPackItself() throws Exception {
        Project p = plant();
        // The archive is written inside the folder being zipped, the case the exclusion map exists
        // for.
        File mep = export(p, new File(p.getPathProj(), "plant.mep"));
        File target = tmp.resolve("imported").toFile();

        // Only unpacked, not imported, so the archive's contents can be inspected.
        du.dirFromZip(mep.getAbsolutePath(), target.getAbsolutePath());

        assertTrue(new File(target, "Scripts/main.js").isFile());
        assertFalse(new File(target, "plant.mep").exists());
    }

    @Test
    void importOverAnOpenProjectRereadsItsData() throws Exception {
        Project p = plant();
        File mep = export(p, tmp.resolve("plant.mep").toFile());
        // Changed after the export, so the archive still holds "Overview".
        p.getData().settings.startupScreen = "Changed";
        p.getData().writeSettings();

        // Imports into the project's own folder with p as the replaced project.
        importInto(mep, new File(p.getPathProj()), p);

        // No project is added, and p's in-memory settings hold the archive's value again, so the
        // refresh reread p's data.
        assertEquals(1, data.projects.length);
        assertEquals("Overview", p.getData().settings.startupScreen);
    }
}
