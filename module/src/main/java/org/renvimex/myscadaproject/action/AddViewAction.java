/*
 * Action that opens a modal dialog for adding a view to the cookie's project, placed over
 * ProjectTopComponent when that component is open.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.cookie.AddViewCookie;
import org.renvimex.myscadaproject.dialogs.AddViewDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class AddViewAction extends AbstractAction implements ActionListener {
    private AddViewCookie context = null;
    
    public AddViewAction(AddViewCookie context) {
        this.context = context;
        putValue(NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("ADD-NEW")); 
        // Only when the cookie's overviewClear flag is set does the action carry an extra svgopen
        // property holding a single space; AbstractAction keeps it in its key/value map for anyone
        // who reads it with getValue.
        if(context.overviewClear) {
            putValue("svgopen", " ");
        }
    }
    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
                final AddViewDialog dialog = new AddViewDialog( WindowManager.getDefault().getMainWindow(), true, context.project );
                TopComponent projectTC = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if( projectTC!=null) dialog.setLocationRelativeTo( projectTC.getRootPane() );
                dialog.setVisible( true );
        } catch (Exception ex ) {
            // Exceptions are printed through data.printStackTrace rather than thrown.
            data.printStackTrace(ex);
        }
    }    
}
