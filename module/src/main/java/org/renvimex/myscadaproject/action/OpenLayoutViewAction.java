/*
 * Opens a project's layout view by handing the cookie's project and layout name to
 * Utility.openLayoutView. The action label is the localized open pattern filled with that name.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.OpenLayoutViewCookie;

public final class OpenLayoutViewAction extends AbstractAction implements ActionListener {

    /**
     * Set once in the constructor; supplies both the label's name and the arguments of the open
     * call.
     */
    private final OpenLayoutViewCookie context;

    public OpenLayoutViewAction(OpenLayoutViewCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-S"), this.context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // A new Utility instance is created for each call.
        Utility util = new Utility();
        util.openLayoutView(this.context.project, this.context.name);
    }
}
