/*
 * Sends a built project to a DeviceStandIn that requires an HTTP login, then fetches it back.
 * Download.prepareProject and project2Zip produce project.zip in data.getVisuzipDir(), and
 * sendByHttp puts it on the device. getFromURL then downloads and unpacks it to check the project
 * ID and the packed view. An FTP download of the same file must match it in size. Two failures are
 * checked last: a missing file fetched without the size check returns false and leaves no file,
 * and a wrong password makes getFromURL return null.
 */
package org.renvimex.myscadaproject.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.download.DeviceStandIn;
import org.renvimex.myscadaproject.download.Download;

/**
 * A project on the device is fetched back the way UploadDialog's UploadThread does it
 * (HTTP /download/project.zip with the device login, or FTP) and unpacked into a project folder.
 */
class UploadTest {

    @TempDir
    Path tmp;

    @Test
    void theProjectOnTheDeviceComesBackByHttpAndFtp() throws Exception {
        // The device demands an HTTP login here, so requests without the right password fail, as
        // the last check shows.
        try (DeviceStandIn device = new DeviceStandIn(tmp.resolve("device").toFile(), "admin", "secret")) {
            Project project = new Project(tmp.resolve("plant").toFile().getAbsolutePath(), ProjectData.TypeProject);
            // Looked for later in the unpacked setting.json.
            project.getData().settings.projectID = "plant-9";
            Files.write(new File(project.getPathProj(), "MainView.svg").toPath(), "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"80\" height=\"60\"/>".getBytes("UTF-8"));
            ProjectData.obrazovka view = new ProjectData.obrazovka();
            view.name = "MainView";
            project.getData().obrazovky.add(view);
            project.getData().writeProject();
            data.saveProjects(new Project[]{project});
            Download download = new Download(project, false);
            assertTrue(download.prepareProject());
            download.project2Zip();
            Utility utility = new Utility();
            // connType 1 gives an HTTP device on the HTTP port; device() leaves the password
            // empty, so it is set on the next line.
            ProjectData.device http = device.device("myPRO", 1);
            http.httpPassword = "secret";
            assertTrue(utility.sendByHttp(http, data.getVisuzipDir() + File.separator + "project.zip", null));

            File byHttp = tmp.resolve("http.tmp/project.zip").toFile();
            // getFromURL returns null on failure, so non-null means byHttp was written.
            File got = utility.getFromURL(http, http.getHttpPath() + "/download/project.zip?t=" + System.currentTimeMillis() / 1000, byHttp, true);
            assertNotNull(got);
            // Unpacks into http.tmp next to the zip; the trailing separator marks it as a folder.
            new org.renvimex.datamodule.Utility().dirFromZip(byHttp.getAbsolutePath(), byHttp.getParent() + File.separator);
            String setting = new String(Files.readAllBytes(new File(byHttp.getParentFile(), "setting.json").toPath()), "UTF-8");
            assertTrue(setting.contains("plant-9"));
            // UploadDialog takes the views from the archive's top folder, without their prefix
            assertEquals(1, new File(byHttp.getParent()).list((d, n) -> n.matches("[0-9]{10}_MainView\\.svggz")).length);

            File byFtp = tmp.resolve("ftp.tmp").toFile();
            byFtp.mkdirs();
            // connType 0 gives an FTP device on the FTP port.
            BoxFTPClient client = utility.connectDevice(device.device("myPRO", 0));
            try {
                // Disconnect sits in finally so the connection closes even when the assertion
                // fails.
                assertTrue(utility.download(client, "project.zip", byFtp + File.separator + "project.zip", true));
            } finally {
                client.disconnect();
            }
            // Both routes must deliver the same number of bytes.
            assertEquals(byHttp.length(), new File(byFtp, "project.zip").length());

            // UploadDialog fetches without the size check from some devices: a project that is
            // not there is a failure, not an empty archive
            Files.delete(device.file("project.zip").toPath());
            File none = new File(byFtp, "none.zip");
            client = utility.connectDevice(device.device("myPRO", 0));
            try {
                // The false last argument is the mode that skips the size check; a missing remote
                // file must still give false.
                assertFalse(utility.download(client, "project.zip", none.getAbsolutePath(), false));
            } finally {
                client.disconnect();
            }
            // A failed download must leave no empty file behind.
            assertFalse(none.exists());

            http.httpPassword = "wrong";
            // A wrong password must make getFromURL return null rather than an error page.
            assertNull(utility.getFromURL(http, http.getHttpPath() + "/download/project.zip", tmp.resolve("bad.zip").toFile(), true));
        }
    }
}
