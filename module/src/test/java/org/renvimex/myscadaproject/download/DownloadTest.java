/*
 * Builds a project and sends it to a DeviceStandIn over HTTP and FTP. setUp starts the device
 * without an HTTP login. It creates a project with a PLC1 connection, three script variables on
 * HR0 to HR2, a project ID and one view from a template, then writes it and saves the project
 * list. build() runs prepareProject and project2Zip, which leave their output in
 * data.getVisuzipDir(). The tests read that folder for the files they send. They also check the
 * tag limit from the device licence and the project ID comparison.
 */
package org.renvimex.myscadaproject.download;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;

/**
 * The project is built into the runtime files (Download.prepareProject, project2Zip) and
 * sent to a device (the stand-in) by HTTP and by FTP, as DownloadDialog does; the device licence
 * and the project ID check are read back from the device.
 */
class DownloadTest {

    @TempDir
    Path tmp;

    /**
     * Both fields are recreated for each test by setUp.
     */
    private DeviceStandIn device;
    private Project project;

    @BeforeEach
    void setUp() throws Exception {
        // No HTTP login is set, so device() with its empty password is accepted.
        device = new DeviceStandIn(tmp.resolve("device").toFile());
        project = new Project(tmp.resolve("plant").toFile().getAbsolutePath(), ProjectData.TypeProject);
        ProjectData.spojeniAll conn = new ProjectData.spojeniAll(ProjectData.TYPE_MB.no);
        conn.spojPlc.alias = "PLC1";
        project.getData().spoje.add(conn);
        ProjectData.scriptVariables vars = new ProjectData.scriptVariables();
        vars.name = "vars";
        vars.connection = "PLC1";
        for (String t : new String[]{"HR0", "HR1", "HR2"}) {
            ProjectData.scriptVariablesTag tag = new ProjectData.scriptVariablesTag();
            tag.name = t.toLowerCase();
            tag.tag = t;
            tag.number = "1";
            vars.tags.add(tag);
        }
        project.getData().scripts.variablesScript.add(vars);
        project.getData().settings.projectID = "plant-1";
        // The four numbers fill the template's format specifiers in order.
        try (java.io.InputStream in = getClass().getResourceAsStream("/org/renvimex/myscadaproject/dialogs/template.svg")) {
            Files.write(new File(project.getPathProj(), "MainView.svg").toPath(), String.format(new String(in.readAllBytes(), StandardCharsets.UTF_8), 800, 800, 600, 600).getBytes(StandardCharsets.UTF_8));
        }
        ProjectData.obrazovka view = new ProjectData.obrazovka();
        view.name = "MainView";
        // Added through addView and not just appended to the list of views.
        new Utility().addView(project, view);
        project.getData().writeProject();
        data.saveProjects(new Project[]{project});
    }

    @AfterEach
    void tearDown() throws Exception {
        // Stops the device process: destroy, then destroyForcibly if it has not ended within 5 s.
        device.close();
    }

    /**
     * Every test calls this after making its own changes, so the build reflects them.
     */
    private Download build() {
        Download download = new Download(project, false);
        assertTrue(download.prepareProject());
        download.project2Zip();
        return download;
    }

