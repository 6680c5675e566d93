package org.renvimex.hmi.svgeditor.shape;

import java.util.TimerTask;

/**
 * Shows the popup menu of a shape tool after the button was held down.
 */
final class ShapeHoldTask extends TimerTask {

    private final ShapeToolPopupMouseListener owner;

    ShapeHoldTask(final ShapeToolPopupMouseListener owner) {
        this.owner = owner;
    }

    /**
     * Runs on the timer's own thread, and showPopupMenu passes the Swing work to the event
     * dispatch thread.
     */
    @Override
    public void run() {
        owner.showPopupMenu();
    }
}
