/*
 * Menu action that closes the open editor windows of one project through Utility.closeAllWindow.
 * Its caption is the CLOSE-EDITORS-S pattern with the project name inserted by String.format.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.myscadaproject.cookie.CloseProjectCookie;

public final class CloseProjectEditorsAction extends AbstractAction implements ActionListener {

    /**
     * Fixed at construction, so actionPerformed acts on the same project whose name went into the
     * caption.
     */
    private final CloseProjectCookie context;
    
    public CloseProjectEditorsAction(CloseProjectCookie context) {
    	this.context=context;
        ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        
        String mycaption=bundle.getString("CLOSE-EDITORS-S");
        
        mycaption=String.format(mycaption,context.project.getName());
        
        
        putValue(NAME, mycaption);
        
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        new org.renvimex.myscadaproject.Utility().closeAllWindow(context.project,true);
    }   

}
