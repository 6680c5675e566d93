/*
 * Opens the modal tag search dialog for the project held by the cookie, centred over the project
 * window when that window is found. Any exception is reported through data.printStackTrace instead
 * of being passed to the caller.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.cookie.FindTagCookie;
import org.renvimex.myscadaproject.dialogs.FindTagDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Opens the find-tag dialog for the cookie's project.
 */
public final class FindTagAction extends AbstractAction implements ActionListener {

    private final FindTagCookie context;

    public FindTagAction(FindTagCookie context) {
        this.context = context;
        putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("FIND-TAG"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            // Modal, so setVisible below blocks until the user closes the search.
            FindTagDialog dialog = new FindTagDialog(WindowManager.getDefault().getMainWindow(), true, context.project);
            TopComponent pr = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            // Without the project window the dialog stays at its default place.
            if (pr != null) {
                dialog.setLocationRelativeTo(pr.getRootPane());
            }
            dialog.setVisible(true);
        } catch (Exception ex) {
            // Failures are printed, so the menu action itself never throws.
            data.printStackTrace(ex);
        }
    }
}
