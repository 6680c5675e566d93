/*
 * Round-trips each kind of project data through an .xlsx file. Each test fills a project made by
 * XlsTestSupport.project in the temp folder and usually writes it. It then exports through the
 * export helper or a local helper and imports into a fresh project. The result is compared field
 * by field, after re-reading from disk where the test calls a read method. The local helpers
 * alarmImport, scriptTable and exportTranslations open the right dialog, choose the file and
 * answer the closing message box. Some tests first edit the exported workbook with POI, either to
 * add a row without a tag or to change one translation.
 */
package org.renvimex.myscadaproject.xls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.renvimex.myscadaproject.xls.XlsTestSupport.export;
import static org.renvimex.myscadaproject.xls.XlsTestSupport.importing;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

import org.apache.poi.ss.usermodel.CellCopyPolicy;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.NbBundle;
import org.renvimex.GuiDriver;
import org.renvimex.attr.MS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.objects.AttrOpenData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.datamodule.trends.trendAdvTag;

/**
 * Alarms, users, recipes, trends, datalogs, script variables and translations (of alarms and views)
 * exported to an .xlsx file and imported into another project through the dialogs the actions
 * open; and an alarm file with a bad row is reported in the alarm import summary.
 */
class XlsRoundTripGuiTest {

    /**
     * Pinned to Locale.ENGLISH. Sheet names, column captions and summary texts looked up here are
     * compared with what the dialogs write and show, so those have to come out in English for the
     * tests to pass.
     */
    private static final ResourceBundle EN = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle", Locale.ENGLISH);

    @TempDir
    Path tmp;

    private Project project(String name) {
        return XlsTestSupport.project(tmp, name);
    }

    private File file(String name) {
        return tmp.resolve(name).toFile();
    }

    private static String rows(int n) {
        // For example, rows(1) is IMPORTED_ROWS formatted with 1. That is the line the alarm
        // summary shows for one imported row.
        return String.format(EN.getString("IMPORTED_ROWS"), n);
    }

    private static ProjectData.alarmCAS analogAlarm(Project p) {
        // Analog alarm with id 1 on tag MW10@PLC1, alias Temp. Its limits are 5 to 90, and the
        // tests check them after import.
        ProjectData.alarmCAS a = new ProjectData.alarmCAS(1, "MW10@PLC1", "Temp", "Too hot", 0, false);
        a.severity = 3;
        a.area = "Boiler";
        a.min = 5.0;
        a.max = 90.0;
        p.getData().alarmyCAS.alarms.add(a);
        // The alarm is written and then returned. Callers change it afterwards (link, device)
        // without writing again, and those changes are still expected in the exported file.
        p.getData().writeCASAlarms();
        return a;
    }

    @Test
    void alarmsAreExportedAndImportedIntoAnotherProject() throws Exception {
        Project from = project("from");
        analogAlarm(from);
        // The last argument true makes this the digital alarm. It is only added in memory and
        // never written before the export.
        ProjectData.alarmCAS dig = new ProjectData.alarmCAS(2, "MX0.1@PLC1", "Run", "Motor fault", 0, true);
        from.getData().alarmyCAS.alarms.add(dig);
        File xls = file("alarms.xlsx");
        export(ExportImportDialog.Type_CASAlarm, from, "", xls);

        Project to = project("to");
        // One summary line for the analog side, then one for the digital side, each reporting one
        // row.
        assertEquals(List.of(rows(1), rows(1)), alarmImport(to, xls));
        List<ProjectData.alarmCAS> got = to.getData().alarmyCAS.alarms;
        assertEquals(2, got.size());
        // Alarms are picked by their digital flag, so the test does not depend on their order
        // after import.
        ProjectData.alarmCAS a = got.stream().filter(x -> !x.digital).findFirst().orElseThrow();
        assertEquals(1, a.id.intValue());
        assertEquals("MW10@PLC1", a.tag);
        assertEquals("Temp", a.alias);
        assertEquals("Too hot", a.message);
        assertEquals("Boiler", a.area);
        assertEquals(3, a.severity.intValue());
        assertEquals(5.0, a.min);
        assertEquals(90.0, a.max);
        ProjectData.alarmCAS d = got.stream().filter(x -> x.digital).findFirst().orElseThrow();
        assertEquals("MX0.1@PLC1", d.tag);
        assertEquals("Motor fault", d.message);
        // The import also put the alarm's tag into the target's tag database under its alias.
        assertEquals("Temp", to.getData().db.getDbTag().get("MW10@PLC1"));
    }

