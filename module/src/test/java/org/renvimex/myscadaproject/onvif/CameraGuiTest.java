/*
 * Drives the web camera editor end to end. A camera is added by hand with a wrong password and
 * tested, then fixed through Edit and tested again. The list is then confirmed, and the project is
 * loaded from disk to check what was stored. A python3 camera script serves RTSP and an HTTP
 * snapshot on free loopback ports and writes its requests to a log file, which the test counts.
 * Dialogs that block are opened through GuiDriver.later, and the next step waits for each window
 * with GuiDriver.window, so the test thread is never held by a modal dialog.
 */
package org.renvimex.myscadaproject.onvif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.beans.PropertyEditor;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.nodes.Node;
import org.renvimex.GuiDriver;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.node.Category;
import org.renvimex.myscadaproject.node.CategoryNode;

/**
 * A camera is added where the program offers it (Web cameras on the Views sheet of the project
 * tree, its custom editor WebCamerasJDialog), entered in CameraEditJDialog, tested with
 * CameraTestJDialog against the camera stand-in stubs/camera/camera.py and saved into the
 * project settings.
 */
class CameraGuiTest {

    /**
     * One address is used both for the camera script's bind and for the URLs typed into the
     * dialog, so the two always match.
     */
    private static final String HOST = InetAddress.getLoopbackAddress().getHostAddress();
    /**
     * The node bundle supplies the localized texts that the property editor shows, so the
     * assertions work in any locale.
     */
    private static final ResourceBundle NODE = ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle");

    @TempDir
    Path tmp;

    @Test
    void aCameraAddedOnTheViewsSheetIsTestedAgainstTheCameraAndSaved() throws Exception {
        String dir = tmp.resolve("plant").toString();
        Project p = new Project(dir, ProjectData.TypeProject);
        // Try-with-resources ends the camera process even when an assertion fails; the stored
        // settings are read only after it has ended.
        try (Camera cam = new Camera(tmp.resolve("camera.log").toFile())) {
            CategoryNode views = new CategoryNode(new Category("Views", "", p, false));
            Node.Property<?> prop = property(views, "webCameras");
            PropertyEditor ed = prop.getPropertyEditor();
            ((ExPropertyEditor) ed).attachEnv(PropertyEnv.create(prop, views));
            // A new project has no cameras, so the editor shows the NOTSET text before anything is
            // added.
            assertEquals(NODE.getString("NOTSET"), ed.getAsText());
            // The custom editor is a modal window, so it is shown later on the event thread, and
            // the next line waits for it to appear.
            GuiDriver.later(() -> ((Window) ed.getCustomEditor()).setVisible(true));
            WebCamerasJDialog list = GuiDriver.window(WebCamerasJDialog.class);

            // added by hand with a wrong password: the stream answers, the snapshot is refused
            open(list, "Manualy");
            // Each field is located by the text of the label on its row, so the layout can change
            // as long as the label texts stay the same.
            CameraEditJDialog edit = GuiDriver.window(CameraEditJDialog.class);
            GuiDriver.onEdt(() -> {
                field(edit, "Name:").setText("Gate");
                field(edit, "Address:").setText(HOST);
                field(edit, "RTSP stream:").setText(cam.stream);
                field(edit, "Snapshot URL:").setText(cam.snapshot);
                field(edit, "User:").setText("admin");
                field(edit, "Password:").setText("bad");
                return null;
            });
            GuiDriver.click(edit, "OK");
            // OK closes the dialog on the event thread, so the test waits until it is hidden
            // before starting the test dialog.
            GuiDriver.waitFor("edit closed", () -> !edit.isShowing());
            // With the password "bad", the RTSP OPTIONS request still gets 200 OK while the
            // snapshot fetch is refused with 401; a single run is expected and no picture.
            String log = test(list, false);
            assertTrue(log.contains("answers: RTSP/1.0 200 OK"), log);
            assertTrue(log.contains("could not be loaded: 401"), log);

            // the password mended in Edit: the picture of the camera is shown; the dialog's own
            // Test button asks the camera again
            select(list);
            // Edit acts on the selected row, which select set just before.
            open(list, "Edit");
            CameraEditJDialog edit2 = GuiDriver.window(CameraEditJDialog.class);
            GuiDriver.onEdt(() -> {
                field(edit2, "Password:").setText("pw");
                return null;
            });
            GuiDriver.click(edit2, "OK");
            GuiDriver.waitFor("edit closed", () -> !edit2.isShowing());
            log = test(list, true);
            assertTrue(log.contains("answers: RTSP/1.0 200 OK"), log);
            assertTrue(log.contains("loaded (64 x 48)"), log);
            // Three OPTIONS requests in total: one from the first test, then two from the second
            // (its opening run plus the dialog's own Test button), 1 + 2 = 3. The trailing space
            // limits the match to this exact URL.
            assertEquals(3, cam.requests("RTSP OPTIONS " + cam.stream + " "));

            // Set closes the list and hands the cameras back to the editor, whose text then shows
            // the count formatted into WebCamerasNo.
            GuiDriver.click(list, "Set");
            GuiDriver.waitFor("list closed", () -> !list.isShowing());
            assertEquals(String.format(NODE.getString("WebCamerasNo"), 1), ed.getAsText());
        }
        // The project is read from disk again, so these values come from the saved settings; the
        // first camera gets id 1.
        ProjectData.CameraData stored = new Project(dir, ProjectData.TypeProject).getData().settings.cameras.get(0);
        assertEquals("Gate", stored.name);
        assertEquals(1, stored.id);
        assertEquals("pw", stored.info.psw);
        // Only the scheme and host are checked, because the RTSP port is chosen at run time.
        assertTrue(stored.info.stream.startsWith("rtsp://" + HOST + ":"), stored.info.stream);
    }

