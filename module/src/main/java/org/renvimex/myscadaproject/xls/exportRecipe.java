/*
 * Writes a recipe into an XSSF workbook, one sheet at a time, then saves it. The definition sheet
 * gets a title, the column header, a dropdown of the five type names on the type column, and one
 * row per item. The data sheet gets a title, a header of the NAME title plus each item's name, and
 * one row per data row, taken from the rcp maps or from datas depending on a global ProjectData
 * switch. One counter drives the progress bar across both sheets, and write saves, closes the
 * workbook and reports the outcome on the event thread.
 */
package org.renvimex.myscadaproject.xls;

import java.awt.Container;
import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.datamodule.project.Project;
import org.openide.windows.WindowManager;

/**
 * Exports one recipe to an Excel file in the form importRecipe reads: a "Definition" sheet with
 * one row per recipe item, and a "Data" sheet with the name and the item values of each data
 * row. Sheet and column titles are the English ones, so the file imports in any UI language.
 */
public class exportRecipe {

    // Bundles
    public ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle", new Locale("en"));
    /**
     * Locale-dependent bundle, used only for the messages shown after saving, while bundle is
     * fixed to English for everything written into the file.
     */
    public ResourceBundle bundleLoc = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle");

    // Column titles of the definition sheet
    public final String[] colName = {
        bundle.getString("NAME"),
        bundle.getString("GROUP"),
        bundle.getString("DESCRIPTION"),
        bundle.getString("TAG2"),
        bundle.getString("TYPE"),
        bundle.getString("HIDDEN"),
        bundle.getString("WRITE"),
        bundle.getString("LOG"),
        bundle.getString("FORMAT"),
        bundle.getString("PARAMETERS")
    };

    /** The column titles of the definition sheet; importRecipe checks a file against them. */
    public Map<String, String> mapCell = new HashMap<String, String>();

    /**
     * Rebuilds the map from scratch, with each column title as a key and an empty value, so
     * entries from an earlier call do not survive.
     */
    public void setMapCell() {
        mapCell = new HashMap<String, String>();
        for (String name : colName) {
            mapCell.put(name, "");
        }
    }

    private String typeName(Integer type) {
        // A missing type is written as the value type, the same as any code outside 1 to 4.
        if (type == null) {
            return bundle.getString("TYPEVALUE");
        }
        // Codes 1 to 4 map to string, boolean, multiple-choice and time; for example, 3 gives the
        // TYPEMULTIPLE-CHOICE title. This matches the order of the dropdown list in exportRecipe,
        // where index 0 is the value type.
        switch (type) {
            case 1:
                return bundle.getString("TYPESTRING");
            case 2:
                return bundle.getString("TYPEBOOLEAN");
            case 3:
                return bundle.getString("TYPEMULTIPLE-CHOICE");
            case 4:
                return bundle.getString("TYPETIME");
            default:
                return bundle.getString("TYPEVALUE");
        }
    }

    private static String text(String s) {
        // Null item fields are written as empty text.
        return s == null ? "" : s;
    }

