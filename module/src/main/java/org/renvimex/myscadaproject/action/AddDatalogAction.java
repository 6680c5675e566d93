/*
 * Context action labelled with the ADD-NEW bundle string that opens a modal add-datalog dialog
 * over the main window for the cookie's project. When the cookie's scriptDatalog flag is set and
 * ProjectData.debugMode.IsChoice6 is false, it shows an ohenDialog instead.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.cookie.AddDatalogCookie;
import org.renvimex.myscadaproject.dialogs.AddDatalogDialog;
import org.renvimex.ohen.ohenDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class AddDatalogAction extends AbstractAction implements ActionListener {

    /**
     * Cookie from the selected node; supplies the project and the scriptDatalog flag passed to the
     * dialog.
     */
    private AddDatalogCookie context = null;

    public AddDatalogAction(AddDatalogCookie context) {
        this.context = context;
        ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        putValue(Action.NAME, bundle.getString("ADD-NEW"));
    }

    public void actionPerformed(ActionEvent e) {
    	// Both branches show modal dialogs, so setVisible blocks until the dialog closes.
    	if(context.scriptDatalog && !ProjectData.debugMode.IsChoice6) {
    		ohenDialog dialog = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
	        dialog.setVisible(true);
    	}
    	else {
	        AddDatalogDialog dialog = new AddDatalogDialog(WindowManager.getDefault().getMainWindow(), true, context.project, context.scriptDatalog);
	        //DEFAULT LOCATION TO CENTER
	        TopComponent pr = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
	        // If the project window is not found, the dialog keeps its default position.
	        if (pr != null) {
	            dialog.setLocationRelativeTo(pr.getRootPane());
	        }
	        dialog.setVisible(true);
    	}
    }
}
