/*
 * Schedules one delayed refresh. After 500 ms the timer runs a ProjectRefreshListener, which is
 * given this starter, once on the Swing event thread.
 */
package org.renvimex.myscadaproject;

import javax.swing.Timer;

final class ProjectRefreshStarter implements Runnable {

    final ProjectTopComponent owner;
    
    ProjectRefreshStarter(ProjectTopComponent owner) {
        this.owner = owner;
    }

    public final void run() {
        // start the refresh once, after a short delay
        Timer timer = new Timer(500, new ProjectRefreshListener(this));
        timer.setRepeats(false);
        timer.start();
    }
}
