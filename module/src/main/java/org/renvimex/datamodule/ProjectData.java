package org.renvimex.datamodule;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.objects.AttrOpenData;
import org.renvimex.datamodule.objects.InitConfigStruct;
import org.renvimex.datamodule.objects.MultipleChoiceData;
import org.renvimex.datamodule.objects.TagObj;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabase;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.datamodule.trends.trendAdv;

/**
 * The data of one open project: everything held in its folder (settings, views, connections,
 * alarms, datalogs, trends, users, recipes, scripts ...), with the reading and writing of the
 * project's files, and the constants and small data types shared by the whole designer.
 *
 * Files of the project folder (UTF-8, JSON written with Gson unless said otherwise):
 * <ul>
 * <li>setting.json - settings (ProjectData.setting); checkProject.json - which project checks
 * are enabled (checkProjectSetting)</li>
 * <li>connectionsdef.json - the connections, a list of spojeniAll</li>
 * <li>NAME.svg - a view; views.json - the list of views (obrazovka), in tree order</li>
 * <li>Layouts/NAME.svg - a layout view; Layouts/views.json - their list; Layouts/layouts.txt - the
 * layouts ({"list": [Layout ...]})</li>
 * <li>NAME.svg.key (Layouts/NAME.svg.key) - the keys of a view (obrazovkaKeys)</li>
 * <li>cas.json - the CAS alarms, a list of alarmCAS; cas.csvid - their id map (MapIDJson)</li>
 * <li>alarmsConnection.json - connection and tag of the alarm acknowledgement (alarmConn)</li>
 * <li>NAME.dlg.json - one datalog; datalogs.csv - the names of the datalogs in order, one a
 * line; datalogs.dlgid - the id maps of the datalogs' tags</li>
 * <li>datalogViews.json - the datalog views</li>
 * <li>NAME.trnd - one advanced trend; trendsAdv.csv - a header line "name", then the names of
 * the trends in order</li>
 * <li>users.json - the users, a list of userOne; users.csvid - their id map</li>
 * <li>groups.json - the user groups ({"data": [groupOne ...]}); accessGroups.json - the names of
 * the access groups</li>
 * <li>recipes.json, timeline.json, runninghours.json - lists of recipe, Timeline, Runninghours</li>
 * <li>aggregates.json - the aggregated datalogs ({"data": [aggregate ...]})</li>
 * <li>translations.json - the project languages: {"languages": {code: name}, "default": {code:
 * name}}</li>
 * <li>projectVariables.json - the script and PLC variable tables ({"variablesScript": [...],
 * "variablesPLC": [...]}); script.json - the accesses to the server side scripts</li>
 * <li>comboList.json - texts of the combo boxes by language (checkComboList)</li>
 * <li>tag.db - the tag database (serialized, see ProjectDataConstants.readTagDb)</li>
 * <li>folders Scripts/, Layouts/, sounds/ (NAME.mp3), Documents/, Python/</li>
 * </ul>
 * A folder without setting.json is made a new project when read: its folders and files are
 * written.
 */
public class ProjectData {

    // ------------------------------------------------------------------ project types
    /** Type of a Project that is a project folder. */
    public static final int TypeProject = 0;
    /** Type of a Project that stands for a device. */
    public static final int TypeDevice = 1;

    // ------------------------------------------------------------------ switches
    public static boolean DEBUG = false;
    public static boolean SystemOutToFile = false;
    /** 1 = ftp4j, 2 = Apache Commons Net (see BoxFTPClient). */
    public static int FtpType = 2;
    public static boolean TestMainVersion = false;
    public static boolean CheckSyntaxJS = true;
    public static boolean CheckProjectEnable = true;
    public static boolean CheckProjectID = true;
    public static boolean ShowProjectTreeCount = false;
    public static boolean NewFonts = true;
    public static boolean isCustomFonts = false;
    public static boolean MakeTrqFile = true;
    public static boolean ShowTagRWDef = false;
    public static boolean EngUnitForScriptConn = false;
    public static boolean RecipeTopComponentWithNumber = false;
    public static boolean IsHashSHA512 = true;
    public static boolean IsPython = true;
    public static boolean IsNodeDirMac = false;
    public static boolean IsDownloadTarGz = true;
    public static boolean IsAggregateDatalogs = true;
    public static boolean BonjourShowEvents = false;
    public static boolean AdminFirstUser = true;
    public static boolean downloadWithoutLicenseFull = false;
    public static boolean createFromZipByStartScriptDebug = false;
    public static boolean checkDatalogSizeByDownload = true;
    public static boolean changeDatalogSizeInfo = true;
    public static boolean makeLiveView = true;
    public static boolean makeLiveViewApple = false;
    public static boolean isCefInApplicationInfo = false;
    public static boolean TagsJsFromDirectory = false;
    public static boolean ShowErrorLostID = true;
    public static boolean ShowBadOEMVersion = true;
    public static boolean ShowBadOEMProject = true;
    public static boolean OpenProjectWithDialog = false;
    public static boolean DeleteDesignerChache = true;
    public static boolean CREATE_OLD_FILES_BY_DOWNLOAD = false;
    /** Set by the licence check only; false until a real licence is found. */
    public static boolean isLicensed = false;
    /** Asks the next read of a project to store the designer version in its settings. */
    public static boolean setDesignerVersion = false;
    /** Text about a newer designer version, empty when there is none. */
    public static String isUpdate = "";
    public static String myPROJECTDesignerVersion = "1.0.0";
    /** Lowest runtime version (major*1000000 + minor*1000 + build) a project may be downloaded to. */
    public static Long DownloadToBoxFromVersion = 1000000L;
    /** Project shown as bad in the tree, null for none. */
    public static Project showBadProject = null;
    public static String VariablesTopComponentFiles = "";
    public static Map<String, Integer> mapIDUsedID = null;
    public static final double ZeroLimit = 1e-9;
    /** The script file (in Scripts/) that holds the generated export and CRON blocks of the datalogs. */
    public static final String DLG_FILE = "datalogs.js";
    public static final String directoryDataEveryImages = "images";
    /** Folders of the runtime data in the downloaded project; the last one holds the files served to the clients. */
    public static final String[] subDir = {"data", "data/every"};
    public static final String NodeDirMac = "node-mac";
    public static final String NodeDirLinux64 = "node-linux-x64";
    public static final int onvifTCPDevicePort = 8080;
    public static final String matchIPv4Address = "^((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";
    private static final long startTime = System.currentTimeMillis();

    public static long getStartTime() {
        return startTime;
    }

    // ------------------------------------------------------------------ colours
    public static final Color colorGray = new Color(128, 128, 128);
    public static final Color colorLightGray = new Color(211, 211, 211);
    public static final Color colorBlack = Color.BLACK;
    public static final Color colorWhite = Color.WHITE;
    public static final Color colorBlue = new Color(0, 0, 204);
    public static final Color colorRed = new Color(204, 0, 0);
    public static final Color colorGreen = new Color(0, 153, 0);
    public static final Color colorYellow = new Color(255, 255, 153);
    public static final Color colorBonjourOnline = new Color(0, 153, 0);
    public static final Color colorBonjourOnlineDark = new Color(102, 204, 102);
    public static final Color colorTagOKSyntax = new Color(0, 128, 0);
    public static final Color colorTagOKSyntaxSel = new Color(144, 238, 144);
    public static final Color colorTagBadSyntax = new Color(204, 0, 0);
    public static final Color colorTagNumber = new Color(0, 0, 204);
    public static final Color colorTagNumberSel = new Color(173, 216, 230);
    public static final Color colorTagFunction = new Color(153, 0, 153);
    public static final Color colorTagFunctionSel = new Color(238, 130, 238);
    public static final Color colorCheckProjectWarning = new Color(255, 153, 0);
    public static final Color colorCheckProjectError = new Color(204, 0, 0);
    public static final Color colorBkCheckProjectWarning = new Color(255, 240, 200);
    public static final Color colorBkCheckProjectError = new Color(255, 210, 210);
    public static final String[] trendColors = {"#FF0000", "#0000FF", "#008000", "#FF8C00", "#800080",
        "#00CED1", "#8B4513", "#FF1493", "#808000", "#000080", "#2E8B57", "#B22222", "#4682B4",
        "#DAA520", "#708090", "#9ACD32"};

    // ------------------------------------------------------------------ lists of values
    public static final String[] levelArray = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    public static final Integer[] refreshArray = {100, 200, 250, 500, 1000, 2000, 5000, 10000};
    public static final String[] connTimeoutArray = {"1000", "2000", "3000", "5000", "10000", "20000", "30000"};
    public static final String[] fontSizeDef = {"8", "9", "10", "11", "12", "14", "16", "18", "20",
        "22", "24", "26", "28", "32", "36", "48", "72"};
    public static final String[] logicalFonts = {"Dialog", "DialogInput", "Monospaced", "Serif", "SansSerif"};
    public static final String[] componentAlignName = {"left", "center", "right", "top", "middle", "bottom"};
    public static final String[] serialDev = {"/dev/ttyS0", "/dev/ttyS1", "/dev/ttyUSB0", "/dev/ttyUSB1"};
    public static final String[] serialDevBoxNew = {"/dev/ttyO1", "/dev/ttyO2", "/dev/ttyUSB0", "/dev/ttyUSB1"};
    public static final Locale[] languages = {Locale.ENGLISH, new Locale("cs"), Locale.GERMAN,
        Locale.FRENCH, Locale.ITALIAN, new Locale("es"), new Locale("pl"), new Locale("sk"),
        new Locale("ru"), new Locale("pt"), new Locale("nl"), new Locale("hu"), Locale.CHINESE,
        Locale.JAPANESE};
    public static final String[] javascriptReservedWords = {"abstract", "arguments", "await", "boolean",
        "break", "byte", "case", "catch", "char", "class", "const", "continue", "debugger", "default",
        "delete", "do", "double", "else", "enum", "eval", "export", "extends", "false", "final",
        "finally", "float", "for", "function", "goto", "if", "implements", "import", "in",
        "instanceof", "int", "interface", "let", "long", "native", "new", "null", "package",
        "private", "protected", "public", "return", "short", "static", "super", "switch",
        "synchronized", "this", "throw", "throws", "transient", "true", "try", "typeof", "var",
        "void", "volatile", "while", "with", "yield"};
    public static final String[] pythonReservedWords = {"False", "None", "True", "and", "as", "assert",
        "async", "await", "break", "class", "continue", "def", "del", "elif", "else", "except",
        "finally", "for", "from", "global", "if", "import", "in", "is", "lambda", "nonlocal", "not",
        "or", "pass", "raise", "return", "try", "while", "with", "yield"};
    public static final String[] nodeScriptReservedWords = {"require", "module", "exports", "process",
        "global", "console", "Buffer", "setTimeout", "setInterval", "clearTimeout", "clearInterval",
        "__dirname", "__filename"};
    public static final String[] renvimexReservedWords = {"setTag", "getTag", "tags", "alarms",
        "users", "datalogs", "recipes", "view", "project", "device", "time"};
    public static final String[] renvimexAnimElementFce = {"setAnim", "getAnim", "showElement", "hideElement"};
    // names an equation may use as constants; Check.checkEquationString also gives them (and the
    // placeholder "myscadatag" that stands for every adr(...)/alias(...) tag) a value
    public static final String[] equation_konstant = {"PI", "E", "myscadatag", "pi", "phi", "pi_2", "tau", "pi_4",
        "sqrt2", "e", "log2e", "log10e", "ln2", "ln10"};
    public static final String[] equation_buildInFunctions = {"abs", "acos", "asin", "atan", "ceil",
        "cos", "exp", "floor", "log", "max", "min", "pow", "round", "sin", "sqrt", "tan"};

    // ------------------------------------------------------------------ connection types
    /** A kind of connection (PLC protocol, database, IoT ...). */
    public static class TypeDev {
        public String name;
        public int no;
        public boolean show;
        /** Family: "modbus", "siemens", "rockwell", "opcua", "knx", "melsec", "toyopuc", "genisys", "db", "iot", "other". */
        public String group;
        /** Range and default of the optimisation window (registers read at once). */
        public int optWinMin;
        public int optWinMax;
        public int optWinDef;
        /** Writes may go through a separate connection. */
        public boolean showSeparateWrites;

        public TypeDev(String name, int no, boolean show, String group, int optWinMin, int optWinMax, int optWinDef, boolean showSeparateWrites) {
            this.name = name;
            this.no = no;
            this.show = show;
            this.group = group;
            this.optWinMin = optWinMin;
            this.optWinMax = optWinMax;
            this.optWinDef = optWinDef;
            this.showSeparateWrites = showSeparateWrites;
        }

        public TypeDev(String name, int no, boolean show) {
            this(name, no, show, "other", 1, 1, 1, false);
        }

        public TypeDev(String name, int no) {
            this(name, no, true);
        }

        @Override
        public String toString() {
            return name;
        }

        @Override
        public boolean equals(Object o) {
            return (o instanceof TypeDev) && ((TypeDev) o).no == no && String.valueOf(name).equals(String.valueOf(((TypeDev) o).name));
        }

        @Override
        public int hashCode() {
            return no;
        }
    }

    public static final TypeDev TYPE_Unknown = new TypeDev("Unknown", -1, false);
    public static final TypeDev TYPE_All = new TypeDev("All", 0, false);
    public static final TypeDev TYPE_MB = new TypeDev("Modbus", 1, true, "modbus", 1, 125, 100, true);
    public static final TypeDev TYPE_MBSer = new TypeDev("Modbus Serial", 2, true, "modbus", 1, 125, 100, false);
    public static final TypeDev TYPE_S7 = new TypeDev("S7", 3, true, "siemens", 1, 200, 100, true);
    public static final TypeDev TYPE_S7New = new TypeDev("S7-1200/1500", 4, true, "siemens", 1, 200, 100, true);
    public static final TypeDev TYPE_Rockwell = new TypeDev("Rockwell", 5, true, "rockwell", 1, 1, 1, false);
    public static final TypeDev TYPE_Control = new TypeDev("ControlLogix", 6, false, "rockwell", 1, 1, 1, false);
    public static final TypeDev TYPE_Compact = new TypeDev("CompactLogix", 7, false, "rockwell", 1, 1, 1, false);
    public static final TypeDev TYPE_Micro = new TypeDev("MicroLogix", 8, false, "rockwell", 1, 1, 1, false);
    public static final TypeDev TYPE_PLC5 = new TypeDev("PLC-5", 9, false, "rockwell", 1, 1, 1, false);
    public static final TypeDev TYPE_SLC500 = new TypeDev("SLC 500", 10, false, "rockwell", 1, 1, 1, false);
    public static final TypeDev TYPE_Micro800 = new TypeDev("Micro800", 11, false, "rockwell", 1, 1, 1, false);
    public static final TypeDev TYPE_OPCUA = new TypeDev("OPC UA", 12, true, "opcua", 1, 1, 1, false);
    public static final TypeDev TYPE_WAGO = new TypeDev("WAGO", 13, true, "modbus", 1, 125, 100, true);
    public static final TypeDev TYPE_KNX = new TypeDev("KNX", 14, true, "knx", 1, 1, 1, false);
    public static final TypeDev TYPE_MELSEC = new TypeDev("MELSEC", 15, true, "melsec", 1, 480, 100, false);
    public static final TypeDev TYPE_Toyopuc = new TypeDev("Toyopuc", 16, true, "toyopuc", 1, 1, 1, false);
    public static final TypeDev TYPE_Genisys = new TypeDev("Genisys", 17, true, "genisys", 1, 1, 1, false);
    public static final TypeDev TYPE_GenisysSer = new TypeDev("Genisys Serial", 18, true, "genisys", 1, 1, 1, false);
    public static final TypeDev TYPE_VirtualPLC = new TypeDev("VirtualPLC", 19, false);
    public static final TypeDev TYPE_Database = new TypeDev("Database", 20, true, "db", 1, 1, 1, false);
    public static final TypeDev TYPE_IoT = new TypeDev("IoT", 21, true, "iot", 1, 1, 1, false);

    /** Connection kinds the user may add (show tells which are offered in the menus). */
    public static final TypeDev[] typeConArray = {TYPE_MB, TYPE_MBSer, TYPE_S7, TYPE_S7New,
        TYPE_Rockwell, TYPE_Control, TYPE_Compact, TYPE_Micro, TYPE_PLC5, TYPE_SLC500, TYPE_Micro800,
        TYPE_OPCUA, TYPE_WAGO, TYPE_KNX, TYPE_MELSEC, TYPE_Toyopuc, TYPE_Genisys, TYPE_GenisysSer,
        TYPE_Database, TYPE_IoT};
    /** Every connection kind a project may hold. */
    public static final TypeDev[] typeConArrayPosible = {TYPE_MB, TYPE_MBSer, TYPE_S7, TYPE_S7New,
        TYPE_Rockwell, TYPE_Control, TYPE_Compact, TYPE_Micro, TYPE_PLC5, TYPE_SLC500, TYPE_Micro800,
        TYPE_OPCUA, TYPE_WAGO, TYPE_KNX, TYPE_MELSEC, TYPE_Toyopuc, TYPE_Genisys, TYPE_GenisysSer,
        TYPE_VirtualPLC, TYPE_Database, TYPE_IoT};
    public static final TypeDev[] rockwellTypeArray = {TYPE_Control, TYPE_Compact, TYPE_Micro,
        TYPE_PLC5, TYPE_SLC500, TYPE_Micro800};
    /** Devices on the serial line of a Modbus RTU connection. */
    public static final TypeDev[] serialType = {new TypeDev("Serial 1", 1, true),
        new TypeDev("Serial 2", 2, true), new TypeDev("USB 1", 3, true), new TypeDev("USB 2", 4, true)};

    public static TypeDev getSerialType(Integer no) {
        if (no != null) {
            for (TypeDev t : serialType) {
                if (t.no == no.intValue()) {
                    return t;
                }
            }
        }
        return serialType[0];
    }

    /** A kind of database connection. */
    public static class TypeDB {
        public String name;
        public Integer no;

        public TypeDB(String name, Integer no) {
            this.name = name;
            this.no = no;
        }

