/*
 * If ProjectData.debugMode.IsChoice6 is set, prepares debug data for the cookie's project with a
 * debugNode. It then opens a modal AddScriptDialog for the cookie's project, element and typeLoc,
 * with a location path built from the cookie's part, subpart and more fields. Otherwise it only
 * shows an ohenDialog.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.cookie.AddScriptCookie;
import org.renvimex.myscadaproject.debugNode;
import org.renvimex.myscadaproject.dialogs.AddScriptDialog;
import org.renvimex.ohen.ohenDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class AddScriptAction extends AbstractAction implements ActionListener {

    /**
     * Supplies project, element, typeLoc and the three path levels used to place the new script.
     */
    private AddScriptCookie context = null;

    public AddScriptAction(AddScriptCookie context) {
        this.context = context;
        ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        putValue(Action.NAME, bundle.getString("ADD-NEW"));
    }

    public void actionPerformed(ActionEvent e) {
    	
    	if (ProjectData.debugMode.IsChoice6) { 

	    	// prepare debug data for the project before adding a script
    		debugNode dn = new debugNode();
            // Runs before the dialog is created, so the dialog sees the prepared debug data.
            dn.prepareDebug(context.project, false);
            
	    	// Builds a slash-prefixed path and stops at the first empty level. Part "A", subpart
	    	// "B", more "C" gives "/A/B/C"; part "A" with an empty subpart gives "/A" even if more
	    	// is set; an empty part gives "". The three fields must not be null, because isEmpty
	    	// is called on them.
	    	String stringTag = "";
	    	if(!context.part.isEmpty()) {
	    		stringTag = "/" + context.part;
	    		if(!context.subpart.isEmpty()) {
		    		stringTag += "/" + context.subpart;
		    		if(!context.more.isEmpty()) {
			    		stringTag += "/" + context.more;
		    		}
	    		}
	    	}
	    	
	    	AddScriptDialog dialog = new AddScriptDialog(WindowManager.getDefault().getMainWindow(), true, context.project, context.element, context.typeLoc, stringTag);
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
