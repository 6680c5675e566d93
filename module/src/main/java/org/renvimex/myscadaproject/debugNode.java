/*
 * Prepares a Node.js debug run inside a project's Scripts folder. prepareDebug first makes sure
 * NODE_PATH names the node modules directory, and sets up the IDE project files the first time. It
 * then builds the script text, substitutes the debug device address and folder paths, and writes
 * the result. Last, it opens Scripts as an IDE project. The text passes between these steps in
 * generatedScript, which every call rebuilds from scratch.
 */
package org.renvimex.myscadaproject;

import java.io.File;
import java.util.ArrayList;

import org.jdesktop.swingx.util.OS;
import org.renvimex.datamodule.RenvimexJS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.files.zip.loader;
import org.renvimex.myscadaproject.download.Download;
import org.renvimex.myscadaproject.download.DownloadUtility;
import org.netbeans.api.project.ProjectManager;
import org.netbeans.api.project.ui.OpenProjects;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;

/**
 * Prepares the Scripts folder of a project for a Node.js debug run: writes renvimex.js with debug
 * paths filled in and opens the folder as the main IDE project.
 */
public class debugNode {

    private String generatedScript = "";

    public void prepareDebug(Project project, Boolean protectFile) {

        // make sure NODE_PATH points to the node modules directory
        try {
            String nod = System.getenv("NODE_PATH");

            // The variable is set only when it is absent or differs, so a matching value is left
            // alone. A failure here is logged and the rest of the method still runs.
            if (nod == null || !nod.equals(data.getNodeModulesDir())) {
                (new org.renvimex.datamodule.Utility()).setEnv("NODE_PATH", data.getNodeModulesDir());
            }

        } catch (Exception e) {
            data.printStackTrace(e);
        }
        String urlpathproj = project.getPathProj() + File.separator + "Scripts";
        String urlpath = urlpathproj + File.separator + "nbproject";

        File f = new File(urlpath);

        // The only test is whether nbproject exists, so package.json and project.xml are written
        // once and a later project rename does not reach them. The project.xml declares a client
        // project type, which lets ProjectManager recognize the folder below.
        if (!f.exists()) {

            loader.createNbproject(urlpath);

            (new DownloadUtility()).writeStringToFile(project.getPathProj() + File.separator + "Scripts" + File.separator + "package.json", String.format("{\n"
                    + "    \"name\": \"%s\",\n"
                    + "    \"version\": \"1.0.0\",\n"
                    + "    \"keywords\": [\"util\", \"functional\", \"server\", \"client\", \"browser\"],\n"
                    + "    \"author\": \"asmith\",\n"
                    + "    \"contributors\": [],\n"
                    + "    \"dependencies\": {}\n"
                    + "}", project.getName()));

            (new DownloadUtility()).writeStringToFile(project.getPathProj() + File.separator + "Scripts" + File.separator + "nbproject" + File.separator + "project.xml", String.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<project xmlns=\"http://www.netbeans.org/ns/project/1\">\n"
                    + "    <type>org.netbeans.modules.web.clientproject</type>\n"
                    + "    <configuration>\n"
                    + "        <data xmlns=\"http://www.netbeans.org/ns/clientside-project/1\">\n"
                    + "            <name>%s</name>\n"
                    + "        </data>\n"
                    + "    </configuration>\n"
                    + "</project>", project.getName()));
        }

        org.renvimex.datamodule.Utility u = new org.renvimex.datamodule.Utility();

        // With protectFile the script comes from the Download build; otherwise RenvimexJS generates
        // it directly.
        if (protectFile) {
            Download download = new Download(project, false);
            download.prepareProject(null, true);
            generatedScript = new String(download.getTextsSCADAMODULE());

            ArrayList<String> data = new ArrayList<String>(download.getTrqList());

        } else {
            RenvimexJS mjs = new RenvimexJS();

            generatedScript = mjs.getRenvimexJS(project, new ArrayList(), new ArrayList(), mjs.getRenvimexStream(), true, false);

        }

        // use the IP address of the debug device instead of localhost
        for (ProjectData.device dev : data.devices) {
            if (dev.alias.equals(project.getData().settings.debugDeviceAlias)) {
                generatedScript = generatedScript.replace("127.0.0.1", dev.ip);
                break;
            }

        }
        //- nahradit jeste __renviMexDebugUserFiles
        //- tim spravnym adresarem
        String ui = project.getPathProj() + "/Scripts/UserFiles";
        // Backslashes become forward slashes so the path can sit inside a quoted JavaScript string
        // without escapes. For example, C:\p\Tank gives C:/p/Tank/Scripts/UserFiles.
        ui = ui.replace("\\", "/");
        String search = "__mySCADADebugUserFiles=\"\";";
        String replace = "__renviMexDebugUserFiles=\"" + ui + "\";";
        // Only the exact empty assignment is matched; it is written back under the
        // __renviMexDebugUserFiles name with the path filled in. If the text lacks that exact
        // line, nothing changes.
        generatedScript = generatedScript.replace(search, replace);

        String ui2 = project.getPathProj() + "/Scripts/Includes";
        ui2 = ui2.replace("\\", "/");
        String search2 = "__mySCADADebugIncludes=\"\";";
        String replace2 = "__renviMexDebugIncludes=\"" + ui2 + "\";";
        generatedScript = generatedScript.replace(search2, replace2);

        // default output directory is user.home/UserDir
        String com = System.getProperty("user.home") + File.separator + "UserDir";

        // A debug directory set in the project settings replaces the user.home default.
        if (project.getData().settings.debugDirectory != null) {
            com = project.getData().settings.debugDirectory.getAbsolutePath();
        }

        if (OS.isWindows()) {
            com = com.replace("\\", "/");
        }

        // a failure to create the output directory is ignored
        try {
            File f2 = new File(com);
            f2.mkdirs();
        } catch (Exception e) {

        }

        search = "__mySCADADebugOutput=\"\";";
        replace = "__renviMexDebugOutput=\"" + com + "\";";
        generatedScript = generatedScript.replace(search, replace);

        // Old renvimex.js and renvimex entries are removed before the new file is written.
        f = new File(urlpathproj + File.separator + "renvimex.js");
        if (f.exists()) {
            f.delete();
        }

        File f2 = new File(urlpathproj + File.separator + "renvimex");

        if (f2.exists()) {
            f2.delete();
        }

        u.setFileText(urlpathproj + File.separator + "renvimex.js", generatedScript);

        try {
            // toFileObject maps the Scripts folder into the IDE filesystem so ProjectManager can
            // look up the project it holds.
            FileObject fob = FileUtil.toFileObject(new File(urlpathproj));
            org.netbeans.api.project.Project clientProject = ProjectManager.getDefault().findProject(fob);

            // The project is opened only when it is not already open, but setMainProject below
            // runs either way, so a repeat call just makes it the main project again.
            if (!OpenProjects.getDefault().isProjectOpen(clientProject)) {
                org.netbeans.api.project.Project[] projects = new org.netbeans.api.project.Project[1];

                projects[0] = clientProject;
                try {
                    if (OpenProjects.getDefault() != null) {
                        // The two true arguments ask OpenProjects to open subprojects as well and
                        // to show progress.
                        OpenProjects.getDefault().open(projects, true, true);
                    }
                } catch (Exception e) {
                }
            }

            OpenProjects.getDefault().setMainProject(clientProject);

        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

}
