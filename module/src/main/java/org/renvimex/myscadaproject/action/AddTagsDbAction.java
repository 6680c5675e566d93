/*
 * Action labelled by CTL_AddTagsDbAction that opens the tags database dialog for the cookie's
 * project with its last argument false.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.cookie.AddTagsDbCookie;
import org.renvimex.myscadaproject.dialogs.AddTagsDbDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class AddTagsDbAction extends AbstractAction implements ActionListener {
    private AddTagsDbCookie context = null;
    
    public AddTagsDbAction(AddTagsDbCookie context ) {
        this.context = context;
        putValue(NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle" ).getString( "CTL_AddTagsDbAction" )); 
    }
    
    @Override
    public final void actionPerformed( ActionEvent e ) {
        try {
                // AddCleanTagsDbAction builds the same dialog with true in this position; here
                // false is passed, and everything else is identical.
                final AddTagsDbDialog dialog = new AddTagsDbDialog( WindowManager.getDefault().getMainWindow(), true, context.project, false);
                TopComponent projectTC = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if( projectTC!=null) dialog.setLocationRelativeTo( projectTC.getRootPane() );
                dialog.setVisible( true );
        } catch( Exception ex ) {
            // Failures while the dialog is built or shown are printed and swallowed, so the action
            // returns normally.
            data.printStackTrace( ex );
        }
    }
}
