/*
 * Shows which tags the cookie's project uses, through a new UsedTagsProjectDialog over the main
 * window, named from the USED-TAGS key. The dialog is centred on the ProjectTopComponent's root
 * pane when that window exists. Any exception while building or showing it goes to
 * data.printStackTrace.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.cookie.UsedTagsCookie;
import org.renvimex.myscadaproject.dialogs.UsedTagsProjectDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class UsedTagsAction extends AbstractAction implements ActionListener{

    private UsedTagsCookie context = null;

    public UsedTagsAction(UsedTagsCookie context) {
        this.context = context;
        putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("USED-TAGS"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        try {


            // A new dialog is built on every invocation; no instance is kept between calls.
            UsedTagsProjectDialog dlg = new UsedTagsProjectDialog(WindowManager.getDefault().getMainWindow(), true, context.project);
            TopComponent tc;
            if ((tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent")) != null) {
                dlg.setLocationRelativeTo(tc.getRootPane());
            }
            dlg.setVisible(true);

        } catch (Exception ex) {
            // Errors are only printed, so a failure leaves no dialog and shows no message to the
            // user.
            data.printStackTrace(ex);
        }

    }
}
