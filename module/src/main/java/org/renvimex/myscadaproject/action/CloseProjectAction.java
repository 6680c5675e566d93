/*
 * Menu action that closes one project. Its caption is the bundle's CLOSE-S pattern filled with the
 * project name, and a click hands that project to Utility.closeProject.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.myscadaproject.cookie.CloseProjectCookie;

public final class CloseProjectAction extends AbstractAction implements ActionListener {

    private CloseProjectCookie context=null;
    
    public CloseProjectAction(CloseProjectCookie context) {
    	this.context=context;
        ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        
        String mycaption=bundle.getString("CLOSE-S");
        
        // The context and its project must be non-null here, because the name is read while the
        // caption is built.
        mycaption=String.format(mycaption,context.project.getName());
        
        
        putValue(NAME, mycaption);
        
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        new org.renvimex.myscadaproject.Utility().closeProject(context.project);
    }   

}
