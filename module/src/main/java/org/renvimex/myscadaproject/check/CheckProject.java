/*
 * Runs a configurable set of numbered project checks (1 to 11) over tag rows, equations, SVG views
 * and layouts, their scripts, server-side scripts, datalogs and the tag database. All findings go
 * into one map of category -> zone -> rows. check() walks project.getData().checkProjectSetting,
 * dispatches on each setting's number, and passes findings to add* helpers; each helper fetches or
 * creates the category and zone before appending a String[] row. readTags must run before checks
 * 1, 2 and 11, which read tagRows and equations. The status field is shared with setInterrupt,
 * which the setting loop and several item loops poll to stop early. getResultByEnable, getErrorNo
 * and the static window helpers use the finished map.
 */
package org.renvimex.myscadaproject.check;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JLabel;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.check.CheckFunction;
import org.renvimex.datamodule.check.CheckTag;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.math.Check;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.noobfuscate.dlgTagsData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagStuff;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.syntax.CheckJS;
import org.netbeans.api.actions.Savable;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.svg.SVGDocument;

/**
 * Holds one project, an optional label for progress text, and the state of the latest run. An
 * instance can be run again: each check() call builds a new result map. Tag data is reused only
 * within a single run, because the tagsRead flag is local to check(boolean).
 */
public class CheckProject {

    /**
     * Supplies every category, zone-type and message string. Rows store the looked-up text, not
     * the key, so getResultByEnable can only recognise a row by looking up the same key again and
     * comparing the text.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle");
    
    private final Project project;
    /**
     * Filled by readTags. Column 0 is where the tag was found, with a prefix such as "view: " or
     * "datalog: ". Column 1 is the tag name and column 2 the connection. addTagSyntaxIssue copies
     * column 3 into the detail slot of its row.
     */
    private Object[][] tagRows = null; //message, tag, connection, severity
    private List<String> tagKeys = null;
    /**
     * Filled by readTags through getProjectTags. Keys go through svglib.formulaAssemble to give
     * the equation text. Values are ";"-separated zone ids such as view:Main:rect1, which
     * checkEquation splits.
     */
    private HashMap<String, String> equations;
    /**
     * Replaced with a new map at the start of each run, not cleared, so a map handed out earlier
     * keeps its old findings; set to null when a run is interrupted.
     */
    private Map<String, Map<String, List<String[]>>> result = null;
    /**
     * check() writes 1 at the start and 2 or 4 at the end, and setInterrupt writes 3. The loops in
     * check, checkTags and checkTagDatabase compare against 3 to stop early.
     */
    private int status = 0;
    private final JLabel statusLabel;
 
