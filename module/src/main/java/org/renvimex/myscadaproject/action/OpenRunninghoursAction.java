/*
 * Defines a menu action that opens the running-hours item named by its cookie. The constructor
 * titles the action from the bundle's OPEN-S pattern, and each invocation has a fresh Utility open
 * the item from the cookie's project and name.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.OpenRunninghoursCookie;

public final class OpenRunninghoursAction extends AbstractAction implements ActionListener {

    private final OpenRunninghoursCookie context;

    public OpenRunninghoursAction(OpenRunninghoursCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-S"), context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // A new Utility is made for each invocation, so the action keeps no state between clicks.
        Utility util = new Utility();
        util.openRunninghours(context.project, context.name);
    }
}
