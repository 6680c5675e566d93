package org.renvimex.datamodule;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.openide.windows.TopComponent;
import org.renvimex.datamodule.project.Project;

/**
 * Static state of the designer (the open projects, the saved devices, the fonts) and the small
 * helpers that the whole program shares: the folders of the designer under the user's home,
 * tag/alias handling in equations, number checks and file listing.
 */
public class data {

    private static final Logger LOG = Logger.getLogger(data.class.getName());

    /** Quotation marks put around names inside messages (also in annotation constants). */
    public static final String LEFT2LEFT = "\u201C";
    public static final String RIGHT2RIGHT = "\u201D";

    /** Folder of the designer's settings under the user's home. */
    public static final String HOME_PARENT = ".renviMex";
    public static final String HOME_NAME = "myPROJECTDesigner7";
    /** File in the home folder with the list of open project folders. */
    public static final String PROJECTS_FILE = "projects.json";
    /** File in the home folder with the serialized saved devices. */
    public static final String DEVICES_FILE = "devices.dev";

    /** The open projects, in the order of the project tree. */
    public static Project[] projects = new Project[0];
    /** The saved target devices. */
    public static List<ProjectData.device> devices = new ArrayList<ProjectData.device>();
    /** The tree entry that holds the devices; it always follows the projects. */
    public static Project device = createDeviceEntry();

    /** Families of the fonts the designer offers (bundled and custom ones). */
    public static String[] fonts = new String[0];
    public static final FontsTTF fontsTTF = new FontsTTF();
    /** Projects whose embedded fonts still wait to be registered. */
    public static ArrayList<Project> fontsRegister = new ArrayList<Project>();
    /** 1 = font list changed, 2 = changed and the project fonts are registered, 0 = nothing to do. */
    public static int fontsChangeFontChooser = 0;

    private static final ArrayList<DataSelectSvg> selectSvgs = new ArrayList<DataSelectSvg>();

    private static final Pattern ADR = Pattern.compile("(?i)adr\\(([^()]*)\\)");
    private static final Pattern ALIAS = Pattern.compile("(?i)alias\\(([^()]*)\\)");

    static {
        // The home folder is known now: read the feature gates (debugMode.json) again, in case
        // ProjectData was first set up from the Project made above.
        try {
            ProjectData.debugMode = ProjectData.readDebugMode();
        } catch (Throwable t) {
            printStackTrace(t);
        }
    }

    private data() {
    }

    // ------------------------------------------------------------------ logging

    public static void printStackTrace(Throwable ex) {
        if (ex == null) {
            return;
        }
        LOG.log(Level.INFO, ex.toString(), ex);
    }

    public static void printStackTrace(String text) {
        LOG.log(Level.INFO, text);
    }

    // ------------------------------------------------------------------ folders

    private static String dir(File f) {
        // Every folder getter goes through here, so a folder removed while running is made again
        // on its next use.
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.getAbsolutePath();
    }

    private static String sub(String... names) {
        File f = new File(getHomeDir());
        for (String n : names) {
            f = new File(f, n);
        }
        return dir(f);
    }

    /** The designer's home folder: ~/.renviMex/myPROJECTDesigner7 (created when missing). */
    public static String getHomeDir() {
        return dir(new File(new File(System.getProperty("user.home"), HOME_PARENT), HOME_NAME));
    }

    /** Data kept by the designer for itself (language choice, keys); the home folder. */
    public static String getRenvimexDataDir() {
        return getHomeDir();
    }

    /** Default folder for the user's projects and exports: ~/Documents/myPROJECT. */
    public static String getDocDir() {
        return dir(new File(new File(System.getProperty("user.home"), "Documents"), "myPROJECT"));
    }

    public static String getDownloadsDir() {
        File f = new File(System.getProperty("user.home"), "Downloads");
        // This folder is not created; the home folder is used when it is missing.
        return f.exists() ? f.getAbsolutePath() : System.getProperty("user.home");
    }

    /** Default output folder of scripts run in debug: ~/UserDir. */
    public static String getScriptOutputDir() {
        return dir(new File(System.getProperty("user.home"), "UserDir"));
    }

    public static String getDebugDir() {
        return sub("debug");
    }

    public static String getDebugTmpDir() {
        return sub("debug", "tmp");
    }

    public static String getWizardDir() {
        return sub("wizard");
    }

    public static String getSampleDir() {
        return sub("samples");
    }

    /** The user's own symbol library. */
    public static String getLibDir() {
        return sub("Library");
    }

    /** The symbol library that comes with the designer. */
    public static String getRenvimexLibDir() {
        return sub("renviMexLibrary");
    }

    public static String getAlmTypeDir() {
        return sub("almtype");
    }

    public static String getSoundDefaultDir() {
        return sub("sounds");
    }

    public static String getVisuDir() {
        return sub("visu");
    }

    public static String getVisumobileDir() {
        return sub("visumobile");
    }

    public static String getVisuzipDir() {
        return sub("visuzip");
    }

    public static String getVisuzipmobileDir() {
        return sub("visuzipmobile");
    }

