/*
 * Replaces one recipe's item definitions and data rows with the contents of a spreadsheet file,
 * then saves the recipes and shows a summary dialog. importRecipe looks up the recipe and checks
 * whether a recipe editor for the project is open. It opens the workbook and hands the definition
 * sheet to importDefinitionSheet, then hands the data sheet to one of two data importers, chosen
 * by a project-wide flag. The four row counters and the warnings text are instance state: the
 * importers add to them and the summary dialog reads them later on the Swing event thread. Because
 * of that, one instance should run only one import at a time. Sheet names and column labels come
 * from the English bundle, while dialog texts come from the default-locale bundle.
 */
package org.renvimex.myscadaproject.xls;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Type;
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
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.BoolData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabaseDialog;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.recipes.RecipeTopComponent;
import org.renvimex.myscadaproject.tagsdatabase.TagsDatabaseOldTopComponent;
import org.openide.util.ImageUtilities;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class importRecipe {

    
    /**
     * Bundle for the default locale, used only for texts shown to the user, such as dialog titles
     * and the imported/not imported row formats.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle");
  /**
   * Bundle pinned to English. Sheet names, header labels and type names in the file are compared
   * against these strings, so one file matches whatever the user's locale is.
   */
  private final ResourceBundle englishBundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle", new Locale("en"));
  
  /**
   * Row counters filled by the three importers and read by the summary dialog. The second pass of
   * each importer moves rejected rows from the imported count to the skipped count.
   */
  private int importedDefinitionRows = 0;
  private int skippedDefinitionRows = 0;
  private int importedDataRows = 0;
  private int skippedDataRows = 0;
  
  /**
   * Newline-terminated messages gathered during an import. Any non-empty value makes the summary
   * use the warning dialog and is printed before the counts.
   */
  private String warnings = "";
  
    
    /**
     * Imports the file into the recipe named selected_recipe. importexportDialog must be an
     * ExportImportDialog, because it is cast to reach its progress bar. Only importVersion 0 reads
     * the file; any other value resets the counters and sets the progress bar, then returns.
     */
    public void importRecipe(final Project project, final String selected_recipe, final Component importexportDialog, int importVersion, File file) {
    
    // A negative index means no recipe has this name, so nothing is changed and no dialog is
    // shown.
    int recipeIndex = project.getData().recipesIndex(selected_recipe);
    if (recipeIndex < 0) return;
    
    // The importers change this recipe object in place; writeRecipes later saves it.
    final ProjectData.recipe recipe = project.getData().recipes.get(recipeIndex);
    // Counters are reset for every call, so the summary reports only this import.
    importedDefinitionRows = 0;
    skippedDefinitionRows = 0;
    importedDataRows = 0;
    skippedDataRows = 0;
    
    ((ExportImportDialog)importexportDialog).jProgressBarInfo.setIndeterminate(true);
      
    if (importVersion == 0) {
                warnings = "";
                // True when any opened RecipeTopComponent belongs to this same project. The break
                // leaves only the inner loop, but the flag stays true once set.
                // importDefinitionSheet uses it to release each new tag reference once more.
                boolean RecipeEditor = false;
                Iterator<? extends Mode> modes = WindowManager.getDefault().getModes().iterator();

                while(modes.hasNext()) {
                  Mode mode = modes.next();
                  TopComponent[] tcs = WindowManager.getDefault().getOpenedTopComponents(mode);

                  for (TopComponent tc: tcs) {
                    if (tc.getClass().equals(RecipeTopComponent.class) && project.equals(((RecipeTopComponent)tc).getProject())) {
                      RecipeEditor = true;
                      break;
                    }
                  }
                }
                
                // Declared outside the try so the stream can still be closed after an exception in
                // workbook reading or importing.
                FileInputStream fis = null;
                try { 
                    // WorkbookFactory picks the workbook format from the stream contents.
                    final Workbook workbook = WorkbookFactory.create(fis = new FileInputStream(file));
                    // getSheet returns null for a missing sheet. Each importer returns at once on
                    // null, so a file without one of the sheets leaves that part of the recipe
                    // untouched.
                    final Sheet datatypeSheet = workbook.getSheet(englishBundle.getString("DEFINITION"));
                    // The definition sheet must be read first. Both data importers check each
                    // row's size against recipe.items, which this call has just replaced. A "No"
                    // in its confirm dialog returns only from that method, so the data sheet is
                    // still read afterwards.
                    importDefinitionSheet(project, importexportDialog, datatypeSheet, recipe, RecipeEditor);
                    // When set, rows go to recipe.rcp as maps keyed "r0", "r1", ..., with boolean
                    // and choice texts turned into codes. Otherwise they go to recipe.datas as
                    // plain text lists.
                    if (ProjectData.RecipeTopComponentWithNumber)
                      importDataSheetWithNumber(importexportDialog, workbook.getSheet(englishBundle.getString("DATA")), recipe);
                    else
                      importDataSheet(importexportDialog, workbook.getSheet(englishBundle.getString("DATA")), recipe);
                    

                    ((ExportImportDialog)importexportDialog).jProgressBarInfo.setIndeterminate(false);
                    // Saves after both sheets have been processed, including a sheet whose import
                    // was declined or left out.
                    project.getData().writeRecipes();
                    
                    // The summary runs later on the event thread and reads the counters and
                    // warnings then. Nothing after this call in the import changes them.
                    SwingUtilities.invokeLater(new Runnable() {
                      public final void run() {
                        
                        // Parents the dialog on the project window's root pane when that component
                        // is found; otherwise the parent stays null.
                        JRootPane frame = null;
                        TopComponent projecttc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                        if (projecttc != null)
                          frame = projecttc.getRootPane();
                        
                        
                        // The plain information dialog is used only when there are no warnings and
                        // both skipped counts are zero. For example, 2 blank-tag rows give a
                        // non-empty warnings text and skippedDefinitionRows 2, so the warning
                        // branch is taken.
                        if ( warnings.isEmpty() && skippedDefinitionRows == 0 && skippedDataRows == 0 ) {
                          
                          String msg = englishBundle.getString("DEFINITION") + ":";
                          msg += "\n  " + String.format(bundle.getString("IMPORTED_ROWS"),importedDefinitionRows);
                          msg += "\n" + englishBundle.getString("DATA") + ":";
                          msg += "\n  " + String.format(bundle.getString("IMPORTED_ROWS"),importedDataRows);

                          Icon infoDialogIcon = null;
                          // Tries the SVG icon first, and loads the PNG resource if that throws.
                          try {
                          infoDialogIcon = ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/info100.svg")); 
                          }
                          catch (Exception e) {
                          infoDialogIcon = new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")); 
                          }
                          
                          new OptionPaneDialogs().MessageDialog(frame, msg, bundle.getString("IMPORT_INFO"), JOptionPane.INFORMATION_MESSAGE, infoDialogIcon);

                        }
                        else {
                          
                          // warnings already ends with "\n", so the definition heading starts on
                          // its own line after the messages.
                          String msg = warnings + englishBundle.getString("DEFINITION") + ":";
                          msg += "\n  " + String.format(bundle.getString("IMPORTED_ROWS"),importedDefinitionRows);
                          msg += "\n  " + String.format(bundle.getString("NOIMPORTED_ROWS"),skippedDefinitionRows);
                          msg += "\n" + englishBundle.getString("DATA") + ":";
                          msg += "\n  " + String.format(bundle.getString("IMPORTED_ROWS"),importedDataRows);
                          msg += "\n  "  + String.format(bundle.getString("NOIMPORTED_ROWS"),skippedDataRows);
                          
                          Icon infoDialogIcon = null;
                          try {
                          infoDialogIcon = ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/bad100.svg")); 
                          }
                          catch (Exception e) {
                          infoDialogIcon = new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")); 
                          }
                          
                          // The title and icon mark a warning, while the message type passed stays
                          // INFORMATION_MESSAGE.
                          new OptionPaneDialogs().MessageDialog(frame, msg, bundle.getString("IMPORT_WARNING"), JOptionPane.INFORMATION_MESSAGE, infoDialogIcon);
                          
                        }
                        
                        
                      }
                    });
                    
                    
                    
                    
                } 
                catch (Exception e) {
                    // Any exception from opening or importing skips writeRecipes and the summary
                    // dialog; it is only logged here.
                    data.printStackTrace(e);
                } 
                // Runs after success or failure. An error while closing is ignored.
                try {
                    if (fis != null) fis.close();
                } 
                catch (Exception e){} 
              
      
      
      
    }
  
  
  }
  
  
  
  /**
   * Reads the definition sheet into new recipe items and makes them the recipe's item list. The
   * first row that has more than one physical cell and gives more than one label is the header,
   * which maps column index to label. Each later row becomes one recipeItem, with each field taken
   * from the column whose label matches. In the second pass, old tag references are released, the
   * list is refilled with items that have a tag, each tag is registered in the tag database under
   * an alias, and open views of the project are refreshed.
   */
  private void importDefinitionSheet(final Project project, final Component importexportDialog, final Sheet sheet, final ProjectData.recipe recipe, boolean recipe_editor_open) {

        if (sheet == null)
            return;

        final Iterator<Row> rowIterator = sheet.rowIterator();

        // Column index to header label. It stays empty until a header row is found, so no data row
        // is read before that.
        Map<Integer,String> rowTags = new HashMap();
        boolean header = true;

        LinkedList<ProjectData.recipeItem> items = new LinkedList();
        while (rowIterator.hasNext()) {
            Row row = rowIterator.next();

            // Rows with zero or one physical cell are passed over entirely, both before and after
            // the header.
            if (row.getPhysicalNumberOfCells() > 1) {

              Boolean skiprow = false;
              ProjectData.recipeItem item = new ProjectData.recipeItem();

              if (header) {

                // The row's cells as a column index to text map. If this row gives at most one
                // entry, header stays true and the next row is tried as the header.
                rowTags = UtilityXls.getCells(row);

                if (rowTags.size() > 1) {
                  
                  header = false;
                  
                  String notinmap = "";
                  // The keys of exportRecipe's mapCell are the column labels expected in a full
                  // definition sheet. Only the keys are used here.
                  exportRecipe export = new exportRecipe();
                  export.setMapCell();
                  Map<String,String> mapCell = export.mapCell;

                  // Collects expected labels that no header cell equals exactly. For example,
                  // missing labels A and B give "\"A\", \"B\", ".
                  for (Map.Entry<String,String> entry : mapCell.entrySet()) {
                    String value = entry.getKey();
                    boolean exist = false;

                    for (Map.Entry<Integer,String> entry1 : rowTags.entrySet()) {
                      String value1 = entry1.getValue();
                      
                      if (value1.equals(value)) {
                        exist = true;
                        break;
                      }
                    }

                    if (!exist) {
                      // Once the text is longer than 100 characters, "...  " is added and the
                      // search stops, so the confirm message stays short.
                      if ( notinmap.length() > 100 ) {
                        notinmap += "...  ";
                        break;
                      }
                      else
                        notinmap += "\"" + value + "\", "; 
                    }
                  }

                  if ( !notinmap.isEmpty() ) {
                    // Cuts the last two characters: the trailing ", " or the two spaces after
                    // "...".
                    String noncolleg = notinmap.substring(0, notinmap.length()-2);

                    // Any result other than 0 (JOptionPane's Yes) returns before the recipe is
                    // touched, so the old items stay as they were.
                    if (new OptionPaneDialogs().ConfirmDialog(importexportDialog, 
                                                              String.format(bundle.getString("IMPORT-LOST-COLL"),noncolleg), 
                                                              bundle.getString("IMPORT_WARNING"), 
                                                              JOptionPane.YES_NO_OPTION, 
                                                              JOptionPane.QUESTION_MESSAGE, 
                                                              new OptionPaneDialogs().getIcon("faq100")) != 0 )
                        return;
                  }
                  
                }
              }
              else {

                // One pass per header column. Absent cells and cell kinds not handled below leave
                // b false and str "", which gives an empty text field and a false flag.
                for (Map.Entry<Integer,String> entry : rowTags.entrySet()) {
                  int cellnum = entry.getKey();
                  String type = entry.getValue();

                  Cell cell = row.getCell(cellnum);
                  
                  Boolean b = false;
                  String str = "";
                  
                  if (cell != null) {
                    // POI cell type codes: 4 boolean, 0 numeric, 2 formula, 1 string. Numeric and
                    // boolean cells set only b, so a text column such as the name reads as empty
                    // from them.
                    int cell_type = cell.getCellType().getCode();
                    switch (cell_type) {
                        case 4: //boolean
                            b = cell.getBooleanCellValue();
                            break;
                        case 0: //number
                            double d = cell.getNumericCellValue();
                            // The number is cut to its integer part first, so 0.7 gives false and
                            // -1.2 gives true.
                            b = ((long) d) != 0l;
                            break;
                        case 2: //formula
                          // A formula with a numeric result is stored as integer text, so 3.9
                          // gives "3". If reading a number throws, the cached string result is
                          // used instead.
                          try {
                            double form = cell.getNumericCellValue();
                            long value_long = (long)form;
                            str = Long.valueOf(value_long).toString();
                          }
                          catch (Exception e) {
                            try {
                                str = cell.getStringCellValue();

                                double form = new Utility().string2Double(str);
                                long value_long = (long)form;
                            }
                            catch (Exception e2) { }
                          }
                            break;
                        case 1: //string
                            str = cell.getStringCellValue();
                            break;
                    }
                  }
                  
                  // The label picks the item field. Labels with no branch here are ignored.
                  if (type.equals(englishBundle.getString("NAME"))) {
                    item.name = str;
                  }
                  else if (type.equals(englishBundle.getString("GROUP"))) {
                    item.group = str;
                  }
                  else if (type.equals(englishBundle.getString("DESCRIPTION"))) {
                    item.description = str;
                  }
                  else if (type.equals(englishBundle.getString("TAG2"))) {
                    item.tag = str;
                    
                    // A non-blank tag without "@" gets the recipe's connection appended, so
                    // "Motor" with connection C becomes "Motor@C". A blank tag is left as it is
                    // and rejected later.
                    if (!item.tag.trim().isEmpty() && !item.tag.contains("@"))
                      item.tag += "@" + recipe.connection;
                  }
                  else if (type.equals(englishBundle.getString("TYPE"))) {
                    // Type names match without regard to case and map to the codes 0 to 4. Unknown
                    // or empty text falls back to 0, the value type.
                    if (str.equalsIgnoreCase(englishBundle.getString("TYPEVALUE"))) {
                      item.type = 0;
                    }
                    else if (str.equalsIgnoreCase(englishBundle.getString("TYPESTRING"))) {
                      item.type = 1;
                    }
                    else if (str.equalsIgnoreCase(englishBundle.getString("TYPEBOOLEAN"))) {
                      item.type = 2;
                    }
                    else if (str.equalsIgnoreCase(englishBundle.getString("TYPEMULTIPLE-CHOICE"))) {
                      item.type = 3;
                    }
                    else if (str.equalsIgnoreCase(englishBundle.getString("TYPETIME"))) {
                      item.type = 4;
                    }
                    else
                      item.type = 0;
                  }
                  else if (type.equals(englishBundle.getString("HIDDEN"))) {
                    // The three flag columns come from b, so they are true only for a boolean TRUE
                    // cell or a number whose integer part is not zero.
                    item.hidden = b;
                  }
                  else if (type.equals(englishBundle.getString("WRITE"))) {
                    item.write = b;
                  }
                  else if (type.equals(englishBundle.getString("LOG"))) {
                    item.log = b;
                  }
                  else if (type.equals(englishBundle.getString("FORMAT"))) {
                    item.format = str;
                  }
                  else if (type.equals(englishBundle.getString("PARAMETERS"))) {
                    item.params = str;
                  }

                }

                if (skiprow) {
                  skippedDefinitionRows++;
                }
                else {
                  importedDefinitionRows++;
                  items.add(item);
                }
              }
                
              
            }
          }
        
        
          // Position of the current item among those read, counted from 0. It is used only in the
          // warning text for blank tags.
          long cl = 0;

          // This is the recipe's own list, so clearing and refilling it changes the recipe in
          // place.
          List<ProjectData.recipeItem> oldItems = recipe.items;
          // Built before the clear. Its items are the source of the language maps carried over to
          // matching new items.
          ProjectData.recipe oldrecipe = new ProjectData.recipe(recipe);

          
          // Releases this recipe's reference on every old tag before the list is emptied. The new
          // items take fresh references below.
          for (ProjectData.recipeItem item : oldItems) {
            project.getData().db.decreaseReference(item.tag, "recipe:" + recipe.name, "recipe");
          }



          oldItems.clear();

          boolean clearcombobox = false;
          boolean tagdb_save = false;
          
          
          for (ProjectData.recipeItem item : items) {
            
            // A row with a blank tag is not added. Its 0-based position goes into warnings and one
            // row moves from the imported to the skipped count.
            if (item.tag.trim().isEmpty()) {
              warnings += englishBundle.getString("ROW") + ": " + cl + " " + englishBundle.getString("EMPTY-TAG") + "\n";
              
              if (importedDefinitionRows > 0)
                importedDefinitionRows--;
              skippedDefinitionRows++;
              
              cl++;
              continue;
            }
            
            // A match needs both the same name and the same tag. When several old items match, the
            // last one's language maps are kept.
            for (ProjectData.recipeItem item1 : oldrecipe.items) {
              if (item1.name.equals(item.name) && item1.tag.equals(item.tag)) {
                item.nameLangs = item1.nameLangs;
                item.groupLangs = item1.groupLangs;
                item.descLangs = item1.descLangs;
                item.paramsLangs = item1.paramsLangs;
              }
            }
            
            
            oldItems.add(item);

            // Alias for the tag in the tag database. A tag that is already known keeps its alias.
            // Otherwise the alias is taken from the text before "@", so "Motor1@PLC" gives
            // "Motor1", or "Motor1_2" if that alias is already used.
            String pep_name = "";

            if (project.getData().db.hasTag(item.tag))
              pep_name = project.getData().db.getDbTag().get(item.tag);
            else {
              pep_name = item.tag;

              if (pep_name.contains("@"))
                pep_name = pep_name.substring(0, pep_name.indexOf("@"));

              long c = 2;
              String c_str = "";
              // This looks for a free alias by adding "_2", "_3", ... and stops at 10000. The
              // result in c_str is added to pep_name.
              while(project.getData().db.hasAlias(pep_name + c_str)) {
                c_str = "_" + c;
                c++;

                if (c >= 10000)
                  break;
              }
              pep_name += c_str;

              

            }

              // A true result marks the tag database for one write after the loop, not one write
              // per item.
              if ( TagDatabaseDialog.addWithoutDialog(project, item.tag, pep_name, "recipe:" + recipe.name, "recipe", false) ) {
                tagdb_save = true;
              }



            // With a recipe editor of this project open, decreaseReference is called once more for
            // the tag just added.
            if (recipe_editor_open)
              project.getData().db.decreaseReference(item.tag, "recipe:" + recipe.name, "recipe");

            // Set once at least one item was kept. It causes the views below to be refreshed.
            clearcombobox = true;
            cl++;

          }

          if (tagdb_save) {
            project.getData().writeTagDb();
          }



          // Refreshes this project's views. A TagsDatabaseOldTopComponent rebuilds its table later
          // on the event thread, while a RecipeTopComponent is refreshed and marked modified at
          // once. Exceptions here are ignored so that they don't stop the import.
          if (clearcombobox) {

            try {

              Iterator<? extends Mode> modes = WindowManager.getDefault().getModes().iterator();

              while(modes.hasNext()) {
                Mode mode = modes.next();
                TopComponent[] tcs = WindowManager.getDefault().getOpenedTopComponents(mode);

                for (TopComponent tc: tcs) {
                  if (tc.getClass() == TagsDatabaseOldTopComponent.class) {
                    if (project.equals(((TagsDatabaseOldTopComponent)tc).getProject())) {

                      final TopComponent topcomponent = tc;

                      SwingUtilities.invokeLater(new Runnable() {
                        public final void run() {
                          ((TagsDatabaseOldTopComponent) topcomponent).setTable();
                        }
                      });


                    }
                  }
                  else if (tc.getClass().equals(RecipeTopComponent.class)) {
                    if (project.equals(((RecipeTopComponent)tc).getProject())) {

                      ((RecipeTopComponent)tc).setTable();
                      ((RecipeTopComponent)tc).modify();

                    }
                  }
                }
              }

            }
            catch (Exception ex) { }

        }
    }
  
  
  
  /**
   * Reads the data sheet into recipe.datas as one text list per row. The header must hold the NAME
   * label plus one column per item name. Each later row gives one string per header column. The
   * second pass empties recipe.datas and keeps only rows with exactly one value more than the item
   * count.
   */
  private void importDataSheet(final Component importexportDialog, final Sheet sheet, final ProjectData.recipe recipe) {

        if (sheet == null)
            return;

        final Iterator<Row> rowIterator = sheet.rowIterator();

        Map<Integer,String> rowTags = new HashMap();
        boolean header = true;

        LinkedList<LinkedList<String>> datas = new LinkedList();
        while (rowIterator.hasNext()) {
            Row row = rowIterator.next();

            if (row.getPhysicalNumberOfCells() > 1) {

              Boolean skiprow = false;
              LinkedList<String> values = new LinkedList();

              if (header) {

                rowTags = UtilityXls.getCells(row);

                if (rowTags.size() > 1) {
                  
                  header = false;
                  
                  String notinmap = "";
                  // Expected labels are NAME plus each item name, so a sheet written for other
                  // item names brings up the confirm dialog. Only the keys are used, and HashMap
                  // order sets the order of names in the message.
                  Map<String,String> mapCell = new HashMap();
                  mapCell.put(englishBundle.getString("NAME"), "");
                  
                  for (ProjectData.recipeItem item : recipe.items) {
                      mapCell.put(item.name, "");
                  }
                  
                  for (Map.Entry<String,String> entry : mapCell.entrySet()) {
                    String value = entry.getKey();
                    boolean exist = false;

                    for (Map.Entry<Integer,String> entry1 : rowTags.entrySet()) {
                      String value1 = entry1.getValue();
                      
                      if (value1.equals(value)) {
                        exist = true;
                        break;
                      }
                    }

                    if (!exist) {
                      if ( notinmap.length() > 100 ) {
                        notinmap += "...  ";
                        break;
                      }
                      else
                        notinmap += "\"" + value + "\", "; 
                    }
                  }

                  if ( !notinmap.isEmpty() ) {
                    String noncolleg = notinmap.substring(0, notinmap.length()-2);

                    if (new OptionPaneDialogs().ConfirmDialog(importexportDialog, 
                                                              String.format(bundle.getString("IMPORT-LOST-COLL"),noncolleg), 
                                                              bundle.getString("IMPORT_WARNING"), 
                                                              JOptionPane.YES_NO_OPTION, 
                                                              JOptionPane.QUESTION_MESSAGE, 
                                                              new OptionPaneDialogs().getIcon("faq100")) != 0 )
                        return;
                  }
                  
                }
              }
              else {

                // Every header column adds exactly one string, "" for an absent cell. So each row
                // has as many values as the header has labels, and rows pass the later size check
                // only when the header has items+1 labels.
                for (Map.Entry<Integer,String> entry : rowTags.entrySet()) {
                  int cellnum = entry.getKey();

                  Cell cell = row.getCell(cellnum);
                  
                  Boolean b = false;
                  Long value_long = null;
                  Double value_double = null;
                  String value_str = null;
                  
                  if (cell != null) {
                    int cell_type = cell.getCellType().getCode();
                    switch (cell_type) {
                        case 4: //boolean
                            b = cell.getBooleanCellValue();
                            break;
                        case 0: //number
                            value_double = cell.getNumericCellValue();
                            // value_long keeps the integer part. b records whether that part is
                            // not zero and is used below to choose the text form.
                            value_long = (long)((double)value_double);
                            b = ((long)(double) value_double) != 0l;
                            break;
                        case 2: //formula
                          try {
                            // A numeric formula result becomes integer text, so 2.5 gives "2". If
                            // that throws, the string result is kept and also parsed, so
                            // value_double and value_long are set when the string is a number.
                            value_double = cell.getNumericCellValue();
                            value_long = (long)((double)value_double);
                            value_str = Long.valueOf(value_long).toString();
                          }
                          catch (Exception e) {
                            try {
                                value_str = cell.getStringCellValue();

                                value_double = new Utility().string2Double(value_str);
                                value_long = (long)((double)value_double);
                            }
                            catch (Exception e2) { }
                          }
                            break;
                        case 1: //string
                            value_str = cell.getStringCellValue();
                            break;
                    }
                  }
                  
                  // String results come first. Next comes the double's Java text, so 5.0 gives
                  // "5.0". The long text is used last.
                  String value = "";
                  
                  if (value_str != null)
                    value = value_str;
                  else if (value_double != null) {
                    value = value_double.toString();
                    // Java writes large doubles in exponent form. For example, 12345678.0 becomes
                    // "1.2345678E7", which matches, and b is true, so "12345678" is stored
                    // instead. A negative exponent such as "1.0E-5" does not match and stays as it
                    // is.
                    if (value.matches("^\\-?[0-9]*[\\.|,][0-9]+[e|E][0-9]+$"))
                      if (b && value_long != null)
                        value = value_long.toString();
                  }  
                  else if (value_long != null) {
                    value = value_long.toString();
                  }   
                  
                  values.add(value);
                  
                }

                if (skiprow) {
                  skippedDataRows++;
                }
                else {
                  importedDataRows++;
                  datas.add(values);
                }
                
              }
              
              
              
            }
          }
        
        
          // 0-based position among the rows read, used in the size warnings.
          long cl = 0;

          // The recipe's own list. It is emptied and refilled in place, even when every row is
          // rejected.
          LinkedList<ProjectData.recipeData> oldDatas = recipe.datas;

          
          
          oldDatas.clear();

          // The first 15 rejected rows each get a line in warnings, the 16th adds "...", and any
          // more are only counted.
          int badRows = 0;
          
          for (LinkedList<String> data : datas) {
            
            // Rows must hold NAME plus one value per item. With 3 items, a row of 4 values is kept
            // and a row of 3 is rejected.
            if (data.size() != recipe.items.size()+1) {
              if (badRows < 15)
              warnings += englishBundle.getString("ROW") + ": " + cl + " " + englishBundle.getString("BAD-SIZE") + "\n";
              else if (badRows == 15)
                warnings += "...\n";
              
              badRows++;
              cl++;
              
                  if (importedDataRows > 0)
                    importedDataRows--;
                  skippedDataRows++;
              
                  continue;
            }
            
            
            
            // The row's list is stored as it is, in header column order.
            ProjectData.recipeData newdata = new ProjectData.recipeData();
            newdata.values = data;
            oldDatas.add(newdata);

            cl++;

          }

          
    
        }  
  
  
  
  /**
   * Like importDataSheet, but each row becomes an ordered map keyed "r0", "r1", ... and is stored
   * in recipe.rcp with an added "myid" entry. Text in the columns after the first is turned into
   * codes through getDecsr's lookup tables, one per item in order, so a boolean or choice label in
   * the sheet is stored as its code.
   */
  private void importDataSheetWithNumber(final Component importexportDialog, final Sheet sheet, final ProjectData.recipe recipe) {

        if (sheet == null)
            return;

        final Iterator<Row> rowIterator = sheet.rowIterator();

        Map<Integer,String> rowTags = new HashMap();
        boolean header = true;

        List<Map<String,String>> datas = new LinkedList();

        List<Map<String,String>> descrs = null;
          
        // One entry per recipe item, in item order; a null entry means the item has no
        // translation. The value in column k (k from 1) uses descrs.get(k-1).
        descrs = getDecsr(recipe);
        
          
        while (rowIterator.hasNext()) {
            Row row = rowIterator.next();

            if (row.getPhysicalNumberOfCells() > 1) {

              Boolean skiprow = false;
              Map<String,String> values = new LinkedHashMap();

              if (header) {

                rowTags = UtilityXls.getCells(row);

                if (rowTags.size() > 1) {
                  
                  header = false;
                  
                  String notinmap = "";
                  Map<String,String> mapCell = new HashMap();
                  mapCell.put(englishBundle.getString("NAME"), "");
                  
                  for (ProjectData.recipeItem item : recipe.items) {
                      mapCell.put(item.name, "");
                  }
                  
                  for (Map.Entry<String,String> entry : mapCell.entrySet()) {
                    String value = entry.getKey();
                    boolean exist = false;

                    for (Map.Entry<Integer,String> entry1 : rowTags.entrySet()) {
                      String value1 = entry1.getValue();
                      
                      if (value1.equals(value)) {
                        exist = true;
                        break;
                      }
                    }

                    if (!exist) {
                      if ( notinmap.length() > 100 ) {
                        notinmap += "...  ";
                        break;
                      }
                      else
                        notinmap += "\"" + value + "\", "; 
                    }
                  }

                  if ( !notinmap.isEmpty() ) {
                    String noncolleg = notinmap.substring(0, notinmap.length()-2);

                    if (new OptionPaneDialogs().ConfirmDialog(importexportDialog, 
                                                              String.format(bundle.getString("IMPORT-LOST-COLL"),noncolleg), 
                                                              bundle.getString("IMPORT_WARNING"), 
                                                              JOptionPane.YES_NO_OPTION, 
                                                              JOptionPane.QUESTION_MESSAGE, 
                                                              new OptionPaneDialogs().getIcon("faq100")) != 0 )
                        return;
                  }
                  
                }
              }
              else {

                for (Map.Entry<Integer,String> entry : rowTags.entrySet()) {
                  int cellnum = entry.getKey();

                  Cell cell = row.getCell(cellnum);
                  
                  Boolean b = false;
                  Long value_long = null;
                  Double value_double = null;
                  String value_str = null;
                  
                  if (cell != null) {
                    int cell_type = cell.getCellType().getCode();
                    switch (cell_type) {
                        case 4: //boolean
                            b = cell.getBooleanCellValue();
                            break;
                        case 0: //number
                            value_double = cell.getNumericCellValue();
                            value_long = (long)((double)value_double);
                            b = ((long)(double) value_double) != 0l;
                            break;
                        case 2: //formula
                          try {
                            value_double = cell.getNumericCellValue();
                            value_long = (long)((double)value_double);
                            value_str = Long.valueOf(value_long).toString();
                          }
                          catch (Exception e) {
                            try {
                                value_str = cell.getStringCellValue();

                                value_double = new Utility().string2Double(value_str);
                                value_long = (long)((double)value_double);
                            }
                            catch (Exception e2) { }
                          }
                            break;
                        case 1: //string
                            value_str = cell.getStringCellValue();
                            break;
                    }
                  }
                  
                  String value = "";
                  
                  if (value_str != null)
                    value = value_str;
                  else if (value_double != null) {
                    value = value_double.toString();
                    if (value.matches("^\\-?[0-9]*[\\.|,][0-9]+[e|E][0-9]+$"))
                      if (b && value_long != null)
                        value = value_long.toString();
                  }  
                  else if (value_long != null) {
                    value = value_long.toString();
                  }  
                  
                  // The first value of a row (r0, the name) is never translated. For the second
                  // value, values.size() is 1, so the first item's table is used.
                  if (values.size() > 0) {
                    
                    try {
                    
                        Map<String,String> value_descr = descrs.get(values.size()-1);

                        if (value_descr != null) {
                          // Only values that data.isNumber rejects are looked up. For example, on
                          // a boolean item "true" becomes "1", and unknown text takes the first
                          // entry's code, "false" giving "0". An exception, such as an index
                          // beyond descrs, leaves the value unchanged.
                          if (!data.isNumber(value)) {
                            String new_value = value_descr.get(value);
                            if (new_value != null)
                              value = new_value;
                            else {
                              Object first_key = value_descr.keySet().toArray()[0];
                              value = value_descr.get((String)first_key);
                            }
                          }
                        }
                    }
                    catch (Exception e) {
                    }
                    
                  }

                  // The key number is the number of entries so far, so keys run r0, r1, ... in
                  // header column order. LinkedHashMap keeps that order.
                  values.put("r" + values.size(), value);

                  
                }

                if (skiprow) {
                  skippedDataRows++;
                }
                else {
                  importedDataRows++;
                  datas.add(values);
                }
                
              }
              
              
              
            }
          }
        
        
          long cl = 0;

          // rcp may not exist yet for this recipe. It is created, then emptied, so earlier rows
          // are always dropped.
          if (recipe.rcp == null)
            recipe.rcp = new LinkedList();
          
          List<Map> oldDatas = recipe.rcp;
          
          
          
          oldDatas.clear();

          // id counts every row checked, both rejected and kept. It sets the 15-message warning
          // limit, and a kept row's myid is its 1-based position. For example, kept, rejected,
          // kept gives myid "1" and "3".
          Integer id = 0;
          for (Map data : datas) {
            
            if (data.size() != recipe.items.size()+1) {
              if (id < 15)
              warnings += englishBundle.getString("ROW") + ": " + cl + " " + englishBundle.getString("BAD-SIZE") + "\n";
              else if (id == 15)
                warnings += "...\n";
              
              id++;
              cl++;
              
                  if (importedDataRows > 0)
                    importedDataRows--;
                  skippedDataRows++;
              
                  continue;
            }
            
            
            // myid is added after the size check, so a stored map holds items+2 entries.
            data.put("myid", (++id).toString());
            oldDatas.add(data);

            cl++;

          }
         
    }  
  
  
  /**
   * Builds one lookup table per recipe item, in recipe.items order, mapping display text to the
   * code stored in rcp rows. Items that are neither boolean nor multiple choice get null.
   */
  private List<Map<String,String>> getDecsr(final ProjectData.recipe recipe) {
    
    List<Map<String,String>> descr = new LinkedList();
      
      for (final ProjectData.recipeItem item : recipe.items) {
        
        try {
          
          // An item with a null type adds a null slot and is skipped, so later indexes stay in
          // line.
          if (item.type == null) {
            descr.add(null);
            continue;
          }
          
          // Type 3 is multiple choice and type 2 is boolean, the same codes importDefinitionSheet
          // gives for those type names.
          switch (item.type) {
          
            case 3:
          
          Map<String,String> comboValues = new LinkedHashMap();

                        try {
            
            
                            Type combotype = new TypeToken<Map<Double,String>>() {}.getType();
                            // params is read as JSON mapping numbers to labels. A missing or
                            // unreadable value gives an empty map.
                            Map<Double,String> datamap = (Map<Double,String>)new Gson().fromJson(item.params, combotype);
            
                            if (datamap != null && !datamap.isEmpty()) {
                              
                              for (Map.Entry<Double,String> entry : datamap.entrySet()) {
                                
                                // Keys are turned back into integer text when they have no
                                // fraction, so 2.0 gives "2" while 2.5 stays "2.5". The map is
                                // reversed to label to code, and a repeated label keeps the later
                                // code.
                                String key = entry.getKey().toString();
                                if (key.matches("^[0-9]+\\.0+$"))
                                  key = key.split("\\.")[0];
                                
                                comboValues.put(entry.getValue(),key);

                              }
                            }
    
                      }
            catch (Exception e) { }

          // A list is added only when some entries were read. An empty map adds a null slot, so
          // the index of every later item in descr stays in line with recipe.items.
          descr.add(comboValues.isEmpty() ? null : comboValues);

                    break;
                    
            case 2:
          
          // "false" and "true" always map to 0 and 1 and come first, so they are the fallback
          // entry for unknown text in importDataSheetWithNumber.
          Map<String,String> boolValues = new LinkedHashMap();

                      boolValues.put("false", "0");
                      boolValues.put("true", "1");

                        try {
            
                          // Custom labels from a BoolData object are added. If params is not such
                          // an object, Gson throws and the catch reads it as a list instead.
                          BoolData data = new Gson().fromJson(item.params, BoolData.class);
            
                          if(data != null) {
              
                            boolValues.put(data.textFalse, "0");
                            boolValues.put(data.textTrue, "1");
            
                          }
                      }
                      catch (Exception e) {
                        // List form: the first entry is the label for 0 and the second the label
                        // for 1. Any further entries are ignored.
                        try {
            
                          Type paramsType = new TypeToken<LinkedList<String>>() {}.getType();
                          LinkedList<String> params = (LinkedList<String>)new Gson().fromJson(item.params, paramsType);
            
                          if (params != null && !params.isEmpty()) {

                            if (params.size() > 0)
                              boolValues.put(params.get(0), "0");

                            if (params.size() >= 2)
                              boolValues.put(params.get(1), "1");
                          }
    
                      }
                        catch (Exception e2) { }
                      }

          descr.add(boolValues);

                    break;
                    
            // Other item types, such as value, string and time, are stored as they are, so they
            // get a null table.
            default:
                    descr.add(null);
            
          }
        }
        catch (Exception e) {
          // The exception is logged and the loop goes on with the next item.
          data.printStackTrace(e);
        }
      }
    
      // Returned in the same order as recipe.items; importDataSheetWithNumber relies on this order
      // to find the table for each column.
      return descr;
    
    }
  
  
}
