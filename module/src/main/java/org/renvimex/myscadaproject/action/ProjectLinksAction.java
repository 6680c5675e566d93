/*
 * Opens the project links dialog for the cookie's project, placing it next to the
 * ProjectTopComponent window when that window exists.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.cookie.ProjectLinksCookie;
import org.renvimex.myscadaproject.dialogs.ProjectLinksJDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class ProjectLinksAction extends AbstractAction implements ActionListener 
{

    /**
     * Supplies the project handed to the dialog; it is read at each click.
     */
    private final ProjectLinksCookie context;

    public ProjectLinksAction(ProjectLinksCookie context) 
    {
        this.context = context;
        ResourceBundle rb=ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        // The label is fixed text from the bundle, with no project name in it, unlike most actions
        // in this package.
        putValue(Action.NAME, rb.getString("CTL_ProjectLinksAction"));
    }

    @Override
    public final void actionPerformed(ActionEvent ev) 
    {
      // A new dialog object is built on each click and receives the main window, true and the
      // project.
      final ProjectLinksJDialog dlg = new ProjectLinksJDialog(WindowManager.getDefault().getMainWindow(),true,
                context.project);
        TopComponent comp;
        // If the ProjectTopComponent lookup returns null, the placement step is skipped and the
        // dialog keeps its default position.
        if((comp=WindowManager.getDefault().findTopComponent("ProjectTopComponent"))!=null)dlg.setLocationRelativeTo(comp.getRootPane());
        dlg.setVisible(true);
    }
}