 //release tag data
    @Override
    @SuppressWarnings("FinalizeDeclaration")
    protected void finalize() {
        // Only the tag tables are dropped here; equations and result keep their references.
        tagRows = null;
        tagKeys = null;
    }
    
//constructor
    public CheckProject(Project project, JLabel statusLabel) {
        this.project = project;
        this.statusLabel = statusLabel;
    }

//get result (Category(cas/views/scripts/...) -> Project zone(view,datalog,...) -> [check message, detail, value, severity(error/warning), element (for equation)]
    public Map<String, Map<String, List<String[]>>> getResult() {
        // Returns the map from the last run without copying. It is null before the first run and
        // after an interrupted run; getResultByEnable turns that case into an empty map.
        return result;
    }
        
//get result (Category(cas/views/scripts/...) -> Project zone(view,datalog,...) -> [check message, detail, value, severity(error/warning), element (for equation)]
//contain only selected/enabled checks from project options    
    public Map<String, Map<String, List<String[]>>> getResultByEnable() {

        // Builds a filtered copy. A row of result is kept when its first column equals one of the
        // messages tied to the number of an enabled setting. Categories and zones that end up
        // empty are left out. The row arrays are shared with result, not copied.
        Map<String, Map<String, List<String[]>>> enabledResult = new HashMap<>();
        if (result == null) {
            return enabledResult;
        }

        //projdu vsechny kategorie ve vysledcich
        for ( Map.Entry<String, Map<String, List<String[]>>> entryCategory : result.entrySet() ) {

            // An exception anywhere in one category silently drops that whole category, including
            // zones already filtered.
            try {

                String key = entryCategory.getKey();
                Map<String, List<String[]>> category = entryCategory.getValue();
                Map<String, List<String[]>> enabledCategory = new HashMap<>();

                //projdu vsechny zony ve vysledcich kategorie
                for (Map.Entry<String, List<String[]>> entryZone : category.entrySet()) {

                    String messageZone = entryZone.getKey();
                    List<String[]> zone = entryZone.getValue();
                    List<String[]> enabledZone = new ArrayList<>();

                    //projdu vsechny zaznamy v konkretni zone
                    for(String[] s: zone) {

                        //projdu vsechny kontroly projektu
                        for ( ProjectData.checkProjectSettingCheck setting : project.getData().checkProjectSetting ) {

                            //kontrola je povolena
                            if(setting.enable) {

                                // A missing bundle key throws here; it is logged and only this row
                                // and setting pair is skipped.
                                try {

                                    //mam vybranou kontrolu, vypisu vysledky
                                    switch(setting.no) {
                                        case 1: { //tags regex - syntaxe tagu
                                                if(s[0].equals(bundle.getString("CHECK-TagsSyntax"))) { enabledZone.add(s); }
                                                break;
                                            }

                                        case 2: { //equations - vypocty
                                                if(s[0].equals(bundle.getString("CHECK-Equations"))) { enabledZone.add(s); }
                                                break;
                                            }

                                        case 3: { //views - kompletni kontrola struktury obrazovek

                                                // Setting 3 keeps every message produced by the view
                                                // structure check and by parseViewFile. Enabling it
                                                // shows duplicates, out-of-area ids, missing
                                                // prefixes and corrupted files together.
                                                if(s[0].equals(bundle.getString("DUPLICITY-ID"))) { enabledZone.add(s); }
                                                else if(s[0].equals(bundle.getString("RESOURCES-DUPLICITY-ID"))) { enabledZone.add(s); }
                                                else if(s[0].equals(bundle.getString("ELEMENT-ID-OUTSIDE-THE-AREA"))) { enabledZone.add(s); }
                                                else if(s[0].equals(bundle.getString("ELEMENT-ID-HAS-NOT-THE-PREFIX"))) { enabledZone.add(s); }
                                                else if(s[0].equals(bundle.getString("CORRUPTED-VIEW"))) { enabledZone.add(s); }

                                                break;
                                            }

                                        case 4: { //datalogs - chyby v nastaveni datalogu

                                                if(s[0].equals(bundle.getString("DATALOG-BAD-CONN"))) { enabledZone.add(s); }
                                                else if(s[0].equals(bundle.getString("DATALOG-BAD-DLG-VIEW"))) { enabledZone.add(s); }
                                                else if(s[0].equals(bundle.getString("DATALOG-BAD-ALARMS"))) { enabledZone.add(s); }

                                                break;
                                            }

                                        case 5: { //views - velikost pozadi views

                                                if(s[0].equals(bundle.getString("BAD-BACKGROUND-SIZE"))) { enabledZone.add(s); }

                                                break;
                                            }

                                        case 6: { //views - globalni reference z obrazovky, ktere nejsou pouzity

                                                if(s[0].equals(bundle.getString("UNUSED-RESOURCES-ID"))) { enabledZone.add(s); }

                                                break;
                                            }

                                        case 7: { //views - chybna data obrazku

                                                if(s[0].equals(bundle.getString("BAD-IMAGE-DATA"))) { enabledZone.add(s); }

                                                break;
                                            }

                                        case 8: { //views - syntax chyba v kodu obrazovky

                                                if(s[0].equals(bundle.getString("SCRIPT-VIEW-BAD"))) { enabledZone.add(s); }

                                                break;
                                            }

                                        case 9: { //scripts - syntax chyba v nodejs

                                                if(s[0].equals(bundle.getString("SCRIPT-NODE-BAD"))) { enabledZone.add(s); }

                                                break;
                                            }

                                        case 10: { //datalogs - celkova velinka vsech datalogu vc. alarmu a user actio a user data

                                                // Setting 10 keeps both size messages. The
                                                // DATALOG-TOTAL-SIZE3 row that checkTotalSize can
                                                // write belongs to no case, so it never passes this
                                                // filter.
                                                if(s[0].equals(bundle.getString("DATALOG-TOTAL-SIZE"))) { enabledZone.add(s); }
                                                else if(s[0].equals(bundle.getString("DATALOG-TOTAL-SIZE2"))) { enabledZone.add(s); }

                                                break;
                                            }

                                        case 11: { //tag db - chybne zapisane tagy a aliasy
                                                // Setting 11 keeps every message checkTagDatabase
                                                // can write. The single TAGDB-CORRUPT text covers
                                                // the size, missing-alias and unknown-alias rows
                                                // alike.
                                                if(s[0].equals(bundle.getString("CHECK-TagDB"))) { enabledZone.add(s); }
                                                else if(s[0].equals(bundle.getString("MISSING-TAGS"))) { enabledZone.add(s); }
                                                else if(s[0].equals(bundle.getString("MISSING-CONN"))) { enabledZone.add(s); }
                                                else if(s[0].equals(bundle.getString("TAGS-WITH-DOLLAR"))) { enabledZone.add(s); }
                                                else if(s[0].equals(bundle.getString("TAGS-DUPLICITY"))) { enabledZone.add(s); }
                                                else if(s[0].equals(bundle.getString("ALIASES-DUPLICITY"))) { enabledZone.add(s); }
                                                else if(s[0].equals(bundle.getString("TAGDB-CORRUPT"))) { enabledZone.add(s); }
                                                break;
                                            }
                                    }

                                } catch (Exception ex) {
                                    data.printStackTrace(ex);
                                }

                            }
                        }
                    }

                    // Empty zones and categories are never added, so the returned map holds no
                    // empty list and no empty inner map.
                    if(!enabledZone.isEmpty()) {
                        enabledCategory.put(messageZone, enabledZone);
                    }
                }

                if(!enabledCategory.isEmpty()) {
                    enabledResult.put(key, enabledCategory);
                }

            } catch (Exception ex) {

            }

        }

        return enabledResult;
    }
  
//return status
//  0-nic
//  1-kontroluji
//  2-kontrola dokoncena
//  3-prerusena kontrola
//  4-kontrola ukoncena po preruseni
    public int getStatus() {
        return status;
    }
    
//je spusena?
    public boolean isRun() {
        // Status 3 still counts as running: the interrupt is only a request, and check() is still
        // unwinding until it writes 4.
        if((status == 1) || (status == 3)) { return true; }
        return false;
    }

//stop check
    public void setInterrupt() {
        // Only a pending or active run can be interrupted; after status 2 or 4 the call does
        // nothing. Calling it at status 0 leaves 3 set, and the next check() overwrites that with
        // 1.
        if((status == 0) || (status == 1)) {
            status = 3;
        }
    }
  
//check only enabled
    public Map<String, Map<String, List<String[]>>> check() {
        // Runs only the settings whose enable flag is set.
        return check(false);
    }
    
//check
    public Map<String, Map<String, List<String[]>>> check(boolean checkAll) {

        // Runs every setting in list order when checkAll is true, otherwise only those with enable
        // set, and writes findings into a new result map. Returns that map with status 2, or null
        // with status 4 once setInterrupt was called. An exception inside one setting is logged
        // and the loop moves on to the next setting.
        List<String[]> issue;
        // Checks 1, 2 and 11 all need tagRows and equations. This flag makes readTags run once per
        // call, at whichever of those settings comes first.
        boolean tagsRead = false;

        //do kontroly
        status = 1;

        //result
        result = new HashMap<>();

        //pro vsechny vybrane kontroly
        for( ProjectData.checkProjectSettingCheck check : project.getData().checkProjectSetting ) {

            //prerusena kontrola
            if(status == 3) {
                // Polled once per setting; the item loops inside the settings poll it again.
                break;
            }

            //vybrano?
            if(checkAll || check.enable) {

                try {

                    switch(check.no) {

                    case 1: { //tags regex
                            if(statusLabel != null) { statusLabel.setText(bundle.getString("CHECKING-PROJECT") + " " + bundle.getString("CHECK-TagsSyntax")); }

                            //cti tagy
                            if(!tagsRead) { readTags(); tagsRead = true; }

                            //check tags
                            if(status == 3) { break; }
                            // Each failing tag row comes back unchanged. Its column 0 says where
                            // it was used, and the prefix calls below route it to a category and
                            // zone.
                            List<Object[]> badTags = checkTags();

                            //vysledky
                            if((badTags != null) && (!badTags.isEmpty())) {

                                //projdu vsechny vysledky
                                for(Object[] s: badTags) {

                                    //zpracuji
                                    addPrefixedIssue(result, s, bundle.getString("CATEGORY-Views"), "view: ");
                                    // The prefixes are tried one after another. They differ before
                                    // their closing colon or space, so a row matches at most one
                                    // and lands in at most one zone. A row with none of these
                                    // prefixes is not reported.
                                    addPrefixedIssue(result, s, bundle.getString("CATEGORY-Views"), "viewMem: ");
                                    addPrefixedIssue(result, s, bundle.getString("CATEGORY-Views"), "viewEff: ");
                                    addPrefixedIssue(result, s, bundle.getString("CATEGORY-Views"), "viewKey: ");
                                    addPrefixedIssue(result, s, bundle.getString("CATEGORY-Views"), "viewLayout: ");
                                    addPrefixedIssue(result, s, bundle.getString("CATEGORY-Views"), "viewLayoutMem: ");
                                    addPrefixedIssue(result, s, bundle.getString("CATEGORY-Views"), "viewLayoutEff: ");
                                    addPrefixedIssue(result, s, bundle.getString("CATEGORY-Views"), "viewLayoutKey: ");
                                    addPrefixedIssue(result, s, bundle.getString("CATEGORY-CASAlarms"), "CAS alarm:");
                                    addPrefixedIssue(result, s, bundle.getString("CATEGORY-Datalogs"), "datalog: ");
                                    addPrefixedIssue(result, s, bundle.getString("CATEGORY-Scripts"), "script: ");

                                }
                            }

                            break;
                        }

                    case 2: { //equations
                            if(statusLabel != null) { statusLabel.setText(bundle.getString("CHECKING-PROJECT") + ": " + bundle.getString("CHECK-Equations")); }

                            //cti tagy
                            if(!tagsRead) { readTags(); tagsRead = true; }

                            //check equations
                            if(status == 3) { break; }
                            // Each row is {equation, zone id, checker message}; addEquationIssues
                            // turns the zone id into a category and a zone.
                            issue = checkEquation();

                            //vysledky
                            if((issue != null) && (!issue.isEmpty())) {

                                //projdu vsechny vysledky
                                for(Object[] s: issue) {

                                    //zpracuji
                                    addEquationIssues(result, s);

                                }

                            }

                            break;
                        }

                    case 3: { //kontrola struktury views

                            // One result holder is reused for every file. clear() must run before
                            // each checkSvg, or lists from the previous view would carry over.
                            svglib.checkSvgStruct check1 = new svglib.checkSvgStruct();
                            String message;
                            String file;

                            //typ zony
                            message = bundle.getString("VIEWTYPE-VIEW") + "###";

                            //views
                            for(ProjectData.obrazovka s: project.getData().obrazovky) {

                                //prerusena kontrola
                                if(status == 3) { break; }

                                //status
                                if(statusLabel != null) { statusLabel.setText(bundle.getString("CHECKING-PROJECT") + ": " + bundle.getString("CHECK-View") + " " + s.name); }

                                //clear
                                check1.clear();

                                //check
                                file = project.getPathProj()+File.separator+s.name+".svg";
                                // The last argument differs per setting: 0 here, and 6, 3 and 7 in
                                // settings 5, 6 and 7. Each setting then reads only the fields
                                // named after its own call.
                                svglib.checkSvg(file, check1, false, true, true, 0);

                                //zpracuji vysledky pro views        
                                addViewListIssue(result, message + s.name, bundle.getString("DUPLICITY-ID"), check1.listDupl, "error");
                                // Severity is fixed per list: element ids outside the area are
                                // warnings and the other three lists are errors. The zone key is
                                // the VIEWTYPE-VIEW text, then ###, then the view name, e.g.
                                // ###Main.
                                addViewListIssue(result, message + s.name, bundle.getString("RESOURCES-DUPLICITY-ID"), check1.listResDupl, "error");
                                addViewListIssue(result, message + s.name, bundle.getString("ELEMENT-ID-OUTSIDE-THE-AREA"), check1.listLoc, "warning");
                                addViewListIssue(result, message + s.name, bundle.getString("ELEMENT-ID-HAS-NOT-THE-PREFIX"), check1.listPrefix, "error");

                                //kontrola spravnosti xml souboru
                                parseViewFile(result, message, s.name, file);

                            }

                            //typ zony
                            message = bundle.getString("VIEWTYPE-LAYOUT") + "###";

                            //layouts
                            for(ProjectData.obrazovka s: project.getData().layoutObr) {

                                //prerusena kontrola
                                if(status == 3) { break; }

                                //status
                                if(statusLabel != null) { statusLabel.setText(bundle.getString("CHECKING-PROJECT") + ": " + bundle.getString("CHECK-View") + " " + s.name); }

                                //clear
                                check1.clear();

                                //check
                                file = project.getPathProj()+File.separator+"Layouts"+File.separator+s.name+".svg";
                                // Layout files live in the Layouts subfolder and use the
                                // VIEWTYPE-LAYOUT zone prefix, but their rows still go to the
                                // Views category.
                                svglib.checkSvg(file, check1, false, true, true, 0);

                                //zpracuji vysledky pro layouts            
                                addViewListIssue(result, message + s.name, bundle.getString("DUPLICITY-ID"), check1.listDupl, "error");
                                addViewListIssue(result, message + s.name, bundle.getString("RESOURCES-DUPLICITY-ID"), check1.listResDupl, "error");
                                addViewListIssue(result, message + s.name, bundle.getString("ELEMENT-ID-OUTSIDE-THE-AREA"), check1.listLoc, "warning");
                                addViewListIssue(result, message + s.name, bundle.getString("ELEMENT-ID-HAS-NOT-THE-PREFIX"), check1.listPrefix, "error");

                                //kontrola spravnosti xml souboru
                                parseViewFile(result, message, s.name, file);
                            
                            }

                            break;
                        }

                    case 4: { //kontrola datalogu

                            //pro vsechny datalogy
                            for(ProjectData.datalog s: project.getData().datalogs.datalogs) {

                                //prerusena kontrola
                                if(status == 3) { break; }

                                //status
                                if(statusLabel != null) { statusLabel.setText(bundle.getString("CHECKING-PROJECT") + ": " + bundle.getString("CHECK-Datalog") + " " + s.name); }

                                //check
                                checkDatalogConnections(result, s);
                                checkDatalogViews(result, s);
                                // All three datalog checks write to the Datalogs category, with
                                // the datalog's name as the zone, so their rows for one datalog
                                // share a list.
                                checkDatalogAlarms(result, s, project.getData().alarmyCAS);

                            }

                            break;
                        }

                    case 5: { //kontrola velikosti pozadi views

                            // Same view and layout walk as setting 3, but only the background flag
                            // is read from each file's result.
                            svglib.checkSvgStruct check1 = new svglib.checkSvgStruct();
                            String message;
                            String file;

                            //typ zony
                            message = bundle.getString("VIEWTYPE-VIEW") + "###";

                            //views
                            for(ProjectData.obrazovka s: project.getData().obrazovky) {

                                //prerusena kontrola
                                if(status == 3) { break; }

                                //status
                                if(statusLabel != null) { statusLabel.setText(bundle.getString("CHECKING-PROJECT") + ": " + bundle.getString("CHECK-ViewBackgroundSize") + " " + s.name); }

                                //clear
                                check1.clear();

                                //check
                                file = project.getPathProj()+File.separator+s.name+".svg";
                                // Only pozadiOK is read; a false first element gives one
                                // background-size warning for that file.
                                svglib.checkSvg(file, check1, false, true, true, 6);

                                //zpracuji vysledky pro views        
                                addViewFlagIssue(result, message + s.name, bundle.getString("BAD-BACKGROUND-SIZE"), check1.pozadiOK, "warning");

                            }

                            //typ zony
                            message = bundle.getString("VIEWTYPE-LAYOUT") + "###";

                            //layouts
                            for(ProjectData.obrazovka s: project.getData().layoutObr) {

                                //prerusena kontrola
                                if(status == 3) { break; }

                                //status
                                if(statusLabel != null) { statusLabel.setText(bundle.getString("CHECKING-PROJECT") + ": " + bundle.getString("CHECK-ViewBackgroundSize") + " " + s.name); }

                                //clear
                                check1.clear();

                                //check
                                file = project.getPathProj()+File.separator+"Layouts"+File.separator+s.name+".svg";
                                svglib.checkSvg(file, check1, false, true, true, 6);

                                //zpracuji vysledky pro layouts            
                                addViewFlagIssue(result, message + s.name, bundle.getString("BAD-BACKGROUND-SIZE"), check1.pozadiOK, "warning");

                            }

                            break;
                        }

                    case 6: { //kontrola nepouzitych referenci ve views

                            svglib.checkSvgStruct check1 = new svglib.checkSvgStruct();
                            String message;
                            String file;

                            //typ zony
                            message = bundle.getString("VIEWTYPE-VIEW") + "###";

                            //views
                            for(ProjectData.obrazovka s: project.getData().obrazovky) {

                                //prerusena kontrola
                                if(status == 3) { break; }

                                //status
                                if(statusLabel != null) { statusLabel.setText(bundle.getString("CHECKING-PROJECT") + ": " + bundle.getString("CHECK-ViewUnusedReferences") + " " + s.name); }

                                //clear
                                check1.clear();

                                //check
                                file = project.getPathProj()+File.separator+s.name+".svg";
                                // Only listRes is read; every unused resource id goes, quoted,
                                // into one warning row per file.
                                svglib.checkSvg(file, check1, false, true, true, 3);

                                //zpracuji vysledky pro views        
                                addViewListIssue(result, message + s.name, bundle.getString("UNUSED-RESOURCES-ID"), check1.listRes, "warning");

                            }

                            //typ zony
                            message = bundle.getString("VIEWTYPE-LAYOUT") + "###";

                            //layouts
                            for(ProjectData.obrazovka s: project.getData().layoutObr) {

                                //prerusena kontrola
                                if(status == 3) { break; }

                                //status
                                if(statusLabel != null) { statusLabel.setText(bundle.getString("CHECKING-PROJECT") + ": " + bundle.getString("CHECK-ViewUnusedReferences") + " " + s.name); }

                                //clear
                                check1.clear();

                                //check
                                file = project.getPathProj()+File.separator+"Layouts"+File.separator+s.name+".svg";
                                svglib.checkSvg(file, check1, false, true, true, 3);

                                //zpracuji vysledky pro layouts            
                                addViewListIssue(result, message + s.name, bundle.getString("UNUSED-RESOURCES-ID"), check1.listRes, "warning");

                            }

                            break;
                        }

                    case 7: { //chybna data obrazku

                            svglib.checkSvgStruct check1 = new svglib.checkSvgStruct();
                            String message;
                            String file;

                            //typ zony
                            message = bundle.getString("VIEWTYPE-VIEW") + "###";

                            //views
                            for(ProjectData.obrazovka s: project.getData().obrazovky) {

                                //prerusena kontrola
                                if(status == 3) { break; }

                                //status
                                if(statusLabel != null) { statusLabel.setText(bundle.getString("CHECKING-PROJECT") + ": " + bundle.getString("CHECK-ViewBadImage") + " " + s.name); }

                                //clear
                                check1.clear();

                                //check
                                file = project.getPathProj()+File.separator+s.name+".svg";
                                // Only listImage is read; each listed item appears quoted in one
                                // warning row per file.
                                svglib.checkSvg(file, check1, false, true, true, 7);

                                //zpracuji vysledky pro views
                                addViewListIssue(result, message + s.name, bundle.getString("BAD-IMAGE-DATA"), check1.listImage, "warning");

                            }

                            //typ zony
                            message = bundle.getString("VIEWTYPE-LAYOUT") + "###";

                            //layouts
                            for(ProjectData.obrazovka s: project.getData().layoutObr) {

                                //prerusena kontrola
                                if(status == 3) { break; }

                                //status
                                if(statusLabel != null) { statusLabel.setText(bundle.getString("CHECKING-PROJECT") + ": " + bundle.getString("CHECK-ViewBadImage") + " " + s.name); }

                                //clear
                                check1.clear();

                                //check
                                file = project.getPathProj()+File.separator+"Layouts"+File.separator+s.name+".svg";
                                svglib.checkSvg(file, check1, false, true, true, 7);

                                //zpracuji vysledky pro layouts
                                addViewListIssue(result, message + s.name, bundle.getString("BAD-IMAGE-DATA"), check1.listImage, "warning");

                            }

                            break;
                        }

                    case 8: { //kontrola skriptu pro views

                            int src;

                            ArrayList<CheckJS.checkData> checkErrors;
                            List<String[]> checkResults;
                            String filePath;

                            //typ zony
                            String message = bundle.getString("VIEWTYPE-VIEWSCRIPT") + "###";

                            //projdu pro jednotlive obrazovky
                            for(ProjectData.obrazovka s: project.getData().obrazovky) {

                                //prerusena kontrola
                                if(status == 3) { break; }

                                //status
                                if(statusLabel != null) { statusLabel.setText(bundle.getString("CHECKING-PROJECT") + ": " + bundle.getString("CHECK-ViewScript") + " " + s.name); }

                                //spustim check skriptu
                                filePath = project.getPathProj()+File.separator+s.name+".svg.";
                                // A view's script and its companion .mem file share the base name
                                // plus .svg., e.g. Main.svg.js and Main.svg.mem.
                                String script = new Utility().getFileText(filePath+"js");
                                // View scripts are linted with their .mem path and no project,
                                // while server scripts in setting 9 pass the project and no path.
                                checkErrors = CheckJS.lint(script, filePath+"mem", null);

                                //parse results
                                src = svglib.getSyntaxNo(project, checkErrors);

                                //parse results
                                if(src > 0) {

                                    // Only the count from getSyntaxNo matters: a positive count
                                    // adds a single warning row with empty detail and value, not
                                    // one row per lint message.
                                    Map<String, List<String[]>> category = result.get(bundle.getString("CATEGORY-Views"));

                                    //ernajdu zac?tek kategorie
                                    if(category == null) {
                                        category = new HashMap<>();
                                    }

                                    //najdu zac?tek message pro zonu ve vysledku
                                    List<String[]> zone = category.get(message + s.name);
                                    if(zone == null) {
                                        zone = new ArrayList<>();
                                    }

                                    //pridam zaznam
                                    checkResults = zone;
                                    String[] result1 = new String[] { bundle.getString("SCRIPT-VIEW-BAD"),  "", "", "warning" };
                                    checkResults.add(result1);

                                    //zpet do vysledku
                                    category.put(message + s.name, checkResults);
                                    result.put(bundle.getString("CATEGORY-Views"), category);

                                }

                            }


                            //typ zony
                            message = bundle.getString("VIEWTYPE-LAYOUTSCRIPT") + "###";

                            //projdu pro jednotlive obrazovky
                            for(ProjectData.obrazovka s: project.getData().layoutObr) {

                                //prerusena kontrola
                                if(status == 3) { break; }

                                //status
                                if(statusLabel != null) { statusLabel.setText(bundle.getString("CHECKING-PROJECT") + ": " + bundle.getString("CHECK-ViewScript") + " " + s.name); }

                                //spustim check skriptu
                                filePath = project.getPathProj()+File.separator+"Layouts"+File.separator+s.name+".svg.";
                                // Layout scripts come from the Layouts folder and use the
                                // VIEWTYPE-LAYOUTSCRIPT zone prefix, yet are stored in the Views
                                // category.
                                String script = new Utility().getFileText(filePath+"js");
                                checkErrors = CheckJS.lint(script, filePath+"mem", null);

                                //parse results
                                src = svglib.getSyntaxNo(project, checkErrors);

                                //parse results
                                if(src > 0) {

                                    Map<String, List<String[]>> category = result.get(bundle.getString("CATEGORY-Views"));

                                    //ernajdu zac?tek kategorie
                                    if(category == null) {
                                        category = new HashMap<>();
                                    }

                                    //najdu zac?tek message pro zonu ve vysledku
                                    List<String[]> zone = category.get(message + s.name);
                                    if(zone == null) {
                                        zone = new ArrayList<>();
                                    }

                                    //pridam zaznam
                                    checkResults = zone;
                                    String[] result1 = new String[] { bundle.getString("SCRIPT-VIEW-BAD"),  "", "", "warning" };
                                    checkResults.add(result1);

                                    //zpet do vysledku
                                    category.put(message + s.name, checkResults);
                                    result.put(bundle.getString("CATEGORY-Views"), category);

                                }

                            }

                            break;
                        }

                    case 9: { //kontrola serverovych skriptu

                        // Setting 9 has no interrupt poll, so once it starts it lints every
                        // matching file in the folder.
                        if(statusLabel != null) { statusLabel.setText(bundle.getString("CHECKING-PROJECT") + ": " + bundle.getString("CHECK-NodeScript")); }

                            int src;

                            // Server scripts are read from the project's Scripts folder. When that
                            // folder is missing, listFiles returns null and the for loop throws;
                            // the catch after the switch logs this and the next setting runs.
                            String filePath;
                            File[] list;
                            // Takes plain ".js" files, matching the extension in any case, and
                            // leaves out directories and the file named renvimex.js.
                            FileFilter rules = new FileFilter() {
                                @Override
                                public final boolean accept(File file) {
                                    if(   file.isDirectory() 
                                       || !file.getName().toLowerCase().endsWith(".js")
                                       || file.getName().equals("renvimex.js")
                                       ) return false;
                                    return true;
                                }
                            };

                            //get path
                            filePath = project.getPathProj()+File.separator+"Scripts";

                            //spustim check skriptu
                            list = (new File(filePath)).listFiles(rules);

                            //nasel jsme skripty
                            for (File file : list) {

                                List<String[]> checkResults;
                                ArrayList<CheckJS.checkData> checkErrors;
                                String script = new Utility().getFileText(file.getAbsolutePath());

                                // Each file gets its own zone in the Scripts category: the
                                // SERVERSIDE-SCRIPT text, then ###, then the file name.
                                checkErrors = CheckJS.lint(script, null, project);

                                //parse results
                                src = svglib.getSyntaxNo(project, checkErrors);

                                //parse results
                                if(src > 0) {

                                    Map<String, List<String[]>> category = result.get(bundle.getString("CATEGORY-Scripts"));

                                    //ernajdu zac?tek kategorie
                                    if(category == null) {
                                        category = new HashMap<>();
                                    }

                                    //najdu zac?tek message pro zonu ve vysledku
                                    List<String[]> zone = category.get(bundle.getString("SERVERSIDE-SCRIPT") + "###" + file.getName());
                                    if(zone == null) {
                                        zone = new ArrayList<>();
                                    }

                                    //pridam zaznam
                                    checkResults = zone;
                                    String[] result1 = new String[] { bundle.getString("SCRIPT-NODE-BAD"),  "", "", "warning" };
                                    checkResults.add(result1);

                                    //zpet do vysledku
                                    category.put(bundle.getString("SERVERSIDE-SCRIPT") + "###" + file.getName(), checkResults);
                                    result.put(bundle.getString("CATEGORY-Scripts"), category);

                                }
                            }

                            break;
                        }

                    case 10: { //kontrola celkove velikosti vsech datalogu, alarmu, user action a user datav na disku

                            if(statusLabel != null) { statusLabel.setText(bundle.getString("CHECKING-PROJECT") + ": " + bundle.getString("CHECK-TotalSize")); }

                            checkTotalSize(result, project);

                            break;
                        }

                    case 11: { //kontrola tag db

                            if(statusLabel != null) { statusLabel.setText(bundle.getString("CHECKING-PROJECT") + ": " + bundle.getString("CHECK-TagDB")); }

                            //cti tagy
                            if(!tagsRead) { readTags(); tagsRead = true; }

                            if(status == 3) { break; }
                            // checkTagDatabase iterates tagRows, so it relies on the readTags call
                            // just above having filled it.
                            checkTagDatabase(result, project);

                            break;
                        }

                    }

                } catch (Exception ex) {
                    // An exception from one setting, such as a NullPointerException from a missing
                    // folder or tag table, ends only that setting.
                    data.printStackTrace(ex);
                }

            }

        }
        
        //prerusena kontrola
        if(status == 3) {
            // Partial findings are dropped: an interrupted run neither returns nor keeps a
            // half-filled map.
            status = 4;
            result = null;
            return null;
        }

        //kontrola dokoncena
        status = 2;
        // Status 2 marks the run as complete even when some settings logged exceptions along the
        // way.
        return result;
    }
    