    @Test
    void anAlarmLinkIsImportedFromTheLinkColumnOfAFileWithADotInItsName() throws Exception {
        Project from = project("from");
        ProjectData.alarmCAS a = analogAlarm(from);
        a.link = new AttrOpenData();
        a.link.type = "view";
        a.link.screen = "Boiler";
        // The file name has a second dot before .xlsx.
        File xls = file("alarms.v2.xlsx");
        export(ExportImportDialog.Type_CASAlarm, from, "", xls);

        Project to = project("to");
        alarmImport(to, xls);
        ProjectData.alarmCAS got = to.getData().alarmyCAS.alarms.get(0);
        assertEquals("view", got.link.type);
        assertEquals("Boiler", got.link.screen);
    }

    /**
     * Imports alarms through the dialog, checks that it reports success, and returns what its
     * summary shows for analog, then digital alarms: the imported rows, "tag=error" for each row left out.
     */
    private static List<String> alarmImport(Project to, File xls) throws Exception {
        // Starts the import (false means not export) of the file into the target project. The
        // dialog reference is read only after XlsTestSupport.finish.
        AtomicReference<ExportImportDialog> closed = XlsTestSupport.run(ExportImportDialog.Type_CASAlarm, false, to, "", xls);
        ImportCASInfoJDialog info = GuiDriver.window(ImportCASInfoJDialog.class);
        // Both panels are read on the event thread. Each panel is found by the border title from
        // the dialog's NbBundle key. Its direct label gives the count line, and a showing table
        // adds one tag=error entry per row. When no table is found, only the label is recorded.
        // For the bad-row test this gives rows(1), then =WRONG-EMPTY, then rows(0).
        List<String> shown = GuiDriver.onEdt(() -> {
            List<String> s = new ArrayList<>();
            for (String side : new String[]{"jPanelAnalog", "jPanelDigital"}) {
                String title = NbBundle.getMessage(ImportCASInfoJDialog.class, "ImportCASInfoJDialog." + side + ".border.title");
                JPanel panel = GuiDriver.find(info, JPanel.class, p -> p.getBorder() instanceof TitledBorder b && title.equals(b.getTitle()));
                s.add(GuiDriver.find(panel, JLabel.class, l -> l.getParent() == panel).getText());
                JTable t = GuiDriver.find(panel, JTable.class, JTable::isShowing);
                for (int r = 0; t != null && r < t.getRowCount(); r++) {
                    s.add(t.getValueAt(r, 0) + "=" + t.getValueAt(r, 1));
                }
            }
            return s;
        });
        // The summary must be read before Close. After that the import dialog's flag must report
        // that something was imported.
        GuiDriver.click(info, "Close");
        XlsTestSupport.finish(closed);
        assertTrue(closed.get().imported);
        return shown;
    }

    @Test
    void anAlarmRowWithoutATagIsReportedAndLeftOut() throws Exception {
        Project from = project("from");
        analogAlarm(from);
        File xls = file("alarms.xlsx");
        export(ExportImportDialog.Type_CASAlarm, from, "", xls);
        try (Workbook wb = WorkbookFactory.create(new FileInputStream(xls))) {
            Sheet s = wb.getSheet(EN.getString("ANALOG_ALARMS"));
            // The last analog row is copied into a new row beneath it. The copy gets id 7 and an
            // empty tag and alias, and the result is saved as a separate file so alarms.xlsx stays
            // unchanged.
            Row good = s.getRow(s.getLastRowNum());
            Row bad = s.createRow(s.getLastRowNum() + 1);
            ((XSSFRow) bad).copyRowFrom(good, new CellCopyPolicy());
            bad.getCell(0).setCellValue(7);
            bad.getCell(1).setCellValue("");  // tag
            bad.getCell(2).setCellValue("");  // alias
            try (FileOutputStream out = new FileOutputStream(file("bad.xlsx"))) {
                wb.write(out);
            }
        }

        Project to = project("to");
        // the summary: one analog row imported and the row without a tag listed as not imported
        assertEquals(List.of(rows(1), "=" + EN.getString("WRONG-EMPTY"), rows(0)), alarmImport(to, file("bad.xlsx")));
        // Only the copied-from row is imported; the row without a tag is not.
        assertEquals(1, to.getData().alarmyCAS.alarms.size());
        assertEquals("MW10@PLC1", to.getData().alarmyCAS.alarms.get(0).tag);
    }

