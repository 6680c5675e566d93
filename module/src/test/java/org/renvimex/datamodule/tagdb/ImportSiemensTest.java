/*
 * Builds a spreadsheet of PLC tags with Apache POI, reads it through
 * ImportSiemensJDialog.readItems and adds the accepted items to a project's tag database under the
 * connection S71500. Rows whose address size does not fit the data type, or whose address has an
 * unknown form, are expected to be counted as skipped and not listed. After writeTagDb, a second
 * Project opened on the same directory must see the tags, which shows the import reaches disk and
 * not only memory.
 */
package org.renvimex.datamodule.tagdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;

/**
 * Siemens: a TIA Portal tag table export is read by ImportSiemensJDialog and its rows
 * added to the tag database for the S7-1200/1500 connection.
 */
class ImportSiemensTest {

    @TempDir
    Path tmp;

    /**
     * Writes the export into the JUnit temp directory. Row 0 is the header and five data rows
     * follow: three are well formed and two are meant to be rejected.
     */
    private File tiaExport() throws Exception {
        File f = tmp.resolve("PLC tags.xlsx").toFile();
        try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(f)) {
            Sheet s = wb.createSheet("PLC Tags");
            String[][] rows = {
                {"Name", "Path", "Data Type", "Logical Address", "Comment"},
                {"Start", "Default tag table", "Bool", "%I0.1", "Start button"},
                {"Motor speed", "Default tag table", "Int", "%MW10", ""},
                {"Level", "Default tag table", "Real", "%MD20", "Tank level"},
                {"Wrong", "Default tag table", "Int", "%MD30", "size does not fit the type"},
                {"Text", "Default tag table", "String", "%MB40", "no such S7 address"},
            };
            // Every cell is written as a string, addresses included, so the reader has to parse
            // text cells rather than numeric ones.
            for (int r = 0; r < rows.length; r++) {
                Row row = s.createRow(r);
                for (int c = 0; c < rows[r].length; c++) {
                    row.createCell(c).setCellValue(rows[r][c]);
                }
            }
            wb.write(out);
        }
        return f;
    }

    @Test
    void tiaTagTableIsReadAndAddedForTheConnection() throws Exception {
        List<ImportSiemensJDialog.Item> items = new ArrayList<>();
        int skipped = ImportSiemensJDialog.readItems(tiaExport(), items);
        // The two skipped rows are the Int at %MD30 and the String at %MB40. The header is not
        // counted, since 2 skipped plus 3 items makes the 5 data rows.
        assertEquals(2, skipped);
        assertEquals(3, items.size());
        // %I0.1 as Bool becomes IX0.1, %MW10 as Int becomes MINT10 and %MD20 as Real becomes
        // MREAL20, so the tag combines area, type and byte offset.
        assertEquals("IX0.1", items.get(0).tag);
        assertEquals(TagUnitNew.TYPE_BOOLEAN, items.get(0).type);
        assertEquals("MINT10", items.get(1).tag);
        assertEquals("MREAL20", items.get(2).tag);

        String dir = tmp.resolve("plant").toFile().getAbsolutePath();
        Project project = new Project(dir, ProjectData.TypeProject);
        for (ImportSiemensJDialog.Item it : items) {
            assertTrue(ImportSiemensJDialog.addItem(project.getData().db, it, "S71500"));
        }
        // Adding the same item a second time returns false, so addItem does not insert a duplicate
        // tag.
        assertFalse(ImportSiemensJDialog.addItem(project.getData().db, items.get(0), "S71500"), "a tag the database has is left out");
        project.getData().writeTagDb();

        TagDatabase back = new Project(dir, ProjectData.TypeProject).getData().db;
        // Keys have the form tag@connection. The tag name "Motor speed" is stored with its space
        // turned into an underscore, while the comment "Tank level" becomes the description
        // unchanged.
        assertEquals("Motor_speed", back.getDbTag().get("MINT10@S71500"));
        assertEquals("Tank level", back.getTagUnitForTag("MREAL20@S71500").getDescription());
        assertTrue(back.hasTag("IX0.1@S71500"));
    }
}
