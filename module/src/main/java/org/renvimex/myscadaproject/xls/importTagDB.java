/*
 * Imports tag definitions from the first sheet of a spreadsheet into a project's tag database;
 * only fileType 0 is handled. The first row with more than one cell is taken as the header, and it
 * is checked against the column names the export side uses. The user can confirm to carry on when
 * columns are missing. Each later row becomes a TagUnitNew in a temporary TagDatabase, while
 * aliases, tags and connection names are collected. After the loop, unknown connections, bad rows
 * or duplicates each end the import with a message dialog; otherwise the temporary database is
 * test-added, added to the project, and the project's own tags are re-read.
 */
package org.renvimex.myscadaproject.xls;

import com.google.gson.Gson;

import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.objects.BoolData;
import org.renvimex.datamodule.objects.MultipleChoiceData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabase;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.util.ImageUtilities;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Holds one method that shares the class name but has a void return type, so Java treats it as an
 * ordinary method, not a constructor: callers must create an instance and then call importTagDB on
 * it.
 */
public class importTagDB {
    /**
     * The container is cast to ExportImportDialog here and at each progress update, so it must be
     * that dialog. The progress bar becomes indeterminate for any fileType, but only fileType 0
     * does any work. infoLbl is only passed on to the Utility add methods.
     */
    public void importTagDB(Project project, JLabel infoLbl, Container container, int fileType, File file) {
        ((ExportImportDialog) container).jProgressBarInfo.setIndeterminate(true);

        // XLS
        if (fileType == 0) {

            // Stays 1 until a row yields a header map with at least two entries; until then every
            // row is tried as a header, not as data.
            int headerFlag = 1;
            // Counts rows that have both alias and tag. Rows later rejected as duplicates or by
            // the add step are still counted here.
            int importedRows = 0;
            // Counts rows that lack an alias or a tag but still hold some other non-blank value;
            // fully blank rows are not counted.
            int badRows = 0;
            // These maps are used as sets, with empty-string values. importHM and importTagHM hold
            // aliases and tags seen so far, and the two duplicate maps get each value that appears
            // a second time.
            HashMap<String, String> importHM = new HashMap<>();
            HashMap<String, String> importTagHM = new HashMap<>();
            HashMap<String, String> dupliciteAliasHM = new HashMap<>();
            HashMap<String, String> dupliciteTagHM = new HashMap<>();
            // Collects the distinct connection names taken from the part of each tag after '@'.
            HashMap<String, String> conectionsHM = new HashMap<>();
            FileInputStream fs_import = null;
            Row rowData;
            // Counts rows with more than one physical cell, header included, and is shown as
            // progress text.
            Integer p = 0;
            Sheet sheetData;
            Iterator<Row> rowIterator = null;
            // Maps column index to header name. It is filled once from the header row and reused
            // to read every data row, so a column with no header name is never read.
            Map<Integer, String> cellInFile = new HashMap<>();

            try {
                fs_import = new FileInputStream(file);
                // WorkbookFactory picks the workbook format from the stream content, so both older
                // and newer Excel files go through the same path.
                Workbook wb_import = WorkbookFactory.create(fs_import);
                // Only the first sheet is read; any other sheets are ignored.
                sheetData = wb_import.getSheetAt(0);
                rowIterator = sheetData.rowIterator();
                // Temporary database that receives all parsed rows. It reaches the project only in
                // the branch with no unknown connections, no bad rows and no duplicates.
                TagDatabase importTagDB = new TagDatabase();
                // bun uses the default locale and supplies dialog texts plus the words matched in
                // date parameters.
                ResourceBundle bun = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle");
                // bunEn is fixed to English. Data columns are matched against its names, so the
                // sheet's header must use the English names whatever the user's locale is.
                ResourceBundle bunEn = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle", new Locale("en"));
                // iterate over each row
                while (rowIterator.hasNext()) {
                    rowData = rowIterator.next();
                    // Rows with zero or one physical cell are skipped outright; they are not
                    // counted in p and cannot become the header.
                    if (rowData.getPhysicalNumberOfCells() > 1) {
                        p = p + 1;
                        ((ExportImportDialog) container).showText(String.format(bunEn.getString("ImportS"), p.toString()));

                        //first line - column header
                        if (headerFlag == 1) {
                            // If the resulting map has fewer than two entries, the row is passed
                            // over and headerFlag stays 1, so the next row is tried as the header.
                            cellInFile = UtilityXls.getCells(rowData);
                            if (cellInFile.size() > 1) {
                                headerFlag = 0;
                                //veritfy header
                                String stA = "";
                                // The expected names come from exportTagDB.colName, so a file
                                // written by the export side passes this check. Because headerCol
                                // is a HashMap, missing names are listed in hash order, not column
                                // order.
                                Map<String, String> headerCol = new HashMap();
                                exportTagDB e = new exportTagDB();
                                for (String s : e.colName) {
                                    headerCol.put(s, "");
                                }
                                for (Map.Entry<String, String> entry : headerCol.entrySet()) {
                                    String key = entry.getKey();
                                    boolean fliff = false;
                                    // A name counts as present if any header cell equals it
                                    // exactly, with case and spaces included.
                                    for (Map.Entry<Integer, String> entryCell : cellInFile.entrySet()) {
                                        String val = entryCell.getValue();
                                        if (val.equals(key)) {
                                            fliff = true;
                                            break;
                                        }
                                    }
                                    if (!fliff) {
                                        // Once the list is over 100 characters, "...  " is
                                        // appended and the scan stops. The trim at 110 then
                                        // removes the two trailing spaces, so the text ends in
                                        // "...".
                                        if (stA.length() > 100) {
                                            stA = stA + "...  ";
                                            break;
                                        }
                                        stA = stA + "\"" + key + "\"" + ", ";
                                    }
                                }
                                if (!stA.isEmpty()) {
                                    stA = stA.substring(0, stA.length() - 2);
                                    String message = String.format(bun.getString("IMPORT-LOST-COLL"), stA);

                                    OptionPaneDialogs dialog = new OptionPaneDialogs();
                                    // Asks whether to import without the listed columns; those
                                    // columns' slots in dataL stay null and fall back to empty
                                    // strings below.
                                    int reply = dialog.ConfirmDialog(container, message, bun.getString("IMPORT_WARNING"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new OptionPaneDialogs().getIcon("faq100"));

                                    // Any answer other than Yes, including closing the dialog,
                                    // ends the method here. Only the temporary database has been
                                    // touched so far, so the project stays unchanged.
                                    if (reply != JOptionPane.YES_OPTION) {
                                        return;
                                    }
                                }
                                // The header row itself is never read as data.
                                continue;
                            } else {
                                // A row with too few usable header cells is skipped, and header
                                // detection goes on with the next row.
                                continue;
                            }
                        }

                        //data line
                        String[] dataL = new String[13];
                        // For each header column, the cell at the same index in this row is read
                        // and stored into the dataL slot chosen by the column name. Columns whose
                        // name matches none of the thirteen are ignored, and slots for absent
                        // columns stay null.
                        for (Map.Entry<Integer, String> entryCell : cellInFile.entrySet()) {
                            int key = entryCell.getKey();
                            String val = entryCell.getValue();
                            // getCell returns null for a cell that was never created; the value is
                            // read from it through ImportData either way.
                            Cell celld = rowData.getCell(key);
                            ImportData dataFromCell = new ImportData(celld);

                            // The English names from bunEn decide the slot, while the header check
                            // above uses exportTagDB.colName; the two lists must agree for a
                            // column to be both accepted and read.
                            if (val.equals(bunEn.getString("ALIAS"))) {	  // ALIAS	
                                dataL[0] = dataFromCell.sv;
                            } else if (val.equals(bunEn.getString("TAGCONN"))) {	  // TAGCONN	
                                dataL[1] = dataFromCell.sv;
                            } else if (val.equals(bunEn.getString("DESCRIPTION"))) {	  // DESCRIPTION	
                                dataL[2] = dataFromCell.sv;
                            } else if (val.equals(bunEn.getString("UNIT"))) {	  // UNIT	
                                dataL[3] = dataFromCell.sv;
                            } else if (val.equals(bunEn.getString("FORMAT"))) {	  // FORMAT	
                                dataL[4] = dataFromCell.sv;
                            } else if (val.equals(bunEn.getString("READ_SCALE"))) {	  // READ_SCALE	
                                dataL[5] = dataFromCell.sv;
                            } else if (val.equals(bunEn.getString("WRITE_SCALE"))) {	  // WRITE_SCALE	
                                dataL[6] = dataFromCell.sv;
                            } else if (val.equals(bunEn.getString("TYPE"))) {	  // TYPE	
                                dataL[7] = dataFromCell.sv;
                            } else if (val.equals(bunEn.getString("PARAMETERS"))) {	  // **1st PARAMETERS	
                                dataL[8] = dataFromCell.sv;
                            } else if (val.equals(bunEn.getString("STRING_LENGTH"))) {	  // **2nd STRING_LENGTH	
                                dataL[9] = dataFromCell.sv;
                            } else if (val.equals(bunEn.getString("STRING_ENDS"))) {	  // **3rd STRING_ENDS	
                                dataL[10] = dataFromCell.sv;
                            } else if (val.equals(bunEn.getString("STRING_NAME"))) {	  // **4th STRING_NAME	
                                dataL[11] = dataFromCell.sv;
                            } else if (val.equals(bunEn.getString("STRING_BITS"))) {	  // **5th STRING_BITS	
                                dataL[12] = dataFromCell.sv;
                            }
                        }

                        /*  
                         **1st PARAMETERS 			  		
                         **2nd STRING_LENGTH 			  		
                         **3rd STRING_ENDS 			  		
                         **4th STRING_NAME 			  		
                         **5th STRING_BITS 			  		
                         */
                        // data for new Tag
                        if (dataL[0] == null || dataL[0].trim().isEmpty() || dataL[1] == null || dataL[1].trim().isEmpty()) {
                            // A row without alias or tag is dropped. It counts as bad only if some
                            // other slot holds text, so a row that is blank apart from cells that
                            // trim to empty is skipped silently.
                            boolean stopImprot = false;
                            for (String s : dataL) {
                                if (s != null && !s.trim().isEmpty()) {
                                    stopImprot = true;
                                    break;
                                }
                            }
                            if (stopImprot) {
                                badRows = badRows + 1;
                            }
                            continue;
                        }
                        // Counted before type parsing and duplicate checks, so this total includes
                        // rows that are later reported as duplicates.
                        importedRows = importedRows + 1;
                        // The first argument is the alias and the second is the tag; these become
                        // the keys of the two maps filled at 295 and 296.
                        TagUnitNew tagu = new TagUnitNew(dataL[0], dataL[1]);
                        tagu.setDescription(dataL[2] == null ? "" : dataL[2]);
                        tagu.setUnit(dataL[3] == null ? "" : dataL[3]);
                        tagu.setFormat(dataL[4] == null ? "" : dataL[4]);
                        // The READ_SCALE column is stored through setEngunit.
                        tagu.setEngunit(dataL[5] == null ? "" : dataL[5]);
                        // The WRITE_SCALE column becomes the second element of the path array
                        // built at 291.
                        String pathFromNis = dataL[6] == null ? "" : dataL[6];
                        String settingsJSON = "";
                        String type = dataL[7] == null ? "" : dataL[7];
                        String nisPar = dataL[8] == null ? "" : dataL[8];
                        String nisLen = dataL[9] == null ? "" : dataL[9];
                        String nisNd = dataL[10] == null ? "" : dataL[10];
                        String nisNm = dataL[11] == null ? "" : dataL[11];
                        String nisBt = dataL[12] == null ? "" : dataL[12];
                        // The type text is matched after lower-casing against fixed English words,
                        // so "Boolean" and "BOOLEAN" both work. An unknown or empty type falls to
                        // default and becomes type 0.
                        switch (type.toLowerCase()) { //0-value, 1-string, 2-date/time, 3-boolean, 4-multiple choice, 5-array      
                            case "value":
                                tagu.setType(0);
                                break;
                            case "string":
                                tagu.setType(1);
                                try {
                                    // Each number is parsed on its own, and a failed parse leaves
                                    // that field at its paramsData default. For example, length
                                    // "10" with ends "x" sets length to 10 and leaves ends
                                    // unchanged, while the name is copied as is.
                                    ProjectData.paramsData st = new ProjectData.paramsData();
                                    try {
                                        st.length = Integer.valueOf(nisLen);
                                    } catch (Exception e) {
                                    }
                                    try {
                                        st.ends = Integer.valueOf(nisNd);
                                    } catch (Exception e) {
                                    }
                                    st.name = nisNm;
                                    try {
                                        st.bits = Integer.valueOf(nisBt);
                                    } catch (Exception e) {
                                    }
                                    // The settings become paramsData serialized as JSON.
                                    settingsJSON = new Gson().toJson(st, ProjectData.paramsData.class);
                                } catch (Exception e) {
                                }
                                break;
                            case "date":
                                tagu.setType(2);
                                // Unlike the type, the date parameters are matched, ignoring case,
                                // against bun words in the user's locale. If none of them match,
                                // settingsJSON stays empty.
                                if (nisPar.equalsIgnoreCase(bun.getString("DATE"))) {
                                    settingsJSON = "0";
                                } else if (nisPar.equalsIgnoreCase(bun.getString("TIME"))) {
                                    settingsJSON = "1";
                                } else if (nisPar.equalsIgnoreCase(bun.getString("DATETIME"))) {
                                    settingsJSON = "2";
                                } else if (nisPar.equalsIgnoreCase(bun.getString("INTERVAL"))) {
                                    settingsJSON = "3";
                                }
                                break;
                            case "boolean":
                                tagu.setType(3);
                                try {
                                    // Parameters such as "0=Off;1=On" give textFalse "Off" and
                                    // textTrue "On". At least two ';'-separated parts are needed,
                                    // and keys other than 0 and 1 are ignored. An empty value
                                    // splits to one part, so no settings are written.
                                    String[] parts = nisPar.split(";");
                                    if (parts != null && parts.length >= 2) {
                                        BoolData boo = new BoolData();
                                        for (String part : parts) {
                                            String[] parts1 = part.split("=");
                                            if (parts1 != null && parts1.length >= 2) {
                                                if (parts1[0].equals("0")) {
                                                    boo.textFalse = parts1[1];
                                                } else if (parts1[0].equals("1")) {
                                                    boo.textTrue = parts1[1];
                                                }
                                            }
                                        }
                                        settingsJSON = new Gson().toJson(boo, BoolData.class);
                                    }
                                } catch (Exception e) {
                                }
                                break;
                            case "multiple choice":
                                tagu.setType(4);
                                try {
                                    // Parameters such as "1=Low;2=High" become an
                                    // insertion-ordered map from key to text. Parts without '='
                                    // are skipped. "a=b=c" keeps only "b" as the text. A repeated
                                    // key keeps its first position but takes the later text.
                                    String[] parts = nisPar.split(";");
                                    // An empty string still splits to one element, so empty
                                    // parameters give an empty map that serializes to "{}". That
                                    // non-empty text makes the path be written at 284.
                                    if (parts != null && parts.length > 0) {
                                        Map<String, MultipleChoiceData> mul = new LinkedHashMap<>();
                                        for (String part : parts) {
                                            String[] parts1 = part.split("=");
                                            if (parts1 != null && parts1.length >= 2) {
                                                MultipleChoiceData multipleChoiceData = new MultipleChoiceData();
                                                multipleChoiceData.text = parts1[1];
                                                mul.put(parts1[0], multipleChoiceData);
                                            }
                                        }
                                        settingsJSON = new Gson().toJson(mul, LinkedHashMap.class);
                                    }
                                } catch (Exception e) {
                                }
                                break;
                            case "value array":
                                tagu.setType(5);
                                // For an array, the PARAMETERS text is stored as the settings
                                // without any parsing.
                                settingsJSON = nisPar;
                                break;
                            default:
                                tagu.setType(0);
                                break;
                        }

                        // The path is written only if settings or write scale has text. It is a
                        // two-element JSON array of settings then write scale; for example,
                        // settings "1" with no write scale gives ["1",""].
                        if (!settingsJSON.isEmpty() || !pathFromNis.isEmpty()) { //nenastavuju ak je prazdne
                            try {
                                List<String> path = new LinkedList<String>();

                                path.add(settingsJSON);
                                path.add(pathFromNis);

                                tagu.setPath(new Gson().toJson(path, LinkedList.class));
                            } catch (Exception e) {
                            }
                        }
                        // The alias maps to the unit and the tag maps back to the alias. Clashes
                        // found at 298 and 304 stop the project merge, so repeated keys here never
                        // reach the project.
                        importTagDB.getDbAlias().put(dataL[0], tagu);
                        importTagDB.getDbTag().put(dataL[1], dataL[0]);

                        // The first occurrence is recorded in the seen set, and any later one
                        // lands in the duplicate set, so each duplicated value is listed once.
                        if (importHM.get(dataL[0]) != null) {
                            dupliciteAliasHM.put(dataL[0], "");
                        } else {
                            importHM.put(dataL[0], "");
                        }

                        if (importTagHM.get(dataL[1]) != null) {
                            dupliciteTagHM.put(dataL[1], "");
                        } else {
                            importTagHM.put(dataL[1], "");
                        }

                        try {
                            // For a tag like "X@Conn" the connection is "Conn". Only the second
                            // '@'-part is used, so "a@b@c" gives "b", and a tag without '@' names
                            // no connection.
                            String[] tagsFromProject = dataL[1].split("@");
                            if (tagsFromProject != null && tagsFromProject.length > 1) {
                                conectionsHM.put(tagsFromProject[1], "");
                            }
                        } catch (Exception e) {
                        }

                    } else {
                        // Rows with one or zero cells fall here and add to no counter.
                        continue;
                    }
                } // while

                //controllo tutti il tabelle importate e cerco se ci sono dei connessioni
                HashMap<String, String> nonConn = new HashMap();
                // Connection aliases are compared exactly with getAlias of each entry in
                // getSpojeNonHide, so a difference in case counts as an unknown connection.
                List<ProjectData.spojeniAll> listConn = project.getData().getSpojeNonHide();
                for (Map.Entry<String, String> entry : conectionsHM.entrySet()) {
                    String key = entry.getKey();
                    boolean fliff = false;
                    for (ProjectData.spojeniAll s : listConn) {
                        if (s.getAlias().equals(key)) {
                            fliff = true;
                            break;
                        }
                    }
                    if (!fliff) {
                        nonConn.put(key, "");
                    }
                }

                // The outcomes are checked in a fixed order: unknown connections first, then bad
                // rows, then duplicates. Only the branch with none of these three writes to the
                // project.
                if (!nonConn.isEmpty()) { //non ho trovato connesioni
                    String st = ""; //cosa visualizzo
                    // With m starting at 5, names are added until m reaches 0. At most five are
                    // shown, and "..." is appended whenever a fifth name is reached, even when
                    // there are exactly five; three unknown connections give three lines and no
                    // "...".
                    int m = 5; //numero di tag da visualizzare
                    for (Map.Entry<String, String> entry : nonConn.entrySet()) {
                        m = m - 1;
                        if (m < 0) {
                            break;
                        }
                        if (!st.isEmpty()) {
                            st = st + "\n";
                        }
                        st = st + "    " + entry.getKey();
                        if (m == 0) {
                            st = st + "\n...";
                            break;
                        }
                    }

                    String message = bun.getString("DUPLICATE-IMPORT") + "\n" + bun.getString("NOT-CONN") + st + "\n\n" + bun.getString("ADD-CONN");
                    // The dialog is posted to the Swing event thread with invokeLater, so this
                    // method returns before the user sees it.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // dialog parent: the project window if open, else the editor
                            java.awt.Container reff = Editor.getParent();
                            try {
                                // The project window is looked up by its ID. If it is missing or
                                // the lookup throws, the editor's parent stays as the dialog
                                // parent.
                                TopComponent tc11 = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                                if (tc11 != null) {
                                    reff = tc11.getRootPane();
                                }
                            } catch (Exception e) {
                            }
                            Icon icon = null;
                            try {
                                // The SVG icon is tried first; any exception while loading it
                                // switches to the PNG resource with the same name.
                                icon = ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/bad100.svg"));
                            } catch (Exception e) {
                                icon = new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png"));
                            }
                            OptionPaneDialogs dialog = new OptionPaneDialogs();
                            dialog.MessageDialog(reff, message, bun.getString("IMPORT-ERROR"), JOptionPane.INFORMATION_MESSAGE, icon);
                        }
                    });
                } else if (badRows > 0) {
                    // The count is copied to a final local so the anonymous Runnable can capture
                    // it.
                    final int bad = badRows;
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // dialog parent: the project window if open, else the editor
                            java.awt.Container reff = Editor.getParent();
                            try {
                                TopComponent tc11 = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                                if (tc11 != null) {
                                    reff = tc11.getRootPane();
                                }
                            } catch (Exception e) {
                            }
                            // The NOIMPORTED_ROWS text is formatted with the number of rows that
                            // had data but lacked an alias or a tag.
                            String message = String.format(bun.getString("NOIMPORTED_ROWS"), bad);
                            Icon icon = null;
                            try {
                                icon = ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/bad100.svg"));
                            } catch (Exception e) {
                                icon = new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png"));
                            }
                            OptionPaneDialogs dialog = new OptionPaneDialogs();
                            dialog.MessageDialog(reff, message, bun.getString("IMPORT-ERROR"), JOptionPane.INFORMATION_MESSAGE, icon);
                        }
                    });
                } else if (dupliciteAliasHM.isEmpty() && dupliciteTagHM.isEmpty()) {
                    Utility u = new Utility();
                    // The test pass returns error text. A non-empty result skips the adding below
                    // and is shown as the dialog text, so no tags are added to the project.
                    String err = u.addTags2TagDBTestDatalog(project, importTagDB);
                    if (!err.isEmpty()) {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                // dialog parent: the project window if open, else the editor
                                java.awt.Container reff = Editor.getParent();
                                try {
                                    TopComponent tc11 = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                                    if (tc11 != null) {
                                        reff = tc11.getRootPane();
                                    }
                                } catch (Exception e) {
                                }
                                Icon icon = null;
                                try {
                                    icon = ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/info100.svg"));
                                } catch (Exception e) {
                                    icon = new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png"));
                                }
                                OptionPaneDialogs dialog = new OptionPaneDialogs();
                                dialog.MessageDialog(reff, err, bun.getString("IMPORT-ERROR"), JOptionPane.INFORMATION_MESSAGE, icon);
                            }
                        });
                    } else {
                        // The add step returns one error line per rejected tag, which gives the
                        // count; for example, "a\nb" counts 2, and blank text counts 0.
                        String errr = u.addTags2TagDB(project, importTagDB, infoLbl);
                        int badTagsNBr = errr.trim().isEmpty() ? 0 : errr.split("\n").length;

                        // After the import, the tags used across the project are read into a fresh
                        // database and added to the project database as well.
                        TagDatabase dataProAssign = new TagDatabase();
                        u.readTagsFromProject(project, dataProAssign, null, null, null, new HashMap<String, Integer>());
                        u.addTagsFromProject2TagDB(project, dataProAssign, infoLbl);

                        // Copied to a final local so the Runnable can capture it.
                        final int importedRowstmp = importedRows;
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                // dialog parent: the project window if open, else the editor
                                java.awt.Container reff = Editor.getParent();
                                try {
                                    TopComponent tc11 = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                                    if (tc11 != null) {
                                        reff = tc11.getRootPane();
                                    }
                                } catch (Exception e) {
                                }
                                // The number reported is importedRows minus the rejected tags; for
                                // example, 12 rows with 2 error lines reports 10.
                                String message = String.format(bun.getString("IMPORTED_ROWS"), importedRowstmp - badTagsNBr);
                                if (badTagsNBr > 0) {
                                    String errShown = errr;
                                    // With more than 20 error lines, only the first 20 are shown,
                                    // followed by "...". Indexing up to 19 is within bounds
                                    // because the line count is over 20 here.
                                    if (badTagsNBr > 20) {
                                        String[] strinttmp = errr.split("\n");
                                        String strouttmp = "";
                                        for (int l = 0; l < 20; l++) {
                                            strouttmp = strouttmp + strinttmp[l] + "\n";
                                        }
                                        errShown = strouttmp + "...\n";
                                    }
                                    message = message + "\n" + String.format(bun.getString("NOIMPORTED_BAD"), badTagsNBr, errShown);
                                }
                                Icon icon = null;
                                try {
                                    icon = ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/info100.svg"));
                                } catch (Exception e) {
                                    icon = new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png"));
                                }
                                OptionPaneDialogs dialog = new OptionPaneDialogs();
                                dialog.MessageDialog(reff, message, bun.getString("IMPORT_INFO"), JOptionPane.INFORMATION_MESSAGE, icon);
                            }
                        });
                        // Marks the project database as changed. This runs on the calling thread,
                        // so it may happen before the dialog above appears.
                        project.getData().db.setChanged();
                    }
                } else {
                    String dupLIass = "";
                    // The same cap as for connections applies: at most five aliases, with "..."
                    // added once the fifth is reached. st is reset at 499 for the tag list.
                    int st = 5;
                    if (!dupliciteAliasHM.isEmpty()) {
                        for (Map.Entry<String, String> entry : dupliciteAliasHM.entrySet()) {
                            st = st - 1;
                            if (st < 0) {
                                break;
                            }
                            if (!dupLIass.isEmpty()) {
                                dupLIass = dupLIass + "\n";
                            }
                            dupLIass = dupLIass + "    " + entry.getKey();
                            if (st == 0) {
                                dupLIass = dupLIass + "\n...";
                                break;
                            }
                        }
                    }

                    String dupLItag = "";
                    st = 5;
                    if (!dupliciteTagHM.isEmpty()) {
                        for (Map.Entry<String, String> entry : dupliciteTagHM.entrySet()) {
                            st = st - 1;
                            if (st < 0) {
                                break;
                            }
                            if (!dupLItag.isEmpty()) {
                                dupLItag = dupLItag + "\n";
                            }
                            dupLItag = dupLItag + "    " + entry.getKey();
                            if (st == 0) {
                                dupLItag = dupLItag + "\n...";
                                break;
                            }
                        }
                    }

                    // t holds the alias section and the tag section, joined by a newline when both
                    // are present; either section is left out when it has no entries.
                    String t = "";
                    if (!dupLIass.isEmpty()) {
                        t = t + bun.getString("DUPLICATE-ALIAS") + "\n" + dupLIass;
                    }
                    if (!dupLItag.isEmpty()) {
                        if (!t.isEmpty()) {
                            t = t + "\n";
                        }
                        t = t + bun.getString("DUPLICATE-TAG") + "\n" + dupLItag;
                    }

                    // Made final for the Runnable. No tags are added in this branch, so the file
                    // must be corrected and imported again.
                    final String message = bun.getString("DUPLICATE-IMPORT") + "\n" + t + "\n\n" + bun.getString("DUPLICATE-IMPORT-END");
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // dialog parent: the project window if open, else the editor
                            java.awt.Container reff = Editor.getParent();
                            try {
                                TopComponent tc11 = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                                if (tc11 != null) {
                                    reff = tc11.getRootPane();
                                }
                            } catch (Exception e) {
                            }
                            Icon icon = null;
                            try {
                                icon = ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/bad100.svg"));
                            } catch (Exception e) {
                                icon = new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png"));
                            }
                            OptionPaneDialogs dialog = new OptionPaneDialogs();
                            // Unlike the other outcome dialogs, this one uses ERROR_MESSAGE.
                            dialog.MessageDialog(reff, message, bun.getString("IMPORT-ERROR"), JOptionPane.ERROR_MESSAGE, icon);
                        }
                    });
                }
            } catch (Exception ex) {
                // Any exception from opening, parsing or the Utility calls ends up here.
                // String.valueOf gives the exception class name and its message.
                final String errMsg = String.valueOf(ex);
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // The bundle is loaded again inside the Runnable, and this dialog is
                        // parented to the import dialog rather than to the project window.
                        ResourceBundle bunErr = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle");
                        JOptionPane.showMessageDialog(container, errMsg, bunErr.getString("IMPORT-ERROR"), JOptionPane.ERROR_MESSAGE);
                    }
                });
            }

            // The input stream is closed both after a normal run and after a caught exception, and
            // an error during close is ignored.
            try {
                if (fs_import != null) {
                    fs_import.close();
                }
            } catch (Exception ex) {
            }
        }
    }
}