    public static String getWWWDir() {
        return sub("www");
    }

    public static String getWWWDataDir() {
        return sub("www", "data");
    }

    public static String getFontsDir() {
        return sub("fonts");
    }

    public static String getFontsCustomDir() {
        return sub("fontscustom");
    }

    public static String getFontsTmpDir() {
        return sub("fontstmp");
    }

    public static String getCustomLookDir() {
        return sub("customlook");
    }

    public static String getPythonScriptDir() {
        return sub("python");
    }

    public static String getNodeModulesDir() {
        return sub("node_modules");
    }

    public static String getNodeSourcesDir() {
        return sub("node_sources");
    }

    /** Folder of the images of a symbol combo (per storage name). */
    public static String getCbImageDir(String name) {
        // Only the last name part is used, so "x/y" gives cbimages/y. A null or empty name gives
        // the cbimages folder itself.
        String n = (name == null) ? "" : new File(name).getName();
        return n.isEmpty() ? sub("cbimages") : sub("cbimages", n);
    }

    /** Binaries of the runtime for one system ("win32", "lin32", "lin64", "mac"). */
    public static String getBinaryDir(String os, String subDir) {
        if (subDir == null || subDir.isEmpty()) {
            return sub("binary", os);
        }
        return sub("binary", os, subDir);
    }

    public static String getPlccmdWinDir() {
        return sub("plccmd", "win");
    }

    public static String getPlccmdLin32Dir() {
        return sub("plccmd", "lin32");
    }

    public static String getPlccmdLin64Dir() {
        return sub("plccmd", "lin64");
    }

    public static String getPlccmdMacDir() {
        return sub("plccmd", "mac");
    }

    // ------------------------------------------------------------------ projects

    /** One entry of the list of open projects: the folder, the parameters, the live-view device. */
    private static final class OpenProject {
        String path;
        String[] params;
        ProjectData.device liveView;
    }

    /**
     * Saves the list of open project folders (in tree order) to the home folder, with each
     * project's parameters (the prefix of the last download) and its live-view device.
     */
    public static void saveProjects(Project[] list) {
        List<OpenProject> paths = new ArrayList<OpenProject>();
        if (list != null) {
            for (Project p : list) {
                if (p != null && p.getPathProj() != null) {
                    OpenProject e = new OpenProject();
                    e.path = p.getPathProj();
                    // Four parameters are kept, indexes 0 to 3, which loadProjects restores by the
                    // same index.
                    e.params = new String[]{p.getParam(0), p.getParam(1), p.getParam(2), p.getParam(3)};
                    e.liveView = p.getDeviceLiveView();
                    paths.add(e);
                }
            }
        }
        File f = new File(getHomeDir(), PROJECTS_FILE);
        // FileOutputStream truncates the file on opening, so the list on disk is replaced as a
        // whole.
        try (Writer w = new OutputStreamWriter(new FileOutputStream(f), StandardCharsets.UTF_8)) {
            new Gson().toJson(paths, w);
        } catch (Exception ex) {
            printStackTrace(ex);
        }
    }

