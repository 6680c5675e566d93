/*
 * Gathers the designer's shared helper routines: byte copying between streams, files and folders;
 * gzip, tar, tar.gz and zip packing and unpacking, with isInsideDir keeping unpacked entries
 * inside the target folder; SVG loading, element counting and font embedding; tag, alias and
 * connection lookups in project data; datalog size sharing; text encodings; external processes;
 * and HTTPS trust for devices on the local network. Many methods catch their exceptions, report
 * them through data.printStackTrace and return false, "" or null instead of throwing. Several
 * methods are layered: the dirToZip overloads funnel into one packer, and getSvg feeds
 * showElementCount. Cross-call state lives only in static fields: the checkID gate, the
 * defsElementCount counter that showElementCount resets before countElements fills it, the editor
 * icon, and the deviceSslInstalled flag that makes the HTTPS setup run once.
 */
package org.renvimex.datamodule;

import com.google.gson.Gson;

import java.awt.AWTException;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.JOptionPane;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveOutputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.json.simple.JSONArray;
import org.renvimex.datamodule.project.Project;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGSVGElement;
import org.xeustechnologies.jtar.TarEntry;
import org.xeustechnologies.jtar.TarInputStream;

/**
 * Every field of the class is static, so all instances behave alike and share the same icon,
 * counters and flags.
 */
public class Utility {

    /**
     * Global switch read by showIdError; while it is false the lost-ID dialog is never shown.
     */
    public static boolean checkID = true;

    /**
     * Searches every configuration of every screen for bounds that contain the point. It converts
     * the global point to coordinates relative to that configuration's origin and moves the
     * pointer with a Robot bound to that screen. For example, (2000, 300) on a second screen whose
     * origin is (1920, 0) becomes (80, 300). When no screen contains the point nothing moves, and
     * a Robot that cannot be created is ignored.
     */
    public void moveMouse(Point point) {
        GraphicsDevice[] screens = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        for (GraphicsDevice screen : screens) {
            GraphicsConfiguration[] scs = screen.getConfigurations();
            for (GraphicsConfiguration sc : scs) {
                Rectangle bounds = sc.getBounds();
                if (bounds.contains(point)) {
                    Point loc = bounds.getLocation();
                    Point relToOrigin = new Point(point.x - loc.x, point.y - loc.y);
                    try {
                        new Robot(screen).mouseMove(relToOrigin.x, relToOrigin.y);
                        return;
                    } catch (AWTException ex) {
                        return;
                    }
                }
            }
        }
    }