    @Test
    void usersAreExportedAndImportedIntoAnotherProject() throws Exception {
        Project from = project("from");
        ProjectData.userOne u = new ProjectData.userOne();
        u.id = 1;
        u.name = "operator";
        u.level = 4;
        u.mail = "op@example.org";
        u.tel = "123";
        u.card = true;
        // The password fields are arbitrary strings, expected back unchanged, so nothing is hashed
        // on the way.
        u.psw = "hash1";
        u.pswApr1 = "hash2";
        from.getData().users.add(u);
        from.getData().writeUsers();
        File xls = file("users.xlsx");
        export(ExportImportDialog.Type_Users, from, "", xls);

        Project to = project("to");
        importing(ExportImportDialog.Type_Users, to, "", xls, JOptionPane.OK_OPTION);
        // readUsers reloads the users from the project folder, so the assertions see what the
        // import wrote rather than only the in-memory list.
        to.getData().readUsers();
        assertEquals(1, to.getData().users.size());
        ProjectData.userOne g = to.getData().users.get(0);
        assertEquals("operator", g.name);
        assertEquals(4, g.level.intValue());
        assertEquals("op@example.org", g.mail);
        assertEquals("123", g.tel);
        assertTrue(g.card);
        assertEquals("hash1", g.psw);
        assertEquals("hash2", g.pswApr1);
    }

    @Test
    void aFileThatIsNoWorkbookLeavesTheUsersAsTheyWere() throws Exception {
        Project to = project("to");
        ProjectData.userOne u = new ProjectData.userOne();
        u.id = 1;
        u.name = "operator";
        to.getData().users.add(u);
        to.getData().writeUsers();
        File txt = file("users.xlsx");
        // Plain text saved under an .xlsx name. The import is still confirmed with OK, and the
        // existing user must survive it.
        Files.writeString(txt.toPath(), "name;level");

        importing(ExportImportDialog.Type_Users, to, "", txt, JOptionPane.OK_OPTION);
        to.getData().readUsers();
        assertEquals(1, to.getData().users.size());
        assertEquals("operator", to.getData().users.get(0).name);
    }

    @Test
    void aRecipeIsExportedAndImportedIntoTheSameRecipeOfAnotherProject() throws Exception {
        Project from = project("from");
        ProjectData.recipe r = new ProjectData.recipe("Mix");
        ProjectData.recipeItem speed = new ProjectData.recipeItem("Speed");
        speed.tag = "MW20@PLC1";
        speed.description = "Mixer speed";
        speed.group = "Drive";
        ProjectData.recipeItem note = new ProjectData.recipeItem("Note");
        note.tag = "MW30@PLC1";
        note.type = 1;
        r.items.add(speed);
        r.items.add(note);
        r.datas.add(new ProjectData.recipeData(List.of("Fast", "1500", "quick mix")));
        from.getData().recipes.add(r);
        from.getData().writeRecipes();
        File xls = file("recipe.xlsx");
        export(ExportImportDialog.Type_Recipe, from, "Mix", xls);

        Project to = project("to");
        // The target already holds an empty recipe named Mix, and the same name is passed to the
        // import.
        to.getData().recipes.add(new ProjectData.recipe("Mix"));
        to.getData().writeRecipes();
        importing(ExportImportDialog.Type_Recipe, to, "Mix", xls, JOptionPane.OK_OPTION);
        to.getData().readRecipes();
        ProjectData.recipe got = to.getData().recipes.get(to.getData().recipesIndex("Mix"));
        assertEquals(2, got.items.size());
        assertEquals("Speed", got.items.get(0).name);
        assertEquals("MW20@PLC1", got.items.get(0).tag);
        assertEquals("Mixer speed", got.items.get(0).description);
        assertEquals("Drive", got.items.get(0).group);
        assertEquals("Note", got.items.get(1).name);
        assertEquals(1, got.items.get(1).type.intValue());
        assertEquals(1, got.datas.size());
        assertEquals(List.of("Fast", "1500", "quick mix"), got.datas.get(0).values);
    }

