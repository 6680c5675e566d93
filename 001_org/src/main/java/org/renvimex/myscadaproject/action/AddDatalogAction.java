/*
 * Context-menu action that opens a modal dialog for adding a datalog to the project held by its
 * cookie, passing along the cookie's script datalog value as well.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.myscadaproject.cookie.AddDatalogCookie;
import org.renvimex.myscadaproject.dialogs.AddDatalogDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class AddDatalogAction extends AbstractAction implements ActionListener {
    private AddDatalogCookie context = null;
    
    public AddDatalogAction(AddDatalogCookie context) {
        this.context = context;
        // The menu label comes from the ADD-NEW key of the action bundle and is set once, when the
        // action is built.
        putValue(NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("ADD-NEW")); 
    }
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The dialog gets the main window as owner and both project and scriptDatalog from the
        // cookie; if ProjectTopComponent is not open it keeps its default position.
        final AddDatalogDialog dialog = new AddDatalogDialog( WindowManager.getDefault().getMainWindow(), true, context.project, context.scriptDatalog);
        TopComponent projectTC = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if( projectTC!=null) dialog.setLocationRelativeTo( projectTC.getRootPane() );
        dialog.setVisible( true );
    }    
}
