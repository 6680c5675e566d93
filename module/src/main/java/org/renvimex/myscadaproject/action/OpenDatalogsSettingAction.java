/*
 * Opens the modal dialog for the disk-size limit of the project's data, centred over the project
 * window when that window is found. The dialog gets the project from the context and an empty
 * string as its last argument.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.cookie.OpenDatalogsSettingCookie;
import org.renvimex.myscadaproject.node.MaxSizeDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class OpenDatalogsSettingAction extends AbstractAction implements ActionListener{
    
    /**
     * Final and set once in the constructor; only its project is read.
     */
    private final OpenDatalogsSettingCookie context;
    
    /**
     * Akce pro nastaveni limitu velikosti dat na disku.
     * @param context 
     */
    public OpenDatalogsSettingAction(OpenDatalogsSettingCookie context) {
        this.context = context;
        // The label comes from the bundle key CTL_OpenDatalogsSettingAction rather than one of the
        // shared keys.
        putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("CTL_OpenDatalogsSettingAction"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        //otevre dialog pro nastaveni maximalni velikosti
        MaxSizeDialog dialog = new MaxSizeDialog(WindowManager.getDefault().getMainWindow(),true,context.project,"");
        //centrovani formu prez projekt
        TopComponent project = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        // When the project window is not found, setLocationRelativeTo is skipped and the dialog
        // keeps its default position.
        if(project != null) {
            dialog.setLocationRelativeTo(project.getRootPane());
        }
        dialog.setVisible(true);
    }
}
