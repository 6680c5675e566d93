/*
 * Opens a ScriptAccessTopComponent for the cookie's project, named after the project and the
 * localized accesses element text.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.cookie.OpenScriptAccessCookie;
import org.renvimex.myscadaproject.script.ScriptAccessTopComponent;

public final class OpenScriptAccessAction extends AbstractAction implements ActionListener {

    private OpenScriptAccessCookie context = null;

    public OpenScriptAccessAction(OpenScriptAccessCookie context) {
        this.context = context;
        putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-ACCESS"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // A new window is created on every call; unlike the other open actions, this one does not
        // search for an already open one.
        ScriptAccessTopComponent win = new ScriptAccessTopComponent(this.context.project);
        // Uses " - " alone as the separator, so project "P" gives "P - " + element text, with no
        // file separator.
        win.setName(this.context.project.getName() + " - " + ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("ELEMENT-Accesses"));
        win.open();
        win.requestActive();
    }
}
