/*
 * Menu action that opens the modal DownloadEasyJDialog for the cookie's project. Its label is the
 * "DOWNLOAD-S-TO-DIRECTORY" pattern formatted with the project name. The dialog is shown only when
 * the "ProjectTopComponent" window exists and is centred over it.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.cookie.DownloadCookie;
import org.renvimex.myscadaproject.downloadEasy.DownloadEasyJDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class DownloadAMITAction extends AbstractAction implements ActionListener {

    private final DownloadCookie context;

    public DownloadAMITAction(DownloadCookie context) {
        this.context = context;
        String name = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DOWNLOAD-S-TO-DIRECTORY");
        putValue(Action.NAME, String.format(name, context.project.getName()));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        // Without the project window the action does nothing at all.
        if (tc != null) {
            DownloadEasyJDialog downloadJDialog = new DownloadEasyJDialog(WindowManager.getDefault().getMainWindow(), true, context);
            downloadJDialog.setLocationRelativeTo(tc.getRootPane());
            downloadJDialog.setVisible(true);
        }
    }
}
