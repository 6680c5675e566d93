/*
 * Reads CAS alarm definitions from an Excel workbook and replaces the project's imported CAS
 * alarms with them. importCASAlarms opens the file with Apache POI and passes the analog and the
 * digital alarm sheets, found by their English names, to importSheet. importSheet maps header
 * columns to alarm fields and appends each valid row to one shared list. The caller then finds
 * alarm IDs that datalogs or aggregates reference but the new list lacks, and lets the user cancel
 * or strip those IDs. updateAlarms then swaps the stored alarms and registers their tags, and
 * per-sheet counts and error maps kept in fields feed a summary dialog shown later on the Swing
 * event thread.
 */
package org.renvimex.myscadaproject.xls;

import com.google.gson.Gson;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.AttrOpenData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabaseDialog;
import org.renvimex.editor.svgeditor.scriptDialogs.AggregateDatalogTopComponent;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.datalog.DatalogTopComponent;
import org.openide.util.ImageUtilities;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Keeps the state of an import in fields. rowCount and errors are scratch values that importSheet
 * fills for the sheet being read. The analog and digital fields hold the copied results that the
 * summary dialog shows.
 */
public class importCASAlarms {

 
    /**
     * Used only for the missing-columns confirmation text. Sheet names, column names and all other
     * messages come from englishBundle, so the workbook must carry the English names whatever the
     * user's locale.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle");
    private final ResourceBundle englishBundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle", java.util.Locale.ENGLISH);
    /**
     * Scratch state written by importSheet for the sheet in progress. rowCount counts rows that
     * passed the field checks, and errors maps an alarm tag to the text of its failing check; both
     * are reset before each sheet.
     */
    private int rowCount = 0;
    private final java.util.Map<String, String> errors = new java.util.HashMap<>();
    /**
     * Results copied per sheet from the scratch pair. updateAlarms can later lower these counts
     * and add errors through uncount and sheetErrors, and the summary dialog reads the final
     * values.
     */
    private int analogRows = 0;
    private java.util.Map<String, String> analogErrors = new java.util.HashMap<>();
    private int digitalRows = 0;
    private java.util.Map<String, String> digitalErrors = new java.util.HashMap<>();
    /**
     * Tell the summary whether a sheet was found at all, so it can name a missing sheet instead of
     * giving a row count.
     */
    private boolean hasAnalogSheet = false;
    private boolean hasDigitalSheet = false;
    
    public importCASAlarms() {
        
    }

