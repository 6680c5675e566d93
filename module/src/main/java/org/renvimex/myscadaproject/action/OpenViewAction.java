/*
 * Opens a project's view by passing the cookie's project and view name to Utility.openView. The
 * action label is the localized open pattern filled with the view name.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.OpenViewCookie;

public final class OpenViewAction extends AbstractAction implements ActionListener {

    private OpenViewCookie context = null;

    public OpenViewAction(OpenViewCookie context) {
        this.context = context;
        // The bundle text is a format pattern whose placeholder receives the view name.
        putValue(Action.NAME, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-S"), this.context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // A new Utility instance is created for each invocation.
        Utility util = new Utility();
        util.openView(this.context.project, this.context.name);
    }
}
