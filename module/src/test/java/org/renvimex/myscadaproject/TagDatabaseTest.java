/*
 * Exercises the tag database through a project stored under a JUnit temp folder. Most tests build
 * a Project with two connections aliased PLC1 and PLC2, change tags through the database, TagObj,
 * UtilityDB and Utility, write the data, and then build a second Project on the same folder to
 * check what was saved. projectUsingTags sets up a view, a view memory file, a script variable and
 * a CAS alarm that use tags, for the tests of building the database from the project and of
 * renames. Other tests check single table pieces on their own: the tag cell renderer, the limit
 * change table model, and the tag node properties with the read scale editor. Two tests change
 * static state, the default locale (restored in a finally block) and
 * StringChildFactory.treeTagUnit.
 */
package org.renvimex.myscadaproject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.objects.LimitsData;
import org.renvimex.datamodule.objects.TagObj;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabase;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.datamodule.tagdb.TreeTagUnit;
import org.renvimex.myscadaproject.limits.ChangeLimitTableModel;

/**
 * Tags of the tag database added, edited (scale, limits), renamed, deleted, and
 * the database built from and cleaned by the project's usage, as the tag database window, the
 * TreeEditor and AddTagsDbDialog do it.
 */
class TagDatabaseTest {

    /**
     * JUnit gives each test a new folder; dir() resolves plant under it, so newProject and reopen
     * point at the same project folder.
     */
    @TempDir
    Path tmp;

    /** The project window makes the (window-less) editor at start; renames go through it. */
    @org.junit.jupiter.api.BeforeAll
    static void editor() {
        // The editor is static, so it is created only when no earlier test in this JVM has made
        // one.
        if (org.renvimex.hmi.svgeditor.Editor.getEditor() == null) {
            new org.renvimex.hmi.svgeditor.Editor(new org.renvimex.hmi.svgeditor.Editor.EditorData()).initNoGUI();
        }
    }

    private String dir() {
        return tmp.resolve("plant").toFile().getAbsolutePath();
    }

    /**
     * Two connections of the TYPE_MB type are added and written with writeSPOJe, so a reopened
     * project still has them; tags such as MW10@PLC1 name these aliases after the @.
     */
    private Project newProject() {
        Project p = new Project(dir(), ProjectData.TypeProject);
        ProjectData.spojeniAll c = new ProjectData.spojeniAll(ProjectData.TYPE_MB.no);
        c.spojPlc.alias = "PLC1";
        p.getData().addSpoj(c);
        ProjectData.spojeniAll c2 = new ProjectData.spojeniAll(ProjectData.TYPE_MB.no);
        c2.spojPlc.alias = "PLC2";
        p.getData().addSpoj(c2);
        p.getData().writeSPOJe();
        return p;
    }

    /**
     * A second Project on the same folder sees only what the write calls stored, which is what the
     * tests compare against.
     */
    private Project reopen() {
        return new Project(dir(), ProjectData.TypeProject);
    }

