/*
 * Exports the project's CAS alarms into a new XLSX workbook with one sheet of analog alarms and
 * one of digital alarms, writes it to a file and offers to open it. The public export method first
 * calls setColName, which builds the header arrays from the English labels and records where the
 * dropdown-backed columns fall. writeSheet reads those arrays and indices, so it must run after
 * setColName. writeSheet writes each alarm's cells in the same order as the header, skipping
 * running-hours alarms and alarms of the other kind. Success or failure is reported in a dialog on
 * the Swing event thread.
 */
package org.renvimex.myscadaproject.xls;

import com.google.gson.Gson;

import java.awt.Container;
import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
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
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.AttrOpenData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.windows.WindowManager;

public class exportCASAlarms {

    /**
     * Labels for user-facing dialog messages in the default locale; sheet titles, headers and
     * refresh values come from englishBundle instead, so they stay the same whatever the default
     * locale is.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle");
    /**
     * Fixed English labels used for sheet titles, header text, label matching in setColName and
     * the written refresh values.
     */
    private final ResourceBundle englishBundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle", new Locale("en"));
    
    /**
     * English header labels for the analog sheet, 34 entries; setColName walks them in order, so
     * moving an entry here moves its column, and the data written for it in writeSheet must move
     * the same way.
     */
    public String[] colName = {englishBundle.getString("ID"), englishBundle.getString("TAG"),englishBundle.getString("SEVERITY"), englishBundle.getString("AREA"), englishBundle.getString("MESSAGE"), englishBundle.getString("DEVICE"),
    englishBundle.getString("MIN-ACT"), englishBundle.getString("MIN-VALUE"), englishBundle.getString("MIN-VALUE-HYST"), englishBundle.getString("MAX-ACT"), englishBundle.getString("MAX-VALUE"), englishBundle.getString("MAX-VALUE-HYST"),
    englishBundle.getString("INVERZE"), englishBundle.getString("REFRESH"), englishBundle.getString("DELAY"), englishBundle.getString("ACK-TEXT"), englishBundle.getString("HIDE"), englishBundle.getString("FORMAT"), englishBundle.getString("EMAIL"),
    englishBundle.getString("SMSACT"), englishBundle.getString("SMSDEACT"), englishBundle.getString("SMSACK"), englishBundle.getString("GROUP0"), englishBundle.getString("GROUP1"), englishBundle.getString("GROUP2"), englishBundle.getString("GROUP3"), englishBundle.getString("GROUP4"), 
    englishBundle.getString("GROUP5"), englishBundle.getString("GROUP6"), englishBundle.getString("GROUP7"), englishBundle.getString("GROUP8"), englishBundle.getString("GROUP9"), englishBundle.getString("GROUPS"), englishBundle.getString("LINK")};
    
    /**
     * Same labels as colName without the six MIN/MAX columns, 28 entries, used for the digital
     * sheet.
     */
    public String[] colNameDig = {englishBundle.getString("ID"), englishBundle.getString("TAG"),englishBundle.getString("SEVERITY"), englishBundle.getString("AREA"), englishBundle.getString("MESSAGE"), englishBundle.getString("DEVICE"),
    englishBundle.getString("INVERZE"), englishBundle.getString("REFRESH"), englishBundle.getString("DELAY"), englishBundle.getString("ACK-TEXT"), englishBundle.getString("HIDE"), englishBundle.getString("FORMAT"), englishBundle.getString("EMAIL"),
    englishBundle.getString("SMSACT"), englishBundle.getString("SMSDEACT"), englishBundle.getString("SMSACK"), englishBundle.getString("GROUP0"), englishBundle.getString("GROUP1"), englishBundle.getString("GROUP2"), englishBundle.getString("GROUP3"), englishBundle.getString("GROUP4"), 
    englishBundle.getString("GROUP5"), englishBundle.getString("GROUP6"), englishBundle.getString("GROUP7"), englishBundle.getString("GROUP8"), englishBundle.getString("GROUP9"), englishBundle.getString("GROUPS"), englishBundle.getString("LINK")};
           
