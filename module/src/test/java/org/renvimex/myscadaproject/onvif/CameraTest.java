package org.renvimex.myscadaproject.onvif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;

/**
 * A camera is added to the project settings and tested as CameraTestJDialog does: RTSP OPTIONS to
 * its stream and the snapshot over HTTP with its login, against small loopback servers.
 */
class CameraTest {

    @TempDir
    Path tmp;

    private static final String HOST = InetAddress.getLoopbackAddress().getHostAddress();

    @Test
    void anAddedCameraAnswersOnItsStreamAndSnapshot() throws Exception {
        String dir = tmp.resolve("plant").toString();
        Project p = new Project(dir, ProjectData.TypeProject);

        try (ServerSocket rtsp = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            List<String> requests = new ArrayList<>();
            Thread t = new Thread(() -> {
                try (Socket s = rtsp.accept()) {
                    requests.add(new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII)).readLine());
                    s.getOutputStream().write("RTSP/1.0 200 OK\r\nCSeq: 1\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                } catch (Exception e) {
                }
            });
            t.start();

            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            String expected = "Basic " + Base64.getEncoder().encodeToString("admin:pw".getBytes(StandardCharsets.UTF_8));
            http.createContext("/snap.jpg", ex -> {
                if (!expected.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                    ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"cam\"");
                    ex.sendResponseHeaders(401, -1);
                } else {
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
                    ex.sendResponseHeaders(200, png.size());
                    try (OutputStream o = ex.getResponseBody()) {
                        o.write(png.toByteArray());
                    }
                }
                ex.close();
            });
            http.start();
            try {
                ProjectData.CameraData cam = new ProjectData.CameraData();
                cam.name = "Gate";
                cam.ip = HOST;
                cam.info.stream = "rtsp://" + HOST + ":" + rtsp.getLocalPort() + "/live";
                cam.info.snapshot = "http://" + HOST + ":" + http.getAddress().getPort() + "/snap.jpg";
                cam.info.user = "admin";
                cam.info.psw = "pw";
                p.getData().settings.cameras.add(cam);
                p.getData().writeSettings();
                ProjectData.CameraData stored = new Project(dir, ProjectData.TypeProject).getData().settings.cameras.get(0);

                List<String> log = new ArrayList<>();
                CameraTestJDialog.checkStream(stored.info, log::add);
                Image img = CameraTestJDialog.loadSnapshot(stored.info, log::add);
                t.join(5000);

                assertEquals("OPTIONS " + cam.info.stream + " RTSP/1.0", requests.get(0));
                assertTrue(log.get(0).endsWith("RTSP/1.0 200 OK"), log.get(0));
                assertNotNull(img, log.get(1));
                assertEquals(64, img.getWidth(null));

                // a wrong password is reported, no picture
                stored.info.psw = "bad";
                log.clear();
                assertNull(CameraTestJDialog.loadSnapshot(stored.info, log::add));
                assertTrue(log.get(0).contains("401"), log.get(0));
            } finally {
                http.stop(0);
            }
        }
    }

    @Test
    void aCameraWithoutStreamNorSnapshotSaysSo() {
        List<String> log = new ArrayList<>();
        ProjectData.CameraInfo info = new ProjectData.CameraInfo();
        CameraTestJDialog.checkStream(info, log::add);
        assertNull(CameraTestJDialog.loadSnapshot(info, log::add));
        assertEquals(List.of("The camera has no stream address.", "The camera has no snapshot address."), log);
    }
}
