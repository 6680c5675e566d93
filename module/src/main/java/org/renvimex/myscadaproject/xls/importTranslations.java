/*
 * Imports translated texts from an Excel workbook, read with Apache POI, back into a project's
 * views, timelines, recipes, trends, datalogs, alarms, menu items and tag database.
 * importTranslations walks the sheets in order and picks an importer by comparing each sheet name
 * with English bundle titles. Every importer first takes a header row that maps column indexes to
 * headings, then reads each data row into a base text plus per-language texts. It writes these
 * into the matching project objects, or into the view's SVG file, and saves each kind once. Each
 * importer returns a small HTML fragment; these are joined into a summary that a Swing dialog
 * shows on the event thread.
 */
package org.renvimex.myscadaproject.xls;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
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
import org.apache.poi.ss.usermodel.WorkbookFactory;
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
import org.renvimex.hmi.library.util.XMLPrinter;
import org.renvimex.hmi.svgeditor.display.canvas.SVGScrollPane;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.myscadaproject.UtilityDB;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.util.Utilities;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.w3c.dom.svg.SVGDocument;

/**
 * Import translations from XLS.
 */
public class importTranslations {

    /**
     * Bundle in the default locale; used only for the titles and texts of the final result
     * dialogs.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle");
    /**
     * Bundle fixed to the English locale. Every sheet name, column heading and type value is
     * compared with its strings, so the workbook must carry English headings whatever the user's
     * locale is.
     */
    private final ResourceBundle englishBundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle", new Locale("en"));

    /**
     * One data row of a view sheet. type comes from the TEXT-TYPE column and stays "" when that
     * cell is absent. text stays null when the row has no TEXT cell. translations maps the
     * language suffix of each "TEXT <lang>" heading to that cell's content.
     */
    private final class CellTranslation {

        public CellTranslation() {
        }

        public String type = "";
        public String text = null;
        public Map<String, String> translations = new HashMap<>();
    }

