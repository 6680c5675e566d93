/*
 * Defines a menu action that opens the script attached to a view. The action is titled from the
 * bundle's OPEN-SCRIPT pattern with the view name. Each invocation hands openScript.openScriptFile
 * the file <project folder>/<name>.svg.js with the flags true, false, false.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.editor.svgeditor.toolbar.openScript;
import org.renvimex.myscadaproject.cookie.OpenViewCookie;

public final class OpenViewScriptAction extends AbstractAction implements ActionListener {

    private final OpenViewCookie context;

    public OpenViewScriptAction(OpenViewCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-SCRIPT"), context.name));
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        openScript scriptOpener = new openScript();
        // For example, view "main" resolves to main.svg.js directly in the project folder, not
        // under Scripts.
        scriptOpener.openScriptFile(new File(context.project.getPathProj(), context.name + ".svg.js"), true, false, false);
    }
}
