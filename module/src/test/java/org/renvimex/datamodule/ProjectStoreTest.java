package org.renvimex.datamodule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.project.Project;

/**
 * A new project is created in an empty folder, kept in the designer's list of open projects, and
 * read back from its files when the list is loaded again (the designer's start).
 */
class ProjectStoreTest {

    @TempDir
    Path tmp;

    @Test
    void newProjectIsSavedInTheListAndReadBack() {
        File dir = tmp.resolve("plant").toFile();
        // Starts from an empty list so the created project sits at index 0.
        data.projects = new Project[0];
        // as "New project > Empty" does: the project is made and added to the saved list
        new org.renvimex.myscadaproject.Utility().createEmptyProject(null, dir.getAbsolutePath());
        Project created = data.projects[0];
        ProjectData.spojeniAll conn = new ProjectData.spojeniAll(ProjectData.TYPE_MB.no);
        conn.spojPlc.alias = "PLC1";
        conn.spojPlc.ip = "127.0.0.1";
        created.getData().spoje.add(conn);
        created.getData().settings.startupScreen = "Overview";
        // Written to disk before loadProjects, which reads the project back from its files.
        created.getData().writeProject();

        Map<String, String> missing = new HashMap<>();
        Project[] loaded = data.loadProjects(missing);

        assertTrue(missing.isEmpty());
        assertEquals(1, loaded.length);
        assertEquals("plant", loaded[0].getName());
        assertTrue(new File(dir, "Scripts" + File.separator + "UserFiles").isDirectory());
        assertEquals("PLC1", loaded[0].getData().getSpoj("PLC1").getAlias());
        assertEquals("127.0.0.1", loaded[0].getData().getSpoj("PLC1").spojPlc.ip);
        assertEquals("Overview", loaded[0].getData().settings.startupScreen);
    }

    @Test
    void aProjectWhoseFolderIsGoneIsReportedMissing() {
        File dir = tmp.resolve("gone").toFile();
        data.saveProjects(new Project[]{new Project(dir.getAbsolutePath(), ProjectData.TypeProject)});
        // Removed after the list is saved, so the saved list still names the folder.
        new org.renvimex.datamodule.Utility().deleteDir(dir.getAbsolutePath());

        Map<String, String> missing = new HashMap<>();
        Project[] loaded = data.loadProjects(missing);

        assertEquals(0, loaded.length);
        // The missing map is keyed by project name, here the folder name gone, with the absolute
        // path as value.
        assertEquals(dir.getAbsolutePath(), missing.get("gone"));
    }
}
