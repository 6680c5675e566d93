/*
 * Tests of the two imports that ask about replacing items first, both run through
 * ExportImportDialog with XlsTestSupport. Each test builds a project, writes PLC variables or a
 * datalog, and exports them to an xlsx file in the temporary folder. It then replaces or damages
 * the data, imports it again while answering YES and then OK, and checks the messages it gets
 * back. Where data should change, it rereads the project from disk and compares each field with
 * what was exported. The project, names and file are passed the same way to both export and
 * importing.
 */
package org.renvimex.myscadaproject.xls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.renvimex.myscadaproject.xls.XlsTestSupport.export;
import static org.renvimex.myscadaproject.xls.XlsTestSupport.importing;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.noobfuscate.dlgTagsData;
import org.renvimex.datamodule.project.Project;

/**
 * The two imports that first ask whether to replace the items (PLC variables, an
 * ordinary datalog), run through the ExportImportDialog that the export and import actions open:
 * its file chooser gets the file, its questions are answered, and what was exported is read back.
 */
class XlsImportGuiTest {

    /**
     * A fresh folder per test holds the project and the workbook.
     */
    @TempDir
    Path tmp;

    @Test
    void plcVariablesAreImportedAfterTheQuestionIsAnsweredYes() throws Exception {
        // Two tags with different types and numbers, so a swap or loss of any field on the way
        // through the sheet fails an assertion.
        Project p = XlsTestSupport.project(tmp, "p");
        ProjectData.scriptVariables sv = new ProjectData.scriptVariables("Vars", "PLC1", 500, false);
        ProjectData.scriptVariablesTag count = new ProjectData.scriptVariablesTag("count", "MW40@PLC1", "", "Count");
        count.type = "Value";
        count.number = "1";
        ProjectData.scriptVariablesTag run = new ProjectData.scriptVariablesTag("run", "MX0.1@PLC1", "", "Run");
        run.type = "Boolean";
        run.number = "4";
        sv.tags.add(count);
        sv.tags.add(run);
        p.getData().scripts.variablesPLC.add(sv);
        p.getData().writeScripts();
        File xls = tmp.resolve("plc.xlsx").toFile();

        // Writes the variable block "Vars" to the workbook before the project is changed.
        export(ExportImportDialog.Type_ScriptVariable, p, "Vars", xls);

        // The tags are replaced by a single different one and saved, so after the import the two
        // original rows can only come from the file.
        sv.tags.clear();
        sv.tags.add(new ProjectData.scriptVariablesTag("other", "MW99@PLC1", "", "Other"));
        p.getData().writeScripts();

        // The answers go out in order: YES to the replace question, then OK. m holds the messages
        // shown: m.get(0) names the connection, m.get(1) the row count, 2 here.
        List<String> m = importing(ExportImportDialog.Type_ScriptVariable, p, "Vars", xls, JOptionPane.YES_OPTION, JOptionPane.OK_OPTION);
        assertTrue(m.get(0).contains("PLC1"));
        assertTrue(m.get(1).contains("2"));

        // Rereads the scripts from disk, so the checks cover what the import saved and not only
        // what it left in memory.
        p.getData().readScripts();
        List<ProjectData.scriptVariablesTag> got = p.getData().scripts.variablesPLC.get(p.getData().scriptVariablesPlcIndex("Vars")).tags;
        assertEquals(2, got.size());
        assertEquals("count", got.get(0).name);
        assertEquals("MW40@PLC1", got.get(0).tag);
        assertEquals("Count", got.get(0).alias);
        assertEquals("Value", got.get(0).type);
        assertEquals("1", got.get(0).number);
        assertEquals("run", got.get(1).name);
        assertEquals("MX0.1@PLC1", got.get(1).tag);
        assertEquals("Run", got.get(1).alias);
        assertEquals("Boolean", got.get(1).type);
        assertEquals("4", got.get(1).number); // the download sends only variables with a number
        // The import also writes each alias into the project's tag table, keyed by the tag
        // address.
        assertEquals("Run", p.getData().db.getDbTag().get("MX0.1@PLC1"));
    }