    /**
     * Localized counterparts of colName and colNameDig, looked up from bundle with the same keys
     * in the same order.
     */
    public String[] colNameLoc = {bundle.getString("ID"), bundle.getString("TAG"),bundle.getString("SEVERITY"), bundle.getString("AREA"), bundle.getString("MESSAGE"), bundle.getString("DEVICE"),
    bundle.getString("MIN-ACT"), bundle.getString("MIN-VALUE"), bundle.getString("MIN-VALUE-HYST"), bundle.getString("MAX-ACT"), bundle.getString("MAX-VALUE"), bundle.getString("MAX-VALUE-HYST"),
    bundle.getString("INVERZE"), bundle.getString("REFRESH"), bundle.getString("DELAY"), bundle.getString("ACK-TEXT"), bundle.getString("HIDE"), bundle.getString("FORMAT"), bundle.getString("EMAIL"),
    bundle.getString("SMSACT"), bundle.getString("SMSDEACT"), bundle.getString("SMSACK"), bundle.getString("GROUP0"), bundle.getString("GROUP1"), bundle.getString("GROUP2"), bundle.getString("GROUP3"), bundle.getString("GROUP4"), 
    bundle.getString("GROUP5"), bundle.getString("GROUP6"), bundle.getString("GROUP7"), bundle.getString("GROUP8"), bundle.getString("GROUP9"), bundle.getString("GROUPS"), bundle.getString("LINK")};
    
    public String[] colNameLocDig = {bundle.getString("ID"), bundle.getString("TAG"),bundle.getString("SEVERITY"), bundle.getString("AREA"), bundle.getString("MESSAGE"), bundle.getString("DEVICE"),
    bundle.getString("INVERZE"), bundle.getString("REFRESH"), bundle.getString("DELAY"), bundle.getString("ACK-TEXT"), bundle.getString("HIDE"), bundle.getString("FORMAT"), bundle.getString("EMAIL"),
    bundle.getString("SMSACT"), bundle.getString("SMSDEACT"), bundle.getString("SMSACK"), bundle.getString("GROUP0"), bundle.getString("GROUP1"), bundle.getString("GROUP2"), bundle.getString("GROUP3"), bundle.getString("GROUP4"), 
    bundle.getString("GROUP5"), bundle.getString("GROUP6"), bundle.getString("GROUP7"), bundle.getString("GROUP8"), bundle.getString("GROUP9"), bundle.getString("GROUPS"), bundle.getString("LINK")};

    /**
     * Null until set by a constructor or the export method; setColName and writeSheet read its
     * translations, settings and alarms.
     */
    private Project project = null;
         
    /**
     * Actual sheet headers built by setColName; null before it runs.
     */
    private String[] analogColumns = null;
    private String[] digitalColumns = null;
    
    /**
     * Maps each header name to an empty string; setColName rebuilds it, and duplicate header names
     * collapse to one key.
     */
    public Map<String, String> mapCell = new HashMap<String, String>();
    public Map<String, String> mapCellDig = new HashMap<String, String>();

    /**
     * Zero-based column indices of the analog dropdown columns, filled in by setColName; they stay
     * 0 until then.
     */
    private int minActColumn = 0;
    private int maxActColumn = 0;
    private int inverseColumn = 0;
    private int refreshColumn = 0;
    private int ackTextColumn = 0;
    private int hideColumn = 0;
    private int emailColumn = 0;
    private int group9Column = 0;
    
    /**
     * Same indices for the digital sheet; because the six MIN/MAX columns come before all of them,
     * each ends up six less than its analog counterpart.
     */
    private int inverseColumnDig = 0;
    private int refreshColumnDig = 0;
    private int ackTextColumnDig = 0;
    private int hideColumnDig = 0;
    private int emailColumnDig = 0;
    private int group9ColumnDig = 0;
     
    public exportCASAlarms() {

    }
    
