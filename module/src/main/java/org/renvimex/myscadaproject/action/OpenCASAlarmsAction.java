/*
 * Opens the CAS alarm settings of the context's project by delegating to Utility.openCASAlarm.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.OpenCASAlarmsCookie;

public final class OpenCASAlarmsAction extends AbstractAction implements ActionListener{
    
    /**
     * Supplies the project whose CAS alarm settings are opened.
     */
    private OpenCASAlarmsCookie context = null;
    
    /**
     * Akce pro otevreni CASAlarm vlastnosti.
     * @param context 
     */
    public OpenCASAlarmsAction(OpenCASAlarmsCookie context) {
        this.context = context;
        putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-CAS-ALARMS"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // A new Utility is created on each call, so this action keeps no state between
        // invocations.
        Utility util = new Utility();
        util.openCASAlarm(context.project);
    }
}