    @Test
    void anOrdinaryDatalogIsImportedAfterTheQuestionIsAnsweredYes() throws Exception {
        Project p = XlsTestSupport.project(tmp, "p");
        // Besides the tags, the refresh times, the hysteresis with its delta and the key flag are
        // set to values other than the defaults, so they are checked on the way back.
        ProjectData.datalog dl = new ProjectData.datalog(false, 1, "Log");
        dl.connection = "PLC1";
        dl.refreshLog = 2000L;
        dl.refreshRead = 500L;
        ProjectData.datalogTag temp = new ProjectData.datalogTag("Temp", "MW10@PLC1", "Temp", "Boiler temperature", false, "C", "", "#.#", "right", 0);
        temp.id = 1;
        temp.hysteresis = true;
        temp.deltaAbs = 0.5;
        ProjectData.datalogTag mode = new ProjectData.datalogTag("Mode", "MW12@PLC1", "Mode", "Operating mode", true, "", "", "#", "left", 2);
        mode.id = 2;
        mode.subType = 1;
        dl.tags.add(temp);
        dl.tags.add(mode);
        p.getData().datalogs.datalogs.add(dl);
        p.getData().writeDatalogs();
        // A view of the datalog with one column entry, exported with it and expected back after
        // the import.
        datalogView view = new datalogView();
        view.name = "Chart";
        view.datalog = "Log";
        view.desc = "Temperatures";
        view.is3d = true;
        view.type3d = "bar";
        view.viewAcess = 3;
        dlgTagsData col = new dlgTagsData(1);
        col.group = true;
        col.aggregate = 2;
        view.dlgTags.add(col);
        p.getData().datalogViews.add(view);
        File xls = tmp.resolve("datalog.xlsx").toFile();

        export(ExportImportDialog.Type_Datalog, p, "Log", xls);

        // The tags are replaced and the views cleared, so both the two tags and the one view must
        // come from the file.
        dl.tags.clear();
        dl.tags.add(new ProjectData.datalogTag("Other", "MW99@PLC1", "Other", "", false, "", "", "", "right", 0));
        p.getData().writeDatalogs();
        p.getData().datalogViews.clear();

        // msg.get(1) reports both counts, e.g. "views: 1" and "rows: 2" for the file exported
        // above.
        List<String> msg = importing(ExportImportDialog.Type_Datalog, p, "Log", xls, JOptionPane.YES_OPTION, JOptionPane.OK_OPTION);
        assertTrue(msg.get(0).contains("PLC1"));
        assertTrue(msg.get(1).contains("views: 1") && msg.get(1).contains("rows: 2"), msg.get(1));

        // Rereads the datalogs from disk before the fields are compared.
        p.getData().readDatalogs(null);
        ProjectData.datalog got = p.getData().datalogs.datalogs.get(p.getData().datalogsIndex("Log"));
        assertEquals(2000L, got.refreshLog.longValue());
        assertEquals(500L, got.refreshRead.longValue());
        assertEquals(2, got.tags.size());
        ProjectData.datalogTag t = got.tags.get(0);
        assertEquals(1, t.id.intValue());
        assertEquals("Temp", t.name);
        assertEquals("MW10@PLC1", t.tag);
        assertEquals("Temp", t.alias);
        assertEquals("Boiler temperature", t.description);
        assertEquals("C", t.unit);
        assertEquals("#.#", t.format);
        assertTrue(t.hysteresis);
        assertEquals(0.5, t.deltaAbs);
        assertFalse(t.key);
        ProjectData.datalogTag m = got.tags.get(1);
        assertEquals(2, m.id.intValue());
        assertEquals("MW12@PLC1", m.tag);
        assertEquals(2, m.type.intValue());
        assertEquals(1, m.subType.intValue());
        assertEquals("left", m.align);
        assertTrue(m.key);
        assertEquals("Mode", p.getData().db.getDbTag().get("MW12@PLC1"));

        // the views are replaced in the project (the datalog editor saves them)
        assertEquals(1, p.getData().datalogViews.size());
        datalogView v = p.getData().datalogViews.get(0);
        assertEquals("Chart", v.name);
        assertEquals("Log", v.datalog);
        assertEquals("Temperatures", v.desc);
        assertTrue(v.is3d);
        assertEquals("bar", v.type3d);
        assertEquals(3, v.viewAcess.intValue());
        assertEquals(1, v.dlgTags.size());
        assertTrue(v.dlgTags.get(0).group);
        assertEquals(2, v.dlgTags.get(0).aggregate.intValue());
    }

