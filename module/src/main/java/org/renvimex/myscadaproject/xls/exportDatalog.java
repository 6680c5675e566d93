/*
 * Writes one datalog of a project to an .xlsx workbook with Apache POI: a definition sheet holding
 * the datalog settings and one row per tag, plus one sheet for each datalog view that points at
 * that datalog. The constructor reads the project's translation languages, builds the English
 * header arrays and records the column positions that later get dropdown lists and a help note.
 * exportDatalog then fills the rows in exactly the same column order, so a header change and its
 * data column must be made together. After the file is written, a Swing dialog offers to open it;
 * if anything failed, an error dialog appears instead.
 */
package org.renvimex.myscadaproject.xls;

import java.awt.Container;
import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.noobfuscate.dlgTagsData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.windows.WindowManager;

/**
 * The instance is tied to the project passed to the constructor, because the language list and the
 * column arrays come from that project's translations; exporting another project's datalog with it
 * would misalign the per-language columns.
 */
public class exportDatalog {
    /**
     * Loaded with the default locale and used only for the user-facing confirm and error dialogs.
     */
    private final java.util.ResourceBundle  bundle=ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle");
    /**
     * Forced to English so sheet names, header texts and the help note are the same whatever the
     * user's locale.
     */
    private final java.util.ResourceBundle  engbundle=ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle",new Locale("en"));
    public LinkedList<String> langs=new LinkedList<>();
    public String[] colName=new String[]{};  
    public String[] colNameScript=new String[]{};  
    /**
     * Header for the single settings row; the order here must match the seven cells written from
     * refreshLog through conditionAlarmsID.
     */
    public final String[] colNameDef=new String[]{
      engbundle.getString("LogRate"),  
      engbundle.getString("ReadRefresh"),  
      engbundle.getString("Triggered"),  
      engbundle.getString("Continuous"),  
      engbundle.getString("BeforeEvent"),  
      engbundle.getString("AfterEvent"),  
      engbundle.getString("AlarmsID")
    };
    public String[] colNameView=new String[]{};  
    /**
     * Header of the per-tag table on a view sheet; its four columns match the id, group, collapsed
     * and aggregate cells written for each dlgTagsData.
     */
    public final String[] colNameViewID=new String[]{
      engbundle.getString("ID"),  
      engbundle.getString("GroupBy"),  
      engbundle.getString("Collapsed"),  
      engbundle.getString("Aggregate")  
    };
    
