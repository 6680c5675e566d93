/*
 * Builds the downloadable output tree of one project for a desktop or mobile target. The
 * constructor fixes the connections, the alias maps and a time prefix. prepareProject clears the
 * output and converts each view through prepareView and the processElement helpers, which fill
 * shared per-view JSON fields. It then writes trends, settings, users, datalogs, alarms and
 * scripts, and copies the remaining project files. A shared trqList gathers read requests from
 * views, variables, datalogs and alarms, so writeTrq runs after all of them, and initConfig is
 * filled along the way and saved last. setRun flags a running job, and prepareProject returns
 * false at its next checkpoint.
 */
package org.renvimex.myscadaproject.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JLabel;

import objects.AttrBar;
import objects.AttrChart;
import objects.AttrChartInside;
import objects.AttrCircleSector;
import objects.AttrColor;
import objects.AttrColorInside;
import objects.AttrComponent;
import objects.AttrComponentInside;
import objects.AttrGet;
import objects.AttrLock;
import objects.AttrMove;
import objects.AttrOpacity;
import objects.AttrOpacity2;
import objects.AttrOpen;
import objects.AttrPravaViz;
import objects.AttrPravaWrite;
import objects.AttrRotate;
import objects.AttrSet;
import objects.AttrSetList;
import objects.AttrSetListOpen;
import objects.AttrSlider;
import objects.AttrSound;
import objects.AttrSoundList;
import objects.AttrText;
import objects.AttrZoom;
import objects.AttrZoomVisibility;
import objects.DataTagy;
import objects.EffectListTag;
import objects.EffectTag;
import objects.WebEffectTag;
import objects.attrPomClass;
import objects.webAttrBar;
import objects.webAttrChart;
import objects.webAttrChartInside;
import objects.webAttrCircleSector;
import objects.webAttrColor;
import objects.webAttrGet;
import objects.webAttrLock;
import objects.webAttrMove;
import objects.webAttrOpacity;
import objects.webAttrOpacity2;
import objects.webAttrPravaViz;
import objects.webAttrRotate;
import objects.webAttrSetList;
import objects.webAttrSlider;
import objects.webAttrSound;
import objects.webAttrText;
import objects.webAttrZoom;
import objects.webAttrZoomVisibility;
import objects.webClickId;
import objects.webTag;
import objects.webTags;
import objects.webTagsMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.renvimex.datamodule.CaseInsensitiveMap;
import org.renvimex.datamodule.DatalogToJson;
import org.renvimex.datamodule.RenvimexJS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagUnit;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.editor.JSEditor.FindScriptFunctions;
import org.renvimex.editor.svgeditor.timemachine.save.SaveForSVG;
import org.renvimex.editor.svgeditor.timemachine.save.TMSAVE_item;
import org.renvimex.editor.svgeditor.timemachine.save.TM_global;
import org.renvimex.editor.visu.Layouts;
import org.renvimex.editor.visu.LayoutsModifyJS;
import org.renvimex.hmi.library.util.XMLPrinter;
import org.renvimex.hmi.svgeditor.EditorToolkit;
import org.renvimex.hmi.svgeditor.NodeIterator;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.dialogs.InitConfigDatalogStruct;
import org.renvimex.myscadaproject.dialogs.InitConfigDatalogViewsStruct;
import org.renvimex.myscadaproject.dialogs.InitConfigStruct;
import org.renvimex.myscadaproject.dialogs.InitConfigTrendsStruct;
import org.renvimex.myscadaproject.dialogs.InitConfigUsersStruct;
import org.renvimex.myscadaproject.dialogs.InitConfigViewsStruct;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;

/**
 * One instance serves one project and one target (desktop or mobile). prepareProject renews most
 * collections, so the same instance can run again, but the time prefix and the alias maps are
 * fixed at construction.
 */
public class Download {

    /**
     * Run flag: 0 idle, 1 running (set at the start of prepareProject), 2 cancel requested (only
     * setRun moves 1 to 2). Every checkpoint in prepareProject and prepareView tests runState > 1.
     * prepareProject then resets it to 0 and returns false, which leaves a partly written output
     * tree.
     */
    private int runState = 0;
    private final RenvimexJS renvimexJs;
    private final FindScriptFunctions scriptFunctions;
    private final DownloadUtility downloadUtility;
    private Project project = null;
    private JLabel infoLabel = null;
    /**
     * Filled by data.getSpojeWrites in the constructor and keyed by connection alias. Its values
     * are read as "connectionName;tagPrefix", split at the first ";" only, so the prefix may
     * itself contain semicolons.
     */
    private HashMap<String, String> aliasInfoMap = null;
    /**
     * Inverse of aliasInfoMap, saved into init.conf as spojeniMap2Info. When two aliases share one
     * value, whichever the HashMap iteration meets last wins.
     */
    private HashMap<String, String> infoAliasMap = null;
    /**
     * Connection list whose positions are the connection numbers written into trq lines, alarm
     * requests and open commands. writeTrq later swaps a position for the connection's id.
     */
    private List<ProjectData.spojeni> connections = null;
    /**
     * Alias to position in connections. A repeated alias keeps its highest position, while
     * connectionAliases keeps every entry in order.
     */
    private Map<String, Integer> aliasIndexMap = null;
    private List<String> connectionAliases = null;
    /**
     * Seconds value padded to at least ten digits plus an underscore, e.g. "0123456789_". It is
     * prepended to view, trend, datalog, alarm and trq file names, so the files of one download
     * share it.
     */
    private String timePrefix = null;
    private String visuDir = null;
    private String visuZipDir = null;
    private String outDir = null;
    /**
     * timePrefix + projectID + "_", used for the generated datalog list, datalog views, datalog
     * files and initValue.csv.
     */
    private String filePrefix = null;
    /**
     * Staging directory for raw .mem and .js copies of the views. prepareProject zips it into
     * SvgJsMem.zip and then deletes it.
     */
    private String svgJsMemDir = null;
    private InitConfigStruct initConfig = null;
    private Map<String, ArrayList> viewTrqMap = null; // view name -> trq ids of the view
    private List<ProjectData.datalog> datalogs = null;
    private boolean mobile = false;
    private Map<String, String> familyMap = null; // font families used in texts
    /**
     * Tag addresses seen in the current view, keyed "address@plc". prepareView recreates it per
     * view and prepareProject sets it to null first, so code that can run outside a view checks it
     * for null.
     */
    private CaseInsensitiveMap addressMap = null;
    private List<String> trqList = null; //Trq for views, datalogs, alarms and scripts. Format: trqID'connID'refresh'tag;tag;tag;... 
    private Map<String, String> jsFunctionNames = null; // functions called from set lists
    /**
     * Ids of text elements whose content holds parameters, serialized as the view's "texts" entry.
     */
    private List<String> paramTextIds = null;
    /**
     * Tag to element id registrations made through downloadUtility.addTagId. Unlike the per-view
     * collections, it is only reset in prepareProject, so it grows across all views of a run.
     */
    private Map<String, String> tagIdMap = null;
    /**
     * Maps a tag "address@plc" to the alias of the set action that writes it. Like tagIdMap, it is
     * kept across all views of one run.
     */
    private Map<String, String> tagAliasMap = null;
    /**
     * Lock attributes of the current view's elements, serialized as "locks".
     */
    private List<webAttrLock> locks = null;
    /**
     * Set and open actions of the element being processed. processElement sets it to null before
     * each labelled element, and a non-null value after the attribute loop means a setlist record
     * is written.
     */
    private AttrSetListOpen setListOpen = null;
    /**
     * Element ids grouped by the access level 0..9 taken from each element's pravaViz attribute.
     * Reset per view and serialized as "access".
     */
    private webAttrPravaViz pravaViz = null;
    /**
     * Lists view/connection pairs whose connection is unknown, capped near 60 characters. Callers
     * read it through getTestResTag after a run.
     */
    private String testResTag = "";
    /**
     * Used as a set: the keys are image file names found in image elements of all views.
     * copyImages copies them after the view loop.
     */
    private Map<String, String> imageNames = null;

    /**
     * Resolves the output directories for the target, builds the alias maps and the connection
     * index, and fixes the time prefix. It writes the project list through data.saveProjects when
     * the stored prefix does not match.
     */
    public Download(Project project, boolean m) {
        this.project = project;
        this.mobile = m;
        this.downloadUtility = new DownloadUtility();
        this.renvimexJs = new RenvimexJS();
        this.scriptFunctions = new FindScriptFunctions();
        //init
        if (mobile) {
            // Mobile and desktop downloads use separate visu and zip directories, so each target
            // has its own tree.
            visuDir = data.getVisumobileDir();
            visuZipDir = data.getVisuzipmobileDir();
        } else {
            visuDir = data.getVisuDir();
            visuZipDir = data.getVisuzipDir();
        }
        // outDir ends with a separator, so the rest of the class appends plain file names to it.
        outDir = visuDir + File.separator;
        svgJsMemDir = outDir + "SvgJsMem";

        aliasInfoMap = new HashMap<>();
        infoAliasMap = new HashMap<>();
        // getSpojeWrites returns the connection list and fills aliasInfoMap as a side effect, so
        // the inversion below must come after it.
        connections = data.getSpojeWrites(project, aliasInfoMap);

        for (Map.Entry<String, String> entry : aliasInfoMap.entrySet()) {
            String alias = entry.getKey();
            String info = entry.getValue();
            infoAliasMap.put(info, alias);
        }
        //alias index map
        aliasIndexMap = new HashMap<>();
        connectionAliases = new ArrayList<>();
        // Position i of each connection becomes its number in trq lines. The alias list is saved
        // unchanged as the connections of init.conf.
        for (int i = 0; i < connections.size(); i++) {
            ProjectData.spojeni connect = connections.get(i);
            aliasIndexMap.put(connect.alias, i);
            connectionAliases.add(connect.alias);
        }

        Calendar cal = Calendar.getInstance();
        // The local zone and DST offsets are taken off the millisecond clock value before it is
        // converted to whole seconds.
        long ts = cal.getTimeInMillis() - cal.get(Calendar.ZONE_OFFSET) - cal.get(Calendar.DST_OFFSET);
        // Padded with zeros to ten digits, e.g. 123456789 seconds gives "0123456789_". A longer
        // value keeps all its digits, and the prefix is then longer than eleven characters.
        timePrefix = String.format("%010d_", ts / 1000);
        // reuse the prefix stored for this project directory
        Utility U = new Utility();
        // Project parameter 0 stores "<md5Dir value>/<prefix>", which ties a prefix to this
        // project directory.
        String projName = U.md5Dir(project.getPathProj());
        String[] prefixArr = project.getParam(0).split("/");
        // The stored prefix is reused only for the same directory and only when it is 11
        // characters ending in "_". For example, "abc/0123456789_" with directory value "abc"
        // keeps "0123456789_", so repeated downloads produce the same file names.
        if (prefixArr != null && prefixArr.length >= 2 && prefixArr[0].equals(projName) && prefixArr[1].length() == 11 && prefixArr[1].endsWith("_")) {
            timePrefix = prefixArr[1];
        } else {
            // Otherwise the fresh prefix is stored, and the whole project list is saved at once.
            project.setParam(0, projName + "/" + timePrefix);
            data.saveProjects(data.projects);
        }

        // For example, prefix "0123456789_" and project id 7 give "0123456789_7_".
        filePrefix = timePrefix + project.getData().settings.projectID + "_";
        // Datalog list used for trend datalogs, the generated datalog CSV, the .dlg files and
        // datalogs.json. writeDatalogs iterates the project's full datalog list separately to copy
        // the source .dlg files.
        datalogs = downloadUtility.getDatalogsNoEmpty(project);
    }

    /**
     * Optional progress label. Every status update checks it for null, so runs without a UI work
     * too.
     */
    public void setInfoLabel(JLabel infoLabel) {
        this.infoLabel = infoLabel;
    }

    /**
     * Requests cancellation. It only acts while runState is 1, so a call before prepareProject or
     * after it finishes has no effect.
     */
    public void setRun() {
        if (runState == 1) {
            runState = 2;
        }
    }

