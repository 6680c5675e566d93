package org.renvimex.files;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.renvimex.datamodule.data;

/**
 * Unpacks the files that come with the designer (runtime web files, node, binaries, fonts,
 * sounds, symbols...) from the zip resources of this package into the designer's home folder.
 * Each zip is unpacked once and again when the bundled zip changes (or when force is set); a zip
 * that is not part of the build is skipped. Most parts are unpacked in the background;
 * getRunning() tells how many are still at work.
 */
public class loader {

    /** Resource folder of the bundled zips. */
    public static final String RESOURCES = "/org/renvimex/files/";

    /**
     * Raised before each unpack thread starts and lowered in its finally block, so a failing
     * unpack still lowers it.
     */
    private static final AtomicInteger running = new AtomicInteger();
    private static volatile boolean runningScriptDebug = false;

    protected loader() {
    }

    /** Number of parts still being unpacked. */
    public static int getRunning() {
        return running.get();
    }

    /** True while the node used to debug scripts is being unpacked. */
    public static boolean getRunningScriptDebug() {
        return runningScriptDebug;
    }

    // ------------------------------------------------------------------ parts

    public static void createScriptDebugLinux(boolean force) {
        // sun.arch.data.model is the JVM's bit width. When the property is missing, 64 is assumed.
        String arch = System.getProperty("sun.arch.data.model", "64");
        createScriptDebug("64".equals(arch) ? "debuglin64.zip" : "debuglin32.zip", force);
    }

    public static void createScriptDebugMac(boolean force) {
        createScriptDebug("debugmac.zip", force);
    }

    public static void createScriptDebugWin(boolean force) {
        createScriptDebug("debugwin.zip", force);
    }

    private static void createScriptDebug(final String zip, final boolean force) {
        runningScriptDebug = true;
        // Unlike background(), this counts the thread even when the zip is not bundled. In that
        // case unpack returns false at once.
        running.incrementAndGet();
        Thread t = new Thread(() -> {
            try {
                unpack(zip, new File(data.getDebugDir()), force);
            } finally {
                runningScriptDebug = false;
                running.decrementAndGet();
            }
        }, "loader " + zip);
        t.setDaemon(true);
        t.start();
    }

    public static void createComponents(boolean force) {
        background("components.zip", new File(data.getHomeDir(), "components"), force);
    }

    public static void createNodeSources(boolean force) {
        background("node_sources.zip", new File(data.getNodeSourcesDir()), force);
    }

    public static void createNodeModules(boolean force) {
        background("node_modules.zip", new File(data.getNodeModulesDir()), force);
    }

    public static void createOnvif(boolean force) {
        background("onvif.zip", new File(data.getHomeDir(), "onvif"), force);
    }

    public static void createBinary(boolean force) {
        background("binary.zip", new File(data.getHomeDir(), "binary"), force);
    }

    public static void createEffects(boolean force) {
        background("effects.zip", new File(data.getHomeDir(), "effects"), force);
    }

    public static void createOpc(boolean force) {
        background("opc.zip", new File(data.getHomeDir(), "opc"), force);
    }

    public static void createSounds(boolean force) {
        background("sounds.zip", new File(data.getSoundDefaultDir()), force);
    }

    public static void createAlmType(boolean force) {
        background("almtype.zip", new File(data.getAlmTypeDir()), force);
    }

    public static void createWWW(boolean force) {
        background("www.zip", new File(data.getWWWDir()), force);
    }

    /** The OEM web files stay a zip (wwwAMIT.zip in the home folder); the export unpacks it. */
    public static void createWWWAMIT(boolean force) {
        copyResource("wwwAMIT.zip", new File(data.getHomeDir(), "wwwAMIT.zip"), force);
    }

    public static void createHTML(boolean force) {
        background("html.zip", new File(data.getHomeDir(), "html"), force);
    }

    public static void createPythonScript(boolean force) {
        background("python.zip", new File(data.getPythonScriptDir()), force);
    }

    /** The fonts are unpacked at once: the font list is read right after. */
    public static void createFonts(boolean force) {
        unpack("fonts.zip", new File(data.getFontsDir()), force);
    }

