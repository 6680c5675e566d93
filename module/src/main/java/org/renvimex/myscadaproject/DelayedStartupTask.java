/*
 * Schedules a one-shot Swing timer that, 500 ms after run() is called, hands this task to
 * DesignerStartupListener, which reaches the project component through it.
 */
package org.renvimex.myscadaproject;

import javax.swing.Timer;

final class DelayedStartupTask implements Runnable {
    final ProjectTopComponent projectComponent;

    DelayedStartupTask(ProjectTopComponent component) {
        this.projectComponent = component;
    }

    @Override
    public final void run() {
        Timer timer = new Timer(500, new DesignerStartupListener(this));
        timer.setRepeats(false);
        timer.start();
    }
}
