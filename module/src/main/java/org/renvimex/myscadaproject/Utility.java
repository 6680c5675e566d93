package org.renvimex.myscadaproject;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.codec.digest.Md5Crypt;
import org.apache.commons.codec.digest.Sha2Crypt;
import org.apache.commons.io.IOUtils;
import org.jdesktop.swingx.util.OS;
import org.json.simple.JSONValue;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.hmi.svgeditor.Editor;
import org.openide.LifecycleManager;
import org.openide.util.NbPreferences;
import org.openide.windows.WindowManager;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Iterator;
import javax.swing.JLabel;
import org.apache.commons.codec.binary.Base64;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.myscadaproject.download.DownloadUtility;
import org.renvimex.myscadaproject.node.ProjectChildren;
import org.renvimex.myscadaproject.node.RootNode;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.explorer.ExplorerManager;
import org.openide.nodes.Node;
import org.openide.windows.TopComponent;
import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.myscadaproject.node.Category;
import org.renvimex.myscadaproject.node.CategoryChildren;
import org.renvimex.myscadaproject.node.CategoryNode;
import org.renvimex.myscadaproject.node.Element;
import org.renvimex.myscadaproject.node.ElementChildren;
import org.renvimex.myscadaproject.node.ElementNode;
import org.renvimex.myscadaproject.node.Part;
import org.renvimex.myscadaproject.node.PartChildren;
import org.openide.nodes.Children;
import org.renvimex.myscadaproject.node.PartNode;
import org.renvimex.myscadaproject.node.ProjectNode;
import org.renvimex.myscadaproject.node.SubPart;
import org.renvimex.myscadaproject.node.SubPartChildren;
import org.renvimex.myscadaproject.node.SubPartNode;
import java.util.ArrayList;
import org.renvimex.myscadaproject.connection.ConnectionsTopComponent;
import org.renvimex.myscadaproject.dialogs.ChangeConnectionJDialog;
import org.renvimex.myscadaproject.recipes.RecipeTopComponent;
import org.renvimex.myscadaproject.treeObjects.categoryObj;
import org.renvimex.myscadaproject.treeObjects.elementObj;
import org.renvimex.myscadaproject.treeObjects.partObj;
import org.openide.windows.Mode;
import javax.swing.ImageIcon;
import org.apache.commons.io.FileUtils;
import org.renvimex.datamodule.tagdb.TagDatabase;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.svgeditor.EditorToolkit;
import org.renvimex.hmi.svgeditor.NodeIterator;
import org.w3c.dom.svg.SVGDocument;
import java.io.FileOutputStream;
import org.renvimex.datamodule.RenvimexJS;
import org.renvimex.datamodule.layouts.LayoutInt;
import org.renvimex.editor.visu.VisuFile;
import org.renvimex.myscadaproject.Document.DocumentTopComponent;
import org.renvimex.myscadaproject.datalog.DatalogTopComponent;
import org.renvimex.myscadaproject.node.MaxSizeDialog;
import javax.swing.Icon;
import org.renvimex.datamodule.trends.trendAdvTag;
import org.renvimex.editor.JSEditor.JSEditorTopComponent;
import org.renvimex.editor.svgeditor.scriptDialogs.AggregateDatalogTopComponent;
import org.netbeans.api.actions.Savable;
import com.google.gson.Gson;
import org.renvimex.editor.svgeditor.open.LinkNewJDialog;
import org.renvimex.datamodule.tagdb.TagDatabaseData;
import org.renvimex.datamodule.tagdb.TagReferencesForViews;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import java.io.FilenameFilter;
import org.renvimex.myscadaproject.alarm.CASAlarmsTopComponent;
import org.renvimex.myscadaproject.check.CheckProjectTopComponent;
import org.renvimex.myscadaproject.layout.LayoutTopComponent;
import org.renvimex.myscadaproject.script.PlcVariableTopComponent;
import org.renvimex.myscadaproject.script.ScriptAccessTopComponent;
import org.renvimex.myscadaproject.script.ScriptVariableTopComponent;
import org.renvimex.myscadaproject.tagsdatabase.TagsDatabaseNewTopComponent;
import org.renvimex.myscadaproject.tagsdatabase.TagsDatabaseTopComponent;
import org.renvimex.myscadaproject.trend.TrendAdvTopComponent;
import org.renvimex.myscadaproject.user.UsersTopComponent;
import org.renvimex.property.wwwfxbrowser.webBrowserEditReport;
import org.renvimex.myscadaproject.dialogs.ImportProjectMakeDialog;
import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.renvimex.editor.svgeditor.timemachine.Pomocny;
import org.renvimex.hmi.library.util.XMLPrinter;
import org.renvimex.hmi.svgeditor.io.managers.monitor.SaveMonitor;
import org.openide.util.Utilities;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import objects.AttrOpen;
import objects.attrPomClass;
import org.json.simple.JSONArray;
import org.renvimex.attr.MS;
import org.renvimex.editor.visu.extensions.ActiveAreaData;
import org.renvimex.myscadaproject.dialogs.AddTagsDbDialog;
import org.w3c.dom.NodeList;

public final class Utility {

    private long lastTimestamp = 0L;
    private ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle");

    final class Flag {

        public Boolean enabled = true;

        private Flag() {
        }

    }

    /**
     * Splits seconds into whole days, hours and minutes, dropping leftover seconds; 90061 gives 1
     * day, 1 hour, 1 minute. A negative value means no limit.
     */
    public final String getOlderThen(final int seconds) {

        if (seconds < 0) {
            return bundle.getString("UNLIMITED");
        }

        int d = seconds / 86400; // days
        int za_dny = seconds % 86400;
        int h = za_dny / 3600; // hours
        int za_hodiny = za_dny % 3600;
        int m = za_hodiny / 60; // minutes

        return String.format(bundle.getString("OLDER-THEN-FORMAT"), d, h, m);
    }


