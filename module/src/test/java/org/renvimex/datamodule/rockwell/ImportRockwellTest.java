/*
 * Imports a small L5X export written to a temporary file and checks which tag paths the import
 * expands, along with their types and descriptions. It then adds those tags to a project's tag
 * database with the same alias and key steps as the import dialog. The database is read back
 * through a new Project on the same folder. A second test feeds a file with no L5X content and
 * expects no tags and empty controller information.
 */
package org.renvimex.datamodule.rockwell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabase;
import org.renvimex.datamodule.tagdb.TagUnitNew;

/**
 * Rockwell: the tags of an L5X export are read by ImportRockwell and added to the tag
 * database as tag@connection the way ImportJDialog adds the expanded tags.
 */
class ImportRockwellTest {

    @TempDir
    Path tmp;

    /**
     * The export covers a plain BOOL with a description, a DINT array of three, a TIMER, a user
     * type Motor whose hidden member must not be expanded, a STRING, an alias tag that must be
     * left out, and a tag of program Main.
     */
    private static final String L5X = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
            + "<RSLogix5000Content SchemaRevision=\"1.0\" TargetType=\"Controller\">\n"
            + "<Controller Name=\"Line1\" ProcessorType=\"1756-L71\">\n"
            + "<DataTypes><DataType Name=\"Motor\"><Members>\n"
            + " <Member Name=\"ZZZZZZZZZZMotor0\" DataType=\"SINT\" Dimension=\"0\" Hidden=\"true\"/>\n"
            + " <Member Name=\"Run\" DataType=\"BIT\" Dimension=\"0\" Hidden=\"false\"/>\n"
            + " <Member Name=\"Speed\" DataType=\"REAL\" Dimension=\"0\" Hidden=\"false\"/>\n"
            + "</Members></DataType></DataTypes>\n"
            + "<Tags>\n"
            + " <Tag Name=\"Start\" TagType=\"Base\" DataType=\"BOOL\"><Description><![CDATA[Start button]]></Description></Tag>\n"
            + " <Tag Name=\"Levels\" TagType=\"Base\" DataType=\"DINT\" Dimensions=\"3\"/>\n"
            + " <Tag Name=\"Delay\" TagType=\"Base\" DataType=\"TIMER\"/>\n"
            + " <Tag Name=\"M1\" TagType=\"Base\" DataType=\"Motor\"/>\n"
            + " <Tag Name=\"Name\" TagType=\"Base\" DataType=\"STRING\"/>\n"
            + " <Tag Name=\"StartAlias\" TagType=\"Alias\" AliasFor=\"Start\"/>\n"
            + "</Tags>\n"
            + "<Programs><Program Name=\"Main\"><Tags><Tag Name=\"Count\" TagType=\"Base\" DataType=\"INT\"/></Tags></Program></Programs>\n"
            + "</Controller></RSLogix5000Content>\n";

    @Test
    void l5xTagsAreExpandedAndAddedToTheTagDatabase() throws Exception {
        File l5x = tmp.resolve("line1.L5X").toFile();
        Files.write(l5x.toPath(), L5X.getBytes(StandardCharsets.UTF_8));
        String dir = tmp.resolve("plant").toFile().getAbsolutePath();
        Project project = new Project(dir, ProjectData.TypeProject);
        project.getData().db.addValue("Start", "Other@PLC1", "", "", "", ""); // alias already taken

        ImportRockwell irw = new ImportRockwell();
        irw.importRockwell(l5x);
        // The controller information joins the Controller element's Name and ProcessorType.
        assertEquals("Line1 (1756-L71)", irw.controllerInfo);

        // Keyed by expanded tag path in import order, so the database loop below adds the tags in
        // that order.
        Map<String, ImportRockwell.DataTags> expanded = new LinkedHashMap<>();
        for (ImportRockwell.DataTag block : irw.tags) {
            for (ImportRockwell.DataTags t : block.tagsExpanded) {
                expanded.put(t.tag, t);
            }
        }
        // The key set is the failure message, so a miss shows every expanded path.
        assertTrue(expanded.keySet().containsAll(java.util.List.of("Start", "Levels[0]", "Levels[2]", "Delay.PRE",
                "Delay.DN", "M1.Run", "M1.Speed", "Name", "Program:Main.Count")), expanded.keySet().toString());
        assertFalse(expanded.containsKey("StartAlias"));
        assertFalse(expanded.containsKey("M1.ZZZZZZZZZZMotor0"));
        assertEquals(TagUnitNew.TYPE_BOOLEAN, expanded.get("M1.Run").tun.getType().intValue());
        assertEquals(TagUnitNew.TYPE_STRING, expanded.get("Name").tun.getType().intValue());
        assertEquals("Start button", expanded.get("Start").description);

        // ImportJDialog: key tag@connection, a free alias, then addValue and writeTagDb
        TagDatabase db = project.getData().db;
        for (ImportRockwell.DataTags t : expanded.values()) {
            String key = t.tag + "@PLC1";
            String alias = t.alias;
            // Each taken alias is passed through addIndex2Text again until the database has no
            // such alias, which here happens for Start.
            while (db.hasAlias(alias)) {
                alias = org.renvimex.datamodule.data.addIndex2Text(alias);
            }
            db.addValue(alias, key, "", "", t.tun.getFormat(), "", t.tun.getType(), t.tun.getPath());
        }
        project.getData().writeTagDb();

        // A new Project on the same folder reads the written file, so the checks see what
        // writeTagDb stored rather than the objects in memory.
        TagDatabase back = new Project(dir, ProjectData.TypeProject).getData().db;
        assertEquals("Main.Count", back.getDbTag().get("Program:Main.Count@PLC1"));
        // The expected aliases show the brackets of an array element turned into an underscore and
        // the Program: prefix dropped.
        assertEquals("Levels_1", back.getDbTag().get("Levels[1]@PLC1"));
        assertTrue(back.hasTag("Start@PLC1"));
        // Only that the alias differs from Start is checked, not which index it got.
        assertTrue(!"Start".equals(back.getDbTag().get("Start@PLC1")), "the taken alias gets an index");
    }

    @Test
    void aFileThatIsNoL5xGivesNoTags() throws Exception {
        File bad = tmp.resolve("bad.L5X").toFile();
        Files.write(bad.toPath(), "<Project><Nothing/></Project>".getBytes(StandardCharsets.UTF_8));
        ImportRockwell irw = new ImportRockwell();
        irw.importRockwell(bad);
        // A file without tags gives an empty list and an empty string, not null.
        assertTrue(irw.tags.isEmpty());
        assertEquals("", irw.controllerInfo);
    }
}
