/*
 * Sets up a project whose single view Main is tied to connection PLC1 and whose SVG holds one text
 * bound to tag Temp and two buttons that open other screens. The tests check that
 * Utility.getProjectTags reports the tag with its connection, element id, CSV line and fonts, and
 * that Utility.getUsedOpens keys the opened screens as the project dialog expects. Bindings are
 * JSON held in inkscape:label attributes.
 */
package org.renvimex.myscadaproject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;

/**
 * The used tags of a project (UsedTagsProjectDialog) and where views are opened
 * from (UseInAnimationsProjectJDialog), read from the project's view files.
 */
class ProjectUsageJobsTest {

    @TempDir
    Path tmp;

    private final Utility util = new Utility();
    /**
     * Outer keys of getUsedOpens use localised labels from this bundle, so the test builds them
     * with the same strings.
     */
    private final ResourceBundle dlg = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
    private Project project;

    @BeforeEach
    void projectWithMainView() throws Exception {
        // Emptying the open list first makes the new project index 0.
        data.projects = new Project[0];
        util.createEmptyProject(null, tmp.resolve("plant").toString());
        project = data.projects[0];
        ProjectData.obrazovka main = new ProjectData.obrazovka();
        main.name = "Main";
        main.connection = "PLC1";
        project.getData().obrazovky.add(main);
        // The view list is saved before the SVG is written; the scans read both.
        project.getData().writeSVG();
        Files.writeString(Path.of(project.getPathProj(), "Main.svg"),
                "<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:inkscape=\"http://www.inkscape.org/namespaces/inkscape\">"
                + "<text id=\"t1\" style=\"font-family:Arial;font-size:12px\" inkscape:label='{\"attr\":\"text\",\"tag\":\"Temp\"}'>0</text>"
                + "<rect id=\"b1\" inkscape:label='{\"attr\":\"open\",\"openData\":{\"type\":\"view\",\"screen\":\"Second\"}}'/>"
                + "<rect id=\"b2\" inkscape:label='{\"attr\":\"open\",\"openData\":{\"type\":\"parwin\",\"screen\":\"Pump\"}}'/>"
                + "</svg>");
    }

    @Test
    void usedTagsAreListedWithTheirCsvLinesAndTheFontsOfTheViews() {
        ArrayList<String> csv = new ArrayList<>();
        HashMap<String, String> fonts = new HashMap<>();

        // as UsedTagsProjectDialog asks for them
        Object[][] rows = util.getProjectTags(project, csv, null, null, null, null, fonts, null);

        // Column 1 is the tag, column 2 the view's connection and column 3 the element id; column
        // 0 is only checked through the CSV line.
        assertEquals(1, rows.length);
        assertEquals("Temp", rows[0][1]);
        assertEquals("PLC1", rows[0][2]);
        assertEquals("t1", rows[0][3]);
        assertEquals(1, csv.size());
        // Each CSV line is the four columns joined by ";" and ended with "\n".
        assertEquals(rows[0][0] + ";Temp;PLC1;t1\n", csv.get(0));
        // The font comes from the text's style font-family; the map keys form the set of fonts
        // used.
        assertEquals(java.util.Set.of("Arial"), fonts.keySet());
    }

    @Test
    void opensOfViewsAndParameterViewsAreKeyedAsTheProjectDialogReadsThem() {
        Map<String, Map<String, String>> opens = util.getUsedOpens(project, null);

        // Outer key: the localised open type, ":" and the target screen; the inner map goes from
        // "View:" plus the source view name to the element id.
        Map<String, String> second = opens.get(dlg.getString("View") + ":Second");
        Map<String, String> pump = opens.get(dlg.getString("ParamView") + ":Pump");
        assertEquals("b1", second.get("View:Main"));
        assertTrue(pump != null && "b2".equals(pump.get("View:Main")), "parameter view open: " + opens);
    }
}
