/*
 * Tests the device queries of the designer against a DeviceStandIn running in a temporary folder.
 * The first test writes a licence file and reads the device type and version over FTP and over
 * HTTP. It then downloads a project as a zip over HTTP and reads the project ID and init.conf back
 * from the device. The second test starts a device that needs an HTTP login. An upload fails
 * without the login and succeeds with it. After the device is closed, the same device description
 * gives no licence and an empty type.
 */
package org.renvimex.myscadaproject.device;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.datamodule.objects.InitConfigSmallStruct;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.download.DeviceStandIn;
import org.renvimex.myscadaproject.download.Download;
import org.renvimex.myscadaproject.download.DownloadUtility;

/**
 * The device test of TestDialog / TestAllJDialog (type and version over FTP and HTTP, an
 * HTTP upload with the device login, the project ID of the project on the device) and the project
 * info of ProjectInfoJDialog, against the device stand-in.
 */
class DeviceTestTest {

    @TempDir
    Path tmp;

    @Test
    void aDeviceAnswersWithTypeVersionAndItsProjectOverFtpAndHttp() throws Exception {
        // try-with-resources closes the device only after the project checks below, which also
        // need it.
        try (DeviceStandIn device = new DeviceStandIn(tmp.resolve("device").toFile())) {
            // Both the FTP and the HTTP queries read this licence: V supplies the version in the
            // type string, and VERZE is read back as written.
            device.writeLicence("{\"V\":\"8.1.2\",\"VERZE\":\"1\"}");
            Utility utility = new Utility();

            // The second argument picks the connection kind, here 0 for the FTP client and 1 for
            // the HTTP calls that follow.
            ProjectData.device ftp = device.device("myPRO", 0);
            BoxFTPClient client = utility.connectDevice(ftp);
            try {
                // The type is reported as the device type and its version joined by a semicolon.
                assertEquals("myPRO;8.1.2", utility.getDeviceType(ftp, client, true));
            } finally {
                // The FTP client is disconnected in finally, so it is closed even when the
                // assertion fails.
                client.disconnect();
            }

            ProjectData.device http = device.device("myPRO", 1);
            Map lic = utility.getLicFile(http);
            assertEquals("1", lic.get("VERZE"));
            assertEquals("myPRO;8.1.2", utility.getDeviceType(http, true, lic));

            // a project downloaded to the device is found by its ID and init.conf (TestAllJDialog, ProjectInfoJDialog)
            Project project = new Project(tmp.resolve("plant").toFile().getAbsolutePath(), ProjectData.TypeProject);
            project.getData().settings.projectID = "plant-7";
            project.getData().writeProject();
            data.saveProjects(new Project[]{project});
            Download download = new Download(project, false);
            assertTrue(download.prepareProject());
            download.project2Zip();
            // The zip that project2Zip builds in the visu zip folder is uploaded with no login,
            // which this device accepts.
            assertTrue(utility.sendByHttp(http, data.getVisuzipDir() + File.separator + "project.zip", null, null, null));
            // awaitFile waits for a file under data/every whose name carries the project ID,
            // showing that the upload reached the device's folder.
            assertTrue(device.awaitFile("data/every", "_plant-7_datalogs.json"));

            assertEquals("plant-7", new DownloadUtility().readProjectID(http, null));
            // the dialogs name the local project of that ID from its setting.json (plain Gson)
            String settings = new org.renvimex.datamodule.Utility().getFileText(project.getPathProj() + File.separator + "setting.json");
            assertEquals("plant-7", new com.google.gson.Gson().fromJson(settings, ProjectData.setting.class).projectID);
            InitConfigSmallStruct info = new DownloadUtility().readInitConf(http, 10000);
            assertNotNull(info);
            assertEquals("plant-7", info.projId);
        }
    }

    @Test
    void aWrongHttpLoginAndAnUnreachableDeviceAreReported() throws Exception {
        File test = tmp.resolve("test.txt").toFile();
        Files.write(test.toPath(), "test".getBytes(StandardCharsets.UTF_8));
        ProjectData.device gone;
        // This device is started with the login admin and password secret.
        try (DeviceStandIn device = new DeviceStandIn(tmp.resolve("device").toFile(), "admin", "secret")) {
            ProjectData.device http = device.device("myPRO", 1);
            Utility utility = new Utility();

            // The same upload fails without credentials and succeeds once they are given.
            assertFalse(utility.sendByHttp(http, test.getAbsolutePath(), null, null, null));
            assertTrue(utility.sendByHttp(http, test.getAbsolutePath(), null, "admin", "secret"));
            // The description is kept after the device closes, so the calls below go to an address
            // where nothing answers.
            gone = http;
        }
        Utility utility = new Utility();
        Map lic = utility.getLicFile(gone);
        assertNull(lic);
        // With the licence map null, getDeviceType returns an empty string instead of a type.
        assertEquals("", utility.getDeviceType(gone, true, lic));
    }
}