    /**
     * Parses the view file with Batik only to see if it loads. A parse failure is recorded as a
     * corrupted-view error carrying the parser message. filePath is the view's svg file, as the
     * caller built it for checkSvg.
     */
    private void parseViewFile(Map<String, Map<String, List<String[]>>> result, String message, String viewName, String filePath) {

        try {

            InputStream in;
            // A file that cannot be opened is not reported here. Only a file that opens but fails
            // to parse produces a CORRUPTED-VIEW row.
            try { in = new FileInputStream(filePath); } catch (Exception ex) { return; }

            String outParser;
            try {

                outParser = XMLResourceDescriptor.getXMLParserClassName();
                SAXSVGDocumentFactory f = new SAXSVGDocumentFactory(outParser);
                // The document is built only to surface parse errors. It is not kept, and the two
                // setters after it do not change the outcome.
                SVGDocument outDocument = (SVGDocument) f.createDocument(outParser, in);
                outDocument.setStrictErrorChecking(false);
                outDocument.setDocumentURI(new File(filePath).toURI().toASCIIString());

            } catch (Exception ex) {

                //error
                addViewIssue(result, message + viewName, bundle.getString("CORRUPTED-VIEW"), ex.getLocalizedMessage());

            } finally {

                try {
                    // Closing in finally releases the file handle whether or not parsing
                    // succeeded.
                    in.close();
                } catch (Exception ex) {
                }

            }

        } catch (Exception ex) {
        }

    }

