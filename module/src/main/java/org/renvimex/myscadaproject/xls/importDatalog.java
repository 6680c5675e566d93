/*
 * Imports one datalog from an Excel workbook into a project. After the user confirms, it drops the
 * datalog's tag-database references, clears the matching rows in an open datalog window and
 * removes the datalog's views. It then rebuilds the tags from the definition sheet and each view
 * from its own view sheet. importDatalog drives the run and calls importDefinitionSheet and
 * importViewSheet, which add to the row, view, duplicate and trend fields; importDatalog then
 * reports those fields on the Swing event thread. Sheet names and column headers are matched
 * against English bundle strings.
 */
package org.renvimex.myscadaproject.xls;

import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.noobfuscate.dlgTagsData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabaseDialog;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.datamodule.trends.trendAdvTag;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.datalog.DatalogTopComponent;
import org.openide.util.ImageUtilities;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Holds the counters and message lists for one import. They start empty only for a new instance
 * and are not reset by importDatalog, so each import needs its own instance.
 */
public class importDatalog {

    /**
     * bundle gives the messages shown in the user's locale. englishBundle gives the fixed English
     * sheet and column titles that the workbook is matched against.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle");
    private final ResourceBundle englishBundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle", new Locale("en"));

    /**
     * Incremented by importDefinitionSheet for each accepted tag row; skippedRows counts rows that
     * had content but failed a check.
     */
    private int importedRows = 0;
    private int skippedRows = 0;
    private int importedViews = 0;

    /**
     * Affected trends data
     */
    private String affectedTrends = "";

    /**
     * Duplicity info data
     */
    private String duplicateNames = "";
    /**
     * Both lists are built as "a", "b", entries. Once a list passes 80 characters, "..." is
     * appended a single time and later duplicates are no longer listed.
     */
    private String duplicateTags = "";

