/*
 * Reads the first sheet of a spreadsheet and replaces the tag list of one named advanced trend in
 * the project with the rows found there. The first row with more than one title becomes the column
 * map. Each later row becomes a trendAdvTag whose datalog and tag columns must resolve to an
 * existing datalog tag; unknown and repeated tags are counted as errors. The previous tags are
 * kept in a copy, which restores them after a declined warning or an exception and supplies their
 * translations. After the trend table is written, the summary dialog, the refresh of an open trend
 * window and the tree selection run on the Swing event thread.
 */
package org.renvimex.myscadaproject.xls;

import java.awt.Color;
import java.awt.Container;
import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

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
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.datamodule.trends.trendAdvTag;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.trend.TrendAdvTopComponent;
import org.openide.util.ImageUtilities;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/***
 * Import trend data from xls file
 *
 */
public class importTrend {

    /**
     * Runs the whole import on the calling thread for step 0; any other step only switches the
     * dialog's progress bar to indeterminate. parrentContainer is cast to ExportImportDialog
     * without a check. If the project has no advanced trend called trendName, the file is opened
     * but nothing is changed and no message is shown.
     */
    public void importTrend(Project project, String trendName, Container parrentContainer, int steepIndex, File file) {
        /***
         * @param project - Project
         * @param trendName - Trend name
         * @param parrentContainer - Container where is embedded Progress Bar
         * @param steepIndex - Import step, only 0 runs the import
         * @param file - XLS File
         ***/

        ((ExportImportDialog) parrentContainer).jProgressBarInfo.setIndeterminate(true);

        if (steepIndex == 0) {
            // Stays true until a row yields a title map of more than one entry, so leading blank
            // or single-cell rows are tried as header and passed over.
            boolean titles = true;
            // Rows added to the trend and rows rejected for an unknown or repeated tag; rows with
            // a blank datalog or tag name fall in neither count.
            int cntImport = 0;
            int cntError = 0;

            // Open workbook poi
            Workbook workbookImport = null;
            FileInputStream fileInputStream = null;
            // trend is the live project object edited in place; trendAux is a copy taken before
            // its tags are cleared and is the rollback source for the catch block and for a
            // declined warning.
            trendAdv trend = null;
            trendAdv trendAux = null;
            try {
                fileInputStream = new FileInputStream(file);
                workbookImport = WorkbookFactory.create(fileInputStream);
                Sheet sheetImport = workbookImport.getSheetAt(0);
                Iterator<Row> rowIterator = sheetImport.rowIterator();

                // Prepare data
                int indexAdvTrend = project.getData().trendyAdvIndex(trendName);
                Map<Integer, String> mapTitles = new HashMap<>();
                // Keys are the 'datalog|id' references already imported, used to reject a second
                // row that points at the same datalog tag.
                Map<String, String> mapTagList = new HashMap<>();
                // Quoted 'datalog/tag' pairs of rejected duplicates, collected for the summary
                // dialog.
                String msgMultipleTag = "";

                if (indexAdvTrend >= 0) {
                    // Prepare trend adv table.. old data
                    trend = project.getData().trendyAdv.get(indexAdvTrend);
                    trendAux = new trendAdv(trend);
                    // Copies of the second-axis definitions, used to map a SECOND-AXIS cell to an
                    // axis index by name.
                    List<ProjectData.trendAdvDlgAxis> trendaxis = new ArrayList<>();
                    for (ProjectData.trendAdvDlgAxis s : trend.secondAxes)
                    {
                        ProjectData.trendAdvDlgAxis axis = new ProjectData.trendAdvDlgAxis();
                        axis.copy(s);
                        trendaxis.add(axis);
                    }

                    // Delete old tags
                    trend.tags.clear();

                    // bundle follows the default locale and supplies dialog texts; bundleLang is
                    // fixed to English and supplies the header names the columns are matched
                    // against, so the file's headers must be the English ones whatever the
                    // interface language.
                    ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle");
                    ResourceBundle bundleLang = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle", new Locale("en"));
                    while (rowIterator.hasNext()) {
                        Row row = rowIterator.next();
                        if (titles) {
                            // Read titles
                            mapTitles = UtilityXls.getCells(row);
                            // A header needs at least two entries; otherwise the next row is tried
                            // as the header.
                            if (mapTitles.size() > 1) {
                                titles = false;

                                // Test import titles
                                String lostColl = "";
                                // Each expected column name from exportTrend is looked up among
                                // the header texts and missing ones are gathered into a quoted,
                                // comma-separated list, in HashMap order rather than export order.
                                Map<String, String> expCollList = new HashMap<>(); // Check all columns
                                exportTrend trendExport = new exportTrend();
                                String[] exportColumns = trendExport.colName;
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
                                        // Past 100 characters the list ends with '...  ' and the
                                        // search stops; those two trailing spaces, like the usual
                                        // trailing ', ', are what the substring below cuts off.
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
                                    String strTxt = bundle.getString("IMPORT-LOST-COLL");
                                    OptionPaneDialogs dlg = new OptionPaneDialogs();
                                    // Answering yes goes on without the missing columns, so those
                                    // tag fields keep the defaults of a new trendAdvTag.
                                    int result = dlg.ConfirmDialog(parrentContainer, String.format(strTxt, lostColl), bundle.getString("IMPORT_WARNING"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new OptionPaneDialogs().getIcon("faq100"));
                                    if (result != JOptionPane.YES_OPTION) {
                                        // Stop on no..
                                        trend.tags.addAll(trendAux.tags);
                                        return;
                                    }
                                }
                            }
                        } else {
                            // Write values
                            trendAdvTag tag = new trendAdvTag();
                            // The datalog and tag names only serve to build the reference below;
                            // opacity stays 0.7 when there is no usable OPACITY cell.
                            String datalogName = "";
                            String tagName = "";
                            float opacity = 0.7f;

                            // Each mapped cell is read through ImportData, and its header text,
                            // compared exactly with the English names, picks the field it fills;
                            // other headers are ignored.
                            for (Map.Entry<Integer, String> entry : mapTitles.entrySet()) {
                                Integer key = entry.getKey();
                                String title = entry.getValue();
                                Cell cell = row.getCell(key);
                                ImportData data = new ImportData(cell);
                                if (title.equals(bundleLang.getString("DATALOG")))
                                    datalogName = data.sv;
                                else if (title.equals(bundleLang.getString("TAG2")))
                                    tagName = data.sv;
                                else if (title.equals(bundleLang.getString("DESCRIPTION")))
                                    tag.desc = data.sv;
                                else if (title.equals(bundleLang.getString("UNIT")))
                                    tag.unit = data.sv;
                                else if (title.equals(bundleLang.getString("COLOR")))
                                    tag.color = data.sv;
                                else if (title.equals(bundleLang.getString("THICKNESS"))) {
                                    if (data.dv != null)
                                        tag.thickness = data.dv;
                                } else if (title.equals(bundleLang.getString("FILLUNDER")))
                                    tag.fill = data.sv.equals("1");
                                else if (title.equals(bundleLang.getString("OPACITY"))) {
                                    // The cell holds a percentage, so 45 becomes 0.45; when the
                                    // numeric value is missing the exception is swallowed and 0.7
                                    // stays.
                                    try {
                                        opacity = data.dv.floatValue() / 100;
                                    } catch (Exception e) {
                                    }
                                } else if (title.equals(bundleLang.getString("TYPE"))) {
                                    // Only the exact texts 'digital' and 'point' give 'd' and 'p';
                                    // any other text, including an empty one, gives 'a'.
                                    switch (data.sv) {
                                        case "digital":
                                            tag.type = "d";
                                            break;
                                        case "point":
                                            tag.type = "p";
                                            break;
                                        default:
                                            tag.type = "a";
                                            break;
                                    }
                                } else if (title.equals(bundleLang.getString("DISPLAY"))) {
                                    // Compared ignoring case, so 'bar' or 'BAR' also sets bar
                                    // display; any other text clears it.
                                    tag.bar = data.sv.equalsIgnoreCase("Bar");
                                } else if (title.equals(bundleLang.getString("SECOND-AXIS"))) {
                                    // secondAxis becomes the position of the first copied axis
                                    // whose name equals the cell text; with no match the new tag's
                                    // default stays.
                                    int i2 = 0;
                                    for (ProjectData.trendAdvDlgAxis axs : trendaxis) {
                                        if (axs.name.equals(data.sv)) {
                                            tag.secondAxis = i2;
                                            break;
                                        }
                                        i2++;
                                    }
                                }
                            } // For titles

                            org.renvimex.datamodule.Utility utl = new org.renvimex.datamodule.Utility();
                            Color c = utl.getColorFromText(tag.color, ProjectData.colorLightGray);
                            // The fill reuses the line colour, with ProjectData.colorLightGray
                            // passed as fallback, and the opacity at two decimals; replacing the
                            // comma keeps a dot in decimal-comma locales. Example: colour 255,0,0
                            // with opacity 0.45 gives 'rgba(255,0,0,0.45)'.
                            tag.fillAlpha = String.format("rgba(%d,%d,%d,%s)", c.getRed(), c.getGreen(), c.getBlue(), String.format("%.2f", opacity).replace(",", "."));

                            // Search if datalog, tag exists
                            boolean fErrorTag = true;
                            // Rows lacking either name are dropped silently, neither added nor
                            // counted as errors.
                            if (!tagName.isBlank() && !datalogName.isBlank()) {
                                // Search datalog name
                                boolean fFind = false;
                                int indexDat = project.getData().datalogsIndex(datalogName);
                                if (indexDat >= 0) {
                                    ProjectData.datalog dataLog = project.getData().datalogs.datalogs.get(indexDat);
                                    for (ProjectData.datalogTag dtg : dataLog.tags) {
                                        // A datalog tag matches by its tag field when that is set,
                                        // otherwise by its name; the first match gives the
                                        // reference 'datalog|id', for example 'Line1|7'.
                                        if ((!dtg.tag.isEmpty() && dtg.tag.equals(tagName)) || (dtg.tag.isEmpty() && dtg.name.equals(tagName))) {
                                            fFind = true;
                                            tag.tag = datalogName + "|" + dtg.id;
                                            break;
                                        }
                                    }
                                }
                                if (fFind) {
                                    // A resolved row is accepted only if its reference is new; an
                                    // unresolved one keeps fErrorTag true and counts as an error
                                    // without entering the duplicate message.
                                    fErrorTag = (mapTagList.get(tag.tag) != null);

                                    // Prepare message if multi tag error
                                    if (fErrorTag) {
                                        // Once the message passes 80 characters no more pairs are
                                        // added and '...' is appended a single time.
                                        if (msgMultipleTag.length() > 80) {
                                            // Stop if message is long
                                            if (!msgMultipleTag.endsWith("..."))
                                                msgMultipleTag += "...";
                                        } else
                                            msgMultipleTag += "\"" + datalogName + "/" + tagName + "\", ";
                                    }
                                }

                                if (fErrorTag)
                                    cntError++;
                                else {
                                    cntImport++;
                                    // Put object to trend
                                    trend.tags.add(tag);
                                    mapTagList.put(tag.tag, "");
                                }
                            }
                        }
                    } // while rowIterator

                    // Restore translations from the previous tags
                    for (trendAdvTag tg : trend.tags) {
                        // Each new tag takes the translation of an old tag with the same
                        // reference; if several old tags match, the last wins, and tags with no
                        // old counterpart keep their own.
                        for (trendAdvTag tgo : trendAux.tags) {
                            if (tgo.tag.equals(tg.tag))
                                tg.translation = tgo.translation;
                        }
                    }

                    // Write trend table
                    project.getData().writeTrendsAdv();

                    // Message about complete
                    final int iImport = cntImport;
                    // Copied into final locals because the anonymous Runnable below can only
                    // capture effectively final variables.
                    final int iError = cntError;

                    String msgMultipleTagFin = "";
                    if (!msgMultipleTag.isEmpty()) {
                        msgMultipleTagFin = msgMultipleTag;
                        // Drops the ', ' left after the last pair; a message ending in '...' stays
                        // as it is.
                        if (msgMultipleTagFin.endsWith(", ")) {
                            msgMultipleTagFin = msgMultipleTagFin.substring(0, msgMultipleTagFin.length() - 2);
                        }
                    }
                    final String msgMultipleTagFinEnd = msgMultipleTagFin;

                    // The summary dialog is parented to the ProjectTopComponent root pane when
                    // that window is found, otherwise to the editor's parent.
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            Container parent = Editor.getParent();
                            try {
                                TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                                if (tc != null) {
                                    parent = tc.getRootPane();
                                }
                            } catch (Exception ex) {
                            }
                            String msg = String.format(bundle.getString("IMPORTED_ROWS"), iImport);
                            Icon icon;

                            // Any rejected row turns the summary into a warning that adds the
                            // rejected count and, when present, the duplicate pairs.
                            if (iError > 0) {
                                msg += "\n" + String.format(bundle.getString("NOIMPORTED_ROWS"), iError);
                                if (!msgMultipleTagFinEnd.isEmpty())
                                    msg += "\n" + bundle.getString("DUPLICITY_TAG") + msgMultipleTagFinEnd;

                                try {
                                    // The SVG icon is tried first; an exception falls back to the
                                    // PNG of the same name.
                                    Image image = ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/bad100.svg");
                                    icon = ImageUtilities.image2Icon(image);
                                } catch (Exception e) {
                                    icon = new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png"));
                                }
                                OptionPaneDialogs dlg = new OptionPaneDialogs();
                                dlg.MessageDialog(parent, msg, bundle.getString("IMPORT_WARNING"), JOptionPane.INFORMATION_MESSAGE, icon);
                            } else {
                                try {
                                    Image image = ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/info100.svg");
                                    icon = ImageUtilities.image2Icon(image);
                                } catch (Exception e) {
                                    icon = new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png"));
                                }
                                OptionPaneDialogs dlg = new OptionPaneDialogs();
                                dlg.MessageDialog(parent, msg, bundle.getString("IMPORT_INFO"), JOptionPane.INFORMATION_MESSAGE, icon);
                            }
                        }
                    });
                    // Any open window of exactly the TrendAdvTopComponent class showing this
                    // project and trend redisplays its table; the break leaves only the inner
                    // loop, and failures here are ignored because the data are already written.
                    try {
                        // Show trend adv
                        Set<? extends Mode> modes = WindowManager.getDefault().getModes();
                        for (Mode m : modes) {
                            TopComponent[] tca = WindowManager.getDefault().getOpenedTopComponents(m);
                            for (TopComponent tc : tca) {
                                if (tc.getClass() == TrendAdvTopComponent.class) {
                                    if (project.equals(((TrendAdvTopComponent) tc).getProject())) {
                                        if (((TrendAdvTopComponent) tc).trendName.equals(trendName)) {
                                            ((TrendAdvTopComponent) tc).showTable();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                    // The project tree is opened at AdvancedTrends and the imported trend's node
                    // selected, again on the event thread.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run()
                        {
                            // Show in tree
                            Utility utl = new Utility();
                            utl.showElement(project, "AdvancedTrends");
                            utl.selectNode(project, "AdvancedTrends", trendName, null, null, ProjectData.TypeProject);
                        }
                    });
                } // if (indexAdvTrend >= 0)
            }
            catch (Exception e) {
                // On an exception after the copy was taken, the trend's tags are reset to the
                // saved ones so the in-memory trend holds what it held before; the error text is
                // then shown on the event thread.
                if (trendAux != null) {
                    trend.tags.clear();
                    trend.tags.addAll(trendAux.tags);
                }
                final String msgError = e.toString();
                SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(parrentContainer, msgError, ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle").getString("IMPORT_WARNING"), JOptionPane.ERROR_MESSAGE));
            }

            try
            {
                // After a normal finish or a caught exception the input stream is closed; close
                // failures are ignored.
                if (fileInputStream != null)
                    fileInputStream.close();
            } catch (Exception e) {
            }
        }
    }
}
