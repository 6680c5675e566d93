/*
 * Action that shows a modal dialog for adding an advanced trend to the project carried by its
 * cookie, with the menu label taken from the ADD-NEW bundle key.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.myscadaproject.cookie.AddTrendAdvCookie;
import org.renvimex.myscadaproject.dialogs.AddTrendAdvDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class AddTrendAdvAction extends AbstractAction implements ActionListener {
    private AddTrendAdvCookie context = null;
    
    public AddTrendAdvAction(AddTrendAdvCookie context) {
        this.context = context;
        putValue(NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("ADD-NEW")); 
        if(context.overviewClear) {
        }
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Only the cookie's project reaches the dialog; positioning next to ProjectTopComponent
        // happens only if that component can be found by name.
        final AddTrendAdvDialog dialog = new AddTrendAdvDialog( WindowManager.getDefault().getMainWindow(), true, context.project );
        TopComponent projectTC = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if( projectTC!=null) dialog.setLocationRelativeTo( projectTC.getRootPane() );
        dialog.setVisible( true );
    }    
}