        public int intValue() {
            return no;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static final TypeDB TYPE_DB_PostgreSQL = new TypeDB("PostgreSQL", 0);
    public static final TypeDB TYPE_DB_mySQL = new TypeDB("MySQL", 1);
    public static final TypeDB TYPE_DB_MSSQL = new TypeDB("MSSQL", 2);
    public static final TypeDB TYPE_DB_Oracle = new TypeDB("Oracle", 3);
    public static final TypeDB TYPE_DB_sqlite3 = new TypeDB("SQLite3", 4);
    public static final TypeDB TYPE_DB_ODBC = new TypeDB("ODBC", 5);
    public static final TypeDB[] typeConDBArray = {TYPE_DB_PostgreSQL, TYPE_DB_mySQL, TYPE_DB_MSSQL,
        TYPE_DB_Oracle, TYPE_DB_sqlite3, TYPE_DB_ODBC};

    /** A kind of IoT connection. */
    public static class TypeIoT {
        public String name;
        public Integer no;

        public TypeIoT(String name, Integer no) {
            this.name = name;
            this.no = no;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static final TypeIoT[] typeConIotArray = {new TypeIoT("MQTT", 0), new TypeIoT("HTTP", 1)};

    /** A Siemens PLC family with its default rack and slot. */
    public static class TypeSiemens {
        public String name;
        public Integer rack;
        public Integer slot;

        public TypeSiemens(String name, Integer rack, Integer slot) {
            this.name = name;
            this.rack = rack;
            this.slot = slot;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static final TypeSiemens[] siemensTypeArray = {new TypeSiemens("S7-300", 0, 2),
        new TypeSiemens("S7-400", 0, 3), new TypeSiemens("S7-1200", 0, 1),
        new TypeSiemens("S7-1500", 0, 1), new TypeSiemens("LOGO!", 0, 1), new TypeSiemens("Other", 0, 0)};

    /** A Mitsubishi MELSEC PLC family. */
    public static class TypeMelsec {
        public String text;
        public Integer type;
        public String desc;
        /** The highest device number of the family. */
        public Integer range;

        public TypeMelsec(String text, Integer type, String desc, Integer range) {
            this.text = text;
            this.type = type;
            this.desc = desc;
            this.range = range;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    public static final TypeMelsec[] melsecType = {new TypeMelsec("Q series", 0, "Q", 65535), new TypeMelsec("L series", 1, "L", 65535),
        new TypeMelsec("iQ-R series", 2, "iQ-R", 65535), new TypeMelsec("iQ-F series", 3, "iQ-F", 32767), new TypeMelsec("FX series", 4, "FX", 8191)};

    /** A KNX data point type. */
    public static class KnxType {
        public String text;
        public Integer type;
        public Integer bits;
        public String range;

        public KnxType(String text, Integer type, Integer bits, String range) {
            this.text = text;
            this.type = type;
            this.bits = bits;
            this.range = range;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    public static final KnxType[] knxArray = {new KnxType("DPT 1 (1 bit)", 1, 1, "0 - 1"),
        new KnxType("DPT 5 (8 bit unsigned)", 5, 8, "0 - 255"),
        new KnxType("DPT 6 (8 bit signed)", 6, 8, "-128 - 127"),
        new KnxType("DPT 7 (16 bit unsigned)", 7, 16, "0 - 65535"),
        new KnxType("DPT 8 (16 bit signed)", 8, 16, "-32768 - 32767"),
        new KnxType("DPT 9 (16 bit float)", 9, 16, "-671088.64 - 670760.96"),
        new KnxType("DPT 12 (32 bit unsigned)", 12, 32, "0 - 4294967295"),
        new KnxType("DPT 13 (32 bit signed)", 13, 32, "-2147483648 - 2147483647"),
        new KnxType("DPT 14 (32 bit float)", 14, 32, "IEEE 754")};

    /** A kind of runtime device, with its default access names. */
    public static class TypeDevice {
        public String name;
        public String ftpName;
        public String ftpPassword;
        public String httpName;
        public String httpPassword;
        public boolean mobile;
        public boolean show;

        public TypeDevice(String name, String ftpName, String ftpPassword, String httpName, String httpPassword, boolean mobile, boolean show) {
            this.name = name;
            this.ftpName = ftpName;
            this.ftpPassword = ftpPassword;
            this.httpName = httpName;
            this.httpPassword = httpPassword;
            this.mobile = mobile;
            this.show = show;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Known runtime devices (device.type holds the name); FTP names/passwords are set by the user
     * per device. The order matters: the script debugger (JSEditorTopComponent) offers the types
     * at 3, 4 and 7 (the desktop runtimes), [0] gives the default web access of a new device. The
     * last two are the names older projects and parts of the editor still use for myBOX / myPRO.
     */
    public static final TypeDevice[] typeDeviceArray = {
        new TypeDevice("myBOX", "", "", "admin", "", false, true),
        new TypeDevice("myPANEL", "", "", "admin", "", false, true),
        new TypeDevice("myMOBILE", "", "", "admin", "", true, true),
        new TypeDevice("myPRO", "", "", "admin", "", false, true),
        new TypeDevice("myHOME", "", "", "admin", "", false, true),
        new TypeDevice("myLOGGER", "", "", "admin", "", false, true),
        new TypeDevice("renviMex Box", "", "", "admin", "", false, false),
        new TypeDevice("renviMex Pro", "", "", "admin", "", false, false)};

    /** A data type of a tag, with its name for the runtime and its localised label. */
    public static class DataTypeString {
        public String name;
        public String nameLoc;

        /** The number of the type for the runtime. */
        public Integer number;

        public DataTypeString(String name, String nameLoc, Integer number) {
            this.name = name;
            this.nameLoc = nameLoc;
            this.number = number;
        }

        @Override
        public String toString() {
            return nameLoc;
        }
    }

    public static final DataTypeString[] dataTypeString = {new DataTypeString("", "Default", 0),
        new DataTypeString("BOOL", "Boolean", 1), new DataTypeString("INT", "Integer", 2),
        new DataTypeString("UINT", "Unsigned integer", 3), new DataTypeString("DINT", "Double integer", 4),
        new DataTypeString("UDINT", "Unsigned double integer", 5), new DataTypeString("REAL", "Real", 6),
        new DataTypeString("LREAL", "Long real", 7), new DataTypeString("STRING", "String", 8)};

    /** A predefined project look. */
    public static class TypeCustomLook {
        public String name;
        public String file;

        public TypeCustomLook(String name, String file) {
            this.name = name;
            this.file = file;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static final TypeCustomLook[] customLook = {new TypeCustomLook("Default", "default.css"),
        new TypeCustomLook("Dark", "dark.css")};

    /**
     * The settings of one serial line of a device (written to serials.txt); the values are those
     * of settings.serialParams: speed;parity;stop bits;data bits;flow control;software flow.
     */
    public static class TypeSerial {
        public String name;
        public int no;
        public String speed;
        public String parity;
        public String stopbit;
        public String databit;
        public String flow;
        public String sw;

        public TypeSerial(String name, int no, String speed, String parity, String stopbit, String databit, String flow, String sw) {
            this.name = name;
            this.no = no;
            this.speed = speed;
            this.parity = parity;
            this.stopbit = stopbit;
            this.databit = databit;
            this.flow = flow;
            this.sw = sw;
        }
    }

    public static class TypeSerials {
        public List<TypeSerial> serials = new ArrayList<>();
    }

    /** Writes the serial lines, one "name;no;speed;parity;stopbit;databit;flow;sw" a line. */
    public static void writeSerials(String file, TypeSerials serials) {
        StringBuilder sb = new StringBuilder();
        if (serials != null && serials.serials != null) {
            for (TypeSerial s : serials.serials) {
                sb.append(s.name).append(';').append(s.no).append(';').append(s.speed).append(';')
                        .append(s.parity).append(';').append(s.stopbit).append(';').append(s.databit)
                        .append(';').append(s.flow).append(';').append(s.sw).append('\n');
            }
        }
        writeText(file, sb.toString());
    }

    // ------------------------------------------------------------------ feature gates
    /**
     * Feature gates of the designer. All are off unless the user switched them on in the debug
     * dialog (DebugModeJDialog), which stores them with writeDebugMode().
     */
    public static class DebugMode {
        public boolean IsRecipes = false;
        public boolean IsPreview = false;
        public boolean IsLoadUsersFromDevice = false;
        public boolean IsRFID = false;
        public boolean IsVirtualKBD = false;
        public boolean IsGenisys = false;
        public boolean IsDatalogView3D = false;
        public boolean IsChoice1 = false;
        public boolean IsChoice2 = false;
        public boolean IsChoice3 = false;
        public boolean IsChoice4 = false;
        public boolean IsChoice5 = false;
        public boolean IsChoice6 = false;
        public boolean IsNewTagDatabase = false;
    }

    public static DebugMode debugMode = readDebugMode();

    /**
     * debugMode.json in the designer's home folder. The path is built from data's constants (not
     * data.getHomeDir()) so that reading the gates in ProjectData's static init never starts data's
     * static init (which itself makes a Project, i.e. a ProjectData).
     */
    private static File debugModeFile() {
        return new File(new File(new File(System.getProperty("user.home"), data.HOME_PARENT), data.HOME_NAME), "debugMode.json");
    }

    /** Reads the feature gates from debugMode.json in the designer's home folder; all off when absent. */
    public static DebugMode readDebugMode() {
        DebugMode mode = null;
        try {
            File f = debugModeFile();
            if (f.isFile()) {
                mode = new Gson().fromJson(readText(f.getAbsolutePath()), DebugMode.class);
            }
        } catch (Throwable e) {
            mode = null;
        }
        return mode == null ? new DebugMode() : mode;
    }

    /** Stores the feature gates in debugMode.json in the designer's home folder. */
    public static void writeDebugMode() {
        writeText(debugModeFile().getAbsolutePath(), new GsonBuilder().setPrettyPrinting().create().toJson(debugMode));
    }

    // ------------------------------------------------------------------ small helpers
    static String readText(String file) {
        try {
            return new String(java.nio.file.Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static boolean writeText(String file, String text) {
        try {
            File f = new File(file);
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            java.nio.file.Files.write(f.toPath(), (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            data.printStackTrace(e);
            return false;
        }
    }

    /**
     * A File written as its path, for every Gson (the dialogs read setting.json with a plain Gson,
     * which cannot reach the inside of java.io.File).
     */
    public static final class FileJsonAdapter extends com.google.gson.TypeAdapter<File> {
        @Override
        public void write(com.google.gson.stream.JsonWriter out, File f) throws java.io.IOException {
            FILE_ADAPTER.write(out, f);
        }

        @Override
        public File read(com.google.gson.stream.JsonReader in) throws java.io.IOException {
            return FILE_ADAPTER.read(in);
        }
    }

    /** Files (settings.debugDirectory ...) are written as their path. */
    private static final com.google.gson.TypeAdapter<File> FILE_ADAPTER = new com.google.gson.TypeAdapter<File>() {
        @Override
        public void write(com.google.gson.stream.JsonWriter out, File f) throws java.io.IOException {
            if (f == null) {
                out.nullValue();
            } else {
                out.value(f.getPath());
            }
        }

        @Override
        public File read(com.google.gson.stream.JsonReader in) throws java.io.IOException {
            if (in.peek() == com.google.gson.stream.JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return new File(in.nextString());
        }
    };

    private static Gson gson() {
        return new GsonBuilder().setPrettyPrinting().serializeSpecialFloatingPointValues()
                .registerTypeHierarchyAdapter(File.class, FILE_ADAPTER).create();
    }

    private <T> T readJson(String name, Type type) {
        String txt = readText(cesta + File.separator + name);
        if (txt == null || txt.trim().isEmpty()) {
            return null;
        }
        try {
            return gson().fromJson(txt, type);
        } catch (Exception e) {
            data.printStackTrace(e);
            return null;
        }
    }

    private boolean writeJson(String name, Object obj) {
        return writeText(cesta + File.separator + name, gson().toJson(obj));
    }

    private List<String> readLines(String name) {
        List<String> ret = new ArrayList<>();
        String txt = readText(cesta + File.separator + name);
        if (txt != null) {
            for (String l : txt.split("\\r?\\n")) {
                if (!l.trim().isEmpty()) {
                    ret.add(l.trim());
                }
            }
        }
        return ret;
    }

    private void writeLines(String name, List<String> lines) {
        writeText(cesta + File.separator + name, String.join("\n", lines) + (lines.isEmpty() ? "" : "\n"));
    }

    private static String baseName(File f, String ext) {
        String n = f.getName();
        return n.substring(0, n.length() - ext.length());
    }

    // ------------------------------------------------------------------ id maps
    /** Keeps the numeric id given to each name (users, alarms, datalog tags), so ids stay stable. */
    public static class MapIDJson {
        public static class MapIDDataJson {
            public Integer id;
            public boolean sent;

            public MapIDDataJson() {
            }

            public MapIDDataJson(Integer id, boolean sent) {
                this.id = id;
                this.sent = sent;
            }
        }

        public Map<String, MapIDDataJson> map = new LinkedHashMap<>();
        public Integer lastID = 0;

        private int nextID() {
            int max = lastID == null ? 0 : lastID;
            for (MapIDDataJson d : map.values()) {
                if (d.id != null && d.id > max) {
                    max = d.id;
                }
            }
            lastID = max + 1;
            return lastID;
        }

        /** The id of the name; a new one when the name has none yet. */
        public Integer getID(String name) {
            MapIDDataJson d = map.get(name);
            if (d == null) {
                d = new MapIDDataJson(nextID(), false);
                map.put(name, d);
            }
            return d.id;
        }

        /** The id of the name; keeps the proposed id when it is free. */
        public Integer getID(String name, Integer proposed) {
            MapIDDataJson d = map.get(name);
            if (d != null) {
                return d.id;
            }
            if (proposed != null && proposed > 0) {
                boolean used = false;
                for (MapIDDataJson o : map.values()) {
                    if (proposed.equals(o.id)) {
                        used = true;
                        break;
                    }
                }
                if (!used) {
                    map.put(name, new MapIDDataJson(proposed, false));
                    if (lastID == null || proposed > lastID) {
                        lastID = proposed;
                    }
                    return proposed;
                }
            }
            return getID(name);
        }

        /** Moves the id of oldName to newName; false when oldName has no id or newName has one. */
        public boolean changeKey(String oldName, String newName) {
            if (!map.containsKey(oldName) || map.containsKey(newName)) {
                return false;
            }
            map.put(newName, map.remove(oldName));
            return true;
        }

        /** True when some name has the id. */
        public boolean isIDUsed(Integer id) {
            for (MapIDDataJson d : map.values()) {
                if (d.id != null && d.id.equals(id)) {
                    return true;
                }
            }
            return false;
        }

        public void removeID(String name) {
            map.remove(name);
        }

        /** Marks every id as sent to the device. */
        public void setSent() {
            for (MapIDDataJson d : map.values()) {
                d.sent = true;
            }
        }
    }
    public static class setting {
        public String projectID = "";
        public String designerVersion = "";
        public String startupScreen = "";
        public Integer refreshCAS = 1000;
        public Integer refreshCAS1 = 500;
        public Integer refreshCAS2 = 1000;
        public Integer refreshCAS3 = 5000;
        public String casAlarmsConnection = "";
        public Boolean tagDbTreeByAlias = false;
        public Double maxSizeUserAction = 10.0;
        public Double maxSizeAlarms = 10.0;
        public Double maxSizeUserData = 10.0;
        public Integer olderThenUserAction = -1;
        public Integer olderThenAlarms = -1;
        public Integer olderThenUserData = -1;
        public String exportPath = "";
        public Integer datalogsMaxID = 1;
        public String syntaxScriptIgnored = "";
        public Integer[] tagDBTableWidth;
        public String[] serialParams = new String[]{"9600;N;1;8;0;0", "9600;N;1;8;0;0", "9600;N;1;8;0;0", "9600;N;1;8;0;0"};
        public String casAlarmTableWidth = "";
        public String usersTableWidth = "";
        public List<CameraData> cameras = new ArrayList<>();
        public Boolean virtualKeyboard = false;
        public VirtualKeyboardOptions virtualKeyboardOptions = new VirtualKeyboardOptions();
        public String pythonGeneratePath = "";
        public String pythonPath = "";
        public Boolean pythonIs3 = true;
        @com.google.gson.annotations.JsonAdapter(FileJsonAdapter.class)
        public java.io.File debugDirectory;
        public String debugDeviceAlias = "";
        public Boolean customLightTop = false;
        public Boolean customLightToolbar = false;
        public Boolean customLightInfo = false;
        public Boolean customLightFilter = false;
        public Boolean RFIDuse = false;
        public Integer RFIDtime = 0;
        public Boolean RFIDnumeric = false;
        public Boolean topMenu = true;
        public Long connectionTimeout = 5000L;
        public String alarmSound = "";
        public String alarmSoundType = "active";
        public Integer alarmSoundRepeat = 0;
        public Integer alarmSoundSeverity = 0;
        public Float alarmSoundVolume = 1.0f;
        public Boolean alarmRefresh = false;
        public Long alarmRefreshTime = 0L;
        public Boolean alarmsInIcon = false;
        public Boolean alarmsNotifyShake = false;
        public Boolean alarmsNotifySound = false;
        public Integer writeAcess = 0;
        public Integer viewAcess = 0;
        public Integer userActionAccess = 0;
        public Integer textScaleOnline = 100;
        public Integer textScaleHistory = 100;
        public String tagDbConnection = "";
        public Boolean settingsenabled = true;
        public Boolean remotecontrol = false;
        public String recipesRemoteURL = "";
        public String newViewSize = "";
        public hiddenColumnsData disabledColumnsOnline;
        public hiddenColumnsData disabledColumnsHistory;
        public String colsReorderOnline = "";
        public String colsReorderHistory = "";
        public String colsWidthOnline = "";
        public String colsWidthHistory = "";
        public String colsWidthUserAction = "";
        public String hiddenColsOnline = "";
        public String hiddenColsHistory = "";
        public String hiddenColsUserAction = "";
        public Boolean disableBackspace = false;
        public String dateTimeUserActions = "";
        public String dateTimeTrends = "";
        public String dateTimeOnlineAlarms = "";
        public String dateTimeDefault = "";
        public String dateTimeDatalogs = "";
        public String dateTimeAlarmHistory = "";
        public String commIP = "";
        public String amitPath = "";
        public LinkedList<String> UserAccessGroupIDs = new LinkedList<>();
        public LinkedList<String> ProjectAccessWriteGroupIDs = new LinkedList<>();
        public LinkedList<String> ProjectAccessReadGroupIDs = new LinkedList<>();
        public LinkedList<String> CASAlarmsGroupIDs = new LinkedList<>();
        public Boolean liveviewTar = false;
        public String layoutType = "";
        public String iconType = "";
        public Integer casAlarmsViewAccess = 0;
        public Boolean casHistDataReverse = false;
        public SecurePassword checkSecurePassword = new SecurePassword();
        public LinkedList<String> editUserGroup = new LinkedList<>();
        public Boolean editUserGroupEnable = false;
        public Integer editUserLevel = 0;
        public Boolean editUserLevelEnable = false;
        public Boolean editUserLevelLowerEnable = false;
        public Integer editUserTextSize = 100;
        public Boolean editUsers = false;
        public String errorBox = "";
        public Boolean dlgHistDataReverse = false;
        public Boolean limitRemoteUsersEnable = false;
        public Integer limitRemoteUsersLevel = 0;
        public Boolean lockenabled = false;
        public Boolean showActiveAlarms = true;
        public Integer showToSeverity = 0;
        public Boolean sortActiveSeverity = false;
        public Boolean sortFilter = false;
        public String textFilter = "";
        public UserAccess userAccess = new UserAccess();
        public UserDirectoryListing userDirectoryListing = new UserDirectoryListing();
        public Integer viewsMinRepeateRate;
        public String oemVersion = "";

        public setting() {
        }

        /** A copy of o. */
        public setting(setting o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(setting o) {
            if (o == null) {
                return;
            }
            this.projectID = o.projectID;
            this.designerVersion = o.designerVersion;
            this.startupScreen = o.startupScreen;
            this.refreshCAS = o.refreshCAS;
            this.refreshCAS1 = o.refreshCAS1;
            this.refreshCAS2 = o.refreshCAS2;
            this.refreshCAS3 = o.refreshCAS3;
            this.casAlarmsConnection = o.casAlarmsConnection;
            this.tagDbTreeByAlias = o.tagDbTreeByAlias;
            this.maxSizeUserAction = o.maxSizeUserAction;
            this.maxSizeAlarms = o.maxSizeAlarms;
            this.maxSizeUserData = o.maxSizeUserData;
            this.olderThenUserAction = o.olderThenUserAction;
            this.olderThenAlarms = o.olderThenAlarms;
            this.olderThenUserData = o.olderThenUserData;
            this.exportPath = o.exportPath;
            this.datalogsMaxID = o.datalogsMaxID;
            this.syntaxScriptIgnored = o.syntaxScriptIgnored;
            this.tagDBTableWidth = o.tagDBTableWidth == null ? null : o.tagDBTableWidth.clone();
            this.serialParams = o.serialParams == null ? null : o.serialParams.clone();
            this.casAlarmTableWidth = o.casAlarmTableWidth;
            this.usersTableWidth = o.usersTableWidth;
            this.cameras = o.cameras == null ? null : o.cameras.stream().map(x -> x == null ? null : new CameraData(x)).collect(java.util.stream.Collectors.toCollection(ArrayList::new));
            this.virtualKeyboard = o.virtualKeyboard;
            this.virtualKeyboardOptions = o.virtualKeyboardOptions == null ? null : new VirtualKeyboardOptions(o.virtualKeyboardOptions);
            this.pythonGeneratePath = o.pythonGeneratePath;
            this.pythonPath = o.pythonPath;
            this.pythonIs3 = o.pythonIs3;
            this.debugDirectory = o.debugDirectory;
            this.debugDeviceAlias = o.debugDeviceAlias;
            this.customLightTop = o.customLightTop;
            this.customLightToolbar = o.customLightToolbar;
            this.customLightInfo = o.customLightInfo;
            this.customLightFilter = o.customLightFilter;
            this.RFIDuse = o.RFIDuse;
            this.RFIDtime = o.RFIDtime;
            this.RFIDnumeric = o.RFIDnumeric;
            this.topMenu = o.topMenu;
            this.connectionTimeout = o.connectionTimeout;
            this.alarmSound = o.alarmSound;
            this.alarmSoundType = o.alarmSoundType;
            this.alarmSoundRepeat = o.alarmSoundRepeat;
            this.alarmSoundSeverity = o.alarmSoundSeverity;
            this.alarmSoundVolume = o.alarmSoundVolume;
            this.alarmRefresh = o.alarmRefresh;
            this.alarmRefreshTime = o.alarmRefreshTime;
            this.alarmsInIcon = o.alarmsInIcon;
            this.alarmsNotifyShake = o.alarmsNotifyShake;
            this.alarmsNotifySound = o.alarmsNotifySound;
            this.writeAcess = o.writeAcess;
            this.viewAcess = o.viewAcess;
            this.userActionAccess = o.userActionAccess;
            this.textScaleOnline = o.textScaleOnline;
            this.textScaleHistory = o.textScaleHistory;
            this.tagDbConnection = o.tagDbConnection;
            this.settingsenabled = o.settingsenabled;
            this.remotecontrol = o.remotecontrol;
            this.recipesRemoteURL = o.recipesRemoteURL;
            this.newViewSize = o.newViewSize;
            this.disabledColumnsOnline = o.disabledColumnsOnline;
            this.disabledColumnsHistory = o.disabledColumnsHistory;
            this.colsReorderOnline = o.colsReorderOnline;
            this.colsReorderHistory = o.colsReorderHistory;
            this.colsWidthOnline = o.colsWidthOnline;
            this.colsWidthHistory = o.colsWidthHistory;
            this.colsWidthUserAction = o.colsWidthUserAction;
            this.hiddenColsOnline = o.hiddenColsOnline;
            this.hiddenColsHistory = o.hiddenColsHistory;
            this.hiddenColsUserAction = o.hiddenColsUserAction;
            this.disableBackspace = o.disableBackspace;
            this.dateTimeUserActions = o.dateTimeUserActions;
            this.dateTimeTrends = o.dateTimeTrends;
            this.dateTimeOnlineAlarms = o.dateTimeOnlineAlarms;
            this.dateTimeDefault = o.dateTimeDefault;
            this.dateTimeDatalogs = o.dateTimeDatalogs;
            this.dateTimeAlarmHistory = o.dateTimeAlarmHistory;
            this.commIP = o.commIP;
            this.amitPath = o.amitPath;
            this.UserAccessGroupIDs = o.UserAccessGroupIDs == null ? null : new LinkedList<>(o.UserAccessGroupIDs);
            this.ProjectAccessWriteGroupIDs = o.ProjectAccessWriteGroupIDs == null ? null : new LinkedList<>(o.ProjectAccessWriteGroupIDs);
            this.ProjectAccessReadGroupIDs = o.ProjectAccessReadGroupIDs == null ? null : new LinkedList<>(o.ProjectAccessReadGroupIDs);
            this.CASAlarmsGroupIDs = o.CASAlarmsGroupIDs == null ? null : new LinkedList<>(o.CASAlarmsGroupIDs);
            this.liveviewTar = o.liveviewTar;
            this.layoutType = o.layoutType;
            this.iconType = o.iconType;
            this.casAlarmsViewAccess = o.casAlarmsViewAccess;
            this.casHistDataReverse = o.casHistDataReverse;
            this.checkSecurePassword = o.checkSecurePassword == null ? null : new SecurePassword(o.checkSecurePassword);
            this.editUserGroup = o.editUserGroup == null ? null : new LinkedList<>(o.editUserGroup);
            this.editUserGroupEnable = o.editUserGroupEnable;
            this.editUserLevel = o.editUserLevel;
            this.editUserLevelEnable = o.editUserLevelEnable;
            this.editUserLevelLowerEnable = o.editUserLevelLowerEnable;
            this.editUserTextSize = o.editUserTextSize;
            this.editUsers = o.editUsers;
            this.errorBox = o.errorBox;
            this.dlgHistDataReverse = o.dlgHistDataReverse;
            this.limitRemoteUsersEnable = o.limitRemoteUsersEnable;
            this.limitRemoteUsersLevel = o.limitRemoteUsersLevel;
            this.lockenabled = o.lockenabled;
            this.showActiveAlarms = o.showActiveAlarms;
            this.showToSeverity = o.showToSeverity;
            this.sortActiveSeverity = o.sortActiveSeverity;
            this.sortFilter = o.sortFilter;
            this.textFilter = o.textFilter;
            this.userAccess = o.userAccess == null ? null : new UserAccess(o.userAccess);
            this.userDirectoryListing = o.userDirectoryListing == null ? null : new UserDirectoryListing(o.userDirectoryListing);
            this.viewsMinRepeateRate = o.viewsMinRepeateRate;
            this.oemVersion = o.oemVersion;
        }
        /** The OEM build the project was made for; projects of the same OEM may share parts. */
        public String getOEMVersionSame() {
            return oemVersion == null ? "" : oemVersion;
        }
    }

    public static class SecurePassword {
        public Boolean enable = false;
        public Integer passlength = 8;
        public Boolean LowerCase = false;
        public Boolean UpperCase = false;
        public Boolean Number = false;
        public Boolean SpecialChar = false;

        public SecurePassword() {
        }

        /** A copy of o. */
        public SecurePassword(SecurePassword o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(SecurePassword o) {
            if (o == null) {
                return;
            }
            this.enable = o.enable;
            this.passlength = o.passlength;
            this.LowerCase = o.LowerCase;
            this.UpperCase = o.UpperCase;
            this.Number = o.Number;
            this.SpecialChar = o.SpecialChar;
        }
    }

    public static class UserAccess {
        public Integer logout = 0;
        public Integer expire = 0;
        public Boolean limitAccessData = false;
        public Boolean limitAccessFiles = false;
        public LinkedList<String> sssAuthChannelGroup = new LinkedList<>();
        public Integer sssAuthChannelLevel = 0;
        public LinkedList<String> userDataReadGroup = new LinkedList<>();
        public Integer userDataReadLevel = 0;
        public LinkedList<String> userDataWriteGroup = new LinkedList<>();
        public Integer userDataWriteLevel = 0;
        public LinkedList<String> userFilesReadGroup = new LinkedList<>();
        public Integer userFilesReadLevel = 0;

        public UserAccess() {
        }

        /** A copy of o. */
        public UserAccess(UserAccess o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(UserAccess o) {
            if (o == null) {
                return;
            }
            this.logout = o.logout;
            this.expire = o.expire;
            this.limitAccessData = o.limitAccessData;
            this.limitAccessFiles = o.limitAccessFiles;
            this.sssAuthChannelGroup = o.sssAuthChannelGroup == null ? null : new LinkedList<>(o.sssAuthChannelGroup);
            this.sssAuthChannelLevel = o.sssAuthChannelLevel;
            this.userDataReadGroup = o.userDataReadGroup == null ? null : new LinkedList<>(o.userDataReadGroup);
            this.userDataReadLevel = o.userDataReadLevel;
            this.userDataWriteGroup = o.userDataWriteGroup == null ? null : new LinkedList<>(o.userDataWriteGroup);
            this.userDataWriteLevel = o.userDataWriteLevel;
            this.userFilesReadGroup = o.userFilesReadGroup == null ? null : new LinkedList<>(o.userFilesReadGroup);
            this.userFilesReadLevel = o.userFilesReadLevel;
        }
    }

    public static class UserDirectoryListing {
        public Boolean reports = false;
        public Boolean storage = false;
        public Boolean userData = false;
        public Boolean userFiles = false;
        public Boolean storage2 = false;

        public UserDirectoryListing() {
        }

        /** A copy of o. */
        public UserDirectoryListing(UserDirectoryListing o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(UserDirectoryListing o) {
            if (o == null) {
                return;
            }
            this.reports = o.reports;
            this.storage = o.storage;
            this.userData = o.userData;
            this.userFiles = o.userFiles;
            this.storage2 = o.storage2;
        }
    }

    public static class VirtualKeyboardOptions {
        public Boolean autohide = true;
        public Boolean keepCaps = false;
        public Boolean large = false;
        public String layout = "";
        public Boolean lowprofile = false;
        public Boolean panelOnly = false;

        public VirtualKeyboardOptions() {
        }

        /** A copy of o. */
        public VirtualKeyboardOptions(VirtualKeyboardOptions o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(VirtualKeyboardOptions o) {
            if (o == null) {
                return;
            }
            this.autohide = o.autohide;
            this.keepCaps = o.keepCaps;
            this.large = o.large;
            this.layout = o.layout;
            this.lowprofile = o.lowprofile;
            this.panelOnly = o.panelOnly;
        }
    }

    public static class CameraData {
        public Integer id = 0;
        public String name = "";
        public String ip = "";
        public CameraInfo info = new CameraInfo();

        public CameraData() {
        }

        /** A copy of o. */
        public CameraData(CameraData o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(CameraData o) {
            if (o == null) {
                return;
            }
            this.id = o.id;
            this.name = o.name;
            this.ip = o.ip;
            this.info = o.info == null ? null : new CameraInfo(o.info);
        }
    }

    public static class CameraInfo {
        public String address = "";
        public String xaddrs = "";
        public String user = "";
        public String psw = "";
        public String stream = "";
        public String snapshot = "";
        public Boolean on_demand = false;
        public Boolean disable_audio = false;
        public Boolean rtspAuthentication = false;
        public List<CameraProfile> profile_list = new ArrayList<>();

        public CameraInfo() {
        }

        /** A copy of o. */
        public CameraInfo(CameraInfo o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(CameraInfo o) {
            if (o == null) {
                return;
            }
            this.address = o.address;
            this.xaddrs = o.xaddrs;
            this.user = o.user;
            this.psw = o.psw;
            this.stream = o.stream;
            this.snapshot = o.snapshot;
            this.on_demand = o.on_demand;
            this.disable_audio = o.disable_audio;
            this.rtspAuthentication = o.rtspAuthentication;
            this.profile_list = o.profile_list == null ? null : o.profile_list.stream().map(x -> x == null ? null : new CameraProfile(x)).collect(java.util.stream.Collectors.toCollection(ArrayList::new));
        }
    }

    public static class CameraProfile {
        public String name = "";
        public String snapshot = "";
        public Map<String,String> stream = new LinkedHashMap<>();

        public CameraProfile() {
        }

        /** A copy of o. */
        public CameraProfile(CameraProfile o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(CameraProfile o) {
            if (o == null) {
                return;
            }
            this.name = o.name;
            this.snapshot = o.snapshot;
            this.stream = o.stream == null ? null : new LinkedHashMap<>(o.stream);
        }
    }

    public static class ChangeParamTagDBData {
        public TagUnitNew tunOld;
        public TagUnitNew tunNew;

        public ChangeParamTagDBData() {
        }

        /** A copy of o. */
        public ChangeParamTagDBData(ChangeParamTagDBData o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(ChangeParamTagDBData o) {
            if (o == null) {
                return;
            }
            this.tunOld = o.tunOld;
            this.tunNew = o.tunNew;
        }
    }

    public static class GroupData {
        public String group = "";
        public String groupOriginal = "";
        public String locations = "";

        public GroupData() {
        }

        /** A copy of o. */
        public GroupData(GroupData o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(GroupData o) {
            if (o == null) {
                return;
            }
            this.group = o.group;
            this.groupOriginal = o.groupOriginal;
            this.locations = o.locations;
        }
        public GroupData(String group) {
            this.group = group;
            this.groupOriginal = group;
        }

        public GroupData(String group, String locations) {
            this(group);
            this.locations = locations;
        }
    }

    public static class NewViewSize {
        public Integer basedRatio = 1;
        public Integer basedSize = 1;
        public Integer width = 1024;
        public Integer height = 768;
        public Integer menuHeight = 0;
        public Boolean isMenu = false;
        public Boolean isPortrait = false;
        public Integer paneDeviceTab = 0;
        public Integer paneSizeTab = 0;

        public NewViewSize() {
        }

        /** A copy of o. */
        public NewViewSize(NewViewSize o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(NewViewSize o) {
            if (o == null) {
                return;
            }
            this.basedRatio = o.basedRatio;
            this.basedSize = o.basedSize;
            this.width = o.width;
            this.height = o.height;
            this.menuHeight = o.menuHeight;
            this.isMenu = o.isMenu;
            this.isPortrait = o.isPortrait;
            this.paneDeviceTab = o.paneDeviceTab;
            this.paneSizeTab = o.paneSizeTab;
        }
    }

    public static class Runninghours {
        public String name = "";
        public String type = "time";
        public String tag = "";
        public String direction = "";
        public Double min = 0.0;
        public Double max = 0.0;
        public Integer refresh = 1000;
        public List<RunninghoursItem> items = new ArrayList<>();

        public Runninghours() {
        }

        /** A copy of o. */
        public Runninghours(Runninghours o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(Runninghours o) {
            if (o == null) {
                return;
            }
            this.name = o.name;
            this.type = o.type;
            this.tag = o.tag;
            this.direction = o.direction;
            this.min = o.min;
            this.max = o.max;
            this.refresh = o.refresh;
            this.items = o.items == null ? null : o.items.stream().map(x -> x == null ? null : new RunninghoursItem(x)).collect(java.util.stream.Collectors.toCollection(ArrayList::new));
        }
        public Runninghours(String name) {
            this.name = name;
        }
    }

    public static class RunninghoursItem {
        public String name = "";
        public Integer count = 0;
        public Integer warningLimit = 0;
        public Integer errorLimit = 0;
        public Integer warningAlmID = 0;
        public Integer errorAlmID = 0;
        public String warningMsg = "";
        public String errorMsg = "";
        public Map<String,String> warningMsgLangs = new LinkedHashMap<>();
        public Map<String,String> errorMsgLangs = new LinkedHashMap<>();
        public Boolean warning = false;
        public Boolean error = false;

        public RunninghoursItem() {
        }

        /** A copy of o. */
        public RunninghoursItem(RunninghoursItem o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(RunninghoursItem o) {
            if (o == null) {
                return;
            }
            this.name = o.name;
            this.count = o.count;
            this.warningLimit = o.warningLimit;
            this.errorLimit = o.errorLimit;
            this.warningAlmID = o.warningAlmID;
            this.errorAlmID = o.errorAlmID;
            this.warningMsg = o.warningMsg;
            this.errorMsg = o.errorMsg;
            this.warningMsgLangs = o.warningMsgLangs == null ? null : new LinkedHashMap<>(o.warningMsgLangs);
            this.errorMsgLangs = o.errorMsgLangs == null ? null : new LinkedHashMap<>(o.errorMsgLangs);
            this.warning = o.warning;
            this.error = o.error;
        }
    }

    public static class TimelineStyle {
        public int foreground = 0x000000;
        public int background = 0xd3d3d3;
        public int border = 0x000000;
        public Integer borderWidth = 1;
        public String image = "";

        public TimelineStyle() {
        }

        /** A copy of o. */
        public TimelineStyle(TimelineStyle o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(TimelineStyle o) {
            if (o == null) {
                return;
            }
            this.foreground = o.foreground;
            this.background = o.background;
            this.border = o.border;
            this.borderWidth = o.borderWidth;
            this.image = o.image;
        }
        public Color getColorFr() {
            return new Color(foreground);
        }

        public void setColorFr(Color c) {
            foreground = c.getRGB() & 0xffffff;
        }

        public Color getColorBk() {
            return new Color(background);
        }

        public void setColorBk(Color c) {
            background = c.getRGB() & 0xffffff;
        }

        public Color getColorBorder() {
            return new Color(border);
        }

        public void setColorBorder(Color c) {
            border = c.getRGB() & 0xffffff;
        }
    }

    public static class TimelineAlarms {
        public Boolean active = false;
        public Boolean activation = false;
        public Boolean deactivation = false;
        public Boolean confirmation = false;
        public String activationstyle = "";
        public String activationstyleimg = "";
        public String deactivationstyle = "";
        public String deactivationstyleimg = "";
        public String confirmationstyle = "";
        public String confirmationstyleimg = "";
        public TimelineStyle actStyle = new TimelineStyle();
        public TimelineStyle deactStyle = new TimelineStyle();
        public TimelineStyle confStyle = new TimelineStyle();
        public String area = "";
        public String device = "";
        public String message = "";
        public Boolean isSeverityMax = false;
        public Boolean isSeverityMin = false;
        public Integer severityMax = 1000;
        public Integer severityMin = 0;
        public Integer limit = 100;
        public Integer maxHeightInPercent = 100;
        public Boolean topline = false;

        public TimelineAlarms() {
        }

        /** A copy of o. */
        public TimelineAlarms(TimelineAlarms o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(TimelineAlarms o) {
            if (o == null) {
                return;
            }
            this.active = o.active;
            this.activation = o.activation;
            this.deactivation = o.deactivation;
            this.confirmation = o.confirmation;
            this.activationstyle = o.activationstyle;
            this.activationstyleimg = o.activationstyleimg;
            this.deactivationstyle = o.deactivationstyle;
            this.deactivationstyleimg = o.deactivationstyleimg;
            this.confirmationstyle = o.confirmationstyle;
            this.confirmationstyleimg = o.confirmationstyleimg;
            this.actStyle = o.actStyle == null ? null : new TimelineStyle(o.actStyle);
            this.deactStyle = o.deactStyle == null ? null : new TimelineStyle(o.deactStyle);
            this.confStyle = o.confStyle == null ? null : new TimelineStyle(o.confStyle);
            this.area = o.area;
            this.device = o.device;
            this.message = o.message;
            this.isSeverityMax = o.isSeverityMax;
            this.isSeverityMin = o.isSeverityMin;
            this.severityMax = o.severityMax;
            this.severityMin = o.severityMin;
            this.limit = o.limit;
            this.maxHeightInPercent = o.maxHeightInPercent;
            this.topline = o.topline;
        }
    }

    public static class TimelineUser {
        public Boolean active = false;
        public Boolean login = false;
        public Boolean logout = false;
        public Boolean action = false;
        public String loginstyle = "";
        public String loginstyleimg = "";
        public String logoutstyle = "";
        public String logoutstyleimg = "";
        public String actionstyle = "";
        public String actionstyleimg = "";
        public TimelineStyle styleLogin = new TimelineStyle();
        public TimelineStyle styleLogout = new TimelineStyle();
        public TimelineStyle styleAction = new TimelineStyle();
        public Integer limit = 100;

        public TimelineUser() {
        }

        /** A copy of o. */
        public TimelineUser(TimelineUser o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(TimelineUser o) {
            if (o == null) {
                return;
            }
            this.active = o.active;
            this.login = o.login;
            this.logout = o.logout;
            this.action = o.action;
            this.loginstyle = o.loginstyle;
            this.loginstyleimg = o.loginstyleimg;
            this.logoutstyle = o.logoutstyle;
            this.logoutstyleimg = o.logoutstyleimg;
            this.actionstyle = o.actionstyle;
            this.actionstyleimg = o.actionstyleimg;
            this.styleLogin = o.styleLogin == null ? null : new TimelineStyle(o.styleLogin);
            this.styleLogout = o.styleLogout == null ? null : new TimelineStyle(o.styleLogout);
            this.styleAction = o.styleAction == null ? null : new TimelineStyle(o.styleAction);
            this.limit = o.limit;
        }
    }

    public static class Timeline {
        public String name = "";
        public TimelineAlarms alarms = new TimelineAlarms();
        public TimelineUser user = new TimelineUser();
        public Boolean enableDatalogs = false;
        public Boolean enableRecipes = false;
        public List<TimelineDatalog> dlgs = new ArrayList<>();
        public Integer dlgsLimit = 100;
        public List<TimelineRecipe> recipes = new ArrayList<>();
        public Integer recipesLimit = 100;
        public List<TimelineRecipeSets> recipeSets = new ArrayList<>();

        public Timeline() {
        }

        /** A copy of o. */
        public Timeline(Timeline o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(Timeline o) {
            if (o == null) {
                return;
            }
            this.name = o.name;
            this.alarms = o.alarms == null ? null : new TimelineAlarms(o.alarms);
            this.user = o.user == null ? null : new TimelineUser(o.user);
            this.enableDatalogs = o.enableDatalogs;
            this.enableRecipes = o.enableRecipes;
            this.dlgs = o.dlgs == null ? null : o.dlgs.stream().map(x -> x == null ? null : new TimelineDatalog(x)).collect(java.util.stream.Collectors.toCollection(ArrayList::new));
            this.dlgsLimit = o.dlgsLimit;
            this.recipes = o.recipes == null ? null : o.recipes.stream().map(x -> x == null ? null : new TimelineRecipe(x)).collect(java.util.stream.Collectors.toCollection(ArrayList::new));
            this.recipesLimit = o.recipesLimit;
            this.recipeSets = o.recipeSets == null ? null : o.recipeSets.stream().map(x -> x == null ? null : new TimelineRecipeSets(x)).collect(java.util.stream.Collectors.toCollection(ArrayList::new));
        }
        public Timeline(String name) {
            this.name = name;
        }
    }

    public static class TimelineDatalog {
        public String name = "";
        public Integer id = 0;
        public String text = "";
        public String topline = "";
        public String style = "";
        public String styleimg = "";
        public TimelineStyle styleDef = new TimelineStyle();
        public List<Integer> tags = new ArrayList<>();
        public Map<String,LinkedList<String>> translations = new LinkedHashMap<>();

        public TimelineDatalog() {
        }

        /** A copy of o. */
        public TimelineDatalog(TimelineDatalog o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(TimelineDatalog o) {
            if (o == null) {
                return;
            }
            this.name = o.name;
            this.id = o.id;
            this.text = o.text;
            this.topline = o.topline;
            this.style = o.style;
            this.styleimg = o.styleimg;
            this.styleDef = o.styleDef == null ? null : new TimelineStyle(o.styleDef);
            this.tags = o.tags == null ? null : new ArrayList<>(o.tags);
            this.translations = o.translations == null ? null : new LinkedHashMap<>(o.translations);
        }
        public TimelineDatalog(String name) {
            this.name = name;
        }
    }

    public static class TimelineRecipe {
        public String name = "";
        public Boolean set = false;
        public Boolean edit = false;
        public TimelineStyle styleWrite = new TimelineStyle();
        public TimelineStyle styleEdit = new TimelineStyle();

        public TimelineRecipe() {
        }

        /** A copy of o. */
        public TimelineRecipe(TimelineRecipe o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(TimelineRecipe o) {
            if (o == null) {
                return;
            }
            this.name = o.name;
            this.set = o.set;
            this.edit = o.edit;
            this.styleWrite = o.styleWrite == null ? null : new TimelineStyle(o.styleWrite);
            this.styleEdit = o.styleEdit == null ? null : new TimelineStyle(o.styleEdit);
        }
        public TimelineRecipe(String name) {
            this.name = name;
        }
    }

    public static class TimelineRecipeSets {
        public Integer id = 0;
        public String type = "";
        public String style = "";
        public String styleimg = "";

        public TimelineRecipeSets() {
        }

        /** A copy of o. */
        public TimelineRecipeSets(TimelineRecipeSets o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(TimelineRecipeSets o) {
            if (o == null) {
                return;
            }
            this.id = o.id;
            this.type = o.type;
            this.style = o.style;
            this.styleimg = o.styleimg;
        }
    }

    public static class TrqData {
        public Integer trqID = 0;
        public Integer connID = 0;
        public String type = "";
        public Integer refresh = 500;
        public Boolean persistantRead = false;
        public Integer datalogNumber = 0;
        public List<Integer> alarms = new ArrayList<>();
        public List<TrqTagData> tags = new ArrayList<>();

        public TrqData() {
        }

        /** A copy of o. */
        public TrqData(TrqData o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(TrqData o) {
            if (o == null) {
                return;
            }
            this.trqID = o.trqID;
            this.connID = o.connID;
            this.type = o.type;
            this.refresh = o.refresh;
            this.persistantRead = o.persistantRead;
            this.datalogNumber = o.datalogNumber;
            this.alarms = o.alarms == null ? null : new ArrayList<>(o.alarms);
            this.tags = o.tags == null ? null : o.tags.stream().map(x -> x == null ? null : new TrqTagData(x)).collect(java.util.stream.Collectors.toCollection(ArrayList::new));
        }
        /** True when o reads the same tags of the same connection in the same way. */
        public boolean equal(TrqData o) {
            if (o == null) {
                return false;
            }
            if (!java.util.Objects.equals(connID, o.connID) || !java.util.Objects.equals(type, o.type)
                    || !java.util.Objects.equals(refresh, o.refresh) || !java.util.Objects.equals(persistantRead, o.persistantRead)
                    || !java.util.Objects.equals(datalogNumber, o.datalogNumber)) {
                return false;
            }
            int n1 = tags == null ? 0 : tags.size();
            int n2 = o.tags == null ? 0 : o.tags.size();
            if (n1 != n2) {
                return false;
            }
            for (int i = 0; i < n1; i++) {
                TrqTagData a = tags.get(i);
                TrqTagData b = o.tags.get(i);
                if (!java.util.Objects.equals(a.tag, b.tag) || !java.util.Objects.equals(a.type, b.type)
                        || !java.util.Objects.equals(a.subType, b.subType) || !java.util.Objects.equals(a.count, b.count)) {
                    return false;
                }
            }
            return true;
        }
    }

    public static class TrqTagData {
        public String tag = "";
        public Integer type = 0;
        public Integer subType = 0;
        public Integer count = 1;
        public String equation = "";
        public paramsData params;
        public Double scaleA;
        public Double scaleB;
        public Double scaleC;

        public TrqTagData() {
        }

        /** A copy of o. */
        public TrqTagData(TrqTagData o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(TrqTagData o) {
            if (o == null) {
                return;
            }
            this.tag = o.tag;
            this.type = o.type;
            this.subType = o.subType;
            this.count = o.count;
            this.equation = o.equation;
            this.params = o.params == null ? null : new paramsData(o.params);
            this.scaleA = o.scaleA;
            this.scaleB = o.scaleB;
            this.scaleC = o.scaleC;
        }
    }

    public static class TrqDiagnostic {
        public Integer id = 0;
        public String tag = "";

        public TrqDiagnostic() {
        }

        /** A copy of o. */
        public TrqDiagnostic(TrqDiagnostic o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(TrqDiagnostic o) {
            if (o == null) {
                return;
            }
            this.id = o.id;
            this.tag = o.tag;
        }
    }

    public static class advTrendHair {
        public Boolean autoCreateMeasure = false;
        public Boolean autoMoveCursor = false;
        public Boolean showTime = true;
        public String color = "#808080";
        public Integer fontSize = 12;
        public Integer width = 1;

        public advTrendHair() {
        }

        /** A copy of o. */
        public advTrendHair(advTrendHair o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(advTrendHair o) {
            if (o == null) {
                return;
            }
            this.autoCreateMeasure = o.autoCreateMeasure;
            this.autoMoveCursor = o.autoMoveCursor;
            this.showTime = o.showTime;
            this.color = o.color;
            this.fontSize = o.fontSize;
            this.width = o.width;
        }
    }

    public static class VisualMarkingAxis {
        public Double from = 0.0;
        public Double to = 0.0;

        public VisualMarkingAxis() {
        }

        /** A copy of o. */
        public VisualMarkingAxis(VisualMarkingAxis o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(VisualMarkingAxis o) {
            if (o == null) {
                return;
            }
            this.from = o.from;
            this.to = o.to;
        }
    }

    public static class advTrendVisualMarking {
        public String color = "#ffff99";
        public VisualMarkingAxis yaxis = new VisualMarkingAxis();

        public advTrendVisualMarking() {
        }

        /** A copy of o. */
        public advTrendVisualMarking(advTrendVisualMarking o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(advTrendVisualMarking o) {
            if (o == null) {
                return;
            }
            this.color = o.color;
            this.yaxis = o.yaxis == null ? null : new VisualMarkingAxis(o.yaxis);
        }
    }

    public static class aggregateChange {
        public String datalog = "";
        public String name = "";

        public aggregateChange() {
        }

        /** A copy of o. */
        public aggregateChange(aggregateChange o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(aggregateChange o) {
            if (o == null) {
                return;
            }
            this.datalog = o.datalog;
            this.name = o.name;
        }
    }

    public static class aggregateDatalog {
        public String datalog = "";
        public String name = "";
        public String tag = "";

        public aggregateDatalog() {
        }

        /** A copy of o. */
        public aggregateDatalog(aggregateDatalog o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(aggregateDatalog o) {
            if (o == null) {
                return;
            }
            this.datalog = o.datalog;
            this.name = o.name;
            this.tag = o.tag;
        }
    }

    public static class aggregate {
        public String name = "";
        public List<Integer> alarms = new ArrayList<>();
        public List<aggregateChange> change = new ArrayList<>();
        public List<aggregateDatalog> datalog = new ArrayList<>();

        public aggregate() {
        }

        /** A copy of o. */
        public aggregate(aggregate o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(aggregate o) {
            if (o == null) {
                return;
            }
            this.name = o.name;
            this.alarms = o.alarms == null ? null : new ArrayList<>(o.alarms);
            this.change = o.change == null ? null : o.change.stream().map(x -> x == null ? null : new aggregateChange(x)).collect(java.util.stream.Collectors.toCollection(ArrayList::new));
            this.datalog = o.datalog == null ? null : o.datalog.stream().map(x -> x == null ? null : new aggregateDatalog(x)).collect(java.util.stream.Collectors.toCollection(ArrayList::new));
        }
        public aggregate(String name) {
            this.name = name;
        }
    }

    public static class alarmCAS {
        public Integer id = 0;
        public String tag = "";
        public String alias = "";
        public Integer type = 0;
        public boolean digital = false;
        public String message = "";
        public Map<String,String> messageLangs = new LinkedHashMap<>();
        public String area = "";
        public Map<String,String> areaLangs = new LinkedHashMap<>();
        public String device = "";
        public Map<String,String> deviceLangs = new LinkedHashMap<>();
        public String AckMsg = "never";
        public Double min = 0.0;
        public Double max = 0.0;
        public Double minHyst = 0.0;
        public Double maxHyst = 0.0;
        public String minTag = "";
        public String maxTag = "";
        public String aliasMin = "";
        public String aliasMax = "";
        public Integer refresh = 1000;
        public Integer delay = 0;
        public Integer severity = 0;
        public String format = "#.##";
        /** The alarm groups GROUP0..GROUP9 (a flag per group). */
        public Boolean[] group = new Boolean[]{false, false, false, false, false, false, false, false, false, false};
        public Boolean hide = false;
        public Boolean email = false;
        public Boolean smsAct = false;
        public Boolean smsDeact = false;
        public Boolean smsAck = false;
        public Boolean runninghours = false;
        public AttrOpenData link;
        public String[] tagParam;
        public LinkedList<String> readGroupIDs = new LinkedList<>();
        public LinkedList<String> writeGroupIDs = new LinkedList<>();

        public alarmCAS() {
        }

        /** A copy of o. */
        public alarmCAS(alarmCAS o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(alarmCAS o) {
            if (o == null) {
                return;
            }
            this.id = o.id;
            this.tag = o.tag;
            this.alias = o.alias;
            this.type = o.type;
            this.digital = o.digital;
            this.message = o.message;
            this.messageLangs = o.messageLangs == null ? null : new LinkedHashMap<>(o.messageLangs);
            this.area = o.area;
            this.areaLangs = o.areaLangs == null ? null : new LinkedHashMap<>(o.areaLangs);
            this.device = o.device;
            this.deviceLangs = o.deviceLangs == null ? null : new LinkedHashMap<>(o.deviceLangs);
            this.AckMsg = o.AckMsg;
            this.min = o.min;
            this.max = o.max;
            this.minHyst = o.minHyst;
            this.maxHyst = o.maxHyst;
            this.minTag = o.minTag;
            this.maxTag = o.maxTag;
            this.aliasMin = o.aliasMin;
            this.aliasMax = o.aliasMax;
            this.refresh = o.refresh;
            this.delay = o.delay;
            this.severity = o.severity;
            this.format = o.format;
            this.group = o.group == null ? null : o.group.clone();
            this.hide = o.hide;
            this.email = o.email;
            this.smsAct = o.smsAct;
            this.smsDeact = o.smsDeact;
            this.smsAck = o.smsAck;
            this.runninghours = o.runninghours;
            this.link = o.link;
            this.tagParam = o.tagParam == null ? null : o.tagParam.clone();
            this.readGroupIDs = o.readGroupIDs == null ? null : new LinkedList<>(o.readGroupIDs);
            this.writeGroupIDs = o.writeGroupIDs == null ? null : new LinkedList<>(o.writeGroupIDs);
        }
        public alarmCAS(Integer id, String tag, String alias, String message, Integer type, boolean digital) {
            this.id = id;
            this.tag = tag;
            this.alias = alias;
            this.message = message;
            this.type = type;
            this.digital = digital;
        }

        public boolean isDigital() {
            return digital;
        }

        /** The key under which the id of the alarm is kept in the id map. */
        public String getIdKey() {
            return tag + "|" + alias + "|" + message + "|" + type;
        }

        public void setDigital(boolean digital) {
            this.digital = digital;
        }
    }

    public static class casAlarmTableWidthSetting {
        /**
         * One row {width, min, max} per column of the CAS tables (analog: the 34 columns of
         * exportCASAlarms.colName, digital: the 28 of colNameDig); the user drags within min..max.
         */
        public Integer[][] colWidth = defaultWidths(new int[]{40, 200, 60, 100, 200, 100,
            60, 80, 80, 60, 80, 80, 60, 80, 60, 100, 60, 60, 60, 60, 60, 60,
            60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 80, 80});
        public Integer[][] colWidthDig = defaultWidths(new int[]{40, 200, 60, 100, 200, 100,
            60, 80, 60, 100, 60, 60, 60, 60, 60, 60,
            60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 80, 80});

        private static Integer[][] defaultWidths(int[] widths) {
            Integer[][] rows = new Integer[widths.length][];
            for (int i = 0; i < widths.length; i++) {
                rows[i] = new Integer[]{widths[i], 20, Math.max(widths[i], 600)};
            }
            return rows;
        }

        public casAlarmTableWidthSetting() {
        }

        /** A copy of o. */
        public casAlarmTableWidthSetting(casAlarmTableWidthSetting o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(casAlarmTableWidthSetting o) {
            if (o == null) {
                return;
            }
            this.colWidth = o.colWidth == null ? null : java.util.Arrays.stream(o.colWidth).map(r -> r == null ? null : r.clone()).toArray(Integer[][]::new);
            this.colWidthDig = o.colWidthDig == null ? null : java.util.Arrays.stream(o.colWidthDig).map(r -> r == null ? null : r.clone()).toArray(Integer[][]::new);
        }
    }

    public static class usersTableWidthSetting {
        /**
         * One row {width, min, max} per column of the users table (ID, NAME, PASSWORD, RFID,
         * LANGUAGE, ACCESS-GROUP, PART-GROUPS, E-MAIL, TEL., SMS-CONTROL, LOGOUT, EXPIRE).
         */
        public Integer[][] colWidth = {{40, 20, 80}, {150, 60, 400}, {100, 60, 300}, {100, 60, 300},
            {80, 40, 200}, {80, 40, 200}, {150, 60, 500}, {150, 60, 400}, {100, 60, 300},
            {60, 40, 120}, {60, 40, 120}, {80, 40, 200}};

        public usersTableWidthSetting() {
        }

        /** A copy of o. */
        public usersTableWidthSetting(usersTableWidthSetting o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(usersTableWidthSetting o) {
            if (o == null) {
                return;
            }
            this.colWidth = o.colWidth == null ? null : java.util.Arrays.stream(o.colWidth).map(r -> r == null ? null : r.clone()).toArray(Integer[][]::new);
        }
    }

    public static class checkProjectSettingCheck {
        public Integer no = 0;
        public String name = "";
        public Boolean enable = true;

        public checkProjectSettingCheck() {
        }

        /** A copy of o. */
        public checkProjectSettingCheck(checkProjectSettingCheck o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(checkProjectSettingCheck o) {
            if (o == null) {
                return;
            }
            this.no = o.no;
            this.name = o.name;
            this.enable = o.enable;
        }
    }

    public static class datalogTag {
        public Integer id = 0;
        public String name = "";
        public Map<String,String> nameLangs = new LinkedHashMap<>();
        public String tag = "";
        public String alias = "";
        public Integer type = 0;
        public Integer subType = 0;
        public String description = "";
        public Map<String,String> descriptionLangs = new LinkedHashMap<>();
        public String unit = "";
        public Map<String,String> unitLangs = new LinkedHashMap<>();
        public String format = "#.##";
        public String align = "right";
        public String highLighter = "";
        public Boolean key = false;
        public Boolean hysteresis = false;
        public Double deltaAbs = 0.0;
        public Integer difference = 0;
        public String diffColor = "";
        public paramsData params;
        public LinkedHashMap<String,MultipleChoiceData> paramsMultipleChoice;
        public String[] tagParam;

        public datalogTag() {
        }

        /** A copy of o. */
        public datalogTag(datalogTag o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(datalogTag o) {
            if (o == null) {
                return;
            }
            this.id = o.id;
            this.name = o.name;
            this.nameLangs = o.nameLangs == null ? null : new LinkedHashMap<>(o.nameLangs);
            this.tag = o.tag;
            this.alias = o.alias;
            this.type = o.type;
            this.subType = o.subType;
            this.description = o.description;
            this.descriptionLangs = o.descriptionLangs == null ? null : new LinkedHashMap<>(o.descriptionLangs);
            this.unit = o.unit;
            this.unitLangs = o.unitLangs == null ? null : new LinkedHashMap<>(o.unitLangs);
            this.format = o.format;
            this.align = o.align;
            this.highLighter = o.highLighter;
            this.key = o.key;
            this.hysteresis = o.hysteresis;
            this.deltaAbs = o.deltaAbs;
            this.difference = o.difference;
            this.diffColor = o.diffColor;
            this.params = o.params == null ? null : new paramsData(o.params);
            this.paramsMultipleChoice = o.paramsMultipleChoice == null ? null : new LinkedHashMap<>(o.paramsMultipleChoice);
            this.tagParam = o.tagParam == null ? null : o.tagParam.clone();
        }
        public datalogTag(String name, String tag, String alias, String description, Boolean key, String unit, String highLighter, String format, String align, Integer type) {
            this.name = name;
            this.tag = tag;
            this.alias = alias;
            this.description = description;
            this.key = key;
            this.unit = unit;
            this.highLighter = highLighter;
            this.format = format;
            this.align = align;
            this.type = type;
        }
    }

    public static class datalog {
        public String name = "";
        public Integer id = 0;
        public String connection = "";
        public List<datalogTag> tags = new ArrayList<>();
        public List<Integer> keys = new ArrayList<>();
        public Long refreshRead = 1000L;
        public Long refreshLog = 60000L;
        public Double maxSize = 10.0;
        public Integer olderThen = -1;
        public Boolean autoSize = false;
        public Boolean condition = false;
        public Boolean conditionContinuous = false;
        public List<Integer> conditionAlarmsID = new ArrayList<>();
        public Integer samplesBefore = 0;
        public Integer samplesAfter = 0;
        public Boolean defaultDatalog = false;
        public Boolean enableDataFilter = false;
        public Boolean hideDatalog = false;
        public Boolean scriptDatalog = false;
        public Integer viewAccess = 0;
        public LinkedList<String> groupIDs = new LinkedList<>();
        public Map<String,String> translation = new LinkedHashMap<>();
        public MapIDJson mapID = new MapIDJson();

        public datalog() {
        }

        /** A copy of o. */
        public datalog(datalog o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(datalog o) {
            if (o == null) {
                return;
            }
            this.name = o.name;
            this.id = o.id;
            this.connection = o.connection;
            this.tags = o.tags == null ? null : o.tags.stream().map(x -> x == null ? null : new datalogTag(x)).collect(java.util.stream.Collectors.toCollection(ArrayList::new));
            this.keys = o.keys == null ? null : new ArrayList<>(o.keys);
            this.refreshRead = o.refreshRead;
            this.refreshLog = o.refreshLog;
            this.maxSize = o.maxSize;
            this.olderThen = o.olderThen;
            this.autoSize = o.autoSize;
            this.condition = o.condition;
            this.conditionContinuous = o.conditionContinuous;
            this.conditionAlarmsID = o.conditionAlarmsID == null ? null : new ArrayList<>(o.conditionAlarmsID);
            this.samplesBefore = o.samplesBefore;
            this.samplesAfter = o.samplesAfter;
            this.defaultDatalog = o.defaultDatalog;
            this.enableDataFilter = o.enableDataFilter;
            this.hideDatalog = o.hideDatalog;
            this.scriptDatalog = o.scriptDatalog;
            this.viewAccess = o.viewAccess;
            this.groupIDs = o.groupIDs == null ? null : new LinkedList<>(o.groupIDs);
            this.translation = o.translation == null ? null : new LinkedHashMap<>(o.translation);
            this.mapID = o.mapID;
        }
        /** A new datalog; a script datalog when scriptDatalog is true. */
        public datalog(boolean scriptDatalog) {
            this.scriptDatalog = scriptDatalog;
        }

        public datalog(Boolean scriptDatalog, Integer id, String name) {
            this.scriptDatalog = scriptDatalog;
            this.id = id;
            this.name = name;
        }

        /** A copy of o; with withIds false the ids of o are not taken (a new datalog). */
        public datalog(datalog o, boolean withIds) {
            copy(o);
            if (!withIds) {
                this.id = 0;
                this.mapID = new MapIDJson();
            }
        }

        /** The key under which the id of the tag is kept in mapID. */
        public String getIdKey(datalogTag tag) {
            return (tag.tag == null || tag.tag.isEmpty() ? tag.name : tag.tag) + "@" + tag.alias;
        }
    }

    public static class datalogJson {
        public String projectID = "";
        public List<Object> datalogs = new ArrayList<>();
        public List<Object> datalogViews = new ArrayList<>();

        public datalogJson() {
        }

        /** A copy of o. */
        public datalogJson(datalogJson o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(datalogJson o) {
            if (o == null) {
                return;
            }
            this.projectID = o.projectID;
            this.datalogs = o.datalogs == null ? null : new ArrayList<>(o.datalogs);
            this.datalogViews = o.datalogViews == null ? null : new ArrayList<>(o.datalogViews);
        }
    }

    public static class datalogViewFilterKey {
        public String key = "";
        public String value = "";

        public datalogViewFilterKey() {
        }

        /** A copy of o. */
        public datalogViewFilterKey(datalogViewFilterKey o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(datalogViewFilterKey o) {
            if (o == null) {
                return;
            }
            this.key = o.key;
            this.value = o.value;
        }
    }

    public static class device implements java.io.Serializable {
        public String alias = "";
        public String type = "";
        public String ip = "";
        public Integer port = 21;
        public Integer connType = 0;
        public String serNo = "";
        public Boolean serNoUse = true;
        public String httpName = "";
        public String httpPassword = "";
        public String httpHash = "";
        public String path = "";
        public String model = "";
        public String nameBonjour = "";

        public device() {
        }

        /** A copy of o. */
        public device(device o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(device o) {
            if (o == null) {
                return;
            }
            this.alias = o.alias;
            this.type = o.type;
            this.ip = o.ip;
            this.port = o.port;
            this.connType = o.connType;
            this.serNo = o.serNo;
            this.serNoUse = o.serNoUse;
            this.httpName = o.httpName;
            this.httpPassword = o.httpPassword;
            this.httpHash = o.httpHash;
            this.path = o.path;
            this.model = o.model;
            this.nameBonjour = o.nameBonjour;
        }
        /** The base URL of the device's web server: scheme://ip:port[/path] (port = the device's HTTP(S) port). */
        public String getHttpPath() {
            String scheme = connType != null && connType == 2 ? "https" : "http";
            String p = path == null || path.isEmpty() ? "" : (path.startsWith("/") ? path : "/" + path);
            String pt = port != null && port > 0 ? ":" + port : "";
            return scheme + "://" + ip + pt + p;
        }
    }

    public static class deviceConf {
        public Boolean fullscreen = false;
        public String language = "";

        public deviceConf() {
        }

        /** A copy of o. */
        public deviceConf(deviceConf o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(deviceConf o) {
            if (o == null) {
                return;
            }
            this.fullscreen = o.fullscreen;
            this.language = o.language;
        }
    }

    public static class document {
        public String name = "";
        public Long size = 0L;

        public document() {
        }

        /** A copy of o. */
        public document(document o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(document o) {
            if (o == null) {
                return;
            }
            this.name = o.name;
            this.size = o.size;
        }
        public document(String name) {
            this.name = name;
        }
    }

    public static class groupOne {
        public Integer id = 0;
        public String name = "";
        public Boolean reporting = false;
        public Integer reportingMaxSeverity = 0;

        public groupOne() {
        }

        /** A copy of o. */
        public groupOne(groupOne o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(groupOne o) {
            if (o == null) {
                return;
            }
            this.id = o.id;
            this.name = o.name;
            this.reporting = o.reporting;
            this.reportingMaxSeverity = o.reportingMaxSeverity;
        }
    }

    public static class obrazovka {
        public String name = "";
        public String desc = "";
        public String connection = "";
        public Integer refresh = 1000;
        public Integer viewAcess = 0;
        public Integer writeAcess = 0;
        public Boolean zoomEnabled = false;
        public String defZoom = "fittopage";
        public String key = "";
        public Boolean keyShift = false;
        public Boolean keyCtrl = false;
        public Boolean keyAlt = false;
        public Boolean keyCmd = false;
        public String layout = "";
        public String layoutMobile = "";
        public Boolean persistentRead = false;
        public Boolean showInMenu = true;
        public Boolean sizeSet = false;
        /** Width / height attribute text of the view's SVG root (cached when sizeSet). */
        public String sizeW = "";
        public String sizeH = "";
        public String sound = "";
        public Integer viewMinRepeateRate = 0;
        public Map<String,String> translationName = new LinkedHashMap<>();
        public Map<String,String> translationDesc = new LinkedHashMap<>();
        public LinkedList<String> AccessReadGroupIDs = new LinkedList<>();
        public LinkedList<String> AccessWriteGroupIDs = new LinkedList<>();

        public obrazovka() {
        }

        /** A copy of o. */
        public obrazovka(obrazovka o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(obrazovka o) {
            if (o == null) {
                return;
            }
            this.name = o.name;
            this.desc = o.desc;
            this.connection = o.connection;
            this.refresh = o.refresh;
            this.viewAcess = o.viewAcess;
            this.writeAcess = o.writeAcess;
            this.zoomEnabled = o.zoomEnabled;
            this.defZoom = o.defZoom;
            this.key = o.key;
            this.keyShift = o.keyShift;
            this.keyCtrl = o.keyCtrl;
            this.keyAlt = o.keyAlt;
            this.keyCmd = o.keyCmd;
            this.layout = o.layout;
            this.layoutMobile = o.layoutMobile;
            this.persistentRead = o.persistentRead;
            this.showInMenu = o.showInMenu;
            this.sizeSet = o.sizeSet;
            this.sizeW = o.sizeW;
            this.sizeH = o.sizeH;
            this.sound = o.sound;
            this.viewMinRepeateRate = o.viewMinRepeateRate;
            this.translationName = o.translationName == null ? null : new LinkedHashMap<>(o.translationName);
            this.translationDesc = o.translationDesc == null ? null : new LinkedHashMap<>(o.translationDesc);
            this.AccessReadGroupIDs = o.AccessReadGroupIDs == null ? null : new LinkedList<>(o.AccessReadGroupIDs);
            this.AccessWriteGroupIDs = o.AccessWriteGroupIDs == null ? null : new LinkedList<>(o.AccessWriteGroupIDs);
        }
        public obrazovka(String name) {
            this.name = name;
        }
    }

    public static class obrazovkaKey {
        public String key = "";
        public Boolean shift = false;
        public Boolean ctrl = false;
        public Boolean alt = false;
        public Boolean cmd = false;
        public String onClick = "";
        public String onDown = "";
        public String onUp = "";
        public String open = "";
        public AttrOpenData openData;

        public obrazovkaKey() {
        }

        /** A copy of o (the key combination and its actions). */
        public obrazovkaKey(obrazovkaKey o) {
            if (o == null) {
                return;
            }
            copy(o);
            this.onClick = o.onClick;
            this.onDown = o.onDown;
            this.onUp = o.onUp;
            this.open = o.open;
            this.openData = o.openData;
        }

        /**
         * Takes the key combination of o (key, shift, ctrl, alt, cmd); the actions of this key
         * (onClick, onDown, onUp, open, openData) stay as they are.
         */
        public void copy(obrazovkaKey o) {
            if (o == null) {
                return;
            }
            this.key = o.key;
            this.shift = o.shift;
            this.ctrl = o.ctrl;
            this.alt = o.alt;
            this.cmd = o.cmd;
        }

        /** The key with its modifiers, e.g. "Ctrl+Shift+F1". */
        public String getKeyText() {
            String k = key == null ? "" : key;
            try {
                int code = Integer.parseInt(k);
                k = java.awt.event.KeyEvent.getKeyText(code);
            } catch (NumberFormatException e) {
            }
            return (ctrl ? "Ctrl+" : "") + (alt ? "Alt+" : "") + (shift ? "Shift+" : "") + (cmd ? "Cmd+" : "") + k;
        }
    }

    public static class paramsData {
        public String name = "";
        public Integer length = 0;
        public String lengthText = "";
        public Integer bits = 0;
        public Integer ends = 0;

        public paramsData() {
        }

        /** A copy of o. */
        public paramsData(paramsData o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(paramsData o) {
            if (o == null) {
                return;
            }
            this.name = o.name;
            this.length = o.length;
            this.lengthText = o.lengthText;
            this.bits = o.bits;
            this.ends = o.ends;
        }
    }

    public static class recipeItem {
        public String name = "";
        public Map<String,String> nameLangs = new LinkedHashMap<>();
        public String description = "";
        public Map<String,String> descLangs = new LinkedHashMap<>();
        public String group = "";
        public Map<String,String> groupLangs = new LinkedHashMap<>();
        public String tag = "";
        public String alias = "";
        public Integer type = 0;
        public Integer subType = 0;
        public String format = "#.##";
        public String defValue = "";
        public String params = "";
        public String paramsLangs = "";
        public String[] tagParam;
        public Boolean empty = false;
        public Boolean hidden = false;
        public Boolean log = false;
        public Boolean write = true;

        public recipeItem() {
        }

        /** A copy of o. */
        public recipeItem(recipeItem o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(recipeItem o) {
            if (o == null) {
                return;
            }
            this.name = o.name;
            this.nameLangs = o.nameLangs == null ? null : new LinkedHashMap<>(o.nameLangs);
            this.description = o.description;
            this.descLangs = o.descLangs == null ? null : new LinkedHashMap<>(o.descLangs);
            this.group = o.group;
            this.groupLangs = o.groupLangs == null ? null : new LinkedHashMap<>(o.groupLangs);
            this.tag = o.tag;
            this.alias = o.alias;
            this.type = o.type;
            this.subType = o.subType;
            this.format = o.format;
            this.defValue = o.defValue;
            this.params = o.params;
            this.paramsLangs = o.paramsLangs;
            this.tagParam = o.tagParam == null ? null : o.tagParam.clone();
            this.empty = o.empty;
            this.hidden = o.hidden;
            this.log = o.log;
            this.write = o.write;
        }
        public recipeItem(String name) {
            this.name = name;
        }
    }

    public static class recipeData {
        public LinkedList<String> values = new LinkedList<>();

        public recipeData() {
        }

        /** A copy of o. */
        public recipeData(recipeData o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(recipeData o) {
            if (o == null) {
                return;
            }
            this.values = o.values == null ? null : new LinkedList<>(o.values);
        }
        /** A row of count empty values. */
        public recipeData(int count) {
            for (int i = 0; i < count; i++) {
                values.add("");
            }
        }

        public recipeData(List<String> values) {
            this.values = values == null ? new LinkedList<>() : new LinkedList<>(values);
        }
    }

    public static class recipeGroupData {
        public String text = "";
        public Map<String,String> translation = new LinkedHashMap<>();

        public recipeGroupData() {
        }

        /** A copy of o. */
        public recipeGroupData(recipeGroupData o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(recipeGroupData o) {
            if (o == null) {
                return;
            }
            this.text = o.text;
            this.translation = o.translation == null ? null : new LinkedHashMap<>(o.translation);
        }
        public recipeGroupData(String text) {
            this.text = text;
        }
    }

    public static class recipe {
        public String name = "";
        public Map<String,String> nameLangs = new LinkedHashMap<>();
        public String description = "";
        public Map<String,String> descLangs = new LinkedHashMap<>();
        public String lang = "";
        public String connection = "";
        public List<String> anotherConnection = new ArrayList<>();
        public LinkedList<recipeItem> items = new LinkedList<>();
        public LinkedList<recipeData> datas = new LinkedList<>();
        public recipeItem nameItem;
        public Boolean nameUnique = false;
        public List<String> dataMyIDs = new ArrayList<>();
        public List<Map> rcp = new ArrayList<>();
        public List<String> groups = new ArrayList<>();
        public LinkedHashMap<Integer,LinkedList<recipeGroupData>> groupsMap = new LinkedHashMap<>();
        public Integer colName = 0;
        public String confirmMsg = "";
        public String filterSeparator = "";
        public String keyForData = "";
        public Boolean liveDataInEdit = false;
        public Boolean showLiveData = false;
        public Boolean showInMenu = true;
        public Boolean transposedData = false;
        public Integer textScale = 100;
        public Integer viewAccess = 0;
        public Integer writeAccess = 0;
        public Integer writeItemAccess = 0;
        public Integer editAccess = 0;
        public Integer exportAccess = 0;
        public Integer fromPlcAccess = 0;
        public Integer showEditsAccess = 0;
        public LinkedList<String> AccessReadGroupIDs = new LinkedList<>();
        public LinkedList<String> AccessWriteGroupIDs = new LinkedList<>();
        public LinkedList<String> AccessWriteItemGroupIDs = new LinkedList<>();
        public LinkedList<String> AccessEditGroupIDs = new LinkedList<>();
        public LinkedList<String> AccessExportGroupIDs = new LinkedList<>();
        public LinkedList<String> AccessFromPlcGroupIDs = new LinkedList<>();
        public LinkedList<String> AccessShowEditsGroupIDs = new LinkedList<>();

        public recipe() {
        }

        /** A copy of o. */
        public recipe(recipe o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(recipe o) {
            if (o == null) {
                return;
            }
            this.name = o.name;
            this.nameLangs = o.nameLangs == null ? null : new LinkedHashMap<>(o.nameLangs);
            this.description = o.description;
            this.descLangs = o.descLangs == null ? null : new LinkedHashMap<>(o.descLangs);
            this.lang = o.lang;
            this.connection = o.connection;
            this.anotherConnection = o.anotherConnection == null ? null : new ArrayList<>(o.anotherConnection);
            this.items = o.items == null ? null : o.items.stream().map(x -> x == null ? null : new recipeItem(x)).collect(java.util.stream.Collectors.toCollection(LinkedList::new));
            this.datas = o.datas == null ? null : o.datas.stream().map(x -> x == null ? null : new recipeData(x)).collect(java.util.stream.Collectors.toCollection(LinkedList::new));
            this.nameItem = o.nameItem == null ? null : new recipeItem(o.nameItem);
            this.nameUnique = o.nameUnique;
            this.dataMyIDs = o.dataMyIDs == null ? null : new ArrayList<>(o.dataMyIDs);
            this.rcp = o.rcp == null ? null : new ArrayList<>(o.rcp);
            this.groups = o.groups == null ? null : new ArrayList<>(o.groups);
            this.groupsMap = o.groupsMap == null ? null : new LinkedHashMap<>(o.groupsMap);
            this.colName = o.colName;
            this.confirmMsg = o.confirmMsg;
            this.filterSeparator = o.filterSeparator;
            this.keyForData = o.keyForData;
            this.liveDataInEdit = o.liveDataInEdit;
            this.showLiveData = o.showLiveData;
            this.showInMenu = o.showInMenu;
            this.transposedData = o.transposedData;
            this.textScale = o.textScale;
            this.viewAccess = o.viewAccess;
            this.writeAccess = o.writeAccess;
            this.writeItemAccess = o.writeItemAccess;
            this.editAccess = o.editAccess;
            this.exportAccess = o.exportAccess;
            this.fromPlcAccess = o.fromPlcAccess;
            this.showEditsAccess = o.showEditsAccess;
            this.AccessReadGroupIDs = o.AccessReadGroupIDs == null ? null : new LinkedList<>(o.AccessReadGroupIDs);
            this.AccessWriteGroupIDs = o.AccessWriteGroupIDs == null ? null : new LinkedList<>(o.AccessWriteGroupIDs);
            this.AccessWriteItemGroupIDs = o.AccessWriteItemGroupIDs == null ? null : new LinkedList<>(o.AccessWriteItemGroupIDs);
            this.AccessEditGroupIDs = o.AccessEditGroupIDs == null ? null : new LinkedList<>(o.AccessEditGroupIDs);
            this.AccessExportGroupIDs = o.AccessExportGroupIDs == null ? null : new LinkedList<>(o.AccessExportGroupIDs);
            this.AccessFromPlcGroupIDs = o.AccessFromPlcGroupIDs == null ? null : new LinkedList<>(o.AccessFromPlcGroupIDs);
            this.AccessShowEditsGroupIDs = o.AccessShowEditsGroupIDs == null ? null : new LinkedList<>(o.AccessShowEditsGroupIDs);
        }
        public recipe(String name) {
            this.name = name;
        }

        /**
         * Makes the ids of the data rows (dataMyIDs) match the rows: one unique id a row. With
         * repair false only checks. True when they did not match.
         */
        public boolean checkMyID(boolean repair) {
            int rows = datas == null ? 0 : datas.size();
            boolean bad = dataMyIDs == null || dataMyIDs.size() != rows || new java.util.HashSet<>(dataMyIDs).size() != dataMyIDs.size();
            if (bad && repair) {
                List<String> ids = new ArrayList<>();
                int max = 0;
                if (dataMyIDs != null) {
                    for (String s : dataMyIDs) {
                        try {
                            max = Math.max(max, Integer.parseInt(s));
                        } catch (NumberFormatException e) {
                        }
                    }
                }
                for (int i = 0; i < rows; i++) {
                    String id = dataMyIDs != null && i < dataMyIDs.size() ? dataMyIDs.get(i) : null;
                    if (id == null || ids.contains(id)) {
                        id = Integer.toString(++max);
                    }
                    ids.add(id);
                }
                dataMyIDs = ids;
            }
            return bad;
        }
    }

    public static class recipesEditorOptions {
        public String type = "";
        public Integer subType = 0;
        public Integer decimalPlaces;
        public Boolean limitsEnable;
        public Double min;
        public Double max;
        public Integer minLength;
        public Integer maxLength;
        public String msg;
        public paramsData params;
        public Double scaleA;
        public Double scaleB;
        public Double scaleC;

        public recipesEditorOptions() {
        }

        /** A copy of o. */
        public recipesEditorOptions(recipesEditorOptions o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(recipesEditorOptions o) {
            if (o == null) {
                return;
            }
            this.type = o.type;
            this.subType = o.subType;
            this.decimalPlaces = o.decimalPlaces;
            this.limitsEnable = o.limitsEnable;
            this.min = o.min;
            this.max = o.max;
            this.minLength = o.minLength;
            this.maxLength = o.maxLength;
            this.msg = o.msg;
            this.params = o.params == null ? null : new paramsData(o.params);
            this.scaleA = o.scaleA;
            this.scaleB = o.scaleB;
            this.scaleC = o.scaleC;
        }
    }

    public static class scriptVariablesTag {
        public String name = "";
        public String tag = "";
        public String initValue = "";
        public String alias = "";
        public String number = "";
        public String type = "";

        public scriptVariablesTag() {
        }

        /** A copy of o. */
        public scriptVariablesTag(scriptVariablesTag o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(scriptVariablesTag o) {
            if (o == null) {
                return;
            }
            this.name = o.name;
            this.tag = o.tag;
            this.initValue = o.initValue;
            this.alias = o.alias;
            this.number = o.number;
            this.type = o.type;
        }
        public scriptVariablesTag(String name, String tag, String initValue, String alias) {
            this.name = name;
            this.tag = tag;
            this.initValue = initValue;
            this.alias = alias;
        }

        /** True when the row holds neither a name nor a tag. */
        public boolean isEmpty() {
            return (name == null || name.trim().isEmpty()) && (tag == null || tag.trim().isEmpty());
        }
    }

    public static class scriptVariables {
        public String name = "";
        public String connection = "";
        public Integer refresh = 500;
        public Boolean persistentRead = false;
        public Boolean runninghours = false;
        public String sqlWrite = "";
        public List<scriptVariablesTag> tags = new ArrayList<>();

        public scriptVariables() {
        }

        /** A copy of o. */
        public scriptVariables(scriptVariables o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(scriptVariables o) {
            if (o == null) {
                return;
            }
            this.name = o.name;
            this.connection = o.connection;
            this.refresh = o.refresh;
            this.persistentRead = o.persistentRead;
            this.runninghours = o.runninghours;
            this.sqlWrite = o.sqlWrite;
            this.tags = o.tags == null ? null : o.tags.stream().map(x -> x == null ? null : new scriptVariablesTag(x)).collect(java.util.stream.Collectors.toCollection(ArrayList::new));
        }
        public scriptVariables(String name, String connection, Integer refresh, Boolean persistentRead) {
            this.name = name;
            this.connection = connection;
            this.refresh = refresh;
            this.persistentRead = persistentRead;
        }
    }

    public static class scriptData {
        public String name = "";
        public String trigger = "";

        public scriptData() {
        }

        /** A copy of o. */
        public scriptData(scriptData o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(scriptData o) {
            if (o == null) {
                return;
            }
            this.name = o.name;
            this.trigger = o.trigger;
        }
    }

    public static class sound {
        public String name = "";
        public Boolean def = false;
        public Long size = 0L;

        public sound() {
        }

        /** A copy of o. */
        public sound(sound o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(sound o) {
            if (o == null) {
                return;
            }
            this.name = o.name;
            this.def = o.def;
            this.size = o.size;
        }
    }

    public static class soundAnimData {
        public String tag = "";
        public String alias = "";
        public String min = "";
        public String max = "";
        public String soundName = "";
        public String priority = "0";
        public String repeatCount = "1";
        public String volume = "100";
        public String action = "";

        public soundAnimData() {
        }

        /** A copy of o. */
        public soundAnimData(soundAnimData o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(soundAnimData o) {
            if (o == null) {
                return;
            }
            this.tag = o.tag;
            this.alias = o.alias;
            this.min = o.min;
            this.max = o.max;
            this.soundName = o.soundName;
            this.priority = o.priority;
            this.repeatCount = o.repeatCount;
            this.volume = o.volume;
            this.action = o.action;
        }
    }

    public static class soundAnim {
        public List<soundAnimData> list = new ArrayList<>();

        public soundAnim() {
        }

        /** A copy of o. */
        public soundAnim(soundAnim o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(soundAnim o) {
            if (o == null) {
                return;
            }
            this.list = o.list == null ? null : o.list.stream().map(x -> x == null ? null : new soundAnimData(x)).collect(java.util.stream.Collectors.toCollection(ArrayList::new));
        }
    }

    public static class syntaxScriptIgnoredData {
        public String name = "";
        public Integer type = 0;

        public syntaxScriptIgnoredData() {
        }

        /** A copy of o. */
        public syntaxScriptIgnoredData(syntaxScriptIgnoredData o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(syntaxScriptIgnoredData o) {
            if (o == null) {
                return;
            }
            this.name = o.name;
            this.type = o.type;
        }
    }

    public static class trendAdvDlgAxis {
        public String name = "";
        public Double min = 0.0;
        public Double max = 0.0;
        public Boolean autoscale = true;
        public Boolean secondAxisRight = false;

        public trendAdvDlgAxis() {
        }

        /** A copy of o. */
        public trendAdvDlgAxis(trendAdvDlgAxis o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(trendAdvDlgAxis o) {
            if (o == null) {
                return;
            }
            this.name = o.name;
            this.min = o.min;
            this.max = o.max;
            this.autoscale = o.autoscale;
            this.secondAxisRight = o.secondAxisRight;
        }
        public trendAdvDlgAxis(String name) {
            this.name = name;
        }
    }

    public static class userOne {
        public Integer id = 0;
        public String name = "";
        public String psw = "";
        public String psw7;
        public String pswApr1 = "";
        public String psw7Apr1;
        public String pswSHA512 = "";
        public Integer level = 0;
        public String mail = "";
        public String tel = "";
        public String language = "";
        public LinkedList<String> groupIDs = new LinkedList<>();
        public Integer expire = 0;
        public Integer timeout = 0;
        public Boolean card = false;
        public Boolean hidden = false;
        public Boolean dev = false;
        public Boolean smsControl = false;
        public String setNetwork = "NO";
        public String setSystem = "NO";

        public userOne() {
        }

        /** A copy of o. */
        public userOne(userOne o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(userOne o) {
            if (o == null) {
                return;
            }
            this.id = o.id;
            this.name = o.name;
            this.psw = o.psw;
            this.psw7 = o.psw7;
            this.pswApr1 = o.pswApr1;
            this.psw7Apr1 = o.psw7Apr1;
            this.pswSHA512 = o.pswSHA512;
            this.level = o.level;
            this.mail = o.mail;
            this.tel = o.tel;
            this.language = o.language;
            this.groupIDs = o.groupIDs == null ? null : new LinkedList<>(o.groupIDs);
            this.expire = o.expire;
            this.timeout = o.timeout;
            this.card = o.card;
            this.hidden = o.hidden;
            this.dev = o.dev;
            this.smsControl = o.smsControl;
            this.setNetwork = o.setNetwork;
            this.setSystem = o.setSystem;
        }
        /** True when o holds the same values. */
        public boolean equal(userOne o) {
            return o != null && new Gson().toJson(this).equals(new Gson().toJson(o));
        }
    }

    public static class spojeniPlc {
        public Integer id = 0;
        public String alias = "";
        public Integer plcType = 0;
        public Boolean hide = false;
        public String ip = "";
        public Integer port = 502;
        public Integer rack = 0;
        public Integer slot = 0;
        public String path = "";
        public String type = "";
        public Integer device = 1;
        public Integer deviceID = 1;
        public Boolean disableWrites = false;
        public Integer msgType = 0;
        public Integer relLevel = 0;
        public Integer optwindow = 1;
        public Boolean optimised = false;
        public Integer passive = 0;
        public Boolean separateWrites = false;
        public Integer separateWritesPort = 0;
        public Integer cpuTimer = 0;
        public Integer ioModule = 0;
        public Integer module = 0;
        public Integer network = 0;
        public Integer station = 0;
        public Boolean createSubscription = false;
        public Integer refreshSubscription = 0;
        /** Endpoints of the OPC UA server entered by hand, per security policy (null: none). */
        @com.google.gson.annotations.JsonAdapter(OpcUaManualReader.class)
        public Map<String, List<org.renvimex.datamodule.objects.OpcUaData>> opcuaManual;
        public String opcuaUser;
        public String opcuaPass = "";
        public String opcuaCert = "";
        public String opcuaKey = "";
        public String tiaPLC = "";
        public Integer[] toyopuc_link;
        public Integer[] toyopuc_exchange;
        public Integer toyopuc_expansion = 0;
        public String prefix = "";
        public String portName = "";
        public String speed = "9600";
        public String parity = "N";
        public String databit = "8";
        public String stopbit = "1";
        public String flow = "0";
        public String sw = "0";

        public spojeniPlc() {
        }

        /** A copy of o. */
        public spojeniPlc(spojeniPlc o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(spojeniPlc o) {
            if (o == null) {
                return;
            }
            this.id = o.id;
            this.alias = o.alias;
            this.plcType = o.plcType;
            this.hide = o.hide;
            this.ip = o.ip;
            this.port = o.port;
            this.rack = o.rack;
            this.slot = o.slot;
            this.path = o.path;
            this.type = o.type;
            this.device = o.device;
            this.deviceID = o.deviceID;
            this.disableWrites = o.disableWrites;
            this.msgType = o.msgType;
            this.relLevel = o.relLevel;
            this.optwindow = o.optwindow;
            this.optimised = o.optimised;
            this.passive = o.passive;
            this.separateWrites = o.separateWrites;
            this.separateWritesPort = o.separateWritesPort;
            this.cpuTimer = o.cpuTimer;
            this.ioModule = o.ioModule;
            this.module = o.module;
            this.network = o.network;
            this.station = o.station;
            this.createSubscription = o.createSubscription;
            this.refreshSubscription = o.refreshSubscription;
            if (o.opcuaManual == null) {
                this.opcuaManual = null;
            } else {
                this.opcuaManual = new LinkedHashMap<>();
                for (Map.Entry<String, List<org.renvimex.datamodule.objects.OpcUaData>> e : o.opcuaManual.entrySet()) {
                    this.opcuaManual.put(e.getKey(), e.getValue() == null ? null : new ArrayList<>(e.getValue()));
                }
            }
            this.opcuaUser = o.opcuaUser;
            this.opcuaPass = o.opcuaPass;
            this.opcuaCert = o.opcuaCert;
            this.opcuaKey = o.opcuaKey;
            this.tiaPLC = o.tiaPLC;
            this.toyopuc_link = o.toyopuc_link == null ? null : o.toyopuc_link.clone();
            this.toyopuc_exchange = o.toyopuc_exchange == null ? null : o.toyopuc_exchange.clone();
            this.toyopuc_expansion = o.toyopuc_expansion;
            this.prefix = o.prefix;
            this.portName = o.portName;
            this.speed = o.speed;
            this.parity = o.parity;
            this.databit = o.databit;
            this.stopbit = o.stopbit;
            this.flow = o.flow;
            this.sw = o.sw;
        }
    }

    /**
     * Reads spojeniPlc.opcuaManual; a plain value (the flag "false" that earlier files hold)
     * reads as null, i.e. no endpoints entered by hand.
     */
    static class OpcUaManualReader implements com.google.gson.JsonDeserializer<Map<String, List<org.renvimex.datamodule.objects.OpcUaData>>> {
        @Override
        public Map<String, List<org.renvimex.datamodule.objects.OpcUaData>> deserialize(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext ctx) {
            if (json == null || !json.isJsonObject()) {
                return null;
            }
            return ctx.deserialize(json, typeOfT);
        }
    }

    public static class spojeniDb {
        public Integer id = 0;
        public String alias = "";
        public Integer dbType = 0;
        public Integer plcType = 0;
        public Boolean hide = false;
        /** Server and file name stay null where the database type has none (CheckData refuses
         *  only a present but blank value). */
        public String ip = null;
        public Integer port = 0;
        public String dbName = "";
        public String login = "";
        public String psw = "";
        public String fileName = null;
        public String DSN_file = "";
        public java.io.File fileFrom;
        public java.io.File fileTo;
        public String queryRead = "";
        public String queryWrite = "";
        public Boolean disableWrites = false;

        public spojeniDb() {
        }

        /** A copy of o. */
        public spojeniDb(spojeniDb o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(spojeniDb o) {
            if (o == null) {
                return;
            }
            this.id = o.id;
            this.alias = o.alias;
            this.dbType = o.dbType;
            this.plcType = o.plcType;
            this.hide = o.hide;
            this.ip = o.ip;
            this.port = o.port;
            this.dbName = o.dbName;
            this.login = o.login;
            this.psw = o.psw;
            this.fileName = o.fileName;
            this.DSN_file = o.DSN_file;
            this.fileFrom = o.fileFrom;
            this.fileTo = o.fileTo;
            this.queryRead = o.queryRead;
            this.queryWrite = o.queryWrite;
            this.disableWrites = o.disableWrites;
        }
    }

    public static class spojeniIot {
        public Integer id = 0;
        public String alias = "";
        public String name = "";
        public Integer iotType = 0;
        public Integer plcType = 0;
        public Boolean hide = false;
        public String login = "";
        public String psw = "";
        public Integer timeout = 5000;
        public Boolean disableWrites = false;

        public spojeniIot() {
        }

        /** A copy of o. */
        public spojeniIot(spojeniIot o) {
            copy(o);
        }

        /** Takes every value of o. */
        public void copy(spojeniIot o) {
            if (o == null) {
                return;
            }
            this.id = o.id;
            this.alias = o.alias;
            this.name = o.name;
            this.iotType = o.iotType;
            this.plcType = o.plcType;
            this.hide = o.hide;
            this.login = o.login;
            this.psw = o.psw;
            this.timeout = o.timeout;
            this.disableWrites = o.disableWrites;
        }
    }

    // ------------------------------------------------------------------ data types of a project
    public static class obrazovkaKeys {
        public List<obrazovkaKey> keys = new ArrayList<>();

        public obrazovkaKeys() {
        }
    }

    /**
     * A connection as the older parts of the designer see it (alias, type, address). Every
     * connection of a project is a spojeniAll; these fields are kept filled from its PLC part
     * (see spojeniAll.syncLegacy()) and are not written to the project files.
     */
    public static class spojeni {
        public transient String alias = "";
        public transient Integer type = 0;
        public transient String ip = "";
        public transient Integer rack = 0;
        public transient Integer slot = 0;
        public transient String path = "";
        public transient String siemensType = "";
        public transient String opcuauser = "";
        public transient String opcuapass = "";
        public transient String certificate = "";
        public transient String privateKey = "";

        public spojeni() {
        }

        public String getAlias() {
            return alias;
        }

        /** Takes the values of o. */
        public void copy(spojeni o) {
            if (o == null) {
                return;
            }
            alias = o.alias;
            type = o.type;
            ip = o.ip;
            rack = o.rack;
            slot = o.slot;
            path = o.path;
            siemensType = o.siemensType;
            opcuauser = o.opcuauser;
            opcuapass = o.opcuapass;
            certificate = o.certificate;
            privateKey = o.privateKey;
        }
    }

    /** A connection of the project: to a PLC, a database or an IoT service. */
    public static class spojeniAll extends spojeni {
        public spojeniPlc spojPlc = null;
        public spojeniDb spojDb = null;
        public spojeniIot spojIot = null;

        public spojeniAll() {
        }

        /** A new connection of the kind type (TypeDev.no). */
        public spojeniAll(Integer type) {
            if (type != null && type == TYPE_Database.no) {
                spojDb = new spojeniDb();
            } else if (type != null && type == TYPE_IoT.no) {
                spojIot = new spojeniIot();
            } else {
                spojPlc = new spojeniPlc();
                spojPlc.plcType = type;
            }
            syncLegacy();
        }

        public spojeniAll(spojeniAll o) {
            copy(o);
        }

        /** A connection made of an old-style one. */
        public spojeniAll(spojeni o) {
            if (o instanceof spojeniAll) {
                copy((spojeniAll) o);
                return;
            }
            spojPlc = new spojeniPlc();
            if (o != null) {
                spojPlc.alias = o.alias;
                spojPlc.plcType = o.type;
                spojPlc.ip = o.ip;
                spojPlc.rack = o.rack;
                spojPlc.slot = o.slot;
                spojPlc.path = o.path;
                spojPlc.type = o.siemensType;
                spojPlc.opcuaUser = o.opcuauser;
                spojPlc.opcuaPass = o.opcuapass;
                spojPlc.opcuaCert = o.certificate;
                spojPlc.opcuaKey = o.privateKey;
            }
            syncLegacy();
        }

        public void copy(spojeniAll o) {
            if (o == null) {
                return;
            }
            this.spojPlc = o.spojPlc == null ? null : new spojeniPlc(o.spojPlc);
            this.spojDb = o.spojDb == null ? null : new spojeniDb(o.spojDb);
            this.spojIot = o.spojIot == null ? null : new spojeniIot(o.spojIot);
            syncLegacy();
        }

        /** Fills the old-style fields (alias, type, ip ...) from the parts of the connection. */
        public spojeniAll syncLegacy() {
            alias = getAlias();
            type = getPlcType();
            if (spojPlc != null) {
                ip = spojPlc.ip;
                rack = spojPlc.rack;
                slot = spojPlc.slot;
                path = spojPlc.path;
                siemensType = spojPlc.type;
                opcuauser = spojPlc.opcuaUser == null ? "" : spojPlc.opcuaUser;
                opcuapass = spojPlc.opcuaPass;
                certificate = spojPlc.opcuaCert;
                privateKey = spojPlc.opcuaKey;
            } else if (spojDb != null) {
                ip = spojDb.ip == null ? "" : spojDb.ip;
            }
            return this;
        }

        @Override
        public String getAlias() {
            if (spojPlc != null) {
                return spojPlc.alias;
            } else if (spojDb != null) {
                return spojDb.alias;
            } else if (spojIot != null) {
                return spojIot.alias;
            }
            return alias;
        }

        public void setAlias(String alias) {
            if (spojPlc != null) {
                spojPlc.alias = alias;
            } else if (spojDb != null) {
                spojDb.alias = alias;
            } else if (spojIot != null) {
                spojIot.alias = alias;
            }
            this.alias = alias;
        }

        /** The connection kind (TypeDev.no): the PLC type, or Database / IoT. */
        public Integer getPlcType() {
            if (spojPlc != null) {
                return spojPlc.plcType;
            } else if (spojDb != null) {
                return TYPE_Database.no;
            } else if (spojIot != null) {
                return TYPE_IoT.no;
            }
            return type;
        }

        public boolean isHide() {
            if (spojPlc != null) {
                return Boolean.TRUE.equals(spojPlc.hide);
            } else if (spojDb != null) {
                return Boolean.TRUE.equals(spojDb.hide);
            } else if (spojIot != null) {
                return Boolean.TRUE.equals(spojIot.hide);
            }
            return false;
        }

        public boolean isSeparateWrites() {
            return spojPlc != null && Boolean.TRUE.equals(spojPlc.separateWrites);
        }

        /** Connections of one group are read by one reader on the device. */
        public String getGroup() {
            if (spojPlc != null) {
                return "plc:" + spojPlc.plcType + ":" + spojPlc.ip + ":" + spojPlc.port;
            } else if (spojDb != null) {
                return "db:" + spojDb.alias;
            } else if (spojIot != null) {
                return "iot:" + spojIot.alias;
            }
            return "";
        }
    }

    public static class alarmCASID {
        public List<alarmCAS> alarms = new ArrayList<>();
        public MapIDJson mapID = new MapIDJson();

        public alarmCASID() {
        }

        /**
         * Gives every alarm without an id, or with the id of an earlier alarm, a new id (above
         * all others). True when an id was changed.
         */
        public boolean checkID() {
            java.util.Set<Integer> used = new java.util.HashSet<>();
            boolean changed = false;
            int next = getMaxID();
            for (alarmCAS a : alarms) {
                if (a.id == null || !used.add(a.id)) {
                    a.id = ++next;
                    used.add(a.id);
                    changed = true;
                }
                mapID.getID(a.getIdKey(), a.id);
            }
            return changed;
        }

        /** The highest numeric id of the alarms. */
        public int getMaxID() {
            int max = 0;
            for (alarmCAS a : alarms) {
                if (a.id != null && a.id > max) {
                    max = a.id;
                }
            }
            return max;
        }
    }

    public static class alarmConn {
        public String connection = "";
        public String tag = "";

        public alarmConn() {
        }
    }

    public static class datalogsData {
        public List<datalog> datalogs = new ArrayList<>();

        public datalogsData() {
        }

        /** The number of datalogs. */
        public int getSize() {
            return datalogs.size();
        }

        /** The number of datalogs that are (not) script datalogs and (not) hidden. */
        public int getSize(boolean scriptDatalog, boolean hidden) {
            int n = 0;
            for (datalog d : datalogs) {
                if (Boolean.TRUE.equals(d.scriptDatalog) == scriptDatalog && Boolean.TRUE.equals(d.hideDatalog) == hidden) {
                    n++;
                }
            }
            return n;
        }

        /** The lowest id no datalog uses. */
        public int getEmptyMaxID() {
            int max = 0;
            for (datalog d : datalogs) {
                if (d.id != null && d.id > max) {
                    max = d.id;
                }
            }
            return max + 1;
        }
    }

    /** An access to the server side scripts: user name, password (md5) and "1" when active. */
    public static class scriptAccessOne {
        public String name = "";
        public String psw = "";
        public String active = "0";

        public scriptAccessOne() {
        }

        public scriptAccessOne(String name, String psw, boolean active) {
            this.name = name;
            this.psw = psw;
            this.active = active ? "1" : "0";
        }
    }

    /** The accesses to the server side scripts, by protocol. */
    public static class ScriptAccesses {
        public List<scriptAccessOne> ftp = new ArrayList<>();
        public List<scriptAccessOne> http = new ArrayList<>();
        public List<scriptAccessOne> https = new ArrayList<>();

        public ScriptAccesses() {
        }
    }

    /** The variable tables of the project: script variables and PLC variables. */
    public static class scriptsData {
        public ArrayList<scriptVariables> variablesScript = new ArrayList<>();
        public ArrayList<scriptVariables> variablesPLC = new ArrayList<>();
        public ScriptAccesses scriptAccesses = new ScriptAccesses();

        public scriptsData() {
        }
    }

    public static class user {
        public ArrayList<userOne> users = new ArrayList<>();
        public MapIDJson mapID = new MapIDJson();

        public user() {
        }
    }

    public static class groupsData {
        public groupOne[] data = new groupOne[0];

        public groupsData() {
        }
    }

    public static class aggregatesData {
        public List<aggregate> data = new ArrayList<>();

        public aggregatesData() {
        }

        public boolean hasName(String name) {
            for (aggregate a : data) {
                if (a.name.equals(name)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** A sound animation of a view as written for the runtime. */
    public static class webAttrSoundAnim {
        public String id = "";
        public String type = "";
        public soundAnim data = null;

        public webAttrSoundAnim() {
        }

        public webAttrSoundAnim(String id, String type, soundAnim data) {
            this.id = id;
            this.type = type;
            this.data = data;
        }

        /** A sound animation of one sound. */
        public webAttrSoundAnim(String id, String type, soundAnimData one) {
            this(id, type, new soundAnim());
            if (one != null) {
                this.data.list.add(one);
            }
        }
    }

    public static class hiddenColumnsData {
        public List<Integer> columns = new ArrayList<>();

        public hiddenColumnsData() {
        }
    }

    public static List<syntaxScriptIgnoredData> syntaxScriptIgnored = new ArrayList<>();

    public static class ChangeParamTagDB {
        public List<ChangeParamTagDBData> list = new ArrayList<>();
        public boolean timerMake = false;

        public ChangeParamTagDB() {
        }
    }

    public static class layoutsData {
        public List<Layout> list = new ArrayList<>();

        public layoutsData() {
        }
    }


    // ------------------------------------------------------------------ the active project
    private static Project activeProject = null;

    public static void setActiveProject(Project project) {
        activeProject = project;
    }

    public static Project getActiveProject() {
        return activeProject;
    }

    /** Makes the tables of script and PLC variables of the project known to the variables window. */
    public static void setVariablesTabelesProject(Project project) {
        if (project != null) {
            VariablesTopComponentFiles = project.getPathProj() + File.separator + FILE_VARIABLES;
        }
    }

    // ------------------------------------------------------------------ the project's data
    /** The project folder. */
    public File cesta;
    public TagDatabase db = new TagDatabase();
    public setting settings = new setting();
    public ArrayList<spojeniAll> spoje = new ArrayList<>();
    public List<spojeniAll> spojeNoExist = new ArrayList<>();
    public ArrayList<obrazovka> obrazovky = new ArrayList<>();
    public ArrayList<obrazovka> layoutObr = new ArrayList<>();
    public layoutsData layouts = new layoutsData();
    public alarmCASID alarmyCAS = new alarmCASID();
    public alarmConn alarmyCon = new alarmConn();
    public datalogsData datalogs = new datalogsData();
    public List<datalogView> datalogViews = new ArrayList<>();
    public ArrayList<trendAdv> trendyAdv = new ArrayList<>();
    public scriptsData scripts = new scriptsData();
    public List<userOne> users = new ArrayList<>();
    public MapIDJson usersMapID = new MapIDJson();
    public groupsData groups = new groupsData();
    public List<String> accessGroups = new ArrayList<>();
    public ArrayList<recipe> recipes = new ArrayList<>();
    public aggregatesData aggregates = new aggregatesData();
    public ArrayList<Timeline> timeline = new ArrayList<>();
    public ArrayList<Runninghours> runninghours = new ArrayList<>();
    public ArrayList<document> documents = new ArrayList<>();
    public ArrayList<sound> sounds = new ArrayList<>();
    /** The languages of the project: code -> name. */
    public HashMap<String, String> translations = new LinkedHashMap<>();
    /** The default language of the project: code -> name. */
    public HashMap<String, String> translationsDefault = new LinkedHashMap<>();
    public checkProjectSettingCheck[] checkProjectSetting = new checkProjectSettingCheck[0];
    public ChangeParamTagDB changeParamTagDB = new ChangeParamTagDB();
    public List<String> npmListCommand = new ArrayList<>();
    public TagObj tagObj = null;
    public InitConfigStruct initConf = new InitConfigStruct();
    /** Tell the user about datalogs added while reading (false: read silently). */
    public boolean showAddedDatalog = true;
    /** Block the project when it was saved by a newer designer. */
    public boolean checkDesignerVersionBlock = false;

    public ProjectData(String path) {
        this.cesta = new File(path);
    }

    @Override
    public String toString() {
        return cesta.getPath();
    }

    // ------------------------------------------------------------------ reading and writing
    public static final String FILE_SETTING = "setting.json";
    public static final String FILE_CHECK_SETTING = "checkProject.json";
    public static final String FILE_CONNECTIONS = "connectionsdef.json";
    public static final String FILE_VIEWS = "views.json";
    public static final String FILE_LAYOUTS = "Layouts" + File.separator + "layouts.txt";
    public static final String FILE_LAYOUT_VIEWS = "Layouts" + File.separator + "views.json";
    public static final String FILE_CAS = "cas.json";
    public static final String FILE_CAS_ID = "cas.csvid";
    public static final String FILE_ALARMS_CONN = "alarmsConnection.json";
    public static final String FILE_DATALOGS = "datalogs.csv";
    public static final String FILE_DATALOGS_ID = "datalogs.dlgid";
    public static final String FILE_DATALOG_VIEWS = "datalogViews.json";
    public static final String FILE_TRENDS_ADV = "trendsAdv.csv";
    public static final String FILE_USERS = "users.json";
    public static final String FILE_USERS_ID = "users.csvid";
    public static final String FILE_GROUPS = "groups.json";
    public static final String FILE_ACCESS_GROUPS = "accessGroups.json";
    public static final String FILE_RECIPES = "recipes.json";
    public static final String FILE_TIMELINE = "timeline.json";
    public static final String FILE_RUNNINGHOURS = "runninghours.json";
    public static final String FILE_AGGREGATES = "aggregates.json";
    public static final String FILE_TRANSLATIONS = "translations.json";
    public static final String FILE_VARIABLES = "projectVariables.json";
    public static final String FILE_SCRIPT_ACCESS = "script.json";
    public static final String FILE_INIT_CONF = "initConf.json";
    public static final String[] PROJECT_DIRS = {"Scripts", "Scripts" + File.separator + "UserFiles", "Layouts", "sounds", "Documents", pythonHelpClass.PYTHON_DIR};

    /** Reads the whole project folder; a folder without settings becomes a new empty project. */
    public void readProject(ArrayList<String> lostIds) {
        readProject(true, lostIds);
    }

    /**
     * Reads the whole project folder. An empty folder is made a new project (its folders and
     * files are written). Ids found missing are added to lostIds when it is given.
     */
    public void readProject(boolean error, ArrayList<String> lostIds) {
        File dir = cesta;
        dir.mkdirs();
        for (String d : PROJECT_DIRS) {
            new File(dir, d).mkdirs();
        }
        boolean isNew = !new File(dir, FILE_SETTING).exists();
        readSettings();
        readSPOJe();
        readSVGs();
        readLayoutSVGs();
        readLayouts();
        readCASAlarms(lostIds);
        readAlarmsConn();
        readDatalogs(lostIds);
        readDatalogViews();
        readTrendsAdv();
        readScripts();
        readUsers();
        readGroups();
        readAccessGroups();
        readRecipes();
        readAggregates();
        readTimeline();
        readRunninghours();
        readDocuments();
        readSounds();
        readTranslations();
        ProjectDataConstants.readTagDb(dir, db, new ArrayList<spojeni>(), error);
        if (setDesignerVersion) {
            settings.designerVersion = myPROJECTDesignerVersion;
            setDesignerVersion = false;
            writeSettings();
        }
        if (isNew) {
            writeProject();
        }
    }

    /** Writes every file of the project. */
    public void writeProject() {
        writeSettings();
        writeSPOJe();
        writeSVG();
        writeLayoutSVG();
        writeLayouts();
        writeCASAlarms();
        writeCASAlarmsID();
        writeAlarmsConn();
        writeDatalogs();
        writeDatalogsID();
        writeDatalogViews();
        writeTrendsAdv();
        writeScripts();
        writeUsers();
        writeUsersID();
        writeGroups();
        writeAccessGroups();
        writeRecipes();
        writeAggregates();
        writeTimeline();
        writeRunninghours();
        writeTranslations();
        writeTagDb();
    }

    // settings
    public void readSettings() {
        setting s = readJson(FILE_SETTING, setting.class);
        settings = s == null ? new setting() : s;
        readCheckProjectSetting();
    }

    public void writeSettings() {
        writeJson(FILE_SETTING, settings);
        writeJson(FILE_CHECK_SETTING, checkProjectSetting);
    }

    /** Bundle keys of the project checks, by check number (1..11) as CheckProject runs them. */
    private static final String[] CHECK_KEYS = {"CHECK-TagsSyntax", "CHECK-Equations", "CHECK-View",
        "CHECK-Datalog", "CHECK-ViewBackgroundSize", "CHECK-ViewUnusedReferences", "CHECK-ViewBadImage",
        "CHECK-ViewScript", "CHECK-NodeScript", "CHECK-TotalSize", "CHECK-TagDB"};

    /** Every project check, with the enable flags saved for this project (new checks enabled). */
    private void readCheckProjectSetting() {
        checkProjectSettingCheck[] saved = readJson(FILE_CHECK_SETTING, checkProjectSettingCheck[].class);
        java.util.ResourceBundle rb = null;
        try {
            rb = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle");
        } catch (Exception e) {
        }
        checkProjectSettingCheck[] all = new checkProjectSettingCheck[CHECK_KEYS.length];
        for (int i = 0; i < CHECK_KEYS.length; i++) {
            all[i] = new checkProjectSettingCheck();
            all[i].no = i + 1;
            all[i].name = rb != null && rb.containsKey(CHECK_KEYS[i]) ? rb.getString(CHECK_KEYS[i]) : CHECK_KEYS[i];
            if (saved != null) {
                for (checkProjectSettingCheck c : saved) {
                    if (c != null && c.no != null && c.no == i + 1 && c.enable != null) {
                        all[i].enable = c.enable;
                    }
                }
            }
        }
        checkProjectSetting = all;
    }

    public void writeTagDb() {
        ProjectDataConstants.writeTagDb(cesta, db);
    }

    // connections
    public void readSPOJe() {
        ArrayList<spojeniAll> l = readJson(FILE_CONNECTIONS, new TypeToken<ArrayList<spojeniAll>>() {}.getType());
        spoje = l == null ? new ArrayList<>() : l;
        spoje.removeIf(x -> x == null);
        for (spojeniAll s : spoje) {
            s.syncLegacy();
        }
    }

    public void writeSPOJe() {
        writeJson(FILE_CONNECTIONS, spoje);
    }

    /** All connections, the hidden ones too (the list itself, with the old-style fields filled). */
    public ArrayList<spojeniAll> getSpoje() {
        for (spojeniAll s : spoje) {
            s.syncLegacy();
        }
        return spoje;
    }

    /**
     * The connections the user sees: first the project's automatic "script" connection (a Virtual
     * PLC, in no project file), then the project's connections that are not hidden.
     */
    public ArrayList<spojeniAll> getSpojeNonHide() {
        ArrayList<spojeniAll> ret = new ArrayList<>();
        spojeniAll script = new spojeniAll(TYPE_VirtualPLC.no);
        script.setAlias("script");
        ret.add(script);
        for (spojeniAll s : spoje) {
            if (!s.isHide()) {
                ret.add(s.syncLegacy());
            }
        }
        return ret;
    }

    public int getSpojeNonHideNo() {
        return getSpojeNonHide().size();
    }

    public int spojeNonHideIndex(String alias) {
        ArrayList<spojeniAll> l = getSpojeNonHide();
        for (int i = 0; i < l.size(); i++) {
            if (l.get(i).getAlias().equals(alias)) {
                return i;
            }
        }
        return -1;
    }

    public int spojeIndex(String alias) {
        for (int i = 0; i < spoje.size(); i++) {
            if (spoje.get(i).getAlias().equals(alias)) {
                return i;
            }
        }
        return -1;
    }

    public spojeniAll getSpoj(String alias) {
        int i = spojeIndex(alias);
        return i < 0 ? null : spoje.get(i).syncLegacy();
    }

    /** The connection at index of getSpoje(), null when out of range. */
    public spojeniAll getSpoj(int index) {
        return index >= 0 && index < spoje.size() ? spoje.get(index) : null;
    }

    /** Adds the connection (an old-style one is turned into a spojeniAll). */
    public void addSpoj(spojeni s) {
        spoje.add(s instanceof spojeniAll ? ((spojeniAll) s).syncLegacy() : new spojeniAll(s));
    }

    public boolean deleteSpoj(String alias) {
        int i = spojeIndex(alias);
        if (i < 0) {
            return false;
        }
        spoje.remove(i);
        return true;
    }

    private ArrayList<spojeniAll> getSpojeOfType(TypeDev... types) {
        ArrayList<spojeniAll> ret = new ArrayList<>();
        for (spojeniAll s : spoje) {
            if (s.spojPlc != null && s.spojPlc.plcType != null) {
                for (TypeDev t : types) {
                    if (s.spojPlc.plcType.intValue() == t.no) {
                        ret.add(s.syncLegacy());
                        break;
                    }
                }
            }
        }
        return ret;
    }

    public ArrayList<spojeniAll> getSpojeniOPC() {
        return getSpojeOfType(TYPE_OPCUA);
    }

    public ArrayList<spojeniAll> getSpojeniTIA() {
        return getSpojeOfType(TYPE_S7New);
    }

    public ArrayList<spojeniAll> getSpojeniRockwell() {
        return getSpojeOfType(TYPE_Rockwell, TYPE_Control, TYPE_Compact, TYPE_Micro, TYPE_Micro800);
    }

    // views
    private ArrayList<obrazovka> readViews(String listFile, File dir) {
        ArrayList<obrazovka> l = readJson(listFile, new TypeToken<ArrayList<obrazovka>>() {}.getType());
        if (l == null) {
            l = new ArrayList<>();
        }
        ArrayList<obrazovka> ret = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (obrazovka o : l) {
            if (o != null && o.name != null && new File(dir, o.name + ".svg").exists() && !names.contains(o.name)) {
                ret.add(o);
                names.add(o.name);
            }
        }
        File[] svgs = dir.listFiles((File d, String n) -> n.endsWith(".svg") && !n.endsWith(".liveview.svg"));
        if (svgs != null) {
            Arrays.sort(svgs);
            for (File f : svgs) {
                String n = baseName(f, ".svg");
                if (!names.contains(n)) {
                    obrazovka o = new obrazovka();
                    o.name = n;
                    ret.add(o);
                    names.add(n);
                }
            }
        }
        return ret;
    }

    public void readSVGs() {
        obrazovky = readViews(FILE_VIEWS, cesta);
    }

    public void writeSVG() {
        writeJson(FILE_VIEWS, obrazovky);
    }

    /** Writes the list of views; with refresh true also tells the open windows (same as writeSVG()). */
    public void writeSVG(boolean refresh) {
        writeSVG();
    }

    public void readLayoutSVGs() {
        layoutObr = readViews(FILE_LAYOUT_VIEWS, new File(cesta, "Layouts"));
    }

    public void writeLayoutSVG() {
        writeJson(FILE_LAYOUT_VIEWS, layoutObr);
    }

    public void readLayouts() {
        layoutsData l = readJson(FILE_LAYOUTS, layoutsData.class);
        layouts = l == null ? new layoutsData() : l;
        if (layouts.list == null) {
            layouts.list = new ArrayList<>();
        }
    }

    public void writeLayouts() {
        writeJson(FILE_LAYOUTS, layouts);
    }

    /** Position of the item called name in the list, or -1. */
    private static <T> int indexByName(List<T> list, java.util.function.Function<T, String> nameOf, String name) {
        for (int i = 0; i < list.size(); i++) {
            if (nameOf.apply(list.get(i)).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public int obrazovkyIndex(String name) {
        return indexByName(obrazovky, x -> x.name, name);
    }

    public int layoutObrIndex(String name) {
        return indexByName(layoutObr, x -> x.name, name);
    }

    private String keysFile(String view, boolean layout, String file) {
        if (file != null) {
            return file;
        }
        return cesta + File.separator + (layout ? "Layouts" + File.separator : "") + view + ".svg.key";
    }

    /** The keys of a view (NAME.svg.key); file, when given, is read instead. */
    public obrazovkaKeys readKeys(String view, boolean layout, String file) {
        obrazovkaKeys k = null;
        String txt = readText(keysFile(view, layout, file));
        if (txt != null && !txt.trim().isEmpty()) {
            try {
                k = gson().fromJson(txt, obrazovkaKeys.class);
            } catch (Exception e) {
                data.printStackTrace(e);
            }
        }
        if (k == null) {
            k = new obrazovkaKeys();
        }
        if (k.keys == null) {
            k.keys = new ArrayList<>();
        }
        return k;
    }

    public void writeKeys(obrazovkaKeys keys, String view, boolean layout, String file) {
        writeText(keysFile(view, layout, file), gson().toJson(keys));
    }

    // alarms
    public void readCASAlarms() {
        readCASAlarms(null);
    }

    public void readCASAlarms(ArrayList<String> lostIds) {
        List<alarmCAS> l = readJson(FILE_CAS, new TypeToken<ArrayList<alarmCAS>>() {}.getType());
        alarmyCAS = new alarmCASID();
        alarmyCAS.alarms = l == null ? new ArrayList<>() : l;
        alarmyCAS.alarms.removeIf(x -> x == null);
        MapIDJson m = readJson(FILE_CAS_ID, MapIDJson.class);
        alarmyCAS.mapID = m == null ? new MapIDJson() : m;
        if (alarmyCAS.checkID()) {
            if (lostIds != null && !lostIds.contains("CAS")) {
                lostIds.add("CAS");
            }
            writeCASAlarms();
            writeCASAlarmsID();
        }
    }

    public void writeCASAlarms() {
        writeJson(FILE_CAS, alarmyCAS.alarms);
    }

    public void writeCASAlarmsID() {
        writeJson(FILE_CAS_ID, alarmyCAS.mapID);
    }

    public void readAlarmsConn() {
        alarmConn c = readJson(FILE_ALARMS_CONN, alarmConn.class);
        alarmyCon = c == null ? new alarmConn() : c;
    }

    public void writeAlarmsConn() {
        writeJson(FILE_ALARMS_CONN, alarmyCon);
    }

    // datalogs
    public void readDatalogs(ArrayList<String> lostIds) {
        datalogsData d = new datalogsData();
        List<String> names = readLines(FILE_DATALOGS);
        File[] files = cesta.listFiles((File dd, String n) -> n.endsWith(".dlg.json"));
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                String n = baseName(f, ".dlg.json");
                if (!names.contains(n)) {
                    names.add(n);
                }
            }
        }
        for (String n : names) {
            datalog dl = readJson(n + ".dlg.json", datalog.class);
            if (dl != null) {
                dl.name = n;
                if (dl.mapID == null) {
                    dl.mapID = new MapIDJson();
                }
                if (dl.tags == null) {
                    dl.tags = new ArrayList<>();
                }
                d.datalogs.add(dl);
            }
        }
        // datalogs without an id, or with the id of another, and tags without a unique id get
        // new ids; the user is told about them through lostIds ("DLG=name").
        java.util.Set<Integer> usedDlg = new java.util.HashSet<>();
        int maxDlg = d.getEmptyMaxID() - 1;
        for (datalog dl : d.datalogs) {
            boolean lost = false;
            if (dl.id == null || dl.id <= 0 || !usedDlg.add(dl.id)) {
                dl.id = ++maxDlg;
                usedDlg.add(dl.id);
                lost = true;
            }
            java.util.Set<Integer> usedTag = new java.util.HashSet<>();
            for (datalogTag t : dl.tags) {
                if (t.id == null || t.id <= 0 || !usedTag.add(t.id)) {
                    t.id = null;
                    lost = true;
                }
            }
            for (datalogTag t : dl.tags) {
                if (t.id == null) {
                    Integer known = dl.mapID.map.containsKey(dl.getIdKey(t)) ? dl.mapID.map.get(dl.getIdKey(t)).id : null;
                    if (known == null || usedTag.contains(known)) {
                        int max = 0;
                        for (Integer u : usedTag) {
                            max = Math.max(max, u);
                        }
                        for (MapIDJson.MapIDDataJson md : dl.mapID.map.values()) {
                            if (md.id != null) {
                                max = Math.max(max, md.id);
                            }
                        }
                        known = max + 1;
                        dl.mapID.map.put(dl.getIdKey(t), new MapIDJson.MapIDDataJson(known, false));
                    }
                    t.id = known;
                    usedTag.add(known);
                }
            }
            if (lost) {
                if (lostIds != null) {
                    lostIds.add("DLG=" + dl.name);
                }
                datalogs = d;
                writeDatalog(dl);
            }
        }
        datalogs = d;
    }

    public void writeDatalogs() {
        writeDatalogs(true);
    }

    /** Writes the order of the datalogs and, when all is true, every datalog's file too. */
    public void writeDatalogs(boolean all) {
        List<String> names = new ArrayList<>();
        for (datalog d : datalogs.datalogs) {
            names.add(d.name);
            if (all) {
                writeDatalog(d);
            }
        }
        writeLines(FILE_DATALOGS, names);
    }

    /** Writes the names of the datalogs, one a line, to the file (for the runtime). */
    public void writeDatalogs(String file, List<datalog> list, boolean withHeader) {
        StringBuilder sb = new StringBuilder();
        if (withHeader) {
            sb.append("name\n");
        }
        for (datalog d : list) {
            sb.append(d.name).append('\n');
        }
        writeText(file, sb.toString());
    }

    public void writeDatalog(datalog d) {
        writeJson(d.name + ".dlg.json", d);
    }

    public void writeDatalogsID() {
        Map<String, MapIDJson> ids = new LinkedHashMap<>();
        for (datalog d : datalogs.datalogs) {
            ids.put(d.name, d.mapID);
        }
        writeJson(FILE_DATALOGS_ID, ids);
    }

    public int datalogsIndex(String name) {
        return indexByName(datalogs.datalogs, x -> x.name, name);
    }

    public void readDatalogViews() {
        List<datalogView> l = readJson(FILE_DATALOG_VIEWS, new TypeToken<ArrayList<datalogView>>() {}.getType());
        datalogViews = l == null ? new ArrayList<>() : l;
    }

    public void writeDatalogViews() {
        writeJson(FILE_DATALOG_VIEWS, datalogViews);
    }

    public int datalogViewsIndex(String name) {
        return indexByName(datalogViews, x -> x.name, name);
    }

    // advanced trends
    public void readTrendsAdv() {
        ArrayList<trendAdv> l = new ArrayList<>();
        List<String> names = readLines(FILE_TRENDS_ADV);
        if (!names.isEmpty()) {
            names.remove(0);
        }
        File[] files = cesta.listFiles((File dd, String n) -> n.endsWith(".trnd"));
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                String n = baseName(f, ".trnd");
                if (!names.contains(n)) {
                    names.add(n);
                }
            }
        }
        for (String n : names) {
            trendAdv t = readJson(n + ".trnd", trendAdv.class);
            if (t != null) {
                t.name = n;
                l.add(t);
            }
        }
        trendyAdv = l;
    }

    public void writeTrendsAdv() {
        List<String> names = new ArrayList<>();
        names.add("name");
        for (trendAdv t : trendyAdv) {
            names.add(t.name);
            writeJson(t.name + ".trnd", t);
        }
        writeLines(FILE_TRENDS_ADV, names);
    }

    /** Writes one advanced trend to dir/NAME.trnd, its name given the prefix. */
    public void writeTrendAdv(trendAdv t, String dir, String prefix) {
        writeText(dir + File.separator + prefix + t.name + ".trnd", gson().toJson(t));
    }

    /** Writes one advanced trend to dir/NAME.trnd for the runtime, with the datalogs it shows. */
    public void writeTrendsAdvDatalog(trendAdv t, String dir, List<datalog> dls) {
        writeTrendAdv(t, dir, "");
    }

    public int trendyAdvIndex(String name) {
        return indexByName(trendyAdv, x -> x.name, name);
    }

    // scripts and variables
    public void readScripts() {
        scriptsData s = readJson(FILE_VARIABLES, scriptsData.class);
        if (s == null) {
            s = new scriptsData();
        }
        if (s.variablesScript == null) {
            s.variablesScript = new ArrayList<>();
        }
        if (s.variablesPLC == null) {
            s.variablesPLC = new ArrayList<>();
        }
        ScriptAccesses acc = readJson(FILE_SCRIPT_ACCESS, ScriptAccesses.class);
        s.scriptAccesses = acc == null ? new ScriptAccesses() : acc;
        scripts = s;
    }

    public void writeScripts() {
        ScriptAccesses acc = scripts.scriptAccesses;
        scripts.scriptAccesses = null;
        try {
            writeJson(FILE_VARIABLES, scripts);
        } finally {
            scripts.scriptAccesses = acc;
        }
        writeJson(FILE_SCRIPT_ACCESS, acc == null ? new ScriptAccesses() : acc);
    }

    /** Writes the script accesses for the runtime to the file. */
    public void writeScriptAccesses(String file) {
        writeText(file, gson().toJson(scripts.scriptAccesses == null ? new ScriptAccesses() : scripts.scriptAccesses));
    }

    public int scriptVariablesScriptIndex(String name) {
        return indexByName(scripts.variablesScript, x -> x.name, name);
    }

    public int scriptVariablesPlcIndex(String name) {
        return indexByName(scripts.variablesPLC, x -> x.name, name);
    }

    // users and groups
    public void readUsers() {
        List<userOne> l = readJson(FILE_USERS, new TypeToken<ArrayList<userOne>>() {}.getType());
        users = l == null ? new ArrayList<>() : l;
        MapIDJson m = readJson(FILE_USERS_ID, MapIDJson.class);
        usersMapID = m == null ? new MapIDJson() : m;
    }

    public void writeUsers() {
        writeJson(FILE_USERS, users);
    }

    public void writeUsersID() {
        writeJson(FILE_USERS_ID, usersMapID);
    }

    public void readGroups() {
        groupsData g = readJson(FILE_GROUPS, groupsData.class);
        groups = g == null ? new groupsData() : g;
        if (groups.data == null) {
            groups.data = new groupOne[0];
        }
    }

    public void writeGroups() {
        writeJson(FILE_GROUPS, groups);
    }

    public void readAccessGroups() {
        List<String> l = readJson(FILE_ACCESS_GROUPS, new TypeToken<ArrayList<String>>() {}.getType());
        accessGroups = l == null ? new ArrayList<>() : l;
    }

    public void writeAccessGroups() {
        writeJson(FILE_ACCESS_GROUPS, accessGroups);
    }

    // recipes, aggregates, timeline, running hours
    public void readRecipes() {
        ArrayList<recipe> l = readJson(FILE_RECIPES, new TypeToken<ArrayList<recipe>>() {}.getType());
        recipes = l == null ? new ArrayList<>() : l;
    }

    public void writeRecipes() {
        writeJson(FILE_RECIPES, recipes);
    }

    public int recipesIndex(String name) {
        return indexByName(recipes, x -> x.name, name);
    }

    public void readAggregates() {
        aggregatesData a = readJson(FILE_AGGREGATES, aggregatesData.class);
        aggregates = a == null ? new aggregatesData() : a;
        if (aggregates.data == null) {
            aggregates.data = new ArrayList<>();
        }
    }

    public void writeAggregates() {
        writeJson(FILE_AGGREGATES, aggregates);
    }

    public int aggregateDatalogsIndex(String name) {
        return indexByName(aggregates.data, x -> x.name, name);
    }

    public void readTimeline() {
        ArrayList<Timeline> l = readJson(FILE_TIMELINE, new TypeToken<ArrayList<Timeline>>() {}.getType());
        timeline = l == null ? new ArrayList<>() : l;
    }

    public void writeTimeline() {
        writeJson(FILE_TIMELINE, timeline);
    }

    public int timelineIndex(String name) {
        return indexByName(timeline, x -> x.name, name);
    }

    public void readRunninghours() {
        ArrayList<Runninghours> l = readJson(FILE_RUNNINGHOURS, new TypeToken<ArrayList<Runninghours>>() {}.getType());
        runninghours = l == null ? new ArrayList<>() : l;
    }

    public void writeRunninghours() {
        writeJson(FILE_RUNNINGHOURS, runninghours);
    }

    public int runninghoursIndex(String name) {
        return indexByName(runninghours, x -> x.name, name);
    }

    // documents, sounds, translations
    /** The documents are the files of the folder Documents. */
    public void readDocuments() {
        ArrayList<document> l = new ArrayList<>();
        File[] files = new File(cesta, "Documents").listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (f.isFile()) {
                    l.add(new document(f.getName()));
                }
            }
        }
        documents = l;
    }

    /** The default sounds of the designer, then the project's own sounds (sounds/NAME.mp3). */
    public void readSounds() {
        ArrayList<sound> l = new ArrayList<>(getDefaultSounds());
        File[] files = new File(cesta, "sounds").listFiles((File d, String n) -> n.toLowerCase().endsWith(".mp3"));
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                String n = f.getName().substring(0, f.getName().length() - 4);
                boolean found = false;
                for (sound s : l) {
                    if (s.name.equals(n)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    sound s = new sound();
                    s.name = n;
                    l.add(s);
                }
            }
        }
        sounds = l;
    }

    /** The sounds shipped with the designer (mp3 files of its sound folder). */
    public ArrayList<sound> getDefaultSounds() {
        ArrayList<sound> l = new ArrayList<>();
        try {
            File[] coll = data.loadFiles(data.getSoundDefaultDir(), "mp3");
            if (coll != null) {
                for (File f : coll) {
                    sound s = new sound();
                    s.name = data.getFileName(f);
                    l.add(s);
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return l;
    }

    /** translations.json: {"languages": {code: name}, "default": {code: name}}. */
    public void readTranslations() {
        Map<String, LinkedHashMap<String, String>> t = readJson(FILE_TRANSLATIONS, new TypeToken<LinkedHashMap<String, LinkedHashMap<String, String>>>() {}.getType());
        translations = t == null || t.get("languages") == null ? new LinkedHashMap<>() : t.get("languages");
        translationsDefault = t == null || t.get("default") == null ? new LinkedHashMap<>() : t.get("default");
        if (translationsDefault.isEmpty()) {
            // a project always has a default language (the language dialog and the build read it)
            translationsDefault.put(Locale.ENGLISH.getLanguage(), Locale.ENGLISH.getDisplayName(Locale.ENGLISH));
        }
    }

    public void writeTranslations() {
        Map<String, HashMap<String, String>> t = new LinkedHashMap<>();
        t.put("languages", translations);
        t.put("default", translationsDefault);
        writeJson(FILE_TRANSLATIONS, t);
    }

    /** The number of tags of the datalog name (0 when there is none). */
    public Integer getDatalogAssociatedTagsNo(String name) {
        int i = datalogsIndex(name);
        if (i < 0 || datalogs.datalogs.get(i).tags == null) {
            return 0;
        }
        return datalogs.datalogs.get(i).tags.size();
    }

    /**
     * comboList.json holds the texts of the combo boxes of the views, for each list a map of
     * language code -> texts. Gives every list texts in the new default language (copies of the
     * texts of another language where it has none).
     */
    public void checkComboList(String defaultLanguage) {
        File f = new File(cesta, "comboList.json");
        String txt = readText(f.getAbsolutePath());
        if (txt == null || txt.trim().isEmpty() || defaultLanguage == null) {
            return;
        }
        try {
            com.google.gson.JsonElement root = com.google.gson.JsonParser.parseString(txt);
            if (!root.isJsonObject()) {
                return;
            }
            boolean changed = false;
            for (Map.Entry<String, com.google.gson.JsonElement> e : root.getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonObject()) {
                    continue;
                }
                com.google.gson.JsonObject langs = e.getValue().getAsJsonObject();
                if (!langs.has(defaultLanguage) && langs.size() > 0) {
                    langs.add(defaultLanguage, langs.entrySet().iterator().next().getValue().deepCopy());
                    changed = true;
                }
            }
            if (changed) {
                writeText(f.getAbsolutePath(), gson().toJson(root));
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    public void writeInitConf() {
        if (initConf != null) {
            writeJson(FILE_INIT_CONF, initConf);
        }
    }
}