    /**
     * Builds three header layouts: colName for normal datalogs, colNameScript for visible script
     * datalogs and colNameView for view sheets. Each translated field gets one extra column per
     * language, in the order the translations map yields its keys, and the same langs list is
     * iterated again during export so the cells line up. For example, with languages "de" and
     * "fr", the normal layout starts ID, NAME, NAME de, NAME fr, DESCRIPTION, DESCRIPTION de,
     * DESCRIPTION fr.
     */
    public exportDatalog(Project project){
        langs.clear();
        String key="";
        for (Map.Entry<String, String> e:project.getData().translations.entrySet()){
            key=e.getKey();
            langs.add(key);
        }
        LinkedList<String> title=new LinkedList<>();
        title.add(engbundle.getString("ID"));  
        
        title.add(engbundle.getString("NAME"));  
        for(String l:langs){
          title.add(engbundle.getString("NAME")+" "+l);  
        }
        
        title.add(engbundle.getString("DESCRIPTION"));  
        for(String l:langs){
          title.add(engbundle.getString("DESCRIPTION")+" "+l);  
        }

        title.add(engbundle.getString("TAG2"));
        title.add(engbundle.getString("ALIAS"));
        title.add(engbundle.getString("UNIT"));  
        for(String l:langs){
          title.add(engbundle.getString("UNIT")+" "+l);  
        }
        title.add(engbundle.getString("FORMAT"));
        // Column positions are taken from title.size() just before the matching add, so they stay
        // correct however many language columns come before them.
        hysteresisColumn=title.size();
        title.add(engbundle.getString("HYSTERESIS"));
        title.add(engbundle.getString("DELTA-ABS"));
        
        digitalColumn=title.size();
        title.add(engbundle.getString("DIGITAL"));  

        alignmentColumn=title.size();
        title.add(engbundle.getString("ALIGNMENT"));  
        keyColumn=title.size();
        title.add(engbundle.getString("KEY"));  
        
        
        
        // The list is copied into a fixed array because the same list is cleared and reused for
        // the next layout.
        colName=new String[title.size()];  
        int x=0;
        for (String t:title){
          colName[x++]=t;
        }
        
        title.clear();
        title.add(engbundle.getString("ID"));  
        title.add(engbundle.getString("NAME"));  
        for(String l:langs){
          title.add(engbundle.getString("NAME")+" "+l);  
        }
        title.add(engbundle.getString("DESCRIPTION"));  
        for(String l:langs){
          title.add(engbundle.getString("DESCRIPTION")+" "+l);  
        }
        title.add(engbundle.getString("UNIT"));  
        for(String l:langs){
          title.add(engbundle.getString("UNIT")+" "+l);  
        }
        title.add(engbundle.getString("FORMAT"));
        
        scriptDigitalColumn=title.size();
        title.add(engbundle.getString("DIGITAL"));  

        scriptAlignmentColumn=title.size();
        title.add(engbundle.getString("ALIGNMENT"));  
        scriptKeyColumn=title.size();
        title.add(engbundle.getString("KEY"));  
        
        
        
        // Script layout has no TAG2, ALIAS, HYSTERESIS or DELTA-ABS columns, which is why its
        // DIGITAL, ALIGNMENT and KEY positions are kept in separate fields.
        colNameScript=new String[title.size()];  
        x=0;
        for (String t:title){
          colNameScript[x++]=t;
        }    
        title.clear();
        
        // The view layout has no ID or plain NAME column; it starts directly with the per-language
        // names, and the view's own name appears only in the sheet name and title.
        for(String l:langs){
          title.add(engbundle.getString("NAME")+" "+l);  
        }
        title.add(engbundle.getString("DESCRIPTION"));  
        for(String l:langs){
          title.add(engbundle.getString("DESCRIPTION")+" "+l);  
        }

        
        showInMenuColumn=title.size();
        title.add(engbundle.getString("ShowInMenu"));
        title.add(engbundle.getString("HideID"));
        title.add(engbundle.getString("HideDate"));
        
        displayAsColumn=title.size();
        title.add(engbundle.getString("DISPLAYAS"));        
        
        type3dColumn=title.size();
        title.add(engbundle.getString("3DType"));                
        
        autoscale3dColumn=title.size();
        title.add(engbundle.getString("3DAutoscale"));                        
        
        min3dColumn=title.size();
        title.add(engbundle.getString("3DMin"));                
        title.add(engbundle.getString("3DMinValue"));                
        
        max3dColumn=title.size();
        title.add(engbundle.getString("3DMax"));                
        title.add(engbundle.getString("3DMaxValue"));                
        
        viewAccessColumn=title.size();
        title.add(engbundle.getString("ViewAccessLevel"));                
        title.add(engbundle.getString("GroupReadAccess"));                
        
        colNameView=new String[title.size()];  
        x=0;
        for (String t:title){
          colNameView[x++]=t;
        }   
    }
    
    /**
     * These field initializers run before the constructor body despite being written after it, so
     * the positions assigned there are not reset to 0.
     */
    private int hysteresisColumn=0;
    private int alignmentColumn=0;
    private int scriptAlignmentColumn=0;
    private int keyColumn=0;
    private int scriptKeyColumn=0;
    private int digitalColumn=0;
    private int scriptDigitalColumn=0;
    
