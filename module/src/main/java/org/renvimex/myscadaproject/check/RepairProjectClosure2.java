package org.renvimex.myscadaproject.check;

import org.renvimex.datamodule.project.Project;

/**
 * After a view was opened for a repair: waits, off the event thread, until the editor shows the
 * view, then opens the check dialog of the view (CheckViewRunner).
 */
final class RepairProjectClosure2 implements Runnable {

    final Project project;
    /** The view type bundle text; it decides whether the SVG lies under Layouts. */
    final String viewType;
    final String viewName;

    RepairProjectClosure2(Project project, String viewType, String viewName) {
        this.project = project;
        this.viewType = viewType;
        this.viewName = viewName;
    }

    @Override
    public final void run() {
        // Each call starts a new thread for CheckViewRunner, so the caller returns at once and
        // calling run twice starts two runners.
        new Thread(new CheckViewRunner(this)).start();
    }
}
