/*
 * Converts one spreadsheet cell into four public views: text in sv, boolean in bv, whole number in
 * lv and decimal in dv. The constructor picks which fields to fill from the cell type. Every
 * exception is swallowed, so a null cell or a failed read leaves the remaining fields at their
 * defaults: false, null, null and empty text.
 */
package org.renvimex.myscadaproject.xls;

import org.apache.poi.ss.usermodel.Cell;

/** 
 * Data structure for importing from excel file.
 * 
 */
public class ImportData {

    
    public ImportData(Cell cell){
        if (cell == null) {
            return;
        }
        try {
            switch (cell.getCellType()) {
                case BLANK:
                    // A blank cell yields POI's empty string, so sv stays empty.
                    sv = cell.getStringCellValue();
                    break;
                case BOOLEAN:
                    bv = cell.getBooleanCellValue();
                    // A boolean becomes the text "1" or "0" while lv and dv stay null.
                    sv = bv ? "1" : "0";
                    break;
                case ERROR:
                    sv = cell.getStringCellValue();
                    break;
                case FORMULA:
                    try {
                        // sv holds the formula text, not its result. A formula with a text result
                        // fails on the numeric read, so dv, lv and bv keep their defaults.
                        sv = cell.getCellFormula();
                        dv = cell.getNumericCellValue();
                        lv = (long)dv.doubleValue();
                        bv = cell.getBooleanCellValue();
                    } catch (Exception e) {
                    }
                    break;
                case NUMERIC:
                    dv = cell.getNumericCellValue();
                    // The cast truncates toward zero, so -2.7 gives lv = -2 and bv = true.
                    lv = (long)dv.doubleValue();
                    bv = lv != 0;
                    // Whole values drop the decimal part, so 3.0 becomes "3", while 2.5 stays
                    // "2.5".
                    if ( (dv - (double)lv) == 0.0 ) sv = lv.toString();
                    else { 
                        sv = dv.toString();
                    }
                    break;
                case STRING:
                    sv = cell.getStringCellValue();
                    break;
                default: sv = cell.getStringCellValue();
            }  
        } catch (Exception ex) {
        }
    
        
    }
    
    
    /**
     * Field initializers run before the constructor body, so these defaults apply even though the
     * fields are declared below it.
     */
    public Boolean bv = false;
    public Long lv = null;
    public Double dv = null;
    public String sv = "";
    
}