    /** The template of the script project (nbproject) kept in the home folder. */
    public static void createNbprojectScriptPrepare() {
        // With force false, an unchanged template is not unpacked again.
        background("nbproject.zip", new File(data.getHomeDir(), "nbproject"), false);
    }

    /** Creates the nbproject folder of a project's scripts from the template. */
    public static void createNbproject(String path) {
        File dst = new File(path);
        dst.mkdirs();
        // When the zip is not bundled or unpacking fails, the template in the home folder is
        // copied instead, if it exists.
        if (!unpack("nbproject.zip", dst, true)) {
            File template = new File(data.getHomeDir(), "nbproject");
            if (template.isDirectory()) {
                new org.renvimex.datamodule.Utility().dirCopy(template, dst);
            }
        }
    }

    // ------------------------------------------------------------------ unpacking

    private static void background(final String zip, final File dst, final boolean force) {
        // A zip that is not bundled still gets its folder, but no thread is started or counted.
        if (loader.class.getResource(RESOURCES + zip) == null) {
            dst.mkdirs();
            return;
        }
        // Counted before the thread starts, so getRunning() never reads 0 while a part is still
        // pending.
        running.incrementAndGet();
        Thread t = new Thread(() -> {
            try {
                unpack(zip, dst, force);
            } finally {
                running.decrementAndGet();
            }
        }, "loader " + zip);
        t.setDaemon(true);
        t.start();
    }

    private static String stamp(URL url) throws IOException {
        URLConnection c = url.openConnection();
        // The stamp is the zip's size and last-modified time, for example "2048:1000". A change in
        // either one triggers a new unpack.
        return c.getContentLengthLong() + ":" + c.getLastModified();
    }

    private static File stampFile(File dst, String zip) {
        // The stamp is kept inside the target folder, so deleting the folder also triggers a new
        // unpack.
        return new File(dst, ".loader-" + zip + ".txt");
    }

    /** Unpacks one bundled zip into dst; false when the zip is not part of the build. */
    static boolean unpack(String zip, File dst, boolean force) {
        URL url = loader.class.getResource(RESOURCES + zip);
        // The folder is created even when the zip is missing.
        dst.mkdirs();
        if (url == null) {
            return false;
        }
        try {
            String stamp = stamp(url);
            File sf = stampFile(dst, zip);
            if (!force && sf.exists() && stamp.equals(new String(Files.readAllBytes(sf.toPath()), StandardCharsets.UTF_8))) {
                return true;
            }
            // The trailing separator stops a sibling such as "dst2" from passing the prefix test
            // for "dst".
            String base = dst.getCanonicalPath() + File.separator;
            try (ZipInputStream in = new ZipInputStream(url.openStream())) {
                ZipEntry e;
                byte[] buf = new byte[65536];
                while ((e = in.getNextEntry()) != null) {
                    File out = new File(dst, e.getName());
                    if (!out.getCanonicalPath().startsWith(base)) {
                        continue; // an entry that points outside the folder is not written
                    }
                    if (e.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    // Parent folders are created for entries that are listed without their own
                    // directory entry.
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        int n;
                        // in.read reads only the current entry and returns -1 at its end.
                        while ((n = in.read(buf)) > 0) {
                            os.write(buf, 0, n);
                        }
                    }
                    // Entries under bin/ or with no dot in the name are made executable. For
                    // example, "bin/x.sh" and "node" are, but "README.md" is not.
                    if (e.getName().startsWith("bin/") || !e.getName().contains(".")) {
                        out.setExecutable(true);
                    }
                }
            }
            // The stamp is written last, so an unpack that stopped part way is redone next time.
            Files.write(sf.toPath(), stamp.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception ex) {
            // Errors are logged and reported as false, and the stamp is left as it was.
            data.printStackTrace(ex);
            return false;
        }
    }

    private static void copyResource(String name, File dst, boolean force) {
        URL url = loader.class.getResource(RESOURCES + name);
        // There is no stamp here, so a changed resource replaces an existing file only when force
        // is set.
        if (url == null || (dst.exists() && !force)) {
            return;
        }
        try (InputStream in = url.openStream()) {
            Files.copy(in, dst.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
}
