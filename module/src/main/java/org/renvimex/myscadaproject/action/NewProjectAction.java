/*
 * Opens the modal new-project dialog, passing the project from the context, after setting a
 * toolbar icon and a localized label in the constructor.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.cookie.NewProjectCookie;
import org.renvimex.myscadaproject.dialogs.NewProjectDialog;
import org.openide.util.ImageUtilities;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class NewProjectAction extends AbstractAction implements ActionListener {

    /**
     * Classpath location of the icon without a leading slash, in the form ImageUtilities expects.
     */
    private final String ICON = "org/renvimex/myscadaproject/icon/toolbar/projectNew.png";
    private NewProjectCookie context = null;
    
    /**
     * Akce pro vytvoreni noveho projektu.
     * @param context 
     */
    public NewProjectAction(NewProjectCookie context) {
        this.context = context;
        // The false argument tells ImageUtilities not to look for a localized variant of the icon.
        putValue(Action.SMALL_ICON,ImageUtilities.loadImageIcon(ICON,false));
        putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("NEW"));
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The dialog is modal and receives the current project from the context.
        NewProjectDialog dialog = new NewProjectDialog(WindowManager.getDefault().getMainWindow(),true,context.project);
        //centrovani formu prez projekt
        TopComponent project = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        // Without the project window the dialog keeps its default position.
        if(project != null) {
            dialog.setLocationRelativeTo(project.getRootPane());
        }
        dialog.setVisible(true);
    }
    
}
