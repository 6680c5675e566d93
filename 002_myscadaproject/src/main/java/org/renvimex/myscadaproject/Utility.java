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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.codec.digest.Md5Crypt;
import org.apache.commons.io.IOUtils;
import org.jdesktop.swingx.util.OS;
import org.json.simple.JSONValue;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.hmi.svgeditor.Editor;
import org.openide.LifecycleManager;
import org.openide.windows.WindowManager;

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

        int d = (int) (seconds / 86400); // days
        int za_dny = seconds % 86400;
        int h = (int) (za_dny / 3600); // hours
        int za_hodiny = za_dny % 3600;
        int m = (int) (za_hodiny / 60); // minutes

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

        final String java_version = System.getProperty("java.version");
        // Java 1.6 on macOS uses the native AWT dialog, which picks folders only while
        // apple.awt.fileDialogForDirectories is "true".
        if (OS.isMacOSX() && java_version.startsWith("1.6.")) {
            return pickDirectoryWithAwt(dlgText, make_dir_text);
        }
        
        File file = null;

        JFileChooser fc = new JFileChooser();

        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        fc.setDialogTitle(dlgText);

        if (!make_dir_text.isEmpty()) {
            fc.setCurrentDirectory(new File(make_dir_text));
        }

        if (!makeDir) {
            disableNewFolderButton(fc);
        }

        int ret = fc.showDialog(WindowManager.getDefault().getMainWindow(), bundle.getString("SELECT-PROJECT-DIRECTORY"));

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



    public final File vyberFile(final String dlgText, final String default_dir, final String default_file, final boolean saveDlg, final List<FileNameExtensionFilter> filters, final String only_macosx_file_filter_filename, final int selectionMode, final boolean forceSwingFDlg) {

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

}