    /**
     * Reads the list of open project folders and opens each project. A folder that is gone is
     * left out and put into missing (folder name -> path).
     */
    public static Project[] loadProjects(Map<String, String> missing) {
        List<OpenProject> paths = new ArrayList<OpenProject>();
        File f = new File(getHomeDir(), PROJECTS_FILE);
        if (f.exists()) {
            try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                com.google.gson.JsonElement all = com.google.gson.JsonParser.parseReader(r);
                if (all != null && all.isJsonArray()) {
                    for (com.google.gson.JsonElement item : all.getAsJsonArray()) {
                        // an older list holds the folders only
                        if (item.isJsonPrimitive()) {
                            OpenProject e = new OpenProject();
                            e.path = item.getAsString();
                            paths.add(e);
                        } else if (item.isJsonObject()) {
                            // Keys missing from an object stay null. Null params and a null
                            // liveView are handled below.
                            paths.add(new Gson().fromJson(item, OpenProject.class));
                        }
                    }
                }
            } catch (Exception ex) {
                printStackTrace(ex);
            }
        }
        ArrayList<Project> ret = new ArrayList<Project>();
        if (paths != null) {
            for (OpenProject entry : paths) {
                String path = entry.path;
                if (path == null || path.trim().isEmpty()) {
                    continue;
                }
                File dir = new File(path);
                if (!dir.isDirectory()) {
                    if (missing != null) {
                        // Entries are keyed by folder name, so two lost folders with the same name
                        // leave only the last path.
                        missing.put(dir.getName(), path);
                    }
                    continue;
                }
                try {
                    Project p = new Project(path, ProjectData.TypeProject);
                    if (entry.params != null) {
                        for (int i = 0; i < entry.params.length; i++) {
                            // A null parameter keeps the project's own value.
                            if (entry.params[i] != null) {
                                p.setParam(i, entry.params[i]);
                            }
                        }
                    }
                    p.setDeviceLiveView(entry.liveView);
                    ret.add(p);
                    // Opened projects are queued for their fonts to be registered.
                    fontsRegister.add(p);
                } catch (Exception ex) {
                    printStackTrace(ex);
                    if (missing != null) {
                        missing.put(dir.getName(), path);
                    }
                }
            }
        }
        return ret.toArray(new Project[0]);
    }

    /** Opens the dialog that lets the user choose a project folder to open. */
    public static void createOpenProjectJDialog() {
        // The dialog lives in the application layer (org.renvimex.myscadaproject.Utility); it is
        // looked up by name so that this data module does not depend on that layer.
        try {
            Class<?> c = Class.forName("org.renvimex.myscadaproject.Utility");
            Object u = c.getDeclaredConstructor().newInstance();
            org.renvimex.datamodule.buttons.OptionPaneDialogs d = new org.renvimex.datamodule.buttons.OptionPaneDialogs();
            c.getMethod("openProject", ImageIcon.class, ImageIcon.class).invoke(u, d.getIcon("bad100"), d.getIcon("faq100"));
        } catch (Exception ex) {
            printStackTrace(ex);
        }
    }

    /** The open project that holds the given folder (its own folder or one below it). */
    public static Project getProject(String path) {
        if (path == null || projects == null) {
            return null;
        }
        File want = new File(path).getAbsoluteFile();
        // An exact folder match is tried first, before any parent folder.
        for (Project p : projects) {
            if (p != null && p.getPathProj() != null && new File(p.getPathProj()).getAbsoluteFile().equals(want)) {
                return p;
            }
        }
        Project best = null;
        int bestLen = -1;
        String w = want.getPath();
        for (Project p : projects) {
            if (p == null || p.getPathProj() == null) {
                continue;
            }
            String pp = new File(p.getPathProj()).getAbsolutePath();
            // The separator is appended so that project "/p/a" does not claim "/p/ab/x". Among
            // nested project folders, the longest one wins.
            if (w.startsWith(pp + File.separator) && pp.length() > bestLen) {
                best = p;
                bestLen = pp.length();
            }
        }
        return best;
    }

    /** The view (obrazovka) of an SVG file of an open project. */
    public static ProjectData.obrazovka getScreen(String svgPath) {
        if (svgPath == null) {
            return null;
        }
        File f = new File(svgPath);
        Project p = getProject(f.getParent());
        if (p == null || p.getData() == null || p.getData().obrazovky == null) {
            return null;
        }
        String name = f.getName();
        // 4 is the length of ".svg", which is matched in any case.
        if (name.toLowerCase(Locale.ROOT).endsWith(".svg")) {
            name = name.substring(0, name.length() - 4);
        }
        for (ProjectData.obrazovka o : p.getData().obrazovky) {
            if (o != null && name.equals(o.name)) {
                return o;
            }
        }
        return null;
    }

    /** The connection with the given alias in the project that holds the file. */
    public static ProjectData.spojeniAll getSpojeni(String path, String alias) {
        if (path == null || alias == null) {
            return null;
        }
        File f = new File(path);
        // A folder path is looked up as it is, and a file path by its parent folder.
        Project p = getProject(f.isDirectory() ? f.getPath() : f.getParent());
        if (p == null || p.getData() == null) {
            return null;
        }
        List<ProjectData.spojeniAll> list = p.getData().getSpoje();
        if (list == null) {
            return null;
        }
        for (ProjectData.spojeniAll s : list) {
            // The given alias is trimmed and compared without regard to case; the stored alias is
            // not trimmed.
            if (s != null && alias.trim().equalsIgnoreCase(s.getAlias())) {
                return s;
            }
        }
        return null;
    }

    /**
     * The connections that the runtime writes, in the order of their numeric ids (all connections
     * of the project), and for each connection alias its write entry: "writeAlias[;tagPrefix]".
     * Every connection is written through itself, so the entry is its own alias.
     */
    public static ArrayList getSpojeWrites(Project project, Map<String, String> aliasMap) {
        ArrayList<ProjectData.spojeniAll> ret = new ArrayList<ProjectData.spojeniAll>();
        if (project == null || project.getData() == null || project.getData().getSpoje() == null) {
            return ret;
        }
        for (ProjectData.spojeniAll s : project.getData().getSpoje()) {
            if (s == null) {
                continue;
            }
            ret.add(s);
            if (aliasMap != null) {
                // Key and value are the same alias with no prefix, so upravaTaguSjednoceni keeps
                // the alias and adds no prefix.
                aliasMap.put(s.getAlias(), s.getAlias());
            }
        }
        return ret;
    }

    // ------------------------------------------------------------------ devices

    private static String devicesName() {
        try {
            return ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("DEVICES");
        } catch (Exception ex) {
            // This name is used when the bundle or the key is missing.
            return "Devices";
        }
    }

    private static Project createDeviceEntry() {
        try {
            return new Project(File.separator + "file" + File.separator + devicesName(), ProjectData.TypeDevice);
        } catch (Exception ex) {
            printStackTrace(ex);
            return null;
        }
    }

    /** Loads the saved devices from the home folder and sets up the devices tree entry. */
    @SuppressWarnings("unchecked")
    public static void createDevices() {
        // The entry is null when it could not be built while the class was set up, so it is tried
        // again here.
        if (device == null) {
            device = createDeviceEntry();
        }
        File f = new File(getHomeDir(), DEVICES_FILE);
        // Without a saved file, the current list stays as it is.
        if (!f.exists()) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            Object o = in.readObject();
            // Content that is not a List is ignored and the current list is kept. The element
            // types are not checked.
            if (o instanceof List) {
                devices = (List<ProjectData.device>) o;
            }
        } catch (Exception ex) {
            printStackTrace(ex);
        }
    }

    /** Saves the device list to the home folder. */
    public static void writeDevices() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(getHomeDir(), DEVICES_FILE)))) {
            // Every element must be Serializable, or writeObject throws and the error is only
            // logged.
            out.writeObject(devices);
        } catch (Exception ex) {
            printStackTrace(ex);
        }
    }

    /** Local IPv4 addresses of this computer (address -> interface name). */
    public static Map<String, String> getIpv4Address() {
        Map<String, String> ret = new HashMap<String, String>();
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis != null && nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                Enumeration<InetAddress> as = ni.getInetAddresses();
                while (as.hasMoreElements()) {
                    InetAddress a = as.nextElement();
                    if (a instanceof Inet4Address) {
                        // Entries are keyed by address, so an address on two interfaces keeps the
                        // interface seen last.
                        ret.put(a.getHostAddress(), ni.getName());
                    }
                }
            }
        } catch (Exception ex) {
            printStackTrace(ex);
        }
        return ret;
    }

    // ------------------------------------------------------------------ views selected in editors

    /** A view or layout whose node is to be selected in the project tree. */
    public static class DataSelectSvg {

        public Project project;
        public String name;
        public boolean isLayout;

        public DataSelectSvg(Project project, String name, boolean isLayout) {
            this.project = project;
            this.name = name;
            this.isLayout = isLayout;
        }
    }

    public static synchronized void addSelectSvg(DataSelectSvg s) {
        if (s != null) {
            selectSvgs.add(s);
        }
    }

    /** Takes the latest request (older ones are dropped); null when there is none. */
    public static synchronized DataSelectSvg getSelectSvg() {
        if (selectSvgs.isEmpty()) {
            return null;
        }
        // Only the newest request counts. The list is emptied, so each request is served at most
        // once. The method is synchronized with addSelectSvg, so adding and taking from different
        // threads do not interleave.
        DataSelectSvg s = selectSvgs.get(selectSvgs.size() - 1);
        selectSvgs.clear();
        return s;
    }

    // ------------------------------------------------------------------ fonts

    /** The TrueType fonts the designer knows: family name -> font files. */
    public static class FontsTTF {

        /**
         * Keys are case-insensitive, so "Arial" and "arial" are one family, and data.fonts comes
         * out in case-insensitive order.
         */
        private final Map<String, List<String>> families = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
        /** Custom font files (file name -> path) marked for deletion. */
        public Map<String, String> deleteCustom = new HashMap<String, String>();

        /**
         * Registers the bundled and the custom fonts and fills data.fonts. When the designer has
         * no fonts of its own, the TrueType fonts of the system are offered instead.
         */
        public synchronized void init() {
            families.clear();
            List<File> files = new ArrayList<File>();
            files.addAll(Arrays.asList(loadFiles(getFontsDir(), "ttf")));
            files.addAll(Arrays.asList(loadFiles(getFontsCustomDir(), "ttf")));
            // The system folders are searched only when neither fonts folder holds a ttf file.
            boolean system = files.isEmpty();
            if (system) {
                for (String d : new String[]{"/usr/share/fonts", "/usr/local/share/fonts", "/Library/Fonts", "/System/Library/Fonts",
                    System.getenv("WINDIR") == null ? null : System.getenv("WINDIR") + File.separator + "Fonts"}) {
                    if (d != null) {
                        collectTTF(new File(d), files, 0);
                    }
                }
            }
            for (File f : files) {
                try {
                    // System fonts are read from their own files and are not registered. The
                    // designer's fonts are read through a temporary copy and registered with the
                    // graphics environment.
                    Font font = Font.createFont(Font.TRUETYPE_FONT, system ? f : getTmpFontFile(f));
                    if (!system) {
                        GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(font);
                    }
                    add(font.getFamily(), f.getAbsolutePath());
                } catch (Exception ex) {
                    printStackTrace(ex);
                }
            }
            // Setting 1 tells the font chooser that the list changed.
            fonts = families.keySet().toArray(new String[0]);
            fontsChangeFontChooser = 1;
        }

        private void collectTTF(File dir, List<File> out, int depth) {
            File[] fs = dir.listFiles();
            // The 1000 cap is checked only on entering a folder, so one folder can push the list
            // past it. Depths 0 to 4 are walked, and deeper folders are skipped.
            if (fs == null || depth > 4 || out.size() >= 1000) {
                return;
            }
            for (File f : fs) {
                if (f.isDirectory()) {
                    collectTTF(f, out, depth + 1);
                } else if (f.getName().toLowerCase(Locale.ROOT).endsWith(".ttf")) {
                    out.add(f);
                }
            }
        }

        private void add(String family, String path) {
            List<String> l = families.get(family);
            if (l == null) {
                l = new ArrayList<String>();
                families.put(family, l);
            }
            if (!l.contains(path)) {
                l.add(path);
            }
        }

        /** Adds a registered font and returns the new list of families. */
        public synchronized String[] addRegisteredFont(String family, String path) {
            add(family, path);
            // Math.max keeps a pending 2, so adding a font after the project fonts are registered
            // does not lower the state.
            fontsChangeFontChooser = Math.max(fontsChangeFontChooser, 1);
            return families.keySet().toArray(new String[0]);
        }

        public synchronized String getFontFilePath(String family) {
            List<String> l = (family == null) ? null : families.get(family);
            // This is the first file added for the family. For system fonts, that depends on the
            // order the folders were walked.
            return (l == null || l.isEmpty()) ? null : l.get(0);
        }

        public synchronized List<String> getFontFilePaths(String family) {
            List<String> l = (family == null) ? null : families.get(family);
            // A copy is returned, so changes by the caller do not reach the registry.
            return (l == null) ? new ArrayList<String>() : new ArrayList<String>(l);
        }

        /** Family -> its font files. */
        public synchronized Map<String, List<String>> getFontsMap() {
            Map<String, List<String>> ret = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> e : families.entrySet()) {
                // The lists are copied as well, so the returned map does not change when fonts are
                // added later.
                ret.put(e.getKey(), new ArrayList<String>(e.getValue()));
            }
            return ret;
        }
    }

    /**
     * A copy of a font file in the fonts temporary folder, so that reading the font does not
     * keep the project's own file open.
     */
    public static File getTmpFontFile(File file) throws IOException {
        if (file == null) {
            throw new IOException("no font file");
        }
        // The hex hash of the full path keeps same-named files from different folders apart. The
        // copy is refreshed when the source is newer or its length differs.
        File dst = new File(getFontsTmpDir(), Integer.toHexString(file.getAbsolutePath().hashCode()) + "_" + file.getName());
        if (!dst.exists() || dst.lastModified() < file.lastModified() || dst.length() != file.length()) {
            Files.copy(file.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return dst;
    }

    public static File getTmpFontFile(String path) throws IOException {
        if (path == null) {
            throw new IOException("no font file");
        }
        return getTmpFontFile(new File(path));
    }

    // ------------------------------------------------------------------ files

    /** Files of a folder with the given extension (without the dot), sorted by name. */
    public static File[] loadFiles(String dir, String ext) {
        if (dir == null) {
            return new File[0];
        }
        // A null extension gives ".", so only names ending in a dot match. Matching ignores case.
        final String e = "." + (ext == null ? "" : ext.toLowerCase(Locale.ROOT));
        File[] fs = new File(dir).listFiles(f -> f.isFile() && f.getName().toLowerCase(Locale.ROOT).endsWith(e));
        // listFiles returns null when the folder is missing or is not a folder.
        if (fs == null) {
            return new File[0];
        }
        // Files are sorted by their File order, which compares paths.
        Arrays.sort(fs);
        return fs;
    }

    /** The name of a file without its extension. */
    public static String getFileName(File file) {
        if (file == null) {
            return "";
        }
        String n = file.getName();
        int i = n.lastIndexOf('.');
        // i > 0 keeps a name whose only dot is its first character, such as ".hidden", whole.
        return (i > 0) ? n.substring(0, i) : n;
    }

    /** A file name split into {name, extension}; only {name} when it has no dot. */
    public static String[] getFileName(String name) {
        if (name == null) {
            return null;
        }
        int i = name.lastIndexOf('.');
        if (i < 0) {
            return new String[]{name};
        }
        // The name is split at the last dot: "a.tar.gz" gives {"a.tar", "gz"}, and ".x" gives {"",
        // "x"}.
        return new String[]{name.substring(0, i), name.substring(i + 1)};
    }

    // ------------------------------------------------------------------ texts and numbers

    public static boolean isNumber(String text) {
        if (text == null) {
            return false;
        }
        String t = text.trim();
        if (t.isEmpty()) {
            return false;
        }
        try {
            // parseDouble also accepts "NaN", "Infinity", "1e3" and a trailing 'd' or 'f', so
            // these count as numbers.
            Double.parseDouble(t);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    public static boolean isNumber(Object o) {
        if (o instanceof Number) {
            return true;
        }
        // Other objects count when their text parses as a number. Null is never a number.
        return (o != null) && isNumber(o.toString());
    }

    /** Fields that hold the text "null" (a missing value) become empty; fields split by ';'. */
    public static String removeZeroString(String text) {
        return removeNullFields(text, ";");
    }

    /** As removeZeroString, for records whose fields are split by an apostrophe. */
    public static String removeZeroStringApostrof(String text) {
        return removeNullFields(text, "'");
    }

    private static String removeNullFields(String text, String sep) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        String[] lines = text.split("\n", -1);
        for (int l = 0; l < lines.length; l++) {
            if (l > 0) {
                sb.append('\n');
            }
            // Limit -1 keeps trailing empty fields and lines: "a;null;" gives "a;;", and a final
            // line break stays. Only a field that is exactly "null" is emptied; " null" stays.
            String[] f = lines[l].split(Pattern.quote(sep), -1);
            for (int i = 0; i < f.length; i++) {
                if (i > 0) {
                    sb.append(sep);
                }
                sb.append("null".equals(f[i]) ? "" : f[i]);
            }
        }
        return sb.toString();
    }

    /** Gives a name its next index: "name" -> "name1", "name1" -> "name2". */
    public static String addIndex2Text(String text) {
        if (text == null) {
            return "1";
        }
        Matcher m = Pattern.compile("^(.*?)(\\d+)$").matcher(text);
        if (m.matches()) {
            try {
                // Example: "name9" gives "name10", "a007" gives "a8" (leading zeros are lost), and
                // "12" gives "13". Digits beyond the range of long only get "1" appended.
                return m.group(1) + (Long.parseLong(m.group(2)) + 1);
            } catch (NumberFormatException ex) {
                return text + "1";
            }
        }
        return text + "1";
    }

    // ------------------------------------------------------------------ tags and aliases

    private static ArrayList<String> find(Pattern p, String equation, boolean withWrapper) {
        ArrayList<String> ret = new ArrayList<String>();
        if (equation == null) {
            return ret;
        }
        Matcher m = p.matcher(equation);
        while (m.find()) {
            // The inner name is trimmed: "adr( T1 )" gives "T1".
            String s = withWrapper ? m.group(0) : m.group(1).trim();
            // Each name is kept once, in order of first appearance. Because of "[^()]*", a call
            // with nested parentheses such as adr(f(x)) is not matched.
            if (!s.isEmpty() && !ret.contains(s)) {
                ret.add(s);
            }
        }
        return ret;
    }

    /** Tags written as adr(tag) in an equation; with withAdr the whole "adr(tag)" text. */
    public static ArrayList<String> findTags(String equation, boolean withAdr) {
        return find(ADR, equation, withAdr);
    }

    /** Aliases written as alias(name) in an equation; with withWrapper the whole text. */
    public static ArrayList<String> findAliases(String equation, boolean withWrapper) {
        return find(ALIAS, equation, withWrapper);
    }

    /** Parameters of a text, written as $number$. */
    public static ArrayList<String> findParam(String text) {
        ArrayList<String> ret = new ArrayList<String>();
        if (text == null) {
            return ret;
        }
        Matcher m = Pattern.compile("\\$[0-9]+\\$").matcher(text);
        while (m.find()) {
            if (!ret.contains(m.group())) {
                // "$1$ $2$ $1$" gives ["$1$", "$2$"].
                ret.add(m.group());
            }
        }
        return ret;
    }

    /** An alias is written "*name" or alias(name). */
    public static boolean isAlias(String tag) {
        if (tag == null) {
            return false;
        }
        String t = tag.trim();
        // Case is ignored only for the "alias(" form.
        return t.startsWith("*") || t.toLowerCase(Locale.ROOT).startsWith("alias(");
    }

    /** What the tables show for a tag: its alias when aliases are shown and it has one. */
    public static String getTagAliasForShow(String tag, String alias) {
        if (tag == null) {
            tag = "";
        }
        // An expression starting with '=' is always shown as written, never as its alias.
        if (tag.startsWith("=")) {
            return tag;
        }
        if (GlobalData.Data.showAlias && alias != null && !alias.trim().isEmpty()) {
            return alias;
        }
        return tag;
    }

    private static String replaceIn(Pattern p, String word, String text, String oldName, String newName) {
        Matcher m = p.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // Names are compared after trimming, exactly and case-sensitively. Calls that do not
            // match are put back unchanged.
            if (m.group(1).trim().equals(oldName)) {
                // quoteReplacement keeps '$' and '\' in names literal.
                m.appendReplacement(sb, Matcher.quoteReplacement(word + "(" + newName + ")"));
            } else {
                m.appendReplacement(sb, Matcher.quoteReplacement(m.group(0)));
            }
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** The text with the tag oldTag renamed to newTag (a plain tag, "=expr;tag" or an equation). */
    public static String changeTags(String text, String oldTag, String newTag) {
        if (text == null || oldTag == null || newTag == null || oldTag.isEmpty()) {
            return text;
        }
        if (text.equals(oldTag)) {
            return newTag;
        }
        if (!text.startsWith("=")) {
            return text;
        }
        int sc = text.lastIndexOf(';');
        // In the "=expr;tag" form, a last segment equal to the tag is replaced whole, before any
        // adr() calls are searched.
        if (sc > 0 && text.substring(sc + 1).equals(oldTag)) {
            return text.substring(0, sc + 1) + newTag;
        }
        return replaceIn(ADR, "adr", text, oldTag, newTag);
    }

    /** The text with the alias oldAlias renamed to newAlias ("name", "*name" or alias(name)). */
    public static String changeAliases(String text, String oldAlias, String newAlias) {
        if (text == null || oldAlias == null || newAlias == null || oldAlias.isEmpty()) {
            return text;
        }
        // A leading '*' is removed from both names, so "*A" and "A" rename the same alias in all
        // its forms.
        String o = oldAlias.startsWith("*") ? oldAlias.substring(1) : oldAlias;
        String n = newAlias.startsWith("*") ? newAlias.substring(1) : newAlias;
        if (text.equals(o)) {
            return n;
        }
        if (text.equals("*" + o)) {
            return "*" + n;
        }
        if (!text.startsWith("=")) {
            return text;
        }
        int sc = text.lastIndexOf(';');
        if (sc > 0) {
            String last = text.substring(sc + 1);
            if (last.equals("*" + o)) {
                return text.substring(0, sc + 1) + "*" + n;
            }
        }
        return replaceIn(ALIAS, "alias", text, o, n);
    }

    private static String addConn(String tag, String conn) {
        String t = tag.trim();
        // Aliases, numbers, empty tags and tags that already have a connection stay as they are;
        // any other tag comes back trimmed.
        if (t.isEmpty() || isAlias(t) || t.contains("@") || isNumber(t)) {
            return tag;
        }
        return t + "@" + conn;
    }

    /** Adds "@connection" to a tag (or to each adr() tag of an equation) that has none. */
    public static String addConn2Tag(String tag, String conn) {
        if (tag == null || conn == null || conn.trim().isEmpty()) {
            return tag;
        }
        if (!tag.startsWith("=")) {
            return addConn(tag, conn);
        }
        int sc = tag.lastIndexOf(';');
        // A last segment containing '(' belongs to the equation, so the adr() calls are handled
        // instead. Example: "T1" with "P1" gives "T1@P1", and "=2*adr(T1)" gives "=2*adr(T1@P1)".
        if (sc > 0 && !tag.substring(sc + 1).contains("(")) {
            return tag.substring(0, sc + 1) + addConn(tag.substring(sc + 1), conn);
        }
        Matcher m = ADR.matcher(tag);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement("adr(" + addConn(m.group(1), conn) + ")"));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** A tag without its "@connection". */
    public static String removeConnFromTag(String tag) {
        if (tag == null) {
            return null;
        }
        int i = tag.indexOf('@');
        // This cuts at the first '@', whereas upravaTaguSjednoceni uses the last one.
        return (i >= 0) ? tag.substring(0, i) : tag;
    }

    /**
     * The tag as the runtime knows it: "@ext" is added when the tag has no connection, and the
     * connection's write entry "alias;prefix" from preTable replaces the alias and puts the
     * prefix before the tag.
     */
    public static String upravaTaguSjednoceni(String tag, String ext, Map<String, String> preTable) {
        if (tag == null) {
            return null;
        }
        String t = tag;
        if (!t.contains("@") && ext != null && !ext.isEmpty()) {
            t = t + "@" + ext;
        }
        // The last '@' is taken, so only the text after it is looked up as the connection.
        int at = t.lastIndexOf('@');
        if (preTable != null && at >= 0) {
            String prep = preTable.get(t.substring(at + 1));
            if (prep != null) {
                String[] ps = prep.split(";");
                String pre = (ps.length > 1) ? ps[1] : "";
                // Example: tag "T1", ext "P1" and preTable {"P1" -> "W1;DB_"} give "DB_T1@W1". An
                // entry without ';' only swaps the alias, giving "T1@W1".
                t = pre + t.substring(0, at) + "@" + ps[0];
            }
        }
        return t;
    }

    /** The reverse of upravaTaguSjednoceni: "prefixTag@writeAlias" back to "tag@alias". */
    public static String upravaTaguSjednoceniZpet(String tag, Map<String, String> aliasMap) {
        if (tag == null || aliasMap == null) {
            return tag;
        }
        int at = tag.lastIndexOf('@');
        if (at < 0) {
            return tag;
        }
        String name = tag.substring(0, at);
        String alias = tag.substring(at + 1);
        String best = null;
        int bestLen = -1;
        for (Map.Entry<String, String> e : aliasMap.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            String[] ps = e.getValue().split(";");
            String pre = (ps.length > 1) ? ps[1] : "";
            // Of the entries whose write alias matches, the longest prefix found at the start of
            // the name wins. With "W1;" and "W1;DB_", "DB_T1@W1" becomes "T1@" plus the key of the
            // "DB_" entry. A tag that matches nothing comes back unchanged.
            if (ps[0].equals(alias) && name.startsWith(pre) && pre.length() > bestLen) {
                best = name.substring(pre.length()) + "@" + e.getKey();
                bestLen = pre.length();
            }
        }
        return (best != null) ? best : tag;
    }

    // ------------------------------------------------------------------ scaling equations

    /** "A*x/B+C" with x being the tag: x becomes adr(tag) (or alias(name) for "*name"). */
    public static String replaceX(String formula, String tag) {
        if (formula == null) {
            return null;
        }
        String t = (tag == null) ? "" : tag.trim();
        // "*name" becomes alias(name) and anything else becomes adr(tag). A null tag gives
        // "adr()".
        String rep = t.startsWith("*") ? "alias(" + t.substring(1) + ")" : "adr(" + t + ")";
        // x is replaced only as a whole word that is not followed by '('. In "2*x+x1+ax+x(3)" only
        // the first x changes. Upper-case X is replaced too.
        return formula.replaceAll("(?<![A-Za-z0-9_])[xX](?![A-Za-z0-9_(])", Matcher.quoteReplacement(rep));
    }

    /** A, B and C of a scaling equation "=A*x/B+C" (x may be a tag); 1, 1, 0 when it is not one. */
    public static Double[] parseEquationABC(String equation) {
        Double[] ret = new Double[]{1.0, 1.0, 0.0};
        if (equation == null) {
            return ret;
        }
        String e = equation.trim();
        if (e.startsWith("=")) {
            e = e.substring(1);
        }
        int sc = e.indexOf(';');
        if (sc >= 0) {
            e = e.substring(0, sc);
        }
        String num = "([-+]?[0-9]*\\.?[0-9]+(?:[eE][-+]?[0-9]+)?)";
        // Example: "=2*adr(T1)/10-5" gives {2, 10, -5}. The text after the first ';' is cut off
        // before matching, and without a match the defaults 1, 1, 0 stay.
        Matcher m = Pattern.compile("^\\s*" + num + "\\s*\\*\\s*(.+?)\\s*/\\s*" + num + "\\s*(?:([-+])\\s*" + num + ")?\\s*$").matcher(e);
        if (m.matches()) {
            try {
                ret[0] = Double.valueOf(m.group(1));
                ret[1] = Double.valueOf(m.group(3));
                if (m.group(5) != null) {
                    double c = Double.parseDouble(m.group(5));
                    // The operator before C sets its sign on top of C's own sign: "- -5" gives 5.
                    ret[2] = "-".equals(m.group(4)) ? -c : c;
                }
            } catch (NumberFormatException ex) {
                return new Double[]{1.0, 1.0, 0.0};
            }
        }
        return ret;
    }

    // ------------------------------------------------------------------ alarm links

    private static final String LINK_MARK = "<!--link-->";

    /**
     * The text of an alarm link cell: setText shown, the link itself kept after it in the colour
     * of the background (so it does not show). An empty link gives "".
     */
    public static String getCASAlarmLinkColorText(String link, Color background, String setText) {
        if (link == null || link.trim().isEmpty()) {
            return "";
        }
        Color c = (background == null) ? Color.WHITE : background;
        // Example: background (255, 128, 0) gives "#ff8000". A null background gives white.
        String rgb = String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
        // Escaping keeps a '<' in the link or text from ending the markup early and from hiding
        // the mark from getLinkFromCASAlarmLinkColorText.
        return "<html>" + escape(setText == null ? "" : setText) + LINK_MARK + "<font color=\"" + rgb + "\">"
                + escape(link) + "</font></html>";
    }

    /** The link kept in a text made by getCASAlarmLinkColorText (a plain link is returned as is). */
    public static String getLinkFromCASAlarmLinkColorText(String text) {
        return getLinkFromCASAlarmLinkColorText(text, true);
    }

    /**
     * As getLinkFromCASAlarmLinkColorText(String); with emptyIfNone, a text without a kept link
     * gives "" instead of the text itself.
     */
    public static String getLinkFromCASAlarmLinkColorText(String text, boolean emptyIfNone) {
        if (text == null) {
            return "";
        }
        int i = text.indexOf(LINK_MARK);
        if (i < 0) {
            if (text.startsWith("<html>")) {
                return emptyIfNone ? "" : text;
            }
            return text;
        }
        String rest = text.substring(i + LINK_MARK.length());
        // The first '>' after the mark closes the opening font tag, and the link runs to the last
        // "</font>".
        int s = rest.indexOf('>');
        int e = rest.lastIndexOf("</font>");
        if (s < 0 || e < s) {
            return emptyIfNone ? "" : text;
        }
        return unescape(rest.substring(s + 1, e));
    }

    private static String escape(String s) {
        // '&' goes first so that the entities added after it are not escaped again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String unescape(String s) {
        // This reverses escape with &amp; last, so an escaped "&lt;" text comes back as "&lt;" and
        // not as "<".
        return s.replace("&quot;", "\"").replace("&gt;", ">").replace("&lt;", "<").replace("&amp;", "&");
    }

    // ------------------------------------------------------------------ windows

    /** Repaints the open windows, so tables that show tag database data are redrawn. */
    public static void repaintTablesWithTagDB() {
        Runnable r = () -> {
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                tc.repaint();
            }
        };
        // Swing components are repainted on the event thread; when called from any other thread,
        // the work is queued there.
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }
}
