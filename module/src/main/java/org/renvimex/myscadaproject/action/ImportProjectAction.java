/*
 * Opens the modal import-project dialog for the context's project, centred over the project window
 * when that window is found.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.cookie.ImportProjectCookie;
import org.renvimex.myscadaproject.dialogs.ImportProjectDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class ImportProjectAction extends AbstractAction implements ActionListener {
    
    /**
     * Holds the project that is handed to the dialog.
     */
    private ImportProjectCookie context = null;
    
    /**
     * Importuje konfiguraci a komponenty projektu.
     * @param context 
     */
    public ImportProjectAction(ImportProjectCookie context) {
        this.context = context;
         putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT-PROJECT"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The dialog is modal, so setVisible below blocks until it closes. The action does no
        // further work after it returns, so the import itself runs inside the dialog.
        ImportProjectDialog dialog = new ImportProjectDialog(WindowManager.getDefault().getMainWindow(),true,context.project);
        //centrovani formu prez projekt
        TopComponent project = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        // Without the project window the dialog keeps the default position Swing gives it.
        if(project != null) {
            dialog.setLocationRelativeTo(project.getRootPane());
        }
        dialog.setVisible(true);
    }
    
}