    @Test
    void tagIsAddedEditedWithScaleAndLimitsThenDeleted() {
        Project p = newProject();
        // addValue returns true for a new alias; the next call reuses the alias Temp with another
        // tag and must return false.
        assertTrue(p.getData().db.addValue("Temp", "MW10@PLC1", "Temperature", "C", "0.0", ""));
        assertFalse(p.getData().db.addValue("Temp", "MW12@PLC1", "", "", "", ""), "a second tag may not take the alias");
        p.getData().writeTagDb();

        // edit the row (TreeEditor): description, read scale with its inverse write scale, limits
        Project q = reopen();
        // The edit works on a TreeTagUnit copy of the stored unit: limit alarms are checked,
        // changeParameters gets the old and the edited unit, and only then does copyParams move
        // the edits into the stored unit before it is written.
        TagUnitNew unit = q.getData().db.getTagUnitForAlias("Temp");
        assertNotNull(unit);
        TreeTagUnit edited = new TreeTagUnit(unit);
        edited.setDescription("Boiler");
        edited.setEngunit("#2#1#-10");
        // The write scale is derived from the read scale; after reopening, the test expects
        // #2#1#-10 to give #1#2#5.
        edited.setWriteScale(new org.renvimex.datamodule.Utility().getInverseScale(edited.getEngunit()));
        TagObj obj = new TagObj();
        obj.setProject(q);
        obj.setTreeTagUnit(edited);
        LimitsData limits = new LimitsData();
        limits.criticalHigh = true;
        limits.criticalHighAlarm = true;
        limits.criticalHighValue = "90";
        obj.setLimits(limits);
        // With the last argument false the limits are applied, and after reopening one CAS alarm
        // exists on MW10@PLC1 with max 90.
        obj.checkLimitsAlarms(q, edited.getTag(), edited.getAlias(), limits, false);
        UtilityDB.changeParameters(unit, edited, q, null);
        unit.copyParams(edited);
        q.getData().writeTagDb();

        Project r = reopen();
        TagUnitNew back = r.getData().db.getTagUnitForAlias("Temp");
        assertEquals("Boiler", back.getDescription());
        assertEquals("#2#1#-10", back.getEngunit());
        assertEquals("#1#2#5", new TreeTagUnit(back).getWriteScale());
        TagObj backObj = new TagObj();
        backObj.setProject(r);
        backObj.setTreeTagUnit(new TreeTagUnit(back));
        // A new TagObj on the reopened project reads the limit 90 back, so limits are stored with
        // the project.
        assertEquals("90", backObj.getLimits().criticalHighValue);
        assertEquals(1, r.getData().alarmyCAS.alarms.size());
        assertEquals("MW10@PLC1", r.getData().alarmyCAS.alarms.get(0).tag);
        assertEquals(90.0, r.getData().alarmyCAS.alarms.get(0).max, 1e-9);

        // delete (deleteSelectedTags): the limit alarms go with the tag
        backObj.checkLimitsAlarms(r, "MW10@PLC1", "Temp", backObj.getLimits(), true);
        // removeValue takes the alias and the tag; the limit alarms were removed first with the
        // flag true, and after reopening both the tag and the CAS alarm are gone.
        assertTrue(r.getData().db.removeValue("Temp", "MW10@PLC1"));
        r.getData().writeTagDb();
        Project s = reopen();
        assertFalse(s.getData().db.hasTag("MW10@PLC1"));
        assertTrue(s.getData().alarmyCAS.alarms.isEmpty());
    }

    @Test
    void limitAlarmFollowsAnEditedDescription() {
        Project p = newProject();
        assertTrue(p.getData().db.addValue("Temp", "MW10@PLC1", "Boiler", "C", "0.0", ""));
        TreeTagUnit edited = new TreeTagUnit(p.getData().db.getTagUnitForAlias("Temp"));
        TagObj obj = new TagObj();
        obj.setProject(p);
        obj.setTreeTagUnit(edited);
        LimitsData limits = new LimitsData();
        limits.criticalHigh = true;
        limits.criticalHighAlarm = true;
        limits.criticalHighValue = "90";
        obj.setLimits(limits);
        obj.checkLimitsAlarms(p, "MW10@PLC1", "Temp", limits, false);

        // the description is edited, then the limits are checked again
        edited.setDescription("Burner");
        obj.setTreeTagUnit(edited);
        // The second check with the same limits keeps a single alarm, and its message is the one
        // built from the new description Burner, not Boiler.
        obj.checkLimitsAlarms(p, "MW10@PLC1", "Temp", limits, false);
        assertEquals(1, p.getData().alarmyCAS.alarms.size());
        assertEquals(obj.getAlarmMessage("ch", "Burner"), p.getData().alarmyCAS.alarms.get(0).message);
    }

