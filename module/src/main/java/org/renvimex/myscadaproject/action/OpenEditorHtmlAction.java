/*
 * Opens a project script in the script editor through Utility.openScript when
 * ProjectData.debugMode.IsChoice6 is set; otherwise it shows the modal ohenDialog. The constructor
 * stores the menu label and, under the key "svghtmlopen", the full path formed from the project
 * path and the script name.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractAction;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.myscadaproject.cookie.OpenHTMLViewCookie;
import org.renvimex.ohen.ohenDialog;
import org.openide.windows.WindowManager;

@SuppressWarnings("serial")
public final class OpenEditorHtmlAction extends AbstractAction implements ActionListener {
	
    private OpenHTMLViewCookie context=null;
	
    public OpenEditorHtmlAction(OpenHTMLViewCookie context) {
        this.context=context;
        putValue(NAME, String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("SCRIPT-S"), context.name));				
        putValue("svghtmlopen", context.project.getPathProj()+File.separator+context.name);						
    }

    public final void actionPerformed(ActionEvent evt) {
        // Fully qualified because the imported Utility is the datamodule class, not the
        // myscadaproject class that provides openScript.
        if (ProjectData.debugMode.IsChoice6) new org.renvimex.myscadaproject.Utility().openScript(context.project, context.name, null, context.layout);
        else
        {
		ohenDialog w= new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
		w.setVisible(true);		
        }
    }

}