    /**
     * Returns conn plus every writable connection whose driver part matches that of conn. The
     * driver part is the text before the first ';' in the connection's getSpojeWrites value.
     * Example: values A=modbus;1, B=modbus;2, C=s7;3 with conn A give {A, B}. If conn has no
     * entry, its driver part is empty, and only connections whose value is empty or starts with
     * ';' join it.
     */
    public static Map<String, String> getConnGroup(Project project, String conn) {

        //najdi zapisovaci tagy
        final HashMap<String, String> spojeWrites = new HashMap<>();
        data.getSpojeWrites(project, spojeWrites);
        Map<String, String> all = new HashMap<>();

        // conn is always in the returned map, even when getSpojeWrites has no entry for it.
        all.put(conn, "");

        //get driver part of connection
        String dr = "";
        String value = spojeWrites.get(conn);
        if (value != null) {
            String[] connSplit = value.split(";");
            if ((connSplit != null) && (connSplit.length > 0)) {
                dr = connSplit[0];
            }
        }

        //podivej se do zapisovacich tagu
        for (Map.Entry<String,String> entry : spojeWrites.entrySet() ) {

            String key = entry.getKey();

            //get driver part of connection
            String driver = "";
            value = spojeWrites.get(key);
            if(value != null) {
                String[] drivers = value.split(";");
                if((drivers != null) && (drivers.length > 0)) {
                    driver = drivers[0];
                }
            }

            //shoduje se spojeni?
            if(dr.equals(driver)) { all.put(key, ""); }
        }

        //return
        return all;
    }
    
    /**
     * Adds every datalog's maxSize and the alarm, user-action and user-data limits into one total,
     * which addSizeWarning formats as a percentage. With no tagged datalog, only a total under 1
     * is reported. Otherwise the rounded total must not exceed 100 and the exact total must reach
     * 90. Example: 100.4 rounds to 100 and passes, 100.5 rounds to 101 and warns, and 89.99 warns
     * as too small.
     */
    private void checkTotalSize(Map<String, Map<String, List<String[]>>> result, Project project) {

        //refresh
        boolean noTags = true;
        double maxSize = 0;
        double summarySize = 0;

        //pro vsechny dtatalogy
        for(ProjectData.datalog s: project.getData().datalogs.datalogs) {
            maxSize = maxSize + s.maxSize;
            if(!s.tags.isEmpty()) { noTags = false; }
        }

        //alarmy
        maxSize = maxSize + project.getData().settings.maxSizeAlarms;

        //user action
        summarySize = maxSize + project.getData().settings.maxSizeUserAction;
        summarySize = summarySize + project.getData().settings.maxSizeUserData;

        // noTags stays true only when every datalog has an empty tag list, which includes the case
        // of no datalogs at all.
        if(noTags) {
            if(summarySize < 1) {
                addSizeWarning(result, bundle.getString("DATALOG-TOTAL-SIZE3"),  summarySize);
            }
        } else {

            //test (zaokrouhleno)
            if (Math.round(summarySize) > 100) {
                addSizeWarning(result, bundle.getString("DATALOG-TOTAL-SIZE"),  summarySize);
                return;
            }

            //test2
            if (summarySize < 90) {
                addSizeWarning(result, bundle.getString("DATALOG-TOTAL-SIZE2"),  summarySize);
                return;
            }
        }
    }