    /**
     * Stores the project; the export method overwrites it with its own argument anyway.
     */
    public exportCASAlarms(Project project) {
        this.project = project;
    }

    
    /**
     * Runs the whole export. The container must be an ExportImportDialog, because its timer and
     * progress bar are reached through casts. Both sheets are built fully in memory before the
     * file is opened, and exported turns true only after a successful write; it alone decides
     * whether the error dialog is shown.
     */
    public void exportCASAlarms(Project project, final Container container, JProgressBar jProgressBar, int columnsCount, File fileNew) {
        this.project = project;
        boolean exported = false;
        // Must come before writeSheet, which reads the header arrays and column indices this fills
        // in; it also replaces any earlier values, so a repeated export on the same instance uses
        // the current translations.
        setColName();
        // XSSFWorkbook produces the XLSX format, matching the xlsx extension passed to the file
        // check below.
        Workbook wb = new XSSFWorkbook();
       
        // The analog sheet is created first, so it becomes the first tab of the workbook.
        writeSheet(container, jProgressBar, wb, true);
        writeSheet(container, jProgressBar, wb, false);

        FileOutputStream fileOut = null;
        try {
            ((ExportImportDialog)container).startTimer();
            // The target comes from UtilityXls.checkFileExtension with "xlsx"; it is final because
            // the confirm dialog below opens it later on the event thread.
            final File outFile = UtilityXls.checkFileExtension(fileNew, "xlsx");
            // written records whether wb.write finished; failures to create or write the stream
            // are logged here rather than thrown, so the stream can still be closed and the timer
            // stopped.
            boolean written = false;
            try {
                fileOut = new FileOutputStream(outFile);
                wb.write(fileOut);
                written = true;
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
            // Errors while closing are ignored; only the write result decides success.
            try {
                if (fileOut != null) {
                    fileOut.close();
                }
            } catch (IOException ex) {

            }
            ((ExportImportDialog)container).stopTimer();
            // A failed write becomes an IOException carrying the path, so the outer catch logs it
            // and exported stays false, which leads to the error dialog.
            if (!written) {
                throw new IOException(outFile.getPath());
            }
            exported = true;
            // Dialogs are posted with invokeLater so they are shown on the Swing event thread
            // rather than the thread running the export.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public final void run() {
                    URL imageURL = exportCASAlarms.class.getResource("/org/renvimex/myscadaproject/icon/toolbar/excelExport48.png");
                    ImageIcon icon = new ImageIcon(imageURL);
                    //Show question message dialog
                    int n;
                    // Only a Yes answer opens the file with the desktop's default application;
                    // failures to open it are logged and otherwise ignored.
                    if((n = new OptionPaneDialogs().ConfirmDialog(WindowManager.getDefault().getMainWindow(), bundle.getString("FILE_EXPORTED_OPEN"),
                    bundle.getString("EXCEL_EXPORT_TITLE"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, icon)) == JOptionPane.YES_OPTION) {
                        try {
                            Desktop dt = Desktop.getDesktop();
                            dt.open(outFile);
                        } catch (Exception ex) {
                            data.printStackTrace(ex);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        // Reached for any failure after the sheets were built, including the cast, the extension
        // check or the write.
        if (!exported) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public final void run() {
                    URL imageURL = exportCASAlarms.class.getResource("/org/renvimex/myscadaproject/icon/bad100.png");
                    ImageIcon icon = new ImageIcon(imageURL);
                    //Show error message dialog
                    new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), bundle.getString("FILE_EXPORT_NOT"), 
                    bundle.getString("EXCEL_EXPORT_TITLE"), JOptionPane.ERROR_MESSAGE, icon);
                }
            });
        }

    }
    