    public final void checkUserDir() {
        String homedir = System.getProperty("user.home");        
        final File dir = new File(homedir, ".renviMex");
        
        try { 
            dir.mkdirs();
        } catch (Exception e) {            
        }                
        
        // Runs only when the new settings folder is missing: the first legacy folder found is
        // moved into place, checking ~/.renviMex before ~/.SPEL.
        File newdir = new File(dir, "myPROJECTDesigner7");
        if (!newdir.exists()) {
            File oldhomedir = new File(homedir, ".renviMex");
            File olddir = new File(oldhomedir, "renviMexEditor");
            if (olddir.exists()) {
                try {
                    olddir.renameTo(newdir);
                } catch (Exception e) {                                
                }
                return;
            }
            
            oldhomedir = new File(homedir, ".SPEL");
            olddir = new File(oldhomedir, "renviMexEditor");
            if (olddir.exists()) {
                try {
                    olddir.renameTo(newdir);
                } catch (Exception e) {                                
                }
                return;
            }            
            
        }                                        
    }
    
    
    public final void checkJavaVersion() {
        try {
            final String version = System.getProperty("java.version");
            final String[] buffer = version.split("\\.");
            if (buffer != null) {
                if (buffer.length > 1) {
                    final int major = Integer.parseInt(buffer[0]);
                    final int minor = Integer.parseInt(buffer[1]);
                    // Versions like "1.7.0_80" split to 1 and 7 and trigger the error; "9" or "11"
                    // have no dot, give one element and skip the check.
                    if (major <= 0 || (major == 1 && minor < 8)) {
                        JOptionPane.showMessageDialog(Editor.getParent(),
                                String.format(bundle.getString("JAVA-BAD"), version, "1.8"), 
                                    bundle.getString("JAVA-ERROR"), JOptionPane.ERROR_MESSAGE);

                        // Exit is posted to the event queue so the modal message is acknowledged
                        // before the application shuts down.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public final void run() {
                                final LifecycleManager manager = LifecycleManager.getDefault();
                                manager.exit();                    
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {            
        }
    }
        
    
    /**
     * Stores the light (true) or dark (false) FlatLaf look and feel in the "laf" preference that
     * the platform reads at start-up, and offers to restart so that it takes effect.
     */
    public final void makeLaF(final boolean light) {
        final String laf = light ? "com.formdev.flatlaf.FlatLightLaf" : "com.formdev.flatlaf.FlatDarkLaf";
        if (laf.equals(UIManager.getLookAndFeel().getClass().getName())) {
            return;
        }
        NbPreferences.root().node("laf").put("laf", laf);
        final int ret = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(),
                bundle.getString("LAF-RESTART"), bundle.getString("LAF-TITLE"),
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (ret == JOptionPane.YES_OPTION) {
            final LifecycleManager manager = LifecycleManager.getDefault();
            manager.markForRestart();
            manager.exit();
        }
    }


    /**
     * Each call draws a fresh random 8-character salt, so the same key gives a different hash
     * every time; verify by re-crypting with the stored salt, not by comparing two outputs of this
     * method.
     */
    public final String md5Crypt(final String key) {        
        try {
            final String saltChars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
            final SecureRandom random = new SecureRandom();
            final StringBuilder salt = new StringBuilder(8);
            for (int i = 0; i < 8; i++) {
                salt.append(saltChars.charAt(random.nextInt(saltChars.length())));
            }
            return Md5Crypt.apr1Crypt(key, salt.toString());
        } catch (Exception e) {            
            return "";
        }        
    }
    

    /**
     * SHA-512 crypt ("$6$salt$hash"). An empty salt draws a fresh random 16-character salt, as
     * md5Crypt does; a given salt may come with or without its "$6$" prefix.
     */
    public final String sha512Crypt(final String key, final String salt) {
        try {
            String s = salt;
            if (s == null || s.isEmpty()) {
                final String saltChars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ./";
                final SecureRandom random = new SecureRandom();
                final StringBuilder sb = new StringBuilder(16);
                for (int i = 0; i < 16; i++) {
                    sb.append(saltChars.charAt(random.nextInt(saltChars.length())));
                }
                s = sb.toString();
            }
            if (!s.startsWith("$6$")) {
                s = "$6$" + s;
            }
            return Sha2Crypt.sha512Crypt(key.getBytes(java.nio.charset.StandardCharsets.UTF_8), s);
        } catch (Exception e) {
            return "";
        }
    }
    
    
    public final String md5(final String key) {                      
        return DigestUtils.md5Hex(key);
    }
    
    
    /**
     * Hashes the contents of every file under the directory, in listFiles order, into one MD5.
     * File names are not hashed, and the listing order is platform dependent, so equal trees can
     * give different hashes on different systems.
     */
    public final String md5Dir(final String path) {
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            final File file = new File(path);
            updateDigest(messageDigest, file);
            final byte[] b = messageDigest.digest();
            final BigInteger bi = new BigInteger(1, b);
            // BigInteger drops leading zero nibbles, so the result can be shorter than 32 hex
            // digits; compare it only with values made the same way.
            return bi.toString(16);
        } catch (Exception e) {            
            return "";
        }
    }
    
    
    private void updateDigest(MessageDigest digest, File file) {
        try {
            // listFiles returns null for a non-directory or unreadable path; the loop then throws
            // and the catch leaves the digest unchanged.
            File[] children = file.listFiles();
            for (File child : children) {
                if (child.isDirectory()) {
                    updateDigest(digest, child);
                } else {

                    FileInputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(child);
                        int bufferLength = 1024;
                        byte[] buffer = new byte[bufferLength];
                        int read = 0;
                        while((read = inputStream.read(buffer)) != -1) {
                            digest.update(buffer, 0, read);
                        }
                    } catch (Exception e) {                        
                    } finally {
                        try {
                            if (inputStream != null) inputStream.close();
                        } catch (Exception e) {                            
                        }
                    }                         
                }
            }
        } catch (Exception e) {            
        }
    }


    public final File vyberCestu(final String dlgText, final boolean makeDir, final String make_dir_text) {
        return vyberCestu(dlgText, makeDir, make_dir_text, null);
    }

    /**
     * As the three-argument form; approveText labels the chooser's approve button (null keeps the
     * default text), and a null start directory is treated as none.
     */
    public final File vyberCestu(final String dlgText, final boolean makeDir, final String make_dir_text, final String approveText) {

        final String java_version = System.getProperty("java.version");
        // Java 1.6 on macOS uses the native AWT dialog, which picks folders only while
        // apple.awt.fileDialogForDirectories is "true".
        if (OS.isMacOSX() && java_version.startsWith("1.6.")) {
            return pickDirectoryWithAwt(dlgText, make_dir_text == null ? "" : make_dir_text);
        }
        
        File file = null;

        JFileChooser fc = new JFileChooser();

        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        fc.setDialogTitle(dlgText);

        if (make_dir_text != null && !make_dir_text.isEmpty()) {
            fc.setCurrentDirectory(new File(make_dir_text));
        }

        if (!makeDir) {
            disableNewFolderButton(fc);
        }

        int ret = fc.showDialog(WindowManager.getDefault().getMainWindow(), approveText != null ? approveText : bundle.getString("SELECT-PROJECT-DIRECTORY"));

        if (ret == JFileChooser.APPROVE_OPTION) {

            // On Windows the chooser's selection is taken as is; elsewhere a selected name that is
            // not an existing directory is created when makeDir is set, or replaced by the
            // chooser's current folder.
            if (OS.isWindows() || OS.isWindowsVista()) {
                file = fc.getSelectedFile();
            } else {
                if (fc.getSelectedFile().isDirectory()) {
                    file = fc.getSelectedFile();
                } else {
                    // If makeDir is set and the name exists as a plain file, nothing is returned.
                    if (makeDir) {
                        if (!fc.getSelectedFile().exists()) {
                            fc.getSelectedFile().mkdirs();
                            file = fc.getSelectedFile();
                        }
                    } else {
                        file = fc.getCurrentDirectory();
                    }
                }
            }

        }

        return file;
    }

    private static File pickDirectoryWithAwt(final String dlgText, final String default_dir) {

        final JFrame frame = new JFrame();
        // This property is global to the JVM and stays set; pickFileWithAwt resets it to "false"
        // before showing a file dialog.
        System.setProperty("apple.awt.fileDialogForDirectories", "true");
        FileDialog fileDialog = new FileDialog(frame);

        if (!default_dir.isEmpty()) {
            fileDialog.setDirectory(default_dir);
        }

        fileDialog.setTitle(dlgText);
        fileDialog.setVisible(true);

        if (fileDialog.getFile() != null) {
            final File file = new File(fileDialog.getDirectory(), fileDialog.getFile());

            try {
                return file.getCanonicalFile();
            } catch (Exception e) {
            }
        }

        return null;
    }



    public final File vyberFile(final String dlgText, final String default_dir, final String default_file, final boolean saveDlg, final List<? extends javax.swing.filechooser.FileFilter> filters, final String only_macosx_file_filter_filename, final int selectionMode, final boolean forceSwingFDlg) {

        // On macOS and Linux the native AWT dialog is used unless the caller forces Swing; there
        // the filters and selectionMode are ignored.
        if (!forceSwingFDlg) {
            if (OS.isMacOSX() || OS.isLinux()) {
                return pickFileWithAwt(dlgText, default_dir, default_file, saveDlg, only_macosx_file_filter_filename);
            }
        }

        File file = null;

        JFileChooser fc = new JFileChooser();

        if (filters != null && !filters.isEmpty()) {
            fc.setFileFilter(filters.get(0));

            for (int i = 1; i < filters.size(); i++) {
                fc.addChoosableFileFilter(filters.get(i));
            }

        }

        fc.setFileSelectionMode(selectionMode);

        if (default_file != null && !default_file.isEmpty()) {
            fc.setSelectedFile(new File(default_dir,default_file));
        }

        fc.setDialogTitle(dlgText);

        if (!default_dir.isEmpty()) {
            fc.setCurrentDirectory(new File(default_dir));
        }

        int ret;
        if (saveDlg) {
            ret = fc.showSaveDialog(WindowManager.getDefault().getMainWindow());
        } else {
            ret = fc.showOpenDialog(WindowManager.getDefault().getMainWindow());
        }

        if (ret == JFileChooser.APPROVE_OPTION) {

            if (OS.isWindows() || OS.isWindowsVista()) {
                file = fc.getSelectedFile();
            } else {
                // Outside Windows a selected plain file is replaced by the current folder, so only
                // directories come back on those systems.
                if (fc.getSelectedFile().isDirectory()) {
                    file = fc.getSelectedFile();
                } else {
                    file = fc.getCurrentDirectory();
                }
            }
        }

        return file;
    }


    private static File pickFileWithAwt(final String dlgText, final String default_dir, final String default_file, final boolean saveDlg, final String only_macosx_file_filter_filename) {
        final JFrame frame = new JFrame();
        System.setProperty("apple.awt.fileDialogForDirectories", "false");
        FileDialog fileDialog = new FileDialog(frame);

        if (only_macosx_file_filter_filename != null) {
            fileDialog.setFile(only_macosx_file_filter_filename);
        }

        if (!default_dir.isEmpty()) {
            fileDialog.setDirectory(default_dir);
        }

        fileDialog.setTitle(dlgText);
        fileDialog.setMode(saveDlg ? FileDialog.SAVE : FileDialog.LOAD);

        // A non-empty default file name overrides the macOS filter name set above, since both go
        // through setFile.
        if (default_file != null && !default_file.isEmpty()) {
            fileDialog.setFile(default_file);
        }

        fileDialog.setVisible(true);

        if (fileDialog.getFile() != null) {
            final File file = new File(fileDialog.getDirectory(), fileDialog.getFile());

            try {
                return file.getCanonicalFile();
            } catch (IOException e) {
            }
        }
        return null;
    }


    /**
     * Walks the chooser's component tree and disables any button whose action command is "New
     * Folder", so the user cannot create folders from the dialog.
     */
    private void disableNewFolderButton(Container container) {
        try {
            int len = container.getComponentCount();
            for (int i = 0; i < len; i++) {
                Component comp = container.getComponent(i);
                if (comp instanceof JButton) {
                    JButton b = (JButton) comp;
                    if (b.getActionCommand() != null && b.getActionCommand().equals("New Folder")) {
                        b.setEnabled(false);
                    }
                } else if (comp instanceof Container) {
                    disableNewFolderButton((Container)comp);
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }


    /**
     * Returns the device type name, optionally with ";version", after probing the device over FTP.
     * Returns "" when the device is null, unreachable or an exception occurs.
     */
    public final String getDeviceType(final ProjectData.device device, final BoxFTPClient ftpClient, final boolean withVersion) {
        String ret = "";

        // Remember whether this call owns the connection: only a connection opened here is closed
        // at the end.
        final boolean disconnect = ftpClient == null;

        BoxFTPClient ftp = ftpClient;

        try {

            if (device != null) {

                if (ftp == null) {
                    ftp = Utility.this.connectDevice(device, false);
                }

                if (ftp != null && ftp.isConnected()) {

                    if (device.type.equalsIgnoreCase("myPRO")) {
                        ret = "myPRO";

                        if (withVersion) {
                            final Map<String, String> lic_file_map = Utility.this.getLicFile(device, ftp);
                            if (!lic_file_map.isEmpty()) {
                                final String version = lic_file_map.get("V");
                                if (version != null && !version.isEmpty()) {
                                    // The result has the form "type;version", for example
                                    // "myPRO;8.1" when the licence map holds V=8.1; without a
                                    // non-empty V it is just the type.
                                    ret += ";" + version;
                                }
                            }
                        }
                    } else if (device.type.equalsIgnoreCase("myPANEL")) {
                        ret = "myPANEL";

                        if (withVersion) {
                            final Map<String, String> lic_file_map = Utility.this.getLicFile(device, ftp);
                            if (!lic_file_map.isEmpty()) {
                                final String version = lic_file_map.get("V");
                                if (version != null && !version.isEmpty()) {
                                    ret += ";" + version;
                                }
                            }
                        }
                    } else if (device.type.equalsIgnoreCase("myMOBILE")) {
                        ret = "myMOBILE";

                        if (withVersion) {
                            final Map<String, String> lic_file_map = Utility.this.getLicFile(device, ftp);
                            if (!lic_file_map.isEmpty()) {
                                final String version = lic_file_map.get("V");
                                if (version != null && !version.isEmpty()) {
                                    ret += ";" + version;
                                }
                            }
                        }
                    } else if (device.type.equalsIgnoreCase("myHOME")) {
                        ret = "myHOME";

                        if (withVersion) {
                            final Map<String, String> lic_file_map = Utility.this.getLicFile(device, ftp);
                            if (!lic_file_map.isEmpty()) {
                                final String version = lic_file_map.get("V");
                                if (version != null && !version.isEmpty()) {
                                    ret += ";" + version;
                                }
                            }
                        }
                    } else if (device.type.equalsIgnoreCase("myBOX")) {

                        final Map<String, String> system_db = Utility.this.getSystemDB(device, ftp);

                        // An empty system map leaves ret as "" rather than an error string, which
                        // callers can tell apart from "Bad device type".
                        if (!system_db.isEmpty()) {
                            final String sn = system_db.get("sn");
                            // A device answering with a different serial number is reported as
                            // "Bad serNo" instead of its type, so a wrong IP cannot be taken for
                            // the configured box.
                            if (sn != null && device.serNo.equals(sn)) {
                                String pn = system_db.get("pn");
                                if (pn == null) {
                                    pn = system_db.get("PN");
                                }

                                // When both "pn" and "PN" are missing, pn is null and this throws;
                                // the outer catch then returns whatever ret held, normally "".
                                if (pn.startsWith("BOX")) {
                                    ret = "myBOX";
                                } else if (pn.startsWith("BEX")) {
                                    ret = "myBOX";
                                } else if (pn.startsWith("LOG")) {
                                    ret = "myBOX";
                                } else {
                                    ret = "Bad device type";
                                }

                                if (withVersion) {
                                    final String version = system_db.get("version");
                                    if (version != null && !version.isEmpty()) {
                                        ret += ";" + version;
                                    }
                                }
                            } else {
                                ret = "Bad serNo";
                            }
                        }


                    } else {
                        ret = "Bad device type";
                    }

                }

            }

        } catch (Exception e) {
            data.printStackTrace(e);
        }

        try {
            if (disconnect && ftp != null) ftp.disconnect();
        } catch (Exception e) {
        }

        return ret;
    }


    /**
     * Same result format as the FTP variant, but fetches the licence or system data through
     * overloads that take no FTP client. For the licence-based types a null licence map yields "".
     */
    public final String getDeviceType(final ProjectData.device device, final boolean withVersion) {
        String ret = "";

        try {

            if (device != null) {

                if (device.type.equalsIgnoreCase("myPRO") || device.type.equalsIgnoreCase("myPANEL") || device.type.equalsIgnoreCase("myMOBILE") || device.type.equalsIgnoreCase("myHOME")) {

                    final Map<String, String> lic_file_map = Utility.this.getLicFile(device);
                    // A null licence map means the data could not be read, so no type is reported;
                    // an empty map still reports the type, only without a version.
                    if (lic_file_map != null) {

                        if (device.type.equalsIgnoreCase("myPRO")) {
                            ret = "myPRO";
                        } else if (device.type.equalsIgnoreCase("myPANEL")) {
                            ret = "myPANEL";
                        } else if (device.type.equalsIgnoreCase("myMOBILE")) {
                            ret = "myMOBILE";
                        } else if (device.type.equalsIgnoreCase("myHOME")) {
                            ret = "myHOME";
                        }


                        if (withVersion) {
                            if (!lic_file_map.isEmpty()) {
                                final String version = lic_file_map.get("V");
                                if (version != null && !version.isEmpty()) {
                                    ret += ";" + version;
                                }
                            }
                        }
                    }

                } else if (device.type.equalsIgnoreCase("myBOX")) {

                    final Map<String, String> system_db = Utility.this.getSystemDB(device, Integer.valueOf(device.port));

                    if (!system_db.isEmpty()) {
                        final String sn = system_db.get("sn");
                        if (sn != null && device.serNo.equals(sn)) {
                            String pn = system_db.get("pn");
                            if (pn == null) {
                                pn = system_db.get("PN");
                            }

                            if (pn.startsWith("BOX")) {
                                ret = "myBOX";
                            } else if (pn.startsWith("BEX")) {
                                ret = "myBOX";
                            } else if (pn.startsWith("LOG")) {
                                ret = "myBOX";
                            } else {
                                ret = "Bad device type";
                            }

                            if (withVersion) {
                                final String version = system_db.get("version");
                                if (version != null && !version.isEmpty()) {
                                    ret += ";" + version;
                                }
                            }
                        } else {
                            ret = "Bad serNo";
                        }
                    }


                } else {
                    ret = "Bad device type";
                }


            }

        } catch (Exception e) {
            data.printStackTrace(e);
        }

        return ret;
    }


    /**
     * Collects the device's system values into a string map, from free_sd_space.json or, failing
     * that, from system.db. Returns an empty map on any failure, never null.
     */
    public final HashMap<String,String> getSystemDB(final ProjectData.device device, final BoxFTPClient ftpClient) {

        HashMap<String,String> map = new HashMap<String,String>();

        final boolean disconnect = ftpClient == null;

        String path = null;
        String path2 = null;

        BoxFTPClient ftp = ftpClient;

        try {

            if (device != null) {

                if (ftp == null) {
                    ftp = Utility.this.connectDevice(device, false);
                }

                if (ftp != null && ftp.isConnected()) {

                    path = data.getHomeDir() + File.separatorChar + "free_sd_space.json";
                    // The JSON file is preferred; system.db is fetched only when the JSON download
                    // fails or yields an empty file. An empty JSON string after reading leaves the
                    // map empty without falling back.
                    if (Utility.this.download(ftp, "free_sd_space.json", path, true) && new File(path).length() > 0) {

                        String json = "";
                        final FileInputStream input = new FileInputStream(path);
                        try {
                            json = IOUtils.toString(input);
                        } catch (Exception e) {
                        }
                        try {
                            input.close();
                        } catch (Exception e) {
                        }

                        if (!json.isEmpty()) {

                            final HashMap parse = (HashMap) JSONValue.parse(json);
                            for (Map.Entry<String, Object> entry : (Set<Map.Entry<String, Object>>)parse.entrySet()) {
                                final String key = entry.getKey();
                                final Object value = entry.getValue();

                                // Only String and Long values are copied; nested objects,
                                // booleans, doubles and nulls from the JSON are dropped, and a
                                // null value throws here, aborting the loop with the entries read
                                // so far.
                                if (value.getClass().equals(String.class)) {
                                    map.put(key, (String)value);
                                } else if (value.getClass().equals(Long.class)) {
                                    map.put(key, ((Long)value).toString());
                                }

                            }

                            final String sn = map.get("sn");
                            if (sn != null) {
                                try {
                                    // The device reports "sn" masked by XOR with 123456789;
                                    // applying the same XOR again recovers the serial, so
                                    // comparisons with device.serNo in getDeviceType see the real
                                    // value. A non-numeric "sn" is left as delivered.
                                    map.put("sn", String.valueOf(Long.valueOf(sn) ^ 123456789));
                                } catch (Exception e) {
                                }
                            }

                        }

                    } else {

                        path2 = data.getHomeDir() + File.separatorChar + "system.db";

                        if (Utility.this.download(ftp, "system.db", path2, false)) {

                            Connection connection = null;
                            try {

                                try {
                                    Class.forName("org.sqlite.JDBC");
                                } catch (Exception e) {
                                }

                                // create a database connection
                                connection = DriverManager.getConnection("jdbc:sqlite:" + path2);
                                Statement statement = connection.createStatement();
                                statement.setQueryTimeout(30);  // set timeout to 30 sec.

                                ResultSet resultSet = statement.executeQuery("select * from system");

                                final ResultSetMetaData metaData = resultSet.getMetaData();

                                // Only the first row of the system table is read; every column
                                // becomes a map entry keyed by its column name.
                                if (resultSet.next()) {
                                    for (int i = 1; i <= metaData.getColumnCount(); i++) {

                                        String value = resultSet.getString(metaData.getColumnName(i));

                                        if (metaData.getColumnName(i).equals("sn")) {
                                            try {
                                                // Same XOR unmasking as the JSON path, but read
                                                // through getInt, so a serial beyond int range fails
                                                // and the raw column text is kept instead.
                                                value = String.valueOf(resultSet.getInt(metaData.getColumnName(i)) ^ 123456789);
                                            } catch (Exception e) {
                                            }
                                        }

                                        map.put(metaData.getColumnName(i), value);
                                    }

                                }
                                resultSet.close();

                            } catch(Exception e) {
                            } finally {
                                try {
                                    if(connection != null) connection.close();
                                } catch(Exception e) {
                                }
                            }

                        }

                    }

                }

            }

        } catch (Exception e) {
            data.printStackTrace(e);
        }

        // Both downloaded temp files are removed whether or not parsing succeeded, so later calls
        // never read a stale copy.
        if (path != null) {
            try {
                new File(path).delete();
            } catch (Exception e) {
            }
        }

        if (path2 != null) {
            try {
                new File(path2).delete();
            } catch (Exception e) {
            }
        }

        // A client created here is disconnected here; a client passed in by the caller stays open
        // and remains the caller's to close.
        try {
            if (disconnect && ftp != null) ftp.disconnect();
        } catch (Exception e) {
        }

        return map;
    }


    /**
     * Opens the FTP connection on its own thread; the caller polls running and then reads
     * ftpClient, which is null if connecting failed.
     */
    final class FtpConnectThread extends Thread {

        public boolean running = true;
        public BoxFTPClient ftpClient = null;
        private ProjectData.device device = null;

        public FtpConnectThread(final ProjectData.device device) {
            super();

            this.device = device;
        }

        @Override
        public final void run() {
            if (this.device != null) {
                try {

                    this.ftpClient = new BoxFTPClient();

                    if (ftpClient != null) {

                        // Credentials come from the first device-type entry whose name matches the
                        // device type; with no match the client is left unconnected but non-null.
                        for (final ProjectData.TypeDevice d : ProjectData.typeDeviceArray) {
                            if (d.name.equalsIgnoreCase(this.device.type)) {
                                ftpClient.connect(this.device.ip, this.device.port, d.ftpName, d.ftpPassword);
                                break;
                            }
                        }

                    }

                } catch (Exception e) {
                    try {
                        ftpClient.disconnect();
                    } catch (Exception e2) {
                        data.printStackTrace(e);
                    }
                    ftpClient = null;
                }
            }


            // Cleared on success and on failure alike, so a waiting caller always stops polling.
            this.running = false;
        }
    }
    private int counter = 0;

    public final HashMap<String, String> getSystemDB(ProjectData.device device0, Integer desired_server_port) {
        HashMap<String, String> db = new HashMap<>();

        if (device0 != null) {
            String httpsURL = "";
            File file1 = new File(data.getHomeDir() + File.separator + "free_sd_space.json");
            try {
                Boolean res = null;
                httpsURL = "http://" + device0.ip + ":" + desired_server_port.toString() + "/data/every/free_sd_space.json";
                res = (new DownloadUtility()).copyFromURL(httpsURL, file1.getAbsoluteFile());
                if (res == false) {
                    //if connection over http not working, try connect over https
                    httpsURL = "https://" + device0.ip + ":" + desired_server_port.toString() + "/data/every/free_sd_space.json";
                    res = (new DownloadUtility()).copyFromURL(httpsURL, file1.getAbsoluteFile());
                }

                if (res != null && res) {

                    FileInputStream in = new FileInputStream(file1);
                    String x = "";
                    try {
                        x = IOUtils.toString(in);
                    } catch (Exception e) {
                    }
                    try {
                        in.close();
                    } catch (Exception e) {
                    }

                    if (!x.isEmpty()) {
                        HashMap<String, Object> jj = (HashMap<String, Object>) JSONValue.parse(x);
                        Iterator<Map.Entry<String, Object>> it = jj.entrySet().iterator();

                        while (it.hasNext()) {
                            Map.Entry<String, Object> pairs = it.next();
                            String key = pairs.getKey();
                            Object d = pairs.getValue();
                            if (d.getClass().equals(String.class)) {
                                db.put(key, (String) d);
                            } else if (d.getClass().equals(Long.class)) {
                                db.put(key, ((Long) d).toString());
                            }
                        }

                        // the serial number arrives XOR-masked
                        String sn = db.get("sn");
                        if (sn != null) {
                            try {
                                Long l_sn = Long.valueOf(sn);
                                l_sn = l_sn ^ 123456789;
                                db.put("sn", String.valueOf(l_sn));
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }

            if (file1.exists()) {
                try {
                    file1.delete();
                } catch (Exception e) {
                }
            }
        }
        return db;
    }

    public final Map<String, String> getLicFile(ProjectData.device device0, BoxFTPClient client) {
        Map<String, String> db = new HashMap<>();

        boolean closeFtp = false;

        if (client == null)
            closeFtp = true;

        if (device0 != null) {
            try {
                if (client == null)
                    client = connectDevice(device0, false);

                if (client != null && client.isConnected()) {
                    if (device0.type.equals("myBOX")) {

                        String folder = data.getHomeDir();
                        String sep = File.separator;
                        String localName = folder + sep + "free_sd_space.json";

                        boolean res = download(client, "free_sd_space.json", localName, false);
                        if (res) {
                            File file1 = new File(localName);
                            parseLicFile(file1, db);
                        }

                        try {
                            new File(localName).delete();
                        } catch (Exception e) {
                        }
                    } else {
                        String folder = data.getHomeDir();
                        String sep = File.separator;
                        String localName = folder + sep + "lic.txt";

                        boolean res = download(client, "lic.txt", localName, false);
                        if (res) {
                            File file1 = new File(localName);
                            parseLicFile(file1, db);
                        }

                        try {
                            new File(localName).delete();
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }

        try {
            if (closeFtp && client != null) {
                client.disconnect();
            }
        } catch (Exception e) {
        }

        return db;
    }

    private static void parseLicFile(File file, Map<String, String> db) {
        if (file.exists() && file.length() > 0) {
            BufferedReader br = null;
            try {
                String x, line;
                br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));

                x = br.readLine();
                if (x != null && !x.isEmpty()) {
                    line = x.substring(1, x.length() - 1);

                    String[] strings = line.split(",");
                    if (strings != null && strings.length > 0) {
                        for (String item : strings) {
                            String[] val = item.trim().split(":", 2);
                            if (val != null && val.length == 2)
                                db.put(val[0].replace("\"", "").trim(), val[1].replace("\"", "").trim());
                        }
                    }
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
            try {
                br.close();
            } catch (Exception e) {
            }
        }
    }

    public final HashMap<String, String> getLicFile(ProjectData.device device0) {
        HashMap<String, String> db = null;

        if (device0 != null) {
            try {
                Boolean res = null;
                String httpsURL = "";
                String fileName = "lic.txt";

                //http://192.168.10.101:80/data/every/free_sd_space.json
                if (device0.type.equals("myBOX"))
                    fileName = "free_sd_space.json";

                File file1 = new File(data.getHomeDir() + File.separator + "lic.txt");

                if (device0.connType == 1) { //via http
                    httpsURL = "http://" + device0.ip + ":" + device0.port + "/data/every/" + fileName;
                    res = (new DownloadUtility()).copyFromURL(httpsURL, file1.getAbsoluteFile());
                } else if (device0.connType == 2) { //via https
                    httpsURL = "https://" + device0.ip + ":" + device0.port + "/data/every/" + fileName;
                    res = (new DownloadUtility()).copyFromURL(httpsURL, file1.getAbsoluteFile());
                }

                if (res != null && res) {

                    if (device0.type.equals("myBOX")) {
                        db = new HashMap<>();
                        parseLicFile(file1, db);
                        if (db.isEmpty())
                            db = null;
                    } else {
                        BufferedReader br = null;
                        try {
                            String x, line;
                            if (file1.exists() && file1.length() > 0) {
                                br = new BufferedReader(new InputStreamReader(new FileInputStream(file1), "UTF-8"));

                                x = br.readLine();
                                if (x != null && !x.isEmpty()) {
                                    line = x.substring(1, x.length() - 1);

                                    String[] strings = line.split(",");
                                    if (strings != null && strings.length > 0) {
                                        for (String item : strings) {
                                            String[] val = item.trim().split(":", 2);
                                            if (val != null && val.length == 2) {
                                                if (db == null)
                                                    db = new HashMap<>();
                                                db.put(val[0].replace("\"", "").trim(), val[1].replace("\"", "").trim());
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        } finally {
                            if (br != null)
                                br.close();
                        }
                    }

                    try {
                        file1.delete();
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }
        }

        return db;
    }

    public final boolean sendByHttp(ProjectData.device device0, String fullName, JLabel mesgJL) {

        boolean success = false;
        OutputStream output = null;
        PrintWriter writer = null;
        HttpURLConnection httpConn = null;

        try {
            File uploadFile = new File(fullName);
            String strURL = "http://" + device0.ip + ":" + device0.port + "/upload?" + uploadFile.getName();
            final String baseUserPass = Base64.encodeBase64String((device0.httpName + ":" + device0.httpPassword).getBytes());
            final String charset = "UTF-8";
            final String boundary = Long.toHexString(System.currentTimeMillis());

            if (device0.connType == 2) { //via https
                strURL = strURL.replace("http://", "https://");
            }

            final URL uTMP = new URL(strURL);
            httpConn = (HttpURLConnection) uTMP.openConnection();
            httpConn.setRequestMethod("POST");
            httpConn.setDoOutput(true);
            httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            httpConn.setRequestProperty("Authorization", "Basic " + baseUserPass);
            httpConn.setConnectTimeout(10 * 1000);
            httpConn.setReadTimeout(10 * 1000);

            output = httpConn.getOutputStream();

            if (ProjectData.DEBUG)
                System.out.println("...... url: " + strURL);

            try {
                writer = new PrintWriter(new OutputStreamWriter(output, charset), true);

                Files.copy(uploadFile.toPath(), output);
                output.flush();

                if (ProjectData.DEBUG) {
                    if (device0.connType == 2) {
                        System.out.println(".... Upload to https: " + uploadFile.getName());
                    } else {
                        System.out.println(".... Upload to http: " + uploadFile.getName());
                    }
                }
            } catch (Exception e) {
                if (writer != null) {
                    writer.close();
                    writer = null;
                }
                if (output != null) {
                    output.close();
                    output = null;
                }
            } finally {
                if (writer != null) {
                    writer.close();
                    writer = null;
                }
                if (output != null) {
                    output.close();
                    output = null;
                }
            }

            // shows a running seconds counter on the label while waiting for the response
            Flag flag = new Flag();
            if (mesgJL != null) {
                final String oldText = mesgJL.getText();

                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int j = 0;
                        while (flag.enabled && ++j < 10 * 60) {
                            try {
                                if (j % 3 == 0)
                                    mesgJL.setText(oldText + "  " + j / 3);
                                    
                                Thread.sleep(100);
                            } catch (Exception ee) {}
                        }
                    }
                })).start();
            }

            final int responseCode = httpConn.getResponseCode();

            flag.enabled = false;

            if (ProjectData.DEBUG)
                System.out.println("...... response: " + responseCode);

            if (httpConn != null) {
                try {
                    httpConn.disconnect();
                } catch (Exception e) {
                }
            }
            if (responseCode == HttpURLConnection.HTTP_OK) {
                success = true;
            } else {
                success = false;
            }

        } catch (Exception ex) {
            data.printStackTrace(ex);

            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                }

            }
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                }

            }
            if (httpConn != null) {
                try {
                    httpConn.disconnect();
                } catch (Exception e) {
                }
            }

            success = false;
        }

        return success;
    }

    /**
     * Reads the URL from the device; with auth set it sends the device's HTTP name and password
     * (Basic). With dest == null it returns the body as a String, otherwise it writes the body to
     * dest and returns that File. Returns null when the request fails or the answer is not 200.
     */
    @SuppressWarnings("unchecked")
    public final <T> T getFromURL(ProjectData.device device0, String url, File dest, boolean auth) {
        HttpURLConnection httpConn = null;
        try {
            httpConn = (HttpURLConnection) new URL(url).openConnection();
            httpConn.setRequestMethod("GET");
            if (auth && device0 != null) {
                final String baseUserPass = Base64.encodeBase64String((device0.httpName + ":" + device0.httpPassword).getBytes());
                httpConn.setRequestProperty("Authorization", "Basic " + baseUserPass);
            }
            httpConn.setConnectTimeout(10 * 1000);
            httpConn.setReadTimeout(60 * 1000);

            if (ProjectData.DEBUG)
                System.out.println("...... url: " + url);

            if (httpConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (java.io.InputStream in = httpConn.getInputStream()) {
                if (dest == null) {
                    return (T) IOUtils.toString(in, "UTF-8");
                }
                FileUtils.copyInputStreamToFile(in, dest);
                return (T) dest;
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
            return null;
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
    }

    public final boolean upload(BoxFTPClient client, String fullFilePath, boolean no_overwrite) {
        return upload(client, fullFilePath, no_overwrite, null);
    }

    public final boolean upload(BoxFTPClient client, String fullFilePath, boolean no_overwrite, JLabel statusLabel) {
        boolean success = false;

        File f = new File(fullFilePath);
        success = client.upload(fullFilePath, f.getName(), no_overwrite, statusLabel);

        return success;
    }

    public final boolean download(BoxFTPClient client, String file1, String path2, boolean no_overwrite) {
        boolean success = false;

        success = client.download(path2, file1, no_overwrite);

        return success;
    }

    public final BoxFTPClient connectDevice(ProjectData.device device0, boolean wait) {
        BoxFTPClient client = null;

        ProgressHandle ph = null;
        if (wait) {
            ph = ProgressHandleFactory.createHandle(bundle.getString("CONNECTING..."));
            ph.start();
        }

        client = connectWithTimeout(device0);

        if (ph != null)
            ph.finish();

        return client;
    }

    private BoxFTPClient connectWithTimeout(ProjectData.device device0) {
        int j = 0;
        BoxFTPClient client = null;
        FtpConnectThread t = new FtpConnectThread(device0);
        t.start();
        while (t.running) {
            if (++j > 300)
                break;
            try {
                Thread.sleep(100);
            } catch (Exception ex) {
            }
        }

        if (t.running) {
            try {
                t.ftpClient.abortCurrentDataTransfer(true);
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
            try {
                t.interrupt();
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
            client = null;
        } else
            client = t.ftpClient;

        return client;
    }

    public final void repaintStrom() {
        try {
            TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (tc != null) {

                ProjectTopComponent ptc = (ProjectTopComponent) tc;
                ExplorerManager mgr = ptc.getExplorerManager();
                RootNode rootNode = new RootNode(new ProjectChildren());
                mgr.setRootContext(rootNode);
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    public final void showProject() {

        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tc != null) {
            ProjectTopComponent  ptc   = (ProjectTopComponent) tc;
            ExplorerManager mgr   = ptc.getExplorerManager();
            Node            root  = mgr.getRootContext();
            ProjectChildren pc    = (ProjectChildren) root.getChildren();
            pc.setProjects(data.projects);
        }
    }

    public final void addProject(Project p, Project after) {
        try {
            Project[] pX;

            if (data.projects != null) {
                pX = new Project[data.projects.length + 1];

                if (after != null) {

                    int inX = 0;
                    for (Project item : data.projects) {
                        pX[inX++] = item;
                        if (item == after) {
                            pX[inX++] = p;
                        }
                    }
                } else {
                    System.arraycopy(data.projects, 0, pX, 0, data.projects.length);
                    pX[data.projects.length] = p;
                }

            } else {
                pX = new Project[1];
                pX[0] = p;
            }

            data.saveProjects(pX);
            data.projects = pX;

            showProject();
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    public final void closeProject(String name) {
        try {
            Project[] pX = new Project[data.projects.length - 1];
            int j = 0;
            for (Project item : data.projects) {
                if (!item.getName().equals(name))
                    pX[j++] = item;
            }

            data.saveProjects(pX);
            data.projects = pX;

            showProject();
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    public final void addView(Project masterProject, ProjectData.obrazovka o) {
        try {
            masterProject.getData().obrazovky.add(o);
            masterProject.getData().writeSVG();
            showElement(masterProject, "Views");
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    public final void addLayoutView(Project masterProject, ProjectData.obrazovka o) {
        try {
            masterProject.getData().layoutObr.add(o);
            masterProject.getData().writeLayoutSVG();
            showPart(masterProject, "Layouts", "Layout Views");
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    public final void closeView(Project masterProject, String name) {
        try {
            for (ProjectData.obrazovka item : masterProject.getData().obrazovky) {
                if (item.name.equals(name)) {

                    String fullFilePath = masterProject.getData().cesta + File.separator + name + ".svg";
                    try {
                        File f = new File(fullFilePath);
                        f.delete();

                        try {
                            File ef = new File(fullFilePath.substring(0, fullFilePath.length()-4) + ".eff");
                            ef.delete();
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }
                        try {
                            File mf = new File(fullFilePath + ".mem");
                            mf.delete();
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }
                        try {
                            File jsf = new File(fullFilePath + ".js");
                            jsf.delete();
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }
                        try {

                            File f1 = new File(fullFilePath + ".key");
                            f1.delete();
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }

                        masterProject.getData().obrazovky.remove(item);
                        masterProject.getData().writeSVG();
                        showElement(masterProject, "Views");
                    } catch (Exception e) {
                        data.printStackTrace(e);
                    }

                    break;
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    public final void closeDocument(Project masterProject, String name) {
        try {
            String fullFilePath = masterProject.getData().cesta + File.separator + "Documents" + File.separator + name;
            try {
                File f = new File(fullFilePath);
                f.delete();
                masterProject.getData().readDocuments();
                showElement(masterProject, "Documents");
            } catch (Exception e) {
                data.printStackTrace(e);
            }

        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    public final void addTrend(Project masterProject, trendAdv o) {
        try {
            masterProject.getData().trendyAdv.add(o);
            masterProject.getData().writeTrendsAdv();
            showElement(masterProject, "AdvancedTrends");
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    public final void closeAdvTrend(Project masterProject, String name) {
        try {
            final String fullName = name;
            for (trendAdv item : masterProject.getData().trendyAdv) {
                if (item.name.equals(fullName)) {

                    String fullFilePath = masterProject.getData().cesta + File.separator + name + ".trnd";
                    try {
                        File f = new File(fullFilePath);
                        f.delete();

                        // give the file system up to about a second to drop the file
                        int j = 100;
                        while (j > 0 && f.exists()) {
                            --j;
                            try {
                                Thread.sleep(10);
                            } catch (Exception ex) {
                            }
                        }

                        masterProject.getData().trendyAdv.remove(item);
                        masterProject.getData().writeTrendsAdv();
                        showElement(masterProject, "AdvancedTrends");
                    } catch (Exception e) {
                        data.printStackTrace(e);
                    }

                    break;
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    public final void addDatalog(Project masterProject, ProjectData.datalog o) {
        try {
            masterProject.getData().datalogs.datalogs.add(o);
            masterProject.getData().writeDatalogs();

            if (o.scriptDatalog)
                showPart(masterProject, "Scripts", "Script Data-logs");
            else
                showElement(masterProject, "Datalogs");
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    public final void addAggregateDatalog(Project masterProject, ProjectData.aggregate a, ProjectData.datalog o) {
        try {
            masterProject.getData().aggregates.data.add(a);
            masterProject.getData().writeAggregates();

            masterProject.getData().datalogs.datalogs.add(o);
            masterProject.getData().writeDatalogs();

            showElement(masterProject, "Aggregate");
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
    
    /**
     * Rebuilds the category list under the tree node whose display name equals the project name.
     * Only projects of type 0 get categories; for other types the matching node is left as is. It
     * stops at the first node with that name.
     */
    public final void showCategories(Project project) {
        try {
            TopComponent projectTc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (projectTc != null) {
                ExplorerManager em = ((ProjectTopComponent)projectTc).getExplorerManager();
                Children childrenRoot = em.getRootContext().getChildren();
                // Projects are matched by display name, so two open projects with the same name
                // resolve to whichever node comes first.
                for (Node nodeTmp : childrenRoot.getNodes()) {
                    if (nodeTmp.getDisplayName().equals(project.getName())) {
                        if (project.getType() == ProjectData.TypeProject) {
                            Children childRoot = nodeTmp.getChildren();
                            Category[] cat = getCategories(project);
                            ((CategoryChildren) childRoot).setCategories(cat);
                        }
                        break;
                    }
                }
            }    
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
    
    /**
     * Rebuilds the element list of one category under the project's node. The category name must
     * be one of the fixed strings below; any other name leaves the children unchanged. Unlike the
     * other methods, exceptions here are swallowed without being logged.
     */
    public final void showElement(Project project, String categoryName) {
        try {
            TopComponent projectTc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (projectTc != null) {
                ExplorerManager em = ((ProjectTopComponent)projectTc).getExplorerManager();
                Children childrenRoot = em.getRootContext().getChildren();
                for (Node nodeTmp : childrenRoot.getNodes()) {
                    if (nodeTmp.getDisplayName().equals(project.getName())) {
                        Children childRoot = nodeTmp.getChildren();
                        for (Node childRootTmp : childRoot.getNodes()) {
                            if (childRootTmp.getName().equals(categoryName)) {
                                Children child = childRootTmp.getChildren();
                                // The cast assumes every category child of the project node is a
                                // CategoryNode.
                                Category category = ((CategoryNode)childRootTmp).category;
                                if (project.getType() == ProjectData.TypeProject) {
                                    Element[] elements;
                                    if (categoryName.equals("Views")) {
                                        elements = new Element[project.getData().obrazovky.size()];
                                        int i = 0;
                                        for (ProjectData.obrazovka view : project.getData().obrazovky) {
                                            elements[i++] = new Element(category, view.name, "org/renvimex/myscadaproject/icon/view.png", true);
                                        }
                                        ((ElementChildren)child).setElements(elements);
                                    } else if (categoryName.equals("Layouts")) {
                                        // One extra slot for the fixed "Layout Views" entry, which
                                        // always comes first. With 3 layouts the array holds 4
                                        // elements.
                                        elements = new Element[category.getProjectData().layouts.list.size() + 1];
                                        int i = 0;
                                        // The "Layout Views" entry is built with false as its last
                                        // argument, unlike the real layouts; the same goes for
                                        // "default" in Sounds.
                                        elements[i++] = new Element(category, "Layout Views", "org/renvimex/myscadaproject/icon/layoutview.png", false);
                                        for (Layout lay : category.getProjectData().layouts.list) {
                                            elements[i++] = new Element(category, lay.getName(), "org/renvimex/myscadaproject/icon/layout.png", true);
                                        }
                                        ((ElementChildren)child).setElements(elements);
                                    } else if (categoryName.equals("Documents")) {
                                        elements = new Element[project.getData().documents.size()];
                                        int i = 0;
                                        for (ProjectData.document dokument : project.getData().documents) {
                                            // PDF documents get an empty icon path, and the other
                                            // documents get the generic file icon.
                                            if (dokument.name.toLowerCase().endsWith(".pdf")) {
                                                elements[i++] = new Element(category, dokument.name, "", true);
                                            } else {
                                                elements[i++] = new Element(category, dokument.name, "org/renvimex/myscadaproject/icon/file.png", true);
                                            }
                                        }
                                        ((ElementChildren)child).setElements(elements);
                                    } else if (categoryName.equals("Reports")) {
                                        elements = new Utility().getReportsElements(category);
                                        ((ElementChildren)child).setElements(elements);
                                    } else if (categoryName.equals("Recipes")) {
                                        elements = new Utility().getRecipesElements(category);
                                        ((ElementChildren)child).setElements(elements);
                                    } else if (categoryName.equals("AdvancedTrends")) {
                                        elements = new Element[project.getData().trendyAdv.size()];
                                        int i = 0;
                                        for (trendAdv tad : project.getData().trendyAdv) {
                                            elements[i++] = new Element(category, tad.name, "org/renvimex/myscadaproject/icon/trend.png", true);
                                        }
                                        ((ElementChildren)child).setElements(elements);
                                    } else if (categoryName.equals("Datalogs")) {
                                        // The array is sized by getSize(false, false) while the
                                        // loop below skips script datalogs. The two counts must
                                        // agree: a larger size leaves trailing null elements, a
                                        // smaller one makes the loop throw.
                                        elements = new Element[project.getData().datalogs.getSize(false, false)];
                                        int i = 0;
                                        for (ProjectData.datalog dat : project.getData().datalogs.datalogs) {
                                            if (!dat.scriptDatalog) {
                                                elements[i++] = new Element(category, dat.name, "", true);
                                            }
                                        }
                                        ((ElementChildren)child).setElements(elements);
                                    } else if (categoryName.equals("Aggregate")) {
                                        elements = new Element[project.getData().aggregates.data.size()];
                                        int i = 0;
                                        for (ProjectData.aggregate aggregate : project.getData().aggregates.data) {
                                            elements[i++] = new Element(category, aggregate.name, "", true);
                                        }
                                        ((ElementChildren)child).setElements(elements);
                                    } else if (categoryName.equals("Scripts")) {
                                        elements = getElementScript(category);
                                        ((ElementChildren)child).setElements(elements);
                                    } else if (categoryName.equals("Sounds")) {
                                        // Sized as all sounds minus the default ones plus one slot
                                        // for the fixed "default" entry. With 7 sounds of which 3
                                        // are default, that is 7 - 3 + 1 = 5 slots: "default" plus
                                        // the 4 non-default sounds. This only fits if every sound
                                        // with def set is among getDefaultSounds(); otherwise the
                                        // loop overruns the array.
                                        elements = new Element[project.getData().sounds.size() - project.getData().getDefaultSounds().size() + 1];
                                        int i = 0;
                                        elements[i++] = new Element(category, "SoundsDef", "org/renvimex/myscadaproject/icon/soundsDefault.png", false);
                                        for (ProjectData.sound son : project.getData().sounds) {
                                            if (!son.def) {
                                                elements[i++] = new Element(category, son.name, "", true);
                                            }
                                        }
                                        ((ElementChildren)child).setElements(elements);
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }    
        } catch (Exception ex) {
        }
    }
    
    /**
     * Rebuilds the parts shown under one element of one category. Element names are matched
     * against fixed strings, and unknown names leave the children unchanged.
     */
    public final void showPart(Project project, String categoryName, String elementName) {
        try {
            TopComponent projectTc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (projectTc != null) {
                ExplorerManager em = ((ProjectTopComponent)projectTc).getExplorerManager();
                Children childrenRoot = em.getRootContext().getChildren();
                for (Node nodeTmp : childrenRoot.getNodes()) {
                    if (nodeTmp.getDisplayName().equals(project.getName())) {
                        Children childRoot = nodeTmp.getChildren();
                        for (Node childRootTmp : childRoot.getNodes()) {
                            if (childRootTmp.getName().equals(categoryName)) {
                                Node[] nodesElement = childRootTmp.getChildren().getNodes();
                                if (project.getType() == ProjectData.TypeProject) {
                                    for (Node nodeElement : nodesElement) {
                                        // This cast assumes every child of a category node is an
                                        // ElementNode; any other node type throws, and the outer
                                        // catch logs it.
                                        Element element = ((ElementNode)nodeElement).element;
                                        if (element.getName().equals(elementName)) {
                                            Children child = nodeElement.getChildren();
                                            if (elementName.equals("Layout Views")) {
                                                Part[] elements = new Part[element.getProjectData().layoutObr.size()];
                                                int i = 0;
                                                for (ProjectData.obrazovka view : element.getProjectData().layoutObr) {
                                                    elements[i++] = new Part(element, view.name, "org/renvimex/myscadaproject/icon/view.png", true);
                                                }
                                                ((PartChildren)child).setParts(elements);
                                            } else if (elementName.equals("Script Variables Tables")) {
                                                Part[] elements = new Part[project.getData().scripts.variablesScript.size()];
                                                int i = 0;
                                                for (ProjectData.scriptVariables view : project.getData().scripts.variablesScript) {
                                                    elements[i++] = new Part(element, view.name, "org/renvimex/myscadaproject/icon/scriptVariable.png", true);
                                                }
                                                ((PartChildren)child).setParts(elements);
                                            } else if (elementName.equals("PLC Variables Tables")) {
                                                Part[] elements = new Part[project.getData().scripts.variablesPLC.size()];
                                                int i = 0;
                                                for (ProjectData.scriptVariables view : project.getData().scripts.variablesPLC) {
                                                    elements[i++] = new Part(element, view.name, "org/renvimex/myscadaproject/icon/scriptVariable.png", true);
                                                }
                                                ((PartChildren)child).setParts(elements);
                                            } else if (elementName.equals("Script Data-logs")) {
                                                // Sized by getSize(true, false) while the loop keeps
                                                // only script datalogs that are not hidden; the
                                                // count and the filter must match, or the array is
                                                // left with nulls or overruns.
                                                Part[] elements = new Part[project.getData().datalogs.getSize(true, false)];
                                                int i = 0;
                                                for (ProjectData.datalog dat : project.getData().datalogs.datalogs) {
                                                    if (dat.scriptDatalog && !dat.hideDatalog) {
                                                        elements[i++] = new Part(element, dat.name, "org/renvimex/myscadaproject/icon/datalog.png", true);
                                                    }
                                                }
                                                ((PartChildren)child).setParts(elements);
                                            } else if (elementName.equals("Timed")) {
                                                Part[] elementsFind = getTimedParts(element);
                                                ((PartChildren)child).setParts(elementsFind);
                                            } else if (elementName.equals("Python")) {
                                                Part[] elementsFind = getPythonParts(element);
                                                ((PartChildren)child).setParts(elementsFind);
                                            } else if (elementName.equals("UserFiles")) {
                                                Part[] elementsFind = getUserFilesParts(element);
                                                ((PartChildren)child).setParts(elementsFind);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }    
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
    
    /**
     * Deletes the datalog's files and list entry, then drops every datalog view that refers to it.
     * Returns true only if a matching datalog was a script datalog; false when none matched or
     * removal failed before the flag was set.
     */
    public final boolean closeDatalog(Project project, String name) {
        boolean script = false;
        try {
            for (ProjectData.datalog dat : project.getData().datalogs.datalogs) {
                if (dat.name.equals(name)) {
                    String cesta = project.getData().cesta + File.separator + name + ".dlg";
                    try {
                        File f = new File(cesta);
                        f.delete();
                    } catch (Exception ex) {}
                    // Each sibling file (.dlg, .dlgid, .dlg.json) is deleted in its own try, so a
                    // failure on one does not stop the rest. The list entry is removed only in the
                    // last block.
                    try { // id file
                        File f = new File(cesta + "id");
                        f.delete();
                    } catch (Exception ex) {}
                    try {
                        cesta = cesta + ".json";
                        File f = new File(cesta);
                        f.delete();
                        
                        // The flag is captured before the entry is removed, so the caller and the
                        // refresh below know which tree branch held the datalog.
                        script = dat.scriptDatalog;
                        
                        // Removing while iterating is only safe here because the loop breaks right
                        // after; the list is not touched again in this pass.
                        project.getData().datalogs.datalogs.remove(dat);
                        project.getData().writeDatalogs();
                        
                        // Script datalogs appear under Scripts > Script Data-logs, the others
                        // under the Datalogs category, so only the branch that showed it is
                        // rebuilt.
                        if (script) {
                            showPart(project, "Scripts", "Script Data-logs");
                        } else {
                            showElement(project, "Datalogs");
                        }
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                    break;
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        // Runs even when no datalog named name was found or its removal failed, so views that
        // point to a missing datalog are still cleaned up.
        try {
            boolean odstraneno = false;
            boolean find = true;
            // Removing inside a for-each over the same list would fail on the next iteration, so
            // each pass removes one match, breaks, and rescans until a pass finds nothing. Every
            // view bound to the datalog is removed, duplicates included.
            while (find) {
                find = false;
                for (datalogView view : project.getData().datalogViews) {
                    if (view.datalog.equals(name)) {
                        project.getData().datalogViews.remove(view);
                        find = true;
                        odstraneno = true;
                        break;
                    }
                }
            }
            // The datalog views are written back only when something was removed, so an unknown
            // name leaves the views file untouched.
            if (odstraneno) {
                project.getData().writeDatalogViews();
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return script;
    }

    /**
     * Removes a script item of the given type. Table types only edit the project lists and rewrite
     * scripts. Timed and UserFiles delete from disk under the project's Scripts folder, then
     * refresh the tree and select the parent node.
     */
    public final void closeScript(Project project, String name, String type, String schedule) {
        try {
            switch (type) {
                case "Script Variables Tables":
                    for (ProjectData.scriptVariables dat : project.getData().scripts.variablesScript) {
                        if (dat.name.equals(name)) {
                            try {
                                // Removal inside the for-each is followed by break, which ends the
                                // iteration before the list is read again.
                                project.getData().scripts.variablesScript.remove(dat);
                                project.getData().writeScripts();
                                showPart(project, "Scripts", "Script Variables Tables");
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                            break;
                        }
                    }   break;
                case "PLC Variables Tables":
                    for (ProjectData.scriptVariables dat : project.getData().scripts.variablesPLC) {
                        if (dat.name.equals(name)) {
                            try {
                                project.getData().scripts.variablesPLC.remove(dat);
                                project.getData().writeScripts();
                                showPart(project, "Scripts", "PLC Variables Tables");
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                            break;
                        }
                    }   break;
                case "Timed":
                    try {
                        String cesta = project.getData().cesta + File.separator + "Scripts" + File.separator;
                        // An empty schedule means the item sits directly in the Scripts folder;
                        // otherwise it sits in a schedule subfolder of that name.
                        if (!schedule.isEmpty()) cesta += schedule + File.separator;
                        File f = new File(cesta + name);
                        if (f.isDirectory()) {
                            new org.renvimex.datamodule.Utility().deleteDir(f.getCanonicalPath());
                        } else {
                            try {
                                f.delete();
                            } catch (Exception ex) {}
                        }
                        // Waits at most 100 x 10 ms = 1 second for the file or directory to vanish
                        // before refreshing, then refreshes anyway even if it still exists.
                        int i = 100;
                        while (--i  >= 0 && f.exists()) {
                            try {
                                Thread.sleep(10);
                            } catch (Exception ex) {}
                        }
                        // Posted to the event thread so the tree is rebuilt after this method
                        // returns; the delete and the wait above have already run on the calling
                        // thread, so the refresh sees the file gone unless the 1 second wait ran
                        // out.
                        SwingUtilities.invokeLater(new Runnable() { // refresh the tree later on the event thread
                            @Override
                            public void run() {
                                if (schedule.isEmpty()) {
                                    showPart(project, "Scripts", "Timed");
                                    selectNode(project, "Scripts", "Timed", null, null, 0);
                                } else {
                                    showSubPart(project, "Scripts", "Timed", schedule);
                                    selectNode(project, "Scripts", "Timed", schedule, null, 0);
                                }
                            }
                        });
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }   break;
                case "UserFiles":
                    // UserFiles live one level deeper than Timed scripts, under Scripts/UserFiles,
                    // with the optional schedule subfolder after that.
                    String cesda = project.getData().cesta + File.separator + "Scripts" + File.separator + "UserFiles" + File.separator;
                    if (!schedule.isEmpty()) cesda += schedule + File.separator;
                    File fda = new File(cesda + name);
                    if (fda.isDirectory()) {
                        new org.renvimex.datamodule.Utility().deleteDir(fda.getCanonicalPath());
                    } else {
                        try {
                            fda.delete();
                        } catch (Exception ex) {}
                    }
                    int id = 100;
                    while (--id  >= 0 && fda.exists()) {
                        try {
                            Thread.sleep(10);
                        } catch (Exception ex) {}
                    }
                    SwingUtilities.invokeLater(new Runnable() { // refresh the tree later on the event thread
                        @Override
                        public void run() {
                            if (schedule.isEmpty()) {
                                showPart(project, "Scripts", "UserFiles");
                                selectNode(project, "Scripts", "UserFiles", null, null, 0);
                            } else {
                                showSubPart(project, "Scripts", "UserFiles", schedule);
                                selectNode(project, "Scripts", "UserFiles", schedule, null, 0);
                            }
                        }
                    });
                    break;
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
    
    /**
     * Deletes a file or folder under the project's Python folder, or its subPartName subfolder
     * when that is not empty, then refreshes and reselects the Python branch on the event thread.
     */
    public final void closePython(Project project, final String name, final String subPartName) {
        try {
            String cesta = project.getData().cesta + File.separator + "Python";
            if (!subPartName.isEmpty()) cesta += File.separator + subPartName;
            File f = new File(cesta, name);
            if (f.isDirectory()) {
                new org.renvimex.datamodule.Utility().deleteDir(f.getCanonicalPath());
            } else {
                try {
                    f.delete();
                } catch (Exception ex) {}
            }
            // Same bounded 1 second wait as for scripts, so the refresh normally no longer lists
            // the deleted entry.
            int i = 100;
            while (--i  >= 0 && f.exists()) {
                try {
                    Thread.sleep(10);
                } catch (Exception ex) {}
            }
            SwingUtilities.invokeLater(new Runnable() { // refresh the tree later on the event thread
                @Override
                public void run() {
                    if (subPartName.isEmpty()) {
                        showPart(project, "Scripts", "Python");
                        selectNode(project, "Scripts", "Python", null, null, 0);
                    } else {
                        showSubPart(project, "Scripts", "Python", subPartName);
                        selectNode(project, "Scripts", "Python", subPartName, null, 0);
                    }
                }
            });
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /**
     * Refills the sub-part children of one part node from disk. It only acts when the project's
     * type is 0 and the element is "Timed", "UserFiles" or "Python". Any other case leaves the
     * tree unchanged, and every exception is logged, not rethrown.
     */
    public final void showSubPart(Project project, String category, String element, String part) {
        try {
            TopComponent prjtc;
            // Returns quietly when the project window is not open, so callers can invoke this
            // before the window exists.
            if ((prjtc = WindowManager.getDefault().findTopComponent("ProjectTopComponent")) != null) {
                ExplorerManager nm = ((ProjectTopComponent) prjtc).getExplorerManager();
                Node root = nm.getRootContext();
                for (Node prjNode : root.getChildren().getNodes()) {
                    // Projects are matched by display name here, while selectNode and refreshNode
                    // match by project path. Two projects with the same name would resolve to the
                    // first node found.
                    if (prjNode.getDisplayName().equals(project.getName())) {
                        for (Node ctNode : prjNode.getChildren().getNodes()) {
                            if (ctNode.getName().equals(category)) {
                                Node[] ele = ctNode.getChildren().getNodes();
                                if (project.getType() == ProjectData.TypeProject) {
                                    for (Node eleNode : ele) {
                                        // The cast assumes every child of a category node is an
                                        // ElementNode. Any other node type throws
                                        // ClassCastException, which the outer catch logs.
                                        Element ele_ = ((ElementNode) eleNode).element;
                                        if (ele_.getName().equals(element)) {
                                            for (Node parNode : eleNode.getChildren().getNodes()) {
                                                Part par_ = ((PartNode) parNode).part;
                                                if (par_.getName().equals(part)) {
                                                    // The cast further down assumes this part's Children
                                                    // is a SubPartChildren. Otherwise the inner catch
                                                    // logs the error and the part is left as it was.
                                                    Children part_c = parNode.getChildren();
                                                    switch (element) {
                                                        case "Timed":
                                                        case "UserFiles":
                                                            try {
                                                                java.io.FileFilter fileFilter = new java.io.FileFilter() {
                                                                    @Override
                                                                    public boolean accept(File file) {
                                                                        // Skips hidden entries whose names start with a dot,
                                                                        // such as ".git", so they never show up as
                                                                        // sub-parts.
                                                                        if (!(file.getName().startsWith("."))) {
                                                                            return true;
                                                                        } else {
                                                                            return false;
                                                                        }
                                                                    }
                                                                };
                                                                // "Timed" parts sit directly under Scripts, while
                                                                // "UserFiles" parts sit one level deeper. For a part
                                                                // "a" this gives <proj>/Scripts/a or
                                                                // <proj>/Scripts/UserFiles/a.
                                                                String dir = par_.getProject().getPathProj() + File.separator + "Scripts" + File.separator;
                                                                if (element.equals("UserFiles")) {
                                                                    dir = dir + element + File.separator;
                                                                }
                                                                dir = dir + part;
                                                                File f = new File(dir);
                                                                // listFiles returns null when the path is not a
                                                                // readable directory, such as when the part is a
                                                                // plain file. The length access then throws, gets
                                                                // logged, and the sub-parts are left untouched.
                                                                File[] lstFiles = f.listFiles(fileFilter);
                                                                // Every accepted entry fills exactly one slot, so i
                                                                // ends at lstFiles.length and no slot remains null.
                                                                SubPart sub_p[] = new SubPart[lstFiles.length];
                                                                int i = 0;
                                                                for (File fileDir : lstFiles) {
                                                                    if (fileDir.isDirectory()) {
                                                                        sub_p[i++] = new SubPart(par_, fileDir.getName(), "org/renvimex/myscadaproject/icon/directory.png");
                                                                    } else {
                                                                        // The extension test is case-insensitive, so
                                                                        // "Main.JS" also gets the script icon.
                                                                        if (fileDir.getName().toLowerCase().endsWith(".js")) {
                                                                            sub_p[i++] = new SubPart(par_, fileDir.getName(), "org/renvimex/myscadaproject/icon/script.png");
                                                                        } else {
                                                                            sub_p[i++] = new SubPart(par_, fileDir.getName(), "org/renvimex/myscadaproject/icon/file.png");
                                                                        }
                                                                    }
                                                                }
                                                                ((SubPartChildren) part_c).setSubParts(sub_p);
                                                            } catch (Exception e) {
                                                                data.printStackTrace(e);
                                                            }
                                                            break;
                                                        case "Python":
                                                            try {
                                                                java.io.FileFilter fileFilter = new java.io.FileFilter() {
                                                                    @Override
                                                                    public boolean accept(File file) {
                                                                        if (!(file.getName().startsWith("."))) {
                                                                            return true;
                                                                        } else {
                                                                            return false;
                                                                        }
                                                                    }
                                                                };
                                                                // Python parts live under <proj>/Python/<part>,
                                                                // separate from the Scripts tree.
                                                                String dir = par_.getProject().getPathProj() + File.separator + "Python" + File.separator + part;
                                                                File f = new File(dir);
                                                                // Gives null for a part that is a plain file, in the
                                                                // same way as the Scripts branch above.
                                                                File[] lstFiles = f.listFiles(fileFilter);
                                                                SubPart sub_p[] = new SubPart[lstFiles.length];
                                                                int i = 0;
                                                                for (File fileDir : lstFiles) {
                                                                    if (fileDir.isDirectory()) {
                                                                        sub_p[i++] = new SubPart(par_, fileDir.getName(), "org/renvimex/myscadaproject/icon/directory.png");
                                                                    } else {
                                                                        // The check is case-insensitive, so both ".py" and
                                                                        // ".PY" get the python icon.
                                                                        if (fileDir.getName().toLowerCase().endsWith(".py")) {
                                                                            sub_p[i++] = new SubPart(par_, fileDir.getName(), "org/renvimex/myscadaproject/icon/python.png");
                                                                        } else {
                                                                            sub_p[i++] = new SubPart(par_, fileDir.getName(), "org/renvimex/myscadaproject/icon/file.png");
                                                                        }
                                                                    }
                                                                }
                                                                ((SubPartChildren) part_c).setSubParts(sub_p);
                                                            } catch (Exception e) {
                                                                data.printStackTrace(e);
                                                            }
                                                            break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Only the first project node with a matching name is processed.
                        break;
                    }
                }

            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    /**
     * Builds the parts of a "Timed" element from the top level of <proj>/Scripts. Folders come
     * first, then files, and any name in ProjectData.nodeScriptReservedWords is left out. The
     * order within each group is whatever listFiles returns.
     */
    public final Part[] getTimedParts(Element element) {
        String path = element.getProject().getPathProj() + File.separator + "Scripts";
        java.io.FileFilter dir_fileFilter = new java.io.FileFilter() {
            @Override
            public boolean accept(File file) {
                // A reserved name is dropped no matter whether it is a file or a directory, which
                // keeps entries such as the UserFiles folder out of the Timed list.
                for (String reserved_word : ProjectData.nodeScriptReservedWords) {
                    if (file.getName().equals(reserved_word)) {
                        return false;
                    }
                }
                return file.isDirectory();
            }
        };
        // Unlike the sub-part filter, names starting with a dot are not excluded here.
        java.io.FileFilter fileFilter = new java.io.FileFilter() {
            @Override
            public boolean accept(File file) {
                for (String reserved_word : ProjectData.nodeScriptReservedWords) {
                    if (file.getName().equals(reserved_word)) {
                        return false;
                    }
                }
                if (!file.isDirectory()) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        // The same directory is listed twice, once for each filter. If Scripts is missing,
        // listFiles returns null and the length access below throws NullPointerException to the
        // caller.
        File folders[] = new File(path).listFiles(dir_fileFilter);
        File files[] = new File(path).listFiles(fileFilter);
        // The array size is counted from the two listings, so a change on disk between listing and
        // filling cannot cause an overrun. Each entry fills exactly one slot.
        Part[] p = new Part[folders.length + files.length];
        int i = 0;
        for (File folder : folders) {
            // The last argument is false for folders and true for files. It is the only flag that
            // separates the two kinds of Part.
            p[i++] = new Part(element, folder.getName(), "org/renvimex/myscadaproject/icon/directory.png", false);
        }
        for (File file : files) {
            if (file.getName().toLowerCase().endsWith(".js")) {
                p[i++] = new Part(element, file.getName(), "org/renvimex/myscadaproject/icon/script.png", true);
            } else {
                p[i++] = new Part(element, file.getName(), "org/renvimex/myscadaproject/icon/file.png", true);
            }
        }
        return p;
    }

    /**
     * The Python counterpart of getTimedParts. It lists <proj>/Python, excludes
     * ProjectData.pythonReservedWords, and marks ".py" files with the python icon.
     */
    public final Part[] getPythonParts(Element element) {
        String path = element.getProject().getPathProj() + File.separator + "Python";
        java.io.FileFilter dir_fileFilter = new java.io.FileFilter() {
            @Override
            public boolean accept(File file) {
                for (String reserved_word : ProjectData.pythonReservedWords) {
                    if (file.getName().equals(reserved_word)) {
                        return false;
                    }
                }
                return file.isDirectory();
            }
        };
        java.io.FileFilter fileFilter = new java.io.FileFilter() {
            @Override
            public boolean accept(File file) {
                for (String reserved_word : ProjectData.pythonReservedWords) {
                    if (file.getName().equals(reserved_word)) {
                        return false;
                    }
                }
                if (!file.isDirectory()) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        // A missing Python directory makes listFiles return null, and the caller then gets a
        // NullPointerException.
        File folders[] = new File(path).listFiles(dir_fileFilter);
        File files[] = new File(path).listFiles(fileFilter);
        Part[] p = new Part[folders.length + files.length];
        int i = 0;
        for (File folder : folders) {
            p[i++] = new Part(element, folder.getName(), "org/renvimex/myscadaproject/icon/directory.png", false);
        }
        for (File file : files) {
            if (file.getName().toLowerCase().endsWith(".py")) {
                p[i++] = new Part(element, file.getName(), "org/renvimex/myscadaproject/icon/python.png", true);
            } else {
                p[i++] = new Part(element, file.getName(), "org/renvimex/myscadaproject/icon/file.png", true);
            }
        }
        return p;
    }

    /**
     * Lists <proj>/Scripts/UserFiles with folders first, then files. Hidden entries and ".mrt"
     * files are excluded, because getReportsElements shows those as report elements.
     */
    public final Part[] getUserFilesParts(Element element) {
        String path = element.getProject().getPathProj() + File.separator + "Scripts" + File.separator + "UserFiles";
        java.io.FileFilter dir_fileFilter = new java.io.FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.isDirectory() && !(file.getName().startsWith("."))) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        java.io.FileFilter fileFilter = new java.io.FileFilter() {
            @Override
            public boolean accept(File file) {
                // The ".mrt" check is case-sensitive, unlike the ".js" check below. A file named
                // "x.MRT" therefore shows up here and not as a report.
                if (!file.isDirectory() && !(file.getName().startsWith(".")) && !(file.getName().endsWith(".mrt"))) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        // When UserFiles does not exist, the null from listFiles leads to a NullPointerException
        // below.
        File folders[] = new File(path).listFiles(dir_fileFilter);
        File files[] = new File(path).listFiles(fileFilter);
        Part[] p = new Part[folders.length + files.length];
        int i = 0;
        for (File folder : folders) {
            p[i++] = new Part(element, folder.getName(), "org/renvimex/myscadaproject/icon/directory.png", false);
        }
        for (File file : files) {
            if (file.getName().toLowerCase().endsWith(".js")) {
                p[i++] = new Part(element, file.getName(), "org/renvimex/myscadaproject/icon/script.png", true);
            } else {
                p[i++] = new Part(element, file.getName(), "org/renvimex/myscadaproject/icon/file.png", true);
            }
        }
        return p;
    }

    /**
     * Each ".mrt" file directly inside Scripts/UserFiles becomes a report element in the given
     * category. Subfolders are not searched.
     */
    public final Element[] getReportsElements(Category category) {
        String path = category.getProject().getPathProj() + File.separator + "Scripts" + File.separator + "UserFiles";
        java.io.FileFilter fileFilter = new java.io.FileFilter() {
            @Override
            public boolean accept(File file) {
                // The same case-sensitive ".mrt" test as the exclusion in getUserFilesParts, so
                // every non-hidden file there appears in exactly one of the two lists.
                if (!file.isDirectory() && !(file.getName().startsWith(".")) && file.getName().endsWith(".mrt")) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        // A missing UserFiles directory (a new empty project has none) gives no reports.
        File files[] = new File(path).listFiles(fileFilter);
        if (files == null) {
            files = new File[0];
        }
        Element[] p = new Element[files.length];
        int i = 0;
        for (File file : files) {
            p[i++] = new Element(category, file.getName(), "org/renvimex/myscadaproject/icon/reports.png", true);
        }
        return p;
    }

    /**
     * Gives one element per entry in the project's recipe list, keeping list order. A null list
     * gives an empty array, not null.
     */
    public final Element[] getRecipesElements(Category category) {
        Element[] p = new Element[0];
        if (category.getProjectData().recipes != null) {
            // This call has no effect; its result is not used.
            category.getProjectData().recipes.size();
            int i = 0;
            p = new Element[category.getProjectData().recipes.size()];
            // The raw-type double cast lets the loop read the list as ProjectData.recipe. An
            // element of another type would fail here with ClassCastException.
            for (ProjectData.recipe r : (List<ProjectData.recipe>) (List) category.getProjectData().recipes) {
                p[i++] = new Element(category, r.name, "org/renvimex/myscadaproject/icon/recipes.png", true);
            }
        }
        return p;
    }

    /**
     * One element per entry in the project's timeline list, in list order; no list gives an empty
     * array.
     */
    public final Element[] getTimelineElements(Category category) {
        Element[] p = new Element[0];
        if (category.getProjectData().timeline != null) {
            int i = 0;
            p = new Element[category.getProjectData().timeline.size()];
            for (ProjectData.Timeline t : category.getProjectData().timeline) {
                p[i++] = new Element(category, t.name, "org/renvimex/myscadaproject/icon/timeline.png", true);
            }
        }
        return p;
    }

    /**
     * One element per entry in the project's running-hours list, in list order; no list gives an
     * empty array.
     */
    public final Element[] getRunninghoursElements(Category category) {
        Element[] p = new Element[0];
        if (category.getProjectData().runninghours != null) {
            int i = 0;
            p = new Element[category.getProjectData().runninghours.size()];
            for (ProjectData.Runninghours r : category.getProjectData().runninghours) {
                p[i++] = new Element(category, r.name, "org/renvimex/myscadaproject/icon/runninghours.png", true);
            }
        }
        return p;
    }

    /**
     * Looks up the project by name first. A name that finds no project passes null on, and the
     * overload below then only requests focus.
     */
    public final void selectNode(String projectName, String category, String element, String part, String subPart, int projectType) {
        selectNode(data.getProject(projectName), category, element, part, subPart, projectType);
    }

    /**
     * Selects the deepest node named by the path. The first null or empty level ends the walk, and
     * the node above it is selected. For example, with category "C" and element "" the category
     * node "C" is selected.
     */
    public final void selectNode(Project project, String category, String element, String part, String subPart, int projectType) {
        try {
            if (project != null) {
                TopComponent prjtc;
                if ((prjtc = WindowManager.getDefault().findTopComponent("ProjectTopComponent")) != null) {
                    ExplorerManager nm = ((ProjectTopComponent) prjtc).getExplorerManager();
                    Node root = nm.getRootContext();
                    for (Node prjNode : root.getChildren().getNodes()) {
                        Project project_ = ((ProjectNode) prjNode).project;
                        // Projects are matched by path, so two projects with the same display name
                        // are still kept apart.
                        if (project_.getPathProj().equals(project.getPathProj())) {
                            if (category == null || category.isEmpty()) {
                                try {
                                    nm.setSelectedNodes(new Node[]{prjNode});
                                    // Selection failures such as PropertyVetoException are
                                    // swallowed. In both cases the method returns before the focus
                                    // request at the end.
                                    return;
                                } catch (Exception e) {
                                    return;
                                }
                            }
                            for (Node ctNode : prjNode.getChildren().getNodes()) {
                                // The type check uses the passed project's own type, so a
                                // projectType that does not match prevents selecting anything
                                // below the project node.
                                if (ctNode.getName().equals(category) && project.getType() == projectType) {
                                    if (element == null || element.isEmpty()) {
                                        try {
                                            nm.setSelectedNodes(new Node[]{ctNode});
                                            return;
                                        } catch (Exception e) {
                                            return;
                                        }

                                    }
                                    Node[] ele = ctNode.getChildren().getNodes();
                                    for (Node eleNode : ele) {
                                        // The casts assume element, part and sub-part nodes are
                                        // ElementNode, PartNode and SubPartNode. A different node
                                        // type throws, gets logged, and only focus is requested.
                                        Element ele_ = ((ElementNode) eleNode).element;
                                        if (ele_.getName().equals(element)) {
                                            if (part == null || part.isEmpty()) {
                                                try {
                                                    nm.setSelectedNodes(new Node[]{eleNode});
                                                    return;
                                                } catch (Exception e) {
                                                    return;
                                                }

                                            }
                                            for (Node parNode : eleNode.getChildren().getNodes()) {
                                                Part par_ = ((PartNode) parNode).part;
                                                if (par_.getName().equals(part)) {
                                                    if (subPart == null || subPart.isEmpty()) {
                                                        try {
                                                            nm.setSelectedNodes(new Node[]{parNode});
                                                            return;
                                                        } catch (Exception e) {
                                                            return;
                                                        }

                                                    }
                                                    // Sub-part nodes only exist after showSubPart has
                                                    // filled them. Before that, nothing matches and no
                                                    // selection is made.
                                                    for (Node node : parNode.getChildren().getNodes()) {
                                                        SubPart subPart_ = ((SubPartNode) node).subPart;
                                                        if (subPart_.getName().equals(subPart)) {
                                                            try {
                                                                nm.setSelectedNodes(new Node[]{node});
                                                                return;
                                                            } catch (Exception e) {
                                                                return;
                                                            }

                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        // Reached only when no node was selected. The focus request is queued on the event thread,
        // so it runs after the current event is finished.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                TopComponent prjtc;
                if ((prjtc = WindowManager.getDefault().findTopComponent("ProjectTopComponent")) != null) {
                    prjtc.requestFocus();
                }
            }
        });
    }

    /**
     * The path walk works like selectNode. Once a category matches and the element is given, every
     * element node in that category is refreshed, not only the named one. The part and subPart
     * arguments are never read.
     */
    public final void refreshNode(Project project, String category, String element, String part, String subPart, int projectType) {
        try {
            if (project != null) {
                TopComponent prjtc;
                if ((prjtc = WindowManager.getDefault().findTopComponent("ProjectTopComponent")) != null) {
                    ExplorerManager nm = ((ProjectTopComponent) prjtc).getExplorerManager();
                    Node root = nm.getRootContext();
                    for (Node prjNode : root.getChildren().getNodes()) {
                        Project project_ = ((ProjectNode) prjNode).project;
                        if (project_.getPathProj().equals(project.getPathProj())) {
                            if (category == null || category.isEmpty()) {
                                try {
                                    // A null or empty category only selects the project node;
                                    // nothing is refreshed.
                                    nm.setSelectedNodes(new Node[]{prjNode});
                                    return;
                                } catch (Exception e) {
                                    return;
                                }

                            }
                            for (Node ctNode : prjNode.getChildren().getNodes()) {
                                if (ctNode.getName().equals(category) && project.getType() == projectType) {
                                    if (element == null || element.isEmpty()) {
                                        try {
                                            // An empty element selects the category node in place
                                            // of refreshing.
                                            nm.setSelectedNodes(new Node[]{ctNode});
                                            return;
                                        } catch (Exception e) {
                                            return;
                                        }

                                    }
                                    Node[] ele = ctNode.getChildren().getNodes();
                                    for (Node eleNode : ele) {
                                        Element ele_ = ((ElementNode) eleNode).element;
                                        ((ElementNode) eleNode).refreshMe();

                                    }
                                }
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        // Runs after a refresh or a failed lookup, because the selection branches return early,
        // and gives focus back to the project window.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                TopComponent prjtc;
                if ((prjtc = WindowManager.getDefault().findTopComponent("ProjectTopComponent")) != null) {
                    prjtc.requestFocus();
                }
            }
        });
    }
    
    /**
     * Builds a text listing every project part that uses the given connection alias, one group per
     * line; returns an empty string when nothing uses it or proj is null.
     */
    public String connectionUsedAsDefault(Project proj, String conn) {
        //Vrátí String s názvem všech komponent, které využívají dané spojení
        String status = "";
        if(proj != null) {
            //Views
            for(ProjectData.obrazovka ob : (List<ProjectData.obrazovka>) (List) proj.getData().obrazovky) {
                if(ob.connection.equals(conn)) {
                    if(status.isEmpty()) status+="\n" +bundle.getString("Views");
                    status+=" " + ob.name;
                }
            }
            
            //Layouts
            String layouts = "";
            for(ProjectData.obrazovka ob : (ArrayList<ProjectData.obrazovka>) (ArrayList) proj.getData().layoutObr) {
                if(ob.connection.equals(conn)) {
                    if(layouts.isEmpty()) layouts+="\n" +bundle.getString("ELEMENT-LayoutViews")+":";
                    layouts+=" " + ob.name;
                }
            }
            // Layouts are gathered in their own string so the heading is only added when at least
            // one layout matches.
            if(!layouts.isEmpty()) status+=layouts;
            
            //Alarms
            if(proj.getData().alarmyCon.connection.equals(conn)) {
                // Alarms, CAS alarms and the tags database each use a single connection, so only
                // the group heading is added.
                status+="\n" +bundle.getString("Alarms");
            }
            
            //CAS Alarms
            if(proj.getData().settings.casAlarmsConnection.equals(conn)) {
                status+="\n" +bundle.getString("CATEGORY-CASAlarms");
            }
            
            //Datalogs
            boolean addString = false;
            for(ProjectData.datalog dl : (List<ProjectData.datalog>) (List) proj.getData().datalogs.datalogs) {
                if(dl.connection.equals(conn)) {
                    if(!addString) {
                        addString = true;
                        status+="\n" +bundle.getString("Datalogs");
                    }
                    // Datalog and script names follow one another with no separator, unlike views
                    // and layouts, which are each prefixed with a space.
                    status+=dl.name;
                }
            }
            
            //Tags Database
            if(proj.getData().settings.tagDbConnection.equals(conn)) {
                status+="\n" +bundle.getString("CATEGORY-TagsDatabase");
            }
            
            //Scripts
            addString = false;
            for(ProjectData.scriptVariables sv : (List<ProjectData.scriptVariables>) (List) proj.getData().scripts.variablesPLC) {
                if(sv.connection.equals(conn)) {
                    if(!addString) {
                        addString = true;
                        status+="\n" +bundle.getString("Scripts");
                    }
                    status+=sv.name;
                }
            }
        }
        return status;
    }
    
    
    /**
     * Opens a modal confirmation dialog for renaming a connection, centred over the project window
     * when that window is found.
     */
    public void changeConnAliasDialog(Project proj, String newConnection, String oldConnection) {
        //Dialog potvrzeni zmeny aliasu
        ChangeConnectionJDialog dlg = new ChangeConnectionJDialog(WindowManager.getDefault().getMainWindow(), true, proj, newConnection, oldConnection);
        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tc != null) {
            dlg.setLocationRelativeTo(tc.getRootPane());
        }
        dlg.setVisible(true);
    }
    
    /**
     * Renames a connection alias everywhere it is used: the project data files first, then tags,
     * then the objects shown in the project tree, so the tree and the saved files agree.
     */
    public void changeConnAlias(Project proj, String oldConn, String newConn) {
        //Fce. provede zmenu Alias (nazvu) spojeni
        //SAMOTNA ZMENA
        if(proj != null) {
            for(ProjectData.obrazovka ob : (List<ProjectData.obrazovka>) (List) proj.getData().obrazovky) {
                if(ob.connection.equals(oldConn)) {
                    ob.connection = newConn;
                }
            }
            // Views and layouts are written back even when none matched; datalogs and recipes are
            // handled the same way.
            proj.getData().writeSVG();
            
            for(ProjectData.obrazovka ob : (ArrayList<ProjectData.obrazovka>) (ArrayList) proj.getData().layoutObr) {
                if(ob.connection.equals(oldConn)) {
                    ob.connection = newConn;
                }
            }
            proj.getData().writeLayoutSVG();
            
            // Alarms and settings are only written when their connection actually changed.
            if(proj.getData().alarmyCon.connection.equals(oldConn)) {
                proj.getData().alarmyCon.connection = newConn;
                proj.getData().writeAlarmsConn();
            }
            
            if(proj.getData().settings.casAlarmsConnection.equals(oldConn)) {
                proj.getData().settings.casAlarmsConnection = newConn;
                proj.getData().writeSettings();
            }
            
            for(ProjectData.datalog dl : (List<ProjectData.datalog>) (List) proj.getData().datalogs.datalogs) {
                if(dl.connection.equals(oldConn)) {
                    dl.connection = newConn;
                }
            }
            proj.getData().writeDatalogs();
            
            //Zmenit obsah Recipes
            for (Mode m : WindowManager.getDefault().getModes()) {
                for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(m)) {
                    // Open recipe editors are saved before the recipe list is rewritten, so edits
                    // still held in an editor are written out and then carry the renamed
                    // connection rather than the old alias.
                    if (tc.getClass() == RecipeTopComponent.class && ((RecipeTopComponent) tc).getProject().equals(proj)) {
                        ((RecipeTopComponent)tc).SaveRecipe();
                    }
                }
            }
            for(ProjectData.recipe rc : (List<ProjectData.recipe>) (List) proj.getData().recipes) {
                if(rc.connection.equals(oldConn)) {
                    rc.connection = newConn;
                }
                // Recipes can use extra connections beyond the main one; each matching entry is
                // replaced in place.
                for(int i=0;i<rc.anotherConnection.size();i++) {
                    if(rc.anotherConnection.get(i).equals(oldConn)) {
                        rc.anotherConnection.set(i, newConn);
                    }
                }
            }
            proj.getData().writeRecipes();
            
            //Zmenit tagy
            try {
                ArrayList<String> tags = new ArrayList<>();
                Map dbTag = proj.getData().db.getDbTag();
                for(Object key : dbTag.keySet()) {
                    String tag = (String) key;
                    // A tag belongs to a connection when it ends with "@" plus the connection
                    // alias; matches are collected first so the map is not changed while its key
                    // set is being iterated.
                    if(tag.endsWith("@" + oldConn)) {
                        tags.add(tag);
                    }
                }
                if(!tags.isEmpty()) {
                    // Called before the tags are renamed so the alias data is loaded when
                    // changeTag runs.
                    proj.getData().db.getDbAlias();
                    for(String tag : tags) {
                        String[] parts = tag.split("@");
                        // The part before the first "@" is kept and only the suffix is replaced,
                        // so "Tag1@oldConn" becomes "Tag1@newConn"; a tag with a further "@" in
                        // its name loses everything after the first one.
                        UtilityDB.changeTag(tag, parts[0] + "@" + newConn, proj, false, true);
                    }
                    proj.getData().db.setChanged();
                }
            }
            catch(Exception ex) {}
            
            //Zmenit strom
            TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (tc != null) {
                ProjectTopComponent ptc = (ProjectTopComponent) tc;
                ExplorerManager manager = ptc.getExplorerManager();
                Node rootNode = manager.getRootContext();
                for(Node n: rootNode.getChildren().getNodes()) {
                    ProjectNode prjNode = ((ProjectNode)n);
                    // Tree nodes are matched to the project by project path, and only for project
                    // type 0; other types get their data files renamed but their tree objects keep
                    // the old alias.
                    if(prjNode.project.getPathProj().equals(proj.getPathProj()) && proj.getType()==ProjectData.TypeProject) {
                        for(Node pn: prjNode.getChildren().getNodes()) {
                            if(pn.getName().equals("Views")) {
                                for(Node cn: pn.getChildren().getNodes()) {
                                    elementObj obj = ((ElementNode)cn).obj;
                                    if(obj != null) {
                                        if(obj.getConn().equals(oldConn)) {
                                            obj.setConn(newConn);
                                        }
                                    }
                                }
                            }
                            else if(pn.getName().equals("Layouts")) {
                                for(Node cn: pn.getChildren().getNodes()) {
                                    Element elem = ((ElementNode)cn).element;
                                    // Only layout elements with the layout view icon have part
                                    // children holding a connection; other elements under
                                    // "Layouts" are skipped.
                                    if(elem.getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                                        for(Node cn2: cn.getChildren().getNodes()) {
                                            partObj obj = ((PartNode)cn2).obj;
                                            if(obj != null) {
                                                if(obj.getConn().equals(oldConn)) {
                                                    obj.setConn(newConn);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else if(pn.getName().equals("AdvancedTrends")) {
                                for(Node cn: pn.getChildren().getNodes()) {
                                    elementObj obj = ((ElementNode)cn).obj;
                                    if(obj != null) {
                                        if(obj.getConn().equals(oldConn)) {
                                            obj.setConn(newConn);
                                        }
                                    }
                                }
                            }
                            else if(pn.getName().equals("CASAlarms")) {
                                categoryObj obj = ((CategoryNode)pn).obj;
                                if(obj != null) {
                                    if(obj.getConn().equals(oldConn)) {
                                        obj.setConn(newConn);
                                    }
                                }
                            }
                            else if(pn.getName().equals("Tags Database")) {
                                categoryObj obj = ((CategoryNode)pn).obj;
                                if(obj != null) {
                                    if(obj.getConn().equals(oldConn)) {
                                        obj.setConn(newConn);
                                    }
                                }
                            }
                            else if(pn.getName().equals("Scripts")) {
                                for(Node cn: pn.getChildren().getNodes()) {
                                    Element elem = ((ElementNode)cn).element;
                                    // Within Scripts, only the "PLC Variables Tables" element has
                                    // part children holding a connection.
                                    if(elem.getName().equals("PLC Variables Tables")) {
                                        for(Node cn2: cn.getChildren().getNodes()) {
                                            partObj obj = ((PartNode)cn2).obj;
                                            if(obj != null) {
                                                if(obj.getConn().equals(oldConn)) {
                                                    obj.setConn(newConn);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Returns the total size in bytes of a file, or of all files under a directory, recursively; a
     * directory that cannot be listed adds 0, and any error leaves the sum at what was counted so
     * far.
     */
    public long getDirSize(File pamDir)
    {
        long getsize = 0;
        try {
            if (pamDir.isFile())
            {
                getsize = pamDir.length();
            }
            else
            {
                File[] flist = pamDir.listFiles();
                if (flist != null)
                {
                    for (File f : flist)
                    {
                        if (f.isFile())
                        {
                            getsize+= f.length();
                        }
                        else
                        {
                             getsize+= getDirSize(f);
                        }
                   }
                }
            }
        }
        catch(Exception ex) {}
        
        return getsize;
    }
    
    /**
     * Returns true, and shows the project's connections window, when the project has no visible
     * connection other than its "script" one; returns false otherwise.
     */
    public boolean checkProjectConnection(Project p) {
        boolean found = false;
        for(ProjectData.spojeniAll spoj : (List<ProjectData.spojeniAll>) (List) p.getData().getSpojeNonHide()) {
            if(!spoj.getAlias().equals("script")) { //Není skript daného projektu
                found = true;
                break;
            }
        }
        if(!found) {
            boolean connectionIsOpened = false;
            for (Mode m : WindowManager.getDefault().getModes()) {
                for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(m)) {
                    // An open connections window for this project is brought to front instead of
                    // opening a second one.
                    if (tc.getClass() == ConnectionsTopComponent.class && p.equals(((ConnectionsTopComponent) tc).getProject())) {
                        connectionIsOpened = true;
                        tc.open();
                        tc.requestActive();
                        break;
                    }
                }
            }
            if(!connectionIsOpened) {
                //Zobrazit spojeni
                String topcomponentName = p.getName() + " - " +bundle.getString("CATEGORY-Connections");
                ConnectionsTopComponent tc = new ConnectionsTopComponent();
                tc.setName(topcomponentName);
                tc.showConnections(p);
                tc.open();
                tc.requestActive();
            }
            return true;
        }
        return false;
    }


    /**
     * Import scheme
     *
     * @param srcPath     source path of scheme
     * @param srcProject  project of source scheme
     * @param destProject target project for copied scheme
     * @param schName     name of scheme
     * @param confirmIcon icon of the dialog shown when the view already exists
     * @param infoIcon    icon of information dialogs
     */
    public final void importView(final String srcPath, final Project srcProject,
                           final Project destProject, final String schName,
                           final ImageIcon confirmIcon, final ImageIcon infoIcon) {

        try {

            // target path of the view files
            String destPath = destProject.getPathProj() + File.separator + new File(srcPath).getName();

            // An existing view of the same name in the destination stops the import before any
            // file is touched.
            if (viewExist(destProject, schName)) {
                JOptionPane.showMessageDialog(WindowManager.getDefault()
                        .getMainWindow(), bundle.getString("TARGET-VIEW-EXISTS"), bundle
                        .getString("IMPORT-ERROR"), JOptionPane.INFORMATION_MESSAGE, confirmIcon);
                return;
            }

            for (Mode mode : WindowManager.getDefault().getModes()) {
                for (TopComponent top : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    // Only open editors belonging to the source project are checked, so unsaved
                    // edits to this view are written out before its files are copied. Tabs of
                    // other projects showing a view with the same name are left alone.
                    if (top.getClass() == svgviewTopComponent.class) {
                        if (srcProject != null && srcProject.equals(((svgviewTopComponent) top).getProject())) {
                            try {
                                String filePath = ((svgviewTopComponent) top).getFilePath();
                                File f = new File(filePath);
                                if (f.getName().equalsIgnoreCase(schName + ".svg")) {
                                    // check if file is modified and save it
                                    if (((svgviewTopComponent) top).svgHandle.isModified()) {
                                        Editor.getEditor().getIOManager().getFileSaveManager()
                                                .saveHandleDocument(((svgviewTopComponent) top).svgHandle, false, null);
                                        ((svgviewTopComponent) top).svgHandle.setModified(false);
                                        // The one-second pause runs only after a save, giving the
                                        // saved SVG time to reach disk before fileCopy below reads
                                        // the same path.
                                        Thread.sleep(1000);
                                    }
                                    break;
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }

            // copy view files
            org.renvimex.datamodule.Utility utility = new org.renvimex.datamodule.Utility();
            utility.fileCopy(srcPath + ".svg", destPath + ".svg");
            utility.fileCopy(srcPath + ".eff", destPath + ".eff");
            utility.fileCopy(srcPath + ".svg.js", destPath + ".svg.js");
            utility.fileCopy(srcPath + ".svg.mem", destPath + ".svg.mem");

            // search for image names
            try {
                // A map keyed by file name removes duplicates: several image elements that point
                // to the same file, even from different directories, lead to a single copy. Only
                // the final path part of each href is kept, because images are looked up in the
                // project's shared image directory.
                Map<String, String> imageSet = new HashMap<>();
                SVGDocument doc =
                        new org.renvimex.datamodule.Utility().getSvg(new File(srcPath + ".svg"));
                if (doc != null && doc.getDocumentElement() != null) {
                    NodeIterator ni = new NodeIterator(doc.getDocumentElement());
                    while (ni.hasNext()) {
                        org.w3c.dom.Node n = ni.next();
                        if (n instanceof org.w3c.dom.Element
                                && EditorToolkit.isElementAShape((org.w3c.dom.Element) n)) {
                            org.w3c.dom.Element e = (org.w3c.dom.Element) n;
                            if (e.getTagName().equals("image")) {
                                String href = e.getAttributeNS("http://www.w3.org/1999/xlink", "href");
                                if (href != null && !href.isEmpty()) {
                                    File f = new File(href);
                                    String filename = f.getName();
                                    if (!filename.isEmpty()) imageSet.put(filename, "");
                                }
                            }
                        }
                    }
                }
                // The image directory is created only when at least one image is referenced, so a
                // view without images leaves the destination unchanged.
                if (!imageSet.isEmpty()) {
                    try {
                        new File(destProject.getPathProj() + File.separator +
                                ProjectData.directoryDataEveryImages).mkdirs();
                    } catch (Exception ignored) {
                    }
                }
                for (Map.Entry<String, String> entry : imageSet.entrySet()) {
                    String path = entry.getKey();
                    String check = destProject.getPathProj() + File.separator +
                            ProjectData.directoryDataEveryImages + File.separator + path;
                    // An image that already exists in the destination is never overwritten, even
                    // if its content differs from the source copy.
                    if (!new File(check).exists()) {
                        // the images folder beside the view file (the source project's folder;
                        // ImportViewAction passes no source project)
                        String source = new File(srcPath).getParent() + File.separator +
                                ProjectData.directoryDataEveryImages + File.separator + path;
                        String dest = destProject.getPathProj() + File.separator +
                                ProjectData.directoryDataEveryImages + File.separator + path;
                        new DownloadUtility().copyFile(source, dest);
                    }
                }
            } catch (Exception e) {
                org.renvimex.datamodule.data.printStackTrace(e);
            }

            // The destination view list is re-read after the files are copied, so that
            // obrazovkyIndex below can find the new view. Without this, index2 stays negative and
            // no settings, connections, tags or layouts are copied.
            destProject.getData().readSVGs();

            // msgText stays empty when the view cannot be found in both projects, so no connection
            // dialog appears in that case.
            String msgText = "";
            // ImportViewAction imports a plain SVG file and passes no source project.
            int index1 = srcProject == null ? -1 : srcProject.getData().obrazovkyIndex(schName);
            int index2 = destProject.getData().obrazovkyIndex(schName);
            if (index1 >= 0 && index2 >= 0) {
                ProjectData.obrazovka sch = srcProject.getData().obrazovky.get(index1);
                ProjectData.obrazovka imported = destProject.getData().obrazovky.get(index2);
                imported.copy(sch);
                destProject.getData().writeSVG();

                // copy all connections for the view
                String srcFile = srcProject.getPathProj() + File.separator + sch.name +
                        ".svg";
                // copyConnections receives the message text built so far and returns it, possibly
                // extended. The result decides whether connections are written out and whether the
                // dialog on the event thread appears.
                msgText = copyConnections(srcProject, destProject, sch, srcFile, msgText);

                // concatenate tag databases with imported connections
                try {
                    TagDatabase tagDB = new TagDatabase();
                    HashMap<String, Integer> conversionMap = new HashMap<>();
                    // The conversion map starts empty for each import. Tags read from the source
                    // are added through addTagsRef2TagDB after the connections above have been
                    // copied.
                    readTagsFromProject(srcProject, destProject, tagDB, imported, conversionMap);
                    addTagsRef2TagDB(destProject, tagDB);
                } catch (Exception e) {
                    org.renvimex.datamodule.data.printStackTrace(e);
                }

                // copy/import desktop layout view
                msgText = importLayout(srcProject, destProject, sch.layout, msgText, false, confirmIcon, infoIcon);

                // copy/import mobile layout view
                msgText = importLayout(srcProject, destProject, sch.layoutMobile, msgText, false, confirmIcon, infoIcon);
                // writeSPOJe runs only when at least one of the three calls above added text; an
                // unchanged empty string means there is nothing to save.
                if (!msgText.isEmpty()) destProject.getData().writeSPOJe();

                // list missing files (js, css)
                List<File> jsFiles = new ArrayList<>();
                List<File> cssFiles = new ArrayList<>();
                String jsNames = listMissingFiles("js", srcProject, destProject, jsFiles);
                String cssNames = listMissingFiles("css", srcProject, destProject, cssFiles);
                // The confirm dialog appears only when either folder has a file that is absent
                // from the destination. The user's answer applies to both folders together.
                if (!jsFiles.isEmpty() || !cssFiles.isEmpty()) {
                    String names = "";
                    if (!jsNames.isEmpty()) names = "  " + jsNames;
                    if (!cssNames.isEmpty()) {
                        if (!names.isEmpty()) names += "\n";
                        names += "  " + cssNames;
                    }
                    int ret = JOptionPane.showConfirmDialog(
                        WindowManager.getDefault().getMainWindow(),
                        String.format(bundle.getString("COPY-JS-FILES"), names),
                        bundle.getString("IMPORT-INFO"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);
                    if (ret == JOptionPane.YES_OPTION) {
                        copyFiles(jsFiles, destProject, "js");
                        copyFiles(cssFiles, destProject, "css");
                    }
                }
            }

            // Only the first 40 characters of the collected connection names are shown in the
            // dialog; for example, a 55-character list becomes its first 40 characters followed by
            // "...".
            if (msgText.length() > 40) {
                msgText = msgText.substring(0, 40) + "...";
            }

            final String message = msgText;

            // The tree refresh and dialogs are queued to the Swing event thread. The caller's
            // thread may not be the event thread, and the project tree must be updated only after
            // the data above has been written.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public final void run() {
                    // Open connection editors of the destination project are closed before the
                    // dialog is shown, so that none of them keeps displaying the connection list
                    // from before the import.
                    if (!message.isEmpty()) {
                        try {
                            for (Mode mode : WindowManager.getDefault().getModes()) {
                                for (TopComponent top : WindowManager.getDefault()
                                        .getOpenedTopComponents(mode)) {
                                    if (top.getClass() == ConnectionsTopComponent.class) {
                                        if (destProject
                                                .equals(((ConnectionsTopComponent) top).getProject())) {
                                            try {
                                                top.close();
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }
                                }
                            }
                            JOptionPane.showMessageDialog(
                                    WindowManager.getDefault().getMainWindow(),
                                    String.format(bundle.getString("VIEWCONN-ADDED"), message), bundle
                                            .getString("IMPORT-INFO"), JOptionPane.INFORMATION_MESSAGE,
                                    infoIcon);
                        } catch (Exception e) {
                            org.renvimex.datamodule.data.printStackTrace(e);
                        }
                    }
                    // show the imported view in the project tree
                    showElement(destProject, "Layouts");
                    showPart(destProject, "Layouts", "Layout Views");
                    showElement(destProject, "Views");
                    // The tree node is selected using srcPath as the name under "Views".
                    selectNode(destProject, "Views", srcPath, "", null, 0);
                }
            });
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    /**
     * List missing files
     *
     * @param folderName  sub-directory of the project directory
     * @param srcProject  project of source scheme
     * @param destProject target project for copied scheme
     * @param newFiles    list of new files to copy
     * @return list of missing file paths
     */
    private static String listMissingFiles(String folderName, Project srcProject, Project destProject,
                                           List<File> newFiles) {
        String fileNames = "";
        try {
            // listFiles returns null when the folder is missing. A missing source folder yields an
            // empty result, and a missing destination folder counts every source file as missing.
            File[] srcList = new File(srcProject.getPathProj(), folderName).listFiles();
            File[] destList = new File(destProject.getPathProj(), folderName).listFiles();
            if (srcList != null) {
                for (File f : srcList) {
                    boolean missing = true;
                    if (destList != null) {
                        for (File fD : destList) {
                            // A destination file counts as present only when both its name and its
                            // byte length match. A same-named file of a different size is listed
                            // again and copied over the existing one.
                            if (fD.getName().equals(f.getName()) && fD.length() == f.length()) {
                                missing = false;
                                break;
                            }
                        }
                    }
                    if (missing) {
                        // The visible list stops growing once it passes 160 characters and ends
                        // with ",...". Every missing file is still added to newFiles, so the copy
                        // covers all of them even when the text is cut short.
                        if (!fileNames.endsWith("...")) {
                            if (fileNames.length() > 160) {
                                fileNames += ",...";
                            } else {
                                if (!fileNames.isEmpty()) fileNames += ", ";
                                fileNames += folderName + File.separator + f.getName();
                            }
                        }
                        newFiles.add(f);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return fileNames;
    }

    /**
     * Copy files
     *
     * @param files        files for copy
     * @param destProject  project of target
     * @param folder       name of target sub-directory
     */
    private static void copyFiles(List<File> files, Project destProject,
                                  String folder) {
        try {
            if (!files.isEmpty()) {
                // Subdirectories are copied whole with FileUtils.copyDirectory, and plain files
                // with copyFile. Each failure is ignored on its own, so one bad entry does not
                // stop the rest.
                new File(destProject.getPathProj(), folder).mkdirs();
                for (final File f : files) {
                    if (f.isDirectory()) {
                        try {
                            FileUtils.copyDirectory(f,
                                    new File(destProject.getPathProj() + File.separator + folder,
                                            f.getName()));
                        } catch (Exception ignored) {
                        }
                    } else {
                        try {
                            FileUtils.copyFile(f,
                                    new File(destProject.getPathProj() + File.separator + folder,
                                            f.getName()));
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Imports one layout view from srcProject's Layouts directory into the same place in
     * destProject. It returns the connection text extended with the names added here. If
     * connections is null, null is returned unchanged, even when connections were copied. Nothing
     * is copied when a view of this name already exists.
     */
    public final String importLayoutView(final Project srcProject, final Project destProject,
                                   final String schName, String connections, final boolean showMessages,
                                   final ImageIcon confirmIcon, final ImageIcon infoIcon) {

        try {

            String destPath = destProject.getPathProj() + File.separator + "Layouts"
                    + File.separatorChar + schName;

            if (viewExist(destProject, schName)) {
                if (showMessages) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault()
                            .getMainWindow(), bundle.getString("TARGET-VIEW-EXISTS"), bundle
                            .getString("IMPORT-ERROR"), JOptionPane.INFORMATION_MESSAGE, confirmIcon);
                }

            } else {

                for (Mode mode : WindowManager.getDefault().getModes()) {
                    for (TopComponent top : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                        if (top.getClass() == svgviewTopComponent.class) {
                            if (srcProject.equals(((svgviewTopComponent) top).getProject())) {
                                try {
                                    String filePath = ((svgviewTopComponent) top).getFilePath();
                                    File f = new File(filePath);
                                    if (f.getName().equalsIgnoreCase(schName + ".svg")) {
                                        // check if file is modified and save it
                                        if (((svgviewTopComponent) top).svgHandle.isModified()) {
                                            Editor.getEditor().getIOManager().getFileSaveManager()
                                                    .saveHandleDocument(((svgviewTopComponent) top).svgHandle, false,
                                                            null);
                                            ((svgviewTopComponent) top).svgHandle.setModified(false);
                                            // The one-second pause runs only after a save, giving
                                            // the saved SVG time to reach disk before fileCopy
                                            // below reads the same path.
                                            Thread.sleep(1000);
                                        }
                                        break;
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }

                // copy view files
                org.renvimex.datamodule.Utility utility = new org.renvimex.datamodule.Utility();
                String srcPath = srcProject.getPathProj() + File.separatorChar +
                        "Layouts" +
                        File.separatorChar + schName;
                utility.fileCopy(srcPath + ".svg", destPath + ".svg");
                utility.fileCopy(srcPath + ".eff", destPath + ".eff");
                utility.fileCopy(srcPath + ".svg.js", destPath + ".svg.js");
                utility.fileCopy(srcPath + ".svg.mem", destPath + ".svg.mem");

                // search for image names
                try {
                    Map<String, String> imageSet = new HashMap<>();
                    SVGDocument doc =
                            new org.renvimex.datamodule.Utility().getSvg(new File(srcPath + ".svg"));
                    if (doc != null && doc.getDocumentElement() != null) {
                        NodeIterator ni = new NodeIterator(doc.getDocumentElement());
                        while (ni.hasNext()) {
                            org.w3c.dom.Node n = ni.next();
                            if (n instanceof org.w3c.dom.Element
                                    && EditorToolkit.isElementAShape((org.w3c.dom.Element) n)) {
                                org.w3c.dom.Element e = (org.w3c.dom.Element) n;
                                if (e.getTagName().equals("image")) {
                                    String href = e.getAttributeNS("http://www.w3.org/1999/xlink", "href");
                                    if (href != null && !href.isEmpty()) {
                                        File f = new File(href);
                                        String filename = f.getName();
                                        if (!filename.isEmpty()) imageSet.put(filename, "");
                                    }
                                }
                            }
                        }
                    }

                    if (!imageSet.isEmpty()) {
                        try {
                            new File(destProject.getPathProj() + File.separator +
                                    "Layouts" + File.separator +
                                    ProjectData.directoryDataEveryImages).mkdirs();
                        } catch (Exception ignored) {
                        }
                    }
                    for (Map.Entry<String, String> entry : imageSet.entrySet()) {
                        String path = entry.getKey();
                        String check = destProject.getPathProj() + File.separator +
                                "Layouts" + File.separator +
                                ProjectData.directoryDataEveryImages + File.separator + path;
                        if (!new File(check).exists()) {
                            String source = srcProject.getPathProj() + File.separator +
                                    "Layouts" + File.separator +
                                    ProjectData.directoryDataEveryImages + File.separator + path;
                            String dest = destProject.getPathProj() + File.separator +
                                    "Layouts" + File.separator +
                                    ProjectData.directoryDataEveryImages + File.separator + path;
                            new DownloadUtility().copyFile(source, dest);
                        }
                    }
                } catch (Exception e) {
                    org.renvimex.datamodule.data.printStackTrace(e);
                }

                // The destination layout view list is re-read after the files are copied, so that
                // layoutObrIndex can find the new view. If the name is still missing, index2 is
                // negative and get() throws. The catch below then skips settings, connections and
                // tags, but the copied files stay on disk.
                destProject.getData().readLayoutSVGs();

                int index1 = srcProject.getData().layoutObrIndex(schName);
                int index2 = destProject.getData().layoutObrIndex(schName);
                try {
                    ProjectData.obrazovka sch = srcProject.getData().layoutObr.get(index1);
                    ProjectData.obrazovka imported = destProject.getData().layoutObr.get(index2);
                    imported.copy(sch);
                    destProject.getData().writeLayoutSVG();

                    // copy all connections for the view
                    String conn = "";
                    // A null connections argument is treated as empty text for copying and saving,
                    // but the null is kept for the return value.
                    if (connections != null) conn = connections;
                    conn = copyConnections(srcProject, destProject, sch, srcPath + ".svg", conn);
                    if (!conn.isEmpty()) destProject.getData().writeSPOJe();
                    if (connections != null) connections = conn;

                    // concatenate tag databases with imported connections
                    try {
                        TagDatabase tagDB = new TagDatabase();
                        HashMap<String, Integer> conversionMap = new HashMap<>();
                        readTagsFromProject(srcProject, tagDB, null, null, imported, conversionMap);
                        addTagsRef2TagDB(destProject, tagDB);
                        // Unlike importView, the layout-view path writes the tag database itself
                        // straight after merging.
                        destProject.getData().writeTagDb();
                    } catch (Exception e) {
                        org.renvimex.datamodule.data.printStackTrace(e);
                    }

                    if (showMessages) {

                        // The message is limited to 30 characters here, while importView allows
                        // 40.
                        if (conn.length() > 30) {
                            conn = conn.substring(0, 30) + "...";
                        }

                        final String message = conn;
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public final void run() {
                                if (!message.isEmpty()) {
                                    try {
                                        for (Mode mode : WindowManager.getDefault().getModes()) {
                                            for (TopComponent top : WindowManager.getDefault()
                                                    .getOpenedTopComponents(mode)) {
                                                if (top.getClass() == ConnectionsTopComponent.class) {
                                                    if (destProject
                                                            .equals(((ConnectionsTopComponent) top).getProject())) {
                                                        try {
                                                            top.close();
                                                        } catch (Exception ignored) {
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        JOptionPane.showMessageDialog(
                                                WindowManager.getDefault().getMainWindow(),
                                                String.format(bundle.getString("VIEWCONN-ADDED"), message), bundle
                                                        .getString("IMPORT-INFO"), JOptionPane.INFORMATION_MESSAGE,
                                                infoIcon);
                                    } catch (Exception e) {
                                        org.renvimex.datamodule.data.printStackTrace(e);
                                    }
                                }
                                // show the imported view in the project tree
                                showPart(destProject, "Layouts", "Layout Views");
                                selectNode(destProject, "Layouts", "Layout Views", schName, null, 0);
                            }
                        });
                    }
                } catch (Exception e) {
                    org.renvimex.datamodule.data.printStackTrace(e);
                }

            }
        } catch (Exception e) {
            org.renvimex.datamodule.data.printStackTrace(e);
        }
        return connections;
    }

    /**
     * Copies a named layout, and every layout view it refers to, from srcProject into destProject.
     * A null or empty name does nothing and returns connections as given. A layout already present
     * in the destination is not replaced; an error dialog is shown only when showMessages is set.
     */
    public final String importLayout(final Project srcProject, final Project destProject,
                               final String schName, String connections, final boolean showMessages,
                               final ImageIcon confirmIcon, final ImageIcon infoIcon) {

        try {

            if (schName != null && !schName.isEmpty()) {

                // check layout is not present
                boolean present = false;
                // The loop does not stop at the first match; the result is the same, since only
                // presence matters.
                for (Layout layout : destProject.getData().layouts.list) {
                    if (layout.name.equals(schName)) {
                        present = true;
                    }
                }

                if (!present) {

                    Map<String, String> layoutViews = new HashMap<>();
                    for (Layout layout : srcProject.getData().layouts.list) {
                        if (layout.name.equals(schName)) {
                            // copyLayout fills layoutViews with the names of the views this layout
                            // uses. Only the first source layout with a matching name is copied.
                            copyLayout(destProject, layout, layoutViews);
                            break;
                        }
                    }

                    // import layout views
                    if (!layoutViews.isEmpty()) {
                        for (Map.Entry<String, String> entry : layoutViews.entrySet()) {
                            String viewName = entry.getKey();
                            // Views are imported with their messages turned off, so one combined
                            // dialog is shown after all of them instead of one per view. The
                            // connection text passes from each call to the next.
                            connections = importLayoutView(srcProject, destProject, viewName, connections, false, null, null);
                        }
                    }

                    if (showMessages) {
                        // connections can be null when the caller passes null, and an exception
                        // would then be raised here; the outer catch only logs it.
                        if (connections.length() > 30) {
                            connections = connections.substring(0, 30) + "...";
                        }

                        final String message = connections;
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public final void run() {
                                if (message != null && !message.isEmpty()) {
                                    try {
                                        for (Mode mode : WindowManager.getDefault().getModes()) {
                                            for (TopComponent top : WindowManager.getDefault()
                                                    .getOpenedTopComponents(mode)) {
                                                if (top.getClass() == ConnectionsTopComponent.class) {
                                                    if (destProject
                                                            .equals(((ConnectionsTopComponent) top).getProject())) {
                                                        try {
                                                            top.close();
                                                        } catch (Exception ignored) {
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        JOptionPane.showMessageDialog(
                                                WindowManager.getDefault().getMainWindow(),
                                                String.format(bundle.getString("VIEWCONN-ADDED"), message), bundle
                                                        .getString("IMPORT-INFO"), JOptionPane.INFORMATION_MESSAGE,
                                                infoIcon);
                                    } catch (Exception e) {
                                        org.renvimex.datamodule.data.printStackTrace(e);
                                    }
                                }
                                // show the imported layout in the project tree
                                showElement(destProject, "Layouts");
                                selectNode(destProject, "Layouts", schName, null, null, 0);
                            }
                        });
                    }
                } else {
                    if (showMessages) {
                        JOptionPane.showMessageDialog(
                                WindowManager.getDefault().getMainWindow(),
                                bundle.getString("TARGET-LAYOUT-EXISTS"),
                                bundle.getString("IMPORT-ERROR"),
                                JOptionPane.INFORMATION_MESSAGE, confirmIcon);
                    }
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return connections;
    }

    private long dirSize = 0;
    
    /**
     * Adds a copy of the layout to the project, saves the layouts, then records every
     * visualisation file the layout refers to (bottom, top, left, right and each overlay) as keys
     * in copiedVisus so the caller can copy them too. Empty file names are skipped.
     */
    private static void copyLayout(Project project, Layout source, Map<String, String> copiedVisus) {
        try {
            Layout newlayout = new Layout();
            newlayout.copy(source);
            project.getData().layouts.list.add(newlayout);
            project.getData().writeLayouts();

            if (newlayout.bottom != null && !newlayout.bottom.fileName.isEmpty()) {
                copiedVisus.put(newlayout.bottom.fileName, "");
            }
            if (newlayout.top != null && !newlayout.top.fileName.isEmpty()) {
                copiedVisus.put(newlayout.top.fileName, "");
            }
            if (newlayout.left != null && !newlayout.left.fileName.isEmpty()) {
                copiedVisus.put(newlayout.left.fileName, "");
            }
            if (newlayout.right != null && !newlayout.right.fileName.isEmpty()) {
                copiedVisus.put(newlayout.right.fileName, "");
            }
            if (newlayout.overlay != null) {
                for (LayoutInt ovLayout : newlayout.overlay) {
                    if (!ovLayout.fileName.isEmpty()) {
                        copiedVisus.put(ovLayout.fileName, "");
                    }
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    private static String copyConnections(Project srcProject, Project dstProject, ProjectData.obrazovka screen, String srcFilePath, String copiedConectionsNames) {
        try {
            HashMap<String, String> newSpojeni = new HashMap();
            try {
                SVGDocument svgDoc;
                if ((svgDoc = new org.renvimex.datamodule.Utility().getSvg(new File(srcFilePath))) != null) {

                    HashMap<String, String> memory = new HashMap<String, String>();
                    // Tags found in the screen's SVG and memory values collected from the .mem
                    // file both name connections the screen depends on; keys go into a map only to
                    // drop duplicates.
                    Object[][] arrayAddress = VisuFile.findTagsMem(srcProject, svgDoc, null, screen.connection, srcFilePath + ".mem", true, null, null, "", false, null, memory);
                    if (arrayAddress != null) {
                        for (Object[] objects : arrayAddress) {
                            if (objects != null && objects.length > 1) {
                                newSpojeni.put((String) objects[1], "");
                            }
                        }
                    }
                    if (!memory.isEmpty()) {
                        for (Map.Entry<String, String> entry : memory.entrySet()) {
                            newSpojeni.put(entry.getKey(), "");
                        }
                    }
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }

            // The screen's own connection is always included, even when the SVG could not be read
            // or parsed.
            newSpojeni.put(screen.connection, "");

            for (Map.Entry<String, String> entry : newSpojeni.entrySet()) {
                String conName = entry.getKey();
                ProjectData.spojeniAll connSorurce = srcProject.getData().getSpoj(conName);
                ProjectData.spojeniAll connDstProj = dstProject.getData().getSpoj(conName);
                // A connection is copied only when the source has it and the target lacks one of
                // that name; existing target connections are never overwritten.
                if (connDstProj == null && connSorurce != null) {
                    ProjectData.spojeniAll newconnDstProj = new ProjectData.spojeniAll();
                    newconnDstProj.copy(connSorurce);
                    dstProject.getData().addSpoj(newconnDstProj);

                    File dbFileSrc;
                    File dbFileDst;
                    if (newconnDstProj.spojDb != null && newconnDstProj.spojDb.DSN_file != null && !newconnDstProj.spojDb.DSN_file.isEmpty()) {
                        dbFileSrc = new File(srcProject.getPathProj(), newconnDstProj.spojDb.DSN_file);
                        // The database file named by DSN_file is copied only if it exists in the
                        // source and not yet in the target; copy failures are ignored.
                        if (dbFileSrc.exists() && !(dbFileDst = new File(dstProject.getPathProj(), newconnDstProj.spojDb.DSN_file)).exists()) {
                            try {
                                FileUtils.copyFile(dbFileSrc, dbFileDst);
                            } catch (Exception ex) {
                            }
                        }
                    }
                    // Passing null skips building the name list; otherwise names are appended
                    // comma-separated, e.g. "" -> "PLC1" -> "PLC1, PLC2". The list is returned
                    // even if an exception stopped the loop partway.
                    if (copiedConectionsNames != null) {
                        if (!copiedConectionsNames.isEmpty()) {
                            copiedConectionsNames += ", ";
                        }
                        copiedConectionsNames += conName;
                    }

                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return copiedConectionsNames;
    }
    
    public final void importScript(final File target, final Project project, final String nodeName, final String subNodeName, ImageIcon icon) {
        try {
            org.renvimex.datamodule.Utility utility = new org.renvimex.datamodule.Utility();

            String folderPath = project.getPathProj() + File.separator + "Scripts" + File.separatorChar;

            // Only the UserFiles node gets its own subfolder under Scripts; other node names put
            // the file straight into Scripts or its subnode folder.
            if (nodeName.equals("UserFiles")) {
                folderPath += nodeName + File.separatorChar;
            }
            if (!subNodeName.isEmpty()) {
                folderPath += subNodeName + File.separatorChar;
            }

            final File newFile = new File(folderPath + target.getName());
            // An existing target is never overwritten; the user is told and the import stops.
            if (newFile.exists()) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), bundle.getString("TARGET-SCRIPT-EXISTS"), bundle.getString("IMPORT-ERROR"), JOptionPane.INFORMATION_MESSAGE, icon);
                return;
            }

            if (target.isDirectory()) {
                utility.dirCopy(target, newFile);
            } else {
                utility.fileCopy(target.getCanonicalPath(), newFile.getCanonicalPath());
            }

            // Tree selection runs on the Swing event thread after the copy has finished, so the
            // node for the new file can be found.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public final void run() {
                    if (subNodeName.isEmpty()) {
                        showPart(project, "Scripts", nodeName);
                        selectNode(project, "Scripts", nodeName, new RenvimexJS().getFileName(newFile), null, 0);
                    } else {
                        showSubPart(project, "Scripts", nodeName, subNodeName);
                        selectNode(project, "Scripts", nodeName, subNodeName, new RenvimexJS().getFileName(newFile), 0);
                    }
                }
            });
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    public final void importPython(final File target, final Project project, final String nodeName, final String subNodeName, ImageIcon icon) {
        try {
            org.renvimex.datamodule.Utility utility = new org.renvimex.datamodule.Utility();
            // Python files live in their own folder but are shown under the Scripts node as
            // "Python".
            String folderPath = project.getPathProj() + File.separator + "Python" + File.separatorChar;
            if (!subNodeName.isEmpty()) {
                folderPath += subNodeName + File.separatorChar;
            }

            final File newFile = new File(folderPath + target.getName());
            if (newFile.exists()) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), bundle.getString("TARGET-PYTHON-EXISTS"), bundle.getString("IMPORT-ERROR"), JOptionPane.INFORMATION_MESSAGE, icon);
                return;
            }

            if (target.isDirectory()) {
                utility.dirCopy(target, newFile);
            } else {
                utility.fileCopy(target.getCanonicalPath(), newFile.getCanonicalPath());
            }
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public final void run() {
                    if (subNodeName.isEmpty()) {
                        showPart(project, "Scripts", "Python");
                        selectNode(project, "Scripts", "Python", newFile.getName(), null, 0);
                    } else {
                        showSubPart(project, "Scripts", "Python", subNodeName);
                        selectNode(project, "Scripts", "Python", subNodeName, newFile.getName(), 0);
                    }
                }
            });
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    public final void importDocument(String newFilePath, final Project project, ImageIcon icon) {
        try {
            File source = new File(newFilePath);
            // Double spaces in the source name are collapsed so the stored name matches what the
            // Documents node shows.
            final File target = new File(project.getPathProj() + File.separator + "Documents" + File.separator + removeDoubleSpace(source.getName()));
            boolean bolCopy = true;
            if (target.exists()) {
                bolCopy = false;
                // Answer 0 is the YES button; any other answer, including closing the dialog,
                // leaves bolCopy false and nothing is copied.
                if (JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("DOCUMENT-EXIST-DO-YOU-WANT-TO-REPLACE-IT"), target.getName()), bundle.getString("IMPORT-DOCUMENT"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                    bolCopy = true;

                    // An open viewer for the document being replaced is closed before the file is
                    // overwritten. Only the first match in each mode is closed.
                    for (Mode mode : WindowManager.getDefault().getModes()) {
                        for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                            if (tc.getClass() == DocumentTopComponent.class) {

                                String filePathNew = ((DocumentTopComponent) tc).getFilePath();
                                File fileOld = new File(filePathNew);

                                String title = project.getPathProj() + File.separatorChar + "Documents" + File.separatorChar + target.getName();

                                if (title.equals(fileOld.getPath())) {
                                    tc.close();
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            if (bolCopy) {
                try {

                    FileInputStream fis = new FileInputStream(source);
                    FileOutputStream fos = new FileOutputStream(target);
                    byte[] buf = new byte[2048];
                    try {
                        int i = 0;
                        // read returns -1 at end of stream; a 0 return also ends the loop, which
                        // for a file stream only happens at the end.
                        while ((i = fis.read(buf)) > 0) {
                            fos.write(buf, 0, i);
                        }
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                    // Each close and flush is tried separately so one failure does not leave the
                    // other stream open.
                    try {
                        fis.close();
                    } catch (Exception ex) {
                    }
                    try {
                        fos.flush();
                    } catch (Exception ex) {
                    }
                    try {
                        fos.close();
                    } catch (Exception ex) {
                    }
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }

                // Documents are reread and the node selected even if the copy failed, since errors
                // above are only logged.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public final void run() {
                        project.getData().readDocuments();
                        showElement(project, "Documents");
                        selectNode(project, "Documents", target.getName(), "", null, 0);
                    }
                });
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
    
    public final void copyDatalog(final ProjectData srcPD, final Project projectToDatalog, String datalogName, ImageIcon icon) {
        try {
            int ind = srcPD.datalogsIndex(datalogName);
            if (ind >= 0) {
                ProjectData.datalog dlogSrc = srcPD.datalogs.datalogs.get(ind);
                // Kontrola alarmove ID
                if (dlogSrc.condition && dlogSrc.conditionAlarmsID != null && !dlogSrc.conditionAlarmsID.isEmpty()) {
                    String chybaIDAlarmu = "";
                    for (Integer integer : dlogSrc.conditionAlarmsID) {
                        boolean alarmNalezeno = false;
                        for (ProjectData.alarmCAS alarm : projectToDatalog.getData().alarmyCAS.alarms) {
                            if (alarm.id.intValue() == integer.intValue()) {
                                alarmNalezeno = true;
                                break;
                            }
                        }

                        if (!alarmNalezeno) {
                            if (!chybaIDAlarmu.isEmpty()) {
                                chybaIDAlarmu += ",";
                            }
                            chybaIDAlarmu += integer.toString();
                        }
                    }

                    if (!chybaIDAlarmu.isEmpty()) {
                        if (JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("DATALOG-TARGET-PROJECT-NOT-ID"), chybaIDAlarmu), bundle.getString("COPY-DATALOG-ID"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, icon) != JOptionPane.YES_OPTION) {
                            return;
                        }
                    }
                }

                // Kontrola datovych spojeni
                if (projectToDatalog.getData().getSpoj(dlogSrc.connection) == null) {
                    if (JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("DATALOG-TARGET-PROJECT-NOT-CONN"), dlogSrc.connection), bundle.getString("COPY-DATALOG-CONN"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, icon) != JOptionPane.YES_OPTION) {
                        return;
                    } else {
                        projectToDatalog.getData().addSpoj(srcPD.getSpoj(dlogSrc.connection));
                        projectToDatalog.getData().writeSPOJe();

                        for (Mode mode : WindowManager.getDefault().getModes()) {
                            for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                                if (tc.getClass() == ConnectionsTopComponent.class && projectToDatalog.equals(((ConnectionsTopComponent) tc).getProject())) {
                                    ((ConnectionsTopComponent) tc).showConnections(projectToDatalog);
                                    break;
                                }
                            }
                        }
                    }
                }
                
                // Získání unikatního nazvu datalogu
                boolean novyNazev = true;
                int limit = 10000;
                // The loop stops when a full pass finds no datalog with the current name, or after
                // 10000 renamings, so a name that addIndex2Text cannot make unique does not hang
                // the editor; the last candidate is then used as is.
                while (novyNazev && --limit >= 0) {
                    novyNazev = false;
                    for (ProjectData.datalog datalog : projectToDatalog.getData().datalogs.datalogs) {
                        if (datalog.name.equals(datalogName)) {
                            novyNazev = true;
                            datalogName = data.addIndex2Text(datalogName);
                            break;
                        }
                    }
                }

                // Vytvorit a zapsat novy datalog
                ProjectData.datalog newDatalog = new ProjectData.datalog(dlogSrc, false);
                newDatalog.name = datalogName;
                newDatalog.defaultDatalog = false;
                // The new datalog takes the current max ID and the counter is bumped and saved
                // right away, so each copied datalog gets its own ID even if a later step fails.
                newDatalog.id = projectToDatalog.getData().settings.datalogsMaxID;
                projectToDatalog.getData().settings.datalogsMaxID++;
                projectToDatalog.getData().writeSettings();

                //Kopiruj datalogView
                boolean locaChange = false;
                // Every view tied to the source datalog is copied and pointed at the new datalog
                // name; views are saved once, and only if any were added.
                for (datalogView dv : srcPD.datalogViews) {
                    if (dv.datalog.equals(dlogSrc.name)) {
                        String newName = dv.name;
                        int counter = 0;
                        boolean isUnique = true;
                        // The first pass (counter 1) tests the view's own name unchanged; later
                        // passes try name plus counter, e.g. "Trend" then "Trend2", "Trend3".
                        // After 9999 tries the last candidate is used even if it still clashes.
                        while (isUnique && ++counter < 10000) {
                            isUnique = false;
                            if (counter > 1) { // prvni testuj zda nazev stacit
                                newName = dv.name + counter;
                            }
                            for (datalogView dv2 : projectToDatalog.getData().datalogViews) {
                                if (dv2.name.equals(newName)) {
                                    isUnique = true;
                                    break;
                                }
                            }
                        }

                        datalogView dvNew = new datalogView(dv);
                        dvNew.datalog = datalogName;
                        dvNew.name = newName;
                        projectToDatalog.getData().datalogViews.add(dvNew);
                        locaChange = true;
                    }
                }
                if (locaChange) {
                    projectToDatalog.getData().writeDatalogViews();
                }

                addDatalog(projectToDatalog, newDatalog);
                new org.renvimex.datamodule.Utility().setDefSizeDatalogAdd(projectToDatalog, datalogName);

                selectNode(projectToDatalog, "Datalogs", datalogName, null, null, 0);

                // Pridat tag do alias 
                for (ProjectData.datalogTag tag : newDatalog.tags) {
                    try {
                        if (!projectToDatalog.getData().db.hasTag(tag.tag)) {
                            String alias = tag.tag;
                            // A tag of the form "name@connection" gets "name" as its alias; a tag
                            // without "@" uses the full tag as alias.
                            String[] tagInfoArray = alias.split("@");
                            if (tagInfoArray != null && tagInfoArray.length > 1) {
                                alias = tagInfoArray[0];
                            }
                            int counter = 10000;
                            // The alias is renumbered until it is unused, up to 10000 tries; the
                            // last candidate is used even if it still clashes.
                            while (projectToDatalog.getData().db.hasAlias(alias) && --counter >= 0) {
                                alias = data.addIndex2Text(alias);
                            }
                            projectToDatalog.getData().db.addValue(alias, tag.tag);
                        }
                        // The reference is added for every tag, including ones that already
                        // existed; a failure for one tag is ignored so the other tags still get
                        // processed.
                        projectToDatalog.getData().db.increaseReference(tag.tag, "datalog:" + datalogName, "datalog");
                    } catch (Exception ex) {
                    }
                }
                final String finalName = datalogName;
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public final void run() {
                        // Vytvor okno
                        DatalogTopComponent topComponent = new DatalogTopComponent(projectToDatalog, finalName);
                        topComponent.setName(getDatalogTitle(projectToDatalog, finalName));
                        topComponent.open();
                        topComponent.requestActive();

                        // Okne pro zmenu velikosti datalogu (pouze informace)
                        if (ProjectData.changeDatalogSizeInfo) {
                            if (JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), bundle.getString("TOTALSIZE-CHANGE-INFO"), bundle.getString("TOTALSIZE-WARNING"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) { // NOI18N
                                try {
                                    // The size dialog is modal and centred on the project window
                                    // when that window exists.
                                    MaxSizeDialog msd = new MaxSizeDialog(WindowManager.getDefault().getMainWindow(), true, projectToDatalog, finalName);
                                    TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                                    if (tc != null) {
                                        msd.setLocationRelativeTo(tc.getRootPane());
                                    }
                                    msd.setVisible(true);
                                } catch (Exception ex) {
                                    data.printStackTrace(ex);
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    public final void copyAggregateDatalog(ProjectData scadaData, final Project project, String aggregateAdvName,
            ImageIcon copyImg) {
        try {
            int index = scadaData.datalogsIndex(aggregateAdvName);
            if (index < 0) {
                return;
            }
            ProjectData.datalog dlgSrc = scadaData.datalogs.datalogs.get(index);
            ProjectData.aggregate src = null;
            for (ProjectData.aggregate aggr : scadaData.aggregates.data) {
                if (aggr.name.equals(aggregateAdvName)) {
                    src = aggr;
                    break;
                }
            }
            // find a name not used by a datalog or an aggregate in the target project
            int guard = 10000;
            boolean add = true;
            while (add) {
                --guard;
                if (guard < 0) {
                    break;
                }
                // A pass repeats while the name clashes with either a datalog or an aggregate in
                // the target. Only a datalog clash renames here; an aggregate-only clash sets add
                // without renaming, so that case repeats with the same name until the guard runs
                // out.
                add = false;
                for (ProjectData.datalog dlg : project.getData().datalogs.datalogs) {
                    if (dlg.name.equals(aggregateAdvName)) {
                        add = true;
                        aggregateAdvName = data.addIndex2Text(aggregateAdvName);
                        break;
                    }
                }
                if (project.getData().aggregates.hasName(aggregateAdvName)) {
                    add = true;
                }
            }
            // src stays null when no aggregate carries the datalog's name in the source project;
            // the copy constructor then receives null.
            ProjectData.aggregate target = new ProjectData.aggregate(src);
            target.name = aggregateAdvName;
            project.getData().aggregates.data.add(target);
            project.getData().writeAggregates();
            ProjectData.datalog dlgToAdd = new ProjectData.datalog(dlgSrc, false);
            dlgToAdd.name = aggregateAdvName;
            dlgToAdd.defaultDatalog = false;

            // The copy takes the current max ID and the counter is bumped and saved at once, so
            // the next added datalog gets a fresh ID.
            int id = project.getData().settings.datalogsMaxID;
            project.getData().settings.datalogsMaxID += 1;
            dlgToAdd.id = id;
            project.getData().writeSettings();

            boolean addDAV = false;
            // Every view of the source datalog is copied and pointed at the new name. View names
            // get the pass number appended from the second pass on, e.g. "View" then "View2",
            // "View3", until a free name is found or 10000 passes run out.
            for (datalogView daView : scadaData.datalogViews) {
                if (daView.datalog.equals(dlgSrc.name)) {
                    String name = daView.name;
                    int guardB = 0;
                    boolean allRight = true;
                    while (allRight) {
                        ++guardB;
                        if (guardB >= 10000) {
                            break;
                        }
                        allRight = false;
                        if (guardB > 1) {
                            name = daView.name + guardB;
                        }
                        for (datalogView davb : project.getData().datalogViews) {
                            if (davb.name.equals(name)) {
                                allRight = true;
                                break;
                            }
                        }
                    }
                    datalogView dav = new datalogView(daView);
                    dav.datalog = aggregateAdvName;
                    dav.name = name;
                    project.getData().datalogViews.add(dav);
                    addDAV = true;
                }
            }
            // The views file is written only when at least one view was copied.
            if (addDAV) {
                project.getData().writeDatalogViews();
            }
            addDatalog(project, dlgToAdd);

            org.renvimex.datamodule.Utility utility = new org.renvimex.datamodule.Utility();
            utility.setDefSizeDatalogAdd(project, aggregateAdvName);

            showElement(project, "Aggregate");

            selectNode(project, "Aggregate", aggregateAdvName, null, null, 0);

            final String advString = aggregateAdvName;
            // The editor and the size prompt are opened on the Swing event thread after the tree
            // selection has been queued.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public final void run() {
                    AggregateDatalogTopComponent acc = new AggregateDatalogTopComponent(project, advString);
                    org.renvimex.editor.svgeditor.scriptDialogs.Utility utility = new org.renvimex.editor.svgeditor.scriptDialogs.Utility();
                    String title = utility.getAggregateDatalogTitle(project, advString);
                    acc.setName(title);
                    acc.open();
                    acc.requestActive();
                    // The size dialog is offered only when the global flag is set and the user
                    // answers Yes.
                    if (ProjectData.changeDatalogSizeInfo
                            && JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(),
                                    bundle.getString("TOTALSIZE-CHANGE-INFO"), bundle.getString("TOTALSIZE-WARNING"),
                                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                        try {
                            MaxSizeDialog mfd = new MaxSizeDialog(WindowManager.getDefault().getMainWindow(), true,
                                    project, advString);
                            TopComponent pnl = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                            if (pnl != null) {
                                mfd.setLocationRelativeTo(pnl.getRootPane());
                            }
                            mfd.setVisible(true);
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }
                    }
                }
            });

        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    // Copy ADVANCED TREND
    public final void copyAdvTrend(ProjectData scadaData, Project project, String trendAdvName, ImageIcon copyImg) {
        try {
            int trendAdvIndex = scadaData.trendyAdvIndex(trendAdvName);
            if (trendAdvIndex < 0) {
                return;
            }
            trendAdv trendAdv = scadaData.trendyAdv.get(trendAdvIndex);
            HashMap<String, String> notDatalogs = new HashMap<String, String>();
            HashMap<String, String> notDatalogsTags = new HashMap<String, String>();
            // Tags are stored as "datalog|tagId". Entries without a '|' are skipped and never
            // block the copy.
            for (trendAdvTag trendAdvTag : trendAdv.tags) {
                String[] advTagSplit = trendAdvTag.tag.split("\\|");
                if (advTagSplit == null || advTagSplit.length <= 1) {
                    continue;
                }
                int dlgIndex = project.getData().datalogsIndex(advTagSplit[0]);
                if (dlgIndex < 0) {
                    notDatalogs.put(advTagSplit[0], "");
                    continue;
                }
                ProjectData.datalog datalog = project.getData().datalogs.datalogs.get(dlgIndex);
                boolean tagFound = false;
                for (ProjectData.datalogTag datalogTag : datalog.tags) {
                    if (datalogTag.id.equals(advTagSplit[1])) {
                        tagFound = true;
                        break;
                    }
                }
                if (!tagFound) {
                    // Missing tag IDs are gathered per datalog as a ';'-joined list, e.g. "t1;t4".
                    String list = notDatalogsTags.get(advTagSplit[0]);
                    if (list == null || list.isEmpty()) {
                        list = "";
                    } else {
                        list += ";";
                    }
                    list += advTagSplit[1];
                    notDatalogsTags.put(advTagSplit[0], list);
                }

            }
            // The trend is copied only when every referenced datalog and tag exists in the target
            // project. Otherwise a message lists what is missing.
            boolean importAdvTrend = notDatalogs.isEmpty() && notDatalogsTags.isEmpty();
            if (importAdvTrend) {
                // The name gets a new index until no advanced trend in the target uses it, for at
                // most 10000 passes.
                int guard = 10000;
                boolean add = true;
                while (add) {
                    --guard;
                    if (guard < 0) {
                        break;
                    }
                    add = false;
                    for (trendAdv trend : project.getData().trendyAdv) {
                        if (trend.name.equals(trendAdvName)) {
                            add = true;
                            break;
                        }
                    }
                    if (add) {
                        trendAdvName = data.addIndex2Text(trendAdvName);
                        continue;
                    }
                }
                trendAdv target = new trendAdv(trendAdv);
                target.name = trendAdvName;
                addTrend(project, target);
                selectNode(project, "AdvancedTrends", trendAdvName, null, null, 0);
            } else {
                String dlgList = "";
                String tagList = "";
                for (Map.Entry<String, String> entry : notDatalogs.entrySet()) {
                    if (!dlgList.isEmpty()) {
                        dlgList = dlgList + ", ";
                    }
                    dlgList = dlgList + entry.getKey();
                }
                for (Map.Entry<String, String> entry : notDatalogsTags.entrySet()) {
                    if (!tagList.isEmpty()) {
                        tagList = tagList + ", ";
                    }
                    // Only the datalog names are listed for missing tags; the collected tag IDs
                    // are not shown.
                    tagList = tagList + entry.getKey();
                }

                String message = bundle.getString("TARGET-PROJECT-NOT-TAG");
                if (!dlgList.isEmpty()) {
                    message += "\n" + String.format(bundle.getString("TARGET-PROJECT-NOT-TAG-DLG"), dlgList);
                }
                if (!tagList.isEmpty()) {
                    message += "\n" + String.format(bundle.getString("TARGET-PROJECT-NOT-TAG-TAG"), tagList);
                }
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), message,
                        bundle.getString("COPY-TREND-ERROR"), JOptionPane.INFORMATION_MESSAGE, copyImg);
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    public final boolean checkScriptName(String name, Icon errorIcon, String libName, Project project, String title,
            Boolean checkJSReserved, Boolean allowFirstNumber) {
        boolean result = false;
        String message = "";
        // The rule rejects \ / : * ? < > | and space anywhere in the name. An empty name passes
        // this check.
        if (!name.matches("^[^\\\\/:\\*\\?<> |]*$")) {
            message = String.format(bundle.getString("SCRIPT-NAME-CONTAINS-BAD-CHARACTER-YOU-MUST-REMOVE-THOSE-CHARACTERS"),
                    name);
        } else {
            result = true;
            if (checkJSReserved) {
                boolean containsRS = false;
                // The reserved-word match is exact and case-sensitive.
                for (String rs : ProjectData.javascriptReservedWords) {
                    if (rs.equals(name)) {
                        containsRS = true;
                        break;
                    }
                }
                if (containsRS) {
                    result = false;
                    message = String.format(bundle.getString("S-IS-RESERVED-WORD-PLEASE-CHANGE-THE-NAME"),
                            name);
                }
            }
            // A later failing check overwrites the message, so only the last failure found is
            // shown.
            if (!allowFirstNumber && name.matches("^\\d.*")) {
                result = false;
                message = bundle.getString("NAME-DONT-START-NUMBER");
            }
            if (result) {
                // Names in the variable tables must be unique across both script and PLC tables,
                // ignoring case.
                if (libName.equals("Script Variables Tables") || libName.equals("PLC Variables Tables")) {
                    for (ProjectData.scriptVariables item : project.getData().scripts.variablesScript) {
                        if (name.equalsIgnoreCase(item.name)) {
                            message = String.format(
                                    bundle.getString("VARIABLE-WITH-NAME-ALREADY-EXISTS-PLEASE-CHANGE-THE-VARIABLE-NAME"),
                                    name);
                            result = false;
                            break;
                        }
                    }
                    if (result) {
                        for (ProjectData.scriptVariables item : project.getData().scripts.variablesPLC) {
                            if (name.equalsIgnoreCase(item.name)) {
                                message = String.format(
                                        bundle.getString("VARIABLE-WITH-NAME-ALREADY-EXISTS-PLEASE-CHANGE-THE-VARIABLE-NAME"),
                                        name);
                                result = false;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // The dialog is shown only when a non-empty title is given, so callers pass a null or
        // empty title to check a name without any dialog.
        if (!result && title != null && !title.isEmpty()) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), message, title,
                    JOptionPane.INFORMATION_MESSAGE, errorIcon);
        }

        return result;
    }

    /**
     * This runs the same checks as checkScriptName but skips the table uniqueness check.
     */
    public final boolean checkPythonName(String name, Icon errorIcon, Project project, String title,
            Boolean checkJSReserved, Boolean allowFirstNumber) {
        boolean result = false;
        String message = "";
        if (!name.matches("^[^\\\\/:\\*\\?<> |]*$")) {
            message = String.format(
                    bundle.getString("PYTHON-NAME-CONTAINS-BAD-CHARACTER-YOU-MUST-REMOVE-THOSE-CHARACTERS"),
                    name);
        } else {
            result = true;
            // The reserved-word list used here is the JavaScript one, even for Python names.
            if (checkJSReserved) {
                boolean containsRS = false;
                for (String rs : ProjectData.javascriptReservedWords) {
                    if (rs.equals(name)) {
                        containsRS = true;
                        break;
                    }
                }
                if (containsRS) {
                    result = false;
                    message = String.format(bundle.getString("S-IS-RESERVED-WORD-PLEASE-CHANGE-THE-NAME"),
                            name);
                }
            }
            if (!allowFirstNumber && name.matches("^\\d.*")) {
                result = false;
                message = bundle.getString("NAME-DONT-START-NUMBER");
            }
        }

        if (!result && title != null && !title.isEmpty()) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), message, title,
                    JOptionPane.INFORMATION_MESSAGE, errorIcon);
        }

        return result;
    }

    public final boolean addToScriptFile(Project project, String sourceFilePath, String targetFilePath) {
        try {
            final String sPath = targetFilePath;
            File mainFile = new File(targetFilePath);
            File paste = new File(sourceFilePath);
            // The temp file sits next to the target so the final rename stays within one
            // directory. Only the first ".js" occurrence in the name is not special here:
            // replace() swaps every occurrence of ".js", so a name like "a.js.js" becomes
            // "a.tmp.tmp".
            File tmp = new File(mainFile.getParent(), mainFile.getName().replace(".js", ".tmp"));
            TopComponent[] components;

            // close opened script file
            for (Mode md : WindowManager.getDefault().getModes()) {
                components = WindowManager.getDefault().getOpenedTopComponents(md);
                for (TopComponent component : components) {
                    if (component.getClass() == JSEditorTopComponent.class) {
                        if (((JSEditorTopComponent) component).getProject().equals(project)
                                && ((JSEditorTopComponent) component).getFile().getName().equals(mainFile.getName())) {
                            component.close();
                        }
                    } else {
                        if (component.getClientProperty("mySCRIPT") != null) {
                            try {
                                String path = (String) component.getClientProperty("file");
                                File f = new File(path);
                                Project p = data.getProject(f.getParent());
                                // Identity comparison is used here, so only the very same Project
                                // instance counts as a match.
                                if (p == project && mainFile.getName().equals(f.getName())) {
                                    Savable s = component.getLookup().lookup(Savable.class);
                                    if (s != null) {
                                        s.save();
                                    }
                                    component.close();
                                }
                            } catch (Exception ex) {

                            }
                        }
                    }
                }
            }

            // append the pasted file to the end of the target file
            try {
                // Nothing is written when the source file is missing; the target is then reopened
                // unchanged and the method still returns true.
                if (paste.exists()) {
                    FileInputStream in = new FileInputStream(mainFile);
                    FileOutputStream out = new FileOutputStream(tmp);
                    byte[] buf = new byte[2048];
                    int len;
                    try {
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                    try {
                        in.close();
                    } catch (Exception ex) {
                    }
                    try {
                        out.flush();
                    } catch (Exception ex) {
                    }
                    // A newline separates the existing contents from the appended text, so the
                    // first pasted line never joins the last existing line.
                    out.write('\n');
                    in = new FileInputStream(paste);
                    try {
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                    try {
                        in.close();
                    } catch (Exception ex) {
                    }
                    try {
                        out.flush();
                    } catch (Exception ex) {
                    }
                    try {
                        out.close();
                    } catch (Exception ex) {
                    }
                    // The original is deleted before the rename because renameTo() may fail when
                    // the destination exists on some platforms. Neither return value is checked,
                    // so a failed rename leaves the merged result only in the .tmp file.
                    if (tmp.exists()) {
                        try {
                            mainFile.delete();
                            tmp.renameTo(mainFile);
                        } catch (Exception ex) {
                            data.printStackTrace(ex);
                        }
                    }
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }

            // Only JSEditorTopComponent windows are matched here, by absolute path against the
            // target path as passed in, so a relative target path never matches and a new editor
            // is opened.
            boolean isOpen = false;
            for (Mode md : WindowManager.getDefault().getModes()) {
                components = WindowManager.getDefault().getOpenedTopComponents(md);
                for (TopComponent component : components) {
                    if (component.getClass() == JSEditorTopComponent.class) {
                        if (((JSEditorTopComponent) component).getFile().getAbsolutePath().equals(sPath)) {
                            isOpen = true;
                            component.open();
                            component.requestActive();
                            break;
                        }
                    }
                }
            }
            if (!isOpen) {
                JSEditorTopComponent jsEditor = new JSEditorTopComponent(project, new File(sPath));
                jsEditor.open();
                jsEditor.requestActive();
            }

            return true;
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return false;
    }

    public final boolean copyVariableTable(final ProjectData.scriptVariables variables, final Project project,
            ImageIcon copyImg) {
        try {
            // Tables with connection "script" go to the script list; every other connection goes
            // to the PLC list. A duplicate is matched by exact name and connection.
            if (variables.connection.equals("script")) {
                for (ProjectData.scriptVariables item : project.getData().scripts.variablesScript) {
                    if (item.name.equals(variables.name) && item.connection.equals(variables.connection)) {
                        JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                                bundle.getString("TARGET-TABLE-EXISTS"), bundle.getString("COPY-ERROR"),
                                JOptionPane.INFORMATION_MESSAGE, copyImg);
                        return false;
                    }
                }
                ProjectData.scriptVariables newT = new ProjectData.scriptVariables();
                newT.copy(variables);
                project.getData().scripts.variablesScript.add(newT);
                project.getData().writeScripts();

                showPart(project, "Scripts", "Script Variables Tables");

                // The selection is queued on the event thread so that the node shown by showPart
                // exists first.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public final void run() {
                        selectNode(project, "Scripts", "Script Variables Tables", variables.name, null, 0);
                    }
                });
                return true;
            } else {
                for (ProjectData.scriptVariables item : project.getData().scripts.variablesPLC) {
                    if (item.name.equals(variables.name) && item.connection.equals(variables.connection)) {
                        JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                                bundle.getString("TARGET-TABLE-EXISTS"), bundle.getString("COPY-ERROR"),
                                JOptionPane.INFORMATION_MESSAGE, copyImg);
                        return false;
                    }
                }
                ProjectData.scriptVariables newT = new ProjectData.scriptVariables();
                newT.copy(variables);
                project.getData().scripts.variablesPLC.add(newT);
                project.getData().writeScripts();

                showPart(project, "Scripts", "PLC Variables Tables");

                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public final void run() {
                        selectNode(project, "Scripts", "PLC Variables Tables", variables.name, null, 0);
                    }
                });
                return true;
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return false;
    }

    public final String getSizeString(long size) {
        String biggerString = "";
        // Units use 1024 steps and the thresholds are exclusive: 1024 gives "1024 B", 2048 gives
        // "2 kB", and 1048576 gives "1024 kB". Kilobytes are truncated, e.g. 1536 gives "1 kB".
        // Megabytes are computed from whole kilobytes with one decimal, e.g. 1572864 gives "1.5
        // MB".
        if (size > 1024) {
            long kBsize = size / 1024;
            if (kBsize > 1024) {
                double MBsize = kBsize / 1024.0;
                biggerString = new org.renvimex.datamodule.Utility().double2String(MBsize, 1) + " MB";
            } else {
                biggerString = String.valueOf(kBsize) + " kB";
            }
        } else {
            biggerString = String.valueOf(size) + " B";
        }

        return biggerString;
    }

    public final String removeDoubleSpace(String string) {
        String text = string;
        int guard = 100;
        // The guard caps the loop at 100 passes; each pass halves a run of spaces (rounding up),
        // so runs longer than about 2^100 characters could keep a double space, which no real
        // string reaches.
        while (--guard >= 0 && text.contains("  ")) {
            text = text.replace("  ", " ");
        }

        return text;
    }

    public final String[] combineStringArray(String[] S1, String[] S2) {
        // Either argument being null throws a NullPointerException; neither is checked.
        String[] newArray = new String[S1.length + S2.length];
        System.arraycopy(S1, 0, newArray, 0, S1.length);
        System.arraycopy(S2, 0, newArray, S1.length, S2.length);

        return newArray;
    }
	
	public static class tagdata {
		public String view, tagcon, alias, element;
		public tagdata(String v,String t, String a, String e) {
			view = v;
			tagcon = t;
			alias = a;
			element = e;
		}
	}
	
	public final Object[][] getProjectTags(final Project project, final ArrayList<String> notFoundTags,
			final Object screenToSearch, final Object layoutToSearch, final HashMap<String, Integer> connections4project, 
			HashMap<String, String> equations, final HashMap<String, String> selType) {
		// Rows always have 6 columns: source, tag, connection, element, count, alias. The method
		// returns an empty array, never null, when nothing is found.
		Object[][] rows = new Object[0][6];
		if (notFoundTags != null) {
			notFoundTags.clear();
		}
		// With no screen or layout given, the whole project is scanned. Screens already open in an
		// editor are read from the live canvas, so unsaved edits count, and are removed from
		// ostatni/layotyOstatni; the remaining ones are loaded from disk. The alarm, datalog,
		// recipe and script sections below run only in this mode.
		if (screenToSearch == null && layoutToSearch == null) {
			ArrayList<ProjectData.obrazovka> ostatni = new ArrayList<ProjectData.obrazovka>();
			ArrayList<ProjectData.obrazovka> layotyOstatni = new ArrayList<ProjectData.obrazovka>();
			for (ProjectData.obrazovka o : project.getData().obrazovky) {
				ostatni.add(o);
			}
			for (ProjectData.obrazovka o : project.getData().layoutObr) {
				layotyOstatni.add(o);
			}
			for (Mode mode : WindowManager.getDefault().getModes()) {
				for (TopComponent topCompO : WindowManager.getDefault().getOpenedTopComponents(mode)) {
					if (topCompO.getClass() == svgviewTopComponent.class) {
						// check if this file belongs to this project
						svgviewTopComponent topComp = (svgviewTopComponent) topCompO;
						File f = new File(topComp.getFilePath());
						// A screen file sits directly in the project folder. The else branch
						// treats a file one folder deeper (the "Layouts" folder) as a layout.
						if (project.getPathProj().equals(f.getParent())) {
							
							SVGDocument svg = topComp.svgHandle.getCanvas().getDocument();
							if (svg != null) {
								int o = project.getData().obrazovkyIndex(new RenvimexJS().getFileName(f));
								if (o >= 0) {
									ProjectData.obrazovka obr = project.getData().obrazovky.get(o);
									rows = addScreenTags(project, svg, obr, rows, notFoundTags, f.getAbsolutePath() + ".mem",
											connections4project, equations, obr.name, false, selType);
									ostatni.remove(obr);
								}
							}
						} else {

							if (project.getPathProj().equals(new File(f.getParent()).getParent())) {
								SVGDocument svg = topComp.svgHandle.getCanvas().getDocument();
								if (svg != null) {
									for (ProjectData.obrazovka o : project.getData().layoutObr) {
										if (o.name.equals(new RenvimexJS().getFileName(f))) {
											rows = addScreenTags(project, svg, o, rows, notFoundTags,
													f.getAbsolutePath() + ".mem", connections4project, equations, o.name, true, selType);
											layotyOstatni.remove(o);
											break;
										}
									}
								}
							}
						}
					}
				}
			}
			for (ProjectData.obrazovka o : ostatni) {
				try {
					File f = new File(project.getPathProj(), o.name + ".svg");
					SVGDocument svg = new org.renvimex.datamodule.Utility().getSvg(f);
					if (svg != null) {
						rows = addScreenTags(project, svg, o, rows, notFoundTags, f.getAbsolutePath() + ".mem", connections4project,
								equations, o.name, false, selType);
					}
				} catch (Exception ee) {
					data.printStackTrace(ee);
				}
			}
			for (ProjectData.obrazovka o : layotyOstatni) {
				try {
					File f = new File(project.getPathProj() + File.separator + "Layouts", o.name + ".svg");
					SVGDocument svg = new org.renvimex.datamodule.Utility().getSvg(f);
					if (svg != null) {
						rows = addScreenTags(project, svg, o, rows, notFoundTags, f.getAbsolutePath() + ".mem", connections4project,
								equations, o.name, true, selType);
					}
				} catch (Exception ee) {
					data.printStackTrace(ee);
				}
			}
		} else if (screenToSearch != null) {
			// A screenToSearch of any other class yields no rows at all.
			if (screenToSearch.getClass().equals(ProjectData.obrazovka.class)) {
				try {
					File f = new File(project.getPathProj(), ((ProjectData.obrazovka) screenToSearch).name + ".svg");
					SVGDocument svg = new org.renvimex.datamodule.Utility().getSvg(f);
					if (svg != null) {
						rows = addScreenTags(project, svg, (ProjectData.obrazovka) screenToSearch, rows, notFoundTags, f.getAbsolutePath() + ".mem",
								connections4project, equations, ((ProjectData.obrazovka) screenToSearch).name, false, selType);
					}
				} catch (Exception ee) {
					data.printStackTrace(ee);
				}
			}
		} else if (layoutToSearch != null) {
			try {
				File f = new File(project.getPathProj() + File.separator + "Layouts",
						((ProjectData.obrazovka) layoutToSearch).name + ".svg");
				SVGDocument svg = new org.renvimex.datamodule.Utility().getSvg(f);
				if (svg != null) {
					rows = addScreenTags(project, svg, (ProjectData.obrazovka) layoutToSearch, rows, notFoundTags, f.getAbsolutePath() + ".mem",
							connections4project, equations, ((ProjectData.obrazovka) layoutToSearch).name, true, selType);
				}
			} catch (Exception ee) {
				data.printStackTrace(ee);
			}
		}

		// add iOS alarm tag from project
		if (screenToSearch == null && layoutToSearch == null) {
			String conName = project.getData().alarmyCon.tag;
			if (conName != null && !conName.isEmpty()) {
				rows = appendTagRow(rows, "iOS alarm:", conName, project.getData().alarmyCon.connection, "", "0", "");
			}
		}
		// add cas alarms
		if (screenToSearch == null && layoutToSearch == null) {
			Map<String, String> casAlarms = new HashMap<String, String>();
			for (ProjectData.alarmCAS al : project.getData().alarmyCAS.alarms) {
				List<String> foundTags = new ArrayList<String>();
				List<String> aliases = new ArrayList<String>();
				if (al.tag.startsWith("=")) {
					VisuFile.addName2equation(equations, al.tag, "CAS alarm:"+al.alias);
					foundTags = data.findTags(al.tag, false);
					aliases = data.findAliases(al.alias, false);
				} else {
					foundTags.add(al.tag);
					aliases.add(al.alias);
				}
				
				//add tags of the link filter
				if(al.link!=null) {
					List<String> tags = LinkNewJDialog.getFilterTags(al.link);
					for(String ti:tags) {
						foundTags.add(ti);
					}
				}
				
				// Aliases are padded with empty strings so each found tag, including link-filter
				// tags appended after the equation's own tags, has an alias slot at the same
				// index.
				while (aliases.size() < foundTags.size()) {
					aliases.add("");
				}
				int iti = 0;
				for (String ti : foundTags) {
					String tagFull = ti;
					String[] ti0 = ti.split("@");
					// add connection name if not set
					if (ti0.length < 2) {
						tagFull += "@" + project.getData().settings.casAlarmsConnection;
						if (connections4project != null) {
							connections4project.put(tagFull, 1);
						}
					}
					// The key is "tag@connection;alias". The read-back loop splits on ';' and then
					// on '@', so a tag or alias that itself holds ';' or '@' is cut short when the
					// row is built.
					String allias0 = tagFull + ";";
					if (iti < aliases.size()) {
						allias0 += aliases.get(iti); // set alias
					}
					// Counts how many times the same tag@connection;alias key occurs. The count is
					// kept as a String, so it is parsed, incremented and stored back; the empty
					// catch leaves a count that cannot be parsed at 0, so it becomes 1.
					String multipl = casAlarms.get(allias0);
					if (multipl == null)
						multipl = "0";
					Integer mult = 0;
					try {
						mult = Integer.parseInt(multipl);
					} catch (Exception e) {
					}
					mult++;
					casAlarms.put(allias0, mult.toString());
					iti++;
				}
			}
			for (Map.Entry<String, String> entry : casAlarms.entrySet()) {
				// With an empty alias the key ends in ';', and split drops trailing empty strings,
				// so keys has length 1 and the alias stays "".
				String[] keys = entry.getKey().split(";");
				String allias0 = "";
				if (keys.length > 1) {
					allias0 = keys[1];
				}
				String[] keys0 = keys[0].split("@");
				if (keys0 != null && keys0.length > 0) {
					rows = appendTagRow(rows, "CAS alarm:", keys0[0], keys0.length > 1 ? keys0[1] : "", "",
							entry.getValue(), allias0);
				}
			}
		}

		// add datalogs
		if (screenToSearch == null && layoutToSearch == null) {
			for (ProjectData.datalog dl : project.getData().datalogs.datalogs) {
				// Script datalogs are skipped here; their tags are not listed under datalogs.
				if (dl.scriptDatalog) {
					continue;
				}
				// The counting map is made new for each datalog, so the same tag in two datalogs
				// gives two rows, one per datalog name.
				Map<String, String> casAlarms = new HashMap<String, String>();
				for (ProjectData.datalogTag al : dl.tags) {
					List<String> foundTags = new ArrayList<String>();
					List<String> aliases = new ArrayList<String>();
					if (al.tag.startsWith("=")) {
						VisuFile.addName2equation(equations, al.tag, "datalog:"+dl.name);
						foundTags = data.findTags(al.tag, false);
						aliases = data.findAliases(al.alias, false);
					} else {
						foundTags.add(al.tag);
						aliases.add(al.alias);
					}
					int iti = 0;
					for (String ti : foundTags) {
						String tagFull = ti;
						String[] ti0 = ti.split("@");
						// add connection name if not set
						if (ti0.length < 2) {
							tagFull += "@" + dl.connection;
							if (connections4project != null) {
								connections4project.put(tagFull, 1);
							}
						}
						String allias0 = tagFull + ";";
						if (iti < aliases.size()) {
							allias0 += aliases.get(iti); // set alias
						}
						String multipl = casAlarms.get(allias0);
						if (multipl == null)
							multipl = "0";
						Integer mult = 0;
						try {
							mult = Integer.parseInt(multipl);
						} catch (Exception e) {
						}
						mult++;
						casAlarms.put(allias0, mult.toString());
						iti++;
					}
				}
				for (Map.Entry<String, String> entry : casAlarms.entrySet()) {
					String[] keys = entry.getKey().split(";");
					String allias0 = "";
					if (keys.length > 1) {
						allias0 = keys[1];
					}
					String[] keys0 = keys[0].split("@");
					if (keys0 != null && keys0.length > 0) {
						rows = appendTagRow(rows, "datalog: " + dl.name, keys0[0], keys0.length > 1 ? keys0[1] : "", "",
								entry.getValue(), allias0);
					}
				}
			}
		}

		// add recipes
		if (screenToSearch == null && layoutToSearch == null) {
			for (ProjectData.recipe r : project.getData().recipes) {
				Map<String, String> casAlarms = new HashMap<String, String>();
				for (ProjectData.recipeItem i : r.items) {
					String tagFull = i.tag;
					String[] ti0 = i.tag.split("@");
					// Recipe items are never expanded as equations; the tag is used as it stands,
					// with the recipe's connection added when none is given.
					if (ti0.length < 2) {
						tagFull += "@" + r.connection;
						if (connections4project != null) {
							connections4project.put(tagFull, 1);
						}
					}
					String allias0 = tagFull + ";";
					allias0 += i.alias; // set alias
					String multipl = casAlarms.get(allias0);
					if (multipl == null)
						multipl = "0";
					Integer mult = 0;
					try {
						mult = Integer.parseInt(multipl);
					} catch (Exception e) {
					}
					mult++;
					casAlarms.put(allias0, mult.toString());
				}
				for (Map.Entry<String, String> entry : casAlarms.entrySet()) {
					String[] keys = entry.getKey().split(";");
					String allias0 = "";
					if (keys.length > 1) {
						allias0 = keys[1];
					}
					String[] keys0 = keys[0].split("@");
					if (keys0 != null && keys0.length > 0) {
						rows = appendTagRow(rows, "recipe: " + r.name, keys0[0], keys0.length > 1 ? keys0[1] : "", "",
								entry.getValue(), allias0);
					}
				}
			}
		}

		// add script variables
		if (screenToSearch == null && layoutToSearch == null) {
			for (ProjectData.scriptVariables si : project.getData().scripts.variablesScript) {
				rows = addScriptVariableTags(rows, si, false, connections4project, equations);
			}
		}
		if (screenToSearch == null && layoutToSearch == null) {
			for (ProjectData.scriptVariables si : project.getData().scripts.variablesPLC) {
				rows = addScriptVariableTags(rows, si, true, connections4project, equations);
			}
		}

		return rows;
	}

	private Object[][] addScriptVariableTags(Object[][] rows, final ProjectData.scriptVariables si, final boolean plc,
			HashMap<String, Integer> connections4project, HashMap<String, String> equations) {
		Map<String, String> casAlarms = new HashMap<String, String>();
		try {
			for (ProjectData.scriptVariablesTag al : si.tags) {
				List<String> foundTags = new ArrayList<String>();
				List<String> aliases = new ArrayList<String>();
				if (al.tag.startsWith("=")) {
					VisuFile.addName2equation(equations, al.tag, "script:"+si.name);
					foundTags = data.findTags(al.tag, false);
					aliases = data.findAliases(al.alias, false);
				} else {
					foundTags.add(al.tag);
					aliases.add(al.alias);
				}
				int iti = 0;

				for (String ti : foundTags) {
					String tagFull = ti;
					String[] ti0 = ti.split("@");
					// add connection name if not set
					if (ti0.length < 2) {
						if (plc) {
							tagFull += "@" + si.connection;
						} else {
							// Non-PLC script tags without a connection are tied to the
							// pseudo-connection "script", not to si.connection.
							tagFull += "@script";
						}
						if (connections4project != null) {
							connections4project.put(tagFull, 1);
						}
					}else if (!plc) {
						if(!tagFull.endsWith("@script"))
							tagFull = ti0[0]+ "@" + si.connection;
					}
					String allias0 = tagFull + ";";
					if (iti < aliases.size()) {
						allias0 += aliases.get(iti); // set alias
					}
					String multipl = casAlarms.get(allias0);
					if (multipl == null)
						multipl = "0";
					Integer mult = 0;
					try {
						mult = Integer.parseInt(multipl);
					} catch (Exception e) {
					}
					mult++;
					casAlarms.put(allias0, mult.toString());
					iti++;
				}
			}
			for (Map.Entry<String, String> entry : casAlarms.entrySet()) {
				String[] keys = entry.getKey().split(";");
				String allias0 = "";
				if (keys.length > 1) {
					allias0 = keys[1];
				}
				String[] keys0 = keys[0].split("@");
				if (keys0 != null && keys0.length > 0) {
					rows = appendTagRow(rows, "script: " + si.name, keys0[0], keys0.length > 1 ? keys0[1] : "", "",
							entry.getValue(), allias0);
				}
			}
		} catch (Exception e) {
			data.printStackTrace(e);
		}
		return rows;
	}

	private static Object[][] appendTagRow(Object[][] arrays, Object col1, Object col2, Object col3, Object col4,
			Object col5, Object col6) {
		// Builds a new array one row longer and copies every existing row, so appending n rows
		// costs O(n²) copying; callers must always use the returned array, because the one passed
		// in is never grown in place.
		Object[][] output = new Object[arrays.length + 1][6];

		int index = 0;

		// copy existing rows
		if (arrays.length > 0) {
			for (Object[] element : arrays) {
				System.arraycopy(element, 0, output[index++], 0, 6);
			}
		}
		// strip leading '*' from the tag
		String col21 = (String) col2;
		// Every leading '*' is removed, so "**temp" is stored as "temp". col2 must be a non-null
		// String or this cast throws.
		while (col21.startsWith("*")) {
			col21 = col21.substring(1);
		}
		output[index][0] = col1; // set new value
		output[index][1] = col21; // set new value
		output[index][2] = col3; // set new value
		output[index][3] = col4; // set new value
		output[index][4] = col5; // set new value
		output[index][5] = col6; // set new value
		return output;
	}

	private Object[][] addScreenTags(final Project project, final SVGDocument svg, final ProjectData.obrazovka o, Object[][] data,
			final ArrayList<String> notFoundTags, final String exportFileName, final HashMap<String, Integer> connections4project,
			final HashMap<String, String> equations, final String exportName, final boolean layout, final HashMap<String, String> selType) {
		ArrayList<String> tTags = new ArrayList<String>();
		// selType collects the font families the view uses (the callers copy or list those fonts)
		Object[][] elemetTags = VisuFile.findTagsMem(project, svg, tTags, o.connection, exportFileName, false, connections4project,
				equations, exportName, layout, null, null);
		addFontFamilies(svg, selType);
		if (elemetTags != null && elemetTags.length > 0) {
			for (Object[] elemetTag : elemetTags) {
				// Columns from findTagsMem are reordered: index 3 prefixes the screen name as the
				// source, 0 is the tag, 1 the connection, 2 the element, 4 the alias. Found-screen
				// rows always get count "0".
				data = appendTagRow(data, elemetTag[3] + o.name, elemetTag[0], elemetTag[1], elemetTag[2], "0", elemetTag[4]);
			}
			// Not-found tags are reported only when the screen produced at least one tag row, each
			// as "screenName;tag".
			if (notFoundTags != null) {
				for (String s : tTags) {
					notFoundTags.add(o.name + ";" + s);
				}
			}
		}
		// add tags of sound animations
		Gson gson = new Gson();
		// A null or unparsable sound string, or one with no list, throws; the empty catch skips
		// sound tags for this screen only.
		try {
			String evtCAS = o.sound;
			ProjectData.soundAnim sa = gson.fromJson(evtCAS, ProjectData.soundAnim.class);
			for (ProjectData.soundAnimData sd : sa.list) {
				String tagx = sd.tag;
				String connectionxx = "";
				String[] tagAndConx = sd.tag.split("@");
				if (tagAndConx != null && tagAndConx.length > 1) {
					tagx = tagAndConx[0];
					connectionxx = tagAndConx[1];
				}
				data = appendTagRow(data, "viewSound: " + o.name, tagx, connectionxx, "", "0", sd.alias);
			}
		} catch (Exception ex) {

		}
		// add key shortcut tags
		ProjectData.obrazovkaKeys obrazovky = project.getData().readKeys(o.name, layout, null);
		for (ProjectData.obrazovkaKey ok : obrazovky.keys) {
			if (ok.openData != null) {
				// there is a shortcut, that needs some tag's connection
				List<String> tags = LinkNewJDialog.getFilterTags(ok.openData);
				for (String linkFilter : tags) {
					String tagLink = linkFilter;
					String connectionLink = "";
					String[] keys0 = linkFilter.split("@");
					if(keys0!=null && keys0.length>1) {
						tagLink = keys0[0];
						connectionLink = keys0[1];
					}	
					data = appendTagRow(data, "view: " + o.name, tagLink, connectionLink, "Key Shortcut",
							"0", "");
				}
			}
		}
		return data;
	}
	
	
	/** Puts every font-family named by an element of the SVG (attribute or style) into fonts. */
	private static void addFontFamilies(final SVGDocument svg, final HashMap<String, String> fonts) {
		if (fonts == null || svg == null) {
			return;
		}
		org.w3c.dom.NodeList all = svg.getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++) {
			org.w3c.dom.Element e = (org.w3c.dom.Element) all.item(i);
			String families = e.getAttribute("font-family");
			String style = e.getAttribute("style");
			int pos = style.indexOf("font-family:");
			if (pos >= 0) {
				int end = style.indexOf(';', pos);
				families += "," + style.substring(pos + 12, end < 0 ? style.length() : end);
			}
			for (String family : families.split(",")) {
				family = family.trim().replace("'", "").replace("\"", "");
				if (!family.isEmpty()) {
					fonts.put(family, "");
				}
			}
		}
	}

	public final void readTagsFromProject(Project proj, Project mainProj,
			TagDatabase tagsIndex, Object screen,
			final HashMap connections4project) {
		// Passes mainProj as the project to read and proj as the extra project argument, with no
		// not-found list or layout.
		readTagsFromProject(mainProj, tagsIndex, null, screen, null, connections4project, false, proj, false);
	}
	
	public final void readTagsFromProject(Project proj, TagDatabase tagsIndex, ArrayList<tagdata> notFoundTags,
			Object screenToSearch, Object layoutToSearch, final HashMap connections4project) {
		readTagsFromProject(proj, tagsIndex, notFoundTags, screenToSearch, layoutToSearch, connections4project, false, null, false);	
	}

	public final void readTagsFromProject(Project proj, TagDatabase tagsIndex, ArrayList<tagdata> notFoundTags,
			Object screenToSearch, Object layoutToSearch, final HashMap connections4project, boolean set2uinonConnectedTagsScriptAndScr) {
		readTagsFromProject(proj, tagsIndex, notFoundTags, screenToSearch, layoutToSearch, connections4project, false, null, set2uinonConnectedTagsScriptAndScr);	
	}

    //**********************************************************************************************
    // Function: readTagsFromProject
    //**********************************************************************************************
    public final void readTagsFromProject( Project project, TagDatabase db, ArrayList<tagdata> tagList, Object ftp, Object ftpMem, HashMap fileArchive, Boolean append, Project projectFrom, boolean onlyFilter) 
    {
        try {

            // Each row is read by position: 0 area, 1 tag, 2 value, 3 element list, 4 count, 5
            // alias name. All are cast to String.
            Object[][] tags = getProjectTags(project, null, ftp, ftpMem, fileArchive, null, null);
            String value, tag, area, name, count, element, key;
            String tagRename;
            String[] elem;
            // In append mode old references are cleared first. addTagWithReferences then adds no
            // tags, so only the reference counts are rebuilt.
            if (db != null && append) db.removeAllReferences();
            for (Object[] aData : tags) {
                area = (String) aData[0];
                tag =  (String) aData[1];
                value =  (String) aData[2];
                element =  (String) aData[3];
                count =  (String) aData[4];
                name =  (String) aData[5];
                // Tag and value are joined into one key. For example tag "T1" with value "D1"
                // gives "T1@D1", and that key is used for both the database and the list.
                tagRename = tag + "@" + value;

                // A blank alias falls back to the tag name without the value part.
                if(name.trim().isEmpty()){
                    name = tag;
                }

                // Each view branch drops its prefix plus one more character and then puts the
                // prefix back. For example "view: Main" gives substring(6) "Main" and key
                // "view:Main". The other view prefixes follow the same length-plus-one rule.
                if(area.startsWith("view:"))
                {                  
                    key = "view:"+ area.substring(6); // jmeno view
                    // Every comma-separated element adds its own reference and its own list entry.
                    // Double quotes are stripped from each one.
                    elem = element.split(",");
                    for (String str : elem)
                    {
                        if(db != null){
                            addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);
                            db.increaseReference(tagRename, key,  str.replace("\"", ""));      
                        }

                        if(tagList != null){
                            tagList.add( new tagdata(key, tagRename, name, str.replace("\"", "")));                    
                        }
                    }
                }
                else if(area.startsWith("viewLayout:"))
                {                  
                    // "viewLayout:" is 11 characters, so substring(12) skips one more character.
                    // The earlier "view:" test never catches this area, because its fifth
                    // character is 'L', not ':'.
                    key = "viewLayout:"+ area.substring(12); // jmeno view
                    elem = element.split(",");
                    for (String str : elem)
                    {
                        if(db != null){
                            addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);
                            db.increaseReference(tagRename, key,  str.replace("\"", ""));      
                        }

                        if(tagList != null){
                            tagList.add( new tagdata(key, tagRename, name, str.replace("\"", "")));                    
                        }
                    }
                }

                else if(area.startsWith("viewMem:"))
                {                  
                    key = "viewMem:"+ area.substring(9); // jmeno view
                    elem = element.split(",");
                    for (String str : elem)
                    {
                        if(db != null){
                            addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);
                            db.increaseReference(tagRename, key,  str.replace("\"", ""));                                
                        }

                        if(tagList != null){
                            tagList.add( new tagdata(key, tagRename, name, str.replace("\"", "")));                                  
                        }
                    }
                }
                else if(area.startsWith("viewLayoutMem:"))
                {                  
                    key = "viewLayoutMem:"+ area.substring(15); // jmeno view
                    elem = element.split(",");
                    for (String str : elem)
                    {
                        if(db != null){
                            addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);
                            db.increaseReference(tagRename, key,  str.replace("\"", ""));                               
                        }

                        if(tagList != null){
                            tagList.add( new tagdata(key, tagRename, name, str.replace("\"", "")));                                  
                        }
                    }
                }

                else if(area.startsWith("viewEff:"))
                {                  
                    key = "viewEff:"+ area.substring(9); // jmeno view
                    elem = element.split(",");
                    for (String str : elem)
                    {
                        if(db != null){
                            addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);
                            db.increaseReference(tagRename, key,  str.replace("\"", ""));                               
                        }

                        if(tagList != null){
                            tagList.add( new tagdata(key, tagRename, name, str.replace("\"", "")));                                  
                        }
                    }
                }

                else if(area.startsWith("viewLayoutEff:"))
                {                  
                    key = "viewLayoutEff:"+ area.substring(15); // jmeno view
                    elem = element.split(",");
                    for (String str : elem)
                    {
                        if(db != null){
                            addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);
                            db.increaseReference(tagRename, key,  str.replace("\"", ""));                               
                        }

                        if(tagList != null){
                            tagList.add( new tagdata(key, tagRename, name, str.replace("\"", "")));                                  
                        }
                    }
                }
                else if(area.startsWith("viewKey:"))
                {                  
                    key = "viewKey:"+ area.substring(9); // jmeno view
                    elem = element.split(",");
                    for (String str : elem)
                    {
                        if(db != null){
                            addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);
                            db.increaseReference(tagRename, key,  str.replace("\"", ""));                               
                        }

                        if(tagList != null){
                            tagList.add( new tagdata(key, tagRename, name, str.replace("\"", "")));                                  
                        }
                    }
                }

                else if(area.startsWith("viewLayoutKey:"))
                {                  
                    key = "viewLayoutKey:"+ area.substring(15); // jmeno view
                    elem = element.split(",");
                    for (String str : elem)
                    {
                        if(db != null){
                            addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);
                            db.increaseReference(tagRename, key,  str.replace("\"", ""));                          
                        }

                        if(tagList != null){
                            tagList.add( new tagdata(key, tagRename, name, str.replace("\"", "")));                                  
                        }
                    }
                }

                else if(area.startsWith("viewSound:"))
                {                  
                    key = "viewSound:"+ area.substring(11); // jmeno view
                    elem = element.split(",");
                    for (String str : elem)
                    {
                        if(db != null){
                            addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);
                            db.increaseReference(tagRename, key,  str.replace("\"", ""));                                      
                        }

                        if(tagList != null){
                            tagList.add( new tagdata(key, tagRename, name, str.replace("\"", "")));                                  
                        }
                    }
                }
                else if(area.startsWith("iOS alarm:"))
                {                  
                    // iOS alarms share one fixed key, with no name part. They add exactly one
                    // reference and an empty element.
                    key = "iOS alarm:";
                    if(db != null){
                        addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);
                        db.increaseReference(tagRename, key,  "iOS alarm");            
                    }

                    if(tagList != null){
                        tagList.add( new tagdata(key, tagRename, name, ""));                                  
                    }
                }
                else if(area.startsWith("CAS alarm:"))
                {                  
                    key = "CAS alarm:";
                    if(db != null){
                        addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);

                        // The count column gives how many references to add. A value that fails to
                        // parse keeps 1, and zero or a negative count adds no reference while the
                        // tag is still added.
                        int cnt = 1;
                        try {
                            cnt = Integer.valueOf(count);
                        } catch (Exception e){}
                        for (int i = 0; i < cnt; i++ ) {
                            db.increaseReference(tagRename, key,  "CAS alarm"); 
                        }
                    }

                    if(tagList != null){
                        tagList.add( new tagdata(key, tagRename, name, ""));                                  
                    }
                }
                else if(area.startsWith("datalog:"))
                {                  
                    // "datalog:" is 8 characters, so substring(9) drops one more character. For
                    // example "datalog: Log1" gives key "datalog:Log1".
                    key = "datalog:"+ area.substring(9);
                    if(db != null){
                        addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);

                        int cnt = 1;
                        // Only names starting with '*' use the count column. Every other datalog
                        // tag adds exactly one reference.
                        if(tagRename.startsWith("*")) {
                            try {
                               cnt = Integer.valueOf(count);
                            } catch (Exception e){}
                        }
                        for (int i = 0; i < cnt; i++) {
                            db.increaseReference(tagRename, key,  "datalog");     
                        }
                    }
                    
                    if(tagList != null){
                        tagList.add( new tagdata(key, tagRename, name, ""));                                  
                    }
                }
                else if(area.startsWith("recipe:"))
                {                  
                    key = "recipe:"+ area.substring(8);
                    if(db != null){
                        addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);
                        
                        int cnt = 1;
                        // Same rule as datalogs: the count is honoured only for names starting
                        // with '*'.
                        if(tagRename.startsWith("*")) {
                            try {
                               cnt = Integer.valueOf(count);
                            } catch (Exception e){}
                        }
                        for (int i = 0; i < cnt; i++) {
                            db.increaseReference(tagRename, key,  "recipe");                           
                        }    
                    }
                    
                    if(tagList != null){
                        tagList.add( new tagdata(key, tagRename, name, ""));                                  
                    }
                }  
                else if(area.startsWith("script:"))
                {                  
                    key = "script:"+ area.substring(8); // jmeno scriptu
                    if(db != null){
                        addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);
                                        
                        // Scripts always honour the count column, whatever the tag name looks
                        // like. A count that fails to parse falls back to 1.
                        int cnt = 1;
                        try {
                            cnt = Integer.valueOf(count);
                        } catch (Exception e){}
                        for (int i = 0; i < cnt; i++ ) {
                            db.increaseReference(tagRename, key,  "script");                           
                        }    
                    }
                    
                    if(tagList != null){
                        tagList.add( new tagdata(key, tagRename, name, ""));                                  
                    }
                }                  
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    //**********************************************************************************************
    // Function: copyTagUnit
    //**********************************************************************************************    
    private static void copyTagUnit(TagDatabase from_db, TagDatabase to_db, String tag){    
        try{
            // Copies the parameters of a tag from one database to another and keeps the target's
            // own view and iOS ID references. Any exception, such as a tag missing from either
            // database, is silently ignored.
            TagUnitNew source = from_db.getTagUnitForTag(tag);
            TagUnitNew target = to_db.getTagUnitForTag(tag);
            // These are saved before copyParams and restored after it, so the copy brings over
            // settings but not the source's references.
            TagReferencesForViews Idsview = target.getIdsView();
            TagReferencesForViews Trview = target.getTrView();
            target.copyParams(source);
            target.setIdsView(Idsview);
            target.setTrView(Trview);
        } catch (Exception ex){}
    }

    //**********************************************************************************************
    // Function: addTagWithReferences
    //**********************************************************************************************    
    private void addTagWithReferences(Boolean append, Project fromProject, TagDatabase db, String t_alias, String tagRename, boolean onlyFilter){   
        // Tags are only added outside append mode. When addValue reports a new entry and a source
        // project is given, the source settings are copied onto it.
        if(!append){
            if(db.addValue( t_alias, tagRename)){
                if(fromProject != null){
                    try {
                        copyTagUnit(fromProject.getData().db, db, tagRename);
                    } catch (Exception ex){}
                }
            }
        }
    }
   
    //**********************************************************************************************
    // Function: addTagsFromProject2TagDB
    // Purpose:  Přidá tagy z tagDatabase „to“ do tagDatabase projektu „from“
    //************************************************************************************************************************** 
    public final void addTagsFromProject2TagDB(Project from, TagDatabase to, JLabel status) 
    {
        try
        {
            // Rebuilds the project database from "to". It takes every tag/alias pair and moves
            // over each entry's view and iOS-ID references, then saves the views.
            TagDatabase tagDBFrom = from.getData().db;
                    
            int i = 0;
            String temp;
            String tag;
            TagUnitNew tu;                         
                                        
            // References are cleared before the copy, so after the save the project holds only the
            // references carried over from "to".
            tagDBFrom.removeAllReferences();

            // nalezni unikatni reference a pridej je do tagFrom
            HashMap<String, TagUnitNew> dbTagsNew = new HashMap<>();
            
            // This is a lookup of units by tag name. It is used when an alias points to a unit
            // whose tag differs from the entry's tag.
            for (Map.Entry<String, TagUnitNew> entry : to.getDbAlias().entrySet()){
                TagUnitNew tun = entry.getValue();
                dbTagsNew.put(tun.getTag(), tun);
            }

            int sizeAll = to.getDbTag().size();
            for (Map.Entry<String, String> entry : to.getDbTag().entrySet()){
                
                if( status != null ) {
                    status.setText("<html>" + bundle.getString("PROCESSED-INFO") + "<br><center>"+ (++i)+"..."+sizeAll +"</center></html>");
                }    
                
                tag = entry.getKey();                                        
                temp =  entry.getValue();
                 
                // If the alias unit belongs to another tag, the unit registered for that other tag
                // is used instead. If none is found, an empty unit is made, which moves no
                // references over.
                tu = to.getDbAlias().get(temp);
                if(tu == null || !tu.getTag().equals(tag)){
                    if(tu != null){                   
                        tu = dbTagsNew.get(tu.getTag());
                    }
                }
                
                if( tu == null)  {
                    tu = new TagUnitNew(temp, tag);      
                }              
                
                // The unit's own tag is stored with the alias, which can differ from the entry key
                // when the fallback above was taken.
                tagDBFrom.addValue(temp, tu.getTag()); 

                TagUnitNew tun0 = tagDBFrom.getTagUnitForAlias(temp);                
                if(tun0 != null)
                {
                    tun0.setTrView(tu.getTrView()); // prenes vazby views 
                    tun0.setIdsView(tu.getIdsView()); // prenes ID pro iOS alarmy
                }
                else{
                    if (ProjectData.DEBUG){
                        System.out.println(".................. neni alias: " + temp + "  pro tag: " + tu.getTag() + "   ->   "+ tagDBFrom.getDbTag().get(tu.getTag()) );
                    }
                }
                
            }          
            // Views are saved once, after all entries. An exception part-way through skips the
            // save.
            tagDBFrom.SaveViews( from );  
        }      
        catch (Exception e) {data.printStackTrace(e);}        
    }
        

    //**********************************************************************************************
    // Function: addTagsRef2TagDB
    // Purpose:  Přidá do tagDatabase projektu „from“ views reference z „fromDB“
    //************************************************************************************************************************** 
    public final void addTagsRef2TagDB(Project from, TagDatabase fromDB) 
    {
        try
        {
            // Merges aliases from fromDB into the project database. Newly added aliases get their
            // settings copied, and every view element listed for an alias adds one reference.
            TagDatabase tagDBFrom = from.getData().db;
            TagUnitNew tagAlias;                       
                                        
            // nalezni unikatni reference a pridej je do tagFrom
            for (String alias : fromDB.getDbAlias().keySet()){
                
                tagAlias = fromDB.getDbAlias().get(alias);
                
                // Settings are copied only when the alias was newly added, so existing entries
                // keep their own parameters and only gain references.
                if(tagDBFrom.addValue(alias, tagAlias.getTag()))
                {
                    copyTagUnit(fromDB, tagDBFrom, tagAlias.getTag());
                }
                
                for (Map.Entry<String, HashMap> entry : tagAlias.getTrView().getViews().entrySet())
                {
                    String viewName = entry.getKey();   // jmeno view: Graphics, Trends, Recipes, alarms
                    HashMap<String, String> viewMap = entry.getValue(); // obsah
                    for (String mapName : viewMap.keySet()){        
                        tagDBFrom.increaseReference(tagAlias.getTag(), viewName, mapName);                   
                    }
                }
            }                   
            tagDBFrom.SaveViews( from ); 
        }
        catch (Exception e) {data.printStackTrace(e);}
    }
       
    
    //**********************************************************************************************
    // Function: addTags2TagDBTestDatalog
    // Purpose:  Checks whether tags from „tagDBFrom“ can be added to the tag database of project „from“
    //************************************************************************************************************************** 

    public final String addTags2TagDBTestDatalog(Project from, TagDatabase tagDBFrom) 
    {
        // This is a dry run: syncTagAlias is called with onlyFilter true, so no new alias is
        // written. The only change it allows is renaming a tag whose alias already exists.
        String errList = "";
        try
        {
             
            String alias, tag;                                                
            TagUnitNew tu;

            for (Map.Entry<String, TagUnitNew> entry : tagDBFrom.getDbAlias().entrySet()){
                tu = entry.getValue();                     
                alias = entry.getKey();                    
                tag = tu.getTag();                                                                                
                      
                if( !syncTagAlias(alias, tag, from, true)){ // sync only, nothing replace 
 
                    // This limits the report. An empty string still splits into one part, and once
                    // the split count reaches 20 a "..." line is added and the scan stops. The
                    // exact number of listed tags depends on how many newlines each message ends
                    // with.
                    int cnt = errList.split("\n").length;
                    if(cnt < 20){
                        errList += String.format(bundle.getString("NOT-ADD-TAG"), tu.getTag());                                                              
                    } else if(cnt == 20){
                        errList += "...\n";
                        break;
                    }                                                    
                }
            }

        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return errList; // seznam tagu s chybou alias 
    }
    
    //**********************************************************************************************
    // Function: addTags2TagDB
    // Purpose:  Přidá tagy z tagDatabase „tagDBFrom“ do tagDatabase projektu „from“
    //************************************************************************************************************************** 
    public final String addTags2TagDB(Project from, TagDatabase tagDBFrom, JLabel status) 
    {
        // Returns one "alias / tag" line for each pair that could not be synced. An empty string
        // means every pair went through, unless an exception stopped the loop early.
        String errList = "";
        try
        {
            TagDatabase tagDB = from.getData().db;

            int i = 0;
            int sizeAll = tagDBFrom.getDbAlias().size();                
            TagUnitNew tua, tu;                                                
            for (Map.Entry<String, TagUnitNew> entry : tagDBFrom.getDbAlias().entrySet()){

                // Unlike addTagsFromProject2TagDB, this status label is used without a null check,
                // so callers must pass one.
                status.setText("<html>" + bundle.getString("PROCESSED-INFO") + "<br><center>"+ (++i) +"..."+sizeAll +"</center></html>");
                
                tu = entry.getValue();
                                      
                if( syncTagAlias(entry.getKey(), tu.getTag() , from, false))
                {
                    // After a successful sync, the descriptive fields are copied onto the
                    // project's unit found by alias. The tag is then renamed to the source tag if
                    // they differ.
                    tua = tagDB.getTagUnitForAlias(entry.getKey());
                    if(tua != null){
                        tua.setDescription(tu.getDescription());
                        tua.setEngunit(tu.getEngunit());
                        tua.setFormat(tu.getFormat());
                        tua.setUnit(tu.getUnit());                           
                        // the type and its parameters / write scale of the file; further path
                        // entries (the limits) stay as the project has them
                        tua.setType(tu.getType());
                        tua.setPath(importedPath(tua.getPath(), tu.getPath()));

                        UtilityDB.changeTag(tua.getTag(), tu.getTag(), from, false, false);
                    }
                }
                else {
                    errList += entry.getKey() + " / " + tu.getTag() + "\n";
                }                    
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return errList;
    }

    /**
     * The path of a tag after an import: entries 0 (type parameters) and 1 (write scale) from
     * the imported path, the entries after them (limits) kept from the old one.
     */
    private static String importedPath(String oldPath, String newPath) {
        java.lang.reflect.Type listType = new com.google.gson.reflect.TypeToken<LinkedList<String>>() {}.getType();
        LinkedList<String> res = null;
        LinkedList<String> old = null;
        try {
            res = new Gson().fromJson(newPath, listType);
        } catch (Exception e) {
        }
        try {
            old = new Gson().fromJson(oldPath, listType);
        } catch (Exception e) {
        }
        if (res == null) {
            res = new LinkedList<>();
        }
        if (old == null || old.size() <= 2) {
            return res.isEmpty() ? "" : new Gson().toJson(res, LinkedList.class);
        }
        while (res.size() < 2) {
            res.add("");
        }
        while (res.size() > 2) {
            res.removeLast();
        }
        res.addAll(old.subList(2, old.size()));
        return new Gson().toJson(res, LinkedList.class);
    }

    /**
     * Synchronize alias with tag in the tag database of the project
     * @param alias alias, '*' characters are removed
     * @param tag tag name
     * @param fromProject project whose tag database is updated
     * @param onlyFilter when true, no new alias is written to the tag database
     * @return false when the alias or tag could not be changed
     */
    private static boolean syncTagAlias(String alias, String tag, Project fromProject, boolean onlyFilter){
        
        boolean ret = true;
        String oldAlias;
        TagUnitNew tua;        
        // The maps are changed directly, and changed is set only in the add-new branch. The other
        // branches go through UtilityDB.
        TagDatabaseData db = fromProject.getData().db.getDBData();
        // Aliases are compared and stored without '*', but the lookup for the old tag puts a '*'
        // back in front.
        alias = alias.replace("*", "");
        
        // nalezni zda je tato polozka ve filtru
        if(!db.dbTag.containsKey(tag))
        {                
            // The tag is unknown but the alias exists under another tag, so that tag is renamed.
            // This is the only change allowed when onlyFilter is true.
            if(db.dbTag.containsValue(alias))
            {   
                oldAlias = fromProject.getData().db.getTag("*"+alias);
                ret = UtilityDB.changeTag(oldAlias, tag, fromProject, onlyFilter, false);
            }
            else if(!onlyFilter)
            {
                // Both maps are filled together, alias to unit and tag to alias, so the two
                // lookups stay in step.
                tua = new TagUnitNew(alias, tag);    
                db.dbAlias.put(alias, tua);
                db.dbTag.put(tag, alias);
                db.changed = true;
            }
        }
        else if(!onlyFilter){
            oldAlias = db.dbTag.get(tag);  
            // The same tag with the same alias needs no change.
            if(oldAlias != null && oldAlias.equals(alias)) ret = true;
            else {
                // A tag key mapped to null is repaired by writing both maps afresh.
                if(oldAlias == null){
                    tua = new TagUnitNew(alias, tag);    
                    db.dbTag.put(tag, alias);
                    db.dbAlias.put(alias, tua);
                }
                else if(UtilityDB.changeAlias( oldAlias, alias, fromProject))      
                {
                    // The old alias entry is removed only after a successful rename. An empty old
                    // alias is never removed.
                    if(!oldAlias.isEmpty()){
                        db.dbAlias.remove(oldAlias);
                    }                    
                }
                else return false;
            }
        }
        // The result is true unless a rename through UtilityDB failed. When onlyFilter is true and
        // the tag is already known, nothing is checked and the result is true.
        return ret;       
    }

    /**
     * Save the content of all open svg and JavaScript files. For a specific
     * project.
     *
     * @param Proj is considered only the files that belong to the Proj project.
     * @return true if a report editor was saved
     */
    public final boolean saveAllEditors(Project Proj) {
        boolean retValue = false;
        ArrayList<String> list = new ArrayList<String>();
        // Taken before any save starts, so every file written by this call has a modification time
        // at or after this value.
        long timeMin = System.currentTimeMillis();

        for (Mode mode : WindowManager.getDefault().getModes()) {
            for (TopComponent comp : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                // Looking for SVGVIEW
                if (comp.getClass() == svgviewTopComponent.class) {
                    Project project = ((svgviewTopComponent) comp).getProject();
                    if (project != null && project.equals(Proj)) {
                        try {
                            // Get modified
                            if (((svgviewTopComponent) comp).svgHandle.isModified()) {
                                Editor.getEditor().getIOManager().getFileSaveManager()
                                        .saveHandleDocument(((svgviewTopComponent) comp).svgHandle, false, null);
                                list.add(((svgviewTopComponent) comp).svgHandle.getPath());
                            }
                        } catch (Exception ex) {
                        }
                    }
                } else if (comp.getClientProperty("mySCRIPT") != null) {
                    try {
                        String filePath = (String) comp.getClientProperty("file");
                        File fSelectOrig = new File(filePath);
                        String parent = fSelectOrig.getParent();
                        Project project = data.getProject(parent);
                        // Compared by reference here, while the other branches use equals; only
                        // the same Project instance that data.getProject returns for the parent
                        // folder matches.
                        if (project == Proj) {
                            Savable sav = comp.getLookup().lookup(Savable.class);
                            if (sav != null) {
                                sav.save();
                            }
                        }
                    } catch (Exception ex) {
                    }
                } else if (comp.getClass() == JSEditorTopComponent.class) {
                    try {
                        Project project = ((JSEditorTopComponent) comp).getProject();
                        // A null project throws here; in this branch the empty catch swallows it,
                        // while the CASAlarms, Datalog, AggregateDatalog, Users and Recipe
                        // branches have no try, so a null project there ends the whole scan with
                        // an exception.
                        if (project.equals(Proj)) {
                            ((JSEditorTopComponent) comp).saveFile();
                        }
                    } catch (Exception ex) {
                    }
                } else if (comp.getClass() == CASAlarmsTopComponent.class) {
                    Project project = ((CASAlarmsTopComponent) comp).getProject();
                    if (project.equals(Proj)) {
                        ((CASAlarmsTopComponent) comp).SaveCASAlarms();
                    }
                } else if (comp.getClass() == DatalogTopComponent.class) {
                    Project project = ((DatalogTopComponent) comp).getProject();
                    if (project.equals(Proj)) {
                        ((DatalogTopComponent) comp).SaveDatalog();
                    }
                } else if (comp.getClass() == AggregateDatalogTopComponent.class) {
                    Project project = ((AggregateDatalogTopComponent) comp).getProject();
                    if (project.equals(Proj)) {
                        ((AggregateDatalogTopComponent) comp).SaveDatalog();
                    }
                } else if (comp.getClass() == UsersTopComponent.class) {
                    Project project = ((UsersTopComponent) comp).getProject();
                    if (project.equals(Proj)) {
                        ((UsersTopComponent) comp).SaveUsers();
                    }
                } else if (comp.getClass() == webBrowserEditReport.class) {
                    ((webBrowserEditReport) comp).saveMe();
                    // This is the only branch that sets the return value, and it runs without
                    // checking the project, so any open report editor is saved and makes the
                    // result true.
                    retValue = true;
                } else if (comp.getClass() == RecipeTopComponent.class) {
                    Project project = ((RecipeTopComponent) comp).getProject();
                    if (project.equals(Proj)) {
                        ((RecipeTopComponent) comp).SaveRecipe();
                    }
                }
            }
        }
        boolean trovato = false;
        int iter = 100;
        // Polls until every saved SVG file has a modification time at or after timeMin, so callers
        // see the written files on disk. Up to 100 rounds of 10 ms sleep, about one second plus
        // file checks; on timeout it returns anyway without reporting it. With an empty list the
        // first round sets trovato to true and the loop ends at once.
        while (iter > 0 && trovato == false) {
            trovato = true;
            for (String filePath : list) {
                File fSVG = new File(filePath);
                // A file not yet rewritten keeps its old timestamp, below timeMin, so one stale
                // file is enough to wait another round. A missing file gives lastModified 0 and
                // keeps the loop running until the limit.
                if (fSVG.lastModified() < timeMin) {
                    trovato = false;
                    break;
                }
            }
            if (trovato == false) {
                try {
                    Thread.sleep(10);
                } catch (Exception ex) {
                }
            }
            iter--;
        }
        return retValue;
    }

    /**
     * Save the content of all open svg and JavaScript files. For all open
     * projects.
     */
    public final void saveAllEditors() {
        ArrayList<String> list = new ArrayList<String>();
        long timeMin = System.currentTimeMillis();

        for (Mode mode : WindowManager.getDefault().getModes()) {
            for (TopComponent comp : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                // Looking for SVGVIEW
                if (comp.getClass() == svgviewTopComponent.class) {
                    try {
                        // Get modified
                        if (((svgviewTopComponent) comp).svgHandle.isModified()) {
                            Editor.getEditor().getIOManager().getFileSaveManager()
                                    .saveHandleDocument(((svgviewTopComponent) comp).svgHandle, false, null);
                            list.add(((svgviewTopComponent) comp).svgHandle.getPath());
                        }
                    } catch (Exception ex) {
                    }
                } else if (comp.getClientProperty("mySCRIPT") != null) {
                    try {
                        String filePath = (String) comp.getClientProperty("file");
                        File fSelectOrig = new File(filePath);
                        Savable sav = comp.getLookup().lookup(Savable.class);
                        if (sav != null) {
                            sav.save();
                        }
                    } catch (Exception ex) {
                    }
                } else if (comp.getClass() == JSEditorTopComponent.class) {
                    try {
                        ((JSEditorTopComponent) comp).saveFile();
                    } catch (Exception ex) {
                    }
                } else if (comp.getClass() == CASAlarmsTopComponent.class) {
                    ((CASAlarmsTopComponent) comp).SaveCASAlarms();
                } else if (comp.getClass() == DatalogTopComponent.class) {
                    ((DatalogTopComponent) comp).SaveDatalog();
                } else if (comp.getClass() == AggregateDatalogTopComponent.class) {
                    ((AggregateDatalogTopComponent) comp).SaveDatalog();
                } else if (comp.getClass() == UsersTopComponent.class) {
                    ((UsersTopComponent) comp).SaveUsers();
                } else if (comp.getClass() == webBrowserEditReport.class) {
                    ((webBrowserEditReport) comp).saveMe();
                } else if (comp.getClass() == RecipeTopComponent.class) {
                    ((RecipeTopComponent) comp).SaveRecipe();
                }
            }
        }
        boolean trovato = false;
        int iter = 100;
        // Same wait as in the project-specific variant: at most 100 rounds of 10 ms for the saved
        // SVG files to show a new modification time.
        while (iter > 0 && trovato == false) {
            trovato = true;
            for (String filePath : list) {
                File fSVG = new File(filePath);
                if (fSVG.lastModified() < timeMin) {
                    trovato = false;
                    break;
                }
            }
            if (trovato == false) {
                try {
                    Thread.sleep(10);
                } catch (Exception ex) {
                }
            }
            iter--;
        }
    }

    /**
     * Save the content of svg file.
     *
     * @param Proj Project
     * @param svg svg file to save
     */
    //Salvo il contenuto della finestra dell'editor SVG
    public final void saveSvg(Project Proj, String svg) {
        // Collects paths of SVG files actually saved so the wait loop below checks only those.
        ArrayList<String> list = new ArrayList<String>();
        long timeMin = System.currentTimeMillis();

        for (Mode mode : WindowManager.getDefault().getModes()) {
            for (TopComponent comp : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                // Looking for SVGVIEW
                if (comp.getClass() == svgviewTopComponent.class) {
                    Project project = ((svgviewTopComponent) comp).getProject();
                    if (project != null && project.equals(Proj)) {
                        String name = new File(((svgviewTopComponent) comp).getFilePath()).getName();
                        if (name.toLowerCase().endsWith(".svg")) {
                            // Strips the 4-character ".svg" suffix case-insensitively, e.g.
                            // "Main.SVG" becomes "Main", so it can be compared with the bare view
                            // name in svg.
                            name = name.substring(0, name.length() - 4);
                        }
                        if (svg.equals(name)) {
                            try {
                                // Get modified
                                if (((svgviewTopComponent) comp).svgHandle.isModified()) {
                                    Editor.getEditor().getIOManager().getFileSaveManager()
                                            .saveHandleDocument(((svgviewTopComponent) comp).svgHandle, false, null);
                                    list.add(((svgviewTopComponent) comp).svgHandle.getPath());
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            }
        }

        // A second pass over the windows saves the script files that belong to the same view,
        // after the SVG has been saved.
        for (Mode mode : WindowManager.getDefault().getModes()) {
            for (TopComponent comp : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (comp.getClass() == JSEditorTopComponent.class) {
                    Project project = ((JSEditorTopComponent) comp).getProject();
                    // This branch has no try, so a JS editor with a null project throws out of
                    // this method.
                    if (project.equals(Proj)) {
                        String name = ((JSEditorTopComponent) comp).getFile().getName();
                        if (name.toLowerCase().endsWith(".svg.js")) {
                            // Strips the 7-character ".svg.js" suffix, e.g. "Main.svg.js" becomes
                            // "Main"; a name without that suffix is compared unchanged.
                            name = name.substring(0, name.length() - 7);
                        }
                        if (svg.equals(name)) {
                            ((JSEditorTopComponent) comp).saveFile();
                        }
                    }
                } else if (comp.getClientProperty("mySCRIPT") != null) {
                    try {
                        String filePath = (String) comp.getClientProperty("file");
                        File fSelectOrig = new File(filePath);
                        String parent = fSelectOrig.getParent();
                        Project project = data.getProject(parent);
                        if (project == Proj) {
                            String name = fSelectOrig.getName();
                            if (name.toLowerCase().endsWith(".svg.js")) {
                                name = name.substring(0, name.length() - 7);
                            }
                            if (svg.equals(name)) {
                                Savable sav = comp.getLookup().lookup(Savable.class);
                                if (sav != null) {
                                    sav.save();
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }

        boolean trovato = false;
        // 100 rounds of 10 ms sleep bound the wait to roughly one second.
        int iter = 100;  // 1 second
        while (iter > 0 && trovato == false) {
            trovato = true;
            for (String filePath : list) {
                File fSVG = new File(filePath);
                if (fSVG.lastModified() < timeMin) {
                    trovato = false;
                    break;
                }
            }
            if (trovato == false) {
                try {
                    Thread.sleep(10);
                } catch (Exception ex) {
                }
            }
            iter--;
        }
    }

    /**
     * Close all windows of project
     *
     * @param Proj
     */
    public final void closeAllWindow(Project Proj) {
        try {
            for (Mode mode : WindowManager.getDefault().getModes()) {
                for (TopComponent comp : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    if (comp.getClass() == svgviewTopComponent.class) {
                        Project project = ((svgviewTopComponent) comp).getProject();
                        // Proj is the receiver of equals, so Proj must not be null; the outer
                        // catch logs the exception and stops closing the remaining windows.
                        if (project != null && Proj.equals(project)) {
                            // Imposta not modified
                            ((svgviewTopComponent) comp).svgHandle.setModified(false);
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == LayoutTopComponent.class) {
                        Project project = ((LayoutTopComponent) comp).getProject();
                        if (project != null && Proj.equals(project)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            }
                        }
                    } else if (comp.getClass() == DocumentTopComponent.class) {
                        String projectPath = ((DocumentTopComponent) comp).getPath();
                        String path = Proj.getPathProj();
                        // Document, trend and users windows are matched by project path string
                        // instead of by Project object.
                        if (path.equals(projectPath)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == TrendAdvTopComponent.class) {
                        String projectPath = ((TrendAdvTopComponent) comp).getPath();
                        String path = Proj.getPathProj();
                        if (path.equals(projectPath)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == CASAlarmsTopComponent.class) {
                        Project project = ((CASAlarmsTopComponent) comp).getProject();
                        if (Proj.equals(project)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == DatalogTopComponent.class) {
                        Project project = ((DatalogTopComponent) comp).getProject();
                        if (Proj.equals(project)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == AggregateDatalogTopComponent.class) {
                        Project project = ((AggregateDatalogTopComponent) comp).getProject();
                        if (Proj.equals(project)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == TagsDatabaseTopComponent.class) {
                        Project project = ((TagsDatabaseTopComponent) comp).getProject();
                        if (Proj.equals(project)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == TagsDatabaseNewTopComponent.class) {
                        Project project = ((TagsDatabaseNewTopComponent) comp).getProject();
                        if (Proj.equals(project)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == ConnectionsTopComponent.class) {
                        Project project = ((ConnectionsTopComponent) comp).getProject();
                        if (Proj.equals(project)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == ScriptVariableTopComponent.class) {
                        Project project = ((ScriptVariableTopComponent) comp).getProject();
                        if (Proj.equals(project)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == PlcVariableTopComponent.class) {
                        Project project = ((PlcVariableTopComponent) comp).getProject();
                        if (Proj.equals(project)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == ScriptAccessTopComponent.class) {
                        Project project = ((ScriptAccessTopComponent) comp).getProject();
                        if (Proj.equals(project)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == UsersTopComponent.class) {
                        String projectPath = ((UsersTopComponent) comp).getPath();
                        String path = Proj.getPathProj();
                        if (path.equals(projectPath)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == JSEditorTopComponent.class) {
                        Project project = ((JSEditorTopComponent) comp).getProject();
                        if (Proj.equals(project)) {
                            try {
                                ((JSEditorTopComponent) comp).saveFile();
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClientProperty("mySCRIPT") != null) {
                        // Script windows are saved and closed without checking which project they
                        // belong to. close is outside the try, so its failure reaches the outer
                        // catch and stops the loop.
                        try {
                            Savable sav = comp.getLookup().lookup(Savable.class);
                            if (sav != null) {
                                sav.save();
                            }
                        } catch (Exception ex) {
                        }
                        comp.close();
                    } else if (comp.getClass() == CheckProjectTopComponent.class) {
                        Project project = ((CheckProjectTopComponent) comp).getProject();
                        if (Proj.equals(project)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == webBrowserEditReport.class) {
                        ((webBrowserEditReport) comp).closeEditor();
                    } else if (comp.getClass() == RecipeTopComponent.class) {
                        Project project = ((RecipeTopComponent) comp).getProject();
                        if (Proj.equals(project)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /**
     * Returns the list of files that begin with name. In clue directory.
     */
    public final String[] componentFiles(String clue, final String name) {
        // Accepts files whose part before the first dot equals name
        FilenameFilter filter = new FilenameFilter() {

            @Override
            public final boolean accept(File dir, String fileName) {
                // Keeps files whose part before the first dot equals name, e.g. name "Main"
                // accepts "Main.svg" and "Main.svg.js" but not "MainView.svg". A name starting
                // with a dot gives an empty first part.
                String[] parsed = fileName.split("\\.");
                if (parsed == null) {
                    return false;
                }
                if (parsed.length > 0) {
                    return parsed[0].equals(name);
                }
                return false;
            }
        };
        File f = new File(clue);
        // File.list returns null when clue is not a readable directory, and that null is passed to
        // the caller.
        String[] files = f.list(filter);
        return files;
    }

    /**
     * Apre la view selezionata nel tree
     *
     * @param project progetto
     * @param selectedView nome view da aprire
     */
    public final boolean openView(Project project, String selectedView) {
        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tc != null) {
            ProjectTopComponent topFrame = (ProjectTopComponent) tc;
            // Nothing opens until the project window reports its editor as loaded; the path is not
            // set in that case.
            if (!topFrame.LoadedEditor) {
                return false;
            }
            topFrame.setMyContent(new File(project.getPathProj(), selectedView + ".svg").getAbsolutePath());
        }
        Boolean nuovoSVG = true;
        try {
            for (Mode mode : WindowManager.getDefault().getModes()) {
                for (TopComponent comp : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    Class myClass = comp.getClass();
                    String nameComp = myClass.toString();
                    // Matches by class name suffix, so any class whose name ends in
                    // "svgviewTopComponent" is cast here.
                    if (nameComp.endsWith("svgviewTopComponent")) {
                        svgviewTopComponent svgtp = (svgviewTopComponent) comp;
                        File fExp = svgtp.TM.fOrig;
                        File fSel = new File(project.getPathProj(), selectedView + ".svg");
                        File fSVG = new File(svgtp.getFilePath());
                        // A view counts as already open when its source file (TM.fOrig) or its
                        // current file path equals the requested .svg, so the same view is not
                        // opened twice.
                        if ((fExp != null && fExp.equals(fSel)) || fSel.getAbsolutePath().equals(fSVG.getAbsolutePath())) {
                            nuovoSVG = false;
                            svgtp.open();
                            svgtp.requestActive();
                            // Ends only the inner loop over one mode; other modes are still
                            // scanned, but nuovoSVG stays false.
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        // Opens a new editor only when no open window showed this view; exceptions in the scan
        // leave nuovoSVG true and lead to a new open.
        if (nuovoSVG) {
            Editor editor = Editor.getEditor();
            editor.openFile(new File(project.getPathProj(), selectedView + ".svg"));
        }
        // true: the view was already open (its canvas is rendered); false: it opens now or not at all.
        return !nuovoSVG;
    }

    /**
     * Apre la view selezionata nel tree
     *
     * @param project
     * @param selectedView
     */
    public final void openLayoutView(Project project, String selectedView) {
        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tc != null) {
            ProjectTopComponent topFrame = (ProjectTopComponent) tc;
            // Layout views are looked up in the "Layouts" subfolder of the project path.
            topFrame.setMyContent(new File(project.getPathProj() + File.separator + "Layouts", selectedView + ".svg").getAbsolutePath());
            // Waits up to 2000 rounds of 10 ms, about 20 seconds, for the editor to load, then
            // opens the file even if it never loaded.
            int max = 2000;
            while (!topFrame.LoadedEditor && (--max >= 0)) {
                try {
                    Thread.sleep(10);
                } catch (Exception ex) {
                }
            }
        }
        Editor editor = Editor.getEditor();
        File ff = new File(project.getPathProj() + File.separator + "Layouts", selectedView + ".svg");
        editor.openFile(ff);
    }

    /**
     * Get the title of windows Datalog
     *
     * @param project is the current project
     * @param dname is the current Datalog
     * @return the window title
     */
    public final String getDatalogTitle(Project project, String dname) {
        // project.getName() runs before the null check below, so a null project throws here and
        // that check can never be false.
        String title = project.getName() + File.separator + bundle.getString("CATEGORY-Datalog") + " - " + dname;

        if (project != null) {
            // A negative index means no datalog with that name, and the plain Datalog title is
            // kept.
            int index = project.getData().datalogsIndex(dname);
            if (index >= 0) {
                ProjectData.datalog dataLog = project.getData().datalogs.datalogs.get(index);
                // Script datalogs get the ScriptDatalog category in the title instead of Datalog.
                if (dataLog.scriptDatalog == true) {
                    title = project.getName() + File.separator + bundle.getString("CATEGORY-ScriptDatalog") + " - " + dname;
                }
            }
        }
        return title;
    }

    /**
     * Get the title of windows Recipe
     *
     * @param project is the current project
     * @param dname is the current Recipe
     * @return the window title
     */
    public final String getRecipeTitle(Project project, String dname) {
        String title = project.getName() + File.separator + bundle.getString("CATEGORY-Recipe") + " - " + dname;
        return title;
    }
 // NOI18N

    /**
     * Brings an already-open datalog window to the front, or opens a new one; at most one window
     * per title is kept open this way.
     */
    public final DatalogTopComponent openDatalog(Project project, String datalogName) {
        DatalogTopComponent datalogTopComponent = null;
        String title = getDatalogTitle(project, datalogName);
        boolean found = false;
        Set<? extends Mode> modes = WindowManager.getDefault().getModes();
        for (Mode mode : modes) {
            for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (topComponent.getClass() == DatalogTopComponent.class) {
                    // Window names can carry HTML markup, for example a bold title, so tags are
                    // stripped before comparing with the plain title.
                    if (topComponent.getName().replaceAll("\\<.*?>", "").equals(title)) {
                        found = true;
                        topComponent.open();
                        topComponent.requestActive();
                        datalogTopComponent = (DatalogTopComponent) topComponent;
                        // This break leaves only the inner loop; the outer loop keeps scanning the
                        // other modes, and a later match would replace the returned window.
                        break;
                    }
                }
            }
        }
        // A new window is named with the same title used in the search, so the next call finds it
        // instead of opening a second one.
        if (!found) {
            datalogTopComponent = new DatalogTopComponent(project, datalogName);
            datalogTopComponent.setName(title);
            datalogTopComponent.open();
            datalogTopComponent.requestActive();
        }
        return datalogTopComponent;
    }

    /**
     * Same open-or-focus pattern as openDatalog, keyed on the recipe title with HTML tags removed.
     */
    public final RecipeTopComponent openRecipe(Project project, String recipeName) {
        RecipeTopComponent dtopComponent = null;
        String title = getRecipeTitle(project, recipeName);
        boolean found = false;
        Set<? extends Mode> modes = WindowManager.getDefault().getModes();
        for (Mode mode : modes) {
            for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (topComponent.getClass() == RecipeTopComponent.class) {
                    if (topComponent.getName().replaceAll("\\<.*?>", "").equals(title)) {
                        found = true;
                        topComponent.open();
                        topComponent.requestActive();
                        dtopComponent = (RecipeTopComponent) topComponent;
                        break;
                    }
                }
            }
        }
        if (!found) {
            dtopComponent = new RecipeTopComponent(project, recipeName);
            dtopComponent.setName(title);
            dtopComponent.open();
            dtopComponent.requestActive();
        }
        return dtopComponent;
    }

    /**
     * Alarm windows are matched by their Project, not by title, so there is one per project even
     * if the project name changes.
     */
    /**
     * Set by openCASAlarm when it had to create the alarm window, whose table is filled later, so
     * that callers delay selecting a row in it.
     */
    public boolean createCASAlarm = false;

    public final CASAlarmsTopComponent openCASAlarm(Project project) {
        CASAlarmsTopComponent alarmsTopComponent = null;
        String title = project.getName() + " - " + bundle.getString("CATEGORY-CASAlarms");
        boolean found = false;
        Set<? extends Mode> modes = WindowManager.getDefault().getModes();
        for (Mode mode : modes) {
            for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (topComponent.getClass() == CASAlarmsTopComponent.class) {
                    if (((CASAlarmsTopComponent) topComponent).getProject().equals(project)) {
                        found = true;
                        topComponent.open();
                        topComponent.requestActive();
                        alarmsTopComponent = (CASAlarmsTopComponent) topComponent;
                        break;
                    }
                }
            }
        }
        if (!found) {
            createCASAlarm = true;
            alarmsTopComponent = new CASAlarmsTopComponent(project);
            alarmsTopComponent.setName(title);
            alarmsTopComponent.open();
            alarmsTopComponent.requestActive();
        }
        return alarmsTopComponent;
    }

    /**
     * Script variable windows are matched on the exact name, with no markup stripping, so the name
     * set here must stay the same as the search key.
     */
    public final ScriptVariableTopComponent openScriptVariable(Project project, String tableName) {
        ScriptVariableTopComponent variableTopComponent = null;
        // The title follows the pattern project name, file separator, localized label, " - ",
        // table name.
        String title = project.getName() + File.separator + bundle.getString("ELEMENT-ScriptVariablesTables") + " - " + tableName;
        boolean found = false;
        Set<? extends Mode> modes = WindowManager.getDefault().getModes();
        for (Mode mode : modes) {
            for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (topComponent.getClass() == ScriptVariableTopComponent.class) {
                    if (topComponent.getName().equals(title)) {
                        found = true;
                        topComponent.open();
                        topComponent.requestActive();
                        variableTopComponent = (ScriptVariableTopComponent) topComponent;
                        break;
                    }
                }
            }
        }
        if (!found) {
            variableTopComponent = new ScriptVariableTopComponent(project, tableName);
            variableTopComponent.setName(title);
            variableTopComponent.open();
            variableTopComponent.requestActive();
        }
        return variableTopComponent;
    }

    /**
     * Same as openScriptVariable, but for PLC variable tables.
     */
    public final PlcVariableTopComponent openPlcVariable(Project project, String tableName) {
        PlcVariableTopComponent variableTopComponent = null;
        String title = project.getName() + File.separator + bundle.getString("ELEMENT-PLCVariablesTables") + " - " + tableName;
        boolean found = false;
        Set<? extends Mode> modes = WindowManager.getDefault().getModes();
        for (Mode mode : modes) {
            for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (topComponent.getClass() == PlcVariableTopComponent.class) {
                    if (topComponent.getName().equals(title)) {
                        found = true;
                        topComponent.open();
                        topComponent.requestActive();
                        variableTopComponent = (PlcVariableTopComponent) topComponent;
                        break;
                    }
                }
            }
        }
        if (!found) {
            variableTopComponent = new PlcVariableTopComponent(project, tableName);
            variableTopComponent.setName(title);
            variableTopComponent.open();
            variableTopComponent.requestActive();
        }
        return variableTopComponent;
    }

    /**
     * Creates a project in the directory, or reopens it if it is already loaded; if the directory
     * already holds a project on disk, the user may first delete its data.
     */
    public final void createEmptyProject(Icon imageIcon, String directory) {
        try {
            File fileDirectory = new File(directory);
            if (!fileDirectory.exists()) {
                fileDirectory.mkdirs();
            }
            File[] fileList = fileDirectory.listFiles();
            // listFiles returns null if the directory could not be created; in that case the
            // exception is caught below and nothing happens.
            if (fileList.length > 0) {
                int countProjectFolder = 0;
                boolean SettingFile = false;
                for (File file : fileList) {
                    if (file.isDirectory() && file.getName().equals("Scripts")) {
                        countProjectFolder++;

                    } else if (file.isDirectory() && file.getName().equals("Layouts")) {
                        countProjectFolder++;

                    } else if (file.isDirectory() && file.getName().equals("sounds")) {
                        countProjectFolder++;

                    } else if (file.isFile() && file.getName().startsWith("setting.")) {
                        SettingFile = true;
                    }

                }
                // the directory already holds a project: ask whether to delete its data
                if (countProjectFolder >= 3 && SettingFile) {
                    Object[] options = {bundle.getString("DELETE-DATA"),
                        bundle.getString("CANCEL")};

                    // With two custom options, YES_OPTION means the first button, delete data, and
                    // NO_OPTION means the second, cancel; closing the dialog falls through to
                    // default and goes on without deleting.
                    int n = JOptionPane.showOptionDialog(WindowManager.getDefault().getMainWindow(),
                            String.format(bundle.getString("DIR-HAS-PROJECT"), fileDirectory.getAbsolutePath()),
                            bundle.getString("NEW-PROJECT"),
                            JOptionPane.YES_NO_CANCEL_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            options,
                            options[0]);

                    switch (n) {
                        case JOptionPane.NO_OPTION:
                            return;
                        case JOptionPane.YES_OPTION: {
                            try {
                                org.renvimex.datamodule.Utility utility = new org.renvimex.datamodule.Utility();
                                utility.deleteDir(fileDirectory.getAbsolutePath());
                            } catch (Exception e) {
                                data.printStackTrace(e);
                            }
                            try {
                                // A short pause after deleting the directory, before the same path
                                // is recreated below.
                                Thread.sleep(500);
                            } catch (Exception e) {
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }

                }

            }
            // Recreates the directory if the deletion above removed it.
            if (!fileDirectory.exists()) {
                fileDirectory.mkdirs();
            }
            Project projectEdit = null;
            for (Project project : data.projects) {
                // Paths are compared ignoring case, so a project already loaded from the same
                // directory is reused instead of added twice.
                if (project.getPathProj().equalsIgnoreCase(fileDirectory.getAbsolutePath())) {
                    projectEdit = project;
                    break;
                }
            }

            // Set before the project is either built or read again below.
            ProjectData.setDesignerVersion = true;
            if (projectEdit == null) {
                projectEdit = new Project(fileDirectory.getAbsolutePath(), 0);
                this.addProject(projectEdit, null);
                this.selectNode(projectEdit, null, null, null, null, 0);
            } else {
                projectEdit.getData().showAddedDatalog = false;
                projectEdit.getData().checkDesignerVersionBlock = true;
                projectEdit.getData().readProject(null);
                this.showCategories(projectEdit);
                this.showProject();
                this.selectNode(projectEdit, null, null, null, null, 0);
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    /**
     * Imports the project at importPathFrom into importPathTo; if a loaded project already uses
     * the target path, it is overwritten only after the user confirms.
     */
    public final void importProject(String importPathFrom, String importPathTo, ImageIcon imageIcon) {
        try {
            File oldProject = new File(importPathFrom);
            File newProject = new File(importPathTo);
            Project project_import = null;
            for (int i = 0; i < data.projects.length; i++) {
                Project project = data.projects[i];
                if (project.getPathProj().equalsIgnoreCase(newProject.getAbsolutePath())) {
                    // A result of 0 is YES_OPTION; any other answer cancels the whole import.
                    if (JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(),
                            String.format(bundle.getString("PROJECT-S-WILL-BE-OVERWRITE-FROM-IMPORTED-PROJECT"), project.getName(), oldProject.getName(), project.getName()),
                            bundle.getString("IMPORT-PROJECT"),
                            JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, imageIcon) == JOptionPane.YES_OPTION) {
                        Utility util = new Utility();
                        // Editor windows of the old project are closed before its directory is
                        // deleted and its slot in data.projects is replaced.
                        util.closeAllWindow(project);
                        org.renvimex.datamodule.Utility utility = new org.renvimex.datamodule.Utility();
                        utility.deleteDir(project.getPathProj());
                        data.projects[i] = new Project(newProject.getAbsolutePath(), 0);
                        project_import = data.projects[i];
                    } else {
                        return;
                    }
                    break;
                }
            }
            // project_import stays null when no loaded project uses the target path.
            ImportProjectMakeDialog dialog
                    = new ImportProjectMakeDialog(WindowManager.getDefault().getMainWindow(), true,
                            project_import, oldProject, newProject, false, false);
            TopComponent projectTC = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (projectTC != null) {
                dialog.setLocationRelativeTo(projectTC.getRootPane());
            }
            dialog.setVisible(true);
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    /**
     * The dialog is only constructed here, with export set to true; showing it is left to the
     * constructor.
     */
    public final void exportProject(Project project, File projectPath,
            boolean exportWithoutData) {

        try {
            new ImportProjectMakeDialog(WindowManager.getDefault().getMainWindow(), true,
                    project, null, projectPath, true, exportWithoutData);
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    /**
     * Exports the whole project to "<name>.mep". The file goes to the project's export directory
     * when one is set and exists and askPath is false; otherwise the user picks the file, starting
     * there (or in the home directory). Cancelling the chooser exports nothing.
     */
    public final void exportProject(Project project, boolean askPath) {
        String dir = System.getProperty("user.home");
        boolean hasExportDir = false;
        final String exportPath = project.getData().settings.exportPath;
        if (exportPath != null && !exportPath.isBlank() && new File(exportPath).isDirectory()) {
            dir = exportPath;
            hasExportDir = true;
        }
        File target = new File(dir, project.getName() + ".mep");
        if (askPath || !hasExportDir) {
            final List<FileNameExtensionFilter> filters = new ArrayList<>();
            filters.add(new FileNameExtensionFilter("*.mep", "mep"));
            target = vyberFile(bundle.getString("EXPORT-PROJECT"), dir, target.getName(), true, filters, "*.mep", JFileChooser.FILES_ONLY, false);
            if (target == null) {
                return;
            }
            if (!target.getName().toLowerCase().endsWith(".mep")) {
                target = new File(target.getParentFile(), target.getName() + ".mep");
            }
        }
        exportProject(project, target, false);
    }

    /**
     * Works out the project, category, element and part from the first selected explorer node by
     * walking up to the root; returns null when there is no selection, no match, or an error.
     */
    public final SelectedProject getSelectedProject() {
        try {
            TopComponent projectWindow = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (projectWindow != null) {
                Project project = null;
                Node[] nodes = ((ProjectTopComponent) projectWindow).getExplorerManager().getSelectedNodes();
                if (nodes != null && nodes.length > 0) {
                    Node childNode = nodes[0];
                    Node parentNode = null;
                    ArrayList<Node> nodeList = new ArrayList<Node>();
                    nodeList.add(childNode);
                    parentNode = childNode.getParentNode();
                    while (parentNode != null) {
                        nodeList.add(parentNode);
                        // next
                        parentNode = parentNode.getParentNode();
                    }
                    // A list with only the selected node means it is the root, so no project is
                    // selected.
                    if (nodeList.size() < 2) {
                        return null;
                    }
                    // size-1 = ROOT node
                    for (Project projectItem : data.projects) {
                        // Type 0 projects map to TypeProject and type 2 to TypeDevice; projects of
                        // any other type are never matched.
                        if (projectItem.getType() == ProjectData.TypeProject) {
                            if (projectItem.getName().equalsIgnoreCase(nodeList.get(nodeList.size() - 2).getDisplayName())) {
                                project = projectItem;
                                if (ProjectData.DEBUG) {
                                    System.out.println(".................................... project " + project.getName());
                                }
                                return createSelectedProject(project, nodeList, SelectedProject.TypeProject);
                            }
                        } else if (projectItem.getType() == 2) {
                            if (projectItem.getName().equalsIgnoreCase(nodeList.get(nodeList.size() - 2).getDisplayName())) {
                                project = projectItem;
                                if (ProjectData.DEBUG) {
                                    System.out.println(".................................... device " + project.getName());
                                }
                                return createSelectedProject(project, nodeList, SelectedProject.TypeDevice);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return null;
    }

    /**
     * Fills category, element and part from the levels below the project node, as deep as the
     * selection goes; levels that are missing keep their empty-string defaults.
     */
    private static SelectedProject createSelectedProject(Project p, ArrayList<Node> nodeList, int type) {
        SelectedProject selectedProject = new SelectedProject(p, type);
        try {
            if (nodeList.size() >= 3) {
                selectedProject.category = nodeList.get(nodeList.size() - 3).getDisplayName();
            }
            if (nodeList.size() >= 4) {
                selectedProject.element = nodeList.get(nodeList.size() - 4).getDisplayName();
            }
            if (nodeList.size() >= 5) {
                selectedProject.part = nodeList.get(nodeList.size() - 5).getDisplayName();
            }
        } catch (Exception e) {
        }
        return selectedProject;
    }

    /**
     * Explorer selection as a project plus up to three name levels; the type constants are not
     * contiguous, with TypeDevice set to 8.
     */
    public static class SelectedProject {

        public int type = 0;
        public Project project = null;
        public String category = "";
        public String element = "";
        public String part = "";
        public static final int TypeEmpty = 0;
        public static final int TypeProject = 1;
        public static final int TypeProjectCategory = 2;
        public static final int TypeProjectElement = 3;
        public static final int TypeProjectPart = 4;
        public static final int TypeDevice = 8;

        public SelectedProject(Project p, int t) {
            this.project = p;
            this.type = t;
        }

        /**
         * For projects, the depth of the selection gives the finer type, with the deepest
         * non-empty level winning; a device keeps its stored type, and a null project gives
         * TypeEmpty.
         */
        public int getType() {
            if (project != null) {
                if (type == SelectedProject.TypeProject) {
                    if (!this.part.isEmpty()) {
                        return SelectedProject.TypeProjectPart;
                    } else if (!this.element.isEmpty()) {
                        return SelectedProject.TypeProjectElement;
                    } else if (!this.category.isEmpty()) {
                        return SelectedProject.TypeProjectCategory;
                    } else {
                        return SelectedProject.TypeProject;
                    }
                }
                return type;
            }
            return 0;

        }

        /**
         * Builds a "/"-joined path that stops at the first empty level. Example: Proj/Views/Main.
         */
        public String getPath() {
            String s_node = "";
            if (project != null) {
                s_node = project.getName();
                if (!category.isEmpty()) {
                    s_node += "/" + category;
                    if (!element.isEmpty()) {
                        s_node += "/" + element;
                        if (!part.isEmpty()) {
                            s_node += "/" + part;
                        }
                    }
                }
            }
            return s_node;
        }
    }

    /**
     * Builds the category nodes for a project in display order; the boolean argument on each
     * category differs per entry, for example true for CASAlarms and Users.
     */
    public final Category[] getCategories(Project project) {
        Category[] categoryArrayBase = new Category[]{
            new Category("Views", "org/renvimex/myscadaproject/icon/views.png", project, false),
            new Category("Layouts", "org/renvimex/myscadaproject/icon/layouts.png", project, false),
            new Category("Documents", "org/renvimex/myscadaproject/icon/HelpBook.png", project, false),
            new Category("Reports", "org/renvimex/myscadaproject/icon/reports.png", project, false),
            new Category("AdvancedTrends", "org/renvimex/myscadaproject/icon/trend.png", project, false),
            new Category("CASAlarms", "org/renvimex/myscadaproject/icon/alarm.png", project, true),
            new Category("Datalogs", "org/renvimex/myscadaproject/icon/datalog.png", project, false),
            new Category("Tags Database", "org/renvimex/myscadaproject/icon/database.png", project, true),
            new Category("Connections", "org/renvimex/myscadaproject/icon/connect.png", project, true),
            new Category("Scripts", "org/renvimex/myscadaproject/icon/script.png", project, false),
            new Category("Sounds", "org/renvimex/myscadaproject/icon/sound.png", project, false),
            new Category("Users", "org/renvimex/myscadaproject/icon/users.png", project, true)
        };
        // Same list as the base one, plus Aggregate placed right after Datalogs.
        Category[] categoryArrayNew = new Category[]{
            new Category("Views", "org/renvimex/myscadaproject/icon/views.png", project, false),
            new Category("Layouts", "org/renvimex/myscadaproject/icon/layouts.png", project, false),
            new Category("Documents", "org/renvimex/myscadaproject/icon/HelpBook.png", project, false),
            new Category("Reports", "org/renvimex/myscadaproject/icon/reports.png", project, false),
            new Category("AdvancedTrends", "org/renvimex/myscadaproject/icon/trend.png", project, false),
            new Category("CASAlarms", "org/renvimex/myscadaproject/icon/alarm.png", project, true),
            new Category("Datalogs", "org/renvimex/myscadaproject/icon/datalog.png", project, false),
            new Category("Aggregate", "org/renvimex/myscadaproject/icon/datalog.png", project, false),
            new Category("Tags Database", "org/renvimex/myscadaproject/icon/database.png", project, true),
            new Category("Connections", "org/renvimex/myscadaproject/icon/connect.png", project, true),
            new Category("Scripts", "org/renvimex/myscadaproject/icon/script.png", project, false),
            new Category("Sounds", "org/renvimex/myscadaproject/icon/sound.png", project, false),
            new Category("Users", "org/renvimex/myscadaproject/icon/users.png", project, true)
        };
        Category[] categoryArray = categoryArrayBase;
        if (ProjectData.IsAggregateDatalogs) {
            categoryArray = categoryArrayNew;
        }
        if (ProjectData.debugMode.IsRecipes) {
            // The copy assumes the chosen array has at least four entries, which both lists above
            // do.
            Category[] categorynewArray = new Category[categoryArray.length + 1];
            // Recipes goes right after the first four categories
            System.arraycopy(categoryArray, 0, categorynewArray, 0, 4);
            categorynewArray[4] = new Category("Recipes", "org/renvimex/myscadaproject/icon/recipes.png", project, false);
            // Example: with the 12 base categories, Recipes takes index 4 and the other 8 shift to
            // 5..12, giving 13 in total.
            System.arraycopy(categoryArray, 4, categorynewArray, 5, categoryArray.length - 4);
            categoryArray = categorynewArray;
        }
        return categoryArray;
    }

    /**
     * Returns the child elements of the Scripts category; Python sits between Timed and UserFiles
     * only when ProjectData.IsPython is set.
     */
    public final Element[] getElementScript(Category category) {
        Element[] elementArrayBase = new Element[]{
            new Element(category, "Script Variables Tables", "org/renvimex/myscadaproject/icon/scriptVariables.png", false),
            new Element(category, "PLC Variables Tables", "org/renvimex/myscadaproject/icon/scriptVariables.png", false),
            new Element(category, "Script Data-logs", "org/renvimex/myscadaproject/icon/datalog.png", false),
            new Element(category, "Timed", "org/renvimex/myscadaproject/icon/js.png", false),
            new Element(category, "UserFiles", "org/renvimex/myscadaproject/icon/scriptUserFile.png", false),
            new Element(category, "Accesses", "org/renvimex/myscadaproject/icon/scriptAccess.png", true)
        };

        Element[] elementArrayPython = new Element[]{
            new Element(category, "Script Variables Tables", "org/renvimex/myscadaproject/icon/scriptVariables.png", false),
            new Element(category, "PLC Variables Tables", "org/renvimex/myscadaproject/icon/scriptVariables.png", false),
            new Element(category, "Script Data-logs", "org/renvimex/myscadaproject/icon/datalog.png", false),
            new Element(category, "Timed", "org/renvimex/myscadaproject/icon/js.png", false),
            new Element(category, "Python", "org/renvimex/myscadaproject/icon/python.png", false),
            new Element(category, "UserFiles", "org/renvimex/myscadaproject/icon/scriptUserFile.png", false),
            new Element(category, "Accesses", "org/renvimex/myscadaproject/icon/scriptAccess.png", true)
        };

        if (ProjectData.IsPython) {
            return elementArrayPython;
        } else {
            return elementArrayBase;
        }

    }

    /**
     * Formats value with two decimals and then drops trailing zeros. Example: 12.50 becomes 12.5,
     * and 12.00 becomes 12.
     */
    public final String getProcenta(double value) {
        String text = new org.renvimex.datamodule.Utility().double2String(value, 2);
        // strip trailing zeros and a trailing decimal point
        if (text.contains(".")) {
            // The decimal point is dropped only after two zeros have been removed, so a value like
            // 3.10 keeps its point and becomes 3.1.
            if (text.charAt(text.length() - 1) == '0') {
                text = text.substring(0, text.length() - 1);
                if (text.charAt(text.length() - 1) == '0') {
                    text = text.substring(0, text.length() - 1);
                    if (text.charAt(text.length() - 1) == '.') {
                        text = text.substring(0, text.length() - 1);
                    }
                }
            }
        }
        return text;
    }

    /**
     * Formats the value with a String.format pattern such as "%.2f", with a dot as decimal
     * separator so that Double.parseDouble reads the text back; null gives "".
     */
    public final String getProcenta(final String format, final Double value) {
        if (value == null) {
            return "";
        }
        return String.format(Locale.ROOT, format, value);
    }

    /**
     * Shows a time given in seconds as "[Ny ][Nd ]HH:MM:SS", with ".mmm" milliseconds when
     * withMillis is set; years have 365 days, as in CountJDialog. Example: 31626061.005 gives
     * "1y 1d 01:01:01.005". time2Double reads the text back.
     */
    public final String set2String(final double seconds, final boolean withMillis) {
        final boolean negative = seconds < 0;
        long ms = Math.round(Math.abs(seconds) * 1000);
        long times = ms / 1000;
        ms = ms % 1000;
        final long years = times / (60 * 60 * 24 * 365);
        times = times % (60 * 60 * 24 * 365);
        final long days = times / (60 * 60 * 24);
        times = times % (60 * 60 * 24);
        final long h = times / (60 * 60);
        times = times % (60 * 60);
        final long m = times / 60;
        final long sec = times % 60;
        final StringBuilder sb = new StringBuilder();
        if (negative) {
            sb.append('-');
        }
        if (years > 0) {
            sb.append(years).append("y ");
        }
        if (years > 0 || days > 0) {
            sb.append(days).append("d ");
        }
        sb.append(String.format(Locale.ROOT, "%02d:%02d:%02d", h, m, sec));
        if (withMillis) {
            sb.append(String.format(Locale.ROOT, ".%03d", ms));
        }
        return sb.toString();
    }

    /**
     * set2String for a stored seconds text such as "90061.005" (recipe time values); text that is
     * not a number comes back unchanged.
     */
    public final String set2String(final String seconds) {
        if (seconds == null || seconds.isBlank()) {
            return "";
        }
        try {
            return set2String(Double.parseDouble(seconds.trim()), true);
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    /**
     * Reads a time written by set2String ("[Ny ][Nd ][[HH:]MM:]SS[.mmm]") or a plain number of
     * seconds, and returns the seconds as text: whole seconds, or with ".mmm" (three digits) when
     * the text has a fraction. Example: "1d 01:01:01.5" gives "90061.500". Text that cannot be
     * read throws NumberFormatException.
     */
    public final String time2Double(final String text) {
        String t = text.trim();
        boolean negative = false;
        if (t.startsWith("-")) {
            negative = true;
            t = t.substring(1).trim();
        }
        long total = 0;
        final String[] parts = t.split("\\s+");
        String clock = "";
        for (String part : parts) {
            if (part.endsWith("y")) {
                total += Long.parseLong(part.substring(0, part.length() - 1)) * 60 * 60 * 24 * 365;
            } else if (part.endsWith("d")) {
                total += Long.parseLong(part.substring(0, part.length() - 1)) * 60 * 60 * 24;
            } else {
                clock = part;
            }
        }
        long ms = -1;
        final int dot = clock.indexOf('.');
        if (dot >= 0) {
            String frac = (clock.substring(dot + 1) + "000").substring(0, 3);
            ms = Long.parseLong(frac);
            clock = clock.substring(0, dot);
        }
        if (!clock.isEmpty()) {
            long value = 0;
            for (String c : clock.split(":")) {
                value = value * 60 + Long.parseLong(c);
            }
            total += value;
        }
        final String result = ms >= 0 ? String.format(Locale.ROOT, "%d.%03d", total, ms) : Long.toString(total);
        return negative ? "-" + result : result;
    }

    /**
     * Copies the TTF files of the fonts used by project tags into the project's Fonts folder and
     * deletes TTF files there that no font uses. With del set, it removes the whole folder
     * instead. It does nothing unless ProjectData.NewFonts is set.
     */
    public final void makeProjectFonts(final Project project, final boolean del) {
        if (!ProjectData.NewFonts) {
            return;
        }
        final File pathDir = new File(project.getPathProj(), "Fonts");
        if (del) {
            new org.renvimex.datamodule.Utility().deleteDir(pathDir);
        } else {
            final HashMap<String, String> all = new HashMap<>();
            getProjectTags(project, null, null, null, null, null, all);
            // When no tags are found, the folder is left as it is and nothing gets deleted.
            if (!all.isEmpty()) {
                try {
                    pathDir.mkdirs();
                } catch (Exception ex) {
                }
                final java.io.FileFilter fileFilter = new java.io.FileFilter() {
                    @Override
                    public final boolean accept(final File file) {
                        if (file.isFile() && file.getName().toLowerCase().endsWith(".ttf")) {
                            return true;
                        }
                        return false;
                    }
                };
                final File[] filesTTF = pathDir.listFiles(fileFilter);
                // Every TTF file already present starts out as a candidate for deletion, keyed by
                // its lower-case name. Fonts still in use are removed from this map below, so
                // whatever remains is unused.
                final HashMap<String, File> mapAll = new HashMap<>();
                for (File file : filesTTF) {
                    mapAll.put(file.getName().toLowerCase(), file);
                }
                for (final Map.Entry<String, String> entry : all.entrySet()) {
                    List<String> list = data.fontsTTF.getFontFilePaths(entry.getKey());
                    if (list != null) {
                        for (String path : list) {
                            String name = new File(path).getName();
                            final String sFile = pathDir.getAbsolutePath() + File.separator + name;
                            File file = new File(sFile);
                            // An existing file with the same name is kept and not overwritten.
                            if (!file.exists()) {
                                new org.renvimex.datamodule.Utility().fileCopy(path, sFile);
                            }
                            mapAll.remove(name.toLowerCase());
                        }
                    }
                }
                for (final Map.Entry<String, File> entry : mapAll.entrySet()) {
                    final String name = entry.getKey();
                    File file = entry.getValue();
                    if (name.isEmpty() || !file.exists()) {
                        continue;
                    }
                    try {
                        file.delete();
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                }
            }
        }
    }
 // NOI18N

    public final void openProject(final ImageIcon errorIcon, final ImageIcon questionIcon) {
        String pathAll = "";

        try {
            if (data.projects.length > 0) {
                pathAll = new File(data.projects[0].getPathProj()).getParent();
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        File dirName = vyberCestu(bundle.getString("SELECT-EXISTING-PROJECT-DIRECTORY"), false, pathAll);

        if (dirName == null) {
            return;
        }
        // Rejects a path that contains any of the characters listed in the message, so such
        // characters never reach the project list or the file names built from it.
        if (!dirName.getAbsolutePath().matches("^[^,;@#\\$%\\^\\&\\*\\+\\=<>\\?|]*$")) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("PATH-S-CONTAINS-BAD-CHARACTER-S"), dirName.getAbsolutePath(), ",;@#$%^&*=+<>?|"), bundle.getString("NOT-OPEN-PROJECT"), JOptionPane.ERROR_MESSAGE, errorIcon); // NOI18N
            return;
        }

        // A directory already opened, compared case-insensitively by path, is only reported; a
        // different directory whose name matches an open project is refused outright.
        for (Project pt : data.projects) {
            if (pt.getPathProj().equalsIgnoreCase(dirName.getAbsolutePath())) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("SELECTED-PROJECT-AT-S-IS-ALREADY-OPENED-AS-S"), dirName.getAbsolutePath(), pt.getName()), bundle.getString("NOT-OPEN-PROJECT"), JOptionPane.INFORMATION_MESSAGE, questionIcon); // NOI18N
                return;
            } else if (pt.getName().equalsIgnoreCase(dirName.getName())) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("PROJECT-S-EXISTS"), dirName.getName()), bundle.getString("NOT-OPEN-PROJECT"), JOptionPane.ERROR_MESSAGE, questionIcon); // NOI18N
                return;
            }
        }
        boolean found;
        String newName = "";
        int i = 0;
        // Finds the first free numeric suffix: with "Plant" and "Plant1" open, "Plant" becomes
        // "Plant2". The loop restarts the scan after each hit because the list is not sorted.
        do {
            found = false;
            for (Project pt : data.projects) {
                if (pt.getName().equalsIgnoreCase(dirName.getName() + newName)) {
                    found = true;
                    newName = String.format("%d", ++i);
                    break;
                }
            }
        } while (found);

        // A non-empty suffix means the directory must be renamed on disk before it is opened, so
        // the user has to agree first.
        if (!newName.isEmpty()) {
            int state = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("SELECTED-PROJECT-S-IS-ALREADY-OPENED-RENAME-PROJECT-DIRECTORY-TO-S"), dirName.getAbsolutePath(), dirName.getAbsolutePath() + newName), bundle.getString("OPEN-PROJECT-WITH-NEW-NAME"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, questionIcon); // NOI18N
            if (state != JOptionPane.YES_OPTION) {
                return;
            }
        }

        try {
            if (!newName.isEmpty()) {
                // The Project is built from the suffixed path, so it assumes the rename succeeded;
                // the boolean result of renameTo is not checked.
                dirName.renameTo(new File(dirName.getAbsoluteFile() + newName));
            }

            final Project pt = new Project(dirName.getAbsolutePath() + newName, 0);

            addProject(pt, null);
            selectNode(pt, null, null, null, null, 0);

            return;

        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    public final String filterCorrectText(final String str) {
        // Keeps digits, separators and comparison signs, then leaves at most one leading operator.
        // For example ">=5<" becomes ">=5" and "5>3" becomes "53".
        String val = str.replaceAll("[^0-9,.-<>=]", "");
        // The two-character operators are tested before the one-character ones; otherwise ">="
        // would be treated as ">" followed by a stray "=".
        if (val.startsWith(">=")) {
            val = ">=" + val.substring(2).replaceAll("[<>=]", "");
        } else if (val.startsWith("<=")) {
            val = "<=" + val.substring(2).replaceAll("[<>=]", "");
        } else if (val.startsWith("<>")) {
            val = "<>" + val.substring(2).replaceAll("[<>=]", "");
        } else if (val.length() > 1) {
            val = val.substring(0, 1) + val.substring(1).replaceAll("[<>=]", "");
        }
        return val;
    }

    /**
     * filterCorrectText for whole numbers: only digits and the comparison signs stay.
     */
    public final String filterCorrectTextInt(final String str) {
        return filterCorrectText(str.replaceAll("[^0-9<>=]", ""));
    }

    /**
     * Returns true when the value passes the filter text. Empty filter text, or text that cannot
     * be parsed, lets every value through.
     */
    public final boolean filterCheckText(final String str, final Object val) {
        int stav = 0;
        // The order matters here: ">=", "<=" and "<>" must be checked before ">", "<" and "=",
        // since they share the first character.
        if (str.startsWith(">=")) {
            stav = 1;
        } else if (str.startsWith("<=")) {
            stav = 2;
        } else if (str.startsWith("<>")) {
            stav = 3;
        } else if (str.startsWith(">")) {
            stav = 4;
        } else if (str.startsWith("<")) {
            stav = 5;
        } else if (str.startsWith("=")) {
            stav = 6;
        }
        // Removes the operators and turns a decimal comma into a point, so ">=1,5" compares
        // against 1.5.
        String value = str.replace(">", "").replace("<", "").replace("=", "").replace(",","."); //Cista hodnota
        if (!value.trim().isEmpty()) {
            try {

                final double filterValue = Pomocny.doubleFromString(value);
                final String valSt = val.toString();
                double valDouble = 0;
                // Only String, Double and Integer are converted. Any other type compares as 0,
                // although the plain-text default case still uses its toString.
                if (val.getClass().equals(String.class)) {
                    valDouble = Pomocny.doubleFromString(((String) val).replace(",","."));
                } else if (val.getClass().equals(Double.class)) {
                    valDouble = (double) val;
                } else if (val.getClass().equals(Integer.class)) {
                    valDouble = (int) val;
                }

                switch (stav) {
                    case (1): {
                        if (valDouble >= filterValue) {
                            return true;
                        }
                        break;
                    }
                    case (2): {
                        if (valDouble <= filterValue) {
                            return true;
                        }
                        break;
                    }
                    case (3): {
                        if (valDouble != filterValue) {
                            return true;
                        }
                        break;
                    }
                    case (4): {
                        if (valDouble > filterValue) {
                            return true;
                        }
                        break;
                    }
                    case (5): {
                        if (valDouble < filterValue) {
                            return true;
                        }
                        break;
                    }
                    case (6): {
                        if (valDouble == filterValue) {
                            return true;
                        }
                        break;
                    }
                    // With no operator the filter is a substring match on the text form, with
                    // commas turned into points, not a numeric comparison.
                    default: {
                        if (valSt.replace(",", ".").contains(value)) {
                            return true;
                        }
                        break;
                    }
                }
            } catch (Exception ex) {
                return true;
            }
            return false;
        }
        return true;
    }

    public final void setProjectName(final Project projPar, final String nameProjPar, final ImageIcon questionIcon) {

        String nameProj = nameProjPar.trim();
        if (nameProj.isEmpty()) {
            return;
        }
        // A name with forbidden characters is not refused. If the user agrees, those characters
        // are stripped, and the stripped name then goes through the duplicate checks below.
        if (!nameProj.matches("^[^,;:@#\\$%\\^\\&\\*\\+\\=<>\\?\\\\/|]*$")) {

            if (JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("PROJECT-NAME-S-CONTAINS-BAD-CHARACTER-S"), nameProj, ",;:@#$%^&*=+<>?\\/|"), bundle.getString("NOT-RENAME-PROJECT"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, questionIcon) != JOptionPane.OK_OPTION) {
                return;
            }
            nameProj = nameProj.replaceAll("[\\,|\\;|:|\\@|\\#|\\$|\\%|\\^|\\&|\\*|\\+|\\=|\\<|\\>|\\?|\\\\|\\/|\\|]+", "");
        }
        boolean exist = false;
        boolean exist2 = false;
        for (Project pt : data.projects) {
            if (projPar != pt && pt.getName().equalsIgnoreCase(nameProj)) {
                exist = true;;
                break;
            }
        }
        String oldName = new File(projPar.getPathProj()).getName();;
        String pathFile = new File(projPar.getPathProj()).getParent();

        // Lists sibling directories other than the project's own, so a change only in letter case
        // does not collide with itself.
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (!name.equals(oldName)) {
                    return true;
                }
                return false;
            }
        };

        String[] files = new File(pathFile).list(filter);
        for (String fname : files) {
            if (fname.equalsIgnoreCase(nameProj)) {
                exist2 = true;;
                break;
            }
        }
        if (exist2) {
            exist = true;
        }

        if (exist) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("PROJECT-WITH-NAME-S-EXISTS-YOU-MUST-RENAME-TO-DIFFERENT-NAME"), nameProj), bundle.getString("NOT-RENAME-PROJECT"), JOptionPane.INFORMATION_MESSAGE, questionIcon);
            return;
        }

        // Open windows of the project are closed before its directory is renamed, because they
        // hold paths under the old name.
        closeAllWindow(projPar);

        int index = -1;
        for (int i = 0; i < data.projects.length; i++) {
            if (data.projects[i].equals(projPar)) {
                index = i;
                break;
            }
        }

        try {
            String oldDirFile = pathFile + File.separatorChar + oldName;
            String newDirFile = pathFile + File.separatorChar + nameProj;
            File source = new File(oldDirFile);
            File target = new File(newDirFile);
            // The replacement Project takes the same index in the array, so the order of the saved
            // project list stays unchanged.
            source.renameTo(target);
            Project proj = new Project(newDirFile, ProjectData.TypeProject);
            Project[] pan = new Project[data.projects.length];
            for (int i = 0; i < pan.length; i++) {
                if (i == index) {
                    pan[i] = proj;
                } else {
                    pan[i] = data.projects[i];
                }
            }
            // The list is persisted before the in-memory array is swapped.
            data.saveProjects(pan);
            data.projects = pan;

            showProject();
            selectNode(proj, null, null, null, null, 0);

        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    public final int getDirCount(final String stringDir) {
       return getDirCount(stringDir, null);
    }
    
    /**
     * counter and dirSize are instance fields reset here, so only one scan should run at a time on
     * a given instance.
     */
    public final int getDirCount(final String stringDir, final String extFile) {
        counter = 0;
        dirSize = 0;
        scanDir(stringDir, extFile);
        return counter;
    }

    /**
     * Counts the files under the path (recursively) whose names end with endFile, the opposite
     * of getDirCount's test; a missing path gives 0.
     */
    public final int getDirCountEnds(final String stringDir, final String endFile) {
        int count = 0;
        final File dirName = new File(stringDir);
        if (dirName.isDirectory()) {
            final File[] files = dirName.listFiles();
            if (files != null) {
                for (final File file : files) {
                    count += getDirCountEnds(file.getAbsolutePath(), endFile);
                }
            }
        } else if (dirName.isFile() && dirName.getName().endsWith(endFile)) {
            count++;
        }
        return count;
    }

    public final long getDirSize(final String stringDir) {
        return getDirSize(stringDir, null);
    }
    
    public final long getDirSize(final String stringDir, final String extFile) {
        counter = 0;
        dirSize = 0;
        scanDir(stringDir, extFile);
        return dirSize;
    }

    private void scanDir(final String stringDir, final String extFile) {

        final File dirName = new File(stringDir);
        if (dirName.isDirectory()) {
            for (final File file : dirName.listFiles()) {
                if (file.isDirectory()) {
                    scanDir(file.getAbsolutePath(), extFile);
                } else {
                    // extFile excludes files: only files whose names do not end with it are
                    // counted. A null extFile counts every file. The test is case-sensitive.
                    if (extFile == null || !file.getName().endsWith(extFile)) {
                        counter++;
                        dirSize += file.length();
                    }
                }
            }
        } else {
            // The path may be a single file, and it is counted under the same rule as a file
            // inside a directory.
            if (extFile == null || !dirName.getName().endsWith(extFile)) {
                counter++;
                dirSize += dirName.length();
            }
        }
    }
    
    public final boolean viewExist(final Project project, String lName) {
        //[PAR]
        if (lName.endsWith("[PAR]")) {
            lName = lName.substring(0, lName.length() - 5);
        }
        // A view exists if any of three files is present: the plain SVG, the "[PAR]" SVG, or the
        // SVG in the Layouts folder.
        File svgFile = new File(project.getData().cesta + File.separator + lName + ".svg");
        if (svgFile.exists()) {
            return true;
        }
        svgFile = new File(project.getData().cesta + File.separator + lName + "[PAR]" + ".svg");
        if (svgFile.exists()) {
            return true;
        }
        svgFile = new File(project.getData().cesta + File.separator + "Layouts" + File.separator + lName + ".svg");
        if (svgFile.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Renames every view or layout whose name repeats an earlier one. Views are recorded before
     * layouts, so a layout that shares a view's name is the one renamed. The method returns false
     * in every case.
     */
    public final boolean correctDuplicateViewName(final Project project) {
        String name;
        HashMap<String, String> nameList = new HashMap<>();
        for (ProjectData.obrazovka obrazovka : project.getData().obrazovky) {
            name = obrazovka.name;
            if (name.endsWith("[PAR]")) {
                name = name.substring(0, name.length() - 5);
            }
            if (nameList.containsKey(name)) {
                final String newName = findFreeViewName(project, obrazovka);
                if (newName != null && !newName.isEmpty()) {
                    nameList.put(newName, "");
                }
                continue;
            }
            nameList.put(name, "");
        }
        for (ProjectData.obrazovka obrazovka : project.getData().layoutObr) {
            name = obrazovka.name;
            if (nameList.containsKey(name)) {
                final String newName = findFreeLayoutViewName(project, obrazovka);
                if (newName != null && !newName.isEmpty()) {
                    nameList.put(newName, "");
                }
                continue;
            }
            nameList.put(name, "");
        }
        return false;
    }

    private String findFreeViewName(final Project project, final ProjectData.obrazovka obr) {
        final Utility ut = new Utility();
        final String oldName = obr.name;
        int count = 1;
        String name = oldName;
        // The first candidate is oldName+"2", because count is incremented before use. The search
        // stops at 100000 and returns null if every candidate exists.
        do {
            if (++count > 1) {
                name = oldName + count;
            }
        } while (ut.viewExist(project, name) && count < 100000);
        if (!ut.viewExist(project, name)) {
            renameViewName(project, null, oldName, name);
            return name;
        }
        return null;
    }

    private String findFreeLayoutViewName(final Project project, final ProjectData.obrazovka obr) {
        final Utility ut = new Utility();
        final String oldName = obr.name;
        int count = 1;
        String name = oldName;
        do {
            if (++count > 1) {
                name = oldName + count;
            }
        } while (ut.viewExist(project, name) && count < 100000);
        if (!ut.viewExist(project, name)) {
            renameViewLayoutName(project, null, oldName, name);
            return name;
        }
        return null;
    }

    /**
     * Renames a view and updates every reference to it: open editors, other view files, the
     * startup screen, the SVG and its sidecar files, the view list and the tag database
     * references.
     */
    public final void renameViewName(final Project project, final Element element, final String oldNameElement, final String newNameElement) {
        try {
            ProjectData dt = project.getData();
            Utility ut = new Utility();
            File oldFile = new File(dt.cesta.getAbsolutePath() + File.separatorChar + oldNameElement + ".svg");
            File newFile = new File(dt.cesta.getAbsolutePath(), newNameElement + ".svg");
            List<String> listOpenWindow = new ArrayList<>();
            
            for (Mode mode : WindowManager.getDefault().getModes()) {
                for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    if (tc.getClass() == svgviewTopComponent.class) {
                        String filePath = ((svgviewTopComponent) tc).getFilePath();
                        final File fFile = new File(filePath);

                        // Only editors of views in this project are rewritten and saved in place.
                        // Their titles are recorded so the file pass below does not overwrite what
                        // was just saved.
                        if (project.getPathProj().equals(fFile.getParent())) {
                            boolean changed = changeViewScreen(((svgviewTopComponent) tc).svgHandle.getCanvas().getDocument(), oldNameElement, newNameElement);
                            if (changed) {
                                Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(((svgviewTopComponent) tc).svgHandle, false, null);
                                ((svgviewTopComponent) tc).svgHandle.setModified(false);
                            }
                            listOpenWindow.add(((svgviewTopComponent) tc).getTitle());
                        }
                    } else if (tc.getClientProperty("mySCRIPT") != null) {
                        //ide o myScript editor
                        try {
                            // Script editors of the project are saved and closed. The one-second
                            // pause gives the save time to finish before the window closes.
                            if (new File((String) tc.getClientProperty("file")).getParent().equals(project.getPathProj())) {
                                Savable save = tc.getLookup().lookup(Savable.class);
                                try {
                                    if (save != null) {
                                        save.save();
                                        Thread.sleep(1000);
                                    }
                                } catch (Exception ex) {
                                }
                                tc.close();
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
            // Views that are not open are parsed from disk and rewritten only when they contain a
            // reference to the old name.
            for (ProjectData.obrazovka ob : dt.obrazovky) {
                if (!listOpenWindow.contains(ob.name)) {
                    try {
                        final String poolClass = XMLResourceDescriptor.getXMLParserClassName();
                        final SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(poolClass);
                        File svgFile = new File(project.getPathProj() + File.separatorChar + ob.name + ".svg");
                        SVGDocument doc = factory.createSVGDocument(Utilities.toURI(svgFile).toASCIIString());
                        boolean changed = changeViewScreen(doc, oldNameElement, newNameElement);
                        if (changed) {
                            XMLPrinter.printXML(doc, svgFile, new SaveMonitor(Editor.getParent(), null, 0, XMLPrinter.getNodesCount(doc)));
                        }
                    } catch (Exception ex) {
                    }
                }
            }
            // The startup screen is stored as "v;" plus the name, and it is compared ignoring
            // case.
            if (dt.settings.startupScreen.equalsIgnoreCase("v;" + oldNameElement)) {
                dt.settings.startupScreen = "v;" + newNameElement;
                dt.writeSettings();
            }
            oldFile.renameTo(newFile);
            try {
                File mFile = new File(oldFile.getCanonicalPath() + ".mem");
                mFile.renameTo(new File(newFile.getCanonicalPath() + ".mem"));
            } catch (IOException ex) {
            }
            try {
                // The ".eff" sidecar replaces the ".svg" extension, so 4 characters are cut:
                // "Main.svg" becomes "Main.eff". The ".mem", ".js" and ".key" sidecars are instead
                // appended to the full ".svg" name.
                File eFile = new File(oldFile.getCanonicalPath().substring(0, oldFile.getCanonicalPath().length() - 4) + ".eff");
                eFile.renameTo(new File(newFile.getCanonicalPath().substring(0, newFile.getCanonicalPath().length() - 4) + ".eff"));
            } catch (IOException ex) {
            }
            try {
                File eFile = new File(oldFile.getCanonicalPath() + ".js");
                eFile.renameTo(new File(newFile.getCanonicalPath() + ".js"));
            } catch (IOException ex) {
            }
            try {
                File eFile = new File(oldFile.getCanonicalPath() + ".key");
                eFile.renameTo(new File(newFile.getCanonicalPath() + ".key"));
            } catch (IOException ex) {
            }

            int indexObr = dt.obrazovkyIndex(oldNameElement);
            if (indexObr >= 0) {
                dt.obrazovky.get(indexObr).name = newNameElement;
                dt.writeSVG();
            }
            
            if (element != null) {
                element.setName(newNameElement);
            }

            ut.showElement(project, "Views");
            ut.selectNode(project, "Views", newFile.getName().replace(".svg", ""), null, null, 0);
            // Database references carry a kind prefix. Each prefix is renamed separately, and the
            // tag database is written once at the end.
            dt.db.changeReferenceView("view:" + oldNameElement, "view:" + newNameElement);
            dt.db.changeReferenceView("viewMem:" + oldNameElement, "viewMem:" + newNameElement);
            dt.db.changeReferenceView("viewEff:" + oldNameElement, "viewEff:" + newNameElement);
            dt.db.changeReferenceView("viewKey:" + oldNameElement, "viewKey:" + newNameElement);
            dt.db.changeReferenceView("viewSound:" + oldNameElement, "viewSound:" + newNameElement);
            dt.writeTagDb();

        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
 // vlakno FtpConnectThread

        // prejmenovat layout, vcetne jeho pouziti v nastaveni projektu (ProjectData.layouts)
    public final void renameViewLayoutName (Project project, Part part, String oldName, String newName)
    {
        // Renames a layout's SVG and its companion files, then rewrites every reference to the old
        // name: the tag DB, the layout screen list, layout slots and project nodes. Any exception
        // outside the per-file rename blocks stops the remaining steps and is only printed.
        try {
            ProjectData pd = project.getData(); // projektova data
            Utility ut = new Utility(); // pomocne metody
            // jmeno pro OD
            File oldFile = new File(pd.cesta.getAbsolutePath() + File.separator + "Layouts" + File.separatorChar + oldName + ".svg");

            // ulozit a zavrit otevrene editory layoutu a jeho scriptu
            for (Mode mode : WindowManager.getDefault().getModes()) {
                // Open editors are saved and closed before any file is renamed. Otherwise they
                // would keep the old path and could write it back after the rename.
                for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    if (tc.getClass() == svgviewTopComponent.class) {
                        String path = ((svgviewTopComponent)tc).getFilePath();
                        File f = new File(path);
                        if (oldFile.getPath().equals(f.getPath())) {
                            if (((svgviewTopComponent)tc).svgHandle.isModified())
                                Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(((svgviewTopComponent)tc).
                                        svgHandle, false, null);
                            tc.close();
                        }
                    }
                    else if (tc.getClass() == JSEditorTopComponent.class) {
                        String parent = ((JSEditorTopComponent)tc).getFile().getParent();
                        // Script editors are matched by parent directory, not by file name. Any
                        // open script in the same Layouts folder is saved and closed, not only
                        // this layout's.
                        if (oldFile.getParent().equals(parent)) {
                            ((JSEditorTopComponent)tc).saveFile();
                            tc.close();
                        }
                    }
                    else if (tc.getClientProperty("mySCRIPT") != null) {
                        try {
                            String path = (String) tc.getClientProperty("file");
                            String parent = new File(path).getParent();
                            if (oldFile.getParent().equals(parent)) {
                                Savable savable = tc.getLookup().lookup(Savable.class);
                                if (savable != null)
                                    savable.save();
                                tc.close();
                            }
                        }
                        catch (Exception ign) { }
                    }
                }
            }

            // jmeno pro DO % newName
            File newFile = new File(pd.cesta.getAbsolutePath() + File.separator + "Layouts", newName + ".svg");
            String oldLayoutName = oldName;
            // starý název
            // premenuj layout u projektu
            // hlavni soubor
            try {
                // Each file is renamed in its own try block, so a missing companion file does not
                // stop the others. File.renameTo reports failure by returning false, and that
                // result is ignored here.
                oldFile.renameTo(newFile);
            }
            catch (Exception ign) { }

            // *.eff
            try {
                // Drops the last four characters, the ".svg" extension, before adding ".eff". For
                // example, ".../Layouts/Main.svg" becomes ".../Layouts/Main.eff".
                String pt = oldFile.getCanonicalPath();
                File eff = new File(pt.substring(0, pt.length() - 4) + ".eff");
                pt = newFile.getCanonicalPath();
                eff.renameTo(new File(pt.substring(0, pt.length() - 4) + ".eff"));
            }
            catch (Exception ign) { }


            // pamet js script
            try {
                // The .mem, .js and .key companions add their suffix to the full SVG name, for
                // example "Main.svg.js", unlike .eff, which replaces the extension.
                File svgjs = new File(oldFile.getCanonicalPath() + ".mem");
                svgjs.renameTo(new File(newFile.getCanonicalPath() + ".mem"));
            }
            catch (Exception ign) { }
            // js script
            try {
                File svgjs = new File(oldFile.getCanonicalPath() + ".js");
                svgjs.renameTo(new File(newFile.getCanonicalPath() + ".js"));
            }
            catch (Exception ign) { }
            // klavesnice
            try {
                File svgkey = new File(oldFile.getCanonicalPath() + ".key");
                svgkey.renameTo(new File(newFile.getCanonicalPath() + ".key"));
            }
            catch (Exception ign) { }

            // zmenit použitý layout v tag db
            pd.db.changeReferenceView("viewLayout:" + oldLayoutName, "viewLayout:" + newName);
            // Tag DB references carry a kind prefix. All four prefixed forms must be rewritten, or
            // tags keep pointing at the old layout name.
            pd.db.changeReferenceView("viewLayoutMem:" + oldLayoutName, "viewLayoutMem:" + newName);
            pd.db.changeReferenceView("viewLayoutEff:" + oldLayoutName, "viewLayoutEff:" + newName);
            pd.db.changeReferenceView("viewLayoutKey:" + oldLayoutName, "viewLayoutKey:" + newName);
            pd.writeTagDb();    // ulozit tag db

            // preskladat seznam layout obrazovek
            int layoutObrIndex;
            // The layout screen list is only rewritten and saved when the old name is actually in
            // it.
            if ((layoutObrIndex = pd.layoutObrIndex(oldName)) >= 0) {
                pd.layoutObr.get(layoutObrIndex).name = newName;
                // ulozit zmenu
                pd.writeLayoutSVG();
            }

            // preskladat layouty
            for (Layout lot : pd.layouts.list)
            {
                // Every edge slot may be null and is checked first. Overlay entries are
                // dereferenced without a null check.
                if (lot.top != null && lot.top.fileName.equals(oldName))
                    lot.top.fileName = newName;
                if (lot.bottom != null && lot.bottom.fileName.equals(oldName))
                    lot.bottom.fileName = newName;
                if (lot.left != null && lot.left.fileName.equals(oldName))
                    lot.left.fileName = newName;
                if (lot.right != null && lot.right.fileName.equals(oldName))
                    lot.right.fileName = newName;
                for (LayoutInt layInt : lot.overlay)
                {
                    if (layInt.fileName.equals(oldName))
                        layInt.fileName = newName;
                }
            }
            pd.writeLayouts(); // ulozit layouty

            // obnovit data v otevrenych layout editorech projektu
            for (Mode mode : WindowManager.getDefault().getModes()) {
                for (TopComponent component : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    // Only layout editors belonging to this project are refreshed from the updated
                    // data.
                    if (component.getClass() == LayoutTopComponent.class && ((LayoutTopComponent)component).getProject().equals(project))
                    {
                        // nasetovat nove hodnoty
                        ((LayoutTopComponent)component).setData();
                    }
                }
            }

            // také v projektu
            if (part != null)
                part.setName (newName);    // uzly
            ut.showPart(project, "Layouts", "Layout Views");     // expand
            // The node is selected by the new file name without ".svg", matching the name given to
            // part.
            ut.selectNode(project, "Layouts", "Layout Views", newFile.getName().replace(".svg", ""), null, 0);

            // obnovit data v otevrenych layout editorech projektu
            for (Mode mode : WindowManager.getDefault().getModes()) {
                for (TopComponent component : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    if (component.getClass() == LayoutTopComponent.class && ((LayoutTopComponent)component).getProject().equals(project))
                    {
                        // nasetovat nove hodnoty
                        ((LayoutTopComponent)component).setData();
                    }
                }
            }

        }
        catch (Exception exc)
        {
            // vypis
            data.printStackTrace(exc);
        }
    }

    /**
     * Nahradi vsechny vyskyty "oldScreen" v ramci stranky novym "newScreen"
     * @return zmena udelana ?
     */
    private boolean changeViewScreen (SVGDocument doc, String oldScreen, String newScreen) {
        if (doc != null) {
            // Starts the recursive search at the root with no change recorded yet.
            return changeViewScreenIn(doc, doc.getRootElement(), oldScreen, newScreen, false);
        }
        return false;
    }

    /**
     * Nahradi vsechny vyskyty "oldScreen" v ramci elementu novym "newScreen"
     * @return zmena udelana ?
     */
    private boolean changeViewScreenIn (SVGDocument doc, org.w3c.dom.Element el, String oldScreen, String newScreen, boolean returnVal) {
        try {
            if (el != null) {
                NodeList list = el.getChildNodes();
                if (list != null) {
                    for (int i = 0; i < list.getLength(); i++) {
                        try {
                            // Text and other non-element children fail this cast and are skipped
                            // by the inner catch. Any exception for one child skips the rest of
                            // that child's checks and its subtree, while its siblings are still
                            // processed.
                            org.w3c.dom.Element node = (org.w3c.dom.Element) list.item(i);
                            // zjisti atribut label
                            String val = MS.getAttributeMS(node, "label");
                            // zjisti jestli zacina { a konci }
                            if (val.startsWith("{") && val.endsWith("}")) {
                                Type t = new TypeToken<List<attrPomClass>>() {
                                }.getType();
                                String labelOld = "";
                                // The label holds one or more comma-separated JSON objects, so it
                                // is wrapped in brackets to parse as an array. It is parsed twice:
                                // Gson gives the typed attr field, and json-simple gives each
                                // entry's raw text. Index m refers to the same entry in both.
                                List<attrPomClass> listObj = new Gson().fromJson("[" + val + "]", t);
                                JSONArray jArray = (JSONArray) JSONValue.parse("[" + val + "]");

                                boolean changed = false;
                                for (int m = 0; m < listObj.size(); m++)
                                {
                                    // By default this entry's original JSON is copied back
                                    // unchanged. It is replaced only when its screen is renamed.
                                    String data = jArray.get(m).toString();
                                    if (listObj.get(m).attr != null) {
                                        if (listObj.get(m).attr.equals("open")) {
                                            Gson g = new Gson();
                                            AttrOpen open = g.fromJson(data, AttrOpen.class);
                                            if (open != null) {
                                                if (open.openData != null && open.openData.type != null && open.openData.screen != null) {
                                                    // Only "win" and "parwin" open actions refer to a
                                                    // view screen here. Other types are kept as they
                                                    // are.
                                                    if ((open.openData.type.equalsIgnoreCase("win") || open.openData.type.equalsIgnoreCase("parwin"))
                                                            && open.openData.screen.equals(oldScreen)) {
                                                        open.openData.screen = newScreen;
                                                        data = g.toJson(open, AttrOpen.class);
                                                        returnVal = true;
                                                        changed = true;
                                                    }
                                                }
                                                else {
                                                    // Entries without structured openData fall back to
                                                    // the command string, where a screen is written as
                                                    // "v;" followed by its name.
                                                    if (open.command.contains("v;" + oldScreen)) {
                                                        // ve val je label, nahradit v;oldScreen za v;newScreen
                                                        val = val.replace("v;" + oldScreen, "v;" + newScreen);
                                                        node.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", val);
                                                        returnVal = true;
                                                    }
                                                }
                                            }
                                        }
                                        // Rebuilds the label as a comma-joined list of entries.
                                        // Entries whose attr is null are not added to it.
                                        if (!labelOld.isEmpty())
                                            labelOld += ",";
                                        labelOld += data;
                                    }

                                }
                                if (changed)
                                    node.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", labelOld.replace("\\u003d", "="));
                            }

                            // zjisti jestli je active area
                            if (node.hasAttributeNS("http://www.renvimex.org", "ActiveAreaData")) {
                                String d = MS.getAttributeMS(node, "ActiveAreaData");
                                Gson gson = new Gson();
                                ActiveAreaData aad = gson.fromJson(d, ActiveAreaData.class);

                                if (aad != null) {
                                    // For active areas only the "win" type is matched, not
                                    // "parwin".
                                    if (aad.openData != null && aad.openData.type != null && aad.openData.screen != null &&
                                            aad.openData.type.equalsIgnoreCase("win") && aad.openData.screen.equals(oldScreen)) {
                                        aad.openData.screen = newScreen;
                                        String newData = gson.toJson(aad, ActiveAreaData.class);
                                        node.setAttributeNS("http://www.renvimex.org", "renvimex:ActiveAreaData", newData);
                                        returnVal = true;
                                    }
                                }
                            }
                            // dalsi porovnavani
                            returnVal = changeViewScreenIn(doc, node, oldScreen, newScreen, returnVal);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // vypis
            data.printStackTrace(ex);
        }
        // returnVal is threaded through the recursion, so it reports true if any node in the
        // subtree changed.
        return returnVal;
    }

    /**
     * find datalog_view and replace screen
     * @param screenName old screen name -> new screen name
     * @return "true" if occured change
     */
    public final boolean changeDatalogView (SVGDocument doc, Map<String, String> screenName) {
        // A null document or a null map means no change.
        if (doc != null && screenName != null) {
            return changeDatalogScreenIn(doc, doc.getRootElement(), screenName, false);
        }
        return false;
    }

    /**
     * Works like changeViewScreenIn, but only for "dlg" open actions and for many renames at once,
     * taken from the map.
     */
    private boolean changeDatalogScreenIn (SVGDocument doc, org.w3c.dom.Element el, Map<String, String> screenName, boolean returnVal) {
        try {
            if (el != null) {
                NodeList list = el.getChildNodes();
                if (list != null) {
                    for (int i = 0; i < list.getLength(); i++) {
                        try {
                            org.w3c.dom.Element node = (org.w3c.dom.Element) list.item(i);
                            // zjisti atribut label
                            String val = MS.getAttributeMS(node, "label");
                            // zjisti jestli zacina { a konci }
                            if (val.startsWith("{") && val.endsWith("}")) {
                                Type t = new TypeToken<List<attrPomClass>>() {
                                }.getType();
                                String labelOld = "";
                                List<attrPomClass> listObj = new Gson().fromJson("[" + val + "]", t);
                                JSONArray jArray = (JSONArray) JSONValue.parse("[" + val + "]");

                                boolean changed = false;
                                for (int m = 0; m < listObj.size(); m++)
                                {
                                    String data = jArray.get(m).toString();
                                    if (listObj.get(m).attr != null) {
                                        if (listObj.get(m).attr.equals("open")) {
                                            Gson g = new Gson();
                                            AttrOpen open = g.fromJson(data, AttrOpen.class);
                                            if (open != null) {
                                                if (open.openData != null && open.openData.type != null && open.openData.screen != null &&
                                                        (open.openData.type.equalsIgnoreCase("dlg"))) {
                                                    // The screen is updated inside the loop, so later
                                                    // map entries compare against the new value. With
                                                    // chained renames, such as A to B and B to C, the
                                                    // result depends on HashMap iteration order.
                                                    for (Map.Entry<String, String> e : screenName.entrySet()) {
                                                        String oldScreen = e.getKey();
                                                        String newScreen = e.getValue();

                                                        if (open.openData.screen.equals(oldScreen)) {
                                                            open.openData.screen = newScreen;
                                                            data = g.toJson(open, AttrOpen.class);
                                                            returnVal = true;
                                                            changed = true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        if (!labelOld.isEmpty())
                                            labelOld += ",";
                                        labelOld += data;
                                    }

                                }
                                if (changed)
                                    node.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", labelOld.replace("\\u003d", "="));
                            }

                            // zjisti jestli je active area
                            if (node.hasAttributeNS("http://www.renvimex.org", "ActiveAreaData")) {
                                String d = MS.getAttributeMS(node, "ActiveAreaData");
                                Gson gson = new Gson();
                                ActiveAreaData aad = gson.fromJson(d, ActiveAreaData.class);

                                if (aad != null) {
                                    if (aad.openData != null && aad.openData.type != null && aad.openData.screen != null &&
                                            aad.openData.type.equalsIgnoreCase("dlg")) {
                                        for (Map.Entry<String, String> e : screenName.entrySet()) {
                                            String oldScreen = e.getKey();
                                            String newScreen = e.getValue();

                                            if (aad.openData.screen.equals(oldScreen)) {
                                                aad.openData.screen = newScreen;
                                                String newData = gson.toJson(aad, ActiveAreaData.class);
                                                node.setAttributeNS("http://www.renvimex.org", "renvimex:ActiveAreaData", newData);
                                                returnVal = true;
                                            }
                                        }
                                    }
                                }
                            }
                            // dalsi porovnavani
                            returnVal = changeDatalogScreenIn(doc, node, screenName, returnVal);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // vypis
            data.printStackTrace(ex);
        }
        // True if any label or active area in this subtree was rewritten.
        return returnVal;
    }


    // kontrola Tag DB
    public final Map<String,Boolean> refreshTagDBRead (Project project) {
        // Scans the tag DB once and reports three flags: a tag name containing '$', a repeated tag
        // and a repeated alias. An empty DB gives all three false.
        Boolean isDollar = false;
        Boolean isErrorTag = false;
        Boolean isErrorAlias = false;

        Map<String, String> tagAll = new HashMap<String, String>();
        Map<String, String> aliasAll = new HashMap<String, String>();

        // hodnoty z tag db
        Map<String, String> obrDb;
        obrDb = project.getData().db.getDbTag();
        for (Map.Entry<String, String> obr : obrDb.entrySet()) {
            String t = obr.getKey();
            String a = obr.getValue();

            // kontrola tagu na $
            if (t.contains("$"))
                isDollar = true;

            // kontrola duplicitnich tagu
            String na = tagAll.get(t);
            // A name counts as a duplicate when it was already seen earlier in this scan.
            if (na != null)
                isErrorTag = true;
            tagAll.put(t, "");

            // kontrola duplicitnich aliasu
            na = aliasAll.get(a);
            // Two tags sharing one alias set errorAlias. A null alias is a valid HashMap key, so
            // several null aliases also count as duplicates.
            if (na != null)
                isErrorAlias = true;
            aliasAll.put(a, "");
        }

        // All three keys are always present, so callers can unbox them without a null check.
        Map<String,Boolean> isError = new HashMap<String,Boolean>();
        isError.put("isTagWithDollar", isDollar);
        isError.put("errorTag", isErrorTag);
        isError.put("errorAlias", isErrorAlias);

        return isError;
    }

    public final void refreshTagDB (Project project) {
        Map<String,Boolean> isError = this.refreshTagDBRead(project);

        // A '$' in a tag only brings up an information message. It does not stop the refresh
        // below.
        boolean isDollar = isError.get("isTagWithDollar");
        if (isDollar)
        {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    bundle.getString("TAGDB-CONTAIN-DOLLAR"),
                    bundle.getString("TAGDB-INFO"),
                    JOptionPane.INFORMATION_MESSAGE,
                    new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")));
        }

        boolean isErrorTag = isError.get("errorTag");
        boolean isErrorAlias = isError.get("errorAlias");
        // If there are duplicates, the tag DB is not rewritten. Instead the user is offered the
        // cleaning dialog, which is modal, so this call waits until it closes.
        if (isErrorTag || isErrorAlias)
        {
            Object[] options2 = {bundle.getString("CORRECT"), bundle.getString("CANCEL")};
            int result2 = JOptionPane.showOptionDialog(WindowManager.getDefault().getMainWindow(),
                    String.format(bundle.getString("TAGDB-ERROR-DESC"),bundle.getString("CTL_AddCleanTagsDbAction")),
                    bundle.getString("TAGDB-ERROR"),
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")),
                    options2, options2[0]);
            // Only the first option, "CORRECT", returns YES_OPTION. Cancel or closing the dialog
            // does nothing.
            if (result2 == JOptionPane.YES_OPTION) {
                try {
                    AddTagsDbDialog dialog = new AddTagsDbDialog(WindowManager.getDefault().getMainWindow(), true, project, true);
                    // The dialog is centred on the project window when that window exists.
                    // Otherwise it keeps its default position.
                    TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                    if (tc != null)
                        dialog.setLocationRelativeTo(tc.getRootPane());
                    dialog.setVisible(true);
                } catch (Exception e) {
                    // vypis
                    data.printStackTrace(e);
                }
            }
        }
        else
        {
            // tag refresh, ulozit tag db
            HashMap<String, Integer> tagData = new HashMap<String, Integer>();
            // Collects the tags used in the project into the DB before the copy and save, so the
            // saved file reflects current usage.
            readTagsFromProject(project, project.getData().db, null, null, null, tagData, true, null, false);
            project.getData().db.CopyTrData();
            project.getData().writeTagDb();    // ulozit tag db
        }
    }

    /**
     * Copies a script or PLC variable table from sourceProject into project (drag and drop
     * between projects). The table carries all its data, so the copy is the one made by
     * copyVariableTable(variables, project, copyImg); a table of the same name and connection
     * already in the target is refused with a message.
     */
    public final boolean copyVariableTable(final ProjectData.scriptVariables variables, final Project sourceProject,
            final Project project, ImageIcon copyImg) {
        if (variables == null || project == null) {
            return false;
        }
        return copyVariableTable(variables, project, copyImg);
    }


    // ------------------------------------------------------------------ device transfer forms
    // Short forms that the download, upload and device dialogs call.

    /** FTP connection to the device, without a progress handle. */
    public final BoxFTPClient connectDevice(ProjectData.device device0) {
        return connectDevice(device0, false);
    }

    /**
     * HTTP(S) upload of fullName to the device. A non-null httpName/httpPassword is used instead
     * of the device's saved login; mesgJL (may be null) shows the seconds waited for the answer.
     */
    public final boolean sendByHttp(ProjectData.device device0, String fullName, JLabel mesgJL, String httpName, String httpPassword) {
        if (device0 == null) {
            return false;
        }
        ProjectData.device dev = new ProjectData.device(device0);
        if (httpName != null) {
            dev.httpName = httpName;
        }
        if (httpPassword != null) {
            dev.httpPassword = httpPassword;
        }
        return sendByHttp(dev, fullName, mesgJL);
    }

    /** HTTP(S) upload of fullName to ip:port with the given login (DownloadNewDialog). */
    public final boolean sendByHttp(String ip, int port, String httpName, String httpPassword, String fullName, boolean https) {
        ProjectData.device dev = new ProjectData.device();
        dev.ip = ip;
        dev.port = port;
        dev.connType = https ? 2 : 1;
        dev.httpName = httpName;
        dev.httpPassword = httpPassword;
        return sendByHttp(dev, fullName, null);
    }

    /**
     * Licence file of the device read over HTTP (connType 1) or HTTPS (2) on the given port.
     * Never null: an unreadable licence gives an empty map, which the callers treat as the
     * smallest licence.
     */
    public final Map<String, String> getLicFile(ProjectData.device device0, int port, int connType) {
        if (device0 == null) {
            return new HashMap<>();
        }
        ProjectData.device dev = new ProjectData.device(device0);
        dev.port = port;
        dev.connType = connType;
        Map<String, String> lic = getLicFile(dev);
        return lic != null ? lic : new HashMap<>();
    }

    /**
     * Device type (";version" when asked) worked out from a licence map already read by
     * getLicFile(device); a null map means the device did not answer and gives "". myBOX devices
     * are asked for their system data instead.
     */
    public final String getDeviceType(final ProjectData.device device, final boolean withVersion, final Map lic) {
        if (device == null) {
            return "";
        }
        if (device.type.equalsIgnoreCase("myBOX")) {
            return getDeviceType(device, withVersion);
        }
        if (lic == null) {
            return "";
        }
        String ret;
        if (device.type.equalsIgnoreCase("myPRO")) {
            ret = "myPRO";
        } else if (device.type.equalsIgnoreCase("myPANEL")) {
            ret = "myPANEL";
        } else if (device.type.equalsIgnoreCase("myMOBILE")) {
            ret = "myMOBILE";
        } else if (device.type.equalsIgnoreCase("myHOME")) {
            ret = "myHOME";
        } else {
            return "Bad device type";
        }
        if (withVersion) {
            final Object version = lic.get("V");
            if (version != null && !version.toString().isEmpty()) {
                ret += ";" + version;
            }
        }
        return ret;
    }

    /** Device type asked over HTTP (connType 1) or HTTPS (2) on the given port. */
    public final String getDeviceType(final ProjectData.device device, final Integer port, final boolean withVersion, final int connType) {
        if (device == null) {
            return "";
        }
        ProjectData.device dev = new ProjectData.device(device);
        dev.port = port;
        dev.connType = connType;
        return getDeviceType(dev, withVersion);
    }

    /** Saves every modified view (and its script) of the project that is open in an editor. */
    public final void saveSvg(Project Proj) {
        java.util.Set<String> names = new java.util.LinkedHashSet<>();
        for (Mode mode : WindowManager.getDefault().getModes()) {
            for (TopComponent comp : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (comp.getClass() == svgviewTopComponent.class) {
                    try {
                        Project project = ((svgviewTopComponent) comp).getProject();
                        if (project != null && project.equals(Proj)) {
                            String name = new File(((svgviewTopComponent) comp).getFilePath()).getName();
                            if (name.toLowerCase().endsWith(".svg")) {
                                name = name.substring(0, name.length() - 4);
                            }
                            names.add(name);
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }
        for (String name : names) {
            saveSvg(Proj, name);
        }
    }

    /**
     * Opens the running-hours counter in its window, or brings its window to the front when it is
     * already open (matched by the title "project - name").
     */
    public final org.renvimex.myscadaproject.runninghours.RunninghoursTopComponent openRunninghours(Project project, String name) {
        String title = project.getName() + " - " + name;
        for (Mode mode : WindowManager.getDefault().getModes()) {
            for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (topComponent instanceof org.renvimex.myscadaproject.runninghours.RunninghoursTopComponent
                        && title.equals(topComponent.getName())) {
                    topComponent.open();
                    topComponent.requestActive();
                    return (org.renvimex.myscadaproject.runninghours.RunninghoursTopComponent) topComponent;
                }
            }
        }
        org.renvimex.myscadaproject.runninghours.RunninghoursTopComponent tc = new org.renvimex.myscadaproject.runninghours.RunninghoursTopComponent(project, name);
        tc.setName(title);
        tc.open();
        tc.requestActive();
        return tc;
    }

    /**
     * After the connection conn was given another alias: asks whether the references to the old
     * alias shall follow (see changeConnAliasDialog(Project, String, String)).
     */
    public void changeConnAliasDialog(Project proj, String oldConnection, ProjectData.spojeniAll conn) {
        if (conn != null) {
            changeConnAliasDialog(proj, oldConnection, conn.getAlias());
        }
    }

    // ------------------------------------------------------------------ running hours counters

    /**
     * The script tag that flags the warning (isError false) or error limit of one counter item of
     * a running-hours table: RunningHours_&lt;table&gt;.&lt;item&gt;.LimitW@script or ...LimitE@script,
     * the form the tag database keeps for the running-hours tags. The CAS alarm of the limit
     * watches this tag. The counting direction does not change the name.
     */
    public final String getRunninghoursTag(String runninghoursName, String itemName, String direction, boolean isError) {
        return getRunninghoursAlias(runninghoursName, itemName, direction, isError) + "@script";
    }

    /** The alias of getRunninghoursTag: the same name without the connection. */
    public final String getRunninghoursAlias(String runninghoursName, String itemName, String direction, boolean isError) {
        return "RunningHours_" + runninghoursName + "." + itemName + "." + (isError ? "LimitE" : "LimitW");
    }

    /**
     * After the counted tag or the direction of a running-hours table changed: points the CAS
     * alarms of its items' warning and error limits at their tags again and writes the alarms.
     */
    public final void changeRunninghoursTags(Project project, ProjectData.Runninghours runninghours) {
        if (project == null || runninghours == null || runninghours.items == null) {
            return;
        }
        boolean changed = false;
        for (ProjectData.RunninghoursItem item : runninghours.items) {
            for (ProjectData.alarmCAS alarm : project.getData().alarmyCAS.alarms) {
                boolean warning = item.warningAlmID != null && item.warningAlmID > 0 && item.warningAlmID.equals(alarm.id);
                boolean error = item.errorAlmID != null && item.errorAlmID > 0 && item.errorAlmID.equals(alarm.id);
                if (warning || error) {
                    String tag = getRunninghoursTag(runninghours.name, item.name, runninghours.direction, error);
                    String alias = getRunninghoursAlias(runninghours.name, item.name, runninghours.direction, error);
                    if (!tag.equals(alarm.tag) || !alias.equals(alarm.alias)) {
                        alarm.tag = tag;
                        alarm.alias = alias;
                        changed = true;
                    }
                }
            }
        }
        if (changed) {
            project.getData().writeCASAlarms();
            for (Mode mode : WindowManager.getDefault().getModes()) {
                for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    if (tc instanceof CASAlarmsTopComponent && ((CASAlarmsTopComponent) tc).project == project) {
                        ((CASAlarmsTopComponent) tc).repaintTable(false);
                    }
                }
            }
        }
    }

    // ------------------------------------------------------------------ project tree: deeper script folders

    /**
     * Refreshes the script folders below a sub-part of the project tree. path is
     * "part/subpart[/dir...]" (a leading '/' is ignored): every level along it is read again from
     * disk, so a file added or removed in the last folder shows up.
     */
    public final void showMore(Project project, String category, String element, String path) {
        try {
            TopComponent prjtc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (prjtc == null || path == null) {
                return;
            }
            String p = path.replace("\\", "/");
            while (p.startsWith("/")) {
                p = p.substring(1);
            }
            String[] parts = p.split("/");
            if (parts.length < 2) {
                showSubPart(project, category, element, p);
                return;
            }
            ExplorerManager nm = ((ProjectTopComponent) prjtc).getExplorerManager();
            for (Node prjNode : nm.getRootContext().getChildren().getNodes()) {
                if (!prjNode.getDisplayName().equals(project.getName())) {
                    continue;
                }
                Node node = findChild(prjNode, category);
                node = node == null ? null : findChild(node, element);
                node = node == null ? null : findChild(node, parts[0]);
                node = node == null ? null : findChild(node, parts[1]);
                if (node == null) {
                    return;
                }
                refreshMoreChildren(node);
                for (int i = 2; i < parts.length && node != null; i++) {
                    if (parts[i].isEmpty()) {
                        continue;
                    }
                    node = findChild(node, parts[i]);
                    if (node != null) {
                        refreshMoreChildren(node);
                    }
                }
                return;
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /** The child of the node with the given name, or null. */
    private Node findChild(Node parent, String name) {
        for (Node n : parent.getChildren().getNodes()) {
            String nodeName = n.getName();
            if (n instanceof ElementNode) {
                nodeName = ((ElementNode) n).element.getName();
            } else if (n instanceof PartNode) {
                nodeName = ((PartNode) n).part.getName();
            } else if (n instanceof SubPartNode) {
                nodeName = ((SubPartNode) n).subPart.getName();
            } else if (n instanceof org.renvimex.myscadaproject.node.MoreNode) {
                nodeName = ((org.renvimex.myscadaproject.node.MoreNode) n).more.getName();
            }
            if (name.equals(nodeName)) {
                return n;
            }
        }
        return null;
    }

    /** Reads the folder of a sub-part or more node again and sets it as the node's children. */
    private void refreshMoreChildren(Node node) {
        if (!(node.getChildren() instanceof org.renvimex.myscadaproject.node.MoreChildren)) {
            return;
        }
        SubPart subPart = null;
        org.renvimex.myscadaproject.node.More more = null;
        String dirPath;
        if (node instanceof SubPartNode) {
            subPart = ((SubPartNode) node).subPart;
            dirPath = scriptDir(subPart.getProject(), subPart.getElementName()) + subPart.getPartName() + "/" + subPart.getName();
        } else if (node instanceof org.renvimex.myscadaproject.node.MoreNode) {
            more = ((org.renvimex.myscadaproject.node.MoreNode) node).more;
            dirPath = scriptDir(more.getProject(), more.getElementName()) + more.getPartName() + "/" + more.getSubPartName();
            LinkedList<String> names = new LinkedList<>();
            org.renvimex.myscadaproject.node.More tmp = more;
            while (!tmp.getIsFirstMore()) {
                tmp = tmp.getMore();
                names.addFirst(tmp.getName());
            }
            for (String n : names) {
                dirPath += "/" + n;
            }
            dirPath += "/" + more.getName();
        } else {
            return;
        }
        File[] files = new File(dirPath).listFiles(new java.io.FileFilter() {
            @Override
            public boolean accept(File file) {
                return !file.getName().startsWith(".");
            }
        });
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files);
        org.renvimex.myscadaproject.node.More[] mores = new org.renvimex.myscadaproject.node.More[files.length];
        int i = 0;
        for (File f : files) {
            String icon;
            if (f.isDirectory()) {
                icon = "org/renvimex/myscadaproject/icon/directory.png";
            } else if (f.getName().toLowerCase().endsWith(".js")) {
                icon = "org/renvimex/myscadaproject/icon/script.png";
            } else {
                icon = "org/renvimex/myscadaproject/icon/file.png";
            }
            mores[i++] = subPart != null ? new org.renvimex.myscadaproject.node.More(subPart, f.getName(), icon)
                    : new org.renvimex.myscadaproject.node.More(more, f.getName(), icon);
        }
        ((org.renvimex.myscadaproject.node.MoreChildren) node.getChildren()).setMores(mores);
    }

    /** <project>/Scripts/ or <project>/Scripts/UserFiles/ with a trailing '/'. */
    private String scriptDir(Project project, String element) {
        String path = project.getPathProj() + "/Scripts/";
        if ("UserFiles".equals(element)) {
            path += "UserFiles/";
        }
        return path;
    }

    // ------------------------------------------------------------------ scripts

    /**
     * Opens a script in the script editor. With a file, that file is opened (a server script of
     * the project). Without one, the script of the view (or of the layout view when layout is
     * true) named name is opened, <project>/[Layouts/]name.svg.js; it is created when missing.
     */
    public final void openScript(Project project, String name, File file, boolean layout) {
        try {
            if (file != null) {
                new org.renvimex.editor.svgeditor.toolbar.openScript().openScriptFile(file, false, true, false);
                return;
            }
            if (name == null || name.isEmpty()) {
                return;
            }
            String viewName = name.replace("\\", "/");
            if (viewName.toLowerCase().endsWith(".svg")) {
                viewName = viewName.substring(0, viewName.length() - 4);
            }
            if (layout && !viewName.startsWith("Layouts/")) {
                viewName = "Layouts/" + viewName;
            }
            File js = new File(project.getPathProj(), viewName.replace("/", File.separator) + ".svg.js");
            new org.renvimex.editor.svgeditor.toolbar.openScript().openScriptFile(js, true, false, false);
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    public final void openScript(Project project, String name, File file, Boolean layout) {
        openScript(project, name, file, layout != null && layout.booleanValue());
    }

    /**
     * Removes a script item addressed by its tree position: element (Timed, UserFiles, a table
     * type ...), part, subpart and more (the path below the subpart, ending in the item itself).
     */
    public final void closeScript(final Project project, final String name, final String element, final String part,
            final String subpart, final String more) {
        try {
            if (element.equals("Script Variables Tables") || element.equals("PLC Variables Tables") || element.equals("Variables Tables")) {
                closeScript(project, name, element.equals("Variables Tables") ? "Script Variables Tables" : element, "");
                return;
            }
            if ((element.equals("Timed") || element.equals("UserFiles")) && subpart.isEmpty() && more.isEmpty()) {
                closeScript(project, name, element, part);
                return;
            }
            String path = scriptDir(project, element);
            if (!part.isEmpty()) {
                path += part + "/";
            }
            if (!subpart.isEmpty()) {
                path += subpart + "/";
            }
            File f = new File(more.isEmpty() ? path + name : path + more);
            if (f.isDirectory()) {
                new org.renvimex.datamodule.Utility().deleteDir(f.getCanonicalPath());
            } else {
                f.delete();
            }
            int i = 100;
            while (--i >= 0 && f.exists()) {
                try {
                    Thread.sleep(10);
                } catch (Exception ex) {
                }
            }
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (part.isEmpty()) {
                        showPart(project, "Scripts", element);
                        selectNode(project, "Scripts", element, null, null, 0);
                    } else if (subpart.isEmpty()) {
                        showSubPart(project, "Scripts", element, part);
                        selectNode(project, "Scripts", element, part, null, 0);
                    } else {
                        String dir = part + "/" + subpart;
                        if (more.contains("/")) {
                            dir += "/" + more.substring(0, more.lastIndexOf('/'));
                        }
                        showMore(project, "Scripts", element, dir);
                        selectNode(project, "Scripts", element, part, dir.substring(part.length() + 1), 0);
                    }
                }
            });
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /**
     * Copies a script file or folder into the script folder of the tree position element / part /
     * subpart / more (more is the path below the subpart of the selected folder).
     */
    public final void importScript(final File target, final Project project, final String element, final String part,
            final String subpart, final String more, ImageIcon icon) {
        if (subpart == null || subpart.isEmpty()) {
            importScript(target, project, element, part == null ? "" : part, icon);
            return;
        }
        try {
            org.renvimex.datamodule.Utility utility = new org.renvimex.datamodule.Utility();
            String dir = part + "/" + subpart + (more == null || more.isEmpty() ? "" : "/" + more);
            final File newFile = new File(scriptDir(project, element) + dir, target.getName());
            if (newFile.exists()) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), bundle.getString("TARGET-SCRIPT-EXISTS"), bundle.getString("IMPORT-ERROR"), JOptionPane.INFORMATION_MESSAGE, icon);
                return;
            }
            newFile.getParentFile().mkdirs();
            if (target.isDirectory()) {
                utility.dirCopy(target, newFile);
            } else {
                utility.fileCopy(target.getCanonicalPath(), newFile.getCanonicalPath());
            }
            final String refresh = dir;
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public final void run() {
                    showMore(project, "Scripts", element, refresh);
                    selectNode(project, "Scripts", element, part, refresh.substring(part.length() + 1) + "/" + newFile.getName(), 0);
                }
            });
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    // ------------------------------------------------------------------ windows and projects

    /**
     * Closes every editor window of the project. With save, the modified views are saved first
     * (otherwise their changes are dropped, as in closeAllWindow(Project)).
     */
    public final void closeAllWindow(Project project, boolean save) {
        if (save) {
            try {
                saveSvg(project);
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }
        closeAllWindow(project);
    }

    /**
     * Closes the editor windows of this project and removes it (matched by its folder) from the
     * list of open projects.
     */
    public final void closeProject(Project project) {
        if (project == null) {
            return;
        }
        closeAllWindow(project);
        try {
            List<Project> left = new ArrayList<>();
            for (Project item : data.projects) {
                if (item != project && !item.getPathProj().equals(project.getPathProj())) {
                    left.add(item);
                }
            }
            Project[] pX = left.toArray(new Project[0]);
            data.saveProjects(pX);
            data.projects = pX;
            showProject();
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /**
     * Opens the timeline in its window, or brings its window to the front when it is already open
     * (matched by the title "project - name").
     */
    public final org.renvimex.myscadaproject.timeline.TimelineTopComponent openTimeline(Project project, String name) {
        String title = project.getName() + " - " + name;
        for (Mode mode : WindowManager.getDefault().getModes()) {
            for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (topComponent instanceof org.renvimex.myscadaproject.timeline.TimelineTopComponent
                        && title.equals(topComponent.getName())) {
                    topComponent.open();
                    topComponent.requestActive();
                    return (org.renvimex.myscadaproject.timeline.TimelineTopComponent) topComponent;
                }
            }
        }
        org.renvimex.myscadaproject.timeline.TimelineTopComponent tc = new org.renvimex.myscadaproject.timeline.TimelineTopComponent(project, name);
        tc.setName(title);
        tc.open();
        tc.requestActive();
        return tc;
    }

    // ------------------------------------------------------------------ tags

    /**
     * As getProjectTags(...) with 7 arguments; csvLines (may be null) gets one line per row,
     * "place;tag;connection;element\n", as the used tags list saves them; parent is the window the
     * caller works for.
     */
    public final Object[][] getProjectTags(final Project project, final ArrayList<String> csvLines,
            final Object screenToSearch, final Object layoutToSearch, final HashMap connections4project,
            HashMap<String, String> equations, final HashMap<String, String> selType, java.awt.Component parent) {
        Object[][] rows = getProjectTags(project, null, screenToSearch, layoutToSearch, connections4project, equations, selType);
        if (csvLines != null) {
            csvLines.clear();
            for (Object[] r : rows) {
                csvLines.add(r[0] + ";" + r[1] + ";" + r[2] + ";" + r[3] + "\n");
            }
        }
        return rows;
    }

    public final void readTagsFromProject(Project proj, TagDatabase tagsIndex, ArrayList<tagdata> notFoundTags,
            Object screenToSearch, Object layoutToSearch, final HashMap connections4project, Boolean append, Project projectFrom) {
        readTagsFromProject(proj, tagsIndex, notFoundTags, screenToSearch, layoutToSearch, connections4project, append, projectFrom, false);
    }

    /** As the 9-argument form; parent is the window the caller works for. */
    public final void readTagsFromProject(Project proj, TagDatabase tagsIndex, ArrayList<tagdata> notFoundTags,
            Object screenToSearch, Object layoutToSearch, final HashMap connections4project, Boolean append, Project projectFrom,
            boolean onlyFilter, java.awt.Component parent) {
        readTagsFromProject(proj, tagsIndex, notFoundTags, screenToSearch, layoutToSearch, connections4project, append, projectFrom, onlyFilter);
    }

    // ------------------------------------------------------------------ where objects are opened

    /**
     * Where the project opens its objects: the open animations of the elements of every view and
     * layout, and the open data of the view keys. The result is keyed by what is opened,
     * "kind:name" (View, ParamView, LayoutView, DLG for a datalog, the OPEN-TYPE-dlg text for a
     * datalog view, REC, Trend, Document, or the open type itself), each holding the places that
     * open it ("View:view" or "key:view") with the element ids joined by ';'. Opens inside a layout
     * are keyed the other way round: "Layout:layout" holds "kind:name" with the ids. A view shown
     * in a layout view adds "LayoutView:layoutView" holding ":view". status (may be null) shows
     * the view being read.
     */
    public final Map<String, Map<String, String>> getUsedOpens(Project project, final JLabel status) {
        Map<String, Map<String, String>> result = new HashMap<>();
        if (project == null) {
            return result;
        }
        ResourceBundle dlgBundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
        String pathProj = project.getPathProj();
        for (ProjectData.obrazovka o : project.getData().obrazovky) {
            showUsedOpensStatus(status, o.name);
            Map<String, String> opens = readOpens(new File(pathProj, o.name + ".svg"), dlgBundle);
            for (Map.Entry<String, String> e : opens.entrySet()) {
                putUsedOpen(result, e.getKey(), "View:" + o.name, e.getValue());
            }
            for (Map.Entry<String, String> e : readKeyOpens(new File(pathProj, o.name + ".svg.key"), dlgBundle).entrySet()) {
                putUsedOpen(result, e.getKey(), "key:" + o.name, e.getValue());
            }
            if (o.layout != null && !o.layout.isEmpty()) {
                putUsedOpen(result, "LayoutView:" + o.layout, ":" + o.name, "layout");
            }
            if (o.layoutMobile != null && !o.layoutMobile.isEmpty() && !o.layoutMobile.equals(o.layout)) {
                putUsedOpen(result, "LayoutView:" + o.layoutMobile, ":" + o.name, "layoutMobile");
            }
        }
        for (ProjectData.obrazovka o : project.getData().layoutObr) {
            showUsedOpensStatus(status, o.name);
            File dir = new File(pathProj, "Layouts");
            Map<String, String> opens = readOpens(new File(dir, o.name + ".svg"), dlgBundle);
            opens.putAll(readKeyOpens(new File(dir, o.name + ".svg.key"), dlgBundle));
            for (Map.Entry<String, String> e : opens.entrySet()) {
                putUsedOpen(result, "Layout:" + o.name, e.getKey(), e.getValue());
            }
        }
        return result;
    }

    private void showUsedOpensStatus(final JLabel status, final String name) {
        if (status != null) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    status.setText(name);
                }
            });
        }
    }

    private static void putUsedOpen(Map<String, Map<String, String>> result, String key, String place, String ids) {
        Map<String, String> places = result.get(key);
        if (places == null) {
            places = new HashMap<>();
            result.put(key, places);
        }
        String old = places.get(place);
        places.put(place, old == null || old.isEmpty() ? ids : old + ";" + ids);
    }

    /** "kind:name" of an open (AttrOpenData type and screen), or null. */
    private static String openKey(String type, String screen, ResourceBundle dlgBundle) {
        if (type == null || screen == null || screen.isEmpty()) {
            return null;
        }
        String kind;
        switch (type) {
            case "view":
            case "win":
                kind = dlgBundle.getString("View");
                break;
            case "parwin":
                kind = dlgBundle.getString("ParamView");
                break;
            case "layoutView":
                kind = "LayoutView";
                break;
            case "datalog":
                kind = "DLG";
                break;
            case "table":
                kind = dlgBundle.getString("OPEN-TYPE-dlg");
                break;
            case "recipe":
                kind = "REC";
                break;
            case "trend":
            case "trendAdv":
                kind = "Trend";
                break;
            case "document":
                kind = "Document";
                break;
            default:
                kind = type;
        }
        return kind + ":" + screen;
    }

    /** The opens of the elements of one SVG: "kind:name" -> element ids joined by ';'. */
    private Map<String, String> readOpens(File svg, ResourceBundle dlgBundle) {
        Map<String, String> opens = new HashMap<>();
        if (!svg.isFile()) {
            return opens;
        }
        try {
            javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setValidating(false);
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            org.w3c.dom.Document doc = f.newDocumentBuilder().parse(svg);
            org.w3c.dom.NodeList all = doc.getElementsByTagNameNS("*", "*");
            for (int i = 0; i < all.getLength(); i++) {
                org.w3c.dom.Element el = (org.w3c.dom.Element) all.item(i);
                String label = el.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "label");
                if (label == null || !label.startsWith("{") || !label.contains("\"open\"")) {
                    continue;
                }
                try {
                    com.google.gson.JsonArray arr = com.google.gson.JsonParser.parseString("[" + label + "]").getAsJsonArray();
                    for (com.google.gson.JsonElement je : arr) {
                        if (!je.isJsonObject()) {
                            continue;
                        }
                        com.google.gson.JsonObject obj = je.getAsJsonObject();
                        if (!obj.has("attr") || !"open".equals(obj.get("attr").getAsString())) {
                            continue;
                        }
                        objects.AttrOpen open = new Gson().fromJson(obj, objects.AttrOpen.class);
                        String key = null;
                        if (open.openData != null) {
                            key = openKey(open.openData.type, open.openData.screen, dlgBundle);
                        }
                        if (key == null && open.command != null && !open.command.isEmpty()) {
                            key = "View:" + open.command;
                        }
                        if (key != null) {
                            String id = el.getAttribute("id");
                            String old = opens.get(key);
                            opens.put(key, old == null ? id : old + ";" + id);
                        }
                    }
                } catch (Exception ex) {
                    // an element with broken animation data is left out
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return opens;
    }

    /** The opens of the keys of one view (its .svg.key file): "kind:name" -> "key <key>". */
    private Map<String, String> readKeyOpens(File keyFile, ResourceBundle dlgBundle) {
        Map<String, String> opens = new HashMap<>();
        if (!keyFile.isFile()) {
            return opens;
        }
        try {
            String text = new String(java.nio.file.Files.readAllBytes(keyFile.toPath()), java.nio.charset.StandardCharsets.UTF_8);
            ProjectData.obrazovkaKeys keys = new Gson().fromJson(text, ProjectData.obrazovkaKeys.class);
            if (keys != null && keys.keys != null) {
                for (ProjectData.obrazovkaKey k : keys.keys) {
                    if (k.openData != null) {
                        String key = openKey(k.openData.type, k.openData.screen, dlgBundle);
                        if (key != null) {
                            String old = opens.get(key);
                            opens.put(key, old == null ? "key " + k.key : old + ";key " + k.key);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return opens;
    }
}
