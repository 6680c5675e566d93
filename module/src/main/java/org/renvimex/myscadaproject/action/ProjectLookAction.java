/*
 * Opens the project look dialog for the cookie's project, placing it relative to the
 * ProjectTopComponent window when that window exists.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.cookie.ProjectLookCookie;
import org.renvimex.myscadaproject.css.ProjectLookJDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class ProjectLookAction extends AbstractAction implements ActionListener {

    /**
     * Supplies the project for both the label and the dialog.
     */
    private final ProjectLookCookie context;

    public ProjectLookAction(ProjectLookCookie context) 
    {
        this.context = context;
        ResourceBundle rb=ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        // The label pattern's placeholder is filled with the project name once, at construction.
        putValue(Action.NAME, String.format(rb.getString("LOOK-S"),context.project.getName()));
    }

    @Override
    public final void actionPerformed(ActionEvent ev) 
    {
      // A new dialog object is created on every click, with the main window, true and the project.
      final ProjectLookJDialog dlg = new ProjectLookJDialog(WindowManager.getDefault().getMainWindow(),true,context.project);
      TopComponent comp;
        // Without a found ProjectTopComponent, the dialog is shown at its default position.
        if((comp=WindowManager.getDefault().findTopComponent("ProjectTopComponent"))!=null)dlg.setLocationRelativeTo(comp.getRootPane());
        dlg.setVisible(true);
    }
    
}