    @Test
    void theBuiltProjectArrivesOnTheDeviceByHttpAndByFtp() throws Exception {
        // a shape with a colour animation bound to HR0 and two texts, one with a parameter, as the editor saves them
        Path svg = new File(project.getPathProj(), "MainView.svg").toPath();
        // Inserted right after "<defs/>", so this relies on the template containing that exact
        // text; the label holds the escaped JSON of a colour animation on HR0@PLC1.
        Files.writeString(svg, Files.readString(svg).replace("<defs/>", "<defs/><rect id=\"rect1\" width=\"10\" height=\"10\" inkscape:label=\"{&quot;attr&quot;:&quot;color&quot;,&quot;list&quot;:[{&quot;tag&quot;:&quot;HR0@PLC1&quot;,&quot;param&quot;:&quot;#ff0000&quot;}]}\"/><text id=\"text1\">Hello</text><text id=\"text2\">Speed $1$</text>"));
        Download download = build();
        // HR0, HR1 and HR2 from the variables plus the HR0@PLC1 binding give 4, so the binding is
        // counted apart from the variable HR0.
        assertEquals(4L, download.getTrqTagsSum(download.getTrqStruct()), "the three variables and the bound tag");
        String dir = data.getVisuzipDir() + File.separator;
        Utility utility = new Utility();

        ProjectData.device http = device.device("myPRO", 1);
        assertEquals("myPRO", utility.getDeviceType(http, false));
        assertTrue(utility.sendByHttp(http, dir + "project.zip", null));
        // The device stores project.downloaded holding the project folder's name, "plant", checked
        // two lines on.
        assertTrue(utility.sendByHttp(http, dir + "project.downloaded", null));
        // The stored file must have exactly the length of the built one.
        assertEquals(new File(dir, "project.zip").length(), device.file("project.zip").length());
        assertEquals("plant", new String(Files.readAllBytes(device.file("project.downloaded").toPath()), StandardCharsets.UTF_8).trim());
        try (ZipFile zip = new ZipFile(device.file("project.zip"))) {
            assertTrue(zip.stream().anyMatch(e -> e.getName().endsWith("setting.json")));
            // A .svggz named with a ten-digit prefix at the top of the archive; the runtime .svg
            // sits under folder 0.
            assertTrue(zip.stream().anyMatch(e -> e.getName().matches("[0-9]{10}_MainView\\.svggz")), "the view for the upload");
            String view = new String(zip.getInputStream(zip.stream().filter(e -> e.getName().matches("0/[0-9]{10}_MainView\\.svg")).findFirst().get()).readAllBytes(), StandardCharsets.UTF_8);
            // (?s) lets . match newlines; the tags array must mention HR0 and the anims array
            // after it rect1.
            assertTrue(view.matches("(?s).*&quot;tags&quot;:\\[\\{[^\\]]*HR0.*&quot;anims&quot;:\\[\\{[^\\]]*rect1.*"), "the view for the runtime with the bound tag and its animation");
            // Only text2, the one with $1$, is listed in texts, while both IDs are in
            // textElementIDs.
            assertTrue(view.contains("&quot;texts&quot;:[&quot;text2&quot;],&quot;textElementIDs&quot;:[&quot;text1&quot;,&quot;text2&quot;]"), "the texts of the view for the runtime");
        }

        // Removed so the size check after the FTP upload proves that FTP wrote the file.
        Files.delete(device.file("project.zip").toPath());
        ProjectData.device ftp = device.device("myPRO", 0);
        BoxFTPClient client = utility.connectDevice(ftp, false);
        try {
            assertTrue(client.isConnected());
            assertEquals("myPRO", utility.getDeviceType(ftp, client, false));
            // Both the archive and datalogs.json go up over the same connection.
            assertTrue(utility.upload(client, dir + "project.zip", true));
            assertTrue(utility.upload(client, dir + "datalogs.json", true));
        } finally {
            client.disconnect();
        }
        assertEquals(new File(dir, "project.zip").length(), device.file("project.zip").length());
    }

    @Test
    void aProjectOverTheDeviceTagLimitIsRefused() throws Exception {
        Download download = build();
        long tags = download.getTrqTagsSum(download.getTrqStruct());
        Utility utility = new Utility();

        // VERZE "2" gives a limit of 2, read the same over HTTP and FTP; the build's 3 tags exceed
        // it.
        device.writeLicence("{\"V\":\"1.0.0\",\"VERZE\":\"2\"}");
        Map<String, String> byHttp = utility.getLicFile(device.device("myPRO", 1));
        Map<String, String> byFtp = utility.getLicFile(device.device("myPRO", 0), null);
        // Only the three variables: this test binds no shape to a tag.
        assertEquals(3L, tags);
        assertEquals(2L, DownloadDialog.licenceTagLimit(byHttp, "myPRO"));
        assertEquals(2L, DownloadDialog.licenceTagLimit(byFtp, "myPRO"));
        assertTrue(tags > DownloadDialog.licenceTagLimit(byFtp, "myPRO"));

        device.writeLicence("{\"V\":\"1.0.0\",\"VERZE\":\"1\"}");
        // VERZE "1" yields -1, and a licence without VERZE yields 5.
        assertEquals(-1L, DownloadDialog.licenceTagLimit(utility.getLicFile(device.device("myPRO", 1)), "myPRO"));
        device.writeLicence("{\"V\":\"1.0.0\"}");
        assertEquals(5L, DownloadDialog.licenceTagLimit(utility.getLicFile(device.device("myPRO", 1)), "myPRO"));
    }

    @Test
    void theProjectIdOnTheDeviceIsComparedWithTheProject() throws Exception {
        build();
        String dir = data.getVisuzipDir() + File.separator;
        Utility utility = new Utility();
        ProjectData.device ftp = device.device("myPRO", 0);
        DownloadCheck check = new DownloadCheck();

        // With no FTP client the check returns an empty string.
        assertEquals("", check.checkProjectID(project, ftp, null, null));
        BoxFTPClient client = utility.connectDevice(ftp, false);
        try {
            assertTrue(utility.upload(client, dir + "datalogs.json", true));
            // Once the build's datalogs.json is on the device, the check reports equal; changing
            // only the project's ID turns it to nonequal.
            assertEquals("equal", check.checkProjectID(project, ftp, client, null));
            project.getData().settings.projectID = "other";
            assertEquals("nonequal", check.checkProjectID(project, ftp, client, null));
        } finally {
            client.disconnect();
        }
    }
}
