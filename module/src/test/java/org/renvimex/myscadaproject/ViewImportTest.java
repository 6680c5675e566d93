package org.renvimex.myscadaproject;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;

/**
 * A view imported into a project brings the images it shows along (into the project's
 * image folder), whether it comes as an SVG file (ImportViewAction: no source project) or is
 * pasted from another project (the tree's paste: then with its settings and its connection).
 */
class ViewImportTest {

    /**
     * The image is referenced by a relative href. The import has to find pump.png from it and
     * bring it into the project.
     */
    private static final String SVG = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\""
            + " width=\"800\" height=\"600\" viewBox=\"0 0 800 600\">"
            + "<image id=\"img1\" x=\"0\" y=\"0\" width=\"10\" height=\"10\" xlink:href=\"images/pump.png\"/></svg>";
    /**
     * Only a signature and three bytes. The tests compare the bytes and never decode them as an
     * image.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

    @TempDir
    Path tmp;

    private final Utility u = new Utility();

    private Project project(String name) {
        return new Project(tmp.resolve(name).toFile().getAbsolutePath(), ProjectData.TypeProject);
    }

    /** The view Boiler with its image in the images folder beside it. */
    private File boilerIn(File dir) throws Exception {
        // Files.write does not create parent folders, so the images folder has to exist first.
        new File(dir, ProjectData.directoryDataEveryImages).mkdirs();
        Files.write(new File(dir, "Boiler.svg").toPath(), SVG.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, ProjectData.directoryDataEveryImages + "/pump.png").toPath(), PNG);
        // The path without ".svg" is the form importView takes.
        return new File(dir, "Boiler");
    }

    private static byte[] image(Project p) throws Exception {
        return Files.readAllBytes(new File(p.getPathProj(), ProjectData.directoryDataEveryImages + "/pump.png").toPath());
    }

    @Test
    void anSvgFileIsImportedWithTheImagesItShows() throws Exception {
        Project dest = project("plant");
        File chosen = boilerIn(tmp.resolve("export").toFile());
        // ImportViewAction: the chosen file without ".svg", no source project, no view name
        u.importView(chosen.getAbsolutePath(), null, dest, "", null, null);

        // Reopened from disk, so the checks see what the import saved.
        ProjectData d = new Project(dest.getPathProj(), ProjectData.TypeProject).getData();
        // The project starts empty, so the imported view must be the first and only one.
        assertEquals(0, d.obrazovkyIndex("Boiler"));
        assertArrayEquals(PNG, image(dest));
    }

    @Test
    void aViewPastedFromAnotherProjectBringsItsImagesSettingsAndConnection() throws Exception {
        Project src = project("source");
        // The source project gets connection PLC1 before the view that names it is added.
        ProjectData.spojeniAll c = new ProjectData.spojeniAll(ProjectData.TYPE_MB.no);
        c.spojPlc.alias = "PLC1";
        src.getData().addSpoj(c);
        src.getData().writeSPOJe();
        // The view files sit in the source project's own folder, and the paste copies them from
        // there.
        File view = boilerIn(new File(src.getPathProj()));
        ProjectData.obrazovka ob = new ProjectData.obrazovka();
        ob.name = "Boiler";
        ob.desc = "boiler house";
        ob.connection = "PLC1";
        u.addView(src, ob);
        Project dest = project("plant");

        // the tree's paste of a view of another project (CategoryNode / ElementNode)
        u.importView(view.getAbsolutePath(), src, dest, "Boiler", null, null);

        ProjectData d = new Project(dest.getPathProj(), ProjectData.TypeProject).getData();
        int i = d.obrazovkyIndex("Boiler");
        assertTrue(i >= 0);
        assertEquals("boiler house", d.obrazovky.get(i).desc);
        assertEquals("PLC1", d.obrazovky.get(i).connection);
        // dest was created empty, so PLC1 can only have come with the pasted view.
        assertNotNull(d.getSpoj("PLC1"), "the view's connection is added to the project");
        assertArrayEquals(PNG, image(dest));
    }
}
