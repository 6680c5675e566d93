/*
 * Brings the devices window to the front, or creates it when none is open. It has no context: any
 * open DeviceTopComponent is reused whatever its name, so a new one is created only when no window
 * of that class is open.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.device.DeviceTopComponent;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class OpenDeviceAction extends AbstractAction implements ActionListener {

    /**
     * Only the localized label is set; the action needs no project.
     */
    public OpenDeviceAction() {
        putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-DEVICES"));
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        //nazev okna se zarizenimi
        String txt = "Devices";
        //je okno jiz otevrene
        boolean open = false;
        // The fixed name "Devices" is only applied on creation, because the search below matches
        // by class alone.
        for(Mode mode: WindowManager.getDefault().getModes()) {
            TopComponent[] opened = WindowManager.getDefault().getOpenedTopComponents(mode);
            for (TopComponent opened1 : opened) {
                if (opened1.getClass() == DeviceTopComponent.class) {
                    open = true;
                    opened1.open();
                    opened1.requestActive();
                    break;
                }
            }
        }
        //kdyz okno neni otevrene - otevre ho
        if(!open) {
            DeviceTopComponent comp = new DeviceTopComponent();
            comp.setName(txt);
            // Both device views are loaded before open and requestActive.
            comp.showDevices();
            comp.showDevicesOnline();
            comp.open();
            comp.requestActive();
        }
    }
}
