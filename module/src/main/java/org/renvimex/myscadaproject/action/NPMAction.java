/*
 * When ProjectData.debugMode.IsChoice6 is set, opens a modal NPM dialog on the project's Scripts
 * folder and places it over the project window if that window exists. Otherwise it shows the modal
 * ohenDialog. The action's label is the fixed text "NPM", not a bundle string.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractAction;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.cookie.AddScriptCookie;
import org.renvimex.myscadaproject.shell.NPMDialog;
import org.renvimex.ohen.ohenDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

@SuppressWarnings("serial")
public final class NPMAction extends AbstractAction implements ActionListener {
	
	private final AddScriptCookie context;
	
	public NPMAction(AddScriptCookie context) {
		super();
		this.context = context; 
		putValue(NAME, "NPM");
	}

	public final void actionPerformed(ActionEvent evt) {
            if (ProjectData.debugMode.IsChoice6) {
		try {
		// Path of the project's Scripts folder, handed to the dialog as its working folder.
		String scripts = context.project.getPathProj()+File.separator+ "Scripts";
		NPMDialog ds = new NPMDialog(WindowManager.getDefault().getMainWindow(), true, scripts, context.project);
		// Looks up the window by its id; when it is not found, the dialog keeps its default
		// position.
		TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
		if (tc!=null) ds.setLocationRelativeTo(tc.getRootPane());
		// Any exception while building or showing the dialog is swallowed, so a failure shows no
		// message to the user.
		ds.setVisible(true);} catch (Exception e){}
            } else {
		ohenDialog w= new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
		w.setVisible(true);		
            }
	}

}