    /** A script datalog with two columns, made and written the way the project keeps it. */
    private static ProjectData.datalog scriptDatalog(Project p) {
        ProjectData.datalog dl = new ProjectData.datalog(true, 1, "Batches");
        dl.refreshLog = 5000L;
        dl.samplesBefore = 3;
        dl.samplesAfter = 4;
        // A mutable list holding alarm ID 1.
        dl.conditionAlarmsID = new java.util.ArrayList<>(List.of(1));
        // The arguments include the description, the key flag, the unit, the format, the alignment
        // and the type. Weight is not a key and has type 0. Lot is a key with type 1 and left
        // alignment, and those are the values checked after import.
        ProjectData.datalogTag weight = new ProjectData.datalogTag("Weight", "", "", "Batch weight", false, "kg", "", "#.#", "right", 0);
        weight.id = 1;
        ProjectData.datalogTag lot = new ProjectData.datalogTag("Lot", "", "", "Lot number", true, "", "", "", "left", 1);
        lot.id = 2;
        dl.tags.add(weight);
        dl.tags.add(lot);
        p.getData().datalogs.datalogs.add(dl);
        p.getData().writeDatalogs();
        return dl;
    }

    @Test
    void aScriptDatalogIsExportedAndImportedIntoTheSameDatalogOfAnotherProject() throws Exception {
        Project from = project("from");
        scriptDatalog(from);
        File xls = file("datalog.xlsx");
        export(ExportImportDialog.Type_Datalog, from, "Batches", xls);

        Project to = project("to");
        // The target's empty Batches datalog exists only in memory. It is read back through
        // datalogsIndex without reading from disk.
        to.getData().datalogs.datalogs.add(new ProjectData.datalog(true, 1, "Batches"));
        importing(ExportImportDialog.Type_Datalog, to, "Batches", xls, JOptionPane.OK_OPTION);
        ProjectData.datalog got = to.getData().datalogs.datalogs.get(to.getData().datalogsIndex("Batches"));
        assertEquals(5000L, got.refreshLog.longValue());
        assertEquals(3, got.samplesBefore.intValue());
        assertEquals(4, got.samplesAfter.intValue());
        assertEquals(List.of(1), got.conditionAlarmsID);
        assertEquals(2, got.tags.size());
        ProjectData.datalogTag w = got.tags.get(0);
        assertEquals(1, w.id.intValue());
        assertEquals("Weight", w.name);
        assertEquals("Batch weight", w.description);
        assertEquals("kg", w.unit);
        assertEquals("#.#", w.format);
        ProjectData.datalogTag l = got.tags.get(1);
        assertEquals("Lot", l.name);
        assertEquals(1, l.type.intValue());
        assertEquals("left", l.align);
        assertTrue(l.key);
    }

    /** The script variables "Vars" exported or imported as the actions do for a script's table. */
    private static void scriptTable(boolean export, Project p, File xls, Object answer) throws Exception {
        // A dialog of type Type_ScriptVariable for the table Vars, with the given export flag.
        // XlsTestSupport.choose picks the file, and finish answers the dialog's last message box
        // with the given answer.
        AtomicReference<ExportImportDialog> closed = XlsTestSupport.shown(() -> new ExportImportDialog(null, true, ExportImportDialog.Type_ScriptVariable, export, p, "Vars", true));
        XlsTestSupport.choose(xls);
        XlsTestSupport.finish(closed, answer);
    }

