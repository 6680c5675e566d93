package org.renvimex.myscadaproject.device;

import javax.swing.Timer;

import org.renvimex.datamodule.bonjour.BonjourEvent;
import org.renvimex.datamodule.bonjour.BonjourEventListener;

/**
 * Bridges Bonjour discovery events to the owning pane, collapsing a burst of events into one
 * delayed refresh.
 */
final class DeviceTopComponentClosure
implements BonjourEventListener {
    final DeviceTopComponent this$0;

    DeviceTopComponentClosure(DeviceTopComponent componentPane) {
        this.this$0 = componentPane;
    }

    public final void BonjourEventListener(BonjourEvent event) {
        // While a refresh is pending, later events are dropped; the single-shot 500 ms timer fires
        // once after the first event.
        if (this.this$0.timer == null || !this.this$0.timer.isRunning()) {
            this.this$0.timer = new Timer(500, new DeviceRefreshAction(this));
            this.this$0.timer.setRepeats(false);
            this.this$0.timer.start();
        }
    }
}