    /**
     * Does its work only when pocet is 0; for any other value it just sets the progress bar to
     * indeterminate and returns. dialog must be an ExportImportDialog, because it is cast without
     * a check. Sheets are handled one after another on the calling thread, and only the closing
     * message dialog is moved to the Swing event thread.
     */
    public void importTranslations(Project project, String excel, final Component dialog, int pocet, final File file) {
        // Menu items, alarms and tag database fragments go straight into this string. The
        // per-object kinds below are first collected in chunk lists and formatted at the end.
        String summary = "";
        final LinkedList<String> summaryViews;
        (summaryViews = new LinkedList<>()).add("");
        final LinkedList<String> summaryTimelines;
        (summaryTimelines = new LinkedList<>()).add("");
        final LinkedList<String> summaryRecipes;
        (summaryRecipes = new LinkedList<>()).add("");
        final LinkedList<String> summaryTrends;
        (summaryTrends = new LinkedList<>()).add("");
        final LinkedList<String> summaryDatalogs;
        (summaryDatalogs = new LinkedList<>()).add("");
        ((ExportImportDialog) dialog).jProgressBarInfo.setIndeterminate(true);
        if (pocet == 0) {

            // Declared outside the try so that the stream can still be closed after an exception
            // thrown while reading the workbook.
            FileInputStream fileInputStream = null;
            try {
                //Create Workbook instance holding reference to .xlsx file
                Map names0 = exportTranslations.getViewTitles(project);
                Map names1 = exportTranslations.getTimelineTitles(project);
                Map names2 = exportTranslations.getRecipeTitles(project);
                Map names3 = exportTranslations.getTrendTitles(project);
                Map names4 = exportTranslations.getDatalogTitles(project);
                // WorkbookFactory picks the workbook format from the stream contents. The stream
                // is stored as it is opened so that the close step further down can reach it.
                Workbook workbook = WorkbookFactory.create(fileInputStream = new FileInputStream(file));

                //Process each sheet of the workbook
                for (int k = 0; k < workbook.getNumberOfSheets(); k++) {
                    Sheet sheet = workbook.getSheetAt(k);
                    String sheetName = sheet.getSheetName();
                    ((ExportImportDialog) dialog).showText(String.format(englishBundle.getString("ImportS"), sheetName));
                    // Menu items, alarms and the tag database are matched by whole sheet name.
                    // Views, timelines, recipes, trends and datalogs are matched by prefix: the
                    // English title, lowercased, followed by " (". With a title "View", a sheet
                    // "view (Main)" matches and "Viewer" does not.
                    if (sheetName.equalsIgnoreCase(englishBundle.getString("SHEET_MenuItems"))) {
                        // Menu Items
                        summary = summary + importMenuItems(project, sheet);
                    } else if (sheetName.toLowerCase().startsWith(englishBundle.getString("SHEET_View").toLowerCase() + " (")) {
                        // View
                        String t = importViews(project, sheet, names0);
                        // The view name returned by importViews joins the view chunk list; an
                        // empty result, for a sheet with no matching view, is dropped.
                        appendChunk(summaryViews, t);
                    } else if (sheetName.toLowerCase().startsWith(englishBundle.getString("SHEET_Timeline").toLowerCase() + " (")) {
                        // Timeline
                        String t = importTimelines(project, sheet, names1);
                        appendChunk(summaryTimelines, t);
                    } else if (sheetName.toLowerCase().startsWith(englishBundle.getString("SHEET_Recipe").toLowerCase() + " (")) {
                        // Recipe
                        String t = importRecipes(project, sheet, names2);
                        appendChunk(summaryRecipes, t);
                    } else if (sheetName.toLowerCase().startsWith(englishBundle.getString("SHEET_Trend").toLowerCase() + " (")) {
                        // Adv. Trend
                        String t = importTrends(project, sheet, names3);
                        appendChunk(summaryTrends, t);
                    } else if (sheetName.equalsIgnoreCase(englishBundle.getString("SHEET_CAS"))) {
                        // Alarms
                        summary = summary + importCasAlarms(project, sheet);
                    } else if (sheetName.toLowerCase().startsWith(englishBundle.getString("SHEET_Datalog").toLowerCase() + " (")) {
                        // Datalog
                        String t = importDatalogs(project, sheet, names4);
                        appendChunk(summaryDatalogs, t);
                    } else if (sheetName.toLowerCase().equalsIgnoreCase(englishBundle.getString("SHEET_TagDB"))) {
                        // Tag Database
                        summary = summary + importTagDb(project, sheet);
                    }
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
            // Runs after both success and failure, so the input stream is closed before the
            // summary is built. A failure to close is ignored.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException ex) {

            }
            // The chunked kinds are appended after the single-sheet kinds, always in the order
            // views, timelines, recipes, trends, datalogs.
            summary = summary + buildSummary(summaryViews, englishBundle.getString("SHEET_View"));
            summary = summary + buildSummary(summaryTimelines, englishBundle.getString("SHEET_Timeline"));
            summary = summary + buildSummary(summaryRecipes, englishBundle.getString("SHEET_Recipe"));
            summary = summary + buildSummary(summaryTrends, englishBundle.getString("SHEET_Trend"));
            summary = summary + buildSummary(summaryDatalogs, englishBundle.getString("SHEET_Datalog"));
            // A final copy is needed because the anonymous Runnable below can only read
            // effectively final locals.
            final String finalSummary = summary;
            // The message dialog is queued on the Swing event dispatch thread, while the import
            // itself ran on the calling thread.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public final void run() {
                    // An empty summary means no sheet produced a fragment. The menu items sheet
                    // adds one only when an object was found, while the alarm and tag database
                    // sheets add theirs whenever their importer finishes without an outer
                    // exception.
                    if (finalSummary.isEmpty()) {
                        new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), bundle.getString("TRANSLATIONS-NOT-IMPORTED-TEXT"), bundle.getString("TRANSLATIONS-NOT-IMPORTED"), JOptionPane.ERROR_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
                    } else {
                        // The localized text holds a format slot that receives the HTML summary.
                        new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("TRANSLATIONS-IMPORTED-TEXT"), finalSummary), bundle.getString("TRANSLATIONS-IMPORTED"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("info100"));
                    }
                }
            });
        }
    }

    /**
     * Adds one importer result, such as "Main, ", to the last chunk until that chunk has reached
     * 200 characters; after that the result starts a new chunk. With a last chunk of 195
     * characters, "Main, " is added and makes it 201, so the next result opens a new chunk. Empty
     * results are ignored.
     */
    private static void appendChunk(LinkedList<String> list, String t) {
        if (!t.isEmpty()) {
            String plast = list.getLast();
            if (plast.length() < 200) {
                plast = plast + t;
                list.set(list.size() - 1, plast);
            } else {
                list.add(t);
            }
        }
    }

    /**
     * Turns one chunk list into HTML: a bold title on a new line followed by the first chunk, then
     * each further chunk on its own line. For ["Main, Alarms, "] and title "View" the result is
     * "<br><b>View:</b> Main, Alarms". Only the very last ", " of the whole string is removed.
     */
    private static String buildSummary(LinkedList<String> list, String sheetTitle) {
        String summary = "";
        String t;
        if (!list.isEmpty()) {
            // The first chunk is the seeded empty string unless an import added to it, so an empty
            // first chunk means nothing of this kind was imported and the result is "".
            if (!(t = list.getFirst()).isEmpty()) {
                if (t.length() > 2) {
                    summary = summary + "<br><b>" + sheetTitle + ":</b> " + t;
                    // Further chunks exist only after the first one grew past 200 characters. Any
                    // of them that is empty or two characters or shorter is skipped.
                    for (int i = 1; i < list.size(); i++) {
                        String ttt = list.get(i);
                        if (!ttt.isEmpty()) {
                            if (ttt.length() > 2) {
                                summary = summary + "<br>" + ttt;
                            }
                        }
                    }
                    if (summary.endsWith(", ")) {
                        summary = summary.substring(0, summary.length() - 2);
                    }
                }
            }
        }
        return summary;
    }

    /**
     * Reads rows of type and name columns plus description and "NAME <lang>"/"DESCRIPTION <lang>"
     * columns. Each row is applied to a view, a datalog view, an advanced trend or a recipe whose
     * name is equal, case sensitive. The returned heading fragment appears only if at least one
     * object was found.
     */
    private String importMenuItems(Project project, Sheet sheet) {
        boolean found = false;
        try {
            Iterator<Row> iterator = sheet.rowIterator();

            //Traversing over each row of XLSX file
            Map<Integer, String> cells = new HashMap<>();
            // The first row with more than one physical cell is read as the header. If getCells
            // gives one column or fewer, the header flag stays set and the next multi-cell row is
            // tried instead. Rows with zero or one physical cell are skipped both as header and as
            // data.
            boolean hlavicka = true;
            while (iterator.hasNext()) {
                Row row = iterator.next();
                int numOfCells = row.getPhysicalNumberOfCells();
                if (numOfCells > 1) {
                    if (hlavicka) {
                        // The result is used as a map from column index to heading text, and its
                        // keys are passed to row.getCell.
                        cells = UtilityXls.getCells(row);
                        if (cells.size() > 1) {
                            hlavicka = false;
                        }
                        continue;
                    }

                    String type = null;
                    String name = null;
                    Map<String, String> nameLangs = new HashMap<>();
                    String desc = "";
                    Map<String, String> descLangs = new HashMap<>();

                    // Every data row is read through the header map, so a column is used only if
                    // it had a heading cell.
                    Iterator<Map.Entry<Integer, String>> entries = cells.entrySet().iterator();
                    while (entries.hasNext()) {
                        try {
                            Map.Entry<Integer, String> entry = entries.next();
                            Integer key = entry.getKey();
                            String value = entry.getValue();
                            // A heading marked with a trailing " *" is matched without it, so
                            // "Name *" is handled like "Name".
                            if (value.endsWith(" *")) {
                                value = value.substring(0, value.length() - 2);
                            }
                            Cell cell = row.getCell(key);
                            if (cell != null) {
                                String val = readCellText(cell);
                                if (value.equalsIgnoreCase(englishBundle.getString("TYPE"))) {
                                    type = val;
                                } else if (value.equalsIgnoreCase(englishBundle.getString("NAME"))) {
                                    name = val;
                                } else if (value.toLowerCase().startsWith(englishBundle.getString("NAME").toLowerCase() + " ")) {
                                    int index = englishBundle.getString("NAME").length();
                                    nameLangs.put(value.substring(index + 1), val);
                                } else if (value.equalsIgnoreCase(englishBundle.getString("DESCRIPTION"))) {
                                    desc = val;
                                } else if (value.toLowerCase().startsWith(englishBundle.getString("DESCRIPTION").toLowerCase() + " ")) {
                                    int index = englishBundle.getString("DESCRIPTION").length();
                                    descLangs.put(value.substring(index + 1), val);
                                }
                            }
                        } catch (Exception ex) {
                            data.printStackTrace(ex);
                        }
                    }
                    // A row without a type or name cell changes nothing.
                    if (type != null) {
                        if (name != null) {
                            if (type.equalsIgnoreCase(englishBundle.getString("VIEW"))) {
                                // Only the first view with this name is updated, because of the
                                // break below.
                                for (ProjectData.obrazovka ob : project.getData().obrazovky) {
                                    try {
                                        if (ob.name.equals(name)) {
                                            found = true;
                                            ob.desc = desc;
                                            // The loop runs over the project's languages, the keys
                                            // of translations, not over the sheet columns. A
                                            // project language with no column gets "", which
                                            // replaces any earlier translation, and sheet columns
                                            // for other languages are ignored.
                                            Iterator<Map.Entry<String, String>> entries2 = project.getData().translations.entrySet().iterator();
                                            while (entries2.hasNext()) {
                                                Map.Entry<String, String> entry2 = entries2.next();
                                                String lang = entry2.getKey();
                                                String tt = nameLangs.get(lang);
                                                if (tt == null) {
                                                    tt = "";
                                                }
                                                // The maps are created on first use so that objects
                                                // without any translation map can still take one.
                                                if (ob.translationName == null) {
                                                    ob.translationName = new HashMap<>();
                                                }
                                                ob.translationName.put(lang, tt);
                                                tt = descLangs.get(lang);
                                                if (tt == null) {
                                                    tt = "";
                                                }
                                                if (ob.translationDesc == null) {
                                                    ob.translationDesc = new HashMap<>();
                                                }
                                                ob.translationDesc.put(lang, tt);
                                            }
                                            break;
                                        }
                                    } catch (Exception ex) {
                                        data.printStackTrace(ex);
                                    }
                                }
                            } else if (type.toLowerCase().matches("^" + String.format(englishBundle.getString("DATALOG2"), ".*") + "$")) {
                                for (datalogView dl : project.getData().datalogViews) {
                                    try {
                                        if (dl.name.equals(name)) {
                                            found = true;
                                            dl.desc = desc;
                                            Iterator<Map.Entry<String, String>> entries2 = project.getData().translations.entrySet().iterator();
                                            while (entries2.hasNext()) {
                                                Map.Entry<String, String> entry2 = entries2.next();
                                                String lang = entry2.getKey();
                                                String tt = nameLangs.get(lang);
                                                if (tt == null) {
                                                    tt = "";
                                                }
                                                if (dl.nameLangs == null) {
                                                    dl.nameLangs = new HashMap<>();
                                                }
                                                dl.nameLangs.put(lang, tt);
                                                tt = descLangs.get(lang);
                                                if (tt == null) {
                                                    tt = "";
                                                }
                                                if (dl.descLangs == null) {
                                                    dl.descLangs = new HashMap<>();
                                                }
                                                dl.descLangs.put(lang, tt);
                                            }
                                            break;
                                        }
                                    } catch (Exception ex) {
                                        data.printStackTrace(ex);
                                    }
                                }
                            } else if (type.equalsIgnoreCase(englishBundle.getString("ADV-TREND"))) {
                                for (trendAdv adv : project.getData().trendyAdv) {
                                    try {
                                        if (adv.name.equals(name)) {
                                            found = true;
                                            adv.desc = desc;
                                            Iterator<Map.Entry<String, String>> entries2 = project.getData().translations.entrySet().iterator();
                                            while (entries2.hasNext()) {
                                                Map.Entry<String, String> entry2 = entries2.next();
                                                String lang = entry2.getKey();
                                                String tt = nameLangs.get(lang);
                                                if (tt == null) {
                                                    tt = "";
                                                }
                                                if (adv.translationName == null) {
                                                    adv.translationName = new HashMap<>();
                                                }
                                                adv.translationName.put(lang, tt);
                                                tt = descLangs.get(lang);
                                                if (tt == null) {
                                                    tt = "";
                                                }
                                                if (adv.translationDesc == null) {
                                                    adv.translationDesc = new HashMap<>();
                                                }
                                                adv.translationDesc.put(lang, tt);
                                            }
                                        }
                                    } catch (Exception ex) {
                                        data.printStackTrace(ex);
                                    }
                                }
                            } else if (type.equalsIgnoreCase(englishBundle.getString("RECIPE"))) {
                                for (ProjectData.recipe rec : project.getData().recipes) {
                                    try {
                                        if (rec.name.equals(name)) {
                                            found = true;
                                            rec.description = desc;
                                            Iterator<Map.Entry<String, String>> entries2 = project.getData().translations.entrySet().iterator();
                                            while (entries2.hasNext()) {
                                                Map.Entry<String, String> entry2 = entries2.next();
                                                String lang = entry2.getKey();
                                                String tt = nameLangs.get(lang);
                                                if (tt == null) {
                                                    tt = "";
                                                }
                                                if (rec.nameLangs == null) {
                                                    rec.nameLangs = new HashMap<>();
                                                }
                                                rec.nameLangs.put(lang, tt);
                                                tt = descLangs.get(lang);
                                                if (tt == null) {
                                                    tt = "";
                                                }
                                                if (rec.descLangs == null) {
                                                    rec.descLangs = new HashMap<>();
                                                }
                                                rec.descLangs.put(lang, tt);
                                            }
                                        }
                                    } catch (Exception ex) {
                                        data.printStackTrace(ex);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        // Only the sheet heading goes into the summary, with no object names.
        if (found) {
            return "<br><b>" + englishBundle.getString("SHEET_MenuItems") + "</b>";
        }
        return "";
    }

    /**
     * Applies one view sheet to the SVG file of the view that the names map gives for this sheet
     * name. Rows are collected first and the file is read, changed and written only when at least
     * one row has an id. The view name is returned with a trailing ", " even when no row matched
     * anything in the file.
     */
    private String importViews(Project project, Sheet sheet, Map<String, Object> names) {
        String summary = "";
        try {
            String sheetName = sheet.getSheetName();
            if (names.containsKey(sheetName)) {
                ProjectData.obrazovka ob = (ProjectData.obrazovka) names.get(sheetName);
                Iterator<Row> iterator = sheet.rowIterator();
                //Traversing over each row of XLSX file
                Map<Integer, String> cells = new HashMap<>();
                // Rows keyed by TEXT-ID and type, so one element can take several rows of
                // different types. A second row with the same id and type replaces the first.
                Map<String, CellTranslation> es = new HashMap<>();
                boolean hlavicka = true;
                while (iterator.hasNext()) {
                    Row row = iterator.next();
                    int numOfCells = row.getPhysicalNumberOfCells();
                    if (numOfCells > 1) {
                        if (hlavicka) {
                            cells = UtilityXls.getCells(row);
                            if (cells.size() > 1) {
                                hlavicka = false;
                            }
                            continue;
                        }

                        String id = null;
                        CellTranslation ct = new CellTranslation();

                        Iterator<Map.Entry<Integer, String>> entries = cells.entrySet().iterator();
                        while (entries.hasNext()) {
                            try {
                                Map.Entry<Integer, String> entry = entries.next();
                                Integer key = entry.getKey();
                                String value = entry.getValue();
                                if (value.endsWith(" *")) {
                                    value = value.substring(0, value.length() - 2);
                                }
                                Cell cell = row.getCell(key);
                                if (cell != null) {
                                    String val = readCellText(cell);
                                    if (value.equalsIgnoreCase(englishBundle.getString("TEXT-ID"))) {
                                        // Trimmed so that spaces around an id in the sheet do not
                                        // stop it matching an element id.
                                        id = val.trim();
                                    } else if (value.equalsIgnoreCase(englishBundle.getString("TEXT-TYPE"))) {
                                        ct.type = val;
                                    } else if (value.equalsIgnoreCase(englishBundle.getString("TEXT"))) {
                                        ct.text = val;
                                    } else if (value.toLowerCase().startsWith(englishBundle.getString("TEXT").toLowerCase() + " ")) {
                                        int index = englishBundle.getString("TEXT").length();
                                        ct.translations.put(value.substring(index + 1), val);
                                    }
                                }
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                        }
                        if (id != null) {
                            if (!id.isEmpty()) {
                                // For id "btn+caption" and type T the key becomes
                                // "btn+caption++T"; applyTranslationsToSvg splits it back apart.
                                es.put(id + "++" + ct.type, ct);
                            }
                        }
                    }
                }
                if (!es.isEmpty()) {
                    // The SVG is looked for as <view name>.svg in the project folder first and,
                    // when that file does not exist, in its Layouts subfolder. If neither exists,
                    // the rows are read but nothing is written.
                    File f = new File(project.getPathProj(), ob.name + ".svg");
                    if (!f.exists()) {
                        f = new File(project.getPathProj(), "Layouts" + File.separator + ob.name + ".svg");
                    }
                    if (f.exists()) {
                        SVGDocument svg = new Utility().getSvg(f);
                        // The returned document is the one written back.
                        svg = applyTranslationsToSvg(project, svg, es, f);
                        // The changed document overwrites the same file it was read from.
                        XMLPrinter.printXML(svg, f, null);
                    }
                }
                summary = ob.name + ", ";
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return summary;
    }

    /**
     * Applies the collected rows to one SVG document in two passes. The first pass decodes each
     * key into an element id, an optional remainder and an optional attached suffix, finds the
     * element and applies the row according to the element's tag, while mapping rows for text
     * elements are gathered in choices. The second pass rewrites the text animations in the label
     * of each element that gathered mapping rows. A null document or one without a root element is
     * returned unchanged.
     */
    private SVGDocument applyTranslationsToSvg(Project project, SVGDocument svg, Map<String, CellTranslation> es, File f) {
        if (svg != null) {
            if (svg.getDocumentElement() != null) {
                // Element id, then choice key, then the MultipleChoiceData built from one mapping
                // row. The first pass fills it and the second pass reads it.
                Map<String, Map<String, MultipleChoiceData>> choices = new HashMap<>();
                Iterator<Map.Entry<String, CellTranslation>> entries = es.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, CellTranslation> entry = entries.next();
                    String key = entry.getKey();
                    CellTranslation val = entry.getValue();
                    String remainder = "";
                    String[] id0;
                    // Drops the type part: split with a limit of 2 at the first "++", so
                    // "btn+caption++T" leaves "btn+caption".
                    if (key.contains("++")) {
                        if ((id0 = key.split("\\+\\+", 2)) != null) {
                            if (id0.length == 2) {
                                key = id0[0];
                            }
                        }
                    }
                    // A single "+" between two non-empty parts separates the element id from a
                    // remainder. "btn+caption" gives key "btn" and remainder "caption". A key such
                    // as "a+b+c" splits into three parts and is left whole.
                    if (key.matches("^.+\\+.+$")) {
                        if ((id0 = key.split("\\+")) != null) {
                            if (id0.length == 2) {
                                key = id0[0];
                                remainder = id0[1];
                            }
                        }
                    }
                    String attached = "";
                    // A trailing "_" part of letters followed by digits is moved to attached.
                    // "btn_click2" gives key "btn" and attached "click2", which
                    // applyLabelTranslation reads as list and position.
                    if (key.matches("^.+_[click|down|up]+[0-9]+$")) {
                        int index = key.lastIndexOf("_");
                        if (index > 0) {
                            attached = key.substring(index + 1, key.length());
                            key = key.substring(0, index);
                        }
                    }
                    Element el;
                    // A row whose id is not found in this document is skipped.
                    if ((el = svg.getElementById(key)) != null) {
                        String tag = el.getNodeName();
                        if (tag.equalsIgnoreCase("g")) {
                            // Translations for texts
                            String componentData;
                            AttrComponent component;
                            // Groups that carry a componentData JSON value have their inner texts
                            // changed. A value of two characters or fewer, such as "{}", is not
                            // parsed.
                            if ((componentData = MS.getAttributeMS(el, "componentData")) != null) {
                                if (!componentData.isEmpty()) {
                                    if (componentData.length() > 2) {
                                        if ((component = new Gson().fromJson(componentData, AttrComponent.class)) != null) {
                                            // Only rows of the text type change component entries.
                                            // Other row types on a group reach only the tooltip
                                            // and label steps below.
                                            if (val.type.equals(englishBundle.getString("TYPE_text"))) {
                                                boolean changed = false;
                                                for (AttrComponentInside as : component.list) {
                                                    // An entry is changed only if it is of type 1, is
                                                    // marked translate and has a variableName equal to
                                                    // the remainder. An id without "+" leaves the
                                                    // remainder as "", so it only reaches entries whose
                                                    // variableName is "".
                                                    if (as.type == 1) {
                                                        if (as.translate) {
                                                            if (as.variableName.equals(remainder)) {
                                                                as.value = val.text;
                                                                changed = true;
                                                                // Every project language is written, with "" for a
                                                                // language the row has no column for.
                                                                Iterator<Map.Entry<String, String>> entries2 = project.getData().translations.entrySet().iterator();
                                                                while (entries2.hasNext()) {
                                                                    Map.Entry<String, String> entry2 = entries2.next();
                                                                    String lang = entry2.getKey();
                                                                    String tt = val.translations.get(lang);
                                                                    if (tt == null) {
                                                                        tt = "";
                                                                    }
                                                                    as.translations.put(lang, tt);
                                                                    changed = true;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // The component is stored back into componentData
                                                // before walk is called with the element, the
                                                // component and a handle made for this file.
                                                if (changed) {
                                                    // Store the updated component data and re-apply it to the element
                                                    SVGHandle svgHandle = new SVGHandle(f.getAbsolutePath(), Boolean.TRUE);
                                                    svgHandle.setScrollPane(new SVGScrollPane(svgHandle));
                                                    svgHandle.setName(Utilities.toURI(f).toASCIIString());
                                                    el.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData", new Gson().toJson(component, AttrComponent.class));
                                                    org.renvimex.editor.svgeditor.svglib.walk.walk(el, component, el, svgHandle);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Groups also take tooltip rows; applyTooltipTranslation ignores every
                            // other type.
                            svg = applyTooltipTranslation(svg, el, val);
                        } else if (tag.equalsIgnoreCase("text")) {
                            // Rows of the text type replace the element's text and add a
                            // translation_<lang> attribute for each language column of the row,
                            // not for every project language.
                            if (val != null) {
                                if (val.type.equals(englishBundle.getString("TYPE_text"))) {
                                    try {
                                        el.setNodeValue(val.text);
                                        el.setTextContent(val.text);
                                        Iterator<Map.Entry<String, String>> entries2 = val.translations.entrySet().iterator();
                                        while (entries2.hasNext()) {
                                            Map.Entry<String, String> entry2 = entries2.next();
                                            String lang = entry2.getKey();
                                            String valx = entry2.getValue();
                                            if (valx == null) {
                                                valx = "";
                                            }
                                            MS.setAttributeMS(el, "translation_" + lang, valx);
                                        }
                                    } catch (Exception ex) {
                                        data.printStackTrace(ex);
                                    }
                                } else {
                                    // Prepare values map for animation change
                                    if (val.type.startsWith(englishBundle.getString("TYPE_mapping").replace("%s", ""))) {
                                        // Rows for the same element add up in one map, and a later
                                        // row with the same choice key replaces the earlier one.
                                        Map<String, MultipleChoiceData> values = choices.get(key);
                                        if (values == null) {
                                            values = new HashMap<>();
                                        }
                                        String lang = val.type.substring(englishBundle.getString("TYPE_mapping").replace("%s", "").length());
                                        MultipleChoiceData mcd = values.get(lang);
                                        if (mcd == null) {
                                            mcd = new MultipleChoiceData();
                                        }
                                        mcd.text = val.text;
                                        // Each project language is stored as a one-element list,
                                        // holding "" when the row has no column for it.
                                        Iterator<Map.Entry<String, String>> entries2 = project.getData().translations.entrySet().iterator();
                                        while (entries2.hasNext()) {
                                            Map.Entry<String, String> entry2 = entries2.next();
                                            String lang0 = entry2.getKey();
                                            String tt = val.translations.get(lang0);
                                            if (tt == null) {
                                                tt = "";
                                            }
                                            List<String> tts = new LinkedList<>();
                                            tts.add(tt);
                                            mcd.translation.put(lang0, tts);
                                        }
                                        values.put(lang, mcd);
                                        choices.put(key, values);
                                    }
                                }
                            }
                        } else {
                            // Translations for tooltips
                            svg = applyTooltipTranslation(svg, el, val);
                        }
                        // Runs for every element that was found, whatever its tag. It acts only on
                        // the title, log and prompt row types.
                        svg = applyLabelTranslation(svg, el, val, attached);
                    }
                }
                // Second pass: only elements with mapping rows are visited, and each label is
                // parsed once whatever the number of rows.
                Iterator<Map.Entry<String, Map<String, MultipleChoiceData>>> entries2 = choices.entrySet().iterator();
                while (entries2.hasNext()) {
                    Element el;
                    String label;
                    Map.Entry<String, Map<String, MultipleChoiceData>> entry2 = entries2.next();
                    String key = entry2.getKey();
                    Map<String, MultipleChoiceData> val = entry2.getValue();
                    if ((el = svg.getElementById(key)) != null) {
                        label = MS.getAttributeMS(el, "label");
                        // The label is handled only when it looks like JSON objects separated by
                        // commas. Wrapping it in [ ] parses it as an array to read each item's
                        // attr, and the item at the same index in the getParseAnimace list is the
                        // one that gets serialized.
                        if (label.startsWith("{") && label.endsWith("}")) {
                            Type type1 = new TypeToken<List<attrPomClass>>() {
                            }.getType();
                            List<attrPomClass> decoded = new Gson().fromJson("[" + label + "]", type1);
                            LinkedList animations = new Utility().getParseAnimace(label);
                            String noveLabel = "";
                            for (int i = 0; i < decoded.size(); i++) {
                                String jsonString = new Gson().toJson(animations.get(i));
                                attrPomClass pom = decoded.get(i);
                                // Only "text" items are rebuilt; every other item is written back
                                // as it was serialized from getParseAnimace.
                                if (pom.attr.equals("text")) {
                                    AttrText at = new Gson().fromJson(jsonString, AttrText.class);
                                    LinkedList<String> map = new LinkedList<>();
                                    Iterator<Map.Entry<String, MultipleChoiceData>> entries3 = val.entrySet().iterator();
                                    while (entries3.hasNext()) {
                                        Map.Entry<String, MultipleChoiceData> entry3 = entries3.next();
                                        String lang = entry3.getKey();
                                        MultipleChoiceData mcd = entry3.getValue();
                                        // Each gathered choice overwrites the text and
                                        // translations of the entry that has the same choice key
                                        // in the animation's own translation map.
                                        MultipleChoiceData mcd0 = at.translation.get(lang);
                                        mcd0.text = mcd.text;
                                        mcd0.translation = mcd.translation;
                                        at.translation.put(lang, mcd0);
                                        // The value map is rebuilt with one "text=set" line per
                                        // gathered choice, in the map's iteration order. Choice
                                        // text "Open" gives "Open=set".
                                        map.add(mcd.text + "=set");
                                    }
                                    at.map = map;
                                    jsonString = new Gson().toJson(at, AttrText.class);
                                }
                                if (!noveLabel.isEmpty()) {
                                    noveLabel = noveLabel + ",";
                                }
                                noveLabel = noveLabel + jsonString;
                            }
                            el.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", noveLabel.replace("\\u003d", "="));
                        }
                    }
                }
            }
        }
        return svg;
    }

    /**
     * Handles the title, log and prompt row types for actions stored in the element's label. An
     * "open" item takes a new-window title from a title-open row. A "setlist" item takes title,
     * log or prompt texts for the entry named by the attached suffix. The label is rewritten only
     * if one of them changed. Exceptions are caught here, so a failing row leaves the label as it
     * was.
     */
    private SVGDocument applyLabelTranslation(SVGDocument svg, Element el, CellTranslation val, String attached) {
        if (val.type.equals(englishBundle.getString("TYPE_titleOpen")) || val.type.equals(englishBundle.getString("TYPE_titleSet")) || val.type.equals(englishBundle.getString("TYPE_logSet")) || val.type.equals(englishBundle.getString("TYPE_promptSet"))) {
            try {
                String labelOld = MS.getAttributeMS(el, "label");
                if (labelOld.startsWith("{") && labelOld.endsWith("}")) {
                    Type type1 = new TypeToken<List<attrPomClass>>() {
                    }.getType();
                    // Same parsing as in the mapping pass: the label is parsed as a JSON array to
                    // read each item's attr, and items are paired with the getParseAnimace list by
                    // index.
                    List<attrPomClass> decoded = new Gson().fromJson("[" + labelOld + "]", type1);
                    LinkedList animations = new Utility().getParseAnimace(labelOld);
                    boolean changed = false;
                    String noveLabel = "";
                    for (int i = 0; i < decoded.size(); i++) {
                        String jsonString = new Gson().toJson(animations.get(i));
                        attrPomClass pom = decoded.get(i);

                        if (pom.attr.equals("open")) {
                            // Only when the open item has a new-window part. A null row text keeps
                            // the old title, while translations come only from the row's language
                            // columns, each as a one-element list.
                            if (val.type.equals(englishBundle.getString("TYPE_titleOpen"))) {
                                AttrOpen as = new Gson().fromJson(jsonString, AttrOpen.class);
                                if (as.openData != null) {
                                    if (as.openData.newWindow != null) {
                                        if (val.text != null) {
                                            as.openData.newWindow.title = val.text;
                                        }
                                        Iterator<Map.Entry<String, String>> entries2 = val.translations.entrySet().iterator();
                                        while (entries2.hasNext()) {
                                            Map.Entry<String, String> entry2 = entries2.next();
                                            String lang = entry2.getKey();
                                            String valx = entry2.getValue();
                                            List<String> valxx = new LinkedList<>();
                                            valxx.add(valx);
                                            as.openData.newWindow.titleTrans.put(lang, valxx);
                                        }
                                        changed = true;
                                        jsonString = new Gson().toJson(as, AttrOpen.class);
                                    }
                                }
                            }
                        } else if (pom.attr.equals("setlist")) {
                            // Without an attached suffix in the row id, setlist items are left as
                            // they are.
                            if (!attached.isEmpty()) {
                                AttrSetList as = new Gson().fromJson(jsonString, AttrSetList.class);
                                // "click2" gives what = "click" and index 1, the second entry of
                                // listClick. The suffix's digits are read as a one-based position.
                                String what = attached.replaceAll("[0-9]", "");
                                Integer index = -1;
                                try {
                                    // If there are no digits, the parse fails and index stays -1.
                                    // The list get below then throws, the exception is caught for
                                    // the whole label and the label stays unchanged.
                                    index = Integer.valueOf(attached.replaceAll("[^0-9]", "")) - 1;
                                } catch (Exception ex) {
                                }
                                AttrSet as0 = null;
                                switch (what) {
                                    case "click":
                                        as0 = as.listClick.get(index);
                                        // translateSetItem returns null for a type other than
                                        // title, log or prompt, such as the title-open type, and
                                        // then the list entry and the JSON stay as they were.
                                        if ((as0 = translateSetItem(as0, val)) != null) {
                                            as.listClick.set(index, as0);
                                            changed = true;
                                            jsonString = new Gson().toJson(as, AttrSetList.class);
                                        }
                                        break;
                                    case "down":
                                        as0 = as.listDown.get(index);
                                        if ((as0 = translateSetItem(as0, val)) != null) {
                                            as.listDown.set(index, as0);
                                            changed = true;
                                            jsonString = new Gson().toJson(as, AttrSetList.class);
                                        }
                                        break;
                                    case "up":
                                        as0 = as.listUp.get(index);
                                        if ((as0 = translateSetItem(as0, val)) != null) {
                                            as.listUp.set(index, as0);
                                            changed = true;
                                            jsonString = new Gson().toJson(as, AttrSetList.class);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        // Every item, changed or not, is joined back with commas in its original
                        // order.
                        if (!noveLabel.isEmpty()) {
                            noveLabel = noveLabel + ",";
                        }
                        noveLabel = noveLabel + jsonString;
                    }
                    // Without a change the label is not touched, so a label that only parsed is
                    // never re-serialized.
                    if (changed) {
                        el.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", noveLabel.replace("\\u003d", "="));
                    }
                }

            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }
        return svg;
    }

    /**
     * Builds a changed AttrSet from as through its AttrSet(as) constructor, according to the row
     * type, or returns null when as is null or the type is not title, log or prompt. Only the
     * languages present as columns in the row are changed.
     */
    private AttrSet translateSetItem(AttrSet as, CellTranslation val) {
        AttrSet as0 = null;
        if (as != null) {
            // The title text goes to title, and each language's text to index 0 of its list in
            // data.translation.
            if (val.type.equals(englishBundle.getString("TYPE_titleSet"))) {
                as0 = new AttrSet(as);
                as0.title = val.text;
                if (as0.data.translation == null) {
                    as0.data.translation = new HashMap<>();
                }
                Iterator<Map.Entry<String, String>> entries2 = val.translations.entrySet().iterator();
                while (entries2.hasNext()) {
                    Map.Entry<String, String> entry2 = entries2.next();
                    String lang = entry2.getKey();
                    String valx = entry2.getValue();
                    List<String> tt;
                    if ((tt = as0.data.translation.get(lang)) == null) {
                        tt = new LinkedList<>();
                    }
                    // A new or empty list gets the text as its only element; otherwise only index
                    // 0 is replaced and later elements stay.
                    if (tt.isEmpty()) {
                        tt.add(valx);
                    } else {
                        tt.set(0, valx);
                    }
                    as0.data.translation.put(lang, tt);
                }
            } else if (val.type.equals(englishBundle.getString("TYPE_logSet"))) {
                // The log text goes to loggingText, and each language's text to index 1 of its
                // list in data.translation.
                as0 = new AttrSet(as);
                as0.loggingText = val.text;
                if (as0.data.translation == null) {
                    as0.data.translation = new HashMap<>();
                }
                Iterator<Map.Entry<String, String>> entries2 = val.translations.entrySet().iterator();
                while (entries2.hasNext()) {
                    Map.Entry<String, String> entry2 = entries2.next();
                    String lang = entry2.getKey();
                    String valx = entry2.getValue();
                    List<String> tt;
                    if ((tt = as0.data.translation.get(lang)) == null) {
                        tt = new LinkedList<>();
                    }
                    // Index 0 is padded with "" when needed. An empty list becomes ["", L], ["T"]
                    // becomes ["T", L], and a longer list has only index 1 replaced.
                    if (tt.isEmpty()) {
                        tt.add("");
                        tt.add(valx);
                    } else if (tt.size() == 1) {
                        tt.add(valx);
                    } else {
                        tt.set(1, valx);
                    }
                    as0.data.translation.put(lang, tt);
                }
            } else if (val.type.equals(englishBundle.getString("TYPE_promptSet"))) {
                // The prompt text goes to data.promptText, and each language gets a fresh
                // one-element list that replaces its old entry in promptTextTranslation.
                as0 = new AttrSet(as);
                as0.data.promptText = val.text;
                if (as0.data.promptTextTranslation == null) {
                    as0.data.promptTextTranslation = new HashMap<>();
                }
                Iterator<Map.Entry<String, String>> entries2 = val.translations.entrySet().iterator();
                while (entries2.hasNext()) {
                    Map.Entry<String, String> entry2 = entries2.next();
                    String lang = entry2.getKey();
                    String valx = entry2.getValue();
                    List<String> tt = new LinkedList<>();
                    tt.add(valx);
                    as0.data.promptTextTranslation.put(lang, tt);
                }
            }
        }
        return as0;
    }

    /**
     * Only for tooltip rows. The element's title child gets the row text; if it has none, a new
     * title child with a free id is added. The child then gets a translation_<lang> attribute for
     * each language of the row, and any other translation_ attribute it already had is set to "".
     */
    private SVGDocument applyTooltipTranslation(SVGDocument svg, Element el, CellTranslation val) {
        if (val.type.equals(englishBundle.getString("TYPE_tooltip"))) {
            SVGOMTitleElement tit;
            if ((tit = findTitleElement(el)) != null) {
                tit.setTextContent(val.text);
            } else {
                // The new title element uses the namespace of the document's root element.
                Element newElem = svg.createElementNS(svg.getDocumentElement().getNamespaceURI(), "title");
                String id = "title";
                if (svg != null) {
                    String re = id.replace(" ", "");
                    re = re.replaceAll(" ", "");
                    int i = 1;
                    // Tries ids title0001, title0002 and so on until one is not yet used. With
                    // title0001 and title0002 taken, the new id is title0003. The count stops at
                    // 9999.
                    while (svg.getElementById(re.concat(String.format("%04d", i))) != null && i < 9999) {
                        i++;
                    }
                    id = re.concat(String.format("%04d", i));
                }
                newElem.setAttributeNS(null, "id", id);
                Text text = svg.createTextNode(val.text);
                newElem.appendChild(text);
                el.appendChild(newElem);
                // Read again through findTitleElement so that tit refers to the title child of el
                // for the attribute steps below.
                tit = findTitleElement(el);
            }
            // Records the languages written from this row, so the scan below can tell which
            // translation attributes came from it.
            Map<String, String> ttt = new HashMap<>();
            Iterator<Map.Entry<String, String>> entries2 = val.translations.entrySet().iterator();
            while (entries2.hasNext()) {
                Map.Entry<String, String> entry2 = entries2.next();
                String lang = entry2.getKey();
                String valx = entry2.getValue();
                if (valx == null) {
                    valx = "";
                }
                MS.setAttributeMS(tit, "translation_" + lang, valx);
                ttt.put(lang, "");
            }
            // Scans every attribute of the title element, including those just written.
            NamedNodeMap attributes = tit.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                Node att;
                String nodeName;
                if ((att = attributes.item(i)) != null) {
                    // Attribute names carry the "renvimex:" prefix. Splitting at the first "_"
                    // gives the language, for example "renvimex:translation_de" gives "de".
                    if ((nodeName = att.getNodeName()).startsWith("renvimex:translation_")) {
                        try {
                            String trans = nodeName.split("_", 2)[1];
                            if (trans != null) {
                                if (!trans.isEmpty()) {
                                    // A language with an attribute but no column in this row has
                                    // that attribute set to "" instead of keeping its old text.
                                    String t = ttt.get(trans);
                                    if (t == null) {
                                        MS.setAttributeMS(tit, "translation_" + trans, "");
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            data.printStackTrace(ex);
                        }
                    }
                }
            }
        }
        return svg;
    }

    /**
     * Applies one timeline sheet to the timeline that the names map gives for this sheet name.
     * Rows are matched by their DATALOG-NAME column against the timeline's datalogs, and each
     * matched entry gets its text, a topline joined from two parts, and per-language lists. The
     * timeline is saved once if any row matched, and its name is returned with ", " even if none
     * did.
     */
    private String importTimelines(Project project, Sheet sheet, Map<String, Object> names) {
        String summary = "";
        try {
            String sheetName = sheet.getSheetName();
            if (names.containsKey(sheetName)) {
                ProjectData.Timeline tl = (ProjectData.Timeline) names.get(sheetName);
                boolean found = false;
                Iterator<Row> iterator = sheet.rowIterator();

                //Traversing over each row of XLSX file
                Map<Integer, String> cells = new HashMap<>();
                boolean hlavicka = true;
                while (iterator.hasNext()) {
                    Row row = iterator.next();
                    int numOfCells = row.getPhysicalNumberOfCells();
                    if (numOfCells > 1) {
                        if (hlavicka) {
                            cells = UtilityXls.getCells(row);
                            if (cells.size() > 1) {
                                hlavicka = false;
                            }
                            continue;
                        }

                        // Default "" so that a row without a name cell is skipped by the isEmpty
                        // check below.
                        String id = "";
                        String text = "";
                        Map<String, String> textLangs = new HashMap<>();
                        String topline1 = "";
                        Map<String, String> topline1Langs = new HashMap<>();
                        String topline2 = "";
                        Map<String, String> topline2Langs = new HashMap<>();

                        Iterator<Map.Entry<Integer, String>> entries = cells.entrySet().iterator();
                        while (entries.hasNext()) {
                            try {
                                Map.Entry<Integer, String> entry = entries.next();
                                Integer key = entry.getKey();
                                String value = entry.getValue();
                                if (value.endsWith(" *")) {
                                    value = value.substring(0, value.length() - 2);
                                }
                                Cell cell = row.getCell(key);
                                if (cell != null) {
                                    String val = readCellText(cell);
                                    if (value.equalsIgnoreCase(englishBundle.getString("DATALOG-NAME"))) {
                                        id = val.trim();
                                    } else if (value.equalsIgnoreCase(englishBundle.getString("TEXT"))) {
                                        text = val;
                                    } else if (value.toLowerCase().startsWith(englishBundle.getString("TEXT").toLowerCase() + " ")) {
                                        int index = englishBundle.getString("TEXT").length();
                                        textLangs.put(value.substring(index + 1), val);
                                    } else if (value.equalsIgnoreCase(englishBundle.getString("TOPLINE1"))) {
                                        topline1 = val;
                                    } else if (value.toLowerCase().startsWith(englishBundle.getString("TOPLINE1").toLowerCase() + " ")) {
                                        int index = englishBundle.getString("TOPLINE1").length();
                                        topline1Langs.put(value.substring(index + 1), val);
                                    } else if (value.equalsIgnoreCase(englishBundle.getString("TOPLINE2"))) {
                                        topline2 = val;
                                    } else if (value.toLowerCase().startsWith(englishBundle.getString("TOPLINE2").toLowerCase() + " ")) {
                                        int index = englishBundle.getString("TOPLINE2").length();
                                        topline2Langs.put(value.substring(index + 1), val);
                                    }
                                }
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                        }
                        if (!id.isEmpty()) {
                            // Only the first datalog entry with this name is updated, because of
                            // the break.
                            for (ProjectData.TimelineDatalog tdl : tl.dlgs) {
                                if (tdl.name.equals(id)) {
                                    tdl.text = text;
                                    // The two top lines are joined with "<br>": "Temp" and "°C"
                                    // give "Temp<br>°C".
                                    tdl.topline = topline1 + "<br>" + topline2;
                                    Iterator<Map.Entry<String, String>> entries0 = project.getData().translations.entrySet().iterator();
                                    while (entries0.hasNext()) {
                                        Map.Entry<String, String> entry0 = entries0.next();
                                        String lang = entry0.getKey();
                                        String val = textLangs.get(lang);
                                        if (val == null) {
                                            val = "";
                                        }
                                        if (tdl.translations == null) {
                                            tdl.translations = new HashMap<>();
                                        }
                                        // Per language, index 0 of the list holds the text and
                                        // index 1 the joined top line.
                                        LinkedList<String> tr = tdl.translations.get(lang);
                                        if (tr == null) {
                                            tr = new LinkedList<>();
                                        }
                                        if (tr.isEmpty()) {
                                            tr.add(val);
                                        } else {
                                            tr.set(0, val);
                                        }
                                        tdl.translations.put(lang, tr);
                                        // first topline keeps the second part of the stored topline
                                        val = topline1Langs.get(lang);
                                        if (val == null) {
                                            val = "";
                                        }
                                        if (tdl.translations == null) {
                                            tdl.translations = new HashMap<>();
                                        }
                                        tr = tdl.translations.get(lang);
                                        if (tr == null) {
                                            tr = new LinkedList<>();
                                        }
                                        if (tr.isEmpty()) {
                                            tr.add("");
                                        }
                                        // Index 1 is read as the stored top line. With a stored
                                        // "A<br>B" and a first topline "X", the new value is
                                        // "X<br>B". With no "<br>" stored, it is just "X".
                                        String oldTopLline = tr.size() > 1 ? tr.get(1) : null;
                                        if (oldTopLline == null) {
                                            oldTopLline = "";
                                        }
                                        if (oldTopLline.contains("<br>")) {
                                            String[] sss = oldTopLline.split("<br>");
                                            if (sss != null) {
                                                if (sss.length >= 2) {
                                                    val = val + "<br>" + sss[1];
                                                }
                                            }
                                        }
                                        if (tr.isEmpty()) {
                                            tr.add("");
                                            tr.add(val);
                                        } else if (tr.size() < 2) {
                                            tr.add(val);
                                        } else {
                                            tr.set(1, val);
                                        }
                                        tdl.translations.put(lang, tr);
                                        // second topline keeps the first part of the stored topline
                                        val = topline2Langs.get(lang);
                                        if (val == null) {
                                            val = "";
                                        }
                                        if (tdl.translations == null) {
                                            tdl.translations = new HashMap<>();
                                        }
                                        // This reads the list just updated, so the step works on
                                        // the value written by the first topline step. After
                                        // "X<br>B", a second topline "Y" gives "X<br>Y".
                                        tr = tdl.translations.get(lang);
                                        if (tr == null) {
                                            tr = new LinkedList<>();
                                        }
                                        if (tr.isEmpty()) {
                                            tr.add("");
                                        }
                                        oldTopLline = tr.size() > 1 ? tr.get(1) : null;
                                        if (oldTopLline == null) {
                                            oldTopLline = "";
                                        }
                                        // A stored value that splits into two parts keeps its
                                        // first part. Otherwise only "<br>" and the new second
                                        // line remain.
                                        if (oldTopLline.contains("<br>")) {
                                            String[] sss = oldTopLline.split("<br>");
                                            if (sss != null && sss.length >= 2) {
                                                val = sss[0] + "<br>" + val;
                                            } else {
                                                val = "<br>" + val;
                                            }
                                        } else {
                                            // When no "<br>" is stored, the whole stored entry is
                                            // the first part, so "X" with a second topline "Y"
                                            // becomes "X<br>Y".
                                            val = oldTopLline + "<br>" + val;
                                        }
                                        if (tr.isEmpty()) {
                                            tr.add("");
                                            tr.add(val);
                                        } else if (tr.size() < 2) {
                                            tr.add(val);
                                        } else {
                                            tr.set(1, val);
                                        }
                                        tdl.translations.put(lang, tr);
                                    }
                                    found = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (found) {
                    // Saved once for the whole sheet, after all rows have been applied in memory.
                    project.getData().writeTimeline();
                }
                summary = tl.name + ", ";
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return summary;
    }

    /**
     * Applies one recipe sheet to the recipe that the names map gives for this sheet name. ID is a
     * one-based position in the recipe's items, and name, group and description with their
     * language columns replace that item's texts. The recipes are saved if any row matched, and
     * the recipe name is returned either way.
     */
    private String importRecipes(Project project, Sheet sheet, Map<String, Object> names) {
        String summary = "";
        try {
            String sheetName = sheet.getSheetName();
            if (names.containsKey(sheetName)) {
                ProjectData.recipe rec = (ProjectData.recipe) names.get(sheetName);
                boolean found = false;
                Iterator<Row> iterator = sheet.rowIterator();

                //Traversing over each row of XLSX file
                Map<Integer, String> cells = new HashMap<>();
                boolean hlavicka = true;
                while (iterator.hasNext()) {
                    Row row = iterator.next();
                    int numOfCells = row.getPhysicalNumberOfCells();
                    if (numOfCells > 1) {
                        if (hlavicka) {
                            cells = UtilityXls.getCells(row);
                            if (cells.size() > 1) {
                                hlavicka = false;
                            }
                            continue;
                        }

                        String id = "";
                        String name = "";
                        Map<String, String> nameLangs = new HashMap<>();
                        String group = "";
                        Map<String, String> groupLangs = new HashMap<>();
                        String description = "";
                        Map<String, String> descLangs = new HashMap<>();

                        Iterator<Map.Entry<Integer, String>> entries = cells.entrySet().iterator();
                        while (entries.hasNext()) {
                            try {
                                Map.Entry<Integer, String> entry = entries.next();
                                Integer key = entry.getKey();
                                String value = entry.getValue();
                                if (value.endsWith(" *")) {
                                    value = value.substring(0, value.length() - 2);
                                }
                                Cell cell = row.getCell(key);
                                if (cell != null) {
                                    String val = readCellText(cell);
                                    if (value.equalsIgnoreCase(englishBundle.getString("ID"))) {
                                        id = val.trim();
                                    } else if (value.equalsIgnoreCase(englishBundle.getString("NAME"))) {
                                        name = val;
                                    } else if (value.toLowerCase().startsWith(englishBundle.getString("NAME").toLowerCase() + " ")) {
                                        int index = englishBundle.getString("NAME").length();
                                        nameLangs.put(value.substring(index + 1), val);
                                    } else if (value.equalsIgnoreCase(englishBundle.getString("GROUP"))) {
                                        group = val;
                                    } else if (value.toLowerCase().startsWith(englishBundle.getString("GROUP").toLowerCase() + " ")) {
                                        int index = englishBundle.getString("GROUP").length();
                                        groupLangs.put(value.substring(index + 1), val);
                                    } else if (value.equalsIgnoreCase(englishBundle.getString("DESCRIPTION"))) {
                                        description = val;
                                    } else if (value.toLowerCase().startsWith(englishBundle.getString("DESCRIPTION").toLowerCase() + " ")) {
                                        int index = englishBundle.getString("DESCRIPTION").length();
                                        descLangs.put(value.substring(index + 1), val);
                                    }
                                }
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                        }
                        // The ID has already been trimmed when it was read; it is trimmed again
                        // here for the parse.
                        if (!id.trim().isEmpty()) {
                            try {
                                // ID "3" selects items.get(2). A non-numeric ID or one past the
                                // list end throws, and the catch below skips only that row.
                                ProjectData.recipeItem recItem = rec.items.get(Integer.valueOf(id.trim()) - 1);
                                if (recItem != null) {
                                    recItem.name = name;
                                    recItem.group = group;
                                    recItem.description = description;
                                    // All project languages are written, with "" where the row has
                                    // no column, which replaces earlier translations.
                                    Iterator<Map.Entry<String, String>> entries0 = project.getData().translations.entrySet().iterator();
                                    while (entries0.hasNext()) {
                                        Map.Entry<String, String> entry0 = entries0.next();
                                        String lang = entry0.getKey();
                                        String tt = nameLangs.get(lang);
                                        if (tt == null) {
                                            tt = "";
                                        }
                                        recItem.nameLangs.put(lang, tt);
                                        tt = groupLangs.get(lang);
                                        if (tt == null) {
                                            tt = "";
                                        }
                                        recItem.groupLangs.put(lang, tt);
                                        tt = descLangs.get(lang);
                                        if (tt == null) {
                                            tt = "";
                                        }
                                        recItem.descLangs.put(lang, tt);
                                    }
                                    found = true;
                                }
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                        }
                    }
                }
                if (found) {
                    // Saved once, after all rows.
                    project.getData().writeRecipes();
                }
                summary = rec.name + ", ";
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return summary;
    }

    /**
     * Applies one advanced trend sheet to the trend that the names map gives for this sheet name.
     * ID is a one-based position in the trend's tags, and DESCRIPTION and UNIT with their language
     * columns go to the tag's description and unit. Each language gets a list with the description
     * at index 0 and the unit at index 1.
     */
    private String importTrends(Project project, Sheet sheet, Map<String, Object> names) {
        String summary = "";
        try {
            String sheetName = sheet.getSheetName();
            if (names.containsKey(sheetName)) {
                trendAdv tl = (trendAdv) names.get(sheetName);
                boolean found = false;
                Iterator<Row> iterator = sheet.rowIterator();

                //Traversing over each row of XLSX file
                Map<Integer, String> cells = new HashMap<>();
                boolean hlavicka = true;
                while (iterator.hasNext()) {
                    Row row = iterator.next();
                    int numOfCells = row.getPhysicalNumberOfCells();
                    if (numOfCells > 1) {
                        if (hlavicka) {
                            cells = UtilityXls.getCells(row);
                            if (cells.size() > 1) {
                                hlavicka = false;
                            }
                            continue;
                        }

                        String id = "";
                        String text = "";
                        Map<String, String> textLangs = new HashMap<>();
                        String topline1 = "";
                        Map<String, String> topline1Langs = new HashMap<>();

                        Iterator<Map.Entry<Integer, String>> entries = cells.entrySet().iterator();
                        while (entries.hasNext()) {
                            try {
                                Map.Entry<Integer, String> entry = entries.next();
                                Integer key = entry.getKey();
                                String value = entry.getValue();
                                if (value.endsWith(" *")) {
                                    value = value.substring(0, value.length() - 2);
                                }
                                Cell cell = row.getCell(key);
                                if (cell != null) {
                                    String val = readCellText(cell);
                                    if (value.equalsIgnoreCase(englishBundle.getString("ID"))) {
                                        id = val.trim();
                                    } else if (value.equalsIgnoreCase(englishBundle.getString("DESCRIPTION"))) {
                                        text = val;
                                    } else if (value.toLowerCase().startsWith(englishBundle.getString("DESCRIPTION").toLowerCase() + " ")) {
                                        int index = englishBundle.getString("DESCRIPTION").length();
                                        textLangs.put(value.substring(index + 1), val);
                                    } else if (value.equalsIgnoreCase(englishBundle.getString("UNIT"))) {
                                        topline1 = val;
                                    } else if (value.toLowerCase().startsWith(englishBundle.getString("UNIT").toLowerCase() + " ")) {
                                        int index = englishBundle.getString("UNIT").length();
                                        topline1Langs.put(value.substring(index + 1), val);
                                    }
                                }
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                        }
                        // isBlank also treats an ID of only whitespace as absent.
                        if (!id.isBlank()) {
                            try {
                                // ID "2" selects tags.get(1). A bad or out-of-range ID is caught
                                // below and skips the row.
                                trendAdvTag tdl = tl.tags.get(Integer.valueOf(id.trim()) - 1);
                                if (tdl != null) {
                                    tdl.desc = text;
                                    tdl.unit = topline1;
                                    Iterator<Map.Entry<String, String>> entries0 = project.getData().translations.entrySet().iterator();
                                    while (entries0.hasNext()) {
                                        Map.Entry<String, String> entry0 = entries0.next();
                                        String lang = entry0.getKey();
                                        List<String> tr = null;
                                        // An exception while reading the existing list is treated
                                        // as having no list.
                                        try {
                                            tr = tdl.translation.get(lang);
                                        } catch (Exception ex) {

                                        }
                                        if (tr == null) {
                                            tr = new LinkedList<>();
                                        }
                                        String val = textLangs.get(lang);
                                        if (val == null) {
                                            val = "";
                                        }
                                        // A description "Pressure" and a unit "bar" for one
                                        // language give the list ["Pressure", "bar"]. Any elements
                                        // past index 1 are kept.
                                        if (tr.isEmpty()) {
                                            tr.add(val);
                                        } else {
                                            tr.set(0, val);
                                        }
                                        val = topline1Langs.get(lang);
                                        if (val == null) {
                                            val = "";
                                        }
                                        if (tr.isEmpty()) {
                                            tr.add("");
                                            tr.add(val);
                                        } else if (tr.size() < 2) {
                                            tr.add(val);
                                        } else {
                                            tr.set(1, val);
                                        }
                                        tdl.translation.put(lang, tr);
                                    }
                                    found = true;
                                }
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                        }
                    }
                }
                if (found) {
                    // Saved once, after all rows.
                    project.getData().writeTrendsAdv();
                }
                summary = tl.name + ", ";
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return summary;
    }

    /**
     * Applies the alarm sheet: rows are matched by the numeric ID column against the alarm ids,
     * and message, area and device with their language columns replace that alarm's texts. The
     * alarms are saved once if any row matched. The heading fragment is returned whenever no
     * exception escapes, even if no row matched.
     */
    private String importCasAlarms(Project project, Sheet sheet) {
        String summary = "";
        try {
            boolean found = false;
            Iterator<Row> iterator = sheet.rowIterator();

            //Traversing over each row of XLSX file
            Map<Integer, String> cells = new HashMap<>();
            boolean hlavicka = true;
            while (iterator.hasNext()) {
                Row row = iterator.next();
                int numOfCells = row.getPhysicalNumberOfCells();
                if (numOfCells > 1) {
                    if (hlavicka) {
                        cells = UtilityXls.getCells(row);
                        if (cells.size() > 1) {
                            hlavicka = false;
                        }
                        continue;
                    }

                    String id = "";
                    String message = "";
                    Map<String, String> messageLangs = new HashMap<>();
                    String area = "";
                    Map<String, String> areaLangs = new HashMap<>();
                    String device = "";
                    Map<String, String> deviceLangs = new HashMap<>();

                    Iterator<Map.Entry<Integer, String>> entries = cells.entrySet().iterator();
                    while (entries.hasNext()) {
                        try {
                            Map.Entry<Integer, String> entry = entries.next();
                            Integer key = entry.getKey();
                            String value = entry.getValue();
                            if (value.endsWith(" *")) {
                                value = value.substring(0, value.length() - 2);
                            }
                            Cell cell = row.getCell(key);
                            if (cell != null) {
                                String val = readCellText(cell);
                                if (value.equalsIgnoreCase(englishBundle.getString("ID"))) {
                                    id = val.trim();
                                } else if (value.equalsIgnoreCase(englishBundle.getString("MESSAGE"))) {
                                    message = val;
                                } else if (value.toLowerCase().startsWith(englishBundle.getString("MESSAGE").toLowerCase() + " ")) {
                                    int index = englishBundle.getString("MESSAGE").length();
                                    messageLangs.put(value.substring(index + 1), val);
                                } else if (value.equalsIgnoreCase(englishBundle.getString("AREA"))) {
                                    area = val;
                                } else if (value.toLowerCase().startsWith(englishBundle.getString("AREA").toLowerCase() + " ")) {
                                    int index = englishBundle.getString("AREA").length();
                                    areaLangs.put(value.substring(index + 1), val);
                                } else if (value.equalsIgnoreCase(englishBundle.getString("DEVICE"))) {
                                    device = val;
                                } else if (value.toLowerCase().startsWith(englishBundle.getString("DEVICE").toLowerCase() + " ")) {
                                    int index = englishBundle.getString("DEVICE").length();
                                    deviceLangs.put(value.substring(index + 1), val);
                                }
                            }
                        } catch (Exception ex) {
                            data.printStackTrace(ex);
                        }
                    }
                    if (!id.trim().isEmpty()) {
                        try {
                            // An ID that does not parse as an integer leaves i at -1, and i is
                            // then compared with the alarm ids.
                            int i = -1;
                            try {
                                i = Integer.valueOf(id.trim());
                            } catch (NumberFormatException ex) {

                            }
                            List<ProjectData.alarmCAS> allList = project.getData().alarmyCAS.alarms;
                            // No break: every alarm with this id is updated.
                            for (ProjectData.alarmCAS alarm : allList) {
                                if (alarm.id == i) {
                                    alarm.message = message;
                                    alarm.area = area;
                                    alarm.device = device;
                                    // Every project language is written, with "" where the row has
                                    // no column.
                                    Iterator<Map.Entry<String, String>> entries0 = project.getData().translations.entrySet().iterator();
                                    while (entries0.hasNext()) {
                                        Map.Entry<String, String> entry0 = entries0.next();
                                        String lang = entry0.getKey();
                                        String tt = messageLangs.get(lang);
                                        if (tt == null) {
                                            tt = "";
                                        }
                                        alarm.messageLangs.put(lang, tt);
                                        tt = areaLangs.get(lang);
                                        if (tt == null) {
                                            tt = "";
                                        }
                                        alarm.areaLangs.put(lang, tt);
                                        tt = deviceLangs.get(lang);
                                        if (tt == null) {
                                            tt = "";
                                        }
                                        alarm.deviceLangs.put(lang, tt);
                                    }
                                    found = true;
                                }
                            }
                        } catch (Exception ex) {
                            data.printStackTrace(ex);
                        }
                    }
                }
            }
            if (found) {
                project.getData().writeCASAlarms();
            }
            summary = "<br><b>" + englishBundle.getString("SHEET_CAS") + "</b>";
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return summary;
    }

    /**
     * Applies one datalog sheet to the datalog that the names map gives for this sheet name. Rows
     * are matched by the numeric ID column against the tag ids, and name, description and unit
     * with their language columns replace that tag's texts. Only this datalog is saved, and only
     * if a row matched.
     */
    private String importDatalogs(Project project, Sheet sheet, Map<String, Object> names) {
        String summary = "";
        try {
            String sheetName = sheet.getSheetName();
            if (names.containsKey(sheetName)) {
                ProjectData.datalog dl = (ProjectData.datalog) names.get(sheetName);
                boolean found = false;
                Iterator<Row> iterator = sheet.rowIterator();

                //Traversing over each row of XLSX file
                Map<Integer, String> cells = new HashMap<>();
                boolean hlavicka = true;
                while (iterator.hasNext()) {
                    Row row = iterator.next();
                    int numOfCells = row.getPhysicalNumberOfCells();
                    if (numOfCells > 1) {
                        if (hlavicka) {
                            cells = UtilityXls.getCells(row);
                            if (cells.size() > 1) {
                                hlavicka = false;
                            }
                            continue;
                        }

                        String id = "";
                        String name = "";
                        Map<String, String> nameLangs = new HashMap<>();
                        String desc = "";
                        Map<String, String> descLangs = new HashMap<>();
                        String units = "";
                        Map<String, String> unitLangs = new HashMap<>();

                        Iterator<Map.Entry<Integer, String>> entries = cells.entrySet().iterator();
                        while (entries.hasNext()) {
                            try {
                                Map.Entry<Integer, String> entry = entries.next();
                                Integer key = entry.getKey();
                                String value = entry.getValue();
                                if (value.endsWith(" *")) {
                                    value = value.substring(0, value.length() - 2);
                                }
                                Cell cell = row.getCell(key);
                                if (cell != null) {
                                    String val = readCellText(cell);
                                    if (value.equalsIgnoreCase(englishBundle.getString("ID"))) {
                                        id = val.trim();
                                    } else if (value.equalsIgnoreCase(englishBundle.getString("NAME"))) {
                                        name = val;
                                    } else if (value.toLowerCase().startsWith(englishBundle.getString("NAME").toLowerCase() + " ")) {
                                        int index = englishBundle.getString("NAME").length();
                                        nameLangs.put(value.substring(index + 1), val);
                                    } else if (value.equalsIgnoreCase(englishBundle.getString("DESCRIPTION"))) {
                                        desc = val;
                                    } else if (value.toLowerCase().startsWith(englishBundle.getString("DESCRIPTION").toLowerCase() + " ")) {
                                        int index = englishBundle.getString("DESCRIPTION").length();
                                        descLangs.put(value.substring(index + 1), val);
                                    } else if (value.equalsIgnoreCase(englishBundle.getString("UNIT"))) {
                                        units = val;
                                    } else if (value.toLowerCase().startsWith(englishBundle.getString("UNIT").toLowerCase() + " ")) {
                                        int index = englishBundle.getString("UNIT").length();
                                        unitLangs.put(value.substring(index + 1), val);
                                    }
                                }
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                        }
                        if (!id.trim().isEmpty()) {
                            try {
                                List<ProjectData.datalogTag> allList = dl.tags;
                                for (ProjectData.datalogTag type : allList) {
                                    // The ID is parsed again for each tag; a value that is not an
                                    // integer gives -1.
                                    int i = -1;
                                    try {
                                        i = Integer.valueOf(id.trim());
                                    } catch (NumberFormatException ex) {

                                    }
                                    // Every tag with this id is updated; the loop has no break.
                                    if (type.id == i) {
                                        type.name = name;
                                        type.description = desc;
                                        type.unit = units;
                                        Iterator<Map.Entry<String, String>> entries0 = project.getData().translations.entrySet().iterator();
                                        while (entries0.hasNext()) {
                                            Map.Entry<String, String> entry0 = entries0.next();
                                            String lang = entry0.getKey();
                                            String tt = nameLangs.get(lang);
                                            if (tt == null) {
                                                tt = "";
                                            }
                                            type.nameLangs.put(lang, tt);
                                            tt = descLangs.get(lang);
                                            if (tt == null) {
                                                tt = "";
                                            }
                                            type.descriptionLangs.put(lang, tt);
                                            tt = unitLangs.get(lang);
                                            if (tt == null) {
                                                tt = "";
                                            }
                                            type.unitLangs.put(lang, tt);
                                        }
                                        found = true;
                                    }
                                }
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                        }
                    }
                }
                if (found) {
                    // Only the datalog of this sheet is written.
                    project.getData().writeDatalog(dl);
                }
                summary = dl.name + ", ";
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return summary;
    }

    /**
     * Works in two phases. The first collects every data row into a map of connection tag, then
     * VALUE, then language to text, with the key "" for the base TEXT column. The second looks up
     * each tag's alias and tag unit, rebuilds the first JSON entry of the unit's path for the two
     * handled unit types, stores the unit and passes old and new units to
     * UtilityDB.changeParameters. The tag database is saved once if any unit changed.
     */
    private String importTagDb(Project project, Sheet sheet) {
        String summary = "";
        try {
            boolean found = false;
            Iterator<Row> iterator = sheet.rowIterator();

            //Traversing over each row of XLSX file
            Map<Integer, String> cells = new HashMap<>();
            Map<String, Map<String, Map<String, String>>> types = new HashMap<>();
            boolean hlavicka = true;
            while (iterator.hasNext()) {
                Row row = iterator.next();
                int numOfCells = row.getPhysicalNumberOfCells();
                if (numOfCells > 1) {
                    if (hlavicka) {
                        cells = UtilityXls.getCells(row);
                        if (cells.size() > 1) {
                            hlavicka = false;
                        }
                        continue;
                    }

                    String tag = "";
                    String value = "";
                    Map<String, String> text = new HashMap<>();

                    Iterator<Map.Entry<Integer, String>> entries = cells.entrySet().iterator();
                    while (entries.hasNext()) {
                        try {
                            Map.Entry<Integer, String> entry = entries.next();
                            Integer key = entry.getKey();
                            String val = entry.getValue();
                            if (val.endsWith(" *")) {
                                val = val.substring(0, val.length() - 2);
                            }
                            Cell cell = row.getCell(key);
                            if (cell != null) {
                                String value0 = readCellText(cell);
                                if (val.equalsIgnoreCase(englishBundle.getString("TAGCONN"))) {
                                    tag = value0.trim();
                                } else if (val.equalsIgnoreCase(englishBundle.getString("VALUE"))) {
                                    value = value0;
                                } else if (val.equalsIgnoreCase(englishBundle.getString("TEXT"))) {
                                    // The base text is stored under "", so the map for one value
                                    // holds "" for the base text plus language keys from columns
                                    // such as "TEXT de".
                                    text.put("", value0);
                                } else if (val.toLowerCase().startsWith(englishBundle.getString("TEXT").toLowerCase() + " ")) {
                                    int index = englishBundle.getString("TEXT").length();
                                    text.put(val.substring(index + 1), value0);
                                }
                            }
                        } catch (Exception ex) {
                            data.printStackTrace(ex);
                        }
                    }
                    // Rows without a TAGCONN cell are dropped.
                    if (!tag.isEmpty()) {
                        Map<String, Map<String, String>> tvt = types.get(tag);
                        if (tvt == null) {
                            tvt = new HashMap<>();
                        }
                        // Two rows with the same tag and value: the later one replaces the earlier
                        // one.
                        tvt.put(value, text);
                        types.put(tag, tvt);
                    }
                }
            }
            if (!types.isEmpty()) {
                found = false;
                Iterator<Map.Entry<String, Map<String, Map<String, String>>>> entries = types.entrySet().iterator();
                while (entries.hasNext()) {
                    try {
                        Map.Entry<String, Map<String, Map<String, String>>> entry = entries.next();
                        String key = entry.getKey();
                        Map<String, Map<String, String>> value = entry.getValue();
                        String alias;
                        TagUnitNew tun0;
                        // The connection tag is looked up as a key in getDbTag to get an alias;
                        // tags missing there or with an empty alias are skipped.
                        if ((alias = project.getData().db.getDbTag().get(key)) != null) {
                            if (!alias.isEmpty()) {
                                if ((tun0 = project.getData().db.getDbAlias().get(alias)) != null) {
                                    Type type = new TypeToken<LinkedList<String>>() {
                                    }.getType();
                                    // The unit's path is parsed as a JSON list of strings. Only
                                    // its first element is read and replaced below, and later
                                    // elements are kept.
                                    LinkedList<String> tt = new Gson().fromJson(tun0.getPath(), type);
                                    if (tt == null) {
                                        tt = new LinkedList<>();
                                    }
                                    String json;
                                    if ((json = tt.get(0)) == null) {
                                        json = "";
                                    }
                                    // Type 3 is rebuilt as BoolData and type 4 as a map of
                                    // MultipleChoiceData. Units of any other type are left as they
                                    // are.
                                    switch (tun0.getType()) {
                                        case 3: {
                                            try {
                                                BoolData bd = null;
                                                // Existing JSON that is empty or fails to parse is
                                                // replaced by a new BoolData, so the false and true
                                                // texts are built from scratch.
                                                if (!json.trim().isEmpty()) {
                                                    try {
                                                        bd = new Gson().fromJson(json, BoolData.class);
                                                    } catch (Exception ex) {

                                                    }
                                                }
                                                if (bd == null) {
                                                    bd = new BoolData();
                                                }
                                                // The rows with VALUE "0" and "1" give the false and
                                                // true texts.
                                                Map<String, String> off = value.get("0");
                                                Map<String, String> on = value.get("1");
                                                bd.textFalse = off.get("");
                                                bd.textTrue = on.get("");
                                                Iterator<Map.Entry<String, String>> entries0 = project.getData().translations.entrySet().iterator();
                                                while (entries0.hasNext()) {
                                                    Map.Entry<String, String> entry0 = entries0.next();
                                                    String k0 = entry0.getKey();
                                                    // Only project languages with a column in either row
                                                    // are changed. Each gets a list with the false text
                                                    // at index 0 and the true text at index 1, e.g.
                                                    // ["A", "B"], using "" for the side that lacks the
                                                    // language.
                                                    if (off.containsKey(k0) || on.containsKey(k0)) {
                                                        LinkedList<String> le = bd.translation.get(k0);
                                                        if (le == null) {
                                                            le = new LinkedList<>();
                                                        }
                                                        String el = off.get(k0);
                                                        if (el == null) {
                                                            el = "";
                                                        }
                                                        if (le.isEmpty()) {
                                                            le.add(el);
                                                        } else {
                                                            le.set(0, el);
                                                        }
                                                        el = on.get(k0);
                                                        if (el == null) {
                                                            el = "";
                                                        }
                                                        if (le.size() < 2) {
                                                            le.add(el);
                                                        } else {
                                                            le.set(1, el);
                                                        }
                                                        bd.translation.put(k0, le);
                                                    }
                                                }
                                                // The new JSON replaces the first path entry, or
                                                // becomes the only entry of an empty list.
                                                if (tt.isEmpty()) {
                                                    tt.add(new Gson().toJson(bd, BoolData.class));
                                                } else {
                                                    tt.set(0, new Gson().toJson(bd, BoolData.class));
                                                }
                                                // The order matters: copyParams is called on old
                                                // before setPath changes tun0. Both are then passed
                                                // to UtilityDB.changeParameters together with the
                                                // stored alias entry.
                                                TagUnitNew old = new TagUnitNew(alias, key);
                                                old.copyParams(tun0);
                                                tun0.setPath(new Gson().toJson(tt, List.class));
                                                project.getData().db.getDbAlias().put(alias, tun0);
                                                UtilityDB.changeParameters(old, tun0, project, new OptionPaneDialogs().getIcon("info100"));
                                                found = true;
                                            } catch (Exception ex) {
                                                data.printStackTrace(ex);
                                            }
                                            break;
                                        }
                                        case 4: {
                                            try {
                                                Type type0 = new TypeToken<LinkedHashMap<String, MultipleChoiceData>>() {
                                                }.getType();
                                                LinkedHashMap<String, MultipleChoiceData> mcd = null;
                                                try {
                                                    // JSON that fails to parse leaves the map null, and
                                                    // a new empty map is used instead.
                                                    mcd = new Gson().fromJson(json, type0);
                                                } catch (Exception ex) {

                                                }
                                                if (mcd == null) {
                                                    mcd = new LinkedHashMap<>();
                                                }
                                                // Each VALUE of the sheet becomes a choice key; a
                                                // choice that is already present keeps its object
                                                // and gets new texts.
                                                Iterator<Map.Entry<String, Map<String, String>>> entries0 = value.entrySet().iterator();
                                                while (entries0.hasNext()) {
                                                    Map.Entry<String, Map<String, String>> entry0 = entries0.next();
                                                    String k0 = entry0.getKey();
                                                    Map<String, String> v0 = entry0.getValue();
                                                    MultipleChoiceData m0 = null;
                                                    if ((m0 = mcd.get(k0)) == null) {
                                                        m0 = new MultipleChoiceData();
                                                    }
                                                    m0.text = v0.get("");
                                                    // Every project language gets a one-element list. It
                                                    // holds null when the rows for that value have no
                                                    // column for the language.
                                                    Iterator<Map.Entry<String, String>> entries1 = project.getData().translations.entrySet().iterator();
                                                    while (entries1.hasNext()) {
                                                        Map.Entry<String, String> entry1 = entries1.next();
                                                        String k1 = entry1.getKey();
                                                        List<String> ll = new LinkedList<>();
                                                        ll.add(v0.get(k1));
                                                        m0.translation.put(k1, ll);
                                                    }
                                                }
                                                if (tt.isEmpty()) {
                                                    // Serialized as a LinkedHashMap, so existing choices
                                                    // keep their order and new ones follow.
                                                    tt.add(new Gson().toJson(mcd, LinkedHashMap.class));
                                                } else {
                                                    tt.set(0, new Gson().toJson(mcd, LinkedHashMap.class));
                                                }
                                                TagUnitNew old = new TagUnitNew(alias, key);
                                                old.copyParams(tun0);
                                                tun0.setPath(new Gson().toJson(tt, List.class));
                                                project.getData().db.getDbAlias().put(alias, tun0);
                                                UtilityDB.changeParameters(old, tun0, project, new OptionPaneDialogs().getIcon("info100"));
                                                found = true;
                                            } catch (Exception ex) {
                                                data.printStackTrace(ex);
                                            }
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                }
                // Saved once, after every tag has been handled.
                if (found) {
                    project.getData().writeTagDb();
                }
            }
            // The heading fragment is returned whenever no exception escapes, even if no unit
            // changed.
            summary = "<br><b>" + englishBundle.getString("SHEET_TagDB") + "</b>";
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return summary;
    }

    /**
     * Turns a cell into text. Booleans give "true" or "false". Whole numbers drop the fraction, so
     * 3.0 gives "3" while 2.5 gives "2.5". Formula cells give the formula text, such as A1+1, not
     * its result. Any other type, or any exception, gives "", so the result is never null.
     */
    private static String readCellText(Cell cell) {
        String val = "";
        try {
            switch (cell.getCellType()) {
                case BOOLEAN:
                    boolean value = cell.getBooleanCellValue();
                    val = Boolean.valueOf(value).toString();
                    break;
                case NUMERIC:
                    Double d = cell.getNumericCellValue();
                    double e = d - d.intValue();
                    if (e == 0) {
                        val = String.valueOf(d.intValue());
                    } else {
                        val = d.toString();
                    }
                    break;
                case STRING:
                    val = cell.getStringCellValue();
                    break;
                case FORMULA:
                    val = cell.getCellFormula();
                    break;
                default:
                    val = "";
                    break;
            }

        } catch (Exception ex) {
            val = "";
            data.printStackTrace(ex);
        }
        return val;
    }

    /**
     * Returns the last direct child whose runtime class name ends with SVGOMTitleElement, or null
     * when there is none. Deeper descendants are not searched.
     */
    private static SVGOMTitleElement findTitleElement(Element parent) {
        SVGOMTitleElement value = null;
        NodeList list = parent.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            if (list.item(i).getClass().toString().endsWith("SVGOMTitleElement")) {
                value = (SVGOMTitleElement) list.item(i);
            }
        }
        return value;
    }
}
