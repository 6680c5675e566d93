/*
 * Replaces the tags of one named script or PLC variable set with rows from the first sheet of a
 * workbook, registers them in the tag database and saves both. The old tags release their database
 * references and are cleared before rows are read; declining the missing-columns warning puts them
 * back. The first row with more than one cell is the header, and each later row becomes one tag
 * unless its name or tag is blank or already used. Accepted tags get a type-based color and adopt
 * an existing alias, and a summary is shown on the event thread.
 */
package org.renvimex.myscadaproject.xls;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabaseDialog;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.util.ImageUtilities;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class importScriptTable {
    /**
     * Only typ 0 imports anything, and the dialog must be an ExportImportDialog. The early returns
     * (set not found, PLC import declined, header warning declined) show no summary, but the
     * finally block still closes the input file.
     */
    public void importScriptTable(Frame parent, Project project, String nameOfVariable, boolean isScript, Container dialog, int typ, File fileName) {
        ((ExportImportDialog) dialog).jProgressBarInfo.setIndeterminate(true);
        if (typ == 0) {
            // Single-element arrays let the counters change while the variables stay effectively
            // final for the summary Runnable.
            final int[] pocetImport = {0};
            final int[] pocetNotImport = {0};
            boolean firstLine = true;
            // Maps each header column index to its text. It is filled from the header row and then
            // used to read every data row.
            Map<Integer, String> mapIndexColName = new HashMap<>();
            // Hold the names and tags already accepted in this import; only the keys matter, and
            // they are used to reject later duplicates.
            Map<String, String> mapNames = new HashMap<>();
            Map<String, String> mapTags = new HashMap<>();
            FileInputStream inp = null;
            // Collect the rejected duplicate names and tags for the summary, each capped at a
            // little over 80 characters.
            final String[] namesIsUsed = {""};
            final String[] tagsIsUsed = {""};

            try {
                inp = new FileInputStream(fileName);
                Workbook wb = WorkbookFactory.create(inp);
                Sheet sheet = wb.getSheetAt(0);
                Iterator<Row> it = sheet.rowIterator();

                int indexOfV;
                if (isScript)
                    indexOfV = project.getData().scriptVariablesScriptIndex(nameOfVariable);
                else
                    indexOfV = project.getData().scriptVariablesPlcIndex(nameOfVariable);
                // An unknown variable set ends the import silently, before anything is changed.
                if (indexOfV < 0) return;
                ProjectData.scriptVariables sv;
                if (isScript)
                    sv = project.getData().scripts.variablesScript.get(indexOfV);
                else
                    sv = project.getData().scripts.variablesPLC.get(indexOfV);

                ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle");
                // Header cells are matched against English strings, the same ones the exporter
                // writes.
                ResourceBundle englishBundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle", new Locale("en"));

                // Only PLC sets ask for confirmation, naming the connection. Declining returns
                // before the current tags are touched.
                if (!isScript) {  // PLC
                    // Confirm dialog
                    int odpoved = new OptionPaneDialogs().ConfirmDialog(parent, String.format(bundle.getString("IMPORT-SCRIPT-TABLE-INFO"), sv.connection), bundle.getString("IMPORT-SCRIPT-TABLE"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new OptionPaneDialogs().getIcon("faq100"));
                    if (odpoved != JOptionPane.YES_OPTION) {
                        return;
                    }
                }

                // Remove references of all tags
                final List<ProjectData.scriptVariablesTag> oldTags = new ArrayList<>(sv.tags);
                for (ProjectData.scriptVariablesTag tag : sv.tags) {
                    project.getData().db.decreaseReference(tag.tag, "script:" + sv.name, "script");
                }
                // Remove all tags from vars
                sv.tags.clear();

                // Type of string tags depends on the connection group
                String stringColor = "MSTRING";
                // String tags get "MSTRING" plus a group suffix, so a modbus connection gives
                // "MSTRINGMB". A missing or non-PLC connection, or any other group, keeps plain
                // "MSTRING".
                ProjectData.spojeniAll spoj = project.getData().getSpoj(sv.connection);
                if (spoj != null && spoj.spojPlc != null) {
                    switch (spoj.getGroup()) {
                        case "rockwell":
                            stringColor += "ROCKWELL";
                            break;
                        case "modbus":
                            stringColor += "MB";
                            break;
                        case "siemens":
                            stringColor += "S7";
                            break;
                        case "opc":
                            stringColor += "OPC";
                            break;
                    }
                }

                // Add all tags
                while (it.hasNext()) {
                    // An exception while reading a row is swallowed. That row is neither imported
                    // nor counted as rejected.
                    try {
                        Row row = it.next();
                        // Rows with at most one cell are skipped, so a single-cell row can never
                        // become the header or a tag.
                        if (row.getPhysicalNumberOfCells() <= 1) continue;
                        if (firstLine) {
                            mapIndexColName = UtilityXls.getCells(row);
                            if (mapIndexColName.size() <= 1) continue;
                            firstLine = false;

                            // Test if there are on some columns headers.
                            String warningColumns = "";
                            // Each expected header from exportScriptTable's list for this kind is
                            // quoted into the warning if the row lacks it. Once the text passes
                            // 100 characters, "...  " is added and the search stops. Extra sheet
                            // columns are not reported.
                            Map<String, String> expectedColumns = new HashMap<>();
                            exportScriptTable ec = new exportScriptTable();
                            if (isScript) {
                                for (String s : ec.colNameScript)
                                    expectedColumns.put(s, "");
                            } else {
                                for (String s : ec.colNamePlc)
                                    expectedColumns.put(s, "");
                            }
                            for (Map.Entry<String, String> entry : expectedColumns.entrySet()) {
                                String expectedName = entry.getKey();
                                boolean found = false;
                                for (Map.Entry<Integer, String> entry2 : mapIndexColName.entrySet()) {
                                    String name = entry2.getValue();
                                    if (name.equals(expectedName)) {
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    if (warningColumns.length() > 100) {
                                        warningColumns += "..." + "  ";
                                        break;
                                    }
                                    warningColumns += "\"" + expectedName + "\", ";
                                }
                            }
                            if (!warningColumns.isEmpty()) {
                                // Removes the trailing ", " or the two spaces after "...", so
                                // "\"A\", \"B\", " becomes "\"A\", \"B\"".
                                warningColumns = warningColumns.substring(0, warningColumns.length() - 2);
                                int result = new OptionPaneDialogs().ConfirmDialog(dialog, String.format(bundle.getString("IMPORT-LOST-COLL"), warningColumns), bundle.getString("IMPORT_WARNING"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new OptionPaneDialogs().getIcon("faq100"));
                                // Returning here puts the old tags and their references back.
                                if (result != JOptionPane.YES_OPTION) {
                                    // No data row has been read yet, so sv.tags is still empty,
                                    // and adding the copy restores the list exactly.
                                    sv.tags.addAll(oldTags);
                                    for (ProjectData.scriptVariablesTag tag : oldTags)
                                        project.getData().db.increaseReference(tag.tag, "script:" + sv.name, "script");
                                    return;
                                }
                            }
                        } else {
                            ProjectData.scriptVariablesTag vt = new ProjectData.scriptVariablesTag();
                            // Header cells with other text are ignored, and a missing column
                            // leaves that field as the new tag object set it.
                            for (Map.Entry<Integer, String> entry : mapIndexColName.entrySet()) {
                                int i = entry.getKey();
                                String text = entry.getValue();
                                Cell cell = row.getCell(i);
                                ImportData id = new ImportData(cell);
                                if (text.equals(englishBundle.getString("NAME"))) {
                                    vt.name = id.sv;
                                } else if (text.equals(englishBundle.getString("TYPE"))) {
                                    vt.type = id.sv;
                                } else if (text.equals(englishBundle.getString("TAGCONN"))) {
                                    String ttt = id.sv;
                                    String[] ttt2;
                                    // Only the part before the first "@" is kept, and the set's
                                    // own connection is appended. In a set on connection C,
                                    // "Temp@Other" becomes "Temp@C". A blank value gives an empty
                                    // tag, which rejects the row.
                                    if ((ttt2 = ttt.split("@")) != null && ttt2.length > 0) {
                                        ttt = ttt2[0];
                                    }
                                    vt.tag = ttt.trim().isEmpty() ? "" : ttt + "@" + sv.connection;
                                } else if (text.equals(englishBundle.getString("TAGALIAS"))) {
                                    vt.alias = id.sv;
                                } else if (text.equals(englishBundle.getString("NUMBER"))) {
                                    // the number of elements; the download skips variables
                                    // without one
                                    vt.number = id.sv;
                                } else if (text.equals(englishBundle.getString("INITVALUE"))) {
                                    vt.initValue = id.sv;
                                }
                            }

                            // A row is rejected for a blank tag, an empty name, or a name or tag
                            // already accepted earlier. The first occurrence wins, and a row with
                            // both a duplicate name and a duplicate tag is counted once.
                            boolean ok = true;
                            if (vt.tag.trim().isEmpty() || vt.name.isEmpty()) {
                                ok = false;
                            }
                            if (mapNames.get(vt.name) != null) {
                                ok = false;
                                // Once the list passes 80 characters, "..." is appended a single
                                // time; later duplicates are only counted.
                                if (namesIsUsed[0].length() > 80) {
                                    if (!namesIsUsed[0].endsWith("...")) {
                                        namesIsUsed[0] += "...";
                                    }
                                } else {
                                    namesIsUsed[0] += "\"" + vt.name + "\", ";
                                }
                            }
                            if (mapTags.get(vt.tag) != null) {
                                ok = false;
                                if (tagsIsUsed[0].length() > 80) {
                                    if (!tagsIsUsed[0].endsWith("...")) {
                                        tagsIsUsed[0] += "...";
                                    }
                                } else {
                                    tagsIsUsed[0] += "\"" + vt.tag + "\", ";
                                }
                            }
                            if (!ok) {
                                pocetNotImport[0]++;
                                continue;
                            }

                            // Only accepted rows enter the duplicate maps, so later rows are
                            // compared against accepted ones only.
                            pocetImport[0]++;

                            // Add vt
                            sv.tags.add(vt);

                            // To detect duplicities name and tag
                            mapNames.put(vt.name, "");
                            mapTags.put(vt.tag, "");
                        }
                    } catch (Exception ignore) {
                    }
                }

                // Register all tags in the tag database
                for (ProjectData.scriptVariablesTag tag : sv.tags) {
                    // Type matching ignores case. "value" passes null, known types pass their
                    // marker, and any other type passes an empty string.
                    String[] color = {""};
                    switch (tag.type.toLowerCase()) {
                        case "value":
                            color = null;
                            break;
                        case "string":
                            color[0] = stringColor;
                            break;
                        case "date":
                            color[0] = "MDATE";
                            break;
                        case "boolean":
                            color[0] = "MBOOLEAN";
                            break;
                        case "multiple choice":
                            color[0] = "MMULTIPLECHOICE";
                            break;
                        case "value array":
                            color[0] = "MVALUEARRAY";
                            break;
                    }
                    // add tag
                    TagDatabaseDialog.addWithoutDialog(project, tag.tag, tag.alias, "script:" + sv.name, "script", false, color);
                    // If the database already holds this tag under another alias, the variable
                    // adopts that alias, so the alias lookup below finds the database entry.
                    String existingAlias = project.getData().db.getDbTag().get(tag.tag);
                    if (existingAlias != null && !existingAlias.equals(tag.alias)) {
                        tag.alias = existingAlias;
                    }

                    // Tag of type 1: initial value is stored as char codes
                    TagUnitNew t = project.getData().db.getDbAlias().get(tag.alias);
                    Integer ii;
                    // For example, an initial value "Hi" is stored as "72|105".
                    if ((ii = t.getType()) != null && ii == 1) {
                        tag.initValue = toCharCodes(tag.initValue);
                    }
                }

                // Write tag database
                project.getData().writeTagDb();
                // Write scripts
                project.getData().writeScripts();

                final int[] finalPocetImport = pocetImport;
                final int[] finalPocetNotImport = pocetNotImport;
                // Strips the trailing ", " from each duplicate list; a list capped with "..." is
                // kept as it is.
                final String getNamesIsUsed = !namesIsUsed[0].isEmpty() ? (namesIsUsed[0].endsWith(", ") ? namesIsUsed[0].substring(0, namesIsUsed[0].length() - 2) : namesIsUsed[0]) : "";
                final String getTaksIsUsed = !tagsIsUsed[0].isEmpty() ? (tagsIsUsed[0].endsWith(", ") ? tagsIsUsed[0].substring(0, tagsIsUsed[0].length() - 2) : tagsIsUsed[0]) : "";

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // The summary is parented to the editor's parent, unless the project
                        // window is found, in which case its root pane is used.
                        java.awt.Container par = Editor.getParent();
                        try {
                            TopComponent tc;
                            if ((tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent")) != null) {
                                par = tc.getRootPane();
                            }
                        } catch (Exception ignor) {
                        }
                        String res = String.format(bundle.getString("IMPORTED_ROWS"), finalPocetImport[0]);
                        // Any rejected row switches to a warning with the rejected count.
                        // Duplicate lists are added only when not empty, so rows rejected only for
                        // a blank name or tag show just the count.
                        if (finalPocetNotImport[0] > 0) {
                            res = res + "\n" + String.format(bundle.getString("NOIMPORTED_ROWS"), finalPocetNotImport[0]);
                            if (!getNamesIsUsed.isEmpty()) {
                                res = res + "\n" + bundle.getString("DUPLICITY_NAME") + getNamesIsUsed;
                            }
                            if (!getTaksIsUsed.isEmpty()) {
                                res = res + "\n" + bundle.getString("DUPLICITY_TAG") + getTaksIsUsed;
                            }
                            Icon ii;
                            // The SVG icon is tried first, and the PNG resource is used if loading
                            // it throws.
                            try {
                                Image img = ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/bad100.svg");
                                ii = ImageUtilities.image2Icon(img);
                            } catch (Exception ignore) {
                                URL imgURL = getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png");
                                ii = new ImageIcon(imgURL);
                            }
                            new OptionPaneDialogs().MessageDialog(par, res, bundle.getString("IMPORT_WARNING"), JOptionPane.INFORMATION_MESSAGE, ii);
                        } else {
                            Icon ii;
                            try {
                                Image img = ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/info100.svg");
                                ii = ImageUtilities.image2Icon(img);
                            } catch (Exception ignore) {
                                URL imgURL = getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png");
                                ii = new ImageIcon(imgURL);
                            }
                            new OptionPaneDialogs().MessageDialog(par, res, bundle.getString("IMPORT_INFO"), JOptionPane.INFORMATION_MESSAGE, ii);
                        }
                    }
                });
            } catch (Exception e) {
                // Failures outside the per-row handler, such as an unreadable file, show the
                // exception text in an error dialog on the event thread.
                final String error = e.toString();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        JOptionPane.showMessageDialog(parent, error, ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString("IMPORT_WARNING"), JOptionPane.ERROR_MESSAGE);
                    }
                });
            } finally {
                // This runs on every path, including the early returns.
                try {
                    if (inp != null)
                        inp.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Joins the decimal code of each character with "|" and skips characters below 32, so "A\tB"
     * becomes "65|66". Null or empty input gives "".
     */
    private static String toCharCodes(String s) {
        String result = "";
        if (s == null || s.isEmpty()) return "";
        for (int i = 0; i < s.length(); i++) {
            char c;
            if ((c = s.charAt(i)) < 32) continue;
            if (!result.isEmpty()) result += "|";
            try {
                result += String.valueOf((int) c);
            } catch (Exception ignor) {
            }
        }
        return result;
    }
}
