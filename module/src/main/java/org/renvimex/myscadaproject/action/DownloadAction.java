/*
 * Menu action that opens the modal DownloadDialog for sending the cookie's project to devices. It
 * looks up the "ProjectTopComponent" window, casts it to ProjectTopComponent and passes it to the
 * dialog. The dialog also receives the event's modifier bits and a flag derived from them.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.ProjectTopComponent;
import org.renvimex.myscadaproject.cookie.DownloadCookie;
import org.renvimex.myscadaproject.download.DownloadDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class DownloadAction extends AbstractAction implements ActionListener {

    private DownloadCookie context = null;

    public DownloadAction(DownloadCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DOWNLOAD-S-TO-DEVICES"), context.project.getName()));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // nalezneme okno projektu
        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        // When the project window cannot be found nothing happens; the cast below requires the
        // window with that id to be a ProjectTopComponent.
        if (tc != null) {
			// nektery modifikator
            // je stisknuty
            boolean showDialog = ((e.getModifiers() & ActionEvent.CTRL_MASK) == ActionEvent.CTRL_MASK) || ((e.getModifiers() & ActionEvent.SHIFT_MASK) == ActionEvent.SHIFT_MASK);
            DownloadDialog downloadJDialog = new DownloadDialog(WindowManager.getDefault().getMainWindow(), true, context, (ProjectTopComponent) tc, e.getModifiers(), showDialog);
            downloadJDialog.setLocationRelativeTo(tc.getRootPane());
            downloadJDialog.setVisible(true);
        }
    }
}
