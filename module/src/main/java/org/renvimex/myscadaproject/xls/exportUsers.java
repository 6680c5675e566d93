/*
 * Builds an Excel workbook that lists the project's users, writes it to the chosen file and then
 * offers to open it. The constructor fixes the header list once: nine shared keys, two password
 * columns, and a third only when ProjectData.IsHashSHA512 is set. exportUsers fills one sheet with
 * a title, the header row, dropdown validations, help comments on the headers and one row per
 * user. The private helpers turn the project's translation maps into display names, the dropdown
 * list and the language help text. The file is saved on the calling thread, and dialogs are posted
 * to the Swing event thread.
 */
package org.renvimex.myscadaproject.xls;

import java.awt.Container;
import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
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
import org.renvimex.datamodule.ProjectDataVersion;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.windows.WindowManager;

public class exportUsers {
    /**
     * Help comments and dialogs use the current locale, while the sheet name and header labels
     * come from the English bundle, so exported headers read the same in every locale.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle");
    private final ResourceBundle englishBundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle", new Locale("en"));
    /**
     * The row loop writes cells at fixed indexes 0 to 8, so each key must stay at the position of
     * the field written there.
     */
    private final String[] columnKeys = {
            englishBundle.getString("NAME"),
            englishBundle.getString("LANGUAGE"),
            englishBundle.getString("ACCESS-LEVEL"),
            englishBundle.getString("PART-GROUPS"),
            englishBundle.getString("EMAIL"),
            englishBundle.getString("TEL"),
            englishBundle.getString("SMS-CONTROL"),
            englishBundle.getString("RFID"),
            englishBundle.getString("NEWPASSWORD")
    };
    public String[] colName;

    public exportUsers() {
        // For example, 9 keys plus 2 gives 11 columns, or 12 when SHA-512 hashes are included.
        colName = new String[columnKeys.length + 2 + (ProjectData.IsHashSHA512 ? 1 : 0)];
        System.arraycopy(columnKeys, 0, colName, 0, columnKeys.length);
        int i = columnKeys.length;
        colName[i++] = englishBundle.getString("PASSWORD");
        colName[i++] = englishBundle.getString("PASSWORD2");
        if (ProjectData.IsHashSHA512) colName[i] = englishBundle.getString("PASSWORD3");
    }

