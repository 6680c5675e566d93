/*
 * Action that opens a modal dialog for adding a layout view to the cookie's project, labelled from
 * the ADD-NEW bundle key.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.cookie.AddLayoutViewCookie;
import org.renvimex.myscadaproject.dialogs.AddLayoutViewDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class AddLayoutViewAction extends AbstractAction implements ActionListener {
    /**
     * Set once in the constructor; only its project is read when the action runs.
     */
    private final AddLayoutViewCookie context;
    
    public AddLayoutViewAction(AddLayoutViewCookie context) {
        this.context = context;
        putValue(NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("ADD-NEW")); 
    }
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Any exception from building or showing the dialog is caught and printed, so a failure
        // here does not propagate to the caller of actionPerformed.
        try {
                final AddLayoutViewDialog dialog = new AddLayoutViewDialog( WindowManager.getDefault().getMainWindow(), true, context.project );
                TopComponent projectTC = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                // The dialog is positioned relative to ProjectTopComponent's root pane only when
                // that component exists.
                if( projectTC != null) dialog.setLocationRelativeTo( projectTC.getRootPane() );
                dialog.setVisible( true );
        } catch( Exception ex ) {
            data.printStackTrace( ex );
        }
    }    
}
