/*
 * Queued on the Swing event thread by UploadTimerListener, run hands the device refresh to a new
 * UploadRefreshThread and returns.
 */
package org.renvimex.myscadaproject.dialogs;

final class UploadRefreshTask implements Runnable {
    final UploadTimerListener timerListener;

    UploadRefreshTask(UploadTimerListener timerListener) {
        this.timerListener = timerListener;
    }

    public final void run() {
        new UploadRefreshThread(this).start();
    }
}
