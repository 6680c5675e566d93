package org.renvimex.myscadaproject;

/**
 * Handed to WindowManager.invokeWhenUIReady by ProjectTopComponent.componentOpened(). Once the
 * main window is shown it starts the DelayedStartupTask, which after a short delay runs the
 * DesignerStartupListener (closes leftover windows, offers a new project when there is none).
 */
final class DelayedStartupStarter implements Runnable {

    final ProjectTopComponent component;

    DelayedStartupStarter(ProjectTopComponent component) {
        this.component = component;
    }

    @Override
    public final void run() {
        new DelayedStartupTask(this.component).run();
    }
}