    /*
     * kopie souboru ze streamu
     */
    public boolean fileCopy(BufferedInputStream bis, BufferedOutputStream bos) {
        // The caller keeps ownership of both streams: nothing here flushes or closes them, so bos
        // must be flushed and closed afterwards for the copy to be complete.
        try {
            byte[] buf = new byte[2048];
            int bytesRead;
            try {
                // read returns -1 at end of stream, which ends the loop; the chunks are 2048 bytes
                // at most.
                while ((bytesRead = bis.read(buf)) > 0) {
                    bos.write(buf, 0, bytesRead);
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
            return true;
        } catch (Exception ex) {
            data.printStackTrace(ex);
            return false;
        }
    }

    /*
     * kopie souboru
     */
    public boolean fileCopy(String strSrc, String strDst) {
        // Returns false at once when the source does not exist. Otherwise the destination is
        // created or truncated by FileOutputStream and overwritten.
        try {
            File src = new File(strSrc);
            if (!src.exists()) {
                return false;
            }
            File dst = new File(strDst);
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dst);

            byte[] buf = new byte[2048];
            int bytesRead;
            try {
                while ((bytesRead = in.read(buf)) > 0) {
                    out.write(buf, 0, bytesRead);
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
            // The input close, output flush and output close are each wrapped separately, so a
            // failing step does not skip the ones after it. Only a failing close of the output
            // turns the result to false.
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
                return false;
            }
            return true;
        } catch (Exception ex) {
            data.printStackTrace(ex);
            return false;
        }
    }

    public void deleteDir(String dirPath) {
        if (dirPath == null) {
            return; // e.g. the zip folder of a build that makes no zip
        }
        File dir = new File(dirPath);
        deleteDir(dir);
    }

    /**
     * Works depth-first: files and subfolders are removed before the folder itself, because
     * File.delete refuses a folder that still has entries. Each failure is logged and the walk
     * goes on with the next entry.
     */
    public void deleteDir(File dir) {
        try {
            if (dir.exists()) {
                // dir is expected to be a folder here; listFiles gives null for a plain file, and
                // the outer catch then logs the resulting exception.
                File[] files = dir.listFiles();
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteDir(file);
                    } else {
                        try {
                            file.delete();
                        } catch (Exception ex) {
                            data.printStackTrace(ex);
                        }
                    }
                }
                try {
                    dir.delete();
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /**
     * Mirrors src into dest recursively. A folder is created with mkdir, which makes one level
     * only, so the parent of the top-level dest must already exist. A file is copied byte for
     * byte. A failure on one file is logged and does not stop its siblings.
     */
    public void dirCopy(File src, File dest) {
        if (src.isDirectory()) {
            if (!dest.exists()) {
                dest.mkdir();
            }
            String files[] = src.list();
            for (String file : files) {
                File srcFile = new File(src, file);
                File destFile = new File(dest, file);
                dirCopy(srcFile, destFile);
            }
        } else {
            try {
                InputStream in = new FileInputStream(src);
                OutputStream out = new FileOutputStream(dest);

                byte[] buf = new byte[2048];
                int bytesRead;
                while ((bytesRead = in.read(buf)) > 0) {
                    out.write(buf, 0, bytesRead);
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
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }
    }

    public boolean textIsIP(String textIP) {
        String zeroTo255 = "([0-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-5])";
        String regex = "^" + zeroTo255 + "\\." + zeroTo255 + "\\." + zeroTo255 + "\\." + zeroTo255 + "$";
        return textIP.matches(regex);
    }

    /**
     * Reads the whole file as UTF-8. Any failure, such as a missing file, leaves the result "", so
     * an empty file and an unreadable one look the same to the caller.
     */
    public String getFileText(String pathFile) {
        String text = "";
        try {
            byte[] encoded = Files.readAllBytes(Paths.get(pathFile));
            text = new String(encoded, StandardCharsets.UTF_8);
        } catch (Exception ex) {
        }
        return text;
    }

    /**
     * Creates or truncates the file and writes the text as UTF-8. The writer is closed in finally,
     * even after a failed write.
     */
    public void setFileText(String pathFile, String text) {
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(pathFile), "UTF-8"));
            writer.write(text);
            writer.flush();
        } catch (IOException ex) {
            data.printStackTrace(ex);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    /*
     * ulozeni souboru s gzip kompresi
     */
    public boolean fileToGzip(String strSrc, String strDst) {
        // The destination is opened before the source, so it is already created when a missing
        // source makes the method return false. finish writes the gzip trailer before close
        // releases the file.
        try {
            GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(strDst));
            InputStream in = new FileInputStream(strSrc);

            byte[] buf = new byte[2048];
            int bytesRead;
            try {
                while ((bytesRead = in.read(buf)) > 0) {
                    out.write(buf, 0, bytesRead);
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
            in.close();
            out.finish();
            out.close();
            return true;
        } catch (Exception ex) {
            data.printStackTrace(ex);
            return false;
        }
    }

    /*
     * rozbaleni  gzip souboru
     */
    public boolean fileFromGzip(String strSrc, String strDst) {
        // Decompresses strSrc into strDst. If reading fails partway, the error is logged, both
        // streams are closed and the result is false.
        try {
            GZIPInputStream in = new GZIPInputStream(new FileInputStream(strSrc));
            OutputStream out = new FileOutputStream(strDst);

            byte[] buf = new byte[2048];
            int bytesRead;
            try {
                while ((bytesRead = in.read(buf)) > 0) {
                    out.write(buf, 0, bytesRead);
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
                in.close();
                out.close();
                return false;
            }
            in.close();
            out.flush();
            out.close();
            return true;
        } catch (Exception ex) {
            data.printStackTrace(ex);
            return false;
        }
    }

    /*
     * rozbaleni archivu tar do adresare
     */
    public boolean untarDir(String tarArchive, String strDstDir) {
        // Walks the tar entries in order and places each one under strDstDir by its stored name.
        // Entries that resolve outside the folder, such as "../x", are skipped by isInsideDir.
        // Directory entries only create folders. File entries create their parent folders and then
        // copy the entry's bytes. An error on one entry is logged and the loop continues with the
        // next; only failing to open or read the archive itself gives false.
        try {
            TarInputStream tarIn = new TarInputStream(new BufferedInputStream(new FileInputStream(tarArchive)));
            File baseDir = new File(strDstDir + File.separatorChar);
            TarEntry tarEntry;
            while ((tarEntry = tarIn.getNextEntry()) != null) {
                try {
                    final int BUFFER = 2048;
                    int count;
                    byte data[] = new byte[BUFFER];
                    File outFile = new File(strDstDir + File.separatorChar + tarEntry.getName());
                    if (!isInsideDir(baseDir, outFile)) {
                        continue;
                    }
                    if (tarEntry.isDirectory()) {
                        outFile.mkdirs();
                        continue;
                    }
                    // Parent folders are created here because a file entry may come before, or
                    // without, the directory entry for its folder.
                    outFile.getParentFile().mkdirs();
                    // write the files to the disk
                    FileOutputStream fos = new FileOutputStream(outFile);
                    BufferedOutputStream dest = new BufferedOutputStream(fos);
                    // TarInputStream.read returns -1 at the end of the current entry, not at the
                    // end of the archive, so this loop copies exactly one entry.
                    while ((count = tarIn.read(data)) != -1) {
                        dest.write(data, 0, count);
                    }
                    dest.flush();
                    dest.close();
                } catch (Exception err) {
                    data.printStackTrace(err);
                }
            }
            tarIn.close();
            return true;
        } catch (Exception err) {
            data.printStackTrace(err);
        }
        return false;
    }

    /**
     * Canonical paths resolve ".", ".." and symbolic links before the comparison. The trailing
     * separator stops a sibling such as "/out/dir2" from passing as inside "/out/dir". Example:
     * base /tmp/a and target /tmp/a/../b give /tmp/b, which does not start with "/tmp/a/", so the
     * result is false. A target that is the base folder itself also gives false.
     */
    private static boolean isInsideDir(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return targetPath.startsWith(basePath);
    }

    /*
     * ulozeni adresare do archivu zip
     */
    public boolean dirToZip(String strDir, String zipArchive, Map<String, String> extensions) {
        // Same as the four-argument form with recursion into subfolders switched on.
        return dirToZip(strDir, zipArchive, true, extensions);
    }

    /*
     * ulozeni adresare do archivu zip
     */
    public boolean dirToZip(String strDir, String zipArchive, boolean rekurze, Map<String, String> extensions) {
        // Creates or overwrites the zip and packs strDir into it, starting with an empty name
        // prefix so entry names are relative to strDir. The archive is closed before the file
        // stream under it so that the zip's central directory is written first.
        try {
            //create the zip file
            File file = new File(zipArchive);
            OutputStream archiveStream = new FileOutputStream(file);
            ArchiveOutputStream archive = new ArchiveStreamFactory().createArchiveOutputStream(ArchiveStreamFactory.ZIP, archiveStream);

            addFilesToZip(archive, zipArchive, strDir, "", rekurze, extensions);

            archive.close();
            archiveStream.close();
            return true;
        } catch (Exception ex) {
            data.printStackTrace(ex);
            return false;
        }
    }

    /*
     * soubory se zabaluji do zipu
     */
    private void addFilesToZip(ArchiveOutputStream archive, String zipArchive, String strDir, String filePath, boolean rekurze, Map<String, String> extensions) {
        // filePath is the entry-name prefix relative to strDir; it is "" at the top and ends with
        // a separator in subfolders. Errors on a single file are logged and that file is left out;
        // other errors end this folder's walk.
        try {
            File dir = new File(strDir, filePath);
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Skips the archive being written when it lies inside strDir. The match is by
                    // exact path string, so with strDir "out" and zipArchive "out/p.zip" the file
                    // path "out/p.zip" is equal and skipped.
                    if (file.getPath().equals(zipArchive)) {
                        continue;
                    }
                    if (file.isDirectory()) {
                        if (rekurze) {
                            // Folder entries are written only when recursion is on; their names
                            // end with the platform's separator character. Without recursion,
                            // subfolders and everything in them are left out.
                            ArchiveEntry entry = new ZipArchiveEntry(filePath + file.getName() + File.separatorChar);
                            archive.putArchiveEntry(entry);
                            archive.closeArchiveEntry();

                            addFilesToZip(archive, zipArchive, strDir, filePath + file.getName() + File.separatorChar, rekurze, extensions);
                        }
                    } else {
                        try {
                            // The extensions map is keyed by lower-case file names: a file is
                            // packed only when its lower-cased name is not a key, and a null map
                            // packs every file. A key "thumbs.db" thus leaves out "Thumbs.DB".
                            if ((extensions != null) ? (extensions.get(file.getName().toLowerCase()) == null) : true) {
                                ArchiveEntry entry = new ZipArchiveEntry(filePath + file.getName());
                                archive.putArchiveEntry(entry);
                                FileInputStream fis = new FileInputStream(file);
                                // The buffer is sized to the whole file length cast to int, and
                                // the file is read with a single read call.
                                byte[] buffer = new byte[(int) file.length()];
                                fis.read(buffer);
                                archive.write(buffer);
                                archive.closeArchiveEntry();
                                fis.close();
                            }
                        } catch (Exception err) {
                            data.printStackTrace(err);
                        }
                    }
                }
            }
        } catch (Exception err) {
            data.printStackTrace(err);
        }
    }

    /*
     * rozbaleni archivu zip do adresare
     */
    public boolean dirFromZip(String zipArchive, String strDstDir) {
        // Hands the extraction to unzip.unzipArchive; the result is true once that call returns.
        unzip unzip = new unzip();
        unzip.unzipArchive(new File(zipArchive), new File(strDstDir));
        return true;
    }

    /*
     * sestavi JavaScript s funkcemi init a quit ze skriptu projektu
     */
    public String getScriptsJs(Project project, boolean running) {
        // Builds JavaScript with a timed object and init and quit functions. When running is
        // false, each is assigned as a member of exports, and the text of Scripts/main.js goes
        // inside init. When running is true, they are plain assignments and init only declares its
        // counter variable. Scripts/Quit.js always forms the body of quit. A missing script adds
        // nothing, because getScriptText returns "" for absent files.
        StringBuilder ret = new StringBuilder();
        String obj = (running) ? "" : "exports.";
        ret.append(obj).append("timed={};\n");
        ret.append("\n").append(obj).append("init=function(){\n");
        ret.append("var ____platnyradekjineknejdenode=0;\n");
        if (!running) {
            ret.append(this.getScriptText(new File(project.getPathProj() + File.separatorChar + "Scripts" + File.separatorChar + "main.js")));
        }
        ret.append("}\n");
        ret.append("\n").append(obj).append("quit=function(){\n");
        ret.append(this.getScriptText(new File(project.getPathProj() + File.separatorChar + "Scripts" + File.separatorChar + "Quit.js")));
        ret.append("}\n");
        return ret.toString();
    }

    /**
     * Returns the file's lines, each indented by one space and ended by "\n", whatever line
     * endings the file used. A null or missing file gives "". A vanishing file is ignored
     * silently; other read errors are logged, and the lines read so far are kept.
     */
    public String getScriptText(File file) {
        StringBuilder ret = new StringBuilder();
        if (file == null) {
            return ret.toString();
        }
        BufferedReader br = null;
        try {
            String sCurrentLine;
            if (file.exists()) {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
                while ((sCurrentLine = br.readLine()) != null) {
                    ret.append(" ").append(sCurrentLine).append("\n");
                }
            }
        } catch (FileNotFoundException ex) {
        } catch (Exception ex) {
            data.printStackTrace(ex);
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Exception ex) {
            }
        }
        return ret.toString();
    }

    /**
     * Copies the current environment, adds or replaces key, and writes the merged map into the
     * maps that java.lang.ProcessEnvironment holds, reached by reflection. This changes what
     * System.getenv reports inside this JVM.
     */
    public void setEnv(String key, String value) {
        Map<String, String> env = System.getenv();
        Map<String, String> newenv = new HashMap<>();
        newenv.putAll(env);
        newenv.put(key, value);
        // now set the new environment
        try {
            // First path: the JDK's theEnvironment and theCaseInsensitiveEnvironment maps receive
            // every entry of the merged map. If either field is missing, the NoSuchFieldException
            // branch takes over.
            Class<?> processEnvironment = Class.forName("java.lang.ProcessEnvironment");
            Field theEnvironmentField = processEnvironment.getDeclaredField("theEnvironment");
            theEnvironmentField.setAccessible(true);
            Map<String, String> env2 = (Map<String, String>) theEnvironmentField.get(null);
            env2.putAll(newenv);
            Field theCaseInsensitiveEnvironmentField = processEnvironment.getDeclaredField("theCaseInsensitiveEnvironment");
            theCaseInsensitiveEnvironmentField.setAccessible(true);
            Map<String, String> cienv = (Map<String, String>) theCaseInsensitiveEnvironmentField.get(null);
            cienv.putAll(newenv);
        } catch (NoSuchFieldException e) {
            try {
                // Fallback path: System.getenv() returns a Collections$UnmodifiableMap, and its
                // backing field m is emptied and refilled with the merged map. Errors here, and
                // any other reflection failure, are only logged.
                Class[] classes = Collections.class.getDeclaredClasses();
                Map<String, String> field = System.getenv();
                for (Class cl : classes) {
                    if ("java.util.Collections$UnmodifiableMap".equals(cl.getName())) {
                        Field field3 = cl.getDeclaredField("m");
                        field3.setAccessible(true);
                        Object obj = field3.get(field);
                        Map<String, String> map = (Map<String, String>) obj;
                        map.clear();
                        map.putAll(newenv);
                    }
                }
            } catch (Exception e2) {
                data.printStackTrace(e2);
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /**
     * Uses the file name without its last four characters as the display name, so "pump.svg"
     * becomes "pump". Any failure, including an unreadable file, is ignored without a message.
     */
    public void showElementCount(String pathSVG) {
        try {
            this.showElementCount(this.getSvg(new File(pathSVG)), new File(pathSVG).getName().substring(0, new File(pathSVG).getName().length() - 4));
        } catch (Exception ex) {
        }
    }

    public void showElementCount(SVGDocument svgDoc, String svgName) {
        try {
            if (svgDoc != null) {
                SVGSVGElement svgElement = svgDoc.getRootElement();
                Integer Svg_count = 0;
                // The static counter must be reset before every count, because countElements only
                // adds to it and it would otherwise carry totals over from earlier calls.
                defsElementCount = 0;
                Svg_count = countElements(svgElement, Svg_count);
                // The ELEMENTS-TEXT bundle text receives three values in this order: the SVG name,
                // the count of elements inside defs, and the count of the other elements.
                JOptionPane.showMessageDialog(
                        WindowManager.getDefault().getMainWindow(),
                        String.format(ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("ELEMENTS-TEXT"), svgName, defsElementCount, Svg_count),
                        ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("ELEMENTS"),
                        JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception ex) {
        }
    }
    /**
     * Filled by countElements and reset only by showElementCount. Because it is static, concurrent
     * counts on different instances would mix their totals.
     */
    private static Integer defsElementCount = 0;

    /**
     * The running total is passed in and returned, because a boxed Integer cannot be changed in
     * place. A defs element adds its direct element children to defsElementCount and is not
     * descended into. Any other element counts itself unless its tag is svg, then visits its
     * children. A text or comment child makes the Element cast throw, which is swallowed, so it
     * adds nothing. Example: svg holding defs(g, g), rect and g(circle) gives 2 in defs and 3
     * elsewhere.
     */
    private Integer countElements(Element element, Integer elementCount) {
        if (element != null) {
            String nodeName = element.getTagName();
            NodeList nodeList = element.getChildNodes();
            if (nodeName.equalsIgnoreCase("defs")) {
                for (int node = 0; node < nodeList.getLength(); node++) {
                    try {
                        if (nodeList.item(node) instanceof Element) {
                            defsElementCount++;
                        }
                    } catch (Exception ex) {
                    }
                }
            } else {
                if (!nodeName.equalsIgnoreCase("svg")) {
                    elementCount++;
                }
                for (int node = 0; node < nodeList.getLength(); node++) {
                    try {
                        elementCount = countElements((Element) nodeList.item(node), elementCount);
                    } catch (Exception ex) {
                    }
                }
            }
        }
        return elementCount;
    }

    /**
     * Builds and shows the error dialog for lost IDs. The entry "CAS" adds one bundle line;
     * entries "DLG=name" are grouped five quoted names to a DLG line; other entries are ignored.
     * Nothing is shown when the project-wide switch is off, checkID is false or the list is empty.
     */
    public void showIdError(ArrayList<String> lostCASses) {
        if (!ProjectData.ShowErrorLostID || !checkID || lostCASses.isEmpty()) {
            return;
        }
        String message = "";
        String cas2message = "";
        int dlcCount = 0;
        String dlcList = "";
        for (String cas : lostCASses) {
            if (cas.equals("CAS")) {
                cas2message = ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("CAS");
            } else if (cas.startsWith("DLG=")) {
                if (!dlcList.isEmpty()) {
                    dlcList += ", ";
                }
                dlcList += "\"" + cas.substring(4) + "\"";
                dlcCount++;
                // After every fifth name a line is produced. Seven DLG entries thus give one line
                // with five names here and one with two names after the loop.
                if (dlcCount >= 5) {
                    // New lines stop being added once the message has 15 lines; the names counted
                    // so far are dropped, but the group still restarts.
                    if (message.split("\n").length < 15) {
                        if (!message.isEmpty()) {
                            message += "\n";
                        }
                        message += String.format(ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("DLG"), dlcList);
                    }
                    dlcCount = 0;
                    dlcList = "";
                }
            }
        }
        if (!dlcList.isEmpty()) {
            if (message.split("\n").length < 15) {
                if (!message.isEmpty()) {
                    message += "\n";
                }
                message += String.format(ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("DLG"), dlcList);
            }
        }

        // The CAS line is put in front of the DLG lines after the loop, so it is always first.
        if (!cas2message.isEmpty()) {
            if (message.isEmpty()) {
                message = cas2message;
            } else {
                message = cas2message + "\n" + message;
            }
        }
        // The ellipsis tells the reader that lines were left out; the count includes the CAS line.
        if (message.split("\n").length >= 15) {
            message += "\n...";
        }
        JOptionPane.showMessageDialog(
                WindowManager.getDefault().getMainWindow(),
                String.format(ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("PROJECT-HAS-BAD-ID"), message),
                ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("PROJECT-ERROR"),
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Registers the fonts of every project waiting in data.fontsRegister. It walks the list from
     * its end, so that removing the current item does not shift the indices still to be visited.
     * Each project is removed after its turn, whether or not its fonts registered. The queue is
     * left untouched while data.fonts has one entry or none.
     */
    public void registerProjectFonts() {
        if (data.fonts.length > 1) {
            for (int i = data.fontsRegister.size() - 1; i >= 0; i--) {
                registerProjectFonts(data.fontsRegister.get(i));
                data.fontsRegister.remove(i);
            }
        }
    }

    /*
     * Zaregistruje fonty vlozene s projektem
     */
    public void registerProjectFonts(Project project) {
        // Loads each .ttf in the project's Fonts folder through data.getTmpFontFile. It registers
        // a font with the local GraphicsEnvironment only when data.fontsTTF has no file path for
        // that family. A successful registration replaces data.fonts with the value
        // addRegisteredFont returns. A broken font file is logged and the next file is tried.
        try {
            if (ProjectData.NewFonts && (project != null) && (data.fonts.length > 1)) {
                File dir = new File(project.getPathProj(), "Fonts");
                if (dir.exists()) {
                    for (File file : dir.listFiles()) {
                        if (file.isFile() && file.getName().toLowerCase().endsWith(".ttf")) {
                            try {
                                Font font = Font.createFont(Font.TRUETYPE_FONT, data.getTmpFontFile(file));
                                boolean needRegister = (data.fontsTTF.getFontFilePath(font.getFamily()) == null);
                                if (needRegister) {
                                    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
                                    if (ge.registerFont(font)) {
                                        data.fonts = data.fontsTTF.addRegisteredFont(font.getFamily(), file.getAbsolutePath());
                                    }
                                }
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /*
     * Pripoji fonty vlozene s projektem nekam do SVG
     */
    public void putFonts2Svg(Project project, SVGDocument dstSvg, String basePath) {
        // Builds one CSS text with an @font-face rule for each readable .ttf in the project's
        // Fonts folder, and also records each family in data.fontsTTF. basePath is joined to the
        // file name directly, so it needs its own trailing slash: family Foo, basePath "fonts/"
        // and file foo.ttf give @font-face{font-family:"Foo";src:url("fonts/foo.ttf");}.
        // Unreadable fonts are skipped without a message.
        if (ProjectData.NewFonts && (project != null)) {
            String fonts = "";
            File dir = new File(project.getPathProj(), "Fonts");
            if (dir.exists()) {
                for (File file : dir.listFiles()) {
                    if (file.isFile() && file.getName().toLowerCase().endsWith(".ttf")) {
                        try {
                            Font font = Font.createFont(Font.TRUETYPE_FONT, data.getTmpFontFile(file));
                            data.fonts = data.fontsTTF.addRegisteredFont(font.getFamily(), file.getAbsolutePath());
                            fonts += "@font-face{font-family:\"" + font.getFamily() + "\";src:url(\"" + basePath + file.getName() + "\");}";
                        } catch (FontFormatException | IOException ex) {
                        }
                    }
                }
            }

            // The style element from an earlier call is removed first, so repeated calls replace
            // the rules instead of stacking copies. With no fonts, an empty style element still
            // takes its place.
            Element giVariableTag = dstSvg.getElementById("renviMexFontCSSs");
            if (giVariableTag != null) {
                giVariableTag.getParentNode().removeChild(giVariableTag);
            }

            Element newTag;
            Element father;
            father = dstSvg.getRootElement();
            // The style element is created in the namespace of the document's root element.
            newTag = dstSvg.createElementNS(dstSvg.getDocumentElement().getNamespaceURI(), "style");
            // Document.getNamespaceURI is null under DOM rules, so id is set as a plain attribute;
            // getElementById finds it on the next call by that plain id.
            newTag.setAttributeNS(dstSvg.getNamespaceURI(), "id", "renviMexFontCSSs");
            newTag.appendChild(newTag.getOwnerDocument().createTextNode(fonts));
            // Both branches put the style element before the current first child of the root, so
            // its rules come ahead of all other content.
            if (father.getFirstChild() == null) {
                father.appendChild(newTag);
            } else {
                NodeList childs = father.getChildNodes();
                if (childs.getLength() >= 2) {
                    father.insertBefore(newTag, childs.item(0));
                } else {
                    father.insertBefore(newTag, father.getFirstChild());
                }
            }
        }
    }

    /*
     * Vrati typ spojeni v projektu
     */
    public String returnConnType(String cnnControl, File sourceFile) {
        // Finds the PLC type name of the connection that cnnControl refers to. The result comes
        // from typeConArray when the type number matches one of its entries. It is TYPE_All's name
        // for the all-type number, and otherwise TYPE_Unknown's name. Any parsing or lookup
        // failure, such as a null or empty cnnControl, leaves the type unknown.
        Integer type = ProjectData.TYPE_Unknown.no;
        try {
            String[] varName1 = new String[2];
            String sConn = cnnControl;
            // A leading "=" marks a form with a prefix before the first ";", which is dropped.
            // Without a ";" the whole text is kept.
            if (cnnControl.startsWith("=")) {
                varName1 = cnnControl.split(";", 2);
                if (varName1.length == 2) {
                    sConn = varName1[1];
                }
            }
            // Drops the first character and every case-insensitive "adr(" and every ")". Example:
            // "=a;#ADR(MW10@plc1)" becomes "#ADR(MW10@plc1)", then "MW10@plc1".
            sConn = sConn.substring(1).replaceAll("(a|A)(d|D)(r|R)\\(", "").replace(")", "");
            // With "@" the text after the first "@" names the connection, here plc1, looked up for
            // the source file. Without it, the connection set on the source file's screen is used.
            if (sConn.contains("@")) {
                String[] sc = sConn.split("@", 2);
                ProjectData.spojeniAll actualSpojeni = data.getSpojeni(sourceFile.getAbsolutePath(), sc[1]);
                if (actualSpojeni != null) {
                    type = actualSpojeni.getPlcType();
                }
            } else {
                ProjectData.obrazovka actualScreen = data.getScreen(sourceFile.getAbsolutePath());
                if (actualScreen != null) {
                    ProjectData.spojeniAll actualSpojeni = data.getSpojeni(sourceFile.getAbsolutePath(), actualScreen.connection);
                    if (actualSpojeni != null) {
                        type = actualSpojeni.getPlcType();
                    }
                }
            }
        } catch (Exception ex) {
        }
        for (ProjectData.TypeDev td : ProjectData.typeConArray) {
            if (td.no == type.intValue()) {
                return td.name;
            }
        }
        if (type.intValue() == ProjectData.TYPE_All.no) {
            return ProjectData.TYPE_All.name;
        }

        return ProjectData.TYPE_Unknown.name;
    }

    /*
     * Ceslo typ double do retezce bez nul na konci
     */
    public String double2StringWithoutZeros(double value) {
        // Integer values print through %d of the int cast, so 3.0 gives "3". Values beyond the int
        // range fail the equality and go to the other branch: 3e10 prints "30000000000.000000",
        // then loses its zeros and its dot to give "30000000000".
        if (value == (int) value) {
            return String.format("%d", (int) value);
        } else {
            // %f with the root locale always writes a dot and six decimals. The first replace
            // drops trailing zeros and the second a dot left at the end. 2.5 gives "2.500000",
            // then "2.5"; 0.1234567 is rounded by %f to "0.123457".
            return String.format(java.util.Locale.ROOT, "%f", value).replaceAll("0*$", "").replaceAll("\\.$", "");
        }
    }

    /*
     * vrati SVG obrazovku z SVG souboru
     */
    public SVGDocument getSvg(File file) {
        // Parses the file as UTF-8 with Batik's SAX SVG factory, using the XML parser class
        // XMLResourceDescriptor names. It returns null after logging when the file cannot be read
        // or parsed. Reader and stream are closed in finally either way.
        SVGDocument svgDoc = null;
        FileInputStream fis = null;
        InputStreamReader reader = null;
        try {
            fis = new FileInputStream(file);
            reader = new InputStreamReader(fis, "UTF-8");
            String parser = XMLResourceDescriptor.getXMLParserClassName();
            SAXSVGDocumentFactory f = new SAXSVGDocumentFactory(parser);
            svgDoc = (SVGDocument) f.createDocument(parser, reader);
            // The URI passed to createDocument is replaced here by the file's own URI, so relative
            // references in the SVG resolve against the file's folder.
            svgDoc.setDocumentURI(file.toURI().toASCIIString());
        } catch (Exception ex) {
            data.printStackTrace(ex);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ex) {
            }
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception ex) {
            }
        }
        return svgDoc;
    }

    /*
     * Oprava JSON retezce
     */
    public String correctAfterToJson(java.util.List<?> pAfter) {
        // Turns a list into the bare JSON text of its items. For example, ["a","b"] becomes a","b,
        // and a single item "x" becomes x. Any failure gives null.
        String ret;
        try {
            ret = new Gson().toJson(pAfter);
            // Gson writes inner quotes as backslash-quote and an escaped newline as a doubled
            // backslash before n. These replacements undo one level of that escaping, so embedded
            // JSON comes out unescaped.
            ret = ret.replace("\\\"", "\"").replace("\\\"", "\"").replace("\\\\n", "\\n");
            // Strips one pair of outer brackets and then one pair of outer quotes, and no more.
            if (ret != null && ret.startsWith("[") && ret.endsWith("]")) {
                ret = ret.substring(1, ret.length() - 1);
            }
            if (ret != null && ret.startsWith("\"") && ret.endsWith("\"")) {
                ret = ret.substring(1, ret.length() - 1);
            }
        } catch (Exception ex) {
            ret = null;
        }
        return ret;
    }

    // ------------------------------------------------------------------ windows and look

    /** Icon of the designer's windows and dialogs. */
    private static java.awt.Image editorIcon = null;

    /** Sets the icon that setEditorIcon(Window) gives the dialogs. */
    public static void setEditorIcon(java.awt.Image image) {
        editorIcon = image;
    }

    /** Gives a window or dialog the designer's icon (when one is set). */
    public static void setEditorIcon(java.awt.Window window) {
        // Leaves the window alone when it is null or no icon has been set.
        if (window != null && editorIcon != null) {
            window.setIconImage(editorIcon);
        }
    }

    /** True when the look and feel has a light background. */
    public boolean isLaFLight() {
        // A missing Panel.background colour counts as light.
        java.awt.Color c = javax.swing.UIManager.getColor("Panel.background");
        if (c == null) {
            return true;
        }
        // Weights the channels by the Rec. 601 luma factors and compares against half of 255. The
        // dark grey (60, 63, 65) gives about 62.3, so that look and feel counts as dark.
        return (0.299 * c.getRed() + 0.587 * c.getGreen() + 0.114 * c.getBlue()) >= 128;
    }

    /** Simple names of the editor's side windows that go with an open view. */
    private static final java.util.Set<String> ADDED_TOP_COMPONENTS = new java.util.HashSet<String>(java.util.Arrays.asList(
            "mypropTopComponent", "layersTopComponent", "overviewTopComponent", "svgcomponentTopComponent", "tagDragTopComponent"));

    /** Closes the editor's side windows (properties, layers, overview...) when no view is shown. */
    public void hideAddedTopComponents() {
        // Closing runs on the Swing event thread: directly when already on it, otherwise queued
        // with invokeLater, so calls from other threads return before the windows close.
        Runnable r = () -> {
            for (org.openide.windows.TopComponent tc : org.openide.windows.TopComponent.getRegistry().getOpened()) {
                if (ADDED_TOP_COMPONENTS.contains(tc.getClass().getSimpleName())) {
                    tc.close();
                }
            }
        };
        if (javax.swing.SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            javax.swing.SwingUtilities.invokeLater(r);
        }
    }

    /** Shows the text of the field in red when it is not an IPv4 address; true when it is one. */
    public boolean checkIPAddress(javax.swing.JTextField field) {
        // Uses textIsIPv4, which differs from textIsIP: it trims the text and accepts leading
        // zeros such as "010". Valid text gets the look and feel's TextField.foreground, or black
        // when that is missing; invalid text turns red. A null field gives false with no change.
        if (field == null) {
            return false;
        }
        boolean ok = textIsIPv4(field.getText());
        java.awt.Color normal = javax.swing.UIManager.getColor("TextField.foreground");
        field.setForeground(ok ? (normal != null ? normal : java.awt.Color.BLACK) : java.awt.Color.RED);
        return ok;
    }

    private static boolean textIsIPv4(String text) {
        if (text == null) {
            return false;
        }
        // The limit -1 keeps trailing empty parts. "1.2.3." thus yields four parts with an empty
        // last one, which then fails the digit pattern; "1.2.3.4.5" yields five parts and is
        // rejected.
        String[] p = text.trim().split("\\.", -1);
        if (p.length != 4) {
            return false;
        }
        for (String s : p) {
            if (!s.matches("[0-9]{1,3}") || Integer.parseInt(s) > 255) {
                return false;
            }
        }
        return true;
    }

    // ------------------------------------------------------------------ texts and numbers

    /** A number written with '.' or ','; throws NumberFormatException when it is none. */
    public double string2Double(String text) {
        if (text == null) {
            throw new NumberFormatException("null");
        }
        // A comma becomes a dot, so "3,5" gives 3.5, but "1.234,5" becomes "1.234.5" and throws.
        // Anything else Double.parseDouble accepts, such as "1e3" or "NaN", also passes.
        return Double.parseDouble(text.trim().replace(',', '.'));
    }

    /** The value with the given number of decimals (a dot as separator). */
    public String double2String(double value, int decimals) {
        // Negative decimals are treated as 0, and the root locale fixes the separator as a dot.
        // (3.14159, 2) gives "3.14"; (7.0, -1) gives "7".
        return String.format(java.util.Locale.ROOT, "%." + Math.max(0, decimals) + "f", value);
    }

    /** "#rrggbb" of a colour. */
    public String getTextFromColor(java.awt.Color color) {
        if (color == null) {
            return "";
        }
        // Always lower-case hex, with the alpha channel dropped: Color(255, 128, 0) gives
        // "#ff8000".
        return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }

    /** The colour of "#rrggbb" (or "rrggbb"); def when the text is none. */
    public java.awt.Color getColorFromText(String text, java.awt.Color def) {
        if (text == null) {
            return def;
        }
        String t = text.trim();
        if (t.startsWith("#")) {
            t = t.substring(1);
        }
        // Only exactly six hex digits are accepted; a three-digit form such as "#fff" falls back
        // to def.
        if (!t.matches("[0-9a-fA-F]{6}")) {
            return def;
        }
        // Color(int) ignores the top byte and makes the colour opaque, so "#FF8000" gives an
        // opaque orange.
        return new java.awt.Color(Integer.parseInt(t, 16));
    }

    /**
     * The write scale that undoes a read scale "#a#b#c" (value = a*Tag/b+c): "#b#a#-b*c/a".
     * Empty when the text is no such scale or a is 0.
     */
    public String getInverseScale(String engunit) {
        if (engunit == null || !engunit.startsWith("#")) {
            return "";
        }
        // Fields after the third are ignored. Comma decimals are accepted because the fields go
        // through string2Double.
        String[] s = engunit.substring(1).split("#");
        if (s.length < 3) {
            return "";
        }
        try {
            double a = string2Double(s[0]);
            double b = string2Double(s[1]);
            double c = string2Double(s[2]);
            // b is checked too, because a zero b would make the returned scale divide by zero.
            if (a == 0 || b == 0) {
                return "";
            }
            // Example: "#2#10#5" has a=2, b=10, c=5 and gives "#10#2#-25". From value = 2*Tag/10+5
            // it follows that Tag = 10*value/2 - 25. When c is 0 the offset -0.0 prints as "0".
            return "#" + double2StringWithoutZeros(b) + "#" + double2StringWithoutZeros(a) + "#"
                    + double2StringWithoutZeros(-b * c / a);
        } catch (NumberFormatException ex) {
            return "";
        }
    }

    /** A new random six-digit project ID. */
    public String getNewProjectID() {
        // Draws 0 to 999999 from SecureRandom and pads to six digits, so 42 becomes "000042".
        return String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
    }

    // ------------------------------------------------------------------ tags

    /** A tag "name@connection" or an alias "*name". */
    public boolean isTagOrAlias(String text) {
        if (text == null) {
            return false;
        }
        String t = text.trim();
        if (t.startsWith("*")) {
            // An alias needs at least one character after "*" and none of "@", ";" or whitespace
            // in it. "*" alone and "*my alias" are both rejected.
            return t.length() > 1 && !t.substring(1).matches(".*[@;\\s].*");
        }
        // A tag has exactly one "@", with non-empty parts on both sides and no ";" or whitespace.
        // "temp@plc1" passes; "temp@plc1@x" and "@plc1" do not.
        return t.matches("[^@;\\s]+@[^@;\\s]+");
    }

    /** True when the tag's connection (after '@') is an OPC UA connection of the project. */
    public static boolean isTagOPC(Project project, String tag) {
        if (project == null || tag == null || project.getData() == null) {
            return false;
        }
        // The last "@" separates the connection alias, so "a@b@plc" looks up "plc".
        int at = tag.lastIndexOf('@');
        if (at < 0) {
            return false;
        }
        String alias = tag.substring(at + 1).trim();
        java.util.List<ProjectData.spojeniAll> list = project.getData().getSpoje();
        if (list == null) {
            return false;
        }
        for (ProjectData.spojeniAll s : list) {
            // The first connection whose alias matches, ignoring case, decides the result; its
            // type must equal the OPC UA number, otherwise false is returned without looking
            // further.
            if (s != null && alias.equalsIgnoreCase(s.getAlias())) {
                Integer type = s.getPlcType();
                return type != null && type == ProjectData.TYPE_OPCUA.no;
            }
        }
        return false;
    }

    /** The alias of a tag in the project's tag database; the tag itself when it has none. */
    public String getAliasFromTag(Project project, String tag) {
        // Any lookup failure, including a null project, is logged and the tag itself is returned.
        if (tag == null) {
            return "";
        }
        try {
            org.renvimex.datamodule.tagdb.TagUnitNew u = project.getData().db.getTagUnitForTag(tag);
            if (u != null && u.getAlias() != null && !u.getAlias().isEmpty()) {
                return u.getAlias();
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return tag;
    }

    /** The tag of an alias "*name" (looked up in the open projects); other texts as they are. */
    public String getTagFromTagAlias(String text) {
        // Projects are searched in the order of data.projects, and the first non-empty tag found
        // wins. Texts that are not aliases come back trimmed, and an alias found nowhere comes
        // back unchanged.
        if (text == null) {
            return "";
        }
        String t = text.trim();
        if (!t.startsWith("*") || data.projects == null) {
            return t;
        }
        String name = t.substring(1);
        for (Project p : data.projects) {
            try {
                org.renvimex.datamodule.tagdb.TagUnitNew u = p.getData().db.getTagUnitForAlias(name);
                if (u != null && u.getTag() != null && !u.getTag().isEmpty()) {
                    return u.getTag();
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }
        return t;
    }

    // ------------------------------------------------------------------ animations

    /**
     * The animations of a label "{...},{...}" (the JSON objects of the attribute, in order), each
     * as a JSON object: Gson writes it back as the same object, its toString() is its JSON text.
     */
    public java.util.LinkedList getParseAnimace(String label) {
        java.util.LinkedList<Object> ret = new java.util.LinkedList<Object>();
        if (label == null) {
            return ret;
        }
        int depth = 0;
        int start = -1;
        boolean inString = false;
        boolean escape = false;
        // A small scanner collects the top-level JSON objects. inString and escape make braces and
        // quotes inside string values, such as "}" or \", leave the depth alone. Text between
        // top-level objects, such as the separating commas, is ignored.
        for (int i = 0; i < label.length(); i++) {
            char c = label.charAt(i);
            if (inString) {
                if (escape) {
                    escape = false;
                } else if (c == '\\') {
                    escape = true;
                } else if (c == '"') {
                    inString = false;
                }
                continue;
            }
            if (c == '"') {
                inString = true;
            } else if (c == '{') {
                if (depth == 0) {
                    start = i;
                }
                depth++;
            } else if (c == '}') {
                depth--;
                // An object ends when the depth returns to 0. For example, {"a":"}"},{"b":{"c":1}}
                // yields two elements, the second one including its nested braces.
                if (depth == 0 && start >= 0) {
                    String one = label.substring(start, i + 1);
                    try {
                        // Text that Gson cannot parse is kept as its raw string, so the list still
                        // holds one element for each object found.
                        ret.add(com.google.gson.JsonParser.parseString(one));
                    } catch (Exception ex) {
                        ret.add(one);
                    }
                    start = -1;
                }
            }
        }
        return ret;
    }

    /**
     * The open data of an old open text "type;screen[;index]~connection" with its parameters,
     * its new-window flag and its target ("-1" this window).
     */
    public org.renvimex.datamodule.objects.AttrOpenData oldAnimOpen2New(String open, String params, String newWin, String target) {
        // Splits "kind;screen;index~connections" and maps the old one-letter kind to the new type
        // name. Example: "V;Main;2~plc1,plc2" gives parwin, screen Main, indexes [2] and
        // connections [plc1, plc2]. An empty or null text gives null.
        if (open == null || open.trim().isEmpty()) {
            return null;
        }
        org.renvimex.datamodule.objects.AttrOpenData d = new org.renvimex.datamodule.objects.AttrOpenData();
        String[] conn = open.split("~", 2);
        String[] f = conn[0].split(";");
        String t = f[0].trim().toLowerCase(java.util.Locale.ROOT);
        String screen = (f.length > 1) ? f[1].trim() : "";
        switch (t) {
            case "v":
                // A PDF target stores the file in the screen field and an optional page after a
                // second colon. For example, "cmdPDF:manual.pdf:3" gives a document with screen
                // manual.pdf and indexes [3].
                if (screen.startsWith("cmdPDF:")) {
                    d.type = "document";
                    String[] pdf = screen.split(":");
                    screen = (pdf.length > 1) ? pdf[1] : "";
                    if (pdf.length > 2) {
                        d.indexes = new ArrayList<String>(java.util.Arrays.asList(pdf[2]));
                    }
                } else if (f.length > 2 && !f[2].trim().equalsIgnoreCase("NO") && !f[2].trim().equalsIgnoreCase("YES")) {
                    d.type = "parwin";
                    d.indexes = new ArrayList<String>(java.util.Arrays.asList(f[2].trim()));
                } else {
                    // A non-blank newWin selects a separate window; otherwise the screen opens in
                    // the current view.
                    d.type = (newWin != null && !newWin.trim().isEmpty()) ? "win" : "view";
                }
                break;
            case "g":
            case "b":
                d.type = "trend";
                break;
            case "e":
                d.type = "alarms";
                break;
            case "f":
                d.type = "datalog";
                break;
            default:
                // Unknown kinds pass through in lower case as the type.
                d.type = t;
        }
        d.screen = screen;
        // Connections after "~" are split at commas without trimming each part. The parameters are
        // split the same way.
        if (conn.length > 1 && !conn[1].trim().isEmpty()) {
            d.connections = new ArrayList<String>(java.util.Arrays.asList(conn[1].trim().split(",")));
        }
        if (params != null && !params.trim().isEmpty()) {
            d.connectionsPar = new ArrayList<String>(java.util.Arrays.asList(params.trim().split(",")));
        }
        return d;
    }

    // ------------------------------------------------------------------ download helpers

    /** Notes in diagnostics that the TRQ entry id is used by an object (type, name). */
    public void addTrqDiagnostic(Map<Integer, java.util.List<ProjectData.TrqDiagnostic>> diagnostics, Integer id, String type, String name) {
        // Groups the objects that use one TRQ entry under its id. Each is labelled "type:name", or
        // just type when the name is empty, and a label already listed for that id is not added
        // again. Two calls with id 7, Button and Start leave a single entry "Button:Start".
        if (diagnostics == null || id == null) {
            return;
        }
        java.util.List<ProjectData.TrqDiagnostic> list = diagnostics.get(id);
        if (list == null) {
            list = new ArrayList<ProjectData.TrqDiagnostic>();
            diagnostics.put(id, list);
        }
        ProjectData.TrqDiagnostic d = new ProjectData.TrqDiagnostic();
        d.id = id;
        d.tag = (name == null || name.isEmpty()) ? type : type + ":" + name;
        for (ProjectData.TrqDiagnostic o : list) {
            if (d.tag.equals(o.tag)) {
                return;
            }
        }
        list.add(d);
    }

    /** As dirToZip(dir, zip, true, skip); parts is the list of archive parts (only part 0). */
    public boolean dirToZip(String strDir, String zipArchive, Map<String, String> skip, java.util.List<Integer> parts) {
        // Records that part 0 exists and then packs one zip, the same as the plain dirToZip.
        return dirToZip(strDir, zipArchive, true, skip, parts);
    }

    /**
     * Adds 0 to parts when it is missing, so repeated calls never list it twice, then packs a
     * single zip.
     */
    public boolean dirToZip(String strDir, String zipArchive, boolean rekurze, Map<String, String> skip, java.util.List<Integer> parts) {
        if (parts != null && !parts.contains(0)) {
            parts.add(0);
        }
        return dirToZip(strDir, zipArchive, rekurze, skip);
    }

    /** Packs a folder (with subfolders) into a tar.gz; files named in skip are left out. */
    public boolean dirToGZip(String strDir, String tarGz, Map<String, String> skip, java.util.List<Integer> parts) {
        // Packs strDir into a gzip-compressed tar. Unlike the zip packer, a failure on any file
        // aborts the whole archive and gives false. try-with-resources closes tar, gzip and file
        // stream in reverse order of opening.
        if (parts != null && !parts.contains(0)) {
            parts.add(0);
        }
        File out = new File(tarGz);
        try (OutputStream fos = new BufferedOutputStream(new FileOutputStream(out));
                org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream gz
                = new org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream(fos);
                org.apache.commons.compress.archivers.tar.TarArchiveOutputStream tar
                = new org.apache.commons.compress.archivers.tar.TarArchiveOutputStream(gz)) {
            // POSIX long-file mode stores names longer than the classic 100-character tar field in
            // PAX headers instead of failing.
            tar.setLongFileMode(org.apache.commons.compress.archivers.tar.TarArchiveOutputStream.LONGFILE_POSIX);
            addFilesToTar(tar, out, new File(strDir), "", skip);
            // finish writes the tar end-of-archive records before the streams close.
            tar.finish();
            return true;
        } catch (Exception ex) {
            data.printStackTrace(ex);
            return false;
        }
    }

    private void addFilesToTar(org.apache.commons.compress.archivers.tar.TarArchiveOutputStream tar, File archive, File dir,
            String prefix, Map<String, String> skip) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Skips the tar.gz itself when it is being written inside the folder being packed.
            if (f.getAbsoluteFile().equals(archive.getAbsoluteFile())) {
                continue;
            }
            if (f.isDirectory()) {
                // Tar entry names always use "/", whatever the platform's separator. Folder
                // entries end with it, and their contents follow with the extended prefix.
                org.apache.commons.compress.archivers.tar.TarArchiveEntry e
                        = new org.apache.commons.compress.archivers.tar.TarArchiveEntry(f, prefix + f.getName() + "/");
                tar.putArchiveEntry(e);
                tar.closeArchiveEntry();
                addFilesToTar(tar, archive, f, prefix + f.getName() + "/", skip);
            } else if (skip == null || skip.get(f.getName().toLowerCase()) == null && skip.get(f.getName()) == null) {
                org.apache.commons.compress.archivers.tar.TarArchiveEntry e
                        = new org.apache.commons.compress.archivers.tar.TarArchiveEntry(f, prefix + f.getName());
                tar.putArchiveEntry(e);
                // The entry was built from the File, so its size is already set, and Files.copy
                // streams exactly that many bytes into it.
                Files.copy(f.toPath(), tar);
                tar.closeArchiveEntry();
            }
        }
    }

    /** Unpacks a tar.gz into a folder (entries that point outside it are skipped). */
    public boolean extractTarGZ(String tarGz, String strDstDir) {
        // Creates the destination folder first, then extracts every entry of the tar.gz that stays
        // inside it. Existing files are overwritten. Any error stops the extraction and gives
        // false, keeping what was already written.
        File base = new File(strDstDir);
        base.mkdirs();
        try (InputStream fis = new BufferedInputStream(new FileInputStream(tarGz));
                org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream gz
                = new org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream(fis);
                org.apache.commons.compress.archivers.tar.TarArchiveInputStream tar
                = new org.apache.commons.compress.archivers.tar.TarArchiveInputStream(gz)) {
            org.apache.commons.compress.archivers.tar.TarArchiveEntry e;
            while ((e = tar.getNextTarEntry()) != null) {
                File out = new File(base, e.getName());
                if (!isInsideDir(base, out)) {
                    continue;
                }
                if (e.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    // TarArchiveInputStream reports end of stream at the end of the current entry,
                    // so Files.copy writes one file only.
                    Files.copy(tar, out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
            return true;
        } catch (Exception ex) {
            data.printStackTrace(ex);
            return false;
        }
    }

    // ------------------------------------------------------------------ datalog sizes

    /** Gives a new datalog an automatic share of the datalog storage and shares it out again. */
    public void setDefSizeDatalogAdd(Project project, String name) {
        // Marks every datalog with this name as automatic. It gives each a weight of at least 1.0
        // when its size is missing or not positive, so it receives a share, then reshares the
        // storage.
        if (project == null || name == null) {
            return;
        }
        for (ProjectData.datalog d : project.getData().datalogs.datalogs) {
            if (name.equals(d.name)) {
                d.autoSize = true;
                if (d.maxSize == null || d.maxSize <= 0) {
                    d.maxSize = 1.0;
                }
            }
        }
        setDefSizeDatalog(project);
    }

    /**
     * Shares the storage (100 %) that the fixed datalogs, the alarms, the user actions and the user
     * data leave free among the datalogs with automatic size, in proportion to their sizes, and
     * saves the datalogs.
     */
    public void setDefSizeDatalog(Project project) {
        // Example: alarms 10, user actions 5, user data 5 and one fixed datalog of 20 leave 60
        // free. Automatic datalogs weighted 1 and 3 then get 15.0 and 45.0. Nothing changes, and
        // nothing is saved, when there is no automatic datalog or the fixed parts reach 100.
        if (project == null) {
            return;
        }
        ProjectData pd = project.getData();
        java.util.List<ProjectData.datalog> auto = new ArrayList<ProjectData.datalog>();
        double fixed = val(pd.settings.maxSizeAlarms) + val(pd.settings.maxSizeUserAction) + val(pd.settings.maxSizeUserData);
        double autoSum = 0;
        for (ProjectData.datalog d : pd.datalogs.datalogs) {
            if (Boolean.TRUE.equals(d.autoSize)) {
                auto.add(d);
                autoSum += val(d.maxSize);
            } else {
                fixed += val(d.maxSize);
            }
        }
        if (auto.isEmpty() || fixed >= 100) {
            return;
        }
        double free = 100 - fixed;
        for (ProjectData.datalog d : auto) {
            // Shares follow the weights when their sum is positive. When every weight is 0 or
            // missing, each automatic datalog gets an equal part.
            double share = (autoSum > 0) ? val(d.maxSize) * free / autoSum : free / auto.size();
            // Flooring to tenths keeps the total at or below the free space: three equal shares of
            // 50 become 16.6 each, 49.8 together. No share drops below 0.1.
            d.maxSize = Math.max(0.1, Math.floor(share * 10) / 10);
        }
        pd.writeDatalogs();
    }

    /**
     * Sets the reference count of tag (alias or tag@connection) for (view, diagramId) in the tag
     * database of project to count; 0 removes the entry.
     */
    public void setReferenceNo(Project project, String tag, String view, String diagramId, int count) {
        // Passes through to the project's tag database; without a project, project data or
        // database nothing happens.
        if (project == null || project.getData() == null || project.getData().db == null) {
            return;
        }
        project.getData().db.setReferenceNo(tag, view, diagramId, count);
    }

    /**
     * Missing and negative sizes count as 0 in the sums.
     */
    private static double val(Number n) {
        return (n == null || n.doubleValue() < 0) ? 0 : n.doubleValue();
    }

    // ------------------------------------------------------------------ files

    /** True when the file's bytes are valid UTF-8. */
    public boolean checkFileEncodingUTF8(File file) {
        // The decoder reports malformed or unmappable bytes instead of replacing them, so a single
        // bad sequence gives false, and so does a read error. An empty file, and a file with a
        // UTF-8 byte order mark, give true.
        try {
            java.nio.charset.StandardCharsets.UTF_8.newDecoder()
                    .onMalformedInput(java.nio.charset.CodingErrorAction.REPORT)
                    .onUnmappableCharacter(java.nio.charset.CodingErrorAction.REPORT)
                    .decode(java.nio.ByteBuffer.wrap(Files.readAllBytes(file.toPath())));
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * The encoding of a text file: UTF-8 (also with a byte order mark), UTF-16 by its byte order
     * mark, else windows-1250 when that decodes it, else ISO-8859-1.
     */
    public String getFileEncoding(File file) {
        try {
            byte[] b = Files.readAllBytes(file.toPath());
            // The byte order marks are checked before UTF-8, because such UTF-16 text would
            // otherwise fall to the later checks.
            if (b.length >= 2 && (b[0] & 0xff) == 0xfe && (b[1] & 0xff) == 0xff) {
                return "UTF-16BE";
            }
            if (b.length >= 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xfe) {
                return "UTF-16LE";
            }
            if (checkFileEncodingUTF8(file)) {
                return "UTF-8";
            }
            try {
                // When the strict windows-1250 decoder rejects a byte, ISO-8859-1, which maps
                // every byte, is the answer. Read failures are logged and give UTF-8. UTF-16
                // without a byte order mark is not recognised.
                java.nio.charset.Charset.forName("windows-1250").newDecoder()
                        .onMalformedInput(java.nio.charset.CodingErrorAction.REPORT)
                        .onUnmappableCharacter(java.nio.charset.CodingErrorAction.REPORT)
                        .decode(java.nio.ByteBuffer.wrap(b));
                return "windows-1250";
            } catch (Exception ex) {
                return "ISO-8859-1";
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
            return "UTF-8";
        }
    }

    /** Rewrites a text file in UTF-8 (read in the encoding getFileEncoding finds). */
    public boolean setFileEncodingUTF8(File file) {
        try {
            String enc = getFileEncoding(file);
            String text = new String(Files.readAllBytes(file.toPath()), enc);
            // The UTF-16BE and UTF-16LE decoders, like UTF-8, keep a byte order mark as U+FEFF. It
            // is dropped here so the rewritten file has no mark.
            if (!text.isEmpty() && text.charAt(0) == '\uFEFF') {
                text = text.substring(1);
            }
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception ex) {
            data.printStackTrace(ex);
            return false;
        }
    }

    /** The "what's new" text of the latest version (whatsnew.txt in the home folder), or "". */
    public String readWhatsNew() {
        // A missing file, or one that cannot be read, gives "".
        File f = new File(data.getHomeDir(), "whatsnew.txt");
        if (!f.isFile()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            data.printStackTrace(ex);
            return "";
        }
    }

    // ------------------------------------------------------------------ processes

    /** The command line of the OPC browser (plccmd of this system) followed by args; "" when missing. */
    public String getOpcBrowser(String args) {
        String os = System.getProperty("os.name", "").toLowerCase(java.util.Locale.ROOT);
        File exe;
        // The name test picks the binary for the system: "win" for Windows, "mac" for macOS, and
        // otherwise the Linux build that matches the JVM's 32- or 64-bit data model.
        if (os.contains("win")) {
            exe = new File(data.getPlccmdWinDir(), "plccmd.exe");
        } else if (os.contains("mac")) {
            exe = new File(data.getPlccmdMacDir(), "plccmdstatic");
        } else if ("64".equals(System.getProperty("sun.arch.data.model"))) {
            exe = new File(data.getPlccmdLin64Dir(), "plccmd_simplestatic64");
        } else {
            exe = new File(data.getPlccmdLin32Dir(), "plccmd_simplestatic32");
        }
        if (!exe.isFile()) {
            return "";
        }
        // Sets the executable flag on the file found, so it can be started on systems that use
        // that flag.
        exe.setExecutable(true);
        String path = exe.getAbsolutePath();
        // A path with spaces is quoted, which getProcess's tokenizer turns back into one argument.
        // args is appended as given, so it must start with a space: "/opt/x y/plccmd" with " -b"
        // gives "\"/opt/x y/plccmd\" -b".
        if (path.contains(" ")) {
            path = "\"" + path + "\"";
        }
        return path + (args == null ? "" : args);
    }

    /** Starts a command line (arguments split at spaces, "quoted" parts kept); null when it cannot start. */
    public Process getProcess(String commandLine) {
        java.util.List<String> cmd = new ArrayList<String>();
        // Each token is either a quoted run, without its quotes, or a run of non-space characters.
        // "\"C:\\Program Files\\p.exe\" -a 1" gives three arguments. Quotes inside a token have no
        // escape form.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(commandLine == null ? "" : commandLine);
        while (m.find()) {
            cmd.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        if (cmd.isEmpty()) {
            return null;
        }
        try {
            ProcessBuilder pb = new ProcessBuilder(cmd);
            // Error output is merged into standard output, so a caller that reads one stream
            // drains both.
            pb.redirectErrorStream(true);
            return pb.start();
        } catch (Exception ex) {
            data.printStackTrace(ex);
            return null;
        }
    }

    /** Ends a process started by getProcess (and the processes it started). */
    public void killProcess(Process process) {
        if (process == null) {
            return;
        }
        try {
            // Child processes are asked to end before the parent. After two seconds the parent
            // alone is killed forcibly; the children only get the normal request.
            process.descendants().forEach(ProcessHandle::destroy);
            process.destroy();
            if (!process.waitFor(2, java.util.concurrent.TimeUnit.SECONDS)) {
                process.destroyForcibly();
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    // ------------------------------------------------------------------ HTTPS to devices

    private static volatile boolean deviceSslInstalled = false;

    /**
     * Lets HTTPS connections reach the runtime devices, which use self-signed certificates, without
     * switching checks off for other servers: a certificate chain that the system trusts is
     * accepted as before, otherwise only a single self-signed, currently valid certificate of a
     * local network host is accepted; a host name that does not match the certificate is accepted
     * only for addresses of the local network (private, loopback and link-local IP addresses, and
     * .local names).
     */
    public void disableSslVerification() {
        // Once the trust manager and verifier are installed, later calls return at once.
        if (deviceSslInstalled) {
            return;
        }
        try {
            // Initialising with a null KeyStore gives the JDK's default trust store. The last
            // X509TrustManager the factory offers becomes the system check.
            javax.net.ssl.TrustManagerFactory tmf = javax.net.ssl.TrustManagerFactory.getInstance(
                    javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((java.security.KeyStore) null);
            javax.net.ssl.X509TrustManager sys = null;
            for (javax.net.ssl.TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof javax.net.ssl.X509TrustManager) {
                    sys = (javax.net.ssl.X509TrustManager) tm;
                }
            }
            final javax.net.ssl.X509TrustManager system = sys;
            // Extending X509ExtendedTrustManager means the JSSE calls the socket and engine
            // overloads, which can read the peer host from the handshake session.
            javax.net.ssl.X509TrustManager devices = new javax.net.ssl.X509ExtendedTrustManager() {
                @Override
                public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType)
                        throws java.security.cert.CertificateException {
                    if (system == null) {
                        throw new java.security.cert.CertificateException("no trust manager");
                    }
                    system.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType)
                        throws java.security.cert.CertificateException {
                    // This overload has no host, so the local-network fallback never applies and
                    // only chains the system trusts pass.
                    checkServer(chain, authType, null);
                }

                // The system check runs first. When it fails, the chain is accepted only for a
                // local-network host and only if it is a single self-issued certificate whose
                // subject equals its issuer. The certificate must also be valid now and correctly
                // signed by its own key. An expired certificate makes checkValidity throw, which
                // rejects the chain.
                private void checkServer(java.security.cert.X509Certificate[] chain, String authType, String host)
                        throws java.security.cert.CertificateException {
                    try {
                        if (system == null) {
                            throw new java.security.cert.CertificateException("no trust manager");
                        }
                        system.checkServerTrusted(chain, authType);
                    } catch (java.security.cert.CertificateException ex) {
                        if (!isLocalNetworkHost(host) || chain == null || chain.length != 1
                                || !chain[0].getSubjectX500Principal().equals(chain[0].getIssuerX500Principal())) {
                            throw ex;
                        }
                        chain[0].checkValidity();
                        try {
                            chain[0].verify(chain[0].getPublicKey());
                        } catch (java.security.GeneralSecurityException gse) {
                            throw new java.security.cert.CertificateException(gse);
                        }
                    }
                }

                @Override
                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                    // Advertises the system's accepted issuers, or none when there is no system
                    // trust manager.
                    return (system == null) ? new java.security.cert.X509Certificate[0] : system.getAcceptedIssuers();
                }

                @Override
                public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType, java.net.Socket socket)
                        throws java.security.cert.CertificateException {
                    checkClientTrusted(chain, authType);
                }

                @Override
                public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType, javax.net.ssl.SSLEngine engine)
                        throws java.security.cert.CertificateException {
                    checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType, java.net.Socket socket)
                        throws java.security.cert.CertificateException {
                    // During the handshake the session carries the peer host name. A socket that
                    // is not an SSLSocket gives null, which disables the local fallback.
                    checkServer(chain, authType, peerHost((socket instanceof javax.net.ssl.SSLSocket)
                            ? ((javax.net.ssl.SSLSocket) socket).getHandshakeSession() : null));
                }

                @Override
                public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType, javax.net.ssl.SSLEngine engine)
                        throws java.security.cert.CertificateException {
                    checkServer(chain, authType, peerHost((engine == null) ? null : engine.getHandshakeSession()));
                }

                private String peerHost(javax.net.ssl.SSLSession session) {
                    return (session == null) ? null : session.getPeerHost();
                }
            };
            // No key managers are given, so this client presents no certificate of its own.
            javax.net.ssl.SSLContext ctx = javax.net.ssl.SSLContext.getInstance("TLS");
            ctx.init(null, new javax.net.ssl.TrustManager[]{devices}, new java.security.SecureRandom());
            // Every HttpsURLConnection created afterwards in this JVM uses this context, including
            // those that reach public servers, which still pass through the system check first.
            javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
            final javax.net.ssl.HostnameVerifier defaultVerifier = javax.net.ssl.HttpsURLConnection.getDefaultHostnameVerifier();
            // The verifier that was installed before is asked first. When it refuses, the host
            // name is accepted only for a local-network host.
            javax.net.ssl.HttpsURLConnection.setDefaultHostnameVerifier((host, session)
                    -> defaultVerifier.verify(host, session) || isLocalNetworkHost(host));
            deviceSslInstalled = true;
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /** Private, loopback or link-local IP address literals and mDNS (.local) names. */
    private static boolean isLocalNetworkHost(String host) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(java.util.Locale.ROOT);
        if (h.endsWith(".local") || h.equals("localhost")) {
            return true;
        }
        if (!h.matches("[0-9.]+") && !h.contains(":")) {
            return false; // only literal addresses: no name lookup here
        }
        try {
            java.net.InetAddress a = java.net.InetAddress.getByName(h);
            // Site-local covers the private IPv4 ranges 10/8, 172.16/12 and 192.168/16; link-local
            // covers 169.254/16 and fe80::/10.
            return a.isSiteLocalAddress() || a.isLoopbackAddress() || a.isLinkLocalAddress();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * As putFonts2Svg(project, dstSvg, basePath); usedFonts (may be null) also gets every
     * font-family that the SVG's elements name in an attribute or style (key = family, value "").
     */
    public void putFonts2Svg(Project project, SVGDocument dstSvg, String basePath, Map<String, String> usedFonts) {
        // Embeds the fonts first, then walks every element and records each family it names,
        // generic ones such as sans-serif included.
        putFonts2Svg(project, dstSvg, basePath);
        if (usedFonts == null || dstSvg == null) {
            return;
        }
        NodeList all = dstSvg.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            String families = e.getAttribute("font-family");
            String style = e.getAttribute("style");
            // Only the first "font-family:" in a style is read, and one written with a space
            // before the colon is not found. The 12 skips the length of "font-family:" itself.
            int pos = style.indexOf("font-family:");
            if (pos >= 0) {
                int end = style.indexOf(';', pos);
                // A missing attribute reads as "", so the joined text may start with a comma; the
                // empty piece this gives is skipped below.
                families += "," + style.substring(pos + 12, end < 0 ? style.length() : end);
            }
            for (String family : families.split(",")) {
                // Quotes are removed, so the style "font-family:'Arial', sans-serif" adds the keys
                // Arial and sans-serif.
                family = family.trim().replace("'", "").replace("\"", "");
                if (!family.isEmpty()) {
                    usedFonts.put(family, "");
                }
            }
        }
    }
}
