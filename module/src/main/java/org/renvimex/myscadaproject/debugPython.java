/*
 * Produces Python debug output for a project in two ways. returnJSONPython takes the protected
 * build's script text from downloadProject and turns selected assignment lines into a JSON object.
 * prepareDebug creates the Python project files and fills the script's placeholders with the debug
 * device address and folder paths. It then writes the script into the Python folder and opens that
 * folder as the main IDE project. Both methods work through the shared generatedScript field,
 * which each call overwrites.
 */
package org.renvimex.myscadaproject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jdesktop.swingx.util.OS;
import org.renvimex.datamodule.RenvimexJS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.pythonHelpClass;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.myscadaproject.download.Download;
import org.netbeans.api.project.ProjectManager;
import org.netbeans.api.project.ui.OpenProjects;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;

/**
 * Python counterpart of debugNode: writes renvimex.py into the project's Python folder and can
 * build a JSON description of the project.
 */
public class debugPython {

    private String generatedScript = "";

    public String returnJSONPython(Project project) {

        downloadProject(project);
        String fileContent = "{\n";

        String splitByWs = "\\r?\\n";

        // The text is split on LF or CRLF, so either line ending gives the same lines.
        String[] lines = generatedScript.split(splitByWs);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];

            // One trailing semicolon is dropped so the value can stand as a JSON member. For
            // example, __projectID=5; becomes "projectID":5 followed by a comma.
            if (line != null && line.length() > 0 && (line.charAt(line.length() - 1) == ';')) {
                line = line.substring(0, line.length() - 1);
            }

            // These three checks form an else-if chain, so a line matching __projectID is not also
            // tested for the next two. The alarm checks below are each tested on their own.
            if (line.contains("__projectID")) {
                String line_ = line.replace("__projectID=", "\"projectID\":");
                fileContent += (line_ + ",\n");
            } else if (line.contains("__tablesNew")) {
                String line_ = line.replace("__tablesNew=", "\"communication_tables\":");
                fileContent += (line_ + ",\n");
            } else if (line.contains("__datalogs")) {
                String line_ = line.replace("__datalogs=", "\"datalogs\":");
                fileContent += (line_ + ",\n");
            }

            if (line.contains("__alarmMessages")) {

                // The alarms object is opened by the __alarmMessages line and closed by the
                // __alarmSeverity line. The braces therefore balance only when the script has each
                // of these once, with messages before severity.
                fileContent += "\n\"alarms\":{";

                String line_ = line.replace("__alarmMessages=", "\"message\":");
                fileContent += (line_ + ",\n");
            }
            if (line.contains("__alarmArea")) {
                String line_ = line.replace("__alarmArea=", "\"area\":");

                fileContent += (line_ + ",\n");
            }

            if (line.contains("__alarmDevice")) {
                String line_ = line.replace("__alarmDevice=", "\"device\":");
                fileContent += (line_ + ",\n");
            }

            if (line.contains("__alarmSeverity")) {
                String line_ = line.replace("__alarmSeverity=", "\"severity\":");
                fileContent += (line_);
                fileContent += ("},\n");
            }

            if (line.contains("__aggregatedDlgs")) {
                String line_ = line.replace("__aggregatedDlgs=", "\"aggregatedDatalogs\":");
                fileContent += (line_ + ",\n");
            }
        }

        String version = ProjectDataConstants.getVersion(svgviewTopComponent.class);
        // version is always written last and has no trailing comma, which keeps the comma after
        // every earlier member valid.
        fileContent += "\"version\":\"" + version + "\"";
        fileContent += "\n}\n";
        return fileContent;
    }

    public void prepareDebug(Project project, Boolean protectFile) {

        pythonHelpClass m = new pythonHelpClass();
        m.createProjectFiles(project);


        org.renvimex.datamodule.Utility u = new org.renvimex.datamodule.Utility();

        if (protectFile) {

            downloadProject(project);

        } else {

            RenvimexJS mjs = new RenvimexJS();
            mjs.setIsPython(true);

            generatedScript = mjs.getRenvimexJS(project, new ArrayList(), new ArrayList(), mjs.getRenvimexStream(), true, true);

        }

        // use the IP address of the debug device instead of localhost
        for (ProjectData.device dev : data.devices) {
            // The first device whose alias matches the project's debug device alias supplies the
            // IP for every 127.0.0.1. With no match, localhost stays.
            if (dev.alias.equals(project.getData().settings.debugDeviceAlias)) {
                generatedScript = generatedScript.replace("127.0.0.1", dev.ip);
                break;
            }

        }
        //- nahradit jeste __renviMexDebugUserFiles
        //- tim spravnym adresarem
        String ui = project.getPathProj() + "/Scripts/UserFiles";
        ui = ui.replace("\\", "/");
        String search = "__renviMexDebugUserFiles";
        // Here the placeholder is a bare token replaced everywhere by the path, unlike the quoted
        // assignment searched for in the Node.js script. For example, C:\p\Tank gives
        // C:/p/Tank/Scripts/UserFiles.
        generatedScript = generatedScript.replace(search, ui);

        // default output directory is user.home/UserDir
        String com = System.getProperty("user.home") + File.separator + "UserDir";

        // A configured debug directory replaces the user.home/UserDir default. On Windows its
        // backslashes become slashes before it fills __renviMexDebugOutput.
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

        search = "__renviMexDebugOutput";
        generatedScript = generatedScript.replace(search, com);

        String fileName = "renvimex.py";
        // The script goes into the Python folder rather than Scripts, and that same folder is
        // opened as the IDE project below.
        String urlpath = project.getPathProj() + File.separator + "Python";

        File f = new File(urlpath + File.separator + fileName);
        if (f.exists()) {
            f.delete();
        }

        File f2 = new File(urlpath + File.separator + "renvimex");

        if (f2.exists()) {
            f2.delete();
        }
        u.setFileText(urlpath + File.separator + fileName, generatedScript);

        try {
            FileObject fob = FileUtil.toFileObject(new File(urlpath));
            org.netbeans.api.project.Project clientProject = ProjectManager.getDefault().findProject(fob);

            // The folder is opened only if it is not already open, and it becomes the main project
            // either way.
            if (!OpenProjects.getDefault().isProjectOpen(clientProject)) {
                org.netbeans.api.project.Project[] projects = new org.netbeans.api.project.Project[1];

                projects[0] = clientProject;
                try {
                    if (OpenProjects.getDefault() != null) {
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

    /**
     * isPython is set before prepareProject runs. The resulting script text replaces
     * generatedScript, and a copy of getTrqList is returned.
     */
    private List<String> downloadProject(Project project) {

        Download download = new Download(project, false);
        download.isPython = true;
        download.prepareProject(null, true);
        generatedScript = new String(download.getTextsSCADAMODULE());

        ArrayList<String> data = new ArrayList<String>(download.getTrqList());
        return data;
    }

}
