/*
 * Action that, after a yes/no confirmation, shuts all windows of the cookie's project and then
 * closes the project by name.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.CloseProjectCookie;
import org.openide.windows.WindowManager;

public final class CloseProjectAction extends AbstractAction implements ActionListener {
    private CloseProjectCookie context = null;
    
    public CloseProjectAction(CloseProjectCookie context) {
        this.context = context;
        // The label is the CLOSE-S format string filled with the project name, so it shows the
        // name as it was when the action was built.
        putValue(NAME, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("CLOSE-S"), context.project.getName() )); 
    }
    @Override
    public final void actionPerformed(ActionEvent e) {
        // This fallback is shown in the question if getName throws; the exception is printed and
        // the dialog still appears.
        String projectString = "???";
        try {
            projectString = context.project.getName();
        } catch( Exception ex ) {
            data.printStackTrace( ex );
        }
        // The question and title come from the bundle, shown with a custom icon resource; only
        // YES_OPTION proceeds, and No or closing the dialog leaves the project open.
        int answer = JOptionPane.showConfirmDialog( WindowManager.getDefault().getMainWindow(), String.format( ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("CLOSE-PROJECT-ARE-YOU-SURE-YOU-WANT-TO-CLOSE-IT"),projectString ), ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("CLOSE-PROJECT"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new ImageIcon( getClass().getResource("/org/renvimex/myscadaproject/icon/faq100.png") ) );
        if( answer==JOptionPane.YES_OPTION) {
            // close all editor/object view/debug window related to this project
            Utility util = new Utility();
            // Windows are handled before the project so none of them stays open on a closed
            // project; closeProject then receives the project's name rather than the object.
            util.closeAllWindow(context.project);
            // close it 
            util.closeProject( context.project.getName() );
        }
    }        
}
