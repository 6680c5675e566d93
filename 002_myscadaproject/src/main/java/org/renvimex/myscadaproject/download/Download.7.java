package org.renvimex.myscadaproject.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.renvimex.datamodule.RenvimexJS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataVersion;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.AttrSetStack;
import org.renvimex.datamodule.objects.InitConfigStruct;
import org.renvimex.datamodule.objects.InitConfigUsersStruct;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagUnitNew;

public class Download {

    private DownloadUtility utility;
    private RenvimexJS js;
    private Project project = null;
    private HashMap<String, String> connectionMap = null;
    private HashMap<String, String> aliasConnections = null;
    private List<ProjectData.spojeniAll> allConnections = null;
    private List<String> aliases = null;
    private String lastTag = null;
    private String exportPrefix = null;
    private String outputDir = null;
    private String pathPrefix = null;
    private String exportName = null;

    private InitConfigStruct initConfig = null;

    private String renvimexScript = "";

    private List<String> trqLines = null;
    private List<ProjectData.TrqData> trqData = null;
    private Map<Integer, List<ProjectData.TrqDiagnostic>> trqDiagnostics = null;
    private List<AttrSetStack> attrSetStacks = new LinkedList<>();
    private List<AttrSetStack> attrSetStacksAlt = new LinkedList<>();
    private boolean compactMode = false;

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


}