    private int showInMenuColumn=0;
    private int displayAsColumn=0;        
    private int type3dColumn=0;        
    private int autoscale3dColumn=0;                
    private int min3dColumn=0;        
    private int max3dColumn=0;        
    private int viewAccessColumn=0;
    /**
     * Exports only when checkBoxIndex is 0 and a datalog named datalogName exists; otherwise no
     * workbook or file is produced. dialogContainer must be an ExportImportDialog, since it is
     * cast for its progress bar and timer; progress tracks the tag rows.
     */
    public void exportDatalog(Project project,String datalogName,final Container dialogContainer,JProgressBar progress,int checkBoxIndex,File file){
        ((ExportImportDialog)dialogContainer).jProgressBarInfo.setIndeterminate(true);                
        int index;
        if(checkBoxIndex==0 && (index=project.getData().datalogsIndex(datalogName))>=0){
          String shName=engbundle.getString("DEFINITION");  
          Workbook wb = new XSSFWorkbook();
          Sheet sheet=wb.createSheet(shName);
          
          
          ProjectData.datalog dl=project.getData().datalogs.datalogs.get(index);
          // A hidden script datalog is exported with the full layout, including tag, alias,
          // hysteresis and delta columns.
          boolean scriptdl=dl.scriptDatalog && !dl.hideDatalog;
                    
          int rowN=0;
          // The returned value becomes the next free row index below the title.
          rowN=UtilityXls.addTitle2Sheet(wb,sheet,String.format(engbundle.getString("Datalog-Title"),datalogName),rowN);
          Row row=sheet.createRow(rowN++);
          int colN=0;
          for (colN=0;colN<colNameDef.length;colN++)
            row.createCell(colN).setCellValue(colNameDef[colN]);
          // After rowN++ this targets only the values row, columns 2 and 3 (Triggered and
          // Continuous), limiting them to 0 or 1.
          UtilityXls.setCellDwopdown(sheet,rowN,rowN,2,3,new String[]{"0","1"});
          row=sheet.createRow(rowN++);          
          row.createCell(0).setCellValue(dl.refreshLog);
          row.createCell(1).setCellValue(dl.refreshRead);
          row.createCell(2).setCellValue(dl.condition?1:0);
          row.createCell(3).setCellValue(dl.conditionContinuous?1:0);
          row.createCell(4).setCellValue(dl.samplesBefore);
          row.createCell(5).setCellValue(dl.samplesAfter);
          row.createCell(6).setCellValue(dl.conditionAlarmsID==null?"":dl.conditionAlarmsID.toString());
          // Leaves one empty row between the settings and the tag table.
          rowN++;
          
          Row rowTitle=sheet.createRow(rowN++);
          if(scriptdl){
            for (colN=0;colN<colNameScript.length;colN++){
              rowTitle.createCell(colN).setCellValue(colNameScript[colN]);              
            }
              // The lists reach 1000 rows past the last tag so rows the user adds below still get
              // the dropdown; with the tag header on row 4 and 20 tags, the range runs from row 5
              // to row 1025.
              UtilityXls.setCellDwopdown(sheet,rowN,rowN+dl.tags.size()+1000,scriptAlignmentColumn,scriptAlignmentColumn,new String[]{"left","center","right"});
              UtilityXls.setCellDwopdown(sheet,rowN,rowN+dl.tags.size()+1000,scriptKeyColumn,scriptKeyColumn,new String[]{"0","1"});
          }
          else{
            for (colN=0;colN<colName.length;colN++){
              rowTitle.createCell(colN).setCellValue(colName[colN]);
            }
            UtilityXls.setCellDwopdown(sheet,rowN,rowN+dl.tags.size()+1000,hysteresisColumn,hysteresisColumn,new String[]{"0","1"});
            UtilityXls.setCellDwopdown(sheet,rowN,rowN+dl.tags.size()+1000,alignmentColumn,alignmentColumn,new String[]{"left","center","right"});
            UtilityXls.setCellDwopdown(sheet,rowN,rowN+dl.tags.size()+1000,keyColumn,keyColumn,new String[]{"0","1"});
          }
          
          
          // Attaches the type help note to the DIGITAL header cell of whichever layout was
          // written.
          UtilityXls.addComment(wb,sheet,rowTitle.getCell(scriptdl?scriptDigitalColumn:digitalColumn),engbundle.getString("DatalogTypeHelp"));
          progress.setIndeterminate(false);
          progress.setMinimum(0);
          // Each tag row advances the bar by one; with no tags the maximum is 0 and the loop never
          // runs.
          progress.setMaximum(dl.tags.size());
          int count=0;
          for (ProjectData.datalogTag dt:dl.tags){
            int coln=0;
            Row rowx=sheet.createRow(rowN++);
            coln=0;
            rowx.createCell(coln++).setCellValue(dt.id);
            rowx.createCell(coln++).setCellValue(dt.name);
            for(String l:langs){
              rowx.createCell(coln++).setCellValue(dt.nameLangs.get(l));
            }
            rowx.createCell(coln++).setCellValue(dt.description);
            for(String l:langs){
              rowx.createCell(coln++).setCellValue(dt.descriptionLangs.get(l));
            }
            if (!scriptdl){
              String sTag=dt.tag;
              String[] ms;
              // Keeps only the text before the first "@", so "Motor1@PLC2" is written as "Motor1";
              // a tag without "@" splits into one part and stays unchanged.
              if ((ms=sTag.split("@"))!=null && ms.length>1)
                sTag=ms[0];                
              rowx.createCell(coln++).setCellValue(sTag);
              rowx.createCell(coln++).setCellValue(dt.alias);
            }
            //unit - sub							
            rowx.createCell(coln++).setCellValue(dt.unit);
            for(String l:langs){
              rowx.createCell(coln++).setCellValue(dt.unitLangs.get(l));
            }							
            rowx.createCell(coln++).setCellValue(dt.format);
            if (!scriptdl){
              rowx.createCell(coln++).setCellValue(dt.hysteresis?1:0);
              double dblValue=dt.deltaAbs;
              rowx.createCell(coln++).setCellValue(dblValue);
            }
            // The DIGITAL column carries type and subtype joined by a slash, so type 2 with
            // subtype 5 becomes "2/5".
            rowx.createCell(coln++).setCellValue(dt.type+"/"+dt.subType);
            rowx.createCell(coln++).setCellValue(dt.align);
            rowx.createCell(coln++).setCellValue(dt.key?1:0);
              
            //progres
            progress.setValue(++count);
          }
          // Sizes only as many columns as the chosen header has, over all rows written so far.
          UtilityXls.autosizeColumns(sheet,scriptdl?colNameScript.length:colName.length,rowN);           
          //view
          String[] aggVal=new String[]{"none","sum","avg","min","max"};
          // Views are matched to this datalog by name, and each match gets its own sheet, named
          // from the view name.
          for(datalogView cv:project.getData().datalogViews){
            if(cv.datalog.equals(dl.name)){
              sheet=wb.createSheet(String.format(engbundle.getString("DATALOG-VIEW-S"),cv.name));  
              rowN=0;
              rowN=UtilityXls.addTitle2Sheet(wb,sheet,String.format(engbundle.getString("DatalogView-Title"),dl.name,cv.name),rowN);
              row=sheet.createRow(rowN++);
              for (colN=0;colN<colNameView.length;colN++)
                row.createCell(colN).setCellValue(colNameView[colN]);              
              // The table/chart dropdown covers only the DISPLAYAS column.
              UtilityXls.setCellDwopdown(sheet,rowN,rowN,displayAsColumn,displayAsColumn,new String[]{"table","chart","3D chart"});
              // Like the display dropdown, these lists cover only the single values row below the
              // header.
              UtilityXls.setCellDwopdown(sheet,rowN,rowN,type3dColumn,type3dColumn,new String[]{"surface","bar","bar-color","bar-size","dot","dot-line","dot-color","dot-size","line","grid"});
              UtilityXls.setCellDwopdown(sheet,rowN,rowN,autoscale3dColumn,autoscale3dColumn,new String[]{"0","1"});
              UtilityXls.setCellDwopdown(sheet,rowN,rowN,min3dColumn,min3dColumn,new String[]{"0","1"});
              UtilityXls.setCellDwopdown(sheet,rowN,rowN,max3dColumn,max3dColumn,new String[]{"0","1"});
              UtilityXls.setCellDwopdown(sheet,rowN,rowN,viewAccessColumn,viewAccessColumn,new String[]{"Everyone","0","1","2","3","4","5","6","7","8","9"});
              colN=0;
              row=sheet.createRow(rowN++);              
              for(String l:langs){
                row.createCell(colN++).setCellValue(cv.nameLangs.get(l));
              }
              row.createCell(colN++).setCellValue(cv.desc);
              for(String l:langs){
                row.createCell(colN++).setCellValue(cv.descLangs.get(l));
              }
              row.createCell(colN++).setCellValue(cv.showInMenu?1:0);
              row.createCell(colN++).setCellValue(cv.hideID?1:0);
              row.createCell(colN++).setCellValue(cv.hideDate?1:0);
              // A 3D view is always written as "3D chart" (the choice the import reads back as 3D),
              // whatever value display holds; a blank display falls back to "table".
              if(cv.is3d)
                row.createCell(colN++).setCellValue("3D chart");              
              else if(!cv.display.isBlank())
                row.createCell(colN++).setCellValue(cv.display);
              else 
                row.createCell(colN++).setCellValue("table");              
              row.createCell(colN++).setCellValue(cv.type3d);             
              row.createCell(colN++).setCellValue(cv.autoscale3d?1:0);             
              row.createCell(colN++).setCellValue(cv.min3d?1:0);             
              row.createCell(colN++).setCellValue(cv.min3dValue);             
              row.createCell(colN++).setCellValue(cv.max3d?1:0);             
              row.createCell(colN++).setCellValue(cv.max3dValue);             
              // A negative access level is written as "Everyone", the first entry of the dropdown
              // above; 0 to 9 are written as numbers.
              row.createCell(colN++).setCellValue(cv.viewAcess<0?"Everyone":cv.viewAcess.toString());             
              row.createCell(colN++).setCellValue(cv.AccessReadGroupIDs.toString());             
              // Leaves one empty row before the view's tag table.
              rowN++;

              row=sheet.createRow(rowN++);
              for (colN=0;colN<colNameViewID.length;colN++)
                row.createCell(colN).setCellValue(colNameViewID[colN]);   
              // Columns 1 to 2 (GroupBy and Collapsed) get 0/1 lists and column 3 the aggregate
              // names, again reaching 1000 rows beyond the current tags.
              UtilityXls.setCellDwopdown(sheet,rowN,rowN+cv.dlgTags.size()+1000,1,2,new String[]{"0","1"});
              UtilityXls.setCellDwopdown(sheet,rowN,rowN+cv.dlgTags.size()+1000,3,3,new String[]{"none","sum","avg","min","max"});
              for(dlgTagsData dt:cv.dlgTags){
                colN=0;
                row=sheet.createRow(rowN++);
                row.createCell(colN++).setCellValue(dt.id);
                row.createCell(colN++).setCellValue(dt.group?1:0);             
                row.createCell(colN++).setCellValue(dt.collapsed?1:0);
                // The aggregate number indexes aggVal, so 2 gives "avg"; anything below 0 or above
                // 4, such as 7, is written as "none".
                int ag=dt.aggregate;
                if (ag<0 || ag>=5)
                  ag=0;
                row.createCell(colN++).setCellValue(aggVal[ag]);             
              }
              // Uses the wider of the two header rows, because both tables share the sheet.
              UtilityXls.autosizeColumns(sheet,Math.max(colNameView.length,colNameViewID.length),rowN);           
            }
          }
          
          // Set true only after the workbook is fully written and the timer stopped; it decides
          // which dialog is shown.
          boolean records_imported=false;
          try{
            ((ExportImportDialog)dialogContainer).startTimer();
            // Held in a final variable because the Runnable below opens the same file after the
            // method has returned.
            final File fout=UtilityXls.checkFileExtension(file,"xlsx");
            FileOutputStream out=null;
            // An exception while creating the stream or writing the workbook closes the stream if
            // open and is passed to the outer catch, so records_imported stays false and the error
            // dialog appears.
            try{
              out=new FileOutputStream(fout);        
              wb.write(out);
            }finally{
              if (out!=null) try { out.close();} catch (IOException ex) { }
            } 
            ((ExportImportDialog)dialogContainer).stopTimer();
            records_imported=true;            
            // Posted to the event dispatch thread because the dialog is Swing UI.
            SwingUtilities.invokeLater(new Runnable() {
              @Override
              public final void run() {
                URL appLogoURL=exportDatalog.class.getResource("/org/renvimex/myscadaproject/icon/toolbar/excelExport48.png");
                ImageIcon appLogo=new ImageIcon(appLogoURL);    //NOI18N
                //ask to open the exported file
                int decision=new OptionPaneDialogs().ConfirmDialog(
                  WindowManager.getDefault().getMainWindow(),
                  bundle.getString("FILE_EXPORTED_OPEN"),  
                  bundle.getString("EXCEL_EXPORT_TITLE"),
                  JOptionPane.YES_NO_OPTION, 
                  JOptionPane.QUESTION_MESSAGE, 
                  appLogo);
                // Any answer other than Yes just closes the dialog; a failure to open the file is
                // only logged, since the export itself already succeeded.
                if(decision==JOptionPane.YES_OPTION)
                  try {   
                    Desktop.getDesktop().open(fout);            
                  } 
                  catch (IOException ex){
                    data.printStackTrace(ex);
                  }//end try
              }            
            });             
          } catch(Exception ex){
            // Exceptions are logged and not rethrown, so the caller gets no signal beyond the
            // error dialog.
            data.printStackTrace(ex);
          }
          // The error dialog is shown only when something before records_imported=true threw, for
          // example the extension check, a failed write or the timer calls.
          if (records_imported==false)
            SwingUtilities.invokeLater(new Runnable() {
              @Override
              public final void run() {
                // Runs later on the event dispatch thread, so the error dialog appears after this
                // method has returned.
                URL appLogoURL=exportDatalog.class.getResource("/org/renvimex/myscadaproject/icon/bad100.png");
                ImageIcon appLogo=new ImageIcon(appLogoURL);
                new OptionPaneDialogs().MessageDialog(
                  WindowManager.getDefault().getMainWindow(),
                  bundle.getString("FILE_EXPORT_NOT"),  
                  bundle.getString("EXCEL_EXPORT_TITLE"),
                  JOptionPane.ERROR_MESSAGE, 
                  appLogo);                
              }
            });
                    

        }
    }      
}
