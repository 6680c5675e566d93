/*
 * Exports a runtime build into a folder with the same calls as the easy download dialog. It first
 * creates a project with one user and one recipe row and writes both. A one-file wwwAMIT.zip is
 * then built and unpacked as the web frame. The export gzips users.json and stores the result of
 * makeRecipesProc in initConf.recipes before writing and gzipping initConf.json, so init.conf.gz
 * includes the recipe. makeLastDownloadInfo and makeDeviceConf finish the data folder, and each
 * output is read back.
 */
package org.renvimex.myscadaproject.downloadEasy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.unzip;
import org.renvimex.myscadaproject.download.Download;

/**
 * The export of the runtime build to a folder, with the calls of
 * DownloadEasyJDialog.jButtonDownloadActionPerformed: the web frame unpacked from wwwAMIT.zip,
 * users and init.conf gzipped, recipes, download info and device.conf written under data.
 */
class DownloadEasyTest {

    @TempDir
    Path tmp;

    @Test
    void theProjectIsExportedIntoTheChosenFolder() throws Exception {
        Project project = new Project(tmp.resolve("plant").toFile().getAbsolutePath(), ProjectData.TypeProject);
        ProjectData.userOne user = new ProjectData.userOne();
        user.name = "operator";
        project.getData().users.add(user);
        project.getData().writeUsers();
        ProjectData.recipe recipe = new ProjectData.recipe();
        recipe.name = "Mix";
        ProjectData.recipeItem item = new ProjectData.recipeItem();
        item.name = "water";
        item.tag = "HR0";
        recipe.items.add(item);
        java.util.Map<String, String> row = new java.util.LinkedHashMap<>();
        row.put("myid", "1");
        row.put("r0", "Batch");
        row.put("r1", "12");
        // One recipe row: myid is 1, r0 is the name "Batch" and r1 the value 12, found later in
        // Mix.rcp.
        recipe.rcp.add(row);
        project.getData().recipes.add(recipe);
        project.getData().writeProject();

        File www = tmp.resolve("wwwAMIT.zip").toFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(www))) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write("<html/>".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        File amitDir = tmp.resolve("AMIT").toFile();
        // The last entry of ProjectData.subDir names the subfolder of data that receives the
        // exported files.
        String every = ProjectData.subDir[ProjectData.subDir.length - 1];

        assertTrue(new unzip().unzipArchive(www, amitDir));
        File dataDir = new File(amitDir, "data");
        // mkdirs also creates data itself, which the unpacked archive does not contain.
        new File(dataDir, every).mkdirs();
        Download download = new Download(project);
        // Gzips the users.json that writeUsers wrote into the project folder.
        assertTrue(new Utility().fileToGzip(project.getPathProj() + File.separator + "users.json", dataDir + File.separator + every + File.separator + "users.json.gz"));
        // Writes the .rcp files into the subfolder; its result must be stored before writeInitConf
        // so the written config lists the recipe.
        project.getData().initConf.recipes = download.makeRecipesProc(project, dataDir + File.separator + every, false);
        project.getData().writeInitConf();
        assertTrue(new Utility().fileToGzip(project.getPathProj() + File.separator + "initConf.json", dataDir + File.separator + every + File.separator + "init.conf.gz"));
        download.makeLastDownloadInfo(dataDir + File.separator, false);
        download.makeDeviceConf(dataDir + File.separator);

        assertTrue(new File(amitDir, "index.html").isFile());
        try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(new File(dataDir, every + File.separator + "users.json.gz")))) {
            assertTrue(IOUtils.toString(in, StandardCharsets.UTF_8).contains("operator"));
        }
        try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(new File(dataDir, every + File.separator + "init.conf.gz")))) {
            assertTrue(IOUtils.toString(in, StandardCharsets.UTF_8).contains("Mix"));
        }
        // Mix.rcp is named after the recipe and holds its r1 value 12.
        assertTrue(new String(Files.readAllBytes(new File(dataDir, every + File.separator + "Mix.rcp").toPath()), StandardCharsets.UTF_8).contains("12"));
        assertTrue(new File(dataDir, every + File.separator + "last_download.info").isFile());
        String conf = new String(Files.readAllBytes(new File(dataDir, every + File.separator + "device.conf").toPath()), StandardCharsets.UTF_8);
        // The written device.conf contains the key fullscreen.
        assertTrue(conf.contains("fullscreen"));
    }
}
