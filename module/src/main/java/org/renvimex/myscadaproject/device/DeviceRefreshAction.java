package org.renvimex.myscadaproject.device;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fired by the one-shot timer that DeviceTopComponentBonjourListener starts on a Bonjour event: rebuilds
 * the online device table once for the whole burst of events. The timer fires on the event
 * thread, so the table is changed there.
 */
final class DeviceRefreshAction implements ActionListener {

    private final DeviceTopComponentBonjourListener owner;

    DeviceRefreshAction(DeviceTopComponentBonjourListener owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Rebuilds the whole online table from the current host list, so an extra firing only
        // repeats the same rebuild.
        owner.topComponent.showDevicesOnline();
    }
}