    /**
     * True while a run is active, including the time between a cancel request and the next
     * checkpoint.
     */
    public boolean isRun() {
        if (runState > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Empty after a run with no unknown connections. Otherwise it holds space-separated
     * "view":"connection" pairs, possibly ending with " ...".
     */
    public String getTestResTag() {
        return testResTag;
    }

    /**
     * Returns the live list, not a copy. Entry 0 is the format header, and a request added in this
     * class at position p has trq id p-1.
     */
    public List<String> getTrqList() {
        return trqList;
    }

    /**
     * Font family names from text styles. It is filled only when ProjectData.NewFonts is set and
     * is null before the first prepareProject.
     */
    public Map<String, String> getFamilyMap() {
        return familyMap;
    }

    /**
     * Runs the full build and returns true when every step ran, or false when cancelled at a
     * checkpoint. The step order carries dependencies: views before copyImages, every trq producer
     * before writeTrq, and every initConfig writer before writeInitConfig.
     */
    public boolean prepareProject() {
        runState = 1;
        // Entry 0 is a header, so new entries get id size()-1 before they are added. For example,
        // with only the header present, the first request becomes "0'..." and is stored at index
        // 1.
        trqList = new ArrayList<>();
        trqList.add("trqID'connID'refresh'tag~count;tag#A#B#C~count;tag##equation~count;...['alarm1;alarm2;...['datalogNumber]]");
        initConfig = new InitConfigStruct();
        viewTrqMap = new HashMap<>();
        // Cleared here. prepareView creates addressMap per view, and the view loop creates
        // jsFunctionNames per view.
        addressMap = null;
        jsFunctionNames = null;
        setListOpen = null;
        pravaViz = new webAttrPravaViz();
        familyMap = new HashMap<>();
        paramTextIds = new ArrayList<>();
        tagIdMap = new HashMap<>();
        tagAliasMap = new HashMap<>();
        locks = new ArrayList<>();
        imageNames = new HashMap<>();
        testResTag = "";
        //připravit adresáře
        prepareDirs();

        // The preceding prepareDirs call deletes the previous visu and zip trees before anything
        // is written. connections.crq depends only on the connection list, so it is written before
        // the views.
        writeConnectionsCrq();

        if (runState > 1) {
            runState = 0;
            return false;
        }

        // For each view, the .mem, .js, .eff and .key companions are copied first, because
        // prepareView reads the copied .mem, .js and .key from the output tree.
        for (ProjectData.obrazovka view : project.getData().obrazovky) {
            if (infoLabel != null) {
                // The format pattern from the dialog bundle receives the localized word for "view"
                // with the view name appended.
                infoLabel.setText(String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("PREPARING-FILE-FOR-DOWNLOADING"), ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("DownloadDialog.jLabelType.textView") + view.name));
            }
            String fromFile = project.getPathProj() + File.separator + view.name;
            //if view access is out of array subDir then view is be save to last array subDir
            String toFile = "";
            // Access levels 0..9 map to subdirectories named by the digit, e.g. viewAcess 3 gives
            // outDir + "3/". Any other value uses the last ProjectData.subDir entry.
            if (view.viewAcess >= 0 && view.viewAcess <= 9) {
                toFile = outDir + view.viewAcess.toString() + File.separator;
            } else {
                toFile = outDir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator;
            }
            // Both paths end in ".svg.", so appending "mem", "js" or "key" yields the companion
            // file names.
            String svgFile = fromFile + ".svg.";
            String svgFileNew = toFile + timePrefix + view.name + ".svg.";
            // Per-view collections are renewed before copyMemFile and prepareView, so one view's
            // functions, text ids, access lists and locks do not leak into the next view's JSON.
            jsFunctionNames = new HashMap<>();
            paramTextIds = new ArrayList<>();
            pravaViz = new webAttrPravaViz();
            locks = new ArrayList<>();

            // Writes the view's .mem into the target directory, where prepareView later reads it
            // and may extend it with layout widget lines.
            copyMemFile(svgFile, svgFileNew);
            if (runState > 1) {
                break;
            }

            // kopírovat js
            File sourceJsFile = new File(svgFile + "js");
            // Only a non-empty script is copied. checkInitPeriodic transforms it, and the same
            // result goes to the view directory and to the staging directory for SvgJsMem.zip.
            if (sourceJsFile.exists() && sourceJsFile.length() > 0) {
                String jsCode = downloadUtility.readFileToString(svgFile + "js");
                jsCode = scriptFunctions.checkInitPeriodic(jsCode);
                downloadUtility.writeStringToFile(svgFileNew + "js", jsCode);
                downloadUtility.writeStringToFile(svgJsMemDir + File.separator + sourceJsFile.getName(), jsCode);
            }
            if (runState > 1) {
                break;
            }

            //kopírovat efekty
            fromFile = project.getPathProj() + File.separator + view.name + ".eff";
            // Effect files go to the output root, not into the access subdirectory.
            File effFile = new File(fromFile);
            if (effFile.exists()) {
                downloadUtility.copyFile(fromFile, outDir + timePrefix + view.name + ".eff");
            }
            if (runState > 1) {
                break;
            }

            //klavesy
            fromFile = project.getPathProj() + File.separator + view.name + ".svg.";
            // The key file also goes to the output root. prepareView merges layout keys into this
            // copy.
            File keyFile = new File(fromFile + "key");
            if (keyFile.exists()) {
                downloadUtility.copyFile(fromFile + "key", outDir + timePrefix + view.name + ".svg.key");
            }
            if (runState > 1) {
                break;
            }

            // Converts the SVG and writes the final web SVG into toFile. Failures inside are
            // logged there and do not stop the loop.
            prepareView(view, toFile, mobile);

            if (runState > 1) {
                break;
            }
        }

        // A break out of the view loop lands here, so a cancel during any view also ends the run.
        if (runState > 1) {
            runState = 0;
            return false;
        }

        // Runs after the view loop because processElement fills imageNames while walking the SVGs.
        copyImages();

        // Adds requests for script variables and then PLC variables to trqList. The string
        // returned by the first call is passed into the second.
        String variablesRequest = downloadUtility.addVariableRequest(project, project.getData().scripts.variablesScript, connections, trqList, "", aliasInfoMap);
        downloadUtility.addVariableRequest(project, project.getData().scripts.variablesPLC, connections, trqList, variablesRequest, aliasInfoMap);

        Gson gson = new Gson();
        // Maps each view name to the trq ids it uses and saves the map as viewTrq.json.
        String writeTxt = gson.toJson(viewTrqMap, HashMap.class);
        downloadUtility.writeStringToFile(outDir + "viewTrq.json", writeTxt);

        if (runState > 1) {
            runState = 0;
            return false;
        }
        // The staging directory of .mem and .js copies is zipped with a one-entry name map and
        // then deleted, so it does not stay in the output tree.
        HashMap<String, String> addFile = new HashMap();
        addFile.put("svgjsmem.zip", "");
        org.renvimex.datamodule.Utility U = new org.renvimex.datamodule.Utility();
        U.dirToZip(svgJsMemDir, outDir + "SvgJsMem.zip", true, addFile);
        U.deleteDir(svgJsMemDir);

        // copyTrends uses the datalog list. writeViewsCsv and writeTrendsAdvCsv below add view and
        // trend entries to initConfig.
        copyTrends();

        if (runState > 1) {
            runState = 0;
            return false;
        }
        writeViewsCsv();

        writeTrendsAdvCsv();

        if (runState > 1) {
            runState = 0;
            return false;
        }
        // writeSettings stores the prefixed startup page and the global options in initConfig.
        // writeUsers rewrites list.acc.
        writeSettings();

        writeUsers();

        if (runState > 1) {
            runState = 0;
            return false;
        }
        // copyDatalogViews and writeDatalogs add datalog entries to initConfig, and writeDatalogs
        // also adds trq requests.
        copyDatalogViews();

        writeDatalogs();

        if (runState > 1) {
            runState = 0;
            return false;
        }
        writeSerials();

        if (runState > 1) {
            runState = 0;
            return false;
        }
        // Static project files are copied unchanged. colors.css goes to the last subdirectory,
        // while tag.db and tags.csv go to the output root.
        downloadUtility.copyFile(project.getPathProj() + File.separator + "colors.css", outDir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + "colors.css");
        downloadUtility.copyFile(project.getPathProj() + File.separator + "tag.db", outDir + "tag.db");
        downloadUtility.copyFile(project.getPathProj() + File.separator + "tags.csv", outDir + "tags.csv");
        //alarms
        if (runState > 1) {
            runState = 0;
            return false;
        }
        // The alarm source files are copied as they are. The generated .arq file comes later from
        // writeAlarmsArq.
        downloadUtility.copyFile(project.getPathProj() + File.separator + "cas.csv", outDir + "cas.csv");
        downloadUtility.copyFile(project.getPathProj() + File.separator + "cas.csvid", outDir + "cas.csvid");
        downloadUtility.copyFile(project.getPathProj() + File.separator + "alarms.csv", outDir + "alarms.csv");
        downloadUtility.copyFile(project.getPathProj() + File.separator + "alarmsConnection.csv", outDir + "alarmsConnection.csv");

        //tag db
        if (runState > 1) {
            runState = 0;
            return false;
        }
        if (infoLabel != null) {
            infoLabel.setText(String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("PREPARING-FILE-FOR-DOWNLOADING"), ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("TAGDB")));
        }

        downloadUtility.copyFile(project.getPathProj() + File.separator + "connections.csv", outDir + "connections.csv");
        // Certificates and keys are copied into the output root. The OPC UA lines of
        // connections.crq refer to files named <alias>.cer and <alias>.key.
        copyCertificates();

        //layouts
        HashMap<String, String> addFile2 = new HashMap();
        addFile2.put("layouts.zip", "");
        org.renvimex.datamodule.Utility A = new org.renvimex.datamodule.Utility();
        // The project's Layouts directory is zipped whole into the output root. Fonts are handled
        // the same way below.
        A.dirToZip(project.getPathProj() + File.separator + "Layouts", outDir + "Layouts.zip", true, addFile2);

        //fonts
        if (runState > 1) {
            runState = 0;
            return false;
        }
        HashMap<String, String> addFile3 = new HashMap();
        addFile3.put("Fonts.zip", "");
        org.renvimex.datamodule.Utility B = new org.renvimex.datamodule.Utility();
        B.dirToZip(project.getPathProj() + File.separator + "Fonts", outDir + "Fonts.zip", true, addFile3);

        // Copies the PDF documents, then checks for cancellation again.
        copyDocuments();
        if (runState > 1) {
            runState = 0;
            return false;
        }
        // copyScripts embeds trqList as it stands at this point into the generated script.
        // writeAlarmsArq appends the alarm requests after it.
        copyScripts();
        copySounds();

        if (runState > 1) {
            runState = 0;
            return false;
        }
        // Alarm requests are the last entries appended to trqList. writeTrq then writes the
        // complete list to the .trq file.
        writeAlarmsArq();
        //trq
        writeTrq();

        try {
            Calendar cal = Calendar.getInstance();
            // Uses the same offset-adjusted seconds clock as the prefix and saves it as the time
            // of this download.
            long ts = cal.getTimeInMillis() - cal.get(Calendar.ZONE_OFFSET) - cal.get(Calendar.DST_OFFSET);
            String lastDownload = String.valueOf(ts / 1000);
            downloadUtility.writeStringToFile(outDir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + "last_download.info", lastDownload);
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        if (runState > 1) {
            runState = 0;
            return false;
        }
        // Fixed device defaults: not fullscreen, language "en".
        downloadUtility.writeStringToFile(outDir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + "device.conf", "{\"fullscreen\": false, \"language\":\"en\"}");
        //init.conf
        writeInitConfig();
        // init.conf is written just above, after every step that fills initConfig. Reaching this
        // point resets the state to idle.
        runState = 0;
        return true;
    }

    /**
     * Copies only regular files whose name ends in .ttf (any case) from the project's Fonts
     * directory into the last subdirectory. A missing directory makes listFiles return null, and
     * then nothing is copied. prepareProject does not call it.
     */
    public void copyFonts() {
        FileFilter fileFilter = new FileFilter() {
            public boolean accept(File file) {
                if (file.isFile() && (file.getName().toLowerCase().endsWith(".ttf"))) {
                    return true;
                }
                return false;
            }
        };
        File fromFile = new File(project.getPathProj(), "Fonts");
        String toPath = outDir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator;
        File[] fontsFile = fromFile.listFiles(fileFilter);
        if (fontsFile != null) {
            for (File fontfromFile : fontsFile) {
                downloadUtility.copyFile(fontfromFile.getAbsolutePath(), toPath + fontfromFile.getName());
            }
        }
    }

    /**
     * Packs the finished output tree into project.zip in the target's zip directory, records the
     * project name in project.downloaded, and copies datalogs.json beside them. It reads files
     * that prepareProject writes, so it follows a successful run.
     */
    public void project2Zip() {
        HashMap<String, String> addFile = new HashMap();
        addFile.put("project.zip", "");
        if (mobile) {
            org.renvimex.datamodule.Utility U = new org.renvimex.datamodule.Utility();
            U.dirToZip(outDir, data.getVisuzipmobileDir() + File.separator + "project.zip", addFile);
            downloadUtility.writeStringToFile(data.getVisuzipmobileDir() + File.separator + "project.downloaded", project.getName());
            downloadUtility.copyFile(data.getVisumobileDir() + File.separator + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + "datalogs.json", data.getVisuzipmobileDir() + File.separator + "datalogs.json");
        } else {
            org.renvimex.datamodule.Utility U = new org.renvimex.datamodule.Utility();
            U.dirToZip(outDir, data.getVisuzipDir() + File.separator + "project.zip", addFile);
            downloadUtility.writeStringToFile(data.getVisuzipDir() + File.separator + "project.downloaded", project.getName());
            downloadUtility.copyFile(data.getVisuDir() + File.separator + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + "datalogs.json", data.getVisuzipDir() + File.separator + "datalogs.json");
        }
    }

    /**
     * Removes both the output tree and the zip directory of this target. prepareDirs calls it at
     * the start of every run.
     */
    public void deleteVisuDir() {
        //smazat adresar
        org.renvimex.datamodule.Utility U = new org.renvimex.datamodule.Utility();
        U.deleteDir(visuDir);
        U.deleteDir(visuZipDir);
    }

    /**
     * Converts one view: it gzips the source SVG, merges its layout, collects tags from
     * animations, effects and the .mem file, builds the trq lines for the view, and embeds one
     * JSON blob into the SVG written at the target. Any exception inside is logged, and the
     * failing view is skipped while the run goes on.
     */
    private void prepareView(ProjectData.obrazovka obraz, String targetDirName, boolean mobile) {
        try {

            // The per-view JSON fragment accumulators start empty. Helpers append comma-separated
            // objects to them, and the fragments are wrapped in brackets after all elements are
            // processed.
            animsJson = "";
            effectsJson = "";
            clicksJson = "";
            chartsJson = "";
            setsJson = "";
            animIndex = 0L;
            effectIndex = 0L;
            // Recreated per view, so the address set only holds this view's tags.
            addressMap = new CaseInsensitiveMap();

            // Default connection for tags that carry no "@connection" part. It is empty when the
            // view has none.
            String plcName = "";
            if (obraz.connection != null) {
                plcName = obraz.connection;
            }

            String svgNode = project.getPathProj() + File.separator + obraz.name + ".svg";
            // Target path without extension. ".svg", ".svg.mem", ".svg.js" and ".svg.key" are
            // appended to it later.
            String svgNodeTarget = targetDirName + timePrefix + obraz.name;

            org.renvimex.datamodule.Utility U = new org.renvimex.datamodule.Utility();
            // A gzip of the untouched source SVG goes to the output root before the layout changes
            // the in-memory document.
            U.fileToGzip(svgNode, outDir + timePrefix + obraz.name + ".svggz");
            SVGDocument svgDocument = U.getSvg(new File(svgNode));

            //modify Layout
            Map<String, String> jsScripts = new HashMap<>();
            if (runState > 1) {
                return;
            }
            // The layout step has its own try. A failure here is logged, jsScripts stays empty,
            // and tag collection for the view still runs.
            try {
                Layout layout = null;
                // The layout is found by name, using layoutMobile for mobile targets. With no
                // match it stays null and is still passed to the Layouts helpers.
                for (Layout l : project.getData().layouts.list) {
                    if (l.name.equals(mobile ? obraz.layoutMobile : obraz.layout)) {
                        layout = l;
                        break;
                    }
                }
                String layoutsDir = project.getPathProj() + File.separator + "Layouts" + File.separator;
                Layouts layouts = new Layouts();
                layouts.addLayout(svgDocument, layout, layoutsDir);
                layouts.addEffect(layout, project.getPathProj(), obraz.name, timePrefix);
                LayoutsModifyJS js = new LayoutsModifyJS();
                jsScripts = js.modifyJS(layout, layoutsDir);
                // Memory lines that layout widgets bring are put in front of the view's copied
                // .mem. A missing file reads as null and is treated as empty.
                if (!js.getMem().isEmpty()) {
                    String widgetMemString = downloadUtility.readFileToString(svgNodeTarget + ".svg.mem");
                    if (widgetMemString == null) {
                        widgetMemString = "";
                    }
                    widgetMemString = js.getMem() + widgetMemString;
                    downloadUtility.writeStringToFile(svgNodeTarget + ".svg.mem", widgetMemString);
                }
                if (runState > 1) {
                    return;
                }
                // Merges layout keys into the view's .key copy in the output root. A layout key is
                // kept only if the view has no key with the same text; layout keys come first,
                // then all view keys.
                if (!js.getKey().isEmpty()) {
                    ProjectData.obrazovkaKeys projectKeys = new ProjectData.obrazovkaKeys();
                    ProjectData.obrazovkaKeys keys = project.getData().readKeys("", false, outDir + new File(svgNodeTarget).getName() + ".svg.key");
                    for (ProjectData.obrazovkaKey projectKey : js.getKey()) {
                        boolean add = false;
                        for (ProjectData.obrazovkaKey key : keys.keys) {
                            if (key.getKeyText().equals(projectKey.getKeyText())) {
                                add = true;
                                break;
                            }
                        }
                        if (!add) {
                            projectKeys.keys.add(projectKey);
                        }
                    }
                    for (ProjectData.obrazovkaKey key : keys.keys) {
                        projectKeys.keys.add(key);
                    }
                    project.getData().writeKeys(projectKeys, "", false, outDir + new File(svgNodeTarget).getName() + ".svg.key");
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }

            if (runState > 1) {
                return;
            }

            Map<String, DataTagy> elTagMap = new HashMap<>();

            // Reset again, so the view-level sound anims and the element anims number from 0.
            animIndex = 0L;
            //AttrSound
            if (!obraz.sound.trim().isEmpty()) {
                Gson gson = new Gson();
                // The view sound setting is JSON. Each entry registers its tag with length 1 at
                // the current animIndex and adds a "viewSound" anim with an empty element id.
                ProjectData.soundAnim soundAnim = gson.fromJson(obraz.sound, ProjectData.soundAnim.class);
                for (ProjectData.soundAnimData soundData : soundAnim.list) {
                    downloadUtility.getElementDataAddTagAnim(aliasInfoMap, elTagMap, soundData.tag + "~1", animIndex, plcName, null);
                    animIndex += 1L;
                    ProjectData.webAttrSoundAnim attrSound = new ProjectData.webAttrSoundAnim("", "viewSound", soundData);
                    // JSON fragments are joined by hand with commas, and the brackets are added
                    // later.
                    if (!animsJson.isEmpty()) {
                        animsJson += ",";
                    }
                    animsJson += gson.toJson(attrSound, ProjectData.webAttrSoundAnim.class);
                }
            }

            if (runState > 1) {
                return;
            }
            // webtags collects every tag entry of the view. webTrqTags maps a connection name to
            // its ";"-separated "tag~len" request list built through trqAddTag.
            webTags webtags = new webTags();
            webTagsMap webTagsPlc = new webTagsMap();
            //Map <plcName, trq tags>
            Map<String, String> webTrqTags = new HashMap<>();

            // Walks every element. It fills elTagMap with tags found in attributes, and fills the
            // anim, effect, click, chart and set fragments plus the locks, texts and access
            // levels.
            processElements(svgDocument, plcName, elTagMap);
            for (Map.Entry<String, DataTagy> entry : elTagMap.entrySet()) {
                if (runState > 1) {
                    return;
                }
                // Keys are "address~len", with len defaulting to "1". For example, "Temp@PLC1~4"
                // gives address "Temp@PLC1" and len "4".
                String[] keys = entry.getKey().split("\\~");
                String len = "1";
                if (keys.length > 1) {
                    len = keys[1];
                }
                String address = keys[0];
                DataTagy dt = entry.getValue();
                // An address starting with "=" is an equation. With at least two ";" parts, the
                // second part is the tag, e.g. "=a;Pump@P2" yields address "Pump" on connection
                // "P2". Otherwise every tag found in the equation is added with the same length
                // and data.
                if (address.startsWith("=")) {
                    String[] serviceData = address.split(";");
                    if (serviceData.length >= 2) {
                        String plcNameService = plcName;
                        String addressService = serviceData[1];
                        if (serviceData[1].contains("@")) {
                            String[] arrService = serviceData[1].split("@", 2);
                            if (arrService != null && arrService.length > 1) {
                                addressService = arrService[0];
                                plcNameService = arrService[1];
                            }
                        }
                        webTag item = new webTag(addressService, len, plcNameService, dt);
                        webtags.data.add(item);
                    } else {
                        ArrayList<String> tagy = data.findTags(address, false);
                        if (tagy != null) {
                            for (String tagToAdd : tagy) {
                                String plcNameService = plcName;
                                String addressService = tagToAdd;
                                if (tagToAdd.contains("@")) {
                                    String[] arr4 = tagToAdd.split("@", 2);
                                    if (arr4 != null && arr4.length > 1) {
                                        addressService = arr4[0];
                                        plcNameService = arr4[1];
                                    }
                                }
                                webTag item = new webTag(addressService, len, plcNameService, dt);
                                webtags.data.add(item);
                            }
                        }
                    }
                } else {
                    // A plain address is split at the first "@" only, so "A@B@C" becomes address
                    // "A" on connection "B@C". Without "@", the view's default connection is used.
                    String plcNameData = plcName;
                    String address4Save = address;
                    if (address.contains("@")) {
                        String[] arrAddr = address.split("@", 2);
                        if (arrAddr != null && arrAddr.length > 0) {
                            address4Save = arrAddr[0];
                        }
                        if (arrAddr != null && arrAddr.length > 1) {
                            plcNameData = arrAddr[1];
                        }
                    }
                    webTag item = new webTag(address4Save, len, plcNameData, dt);
                    webtags.data.add(item);
                }
            }

            // Adds tags from the I/O/Q lines of the target .mem file, which already includes any
            // layout widget lines.
            readMemTags(addressMap, svgNodeTarget + ".svg.mem", plcName, webtags, webTrqTags);

            // Reads this view's .eff file in the project directory. The ".svg.mem" path is cut by
            // seven characters and "eff" is appended, e.g. "/p/View1.svg.mem" becomes
            // "/p/View1.eff".
            collectEffectTags(addressMap, svgNode + ".mem", plcName, webtags, null, webTrqTags);
            if (runState > 1) {
                return;
            }

            Gson gson = new Gson();
            // Serialized at this point, so the "tags" entry holds every webTag in insertion order,
            // including the mem and effect tags.
            String webtagsJson = gson.toJson(webtags, webTags.class);
            webTagsPlc = new webTagsMap();
            // Groups tags by connection. Each non-empty address is added to the view's address set
            // and, corrected for its connection, to that connection's trq request list.
            for (webTag item : webtags.data) {
                ArrayList<webTag> al = webTagsPlc.tags.get(item.plc);
                if (al == null) {
                    al = new ArrayList<>();
                }
                al.add(item);
                webTagsPlc.tags.put(item.plc, al);
                String address = item.address.trim();
                if (!address.isEmpty()) {
                    // Addresses that already carry "@" are stored as they are. Others get "@" plus
                    // their connection.
                    if (address.contains("@")) {
                        addressMap.put(item.address, 1);
                    } else {
                        addressMap.put(item.address + "@" + item.plc, 1);
                    }
                    String correctTagA = renvimexJs.correctTagByConn(project, item.address, item.plc);
                    downloadUtility.trqAddTag(item.plc, correctTagA + "~" + item.len, webTrqTags);
                }
            }
            if (runState > 1) {
                return;
            }

            Gson gsonAccess = new Gson();
            String accessJson = gsonAccess.toJson(pravaViz, webAttrPravaViz.class);

            Gson gsonText = new Gson();
            String textsJson = gsonText.toJson(paramTextIds, ArrayList.class);

            // The fragments become JSON arrays, so a view without matching elements gives "[]".
            animsJson = "[" + animsJson + "]";
            setsJson = "[" + setsJson + "]";
            effectsJson = "[" + effectsJson + "]";
            clicksJson = "[" + clicksJson + "]";
            chartsJson = "[" + chartsJson + "]";
            String svgW = "";
            String svgH = "";
            Element svgElement = svgDocument.getRootElement();
            if (svgElement != null) {
                // The root width and height lose "px" and are inserted into the JSON unquoted,
                // e.g. "800px" becomes 800.
                svgW = svgElement.getAttribute("width").toLowerCase().replace("px", "");
                svgH = svgElement.getAttribute("height").toLowerCase().replace("px", "");
            }

            //js 
            String encodeSVG = downloadUtility.readFileToString(svgNodeTarget + ".svg.js");
            // Reads the copied view script and runs addFunctionComment for init, for periodic, and
            // for every function named by a "c;" set action of this view.
            String encodeSVG1 = scriptFunctions.addFunctionComment(encodeSVG, "init");
            String mainJs = scriptFunctions.addFunctionComment(encodeSVG1, "periodic");
            for (Map.Entry<String, String> entry : jsFunctionNames.entrySet()) {
                String fName = entry.getKey();
                mainJs = scriptFunctions.addFunctionComment(mainJs, fName);
            }
            if (runState > 1) {
                return;
            }

            //mem as JSON = { "<first column>", [other columns] }
            Map<String, List<String[]>> memJSONMap = new HashMap<>();
            String memFile = downloadUtility.readFileToString(svgNodeTarget + ".svg.mem");
            if (memFile == null) {
                memFile = "";
            }
            // Each .mem line is split on ";". Lines with fewer than two fields are dropped; the
            // first field is the key and the rest become one row. Field 2 is the tag and goes
            // through addPrefix2Tag, e.g. "I1;x;Temp@P1" adds row ["x", prefixed "Temp@P1"] under
            // key "I1".
            String []memL = memFile.split("\n");
            for (String memLine : memL) {
                String[] memSplit = memLine.split(";");
                if (memSplit != null && memSplit.length >= 2) {
                    if (!memJSONMap.containsKey(memSplit[0])) {
                        memJSONMap.put(memSplit[0], new ArrayList<String[]>());
                    }
                    ArrayList<String[]> memValue = (ArrayList<String[]>) memJSONMap.get(memSplit[0]);
                    String[] memItem = new String[memSplit.length - 1];
                    for (int j = 1; j < memSplit.length; j++) {
                        //add prefix to tag
                        if (j == 2) {
                            memItem[j - 1] = downloadUtility.addPrefix2Tag(aliasInfoMap, memSplit[j]);
                        } else {
                            memItem[j - 1] = memSplit[j];
                        }
                    }
                    memValue.add(memItem);
                }
            } 
            if (runState > 1) {
                return;
            }

            // The full project connection list is used only to report unknown connections. The
            // numbering below uses the connections field.
            ArrayList<ProjectData.spojeni> spojenis = project.getData().getSpoje();

            webTagsMap webTagsTrq = new webTagsMap();
            // One trq request per connection group. The connection is checked and numbered,
            // "conn'refresh'tags" is built, and then an identical existing request is reused or a
            // new one is appended.
            for (Map.Entry<String, String> trqTag : webTrqTags.entrySet()) {
                if (runState > 1) {
                   return; 
                }
                String plcNameFull = trqTag.getKey();
                String tagList = trqTag.getValue();
                String tagListInfo = plcNameFull;
                // For the existence check, only the part after "@" is used as the connection name.
                if (plcNameFull.contains("@")) {
                    try {
                        tagListInfo = tagListInfo.split("@")[1];
                    } catch (Exception ex) {
                    }
                }
                // report connections that do not exist
                boolean found = false;
                // "script" counts as a known connection, and so do placeholders such as "$3$" in
                // views whose name contains "[par]".
                if (tagListInfo.equalsIgnoreCase("script")) {
                    found = true;
                } else if (obraz.name.toLowerCase().contains("[par]") && tagListInfo.matches("^\\$[0-9]*\\$$")) {
                    found = true;
                } else {
                    for (ProjectData.spojeni spojeni : spojenis) {
                        if (spojeni.alias.equals(tagListInfo)) {
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    // Unknown pairs are appended while the text is shorter than 60 characters.
                    // After that, " ..." is added once.
                    if (testResTag.length() < 60) {
                        testResTag = testResTag + " \"" + obraz.name + "\":\"" + tagListInfo + "\"";
                    } else if (!testResTag.endsWith(" ...")) {
                        testResTag = testResTag + " ...";
                    }
                }
                // Alias position in connections, or 0 when it is not found.
                int plcNameInt = 0;
                for (int i = 0; i < connections.size(); i++) {
                    ProjectData.spojeni spojTest = connections.get(i);
                    if (plcNameFull.equals(spojTest.alias)) {
                        plcNameInt = i;
                        break;
                    }
                }
                // Placeholder connections become negative numbers: "$2$" gives -2, and a
                // non-numeric one such as "$$" gives -1.
                if (plcNameFull.startsWith("$") && plcNameFull.endsWith("$")) {
                    String parCon = plcNameFull.replace("$", "");
                    try {
                        plcNameInt = Integer.parseInt(parCon);
                    } catch (Exception ex) {
                        plcNameInt = 1;
                    }
                    plcNameInt = -plcNameInt;
                }
                // For example, connection 1, refresh 500 and tags "A~1;B~1" give "1'500'A~1;B~1".
                // Persistent reads append "'-1".
                String listPlcRefresh = plcNameInt + "'" + obraz.refresh + "'";
                // The webTag objects of this connection, used to build the tagsTrq list in request
                // order.
                ArrayList<webTag> trqTagList = webTagsPlc.tags.get(plcNameFull);

                ArrayList<webTag> trqWebTagList = new ArrayList<>();
                String[] tagList2 = tagList.split(";");
                for (String tagListA : tagList2) {
                    String[] tagListAB = tagListA.split("\\~");
                    // Keeps the webTag objects in the same order as the trq tag list, matching
                    // address and length. An entry without "~len" throws here, and the whole view
                    // is then logged and dropped by the outer catch.
                    if (tagListAB != null && trqTagList != null) {
                        for (webTag webTag : trqTagList) {
                            if (webTag.address.equals(tagListAB[0])
                                    && webTag.len.equals(tagListAB[1])) {
                                trqWebTagList.add(webTag);
                                break;
                            }
                        }
                    }
                }

                listPlcRefresh = listPlcRefresh + tagList;
                if (obraz.persistentRead) {
                    listPlcRefresh = listPlcRefresh + "'-1";
                }

                // Compares everything after the first "'" of each entry, so two views with the
                // same request share one trq id. The header line does not match this form.
                Integer trqCount = -1;
                for (String trq : trqList) {
                    String[] arr3 = trq.split("'", 2);
                    if (arr3.length == 2 && arr3[1].equals(listPlcRefresh)) {
                        trqCount = Integer.parseInt(arr3[0]);
                        break;
                    }
                }
                // The new id is size()-1 because of the header entry, e.g. with 4 entries present
                // the new one gets id 3.
                if (trqCount < 0) {
                    trqCount = trqList.size() - 1;
                    trqList.add(trqCount.toString() + "'" + listPlcRefresh);
                }
                // Only connections that have webTag objects get a tagsTrq entry keyed by the trq
                // id.
                if (trqTagList != null) {
                    webTagsTrq.tags.put(trqCount.toString(), trqWebTagList);
                }
            }

            //add trq data to view trq map
            if (viewTrqMap != null) {
                // The view's trq ids, keyed by view name, for viewTrq.json.
                ArrayList<String> trqOneView = new ArrayList();
                for (Map.Entry<String, ArrayList<webTag>> webTagsTrqItem : webTagsTrq.tags.entrySet()) {
                    try {
                        String trqItem = webTagsTrqItem.getKey();
                        if (trqItem != null && !trqItem.isEmpty()) {
                            trqOneView.add(trqItem);
                        }
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                }
                viewTrqMap.put(obraz.name, trqOneView);
            }

            if (runState > 1) {
                return;
            }

            String webEffects = "[]";
            // svgNode with its "svg" ending replaced by "eff" is the view's effect file in the
            // project directory.
            File fileAttrEFF = new File(svgNode.substring(0, svgNode.length() - 3) + "eff");
            if (fileAttrEFF.exists()) {
                webEffects = SaveForSVG.loadFromFile(fileAttrEFF, aliasInfoMap);
            }

            // Escaped "=" forms are restored so equations read literally. The "data" array of the
            // serialized webTags then becomes the "tags" value.
            JSONObject webtagsObject = (JSONObject) JSONValue.parse(webtagsJson.replace("\\u003d", "=").replace("\\=", "="));
            JSONArray webtagsArray = (JSONArray) webtagsObject.get("data");
            String tagsJson = webtagsArray.toString();
            // Relies on the serialized webTagsMap starting with {"tags". substring(6, length-1)
            // drops {"tags and the final brace, e.g. {"tags":{"0":[]}} becomes ":{"0":[]}, which
            // then follows ,"tagsTrq in jsonData.
            String trqTagsJson = gsonText.toJson(webTagsTrq, webTagsMap.class);
            String keysJson = downloadUtility.readFileToString(svgNodeTarget + ".svg.key");

            // One JSON object for the runtime. lockKey is the view key plus four flags for Shift,
            // Ctrl, Alt and Cmd, e.g. key "F1" with Shift and Ctrl gives "F1;1100".
            String jsonData = "{\"tags\":" + tagsJson
                    + ",\"tagsTrq" + trqTagsJson.substring(6, trqTagsJson.length() - 1)
                    + ",\"anims\":" + animsJson.replace("\\u003d", "=").replace("\\=", "=")
                    + ",\"sets\":" + setsJson.replace("\\u003d", "=").replace("\\=", "=")
                    + ",\"effects\":" + effectsJson.replace("\\u003d", "=").replace("\\=", "=")
                    + ",\"clicks\":" + clicksJson.replace("\\u003d", "=").replace("\\=", "=")
                    + ",\"access\":" + accessJson.replace("\\u003d", "=").replace("\\=", "=")
                    + ",\"charts\":" + chartsJson.replace("\\u003d", "=").replace("\\=", "=")
                    + ",\"mem\":" + gsonText.toJson(memJSONMap, memJSONMap.getClass())
                    + ",\"js\":" + gsonText.toJson(mainJs, String.class)
                    + ",\"key\":" + (keysJson == null || keysJson.isEmpty() ? "{}" : keysJson)
                    + ",\"refresh\":" + obraz.refresh
                    + ",\"defaultPlcname\":" + gsonText.toJson(obraz.connection, String.class)
                    + ",\"curpage\":" + gsonText.toJson(new File(svgNodeTarget).getName(), String.class)
                    + ",\"errs\":[],\"infos\":[]"
                    + ",\"svg\":{\"width\":" + svgW + ",\"height\":" + svgH + "},\"texts\":" + textsJson
                    + ",\"zoom\":{\"enabled\":" + obraz.zoomEnabled + ",\"default\":\"" + obraz.defZoom + "\"},\"onTouch\":[]"
                    + ",\"areas\":[],\"layoutjs\":" + gsonText.toJson(jsScripts, Map.class)
                    + ",\"locks\":" + gsonText.toJson(locks, locks.getClass())
                    + ",\"lockKey\":\"" + obraz.key + ";"
                    + (obraz.keyShift ? "1" : "0")
                    + (obraz.keyCtrl ? "1" : "0")
                    + (obraz.keyAlt ? "1" : "0")
                    + (obraz.keyCmd ? "1" : "0")
                    + "\",\"effectsNew\":" + webEffects
                    + "}";
            if (runState > 1) {
                return;
            }

            //save to svg component data
            SVGDocument svgWebDocument = (SVGDocument) WebSvg.getWebSvg(svgDocument, project.getData().settings, jsonData);
            // Fonts are added to the web document built by WebSvg around jsonData.
            // fixLabelsRecursive then rewrites the Automatic and EtherNet/IP attributes in its
            // labels before the document is printed to the target .svg.
            new org.renvimex.datamodule.Utility().putFonts2Svg(project, svgWebDocument, "data/every/");
            fixLabelsRecursive(svgWebDocument, svgWebDocument.getRootElement(), plcName);

            //save SVG
            XMLPrinter.printXML(svgWebDocument, new File(svgNodeTarget + ".svg"), null);

        } catch (Exception e1) {
            data.printStackTrace(e1);
        }
    }

    //copyImages
    private void copyImages() {
        // imageNames is null before the first run and empty when no image elements were found.
        if (imageNames == null || imageNames.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : imageNames.entrySet()) {
            String name = entry.getKey();
            // Images go into "images" under the last subdirectory. An existing target is not
            // copied over, so a name used in several views is copied once.
            String toFile = outDir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + "images";
            try {
                new File(toFile).mkdirs();
            } catch (Exception ex) {
            }
            toFile = toFile + File.separator + name;
            if (!new File(toFile).exists()) {
                downloadUtility.copyFile(project.getPathProj() + File.separator + ProjectData.directoryDataEveryImages + File.separator + name, toFile);
            }
        }

    }

    //copyTrends
    private void copyTrends() {
        for (trendAdv t : project.getData().trendyAdv) {
            try {
                // Each trend file is written twice: to the output root, and with the same prefix
                // into the subdirectory of its view access (0..9, otherwise the last
                // subdirectory). writeTrendsAdvDatalog then writes the trend's datalog data beside
                // it. Failures are logged per trend.
                downloadUtility.copyFile(project.getPathProj() + File.separator + t.name + ".trnd", outDir + timePrefix + t.name + ".trnd");
                String viewDir = "";
                if (t.viewAccess >= 0 && t.viewAccess <= 9) {
                    viewDir = outDir + String.valueOf(t.viewAccess);
                } else {
                    viewDir = outDir + ProjectData.subDir[ProjectData.subDir.length - 1];
                }
                downloadUtility.copyFile(project.getPathProj() + File.separator + t.name + ".trnd", viewDir + File.separator + timePrefix + t.name + ".trnd");
                project.getData().writeTrendsAdvDatalog(t, viewDir + File.separator + timePrefix, datalogs);
                if (infoLabel != null) {
                    infoLabel.setText(String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("PREPARING-FILE-FOR-DOWNLOADING"), ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("AdvancedTrend") + t.name));
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }
    }

    //writeViewsCsv
    private void writeViewsCsv() {
        File fv = new File(project.getPathProj() + File.separator + "views.csv");
        if (fv.exists()) {
            // Every line except the header gets column 1 prefixed with timePrefix, an init.conf
            // entry, and padding to 12 columns.
            List<String> views = downloadUtility.readLines(project.getPathProj() + File.separator + "views.csv");
            List<String> newViews = new ArrayList<>();
            for (String view : views) {
                if (!view.toLowerCase().startsWith("refresh;name;description;connection alias")) {
                    view = data.removeZeroString(view);
                    //view name in column 1 gets the time prefix
                    String[] arr = view.split(";");
                    boolean canAccess = true;
                    // Parameter views (names ending in "[PAR]") are never accessible. Other views
                    // are accessible unless column 11 exists and is not "yes".
                    if (!arr[1].endsWith("[PAR]")) {
                        if (arr.length >= 12) {
                            canAccess = arr[11].equalsIgnoreCase("yes");

                        }
                    } else {
                        canAccess = false;
                    }
                    // Columns 1 to 6 feed the init.conf view entry, and columns 5 and 6 are parsed
                    // as integers.
                    initConfig.viewsAccesses.add(new InitConfigViewsStruct(timePrefix + arr[1], arr[1], arr[2], Integer.parseInt(arr[5]), Integer.parseInt(arr[6]),
                            arr[3], arr[4].equalsIgnoreCase("yes"), canAccess));
                    String newView = "";
                    // Rebuilds the line with column 1 prefixed, columns holding a single space
                    // written empty, and the other columns unchanged.
                    for (int i = 0; i < arr.length; i++) {
                        if (!newView.isEmpty()) {
                            newView += ";";
                        }
                        if (i == 1) {
                            newView += timePrefix + arr[i];
                        } else if (!arr[i].equals(" ")) {
                            newView += arr[i];
                        }
                    }
                    // Short lines are padded to 12 columns. Missing columns up to 8 get " ",
                    // column 9 gets "No", column 10 "fittopage" and column 11 "YES"; e.g. a
                    // 10-column line gets ";fittopage;YES".
                    if (arr.length < 12) {
                        for (int i = arr.length; i < 12; i++) {
                            switch (i) {
                                case (9):
                                    newView += ";No";
                                    break;
                                case (10):
                                    newView += ";fittopage";
                                    break;
                                case (11):
                                    newView += ";YES";
                                    break;
                                default:
                                    newView += "; ";
                            }
                        }
                    }
                    view = newView;
                }
                // The header passes through too, and blank lines are dropped after
                // removeZeroString.
                view = data.removeZeroString(view);
                if (!view.trim().isEmpty()) {
                    newViews.add(view);
                }
            }
            downloadUtility.writeLines(outDir + "views.csv", newViews);
            if (infoLabel != null) {
                infoLabel.setText(String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("PREPARING-FILE-FOR-DOWNLOADING"), ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("VIEWS")));
            }
        }
    }

    //writeTrendsAdvCsv
    private void writeTrendsAdvCsv() {
        File ft = new File(project.getPathProj() + File.separator + "trendsAdv.csv");

        if (ft.exists()) {
            List<String> trendsAdv = downloadUtility.readLines(project.getPathProj() + File.separator + "trendsAdv.csv");
            List<String> newTrendsAdv = new ArrayList<>();
            // The first line is a header kept as it is. Every later line is a trend name.
            boolean first = true;
            for (String trend : trendsAdv) {
                if (!first) {
                    // Default entry with no description and access -1. It is replaced when the
                    // project knows the trend.
                    InitConfigTrendsStruct trendsAdvItem = new InitConfigTrendsStruct(timePrefix + trend, trend, "", -1);
                    //get view access
                    int trendAdvIndex = project.getData().trendyAdvIndex(trend);
                    if (trendAdvIndex >= 0) {
                        trendAdv trendAdv = project.getData().trendyAdv.get(trendAdvIndex);
                        if (trendAdv != null) {
                            trendsAdvItem = new InitConfigTrendsStruct(timePrefix + trend, trend, trendAdv.desc, trendAdv.viewAccess);
                        }
                    }
                    initConfig.definiedTrendsAdv.add(trendsAdvItem);
                    // The written line is the prefixed name.
                    trend = timePrefix + trend;
                }
                trend = data.removeZeroString(trend);
                if (!trend.trim().isEmpty()) {
                    newTrendsAdv.add(trend);
                }
                first = false;
            }
            downloadUtility.writeLines(outDir + "trendsAdv.csv", newTrendsAdv);
            if (infoLabel != null) {
                infoLabel.setText(String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("PREPARING-FILE-FOR-DOWNLOADING"), ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("ADVTRENDS")));
            }
        }
    }

    //writeSettings
    private void writeSettings() {
        File fset = new File(project.getPathProj() + File.separator + "setting.txt");

        if (fset.exists()) {
            List<String> settings = downloadUtility.readLines(project.getPathProj() + File.separator + "setting.txt");
            List<String> newSettings = new ArrayList<>();
            for (String setting : settings) {
                // For example, "startupScreen v;Main" becomes "startupScreen v;0123456789_Main".
                // Type "v" means a view, and anything else a trend.
                if (setting.toLowerCase().startsWith("startupscreen")) {
                    String[] arr5 = setting.split(" ", 2);
                    String addSet = arr5[0] + " ";
                    arr5 = arr5[1].split(";", 2);
                    setting = addSet + arr5[0] + ";" + timePrefix + arr5[1];
                    initConfig.init_page = timePrefix + arr5[1];
                    initConfig.init_type = arr5[0].equalsIgnoreCase("v") ? "view" : "trend";
                }
                // configInSvg lines are dropped here, and one "configInSvg YES" line is appended
                // after the loop.
                if (!setting.toLowerCase().startsWith("configinsvg")) {
                    setting = data.removeZeroString(setting);
                    if (!setting.trim().isEmpty()) {
                        newSettings.add(setting);
                    }
                }
                // Known keys are parsed from the text after the first space. Integer keys that
                // fail to parse keep their initConfig defaults.
                if (setting.toLowerCase().startsWith("lockenabled")) {
                    String[] arr5 = setting.split(" ", 2);
                    initConfig.lockEnabled = arr5[1].equalsIgnoreCase("yes");
                } else if (setting.toLowerCase().startsWith("viewaccess")) {
                    String[] arr5 = setting.split(" ", 2);
                    try {
                        initConfig.globalViewAccess = Integer.parseInt(arr5[1]);
                    } catch (Exception ex) {
                    }
                } else if (setting.toLowerCase().startsWith("writeaccess")) {
                    String[] arr5 = setting.split(" ", 2);
                    try {
                        initConfig.globalWriteAccess = Integer.parseInt(arr5[1]);
                    } catch (Exception ex) {
                    }
                } else if (setting.toLowerCase().startsWith("useractionaccess")) {
                    String[] arr5 = setting.split(" ", 2);
                    try {
                        initConfig.userActionAccess = Integer.parseInt(arr5[1]);
                    } catch (Exception ex) {
                    }
                } else if (setting.toLowerCase().startsWith("errorbox")) {
                    String[] arr5 = setting.split(" ", 2);
                    initConfig.errorBox = arr5[1];
                } else if (setting.toLowerCase().startsWith("datetimedefault")) {
                    String[] arr5 = setting.split(" ", 2);
                    initConfig.dateTimeDefault = arr5[1];
                } else if (setting.toLowerCase().startsWith("datetimeonlinealarms")) {
                    String[] arr5 = setting.split(" ", 2);
                    initConfig.dateTimeOnlineAlarms = arr5[1];
                } else if (setting.toLowerCase().startsWith("datetimealarmhistory")) {
                    String[] arr5 = setting.split(" ", 2);
                    initConfig.dateTimeAlarmHistory = arr5[1];
                } else if (setting.toLowerCase().startsWith("datetimedatalogs")) {
                    String[] arr5 = setting.split(" ", 2);
                    initConfig.dateTimeDatalogs = arr5[1];
                } else if (setting.toLowerCase().startsWith("datetimeuseractions")) {
                    String[] arr5 = setting.split(" ", 2);
                    initConfig.dateTimeUserActions = arr5[1];
                } else if (setting.toLowerCase().startsWith("datetimetrends")) {
                    String[] arr5 = setting.split(" ", 2);
                    initConfig.dateTimeTrends = arr5[1];
                } else if (setting.toLowerCase().startsWith("refreshcas1")) {
                    String[] arr5 = setting.split(" ", 2);
                    initConfig.refreshCAS1 = arr5[1];
                } else if (setting.toLowerCase().startsWith("refreshcas2")) {
                    String[] arr5 = setting.split(" ", 2);
                    initConfig.refreshCAS2 = arr5[1];
                } else if (setting.toLowerCase().startsWith("refreshcas3")) {
                    String[] arr5 = setting.split(" ", 2);
                    initConfig.refreshCAS3 = arr5[1];
                }
            }
            // Appended after all source lines.
            newSettings.add("configInSvg YES");
            downloadUtility.writeLines(outDir + "setting.txt", newSettings);
            if (infoLabel != null) {
                infoLabel.setText(String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("PREPARING-FILE-FOR-DOWNLOADING"), ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SETTINGS")));
            }
        }

    }

    //writeUsers
    private void writeUsers() {
        File fu = new File(project.getPathProj() + File.separator + "list.acc");

        // list.acc gets a fixed service user line first, followed by every non-empty source line.
        if (fu.exists()) {
            //take 'renvimex' user and add id and vip
            String user2add = "renvimex;<PASSWORD_MD5_PLACEHOLDER>;9; ; ;<PASSWORD_APR1_PLACEHOLDER>;YES";
            // The fixed user line is completed with the project's id for that user name, followed
            // by three YES flags.
            Integer uid = project.getData().users.mapID.getID("renvimex");
            user2add += ";" + uid;
            user2add += ";YES;YES;YES"; //vip
            user2add = data.removeZeroString(user2add);
            List<String> users = downloadUtility.readLines(project.getPathProj() + File.separator + "list.acc");
            List<String> newUsers = new ArrayList<>();
            newUsers.add(user2add);
            for (String user : users) {
                user = data.removeZeroString(user);
                if (!user.trim().isEmpty()) {
                    newUsers.add(user);
                }
            }
            // Written only inside this branch. list.accid and groups.csv below are copied whether
            // or not list.acc exists.
            downloadUtility.writeLines(outDir + "list.acc", newUsers);
        }
        //list.accid
        downloadUtility.copyFile(project.getPathProj() + File.separator + "list.accid", outDir + "list.accid");
        //groups.csv
        downloadUtility.copyFile(project.getPathProj() + File.separator + "groups.csv", outDir + "groups.csv");
        if (infoLabel != null) {
            infoLabel.setText(String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("PREPARING-FILE-FOR-DOWNLOADING"), ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("USERS")));
        }
    }

    //datalogViews
    private void copyDatalogViews() {
        //datalogViews.txt
        downloadUtility.copyFile(project.getPathProj() + File.separator + "datalogViews.txt", outDir + filePrefix + "datalogViews.txt");
        // datalogViews.txt is written twice with filePrefix: to the output root and to the last
        // subdirectory.
        downloadUtility.copyFile(project.getPathProj() + File.separator + "datalogViews.txt", outDir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + filePrefix + "datalogViews.txt");

        //datalogViews struct in init.conf
        for (datalogView datalogView : project.getData().datalogViews) {
            // Each datalog view's name and datalog go into init.conf.
            InitConfigDatalogViewsStruct dl = new InitConfigDatalogViewsStruct(datalogView.name, datalogView.datalog);
            initConfig.datalogViews.add(dl);
        }
    }

    //writeDatalogs
    private void writeDatalogs() {
        // Copies datalogs.csv and every project datalog's .dlg and .dlgid unchanged. The
        // generated, prefixed files below only cover the datalog list loaded in the constructor.
        downloadUtility.copyFile(project.getPathProj() + File.separator + "datalogs.csv", outDir + "datalogs.csv");
        for (ProjectData.datalog vv : project.getData().datalogs.datalogs) {
            downloadUtility.copyFile(project.getPathProj() + File.separator + vv.name + ".dlg", outDir + vv.name + ".dlg");
            downloadUtility.copyFile(project.getPathProj() + File.separator + vv.name + ".dlgid", outDir + vv.name + ".dlgid");
        }

        // Writes the datalog list twice: to the output root and to the last subdirectory.
        project.getData().writeDatalogs(outDir + filePrefix + "datalogs.csv", datalogs, false);
        project.getData().writeDatalogs(outDir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + filePrefix + "datalogs.csv", datalogs, false);

        for (ProjectData.datalog datalog : datalogs) {
            //struct datalog in init.conf
            InitConfigDatalogStruct dl = new InitConfigDatalogStruct(datalog.name, datalog.viewAccess);
            initConfig.datalog.add(dl);

            // Per datalog, the tags are resolved and grouped by connection, one trq request is
            // built per connection, and the .dlg is written with trq positions.
            String datalogV = outDir + filePrefix + datalog.name + ".dlg";
            Map<String, String> aliasConnection = new HashMap<>();
            Map<String, String> aliasTrq = new HashMap<>();
            //format Alias;Tag;Unit;Hysteresis;DeltaAbs;ID;TagName;Format;Description;Type
            List<String> alldata = new ArrayList();
            // refresh starts as the log period and switches to the read period once any tag uses
            // hysteresis. The final value is used for every connection's request of this datalog.
            long refresh = datalog.refreshLog;
            String aliasConn = datalog.connection;
            for (ProjectData.datalogTag subdatalog : datalog.tags) {
                if (subdatalog.hysteresis) {
                    refresh = datalog.refreshRead;
                }
                ArrayList<String> tagsa = new ArrayList();
                // Equation tags expand to all the tags they contain, and each becomes a row with
                // the same settings.
                if (subdatalog.tag.startsWith("=")) {
                    tagsa = data.findTags(subdatalog.tag, false);
                } else {
                    tagsa.add(subdatalog.tag);
                }
                for (String tag : tagsa) {
                    String trqDef = "";
                    String connP = aliasConn;
                    // The connection is the "@" part, or the datalog's own connection without one.
                    // It is then translated through aliasInfoMap into a connection name and a tag
                    // prefix.
                    String[] arrz = tag.split("@");
                    if (arrz.length > 1) {
                        connP = arrz[1];
                    }
                    String prefix = "";
                    String alias = aliasInfoMap.get(connP);
                    if (alias != null) {
                        String[] arr3 = alias.split(";", 2);
                        if (arr3 != null && arr3.length > 0) {
                            connP = arr3[0];
                        }
                        if (arr3 != null && arr3.length > 1) {
                            prefix = arr3[1];
                        }
                    }
                    // aliasConnection keeps one ";"-joined "tag~1" list per connection. The new
                    // tag is appended, and its index in that list becomes pos.
                    String aliasConnectionList = aliasConnection.get(connP);

                    if (aliasConnectionList == null || aliasConnectionList.isEmpty()) {
                        trqDef = "";
                    } else {
                        trqDef = aliasConnectionList + ";";
                    }
                    trqDef = trqDef + renvimexJs.correctTagByConn(project, prefix + arrz[0], connP) + "~1";
                    aliasConnection.put(connP, trqDef);
                    // For example, after appending to "A~1" the list is "A~1;B~1" and pos is 1.
                    int pos = trqDef.split(";").length - 1;
                    // Row "name;conn.pos;unit;YES|NO;deltaAbs;id;tag;format;description;type".
                    String tagAp = subdatalog.name
                            + ";" + connP + "." + pos
                            + ";" + subdatalog.unit
                            + ";" + (subdatalog.hysteresis ? "YES" : "NO")
                            + ";" + subdatalog.deltaAbs
                            + ";" + subdatalog.id
                            + ";" + tag
                            + ";" + subdatalog.format
                            + ";" + subdatalog.description
                            + ";" + subdatalog.type.toString();
                    // Repeated because replace does not catch overlaps: ";;;" becomes "; ;;" and
                    // then "; ; ;", so every empty field holds a space.
                    while (tagAp.contains(";;")) {
                        tagAp = tagAp.replace(";;", "; ;");
                    }
                    alldata.add(tagAp);
                }
            }
            // Script datalogs get no trq request, and their rows use 0 in the Tag column.
            if (!datalog.scriptDatalog) {
                for (Map.Entry<String, String> datalogItem : aliasConnection.entrySet()) {
                    String connID = datalogItem.getKey();
                    String tags = datalogItem.getValue();
                    int connID2 = 0;
                    // Connection number, or 0 when the alias is not found (compared ignoring
                    // case).
                    for (int i = 0; i < connections.size(); i++) {
                        ProjectData.spojeni spoj = connections.get(i);
                        if (connID.equalsIgnoreCase(spoj.alias)) {
                            connID2 = i;
                            break;
                        }
                    }
                    // Request "conn'refresh'tags''datalogId", where the empty field is the alarm
                    // list and the last field the datalog number, e.g. "2'1000'A~1;B~1''4".
                    String trq1 = connID2 + "'" + refresh + "'" + tags + "''" + datalog.id.toString();
                    // An identical existing request is reused when checkTrqNo returns its id. A
                    // negative result leads to a new entry.
                    Integer trqCount = renvimexJs.checkTrqNo(trqList, trq1);
                    if (trqCount < 0) {
                        trqCount = trqList.size() - 1;
                        trqList.add(trqCount.toString() + "'" + trq1);
                    }
                    aliasTrq.put(connID, trqCount.toString());
                }
            }
            List<String> alldata2 = new ArrayList();
            // Header line of the generated .dlg.
            String firstLine = "Alias;Tag;Unit;Hysteresis;DeltaAbs;ID;TagName;Format;Description;Type";
            alldata2.add(firstLine);
            for (String tag : alldata) {
                // A trailing space keeps the last empty field from being lost, and the limit of 10
                // keeps any later ";" inside the Type field.
                tag = tag + " ";
                String[] arr = data.removeZeroString(tag).split(";", 10);
                if (arr.length == 10) {
                    if (datalog.scriptDatalog) {
                        tag = String.format("%s;0;%s;%s;%s;%s;%s;%s;%s;%s",
                                arr[0].trim(),
                                arr[2].trim(),
                                arr[3].trim(),
                                arr[4].trim(),
                                arr[5].trim(),
                                arr[6].trim(),
                                arr[7].trim(),
                                arr[8].trim(),
                                arr[9].trim());
                        tag = data.removeZeroString(tag);
                        // A row that starts with an empty field gets a leading space.
                        if (tag.startsWith(";")) {
                            tag = " " + tag;
                        }
                        alldata2.add(tag);
                    } else {
                        // "conn.pos" is split at the first ".", and conn is replaced by its trq
                        // id, e.g. "PLC1.0" with PLC1 at trq 5 becomes "5.0". Rows whose
                        // connection has no trq id are dropped.
                        String tag2 = arr[1].trim();
                        String[] tagx = tag2.split("\\.", 2);
                        if (tagx.length == 2) {
                            String trqid = aliasTrq.get(tagx[0]);
                            if (trqid != null && !trqid.isEmpty()) {
                                tag = String.format("%s;%s.%s;%s;%s;%s;%s;%s;%s;%s;%s",
                                        arr[0].trim(),
                                        trqid,
                                        tagx[1],
                                        arr[2].trim(),
                                        arr[3].trim(),
                                        arr[4].trim(),
                                        arr[5].trim(),
                                        arr[6].trim(),
                                        arr[7].trim(),
                                        arr[8].trim(),
                                        arr[9].trim());
                                tag = data.removeZeroString(tag);
                                if (tag.startsWith(";")) {
                                    tag = " " + tag;
                                }
                                alldata2.add(tag);
                            }
                        }
                    }
                }
            }
            // The generated .dlg goes to the root with filePrefix, and into the access
            // subdirectory with timePrefix only.
            downloadUtility.writeLines(datalogV, alldata2);
            String viewDir = "";
            if (datalog.viewAccess >= 0 && datalog.viewAccess <= 9) {
                viewDir = outDir + String.valueOf(datalog.viewAccess);
            } else {
                viewDir = outDir + ProjectData.subDir[ProjectData.subDir.length - 1];
            }
            downloadUtility.copyFile(datalogV, viewDir + File.separator + timePrefix + datalog.name + ".dlg");
        }
        //datalogs.json
        String writeTxt = DatalogToJson.getJson(project, datalogs, project.getData().datalogViews);
        // datalogs.json goes to the last subdirectory. project2Zip copies it beside the zip.
        downloadUtility.writeStringToFile(outDir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + "datalogs.json", writeTxt);
    }

    //writeSerials
    private void writeSerials() {
        ProjectData.TypeSerials typeSerials = new ProjectData.TypeSerials();
        // One entry per known serial type, with six ";"-separated parameters taken from
        // serialParams at the same index. An entry whose parameters are missing is logged and
        // skipped.
        for (int i = 0; i < ProjectData.serialType.length; i++) {
            try {
                ProjectData.TypeDev s = ProjectData.serialType[i];
                String[] param = project.getData().settings.serialParams[i].split(";");
                ProjectData.TypeSerial typeSerial = new ProjectData.TypeSerial(s.name, s.no,
                        param[0], param[1], param[2], param[3], param[4], param[5]);
                typeSerials.serials.add(typeSerial);
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }
        ProjectData.writeSerials(outDir + "serials.txt", typeSerials);
    }

    //writeInitConfig
    private void writeInitConfig() {
        // Saves what the run gathered into init.conf, so it runs after every writer that adds to
        // initConfig. The prefix below is stored without its underscore, e.g. "0123456789".
        initConfig.spojeniMap2Info = infoAliasMap;

        //project id
        initConfig.projId = project.getData().settings.projectID;
        //prefix tags
        initConfig.prefix = timePrefix.replace("_", "");

        //alarm sound
        initConfig.alarmSound = project.getData().settings.alarmSound;
        initConfig.alarmSoundRepeat = project.getData().settings.alarmSoundRepeat.toString();
        // Two decimals in the default locale, e.g. 0.5 gives "0.50" when the locale uses "." as
        // the decimal mark.
        initConfig.alarmSoundVolume = String.format("%.2f", project.getData().settings.alarmSoundVolume);
        initConfig.alarmSoundSeverity = project.getData().settings.alarmSoundSeverity.toString();

        //layoutType
        initConfig.layoutType = project.getData().settings.layoutType;
        initConfig.iconType = project.getData().settings.iconType;

        //write to users
        for (ProjectData.userOne user : project.getData().users.users) {
            initConfig.users.add(new InitConfigUsersStruct(user.name, user.level, user.mail, user.tel, user.hidden));
        }

        //writeTo connections
        initConfig.connections = connectionAliases;

        //casAlarmsViewAccess
        initConfig.casAlarmsViewAccess = project.getData().settings.casAlarmsViewAccess;
        //icons light custom
        initConfig.customLightTop = project.getData().settings.customLightTop;
        initConfig.customLightToolbar = project.getData().settings.customLightToolbar;
        initConfig.customLightFilter = project.getData().settings.customLightFilter;
        initConfig.customLightInfo = project.getData().settings.customLightInfo;

        //zapsat init.conf
        Gson gson = new Gson();
        String writeTxt = gson.toJson(initConfig, InitConfigStruct.class);
        // init.conf goes to the last subdirectory as Gson JSON.
        downloadUtility.writeStringToFile(outDir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + "init.conf", writeTxt);
    }

    //certificates and keys from the project dir
    private void copyCertificates() {
        // Accepts non-directory files ending in .cer or .key, compared case-sensitively.
        FileFilter cerfilter = new FileFilter() {
            public boolean accept(File file) {
                if (!file.isDirectory()) {
                    if (file.getName().endsWith(".cer") || file.getName().endsWith(".key")) {
                        return true;
                    }
                }
                return false;
            }
        };

        File sourceDir = new File(project.getPathProj());
        // Each match is copied flat into the output root.
        File[] cerfiles = sourceDir.listFiles(cerfilter);
        for (File cerFile : cerfiles) {
            downloadUtility.copyFile(cerFile.getAbsolutePath(), outDir + cerFile.getName());
        }
        if (infoLabel != null) {
            infoLabel.setText(String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("PREPARING-FILE-FOR-DOWNLOADING"), ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("OPC")));
        }

    }

    private void copyDocuments() {
        new File(outDir + "Documents").mkdirs();
        // PDF files from Documents are copied into Documents in the output tree. A null result
        // from data.loadFiles copies nothing.
        File[] files = data.loadFiles(project.getPathProj() + File.separator + "Documents", "pdf");

        if (files != null) {
            for (File file : files) {
                downloadUtility.copyFile(file.getAbsolutePath(), outDir + "Documents" + File.separator + file.getName());
            }
        }
    }

    /**
     * Writes initValue.csv, the generated scripts.js and renvimex files, and zips and copies the
     * user script files.
     */
    private void copyScripts() {
        // Creates Scripts/UserFiles first, so the later copies have a target.
        new File(outDir + "Scripts" + File.separator + "UserFiles").mkdirs();
        Map<String, String> varsInit = new HashMap();
        for (ProjectData.scriptVariables var1 : project.getData().scripts.variablesScript) {
            for (ProjectData.scriptVariablesTag var2 : var1.tags) {
                // An init value is padded with "|0" until it has as many "|"-separated items as
                // the variable's number, e.g. "5" with number "3" becomes "5|0|0". A number that
                // fails to parse counts as 1.
                String val = var2.initValue;
                String[] vals = val.split("\\|");
                int num = 1;
                try {
                    num = Integer.parseInt(var2.number);
                } catch (Exception ex) {
                }
                for (int i = vals.length; i < num; i++) {
                    val += "|0";
                }
                // Keyed by the tag without "@script". A tag defined twice keeps the last value.
                varsInit.put(var2.tag.replace("@script", ""), val);
            }
        }
        List<String> saveVarsInit = new ArrayList<>();
        saveVarsInit.add("Tag;InitValue");
        for (Map.Entry<String, String> itemMap : varsInit.entrySet()) {
            String itemIn = itemMap.getKey() + ";" + itemMap.getValue();
            saveVarsInit.add(itemIn);
        }
        downloadUtility.writeLines(outDir + "Scripts" + File.separator + filePrefix + "initValue.csv", saveVarsInit);

        // scripts.js is generated from the project. The renvimex file embeds trqList as it is at
        // this point.
        String jsCode = new org.renvimex.datamodule.Utility().getScriptsJs(project, false);
        downloadUtility.writeStringToFile(outDir + "Scripts" + File.separator + "scripts.js", jsCode);
        String renvimexJSCode = renvimexJs.getRenvimexJS(project, this.trqList, null, new RenvimexJS().getRenvimexStream(), false);
        downloadUtility.writeStringToFile(outDir + "Scripts" + File.separator + "renvimex", renvimexJSCode);

        downloadUtility.copyFile(project.getPathProj() + File.separator + "script.acc", outDir + "script.acc");
        HashMap<String, String> addFile2 = new HashMap();
        addFile2.put("scripts.zip", "");
        org.renvimex.datamodule.Utility A = new org.renvimex.datamodule.Utility();
        // The project's whole Scripts directory is also zipped into Scripts/Scripts.zip.
        A.dirToZip(project.getPathProj() + File.separator + "Scripts", outDir + "Scripts" + File.separator + "Scripts.zip", true, addFile2);
        try {
            File scriptsDir = new File(project.getPathProj() + File.separator + "Scripts");
            for (File script : scriptsDir.listFiles()) {
                // Copies the remaining script files and directories. It skips hidden names,
                // nbproject, UserFiles, main.js (any case), renvimex.js, package.json,
                // variables.mem and empty files.
                if (!script.getName().startsWith(".") && !script.getName().equals("nbproject") && !script.getName().equals("UserFiles") && !script.getName().equalsIgnoreCase("main.js")
                        && !script.getName().equals("renvimex.js") && !script.getName().equals("package.json") && !script.getName().equals("variables.mem")) {
                    if (script.isDirectory()) {
                        downloadUtility.copyDirectory(script.getAbsolutePath(), outDir + "Scripts" + File.separator + script.getName());
                    } else {
                        if (script.length() > 0) {
                            downloadUtility.copyFile(script.getAbsolutePath(), outDir + "Scripts" + File.separator + script.getName());
                        }
                    }

                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        try {
            File userFilesDir = new File(project.getPathProj() + File.separator + "Scripts" + File.separator + "UserFiles");
            // UserFiles entries are copied except hidden names and empty files. A missing
            // directory throws, and the exception is logged.
            for (File userFile : userFilesDir.listFiles()) {
                if (!userFile.getName().startsWith(".")) {
                    if (userFile.isDirectory()) {
                        downloadUtility.copyDirectory(userFile.getAbsolutePath(), outDir + "Scripts" + File.separator + "UserFiles" + File.separator + userFile.getName());
                    } else {
                        if (userFile.length() > 0) {
                            downloadUtility.copyFile(userFile.getAbsolutePath(), outDir + "Scripts" + File.separator + "UserFiles" + File.separator + userFile.getName());
                        }
                    }

                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }

        // scripts.csv holds only its header line.
        downloadUtility.writeStringToFile(outDir + "scripts.csv", "name;watchdog;trigger\n");
    }

    private void copySounds() {
        new File(outDir + "sounds").mkdirs();
        // .mp3 files and then .ogg files from sounds are copied flat into sounds.
        File[] files = data.loadFiles(project.getPathProj() + File.separator + "sounds", "mp3");

        if (files != null) {
            for (File file : files) {
                downloadUtility.copyFile(file.getAbsolutePath(), outDir + "sounds" + File.separator + file.getName());
            }
        }
        files = data.loadFiles(project.getPathProj() + File.separator + "sounds", "ogg");

        if (files != null) {
            for (File file : files) {
                downloadUtility.copyFile(file.getAbsolutePath(), outDir + "sounds" + File.separator + file.getName());
            }
        }

    }

    /**
     * Builds alarm read requests and the .arq file. Tags of all CAS alarms are grouped per
     * connection and refresh into trq requests. Each alarm row then refers to its tag by
     * "trqId.position" or, for equations, by x1, x2 ... variables.
     */
    private void writeAlarmsArq() {

        //generate trq request    
        Map<String, String> alarmsTrq = new HashMap<>();
        // Group key "connection@refresh". The value is "tagList'alarmIndexes", with both parts
        // ";"-joined.
        for (int i = 0; i < project.getData().alarmyCAS.alarms.size(); i++) {
            ProjectData.alarmCAS al = project.getData().alarmyCAS.alarms.get(i);
            ArrayList<String> addr = new ArrayList<>();
            // Equation alarms contribute every tag found in the equation.
            if (al.tag.startsWith("=")) {
                addr = data.findTags(al.tag, false);
            } else {
                addr.add(al.tag);
            }
            for (String tag : addr) {
                String[] tagPart = tag.split("@");
                // Only tags with exactly one "@" are grouped. The connection part is translated
                // through aliasInfoMap into a connection name and a tag prefix.
                if (tagPart != null && tagPart.length == 2) {
                    String plcName = tagPart[1];
                    //translate alias to connName 
                    String prefix = "";
                    String alias = null;
                    if (aliasInfoMap != null) {
                        alias = aliasInfoMap.get(plcName);
                    }
                    if (alias != null) {
                        String[] arr3 = alias.split(";", 2);
                        if (arr3 != null && arr3.length > 0) {
                            plcName = arr3[0];
                        }
                        if (arr3 != null && arr3.length > 1) {
                            prefix = arr3[1];
                        }
                    }
                    //refresh is part of the key
                    String key = plcName + "@" + al.refresh;
                    // An existing group value is split back into its tag list and its index list.
                    String alarmListItem = alarmsTrq.get(key);
                    String alarmListString = "";
                    String alarmIndex = "";
                    if (alarmListItem != null) {
                        String[] alarmList = alarmListItem.split("'");
                        if (alarmList != null && alarmList.length == 2) {
                            alarmListString = alarmList[0];
                            alarmIndex = alarmList[1];

                        }
                    }
                    boolean exists = false;
                    // A tag already in the group (compared as prefix+tag+"~1", ignoring case) is
                    // not added again.
                    String[] alarmListStringArr = alarmListString.split(";");
                    for (String item : alarmListStringArr) {
                        if (item.equalsIgnoreCase(prefix + tagPart[0] + "~1")) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        if (!alarmListString.isEmpty()) {
                            alarmListString += ";";
                        }
                        alarmListString += renvimexJs.correctTagByConn(project, prefix + tagPart[0], plcName) + "~1";
                    }
                    if (!alarmIndex.isEmpty()) {
                        alarmIndex += ";";
                    }
                    // The alarm index is appended once per tag, so an alarm can appear several
                    // times. Duplicates are removed below.
                    alarmIndex += i;
                    alarmsTrq.put(key, alarmListString + "'" + alarmIndex);
                }
            }
        }
        Map<String, String> alarmsArr = new HashMap<>();
        // Second pass: turns each group into a trq request and maps each tag to "trqId.position".
        for (Map.Entry<String, String> pss3 : alarmsTrq.entrySet()) {
            String plcName = pss3.getKey();
            String plcData = pss3.getValue();
            String[] pss4 = plcName.split("@");
            if (pss4 != null && pss4.length == 2) {
                // Connection number, or 0 when the alias is unknown (compared ignoring case).
                int plcNameInt = 0;
                for (int i = 0; i < connections.size(); i++) {
                    ProjectData.spojeni spojTest = connections.get(i);
                    if (pss4[0].equalsIgnoreCase(spojTest.alias)) {
                        plcNameInt = i;
                        break;
                    }
                }
                //remove duplicate alarm indexes
                String[] plcData2 = plcData.split("'");
                if (plcData2.length == 2) {
                    String trq2 = plcData2[0] + "'";
                    // The LinkedHashMap drops repeated alarm indexes and keeps first-seen order,
                    // e.g. "0;0;2" becomes "0;2".
                    LinkedHashMap<String, Integer> arques = new LinkedHashMap<>();
                    for (String arq : plcData2[1].split(";")) {
                        arques.put(arq, 1);
                    }
                    plcData2[1] = "";
                    for (Map.Entry<String, Integer> isr : arques.entrySet()) {
                        String item = isr.getKey();
                        if (!plcData2[1].isEmpty()) {
                            plcData2[1] += ";";
                        }
                        plcData2[1] += item;
                    }
                    plcData = trq2 + plcData2[1];
                }

                // Request "conn'refresh'tags'alarmIndexes", e.g. "1'1000'A~1;B~1'0;2".
                String listPlcRefresh = plcNameInt + "'" + pss4[1] + "'" + plcData;
                Integer trqCount = -1;
                trqCount = renvimexJs.checkTrqNo(trqList, listPlcRefresh);
                if (trqCount < 0) {
                    trqCount = trqList.size() - 1;
                    trqList.add(trqCount.toString() + "'" + listPlcRefresh);
                }
                // Each tag's position in the list becomes its address. For trq id 3, "A~1;B~1"
                // maps "A@PLC1" to "3.0" and "B@PLC1" to "3.1".
                String[] plcData3 = plcData.split("'");
                if (plcData3.length >= 2) {
                    String trqPos = plcData3[0];
                    String[] tempData = trqPos.split(";");
                    for (int j = 0; j < tempData.length; j++) {
                        String[] tempTag = tempData[j].split("\\~");
                        alarmsArr.put(tempTag[0] + "@" + pss4[0], trqCount.toString() + "." + j);
                    }
                }

            }
        }

        //print arq file       
        String arqFile = "alarmID'trq.pos'Severity'Area'ActivationText'DeactivationText'MinValue'MinValue+-'MaxValue'MaxValue+-'Refresh'Type'Format'Delay'Hide'Link'Parameter";
        // One row per alarm. The id column holds the trq position, a rewritten equation, or the
        // prefixed tag.
        for (ProjectData.alarmCAS al : project.getData().alarmyCAS.alarms) {
            String idxWebAlarmsTags = "";
            String id = al.tag;
            if (al.tag.startsWith("=")) {
                String addr2 = new String(al.tag);
                // Normalizes any case of "adr(" so that findTags with true returns the "adr(...)"
                // calls. substring(4, length-1) then drops "adr(" and ")".
                addr2 = addr2.replaceAll("(a|A)(d|D)(r|R)\\(", "adr(");
                int x = 1;
                ArrayList<String> addr3 = data.findTags(addr2, true);
                for (String addr1 : addr3) {
                    // Each known address is replaced by x1, x2 ... in order, and its trq position
                    // is added to the trailing parameter list. For example, "=adr(A@P1)+adr(B@P1)"
                    // can become "=x1+x2" with "3.0;3.1". Unknown addresses stay in the formula.
                    String idxW = alarmsArr.get(downloadUtility.addPrefix2Tag(aliasInfoMap, addr1.substring(4, addr1.length() - 1)));
                    if (idxW == null) {
                        continue;
                    }
                    if (!idxWebAlarmsTags.isEmpty()) {
                        idxWebAlarmsTags += ";";
                    }
                    idxWebAlarmsTags += idxW;
                    //replace the address in the formula by its parameter
                    String addr1x = "adr(" + addr1.substring(4, addr1.length() - 1) + ")";
                    addr2 = addr2.replace(addr1x, "x" + x++);
                }
                id = addr2;
            } else {
                // A plain tag uses its trq position. A tag that is not found keeps its prefixed
                // address.
                String idxW = alarmsArr.get(downloadUtility.addPrefix2Tag(aliasInfoMap, al.tag));
                if (idxW == null) {
                    id = downloadUtility.addPrefix2Tag(aliasInfoMap, al.tag);
                } else {
                    id = idxW;
                }
            }

            // Sixteen fields joined by "'". In the activation text, "%" is doubled and double
            // quotes are removed. The Parameter column is added only for equations whose addresses
            // matched.
            arqFile = arqFile + "\n" + String.format("%s'%s'%s'%s'%s'%s'%s'%s'%s'%s'%s'%s'%s'%s'%s'%s",
                    al.id, id, al.severity,
                    al.area, al.message.replace("%", "%%").replace("\"", ""), al.device,
                    al.min, al.minHyst, al.max, al.maxHyst, al.refresh, al.type, al.format,
                    al.delay,
                    al.hide,
                    al.link);
            if (!idxWebAlarmsTags.isEmpty()) {
                arqFile += "'" + idxWebAlarmsTags;
            }
        }
        // Cleaned with removeZeroStringApostrof and written as <prefix><projectID>.arq.
        arqFile = data.removeZeroStringApostrof(arqFile);
        downloadUtility.writeStringToFile(outDir + timePrefix + project.getData().settings.projectID + ".arq", arqFile);
    }

    // trq lines get connection id, tag prefix and engineering unit
    private void writeTrq() {
        // Alias to connection, used to look up the id and tag prefix for each request.
        Map<String, ProjectData.spojeni> spojenisMap2 = new HashMap<>();
        for (ProjectData.spojeni spojeni1 : connections) {
            spojenisMap2.put(spojeni1.alias, spojeni1);
        }
        String trq2 = "";
        // Entry 0, the header, is written unchanged. The other entries are rebuilt when a unit or
        // a prefix applies.
        for (int i = 0; i < trqList.size(); i++) {
            try {
                String trqSub = trqList.get(i);
                if (i > 0) {
                    boolean update = false;
                    String addFormat = "";
                    // Fields: [0] trq id, [1] connection number, [2] refresh, [3] tags, then the
                    // optional alarm and datalog fields.
                    String [] arr2 = trqSub.split("'"); 
                    int plcNameInt = Integer.valueOf(arr2[1]);
                    String prefix = "";
                    // Negative connection numbers are placeholders, e.g. -2 gives "$2$", and they
                    // keep their number.
                    String connName = "$" + (-plcNameInt) + "$";
                    // A real connection number is replaced by that connection's id, and its prefix
                    // is applied to every tag.
                    if (plcNameInt >= 0) {
                        ProjectData.spojeni spoj = connections.get(plcNameInt);
                        connName = spoj.alias;
                        ProjectData.spojeni spoj2 = spojenisMap2.get(connName);
                        if (spoj2 != null) {
                            plcNameInt = spoj2.id;
                            prefix = spoj2.prefix;
                        }
                    }
                    String[] tagsL = arr2[3].split(";");

                    // len holds the parsed refresh field. A value that does not parse counts as -1
                    // and disables units.
                    int len;
                    try {
                        len = Integer.parseInt(arr2[2]);
                    } catch (Exception ex) {
                        len = -1;
                    }
                    for (String tagU : tagsL) {
                        String[] tagU2 = tagU.split("\\~");
                        // The engineering unit comes from the tag db by the tag's unified name.
                        // When it is set and not "Not Set", it goes between tag and "~len", e.g.
                        // prefix "DB1.", tag "T~1" and unit "kW" give "DB1.TkW~1".
                        String unit = data.upravaTaguSjednoceniZpet(tagU2[0] + "@" + connName, aliasInfoMap);
                        TagUnit tagUF = project.getData().db.getTagUnitForTag(unit);
                        if (!addFormat.isEmpty()) {
                            addFormat += ";";
                        }
                        if (tagUF != null && !tagUF.getEngunit().isEmpty() && !tagUF.getEngunit().equalsIgnoreCase("Not Set") && len >= 0) {
                            addFormat += prefix + tagU2[0] + tagUF.getEngunit() + "~" + tagU2[1];
                            update = true;
                        } else {
                            addFormat += prefix + tagU;
                        }
                    }
                    // Only then is the line rebuilt with the connection id and the new tag list.
                    // Otherwise it is written exactly as stored, with the connection position.
                    if (update || !prefix.isEmpty()) {

                        trqSub = "";
                        for (int j = 0; j < arr2.length; j++) {
                            if (j > 0) {
                                trqSub += "'";
                            }
                            if (j == 1) {
                                trqSub += plcNameInt;
                            } else {
                                if (j == 3) {
                                    trqSub += addFormat;
                                } else {
                                    trqSub += arr2[j];
                                }
                            }
                        }
                    }
                }
                trq2 = trq2 + trqSub;
                trq2 += "\n";
            } catch (Exception ex) {
                // A failing entry is logged and left out of the file.
                data.printStackTrace(ex);
            }
        }

        if (!trq2.isEmpty()) {
            // Written as <prefix><projectID>.trq.
            downloadUtility.writeStringToFile(outDir + timePrefix + project.getData().settings.projectID + ".trq", data.removeZeroString(data.removeZeroStringApostrof(trq2)));
        }
    }
    /**
     * Per-view JSON fragment accumulators. prepareView resets them, and the element helpers append
     * comma-joined objects.
     */
    private String animsJson;
    private String effectsJson;
    private String clicksJson;
    private String chartsJson;
    private String setsJson;
    /**
     * Running anim number shared by all anim helpers of one view.
     */
    private Long animIndex;
    /**
     * Running effect number. Tag effects and click, up and down handlers each take the next value.
     */
    private Long effectIndex;

    private void copyMemFile(String fromFile, String toFile) {

        // fromFile ends with ".svg.", so "mem" completes the name.
        File sourceJsFile = new File(fromFile + "mem");
        if (sourceJsFile.exists() && sourceJsFile.length() > 0) {
            // The raw copy goes to the staging directory for SvgJsMem.zip.
            downloadUtility.copyFile(fromFile + "mem", svgJsMemDir + File.separator + sourceJsFile.getName());

            // lines ending with ';' get a trailing space
            String memFile = "";
            List<String> newMem = downloadUtility.readLines(sourceJsFile.getAbsolutePath());
            for (String line : newMem) {
                memFile += line;
                // Lines ending in ";" get a trailing space so that a later split(";") keeps the
                // last empty field, e.g. "I1;x;" becomes "I1;x; ".
                String ww = ((line.endsWith(";")) ? " " : "");
                memFile += ww;
                memFile += "\n";
            }
            downloadUtility.writeStringToFile(toFile + "mem", memFile);
        }
    }
    
    /**
     * Writes connections.crq: a header and one "type;Key:value,..." line per connection.
     */
    private void writeConnectionsCrq() {
        List<String> crq = new ArrayList();
        crq.add("PLC Type;Parameters");
        for (ProjectData.spojeni cn : connections) {
            // Serial Modbus lines use the device name at slot-1 and that slot's serial parameters,
            // and "---" handshake values become "0". Missing parameters are logged, and the line
            // is written with whatever was built.
            if (cn.type.intValue() == ProjectData.TYPE_MBSer.no) {
                String line = cn.type.toString() + ";";
                line += "Alias:" + cn.alias;
                line += ",Dev:" + ProjectData.serialDev[cn.slot - 1];
                try {
                    String[] param = project.getData().settings.serialParams[cn.slot - 1].split(";");
                    line += ",Speed:" + param[0];
                    line += ",Parity:" + param[1];
                    line += ",Stopbit:" + param[2];
                    line += ",Databit:" + param[3];
                    line += ",Hw:" + (param[4].equals("---") ? "0" : param[4]);
                    line += ",Sw:" + (param[5].equals("---") ? "0" : param[5]);
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                crq.add(line);
            } else {
                // Network lines take type-dependent path defaults. Control uses "1,<slot>" and
                // forces rack 1, while Compact, Micro, SLC500 and PLC5 use "1,0". OPC UA clears IP
                // and port, S7New with "LOGO!" in siemensType uses port 0, and KNX takes the path.
                String slot = "";
                String ip = cn.ip;
                String port = cn.melsec_port.toString();
                Integer rack = cn.rack;
                if (cn.type.intValue() == ProjectData.TYPE_Control.no) {
                    if (cn.path.isEmpty()) {
                        slot = "1," + cn.slot;
                    } else {
                        slot = cn.path;
                    }
                    rack = 1;
                } else if (cn.type.intValue() == ProjectData.TYPE_Compact.no) {
                    if (cn.path.isEmpty()) {
                        slot = "1,0";
                    } else {
                        slot = cn.path;
                    }
                } else if (cn.type.intValue() == ProjectData.TYPE_Micro.no) {
                    if (cn.path.isEmpty()) {
                        slot = "1,0";
                    } else {
                        slot = cn.path;
                    }
                } else if (cn.type.intValue() == ProjectData.TYPE_SLC500.no) {
                    if (cn.path.isEmpty()) {
                        slot = "1,0";
                    } else {
                        slot = cn.path;
                    }
                } else if (cn.type.intValue() == ProjectData.TYPE_PLC5.no) {
                    if (cn.path.isEmpty()) {
                        slot = "1,0";
                    } else {
                        slot = cn.path;
                    }
                } else if (cn.type.intValue() == ProjectData.TYPE_OPCUA.no) {
                    ip = "";
                    slot = cn.path;
                    port = "";
                } else if (cn.type.intValue() == ProjectData.TYPE_S7New.no) {
                    if (cn.siemensType.contains("LOGO!")) {
                        port = "0";
                    }
                } else if (cn.type.intValue() == ProjectData.TYPE_KNX.no) {
                    slot = cn.path;
                }

                if (cn.type.intValue() != ProjectData.TYPE_OPCUA.no && cn.type.intValue() != ProjectData.TYPE_KNX.no) {
                    // Except for OPC UA and KNX, every non-digit in the path becomes "'", e.g.
                    // "1,0" becomes "1'0".
                    slot = slot.replaceAll("[^0-9]", "'");
                }
                String line = cn.type.toString() + ";";
                line += "Alias:" + cn.alias;
                line += ",IP:" + ip;
                line += ",Slot:" + cn.slot;
                line += ",Path:" + slot;
                line += ",Rack:" + rack;
                line += ",Port:" + port;
                line += ",Network:" + cn.melsec_network;
                line += ",Station:" + cn.melsec_station;
                line += ",Module:" + cn.melsec_module;
                line += ",IOModule:" + cn.melsec_iomodule;
                line += ",CPUTimer:" + cn.melsec_cputimer;
                line += ",OptWindow:" + cn.optwindow;
                line += ",Optimized:" + cn.melsec_optimized;
                // OPC UA lines also carry the user and password, plus certificate and key file
                // names <alias>.cer and <alias>.key when those are set.
                if (cn.type.intValue() == ProjectData.TYPE_OPCUA.no) {
                    line += ",User:" + cn.opcuauser;
                    line += ",Psw:" + cn.opcuapass;
                    String certificate = (cn.certificate.isEmpty() ? "" : cn.alias + ".cer");
                    String privateKey = (cn.privateKey.isEmpty() ? "" : cn.alias + ".key");
                    line += ",Certificate:" + certificate;
                    line += ",PrivateKey:" + privateKey;
                }
                crq.add(line);
            }
        }
        downloadUtility.writeLines(outDir + "connections.crq", crq);
    }

    /**
     * Creates a fresh output tree. The old one is deleted, then every ProjectData.subDir entry is
     * created with an empty.txt marker, plus the staging Layouts directory and the zip directory.
     */
    private void prepareDirs() {
        deleteVisuDir();
        new File(visuDir).mkdirs();
        for (String subD : ProjectData.subDir) {
            try {
                new File(outDir + subD).mkdirs();
            } catch (Exception ex) {

            }
            downloadUtility.writeStringToFile(outDir + subD + File.separator + "empty.txt", "empty");
        }
        try {
            new File(svgJsMemDir + File.separator + "Layouts").mkdirs();
        } catch (Exception ex) {

        }
        new File(visuZipDir).mkdirs();
    }

    /**
     * Adds a tag with length 1 unless a tag with the same address (connection ignored) is already
     * in webtags. It returns true when the address is non-empty, whether or not the tag was added.
     */
    private Boolean addTag(String tag, Boolean pridano, String plcName, webTags webtags) {
        // The prefix is applied before splitting at the first "@". With no "@", the default
        // connection is kept.
        String address = downloadUtility.addPrefix2Tag(aliasInfoMap, tag);
        String plcNameData = plcName;
        if (address.contains("@")) {
            String[] arrAddr = address.split("@", 2);
            if (arrAddr != null && arrAddr.length > 0) {
                address = arrAddr[0];
            }
            if (arrAddr != null && arrAddr.length > 1) {
                plcNameData = arrAddr[1];
            }
        }
        if (!address.isEmpty()) {
            pridano = true;
            webTag item = new webTag(address, "1", "", new DataTagy());
            item.plc = plcNameData;
            boolean exist = false;
            for (webTag item2 : webtags.data) {
                if (item2.address.equals(item.address)) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                webtags.data.add(item);
            }
        }
        return pridano;
    }

    /**
     * Reads the I/O/Q lines of a .mem file and adds their tags (column 2) to webtags; an equation
     * tag adds every tag found in it. A missing file adds nothing.
     */
    private void readMemTags(CaseInsensitiveMap addressMap, String svgNodeMem, String plcName, webTags webtags, Map<String, String> webTagsPlc) {
        try {
            File memFile = new File(svgNodeMem);
            if (memFile.exists()) {
                String filename = svgNodeMem;

                List<String> memFil = downloadUtility.readLines(filename);
                for (String line : memFil) {
                    if (line != null && !line.isEmpty()) {
                        boolean pridano = false;
                        // Empty fields get a space, and a trailing space is appended so split
                        // keeps positions. A single replace pass leaves ";;;" as "; ;;".
                        line = line.replace(";;", "; ;");
                        String[] filetxt = (line + " ").split(";");
                        // only I/O/Q lines with a tag
                        if (filetxt != null && filetxt.length >= 3) {
                            String typeI = filetxt[0].toUpperCase();
                            // The type column is compared upper-cased, so lines starting with "i",
                            // "o" or "q" count too.
                            if ((typeI.startsWith("I")
                                    || typeI.startsWith("O")
                                    || typeI.startsWith("Q"))
                                    && !filetxt[2].trim().isEmpty()) {

                                if (filetxt[2].startsWith("=")) {
                                    ArrayList tagy = data.findTags(filetxt[2].trim(), false);
                                    for (Object ss : tagy) {
                                        String tag = ss.toString();
                                        pridano = addTag(tag, pridano, plcName, webtags);
                                    }
                                } else {
                                    pridano = addTag(filetxt[2].trim(), pridano, plcName, webtags);
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    private String addTagEntry(String address, CaseInsensitiveMap addressMap, String plcName, webTags webtags, Map<String, String> aliasInfoMap) {
        if (!address.contains("@")) {
            address = address + "@" + plcName;
        }
        // For example, "Lamp" on default connection "P1" becomes "Lamp@P1" before the prefix is
        // applied.
        String address4Save = downloadUtility.addPrefix2Tag(aliasInfoMap, address);
        String plcNameData = plcName;
        if (address4Save.contains("@")) {
            String[] arrAddr = address4Save.split("@", 2);
            if (arrAddr != null && arrAddr.length > 0) {
                address4Save = arrAddr[0].replace("@", "");
            }
            if (arrAddr != null && arrAddr.length == 2) {
                plcNameData = arrAddr[1];
            }
        }
        String key2 = address4Save + "@" + plcNameData;
        addressMap.put(key2, "");

        if (!address4Save.isEmpty()) {
            webTag item = new webTag(address4Save, "1", "", new DataTagy());
            item.plc = plcNameData;
            boolean exist = false;
            try {
                if (webtags != null && webtags.data != null) {
                    for (webTag item2 : webtags.data) {
                        if (item2.address.equals(item.address)) {
                            exist = true;
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
            if (!exist && webtags != null && webtags.data != null) {
                webtags.data.add(item);
            }
        }
        return key2;
    }

    private void collectEffectTags(CaseInsensitiveMap addressMap, String SaveMemFile, String plcName, webTags webtags, Map<String, String> tagMap, Map<String, String> webTagsPlc) {
        try {
            //tags from the view's eff file
            String fileEff = SaveMemFile.substring(0, SaveMemFile.length() - 7) + "eff";
            File eff = new File(fileEff);
            if (eff.exists()) {
                // "viewEff:" plus the file name without ".eff", used to name equations.
                String effName = "viewEff:" + eff.getName().substring(0, eff.getName().length() - 4);
                TM_global global = new TM_global();
                global.loadFromFile(eff);
                for (TMSAVE_item es : global.getEffects()) {
                    // Only type-2 effect items carry a tag, which is held in vals.
                    if (es.type == 2) {
                        String tag = es.vals;
                        if (tag.startsWith("=")) {
                            // Equation tags are queued under the view's default connection, while
                            // a plain tag is queued under its own "@" connection.
                            downloadUtility.addName2equation(null, tag.trim(), effName);
                            ArrayList tagy = data.findTags(tag.trim(), false);
                            for (Object ss : tagy) {
                                String tag2 = ss.toString();
                                addTagEntry(tag2, addressMap, plcName, webtags, aliasInfoMap);
                                String address = tag2;
                                String plcNameData = plcName;
                                if (address.contains("@")) {
                                    String[] arrAddr = tag2.split("@");
                                    if (arrAddr != null && arrAddr.length > 1) {
                                        address = arrAddr[0];
                                        plcNameData = arrAddr[1];
                                    }
                                }
                                // Each tag gets "@connection" and the prefix. The part before the
                                // first "@" then goes into the request with length 1.
                                address = address + "@" + plcNameData;
                                //add trq        
                                address = downloadUtility.addPrefix2Tag(aliasInfoMap, address);

                                String[] arrAddr2 = address.split("@");
                                downloadUtility.trqAddTag(plcName, arrAddr2[0] + "~1", webTagsPlc);
                            }
                        } else {
                            addTagEntry(tag, addressMap, plcName, webtags, aliasInfoMap);
                            String address = tag;
                            String plcNameData = plcName;
                            if (address.contains("@")) {
                                String[] arrAddr = tag.split("@");
                                if (arrAddr != null && arrAddr.length > 1) {
                                    address = arrAddr[0];
                                    plcNameData = arrAddr[1];
                                }
                            }
                            address = address + "@" + plcNameData;
                            //add trq        
                            address = downloadUtility.addPrefix2Tag(aliasInfoMap, address);

                            String[] arrAddr = address.split("@");
                            downloadUtility.trqAddTag(plcNameData, arrAddr[0] + "~1", webTagsPlc);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }

    }

    /**
     * Rewrites an open action: newWindow sizes using "def" are resolved to pixels, and connection
     * aliases after "~" become connection numbers. A copy with the view name prefixed is added to
     * setListOpen. Returns the rewritten JSON, or the input when parsing fails early.
     */
    private String processOpenCommand(SVGDocument svgDocument, String openCommandJson, String id) {
        String cmdJson = openCommandJson;
        try {
            Gson gson = new Gson();
            AttrOpen openClass = gson.fromJson(openCommandJson, AttrOpen.class);
            // Text that is searched for and replaced in the raw JSON, so the JSON must hold
            // "newWindow" in exactly this form.
            String titleString = "\"newWindow\":\"" + openClass.newWindow + "\"";
            //default size of the window
            String width = "100";
            String height = "100";
            // Defaults to the current view's root size, and to "100" only when there is no root.
            Element elem = svgDocument.getRootElement();
            if (elem != null) {
                width = elem.getAttribute("width");
                height = elem.getAttribute("height");
            }
            try {
                String[] arrf = openClass.command.split(";");
                // For a view command ("v;name", not a PDF), the size of the opened view's SVG is
                // used instead.
                if (arrf != null && arrf.length >= 2
                        && arrf[0].toLowerCase().equals("v") && !arrf[1].startsWith("cmdPDF:")) {
                    //width and height of the opened view
                    File fileView = new File(project.getPathProj() + File.separator + arrf[1] + ".svg");
                    if (fileView.exists()) {
                        org.renvimex.datamodule.Utility U = new org.renvimex.datamodule.Utility();
                        SVGDocument fileV = U.getSvg(fileView);
                        if (fileV != null && fileV.getDocumentElement() != null) {
                            Element viewRoot = fileV.getRootElement();
                            if (viewRoot != null) {
                                width = viewRoot.getAttribute("width");
                                height = viewRoot.getAttribute("height");
                            }
                        }
                    }
                }

            } catch (Exception ex) {
            }
            String titleStringNew = "";
            String titleStringNotDefault = openClass.newWindow;
            // newWindow holds "key=value" pairs separated by ",". Only left, top, width and height
            // are kept.
            if (titleStringNotDefault != null && !titleStringNotDefault.isEmpty()) {
                String[] tt = titleStringNotDefault.split(",");
                if (tt != null) {
                    for (String t : tt) {
                        String[] t2 = t.split("=");
                        if (t2 != null && t2.length > 1) {
                            if (t2[0].equalsIgnoreCase("left") || t2[0].equalsIgnoreCase("top")) {
                                if (!titleStringNew.isEmpty()) {
                                    titleStringNew += ",";
                                }
                                titleStringNew += t;
                            } else if (t2[0].equalsIgnoreCase("width")) {
                                if (!titleStringNew.isEmpty()) {
                                    titleStringNew += ",";
                                }
                                // A size that does not parse as an integer, e.g. "800px", counts
                                // as 100.
                                int ww = 100;
                                try {
                                    ww = Integer.parseInt(width);
                                } catch (Exception ex) {
                                }
                                // "def*N" scales the default size by N percent with integer
                                // arithmetic, e.g. width 800 with "def*50" gives "width=400", and
                                // a bad N counts as 100. Plain "def" gives the full size, and any
                                // other value is kept.
                                if (t2[1].toLowerCase().startsWith("def*")) {
                                    int norun;
                                    try {
                                        norun = Integer.parseInt(t2[1].substring(4));
                                    } catch (Exception e) {
                                        norun = 100;
                                    }
                                    titleStringNew += "width=" + ww * norun / 100;
                                } else if (t2[1].toLowerCase().startsWith("def")) {
                                    titleStringNew += "width=" + ww;
                                } else {
                                    titleStringNew += t;
                                }
                            } else if (t2[0].equalsIgnoreCase("height")) {
                                if (!titleStringNew.isEmpty()) {
                                    titleStringNew += ",";
                                }
                                int hh = 100;
                                try {
                                    hh = Integer.parseInt(height);
                                } catch (Exception ex) {
                                }
                                if (t2[1].toLowerCase().startsWith("def*")) {
                                    int norun;
                                    try {
                                        norun = Integer.parseInt(t2[1].substring(4));
                                    } catch (Exception e) {
                                        norun = 100;
                                    }
                                    titleStringNew += "height=" + hh * norun / 100;
                                } else if (t2[1].toLowerCase().startsWith("def")) {
                                    titleStringNew += "height=" + hh;
                                } else {
                                    titleStringNew += t;
                                }
                            }
                        }
                    }
                }
            }
            // The old newWindow text is replaced by the rebuilt one in the JSON.
            cmdJson = openCommandJson.replace(titleString, "\"newWindow\":\"" + titleStringNew + "\"");

            //connection aliases to ids
            String command = openClass.command;
            // Connections after "~" are ";"-separated. "$n$" placeholders stay, aliases become
            // positions in connections, and unknown ones become 1; e.g. "v;Pump~PLC2;$1$" with
            // PLC2 at position 3 gives "v;Pump~3;$1$".
            if (command.contains("~")) {
                String[] commandArr = command.split("\\~");
                if (commandArr != null && commandArr.length > 1) {
                    String[] commandArreq = commandArr[1].split(";");
                    if (commandArreq != null && commandArreq.length > 0) {
                        String commands = "";
                        for (String commandArreq1 : commandArreq) {
                            if (!commands.isEmpty()) {
                                commands = commands + ";";
                            }
                            if (commandArreq1.matches("^\\$[0-9]*\\$$")) {
                                commands = commands + commandArreq1;
                            } else {
                                Integer commandInt = aliasIndexMap.get(commandArreq1);
                                if (commandInt == null) {
                                    commandInt = 1;
                                }
                                commands = commands + commandInt;
                            }
                        }
                        cmdJson = cmdJson.replace(openClass.command, commandArr[0] + "~" + commands);
                        openClass.command = commandArr[0] + "~" + commands;
                    }
                }
            }
        } catch (Exception ex) {
        }
        //open command for www
        try {
            if (setListOpen == null) {
                setListOpen = new AttrSetListOpen();
            }
            Gson gson = new Gson();
            AttrOpen open3 = gson.fromJson(cmdJson, AttrOpen.class);
            String[] aaa3 = open3.command.split(";", 2);
            // The web copy gets the time prefix on "v", "g" and "b" targets other than showparent,
            // matching the prefixed file names; e.g. "v;Main" becomes "v;0123456789_Main".
            if (aaa3.length == 2 && (aaa3[0].equalsIgnoreCase("v") || aaa3[0].equalsIgnoreCase("g") || aaa3[0].equalsIgnoreCase("b")) && !aaa3[1].equals("showparent")) {
                open3.command = aaa3[0] + ";" + timePrefix + aaa3[1];
            }
            setListOpen.listOpen.add(open3);
        } catch (Exception ex) {
        }
        return cmdJson;
    }

    /**
     * Resolves an "Automatic" string type. The first two fields are kept, and the third is kept if
     * it is already EtherNet/IP, Siemens, General or OPC; otherwise it is chosen from the tag's
     * connection type. Fields after the third are dropped, and other nested types return
     * stringType unchanged.
     */
    private static String fixAutomaticStringType(Project project, String address, String plcName, String stringType, String nestedType) {
        String result = stringType;
        String[] stringTypeArr = stringType.split(";");
        if (stringTypeArr != null && stringTypeArr.length >= 3 &&
                nestedType.equalsIgnoreCase("Automatic")
                ) {
            String commonString = stringTypeArr[0] + ";" + stringTypeArr[1] + ";";
            String nestedComposeString = stringTypeArr[2];
            if (!(nestedComposeString.equalsIgnoreCase("EtherNet/IP") || nestedComposeString.equalsIgnoreCase("Siemens")
                    || nestedComposeString.equalsIgnoreCase("General") || nestedComposeString.equalsIgnoreCase("OPC"))) {
                nestedComposeString = "Automatic";
            }
            // Equation addresses keep "Automatic" or the known value. Plain addresses use the "@"
            // connection, or the default connection without one.
            if (!address.startsWith("=")) {
                String tag = plcName;
                String[] arrbb = address.split("@");
                if (arrbb != null && arrbb.length > 1 && !arrbb[1].isEmpty()) {
                    tag = arrbb[1];
                }
                if (!tag.isEmpty()) {
                    for (ProjectData.spojeni spojeni1 : project.getData().getSpoje()) {
                        if (spojeni1.alias.equals(tag)) {
                            // Control, Compact, Micro, SLC500 and PLC5 map to "EtherNet/IP", S7
                            // and S7New to "Siemens", OPC UA to "OPC", and anything else to
                            // "General"; e.g. "10;x;Automatic" on an S7New connection gives
                            // "10;x;Siemens".
                            if (spojeni1.type.intValue() == ProjectData.TYPE_Control.no
                                    || spojeni1.type.intValue() == ProjectData.TYPE_Compact.no
                                    || spojeni1.type.intValue() == ProjectData.TYPE_Micro.no
                                    || spojeni1.type.intValue() == ProjectData.TYPE_SLC500.no
                                    || spojeni1.type.intValue() == ProjectData.TYPE_PLC5.no) {
                                nestedComposeString = "EtherNet/IP";
                            } else if (spojeni1.type.intValue() == ProjectData.TYPE_S7.no || spojeni1.type.intValue() == ProjectData.TYPE_S7New.no) {
                                nestedComposeString = "Siemens";
                            } else if (spojeni1.type.intValue() == ProjectData.TYPE_OPCUA.no) {
                                nestedComposeString = "OPC";
                            } else {
                                nestedComposeString = "General";
                            }
                            break;
                        }
                    }
                }
            }
            result = commonString + nestedComposeString;
        }
        return result;
    }

    /**
     * Registers the chart element's id for each tag of one chart line.
     */
    private void addChartTagId(Element svgElement, AttrChartInside chartTag, String plcName) {
        ArrayList tagy = null;
        if (chartTag.tag.startsWith("=")) {
            // An equation with exactly two ";" parts is registered whole. One without ";" expands
            // to its tags, and any other part count registers nothing.
            if (chartTag.tag.contains(";")) {
                String[] x2 = chartTag.tag.split(";");
                if (x2.length == 2) {
                    tagy = new ArrayList();
                    tagy.add(chartTag.tag);
                }
            } else {
                tagy = data.findTags(chartTag.tag, false);
            }
        } else {
            tagy = new ArrayList();
            tagy.add(chartTag.tag);
        }
        if (tagy != null && !tagy.isEmpty()) {
            for (Object ss : tagy) {
                String tag = ss.toString();
                String address = tag;
                String plcNameData = plcName;
                // Tags are split at the first "@". Without one, the default connection is used.
                if (tag.contains("@")) {
                    String[] arrAddr = tag.split("@", 2);
                    if (arrAddr != null && arrAddr.length > 0) {
                        address = arrAddr[0];
                    }
                    if (arrAddr.length > 1) {
                        plcNameData = arrAddr[1];
                    }
                }
                downloadUtility.addTagId(tagIdMap, address, plcNameData, svgElement.getAttribute("id"));
            }
        }
    }

    /**
     * Adds one "sound" anim per list entry. animIndex advances for each entry, but no tag is put
     * into elTagMap here. A parse failure ends it silently.
     */
    private void addSoundAnims(Element svgElement, String soundJson, String plcName, String id) {
        try {
            Gson gson = new Gson();
            AttrSoundList soundAnim0 = gson.fromJson(soundJson, AttrSoundList.class);
            for (AttrSound soundAnim : soundAnim0.list) {
                animIndex += 1L;
                webAttrSound attrSoundAnim = new webAttrSound(id, "sound", soundAnim);
                animsJson = downloadUtility.getElementDataCheckTag(aliasInfoMap, tagIdMap, tagAliasMap, plcName, svgElement, animsJson, attrSoundAnim);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Parses the element's effect list. Action "0" effects are tag-driven and register their tags.
     * Actions "1", "2" and "3" record the effect number under onClick, onUp or onDown of one click
     * record per element.
     */
    private void addEffectList(Element svgElement, String logicdData, String plcName, Map<String, DataTagy> elTagMap, String id) {
        try {
            webClickId clickId = null;
            Gson gson = new Gson();
            EffectListTag effectListTag = gson.fromJson(logicdData, EffectListTag.class);
            for (EffectTag effectTag1 : effectListTag.list) {
                effectTag1.id = svgElement.getAttribute("id");
                WebEffectTag webEffectTag;
                if (effectTag1.action.equals("0")) {
                    ArrayList<String> tags = new ArrayList<>();
                    if (effectTag1.tag.startsWith("=")) {
                        tags = data.findTags(effectTag1.tag, false);
                    } else {
                        tags.add(effectTag1.tag);
                    }
                    for (String tag : tags) {
                        // All tags of one effect share the current effectIndex, which advances
                        // once if any tag was found.
                        downloadUtility.getElementDataAddTagEffect(aliasInfoMap, elTagMap, tag + "~1", plcName, null, effectIndex);
                    }
                    if (!tags.isEmpty()) {
                        effectIndex += 1L;
                    }
                } else {
                    if (clickId == null) {
                        clickId = new webClickId(id);
                    }
                    // For example, starting at 5, [click, tag T, up] gives onClick [5], T
                    // registered at 6 and onUp [7], and effectIndex ends at 8. Other action codes
                    // take no number.
                    switch (effectTag1.action) {
                        case ("1"):
                            clickId.onClick.add(effectIndex);
                            effectIndex += 1L;
                            break;
                        case ("2"):
                            clickId.onUp.add(effectIndex);
                            effectIndex += 1L;
                            break;
                        case ("3"):
                            clickId.onDown.add(effectIndex);
                            effectIndex += 1L;
                            break;
                        default:
                            ;
                    }
                }
                webEffectTag = new WebEffectTag(id, effectTag1);
                // Tag effects go through getElementDataCheckTag, while the others are serialized
                // directly.
                if (webEffectTag.data.action.equals("0")) {
                    effectsJson = downloadUtility.getElementDataCheckTag(aliasInfoMap, tagIdMap, tagAliasMap, plcName, svgElement, effectsJson, webEffectTag);
                } else {
                    gson = new Gson();
                    if (!effectsJson.isEmpty()) {
                        effectsJson += ",";
                    }
                    effectsJson += gson.toJson(webEffectTag, WebEffectTag.class);
                }
            }
            // At most one click record per element, appended after its effects.
            if (clickId != null) {
                gson = new Gson();
                if (!clicksJson.isEmpty()) {
                    clicksJson += ",";
                }
                clicksJson += gson.toJson(clickId, webClickId.class);
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Adds a chart. Every line's tag is registered with the chart depth as its length and
     * rewritten with the connection prefix.
     */
    private void addChart(Element svgElement, String logicdData, String plcName, Map<String, DataTagy> elTagMap, String id) {
        try {
            Gson gson = new Gson();
            AttrChart attrChart = gson.fromJson(logicdData, AttrChart.class);
            if (attrChart.list != null) {
                // Depth comes from the componentData chart_depth value. It is used only when
                // Chart_Type is "1" and the value is a positive integer, and is 1 otherwise.
                String depth = "1";
                try {
                    String type = "";
                    String depthL = "";
                    String lab = svgElement.getAttributeNS("http://www.inkscape.org/namespaces/inkscape",
                            "componentData");
                    gson = new Gson();
                    AttrComponent component = gson.fromJson(lab, AttrComponent.class);
                    for (AttrComponentInside ci : component.list) {
                        if (ci.variableName.equals("chart_depth")) {
                            depthL = ci.value;
                        }
                        if (ci.variableName.equals("Chart_Type")) {
                            type = ci.value;
                        }
                    }
                    if (type != null && type.length() > 0 && depthL != null && depthL.length() > 0) {
                        if (type.equalsIgnoreCase("1")) {
                            try {
                                Integer depthS = Integer.parseInt(depthL);
                                if (depthS > 0) {
                                    depth = depthS.toString();
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                } catch (Exception ex) {
                }
                webAttrChart webChart = new webAttrChart(id);
                for (AttrChartInside ddata : attrChart.list) {
                    // Chart tags are registered without an anim number (null).
                    downloadUtility.getElementDataAddTagAnim(aliasInfoMap, elTagMap, ddata.tag + "~" + depth, null, plcName, null);
                    addChartTagId(svgElement, ddata, plcName);
                    webAttrChartInside item = new webAttrChartInside();
                    if (ddata.tag.startsWith("=")) {
                        ArrayList tt = data.findTags(ddata.tag, false);
                        String equation = ddata.tag;
                        for (Object t1 : tt) {
                            String t = t1.toString();
                            // Equations keep their shape, and each "(tag)" becomes
                            // "(prefixedTag~depth)". For example, depth 20 turns "=(A)+(B)" into
                            // "=(A~20)+(B~20)" when no prefix applies.
                            equation = equation.replace("(" + t + ")", "(" + downloadUtility.addPrefix2Tag(aliasInfoMap, t) + "~" + depth + ")");
                        }
                        item.tag = equation;
                    } else {
                        item.tag = downloadUtility.addPrefix2Tag(aliasInfoMap, ddata.tag) + "~" + depth;
                    }
                    webChart.list.add(item);
                }
                gson = new Gson();
                if (!chartsJson.isEmpty()) {
                    chartsJson += ",";
                }
                chartsJson += gson.toJson(webChart, webAttrChart.class);
            }

        } catch (Exception ex) {
        }
    }

    private void addColor(Element svgElement, String logicdData, String plcName, Map<String, DataTagy> elTagMap, String id) {
        try {
            Gson gson = new Gson();
            AttrColor attrColor = gson.fromJson(logicdData, AttrColor.class);
            if (attrColor.list != null) {
                for (AttrColorInside ddata : attrColor.list) {
                    // One color anim per list entry, each registering its tag with length 1 under
                    // the next animIndex.
                    downloadUtility.getElementDataAddTagAnim(aliasInfoMap, elTagMap, ddata.tag + "~1", animIndex, plcName, null);
                    webAttrColor attrColorAnim = new webAttrColor(id, "color", ddata);
                    animIndex += 1L;
                    animsJson = downloadUtility.getElementDataCheckTag(aliasInfoMap, tagIdMap, tagAliasMap, plcName, svgElement, animsJson, attrColorAnim);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the part before the first "@" when another part follows, e.g. "X@P1" gives "X". "X@"
     * stays "X@" because split drops the empty trailing part.
     */
    private static String stripAt(String tag) {
        if (tag.contains("@")) {
            String[] ss = tag.split("@");
            if (ss != null && ss.length > 1) {
                return ss[0];
            }
        }
        return tag;
    }

    /**
     * Walks the web document depth-first and rewrites labels: get attributes with Automatic or
     * EtherNet/IP types, and setlists with Automatic nested types, as addGet and buildSetList do.
     * Returns true when any label changed.
     */
    private boolean fixLabelsRecursive(SVGDocument doc, Element svgElement, String plcName) {
        boolean changed = false;
        try {
            if (doc != null && svgElement != null) {
                NodeList nodes = svgElement.getChildNodes();
                if (nodes != null) {
                    for (int i = 0; i < nodes.getLength(); i++) {
                        try {
                            // Non-element children such as text nodes fail the cast. The exception
                            // is swallowed, and that child is skipped.
                            Element svgParameter = (Element) nodes.item(i);
                            boolean modified = false;
                            String labelText = svgParameter.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "label");
                            if (labelText.startsWith("{") && labelText.endsWith("}")) {
                                Type listType = new TypeToken<List<attrPomClass>>() {
                                }.getType();
                                Gson gson;
                                // The label holds comma-separated JSON objects, so brackets make
                                // one array that is read twice: by Gson to get each "attr", and by
                                // json-simple to keep and replace the raw items.
                                List<attrPomClass> classList = (List<attrPomClass>) new Gson().fromJson("[" + labelText + "]", listType);
                                JSONArray jSONArray = (JSONArray) JSONValue.parse("[" + labelText + "]");
                                for (int j = 0; j < classList.size(); j++) {
                                    String attrText = jSONArray.get(j).toString();
                                    if (classList.get(j).attr.equals("get")) {
                                        AttrGet attrGet;
                                        gson = new Gson();
                                        attrGet = gson.fromJson(attrText, AttrGet.class);
                                        if (attrGet.param.equalsIgnoreCase("Automatic")) {
                                            String stringType = attrGet.stringType;
                                            String[] stringTypeArr = stringType.split(";");
                                            if (stringTypeArr != null && stringTypeArr.length >= 3 &&
                                                    !(stringTypeArr[2].equalsIgnoreCase("EtherNet/IP") || stringTypeArr[2].equalsIgnoreCase("Siemens")
                                                    || stringTypeArr[2].equalsIgnoreCase("General") || stringTypeArr[2].equalsIgnoreCase("OPC"))
                                                    ) {
                                                stringType = stringTypeArr[0] + ";" + stringTypeArr[1] + ";" + "Automatic";
                                            }
                                            // An unknown third field is first set to "Automatic"
                                            // and then resolved from the connection.
                                            attrGet.stringType = fixAutomaticStringType(project, attrGet.tag, plcName, stringType, attrGet.param);
                                            //EtherNet/IP tags get .DATA
                                            stringTypeArr = attrGet.stringType.split(";");
                                            // EtherNet/IP tags get ".DATA" before the "@" part,
                                            // e.g. "Speed@P1" becomes "Speed.DATA@P1". A tag
                                            // already ending in ".DATA" is left alone, so a second
                                            // pass changes nothing.
                                            if (stringTypeArr != null && stringTypeArr.length >= 3
                                                    && (stringTypeArr[2].equalsIgnoreCase("EtherNet/IP"))
                                                    ) {
                                                String[] ar = attrGet.tag.split("@");
                                                if (ar != null && ar.length > 1) {
                                                    if (!ar[0].endsWith(".DATA")) {
                                                        attrGet.tag = ar[0] + ".DATA@" + ar[1];
                                                    }
                                                } else {
                                                    if (!attrGet.tag.endsWith(".DATA")) {
                                                        attrGet.tag = attrGet.tag + ".DATA";
                                                    }
                                                }
                                            }
                                            jSONArray.set(j, gson.toJson(attrGet, AttrGet.class));
                                            modified = true;
                                        } else if (attrGet.param.equalsIgnoreCase("EtherNet/IP")) {
                                            String[] ar = attrGet.tag.split("@");
                                            if (ar != null && ar.length > 1) {
                                                if (!ar[0].endsWith(".DATA")) {
                                                    attrGet.tag = ar[0] + ".DATA@" + ar[1];
                                                }
                                            } else {
                                                if (!attrGet.tag.endsWith(".DATA")) {
                                                    attrGet.tag = attrGet.tag + ".DATA";
                                                }
                                            }
                                            jSONArray.set(j, gson.toJson(attrGet, AttrGet.class));
                                            modified = true;
                                        }
                                    } else if (classList.get(j).attr.equals("setlist")) {
                                        gson = new Gson();
                                        boolean save_ = false;
                                        AttrSetList attrSetClick = gson.fromJson(attrText, AttrSetList.class);
                                        for (AttrSet attrSet : attrSetClick.listClick) {
                                            if (fixSetPlc(attrSet, project, plcName)) {
                                                modified = true;
                                                save_ = true;
                                            }
                                        }
                                        for (AttrSet attrSet : attrSetClick.listDown) {
                                            if (fixSetPlc(attrSet, project, plcName)) {
                                                modified = true;
                                                save_ = true;
                                            }
                                        }
                                        for (AttrSet attrSet : attrSetClick.listUp) {
                                            if (fixSetPlc(attrSet, project, plcName)) {
                                                modified = true;
                                                save_ = true;
                                            }
                                        }
                                        if (save_) {
                                            jSONArray.set(j, gson.toJson(attrSetClick, AttrSetList.class));
                                        }
                                    }
                                }
                                if (modified) {
                                    // Written back through correctAfterToJson under the inkscape
                                    // label attribute.
                                    svgParameter.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", new org.renvimex.datamodule.Utility().correctAfterToJson(jSONArray));
                                    changed = true;
                                }
                            }

                            //recursion
                            if (fixLabelsRecursive(doc, svgParameter, plcName)) {
                                changed = true;
                            }

                        } catch (Exception ex) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return changed;
    }

    /**
     * Applies fixSetPlc to the click, down and up lists and copies every set item that has a tag
     * or a "c;" source into setListOpen. Returns new JSON only when a string type changed,
     * otherwise null, which is also the result on a parse failure.
     */
    private String buildSetList(String json, String plcName) {
        String json2 = null;
        try {
            Gson gson = new Gson();
            AttrSetList attrSetClick = gson.fromJson(json, AttrSetList.class);
            boolean save_ = false;

            for (AttrSet as : attrSetClick.listClick) {
                if (fixSetPlc(as, project, plcName)) {
                    save_ = true;
                }
                // Items whose tag is empty before "@" and whose source is not a "c;" function call
                // are not added.
                if (!stripAt(as.tag).trim().isEmpty() || as.src.toLowerCase().startsWith("c;")) {
                    if (setListOpen == null) {
                        setListOpen = new AttrSetListOpen();
                    }
                    setListOpen.listClick.add(as);
                }

            }

            for (AttrSet as : attrSetClick.listDown) {
                if (fixSetPlc(as, project, plcName)) {
                    save_ = true;
                }
                if (!stripAt(as.tag).trim().isEmpty() || as.src.toLowerCase().startsWith("c;")) {
                    if (setListOpen == null) {
                        setListOpen = new AttrSetListOpen();
                    }
                    setListOpen.listDown.add(as);
                }

            }

            for (AttrSet as : attrSetClick.listUp) {
                if (fixSetPlc(as, project, plcName)) {
                    save_ = true;
                }
                if (!stripAt(as.tag).trim().isEmpty() || as.src.toLowerCase().startsWith("c;")) {
                    if (setListOpen == null) {
                        setListOpen = new AttrSetListOpen();
                    }
                    setListOpen.listUp.add(as);
                }

            }
            if (save_) {
                json2 = gson.toJson(attrSetClick, AttrSetList.class);
            }

        } catch (Exception ex) {
        }
        return json2;
    }

    /**
     * Registers a get attribute as an anim. It returns rewritten JSON when the param is Automatic
     * or EtherNet/IP, otherwise null. Parsing sits outside the try, so a malformed attribute
     * throws to processElement.
     */
    private String addGet(Element svgElement, String json, String plcName, Map<String, DataTagy> elTagMap, String id) {
        String json2 = null;
        Gson gson = new Gson();
        AttrGet attrGet = gson.fromJson(json, AttrGet.class);
        try {
            if (attrGet.param.equalsIgnoreCase("Automatic")) {
                String stringType = attrGet.stringType;
                String[] stringTypeArr = stringType.split(";");
                if (stringTypeArr != null && stringTypeArr.length >= 3 &&
                        !(stringTypeArr[2].equalsIgnoreCase("EtherNet/IP") || stringTypeArr[2].equalsIgnoreCase("Siemens")
                        || stringTypeArr[2].equalsIgnoreCase("General") || stringTypeArr[2].equalsIgnoreCase("OPC"))
                        ) {
                    stringType = stringTypeArr[0] + ";" + stringTypeArr[1] + ";" + "Automatic";
                }
                // Same normalization and connection-based resolution as in fixLabelsRecursive.
                attrGet.stringType = fixAutomaticStringType(project, attrGet.tag, plcName, stringType, attrGet.param);
                //EtherNet/IP tags get .DATA
                stringTypeArr = attrGet.stringType.split(";");
                if (stringTypeArr != null && stringTypeArr.length >= 3
                        && (stringTypeArr[2].equalsIgnoreCase("EtherNet/IP"))
                        ) {
                    String[] ar = attrGet.tag.split("@");
                    if (ar != null && ar.length > 1) {
                        if (!ar[0].endsWith(".DATA")) {
                            attrGet.tag = ar[0] + ".DATA@" + ar[1];
                        }
                    } else {
                        if (!attrGet.tag.endsWith(".DATA")) {
                            attrGet.tag = attrGet.tag + ".DATA";
                        }
                    }
                }
                json2 = gson.toJson(attrGet, AttrGet.class);
            } else if (attrGet.param.equalsIgnoreCase("EtherNet/IP")) {
                String[] ar = attrGet.tag.split("@");
                if (ar != null && ar.length > 1) {
                    if (!ar[0].endsWith(".DATA")) {
                        attrGet.tag = ar[0] + ".DATA@" + ar[1];
                    }
                } else {
                    if (!attrGet.tag.endsWith(".DATA")) {
                        attrGet.tag = attrGet.tag + ".DATA";
                    }
                }
                json2 = gson.toJson(attrGet, AttrGet.class);
            }
        } catch (Exception ex) {
        }
        try {
            // The tag length is 1, or for String types the first stringType field, e.g.
            // "20;x;General" registers "tag~20".
            String longi = "1";
            if (attrGet.type.equalsIgnoreCase("String")) {
                String[] ss = attrGet.stringType.split(";");
                longi = ss[0];
            }
            // Registered after the rewrite, so the length and any ".DATA" suffix apply to the
            // registered tag.
            downloadUtility.getElementDataAddTagAnim(aliasInfoMap, elTagMap, attrGet.tag + "~" + longi, animIndex, plcName, null);
            animIndex += 1L;
            webAttrGet attrGetAnim = new webAttrGet(id, "get", attrGet);
            animsJson = downloadUtility.getElementDataCheckTag(aliasInfoMap, tagIdMap, tagAliasMap, plcName, svgElement, animsJson, attrGetAnim);
        } catch (Exception ex) {
        }
        return json2;
    }

    /**
     * Updates as.stringType when the source marks an Automatic nested type, and returns true only
     * then.
     */
    private boolean fixSetPlc(AttrSet as, Project project, String opcPlcName) {
        // Empty fields get a space, and a trailing ";" gets one too, so split(";") keeps
        // positions.
        String src = as.src.replace(";;", "; ;");
        if (src.endsWith(";")) {
            src = src + " ";
        }
        String[] srcArray = src.split(";");
        if (srcArray != null && srcArray.length >= 5) {
            // A numeric field 3 marks the newer layout with the nested type in field 4, e.g.
            // "a;b;c;10;Automatic". Otherwise field 3 is the nested type.
            if (srcArray[3].matches("^[0-9]+$")) {
                String nestedType = srcArray[4];
                if (nestedType.equalsIgnoreCase("Automatic")) {
                    as.stringType = fixAutomaticStringType(project, as.tag, opcPlcName, as.stringType, nestedType);
                    return true;
                }
            } else {
                //old format
                String nestedType = srcArray[3];
                if (nestedType.equalsIgnoreCase("Automatic")) {
                    as.stringType = fixAutomaticStringType(project, as.tag, opcPlcName, as.stringType, nestedType);
                    return true;
                }
            }
        }
        return false;
    }

    private static void applySeparateWrites(Map<String, ProjectData.spojeni> spojenisMap3, AttrSet attrSet) {
        // writes go to the "<alias>_Write" connection when separate writes are enabled
        ProjectData.spojeni spojeni1 = spojenisMap3.get(attrSet.plcName);
        // Rewritten only when the connection has separate writes and a connection "<alias>_Write"
        // exists. Otherwise plcName stays.
        if (spojeni1 != null) {
            if (spojeni1.separateWrites) {
                spojeni1 = spojenisMap3.get(attrSet.plcName + "_Write");
                if (spojeni1 != null) {
                    attrSet.plcName = spojeni1.alias;
                }
            }
        }
    }

    private void processElements(SVGDocument svgDocument, String plcName, Map<String, DataTagy> elTagMap) {
        if (svgDocument != null && svgDocument.getDocumentElement() != null) {
            // Visits every node under the root element and passes the elements to processElement.
            NodeIterator nodes = new NodeIterator(svgDocument.getDocumentElement());
            while (nodes.hasNext()) {
                Node node = nodes.next();
                if (node instanceof Element) {
                    Element svgElement = (Element) node;
                    processElement(svgDocument, svgElement, plcName, elTagMap);
                }
            }
        }
    }

    /**
     * Handles one element. Non-shapes are ignored, image names are collected, and text parameters
     * and fonts are recorded. Each attribute object in the inkscape label is dispatched to its
     * helper, and set and open actions become a setlist record in setsJson.
     */
    private void processElement(SVGDocument svgDocument, Element svgElement, String plcName, Map<String, DataTagy> elTagMap) {
        try {
            String id = null;
            if (!EditorToolkit.isElementAShape(svgElement)) {
                return;
            }

            id = svgElement.getAttribute("id");
            //collect image names, copied at the end
            if (svgElement.getTagName().equals("image")) {
                String fileString = svgElement.getAttributeNS("http://www.w3.org/1999/xlink", "href");
                if (fileString != null && !fileString.isEmpty()) {
                    File ff = new File(fileString);
                    // Only the file name of the href is kept, e.g. "images/a.png" gives "a.png".
                    String name = ff.getName();
                    if (!name.isEmpty()) {
                        imageNames.put(name, "");
                    }
                }
            }

            // The group-selection box element is skipped, after its image check.
            if (id.equals("pozadiNoSeL")) { //box for group select
                return;
            }

            collectTextParams(svgElement);

            String lab = svgElement.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "label");
            // Escaped "=" is restored before checking that the label is a list of JSON objects.
            String aa = lab.replace("\\u003d", "=");
            if (aa != null && aa.startsWith("{") && aa.endsWith("}")) {
                // Cleared per labelled element, so set and open actions of one element do not
                // carry over.
                setListOpen = null;
                Gson gson;
                Type listType = new TypeToken<List<attrPomClass>>() {
                }.getType();
                List<attrPomClass> classList = (List<attrPomClass>) new Gson().fromJson("[" + aa + "]", listType);
                JSONArray jSONArray = (JSONArray) JSONValue.parse("[" + aa + "]");

                AttrPravaWrite attrPravaClickOld = null;
                AttrPravaViz attrPravaVizNew = null;
                gson = new Gson();
                // Set when a get, open or setlist helper returned rewritten JSON. The label is
                // then written back after the loop.
                boolean modid = false;
                for (int j = 0; j < classList.size(); j++) {
                    String json = new String();
                    if (classList.get(j).attr != null) {
                        json = jSONArray.get(j).toString();
                        switch (classList.get(j).attr) {
                            case ("get"):
                                String json3 = addGet(svgElement, json, plcName, elTagMap, id);
                                if (json3 != null) {
                                    jSONArray.set(j, json3);
                                    modid = true;
                                }
                                break;
                            case ("color"):
                                addColor(svgElement, json, plcName, elTagMap, id);
                                break;
                            case ("chart"):
                                addChart(svgElement, json, plcName, elTagMap, id);
                                break;
                            case ("opac"):
                                try {
                                    Gson gson2 = new Gson();
                                    AttrOpacity attrOpac = gson2.fromJson(json, AttrOpacity.class);
                                    downloadUtility.getElementDataAddTagAnim(aliasInfoMap, elTagMap, attrOpac.tag + "~1", animIndex, plcName, null);
                                    webAttrOpacity attrOpacAnim = new webAttrOpacity(id, "opac", attrOpac);
                                    animIndex += 1L;
                                    animsJson = downloadUtility.getElementDataCheckTag(aliasInfoMap, tagIdMap, tagAliasMap, plcName, svgElement, animsJson, attrOpacAnim);
                                } catch (Exception ex) {
                                }
                                break;
                            case ("opac2"):
                                try {
                                    Gson gson2 = new Gson();
                                    AttrOpacity2 attrOpac = gson2.fromJson(json, AttrOpacity2.class);
                                    downloadUtility.getElementDataAddTagAnim(aliasInfoMap, elTagMap, attrOpac.tag + "~1", animIndex, plcName, null);
                                    webAttrOpacity2 attrOpacAnim = new webAttrOpacity2(id, "opac2", attrOpac);
                                    animIndex += 1L;
                                    animsJson = downloadUtility.getElementDataCheckTag(aliasInfoMap, tagIdMap, tagAliasMap, plcName, svgElement, animsJson, attrOpacAnim);
                                } catch (Exception ex) {
                                }
                                break;
                            case ("rotate"):
                                try {
                                    Gson gson2 = new Gson();
                                    AttrRotate attrRotate = gson2.fromJson(json, AttrRotate.class);
                                    downloadUtility.getElementDataAddTagAnim(aliasInfoMap, elTagMap, attrRotate.tag + "~1", animIndex, plcName, null);
                                    webAttrRotate attrRotateAnim = new webAttrRotate(id, "rotate", attrRotate);
                                    animIndex += 1L;
                                    animsJson = downloadUtility.getElementDataCheckTag(aliasInfoMap, tagIdMap, tagAliasMap, plcName, svgElement, animsJson, attrRotateAnim);
                                } catch (Exception ex) {
                                }
                                break;
                            case ("zoom"):
                                try {
                                    Gson gson2 = new Gson();
                                    AttrZoom attrZoom = gson2.fromJson(json, AttrZoom.class);
                                    downloadUtility.getElementDataAddTagAnim(aliasInfoMap, elTagMap, attrZoom.tag + "~1", animIndex, plcName, null);
                                    webAttrZoom attrZoomAnim = new webAttrZoom(id, "zoom", attrZoom);
                                    animIndex += 1L;
                                    animsJson = downloadUtility.getElementDataCheckTag(aliasInfoMap, tagIdMap, tagAliasMap, plcName, svgElement, animsJson, attrZoomAnim);
                                } catch (Exception ex) {
                                }
                                break;
                            case ("zoomVisibility"):
                                try {
                                    Gson gson2 = new Gson();
                                    AttrZoomVisibility attrZoomVisibility = gson2.fromJson(json, AttrZoomVisibility.class);
                                    // zoomVisibility registers no tag and takes no animIndex.
                                    webAttrZoomVisibility attrZoomVisibilityAnim = new webAttrZoomVisibility(id, "zoomVisibility", attrZoomVisibility);
                                    animsJson = downloadUtility.getElementDataCheckTag(aliasInfoMap, tagIdMap, tagAliasMap, plcName, svgElement, animsJson, attrZoomVisibilityAnim);
                                } catch (Exception ex) {
                                }
                                break;
                            case ("slider"):
                                try {
                                    Gson gson2 = new Gson();
                                    AttrSlider attrSlider = gson2.fromJson(json, AttrSlider.class);
                                    downloadUtility.getElementDataAddTagAnim(aliasInfoMap, elTagMap, attrSlider.tag + "~1", animIndex, plcName, null);
                                    webAttrSlider attrSliderAnim = new webAttrSlider(id, "slider", attrSlider);
                                    animIndex += 1L;
                                    animsJson = downloadUtility.getElementDataCheckTag(aliasInfoMap, tagIdMap, tagAliasMap, plcName, svgElement, animsJson, attrSliderAnim);
                                } catch (Exception ex) {
                                }
                                break;
                            case ("circleSector"):
                                try {
                                    Gson gson2 = new Gson();
                                    AttrCircleSector attrCircleSector = gson2.fromJson(json, AttrCircleSector.class);
                                    downloadUtility.getElementDataAddTagAnim(aliasInfoMap, elTagMap, attrCircleSector.tag + "~1", animIndex, plcName, null);
                                    webAttrCircleSector attrCircleSectorAnim = new webAttrCircleSector(id, "circleSector", attrCircleSector);
                                    animIndex += 1L;
                                    animsJson = downloadUtility.getElementDataCheckTag(aliasInfoMap, tagIdMap, tagAliasMap, plcName, svgElement, animsJson, attrCircleSectorAnim);
                                } catch (Exception ex) {
                                }
                                break;
                            // locks is null only before the first prepareProject.
                            case ("lock"):
                                try {
                                    if (locks != null) {
                                        Gson gson2 = new Gson();
                                        AttrLock attrLock = gson2.fromJson(json, AttrLock.class);
                                        locks.add(new webAttrLock(id, attrLock));
                                    }
                                } catch (Exception ex) {
                                }
                                break;
                            case ("bar"):
                                try {
                                    Gson gson2 = new Gson();
                                    AttrBar attrBar = gson2.fromJson(json, AttrBar.class);
                                    //bars without type
                                    if (!json.contains("type")) {
                                        // A bar whose JSON has no "type" text at all gets type
                                        // "1".
                                        attrBar.type = "1";
                                    }
                                    downloadUtility.getElementDataAddTagAnim(aliasInfoMap, elTagMap, attrBar.tag + "~1", animIndex, plcName, null);
                                    webAttrBar attrBarAnim = new webAttrBar(id, "bar", attrBar);
                                    animIndex += 1L;
                                    animsJson = downloadUtility.getElementDataCheckTag(aliasInfoMap, tagIdMap, tagAliasMap, plcName, svgElement, animsJson, attrBarAnim);
                                } catch (Exception ex) {
                                }
                                break;
                            case ("move"):
                                try {
                                    Gson gson2 = new Gson();
                                    AttrMove attrMove1 = gson2.fromJson(json, AttrMove.class);
                                    // Move registers the X and Y tags separately, each taking an
                                    // animIndex, and adds one anim.
                                    if (attrMove1.isX()) {
                                        downloadUtility.getElementDataAddTagAnim(aliasInfoMap, elTagMap, attrMove1.tag + "~1", animIndex, plcName, null);
                                        animIndex += 1L;
                                    }
                                    if (attrMove1.isY()) {
                                        downloadUtility.getElementDataAddTagAnim(aliasInfoMap, elTagMap, attrMove1.tagY + "~1", animIndex, plcName, null);
                                        animIndex += 1L;
                                    }
                                    webAttrMove attrMoveAnim = new webAttrMove(id, "move", attrMove1);
                                    animsJson = downloadUtility.getElementDataCheckTag(aliasInfoMap, tagIdMap, tagAliasMap, plcName, svgElement, animsJson, attrMoveAnim);
                                } catch (Exception ex) {
                                }
                                break;
                            case ("text"):
                                try {
                                    Gson gson2 = new Gson();
                                    AttrText attrText = gson2.fromJson(json, AttrText.class);
                                    downloadUtility.getElementDataAddTagAnim(aliasInfoMap, elTagMap, attrText.tag + "~1", animIndex, plcName, null);
                                    webAttrText attrTextAnim = new webAttrText(id, "text", attrText);
                                    animIndex += 1L;
                                    animsJson = downloadUtility.getElementDataCheckTag(aliasInfoMap, tagIdMap, tagAliasMap, plcName, svgElement, animsJson, attrTextAnim);
                                } catch (Exception ex) {
                                }
                                break;
                            case ("open"):
                                String json2 = processOpenCommand(svgDocument, json, id);
                                // The label item is replaced only when the open JSON changed.
                                if (!json2.equals(json)) {
                                    jSONArray.set(j, json2);
                                    modid = true;
                                }
                                break;
                            case ("set"):
                                try {
                                    Gson gson2 = new Gson();
                                    AttrSet attrSetClick = gson2.fromJson(json, AttrSet.class);
                                    // A single set becomes a click action when it has a tag or a
                                    // "c;" source.
                                    if (!stripAt(attrSetClick.tag).trim().isEmpty() || attrSetClick.src.toLowerCase().startsWith("c;")) {
                                        if (setListOpen == null) {
                                            setListOpen = new AttrSetListOpen();
                                        }
                                        setListOpen.listClick.add(attrSetClick);
                                    }

                                } catch (Exception ex) {
                                }
                                break;
                            case ("setlist"):
                                String json4 = buildSetList(json, plcName);
                                if (json4 != null) {
                                    jSONArray.set(j, json4);
                                    modid = true;
                                }
                                break;
                            case ("effectlist"):
                                addEffectList(svgElement, json, plcName, elTagMap, id);
                                break;
                            case ("soundlist"):
                                addSoundAnims(svgElement, json, plcName, id);
                                break;
                            case ("pravaViz"):
                                // Access items are only parsed here and applied after the loop. A
                                // later item of the same kind replaces an earlier one.
                                attrPravaVizNew = gson.fromJson(json, AttrPravaViz.class);
                                break;
                            case ("pravaWrite"):
                                attrPravaClickOld = gson.fromJson(json, AttrPravaWrite.class);
                                break;

                        }
                    }
                }

                if (modid) {
                    svgElement.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", new org.renvimex.datamodule.Utility().correctAfterToJson(jSONArray));
                }
                // The element id goes into the level list 0..9 from pravaViz. Without a pravaViz
                // item, or with an unparsable level, level stays -1 and nothing is added.
                if (pravaViz != null) {
                    int level = -1;
                    try {
                        level = Integer.parseInt(attrPravaVizNew.level);
                    } catch (Exception ex) {

                    }
                    try {
                        switch (level) {
                            case (1):
                                pravaViz.level1.add(id);
                                break;
                            case (2):
                                pravaViz.level2.add(id);
                                break;
                            case (3):
                                pravaViz.level3.add(id);
                                break;
                            case (4):
                                pravaViz.level4.add(id);
                                break;
                            case (5):
                                pravaViz.level5.add(id);
                                break;
                            case (6):
                                pravaViz.level6.add(id);
                                break;
                            case (7):
                                pravaViz.level7.add(id);
                                break;
                            case (8):
                                pravaViz.level8.add(id);
                                break;
                            case (9):
                                pravaViz.level9.add(id);
                                break;
                            case (0):
                                pravaViz.level0.add(id);
                                break;
                        }
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                }

                // Elements without set or open actions end here.
                if (setListOpen == null) {
                    return;
                }

                ArrayList<ProjectData.spojeni> spojenis = this.project.getData().getSpoje();

                // Write access level from the pravaWrite item, or "-1" when there is none.
                String attrPravaClickString = "-1";
                if (attrPravaClickOld != null) {
                    attrPravaClickString = attrPravaClickOld.level;
                }

                webAttrSetList webSetList = new webAttrSetList(id, "setlist", attrPravaClickString, setListOpen);

                // Alias to connection for applySeparateWrites, built from the connections field.
                Map<String, ProjectData.spojeni> spojenis_ = new HashMap<>();
                if (spojenis != null) {
                    for (ProjectData.spojeni spojeni1 : connections) {
                        spojenis_.put(spojeni1.alias, spojeni1);
                    }
                }

                //fix PLC names and tags
                for (AttrSet attrSet : webSetList.data.listClick) {
                    // The click, down and up lists get the same fix. A non-memory tag is split at
                    // the first "@" into tag and plcName (default connection otherwise),
                    // redirected to a separate write connection, and registered in tagIdMap,
                    // tagAliasMap and addressMap.
                    attrSet.tag = attrSet.tag.trim();
                    if (!attrSet.tag.isEmpty()
                            && !attrSet.memory.equalsIgnoreCase("YES")) {
                        if (attrSet.tag.contains("@")) {
                            String[] ar = attrSet.tag.split("@", 2);
                            if (ar != null && ar.length > 0) {
                                attrSet.tag = ar[0];
                            }
                            if (ar != null && ar.length > 1) {
                                attrSet.plcName = ar[1];
                            }
                        } else {
                            attrSet.plcName = plcName;
                        }
                        applySeparateWrites(spojenis_, attrSet);
                        downloadUtility.addTagId(tagIdMap, attrSet.tag, attrSet.plcName, id);
                        if (tagAliasMap != null) {
                            tagAliasMap.put(attrSet.tag + "@" + attrSet.plcName, attrSet.alias);
                        }
                        if (addressMap != null) {
                            addressMap.put(attrSet.tag + "@" + attrSet.plcName, 1);
                        }
                    }
                    // Then plcName is translated through aliasInfoMap, e.g. "P1" mapped to
                    // "Conn1;DB1." turns tag "X" into plcName "Conn1" and tag "DB1.X". Memory tags
                    // skip the split but still get this step.
                    if (aliasInfoMap != null) {
                        String infoR = aliasInfoMap.get(attrSet.plcName);
                        if (infoR != null) {
                            String[] aar = infoR.split(";", 2);
                            if (aar != null && aar.length > 0) {
                                attrSet.plcName = aar[0];
                            }
                            if (aar != null && aar.length > 1) {
                                attrSet.tag = aar[1] + attrSet.tag;
                            }
                        }
                    }
                    // Function names of "c;" sources are collected for addFunctionComment in
                    // prepareView.
                    if (jsFunctionNames != null && attrSet.src.toLowerCase().startsWith("c;")) {
                        String jsFunction = attrSet.src.substring(2);
                        jsFunctionNames.put(jsFunction, "");
                    }
                }

                // Same steps as the click list.
                for (AttrSet attrSet : webSetList.data.listDown) {
                    attrSet.tag = attrSet.tag.trim();
                    if (!attrSet.tag.isEmpty()
                            && !attrSet.memory.equalsIgnoreCase("YES")) {
                        if (attrSet.tag.contains("@")) {
                            String[] ar = attrSet.tag.split("@", 2);
                            if (ar != null && ar.length > 0) {
                                attrSet.tag = ar[0];
                            }
                            if (ar != null && ar.length > 1) {
                                attrSet.plcName = ar[1];
                            }
                        } else {
                            attrSet.plcName = plcName;
                        }
                        applySeparateWrites(spojenis_, attrSet);
                        downloadUtility.addTagId(tagIdMap, attrSet.tag, attrSet.plcName, id);
                        if (tagAliasMap != null) {
                            tagAliasMap.put(attrSet.tag + "@" + attrSet.plcName, attrSet.alias);
                        }
                        if (addressMap != null) {
                            addressMap.put(attrSet.tag + "@" + attrSet.plcName, 1);
                        }
                    }
                    if (aliasInfoMap != null) {
                        String infoR = aliasInfoMap.get(attrSet.plcName);
                        if (infoR != null) {
                            String[] aar = infoR.split(";", 2);
                            if (aar != null && aar.length > 0) {
                                attrSet.plcName = aar[0];
                            }
                            if (aar != null && aar.length > 1) {
                                attrSet.tag = aar[1] + attrSet.tag;
                            }
                        }
                    }
                    if (jsFunctionNames != null && attrSet.src.toLowerCase().startsWith("c;")) {
                        String jsFunction = attrSet.src.substring(2);
                        jsFunctionNames.put(jsFunction, "");
                    }
                }

                // Same steps as the click list.
                for (AttrSet attrSet : webSetList.data.listUp) {
                    attrSet.tag = attrSet.tag.trim();
                    if (!attrSet.tag.isEmpty()
                            && !attrSet.memory.equalsIgnoreCase("YES")) {
                        if (attrSet.tag.contains("@")) {
                            String[] ar = attrSet.tag.split("@", 2);
                            if (ar != null && ar.length > 0) {
                                attrSet.tag = ar[0];
                            }
                            if (ar != null && ar.length > 1) {
                                attrSet.plcName = ar[1];
                            }
                        } else {
                            attrSet.plcName = plcName;
                        }
                        applySeparateWrites(spojenis_, attrSet);
                        downloadUtility.addTagId(tagIdMap, attrSet.tag, attrSet.plcName, id);
                        if (tagAliasMap != null) {
                            tagAliasMap.put(attrSet.tag + "@" + attrSet.plcName, attrSet.alias);
                        }
                        if (addressMap != null) {
                            addressMap.put(attrSet.tag + "@" + attrSet.plcName, 1);
                        }
                    }
                    if (aliasInfoMap != null) {
                        String infoR = aliasInfoMap.get(attrSet.plcName);
                        if (infoR != null) {
                            String[] aar = infoR.split(";", 2);
                            if (aar != null && aar.length > 0) {
                                attrSet.plcName = aar[0];
                            }
                            if (aar != null && aar.length > 1) {
                                attrSet.tag = aar[1] + attrSet.tag;
                            }
                        }
                    }
                    if (jsFunctionNames != null && attrSet.src.toLowerCase().startsWith("c;")) {
                        String jsFunction = attrSet.src.substring(2);
                        jsFunctionNames.put(jsFunction, "");
                    }
                }

                // Group elements (class name ending in SVGOMGElement) are serialized with id
                // "renviMexGroupSet_"+id, and the id is then restored.
                gson = new Gson();
                if (!setsJson.isEmpty()) {
                    setsJson += ",";
                }
                //group elements get a prefixed id
                if (!svgElement.getClass().toString().endsWith("SVGOMGElement")) {
                    setsJson += gson.toJson(webSetList, webAttrSetList.class);
                } else {
                    String id_ = webSetList.id;
                    webSetList.id = "renviMexGroupSet_" + id_;
                    setsJson += gson.toJson(webSetList, webAttrSetList.class);
                    webSetList.id = id_;
                }

            }

        } catch (Exception ex) {
            // A failure is logged and ends processing of this element only.
            data.printStackTrace(ex);
        }
    }

    /**
     * For text elements: records the id when data.findParam finds parameters in the text, and
     * collects the font family from the style.
     */
    private void collectTextParams(Element svgElement) {
        String tagName = svgElement.getNodeName();
        if (tagName.equalsIgnoreCase("text")) {
            String textRun = svgElement.getTextContent();
            ArrayList txt = data.findParam(textRun);
            if (txt != null && !txt.isEmpty()) {
                String id = svgElement.getAttribute("id");
                paramTextIds.add(id);
            }
            if (ProjectData.NewFonts && familyMap != null) {
                //font-family from the style
                String style = svgElement.getAttribute("style");
                if (style != null && !style.isEmpty()) {
                    // Only the first font-family entry of the style counts, with quotes removed,
                    // e.g. "font-family:'My Font'" gives My Font.
                    String[] items1 = style.split(";");
                    if (items1 != null) {
                        for (String item1 : items1) {
                            if (item1.contains(":")) {
                                String[] item3 = item1.split(":");
                                if (item3 != null && item3.length >= 2 && item3[0].trim().equalsIgnoreCase("font-family")) {
                                    String font3 = item3[1].replace("'", "").replace("\"", "");
                                    familyMap.put(font3, "");
                                    break;
                                }
                            }
                        }
                    }
                }
            }

        }
    }

}
