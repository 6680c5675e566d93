/*
 * Action that prepares the project for debugging and then opens a modal dialog for adding a script
 * at the location described by its cookie.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.myscadaproject.cookie.AddScriptCookie;
import org.renvimex.myscadaproject.debugNode;
import org.renvimex.myscadaproject.dialogs.AddScriptDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class AddScriptAction extends AbstractAction implements ActionListener {
    private AddScriptCookie context = null;
    
    public AddScriptAction(AddScriptCookie context) {
        this.context = context;
        putValue(NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("ADD-NEW")); 
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        debugNode debugNodeTC = new debugNode();
        // prepareDebug runs before the dialog is built, with false as its second argument, so its
        // work is finished before the user enters anything.
        debugNodeTC.prepareDebug( context.project, false );
        // An empty part adds nothing to the path; otherwise it is prefixed with the platform
        // separator, so part sub becomes /sub on Unix or \sub on Windows.
        final AddScriptDialog dialog = new AddScriptDialog( WindowManager.getDefault().getMainWindow(), true, context.project, context.element, context.typeLoc, (context.part.isEmpty()?"":File.separator + context.part) );
        TopComponent projectTC = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if( projectTC!=null) dialog.setLocationRelativeTo( projectTC.getRootPane() );
        dialog.setVisible( true );
    }    
}
