/*
 * Reads the first sheet of a spreadsheet into a new list of users that replaces the project's user
 * list as a whole and is then saved. Rows with fewer than two cells are skipped; the first row
 * whose title map has more than one entry is the header, checked against the export column names,
 * and each later row becomes a ProjectData.userOne filled column by column. Blank names are
 * dropped, repeated names after the first are counted, and a new-password column is hashed into
 * the stored password fields. An exception, or declining the missing-column warning, leaves the
 * project's users untouched.
 */
package org.renvimex.myscadaproject.xls;

import java.awt.Component;
import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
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
import org.renvimex.datamodule.ProjectDataVersion;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.util.ImageUtilities;

/**
 * The default-locale bundle supplies dialog texts; the English one supplies the header names the
 * columns must carry, whatever the interface language.
 */
public class importUsers {
    /***
     * Import users data from xls file
     *
     */
    private final ResourceBundle defaultBundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle");
    private final ResourceBundle englishBundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle", new Locale("en"));

    /**
     * Runs only for step 0; other steps just set the progress bar indeterminate. parrentContainer
     * is cast to ExportImportDialog without a check. Unlike the tree refresh, the summary dialog
     * is shown directly on the calling thread.
     */
    public void importUsers(Project project, Component parrentContainer, int steepIndex, File file)
    {
        ((ExportImportDialog)parrentContainer).jProgressBarInfo.setIndeterminate(true);
        if (steepIndex == 0)
        {
                    boolean titles = true;
                    // Names already accepted, so only the first row for a name is kept; later ones
                    // only raise countDuplicate.
                    Map<String, String> duplicate = new HashMap<>();
                    int countDuplicate = 0;
                    // Filled completely before being assigned to the project, so a failure partway
                    // leaves the old list in place.
                    List<ProjectData.userOne> users = new ArrayList<>();

                    // Open workbook poi
                    Workbook workbookImport = null;
                    FileInputStream fileInputStream = null;
                    try {
                        fileInputStream = new FileInputStream(file);
                        workbookImport = WorkbookFactory.create(fileInputStream);
                        Sheet sheetImport = workbookImport.getSheetAt(0);
                        Iterator<Row> rowIterator = sheetImport.rowIterator();

                        Map<Integer, String> mapTitles = new HashMap<>();

                        while (rowIterator.hasNext()) {
                            Row row = rowIterator.next();
                            // Rows with zero or one physical cell are ignored both as header
                            // candidates and as data.
                            if (row.getPhysicalNumberOfCells() > 1) {
                                if (titles) {
                                    // Read titles
                                    mapTitles = UtilityXls.getCells(row);
                                    if (mapTitles.size() > 1) {
                                        titles = false;

                                        // Test import titles
                                        String lostColl = "";
                                        // Missing expected columns are gathered as in the trend
                                        // import: in HashMap order, ending with '...  ' past 100
                                        // characters, and with the last two characters cut before
                                        // display.
                                        Map<String, String> expCollList = new HashMap<>(); // Check all columns
                                        exportUsers exportExe = new exportUsers();
                                        String[] exportColumns = exportExe.colName;
                                        for (String s: exportColumns) {
                                            expCollList.put(s,"");
                                        }
                                        for (Map.Entry<String, String> entryExp : expCollList.entrySet())
                                        {
                                            String key = entryExp.getKey();
                                            boolean fFind = false;
                                            for(Map.Entry<Integer, String> entryImp : mapTitles.entrySet())
                                            {
                                                String val = entryImp.getValue();
                                                if (val.equals(key))
                                                {
                                                    fFind = true;
                                                    break;
                                                }
                                            }
                                            if (!fFind)
                                            {
                                                if (lostColl.length() > 100)
                                                {
                                                    lostColl += "...  ";
                                                    break;
                                                }
                                                lostColl += "\"" + key + "\", ";
                                            }
                                        }
                                        if (!lostColl.isEmpty())
                                        {
                                            lostColl = lostColl.substring(0, lostColl.length()-2); // Remove last chars
                                            String strTxt = defaultBundle.getString("IMPORT-LOST-COLL");
                                            OptionPaneDialogs dlg = new OptionPaneDialogs();
                                            int result = dlg.ConfirmDialog(parrentContainer, String.format(strTxt, lostColl), defaultBundle.getString("IMPORT_WARNING"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new OptionPaneDialogs().getIcon("faq100"));
                                            // Declining returns before the project's user list is
                                            // touched.
                                            if (result != JOptionPane.YES_OPTION)
                                                // Stop on no..
                                                return;
                                        }
                                    }
                                } else {
                                    //Write values
                                    ProjectData.userOne user = new ProjectData.userOne();
                                    // A NEWPASSWORD value is held aside and hashed only once the
                                    // row is accepted, overriding hash columns read from the same
                                    // row.
                                    String newPassword = "";
                                    for (Map.Entry<Integer, String> entry : mapTitles.entrySet()) {
                                        Integer key = entry.getKey();
                                        String title = entry.getValue();
                                        Cell cell = row.getCell(key);
                                        ImportData data = new ImportData(cell);
                                        // Header texts are compared exactly with the English
                                        // names; columns with other headers are ignored.
                                        if (title.equals(englishBundle.getString("NAME"))) {
                                            user.name = data.sv;
                                        } else if (title.equals(englishBundle.getString("LANGUAGE")))
                                        {
                                            // The cell holds the language's display text, which
                                            // findTranslationKey turns into a translation key.
                                            user.language = findTranslationKey(project, data.sv);
                                        }
                                        else if (title.equals(englishBundle.getString("ACCESS-LEVEL")))
                                            user.level = data.lv.intValue();
                                        else if (title.equals(englishBundle.getString("PART-GROUPS"))) {
                                            LinkedList<String> parts = new LinkedList<String>();
                                            // Split on commas without trimming, so '1, 2' gives
                                            // '1' and ' 2', and an empty text gives one empty
                                            // entry.
                                            String[] arrayId = data.sv.split(",");
                                            if(arrayId != null){
                                                if(arrayId.length > 0){
                                                    for(String s : arrayId){
                                                        parts.add(s);
                                                    }
                                                }
                                            }
                                            user.groupIDs = parts;
                                        }
                                        else if (title.equals(englishBundle.getString("EMAIL")))
                                            user.mail = data.sv;
                                        else if (title.equals(englishBundle.getString("TEL")))
                                            user.tel = data.sv;
                                        else if (title.equals(englishBundle.getString("SMS-CONTROL")))
                                            user.smsControl = data.bv;
                                        else if (title.equals(englishBundle.getString("RFID")))
                                            user.card = data.bv;
                                        else if (title.equals(englishBundle.getString("NEWPASSWORD")))
                                            newPassword = data.sv;
                                        else if (title.equals(englishBundle.getString("PASSWORD")) )
                                            user.psw = data.sv;
                                        else if (title.equals(englishBundle.getString("PASSWORD2")))
                                            user.pswApr1 = data.sv;
                                        else if (title.equals(englishBundle.getString("PASSWORD3")))
                                        {
                                            // The SHA-512 column is used only when SHA-512 hashing
                                            // is on and IsAMIT is off; otherwise it is ignored.
                                            if (ProjectData.IsHashSHA512 && !ProjectDataVersion.IsAMIT)
                                                user.pswSHA512 = data.sv;
                                        }
                                    }

                                    // These rows are counted nowhere, neither as imported nor as
                                    // duplicates.
                                    if (user.name.isBlank())
                                        // Skip no name ..
                                        continue;

                                    if (duplicate.containsKey(user.name))
                                        // Skip duplicate..
                                        countDuplicate++;
                                    else {
                                        duplicate.put(user.name, "");

                                        // Change password
                                        if (!newPassword.isBlank()) {
                                            Utility utl = new Utility();
                                            // With SHA-512 on and IsAMIT off only pswSHA512 is
                                            // set, from sha512Crypt with an empty second argument;
                                            // otherwise psw gets the md5 value and pswApr1 the
                                            // md5Crypt value, and the other hash fields keep what
                                            // the row supplied.
                                            if (ProjectData.IsHashSHA512 && !ProjectDataVersion.IsAMIT)
                                                user.pswSHA512 = utl.sha512Crypt(newPassword, "");
                                            else {
                                                user.psw = utl.md5(newPassword);
                                                user.pswApr1 = utl.md5Crypt(newPassword);
                                            }
                                        }

                                        // Get ID
                                        user.id = project.getData().usersMapID.getID(user.name, user.id);

                                        // Put object to list
                                        users.add(user);
                                    }
                                }
                            }
                        } // while rowIterator
                    }
                    catch (Exception e) {
                        // The exception goes to data.printStackTrace and its text to an error
                        // dialog; then the stream is closed, the progress bar reset, and the
                        // return keeps the old user list.
                        data.printStackTrace(e);
                        new OptionPaneDialogs().MessageDialog(parrentContainer, String.valueOf(e), defaultBundle.getString("IMPORT-ERROR"), JOptionPane.ERROR_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
                        try
                        {
                            if (fileInputStream != null)
                                fileInputStream.close();
                        } catch (IOException ex) {}
                        ((ExportImportDialog)parrentContainer).jProgressBarInfo.setIndeterminate(false);
                        return;
                    }

                    // Close workbook poi
                    try
                    {
                        if (fileInputStream != null)
                            fileInputStream.close();
                    } catch (IOException e) {}

                    // Replaced, not merged: users absent from the file are gone once writeUsers
                    // saves.
                    project.getData().users = users; // Write changes to target
                    project.getData().writeUsers();
                    ((ExportImportDialog)parrentContainer).jProgressBarInfo.setIndeterminate(false);

                    // Message about complete
                    String strExtraInfo = "";
                    // Only duplicates are reported beside the imported count. Example: 12 accepted
                    // rows and 3 repeated names give the IMPORTED_ROWS text with 12 plus a
                    // SameName line with 3.
                    if (countDuplicate > 0)
                        strExtraInfo = "\n" + String.format(defaultBundle.getString("SameName"), countDuplicate);

                    String msg = String.format(defaultBundle.getString("IMPORTED_ROWS"), users.size()) + strExtraInfo;
                    Icon icon;
                    try {
                        Image image = ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/info100.svg");
                        icon = ImageUtilities.image2Icon(image);
                    } catch (Exception e) {
                        icon = new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png"));
                    }
                    OptionPaneDialogs dlg = new OptionPaneDialogs();
                    dlg.MessageDialog(parrentContainer, msg, defaultBundle.getString("IMPORT_INFO"), JOptionPane.INFORMATION_MESSAGE, icon);

                    // The Users element is shown in the tree, on the event thread, only when
                    // ShowProjectTreeCount is set.
                    if (ProjectData.ShowProjectTreeCount) {
                        // Show in tree
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run()
                            {
                                Utility utl = new Utility();
                                utl.showElement(project, "Users");
                            }
                        });
                    }
        }
    }

    /**
     * Returns an empty key when the text is blank, equals ignoring case any value of
     * translationsDefault, or matches nothing; otherwise the key of a translations entry whose
     * value equals the text ignoring case. Example: with translations holding 'k1' mapped to
     * 'Second', the text 'second' yields 'k1'.
     */
    private static String findTranslationKey(Project project, String language) {
        /***
         * Method return language translation key
         *
         * @param project - Project data class
         * @param language - Language translation value
         *
         * @return - String, if empty no translation
         ****/

        if (!language.isBlank()) {
            Map<String, String> translate = project.getData().translationsDefault;
            for (Map.Entry<String, String> entry : translate.entrySet()) {
                String key = entry.getKey();
                String txt = entry.getValue();
                // A match among the default translations means the default language, which is
                // stored as an empty key.
                if (txt.equalsIgnoreCase(language))
                    return "";
            }

            translate = project.getData().translations;
            for (Map.Entry<String, String> entry : translate.entrySet()) {
                String key = entry.getKey();
                String txt = entry.getValue();
                if (txt.equalsIgnoreCase(language))
                    return key;
            }
        }
        return "";
    }
}
