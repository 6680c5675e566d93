/*
 * Apache POI helpers for reading the text cells of a row, styling title rows, adding dropdown
 * lists, sizing columns, forcing a file extension and attaching cell comments. styleTitle is
 * shared static state: setCellStyles builds it for one workbook, and the three-argument
 * addTitle2Sheet uses whatever style was built last. Either setCellStyles or the four-argument
 * overload must therefore run first for the same workbook.
 */
package org.renvimex.myscadaproject.xls;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.usermodel.XSSFDataValidationHelper;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.renvimex.datamodule.data;

/** Utility functionality. */
public class UtilityXls {

    /**
     * Null until setCellStyles runs. A POI style belongs to the workbook that created it.
     */
    public static CellStyle styleTitle ;


    /**
     * Maps each column index to the raw text of non-blank string cells. Numeric, boolean and
     * formula cells are skipped. A null row is caught and gives an empty map.
     */
    public static Map<Integer, String> getCells(Row row){
        Map<Integer, String> ret = new HashMap<Integer, String>();
        try {
            int iter = 0;
            // The physical cell count includes non-string cells, so rows that contain them are
            // scanned all the way to column 499.
            int vsize = row.getPhysicalNumberOfCells();
            // stops when as many string cells as physical cells were found, or at 500
            for (int i = 0; iter < vsize && iter < 500  && i < 500; ++i) {
                Cell cell = row.getCell(i);
                if (cell == null || cell.getCellType() != CellType.STRING) continue;
                // Cells holding only whitespace are skipped, but the stored text is not trimmed.
                if (!cell.getStringCellValue().trim().isEmpty()) {
                    ret.put(i, cell.getStringCellValue());
                    iter++;
                }  
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        } 
        
        return ret;
    }
    
   public static void setCellStyles(Workbook workbook){
        styleTitle = workbook.createCellStyle();
        styleTitle.setFillForegroundColor(IndexedColors.WHITE.getIndex());
        styleTitle.setFillPattern(FillPatternType.forInt(9));
        // The title font keeps the style's default font name and scales its height, held in
        // twentieths of a point, by 1.3; for example 220 (11 pt) becomes 286.
        Font defaultFont = workbook.getFontAt(styleTitle.getFontIndex());
        Font fontTitle = workbook.createFont();
        fontTitle.setFontName(defaultFont.getFontName());
        fontTitle.setFontHeight((short)((double)defaultFont.getFontHeight() * 1.3));
        styleTitle.setFont(fontTitle);
        styleTitle.setVerticalAlignment(VerticalAlignment.CENTER);
   }
   
   
   /**
    * Each call creates a new style and a new font in the workbook before writing the title.
    */
   public static int addTitle2Sheet (Workbook workbook, Sheet sheet, String s, int numRow){
        setCellStyles( workbook);   
        return addTitle2Sheet ( sheet, s,  numRow);
        
    }
   
   public static int addTitle2Sheet (Sheet sheet, String s, int numRow){
       // Writes a taller title row, then a 2-twip spacer row, and returns the next free row. For
       // example, numRow 0 puts the title in row 0 and the spacer in row 1, and returns 2.
       Row row = sheet.createRow(numRow++);
       row.setRowStyle(styleTitle);
       row.setHeight((short)(1.5 * (double)row.getHeight()));
       Cell cell = row.createCell(0);
       cell.setCellValue("     " + s);
       row = sheet.createRow(numRow++);
       row.setHeight((short)2);
       return numRow;
   }
    
    
   /**
    * Adds a list of allowed values to the inclusive cell range. The cast means the sheet must be
    * an XSSFSheet; any other sheet type throws ClassCastException.
    */
   public static void setCellDwopdown(Sheet sheet, int row1, int row2, int col1, int col2, String[] s){
       DataValidationHelper helper = new XSSFDataValidationHelper((XSSFSheet)sheet);
       CellRangeAddressList cellRangeAddressList = new CellRangeAddressList(row1, row2, col1, col2);
       DataValidationConstraint constraint = helper.createExplicitListConstraint(s);
       DataValidation dataValidation = helper.createValidation(constraint, cellRangeAddressList);
       dataValidation.setSuppressDropDownArrow(true);
       sheet.addValidationData(dataValidation);
   }
   
   public static void autosizeColumns (Sheet sheet, int numCol, int numRow){
        for (int i = 0; i < numCol; ++i){
            int max = 0;
            // Starting at row 2 skips the title and spacer rows that addTitle2Sheet writes.
            // Missing rows, missing cells and non-text cells throw, and those exceptions are
            // ignored.
            for (int row = 2; row < numRow; ++row){
                try{
                    String s = sheet.getRow(row).getCell(i).getStringCellValue();
                    int len = s.length();
                    if (max < len) max = len;
                } catch (Exception ex) {

                }
            }
            // Moves the length a fifth of the way toward 15, so a maximum of 5 gives 7 and a
            // maximum of 40 gives 35. An empty column gives 3.
            int lcn = (int)(max + 0.2*(15 - max));
            // The width is measured in 1/256 of a character and capped at 20000; for example, lcn
            // 7 gives 2049.
            int size = (int)(lcn*1.14388*256);
            if (size > 20000) size = 20000;
            sheet.setColumnWidth(i, size); 
        }
    }

    public static File checkFileExtension(File file, String extension){
        File fileRet = file;
        String fileName = file.getName();
        String fileExtension = "";
        // The extension starts at the last dot, so for "a.tar.gz" it is "gz".
        int point = fileName.lastIndexOf(".");
        // A name that starts with its only dot, such as ".cfg", counts as having no extension. The
        // comparison below is case-sensitive, so "a.XLSX" with "xlsx" is rewritten as "a.xlsx".
        if (point > 0) {
           fileExtension = file.getName().substring(point + 1 );
        }
        if (!fileExtension.equals(extension)) {
            // Strips the old extension but keeps the dot. For example, "a.tar.gz" with "xlsx"
            // gives "a.tar.xlsx", while "report" gives "report.xlsx".
            String fileNameWOExtension = file.getAbsolutePath().substring(0, file.getAbsolutePath().length() - fileExtension.length());
            String filePath = fileNameWOExtension;
            if (point > 0) {   
                filePath = fileNameWOExtension + extension;
            }
            else {
               filePath = fileNameWOExtension + "." + extension;
            }
            fileRet = new File(filePath);
        }
        return fileRet;
    }
    
 
     
        
    /**
     * The comment box is anchored one row below and one column right of the cell, three columns
     * wide and one row tall.
     */
    public static void addComment(Workbook workbook, Sheet sheet, Cell cell, String comment){
        
        CreationHelper factory = workbook.getCreationHelper();
        ClientAnchor anchor = factory.createClientAnchor();
        anchor.setCol1(cell.getColumnIndex() + 1);
        anchor.setCol2(cell.getColumnIndex() + 4);
        anchor.setRow1(cell.getRowIndex() + 1);
        anchor.setRow2(cell.getRowIndex() + 2);
        Drawing drawing = sheet.createDrawingPatriarch();
        Comment commentExist = drawing.createCellComment(anchor);
        RichTextString str = factory.createRichTextString(comment);
        commentExist.setString(str);
        cell.setCellComment(commentExist);
    }
  
}
