package org.renvimex.myscadaproject.device;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.mySQL;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.download.DeviceStandIn;

/**
 * The saved devices (DeviceTopComponent writes data.devices, the designer reads them at
 * start), and the live-view device chosen for a project (LiveViewDialog) stays with the
 * project in the list of open projects, and a view is sent to it by FTP (LiveViewLabel).
 */
class DevicesTest {

    @TempDir
    Path tmp;

    @AfterEach
    void tearDown() {
        data.devices = new ArrayList<>();
    }

    @Test
    void savedDevicesAreReadBackAtStart() {
        ProjectData.device d = new ProjectData.device();
        d.alias = "line 1";
        d.type = "myPRO";
        d.ip = "127.0.0.1";
        d.port = 8080;
        d.connType = 1;
        data.devices = new ArrayList<>();
        data.devices.add(d);
        data.writeDevices();

        data.devices = new ArrayList<>();
        data.createDevices();

        assertEquals(1, data.devices.size());
        DeviceTableModel model = new DeviceTableModel(data.devices);
        assertEquals(1, model.getRowCount());
        assertEquals("line 1", data.devices.get(0).alias);
        assertEquals(Integer.valueOf(8080), data.devices.get(0).port);
    }

    @Test
    void theLiveViewDeviceStaysWithTheProjectAndGetsTheView() throws Exception {
        try (DeviceStandIn device = new DeviceStandIn(tmp.resolve("device").toFile())) {
            Project project = new Project(tmp.resolve("plant").toFile().getAbsolutePath(), ProjectData.TypeProject);
            ProjectData.device live = device.device("myPRO", 0);
            project.setDeviceLiveView(live);
            data.saveProjects(new Project[]{project});

            Project[] loaded = data.loadProjects(new HashMap<>());

            assertEquals(1, loaded.length);
            ProjectData.device again = loaded[0].getDeviceLiveView();
            assertNotNull(again);
            assertEquals(live.port, again.port);
            File view = tmp.resolve("Main.svg").toFile();
            java.nio.file.Files.write(view.toPath(), "<svg/>".getBytes("UTF-8"));
            Utility utility = new Utility();
            BoxFTPClient client = utility.connectDevice(again, false);
            try {
                assertTrue(utility.upload(client, view.getAbsolutePath(), true));
            } finally {
                client.disconnect();
            }
            assertTrue(device.file("Main.svg").isFile());
        }
    }

    @Test
    void aLoggerThatOffersNoTlsGetsNoLogin() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CompletableFuture<String> received = CompletableFuture.supplyAsync(() -> {
                try (Socket s = server.accept()) {
                    // the greeting of a logger database whose capabilities lack TLS
                    byte[] b = ("\n8.0.30\0\1\0\0\0abcdefgh\0\u0009\u00a2\u0021\u0002\0\u0008\0\u0015\0\0\0\0\0\0\0\0\0\0"
                            + "ijklmnopqrst\0mysql_native_password\0").getBytes(StandardCharsets.ISO_8859_1);
                    s.getOutputStream().write(new byte[]{(byte) b.length, 0, 0, 0});
                    s.getOutputStream().write(b);
                    s.setSoTimeout(3000);
                    ByteArrayOutputStream in = new ByteArrayOutputStream();
                    try {
                        s.getInputStream().transferTo(in);
                    } catch (SocketTimeoutException e) {
                    }
                    return in.toString(StandardCharsets.ISO_8859_1);
                } catch (Exception e) {
                    return e.toString();
                }
            });
            assertFalse(new mySQL().testLogger("127.0.0.1:" + server.getLocalPort(), "SN1"));
            assertFalse(received.get(10, TimeUnit.SECONDS).contains("logger"), "the login went out without TLS");
        }
    }
}
