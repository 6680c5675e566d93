/*
 * Runs a two-part connection test for one camera and shows the results in a dialog. The
 * constructor builds a snapshot label, a read-only log and Test/Close buttons, then queues runTest
 * so the test starts without a click. runTest moves the work to a daemon thread, which runs the
 * RTSP check and then the HTTP snapshot load in that order. Each step hands its log lines and the
 * picture back to the event thread through invokeLater. checkStream and loadSnapshot are static
 * and report through a Consumer, so they can be used without this dialog.
 */
package org.renvimex.myscadaproject.onvif;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ResourceBundle;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.buttons.CustomButton;

/**
 * Tests one camera: asks its RTSP stream address for OPTIONS (is the stream server there?) and
 * loads the snapshot address over HTTP with the camera's login (basic or digest), showing the
 * picture. Nothing of the camera is changed.
 */
public class CameraTestJDialog extends javax.swing.JDialog {

    /**
     * One limit used four times: RTSP connect and read, and HTTP connect and read. A silent camera
     * therefore ends each step after about this long instead of hanging the worker thread.
     */
    private static final int TIMEOUT_MS = 5000;
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/onvif/Bundle");
    private final ProjectData.CameraData camera;
    private final JLabel snapshotLabel = new JLabel("", SwingConstants.CENTER);
    private final JTextArea log = new JTextArea(6, 50);
    private final JButton testButton;
    private final JButton closeButton;