    @Test
    void starredEquationReferenceIsTakenBack() {
        Project p = newProject();
        assertTrue(p.getData().db.addValue("Temp", "MW10@PLC1", "", "", "", ""));
        TagDatabase db = p.getData().db;
        // The tag inside the starred equation gets the reference: the count rises to 1 and the
        // matching decrease with the same view and element takes it back to 0.
        db.increaseReference("*=adr(MW10@PLC1)*2", "Main", "t1");
        assertEquals(1, db.getTagUnitForTag("MW10@PLC1").getReferenceNo());
        db.decreaseReference("*=adr(MW10@PLC1)*2", "Main", "t1");
        assertEquals(0, db.getTagUnitForTag("MW10@PLC1").getReferenceNo());
    }

    @Test
    void renamingAViewToTheSameNameKeepsItsReferences() {
        Project p = newProject();
        assertTrue(p.getData().db.addValue("Temp", "MW10@PLC1", "", "", "", ""));
        TagDatabase db = p.getData().db;
        db.increaseReference("MW10@PLC1", "view:Main", "t1");
        db.increaseReference("MW10@PLC1", "view:Main", "t2");
        // Renaming a view to its own name keeps both references; renaming to view:Plant moves them
        // under the new key with the count still 2.
        db.changeReferenceView("view:Main", "view:Main");
        assertEquals(2, db.getTagUnitForTag("MW10@PLC1").getReferenceNo());
        db.changeReferenceView("view:Main", "view:Plant");
        assertEquals(2, db.getTagUnitForTag("MW10@PLC1").getReferenceNo());
        assertTrue(db.getTagUnitForTag("MW10@PLC1").getReferences().containsKey("view:Plant"));
    }

    @Test
    void theTagRendererShowsEachCellsOwnValue() {
        // One renderer serves both rows, so each call must set the text from that cell's value;
        // the second call would otherwise show the first row's tag.
        org.renvimex.tables.editors.jTextTag renderer = new org.renvimex.tables.editors.jTextTag();
        javax.swing.JTable table = new javax.swing.JTable(new Object[][] {{"MW10@PLC1"}, {"*Temp"}}, new Object[] {"Tag"});
        renderer.getTableCellRendererComponent(table, "MW10@PLC1", false, false, 0, 0);
        assertEquals("MW10@PLC1", renderer.getText());
        renderer.getTableCellRendererComponent(table, "*Temp", false, false, 1, 0);
        assertEquals("*Temp", renderer.getText());
    }