    /**
     * Each call builds a new one-row list and puts it under the empty zone key, replacing any list
     * already there. The value column shows the total with two decimals, e.g. 95.5 becomes "95.50
     * %".
     */
    private void addSizeWarning(Map<String, Map<String, List<String[]>>> result, String message, double val) {

        Map<String, List<String[]>> category = result.get(bundle.getString("CATEGORY-Datalogs"));           

        //ernajdu zac?tek kategorie
        if(category == null) {
            category = new HashMap<>();
        }

        //najdu zac?tek message pro zonu ve vysledku
        String messageConn = "";
        String[] result1 = new String[] { message, "", String.format("%.2f %%", val), "warning" };
        List<String[]> issue = new ArrayList<>();
        issue.add(result1);
        category.put(messageConn, issue);

        //zpet do vysledku
        result.put(bundle.getString("CATEGORY-Datalogs"), category);
    }
    
    /**
     * Reports tag database problems in this order: tags used in the project but absent from the
     * database, connections of those tags that do not exist, tags starting with a dollar,
     * duplicate tags, and duplicate aliases. It then reports at most one of three consistency
     * problems. The category map starts from whatever result holds under the CHECK-TagDB key, and
     * every row is stored under the CATEGORY-TagsDatabase key.
     */
    private void checkTagDatabase(Map<String, Map<String, List<String[]>>> result, Project project) {

        //najdu zac?tek kategorie v result
        Map<String, List<String[]>> category = result.get(bundle.getString("CHECK-TagDB"));           

        //ernajdu zac?tek kategorie
        if(category == null) {
            category = new HashMap<>();
        }

        //tagy a spojeni, ktera nejsou v tag db
        Integer count = 0;
        // The keys act as a set of unknown connection names, so a missing connection is reported
        // once however many tags use it.
        Map<String,String> connections = new HashMap<>();

        //kontrola proti tags db
        for(Object[] s: tagRows) {

            //prerusena kontrola
            if(status == 3) { break; }

            //nahrad promene
            String tagPuv = (String) s[1] + "@" + (String) s[2];
            // Entries whose tag@connection text begins with = skip both the database and
            // connection tests.
            if(!tagPuv.startsWith("=")) {

                //test na $dd6$
                if(tagPuv.matches("^.*\\$[0-9]*\\$.*$")) {
                    // Names containing a dollar-delimited number, e.g. a$12$@conn, are skipped
                    // before the database and connection tests.
                    continue;
                }

                // Every row not found adds one, so a tag that appears in several rows counts
                // several times.
                boolean ok = project.getData().db.hasTag(tagPuv);
                if(!ok) { count++; }

                //existuje spojeni tagu?
                if(project.getData().getSpoj((String) s[2]) == null) {
                    connections.put((String) s[2],"");
                }

            }
        }
        if(count > 0) {

            // One warning row gives the total through the MISSING-TAGS-VALUE format, under the
            // zone key "tags".
            String[] result1 = new String[] { bundle.getString("MISSING-TAGS"), "", String.format(bundle.getString("MISSING-TAGS-VALUE"), count), "warning" };
            List<String[]> issue = new ArrayList<>();
            issue.add(result1);

            //Think through what category is most appropriate?
            category.put("tags", issue);
            result.put(bundle.getString("CATEGORY-TagsDatabase"), category);

        }

        //test na missing connection v db
        if(!connections.isEmpty()) {
            for(Map.Entry<String, String> entry: connections.entrySet()) {

                String key = entry.getKey();

                // One error row per missing connection; all of them are appended to the
                // "connection" zone.
                String[] result1 = new String[] { bundle.getString("MISSING-CONN"), "", String.format(bundle.getString("MISSING-CONN-VALUE"), key), "error" };
                List<String[]> issue = category.get("connection");
                if(issue == null) {
                    issue = new ArrayList<>();
                }
                issue.add(result1);

                //Think through what category is most appropriate?
                category.put("connection", issue);
                result.put(bundle.getString("CATEGORY-TagsDatabase"), category);

            }
        }
        
        Map<String, String> tags = new HashMap<>();
        Map<String, String> alis = new HashMap<>();

        //duplicitni hodnoty v tag db
        int countTag = 0;
        // Counts repeated values in getDbTag, because only the first occurrence is recorded:
        // values x, y, x, x give 2.
        for(Map.Entry<String, String> entry: project.getData().db.getDbTag().entrySet()) {
            String val = entry.getValue();

            //testuji
            if(alis.get(val) != null) {
                countTag = countTag + 1;
            } else {
                alis.put(val, "");
            }

        }

        //duplicitni tagy v aliasech
        int countAlis = 0;
        // Same counting for the tag names held by alias entries. countTag feeds the
        // alias-duplicity row below, and countAlis feeds the tag-duplicity row.
        for(Map.Entry<String, TagUnitNew> entry: project.getData().db.getDbAlias().entrySet()) {
            TagUnitNew val = entry.getValue();

            if(tags.get(val.getTag()) != null) {
                countAlis = countAlis + 1;
            } else {
                tags.put(val.getTag(), "");
            }

        }
        
        //test na missing alias
        int missingAliasCount = 0;
        // test starts as every alias key, and each getDbTag value that is an alias key is removed
        // from it. What remains are alias keys that no tag value refers to, while
        // missingAliasCount counts tag values that have no alias key.
        Set<String> test = new HashSet<>(project.getData().db.getDbAlias().keySet());
        for(Map.Entry<String, String> entry: project.getData().db.getDbTag().entrySet()) {
            
            //test tag vs. alias
            String val = entry.getValue();
            if(project.getData().db.getDbAlias().containsKey(val)) {
                test.remove(val);
            } else {
                missingAliasCount++;
            }
        }

        //test na spravne formatovani tagu a aliasu
        Map<String, Boolean> output = new org.renvimex.myscadaproject.Utility().refreshTagDBRead(project);

        //tag zacina dolarem
        boolean isTag = (boolean) output.get("isTagWithDollar");

        // output must contain isTagWithDollar, errorTag and errorAlias. Each cast unboxes a
        // Boolean, so a missing key throws and ends the whole setting.
        if(isTag) {

            // Zone keys of one to six spaces keep each of these rows in its own zone, apart from
            // each other and from "tags" and "connection".
            String[] result1 = new String[] { bundle.getString("TAGS-WITH-DOLLAR"), "", bundle.getString("BAD-TAG"), "warning" };
            List<String[]> issue = new ArrayList<>();
            issue.add(result1);

            //Think through what category is most appropriate?
            category.put(" ", issue);
            result.put(bundle.getString("CATEGORY-TagsDatabase"), category);

        }

        //duplicitni tagy      
        isTag = (boolean) output.get("errorTag");
        // Raised by duplicates that refreshTagDBRead found, or by repeated tag names among the
        // alias entries.
        if(isTag || (countAlis > 0)) {

            String[] result1 = new String[] { bundle.getString("TAGS-DUPLICITY"), "", bundle.getString("BAD-TAG"), "warning" };
            List<String[]> issue = new ArrayList<>();
            issue.add(result1);

            //Think through what category is most appropriate?
            category.put("  ", issue);
            result.put(bundle.getString("CATEGORY-TagsDatabase"), category);

        }

        //duplicitni aliasy        
        isTag = (boolean) output.get("errorAlias");
        // Raised by duplicates that refreshTagDBRead found, or by repeated values in getDbTag.
        if(isTag || (countTag > 0)) {

            String[] result1 = new String[] { bundle.getString("ALIASES-DUPLICITY"), "", bundle.getString("BAD-ALIAS"), "warning" };
            List<String[]> issue = new ArrayList<>();
            issue.add(result1);

            //Think through what category is most appropriate?
            category.put("   ", issue);
            result.put(bundle.getString("CATEGORY-TagsDatabase"), category);

        }

        //velikost tagdb
        int sz1 = project.getData().db.getDbTag().size();
        int sz2 = project.getData().db.getDbAlias().size();
        // When the tag and alias maps differ in size, only this TAGDB-CORRUPT row is written; the
        // early return skips the missing-alias and unknown-alias rows.
        if(sz1 != sz2) {

            String[] result1 = new String[] { bundle.getString("TAGDB-CORRUPT"), "", bundle.getString("BAD-SIZE"), "warning" };      
            List<String[]> issue = new ArrayList<>();
            issue.add(result1);

            //Think through what category is most appropriate?
            category.put("    ", issue);
            result.put(bundle.getString("CATEGORY-TagsDatabase"), category);

            return;
        }

        //chybejici aliasy
        if(missingAliasCount > 0) {
            // Reached only when the sizes are equal. It reports how many tag values lack an alias
            // key, then returns, so the unknown-alias row is not added as well.
            String[] result1 = new String[] { bundle.getString("TAGDB-CORRUPT"), "", String.format(bundle.getString("MISSING-D-ALIASES"), missingAliasCount), "warning" };            
            List<String[]> issue = new ArrayList<>();
            issue.add(result1);

            //Think through what category is most appropriate?
            category.put("     ", issue);
            result.put(bundle.getString("CATEGORY-TagsDatabase"), category);

            return;
        }

        if(!test.isEmpty()) {

            // Last consistency row: it carries the number of alias keys left in test.
            String[] result1 = new String[] { bundle.getString("TAGDB-CORRUPT"), "", String.format(bundle.getString("UNKNOWN-D-ALIAS"), test.size()), "warning" };
            List<String[]> issue = new ArrayList<>();
            issue.add(result1);

            //Think through what category is most appropriate?
            category.put("      ", issue);
            result.put(bundle.getString("CATEGORY-TagsDatabase"), category);

            return;
        }

    }