    /**
     * Only typ 0 produces a file; any other value just sets the progress bar to indeterminate. The
     * dialog must be an ExportImportDialog, because it is cast to reach the progress bar and the
     * timer.
     */
    public void exportUsers(Project project, Container dialog, JProgressBar jProgressBar, int typ, File fileName) {
        ((ExportImportDialog) dialog).jProgressBarInfo.setIndeterminate(true);
        if (typ == 0) {
            // Create a Workbook
            Workbook wb = new XSSFWorkbook();

            // create the Sheet (page)
            Sheet sheet = wb.createSheet(englishBundle.getString("Users"));  // create a new Sheet

            // Add title
            int rowNumber = UtilityXls.addTitle2Sheet(wb, sheet, englishBundle.getString("Users-Title"), 0);

            // Row for Header
            Row headerRow = sheet.createRow(rowNumber++);

            // Header
            for (int i = 0; i < colName.length; i++) {
                Cell cell = headerRow.createCell(i);
                cell.setCellValue(colName[i]);
            }

            // Dropdown menu - Language
            String languageHelp = getLanguageHelp(project);
            // getLanguageHelp returns null when there are no translations, and then the Language
            // header gets no comment.
            if (languageHelp != null)
                UtilityXls.addComment(wb, sheet, headerRow.getCell(1), languageHelp);
            // Validations run from the first data row to 1000 rows past the last user, so rows
            // added in the spreadsheet later still get the dropdowns.
            UtilityXls.setCellDwopdown(sheet, rowNumber, rowNumber + project.getData().users.size() + 1000, 1, 1, getLanguageNames(project));
            // Dropdown menu - AccessLevels
            UtilityXls.setCellDwopdown(sheet, rowNumber, rowNumber + project.getData().users.size() + 1000, 2, 2, new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"});
            // Dropdown menu - SMS control, RFID, new password
            UtilityXls.setCellDwopdown(sheet, rowNumber, rowNumber + project.getData().users.size() + 1000, 6, 8, new String[]{"0", "1",});

            // Level help
            UtilityXls.addComment(wb, sheet, headerRow.getCell(2), bundle.getString("LevelHelp"));
            // Mail help
            UtilityXls.addComment(wb, sheet, headerRow.getCell(4), bundle.getString("MailHelp"));
            // Tel help
            UtilityXls.addComment(wb, sheet, headerRow.getCell(5), bundle.getString("TelHelp"));
            // SMS Sets help
            UtilityXls.addComment(wb, sheet, headerRow.getCell(6), bundle.getString("SetsHelp"));
            // RFID help
            UtilityXls.addComment(wb, sheet, headerRow.getCell(7), bundle.getString("RFIDHelp"));
            // New Password help
            UtilityXls.addComment(wb, sheet, headerRow.getCell(8), bundle.getString("NewPswHelp"));
            // Password help
            UtilityXls.addComment(wb, sheet, headerRow.getCell(9), bundle.getString("PswHelp"));
            // Password2 help
            UtilityXls.addComment(wb, sheet, headerRow.getCell(10), bundle.getString("Psw2Help"));
            // Password3 help
            if (ProjectData.IsHashSHA512)
                UtilityXls.addComment(wb, sheet, headerRow.getCell(11), bundle.getString("Psw3Help"));


            // Iterate over data and write to sheet
            for (ProjectData.userOne m : project.getData().users) {
                Row row = sheet.createRow(rowNumber++);

                Cell cell = row.createCell(0);
                cell.setCellValue(m.name);

                cell = row.createCell(1);
                // The cell holds the locale's name in its own language, so "de" gives "Deutsch". A
                // user without a language gets the project's first default translation.
                cell.setCellValue(getLanguageName(project, m));

                cell = row.createCell(2);
                cell.setCellValue(m.level);

                cell = row.createCell(3);
                // This drops the first and last characters of the group list's string form and the
                // spaces after commas, so "[1, 4, 7]" becomes "1,4,7".
                cell.setCellValue(m.groupIDs.toString().substring(1, m.groupIDs.toString().length() - 1).replace(", ", ","));

                cell = row.createCell(4);
                cell.setCellValue(m.mail);

                cell = row.createCell(5);
                cell.setCellValue(m.tel);

                cell = row.createCell(6);
                // Booleans are written as 1 or 0 to match the 0/1 dropdown on columns 6 to 8.
                cell.setCellValue(m.smsControl ? 1 : 0);

                cell = row.createCell(7);
                cell.setCellValue(m.card ? 1 : 0);

                cell = row.createCell(8); // New password
                cell.setCellValue("");

                cell = row.createCell(9); // password
                cell.setCellValue(m.psw);

                cell = row.createCell(10); // password
                cell.setCellValue(m.pswApr1);

                // When ProjectDataVersion.IsAMIT is set, column 11 stays empty even though its
                // header exists.
                if (ProjectData.IsHashSHA512 && !ProjectDataVersion.IsAMIT) {
                    cell = row.createCell(11); // password
                    cell.setCellValue(m.pswSHA512);
                }

            }

            // Set autosize columns
            UtilityXls.autosizeColumns(sheet, colName.length - 3, rowNumber);

            // Set specific widht
            sheet.setColumnWidth(colName.length - 3, 3000);
            // With IsHashSHA512 the last three columns are the three password columns; without it
            // they are the new-password column and the two password columns. These get fixed
            // widths, and only the columns before them are autosized.
            sheet.setColumnWidth(colName.length - 2, 3000);
            sheet.setColumnWidth(colName.length - 1, 3500);


            try {
                ((ExportImportDialog) dialog).startTimer();

                // check file extension
                File newFileName = UtilityXls.checkFileExtension(fileName, "xlsx");

                // A write or close error is reported and the "open file" prompt is not shown.
                IOException writeError = null;
                FileOutputStream fileOut = null;
                // Write and close are separate steps, so the stream is closed even after a failed
                // write. A write error takes precedence over a later close error.
                try {
                    // The file written, and later opened, is the one checkFileExtension returned
                    // for "xlsx".
                    fileOut = new FileOutputStream(newFileName);
                    wb.write(fileOut);
                } catch (IOException e) {
                    writeError = e;
                }
                try {
                    if (fileOut != null)
                        fileOut.close();
                } catch (IOException e) {
                    if (writeError == null)
                        writeError = e;
                }

                ((ExportImportDialog) dialog).stopTimer();

                if (writeError != null) {
                    data.printStackTrace(writeError);
                    // String.valueOf turns a null message into the text "null" instead of passing
                    // null to the dialog.
                    final String errorText = String.valueOf(writeError.getLocalizedMessage());
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), errorText, bundle.getString("EXCEL_EXPORT_TITLE"), JOptionPane.ERROR_MESSAGE);
                        }
                    });
                    return;
                }

                // Answering yes opens the file in the desktop's default application; a failure
                // there is only logged.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        URL imgURL = exportRecipe.class.getResource("/org/renvimex/myscadaproject/icon/toolbar/excelExport48.png");
                        ImageIcon iconn = new ImageIcon(imgURL);
                        int answer = new OptionPaneDialogs().ConfirmDialog(WindowManager.getDefault().getMainWindow(), bundle.getString("FILE_EXPORTED_OPEN"), bundle.getString("EXCEL_EXPORT_TITLE"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, iconn);
                        if (answer == JOptionPane.YES_OPTION) {
                            try {
                                Desktop.getDesktop().open(newFileName);
                            } catch (IOException e) {
                                data.printStackTrace(e);
                            }
                        }
                    }
                });


            } catch (Exception e) {
                // Other failures, such as one from the extension check, are only logged, and no
                // message reaches the user.
                data.printStackTrace(e);
            }
        }
    }

    /**
     * Without a user language this uses the first key of translationsDefault in that map's
     * iteration order. An empty map or any exception yields "".
     */
    private static String getLanguageName(Project project, ProjectData.userOne m) {
        try {
            if (m.language == null || m.language.isEmpty()) {
                for (Map.Entry<String, String> entry : project.getData().translationsDefault.entrySet()) {
                    Locale locale = new Locale(entry.getKey());
                    return locale.getDisplayName(locale);
                }
            } else {
                Locale locale = new Locale(m.language);
                return locale.getDisplayName(locale);
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    /**
     * Joins every translation value, default ones first, one per line with two leading spaces, for
     * example "  English\n  Deutsch", and then fills the localized LanguageHelp pattern.
     * Duplicates are kept here. It returns null when both maps are empty or anything throws.
     */
    private String getLanguageHelp(Project project) {
        try {
            String help = "";
            for (Map.Entry<String, String> entry : project.getData().translationsDefault.entrySet()) {
                String value = entry.getValue();
                if (!help.isEmpty())
                    help = help + "\n";
                help = help + "  " + value;
            }
            for (Map.Entry<String, String> entry : project.getData().translations.entrySet()) {
                String value = entry.getValue();
                if (!help.isEmpty())
                    help = help + "\n";
                help = help + "  " + value;
            }

            if (help.isEmpty())
                return null;

            return String.format(bundle.getString("LanguageHelp"), help);
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Collects the values of the default map and then of the other map in first-seen order,
     * dropping repeats. With no translations the array is empty.
     */
    private static String[] getLanguageNames(Project project) {
        List<String> list = new LinkedList<>();

        for (Map.Entry<String, String> entry : project.getData().translationsDefault.entrySet()) {
            String value = entry.getValue();
            if (!list.contains(value))
                list.add(value);
        }
        for (Map.Entry<String, String> entry : project.getData().translations.entrySet()) {
            String value = entry.getValue();
            if (!list.contains(value))
                list.add(value);
        }

        return list.toArray(new String[0]);
    }
}
