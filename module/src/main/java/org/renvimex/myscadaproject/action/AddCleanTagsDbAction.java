/*
 * Action labelled by the CTL_AddCleanTagsDbAction key that opens the tags database dialog for the
 * cookie's project with its last argument set to true.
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

public final class AddCleanTagsDbAction extends AbstractAction implements ActionListener {
    private AddTagsDbCookie context = null;
    
    public AddCleanTagsDbAction(AddTagsDbCookie context ) {
        this.context = context;
        putValue(NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle" ).getString( "CTL_AddCleanTagsDbAction")); 
    }
    
    @Override
    public final void actionPerformed( ActionEvent e ) {
        try {
                // This is the same dialog as in AddTagsDbAction, which passes false here; any
                // exception while building or showing it is printed through data.printStackTrace
                // instead of reaching the caller.
                final AddTagsDbDialog dialog = new AddTagsDbDialog( WindowManager.getDefault().getMainWindow(), true, context.project, true);
                TopComponent projectTC = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                // Without an open ProjectTopComponent the dialog keeps its default location.
                if( projectTC!=null) dialog.setLocationRelativeTo( projectTC.getRootPane() );
                dialog.setVisible( true );
        } catch( Exception ex ) {
            data.printStackTrace( ex );
        }
    }
}
