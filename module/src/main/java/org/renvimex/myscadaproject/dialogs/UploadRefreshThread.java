/*
 * Calls refreshDevices on the upload dialog off the event thread, reaching it through the task,
 * listener and connect task chain.
 */
package org.renvimex.myscadaproject.dialogs;

final class UploadRefreshThread
extends Thread {
    private UploadRefreshTask task;

    UploadRefreshThread(UploadRefreshTask task) {
        this.task = task;
    }

    public final void run() {
        this.task.timerListener.connectTask.dialog.refreshDevices();
    }
}