    /**
     * Only action 0 (export to Excel) does anything, and only when the recipe exists. The parent
     * must be an ExportImportDialog.
     */
    public void exportRecipe(Project projectData, String recipeName, Container parent, JProgressBar jProgressBar1, int action, File file) {
        ((ExportImportDialog) parent).jProgressBarInfo.setIndeterminate(true);
        // Any action other than 0 returns here, after the progress label has already been set to
        // indeterminate.
        if (action != 0) {
            return;
        }
        int index = projectData.getData().recipesIndex(recipeName);
        // An unknown recipe name also returns without writing a file or showing a message.
        if (index < 0) {
            return;
        }
        ProjectData.recipe recipe = projectData.getData().recipes.get(index);

        Workbook wb = new XSSFWorkbook();

        // definition
        Sheet sheet = wb.createSheet(bundle.getString("DEFINITION"));
        // The returned index is where the header row goes; the item rows follow it.
        int rowIndex = UtilityXls.addTitle2Sheet(wb, sheet, String.format(bundle.getString("SHEET_Recipe"), recipeName), 0);
        Row row = sheet.createRow(rowIndex++);
        for (int i = 0; i < colName.length; i++) {
            row.createCell(i).setCellValue(colName[i]);
        }
        String[] types = {bundle.getString("TYPEVALUE"), bundle.getString("TYPESTRING"), bundle.getString("TYPEBOOLEAN"),
            bundle.getString("TYPEMULTIPLE-CHOICE"), bundle.getString("TYPETIME")};
        // The type dropdown on column 4 is given a range from the first item row to 1000 rows past
        // the item count. For example, 20 items starting at row 3 give an end argument of 1023, so
        // rows added later in the spreadsheet still offer the type names.
        UtilityXls.setCellDwopdown(sheet, rowIndex, rowIndex + recipe.items.size() + 1000, 4, 4, types);

        jProgressBar1.setMinimum(0);
        // The maximum adds items, datas and rcp rows, with a floor of 1 so an empty recipe still
        // gives a valid range. Only one of datas or rcp is exported, so the bar can stop before
        // its maximum.
        jProgressBar1.setMaximum(Math.max(1, recipe.items.size() + recipe.datas.size() + (recipe.rcp == null ? 0 : recipe.rcp.size())));
        int progress = 0;

        for (ProjectData.recipeItem item : recipe.items) {
            Row r = sheet.createRow(rowIndex++);
            int c = 0;
            r.createCell(c++).setCellValue(text(item.name));
            r.createCell(c++).setCellValue(text(item.group));
            r.createCell(c++).setCellValue(text(item.description));
            r.createCell(c++).setCellValue(text(item.tag));
            r.createCell(c++).setCellValue(typeName(item.type));
            // Flags are written as booleans; a null Boolean counts as false.
            r.createCell(c++).setCellValue(Boolean.TRUE.equals(item.hidden));
            r.createCell(c++).setCellValue(Boolean.TRUE.equals(item.write));
            r.createCell(c++).setCellValue(Boolean.TRUE.equals(item.log));
            r.createCell(c++).setCellValue(text(item.format));
            r.createCell(c++).setCellValue(text(item.params));
            jProgressBar1.setValue(++progress);
        }
        UtilityXls.autosizeColumns(sheet, colName.length, rowIndex);

        // data
        Sheet dataSheet = wb.createSheet(bundle.getString("DATA"));
        int dataRow = UtilityXls.addTitle2Sheet(wb, dataSheet, String.format(bundle.getString("SHEET_Recipe"), recipeName), 0);
        Row header = dataSheet.createRow(dataRow++);
        header.createCell(0).setCellValue(bundle.getString("NAME"));
        // Column 0 holds each row's name, so item i goes in column i + 1. For example, items A and
        // B give the header NAME, A, B and columns = 3.
        for (int i = 0; i < recipe.items.size(); i++) {
            header.createCell(i + 1).setCellValue(text(recipe.items.get(i).name));
        }
        int columns = recipe.items.size() + 1;
        // The global switch chooses the storage form, and only that branch's rows are exported.
        if (ProjectData.RecipeTopComponentWithNumber) {
            // rows kept as maps "r0" (name), "r1".. (item values)
            if (recipe.rcp != null) {
                for (Map<?, ?> values : recipe.rcp) {
                    Row r = dataSheet.createRow(dataRow++);
                    for (int i = 0; i < columns; i++) {
                        // Keys "r0" up to "r{columns-1}" are read. A missing key gives an empty
                        // cell, and keys past the item count are not exported.
                        Object v = values.get("r" + i);
                        setValue(r.createCell(i), v == null ? "" : v.toString());
                    }
                    jProgressBar1.setValue(++progress);
                }
            }
        } else {
            for (ProjectData.recipeData values : recipe.datas) {
                Row r = dataSheet.createRow(dataRow++);
                List<String> list = values.values;
                for (int i = 0; i < columns; i++) {
                    // Lists shorter than columns are padded with empty cells; longer lists are cut
                    // at the item count plus the name column.
                    setValue(r.createCell(i), list != null && i < list.size() ? list.get(i) : "");
                }
                jProgressBar1.setValue(++progress);
            }
        }
        UtilityXls.autosizeColumns(dataSheet, columns, dataRow);

        write(wb, parent, file);
    }

    /** Values are written as text, so that importRecipe reads them back unchanged. */
    private static void setValue(Cell cell, String value) {
        // Null becomes empty text.
        cell.setCellValue(value == null ? "" : value);
    }

    private void write(Workbook wb, Container parent, File target) {
        boolean ok = false;
        // The file actually written, and later offered for opening, is the one returned here, not
        // target itself.
        final File outFile = UtilityXls.checkFileExtension(target, "xlsx");
        ((ExportImportDialog) parent).startTimer();
        // try-with-resources closes the stream whether or not the write fails; ok is set only
        // after the write returns.
        try (FileOutputStream fileOut = new FileOutputStream(outFile)) {
            wb.write(fileOut);
            ok = true;
        } catch (Exception e) {
            data.printStackTrace(e);
        } finally {
            // The workbook is closed in every case, and a failure to close is ignored so it cannot
            // change the reported result.
            try {
                wb.close();
            } catch (Exception e) {
                // nothing more to release
            }
        }
        ((ExportImportDialog) parent).stopTimer();

        // Both outcomes are reported later on the Swing event thread, so the dialogs are created
        // there whatever thread ran the export.
        if (ok) {
            SwingUtilities.invokeLater(() -> {
                URL imgURL = exportRecipe.class.getResource("/org/renvimex/myscadaproject/icon/toolbar/excelExport48.png");
                // A missing icon resource leaves the dialog without a custom icon instead of
                // failing.
                ImageIcon icon = imgURL != null ? new ImageIcon(imgURL) : null;
                int result = new OptionPaneDialogs().ConfirmDialog(WindowManager.getDefault().getMainWindow(),
                        bundleLoc.getString("FILE_EXPORTED_OPEN"), bundleLoc.getString("EXCEL_EXPORT_TITLE"),
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, icon);
                // Only a yes answer opens the file in the system's default application; a failure
                // there is logged, not shown.
                if (result == JOptionPane.YES_OPTION) {
                    try {
                        Desktop.getDesktop().open(outFile);
                    } catch (Exception e) {
                        data.printStackTrace(e);
                    }
                }
            });
        } else {
            SwingUtilities.invokeLater(() -> {
                URL imgURL = exportRecipe.class.getResource("/org/renvimex/myscadaproject/icon/bad100.png");
                ImageIcon icon = imgURL != null ? new ImageIcon(imgURL) : null;
                new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(),
                        bundleLoc.getString("FILE_EXPORT_NOT"), bundleLoc.getString("EXCEL_EXPORT_TITLE"),
                        JOptionPane.ERROR_MESSAGE, icon);
            });
        }
    }
}