    private static Node.Property<?> property(Node node, String name) {
        for (Node.PropertySet set : node.getPropertySets()) {
            for (Node.Property<?> prop : set.getProperties()) {
                if (name.equals(prop.getName())) {
                    return prop;
                }
            }
        }
        throw new AssertionError("no property " + name);
    }

    /** The text field on the row of the label. */
    private static JTextField field(Container c, String label) {
        // A field counts as being on the label's row when their vertical spans overlap, for
        // example a label covering y 10 to 30 and a field covering 8 to 32.
        JLabel l = GuiDriver.find(c, JLabel.class, x -> label.equals(x.getText()));
        return GuiDriver.find(c, JTextField.class, x -> x.getY() < l.getY() + l.getHeight() && l.getY() < x.getY() + x.getHeight());
    }

    /** Presses the button that opens a modal dialog (its click returns when that closes). */
    private static void open(Container c, String text) {
        // doClick on a button that opens a modal dialog returns only when that dialog closes, so
        // it runs later on the event thread and the test thread stays free.
        GuiDriver.later(() -> GuiDriver.find(c, JButton.class, x -> text.equals(x.getText())).doClick());
    }

    /** Selects the first camera as a click on the table does. */
    private static void select(WebCamerasJDialog list) throws Exception {
        JTable table = GuiDriver.find(list, JTable.class, x -> true);
        GuiDriver.onEdt(() -> {
            table.setRowSelectionInterval(0, 0);
            // The row is selected first, so the table's mouse handling sees row 0 as chosen when
            // the release at (5, 5) arrives.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    /**
     * Opens the test of the first camera and waits for its result; when a picture is expected, its
     * own Test button runs it once more. Asserts whether a picture is shown, closes the dialog and
     * returns its log.
     */
    private static String test(WebCamerasJDialog list, boolean picture) throws Exception {
        select(list);
        open(list, "Test");
        CameraTestJDialog t = GuiDriver.window(CameraTestJDialog.class);
        JTextArea log = GuiDriver.find(t, JTextArea.class, x -> true);
        JButton again = GuiDriver.find(t, JButton.class, x -> "Test".equals(x.getText()));
        // With a picture expected, run starts at 2: it waits for the result, clicks Test, and
        // waits again at run 1. Otherwise it waits only once. Each wait needs the Test button
        // enabled and exactly two log lines, one for the stream and one for the snapshot.
        for (int run = picture ? 2 : 1; run > 0; run--) {
            GuiDriver.waitFor("the test", () -> again.isEnabled() && log.getText().split("\n").length == 2);
            if (run > 1) {
                GuiDriver.click(t, "Test");
            }
        }
        // A label holding an icon is the displayed snapshot; when none carries one the result is
        // null, which the no-picture case asserts.
        JLabel shot = GuiDriver.find(t, JLabel.class, x -> x.getIcon() != null);
        if (picture) {
            assertNotNull(shot);
        } else {
            assertNull(shot);
        }
        // The log text is taken before Close, while the dialog is still open.
        String text = log.getText();
        GuiDriver.click(t, "Close");
        GuiDriver.waitFor("test closed", () -> !t.isShowing());
        return text;
    }

    /** The camera stand-in on free loopback ports, user admin, password pw, a 64 x 48 picture. */
    private static final class Camera implements AutoCloseable {
        /**
         * The RTSP and snapshot URLs, built from the two free ports, which the test types into the
         * edit dialog.
         */
        final String stream;
        final String snapshot;
        /**
         * The process output goes to this file; requests counts matching lines in it.
         */
        private final File log;
        private final Process process;

        Camera(File log) throws Exception {
            this.log = log;
            // Two ports are asked from the system, one for RTSP and one for HTTP.
            int rtsp = freePort();
            int http = freePort();
            // The script path is tried relative to the module folder first and then to the folder
            // above it, so the test runs from either working directory.
            File script = new File("../stubs/camera/camera.py");
            if (!script.isFile()) {
                script = new File("stubs/camera/camera.py");
            }
            // stderr is merged into stdout and both go to the log file, so errors from the script
            // also land where requests reads.
            process = new ProcessBuilder("python3", script.getPath(), "--host", HOST, "--rtsp-port", String.valueOf(rtsp),
                    "--http-port", String.valueOf(http), "--user", "admin", "--password", "pw", "--width", "64", "--height", "48")
                    .redirectErrorStream(true).redirectOutput(log).start();
            stream = "rtsp://" + HOST + ":" + rtsp + "/live";
            snapshot = "http://" + HOST + ":" + http + "/snapshot.png";
            // The constructor returns only when both ports accept connections, so the URLs work as
            // soon as the dialog uses them.
            waitForPort(rtsp);
            waitForPort(http);
        }

        /** How many lines of the camera's log start with the request. */
        long requests(String request) throws IOException {
            // Counts lines that contain the request anywhere, so a log prefix before it does not
            // matter.
            return Files.readAllLines(log.toPath(), StandardCharsets.UTF_8).stream().filter(l -> l.contains(request)).count();
        }

        private static int freePort() throws IOException {
            // Port 0 lets the system choose a free port; the socket is closed before returning, so
            // the camera script can bind it.
            try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                return s.getLocalPort();
            }
        }

        private void waitForPort(int port) throws Exception {
            // The wait also ends if the process dies, so a crashed script fails at once through
            // the check below instead of waiting for the timeout.
            GuiDriver.waitFor("the camera on port " + port, () -> {
                try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
                    return true;
                } catch (IOException ex) {
                    return !process.isAlive();
                }
            });
            assertTrue(process.isAlive(), "camera stand-in ended");
        }

        @Override
        public void close() throws InterruptedException {
            // Asks the process to end and forces it after five seconds, waiting up to five more
            // seconds for the forced end.
            process.destroy();
            if (!process.waitFor(5, TimeUnit.SECONDS)) {
                process.destroyForcibly().waitFor(5, TimeUnit.SECONDS);
            }
        }
    }
}
