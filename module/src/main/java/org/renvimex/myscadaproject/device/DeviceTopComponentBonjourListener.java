/*
 * Coalesces Bonjour events into one delayed DeviceRefreshAction. Each event starts a 500 ms
 * one-shot Swing timer stored on the shared top component, unless a timer there is still pending.
 */
package org.renvimex.myscadaproject.device;

import javax.swing.Timer;

import org.renvimex.datamodule.bonjour.BonjourEvent;
import org.renvimex.datamodule.bonjour.BonjourEventListener;

final class DeviceTopComponentBonjourListener
implements BonjourEventListener {
    final DeviceTopComponent topComponent;

    DeviceTopComponentBonjourListener(DeviceTopComponent componentPane) {
        this.topComponent = componentPane;
    }

    public final void BonjourEventListener(BonjourEvent event) {
        // Events arriving while the timer runs are dropped, so a burst yields one action.
        if (this.topComponent.timer == null || !this.topComponent.timer.isRunning()) {
            this.topComponent.timer = new Timer(500, new DeviceRefreshAction(this));
            // Without this the timer would repeat every 500 ms.
            this.topComponent.timer.setRepeats(false);
            this.topComponent.timer.start();
        }
    }
}
