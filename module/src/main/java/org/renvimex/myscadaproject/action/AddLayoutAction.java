/*
 * Action that opens a modal dialog for adding a layout to the project held by its cookie, placing
 * it over ProjectTopComponent when that component is open.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.cookie.AddLayoutCookie;
import org.renvimex.myscadaproject.dialogs.AddLayoutDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class AddLayoutAction extends AbstractAction implements ActionListener {
    /**
     * Final, so the cookie given to the constructor is the one every invocation uses.
     */
    private final AddLayoutCookie context;
    
    public AddLayoutAction(AddLayoutCookie context) {
        this.context = context;
        putValue(NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("ADD-NEW")); 
    }
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Exceptions from creating or showing the dialog are printed through data.printStackTrace
        // and go no further, so the menu invocation ends quietly.
        try {
                final AddLayoutDialog dialog = new AddLayoutDialog( WindowManager.getDefault().getMainWindow(), true, context.project );
                TopComponent projectTC = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if( projectTC!=null) dialog.setLocationRelativeTo( projectTC.getRootPane() );
                dialog.setVisible( true );
        } catch( Exception ex ) {
            data.printStackTrace( ex );
        }
    }    
}
