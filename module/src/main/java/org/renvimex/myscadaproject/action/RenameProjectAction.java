/*
 * Renames a project through RenameProjectJDialog. The label carries the project's current name,
 * and the dialog is created and shown on a later event of the event-dispatch thread.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.renvimex.myscadaproject.cookie.RenameProjectCookie;
import org.renvimex.myscadaproject.dialogs.RenameProjectJDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class RenameProjectAction extends AbstractAction implements ActionListener 
{
    /**
     * Supplies the project whose name is shown in the label and passed to the dialog.
     */
    private final RenameProjectCookie context;

    public RenameProjectAction(RenameProjectCookie context) 
    {
        this.context = context;
        ResourceBundle rb=ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        // The label is formatted once here, so it keeps showing the name the project had when the
        // action was built.
        putValue(Action.NAME, String.format(rb.getString("RENAME-S"),context.project.getName()));
    }

    @Override
    public final void actionPerformed(ActionEvent ev) 
    {
        // invokeLater only queues the work, so actionPerformed returns at once, and the dialog is
        // built and shown when the queued Runnable runs later on the event-dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() 
               {
                    final RenameProjectJDialog dlg = new RenameProjectJDialog(WindowManager.getDefault().getMainWindow(),true,
                        context.project);
                    TopComponent comp;
                    // When the ProjectTopComponent window cannot be found, the dialog appears at
                    // its default location.
                    if((comp=WindowManager.getDefault().findTopComponent("ProjectTopComponent"))!=null)dlg.setLocationRelativeTo(comp.getRootPane());
                    dlg.setVisible(true);
               }
            });
    }
}
