package org.renvimex.myscadaproject.onvif;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.jdesktop.swingx.util.OS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;

/**
 * Talks to the ONVIF helper, a Node.js script unpacked by files.loader.createOnvif into the
 * "onvif" folder of the designer's home. Each request is one JSON object (DataSend) given to the
 * helper as its argument; the helper prints its answer on standard output: a JSON list of
 * DataDiscovery for "discovery", a ProjectData.CameraInfo for "info", and for "snapshot" it saves
 * the picture into DataSend.fname. "ERROR" (or nothing) means the request failed. The node
 * executable is the one bundled for script debugging (as DebugDialog uses it), else "node" from
 * the PATH.
 */
public class Utility {

    /** Longest time one helper request may take. */
    private static final long TIMEOUT_SECONDS = 60;

    private final List<Process> running = new ArrayList<>();
    private boolean started = false;
    private String nodeExe = null;
    private File script = null;

    /**
     * The request sent to the helper.
     */
    public static class DataSend {
        /** "discovery", "info" or "snapshot". */
        public String type = "";
        /** The device service address (xaddr) of the camera. */
        public String addr = "";
        public String user = "";
        public String password = "";
        /** File the snapshot is written to. */
        public String fname = "";
    }

    /**
     * One camera found by the discovery.
     */
    public static class DataDiscovery {
        public String name = "";
        public String hardware = "";
        /** Device service address (xaddr) used for the info request. */
        public String xaddr = "";
        public String address = "";
    }

    /**
     * Finds the node executable and the helper script. Requests sent when they are missing answer
     * "ERROR".
     */
    public synchronized void startNode() {
        nodeExe = findNode();
        script = findScript();
        started = true;
    }

    /**
     * Ends every helper process that still runs.
     */
    public synchronized void closeNode() {
        for (Process p : new ArrayList<>(running)) {
            p.destroy();
            p.destroyForcibly();
        }
        running.clear();
        started = false;
    }

    /**
     * Sends one request and returns the helper's answer (trimmed), or "ERROR".
     */
    public String makeProcess(String json) {
        byte[] out = run(json);
        if (out == null) {
            return "ERROR";
        }
        String reply = new String(out, StandardCharsets.UTF_8).trim();
        // the answer is the last non-empty line when the helper logs before it
        int nl = reply.lastIndexOf('\n');
        if (nl >= 0 && !(reply.startsWith("[") || reply.startsWith("{"))) {
            reply = reply.substring(nl + 1).trim();
        }
        return reply.isEmpty() ? "ERROR" : reply;
    }

    /**
     * Sends a "snapshot" request and returns the bytes of the saved picture (DataSend.fname), or
     * null when none was written.
     */
    public byte[] makeSnapshot(String json) {
        String fname = "";
        try {
            JsonObject o = new Gson().fromJson(json, JsonObject.class);
            if (o != null && o.has("fname")) {
                fname = o.get("fname").getAsString();
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        File f = fname.isEmpty() ? null : new File(fname);
        if (f != null && f.exists()) {
            f.delete();
        }
        String reply = makeProcess(json);
        if (reply.equalsIgnoreCase("ERROR") || f == null || !f.isFile()) {
            return null;
        }
        try {
            return Files.readAllBytes(f.toPath());
        } catch (Exception ex) {
            data.printStackTrace(ex);
            return null;
        }
    }

    private byte[] run(String json) {
        if (!started) {
            startNode();
        }
        if (nodeExe == null || script == null) {
            return null;
        }
        Process p = null;
        try {
            // Windows hands the arguments over as one command line, which drops unescaped double
            // quotes: each quote of the JSON gets a backslash (and the backslashes before it double).
            ProcessBuilder pb = new ProcessBuilder(nodeExe, script.getAbsolutePath(), OS.isWindows() ? json.replaceAll("(\\\\*)\"", "$1$1\\\\\"") : json);
            pb.directory(script.getParentFile());
            pb.redirectError(ProcessBuilder.Redirect.DISCARD);
            pb.environment().put("NODE_PATH", data.getHomeDir() + File.separator + "node_modules");
            p = pb.start();
            synchronized (this) {
                running.add(p);
            }
            p.getOutputStream().close();
            final Process proc = p;
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            Thread reader = new Thread(() -> {
                try (InputStream in = proc.getInputStream()) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        synchronized (bytes) {
                            bytes.write(buf, 0, n);
                        }
                    }
                } catch (Exception ex) {
                }
            }, "onvif helper output");
            reader.setDaemon(true);
            reader.start();
            if (!p.waitFor(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                p.destroyForcibly();
                return null;
            }
            reader.join(2000);
            if (p.exitValue() != 0) {
                return null;
            }
            synchronized (bytes) {
                return bytes.toByteArray();
            }
        } catch (InterruptedException ex) {
            if (p != null) {
                p.destroyForcibly();
            }
            Thread.currentThread().interrupt();
            return null;
        } catch (Exception ex) {
            data.printStackTrace(ex);
            return null;
        } finally {
            if (p != null) {
                synchronized (this) {
                    running.remove(p);
                }
            }
        }
    }

    /**
     * The node bundled in the debug folder for this platform, else "node" from the PATH.
     */
    private static String findNode() {
        String nodejs = data.getDebugDir() + File.separator;
        if (OS.isMacOSX()) {
            nodejs += ProjectData.IsNodeDirMac
                    ? ProjectData.NodeDirMac + File.separator + "bin" + File.separator + "node"
                    : "mac" + File.separator + "node";
        } else if (OS.isWindows()) {
            nodejs += "win64" + File.separator + "node.exe";
        } else {
            nodejs += ProjectData.NodeDirLinux64 + File.separator + "bin" + File.separator + "node";
        }
        if (new File(nodejs).canExecute()) {
            return nodejs;
        }
        String exe = OS.isWindows() ? "node.exe" : "node";
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(File.pathSeparator)) {
                File f = new File(dir, exe);
                if (f.canExecute()) {
                    return f.getAbsolutePath();
                }
            }
        }
        return null;
    }

    /**
     * The helper's main script: "main" of its package.json, else index.js or onvif.js.
     */
    private static File findScript() {
        File dir = new File(data.getHomeDir(), "onvif");
        try {
            File pkg = new File(dir, "package.json");
            if (pkg.isFile()) {
                JsonObject o = new Gson().fromJson(new String(Files.readAllBytes(pkg.toPath()), StandardCharsets.UTF_8), JsonObject.class);
                if (o != null && o.has("main")) {
                    File main = new File(dir, o.get("main").getAsString());
                    if (main.isFile()) {
                        return main;
                    }
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        for (String name : new String[]{"index.js", "onvif.js", "main.js"}) {
            File f = new File(dir, name);
            if (f.isFile()) {
                return f;
            }
        }
        return null;
    }
}
