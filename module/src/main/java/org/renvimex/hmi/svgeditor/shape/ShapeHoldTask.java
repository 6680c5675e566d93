package org.renvimex.hmi.svgeditor.shape;

import java.util.TimerTask;

/**
 * Shows the popup menu of a shape tool after the button was held down.
 */
final class ShapeHoldTask extends TimerTask {

    private final AbstractShape$4 owner;

    ShapeHoldTask(final AbstractShape$4 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showPopupMenu();
    }
}