    @Test
    void scriptVariablesAreExportedAndImportedIntoTheSameTableOfAnotherProject() throws Exception {
        Project from = project("from");
        ProjectData.scriptVariables sv = new ProjectData.scriptVariables("Vars", "PLC1", 500, false);
        ProjectData.scriptVariablesTag count = new ProjectData.scriptVariablesTag("count", "MW40@PLC1", "7", "Count");
        count.type = "Value";
        ProjectData.scriptVariablesTag text = new ProjectData.scriptVariablesTag("text", "MW50@PLC1", "", "Text");
        text.type = "Value";
        sv.tags.add(count);
        sv.tags.add(text);
        from.getData().scripts.variablesScript.add(sv);
        from.getData().writeScripts();
        File xls = file("vars.xlsx");
        // The export's closing message is answered with NO_OPTION; the import below answers
        // OK_OPTION.
        scriptTable(true, from, xls, JOptionPane.NO_OPTION);

        Project to = project("to");
        to.getData().scripts.variablesScript.add(new ProjectData.scriptVariables("Vars", "PLC1", 500, false));
        scriptTable(false, to, xls, JOptionPane.OK_OPTION);
        to.getData().readScripts();
        ProjectData.scriptVariables got = to.getData().scripts.variablesScript.get(to.getData().scriptVariablesScriptIndex("Vars"));
        assertEquals(2, got.tags.size());
        ProjectData.scriptVariablesTag c = got.tags.get(0);
        assertEquals("count", c.name);
        assertEquals("MW40@PLC1", c.tag);
        assertEquals("Count", c.alias);
        assertEquals("Value", c.type);
        assertEquals("7", c.initValue);
        assertEquals("MW50@PLC1", got.tags.get(1).tag);
        // Importing the variables also registered MW40@PLC1 in the tag database with alias Count.
        assertEquals("Count", to.getData().db.getDbTag().get("MW40@PLC1"));
    }

    @Test
    void aTrendIsExportedAndImportedIntoTheSameTrendOfAnotherProject() throws Exception {
        Project from = project("from");
        scriptDatalog(from);
        trendAdv trend = new trendAdv();
        trend.name = "Weights";
        trendAdvTag weight = new trendAdvTag();
        // The tag refers to the datalog Batches and tag id 1, which is why both projects get
        // scriptDatalog before the trend is made.
        weight.tag = "Batches|1";
        weight.desc = "Batch weight";
        weight.unit = "kg";
        weight.color = "#ff0000";
        weight.thickness = 2.0;
        weight.fill = true;
        weight.type = "p";
        weight.bar = true;
        trend.tags.add(weight);
        from.getData().trendyAdv.add(trend);
        from.getData().writeTrendsAdv();
        File xls = file("trend.xlsx");
        export(ExportImportDialog.Type_Trend, from, "Weights", xls);

        Project to = project("to");
        scriptDatalog(to);
        trendAdv empty = new trendAdv();
        empty.name = "Weights";
        to.getData().trendyAdv.add(empty);
        to.getData().writeTrendsAdv();
        // The target trend Weights is written empty first, then filled by the import and re-read
        // from disk.
        importing(ExportImportDialog.Type_Trend, to, "Weights", xls, JOptionPane.OK_OPTION);
        to.getData().readTrendsAdv();
        trendAdv got = to.getData().trendyAdv.get(to.getData().trendyAdvIndex("Weights"));
        assertEquals(1, got.tags.size());
        trendAdvTag t = got.tags.get(0);
        assertEquals("Batches|1", t.tag);
        assertEquals("Batch weight", t.desc);
        assertEquals("kg", t.unit);
        assertEquals("#ff0000", t.color);
        assertEquals(2.0, t.thickness);
        assertEquals("p", t.type);
        assertTrue(t.bar);
        assertTrue(t.fill);
    }

    @Test
    void alarmTranslationsAreExportedAndImportedIntoAnotherProject() throws Exception {
        Project from = project("from");
        // Both projects declare the language de; the translation columns and the import depend on
        // it.
        from.getData().translations.put("de", "Deutsch");
        from.getData().writeTranslations();
        ProjectData.alarmCAS a = analogAlarm(from);
        a.device = "Pump";
        a.messageLangs.put("de", "Zu heiss");
        a.areaLangs.put("de", "Kessel");
        a.deviceLangs.put("de", "Pumpe");
        File xls = file("texts.xlsx");
        exportTranslations(from, xls);

        Project to = project("to");
        to.getData().translations.put("de", "Deutsch");
        to.getData().writeTranslations();
        // The target alarm's base message is changed to old text and written. After the import it
        // is expected to read Too hot again, so the import also replaces the base texts.
        analogAlarm(to).message = "old text";
        to.getData().writeCASAlarms();
        importing(ExportImportDialog.Type_Translations, to, "", xls, JOptionPane.OK_OPTION);
        to.getData().readCASAlarms();
        ProjectData.alarmCAS got = to.getData().alarmyCAS.alarms.get(0);
        assertEquals("Too hot", got.message);
        assertEquals("Boiler", got.area);
        assertEquals("Pump", got.device);
        assertEquals("Zu heiss", got.messageLangs.get("de"));
        assertEquals("Kessel", got.areaLangs.get("de"));
        assertEquals("Pumpe", got.deviceLangs.get("de"));
    }