    /**
     * Marks datalog tags whose connection lies outside the datalog's connection group from
     * getConnGroup. Tags have the form name@connection: the text after the first @, up to any next
     * @, is the connection, and tags without @ are not tested. Example: group {A, B} with tags
     * t1@A and t2@C gives one error row with value t2@C. Several bad tags are comma-joined into
     * that one row.
     */
    private void checkDatalogConnections(Map<String, Map<String, List<String[]>>> result, ProjectData.datalog datalog) {

        //nastavenim connection
        Map<String, String> connections = getConnGroup(project, datalog.connection);

        //spravne nastaveny tagy? tag pouze ze zvolene connection skupiny
        String badTags = "";
        for(ProjectData.datalogTag s: datalog.tags) {

            String[] tag = s.tag.split("@");
            if((tag != null) && (tag.length > 1)) {
                String connectionTag1 = tag[1];
                if( connections.get(connectionTag1) == null) {
                    if(!badTags.isEmpty()) { badTags = badTags + ","; }
                    badTags = badTags + s.tag;
                }
            }

        }

        //test null
        if(!badTags.isEmpty()) {

            //najdu zac?tek kategorie v result
            Map<String, List<String[]>> category = result.get(bundle.getString("CATEGORY-Datalogs"));           

            //ernajdu zac?tek kategorie
            if(category == null) {
                category = new HashMap<>();
            }

            //najdu zac?tek message pro zonu ve vysledku
            List<String[]> zone = category.get(datalog.name);
            if(zone == null) {
                zone = new ArrayList<>();
            }

            //pridam zaznam
            String[] result1 = new String[] { bundle.getString("DATALOG-BAD-CONN"), "", badTags, "error" };
            zone.add(result1);

            //zpet do vysledku
            category.put(datalog.name, zone);
            result.put(bundle.getString("CATEGORY-Datalogs"), category);

        }
    }
    
    /**
     * For each datalog view tied to this datalog by name, lists the ids of its tags that are not
     * among the datalog's tag ids. Example: a view with ids 1, 3 and 7 over a datalog with ids 1
     * and 2 gives "3,7". Each such view yields one error row, with the view name as the detail.
     */
    private void checkDatalogViews(Map<String, Map<String, List<String[]>>> output, ProjectData.datalog datalog) {
        Map <String, String> views = new HashMap<>();
        
        for(datalogView s: project.getData().datalogViews) 
        {
            if (s.datalog.equals(datalog.name)) 
            {
                 String tagsNrs = "";
                 
                 for(dlgTagsData tagData: s.dlgTags) 
                 {
                    boolean isInDatalog = false;
                    for(ProjectData.datalogTag tag : datalog.tags) 
                    {
                        // Ids are compared as int values, so neither side may be null.
                        if (tagData.id.intValue() == tag.id.intValue()) 
                        {
                            isInDatalog = true; 
                            break;
                        }
                    } 
                    if (isInDatalog == false) {
                        if (!tagsNrs.isEmpty()) {tagsNrs = tagsNrs + ",";}
                        tagsNrs = tagsNrs + tagData.id.toString();
                    }
                 }
                 // Views whose tags all match add nothing. If two views share a name, only the
                 // last one's id list is kept.
                 if (!tagsNrs.isEmpty()){views.put(s.name, tagsNrs);}
            }     
        }
        
        //test null
        if(!views.isEmpty()) 
        {

            //najdu zac?tek kategorie v result
            Map<String, List<String[]>> category = output.get(bundle.getString("CATEGORY-Datalogs"));           

            //ernajdu zac?tek kategorie
            if(category == null) {
                category = new HashMap<>();
            }

            //najdu zac?tek message pro zonu ve vysledku
            List<String[]> zone = category.get(datalog.name);
            if(zone == null) {
                zone = new ArrayList<>();
            }

            //pridam zaznam
            for( Map.Entry<String, String> view : views.entrySet() ) {
                String[] result1 = new String[] { bundle.getString("DATALOG-BAD-DLG-VIEW"), view.getKey(), view.getValue(), "error" };
                zone.add(result1);
            }

            //zpet do vysledku
            category.put(datalog.name, zone);
            output.put(bundle.getString("CATEGORY-Datalogs"), category);

        }
    }
        
    /**
     * Applies only to condition datalogs that are not script datalogs. An empty or null alarm id
     * list gives one error. Otherwise every id that matches no CAS alarm id is comma-joined into
     * one error row; e.g. ids 4 and 9 with alarms 4 and 5 give "9".
     */
    private void checkDatalogAlarms(Map<String, Map<String, List<String[]>>> result, ProjectData.datalog datalog, ProjectData.alarmCASID alarms) {

        //kontola pro condition datalog
        if(!datalog.condition || datalog.scriptDatalog) {
            return;
        }

        //test prazdna list nebo null
        if((datalog.conditionAlarmsID == null) || datalog.conditionAlarmsID.isEmpty()) {

            //najdu zac?tek kategorie v result
            Map<String, List<String[]>> category = result.get(bundle.getString("CATEGORY-Datalogs"));           

            //ernajdu zac?tek kategorie
            if(category == null) {
                category = new HashMap<>();
            }

            //najdu zac?tek message pro zonu ve vysledku
            List<String[]> zone = category.get(datalog.name);
            if(zone == null) {
                zone = new ArrayList<>();
            }

            //pridam zaznam
            String[] result1 = new String[] { bundle.getString("DATALOG-BAD-ALARMS"), "", bundle.getString("DATALOG-EMPTY-ALARMS"), "error" };
            zone.add(result1);

            //zpet do vysledku
            category.put(datalog.name, zone);
            result.put(bundle.getString("CATEGORY-Datalogs"), category);

            return;
        }

        //test na neexistujici cisla alarmu v alarmeID
        if( null != datalog.conditionAlarmsID) {

            //String
            String str = "";

            //pro vsechny cisla alarmu
            for(Integer s : datalog.conditionAlarmsID) {

                boolean found = false;

                //projdu alarmy na serveru
                for(ProjectData.alarmCAS s1: alarms.alarms) {

                    //prevedu casid na int
                    int i = s1.id;
                    // Unboxes the list element, so the ids are compared as ints.
                    if(i == s) {
                        found = true;
                        break;
                    }
                }

                if(!found) {

                    if(!str.isEmpty()) { str = str + ","; }
                    str = str + s.toString();

                }

            }

            //test null
            if(!str.isEmpty()) {

                //najdu zac?tek kategorie v result
                Map<String, List<String[]>> category = result.get(bundle.getString("CATEGORY-Datalogs"));           

                //ernajdu zac?tek kategorie
                if(category == null) {
                    category = new HashMap<>();
                }

                //najdu zac?tek message pro zonu ve vysledku
                List<String[]> zone = category.get(datalog.name);
                if(zone == null) {
                    zone = new ArrayList<>();
                }

                //pridam zaznam
                String[] result1 = new String[] { bundle.getString("DATALOG-BAD-ALARMS"), "", str, "error" };
                zone.add(result1);

                //zpet do vysledku
                category.put(datalog.name, zone);
                result.put(bundle.getString("CATEGORY-Datalogs"), category);

            }

        }
    }
    
    /**
     * Adds one row per call, not one per item. The items are quoted and comma-joined into the
     * detail slot, e.g. a and b become "a","b". A null or empty list adds nothing.
     */
    private void addViewListIssue(Map<String, Map<String, List<String[]>>> result, String message, String messageView, List<String> listItems, String severity) {

        if((listItems != null) && (!listItems.isEmpty())) {

            //najdu zac?tek kategorie v result
            Map<String, List<String[]>> category = result.get(bundle.getString("CATEGORY-Views"));           

            //ernajdu zac?tek kategorie
            if(category == null) {
                category = new HashMap<>();
            }

            //najdu zac?tek message pro zonu ve vysledku
            List<String[]> issue = category.get(message);
            if(issue == null) {
                issue = new ArrayList<>();
            }

            //pridam zaznam
            String[] result1 = new String[] { messageView, "", "", severity };
            for(String s: listItems) {
                if (!result1[1].isEmpty()) {result1[1] = result1[1] + ",";}
                result1[1] = result1[1] + "\"" + s + "\"";
            }
            issue.add(result1);

            //zpet do vysledku
            category.put(message, issue);
            result.put(bundle.getString("CATEGORY-Views"), category);

        }
    }

    /**
     * Unlike the other view helpers it always adds a row, with fixed error severity and the parser
     * message in the value slot.
     */
    private void addViewIssue(Map<String, Map<String, List<String[]>>> result, String message, String messageView, String messageViewParse) {


        //najdu zac?tek kategorie v result
        Map<String, List<String[]>> category = result.get(bundle.getString("CATEGORY-Views"));           

        //ernajdu zac?tek kategorie
        if(category == null) {
            category = new HashMap<>();
        }

        //najdu zac?tek message pro zonu ve vysledku
        List<String[]> issue = category.get(message);
        if(issue == null) {
            issue = new ArrayList<>();
        }

        //pridam zaznam
        String[] result1 = new String[] { messageView, "", messageViewParse, "error" };
        issue.add(result1);

        //zpet do vysledku
        category.put(message, issue);
        result.put(bundle.getString("CATEGORY-Views"), category);

    }

    /**
     * Only flag[0] is read, and a row is added when it is false. A null array adds nothing; an
     * empty array would throw.
     */
    private void addViewFlagIssue(Map<String, Map<String, List<String[]>>> result, String message, String messageView, Boolean[] flag, String severity) {
 
        if((flag != null) && (!flag[0])) {

            //najdu zac?tek kategorie v result
            Map<String, List<String[]>> category = result.get(bundle.getString("CATEGORY-Views"));           

            //ernajdu zac?tek kategorie
            if(category == null) {
                category = new HashMap<>();
            }

            //najdu zac?tek message pro zonu ve vysledku
            List<String[]> issue = category.get(message);
            if(issue == null) {
                issue = new ArrayList<>();
            }

            //pridam zaznam
            String[] result1 = new String[] { messageView, "", "", severity };
            issue.add(result1);

            //zpet do vysledku
            category.put(message, issue);
            result.put(bundle.getString("CATEGORY-Views"), category);

        }
    }

