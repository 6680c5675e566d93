/*
 * Rebuilds a project's tag references on a separate thread, then closes the dialog shown during
 * the work. run only starts that thread and returns at once, so the caller never waits for the
 * rebuild.
 */
package org.renvimex.myscadaproject.dialogs;

import java.util.HashMap;

import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;

final class TagReferenceRefreshTask implements Runnable {
    final Project project;
    final RefreshingTagReferenceJDialog dialog;

    TagReferenceRefreshTask(RefreshingTagReferenceJDialog dialog, Project project) {
        this.dialog = dialog;
        this.project = project;
    }

    public final void run() {
        new Thread(new Runnable(){
            private TagReferenceRefreshTask owner;

            {
                this.owner = TagReferenceRefreshTask.this;
            }

            public final void run() {
                try {
                    HashMap familyMap = new HashMap<>();
                    Utility myUtility = new Utility();
                    // Reads the project's tags into its own database; the family map is local and
                    // is dropped once this method ends.
                    myUtility.readTagsFromProject(this.owner.project, this.owner.project.getData().db, null, null, null, familyMap, Boolean.valueOf(true), null, false);
                    // CopyTrData runs after the read and before writeTagDb, so the written
                    // database holds the result of both steps.
                    this.owner.project.getData().db.CopyTrData();
                    this.owner.project.getData().writeTagDb();
                    this.owner.dialog.dispose();
                }
                catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }
        }).start();
    }
}
