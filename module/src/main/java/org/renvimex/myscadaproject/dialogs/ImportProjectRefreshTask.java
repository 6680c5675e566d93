/*
 * Runs on the event dispatch thread after a project zip has been unpacked, and puts the result
 * into the project tree. It reads its inputs from the unzip task's fields. With no existing
 * project it creates one from the target directory and adds it. Otherwise it rereads the existing
 * project, repaints the tree and shows any id errors collected while reading. In both cases it
 * checks the export path and selects the project.
 */
package org.renvimex.myscadaproject.dialogs;

import java.util.ArrayList;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;

/**
 * Adds or reloads the imported project in the project tree and selects it.
 */
final class ImportProjectRefreshTask implements Runnable {

    ImportProjectRefreshTask(ImportProjectUnzipTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.project == null) {
            Project nProject = new Project(task.targetDir.getAbsolutePath(), ProjectData.TypeProject);
            ImportProjectMakeDialog.checkExportPath(nProject);
            task.utility.addProject(nProject, null);
            task.utility.selectNode(nProject, null, null, null, null, ProjectData.TypeProject);
        } else {
            ArrayList errors = new ArrayList<>();
            task.project.getData().readProject(errors);
            ImportProjectMakeDialog.checkExportPath(task.project);
            task.utility.repaintStrom();
            task.utility.selectNode(task.project, null, null, null, null, ProjectData.TypeProject);
            if (!errors.isEmpty()) {
                task.dataUtility.showIdError(errors);
            }
        }
    }

    private ImportProjectUnzipTask task;

}