    /**
     * Adds a tag row only when column 0 starts with prefix, and the remainder becomes the zone.
     * View-type prefixes map to their VIEWTYPE text, then ###, then the remainder; e.g. "viewMem:
     * Main" gives the VIEWTYPE-VIEWMEM text followed by ###Main. CAS alarm, datalog and script
     * rows use the bare remainder. The CAS alarm prefix has no trailing space, so its remainder
     * can start with one.
     */
    private void addPrefixedIssue(Map<String, Map<String, List<String[]>>> result, Object[] s, String category1, String prefix) {
        
        //get message
        String message = (String) s[0];
        if(message.startsWith(prefix)) {

            //delete prefix
            message = message.substring(prefix.length());

            //pridam zaznam
            if (prefix.equals("view: ")) {
                addTagSyntaxIssue(result, s, category1, bundle.getString("VIEWTYPE-VIEW") + "###" + message, (String) s[3]);
            } else if (prefix.equals("viewMem: ")) {
                addTagSyntaxIssue(result, s, category1, bundle.getString("VIEWTYPE-VIEWMEM") + "###" + message, (String) s[3]);
            } else if (prefix.equals("viewEff: ")) {
                addTagSyntaxIssue(result, s, category1, bundle.getString("VIEWTYPE-VIEWEFF") + "###" + message, (String) s[3]);
            } else if (prefix.equals("viewKey: ")) {
                addTagSyntaxIssue(result, s, category1, bundle.getString("VIEWTYPE-VIEWKEY") + "###" + message, (String) s[3]);
            } else if (prefix.equals("viewLayout: ")) {
                addTagSyntaxIssue(result, s, category1, bundle.getString("VIEWTYPE-LAYOUT") + "###" + message, (String) s[3]);
            } else if (prefix.equals("viewLayoutMem: ")) {
                addTagSyntaxIssue(result, s, category1, bundle.getString("VIEWTYPE-LAYOUTMEM") + "###" + message, (String) s[3]);
            } else if (prefix.equals("viewLayoutEff: ")) {
                addTagSyntaxIssue(result, s, category1, bundle.getString("VIEWTYPE-LAYOUTEFF") + "###" + message, (String) s[3]);
            } else if (prefix.equals("viewLayoutKey: ")) {
                addTagSyntaxIssue(result, s, category1, bundle.getString("VIEWTYPE-LAYOUTKEY") + "###" + message, (String) s[3]);
            } else { addTagSyntaxIssue(result, s, category1, message, (String) s[3]); }

        }
        
    }
    
    /**
     * Appends to category1 and then category2, creating either map level as needed. The detail
     * slot holds the caller's severity argument, which is column 3 of the tag row. The value slot
     * holds tag@connection, and the row's own severity is always error.
     */
    private void addTagSyntaxIssue(Map<String, Map<String, List<String[]>>> result, Object[] s, String category1, String category2, String severity) {

        //najdu zac?tek kategorie v result
        Map<String, List<String[]>> category = result.get(category1);           

        //ernajdu zac?tek kategorie
        if(category == null) {
            category = new HashMap<>();
        }

        //najdu zac?tek zona ve kategorii
        List<String[]> zone = category.get(category2);
        if(zone == null) {
            zone = new ArrayList<>();
        }

        //pridam zaznam
        String[] result1 = new String[] { bundle.getString("CHECK-TagsSyntax"), severity, (String) s[1] + "@" + (String) s[2], "error" };
        zone.add(result1);

        //zpet do vysledku
        category.put(category2, zone);
        result.put(category1, category);

    }

    /**
     * Turns one checkEquation row {equation, zone id, checker message} into issues. The zone id is
     * split on ';' and each part is routed by its prefix. View-type parts such as view:Main:rect1
     * need three colon-separated parts and go under the VIEWTYPE text plus ###Main, with rect1 as
     * detail. viewSound uses the ViewsSound key as its category. CAS alarm parts get an empty
     * zone. recipe: and script: parts use their second segment as the zone; other prefixes add
     * nothing.
     */
    private void addEquationIssues(Map<String, Map<String, List<String[]>>> result, Object[] s) {

        String zonesProject;

        //nazev equation
        String categoryProject = (String) s[0];
       
        //get my zone of project where is this tag or equation
        String[] idProjects = ((String) s[1]).split(";");

        //chybova zprava kontroly
        String severity = (String) s[2];

        //projdu vsechny zony
        for(String idProject : idProjects) {

            //priradim zony podle prefixu
            if(idProject.startsWith("view:")) {

                //rozdel podle dvojtecky
                String[] view = idProject.split(":");

                //zona vysledku
                zonesProject = bundle.getString("VIEWTYPE-VIEW") + "###" + view[1];

                //add issue
                addEquationError(result, bundle.getString("CATEGORY-Views"), zonesProject, view[2], categoryProject, severity);

            } else if(idProject.startsWith("viewMem:")) {

                //rozdel podle dvojtecky
                String[] view = idProject.split(":");

                //zona vysledku
                zonesProject = bundle.getString("VIEWTYPE-VIEWMEM") + "###" + view[1];

                //add issue
                addEquationError(result, bundle.getString("CATEGORY-Views"), zonesProject, view[2], categoryProject, severity);

            } else if(idProject.startsWith("viewEff:")) {

                //rozdel podle dvojtecky
                String[] view = idProject.split(":");

                //zona vysledku
                zonesProject = bundle.getString("VIEWTYPE-VIEWEFF") + "###" + view[1];

                //add issue
                addEquationError(result, bundle.getString("CATEGORY-Views"), zonesProject, view[2], categoryProject, severity);

            } else if(idProject.startsWith("viewLayout:")) {

                //rozdel podle dvojtecky
                String[] view = idProject.split(":");

                //zona vysledku
                zonesProject = bundle.getString("VIEWTYPE-LAYOUT") + "###" + view[1];

                //add issue
                addEquationError(result, bundle.getString("CATEGORY-Views"), zonesProject, view[2], categoryProject, severity);

            } else if(idProject.startsWith("viewLayoutMem:")) {

                //rozdel podle dvojtecky
                String[] view = idProject.split(":");

                //zona vysledku
                zonesProject = bundle.getString("VIEWTYPE-LAYOUTMEM") + "###" + view[1];

                //add issue
                addEquationError(result, bundle.getString("CATEGORY-Views"), zonesProject, view[2], categoryProject, severity);

            } else if(idProject.startsWith("viewLayoutEff:")) {

                //rozdel podle dvojtecky
                String[] view = idProject.split(":");

                //zona vysledku
                zonesProject = bundle.getString("VIEWTYPE-LAYOUTEFF") + "###" + view[1];

                //add issue
                addEquationError(result, bundle.getString("CATEGORY-Views"), zonesProject, view[2], categoryProject, severity);

            } else if(idProject.startsWith("viewSound:")) {

                //rozdel podle dvojtecky
                String[] view = idProject.split(":");

                //zona vysledku
                zonesProject = bundle.getString("VIEWTYPE-VIEWSOUND") + "###" + view[1];

                //add issue
                addEquationError(result, bundle.getString("ViewsSound"), zonesProject, view[2], categoryProject, severity);

            } else if(idProject.startsWith("CAS alarm:")) {

                //zona vysledku
                zonesProject = "";

                //add issue
                addEquationError(result, bundle.getString("CATEGORY-CASAlarms"), zonesProject, "", categoryProject, severity);

            } else if(idProject.startsWith("recipe:")) {

                //rozdel podle dvojtecky
                String[] view = idProject.split(":");

                //zona vysledku
                zonesProject = view[1];

                //add issue
                addEquationError(result, bundle.getString("CATEGORY-Recipes"), zonesProject, "", categoryProject, severity);

            } else if(idProject.startsWith("script:")) {

                //rozdel podle dvojtecky
                String[] view = idProject.split(":");

                //zona vysledku
                zonesProject = view[1];

                //add issue
                addEquationError(result, bundle.getString("CATEGORY-Scripts"), zonesProject, "", categoryProject, severity);

            }

        }

    }
    
    /**
     * Stores {CHECK-Equations text, zone2 as detail, tag, error, equation}. The callers pass the
     * equation text as tag and the checker's message as equation.
     */
    private void addEquationError(Map<String, Map<String, List<String[]>>> result, String category, String zone, String zone2, String tag, String equation){
     
        //najdu zac?tek kategorie v result
        Map<String, List<String[]>> categoryResult = result.get(category);           

        //ernajdu zac?tek kategorie
        if(categoryResult == null) {
            categoryResult = new HashMap<String, List<String[]>>();
        }

        //najdu zac?tek zona ve kategorii
        List<String[]> zoneResult = categoryResult.get(zone);
        if(zoneResult == null) {
            zoneResult = new ArrayList<String[]>();
        }

        //pridam zaznam
        String[] result1 = new String[] { bundle.getString("CHECK-Equations"), zone2, tag, "error", equation };
        zoneResult.add(result1);

        //zpet do vysledku
        categoryResult.put(zone, zoneResult);
        result.put(category, categoryResult);
                
    }
    
    /**
     * Reloads tagRows, tagKeys and equations from getProjectTags, which fills equations through
     * its argument. Any exception is swallowed and tagRows keeps its previous value, possibly
     * null; checks that then iterate it throw, and check() logs them.
     */
    public void readTags() {

        try {

             //equation
             equations = new HashMap<>();

             //cti tagy projektu
             org.renvimex.myscadaproject.Utility util = new org.renvimex.myscadaproject.Utility();
             tagRows = util.getProjectTags(project, null, null, null,null,  equations, null);

             //jmena tagu do listu
             tagKeys = new ArrayList<>();
             for(Object[] row: tagRows) {
                // Keys take the form tag@connection, the same form that checkTagDatabase builds.
                tagKeys.add(row[1]+"@"+row[2]);
             }

        } catch (Exception ex) {

        }

    }
    
