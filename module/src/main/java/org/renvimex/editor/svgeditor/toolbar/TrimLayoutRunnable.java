/*
 * Passes each area label its own current width and height with zero offsets, lays out the panel's
 * views again, then schedules one refresh through TrimRefreshListener 500 ms later.
 */
package org.renvimex.editor.svgeditor.toolbar;

import javax.swing.Timer;

final class TrimLayoutRunnable implements Runnable {

    final TrimElementsJPanel panel;

    TrimLayoutRunnable(TrimElementsJPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        ((AreaLabel) panel.jLabelAreaLeft).setSize(0, 0, panel.jLabelAreaLeft.getWidth(), panel.jLabelAreaLeft.getHeight());
        ((AreaLabel) panel.jLabelAreaRight).setSize(0, 0, panel.jLabelAreaRight.getWidth(), panel.jLabelAreaRight.getHeight());

        panel.relayoutViews();

        Timer timer = new Timer(500, new TrimRefreshListener(this));
        // Single-shot, so the refresh runs once.
        timer.setRepeats(false);
        timer.start();
    }
}
