package org.renvimex.myscadaproject.download;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.renvimex.datamodule.ProjectData;

/**
 * Runs stubs/device/device.py (the runtime device stand-in) on free loopback ports for the tests
 * of download, upload, device test and merge; close() stops it.
 */
public final class DeviceStandIn implements AutoCloseable {

    /**
     * Relative to the working directory, so the tests run from a folder beside stubs.
     */
    private static final String SCRIPT = new File("../stubs/device/device.py").getAbsolutePath();

    public final File root;
    public final int ftpPort;
    public final int httpPort;
    private final Process process;

    public DeviceStandIn(File root) throws IOException, InterruptedException {
        this(root, null, null);
    }

    /**
     * With httpUser set the device asks for that HTTP login (and httpPassword); options are more
     * options of the stand-in, e.g. "--serial", "4711".
     */
    public DeviceStandIn(File root, String httpUser, String httpPassword, String... options) throws IOException, InterruptedException {
        this.root = root;
        root.mkdirs();
        // Ports found by binding port 0 on loopback, released for the script to take.
        ftpPort = freePort();
        httpPort = freePort();
        List<String> cmd = new ArrayList<>(Arrays.asList("python3", SCRIPT, "--root", root.getAbsolutePath(),
                "--ftp-port", String.valueOf(ftpPort), "--http-port", String.valueOf(httpPort)));
        // Without httpUser no login options are passed and the device asks for none.
        if (httpUser != null) {
            cmd.addAll(Arrays.asList("--http-user", httpUser, "--http-password", httpPassword));
        }
        // Extra options go after the fixed ones.
        cmd.addAll(Arrays.asList(options));
        // Output and errors go to a log beside root, e.g. device.log for root "device", not to the
        // test output.
        process = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File(root.getParentFile(), root.getName() + ".log"))
                .start();
        // Both ports must accept a connection before the constructor returns.
        waitForPort(ftpPort);
        waitForPort(httpPort);
    }

    /** A device of the given type pointing at the stand-in: FTP when connType is 0, else HTTP. */
    public ProjectData.device device(String type, int connType) {
        ProjectData.device d = new ProjectData.device();
        d.alias = "stand-in";
        d.type = type;
        d.ip = InetAddress.getLoopbackAddress().getHostAddress();
        d.connType = connType;
        // connType 0 is FTP, any other value HTTP.
        d.port = connType == 0 ? ftpPort : httpPort;
        d.httpName = "admin";
        d.httpPassword = "";
        return d;
    }

    public void writeLicence(String json) throws IOException {
        // Written with a trailing newline.
        Files.write(new File(root, "lic.txt").toPath(), (json + "\n").getBytes(StandardCharsets.UTF_8));
    }

    public File file(String path) {
        return new File(root, path);
    }

    /**
     * Waits (at most 5 s) until the device has installed a file whose name ends with suffix in
     * folder dir, e.g. from a received project.zip (the stand-in unpacks it after its answer).
     */
    public boolean awaitFile(String dir, String suffix) throws InterruptedException {
        // 100 tries 50 ms apart: about 5 s.
        for (int i = 0; i < 100; i++) {
            String[] names = file(dir).list();
            // list() gives null while the folder does not exist yet.
            if (names != null && Arrays.stream(names).anyMatch(n -> n.endsWith(suffix))) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    private void waitForPort(int port) throws InterruptedException, IOException {
        for (int i = 0; i < 100; i++) {
            // A script that ended at start fails at once instead of waiting out every try.
            if (!process.isAlive()) {
                throw new IOException("device stand-in ended");
            }
            // A connection that opens means the port listens; it is closed at once.
            try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
                return;
            } catch (IOException ex) {
                Thread.sleep(50);
            }
        }
        // Reached after 100 tries, about 5 s.
        throw new IOException("device stand-in not listening on " + port);
    }

    @Override
    public void close() throws InterruptedException {
        // destroy asks the process to end; if it has not within 5 s it is killed and waited for up
        // to 5 s more.
        process.destroy();
        if (!process.waitFor(5, TimeUnit.SECONDS)) {
            process.destroyForcibly().waitFor(5, TimeUnit.SECONDS);
        }
    }
}
