/*
 * Exports the tag database of one project to an .xlsx file and imports it into a second project,
 * using XlsTestSupport helpers that drive ExportImportDialog. The result of an import is the list
 * of message texts the dialog shows, and it is compared with bundle strings formatted with row
 * counts. The exported sheet is inspected with POI by looking up aliases in column 0. A second
 * test builds a workbook by hand from exportTagDB's header names. In it, a single row without a
 * tag makes the whole import add nothing.
 */
package org.renvimex.myscadaproject.xls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.renvimex.myscadaproject.xls.XlsTestSupport.export;
import static org.renvimex.myscadaproject.xls.XlsTestSupport.importing;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.project.Project;

/**
 * The tag database exported to an XLS file and imported into another project through
 * the ExportImportDialog that the tag database actions open; a file with a bad row is refused.
 */
class TagDbXlsGuiTest {

    /**
     * Loaded for the default locale. The expected messages are formatted from this bundle, so they
     * follow whatever text it holds.
     */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle");

    @TempDir
    Path tmp;

    private Project project(String name) {
        return XlsTestSupport.project(tmp, name);
    }

    @Test
    void tagsAreExportedAndImportedIntoAnotherProject() throws Exception {
        Project from = project("from");
        from.getData().db.addValue("Temp", "MW10@PLC1", "Temperature", "C", "0.0", "#2#1#0");
        // This overload takes 3 as the type argument, which the exported column 7 is expected to
        // show as Boolean and the imported unit to keep as 3. The first call sets no type and
        // exports as Value.
        from.getData().db.addValue("Run", "MX0.1@PLC1", "Motor runs", "", "", "", 3, "");
        File xls = tmp.resolve("tags.xlsx").toFile();
        export(ExportImportDialog.Type_TagDB, from, "", xls);

        try (Workbook wb = WorkbookFactory.create(xls)) {
            Sheet s = wb.getSheetAt(0);
            int found = 0;
            // Every row is scanned, the header included. Rows with no cell 0 are skipped, and
            // found counts each alias match, so a duplicated or missing tag row makes the final
            // count differ from 2.
            for (Row r : s) {
                if (r.getCell(0) != null && "Temp".equals(r.getCell(0).getStringCellValue())) {
                    assertEquals("MW10@PLC1", r.getCell(1).getStringCellValue());
                    assertEquals("Temperature", r.getCell(2).getStringCellValue());
                    assertEquals("Value", r.getCell(7).getStringCellValue());
                    found++;
                }
                if (r.getCell(0) != null && "Run".equals(r.getCell(0).getStringCellValue())) {
                    assertEquals("Boolean", r.getCell(7).getStringCellValue());
                    found++;
                }
            }
            assertEquals(2, found);
        }

        Project to = project("to");
        // The dialog's closing question is answered with OK. The only message expected is
        // IMPORTED_ROWS formatted with 2.
        assertEquals(List.of(String.format(BUNDLE.getString("IMPORTED_ROWS"), 2)),
                importing(ExportImportDialog.Type_TagDB, to, "", xls, JOptionPane.OK_OPTION));
        // getDbTag maps a tag address to its alias.
        assertEquals("Temp", to.getData().db.getDbTag().get("MW10@PLC1"));
        assertEquals("Temperature", to.getData().db.getTagUnitForAlias("Temp").getDescription());
        assertEquals("#2#1#0", to.getData().db.getTagUnitForAlias("Temp").getEngunit());
        assertEquals(3, to.getData().db.getTagUnitForAlias("Run").getType().intValue());
    }

    @Test
    void aFileWithABadRowImportsNothing() throws Exception {
        exportTagDB e = new exportTagDB();
        File xls = tmp.resolve("bad.xlsx").toFile();
        try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(xls)) {
            Sheet s = wb.createSheet("TAGS");
            Row h = s.createRow(0);
            // The header is taken from exportTagDB.colName, so the hand-made sheet carries the
            // same column captions an export writes.
            for (int i = 0; i < e.colName.length; i++) {
                h.createCell(i).setCellValue(e.colName[i]);
            }
            Row ok = s.createRow(1);
            ok.createCell(0).setCellValue("Temp");
            ok.createCell(1).setCellValue("MW10@PLC1");
            Row bad = s.createRow(2);
            // The tag cell (column 1) is left out on purpose, while the alias and the description
            // are filled.
            bad.createCell(0).setCellValue("Level"); // alias without a tag
            bad.createCell(2).setCellValue("Tank level");
            wb.write(out);
        }
        Project to = project("to");
        // The message reports one row not imported. The two assertions after it show that even the
        // valid Temp row was not added.
        assertEquals(List.of(String.format(BUNDLE.getString("NOIMPORTED_ROWS"), 1)),
                importing(ExportImportDialog.Type_TagDB, to, "", xls, JOptionPane.OK_OPTION));
        assertFalse(to.getData().db.hasTag("MW10@PLC1"));
        assertTrue(to.getData().db.getDbAlias().isEmpty());
    }
}
