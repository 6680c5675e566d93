/*
 * Opens a variable definition of a project through Utility. The cookie's script flag chooses
 * between the script-variable view and the PLC-variable view, and both receive the project and
 * name.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.OpenScriptVariableCookie;

public final class OpenScriptVariableAction extends AbstractAction implements ActionListener {

    private OpenScriptVariableCookie context = null;

    public OpenScriptVariableAction(OpenScriptVariableCookie context) {
        this.context = context;
        // The localized pattern is filled with the variable name.
        putValue(Action.NAME, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-S"), this.context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // When true, the script-variable view opens; when false, the PLC-variable view opens.
        if(this.context.script) {
            Utility util = new Utility();
            util.openScriptVariable(this.context.project, this.context.name);
        } else {
            Utility util = new Utility();
            util.openPlcVariable(this.context.project, this.context.name);
        }
    }
}
