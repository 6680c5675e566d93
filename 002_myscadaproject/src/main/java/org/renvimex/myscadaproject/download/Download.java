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
    private List<String> paramTextIds = null, pendingIds = null, componentElementIds = null;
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

    private webTagsMap layoutTags = null;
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
        initConfig = new InitConfigStruct();
        listsByName = new HashMap<String, List>();
        caseInsensitiveIndex = null;
        bindings = null;
        openList = null;
        access = new webAttrPravaViz();
        aliasMap2 = new HashMap<String, String>();
        paramTextIds = new ArrayList<String>();
        pendingIds = new ArrayList<String>();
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
        layoutTags = new webTagsMap();
        HashMap<String, String> idsMap = new HashMap<String, String>();
        if (advTrendsDir == null || advTrendsDir.equals("view")) {
            for (ProjectData.obrazovka view: (List<ProjectData.obrazovka>) (List) project.getData().layoutObr) {
                createView(view, visuMode, idsMap, true, advTrendsDir);
                // mechanizmus preruseni
                if (abortCode > 1) {
                    abortCode = 0;
                    return false;
                }
            }
        
            // priprava view s layoutu
            for (ProjectData.obrazovka view: (List<ProjectData.obrazovka>) (List) project.getData().obrazovky) {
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
}
