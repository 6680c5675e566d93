/*
 * Opens a variable item named by its cookie through a fresh Utility. When the cookie's script flag
 * is set, it always calls openScriptVariable. Otherwise openPlcVariable runs only when
 * ProjectData.debugMode.IsChoice6 is set, and a modal ohenDialog appears in its place when it is
 * not.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.OpenScriptVariableCookie;
import org.renvimex.ohen.ohenDialog;
import org.openide.windows.WindowManager;

public final class OpenScriptVariableAction extends AbstractAction implements ActionListener {

    private OpenScriptVariableCookie context = null;

    public OpenScriptVariableAction(OpenScriptVariableCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-S"), context.name));
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The script flag is tested before IsChoice6, so script variables open whatever that
        // setting is.
        if (context.script) {
            Utility util = new Utility();
            util.openScriptVariable(context.project, context.name);
        } else {
            if (ProjectData.debugMode.IsChoice6) {
              Utility util = new Utility();
              util.openPlcVariable(context.project, context.name);
            } else {
              ohenDialog aboutProjectDialog = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);//false je non-modal
              aboutProjectDialog.setVisible(true);
            }
        }
    }
}
