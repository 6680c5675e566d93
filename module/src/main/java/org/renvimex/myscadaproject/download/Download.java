package org.renvimex.myscadaproject.download;

import com.google.gson.Gson;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import javax.swing.JLabel;
import javax.swing.Timer;
import objects.AttrSetListOpen;
import objects.webAttrLock;
import objects.webAttrPravaViz;
import objects.webAttrSetList;
import objects.webTagsMap;

import org.apache.commons.io.FileUtils;
import org.renvimex.datamodule.CaseInsensitiveMap;
import org.renvimex.datamodule.CreateOldFiles;
import org.renvimex.datamodule.FindScriptFunctions;
import org.renvimex.datamodule.RenvimexJS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.AttrOpenData;
import org.renvimex.datamodule.objects.AttrSetStack;
import org.renvimex.datamodule.objects.InitConfigStruct;
import org.renvimex.datamodule.project.Project;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.Set;
import javax.swing.JComboBox;
import objects.AttrOpen;
import objects.DataTagy;
import objects.attrPomClass;
import objects.webTag;
import objects.webTags;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.renvimex.attr.MS;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.editor.svgeditor.timemachine.save.SaveForSVG;
import org.renvimex.editor.visu.LayoutsNew;
import org.renvimex.editor.visu.extensions.ActiveAreaData;
import org.renvimex.hmi.library.util.XMLPrinter;
import org.renvimex.hmi.svgeditor.shape.AreaShape;
import org.renvimex.layers.LayerObject;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGSVGElement;
import objects.AttrSet;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.objects.AttrSetData;
import org.renvimex.datamodule.objects.InitConfigDatalogViewsStruct;
import org.renvimex.datamodule.objects.InitConfigTrendsStruct;
import org.renvimex.datamodule.objects.InitConfigViewsStruct;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.datamodule.trends.trendAdvTag;
import org.renvimex.myscadaproject.recipes.RecipeTopComponent;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import java.io.IOException;
import java.util.LinkedHashMap;
import org.renvimex.datamodule.objects.BoolData;
import org.renvimex.datamodule.objects.InitConfigRecipeStruct;
import com.google.gson.annotations.SerializedName;
import org.renvimex.datamodule.objects.InitConfigDatalogStruct;
import org.renvimex.datamodule.objects.InitConfigRunninghoursStruct;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import org.renvimex.datamodule.ProjectDataVersion;
import org.renvimex.datamodule.objects.InitConfigUsersStruct;
import java.util.Map.Entry;
import org.renvimex.datamodule.ProjectData.TrqData;
import org.renvimex.datamodule.ProjectData.TrqDiagnostic;
import org.renvimex.datamodule.ProjectData.TrqTagData;
import org.renvimex.datamodule.ProjectData.alarmCAS;
import org.renvimex.datamodule.ProjectData.datalog;
import org.renvimex.datamodule.ProjectData.spojeniAll;
import java.util.ResourceBundle;
import org.renvimex.editor.svgeditor.timemachine.save.TMSAVE_item;
import org.renvimex.editor.svgeditor.timemachine.save.TM_global;
import objects.AttrChartInside;
import objects.AttrSound;
import objects.AttrSoundList;
import objects.webAttrSound;
import org.renvimex.editor.svgeditor.open.LinkNewJDialog;
import objects.AttrBar;
import objects.AttrCircleSector;
import objects.AttrLock;
import objects.AttrMove;
import objects.AttrOpacity;
import objects.AttrOpacity2;
import objects.AttrRotate;
import objects.AttrSlider;
import objects.AttrText;
import objects.AttrZoom;
import objects.AttrZoomVisibility;
import objects.EffectListTag;
import objects.EffectTag;
import objects.WebEffectTag;
import objects.webAttrBar;
import objects.webAttrCircleSector;
import objects.webAttrMove;
import objects.webAttrOpacity;
import objects.webAttrOpacity2;
import objects.webAttrRotate;
import objects.webAttrSlider;
import objects.webAttrText;
import objects.webAttrZoom;
import objects.webAttrZoomVisibility;
import objects.webClickId;
import objects.AttrChart;
import objects.AttrColor;
import objects.AttrColorInside;
import objects.AttrComponent;
import objects.AttrComponentInside;
import objects.AttrGet;
import objects.AttrSetList;
import objects.webAttrChart;
import objects.webAttrChartInside;
import objects.webAttrColor;
import org.w3c.dom.NodeList;
import objects.AttrPravaViz;
import objects.AttrPravaWrite;
import objects.webAttrGet;
import org.renvimex.hmi.svgeditor.EditorToolkit;
import org.w3c.dom.Node;

public class Download {

    /**
     * Holds tags by name and a map of integer positions.
     */
    public class ArqData {
        public Map<String, String> tags;
        public Map<Integer, Integer> poz;
        
        public ArqData() {
            tags = new HashMap<String, String>();
            poz = new HashMap<Integer, Integer>();
        }
    }
  
    public class ArqDataFileParam {
        public ArqDataFileParam() {
        }
        
        public ArqDataFileParam(Integer trq, Integer pos) {
            this.trq = trq;
            this.pos = pos;
        }
        public Integer trq = 0;
        public Integer pos = 0;
    }
    /**
     * One alarm entry. Defaults apply to any field that is not set, e.g. a 0 to 100 range, 1000
     * refresh and the "#" format.
     */
    public class ArqDataFile {
        public Integer alarmID = 0;
        public Integer trq = 0;
        public Integer pos = 0;
        public String equation = null;
        public Integer severity = 0;
        public String area = "";
        public String activationText = "";
        public String device = "";
        public Double minValue = 0d;
        public String minValueD = null;
        public Double minValueHyst = 0d;
        public Double maxValue = 100d;
        public String maxValueD = null;
        public Double maxValueHyst = 0d;
        public Integer refresh = 1000;
        public Integer type = 0;
        public String format = "#";
        public Integer delay = 0;
        public Boolean hide = false;
        public AttrOpenData link = null;
        public List<ArqDataFileParam> parameter = null;
    }
    
    private final class StringPair {
        public StringPair() {
        }

        public String first = "";
        public String second = "";
    }

    private int abortCode = 1;
    private DownloadUtility utility;
    private Project project = null;
    private RenvimexJS js;
    private FindScriptFunctions scriptFunctions;
    private JLabel label = null;
    private HashMap<String, String> aliasMap = null, aliasConnections = null;
    private List<ProjectData.spojeniAll> connections = null;
    private Map<String, Integer> connectionIds = null;
    private List<String> aliases = null;
    private String lastTag = null;
    private String baseDir = null;
    private String dirName = null;
    private String outputDir = null;
    private String pathPrefix = null;
    private String exportPrefix = null;
    private InitConfigStruct initConfig = null;
    private Map<String, List> listsByName = null;
    private String renvimexScript = "";
    private List<ProjectData.datalog> datalogs = null;
    private Map<String, String> aliasMap2 = null;
    private Map<String, String> fontFiles = null;
    private CaseInsensitiveMap<Integer> caseInsensitiveIndex = null;
    private List<String> trqLines = null;
    private List<ProjectData.TrqData> trqData = null;
    private Map<Integer, List<ProjectData.TrqDiagnostic>> trqDiagnostics = null;
    private Map<String, String> bindings = null;
    private List<String> paramTextIds = null, componentElementIds = null;
    private Map<String, String> elementTags = null, aliasByTag = null;
    
    private List<webAttrLock> locks = null;
    private AttrSetListOpen openList = null;
    private webAttrPravaViz access = null;
    private boolean visuMode = false;
    private String advTrendsDir = null, debugView = null;
    private String logText = "";

    private Map<String, String> imageFiles = null, layoutFiles = null;
    private String lastCheckTag;
    private String statusText, clickIdsJson, chartTags;
    private List<webAttrSetList> setList;
    private Long tagCounter, counter;
    // objekt s listem na stack vsech attrset
    private List<AttrSetStack> attrSetStacks = new LinkedList<AttrSetStack>();
    private List<AttrSetStack> attrSetStacksAlt = new LinkedList<AttrSetStack>();

    private boolean compactMode = false;
    private String previewA = null, previewB = null, previewC = null, previewD = null;
    private boolean secondaryMode = false;
    private AttrSetStack currentSet = null;
    private int currentBatchId = -1;
    private boolean changed = false;

    public boolean isBadRFID = false;
    public boolean isBadTimelines = false;
    public boolean isBadRecipes = false;
    public boolean isBadRunninghours = false;
    /**
     * Set by the Python debug build before prepareProject; the generated runtime script
     * (getTextsSCADAMODULE) is then made for the Python runtime.
     */
    public boolean isPython = false;

    /**
     * This constructor only builds the connection lookups; it does not set directories or
     * pathPrefix, so methods that write output need one of the other constructors.
     */
    public Download(Project project) {
        this.project = project;
        utility = new DownloadUtility();
        js = new RenvimexJS();
        trqData = new LinkedList<ProjectData.TrqData>();
        trqLines = new LinkedList<String>();
        aliasMap = new HashMap<String, String>();
        aliasConnections = new HashMap<String, String>();
        connections = data.getSpojeWrites(project, aliasMap);
        // aliasMap is filled by getSpojeWrites; this builds the reverse lookup from value back to
        // key. Duplicate values keep whichever key the map iterates last.
        for (Map.Entry<String, String> entry : aliasMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            aliasConnections.put(value, key);
        }
        connectionIds = new HashMap<String, Integer>();
        aliases = new ArrayList<String>();
        // connectionIds maps each alias to its index in connections, and aliases keeps the same
        // order, so both stay aligned with the connections list.
        for (int i = 0; i < connections.size(); i++) {
            ProjectData.spojeniAll sConn = connections.get(i);
            connectionIds.put(sConn.getAlias(), i);
            aliases.add(sConn.getAlias());
        }
    }

    public Download(Project project, boolean visuMode) {
        setup(project, visuMode, null, null);
    }

    public Download(Project project, boolean visuMode, String advTrendsDir, String debugView) {
        setup(project, visuMode, advTrendsDir, debugView);
    }
    
    // inicializacni mechanizmus
    private void setup(Project project, boolean visuMode, String advTrendsDir, String debugView) {
        this.project = project;
        this.visuMode = visuMode;
        this.advTrendsDir = advTrendsDir;
        this.debugView = debugView;
        utility = new DownloadUtility();
        js = new RenvimexJS();
        scriptFunctions = new FindScriptFunctions();
        if (advTrendsDir != null) {
            baseDir = data.getWWWDataDir();
        } else if (visuMode) {
            baseDir = data.getVisumobileDir();
            dirName = data.getVisuzipmobileDir();
        } else {
            baseDir = data.getVisuDir();
            dirName = data.getVisuzipDir();
        }
        outputDir = baseDir + File.separator;
        exportPrefix = outputDir + "SvgJsMem";
        aliasMap = new HashMap<String, String>();
        aliasConnections = new HashMap<String, String>();
        connections = data.getSpojeWrites(project, aliasMap);
        for (Map.Entry<String, String> entry : aliasMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            aliasConnections.put(value, key);
        }
        connectionIds = new HashMap<String, Integer>();
        aliases = new ArrayList<String>();
        for (int i = 0; i < connections.size(); i++) {
            ProjectData.spojeniAll sConn = connections.get(i);
            connectionIds.put(sConn.getAlias(), i);
            aliases.add(sConn.getAlias());
        }
        Calendar c = Calendar.getInstance();
        // Builds a UTC timestamp by subtracting the zone and DST offsets from local epoch millis;
        // the result is only used as a seconds-based tag.
        long longtime = c.getTimeInMillis() - c.get(Calendar.ZONE_OFFSET) - c.get(Calendar.DST_OFFSET);
        // Ten zero-padded digits of seconds plus "_" give an 11-character tag, e.g. 1700000000
        // becomes "1700000000_"; the check below relies on this length.
        lastTag = String.format("%010d_", longtime / 1000);
        String md5Dir = new org.renvimex.myscadaproject.Utility().md5Dir(project.getPathProj());
        // Param 0 holds "md5Dir/lastTag"; a stored tag is reused only when it belongs to this
        // project path and has the 11-character form ending in "_".
        String[] exp = project.getParam(0).split("/");
        // Reusing the stored tag keeps pathPrefix stable across downloads of the same project, so
        // prefixed output file names do not change every run.
        if (exp != null && exp.length >= 2 && exp[0].equals(md5Dir) && exp[1].length() == 11 && exp[1].endsWith("_")) {
            lastTag = exp[1];
        } else {
            // Otherwise the fresh tag is stored and all projects are saved, so the next setup of
            // this project picks it up.
            project.setParam(0, md5Dir + "/" + lastTag);
            data.saveProjects(data.projects);
        }
        // Output names built from pathPrefix combine the tag and project ID, e.g.
        // "1700000000_42_views.json" for project ID 42.
        pathPrefix = lastTag + project.getData().settings.projectID + "_";
        datalogs = utility.getDatalogsNoEmpty(project);
        m_project = project;
        allSpojs = connections;
        trqProjectTag = lastTag;
        dataEveryPath = outputDir;
    }
    
    // nastaveni stavoveho popisku
    public void setInfoLabel(JLabel label) {
        this.label = label;
    }

    //指示をキャンセルする
    public void setRun() {
        if (abortCode == 1) {
            abortCode = 2;
        }
    }

    // kontrola udrzeni bezici instance z pohledu preruseni gui
    public boolean isRun() {
        if (abortCode > 0) {
            return true;
        }
        return false;
    }
    
    // test resources
    public String getTestResTag() {
        return logText;
    }
    
    // seznam trq
    public List<String> getTrqList() {
        return trqLines;
    }
    // script scadamodule
    public String getTextsSCADAMODULE() {
        return renvimexScript;
    }
    
    // Trq structura
    public List<ProjectData.TrqData> getTrqStruct() {
        return trqData;
    }
    
    // tagy na element
    public Map<String, String> getTagsObj() {
        return elementTags;
    }
    
    // familyxx -> alias
    public Map<String, String> getFamilyMap() {
        return aliasMap2;
    }

    // nahled
    public String getPreview() {
        // The four preview parts are joined with "##;;##"; parts never set in this run show up as
        // the text "null".
        return previewA + "##;;##" + previewB + "##;;##" + previewC + "##;;##" + previewD;
    }

    // priprava projektu bez dialogu, plny (ne kompaktni) rezim
    public boolean prepareProject() {
        return prepareProject(null, false);
    }

    // priprava projektu, plny (ne kompaktni) rezim
    public boolean prepareProject(final DownloadDialog inDialog) {
        return prepareProject(inDialog, false);
    }

    // priprava projektu
    public boolean prepareProject(final DownloadDialog inDialog, boolean compactMode) {
        // Marks the run as active; a cancel request from setRun changes it to 2, and each
        // checkpoint below then resets it to 0 and returns false.
        abortCode = 1;
        this.compactMode = compactMode;
        long time0 = System.currentTimeMillis();
        // The first line written describes the trq line format for readers of the file; it is only
        // produced when MakeTrqFile is set.
        if (ProjectData.MakeTrqFile) {
            trqLines = new LinkedList<String>();
            trqLines.add("trqID'connID'refresh'tag~count;tag#A#B#C~count;tag##equation~count;...['alarm1;alarm2;...['datalogNumber]]");
        }
        // All per-run collections are recreated so a second call on the same instance does not mix
        // in results from the previous run.
        trqData = new LinkedList<ProjectData.TrqData>();
        trqDiagnostics = new HashMap<Integer, List<ProjectData.TrqDiagnostic>>();
        projectLayoutTagsTrq = trqData;
        projectLayoutTagsTrqDiag = trqDiagnostics;
        pTrqs = trqLines;
        initConfig = new InitConfigStruct();
        listsByName = new HashMap<String, List>();
        caseInsensitiveIndex = null;
        bindings = null;
        openList = null;
        access = new webAttrPravaViz();
        aliasMap2 = new HashMap<String, String>();
        paramTextIds = new ArrayList<String>();
        pendingB = new ArrayList<String>();
        componentElementIds = new ArrayList<String>();
        elementTags = new HashMap<String, String>();
        aliasByTag = new HashMap<String, String>();
        locks = new ArrayList<webAttrLock>();        
        imageFiles = new HashMap<String, String>();
        layoutFiles = new HashMap<String, String>();
        logText = "";
        previewA = null;
        previewB = null;
        previewC = null;
        previewD = null;
        prepareDirectories();
        writeConnectionsJson(false);
        // mechanizmus preruseni
        if (abortCode > 1) {
            abortCode = 0;
            return false;
        }
        // po 200ms aktivace tlacitka stahnout
        if (inDialog != null) {
            // One-shot Swing timer: the download button is enabled 200 ms later on the event
            // thread while preparation goes on.
            Timer timer = new Timer(200, new ActionListener() {
                @Override
                public final void actionPerformed(ActionEvent e) {
                    inDialog.setEnableDownloadButton(true);
                }});
            timer.setRepeats(false);
            timer.start();
        }
        if (advTrendsDir != null) {
            previewC = new Gson().toJson(aliasMap, Map.class) + "#;#" + new Gson().toJson(aliases, List.class);
        }
        // datalogs a agreagaty
        if (advTrendsDir == null || advTrendsDir.equals("dlgview") || advTrendsDir.equals("pythonScript")) {
            showPreparingMessage("AGGDATALOGS", "");
            try {
                // Optional project files are copied best effort; a missing or failed copy is
                // ignored and preparation continues.
                FileUtils.copyFile(new File(project.getPathProj(), "aggregates.json"), new File(outputDir, "aggregates.json"));
            } catch (Exception ex) {}
            copyDatalogViews();
            writeDatalogs();
        }
        // alarmy
        if (advTrendsDir == null || advTrendsDir.equals("alarms") || advTrendsDir.equals("pythonScript")) {
            prepareCas();
            try {
                FileUtils.copyFile(new File(project.getPathProj(), "alarms.csv"), new File(outputDir + "alarms.csv"));
            } catch (Exception ex) {}
            try {
                FileUtils.copyFile(new File(project.getPathProj(), "alarmsConnection.csv"), new File(outputDir + "alarmsConnection.csv"));
            } catch (Exception ex) {}
            exportAlarms();
        }
        // promenne skriptu a plc
        if (advTrendsDir == null || advTrendsDir.equals("pythonScript")) {
            showPreparingMessage("SCRIPTVAR", "");
            // Script variables and PLC variables are both added into the same trq lists, data and
            // diagnostics, so they must come before exportTrq writes them out.
            utility.addVariableRequest(project, project.getData().scripts.variablesScript, connections, trqLines, trqData, aliasMap, trqDiagnostics, initConfig);
            utility.addVariableRequest(project, project.getData().scripts.variablesPLC, connections, trqLines, trqData, aliasMap, trqDiagnostics, initConfig);
            copyJsFiles();
        }       
        // moto hodiny
        if (advTrendsDir == null || advTrendsDir.equals("pythonScript")) {
            writeRunninghours();
        }
        // export scriptu
        if (advTrendsDir == null || advTrendsDir.equals("pythonScript")) {
            makeScripts(false, true, advTrendsDir != null && advTrendsDir.equals("pythonScript"));
        }

        // priprava layoutu s masterem
        trqWebTags = new webTagsMap();
        HashMap<String, String> idsMap = new HashMap<String, String>();
        if (advTrendsDir == null || advTrendsDir.equals("view")) {
            for (ProjectData.obrazovka view: project.getData().layoutObr) {
                createView(view, visuMode, idsMap, true, advTrendsDir);
                // mechanizmus preruseni
                if (abortCode > 1) {
                    abortCode = 0;
                    return false;
                }
            }
        
            // priprava view s layoutu
            for (ProjectData.obrazovka view: project.getData().obrazovky) {
                // A view is built when doing a full export, when it is the single debug view, or
                // in "view" mode, where every view is built.
                if ((debugView ==  null && advTrendsDir == null) || (debugView != null && debugView.equals(view.name)) || (advTrendsDir != null && advTrendsDir.equals("view"))) {
                    createView(view, visuMode, idsMap, false, advTrendsDir);
                }
                // mechanizmus preruseni
                if (abortCode > 1) {
                    abortCode = 0;
                    return false;
                }
            }
            try {
                FileUtils.copyFile(new File(project.getPathProj(), "views.json"), new File(outputDir + pathPrefix + "views.json"));
            } catch (Exception ex) {}
            try {
                FileUtils.copyFile(new File(project.getPathProj(), "viewscripttrans.json"), new File(outputDir + ProjectData.subDir[ProjectData.subDir.length - 1], "translations.json"));
            } catch (Exception ex) {}
        }

        // obrazky
        if (advTrendsDir == null || advTrendsDir.equals("view")) {
            showPreparingMessage("IMAGES", "");
            Map<String, String> zipNames = new HashMap<String, String>();
            zipNames.put("images.zip", "");
            new org.renvimex.datamodule.Utility().dirToZip(project.getPathProj()+File.separator+ProjectData.directoryDataEveryImages, outputDir+"images.zip", true, zipNames, null);
        }
       
        // prejmenovani main.js na mala pismena
        File scripts = new File(project.getPathProj(), "Scripts");
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.equalsIgnoreCase("main.js");
            }
        };
        String[] files;
        if ((files = scripts.list(filter)) != null && files.length > 0 && files[0].matches("^.*[A-Z]+.*$")) {
            new File(project.getPathProj() + File.separator + "Scripts", files[0]).renameTo(new File(project.getPathProj() + File.separator + "Scripts", "main.js"));
        }

        if (advTrendsDir == null || advTrendsDir.equals("view")) {
            copyImages();
        }
        // mechanizmus preruseni
        if (abortCode > 1) {
            abortCode = 0;
            return false;
        }
        if (advTrendsDir == null || advTrendsDir.equals("view")) {
            showPreparingMessage("JSMEM", "");
            Map<String, String> zipNames3 = new HashMap<String, String>();
            zipNames3.put("svgjsmem.zip", "");
            // The SvgJsMem folder filled while creating views is zipped and then deleted, so this
            // has to run after every createView call.
            new org.renvimex.datamodule.Utility().dirToZip(exportPrefix, outputDir+"SvgJsMem.zip", true, zipNames3, null);
            new org.renvimex.datamodule.Utility().deleteDir(exportPrefix);

            //combo list
            showPreparingMessage("ComboList", "");
            try {
                FileUtils.copyFile(new File(project.getPathProj(), "comboList.json"), new File(outputDir + "comboList.json"));
            } catch (Exception ex) {}
            try {
              FileUtils.copyFile(new File(project.getPathProj(), "comboList.json"), new File(outputDir + ProjectData.subDir[ProjectData.subDir.length - 1], "comboList.json"));
            } catch (Exception ex) {}
        }
        if (advTrendsDir == null) {
            copyAdvancedTrends();
        }
        // mechanizmus preruseni
        if (abortCode > 1) {
            abortCode = 0;
            return false;
        }        
        if (advTrendsDir == null || advTrendsDir.equals("view")) {
            writeViewsCsv();
        }
        if (advTrendsDir == null) {
            writeTrendsAdvCsv();
        }
        // mechanizmus preruseni
        if (abortCode > 1) {
            abortCode = 0;
            return false;
        }

        // priprava setting
        showPreparingMessage("SETTINGS", "");
        // Without a full license and without RFID debug, RFID use is switched off and saved to the
        // project settings before setting.json is copied, so the copy shows the change. isBadRFID
        // lets the caller report it.
        if (!ProjectData.downloadWithoutLicenseFull) {
            if (!ProjectData.debugMode.IsRFID && project.getData().settings.RFIDuse) {
                project.getData().settings.RFIDuse = false;
                project.getData().writeSettings();
                isBadRFID = true;
            }
        }
        try {
            FileUtils.copyFile(new File(project.getPathProj(), "setting.json"), new File(outputDir + "setting.json"));
        } catch (Exception ex) {}
        try {
            FileUtils.copyFile(new File(project.getPathProj(), "translations.json"), new File(outputDir + "translations.json"));
        } catch (Exception ex) {}

        // uzivatele
        if (advTrendsDir == null) {
            makeUsers(false);
            prepareTimelines();
        }
        // mechanizmus preruseni
        if (abortCode > 1) {
            abortCode = 0;
            return false;
        }
        if (advTrendsDir == null || advTrendsDir.equals("view")) {
            copyCertificates();
        }
        if (advTrendsDir == null || advTrendsDir.equals("recipe")) {
            makeRecipes(false);
        }
        if (advTrendsDir == null) {
            writeSerials();
        }
        // mechanizmus preruseni
        if (abortCode > 1) {
            abortCode = 0;
            return false;
        }

        // subor colors.css
        if (advTrendsDir == null || advTrendsDir.equals("view")) {
            try {
                FileUtils.copyFile(new File(project.getPathProj(), "colors.css"), new File(outputDir + ProjectData.subDir[ProjectData.subDir.length - 1], "colors.css"));
            } catch (Exception ex) {}

            writeTagDb();
        }
        // mechanizmus preruseni
        if (abortCode > 1) {
            abortCode = 0;
            return false;
        }

        // subor connections
        if (advTrendsDir == null || advTrendsDir.equals("view")) {
            copyConnections();
            copyCssFiles();

            // layouty zip
            showPreparingMessage("LAYOUTS", "");
            Map<String, String> zipNames2 = new HashMap<String, String>();
            zipNames2.put("layouts.zip", "");
            new org.renvimex.datamodule.Utility().dirToZip(project.getPathProj()+File.separator+"Layouts", outputDir+"Layouts.zip", true, zipNames2, null);
            // mechanizmus preruseni
            if (abortCode > 1) {
                abortCode = 0;
                return false;
            }
            // fonts zip
            showPreparingMessage("FONTS", "");
            Map<String, String> zipNamesF = new HashMap<String, String>();
            zipNamesF.put("Fonts.zip", "");
            new org.renvimex.datamodule.Utility().dirToZip(project.getPathProj()+File.separator+"Fonts", outputDir+"Fonts.zip", true, zipNamesF, null);
        }

        // dokumenty
        if (advTrendsDir == null) {
            copyDocuments();
        }
        // mechanizmus preruseni
        if (abortCode > 1) {
            abortCode = 0;
            return false;
        }

        // mastercomponents
        if (advTrendsDir == null || advTrendsDir.equals("view")) {
            showPreparingMessage("MASTERCOMPONENTS", "");
            Map<String, String> zipNamesM = new HashMap<String, String>();
            zipNamesM.put("mastercomponents.zip", "");
            new org.renvimex.datamodule.Utility().dirToZip(project.getPathProj()+File.separator+"MasterComponents", outputDir+"mastercomponents.zip", true, zipNamesM, null);
        }

        // alarm sounds
        if (advTrendsDir == null) {
            copySounds();
        }

        // mechanizmus preruseni
        if (abortCode > 1) {
            abortCode = 0;
            return false;
        }
        // trq subor
        if (advTrendsDir == null || advTrendsDir.equals("view")) {
            exportTrq();
        }
        // informace o poslednim stazeni
        if (advTrendsDir == null) {
            makeLastDownloadInfo(outputDir, true);
            // mechanizmus preruseni
            if (abortCode > 1) {
                abortCode = 0;
                return false;
            }
            // konfigurace zarizeni
            makeDeviceConf(outputDir);
        }
        // kamery
        writeCameras();
        // allsets
        previewD = new Gson().toJson(attrSetStacks, List.class);
        utility.writeStringToFile(outputDir + "allSets.json", previewD);
        // configure file
        writeInitConf();
        
        // vicestupnove soubory pro starsi zpetnou kompatibilitu
        if (advTrendsDir == null) {
            if (ProjectData.CREATE_OLD_FILES_BY_DOWNLOAD) {
                CreateOldFiles co = new CreateOldFiles();
                co.createOldFiles(project, outputDir);
            }
            // The Layouts folder under the images directory is deleted after a full export.
            String dirpath = project.getPathProj()+File.separator+ProjectData.directoryDataEveryImages+File.separator+"Layouts";
            new org.renvimex.datamodule.Utility().deleteDir(dirpath);
        }
        
        if (ProjectData.DEBUG) System.out.println("................. cas pripravy: "+(System.currentTimeMillis()-time0)+"ms");
        
        // A finished run sets 0, so isRun then returns false and setRun has no effect.
        abortCode = 0;
        return true;
    }
    
    // kopirovat fonty .ttf do podadresare
    public void copyFonts() {
        File fontDir = new File(project.getPathProj(), "Fonts");
        FileFilter fontRegFilter = new FileFilter () {
            @Override
            public boolean accept(File pathname) {
                if (pathname.isFile() && pathname.getName().toLowerCase().endsWith(".ttf")) {
                    return true;
                }
                return false;
            }                  
        };        
        String targetDir = outputDir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator;
        File[] files;
        if ((files = fontDir.listFiles(fontRegFilter)) != null) {
            for (File file : files) {
                try {
                    FileUtils.copyFile(file, new File(targetDir + file.getName()));
                } catch (Exception ex) {}
            }
        }
    }

    // vytvorit archiv z vyexportovaneho adresare
    public List<Integer> project2Zip() {
        List<Integer> trqSelList = new ArrayList<Integer>();
        trqSelList.add(0);
        // vytvoreni zip archivu
        Map<String, String> zipNames = new HashMap<String, String>();
        // The archive names are passed as entries to skip, so the zip and tar.gz files are not
        // packed into themselves.
        zipNames.put("project.zip", "");
        zipNames.put("project.tar.gz", "");
        if (advTrendsDir == null) {
            if (visuMode) {
                if (ProjectData.IsDownloadTarGz) {
                    new org.renvimex.datamodule.Utility().dirToGZip(outputDir, data.getVisuzipmobileDir() + File.separator + "project.tar.gz", zipNames, trqSelList);
                }
                new org.renvimex.datamodule.Utility().dirToZip(outputDir, data.getVisuzipmobileDir() + File.separator + "project.zip", zipNames, trqSelList);
                utility.writeStringToFile(data.getVisuzipmobileDir() + File.separator + "project.downloaded", project.getName());
                try {
                  // The prefixed datalogs.json is copied next to the archive without its prefix.
                  FileUtils.copyFile(new File(data.getVisumobileDir()+File.separator+ProjectData.subDir[ProjectData.subDir.length - 1], pathPrefix+"datalogs.json"), new File(data.getVisuzipmobileDir(), "datalogs.json"));
                } catch (Exception ex) {}
            } else {
                if (ProjectData.IsDownloadTarGz) {
                    new org.renvimex.datamodule.Utility().dirToGZip(outputDir, data.getVisuzipDir() + File.separator + "project.tar.gz", zipNames, trqSelList);
                }
                new org.renvimex.datamodule.Utility().dirToZip(outputDir, data.getVisuzipDir() + File.separator + "project.zip", zipNames, trqSelList);
                utility.writeStringToFile(data.getVisuzipDir() + File.separator + "project.downloaded", project.getName());
                try {
                  FileUtils.copyFile(new File(data.getVisuDir()+File.separator+ProjectData.subDir[ProjectData.subDir.length - 1], pathPrefix+"datalogs.json"), new File(data.getVisuzipDir(), "datalogs.json"));
                } catch (Exception ex) {}
            }
        }
        return trqSelList;
    }

    // smazat vystupni adresare
    public void deleteVisuDir() {
        new org.renvimex.datamodule.Utility().deleteDir(baseDir);
        new org.renvimex.datamodule.Utility().deleteDir(dirName);
    }

    // pridat set do seznamu, pokud odkazuje na spojeni
    private void addAttrSetStack(AttrSetStack itemline) {
        if (itemline.connectionID != null || itemline.connectionPar != null) {
            attrSetStacks.add(itemline);
        }
    }

	//project data.
	private Project m_project=null;
	private JLabel m_label = null;
    private HashMap<String, String> aliasTableProject = null;
	private HashMap<String, String> aliasTableTrq = null;
	private List<ProjectData.spojeniAll> allSpojs = null;

	// Prefix of generated file names.
	private String trqProjectTag = null;
	// Path to data every destination.
	private String dataEveryPath = null;
	// View name to its TRQ IDs.
	private Map<String,List> openReferLayouts = null;
    private Map<String, String> layoutsFonts = null;
    private CaseInsensitiveMap<Integer> FileMem = null;
    private List<String> pTrqs = null;
    
    private List<ProjectData.TrqData> projectLayoutTagsTrq = null;
    private Map<Integer, List<ProjectData.TrqDiagnostic>> projectLayoutTagsTrqDiag = null;
    
    private Map<String, String> viewTexts = null;

    private String debugViewName = null;
 
    private String logError="";

    // Layout images to copy, keyed by file name.
    private Map<String,String> layoutImages = null;
    private String effects;
    private String clickIds;
    private String chartTagsString;
    private Long counterPLC;

    private webTagsMap trqWebTags = null;
    private String warningsA = null;
    private String warningsB = null;
    
    /**
     * Create views.
     */
    private void createView(ProjectData.obrazovka ob, boolean isMobile, Map<String, String> webLayoutStyle, boolean layout, String screensine){

        //message.
        showPreparingMessage(layout? "LAYOUT VIEW" : "VIEW",ob.name);
        
        try {

            //prepare data.
            String dirDest = null;
            String srcPath = null;
            String filesName = null;

            String adrFiles = dataEveryPath;
			//security.
            if(ob.viewAcess>=0 && ob.viewAcess<=9) dirDest = adrFiles+ob.viewAcess.toString()+File.separator;
            else dirDest = adrFiles+ProjectData.subDir[ProjectData.subDir.length-1]+File.separator;

            //path.
            String path = m_project.getPathProj() + File.separator;
            if (layout) {
                srcPath = path + "Layouts" + File.separator + ob.name;
            }
            else
            {
                srcPath = path + ob.name ;
            }
            filesName = srcPath + ".svg.";
            String destPath = dirDest + trqProjectTag + ob.name + ".svg.";

            viewTexts = new HashMap<>();
            paramTextIds = new ArrayList<>();
            pendingB = new ArrayList<>();
            componentElementIds = new ArrayList<>();
            access = new webAttrPravaViz();
            locks = new ArrayList<>();

            //not the layouts.
            if (!layout) {
                copyMemFile(filesName,destPath);
                // Each copy step may raise abortCode. Checking after every step stops the export
                // before later files are written.
                if(abortCode > 1) return;

                processJsFile(filesName,destPath);
                if(abortCode > 1) return;

                copyEffFile(srcPath,ob.name);
                if(abortCode > 1) return;

                copyKeyFile(filesName,ob.name);
                if(abortCode > 1) return;
            }
            
            processScreen(ob,dirDest,isMobile,webLayoutStyle, layout, screensine);
        }
        catch(Exception ex) {
            data.printStackTrace(ex);
        }
    }
    
    /**
     * Create absolute address of a tag.
     */
    private String makeTagAddress(String value, String plc)
    {
        String result = value + "@" + plc;
        
        try{
            // Only addresses longer than 4 characters can carry an alias prefix. The first 4
            // characters are looked up under "plc;prefix", and on a hit they are replaced by the
            // aliased connection.
            if (value.length() > 4){
                //get the alias name.
                String temp = aliasTableTrq.get(plc + ";" + value.substring(0, 4));
                if(temp != null){
                    //make the value absolute.
                    result = value.substring(4) + "@" + temp;
                }
            }
        }
        catch(Exception ex){
            
        }
        
        return result;
    }

    private void processScreen(ProjectData.obrazovka ob,String dirDest,boolean isMobile,Map<String,String> webLayoutStyle,boolean layout, String screensine)
    {
        try {
            // Data for the web containing all tags.
            webTags tags = null;
            // Data for the web containing tags necessary for PLC readout.
            Map<String,List<String>> trqTags = null;
            DataTagy dataTag = null;

            // Layout views of the template.
            Map<String,String> datagenLayoutsJs = new HashMap<>();

            lastCheckTag = "";
            effects = "";
            clickIds = "";
            chartTagsString = "";
            setList = new ArrayList<>();
            counterPLC = 0L;
            counter = 0L;
            tagCounter = 0L;

            FileMem = new CaseInsensitiveMap<>();
            layoutsFonts = new HashMap<>();
            
            String conn = "";

            //Default connection of the template/layout.
            if(ob.connection != null) conn = ob.connection;

            //path for the ob.name.svggz from adr.
            String path = m_project.getPathProj() + File.separator;
            if (layout) path += "Layouts" + File.separator ;

            //project.
            String adr = path+ob.name + ".svg";
            String dest = dirDest + trqProjectTag + ob.name;

            //compress.
            if(!layout && screensine==null){
                Utility util = new Utility();
                util.fileToGzip(adr, dataEveryPath + trqProjectTag + ob.name + ".svggz");
            }

            //get the svg from the file.
            Utility util = new Utility();
            SVGDocument svg = util.getSvg(new File(adr));

            //containers.
            HashMap<String, String> jsLayoutEvery = new HashMap<String, String>();
            if(abortCode > 1) return;

            //change the svg for layout. Can contain AreaShape.
            Element layer = LayerObject.getActiveAreaLayerElement(svg);
            if(layer!=null)
            {
                ArrayList list = AreaShape.getAreaNodes(layer);
                //every element.
                for(int i = 0;i < list.size();i++)
                {
                    //the element.
                    if(!(list.get(i) instanceof Element)) continue;
                    try
                    {
                        Element el = (Element)list.get(i);
                        String attr = MS.getAttributeMS(el,"label");
                        //attributes & animations.
                        if(!(attr.startsWith("{") && attr.endsWith("}"))) continue;

                        Type collectionType = new TypeToken<List<attrPomClass>>(){}.getType();
                        List<attrPomClass> attrPoms = new Gson().fromJson("["+attr+"]",collectionType);

                        LinkedList animace = new Utility().getParseAnimace(attr);

                        boolean openExist = false;
                        String aniStr = "";
                        for(int j = 0;j < attrPoms.size();j++)
                        {
                            //layout open.
                            switch(attrPoms.get(j).attr)
                            {
                                //open.
                                case "open":
                                    openExist = true;
                                    break;
                                default:
                                    // The animace entries are expected to line up index for index
                                    // with attrPoms. Every non-open entry is kept, and when an
                                    // open exists the label is rewritten without the opens.
                                    String one = new Gson().toJson(animace.get(j));
                                    if(!aniStr.isEmpty()) aniStr += ",";
                                    aniStr += one;
                            }
                        }

                        //open exist.
                        if (openExist) el.setAttributeNS("http://www.inkscape.org/namespaces/inkscape","inkscape:label",aniStr);
                    }
                    catch (Exception ex)
                    {
                        //do nothing.
                    }
                }
            }
            //the svg for the template view.
            if (!layout)
            {
                try
                {
                    //empty.
                    Layout template = null;
                    for(Layout temp:m_project.getData().layouts.list)
                    {
                        //find the layout.
                        if(temp.name.equals(isMobile ? ob.layoutMobile : ob.layout))
                        {
                            template = temp;
                            break;
                        }
                    }
                    //layouts.
                    String FileAdr = m_project.getPathProj()+File.separator+"Layouts"+File.separator;
                    LayoutsNew layNew = new LayoutsNew();
                    layNew.addLayout(m_project,svg,template,FileAdr,layoutImages,datagenLayoutsJs,false, this.layoutsFonts);
                    new LayoutsNew().addEffect(template,m_project.getPathProj(),ob.name,trqProjectTag);
                }
                catch (Exception ex)
                {
                    data.printStackTrace(ex);
                }
            }
            //list of sound.
            if(abortCode > 1) return;
            HashMap<String, DataTagy> soundTags = new HashMap<>();
            counterPLC = 0L;

            //sound.
            if(!ob.sound.trim().isEmpty())
            {
                ProjectData.soundAnim sound = new Gson().fromJson(ob.sound,ProjectData.soundAnim.class);
                for(ProjectData.soundAnimData anim:sound.list)
                {
                    // counterPLC numbers the sound tags in order of addition. It is reset to 0
                    // just above for this view.
                    this.utility.getElementDataAddTagAnim(this.aliasTableProject, soundTags, anim.tag+"@@1", counterPLC, conn,null,false);
                    counterPLC++;
                    if(aliasTableProject != null)
                    {
                        //get the name and alias tag.
                        String[] tag = anim.tag.split("@");
                        // Assumes anim.tag holds "name@alias". A tag without "@" throws and ends
                        // the view through the outer catch.
                        String result = aliasTableProject.get(tag[1]);
                        if(result != null)
                        {
                            String[] resultSplit = result.split(";");
                            String addRes = "";

                            //add to us.
                            if(resultSplit.length > 1) addRes = resultSplit[1];
                             // The alias entry is "connection;prefix". The prefix goes in front of
                             // the tag name, so for example "K;P" and "T@A" give "PT@K".
                             anim.tag = addRes + tag[0] + "@" + resultSplit[0];
                        }
                    }
                    //sound.
                    ProjectData.webAttrSoundAnim attr = new ProjectData.webAttrSoundAnim("","viewSound",anim);
                    //animation.
                    if(!lastCheckTag.isEmpty()) lastCheckTag += ",";
                    lastCheckTag += new Gson().toJson(attr,ProjectData.webAttrSoundAnim.class);
                }
            }
            if(abortCode > 1) return;

            trqTags = new HashMap<String,List<String>>();

            webTagsMap mem = new webTagsMap();

            //browse the svg file
            if(svg != null && svg.getDocumentElement() != null)
            {
                SVGSVGElement el = svg.getRootElement();
                walkSvgNodes(ob, svg, el, "....", conn, soundTags);
                walkNodeTree(el, "....");
            }

            // make a copy of the font files used by the document
            try
            {
                String adrProject = m_project.getPathProj();
                String adrHome = data.getHomeDir();
                Map fontPaths = data.fontsTTF.getFontsMap();
                File fontsDir = new File(adrProject, "Fonts");
                try {fontsDir.mkdirs();} catch(Exception err) {}
                String[] fontFiles = fontsDir.list();

                for (Map.Entry<String,String> fontPair : layoutsFonts.entrySet())
                {
                     String font = fontPair.getKey();

                     if (font.contains("#"))
                     {
                         // only the part before '#'
                         try {
                                 font = font.split("#")[0];
                             }
                             catch(Exception err) {}
                     }

                     List<String> paths = (List<String>) fontPaths.get(font);
                     if (paths == null) continue;
                     for (String fontPath : paths)
                     {
                         String fontParent = new File(new File(fontPath).getParent()).getParent();
                         if (!fontParent.equals(adrHome) && !fontParent.equals(adrProject))
                            continue;

                         boolean exist = false;
                         for(String s : fontFiles)
                         {
                             if (s.equals(new File(fontPath).getName()))
                             {
                                 exist = true;
                                 break;
                             }
                         }

                         if (exist) continue;
                         try
                         {
                             File oldFile = new File(fontPath);
                             File newFile = new File(fontsDir,oldFile.getName());
                             FileUtils.copyFile(oldFile, newFile);
                         }
                         catch (Exception err)
                         {

                         }
                     }
                }
            }
            catch(Exception err)
            {
                data.printStackTrace(err);
            }

            //active areas, SQL tables get their own tag.
            layer = LayerObject.getActiveAreaLayerElement(svg);
            if(layer!=null)
            {
                ArrayList list = AreaShape.getAreaNodes(layer);
                //every element.
                for(int i = 0;i < list.size();i++)
                {
                    //the element.
                    if(!(list.get(i) instanceof Element)) continue;

                    Element el = (Element)list.get(i);

                    //attributes.
                    String attribute = MS.getAttributeMS(el,"ActiveAreaData");

                    //area.
                    ActiveAreaData area = new Gson().fromJson(attribute,ActiveAreaData.class);

                    if(area == null) continue;

                    area.parentid = el.getAttribute("id");

                    try{
                        if (area.openData != null ){
                            if(area.openData.type.equals("table")){
                                utility.getElementDataAddTagAnim(this.aliasTableProject, soundTags, "TABLE@@1", counterPLC++, area.openData.sqlTableConn,null,true);
                                // write: ID of map soundTags
                                area.openData.sqlTableTrq = soundTags.size() - 1;

                                el.setAttributeNS("http://www.renvimex.org","renvimex:ActiveAreaData", new Gson().toJson(area,ActiveAreaData.class));
                            }
                        }
                        else
                        {
                            el.setAttributeNS("http://www.renvimex.org","renvimex:ActiveAreaData", new Gson().toJson(area,ActiveAreaData.class));
                        }
                    }
                    catch(Exception err)
                    {

                    }

                }
            }

            tags = new webTags();

            // walk through all the read tags
            for(Map.Entry<String,DataTagy> entry:soundTags.entrySet())
            {
                if(abortCode > 1) return;
                boolean isMemoryTag = false;
                // key: address@@size[table]@@start@@headline
                String[] split = entry.getKey().split("@@");
                String tableHeadlineTag = null;
                Integer tableSize = 1;
                Integer tableStartBin = 0;
                String tagAddress = split[0];

                if(split.length >= 2){
                    // A size field ending in "table", such as "10table", marks a memory tag with
                    // length 10.
                    if (split[1].endsWith("table")){
                        isMemoryTag = true;
                    }
                    try{
                        tableSize = Integer.valueOf(split[1].replace("table",""));
                    } catch(NumberFormatException err){
                        tableSize = 1;
                        //not valid int format
                    }
                }

                if(split.length >= 3){
                    try{
                        tableStartBin = Integer.valueOf(split[2]);
                    } catch(NumberFormatException err){
                        tableStartBin = 0;
                        //not valid int format
                    }
                }

                if(split.length >= 4){
                    tableHeadlineTag = split[3];
                }

                //tag.
                dataTag = entry.getValue();

                //reference starting with '='.
                if(tagAddress.startsWith("="))
                {
                    //split.
                    String[] tempS = tagAddress.split(";");
                    if(tempS.length >= 2)
                    {
                        String cn = conn;
                        tagAddress = tempS[1];
                        //address contains connection.
                        if(tempS[1].contains("@"))
                        {
                            String[] temp = tempS[1].split("@",2);
                            if(temp.length > 1)
                            {
                                tagAddress = temp[0];
                                cn = temp[1];
                            }
                        }
                        webTag mTag = new webTag(tagAddress, tableSize, cn, tableStartBin, makeTagAddress(tagAddress, cn), dataTag,tableHeadlineTag,isMemoryTag);
                        tags.data.add(mTag);
                    }
                    else
                    {
                        //add values.
                        Object o = data.findTags(tagAddress,false);
                        if(o != null)
                        {
                            //every tag.
                            for(String r:(ArrayList<String>)o)
                            {
                                String cn = conn;
                                tagAddress = r;
                                if(r.contains("@"))
                                {
                                    String[] temp = r.split("@",2);
                                    if(temp.length > 1)
                                    {
                                        tagAddress = temp[0];
                                        cn = temp[1];
                                    }
                                }
                                webTag mTag = new webTag(tagAddress, tableSize, cn, tableStartBin, makeTagAddress(tagAddress, cn), dataTag,tableHeadlineTag,isMemoryTag);
                                tags.data.add(mTag);
                            }
                        }
                    }
                }
                else
                {
                    String cn = conn;
                    //address contains connection.
                    if(tagAddress.contains("@"))
                    {
                        // The split is limited to 2 parts, so only the first "@" separates the
                        // address from the connection. The remaining "@"s stay in the connection.
                        String[] temp = tagAddress.split("@",2);
                        if(temp.length > 0) tagAddress = temp[0];
                        if(temp.length > 1) cn = temp[1];
                    }
                    webTag mTag = new webTag(tagAddress, tableSize, cn, tableStartBin,makeTagAddress(tagAddress, cn), dataTag,tableHeadlineTag,isMemoryTag);
                    tags.data.add(mTag);
                }
            }

            //tags from the mem file.
            if(layout) importIoList(FileMem, adr + ".mem", conn, tags, trqTags);
            else importIoList(FileMem, dest + ".svg.mem", conn, tags, trqTags);

            importEffectTags(FileMem, adr + ".mem", conn, tags, null, trqTags);
            if (this.abortCode > 1) return;

            if (this.debugViewName != null && this.debugViewName.equals(ob.name))
            {
                warningsA = "";
                for (webTag tag : (List<webTag>)(List)tags.data)
                {
                    // The debug string separates tags with "#;;#" and fields with "#;#".
                    if (!warningsA.isEmpty()) warningsA += "#;;#";
                    warningsA += tag.origTag + "#;#" + tag.type + "#;#" + tag.len ;
                }
            }

            String siTagsString = new Gson().toJson(tags,webTags.class);

            //put the absolute path to tag to the addresses map
            for(webTag tag : (List<webTag>)(List)tags.data)
            {
                ArrayList<webTag> namedListTemp = (ArrayList<webTag>) mem.tags.get(tag.plc);
                if (namedListTemp == null)
                    namedListTemp = new ArrayList<webTag>();
                namedListTemp.add(tag);
                mem.tags.put(tag.plc,namedListTemp);
                String tagAddress = tag.address;
                tagAddress = tagAddress.trim();
                if (tagAddress.isEmpty()) continue;

                // filling file MEM

                if(tagAddress.contains("@")) FileMem.put(tag.address,1);
                else FileMem.put(tag.address + "@" + tag.plc,1);


                tagAddress = js.correctTagByConn(m_project, tag.address, tag.plc);
                tagAddress += "@@" +tag.len+"@@"+tag.type;
                // Add parameters if present
                if(tag.params != null && !tag.params.isEmpty()) tagAddress = tagAddress+"@@"+tag.params;
                // The key has the form "address@@len@@type[@@params]". This is the same format
                // that the TRQ loop above splits on "@@".
                utility.trqAddTag(tag.plc,tagAddress,trqTags,tag.isSqlTable);
            }
            if(abortCode > 1) return;

            //attributes of the animator.
            String pravyString = new Gson().toJson(access,webAttrPravaViz.class);
            String anmTextyString = new Gson().toJson(paramTextIds,ArrayList.class);
            String anmTextyIDsA = new Gson().toJson(pendingB,ArrayList.class);
            String componentIDsString = new Gson().toJson(componentElementIds,ArrayList.class);

            lastCheckTag = "["+lastCheckTag+"]";
            effects = "["+effects+"]";
            clickIds = "["+clickIds+"]";
            chartTagsString = "["+chartTagsString+"]";
            SVGSVGElement eTemp = svg.getRootElement();
            String w = "";
            String h = "";
            //svg.
            if(eTemp != null){
                //width and height of the SVG.
                w = eTemp.getAttribute("width").toLowerCase().replace("px", "");
                h = eTemp.getAttribute("height").toLowerCase().replace("px", "");
            }

            String jsString = "";
            if(layout) jsString = utility.readFileToString(adr + ".js");
            else jsString = utility.readFileToString(dest + ".svg.js");
            JComboBox box = new JComboBox();
            scriptFunctions.setScriptFunction(box, jsString);
            if(abortCode > 1) return;
            List<String> jsFunctionsString = new LinkedList<String>();
            //end.
            for(int i = 0;i < box.getItemCount();i++)
            {
                //add the combobox.
                jsFunctionsString.add((String)box.getItemAt(i));
            }

            Map<String,List<String[]>> list = new HashMap<String,List<String[]>>();
            //find tags from mem file
            String memString = "";
            if(layout) memString = utility.readFileToString(adr + ".mem");
            else memString = utility.readFileToString(dest + ".svg.mem");
            String[] split = memString.split("\n");

            for(String string:split)
            {
                boolean endS = false;
                // A line ending in ";" has a space appended, so split keeps the trailing empty
                // field. For "MS" rows, that field becomes "".
                if(string.endsWith(";"))
                {
                    endS = true;
                    string += " ";
                }
                //add.
                String[] strings = string.split(";");
                if(strings.length < 2) continue;
                //not.
                if(!list.containsKey(strings[0])) list.put(strings[0],new ArrayList<String[]>());
                //add.
                List<String[]> array = list.get(strings[0]);
                String[] arrays = new String[strings.length-1];
                //every string.
                for(int i = 1;i < strings.length;i++)
                {
                    if(i == 2)
                    {
                        // Column 2 depends on the row name: "MS" rows keep the text as it is, "M"
                        // rows are trimmed with an empty value becoming "0", and other rows get
                        // the alias prefix. The "MS" test must come first, because "MS" also
                        // starts with "M".
                        if(strings[0].toUpperCase().startsWith("MS"))
                        {
                            if(endS) arrays[1] = "";
                            else arrays[1] = strings[2];
                        }
                        else if(strings[0].toUpperCase().startsWith("M"))
                        {
                            arrays[1] = strings[2].trim();
                            //empty.
                            if(arrays[1].isEmpty()) arrays[1] = "0";
                        }
                        else
                        {
                            //prefix
                            arrays[i-1] = utility.addPrefix2Tag(this.aliasTableProject,strings[i]);
                        }
                    }
                    else arrays[i-1] = strings[i];
                }
                //add.
                array.add(arrays);
            }
            if(abortCode > 1) return;

            List<ProjectData.spojeniAll> spojs = m_project.getData().getSpoje();

            webTagsMap tagyTrq = new webTagsMap();

            //walk through all the tags to read
            for(Map.Entry<String,List<String>> entry:trqTags.entrySet())   // trqTags - alias, list of trq tags
            {
                if(abortCode > 1) return;
                String trqConnection = entry.getKey();
                List<String> trqTrtTrq = entry.getValue();

                // The SQL-table suffix is stripped so the alias check and the connection lookup
                // see the plain connection name.
                if (trqConnection.endsWith("__@@_sqlTABLE"))
                    trqConnection = trqConnection.substring(0, trqConnection.indexOf("__@@_sqlTABLE"));

                //address contains connection.
                String alias = trqConnection;
                if(trqConnection.contains("@"))
                {
                    try
                    {
                        // Only the part after the first "@" is taken as the alias. If there is no
                        // text after "@", the exception is swallowed and the whole key stays the
                        // alias.
                        String[] temp = trqConnection.split("@");
                        alias = temp[1];
                    }
                    catch(Exception err)
                    {

                    }
                }

                //check connection.
                boolean find = false;

                // for scripts
                if (alias.equalsIgnoreCase("script")) find = true;

                // for parameters
                if (!find && ob.name.toLowerCase().contains("[par]") && alias.matches("^\\$[0-9]*\\$$")) find = true;

                if (!find)
                {
                    for(ProjectData.spojeniAll sa:spojs)
                    {
                        //find.
                        if(sa.getAlias().equals(alias)) {find = true; break;}
                    }
                }

                //not find.
                if(!find)
                {
                    // The error log is capped. Once it reaches 60 characters, " ..." is added once;
                    // the remaining connections of this view still get their TRQs.
                    if(logError.length() >= 60)
                    {
                        //add.
                        if(!logError.endsWith(" ...")) logError += " ...";
                    }

                    //add.
                    else logError += " \""+ob.name+"\":\""+alias+"\"";
                }

                //connection index.
                int iconn =0;
                // connection via alias list
                if (!trqConnection.startsWith("$") || !trqConnection.endsWith("$"))
                {
                    // iconn stays 0 when the alias is not found, which means the first connection.
                    for (int j = 0; j < this.allSpojs.size(); j++)
                    {
                        if (trqConnection.equals(this.allSpojs.get(j).getAlias()))
                        {
                            iconn = j;
                            break;
                        }
                    }
                }
                else
                {
                    String siPlcN = trqConnection.replace("$", "");
                    int i = 1;
                    try{
                        i = Integer.parseInt(siPlcN);
                    }
                    catch(NumberFormatException err)
                    {
                        i = 1;
                    }
                    // Parameter connections get a negative index. For example, "$3$" gives -3, and
                    // an unparsable number falls back to -1.
                    iconn = -i;
                 }

                //data of the transaction.
                ArrayList lt = (ArrayList) mem.tags.get(trqConnection);
                ArrayList listTags = new ArrayList();

                for (String zTagAdrTrq : trqTrtTrq)
                {
                    String[] arr = zTagAdrTrq.split("@@");

                    // Get list of tags for the TRQ reading.
                    if (arr != null && lt != null)
                    {
                        for(webTag tag : (ArrayList<webTag>)lt)
                        {
                            // Check whether the tag is in the list.
                           int size = 1;
                            try
                            {
                                size = Integer.valueOf(arr[1]);
                            }
                            catch (NumberFormatException err)
                            {
                            }

                            if(tag.address.equals(arr[0]) && tag.len == size)
                            {
                                listTags.add(tag);
                                break;
                            }

                        }
                    }
                }

                //read trq.
                ProjectData.TrqData trq = new ProjectData.TrqData();
                trq.connID = iconn;
                trq.refresh = ob.refresh;

                //add trq data.
                for (String e:trqTrtTrq)
                {
                     ProjectData.TrqTagData tagTrq = new ProjectData.TrqTagData();
                     String[] point = e.split("@@");
                     if (point != null)
                     {
                         String jmenoTagu = point[0];
                         tagTrq.tag = jmenoTagu;

                         try
                         {
                             // A missing or non-numeric count or type keeps the TrqTagData
                             // default. Only NumberFormatException is caught here, so a missing
                             // field ends the whole view through the outer catch.
                             tagTrq.count = Integer.valueOf(point[1]);
                         }
                         catch (NumberFormatException err)
                         {
                         }

                         try
                         {
                             tagTrq.type = Integer.valueOf(point[2]);
                         }
                         catch (NumberFormatException err)
                         {
                         }

                         String[] point2 = null;
                         // Parameters are read from "length;ends;name[;bits]". Fewer than three
                         // fields means no params.
                         if (point.length >= 4) point2 = point[3].split(";");
                         if( point2!=null && point2.length >= 3)
                         {
                             try
                             {
                                 ProjectData.paramsData params = new ProjectData.paramsData();

                                 try
                                 {
                                     params.length = Integer.valueOf(point2[0]);
                                 }
                                 catch (NumberFormatException err){}

                                try
                                {
                                    //get the length.
                                    params.lengthText = params.length.toString();
                                }
                                catch (Exception ex) {}

                                try
                                {
                                    params.ends = Integer.valueOf(point2[1]);
                                }
                                catch (NumberFormatException err){}

                                params.name = point2[2];
                                if (point2.length >= 4)
                                {
                                    try
                                    {
                                        //only the bits.
                                        String bits = point2[3].replaceAll("[^0-9]","");
                                        params.bits = Integer.valueOf(bits);

                                    }
                                    catch (NumberFormatException err){}
                                }
                                else
                                {
                                    // There is no number of bits specified, try finding it from the path
                                    // try to read the number of bits from the path parameter, where name is 'bits'
                                    TagUnitNew unit = this.m_project.getData().db.getTagUnitForTag(tagTrq.tag+"@"+alias);
                                    if(unit!=null)
                                    {
                                        try
                                        {
                                            Type pathType = new TypeToken<LinkedList<String>>(){}.getType();
                                            LinkedList<String> arrPars = (LinkedList<String>) new Gson().fromJson(unit.getPath(), pathType);
                                            if(arrPars!=null && arrPars.size()>0)
                                            {
                                                ProjectData.paramsData tempParams = new Gson().fromJson(arrPars.get(0), ProjectData.paramsData.class);
                                                if(tempParams!=null)
                                                {
                                                    params.bits = tempParams.bits;
                                                }
                                            }
                                        }
                                        catch (Exception err1)
                                        {
                                            // do nothing
                                        }
                                    }

                                }
                                //add.
                                tagTrq.params = params;
                            }
                            catch(Exception err)
                            {

                            }
                         }
                     }
                     trq.tags.add(tagTrq);
                }

                if(ob.persistentRead) trq.persistantRead = true;


                // Identify existing ID of TRQ.
                Integer trqID = -1;
                // A TRQ equal to one already collected in an earlier view reuses that one's ID.
                // This way the views share one readout instead of adding a duplicate.
                for(ProjectData.TrqData tr : this.projectLayoutTagsTrq)
                {
                    if(tr.equal(trq))
                    {
                        trqID = tr.trqID;
                        break;
                    }
                }

                //not the value ID.
                if(trqID < 0)
                {
                    //set the ID.
                    trqID = this.projectLayoutTagsTrq.size();
                    // IDs are handed out as the list index, so they stay dense and start at 0.
                    // This holds only while projectLayoutTagsTrq is only ever appended to.
                    trq.trqID = trqID;
                    this.projectLayoutTagsTrq.add(trq);
                }

                //add to the list.
                Utility u = new Utility();
                // Records which view or layout view uses this TRQ ID. A shared ID collects one
                // entry per view.
                u.addTrqDiagnostic(this.projectLayoutTagsTrqDiag, trqID, (layout?"layoutView" :"view"), ob.name);

                //add to the map.
                if(!ProjectData.MakeTrqFile)
                {
                    if(lt != null)
                    {
                        //add the tags.
                        tagyTrq.tags.put(trqID.toString(),listTags);
                        ArrayList<webTag> list1 = new ArrayList<>();

                        for(webTag t : (ArrayList<webTag>)listTags) list1.add(new webTag(t));

                        // Deep copies of the tags are stored globally, so removing TABLE tags from
                        // tagyTrq further down leaves trqWebTags untouched.
                        this.trqWebTags.tags.put(trqID.toString(),list1);
                    }
                }
                else
                {
                    String trqText = "";
                    //trq text
                    for(String e:trqTrtTrq)
                    {
                        //there is no first string.
                        if(!trqText.isEmpty()) trqText += ";";
                        //add the text.
                        trqText += e;
                    }

                    // The TRQ text has the form "connIndex'refresh'tags", with "@@" turned into
                    // "~". For example, connection 2, refresh 500 and tags "A@@1@@3;B@@2@@4" give
                    // "2'500'A~1~3;B~2~4".
                    trqText = iconn+"'"+ob.refresh+"'"+trqText.replace("@@","~");

                    // A persistent read appends "'-1", so the same tags read with and without
                    // persistence give two different TRQ texts and two separate entries.
                    if(ob.persistentRead) trqText = trqText + "'-1";

                    Integer test = -1;
                    //the list of all pTrqs.
                    for(String e:pTrqs)
                    {
                        //parts.
                        String[] parts = e.split("'",2);
                        // Each pTrqs entry is "id'text", split only at the first apostrophe so
                        // that apostrophes inside the text stay intact. Entries without an
                        // apostrophe are skipped.
                        if(parts.length != 2) continue;
                        //setup.
                        if(parts[1].equals(trqText)){test = Integer.parseInt(parts[0]);break;}
                    }

                    //can't find.
                    if(test < 0)
                    {
                        //the ID.
                        test = pTrqs.size() - 1;
                        //add.
                        String value = test + "'" + trqText;
                        // The new entry's number is the list size minus one, taken before the add.
                        // This is not the trqID used as the map key.
                        pTrqs.add(value);

                        if(this.debugViewName != null && this.debugViewName.equals(ob.name))
                        {
                            if(warningsB == null) warningsB = "";
                            if(!warningsB.isEmpty()) warningsB += "#;;#";
                            warningsB += value;
                        }

                        ArrayList<webTag> list1 = new ArrayList<>();
                        for(webTag t : (ArrayList<webTag>)listTags) list1.add(new webTag(t));

                        this.trqWebTags.tags.put(trqID.toString(), list1);
                    }

                    // Without the TRQ file, the map is keyed by trqID. With the TRQ file, it is
                    // still keyed by trqID, not by the pTrqs number.
                    if(lt != null) tagyTrq.tags.put(trqID.toString(),listTags);
                }
            }

            // remember the TRQ IDs used by this view.
            if(openReferLayouts != null)
            {
                List<String> list2 = new ArrayList<>();
                //tags TRQ.
                for (Map.Entry entry : (Set<Map.Entry>)(Set)tagyTrq.tags.entrySet()){
                    try{
                        String key = (String)entry.getKey();
                        // if there is something wrong with the key
                        if(key == null || key.isEmpty()) continue;
                            list2.add(key);
                    } catch(Exception e){
                        data.printStackTrace(e);
                    }
                }

                openReferLayouts.put(ob.name,list2);
            }

            if (this.abortCode > 1) return;

            String siJsSwitchesFull = "[]";
            // link opened SQL tables to their TRQ
            for (webAttrSetList aSetList:setList)
            {
                // Each set contains a list of opens
                for (AttrOpen ao:aSetList.data.listOpen)
                {
                    if(ao.openData == null) continue;
                    if(ao.openData.type == null) continue;

                    if(ao.openData.type.equals("table"))
                        for(Map.Entry entry : (Set<Map.Entry>)(Set)trqWebTags.tags.entrySet())
                        {
                            List<webTag> mTag = (List<webTag>)entry.getValue();
                            String currentTrqId = (String) entry.getKey();
                            boolean equal = false;
                            for(webTag tag : mTag){
                                if (tag.address.equals("TABLE") && tag.plc.equals(ao.openData.sqlTableConn)){
                                    ao.openData.sqlTableTrq = Integer.parseInt(currentTrqId);
                                    equal = true;
                                    break;
                                }
                            }
                            if(equal) break;
                        }
                }
            }
            siJsSwitchesFull = new Gson().toJson(setList,List.class);



            String siEffectsNewFull = "[]";
            File svgEffect = new File(adr.substring(0,adr.length()-3) + "eff");
            if(svgEffect.exists()) siEffectsNewFull = SaveForSVG.loadFromFile(svgEffect,this.aliasTableProject);

            siTagsString = siTagsString.replace("\\u003d", "=");
            siTagsString = siTagsString.replace("\\=", "=");
            JSONObject tagsDataJson = (JSONObject)JSONValue.parse(siTagsString);
            JSONArray tagsDataArray = (JSONArray)tagsDataJson.get("data");
            String siTagsString2 = tagsDataArray.toString();
            /**
             * Drop TABLE tags and the TRQs left without tags.
             */
            List<String> tagsToRemove = new ArrayList<>();
            for(Map.Entry entry:(Set<Map.Entry>)(Set)tagyTrq.tags.entrySet()){
                String key = (String)entry.getKey();
                List<webTag> value = (List<webTag>)entry.getValue();
                List<webTag> mT = new ArrayList<>();
                for(webTag  t : value){
                    if(t.address.equals("TABLE")){
                        mT.add(t);
                    }
                }
                for(webTag t : mT){
                    // TABLE tags are removed from tagyTrq only. A TRQ left with no other tags is
                    // dropped.
                    value.remove(t);
                }
                //check.
                if(value.isEmpty()) tagsToRemove.add(key);
            }

            //remove the tags.
            for(String r:tagsToRemove) tagyTrq.tags.remove(r);

            String siMemString = new Gson().toJson(tagyTrq,webTagsMap.class);
            //Key file contents
            //find the file ob.name.svg.key
            String fileText = new File(dirDest).getParent() + File.separator + trqProjectTag + ob.name + ".svg.key";

            String siKeysString = translateKeysFile(fileText);

            String jsAdd ="";
            if(layout) jsAdd = ",\"js\":"+new Gson().toJson(jsString,String.class);

            //JSON data.
            String everyDataStr ="{"
                    + "\"tags\":"+ siTagsString2 + ","
                    + "\"tagsTrq"+ siMemString.substring(6,siMemString.length()-1) +","
                    + "\"anims\":" + lastCheckTag.replace("\\u003d", "=").replace("\\=", "=") + ","
                    + "\"sets\":"+ siJsSwitchesFull.replace("\\u003d", "=").replace("\\=", "=") + ","
                    + "\"effects\":"+ effects.replace("\\u003d", "=").replace("\\=", "=") + ","
                    + "\"clicks\":"+ clickIds.replace("\\u003d", "=").replace("\\=", "=") + ","
                    + "\"access\":" + pravyString.replace("\\u003d", "=").replace("\\=", "=") +","
                    + "\"charts\":"+ chartTagsString.replace("\\u003d", "=").replace("\\=", "=") + ","
                    + "\"mem\":" + new Gson().toJson(list,list.getClass())
                    + jsAdd + ","
                    + "\"jsFunctions\":" + new Gson().toJson(jsFunctionsString,List.class) + ","
                    + "\"key\":"+(siKeysString.isEmpty() ? "{}" : siKeysString) +","
                    + "\"refresh\":"+ ob.refresh +","
                    + "\"defaultPlcname\":"+new Gson().toJson(ob.connection,String.class) +","
                    + "\"curpage\":"+new Gson().toJson(new File(dest).getName(),String.class) +","
                    + "\"errs\":[],"
                    + "\"infos\":[],"
                    + "\"svg\":{"
                    + "\"width\":" + w + ","
                    + "\"height\":" + h + "},"
                    + "\"texts\":" + anmTextyString + ","
                    + "\"textElementIDs\":" + anmTextyIDsA + ","
                    + "\"componentElementIDs\":" + componentIDsString + ","
                    + "\"zoom\":{"
                    + "\"enabled\":" + ob.zoomEnabled + ","
                    + "\"default\":\"" + ob.defZoom + "\""
                    + "},"
                    + "\"onTouch\":[],"
                    + "\"areas\":[],"
                    + "\"layoutjs\":" + new Gson().toJson(jsLayoutEvery,Map.class) + ","
                    + "\"locks\":"+new Gson().toJson(locks,locks.getClass())+","
                    + "\"lockKey\":\"" + ob.key + ";"+(ob.keyShift?"1":"0")+(ob.keyCtrl?"1":"0")+(ob.keyAlt?"1":"0")+(ob.keyCmd?"1":"0")+"\","
                    + "\"effectsNew\":" + siEffectsNewFull + "__llasfb&*^)(aufuill__}";

            String versionString = "";
            //layout is false.
            if(!layout)
            {
                if(webLayoutStyle != null)
                {
                    //set.
                    for(Map.Entry<String,String> nawD : datagenLayoutsJs.entrySet())
                    {
                        //layout.
                        String layout1 = webLayoutStyle.get(nawD.getValue());
                        if(layout1 != null) datagenLayoutsJs.put(nawD.getKey(),layout1);
                    }
                }

                String text = ",\"layoutView\":{";

                int i = 0;
                for(Map.Entry<String,String> entry:datagenLayoutsJs.entrySet())
                {
                    //add.
                   if(i++ > 0) text += ",";
                   String name = entry.getKey();
                   String value = entry.getValue();

                   //add.
                   text += new Gson().toJson(name,String.class) + ":" + value;
                }

                text += "}";

                //add.
                versionString = text;
            }

            // copy the layout images into the project images folder if missing
            if(layoutImages != null && !layoutImages.isEmpty()){
                for(Map.Entry<String, String> entry : layoutImages.entrySet()) {
                    String layoutImage = entry.getKey();

                    String desDirLayoutDir = m_project.getPathProj() + File.separator + ProjectData.directoryDataEveryImages + File.separator + "Layouts";
                    try {
                        new File(desDirLayoutDir).mkdirs();
                    } catch(Exception err){}

                    File desFile = new File(desDirLayoutDir + File.separator + layoutImage);
                    // Images already present in the destination are not overwritten.
                    if( desFile.exists() ) continue;

                    //copy.
                    try{
                        FileUtils.copyFile(new File(m_project.getPathProj() + File.separator + "Layouts" + File.separator + ProjectData.directoryDataEveryImages, layoutImage), desFile);
                    }
                    catch(Exception err){
                    }
                }
            }


            SVGDocument svgWeb = (SVGDocument)WebSvg.getWebSvg(svg,m_project.getData().settings, everyDataStr, trqWebTags, versionString);
            if(layout && webLayoutStyle != null)
            {
                try
                {
                    // WebSvg.textAllCorr carries the layout result out of getWebSvg. It is stored
                    // per layout name and then cleared, so the next view does not reuse it.
                    webLayoutStyle.put(ob.name,WebSvg.textAllCorr);
                }
                catch(Exception ex){}
                WebSvg.textAllCorr = null;
            }
            if(abortCode > 1) return;

            if(!layout)
            {
                Utility u = new Utility();
                u.putFonts2Svg(m_project,svgWeb,"data/every/", layoutsFonts);

                //update the labels.
                updateSvgLabels(svgWeb,svgWeb.getRootElement(),conn);

                //save.
               XMLPrinter.printXML(svgWeb,new File(dest + ".svg"),null);
            }
        }
        catch(Exception ex)
        {
            //print the stack trace.
            data.printStackTrace(ex);
        }
    }
                  // list of AttrSetStacks
            
    // "private" NESTED CLASSES
    private final class ConnTarget {
    	public ProjectData.TrqData trqData = new ProjectData.TrqData();
    	public int connIndex = 0;
    	public String connName;
    	public String extra = "";
    	
    	public ConnTarget(String inputTag) {
			// find the connection name and its index
    		resolveConnection(inputTag);
		}

    	// metoda slouží k vyhledání skutečného jména připojení pro daný tag
    	// z inputTag se provede lookup do aliasMap a získá se skutečný název
    	private void resolveConnection(String inputTag) {
    		connIndex = 0;
    		connName = inputTag;
    		
    		// translate the alias into the connection name
            connName = aliasMap.get(connName);
            // Unaliased tags keep their own text as the connection name.
            if(connName == null) connName = inputTag;
            // z hodnoty se středníky beru jen první část
    		if(connName.contains(";")) {
    			try {
    				// A value containing ';' keeps only its text before the first ';', and that
    				// name is looked up again in aliasMap below.
    				connName = connName.split(";")[0];
    			} catch(Exception ecx) {}
    		}
    		extra = "";
    		// look up the connection name again for its parameters
            String tmp = aliasMap.get(connName);
            if(tmp != null) {
            	// Limit 2 keeps every later ';' inside extra, so "conn;a;b" gives connName "conn"
            	// and extra "a;b".
            	String[] pole = tmp.split(";", 2);
            	if(pole.length > 0) connName = pole[0];  
            	if(pole.length > 1) extra = pole[1];
            }                                              
 
            // get connection index from connName
            for(int i = 0; i < connections.size(); i++) {
                // Case-insensitive match against each connection alias; the first match wins.
                if(connName.equalsIgnoreCase(connections.get(i).getAlias())) {
                	connIndex = i;
                	return ;		
                }
            }
    	}
    }
    
    // klíče obrazovek
    private String translateKeysFile(String KeysFile) {
    	String data = utility.readFileToString(KeysFile);    	    	
    	
    	Gson gson = new Gson();
    	
    	ProjectData.obrazovkaKeys obrKeys = gson.fromJson(data, ProjectData.obrazovkaKeys.class);
    	
    	if (obrKeys != null) {
    		// dojdu k obrazovkám a dekoduji obrKey objekty
    		for (ProjectData.obrazovkaKey obrKey : obrKeys.keys) {
    			obrKey.onClick = translateAttrSets(obrKey.onClick);
    			obrKey.onUp = translateAttrSets(obrKey.onUp);
    			obrKey.onDown = translateAttrSets(obrKey.onDown);
    		}   
    		// serialize back the data                    			    		
    		data = gson.toJson(obrKeys, ProjectData.obrazovkaKeys.class);
    	}    	

    	return(data);   	    	
    }
    
    // převede dávky attrsetů na AttrSetStacky
    private String translateAttrSets(String compressedAttrSetData) {    
    	// Null or empty input comes back unchanged and adds no stacks.
    	if (compressedAttrSetData == null || compressedAttrSetData.isEmpty()) return(compressedAttrSetData);
    	Type typePage = new TypeToken<List<AttrSet>>(){}.getType();        // type
    	List<AttrSet> attrList = null;
    	
    	Gson gson = new Gson();    	                
    	
    	// iteruji přes attrsety a hledám jejich akce
    	attrList = gson.fromJson(compressedAttrSetData, typePage);
    	if(attrList != null) {    	 
    	 
    		int actualBatchId = -1;
    		AttrSetStack attrSetStack = null;    		
    		
			for (AttrSet attributeSet : attrList) {   				
				try {
					// Only attribute sets with data and a memory flag other than "YES" are
					// grouped; the rest pass through unchanged apart from serialization.
					if((attributeSet.data != null) && (attributeSet.memory != null) && !attributeSet.memory.equalsIgnoreCase("YES")) {                    
						// nový stack na první AttrSet nebo při změně batch Id
						if((attrSetStack == null) || (actualBatchId != attributeSet.batchID) ) {
							// uložení předchozího řetězce
							if(attrSetStack != null) addAttrSetStack(attrSetStack);
							actualBatchId = attributeSet.batchID;
							//vytvoření nového
							attrSetStack = new AttrSetStack(attrSetStacks.size());      
							attrSetStack.mainType = attributeSet.data.mainType;
							if((attributeSet.data.sql != null) && !attributeSet.data.sql.isEmpty()) attrSetStack.sql =  attributeSet.data.sql;
							// nastavení připojení
							applyConnection(attrSetStack, attributeSet);						
						}    
						// vrácení IDčka
						attributeSet.WRID = attrSetStack.WRID;                        
						AttrSetData dataCopy = new AttrSetData();
						// kopíruji data
						dataCopy.copy(attributeSet.data);
						// mainType is kept once on the stack, so it is cleared on each copied
						// entry.
						dataCopy.mainType = null;
						// add connection to tag if not found
						if((attributeSet.tag != null) && !attributeSet.tag.isEmpty() ) dataCopy.tag = appendConnection(attributeSet.tag, (attributeSet.data == null) ? null : attributeSet.data.connection);
						// kontrola připojení
						if(attrSetStack.connectionID != null) dataCopy.connection = null;
						// add Attrset data to stack
						js.addCheckRockwell(attrSetStack, dataCopy, false, false);                       
						// vymazání atributů pro efektivnější uložení
						attributeSet.plcName = null;
						attributeSet.prompt = null;
						attributeSet.src = null;
						attributeSet.type = null;
						attributeSet.stringType = null;                                                
						// příznak načítání paměti  
						attributeSet.memory = null;
					}                         
				} catch(Exception ex) {
					// A failing set is logged and skipped; later sets still go into the current
					// stack.
					data.printStackTrace(ex);    	
				}        	                                  
			} ;
    		
    		// The last open stack is never followed by a batch change, so it is added here.
    		if(attrSetStack != null) addAttrSetStack(attrSetStack);
	
    		// serialize the data back
    		compressedAttrSetData = gson.toJson(attrList, List.class);
    	}  
    		
    	return(compressedAttrSetData);
    }
                              
    // metoda k doplnění koncovky spojení
    private String appendConnection(String tag, String connection) {
    	// A connection is appended only when the tag has none; e.g. "T1" with "PLC" becomes
    	// "T1@PLC", then is resolved.
    	if(!tag.contains("@") && (connection != null)) tag = tag + "@" + connection;
    	tag = resolveAlias(tag);
    	return tag;
    }
    
    // metoda pro nahrazení koncovky spojení prefixem z aliasMap
    private String resolveAlias(String tag) {
        // Only the first two '@' parts are used; anything after a second '@' is dropped.
        String[] pole = tag.split("@");
        // kontrola formátu
        String out = tag;
        // provedení překladu aliasu
        String alias;
		if((pole != null) && (pole.length > 1)) {
			alias = null;
			if(aliasMap != null) alias = aliasMap.get(pole[1]);
			if(alias != null) {
				// prefix je druhá část hodnoty aliasu
				String[] alq = alias.split(";");
				String envPart = "";
				if(alq.length > 1) envPart = alq[1];                	
				// The connection suffix becomes a prefix: "T1@PLC" with alias "PLC;A_" gives
				// "A_T1"; with no second part it gives "T1".
				out = envPart + pole[0];
			} else out = pole[0];
		}
		return out;
    }
    
    // metoda pro provedení jednoduchého kopírování obrázků
    private void copyImages() {
    	showPreparingMessage("IMAGES", "");
    	
		// touch images from the images dir
		if (imageFiles != null && !imageFiles.isEmpty()) {
			for (Map.Entry<String, String> pair : imageFiles.entrySet()) {
				// build destination
				String fileName = pair.getKey();
				// Images go to the last subDir entry, the same folder used by the other copies.
				String dirName = outputDir + ProjectData.subDir[ProjectData.subDir.length - 1]
						+ File.separator + "images";
				try {
					File dir = new File(dirName);
					dir.mkdirs();
				} catch (Exception ex) {
				}
				String destination = dirName + File.separator + fileName;

				File destf = new File(destination);
				// Existing files are left alone, so re-running does not overwrite images already
				// in the output.
				if (!destf.exists()) {
					// kopírování ze zdroje
					try {
						File src = new File(project.getPathProj() + File.separator
								+ ProjectData.directoryDataEveryImages, fileName);
						// kopírování souboru obrázku
						FileUtils.copyFile(src, destf);
					} catch (Exception ex) {
					}
				}
			}
		}
		
		if (layoutFiles != null && !layoutFiles.isEmpty()) {
			for (Map.Entry<String, String> pair : layoutFiles.entrySet()) {
				// build destination
				String fileName = pair.getKey();
				String dirName = outputDir + ProjectData.subDir[ProjectData.subDir.length - 1]
						+ File.separator + "images" + File.separator + "Layouts";
				try {
					File dir = new File(dirName);
					dir.mkdirs();
				} catch (Exception ex) {
				}
				String destination = dirName + File.separator + fileName;
				File destf = new File(destination);
				if (!destf.exists()) {
					// kopírování ze zdroje
					try {
						File src = new File(project.getPathProj() + File.separator + "Layouts" +File.separator + ProjectData.directoryDataEveryImages, fileName);
						// kopírování souboru obrázku
						FileUtils.copyFile(src, destf);
					} catch (Exception ex) {
					}
				}
			}
		}
		// hotovo
    }
    
    private void copyJsFiles() {
    	showPreparingMessage("JSDIR", "");
    	
    	//adresář js
    	File lib = new File(project.getPathProj() + File.separator+ "js");
    	File lib2;                        
    	String[] fileNames = null;
    	List<String> externalFiles = new ArrayList<>();
    	
    	if(lib.exists()) {
    		// kopíruju js knihovnu
    		String dirName = outputDir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + "js";
    		try {
    			FileUtils.copyDirectory(lib, new File(dirName));
    			final String ext = ".js";
    			// File names are listed only if the directory copy did not throw; on failure only
    			// external files are listed.
    			fileNames = lib.list(new FilenameFilter() {
    				@Override
    				public boolean accept(final File dir, final String name) {
    					return name.toLowerCase().endsWith(ext);
    				}
    			});
    		} catch(Exception ecx) {}
    		// načtu list externích zdrojů
    		lib2 = new File(project.getPathProj(), "externalJSIncludes.json");
    		if(lib2.exists()) {
    			try {    				
    				String txt = FileUtils.readFileToString(lib2, "UTF-8");    				
    				Type typeLst = new TypeToken<List<String>>(){}.getType();    				
    				
    				externalFiles = new Gson().fromJson(txt, typeLst);
    			} catch(Exception ecx) {}
    		}
    		// připojím externí zdroje k interním zdrojům    		
    		List<String> toJsNames = new ArrayList<>();    		
    		if((fileNames != null) && (fileNames.length > 0)) {
    			for(int i = 0; i < fileNames.length; i++) toJsNames.add(fileNames[i]);
    		}    		
    		if((externalFiles != null) && (externalFiles.size() > 0)) {
    			// beru jen to, co není css    			
    			for(int i = 0; i < externalFiles.size(); i++) {
    				String sdu = externalFiles.get(i);
    				// The same external list feeds both js and css; non-.css entries go to js
    				// here.
    				if(!sdu.toLowerCase().endsWith(".css")) toJsNames.add(sdu);
    			}
    		}
    		// namapování listu do výsledného pole
    		this.initConfig.directoryJsFileName = new String[toJsNames.size()];
    		for(int i = 0; i < toJsNames.size(); i++) this.initConfig.directoryJsFileName[i] = toJsNames.get(i);
    		// hotovo pro js
    	}
    }
    
    private void copyCssFiles() {
    	// kopíruju css soubory
    	File lib = new File(project.getPathProj() + File.separator+ "css");
    	File lib2;
    	String[] fileNames = null;
    	List<String> externalFiles = new ArrayList<>();
    	
    	if(lib.exists()) {
    		String dirName = outputDir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + "css";
    		try {
    			FileUtils.copyDirectory(lib, new File(dirName));
    			final String ext = ".css";
    			fileNames = lib.list(new FilenameFilter() {
    				@Override
    				public boolean accept(final File dir, final String name) {    	    	
    					return name.toLowerCase().endsWith(ext);
    				}
    			});                         
    		} catch(Exception ecx) {
    			data.printStackTrace(ecx);
    		}
    	}
    	
    	// načtu list externích zdrojů
    	lib2 = new File(project.getPathProj(), "externalJSIncludes.json");
    	if(lib2.exists()) {
    		try {    				
    			String txt = FileUtils.readFileToString(lib2, "UTF-8");    				
    			Type typeLst = new TypeToken<List<String>>(){}.getType();
    			
    			externalFiles = new Gson().fromJson(txt, typeLst);    				
    		} catch(Exception ecx) {}
    	}
    	
    	// připojím externí zdroje k interním zdrojům    		
    	List<String> tocssNames = new ArrayList<>();    		
    	if((fileNames != null) && (fileNames.length > 0)) {
    		for(int i = 0; i < fileNames.length; i++) tocssNames.add(fileNames[i]);
    	}    		
    	if((externalFiles != null) && (externalFiles.size() > 0)) {
    		// beru jen css   
    		for(int i = 0; i < externalFiles.size(); i++) {
    			String sdu = externalFiles.get(i);
    			if(sdu.toLowerCase().endsWith(".css")) tocssNames.add(sdu);
    		}
    	}
    	// namapování listu do výsledného pole
    	this.initConfig.directoryCssFileName = new String[tocssNames.size()];
    	for(int i = 0; i < tocssNames.size(); i++) this.initConfig.directoryCssFileName[i] = tocssNames.get(i);
    	// hotovo pro css
    }
    
    // metoda pro zpracování advanced trends a jeho datalogů
    private void copyAdvancedTrends() {
        // Advanced trends are exported only when advTrendsDir is not set.
        if (advTrendsDir == null) {
        	for (trendAdv trendAdv : project.getData().trendyAdv) {        		
        		try {        			
        			showPreparingMessage("AdvancedTrend", trendAdv.name);
        			
        			// kopie souboru trendu
        			try {
        				FileUtils.copyFile(new File(project.getPathProj(), trendAdv.name + ".trnd"), 
        						new File(this.outputDir + lastTag + trendAdv.name + ".trnd"));
        			} catch(Exception ecx) {}
        			// target dir by view access level
        			StringBuilder dirName = new StringBuilder(this.outputDir);
        			// Access levels 0 to 9 get their own folder; anything else goes to the last
        			// subDir entry.
        			if((trendAdv.viewAccess >= 0) && (trendAdv.viewAccess <= 9)) {
        				dirName.append(trendAdv.viewAccess);
        			} else {
        				dirName.append(ProjectData.subDir[ProjectData.subDir.length - 1]);
        			}
        			// kopie trendu s tagy v obráceném pořadí
        			trendAdv nw = new trendAdv(trendAdv);         
        			nw.tags = new LinkedList<trendAdvTag>();
        			for(int m = trendAdv.tags.size() - 1; m >= 0; m--) nw.tags.add(new trendAdvTag(trendAdv.tags.get(m)));
        			// start writing right on the file system                    
        			project.getData().writeTrendAdv(nw, dirName.toString() + File.separator + lastTag, "");
        			project.getData().writeTrendsAdvDatalog(nw, dirName.toString() + File.separator + lastTag, datalogs);
        		} catch(Exception ecx) { data.printStackTrace(ecx);}                
        	}
        }
    }
        
    // metoda ke zpracování views.csv    
    private void writeViewsCsv() {
    	showPreparingMessage("VIEWS", "");
    	
    	for (ProjectData.obrazovka obr : project.getData().obrazovky) {
    		// Every view is registered in initConfig even when views.csv does not exist.
    		initConfig.viewsAccesses.add(new InitConfigViewsStruct(project, obr, lastTag));
    	}
    	
    	if(new File(project.getPathProj() + File.separator + "views.csv").exists()) {
    		List<String> source = utility.readLines(project.getPathProj() + File.separator + "views.csv");
    		StringBuilder output = new StringBuilder();
    		
    		for(String item : source) {
    			String itemFin = item;
    			// řádek hlavičky refresh;Name;Description;Connection Alias se neupravuje
    			if(!itemFin.toLowerCase().startsWith("refresh;name;description;connection alias")) {
    				// item cleaner from zeros
    				String[] polecko = data.removeZeroString(itemFin).split(";");
    				itemFin = "";
    				
    				for(int s = 0; s < polecko.length; s++) {
    					if(!itemFin.isEmpty()) itemFin = itemFin + ";";
    					// Column 1 is the name and gets the lastTag prefix; single-space columns
    					// elsewhere become empty.
    					if(s == 1) itemFin = itemFin + lastTag + polecko[s];
    					else if(!polecko[s].equals(" ")) itemFin = itemFin + polecko[s];
    				}
    				
    				// write all 12 parts
    				if(polecko.length < 12) {    				
    					for(int len = polecko.length; len < 12; len++) {
    						switch (len) {    		
							case 9:
								itemFin = itemFin + ";No";
								break;
							case 10:
								itemFin = itemFin + ";fittopage";
								break;
							case 11:
								itemFin = itemFin + ";YES";
								break;						
    						default:
    							itemFin = itemFin + "; ";
    						}
    					}    			
    				}   
    			}
    			
    			// cut zeros
    			itemFin = data.removeZeroString(itemFin);
    			
    			// add to output - check at least one string length > 0
    			if(!itemFin.trim().isEmpty()) output.append(itemFin).append("\n");    			    			
    		}
    		// write file - copy
    		utility.writeStringToFile(this.outputDir + "views.csv", output.toString());
    	}
    }
    
    // metoda ke zpracování trendsAdv.csv
    private void writeTrendsAdvCsv() {
    	showPreparingMessage("ADVTRENDS", "");
    	
    	if(new File(project.getPathProj() + File.separator + "trendsAdv.csv").exists()) {
    		List<String> source = utility.readLines(project.getPathProj() + File.separator + "trendsAdv.csv");
    		// trendsAdv table
    		StringBuilder output = new StringBuilder();
    		boolean firstLine = true;
    		// loop lines
    		for(String item : source) { 
    			
    			// The first line is the header and is copied without prefix or registration.
    			if(!firstLine) {
    				// need the right map for the output
    				InitConfigTrendsStruct strc = new InitConfigTrendsStruct(lastTag + item, item, "", -1, new LinkedList<>(), null, null);
    				int advIndex = project.getData().trendyAdvIndex(item);
    				if(advIndex >= 0) {
    					trendAdv adv = project.getData().trendyAdv.get(advIndex);
    					if(adv != null) strc = new InitConfigTrendsStruct(lastTag + item, item, adv.desc, adv.viewAccess, adv.groupIDs, adv.translationName, adv.translationDesc);     
    				}
    				this.initConfig.definiedTrendsAdv.add(strc);
    				// prefix the name
    				item = lastTag + item;
    			}    			
    			
    			String itemFin = item;
    			itemFin = data.removeZeroString(itemFin);
    			
    			if(!itemFin.trim().isEmpty()) output.append(itemFin).append("\n");
    			firstLine = false;
    		}        		 
    		// write file - copy
    		utility.writeStringToFile(this.outputDir + "trendsAdv.csv", output.toString());
    	}    		
    }
    
    // pro extrakci uživatelů do users.json
    public void makeUsers(boolean extract) {
    	showPreparingMessage("USERS", "");     	
    	
    	try {
    		List<ProjectData.userOne> usrs = new ArrayList<ProjectData.userOne>();
    		// hesla
    		for(ProjectData.userOne usr : project.getData().users) {
    			ProjectData.userOne usrToSave = new ProjectData.userOne(usr);
    			// vyplňuju hesla
    			if(extract) {                	                    	
    				// Only blank psw is filled from psw7; a set psw always wins.
    				if((usrToSave.psw == null) || usrToSave.psw.isBlank()) {    					
    					if((usrToSave.psw7 != null)) usrToSave.psw = usrToSave.psw7;
    				}    	
    				usrToSave.psw7 = null;
    				
    				// apr1 kontrola
    				if((usrToSave.pswApr1 == null) || usrToSave.pswApr1.isBlank()) {        					
    					if((usrToSave.psw7Apr1 != null)) usrToSave.pswApr1 = usrToSave.psw7Apr1;                    	
    				}                    
    			}
    			// v každém případě uvolním psw7 a psw7Apr1
    			usrToSave.psw7 = null;
    			usrToSave.psw7Apr1 = null;
    			usrs.add(usrToSave);
        	}        	
    		
    		Gson gson = new Gson();                	            	
        	String output = gson.toJson(usrs, List.class);    			
        	
        	// zapisuju
        	File jj = new File(this.outputDir, "users.json");
        	// The old file is deleted first so the new content replaces it fully.
        	if(jj.exists()) jj.delete();
        	FileUtils.writeStringToFile(jj, output, "UTF-8");
        	// With extract the same users.json is also written to the last subDir entry.
        	if(extract) {
        		jj = new File(this.outputDir + ProjectData.subDir[ProjectData.subDir.length - 1], "users.json");
            	FileUtils.writeStringToFile(jj, output, "UTF-8");
        	}
        	
    	} catch(Exception ecx) {
         }
        
         // kopíruju groups.json        	 
        	 try {
        		File ff = new File(project.getPathProj(), "groups.json");
        		FileUtils.copyFile(ff, new File(this.outputDir, "groups.json"));
        	 } catch(Exception ecx) {}
         
         // hotovo
     }
    
	// kopírování datových souborů tabulek datalogViews    
    private void copyDatalogViews() {
    	showPreparingMessage("DATALOGVIEWS", "");
    	
		try {
			File src = new File(project.getPathProj(), "datalogViews.json");
			// The same file is copied to the output root and to the last subDir entry; each copy
			// fails on its own.
			File dest = new File(this.outputDir + pathPrefix + "datalogViews.json");
			//provedu kopírování datového zdroje
			FileUtils.copyFile(src, dest);
		} catch (Exception ecx) {
		}
		
		try {
			File src = new File(project.getPathProj(), "datalogViews.json");
			File dest = new File(this.outputDir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + pathPrefix + "datalogViews.json");
			//provedu kopírování datového zdroje
			FileUtils.copyFile(src, dest);
		} catch (Exception ecx) {
		}
    	
    	// přidám do struktury
    	for (datalogView datalogView : project.getData().datalogViews) {
    		initConfig.datalogViews.add(new InitConfigDatalogViewsStruct(datalogView));
    	}        	
    	// hotovo        	
    }

    /**
     * Exports timelines into initConfig and copies timeline.json into outputDir, with outputDir
     * used as a plain string prefix.
     */
    private void prepareTimelines() {
        // Without the full license flag or the timeline debug choice, nothing is exported. The
        // flag only records whether the project has timelines that would have been dropped.
        if (!ProjectData.downloadWithoutLicenseFull && !ProjectData.debugMode.IsChoice1) {
            isBadTimelines = !project.getData().timeline.isEmpty();
            return;
        }

        showPreparingMessage("TIMELINES", "");

        File source = new File(project.getPathProj(), "timeline.json");
        File target = new File(outputDir + "timeline.json");
        try {
            // A missing or unreadable timeline.json is ignored silently, and conversion still runs
            // on the in-memory data.
            FileUtils.copyFile(source, target);
        } catch (Exception e) {
        }

        try {
            List<ProjectData.Timeline> tmp = new ArrayList<>();
            for (ProjectData.Timeline t : project.getData().timeline) {
                // Each timeline is copied before its fields are rewritten and nulled, so the
                // project's own timeline data stays intact for editing.
                ProjectData.Timeline tl = new ProjectData.Timeline(t);

                // recipeSets is rebuilt from scratch on every download, so sets from an earlier
                // run never accumulate.
                tl.recipeSets = new ArrayList<>();
                if (tl.enableRecipes) {
                    for (ProjectData.TimelineRecipe r : tl.recipes) {
                        if (r.set) {
                            ProjectData.TimelineRecipeSets s = new ProjectData.TimelineRecipeSets();
                            // The lookup resolves the recipe's "<name>_changes" datalog to its
                            // datalog id. When no such datalog exists, the negative index itself
                            // is stored as the id.
                            int tableIndex = project.getData().datalogsIndex(r.name + "_changes");
                            if (tableIndex >= 0) {
                                ProjectData.datalog datalog = project.getData().datalogs.datalogs.get(tableIndex);
                                tableIndex = datalog.id;
                            }
                            s.id = tableIndex;
                            s.type = "set";
                            s.style = this.buildStyleCss(r.styleWrite);
                            s.styleimg = r.styleWrite.image;
                            tl.recipeSets.add(s);
                        }
                        if (r.edit) {
                            ProjectData.TimelineRecipeSets s = new ProjectData.TimelineRecipeSets();
                            // Same resolution as for "set", but against the "<name>_edits"
                            // datalog.
                            int tableIndex = project.getData().datalogsIndex(r.name + "_edits");
                            if (tableIndex >= 0) {
                                ProjectData.datalog datalog = project.getData().datalogs.datalogs.get(tableIndex);
                                tableIndex = datalog.id;
                            }
                            s.id = tableIndex;
                            s.type = "edit";
                            s.style = this.buildStyleCss(r.styleEdit);
                            s.styleimg = r.styleEdit.image;
                            tl.recipeSets.add(s);
                        }
                    }
                } else {
                    // Disabled sections are nulled wholesale so only the data the runtime can use
                    // goes into the config.
                    tl.recipesLimit = null;
                    tl.recipeSets = null;
                }
                // Recipes are always dropped here; only the derived recipeSets carry on.
                tl.recipes = null;

                if (tl.enableDatalogs) {
                    for (ProjectData.TimelineDatalog dlg : tl.dlgs) {
                        // When the datalog is found, its name is replaced by the id and cleared.
                        // When it is not found, the name stays and id is left as it was.
                        int tableIndex = project.getData().datalogsIndex(dlg.name);
                        if (tableIndex >= 0) {
                            ProjectData.datalog datalog = project.getData().datalogs.datalogs.get(tableIndex);
                            tableIndex = datalog.id;
                            dlg.id = tableIndex;
                            dlg.name = null;
                        }
                        dlg.style = this.buildStyleCss(dlg.styleDef);
                        dlg.styleimg = dlg.styleDef.image;
                        dlg.styleDef = null;
                    }
                } else {
                    tl.dlgsLimit = null;
                    tl.dlgs = null;
                }

                if (tl.alarms.active) {
                    tl.alarms.activationstyle = this.buildStyleCss(tl.alarms.actStyle);
                    tl.alarms.activationstyleimg = tl.alarms.actStyle.image;
                    tl.alarms.actStyle = null;

                    tl.alarms.deactivationstyle = this.buildStyleCss(tl.alarms.deactStyle);
                    tl.alarms.deactivationstyleimg = tl.alarms.deactStyle.image;
                    tl.alarms.deactStyle = null;

                    tl.alarms.confirmationstyle = this.buildStyleCss(tl.alarms.confStyle);
                    tl.alarms.confirmationstyleimg = tl.alarms.confStyle.image;
                    tl.alarms.confStyle = null;
                } else {
                    tl.alarms.actStyle = null;
                    tl.alarms.activation = null;
                    tl.alarms.activationstyle = null;
                    tl.alarms.activationstyleimg = null;
                    tl.alarms.area = null;
                    tl.alarms.confStyle = null;
                    tl.alarms.confirmation = null;
                    tl.alarms.confirmationstyle = null;
                    tl.alarms.confirmationstyleimg = null;
                    tl.alarms.deactStyle = null;
                    tl.alarms.deactivation = null;
                    tl.alarms.deactivationstyle = null;
                    tl.alarms.deactivationstyleimg = null;
                    tl.alarms.device = null;
                    tl.alarms.limit = null;
                    tl.alarms.maxHeightInPercent = null;
                    tl.alarms.message = null;
                    tl.alarms.isSeverityMin = null;
                    tl.alarms.severityMin = null;
                    tl.alarms.isSeverityMax = null;
                    tl.alarms.severityMax = null;
                    tl.alarms.topline = null;
                }

                if (tl.user.active) {
                    tl.user.loginstyle = this.buildStyleCss(tl.user.styleLogin);
                    tl.user.loginstyleimg = tl.user.styleLogin.image;
                    tl.user.styleLogin = null;

                    tl.user.logoutstyle = this.buildStyleCss(tl.user.styleLogout);
                    tl.user.logoutstyleimg = tl.user.styleLogout.image;
                    tl.user.styleLogout = null;

                    tl.user.actionstyle = this.buildStyleCss(tl.user.styleAction);
                    tl.user.actionstyleimg = tl.user.styleAction.image;
                    tl.user.styleAction = null;
                } else {
                    tl.user.action = null;
                    tl.user.actionstyle = null;
                    tl.user.actionstyleimg = null;
                    tl.user.limit = null;
                    tl.user.login = null;
                    tl.user.loginstyle = null;
                    tl.user.loginstyleimg = null;
                    tl.user.logout = null;
                    tl.user.logoutstyle = null;
                    tl.user.logoutstyleimg = null;
                    tl.user.styleAction = null;
                    tl.user.styleLogin = null;
                    tl.user.styleLogout = null;
                }

                tmp.add(tl);
            }
            // The config timeline is assigned only if every timeline converts. Any exception
            // leaves the previous value and is only printed.
            initConfig.timeline = tmp;
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    private String buildStyleCss(ProjectData.TimelineStyle style) {
        // Any non-empty image name is recorded in imageFiles as a side effect, so every style that
        // goes through here adds its image to the set sent with the download. Repeated names
        // collapse into one key.
        if (style != null) {
            if (style.image != null && !style.image.isEmpty()) {
                imageFiles.put(style.image, "");
            }
        }

        // A null style yields an empty CSS string rather than an exception, but callers still read
        // style.image directly and would fail on null.
        if (style == null) {
            return "";
        }

        // Each int is read as ARGB and printed as rgba(r,g,b,a) with alpha kept in 0..255, not
        // scaled to 0..1. Example: 0x80FF0000 gives rgba(255,0,0,128). The unsigned shift >>>
        // keeps the alpha byte positive when the top bit is set.
        return String.format("background-color: rgba(%d,%d,%d,%d); "
                + "color: rgba(%d,%d,%d,%d); "
                + "border-color: rgba(%d,%d,%d,%d); "
                + "border-width: %dpx;",
                (style.background & 0x00ff0000) >> 16,
                (style.background & 0x0000ff00) >> 8,
                (style.background & 0x000000ff),
                (style.background & 0xff000000) >>> 24,
                (style.foreground & 0x00ff0000) >> 16,
                (style.foreground & 0x0000ff00) >> 8,
                (style.foreground & 0x000000ff),
                (style.foreground & 0xff000000) >>> 24,
                (style.border & 0x00ff0000) >> 16,
                (style.border & 0x0000ff00) >> 8,
                (style.border & 0x000000ff),
                (style.border & 0xff000000) >>> 24,
                style.borderWidth
        );
    }

    /**
     * Exports recipes to the output directory and sets the recipe fields of initConfig. With
     * toCommon set, rows are renumbered and saved back to the project first.
     */
    public void makeRecipes(boolean toCommon) {
        // The preparing message is shown before the license check, so it appears even when the
        // export is then skipped.
        showPreparingMessage("RECIPES", "");

        // Without the license flag or the recipe debug choice, only isBadRecipes is set, true when
        // recipes exist.
        if (!ProjectData.downloadWithoutLicenseFull && !ProjectData.debugMode.IsRecipes) {
            isBadRecipes = !project.getData().recipes.isEmpty();
            return;
        }

        if (toCommon) {
            for (ProjectData.recipe r : project.getData().recipes) {
                if (r.rcp == null) {
                    continue;
                }
                r.dataMyIDs.clear();
                // myid runs 1..n per recipe in row order and is rebuilt each time, so the ids stay
                // dense after rows are added or removed.
                Integer i = 1;
                for (Map row : r.rcp) {
                    row.put("myid", i.toString());
                    r.dataMyIDs.add(i.toString());
                    i++;
                }
            }
            // Recipes are written before recipes.json is copied below, so the copy holds the
            // renumbered ids.
            project.getData().writeRecipes();
            // Open recipe editors for this project reload their tables so they show the new myid
            // values.
            for (Mode m : WindowManager.getDefault().getModes()) {
                TopComponent[] tcs = WindowManager.getDefault().getOpenedTopComponents(m);
                for (TopComponent tc : tcs) {
                    // The exact class is compared, so subclasses of RecipeTopComponent are not
                    // refreshed.
                    if (tc.getClass() == RecipeTopComponent.class) {
                        if (((RecipeTopComponent) tc).getProject().equals(project)) {
                            ((RecipeTopComponent) tc).setTableData();
                        }
                    }
                }
            }
        }
        File source = new File(project.getPathProj(), "recipes.json");
        File target = new File(outputDir + "recipes.json");
        try {
            FileUtils.copyFile(source, target);
        } catch (Exception e) {
        }

        initConfig.recipesRemoteURL = project.getData().settings.recipesRemoteURL;

        String[] subDir = ProjectData.subDir;
        // The last entry of ProjectData.subDir is used as the recipes target folder inside
        // outputDir.
        initConfig.recipes = makeRecipesProc(project, outputDir + subDir[subDir.length - 1], false);
    }
    
    
    public class RecipesTag {
        public String name;
        public Boolean log= false;
        public String format= "#.#";
        public String defValue= "";
        public ProjectData.paramsData params = null;
    }

    public class RecipesEditorOptions {
        public RecipesEditorOptions() {
        }
        public RecipesEditorOptions(String type) {
            this.type = type;
        }
        public String type;
        public String msg = "";
        public Integer minLength = null;
        public Integer maxLength = null;
        public Double min = null;
        public Double max = null;
        public Boolean limitsEnable = null;
        public Integer decimalPlaces = null;
        public Double scaleA = null;
        public Double scaleB = null;
        public Double scaleC = null;
    }

    public class RecipesColumn {
        public String id = "r";
        public String name;
        public String nameLangs;
        public String description;
        public String descriptionLangs;
        public String field = "r";
        public Object defaultVal = null;
        public Object defValue = null;
        public Object editor;
        public Object editorOptions = null;
        public Boolean hidden = false;
        public Boolean write = false;
        public String group = "";
        public String groupLangs = "";
        public String params = null;
        public String paramsLangs = null;
        public String format = "";
    }
    
    /**
     * Builds the client start-up data for every recipe in the project and writes each recipe's
     * rows to "<recipe name>.rcp" in dir, gzipped when fileGZ is set. Each recipe is handled
     * inside its own try, so an exception skips only that recipe, and the list holds one entry per
     * recipe that got through.
     */
    public List<InitConfigRecipeStruct> makeRecipesProc (Project project, String dir, boolean fileGZ) {
        List<InitConfigRecipeStruct> rets = new ArrayList<InitConfigRecipeStruct>();
        for (ProjectData.recipe r : project.getData ().recipes) {
            try {
                // Slot 0 is the recipe's main connection and the extra connections follow in list
                // order. Every tag and write definition below is repeated once per target.
                ConnTarget[] cts = new ConnTarget[1+r.anotherConnection.size ()];

                cts[0] = new ConnTarget (r.connection);
                int j = 1;
                for (String at : r.anotherConnection) {
                    cts[j++] = new ConnTarget (at);
                }
                
                // Keyed by connection name. The value joins that connection's tags with ";" and
                // ends each one with "@@1", e.g. "T1@@1;T2@@1".
                Map<String, String> connTagValues = new HashMap();
                List<Object> columns = new ArrayList<Object> ();
                List<Object> tags = new ArrayList<Object> ();
                LinkedList<Object> default_values = new LinkedList<Object> ();
                LinkedList<Object> lookup_values = new LinkedList<Object> ();
                LinkedList<Object> set_data = new LinkedList<Object> ();
                LinkedList<Object> writeIDs = new LinkedList<Object> ();
                // Kept in step with set_data: one entry per item, including the name item when
                // present, and null when the item is not writable. Both lists are read back by the
                // same index.
                LinkedList<AttrSetStack> attrSetStacksTmp = new LinkedList<AttrSetStack> ();
                AttrSetStack attrSetStackTmp = new AttrSetStack ();
                attrSetStackTmp.mainType = "recipe";
                // Column numbering starts at r1. It drops to r0 when a name item exists, so the
                // name item gets r0 and the items carry on from r1.
                Integer cc = 1;
                // index -1 stands for the recipe's name item
                for (int iii = -1; iii < r.items.size(); iii++) {
                    ProjectData.recipeItem i = null;
                    // Only a tag of type 1 keeps its string type and gets string params built from
                    // the tag's path. Any other type is forced to 0, and an unknown tag leaves the
                    // type as it was.
                    if (iii < 0) {
                        if (r.nameItem != null) {
                            r.nameItem.params = "";
                            i = r.nameItem;
                            String s = project.getData ().db.getDbTag ().get (i.tag);
                            if (s != null && !s.isEmpty ()) {
                                TagUnitNew tu = project.getData ().db.getDbAlias ().get (s);
                                if (tu != null) {
                                    r.nameItem.type = tu.getType ();
                                    if (r.nameItem.type.intValue () == 1) {
                                        try {
                                            //string
                                            Type listType = new TypeToken<LinkedList<String>>() {
                                            }.getType();
                                            LinkedList<String> ps = new Gson ().fromJson (tu.getPath (), listType);
                                            if (ps != null && ps.size() > 0) {
                                                ProjectData.paramsData pd = new Gson().fromJson (ps.get (0), ProjectData.paramsData.class);
                                                if (pd != null) {
                                                    ProjectData.recipesEditorOptions reo = new ProjectData.recipesEditorOptions ();
                                                    reo.type = "string";
                                                    reo.params = pd;
                                                    r.nameItem.params = new Gson().toJson (reo, ProjectData.recipesEditorOptions.class);
                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        r.nameItem.type = 0;
                                    }

                                }
                            }

                            // The name column counter must be 0 before the column ids are built
                            // below. It is raised to 1 again by cc++ after this item.
                            cc = 0;
                        }
                    } else {
                        i = r.items.get (iii);
                    }
                    if (i != null) {

                        RecipesColumn c = new RecipesColumn ();
                        RecipesTag t = new RecipesTag ();
                        c.id += cc.toString ();
                        c.field += cc.toString ();
                        c.name = i.name;
                        // colName 1 shows only the description, and colName 2 shows "name
                        // description". With any other value, or a blank description, the column
                        // shows the name only.
                        if (!i.description.trim().isEmpty()) {
                            if (r.colName == 1) {
                                c.name = i.description;
                            } else if (r.colName == 2) {
                                c.name += " " + i.description;
                            }
                        }
                        try {
                            c.nameLangs = new Gson ().toJson (i.nameLangs, Map.class);
                        } catch (Exception e) {
                        }
                        c.description = i.description;
                        try {
                            c.descriptionLangs = new Gson ().toJson (i.descLangs, Map.class);
                        } catch (Exception e) {
                        }
                        c.defaultVal = null;
                        c.defValue = i.defValue;
                        c.format = i.format;
                        c.hidden = i.hidden;
                        c.write = i.write;
                        c.group = i.group;
                        try {
                            c.groupLangs = new Gson ().toJson (i.groupLangs, Map.class);
                        } catch (Exception e) {
                        }
                        // For a bool column the client receives fixed "0.0"/"1.0" keys. The texts
                        // are read first as BoolData and then as a plain list, and a missing false
                        // or true text falls back to "false" or "true".
                        if (i.type == 2) {
                            HashMap<String, String> hp = new HashMap<String, String>();
                            try {
                                //standardně boolean
                                BoolData bool = new Gson().fromJson(i.params, BoolData.class);
                                hp.put ("0.0", bool.textFalse);
                                hp.put ("1.0", bool.textTrue);
                            } catch (Exception e) {
                                data.printStackTrace (e);//DEBUG -> výpis
                                try {
                                    Type listType = new TypeToken<LinkedList<String>>() {
                                    }.getType();
                                    LinkedList<String> l_dt = new Gson().fromJson(i.params, listType);
                                    if (l_dt.size() > 0) {
                                        hp.put ("0.0", l_dt.get (0));
                                    } else {
                                        hp.put ("0.0", "false");
                                    }
                                    if (l_dt.size() >= 2) {
                                        hp.put ("1.0", l_dt.get(1));
                                    } else {
                                        hp.put ("1.0", "true");
                                    }
                                } catch (Exception e2) {
                                    data.printStackTrace (e2);//DEBUG -> výpis
                                }
                            }

                            c.params = new Gson().toJson (hp, HashMap.class);
                            Type mapType = new TypeToken<Map<String, LinkedList<String>>>() {
                            }.getType();
                            // Each language gets the same "0.0"/"1.0" mapping, so the translated
                            // texts line up with the default ones.
                            Map<String, LinkedList<String>> lp = new Gson().fromJson(i.paramsLangs, mapType);
                            if (lp != null) {
                                try {
                                    Map<String, HashMap<String, String>> hpl = new HashMap<String, HashMap<String, String>>();

                                    Set<Map.Entry<String, LinkedList<String>>> ss = lp.entrySet();
                                    for (Map.Entry<String, LinkedList<String>> e : ss) {
                                        try {
                                            String s = e.getKey ();
                                            LinkedList<String> a1 = e.getValue ();
                                            LinkedHashMap<String, String> l_hp =  new LinkedHashMap<String, String>();

                                            if (a1.size() > 0) {
                                                l_hp.put ("0.0", a1.get (0));
                                            } else {
                                                l_hp.put ("0.0", "false");
                                            }
                                            if (a1.size() >= 2) {
                                                l_hp.put ("1.0",  a1.get (1));
                                            } else {
                                                l_hp.put ("1.0", "true");
                                            }
                                            hpl.put (s, l_hp);
                                        } catch (Exception e2) {
                                            data.printStackTrace (e2);//DEBUG -> výpis
                                        }
                                    }

                                    c.paramsLangs = new Gson().toJson (hpl, HashMap.class);
                                } catch (Exception e) {
                                    data.printStackTrace (e);//DEBUG -> výpis
                                }
                            }
                        } else {
                            c.params = i.params;
                            c.paramsLangs = i.paramsLangs;
                        }
                        // The tag entry is added for the name item too, so tags has one more entry
                        // than columns whenever a name item exists.
                        t.name = i.name;
                        t.log = i.log;
                        t.format = i.format;
                        t.defValue = i.defValue;
                        cc++;
                        AttrSetData writeData = new AttrSetData ();
                        writeData.mainType = null;
                        writeData.tag = i.tag;
                        // Keeps only the part before the first "@", e.g. "Temp@PLC1" becomes
                        // "Temp". The connection is attached again per target.
                        if (writeData.tag.contains ("@")) {
                            writeData.tag = writeData.tag.substring(0, writeData.tag.indexOf ("@"));
                        }
                        String writeString = "";
                        switch (i.type) {
                            case 1://nastavení pro řetězec
                                writeData.setType = "string";
                                c.editorOptions = new RecipesEditorOptions ("string");
                                ((RecipesEditorOptions)c.editorOptions).minLength = 5;
                                ((RecipesEditorOptions)c.editorOptions).maxLength = 10;
                                ((RecipesEditorOptions)c.editorOptions).limitsEnable = false;

                                if (i.write) {
                                    // Template placeholders are filled in two stages. #string...#
                                    // is filled just below. #tag#, #conn#, #plcName# and #title#
                                    // are filled once per item, and ##prefix## and #WRID# are
                                    // filled once per connection target.
                                    writeString = "{\"attr\":\"set\",\"tag\":\"#tag#\",\"alias\":\"\",\"plcName\":\"#plcName#\",\"prompt\":\"\",\"src\":\"\",\"type\":\"\",\"memory\":\"NO\",\"logging\":\"NO\",\"loggingText\":\"\",\"stringType\":\"10;0;Automatic\",\"lockEnable\":\"NO\",\"title\":\"#title#\",\"WRID\":#WRID#,\"batchID\":1,\"data\":{\"mainType\":\"tag\",\"setType\":\"string\",\"stringType\":\"#stringType#\",\"stringMinNo\":\"#stringMinNo#\",\"stringLength\":\"#stringLength#\",\"stringPreddefText\":\"\",\"stringEnds\":\"#stringEnds#\"#stringBits#,\"isPassword\":false,\"connection\":\"#conn#\"}}";
                                }
                                String stringType = "General";
                                String stringMinNo = "1";
                                String stringLength = "30";
                                String stringEnds = "0";
                                String stringBits = "";

                                try {
                                    ProjectData.recipesEditorOptions reo = new Gson().fromJson (i.params, ProjectData.recipesEditorOptions.class);
                                    if (reo.params != null) {
                                        if (reo.params.name != null) {
                                            stringType = reo.params.name;
                                        }
                                    }
                                    if (reo.minLength != null) {
                                        writeData.stringMinNo = reo.minLength.toString ();
                                        ((RecipesEditorOptions)c.editorOptions).minLength = reo.minLength;
                                        stringMinNo = writeData.stringMinNo;
                                    }
                                    if (reo.maxLength != null) {
                                        writeData.stringLength = reo.maxLength.toString ();
                                        ((RecipesEditorOptions)c.editorOptions).maxLength = reo.maxLength;
                                        stringLength = writeData.stringLength;
                                    }
                                    if (reo.limitsEnable != null) {
                                        ((RecipesEditorOptions)c.editorOptions).limitsEnable = reo.limitsEnable;
                                    }
                                    if (reo.params != null) {
                                        if (reo.params.ends != null) {
                                            writeData.stringEnds = reo.params.ends.toString ();
                                            stringEnds = writeData.stringEnds;
                                        }
                                    }
                                    if (reo.params != null) {
                                        if (reo.params.bits != null) {
                                            writeData.stringBits = reo.params.bits;
                                            // Written in with its leading comma because the
                                            // template puts #stringBits# straight after the
                                            // stringEnds value. When bits is null it stays empty
                                            // and the key is left out.
                                            stringBits = ",\"stringBits\":\"" + writeData.stringBits.toString () + "\"";
                                        }
                                    }

                                    // If the params do not parse, t.params is left null and the
                                    // defaults above go into the template.
                                    t.params = resolveParamsData (reo.params, r.connection, i.tag);
                                } catch (Exception e) {
                                    data.printStackTrace (e);//DEBUG -> výpis
                                }

                                writeString = writeString
                                    .replace("#stringType#", stringType).replace("#stringMinNo#", stringMinNo).replace ("#stringLength#", stringLength).replace ("#stringEnds#", stringEnds).replace ("#stringBits#", stringBits);
                                writeData.stringType = stringType;
                                default_values.add ("");
                                lookup_values.add (null);
                                c.editor = "Slick.Editors.ConditionalCellEditor";
                                break;
                            case 2://nastavení pro boolean
                                writeData.setType = "boolean";
                                c.editorOptions = new LinkedList<String> ();
                                try {
                                    //standardně boolean
                                    BoolData bool = new Gson().fromJson(i.params, BoolData.class);
                                    ((List<String>)c.editorOptions).add(bool.textFalse);
                                    ((List<String>)c.editorOptions).add(bool.textTrue);
                                } catch (Exception e) {
                                    try {
                                        Type listType = new TypeToken<List<String>>() {
                                        }.getType();
                                        List<String> l_dt = new Gson().fromJson(i.params, listType);
                                        
                                        // Only the first two list entries are used, as the false
                                        // and true texts.
                                        for (String ts : l_dt) {
                                            if (((List<String>)c.editorOptions).size() < 2) {
                                                ((List<String>)c.editorOptions).add (ts);
                                            } else {
                                                break;
                                            }
                                        }
                                    } catch (Exception e2) {
                                        data.printStackTrace (e2);//DEBUG -> výpis
                                    }
                                }
                                default_values.add ("0");
                                // Maps the display text back to 0 or 1. The rows file uses it to
                                // store bool values as numbers.
                                HashMap<String, Integer> lookup1 = new HashMap<String, Integer> ();
                                if (((List<String>)c.editorOptions).size() > 0) {
                                    lookup1.put (((List<String>)c.editorOptions).get (0), 0);
                                }
                                if (((List<String>)c.editorOptions).size() >= 2) {
                                    lookup1.put (((List<String>)c.editorOptions).get (1), 1);
                                }
                                lookup_values.add (lookup1);
                                c.editor = "Slick.Editors.SelectCellEditor";

                                if (i.write) {
                                    String tsfs = "";
                                    if (c.editorOptions != null && ((List<String>)c.editorOptions).size() > 0) {
                                        // A missing true text falls back to "true". An empty
                                        // option list gets both default texts below.
                                        tsfs = "\"0.0\":{\"text\":\"" + ((List<String>)c.editorOptions).get (0) + "\",\"translation\":{}}";
                                        if (((List<String>)c.editorOptions).size() >= 2) {
                                            tsfs += ",\"1.0\":{\"text\":\"" + ((List<String>)c.editorOptions).get (1) +"\",\"translation\":{}}";
                                        } else {
                                            tsfs += ",\"1.0\":{\"text\":\"true\",\"translation\":{}}";
                                        }
                                    }
                                    if (tsfs.isEmpty()) {
                                        tsfs = "\"0.0\":{\"text\":\"false\",\"translation\":{}},\"1.0\":{\"text\":\"true\",\"translation\":{}}";
                                    }

                                    writeString = "{\"attr\":\"set\",\"tag\":\"#tag#\",\"alias\":\"\",\"plcName\":\"#plcName#\",\"prompt\":\"\",\"src\":\"\",\"type\":\"\",\"memory\":\"NO\",\"logging\":\"NO\",\"loggingText\":\"\",\"stringType\":\"10;0;Automatic\",\"lockEnable\":\"NO\",\"title\":\"#title#\",\"WRID\":#WRID#,\"batchID\":1,\"data\":{\"mainType\":\"tag\",\"setType\":\"multiplechoice\",\"tableMultipleChoiceTranslation\":{" + tsfs + "},\"connection\":\"#conn#\"}}";
                                }
                                break;
                            case 3://nastavení pro multipleChoice
                                writeData.setType = "multipleChoice";
                                c.editorOptions = new LinkedHashMap<Double, String> ();
                                try {
                                    Type mapType = new TypeToken<Map<Double, String>>() {
                                    }.getType();
                                    LinkedHashMap<Double, String> ls = new Gson().fromJson(i.params, mapType);
                                    
                                    Set<Map.Entry<Double, String>> ss = ls.entrySet();
                                    for (Map.Entry<Double, String> e : ss) {
                                        Double d1 = e.getKey ();
                                        String s = e.getValue ();
                                        ((Map<Double, String>)c.editorOptions).put (d1, s);
                                    }
                                } catch (Exception e) {
                                    data.printStackTrace (e);//DEBUG -> výpis
                                }
                                try {
                                    if (((Map<Double, String>)c.editorOptions).isEmpty()) {
                                        default_values.add ("");
                                    } else {
                                        // The default value is the first key in the order the
                                        // params JSON lists them, e.g. "1.0" for
                                        // {"1":"On","2":"Off"}.
                                        default_values.add (((Map<Double, String>)c.editorOptions).keySet ().toArray ()[0].toString ());
                                    }
                                } catch (Exception e) {
                                    default_values.add ("");
                                }
                                lookup_values.add (null);
                                c.editor = "Slick.Editors.SelectCellEditor";

                                if (i.write) {
                                    String tsfs = "";
                                    Set<Map.Entry<Double, String>> ss = ((LinkedHashMap<Double, String>)c.editorOptions).entrySet ();
                                    for (Map.Entry<Double, String> e : ss) {
                                        try {
                                            Double d1 = e.getKey ();
                                            String s = e.getValue ();
                                            if (!tsfs.isEmpty ()) {
                                                tsfs += ",";
                                            }
                                            tsfs += "\"" + d1.toString ()+ "\":{\"text\":\"" + s + "\",\"translation\":{}}";
                                        } catch (Exception e2) {
                                            data.printStackTrace (e2);//DEBUG -> výpis
                                        }
                                    }
                                    writeString = "{\"attr\":\"set\",\"tag\":\"#tag#\",\"alias\":\"\",\"plcName\":\"#plcName#\",\"prompt\":\"\",\"src\":\"\",\"type\":\"\",\"memory\":\"NO\",\"logging\":\"NO\",\"loggingText\":\"\",\"stringType\":\"10;0;Automatic\",\"lockEnable\":\"NO\",\"title\":\"#title#\",\"WRID\":#WRID#,\"batchID\":1,\"data\":{\"mainType\":\"tag\",\"setType\":\"multiplechoice\",\"tableMultipleChoiceTranslation\":{" + tsfs + "},\"connection\":\"#conn#\"}}";
                                    }
                                break;
                            case 4://nastavení pro datum a čas
                                writeData.setType = "date";
                                writeData.valueType = i.params;
                                default_values.add ("0");
                                lookup_values.add (null);
                                c.editor = "Slick.Editors.TimeIntervalEditor";

                                if (i.write) {
                                    writeString = "{\"attr\":\"set\",\"tag\":\"#tag#\",\"alias\":\"\",\"plcName\":\"#plcName#\",\"prompt\":\"\",\"src\":\"\",\"type\":\"\",\"memory\":\"NO\",\"logging\":\"NO\",\"loggingText\":\"\",\"stringType\":\"10;0;Automatic\",\"lockEnable\":\"NO\",\"title\":\"#title#\",\"WRID\":#WRID#,\"batchID\":1,\"data\":{\"mainType\":\"tag\",\"setType\":\"date\",\"valueType\":\"" + i.params + "\",\"connection\":\"#conn#\"}}";
                                }
                                break;
                            default://nastavení pro double
                                writeData.setType = "numeric";
                                c.editorOptions = new RecipesEditorOptions ("number");
                                ((RecipesEditorOptions)c.editorOptions).min = 0d;
                                ((RecipesEditorOptions)c.editorOptions).max = 100d;
                                ((RecipesEditorOptions)c.editorOptions).limitsEnable = false;
                                ((RecipesEditorOptions)c.editorOptions).decimalPlaces = 0;

                                String valueType = "";

                                try {
                                    //standardně double
                                    ProjectData.recipesEditorOptions options = new Gson().fromJson(i.params, ProjectData.recipesEditorOptions.class);
                                    if (options != null) {
                                        if (options.min != null) {
                                            ((RecipesEditorOptions)c.editorOptions).min = options.min;
                                            writeData.valueMin = options.min.toString ();
                                        }
                                        if (options.max != null) {
                                            ((RecipesEditorOptions)c.editorOptions).max = options.max;
                                            writeData.valueMax = options.max.toString ();
                                        }
                                        if (options.limitsEnable != null) {
                                            ((RecipesEditorOptions)c.editorOptions).limitsEnable = options.limitsEnable;
                                        }
                                        if (options.decimalPlaces != null) {
                                            ((RecipesEditorOptions)c.editorOptions).decimalPlaces = options.decimalPlaces;
                                            writeData.valueDec = options.decimalPlaces.toString ();
                                        }
                                        if (options.scaleA != null) {
                                            ((RecipesEditorOptions)c.editorOptions).scaleA = options.scaleA;
                                        }
                                        else {
                                            ((RecipesEditorOptions)c.editorOptions).scaleA = 1d;
                                        }
                                        if (options.scaleB != null) {
                                            ((RecipesEditorOptions)c.editorOptions).scaleB = options.scaleB;
                                        }
                                        else {
                                            ((RecipesEditorOptions)c.editorOptions).scaleB = 1d;
                                        }
                                        if (options.scaleC != null) {
                                            ((RecipesEditorOptions)c.editorOptions).scaleC = options.scaleC;
                                        }
                                        else {
                                            ((RecipesEditorOptions)c.editorOptions).scaleC = 0d;
                                        }

                                        // Scaling string for the device, e.g. A=2, B=10, C=5 gives
                                        // "=2.0*x/10.0+5.0". With no scaling set it is
                                        // "=1.0*x/1.0+0.0". It stays "" when the params do not
                                        // parse.
                                        valueType = "=" + ((RecipesEditorOptions)c.editorOptions).scaleA + "*x/" + ((RecipesEditorOptions)c.editorOptions).scaleB + "+" + ((RecipesEditorOptions)c.editorOptions).scaleC;

                                    }
                                } catch (Exception e) {
                                    data.printStackTrace (e);//DEBUG -> výpis
                                }

                                // The default value is the lower limit, 0.0 unless the params give
                                // another one.
                                default_values.add (((RecipesEditorOptions)c.editorOptions).min.toString ());
                                lookup_values.add (null);
                                c.editor = "Slick.Editors.ConditionalCellEditor";

                                if (i.write) {
                                    writeString = "{\"attr\":\"set\",\"tag\":\"#tag#\",\"alias\":\"\",\"plcName\":\"#plcName#\",\"prompt\":\"\",\"src\":\"\",\"type\":\"#plcType#\",\"memory\":\"NO\",\"logging\":\"NO\",\"loggingText\":\"\",\"stringType\":\"10;0;Automatic\",\"lockEnable\":\"NO\",\"title\":\"#title#\",\"WRID\":#WRID#,\"batchID\":1,\"data\":{\"mainType\":\"tag\",\"setType\":\"numeric\",\"valueMin\":\"0.0\",\"valueMax\":\"100.0\",\"valueDec\":\"#valueDec#\",\"valueType\":\"dec\",\"isPassword\":false,\"connection\":\"#conn#\"}}";
                                    writeString = "{\"attr\":\"set\",\"tag\":\"#tag#\",\"alias\":\"\",\"plcName\":\"#plcName#\",\"prompt\":\"\",\"src\":\"\",\"type\":\"#plcType#\",\"memory\":\"NO\",\"logging\":\"NO\",\"loggingText\":\"\",\"stringType\":\"10;0;Automatic\",\"lockEnable\":\"NO\",\"title\":\"#title#\",\"WRID\":#WRID#,\"batchID\":1,\"data\":{\"mainType\":\"tag\",\"setType\":\"numeric\",\"valueMin\":\"0.0\",\"valueMax\":\"100.0\",\"valueDec\":\"#valueDec#\",\"valueType\":\"dec\",\"isPassword\":false,\"connection\":\"#conn#\"}}"
                                        .replace("#valueDec#", ((RecipesEditorOptions)c.editorOptions).decimalPlaces.toString ()).replace("#plcType#", valueType);
                                }
                                break;
                        }
                        // The name item (iii = -1) gets no grid column. Its tag, write stack and
                        // set_data entry are still added so that the per-item lists stay aligned.
                        if (iii >= 0) {
                            columns.add (c);
                        }
                        tags.add (t);
                        js.addCheckRockwell(attrSetStackTmp, writeData, false, true);
                        AttrSetStack attrSetStackWrite = null;
                        if (i.write) {
                            attrSetStackWrite = new AttrSetStack();
                            attrSetStackWrite.mainType = "recipe";
                            js.addCheckRockwell(attrSetStackWrite, writeData, false, true);
                        }
                        // A null is added on purpose for a non-writable item to keep the indexes
                        // equal to set_data.
                        attrSetStacksTmp.add (attrSetStackWrite);

                        String writeString2 = "";
                        if (!writeString.isEmpty ()) {
                            // #tag# becomes "##prefix##tag@connection". ##prefix## is swapped for
                            // each target's extra prefix later, so the replacement order matters.
                            writeString2 = 
                                writeString.replace ("#tag#", "##prefix##" + writeData.tag + "@" + r.connection).replace ("#conn#", r.connection).replace("#plcName#", r .connection).replace("#title#", i.name);
                        }
                        set_data.add (writeString2);

                        for (ConnTarget ct1 : cts) {

                            ProjectData.TrqTagData td = new ProjectData.TrqTagData();

                            String s1 = i.tag;
                            String[] ta = i.tag.split("@");
                            // Strips any "@connection" suffix the same way as for writeData.tag,
                            // so the target's prefix goes in front of the bare tag.
                            if (ta != null && ta.length > 1) s1 = ta[0];
                            td.tag = ct1.extra + s1;
                            // Keeps the two low bits, so types 1 to 3 pass through and type 4
                            // (date) becomes 0.
                            td.type = i.type & 3;
                            td.count = 1;

                            // For strings, count is the length in the params when set, otherwise
                            // maxLength, otherwise 1.
                            if (i.type == 1) {//string
                                try {
                                    ProjectData.recipesEditorOptions reo = new Gson().fromJson (i.params, ProjectData.recipesEditorOptions.class);
                                    if (reo.params != null && reo.params.length != null) {
                                        td.count = reo.params.length.intValue();
                                    }
                                    else if (reo.maxLength != null) {
                                        td.count = reo.maxLength.intValue();
                                    }

                                    td.params = reo.params;
                                    td.params.lengthText = reo.params.length.toString ();

                                    // With "automatic", the real string kind is detected from the
                                    // device tag. The third ";" field of the result, e.g.
                                    // "20;0;Siemens", replaces the name. bits falls back to 16
                                    // when the tag does not give it.
                                    if (reo.params.name.equalsIgnoreCase ("automatic")) {
                                        String[] tagPathRet = buildAutoTagPath (project, 
                                                td.tag, ct1.connName, td.count + ";0;" + reo.params.name, reo.params.name).split (";");
                                        if (tagPathRet != null && tagPathRet.length >= 3) {
                                            reo.params.name = tagPathRet[2];
                                            
                                            TagUnitNew tu = project.getData ().db.getTagUnitForTag (i.tag);
                                            if (tu != null) {
                                                try {
                                                    //string
                                                    Type listType = new TypeToken<LinkedList<String>>() {
                                                    }.getType();
                                                    LinkedList<String> ps = new Gson ().fromJson (tu.getPath (), listType);
                                                    if (ps != null && ps.size() > 0) {
                                                        ProjectData.paramsData pd = new Gson().fromJson (ps.get (0), ProjectData.paramsData.class);
                                                        if (pd != null) {
                                                            reo.params.ends = pd.ends;
                                                            reo.params.bits = pd.bits;
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                }
                                            }
                                            if (reo.params.bits == null) {
                                                reo.params.bits = 16;
                                            }
                                        }
                                    }

                                    // Maps the string kind to a device subtype. Any unlisted name,
                                    // including "general", gives 0.
                                    switch (reo.params.name.toLowerCase()) {
                                        case "ethernet/ip":
                                            td.subType = 1;
                                            break;
                                        case "siemens":
                                            td.subType = 2;
                                            break;
                                        case "modbus":
                                            td.subType = 3;
                                            break;
                                        case "opc":
                                            td.subType = 4;
                                            break;
                                        case "general":
                                        default:
                                            td.subType = 0;
                                            break;
                                    }
                                } catch (Exception e) {
                                    data.printStackTrace (e);//DEBUG -> výpis
                                }
                            }

                            ct1.trqData.tags.add (td);
                            // Adds this tag to the connection's list. A ";" goes in only when that
                            // list already has something.
                            String temp = connTagValues.get (ct1.connName);
                            if (temp != null && !temp.isEmpty()) {
                                temp += ";";
                            } else {
                                temp = "";
                            }

                            temp += js.correctTagByConn (project, (ct1.extra + ta[0]), ct1.connName) + "@@1";
                            connTagValues.put (ct1.connName, temp);
                        }
                    }
                }

                List<Integer> connID2 = new ArrayList<> ();
                List<Integer> writeIDs2 = new ArrayList<> ();
                for (ConnTarget ct1 : cts) {

                    // Each connection's request block gets a refresh of 500 and its connection
                    // index before it is compared with the existing ones.
                    ct1.trqData.connID = ct1.connIndex;
                    ct1.trqData.refresh = 500;
                    Integer trqIDLoc = -1;
                    // An identical block already in trqData is reused by its trqID. Otherwise the
                    // block is appended and its id is the list size before the append, so ids
                    // equal list positions.
                    for (int ii = 0; ii < trqData.size(); ii++) {
                        if (trqData.get (ii).equal (ct1.trqData)) {
                            trqIDLoc = trqData.get (ii).trqID;
                        }
                    }
                    if (trqIDLoc < 0) {
                        ct1.trqData.trqID = trqData.size();
                        trqData.add (ct1.trqData);

                        trqIDLoc = ct1.trqData.trqID;
                    }

                    org.renvimex.datamodule.Utility u = new org.renvimex.datamodule.Utility ();
                    u.addTrqDiagnostic (trqDiagnostics, trqIDLoc, "recipe", r.name);
                    connID2.add (trqIDLoc);
                    

                    
                    if (ProjectData.MakeTrqFile) {
                        Set<Map.Entry<String, String>> s = connTagValues.entrySet ();
                        for (Map.Entry<String, String> ee : s) {
                            String temp = ee.getValue ();
                            // Line form is "<connIndex>'500'<tags>", with "@@" turned into "~",
                            // e.g. "3'500'T1~1;T2~1".
                            String trqLine = String.valueOf(ct1.connIndex) + "'500'" + temp.replace("@@", "~");

                            Integer trqNo = js.checkTrqNo (trqLines, trqLine);
                            if (trqNo < 0) {
                                trqNo = trqLines.size () - 1;        
                                trqLines.add (trqNo.toString() + "'" + trqLine);
                            }
                        }
                    }                
                    
                    // Each target gets its own copy of the read stack, with the target's prefix
                    // put in front of every tag. Its WRID is taken from the stack count before it
                    // is added.
                    AttrSetStack attrSetStackTmp2 = new AttrSetStack (attrSetStackTmp);
                    attrSetStackTmp2.connectionID = ct1.connIndex;
                    attrSetStackTmp2.WRID = attrSetStacks.size();
                    for (AttrSetData ds: attrSetStackTmp2.sets) {
                        ds.tag = ct1.extra + ds.tag;
                        try {
                            // An automatic string type is resolved against this target's
                            // connection. The connection is set only for the lookup and cleared
                            // afterwards. ends falls back to "0" and bits to 16.
                            if (ds.setType.equals ("string") && ds.stringType.equalsIgnoreCase ("automatic")) {
                                ds.connection = ct1.connName;
                                autoDetectStringType (project, ds);
                                ds.connection = null;
                                
                                TagUnitNew tu = project.getData ().db.getTagUnitForTag (ds.tag);
                                if (tu != null) {
                                    try {
                                        //string
                                        Type listType = new TypeToken<LinkedList<String>>() {
                                        }.getType();
                                        LinkedList<String> ps = new Gson ().fromJson (tu.getPath (), listType);
                                        if (ps != null && ps.size() > 0) {
                                            ProjectData.paramsData pd = new Gson().fromJson (ps.get (0), ProjectData.paramsData.class);
                                            if (pd != null) {
                                                ds.stringEnds = pd.ends.toString ();
                                                ds.stringBits = pd.bits;
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                
                                if (ds.stringEnds == null) {
                                    ds.stringEnds = "0";
                                }
                                if (ds.stringBits == null) {
                                    ds.stringBits = 16;
                                }
                            }
                            

                        } catch (Exception e) {}
                    }
                    addAttrSetStack (attrSetStackTmp2);
                    
                    writeIDs2.add (attrSetStackTmp2.WRID);
                    
                    Integer iii2 = 0;
                    LinkedList<Object> set_data_tmp = new LinkedList<Object> ();
                    // Walks the write stacks in item order. A writable item gets its own stack and
                    // WRID. A non-writable one adds "" so that positions still match the items.
                    for (AttrSetStack a_s : attrSetStacksTmp) {
                        String temp = "";
                        if (a_s != null) {
                            AttrSetStack attrSetStackTmp3 = new AttrSetStack (a_s);
                            attrSetStackTmp3.connectionID = ct1.connIndex;
                            attrSetStackTmp3.WRID = attrSetStacks.size();
                            for (AttrSetData ds: attrSetStackTmp3.sets) {
                                ds.tag = ct1.extra + ds.tag;
                                try {
                                    if (ds.setType.equals ("string") && ds.stringType.equalsIgnoreCase ("automatic")) {
                                        ds.connection = ct1.connName;
                                        autoDetectStringType (project, ds);
                                        ds.connection = null;

                                        TagUnitNew tu = project.getData ().db.getTagUnitForTag (ds.tag);
                                        if (tu != null) {
                                            try {
                                                //string
                                                Type listType = new TypeToken<LinkedList<String>>() {
                                                }.getType();
                                                LinkedList<String> ps = new Gson ().fromJson (tu.getPath (), listType);
                                                if (ps != null && ps.size() > 0) {
                                                    ProjectData.paramsData pd = new Gson().fromJson (ps.get (0), ProjectData.paramsData.class);
                                                    if (pd != null) {
                                                        ds.stringEnds = pd.ends.toString ();
                                                        ds.stringBits = pd.bits;
                                                    }
                                                }
                                            } catch (Exception e) {
                                            }
                                        }

                                        if (ds.stringEnds == null) {
                                            ds.stringEnds = "0";
                                        }
                                        if (ds.stringBits == null) {
                                            ds.stringBits = 16;
                                        }
                                    }


                                } catch (Exception e) {}
                            }
                            addAttrSetStack (attrSetStackTmp3);
                            // The template from set_data at the same index gets the target prefix
                            // and this stack's WRID.
                            temp = ((String) set_data.get (iii2)).replace("##prefix##", ct1.extra).replace("#WRID#", attrSetStackTmp3.WRID.toString ());
                        }
                        set_data_tmp.add (temp);

                        iii2++;
                    }
                    // One list of write strings per connection target, in the same order as cts.
                    writeIDs.add (set_data_tmp);
                }
                // A datalog id stays -1 when no datalog named "<recipe>_changes" or
                // "<recipe>_edits" exists.
                Integer log_ID_a = -1;
                Integer log_ID_c = -1;
                int loI;
                if ((loI = project.getData ().datalogsIndex(r.name + "_changes")) >= 0) {
                    ProjectData.datalog dl = project.getData ().datalogs.datalogs.get(loI);
                    log_ID_a = dl.id;
                }
                if ((loI = project.getData ().datalogsIndex(r.name + "_edits")) >= 0) {
                    ProjectData.datalog dl = project.getData ().datalogs.datalogs.get(loI);
                    log_ID_c = dl.id;
                }
                if (r.checkMyID (true)) {
                    project.getData ().writeRecipes ();
                }

                // Values are converted in new recipeData objects built from r.datas, so r.datas is
                // not changed by the lookups below.
                List<ProjectData.recipeData> set_data_tmp2 = new LinkedList<ProjectData.recipeData> ();
                for (ProjectData.recipeData rd : r.datas) {
                    set_data_tmp2.add (new ProjectData.recipeData (rd));
                }

                // Value 0 of a row is the recipe name, so item values start at index 1.
                Integer iii = 1;
                for (ProjectData.recipeItem ri : r.items) {
                    //typ dat 1 = text, 2 = ANO/NE, 3 = multiplechoice
                    try {
                        if (ri.type == 2) {//BOOL
                            try {
                                BoolData bool = new Gson().fromJson(ri.params, BoolData.class);
                                
                                HashMap<String, String> lookups = new HashMap<String, String>();
                                lookups.put (bool.textFalse, "0");
                                lookups.put (bool.textTrue, "1");

                                for (ProjectData.recipeData rd : set_data_tmp2) {
                                    // Turns the bool text into "0" or "1". A text that is not in
                                    // the mapping becomes null and is later replaced by the column
                                    // default.
                                    rd.values.set (iii, lookups.get (rd.values.get (iii)));
                                }
                            } catch (Exception e) {
                                data.printStackTrace (e);//DEBUG -> výpis
                                try {                                        
                                    Type listType = new TypeToken<List<String>>() {
                                    }.getType();
                                    List<String> l_dt = new Gson().fromJson(ri.params, listType);
                                    
                                    HashMap<String, String> lookups = new HashMap<String, String>();
                                    lookups.put (l_dt.get (0), "0");
                                    lookups.put (l_dt.get (1), "1");

                                    for (ProjectData.recipeData rd : set_data_tmp2) {
                                        rd.values.set (iii, lookups.get (rd.values.get (iii)));
                                    }
                                } catch (Exception e2) {
                                    data.printStackTrace (e2);//DEBUG -> výpis
                                }
                            }
                        } else if (ri.type == 3) {//multiplechoice
                            Type mapType = new TypeToken<Map<Double, String>>() {
                            }.getType();
                            Map<Double, String> l_dt = new Gson().fromJson(ri.params, mapType);

                            HashMap<String, String> lookups = new HashMap<String, String>();
                            Set<Map.Entry<Double, String>> s1 = l_dt.entrySet();
                            for (Map.Entry e : s1) {
                                // Multiple-choice text is turned back into its key as a double
                                // string, e.g. "On" becomes "1.0".
                                lookups.put ((String)e.getValue (), ((Double)e.getKey ()).toString ());
                            }

                            for (ProjectData.recipeData rd : set_data_tmp2) {
                                rd.values.set (iii, lookups.get (rd.values.get (iii)));
                            }
                        }
                    } catch (Exception e) {
                        data.printStackTrace (e);//DEBUG -> výpis
                    }
                    iii++;
                }

                String rcpBase64 = "";
                // A stored rcp list is written as it is. Otherwise rows are built as {"myid":...,
                // "r0":name, "r1":...}.
                if (r.rcp != null) {
                    rcpBase64 = new Gson().toJson (r.rcp, List.class);
                } else {
                    Integer iii2 = 0;
                    List<Map<String, String>> rcpTmp = new LinkedList<Map<String, String>>();
                    for (ProjectData.recipeData rd : set_data_tmp2) {
                        Map<String, String> map1 = new LinkedHashMap<String, String>();
                        // Row ids are taken from dataMyIDs in the same order as r.datas.
                        String tmpID = r.dataMyIDs.get (iii2++);
                        map1.put ("myid", tmpID);
                        iii = 0;
                        for (String s : rd.values) {
                            if (iii == 0) {//název
                                if (s == null) {
                                    map1.put ("r" + iii.toString(), "");
                                } else {
                                    map1.put ("r" + iii.toString(), s);
                                }
                            } else {
                                if (s == null) {
                                    // A null value is replaced by the column default. A value that
                                    // has a lookup entry, which only bool columns have, is stored
                                    // as that entry's 0 or 1.
                                    map1.put ("r" + iii.toString(), (String)default_values.get (iii-1));
                                } else if (lookup_values.get (iii-1) == null) {
                                    map1.put ("r" + iii.toString(), s);
                                } else if (((HashMap)lookup_values.get (iii-1)).containsKey(s)) {
                                    map1.put ("r" + iii.toString(), ((HashMap)lookup_values.get (iii-1)).get (s).toString ());
                                } else {
                                    map1.put ("r" + iii.toString(), s);
                                }
                            }
                            iii++;
                        }
                        rcpTmp.add (map1);
                    }
                    rcpBase64 = new Gson().toJson (rcpTmp, List.class);
                }
                
                if (rcpBase64 != null && !rcpBase64.isEmpty ()) {
                    File rcpFile = new File(dir, r.name + ".rcp");
                    try {
                        // A failed write is ignored, and the recipe entry is still returned.
                        FileUtils.writeStringToFile (rcpFile, rcpBase64, "UTF-8");
                    } catch (IOException e) {}
                    // With fileGZ the plain .rcp file is replaced by "<name>.rcp.gz".
                    if (fileGZ) {
                        org.renvimex.datamodule.Utility u = new org.renvimex.datamodule.Utility ();
                        u.fileToGzip (rcpFile.getAbsolutePath (), rcpFile.getAbsolutePath () + ".gz");
                        try {
                            rcpFile.delete ();
                        } catch (Exception e) {}
                    }
                    
                }
                rets.add (new InitConfigRecipeStruct (r, connID2, writeIDs2, columns, tags, log_ID_a, log_ID_c, writeIDs));
            } catch (Exception e) {
                data.printStackTrace (e);
            }
        }
        return rets;
    }

    public class CameraConfig {
        public Map<String, Object> server = new HashMap<>();
        public Map<String, Map<String, Object>> streams = new HashMap<>();

        private transient Download owner;
    }

    /**
     * Writes running-hours output only when a full-license download or the second debug choice is
     * active; otherwise it writes nothing and only sets isBadRunninghours when the project defines
     * any running hours.
     */
    private void writeRunninghours() {
        if (!ProjectData.downloadWithoutLicenseFull && !ProjectData.debugMode.IsChoice2) {
            // running hours are not written here, only flagged when configured
            isBadRunninghours = !this.project.getData().runninghours.isEmpty();
            return;
        }
        // Any failure to copy runninghours.json, a missing source file included, is ignored, and
        // the rest of the method still runs.
        showPreparingMessage("RUNNING HOURS", "");
        try {
            FileUtils.copyFile(new File(project.getPathProj(), "runninghours.json"), new File(this.outputDir + "runninghours.json"));
        } catch (Exception e) {
        }

        for (ProjectData.Runninghours runninghours : this.project.getData().runninghours) {
            if (runninghours.items != null && !runninghours.items.isEmpty()) {
                InitConfigRunninghoursStruct struct = null;
                // Reuses an entry already in initConfig with the same name, so a name that appears
                // twice updates one entry instead of adding a duplicate.
                for (InitConfigRunninghoursStruct item : initConfig.runninghours) {
                    if (item.name.equals(runninghours.name)) {
                        struct = item;
                        break;
                    }
                }
                if (struct == null) {
                    struct = new InitConfigRunninghoursStruct(runninghours.name);
                    initConfig.runninghours.add(struct);
                }
                struct.direction = runninghours.direction;
                struct.type = runninghours.type;
                struct.tagMin = runninghours.min;
                struct.tagMax = runninghours.max;
                struct.tagRefresh = runninghours.refresh;

                // Only tags in the form "tag@alias" get a read request. A tag with no '@', or with
                // nothing on one side of it, keeps its init settings but gets no readReqID.
                if (!runninghours.tag.isEmpty() && runninghours.tag.matches("^.+@.+$")) {
                    ProjectData.TrqData trqData = new ProjectData.TrqData();
                    Map<String, String> map = new HashMap<>();
                    String[] parts = runninghours.tag.split("@");
                    String conn;
                    // An alias-map value can be "connection;prefix"; the prefix goes in front of
                    // the tag name. For example, "PLC1;DB1." and tag "X" give connection PLC1 and
                    // tag "DB1.X".
                    if (parts != null && parts.length >= 2 && (conn = aliasMap.get(parts[1])) != null) {
                        String tagPrefix = "";
                        if (conn.contains(";")) {
                            String[] splits = conn.split(";", 2);
                            if (splits.length > 0) conn = splits[0];
                            if (splits.length > 1) tagPrefix = splits[1];
                        }
                        // The connection ID is the position in the connections list, with case
                        // ignored. If no alias matches, no request is made for this entry.
                        for (int i = 0; i < connections.size(); i++) {
                            if (conn.equalsIgnoreCase(connections.get(i).getAlias())) {
                                int connID = i;
                                ProjectData.TrqTagData trqTagData = new ProjectData.TrqTagData();
                                trqTagData.tag = tagPrefix + parts[0];
                                trqTagData.count = 1;
                                trqData.tags.add(trqTagData);

                                String value = map.get(conn);
                                if (value == null || value.isEmpty()) {
                                    value = "";
                                } else {
                                    value += ";";
                                }
                                value += js.correctTagByConn(project, tagPrefix + parts[0], conn) + "@@1";
                                map.put(conn, value);

                                trqData.connID = connID;
                                // The refresh is cut to an int before it is stored and before it
                                // goes into the trq line.
                                long refresh = runninghours.refresh.intValue();
                                trqData.refresh = Long.valueOf(refresh).intValue();

                                Integer trqID = -1;
                                // Looks for an existing request with equal content so that
                                // identical reads share one trqID. If there are several matches,
                                // the last one wins. A new request takes the current list size as
                                // its ID, so IDs stay equal to list positions.
                                for (int j = 0; j < this.trqData.size(); j++) {
                                    if (this.trqData.get(j).equal(trqData)) {
                                        trqID = this.trqData.get(j).trqID;
                                    }
                                }
                                if (trqID < 0) {
                                    trqData.trqID = this.trqData.size();
                                    this.trqData.add(trqData);
                                    trqID = trqData.trqID;
                                }
                                new org.renvimex.datamodule.Utility().addTrqDiagnostic(trqDiagnostics, trqID, "runninghours", runninghours.name);

                                boolean found = false;
                                for (InitConfigRunninghoursStruct item : initConfig.runninghours) {
                                    if (item.name.equals(runninghours.name)) {
                                        found = true;
                                        item.readReqID = trqID;
                                        break;
                                    }
                                }
                                if (!found) {
                                    InitConfigRunninghoursStruct item = new InitConfigRunninghoursStruct(runninghours.name);
                                    item.readReqID = trqID;
                                    initConfig.runninghours.add(item);
                                }

                                // Each trq line is "connID'refresh'tags", with "@@" turned into
                                // "~". For example, connection 2, refresh 1000 and tag "A@@1" give
                                // "2'1000'A~1". checkTrqNo is used to skip a line that is already
                                // present.
                                if (ProjectData.MakeTrqFile) {
                                    for (Map.Entry<String, String> entry : map.entrySet()) {
                                        String entryValue = entry.getValue();
                                        String atRds = String.valueOf(connID) + "'" + refresh + "'" + entryValue.replace("@@", "~");
                                        Integer No2 = js.checkTrqNo(trqLines, atRds);
                                        if (No2 < 0) {
                                            No2 = trqLines.size() - 1;
                                            trqLines.add(No2.toString() + "'" + atRds);
                                        }
                                    }
                                }
                                // Stops after the first matching connection, so each running-hours
                                // entry makes at most one request.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies each datalog's .dlg.json file, ignoring copy failures. It then builds one read
     * request per datalog, rewrites every tag reference to "trqID.index", and writes
     * datalogs.json.
     */
    private void writeDatalogs() {
        showPreparingMessage("DATALOGS", "");
        for (ProjectData.datalog datalog : this.project.getData().datalogs.datalogs) {
            showPreparingMessage("DATALOGCOPY", datalog.name);
            try {
                FileUtils.copyFile(new File(project.getPathProj(), datalog.name + ".dlg.json"), new File(this.outputDir + datalog.name + ".dlg.json"));
            } catch (Exception e) {
            }
        }

        for (ProjectData.datalog datalog : datalogs) {
            showPreparingMessage("DATALOGS", datalog.name);
            InitConfigDatalogStruct d = new InitConfigDatalogStruct(datalog.name, datalog.viewAccess, datalog.groupIDs, datalog.translation);
            initConfig.datalog.add(d);
            ProjectData.TrqData trqData = new ProjectData.TrqData();
            Map<String, String> map = new HashMap<>();
            // This refresh is used for the whole request. Once any tag has hysteresis, it switches
            // to refreshRead and stays that way for the tags after it.
            long refresh = datalog.refreshLog;
            Integer No = 0;
            int connID = 0;
            String conn;

            // A connection with no alias-map entry is used as it is written. If the entry holds
            // "connection;prefix", only the connection part is kept here.
            if ((conn = aliasMap.get(datalog.connection)) == null) {
                conn = datalog.connection;
            }
            if (conn.contains(";")) {
                try {
                    String[] splits = conn.split(";");
                    conn = splits[0];
                } catch (Exception ex) {
                }
            }

            // connID stays 0 when no connection alias matches, so an unmatched datalog reads from
            // the first connection.
            for (int i = 0; i < connections.size(); i++) {
                if (conn.equalsIgnoreCase(connections.get(i).getAlias())) {
                    connID = i;
                    break;
                }
            }

            for (ProjectData.datalogTag tag : datalog.tags) {
                if (tag.hysteresis) {
                    refresh = datalog.refreshRead;
                }
                int repeatN = 1;
                String tagAlias = datalog.connection;
                // A tag with no "@alias" part falls back to the datalog's own connection.
                String[] parts = tag.tag.split("@");
                if (parts.length > 1) tagAlias = parts[1];

                String tagPrefix = "";
                String alias = aliasMap.get(tagAlias);
                if (alias != null) {
                    String[] splits = alias.split(";", 2);
                    if (splits.length > 0) tagAlias = splits[0];
                    if (splits.length > 1) tagPrefix = splits[1];
                }
                // Keeps the resolved name on the tag for a moment. It is replaced by ".N" further
                // below.
                tag.tag = tagPrefix + parts[0] + "@" + tagAlias;
                if (tag.type == 1) {
                    // A subType outside 0..4 is reset to -1. It is then derived from the PLC type:
                    // 1 for the Allen-Bradley family, 2 for S7, 3 for Modbus, 4 for OPC UA, and 0
                    // for any other type.
                    if (tag.subType < 0 || tag.subType > 4) tag.subType = -1;
                    if (tag.subType == -1) {
                        for (ProjectData.spojeniAll conn_ : project.getData().getSpojeNonHide()) {
                            if (conn_.getAlias().equals(datalog.connection)) {
                                if (conn_.getPlcType() == ProjectData.TYPE_Control.no || conn_.getPlcType() == ProjectData.TYPE_Compact.no || conn_.getPlcType() == ProjectData.TYPE_Micro.no || conn_.getPlcType() == ProjectData.TYPE_SLC500.no || conn_.getPlcType() == ProjectData.TYPE_PLC5.no) {
                                    tag.subType = 1;
                                } else if (conn_.getPlcType() == ProjectData.TYPE_S7.no || conn_.getPlcType() == ProjectData.TYPE_S7New.no) {
                                    tag.subType = 2;
                                } else if (conn_.getPlcType() == ProjectData.TYPE_OPCUA.no) {
                                    tag.subType = 4;
                                } else if (conn_.getPlcType() == ProjectData.TYPE_MB.no || conn_.getPlcType() == ProjectData.TYPE_MBSer.no) {
                                    tag.subType = 3;
                                } else {
                                    tag.subType = 0;
                                }
                                break;
                            }
                        }
                    }
                    // A type-1 tag reads params.length elements, or 10 when no length is given.
                    // Every other type reads one element.
                    if (tag.params != null && tag.params.length != null) {
                        repeatN = tag.params.length;
                    } else {
                        repeatN = 10;
                    }
                }

                ProjectData.TrqTagData trqTagtrqData = new ProjectData.TrqTagData();
                trqTagtrqData.tag = tagPrefix + parts[0];
                trqTagtrqData.type = tag.type;
                trqTagtrqData.params = tag.params;
                trqTagtrqData.count = repeatN;
                trqData.tags.add(trqTagtrqData);

                // Tags are grouped by connection alias and joined with ';'. Each tag carries
                // "@@count".
                String value = map.get(tagAlias);
                if (value == null || value.isEmpty()) {
                    value = "";
                } else {
                    value += ";";
                }
                value += js.correctTagByConn(project, tagPrefix + parts[0], tagAlias) + "@@" + repeatN;
                map.put(tagAlias, value);
                // The position inside the request is kept as ".N". For example, the third tag
                // becomes ".2" and later turns into "5.2" when the request ID is 5.
                tag.tag = "."+No.toString();
                No++;
            }

            // A script datalog gets no read request, trq line or key list. Its tags keep the ".N"
            // form without an ID in front.
            if(!datalog.scriptDatalog) {
                trqData.connID = connID;
                trqData.refresh = Long.valueOf(refresh).intValue();
                trqData.datalogNumber = datalog.id;

                // Uses the same rule for sharing requests as running hours: equal content reuses
                // the last matching ID, and new requests take the list size as their ID.
                Integer trqID = -1;
                for (int i = 0; i < this.trqData.size(); i++) {
                    if (this.trqData.get(i).equal(trqData)) {
                        trqID = this.trqData.get(i).trqID;
                    }
                }
                if (trqID < 0) {
                    trqData.trqID = this.trqData.size();
                    this.trqData.add(trqData);
                    trqID = trqData.trqID;
                }
                org.renvimex.datamodule.Utility u = new org.renvimex.datamodule.Utility();
                u.addTrqDiagnostic(trqDiagnostics, trqID, "datalog", datalog.name);

                // The key list is rebuilt from the tags marked as keys, so keys left over from an
                // earlier download do not remain.
                datalog.keys.clear();
                for (ProjectData.datalogTag tag : datalog.tags) {
                    tag.tag = trqID.toString() + tag.tag;
                    if (tag.key) datalog.keys.add(tag.id);
                }

                if (ProjectData.MakeTrqFile) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        String value = entry.getValue();
                        // Datalog trq lines add "''" and the datalog ID to the running-hours
                        // format. For example, "2'1000'A~1''7" is for datalog 7.
                        String atRds = String.valueOf(connID) + String.valueOf('\'') + String.valueOf(refresh) + String.valueOf('\'') + value.replace("@@", "~");
                        atRds += String.valueOf('\'') + String.valueOf('\'') + datalog.id.toString();
                        Integer No2 = js.checkTrqNo(trqLines, atRds);
                        if (No2 < 0) {
                            No2 = trqLines.size() - 1;
                            trqLines.add(No2.toString() + "'" + atRds);
                        }
                    }
                }
            }
        }
        // This runs after every tag has been rewritten, so the JSON holds "trqID.N" references.
        String json = datalogsToJson(this.project, datalogs, this.project.getData().datalogViews);
        utility.writeStringToFile(getDatalogsLocation(), json);
    }

    /**
     * Builds the datalogs.json content from copies of the datalogs, each with a new empty mapID,
     * and copies of the views. An item that fails to copy is logged and skipped. If serialization
     * fails, the result is an empty string.
     */
    private static String datalogsToJson(Project proj, List<ProjectData.datalog> datalogs, List<datalogView> datalogViews) {
        String json = "";
        ProjectData.datalogJson datalogJson = new ProjectData.datalogJson();
        datalogJson.projectID = proj.getData().settings.projectID;

        for (ProjectData.datalog item : datalogs) {
            try {
                ProjectData.datalog item2 = new ProjectData.datalog(item, false);
                item2.mapID = new ProjectData.MapIDJson();
                datalogJson.datalogs.add(item2);
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }

        for (datalogView item : datalogViews) {
            try {
                datalogView item2 = new datalogView();
                item2.copy(item);
                datalogJson.datalogViews.add(item2);
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }

        try {
            json = new Gson().toJson(datalogJson, ProjectData.datalogJson.class);
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }

        return json;
    }

    /**
     * datalogs.json goes in the last entry of ProjectData.subDir, with pathPrefix in front of the
     * file name.
     */
    public String getDatalogsLocation() {
        return outputDir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + this.pathPrefix + "datalogs.json";
    }

    public String getVariablesTablesLocation() {
        return outputDir + "variablesTables.json";
    }

    public String getVariablesTablesEveryLocation() {
        return outputDir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + "variablesTables.json";
    }

    /**
     * Every serialParams entry must hold at least six ';'-separated fields. A short or missing
     * entry is logged and that port is left out.
     */
    private void writeSerials() {
        showPreparingMessage("SERIALS", "");
        ProjectData.TypeSerials seri = new ProjectData.TypeSerials();
        for (int i = 0; i < ProjectData.serialType.length; i++) {
            try {
                String[] item = this.project.getData().settings.serialParams[i].split(";");
                ProjectData.TypeDev type = ProjectData.serialType[i];

                ProjectData.TypeSerial s = new ProjectData.TypeSerial(type.name, type.no, item[0], item[1], item[2], item[3], item[4], item[5]);
                seri.serials.add(s);
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }
        ProjectData.writeSerials(outputDir + "serials.txt", seri);
    }

    /**
     * Writes camerasConf.json, with streams keyed by camera ID and a public STUN server for ICE.
     */
    private void writeCameras() {
        showPreparingMessage("CAMERAS", "");
        CameraConfig cameraConfig = new CameraConfig();
        cameraConfig.server.put("http_port", ":" + ProjectData.onvifTCPDevicePort);
        List<String> servers = new ArrayList<>();
        servers.add("stun:stun.l.google.com:19302");
        cameraConfig.server.put("ice_servers", servers);

        for (ProjectData.CameraData camera : this.project.getData().settings.cameras) {
            Map<String, Object> c = new HashMap<>();

            c.put("on_demand", camera.info.on_demand);
            c.put("disable_audio", camera.info.disable_audio);
            String stream = camera.info.stream;
            if (camera.info.rtspAuthentication) {
                stream = stream.replace("://", "://" + camera.info.user + ":" + camera.info.psw + "@");
            }

            c.put("url", stream);

            cameraConfig.streams.put(camera.id.toString(), c);
        }
        String json = new Gson().toJson(cameraConfig, CameraConfig.class);
        utility.writeStringToFile(this.outputDir + "camerasConf.json", json);
    }

    /**
     * Copy failures for tag.db and tags.csv, a missing file included, are ignored.
     */
    private void writeTagDb() {
        showPreparingMessage("TAGDB", "");
        try {
            FileUtils.copyFile(new File(project.getPathProj(), "tag.db"), new File(this.outputDir + "tag.db"));
        } catch (Exception e) {
        }

        try {
            FileUtils.copyFile(new File(project.getPathProj(), "tags.csv"), new File(this.outputDir + "tags.csv"));
        } catch (Exception e) {
        }

        try {
            Map<String, Integer> conn = new HashMap<>();
            for (ProjectData.spojeniAll connections : this.project.getData().getSpojeNonHide()) {
                String alias = connections.getAlias();
                String alias2 = alias;
                // When the alias-map value has at least two ';' parts, the first part is looked up
                // in connectionIds. An alias with no map entry keeps its own name.
                try {
                    String[] als = aliasMap.get(alias).split(";");
                    if (als != null)
                        if (als.length >= 2) {
                            alias2 = als[0];
                        }
                } catch (Exception exc) {
                }
                // A connection that is not in connectionIds is given ID 1.
                Integer connID = connectionIds.get(alias2);
                if (connID == null) {
                    connID = 1;
                }
                conn.put(alias, connID);
            }
            Map<Integer, Map<String, String>> aliases = new HashMap<>();
            for (Map.Entry<String, String> alias : this.project.getData().db.getDbTag().entrySet()) {
                String tagConn = alias.getKey();
                String tagAlias = alias.getValue();
                String[] tagConns = tagConn.split("@");
                if (tagConns != null) {
                    if (tagConns.length >= 2) {
                        // Tags whose connection is unknown are grouped under ID -1.
                        Integer connID = conn.get(tagConns[1]);
                        if (connID == null) {
                            connID = -1;
                        }
                        Map<String, String> item = aliases.get(connID);
                        if (item == null) {
                            item = new HashMap<>();
                        }
                        // The key is the tag alias with '*' in front, and the value is the
                        // "tag@connection" string.
                        item.put('*' + tagAlias, tagConn);
                        aliases.put(connID, item);
                    }
                }
            }
            // aliases.json and scales.json each catch their own errors, so a failure in one does
            // not stop the other.
            String jsonAliases = new Gson().toJson(aliases, HashMap.class);
            utility.writeStringToFile(this.outputDir + "aliases.json", jsonAliases);
        } catch (Exception e) {
            data.printStackTrace(e);
        }

        try {
            Map<Integer, Map<String, StringPair>> aliases = new HashMap<>();
            for (Map.Entry<String, TagUnitNew> alias : this.project.getData().db.getDbAlias().entrySet()) {
                TagUnitNew tagUnit = alias.getValue();
                StringPair scales = new StringPair();
                String engunit = "";
                if (!tagUnit.getEngunit().isEmpty()) {
                    engunit = tagUnit.getEngunit();
                    scales.first = engunit;
                }
                try {
                    // The path is a JSON list, and only its second element is used as the second
                    // value. A shorter list, or one that fails to parse, leaves the value empty.
                    if (!tagUnit.getPath().isEmpty()) {
                        Type listType = new TypeToken<LinkedList<String>>() {
                        }.getType();
                        LinkedList<String> vector = new Gson().fromJson(tagUnit.getPath(), listType);
                        if (vector != null && vector.size() >= 2) {
                            engunit = vector.get(1);
                            scales.second = engunit;
                        }
                    }
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                // Only tags that have a unit or a path value are written to scales.json.
                if ((scales.first != null && !scales.first.isEmpty()) || (scales.second != null && !scales.second.isEmpty())) {
                    //to connection
                    String tagConn = tagUnit.getTag();
                    String[] tagConns = tagConn.split("@");
                    if (tagConns != null && tagConns.length >= 2) {
                        tagConn = tagConns[0];
                        String tagAlias2 = tagConns[1];
                        String conn;
                        // Applies the same "connection;prefix" split as for the read requests, so
                        // the key matches the tag name the runtime reads.
                        if ((conn = aliasMap.get(tagConns[1])) != null) {
                            String[] splits = conn.split(";", 2);
                            if (splits.length > 0) {
                                tagAlias2 = splits[0];
                            }
                            if (splits.length > 1) {
                                tagConn = splits[1] + tagConn;
                            }
                        }
                        // connID stays 0 when no connection alias matches, the same as in
                        // writeDatalogs.
                        Integer connID = 0;
                        for (int i = 0; i < connections.size(); i++) {
                            if (tagAlias2.equalsIgnoreCase(connections.get(i).getAlias())) {
                                connID = i;
                                break;
                            }
                        }

                        Map<String, StringPair> item = aliases.get(connID);
                        if (item == null) {
                            item = new HashMap<>();
                        }
                        item.put(tagConn, scales);
                        aliases.put(connID, item);
                    }
                }
            }
            String jsonAliases = new Gson().toJson(aliases, HashMap.class);
            utility.writeStringToFile(this.outputDir + "scales.json", jsonAliases);
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }
    private HashMap<String, String> connectionMap = null;
    private List<ProjectData.spojeniAll> allConnections = null;
    private String exportName = null;

    private final class TextPair {
        public TextPair() {}

        public String first = "";
        public String second = "";
    }

    /**
     * Zaloha CAS souboru hlaseni
     */
    private void prepareCas() {
        showPreparingMessage("CAS", "");
        try {

            // spravit hodnoty digital v CAS na kompatibilni skalu
            String src = project.getPathProj() + File.separator + "cas.json";
            File srcFile = new File(src);
            if (srcFile.exists()) {
                try {
                    String text = FileUtils.readFileToString(srcFile, "UTF-8");

                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<List<ProjectData.alarmCAS>>() {
                    }.getType();
                    List<ProjectData.alarmCAS> casAlarms = gson.fromJson(text, type);
                    boolean modified = false;

                    // upravit hodnoty digital
                    for (ProjectData.alarmCAS alarm : casAlarms) {
                        if (alarm.digital) {
                            // A digital alarm is rewritten only when min and max differ or max is
                            // neither 0 nor 1; afterwards max is 0 or 1 and min equals max.
                            // Example: min 0, max 5 becomes min 1, max 1; min 0, max 0 stays
                            // unchanged.
                            if ((alarm.min.doubleValue() != alarm.max.doubleValue()) || ((alarm.max != 1) && (alarm.max != 0))) {
                                // A max of 0 is kept as 0, any other max becomes 1, so the single
                                // threshold keeps the on/off sense of the old max.
                                if (alarm.max != 0) {
                                    alarm.max = 1.0;
                                }
                                alarm.min = alarm.max;

                                modified = true;
                            }
                            // Digital alarms are always forced to type 0, and the file counts as
                            // modified only when something actually changed.
                            if (alarm.type != 0) {
                                alarm.type = 0;
                                modified = true;
                            }

                        }
                    }

                    // ulozime, kdyz byla modifikace
                    if (modified) {
                        // The file is written back only if an alarm changed, so an unchanged
                        // cas.json keeps its original bytes and timestamp.
                        FileUtils.writeStringToFile(srcFile, gson.toJson(casAlarms, ArrayList.class), "UTF-8");
                        // chvilku pockam
                        try {
                            // The one second pause follows the write and comes before the copies
                            // below read the same file.
                            Thread.sleep(1000);
                        } catch (Exception ex) {
                        }
                    }

                } catch (Exception ex) {
                }
            }

            // cas.json
            try {
                // cas.json goes both to the export root and to the last entry of
                // ProjectData.subDir; each copy fails on its own without stopping the other.
                FileUtils.copyFile(new File(project.getPathProj(), "cas.json"), new File(outputDir + "cas.json"));
            } catch (Exception ex) {
            }
            try {
                FileUtils.copyFile(new File(project.getPathProj(), "cas.json"), new File(outputDir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + "cas.json"));
            } catch (Exception ex) {
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Vytvoreni device.conf souboru
     *
     * @param viewSettingsPath cesta k vystupnimu adresari
     */
    public void makeDeviceConf(String viewSettingsPath) {
        ProjectData.deviceConf deviceConf = new ProjectData.deviceConf();
        // Fullscreen is the inverse of the top menu setting.
        deviceConf.fullscreen = !project.getData().settings.topMenu;

        // nastaveni jazyku
        if (project.getData().translationsDefault != null) {
            // Only the first entry of translationsDefault is taken as the language; an empty map
            // leaves language unset, and the system language is used only when the map is null.
            Iterator it = project.getData().translationsDefault.entrySet().iterator();
            if (it.hasNext()) {
                Map.Entry me = (Map.Entry) it.next();
                deviceConf.language = (String) me.getKey();
            }
        } else {
            deviceConf.language = new Locale(System.getProperty("user.language")).getLanguage();
        }

        Gson gson = new Gson();
        String output = gson.toJson(deviceConf, ProjectData.deviceConf.class);
        utility.writeStringToFile(viewSettingsPath + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + "device.conf", output);
    }

    /**
     * Zapis init.conf
     */
    private void writeInitConf() {
        showPreparingMessage("CONF", "");

        try {

            ProjectData.setting settings = project.getData().settings;

            // zapis na paralelni spojeni jako info
            initConfig.spojeniMap2Info = aliasConnections;

            // id projektu
            initConfig.projId = settings.projectID;

            // prefix
            initConfig.prefix = lastTag.replace("_", "");

            // nastaveni z GUI
            initConfig.designerVersion = ProjectData.myPROJECTDesignerVersion;
            initConfig.projectName = project.getName();

            // Connecting a UDP socket sends no packet; it only makes the OS choose the outgoing
            // local interface, whose address is then recorded as the designer IP.
            DatagramSocket socket = new DatagramSocket(); 
            try {
                socket.connect(InetAddress.getByName("8.8.8.8"), 10002); 
                InetAddress address = socket.getLocalAddress();
                initConfig.designerIP = address.getHostName() + " (" + address.getHostAddress() + ")";
            } catch (Exception socketEx) {
                // If UDP fails, a TCP connection is tried, which does need network access; if that
                // fails too, the local host address is used.
                Socket sock = new Socket();
                try {
                    sock.connect(new InetSocketAddress("google.com", 80));
                    InetAddress address = sock.getLocalAddress();
                    initConfig.designerIP = address.getHostName() + " (" + address.getHostAddress() + ")";
                } catch (Exception sockEx) {
                    InetAddress address = InetAddress.getLocalHost();
                    initConfig.designerIP = address.getHostName() + " (" + address.getHostAddress() + ")";
                } finally {
                    sock.close();
                }                
            } finally {
                // Both sockets are closed in finally blocks whichever branch sets designerIP.
                socket.close();
            }
            
            Locale locale = null;
            try {
                String desKey = "locale.loc";
                // The locale is read back as a serialized Locale object; a missing or unreadable
                // file falls back to the default locale.
                File localeFile = new File(data.getRenvimexDataDir(), desKey);
                if (localeFile.exists()) {
                    ObjectInputStream ois = null;
                    try {
                        FileInputStream fis = new FileInputStream(localeFile);
                        ois = new ObjectInputStream(fis);
                        locale = (Locale) ois.readObject();
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    } finally {
                        try {
                            if (ois != null) {
                                ois.close();
                            }
                        } catch (IOException ex) {
                        }
                    }
                }
            } catch (Exception ex) {
            }
            if (locale == null) {
                locale = Locale.getDefault();
            }
            // The same millisecond value feeds both the stored timestamp and the formatted text,
            // so they always agree.
            initConfig.downloadDateMs = System.currentTimeMillis();
            String downloadDate = DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(initConfig.downloadDateMs);
            try {
                // The time part uses a fixed 24-hour pattern regardless of locale; if that
                // formatting fails the date alone is kept.
                initConfig.downloadDate = downloadDate + new SimpleDateFormat(" HH:mm:ss").format(initConfig.downloadDateMs);
            } catch (Exception formatEx) {
                initConfig.downloadDate = downloadDate;
            }

            // uvitaci obrazovka
            String[] items = settings.startupScreen.split(";", 2);
            if (items.length > 1) {
                initConfig.init_page = lastTag + items[1];
            }
            if (items.length > 0) {
                initConfig.init_type = items[0].equalsIgnoreCase("v") ? "view" : "trend";
            }

            // nastaveni pokud ma byt
            initConfig.lockEnabled = settings.lockenabled;

            // menu prava
            initConfig.globalViewAccess = settings.viewAcess;
            initConfig.globalWriteAccess = settings.writeAcess;
            initConfig.userActionAccess = settings.userActionAccess;

            // error box
            initConfig.errorBox = settings.errorBox;

            // time
            initConfig.dateTimeDefault = settings.dateTimeDefault;
            initConfig.dateTimeOnlineAlarms = settings.dateTimeOnlineAlarms;
            initConfig.dateTimeAlarmHistory = settings.dateTimeAlarmHistory;
            initConfig.dateTimeDatalogs = settings.dateTimeDatalogs;
            initConfig.dateTimeUserActions = settings.dateTimeUserActions;
            initConfig.dateTimeTrends = settings.dateTimeTrends;

            // obnova CAS hlaseni
            initConfig.refreshCAS1 = settings.refreshCAS1;
            initConfig.refreshCAS2 = settings.refreshCAS2;
            initConfig.refreshCAS3 = settings.refreshCAS3;

            initConfig.alarmSoundType = settings.alarmSoundType;
            initConfig.alarmSound = settings.alarmSound;
            initConfig.alarmSoundRepeat = settings.alarmSoundRepeat;
            initConfig.alarmSoundVolume = settings.alarmSoundVolume;
            initConfig.alarmSoundSeverity = settings.alarmSoundSeverity;

            initConfig.layoutType = settings.layoutType;
            initConfig.iconType = settings.iconType;

            // uzivatele
            initConfig.users = null;
            if (ProjectDataVersion.IsAMIT) {
                if (project.getData().users != null) {
                    initConfig.users = new ArrayList<>();
                    for (ProjectData.userOne userOne : project.getData().users) {
                        initConfig.users.add(new InitConfigUsersStruct(userOne.id, userOne.name, userOne.level, userOne.mail, userOne.tel, userOne.hidden, userOne.groupIDs));
                    }
                }
            }

            // aliasy spojeni
            initConfig.connections = aliases;

            // pristupova prava
            initConfig.casAlarmsViewAccess = settings.casAlarmsViewAccess;
            initConfig.casAlarmsGroupIDs = settings.CASAlarmsGroupIDs;
            initConfig.userActionGroupIDs = settings.UserAccessGroupIDs;
            initConfig.projectReadGroupIDs = settings.ProjectAccessReadGroupIDs;
            initConfig.projectWriteGroupIDs = settings.ProjectAccessWriteGroupIDs;

            // barvy
            initConfig.customLightTop = settings.customLightTop;
            initConfig.customLightToolbar = settings.customLightToolbar;
            initConfig.customLightFilter = settings.customLightFilter;
            initConfig.customLightInfo = settings.customLightInfo;

            // soucet tagu
            initConfig.tags = getTrqTagsSum(trqData);

            // jazyky
            initConfig.translations = project.getData().translations;
            initConfig.translationsDefault = project.getData().translationsDefault;

            // tabulky
            initConfig.colsWidthOnline = settings.colsWidthOnline;
            initConfig.hiddenColsOnline = settings.hiddenColsOnline;
            initConfig.colsWidthHistory = settings.colsWidthHistory;
            initConfig.hiddenColsHistory = settings.hiddenColsHistory;
            initConfig.colsWidthUserAction = settings.colsWidthUserAction;
            initConfig.hiddenColsUserAction = settings.hiddenColsUserAction;

            // RFID cislo
            initConfig.RFIDuse = settings.RFIDuse;
            initConfig.RFIDnumeric = settings.RFIDnumeric;
            initConfig.RFIDtime = settings.RFIDtime;

            // numlock
            initConfig.virtualKeyboard = settings.virtualKeyboard;
            // numlock settings
            initConfig.virtualKeyboardOptions = new ProjectData.VirtualKeyboardOptions(settings.virtualKeyboardOptions);
            // disable backspace
            initConfig.disableBackspace = settings.disableBackspace;

            // nastaveni zobrazeni tabulek
            initConfig.colsReorderOnline = settings.colsReorderOnline;
            initConfig.colsReorderHistory = settings.colsReorderHistory;
            initConfig.disabledColumnsOnline = settings.disabledColumnsOnline;
            initConfig.disabledColumnsHistory = settings.disabledColumnsHistory;
            initConfig.textScaleOnline = settings.textScaleOnline;
            initConfig.textScaleHistory = settings.textScaleHistory;

            initConfig.editUserEnable = settings.editUsers;
            initConfig.editUserLevel = settings.editUserLevel;
            initConfig.editUserGroup = settings.editUserGroup;
            initConfig.editUserLevelEnable = settings.editUserLevelEnable;
            initConfig.editUserLevelLowerEnable = settings.editUserLevelLowerEnable;
            initConfig.editUserGroupEnable = settings.editUserGroupEnable;
            initConfig.editUserTextSize = settings.editUserTextSize;

            initConfig.limitRemoteUsersEnable = settings.limitRemoteUsersEnable;
            initConfig.limitRemoteUsersLevel = settings.limitRemoteUsersLevel;

            initConfig.dlgHistDataReverse = settings.dlgHistDataReverse;
            initConfig.casHistDataReverse = settings.casHistDataReverse;
            initConfig.viewsMinRepeateRate = settings.viewsMinRepeateRate;
            initConfig.checkSecurePassword = settings.checkSecurePassword;

            // nastaveni web user
            initConfig.userAccess = settings.userAccess;
            initConfig.userDirectoryListing = settings.userDirectoryListing;

        } catch (Exception ex) {
            // An exception here stops filling the remaining fields, but init.conf is still written
            // below with whatever was set.
            data.printStackTrace(ex);
        }

        Gson gson = new Gson();
        String output = gson.toJson(initConfig, InitConfigStruct.class);
        utility.writeStringToFile(outputDir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + "init.conf", output);
    }

    /**
     * kopie souboru spojeni do exportu
     */
    private void copyConnections() {

        try {
            FileUtils.copyFile(new File(project.getPathProj(), "connections.csv"), new File(outputDir + "connections.csv"));
        } catch (Exception ex) {
        }
        try {
            FileUtils.copyFile(new File(project.getPathProj(), "connectionsdef.json"), new File(outputDir + "connectionsdef.json"));
        } catch (Exception ex) {
        }

        // DSN soubory z adresare projektu
        FileFilter dsnFilter = new FileFilter() {
            public boolean accept(File file) {
                if (file.isFile() == true) {
                    String fileName = file.getName().toLowerCase();
                    if (fileName.endsWith(".dsn")) {
                        return true;
                    }
                }
                return false;
            }
        };

        File dir = new File(project.getPathProj());
        File[] files = dir.listFiles(dsnFilter);
        // listFiles returns null when the project path is not a readable directory, which would
        // throw here.
        for (File file : files) {
            try {
                FileUtils.copyFile(file, new File(outputDir + file.getName()));
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Kopie adresare Documents
     */
    private void copyDocuments() {
        showPreparingMessage("DOCUMENTS", "");
        new File(this.outputDir + "Documents").mkdirs();

        // A missing Documents folder gives null and copies nothing, but the empty target folder is
        // still created.
        File[] files = new File(project.getPathProj() + File.separator + "Documents").listFiles();
        if (files != null) {
            for (File file : files) {
                try {
                    FileUtils.copyFile(file, new File(this.outputDir + "Documents" + File.separator + file.getName()));
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Kopie certifikatu
     */
    private void copyCertificates() {
        showPreparingMessage("OPC", "");

        // certificates *.cer *.key
        FileFilter cerFilter = new FileFilter() {
            public boolean accept(File file) {
                if (file.isDirectory()) {
                    return false;
                }
                // The extension match is case-sensitive, unlike the DSN filter above.
                if (file.getName().endsWith(".cer") || file.getName().endsWith(".key")) {
                    return true;
                }

                // jinak FALSE
                return false;
            }
        };

        for (File file : new File(project.getPathProj()).listFiles(cerFilter)) {
            try {
                FileUtils.copyFile(file, new File(outputDir + file.getName()));
            } catch (Exception ex) {
            }
        }

    }

    /**
     * Download skriptu
     */
    public void makeScripts(boolean vt200, boolean altH, boolean trendObjectsName) {
        showPreparingMessage("SCRIPTS", "");

        // adresar pro skripty
        new File(this.outputDir + "Scripts" + File.separator + "UserFiles").mkdirs();

        // smazat nbproject pokud existuje
        org.renvimex.datamodule.Utility dataUtility = new org.renvimex.datamodule.Utility();
        // nbproject and the old renvimex.js and package.json are cleared from the output before new
        // script files are written.
        dataUtility.deleteDir(this.outputDir + "Scripts" + File.separator + "nbproject");
        try {
            new File(this.outputDir + "Scripts" + File.separator + "renvimex.js").delete();
        } catch (Exception ex) {
        }
        try {
            new File(this.outputDir + "Scripts" + File.separator + "package.json").delete();
        } catch (Exception ex) {
        }

        // generovani init value
        Map<String, String> paramsMap = new HashMap<>();
        for (ProjectData.scriptVariables conf : project.getData().scripts.variablesScript) {
            for (ProjectData.scriptVariablesTag param : conf.tags) {
                // The default length is 1; only a tag of type 1 whose path holds a JSON list of
                // params can raise it to the array length.
                Integer array = 1;
                try {
                    TagUnitNew tagUnit = project.getData().db.getTagUnitForTag(param.tag);
                    if (tagUnit != null) {
                        if (tagUnit.getType() == 1) {
                            java.lang.reflect.Type type = new TypeToken<LinkedList<String>>() {
                            }.getType();
                            LinkedList<String> list = new Gson().fromJson(tagUnit.getPath(), type);
                            if ((list != null) && (list.size() > 0)) {
                                ProjectData.paramsData paramsData = new Gson().fromJson(list.get(0), ProjectData.paramsData.class);
                                array = paramsData.length;
                            }
                        }
                    }
                }
                catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                StringBuilder value = new StringBuilder();
                // For arrays the value is padded with "|0" up to the array length. Example:
                // initValue "5|7" with length 4 gives "5|7|0|0". Values with more items than the
                // length are not cut.
                if (array > 1) {
                    String[] items = param.initValue.split("\\|");
                    if (items != null) {
                        for (int i = 0; i < items.length; i++) {
                            if (i > 0) {
                                value.append("|");
                            }
                            value.append(items[i]);
                        }
                    }
                    for (int i = items.length; i < array; i++) {
                        value.append("|0");
                    }
                } else {
                    value.append(param.initValue);
                }
                // nahrazeni tagu, aby byl rozpoznan i bez zavisloti na @script
                paramsMap.put(param.tag.replace("@script", ""), value.toString());
            }
        }

        // generovani do CSV souboru
        StringBuilder paramsCsv = new StringBuilder();
        paramsCsv.append("Tag;InitValue\n");
        // HashMap order is not stable, so CSV rows after the header may come in any order.
        for (Map.Entry<String, String> value : paramsMap.entrySet()) {
            paramsCsv.append(value.getKey()).append(";").append(value.getValue()).append("\n");
        }
        // zapsat
        utility.writeStringToFile(this.outputDir + "Scripts" + File.separator + pathPrefix + "initValue.csv", paramsCsv.toString());

        // scripts.js
        String scriptJs = dataUtility.getScriptsJs(project, compactMode);
        utility.writeStringToFile(this.outputDir + "Scripts" + File.separator + "scripts.js", scriptJs);

        // renvimex stream js
        RenvimexJS stream = new RenvimexJS();
        stream.setIsPython(false);
        // With altH the alternative stacks are rebuilt as copies of the stacks from the last
        // normal run; without it the normal stacks are restored from the alternative copies. The
        // copies keep the two runs from sharing state.
        if (altH) {
            // alternativni generovani na zaklade prvniho generovani
            attrSetStacksAlt = new LinkedList<>();
            for (AttrSetStack stack : attrSetStacks) {
                AttrSetStack clone = new AttrSetStack(stack);
                attrSetStacksAlt.add(clone);
            }
        } else {
            attrSetStacks = new LinkedList<>();
            for (AttrSetStack stack : attrSetStacksAlt) {
                AttrSetStack clone = new AttrSetStack(stack);
                attrSetStacks.add(clone);
            }
        }
        js.setIsPython(isPython);
        renvimexScript = js.getRenvimexJS(project, trqLines, trqData, null, stream.getRenvimexStream(vt200), compactMode, attrSetStacks, false, trqDiagnostics, initConfig);
        // tablesNew is stored in initConfig and written to both table locations only when it is
        // non-empty.
        if(js.tablesNew != null && !js.tablesNew.isEmpty()){
            initConfig.tablesNew = js.tablesNew;
            utility.writeStringToFile(getVariablesTablesLocation(), js.tablesNew);
            utility.writeStringToFile(getVariablesTablesEveryLocation(), js.tablesNew);
        }
        utility.writeStringToFile(this.outputDir + "Scripts" + File.separator + "renvimex", renvimexScript);

        // copy scripts
        showPreparingMessage("SCRIPTCOPY","");
        
        try {
            String srcText = FileUtils.readFileToString(new File(project.getPathProj(), "Scripts" + File.separator + "croneUtility.js"), "UTF-8");
            // The source is wrapped in a function and exported as croneUtility so it can be loaded
            // as a module; a missing source file just skips this step.
            String output = "function __croneUtility() {\n";
            output += srcText;
            output += "}\n";
            output += "exports.croneUtility=__croneUtility;\n";
            FileUtils.writeStringToFile(new File(outputDir, "Scripts" + File.separator + "croneUtility.js"), output, "UTF-8");
        }
        catch (Exception ex) {
        }
        
        project.getData().writeScriptAccesses(outputDir + "script.acc");

        // script files in one zip
        HashMap<String, String> top = new HashMap<>();
        top.put("scripts.zip", "");
        dataUtility.dirToZip(project.getPathProj() + File.separator + "Scripts", outputDir + "Scripts" + File.separator + "Scripts.zip", true, top, null);
        
        // kopie adresare Scripts
        Integer cnt = 0;
        try {

            FileFilter filter = new FileFilter() {
                public boolean accept(File file) {
                    // Reserved names are matched exactly and case-sensitively and are left out of
                    // the copy.
                    for (String name : ProjectData.nodeScriptReservedWords) {
                        if (file.getName().equals(name))
                            return false;
                    }
                    return true;
                }
            };
            
            File[] files = new File(project.getPathProj() + File.separator + "Scripts").listFiles(filter);
            for (File file : files) {
                // Hidden entries starting with a dot are skipped and do not increase the progress
                // counter.
                if (file.getName().startsWith(".")) {
                    continue;
                }
                cnt++;
                showPreparingMessage("SCRIPTCOPY",cnt.toString());
                if (file.isDirectory()) {
                    try {
                        FileUtils.copyDirectory(file, new File(outputDir + "Scripts", file.getName()));
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                } else {
                    // Empty files are not copied.
                    if(file.length() > 0) {
                        try {
                            FileUtils.copyFile(file, new File(outputDir + "Scripts" + File.separator + file.getName()));
                        } catch (Exception ex) {
                        }
                    }
                }
            }

        } catch (Exception ex) {
            data.printStackTrace(ex);
        }

        // kopie adresare UserFiles
        try {
            File[] files = new File(project.getPathProj() + File.separator + "Scripts" + File.separator + "UserFiles").listFiles();

            // A missing UserFiles folder makes files null; the exception is caught and logged, and
            // the copy is skipped.
            for (File file : files) {
                if (!file.getName().startsWith(".")) {
                    cnt++;
                    showPreparingMessage("SCRIPTCOPY",cnt.toString());
                    if (file.isDirectory()) {
                        try {
                            FileUtils.copyDirectory(file, new File(outputDir + "Scripts" + File.separator + "UserFiles", file.getName()));
                        } catch (Exception ex) {
                            data.printStackTrace(ex);
                        }
                    } else {
                        try {
                            FileUtils.copyFile(file, new File(outputDir + "Scripts" + File.separator + "UserFiles" + File.separator + file.getName()));
                        } catch (Exception ex) {
                        }
                    }
                }
                // reporty MRT do adresare reports
                if (file.isFile() && file.getName().endsWith(".mrt")) {
                    File dirRep = new File(outputDir + ProjectData.subDir[ProjectData.subDir.length - 1], "reports");
                    
                    // vytvorit adresar pro reports
                    try {
                        dirRep.mkdirs();
                    } catch (Exception ex) {
                    }
                    // zkopirovat
                    try {
                        FileUtils.copyFile(file, new File(dirRep.getAbsolutePath(), file.getName()));
                    } catch (Exception ex) {
                    }
                }
            }

        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        
        // zapsat soubor scripts.csv
        String scriptsCsv = "";
        // scripts.csv is written with only its header line.
        scriptsCsv += "name;watchdog;trigger\n";
        utility.writeStringToFile(this.outputDir + "scripts.csv", scriptsCsv);
    }
	
	/**
	 * Copies .mp3 and then .ogg files into outputDir/sounds; a file that fails to copy is skipped
	 * silently so the rest still go.
	 */
	private void copySounds() {
		showPreparingMessage("SOUNDS", "");
		new File(outputDir + "sounds").mkdirs();
		File[] files = data.loadFiles(project.getPathProj() + File.separator + "sounds", "mp3");
		for(File file : files){
			try{
				FileUtils.copyFile(file, new File(outputDir + "sounds" + File.separator + file.getName())); 	
			}catch(Exception e){
				
			}
		}
		files = data.loadFiles(project.getPathProj() + File.separator + "sounds", "ogg");
		for(File file : files){
			try{
				FileUtils.copyFile(file, new File(outputDir + "sounds", file.getName())); 
			}catch(Exception e){
				
			}
		}
	}
	
	/**
	 * Three passes over the alarms: group tags into read requests, give each tag a "trq.pos"
	 * address, then write alarms that point at those addresses.
	 */
	private void exportAlarms() {
		showPreparingMessage("ALARMS", "");
		Map<String,ArqData> tag2Arq = new HashMap<String,ArqData>();
		for(int i=0; i < project.getData().alarmyCAS.alarms.size(); i++) {
			alarmCAS alarm = project.getData().alarmyCAS.alarms.get(i);
			ArrayList <String> tags = new ArrayList<String>();
			// A tag starting with "=" is an equation, and every tag it references must be read.
			if (alarm.tag.startsWith("="))
			{	// rovnice
				tags = data.findTags(alarm.tag, false);
			}
			else
			{
				tags.add(alarm.tag);
			}
			// prevezmu i minTag a MaxTag (pokud nemaji konstantu)
			if (alarm.minTag != null && ! data.isNumber(alarm.minTag)) {
				tags.add(alarm.minTag);
			}
			if (alarm.maxTag != null && ! data.isNumber(alarm.maxTag)) {
				tags.add(alarm.maxTag);
			}
			
			for (String key : tags) {
				// Only "tag@alias" keys are grouped; keys without exactly one "@" are not read for
				// alarms.
				String[] buffALL = key.split("@");

				if (buffALL != null && buffALL.length == 2) {
					String buff = buffALL[1]; 
					String Powercon = "";
					String sAlias = "";
					if (aliasMap != null) {
						sAlias = aliasMap.get(buff);
						if (sAlias != null) {
							// An alias map entry is "connectionAlias;prefix"; the prefix goes in
							// front of the tag name and the alias replaces the original one.
							String[] bff = sAlias.split(";", 2);
							if (bff.length > 0) {
								buff = bff[0];
							}
							if (bff.length > 1) {
								Powercon = bff[1];
							}
						}
					}
					// Group key is alias plus refresh, so the same connection polled at 500 and
					// 1000 ms gives two separate requests.
					String sKey = buff + "@" + alarm.refresh;
					ArqData arqData = tag2Arq.get(sKey);
					if (arqData == null) {
						arqData = new ArqData();
					}
					String oldvalue = arqData.tags.get(Powercon + buffALL[0]);
					if (oldvalue == null) {
						arqData.tags.put(Powercon + buffALL[0], "");
					}
					arqData.poz.put(i, 0);
					tag2Arq.put(sKey, arqData);
				}
			}
		}
		Map<String,String> tagarqmap = new HashMap<String,String>();
		for (Entry<String, ArqData> entry : tag2Arq.entrySet()) {
			String slabel = entry.getKey();
			ArqData arqData = entry.getValue();
			String[] spc = slabel.split("@");
			if (spc != null && spc.length == 2) {
				int trq = 0;
				// Connection index defaults to 0 when no alias matches, case-insensitively.
				for (int k = 0; k < connections.size(); k++) {
					if (spc[0].equalsIgnoreCase(connections.get(k).getAlias())) {
						trq  = k;
						break;
					}
				}
				TrqData trqd = new TrqData();
				trqd.connID = trq;
				trqd.refresh = Integer.valueOf(spc[1]);
				for (Entry<String, String> entry2 : arqData.tags.entrySet()) {
					String tagName = entry2.getKey();
					TrqTagData trqtg = new TrqTagData();
					trqtg.tag = tagName;
					trqtg.count = 1;
					trqtg.type = 0;
					trqd.tags.add(trqtg);					
				}
				trqd.alarms = new ArrayList<Integer>();
				for (Entry<Integer, Integer> entry2 : arqData.poz.entrySet()) {
					Integer arqi = entry2.getKey();
					trqd.alarms.add(arqi);
				}
				Integer trqi = -1;
				// An equal existing request is reused; if several match, the last one's id wins.
				for (int m=0; m < trqData.size(); m++) {
					if (trqData.get(m).equal(trqd)) {
						trqi = trqData.get(m).trqID;
					}
				}
				// New requests get id = current list size, so ids stay equal to list indexes.
				if (trqi < 0) {  // nenalezeno vytvor
					trqi = trqData.size();
					trqd.trqID = trqi;
					trqData.add(trqd);
				} 			
				
				new org.renvimex.datamodule.Utility().addTrqDiagnostic(trqDiagnostics, trqi, "alarms", "");
				
				int poz = 0;
				// Position is the tag's order in arqData.tags; this map is not changed between
				// here and building trqd.tags, so the positions match that list. Example: the
				// third tag of request 4 becomes "4.2".
				for (Entry<String, String> entry2 : arqData.tags.entrySet()) {
					String tagName = entry2.getKey();
					tagarqmap.put(tagName + "@" + spc[0],trqi.toString() + "." + (poz++));
				}

				if (ProjectData.MakeTrqFile) {
					String listTag = "";
					for (Entry<String, String> entry2 : arqData.tags.entrySet()) {
						String tagName = entry2.getKey();
						if (!listTag.isEmpty())
							listTag = listTag + ";";
						listTag = listTag + tagName + "~1";
					}
					String listPos = "";
					for (Entry<Integer, Integer> entry2 : arqData.poz.entrySet()) {
						Integer key = entry2.getKey();
						if (!listPos.isEmpty())
							listPos = listPos + ";";
						listPos = listPos + key.toString();
					}
					// Line format is conn'refresh'tag~1;tag~1'alarmIndex;alarmIndex.
					String value = String.valueOf(trq) + "'" + spc[1] + "'" + listTag + "'" + listPos;
					// check
					Integer trqno = js.checkTrqNo(trqLines,value);
					if (trqno < 0) {
						// The number written is the list size before the add, one less than the
						// new line's index; exportTrq copies line 0 as is and parses only later
						// lines.
						trqno = trqLines.size() - 1;
						trqLines.add(trqno.toString() + "'" + value);
					}
				}
			}
		}
	
		// vytvor arq
		List<ArqDataFile> listArq = new ArrayList<ArqDataFile>();
		
		for(int i=0; i < project.getData().alarmyCAS.alarms.size(); i++) {
			alarmCAS alarm = project.getData().alarmyCAS.alarms.get(i);
			// najdi tag v tagarqmap
			String sTag = null;
			String sTagMin = null;
			String sTagMax = null;
			ArqDataFile poh = new ArqDataFile();
			List<ArqDataFileParam> para = new ArrayList<ArqDataFileParam>();
			if (alarm.tag.startsWith("=")) {
				// Turns any casing of "adr(" into lowercase so findTags and the later replace both
				// match.
				String sNewEquation = alarm.tag.replaceAll("(a|A)(d|D)(r|R)\\(", "adr(");
				ArrayList <String> tags = data.findTags(sNewEquation, true);
				int m=1;
				for (String key : tags) {
					// Keys look like "adr(name)"; substring(4, length-1) strips "adr(" and ")".
					String searchTag = key.substring(4, key.length() - 1);
					String foundTag = tagarqmap.get(utility.addPrefix2Tag(this.aliasMap, searchTag));
					if (foundTag != null) {
						String trqi[] = foundTag.split("\\.");
						if (trqi != null && trqi.length >= 2) {
							try {
								ArqDataFileParam arqp = new ArqDataFileParam(Integer.valueOf(trqi[0]), Integer.valueOf(trqi[1])); 
								para.add(arqp);
							} catch (NumberFormatException nfe) {}
						}
						
						String oldExpr = "adr(" + key.substring(4, key.length() - 1) + ")";
						// Only tags that have an address get a variable, so x1, x2... line up with
						// the order of entries in para.
						String newExpr = "x" + (m++);
						sNewEquation = sNewEquation.replace(oldExpr, newExpr);
					}					
				}
				sTag = sNewEquation;
				poh.equation = sNewEquation;
			} else {
				String foundTag = tagarqmap.get(utility.addPrefix2Tag(this.aliasMap, alarm.tag));
				if (foundTag != null) {
					sTag = foundTag;  
				} else {
					sTag = utility.addPrefix2Tag(this.aliasMap, alarm.tag);
				}
			}
			if (alarm.minTag != null && ! data.isNumber(alarm.minTag)) {
				String foundTag = tagarqmap.get(utility.addPrefix2Tag(this.aliasMap, alarm.minTag));
				if (foundTag != null) {
					sTagMin = foundTag;
				} else {
					sTagMin = utility.addPrefix2Tag(this.aliasMap, alarm.minTag);
				}
			}
			if (alarm.maxTag != null && ! data.isNumber(alarm.maxTag)) {
				String foundTag = tagarqmap.get(utility.addPrefix2Tag(this.aliasMap, alarm.maxTag));
				if (foundTag != null) {
					sTagMax = foundTag;
				} else {
					sTagMax = utility.addPrefix2Tag(this.aliasMap, alarm.maxTag);
				}
			}
			try {poh.alarmID = alarm.id;} catch (Exception e) {poh.alarmID = 0;}
			// sTag is "trq.pos" only when the tag was mapped; for equations or unmapped tags the
			// parse fails and trq/pos fall back to 0.
			try {poh.trq = Integer.valueOf(sTag.split("\\.")[0]);} catch (Exception e) {poh.trq = 0;}
			try {poh.pos = Integer.valueOf(sTag.split("\\.")[1]);} catch (Exception e) {poh.pos = 0;}
			try {poh.severity = alarm.severity;} catch (Exception e) {poh.severity = 0;}
			poh.area = alarm.area;
			// Percent signs are doubled and double quotes removed, the same as in the .arq output.
			poh.activationText = alarm.message.replace("%", "%%").replace("\"", "");
			poh.device = alarm.device;
			// A numeric minTag/maxTag is a constant limit; otherwise the limit comes from the tag
			// address in minValueD/maxValueD.
			if (alarm.minTag != null) {
				if (data.isNumber(alarm.minTag)) {
					poh.minValue = Double.valueOf(alarm.minTag);
				} else {
					poh.minValueD = sTagMin;
				}
			} else {
				try {poh.minValue = alarm.min;} catch (Exception e) {poh.minValue = 0.0;}
			}
			try {poh.minValueHyst = alarm.minHyst;} catch (Exception e) {poh.minValueHyst = 0.0;}
			if (alarm.maxTag != null) {
				if (data.isNumber(alarm.maxTag)) {
					poh.maxValue = Double.valueOf(alarm.maxTag);
				} else {
					poh.maxValueD = sTagMax;
				}
			} else {
				try {poh.maxValue = alarm.max;} catch (Exception e) {poh.maxValue = 100.0;}
			}
			try {poh.maxValueHyst = alarm.maxHyst;} catch (Exception e) {poh.maxValueHyst = 0.0;}
			try {poh.refresh = alarm.refresh;} catch (Exception e) {poh.refresh = 1000;}
			try {poh.type = alarm.type;} catch (Exception e) {poh.type = 0;}
			poh.format = alarm.format;			
			
			try {poh.delay = alarm.delay;} catch (Exception e) {poh.delay = 0;}
			poh.hide = alarm.hide;
			poh.link = alarm.link;
			poh.parameter = para;
			// defaulty
			if (poh.minValue == null) {
				poh.minValue = 0.0;
			}
			if (poh.minValueHyst == null) {
				poh.minValueHyst = 0.0;
			}
			if (poh.maxValue == null) {
				poh.maxValue = 100.0;
			}
			if (poh.maxValueHyst == null) {
				poh.maxValueHyst = 0.0;
			}
			if (poh.refresh == null) {
				// A missing refresh takes the project-wide refreshCAS2 setting.
				poh.refresh = project.getData().settings.refreshCAS2;
			}
			if (poh.severity == null) {
				poh.severity = 0;
			}
			if (poh.type == null) {
				poh.type = 0;
			}			
			if (poh.alarmID == null) {
				poh.alarmID = 0;
			}			
			listArq.add(poh);
		}
		Gson beJson2 = new Gson();
		String jsonoutput2 = beJson2.toJson(listArq, List.class);
		utility.writeStringToFile(outputDir + lastTag + project.getData().settings.projectID + "_arq.json", jsonoutput2.replace("\\u003d", "="));
		
		if (ProjectData.MakeTrqFile)
		{	
			// ARQ
			String arqdata = "alarmID'trq.pos'Severity'Area'ActivationText'DeactivationText'MinValue'MinValue+-'MaxValue'MaxValue+-'Refresh'Type'Format'Delay'Hide'Link'Parameter";
			for(int i=0; i < project.getData().alarmyCAS.alarms.size(); i++) {
				alarmCAS alarm = project.getData().alarmyCAS.alarms.get(i);
				// najdi tag v tagarqmap
				String sTag = null;
				String parameter = "";
				if (alarm.tag.startsWith("=")) {
					String sNewEquation = alarm.tag.replaceAll("(a|A)(d|D)(r|R)\\(", "adr(");
					ArrayList <String> tags = data.findTags(sNewEquation, true);
					int m=1;
					for (String key : tags) {
						String searchTag = key.substring(4, key.length() - 1);
						String foundTag = tagarqmap.get(utility.addPrefix2Tag(this.aliasMap, searchTag));
						if (foundTag != null) {
							if (!parameter.isEmpty())
								parameter = parameter + ";";
							parameter = parameter + foundTag;
							
							String oldExpr = "adr(" + key.substring(4, key.length() - 1) + ")";
							String newExpr = "x" + (m++);
							sNewEquation = sNewEquation.replace(oldExpr, newExpr);
						}					
					}
					sTag = sNewEquation;
				} else {
					String foundTag = tagarqmap.get(utility.addPrefix2Tag(this.aliasMap, alarm.tag));
					if (foundTag != null) {
						sTag = foundTag;  
					} else {
						sTag = utility.addPrefix2Tag(this.aliasMap, alarm.tag);
					}
				}
				
				// "alarmID'trq.pos'Severity'Area'ActivationText'DeactivationText'MinValue'MinValue+-'MaxValue'MaxValue+-'Refresh'Type'Format'Delay'Hide'Link'Parameter"
				arqdata += "\n" + String.format("%s'%s'%s'%s'%s'%s'%s'%s'%s'%s'%s'%s'%s'%s'%s'%s",
						alarm.id,
						sTag,
						alarm.severity,
						alarm.area,
						alarm.message.replace("%", "%%").replace("\"", ""),
						alarm.device,
						alarm.min,
						alarm.minHyst,
						alarm.max,
						alarm.maxHyst,
						alarm.refresh,
						alarm.type,
						alarm.format,
						alarm.delay,
						alarm.hide,
						alarm.link
						);
				if (!parameter.isEmpty())
					arqdata = arqdata + "'" + parameter;
			}
			utility.writeStringToFile(outputDir + lastTag + project.getData().settings.projectID + ".arq", data.removeZeroStringApostrof(arqdata));
		}
		
		
	}

	/**
	 * Adds scaling or equations from each tag's engineering unit, prefixes tags, normalises types,
	 * and writes the _trq.json, diagnostics.json and, when enabled, .trq files.
	 */
	private void exportTrq() {
		showPreparingMessage("TRQ", "");
		
		Map<String, spojeniAll> aliasConn = new HashMap<String, spojeniAll>();
		for (spojeniAll spal : connections) {
			aliasConn.put(spal.getAlias(), spal);
		}

		for (TrqData td : trqData) {
			int id = td.connID;
			String alias = "";
			String prefix = "";
			// A negative connID stands for the "$n$" alias; an index beyond the connection list is
			// treated as "script".
			if (id >= 0) {
				if (id < connections.size()) {
					alias = connections.get(id).getAlias();
					spojeniAll spAll = aliasConn.get(alias);
					if (spAll != null && spAll.spojPlc != null) {
						int plcID = spAll.spojPlc.id; 
						prefix = spAll.spojPlc.prefix == null ? "" : spAll.spojPlc.prefix;
					}	
				} else {
					alias = "script";										
				}
			} else {
				id = -id;
				alias = "$" + id + "$";								
			}
			
			for (TrqTagData t : td.tags) {
				// EqF z aliasu 
				String tagTest = data.upravaTaguSjednoceniZpet(t.tag + "@" + alias, aliasMap);
				TagUnitNew tagUN = project.getData().db.getTagUnitForTag(tagTest);
				if (tagUN != null && ! tagUN.getEngunit().isEmpty() && !tagUN.getEngunit().equalsIgnoreCase("Not Set") && td.refresh >= 0) {					
					String engunit = tagUN.getEngunit();
					String[] eng;
					// An engineering unit of "##expr" is an equation; "#a#b#c" gives three scale
					// factors.
					if (engunit.startsWith("##")) {
						//EQF
						try {
							t.equation = engunit.substring(2);
						} catch (Exception e) {}
					} else {
						// Scale - Scale
						if (engunit.startsWith("#") && (eng = engunit.substring(1).split("#")) != null && eng.length >= 3) {
							try {t.scaleA = Double.valueOf(eng[0]);} catch (NumberFormatException nfe) {}
							try {t.scaleB = Double.valueOf(eng[1]);} catch (NumberFormatException nfe) {}
							try {t.scaleC = Double.valueOf(eng[2]);} catch (NumberFormatException nfe) {}
							// Scaling is all or nothing: if any factor fails to parse, all three
							// are cleared.
							if (t.scaleA == null || t.scaleB == null || t.scaleC == null) {
								t.scaleA = null;
								t.scaleB = null;
								t.scaleC = null;
							}
						}
					}
				}
				// prefix
				t.tag = prefix + t.tag;
			}
		}
		// upravuj typ - raw z baliku
		for (TrqData td : trqData) {
			td.type = null;
			for (TrqTagData t : td.tags) {
				// Types 10 to 19 become type 1 with the last digit as subtype; for example, 13
				// becomes type 1 with subtype 3.
				if (t.type >= 10 && t.type < 20) {
					t.subType = t.type % 10;
					t.type = 1;
				}
			}
		}
		String jsonTrq = new Gson().toJson(trqData, List.class);
		if (jsonTrq.length() > 0) 
			utility.writeStringToFile(outputDir + lastTag + project.getData().settings.projectID + "_trq.json", jsonTrq);
		
		String jsonDiag = new Gson().toJson(trqDiagnostics, Map.class);
		if (jsonDiag.length() > 0)
			utility.writeStringToFile(outputDir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + "diagnostics.json", jsonDiag);
		
		
		if (ProjectData.MakeTrqFile)
		{
			StringBuilder trqdata = new StringBuilder();
			for (int i = 0; i < trqLines.size(); i++) {
				try
				{
				
				String line = trqLines.get(i);
				// Line 0 is written unchanged; the other lines are
				// number'conn'refresh'tags'alarms.
				if (i > 0) {
					String[] sapl = line.split("'");
					int connID = Integer.valueOf(sapl[1]);
					String alias = "";
					String prefix = "";
					if (connID >= 0) {
						spojeniAll sa = connections.get(connID);
						alias = sa.getAlias();
						spojeniAll spAll = aliasConn.get(alias);
						if (spAll != null && spAll.spojPlc != null) {
							connID = spAll.spojPlc.id; 
							prefix = spAll.spojPlc.prefix == null ? "" : spAll.spojPlc.prefix;
						}	
					} else {
						alias = "$" + (-connID) + "$";								
					}
					
					String scoreboardTags = "";
					String spar = sapl[3];
					String[] taglist = spar.split(";");
					boolean isExtension = false;
					int refresh = -1;
					try {refresh = Integer.parseInt(sapl[2]);} catch (Exception e) {};
					
					for (String tagAll : taglist) {
						// Entries without "~" are dropped from the rewritten tag list.
						if (tagAll.contains("~") == false) {
							continue;
						}	
						String[] tag = tagAll.split("\\~");
						// EqF z aliasu 
						String tagTest = data.upravaTaguSjednoceniZpet(tag[0] + "@" + alias, aliasMap);
						TagUnitNew tagUN = project.getData().db.getTagUnitForTag(tagTest);
						if (! scoreboardTags.isEmpty())
							scoreboardTags = scoreboardTags + ";";
						if (tagUN != null && ! tagUN.getEngunit().isEmpty() && !tagUN.getEngunit().equalsIgnoreCase("Not Set") && refresh >= 0) {					
							String engunit = tagUN.getEngunit();
							// With an engineering unit the unit text is inserted right after the
							// tag name and the third field is dropped.
							scoreboardTags = scoreboardTags + prefix + tag[0] + engunit + "~" + tag[1];
							isExtension = true;
						} else if (tag != null && tag.length >= 3) {
							scoreboardTags = scoreboardTags + prefix + tag[0] + "~" + tag[1] + "~";
							// A third field longer than one character is split into its first two
							// characters, each as its own "~" field.
							if (tag[2].length() > 1) {
								isExtension = true;
								scoreboardTags = scoreboardTags + tag[2].substring(0, 1) + "~" + tag[2].substring(1, 2);
							} else {
								scoreboardTags = scoreboardTags + tag[2];
							}
						} else {
							scoreboardTags = scoreboardTags + prefix + tagAll;
						}
					}
					// The line is rebuilt only when something changed; field 1 then holds the PLC
					// id in place of the connection index when a PLC is attached.
					if (isExtension || (prefix != null && ! prefix.isEmpty())) {
						StringBuilder value = new StringBuilder();
						for (int m=0; m < sapl.length; m++) {
							if (m > 0)
								value.append("'");
							if (m == 1) {
								value.append(connID);
							} else if (m == 3) {
								value.append(scoreboardTags);
							} else {
								value.append(sapl[m]);
							}
						}
						line = value.toString();
					}
				}
				trqdata.append(line).append("\n");
				} catch (Exception e)
				{
					data.printStackTrace(e);
				}
			}
			
			if (trqdata.length() > 0) {
				String trqtext = data.removeZeroStringApostrof(trqdata.toString());
				trqtext = data.removeZeroString(trqtext);
				utility.writeStringToFile(outputDir + lastTag + project.getData().settings.projectID + ".trq", trqtext);
			}
		}
	}
	
	
	public void makeLastDownloadInfo(String outputDir, boolean stagingOff) {
		showPreparingMessage("DOWNLOADINFO", "");
		// time in UTC
		try {
			Calendar calendar = Calendar.getInstance();
			// Subtracting the zone and DST offsets gives UTC, written as whole seconds.
			long utcTime = calendar.getTimeInMillis() - calendar.get(Calendar.ZONE_OFFSET) - calendar.get(Calendar.DST_OFFSET);
			String time = String.valueOf(utcTime/1000);
			utility.writeStringToFile(outputDir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + "last_download.info", time);	
			// With staging off, a second copy is also written to the output root.
			if (stagingOff) {
				utility.writeStringToFile(outputDir + "last_download.info", time);	
			}
		} catch (Exception e) {
			data.printStackTrace(e);
		}
	}
    private Map<String, List> listMap = null;
    private Map<String, String> stringMap = null;

    private void copyMemFile(String dirNameMain, String dirObjectsMain) {
        File memFile = new File(dirNameMain + "mem");
        // An empty mem file is neither copied nor rewritten.
        if (memFile.exists() && memFile.length() > 0) {

            try {
                FileUtils.copyFile(new File(dirNameMain + "mem"), new File(exportPrefix + File.separator + memFile.getName()));
            } catch (Exception e) {
            }

            // Rewriting line by line normalizes line endings to "\n" and ensures a trailing
            // newline.
            StringBuilder builder = new StringBuilder();
            List<String> readLines = utility.readLines(memFile.getAbsolutePath());
            for (String line : readLines) {
                builder.append(line);
                builder.append("\n");
            }
            utility.writeStringToFile(dirObjectsMain + "mem", builder.toString());
        }
    }

    private void processJsFile(String dirNameMain, String dirObjectsMain) {
        File jsFile = new File(dirNameMain + "js");
        if (jsFile.exists() && jsFile.length() > 0) {
            String read = utility.readFileToString(dirNameMain + "js");

            // The processed script, not the raw file, goes to both destinations, so the two copies
            // stay identical.
            String result = scriptFunctions.checkInitPeriodicDestroy(read);
            utility.writeStringToFile(dirObjectsMain + "js", result);
            utility.writeStringToFile(exportPrefix + File.separator + jsFile.getName(), result);
        }
    }

    private void copyKeyFile(String dirNameMain, String pom2) {
        File keyFile = new File(dirNameMain + "key");
        if (keyFile.exists()) {
            try {
                // The target is built from outputDir, lastTag and pom2 concatenated without
                // separators, so callers must supply any separator inside these values.
                FileUtils.copyFile(new File(dirNameMain + "key"), new File(outputDir + lastTag + pom2 + ".svg.key"));
            } catch (Exception e) {
            }
        }
    }

    private void copyEffFile(String dirNameMain, String pom2) {
        // Unlike the other copies, ".eff" includes its own dot, so dirNameMain is expected without
        // a trailing dot here.
        File keyFile = new File(dirNameMain + ".eff");
        if (keyFile.exists()) {
            try {
                FileUtils.copyFile(new File(dirNameMain + ".eff"), new File(outputDir + lastTag + pom2 + ".eff"));
            } catch (Exception e) {
            }
        }
    }

    public void writeConnectionsJson(boolean isBox) {
        try {
            Gson gson = new Gson();
            String json;
            Boolean firstU = true;

            StringBuilder builder = new StringBuilder();
            builder.append("{\"connections\":[");

            int len = 0;
            for (ProjectData.spojeniAll con : connections) {
                json = null;
                if (con.spojDb != null) {
                    // Ids are renumbered in output order from 0. Only connections that serialize
                    // get an id, so a connection with no Db, Iot or Plc part consumes no number.
                    con.spojDb.id = len++;
                    json = gson.toJson(con.spojDb, ProjectData.spojeniDb.class);
                } else if (con.spojIot != null) {
                    con.spojIot.id = len++;
                    json = gson.toJson(con.spojIot, ProjectData.spojeniIot.class);
                } else if (con.spojPlc != null) {
                    con.spojPlc.id = len++;
                    // Fields set to null are left out of the JSON, because Gson omits nulls by
                    // default. This strips options that do not apply to the PLC type and mutates
                    // the shared connection objects.
                    con.spojPlc.hide = null;
                    con.spojPlc.separateWrites = null;
                    con.spojPlc.separateWritesPort = null;

                    if (con.spojPlc.plcType.intValue() != ProjectData.TYPE_OPCUA.no) {
                        con.spojPlc.opcuaCert = null;
                        con.spojPlc.opcuaKey = null;
                    }

                    if (con.spojPlc.plcType.intValue() != ProjectData.TYPE_Genisys.no) {
                        con.spojPlc.type = null;
                    }

                    if (con.spojPlc.plcType.intValue() != ProjectData.TYPE_OPCUA.no) {
                        con.spojPlc.createSubscription = null;
                        con.spojPlc.refreshSubscription = null;
                    }

                    if (con.spojPlc.plcType.intValue() == ProjectData.TYPE_MBSer.no) { //modbus seriovy kanal
                        try {
                            if (isBox) {
                                // device is 1-based. Device 1 maps to index 0 of the port table
                                // and of settings.serialParams. A device of 0 or one past the
                                // table ends up in the catch, and the connection is still written.
                                con.spojPlc.portName = ProjectData.serialDevBoxNew[con.spojPlc.device - 1];
                            } else {
                                con.spojPlc.portName = ProjectData.serialDev[con.spojPlc.device - 1];
                            }
                            // serialParams entries are semicolon-separated:
                            // speed;parity;stopbit;databit;flow;sw. "---" in flow or sw is written
                            // as "0". Fields assigned before a short entry fails keep their new
                            // values.
                            String[] res = project.getData().settings.serialParams[con.spojPlc.device - 1].split(";");
                            con.spojPlc.speed = res[0];
                            con.spojPlc.parity = res[1];
                            con.spojPlc.stopbit = res[2];
                            con.spojPlc.databit = res[3];
                            con.spojPlc.flow = res[4].equals("---") ? "0" : res[4];
                            con.spojPlc.sw = res[5].equals("---") ? "0" : res[5];
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }
                        con.spojPlc.deviceID = null;
                    } else if (con.spojPlc.plcType.intValue() == ProjectData.TYPE_GenisysSer.no) { //genisys po seriove lince
                        try {
                            if (isBox) {
                                con.spojPlc.portName = ProjectData.serialDevBoxNew[con.spojPlc.device - 1];
                            } else {
                                con.spojPlc.portName = ProjectData.serialDev[con.spojPlc.device - 1];
                            }
                            String[] res = project.getData().settings.serialParams[con.spojPlc.device - 1].split(";");
                            con.spojPlc.speed = res[0];
                            con.spojPlc.parity = res[1];
                            con.spojPlc.stopbit = res[2];
                            con.spojPlc.databit = res[3];
                            con.spojPlc.flow = res[4].equals("---") ? "0" : res[4];
                            con.spojPlc.sw = res[5].equals("---") ? "0" : res[5];
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }
                    }

                    if (con.spojPlc.plcType.intValue() == ProjectData.TYPE_Genisys.no) { //genisys po ethernetu
                        con.spojPlc.optwindow = null;
                        con.spojPlc.deviceID = null;
                    }
                    if (con.spojPlc.plcType.intValue() == ProjectData.TYPE_GenisysSer.no) { //genisys po seriove lince
                        con.spojPlc.optwindow = null;
                    }
                    con.spojPlc.toyopuc_link = null;
                    con.spojPlc.toyopuc_exchange = null;
                    //parsovani path
                    String[] paths;
                    // Only a path of exactly two decimal numbers joined by a comma, such as "2,0",
                    // is split into slot 2 and rack 0 and then cleared. Any other form is
                    // serialized unchanged.
                    if (con.spojPlc.path != null && !con.spojPlc.path.isBlank() && con.spojPlc.path.matches("^[0-9]+,[0-9]+$") && (paths = con.spojPlc.path.split(",")) != null && paths.length == 2) {
                        con.spojPlc.slot = Integer.valueOf(paths[0]);
                        con.spojPlc.rack = Integer.valueOf(paths[1]);
                        con.spojPlc.path = "";
                    }
                    //konec parsovani path

                    json = gson.toJson(con.spojPlc, ProjectData.spojeniPlc.class);
                }
                // firstU puts a comma only between entries that were written. Skipped connections
                // therefore leave no empty slot in the array.
                if (json != null) {
                    if (!firstU) {
                        builder.append(",");
                    }
                    builder.append(json);
                    firstU = false;
                }
            }
            builder.append("]}");
            // The whole JSON is written at once after the loop. Any exception before this point
            // means no file is written.
            utility.writeStringToFile(outputDir + "connections.json", builder.toString());

        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    private void showPreparingMessage(String fileName, String lastTag) {
        if (label != null) {
            String filename = fileName;
            // lastTag must not be null, even when label is set.
            if (!lastTag.isBlank()) {
                filename += " " + lastTag;
            }
            label.setText(String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle")
                    .getString("PREPARING-FILE-FOR-DOWNLOADING"), filename));
        }
    }

    private void prepareDirectories() {
        // The output tree is deleted and rebuilt on every run, so nothing from a previous download
        // survives.
        deleteVisuDir();
        new File(baseDir).mkdirs();

        for (String dir : ProjectData.subDir) {
            try {
                new File(outputDir + dir).mkdirs();
            } catch (Exception e) {
            }
            // Each subdirectory gets a placeholder file, so none of them is empty.
            utility.writeStringToFile(outputDir + dir + File.separator + "empty.txt", "empty");
        }

        try {
            new File(exportPrefix + File.separator + "Layouts").mkdirs();
        } catch (Exception e) {
        }

        try {
            new File(dirName).mkdirs();
        } catch (Exception e) {
        }
    }

    private Boolean addTag(String input, Boolean changed, String plcName, webTags elements, Integer responeType, Integer arraySize) {
        String name = utility.addPrefix2Tag(aliasMap, input);
        String nameTx = plcName;
        // split with limit 2 keeps everything after the first "@" as the PLC name. "tag@plc@x"
        // gives the PLC "plc@x".
        if (name.contains("@")) {
            String[] result = name.split("@", 2);
            if (result.length > 0) {
                name = result[0];
            }
            if (result.length > 1) {
                nameTx = result[1];
            }
        }

        if (!name.isEmpty()) {
            webTag webTag1 = new webTag(
                    name,
                    arraySize,
                    "",
                    responeType,
                    name,
                    new DataTagy(),
                    null,
                    false
            );
            webTag1.plc = nameTx;

            boolean added1 = false;
            // A tag is a duplicate only when both address and PLC match. The same address on two
            // PLCs yields two entries.
            for (webTag tg : (List<webTag>) (List) elements.data) {
                if (tg.address.equals(webTag1.address) && tg.plc.equals(webTag1.plc)) {
                    added1 = true;
                    break;
                }
            }

            if (!added1) {
                elements.data.add(webTag1);
                changed = true;
            }
            // changed is a copy of the caller's Boolean. The result is reported only through the
            // return value, which importIoList ignores, so there only the added element matters.
            return changed;
        }
        return changed;
    }

    private void importIoList(CaseInsensitiveMap hashMap, String fileName, String plcName, webTags iList, Map<String, List<String>> areas) {
        try {
            File file = new File(fileName);
            if (file.exists()) {
                List<String> lines = utility.readLines(fileName);
                for (String path : lines) {
                    if (path != null && !path.isEmpty()) {
                        path = path.replace(";;", "; ;");
                        // The trailing space keeps a final empty field, because split drops
                        // trailing empty strings. Together with the ";;" to "; ;" rewrite above,
                        // an empty column stays in its position, so vals[2] is always the tag
                        // column.
                        String[] vals = (path + " ").split(";");
                        // Only lines whose first field starts with I, O or Q (case-insensitive)
                        // and whose third field is not blank produce tags. All other lines are
                        // skipped silently.
                        if (vals != null && vals.length >= 3 && (vals[0].toUpperCase().startsWith("I") || vals[0].toUpperCase().startsWith("O") || vals[0].toUpperCase().startsWith("Q")) && !vals[2].isBlank()) {
                            Integer type = 0;
                            Integer arraySize = 1;
                            // A second letter S in the first field, such as "IS" or "os", selects
                            // response type 1. Everything else stays type 0.
                            if (vals[0].length() > 1 && vals[0].toUpperCase().substring(1).startsWith("S")) {
                                type = 1;
                            }
                            //nacteni array size z ostatnich parametru
                            if (vals.length >= 4) {
                                ProjectData.paramsData paramsData = null;
                                try {
                                    paramsData = new Gson().fromJson(vals[4].trim(), ProjectData.paramsData.class);
                                } catch (Exception e) {
                                }
                                if (paramsData != null) {
                                    arraySize = paramsData.length;
                                }
                            }
                            //konec nacteni array size
                            String[] varPlc;
                            if (vals[2].startsWith("=")) {
                                ArrayList<String> expTags = data.findTags(vals[2].trim(), false);
                                for (String tg : expTags) {
                                    String plcNameT = plcName;
                                    if (tg.contains("@")) {
                                        if ((varPlc = tg.trim().split("@")) != null && varPlc.length >= 2) {
                                            plcNameT = varPlc[1];
                                        }
                                    }
                                    addTag(tg, false, plcNameT, iList, type, arraySize);
                                }
                            } else {
                                String plcNameT = plcName;
                                if (vals[2].contains("@")) {
                                    if ((varPlc = vals[2].trim().split("@")) != null && varPlc.length >= 2) {
                                        plcNameT = varPlc[1];
                                    }
                                }
                                addTag(vals[2].trim(), false, plcNameT, iList, type, arraySize);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    private String addPrefixedTag(String tag, CaseInsensitiveMap hashMap, String plcName, webTags iList, Map<String, String> areas) {
        // Tags without a PLC are qualified with plcName before alias prefixing, so the alias
        // lookup always sees a "tag@plc" form.
        if (!tag.contains("@")) {
            tag = tag + "@" + plcName;
        }
        tag = utility.addPrefix2Tag(areas, tag);
        String nameTx = plcName;
        if (tag.contains("@")) {
            String[] result = tag.split("@", 2);
            if (result.length > 0) {
                tag = result[0].replace("@", "");
            }
            if (result.length == 2) {
                nameTx = result[1];
            }
        }

        // The key is recorded even when the tag part is empty, for example for "@plc".
        String mainKey = tag + "@" + nameTx;
        hashMap.put(mainKey, "");

        if (!tag.isEmpty()) {
            webTag webTag1 = new webTag(
                    tag,
                    1,
                    "",
                    0,
                    tag,
                    new DataTagy(),
                    null,
                    false
            );
            webTag1.plc = nameTx;

            boolean added1 = false;
            try {
                if (iList != null && iList.data != null) {
                    for (webTag tg : (List<webTag>) (List) iList.data) {
                        // Unlike addTag, duplicates here are detected by address alone. A tag
                        // already listed under another PLC is not added again.
                        if (tg.address.equals(webTag1.address)) {
                            added1 = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }

            if (!added1) {
                if (iList != null && iList.data != null) {
                    iList.data.add(webTag1);
                }
            }
        }

        return mainKey;
    }

    private void importEffectTags(CaseInsensitiveMap hashMap, String fileName, String plcName, webTags iList, Map<String, String> var2Regs, Map<String, List<String>> areas) {
        try {
            // The last 7 characters of fileName are replaced by "eff". For "view.svg.key" this
            // gives "view.eff". A name shorter than 7 characters throws and is only logged.
            String filePath = fileName.substring(0, fileName.length() - 7) + "eff";
            String[] varPlc;
            File file = new File(filePath);
            if (file.exists()) {
                // Drops the 4-character ".eff" extension. "view.eff" gives "viewEff:view".
                String effName = "viewEff:" + file.getName().substring(0, file.getName().length() - 4);
                TM_global eff = new TM_global();
                eff.loadFromFile(file);
                for (TMSAVE_item bx : (LinkedList<TMSAVE_item>) (LinkedList) eff.getEffects()) {
                    // Only effect items of type 2 carry tag references in vals. A leading "="
                    // marks an expression whose tags are extracted, and anything else is treated
                    // as a single tag.
                    if (bx.type.intValue() == 2) {
                        String val = bx.vals;
                        if (val.startsWith("=")) {
                            utility.addName2equation(var2Regs, val.trim(), effName);
                            ArrayList<String> expTags = data.findTags(val.trim(), false);
                            for (String effTag : expTags) {
                                addPrefixedTag(effTag, hashMap, plcName, iList, aliasMap);

                                String effTagName = effTag;
                                String effTagPlc = plcName;
                                if ((varPlc = effTag.split("@")) != null && varPlc.length > 1) {
                                    effTagName = varPlc[0];
                                    effTagPlc = varPlc[1];
                                }

                                String[] resultName = utility.addPrefix2Tag(aliasMap, effTagName + "@" + effTagPlc).split("@");
                                // The tag is registered under its own PLC with its alias-prefixed
                                // name. The "@@1@@0" suffix is passed through unchanged.
                                utility.trqAddTag(effTagPlc, resultName[0] + "@@1@@0", areas, false);
                            }
                        } else {
                            addPrefixedTag(val, hashMap, plcName, iList, aliasMap);

                            String effTagName = val;
                            String effTagPlc = plcName;
                            if ((varPlc = val.split("@")) != null && varPlc.length > 1) {
                                effTagName = varPlc[0];
                                effTagPlc = varPlc[1];
                            }

                            String[] resultName = utility.addPrefix2Tag(aliasMap, effTagName + "@" + effTagPlc).split("@");
                            utility.trqAddTag(effTagPlc, resultName[0] + "@@1@@0", areas, false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }
 //prefix pridavany k nazvum obrazovek

    private Map<String, String> elementTagsF = null;

    private String resolveOpenData(SVGDocument doc, String attrOpenString, String tagProjekt, Map<String, DataTagy> listActives, String attrActiveAreaString) {
        try {
            AttrOpen ao = new Gson().fromJson(attrOpenString, AttrOpen.class);

            String strNewWindows = "\"newWindow\":\"" + ao.newWindow + "\"";

            // These 100x100 defaults apply only when the document has no root element. An
            // attribute that is missing or not numeric is turned into 100 later when it is parsed.
            String pWidth = "100";
            String pHeight = "100";

            Element rootElement=doc.getRootElement();
            if (rootElement!=null){
                pWidth = rootElement.getAttribute("width");
                pHeight = rootElement.getAttribute("height");
            }

            if (ao.openData != null) {
                // A missing type is taken from the active-area JSON, but only when that JSON holds
                // an openData with a type. The whole openData object is then replaced, not just
                // the type.
                if (ao.openData.type==null) {
                    if (attrActiveAreaString != null && !attrActiveAreaString.isEmpty()) {
                        ActiveAreaData active = new Gson().fromJson(attrActiveAreaString, ActiveAreaData.class);
                        if (active!=null && active.openData!=null && active.openData.type!=null){
                            ao.openData=active.openData;
                        }
                    }
                }
                // Filter tags are registered before the TABLE entry so that, for tables, TABLE
                // stays the last entry in listActives.
                if (ao.openData.filter != null || (ao.openData.indexes!=null) || (ao.openData.diribetGraphic!=null && ao.openData.diribetGraphic.filter!=null)) {
                    //Pokud mame FilterTagy, tak si je ziskame
                    java.util.List<String> filterTags = LinkNewJDialog.getFilterTags(ao.openData);
                    for (String str : filterTags) {
                        utility.getElementDataAddTagAnim(aliasMap, listActives, str + "@@1", tagCounter++, ao.openData.sqlTableConn, null, false);
                    }
                }
                // If type is still null after the active-area fallback, this line throws. The
                // outer catch then skips all later rewriting, so the original attrOpenString is
                // returned.
                if (ao.openData.type.equals("table")) {
                    utility.getElementDataAddTagAnim(aliasMap, listActives, "TABLE@@1", tagCounter++, ao.openData.sqlTableConn, null, true);

                    // sqlTableTrq records the index of the TABLE entry just added, so it relies on
                    // getElementDataAddTagAnim appending exactly one entry to listActives; any
                    // other insertion between these two lines would shift that index.
                    ao.openData.sqlTableTrq = listActives.size() - 1;
                }
                //Kvuli velikostem velikosti se musis pokouset najit velikost v soucasnem projektu
                try {
                    // Size lookup order: the cached size on the project screen entry, then the
                    // screen's SVG file, whose size is cached back onto the entry. If no entry
                    // matches, the file is read but nothing is cached.
                    if (ao.openData.type!=null && ao.openData.screen!=null && (ao.openData.type.equalsIgnoreCase("win") || ao.openData.type.equalsIgnoreCase("parwin")) ){
                        Boolean finded=false;
                        //najde obrazovku v projektu
                        for (ProjectData.obrazovka ob:project.getData().obrazovky){
                            if (ob.name.equals(ao.openData.screen)){
                                finded=true;
                                if (ob.sizeSet!=null && ob.sizeSet){
                                    pWidth=ob.sizeW;
                                    pHeight=ob.sizeH;
                                } else {
                                    //zmenim velikost okna podle aktualni velikosti
                                    File f=new File(project.getPathProj()+File.separator+ao.openData.screen+".svg");
                                    if (f.exists()){
                                        SVGDocument sX=new org.renvimex.datamodule.Utility().getSvg(f);
                                        if (sX!=null && sX.getDocumentElement()!=null){
                                            Element ex=sX.getRootElement();
                                            if (ex!=null){
                                                pWidth=ex.getAttribute("width");
                                                pHeight=ex.getAttribute("height");
                                                ob.sizeW=pWidth;
                                                ob.sizeH=pHeight;
                                                ob.sizeSet=true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (!finded){
                            //Nenasel obrazovku
                            //Tak tedy prida jeste pokus o nahrani z projektu
                            File f=new File(project.getPathProj()+File.separator+ao.openData.screen+".svg");
                            if (f.exists()){
                                SVGDocument sX=new org.renvimex.datamodule.Utility().getSvg(f);
                                if (sX!=null && sX.getDocumentElement()!=null){
                                    Element ex=sX.getRootElement();
                                    if (ex!=null){
                                        pWidth=ex.getAttribute("width");
                                        pHeight=ex.getAttribute("height");
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {

                }

                if (ao.openData.newWindow != null) {
                    if (ao.openData.newWindow.scale != null) {
                        int wW, wH;
                        try {
                            wW = Integer.parseInt(pWidth);
                        } catch (NumberFormatException nfe) {
                            wW = 100;
                        }
                        try {
                            wH = Integer.parseInt(pHeight);
                        } catch (NumberFormatException nfe) {
                            wH = 100;
                        }
                        // Scale is a percentage and uses integer division. For example width 800
                        // at scale 150 gives 800 * 150 / 100 = 1200, and 333 at 50 gives 166.
                        ao.openData.newWindow.width = wW * ao.openData.newWindow.scale.intValue() / 100;
                        ao.openData.newWindow.height = wH * ao.openData.newWindow.scale.intValue() / 100;
                    } else if (ao.openData.newWindow.width==null || ao.openData.newWindow.height==null){
                        int wW, wH;
                        try {
                            wW = Integer.parseInt(pWidth);
                        } catch (NumberFormatException nfe) {
                            wW = 100;
                        }
                        try {
                            wH = Integer.parseInt(pHeight);
                        } catch (NumberFormatException nfe) {
                            wH = 100;
                        }
                        ao.openData.newWindow.width = wW;
                        ao.openData.newWindow.height = wH;
                    }
                }

                if (ao.openData.connections != null && !ao.openData.connections.isEmpty()) {
                    java.util.List<String> lstD = new ArrayList<>();
                    java.util.List<String> lstP = new ArrayList<>();

                    for (String str : ao.openData.connections) {
                        // Entries of the form "$digits$" (also "$$") are taken as connection IDs
                        // as they stand and get no entry in lstP, so lstP can be shorter than lstD
                        // and their indexes need not line up.
                        if (str.matches("^\\$[0-9]*\\$$")) {
                            //Pokud preda primo ID spojeni
                            lstD.add(str);
                        } else {
                            String key = str;
                            String param = "";
                            //Pokud preda tag, tak je prekonvertuje na ID spojeni
                            //Musis si to rozsekat podle ;
                            try {
                                // The alias value is expected as "key;param". If the lookup gives
                                // null or has no ';', the exception or short split leaves the raw
                                // string as key and an empty param.
                                String res = aliasMap.get(str);
                                String[] split = res.split(";");
                                if (split != null && split.length >= 2) {
                                    key = split[0];
                                    param = split[1];
                                }
                            } catch (Exception ignored) {
                            }
                            lstP.add(param);

                            Integer i = connectionIds.get(key);
                            // An unknown connection falls back to ID 1 instead of failing, both
                            // here and for "~" parameters below.
                            if (i == null) i = 1;
                            lstD.add(i.toString());
                        }
                    }

                    ao.openData.connections = lstD;
                    ao.openData.connectionsPar = lstP;
                }
                attrOpenString = new Gson().toJson(ao, AttrOpen.class);
            } else {
                try {
                    //Zjisti zda je to jen V a jaka je to velikost

                    String[] rt = ao.command.split(";");
                    if (rt != null && rt.length >= 2) {
                        // cmdPDF targets are not screens, so no size lookup is done for them.
                        if (rt[0].toLowerCase().equals("v") && !rt[1].startsWith("cmdPDF:")) {
                            Boolean finded=false;
                            //Je to obrazovka
                            for (ProjectData.obrazovka objektInKatalog:project.getData().obrazovky){
                                if (objektInKatalog.name.equals(rt[1])){
                                    finded=true;
                                    if (objektInKatalog.sizeSet!=null && objektInKatalog.sizeSet){
                                        pWidth=objektInKatalog.sizeW;
                                        pHeight=objektInKatalog.sizeH;
                                    } else {
                                        //zmenim velikost okna podle aktualni velikosti
                                        File f=new File(project.getPathProj()+File.separator+rt[1]+".svg");
                                        if (f.exists()){
                                            SVGDocument sX=new org.renvimex.datamodule.Utility().getSvg(f);
                                            if (sX!=null && sX.getDocumentElement()!=null){
                                                Element ex=sX.getRootElement();
                                                if (ex!=null){
                                                    pWidth=ex.getAttribute("width");
                                                    pHeight=ex.getAttribute("height");
                                                    objektInKatalog.sizeW=pWidth;
                                                    objektInKatalog.sizeH=pHeight;
                                                    objektInKatalog.sizeSet=true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (!finded){
                                //Nenasel obrazovku
                                //Tak tedy prida jeste pokus o nahrani z projektu
                                File f=new File(project.getPathProj()+File.separator+rt[1]+".svg");
                                if (f.exists()){
                                    SVGDocument sX=new org.renvimex.datamodule.Utility().getSvg(f);
                                    if (sX!=null && sX.getDocumentElement()!=null){
                                        Element ex= sX.getRootElement();
                                        if (ex!=null){
                                            pWidth=ex.getAttribute("width");
                                            pHeight=ex.getAttribute("height");
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {

                }

                String newWindowsOut = "";
                String[] v2=null;

                // newWindow is a comma list of key=value pairs. Only left, top, width and height
                // are kept; any other key, or a pair without '=', is dropped.
                if (ao.newWindow!=null && !ao.newWindow.isEmpty()){
                    v2=ao.newWindow.split(",");
                }
                if (v2!=null) {
                    //Seznam parametru rozdelen do pole
                    for (String str:v2){
                        String[] v=str.split("=");
                        if (v!=null && v.length>1){
                            if (v[0].equalsIgnoreCase("left") ||  v[0].equalsIgnoreCase("top")){
                                //Pokud nastavuje pozici, tak to prida do vystupni promenne
                                if (!newWindowsOut.isEmpty()) newWindowsOut+=",";
                                newWindowsOut+=str;
                            } else if (v[0].equalsIgnoreCase("width")){
                                if (!newWindowsOut.isEmpty()) newWindowsOut+=",";
                                int w=0;
                                try {
                                    w= Integer.parseInt(pWidth);
                                } catch (NumberFormatException nfe){
                                    w=100;
                                }
                                // "def*N" scales the target screen size by N percent and "def"
                                // uses it as is. For example with height 600, "def*50" gives
                                // height=300. A bad N falls back to 100%.
                                if (v[1].toLowerCase().startsWith("def*")) {
                                    //Je to scale
                                    int p=100;
                                    try {
                                        p = Integer.parseInt(v[1].substring(4));
                                    } catch (NumberFormatException nfe){
                                        p=100;
                                    }
                                    newWindowsOut+="width="+(w * p / 100);
                                } else if (v[1].toLowerCase().startsWith("def")) {
                                    newWindowsOut+="width="+w;
                                } else {
                                    newWindowsOut+=str;
                                }
                            } else if (v[0].equalsIgnoreCase("height")) {
                                if (!newWindowsOut.isEmpty()) newWindowsOut += ",";

                                int w = 0;
                                try {
                                    w = Integer.parseInt(pHeight);
                                } catch (NumberFormatException nfe) {
                                    w = 100;
                                }
                                if (v[1].toLowerCase().startsWith("def*")) {
                                    //Je to scale
                                    int p = 100;
                                    try {
                                        p = Integer.parseInt(v[1].substring(4));
                                    } catch (NumberFormatException nfe) {
                                        p = 100;
                                    }
                                    newWindowsOut += "height=" + (w * p / 100);
                                } else if (v[1].toLowerCase().startsWith("def")) {
                                    newWindowsOut += "height=" + w;
                                } else {
                                    newWindowsOut += str;
                                }
                            }
                        }
                    }
                }
                String strNewWindowsOut = "\"newWindow\":\"" + newWindowsOut + "\"";

                // This is a plain text replace on the original JSON, so it only takes effect when
                // the serialized newWindow text matches strNewWindows exactly; if the text
                // differs, attrOpenString keeps its old newWindow value.
                attrOpenString=  attrOpenString.replace(strNewWindows,strNewWindowsOut);

                //pokud ma definovany nejake parametry
                if (ao.command.contains("~")){
                    String[] i1=ao.command.split("\\~");
                    if (i1!=null && i1.length>1){
                        String[] i2=i1[1].split(";");
                        if (i2!=null && i2.length>0){
                            //Muze mit rozpoznany datove tagy
                            String param="";
                            for (String p:i2){
                                if (!param.isEmpty()) param+=";";
                                if (p.matches("^\\$[0-9]*\\$$")){
                                    param+=p;
                                } else {
                                    //Je to tag, musi se prevest na ID
                                    Integer i=connectionIds.get(p);
                                    if (i==null){
                                        i=1;
                                    }
                                    param+=i;
                                }
                            }
                            //prepise parametr
                            attrOpenString=attrOpenString.replace(ao.command, i1[0]+"~"+param);
                            ao.command=i1[0]+"~"+param;
                        }
                    }
                }
            }
        } catch (Exception ignored){}

        // Whatever happened above, including an exception swallowed midway, the string captured
        // here is the one returned and the one parsed into openList, so both always agree.
        final String attrString = attrOpenString;

        try {
            if (openList == null) openList = new AttrSetListOpen();
            AttrOpen ao = new Gson().fromJson(attrString, AttrOpen.class);
            if (ao != null) {
                if ((ao.openData != null) && (ao.openData.screen != null) && (ao.openData.type != null)) {
                    // The prefix is added only when newWindow is null, so screens that open in a
                    // new window keep their plain name in openList.
                    if (ao.openData.newWindow == null)
                        if (ao.openData.type.equalsIgnoreCase("win") || ao.openData.type.equalsIgnoreCase("parwin")) {
                            if (ao.openData.screen.equals("showparent")) {
                                //Odkaz na rodicovske okno se nemeni
                            } else {
                                //Prida tag k nazvu obrazovky kvuli jednoznacnosti
                                ao.openData.screen = lastTag + ao.openData.screen;
                            }
                        } else if (ao.openData.type.equalsIgnoreCase("advtr")) {
                            ao.openData.screen = lastTag + ao.openData.screen;
                        }
                }

                // The limit of 2 keeps any further ';' inside the screen part, so only the first
                // field is treated as the command letter. For example "v;Main;x" gives "v" and
                // "Main;x".
                String[] vals = ao.command.split(";", 2);

                if (vals.length == 2 && (vals[0].equalsIgnoreCase("v") || vals[0].equalsIgnoreCase("g") || vals[0].equalsIgnoreCase("b"))) {
                    if (!vals[1].equals("showparent")) {
                        // Screen references for v, g and b commands get the same lastTag prefix as
                        // openData screens, except the literal "showparent". This rewrite is made
                        // only on the copy stored in openList; the returned string keeps the
                        // unprefixed name.
                        ao.command = vals[0] + ";" + lastTag + vals[1];
                    }
                }
                openList.listOpen.add(ao);
            }
        } catch (Exception ignored){
        }

        return attrString;
    }

    /**
     * Returns true only for string sets whose stringType is "Automatic". The type is then resolved
     * from the PLC type of the first visible connection whose alias matches
     * attrSetData.connection, or stays "Automatic" if none matches. Explicit types return false
     * and leave the data unchanged.
     */
    private static boolean autoDetectStringType(Project project, AttrSetData attrSetData) {
        if (attrSetData != null && attrSetData.setType.equalsIgnoreCase("string")) {
            String stringType = "Automatic";
            // This earlier assignment only matters on paths that do not write stringType back, and
            // on those paths it is never used.
            if (attrSetData.stringType.equalsIgnoreCase("EtherNet/IP")
                    || attrSetData.stringType.equalsIgnoreCase("Siemens")
                    || attrSetData.stringType.equalsIgnoreCase("General")
                    || attrSetData.stringType.equalsIgnoreCase("OPC")
                    || attrSetData.stringType.equalsIgnoreCase("Modbus")) {
                stringType = attrSetData.stringType;
            }

            if (attrSetData.stringType.equalsIgnoreCase("Automatic")) {
                for (ProjectData.spojeniAll pA : project.getData().getSpojeNonHide()) {
                    if (pA.getAlias().equals(attrSetData.connection)) {
                        if (pA.getPlcType().intValue() == ProjectData.TYPE_Control.no || pA.getPlcType().intValue() == ProjectData.TYPE_Compact.no || pA.getPlcType().intValue() == ProjectData.TYPE_Micro.no || pA.getPlcType().intValue() == ProjectData.TYPE_SLC500.no || pA.getPlcType().intValue() == ProjectData.TYPE_PLC5.no) {
                            stringType = "EtherNet/IP";
                        } else if (pA.getPlcType().intValue() == ProjectData.TYPE_S7.no || pA.getPlcType().intValue() == ProjectData.TYPE_S7New.no) {
                            stringType = "Siemens";
                        } else if (pA.getPlcType().intValue() == ProjectData.TYPE_OPCUA.no) {
                            stringType = "OPC";
                        } else if (pA.getPlcType().intValue() == ProjectData.TYPE_MB.no || pA.getPlcType().intValue() == ProjectData.TYPE_MBSer.no) {
                            stringType = "Modbus";
                        } else {
                            stringType = "General";
                        }
                        break;
                    }
                }
                attrSetData.stringType = stringType;
                return true;
            }
        }
        return false;
    }

    /**
     * valStringPath is expected as "a;b;type". Only for an Automatic string type is it rebuilt as
     * "a;b;<resolved type>;<bits>bit". For example "x;y;Automatic" on an S7 connection with 32
     * bits gives "x;y;Siemens;32bit". Any other input is returned unchanged.
     */
    private String buildAutoTagPath(Project project, String finalTag, String valStringOrig, String valStringPath, String valStringStringType) {
        String[] valStrings = valStringPath.split(";");

        if (valStrings != null && valStrings.length >= 3) {
            //Pokud je to inteligentni verze stringu
            if (valStringStringType.equalsIgnoreCase("Automatic")) {
                String stringType = "Automatic";

                String valStringBase = valStrings[0] + ";" + valStrings[1] + ";";
                String valString = valStrings[2];
                if (valString.equalsIgnoreCase("EtherNet/IP")
                        || valString.equalsIgnoreCase("Siemens")
                        || valString.equalsIgnoreCase("General")
                        || valString.equalsIgnoreCase("OPC")
                        || valString.equalsIgnoreCase("Modbus")) {
                    stringType = valString;
                }

                String valStringAlias = valStringOrig;
                //Alias se bere z casti tagu za @, jinak z predane hodnoty
                if (!finalTag.startsWith("=")) {
                    String valStringAlias2 = valStringAlias;
                    String[] ret = finalTag.split("@");
                    if (ret != null && ret.length > 1 && !ret[1].isEmpty()) {
                        valStringAlias2 = ret[1];
                    }
                    if (!valStringAlias2.isEmpty()) {
                        // Unlike autoDetectStringType, this searches all connections, hidden ones
                        // included.
                        for (ProjectData.spojeniAll pA : project.getData().getSpoje()) {
                            if (pA.getAlias().equals(valStringAlias2)) {
                                if (pA.getPlcType().intValue() == ProjectData.TYPE_Control.no || pA.getPlcType().intValue() == ProjectData.TYPE_Compact.no || pA.getPlcType().intValue() == ProjectData.TYPE_Micro.no || pA.getPlcType().intValue() == ProjectData.TYPE_SLC500.no || pA.getPlcType().intValue() == ProjectData.TYPE_PLC5.no) {
                                    stringType = "EtherNet/IP";
                                } else if (pA.getPlcType().intValue() == ProjectData.TYPE_S7.no || pA.getPlcType().intValue() == ProjectData.TYPE_S7New.no) {
                                    stringType = "Siemens";
                                } else if (pA.getPlcType().intValue() == ProjectData.TYPE_OPCUA.no) {
                                    stringType = "OPC";
                                } else if (pA.getPlcType().intValue() == ProjectData.TYPE_MB.no || pA.getPlcType().intValue() == ProjectData.TYPE_MBSer.no) {
                                    stringType = "Modbus";
                                } else {
                                    stringType = "General";
                                }
                                break;
                            }
                        }
                    }
                }
                valStringBase += stringType;

                //  Uprav size z tabulky nebo podle nastaveni
                String bitsA = "16";

                TagUnitNew tw;
                // The bit size comes from the first params entry in the tag unit's JSON path. Any
                // parse problem leaves the default of 16.
                if ((tw = this.project.getData().db.getTagUnitForTag(finalTag)) != null) {
                    try {
                        Type listTypeIA = new TypeToken<LinkedList<String>>() {
                        }.getType();
                        LinkedList<String> ll = new Gson().fromJson(tw.getPath(), listTypeIA);
                        if (ll != null && ll.size() > 0) {
                            ProjectData.paramsData pD1 = new Gson().fromJson(ll.get(0), ProjectData.paramsData.class);
                            if (pD1 != null) {
                                bitsA = pD1.bits.toString();
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                valStringPath = valStringBase + ";" + bitsA + "bit";
            }
        }
        return valStringPath;
    }

    private void addChartTagIds(Element element, AttrChartInside attrChartInside, String tagProjekt) {
        java.util.List<String> listT=null;
        // Tags starting with '=' are expressions. With exactly one ';' the whole text is kept as a
        // single tag; otherwise the tags referenced in the expression are collected. Any other
        // count of ';' registers nothing.
        if (attrChartInside.tag.startsWith("=")){
            //Musi to tag daame jako seznam
            if (attrChartInside.tag.contains(";")){
                //Je to diribetni link zadana cela a nema se nic nastavovat
                String[] vals=attrChartInside.tag.split(";");
                if (vals.length==2){
                    listT=new ArrayList<>();
                    listT.add(attrChartInside.tag);
                }
            } else {
                //Je to jen diribetni platne - zuskej tagy
                listT = data.findTags(attrChartInside.tag, false);
            }
        } else {
            listT = new ArrayList<>();
            listT.add(attrChartInside.tag);
        }

        if (listT!=null && !listT.isEmpty()) {

            for (String t:listT) {
                String tag=t;
                String tagProjektNew=tagProjekt;

                //Pokud chart vyzaduje konverzi tagu
                if (tag.contains("@")){
                    String[] vals=tag.split("@",2);
                    if (vals.length>0){
                        tag=vals[0];
                    }
                    if (vals.length>1){
                        tagProjektNew=vals[1];
                    }
                }

                utility.addTagId(elementTagsF, tag, tagProjektNew, element.getAttribute("id"));
            }
        }
    }

    private void addSoundTags(Element element, String sound_data, String valName, String tagProjekt) {
        try {
            AttrSoundList aSound = new Gson().fromJson(sound_data, AttrSoundList.class);
            // tagCounter advances once per sound, even though no ID is passed to the check. A null
            // list throws and is swallowed, so nothing is registered.
            for (AttrSound pSound:aSound.list){
                tagCounter++;
                webAttrSound pAtt=new webAttrSound(tagProjekt,"sound",pSound);

                // lastCheckTag is threaded through each call, so sounds are checked in list order
                // against the previous result.
                lastCheckTag=utility.getElementDataCheckTag(aliasMap,
                        elementTagsF,
                        aliasByTag,
                        valName,
                        element,
                        lastCheckTag,
                        pAtt
                );
            }
        } catch (Exception ignored){
        }

    }
    private String effectsJson;
        
    /**
     * Parses an effect list for one element. Tag-driven effects add their tags to elementsData and
     * pass through getElementDataCheckTag. Pointer actions are serialized straight into
     * effectsJson, and their ids go into clickIdsJson. An exception stops the loop and keeps the
     * entries already added.
     */
    private void processEffects(Element elm0, String ob, String name, Map<String, DataTagy> elementsData, String elementId)
    {
        try
        {
            webClickId clickId = null;
            EffectListTag listTag = new Gson().fromJson(ob, EffectListTag.class);

            for (EffectTag item : listTag.list)
            {
                // Every effect takes the element's own id, whatever the JSON held.
                item.id = elm0.getAttribute("id");
                // Action "0" is driven by a tag value. Every other action is tied to a pointer
                // event.
                if (item.action.equals("0"))
                {
                    ArrayList<String> jsTagy = new ArrayList();
                    // A leading "=" marks an expression. Its tags are pulled out by data.findTags.
                    // A plain value is used as a single tag.
                    if(item.tag.startsWith("="))
                        jsTagy = data.findTags(item.tag, false);
                    else
                        jsTagy.add(item.tag);
                    for(String tag : jsTagy)
                        this.utility.getElementDataAddTagEffect(aliasMap, elementsData, tag + "@@1", name, null, counter);

                    // counter is a running id shared between tag effects and click handlers. A tag
                    // effect uses one id for all the tags found in its expression. The id advances
                    // only if at least one tag was found.
                    if(!jsTagy.isEmpty()) counter++;                    
                }
                else
                {                                    
                    // One webClickId per element collects every click, up and down id of that
                    // element. An action outside "1" to "3" still creates it, and it is written
                    // out even though it gets no id.
                    if(clickId == null) clickId = new webClickId(elementId);
                    switch(item.action)
                    {
                        // Post-increment records the current counter value and then moves it on.
                        // So with counter at 5, a click, up and down in one list get 5, 6 and 7.
                        case "1": clickId.onClick.add((counter++).intValue()); break;
                        case "2": clickId.onUp.add((counter++).intValue()); break;
                        case "3": clickId.onDown.add((counter++).intValue()); break;
                    }
                }

                WebEffectTag webEffectTag = new WebEffectTag(elementId, item);
                if(webEffectTag.data.action.equals("0"))
                    effectsJson = this.utility.getElementDataCheckTag(aliasMap, elementTagsF, aliasByTag, name, elm0, effectsJson, webEffectTag);
                else
                {
                    // effectsJson and clickIdsJson are comma-joined lists without brackets. A
                    // comma is added only once the string already holds an entry.
                    if(!effectsJson.isEmpty()) effectsJson += ",";
                    effectsJson += new Gson().toJson(webEffectTag, WebEffectTag.class);
                }
            }
            
            if(clickId != null)
            {
                if(!clickIdsJson.isEmpty()) clickIdsJson += ",";
                clickIdsJson += new Gson().toJson(clickId, webClickId.class);
            }

        } catch (Exception ex)
        {
            
        }
    }
    
    /**
     * Keeps a set definition for click handling when it refers to something that can be written or
     * run.
     */
    private void collectClickSet(String ob)
    {
        try
        {
            AttrSet set = new Gson().fromJson(ob, AttrSet.class);
            // A set entry is kept for clicks when it has a tag left after stripSuffix, a source
            // starting with "c;" (any case), or an sql or script main type.
            if(!stripSuffix(set.tag).trim().isEmpty() || set.src.toLowerCase().startsWith("c;") || set.data.mainType.equals("sql") || set.data.mainType.equals("script"))
            {
                // openList is created on the first qualifying entry, so it stays null when an
                // element has none.
                if(this.openList == null) this.openList = new AttrSetListOpen();
                this.openList.listClick.add(set);
            }
        }
        catch(Exception ex) { }
    }
    
    /**
     * Registers the text tag under the next tagCounter id and records the text animation through
     * getElementDataCheckTag.
     */
    private void processText(Element elm0, String ob, String name, Map<String, DataTagy> elementsData, String elementId)
    {
        try
        {
            AttrText a = new Gson().fromJson(ob, AttrText.class);
            // tagCounter is consumed in the order tags are registered. Changing that order shifts
            // the ids of every later tag.
            this.utility.getElementDataAddTagAnim(aliasMap, elementsData, a.tag + "@@1", tagCounter++, name, null, false);
            
            webAttrText webText = new webAttrText(elementId, "text", a);
            this.lastCheckTag = this.utility.getElementDataCheckTag(aliasMap, elementTagsF, aliasByTag, name, elm0, this.lastCheckTag, webText);
            
        }
        catch (Exception ex) { }
    }
    
    /**
     * The X and Y axes are handled on their own. Each registers its tag and any non-numeric
     * bounds, in the order tag, min, max.
     */
    private void processMove(Element elm0, String ob, String name, Map<String, DataTagy> elementsData, String elementId)
    {
        try
        {
            Gson gson = new Gson();
            AttrMove attrMove = gson.fromJson(ob, AttrMove.class);

            if(attrMove.isX())
            {
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrMove.tag + "@@1", tagCounter++, name, null, false);
                // A numeric min or max is a constant. Only a non-numeric one is registered as a
                // tag, so each such bound takes its own tagCounter id.
                if(!data.isNumber(attrMove.min))
                    this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrMove.min + "@@1", tagCounter++, name, null, false);
                if(!data.isNumber(attrMove.max))
                    this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrMove.max + "@@1", tagCounter++, name, null, false);
            }

            if(attrMove.isY())
            {
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrMove.tagY + "@@1", tagCounter++, name, null, false);
                if(!data.isNumber(attrMove.minY))
                    this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrMove.minY + "@@1", tagCounter++, name, null, false);
                if(!data.isNumber(attrMove.maxY))
                    this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrMove.maxY + "@@1", tagCounter++, name, null, false);
            }

            webAttrMove move = new webAttrMove(elementId, "move", attrMove);
            this.lastCheckTag = this.utility.getElementDataCheckTag(aliasMap, elementTagsF, aliasByTag, name, elm0, this.lastCheckTag, move);

        }
        catch (Exception ex) { }
    }
    
    private void processBar(Element elm0, String ob, String name, Map<String, DataTagy> elementsData, String elementId)
    {
        try
        {
            Gson gson = new Gson();
            AttrBar attrBar = gson.fromJson(ob, AttrBar.class);
            // The default type applies only when the raw JSON text has no "type" anywhere. That
            // includes key names such as mainType, so their presence also keeps the parsed value.
            if(!ob.contains("type")) attrBar.type = "1";
            
            this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrBar.tag + "@@1", tagCounter++, name, null, false);
            if(!data.isNumber(attrBar.min))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrBar.min + "@@1", tagCounter++, name, null, false);
            if(!data.isNumber(attrBar.max))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrBar.max + "@@1", tagCounter++, name, null, false);
            
            webAttrBar bar = new webAttrBar(elementId, "bar", attrBar);
            this.lastCheckTag = this.utility.getElementDataCheckTag(aliasMap, elementTagsF, aliasByTag, name, elm0, this.lastCheckTag, bar);

        }
        catch (Exception ex) { }
    }
    
    /**
     * After the value bounds, the angle limits follow the same rule: only non-numeric ones become
     * tags.
     */
    private void processCircleSector(Element elm0, String ob, String name, Map<String, DataTagy> elementsData, String elementId)
    {
        try
        {
            Gson gson = new Gson();
            AttrCircleSector attrCircleSector = gson.fromJson(ob, AttrCircleSector.class);

            this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrCircleSector.tag + "@@1", tagCounter++, name, null, false);
            if(!data.isNumber(attrCircleSector.min))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrCircleSector.min + "@@1", tagCounter++, name, null, false);
            if(!data.isNumber(attrCircleSector.max))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrCircleSector.max + "@@1", tagCounter++, name, null, false);

            if(!data.isNumber(attrCircleSector.aliasAngleFrom))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrCircleSector.aliasAngleFrom + "@@1", tagCounter++, name, null, false);
            if(!data.isNumber(attrCircleSector.aliasAngleTo))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrCircleSector.aliasAngleTo + "@@1", tagCounter++, name, null, false);

            webAttrCircleSector circleSector = new webAttrCircleSector(elementId, "circleSector", attrCircleSector);
            this.lastCheckTag = this.utility.getElementDataCheckTag(aliasMap, elementTagsF, aliasByTag, name, elm0, this.lastCheckTag, circleSector);

        }
        catch (Exception ex) { }
    }
    
    private void addLock(String ob, String id)
    {
        try
        {
            // Locks are gathered only when the locks list has been created. Otherwise the entry is
            // ignored.
            if(this.locks != null)
            {
                Gson gson = new Gson();
                AttrLock attrLock = gson.fromJson(ob, AttrLock.class);
                locks.add(new webAttrLock(id, attrLock));
            }
        }
        catch (Exception ex) { }
    }
    
    /**
     * Adds one slider write target to the stack. Returns true only when a tag was added.
     */
    private boolean addSliderTag(AttrSetStack stack, String tag, String connectionAlias)
    {
        String tag1 = resolveAlias(tag).trim();
        // An entry that is empty after alias resolution gives nothing to write, and the stack is
        // left unchanged.
        if(tag1.isEmpty()) return false;

        AttrSetData data = new AttrSetData();
        data.mainType = null;
        data.setType = "slider";
        data.tag = tag1;
        
        if(!data.tag.trim().isEmpty())
        {
            // The first connection whose alias matches wins, and its list position becomes the
            // stack's connectionID. The field sits on the stack, not on the data. Once one call
            // has set it, later calls for the same stack still see it non-null, even if their
            // alias matches nothing.
            for (int ix = 0; ix < this.connections.size(); ix++)
            {
                ProjectData.spojeniAll c = connections.get(ix);
                if (c.getAlias().equals(connectionAlias))
                {
                    stack.connectionID = ix;
                    break;
                }
            }

            // A resolved connection index and an alias are never both set. The alias is kept only
            // while no index has been found.
            if(stack.connectionID != null)
                data.connection = null;
            else
                data.connection = connectionAlias;
            
            // Every accepted tag is added to the same stack through addCheckRockwell with a slider
            // set type.
            this.js.addCheckRockwell(stack, data, false, false);
            return true;
        }
        
        return false;
    }
    
    /**
     * First registers every read tag of both channels for animation, then builds one write-back
     * stack from the same fields. Each branch checks null and empty before use, except the first
     * tag.
     */
    private void processSlider(Element elm0, String ob, String name, Map<String, DataTagy> elementsData, String elementId)
    {
        try
        {
            Gson gson = new Gson();
            AttrSlider attrSlider = gson.fromJson(ob, AttrSlider.class);      
            
            if(!attrSlider.tag.isEmpty())
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrSlider.tag + "@@1", tagCounter++, name, null, false);
            
            if(attrSlider.tagUpdate != null && !attrSlider.tagUpdate.isEmpty())
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrSlider.tagUpdate + "@@1", tagCounter++, name, null, false);
            
            if(attrSlider.tag2 != null && !attrSlider.tag2.isEmpty())
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrSlider.tag2 + "@@1", tagCounter++, name, null, false);
            
            if(attrSlider.tagUpdate2 != null && !attrSlider.tagUpdate2.isEmpty())
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrSlider.tagUpdate2 + "@@1", tagCounter++, name, null, false);
            
            if(attrSlider.min != null && !attrSlider.min.isEmpty() && !data.isNumber(attrSlider.min))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrSlider.min + "@@1", tagCounter++, name, null, false);
            
            if(attrSlider.max != null && !attrSlider.max.isEmpty() && !data.isNumber(attrSlider.max))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrSlider.max + "@@1", tagCounter++, name, null, false);
            
            if(attrSlider.min2 != null && !attrSlider.min2.isEmpty() && !data.isNumber(attrSlider.min2))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrSlider.min2 + "@@1", tagCounter++, name, null, false);
            
            if(attrSlider.max2 != null && !attrSlider.max2.isEmpty() && !data.isNumber(attrSlider.max2))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrSlider.max2 + "@@1", tagCounter++, name, null, false);


            // The slider is given the index of the last stack already in attrSetStacks, taken
            // before this call adds its own stack. With 3 stacks present, webSlider gets 2, while
            // the new AttrSetStack below is numbered 3.
            webAttrSlider webSlider = new webAttrSlider(elementId, "slider", attrSlider, this.attrSetStacks.size() - 1);
            this.lastCheckTag = this.utility.getElementDataCheckTag(aliasMap, elementTagsF, aliasByTag, name, elm0, this.lastCheckTag, webSlider);
            

            // write-back set for the first slider channel
            AttrSetStack attrSetStack = new AttrSetStack(this.attrSetStacks.size());
            boolean add = false;

            // add becomes true if any channel produced a write target. The stack is stored only
            // then, so a slider with nothing to write adds no stack.
            if (this.addSliderTag(attrSetStack, attrSlider.tag, attrSlider.plcName)) add = true;
            
            if(attrSlider.tagUpdate != null && this.addSliderTag(attrSetStack, attrSlider.tagUpdate, attrSlider.plcNameUpdate)) add = true;
            
            // The write-back set takes the bounds the other way round: only numeric min and max
            // values are passed to addSliderTag.
            if(attrSlider.min != null && !attrSlider.min.isEmpty() && data.isNumber(attrSlider.min))
            {
                if(this.addSliderTag(attrSetStack, attrSlider.min, attrSlider.plcName)) add = true;
            }
            
            if(attrSlider.max != null && !attrSlider.max.isEmpty() && data.isNumber(attrSlider.max))
            {
                if(this.addSliderTag(attrSetStack, attrSlider.max, attrSlider.plcName)) add = true;
            }
            
            // second slider channel
            if(attrSlider.tag2 != null && this.addSliderTag(attrSetStack, attrSlider.tag2, attrSlider.plcName2)) add = true;
            
            if(attrSlider.tagUpdate2 != null && this.addSliderTag(attrSetStack, attrSlider.tagUpdate2, attrSlider.plcNameUpdate2)) add = true;
            
            if(attrSlider.min2 != null && !attrSlider.min2.isEmpty() && data.isNumber(attrSlider.min2))
            {
                if(this.addSliderTag(attrSetStack, attrSlider.min2, attrSlider.plcName2)) add = true;
            }
            
            if(attrSlider.max2 != null && !attrSlider.max2.isEmpty() && data.isNumber(attrSlider.max2))
            {
                if(this.addSliderTag(attrSetStack, attrSlider.max2, attrSlider.plcName2)) add = true;
            }
            
            if(add)
                this.addAttrSetStack(attrSetStack);
        }
        catch (Exception ex) { }
    }
    
    /**
     * Zoom visibility reads no tags; it only records its web attribute.
     */
    private void processZoomVisibility(Element elm0, String ob, String name, String elementId)
    {
        try
        {
            Gson gson = new Gson();
            AttrZoomVisibility attrZoomVisibility = gson.fromJson(ob, AttrZoomVisibility.class);

            webAttrZoomVisibility webZoomVisibility = new webAttrZoomVisibility(elementId, "zoomVisibility", attrZoomVisibility);
            this.lastCheckTag = this.utility.getElementDataCheckTag(aliasMap, elementTagsF, aliasByTag, name, elm0, this.lastCheckTag, webZoomVisibility);

        } catch (Exception ex) { }
    }
        
    private void processZoom(Element elm0, String ob, String name, Map<String, DataTagy> elementsData, String elementId)
    {
        try
        {
            Gson gson = new Gson();
            AttrZoom attrZoom = gson.fromJson(ob, AttrZoom.class);

            this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrZoom.tag + "@@1", tagCounter++, name, null, false);
            if(!data.isNumber(attrZoom.min))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrZoom.min + "@@1", tagCounter++, name, null, false);
            if(!data.isNumber(attrZoom.max))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrZoom.max + "@@1", tagCounter++, name, null, false);
            
            webAttrZoom webZoom = new webAttrZoom(elementId, "zoom", attrZoom);
            this.lastCheckTag = this.utility.getElementDataCheckTag(aliasMap, elementTagsF, aliasByTag, name, elm0, this.lastCheckTag, webZoom);

        }
        catch (Exception ex) { }
    }
    
    private void processRotate(Element elm0, String ob, String name, Map<String, DataTagy> elementsData, String elementId)
    {
        try
        {
            Gson gson = new Gson();
            AttrRotate attrRotate = gson.fromJson(ob, AttrRotate.class);
            
            this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrRotate.tag + "@@1", tagCounter++, name, null, false);
            if(!data.isNumber(attrRotate.min))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrRotate.min + "@@1", tagCounter++, name, null, false);
            if(!data.isNumber(attrRotate.max))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrRotate.max + "@@1", tagCounter++, name, null, false);

            webAttrRotate webRotate = new webAttrRotate(elementId, "rotate", attrRotate);
            this.lastCheckTag = this.utility.getElementDataCheckTag(aliasMap, elementTagsF, aliasByTag, name, elm0, this.lastCheckTag, webRotate);

        }
        catch (Exception ex) { }
    }
    
    private void processOpacity2(Element elm0, String ob, String name, Map<String, DataTagy> elementsData, String elementId)
    {
        try
        {
            Gson gson = new Gson();
            AttrOpacity2 attrOpacity = gson.fromJson(ob, AttrOpacity2.class);
                        
            this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrOpacity.tag + "@@1", tagCounter++, name, null, false);
            if(!data.isNumber(attrOpacity.min))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrOpacity.min + "@@1", tagCounter++, name, null, false);
            if(!data.isNumber(attrOpacity.max))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrOpacity.max + "@@1", tagCounter++, name, null, false);

            webAttrOpacity2 webOpacity = new webAttrOpacity2(elementId, "opac2", attrOpacity);
            this.lastCheckTag = this.utility.getElementDataCheckTag(aliasMap, elementTagsF, aliasByTag, name, elm0, this.lastCheckTag, webOpacity);

        }
        catch (Exception ex) { }
    }
    
    private void processOpacity(Element elm0, String ob, String name, Map<String, DataTagy> elementsData, String elementId)
    {
        try
        {
            Gson gson = new Gson();
            AttrOpacity attrOpacity = gson.fromJson(ob, AttrOpacity.class);

            // The web object is built before the tags are registered. Only the
            // getElementDataCheckTag call at the end uses it.
            webAttrOpacity webOpacity = new webAttrOpacity(elementId, "opac", attrOpacity);
            this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrOpacity.tag + "@@1", tagCounter++, name, null, false);
            if(!data.isNumber(attrOpacity.min))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrOpacity.min + "@@1", tagCounter++, name, null, false);
            if(!data.isNumber(attrOpacity.max))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrOpacity.max + "@@1", tagCounter++, name, null, false);
            
            this.lastCheckTag = this.utility.getElementDataCheckTag(aliasMap, elementTagsF, aliasByTag, name, elm0, this.lastCheckTag, webOpacity);

        }
        catch (Exception ex) { }
    }

    /**
     * Registers each chart tag and adds the chart's tag list to chartTags as JSON. chartTags must
     * already be a non-empty or empty string, not null. Any exception, including bad JSON, ends
     * the call silently, and chartTags may then be left without this chart.
     */
    private void addChartTags(Element item, String attr, String alias, Map<String, DataTagy> tagy, String pom) {
        try {
            Gson g = new Gson();
            AttrChart atr = g.fromJson(attr, AttrChart.class);
            if (atr.list != null) {
                // The download depth attached to each tag as "tag@@depth". It stays "1" unless the
                // component is a normal chart (Chart_Type "1") with a positive chart_depth. For
                // example, chart_depth "50" gives "Level@@50". Zero, negative or non-numeric
                // depths keep "1".
                String download = "1";
                try{
                    String attrComponent = null;
                    String chartType = "";
                    String chartDepth = "";
                    //zjisti jestli je cas nebo normalni (nezobrazuj download)
                    attrComponent = MS.getAttributeMS(item, "componentData");
                    AttrComponent ac = g.fromJson(attrComponent, AttrComponent.class);
                    for (AttrComponentInside item2 : ac.list) {
                        if (item2.variableName.equals("chart_depth")) {
                            chartDepth = item2.value;
                        }
                        if (item2.variableName.equals("Chart_Type")) {
                            chartType = item2.value;
                        }
                    }
                    if (chartType != null && chartType.length() > 0 && chartDepth != null && chartDepth.length() > 0) {
                        if (chartType.equalsIgnoreCase("1")) { //Normalni
                            try {
                                Integer ii = Integer.parseInt(chartDepth);
                                if (ii > 0) {
                                    download = ii.toString();
                                }
                            } catch (Exception r) {
                            }
                        }
                    }
                }catch (Exception e){}
                webAttrChart atr2 = new webAttrChart(pom);
                for (AttrChartInside item2 : atr.list) {
                    if (!item2.tag.isEmpty()) {
                        utility.getElementDataAddTagAnim(aliasMap, tagy, item2.tag + "@@" + download, null, alias, null,false);
                    }
                    if (!item2.tag.isEmpty()) addChartTagIds(item, item2, alias);
                    webAttrChartInside item3 = new webAttrChartInside();
                    // In a formula tag (starting with "="), each "(tag)" operand gets the alias
                    // prefix. The rest of the expression is kept as written.
                    if (item2.tag.startsWith("=")) {
                        ArrayList<String> pom2 = data.findTags(item2.tag, false);
                        String tag2 = item2.tag;
                        for (String item4 : pom2) {
                            tag2 = tag2.replace("(" + item4 + ")", "(" + utility.addPrefix2Tag(aliasMap, item4) + ")");
                        }
                        item3.tag = tag2;
                    } else {
                        if (item2.tag.isEmpty()) item3.tag = null;
                        else item3.tag = utility.addPrefix2Tag(aliasMap, item2.tag);
                    }
                    // Entries with an empty tag are left out of the chart JSON. They still produce
                    // an empty entry object first.
                    if (item3.tag != null) atr2.list.add(item3);
                }
                Gson g2 = new Gson();
                // Charts are separated by commas so the caller can wrap chartTags as a JSON array.
                if(!chartTags.isEmpty()){
                    chartTags +=",";
                }
                this.chartTags+=g2.toJson(atr2, webAttrChart.class);
            }
        } catch (Exception e) {
        }
    }

    /**
     * For each color rule, registers the main tag. It also registers the min and max thresholds
     * when they are tag names rather than numbers. Each registration takes one tag id, so a rule
     * takes one to three ids.
     */
    private void addColorTags(Element item, String attr, String alias, Map<String, DataTagy> tagy, String pom) {
        try {
            Gson g = new Gson();
            AttrColor atr = g.fromJson(attr, AttrColor.class);
            if (atr.list != null) {
                for (AttrColorInside item2 : atr.list) {
                    utility.getElementDataAddTagAnim(aliasMap, tagy, item2.tag + "@@1", tagCounter++, alias, null,false);
                    if (!data.isNumber(item2.data)) {
                        utility.getElementDataAddTagAnim(aliasMap, tagy, item2.data + "@@1", tagCounter++, alias, null,false);
                    }
                    if (!data.isNumber(item2.datamax)) {
                        utility.getElementDataAddTagAnim(aliasMap, tagy, item2.datamax + "@@1", tagCounter++, alias, null,false);
                    }
                    webAttrColor item3 = new webAttrColor(pom,"color", item2);
                    // lastCheckTag is threaded through every call, so each call sees the value
                    // returned by the previous one.
                    lastCheckTag = utility.getElementDataCheckTag(aliasMap, elementTagsF, aliasByTag, alias, item, lastCheckTag, item3);
                }
            }
        } catch (Exception e) {
        }
    }

    private static String stripSuffix(String tag){
        if (tag.contains("@")){
            String split[] = tag.split("@");
            if (split != null && split.length > 1) tag = split[0];
        }
        return tag;
    }

    /**
     * Returns a copy of the parameters. The source is not modified. Any name other than the five
     * known driver names, including null, is treated as "Automatic". A missing length becomes 30.
     */
    private ProjectData.paramsData resolveParamsData(ProjectData.paramsData source, String alias, String tag) {
        final String autoJsonType = "Automatic";
        ProjectData.paramsData paramsData2 = new ProjectData.paramsData(source);
        String type = paramsData2.name;

        if (type == null || !(type.equalsIgnoreCase("EtherNet/IP")
                || type.equalsIgnoreCase("Siemens")
                || type.equalsIgnoreCase("General")
                || type.equalsIgnoreCase("OPC")
                || type.equalsIgnoreCase("Modbus"))) {
            type = autoJsonType;
        }

        if (paramsData2.length == null) {
            paramsData2.length = 30;
        }

        // For Automatic, the protocol comes from the PLC type of the first visible connection
        // whose alias matches. Only that first match is used. If no connection matches, the name
        // stays as it was.
        if (type.equalsIgnoreCase(autoJsonType)) {
            List<ProjectData.spojeniAll> connections = project.getData().getSpojeNonHide();
            for (ProjectData.spojeniAll connection : connections) {
                if (!connection.getAlias().equals(alias)) {
                    continue;
                }

                int cType = connection.getPlcType();
                if (cType == ProjectData.TYPE_Control.no ||
                        cType == ProjectData.TYPE_Compact.no ||
                        cType == ProjectData.TYPE_Micro.no ||
                        cType == ProjectData.TYPE_SLC500.no ||
                        cType == ProjectData.TYPE_PLC5.no) {
                    paramsData2.name = "EtherNet/IP";
                    paramsData2.lengthText = null;
                    paramsData2.ends = null;
                    paramsData2.bits = null;
                } else if (cType == ProjectData.TYPE_S7.no || cType == ProjectData.TYPE_S7New.no) {
                    paramsData2.name = "Siemens";
                    paramsData2.lengthText = null;
                    paramsData2.ends = null;
                    paramsData2.bits = null;
                } else if (cType == ProjectData.TYPE_OPCUA.no) {
                    paramsData2.name = "OPC";
                    paramsData2.lengthText = null;
                    paramsData2.ends = 0;
                    paramsData2.bits = null;
                } else if (cType == ProjectData.TYPE_MB.no || cType == ProjectData.TYPE_MBSer.no) {
                    paramsData2.name = "Modbus";
                    paramsData2.lengthText = null;
                    paramsData2.ends = 0;
                    paramsData2.bits = 16;
                } else {
                    paramsData2.name = "General";
                    paramsData2.lengthText = null;
                    paramsData2.ends = 0;
                    paramsData2.bits = 16;
                }
                break;
            }

            // The tag's own unit path is then checked and, if found, overrides the ends and bits
            // set above. Its first element is parsed as the parameters. A missing unit or an
            // unreadable path leaves the connection-based values in place.
            TagUnitNew unit = project.getData().db.getTagUnitForTag(tag);
            if(unit != null){
                try {
                    Type type4 = new TypeToken<LinkedList<String>>() {
                    }.getType();
                    LinkedList<String> pathItemParams = new Gson().fromJson(unit.getPath(), type4);
                    //zkontroluj tag
                    if (pathItemParams != null && pathItemParams.size() > 0) {
                        //zkontroluj pozadavek spojeni
                        ProjectData.paramsData paramsData3 = new Gson().fromJson(pathItemParams.get(0),ProjectData.paramsData.class);
                        if (paramsData3 != null) {
                            //Nastav BITS a ENDS
                            paramsData2.ends = paramsData3.ends;
                            paramsData2.bits = paramsData3.bits;
                        }
                    }
                }catch (Exception e){}
            }


        }

        return paramsData2;
    }

    /**
     * Walks the SVG tree depth-first and rewrites the inkscape:label of elements whose label is a
     * JSON animation object. Returns true if any label in the subtree changed.
     */
    private boolean updateSvgLabels(SVGDocument svgDoc, Element rootElement, String alias) {
        boolean result = false;
        try {
            if (svgDoc != null && rootElement != null) {
                NodeList list2 = rootElement.getChildNodes();
                if (list2 != null) {
                    for (int j = 0; j < list2.getLength(); j++) {
                        try {
                            // Children that are not Elements, such as text nodes, fail this cast.
                            // The catch skips them, along with any recursion below them.
                            Element element = (Element) list2.item(j);
                            String label = MS.getAttributeMS(element, "label");
                            boolean modified = false;
                            if (label.startsWith("{") && label.endsWith("}")) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<attrPomClass>>() {
                                }.getType();
                                // The label holds one or more comma-separated objects. Wrapping it
                                // in brackets parses them as an array. The filters and listAnims
                                // are read by the same index, so both must yield the same count
                                // and order.
                                List<attrPomClass> filters = gson.fromJson("[" + label + "]", type);
                                org.renvimex.datamodule.Utility u = new org.renvimex.datamodule.Utility();
                                LinkedList listAnims = u.getParseAnimace(label);

                                for (int i = 0; i < filters.size(); i++) {
                                    String j2 = gson.toJson(listAnims.get(i));
                                    attrPomClass item = filters.get(i);
                                    if (item.attr.equals("get")) {
                                        AttrGet atr2 = gson.fromJson(j2, AttrGet.class);
                                        if (atr2.param.equalsIgnoreCase("Automatic")) {
                                            String[] split = atr2.stringType.split(";");
                                            if (split != null && split.length >= 3) {
                                                String param = split[2];
                                                if (!(param.equalsIgnoreCase("EtherNet/IP")
                                                        || param.equalsIgnoreCase("Siemens")
                                                        || param.equalsIgnoreCase("General")
                                                        || param.equalsIgnoreCase("OPC")
                                                        || param.equalsIgnoreCase("Modbus"))) {
                                                    // An unrecognized protocol in the third field is
                                                    // reset to "Automatic" before the path is rebuilt.
                                                    // The first two fields are kept.
                                                    atr2.stringType = split[0] + ";" + split[1] + ";" + "Automatic";
                                                }
                                            }

                                            atr2.stringType = this.buildAutoTagPath(this.project, atr2.tag, alias, atr2.stringType, atr2.param);
                                            split = atr2.stringType.split(";");
                                            if (split != null && split.length >= 3) {
                                                String param = split[2];
                                                if (param.equalsIgnoreCase("EtherNet/IP")) {
                                                }
                                            }

                                            // Automatic and EtherNet/IP get entries are
                                            // re-serialized, and the label is marked modified even
                                            // if the text ends up the same.
                                            listAnims.set(i, gson.toJson(atr2, AttrGet.class));
                                            modified = true;
                                        } else if (atr2.param.equalsIgnoreCase("EtherNet/IP")) {
                                            listAnims.set(i, gson.toJson(atr2, AttrGet.class));
                                            modified = true;
                                        }
                                    } else if (item.attr.equals("setlist")) {
                                        // Click, down and up actions are each resolved. The entry
                                        // is re-serialized only if at least one action changed.
                                        AttrSetList atr2 = gson.fromJson(j2, AttrSetList.class);
                                        boolean changed2 = false;
                                        Iterator clickIterator = atr2.listClick.iterator();

                                        Iterator iterator;
                                        AttrSet a;
                                        while(clickIterator.hasNext()) {
                                            a = (AttrSet)clickIterator.next();
                                            if (this.resolveAutomaticTag(a, this.project, alias)) {
                                                modified = true;
                                                changed2 = true;
                                            }
                                        }

                                        iterator = atr2.listDown.iterator();

                                        while(iterator.hasNext()) {
                                            a = (AttrSet)iterator.next();
                                            if (this.resolveAutomaticTag(a, this.project, alias)) {
                                                modified = true;
                                                changed2 = true;
                                            }
                                        }

                                        iterator = atr2.listUp.iterator();

                                        while(iterator.hasNext()) {
                                            a = (AttrSet)iterator.next();
                                            if (this.resolveAutomaticTag(a, this.project, alias)) {
                                                modified = true;
                                                changed2 = true;
                                            }
                                        }

                                        if (changed2) {
                                            listAnims.set(i, gson.toJson(atr2, AttrSetList.class));
                                        }
                                    }
                                }

                                if (modified) {
                                    String newLabel = u.correctAfterToJson(listAnims);
                                    String ns = "http://www.inkscape.org/namespaces/inkscape";
                                    element.setAttributeNS(ns, "inkscape:label", newLabel);
                                    result = true;
                                }
                            }

                            // The recursion runs for every element, whether or not its own label
                            // was a JSON object.
                            if (this.updateSvgLabels(svgDoc, element, alias)) {
                                result = true;
                            }

                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }

        return result;
    }

    /**
     * Sets either connectionPar or connectionID on the stack. An empty or missing connection
     * leaves both untouched.
     */
    private void applyConnection(AttrSetStack set, AttrSet item2) {
        if (item2.data != null && item2.data.connection != null && !item2.data.connection.isEmpty()) {
            if (item2.data.connection.contains("$")) {
                try {
                    // A "$" connection keeps only its digits. For example, "$12" gives 12. A value
                    // with no digits fails to parse and gives 0.
                    set.connectionPar = Integer.valueOf(item2.data.connection.replaceAll("[^0-9]", ""));
                } catch (Exception e) {
                    set.connectionPar = 0;
                }
            } else {
                String alias = this.aliasMap.get(item2.data.connection);
                if (alias == null) {
                    alias = item2.data.connection;
                } else {
                    // Alias map values may carry extra ";" fields. Only the first field is the
                    // connection alias.
                    String[] split = alias.split(";");
                    if (split != null && split.length > 0) {
                        alias = split[0];
                    }
                }

                for (int i = 0; i < this.connections.size(); ++i) {
                    ProjectData.spojeniAll item = this.connections.get(i);
                    if (item.getAlias().equals(alias)) {
                        set.connectionID = i;
                        // When the connection writes separately, a following connection named
                        // "<connection>_Write" takes the writes. It is used only if it comes
                        // directly after the matched connection in the list.
                        if (item.isSeparateWrites() && i < this.connections.size() - 1) {
                            item = this.connections.get(i + 1);
                            if (item.getAlias().equals(item2.data.connection + "_Write")) {
                                set.connectionID = i + 1;
                            }
                        }
                        break;
                    }
                }
            }
        }

    }

    /**
     * The type selects the target list: 0 is click, 1 is up, 2 is down. Consecutive items that
     * share a batchID go into one stack. A new batchID first flushes the previous stack, and only
     * if that stack is non-empty.
     */
    private void collectSet(Map<String, DataTagy> tagy, String alias, AttrSet a, int type) {
        if (a.data != null && a.tag != null && !a.tag.trim().isEmpty()) {
            if (this.currentSet == null || this.currentBatchId != a.batchID) {
                if (this.currentSet != null) {
                    if (!this.currentSet.sets.isEmpty()) {
                        this.addAttrSetStack(this.currentSet);
                    }

                    this.currentSet = null;
                }

                this.currentBatchId = a.batchID;
                // Memory writes, script calls and tag writes marked as memory do not open a stack.
                // currentSet then stays null until the batch changes, and the later items of that
                // batch get WRID 0.
                if (!a.data.mainType.equalsIgnoreCase("memory") && !a.data.mainType.equalsIgnoreCase("script") && (!a.data.mainType.equalsIgnoreCase("tag") || !a.memory.equalsIgnoreCase("YES"))) {
                    this.currentSet = new AttrSetStack(attrSetStacks.size());
                    this.currentSet.mainType = a.data.mainType;
                    if (a.data.sql != null && !a.data.sql.isEmpty()) {
                        this.currentSet.sql = a.data.sql;
                    }

                    this.applyConnection(this.currentSet, a);
                }
            }

            a.WRID = this.currentSet == null ? 0 : this.currentSet.WRID;
            if (this.currentSet != null && !a.data.mainType.equalsIgnoreCase("memory") && !a.data.mainType.equalsIgnoreCase("script") && (!a.data.mainType.equalsIgnoreCase("tag") || !a.memory.equalsIgnoreCase("YES"))) {
                AttrSetData pom = new AttrSetData();
                pom.copy(a.data);
                pom.mainType = null;
                if (a.tag != null && !a.tag.isEmpty()) {
                    if (a.tag.trim().isEmpty()) {
                        return;
                    }

                    pom.tag = this.appendConnection(a.tag, a.data == null ? null : a.data.connection);
                }

                try {
                    // Only for string writes: the length, ends and bits of the tag's unit are
                    // copied onto both the stack copy and the original item, so the saved JSON
                    // carries them too.
                    if (this.autoDetectStringType(this.project, pom) && a.data.setType.equalsIgnoreCase("string")) {
                        TagUnitNew unit = this.project.getData().db.getTagUnitForTag(a.tag);
                        if (unit != null) {
                            try {
                                Type type4 = (new TypeToken<LinkedList<String>>() {
                                }).getType();
                                LinkedList<String> pathItemParams = (LinkedList)(new Gson()).fromJson(unit.getPath(), type4);
                                if (pathItemParams != null && pathItemParams.size() > 0) {
                                    ProjectData.paramsData paramsData3 = (new Gson()).fromJson(pathItemParams.get(0), ProjectData.paramsData.class);
                                    if (paramsData3 != null) {
                                        pom.stringBits = paramsData3.bits;
                                        pom.stringEnds = paramsData3.ends.toString();
                                        pom.stringLength = paramsData3.length.toString();
                                        a.data.stringBits = paramsData3.bits;
                                        a.data.stringEnds = paramsData3.ends.toString();
                                        a.data.stringLength = paramsData3.length.toString();
                                    }
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                } catch (Exception e) {
                }

                // Once the stack carries the connection, the per-item connection would be
                // redundant and is cleared from the copy.
                if (this.currentSet.connectionID != null || this.currentSet.connectionPar != null) {
                    pom.connection = null;
                }

                this.js.addCheckRockwell(this.currentSet, pom, false, false);
            }

            // Non-numeric min and max limits of numeric, incdec and slider inputs are tags, and
            // they are registered so their values get downloaded.
            if (a.data.setType.equalsIgnoreCase("numeric") || a.data.setType.equalsIgnoreCase("incdec") || a.data.setType.equalsIgnoreCase("slider")) {
                if (!data.isNumber(a.data.valueMin)) {
                    this.utility.getElementDataAddTagAnim(this.aliasMap, tagy, new String(a.data.valueMin + "@@1"), this.tagCounter++, alias, null,false);
                }

                if (!data.isNumber(a.data.valueMax)) {
                    this.utility.getElementDataAddTagAnim(this.aliasMap, tagy, new String(a.data.valueMax + "@@1"), this.tagCounter++, alias, null,false);
                }
            }

            this.changed = true;
        }

        if (this.resolveAutomaticTag(a, this.project, alias)) {
            this.changed = true;
        }

        try {
            // Items whose tag is empty once the "@" suffix is stripped are left out of the open
            // list. The exceptions are a src starting with "c;", sql writes and script writes.
            if (stripSuffix(a.tag).trim().isEmpty() && !a.src.toLowerCase().startsWith("c;") && !a.data.mainType.equals("sql") && !a.data.mainType.equals("script")) {
                return;
            }

            if (this.openList == null) {
                this.openList = new AttrSetListOpen();
            }

            switch(type) {
                case 0:
                    this.openList.listClick.add(a);
                    break;
                case 1:
                    this.openList.listUp.add(a);
                    break;
                case 2:
                    this.openList.listDown.add(a);
                    break;
                default:
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }

    }

    /**
     * scriptFunctionParameters is JSON of pairs. The second element of each pair is an expression.
     * Tags are gathered from it into list2 without duplicates. Null pairs and pairs shorter than 2
     * are skipped.
     */
    private void collectScriptTags(AttrSet a, List<String> list2) {
        if (a.data != null && a.data.mainType.equalsIgnoreCase("script") && a.data.scriptFunctionParameters != null && !a.data.scriptFunctionParameters.isBlank()) {
            try {
                Type type4 = (new TypeToken<List<List<String>>>() {
                }).getType();
                List<List<String>> params = (List)(new Gson()).fromJson(a.data.scriptFunctionParameters, type4);
                if (params == null || params.isEmpty()) {
                    return;
                }

                Iterator paramIterator = params.iterator();

                while(true) {
                    List pair;
                    String expr;
                    do {
                        do {
                            if (!paramIterator.hasNext()) {
                                return;
                            }

                            List<String> itemPair = (List)paramIterator.next();
                            pair = itemPair;
                        } while(pair == null);
                    } while(pair.size() < 2);

                    expr = (String)pair.get(1);
                    if (expr != null && !expr.isBlank()) {
                        Iterator iterator;
                        String aliasName;
                        if (expr.startsWith("=")) {
                            iterator = data.findTags(expr, false).iterator();

                            while(iterator.hasNext()) {
                                Object o = iterator.next();
                                if (!list2.contains(expr)) {
                                    list2.add(expr);
                                }
                            }

                            iterator = data.findAliases(expr, false).iterator();

                            while(iterator.hasNext()) {
                                aliasName = (String)iterator.next();
                                // An alias inside a formula is looked up as "*alias" to get the
                                // tag it points to.
                                String tag = this.project.getData().db.getTag("*" + aliasName);
                                if (!list2.contains(tag)) {
                                    list2.add(tag);
                                }
                            }
                        } else if (expr.matches("^.+@.+$")) {
                            if (!list2.contains(expr)) {
                                list2.add(expr);
                            }
                        } else if (expr.startsWith("*")) {
                            aliasName = this.project.getData().db.getTag(expr);
                            if (aliasName != null && !aliasName.isBlank() && !list2.contains(aliasName)) {
                                list2.add(aliasName);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Parses a setlist, builds the write stacks, and registers limit and script tags. Returns the
     * new JSON only when something changed. It returns null when nothing changed or when parsing
     * failed.
     */
    private String processSetList(String item, String alias, Map<String, DataTagy> tagy) {
        String json = null;

        try {
            AttrSetList atr2 = (new Gson()).fromJson(item, AttrSetList.class);
            // The batch state is reset so that a stack left over from an earlier element cannot
            // take in this list's items.
            this.currentSet = null;
            this.currentBatchId = -1;
            this.changed = false;
            List<String> scriptTags = new ArrayList();

            AttrSet a;
            Iterator iterator;
            // collectScriptTags runs in the loop update, so it runs after collectSet for the same
            // item.
            for(iterator = atr2.listClick.iterator(); iterator.hasNext(); this.collectScriptTags(a, scriptTags)) {
                a = (AttrSet)iterator.next();
                this.collectSet(tagy, alias, a, 0);
            }

            if (this.currentSet != null && !this.currentSet.sets.isEmpty()) {
                this.addAttrSetStack(this.currentSet);
            }

            // Click, down and up are flushed and reset separately, so a batchID never joins items
            // from different lists.
            this.currentBatchId = -1;
            this.currentSet = null;

            for(iterator = atr2.listDown.iterator(); iterator.hasNext(); this.collectScriptTags(a, scriptTags)) {
                a = (AttrSet)iterator.next();
                this.collectSet(tagy, alias, a, 2);
            }

            if (this.currentSet != null && !this.currentSet.sets.isEmpty()) {
                this.addAttrSetStack(this.currentSet);
            }

            this.currentBatchId = -1;
            this.currentSet = null;

            for(iterator = atr2.listUp.iterator(); iterator.hasNext(); this.collectScriptTags(a, scriptTags)) {
                a = (AttrSet)iterator.next();
                this.collectSet(tagy, alias, a, 1);
            }

            if (this.currentSet != null && !this.currentSet.sets.isEmpty()) {
                this.addAttrSetStack(this.currentSet);
            }

            // Script tags are registered only after all three lists are done. Each one takes a new
            // tag id.
            iterator = scriptTags.iterator();

            while(iterator.hasNext()) {
                String tag = (String)iterator.next();
                this.utility.getElementDataAddTagAnim(this.aliasMap, tagy, new String(tag + "@@1"), this.tagCounter++, alias, null,false);
            }

            if (this.changed) {
                json = (new Gson()).toJson(atr2, AttrSetList.class);
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }

        return json;
    }
    private JLabel statusLabel = null;
    private List<ProjectData.spojeniAll> spojeni = null;
    private Map<String, Integer> indexMap = null;
    private List<String> nameList = null;
    private String outputPath = null;
    private Map<String, String> renvimexScripts = null;
    private List<String> pendingB = null;

    // Returns the modified animation JSON, or null if it was not changed.
    private String processGetAttr(Element element, String json, String plcName, Map<String, DataTagy> runtimeColors, String elementId) {
        String newJson = null;

        Gson gson = new Gson();
        AttrGet get = gson.fromJson(json, AttrGet.class);

        try {
            // Only "Automatic" and "EtherNet/IP" entries return changed JSON; every other param
            // returns null, so the caller leaves that entry untouched.
            if (get.param.equalsIgnoreCase("Automatic")) {
                String[] inputStringType;
                String stringType = get.stringType;
                // stringType has the form "a;b;driver". A third field that is not one of the known
                // driver names is replaced by "Automatic" before the path is built.
                if ((inputStringType = stringType.split(";")) != null && inputStringType.length >= 3) {
                    String driverFull = inputStringType[2];
                    if (driverFull.equalsIgnoreCase("EtherNet/IP") == false && driverFull.equalsIgnoreCase("Siemens") == false && driverFull.equalsIgnoreCase("General") == false &&
                            driverFull.equalsIgnoreCase("OPC") == false && driverFull.equalsIgnoreCase("Modbus") == false){
                        stringType = inputStringType[0] + ";" + inputStringType[1] + ";" + "Automatic";
                    }
                }
                String newStringType = buildAutoTagPath(project, get.tag, plcName , stringType, get.param);
                get.stringType = newStringType;

                String[] pname;
                if ((pname = newStringType.split(";")) != null && pname.length >= 3) {
                    String driverFull = pname[2];
                    if (driverFull.equalsIgnoreCase("EtherNet/IP")) {
                    }
                }

                newJson = gson.toJson(get, AttrGet.class);
            }
            else if (get.param.equalsIgnoreCase("EtherNet/IP")) {
                newJson = gson.toJson(get, AttrGet.class);
            }
        } catch (Exception e) {
        }
        // Tag registration runs even when the rewrite above failed or did not apply. An exception
        // here is swallowed, so a single bad entry does not stop the rest of the screen.
        try {
            String typeStr = "1";
            String data = "0";

            if (get.type.equalsIgnoreCase("String")) {
                String connData[] = get.stringType.split(";");
                typeStr = connData[0];
                // The driver code is "1" followed by a digit: 1 EtherNet/IP, 2 Siemens, 3 Modbus,
                // 4 OPC, 0 other. Siemens, for example, gives "12".
                String driverCode = "1" + (get.param.toLowerCase().equals("ethernet/ip") ? "1" : get.param.toLowerCase().equals("siemens") ? "2" : get.param.toLowerCase().equals("modbus") ? "3" : get.param.toLowerCase().equals("opc") ? "4" : "0");
                data = driverCode + "@@" + get.stringType;
            }
            else if (get.type.equalsIgnoreCase("Date")) {
                data = "2";
            }
            // The tag key is built as "tag@@type@@data", and tagCounter is advanced once per get
            // entry.
            utility.getElementDataAddTagAnim(aliasMap, runtimeColors, get.tag + "@@" + typeStr + "@@" + data, tagCounter++, plcName, null, false);
            webAttrGet wattr = new webAttrGet(elementId, "get", get);
            // lastCheckTag is carried from one call to the next, so the order in which elements
            // are visited matters.
            lastCheckTag = utility.getElementDataCheckTag(aliasMap, elementTagsF, aliasByTag, plcName, element, lastCheckTag, wattr);

        } catch (Exception e) {
        }
        return newJson;
    }

    // Resolves an "Automatic" driver in the set action's source; returns true if the string type was updated.
    private boolean resolveAutomaticTag(objects.AttrSet attrSet, Project project, String plcName) {
        // Structured data takes priority: it is auto-detected in place, and false is returned even
        // when it changed.
        if (attrSet.data != null) {
            autoDetectStringType(project, attrSet.data);
            return false;
        }
        String src = attrSet.src;
        // Empty fields are padded with a space so that split keeps their positions; Java's split
        // drops trailing empty strings and would shift the indexes.
        String src2 = src.replace(";;", "; ;");
        if (src2.endsWith(";")) {
            src2 = src2 + " ";
        }
        String[] pname;
        if ((pname = src2.split(";")) != null && pname.length >= 5) {
            // A numeric fourth field shifts the driver name to the fifth field; otherwise the
            // driver is in the fourth field.
            if (pname[3].matches("^[0-9]+$")) {
                if (pname[4].equalsIgnoreCase("Automatic")) {
                    attrSet.stringType = buildAutoTagPath(project, attrSet.tag, plcName, attrSet.stringType, pname[4]);
                    return true;
                }
            }
            else {
                if (pname[3].equalsIgnoreCase("Automatic")) {
                    attrSet.stringType = buildAutoTagPath(project, attrSet.tag, plcName, attrSet.stringType, pname[3]);
                    return true;
                }
            }
        }
        return false;
    }

    // Redirect a click/down/up action to its "_Write" alias when the connection uses separate writes.
    private static void redirectSeparateWrite(Map<String, ProjectData.spojeniAll> connectionIndex, objects.AttrSet attrSet) {
        ProjectData.spojeniAll spPlc = connectionIndex.get(attrSet.plcName);
        // The Boolean is unboxed only after the null checks, so an unset flag means no redirect.
        if (spPlc != null && spPlc.spojPlc != null && spPlc.spojPlc.separateWrites != null && spPlc.spojPlc.separateWrites == true) {
            ProjectData.spojeniAll spojPlcWrites = connectionIndex.get(attrSet.plcName + "_Write");
            if (spojPlcWrites != null) {
                // If no "_Write" connection exists, the original PLC name is kept.
                attrSet.plcName = spojPlcWrites.getAlias();
            }
        }
    }

    // Depth-first scan of the SVG DOM for tags/animations.
    private void walkSvgNodes(ProjectData.obrazovka sch, SVGDocument svg, Node child, String additional, String plcName, Map<String, DataTagy> runtimeColors) {
        try {
            String childName = child.getNodeName();
            // DOM pseudo-nodes such as #text and #comment have no attributes or children of
            // interest.
            if (childName.startsWith("#")) return;

            // Nested svg roots are skipped here and in the child loop below, so embedded documents
            // are not scanned as part of this screen.
            if (child instanceof Element && childName.equals("svg") == false) {
                processAnimations(sch, svg, (Element) child, plcName, runtimeColors);
            }

            NodeList chl;
            if ((chl = child.getChildNodes()) != null) {
                String oper = additional + "..";
                for (int i = 0; i < chl.getLength(); i++) {
                    Node subchild = chl.item(i);
                    if (subchild.getNodeName().equals("svg") == false) {
                        walkSvgNodes(sch, svg, subchild, oper, plcName, runtimeColors);
                    }

                }
            }
        } catch (Exception e) {
        }
    }

    // Depth-first scan of the SVG DOM for shape info (image files, titles, component groups).
    private void walkNodeTree(Node child, String additional) {
        try {
            String childName = child.getNodeName();
            if (childName.startsWith("#")) return;

            if (child instanceof Element) {
                collectShapeInfo((Element) child);
            }

            NodeList chl;
            if ((chl = child.getChildNodes()) != null) {
                String oper = additional + "..";
                for (int i = 0; i < chl.getLength(); i++) {
                    Node subchild = chl.item(i);
                    // Unlike walkSvgNodes, this scan also descends into nested svg elements.
                    walkNodeTree(subchild, oper);
                }
            }
        } catch (Exception e) {
        }
    }

    private void processAnimations(ProjectData.obrazovka sch, SVGDocument svg, Element element, String plcName, Map<String, DataTagy> runtimeColors) {
        try {
            // Shapes marked with deleteme are removed while the tree is being walked. The parent's
            // live NodeList then shrinks, so the walker's next index skips one sibling.
            if (EditorToolkit.isElementAShape(element) == false) return;
            String id = element.getAttribute("id");

            // Shapes marked "deleteme" are removed from the document
            String atAz = MS.getAttributeMS(element, "deleteme");
            if (atAz != null && atAz.equalsIgnoreCase("true")) {
                element.getParentNode().removeChild(element);
                return;
            }
            // The background element keeps no animations and is never registered.
            if (id.equals("pozadiNoSeL")) return;

            String showObj = MS.getAttributeMS(element, "label");
            String activeAreaOriginal = MS.getAttributeMS(element, "ActiveAreaData");

            String toJason;
            if ((toJason = showObj.replace("\\u003d", "=")) == null || toJason.startsWith("{") == false || toJason.endsWith("}") == false) {
                return;
            }
            // openList is cleared for each shape so that a setlist entry from an earlier shape
            // does not trigger the write-access block below for this one.
            openList = null;

            Type founderSetType = new TypeToken<List<objects.attrPomClass>>() {
            }.getType();
            // The label holds several comma-separated objects, so it is wrapped in brackets to
            // parse as a list. Index i of this list must line up with index i of listAnimace,
            // because the attr name is read from one and the raw JSON from the other.
            List<objects.attrPomClass> listAttrPomClass = new Gson().fromJson("[" + toJason + "]", founderSetType);
            LinkedList listAnimace = new org.renvimex.datamodule.Utility().getParseAnimace(toJason);
            boolean edit = false;
            objects.AttrPravaWrite attrPravaWrite = null;
            objects.AttrPravaViz attrPravaViz = null;
            for (int i = 0; i < listAttrPomClass.size(); i++) {
                if (listAttrPomClass.get(i).attr != null) {
                    String json = new Gson().toJson(listAnimace.get(i));
                    switch (listAttrPomClass.get(i).attr) {
                        case "get": {
                            String newJson;
                            if ((newJson = processGetAttr(element, json, plcName, runtimeColors, id)) != null) {
                                JSONArray modifiedJsonArray = (JSONArray) JSONValue.parse("[" + newJson + "]");
                                listAnimace.set(i, modifiedJsonArray.get(0));
                                edit = true;
                            }
                            break;
                        }
                        case "color":
                            addColorTags(element, json, plcName, runtimeColors, id);
                            break;
                        case "chart":
                            addChartTags(element, json, plcName, runtimeColors, id);
                            break;
                        case "opac":
                            processOpacity(element, json, plcName, runtimeColors, id);
                            break;
                        case "opac2":
                            processOpacity2(element, json, plcName, runtimeColors, id);
                            break;
                        case "rotate":
                            processRotate(element, json, plcName, runtimeColors, id);
                            break;
                        case "zoom":
                            processZoom(element, json, plcName, runtimeColors, id);
                            break;
                        case "zoomVisibility":
                            processZoomVisibility(element, json, plcName, id);
                            break;
                        case "slider":
                            processSlider(element, json, plcName, runtimeColors, id);
                            break;
                        case "circleSector":
                            processCircleSector(element, json, plcName, runtimeColors, id);
                            break;
                        case "lock":
                            addLock(json, id);
                            break;
                        case "bar":
                            processBar(element, json, plcName, runtimeColors, id);
                            break;
                        case "move":
                            processMove(element, json, plcName, runtimeColors, id);
                            break;
                        case "text":
                            processText(element, json, plcName, runtimeColors, id);
                            break;
                        case "open": {
                            String newJsonOpen;
                            newJsonOpen = resolveOpenData(svg, json, id, runtimeColors, activeAreaOriginal);
                            // Unlike the other cases, resolveOpenData must not return null here,
                            // or equals throws and the catch abandons this whole element.
                            if (newJsonOpen.equals(json) == false) {
                                JSONArray modifiedJsonArray = (JSONArray) JSONValue.parse("[" + newJsonOpen + "]");
                                listAnimace.set(i, modifiedJsonArray.get(0));
                                edit = true;
                            }
                            break;
                        }
                        case "set":
                            collectClickSet(json);
                            break;
                        case "setlist": {
                            String newJsonSetList;
                            if ((newJsonSetList = processSetList(json, plcName, runtimeColors)) != null) {
                                JSONArray modifiedJsonArray = (JSONArray) JSONValue.parse("[" + newJsonSetList + "]");
                                listAnimace.set(i, modifiedJsonArray.get(0));
                                edit = true;
                            }
                            break;
                        }
                        case "effectlist":
                            processEffects(element, json, plcName, runtimeColors, id);
                            break;
                        case "soundlist":
                            addSoundTags(element, json, plcName, id);
                            break;
                        case "onTouch":
                            break;
                        case "pravaViz":
                            attrPravaViz = new Gson().fromJson(json, objects.AttrPravaViz.class);
                            break;
                        case "pravaWrite":
                            attrPravaWrite = new Gson().fromJson(json, objects.AttrPravaWrite.class);
                            break;
                    }
                }
            }
            // The label is only rewritten when some entry changed, so shapes without automatic
            // tags or resolved open data keep their label text exactly as it was.
            if (edit == true) {
                toJason = new org.renvimex.datamodule.Utility().correctAfterToJson(listAnimace);
                element.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", toJason);
            }

            if (access != null) {
                int groupNo = -1;
                try {
                    // A missing visibility attribute or a non-numeric level gives -1, which
                    // matches no case, so the element joins no level list.
                    groupNo = Integer.parseInt(attrPravaViz.level);
                } catch (Exception e) {
                    groupNo = -1;
                }
                try {
                    switch (groupNo) {
                        case 0:
                            access.level0.add(id);
                            break;
                        case 1:
                            access.level1.add(id);
                            break;
                        case 2:
                            access.level2.add(id);
                            break;
                        case 3:
                            access.level3.add(id);
                            break;
                        case 4:
                            access.level4.add(id);
                            break;
                        case 5:
                            access.level5.add(id);
                            break;
                        case 6:
                            access.level6.add(id);
                            break;
                        case 7:
                            access.level7.add(id);
                            break;
                        case 8:
                            access.level8.add(id);
                            break;
                        case 9:
                            access.level9.add(id);
                            break;
                    }
                } catch (Exception e) {
                    data.printStackTrace(e);
                }

                // register the element id under each of its visibility groups
                try {
                    if (attrPravaViz != null && attrPravaViz.groupIDs != null) {
                        // Each group listed on the element gets this element id added to its list,
                        // and the list is created on first use.
                        for (String elId : (LinkedList<String>) (LinkedList) attrPravaViz.groupIDs) {
                            LinkedList grIDs = access.groupID.get(elId);
                            if (grIDs == null) grIDs = new LinkedList<>();
                            grIDs.add(id);
                            access.groupID.put(elId, grIDs);
                        }
                    }
                }
                catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }

            if (openList != null) {
                List conns = project.getData().getSpoje();
                Integer maxWriteLevel = -1;
                LinkedList groupIDs = new LinkedList();

                if (attrPravaWrite != null) {
                    maxWriteLevel = new Integer(attrPravaWrite.level);
                    groupIDs = attrPravaWrite.groupIDs;
                }

                /* level is also defined as private access from every element that defines it (going up to top parent element) */
                /* so calculate maximum and list of AND write defined level from this defined parents */
                Node parentNode = element;
                while (parentNode != null) {
                    // This walks every ancestor up to the document root, so write restrictions
                    // placed on enclosing groups also apply to this element.
                    if ((parentNode = parentNode.getParentNode()) == null) break;
                    try {
                        if (EditorToolkit.isElementAShape((Element) parentNode)) {
                            String lab = MS.getAttributeMS((Element) parentNode, "label");
                            // This check tests toJason, the current element's label, not the
                            // parent's lab, so it never skips a parent here. A parent with an
                            // unparsable label fails to parse and is dropped by the catch below.
                            if (toJason == null || toJason.startsWith("{") == false || toJason.endsWith("}") == false) {
                                continue;
                            }
                            founderSetType = new TypeToken<List<objects.attrPomClass>>() {
                            }.getType();
                            listAttrPomClass = new Gson().fromJson("[" + lab + "]", founderSetType);
                            LinkedList listAnimaceParent = new org.renvimex.datamodule.Utility().getParseAnimace(lab);
                            for (int i = 0; i < listAttrPomClass.size(); i++) {
                                String json = new Gson().toJson(listAnimaceParent.get(i));
                                if (listAttrPomClass.get(i).attr != null) {
                                    switch (listAttrPomClass.get(i).attr) {
                                        case "pravaWrite":
                                            objects.AttrPravaWrite writeAcess = new Gson().fromJson(json, objects.AttrPravaWrite.class);
                                            int level = Integer.parseInt(writeAcess.level);
                                            // The highest level found along the chain wins. For
                                            // example, a level of 2 on the element and 5 on a
                                            // parent group gives 5.
                                            if (maxWriteLevel < level) maxWriteLevel = level;
                                            // Group lists are intersected, so writing is allowed
                                            // only for groups that every restricting ancestor
                                            // permits.
                                            groupIDs = intersect(groupIDs, writeAcess.groupIDs);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                // The screen's write level is the minimum
                if (maxWriteLevel < sch.writeAcess) maxWriteLevel = sch.writeAcess;

                // Intersect spojeni group access level list with screen write access level list
                LinkedList screenGroupIDs = sch.AccessWriteGroupIDs;
                groupIDs = intersect(groupIDs, screenGroupIDs);

                // create web data for setlist attribute
                objects.webAttrSetList wattr = new webAttrSetList(id, "setlist", maxWriteLevel.toString(), openList, groupIDs);

                // create temporal map of all spojeni connections
                Map<String, ProjectData.spojeniAll> spojeniIndex = new HashMap<>();
                // The null check is on conns, but the loop runs over the spojeni field; the index
                // is keyed by connection alias for redirectSeparateWrite.
                if (conns != null) {
                    for (ProjectData.spojeniAll sp : spojeni) {
                        spojeniIndex.put(sp.getAlias(), sp);
                    }
                }

                Iterator clickIterator = wattr.data.listClick.iterator();
                while (clickIterator.hasNext()) {
                    AttrSet obj = (AttrSet) clickIterator.next();
                    obj.tag = obj.tag.trim();
                    // Only non-empty tags that are not memory variables are registered. With
                    // structured data, mainType "memory" marks them; otherwise the memory flag
                    // "YES" does.
                    if (obj.tag.isEmpty() == false && (obj.data != null && obj.data.mainType.equals("memory") == false || obj.data == null && obj.memory.equalsIgnoreCase("YES") == false)) {
                        if (obj.tag.contains("@")) {
                            String tmp[];
                            // A tag written as "name@plc" carries its own PLC. The limit of 2
                            // keeps any further "@" in the PLC part. Without "@", the screen's PLC
                            // is used.
                            if ((tmp = obj.tag.split("@", 2)).length > 0) {
                                obj.tag = tmp[0];
                            }
                            if (tmp.length > 1) {
                                obj.plcName = tmp[1];
                            }
                        }
                        else {
                            obj.plcName = plcName;
                        }
                        // The redirect runs before the tag is registered, so a connection with
                        // separate writes records the tag under its "_Write" alias.
                        redirectSeparateWrite(spojeniIndex,obj);
                        utility.addTagId(elementTagsF, obj.tag, obj.plcName,id);
                        if (aliasByTag != null) aliasByTag.put(obj.tag + "@" + obj.plcName, obj.alias);
                        if (caseInsensitiveIndex != null) caseInsensitiveIndex.put(obj.tag + "@" + obj.plcName, 1);
                    }
                    String pair;
                    // Replace the PLC name by its mapped alias and prefix the tag
                    if (aliasMap != null && (pair = aliasMap.get(obj.plcName)) != null) {
                        String tmp[];
                        if ((tmp = pair.split(";", 2)).length > 0) {
                            obj.plcName = tmp[0];
                        }
                        if (tmp.length > 1) {
                            obj.tag = tmp[1] + obj.tag;
                        }
                    }

                    try {
                        // Script actions store their name after a two-character "c;" prefix, which
                        // substring(2) strips. When obj.data is null the first test throws, and
                        // the catch skips that action.
                        if (renvimexScripts != null && (obj.data.mainType.equals("script") || obj.src.toLowerCase().startsWith("c;"))) {
                            String tmp;
                            tmp = obj.src.substring(2);
                            renvimexScripts.put(tmp, "");
                        }
                    } catch (Exception e) {

                    }
                }
                // Press-down actions follow the same registration and alias rules as click
                // actions.
                Iterator downIterator = wattr.data.listDown.iterator();
                while (downIterator.hasNext()) {
                    AttrSet obj = (AttrSet) downIterator.next();
                    obj.tag = obj.tag.trim();
                    if (obj.tag.isEmpty() == false && (obj.data != null && obj.data.mainType.equals("memory") == false || obj.data == null && obj.memory.equalsIgnoreCase("YES") == false)) {
                        if (obj.tag.contains("@")) {
                            String tmp[];
                            if ((tmp = obj.tag.split("@", 2)).length > 0) {
                                obj.tag = tmp[0];
                            }
                            if (tmp.length > 1) {
                                obj.plcName = tmp[1];
                            }
                        }
                        else {
                            obj.plcName = plcName;
                        }
                        redirectSeparateWrite(spojeniIndex,obj);
                        utility.addTagId(elementTagsF, obj.tag, obj.plcName, id);
                        if (aliasByTag != null) aliasByTag.put(obj.tag + "@" + obj.plcName, obj.alias);
                        if (caseInsensitiveIndex != null) caseInsensitiveIndex.put(obj.tag + "@" + obj.plcName, 1);
                    }
                    String pair;
                    // Replace the PLC name by its mapped alias and prefix the tag
                    if (aliasMap != null && (pair = aliasMap.get(obj.plcName)) != null) {
                        String tmp[];
                        if ((tmp = pair.split(";", 2)).length > 0) {
                            obj.plcName = tmp[0];
                        }
                        if (tmp.length > 1) {
                            obj.tag = tmp[1] + obj.tag;
                        }
                    }

                    try {
                        if (renvimexScripts != null && (obj.data.mainType.equals("script") || obj.src.toLowerCase().startsWith("c;"))) {
                            String tmp;
                            tmp = obj.src.substring(2);
                            renvimexScripts.put(tmp, "");
                        }
                    } catch (Exception e) {

                    }

                }
                // Release actions follow the same registration and alias rules as click actions.
                Iterator upIterator = wattr.data.listUp.iterator();
                while (upIterator.hasNext()) {
                    AttrSet obj = (AttrSet) upIterator.next();
                    obj.tag = obj.tag.trim();
                    if (obj.tag.isEmpty() == false && (obj.data != null && obj.data.mainType.equals("memory") == false || obj.data == null && obj.memory.equalsIgnoreCase("YES") == false)) {
                        if (obj.tag.contains("@")) {
                            String tmp[];
                            if ((tmp = obj.tag.split("@", 2)).length > 0) {
                                obj.tag = tmp[0];
                            }
                            if (tmp.length > 1) {
                                obj.plcName = tmp[1];
                            }
                        }
                        else {
                            obj.plcName = plcName;
                        }
                        redirectSeparateWrite(spojeniIndex,obj);
                        utility.addTagId(elementTagsF, obj.tag, obj.plcName, id);
                        if (aliasByTag != null) aliasByTag.put(obj.tag + "@" + obj.plcName, obj.alias);
                        if (caseInsensitiveIndex != null) caseInsensitiveIndex.put(obj.tag + "@" + obj.plcName, 1);
                    }
                    String pair;
                    // Replace the PLC name by its mapped alias and prefix the tag
                    if (aliasMap != null && (pair = aliasMap.get(obj.plcName)) != null) {
                        String tmp[];
                        if ((tmp = pair.split(";", 2)).length > 0) {
                            obj.plcName = tmp[0];
                        }
                        if (tmp.length > 1) {
                            obj.tag = tmp[1] + obj.tag;
                        }
                    }

                    try {
                        if (renvimexScripts != null && (obj.data.mainType.equals("script") || obj.src.toLowerCase().startsWith("c;"))) {
                            String tmp;
                            tmp = obj.src.substring(2);
                            renvimexScripts.put(tmp, "");
                        }
                    } catch (Exception e) {

                    }
                }
                setList.add(wattr);
            }

        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }
    
    // Collect image file names, title element ids and component group ids.
    private void collectShapeInfo(Element element) {
        try {
            if (EditorToolkit.isElementAShape(element)) {
                String id = element.getAttribute("id");
                String imgPath;
                // Only the file name is kept, with directories removed. The map acts as a set, so
                // duplicate names collapse into one entry.
                if (element.getTagName().equals("image") && (imgPath = element.getAttributeNS("http://www.w3.org/1999/xlink", "href")) != null &&
                        imgPath.isEmpty() == false) {
                    File f = new File(imgPath);
                    String fname = f.getName();
                    if (fname.isEmpty() == false) {
                        imageFiles.put(fname, "");
                    }
                }
                if (id.equals("pozadiNoSeL") == false) {
                    scanTextElement(element);
                }
            }
            // Title elements
            if (element.getClass().toString().endsWith("SVGOMTitleElement")) {
                String id = element.getAttribute("id");
                pendingB.add(id);
            }

            if (element.getClass().toString().endsWith("SVGOMGElement")) {
                // component groups that are not active areas
                if ((element.hasAttribute("inkscape:componentData") || element.hasAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData")) && element.hasAttributeNS("http://www.renvimex.org", "ActiveAreaData") == false) {
                    String id = element.getAttribute("id");
                    componentElementIds.add(id);
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }
    private List<ProjectData.spojeniAll> conns = null;
    
    // Ponecha v lsts1 jen polozky, ktere jsou i v lsts2; prazdny lsts1 se nahradi lsts2
    private static LinkedList<String> intersect(LinkedList<String> lsts1, LinkedList<String> lsts2) {
        try {
            // An empty lsts2 leaves lsts1 unchanged.
            if (!lsts2.isEmpty()) {
                // When lsts1 is empty, the list lsts2 itself is returned, not a copy. Callers must
                // use the return value, because lsts1 may not be the same list afterwards.
                if (lsts1.isEmpty()) lsts1 = lsts2; else {
                    List<String> rem = new ArrayList<>();
                    for (String l1 : lsts1) {
                        boolean found = false;
                        for (String l2 : lsts2) {
                            if (l1.equals(l2)) {
                                found = true;
                                break;
                            }
                        }
                        
                        if (!found) rem.add(l1);
                    }
                    // Removal is collected first and done after the loop, because removing from
                    // lsts1 while iterating it would throw ConcurrentModificationException.
                    for (String s1 : rem) lsts1.remove(s1);
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        
        return lsts1;
    }
    
    private void scanTextElement(Element el) {
        String tagName = el.getNodeName();
                
        if (tagName.equalsIgnoreCase("text")) {
            String id = el.getAttribute("id");
            
            // pendingB and paramTextIds must be non-null before this is called. Every text element
            // id is added, including an empty one.
            pendingB.add(id);
            
            // Kontrola, zda text obsahuje parametry
            ArrayList<String> vars = data.findParam(el.getTextContent());
            if (vars != null && !vars.isEmpty()) {
                paramTextIds.add(id);
            }

                        
            // Kontrola, zda se na objekt aplikuje vlastni font
            if (aliasMap2 != null) {
                String style = el.getAttribute("style");
                if (style != null && !style.isEmpty()) {
                    String[] fntAttrs = style.split(";");
                    if (fntAttrs != null) {
                        
                        String rawAttrib = "";
                        String fname = "";
                        String fontStyle = "";
                        String fontWeight = "";
                        
                        for (String a : fntAttrs) {
                            if (a.contains(":")) {
                                String[] av = a.split(":");
                                if (av != null && av.length >= 2) {
                                    if (av[0].trim().equalsIgnoreCase("font-family")) {
                                        rawAttrib = a;
                                        fname = av[1].replace("'", "").replace("\"", "");
                                    } else if (av[0].trim().equalsIgnoreCase("font-style")) {
                                        fontStyle = av[1].replace("'", "").replace("\"", "");
                                    } else if (av[0].trim().equalsIgnoreCase("font-weight")) {
                                        fontWeight = av[1].replace("'", "").replace("\"", "");
                                    }
                                }
                            }
                        }
                        
                        // Bold means "bold", 700, 800 or 900. The suffix is "#B", "#I" or "#BI".
                        // For example, Arial with weight 700 and italic style becomes "Arial#BI".
                        if (!fname.isEmpty()) {
                            String descsuf = "";
                            if (fontWeight.equalsIgnoreCase("bold") || fontWeight.equals("700") || fontWeight.equals("800") || fontWeight.equals("900")) {
                                if (descsuf.isEmpty()) descsuf = "#";
                                descsuf += "B";
                            }

                            if (fontStyle.equalsIgnoreCase("italic")) {
                                if (descsuf.isEmpty()) descsuf = "#";
                                descsuf += "I";
                            }
                            
                            if (!descsuf.isEmpty()) {
                                fname += descsuf;
                                
                                // The original font-family declaration is rewritten to the
                                // suffixed name. Both maps are then keyed by that same name, so
                                // the style and the font entries match.
                                String attrs2 = style.replace(rawAttrib, "font-family:'" + fname + "'");
                                el.setAttribute("style", attrs2);

                            }
                            
                            // Only the key matters here. A repeated font simply overwrites the
                            // same entry.
                            aliasMap2.put(fname, "");
                            if (fontFiles != null) {
                                fontFiles.put(fname, "");
                            }
                            
                        }
                    }
                }
            }
            
        }
    }
    
    public Long getTrqTagsSum(List<ProjectData.TrqData> trqDatas) {
        long ret = 0;
        Map<String, Integer> tc = new HashMap<>();
        Integer i = null;
        for (ProjectData.TrqData td : trqDatas) {
            for (ProjectData.TrqTagData tag : td.tags) {
                // Strip a trailing index of one or two digits after "." or "/", so "Motor.12" and
                // "Motor/3" both count as the tag "Motor".
                String tagName = tag.tag.replaceAll("(\\.|/)[0-9]{1,2}$", "");
                
                // Each key is connection id plus "@" plus the base tag. Every such tag counts at
                // least 1, even if all its entries have a lower count.
                if ((i = tc.get(td.connID.toString()+"@"+tagName)) == null) i = 1;
                if (tag.count > i) {
                    // Only types 0 and 2 can raise the count, and the tag keeps its largest count.
                    // Entries counts 1, 4 and 3 for one key give 4.
                    if (tag.type == 0 || tag.type == 2) i = tag.count;
                }
                tc.put(td.connID.toString()+"@"+tagName, i);
            }
        }
        
        // The result is the sum of the per-key maximums. Two keys with 4 and 1 give 5.
        for (Map.Entry<String, Integer> e : tc.entrySet()) {
            try {
                ret += 1 * e.getValue();
            } catch (Exception ex) {}
        }
        
        return ret;
    }

}
