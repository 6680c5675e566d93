/*
 * Runs a configurable set of consistency checks over a project and collects the findings into one
 * nested map. The checks cover tag syntax, equations, SVG views and layouts, datalogs, view and
 * server-side scripts, and total buffer size. The map goes from category name, to a folder key
 * usually built as localized type text plus "###" plus an object name, to a list of String rows.
 * check walks the project's check settings in order, reads the project tags once when tag or
 * equation checks run, and hands each finding to small add helpers that create missing map levels
 * on demand. A status field lets another caller request an interruption, which makes check return
 * null. Other helpers filter a finished result by the enabled settings, count errors and warnings,
 * save open editors of the project and open or refresh the window that shows the results.
 */
package org.renvimex.myscadaproject.check;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.ResourceBundle;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.check.CheckFunction;
import org.renvimex.datamodule.check.CheckTag;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.math.Check;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.JSEditor.JSEditorTopComponent;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.editor.svgeditor.svglib.tagStuff;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.syntax.CheckJS;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class CheckProject {

    /**
     * The project whose data model, folder path and check settings the checks read; set once in
     * the constructor.
     */
    private final Project project;

    //spracovanie kontrol
    private Object[][] tagRows = null;
    /**
     * One "tag@connection" string per row of tagRows, built by readTags from columns 1 and 2 of
     * each row in the same order.
     */
    private List<String> tagKeys = null;
    /**
     * Maps an equation key, which checkEquation passes through svglib.formulaAssemble, to a
     * ";"-separated list of the objects that use it. For view and layout entries the code reads
     * each object as type:name:object, for example "view:Main:txt1". It is filled as an output
     * argument of getProjectTags in readTags.
     */
    private HashMap<String, String> tagEquations;

    //vysledok kontrol
    private Map<String, Map<String, List<String[]>>> result = null;

    //status kontroly
    private int status = 0;//0-nespustena, 1-discovery, 2-kontrola skoncila, 3-prerusena, 4-prerusenie bolo vykonane

    /**
     * Only stores the project; status stays 0 and result stays null until check runs.
     */
    public CheckProject(Project project) {
        this.project = project;
    }

    @Override
    protected void finalize() throws Throwable {
        // Only the tag arrays are released here; tagEquations and result keep their references
        // until the object itself is collected.
        tagRows = null;
        tagKeys = null;
        super.finalize();
    }

    /**
     * Returns the map built by the last check call, so it is null before the first run and after
     * an interrupted run; getResultByEnable builds a filtered copy instead.
     */
    public Map<String, Map<String, List<String[]>>> getResult() {
        return result;
    }

    /**
     * Builds a new three-level map holding only the rows whose check name in column 0 matches a
     * check name tied to a currently enabled setting. A result computed with allChecks can thus be
     * narrowed to what the settings enable now. Folders and categories left with no rows are
     * dropped. Example: with only setting 5 enabled, a folder holding a DUPLICITY-ID row and a
     * BAD-BACKGROUND-SIZE row keeps just the latter.
     */
    public Map<String, Map<String, List<String[]>>> getResultByEnable() {
        Map<String, Map<String, List<String[]>>> resultNew = new HashMap<String, Map<String, List<String[]>>>();
        // Before any run, or after an interrupted one, result is null and an empty map is returned
        // rather than null.
        if (result != null) {
            for (Entry<String, Map<String, List<String[]>>> entryCategory : result.entrySet()) {
                // Any exception while filtering one category is swallowed without logging, and
                // that whole category is left out of the copy.
                try {
                    String category = entryCategory.getKey();
                    Map<String, List<String[]>> results = entryCategory.getValue();
                    Map<String, List<String[]>> resultsNew = new HashMap<String, List<String[]>>();

                    for (Entry<String, List<String[]>> entry : results.entrySet()) {
                        String key = entry.getKey();
                        List<String[]> listCheckNew = new ArrayList<String[]>();

                        List<String[]> listCheck = entry.getValue();


                        for (String[] check : listCheck) {
                            // A row is kept when its column 0 equals one of the localized names
                            // tied to an enabled setting number; disabled settings are skipped,
                            // and the bundle names are looked up again on every comparison.
                            for (ProjectData.checkProjectSettingCheck item : project.getData().checkProjectSetting) {
                                if (item.enable) {
                                    try {
                                        // The setting numbers 1 to 10 mirror the cases in
                                        // check(boolean), and each case lists the names that check
                                        // writes into column 0 for that setting, so rows carrying
                                        // any other name are never kept.
                                        switch (item.no) {
                                            case 1://kontrola zapisu tagov
                                                if (check[0].equals(ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("CHECK-TagsSyntax"))) {
                                                    listCheckNew.add(check);
                                                }
                                                break;
                                            case 2://kontrola vypoctov
                                                if (check[0].equals(ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("CHECK-Equations"))) {
                                                    listCheckNew.add(check);
                                                }
                                                break;
                                            case 3://kontrola SVG
                                                // Setting 3 covers four separate SVG findings, so a
                                                // row survives if it carries any one of these four
                                                // names.
                                                if (check[0].equals(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("DUPLICITY-ID"))
                                                        || check[0].equals(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("RESOURCES-DUPLICITY-ID"))
                                                        || check[0].equals(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("ELEMENT-ID-OUTSIDE-THE-AREA"))
                                                        || check[0].equals(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("ELEMENT-ID-HAS-NOT-THE-PREFIX"))) {
                                                    listCheckNew.add(check);
                                                }
                                                break;
                                            case 4://kontrola datalogov
                                                // Setting 4 keeps the per-datalog findings written
                                                // by addDatalogConnCheck, addDatalogViewCheck and
                                                // addDatalogAlarmCheck.
                                                if (check[0].equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("DATALOG-BAD-CONN"))
                                                        || check[0].equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("DATALOG-BAD-DLG-VIEW"))
                                                        || check[0].equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("DATALOG-BAD-ALARMS"))) {
                                                    listCheckNew.add(check);
                                                }
                                                break;
                                            case 5://kontrola velkosti pozadia
                                                if (check[0].equals(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("BAD-BACKGROUND-SIZE"))) {
                                                    listCheckNew.add(check);
                                                }
                                                break;
                                            case 6://kontrola nepouzitych resources
                                                if (check[0].equals(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("UNUSED-RESOURCES-ID"))) {
                                                    listCheckNew.add(check);
                                                }
                                                break;
                                            case 7://kontrola image v SVG
                                                if (check[0].equals(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("BAD-IMAGE-DATA"))) {
                                                    listCheckNew.add(check);
                                                }
                                                break;
                                            case 8://kontrola view scriptov
                                                if (check[0].equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("SCRIPT-VIEW-BAD"))) {
                                                    listCheckNew.add(check);
                                                }
                                                break;
                                            case 9://kontrola server-side scriptov
                                                if (check[0].equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("SCRIPT-NODE-BAD"))) {
                                                    listCheckNew.add(check);
                                                }
                                                break;
                                            case 10://kontrola zaplnenia vyrovnavacej pamete
                                                if (check[0].equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("DATALOG-TOTAL-SIZE"))) {
                                                    listCheckNew.add(check);
                                                }
                                                break;
                                        }
                                    } catch (Exception ex) {
                                        // A failed lookup for one setting is logged, and the loop
                                        // continues with the next setting for the same row.
                                        data.printStackTrace(ex);
                                    }
                                }
                            }
                        }

                        // Empty lists are not stored, so a folder appears in the copy only if at
                        // least one of its rows survived.
                        if (!listCheckNew.isEmpty()) {
                            resultsNew.put(key, listCheckNew);
                        }
                    }

                    // Likewise a category is stored only when at least one of its folders kept
                    // rows.
                    if (!resultsNew.isEmpty()) {
                        resultNew.put(category, resultsNew);
                    }
                } catch (Exception ex) {
                }
            }
        }
        return resultNew;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Status 3 counts as running because a requested interruption only takes effect when check or
     * checkTags next tests the status, and check is still inside its loop until then. Status 0, 2
     * and 4 report not running.
     */
    public boolean isRun() {
        if (status == 1 || status == 3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only a run that has not finished can be interrupted; at status 2 or 4 the call does nothing.
     * The status is polled between settings and between views, layouts, datalogs or tag rows, so
     * the file or call already in progress completes before the run stops.
     */
    public void setInterrupt() {
        if (status == 0 || status == 1) {
            status = 3;
        }
    }

    //vykonat vsetky kontrolni a vratit ich vysledky
    public Map<String, Map<String, List<String[]>>> check() {
        // Runs only the checks whose settings are enabled.
        return check(false);
    }

    /**
     * Runs the checks in the order of the project's checkProjectSetting list: every one when
     * allChecks is true, otherwise only the enabled ones. The results go into a fresh result map,
     * and each numbered case adds its findings through the add helpers. An exception inside one
     * case is logged and the loop goes on with the next setting, keeping whatever that case had
     * already added. Returns the map with status 2, or null with status 4 when an interruption was
     * requested.
     */
    public Map<String, Map<String, List<String[]>>> check(boolean allChecks) {
        boolean readTags = false;
        // Marks the run as started before the old result is replaced, so isRun reports true for
        // the whole run.
        status = 1;
        //vysledne vlkonu kontrol
        result = new HashMap<String, Map<String, List<String[]>>>();
        //vykonat vsetky kontrolni
        for (ProjectData.checkProjectSettingCheck item : project.getData().checkProjectSetting) {
            // Tested before each setting, so a requested interruption skips all remaining checks.
            if (status == 3) {
                break;
            }
            if (allChecks || item.enable) {
                try {
                    // This first switch only prepares shared data; the second switch below runs
                    // the actual check, so settings 1 and 2 pass through both.
                    switch (item.no) {
                        case 1://kontrola zapisu tagov
                        case 2://kontrola vypoctov
                            // Tag rows and equations are loaded at most once per call, by
                            // whichever of setting 1 or 2 comes first in the list, and both checks
                            // then share tagRows and tagEquations.
                            if (!readTags) {
                                //incializacia kontroly vypoctov a tagov
                                readTags();
                                readTags = true;
                            }
                            break;
                    }
                    switch (item.no) {
                        case 1://kontrola zapisu tagov
                            // Skips the tag check if an interruption was requested, including one
                            // that arrived while readTags was running.
                            if (status != 3) {
                                List<Object[]> errorTags = this.checkTags();
                                if (!errorTags.isEmpty()) {
                                    // Each failing row is offered to every prefix.
                                    // addCheckByPrefix ignores prefixes that the row's column 0
                                    // does not start with, so a row lands in at most one Views,
                                    // CAS alarms, datalogs or scripts folder, according to where
                                    // the tag is used.
                                    for (Object[] tag : errorTags) {
                                        //view
                                        addCheckByPrefix(result, tag, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views"), "view: ");
                                        // The Views category takes eight prefixes: view and
                                        // layout, each with plain, Mem, Eff and Key variants.
                                        // addCheckByPrefix maps each of them to its own localized
                                        // folder type.
                                        addCheckByPrefix(result, tag, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views"), "viewMem: ");
                                        addCheckByPrefix(result, tag, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views"), "viewEff: ");
                                        addCheckByPrefix(result, tag, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views"), "viewKey: ");
                                        addCheckByPrefix(result, tag, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views"), "viewLayout: ");
                                        addCheckByPrefix(result, tag, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views"), "viewLayoutMem: ");
                                        addCheckByPrefix(result, tag, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views"), "viewLayoutEff: ");
                                        addCheckByPrefix(result, tag, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views"), "viewLayoutKey: ");
                                        //cas alarms
                                        addCheckByPrefix(result, tag, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-CASAlarms"), "CAS alarm:");
                                        //datalogs
                                        addCheckByPrefix(result, tag, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Datalogs"), "datalog: ");
                                        //scripts
                                        addCheckByPrefix(result, tag, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Scripts"), "script: ");
                                    }
                                }
                            }
                            break;
                        case 2://kontrola vypoctov
                            if (status != 3) {
                                List<String[]> errorEquations = this.checkEquation();
                                if (!errorEquations.isEmpty()) {
                                    // Each equation row {link, item, message} from checkEquation
                                    // is split into result entries by addEquationChecks.
                                    for (Object[] equation : errorEquations) {
                                        addEquationChecks(result, equation);
                                    }
                                }
                            }
                            break;
                        case 3://kontrola SVG
                            // One struct serves all views and layouts and is cleared before each
                            // file, so each folder only gets that file's findings.
                            svglib.checkSvgStruct check = new svglib.checkSvgStruct();
                            //Views---------------
                            String folder = ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-VIEW") + "###";
                            // Folder keys are the localized view type text plus "###" plus the
                            // name; for a view named Main this gives the VIEWTYPE-VIEW text
                            // followed by "###Main". The different SVG checks on the same view
                            // therefore append to the same row list.
                            for (ProjectData.obrazovka obn : project.getData().obrazovky) {
                                if (status == 3) {
                                    break;
                                }
                                // Without this clear, the lists would still hold the previous
                                // file's findings and report them again under this file's folder.
                                check.clear();
                                // Views are read from the project path as name + ".svg"; layouts
                                // below come from the Layouts subfolder.
                                String fileIn = project.getPathProj() + File.separator + obn.name + ".svg";//cesta
                                // The last argument differs per setting (0 here, and 6, 3 and 7 in
                                // the cases below), and each setting then reads a different field
                                // of the struct.
                                svglib.checkSvg(fileIn, check, false, true, true, 0);//kontrola SVG
                                //zapis vysledkov kontroly
                                addListCheck(result, folder + obn.name, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("DUPLICITY-ID"), check.listDupl, "error");
                                //zapis vysledkov kontroly
                                addListCheck(result, folder + obn.name, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("RESOURCES-DUPLICITY-ID"), check.listResDupl, "error");
                                //zapis vysledkov kontroly
                                addListCheck(result, folder + obn.name, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("ELEMENT-ID-OUTSIDE-THE-AREA"), check.listLoc, "warning");
                                //zapis vysledkov kontroly
                                addListCheck(result, folder + obn.name, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("ELEMENT-ID-HAS-NOT-THE-PREFIX"), check.listPrefix, "error");
                            }

                            //Layouts-------------------
                            folder = ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-LAYOUT") + "###";
                            // Same walk for layouts, with the folder key now built from the
                            // VIEWTYPE-LAYOUT text.
                            for (ProjectData.obrazovka lyt : project.getData().layoutObr) {
                                if (status == 3) {
                                    break;
                                }
                                check.clear();
                                // For a layout named Top this reads <project
                                // path>/Layouts/Top.svg.
                                String fileIn = project.getPathProj() + File.separator + "Layouts" + File.separator + lyt.name + ".svg";//cesta
                                svglib.checkSvg(fileIn, check, false, true, true, 0);//kontrola SVG
                                //zapis vysledkov kontroly
                                addListCheck(result, folder + lyt.name, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("DUPLICITY-ID"), check.listDupl, "error");
                                //zapis vysledkov kontroly
                                addListCheck(result, folder + lyt.name, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("RESOURCES-DUPLICITY-ID"), check.listResDupl, "error");
                                //zapis vysledkov kontroly
                                addListCheck(result, folder + lyt.name, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("ELEMENT-ID-OUTSIDE-THE-AREA"), check.listLoc, "warning");
                                //zapis vysledkov kontroly
                                addListCheck(result, folder + lyt.name, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("ELEMENT-ID-HAS-NOT-THE-PREFIX"), check.listPrefix, "error");
                            }
                            break;
                        case 4://kontrola datalogov
                            // Each datalog gets its three checks in turn, all writing to the
                            // folder named after the datalog in the Datalogs category, so one
                            // datalog can collect several rows there.
                            for (ProjectData.datalog dlg : project.getData().datalogs.datalogs) {
                                // The interruption is tested once per datalog, before its three
                                // checks run.
                                if (status == 3) {
                                    break;
                                }
                                //datalog conn
                                addDatalogConnCheck(result, dlg);
                                //datalog view
                                addDatalogViewCheck(result, dlg);
                                //datalog alarms
                                addDatalogAlarmCheck(result, dlg, project.getData().alarmyCAS);
                            }
                            break;
                        case 5://kontrola velkosti pozadia
                            // A fresh struct is created here, so nothing left from setting 3 can
                            // be read.
                            check = new svglib.checkSvgStruct();
                            //Views---------------
                            folder = ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-VIEW") + "###";
                            for (ProjectData.obrazovka obn : project.getData().obrazovky) {
                                if (status == 3) {
                                    break;
                                }
                                check.clear();
                                String fileIn = project.getPathProj() + File.separator + obn.name + ".svg";//cesta
                                // Here the struct's pozadiOK flag is read, and addFlagCheck
                                // reports only when it is present and false.
                                svglib.checkSvg(fileIn, check, false, true, true, 6);//kontrola SVG
                                //zapis vysledkov kontroly
                                addFlagCheck(result, folder + obn.name, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("BAD-BACKGROUND-SIZE"), check.pozadiOK, "warning");
                            }

                            //Layouts-------------------
                            folder = ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-LAYOUT") + "###";
                            for (ProjectData.obrazovka lyt : project.getData().layoutObr) {
                                if (status == 3) {
                                    break;
                                }
                                check.clear();
                                String fileIn = project.getPathProj() + File.separator + "Layouts" + File.separator + lyt.name + ".svg";//cesta
                                svglib.checkSvg(fileIn, check, false, true, true, 6);//kontrola SVG
                                //zapis vysledkov kontroly
                                addFlagCheck(result, folder + lyt.name, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("BAD-BACKGROUND-SIZE"), check.pozadiOK, "warning");
                            }
                            break;
                        case 6://kontrola nepouzitych resources
                            // Unused resources come from the struct's listRes and are always
                            // reported as warnings.
                            check = new svglib.checkSvgStruct();
                            //Views---------------
                            folder = ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-VIEW") + "###";
                            for (ProjectData.obrazovka obn : project.getData().obrazovky) {
                                if (status == 3) {
                                    break;
                                }
                                check.clear();
                                String fileIn = project.getPathProj() + File.separator + obn.name + ".svg";//cesta
                                svglib.checkSvg(fileIn, check, false, true, true, 3);//kontrola SVG
                                //zapis vysledkov kontroly
                                addListCheck(result, folder + obn.name, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("UNUSED-RESOURCES-ID"), check.listRes, "warning");
                            }

                            //Layouts-------------------
                            folder = ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-LAYOUT") + "###";
                            for (ProjectData.obrazovka lyt : project.getData().layoutObr) {
                                if (status == 3) {
                                    break;
                                }
                                check.clear();
                                String fileIn = project.getPathProj() + File.separator + "Layouts" + File.separator + lyt.name + ".svg";//cesta
                                svglib.checkSvg(fileIn, check, false, true, true, 3);//kontrola SVG
                                //zapis vysledkov kontroly
                                addListCheck(result, folder + lyt.name, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("UNUSED-RESOURCES-ID"), check.listRes, "warning");
                            }
                            break;
                        case 7://kontrola image v svg
                            // Image problems come from listImage, again reported as warnings for
                            // both views and layouts.
                            check = new svglib.checkSvgStruct();
                            //Views---------------
                            folder = ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-VIEW") + "###";
                            for (ProjectData.obrazovka obn : project.getData().obrazovky) {
                                if (status == 3) {
                                    break;
                                }
                                check.clear();
                                String fileIn = project.getPathProj() + File.separator + obn.name + ".svg";//cesta
                                svglib.checkSvg(fileIn, check, false, true, true, 7);//kontrola SVG
                                //zapis vysledkov kontroly
                                addListCheck(result, folder + obn.name, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("BAD-IMAGE-DATA"), check.listImage, "warning");
                            }

                            //Layouts-------------------
                            folder = ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-LAYOUT") + "###";
                            for (ProjectData.obrazovka lyt : project.getData().layoutObr) {
                                if (status == 3) {
                                    break;
                                }
                                check.clear();
                                String fileIn = project.getPathProj() + File.separator + "Layouts" + File.separator + lyt.name + ".svg";//cesta
                                svglib.checkSvg(fileIn, check, false, true, true, 7);//kontrola SVG
                                //zapis vysledkov kontroly
                                addListCheck(result, folder + lyt.name, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("BAD-IMAGE-DATA"), check.listImage, "warning");
                            }
                            break;
                        case 8://kontrola view scriptov
                            //view-----------------------------------------------------------------
                            for (ProjectData.obrazovka obn : project.getData().obrazovky) {
                                if (status == 3) {
                                    break;
                                }
                                // fileIn ends with ".svg.", so appending "js" and "mem" gives, for
                                // a view Main, <project path>/Main.svg.js as the script to lint
                                // and Main.svg.mem as the path handed to lint alongside it.
                                String fileIn = project.getPathProj() + File.separator + obn.name + ".svg.";
                                //kontrola skriptu
                                ArrayList lintResult = CheckJS.lint((new Utility()).getFileText(fileIn + "js"), fileIn + "mem", null);
                                //vysledok kontroly
                                int errorNo = svglib.getSyntaxNo(project, lintResult);
                                // Only the count from svglib.getSyntaxNo matters: any count above
                                // zero adds a single warning row for the file, without the
                                // individual lint messages.
                                if (errorNo > 0) {
                                    // The Views category map is fetched or created and written
                                    // back, so rows from earlier settings in that category are
                                    // kept.
                                    Map<String, List<String[]>> category = result.get(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views"));
                                    if (category == null) {
                                        category = new HashMap<String, List<String[]>>();
                                    }
                                    // The folder uses the VIEWTYPE-VIEWSCRIPT text, so script
                                    // warnings sit apart from the SVG findings of the same view.
                                    List<String[]> model = category.get(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-VIEWSCRIPT") + "###" + obn.name);
                                    if (model == null) {
                                        model = new ArrayList<String[]>();
                                    }
                                    model.add(new String[]{ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("SCRIPT-VIEW-BAD"), "", "", "warning"});//nazov kontroly - parameter kontroly - hodnota - vysledok kontroly (error/warning)
                                    category.put(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-VIEWSCRIPT") + "###" + obn.name, model);
                                    result.put(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views"), category);
                                }
                            }
                            //layout-----------------------------------------------------------------
                            for (ProjectData.obrazovka lyt : project.getData().layoutObr) {
                                if (status == 3) {
                                    break;
                                }
                                // Layout scripts follow the same pattern under Layouts, with
                                // folders keyed by the VIEWTYPE-LAYOUTSCRIPT text.
                                String fileIn = project.getPathProj() + File.separator + "Layouts" + File.separator + lyt.name + ".svg.";
                                //kontrola skriptu
                                ArrayList lintResult = CheckJS.lint((new Utility()).getFileText(fileIn + "js"), fileIn + "mem", null);
                                //vysledok kontroly
                                int errorNo = svglib.getSyntaxNo(project, lintResult);
                                if (errorNo > 0) {
                                    Map<String, List<String[]>> category = result.get(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views"));
                                    if (category == null) {
                                        category = new HashMap<String, List<String[]>>();
                                    }
                                    List<String[]> model = category.get(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-LAYOUTSCRIPT") + "###" + lyt.name);
                                    if (model == null) {
                                        model = new ArrayList<String[]>();
                                    }
                                    model.add(new String[]{ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("SCRIPT-VIEW-BAD"), "", "", "warning"});//nazov kontroly - parameter kontroly - hodnota - vysledok kontroly (error/warning)
                                    category.put(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-LAYOUTSCRIPT") + "###" + lyt.name, model);
                                    result.put(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views"), category);
                                }
                            }
                            break;
                        case 9://kontrola server-side scriptov
                            //server-side scripty-------------------------------
                            String fileIn = project.getPathProj() + File.separator + "Scripts";//cesta
                            FileFilter ff = new FileFilter() {

                                @Override
                                public boolean accept(File arg0) {
                                    // Only top-level .js files, matched in any letter case, are
                                    // checked, and renvimex.js is skipped.
                                    if (!arg0.isDirectory() && arg0.getName().toLowerCase().endsWith(".js") && !arg0.getName().equals("renvimex.js")) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            };


                            // Scripts are read from <project path>/Scripts. If that path is not a
                            // readable directory, listFiles returns null, the loop below throws,
                            // and the catch at the end of the setting loop logs it and moves on.
                            File file = new File(fileIn);
                            //vylistovanie skriptov
                            File[] directory = file.listFiles(ff);
                            // Each server-side script is linted with the project and no memory
                            // file, the reverse of the view scripts. One warning per failing file
                            // is added under a folder keyed by the SERVERSIDE-SCRIPT text plus
                            // "###" plus the file name, such as "###pump.js". This loop does not
                            // test the status, so an interruption takes effect only after all
                            // scripts are linted.
                            for (File scriptfile : directory) {
                                //kontrola skriptu
                                ArrayList lintResult = CheckJS.lint((new Utility()).getFileText(scriptfile.getAbsolutePath()), null, project);
                                //vysledok kontroly
                                int errorNo = svglib.getSyntaxNo(project, lintResult);
                                if (errorNo > 0) {
                                    // These rows go to the Scripts category, the same category the
                                    // tag and equation checks use for script entries.
                                    Map<String, List<String[]>> category = result.get(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Scripts"));
                                    if (category == null) {
                                        category = new HashMap<String, List<String[]>>();
                                    }
                                    List<String[]> model = category.get(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("SERVERSIDE-SCRIPT") + "###" + scriptfile.getName());
                                    if (model == null) {
                                        model = new ArrayList<String[]>();
                                    }
                                    model.add(new String[]{ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("SCRIPT-NODE-BAD"), "", "", "warning"});//nazov kontroly - parameter kontroly - hodnota - vysledok kontroly (error/warning)
                                    category.put(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("SERVERSIDE-SCRIPT") + "###" + scriptfile.getName(), model);
                                    result.put(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Scripts"), category);
                                }
                            }
                            break;
                        case 10: //kontrola zaplnenia vyrovnavacej pamete
                            // Runs once for the whole project rather than per view or datalog.
                            addTotalSizeCheck(result, this.project);
                            break;
                    }


                } catch (Exception ex) {
                    // A failure in one setting is logged, and the loop moves on to the next
                    // setting; rows already added by the failed case stay in the result.
                    data.printStackTrace(ex);
                }
            }
        }

        // An interruption seen at any point turns the run into status 4.
        if (status == 3) {
            status = 4;

            // The partial result is discarded, so getResult also yields null after an
            // interruption.
            this.result = null;
            return null;
        }

        // Reaching this line means no interruption was requested before the last setting finished.
        status = 2;

        return result;
    }

    //vrati mapu spojeni s rovnakym typom ako dane spojenie
    public static Map<String, String> getConnGroup(Project project, String connection) {
        //inicializacia
        Map<String, String> connTags = new HashMap<String, String>();
        // Collects the given connection plus every connection whose type equals that connection's
        // type. The type is the part of the value, as filled by data.getSpojeWrites, before the
        // first ";". Only the keys of the returned map matter; all values are "". Example: with
        // A="t1;x", B="t1;y", C="t2" and connection A, the keys are A and B. The given connection
        // is always a key, even when it is absent from that map.
        connTags.put(connection, "");
        //ak je iny typ spojenia pre dane pripojenie
        HashMap<String, String> spojVal = new HashMap<String, String>();
        data.getSpojeWrites(project, spojVal);
        //vybratie typu pre dane spojenie
        String spojType = spojVal.get(connection);
        // An unknown connection gets the type "", so it is grouped with the connections whose
        // stored type is empty.
        if (spojType == null) {
            spojType = "";
        } else {
            String[] spojTypeSplit = spojType.split(";");
            // split drops trailing empty strings, so a value such as ";" yields an empty array and
            // is treated as type "", while a plain "t1" yields one element.
            if (spojTypeSplit != null && spojTypeSplit.length > 0) {
                spojType = spojTypeSplit[0];
            } else {
                spojType = "";
            }
        }
        //prehladanie mapy pripojeni a pridaj ak sedi typ
        for (Entry<String, String> entry : spojVal.entrySet()) {
            String conn = entry.getKey();
            String spojTypeTNP = entry.getValue();
            // Null values are skipped; the given connection's own entry is matched again here,
            // which only re-puts an existing key.
            if (spojTypeTNP != null) {
                String[] spojTypeSplit = spojTypeTNP.split(";");
                // Here an empty split skips the entry entirely, whereas for the given connection
                // above the same value gave the type "".
                if (spojTypeSplit != null && spojTypeSplit.length > 0) {
                    spojTypeTNP = spojTypeSplit[0];
                    if (spojType.equals(spojTypeTNP)) {
                        connTags.put(conn, "");
                    }
                }
            }
        }
        //vratenie vysledku
        return connTags;
    }

    //zaplnenie vyrovnavacej pamete
    private static void addTotalSizeCheck(Map<String, Map<String, List<String[]>>> result, Project project) {
        //velkost vyrovnavacich pamati datalogov
        double datalogsSize = 0;
        // Adds each datalog's maxSize and the alarm and user-action buffer sizes from the
        // settings, and reports a warning when the rounded sum exceeds 100, showing the sum as a
        // percentage. Example: 40 + 35 + 25.4 = 100.4 rounds to 100 and passes, while 40 + 35 +
        // 25.6 = 100.6 rounds to 101 and reports "100.60 %".
        for (ProjectData.datalog dlg : project.getData().datalogs.datalogs) {
            datalogsSize += dlg.maxSize;
        }
        //velkost vyrovnavacej pamete alarmov
        datalogsSize += project.getData().settings.maxSizeAlarms.doubleValue();
        //velkost vyrovnavacej pamete dejstiev
        datalogsSize += project.getData().settings.maxSizeUserAction.doubleValue();
        //kontrola
        if (Math.round(datalogsSize) > 100) {
            //vysledok kontroly
            Map<String, List<String[]>> category = result.get(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Datalogs"));
            if (category == null) {
                category = new HashMap<String, List<String[]>>();
            }
            List<String[]> model = new ArrayList<String[]>();
            // String.format uses the default locale, so the decimal separator in the value column
            // follows the JVM locale.
            model.add(new String[]{ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("DATALOG-TOTAL-SIZE"), "", String.format("%.2f %%", datalogsSize), "warning"});//nazov kontroly - parameter kontroly - hodnota - vysledok kontroly (error/warning)
            // The row goes under the empty folder key "" and replaces any list stored there,
            // because a new list is created rather than fetched.
            category.put("", model);
            result.put(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Datalogs"), category);
        }
    }

    //nastavenie vysledku kontroly
    private void addDatalogConnCheck(Map<String, Map<String, List<String[]>>> result, ProjectData.datalog dlg) {
        //vysledok kontroly
        String connErrorTxt = "";

        //kontrola tagov pripojenia
        Map<String, String> connTagsList = CheckProject.getConnGroup(project, dlg.connection);

        //vysledok kontroly
        //kontrola tagov
        for (ProjectData.datalogTag dlgTag : dlg.tags) {
            // Splits each datalog tag at "@" and treats part 1 as its connection. A tag whose
            // connection is outside the group that getConnGroup returns for the datalog's own
            // connection is appended to a comma-separated list. Tags without "@" are skipped, and
            // for "a@b@c" only "b" is tested. Example: a datalog on A with group {A,B} and tags
            // "t1@A" and "t2@C" gives the value "t2@C".
            String[] tag = dlgTag.tag.split("@");
            if (tag != null && tag.length > 1) {
                boolean finded = false;
                if (connTagsList.get(tag[1]) != null) {
                    finded = true;
                }

                //ak neexistuje tag v spojeni
                if (finded == false) {
                    // The comma goes in only between entries, so the list never starts with a
                    // separator.
                    if (!connErrorTxt.isEmpty()) {
                        connErrorTxt += ",";
                    }
                    connErrorTxt += dlgTag.tag;
                }
            }
        }


        //vysledok kontroly
        if (!connErrorTxt.isEmpty()) {
            //vysledok kontroly
            Map<String, List<String[]>> category = result.get(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Datalogs"));
            // One error row holds all offending tags, appended to the folder named after the
            // datalog so it sits next to the view and alarm rows for the same datalog.
            if (category == null) {
                category = new HashMap<String, List<String[]>>();
            }
            List<String[]> model = category.get(dlg.name);
            if (model == null) {
                model = new ArrayList<String[]>();
            }
            model.add(new String[]{ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("DATALOG-BAD-CONN"), "", connErrorTxt, "error"});//nazov kontroly - parameter kontroly - hodnota - vysledok kontroly (error/warning)
            category.put(dlg.name, model);
            result.put(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Datalogs"), category);
        }
    }

    //kontrola dlg view
    private void addDatalogViewCheck(Map<String, Map<String, List<String[]>>> result, ProjectData.datalog dlg) {
        //vysledok kontroly
        Map<String, String> dialogsViewError = new HashMap<String, String>();

        //zoznam zoznamov dialogovych oken datalogu
        for (datalogView dView : project.getData().datalogViews) {
            // Only datalog views whose datalog field names this datalog are checked. Each entry of
            // such a view's datalogTags must equal the id of one of the datalog's tags, and the
            // missing entries are joined with commas per view. Example: a view listing ids 1, 2
            // and 5 on a datalog with tag ids 1 and 2 records "5" for that view.
            if (dView.datalog.equals(dlg.name)) {
                //kontrola zoznamu dialogoveho okna
                String dlgViewErrorTxt = "";
                //kontrola zoznamu datalog dialogoveho okna
                for (String logView : dView.datalogTags) {
                    boolean finded = false;
                    //vyhladat vo vsetkych zapisoch datalogu
                    for (ProjectData.datalogTag logTag : dlg.tags) {
                        // Matching is by tag id, not by the tag@connection text tested in
                        // addDatalogConnCheck.
                        if (logView.equals(logTag.id)) {
                            finded = true;
                            break;
                        }
                    }

                    //ak neexistuje tag v datalogu
                    if (finded == false) {
                        if (!dlgViewErrorTxt.isEmpty()) {
                            dlgViewErrorTxt += ",";
                        }
                        dlgViewErrorTxt += logView;
                    }
                }

                //vysledok kontroly
                if (!dlgViewErrorTxt.isEmpty()) {
                    // Views whose entries all resolve add nothing.
                    dialogsViewError.put(dView.name, dlgViewErrorTxt);
                }
            }
        }


        //vysledok kontroly
        if (!dialogsViewError.isEmpty()) {
            //vysledok kontroly
            Map<String, List<String[]>> category = result.get(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Datalogs"));
            if (category == null) {
                category = new HashMap<String, List<String[]>>();
            }
            List<String[]> model = category.get(dlg.name);
            if (model == null) {
                model = new ArrayList<String[]>();
            }
            // One error row per failing view, with the view name as parameter; rows follow HashMap
            // iteration order, which is unspecified.
            for (Entry<String, String> entry : dialogsViewError.entrySet()) {
                //nazov kontroly - parameter kontroly - hodnota - vysledok kontroly (error/warning)
                model.add(new String[]{ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("DATALOG-BAD-DLG-VIEW"), entry.getKey(), entry.getValue(), "error"});
            }
            category.put(dlg.name, model);
            result.put(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Datalogs"), category);
        }
    }

    //kontrola Alarmov pri udalosti v datalogu
    private static void addDatalogAlarmCheck(Map<String, Map<String, List<String[]>>> result, ProjectData.datalog dlg, ProjectData.alarmCASID alarmList) {
        //vysledok kontroly
        String errorParam = "";
        //kontrola
        if (dlg.condition) {//ak je povolena kontrola alarmov pri udalosti v alarme
            //vytvorenie zoznamu jednotlivych ID
            String[] alarmsConditionlIDs = dlg.conditionAlarmsID.split(",");
            // Runs only when the datalog's condition flag is set. conditionAlarmsID is split at
            // commas, and each piece must exactly equal the id of some CAS alarm, without
            // trimming, so "A, B" looks for " B". Missing ids are joined with commas into a single
            // error row. An empty conditionAlarmsID splits into one empty id, which appends
            // nothing when missing, so no row appears.
            if (alarmsConditionlIDs != null && alarmsConditionlIDs.length > 0) {
                //prejst vsetky ID
                for (String id : alarmsConditionlIDs) {
                    //kontrola existencie ID
                    boolean exists = false;
                    for (ProjectData.alarmCAS alarm : alarmList.alarms) {
                        if (alarm.id.equals(id)) {
                            exists = true;
                            break;
                        }
                    }

                    //vysledok
                    if (exists == false) {
                        if (!errorParam.isEmpty()) {
                            errorParam += ",";
                        }
                        errorParam += id;
                    }
                }
            }
        }


        //vysledok kontroly
        if (!errorParam.isEmpty()) {
            //vysledok kontroly
            Map<String, List<String[]>> category = result.get(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Datalogs"));
            if (category == null) {
                category = new HashMap<String, List<String[]>>();
            }
            List<String[]> model = category.get(dlg.name);
            if (model == null) {
                model = new ArrayList<String[]>();
            }
            model.add(new String[]{ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("DATALOG-BAD-ALARMS"), "", errorParam, "error"});//nazov kontroly - parameter kontroly - hodnota - vysledok kontroly (error/warning)
            category.put(dlg.name, model);
            result.put(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Datalogs"), category);
        }
    }

    //kontrola objektov v zozname
    private static void addListCheck(Map<String, Map<String, List<String[]>>> result, String item, String checkText, ArrayList<String> listObj, String checkResult) {
        // Records one row for a non-empty list: the entries go quoted and comma-joined into the
        // parameter column, and the value column stays empty. For example, the list r1, r2 becomes
        // "r1","r2" with each item quoted. The row always goes into the Views category, so layouts
        // land there too under their own folder keys. A null or empty list adds nothing, so no
        // empty folder is created.
        if (listObj == null || listObj.isEmpty()) {
            return;
        }
        //vysledok kontroly
        Map<String, List<String[]>> category = result.get(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views"));
        if (category == null) {
            category = new HashMap<String, List<String[]>>();
        }
        List<String[]> model = category.get(item);
        if (model == null) {
            model = new ArrayList<String[]>();
        }
        String errorParam = "";
        for (String duplicityID : listObj) {
            if (!errorParam.isEmpty()) {
                errorParam += ",";
            }
            errorParam += ("\"" + duplicityID + "\"");
        }
        model.add(new String[]{checkText, errorParam, "", checkResult});//nazov kontroly - parameter kontroly - hodnota - vysledok kontroly (error/warning)
        // Writing the list and map back is needed because either may have just been created; for
        // existing ones the puts only replace a key with the same object.
        category.put(item, model);
        result.put(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views"), category);
    }

    //kontrola priznaku
    private static void addFlagCheck(Map<String, Map<String, List<String[]>>> result, String item, String checkText, Boolean[] flag, String checkResult) {
        // A flag array whose first element is true means the check passed, and a null array also
        // adds nothing. Only false in element 0 produces a row, with empty parameter and value,
        // placed in the Views category like addListCheck.
        if (flag == null || flag[0] == true) {
            return;
        }
        //vysledok kontroly
        Map<String, List<String[]>> category = result.get(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views"));
        if (category == null) {
            category = new HashMap<String, List<String[]>>();
        }
        List<String[]> model = category.get(item);
        if (model == null) {
            model = new ArrayList<String[]>();
        }
        model.add(new String[]{checkText, "", "", checkResult});//nazov kontroly - parameter kontroly - hodnota - vysledok kontroly (error/warning)
        category.put(item, model);
        result.put(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views"), category);
    }

    //nastavenie vysledku kontroly
    private void addCheckByPrefix(Map<String, Map<String, List<String[]>>> result, Object[] tag, String category, String prefix) {
        // Column 0 of a tag row names where the tag is used, as a prefix plus an object name; when
        // it starts with the given prefix, the remainder names the folder. The eight view prefixes
        // turn it into localized type text plus "###" plus the name, while other prefixes such as
        // "script: " or "datalog: " use the bare remainder. Example: "viewEff: Main" with prefix
        // "viewEff: " gives the VIEWTYPE-VIEWEFF text plus "###Main". Column 3 is passed on as the
        // parameter.
        String linkTxt = (String) tag[0];
        // Rows that do not start with this prefix are left to the other calls made from check.
        if (linkTxt.startsWith(prefix)) {
            linkTxt = (linkTxt.substring(prefix.length()));
            // Prefixes include the trailing ": ", so "view: " cannot match "viewMem: Main" because
            // the character after "view" differs, and the branches are exclusive.
            if (prefix.equals("view: ")) {
                addTagCheck(result, tag, category, ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-VIEW") + "###" + linkTxt, (String) tag[3]);
            } else if (prefix.equals("viewMem: ")) {
                addTagCheck(result, tag, category, ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-VIEWMEM") + "###" + linkTxt, (String) tag[3]);
            } else if (prefix.equals("viewEff: ")) {
                addTagCheck(result, tag, category, ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-VIEWEFF") + "###" + linkTxt, (String) tag[3]);
            } else if (prefix.equals("viewKey: ")) {
                addTagCheck(result, tag, category, ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-VIEWKEY") + "###" + linkTxt, (String) tag[3]);
            } else if (prefix.equals("viewLayout: ")) {
                addTagCheck(result, tag, category, ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-LAYOUT") + "###" + linkTxt, (String) tag[3]);
            } else if (prefix.equals("viewLayoutMem: ")) {
                addTagCheck(result, tag, category, ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-LAYOUTMEM") + "###" + linkTxt, (String) tag[3]);
            } else if (prefix.equals("viewLayoutEff: ")) {
                addTagCheck(result, tag, category, ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-LAYOUTEFF") + "###" + linkTxt, (String) tag[3]);
            } else if (prefix.equals("viewLayoutKey: ")) {
                addTagCheck(result, tag, category, ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-LAYOUTKEY") + "###" + linkTxt, (String) tag[3]);
            } else {
                addTagCheck(result, tag, category, linkTxt, (String) tag[3]);
            }
        }
    }

    //nastavenie vysledku kontroly
    private static void addTagCheck(Map<String, Map<String, List<String[]>>> result, Object[] tag, String category, String folder, String errorParam) {
        // Appends a tag-syntax error row whose parameter is the given error text (column 3 of the
        // tag row) and whose value is "tag@connection" from columns 1 and 2, such as "T1@A". The
        // category map and folder list are created when absent and written back, so new ones
        // become part of result.
        Map<String, List<String[]>> model = result.get(category);
        if (model == null) {
            model = new HashMap<String, List<String[]>>();
        }
        List<String[]> remakeList = model.get(folder);
        if (remakeList == null) {
            remakeList = new ArrayList<String[]>();
        }
        remakeList.add(new String[]{ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("CHECK-TagsSyntax"), errorParam, ((String) tag[1]) + "@" + ((String) tag[2]), "error"});//nazov kontroly - parameter kontroly - hodnota - vysledok kontroly (error/warning)

        
        model.put(folder, remakeList);
        result.put(category, model);
    }

    //nastavenie vysledku kontroly
    private void addEquationChecks(Map<String, Map<String, List<String[]>>> result, Object[] equation) {
        // Turns one checkEquation row {link, item, message} into result rows. Column 1 is split at
        // ";" and each part at ":", where part 1 names the view, layout or script and part 2 the
        // object. For example, "viewLayout:Top:btn" goes to the Views category, folder
        // VIEWTYPE-LAYOUT text plus "###Top", object btn. CAS alarm entries use an empty folder
        // and object, and parts that match no branch add nothing.
        String link = (String) equation[0];

        // The branches below reuse strSplit for the colon split; the for-each keeps iterating the
        // original array because Java evaluates the array expression only once.
        String[] strSplit = ((String) equation[1]).split(";");
        if (strSplit != null && strSplit.length > 0) {//ak existuje viac objektov
            for (String item : strSplit) {
                String linkTxt = item;
                String errorStr = (String) equation[2];
                //nastavenie vysledku kontroly
                if (linkTxt.startsWith("view:")) {
                    strSplit = linkTxt.split(":");
                    // A view item with fewer than three colon parts makes strSplit[2] throw; the
                    // exception reaches the catch in check, which logs it and skips the remaining
                    // equation rows.
                    addEquationEntry(result, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views"), ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-VIEW") + "###" + strSplit[1], strSplit[2], link, errorStr);
                    
                } else if (linkTxt.startsWith("viewMem:")) {
                    strSplit = linkTxt.split(":");
                    addEquationEntry(result, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views"), ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-VIEWMEM") + "###" + strSplit[1], strSplit[2], link, errorStr);
                    
                } else if (linkTxt.startsWith("viewEff:")) {
                    strSplit = linkTxt.split(":");
                    addEquationEntry(result, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views"), ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-VIEWEFF") + "###" + strSplit[1], strSplit[2], link, errorStr);
                    
                } else if (linkTxt.startsWith("viewLayout:")) {
                    strSplit = linkTxt.split(":");
                    addEquationEntry(result, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views"), ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-LAYOUT") + "###" + strSplit[1], strSplit[2], link, errorStr);
                } else if (linkTxt.startsWith("viewLayoutMem:")) {
                    strSplit = linkTxt.split(":");
                    addEquationEntry(result, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views"), ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-LAYOUTMEM") + "###" + strSplit[1], strSplit[2], link, errorStr);
                } else if (linkTxt.startsWith("viewLayoutEff:")) {
                    strSplit = linkTxt.split(":");
                    addEquationEntry(result, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views"), ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-LAYOUTEFF") + "###" + strSplit[1], strSplit[2], link, errorStr);
                } else if (linkTxt.startsWith("viewSound:")) {
                    strSplit = linkTxt.split(":");
                    // Sound entries use the ViewsSound bundle key as their category instead of a
                    // CATEGORY- key, so they form their own top-level group.
                    addEquationEntry(result, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("ViewsSound"), ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-VIEWSOUND") + "###" + strSplit[1], strSplit[2], link, errorStr);
                } else if (linkTxt.startsWith("CAS alarm:")) {
                    addEquationEntry(result, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-CASAlarms"), "", "", link, errorStr);
                } else if (linkTxt.startsWith("script:")) {
                    strSplit = linkTxt.split(":");
                    // Script entries use the bare script name as folder and no object name.
                    addEquationEntry(result, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Scripts"), strSplit[1], "", link, errorStr);
                }

            }
        }
    }

    /**
     * Appends an equation error row with five columns, one more than the other checks: check name,
     * object name, equation link, "error" and the message from the equation check. getErrorNo only
     * reads column 3, so the extra column does not change the counts.
     */
    private static void addEquationEntry(Map<String, Map<String, List<String[]>>> result, String category, String folder, String objectName, String link, String errorStr) {
        Map<String, List<String[]>> model = result.get(category);
        if (model == null) {
            model = new HashMap<String, List<String[]>>();
        }
        List<String[]> resultChecksRemake = model.get(folder);
        if (resultChecksRemake == null) {
            resultChecksRemake = new ArrayList<String[]>();
        }
        resultChecksRemake.add(new String[]{ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("CHECK-Equations"), objectName, link, "error", errorStr});//nazov kontroly - parameter kontroly - hodnota - vysledok kontroly - chyba vypoctu
        
        
        model.put(folder, resultChecksRemake);
        result.put(category, model);
    }

    //vyhladanie tagov projektu
    public void readTags() {
        // Loads all project tag rows, and through tagEquations, passed as an output argument, all
        // equations with the objects that use them. Any exception is dropped silently.
        // tagEquations is then a new empty map while tagRows keeps its earlier value, which is
        // null on a first call, so checkTags would throw and check would log it.
        try {
            // Recreated on each call, so equations from an earlier run are not checked again.
            tagEquations = new HashMap<String, String>();
            tagRows = (new org.renvimex.myscadaproject.Utility()).getProjectTags(project, null, null, null, null, tagEquations, null);
            tagKeys = new ArrayList<String>();
            for (Object[] row : tagRows) {
                // Column 1 is the tag text and column 2 its connection, the same columns checkTags
                // and addTagCheck use.
                tagKeys.add(row[1] + "@" + row[2]);
            }
        } catch (Exception ex) {
        }
    }

    //kontrola zapisanych tagov
    public List<Object[]> checkTags() {
        // Returns the rows of tagRows whose tag text fails CheckTag.checkTag for the connection
        // type that CheckFunction.returnConnType finds for the row's connection. readTags must
        // have run first, since tagRows starts as null. On an interruption it stops early and
        // returns the failures found so far; check adds these before its final status test
        // discards the whole result.
        List<Object[]> error = new ArrayList<Object[]>();
        for (Object[] row : tagRows) {
            if (status == 3) {
                break;
            }
            //nahladanie spojenia pre tag
            String connType = CheckFunction.returnConnType(project, (String) row[2]);
            if (!CheckTag.checkTag((String) row[1], connType)) {
                error.add(row);
            }
        }

        return error;
    }

    //kontrola vypoctov
    public List<String[]> checkEquation() {
        // For each equation, the key is assembled by svglib.formulaAssemble and then checked once
        // per object that uses it. Each check runs against the variable list that
        // tagStuff.getVariables returns for that object's memory file, and a non-empty message
        // adds {link, item, message}. One equation used by three objects can therefore give three
        // rows. readTags must have run first.
        List<String[]> error = new ArrayList<String[]>();
        for (Entry<String, String> entry : tagEquations.entrySet()) {
            String link = svglib.formulaAssemble(entry.getKey());
            String linkTxt = entry.getValue();
            String[] strSplit = linkTxt.split(";");
            if (strSplit != null && strSplit.length > 0) {//ak existuje viac objektov
                for (String item : strSplit) {
                    String[] objectInfo = item.split(":");
                    String folder = "";
                    // Only items with at least three colon parts get a file. view and viewEff
                    // items use <project path>/<name>.svg.mem and layout items use the Layouts
                    // subfolder, while every other item, including viewMem, is checked with an
                    // empty folder string.
                    if (objectInfo != null && objectInfo.length >= 3) {

                        if (item.startsWith("view:") || item.startsWith("viewEff:")) {
                            folder = project.getPathProj() + File.separator + (String) objectInfo[1] + ".svg.mem";
                        } else if (item.startsWith("viewLayout:") || item.startsWith("viewLayoutEff:")) {
                            folder = project.getPathProj() + File.separator + "Layouts" + File.separator + (String) objectInfo[1] + ".svg.mem";
                        }
                    }
                    // The variable list is requested for every item, even when folder is empty.
                    String varLst = tagStuff.getVariables(false, folder, true);

                    //kontrola rovnice   
                    //check paramtreu s premennou
                    String errorMessage = Check.checkEquationString(link, true, varLst, true);
                    // A null or empty message means the equation passed for this object.
                    if (errorMessage != null && !errorMessage.isEmpty()) {
                        error.add(new String[]{link, item, errorMessage});
                    }
                }
            }
        }

        return error;
    }

    /**
     * Saves every open SVG view editor that belongs to the given project and is modified, and
     * calls saveFile on every open script editor of that project whether or not it changed. With
     * waitSave it then waits for the saved SVG files to show a modification time later than the
     * start of this call. The project parameter is used here, not the project field.
     */
    public void saveEditedView(Project project, boolean waitSave) {
        //okamih spustenia vypoctu
        long startTime = System.currentTimeMillis();

        // Only the SVG file paths are collected for waiting; script saves are not tracked.
        List<String> listFiles = new ArrayList<String>();

        //vsetky otvorene zoznamy
        for (Mode mode : WindowManager.getDefault().getModes()) {
            //top komponenty aktualenho modu
            for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                //ak je to editor zobrazenia
                if (topComponent.getClass() == svgviewTopComponent.class) {
                    //ak sa jedna o dany projekt
                    try {
                        Project compProj;
                        // getProject is compared with equals after a null check; a failure while
                        // saving one editor is swallowed, so the other windows are still saved.
                        if ((compProj = ((svgviewTopComponent) topComponent).getProject()) != null && project.equals(compProj)) {
                            //ak doslo k editacii
                            if (((svgviewTopComponent) topComponent).svgHandle.isModified()) {
                                Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(((svgviewTopComponent) topComponent).svgHandle, false, null);
                                listFiles.add(((svgviewTopComponent) topComponent).getFilePath());
                            }
                        }
                    } catch (Exception ex) {
                    }
                } else if (topComponent.getClass() == JSEditorTopComponent.class) {//ak je to editor skriptov
                    // AssertionError is caught separately because catch Exception does not cover
                    // Errors; both are ignored.
                    if (project.equals(((JSEditorTopComponent) topComponent).getProject())) {
                        try {
                            ((JSEditorTopComponent) topComponent).saveFile();
                        } catch (AssertionError ex) {
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }

        //cakanie na dokoncenie zapisu subotov
        if (waitSave) {
            // The wait is bounded by 100 outer passes rather than by time, with no pause between
            // passes, so how long it lasts depends on how fast the file checks run.
            int timeOut = 100;
            while (--timeOut >= 0 && !listFiles.isEmpty()) {
                boolean fileListChanged = true;
                while (fileListChanged) {
                    fileListChanged = false;
                    // Removing inside the for-each is followed by break, so the iterator is not
                    // used after the list changed and no ConcurrentModificationException arises;
                    // the inner while then rescans the shorter list.
                    for (String fil : listFiles) {
                        File file = new File(fil);
                        // lastModified returns 0 for a missing file, so such a file is never
                        // removed and the loop just runs out of passes.
                        long lastChangeFile = file.lastModified();
                        // The comparison is strict, so a file stamped in the same millisecond as
                        // startTime still counts as not yet written.
                        if (lastChangeFile > startTime) {
                            listFiles.remove(fil);
                            fileListChanged = true;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Reuses the window already open for this project, which isCheckProjectTopComponent also
     * refreshes with the new result. Otherwise it creates one titled "<project name> - <action
     * text>", opens and activates it, and only then calls showData.
     */
    public static void showCheckProjectTopComponent(Project project, Map<String, Map<String, List<String[]>>> result) {
        //okno je uz otvorene
        boolean isOpenneTopComponent = isCheckProjectTopComponent(project, result);

        //ak okno nie je otvorene
        if (!isOpenneTopComponent) {
            final CheckProjectTopComponent ctc = new CheckProjectTopComponent(project, result);
            ctc.setName(project.getName() + " - " + ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("CTL_CheckProjectAction"));
            ctc.open();
            ctc.requestActive();
            ctc.showData();
        }
    }

    /**
     * Not a pure query: each matching window is reopened, activated, given the new result and
     * redrawn. The break only leaves the loop for the current mode, so matching windows in other
     * modes are handled too. Returns true if at least one was found.
     */
    public static boolean isCheckProjectTopComponent(Project project, Map<String, Map<String, List<String[]>>> result) {
        //okno je uz otvorene
        boolean isOpenneTopComponent = false;

        //vsetky otvorene zoznamy
        for (Mode mode : WindowManager.getDefault().getModes()) {
            //top komponenty aktualneho modu
            for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                //ak je to kontroln komponenta projektu
                if (topComponent.getClass() == CheckProjectTopComponent.class) {
                    //ak sa jedna o dany projekt
                    if (((CheckProjectTopComponent) topComponent).getProject().equals(project)) {
                        isOpenneTopComponent = true;
                        topComponent.open();
                        topComponent.requestActive();
                        ((CheckProjectTopComponent) topComponent).setResult(result);
                        ((CheckProjectTopComponent) topComponent).showData();
                        break;
                    }
                }
            }
        }

        //hodnta rozhodnutia
        return isOpenneTopComponent;
    }

    /*
     * Pocet chyb a varovani v chekoch
     */
    public static class errorNoStruct {

        /**
         * errors counts rows marked "error", warnings counts every other row, and all is set to
         * their sum by getErrorNo.
         */
        public int errors = 0;
        public int warnings = 0;
        public int all = 0;
    }

    /**
     * Walks every row of every folder. A row counts as an error only when it is non-null, has at
     * least four columns and its column 3 equals "error" ignoring case; every other row, including
     * null or short ones, counts as a warning. Example: rows marked error, warning and ERROR give
     * errors 2, warnings 1 and all 3. resultIn must not be null; null folder maps are skipped.
     */
    public static errorNoStruct getErrorNo(Map<String, Map<String, List<String[]>>> resultIn) {
        errorNoStruct result = new errorNoStruct();

        for (Entry<String, Map<String, List<String[]>>> item : resultIn.entrySet()) {
            Map<String, List<String[]>> viewsList = item.getValue();
            if (viewsList != null) {
                for (Entry<String, List<String[]>> entry : viewsList.entrySet()) {
                    List<String[]> results = entry.getValue();
                    for (String[] checkResult : results) {
                        if (checkResult != null && checkResult.length >= 4 && checkResult[3].equalsIgnoreCase("error")) {
                            result.errors++;
                        } else {
                            result.warnings++;
                        }
                    }
                }
            }
        }

        // all is derived once at the end, so it always equals errors plus warnings for the map
        // just walked.
        result.all = result.errors + result.warnings;

        return result;
    }
}