    /**
     * Returns the tag rows whose name fails CheckTag.checkTag for the type of their connection,
     * passing the rows back unchanged. An interrupt stops the scan and returns what was found so
     * far.
     */
    public List<Object[]> checkTags() {

        List<Object[]> output = new ArrayList<>();

        //testuji tagy na syntaxi
        for(Object[] s: tagRows) {

            //prerusena kontrola
            if(status == 3) { break; }

            //typ spojeni tagu
            String group = CheckFunction.returnConnType(project, (String) s[2]);
            boolean ok = CheckTag.checkTag((String) s[1], group);
            if(!ok) { output.add(s); }
        }

        return output;

    }

    /**
     * For each equation and each zone it is used in, checks the assembled formula against the
     * variables and functions of the matching .mem file. It returns {equation, zone, message} for
     * each non-empty message. Example: zone view:Main:rect1 uses <project>/Main.svg.mem, and
     * viewLayout:Top:x uses Layouts/Top.svg.mem. Zones with fewer than three colon parts, or with
     * other prefixes, use an empty path.
     */
    public List<String[]> checkEquation() {

        List<String[]> output = new ArrayList<>();

        //test equation
        for(Map.Entry<String, String> entry : equations.entrySet()) {

            String tag = entry.getKey();  
		String equ;
            final String equation = svglib.formulaAssemble(tag);
            final String zonesProject1 = entry.getValue();
            final String[] zonesProject = zonesProject1.split(";");
            if((zonesProject != null) && (zonesProject.length > 0)) {

                //projdu vsechny zony
                for(final String zone: zonesProject) {
                    String file, zone2[] = zone.split(":");
				if(zone2 == null || zone2.length < 3) file = "";
				else if(zone.startsWith("view:") || zone.startsWith("viewEff:"))
					file = project.getPathProj() + File.separator + zone2[1] + ".svg.mem";
				else if(zone.startsWith("viewLayout:") || zone.startsWith("viewLayoutEff:"))
					file = project.getPathProj() + File.separator +	"Layouts" + File.separator + zone2[1] + ".svg.mem";
				else file = "";
					// The same equation is checked once per zone, because the variables and
					// functions available depend on the file.
					equ = Check.checkEquationString(equation, true, tagStuff.getVariables(false,file, true), tagStuff.getFunctions(file), true);

                    //test null
                    if((equ != null) && (!equ.isEmpty())) { output.add(new String[] { equation, zone, equ }); }

                }
            }
        }

        return output;

    }

    /**
     * Saves this project's modified SVG editor tabs through the editor's save manager, and saves
     * then closes its script tabs. With wait set, it then polls until each saved SVG file shows a
     * modification time later than the start of this method. It gives up after 100 passes.
     */
    public void saveEditedView (Project project, boolean wait) {
        //save opened editor views     

        long pocatek = System.currentTimeMillis();
        // Holds the paths of SVG views handed to the save manager. A path is removed once its
        // file's timestamp passes pocatek.
        List<String> unModifSoubors = new ArrayList<>();
        //Windowmanager
        org.openide.windows.WindowManager wm = org.openide.windows.WindowManager.getDefault();
        Set modes = wm.getModes();
        
        //projekty
        for (Object mode : modes) {
            org.openide.windows.Mode m = (org.openide.windows.Mode) mode;
            org.openide.windows.TopComponent []topComponents = wm.getOpenedTopComponents(m);
            for(org.openide.windows.TopComponent topComponent : topComponents) {
                //editor
                if(topComponent.getClass() == svgviewTopComponent.class) {             
                    try
                    {
                        // SVG tabs are matched to the project with equals; script tabs below are
                        // matched by reference to the project found for the file's folder.
                        Project projectTC = ((svgviewTopComponent) topComponent).getProject(); 
                        if ((projectTC != null) && project.equals(projectTC)) {
                            if (((svgviewTopComponent) topComponent).svgHandle.isModified()) {
                                //save svg do mem
                                Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(((svgviewTopComponent) topComponent).svgHandle, false, null);
                                //zapamatuj verzi
                                unModifSoubors.add(((svgviewTopComponent) topComponent).getFilePath());
                            }
                         }
                    }  catch (Exception ex){}
                }
                //js script
                else if (topComponent.getClientProperty("mySCRIPT") != null) {
                    try
                    {
                        String filePath = (String) topComponent.getClientProperty("file");
                        File fileTC = new File(filePath);
                        String dir = fileTC.getParent();
                        Project projectTC = data.getProject(dir); 
                        if (projectTC == project){
                            Savable save = topComponent.getLookup().lookup(Savable.class);
                            if(save != null) {save.save();}
                            // Script tabs are closed after saving, while SVG tabs stay open.
                            topComponent.close();                            
                        }
                    }  catch (Exception ex){}
                }
            }
        }        
        
        //cakam na ulozeni a kontrolu hned po sobe
        if (wait) {
            //dokud nejsou ulozeny projekty nebo vyprsi pocet pokusu
            int counter = 100;
            // The 100 passes run back to back with no pause, so the wait lasts only as long as
            // those passes take, not a fixed time.
            while (--counter >= 0) {
                //nemaji zadny editor a ani js tab okno
                if (unModifSoubors.isEmpty()) return; 

                //nemaji jeste ulozeny data
                boolean again;
                do {
                    again = false;
                    for (String unModifSoubor : unModifSoubors) {
                        //musi mit rozdilny cas nez zacatek checku
                        File gotFile = new File(unModifSoubor);
                        long cas = gotFile.lastModified();
                        if (cas > pocatek) { //lastModified vraci cas v ms
                            // Breaking right after remove and restarting the do-while avoids
                            // changing the list while the for-each is still iterating over it.
                            unModifSoubors.remove(unModifSoubor);
                            again = true; //do-while znovu
                            break;
                        }
                    }
                }while (again);
            }
        }
        return;
    }

    public static void showCheckProjectTopComponent(Project project, Map<String, Map<String, List<String[]>>> result) {

        //je uz okno otevrene?
        boolean isOpenActive = isCheckProjectTopComponent(project, result);
        // isCheckProjectTopComponent has already activated and refreshed any existing window for
        // the project. A new window is created, named, opened and filled only when none was found.
        if (!isOpenActive) {

            //new
            org.renvimex.myscadaproject.check.CheckProjectTopComponent componentGet = new org.renvimex.myscadaproject.check.CheckProjectTopComponent(project, result);
            componentGet.setName(project.getName() + " - " + ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("CTL_CheckProjectAction"));

            //otevri
            componentGet.open();
            componentGet.requestActive();

            //zobraz data
            componentGet.showData();

        }
    }

    /**
     * Besides answering, this activates the first results window whose project equals this one,
     * pushes result into it and redraws it. The class test is exact, so subclasses are not
     * matched.
     */
    public static boolean isCheckProjectTopComponent(Project project, Map<String, Map<String, List<String[]>>> result) {
        //zjisti jestli ma project otevrene okno s vysledky kontroly
        boolean isOpenActive = false;

        //Windowmanager
        WindowManager wm = WindowManager.getDefault();
        Set modes = wm.getModes();
        
        //projekty
        for (Object mode : modes) {
            Mode m = (Mode) mode;
            TopComponent []topComponents = wm.getOpenedTopComponents(m);
            for(TopComponent topComponent : topComponents) {
                //okno kontroly projektu
                if(topComponent.getClass() == org.renvimex.myscadaproject.check.CheckProjectTopComponent.class) {     
                    org.renvimex.myscadaproject.check.CheckProjectTopComponent diagCmp;
                    diagCmp = ((org.renvimex.myscadaproject.check.CheckProjectTopComponent) topComponent);
                    if (diagCmp.getProject().equals(project)) {
                        isOpenActive = true;
                        topComponent.open();
                        topComponent.requestActive();
                        diagCmp.setResult(result);
                        diagCmp.showData();
                        break;
                    }
                } 
            }
        }  
        return isOpenActive;
    }
    
    /**
     * Rows whose fourth column equals error, ignoring case, count as errors; every other row,
     * including short or null rows, counts as a warning. Example: rows with error, Warning and
     * ERROR give errors 2, warnings 1 and all 3. Categories mapped to null are skipped.
     */
    public static errorNoStruct getErrorNo(Map<String, Map<String, List<String[]>>> result) {

        //chyby a ostatni zaznamy v tabulce
        errorNoStruct outputStruct = new errorNoStruct();

        //zpracuji data
        for (Map.Entry<String, Map<String, List<String[]>>> entry : result.entrySet()) {

            Map<String, List<String[]>> value = entry.getValue();
            if (value != null) {
                for (Map.Entry<String, List<String[]>> entry1 : value.entrySet()) {
                    List<String[]> value1 = entry1.getValue();
                    for (String[] result1 : value1) {
                        if (result1 != null && result1.length >= 4 && result1[3].equalsIgnoreCase("error")) {outputStruct.errors++;}
                        else {outputStruct.warnings++;}
                    }
                }
            }

        }
        outputStruct.all = outputStruct.errors + outputStruct.warnings;
        return outputStruct;
    }

    /**
     * Totals filled by getErrorNo, which alone sets all, as errors plus warnings.
     */
    public static class errorNoStruct{
        public int errors = 0;
        public int warnings = 0;
        public int all = 0;
    }


}