    @Test
    void aWriteScaleWithAFractionIsWrittenWithADecimalPointInAnyLocale() {
        // setDefault is JVM-wide, so the old locale is restored in finally. Germany's locale
        // writes decimals with a comma, so the expected 2.5 checks that the scale text uses a
        // point whatever the locale.
        java.util.Locale old = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            assertEquals("#1#4#2.5", new org.renvimex.datamodule.Utility().getInverseScale("#4#1#-10"));
        } finally {
            java.util.Locale.setDefault(old);
        }
    }

    @Test
    void aKnxThreeLevelGroupAddressUpTo255PassesTheTagCheck() {
        Project p = newProject();
        // The KNX connection is added only in memory; formulaParse is given the project and must
        // accept the address on KNX1 as ok.
        ProjectData.spojeniAll knx = new ProjectData.spojeniAll(ProjectData.TYPE_KNX.no);
        knx.spojPlc.alias = "KNX1";
        p.getData().addSpoj(knx);
        // the min/max editor checks its text this way, with no connection type of its own
        assertTrue(org.renvimex.datamodule.check.CheckTagGui.formulaParse(p, "1:1/2/255@KNX1", "Tag", "", true, false, false).ok);
    }

    /**
     * A view whose text shows the tag by alias and whose memory file reads a tag, a script
     * variable using the tag, a CAS alarm.
     */
    private Project projectUsingTags() throws Exception {
        // The view's text carries its binding in the inkscape:label JSON (tag MW10@PLC1, alias
        // Temp); readSVGs runs after both files are written so the project knows the view.
        // MW40@PLC1 is used only in the memory file, MW20@PLC1 only by the alarm. The returned
        // project is a reopened one, so only saved data counts.
        Project p = newProject();
        String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:inkscape=\"http://www.inkscape.org/namespaces/inkscape\" width=\"100\" height=\"100\">"
                + "<text id=\"t1\" x=\"10\" y=\"10\" inkscape:label='{\"attr\":\"text\",\"tag\":\"MW10@PLC1\",\"alias\":\"Temp\",\"plcName\":\"\",\"map\":[]}'>0</text>"
                + "</svg>";
        Files.write(new File(dir(), "Main.svg").toPath(), svg.getBytes(StandardCharsets.UTF_8));
        // the view's script memory: an input line bound to a tag
        Files.write(new File(dir(), "Main.svg.mem").toPath(), "I;level;MW40@PLC1;0;0\n".getBytes(StandardCharsets.UTF_8));
        p.getData().readSVGs();
        ProjectData.scriptVariables sv = new ProjectData.scriptVariables();
        sv.name = "calc";
        sv.connection = "PLC1";
        ProjectData.scriptVariablesTag st = new ProjectData.scriptVariablesTag();
        st.tag = "MW10@PLC1";
        sv.tags.add(st);
        p.getData().scripts.variablesScript.add(sv);
        p.getData().writeScripts();
        ProjectData.alarmCAS a = new ProjectData.alarmCAS();
        a.tag = "MW20@PLC1";
        a.alias = "Level";
        p.getData().alarmyCAS.alarms.add(a);
        p.getData().writeCASAlarms();
        return reopen();
    }

    @Test
    void databaseIsBuiltFromTheProjectAndUnusedTagsAreFound() throws Exception {
        Project p = projectUsingTags();
        TagDatabase found = new TagDatabase();
        ArrayList<Utility.tagdata> all = new ArrayList<>();
        // The scan fills the found database: the memory file's tag gets references under the key
        // viewMem:Main, and the view's label maps MW10@PLC1 to the alias Temp.
        new Utility().readTagsFromProject(p, found, all, null, null, new HashMap<String, Integer>(), false, null, true);
        assertTrue(found.hasTag("MW10@PLC1"));
        assertTrue(found.hasTag("MW20@PLC1"));
        assertTrue(found.getTagUnitForTag("MW40@PLC1").getReferences().containsKey("viewMem:Main"));
        assertEquals("Temp", found.getDbTag().get("MW10@PLC1"));

        // The scanned tags are moved into the project's database; Spare is added with no usage, so
        // after reopening getUnusedTag lists only MW30@PLC1, while the scanned tags carry
        // references.
        new Utility().addTagsFromProject2TagDB(p, found, null);
        p.getData().db.addValue("Spare", "MW30@PLC1", "", "", "", "");
        p.getData().writeTagDb();

        Project q = reopen();
        assertTrue(q.getData().db.hasTag("MW10@PLC1"));
        assertTrue(q.getData().db.getTagUnitForTag("MW10@PLC1").getReferenceNo() > 0);
        List<String> unused = UtilityDB.getUnusedTag(q);
        assertEquals(List.of("MW30@PLC1"), unused);
    }

    @Test
    void renamesReachTheViewsAndScripts() throws Exception {
        Project p = projectUsingTags();
        TagDatabase found = new TagDatabase();
        // The list of all tags is passed as null here, since this test needs only the database.
        new Utility().readTagsFromProject(p, found, null, null, null, new HashMap<String, Integer>(), false, null, true);
        new Utility().addTagsFromProject2TagDB(p, found, null);

        // the alias: the view's animation follows
        assertTrue(UtilityDB.changeAlias("Temp", "BoilerTemp", p));
        String view = new String(Files.readAllBytes(new File(dir(), "Main.svg").toPath()), StandardCharsets.UTF_8);
        assertTrue(view.contains("BoilerTemp"), view);
        assertNull(p.getData().db.getTagUnitForAlias("Temp"));

        // the tag: the script variable follows
        assertTrue(UtilityDB.changeTag("MW10@PLC1", "MW12@PLC1", p, false, false));
        p.getData().writeTagDb();
        Project q = reopen();
        assertEquals("MW12@PLC1", q.getData().scripts.variablesScript.get(0).tags.get(0).tag);
        assertEquals("BoilerTemp", q.getData().db.getDbTag().get("MW12@PLC1"));
        assertFalse(UtilityDB.changeTag("MW12@PLC1", "MW20@PLC1", q, false, false), "a tag that exists is refused");

        // a tag read by the view's memory file: the .svg.mem line follows
        assertTrue(UtilityDB.changeTag("MW40@PLC1", "MW42@PLC1", q, false, false));
        String mem = new String(Files.readAllBytes(new File(dir(), "Main.svg.mem").toPath()), StandardCharsets.UTF_8);
        assertTrue(mem.contains("MW42@PLC1"), mem);
    }

    @Test
    void theLimitChangeTableShowsTheOptionTicks() {
        LimitsData old = new LimitsData();
        LimitsData entered = new LimitsData();
        entered.criticalHigh = true;
        entered.criticalHighValue = "90";
        List<List<String>> rows = new ArrayList<>();
        rows.add(new ArrayList<>(List.of("View1", "rect1", "color", "", "", "80", "10")));
        // With only critical high set in the entered limits, the model gives column 3 as TRUE and
        // column 5 as FALSE; these cells are Booleans, not the row's strings at those places (""
        // and "80").
        ChangeLimitTableModel model = new ChangeLimitTableModel(rows, old, entered);
        assertEquals(Boolean.TRUE, model.getValueAt(0, 3));
        assertEquals(Boolean.FALSE, model.getValueAt(0, 5));
    }

    /**
     * Walks every property set of the node and returns the first property with that name, or null,
     * which the callers here do not check.
     */
    private static org.openide.nodes.Node.Property<?> property(org.openide.nodes.Node n, String name) {
        for (org.openide.nodes.Node.PropertySet set : n.getPropertySets()) {
            for (org.openide.nodes.Node.Property<?> pr : set.getProperties()) {
                if (pr.getName().equals(name)) {
                    return pr;
                }
            }
        }
        return null;
    }

    @Test
    void eachTagRowShowsAndEditsItsOwnTag() throws Exception {
        Project p = newProject();
        TreeTagUnit a = new TreeTagUnit("Temp", "MW10@PLC1");
        a.setEngunit("#2#1#-10");
        TreeTagUnit b = new TreeTagUnit("Level", "MW12@PLC1");
        // the tree hands each node its unit, the last one handed out stays in the factory
        org.renvimex.myscadaproject.tagsdatabase.StringChildFactory.treeTagUnit = b;
        org.renvimex.myscadaproject.tagsdatabase.TagNode na = new org.renvimex.myscadaproject.tagsdatabase.TagNode(null, a, true, null, p);
        org.renvimex.myscadaproject.tagsdatabase.TagNode nb = new org.renvimex.myscadaproject.tagsdatabase.TagNode(null, b, true, null, p);
        assertEquals("Temp", property(na, "_alias").getValue());
        assertFalse(property(na, "_type").canWrite(), "the type has no setter");

        // the read scale column: one editor per row
        org.renvimex.myscadaproject.tagsdatabase.EngUnitPropertyEditor ea = new org.renvimex.myscadaproject.tagsdatabase.EngUnitPropertyEditor();
        org.renvimex.myscadaproject.tagsdatabase.EngUnitPropertyEditor eb = new org.renvimex.myscadaproject.tagsdatabase.EngUnitPropertyEditor();
        // Each editor is bound to its own node's _engunit property; a has a read scale set and b
        // none, so the two differ, and ea's text must equal na's value.
        ea.attachEnv(org.openide.explorer.propertysheet.PropertyEnv.create(property(na, "_engunit"), na));
        eb.attachEnv(org.openide.explorer.propertysheet.PropertyEnv.create(property(nb, "_engunit"), nb));
        assertFalse(na.obj.getEngunit().equals(nb.obj.getEngunit()));
        assertEquals(na.obj.getEngunit(), ea.getAsText());
    }
}