    /** The translations export action's dialog, with all texts and languages chosen, exports to the file. */
    private static void exportTranslations(Project from, File xls) throws Exception {
        AtomicReference<TranslationsExportJDialog> closed = XlsTestSupport.shown(() -> new TranslationsExportJDialog(null, true, from));
        TranslationsExportJDialog d = GuiDriver.window(TranslationsExportJDialog.class);
        // Export is clicked through GuiDriver.later, so the test thread can still choose the file
        // in the step that follows.
        GuiDriver.later(GuiDriver.find(d, AbstractButton.class, b -> "Export".equals(b.getText()))::doClick);
        XlsTestSupport.choose(xls);
        // The message at the end of the export is answered with NO_OPTION.
        XlsTestSupport.finish(closed, JOptionPane.NO_OPTION);
    }

    @Test
    void viewTextsAreExportedAndATranslationChangedInTheFileIsImported() throws Exception {
        Project p = project("views");
        p.getData().translations.put("de", "Deutsch");
        p.getData().translations.put("fr", "Francais");
        p.getData().writeTranslations();
        for (String v : List.of("Main", "Pumps")) {
            ProjectData.obrazovka ob = new ProjectData.obrazovka();
            ob.name = v;
            p.getData().obrazovky.add(ob);
            // Each view gets an SVG with a single text element t1 carrying a German and a French
            // translation attribute. The texts include the view name, so the two views can be told
            // apart.
            Files.writeString(Path.of(p.getPathProj(), v + ".svg"), "<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:renvimex=\""
                    + MS.RENVIMEX_NS + "\" width=\"100\" height=\"100\"><g id=\"layer1\"><text id=\"t1\" x=\"5\" y=\"20\" "
                    + "renvimex:translation_de=\"Start " + v + " de\" renvimex:translation_fr=\"Start " + v + " fr\">Start " + v + "</text></g></svg>");
        }
        p.getData().writeSVG();
        File xls = file("views.xlsx");
        exportTranslations(p, xls);

        // a translator changes the German text of the view Pumps in the file
        try (Workbook wb = WorkbookFactory.create(new FileInputStream(xls))) {
            // Each view has its own sheet, named from SHEET_View plus the view name in brackets.
            // The captions sit in row 2.
            Sheet s = wb.getSheet(EN.getString("SHEET_View") + " (Pumps)");
            Row caption = s.getRow(2);  // under the title and its spacer row
            int de = 0;
            // The German column is found by its caption (TEXT, then de and an asterisk) rather
            // than by a fixed index.
            while (!(EN.getString("TEXT") + " de *").equals(caption.getCell(de).getStringCellValue())) {
                de++;
            }
            // The last row holds element t1. Its German cell still has the exported text before it
            // is overwritten.
            Row row = s.getRow(s.getLastRowNum());
            assertEquals("t1", row.getCell(0).getStringCellValue());
            assertEquals("Start Pumps de", row.getCell(de).getStringCellValue());
            row.getCell(de).setCellValue("Pumpen starten");
            try (FileOutputStream out = new FileOutputStream(xls)) {
                wb.write(out);
            }
        }

        // The first message shown after the import is its summary.
        String summary = importing(ExportImportDialog.Type_Translations, p, "", xls, JOptionPane.OK_OPTION).get(0);
        // the summary names the sheets in bold lines, which the message box shows as such only as HTML
        assertTrue(summary.startsWith("<html>") && summary.contains("Main, Pumps"), summary);
        // Only the edited cell changes. The French text of Pumps and the German text of Main keep
        // their exported values.
        assertEquals("Pumpen starten", viewText(p, "Pumps", "translation_de"));
        assertEquals("Start Pumps fr", viewText(p, "Pumps", "translation_fr"));
        assertEquals("Start Main de", viewText(p, "Main", "translation_de"));
    }

    private static String viewText(Project p, String view, String attribute) {
        // Parses the view's SVG file from the project folder with Utility.getSvg and reads the
        // named attribute of element t1 through MS.getAttributeMS.
        return MS.getAttributeMS(new Utility().getSvg(new File(p.getPathProj(), view + ".svg")).getElementById("t1"), attribute);
    }
}
