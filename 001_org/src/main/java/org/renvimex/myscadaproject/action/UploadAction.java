/*
 * Opens the upload-from-device dialog for the cookie's project. The ProjectTopComponent's
 * dlgUpload field works as one shared slot. A new UploadDialog is built only when that slot is
 * empty or its dialog is hidden, so a visible one is never replaced. If the window is not found,
 * nothing happens; exceptions go to data.printStackTrace.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.ProjectTopComponent;
import org.renvimex.myscadaproject.cookie.UploadCookie;
import org.renvimex.myscadaproject.dialogs.UploadDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class UploadAction extends AbstractAction implements ActionListener {

    private UploadCookie context = null;

    public UploadAction(UploadCookie context) {
        this.context = context;
        // The menu text is the UPLOAD-S-FROM-DEVICE pattern filled with the project's name.
        putValue(Action.NAME, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("UPLOAD-S-FROM-DEVICE"), context.project.getName()));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        try {


            TopComponent tc;
            if ((tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent")) != null) {
                ProjectTopComponent ptc = (ProjectTopComponent) tc;
                if (ptc.dlgUpload == null || ptc.dlgUpload.isVisible() == false) {
                    // The last argument is true only when Shift was held as the action fired.
                    ptc.dlgUpload = new UploadDialog(WindowManager.getDefault().getMainWindow(), true, context.project, (e.getModifiers() & ActionEvent.SHIFT_MASK) == ActionEvent.SHIFT_MASK);
                    // Centres the dialog on the project window's root pane.
                    ptc.dlgUpload.setLocationRelativeTo(tc.getRootPane());
                    ptc.dlgUpload.setVisible(true);
                }
            }

        } catch (Exception ex) {
            data.printStackTrace(ex);
        }

    }
}