    @Test
    void aDatalogFileWithAnEmptyRowBetweenTheTagsImportsTheTagsAfterItAndTheView() throws Exception {
        Project p = XlsTestSupport.project(tmp, "p");
        ProjectData.datalog dl = new ProjectData.datalog(false, 1, "Log");
        dl.connection = "PLC1";
        for (int i = 1; i <= 3; i++) {
            ProjectData.datalogTag t = new ProjectData.datalogTag("T" + i, "MW" + i + "@PLC1", "T" + i, "", false, "", "", "#", "right", 0);
            t.id = i;
            dl.tags.add(t);
        }
        p.getData().datalogs.datalogs.add(dl);
        p.getData().writeDatalogs();
        datalogView view = new datalogView();
        view.name = "Chart";
        view.datalog = "Log";
        p.getData().datalogViews.add(view);
        File xls = tmp.resolve("datalog.xlsx").toFile();
        export(ExportImportDialog.Type_Datalog, p, "Log", xls);
        // The exported file is opened with POI and saved again with one tag row removed. That
        // leaves a gap between the rows of T1 and T3.
        try (Workbook wb = WorkbookFactory.create(new FileInputStream(xls))) {
            Sheet s = wb.getSheetAt(0);
            s.removeRow(s.getRow(7)); // the row of T2 is left empty
            try (FileOutputStream out = new FileOutputStream(xls)) {
                wb.write(out);
            }
        }

        importing(ExportImportDialog.Type_Datalog, p, "Log", xls, JOptionPane.YES_OPTION, JOptionPane.OK_OPTION);
        ProjectData.datalog got = p.getData().datalogs.datalogs.get(p.getData().datalogsIndex("Log"));
        // The import passes over the empty row and goes on reading, so T3 and the view are still
        // imported.
        assertEquals(List.of("T1", "T3"), got.tags.stream().map(t -> t.name).toList());
        assertEquals(1, p.getData().datalogViews.size());
    }

    @Test
    void aDatalogImportOfAFileThatIsNoWorkbookShowsTheErrorAndKeepsTheViews() throws Exception {
        Project p = XlsTestSupport.project(tmp, "p");
        ProjectData.datalog dl = new ProjectData.datalog(false, 1, "Log");
        dl.connection = "PLC1";
        p.getData().datalogs.datalogs.add(dl);
        p.getData().writeDatalogs();
        datalogView view = new datalogView();
        view.name = "Chart";
        view.datalog = "Log";
        p.getData().datalogViews.add(view);
        File xls = tmp.resolve("datalog.xlsx").toFile();
        // Text, not a workbook, so reading the file fails.
        Files.writeString(xls.toPath(), "not a workbook");

        List<String> msg = importing(ExportImportDialog.Type_Datalog, p, "Log", xls, JOptionPane.YES_OPTION, JOptionPane.OK_OPTION);
        // The failed import must not report zero views, and the view already in the project stays.
        assertFalse(msg.get(1).contains("views: 0"), msg.get(1));
        assertEquals(1, p.getData().datalogViews.size());
    }
}
