/*
 * Builds an Excel .xlsx workbook of a project's translatable texts and offers to open the saved
 * file. Each row holds one source text followed by one column for each chosen language. The public
 * entry method creates the workbook and calls one export helper per enabled node type. Some
 * helpers add a single sheet, others add one sheet per project item. It then writes the file and
 * posts a result dialog to the Swing event thread. All helpers share the workbook field, which is
 * set only for the length of that call; the SVG view helpers also share currentRow, the next free
 * row of the view sheet being filled.
 */
package org.renvimex.myscadaproject.xls;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Container;
import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import objects.AttrComponent;
import objects.AttrComponentInside;
import objects.AttrOpen;
import objects.AttrSet;
import objects.AttrSetList;
import objects.AttrText;
import objects.attrPomClass;

import org.apache.batik.anim.dom.SVGOMTitleElement;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.renvimex.attr.MS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.objects.BoolData;
import org.renvimex.datamodule.objects.MultipleChoiceData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.datamodule.trends.trendAdvTag;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.windows.WindowManager;
import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGElement;

/**
 * Per-export state lives in the workbook and currentRow fields, so an instance runs one export at
 * a time; the static title methods need no instance and only read project data.
 */
public class exportTranslations {

    /**
     * Bundle for the user's locale, used only for the texts of the dialogs shown after the file is
     * written; everything written into the workbook comes from englishBundle instead.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle(
            "org/renvimex/myscadaproject/xls/Bundle");
    /**
     * Fixed English bundle for every sheet name, sheet title, column caption and row type label,
     * so the workbook layout does not change with the user's locale. It is static so the static
     * title methods can build sheet names with it.
     */
    private static final ResourceBundle englishBundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle", new Locale("en"));
    /**
     * Created at the start of an export and reset to null at its end. Every export helper writes
     * into it, so a helper called outside exportTranslations meets a null workbook.
     */
    private Workbook workbook = null;
    /**
     * Next free row index on the view sheet being filled. exportViews resets it to 0 for each
     * view, and exportSvgNode, exportTooltip, exportLabelActions and exportAttrSet each advance it
     * by one per row they create, so rows from the recursive SVG walk never overwrite each other.
     */
    private int currentRow = 0;