    public CameraTestJDialog(java.awt.Frame parent, boolean modal, ProjectData.CameraData camera) {
        super(parent, modal);
        this.camera = camera;
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(String.format(bundle.getString("CameraTestJDialog.title"), camera.name));
        Utility.setEditorIcon(this);

        testButton = new JButton(bundle.getString("CameraTestJDialog.test"));
        // The button keeps the look of CustomButton's Cancel, but its text and mnemonic are
        // replaced by the localized "close" text on the next line.
        closeButton = new CustomButton().Cancel();
        org.openide.awt.Mnemonics.setLocalizedText(closeButton, bundle.getString("CameraTestJDialog.close"));
        testButton.addActionListener(e -> runTest());
        closeButton.addActionListener(e -> dispose());

        // Fixes the dialog's layout before any picture arrives; testSnapshot also falls back to
        // this 480 width while the label has not been laid out yet.
        snapshotLabel.setPreferredSize(new Dimension(480, 270));
        snapshotLabel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        log.setEditable(false);
        log.setLineWrap(true);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(testButton);
        buttons.add(closeButton);
        getContentPane().setLayout(new BorderLayout(6, 6));
        getContentPane().add(snapshotLabel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(log), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();

        // Queued rather than called, so the first test starts once construction has finished and
        // the event queue reaches it, with no click needed.
        SwingUtilities.invokeLater(this::runTest);
    }

    private void runTest() {
        // Stays disabled until the worker thread finishes both checks, so a second run cannot
        // overlap the first; the worker re-enables it through invokeLater.
        testButton.setEnabled(false);
        log.setText("");
        snapshotLabel.setIcon(null);
        snapshotLabel.setText(bundle.getString("LoadSnapshot"));
        Thread t = new Thread(() -> {
            // A camera without info gets an empty CameraInfo, so both checks have an object to
            // read instead of null.
            ProjectData.CameraInfo info = camera.info == null ? new ProjectData.CameraInfo() : camera.info;
            // The stream check runs first and the snapshot check always runs after it, whatever
            // the stream result; log lines therefore appear in this order.
            testStream(info);
            testSnapshot(info);
            SwingUtilities.invokeLater(() -> testButton.setEnabled(true));
        }, "camera test");
        // Daemon, so a test still waiting on its timeouts does not keep the application running
        // after exit.
        t.setDaemon(true);
        t.start();
    }

    private void append(final String line) {
        // Called from the worker thread; posting to the event thread keeps the JTextArea on
        // Swing's thread, and lines appear in the order they were sent.
        SwingUtilities.invokeLater(() -> log.append(line + "\n"));
    }

    /**
     * Sends RTSP OPTIONS to the stream address and reports the status line of the answer.
     */
    private void testStream(ProjectData.CameraInfo info) {
        checkStream(info, this::append);
    }

    /**
     * The RTSP check: OPTIONS to the stream address; the status line of the answer (or the error)
     * goes to out.
     */
    static void checkStream(ProjectData.CameraInfo info, Consumer<String> out) {
        ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/onvif/Bundle");
        String stream = info.stream == null ? "" : info.stream.trim();
        if (stream.isEmpty()) {
            out.accept(bundle.getString("TEST-NO-STREAM"));
            return;
        }
        try {
            URI uri = new URI(stream);
            int port = uri.getPort() > 0 ? uri.getPort() : 554;
            try (Socket s = new Socket()) {
                // An address that parses without a host gives null here; the socket address then
                // fails and the message ends up in the catch below.
                s.connect(new InetSocketAddress(uri.getHost(), port), TIMEOUT_MS);
                // Read timeout, so readLine below cannot block forever on a server that accepts
                // the connection but never answers.
                s.setSoTimeout(TIMEOUT_MS);
                OutputStream o = s.getOutputStream();
                // A minimal OPTIONS request with CSeq 1 and no credentials. A blank line ends the
                // headers, so even a "401 Unauthorized" status proves an RTSP server is listening.
                o.write(("OPTIONS " + stream + " RTSP/1.0\r\nCSeq: 1\r\nUser-Agent: designer\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                o.flush();
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                // Only the status line is read, for example "RTSP/1.0 200 OK"; null means the
                // server closed without answering and is shown as "-".
                String status = in.readLine();
                out.accept(String.format(bundle.getString("TEST-STREAM-OK"), stream, status == null ? "-" : status));
            }
        } catch (Exception ex) {
            // Catches every failure here, from a bad URI to a refused connection or a timeout; the
            // detail shown is the exception's message.
            out.accept(String.format(bundle.getString("TEST-STREAM-ERROR"), stream, ex.getMessage()));
        }
    }

    /**
     * Loads the snapshot picture with the camera's login and shows it scaled to the label.
     */
    private void testSnapshot(final ProjectData.CameraInfo info) {
        final Image img = loadSnapshot(info, this::append);
        // Runs on the event thread and clears the loading text in every case, so a failed load
        // leaves the label empty and the reason in the log.
        SwingUtilities.invokeLater(() -> {
            snapshotLabel.setText("");
            if (img != null) {
                int w = snapshotLabel.getWidth() > 0 ? snapshotLabel.getWidth() : 480;
                // Height scales with the chosen width to keep the picture's aspect ratio: a
                // 640x480 image at w=480 gives 480*480/640 = 360. Math.max guards the division
                // against an unknown width of -1 or 0.
                int h = img.getHeight(null) * w / Math.max(1, img.getWidth(null));
                snapshotLabel.setIcon(new ImageIcon(img.getScaledInstance(w, h, Image.SCALE_SMOOTH)));
            }
        });
    }

    /**
     * The HTTP check: loads the snapshot address with the camera's login (basic or digest).
     * Reports to out and returns the picture, or null when there is none.
     */
    static Image loadSnapshot(final ProjectData.CameraInfo info, Consumer<String> out) {
        ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/onvif/Bundle");
        String snapshot = info.snapshot == null ? "" : info.snapshot.trim();
        if (snapshot.isEmpty()) {
            out.accept(bundle.getString("TEST-NO-SNAPSHOT"));
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(snapshot).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            final String user = info.user == null ? "" : info.user;
            final String psw = info.psw == null ? "" : info.psw;
            // Login is attached only when a user name is set, and an empty password is allowed.
            // The connection calls the authenticator on a basic or digest challenge, so either
            // scheme works without code here.
            if (!user.isEmpty()) {
                conn.setAuthenticator(new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(user, psw.toCharArray());
                    }
                });
            }
            // Sends the request; any authentication round trip happens inside this call. A 401
            // that still comes back means the login was refused.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // Any status other than 200 is reported with its code and reason, for example "401
                // Unauthorized", and no picture is read.
                out.accept(String.format(bundle.getString("TEST-SNAPSHOT-ERROR"), snapshot, code + " " + conn.getResponseMessage()));
                return null;
            }
            final Image img;
            try (InputStream in = conn.getInputStream()) {
                // ImageIO returns null instead of throwing when no reader recognises the bytes,
                // for example when the camera answers with an HTML page.
                img = ImageIO.read(in);
            }
            if (img == null) {
                out.accept(String.format(bundle.getString("TEST-SNAPSHOT-ERROR"), snapshot, "no image"));
                return null;
            }
            out.accept(String.format(bundle.getString("TEST-SNAPSHOT-OK"), snapshot, img.getWidth(null), img.getHeight(null)));
            return img;
        } catch (Exception ex) {
            // Failures are both logged with their stack trace and shown to the user.
            data.printStackTrace(ex);
            out.accept(String.format(bundle.getString("TEST-SNAPSHOT-ERROR"), snapshot, ex.getMessage()));
            return null;
        } finally {
            // Runs on every return path, success or failure, to release the connection.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
