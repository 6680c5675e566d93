/*
 * Runs the project checker and its repair without a window. Each test creates an empty project
 * through Utility and writes the view or datalog content it needs. It then runs
 * CheckProject.check() and walks the nested result of category, group and rows, matching each
 * row's first text against a bundle message. The switched-off case writes the settings and rereads
 * the project, so the enable flags come from disk. The datalog case repairs a row and rereads the
 * project to see that the change was saved.
 */
package org.renvimex.myscadaproject.check;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;

/** Checking a project (CheckProjectSettingDialog runs CheckProject.check()). */
class CheckProjectTest {

    @TempDir
    Path tmp;

    /**
     * The expected messages come from the bundle the checker reports with, so the tests match
     * whatever text the bundle holds.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle");

    /**
     * data.projects is emptied first because createEmptyProject adds the new project there, which
     * makes index 0 the project just created.
     */
    private Project projectWithView(String svg) throws Exception {
        data.projects = new Project[0];
        new Utility().createEmptyProject(null, tmp.resolve("plant").toString());
        Project p = data.projects[0];
        ProjectData.obrazovka view = new ProjectData.obrazovka();
        view.name = "Main";
        p.getData().obrazovky.add(view);
        // The view is registered and written out; only then is Main.svg overwritten with the
        // test's markup.
        p.getData().writeSVG();
        Files.writeString(Path.of(p.getPathProj(), "Main.svg"), svg);
        return p;
    }

    @Test
    void aViewWithADuplicateIdIsReportedByTheEnabledViewCheck() throws Exception {
        Project p = projectWithView("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"100\" height=\"100\">"
                + "<rect id=\"r1\" width=\"5\" height=\"5\"/><rect id=\"r1\" width=\"5\" height=\"5\"/></svg>");
        // the settings dialog lists the checks of the project and runs the enabled ones
        assertEquals(11, p.getData().checkProjectSetting.length);

        CheckProject check = new CheckProject(p, null);
        check.check();
        Map<String, Map<String, List<String[]>>> result = check.getResultByEnable();

        // Rows are flattened across every category and group; a row matches when its first text is
        // the duplicate-id message and the joined texts mention r1.
        boolean found = result.values().stream().flatMap(m -> m.values().stream()).flatMap(List::stream)
                .anyMatch(r -> r[0].equals(bundle.getString("DUPLICITY-ID")) && String.join(" ", r).contains("r1"));
        assertTrue(found, "duplicate id r1 reported: " + result);
        // getErrorNo counts over the whole result, and the duplicate id has to be counted as an
        // error.
        assertTrue(CheckProject.getErrorNo(result).errors > 0);
    }

    @Test
    void aViewFileThatDoesNotParseIsReportedByTheEnabledViewCheck() throws Exception {
        // The markup stops inside an unclosed rect element, so the view file cannot be parsed.
        Project p = projectWithView("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"100\" height=\"100\"><rect id=\"r1\"");
        CheckProject check = new CheckProject(p, null);
        check.check();
        assertTrue(check.getResultByEnable().values().stream().flatMap(m -> m.values().stream()).flatMap(List::stream)
                .anyMatch(r -> r[0].equals(bundle.getString("CORRUPTED-VIEW"))), "corrupted view reported");
    }

    @Test
    void aCheckSwitchedOffIsKeptOffAndNotReported() throws Exception {
        Project p = projectWithView("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"100\" height=\"100\">"
                + "<rect id=\"r1\" width=\"5\" height=\"5\"/><rect id=\"r1\" width=\"5\" height=\"5\"/></svg>");
        for (ProjectData.checkProjectSettingCheck c : p.getData().checkProjectSetting) {
            // Only the check numbered 3 is switched off, and the test expects the entry at index 2
            // to carry that number.
            c.enable = c.no != 3;
        }
        p.getData().writeSettings();

        // Rereading from the folder shows that the flags went through writeSettings and were not
        // only kept in memory.
        Project reread = new Project(p.getPathProj(), ProjectData.TypeProject);
        CheckProject check = new CheckProject(reread, null);
        check.check();

        assertFalse(reread.getData().checkProjectSetting[2].enable);
        assertTrue(check.getResultByEnable().values().stream().flatMap(m -> m.values().stream()).flatMap(List::stream)
                .noneMatch(r -> r[0].equals(bundle.getString("DUPLICITY-ID"))));
    }

    @Test
    void aDatalogTagOfAnotherConnectionIsReportedAndRepaired() throws Exception {
        data.projects = new Project[0];
        new Utility().createEmptyProject(null, tmp.resolve("plant").toString());
        Project p = data.projects[0];
        // A TYPE_MB connection with alias PLC1 is saved, so the datalog's connection name refers
        // to an existing connection.
        ProjectData.spojeniAll conn = new ProjectData.spojeniAll(ProjectData.TYPE_MB.no);
        conn.spojPlc.alias = "PLC1";
        p.getData().spoje.add(conn);
        p.getData().writeProject();
        ProjectData.datalog dl = new ProjectData.datalog(false, p.getData().datalogs.getEmptyMaxID(), "Energy");
        dl.connection = "PLC1";
        ProjectData.datalogTag t = new ProjectData.datalogTag();
        t.name = "temp";
        // The part of the tag after @ names OLD rather than PLC1, the datalog's connection, and
        // the datalog check reports this mismatch.
        t.tag = "temp@OLD";
        dl.tags.add(t);
        new Utility().addDatalog(p, dl);

        CheckProject check = new CheckProject(p, null);
        check.check();
        String category = bundle.getString("CATEGORY-Datalogs");
        // Results are grouped by datalog name; the first row under Energy carries the message
        // first and the tag text in its third column.
        String[] row = check.getResultByEnable().get(category).get("Energy").get(0);
        assertEquals(bundle.getString("DATALOG-BAD-CONN"), row[0]);
        assertEquals("temp@OLD", row[2]);

        // the result window's repair button: category, group, name, then the row's texts
        RepairProject.repair(p, category, "", "Energy", row[0], row[1], row[2], null);

        Project reread = new Project(p.getPathProj(), ProjectData.TypeProject);
        assertEquals("temp@PLC1", reread.getData().datalogs.datalogs.get(0).tags.get(0).tag);
    }
}