    /**
     * Runs a full export only when project is non-null and page is 0; otherwise it just clears the
     * workbook. nodesType must hold a non-null Boolean for each of the eight keys tested below,
     * since each is unboxed in an if. A language column is written only where languages maps its
     * code to a non-null value. items maps a node type to per-item selections keyed by item name.
     */
    public void exportTranslations(Project project, String projectName, Container ex, JProgressBar jProgressBar1, int page, File outFile, Map<String, Boolean> nodesType, Map<String, String> languages, Map<String, Map<String, Boolean>> items) {
        ((ExportImportDialog) ex).jProgressBarInfo.setIndeterminate(true);
        // The workbook and its cell styles are created only inside this branch, so every helper
        // below finds them ready.
        if (project != null && page == 0) {

            //create workbook
            workbook = new XSSFWorkbook();
            //set cell styles in excel
            UtilityXls.setCellStyles(workbook);

            // The helpers run in this fixed order, which is the order of their sheets in the
            // workbook. Menu items, CAS and tag DB each add at most one sheet. Views, timelines,
            // recipes, trends and datalogs add one sheet per item.
            if (nodesType.get("menuItems")) {
                exportMenuItems(project, languages);
            }

            if (nodesType.get("views")) {
                // items.get gives null when the dialog holds no selection map for a type; each
                // helper then exports every item of that type.
                exportViews(project, languages, items.get("views"));
            }

            if (nodesType.get("timelines")) {
                exportTimelines(project, languages, items.get("timelines"));
            }

            //exports all recipes from project
            if (nodesType.get("recipes")) {
                // Each recipe gets its own sheet listing its items; the recipe names and
                // descriptions themselves appear as rows on the menu items sheet.
                exportRecipes(project, languages, items.get("recipes"));
            }

            if (nodesType.get("trends")) {
                exportTrends(project, languages, items.get("trends"));
            }

            // CAS and tag DB take no selection map and always export all their entries.
            if (nodesType.get("cas")) {
                exportCas(project, languages);
            }

            if (nodesType.get("datalogs")) {
                exportDatalogs(project, languages, items.get("datalogs"));
            }

            if (nodesType.get("tagDB")) {
                exportTagDb(project, languages);
            }

            // An exception not caught by the inner blocks, for example from checkFileExtension, is
            // logged by the outer catch, and then no dialog is shown at all.
            try {
                ((ExportImportDialog) ex).startTimer();
                // Kept in a final local so the Runnable posted below can open exactly the file
                // that was written.
                final File fileUrl = UtilityXls.checkFileExtension(outFile, "xlsx");
                // out stays null when the stream could not be opened, which is why the close step
                // tests it before closing.
                FileOutputStream out = null;
                // Becomes true only after workbook.write returns normally, and decides which of
                // the two dialogs is posted.
                boolean written = false;
                try {
                    out = new FileOutputStream(fileUrl);
                    // A write failure is logged here, and an error message is shown instead of the
                    // "open file" dialog.
                    this.workbook.write(out);
                    written = true;
                } catch (IOException e) {
                    // A failure to open or write the stream leaves written false and so leads to
                    // the error dialog.
                    data.printStackTrace(e);
                }

                // Closing sits outside the write try so an opened stream is closed even after a
                // failed write; an IOException on close is ignored and does not change written.
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                }
                ((ExportImportDialog) ex).stopTimer();
                // Both outcomes post their dialog with invokeLater so it is built on the Swing
                // event thread whatever thread runs the export. On success the user is asked
                // whether to open the file. When written stayed false, an error message built from
                // FILE_EXPORT_NOT is shown instead.
                if (written) SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public final void run() {

                        ImageIcon icon = new ImageIcon(exportRecipe.class.getResource("/org/renvimex/myscadaproject/icon/toolbar/excelExport48.png"));
                        OptionPaneDialogs dialogs = new OptionPaneDialogs();
                        // Any result other than YES_OPTION leaves the file unopened.
                        int result = dialogs.ConfirmDialog(WindowManager.getDefault().getMainWindow(), bundle.getString("FILE_EXPORTED_OPEN"), bundle.getString("EXCEL_EXPORT_TITLE"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, icon);
                        //Open xls file
                        if (result == JOptionPane.YES_OPTION) {
                            try {
                                // Desktop.open hands the file to the application the system
                                // associates with it; an IOException, such as when no association
                                // exists, is only logged.
                                Desktop.getDesktop().open(fileUrl);
                            } catch (IOException e) {
                                data.printStackTrace(e);
                            }
                        }

                    }
                });
                else SwingUtilities.invokeLater(() -> new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), bundle.getString("FILE_EXPORT_NOT"), bundle.getString("EXCEL_EXPORT_TITLE"), JOptionPane.ERROR_MESSAGE, new ImageIcon(exportRecipe.class.getResource("/org/renvimex/myscadaproject/icon/bad100.png"))));
            } catch (Exception e) {
                // Logs failures of the whole write stage; the workbook is still dropped below.
                data.printStackTrace(e);
            }
        }
        // The workbook is dropped after every call, whether or not an export ran, so the next call
        // starts clean and the sheets held in memory can be released.
        this.workbook = null;
    }

    /**
     * Export MenuItems - names and descriptions
     *
     * @param project
     * @param langs
     */
    private void exportMenuItems(Project project, Map<String, String> langs) {
        // Builds one sheet with a row per view, datalog view, advanced trend and recipe, in that
        // order. Its columns are type, name, one name column per chosen language, description,
        // then one description column per chosen language. rowCount and cellCount are locals here,
        // not the currentRow field.
        int cellCount = 0;
        int rowCount = 0;
        Sheet sheet = null;
        try {
            // createSheet rejects a name that is already present in the workbook; such a failure
            // lands in the outer catch with sheet still null.
            sheet = this.workbook.createSheet(englishBundle.getString("SHEET_MenuItems"));

            //inserts title of sheet
            rowCount = UtilityXls.addTitle2Sheet(sheet, englishBundle.getString("SHEET_MenuItems"), rowCount);
            //create title row to sheet
            Row rowCaption = sheet.createRow(rowCount++);
            // The caption row is built before any data so its columns fix the layout every data
            // row must follow.
            cellCount = 0;
            Cell cell = rowCaption.createCell(cellCount++);
            cell.setCellValue(englishBundle.getString("TYPE"));
            cell = rowCaption.createCell(cellCount++);
            cell.setCellValue(englishBundle.getString("NAME"));
            //create cells according to number of languages
            for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                // Language columns follow the iteration order of the project's translations map,
                // filtered by langs. Each data row loops the same map with the same filter, so
                // values line up under these captions. Example: translations en, de, cs with langs
                // holding en and cs gives Name en * then Name cs *, and de is skipped.
                String key = lang.getKey();
                if (langs.get(key) != null) {
                    cell = rowCaption.createCell(cellCount++);
                    cell.setCellValue(englishBundle.getString("NAME") + " " + key + " *");
                }
            }
            cell = rowCaption.createCell(cellCount++);
            cell.setCellValue(englishBundle.getString("DESCRIPTION") + " *");
            for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                String key = lang.getKey();
                if (langs.get(key) != null) {
                    cell = rowCaption.createCell(cellCount++);
                    cell.setCellValue(englishBundle.getString("DESCRIPTION") + " " + key + " *");
                }
            }

            //export to workbook
            for (ProjectData.obrazovka view : project.getData().obrazovky) {
                // Each row has its own try: an exception in one item is logged and the loop goes
                // on. The row was already created and counted, so it stays in the sheet holding
                // only the cells filled before the failure.
                try {
                    Row rowValues = sheet.createRow(rowCount++);
                    cellCount = 0;
                    cell = rowValues.createCell(cellCount++);
                    cell.setCellValue(englishBundle.getString("VIEW"));
                    cell = rowValues.createCell(cellCount++);
                    cell.setCellValue(view.name);

                    //create cells according to number of languages
                    for (Map.Entry<String, String> translation : project.getData().translations.entrySet()) {
                        String key = translation.getKey();
                        if (langs.get(key) != null) {
                            cell = rowValues.createCell(cellCount++);
                            // A view may have no translationName map at all; both a missing map
                            // and a missing language give an empty cell, so every chosen language
                            // keeps its column.
                            if (view.translationName != null) {
                                String content = view.translationName.get(key);
                                if (content != null) {
                                    cell.setCellValue(content);
                                } else {
                                    cell.setCellValue("");
                                }
                            } else {
                                cell.setCellValue("");
                            }
                        }
                    }
                    cell = rowValues.createCell(cellCount++);
                    // The untranslated description sits between the name translations and the
                    // description translations, matching the caption order.
                    cell.setCellValue(view.desc);
                    //create cells according to number of languages
                    for (Map.Entry<String, String> translation : project.getData().translations.entrySet()) {
                        String key = translation.getKey();
                        if (langs.get(key) != null) {
                            cell = rowValues.createCell(cellCount++);
                            if (view.translationDesc != null) {
                                String content = view.translationDesc.get(key);
                                if (content != null) {
                                    cell.setCellValue(content);
                                } else {
                                    cell.setCellValue("");
                                }
                            } else {
                                cell.setCellValue("");
                            }
                        }
                    }
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }

            // These datalog view maps are read without a null check; a null nameLangs or descLangs
            // throws inside the row's try, which logs it and leaves the row partly filled.
            for (datalogView datalogView : project.getData().datalogViews) {
                try {
                    Row rowValues = sheet.createRow(rowCount++);
                    cellCount = 0;
                    cell = rowValues.createCell(cellCount++);
                    // The type cell is the DATALOG2 pattern filled with the view's datalog field,
                    // so rows from different datalogs show it in their type column.
                    cell.setCellValue(String.format(englishBundle.getString("DATALOG2"), datalogView.datalog));
                    cell = rowValues.createCell(cellCount++);
                    cell.setCellValue(datalogView.name);

                    //create cells according to number of languages
                    for (Map.Entry<String, String> translation : project.getData().translations.entrySet()) {
                        String key = translation.getKey();
                        if (langs.get(key) != null) {
                            cell = rowValues.createCell(cellCount++);
                            String content = datalogView.nameLangs.get(key);
                            if (content != null) {
                                cell.setCellValue(content);
                            } else {
                                cell.setCellValue("");
                            }
                        }
                    }
                    cell = rowValues.createCell(cellCount++);
                    cell.setCellValue(datalogView.desc);

                    //create cells according to number of languages
                    for (Map.Entry<String, String> translation : project.getData().translations.entrySet()) {
                        String key = translation.getKey();
                        if (langs.get(key) != null) {
                            cell = rowValues.createCell(cellCount++);
                            String content = datalogView.descLangs.get(key);
                            if (content != null) {
                                cell.setCellValue(content);
                            } else {
                                cell.setCellValue("");
                            }
                        }
                    }

                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }

            // Advanced trends use translationName and translationDesc like views, but the maps are
            // read directly, so a null map ends that row through its catch.
            for (trendAdv trendyAdv : project.getData().trendyAdv) {
                try {
                    Row rowValues = sheet.createRow(rowCount++);
                    cellCount = 0;
                    cell = rowValues.createCell(cellCount++);
                    cell.setCellValue(englishBundle.getString("ADV-TREND"));
                    cell = rowValues.createCell(cellCount++);
                    cell.setCellValue(trendyAdv.name);

                    //create cells according to number of languages
                    for (Map.Entry<String, String> translation : project.getData().translations.entrySet()) {
                        String key = translation.getKey();
                        if (langs.get(key) != null) {
                            cell = rowValues.createCell(cellCount++);
                            String content = trendyAdv.translationName.get(key);
                            if (content != null) {
                                cell.setCellValue(content);
                            } else {
                                cell.setCellValue("");
                            }
                        }
                    }
                    cell = rowValues.createCell(cellCount++);
                    cell.setCellValue(trendyAdv.desc);

                    //create cells according to number of languages
                    for (Map.Entry<String, String> translation : project.getData().translations.entrySet()) {
                        String key = translation.getKey();
                        if (langs.get(key) != null) {
                            cell = rowValues.createCell(cellCount++);
                            String content = trendyAdv.translationDesc.get(key);
                            if (content != null) {
                                cell.setCellValue(content);
                            } else {
                                cell.setCellValue("");
                            }
                        }
                    }

                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }

            // Recipe rows read nameLangs and descLangs, with the untranslated description in the
            // description column.
            for (ProjectData.recipe recipe : project.getData().recipes) {
                try {
                    Row rowValues = sheet.createRow(rowCount++);
                    cellCount = 0;
                    cell = rowValues.createCell(cellCount++);
                    cell.setCellValue(englishBundle.getString("RECIPE"));
                    cell = rowValues.createCell(cellCount++);
                    cell.setCellValue(recipe.name);

                    //create cells according to number of languages
                    for (Map.Entry<String, String> translation : project.getData().translations.entrySet()) {
                        String key = translation.getKey();
                        if (langs.get(key) != null) {
                            cell = rowValues.createCell(cellCount++);
                            String content = recipe.nameLangs.get(key);
                            if (content != null) {
                                cell.setCellValue(content);
                            } else {
                                cell.setCellValue("");
                            }
                        }
                    }
                    cell = rowValues.createCell(cellCount++);
                    cell.setCellValue(recipe.description);

                    //create cells according to number of languages
                    for (Map.Entry<String, String> translation : project.getData().translations.entrySet()) {
                        String key = translation.getKey();
                        if (langs.get(key) != null) {
                            cell = rowValues.createCell(cellCount++);
                            String content = recipe.descLangs.get(key);
                            if (content != null) {
                                cell.setCellValue(content);
                            } else {
                                cell.setCellValue("");
                            }
                        }
                    }

                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }

        } catch (Exception e) {
            // Catches failures outside the per-row tries, such as in createSheet or the caption
            // row.
            data.printStackTrace(e);
        }

        //if sheet is empty - remove from workbook
        if (sheet != null && rowCount <= 1) {
            // This sheet is removed when rowCount is at most 1; the other sheets in this class use
            // 3 as their limit.
            int index = this.workbook.getSheetIndex(sheet);
            this.workbook.removeSheetAt(index);

        } else //adjust width of columns to content
        {
            // cellCount is the column count of the last row written, the caption row if no data
            // row exists, and gives the number of columns to autosize.
            UtilityXls.autosizeColumns(sheet, cellCount, rowCount);
        }
    }

    /**
     * Export all views to workbook - sheet per view
     *
     * @param project
     * @param langs
     * @param selections
     */
    private void exportViews(Project project, Map<String, String> langs, Map<String, Boolean> selections) {
        // Creates one sheet per view from getViewTitles, skipping views explicitly deselected, and
        // fills it from the view's SVG file. The rows are written through the shared currentRow
        // field because exportSvgChildren and its helpers add them during a recursive walk. The
        // map keys are ready-made unique sheet names, and the values are the view objects cast
        // back below.
        Map<String, Object> views = getViewTitles(project);
        for (Map.Entry<String, Object> view : views.entrySet()) {
            String sheetName = view.getKey();
            ProjectData.obrazovka value = (ProjectData.obrazovka) view.getValue();
            int cellCount = 0;
            // Reset before each view so every sheet starts at row 0; the SVG helpers read and
            // advance this same field.
            this.currentRow = 0;
            Sheet sheet = null;

            try {
                String viewName = value.name;
                //export only views that are not deselected
                if (selections == null || selections.get(viewName) == null || selections.get(viewName)) {
                    // Only an explicit false skips a view; a null map or a name missing from it
                    // means export. The lookup uses the view name, not the sheet name. Example:
                    // selections A=false, B=true exports B and every unlisted view, but not A.
                    sheet = this.workbook.createSheet(sheetName);
                    // The title shows the unchanged view name, while the sheet name may have been
                    // shortened or had [PAR] rewritten.
                    String title = String.format(englishBundle.getString("SHEET_View") + " (%s)", viewName);
                    this.currentRow = UtilityXls.addTitle2Sheet(sheet, title, this.currentRow);

                    //create title row to sheet
                    Row rowCaption = sheet.createRow(this.currentRow++);
                    // View sheet columns are text id, text type, source text, then one column per
                    // chosen language; every row writer in the SVG helpers follows this layout.
                    cellCount = 0;
                    Cell cell = rowCaption.createCell(cellCount++);
                    cell.setCellValue(englishBundle.getString("TEXT-ID"));
                    cell = rowCaption.createCell(cellCount++);
                    cell.setCellValue(englishBundle.getString("TEXT-TYPE"));
                    cell = rowCaption.createCell(cellCount++);
                    cell.setCellValue(englishBundle.getString("TEXT") + " *");

                    for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                        String key = lang.getKey();
                        if (langs.get(key) != null) {
                            cell = rowCaption.createCell(cellCount++);
                            cell.setCellValue(englishBundle.getString("TEXT") + " " + key + " *");
                        }
                    }

                    //split svg to children
                    File newFile = new File(project.getPathProj(), value.name + ".svg");
                    // The SVG file is looked for first directly in the project folder and then
                    // under its Layouts folder. If neither exists, no text rows are added and the
                    // sheet is removed below.
                    if (!newFile.exists()) {
                        newFile = new File(project.getPathProj(), "Layouts" + File.separator + value.name + ".svg");
                    }
                    if (newFile.exists()) {
                        // getSvg may return null; a null document and one without a root element
                        // are both skipped. The walk starts at the root with parentActiveArea
                        // false.
                        SVGDocument document = new Utility().getSvg(newFile);
                        //SVG document without data(empty)
                        if (document != null && document.getDocumentElement() != null) {
                            //save svg items to sheet
                            exportSvgChildren(project, document.getRootElement(), sheet, langs, false);
                        }
                    }
                }
            } catch (Exception e) {
                // An exception while filling one view is logged and the loop moves on to the next
                // view.
                data.printStackTrace(e);
            }
            //if sheet is empty - remove from workbook
            if (sheet != null && this.currentRow <= 3) {
                // A view sheet whose currentRow ended at 3 or less is removed.
                int index = this.workbook.getSheetIndex(sheet);
                this.workbook.removeSheetAt(index);

            } else //adjust width of columns to content
            {
                // Otherwise its columns are fitted using cellCount from the caption row and the
                // final currentRow.
                UtilityXls.autosizeColumns(sheet, cellCount, this.currentRow);
            }
        }
    }

    /**
     *
     * @param project
     * @param current current svg child
     * @param sheet export of children to this sheet
     * @param langs
     * @param parentActiveArea passed on to the children; true below a
     * component group
     */
    private void exportSvgChildren(Project project, SVGElement current, Sheet sheet, Map<String, String> langs, boolean parentActiveArea) {
        // Depth-first walk. exportSvgNode writes the rows for the current element, then its
        // element children are visited in document order, so rows come out in the same order as
        // the elements in the file.
        if (current == null) {
            return;
        }
        try {
            //add translations to cell row in sheet
            int exportedRow = exportSvgNode(project, current, sheet, langs);
            // A return of 0 marks a group carrying ActiveArea data; its whole subtree is skipped,
            // so nothing inside such a group is exported.
            if (exportedRow > 0) {

                // A return of 2 means a component group whose texts came from its componentData;
                // its children are still visited, with parentActiveArea set to true for them and
                // their descendants.
                if (exportedRow == 2) {
                    //element is a component group
                    parentActiveArea = true;
                }
                //parse svg childrens (recursion)
                NodeList nodelist = current.getChildNodes();
                // An element without children ends the recursion here.
                if (nodelist != null && nodelist.getLength() > 0) {
                    for (int i = 0; i < nodelist.getLength(); i++) {
                        try {
                            Node node = nodelist.item(i);
                            // Only element nodes are visited; text nodes are read through
                            // getTextContent of their text element, not visited on their own.
                            if (node.getNodeType() == Node.ELEMENT_NODE) {
                                SVGElement element = (SVGElement) node;
                                exportSvgChildren(project, element, sheet, langs, parentActiveArea);
                            }
                        } catch (Exception ex) {
                            // A failure on one child is logged and its siblings are still
                            // processed.
                            data.printStackTrace(ex);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return;
    }

    /**
     *
     * @param project
     * @param element svg element - group, text, ...
     *
     * @param sheet
     * @param langs
     * @return 0 for a group with ActiveArea data, 2 for a component group,
     * otherwise 1
     */
    private int exportSvgNode(Project project, SVGElement element, Sheet sheet, Map<String, String> langs) {
        // Writes the rows for one element according to its node name. A g writes its component
        // texts and its tooltip, a text element writes its own text and its text mappings, and
        // anything else writes its tooltip. Label actions follow for every element except groups
        // that return early. An exception is logged and the element still counts as 1, so its
        // children are visited.
        try {
            String type = element.getNodeName();
            // The id is the first cell of every row for this element; DOM getAttribute returns an
            // empty string when the attribute is absent.
            String id = element.getAttribute("id");
            // For g elements ActiveArea is checked first, so such a group writes no rows at all,
            // not even a tooltip or label actions.
            if (type.equalsIgnoreCase("g")) {

                //check if group is object - if ActiveArea data exist
                Boolean activeAreaExist = hasActiveArea(element);
                //group
                if (activeAreaExist) {
                    return 0;
                } else {
                    //check if group is object
                    String componentJson = MS.getAttributeMS(element, "componentData");
                    // componentData is parsed only when longer than two characters, so a value
                    // such as {} is treated like a plain group.
                    if (componentJson != null && !componentJson.isEmpty() && componentJson.length() > 2) {
                        // Gson maps the JSON to AttrComponent; its list holds the component's
                        // items.
                        AttrComponent component = new Gson().fromJson(componentJson, AttrComponent.class);
                        if (component != null) {
                            //group is object
                            for (AttrComponentInside componentItem : component.list) {
                                // Only items of type 1 with translate set and a non-blank value
                                // produce a row; other item types are ignored here.
                                if (componentItem.type == 1) {
                                    //componentItem is text
                                    if (componentItem.translate) {
                                        // Skipping blank values avoids rows with nothing to
                                        // translate.
                                        if (componentItem.value.isBlank()) {
                                            continue;
                                        }

                                        Row row = sheet.createRow(this.currentRow++);
                                        int cellCount = 0;

                                        Cell cell = row.createCell(cellCount++);
                                        // The row id joins the group id and the item's variable
                                        // name. For example, group id g7 with variable label gives
                                        // g7+label, so the texts of one component get distinct
                                        // ids.
                                        cell.setCellValue(id + "+" + componentItem.variableName);

                                        cell = row.createCell(cellCount++);
                                        cell.setCellValue(englishBundle.getString("TYPE_text"));

                                        cell = row.createCell(cellCount++);
                                        cell.setCellValue(componentItem.value);

                                        for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                                            String key = lang.getKey();
                                            if (langs.get(key) != null) {
                                                // A missing translation becomes an empty cell, so
                                                // each chosen language keeps its column.
                                                String translation = componentItem.translations.get(key);
                                                if (translation == null) {
                                                    translation = "";
                                                }
                                                cell = row.createCell(cellCount++);
                                                cell.setCellValue(translation);
                                            }
                                        }
                                    }
                                }
                            }
                            //saves all tooltips
                            exportTooltip(project, element, sheet, langs, id);
                            // The tooltip is written after the component texts, then 2 is returned
                            // before exportLabelActions, so label actions on a parsed component
                            // group produce no rows.
                            return 2;
                        }
                        // Reached when componentData does not parse to an object; the group is
                        // then handled as a plain group, with tooltip and label actions.
                        exportTooltip(project, element, sheet, langs, id);
                    } else {
                        exportTooltip(project, element, sheet, langs, id);
                    }
                }
            } else if (type.equalsIgnoreCase("text")) {
                //saves text translation            
                String content = element.getTextContent().replace("\n", "");
                //skip empty texts and number placeholders like ##.#
                if (!content.isBlank()) {
                    // Line breaks were removed first, so a text such as Pump and On on two lines
                    // becomes PumpOn. The test skips texts made only of # with at most one dot,
                    // such as ##.# or ###. A text with other characters is kept, for example Temp
                    // #1 or #.#C, and a text without # passes the first test directly.
                    if (!content.contains("#") || !content.matches("^#*\\.?#*$")) {
                        Row row = sheet.createRow(this.currentRow++);
                        int cellCount = 0;

                        Cell cell = row.createCell(cellCount++);
                        cell.setCellValue(id);

                        cell = row.createCell(cellCount++);
                        cell.setCellValue(englishBundle.getString("TYPE_text"));

                        cell = row.createCell(cellCount++);
                        cell.setCellValue(content);

                        for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                            String key = lang.getKey();
                            if (langs.get(key) != null) {
                                // Each translation is read from a translation_ attribute named
                                // after the language code on the text element itself, for example
                                // translation_de for code de.
                                String translation = MS.getAttributeMS(element, "translation_" + key);
                                cell = row.createCell(cellCount++);
                                cell.setCellValue(translation);
                            }
                        }

                        //translate mapping
                        String label = MS.getAttributeMS(element, "label");
                        // The label attribute is read here as one or more JSON objects. Wrapping
                        // it in brackets turns them into a JSON array, parsed once as attrPomClass
                        // items for their attr names.
                        if (label.startsWith("{") && label.endsWith("}")) {
                            //mapping is exist in element
                            Type type1 = new TypeToken<List<attrPomClass>>() {
                            }.getType();
                            //get attrPomClass object from label(attrs) json
                            List<attrPomClass> obj = new Gson().fromJson("[" + label + "]", type1);
                            //getParseAnimace - parse Animace from label(attrs)
                            LinkedList list = new Utility().getParseAnimace(label);
                            // obj gives each animation's attr name, and list from getParseAnimace
                            // gives the full items; both are indexed by i, so they must list the
                            // animations in the same order. Each item is serialized back to JSON
                            // and reparsed as AttrText to reach its translation map.
                            for (int i = 0; i < obj.size(); i++) {
                                //get animace item
                                String translation = new Gson().toJson(list.get(i));
                                attrPomClass get = obj.get(i);
                                //if attr is text
                                if (get.attr.equals("text")) {
                                    //selected attribut is changetext attribute
                                    AttrText attrText = (new Gson()).fromJson(translation, AttrText.class);
                                    //animation item translations
                                    for (Map.Entry<String, MultipleChoiceData> entry : attrText.translation.entrySet()) {
                                        // One row per entry of the animation's translation map.
                                        // The entry key fills the TYPE_mapping pattern in the type
                                        // cell, and the entry's text is the source column.
                                        String lang2Translation = entry.getKey();
                                        MultipleChoiceData data = entry.getValue();
                                        row = sheet.createRow(this.currentRow++);
                                        cellCount = 0;

                                        cell = row.createCell(cellCount++);
                                        cell.setCellValue(id);

                                        cell = row.createCell(cellCount++);
                                        cell.setCellValue(String.format(englishBundle.getString("TYPE_mapping"), lang2Translation));

                                        cell = row.createCell(cellCount++);
                                        cell.setCellValue(data.text);
                                        for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                                            String key = lang.getKey();
                                            if (langs.get(key) != null) {
                                                cell = row.createCell(cellCount++);
                                                String translationValue = "";
                                                // Only the first string of each language list is
                                                // exported; a missing or empty list gives an empty
                                                // cell.
                                                List<String> translationList = data.translation.get(key);
                                                //if translations exist
                                                if (translationList != null) {
                                                    if (!translationList.isEmpty()) {
                                                        translationValue = translationList.get(0);
                                                    }
                                                }
                                                cell.setCellValue(translationValue);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                //saves all tooltips
                exportTooltip(project, element, sheet, langs, id);
            }
            //saves all label commands and actions
            exportLabelActions(project, element, sheet, langs, id);
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        // Every element other than an ActiveArea group or a parsed component group ends here with
        // 1, including one whose processing threw.
        return 1;
    }

    /**
     * Export label action translations (openTitle, setlistTitle ...)
     *
     * @param project
     * @param element
     * @param sheet
     * @param langs
     * @param id
     */
    private void exportLabelActions(Project project, SVGElement element, Sheet sheet, Map<String, String> langs, String id) {
        // Parses the element's label animations the same way as the text mapping code. It writes
        // rows for two kinds of animation: the window title of an open action and the texts of
        // setlist actions. Any exception ends the whole method, so later animations of the same
        // element produce no rows.
        try {
            String label = MS.getAttributeMS(element, "label");
            // A label that does not both start with { and end with } holds no animations and is
            // skipped.
            if (label.startsWith("{") && label.endsWith("}")) {
                //mapping is exist in element
                Type type1 = new TypeToken<List<attrPomClass>>() {
                }.getType();
                //get attrPomClass object from label(attrs) json
                List<attrPomClass> obj = new Gson().fromJson("[" + label + "]", type1);
                //getParseAnimace - parse Animace from label(attrs)
                LinkedList list = new Utility().getParseAnimace(label);
                // As in exportSvgNode, obj and list are paired by index, and each item is reparsed
                // from its JSON into the class matching its attr name.
                for (int i = 0; i < obj.size(); i++) {
                    //get animace item
                    String translation = new Gson().toJson(list.get(i));
                    attrPomClass get = obj.get(i);
                    //if attr is open
                    if (get.attr.equals("open")) {
                        //selected attribute is open attribute
                        AttrOpen attrOpen = (new Gson()).fromJson(translation, AttrOpen.class);
                        // An open action needs openData, a newWindow and a non-blank window title;
                        // otherwise that animation is skipped and the loop moves to the next.
                        if (attrOpen.openData == null) {
                            continue;
                        }
                        if (attrOpen.openData.newWindow == null) {
                            continue;
                        }
                        if (attrOpen.openData.newWindow.title.isBlank()) {
                            continue;
                        }
                        //create openTitle row in sheet                        
                        Row row = sheet.createRow(this.currentRow++);
                        // Row layout matches the view sheet captions: id, type label, source
                        // title, then one cell per chosen language.
                        int cellCount = 0;
                        Cell cell = row.createCell(cellCount++);
                        cell.setCellValue(id);
                        cell = row.createCell(cellCount++);
                        cell.setCellValue(englishBundle.getString("TYPE_titleOpen"));
                        cell = row.createCell(cellCount++);
                        cell.setCellValue(attrOpen.openData.newWindow.title);
                        //export translations
                        for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                            String key = lang.getKey();
                            if (langs.get(key) == null) {
                                continue;
                            }
                            cell = row.createCell(cellCount++);
                            String translationValue = "";
                            // titleTrans holds a list per language, and only its first entry is
                            // exported; a missing or empty list leaves the cell empty.
                            List<String> translationList = attrOpen.openData.newWindow.titleTrans.get(key);
                            //if translations exist
                            if (translationList != null) {
                                if (!translationList.isEmpty()) {
                                    translationValue = translationList.get(0);
                                }
                            }
                            cell.setCellValue(translationValue);
                        }
                    } else if (get.attr.equals("setlist")) {
                        //export all setlist action items
                        //selected attribute is setlist attribute
                        AttrSetList attrSetList = (new Gson()).fromJson(translation, AttrSetList.class);
                        // position is shared by all three lists, so numbering runs on across them.
                        // Example: element g5 with two click items and one down item gives ids
                        // g5_click1, g5_click2 and g5_down3.
                        int position = 1;
                        //exports click action commands
                        for (AttrSet setItem : attrSetList.listClick) {
                            exportAttrSet(project, sheet, langs, setItem, id + "_click" + position++);
                        }
                        //exports down action commands
                        for (AttrSet setItem : attrSetList.listDown) {
                            exportAttrSet(project, sheet, langs, setItem, id + "_down" + position++);
                        }
                        //exports up action commands
                        for (AttrSet setItem : attrSetList.listUp) {
                            exportAttrSet(project, sheet, langs, setItem, id + "_up" + position++);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // A parse failure for any animation is logged and ends the processing of this
            // element's labels.
            data.printStackTrace(ex);
            return;
        }
    }

    /**
     * exports all setList action commands translations
     *
     * @param project
     * @param sheet - export to this sheet
     * @param langs
     * @param setItem - setList action items to export
     * @param id
     */
    private void exportAttrSet(Project project, Sheet sheet, Map<String, String> langs, AttrSet setItem, String id) {
        // Writes up to three rows for one setlist item: its title, its logging text and its prompt
        // text, each only when non-blank. The title and logging text share one list per language
        // in data.translation, with the title at index 0 and the logging text at index 1. The
        // prompt uses its own promptTextTranslation map.
        if (!setItem.title.isBlank()) {
            //create row in sheet            
            Row row = sheet.createRow(this.currentRow++);
            int cellCount = 0;
            Cell cell = row.createCell(cellCount++);
            cell.setCellValue(id);
            cell = row.createCell(cellCount++);
            cell.setCellValue(englishBundle.getString("TYPE_titleSet"));
            cell = row.createCell(cellCount++);
            cell.setCellValue(setItem.title);
            //export translations
            for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                String key = lang.getKey();
                if (langs.get(key) == null) {
                    continue;
                }
                cell = row.createCell(cellCount++);
                String translationValue = "";
                // The try covers a null data or translation map; the cell then stays empty instead
                // of ending the item.
                try {
                    List<String> translationList = setItem.data.translation.get(key);
                    //if translations exist
                    if (translationList != null) {
                        if (translationList.size() > 0) {
                            translationValue = translationList.get(0);
                        }
                    }
                } catch (Exception e) {
                }
                cell.setCellValue(translationValue);
            }
        }
        // The logging text row gets the same id as the title row; its type label tells them apart.
        if (!setItem.loggingText.isBlank()) {
            //create row in sheet            
            Row row = sheet.createRow(this.currentRow++);
            int cellCount = 0;
            Cell cell = row.createCell(cellCount++);
            cell.setCellValue(id);
            cell = row.createCell(cellCount++);
            cell.setCellValue(englishBundle.getString("TYPE_logSet"));
            cell = row.createCell(cellCount++);
            cell.setCellValue(setItem.loggingText);
            //export translations
            for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                String key = lang.getKey();
                if (langs.get(key) == null) {
                    continue;
                }
                cell = row.createCell(cellCount++);
                String translationValue = "";
                try {
                    List<String> translationList = setItem.data.translation.get(key);
                    //if translations exist
                    if (translationList != null) {
                        // The logging text is the second list entry, so a list holding only the
                        // title translation gives an empty cell.
                        if (translationList.size() >= 2) {
                            translationValue = translationList.get(1);
                        }
                    }
                } catch (Exception e) {
                }
                cell.setCellValue(translationValue);
            }
        }
        // If data is null, the NullPointerException is swallowed and promptText stays empty, so no
        // prompt row is written.
        String promptText = "";
        try {
            promptText = setItem.data.promptText;
        } catch (Exception e) {
        }

        // The prompt row follows the title and logging rows, so one item yields at most three rows
        // with the same id.
        if (!promptText.isBlank()) {
            //create row in sheet            
            Row row = sheet.createRow(this.currentRow++);
            int cellCount = 0;
            Cell cell = row.createCell(cellCount++);
            cell.setCellValue(id);
            cell = row.createCell(cellCount++);
            cell.setCellValue(englishBundle.getString("TYPE_promptSet"));
            cell = row.createCell(cellCount++);
            cell.setCellValue(promptText);
            //export translations
            for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                String key = lang.getKey();
                if (langs.get(key) == null) {
                    continue;
                }
                cell = row.createCell(cellCount++);
                String translationValue = "";
                try {
                    // Only the first prompt translation per language is exported.
                    List<String> translationList = setItem.data.promptTextTranslation.get(key);
                    //if translations exist
                    if (translationList != null) {
                        if (translationList.size() > 0) {
                            translationValue = translationList.get(0);
                        }
                    }
                } catch (Exception e) {
                }
                cell.setCellValue(translationValue);
            }
        }
    }

    /**
     * export all tooltip translations
     *
     * @param project
     * @param element
     * @param sheet - export to this sheet
     * @param langs
     * @param id
     */
    private void exportTooltip(Project project, SVGElement element, Sheet sheet, Map<String, String> langs, String id) {
        // Writes at most one tooltip row, and only for an element with a non-empty id. The id must
        // not be title followed by exactly four digits: title0155 is skipped, while title01 or
        // mytitle0155 pass. The element must also lie at least three levels below the document and
        // have an SVG title child. The text and the translations come from that title child, not
        // from the element.
        try {
            //<title> child - tooltip - export its translations to sheet
            if (!id.isEmpty()) {
                //if elementid is regex like title0155 is not tooltip
                if (!id.matches("^title[0-9]{4}$")) {
                    //get element level (position of element in svg file)
                    int level = 0;
                    // level counts every ancestor up to the document node. The root svg element
                    // has level 1 because its parent is the document, and its direct children have
                    // level 2, so both are skipped. A grandchild of the root has level 3 and is
                    // processed.
                    Node parent = element.getParentNode();
                    while (parent != null) {
                        level++;
                        parent = parent.getParentNode();
                    }
                    //element level not tooltip
                    if (level <= 2) {
                        return;
                    }
                    //export tooltip translation
                    SVGElement title = element;
                    SVGOMTitleElement svgTitle = null;
                    NodeList nodeElems = title.getChildNodes();
                    for (int j = 0; j < nodeElems.getLength(); j++) {
                        // Title children are found by the runtime class name ending in
                        // SVGOMTitleElement; if several exist, the last one wins.
                        if (nodeElems.item(j).getClass().toString().endsWith("SVGOMTitleElement")) {
                            svgTitle = (SVGOMTitleElement) nodeElems.item(j);
                        }
                    }
                    if (svgTitle != null) {
                        // Line breaks are removed as for text elements, so a multi-line tooltip
                        // fills one cell.
                        String textContent = svgTitle.getTextContent().replace("\n", "");
                        Row row = sheet.createRow(this.currentRow++);
                        int cellCount = 0;

                        Cell cell = row.createCell(cellCount++);
                        cell.setCellValue(id);

                        cell = row.createCell(cellCount++);
                        cell.setCellValue(englishBundle.getString("TYPE_tooltip"));

                        cell = row.createCell(cellCount++);
                        cell.setCellValue(textContent);

                        for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                            String key = lang.getKey();
                            if (langs.get(key) != null) {
                                // Translations are read from translation_ attributes on the title
                                // element, one per chosen language code.
                                String translation2 = MS.getAttributeMS(svgTitle, "translation_" + key);
                                cell = row.createCell(cellCount++);
                                cell.setCellValue(translation2);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
            return;
        }
    }

    /**
     * Export all timelines to workbook - sheet per timeline
     *
     * @param project
     * @param langs
     * @param selections
     */
    private void exportTimelines(Project project, Map<String, String> langs, Map<String, Boolean> selections) {
        // Creates one sheet per timeline from getTimelineTitles, skipping explicitly deselected
        // ones. Each datalog of the timeline becomes a row with its name and text, then a top line
        // split into two parts, each part followed by its translations. Per language,
        // dlg.translations holds a list with the text at entry 0 and the whole translated top line
        // at entry 1.
        Map<String, Object> timelines = getTimelineTitles(project);
        for (Map.Entry<String, Object> timeline : timelines.entrySet()) {
            String sheetName = timeline.getKey();
            ProjectData.Timeline value = (ProjectData.Timeline) timeline.getValue();
            int cellCount = 0;
            int rowCount = 0;
            Sheet sheet = null;
            try {
                //export only timelines that are not deselected
                if (selections == null || selections.get(value.name) == null || selections.get(value.name)) {
                    // Only an explicit false for the timeline name skips it, as for views.
                    sheet = this.workbook.createSheet(sheetName);

                    String tag = value.name;
                    String title = String.format(englishBundle.getString("SHEET_Timeline") + " (%s)", tag);
                    //inserts title of sheet
                    rowCount = UtilityXls.addTitle2Sheet(sheet, title, rowCount);
                    //create title row to sheet
                    Row rowCaption = sheet.createRow(rowCount++);
                    cellCount = 0;
                    Cell cell = rowCaption.createCell(cellCount++);
                    cell.setCellValue(englishBundle.getString("DATALOG-NAME"));

                    cell = rowCaption.createCell(cellCount++);
                    cell.setCellValue(englishBundle.getString("TEXT"));
                    for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                        String key = lang.getKey();
                        if (langs.get(key) != null) {
                            cell = rowCaption.createCell(cellCount++);
                            cell.setCellValue(englishBundle.getString("TEXT") + " " + key + " *");
                        }
                    }
                    cell = rowCaption.createCell(cellCount++);
                    cell.setCellValue(englishBundle.getString("TOPLINE1"));
                    for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                        String key = lang.getKey();
                        if (langs.get(key) != null) {
                            cell = rowCaption.createCell(cellCount++);
                            cell.setCellValue(englishBundle.getString("TOPLINE1") + " " + key + " *");
                        }
                    }
                    cell = rowCaption.createCell(cellCount++);
                    cell.setCellValue(englishBundle.getString("TOPLINE2"));
                    for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                        String key = lang.getKey();
                        if (langs.get(key) != null) {
                            cell = rowCaption.createCell(cellCount++);
                            cell.setCellValue(englishBundle.getString("TOPLINE2") + " " + key + " *");
                        }
                    }

                    // Row layout: datalog name, text, text per language, top line part 1, part 1
                    // per language, top line part 2, part 2 per language, matching the three
                    // caption groups above.
                    for (ProjectData.TimelineDatalog dlg : value.dlgs) {
                        Row rowValues = sheet.createRow(rowCount++);
                        cellCount = 0;
                        cell = rowValues.createCell(cellCount++);
                        cell.setCellValue(dlg.name);
                        //create cells according to number of languages
                        cell = rowValues.createCell(cellCount++);
                        cell.setCellValue(dlg.text);
                        //create cells according to number of languages
                        for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                            String key = lang.getKey();
                            if (langs.get(key) != null) {
                                //create cells according to number of languages
                                String content = "";
                                //no translation
                                LinkedList<String> translationDlg = dlg.translations.get(key);
                                // Entry 0 of the language list is the translated text; a missing
                                // or empty list gives an empty cell.
                                if (translationDlg != null) {
                                    if (translationDlg.size() > 0) {
                                        content = translationDlg.get(0);
                                    }
                                }
                                cell = rowValues.createCell(cellCount++);
                                cell.setCellValue(content);
                            }
                        }
                        // The top line holds two lines joined by <br>. For example, Tank
                        // 1<br>Level gives Tank 1 under TOPLINE1 and Level under TOPLINE2. split
                        // returns at least one element for any non-null string, so topline[0]
                        // always exists, and without a <br> the second column stays empty.
                        String[] topline = dlg.topline.split("<br>");
                        cell = rowValues.createCell(cellCount++);
                        if (topline != null && topline.length > 0) {
                            cell.setCellValue(topline[0]);
                        } else {
                            cell.setCellValue("");
                        }
                        for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                            String key = lang.getKey();
                            if (langs.get(key) != null) {
                                //create cells according to number of languages
                                String content = "";
                                //translation
                                LinkedList<String> translationDlg = dlg.translations.get(key);
                                if (translationDlg != null) {
                                    if (translationDlg.size() >= 2) {
                                        String translation = translationDlg.get(1);
                                        // The translated top line at entry 1 is split the same way
                                        // and its first part taken; a list holding only the text
                                        // leaves the cell empty.
                                        String translationSplit[] = translation.split("<br>");
                                        if (translationSplit != null && translationSplit.length > 0) {
                                            content = translationSplit[0];
                                        }
                                    }
                                }
                                cell = rowValues.createCell(cellCount++);
                                cell.setCellValue(content);
                            }
                        }
                        cell = rowValues.createCell(cellCount++);
                        // The second part of the untranslated top line, empty when it holds no
                        // <br>.
                        if (topline != null && topline.length >= 2) {
                            cell.setCellValue(topline[1]);
                        } else {
                            cell.setCellValue("");
                        }
                        for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                            String key = lang.getKey();
                            if (langs.get(key) != null) {
                                //create cells according to number of languages
                                String content = "";
                                //translation
                                LinkedList<String> translationDlg = dlg.translations.get(key);
                                if (translationDlg != null) {
                                    if (translationDlg.size() >= 2) {
                                        String translation = translationDlg.get(1);
                                        String translationSplit[] = translation.split("<br>");
                                        // The second part of the translated top line, empty when
                                        // it holds no <br>.
                                        if (translationSplit != null && translationSplit.length >= 2) {
                                            content = translationSplit[1];
                                        }
                                    }
                                }
                                cell = rowValues.createCell(cellCount++);
                                cell.setCellValue(content);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }
            //if sheet is empty - remove from workbook
            if (sheet != null && rowCount <= 3) {
                // A timeline sheet whose rowCount ended at 3 or less is removed; otherwise its
                // columns are fitted below.
                int index = this.workbook.getSheetIndex(sheet);
                this.workbook.removeSheetAt(index);
            } else //adjust width of columns to content
            {
                UtilityXls.autosizeColumns(sheet, cellCount, rowCount);
            }
        }
    }

    /**
     * Export all receipes to workbook - sheet per receipe
     *
     * @param project
     * @param langs
     * @param selections
     */
    private void exportRecipes(Project project, Map<String, String> langs, Map<String, Boolean> selections) {
        // Creates one sheet per recipe from getRecipeTitles, skipping explicitly deselected ones,
        // with one row per recipe item. Columns are a running number, then name, group and
        // description, each followed by one column per chosen language.
        Map<String, Object> recipes = getRecipeTitles(project);
        for (Map.Entry<String, Object> recipe : recipes.entrySet()) {
            String sheetName = recipe.getKey();
            ProjectData.recipe value = (ProjectData.recipe) recipe.getValue();
            int cellCount = 0;
            int rowCount = 0;
            Sheet sheet = null;
            try {
                //export only recipes that are not deselected
                if (selections == null || selections.get(value.name) == null || selections.get(value.name)) {
                    // Sheet names come from getRecipeTitles and are already unique among recipe
                    // sheets.
                    sheet = this.workbook.createSheet(sheetName);

                    String tag = value.name;
                    String title = String.format(englishBundle.getString("SHEET_Recipe") + " (%s)", tag);
                    //inserts title of sheet
                    rowCount = UtilityXls.addTitle2Sheet(sheet, title, rowCount);
                    //create title row to sheet
                    Row rowCaption = sheet.createRow(rowCount++);
                    cellCount = 0;
                    Cell cell = rowCaption.createCell(cellCount++);
                    cell.setCellValue(englishBundle.getString("ID"));

                    cell = rowCaption.createCell(cellCount++);
                    cell.setCellValue(englishBundle.getString("NAME"));
                    for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                        String key = lang.getKey();
                        if (langs.get(key) != null) {
                            cell = rowCaption.createCell(cellCount++);
                            cell.setCellValue(englishBundle.getString("NAME") + " " + key + " *");
                        }
                    }
                    cell = rowCaption.createCell(cellCount++);
                    cell.setCellValue(englishBundle.getString("GROUP") + " *");
                    for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                        String key = lang.getKey();
                        if (langs.get(key) != null) {
                            cell = rowCaption.createCell(cellCount++);
                            cell.setCellValue(englishBundle.getString("GROUP") + " " + key + " *");
                        }
                    }
                    cell = rowCaption.createCell(cellCount++);
                    cell.setCellValue(englishBundle.getString("DESCRIPTION") + " *");
                    for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                        String key = lang.getKey();
                        if (langs.get(key) != null) {
                            cell = rowCaption.createCell(cellCount++);
                            cell.setCellValue(englishBundle.getString("DESCRIPTION") + " " + key + " *");
                        }
                    }

                    // countItems remembers the first item row, so rowCount minus countItems, taken
                    // after the increment, numbers items from 1. Example: items starting at row 4
                    // get 1, 2 and 3 for rows 4, 5 and 6.
                    int countItems = rowCount;
                    //exports all recipeItems from project recipe
                    for (ProjectData.recipeItem item : value.items) {
                        //exports items
                        String content = "";
                        Row rowValues = sheet.createRow(rowCount++);
                        cellCount = 0;
                        cell = rowValues.createCell(cellCount++);
                        // The running number is written as text through String.valueOf, not as a
                        // numeric cell.
                        cell.setCellValue(String.valueOf(rowCount - countItems));
                        //create cells according to number of languages
                        cell = rowValues.createCell(cellCount++);
                        cell.setCellValue(item.name);
                        //create cells according to number of languages
                        for (Map.Entry<String, String> itemLang : project.getData().translations.entrySet()) {
                            String key = itemLang.getKey();
                            if (langs.get(key) != null) {
                                //create cells according to number of languages
                                content = item.nameLangs.get(key);
                                // A missing translation becomes an empty cell; content is reused
                                // across columns but set anew for each one.
                                if (content == null) {
                                    content = "";
                                }
                                cell = rowValues.createCell(cellCount++);
                                cell.setCellValue(content);
                            }
                        }
                        cell = rowValues.createCell(cellCount++);
                        cell.setCellValue(item.group);
                        //create cells according to number of languages
                        for (Map.Entry<String, String> itemLang : project.getData().translations.entrySet()) {
                            String key = itemLang.getKey();
                            if (langs.get(key) != null) {
                                //create cells according to number of languages
                                content = item.groupLangs.get(key);
                                // Group translations come from groupLangs, handled like names with
                                // an empty cell when missing.
                                if (content == null) {
                                    content = "";
                                }
                                cell = rowValues.createCell(cellCount++);
                                cell.setCellValue(content);
                            }
                        }
                        cell = rowValues.createCell(cellCount++);
                        cell.setCellValue(item.description);
                        //create cells according to number of languages
                        for (Map.Entry<String, String> itemLang : project.getData().translations.entrySet()) {
                            String key = itemLang.getKey();
                            if (langs.get(key) != null) {
                                //create cells according to number of languages
                                content = item.descLangs.get(key);
                                if (content == null) {
                                    content = "";
                                }
                                cell = rowValues.createCell(cellCount++);
                                cell.setCellValue(content);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }
            //if sheet is empty - remove from workbook
            if (sheet != null && rowCount <= 3) {
                // A recipe sheet whose rowCount ended at 3 or less is removed.
                int index = this.workbook.getSheetIndex(sheet);
                this.workbook.removeSheetAt(index);
            } else //adjust width of columns to content
            {
                UtilityXls.autosizeColumns(sheet, cellCount, rowCount);
            }
        }
    }

    /**
     * Export all trends to workbook - sheet per trend
     *
     * @param project
     * @param langs
     * @param selections
     */
    private void exportTrends(Project project, Map<String, String> langs, Map<String, Boolean> selections) {
        // Creates one sheet per advanced trend from getTrendTitles, skipping explicitly deselected
        // ones, with one row per trend tag. Each row holds a running number, the description and
        // the unit, the last two followed by per-language columns. A tag's translation map holds a
        // list per language with the description at index 0 and the unit at index 1.
        Map<String, Object> trends = getTrendTitles(project);
        for (Map.Entry<String, Object> trend : trends.entrySet()) {
            String sheetName = trend.getKey();
            trendAdv value = (trendAdv) trend.getValue();
            int cellCount = 0;
            int rowCount = 0;
            Sheet sheet = null;
            try {
                //export only trends that are not deselected
                if (selections == null || selections.get(value.name) == null || selections.get(value.name)) {
                    // Only an explicit false for the trend name skips it.
                    sheet = this.workbook.createSheet(sheetName);

                    String tag = value.name;
                    String title = String.format(englishBundle.getString("SHEET_Trend") + " (%s)", tag);
                    //inserts title of sheet
                    rowCount = UtilityXls.addTitle2Sheet(sheet, title, rowCount);
                    //create title row to sheet
                    Row rowCaption = sheet.createRow(rowCount++);
                    cellCount = 0;
                    Cell cell = rowCaption.createCell(cellCount++);
                    cell.setCellValue(englishBundle.getString("ID"));

                    cell = rowCaption.createCell(cellCount++);
                    cell.setCellValue(englishBundle.getString("DESCRIPTION") + " *");
                    for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                        String key = lang.getKey();
                        if (langs.get(key) != null) {
                            cell = rowCaption.createCell(cellCount++);
                            cell.setCellValue(englishBundle.getString("DESCRIPTION") + " " + key + " *");
                        }
                    }
                    cell = rowCaption.createCell(cellCount++);
                    cell.setCellValue(englishBundle.getString("UNIT") + " *");
                    for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                        String key = lang.getKey();
                        if (langs.get(key) != null) {
                            cell = rowCaption.createCell(cellCount++);
                            cell.setCellValue(englishBundle.getString("UNIT") + " " + key + " *");
                        }
                    }

                    // Numbers the tags from 1 the same way exportRecipes numbers its items.
                    int countItems = rowCount;
                    //exports all tags from project trend
                    for (trendAdvTag tag1 : value.tags) {
                        //exports items
                        String content = "";
                        Row rowValues = sheet.createRow(rowCount++);
                        cellCount = 0;
                        cell = rowValues.createCell(cellCount++);
                        cell.setCellValue(String.valueOf(rowCount - countItems));
                        //create cells according to number of languages
                        cell = rowValues.createCell(cellCount++);
                        cell.setCellValue(tag1.desc);
                        //create cells according to number of languages
                        for (Map.Entry<String, String> tagLang : project.getData().translations.entrySet()) {
                            // A tag's translation map may be null; both its description and unit
                            // translations then stay empty.
                            String key = tagLang.getKey();
                            if (langs.get(key) != null) {
                                //create cells according to number of languages
                                content = "";
                                //translations can be null
                                if (tag1.translation != null) {
                                    //if translations exist
                                    List<String> strings = tag1.translation.get(key);
                                    //if description exist
                                    if (strings != null) {
                                        // The description is the first entry of the language list;
                                        // an empty list gives an empty cell.
                                        if (strings.size() > 0) {
                                            content = strings.get(0);
                                        }
                                    }
                                }
                                cell = rowValues.createCell(cellCount++);
                                cell.setCellValue(content);
                            }
                        }
                        cell = rowValues.createCell(cellCount++);
                        cell.setCellValue(tag1.unit);
                        //create cells according to number of languages
                        for (Map.Entry<String, String> tagLang : project.getData().translations.entrySet()) {
                            String key = tagLang.getKey();
                            if (langs.get(key) != null) {
                                //create cells according to number of languages
                                content = "";
                                //translations can be null
                                if (tag1.translation != null) {
                                    //if translations exist
                                    List<String> strings = tag1.translation.get(key);
                                    //if unit exist
                                    if (strings != null) {
                                        // A list holding only a description gives an empty unit
                                        // cell.
                                        if (strings.size() >= 2) {
                                            content = strings.get(1);
                                        }
                                    }
                                }
                                cell = rowValues.createCell(cellCount++);
                                cell.setCellValue(content);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }
            //if sheet is empty - remove from workbook
            if (sheet != null && rowCount <= 3) {
                // A trend sheet whose rowCount ended at 3 or less is removed.
                int index = this.workbook.getSheetIndex(sheet);
                this.workbook.removeSheetAt(index);
            } else //adjust width of columns to content
            {
                UtilityXls.autosizeColumns(sheet, cellCount, rowCount);
            }
        }
    }

    /**
     * Exports project CAS translations - sheet
     *
     * @param project
     * @param langs
     */
    private void exportCas(Project project, Map<String, String> langs) {
        // Builds one sheet listing every CAS alarm. Each alarm row holds its id, then message,
        // area and device, each followed by one column per chosen language taken from
        // messageLangs, areaLangs and deviceLangs.
        int cellCount = 0;
        int rowCount = 0;
        Sheet sheet = null;
        try {
            // The sheet name comes from the English bundle, like the other single-sheet exports.
            sheet = this.workbook.createSheet(englishBundle.getString("SHEET_CAS"));
            //inserts title of sheet
            rowCount = UtilityXls.addTitle2Sheet(sheet, englishBundle.getString("SHEET_CAS"), rowCount);
            //create title row to sheet
            Row rowCaption = sheet.createRow(rowCount++);
            cellCount = 0;
            Cell cell = rowCaption.createCell(cellCount++);
            cell.setCellValue(englishBundle.getString("ID"));

            cell = rowCaption.createCell(cellCount++);
            cell.setCellValue(englishBundle.getString("MESSAGE") + " *");
            for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                String key = lang.getKey();
                if (langs.get(key) != null) {
                    cell = rowCaption.createCell(cellCount++);
                    cell.setCellValue(englishBundle.getString("MESSAGE") + " " + key + " *");
                }
            }

            cell = rowCaption.createCell(cellCount++);
            cell.setCellValue(englishBundle.getString("AREA") + " *");
            for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                String key = lang.getKey();
                if (langs.get(key) != null) {
                    cell = rowCaption.createCell(cellCount++);
                    cell.setCellValue(englishBundle.getString("AREA") + " " + key + " *");
                }
            }

            cell = rowCaption.createCell(cellCount++);
            cell.setCellValue(englishBundle.getString("DEVICE") + " *");
            for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                String key = lang.getKey();
                if (langs.get(key) != null) {
                    cell = rowCaption.createCell(cellCount++);
                    cell.setCellValue(englishBundle.getString("DEVICE") + " " + key + " *");
                }
            }

            // These rows have no try of their own: an exception in any alarm ends the loop, the
            // outer catch logs it, and rows already written stay.
            for (ProjectData.alarmCAS cas : project.getData().alarmyCAS.alarms) {
                //exports items
                String content = "";
                Row rowValues = sheet.createRow(rowCount++);
                cellCount = 0;
                cell = rowValues.createCell(cellCount++);
                // The id is written through toString, so each alarm needs a non-null id.
                cell.setCellValue(cas.id.toString());

                //create cells according to number of languages
                cell = rowValues.createCell(cellCount++);
                cell.setCellValue(cas.message);
                //create cells according to number of languages
                for (Map.Entry<String, String> langItem : project.getData().translations.entrySet()) {
                    String key = langItem.getKey();
                    if (langs.get(key) != null) {
                        //create cells according to number of languages
                        content = cas.messageLangs.get(key);
                        // A missing message translation becomes an empty cell, keeping every
                        // chosen language column.
                        if (content == null) {
                            content = "";
                        }
                        cell = rowValues.createCell(cellCount++);
                        cell.setCellValue(content);
                    }
                }

                cell = rowValues.createCell(cellCount++);
                cell.setCellValue(cas.area);
                //create cells according to number of languages
                for (Map.Entry<String, String> langItem : project.getData().translations.entrySet()) {
                    String key = langItem.getKey();
                    if (langs.get(key) != null) {
                        //create cells according to number of languages
                        content = cas.areaLangs.get(key);
                        if (content == null) {
                            content = "";
                        }
                        cell = rowValues.createCell(cellCount++);
                        cell.setCellValue(content);
                    }
                }

                cell = rowValues.createCell(cellCount++);
                cell.setCellValue(cas.device);
                //create cells according to number of languages
                for (Map.Entry<String, String> langItem : project.getData().translations.entrySet()) {
                    String key = langItem.getKey();
                    if (langs.get(key) != null) {
                        //create cells according to number of languages
                        content = cas.deviceLangs.get(key);
                        if (content == null) {
                            content = "";
                        }
                        cell = rowValues.createCell(cellCount++);
                        cell.setCellValue(content);
                    }
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        //if sheet is empty - remove from workbook
        if (sheet != null && rowCount <= 3) {
            // The CAS sheet is removed when rowCount ended at 3 or less.
            int index = this.workbook.getSheetIndex(sheet);
            this.workbook.removeSheetAt(index);
        } else //adjust width of columns to content
        {
            UtilityXls.autosizeColumns(sheet, cellCount, rowCount);
        }
    }

    /**
     * Export all datalogs to workbook - sheet per datalog
     *
     * @param project
     * @param langs
     * @param selections
     */
    private void exportDatalogs(Project project, Map<String, String> langs, Map<String, Boolean> selections) {
        // Creates one sheet per datalog from getDatalogTitles, skipping explicitly deselected
        // ones, with one row per datalog tag. Each row holds id, name, description and unit, the
        // last three followed by per-language columns from nameLangs, descriptionLangs and
        // unitLangs.
        Map<String, Object> datalogs = getDatalogTitles(project);
        for (Map.Entry<String, Object> datalog : datalogs.entrySet()) {
            String sheetName = datalog.getKey();
            ProjectData.datalog value = (ProjectData.datalog) datalog.getValue();
            int cellCount = 0;
            int rowCount = 0;
            Sheet sheet = null;
            try {
                //export only datalogs that are not deselected
                if (selections == null || selections.get(value.name) == null || selections.get(value.name)) {
                    // Only an explicit false for the datalog name skips it.
                    sheet = this.workbook.createSheet(sheetName);

                    String tag = value.name;
                    String title = String.format(englishBundle.getString("SHEET_Datalog") + " (%s)", tag);
                    //inserts title of sheet
                    rowCount = UtilityXls.addTitle2Sheet(sheet, title, rowCount);
                    //create title row to sheet
                    Row rowCaption = sheet.createRow(rowCount++);
                    cellCount = 0;
                    Cell cell = rowCaption.createCell(cellCount++);
                    cell.setCellValue(englishBundle.getString("ID"));

                    cell = rowCaption.createCell(cellCount++);
                    cell.setCellValue(englishBundle.getString("NAME"));
                    for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                        String key = lang.getKey();
                        if (langs.get(key) != null) {
                            cell = rowCaption.createCell(cellCount++);
                            cell.setCellValue(englishBundle.getString("NAME") + " " + key + " *");
                        }
                    }
                    cell = rowCaption.createCell(cellCount++);
                    cell.setCellValue(englishBundle.getString("DESCRIPTION") + " *");
                    for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                        String key = lang.getKey();
                        if (langs.get(key) != null) {
                            cell = rowCaption.createCell(cellCount++);
                            cell.setCellValue(englishBundle.getString("DESCRIPTION") + " " + key + " *");
                        }
                    }
                    cell = rowCaption.createCell(cellCount++);
                    cell.setCellValue(englishBundle.getString("UNIT") + " *");
                    for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                        String key = lang.getKey();
                        if (langs.get(key) != null) {
                            cell = rowCaption.createCell(cellCount++);
                            cell.setCellValue(englishBundle.getString("UNIT") + " " + key + " *");
                        }
                    }

                    // The rows have no try of their own, so a failing tag ends this datalog's
                    // sheet early and the outer catch logs it.
                    for (ProjectData.datalogTag tag1 : value.tags) {
                        //exports items
                        String content = "";
                        Row rowValues = sheet.createRow(rowCount++);
                        cellCount = 0;
                        cell = rowValues.createCell(cellCount++);
                        // The tag's own id is written, not a running number as on the recipe and
                        // trend sheets.
                        cell.setCellValue(tag1.id.toString());

                        //create cells according to number of languages 
                        cell = rowValues.createCell(cellCount++);
                        cell.setCellValue(tag1.name);
                        //create cells according to number of languages
                        for (Map.Entry<String, String> lang1 : project.getData().translations.entrySet()) {
                            String key = lang1.getKey();
                            if (langs.get(key) != null) {
                                //create cells according to number of languages
                                content = tag1.nameLangs.get(key);
                                // A missing translation becomes an empty cell.
                                if (content == null) {
                                    content = "";
                                }
                                cell = rowValues.createCell(cellCount++);
                                cell.setCellValue(content);
                            }
                        }
                        cell = rowValues.createCell(cellCount++);
                        cell.setCellValue(tag1.description);

                        //create cells according to number of languages
                        for (Map.Entry<String, String> lang1 : project.getData().translations.entrySet()) {
                            String key = lang1.getKey();
                            if (langs.get(key) != null) {
                                //create cells according to number of languages
                                content = tag1.descriptionLangs.get(key);
                                if (content == null) {
                                    content = "";
                                }
                                cell = rowValues.createCell(cellCount++);
                                cell.setCellValue(content);
                            }
                        }
                        cell = rowValues.createCell(cellCount++);
                        cell.setCellValue(tag1.unit);
                        //create cells according to number of languages
                        for (Map.Entry<String, String> lang1 : project.getData().translations.entrySet()) {
                            String key = lang1.getKey();
                            if (langs.get(key) != null) {
                                //create cells according to number of languages
                                content = tag1.unitLangs.get(key);
                                if (content == null) {
                                    content = "";
                                }
                                cell = rowValues.createCell(cellCount++);
                                cell.setCellValue(content);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                data.printStackTrace(e);
            }
            //if sheet is empty - remove from workbook
            if (sheet != null && rowCount <= 3) {
                // A datalog sheet whose rowCount ended at 3 or less is removed.
                int index = this.workbook.getSheetIndex(sheet);
                this.workbook.removeSheetAt(index);
            } else //adjust width of columns to content
            {
                UtilityXls.autosizeColumns(sheet, cellCount, rowCount);
            }
        }
    }

    /**
     * Export tagDb translations to workbook - sheet
     *
     * @param project
     * @param langs
     */
    private void exportTagDb(Project project, Map<String, String> langs) {

        // Builds one sheet of tag value texts from the tag database aliases: two rows for each
        // type 3 tag, read as BoolData, and one row per choice for each type 4 tag. Columns are
        // tag, value, text, then one per chosen language. Tags of any other type write nothing.
        int cellCount = 0;
        int rowCount = 0;
        Sheet sheet = null;
        try {
            sheet = this.workbook.createSheet(englishBundle.getString("SHEET_TagDB"));
            //inserts title of sheet
            rowCount = UtilityXls.addTitle2Sheet(sheet, englishBundle.getString("SHEET_TagDB"), rowCount);
            //create title row to sheet
            Row rowCaption = sheet.createRow(rowCount++);
            cellCount = 0;
            Cell cell = rowCaption.createCell(cellCount++);
            cell.setCellValue(englishBundle.getString("TAGCONN"));
            cell = rowCaption.createCell(cellCount++);
            cell.setCellValue(englishBundle.getString("VALUE"));

            cell = rowCaption.createCell(cellCount++);
            cell.setCellValue(englishBundle.getString("TEXT") + " *");
            for (Map.Entry<String, String> lang : project.getData().translations.entrySet()) {
                String key = lang.getKey();
                if (langs.get(key) != null) {
                    cell = rowCaption.createCell(cellCount++);
                    cell.setCellValue(englishBundle.getString("TEXT") + " " + key + " *");
                }
            }

            // Aliases are visited in the iteration order of the map returned by getDbAlias.
            for (Map.Entry<String, TagUnitNew> dbItem : project.getData().db.getDbAlias().entrySet()) {
                TagUnitNew db = dbItem.getValue();

                Type jsonType = new TypeToken<LinkedList<String>>() {
                }.getType();
                // The path is parsed as a JSON array of strings whose first element holds the JSON
                // of the value texts; a null or empty array skips the alias.
                LinkedList<String> listString = new Gson().fromJson(db.getPath(), jsonType);
                if (listString == null) {
                    continue;
                }
                if (listString.size() <= 0) {
                    continue;
                }

                // Only types 3 and 4 have a case and no default exists, so every other type is
                // passed over.
                switch (db.getType()) {
                    case 3: {
                        //bool tag
                        BoolData boolData = new Gson().fromJson(listString.get(0), BoolData.class);
                        if (boolData == null) {
                            // continue inside the switch moves on to the next alias in the
                            // enclosing for loop.
                            continue;
                        }
                        //false case
                        cellCount = 0;
                        // cellCount restarts for each row and ends as the last row's column count,
                        // which is used for autosizing.
                        Row rowValues0 = sheet.createRow(rowCount++);
                        cell = rowValues0.createCell(cellCount++);
                        cell.setCellValue(db.getTag());
                        cell = rowValues0.createCell(cellCount++);
                        // The false row carries value 0, textFalse and the first entry of each
                        // language list.
                        cell.setCellValue("0");
                        cell = rowValues0.createCell(cellCount++);
                        cell.setCellValue(boolData.textFalse);
                        for (Map.Entry<String, String> lang1 : project.getData().translations.entrySet()) {
                            String key = lang1.getKey();
                            if (langs.get(key) != null) {
                                LinkedList<String> translation = boolData.translation.get(key);
                                cell = rowValues0.createCell(cellCount++);
                                if (translation != null) {
                                    if (translation.size() > 0) {
                                        cell.setCellValue(translation.get(0));
                                    } else {
                                        cell.setCellValue("");
                                    }
                                } else {
                                    cell.setCellValue("");
                                }
                            }
                        }

                        //true case
                        cellCount = 0;
                        Row rowValues1 = sheet.createRow(rowCount++);
                        cell = rowValues1.createCell(cellCount++);
                        cell.setCellValue(db.getTag());
                        cell = rowValues1.createCell(cellCount++);
                        // The true row carries value 1, textTrue and the second list entry, so a
                        // list with one entry gives an empty true translation.
                        cell.setCellValue("1");
                        cell = rowValues1.createCell(cellCount++);
                        cell.setCellValue(boolData.textTrue);
                        for (Map.Entry<String, String> lang1 : project.getData().translations.entrySet()) {
                            String key = lang1.getKey();
                            if (langs.get(key) != null) {
                                LinkedList<String> translation = boolData.translation.get(key);
                                cell = rowValues1.createCell(cellCount++);
                                if (translation != null) {
                                    if (translation.size() >= 2) {
                                        cell.setCellValue(translation.get(1));
                                    } else {
                                        cell.setCellValue("");
                                    }
                                } else {
                                    cell.setCellValue("");
                                }
                            }
                        }
                        break;
                    }
                    case 4: {
                        // This try keeps a bad choice map from stopping the other aliases; the
                        // failure is logged and the loop continues.
                        try {
                            //multiple choice tag
                            Type jsonType1 = new TypeToken<LinkedHashMap<String, MultipleChoiceData>>() {
                            }.getType();
                            // LinkedHashMap keeps the choices in their JSON order. Example: keys 0
                            // and 1 give two rows, in that order, with 0 and 1 in the value
                            // column.
                            LinkedHashMap<String, MultipleChoiceData> map = new Gson().fromJson(listString.get(0), jsonType1);

                            //iterate choices
                            for (Map.Entry<String, MultipleChoiceData> mapItem : map.entrySet()) {
                                String key = mapItem.getKey();
                                MultipleChoiceData value = mapItem.getValue();
                                //choice row
                                cellCount = 0;
                                Row rowValues0 = sheet.createRow(rowCount++);
                                cell = rowValues0.createCell(cellCount++);
                                cell.setCellValue(db.getTag());
                                cell = rowValues0.createCell(cellCount++);
                                cell.setCellValue(key);
                                cell = rowValues0.createCell(cellCount++);
                                cell.setCellValue(value.text);
                                for (Map.Entry<String, String> lang1 : project.getData().translations.entrySet()) {
                                    String key1 = lang1.getKey();
                                    if (langs.get(key1) != null) {
                                        List<String> translationChoice = value.translation.get(key1);
                                        cell = rowValues0.createCell(cellCount++);
                                        if (translationChoice != null) {
                                            if (translationChoice.size() > 0) {
                                                // Only the first translation of each choice is
                                                // exported; a missing or empty list gives an empty
                                                // cell.
                                                cell.setCellValue(translationChoice.get(0));
                                            } else {
                                                cell.setCellValue("");
                                            }
                                        } else {
                                            cell.setCellValue("");
                                        }
                                    }
                                }
                            }

                        } catch (Exception ex) {
                            // A failing choice map may leave its rows partly written; the rows
                            // written before the failure stay.
                            data.printStackTrace(ex);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        //if sheet is empty - remove from workbook
        if (sheet != null && rowCount <= 3) {
            // The tag DB sheet is removed when rowCount ended at 3 or less.
            int index = this.workbook.getSheetIndex(sheet);
            this.workbook.removeSheetAt(index);
        } else //adjust width of columns to content
        {
            UtilityXls.autosizeColumns(sheet, cellCount, rowCount);
        }
    }

    /**
     * Returns whether the element has an ActiveAreaData attribute in the project's own namespace
     * URI; the name without that namespace does not count, and a DOMException counts as not
     * present.
     */
    private static Boolean hasActiveArea(SVGElement element) {
        try {
            return element.hasAttributeNS("http://www.renvimex.org", "ActiveAreaData");
        } catch (DOMException ex) {
            return false;
        }
    }

    /**
     * creates inique sheetName
     *
     * @param sheetName
     * @param titles exported sheet titles
     * @return return inique sheetName
     */
    private static String safeSheetName(String sheetName, Map<String, Object> titles) {

        //SHEET NAME CHECK
        String safeName = WorkbookUtil.createSafeSheetName(sheetName, '_');
        // createSafeSheetName replaces characters that are not allowed in sheet names with _ and
        // caps the length at Excel's 31. A longer result is cut to 27 characters and given _ plus
        // a counter. Example: a 30-character name becomes its first 27 characters plus _1, or _2
        // if _1 is already a key in titles. A name of 27 characters or fewer is returned as it is.
        if (safeName.length() > 27) {
            safeName = safeName.substring(0, 27);
            //max safeName 999 (27 + 3 numbers)
            safeName += "_";
            // The counter stops at 999, the largest value that keeps 27 characters, the underscore
            // and the digits within 31.
            Integer save = 1;
            //check unique sheet names
            while (titles.containsKey(safeName + save) && save < 999) {
                save++;
            }
            safeName = safeName + save;
        }
        return safeName;
    }

    /**
     * creates sheet titles for views
     *
     * @param project
     * @return
     */
    public static Map<String, Object> getViewTitles(Project project) {
        // Insertion order follows the project's view list, so exportViews creates sheets in that
        // order; each key is checked only against the keys already added here.
        Map<String, Object> titles = new LinkedHashMap<>();
        for (ProjectData.obrazovka viewItem : project.getData().obrazovky) {
            // Square brackets are not allowed in sheet names, so a trailing [PAR] becomes (PAR)
            // before the name is made safe: view1 [PAR] becomes view1 (PAR).
            String viewName = viewItem.name;
            //PAR views
            //e.g view1 [PAR]
            if (viewName.endsWith("[PAR]")) {
                //e.g view1(PAR)
                viewName = viewName.substring(0, (viewName.length() - 5)) + "(PAR)";
            }

            // The sheet name is the English SHEET_View text with the view name in parentheses,
            // passed through safeSheetName.
            String sheetName = safeSheetName(String.format(englishBundle.getString("SHEET_View") + " (%s)", viewName), titles);
            titles.put(sheetName, viewItem);
        }
        return titles;
    }

    /**
     * creates sheet titles for timelines
     *
     * @param project
     * @return
     */
    public static Map<String, Object> getTimelineTitles(Project project) {
        // Same scheme as getViewTitles for timelines, without the [PAR] rewrite.
        Map<String, Object> titles = new LinkedHashMap<>();
        for (ProjectData.Timeline item : project.getData().timeline) {
            String sheetName = safeSheetName(String.format(englishBundle.getString("SHEET_Timeline") + " (%s)", item.name), titles);
            titles.put(sheetName, item);
        }
        return titles;
    }

    /**
     * creates sheet titles for recipes
     *
     * @param project
     * @return
     */
    public static Map<String, Object> getRecipeTitles(Project project) {
        // Same scheme for recipes; exportRecipes uses these keys as its sheet names.
        Map<String, Object> titles = new LinkedHashMap<>();
        for (ProjectData.recipe item : project.getData().recipes) {
            String sheetName = safeSheetName(String.format(englishBundle.getString("SHEET_Recipe") + " (%s)", item.name), titles);
            titles.put(sheetName, item);
        }
        return titles;
    }

    /**
     * creates sheet titles for trends
     *
     * @param project
     * @return
     */
    public static Map<String, Object> getTrendTitles(Project project) {
        // Same scheme for advanced trends.
        Map<String, Object> titles = new LinkedHashMap<>();
        for (trendAdv item : project.getData().trendyAdv) {
            String sheetName = safeSheetName(String.format(englishBundle.getString("SHEET_Trend") + " (%s)", item.name), titles);
            titles.put(sheetName, item);
        }
        return titles;
    }

    /**
     * creates sheet titles for datalogs
     *
     * @param project
     * @return
     */
    public static Map<String, Object> getDatalogTitles(Project project) {
        // Same scheme for datalogs, taken from the datalogs list inside the project's datalog
        // data.
        Map<String, Object> titles = new LinkedHashMap<>();
        for (ProjectData.datalog item : project.getData().datalogs.datalogs) {
            String sheetName = safeSheetName(String.format(englishBundle.getString("SHEET_Datalog") + " (%s)", item.name), titles);
            titles.put(sheetName, item);
        }
        return titles;
    }

}
