/*
 * If ProjectData.debugMode.IsChoice1 is set, opens the modal AddTimelineDialog for the cookie's
 * project, placed relative to the project window when it is open; otherwise shows an ohenDialog.
 * Any exception thrown while building or showing either dialog is caught and passed to
 * data.printStackTrace, so it does not reach the Swing event thread.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.cookie.AddTimelineCookie;
import org.renvimex.myscadaproject.dialogs.AddTimelineDialog;
import org.renvimex.ohen.ohenDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class AddTimelineAction extends AbstractAction implements ActionListener {

    /**
     * Source of the project the new timeline is added to.
     */
    private final AddTimelineCookie context;

    public AddTimelineAction(AddTimelineCookie context) {
        this.context = context;
        ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        putValue(Action.NAME, bundle.getString("ADD-NEW"));
    }

    public void actionPerformed(ActionEvent e) {
        try {
        	
    		if (ProjectData.debugMode.IsChoice1) {
		        AddTimelineDialog dialog = new AddTimelineDialog(WindowManager.getDefault().getMainWindow(), true, context.project);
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
        } catch (Exception ex) {
        	data.printStackTrace(ex);
        }

    }
}