    /**
     * Replaces datalog name's tags and views with the workbook's content. parent must be an
     * ExportImportDialog, because its progress bar is set to indeterminate before any work starts.
     * Errors are caught and shown in a dialog, not thrown to the caller.
     */
    public void importDatalog(Frame com, Project project, String name, Container parent, int mode, File file) {
        ((ExportImportDialog) parent).jProgressBarInfo.setIndeterminate(true);

        // Only mode 0 does anything; for any other mode the method returns after setting the
        // progress bar.
        if (mode == 0) {
            FileInputStream fileInputStream = null;
            String error = null;

            try {
                int datalogPosition;
                // If the project has no datalog with this name, nothing is imported and the
                // summary dialog below still opens with the current counts.
                if ((datalogPosition = project.getData().datalogsIndex(name)) >= 0) {

                    ProjectData.datalog datalog = project.getData().datalogs.datalogs.get(datalogPosition);
                    // Script loggers skip the confirmation and every tag-database step. They also
                    // use the script column set and do not require a tag on each row.
                    boolean isScriptLogger = datalog.scriptDatalog && !datalog.hideDatalog;

                    /**
                     * confirm
                     */
                    int result = isScriptLogger ? JOptionPane.YES_OPTION : new OptionPaneDialogs().ConfirmDialog(
                            com, String.format(bundle.getString("IMPORT-DATALOG-INFO"), datalog.connection),
                            bundle.getString("IMPORT-DATALOG"), JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE, new OptionPaneDialogs().getIcon("faq100"));

                    // Any answer other than Yes leaves the datalog untouched, and the summary
                    // dialog still appears.
                    if (result == JOptionPane.YES_OPTION) {
                        // The file is opened first, so one that cannot be read leaves the tags and
                        // views as they are.
                        Workbook workbook = WorkbookFactory.create(fileInputStream = new FileInputStream(file));

                        /**
                         * remove tags
                         */
                        if (!isScriptLogger) {
                            // Each old tag's reference under "datalog:" plus the name is released,
                            // because the tag list is cleared and rebuilt from the sheet.
                            for (ProjectData.datalogTag tag : datalog.tags) {
                                project.getData().db.decreaseReference(tag.tag, "datalog:" + name, "datalog");
                            }
                        }

                        /**
                         * remove in top component
                         */
                        DatalogTopComponent topComponent = null;
                        try {
                            // Looks for an open datalog window for the same project and datalog
                            // name and clears its row references. The break only leaves the inner
                            // loop, and a failure here is ignored so the import can go on without
                            // a window.
                            for (Mode mode1 : WindowManager.getDefault().getModes()) {
                                for (TopComponent topComponent1 : WindowManager.getDefault().getOpenedTopComponents(mode1)) {
                                    if (topComponent1.getClass() == DatalogTopComponent.class) {
                                        if (project.equals(((DatalogTopComponent) topComponent1).getProject())
                                                && ((DatalogTopComponent) topComponent1).name.equals(name)) {
                                            topComponent = (DatalogTopComponent) topComponent1;
                                            topComponent.removeAllRowsRef();
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }

                        /**
                         * remove views
                         */
                        ArrayList<datalogView> removeViews = new ArrayList<>();
                        // Matching views are gathered first and removed in a second loop, so the
                        // list is not changed while it is being iterated.
                        for (datalogView view : project.getData().datalogViews) {
                            if (view.datalog.equals(datalog.name)) {
                                removeViews.add(view);
                            }
                        }
                        for (datalogView view : removeViews) {
                            project.getData().datalogViews.remove(view);
                        }

                        /**
                         * Run import process
                         */
                        // Sheets are matched by their English titles, whatever the UI locale, so
                        // files exported under any language import the same way. A view sheet's
                        // name is the part of the view title before the quote; the view name is
                        // the text between the quotes. For example, if the title reads View "X", a
                        // sheet named View "Pumps" gives the view name Pumps.
                        for (int idx = 0; idx < workbook.getNumberOfSheets(); idx++) {
                            Sheet sheet = workbook.getSheetAt(idx);
                            String sn;
                            // The definition sheet is matched without regard to case. View sheets
                            // are matched by prefix, with case kept.
                            if ((sn = sheet.getSheetName()).equalsIgnoreCase(englishBundle.getString("DEFINITION"))) {
                                /**
                                 * import definition datalog
                                 */
                                importDefinitionSheet(project, name, datalog, sheet, topComponent);
                            } else if (sn.startsWith(englishBundle.getString("DATALOG-VIEW-S").split(" \"")[0])) {
                                /**
                                 * import datalog view
                                 */
                                importViewSheet(project, datalog, sheet, StringUtils.substringBetween(sn, "\"", "\""));
                            }
                        };
                    }
                }
            } catch (Exception e) {
                // Only the exception text is kept; it replaces the result summary below.
                error = e.toString();
            }
            // The stream is closed here rather than in a finally block, so it is also closed when
            // the import above throws. An exception in the import is shown instead of the counts.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Exception e) {
            }
            // On error the user sees only the message. Any changes made before the failure are not
            // undone here.
            if (error != null) {
                final String message = error;
                SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(com, message, bundle.getString("IMPORT_WARNING"), JOptionPane.ERROR_MESSAGE));
                return;
            }

            /**
             * Show results
             */
            final int rows = importedRows;
            final int skipRows = skippedRows;
            final int views = importedViews;
            final String affectedTrendsText = affectedTrends;

            final String duplicateNamesResults;
            final String duplicateTagResults;

            // The trailing separator is cut off. For example, "A", "B", becomes "A", "B". A list
            // that ended in "..." is left as it is.
            if (!duplicateNames.isEmpty()) {
                if (duplicateNames.endsWith(", ")) {
                    duplicateNamesResults = duplicateNames.substring(0, duplicateNames.length() - 2);
                } else {
                    duplicateNamesResults = duplicateNames;
                }
            } else {
                duplicateNamesResults = "";
            }
            if (!duplicateTags.isEmpty()) {
                if (duplicateTags.endsWith(", ")) {
                    duplicateTagResults = duplicateTags.substring(0, duplicateTags.length() - 2);
                } else {
                    duplicateTagResults = duplicateTags;
                }
            } else {
                duplicateTagResults = "";
            }

            // The summary always lists imported views and rows. Skipped rows, duplicate names,
            // duplicate tags and affected trends are added only when present.
            SwingUtilities.invokeLater(new Runnable() {
                public final void run() {
                    String info = String.format(bundle.getString("IMPORTED_VIEWS"), views) + "\n"
                            + String.format(bundle.getString("IMPORTED_ROWS"), rows);
                    Icon icon;
                    String title;
                    // Any skipped row turns the dialog into a warning, with its own title and
                    // icon.
                    if (skipRows > 0) {
                        info += "\n" + String.format(bundle.getString("NOIMPORTED_ROWS"), skipRows);
                        try {
                            // The SVG icon is tried first; if loading it throws, the PNG with the
                            // same name is used.
                            icon = ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/bad100.svg"));
                        } catch (Exception e) {
                            icon = new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png"));
                        }
                        title = bundle.getString("IMPORT_WARNING");
                    } else {
                        try {
                            icon = ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/info100.svg"));
                        } catch (Exception e) {
                            icon = new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png"));
                        }
                        title = bundle.getString("IMPORT_INFO");
                    }
                    if (!duplicateNamesResults.isEmpty()) {
                        info += "\n" + bundle.getString("DUPLICITY_NAME") + duplicateNamesResults;
                    }
                    if (!duplicateTagResults.isEmpty()) {
                        info += "\n" + bundle.getString("DUPLICITY_TAG") + duplicateTagResults;
                    }
                    // affectedTrends already has its trailing separator removed by
                    // importDefinitionSheet.
                    if (!affectedTrendsText.isEmpty()) {
                        info += "\n" + String.format(bundle.getString("CHECK-TREND"), affectedTrendsText);
                    }

                    /**
                     * design Result
                     */
                    Container frame = Editor.getParent();
                    try {
                        TopComponent topComponent1;
                        // The dialog is parented to the project window's root pane when that
                        // window can be found, and to the editor's parent otherwise.
                        if ((topComponent1 = WindowManager.getDefault().findTopComponent("ProjectTopComponent")) != null) {
                            frame = topComponent1.getRootPane();
                        }
                    } catch (Exception e) {
                    }
                    new OptionPaneDialogs().MessageDialog(frame, info, title, JOptionPane.INFORMATION_MESSAGE, icon);
                }
            });

        }
    }

    /**
     * Reads the datalog settings and the tag table from the definition sheet. It then registers
     * the tags in the tag database, saves the datalog and drops advanced-trend tags that point at
     * IDs no longer present. datalog.tags is cleared and refilled, so old tags survive only if the
     * sheet repeats them.
     */
    private void importDefinitionSheet(Project project, String name, ProjectData.datalog datalog, Sheet sheet, DatalogTopComponent topComponent) {
        boolean isScriptLogger = datalog.scriptDatalog && !datalog.hideDatalog;
        int rowID = 2;

        rowID++;
        rowID++;
        // Zero-based layout: settings values are on row 3, the table header on row 5, and tag rows
        // from row 6. rowID reaches 6 only after the increments below.
        Row row = sheet.getRow(3);
        int cellID = 0;
        try {
            // A value that is not a number leaves the datalog's current value in place.
            datalog.refreshLog = Long.valueOf(new ImportData(row.getCell(cellID++)).sv);
        } catch (NumberFormatException e) {
        }
        try {
            datalog.refreshRead = Long.valueOf(new ImportData(row.getCell(cellID++)).sv);
        } catch (NumberFormatException e) {
        }

        // Only the exact text 1 gives true. Any other text, including true, gives false.
        datalog.condition = new ImportData(row.getCell(cellID++)).sv.equals("1");
        // Columns as the export writes them: refresh log, refresh read, condition, continuous,
        // samples before, samples after, alarm IDs.
        datalog.conditionContinuous = new ImportData(row.getCell(cellID++)).sv.equals("1");
        try {
            datalog.samplesBefore = Integer.valueOf(new ImportData(row.getCell(cellID++)).sv);
        } catch (NumberFormatException e) {
        }
        try {
            datalog.samplesAfter = Integer.valueOf(new ImportData(row.getCell(cellID++)).sv);
        } catch (NumberFormatException e) {
        }
        try {
            // For example, [3, 7] gives the list 3, 7. A non-numeric entry stops the loop and
            // leaves the IDs parsed so far. The text [] splits into one empty string, which fails
            // to parse and leaves the new list empty.
            ImportData data = new ImportData(row.getCell(cellID));
            if (data.sv.startsWith("[") && data.sv.endsWith("]")) {
                datalog.conditionAlarmsID = new ArrayList<>();
                String conti = data.sv.substring(1, data.sv.length() - 1);
                for (String s : conti.split(",")) {
                    datalog.conditionAlarmsID.add(Integer.valueOf(s.trim()));
                }
            }
        } catch (NumberFormatException e) {
        }

        rowID++; //empty
        rowID++;

        // The header row decides what each column means, so columns are found by title and not by
        // position.
        Row headerRow = sheet.getRow(5); //table header
        datalog.tags.clear();

        // Default names accepted so far in this sheet; a later row with the same name is rejected
        // as a duplicate.
        Map<String, Integer> tagNames = new HashMap<>();
        /**
         * Get maps
         */
        exportDatalog export = new exportDatalog(project);

        // Runs to the last row, so rows after an absent (null) row are still read. Rows with only
        // one filled cell are treated as empty.
        for (; rowID <= sheet.getLastRowNum(); rowID++) {
            row = sheet.getRow(rowID);

            if (row != null && row.getPhysicalNumberOfCells() > 1) { //empty row
                int cellNum = 0;
                boolean neprazdny = false;
                boolean chyba = false;
                ProjectData.datalogTag trend = new ProjectData.datalogTag();

                // Only as many columns are read as the export writes for this kind of datalog.
                // Cells beyond that are ignored.
                for (cellNum = 0; cellNum < (isScriptLogger ? export.colNameScript.length : export.colName.length); cellNum++) {
                    ImportData data = new ImportData(row.getCell(cellNum));

                    if (!data.sv.isBlank()) {
                        neprazdny = true;
                        String colTitle = "";
                        try {
                            // A missing header cell leaves the title empty, so that column matches
                            // nothing and is ignored.
                            colTitle = headerRow.getCell(cellNum).getStringCellValue();
                        } catch (Exception e) {
                        }
                        if (colTitle.equals(englishBundle.getString("ID"))) {
                            try {
                                trend.id = Integer.valueOf(data.sv);
                            } catch (Exception e) {
                            }
                        } else if (colTitle.startsWith(englishBundle.getString("NAME"))) {
                            // A title longer than the base word holds a language code after one
                            // separator character. For example, the NAME title followed by " de"
                            // stores the value under de. A blank code is dropped.
                            if (colTitle.length() > englishBundle.getString("NAME").length()) { //lang
                                String lang;
                                if (!(lang = colTitle.substring(englishBundle.getString("NAME").length() + 1)).isBlank()) {
                                    trend.nameLangs.put(lang, data.sv);
                                }

                            } else { //default
                                trend.name = new ImportData(row.getCell(cellNum)).sv;
                            }
                        } else if (colTitle.startsWith(englishBundle.getString("DESCRIPTION"))) {
                            if (colTitle.length() > englishBundle.getString("DESCRIPTION").length()) { //lang
                                String lang;
                                if (!(lang = colTitle.substring(englishBundle.getString("DESCRIPTION").length() + 1)).isBlank()) {
                                    trend.descriptionLangs.put(lang, data.sv);
                                }

                            } else {
                                trend.description = data.sv;
                            }
                        } else if (colTitle.equals(englishBundle.getString("TAG2"))) {
                            trend.tag = data.sv;
                            /**
                             * remove Connection name @
                             */
                            String ta[];
                            // Any connection suffix in the sheet is replaced by this datalog's
                            // connection. For example, T1@Other becomes T1@ plus
                            // datalog.connection. A blank tag gets no suffix, so it fails the
                            // check below.
                            if ((ta = trend.tag.split("@")) != null && ta.length > 1) {
                                trend.tag = ta[0];
                            }
                            if (!trend.tag.trim().isEmpty())
                                trend.tag += "@" + datalog.connection;
                        } else if (colTitle.equals(englishBundle.getString("ALIAS"))) {
                            trend.alias = data.sv;
                        } else if (colTitle.startsWith(englishBundle.getString("UNIT"))) {
                            if (colTitle.length() > englishBundle.getString("UNIT").length()) { //lang
                                String lang;
                                if (!(lang = colTitle.substring(englishBundle.getString("UNIT").length() + 1)).isBlank()) {
                                    trend.unitLangs.put(lang, data.sv);
                                }

                            } else {
                                trend.unit = data.sv;
                            }
                        } else if (colTitle.equals(englishBundle.getString("FORMAT"))) {
                            trend.format = data.sv;
                        } else if (colTitle.equals(englishBundle.getString("HYSTERESIS"))) {
                            trend.hysteresis = data.bv;
                        } else if (colTitle.equals(englishBundle.getString("DELTA-ABS"))) {
                            // A delta that ImportData could not read as a number marks the whole
                            // row as bad.
                            if (data.dv != null) {
                                trend.deltaAbs = data.dv;
                            } else {
                                chyba = true;
                            }
                        } else if (colTitle.equals(englishBundle.getString("DIGITAL"))) {
                            String digita[];
                            // The cell holds type/subType. For example, 1/3 gives type 1 and
                            // subtype 3. A plain 2 sets only the type, because reading the missing
                            // second part throws and is ignored.
                            if ((digita = data.sv.split("/")) != null && digita.length > 0) {
                                try {
                                    trend.type = Integer.valueOf(digita[0]);
                                } catch (Exception e) {
                                }
                                try {
                                    trend.subType = Integer.valueOf(digita[1]);
                                } catch (Exception e) {
                                }
                            } else {
                                chyba = true;
                            }
                        } else if (colTitle.equals(englishBundle.getString("ALIGNMENT"))) {
                            trend.align = data.sv;
                        } else if (colTitle.equals(englishBundle.getString("KEY"))) {
                            trend.key = data.bv;
                        }
                    }
                }
                /**
                 * kontrola
                 */
                if (neprazdny) {
                    // Checks run in order, and the first failure marks the row: empty tag or name
                    // (regular datalogs only), then duplicate name, then duplicate tag.
                    if (!chyba) {
                        if (isScriptLogger ? false : trend.tag.trim().isEmpty() || trend.name.trim().isEmpty()) {
                            chyba = true;
                        } else if (tagNames.get(trend.name) != null) {
                            chyba = true;
                            if (duplicateNames.length() > 80) {
                                if (!duplicateNames.endsWith("...")) {
                                    duplicateNames += "...";
                                }
                            } else {
                                duplicateNames += "\"" + trend.name + "\", ";
                            }
                        } /**
                         * kontorola na tag duplicity len v prípade regular
                         * datalogu
                         */
                        else if (!isScriptLogger) {
                            boolean jeV = false;
                            // The tags were cleared above, so this compares only against rows
                            // already accepted from this sheet.
                            for (ProjectData.datalogTag tagExist : datalog.tags) {
                                if (tagExist.tag.equals(trend.tag)) {
                                    jeV = true;
                                    break;
                                }
                            }
                            if (jeV) {
                                chyba = true;
                                if (duplicateTags.length() > 80) {
                                    if (!duplicateTags.endsWith("...")) {
                                        duplicateTags += "...";
                                    }
                                } else {
                                    duplicateTags += "\"" + trend.tag + "\", ";
                                }
                            }
                        }
                    }
                } else {
                    // Rows whose read cells are all blank are passed over without counting as
                    // skipped.
                    continue;
                }
                /**
                 * ak je ok importuj
                 */
                if (!chyba) {
                    importedRows++;

                    /**
                     * kontrola unikatnosti ID
                     */
                    boolean jeID = false;
                    // An ID is replaced when it is not positive or clashes with an accepted tag.
                    // The new ID is one above the highest, starting from 1: for accepted IDs 1, 4
                    // and 2 it becomes 5. With no tags accepted yet, the loop does not run and the
                    // ID is kept.
                    for (ProjectData.datalogTag tagExist : datalog.tags) {
                        if (trend.id <= 0 || trend.id.intValue() == tagExist.id.intValue()) {
                            jeID = true;
                            break;
                        }
                    }
                    if (jeID) {//treba zmenit ID
                        int ID = 1;
                        for (ProjectData.datalogTag tagExist : datalog.tags) {
                            if (tagExist.id > ID) {
                                ID = tagExist.id;
                            }
                        }
                        trend.id = ID + 1;
                    }
                    /**
                     * Over či ide o nové umiestnenie
                     */

                    String keyT = datalog.getIdKey(trend);
                    // Escaped quotes in the key are unescaped before the lookup, so keys match
                    // those stored in mapID.
                    keyT = keyT.replace("\\\"", "\"");
                    // A key already in mapID keeps its mapped ID across imports. A new key with a
                    // free ID is added to the map, and a new key whose ID is taken is handed to
                    // mapID.getID.
                    ProjectData.MapIDJson.MapIDDataJson json = datalog.mapID.map.get(keyT);
                    if (json != null) {//key je v mape
                        trend.id = json.id;
                    } else { //kľúč nie je v mape
                        boolean exist = datalog.mapID.isIDUsed(trend.id);
                        if (exist) {
                            trend.id = datalog.mapID.getID(keyT, trend.id);
                        } else {
                            //pridaj do mapy
                            datalog.mapID.map.put(keyT, new ProjectData.MapIDJson.MapIDDataJson(trend.id, false));
                        }
                    }

                    if (topComponent != null) {
                        // The undo line is placed at the tag's future index, which is the list
                        // size before the add.
                        topComponent.addUndoLine(trend, datalog.tags.size(), false, null);
                    }

                    datalog.tags.add(trend);
                    tagNames.put(trend.name, 0);
                } else {
                    // Rows that failed a check are counted for the summary and not added.
                    skippedRows++;
                }
            }
        }
        /**
         * search TAG in database
         */
        if (!isScriptLogger) {
            boolean isNewTags = false;
            for (ProjectData.datalogTag trend : datalog.tags) {
                String tagL = trend.tag;
                if (tagL.contains("@")) {
                    tagL = tagL.split("@")[0];
                }
                // Each tag is registered under its base name plus this datalog's connection, with
                // "datalog:" plus the name as the reference. The view is saved only if at least
                // one tag was new.
                if (TagDatabaseDialog.addWithoutDialog(project, tagL + "@" + datalog.connection, trend.alias, "datalog:" + name, "datalog", false)) {
                    isNewTags = true;
                }
            }
            //save database
            if (isNewTags) {
                project.getData().db.SaveView("datalog:" + name, project);
            }

            // The tag database is written on every regular import, even when no tag was added.
            project.getData().writeTagDb();
            //add aliases
            for (ProjectData.datalogTag trend : datalog.tags) {
                String tagL = trend.tag;
                if (tagL.contains("@")) {
                    tagL = tagL.split("@")[0];
                }
                String alias;
                // When the database holds an alias for the tag, that alias replaces the one read
                // from the sheet.
                if ((alias = project.getData().db.getDbTag().get(tagL + "@" + datalog.connection)) != null) {
                    if (!alias.equals(trend.alias)) {
                        trend.alias = alias;
                    }
                }
            }
        }

        //save datalog
        project.getData().writeDatalog(datalog);

        /**
         * check adv. trend(s)
         */
        for (trendAdv trendAdv : project.getData().trendyAdv) {
            ArrayList<trendAdvTag> remove = new ArrayList<>();
            for (trendAdvTag tag : trendAdv.tags) {
                String[] datalogString;
                // Advanced-trend tags in the form datalogName|id that refer to this datalog are
                // removed when no imported tag has that ID. Each trend that loses tags is listed
                // once.
                if ((datalogString = tag.tag.split("\\|")) != null && datalogString.length > 1
                        && datalogString[0].equals(datalog.name)) {
                    boolean exist = false;
                    for (ProjectData.datalogTag trend : datalog.tags) {
                        if (trend.id.toString().equals(datalogString[1])) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        remove.add(tag);
                    }
                }
            }
            if (!remove.isEmpty()) {
                affectedTrends += trendAdv.name + ", ";
                for (trendAdvTag tag : remove) {
                    trendAdv.tags.remove(tag);
                }
            }
        }
        if (!affectedTrends.isEmpty()) {
            // The trailing separator is removed. The advanced trends are saved only when at least
            // one changed.
            affectedTrends = affectedTrends.substring(0, affectedTrends.length() - 2);
            //save
            project.getData().writeTrendsAdv();
        }
    }

    /**
     * Builds one view from a view sheet and adds it to the project. name, taken from the sheet
     * title, is used unless the header has a default NAME column, whose value replaces it.
     */
    private void importViewSheet(Project project, ProjectData.datalog datalog, Sheet sheet, String name) {
        datalogView view = new datalogView();
        view.name = name;
        view.datalog = datalog.name;

        int rowID = 2;

        rowID++;
        // Zero-based layout: header on row 2, settings on row 3, and view tag rows from row 6.
        Row headerRow = sheet.getRow(2);
        rowID++;
        Row row = sheet.getRow(3);

        exportDatalog export = new exportDatalog(project);
        for (int cellNum = 0; cellNum < export.colNameView.length; cellNum++) {
            String colTitle = "";
            try {
                colTitle = headerRow.getCell(cellNum).getStringCellValue();
            } catch (Exception e) {
            }

            if (colTitle.startsWith(englishBundle.getString("NAME"))) {
                if (colTitle.length() > englishBundle.getString("NAME").length()) { //lang
                    String lang;
                    if (!(lang = colTitle.substring(englishBundle.getString("NAME").length() + 1)).isBlank()) {
                        String str = new ImportData(row.getCell(cellNum)).sv;
                        view.nameLangs.put(lang, str);
                    }

                } else { //default
                    view.name = new ImportData(row.getCell(cellNum)).sv;
                }
            } else if (colTitle.startsWith(englishBundle.getString("DESCRIPTION"))) {
                if (colTitle.length() > englishBundle.getString("DESCRIPTION").length()) { //lang
                    String lang;
                    if (!(lang = colTitle.substring(englishBundle.getString("DESCRIPTION").length() + 1)).isBlank()) {
                        String str = new ImportData(row.getCell(cellNum)).sv;
                        view.descLangs.put(lang, str);
                    }

                } else { //default
                    view.desc = new ImportData(row.getCell(cellNum)).sv;
                }
            } else if (colTitle.equals(englishBundle.getString("ShowInMenu"))) {
                view.showInMenu = new ImportData(row.getCell(cellNum)).sv.equals("1");
            } else if (colTitle.equals(englishBundle.getString("HideID"))) {
                view.hideID = new ImportData(row.getCell(cellNum)).sv.equals("1");
            } else if (colTitle.equals(englishBundle.getString("HideDate"))) {
                view.hideDate = new ImportData(row.getCell(cellNum)).sv.equals("1");
            } else if (colTitle.equals(englishBundle.getString("DISPLAYAS"))) {
                String display = new ImportData(row.getCell(cellNum)).sv;
                // Matching ignores case. 3d chart sets the 3D flag with an empty display, chart
                // keeps the cell's original text, and anything else clears both.
                switch (display.toLowerCase()) {
                    case "3d chart":
                        view.is3d = true;
                        view.display = "";
                        break;
                    case "chart":
                        view.is3d = false;
                        view.display = display;
                        break;
                    default:
                        view.is3d = false;
                        view.display = "";
                        break;
                }
            } else if (colTitle.equals(englishBundle.getString("3DType"))) {
                view.type3d = new ImportData(row.getCell(cellNum)).sv;
            } else if (colTitle.equals(englishBundle.getString("3DAutoscale"))) {
                view.autoscale3d = new ImportData(row.getCell(cellNum)).sv.equals("1");
            } else if (colTitle.equals(englishBundle.getString("3DMin"))) {
                view.min3d = new ImportData(row.getCell(cellNum)).sv.equals("1");
            } else if (colTitle.equals(englishBundle.getString("3DMinValue"))) {
                try {
                    view.min3dValue = Double.valueOf(new ImportData(row.getCell(cellNum)).sv);
                } catch (NumberFormatException e) {
                }
            } else if (colTitle.equals(englishBundle.getString("3DMax"))) {
                view.max3d = new ImportData(row.getCell(cellNum)).sv.equals("1");
            } else if (colTitle.equals(englishBundle.getString("3DMaxValue"))) {
                try {
                    view.max3dValue = Double.valueOf(new ImportData(row.getCell(cellNum)).sv);
                } catch (NumberFormatException e) {
                }
            } else if (colTitle.equals(englishBundle.getString("ViewAccessLevel"))) {
                // Everyone, any other non-numeric text or an empty cell gives -1; a number is
                // stored as the access level.
                view.viewAcess = -1;
                String str;
                if (!(str = new ImportData(row.getCell(cellNum)).sv).equalsIgnoreCase("Everyone")) {
                    try {
                        view.viewAcess = Integer.valueOf(str);
                    } catch (NumberFormatException e) {
                    }
                }
            } else if (colTitle.equals(englishBundle.getString("GroupReadAccess"))) {
                view.AccessReadGroupIDs.clear();
                ImportData data = new ImportData(row.getCell(cellNum));
                // For example, [a, b] gives the groups a and b. The text [] and blank entries add
                // nothing, and the list is cleared first in every case.
                if (data.sv.startsWith("[") && data.sv.endsWith("]") && data.sv.length() > 2) {
                    for (String s : data.sv.substring(1, data.sv.length() - 1).split(",")) {
                        if (!s.isBlank()) {
                            view.AccessReadGroupIDs.add(s.trim());
                        }
                    }
                }
            }
        }
        rowID++; //empty
        rowID++;
                
        view.dlgTags.clear();
        
        // The aggregation is stored as an index into this array. For example, avg gives 2, and
        // unmatched text gives 0.
        String[] aggregations = new String[]{"none", "sum", "avg", "min", "max"};

        for (; rowID <= sheet.getLastRowNum(); rowID++) {
            row = sheet.getRow(rowID);

            if (row != null && row.getPhysicalNumberOfCells() > 1) { //empty row
                int cellNum = 0;

                dlgTagsData trend = new dlgTagsData();
                try {
                    // An ID that cannot be read keeps the object's default, and only IDs above
                    // zero are kept.
                    trend.id = Integer.valueOf(new ImportData(row.getCell(cellNum++)).sv);
                } catch (Exception e) {
                }
                if (trend.id > 0) {
                    boolean jeTag = false;
                    for (ProjectData.datalogTag tagg : datalog.tags) {
                        if (tagg.id.equals(trend.id)) {
                            jeTag = true;
                            break;
                        }
                    }
                    // Group, collapsed and aggregation are read only for IDs among the datalog's
                    // tags. Other positive IDs are still added with those fields left at their
                    // defaults.
                    if (jeTag) {

                        trend.group = new ImportData(row.getCell(cellNum++)).sv.equals("1");
                        trend.collapsed = new ImportData(row.getCell(cellNum++)).sv.equals("1");
                        String str = new ImportData(row.getCell(cellNum)).sv;
                        int aggregation = 0;
                        for (int idx = 0; idx < 5; idx++) {
                            if (aggregations[idx].equalsIgnoreCase(str)) {
                                aggregation = idx;
                                break;
                            }
                        }
                        trend.aggregate = aggregation;
                    }
                    view.dlgTags.add(trend);
                }
            }
        }
        // A view whose final name is empty is dropped and not counted.
        if (!view.name.isEmpty()) {
            project.getData().datalogViews.add(view);
            importedViews++;
        }
    }




}
