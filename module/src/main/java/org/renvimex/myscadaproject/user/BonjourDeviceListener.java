package org.renvimex.myscadaproject.user;

import javax.swing.Timer;

import org.renvimex.datamodule.bonjour.BonjourEvent;
import org.renvimex.datamodule.bonjour.BonjourEventListener;

/**
 * A listener for Bonjour (mDNS) events that defers the refresh operation.
 * <p>
 * When a Bonjour event arrives and no timer is running, a one-shot timer is started;
 * events arriving while it runs are ignored, so bursts of events lead to a single
 * deferred refresh.
 * </p>
 */
final class BonjourDeviceListener implements BonjourEventListener {

    /**
     * Reference to the parent dialog instance whose timer state is used
     * and whose device list is refreshed.
     */
    final LoadJDialog dialog;

    /**
     * Constructs a new BonjourDeviceListener.
     *
     * @param dialog The {@code LoadJDialog} instance that will handle the refresh logic.
     */
    BonjourDeviceListener(LoadJDialog dialog) {
        // The pending timer lives on the dialog rather than on this listener, so every listener
        // built for the same dialog shares one pending-refresh check, and each event reads and
        // replaces that field. No null check is made here; a null dialog fails with a
        // NullPointerException only when the first event arrives.
        this.dialog = dialog;
    }

    /**
     * Called when a Bonjour event occurs (e.g., a device is discovered or resolved).
     * Starts a deferred refresh unless one is already pending.
     *
     * @param bonjourEvent The event object containing Bonjour details.
     */
    @Override
    public void BonjourEventListener(BonjourEvent bonjourEvent) {

        // Only start a new timer if none is pending.
        if (dialog.timer == null || !dialog.timer.isRunning()) {

            // Create a new timer instance firing after 500 ms.
            // The listener is the action to be performed when the timer fires.
            dialog.timer = new Timer(500, new DeferredLoadListener(this));

            // Set the timer to run only once after the delay period expires.
            dialog.timer.setRepeats(false);

            // Start the countdown.
            dialog.timer.start();
        }
    }
}
