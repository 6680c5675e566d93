/*
 * Opens a project's HTML script through the shared Utility helper, passing along the project,
 * script name and layout carried by the cookie.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.OpenHTMLViewCookie;

public final class OpenEditorHtmlAction extends AbstractAction implements ActionListener {

    private OpenHTMLViewCookie context = null;

    public OpenEditorHtmlAction(OpenHTMLViewCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("SCRIPT-S"), this.context.name));
        // Stores the full path (project path, separator char, name) in the action's value map
        // under the key "svghtmlopen", where getValue can read it.
        putValue("svghtmlopen", this.context.project.getPathProj()+File.separatorChar+this.context.name);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Utility util = new Utility();
        // The third argument is passed as null; only the cookie's layout varies the call.
        util.openScript(this.context.project, this.context.name, null, this.context.layout);
    }
}