    /**
     * Builds analogColumns and digitalColumns from colName and colNameDig in one pass each and
     * needs project to be set. TAG becomes two columns, TAGCONN then ALIAS; AREA, MESSAGE and
     * DEVICE are each followed by one column per translation named label_value. Other labels are
     * copied unchanged, and those that carry a dropdown have their index recorded as they are
     * placed.
     */
    public void setColName() {
        // The size is exact: one extra for the split TAG and one per translation for each of the
        // three translated labels. With 2 translations this gives 34 + 1 + 3 * 2 = 41 analog
        // columns.
        this.analogColumns = new String[colName.length + 1 + 3 * project.getData().translations.size()];
        int col = 0;
        for (int i = 0; i < colName.length; i++) {
            // Labels are matched by their English text, since colName holds text rather than keys.
            if (colName[i].equals(englishBundle.getString("TAG"))) {
                
                                this.analogColumns[col++] = englishBundle.getString("TAGCONN");
                                this.analogColumns[col++] = englishBundle.getString("ALIAS");
            } else if (colName[i].equals(englishBundle.getString("AREA"))) {
                
                                this.analogColumns[col++] = colName[i];
                                // The header suffix is the translation value, while writeSheet
                                // looks texts up by the key; both loops walk the same map, so each
                                // suffix and its data column stay paired as long as the map does
                                // not change in between.
                                for (Entry me : project.getData().translations.entrySet()) {
                                    this.analogColumns[col++] = colName[i] + "_" + (String) me.getValue();
                                }
            } else if (colName[i].equals(englishBundle.getString("MESSAGE"))) {
                
                                this.analogColumns[col++] = colName[i];
                                for (Entry me : project.getData().translations.entrySet()) {
                                    this.analogColumns[col++] = colName[i] + "_" + (String) me.getValue();
                                }
            } else if (colName[i].equals(englishBundle.getString("DEVICE"))) {
                
                                this.analogColumns[col++] = colName[i];
                                for (Entry me : project.getData().translations.entrySet()) {
                                    this.analogColumns[col++] = colName[i] + "_" + (String) me.getValue();
                                }
            } else {
                // col is the index the label is about to occupy, after any widening before it.
                // With 2 translations MIN-ACT lands at 13: ID 0, TAGCONN 1, ALIAS 2, SEVERITY 3,
                // AREA 4 to 6, MESSAGE 7 to 9, DEVICE 10 to 12.
                if (colName[i].equals(englishBundle.getString("MIN-ACT"))) {
                    minActColumn = col;
                } else if (colName[i].equals(englishBundle.getString("MAX-ACT"))) {
                    maxActColumn = col;
                } else if (colName[i].equals(englishBundle.getString("INVERZE"))) {
                    inverseColumn = col;
                } else if (colName[i].equals(englishBundle.getString("REFRESH"))) {
                    refreshColumn = col;
                } else if (colName[i].equals(englishBundle.getString("ACK-TEXT"))) {
                    ackTextColumn = col;
                } else if (colName[i].equals(englishBundle.getString("HIDE"))) {
                    hideColumn = col;
                } else if (colName[i].equals(englishBundle.getString("EMAIL"))) {
                    emailColumn = col;
                } else if (colName[i].equals(englishBundle.getString("GROUP9"))) {
                    group9Column = col;
                }
                this.analogColumns[col++] = colName[i];
            }
        }

        // A fresh map on each call, so names from an earlier build do not linger.
        mapCell = new HashMap<String, String>();
        for (String name : analogColumns) {
           mapCell.put(name, "");
        }
        
        // Same construction for the digital headers, without the MIN/MAX columns.
        this.digitalColumns = new String[colNameDig.length + 1 + 3 * project.getData().translations.size()];
        col = 0;
        for (int i = 0; i < colNameDig.length; i++) {
            if (colNameDig[i].equals(englishBundle.getString("TAG"))) {
                
                                this.digitalColumns[col++] = englishBundle.getString("TAGCONN");
                                this.digitalColumns[col++] = englishBundle.getString("ALIAS");
            } else if (colNameDig[i].equals(englishBundle.getString("AREA"))) {
                
                                this.digitalColumns[col++] = colNameDig[i];
                                for (Entry me : project.getData().translations.entrySet()) {
                                    this.digitalColumns[col++] = colNameDig[i] + "_" + (String) me.getValue();
                                }
            } else if (colNameDig[i].equals(englishBundle.getString("MESSAGE"))) {
                
                                this.digitalColumns[col++] = colNameDig[i];
                                for (Entry me : project.getData().translations.entrySet()) {
                                    this.digitalColumns[col++] = colNameDig[i] + "_" + (String) me.getValue();
                                }
            } else if (colNameDig[i].equals(englishBundle.getString("DEVICE"))) {
                
                                this.digitalColumns[col++] = colNameDig[i];
                                for (Entry me : project.getData().translations.entrySet()) {
                                    this.digitalColumns[col++] = colNameDig[i] + "_" + (String) me.getValue();
                                }
            } else {
                if (colNameDig[i].equals(englishBundle.getString("INVERZE"))) {
                    inverseColumnDig = col;
                } else if (colNameDig[i].equals(englishBundle.getString("REFRESH"))) {
                    refreshColumnDig = col;
                } else if (colNameDig[i].equals(englishBundle.getString("ACK-TEXT"))) {
                    ackTextColumnDig = col;
                } else if (colNameDig[i].equals(englishBundle.getString("HIDE"))) {
                    hideColumnDig = col;
                } else if (colNameDig[i].equals(englishBundle.getString("EMAIL"))) {
                    emailColumnDig = col;
                } else if (colNameDig[i].equals(englishBundle.getString("GROUP9"))) {
                    group9ColumnDig = col;
                }
                this.digitalColumns[col++] = colNameDig[i];
            }
        }

        mapCellDig = new HashMap<String, String>();
        for (String name : digitalColumns) {
           mapCellDig.put(name, "");
        }
    }

