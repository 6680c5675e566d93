/*
 * Exports the variable list of one script or one PLC to an xlsx spreadsheet that the user picks.
 * The first method shows a save dialog and passes its result and the chosen file to the second
 * method. The second method builds an Apache POI workbook with a localized header row and one row
 * per variable tag, writes it, and then either offers to open the file or shows an error. Both
 * methods cast the container to ExportImportDialog for its progress bar and timer. The isScript
 * flag chooses both the column set and which variable collection is searched.
 */
package org.renvimex.myscadaproject.xls;

import java.awt.Container;
import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;

public class exportScriptTable {
    /**
     * Six header labels for script variables; the sixth column is the initial value, which is
     * filled only for scripts. Each label comes from the xls Bundle, so a missing key throws
     * MissingResourceException when the object is constructed.
     */
    public final String[] colNameScript = {ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString("NAME"),ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString("TAGCONN"),ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString("TAGALIAS"),ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString("NUMBER"),ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString("TYPE"),ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString("INITVALUE")};
    /**
     * The same first five labels as colNameScript, without the initial-value column, used for PLC
     * variables.
     */
    public final String[] colNamePlc = {ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString("NAME"),ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString("TAGCONN"),ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString("TAGALIAS"),ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString("NUMBER"),ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString("TYPE")};
   
    /**
     * The dialog result and the selected file are passed on even when the user cancels, and the
     * second method checks ret before writing anything.
     */
    public void exportScriptTable(Project pr, String scriptName, boolean isScript, Container c){
        JFileChooser fileChoose = new JFileChooser();
        fileChoose.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChoose.setDialogTitle(ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString("SELECT_XLS_FILE_FOR_EXPORT"));
        FileNameExtensionFilter filter = new FileNameExtensionFilter(ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString("XLS_FILE"),"xlsx");
        fileChoose.setFileFilter(filter);
        int ret = fileChoose.showSaveDialog(c);
        exportScriptTable(pr, scriptName, isScript, c, ((ExportImportDialog)c).jProgressBarInfo, ret, fileChoose.getSelectedFile());
    }

    /**
     * Writes the variables to file when the file chooser result ret is APPROVE_OPTION (0), as
     * ExportImportDialog passes it. The container must be an ExportImportDialog.
     */
    public void exportScriptTable(Project pr, String scriptName, boolean isScript, final Container c, JProgressBar progress, int ret, File file){
        // The chosen array sets both the header cells and how many columns are autosized later: 6
        // for a script, 5 for a PLC.
        String[] COL_NAME=colNameScript;
        if(!isScript){
          COL_NAME=colNamePlc; 
        }
        ((ExportImportDialog)c).jProgressBarInfo.setIndeterminate(true);
        // When the user cancels or no file is selected, nothing is written and no message is
        // shown.
        if(ret==JFileChooser.APPROVE_OPTION && file!=null){
            String sheetTitle = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString("EXPORT_TYPE");
            Workbook wb = new XSSFWorkbook();
            Sheet sheet = wb.createSheet(sheetTitle);
            Row headerRow = sheet.createRow(0);
            for (int j = 0; j < COL_NAME.length; j++) {
                Cell cell = headerRow.createCell(j);
                cell.setCellValue(COL_NAME[j]);
            }
            // The lookup is by name; a negative index means no match, and then the header-only
            // workbook is dropped without any message.
            int scriptIndex=-1;
            if(isScript){// script
                scriptIndex = pr.getData().scriptVariablesScriptIndex(scriptName);
            }else{ //plc
                scriptIndex = pr.getData().scriptVariablesPlcIndex(scriptName);
            }
            if(scriptIndex>=0){
                ProjectData.scriptVariables sv=null;
                int xLog=0;
                if(isScript){// script
                    sv = pr.getData().scripts.variablesScript.get(scriptIndex);
                }else{ //plc
                    sv = pr.getData().scripts.variablesPLC.get(scriptIndex);
                }
                 // Each tag fills the row below the previous one, because xLog is increased before
                 // createRow: the first tag lands in row 1, under the header, and the third in row
                 // 3. An exception inside a row is swallowed, so the row may be partly filled and
                 // the loop moves on.
                 for (ProjectData.scriptVariablesTag svTag: sv.tags) {
                    try{
                        xLog=xLog+1;
                        Row row = sheet.createRow(xLog);
                        Cell cell = row.createCell(0);//name
                        cell.setCellValue(svTag.name);
                        cell = row.createCell(1);//tag
                        cell.setCellValue(svTag.tag);
                        cell = row.createCell(2);//alias
                        cell.setCellValue(svTag.alias);
                        cell = row.createCell(3);//number
                        cell.setCellValue(svTag.number);
                        cell = row.createCell(4);//type
                        cell.setCellValue(svTag.type);
                        if(isScript){// script only
                            cell = row.createCell(5);//init value
                            cell.setCellValue(svTag.initValue);
                        }
                    }catch(Exception ex){}
                }
                // Autosizing runs after all rows are filled, so the widths fit the longest content
                // in each column.
                for (int i = 0; i < COL_NAME.length; i++) {
                    sheet.autoSizeColumn(i);
                }
                boolean success=false;
                try{
                    // The chosen file is passed through checkFileExtension so the result carries
                    // the xlsx extension.
                    ((ExportImportDialog)c).startTimer();
                    final File f = UtilityXls.checkFileExtension(file,"xlsx");
                    FileOutputStream fos = null;
                    boolean written=false;
                    try{
                        fos = new FileOutputStream(f);
                        wb.write(fos);
                        // This flag is set only after wb.write returns, so a failure to open or
                        // write the stream leaves it false.
                        written=true;
                    }catch(Exception ex){}
                    // Closing has its own try block, so an exception there, including a null
                    // stream when opening failed, does not skip stopTimer.
                    try{
                        fos.close();
                    }catch(Exception ex){}
                    ((ExportImportDialog)c).stopTimer();
                    // A failed write is turned into an exception here, which skips the success
                    // path and leads to the error dialog.
                    if(!written){
                        throw new IOException();
                    }
                    // success is set before the open prompt, so a failure to open the file in the
                    // desktop application is caught below without showing the export error.
                    success=true;
                    URL ur = importCASAlarms.class.getResource("/org/renvimex/myscadaproject/icon/toolbar/excelExport48.png");
                    ImageIcon im = new ImageIcon(ur);
                    int retOp=JOptionPane.showOptionDialog(c, ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString("FILE_EXPORTED_OPEN"), ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString("EXCEL_EXPORT_TITLE"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, im, null, null);
                    if(retOp==JOptionPane.YES_OPTION){
                        Desktop desktop = Desktop.getDesktop();  
                        desktop.open(f);
                    }
                }catch(Exception ex){}
                // This is reached after a failed write or any earlier exception in the block, such
                // as one from checkFileExtension or startTimer.
                if(!success){
                    URL ur = exportCASAlarms.class.getResource("/org/renvimex/myscadaproject/icon/bad100.png");
                    ImageIcon im = new ImageIcon(ur);
                    JOptionPane.showMessageDialog(c, ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString("EXCEL-EXPORT-NOT"), ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString("EXCEL_EXPORT_TITLE"), JOptionPane.ERROR_MESSAGE, im);
                }
            }
        }
    }
}