    /**
     * Precondition: frame is an ExportImportDialog, because it is cast for the progress bar and
     * status text. Returns false when the workbook yields no alarms or the user cancels over
     * referenced IDs. Otherwise the alarms are stored and true is returned, even if single rows
     * were rejected.
     */
    public boolean importCASAlarms(Project project,Component frame, int typ, File file) {
        
        ((ExportImportDialog)frame).jProgressBarInfo.setIndeterminate(true);
        FileInputStream fs = null;
        // Shared by both sheets: analog rows are appended first and digital rows after them, and
        // updateAlarms handles them in that order.
        List<ProjectData.alarmCAS> cas = new LinkedList<>();
        
        try{
            fs = new FileInputStream(file);
            Workbook wb=null;
            Sheet s;
            // WorkbookFactory picks the workbook format from the stream content, so one call reads
            // both .xls and .xlsx files.
            wb = WorkbookFactory.create(fs);

           //Analog values
            if ((s = wb.getSheet(englishBundle.getString("ANALOG_ALARMS"))) != null) {
                // The scratch counter and error map are cleared so this sheet's summary holds none
                // of another sheet's rows.
                hasAnalogSheet = true;
                rowCount = 0;
                errors.clear();
                // When importSheet returns false (no alarm added, header declined by the user, or
                // an exception before any row was added), nothing is copied. The summary then
                // keeps the initial zero count and empty error map for this sheet.
                if (importSheet(project, frame, s, Boolean.TRUE, cas)) {
                    analogRows = rowCount;
                    analogErrors = new java.util.HashMap<>(errors);
                }
            } 
            
            //Digital values
            if ((s = wb.getSheet(englishBundle.getString("DIGITAL_ALARMS"))) != null) {
                hasDigitalSheet = true;
                rowCount = 0;
                errors.clear();
                if (importSheet(project, frame, s, Boolean.FALSE, cas)) {
                    digitalRows = rowCount;
                    digitalErrors = new java.util.HashMap<>(errors);
                }
            }  
            
        } catch (Exception ex) {
            // A failure while reading is logged and the method goes on with the alarms collected
            // so far; an empty list ends in the no-alarms message below.
            data.printStackTrace(ex);
        } 
        
        try {
          if (fs != null)
            fs.close();
        } catch(IOException e){}
        
        // When no row was accepted the project is left unchanged: the stored alarms stay as they
        // were.
        if (cas.isEmpty()) {
            OptionPaneDialogs dlg=new OptionPaneDialogs();
            dlg.MessageDialog(WindowManager.getDefault().getMainWindow(), englishBundle.getString("IMPORT-CAS-NOALM"),englishBundle.getString("IMPORT-CAS"), JOptionPane.INFORMATION_MESSAGE,new OptionPaneDialogs().getIcon("info100"));
            return false;
        }
        
        // Used as a set of alarm IDs; the values are never read. It gathers each ID that a datalog
        // condition or an aggregate still references.
        java.util.Map<Integer, Integer> DBID = new HashMap<>();
        //make list of ID used for datalog
        for (ProjectData.datalog d : project.getData().datalogs.datalogs) {
            if (d.conditionAlarmsID != null && !d.conditionAlarmsID.isEmpty()) {
                for (Integer al : d.conditionAlarmsID) {
                    if (DBID.get(al) == null)
                        DBID.put(al, 0);
                }
            }
        }
        
        for (ProjectData.aggregate a : project.getData().aggregates.data) {
            if (a.alarms != null && !a.alarms.isEmpty()) {
                for (Integer al : a.alarms) {
                    if (DBID.get(al) == null)
                        DBID.put(al, 0);
                }
            }
        }
        
        if (!DBID.isEmpty()) {
            // IDs that will exist after updateAlarms: each imported alarm plus the running-hours
            // alarms, which updateAlarms keeps.
            List<Integer> newCAS = new ArrayList<>();
            for (ProjectData.alarmCAS c : cas) {
                newCAS.add(c.id);
            }
            for (ProjectData.alarmCAS c : project.getData().alarmyCAS.alarms) {
                if (c.runninghours)
                    newCAS.add(c.id);
            }
            
            List<Integer> lostCAS = new ArrayList<>();
            for (java.util.Map.Entry<Integer, Integer> p : DBID.entrySet()) {
                Integer key = p.getKey();
                // A lost ID is one that a datalog or aggregate still references but that neither
                // an imported alarm nor a kept running-hours alarm carries. Importing would leave
                // those references dangling.
                if (!newCAS.contains(key)) {
                    lostCAS.add(key);
                }
            }
            
            if (!lostCAS.isEmpty()) {
                // Builds a comma-separated list for the dialog, for example "4, 9, 12" for lost
                // IDs 4, 9 and 12. Once the text passes 80 characters, one ", ..." is appended and
                // the loop stops, so the message stays short.
                String bad = "";
                
                for (Integer id : lostCAS) {
                    if (newCAS.contains(id))
                        continue;
                    
                    //maximum size of string
                    if (bad.length() > 80) {
                        bad += ", ...";
                        break;
                    }

                    if (!bad.isEmpty()) {
                        bad += ", ";
                    }
                    bad += id.toString();
                }
                // Option 0 cancels and option 1 removes the lost IDs; the icons below follow the
                // same order.
                Object[] options = {englishBundle.getString("CancelImport"),englishBundle.getString("DeleteDatalogID")};

                Icon[] icon=new Icon[2];
                icon[0]=ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/cls.svg"));
                icon[1]=ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/delete24.svg"));
        
                int Answer=new OptionPaneDialogs().OptionDialog(frame, String.format(englishBundle.getString("IMPORT-CAS-LOSTID"), bad), englishBundle.getString("IMPORT-CAS"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new OptionPaneDialogs().getIcon("faq100"), options, options[0],icon);
                // Answer 0 is the cancel option, and nothing in the project has been changed yet
                // when the method returns here.
                if (Answer==0) {
                    return false;
                }
                
                //if import, then save all open Datalog/Aggregate editors of the project
                for (Mode mode : WindowManager.getDefault().getModes()) {
                    for (TopComponent win : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                        if (win.getClass() == DatalogTopComponent.class ) {
                            if (((DatalogTopComponent)win).getProject().equals(project))
                                ((DatalogTopComponent)win).SaveDatalog();
                        } else if (win.getClass() == AggregateDatalogTopComponent.class ) {
                            if (((AggregateDatalogTopComponent)win).getProject().equals(project))
                                ((AggregateDatalogTopComponent)win).SaveDatalog();
                        }
                    }
                }
                //remove all wrong id number
                for (ProjectData.datalog d : project.getData().datalogs.datalogs) {
                    if (d.conditionAlarmsID != null && !d.conditionAlarmsID.isEmpty()) {
                        boolean found = false;
                        boolean changeDatalog = false;
                        
                        // With the standard List implementations, removing an element while a
                        // for-each loop walks the list throws ConcurrentModificationException on
                        // the next step. So each pass removes one lost ID and breaks, and the
                        // do-while starts over until a pass finds none. For [5, 7, 5] with lost ID
                        // 5 this takes three passes and leaves [7].
                        do {
                            found = false;
                            for (Integer al : d.conditionAlarmsID) {
                                if (lostCAS.contains(al)) {
                                    d.conditionAlarmsID.remove(al);
                                    changeDatalog = true;
                                    found = true;
                                    break;
                                }
                            }
                            //repeat all elements
                        }  while (found);
                        
                        // Only a changed datalog is written, each one on its own. Open editors of
                        // this project showing a datalog of the same name are then refreshed with
                        // setDatalog and setAlarmsID.
                        if (changeDatalog) {
                            //write datalog and update open file
                            project.getData().writeDatalog(d);
                            
                            for (Mode mode : WindowManager.getDefault().getModes()) {
                                for (TopComponent win : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                                    if (win.getClass() == DatalogTopComponent.class && ((DatalogTopComponent)win).getProject().equals(project) && ((DatalogTopComponent)win).name.equals(d.name)) {
                                        ((DatalogTopComponent)win).setDatalog();
                                        ((DatalogTopComponent)win).setAlarmsID();
                                    }
                                }
                            }
                        }
                    }
                }
                
                // Unlike datalogs, aggregates are written in one call after all of them are
                // trimmed, so this flag records whether any aggregate changed.
                boolean changeAggregatesFile = false;
                for (ProjectData.aggregate a : project.getData().aggregates.data) {
                    if (a.alarms != null && !a.alarms.isEmpty()) {
                        boolean found = false;
                        boolean change = false;
                        
                        // Same one-removal-per-pass loop as for the datalogs above.
                        do {
                            found = false;
                            for (Integer al : a.alarms) {
                                if (lostCAS.contains(al)) {
                                    a.alarms.remove(al);
                                    found = true;
                                    change = true;
                                    changeAggregatesFile = true;
                                    break;
                                }
                            }
                            //repeat all elements
                        }  while (found);
                        
                        // Open editors of this aggregate, matched by project and name, reload
                        // their alarm list; the file itself is written once below.
                        if (change) {
                            //update open file
                            for (Mode mode : WindowManager.getDefault().getModes()) {
                                for (TopComponent win : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                                    if (win.getClass() == AggregateDatalogTopComponent.class && ((AggregateDatalogTopComponent)win).getProject().equals(project) && ((AggregateDatalogTopComponent)win).name.equals(a.name)) {
                                        ((AggregateDatalogTopComponent)win).refreshAlarm();
                                    }
                                }
                            }
                            
                        }
                    }
                } 
                //write aggregates changes to file
                if (changeAggregatesFile) {
                    project.getData().writeAggregates();
                }
            }
        }
       
        // Reached both when no referenced ID was lost and after the user chose to strip the lost
        // ones.
        updateAlarms(project, cas);
        
        ((ExportImportDialog)frame).jProgressBarInfo.setIndeterminate(false);
        //show info window with importing rows
        SwingUtilities.invokeLater(new Runnable() {
        @Override
        public final void run() {
            
            String analogString;
            String digitalString;
            
            // With an analog sheet of 12 accepted rows, the IMPORTED_ROWS format gets 12. Without
            // the sheet, NOTSHEET names the missing sheet instead.
            if (hasAnalogSheet) {
                analogString = String.format(englishBundle.getString("IMPORTED_ROWS"), analogRows);
            } else {
                analogString = String.format(englishBundle.getString("NOTSHEET"), englishBundle.getString("ANALOG_ALARMS"));
            }
            
            if (hasDigitalSheet) {
                digitalString = String.format(englishBundle.getString("IMPORTED_ROWS"), digitalRows);
            } else {
                digitalString = String.format(englishBundle.getString("NOTSHEET"), englishBundle.getString("DIGITAL_ALARMS"));
            }
            
            ImportCASInfoJDialog dlgInfo=new ImportCASInfoJDialog(WindowManager.getDefault().getMainWindow(),true,analogString,analogErrors,digitalString,digitalErrors);
            // The dialog is centred on the project window when that window is found; otherwise it
            // keeps its default position.
            TopComponent projectTC = WindowManager.getDefault().findTopComponent("ProjectTopComponent"); //NOI18N
            if (projectTC != null) 
              dlgInfo.setLocationRelativeTo(projectTC.getRootPane());
            dlgInfo.setVisible(true);
        }
    });
           
        return true;
    }
    
    /**
     * Replaces the project's stored CAS alarms with the imported ones, keeping running-hours
     * alarms, and checks each new alarm before storing it. Accepted tags are registered in the tag
     * database, and rejected alarms are taken back from their sheet's count with an error text. An
     * exception is logged and ends the update where it occurs, leaving the steps already done in
     * place.
     */
    private void updateAlarms(Project project, List<ProjectData.alarmCAS> cas) {
        try {
            //update DB
            if (cas.size() > 0) {
                List<ProjectData.alarmCAS> al = project.getData().alarmyCAS.alarms;
                
                //remove all old records from alarmy DB
                for (int i = al.size()-1; i >= 0; i--) {
                    ProjectData.alarmCAS a = al.get(i);
                    if (!a.runninghours) {
                        project.getData().db.decreaseReference(a.tag, "CAS alarm:", "CAS alarm");
                        al.remove(a);
                    }
                }

                boolean needSave = false;
                for (ProjectData.alarmCAS a : cas) {
                    //find duplicity 
                    boolean duplicity = false;
                    // Compared against the current list, which holds the kept running-hours alarms
                    // and the alarms accepted earlier in this loop. So of two imported rows with
                    // the same ID, only the first is stored. Errors are keyed by tag, so a later
                    // error for the same tag replaces the earlier one.
                    for (ProjectData.alarmCAS r : al) {
                        if (r.id.intValue() == a.id.intValue()) {
                            duplicity = true;
                            sheetErrors(a).put(a.tag, String.format(englishBundle.getString("WRONG-DUPLICITYID"), a.id));
                            break;
                        }
                    }
                    
                    //test all tags of a formula
                    List<java.lang.String> tags = new ArrayList<>();
                    // A tag starting with "=" is a formula whose tags data.findTags extracts; any
                    // other text is checked as a single tag.
                    if (a.tag.startsWith("=")) {
                        tags = data.findTags(a.tag, false);
                    } else {
                        tags.add(a.tag);
                    }
                    
                    
                    // Only tags containing "@" are checked. For "T1@X" the part "X" must give a
                    // non-negative spojeIndex, or the alarm is rejected. The duplicity flag
                    // carries this rejection as well as the duplicate ID.
                    for (String t : tags) {
                        String[] s = t.split("@");
                        if (s !=null && s.length >= 2) {
                            if (project.getData().spojeIndex(s[1]) < 0) {
                                duplicity = true;
                                sheetErrors(a).put(a.tag, englishBundle.getString("WRONG-NEEXCONN"));
                                break;
                            }
                        }
                    }

                    // An alarm is stored only when it has no duplicate ID and no failed connection
                    // check, and its tag is not blank after trimming.
                    if (!duplicity) {
                        //test if tag is empty
                        
                        if (a.tag.trim().isEmpty()) {
                            // The row was counted as imported while reading, so it is taken back.
                            uncount(a);
                            
                            sheetErrors(a).put(a.tag, englishBundle.getString("WRONG-EMPTY"));
                            //if tag is wrong, not write to DB
                        } else {
                            //write into internal db
                            al.add(a);
                            // Adds the tag without a dialog. A true result means the tag database
                            // changed, and the database is then written once after the loop.
                            boolean riftOutput=TagDatabaseDialog.addWithoutDialog(project, a.tag, a.alias, "CAS alarm:", "CAS alarm", false);
                            if (riftOutput)
                                needSave=true;
                        }
                    } else {
                        // A rejected alarm was counted when its row was read, so it is taken back
                        // from its sheet's count here too.
                        uncount(a);
                    }
                    
                    //test if tag is in db and if has same alias 
                    String al_db = project.getData().db.getDbTag().get(a.tag);
                    // Runs for each alarm, stored or not: when the tag database already holds the
                    // tag under another alias, that alias wins. A stored alarm is the same object
                    // as the one in the list, so the list sees the change.
                    if (al_db != null && !al_db.equals(a.alias))
                        a.alias = al_db;
                }

                // Written once for the whole import rather than once per added tag.
                if (needSave) project.getData().writeTagDb();
            }     
            
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
    
    /** The error list of the sheet the alarm came from (shown in the import summary). */
    private java.util.Map<String, String> sheetErrors(ProjectData.alarmCAS a) {
        return a.isDigital() ? digitalErrors : analogErrors;
    }

    /** Takes a rejected alarm back from its sheet's imported count (never below zero). */
    private void uncount(ProjectData.alarmCAS a) {
        if (a.isDigital()) {
            if (digitalRows > 0) digitalRows--;
        } else if (analogRows > 0) {
            analogRows--;
        }
    }

    /**
     * Reads one sheet into cas and returns true when at least one alarm was added. The first row
     * with more than one mapped column is taken as the header; earlier rows, and any row with at
     * most one physical cell, are skipped. Declining a header with missing columns returns false,
     * though alarms added to cas from other sheets stay. An exception is logged and ends reading,
     * and the result still tells whether an alarm was added before it.
     */
    private boolean importSheet(Project project, Component frame, Sheet s, Boolean analog, List<ProjectData.alarmCAS> cas) {
        
        boolean needSave = false;
        // True until the header row is found; while it is true, each row with more than one cell
        // is tried as the header.
        boolean needLang = true;
        
        try {

            Iterator<Row> rows = s.rowIterator();
            java.util.Map<Integer,String> mapRow=new HashMap<>();  //header columns
            Integer row = 0;
            //load alarm data from XLS document
            while(rows.hasNext()) {
                Row r = rows.next();
                // Rows with zero or one physical cell are ignored, both before and after the
                // header.
                if (r.getPhysicalNumberOfCells() > 1) {
                      Boolean wrong = Boolean.FALSE;
                      String wrongText = "";
                      ProjectData.alarmCAS a = new ProjectData.alarmCAS();

                      // Defaults used when the sheet has no such columns: both limits active and
                      // not inverted.
                      Boolean minAct = Boolean.TRUE;
                      Boolean maxAct = Boolean.TRUE;        
                      Boolean inverze = Boolean.FALSE;
                      // Data row: the counter shown in the dialog counts only data rows, starting
                      // at 1.
                      if (!needLang) {
                          ((ExportImportDialog)frame).showText(String.format(englishBundle.getString("ImportS"), (++row).toString()));

                          // The sheet, not a column, decides whether the alarm is digital;
                          // sheetErrors and uncount later route by this flag.
                          a.digital = !analog;
                          Iterator it=mapRow.entrySet().iterator();

                          //fulfill buffer for Cas from Excel
                          while (it.hasNext()) {
                              java.util.Map.Entry pair=(java.util.Map.Entry)it.next();
                              int col=(Integer)pair.getKey(); //column number
                              String name=(String)pair.getValue(); //column name
                              // Each mapped column is read through ImportData, which exposes the
                              // cell as lv, dv, sv and bv, and each field below takes the form it
                              // needs.
                              Cell cell = r.getCell(col);
                              ImportData cellData = new ImportData(cell);
                              // A null lv or dv in a numeric field marks the row wrong. When
                              // several fields fail, the text of the last one checked is kept.
                              if (name.equals(englishBundle.getString("ID"))) {
                              if (cellData.lv != null) a.id =cellData.lv.intValue();
                              else {
                                wrong=Boolean.TRUE;
                                wrongText=englishBundle.getString("WRONG-ID");
                              }
                              } else if (name.equals(englishBundle.getString("TAGCONN"))) {
                                  a.tag=cellData.sv;
                              } else if (name.equals(englishBundle.getString("ALIAS"))) {
                                  a.alias=cellData.sv;                      
                              } else if (name.equals(englishBundle.getString("SEVERITY"))) {
                                  if (cellData.lv!=null) a.severity=cellData.lv.intValue();
                                  else {
                                    wrong=Boolean.TRUE;
                                    wrongText=englishBundle.getString("WRONG-SEVERITY");
                                  }
                              } else if (name.equals(englishBundle.getString("AREA"))) {
                                  a.area=cellData.sv;
                              } else if (name.equals(englishBundle.getString("MESSAGE"))) {
                                  a.message=cellData.sv;
                              } else if (name.equals(englishBundle.getString("DEVICE"))) {
                                  a.device=cellData.sv;
                              } else if (name.equals(englishBundle.getString("MIN-ACT"))) {
                                  minAct=cellData.bv;
                              } else if (name.equals(englishBundle.getString("MIN-VALUE"))) {
                                if (cellData.dv != null) a.min=cellData.dv;
                                else {
                                    wrong=Boolean.TRUE;
                                    wrongText=englishBundle.getString("WRONG-MINVALUE");
                                }
                              } else if (name.equals(englishBundle.getString("MIN-VALUE-HYST"))) {
                                if (cellData.dv != null) a.minHyst=cellData.dv;
                                else {
                                    wrong=Boolean.TRUE;
                                    wrongText=englishBundle.getString("WRONG-MINHYST");
                                }
                              } else if (name.equals(englishBundle.getString("MAX-ACT"))) {
                                  maxAct=cellData.bv;
                              } else if (name.equals(englishBundle.getString("MAX-VALUE"))) {
                                if (cellData.dv != null) a.max=cellData.dv;
                                else {
                                    wrong=Boolean.TRUE;
                                    wrongText=englishBundle.getString("WRONG-MAXVALUE");
                                }
                              } else if (name.equals(englishBundle.getString("MAX-VALUE-HYST"))) {
                                if (cellData.dv != null) a.maxHyst=cellData.dv;
                                else {
                                    wrong=Boolean.TRUE;
                                    wrongText=englishBundle.getString("WRONG-MAXHYST");
                                } 
                              } else if (name.equals(englishBundle.getString("INVERZE"))) {
                                  inverze=cellData.bv;
                              } else if (name.equals(englishBundle.getString("REFRESH"))) {
                                // Only the REFRESH1 and REFRESH3 texts are matched; any other text
                                // selects refreshCAS2.
                                if (cellData.sv.equals(englishBundle.getString("REFRESH1"))) 
                                     a.refresh=project.getData().settings.refreshCAS1;
                                else if (cellData.sv.equals(englishBundle.getString("REFRESH3"))) 
                                     a.refresh=project.getData().settings.refreshCAS3;
                                else  a.refresh=project.getData().settings.refreshCAS2;
                              } else if (name.equals(englishBundle.getString("DELAY"))) {
                                  if (cellData.lv != null) a.delay=cellData.lv.intValue();
                                  else {
                                      wrong=Boolean.TRUE;
                                      wrongText=englishBundle.getString("WRONG-DELAY");
                                  }
                              } else if (name.equals(englishBundle.getString("ACK-TEXT"))) {
                                a.AckMsg=cellData.sv; 
                              } else if (name.equals(englishBundle.getString("HIDE"))) {
                                  a.hide=cellData.bv;
                              } else if (name.equals(englishBundle.getString("FORMAT"))) {
                                  a.format=cellData.sv;
                              } else if (name.equals(englishBundle.getString("EMAIL"))) {
                                  a.email=cellData.bv;
                              } else if (name.equals(englishBundle.getString("SMSACT"))) {
                                  a.smsAct=cellData.bv;
                              } else if (name.equals(englishBundle.getString("SMSDEACT"))) {
                                  a.smsDeact=cellData.bv;
                              } else if (name.equals(englishBundle.getString("SMSACK"))) {
                                  a.smsAck=cellData.bv;
                              } else if (name.equals(englishBundle.getString("GROUP0"))) {
                                  a.group[0]=cellData.bv;
                              } else if (name.equals(englishBundle.getString("GROUP1"))) {
                                  a.group[1]=cellData.bv;
                              } else if (name.equals(englishBundle.getString("GROUP2"))) {
                                  a.group[2]=cellData.bv;
                              } else if (name.equals(englishBundle.getString("GROUP3"))) { 
                                  a.group[3]=cellData.bv;
                              } else if (name.equals(englishBundle.getString("GROUP4"))) {
                                  a.group[4]=cellData.bv;
                              } else if (name.equals(englishBundle.getString("GROUP5"))) {
                                  a.group[5]=cellData.bv;
                              } else if (name.equals(englishBundle.getString("GROUP6"))) {
                                  a.group[6]=cellData.bv;
                              } else if (name.equals(englishBundle.getString("GROUP7"))) {
                                  a.group[7]=cellData.bv;
                              } else if (name.equals(englishBundle.getString("GROUP8"))) {
                                  a.group[8]=cellData.bv;
                              } else if (name.equals(englishBundle.getString("GROUP9"))) {
                                  a.group[9]=cellData.bv;
                              } else if (name.equals(englishBundle.getString("LINK"))) {
                                  // A LINK cell that fails to parse as JSON is logged and leaves
                                  // a.link unchanged; the row is still accepted.
                                  try {
                                    Gson gson = new Gson();
                                    String json = cellData.sv;
                                    a.link = gson.fromJson(json, AttrOpenData.class);
                                  } catch (Exception ex) {
                                    data.printStackTrace(ex);
                                  }
                              } else if (name.startsWith(englishBundle.getString("AREA")+"_")) { //add language columns
                                  Iterator tr = project.getData().translations.entrySet().iterator();
                                  while (tr.hasNext()) {
                                      java.util.Map.Entry t = (java.util.Map.Entry)tr.next();
                                      if (name.equals(englishBundle.getString("AREA")+"_" + (String)t.getValue())) {
                                          a.areaLangs.put((String)t.getKey(), cellData.sv);
                                      }
                                  }  
                              } else if (name.startsWith(englishBundle.getString("MESSAGE")+"_")) { //add language columns
                                  Iterator tr = project.getData().translations.entrySet().iterator();
                                  while (tr.hasNext()) {
                                      java.util.Map.Entry t = (java.util.Map.Entry)tr.next();
                                      if (name.equals(englishBundle.getString("MESSAGE")+"_" + (String)t.getValue())) {
                                          a.messageLangs.put((String)t.getKey(), cellData.sv);
                                      }
                                  } 
                              } else if (name.startsWith(englishBundle.getString("DEVICE")+"_")) { //add language columns
                                  Iterator tr = project.getData().translations.entrySet().iterator();
                                  while (tr.hasNext()) {
                                      java.util.Map.Entry t = (java.util.Map.Entry)tr.next();
                                      if (name.equals(englishBundle.getString("DEVICE")+"_" + (String)t.getValue())) {
                                          a.deviceLangs.put((String)t.getKey(), cellData.sv);
                                      }
                                  } 
                              }
                          }


                          // Counted as imported here; updateAlarms may later take the row back
                          // through uncount.
                          if (!wrong) {
                              rowCount++;   
                              
                              // Maps the two limit flags and inverze to a type. Both limits give
                              // type 0, or 1 when inverted; only min gives 2 and only max gives 3.
                              // Inverting a single limit turns 2 into 3 and 3 into 2, with the min
                              // and max values swapped. So type 2 keeps its limit in the min
                              // fields and type 3 in the max fields. Example: min only, inverted,
                              // min 10, max 90 gives type 3 with max 10 and min 90.
                              if (analog) {
                                    // analog or digital
                                    if (minAct && maxAct && !inverze)                    
                                       a.type=0;
                                    if (minAct && maxAct && inverze)
                                       a.type=1;
                                    if (minAct && !maxAct && !inverze)
                                       a.type=2;
                                    if (minAct && !maxAct && inverze) {
                                       a.type=3;
                                       //swap min and max values
                                       Double v=a.max;
                                       Double vh=a.maxHyst;
                                       a.max=a.min;
                                       a.maxHyst=a.minHyst;
                                       a.min=v;
                                       a.minHyst=vh;
                                   }
                                   if (!minAct && maxAct && !inverze)
                                       a.type=3;
                                   if (!minAct && maxAct && inverze) {
                                       a.type=2;
                                       //swap min and max values
                                       Double v=a.max;
                                       Double vh=a.maxHyst;
                                       a.max=a.min;
                                       a.maxHyst=a.minHyst;
                                       a.min=v;
                                       a.minHyst=vh;
                                   }
                                   // With neither limit active, the row is skipped and not added
                                   // to cas.
                                   if (!minAct && !maxAct) {
                                       continue; //line not add, no minimum or maximum selected
                                   }

                                   cas.add(a);
                                   needSave = true;
                              
                              } else {
                                    //digital
                                    a.type=0;
                                    // Digital alarms get type 0 and min equal to max: 1 normally
                                    // and 0 when inverze is set. Any limit values read from the
                                    // row are overwritten.
                                    if (inverze) {
                                        a.min=0d;
                                        a.max=0d;
                                    } else {
                                        a.min=1d;
                                        a.max=1d;   
                                    }
                                    
                                    cas.add(a);
                                    needSave = true;
                              } 
                            } else {
                                // Rejected rows are not counted. The error is keyed by the tag
                                // read so far, so rows sharing a tag share one entry.
                                errors.put(a.tag, wrongText);
                            }
                      } else {
                          //read column names from header row
                          mapRow=UtilityXls.getCells(r);
                          
                          // A header needs more than one mapped column; otherwise the next row is
                          // tried as the header.
                          if (mapRow.size() > 1) {
                          
                            needLang = false;

                            // The exporter's column maps list the expected names, mapCell for
                            // analog sheets and mapCellDig for digital ones. Only their keys are
                            // compared with the header.
                            exportCASAlarms exp = new exportCASAlarms(project);
                            exp.setColName();
                            String missing = "";
                            java.util.Map<String, String> mapCell;
                            if (analog)
                            {
                                mapCell=exp.mapCell;
                            } else {
                                mapCell=exp.mapCellDig;
                            }

                            Iterator attr=mapCell.entrySet().iterator();
                            while (attr.hasNext()) {
                                java.util.Map.Entry pair=(java.util.Map.Entry)attr.next();
                                //check that every expected column is present in the header
                                String key=(String)pair.getKey();  //column name
                                boolean find=false;
                                Iterator hed=mapRow.entrySet().iterator();
                                while (hed.hasNext()) {
                                    java.util.Map.Entry head=(java.util.Map.Entry)hed.next();
                                    String hedVal=(String)head.getValue();
                                    if (hedVal.equals(key)) {
                                       find=true;
                                       break; 
                                    }
                                }

                                if (!find) {
                                    // Each missing name is quoted and followed by ", ". Once the
                                    // text passes 100 characters, "...  " is appended and the
                                    // check stops. The substring below drops the last two
                                    // characters, either ", " or those two trailing spaces; for
                                    // missing A and B the message gets "A", "B" in quotes.
                                    if (missing.length() > 100) {
                                        missing += "...  ";
                                        break;
                                    }
                                    
                                        missing +="\"" +key+"\", " ;
                                }
                            }  

                            // Missing columns only warn. On Yes, reading continues with the
                            // columns present: absent fields keep the values a new alarmCAS has,
                            // and minAct, maxAct and inverze keep the defaults set above.
                            if (!missing.isEmpty()) {
                                missing = missing.substring(0, missing.length() - 2); //remove ", "

                                //some columns are missing
                                OptionPaneDialogs dlg=new OptionPaneDialogs();
                                int odp=dlg.ConfirmDialog(frame, String.format(bundle.getString("IMPORT-LOST-COLL"), missing), bundle.getString("IMPORT_WARNING"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new OptionPaneDialogs().getIcon("faq100"));
                                // Any answer other than Yes aborts this sheet with false. Alarms
                                // already added to cas from other sheets stay.
                                if (odp!=JOptionPane.YES_OPTION)
                                    return false;
                            }
                          }
                        }
                    
                }
                
            }
            
        }
        
        catch (Exception ex) { 
            // An exception ends reading of this sheet; the returned flag still tells whether an
            // alarm was added before it.
            data.printStackTrace(ex);
        }
        
        return needSave;
    }

}
