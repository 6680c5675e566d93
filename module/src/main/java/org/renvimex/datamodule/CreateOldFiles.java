package org.renvimex.datamodule;

import java.io.File;

import org.renvimex.datamodule.project.Project;

/**
 * Puts the project's files of the older runtime format (the CSV tables the older runtimes read)
 * into a download folder, for devices that still run such a runtime. A file that the download
 * already wrote into the folder is kept.
 */
public class CreateOldFiles {

    /** The tables of the older runtime format, as they lie in the project folder. */
    public static final String[] OLD_FILES = {"connections.csv", "views.csv", "datalogs.csv", "trends.csv", "trendsAdv.csv",
        "alarms.csv", "alarmsConnection.csv", "cas.csv", "tags.csv", "scripts.csv", "groups.csv", "initValue.csv"};

    /** Copies each old-format table of the project that the output folder lacks; returns how many. */
    public int createOldFiles(Project project, String outputDir) {
        if (project == null || outputDir == null) {
            return 0;
        }
        File out = new File(outputDir);
        out.mkdirs();
        Utility u = new Utility();
        int n = 0;
        for (String name : OLD_FILES) {
            File src = new File(project.getPathProj(), name);
            File dst = new File(out, name);
            if (src.isFile() && !dst.exists() && u.fileCopy(src.getAbsolutePath(), dst.getAbsolutePath())) {
                n++;
            }
        }
        return n;
    }
}
