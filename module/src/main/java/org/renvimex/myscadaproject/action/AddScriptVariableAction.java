/*
 * Picks one of three modal dialogs for the cookie's project. AddScriptVariableDialog opens when
 * the cookie's script flag is set; otherwise AddPlcVariableDialog opens when
 * ProjectData.debugMode.IsChoice6 is set; otherwise an ohenDialog is shown. The script branch
 * never checks the debug mode flag. Both variable dialogs are placed relative to the project
 * window when it is open.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.cookie.AddScriptVariableCookie;
import org.renvimex.myscadaproject.dialogs.AddPlcVariableDialog;
import org.renvimex.myscadaproject.dialogs.AddScriptVariableDialog;
import org.renvimex.ohen.ohenDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class AddScriptVariableAction extends AbstractAction implements ActionListener {

    /**
     * Supplies the project and the script flag that decides which variable dialog opens.
     */
    private AddScriptVariableCookie context = null;

    public AddScriptVariableAction(AddScriptVariableCookie context) {
        this.context = context;
        ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        putValue(Action.NAME, bundle.getString("ADD-NEW"));
    }

    public void actionPerformed(ActionEvent e) {
    	if(context.script) {
	        AddScriptVariableDialog dialog = new AddScriptVariableDialog(WindowManager.getDefault().getMainWindow(), true, context.project);
	        //DEFAULT LOCATION TO CENTER
	        TopComponent pr = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
	        if (pr != null) {
	            dialog.setLocationRelativeTo(pr.getRootPane());
	        }
	        dialog.setVisible(true);
    	}
    	else {
    		// Reached only for non-script variables; the mode flag decides between the PLC
    		// variable dialog and the ohenDialog.
    		if(ProjectData.debugMode.IsChoice6) { 
	    		AddPlcVariableDialog dialog = new AddPlcVariableDialog(WindowManager.getDefault().getMainWindow(), true, context.project);
		        //DEFAULT LOCATION TO CENTER
		        TopComponent pr = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
		        // Without the project window, the dialog keeps its default location.
		        if (pr != null) {
		            dialog.setLocationRelativeTo(pr.getRootPane());
		        }
		        dialog.setVisible(true);
    		}
    		else {
    			ohenDialog dialog = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
    	        dialog.setVisible(true);
    		}
    	}
    }
}
