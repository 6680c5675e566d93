/*
 * Action that opens a dialog for adding a variable to the cookie's project, choosing between a
 * script variable dialog and a PLC variable dialog by the cookie's script flag.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.myscadaproject.cookie.AddScriptVariableCookie;
import org.renvimex.myscadaproject.dialogs.AddPlcVariableDialog;
import org.renvimex.myscadaproject.dialogs.AddScriptVariableDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class AddScriptVariableAction extends AbstractAction implements ActionListener {
    private AddScriptVariableCookie context = null;
    
    public AddScriptVariableAction(AddScriptVariableCookie context) {
        this.context = context;
        putValue(NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("ADD-NEW")); 
    }
    @Override
    public final void actionPerformed(ActionEvent e) {
        // When script is true the script variable dialog is shown; otherwise the PLC variable
        // dialog is shown, and both are built with the main window as owner and the same project.
        if (context.script) {
            final AddScriptVariableDialog dialog = new AddScriptVariableDialog( WindowManager.getDefault().getMainWindow(), true, context.project );
            TopComponent projectTC = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            // Both branches center the dialog on ProjectTopComponent's root pane only when that
            // component is found, and otherwise leave it at its default position.
            if( projectTC!=null) dialog.setLocationRelativeTo( projectTC.getRootPane() );
            dialog.setVisible( true );
        } else {
            final AddPlcVariableDialog dialog = new AddPlcVariableDialog( WindowManager.getDefault().getMainWindow(), true, context.project );
            TopComponent projectTC = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if( projectTC!=null) dialog.setLocationRelativeTo( projectTC.getRootPane() );
            dialog.setVisible( true );
        }
    }    
}
