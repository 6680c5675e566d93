/*
 * Exports a Swing table to an old-format Excel workbook at a file chosen in a save dialog.
 * exportXLS first asks for the target file. It then builds one sheet in memory, with a header row
 * from colName and one row per model row. Each cell's Excel type is picked from the runtime class
 * of the matching entry in colClass. Columns are auto-sized last, the workbook is written to the
 * chosen file, and write errors are shown in a dialog on the main window.
 */
package org.renvimex.myscadaproject.xls;

import java.io.FileOutputStream;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.renvimex.datamodule.Utility;
import org.openide.windows.WindowManager;

public class xls {
    
    /**
     * colClass holds one sample object per column, whose class selects the conversion, and colName
     * holds one header text per column; both need at least as many entries as the table has
     * columns.
     */
    public static void exportXLS(JTable table, String sheetName, Object[] colClass, String[] colName) {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setDialogTitle(ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString("SELECT_XLS_FILE_FOR_EXPORT"));
        String[] filter = {"xls"};
        fileChooser.setFileFilter(new FileNameExtensionFilter(ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString("XLS_FILE"), filter));

        // Any result other than approve, such as cancel or closing the dialog, returns without
        // creating a workbook.
        int returnVal = fileChooser.showSaveDialog(WindowManager.getDefault().getMainWindow());

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            HSSFWorkbook workbook = new HSSFWorkbook();
            HSSFSheet sheet = workbook.createSheet(sheetName);
            TableModel model = table.getModel();

            Row headerRow = sheet.createRow(0);

            // The header takes row 0, so model row i lands in sheet row i + 1.
            for (int i = 0; i < table.getColumnCount(); i++) {
                Cell cell = headerRow.createCell(i);
                cell.setCellValue(colName[i]);
            }            
            
            // Every model row is exported below the header.
            for (int i = 0; i < model.getRowCount(); i++) {
                Row dataRow = sheet.createRow(i + 1);
                for (int j = 0; j < table.getColumnCount(); j++) {
                    Cell cell = dataRow.createCell(j);

                    Object obj = model.getValueAt(i, j);
                    // The type comes from the sample object's class, not from the cell value, so a
                    // String sample makes every value in that column be cast to String.
                    Class cl = colClass[j].getClass();

                    // In a column whose sample class is not Date, Boolean, String, Double or
                    // Integer, each cell is created but left without a value.
                    if (cl == Date.class) {
                        Date d = (Date) obj;
                        cell.setCellValue(d);
                    } else if (cl == Boolean.class) {
                        boolean b = (boolean) obj;
                        if (b) {
                            cell.setCellValue(1.0);
                        } else {
                            cell.setCellValue(0.0);
                        }
                    } else if (cl == String.class) {
                        cell.setCellValue((String) obj);
                    } else if (cl == Double.class) {
                         // A value that is not a Double, such as the text of a number, fails the
                         // cast and is parsed from a string instead.
                         try {     
                             Double dob=(Double)obj;
                             cell.setCellValue(dob);
                         }
                         catch (Exception e){
                            Double dob = new Utility().string2Double((String) obj);
                            cell.setCellValue(dob);
                         }
                    } else if (cl == Integer.class) {
                        // Integers use the same fallback: the string "42" fails the int cast and
                        // is parsed to 42.
                        try {
                             int b = (int) obj;
                             cell.setCellValue(b);
                         }
                         catch (Exception e) {
                            int b = Integer.parseInt((String) obj);
                            cell.setCellValue(b);
                         }
                    }
                }
            }

            // Auto-sizing runs after all rows are filled because it measures the content present
            // when it is called.
            for (int i = 0; i < table.getColumnCount(); i++) {
                sheet.autoSizeColumn(i);
            }

            FileOutputStream file = null;
            try {
                // If writing fails, the error is shown and the file may be left partly written
                // or not created.
                file = new FileOutputStream(fileChooser.getSelectedFile());
                workbook.write(file);
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), ex.toString(), null, JOptionPane.ERROR_MESSAGE);
            }
            try {
                file.close();
            } catch (Exception ex) {
            }
        }
    }   
    
}