    /**
     * Adds one sheet: true builds the analog sheet from analogColumns, false the digital one from
     * digitalColumns. It writes a title, a header row and list validations on the flag and choice
     * columns, then one row per matching alarm, advancing jProgressBar once for every alarm in the
     * whole list.
     */
    private void writeSheet(final Container container, JProgressBar jProgressBar, Workbook wb, Boolean analogUse) {
        String title = englishBundle.getString(analogUse?"ANALOG_ALARMS":"DIGITAL_ALARMS");
        ((ExportImportDialog)container).jProgressBarInfo.setIndeterminate(true);
        Sheet sheet = wb.createSheet(title);
        // The returned row index is where the header row goes.
        int rownum = UtilityXls.addTitle2Sheet(wb, sheet, "CAS Alarms " + title, 0);

        // The post-increment leaves rownum on the first data row, so the dropdown ranges below
        // start just under the header.
        Row row = sheet.createRow(rownum++);
        Cell cell;
       
        // The full alarm list, both kinds and running-hours ones; its size sets the progress
        // maximum and the length of every dropdown range on both sheets.
        List alarms = project.getData().alarmyCAS.alarms;
        int col;
        
        if(analogUse){
            for (col = 0; col < this.analogColumns.length; col++) {
                cell = row.createCell(col);
                cell.setCellValue(this.analogColumns[col]);
            }
            
            // Each call puts a list validation on rows rownum to rownum + size + 1000 of one
            // column; with 50 alarms and data starting at row 3, the range is rows 3 to 1053,
            // reaching 1000 rows past the total count.
            UtilityXls.setCellDwopdown(sheet, rownum, rownum + alarms.size() + 1000, minActColumn, minActColumn, new String[]{"0", "1"});
            UtilityXls.setCellDwopdown(sheet, rownum, rownum + alarms.size() + 1000, maxActColumn, maxActColumn, new String[]{"0", "1"});
            UtilityXls.setCellDwopdown(sheet, rownum, rownum + alarms.size() + 1000, inverseColumn, inverseColumn, new String[]{"0", "1"});
            UtilityXls.setCellDwopdown(sheet, rownum, rownum + alarms.size() + 1000, refreshColumn, refreshColumn, new String[]{"fast", "default", "slow"});
            UtilityXls.setCellDwopdown(sheet, rownum, rownum + alarms.size() + 1000, ackTextColumn, ackTextColumn, new String[]{"none", "always", "optional"});
            UtilityXls.setCellDwopdown(sheet, rownum, rownum + alarms.size() + 1000, hideColumn, hideColumn, new String[]{"0", "1"});
            // One range covers EMAIL through GROUP9, which are adjacent in the header: EMAIL, the
            // three SMS flags and the ten group flags, 14 columns all limited to 0 or 1.
            UtilityXls.setCellDwopdown(sheet, rownum, rownum + alarms.size() + 1000, emailColumn, group9Column, new String[]{"0", "1"});
            
        } else {
            for (col = 0; col < this.digitalColumns.length; col++) {
                cell = row.createCell(col);
                cell.setCellValue(this.digitalColumns[col]);
            }
            
            UtilityXls.setCellDwopdown(sheet, rownum, rownum + alarms.size() + 1000, inverseColumnDig, inverseColumnDig, new String[]{"0", "1"});
            UtilityXls.setCellDwopdown(sheet, rownum, rownum + alarms.size() + 1000, refreshColumnDig, refreshColumnDig, new String[]{"fast", "default", "slow"});
            UtilityXls.setCellDwopdown(sheet, rownum, rownum + alarms.size() + 1000, ackTextColumnDig, ackTextColumnDig, new String[]{"none", "always", "optional"});
            UtilityXls.setCellDwopdown(sheet, rownum, rownum + alarms.size() + 1000, hideColumnDig, hideColumnDig, new String[]{"0", "1"});
            UtilityXls.setCellDwopdown(sheet, rownum, rownum + alarms.size() + 1000, emailColumnDig, group9ColumnDig, new String[]{"0", "1"});
        }
        // The bar runs from 0 to the alarm count; ic counts every alarm looked at, written or not,
        // so it ends at the maximum.
        jProgressBar.setIndeterminate(false);
        jProgressBar.setMinimum(0);
        jProgressBar.setMaximum(alarms.size());
        int ic = 0;
        for (int i = 0; i < alarms.size(); i++) {
            ProjectData.alarmCAS al = (ProjectData.alarmCAS) alarms.get(i);
            // Running-hours alarms go on neither sheet, but still advance the progress.
            if(al.runninghours) {
                ic++;
                jProgressBar.setValue(ic);
                continue;
            }
            
            // Keeps only alarms of this sheet's kind: digital ones on the digital sheet, all
            // others on the analog one.
            if ((!analogUse && al.digital) || (analogUse && !al.digital)) {

                // A failure on one alarm is logged and the loop goes on; its row has already been
                // created, so it stays in the sheet partly filled.
                try {
                    // From here each cell is created at col and col is advanced, in exactly the
                    // header order; id, tag and alias fill ID, TAGCONN and ALIAS.
                    row = sheet.createRow(rownum++);
                    col = 0;
                    cell = row.createCell(col);
                    col++;
                    cell.setCellValue(al.id);
                    cell = row.createCell(col);
                    col++;
                    cell.setCellValue(al.tag);
                    cell = row.createCell(col);
                    col++;
                    cell.setCellValue(al.alias);
                   
                    //Severity                 
                    cell = row.createCell(col);
                    col++;
                    cell.setCellValue(al.severity);
                    
                    //Area            
                    cell = row.createCell(col);
                    col++;
                    cell.setCellValue(al.area);
                    // One cell per translation, in the map's order, matching the AREA_ headers.
                    for (Entry me : project.getData().translations.entrySet()) {         
                                cell = row.createCell(col);
                                col++;
                                // A language with no text for this alarm gets an empty cell, so
                                // the columns after it do not shift.
                                String lang_value = al.areaLangs.get((String) me.getKey());
                                if(lang_value == null)
                                    lang_value = "";
                                cell.setCellValue(lang_value);
                    }
                    
                    //Message
                    cell = row.createCell(col);
                    col++;
                    cell.setCellValue(al.message);
                    for (Entry me : project.getData().translations.entrySet()) {         
                                cell = row.createCell(col);
                                col++;
                                String lang_value = al.messageLangs.get((String) me.getKey());
                                if(lang_value == null)
                                    lang_value = "";
                                cell.setCellValue(lang_value);
                    }
                    
                    //Device            
                    cell = row.createCell(col);
                    col++;
                    cell.setCellValue(al.device);
                    for (Entry me : project.getData().translations.entrySet()) {         
                                cell = row.createCell(col);
                                col++;
                                String lang_value = al.deviceLangs.get((String) me.getKey());
                                if(lang_value == null)                                             
                                    lang_value = "";
                                cell.setCellValue(lang_value);
                    }
                    
                    // Analog rows fill the six MIN/MAX columns and INVERZE from al.type and the
                    // limits; digital rows fill only INVERZE.
                    if (analogUse) {
                    
                    new Utility();
                    cell = row.createCell(col);
                    col++;
                    // MIN-ACT is 1 for types 0, 1, 2 and 4, MAX-ACT below is 1 for 0, 1, 3 and 5,
                    // and INVERZE is 1 for 1, 4 and 5; so type 1 sets all three flags and type 3
                    // only MAX-ACT.
                    if(al.type == 0 || al.type == 1 || al.type == 2
                    || al.type == 4)
                        cell.setCellValue(1.0);
                    else
                        cell.setCellValue(0.0);
                   
                     cell = row.createCell(col);
                    col++;
                    // A missing limit or hysteresis is written as 0, except MAX-VALUE, which
                    // defaults to 100.
                    if(al.min != null)
                        cell.setCellValue(al.min.doubleValue());
                    else
                        cell.setCellValue(0.0);
                    
                    cell = row.createCell(col);
                    col++;
                    if(al.minHyst != null)
                        cell.setCellValue(al.minHyst.doubleValue());
                    else
                        cell.setCellValue(0.0);
                    
                     cell = row.createCell(col);
                    col++;
                    if(al.type == 0 || al.type == 1 || al.type == 3
                    || al.type == 5)
                        cell.setCellValue(1.0);
                    else
                        cell.setCellValue(0.0);
                   
                     cell = row.createCell(col);
                    col++;
                    if(al.max != null)
                        cell.setCellValue(al.max.doubleValue());
                    else
                        cell.setCellValue(100.0);
                    
                    cell = row.createCell(col);
                    col++;
                    if(al.maxHyst != null)
                        cell.setCellValue(al.maxHyst.doubleValue());
                    else
                        cell.setCellValue(0.0);

                    cell = row.createCell(col);
                    col++;
                    
                    if(al.type == 1 || al.type == 4 || al.type == 5)
                        cell.setCellValue(1.0);
                    else
                        cell.setCellValue(0.0);
                    
                } else {
                    
                    cell = row.createCell(col);
                    col++;
                    // Digital INVERZE is derived from max: 1 unless max rounds to 1, so a max of
                    // 1.0 gives 0 and a max of 0.0 gives 1.
                    if (Math.round(al.max.doubleValue()) != 1L) {                            
                        cell.setCellValue(1.0);
                    } else {
                        cell.setCellValue(0.0);
                    }
                }
                   
                    //Refresh
                    cell = row.createCell(col);
                    col++;
                    String refreshStr;
                    // The REFRESH text comes from comparing al.refresh with the project's
                    // refreshCAS1 and refreshCAS3 settings; a match with neither is written as
                    // REFRESH2, and if both settings are equal REFRESH1 wins because it is checked
                    // first.
                    if(al.refresh.intValue() == project.getData().settings.refreshCAS1.intValue()) {

                        refreshStr = englishBundle.getString("REFRESH1");
                    }
                    else if (al.refresh.intValue() == project.getData().settings.refreshCAS3.intValue()) {
                        refreshStr = englishBundle.getString("REFRESH3");
                    }
                    else {
                        refreshStr = englishBundle.getString("REFRESH2");                      
                    }
                    
                    cell.setCellValue(refreshStr);
                    
                    //Delay
                    cell = row.createCell(col);
                    col++;
                    cell.setCellValue(al.delay);
                   
                    //ACK Text
                    cell = row.createCell(col);
                    col++;
                    cell.setCellValue(al.AckMsg);
                    
                    //Hide
                    cell = row.createCell(col);
                    col++;
                    // Boolean flags from here on are written as the numbers 1 or 0, the same
                    // values the 0/1 validations allow.
                    if(al.hide)
                        cell.setCellValue(1);
                    else
                        cell.setCellValue(0);
                    //Format
                    cell = row.createCell(col);
                    col++;
                    cell.setCellValue(al.format);
                    
                     //Email
                    cell = row.createCell(col);
                    col++;
                    if(al.email)
                        cell.setCellValue(1);
                    else
                        cell.setCellValue(0);
                    //SMS Act
                    cell = row.createCell(col);
                    col++;
                    if(al.smsAct)
                        cell.setCellValue(1);
                    else
                        cell.setCellValue(0);
                    //SMS Deact
                    cell = row.createCell(col);
                    col++;
                    if(al.smsDeact)
                        cell.setCellValue(1);
                    else
                        cell.setCellValue(0);
                    //SMS Ack
                    cell = row.createCell(col);
                    col++;
                    if(al.smsAck)
                        cell.setCellValue(1);
                    else
                        cell.setCellValue(0);
                    //Group
                    for(int j = 0; j < 10; j++) {
                        // GROUP0 to GROUP9, one cell per entry of al.group, so al.group needs at
                        // least 10 entries.
                        cell = row.createCell(col);
                    col++;
                    if(al.group[j])
                        cell.setCellValue(1.0);
                    else
                        cell.setCellValue(0.0);
                    }
                    
                    //Groups
                    col++;
                     //Link
                    cell = row.createCell(col);
                    // The col++ just before leaves the GROUPS column empty, so the link lands
                    // under LINK, the last header.
                    String jsonLink = "";
                    Gson gson4 = new Gson();
                    // The link is written as AttrOpenData JSON only when it has a non-empty type;
                    // otherwise, or if Gson returns the text null, the cell is empty.
                    if(al.link != null && al.link.type != null && !al.link.type.isEmpty()) {
                        jsonLink = gson4.toJson(al.link, AttrOpenData.class);
                        if(jsonLink.equalsIgnoreCase("null"))
                            jsonLink = "";
                    }                        
                    cell.setCellValue(jsonLink); 

                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }
            // Counted for every alarm in the list, whether it went to this sheet or not.
            ic++;
            jProgressBar.setValue(ic);
        }
        // Autosizes every header column of this sheet, passing rownum, the index after the last
        // written row, as the row extent.
        UtilityXls.autosizeColumns(sheet, (analogUse?this.analogColumns.length:this.digitalColumns.length), rownum);
        
    }
    
}
